/*
 * The account service of the services stand-in (see Main): sign-in by a code "mailed" to the
 * address (kept in the outbox, GET /outbox, and printed to stderr), accounts, their organizations,
 * organization images, proxying and user look-ups, as account.ServiceRpc's callers send them. An
 * account's organization is the domain of its address; any account may proxy into the other
 * accounts of its organization. No reply ever carries a licence.
 */
package stubs.services;

import com.zallabex.jconnector.account.HomeAssetCache;
import com.zallabex.jconnector.util.TimeUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Accounts {
    private String _diveline;
    private String _platformUrl;
    private final Map<String, JSONObject> _accounts = new LinkedHashMap<>();
    private final Map<String, String> _idsByEmail = new HashMap<>();
    private final Map<String, JSONObject> _organizations = new HashMap<>();
    private final Map<String, Map<String, byte[]>> _assets = new HashMap<>();
    private final Map<String, String> _tokens = new HashMap<>();
    private final Map<String, String> _codes = new HashMap<>();
    private final JSONArray _outbox = new JSONArray();

    Accounts(String diveline, String platformUrl) {
        platform(diveline, platformUrl);
    }

    synchronized void platform(String diveline, String platformUrl) {
        _diveline = diveline;
        _platformUrl = platformUrl;
    }

    synchronized JSONArray outbox() {
        return _outbox.copy();
    }

    /** The answer to one account-service call, or null for an unknown op. */
    synchronized JSONObject rpc(String op, JSONObject req) {
        switch (op) {
            case "auth-start": {
                String email = req.optString("email").trim().toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                    throw new Main.Refusal("email-failed");
                }
                String code = Main.randomDigits(6);
                _codes.put(email, code);
                _outbox.put(new JSONObject().put("to", email).put("subject", "Sign-in code").put("code", code));
                System.err.println("sign-in code for " + email + ": " + code);
                return Main.ok(new JSONObject());
            }
            case "auth-confirm": {
                String email = req.optString("email").trim().toLowerCase();
                String code = _codes.get(email);
                if (code == null || !code.equals(req.optString("code").trim())) {
                    throw new Main.Refusal("confirmation-failed");
                }
                _codes.remove(email);
                return signedIn(account(email));
            }
            case "account-get": {
                JSONObject account = auth(req);
                return Main.ok(new JSONObject().put("account", view(account)).put("connectorInfo", connectorInfo(account)));
            }
            case "account-set": {
                JSONObject account = auth(req);
                JSONObject options = options(req);
                for (String key : options.keySet()) {
                    if (key.equals("id") || key.equals("email") || key.startsWith("organization")) {
                        continue;
                    }
                    Main.set(account, key, options.opt(key));
                }
                return Main.ok(new JSONObject().put("account", view(account)));
            }
            case "organization-set": {
                JSONObject account = auth(req);
                Main.set(organization(account), "homeContent", options(req).opt("homeContent"));
                return Main.ok(new JSONObject().put("account", view(account)));
            }
            case "organization-asset-put": {
                JSONObject account = auth(req);
                byte[] data = Base64.getDecoder().decode(req.getString("data"));
                String sha256 = HomeAssetCache.sha256Of(data);
                _assets.computeIfAbsent(organizationId(account), k -> new HashMap<>()).put(sha256, data);
                return Main.ok(new JSONObject().put("sha256", sha256));
            }
            case "organization-asset-get": {
                JSONObject account = auth(req);
                byte[] data = _assets.getOrDefault(organizationId(account), Map.of()).get(req.optString("sha256"));
                if (data == null) {
                    throw new Main.Refusal("not-found");
                }
                return Main.ok(new JSONObject().put("data", Base64.getEncoder().encodeToString(data)));
            }
            case "organization-get":
                return Main.ok(new JSONObject().put("accounts", members(auth(req), true)));
            case "get-proxy-accounts":
                return Main.ok(new JSONObject().put("accounts", members(auth(req), false)));
            case "proxy-start": {
                JSONObject account = auth(req);
                JSONObject target = _accounts.get(req.optString("targetAccountId"));
                if (target == null || target == account || !organizationId(target).equals(organizationId(account))) {
                    throw new Main.Refusal("access-denied");
                }
                return signedIn(target);
            }
            case "users-get": {
                auth(req);
                JSONArray users = new JSONArray();
                JSONArray ids = req.getJSONArray("ids");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject account = _accounts.get(ids.optString(i));
                    if (account != null) {
                        users.put(summary(account));
                    }
                }
                return Main.ok(new JSONObject().put("users", users));
            }
            default:
                return null;
        }
    }

    /** The account that accountId and accessToken name together; refused otherwise. */
    synchronized JSONObject auth(JSONObject req) {
        String id = _tokens.get(req.optString("accessToken"));
        if (id == null || !id.equals(req.optString("accountId"))) {
            throw new Main.Refusal("access-denied");
        }
        return _accounts.get(id);
    }

    synchronized String organizationId(JSONObject account) {
        return account.getString("organizationId");
    }

    private static JSONObject options(JSONObject req) {
        JSONObject options = req.optJSONObject("options");
        return options != null ? options : new JSONObject();
    }

    private JSONObject signedIn(JSONObject account) {
        String token = Main.randomToken();
        _tokens.put(token, account.getString("id"));
        return Main.ok(new JSONObject()
            .put("account", view(account))
            .put("connectorInfo", connectorInfo(account))
            .put("accessToken", token));
    }

    private JSONObject account(String email) {
        String id = _idsByEmail.get(email);
        if (id != null) {
            return _accounts.get(id);
        }
        String domain = email.substring(email.indexOf('@') + 1);
        String organizationId = "org-" + domain.replaceAll("[^A-Za-z0-9_-]", "_");
        _organizations.computeIfAbsent(organizationId, k -> new JSONObject().put("id", k).put("name", domain));
        JSONObject account = new JSONObject()
            .put("id", Main.randomId("acct-"))
            .put("email", email)
            .put("name", email.substring(0, email.indexOf('@')))
            .put("organizationId", organizationId)
            .put("createdTime", TimeUtil.nowStringISO());
        _accounts.put(account.getString("id"), account);
        _idsByEmail.put(email, account.getString("id"));
        return account;
    }

    private JSONObject organization(JSONObject account) {
        return _organizations.get(organizationId(account));
    }

    /** The account as the connector keeps it: its fields and its organization. */
    private JSONObject view(JSONObject account) {
        return account.copy().put("organization", organization(account).copy());
    }

    private static JSONObject summary(JSONObject account) {
        return new JSONObject()
            .put("id", account.getString("id"))
            .put("email", account.getString("email"))
            .put("name", account.optString("name"))
            .put("organizationId", account.getString("organizationId"));
    }

    private List<JSONObject> members(JSONObject account, boolean withSelf) {
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject other : _accounts.values()) {
            if (organizationId(other).equals(organizationId(account)) && (withSelf || other != account)) {
                members.add(summary(other));
            }
        }
        return members;
    }

    /** The platform connector entry, for the Diver connector of --platform-url; none without one. */
    private JSONObject connectorInfo(JSONObject account) {
        if (_platformUrl == null) {
            return new JSONObject().put("connectors", new JSONArray());
        }
        JSONObject data = new JSONObject()
            .put("type", "platform-connector")
            .put("diveline", _diveline)
            .put("url", _platformUrl);
        return new JSONObject().put("connectors", new JSONArray().put(new JSONObject()
            .put("id", "platform")
            .put("organizationId", organizationId(account))
            .put("name", "Platform (stand-in)")
            .put("data", data.toString())));
    }
}
