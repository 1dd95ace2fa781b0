/*
 * Single-column definition of type "average". createAverage builds the JSON from a column name,
 * and fromJson wraps existing JSON without checking its type.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class SummaryDefinitionAverage extends SummaryDefinitionSingleColumn {
	protected SummaryDefinitionAverage(JSONObject json) {
		super(json);
	}

	public static SummaryDefinitionAverage fromJson(JSONObject json) {
		return new SummaryDefinitionAverage(json);
	}

	public static SummaryDefinitionAverage createAverage(Name colName) {
		JSONObject json = new JSONObject()
			.put("type", "average")
			.put("column", colName.toString());
		return new SummaryDefinitionAverage(json);
	}
}
