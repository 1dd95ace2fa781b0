/*
 * Ends the caller's session with an idle-timeout reason when the client reports that it has been
 * idle too long.
 */
package com.zallabex.forma2.rpc;

import com.zallabex.forma2.AccessRequirement;
import com.zallabex.forma2.FormaRpc;
import com.zallabex.forma2.FormaSession;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class RpcIdleTimeout extends FormaRpc {
	public static final String PATH = "/rpc/idle-timeout";
	
	public RpcIdleTimeout(FormaSession session) {
		super(session);
	}
	
	@Override protected AccessRequirement getAccessRequirement() { return getSession().getPublicAccess(); }

	/**
	 * Closes the session as soon as post data is requested and returns null, so no request JSON is
	 * parsed.
	 */
	@Override protected JSONObject getPostData(HttpServletRequest request) {
		getSession().close("Timed out (idle for too long)");
		return null;
	}
}
