/*
 * Exercises the connector's account routes on the shared running connector from SourceRoutesTest.
 * It covers code sign-in, reading and changing account data, organization listing and proxying,
 * and group editing. Every test signs in with an address made unique by System.nanoTime, so
 * accounts and organizations from other tests never collide. Each test is signed out afterwards.
 * ok yields a route's result, and post yields the raw answer, used where an error object is
 * expected.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AccountRoutesTest
{
	/**
	 * Signing out after every test, even a failing one, means the next test starts with no
	 * account.
	 */
	@AfterEach
	void signOut() throws Exception
	{
		SourceRoutesTest.connector().signOut();
	}

	@Test
	void signInWithAMailedCodeGivesTheAccountButNoLicence() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String email = "ann" + System.nanoTime() + "@example.com";
		// An address that cannot be mailed is reported as a problem inside a normal result, not as
		// an error.
		assertEquals("email-failed", ((JSONObject) c.ok("/rpc/auth-start", new JSONObject().put("email", "no address")))
			.getString("problem"));
		// A valid address starts the code sign-in. The wrong code "x" below is then refused as a
		// problem.
		c.ok("/rpc/auth-start", new JSONObject().put("email", email));
		assertEquals("confirmation-failed", ((JSONObject) c.ok("/rpc/auth-confirm",
			new JSONObject().put("email", email).put("code", "x"))).getString("problem"));

		// A freshly created account starts without a licence, both in the sign-in answer and in a
		// later sync.
		JSONObject signedIn = c.signIn(email);
		assertEquals(email, signedIn.getJSONObject("accountInfo").getString("email"));
		assertEquals("no-license", signedIn.getJSONObject("licenseInfo").getString("status"));
		JSONObject synced = c.ok("/rpc/sync-account", new JSONObject());
		assertEquals(email, synced.getJSONObject("accountInfo").getString("email"));
		assertEquals("no-license", synced.getJSONObject("licenseInfo").getString("status"));

		// Name and preferences go inside options. The answer already holds the new name, and a
		// later sync shows both the name and the skin.
		JSONObject set = c.ok("/rpc/set-account", new JSONObject()
			.put("options", new JSONObject().put("name", "Ann B").put("preferences", new JSONObject().put("skin", "Dark"))));
		assertEquals("Ann B", set.getJSONObject("accountInfo").getString("name"));
		synced = c.ok("/rpc/sync-account", new JSONObject());
		assertEquals("Ann B", synced.getJSONObject("accountInfo").getString("name"));
		assertEquals("Dark", synced.getJSONObject("preferences").getString("skin"));

		// After sign-out, sync gives false for accountInfo, and a change to the account is refused
		// with an error.
		assertEquals(true, c.ok("/rpc/sign-out", new JSONObject()));
		assertEquals(false, ((JSONObject) c.ok("/rpc/sync-account", new JSONObject())).get("accountInfo"));
		assertTrue(c.post("/rpc/set-account", new JSONObject().put("options", new JSONObject())).has("error"));
	}

	@Test
	void anOrganizationsAccountsAreListedLookedUpAndProxied() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// Both addresses share this fresh domain, so the organization they sign into has exactly
		// these two members.
		String domain = "org" + System.nanoTime() + ".example.com";
		String bob = c.signIn("bob@" + domain).getJSONObject("accountInfo").getString("id");
		c.ok("/rpc/sign-out", new JSONObject());
		JSONObject ann = c.signIn("ann@" + domain).getJSONObject("accountInfo");

		JSONArray members = ((JSONObject) c.ok("/rpc/get-organization-accounts", new JSONObject())).getJSONArray("accounts");
		assertEquals(2, members.length());
		// The signed-in account is left out of the proxyable list, leaving only bob.
		JSONArray proxyable = ((JSONObject) c.ok("/rpc/get-proxyable-accounts", new JSONObject())).getJSONArray("accounts");
		assertEquals(1, proxyable.length());
		assertEquals(bob, proxyable.getJSONObject(0).getString("id"));
		// The unknown id "nobody" is skipped rather than failing the call, leaving one user.
		JSONArray users = ((JSONObject) c.ok("/rpc/get-users", new JSONObject()
			.put("ids", new JSONArray().put(bob).put("nobody")))).getJSONArray("users");
		assertEquals(1, users.length());
		assertEquals("bob@" + domain, users.getJSONObject(0).getString("email"));

		assertEquals(false, c.ok("/rpc/get-proxy-mode", new JSONObject()));
		// Proxying needs the organization id from ann's account and the target id. Sync then
		// reports bob until exit-proxy-account restores ann.
		JSONObject proxied = c.ok("/rpc/open-proxy-account", new JSONObject().put("organizationId",
			ann.getJSONObject("organization").getString("id")).put("targetAccountId", bob).put("clearLocal", false));
		assertEquals(bob, proxied.getJSONObject("accountInfo").getString("id"));
		assertEquals(true, c.ok("/rpc/get-proxy-mode", new JSONObject()));
		assertEquals(bob, ((JSONObject) c.ok("/rpc/sync-account", new JSONObject())).getJSONObject("accountInfo").getString("id"));
		assertEquals(true, c.ok("/rpc/exit-proxy-account", new JSONObject()));
		assertEquals(false, c.ok("/rpc/get-proxy-mode", new JSONObject()));
		assertEquals(ann.getString("id"),
			((JSONObject) c.ok("/rpc/sync-account", new JSONObject())).getJSONObject("accountInfo").getString("id"));
	}

	@Test
	void groupsAreCreatedReadEditedAndDeleted() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String domain = "grp" + System.nanoTime() + ".example.com";
		String ann = c.signIn("ann@" + domain).getJSONObject("accountInfo").getString("id");
		// The new group's id is the handle for every later call.
		String id = ((JSONObject) c.ok("/rpc/create-group", new JSONObject().put("name", "Sales"))).getString("id");
		JSONArray groups = ((JSONObject) c.ok("/rpc/get-groups", new JSONObject())).getJSONArray("groups");
		assertEquals(1, groups.length());
		assertEquals("Sales", groups.getJSONObject(0).getString("name"));

		// Members may be account ids or outside e-mail addresses, and the two are kept in separate
		// lists.
		c.ok("/rpc/edit-group", new JSONObject().put("id", id).put("name", "Sales EU")
			.put("users", new JSONArray().put(ann)).put("emails", new JSONArray().put("eve@elsewhere.com")));
		JSONObject group = ((JSONObject) c.ok("/rpc/get-group", new JSONObject().put("id", id))).getJSONObject("group");
		assertEquals("Sales EU", group.getString("name"));
		assertEquals(ann, group.getJSONArray("users").getString(0));
		assertEquals("eve@elsewhere.com", group.getJSONArray("emails").getString(0));

		assertEquals(true, c.ok("/rpc/delete-group", new JSONObject().put("id", id)));
		assertEquals(0, ((JSONObject) c.ok("/rpc/get-groups", new JSONObject())).getJSONArray("groups").length());
		// Asking for a deleted id gives an error, not an empty group.
		assertTrue(c.post("/rpc/get-group", new JSONObject().put("id", id)).has("error"));
	}
}
