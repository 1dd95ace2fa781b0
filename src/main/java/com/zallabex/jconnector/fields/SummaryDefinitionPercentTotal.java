/*
 * Single-column definition of type "percent-total". createPercentTotal stores the column name as a
 * string under "column", and fromJson wraps existing JSON without checking its type.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class SummaryDefinitionPercentTotal extends SummaryDefinitionSingleColumn {
	protected SummaryDefinitionPercentTotal(JSONObject json) {
		super(json);
	}
	
	public static SummaryDefinitionPercentTotal fromJson(JSONObject json) {
		return new SummaryDefinitionPercentTotal(json);
	}
	
	public static SummaryDefinitionPercentTotal createPercentTotal(Name colName) {
		JSONObject json = new JSONObject()
				.put("type", "percent-total")
				.put("column", colName.toString());
		return new SummaryDefinitionPercentTotal(json);
	}
}
