/*
 * One plotted value of a linear chart: a display type, the resolved style, the query result cell
 * and its format, layered on the base ComposedCell. toJson extends the base cell's JSON, and
 * fromJson reads the base cell from the same object.
 */
package com.zallabex.springboard.compose.chart.linear;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.compose.chart.ComposedCell;
import com.zallabex.springboard.config.Attributes;

import org.json.JSONObject;

public class LinearChartValue extends ComposedCell {
    /**
     * Type names for a value; the composer uses "bar" when no display is configured and otherwise
     * the display's own name.
     */
    public static final String TYPE_BAR = "bar";
    public static final String TYPE_POINT = "point";
    public static final String TYPE_LINE = "line";

    public final String type;
    public final Attributes style;
    public final DisplayCell value;
    public final String format;

    public LinearChartValue(String type,
                            Attributes style,
                            DisplayCell value,
                            String format,
                            ComposedCell cell) {
        super(cell);
        this.type = type;
        this.style = style;
        this.value = value;
        this.format = format;
    }

    @Override
    public JSONObject toJson() {
        // The base cell's fields and these fields share one JSON object, so their keys must not
        // clash.
        JSONObject ret = super.toJson();
        ret.put("type", type);
        // Style, value and format are omitted when null.
        if (style != null) ret.put("style", style.toJson());
        if (value != null) ret.put("value", value.toSpringboardJson());
        if (format != null) ret.put("format", format);
        return ret;
    }

    public static LinearChartValue fromJson(JSONObject json) {
        String type = json.getString("type");
        var cell = ComposedCell.fromJson(json);
        // A missing style reads back as an empty Attributes, not as null.
        Attributes style = json.has("style") ? Attributes.fromJson(json.getJSONObject("style"))
                : new Attributes();
        var dv = json.opt("value");
        // A missing value stays null.
        DisplayCell value = dv == null ? null : DisplayCell.fromSpringboardJson(dv);
        String format = json.optString("format");
        return new LinearChartValue(type, style, value, format, cell);
    }
}
