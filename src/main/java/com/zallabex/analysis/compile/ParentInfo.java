/*
 * Records a set of dimensions with their display labels, optional values, a row count and a group
 * flag, converts it to and from JSON, and renders it as a breadcrumb string.
 */
package com.zallabex.analysis.compile;

import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentInfo {
    public final List<Name> dimensions;
    public final List<String> dimensionLabels;
    public final List<String> values;
    /**
     * -1 marks an unknown count: fromJson uses it when rowCount is missing, and toJson then leaves
     * the key out.
     */
    public final int rowCount;
    public final boolean group;

    public ParentInfo(List<Name> dimensions, List<String> dimensionLabels, List<String> values, int rowCount, boolean group) {
        this.dimensions = dimensions;
        this.dimensionLabels = dimensionLabels;
        this.values = values;
        this.rowCount = rowCount;
        this.group = group;
    }

    public static ParentInfo fromJson(JSONObject json) {
        JSONArray jsonDimensions = json.getJSONArray("dimensions");
        var dimensions = new ArrayList<Name>();
        for (int i = 0; i < jsonDimensions.length(); i++) {
            dimensions.add(new Name(jsonDimensions.getString(i)));
        }

        JSONArray jsonDimensionLabels = json.getJSONArray("dimensionLabels");
        var dimensionLabels = new ArrayList<String>();
        for (int i = 0; i < jsonDimensionLabels.length(); i++) {
            dimensionLabels.add(jsonDimensionLabels.getString(i));
        }

        // values is optional and stays null when absent; the breadcrumb code uses that to tell a
        // single row with known values from a plain count.
        JSONArray jsonValues = json.optJSONArray("values");
        List<String> values = null;
        if (jsonValues != null) {
            values = new ArrayList<>();
            for (int i = 0; i < jsonValues.length(); i++) {
                values.add(jsonValues.getString(i));
            }
        }

        var rowCount = json.optInt("rowCount", -1);

        // group defaults to false when the key is absent.
        var group = json.optBoolean("group", false);
        return new ParentInfo(dimensions, dimensionLabels, values, rowCount, group);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject()
                .put("dimensions", dimensions.stream().map(Name::toString).toList())
                .put("dimensionLabels", dimensionLabels);
        if (values != null) {
            json.put("values", new JSONArray(values));
        }
        if (rowCount != -1) {
            json.put("rowCount", rowCount);
        }
        return json;
    }

    /**
     * Null formatters fall back to "(n values)" and "(n rows)". With no dimensions and rowCount 5
     * the result is "(5 rows)". With one row and values, labels [Region, Product] and values
     * [West, Tea] give "Region: West, Product: Tea". In other cases the labels are joined, and a
     * count follows when rowCount is not negative, e.g. "Region: (3 values)" for one dimension or
     * "Region, Product: (7 rows)" for two.
     */
    public static String parentInfoToBreadcrumbStr(ParentInfo parentInfo, Function<Integer, String> formatValueCount, Function<Integer, String> formatRowCount) {
        Function<Integer, String> valueCountFormatter = formatValueCount != null ? formatValueCount : (count) -> "(" + String.valueOf(count) + " values)";
        Function<Integer, String> rowCountFormatter = formatRowCount != null ? formatRowCount : (count) -> "(" + String.valueOf(count) + " rows)";
        String result = "";
        if (parentInfo.dimensions.isEmpty()) {
            result = rowCountFormatter.apply(parentInfo.rowCount);
        } else if (parentInfo.rowCount == 1 && parentInfo.values != null) {
            // Reads values by the position of each entry in dimensionLabels, so values must have
            // at least as many entries as dimensionLabels.
            result = IntStream.range(0, parentInfo.dimensionLabels.size())
                    .mapToObj(i -> parentInfo.dimensionLabels.get(i) + ": " + parentInfo.values.get(i))
                    .collect(Collectors.joining(", "));
        } else {
            result = parentInfo.dimensionLabels.stream().collect(Collectors.joining(", "));
            // A negative rowCount, such as the -1 default, leaves only the joined labels.
            if (parentInfo.rowCount >= 0) {
                result += ": ";
                if (parentInfo.dimensions.size() == 1) {
                    result += valueCountFormatter.apply(parentInfo.rowCount);
                } else {
                    result += rowCountFormatter.apply(parentInfo.rowCount);
                }
            }
        }
        return result;
    }
}
