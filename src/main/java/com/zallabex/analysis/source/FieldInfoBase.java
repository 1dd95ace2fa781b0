/*
 * Holds the metadata common to dimension and calc fields and serialises it to JSON that the
 * subclasses' fromJson methods read back.
 */
package com.zallabex.analysis.source;

import com.zallabex.spectre.Name;

import java.util.Optional;

import org.json.JSONObject;

public abstract class FieldInfoBase {
	public final Name name;
	public final Optional<String> label;
	public final String type;
	public final Optional<String> format;
	public final Optional<String> description;
	
	public FieldInfoBase(
			Name name,
			Optional<String> label,
			String type,
			Optional<String> format,
			Optional<String> description) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.format = format;
		this.description = description;
	}
	
	/**
	 * name and type are always written; label, format and description appear only when present, so
	 * an empty Optional round-trips as an absent key.
	 */
	public JSONObject toJson() {
		var result = new JSONObject()
				.put("name", this.name.toString())
				.put("type", this.type);
		this.label.ifPresent(s -> {
			result.put("label", s);
		});
		this.format.ifPresent(s -> {
			result.put("format", s);
		});
		this.description.ifPresent(s -> {
			result.put("description", s);
		});
		return result;
	}
}
