/*
 * Static helpers that connect the aichat library to a connector user session. getContext builds
 * each request's system message and tool set from the current report's source AI settings and the
 * chat mode. The session holds one response tracker at a time: addUserMessage and loadConversation
 * set it, while getUpdate, interrupt, renameConversation and the client-task callbacks act only
 * when their conversation id matches it. Each conversation registers an update callback that
 * writes its JSON file and refreshes the shared conversations.json index. Conversation ids are
 * checked against the conversations folder when a conversation is loaded or deleted.
 */
package com.zallabex.jconnector.ai;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;
import com.zallabex.aichat.AiChatToolExecutor;
import com.zallabex.aichat.SummarizeConversation;
import com.zallabex.aichat.conversation.AiChatConversation;
import com.zallabex.aichat.conversation.AiChatConversationContext;
import com.zallabex.aichat.conversation.AiChatConversationLogger;
import com.zallabex.aichat.conversation.AiChatConversationService;
import com.zallabex.aichat.conversation.AiChatResponseTracker;
import com.zallabex.aichat.conversation.AiChatResponseUpdate;
import com.zallabex.aichat.conversation.ChatMessageToJson;
import com.zallabex.aichat.tools.SourceFieldDescriptionTool;
import com.zallabex.aichat.tools.SourceFindValuesTool;
import com.zallabex.aichat.tools.SourceInfoTool;
import com.zallabex.aichat.tools.SourceProfileTool;
import com.zallabex.aichat.tools.SourceQueryTool;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.source.NavoAiSource;
import com.zallabex.jconnector.ai.source.NavoAiSourceAccessPolicy;
import com.zallabex.jconnector.ai.source.NavoAiSourceResolver;
import com.zallabex.jconnector.ai.source.RemoteSourceToolExecutor;
import com.zallabex.jconnector.ai.tools.QueryDocChatTool;
import com.zallabex.jconnector.ai.tools.ViewAddFilterTool;
import com.zallabex.jconnector.ai.tools.ViewDataTool;
import com.zallabex.jconnector.ai.tools.ViewDiveBackTool;
import com.zallabex.jconnector.ai.tools.ViewDiveOnRowTool;
import com.zallabex.jconnector.ai.tools.ViewFilterValuesTool;
import com.zallabex.jconnector.ai.tools.ViewFindRowsTool;
import com.zallabex.jconnector.ai.tools.ViewRemoveFilterTool;
import com.zallabex.jconnector.ai.tools.ViewSchemaTool;
import com.zallabex.jconnector.ai.tools.ViewScrollToRowTool;
import com.zallabex.jconnector.ai.tools.ViewSetDimensionsTool;
import com.zallabex.jconnector.ai.tools.ViewSetFilterValuesTool;
import com.zallabex.jconnector.ai.tools.ViewSetRowExpandedTool;
import com.zallabex.jconnector.ai.tools.ViewSetSummaryColumnsTool;
import com.zallabex.jconnector.ai.tools.ViewSetWindowTypeTool;
import com.zallabex.jconnector.ai.tools.ViewSortColumnTool;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceAiSettings;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.DiError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.event.Level;

/**
 * Holds no instance state; the session's tracker and the files under the session's AI root are the
 * only shared state.
 */
public class AuroraAiChat {

	/**
	 * Disk layout: each conversation lives in conversations/<id>/ as conversation.json plus an
	 * append-only conversation.log, and conversations/conversations.json indexes them all under a
	 * top-level "conversations" object keyed by id.
	 */
	public static final String PATH_CONVERSATIONS = "conversations";
	public static final String PATH_CONVERSATION_LOG = "conversation.log";
	public static final String PATH_CONVERSATION_JSON = "conversation.json";
	public static final String PATH_CONVERSATIONS_JSON = "conversations.json";
	// Upper bound on how long a single getUpdate call blocks waiting for the
	// next response update.
	public static final int RESPONSE_UPDATE_TIMEOUT_SECONDS = 15;

	/**
	 * Sends every library request log line to the connector logger at the level the library passes
	 * in, with DEBUG as the threshold; getServiceOptions uses it as the service's request logger.
	 */
	public static AiChatLogger getDetailLogger() {
		return new AiChatLogger(Level.DEBUG) {
			@Override
			protected void log(Level level, String str, Throwable cause) {
				JavaConnector.LOGGER.atLevel(level)
						.log(str, cause);
			}
		};
	}


	/**
	 * Dev builds count as debug mode, which both adds detail to service responses and lowers the
	 * per-conversation log level to DEBUG.
	 */
	public static boolean getDebugMode(JavaConnector connector) {
		return connector.isDevBuild();
	}

	/**
	 * In debug mode the service also returns thinking, tool details and the system message;
	 * otherwise the library defaults apply.
	 */
	public static AiChatConversationService.Options getServiceOptions(JavaConnector connector) {
		var options = new AiChatConversationService.Options();
		options.requestLogger = getDetailLogger();
		var debugMode = getDebugMode(connector);
		if (debugMode) {
			options.returnThinking = true;
			options.returnToolDetails = true;
			options.returnSystemMessage = true;
		}
		return options;
	}


	/**
	 * A new service is built on every call, so each user message in addUserMessage gets its own
	 * service instance.
	 */
	public static AiChatConversationService getService(JavaConnector connector) {
		return new AiChatConversationService(getServiceOptions(connector));
	}


	/**
	 * Builds a whole service only to read the JSON conversion options it derives from the same
	 * debug settings.
	 */
	public static ChatMessageToJson.Options getChatMessageToJsonOptions(JavaConnector connector) {
		return getService(connector).getChatMessageToJsonOptions();
	}


	/**
	 * The base URL is the configured chat service value with "llm" appended directly and no
	 * separator, so the configured value must end in a path separator for the result to be a valid
	 * URL.
	 */
	public static AiChatProvider.Options getProviderOptions(JavaConnector connector) {
		var options = new AiChatProvider.Options();
		options.providerType = "openai";
		options.baseUrl = connector.getConfig().getChatService() + "llm";
		options.apiKey = "_"; // TODO: required?
		return options;
	}


	public static AiChatProvider getProvider(JavaConnector connector) throws AiChatException {
		return new AiChatProvider(getProviderOptions(connector));
	}


	/**
	 * The custom headers come from the account root and the connector; Map.of throws
	 * NullPointerException if the token, machine id or install id is null, and a missing account
	 * id makes getString throw.
	 */
	public static AiChatModel.Options getModelOptions(JavaConnector connector, UserSession session)
			throws IOException {
		var options = new AiChatModel.Options();
		options.modelName = "_"; // TODO: required?
		var accountInfo = session.getAccountRoot().getAccountInfo();
		var accountAccessToken = session.getAccountRoot().getAccessToken();
		options.customHeaders = Map.of(
				"Navo-Account-Id", accountInfo.getString("id"),
				"Navo-Access-Token", accountAccessToken,
				"Navo-Machine-Id", session.getMachineId(),
				"Navo-Install-Id", connector.getInstallId()
		);
		return options;
	}


	/**
	 * Each call builds its own provider, so the chat model and the summarizer model never share a
	 * provider instance.
	 */
	public static AiChatModel getModel(JavaConnector connector, UserSession session)
			throws AiChatException, IOException {
		var provider = getProvider(connector);
		return new AiChatModel(provider, getModelOptions(connector, session));
	}


	/**
	 * Builds a separate model from the same provider settings and headers, and tags summarization
	 * requests with the conversation id.
	 */
	public static SummarizeConversation.Options getSummarizeOptions(
			JavaConnector connector, UserSession session, String conversationId
	) throws AiChatException, IOException {
		var provider = getProvider(connector);
		var options = new SummarizeConversation.Options();
		var modelOptions = getModelOptions(connector, session);
		options.model = new AiChatModel(provider, modelOptions);
		options.customHeaders = Map.of("Navo-Conversation-Id", conversationId);
		return options;
	}


	/**
	 * Rebuilt for every user message, so the tools and prompt follow whichever report is open and
	 * the mode chosen at that moment.
	 */
	public static AiChatConversationContext getContext(
			JavaConnector connector,
			UserSession session,
			String conversationId,
			String instructions,
			String mode
	) throws AiChatException, DiError, IOException {
		var context = new AiChatConversationContext();
		// Every request made with this context carries the conversation id header.
		context.addCustomHeader("Navo-Conversation-Id", conversationId);

		// Resolve the source of the session's current report
		var report = Session.load(session, connector).getReport(session);
		// The source, and with it the AI access settings that decide which tools and prompt lines
		// appear, comes from the session's current report. With no report open there is no source,
		// and no source or view tool is registered.
		var source = report != null ? session.getSourceRoot().getSourceById(session, report.getSourceId()) : null;

		// Without a source, settings with DATACCESS_NONE are used, so the access checks and the
		// system message below still have settings to read.
		var aiSettings = source != null ? source.getAiSettings() : new SourceAiSettings(SourceAiSettings.DATACCESS_NONE);

		// System Message
		var driveMode = "drive".equals(mode);
		var systemMessage = _getSystemMessage(connector, session, instructions, aiSettings, driveMode);
		context.setSystemMessage(systemMessage);

		if (aiSettings.metadataDataAccess()) {
			// View-modifying tools are only registered in drive mode
			_addTool(context, new ViewSchemaTool(connector, session, !aiSettings.allDataAccess()));
			if (driveMode) {
				_addTool(context, new ViewSortColumnTool(connector, session));
				_addTool(context, new ViewSetDimensionsTool(connector, session));
				_addTool(context, new ViewSetSummaryColumnsTool(connector, session));
				_addTool(context, new ViewSetWindowTypeTool(connector, session));
				_addTool(context, new ViewAddFilterTool(connector, session));
				_addTool(context, new ViewRemoveFilterTool(connector, session));
			}
		}

		// Tools that read row values need full data access; in drive mode the ones that scroll,
		// expand, filter or dive are added as well.
		if (aiSettings.allDataAccess()) {
			_addTool(context, new ViewDataTool(connector, session));
			_addTool(context, new ViewFindRowsTool(connector, session));
			_addTool(context, new ViewFilterValuesTool(connector, session));
			if (driveMode) {
				_addTool(context, new ViewScrollToRowTool(connector, session));
				_addTool(context, new ViewSetRowExpandedTool(connector, session));
				_addTool(context, new ViewSetFilterValuesTool(connector, session));
				_addTool(context, new ViewDiveOnRowTool(connector, session));
				_addTool(context, new ViewDiveBackTool(connector, session));
			}
		}

		// Source tools need a resolved source, which also supplies their name and provider id.
		if (source != null) {
			_addSourceTools(connector, context, session, source, aiSettings);
		}

		// The documentation tool is added in every mode and access level, matching the system
		// message line that always points to query_documentation.
		_addTool(context, new QueryDocChatTool(connector, session));

		return context;
	}


	/**
	 * Registers the source_info/source_field_description/source_query/
	 * source_profile/source_find_values tools for the current session's
	 * source. When {@code aiSettings} doesn't grant allDataAccess, the
	 * query/profile/find_values tools aren't registered at all.
	 */
	private static void _addSourceTools(
			JavaConnector connector,
			AiChatConversationContext context,
			UserSession session,
			Source source,
			SourceAiSettings aiSettings
	) throws AiChatException {
		// A null provider id selects the in-process executor in _sourceToolExecutor.
		var sourceName = source.getName();
		var providerId = source.getId().getProviderId();
		if (aiSettings.metadataDataAccess()) {
			// Each tool object here is built with null collaborators and used only for its
			// specification; the executor that actually runs is chosen separately, so the tool
			// name strings passed here must match the switch in _sourceToolExecutor.
			context.addTool(
					new SourceInfoTool(null, null, null, sourceName).specification(),
					_sourceToolExecutor(connector, session, source, providerId, sourceName, "source_info")
			);
			context.addTool(
					new SourceFieldDescriptionTool(null, null, null, sourceName).specification(),
					_sourceToolExecutor(connector, session, source, providerId, sourceName, "source_field_description")
			);
		}
		if (aiSettings.allDataAccess()) {
			context.addTool(
					new SourceQueryTool(null, null, null, sourceName).specification(),
					_sourceToolExecutor(connector, session, source, providerId, sourceName, "source_query")
			);
			context.addTool(
					new SourceProfileTool(null, null, null, sourceName).specification(),
					_sourceToolExecutor(connector, session, source, providerId, sourceName, "source_profile")
			);
			context.addTool(
					new SourceFindValuesTool(null, null, null, sourceName).specification(),
					_sourceToolExecutor(connector, session, source, providerId, sourceName, "source_find_values")
			);
		}
	}


	/**
	 * Returns the object that runs one named source tool, either remotely through the source's
	 * provider or locally against the session's DiveAssist.
	 */
	private static AiChatToolExecutor _sourceToolExecutor(
			JavaConnector connector,
			UserSession session,
			Source source,
			String providerId,
			String sourceName,
			String toolName
	) {
		if (providerId != null) {
			// Provider-based source: the tool call is executed remotely
			return new RemoteSourceToolExecutor(connector, session, providerId, toolName, source.getProviderSourceId());
		}
		// Otherwise the tool runs in-process against the session's DiveAssist
		var diveAssist = session.getDiveAssist();
		// Each call builds its own source wrapper, resolver and access policy, so the tools
		// registered for one source do not share these objects.
		var navoSource = new NavoAiSource(source, diveAssist);
		var resolver = new NavoAiSourceResolver(navoSource);
		var accessPolicy = new NavoAiSourceAccessPolicy(source);
		// An unknown name throws IllegalArgumentException at registration time, before any chat
		// request is sent.
		return switch (toolName) {
			case "source_info" -> new SourceInfoTool(diveAssist, resolver, accessPolicy, sourceName);
			case "source_field_description" -> new SourceFieldDescriptionTool(diveAssist, resolver, accessPolicy, sourceName);
			case "source_query" -> new SourceQueryTool(diveAssist, resolver, accessPolicy, sourceName);
			case "source_profile" -> new SourceProfileTool(diveAssist, resolver, accessPolicy, sourceName);
			case "source_find_values" -> new SourceFindValuesTool(diveAssist, resolver, accessPolicy, sourceName);
			default -> throw new IllegalArgumentException("Unknown source tool: " + toolName);
		};
	}


	/**
	 * Closing and clearing the tracker makes later getUpdate, interrupt and client-task calls find
	 * no tracker and do nothing.
	 */
	public static void closeTracker(JavaConnector connector, UserSession session) {
		var tracker = session.getAiChatResponseTracker();
		if (tracker != null) {
			tracker.close();
			session.setAiChatResponseTracker(null);
		}
	}


	/**
	 * With an existing tracker, it is replaced by a fresh tracker for the same conversation and
	 * stored; with none, null is returned and no conversation is created.
	 */
	public static AiChatResponseTracker newTracker(JavaConnector connector, UserSession session) {
		AiChatResponseTracker tracker = session.getAiChatResponseTracker();
		if (tracker != null) {
			tracker = tracker.conversation().getTracker();
			session.setAiChatResponseTracker(tracker);
		}
		return tracker;
	}


	/**
	 * Loads the stored JSON, attaches the save-on-update callback so later changes are written
	 * back, and makes this conversation's tracker the session's active one in place of any
	 * previous tracker. An invalid id or missing file raises IOException.
	 */
	public static AiChatResponseTracker loadConversation(
			JavaConnector connector, UserSession session, String conversationId) throws IOException {
		try (var timer = new DiTimer()) {
			var json = _loadConversation(connector, session, conversationId);
			var conversation = AiChatConversation.load(
					conversationId, _getConversationLogger(connector, session), json);
			conversation.onUpdate(() -> {
				// TODO : THROTTLE FOR SYNC PERFORMANCE
				_saveConversation(connector, session, conversation);
			});
			var tracker = conversation.getTracker();
			session.setAiChatResponseTracker(tracker);
			timer.stop("Loaded conversation");
			return tracker;
		}
	}


	/**
	 * Only the active conversation can be renamed; a different or unknown id is ignored silently,
	 * and the title becomes the tracker's summary.
	 */
	public static void renameConversation(JavaConnector connector, UserSession session, String conversationId, String title) {
		var tracker = session.getAiChatResponseTracker();
		if (tracker != null && tracker.conversation().id().equals(conversationId)) {
			tracker.setSummary(title);
		}
	}


	/**
	 * The message always goes to the conversation behind the session's current tracker, whatever
	 * the client believes is open; a new conversation is started only when the session has no
	 * tracker.
	 */
	public static AiChatResponseTracker addUserMessage(
			JavaConnector connector,
			UserSession session,
			String content,
			String instructions,
			String mode
	) throws AiChatException, IOException, DiError {
		try (var timer = new DiTimer()) {
			AiChatResponseTracker tracker = session.getAiChatResponseTracker();
			AiChatConversation conversation;
			if (tracker != null) {
				// Any response still being produced is interrupted before the next turn is added
				// to the same conversation.
				tracker.interrupt();
				conversation = tracker.conversation();
			}
			else {
				// The new conversation's id is used below for the context and summarizer headers,
				// and its update callback persists it on every change.
				conversation = new AiChatConversation(_getConversationLogger(connector, session));
				conversation.onUpdate(() -> {
					// TODO : THROTTLE FOR SYNC PERFORMANCE
					_saveConversation(connector, session, conversation);
				});
			}
			conversation.logger().info("Received user message, mode=" + mode);
			var service = getService(connector);
			var context = getContext(connector, session, conversation.id(), instructions, mode);
			var model = getModel(connector, session);
			var summarizeOptions = getSummarizeOptions(connector, session, conversation.id());
			// Records the report id, source id and table file shown when the message was sent,
			// attached to the user message. If either the report or the table file is missing, or
			// capture fails, the message still goes out with null data.
			JSONObject data = null;
			try {
				var session_ = Session.load(session, connector);
				var report = session_.getReport(session);
				var tableFile = session_.getTableFile(session);
				if (report != null && tableFile != null) {
					data = new JSONObject()
							.put("reportId", report.getId())
							.put("sourceId", report.getSourceId().toJson())
							.put("tableFile", tableFile.toString());
				}
			}
			catch (Exception e) {
				JavaConnector.LOGGER.warn("Failed to capture report state for user message", e);
			}
			// chat returns a new tracker for this response, which replaces the stored one so later
			// polling and interrupts reach it.
			tracker = conversation.chat(service, context, model, content, data, summarizeOptions);
			session.setAiChatResponseTracker(tracker);
			timer.stop("Added user message");
			return tracker;
		}
	}


	/**
	 * Ignored unless the active tracker's id equals conversationId.
	 */
	public static void interrupt(JavaConnector connector, UserSession session, String conversationId) {
		AiChatResponseTracker tracker = session.getAiChatResponseTracker();
		if (tracker != null && tracker.id().equals(conversationId)) {
			tracker.interrupt();
		}
	}


	/**
	 * Blocks for up to RESPONSE_UPDATE_TIMEOUT_SECONDS (15 × 1000 = 15000 ms). Returns null when
	 * there is no tracker, the id doesn't match, or the wait is interrupted.
	 */
	public static AiChatResponseUpdate getUpdate(JavaConnector connector, UserSession session, String conversationId) {
		AiChatResponseTracker tracker = session.getAiChatResponseTracker();
		AiChatResponseUpdate update = null;
		try (var timer = new DiTimer()) {
			if (tracker != null && tracker.id().equals(conversationId)) {
				try {
					update = tracker.getUpdate(RESPONSE_UPDATE_TIMEOUT_SECONDS * 1000);
				}
				catch (InterruptedException ie) {
					// Should not occur
				}
			}
			timer.stop("Got AI response update");
		}
		// Once the response has finished, the current report state is attached to the last AI
		// message both in the conversation and in the returned update, so the client and the
		// conversation record the same view. Capture failures are only logged and the update is
		// still returned.
		if (update != null && update.responseFinished() && tracker != null) {
			try {
				var session_ = Session.load(session, connector);
				var report = session_.getReport(session);
				var tableFile = session_.getTableFile(session);
				if (report != null && tableFile != null) {
					var data = new JSONObject()
							.put("reportId", report.getId())
							.put("sourceId", report.getSourceId().toJson())
							.put("tableFile", tableFile.toString());
					tracker.conversation().updateLastAiMessageData(data);
					update.updateLastAiMessageData(data);
				}
			}
			catch (Exception e) {
				JavaConnector.LOGGER.warn("Failed to capture report state for AI message", e);
			}
		}
		return update;
	}


	/**
	 * Routes a completed client-side tool task result to the conversation's
	 * {@link AiChatResponseTracker}.
	 * Ignored if no tracker is currently associated with this session, or
	 * if it belongs to a different conversation.
	 */
	public static void onClientTaskResponse(
			JavaConnector connector,
			UserSession session,
			String conversationId,
			String requestId,
			String taskId,
			JSONObject result
	) {
		// Ignored unless the active tracker's id equals conversationId.
		AiChatResponseTracker tracker = session.getAiChatResponseTracker();
		if (tracker != null && tracker.id().equals(conversationId)) {
			tracker.onClientTaskResponse(requestId, taskId, result);
		}
	}


	/** Companion to {@link #onClientTaskResponse} for a failed task. */
	public static void onClientTaskError(
			JavaConnector connector,
			UserSession session,
			String conversationId,
			String requestId,
			String taskId,
			String error
	) {
		AiChatResponseTracker tracker = session.getAiChatResponseTracker();
		if (tracker != null && tracker.id().equals(conversationId)) {
			tracker.onClientTaskError(requestId, taskId, error);
		}
	}


	/**
	 * Each key under "conversations" in the index becomes one entry, so a missing index yields an
	 * empty set, and an index without that object makes getJSONObject throw.
	 */
	public static Set<ConversationInfo> getConversations(JavaConnector connector, UserSession session) throws IOException {
		var result = new HashSet<ConversationInfo>();
		var json = _loadConversationsJson(connector, session);
		var conversationsJson = json.getJSONObject("conversations");
		for (var id : conversationsJson.keySet()) {
			result.add(new ConversationInfo(id, conversationsJson.getJSONObject(id)));
		}
		return result;
	}


	/**
	 * The index is rewritten only if an entry was actually removed, but the folder removal runs
	 * either way, so a folder with no index entry is still deleted. Folder errors, including an
	 * invalid id, are logged rather than thrown.
	 */
	public static void deleteConversation(JavaConnector connector, UserSession session, String conversationId)
			throws IOException {
		var conversationsJson = _loadConversationsJson(connector, session);
		var conversationsJsonInner = conversationsJson.getJSONObject("conversations");
		var item = conversationsJsonInner.remove(conversationId);
		if (item != null) {
			_saveConversationsJson(connector, session, conversationsJson);
		}
		_removeConversation(connector, session, conversationId);
	}


	/**
	 * A missing index file is treated as an empty index and is not created here; read failures are
	 * rethrown with the path added.
	 */
	private static JSONObject _loadConversationsJson(JavaConnector connector, UserSession session)
			throws IOException {
		var path = session.getAiRoot().getPath()
				.resolve(PATH_CONVERSATIONS).resolve(PATH_CONVERSATIONS_JSON);
		try {
			if (!Files.exists(path)) {
				return new JSONObject().put("conversations", new JSONObject());
			}
			return new JSONObject(Files.readString(path, StandardCharsets.UTF_8));
		}
		catch (IOException ioe) {
			throw new IOException("Error loading conversations from " + path, ioe);
		}
	}


	/**
	 * Creates no directories; in the shown flows the conversations folder already exists, because
	 * _saveConversation creates a conversation folder under it first and deleteConversation saves
	 * only after removing an existing entry.
	 */
	private static void _saveConversationsJson(JavaConnector connector, UserSession session, JSONObject json)
			throws IOException {
		var path = session.getAiRoot().getPath()
				.resolve(PATH_CONVERSATIONS).resolve(PATH_CONVERSATIONS_JSON);
		try {
			Files.writeString(path, json.toString(4, 0, true), StandardCharsets.UTF_8);
		}
		catch (IOException ioe) {
			throw new IOException("Error saving conversations to " + path, ioe);
		}
	}


	/**
	 * Runs from the conversation's update callback on every change and does a full
	 * read-modify-write of the index each time; errors are logged rather than thrown so the chat
	 * itself keeps going.
	 */
	private static void _saveConversation(JavaConnector connector, UserSession session, AiChatConversation conversation) {
		// Save conversation to file
		var path = session.getAiRoot().getPath()
				.resolve(PATH_CONVERSATIONS)
				.resolve(conversation.id())
				.resolve(PATH_CONVERSATION_JSON);
		var json = conversation.save();
		try {
			// Creates the conversation folder on the first save of a new conversation.
			Files.createDirectories(path.getParent());
			Files.writeString(path, json.toString(4, 0, true), StandardCharsets.UTF_8);
		}
		catch (IOException ioe) {
			JavaConnector.LOGGER.error(ioe.getMessage(), ioe);
			// If the conversation file could not be written, the index is left unchanged so it
			// never lists a conversation without a file.
			return;
		}
		// Update conversations summary file
		try {
			var conversationsJson = _loadConversationsJson(connector, session);
			conversationsJson.getJSONObject("conversations").put(
					conversation.id(), new ConversationInfo(conversation).save());
			_saveConversationsJson(connector, session, conversationsJson);
		}
		catch (IOException | JSONException cause) {
			JavaConnector.LOGGER.error(cause.getMessage(), cause);
		}
	}


	/**
	 * Rejects any id whose normalized path is not a direct child of the conversations folder. For
	 * example, "abc" resolves to conversations/abc and passes; "../x" normalizes to a sibling of
	 * conversations and "a/b" has parent conversations/a, so both fail; an empty id resolves to
	 * the folder itself, whose parent differs, so it fails too.
	 */
	private static Path _getConversationPath(UserSession session, String conversationId) throws IOException {
		var base = session.getAiRoot().getPath()
				.resolve(PATH_CONVERSATIONS)
				.toAbsolutePath()
				.normalize();
		var path = base.resolve(conversationId).normalize();
		if (!base.equals(path.getParent())) {
			throw new IOException("Invalid conversation id: " + conversationId);
		}
		return path;
	}


	/**
	 * Files.readString without a charset reads UTF-8, matching how _saveConversation writes; a
	 * missing file throws NoSuchFileException.
	 */
	private static JSONObject _loadConversation(JavaConnector connector, UserSession session, String conversationId)
			throws IOException {
		var path = _getConversationPath(session, conversationId)
				.resolve(PATH_CONVERSATION_JSON);
		return new JSONObject(Files.readString(path));
	}


	/**
	 * Deletes the conversation's whole folder, its log included; both path and delete errors are
	 * only logged.
	 */
	private static void _removeConversation(JavaConnector connector, UserSession session, String conversationId) {
		Path path;
		try {
			path = _getConversationPath(session, conversationId);
		}
		catch (IOException ioe) {
			JavaConnector.LOGGER.error(ioe.getMessage(), ioe);
			return;
		}
		try {
			FileUtils.deleteDirectory(path.toFile());
		}
		catch (IOException ioe) {
			JavaConnector.LOGGER.error("Error deleting conversation at " + path, ioe);
		}
	}


	/**
	 * Logs at DEBUG in dev builds and at INFO otherwise; each line goes to the connector logger
	 * and is also appended to the conversation's own log file.
	 */
	private static AiChatConversationLogger _getConversationLogger(JavaConnector connector, UserSession session) {
		var level = getDebugMode(connector) ? Level.DEBUG : Level.INFO;
		return new AiChatConversationLogger(level) {

			// Resolved on the first write, using the conversation id known at that time, and
			// reused for every later line.
			private Path _logPath = null;
			// After the first file error, file logging stops for this logger for good, while
			// connector logging continues.
			private boolean _logPathError = false;

			@Override
			protected void log(Level level, String str, Throwable cause) {
				JavaConnector.LOGGER.atLevel(level).log(str, cause);
				if (!_logPathError) {
					try {
						if (_logPath == null) {
							_logPath = session.getAiRoot().getPath()
									.resolve(PATH_CONVERSATIONS)
									.resolve(conversationId())
									.resolve(PATH_CONVERSATION_LOG);
							Files.createDirectories(_logPath.getParent());
						}
						String prefix = "";
						// Lines at DEBUG or finer get "[debug] ", ERROR gets "[error] ", and the
						// levels in between get no prefix.
						if (level.toInt() <= Level.DEBUG.toInt()) {
							prefix = "[debug] ";
						}
						else if (level.toInt() >= Level.ERROR.toInt()) {
							prefix = "[error] ";
						}
						// Opens in append mode for each line, so lines from earlier sessions of
						// the same conversation are kept; any stack trace follows its message
						// line.
						try (var fos = new FileOutputStream(_logPath.toFile(), true)) {
							var out = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
							out.write(prefix + str + "\n");
							out.flush();
							if (cause != null) {
								try (PrintStream ps = new PrintStream(fos)) {
									cause.printStackTrace(ps);
									ps.flush();
								}
							}
						}
					}
					catch (IOException ioe) {
						_logPathError = true;
						JavaConnector.LOGGER.error("Error writing to aichat conversation log " + _logPath, ioe);
					}
				}
			}
		};
	}


	/**
	 * Builds the prompt as lines joined with "\n": intro, local time truncated to minutes, user
	 * details, caller instructions verbatim, mode, then instructions chosen by access level.
	 */
	private static String _getSystemMessage(JavaConnector connector, UserSession session,
	                                        String instructions, SourceAiSettings aiSettings, boolean driveMode) {
		var msgLines = new ArrayList<String>();
		msgLines.add("You are a data analysis assistant embedded in Navo, a desktop application for exploring and reporting on tabular data. You help users understand their data, navigate the application, and interpret their analysis results.");
		msgLines.add("## Current Date");
		msgLines.add(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).toString());
		msgLines.add("");
		msgLines.add("## User");
		var accountInfo = session.getAccountRoot().getAccountInfo();
		// Shows the full name when both names are present, otherwise whichever one exists, and no
		// name line when neither does.
		if (accountInfo == null) {
			msgLines.add("- Not signed in");
		}
		else {
			var firstName = accountInfo.optString("firstName", null);
			var lastName = accountInfo.optString("lastName", null);
			if (firstName != null && lastName != null) {
				msgLines.add("- Name: " + firstName + " " + lastName);
			}
			else if (firstName != null) {
				msgLines.add("- First Name: " + firstName);
			}
			else if (lastName != null) {
				msgLines.add("- Last Name: " + lastName);
			}
			// Requires the account info to hold an organization object with a name; if it does
			// not, an exception propagates out of getContext.
			msgLines.add("- Organization: " + accountInfo.optJSONObject("organization").getString("name"));
		}
		msgLines.add("");
		msgLines.add(instructions);
		msgLines.add("## Mode");
		if (driveMode) {
			msgLines.add("You are in Drive mode. You may use tools to modify the current view and analysis.");
		}
		else {
			msgLines.add("You are in Assist mode. Tools that modify the view are disabled in this mode. When the user asks you to perform an action that would require modifying the view, tell them you cannot do it in Assist mode and suggest they switch to Drive mode using the mode selector in the chat input.");
			// This hint is added only with full data access, since source_query is registered only
			// then.
			if (aiSettings.allDataAccess()) {
				msgLines.add("Answering a question about the data is never a view change: if the user wants data that isn't in the current view, compute it with a read-only query (source_query takes its own filters) and show the result rather than refusing -- even when they phrase it in terms of the current view.");
			}
		}
		msgLines.add("");
		msgLines.add("## Instructions");
		// These lines name only tools that the same settings register in getContext and
		// _addSourceTools.
		if (aiSettings.metadataDataAccess()) {
			msgLines.add("Answer questions about the data and the current view.");
			msgLines.add("The `view_schema`/`view_data` tools describe what the current report's table actually shows and what can be switched, added, sorted, or filtered from here. The `source_info`/`source_field_description` tools describe the underlying data source's full field list, which may include fields not exposed in the current view. When the user asks what's available in this table/report or what can be added to it, prefer view_schema first — only use source_info when the question is genuinely about the data source as a whole.");
			if (aiSettings.allDataAccess()) {
				msgLines.add("The `source_query`/`source_profile`/`source_find_values` tools query the data source directly, independent of the current view -- use them for data questions rather than trying to read values off the view tools.");
				msgLines.add("A source_query filter (eq/in) that names a dimension value not actually present in the data does not error -- it silently matches zero records, which can look exactly like a real, low, or zero result. Before filtering a dimension to a specific value the user only described informally (a name, category, or other string you're inferring rather than quoting verbatim from a tool result) -- especially entity names like a company, person, or product -- call source_find_values first to confirm the value's exact spelling/form in the data, rather than guessing and querying immediately.");
			}
		}
		msgLines.add("For questions about how Navo works or what features are available, use the query_documentation tool. Present its response verbatim to the user without modification or added commentary.");
		msgLines.add("Keep answers concise.");
		return msgLines.stream().collect(Collectors.joining("\n"));
	}


	/**
	 * Registers a connector tool by taking both its specification and its executor from the same
	 * object.
	 */
	private static void _addTool(AiChatConversationContext context, AuroraAiChatTool auroraAiChatTool)
			throws AiChatException {
		context.addTool(auroraAiChatTool.specification(), auroraAiChatTool.executor());
	}

}
