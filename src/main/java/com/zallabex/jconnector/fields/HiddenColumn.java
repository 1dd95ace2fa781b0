/*
 * Wraps a JSON object whose "name" key holds the column's name; getName builds a new Name on each
 * call and throws JSONException when the key is missing.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class HiddenColumn {
	private JSONObject _json;
	
	private HiddenColumn(JSONObject json) {
		_json = json;
	}
	
	public static HiddenColumn fromJson(JSONObject json) {
		return new HiddenColumn(json);
	}
	
	public static HiddenColumn create(Name name) {
		JSONObject json = new JSONObject()
			.put("name",  name.toString());
		return new HiddenColumn(json);
	}
	
	public Name getName() {
		return new Name(_json.getString("name"));
	}
	
	public JSONObject toJson() {
		return _json;
	}
}
