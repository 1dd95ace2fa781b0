/*
 * Checks the session, preferences and home-content routes on the shared connector. The session
 * test saves a table with a skin and compares what peek-session and load-session give back. It
 * then closes the report and expects false in place of the table and source. The home test first
 * expects not-signed-in problems and an error for a bad hash, then signs in through the services
 * server and round-trips the content and an uploaded image. upload posts raw bytes because that
 * route takes no JSON body.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionRoutesTest
{
	@TempDir
	Path dir;

	@Test
	void theSessionKeepsItsTableUntilTheReportIsClosed() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String table = ReportRoutesTest.openTable(c, dir);
		JSONObject info = ((JSONObject) c.ok("/rpc/save-session", new JSONObject().put("tableFile", table).put("skin", "Navo")))
			.getJSONObject("sessionInfo");
		assertEquals("Navo", info.getString("skin"));
		assertNotEquals(info.getInt("savedReportTableHash"), info.getInt("sessionTableHash"));  // not saved as a report
		JSONObject peeked = c.ok("/rpc/peek-session", new JSONObject());
		// toMap compares the whole sessionInfo, so any member that peek-session adds or drops
		// fails the test.
		assertEquals(info.toMap(), peeked.getJSONObject("sessionInfo").toMap());

		JSONObject loaded = c.ok("/rpc/load-session", new JSONObject());
		assertTrue(loaded.getJSONObject("tableFile").toString().contains("Region"));
		assertEquals(info.getJSONObject("report").get("sourceId").toString(),
			loaded.getJSONObject("sourceInfo").get("id").toString());

		c.ok("/rpc/close-report", new JSONObject());
		loaded = c.ok("/rpc/load-session", new JSONObject());
		assertNull(loaded.getJSONObject("sessionInfo").opt("report"));
		// With no report open, load-session answers false for both tableFile and sourceInfo,
		// rather than null or an empty object.
		assertEquals(false, loaded.get("tableFile"));
		assertEquals(false, loaded.get("sourceInfo"));
	}

	@Test
	void preferencesKeepWhatIsSentAndSkipNegativeVersions() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		c.ok("/rpc/save-prefs", new JSONObject().put("language", "de").put("homePanelCollapsedVersion", 3)
			.put("favorites", new JSONArray().put("r1")));
		// The negative version is skipped, so the 3 saved earlier stays. This call also sends no
		// language or favorites, and those stay too, so save-prefs merges into what is stored.
		c.ok("/rpc/save-prefs", new JSONObject().put("homePanelCollapsedVersion", -1));
		JSONObject prefs = ((JSONObject) c.ok("/rpc/load-prefs", new JSONObject())).getJSONObject("preferences");
		assertEquals("de", prefs.getString("language"));
		assertEquals(3, prefs.getInt("homePanelCollapsedVersion"));
		assertEquals("r1", prefs.getJSONArray("favorites").getString(0));
	}

	@Test
	void homeContentAndAssetsWantAnImageAndASignedInAccount() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		assertEquals("not-signed-in", ((JSONObject) c.ok("/rpc/set-home-content",
			new JSONObject().put("homeContent", new JSONObject().put("title", "Hi")))).getString("problem"));
		// Plain text is refused as not-an-image even while signed out, so the image check comes
		// before the sign-in check; the png bytes pass it and reach the sign-in check.
		assertEquals("not-an-image", upload(c, "plain text".getBytes()).getJSONObject("ok").getString("problem"));
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
		assertEquals("not-signed-in", upload(c, png).getJSONObject("ok").getString("problem"));
		assertEquals("not-signed-in", ((JSONObject) c.ok("/rpc/get-home-asset",
			new JSONObject().put("sha256", "ab".repeat(32)))).getString("problem"));
		// A sha256 that is not hex answers an error rather than a problem.
		assertTrue(c.post("/rpc/get-home-asset", new JSONObject().put("sha256", "../x")).has("error"));

		// signed in (through the services stand-in) the content and image go to the organization
		String email = "home" + System.nanoTime() + "@example.com";
		c.signIn(email);
		try {
			JSONObject account = ((JSONObject) c.ok("/rpc/set-home-content",
				new JSONObject().put("homeContent", new JSONObject().put("title", "Hi")))).getJSONObject("accountInfo");
			assertEquals("Hi", account.getJSONObject("organization").getJSONObject("homeContent").getString("title"));
			String sha256 = upload(c, png).getJSONObject("ok").getString("sha256");
			JSONObject asset = c.ok("/rpc/get-home-asset", new JSONObject().put("sha256", sha256));
			assertEquals("image/png", asset.getString("contentType"));
			assertArrayEquals(png, Base64.getDecoder().decode(asset.getString("data")));
		} finally {
			// Signing out in finally keeps later tests on the shared connector from running signed
			// in.
			c.ok("/rpc/sign-out", new JSONObject());
		}
	}

	/** upload-home-asset takes the image bytes as the request body. */
	static JSONObject upload(RunningConnector c, byte[] bytes) throws Exception
	{
		// Sends the bytes as the body with only the token header. It parses the body whatever the
		// status, so callers read ok or error themselves.
		HttpResponse<String> r = HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + c.port + "/rpc/upload-home-asset"))
				.header("X-sectoken", c.token).POST(HttpRequest.BodyPublishers.ofByteArray(bytes)).build(),
			HttpResponse.BodyHandlers.ofString());
		return new JSONObject(r.body());
	}
}
