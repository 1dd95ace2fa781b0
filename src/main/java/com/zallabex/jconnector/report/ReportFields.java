/*
 * Fields specific to a report, stored as JSON. The create overloads build an object in which the
 * "summaries" and "hiddenColumns" arrays are always present, empty when the matching list is null,
 * and each item's JSON is appended in list order. fromJson wraps the given object without checking
 * its contents.
 */
package com.zallabex.jconnector.report;

import com.zallabex.jconnector.fields.Fields;
import com.zallabex.jconnector.fields.HiddenColumn;
import com.zallabex.jconnector.fields.Summary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportFields extends Fields {
    private ReportFields(JSONObject json) {
        super(json);
    }

    public static ReportFields fromJson(JSONObject json) {
        return new ReportFields(json);
    }

    public static ReportFields create() {
        // Same as create(null, null): both arrays present and empty.
        return create(null);
    }

    public static ReportFields create(List<Summary> summaries) {
        return create(summaries, null);
    }

    public static ReportFields create(List<Summary> summaries, List<HiddenColumn> hiddenColumns) {
        // Both keys are put before filling, so getJSONArray below always finds an array and
        // readers never see a missing key.
        var json = new JSONObject();
        json.put("summaries", new JSONArray());
        json.put("hiddenColumns", new JSONArray());

        if (summaries != null) {
            for (var summary : summaries) {
                json.getJSONArray("summaries").put(summary.toJson());
            }
        }

        if (hiddenColumns != null) {
            for (var column : hiddenColumns) {
                json.getJSONArray("hiddenColumns").put(column.toJson());
            }
        }

        return new ReportFields(json);
    }
}
