/*
 * Base for connector entries built from a JSON object whose "data" field holds a nested JSON
 * document as a string. fromJson parses that string, copies its "type" onto the outer object and
 * picks a subclass by type. Only "platform-connector" is recognized, and any other type throws.
 * The outer object is kept as given and is what toJson hands back, so the copied type travels with
 * it.
 */
package com.zallabex.jconnector.providers;

import com.zallabex.jconnector.util.SafeBugError;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProviderEntry {
    protected JSONObject _json;

    protected ProviderEntry(JSONObject json) {
        this._json = json;
    }

    static ProviderEntry fromJson(JSONObject json) {
        // getString throws if "data" is absent or not a string, and the constructor throws if the
        // text is not a JSON object.
        var json2 = new JSONObject(json.getString("data"));
        var type = json2.getString("type");
        // This writes into the caller's object, not a copy.
        json.put("type", type);
        switch (type) {
        case "platform-connector":
            return ProviderEntryDiverPlatform.fromJson(json, json2);
        default:
            // ProviderInfo catches this and skips the entry.
            throw new SafeBugError("unexpected connector type " + type);
        }
    }

    JSONObject toJson() {
        // Returns the live object, so a caller's edits change the entry itself.
        return this._json;
    }

    public String getId() {
        return this._json.getString("id");
    }

    public String getOrganizationId() {
        return this._json.getString("organizationId");
    }

    public String getName() {
        return this._json.getString("name");
    }

    public boolean isAllowed(String email) {
        var dataStr = this._json.optString("data");
        if (dataStr == null) {
            return true;
        }
        // The nested JSON is parsed again on every call, not cached.
        var data = new JSONObject(dataStr);
        JSONArray allowed = data.optJSONArray("allowed");
        // Without an "allowed" list, every email is admitted.
        if (allowed == null) {
            return true;
        }
        for (var name : allowed.toList()) {
            if (name == null) {
                continue;
            }
            if (name.toString().equals("*")) {
                return true;
            }
            if (name.toString().equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }
}
