/*
 * Covers sharing, proxy accounts, chat, feedback and usage logging on the shared connector and the
 * services server. The sharing test signs bob in and out to get his account id, then signs ann in
 * under the same fresh domain. Ann shares a table and changes its options, and proxies into bob
 * with clearLocal so the report is fetched and previewed as a non-owner; she then unshares it. The
 * second test checks a streamed chat answer, feedback and its length limit, and the usage record
 * written to the data dir.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SharingRoutesTest
{
	@TempDir
	Path dir;

	@Test
	void aReportIsSharedListedOpenedByAnotherAccountAndUnshared() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// A fresh domain for each run keeps these accounts apart from other tests' sign-ins, so
		// the shared-report counts below see only this report.
		String domain = "share" + System.nanoTime() + ".example.com";
		// Bob signs in only to get an account id, then signs out so that ann becomes the active
		// account.
		String bob = c.signIn("bob@" + domain).getJSONObject("accountInfo").getString("id");
		c.ok("/rpc/sign-out", new JSONObject());
		JSONObject ann = c.signIn("ann@" + domain).getJSONObject("accountInfo");
		try {
			// The table opened here is the one that share-report publishes.
			ReportRoutesTest.openTable(c, dir);
			JSONObject shared = c.ok("/rpc/share-report", new JSONObject().put("name", "Shared sales").put("description", "by region")
				.put("sharingOptions", new JSONObject().put("organization", true)));
			String id = shared.getJSONObject("sessionInfo").getJSONObject("report").getString("id");
			// the shared copy of the source is rebuilt from its local source
			assertEquals(true, ((JSONObject) c.ok("/rpc/refresh-shared-local-source", new JSONObject())).getBoolean("refreshed"));

			JSONArray reports = ((JSONObject) c.ok("/rpc/get-shared-reports", new JSONObject())).getJSONArray("reports");
			assertEquals(1, reports.length());
			assertEquals("Shared sales", reports.getJSONObject(0).getJSONObject("report").getString("name"));
			// Ann sees her own report with accessType owner.
			assertEquals("owner", reports.getJSONObject(0).getString("accessType"));
			c.ok("/rpc/set-shared-report-options", new JSONObject().put("reportId", id)
				.put("sharingOptions", new JSONObject().put("organization", false)));
			assertEquals(false, ((JSONObject) c.ok("/rpc/get-shared-report-options", new JSONObject().put("reportId", id)))
				.getJSONObject("sharingOptions").getBoolean("organization"));

			// bob (proxied into, so with his own data) downloads and opens what ann shared
			c.ok("/rpc/open-proxy-account", new JSONObject().put("organizationId", ann.getJSONObject("organization").getString("id"))
				.put("targetAccountId", bob).put("clearLocal", true));
			JSONObject opened = c.ok("/rpc/get-shared-report", new JSONObject().put("reportId", id));
			assertEquals(false, opened.getJSONObject("sessionInfo").getJSONObject("report").getBoolean("owned"));
			assertEquals("cbase", opened.getJSONObject("sourceInfo").getJSONObject("content").getString("type"));
			JSONObject preview = c.ok("/rpc/get-source-preview", new JSONObject().put("sourceId", opened.getJSONObject("sourceInfo").get("id")));
			// The preview's first column is Region from the CSV that openTable wrote.
			assertEquals(List.of("East", "West"), preview.getJSONArray("columns").getJSONObject(0).getJSONArray("cells").toList());
			c.ok("/rpc/exit-proxy-account", new JSONObject());

			// Back as ann, unshare-report takes no id and answers with a source whose content type
			// is text again.
			JSONObject unshared = c.ok("/rpc/unshare-report", new JSONObject());
			assertEquals("text", unshared.getJSONObject("sourceInfo").getJSONObject("content").getString("type"));
			assertEquals(0, ((JSONObject) c.ok("/rpc/get-shared-reports", new JSONObject())).getJSONArray("reports").length());
		} finally {
			c.signOut();
		}
	}

	@Test
	void chatFeedbackAndUsageReachTheServicesAndTheUsageRecord() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// Uses the three-argument post because the chat answer is a stream of data: lines, not one
		// JSON object.
		HttpResponse<String> answer = c.post("/rpc/chat-post-message", new JSONObject().put("message", "How do I share?"), c.token);
		assertEquals(200, answer.statusCode());
		assertTrue(answer.body().contains("\"message_end\""), answer.body());
		// The first data: line carries the conversation_id; substring(6) drops the prefix and its
		// space.
		String conversation = new JSONObject(answer.body().lines().filter(l -> l.startsWith("data: ")).findFirst().get().substring(6))
			.getString("conversation_id");
		JSONArray messages = ((JSONObject) c.ok("/rpc/chat-get-messages", new JSONObject().put("conversationId", conversation)))
			.getJSONArray("messages");
		assertEquals("How do I share?", messages.getJSONObject(0).getString("query"));
		// The services server answers by putting You asked: in front of the query.
		assertEquals("You asked: How do I share?", messages.getJSONObject(0).getString("answer"));

		String note = "Feedback " + System.nanoTime();
		assertEquals(true, c.ok("/rpc/feedback", new JSONObject().put("message", note).put("email", "me@example.com")));
		assertTrue(RunningConnector.get(RunningConnector.servicesUrl() + "feedback").body().contains(note));
		// A message of 4001 characters is refused with an error.
		assertTrue(c.post("/rpc/feedback", new JSONObject().put("message", "x".repeat(4001))).has("error"));

		String feature = "feature.test" + System.nanoTime();
		// Two increments of the same feature make its value 2 in the usage record.
		c.ok("/rpc/feature-used", new JSONObject().put("feature", feature).put("increment", true));
		c.ok("/rpc/feature-used", new JSONObject().put("feature", feature).put("increment", true));
		c.ok("/rpc/client-error", new JSONObject().put("error", new JSONObject().put("name", "TypeError").put("message", note)));
		String usage;
		// Usage records are files named session-* under logs/usage; the one holding this run's
		// feature name is read. IOException is rethrown unchecked because the map lambda cannot
		// throw a checked exception.
		try (Stream<Path> files = Files.list(c.dataDir.resolve("logs").resolve("usage"))) {
			usage = files.filter(f -> f.getFileName().toString().startsWith("session-")).map(f -> {
				try { return Files.readString(f); } catch (java.io.IOException e) { throw new RuntimeException(e); }
			}).filter(s -> s.contains(feature)).findFirst().orElseThrow();
		}
		JSONObject record = new JSONObject(usage);
		assertEquals(2, record.getJSONObject("values").getInt(feature));
		// The client error is kept under error.client together with its message.
		assertTrue(record.getJSONObject("arrays").getJSONArray("error.client").toString().contains(note));
	}
}
