/*
 * Single-column definition of type "count" that can only be built from existing JSON.
 */
package com.zallabex.jconnector.fields;

import org.json.JSONObject;

public class SummaryDefinitionCount extends SummaryDefinitionSingleColumn {
	protected SummaryDefinitionCount(JSONObject json) {
		super(json);
	}
	
	public static SummaryDefinitionCount fromJson(JSONObject json) {
		return new SummaryDefinitionCount(json);
	}
}
