/*
 * Pairs a minimum and maximum date, merges two pairs into one covering both, and converts to and
 * from JSON with both ends written as YYYY/MM/DD text.
 */
package com.zallabex.analysis.source;

import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.util.BugError;

import org.json.JSONObject;

public class DateRange {
	public final DateValue min;
	public final DateValue max;
	
	public DateRange(DateValue min, DateValue max) {
		this.min = min;
		this.max = max;
	}
	
	/**
	 * Compares the ends as day counts from getDays2000 and keeps the smaller min and the larger
	 * max, e.g. days 10..20 united with 5..15 gives 5..20; a null other returns this unchanged.
	 */
	public DateRange union(DateRange other) {
		if (other == null) return this;
		
		var min = DateValue.fromDays2000(Math.min(this.min.getDays2000(), other.min.getDays2000()));
		var max = DateValue.fromDays2000(Math.max(this.max.getDays2000(), other.max.getDays2000()));
		return new DateRange(min, max);
	}
	
	/**
	 * Date errors raised while reading the min or max text are rethrown as BugError, so callers
	 * never handle the checked date exceptions.
	 */
	public static DateRange fromJson(JSONObject o) {
		try {
			var min = DateValue.fromString("YYYY/MM/DD", o.getString("min"));
			var max = DateValue.fromString("YYYY/MM/DD", o.getString("max"));

			return new DateRange(min, max);
		} catch (DateFormatError | DateParseError e) {
			throw new BugError("unreachable", e);
		}
	}

	public JSONObject toJson() {
		try {
			var result = new JSONObject()
				.put("min", min.toString("YYYY/MM/DD"))
				.put("max", max.toString("YYYY/MM/DD"));
			
			return result;
			
		} catch (DateFormatError e) {
			throw new BugError("unreachable");
		}
	}
}
