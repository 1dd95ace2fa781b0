package com.zallabex.aichat.conversation;

import dev.langchain4j.data.message.ChatMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tracks the state of an AI response being delivered to a connected client.
 *
 * <p>A tracker is created by {@link AiChatResponse#getTracker()} and begins
 * recording state from that point. Obtain streamed updates by calling
 * {@link #getUpdate(int)} repeatedly until the response is finished. The
 * {@link #toJson(ChatMessageToJson.Options)} snapshot must be taken before
 * any call to {@code getUpdate}.
 *
 * @see AiChatResponseUpdate
 * @see ChatMessageToJson
 */
public class AiChatResponseTracker {

    private final String _id;
    private final AiChatResponse _response;
    private final JSONObject _conversationJson;
    private final List<ChatMessage> _messages;
    /**
     * Captured at creation and used only by toJson.
     */
    private final Map<String, ClientTask> _toolsAwaitingClientTasks;
    private final boolean _responseFinished;
    private final String _systemMessage;
    /**
     * Once set, toJson is refused, because the snapshot would miss changes already delivered as
     * updates.
     */
    private boolean _afterGetUpdate = false;

    /**
     * Accumulates every change since the last getUpdate, so a slow consumer receives one merged
     * update. Null means nothing is pending.
     */
    private AiChatResponseUpdate _nextUpdate = null;

    AiChatResponseTracker(AiChatResponse response, List<ChatMessage> messages, String systemMessage) {
        // The first 8 hex digits of a random UUID.
        _id = UUID.randomUUID().toString().substring(0, 8);
        _response = response;
        // Called from AiChatResponse.getTracker while it holds the response lock. These reads
        // therefore match the state that getTracker replays afterwards.
        _toolsAwaitingClientTasks = _response.toolsAwaitingClientTasks();
        _responseFinished = _response.finished();
        _conversationJson = _response.conversation().toJson();
        // Copies the response's running list, so messages recorded earlier in the turn are
        // included. Later ones arrive through addMessage.
        _messages = List.copyOf(messages);
        _systemMessage = systemMessage;
        _response.conversation().logger().debug("New AiChatResponseTracker");
    }

    /**
     * @return a short, unique identifier for this tracker (8-character UUID prefix)
     */
    public String id() {
        return _id;
    }

    /**
     * @return the conversation associated with the tracked response
     */
    public AiChatConversation conversation() {
        return _response.conversation();
    }

    /**
     * @return an immutable copy of the conversation messages captured when
     *         this tracker was created; these are the input messages for
     *         this AI response
     */
    public List<ChatMessage> messages() {
        return List.copyOf(_messages);
    }

    /**
     * Waits for the next streamed update, up to {@code timeoutMillis}
     * milliseconds.
     *
     * <p>Returns an {@link AiChatResponseUpdate} containing any state changes
     * that occurred since the last call. Returns {@code null} if no update
     * is available within the timeout. Once all updates have been consumed
     * and {@link AiChatResponseUpdate#responseFinished()} is true, no further
     * updates will arrive.
     *
     * <p>Call {@link #toJson(ChatMessageToJson.Options)} <strong>before</strong>
     * the first call to this method. After that, the snapshot of accumulated
     * state is unavailable.
     *
     * @param timeoutMillis maximum time to wait in milliseconds; pass 0 to
     *                      return immediately if no update is already queued
     * @return the next update, or {@code null} if the timeout expired
     * @throws InterruptedException if the waiting thread is interrupted
     * @throws IllegalStateException if the response was already finished
     *                               when this tracker was created
     */
    public synchronized AiChatResponseUpdate getUpdate(int timeoutMillis) throws InterruptedException {
        _response.conversation().logger().debug("AiChatResponseTracker.getUpdate");
        // A tracker created for an already finished response only serves toJson.
        if (_responseFinished) {
            throw new IllegalStateException("response is finished");
        }
        // Set even when this returns null, so toJson is refused from the first call on.
        _afterGetUpdate = true;
        if (_nextUpdate == null) {
            // Without this check, Object.wait(0) would block indefinitely.
            if (timeoutMillis <= 0) {
                _response.conversation().logger().debug("AiChatResponseTracker.getUpdate: null");
                return null;
            }
            // Releases this tracker's monitor so producers can queue changes and updateReady can
            // wake it. There is a single wait without a loop, so an early wake-up with nothing
            // queued returns null and callers must poll again.
            wait(timeoutMillis);
            if (_nextUpdate == null) {
                _response.conversation().logger().debug("AiChatResponseTracker.getUpdate: null");
                return null;
            }
        }
        AiChatResponseUpdate u = _nextUpdate;
        _nextUpdate = null;
        _response.conversation().logger().debug("AiChatResponseTracker.getUpdate: " + u.toJson(ChatMessageToJson.Options.ALL));
        return u;
    }

    /**
     * Returns a snapshot of the current tracked state as a JSON object.
     *
     * <p>The snapshot includes the conversation ID, the input messages, any
     * pending client tasks, and whether the response has finished. Must be
     * called before the first {@link #getUpdate(int)} call.
     *
     * @param options controls which optional message fields are included in
     *                the serialized output
     * @return a {@link JSONObject} with keys {@code id}, {@code conversation},
     *         {@code messages}, and optionally {@code systemMessage},
     *         {@code toolsAwaitingClientTasks}, and
     *         {@code responseFinished}
     * @throws IllegalStateException if called after {@link #getUpdate(int)}
     */
    public synchronized JSONObject toJson(ChatMessageToJson.Options options) {
        if (_afterGetUpdate) {
            throw new IllegalStateException("toJson called after getUpdate");
        }

        JSONObject j = new JSONObject()
            .put("id", _id)
            .put("conversation", _conversationJson);

        JSONArray messagesJson = new JSONArray();
        for (var m : _messages) {
            messagesJson.put(ChatMessageToJson.chatMessageToJson(m, options));
        }
        j.put("messages", messagesJson);

        if (!_toolsAwaitingClientTasks.isEmpty()) {
            JSONObject tools = new JSONObject();
            for (var entry : _toolsAwaitingClientTasks.entrySet()) {
                tools.put(entry.getKey().toString(), entry.getValue().toJson());
            }
            j.put("toolsAwaitingClientTasks", tools);
        }

        // The key is present only when true.
        if (_responseFinished) {
            j.put("responseFinished", _responseFinished);
        }
        if (_systemMessage != null) {
            j.put("systemMessage", _systemMessage);
        }

        return j;
    }

    /**
     * Delivers the client's result for a client-side tool execution.
     *
     * @param requestId the tool execution request ID
     * @param taskId    the client task ID
     * @param json      the result returned by the client tool
     * @throws IllegalStateException if no task matches {@code requestId} and
     *                               {@code taskId}
     */
    public void onClientTaskResponse(String requestId, String taskId, JSONObject json) {
        _response.onClientTaskResponse(requestId, taskId, json);
    }

    /**
     * Signals a client-side tool execution failure without an exception type or stack trace.
     *
     * @param requestId the tool execution request ID
     * @param taskId    the client task ID
     * @param error     a description of the failure
     */
    public void onClientTaskError(String requestId, String taskId, String error) {
        _response.onClientTaskError(requestId, taskId, error, null, null);
    }

    /**
     * Signals a client-side tool execution failure, optionally forwarding the
     * client exception type and stack trace.
     *
     * @param requestId  the tool execution request ID
     * @param taskId     the client task ID
     * @param error      a description of the failure
     * @param type       the client exception type name (e.g. {@code "TypeError"}),
     *                   or {@code null}
     * @param stackTrace the client exception stack trace, or {@code null}
     */
    public void onClientTaskError(String requestId, String taskId, String error, String type, String stackTrace) {
        _response.onClientTaskError(requestId, taskId, error, type, stackTrace);
    }

    /**
     * Requests that the response be interrupted.
     *
     * <p>May be called from any thread. Blocks until the underlying response
     * has finished.
     */
    public void interrupt() {
        _response.interrupt();
    }

    /**
     * Disconnects this tracker from the underlying response.
     *
     * <p>After calling this method, the tracker no longer receives update
     * notifications.
     */
    public synchronized void close() {
        _response.disconnectTracker(this);
    }

    /**
     * Stores a conversation summary directly on the conversation.
     */
    public synchronized void setSummary(String summary) {
        _response.conversation().setSummary(summary);
    }

    /**
     * The producer methods are called by AiChatResponse while it holds its lock. They only queue
     * changes, and waking the consumer is left to updateReady.
     */
    synchronized void addPartialThinking(String partialThinking) {
        _ensureNextUpdate();
        _nextUpdate.addPartialThinking(partialThinking);
    }

    synchronized void addPartialResponse(String partialResponse) {
        _ensureNextUpdate();
        _nextUpdate.addPartialResponse(partialResponse);
    }

    synchronized void setThinkingDuration(double duration) {
        _ensureNextUpdate();
        _nextUpdate.setThinkingDuration(duration);
    }

    synchronized void setConversationSummary(String summary) {
        _ensureNextUpdate();
        _nextUpdate.setConversationSummary(summary);
    }

    synchronized void setError(String error) {
        _ensureNextUpdate();
        _nextUpdate.setError(error);
    }

    void setFinished() {
        setFinished(null);
    }

    /**
     * The last message goes into the same update as the finished flag, so a consumer never sees
     * finished without it.
     */
    synchronized void setFinished(ChatMessage lastMessage) {
        _ensureNextUpdate();
        if (lastMessage != null) {
            _nextUpdate.addCompleteMessage(lastMessage);
        }
        _nextUpdate.setResponseFinished();
    }

    synchronized void addMessage(ChatMessage message) {
        _ensureNextUpdate();
        _nextUpdate.addCompleteMessage(message);
    }

    synchronized void addToolClientTask(String toolId, ClientTask task) {
        _ensureNextUpdate();
        _nextUpdate.addToolClientTask(toolId, task);
    }

    synchronized void addToolClientTaskCompleted(String toolId) {
        _ensureNextUpdate();
        _nextUpdate.addToolClientTaskCompleted(toolId);
    }

    /**
     * Kept separate from queuing, so several changes can be merged before one wake-up.
     */
    synchronized void updateReady() {
        notifyAll();
    }

    private void _ensureNextUpdate() {
        if (_nextUpdate == null) {
            _nextUpdate = new AiChatResponseUpdate(_id);
        }
    }

}
