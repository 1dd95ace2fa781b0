/*
 * Holds one chat conversation: its message history, title summary and timestamps, plus the current
 * model response. chat adds the user message, starts a streamed response from the service and
 * returns a tracker. The response later calls finishResponse to replace the history with the full
 * turn, and turnFinished to report token usage. A summary is generated once in the background and
 * cached, unless setSummary supplies one first. load and save convert the state to and from a
 * versioned JSON object, and most state changes run under the object's monitor.
 */
package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatContext;
import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.SummarizeConversation;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.ChatMessageDeserializer;
import dev.langchain4j.data.message.ChatMessageSerializer;
import dev.langchain4j.data.message.TextContent;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.model.output.TokenUsage;
import dev.langchain4j.service.TokenStream;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiChatConversation {

    /**
     * Keys of the JSON written by save and read by load; renaming one makes previously saved
     * conversations unreadable or lose fields.
     */
    private static final String KEY_VERSION = "conversation.version";
    /**
     * load rejects any stored version other than this exact string.
     */
    private static final String VERSION = "1";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_MESSAGES = "messages";
    // Conversation creationDate:
    private static final String KEY_STARTED = "started";
    private static final String KEY_MODIFIED = "modified";

    /**
     * History in order. The constructor keeps the given list without copying, and both load and
     * the public constructor pass a fresh ArrayList that this object then mutates.
     */
    private final List<ChatMessage> _messages;
    /**
     * Bound to this conversation's id in the constructor, and it throws if later bound to another
     * id.
     */
    private final AiChatConversationLogger _logger;
    private final String _id;
    private String _summary;
    private Instant _started;
    private Instant _modified;
    /**
     * Never null: a finished placeholder is set on construction and by _touch, and finished()
     * tells whether a streamed turn is running.
     */
    private AiChatResponse _currentResponse;
    private Runnable _onUpdate;
    private BiConsumer<AiChatModel, TokenUsage> _onTurnFinished;
    /**
     * Non-null only while a background summary is being generated, so concurrent callers share one
     * generation.
     */
    private CompletableFuture<String> _summaryFuture;

    public AiChatConversation(AiChatConversationLogger logger) {
        // A new conversation gets a random UUID id; started and modified stay null until the first
        // message.
        this(logger, UUID.randomUUID().toString(), null, null, null, new ArrayList<>());
    }

    protected AiChatConversation(
            AiChatConversationLogger logger,
            String id,
            String summary,
            Instant started,
            Instant modified,
            List<ChatMessage> messages) {
        this._logger = logger;
        this._id = id;
        // Throws IllegalStateException if the logger already belongs to a different id.
        this._logger.setConversationId(id);
        this._summary = summary;
        this._started = started;
        this._modified = modified;
        this._messages = messages;
        // Starting with a finished response lets chat and the add methods proceed on a new or
        // loaded conversation.
        this._currentResponse = AiChatResponse.finishedResponse(this);
    }

    public String id() {
        return this._id;
    }

    public String summary() {
        return this._summary;
    }

    public Instant started() {
        return this._started;
    }

    public Instant modified() {
        return this._modified;
    }

    public AiChatLogger logger() {
        return this._logger;
    }

    public synchronized void onUpdate(Runnable onUpdate) { this._onUpdate = onUpdate; }

    public synchronized void onTurnFinished(BiConsumer<AiChatModel, TokenUsage> cb) {
        this._onTurnFinished = cb;
    }

    /**
     * A title set here wins over a pending generated one. The pending future completes with this
     * value, and because _summary is now non-null the background task will not overwrite it.
     */
    public synchronized void setSummary(String summary) {
        synchronized (this) {
            this._summary = summary;
            if (_summaryFuture != null) {
                _summaryFuture.complete(summary);
                _summaryFuture = null;
            }
            _logger.info("User renamed conversation:\n" +  summary);
        }
        if (this._onUpdate != null) {
            this._onUpdate.run();
        }
    }

    public synchronized void addAiMessage(AiMessage message) {
        // Refused while a streamed turn runs, because finishResponse replaces the whole list and
        // would drop a message added meanwhile.
        if (!this._currentResponse.finished()) {
            throw new IllegalStateException("response in progress");
        }
        this._messages.add(message);
        this._touch();
    }

    /**
     * Also refused mid-turn; _makeUserMessage performs that check.
     */
    public synchronized void addUserMessage(String message, JSONObject data) {
        UserMessage msg = _makeUserMessage(message, data);
        this._messages.add(msg);
        this._touch();
    }

    /**
     * @return future for the conversation summary; completes with "" if generation fails
     **/
    public CompletableFuture<String> requestSummary(
            AiChatConversationService service,
            SummarizeConversation.Options options) {
        // Same as summaryFuture: a cached summary is returned at once, and otherwise one
        // generation is shared.
        return this.summaryFuture(service, options);
    }

    /**
     * Records activity: sets started on the first change, sets modified every time, and resets the
     * current response to a finished placeholder.
     */
    private void _touch() {
        Instant now = Instant.now();
        if (this._started == null) {
            this._started = now;
        }
        this._modified = now;
        this._currentResponse = AiChatResponse.finishedResponse(this);
    }

    public synchronized AiChatResponseTracker chat(
            AiChatConversationService service,
            AiChatConversationContext context,
            AiChatModel model,
            String message,
            JSONObject data,
            SummarizeConversation.Options summarizeOptions)
            throws AiChatException {
        // Both checks run before anything is logged or sent, so a rejected call leaves the history
        // unchanged.
        if (message == null) {
            throw new NullPointerException("message");
        }
        if (!this._currentResponse.finished()) {
            throw new IllegalStateException("response in progress");
        }

        // The effective count is computed before the new user message is appended, so it covers
        // only the prior history that the service would keep.
        Set<ToolSpecification> toolsSpecification = context.getToolSpecifications();
        // the user message has not been added yet
        int effectiveMessageCount = service.getEffectiveMessageCount(
                model,
                this._messages,
                toolsSpecification);

        this._logger.info("User Message:\n" + message);
        this._logPriorMessages(effectiveMessageCount);
        this._logContext(context);
        this._logModel(model);
        
        // The same wrapper is handed to the stream as its tool provider and to the response.
        ToolWrapper toolWrapper = new ToolWrapper(context);
        UserMessage um = _makeUserMessage(message, data);

        // The history is passed as it stands and the new message separately. The message is
        // appended only after streamingChat returns, so if that call throws the history is
        // unchanged.
        TokenStream stream = service.streamingChat(
                context.systemMessageObj(),
                model,
                this._messages,
                toolWrapper::provideTools,
                um,
                context.customHeaders(),
                toolsSpecification);
        this._messages.add(um);
        this._modified = Instant.now();

        // From here the finished() checks in this class depend on this response.
        this._currentResponse = new AiChatResponse(
                service,
                this,
                model,
                context.systemMessage(),
                stream,
                toolWrapper,
                summarizeOptions);
        // Get tracker under lock so caller never sees null tracker during state transition
        AiChatResponseTracker tracker = this._currentResponse.getTracker();
        // Started only after the tracker has been taken, and still under the lock.
        this._currentResponse.start();

        return tracker;
    }

    public synchronized AiChatResponseTracker getTracker() {
        return this._currentResponse.getTracker();
    }

    /**
     * Rebuilds a conversation from data produced by save; the id comes from the caller because
     * save does not store it.
     */
    public static AiChatConversation load(
            String id,
            AiChatConversationLogger logger,
            JSONObject conversationData)
            throws IOException {
        // A missing or mismatched version is reported as IOException before any message is parsed.
        String version = conversationData.optString(KEY_VERSION, null);
        if (version == null) {
            throw new IOException("Invalid conversation file: missing '" + KEY_VERSION + "'");
        }
        if (!version.equals(VERSION)) {
            throw new IOException("Unexpected conversation file version: '" + version + "'");
        }

        String summary = conversationData.optString(KEY_SUMMARY, null);
        String startedStr = conversationData.optString(KEY_STARTED, null);
        // Timestamps are optional: a missing key yields null, while malformed text makes
        // Instant.parse throw DateTimeParseException.
        Instant started = startedStr != null ? Instant.parse(startedStr) : null;
        String modifiedStr = conversationData.optString(KEY_MODIFIED, null);
        Instant modified = modifiedStr != null ? Instant.parse(modifiedStr) : null;

        List<ChatMessage> messages = new ArrayList<>();
        // getJSONArray throws if the key is absent, so even an empty conversation must store an
        // empty array.
        JSONArray messageArray = conversationData.getJSONArray(KEY_MESSAGES);
        for (int i = 0; i < messageArray.length(); i++) {
            messages.add(ChatMessageDeserializer.messageFromJson(
                    messageArray.getJSONObject(i).toString()));
        }

        return new AiChatConversation(
                logger,
                id,
                summary,
                started,
                modified,
                messages);
    }

    public synchronized JSONObject save() {
        JSONArray messageArray = new JSONArray();
        for (ChatMessage message : this._messages) {
            String json = ChatMessageSerializer.messageToJson(message);
            messageArray.put(new JSONObject(json));
        }

        // In org.json, putting a null value removes the key, so a conversation without a summary
        // or timestamps is saved without those keys and load reads them back as null.
        return new JSONObject()
                .put(KEY_VERSION, VERSION)
                .put(KEY_MESSAGES, messageArray)
                .put(KEY_SUMMARY, this._summary)
                .put(KEY_STARTED, this._started == null ? null : this._started.toString())
                .put(KEY_MODIFIED,this._modified == null ? null : this._modified.toString());
    }

    /**
     * Listing form with only id, summary and started, leaving out absent values; unlike save it
     * includes the id and no messages.
     */
    public JSONObject toJson() {
        var data = new JSONObject().put("id", this._id);
        if (this._summary != null) {
            data.put("summary", this._summary);
        }
        if (this._started != null) {
            data.put("started", this._started.toString());
        }
        return data;
    }

    /**
     * Returns the live list rather than a copy, so callers in the package see later changes.
     */
    synchronized List<ChatMessage> messages() {
        return _messages;
    }

    /**
     * Called when a streamed turn ends, with the complete history for that turn, which replaces
     * the stored list in place.
     */
    void finishResponse(List<ChatMessage> messages) {
        synchronized (this) {
            if (this._currentResponse.finished()) {
                throw new IllegalStateException("no response in progress");
            }
            this._messages.clear();
            this._messages.addAll(messages);
            this._modified = Instant.now();
        }
        // The listener runs after the lock is released.
        if (this._onUpdate != null) {
            this._onUpdate.run();
        }

    }

    // Only fires the external callback — does NOT touch the summary future or any
    // other shared mutable state.
    void turnFinished(AiChatModel model, TokenUsage usage) {
        // The callback is read under the lock but invoked outside it.
        BiConsumer<AiChatModel, TokenUsage> cb;
        synchronized (this) {
            cb = this._onTurnFinished;
        }
        if (cb != null) {
            cb.accept(model, usage);
        }
    }

    synchronized CompletableFuture<String> summaryFuture(
            AiChatConversationService service,
            SummarizeConversation.Options summarizeOptions) {
        // A stored summary is returned immediately and no generation starts, including the empty
        // string left by a failed earlier attempt.
        if (this._summary != null) {
            return CompletableFuture.completedFuture(this._summary);
        }
        if (this._summaryFuture != null) {
            return this._summaryFuture;
        }
        // Snapshot, so the summarizer does not see messages that are appended or replaced later.
        List<ChatMessage> messages = List.copyOf(_messages);
        // This method holds the lock until it returns, so the task's own synchronized block waits
        // and cannot clear the field before it is assigned here.
        this._summaryFuture = CompletableFuture.supplyAsync(() -> {
            String summary;
            try {
                summary = SummarizeConversation.summarize(
                    service,
                    summarizeOptions,
                    messages);
                logger().info("Conversation summary:\n" + summary);
            } catch (Throwable error) {
                logger().error("Error generating conversation summary", error);
                summary = "";
            }
            // Inside the lambda, this is the conversation. _summary is filled only if setSummary
            // has not set it meanwhile, and the pending future is cleared so later calls see the
            // cached value.
            synchronized (this) {
                if (this._summary == null) {
                    this._summary = summary;
                }
                this._summaryFuture = null;
            }
            if (this._onUpdate != null) {
                this._onUpdate.run();
            }
            // If setSummary already completed this future, the value returned here is discarded.
            return summary;
        });
        return this._summaryFuture;
    }

    private void _logContext(AiChatContext context) {
        this._logger.debug("System Message:\n" + context.systemMessage());

        Set<ToolSpecification> toolSpecs = context.getToolSpecifications();
        if (toolSpecs.isEmpty()) {
            this._logger.info("No tools provided");
        } else {
            var s = toolSpecs.stream()
                    .map(t -> t.name())
                    .collect(Collectors.joining(", "));
            this._logger.info(toolSpecs.size() + " tools: " + s);
        }
    }

    private void _logModel(AiChatModel model) {
        this._logger.info("Provider: " + model.provider().baseUrl());
        this._logger.info("Model: " + model.name());
    }

    private void _logPriorMessages(int effectiveMessageCount) {
        if (this._messages.isEmpty()) {
            this._logger.info("New conversation");
        } else {
            // Messages the chat memory window will not send; for example, 30 stored and 20
            // effective logs 10 dropped.
            int dropped = this._messages.size() - effectiveMessageCount;
            if (dropped > 0) {
                this._logger.info(this._messages.size()
                        + " prior messages ("
                        + dropped + " dropped by chat memory window; sending "
                        + effectiveMessageCount + ")");
            } else {
                this._logger.info(this._messages.size() + " prior messages");
            }
            // The full JSON of each message is built only when debug logging is enabled.
            if (this._logger.isDebugEnabled()) {
              for (ChatMessage m : this._messages) {
                  this._logger.debug(
                          ChatMessageToJson.chatMessageToJson(m, ChatMessageToJson.Options.ALL).toString());
              }
            }
        }
    }

    /**
     * Only the most recent AiMessage is replaced, by a rebuilt copy that carries the data as a
     * JSON string. Nothing happens if no AiMessage exists.
     */
    public synchronized void updateLastAiMessageData(JSONObject data) {
        for (int i = this._messages.size() - 1; i >= 0; i--) {
            if (this._messages.get(i) instanceof AiMessage am) {
                // Copying the attributes leaves the original message unchanged, and any earlier
                // data attribute is overwritten; the rebuild carries over only text, thinking,
                // tool requests and attributes.
                Map<String, Object> attrs = new HashMap<>(am.attributes());
                attrs.put(ATTR_DATA, data.toString());
                AiMessage updated = AiMessage.builder()
                        .text(am.text())
                        .thinking(am.thinking())
                        .toolExecutionRequests(am.toolExecutionRequests())
                        .attributes(attrs)
                        .build();
                this._messages.set(i, updated);
                if (this._onUpdate != null) {
                    this._onUpdate.run();
                }
                break;
            }
        }
    }

    /**
     * Attribute keys on stored messages: created holds an ISO-8601 instant and data holds the
     * caller's JSON as a string.
     */
    public static final String ATTR_CREATED = "created";
    public static final String ATTR_DATA = "data";
    /**
     * Shared by addUserMessage and chat. It refuses to run mid-turn, stamps the creation time and
     * sets started if it is absent, but it neither appends the message nor updates modified.
     */
    private UserMessage _makeUserMessage(String content, JSONObject data) {
        if (content == null) {
            throw new NullPointerException("content");
        }
        if (!this._currentResponse.finished()) {
            throw new IllegalStateException("response in progress");
        }
        Instant now = Instant.now();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(ATTR_CREATED, now.toString());
        if (data != null) {
            attrs.put(ATTR_DATA, data.toString());
        }
        UserMessage um = UserMessage
                .builder()
                .addContent(TextContent.from(content))
                .attributes(attrs)
                .build();
        if (this._started == null) {
            this._started = now;
        }
        return um;
    }
}
