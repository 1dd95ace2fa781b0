/*
 * Wraps workbook settings JSON tagged "workbook" and reads the sheet and the row-number column
 * name from it. setSheet writes into that same object, so the change shows up in toJson.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public class SourceContentSettingsWorkbook extends SourceContentSettings {
    protected SourceContentSettingsWorkbook(JSONObject json) {
        super(json);
    }

    static SourceContentSettingsWorkbook fromJson(JSONObject json) {
        return new SourceContentSettingsWorkbook(json);
    }

    static SourceContentSettingsWorkbook createWorkbook() {
        JSONObject json = new JSONObject()
                .put("type", "workbook");
        return new SourceContentSettingsWorkbook(json);
    }

    public String getSheet() {
        return _json.optString("sheet");
    }

    void setSheet(String sheet) {
        // Overwrites any earlier sheet value; rowNumColName has no setter here.
        _json.put("sheet", sheet);
    }

    public String getRowNumColName() {
        return _json.optString("rowNumColName");
    }

    @Override
    JSONObject toJson() {
        return _json;
    }
}
