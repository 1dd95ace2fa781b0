/*
 * Two-column definition of type "ratio", built only from existing JSON whose names are read from
 * summary1 and summary2.
 */
package com.zallabex.jconnector.fields;

import org.json.JSONObject;

public class SummaryDefinitionRatio extends SummaryDefinitionTwoColumns {
	protected SummaryDefinitionRatio(JSONObject json) {
		super(json);
	}

	public static SummaryDefinitionRatio fromJson(JSONObject json) {
		return new SummaryDefinitionRatio(json);
	}
}
