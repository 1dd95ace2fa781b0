/*
 * Abstract base for summary definitions stored as JSON, with fromJson choosing the concrete
 * subclass from the "type" key.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.jconnector.util.SafeBugError;

import org.json.JSONObject;

public abstract class SummaryDefinition {
	protected JSONObject _json;

	protected SummaryDefinition(JSONObject json) {
		_json = json;
	}

	public static SummaryDefinition fromJson(JSONObject json) {
		// A missing "type" throws JSONException here. "sum" and "difference" both map to
		// SummaryDefinitionSumDiff, which tells them apart with isSum, and any other unlisted type
		// throws SafeBugError.
		String type = json.getString("type");
		if (type.equals("simple")) {
			return SummaryDefinitionSimple.fromJson(json);
		}
		else if (type.equals("total")) {
			return SummaryDefinitionTotal.fromJson(json);
		}
		else if (type.equals("percent-total")) {
			return SummaryDefinitionPercentTotal.fromJson(json);
		}
		else if (type.equals("count")) {
			return SummaryDefinitionCount.fromJson(json);
		}
		else if (type.equals("difference")) {
			return SummaryDefinitionSumDiff.fromJson(json);
		}
		else if (type.equals("sum")) {
			return SummaryDefinitionSumDiff.fromJson(json);
		}
		else if (type.equals("average")) {
			return SummaryDefinitionAverage.fromJson(json);
		}
		else if (type.equals("ratio")) {
			return SummaryDefinitionRatio.fromJson(json);
		}
		else {
			throw new SafeBugError("unexpected summary type " + type);
		}
	}
	
	public String getType() {
		// Returns "" when no type is stored, unlike fromJson, which requires one.
		return _json.optString("type"); 
	}
	
	public JSONObject toJson() {
		return _json;
	}
}
