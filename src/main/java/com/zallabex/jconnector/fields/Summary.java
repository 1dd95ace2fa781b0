/*
 * Wraps a JSON object with a "name" and a nested "definition". getDefinition rebuilds a typed
 * SummaryDefinition on each call, so an unknown type fails there with SafeBugError.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class Summary {
	private JSONObject _json;
	
	private Summary(JSONObject json) {
		_json = json;
	}
	
	public static Summary fromJson(JSONObject json) {
		return new Summary(json);
	}
	
	public static Summary create(Name name, SummaryDefinition defn) {
		JSONObject json = new JSONObject()
			.put("name",  name.toString())
			.put("definition", defn.toJson());
		return new Summary(json);
	}
	
	public Name getName() {
		return new Name(_json.getString("name"));
	}
	
	public SummaryDefinition getDefinition() {
		return SummaryDefinition.fromJson(_json.getJSONObject("definition"));
	}
	
	public boolean isCustom() {
		String type = getDefinition().getType();
		// Any type other than simple and total counts as custom, so "ratio" or "sum" gives true.
		return !type.equals("simple") && !type.equals("total");
	}
	
	public JSONObject toJson() {
		return _json;
	}
}
