/*
 * Turns a dimension's "definition" JSON into a typed object that can produce a spectre expression;
 * only the "date-rollup" type is recognised.
 */
package com.zallabex.jconnector.source;

import com.zallabex.spectre.expression.Expression;

import org.json.JSONObject;

public abstract class SourceDimensionDefinition {
    protected JSONObject _json;

    protected SourceDimensionDefinition(JSONObject json) {
        _json = json;
    }

    static SourceDimensionDefinition fromJson(JSONObject json) {
        // Null input, a missing type or any other type value all yield null, which
        // SourceFields.update treats as a plain column dimension.
        if ( json != null ) {
            String type = json.optString("type");
            if ( type != null ) {
                if ( type.equals("date-rollup") ) {
                    return SourceDimensionDefinitionDateRollup.fromJson(json);
                }
            }
        }
        return null;
    }

    abstract Expression getExpression(String format);

    // ====
    // internal
    // ===
    JSONObject toJson() {
        return _json;
    }
}
