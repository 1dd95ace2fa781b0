/*
 * Accepts batches of client-side log events and usage records posted by the browser and writes
 * each into the session's logs, with the client's own timestamp prepended. Event entries are
 * routed by their numeric level, to the session log for debug and info and to the event log for
 * errors. Usage entries are forwarded to the usage log. The request needs a CSRF check, and no
 * response body is returned.
 */
package com.zallabex.forma2.rpc;

import com.zallabex.forma2.AccessRequirement;
import com.zallabex.forma2.FormaException;
import com.zallabex.forma2.FormaRpc;
import com.zallabex.forma2.FormaSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RpcClientLog extends FormaRpc {
	public static final String PATH = "/rpc/client-log";
	
	/**
	 * Level codes the client sends in each event entry's logLevel; any other value aborts the
	 * request.
	 */
	private static final int DEBUG_LEVEL = 1;
	private static final int INFO_LEVEL = 2;
	private static final int ERROR_LEVEL = 3;
	
	public RpcClientLog(FormaSession session) {
		super(session);
	}
	
	@Override protected boolean skipCsrfTest() { return false; }
	@Override protected AccessRequirement getAccessRequirement() { return getSession().getPublicAccess(); }
	
	@Override protected JSONObject process(JSONObject request)
	{
		// Both arrays are required because getJSONArray throws when a key is missing; events are
		// logged first, so a missing usageEntries fails only after every event has been written.
		JSONArray eventEntries = request.getJSONArray("eventEntries");
		for (int k = 0; k < eventEntries.length(); k++) {
			JSONObject entry = eventEntries.getJSONObject(k);
			String time = entry.getString("time");
			int logLevel = entry.getInt("logLevel");
			String tag = entry.optString("tag");
			String message = entry.getString("message");
			String details = entry.optString("details");
			
			// Tags the message with the client time, e.g. time "10:05:01" and message "save
			// failed" give "[client 10:05:01] save failed".
			String detailsWithTag = "[client " + time + "] " + message;
			// Only debug output carries the entry's tag; info and error drop it.
			if (logLevel == DEBUG_LEVEL) {
				getSession().getSessionLog().debug(tag, detailsWithTag, details);
			} else if (logLevel == INFO_LEVEL) {
				getSession().getSessionLog().info(detailsWithTag, details);
			} else if (logLevel == ERROR_LEVEL) {
				new FormaException(detailsWithTag).addDebug(details);
				Map<String, String> tags = new HashMap<String, String>();
				tags.put("client-error", "true");
				tags.put("client-time", time);
				getSession().getEventLog().error(detailsWithTag, details);
			} else {
				// Entries before the unknown level stay logged, and entries after it are skipped.
				throw new FormaException.InternalError("log level " + logLevel);
			}
		}
		
		JSONArray usageEntries = request.getJSONArray("usageEntries");
		for (int k = 0; k < usageEntries.length(); k++) {
			JSONObject entry = usageEntries.getJSONObject(k);
			String time = entry.getString("time");
			String action = entry.optString("action");
			String itemType = entry.optString("itemType");
			String itemId = entry.optString("itemId");
			String itemName = entry.optString("itemName");
			String details = entry.optString("details");
			if (details != null) {
				details = "[client " + time + "] " + details;
			}
			// Absent optional fields arrive as empty strings from optString.
			getSession().getUsageLog().log(itemType, itemId, itemName, action, details);
		}

		return null;
	}
}
