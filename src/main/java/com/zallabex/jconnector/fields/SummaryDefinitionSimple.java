/*
 * Single-column definition of type "simple" that may carry a "summaryType" string, which
 * createSimple fills from its formula argument.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class SummaryDefinitionSimple extends SummaryDefinitionSingleColumn {
	protected SummaryDefinitionSimple(JSONObject json) {
		super(json);
	}
	
	public static SummaryDefinitionSimple fromJson(JSONObject json) {
		return new SummaryDefinitionSimple(json);
	}
	
	public static SummaryDefinitionSimple createSimple(Name columnName, String formula) {
		JSONObject json =  new JSONObject()
				.put("type", "simple")
				.put("column", columnName.toString());
		// A null formula leaves "summaryType" out, and getSummaryType then returns "".
		if (formula != null) {
			json.put("summaryType",  formula);
		}
		return new SummaryDefinitionSimple(json);
	}
	
	public String getSummaryType() {
		return _json.optString("summaryType");
	}
}
