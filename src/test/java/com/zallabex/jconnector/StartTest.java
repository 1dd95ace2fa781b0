/*
 * Checks that the started connector answers init and that routes demand its exact token.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void startPrintsPortAndTokenAndInitAnswers() throws Exception
	{
		RunningConnector c = RunningConnector.get();
		JSONObject init = c.post("/rpc/init", new JSONObject()).getJSONObject("ok");
		assertTrue(init.getJSONObject("strings").length() > 0);
		assertTrue(init.has("licenseInfo"));
		// Nobody is signed in here, so accountInfo is false.
		assertEquals(false, init.get("accountInfo"));
	}

	@Test
	void routesRefuseAWrongOrMissingToken() throws Exception
	{
		RunningConnector c = RunningConnector.get();
		c.post("/rpc/init", new JSONObject());
		// A missing token and the right token with one character added are both refused with 403.
		assertEquals(403, c.post("/rpc/get-sources", new JSONObject(), null).statusCode());
		assertEquals(403, c.post("/rpc/get-sources", new JSONObject(), c.token + "x").statusCode());
		assertEquals(200, c.post("/rpc/get-sources", new JSONObject(), c.token).statusCode());
	}
}
