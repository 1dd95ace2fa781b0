/*
 * Wraps a parsed factory JSON document and serves typed lookups of measures, dimensions, views,
 * data sets, calendars, time ranges and runtime parameters from it. The constructor checks the
 * version. It then reads the optional measure and dimension metadata files through a DiveAssist
 * dive and merges their rows into the JSON itself, with file values taking precedence. Each lookup
 * family builds an unmodifiable name map and an ordered name list from the JSON on first use,
 * under the object's monitor. The refresh methods compare a metadata file's modification time with
 * the last read time, reapply the file, and null out the matching map so the next lookup rebuilds
 * it from the updated JSON.
 */
package com.zallabex.factory;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.diveline.dlConnection;
import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlException_NotFound;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.DiveGrammar.AllCbaseColumns;
import com.zallabex.spectre.grammars.DiveGrammar.DetailWindow;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.DiveGrammar.TextInput;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backed by a {@code .factory} file.
 */
public class FactoryDatabase {
	
	/**
	 * Base location that metadata file paths and the metadata dive location are joined onto.
	 */
	private final ProjectUrl _factoryUrl;
	/**
	 * Rewritten in place by metadata application, which replaces each category's measures or
	 * dimensions array; every getter and cache builder reads this object.
	 */
	private final JSONObject _json;
	/**
	 * Wall-clock time at which the measure and dimension metadata files were last read; each stays
	 * null if that file property is absent, and the refresh helper then reports no change.
	 */
	private Date _readMeasureMetadataAt = null;
	private Date _readDimensionMetadataAt = null;
	
	/**
	 * The constructor throws for any other value of the version property, so a version 9 or 11
	 * document is rejected before anything else is read.
	 */
	public static final int EXPECT_VERSION = 10;
	
	public static final String DEFAULT_DATE_NAME = "Date";	//TODO: Does this need to be tenant-configurable?
	
	public static final String PROP_VERSION = "version";
	public static final String PROP_DATE_NAME = "date_name";
	public static final String PROP_DEFAULT_CURRENT_DATE = "default_current_date";
	public static final String PROP_MAXIMUM_DATE = "maximum_date";
	public static final String PROP_MINIMUM_DATE = "minimum_date";
	/**
	 * Older form of the current date; getDefaultCurrentDate reads it as one day past the date it
	 * returns.
	 */
	public static final String PROP_CURRENT_DATE_OLD = "current_date";
	public static final String PROP_EXCLUDE_CURRENT_DATE = "exclude_current_date";
	public static final String PROP_MIN_DATE = "min_date";
	public static final String PROP_MEASURE_CATEGORIES = "measure_categories";
	public static final String PROP_MEASURES = "measures";
	public static final String PROP_THRESHOLD_TYPES = "threshold_types";
	public static final String PROP_CUSTOM_PROPERTY_KEYS = "custom_property_keys";
	public static final String PROP_MEASURE_METADATA_FILE = "measure_metadata_file";
	public static final String METADATA_COLUMN_NAME = "Measure Name";
	public static final String METADATA_COLUMN_DESCRIPTION = "Measure Description";
	public static final String METADATA_COLUMN_DEFINITION = "Measure Definition";
	public static final String METADATA_COLUMN_REFERENCE = "Measure Reference";
	public static final String METADATA_COLUMN_LABEL = "Measure Label";
	
	public static final String PROP_DIMENSION_CATEGORIES = "dimension_categories";
	public static final String PROP_DIMENSIONS = "dimensions";
	public static final String PROP_DIMENSION_METADATA_FILE = "dimension_metadata_file";
	public static final String METADATA_COLUMN_DIMENSION_NAME = "Dimension Name";
	public static final String METADATA_COLUMN_DIMENSION_DESCRIPTION = "Dimension Description";
	
	public static final String PROP_VIEWS = "views";
	public static final String PROP_DATA_SETS = "data_sets";
	
	public static final String PROP_DEFAULT_CALENDAR = "default_calendar";
	public static final String PROP_CALENDARS = "calendars";

	public static final String PROP_TIME_RANGES = "time_ranges";
	public static final String PROP_DEFAULT_TIME_RANGE_INDEX = "default_time_range_index";

	public static final String PROP_DIVETAB_CONFIG = "divetab_config";
	public static final String PROP_DIVETAB_MEASURES = "measures";

	public static final String PROP_CONFIG_URL = "configUrl";
	public static final String PROP_ASSIST_PRESENT = "augmented_analysis_present";
	public static final String PROP_HAS_LOCAL_FILTERS = "has_local_filters";

	public static final String PROP_PARAMETERS = "parameters";
	public static final String PROP_PARAMETER_TAG = "tag";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_AI_DATA_ACCESS = "ai_data_access";

	/**
	 * Each map stays null until its builder first runs, and the builders test only the map, so
	 * nulling a map is enough to make the builder rebuild both the map and its matching name list.
	 */
	private Map<Name,FactoryMeasure> _cachedMeasures = null;
	private List<Name> _cachedMeasureNames = null;
	private Map<Name,FactoryDimension> _cachedDimensions = null;
	private List<Name> _cachedDimensionNames = null;
	private Map<Name,FactoryScope> _cachedScopes = null;
	private List<Name> _cachedScopeNames = null;
	private Map<Name,FactoryDataSet> _cachedDataSets = null;
	private List<Name> _cachedDataSetNames = null;
	private Map<Name,FactoryCalendar> _cachedCalendars = null;
	private List<Name> _cachedCalendarNames = null;
	private List<FactoryTimeRange> _cachedTimeRanges = null;
	private Map<Name,FactoryRuntimeParameter> _cachedRuntimeParameters = null;
	
	/**
	 * Order matters: the version check runs before any metadata dive, and measure metadata is
	 * applied before dimension metadata, each pass also recording its read time for later
	 * refreshes.
	 */
	public FactoryDatabase(ProjectUrl factoryUrl, JSONObject factoryJson, DiveAssist diveAssist) throws FactoryException {
		_factoryUrl = factoryUrl;
		_json = factoryJson;
		int version = _json.getInt(PROP_VERSION);
		if (version != EXPECT_VERSION) {
			throw new FactoryException("Incompatible measure factory database version " + version + " (expected " + EXPECT_VERSION + ")");
		}
		_applyMeasureMetadata(diveAssist);
		_applyDimensionMetadata(diveAssist);
	}
	
	public JSONObject getJson() {
		return _json;
	}

	public ProjectUrl getConfigUrl() {
		String configUrl = _json.optString(PROP_CONFIG_URL);
		if (configUrl != null) {
			return new ProjectUrl(configUrl);
		} else {
			return _factoryUrl.join("/config/cfg.factory");
		}
	}

	/**
	 *  Dirty-check the metadata file and refresh if needed.
	 *  
	 *  @return true iff the in-memory metadata was refreshed
	 *  @throws FactoryException if the metadata file is missing or cannot be checked
	 */
	public boolean refreshMeasureMetadata(dlConnection connection, DiveAssist diveAssist) throws FactoryException {
		return _refreshMetadataHelper(connection, diveAssist, false);
	}
	
	public boolean refreshDimensionMetadata(dlConnection connection, DiveAssist diveAssist) throws FactoryException {
		return _refreshMetadataHelper(connection, diveAssist, true);
	}
	
	/**
	 * Synchronized on the same monitor as the cache builders, so a reapply and a cache rebuild
	 * cannot interleave.
	 */
	private synchronized boolean _refreshMetadataHelper(dlConnection connection, DiveAssist diveAssist, boolean forDimensions) throws FactoryException {
		String propName = forDimensions ? PROP_DIMENSION_METADATA_FILE : PROP_MEASURE_METADATA_FILE;
		Date lastReadAt = forDimensions ? _readDimensionMetadataAt : _readMeasureMetadataAt;
		
		// No metadata file property, or no recorded read, means there is nothing to compare, so
		// the result is false without touching the connection.
		if (!_json.has(propName) || lastReadAt == null) {
			return false;
		}

		// The metadata path from the JSON is resolved relative to the factory URL to get the
		// location whose modification time is checked.
		ProjectUrl metadataUrl = _factoryUrl.join(_json.getString(propName));
		
		Date lastModifiedAt;
		try {
			lastModifiedAt = connection.getDevFileModifiedTime(metadataUrl.toString());
			// A modification time of zero or less is treated as a missing file and goes through
			// the same wrapping as any other dlException below.
			if (lastModifiedAt.getTime() <= 0l) {
				throw new dlException_NotFound((forDimensions ? "dimensions" : "measures") + " metadata file not found: " + metadataUrl);
			}
		} catch (dlException e) {
			// Connection failures surface as FactoryException, keeping the message and the cause.
			throw new FactoryException(e.getMessage(), e);
		}
		
		// Strictly later only: a file modified in the same millisecond as the recorded read counts
		// as unchanged.
		boolean isDirty = lastModifiedAt.getTime() > lastReadAt.getTime();
		if (isDirty) {
			if (forDimensions) {
				_applyDimensionMetadata(diveAssist);
				// The reapply above has already rewritten _json and reset the read time; dropping
				// the map makes the next lookup build FactoryDimension objects from the new JSON.
				_cachedDimensions = null;
			} else {
				_applyMeasureMetadata(diveAssist);
				_cachedMeasures = null;
			}
		}
		return isDirty;
	}
	
	public String getDescription() {
		return _json.optString(PROP_DESCRIPTION, null);
	}

	/**
	 * The dimension name used to configure the date axis.
	 */
	public Name getDateDimensionName() {
		// Falls back to DEFAULT_DATE_NAME when the factory does not set date_name.
		return new Name(_json.optString(PROP_DATE_NAME, DEFAULT_DATE_NAME));
	}

    public DateValue getDefaultCurrentDate() {
        try {
            String defaultCurrentDate = _json.optString(PROP_DEFAULT_CURRENT_DATE);
            if (defaultCurrentDate != null) {
                // Dates in the factory are parsed with the "YYYY/MM/DD" format.
                return DateValue.fromString("YYYY/MM/DD", defaultCurrentDate);
            }
            else {
                String currentDate = _json.getString(PROP_CURRENT_DATE_OLD);
                // The older property is shifted back one day through the getDays2000 count, so a
                // stored count of 7000 returns a date with count 6999.
                return DateValue.fromDays2000(DateValue.fromString("YYYY/MM/DD", currentDate).getDays2000() - 1);
            }
        } catch (DateParseError e) {
            // Parse or format failures become SpectreInternalError, which this method throws
            // without declaring it, so callers get no checked exception.
            throw new SpectreInternalError("factory current date parse error", e);
        } catch (DateFormatError e) {
            throw new SpectreInternalError("factory current date parse error", e);
        }
    }

    /**
	 * Gets the maximum allowed date, with a fallback to the default current date.
	 */
	public DateValue getMaximumDate() {
		try {
			String maximumDate = _json.optString(PROP_MAXIMUM_DATE, null);
			if (maximumDate == null) {
				return getDefaultCurrentDate();
			}
			else {
				// Whether default_current_date is present decides how maximum_date is read: with
				// it the stored date is returned as is, without it the stored date is treated as
				// one past the last allowed day.
				boolean isV3 = _json.has(PROP_DEFAULT_CURRENT_DATE);
				DateValue cutoff = DateValue.fromString("YYYY/MM/DD", maximumDate);
				if (isV3) {
					return cutoff;
				}
				else {
					// Example: a maximum_date whose getDays2000 count is 8000, in a factory
					// without default_current_date, returns the date with count 7999.
					return DateValue.fromDays2000(cutoff.getDays2000() - 1);
				}
			}
		}
		catch (DateParseError e) {
            throw new SpectreInternalError("factory maximum date parse error", e);
        } catch (DateFormatError e) {
            throw new SpectreInternalError("factory maximum date parse error", e);
        }
    }

	public DateValue getMinimumDate() {
		try {
			String minimumDate = _json.optString(PROP_MINIMUM_DATE, null);
			// When neither minimum_date nor min_date is present, getString throws a JSONException
			// instead of returning a date.
			if (minimumDate == null) {
				// Fall back to the older 'min_date' property.
				minimumDate = _json.getString(PROP_MIN_DATE);
			}
			return DateValue.fromString("YYYY/MM/DD", minimumDate);
		}
		catch (DateParseError e) {
            throw new SpectreInternalError("factory minimum date parse error", e);
        } catch (DateFormatError e) {
            throw new SpectreInternalError("factory minimum date parse error", e);
        }
    }

	/**
	 * Measures are flattened across all measure categories in document order; the name list keeps
	 * only primary names, while the map also answers to ids and alternate names.
	 */
	private synchronized void _makeMeasureCaches() {
		if (_cachedMeasures != null) {
			return;
		}
		Map<Name,FactoryMeasure> newMeasures = new HashMap<>();
		List<Name> measureNames = new ArrayList<>();
		JSONArray categories = _json.getJSONArray(PROP_MEASURE_CATEGORIES);
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONArray measures = category.getJSONArray(PROP_MEASURES);
			for (int j = 0; j < measures.length(); j++) {
				FactoryMeasure measure = new FactoryMeasure(measures.getJSONObject(j));
				// A later measure with the same primary name replaces the earlier one in the map,
				// but both copies of the name stay in the list.
				newMeasures.put(measure.getName(), measure);
				measureNames.add(measure.getName());
				// An id is stored with put, so it replaces any earlier entry under the same key,
				// including another measure's primary name.
				measure.getId().ifPresent((id) -> newMeasures.put(new Name(id), measure));
				measure.getAlternateName().ifPresent((alternate) -> {
					// Alternate names use putIfAbsent, so they never displace a name or id
					// registered earlier, though a later measure's name or id can still displace
					// them.
					newMeasures.putIfAbsent(alternate, measure);
				});
			}
		}
		_cachedMeasures = Collections.unmodifiableMap(newMeasures);
		// Both structures are published together and are unmodifiable, so callers sharing the list
		// cannot change it.
		_cachedMeasureNames = Collections.unmodifiableList(measureNames);
	}

	/**
	 * Rewrites every measure category's array with the metadata-adjusted definitions; when no
	 * metadata file is configured the map is null and each definition goes back unchanged.
	 */
	private void _applyMeasureMetadata(DiveAssist diveAssist) {
		Map<Name,Map<Name,String>> metadata = _getMeasureMetadata(diveAssist);
		JSONArray categories = _json.getJSONArray(PROP_MEASURE_CATEGORIES);
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONArray measures = category.getJSONArray(PROP_MEASURES);
			JSONArray newMeasures = new JSONArray();
			for (int j = 0; j < measures.length(); j++) {
				newMeasures.put(_fixMeasureForMetadata(measures.getJSONObject(j), metadata));
			}
			// The whole array is swapped rather than edited element by element, because adjusted
			// definitions are new objects.
			category.put(PROP_MEASURES, newMeasures);
		}
	}
	
	/**
	 * Converts entries in the configured metadata file into a map from property name to values.
	 * 
	 * @return The relevant metadata, keyed first by measure name, and then by metadata column name.
	 */
	private Map<Name,Map<Name,String>> _getMeasureMetadata(DiveAssist diveAssist) {
		if (!_json.has(PROP_MEASURE_METADATA_FILE)) {
			return null;
		}

		Map<Name,Map<Name,String>> metadata = new HashMap<>();

		DiveResult dr = _metadataDive(diveAssist, PROP_MEASURE_METADATA_FILE);
		Name descriptionColumn = new Name("description");
		Name definitionColumn = new Name("definition");
		Name referenceColumn = new Name("reference");
		Name labelColumn = new Name("label");
		// The whole result is fetched in one display call; the returned table is indexed column
		// first and then row, as the cell lookup below shows.
		List<List<DisplayCell>> dcTable = dr.display(0L, dr.getRowCount(), 0, dr.getColumnCount());
		for (int rowIndex = 0; rowIndex < dr.getRowCount(); rowIndex++) {
			Name measureName = null;
			Map<Name,String> propToValue = new HashMap<>();
			for (int columnIndex = 0; columnIndex < dr.getColumnCount(); columnIndex++) {
				String columnName = dr.getColumnName(columnIndex);
				// Every cell is converted to its string form, so metadata values are always
				// strings.
				String cellValue = dcTable.get(columnIndex).get(rowIndex).asString();
				// Known headers are matched case-insensitively and stored under short lower-case
				// keys that _fixMeasureForMetadata routes to top-level properties.
				if (columnName.equalsIgnoreCase(METADATA_COLUMN_NAME)) {
					measureName = new Name(cellValue);
				} else if (columnName.equalsIgnoreCase(METADATA_COLUMN_DESCRIPTION)) {
					propToValue.put(descriptionColumn, cellValue);
				} else if (columnName.equalsIgnoreCase(METADATA_COLUMN_DEFINITION)) {
					propToValue.put(definitionColumn, cellValue);
				} else if (columnName.equalsIgnoreCase(METADATA_COLUMN_REFERENCE)) {
					propToValue.put(referenceColumn, cellValue);
				} else if (columnName.equalsIgnoreCase(METADATA_COLUMN_LABEL)) {
					propToValue.put(labelColumn, cellValue);
				} else {
					// Any other column keeps its header as the key and later becomes a custom
					// property of the measure.
					propToValue.put(new Name(columnName), cellValue);
				}
			}
			// A row is kept only if the file has a Measure Name column; without one, every row is
			// skipped and the map ends up empty.
			if (measureName == null) {
				continue;
			}
			// When two rows name the same measure, their columns are combined and the later row
			// wins per column; for example, descriptions "a" then "b" leave "b".
			if (metadata.containsKey(measureName)) {
				// Merge duplicate rows.
				Map<Name,String> mergedRow = metadata.get(measureName);
				for (Entry<Name,String> entry : propToValue.entrySet()) {
					mergedRow.put(entry.getKey(), entry.getValue());
				}
				metadata.put(measureName, mergedRow);
			} else {
				metadata.put(measureName, propToValue);
			}
		}
		
		// The read time is taken after the dive finishes, and the refresh helper compares the
		// file's modification time against it.
		_readMeasureMetadataAt = new Date(System.currentTimeMillis());
		
		return metadata;
	}
	
	/**
	 * Returns the input object itself when there is no metadata for this measure, otherwise a copy
	 * with the file's values written over it.
	 */
	private JSONObject _fixMeasureForMetadata(JSONObject measureDef, Map<Name,Map<Name,String>> metadata) {
		Name fullMeasureName = new Name(measureDef.getString("name"));
		if (metadata != null && metadata.containsKey(fullMeasureName)) {
			// Values from the file take precedence:
			JSONObject fixedMeasureDef = measureDef.copy();
			JSONObject customProperties = fixedMeasureDef.optJSONObject("custom_properties");
			// A measure without custom_properties gets a fresh object here, which is attached
			// below only if a metadata column actually filled it.
			if (customProperties == null) {
				customProperties = new JSONObject();
			}
			for (Entry<Name,String> metadataEntry : metadata.get(fullMeasureName).entrySet()) {
				// The four keys set by _getMeasureMetadata go to top-level properties of the
				// definition; every other key lands in custom_properties under its column header.
				if (metadataEntry.getKey().matches("description")) {
					fixedMeasureDef.put("description", metadataEntry.getValue());
				} else if (metadataEntry.getKey().matches("definition")) {
					fixedMeasureDef.put("definition", metadataEntry.getValue());
				} else if (metadataEntry.getKey().matches("reference")) {
					fixedMeasureDef.put("reference", metadataEntry.getValue());
				} else if (metadataEntry.getKey().matches("label")) {
					fixedMeasureDef.put("label", metadataEntry.getValue());
				} else {
					customProperties.put(metadataEntry.getKey().toString(), metadataEntry.getValue());
				}
			}
			// This keeps measures whose metadata rows hold only the four standard columns from
			// gaining an empty custom_properties object.
			if (customProperties.length() > 0) {
				fixedMeasureDef.put("custom_properties", customProperties);
			}
			return fixedMeasureDef;
		}
		return measureDef;
	}

	/**
	 * Dimension counterpart of _applyMeasureMetadata; the same array replacement applies to every
	 * dimension category.
	 */
	private void _applyDimensionMetadata(DiveAssist diveAssist) {
		Map<Name,Map<Name,String>> metadata = _getDimensionMetadata(diveAssist);
		JSONArray categories = _json.getJSONArray(PROP_DIMENSION_CATEGORIES);
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONArray dimensions = category.getJSONArray(PROP_DIMENSIONS);
			JSONArray newDimensions = new JSONArray();
			for (int j = 0; j < dimensions.length(); j++) {
				newDimensions.put(_fixDimensionForMetadata(dimensions.getJSONObject(j), metadata));
			}
			category.put(PROP_DIMENSIONS, newDimensions);
		}
	}

	/**
	 * @return The relevant metadata, keyed first by dimension name, and then by metadata column name.
	 * @see #_getMeasureMetadata
	 */
	private Map<Name,Map<Name,String>> _getDimensionMetadata(DiveAssist diveAssist) {
		if (!_json.has(PROP_DIMENSION_METADATA_FILE)) {
			return null;
		}

		Map<Name,Map<Name,String>> metadata = new HashMap<>();

		DiveResult dr = _metadataDive(diveAssist, PROP_DIMENSION_METADATA_FILE);
		Name descriptionColumn = new Name("description");
		List<List<DisplayCell>> dcTable = dr.display(0L, dr.getRowCount(), 0, dr.getColumnCount());
		for (int rowIndex = 0; rowIndex < dr.getRowCount(); rowIndex++) {
			Name dimensionName = null;
			Map<Name,String> propToValue = new HashMap<>();
			for (int columnIndex = 0; columnIndex < dr.getColumnCount(); columnIndex++) {
				String columnName = dr.getColumnName(columnIndex);
				String cellValue = dcTable.get(columnIndex).get(rowIndex).asString();
				// Only the name and description headers are recognized for dimensions; other
				// columns in the file are ignored.
				if (columnName.equalsIgnoreCase(METADATA_COLUMN_DIMENSION_NAME)) {
					dimensionName = new Name(cellValue);
				} else if (columnName.equalsIgnoreCase(METADATA_COLUMN_DIMENSION_DESCRIPTION)) {
					propToValue.put(descriptionColumn, cellValue);
				}
			}
			if (dimensionName == null) {
				continue;
			}
			if (metadata.containsKey(dimensionName)) {
				// Merge duplicate rows.
				Map<Name,String> mergedRow = metadata.get(dimensionName);
				for (Entry<Name,String> entry : propToValue.entrySet()) {
					mergedRow.put(entry.getKey(), entry.getValue());
				}
				metadata.put(dimensionName, mergedRow);
			} else {
				metadata.put(dimensionName, propToValue);
			}
		}
		_readDimensionMetadataAt = new Date(System.currentTimeMillis());
		return metadata;
	}
	
	/**
	 * Builds a dive whose inline plan reads the metadata file named by the given JSON property as
	 * text input, then takes a detail window over all of its columns.
	 */
	private DiveResult _metadataDive(DiveAssist diveAssist, String pathJsonProp) {
		Dive dp = new Dive();
		InlineCplan inlinePlan = new InlineCplan();
		TextInput ti = new TextInput();
		// The path is passed exactly as stored in the JSON property.
		ti.setPaths(List.of(_json.getString(pathJsonProp)));
		inlinePlan.inputsAppend(ti);
		dp.setCplan(inlinePlan);
		DetailWindow dw = new DetailWindow();
		dw.setAllCbaseColumns(new AllCbaseColumns());
		dp.operationsAppend(dw);

		// The dive is opened at a location joined onto the factory URL, and the resulting rows and
		// columns feed the metadata parsers.
		return diveAssist.openDiveResult(_factoryUrl.join("/_").toString(), dp);
	}

	/**
	 * Only a description column changes a dimension definition; like measures, an unmatched
	 * dimension returns the original object.
	 */
	private JSONObject _fixDimensionForMetadata(JSONObject dimensionDef, Map<Name,Map<Name,String>> metadata) {
		Name fullDimensionName = new Name(dimensionDef.getString("name"));
		if (metadata != null && metadata.containsKey(fullDimensionName)) {
			// Values from the file take precedence:
			JSONObject fixedDimensionDef = dimensionDef.copy();
			for (Entry<Name,String> metadataEntry : metadata.get(fullDimensionName).entrySet()) {
				if (metadataEntry.getKey().matches("description")) {
					fixedDimensionDef.put("description", metadataEntry.getValue());
				}
			}
			return fixedDimensionDef;
		}
		return dimensionDef;
	}

	/**
	 * The cache is built before the null check, so even a null lookup triggers the first build; a
	 * null name returns null.
	 */
	public synchronized FactoryMeasure getMeasure(Name name) {
		_makeMeasureCaches();
		if (name == null) {
			return null;
		}
		// The key may be a primary name, an id or an alternate name, following the precedence set
		// while the cache was built.
		return _cachedMeasures.get(name);
	}

	public boolean hasMeasure(Name name) {
		return getMeasure(name) != null;
	}

	/**
	 * Not synchronized itself; the returned list is the one published by the last build and is not
	 * updated by later refreshes.
	 */
	public List<Name> getMeasureNames() {
		_makeMeasureCaches();
		return _cachedMeasureNames;
	}
	
	/**
	 * Scopes come from the views array in document order; a repeated name keeps the last view in
	 * the map and both entries in the list.
	 */
	private synchronized void _makeScopeCaches() {
		if (_cachedScopes != null) {
			return;
		}
		Map<Name,FactoryScope> newScopes = new HashMap<>();
		List<Name> scopeNames = new ArrayList<>();
		JSONArray views = _json.getJSONArray(PROP_VIEWS);
		for (int i = 0; i < views.length(); i++) {
			FactoryScope scope = new FactoryScope(views.getJSONObject(i));
			newScopes.put(scope.getName(), scope);
			scopeNames.add(scope.getName());
		}
		_cachedScopes = Collections.unmodifiableMap(newScopes);
		_cachedScopeNames = Collections.unmodifiableList(scopeNames);
	}

	public FactoryScope getScope(Name name) {
		_makeScopeCaches();
		if (name == null) {
			return null;
		}
		return _cachedScopes.get(name);
	}

	public boolean hasScope(Name name) {
		return getScope(name) != null;
	}

	public List<Name> getScopeNames() {
		_makeScopeCaches();
		return _cachedScopeNames;
	}

	/**
	 * Data sets follow the same lazy, unmodifiable pattern as scopes, built from the data_sets
	 * array.
	 */
	private synchronized void _makeDataSetCaches() {
		if (_cachedDataSets != null) {
			return;
		}
		Map<Name,FactoryDataSet> newDataSets = new HashMap<>();
		List<Name> dataSetNames = new ArrayList<>();
		JSONArray dataSets = _json.getJSONArray(PROP_DATA_SETS);
		for (int i = 0; i < dataSets.length(); i++) {
			FactoryDataSet dataSet = new FactoryDataSet(dataSets.getJSONObject(i));
			newDataSets.put(dataSet.getName(), dataSet);
			dataSetNames.add(dataSet.getName());
		}
		_cachedDataSets = Collections.unmodifiableMap(newDataSets);
		_cachedDataSetNames = Collections.unmodifiableList(dataSetNames);
	}

	public FactoryDataSet getDataSet(Name name) {
		_makeDataSetCaches();
		if (name == null) {
			return null;
		}
		return _cachedDataSets.get(name);
	}

	public boolean hasDataSet(Name name) {
		return getDataSet(name) != null;
	}

	public List<Name> getDataSetNames() {
		_makeDataSetCaches();
		return _cachedDataSetNames;
	}
	
	/**
	 * Dimensions are flattened across categories like measures, but only by primary name, with no
	 * id or alternate keys.
	 */
	private synchronized void _makeDimensionCaches() {
		if (_cachedDimensions != null) {
			return;
		}
		Map<Name,FactoryDimension> newDimensions = new HashMap<>();
		List<Name> dimensionNames = new ArrayList<>();
		JSONArray categories = _json.getJSONArray(PROP_DIMENSION_CATEGORIES);
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONArray dimensions = category.getJSONArray(PROP_DIMENSIONS);
			for (int j = 0; j < dimensions.length(); j++) {
				FactoryDimension dimension = new FactoryDimension(dimensions.getJSONObject(j));
				newDimensions.put(dimension.getName(), dimension);
				dimensionNames.add(dimension.getName());
			}
		}
		_cachedDimensions = Collections.unmodifiableMap(newDimensions);
		_cachedDimensionNames = Collections.unmodifiableList(dimensionNames);
	}

	/**
	 * The map read here is the one rebuilt after refreshDimensionMetadata nulls it.
	 */
	public synchronized FactoryDimension getDimension(Name name) {
		_makeDimensionCaches();
		if (name == null) {
			return null;
		}
		return _cachedDimensions.get(name);
	}

	public boolean hasDimension(Name name) {
		return getDimension(name) != null;
	}

	public List<Name> getDimensionNames() {
		_makeDimensionCaches();
		return _cachedDimensionNames;
	}

	private synchronized void _makeCalendarCaches() {
		if (_cachedCalendars != null) {
			return;
		}
		Map<Name,FactoryCalendar> newCalendars = new HashMap<>();
		List<Name> calendarNames = new ArrayList<>();
		JSONArray insts = _json.getJSONArray(PROP_CALENDARS);
		for (int i = 0; i < insts.length(); i++) {
			// Calendars are built through FactoryCalendar.create rather than a constructor.
			FactoryCalendar cal = FactoryCalendar.create(insts.getJSONObject(i));
			newCalendars.put(cal.getName(), cal);
			calendarNames.add(cal.getName());
		}
		_cachedCalendars = Collections.unmodifiableMap(newCalendars);
		_cachedCalendarNames = Collections.unmodifiableList(calendarNames);
	}

	/**
	 * The configured default calendar name, or else the first calendar name in the list.
	 */
	public Name getDefaultCalendarName() {
		// optString with a null default yields null only when default_calendar is absent.
		String defaultCalName = _json.optString(PROP_DEFAULT_CALENDAR, null);
		if (defaultCalName != null) {
			return new Name(defaultCalName);
		} else {
			// The fallback uses the first calendar in document order; with no calendars, get(0)
			// throws IndexOutOfBoundsException.
			return getCalendarNames().get(0);
		}
	}

	public FactoryCalendar getCalendar(Name name) {
		_makeCalendarCaches();
		if (name == null) {
			return null;
		}
		return _cachedCalendars.get(name);
	}

	public boolean hasCalendar(Name name) {
		return getCalendar(name) != null;
	}

	public List<Name> getCalendarNames() {
		_makeCalendarCaches();
		return _cachedCalendarNames;
	}

	/**
	 * A missing time_ranges property gives an empty list instead of an exception.
	 */
	private synchronized void _makeTimeRangeCaches() {
		if (_cachedTimeRanges != null) {
			return;
		}
		List<FactoryTimeRange> timeRanges = new ArrayList<>();
		JSONArray possibleRanges = _json.optJSONArray(PROP_TIME_RANGES);
		if (possibleRanges != null) {
			for (int i = 0; i < possibleRanges.length(); i++) {
				timeRanges.add(new FactoryTimeRange(possibleRanges.getJSONObject(i)));
			}
		}
		_cachedTimeRanges = Collections.unmodifiableList(timeRanges);
	}

	/**
	 * 
	 * @return The full list of named time ranges configured for this tenant.
	 */
	public List<FactoryTimeRange> getTimeRanges() {
		_makeTimeRangeCaches();
		return _cachedTimeRanges;
	}

	/** 
	 * @return The default time range for this tenant, or empty if the configured index has no time range.
	 */
	public Optional<FactoryTimeRange> getDefaultTimeRange() {
		// The index defaults to 0, so the first configured range is the default unless another
		// index is set.
		int index = _json.optInt(PROP_DEFAULT_TIME_RANGE_INDEX, 0);
		List<FactoryTimeRange> allTimeRanges = getTimeRanges();
		// Example: with three ranges, index 2 returns the third one and index 3 returns empty;
		// with no ranges, even the default index 0 returns empty.
		if (index < allTimeRanges.size()) {
			return Optional.of(allTimeRanges.get(index));
		}
		else {
			return Optional.empty();
		}
	}

	/**
	 * @return the visible measures for Divetab, in the order they should be presented.
	 */
	public List<Name> getDivetabVisibleMeasureNames() {
		// A new list is built on every call and is empty when either the divetab config or its
		// measures array is missing; names are not checked against the measure cache.
		List<Name> names = new ArrayList<>();
		JSONObject config = _json.optJSONObject(PROP_DIVETAB_CONFIG);
		if (config != null) {
			JSONArray measures = config.optJSONArray(PROP_DIVETAB_MEASURES);
			if (measures != null) {
				for (int i = 0; i < measures.length(); i++) {
					names.add(new Name(measures.getString(i)));
				}
			}
		}
		return names;
	}

	public boolean isAssistedAnalyticsPresent() {
		// Absent or non-boolean values read as false.
		return _json.optBoolean(PROP_ASSIST_PRESENT, false);
	}
	
	private synchronized void _makeRuntimeParameterCaches() {
		if (_cachedRuntimeParameters != null) {
			return;
		}
		// Each key of the parameters object becomes a parameter name; a missing parameters object
		// gives no parameters.
		Map<Name,FactoryRuntimeParameter> params = new HashMap<>();
		JSONObject paramJson = _json.optJSONObject(PROP_PARAMETERS);
		if (paramJson != null) {
			for (String paramKey : paramJson.keySet()) {
				Name paramName = new Name(paramKey);
				params.put(paramName, new FactoryRuntimeParameter(paramName, paramJson.getJSONObject(paramKey)));
			}
		}

		_cachedRuntimeParameters = Collections.unmodifiableMap(params);
	}

	/**
	 * @return The runtime parameters configured in the factory.
	 */
	public Collection<FactoryRuntimeParameter> getRuntimeParameters() {
		_makeRuntimeParameterCaches();
		// The collection is a view of an unmodifiable HashMap, so callers cannot change it and its
		// iteration order is not the JSON key order.
		return _cachedRuntimeParameters.values();
	}

	/**
	 * Depth-first walk over measure references that collects every reachable name into the result
	 * set.
	 */
	private void _getDeepReferencedMeasures(Set<Name> result, Name measureName) {
		// A name is added before it is looked up, which stops the walk on cycles: if A references
		// B and B references A, the walk ends with {A, B}.
		if (!result.add(measureName)) {
			// Already there.
			return;
		}
		FactoryMeasure measure = getMeasure(measureName);
		// Unknown names stay in the result but add no further references.
		if (measure == null) {
			return;
		}
		for (Name ref : measure.getReferencedMeasures()) {
			_getDeepReferencedMeasures(result, ref);
		}
	}

	/**
	 * The result always contains the starting name itself, whether or not such a measure exists.
	 */
	public Set<Name> getDeepReferencedMeasures(Name measureName) {
		Set<Name> result = new HashSet<>();
		_getDeepReferencedMeasures(result, measureName);
		return result;
	}
	
	/**
	 * Sharing one set across all starting names means a measure reachable from several of them is
	 * walked only once.
	 */
	public Set<Name> getDeepReferencedMeasures(Set<Name> measureNames) {
		Set<Name> result = new HashSet<>();
		for (Name measureName : measureNames) {
			_getDeepReferencedMeasures(result, measureName);
		}	
		return result;
	}
}
