/*
 * Carries a composed linear chart (optional axis labels, the category and variable lists, an
 * optional legend and the value scale) and converts it to and from JSON under the type tag
 * "linear". fromJson checks the tag first, then rebuilds each part through that part's own
 * fromJson, passing array positions to categories and variables. Optional parts missing from the
 * JSON come back as null.
 */
package com.zallabex.springboard.compose.chart.linear;

import com.zallabex.springboard.compose.chart.ComposedChart;
import com.zallabex.springboard.compose.chart.ComposedLabel;
import com.zallabex.springboard.compose.chart.legend.Legend;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComposedLinearChart extends ComposedChart {
    /**
     * Written into every serialized chart and checked by fromJson, so both directions depend on
     * this exact string.
     */
    public static final String TYPE_LINEAR = "linear";

    public final ComposedLabel categoryAxisLabel;
    public final ComposedLabel valueAxisLabel;
    public final List<LinearChartCategory> categories;
    public final List<LinearChartVariable> variables;
    public final Legend legend;
    public final LinearChartScale scale;

    public ComposedLinearChart(ComposedLabel categoryAxisLabel,
                               ComposedLabel valueAxisLabel,
                               List<LinearChartCategory> categories,
                               List<LinearChartVariable> variables,
                               Legend legend,
                               LinearChartScale scale) {
        // The same type tag is also handed to the ComposedChart base.
        super(TYPE_LINEAR);
        this.categoryAxisLabel = categoryAxisLabel;
        this.valueAxisLabel = valueAxisLabel;
        this.categories = categories;
        this.variables = variables;
        this.legend = legend;
        this.scale = scale;
    }

    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        ret.put("type", TYPE_LINEAR);
        // Only present labels and legend are written; categories, variables and scale are always
        // written, so scale must be non-null at this point.
        if (categoryAxisLabel != null) ret.put("categoryAxisLabel", categoryAxisLabel.toJson());
        if (valueAxisLabel != null) ret.put("valueAxisLabel", valueAxisLabel.toJson());
        ret.put("categories", categories.stream().map(LinearChartCategory::toJson).toList());
        ret.put("variables", variables.stream().map(LinearChartVariable::toJson).toList());
        if (legend != null) ret.put("legend", legend.toJson());
        ret.put("scale", scale.toJson());
        return ret;
    }

    public static ComposedLinearChart fromJson(JSONObject json) {
        String type = json.getString("type");
        // JSON of any other chart type is treated as an internal error rather than parsed.
        if (!type.equals(TYPE_LINEAR)) throw new BugError("type " + type);

        ComposedLabel categoryAxisLabel = null;
        var categoryAxisJson = json.optJSONObject("categoryAxisLabel");
        if (categoryAxisJson != null) categoryAxisLabel = ComposedLabel.fromJson(categoryAxisJson);

        ComposedLabel valueAxisLabel = null;
        var valueAxisJson = json.optJSONObject("valueAxisLabel");
        if (valueAxisJson != null) valueAxisLabel = ComposedLabel.fromJson(valueAxisJson);

        List<LinearChartCategory> categories = new ArrayList<>();
        var categoriesJson = json.getJSONArray("categories");
        for (int i = 0; i < categoriesJson.length(); i++)
            categories.add(LinearChartCategory.fromJson(categoriesJson.getJSONObject(i), i));

        List<LinearChartVariable> variables = new ArrayList<>();
        var variablesJson = json.getJSONArray("variables");
        for (int i = 0; i < variablesJson.length(); i++)
            variables.add(LinearChartVariable.fromJson(variablesJson.getJSONObject(i), i));

        Legend legend = null;
        var legendJson = json.optJSONObject("legend");
        if (legendJson != null) legend = Legend.fromJson(legendJson);

        // Scale stays null when the key is absent.
        LinearChartScale scale = null;
        var scaleJson = json.optJSONObject("scale");
        if (scaleJson != null) scale = LinearChartScale.fromJson(scaleJson);

        return new ComposedLinearChart(categoryAxisLabel, valueAxisLabel, categories, variables, legend, scale);
    }
}
