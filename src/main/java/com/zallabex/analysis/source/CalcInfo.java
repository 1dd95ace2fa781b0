/*
 * Describes a calc field with the shared name, label, type, format and description metadata, and
 * builds one from a JSON object; writing back to JSON is inherited from FieldInfoBase.
 */
package com.zallabex.analysis.source;

import com.zallabex.spectre.Name;

import java.util.Optional;

import org.json.JSONObject;

public class CalcInfo extends FieldInfoBase {
	
	public CalcInfo(
			Name name,
			Optional<String> label,
			String type,
			Optional<String> format) {
		// Leaves the description empty.
		this(name, label, type, format, Optional.empty());
	}
	
	public CalcInfo(
			Name name,
			Optional<String> label,
			String type,
			Optional<String> format,
			Optional<String> description) {
		super(name, label, type, format, description);
	}
	
	/**
	 * Only name and type are required; getString throws JSONException when either is missing,
	 * while an absent label, format or description becomes Optional.empty().
	 */
	public static CalcInfo fromJson(JSONObject o) {
		var name = new Name(o.getString("name"));
		String label = null;
		if (o.has("label")) {
			label = o.getString("label");
		}
		String type = o.getString("type");
		String format = null;
		if (o.has("format")) {
			format = o.getString("format");
		}
		String description = null;
		if (o.has("description")) {
			description = o.getString("description");
		}
		return new CalcInfo(name, Optional.ofNullable(label), type, Optional.ofNullable(format), Optional.ofNullable(description));
	}
	
}
