/*
 * Carries the metadata of one data source and converts it to and from JSON. fromJson requires
 * path, dimensions and calcs, parses each dimension and calc with their own fromJson, and fills
 * defaults for absent keys. toJson writes the same keys back but leaves out values equal to those
 * defaults, so a round trip restores them. Dates use the YYYY/MM/DD pattern in both directions,
 * and date errors surface as BugError.
 */
package com.zallabex.analysis.source;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableQuickviews;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Metadata about a data Source.
 * 
 * It consists of:
 * <ul>
 *   <li>{@link #path}: the Source path.</li>
 *   <li>{@link #dimensions}: the dimensions of the Source, with optional 
 *     {@link DateRange}s.</li> 
 *   <li>{@link #calcs}: the calcs of this Source.</li>
 *   <li>{@link #currentDate}: The current date set on this Source.</li>
 *   <li>{@link #timeDimension}: The Name of the field designating the timeDimension, or empty if not set.</li>
 *   <li>{@link #calendars}: The calendars available in this Source.</li>
 *   <li>{@link #defaultCalendar}: The default calendar for this Source.</li> 
 * </ul>
 *
 */
public class SourceInfo {
	public final String path;
	public final List<DimensionInfo> dimensions;
	public final List<CalcInfo> calcs; 
	public final Optional<DateValue> currentDate;
	public final Optional<Name> timeDimension;
	public final List<Name> calendars;
	public final Name defaultCalendar;
	/**
	 * Null when the row count is unknown; fromJson leaves it null when the key is absent, and
	 * toJson then omits it.
	 */
	public final Long rowCount;
	public final Optional<TableConfig> tableConfig;
	public final Optional<TableQuickviews> tableQuickviews;
	public final Optional<String> aiDataAccess;
	public final Optional<String> description;
	
	public SourceInfo(
			String path,
			List<DimensionInfo> dimensions,
			List<CalcInfo> calcs,
			Optional<DateValue> currentDate,
			Optional<Name> timeDimension,
			List<Name> calendars,
			Name defaultCalendar,
			Optional<TableConfig> tableConfig,
			Optional<TableQuickviews> tableQuickviews,
			Long rowCount,
			Optional<String> aiDataAccess,
			Optional<String> description) {
		this.path = path;
		// Collections.unmodifiableList gives read-only views: holders of this object cannot change
		// the lists, but changes made through the passed-in lists still show through, and a null
		// list throws NullPointerException.
		this.dimensions = Collections.unmodifiableList(dimensions);
		this.calcs = Collections.unmodifiableList(calcs);
		this.currentDate = currentDate;
		this.timeDimension = timeDimension;
		this.calendars = Collections.unmodifiableList(calendars);
		this.defaultCalendar = defaultCalendar;
		this.tableConfig = tableConfig;
		this.tableQuickviews = tableQuickviews;
		this.rowCount = rowCount;
		this.aiDataAccess = aiDataAccess;
		this.description = description;
	}
	
	public static SourceInfo fromJson(JSONObject o) {
		var path = o.getString("path");
		
		// getJSONArray throws JSONException when dimensions or calcs is missing, so both keys are
		// required even when empty.
		var dimensionsJson = o.getJSONArray("dimensions");
		var dimensions = new ArrayList<DimensionInfo>();
		for (int i = 0; i < dimensionsJson.length(); i++) {
			var dimJson = dimensionsJson.getJSONObject(i);
			dimensions.add(DimensionInfo.fromJson(dimJson));
		}
		
		var calcsJson = o.getJSONArray("calcs");
		var calcs = new ArrayList<CalcInfo>();
		for (int i = 0; i < calcsJson.length(); i++) {
			var calcJson = calcsJson.getJSONObject(i);
			calcs.add(CalcInfo.fromJson(calcJson));
		}
		
		DateValue currentDate = null;
		if (o.has("currentDate")) {
			try {
				currentDate = DateValue.fromString("YYYY/MM/DD", o.getString("currentDate"));
			} catch (DateFormatError | DateParseError e) {
				throw new BugError("unreachable", e);
			}
		}
		
		Name timeDimension = null;
		if (o.has("timeDimension")) {
			timeDimension = new Name(o.getString("timeDimension"));
		}
		
		// An absent calendars key yields the single calendar Standard, the same value toJson
		// leaves out.
		var calendars = new ArrayList<Name>();
		if (o.has("calendars")) {
			var calendarsJson = o.getJSONArray("calendars");
			for (int i = 0; i < calendarsJson.length(); i++) {
				calendars.add(new Name(calendarsJson.getString(i)));
			}
		} else {
			calendars.add(new Name("Standard"));
		}
		Name defaultCalendar;
		if (o.has("defaultCalendar")) {
			defaultCalendar = new Name(o.getString("defaultCalendar"));
		} else {
			// Without defaultCalendar the first listed calendar becomes the default, which toJson
			// relies on to omit the key.
			defaultCalendar = calendars.get(0);
		}
		
		TableConfig tableConfig = null;
		if (o.has("tableConfig")) {
			var tableConfigJson = o.getJSONObject("tableConfig");
			// The stored JSON is turned into an SDLTag and attached to the grammar's TableConfig
			// type; tableQuickviews is read the same way below.
			tableConfig = TableConfig.attach(SDLTag.fromJson(tableConfigJson));
		}
		
		TableQuickviews tableQuickviews = null;
		if (o.has("tableQuickviews")) {
			var tableQuickviewsJson = o.getJSONObject("tableQuickviews");
			tableQuickviews = TableQuickviews.attach(SDLTag.fromJson(tableQuickviewsJson));
		}
		
		Long rowCount = null;
		if (o.has("rowCount")) {
			rowCount = o.getLong("rowCount");
		}

		Optional<String> aiDataAccess = o.has("aiDataAccess") ? Optional.of(o.getString("aiDataAccess")) : Optional.empty();
		
		Optional<String> description = o.has("description") ? Optional.of(o.getString("description")) : Optional.empty();
		
		return new SourceInfo(path, dimensions, calcs, Optional.ofNullable(currentDate), Optional.ofNullable(timeDimension), calendars, defaultCalendar, Optional.ofNullable(tableConfig), Optional.ofNullable(tableQuickviews), rowCount, aiDataAccess, description);
	}
	
	public JSONObject toJson(boolean includeQuotedSDL) {
		// dimensions and calcs are always written, as lists of each field's toJson object, even
		// when empty.
		var result = new JSONObject()
				.put("path", path)
				.put("dimensions", dimensions.stream().map(DimensionInfo::toJson).collect(Collectors.toList()))
				.put("calcs", calcs.stream().map(CalcInfo::toJson).collect(Collectors.toList()));
		
		this.currentDate.ifPresent(cd -> {
			try {
				result.put("currentDate", cd.toString("YYYY/MM/DD"));
			} catch (DateFormatError e) {
				throw new BugError(e);
			}
		});
		
		this.timeDimension.ifPresent(td -> result.put("timeDimension", td.toString()));
		
		// With includeQuotedSDL the SDL goes in as its JSON form, which is what fromJson reads
		// with getJSONObject; otherwise it is written as the SDL text from toString(true).
		tableConfig.ifPresent(tc -> result.put("tableConfig", includeQuotedSDL ? tc.getSdl().toJson(true)
																				: tc.getSdl().toString(true)));
		
		tableQuickviews.ifPresent(tq -> result.put("tableQuickviews", includeQuotedSDL ? tq.getSdl().toJson(true)
																				: tq.getSdl().toString(true)));
		
		// calendars is written unless it is exactly one entry matching Standard, e.g. [Standard]
		// is omitted and fromJson restores it, while [Standard, X] is written.
		if ((calendars.size() != 1) || (!calendars.get(0).matches("Standard"))) {
			result.put("calendars", calendars.stream().map(cal -> cal.toString()).toList());
		}
		
		// defaultCalendar is written only when it differs from the first calendar, the value
		// fromJson falls back to; with calendars [A, B] and default B it is written, while with
		// default A it is not.
		if (!defaultCalendar.equals(calendars.get(0))) {
			result.put("defaultCalendar", defaultCalendar.toString());
		}
		
		if (rowCount != null) {
			result.put("rowCount", rowCount);
		}
		
		// aiDataAccess and description are written only when present, since fromJson treats them
		// as optional.
		aiDataAccess.ifPresent(o -> result.put("aiDataAccess", o));
			
		description.ifPresent(o -> result.put("description", o));
		
		return result;
	}
}
