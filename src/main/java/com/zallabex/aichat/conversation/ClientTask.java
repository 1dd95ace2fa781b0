/*
 * Holds one task the client must carry out, with its name, JSON arguments, a short random id and a
 * future for the reply. One thread waits in join while another completes it through onResponse,
 * onError or interrupt; since a CompletableFuture takes only its first completion, a reply
 * arriving after interrupt is ignored.
 */
package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatException;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.json.JSONObject;

public class ClientTask {
    private final String _id;
    private final String _name;
    private final JSONObject _arguments;
    private CompletableFuture<JSONObject> _responseFuture;

    ClientTask(String name, JSONObject args) {
        _name = name;
        // The id is "task_" plus the first 8 characters of a random UUID string.
        _id = "task_" + UUID.randomUUID().toString().substring(0, 8);
        _arguments = args;
        _responseFuture = new CompletableFuture<JSONObject>();
    }

    public String id() { return _id; }
    public String name() { return _name; }
    public JSONObject arguments() { return _arguments; }
    public JSONObject toJson() {
        return new JSONObject()
            .put("id", _id)
            .put("name", _name)
            .put("arguments", _arguments);
    }

    void onResponse(JSONObject result) {
        _responseFuture.complete(result);
    }

    void onError(String err) {
        _responseFuture.completeExceptionally(new AiChatException(err));
    }

    void interrupt() {
        _responseFuture.completeExceptionally(new AiChatException("interrupted"));
    }

    /**
     * Blocks with no timeout until one of the completion methods runs.
     */
    JSONObject join() throws AiChatException {
        try {
            return _responseFuture.join();
        } catch (CompletionException ce) {
            if (ce.getCause() instanceof AiChatException) {
                throw (AiChatException) ce.getCause();
            }
            // Causes other than AiChatException are wrapped with a generic message, keeping the
            // original as the cause.
            throw new AiChatException("Unexpected client task error", ce.getCause());
        }
    }
}
