/*
 * Builds a JSON description of one cplan from its system properties and from metadata dives for
 * dimensions, measures, calendars and the date range. Every call to getJson asks the connection
 * for the file's modification time and rebuilds only when it differs from the stored one. A
 * rebuild runs the properties dive first and on its own, because it sets _timeDimension, which the
 * min/max date request needs. It then runs the other four requests in parallel, fills _json from
 * their results by position, and adds fixed view and data set entries. _json, _timeDimension and
 * _cplanTimestamp are shared across these steps, so the order of calls in _refreshJson matters.
 */
package com.zallabex.factory;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.diveline.dlConnection;
import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlException_NotFound;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.DiveGrammar.SummaryWindow;
import com.zallabex.spectre.grammars.DiveGrammar.WindowColumn;
import com.zallabex.spectre.project.ProjectUrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds factory JSON for one cplan from its properties and metadata dives. The result is rebuilt
 * only when the cplan file's modification time differs from that of the last complete build.
 */
public class CplanToFactory {
  
  /**
   * Property type is compared ignoring case; rows of any other type are skipped entirely.
   */
  private static final String PROP_TYPE_SYSTEM = "System";

  /**
   * Property names below are compared with exact, case-sensitive equality against the name column.
   */
  private static final String PROP_CURRENT_DATE = "Current Date";
  private static final String PROP_DATE_DIMENSION = "Date Dimension";
  private static final String PROP_TIME_RANGES = "Time Ranges";
  private static final String PROP_AI_DATA_ACCESS = "AI Data Access";
  private static final String PROP_NAME = "name";
  private static final String CATEGORY_VALUE_DIMENSIONS = "Dimensions";
  private static final String CATEGORY_VALUE_MEASURES = "Measures";

  /**
   * Runs both the synchronous properties dive and the parallel metadata dives.
   */
  private DiveAssist _assist;
  private ProjectUrl _cplanUrl;
  /**
   * One inline cplan pointing at the project path, reused as the source of every dive built here.
   */
  private InlineCplan _innerCplan;

  /**
   * Replaced by a new object at the start of each rebuild, so a reference returned earlier keeps
   * the previous build's content.
   */
  private JSONObject _json;

  /**
   * Null until the first complete build, so the first getJson always builds.
   */
  private Date _cplanTimestamp;

  /**
   * Name of the date dimension, set by _addPropertiesJson and read by _getMinMaxDateRequest; it is
   * only current after the properties step of a rebuild.
   */
  private String _timeDimension;

  /**
   * Only stores state and prepares the inline cplan; no dive or file check runs until getJson is
   * called.
   */
  public CplanToFactory(DiveAssist diveAssist, dlConnection c, ProjectUrl cplanUrl) throws FactoryException {
    if (cplanUrl == null) {
      throw new IllegalArgumentException("null filename");
    }

    _assist = diveAssist;
    _cplanUrl = cplanUrl;

    _innerCplan = new InlineCplan();
    _innerCplan.setPath(cplanUrl.getProjectPath().toString());
  }

  /**
   * Returns the internally held object, which is rebuilt only if the file changed since the last
   * complete build.
   */
  public JSONObject getJson(dlConnection c) throws FactoryException {
    // Any FactoryException from the refresh propagates, so a caller never receives a half-built
    // object.
    _refreshJson(c);
    return _json;
  }

  /**
   * Checks the file time on every call, even when a cached object exists, and rebuilds all of
   * _json when the time changed.
   */
  private void _refreshJson(dlConnection c) throws FactoryException {
    Date currentModifiedTime;
    try {
      currentModifiedTime = c.getDevFileModifiedTime(_cplanUrl.toString());
      if (currentModifiedTime.getTime() <= 0) {
        // A non-positive time means the DevFile url does not exist
        throw new dlException_NotFound("Factory cplan not found: " + _cplanUrl);
      }
    } catch (dlException e) {
      throw new FactoryException(e.getMessage(), e);
    }

    // Date.equals compares millisecond values, so any change, including a time earlier than the
    // stored one, triggers a rebuild.
    if (_cplanTimestamp != null && _cplanTimestamp.equals(currentModifiedTime)) {
      // file has not been modified since last read, no updates needed 
      return;
    }
        
    try (DiTimer timer = new DiTimer()) {
      // A fresh object ensures optional keys such as time_ranges from an earlier build do not
      // survive when the property is now empty.
      _json = new JSONObject();
      // Must precede the request list: it sets _timeDimension for the min/max request and throws
      // when the date dimension or current date is missing, before any parallel dive runs.
      _addPropertiesJson();
  
      List<DiveRequest> requests = new ArrayList<DiveRequest>();
      requests.add(_getDimensionsRequest());
      requests.add(_getMeasuresRequest());
      requests.add(_getMinMaxDateRequest());
      requests.add(_getCalendarsRequest());
      // Results are read back by index, so the order of the four adds must match the get(0) to
      // get(3) calls below.
      List<DiveResult> results = DiveAssistUtil.parallelDives(_assist, requests);
      try {
        _addDimensionsJson(results.get(0));
        _addMeasuresJson(results.get(1));
        _addMinMaxDateJson(results.get(2));
        _addCalendarsJson(results.get(3));
      } finally {
        // Every result is closed even when one of the add steps throws.
        for (DiveResult r : results) {
          r.close();
        }
      }
  
      timer.stop("Generated factory JSON from cPlan metadata");
      _addOthersJson();
      // Recorded only once the whole object is built, so a failed build is retried on the next call.
      _cplanTimestamp = currentModifiedTime;
    }
  }

  private DiveRequest _getDimensionsRequest() {
    Dive metaDive = DiveAssistUtil.getMetadataDive(_innerCplan, DiveAssistUtil.METADATA_TYPE_DIMENSIONS);
    DiveRequest request = new DiveRequest(_cplanUrl.toString());
    request.setDive(metaDive);

    return request;
  }
  
  private DiveRequest _getMeasuresRequest() {
    Dive metaDive = DiveAssistUtil.getMetadataDive(_innerCplan, DiveAssistUtil.METADATA_TYPE_CALCS);
    DiveRequest request = new DiveRequest(_cplanUrl.toString());
    request.setDive(metaDive);

    return request;
  }

  /**
   * Builds a dive with one summary window whose two columns compute the minimum and maximum value
   * of the date dimension, giving one row with min_date at column 0 and max_date at column 1.
   */
  private DiveRequest _getMinMaxDateRequest() {
    ExprGen g = new ExprGen();
    WindowColumn minColumn = new WindowColumn("min_date");
    WindowColumn maxColumn = new WindowColumn("max_date");
    // The dimension name goes in as a literal argument to value, so it must hold the name taken
    // from the Date Dimension property.
    minColumn.setExpression(g.call("min", g.call("value", g.literal(_timeDimension))));
    maxColumn.setExpression(g.call("max", g.call("value", g.literal(_timeDimension))));
    SummaryWindow window = new SummaryWindow();
    window.columnsAppend(minColumn);
    window.columnsAppend(maxColumn);
    Dive dive = new Dive();
    dive.setCplan(_innerCplan);
    dive.operationsAppend(window);
    DiveRequest request = new DiveRequest(_cplanUrl.toString());
    request.setDive(dive);

    return request;
  }

  private DiveRequest _getCalendarsRequest() {
    Dive metaDive = DiveAssistUtil.getMetadataDive(_innerCplan, DiveAssistUtil.METADATA_TYPE_CALENDARS);
    DiveRequest request = new DiveRequest(_cplanUrl.toString());
    request.setDive(metaDive);

    return request;
  }

  /**
   * Opens its own dive result outside the parallel batch, maps column names to indices, and writes
   * recognised system properties straight into _json.
   */
  private void _addPropertiesJson() throws FactoryException {
    // Reset so a date dimension from an earlier build cannot satisfy the check at the end.
    _timeDimension = null;
    String currentDate = null;

    Dive propertiesDive = DiveAssistUtil.getMetadataDive(_innerCplan, DiveAssistUtil.METADATA_TYPE_CPLAN_PROPERTIES);
    DiveResult propertiesResult = _assist.openDiveResult(_cplanUrl.toString(), propertiesDive);
    try {
      int columnCount = propertiesResult.getColumnCount();
  
      Map<String, Integer> columnNameToIndex = new HashMap<String, Integer>();
      for (int i = 0; i < columnCount; i++) {
        String columnName = propertiesResult.getColumnName(i);
        columnNameToIndex.put(columnName, Integer.valueOf(i));
      }
  
      // These three columns must exist; Map.get returns null for an absent name and intValue then
      // throws.
      int nameIndex = columnNameToIndex.get(DiveAssistUtil.PROPERTY_NAME_METADATA).intValue();
      int typeIndex = columnNameToIndex.get(DiveAssistUtil.PROPERTY_TYPE_METADATA).intValue();
      int valueIndex = columnNameToIndex.get(DiveAssistUtil.PROPERTY_VALUE_METADATA).intValue();
  
      int rowCount = (int) propertiesResult.getRowCount();
      // The display result is indexed column first, then row, so results.get(column).get(row)
      // gives one cell.
      List<List<DisplayCell>> results = propertiesResult.display(0, rowCount, 0, columnCount);
      for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
        String name = results.get(nameIndex).get(rowIndex).toString();
        String type = results.get(typeIndex).get(rowIndex).toString();
        String value = results.get(valueIndex).get(rowIndex).toString();
  
        if (type.equalsIgnoreCase(PROP_TYPE_SYSTEM)) {
          if (name.equals(PROP_DATE_DIMENSION)) {
            // An empty value is treated as absent, so an empty Date Dimension still fails the
            // check below.
            if (!value.isEmpty()) {
              _timeDimension = value;
              _json.put("date_name", _timeDimension);
            }
          } else if (name.equals(PROP_CURRENT_DATE)) {
            if (!value.isEmpty()) {
              currentDate = value;
              _json.put("default_current_date", currentDate);
            }
          } else if (name.equals(PROP_TIME_RANGES)) {
            if (!value.isEmpty()) {
              JSONArray arr = _parseTimeRanges(value);
              _json.put("time_ranges", arr);
            }
          } else if (name.equals(PROP_AI_DATA_ACCESS)) {
            if (!value.isEmpty()) {
              _json.put("ai_data_access", value);
            }
          }
        }
      }
      // Only the date dimension and current date are required; Time Ranges and AI Data Access are
      // optional.
      if (_timeDimension == null || currentDate == null) {
        throw new FactoryException("Missing " + PROP_DATE_DIMENSION + " or " + PROP_CURRENT_DATE + " property in cplan " + _cplanUrl.toString());
      }
    } finally {
      propertiesResult.close();
    }
  }

  /**
   * Turns every metadata row into a dimension entry with its name and value type, all placed under
   * one category.
   */
  private void _addDimensionsJson(DiveResult result) {
    List<JSONObject> dimensionArray = new ArrayList<JSONObject>();

    Map<String, Integer> columnNameToIndex = new HashMap<String, Integer>();
    int columnCount = result.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      String columnName = result.getColumnName(i);
      columnNameToIndex.put(columnName, Integer.valueOf(i));
    }

    // The name and type columns are required; a missing one makes intValue throw on a null lookup.
    int nameIndex = columnNameToIndex.get(DiveAssistUtil.NAME_METADATA).intValue();
    int typeIndex = columnNameToIndex.get(DiveAssistUtil.COLUMN_TYPE_METADATA).intValue();

    int rowCount = (int) result.getRowCount();
    List<List<DisplayCell>> results = result.display(0, rowCount, 0, columnCount);
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      String name = results.get(nameIndex).get(rowIndex).toString();
      String valueType = results.get(typeIndex).get(rowIndex).toString();

      JSONObject dimension = new JSONObject();
      dimension.put(PROP_NAME, name);
      dimension.put("value_type", valueType);
      dimension.put("category", CATEGORY_VALUE_DIMENSIONS);
      dimensionArray.add(dimension);
    }

    JSONObject dimensionCategory = new JSONObject();
    dimensionCategory.put(PROP_NAME, CATEGORY_VALUE_DIMENSIONS);
    dimensionCategory.put("dimensions", dimensionArray);

    JSONArray categoriesArray = new JSONArray();
    categoriesArray.put(dimensionCategory);
    _json.put("dimension_categories", categoriesArray);
  }

  /**
   * Builds measure entries from calc metadata, skipping measures that are required or suggested,
   * and groups them under one category.
   */
  private void _addMeasuresJson(DiveResult result) {
    List<JSONObject> measureArray = new ArrayList<JSONObject>();

    int columnCount = result.getColumnCount();

    Map<String, Integer> columnNameToIndex = new HashMap<String, Integer>();
    for (int i = 0; i < columnCount; i++) {
      String columnName = result.getColumnName(i);
      columnNameToIndex.put(columnName, Integer.valueOf(i));
    }

    int nameIndex = columnNameToIndex.get(DiveAssistUtil.NAME_METADATA).intValue();
    int labelIndex = columnNameToIndex.get(DiveAssistUtil.LABEL_METADATA).intValue();
    int typeIndex = columnNameToIndex.get(DiveAssistUtil.COLUMN_TYPE_METADATA).intValue();
    int formatIndex = columnNameToIndex.get(DiveAssistUtil.FORMAT_METADATA).intValue();
    // Optional columns map to -1 when absent, and the per-row code then leaves the matching key
    // out.
    int definitionIndex = columnNameToIndex.getOrDefault(DiveAssistUtil.MEASURE_DEFINITION_METADATA, -1).intValue();
    int descriptionIndex = columnNameToIndex.getOrDefault(DiveAssistUtil.DESCRIPTION_METADATA, -1).intValue();
    int referenceIndex = columnNameToIndex.getOrDefault(DiveAssistUtil.REFERENCE_METADATA, -1).intValue();
    int orientationIndex = columnNameToIndex.getOrDefault(DiveAssistUtil.GOOD_DIRECTION_METADATA, -1).intValue();
    int suggestedIndex = columnNameToIndex.get(DiveAssistUtil.SUGGESTED_DIMENSION_METADATA).intValue();
    int requiredIndex = columnNameToIndex.get(DiveAssistUtil.REQUIRED_DIMENSIONS_METADATA).intValue();

    int rowCount = (int) result.getRowCount();
    List<List<DisplayCell>> results = result.display(0, rowCount, 0, columnCount);
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      String name = results.get(nameIndex).get(rowIndex).toString();
      String label = results.get(labelIndex).get(rowIndex).toString();
      // For example, a measure named revenue with an empty label gets the label revenue.
      if (label.isEmpty()) {
        label = name;
      }
      String valueType = results.get(typeIndex).get(rowIndex).toString();
      String format = results.get(formatIndex).get(rowIndex).toString();
      String suggested = results.get(suggestedIndex).get(rowIndex).toString();
      String required = results.get(requiredIndex).get(rowIndex).toString();

      boolean isSuggested = suggested.equalsIgnoreCase(DiveAssistUtil.BOOL_METADATA_TRUE);
      // Any non-empty text in the required column counts as required, while suggested needs the
      // exact true marker, ignoring case.
      boolean isRequired = !required.isEmpty();

      if (!isRequired && !isSuggested) {
        JSONObject measure = new JSONObject();
        measure.put(PROP_NAME, name);
        measure.put("label", label);
        measure.put("value_type", valueType);
        // Format is written only when non-empty, whereas the optional columns below are written
        // whenever the column exists, even with empty text.
        if (!format.isEmpty()) {
          measure.put("format", format);
        }
        measure.put("category", CATEGORY_VALUE_MEASURES);

        JSONArray viewArr = new JSONArray();
        // The project name matches the single view created in _addOthersJson.
        viewArr.put(_cplanUrl.getProjectName());
        measure.put("views", viewArr);

        if (definitionIndex != -1) {
          String definition = results.get(definitionIndex).get(rowIndex).toString();
          measure.put("definition", definition);
        }
        if (descriptionIndex != -1) {
          String description = results.get(descriptionIndex).get(rowIndex).toString();
          measure.put("description", description);
        }
        if (referenceIndex != -1) {
          String reference = results.get(referenceIndex).get(rowIndex).toString();
          measure.put("reference", reference);
        }
        if (orientationIndex != -1) {
          String orientation = results.get(orientationIndex).get(rowIndex).toString();
          measure.put("good_direction", orientation);
        }

        measureArray.add(measure);
      }
    }

    JSONObject measureCategory = new JSONObject();
    measureCategory.put(PROP_NAME, CATEGORY_VALUE_MEASURES);
    measureCategory.put("measures", measureArray);

    JSONArray categoriesArray = new JSONArray();
    categoriesArray.put(measureCategory);
    _json.put("measure_categories", categoriesArray);
  }

  /**
   * Splits a comma list of range specs into objects; for example "month-to-date, rolling-days 7"
   * gives a type-only object followed by one with type rolling-days and count 7.
   */
  private JSONArray _parseTimeRanges(String value) throws FactoryException {
    JSONArray arr = new JSONArray();

    // Each piece is trimmed, so an all-space entry such as the middle of "a, ,b" becomes empty and
    // fails as an invalid type.
    String[] ranges = value.split(",");
    for (String s : ranges) {
      JSONObject o = new JSONObject();

      String trimmed = s.trim();
      if (trimmed.equals("week-to-date") ||
          trimmed.equals("month-to-date") ||
          trimmed.equals("quarter-to-date") ||
          trimmed.equals("year-to-date") ||
          trimmed.equals("year-to-complete-month") ||
          trimmed.equals("current-day") ||
          trimmed.equals("all-dates")) {
        o.put("type", trimmed);
      } else if (trimmed.startsWith("rolling-days") ||
                 trimmed.startsWith("rolling-months") ||
                 trimmed.startsWith("rolling-quarters") ||
                 trimmed.startsWith("rolling-years")) {
        // Splits on a single space, so "rolling-days  7" with two spaces yields three parts and is
        // rejected as missing a count.
        String[] typeAndCount = trimmed.split(" ");
        if (typeAndCount.length != 2) {
          throw new FactoryException("count missing in rolling time range " + trimmed);
        }

        o.put("type", typeAndCount[0]);
        try {
          // The count must parse as an int; text such as "seven" is rejected with a
          // FactoryException.
          int count = Integer.parseInt(typeAndCount[1]);
          o.put("count", count);
        } catch (NumberFormatException e) {
          throw new FactoryException("invalid count in rolling time range " + trimmed);
        }
      } else {
        throw new FactoryException("invalid time range type: " + trimmed);
      }

      arr.put(o);
    }
    return arr;
  }
  
  /**
   * Reads only the first row and the first two columns, relying on min_date coming before max_date
   * in the summary window.
   */
  private void _addMinMaxDateJson(DiveResult result) throws FactoryException {
    List<List<DisplayCell>> results = result.display(0, 1, 0, 2);

    String minDate = results.get(0).get(0).toString();
    _json.put("minimum_date", minDate);

    String maxDate = results.get(1).get(0).toString();
    _json.put("maximum_date", maxDate);
  }

  /**
   * Each calendar row becomes an object with its name and type; an empty result gives an empty
   * calendars array.
   */
  private void _addCalendarsJson(DiveResult result) {
    JSONArray calendarArray = new JSONArray();

    int columnCount = result.getColumnCount();

    Map<String, Integer> columnNameToIndex = new HashMap<String, Integer>();
    for (int i = 0; i < columnCount; i++) {
      String columnName = result.getColumnName(i);
      columnNameToIndex.put(columnName, Integer.valueOf(i));
    }

    // Both calendar columns are required; a missing one makes intValue throw on a null lookup.
    int nameIndex = columnNameToIndex.get(DiveAssistUtil.CALENDAR_NAME_METADATA).intValue();
    int typeIndex = columnNameToIndex.get(DiveAssistUtil.CALENDAR_TYPE_METADATA).intValue();

    int rowCount = (int) result.getRowCount();
    List<List<DisplayCell>> results = result.display(0, rowCount, 0, columnCount);
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      String name = results.get(nameIndex).get(rowIndex).toString();
      String type = results.get(typeIndex).get(rowIndex).toString();

      JSONObject calendar = new JSONObject();
      calendar.put(PROP_NAME, name);
      calendar.put("type", type);
      calendarArray.put(calendar);
    }

    _json.put("calendars", calendarArray);
  }

  /**
   * Adds entries that depend only on the project name, after the dive results have been processed.
   */
  private void _addOthersJson() {
    // factory format version
    _json.put("version", 10);

    // The project name serves as the view name, its data set name and the data set's own name,
    // linking the three.
    String projectName = _cplanUrl.getProjectName();

    // single view with same name as project
    JSONObject viewObj = new JSONObject();
    viewObj.put("name", projectName);
    viewObj.put("data_set", projectName);

    JSONArray viewArr = new JSONArray();
    viewArr.put(viewObj);
    _json.put("views", viewArr);

    // single data set with same name as project
    JSONObject dataSetObj = new JSONObject();
    dataSetObj.put("name", projectName);
    // The data set always gets an empty rules array.
    dataSetObj.put("rules", new JSONArray());

    JSONArray dataSetArr = new JSONArray();
    dataSetArr.put(dataSetObj);
    _json.put("data_sets", dataSetArr);
  }

}
