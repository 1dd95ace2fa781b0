/*
 * Answers periodic keepalive polls by passing on server messages queued for the session and
 * reporting whether the server has terminated it. Both paths map to the same handler, and the
 * request body is never read.
 */
package com.zallabex.forma2.rpc;

import com.zallabex.diveline.dlConnection;
import com.zallabex.forma2.AccessRequirement;
import com.zallabex.forma2.FormaRpc;
import com.zallabex.forma2.FormaSession;
import com.zallabex.libclient.client_message;
import com.zallabex.libclient.client_term_message;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RpcKeepalive extends FormaRpc {
	public static final String PATH = "/rpc/keepalive";
	public static final String PATH2 = "/req/keepalive";
	
	public RpcKeepalive(FormaSession session) {
		super(session);
	}
	
	@Override protected AccessRequirement getAccessRequirement() { return getSession().getPublicAccess(); }

	/**
	 * Ignores any posted body and supplies no request JSON.
	 */
	@Override protected JSONObject getPostData(HttpServletRequest request) {
		return null;
	}
	
	/**
	 * Only the message details are sent to the client.
	 */
	private JSONObject messageToJson(client_message message) {
		JSONObject obj = new JSONObject();
		obj.put("details", message.getDetails());
		return obj;
	}
	
	@Override protected JSONObject process(JSONObject request)
	{
		JSONObject response = new JSONObject();
		
		dlConnection conn = getSession().getSessionConnection();
		// With no session connection, the reply is an empty object.
		if (conn != null) {
			// Draining the queue delivers each message at most once across polls.
			List<client_message> messages = conn.getAndClearMessages();
			// The messages key is omitted when nothing is queued.
			if (!messages.isEmpty()) {
				JSONArray messagesData = new JSONArray();
				for (client_message message : messages) {
					messagesData.put(messageToJson(message));
				}
				response.put("messages", messagesData);
			}
			
			client_term_message term = conn.getTerminatedMessage();
			// A termination closes the session and is reported alongside any messages drained in
			// this same poll.
			if (term != null) {
				getSession().close("Terminated by server");
				response.put("terminated_message", messageToJson(term));
			}
		}
		
		return response;
	}
}
