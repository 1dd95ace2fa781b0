/*
 * Drives a single AI turn: it subscribes to a langchain4j TokenStream, buffers streamed thinking
 * and answer text, records each finished AI message and tool result, and passes every change to
 * the connected AiChatResponseTracker instances before waking their waiting getUpdate calls
 * through _updateReady. The constructor registers the stream callbacks and start() begins
 * streaming. Tool requests from an intermediate response fill _tools, and executeClientTask blocks
 * a tool thread until onClientTaskResponse or onClientTaskError settles that task. Completion,
 * errors and interrupts all go through _setFinished, which hands the messages to the conversation
 * and completes any pending interrupt. Mutable state is guarded by this instance's monitor, and
 * the blocking waits happen outside it.
 */
package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.ClientTaskFailure;
import com.zallabex.aichat.SummarizeConversation;
import com.zallabex.aichat.util.ExceptionUtils;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.ToolExecutionResultMessage;
import dev.langchain4j.model.chat.response.ChatResponse;
import dev.langchain4j.model.chat.response.PartialResponse;
import dev.langchain4j.model.chat.response.PartialResponseContext;
import dev.langchain4j.model.chat.response.PartialThinking;
import dev.langchain4j.model.chat.response.PartialThinkingContext;
import dev.langchain4j.model.output.FinishReason;
import dev.langchain4j.model.output.TokenUsage;
import dev.langchain4j.service.TokenStream;
import dev.langchain4j.service.tool.BeforeToolExecution;
import dev.langchain4j.service.tool.ToolExecution;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

/**
 * Trackers can attach at any time through getTracker. Each one receives a replay of the text
 * buffered so far, followed by every later change, until it calls disconnectTracker.
 */
class AiChatResponse {
    /**
     * Keys written into message attribute maps. ATTR_DURATION holds seconds: for an AI message it
     * is measured from _messageStarted, and for a tool result it is measured from the
     * beforeToolExecution timestamp.
     */
    public static final String ATTR_DURATION = "duration";
    public static final String ATTR_INTERRUPTED = "interrupted";
    public static final String ATTR_FINISH_REASON = "finishReason";
    public static final String ATTR_THINKING_DURATION = "thinkingDuration";
    public static final String ATTR_INPUT_TOKENS = "inputTokens";
    public static final String ATTR_OUTPUT_TOKENS = "outputTokens";

    private final AiChatConversationService _service;
    private final AiChatConversation _conversation;
    private final AiChatModel _model;
    private final String _systemMessage;
    private final TokenStream _tokenStream;
    private final ToolWrapper _toolWrapper;
    private final SummarizeConversation.Options _summarizationOptions;
    
    /**
     * Starts as the conversation's input messages, and each recorded AI message and tool result is
     * appended in arrival order. In _setFinished the whole list goes to
     * conversation.finishResponse, and trackers take their own copy when they are created.
     */
    private final List<ChatMessage> _messages;

    /**
     * Reset after every recorded AI message, so in a multi-step tool turn each message's duration
     * and thinking time cover only its own span.
     */
    private Instant _messageStarted;
    /**
     * Set when the first answer chunk or recorded message arrives after thinking text. It stays
     * null while no thinking has streamed, so _thinkingDuration returns null.
     */
    private Instant _thinkingStopped;
    private StringBuilder _thinking;
    private StringBuilder _response;
    /**
     * Non-null once interrupt() has been called. Every streaming callback checks it to cancel and
     * finish early, and _setFinished completes it to release the thread waiting in interrupt().
     */
    private CompletableFuture<Void> _interrupting;
    private boolean _finished;
    private String _error;
    /**
     * Null unless the latest intermediate response asked for tools. _getToolInfo throws when it is
     * null, so tool callbacks that arrive after finishing or interrupting fail rather than add
     * messages.
     */
    private List<ToolExecutionInfo> _tools;

    /// Sums per-call token counts for the current turn, across all
    /// intermediate and complete responses.
    private TokenUsage _turnTokenUsage = null;

    /**
     * clientTask is non-null only while a client-side task for this tool request awaits the
     * client's reply.
     */
    private static class ToolExecutionInfo {
        ToolExecutionRequest request;
        ClientTask clientTask;
        Instant started;
    }

    private final List<AiChatResponseTracker> _trackers = new ArrayList<>();

    AiChatResponse(
        AiChatConversationService service,
        AiChatConversation conversation,
        AiChatModel model,
        String systemMessage,
        TokenStream tokenStream,
        ToolWrapper toolWrapper,
        SummarizeConversation.Options summarizationOptions
    ) {
        _service = service;
        _conversation = conversation;
        _model = model;
        _systemMessage = systemMessage;
        _tokenStream = tokenStream;
        _toolWrapper = toolWrapper;
        _summarizationOptions = summarizationOptions;

        _conversation.logger().debug("New AiChatResponse");

        // Copy the immutable messages list to allow for concurrent access
        _messages = new ArrayList<>(_conversation.messages());

        _messageStarted = Instant.now();
        _thinkingStopped = null;
        _thinking = new StringBuilder();
        _response = new StringBuilder();
        _interrupting = null;
        _error = null;
        _tools = null;

        // The wrapper is given this instance, and interrupt() later calls it without a null check.
        if (_toolWrapper != null) {
            _toolWrapper.setResponse(this);
        }

        // Callbacks are registered here, but nothing streams until start() calls
        // _tokenStream.start().
        if (_tokenStream != null) {
            _tokenStream
                .onPartialResponseWithContext(this::_onPartialResponse)
                .onPartialThinkingWithContext(this::_onPartialThinking)
                .onIntermediateResponse(this::_onIntermediateResponse)
                .beforeToolExecution(this::_beforeToolExecuted)
                .onToolExecuted(this::_onToolExecuted)
                .onCompleteResponse(this::_onCompleteResponse)
                .onError(this::_onError);
        }

        // With no stream the response exists already finished. Trackers from it report finished at
        // once, and start() throws.
        _finished = _tokenStream == null;
    }

    /**
     * Gives a response with nothing to stream, so a tracker's getUpdate throws because the tracker
     * captured finished() as true.
     */
    public static AiChatResponse finishedResponse(AiChatConversation conversation) {
        return new AiChatResponse(null, conversation, null, null, null, null, null);
    }

    /// Starts the response. This method must be called immediately after the
    /// constructor is called and returns and must only be called once. This
    /// happens asynchronously and does not block. After this is called, 
    /// AiChatResponseUpdates can be obtained using `getUpdate` for every
    /// AiChatResponseTracker that makes requests to `getUpdate`.
    void start() {
        if (_finished) {
            throw new IllegalStateException("finished");
        }
        _conversation.logger().debug("AiChatResponse.start");
        _conversation.logger().info("AI response started");
        _tokenStream.start();
    }

    AiChatConversationService service() {
        return _service;
    }

    AiChatConversation conversation() {
        return _conversation;
    }

    /**
     * Maps tool request id to its pending client task. The tracker constructor calls this while
     * getTracker holds the lock, so the snapshot agrees with the update stream that follows.
     */
    synchronized Map<String, ClientTask> toolsAwaitingClientTasks() {
        if (_tools == null) {
            return Map.of();
        }
        
        Map<String, ClientTask> m = new HashMap<>();

        for (ToolExecutionInfo info : _tools) {
            if (info.clientTask != null) {
                m.put(info.request.id(), info.clientTask);
            }
        }

        return m;
    }

    boolean finished() {
        return _finished;
    }

    /**
     * Runs under the lock so that capturing messages and buffered text and registering the tracker
     * happen atomically. No callback can fall between the snapshot and the registration, so
     * nothing is lost or sent twice.
     */
    synchronized AiChatResponseTracker getTracker() {
        // The system message is exposed only when a service exists and allows it; finished
        // responses have no service.
        boolean system = _service != null && _service.returnSystemMessage();
        var tracker = new AiChatResponseTracker(this, _messages, system ? _systemMessage : null);
        if (!_thinking.isEmpty()) {
            tracker.addPartialThinking(_thinking.toString());
            // Duration is only known once thinking has stopped
            Double thinkingDuration = _thinkingDuration();
            if (thinkingDuration != null) {
                tracker.setThinkingDuration(thinkingDuration);
            }
        }
        if (!_response.isEmpty()) {
            tracker.addPartialResponse(_response.toString());
        }
        if (_error != null) {
            tracker.setError(_error);
        }
        if (_finished) {
            tracker.setFinished();
        }
        _trackers.add(tracker);
        return tracker;
    }

    /// Interrupts the response. Does not return until the response has finished
    /// and interrupted = true has been included in a AiChatResponseUpdate.
    void interrupt() {
        // The lock is released before join(). The stream callbacks synchronize on this, and one of
        // them must reach _setFinished to complete the future; joining while holding the lock
        // would stall both threads.
        CompletableFuture<Void> future;
        synchronized (this) {
            if (_finished) {
                return;
            }

            _conversation.logger().debug("AiChatResponse.interrupt");
            
            // Repeated or concurrent interrupts share one future, so every caller unblocks
            // together.
            if (_interrupting == null) {
                _interrupting = new CompletableFuture<>();
            }

            _toolWrapper.interrupt();

            // Each pending client task is detached and reported completed before it is
            // interrupted. A late client reply then fails with "no active client task" instead of
            // resolving the task a second time.
            if (_tools != null) {
                for (ToolExecutionInfo info : _tools) {
                    if (info.clientTask != null) {
                        var clientTask = info.clientTask;
                        info.clientTask = null;
                        for (var tracker : _trackers) {
                            tracker.addToolClientTaskCompleted(info.request.id());
                        }
                        clientTask.interrupt();
                    }
                }
                _updateReady();
            }
            future = _interrupting;
        }

        future.join();
    }

    synchronized void disconnectTracker(AiChatResponseTracker tracker) {
        _trackers.remove(tracker);
    }

    /**
     * Called on a tool thread once an intermediate response has filled _tools, otherwise
     * _getToolInfo throws. It registers the task and announces it to the trackers under the lock.
     * It then waits in clientTask.join() outside the lock, so the synchronized reply handlers can
     * run and resolve it.
     */
    JSONObject executeClientTask(
        ToolExecutionRequest request,
        String name,
        JSONObject message
    ) throws AiChatException {
        _conversation.logger().debug("AiChatResponse.executeClientTask " + request.id() + " " + name + " " + message.toString());

        ClientTask clientTask;
        synchronized (this) {
            var info = _getToolInfo(request.id());
            // A tool request can have only one outstanding client task at a time.
            if (info.clientTask != null) {
                throw new IllegalStateException("client task in progress");
            }
            clientTask = info.clientTask = new ClientTask(name, message);
            for (var tracker : _trackers) {
                tracker.addToolClientTask(request.id(), clientTask);
            }
            _updateReady();
        }

        return clientTask.join();
    }

    /**
     * Accepts a reply only for the current task id of that tool request. Trackers learn of
     * completion before the task is resolved. Clearing clientTask afterwards lets the same request
     * issue another task.
     */
    synchronized void onClientTaskResponse(
        String requestId,
        String taskId,
        JSONObject response
    ) {
        _conversation.logger().debug("AiChatResponse.onClientTaskResponse " + requestId + " " + taskId);
        var info = _getToolInfo(requestId);

        if (info.clientTask == null) {
            throw new IllegalStateException("no active client task");
        } else if (!info.clientTask.id().equals(taskId)) {
            throw new IllegalStateException("client task id mismatch");
        } else {
            for (var tracker : _trackers) {
                tracker.addToolClientTaskCompleted(requestId);
            }
            _updateReady();

            info.clientTask.onResponse(response);

            info.clientTask = null;
        }
    }

    synchronized void onClientTaskError(
        String requestId,
        String taskId,
        String error,
        String errorType,
        String errorStacktrace
    ) {
        var info = _getToolInfo(requestId);
        // Logged before the task id is validated, so even mismatched error reports appear in the
        // log.
        String msg = "Client task for tool " + info.request.name() + " failed (" + requestId + " " + taskId + "): " + error;
        // A ClientTaskFailure is attached to the log entry only when a stack trace was supplied.
        ClientTaskFailure throwable = errorStacktrace == null ? null : new ClientTaskFailure(error, errorType, errorStacktrace);
        // Example: errorType "TypeError" logs as error. Type "Error" or a null type logs as warn,
        // unless the message starts with "[internal error]".
        if (error.startsWith("[internal error]") || (errorType != null && !errorType.equals("Error"))) {
            _conversation.logger().error(msg, throwable);
        } else {
            _conversation.logger().warn(msg, throwable);
        }

        if (info.clientTask == null) {
            throw new IllegalStateException("no active client task");
        } else if (!info.clientTask.id().equals(taskId)) {
            throw new IllegalStateException("client task id mismatch");
        } else {
            for (var tracker : _trackers) {
                tracker.addToolClientTaskCompleted(requestId);
            }
            _updateReady();

            info.clientTask.onError(error);

            info.clientTask = null;
        }
    }

    /**
     * Linear search by request id. Callers hold the lock, and an unknown id or a missing list
     * throws IllegalStateException.
     */
    private ToolExecutionInfo _getToolInfo(String requestId) {
        if (_tools == null) {
            throw new IllegalStateException("tools not requested");
        }
        var info = _tools.stream().filter(info2 -> info2.request.id().equals(requestId)).findFirst().orElse(null);
        if (info == null) {
            throw new IllegalStateException("tool request not found");
        }
        return info;
    }

    /**
     * Thinking chunks never mark thinking as stopped; only an answer chunk or a recorded message
     * does.
     */
    private synchronized void _onPartialThinking(
        PartialThinking partialThinking,
        PartialThinkingContext context
    ) {
        if (_finished) {
            return;
        }

        // When interrupting, cancel the stream and take responsibility for
        // setting the finished state.
        if (_interrupting != null) {
            // Cancelling may not stop chunks already in flight, so this callback also finishes the
            // response. Any later callback then returns early on _finished.
            context.streamingHandle().cancel();
        }

        String text = partialThinking.text();
        _thinking.append(text);

        for (var tracker : _trackers) {
            tracker.addPartialThinking(text);
        }

        if (_interrupting != null) {
            // May be too late to cancel and may have to set finished here
            _setFinished(
                AiMessage.builder()
                    .thinking(_thinking.toString())
                    .attributes(Map.of(ATTR_INTERRUPTED, true))
                    .build(),
                null
            );            
        }

        _updateReady();
    }

    private synchronized void _onPartialResponse(
        PartialResponse partialResponse,
        PartialResponseContext context
    ) {
        if (_finished) {
            return;
        }

        // When interrupting, cancel the stream and take responsibility for
        // setting the finished state.
        if (_interrupting != null) {
            context.streamingHandle().cancel();
        }

        // The first answer chunk fixes the end of thinking. Example: thinking starts at 0 s and
        // text first arrives at 2.5 s, so the thinking duration is 2.5.
        _ensureStoppedThinking();

        String text = partialResponse.text();
        _response.append(text);

        for (var tracker : _trackers) {
            tracker.addPartialResponse(text);
        }

        if (_interrupting != null) {
            // May be too late to cancel and may have to set finished here
            _setFinished(
                AiMessage.builder()
                    .thinking(_thinking.toString())
                    .text(_response.toString())
                    .attributes(Map.of(ATTR_INTERRUPTED, true))
                    .build(),
                null
            );            
        }

        _updateReady();
    }

    /**
     * Handles an AI message that requested tools before the stream continues.
     */
    private synchronized void _onIntermediateResponse(
        ChatResponse response
    ) {
        _conversation.logger().debug("AiChatResponse._onIntermediateResponse " + ChatMessageToJson.aiMessageToJson(response.aiMessage(), ChatMessageToJson.Options.ALL));
        if (_finished) {
            return;
        }

        // Token usage is summed over every model call in the turn, and the sum is reported once in
        // _setFinished.
        _turnTokenUsage = TokenUsage.sum(_turnTokenUsage, response.tokenUsage());

        AiMessage msg = response.aiMessage();

        // When interrupted, only thinking and text are kept. The recorded message therefore
        // carries no tool calls that would lack results.
        if (_interrupting != null) {
            var builder = AiMessage.builder().attributes(Map.of(ATTR_INTERRUPTED, true));
            if (msg.thinking() != null) {
                builder.thinking(msg.thinking());
            }
            if (msg.text() != null) {
                builder.text(msg.text());
            }

            // In case onToolExecuted is called during/after this stack frame,
            // set _tools to null to prevent the callback from adding a
            // duplicate message and running updateReady.
            _tools = null;

            _setFinished(builder.build(), null);

            _updateReady();
            return;
        }

        // Each tool round replaces the previous list, so tool info lookups only see the current
        // round's requests.
        if (msg.hasToolExecutionRequests()) {
            _tools = new ArrayList<>();
            for (var req : msg.toolExecutionRequests()) {
                var info = new ToolExecutionInfo();
                info.request = req;
                _tools.add(info);
            }
        } else {
            _tools = null;
        }
        
        // Recording resets the timing and text buffers, so the next message after the tool results
        // is timed from this moment.
        _addAiMessage(msg, response.tokenUsage());
        _updateReady();
    }

    private synchronized void _beforeToolExecuted(BeforeToolExecution beforeExecution) {
        _conversation.logger().debug("AiChatResponse._beforeToolExecuted " + beforeExecution.request().id());
        // This timestamp is what _onToolExecuted subtracts to compute the tool duration.
        _getToolInfo(beforeExecution.request().id()).started = Instant.now();
    }

    private synchronized void _onToolExecuted(ToolExecution execution) {
        _conversation.logger().debug("AiChatResponse._onToolExecuted " + execution.request().id() + " " + execution.result());
        
        var info = _getToolInfo(execution.request().id());

        var attributes = new HashMap<String, Object>();
        attributes.put(ATTR_DURATION, getDuration(info.started, Instant.now()));

        var message = ToolExecutionResultMessage.builder()
            .id(execution.request().id())
            .toolName(execution.request().name())
            .text(execution.result())
            .isError(execution.hasFailed())
            .attributes(attributes)
            .build();

        // The result follows the AI message that requested it, keeping request and result adjacent
        // in _messages.
        _messages.add(message);
        conversation().logger().info("Tool Message:\n" + ChatMessageToJson.toolExecutionResultMessageToJson(message, ChatMessageToJson.Options.ALL));

        for (var tracker : _trackers) {
            tracker.addMessage(message);
        }

        _updateReady();
    }

    /**
     * The final message of the turn. Tool requests are rejected here because they are expected
     * only in intermediate responses.
     */
    private synchronized void _onCompleteResponse(
        ChatResponse response
    ) {
        _conversation.logger().debug("AiChatResponse._onCompleteResponse " + ChatMessageToJson.aiMessageToJson(response.aiMessage(), ChatMessageToJson.Options.ALL));
        if (_finished) {
            return;
        }
        _turnTokenUsage = TokenUsage.sum(_turnTokenUsage, response.tokenUsage());
        AiMessage msg = response.aiMessage();

        if (msg.hasToolExecutionRequests()) {
            throw new IllegalStateException("tool requests in complete response");
        }

        FinishReason reason = response.finishReason();
        // Any finish reason other than STOP is stored in lower case, for example LENGTH becomes
        // "length". STOP or null adds no attribute.
        if (reason != null && reason != FinishReason.STOP) {
            var newAttributes = new HashMap<>(msg.attributes());
            newAttributes.put(ATTR_FINISH_REASON, reason.name().toLowerCase());
            msg = msg.toBuilder().attributes(newAttributes).build();
        }

        _setFinished(msg, response.tokenUsage());
        _updateReady();
    }

    /**
     * The provider base URL and type go only into the log. Trackers and _error receive baseMsg,
     * which is either the friendly description or "Error during AI response: " followed by the
     * error's string form.
     */
    private synchronized void _onError(
        Throwable error
    ) {
        Optional<String> friendly = ExceptionUtils.describeAiProviderError(error);
        String baseMsg = friendly.orElseGet(() -> "Error during AI response: " + error);
        String logMsg = friendly.isPresent()
            ? baseMsg + " (baseUrl: " + _model.provider().baseUrl() + ", provider type: " + _model.provider().providerType() + ")"
            : baseMsg;
        AiChatException e = new AiChatException(logMsg, error);
        _conversation.logger().error(e.getMessage(), error);
        _error = baseMsg;
        for (var tracker : _trackers) {
            tracker.setError(baseMsg);
        }
        // Finishes without recording a message, and the non-null _error suppresses the
        // conversation summary.
        _setFinished();
        _updateReady();
    }

    /**
     * Only the first call per message takes effect, and with no thinking text it does nothing at
     * all.
     */
    private void _ensureStoppedThinking() {
        if (_thinkingStopped == null && !_thinking.isEmpty()) {
            _thinkingStopped = Instant.now();
            var duration = _thinkingDuration();
            for (var tracker : _trackers) {
                tracker.setThinkingDuration(duration);
            }
        }
    }

    /**
     * Measured from _messageStarted, which is either construction time or the end of the
     * previously recorded message.
     */
    private Double _thinkingDuration() {
        if (_thinkingStopped == null) {
            return null;
        } else {
            return getDuration(_messageStarted, _thinkingStopped);
        }
    }

    private void _addAiMessage(AiMessage msg, TokenUsage tokenUsage) {
        AiMessage message = _recordAiMessage(msg, tokenUsage);
        for (var tracker : _trackers) {
            tracker.addMessage(message);
        }
    }

    /**
     * A null message returns null without touching any state, which is how the error path finishes
     * without adding a message.
     */
    private AiMessage _recordAiMessage(AiMessage msg, TokenUsage tokenUsage) {
        if (msg == null) {
            return null;
        }

        var finished = Instant.now();

        _ensureStoppedThinking();

        // Copied into a mutable map before timing and token keys are added.
        var attributes = new HashMap<String, Object>(msg.attributes());
        
        var thinkingDuration = _thinkingDuration();
        if (thinkingDuration != null) {
            attributes.put(ATTR_THINKING_DURATION, thinkingDuration);
        }

        // Example: the message started at 0 ms and finished 3250 ms later, giving a duration of
        // 3.25.
        attributes.put(ATTR_DURATION, getDuration(_messageStarted, finished));

        if (tokenUsage != null) {
            if (tokenUsage.inputTokenCount() != null) {
                attributes.put(ATTR_INPUT_TOKENS, tokenUsage.inputTokenCount());
            }
            if (tokenUsage.outputTokenCount() != null) {
                attributes.put(ATTR_OUTPUT_TOKENS, tokenUsage.outputTokenCount());
            }
        }

        var message = msg.toBuilder()
            .attributes(attributes)
            .build();

        conversation().logger().info("AI Message:\n" + ChatMessageToJson.aiMessageToJson(message, ChatMessageToJson.Options.ALL));

        _messages.add(message);

        // Clearing the buffers prevents the next message or a new tracker's replay from repeating
        // text already recorded.
        _messageStarted = finished;
        _thinkingStopped = null;
        _thinking.setLength(0);
        _response.setLength(0);

        return message;
    }

    private void _setFinished() {
        _setFinished(null, null);
    }

    /**
     * The order matters. The last message is recorded before _messages goes to the conversation.
     * _finished is set before the interrupt future completes, so interrupt() returns on settled
     * state. Trackers then receive the final message along with the finished flag.
     */
    private void _setFinished(AiMessage msg, TokenUsage tokenUsage) {
        _conversation.logger().debug("AiChatResponse._setFinished");

        var message = _recordAiMessage(msg, tokenUsage);

        // Send response messages to the conversation
        _conversation.finishResponse(_messages);

        // Send aggregated turn token counts to the conversation/provider
        if (_turnTokenUsage != null) {
            _conversation.logger().info("AI response finished — tokens: input=" + _turnTokenUsage.inputTokenCount() + " output=" + _turnTokenUsage.outputTokenCount());
            _conversation.turnFinished(_model, _turnTokenUsage);
        } else {
            _conversation.logger().info("AI response finished");
        }

        // With _tools cleared, tool callbacks that arrive after this throw in _getToolInfo instead
        // of adding messages.
        _tools = null;
        _finished = true;

        if (_interrupting != null) {
            _interrupting.complete(null);
        }

        for (var tracker : _trackers) {
            tracker.setFinished(message);
        }

        // The summary is requested only after a successful turn. Its callback runs asynchronously
        // and takes the lock again, so it reaches whichever trackers are still connected at that
        // moment.
        if (_error == null) {
            _conversation.summaryFuture(_service, _summarizationOptions).thenAcceptAsync(summary -> {
                synchronized (this) {
                    for (var tracker : _trackers) {
                        tracker.setConversationSummary(summary);
                    }
                    _updateReady();
                }
            });
        }
    }

    /**
     * Only wakes the waiters; each tracker already holds its queued changes.
     */
    private void _updateReady() {
        for (var tracker : _trackers) {
            tracker.updateReady();
        }
    }

    /**
     * Truncates to whole milliseconds before converting to seconds, so 1.9 ms becomes 0.001. The
     * result is negative if end precedes start.
     */
    static double getDuration(Instant start, Instant end) {
        var d = Duration.between(start, end).toMillis();
        return ((double)d) / 1000.0;
    }
}
