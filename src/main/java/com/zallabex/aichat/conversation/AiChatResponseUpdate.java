/*
 * Collects one incremental update of a chat response, keyed by a tracker id: messages completed
 * since the previous update, client tasks started or finished, the thinking and response text
 * still streaming, and the summary, error and finished flag. Package-private synchronized methods
 * fill it while the response is generated, and toJson writes out only the parts that are set or
 * non-empty. Adding a complete message clears the partial text and the thinking duration, so the
 * partial fields only ever hold text produced after the last complete message.
 */
package com.zallabex.aichat.conversation;

import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiChatResponseUpdate {
    /**
     * Written into every JSON output; it is the only key toJson always emits.
     */
    private final String _trackerId;

    // update with complete message
    private List<ChatMessage> _messages = new ArrayList<>();

    /**
     * Client tasks started on this update, keyed by tool id; an entry is removed again if the same
     * tool id is reported completed on this object.
     */
    private Map<String, ClientTask> _toolsAwaitingClientTasks = new HashMap<>();
    /**
     * Tool ids reported completed whose task was not started on this update.
     */
    private Set<String> _toolClientTasksCompleted = new HashSet<>();

    // update with the message still being generated
    private final StringBuffer _partialThinking = new StringBuffer();
    private Double _thinkingDuration = null;
    private final StringBuffer _partialResponse = new StringBuffer();

    private String _error = null;
    private String _conversationSummary = null;

    private boolean _responseFinished = false;

    AiChatResponseUpdate(String trackerId) {
        _trackerId = trackerId;
    }

    public List<ChatMessage> messages() {
        return _messages;
    }
    public Map<String, ClientTask> toolsAwaitingClientTasks() { return _toolsAwaitingClientTasks; }
    public Set<String> toolClientTasksCompleted() { return _toolClientTasksCompleted; }
    public String partialThinking() { return _partialThinking.toString(); }
    public Double thinkingDuration() { return _thinkingDuration; }
    public String partialResponse() {
        return _partialResponse.toString();
    }
    public String conversationSummary() { return _conversationSummary; }
    public String error() {
        return _error;
    }
    public boolean responseFinished() {
        return _responseFinished;
    }

    public JSONObject toJson(ChatMessageToJson.Options options) {
        JSONObject json = new JSONObject().put("trackerId", _trackerId);
        // Each part is emitted only when it carries something, so an update with nothing set
        // serializes to just the tracker id.
        if (!_messages.isEmpty()) {
            JSONArray messagesArray = new JSONArray();
            for (ChatMessage m : messages()) {
                messagesArray.put(ChatMessageToJson.chatMessageToJson(m, options));
            }
            json.put("messages", messagesArray);
        }
        if (!_toolsAwaitingClientTasks.isEmpty()) {
            JSONObject jo = new JSONObject();
            for (Map.Entry<String, ClientTask> e : _toolsAwaitingClientTasks.entrySet()) {
                jo.put(e.getKey().toString(), e.getValue().toJson());
            }
            json.put("toolsAwaitingClientTasks", jo);
        }
        if (!_toolClientTasksCompleted.isEmpty()) {
            JSONArray ar = new JSONArray();
            for (String s : _toolClientTasksCompleted) ar.put(s);
            json.put("toolClientTasksCompleted", ar);
        }
        if (!_partialThinking.isEmpty()) {
            json.put("partialThinking", partialThinking());
        }
        if (_thinkingDuration != null) {
            json.put("thinkingDuration", _thinkingDuration);
        }
        if (!_partialResponse.isEmpty()) {
            json.put("partialResponse", partialResponse());
        }
        if (_conversationSummary != null) {
            json.put("conversationSummary", _conversationSummary);
        }
        if (_error != null) {
            json.put("error", _error);
        }
        // The flag appears only when true; a missing key means the response has not been marked
        // finished.
        if (_responseFinished) {
            json.put("responseFinished", _responseFinished);
        }
        return json;
    }

    synchronized void addPartialThinking(String s) {
        _partialThinking.append(s);
    }
    synchronized void addPartialResponse(String s) {
        _partialResponse.append(s);
    }
    synchronized void setThinkingDuration(double d) {
        _thinkingDuration = Double.valueOf(d);
    }
    synchronized void setConversationSummary(String s) {
        _conversationSummary = s;
    }
    synchronized void setError(String e) {
        _error = e;
    }
    synchronized void setResponseFinished() {
        _responseFinished = true;
    }

    /**
     * Once a message is complete its text lives in _messages, so the partial buffers and thinking
     * duration are reset and the next streamed chunks start from empty instead of repeating text
     * already in the list.
     */
    synchronized void addCompleteMessage(ChatMessage t) {
        _messages.add(t);
        _partialThinking.setLength(0);
        _partialResponse.setLength(0);
        _thinkingDuration = null;
    }

    synchronized void addToolClientTask(String toolId, ClientTask task) {
        _toolsAwaitingClientTasks.put(toolId, task);
    }
    /**
     * A task started and finished on the same update cancels out: after addToolClientTask("t1",
     * task) and then this call with "t1", neither the map nor the set holds t1, so toJson reports
     * neither. Only a tool id with no pending entry here lands in the completed set.
     */
    synchronized void addToolClientTaskCompleted(String toolId) {
        if (_toolsAwaitingClientTasks.containsKey(toolId)) {
            _toolsAwaitingClientTasks.remove(toolId);
        } else {
            _toolClientTasksCompleted.add(toolId);
        }
    }

    /**
     * Attaches data to the newest AiMessage by rebuilding it with the same text, thinking and tool
     * requests plus an attribute map holding the JSON as a string under "data", which
     * ChatMessageToJson parses back. With messages [ai, tool result] the loop skips index 1 and
     * replaces index 0; with no AiMessage the list is left unchanged.
     */
    public synchronized void updateLastAiMessageData(JSONObject data) {
        // in the middle of the response generation, there may be
        // some tool call messages after the last AI message.
        for (int n = _messages.size() - 1; n >= 0; --n) {
            if (!(_messages.get(n) instanceof AiMessage))
                continue;
            AiMessage last = (AiMessage) _messages.get(n);
            // The attributes go into a new map, so the replaced message's own map is not edited.
            HashMap<String, Object> ato = new HashMap<>(last.attributes());
            ato.put("data", data.toString());
            AiMessage replacement = AiMessage.builder()
                .text(last.text())
                .thinking(last.thinking())
                .toolExecutionRequests(last.toolExecutionRequests())
                .attributes(ato)
                .build();
            _messages.set(n, replacement);
            break;
        }
    }
}
