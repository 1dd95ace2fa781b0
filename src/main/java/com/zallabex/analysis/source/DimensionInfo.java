/*
 * Describes a dimension field: the shared field metadata plus an optional date range and
 * unique-value count, both null when unknown. Instances are immutable; withDateRange and
 * withUniqueValueCount return copies, and fromJson and toJson carry the two extra values under
 * dateRange and uniqueValueCount only when they are set.
 */
package com.zallabex.analysis.source;

import com.zallabex.spectre.Name;

import java.util.Optional;

import org.json.JSONObject;

public class DimensionInfo extends FieldInfoBase {
			
	public final DateRange dateRange;
	public final Long uniqueValueCount;
	
	/**
	 * The only constructor that sets dateRange and uniqueValueCount; the public constructors leave
	 * both null.
	 */
	private DimensionInfo(
			Name name,
			Optional<String> label,
			String type,
			Optional<String> format,
			Optional<String> description,
			DateRange dateRange,
			Long uniqueValueCount) {
		super(name, label, type, format, description);
		this.dateRange = dateRange;
		this.uniqueValueCount = uniqueValueCount;
	}
	
	public DimensionInfo(
			Name name,
			Optional<String> label,
			String type,
			Optional<String> format) {
		this(name, label, type, format, Optional.empty(), null, null);
	}
	
	public DimensionInfo(
			Name name,
			Optional<String> label,
			String type,
			Optional<String> format,
			Optional<String> description
			) {
		this(name, label, type, format, description, null, null);
	}
	
	/**
	 * Missing optional keys stay null or empty, so a JSON object without dateRange yields a
	 * dimension whose dateRange is null.
	 */
	public static DimensionInfo fromJson(JSONObject o) {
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
		DateRange dateRange = null;
		if (o.has("dateRange")) {
			dateRange = DateRange.fromJson(o.getJSONObject("dateRange"));
		}
		Long uniqueValueCount = null;
		if (o.has("uniqueValueCount")) {
			uniqueValueCount = o.getLong("uniqueValueCount");
		}
		return new DimensionInfo(name, Optional.ofNullable(label), type, Optional.ofNullable(format), Optional.ofNullable(description), dateRange, uniqueValueCount);
	}
	
	public DimensionInfo withDateRange(DateRange dateRange) {
		return new DimensionInfo(name, label, type, format, description, dateRange, uniqueValueCount);
	}
	
	/**
	 * The primitive argument is boxed, so a count set through this method is never null.
	 */
	public DimensionInfo withUniqueValueCount(long uniqueValueCount) {
		return new DimensionInfo(name, label, type, format, description, dateRange, uniqueValueCount);
	}
	
	@Override
	public JSONObject toJson() {
		var result = super.toJson();
		// Null extras are skipped rather than written, matching the has checks in fromJson.
		if (dateRange != null) {
			result.put("dateRange", dateRange.toJson());
		}
		if (uniqueValueCount != null) {
			result.put("uniqueValueCount", uniqueValueCount);
		}
		return result;
	}
}
