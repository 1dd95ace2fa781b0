package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AiChatRoutesTest
{
	@TempDir
	Path dir;

	/** The connector, signed in (the model stand-in wants an account) with a small CSV source open. */
	static RunningConnector signedInWithSource(Path dir) throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String email = "ai" + System.nanoTime() + "@example.com";
		c.ok("/rpc/auth-start", new JSONObject().put("email", email));
		JSONArray outbox = new JSONArray(HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(URI.create(RunningConnector.servicesUrl() + "outbox")).build(),
			HttpResponse.BodyHandlers.ofString()).body());
		String code = outbox.getJSONObject(outbox.length() - 1).getString("code");
		c.ok("/rpc/auth-confirm", new JSONObject().put("email", email).put("code", code));
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("fruit.csv"),
			"Fruit,Count\nApple,3\nPear,5\nApple,4\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		return c;
	}

	@AfterEach
	void signOut() throws Exception
	{
		RunningConnector.get().ok("/rpc/sign-out", new JSONObject());
	}

	/** Polls ai-chat-continue until the response finishes; returns the merged updates. */
	static JSONArray finish(RunningConnector c, String trackerId) throws Exception
	{
		JSONArray updates = new JSONArray();
		for (int i = 0; i < 20; i++) {
			JSONObject ok = c.ok("/rpc/ai-chat-continue", new JSONObject().put("trackerId", trackerId));
			if (ok.has("update")) {
				updates.put(ok.getJSONObject("update"));
				if (ok.getJSONObject("update").optBoolean("responseFinished"))
					return updates;
			}
		}
		throw new AssertionError("no finished response: " + updates);
	}

	@Test
	void aUserMessageGetsTheModelsReplyStreamed() throws Exception
	{
		RunningConnector c = signedInWithSource(dir);
		c.ok("/rpc/ai-chat-new-conversation", new JSONObject());
		JSONObject tracker = c.<JSONObject>ok("/rpc/ai-chat-user-message",
			new JSONObject().put("text", "hello there").put("state", "")).getJSONObject("tracker");
		System.out.println(tracker.toString(2));
		JSONArray updates = finish(c, tracker.getString("id"));
		System.out.println(updates.toString());
	}
}
