/*
 * Captures the state of a quickview as plain data: its name, optional label, displayed population,
 * selected values, data type and format string. fromQuickview reads a live Quickview and turns
 * empty strings into empty Optionals. toJson and fromJson write and read the same keys, and each
 * empty Optional is left out on write so that it reads back empty.
 */
package com.zallabex.analysis.compile;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.Quickview;
import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickviewResult {
    public final Name name;
    public final Optional<String> label;
    public final List<DisplayCell> population;
    /**
     * Empty means every value is selected, not that nothing is selected.
     */
    public final Optional<List<Integer>> selection;
    public final Optional<String> dataType;
    public final Optional<String> formatString;

    QuickviewResult(Name name, Optional<String> label, List<DisplayCell> population, Optional<List<Integer>> selection,
                    Optional<String> dataType, Optional<String> formatString) {
        this.name = name;
        this.label = label;
        this.population = population;
        this.selection = selection;
        this.dataType = dataType;
        this.formatString = formatString;
    }

    static QuickviewResult fromQuickview(Quickview quickview) {
        var name = new Name(quickview.getName());
        Optional<String> label;
        if (!quickview.getLabel().isEmpty()) {
            label = Optional.of(quickview.getLabel());
        } else {
            label = Optional.empty();
        }

        List<DisplayCell> population = quickview.display(0L, quickview.getRowCount());

        Optional<List<Integer>> selection;
        if (quickview.isAllValuesSelected()) {
            selection = Optional.empty();
        } else {
            // Each selected long is narrowed to int by a cast, which keeps only the low 32 bits of
            // any value outside the int range.
            selection = Optional.of(quickview.getSelectedValues().stream().map(value -> (int) value.longValue()).toList());
        }

        Optional<String> dataType;
        if (!quickview.getColumnType().isEmpty()) {
            dataType = Optional.of(quickview.getColumnType());
        } else {
            dataType = Optional.empty();
        }

        Optional<String> formatString;
        if (!quickview.getFormatString().isEmpty()) {
            formatString = Optional.of(quickview.getFormatString());
        } else {
            formatString = Optional.empty();
        }

        return new QuickviewResult(name, label, population, selection, dataType, formatString);
    }

    public static QuickviewResult fromJson(JSONObject jsonObject) {
        var name = new Name(jsonObject.getString("name"));
        String label = null;
        // toJson writes these keys only for present Optionals; a missing key becomes
        // Optional.empty(), and getString throws if the value is not a string.
        if (jsonObject.has("label")) {
            label = jsonObject.getString("label");
        }
        List<DisplayCell> population = new ArrayList<>();
        var populationArray = jsonObject.getJSONArray("population");
        for (int i = 0; i < populationArray.length(); i++) {
            // population is required; each entry is passed as a raw value to
            // DisplayCell.fromSpringboardJson, matching toJson's use of toSpringboardJson.
            population.add(DisplayCell.fromSpringboardJson(populationArray.get(i)));
        }
        List<Integer> selection = null;
        // A present but empty selection array gives an empty list, which means nothing is
        // selected; a missing key means all values are selected.
        if (jsonObject.has("selection")) {
            selection = new ArrayList<>();
            var selectionArray = jsonObject.getJSONArray("selection");
            for (int i = 0; i < selectionArray.length(); i++)
                selection.add(selectionArray.getInt(i));
        }
        String dataType = null;
        if (jsonObject.has("dataType")) {
            dataType = jsonObject.getString("dataType");
        }
        String formatString = null;
        if (jsonObject.has("formatString")) {
            formatString = jsonObject.getString("formatString");
        }
        return new QuickviewResult(name, Optional.ofNullable(label), population,
                Optional.ofNullable(selection), Optional.ofNullable(dataType), Optional.ofNullable(formatString));
    }

    public JSONObject toJson() {
        var json = new JSONObject().put("name", name.toString())
                .put("population", population.stream().map(DisplayCell::toSpringboardJson).toList());
        label.ifPresent(l -> json.put("label", l));
        selection.ifPresent(s -> json.put("selection", s));
        dataType.ifPresent(d -> json.put("dataType", d));
        formatString.ifPresent(f -> json.put("formatString", f));
        return json;
    }
}
