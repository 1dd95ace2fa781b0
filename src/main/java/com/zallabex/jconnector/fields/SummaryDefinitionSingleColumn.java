/*
 * Abstract base for definitions that read one column name from the "column" key; getColumnName
 * returns null when that key is missing or empty.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public abstract class SummaryDefinitionSingleColumn extends SummaryDefinition {
	protected SummaryDefinitionSingleColumn(JSONObject json) {
		super(json);
	}
	
	public Name getColumnName() {
		String col = _json.optString("column");
		return (col == null || col.isEmpty()) ? null : new Name(col);
	}
}
