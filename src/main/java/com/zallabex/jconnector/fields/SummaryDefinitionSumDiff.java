/*
 * Two-column definition shared by "sum" and "difference". isSum is true only for "sum" and throws
 * JSONException if the type is missing.
 */
package com.zallabex.jconnector.fields;

import org.json.JSONObject;

public class SummaryDefinitionSumDiff extends SummaryDefinitionTwoColumns {
	protected SummaryDefinitionSumDiff(JSONObject json) {
		super(json);
	}
	
	public static SummaryDefinitionSumDiff fromJson(JSONObject json) {
		return new SummaryDefinitionSumDiff(json);
	}
		
	public boolean isSum() {
		String type = _json.getString("type");
		return type.equals("sum");
	}
}
