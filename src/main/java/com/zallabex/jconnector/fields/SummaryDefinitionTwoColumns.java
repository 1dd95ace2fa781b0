/*
 * Base for definitions naming two summaries under "summary1" and "summary2"; each getter throws
 * JSONException when its key is missing.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class SummaryDefinitionTwoColumns extends SummaryDefinition {
	protected SummaryDefinitionTwoColumns(JSONObject json) {
		super(json);
	}

	public Name getSummary1Name() {
		return new Name(_json.getString("summary1"));
	}
	
	public Name getSummary2Name() {
		return new Name(_json.getString("summary2"));
	}
}
