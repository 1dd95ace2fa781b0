/*
 * Keeps a conversation's id separate from a small JSON record of its summary, start time and
 * modification time. save exposes that record for storage, and the id-and-JSON constructor
 * restores it. Times are stored as Instant.toString text and parsed on each read, and toJson
 * returns a copy with the id added.
 */
package com.zallabex.jconnector.ai;

import com.zallabex.aichat.conversation.AiChatConversation;

import java.time.Instant;

import org.json.JSONObject;

public class ConversationInfo {
    private String _id;
    private JSONObject _json;

    ConversationInfo(String id, JSONObject json)
    {
        _id = id;
        _json = json;
    }

    ConversationInfo(AiChatConversation conv) {
        _id = conv.id();
        Instant s = conv.started();
        Instant m = conv.modified();
        // org.json's put removes a key when given a null value, so a missing time leaves the key
        // absent and the getters return null.
        _json = new JSONObject()
            .put("summary", conv.summary())
            .put("started", s != null ? s.toString() : null)
            .put("modified", m != null ? m.toString() : null);
    }

    JSONObject save()
    {
        return _json;
    }

    public String id() { return _id; }
    public Instant started() {
        String d = _json.optString("started", null);
        return d == null ? null : Instant.parse(d);
    }
    public Instant modified() {
        String d = _json.optString("modified", null);
        return d == null ? null : Instant.parse(d);
    }
    public JSONObject toJson() {
        return _json.copy()
            .put("id", _id);
    }
}
