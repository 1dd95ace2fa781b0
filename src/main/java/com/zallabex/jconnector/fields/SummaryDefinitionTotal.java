/*
 * Single-column definition of type "total". createTotal builds the JSON from a column name, and
 * Summary.isCustom treats this type as not custom.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class SummaryDefinitionTotal extends SummaryDefinitionSingleColumn {
	protected SummaryDefinitionTotal(JSONObject json) {
		super(json);
	}
	
	public static SummaryDefinitionTotal fromJson(JSONObject json) {
		return new SummaryDefinitionTotal(json);
	}
	
	public static SummaryDefinitionTotal createTotal(Name colName) {
		JSONObject json = new JSONObject()
				.put("type", "total")
				.put("column", colName.toString());
		return new SummaryDefinitionTotal(json);
	}
}
