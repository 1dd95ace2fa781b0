/*
 * Estimates token counts for text and chat messages with a character-length rule plus fixed
 * overheads, without using any real tokenizer. Text costs one token per four characters, rounded
 * up. Each message adds four tokens on top of a count that depends on its type, and a list of
 * messages adds four more. Message dispatch picks a private overload by runtime type, and every
 * overload ends in the text estimate, so changing that one formula rescales all results.
 */
package com.zallabex.aichat;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.Content;
import dev.langchain4j.data.message.CustomMessage;
import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.data.message.TextContent;
import dev.langchain4j.data.message.ToolExecutionResultMessage;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.model.TokenCountEstimator;

import java.util.Map;

/**
 * Crude generic token estimator.
 */
class GenericTokenCountEstimator implements TokenCountEstimator {
    /**
     * Shared instance; the estimator holds no state, so one instance can serve every caller.
     */
    static final GenericTokenCountEstimator SINGLETON = new GenericTokenCountEstimator();

    /**
     * Adding three before integer division rounds up: 0 characters give 0, 1 to 4 give 1, and 5
     * give 2. A null text throws NullPointerException from length().
     */
    @Override
    public int estimateTokenCountInText(String text) {
        // Roughly four characters per token, rounded up.
        return (text.length() + 3) / 4;

    }

    @Override
    public int estimateTokenCountInMessage(ChatMessage message) {
        // Every message starts at four tokens, so even a system message with empty text estimates
        // as 4.
        int total = 4; // fixed per-message overhead
        if (message instanceof SystemMessage sm) {
            total += _estimateTokenCountIn(sm);
        } else if (message instanceof UserMessage um) {
            total += _estimateTokenCountIn(um);
        } else if (message instanceof AiMessage am) {
            total += _estimateTokenCountIn(am);
        } else if (message instanceof ToolExecutionResultMessage trm) {
            total += _estimateTokenCountIn(trm);
        } else if (message instanceof CustomMessage cm) {
            total += _estimateTokenCountIn(cm);
        } else {
            // Any ChatMessage subtype not listed here is rejected rather than counted as zero.
            throw new IllegalArgumentException("Unknown message type: " + message);
        }
        return total;
    }

    @Override
    public int estimateTokenCountInMessages(Iterable<ChatMessage> messages) {
        // The list overhead is counted once, so an empty iterable estimates as 4 and a single
        // system message with empty text estimates as 8.
        int total = 4; // fixed overhead for the message list
        for (ChatMessage message : messages) {
            total += estimateTokenCountInMessage(message);
        }
        return total;
    }

    private int _estimateTokenCountIn(SystemMessage message) {
        return estimateTokenCountInText(message.text());
    }

    private int _estimateTokenCountIn(UserMessage message) {
        int total = 0;
        for (Content content : message.contents()) {
            // Only text contents are counted; other content kinds add nothing.
            if (content instanceof TextContent tc) {
                // TODO image token counting
                total += estimateTokenCountInText(tc.text());
            }
        }
        // A name costs one extra token plus its text estimate; for example, a five-character name
        // adds 1 + 2 = 3.
        if (message.name() != null) {
            total += 1 + estimateTokenCountInText(message.name());
        }
        return total;
    }

    private int _estimateTokenCountIn(AiMessage message) {
        int total = 0;
        // Text may be null when the message only requests tools.
        if (message.text() != null) {
            total += estimateTokenCountInText(message.text());
        }
        if (message.hasToolExecutionRequests()) {
            // One request named "search" (6 characters, 2 tokens) with arguments "{}" (2
            // characters, 1 token) costs 5 + 5 + 2 + 1 = 13 tokens.
            total += 5; // fixed overhead for the tool request list
            for (ToolExecutionRequest tr : message.toolExecutionRequests()) {
                total += 5; // fixed overhead per tool request
                // String.valueOf turns a null name or null arguments into the four-character text
                // "null", which counts as one token instead of throwing.
                total += estimateTokenCountInText(String.valueOf(tr.name()));
                total += estimateTokenCountInText(String.valueOf(tr.arguments()));
            }
        }
        return total;
    }

    private int _estimateTokenCountIn(ToolExecutionResultMessage message) {
        return estimateTokenCountInText(message.text());
    }

    private int _estimateTokenCountIn(CustomMessage message) {
        int total = 0;
        // Each attribute costs its key plus the string form of its value, and a null value counts
        // as the text "null".
        for (Map.Entry<String, Object> attrib : message.attributes().entrySet()) {
            total += estimateTokenCountInText(attrib.getKey());
            total += estimateTokenCountInText(String.valueOf(attrib.getValue()));
        }
        return total;
    }
}
