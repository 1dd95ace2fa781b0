/*
 * Loads optional JSON settings from a file and answers service-endpoint and license-key lookups.
 * Any key the file lacks falls back to a built-in default. A missing file gives an empty object,
 * so every getter then returns its default. The file is read once, in the constructor.
 */
package com.zallabex.jconnector;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;

public class AppConfig
{
	public static final String DEFAULT_ACCOUNT_SERVICE = "https://accounts.example/navo/account/";
	public static final String DEFAULT_SHARING_SERVICE = "https://accounts.example/navo/sharing/";
	public static final String DEFAULT_CHAT_SERVICE = "https://accounts.example/navo/chat/";
	public static final String DEFAULT_FEEDBACK_SERVICE = "https://feedback.example/navo/feedback";
	
	private Path _path;
	private JSONObject _config;
	
	public AppConfig(Path path)
		throws IOException
	{
		_path = path;
		// A missing file is not an error; only an existing file that cannot be read or parsed
		// makes construction fail.
		if (Files.exists(_path))
			_config = new JSONObject(Files.readString(_path));
		else
			_config = new JSONObject();
	}
	
	public String getAccountService()
	{
		return _ensureTrailingSlash(_config.optString("accountService", DEFAULT_ACCOUNT_SERVICE));
	}
	
	public String getSharingService()
	{
		return _ensureTrailingSlash(_config.optString("sharingService", DEFAULT_SHARING_SERVICE));
	}
	
	public String getChatService()
	{
		return _ensureTrailingSlash(_config.optString("chatService", DEFAULT_CHAT_SERVICE));
	}
	
	/**
	 * The feedback endpoint itself, used as it is (no trailing slash is added).
	 */
	public String getFeedbackService()
	{
		return _config.optString("feedbackService", DEFAULT_FEEDBACK_SERVICE);
	}
	
	public String getLicenseKeyPath()
	{
		// With no default given, a missing key yields an empty string rather than null.
		return _config.optString("licenseKeyPath");
	}
	
	private static String _ensureTrailingSlash(String url)
	{
		if (!url.endsWith("/"))
			return url + "/";
		else
			return url;
	}
}
