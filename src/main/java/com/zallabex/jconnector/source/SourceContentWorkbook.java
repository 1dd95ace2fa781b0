/*
 * Builds workbook-content JSON from named properties, copying a sheet name, a sheet set and a cell
 * range only when each is non-empty. describe reports the sheet and range, and setUsageInfo
 * records only the content type.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.Name;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceContentWorkbook extends SourceContent {

    /**
     * Keys looked up in the map passed to createWorkbook.
     */
    protected static final Name PROP_SHEET_NAME = new Name("_workbook_sheet_name");
    protected static final Name PROP_SHEET_SET = new Name("_workbook_sheet_set");
    protected static final Name PROP_CELL_RANGE = new Name("_workbook_cell_range");

    protected SourceContentWorkbook(JSONObject json) {
        super(json);
    }

    static SourceContentWorkbook fromJson(JSONObject json) {
        return new SourceContentWorkbook(json);
    }

    static SourceContentWorkbook createWorkbook(SourceResource resource, Map<Name,String> properties) {
        JSONObject json = new JSONObject()
                .put("type", "workbook");

        // get the _workbook_sheet_name
        String sheetName = properties.get(PROP_SHEET_NAME);
        if ( sheetName != null && !sheetName.isEmpty() ) {
            json.put("sheet", sheetName);
        }
        // get the _workbook_sheet_set
        String sheetSet = properties.get(PROP_SHEET_SET);
        // The sheet set must be JSON array text such as ["Q1","Q2"]. Anything else makes the
        // JSONArray constructor throw a JSONException, so createWorkbook fails instead of skipping
        // the value.
        if ( sheetSet != null && !sheetSet.isEmpty() ) {
            json.put("sheets", new JSONArray(sheetSet));
        }
        // get the _workbook_cell_range
        String cellRange = properties.get(PROP_CELL_RANGE);
        if ( cellRange != null && !cellRange.isEmpty() ) {
            json.put("range", cellRange);
        }

        return new SourceContentWorkbook(json);
    }

    public String getSheet() {
        return _json.optString("sheet");
    }

    public String getRange() {
        return _json.optString("range");
    }

    String describe() {
        // The "sheets" array is not part of the description; with sheet Data and range A1:C10 the
        // result is "workbook sheet=Data range=A1:C10".
        String desc = "workbook";
        String sheet = getSheet();
        if ( sheet != null ) desc += " sheet=" + sheet;
        String range = getRange();
        if ( range != null ) desc += " range=" + range;
        return desc;
    }

    void setUsageInfo(CurrentUsageSession usage) {
        // doesn't capture any of it....
        usage.put("content.type", "workbook");
    }

}
