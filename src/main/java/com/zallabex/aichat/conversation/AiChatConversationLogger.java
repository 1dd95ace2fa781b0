/*
 * Base logger bound to one conversation id, which the conversation's constructor sets and
 * subclasses can read.
 */
package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatLogger;

import org.slf4j.event.Level;

/**
 * Base class for conversation-specific loggers.
 */
public abstract class AiChatConversationLogger extends AiChatLogger {
    private String _conversationId = null;

    protected AiChatConversationLogger(Level threshold) {
        super(threshold);
    }

    void setConversationId(String conversationId) {
        // Setting the same id again is allowed, so rebuilding a conversation with the same logger
        // and id does not throw; a different id does.
        if (this._conversationId != null && !this._conversationId.equals(conversationId)) {
            throw new IllegalStateException(
                    "AiChatConversationLogger used for two different conversations");
        }
        this._conversationId = conversationId;
    }

    protected String conversationId() {
        return this._conversationId;
    }
}
