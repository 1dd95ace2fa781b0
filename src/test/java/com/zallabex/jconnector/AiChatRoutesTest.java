/*
 * Drives the AI chat routes of a running connector end to end. Each test signs in as a new
 * account, opens a three-row CSV source, starts an empty conversation, and then posts user
 * messages. It polls ai-chat-continue with the returned tracker id until the key it needs arrives.
 * The model echoes what it is given, as "You said: …" or, after a tool, "The tool returned: …", so
 * the tests compare exact text. The helpers build on one another: next fetches one update, until
 * merges updates, finish and reply read the last message, and clientTask finds the task the
 * response waits on.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The AI chat routes against the model of the services stand-in (its reply rule: stubs.services.Chat). */
class AiChatRoutesTest
{
	/**
	 * A fresh directory for each test, holding the fruit.csv that the source reads.
	 */
	@TempDir
	Path dir;

	/**
	 * Set by signedInWithSource; the tests read its id and resend its contentSettings,
	 * tableSettings and fields when changing its AI access.
	 */
	JSONObject source;
	/**
	 * Table text for the source, with Fruit as a dimension and Count as a column; it is compiled
	 * and restored as the view.
	 */
	String table;

	/** Signs in (the model wants the account's headers) and opens a small CSV source. */
	RunningConnector signedInWithSource() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// nanoTime keeps each test's email distinct, so no conversations carry over from another
		// test's account.
		String email = "ai" + System.nanoTime() + "@example.com";
		c.signIn(email);
		// Apple appears twice (3 and 4) and Pear once (5), so summing Count by Fruit gives Apple
		// 7, which the source_query check looks for.
		source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("fruit.csv"), "Fruit,Count\nApple,3\nPear,5\nApple,4\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		table = AnalysisRoutesTest.table(source, "", "Fruit", "    column \"Count\"\n");
		// Starting a new conversation leaves it empty, so ai-chat-open later finds exactly the two
		// messages of one exchange.
		c.ok("/rpc/ai-chat-new-conversation", new JSONObject());
		return c;
	}

	@AfterEach
	void signOut() throws Exception
	{
		// Signs out of the same shared connector after each test, so the next test's sign-in
		// starts from no session.
		RunningConnector.get().ok("/rpc/sign-out", new JSONObject());
	}

	static JSONObject message(RunningConnector c, String text) throws Exception
	{
		// The returned tracker already holds the user's own message as its first entry; its id is
		// what the poll routes take.
		return c.<JSONObject>ok("/rpc/ai-chat-user-message",
			new JSONObject().put("text", text).put("state", "")).getJSONObject("tracker");
	}

	static JSONObject next(RunningConnector c, String trackerId) throws Exception
	{
		// optJSONObject gives null when a poll brings no update, and callers skip those polls.
		return c.<JSONObject>ok("/rpc/ai-chat-continue", new JSONObject().put("trackerId", trackerId)).optJSONObject("update");
	}

	/** Polls ai-chat-continue until an update has the key; returns the updates merged (later keys win). */
	static JSONObject until(RunningConnector c, String trackerId, String key) throws Exception
	{
		JSONObject merged = new JSONObject();
		// At most 20 polls, stopping as soon as the key has appeared; if it never appears, the
		// assertion below fails and shows what did arrive.
		for (int i = 0; i < 20 && !merged.has(key); i++) {
			JSONObject update = next(c, trackerId);
			if (update != null)
				for (String k : update.keySet())
					merged.put(k, update.get(k));
		}
		assertTrue(merged.has(key), "no " + key + " in " + merged);
		return merged;
	}

	/** The last message of the response, once finished (streamed parts may be merged into it). */
	static JSONObject finish(RunningConnector c, String trackerId) throws Exception
	{
		// The whole messages array of the latest update that carried one, since put replaces
		// rather than appends.
		JSONArray messages = until(c, trackerId, "responseFinished").getJSONArray("messages");
		return messages.getJSONObject(messages.length() - 1);
	}

	static String reply(RunningConnector c, String trackerId) throws Exception
	{
		return finish(c, trackerId).getString("text");
	}

	/** The client task that the response waits on, as the client-task routes name it. */
	static JSONObject clientTask(RunningConnector c, String trackerId) throws Exception
	{
		// Only five polls; the first update that lists toolsAwaitingClientTasks decides the task.
		for (int i = 0; i < 5; i++) {
			JSONObject update = next(c, trackerId);
			JSONObject tasks = update != null ? update.optJSONObject("toolsAwaitingClientTasks") : null;
			if (tasks != null) {
				// With one pending task, its request id is the only key; the caller adds a
				// response or an error to the returned object.
				String requestId = tasks.keySet().iterator().next();
				return new JSONObject().put("trackerId", trackerId).put("requestId", requestId)
					.put("taskId", tasks.getJSONObject(requestId).getString("id"));
			}
		}
		throw new AssertionError("no client task");
	}

	@Test
	void aMessageIsAnsweredAndItsConversationIsListedRenamedLoadedAndDeleted() throws Exception
	{
		RunningConnector c = signedInWithSource();
		JSONObject tracker = message(c, "hello there");
		assertEquals("hello there", tracker.getJSONArray("messages").getJSONObject(0).getString("text"));
		// the answer, then the title the model gives the conversation
		JSONObject answered = until(c, tracker.getString("id"), "conversationSummary");
		// The summary starts with the echoed title request, because the model answers that request
		// with the same echo rule.
		assertEquals("You said: hello there", answered.getJSONArray("messages").getJSONObject(0).getString("text"));
		assertTrue(answered.getString("conversationSummary").startsWith("You said: Generate a title"));

		JSONObject open = c.<JSONObject>ok("/rpc/ai-chat-open", new JSONObject()).getJSONObject("tracker");
		// One user message plus one answer.
		assertEquals(2, open.getJSONArray("messages").length());
		assertTrue(open.getBoolean("responseFinished"));
		String id = open.getJSONObject("conversation").getString("id");

		// The new summary contains a newline; the listing below expects it back as "Fruit counts",
		// with a space in its place.
		c.ok("/rpc/ai-chat-rename-conversation", new JSONObject().put("conversationId", id).put("summary", "Fruit\ncounts"));
		JSONArray listed = c.<JSONObject>ok("/rpc/ai-chat-get-conversations", new JSONObject()).getJSONArray("conversations");
		// If no listed conversation has this id, entry stays null and the getString below throws.
		JSONObject entry = null;
		for (int i = 0; i < listed.length(); i++)
			if (listed.getJSONObject(i).getString("id").equals(id))
				entry = listed.getJSONObject(i);
		assertEquals("Fruit counts", entry.getString("summary"));

		// Switching to a new conversation first means the load below has to bring the old one
		// back.
		c.ok("/rpc/ai-chat-new-conversation", new JSONObject());
		JSONObject loaded = c.<JSONObject>ok("/rpc/ai-chat-load-conversation", new JSONObject().put("conversationId", id))
			.getJSONObject("tracker");
		assertEquals("Fruit counts", loaded.getJSONObject("conversation").getString("summary"));
		// Index 0 is the user's message, index 1 the model's answer.
		assertEquals("You said: hello there", loaded.getJSONArray("messages").getJSONObject(1).getString("text"));

		// Each conversation is kept in its own folder under the data directory; deleting the
		// conversation removes the whole folder.
		Path kept = c.dataDir.resolve("state/ai/conversations").resolve(id);
		assertTrue(Files.exists(kept.resolve("conversation.json")));
		c.ok("/rpc/ai-chat-delete-conversation", new JSONObject().put("conversationId", id));
		assertFalse(Files.exists(kept));
		assertFalse(c.<JSONObject>ok("/rpc/ai-chat-get-conversations", new JSONObject()).toString().contains(id));
		// post, unlike ok, returns the answer as it is; an id that climbs out of the conversations
		// folder is answered with an error.
		assertTrue(c.post("/rpc/ai-chat-load-conversation", new JSONObject().put("conversationId", "../x")).has("error"));
	}

	@Test
	void aMessageWithNoReportOpenIsAnswered() throws Exception
	{
		RunningConnector c = signedInWithSource();
		// Even with the report closed, the message still gets its plain echo.
		c.ok("/rpc/close-report", new JSONObject());
		assertEquals("You said: hello", reply(c, message(c, "hello").getString("id")));
	}

	@Test
	void toolCallsReadTheSourceAndTheRestoredView() throws Exception
	{
		RunningConnector c = signedInWithSource();
		// updateLastCompileData keeps this compile as the analysis that view_schema reads.
		c.ok("/rpc/analysis-compile", new JSONObject().put("table", table).put("updateLastCompileData", true));
		JSONObject restored = c.ok("/rpc/ai-chat-restore-view-state", new JSONObject().put("reportId", "_unsaved")
			.put("sourceId", source.getJSONObject("id")).put("tableFile", table));
		assertEquals(source.getJSONObject("id").getString("id"),
			restored.getJSONObject("sessionInfo").getJSONObject("report").getJSONObject("sourceId").getString("id"));

		// the message carries the view it was asked in; view_schema reads the compiled analysis
		JSONObject tracker = message(c, "view_schema please");
		JSONObject data = tracker.getJSONArray("messages").getJSONObject(0).getJSONObject("data");
		assertEquals("_unsaved", data.getString("reportId"));
		assertTrue(data.getString("tableFile").contains("dimension \"Fruit\""), data.toString());
		String schema = reply(c, tracker.getString("id"));
		assertTrue(schema.contains("\"inView\": true") && schema.contains("\"data\": 2"), schema);

		// source_info runs the source tool on the diveassist stand-in
		String info = reply(c, message(c, "what does source_info say").getString("id"));
		assertTrue(info.startsWith("The tool returned: ### fruit.csv\n- Dimensions (1):\n  - Fruit\n"), info);

		// with the source's AI access at "all", source_query reads its rows
		c.ok("/rpc/set-source-info", SourceRoutesTest.byId(source).put("contentSettings", source.getJSONObject("contentSettings"))
			.put("tableSettings", source.getJSONObject("tableSettings")).put("fields", source.getJSONObject("fields"))
			.put("aiSettings", new JSONObject().put("dataAccess", "all")));
		// Summing Count by Fruit gives Apple 3 + 4 = 7.
		String rows = reply(c, message(c, "source_query {\"queries\": [{\"rows\": [\"Fruit\"], \"measures\": [{\"agg\": \"sum\", \"of\": \"Count\"}]}]}").getString("id"));
		assertTrue(rows.contains("Apple") && rows.contains("7"), rows);

		// query_documentation asks the chat service's documentation chat
		assertEquals("The tool returned: You asked: query_documentation on filters",
			reply(c, message(c, "query_documentation on filters").getString("id")));
	}

	@Test
	void clientTasksAreAnsweredFailedOrInterrupted() throws Exception
	{
		RunningConnector c = signedInWithSource();
		// The sort tool runs on the client side, so each of the three messages below waits on a
		// client task.
		String sort = "view_sort_column {\"col\": 1, \"direction\": \"desc\"}";

		String trackerId = message(c, sort).getString("id");
		// An empty response completes the task, and the tool's result is the sort description
		// echoed back.
		c.ok("/rpc/ai-chat-client-task-response", clientTask(c, trackerId).put("response", new JSONObject()));
		assertEquals("The tool returned: Sorted by col 1 desc", reply(c, trackerId));

		trackerId = message(c, sort).getString("id");
		// The error text reaches the model prefixed with "ERROR: ".
		c.ok("/rpc/ai-chat-client-task-error", clientTask(c, trackerId).put("error", "no such column"));
		assertEquals("The tool returned: ERROR: no such column", reply(c, trackerId));

		trackerId = message(c, sort).getString("id");
		// Waiting for the pending task first means the interrupt lands while the response is
		// blocked on the client.
		clientTask(c, trackerId);
		c.ok("/rpc/ai-chat-interrupt", new JSONObject().put("trackerId", trackerId));
		assertTrue(finish(c, trackerId).getBoolean("interrupted"));
	}
}
