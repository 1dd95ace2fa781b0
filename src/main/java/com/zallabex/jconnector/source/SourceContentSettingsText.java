/*
 * Wraps text settings JSON tagged "text" and reads the encoding and delimiter from the same object
 * that toJson returns.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public class SourceContentSettingsText extends SourceContentSettings {
    protected SourceContentSettingsText(JSONObject json) {
        super(json);
    }

    static SourceContentSettingsText fromJson(JSONObject json) {
        return new SourceContentSettingsText(json);
    }

    static SourceContentSettingsText createText() {
        JSONObject json = new JSONObject()
                .put("type", "text");
        return new SourceContentSettingsText(json);
    }

    public String getEncoding() {
        // Both getters return an empty string when their key is absent, since optString is called
        // without a null default.
        return _json.optString("encoding");
    }

    public String getDelimiter() {
        return _json.optString("delimiter");
    }

    @Override
    JSONObject toJson() {
        return _json;
    }
}
