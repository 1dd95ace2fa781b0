/*
 * A platform connector entry that holds the parsed inner data object beside the outer JSON kept by
 * the base class. diveline and url are required, and getString throws when either is missing.
 * catalog and schema are optional and come back as an empty string when absent.
 */
package com.zallabex.jconnector.providers;

import org.json.JSONObject;

public class ProviderEntryDiverPlatform extends ProviderEntry {
    private JSONObject _data;

    protected ProviderEntryDiverPlatform(JSONObject json, JSONObject data) {
        super(json);
        this._data = data;
    }

    public static ProviderEntryDiverPlatform fromJson(JSONObject json, JSONObject data) {
        return new ProviderEntryDiverPlatform(json, data);
    }

    public String getDiveLine() {
        return this._data.getString("diveline");
    }

    public String getURL() {
        return this._data.getString("url");
    }

    public String getCatalog() {
        return this._data.optString("catalog");
    }

    public String getSchema() {
        return this._data.optString("schema");
    }
}
