/*
 * Wraps one dimension entry as JSON that holds a name, an optional format and an optional
 * definition. create stores the name in its string form and getName rebuilds a Name from that
 * string, so the JSON is the only state.
 */
package com.zallabex.jconnector.source;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class SourceDimension {
    private JSONObject _json;

    private SourceDimension(JSONObject json) {
        _json = json;
    }

    static SourceDimension fromJson(JSONObject json) {
        return new SourceDimension(json);
    }

    public static SourceDimension create(Name name) {
        JSONObject json = new JSONObject()
            .put("name", name.toString());
        return new SourceDimension(json);
    }

    public Name getName() {
        // Throws a JSONException when the entry has no "name".
        return new Name(_json.getString("name"));
    }

    public String getFormat() {
        return _json.optString("format");
    }

    public SourceDimensionDefinition getDefinition() {
        // Returns null when there is no "definition" object or when its type is not recognised.
        return SourceDimensionDefinition.fromJson(_json.optJSONObject("definition"));
    }

    // ================================================================
    // Internal
    // ================================================================

    JSONObject toJson() {
        return _json;
    }

}
