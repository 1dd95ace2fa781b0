/*
 * Sends a user feedback message as one JSON POST to the feedback service URL from the connector's
 * config. The body carries the app version, the message and the email when one is given. When
 * includeLogs is set, it also carries the text of app.log, connector.log and query.log from the
 * session's logs directory.
 */
package com.zallabex.jconnector.feedback;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.json.JSONObject;

public class FeedbackSender {
	public static boolean send(JavaConnector conn, UserSession userSession, String message, String email, boolean includeLogs) {
		JSONObject result = new JSONObject()
			.put("app.version", conn.getAppVersion())
			.put("message", message);
		if (email != null) {
			result.put("email", email);
		}
		if (includeLogs) {
			// Each log is read on its own, so an unreadable file is only warned about and left out
			// while the others are still sent.
			try {
				result.put("app.log", Files.readString(conn.getLogsPath(userSession).resolve("app.log")));
			} catch (IOException e) {
				JavaConnector.LOGGER.warn("Couldn't read app.log");
			}
			try {
				result.put("connector.log", Files.readString(conn.getLogsPath(userSession).resolve("connector.log")));
			} catch (IOException e) {
				JavaConnector.LOGGER.warn("Couldn't read connector.log");
			}
			try {
				result.put("query.log", Files.readString(conn.getLogsPath(userSession).resolve("query.log")));
			} catch (IOException e) {
				JavaConnector.LOGGER.warn("Couldn't read query.log");
			}
		}
		
		HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS).build();
		// URI.create throws IllegalArgumentException for a malformed configured URL, and that
		// exception is not caught here.
		HttpRequest request = HttpRequest.newBuilder(URI.create(conn.getConfig().getFeedbackService()))
				.setHeader("Content-Type", "application/json")
	            .POST(HttpRequest.BodyPublishers.ofString(result.toString()))
	            .build();
		try {
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
			// Only status 200 counts as success; any other code, such as 204, is logged with its
			// body and returns false.
			if (response.statusCode() == 200) {
				return true;
			}
	
			JavaConnector.LOGGER.error("Couldn't send feedback: {}: {}", response.statusCode(), response.body());
			return false;
		} catch (IOException | InterruptedException e) {
			JavaConnector.LOGGER.error("Couldn't send feedback", e);
			return false;
		}
	}

}
