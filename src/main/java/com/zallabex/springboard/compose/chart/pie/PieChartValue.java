/*
 * Extends a composed cell with the segment's resolved style and its query value cell. toJson adds
 * style and value to the base cell's JSON only when they are non-null.
 */
package com.zallabex.springboard.compose.chart.pie;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.compose.chart.ComposedCell;
import com.zallabex.springboard.config.Attributes;

import org.json.JSONObject;

public class PieChartValue extends ComposedCell {
    public final Attributes style;
    public final DisplayCell value;

    public PieChartValue(Attributes style, DisplayCell value, ComposedCell cell) {
        super(cell);
        this.style = style;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        if (style != null)
            json.put("style", style.toJson());

        if (value != null)
            json.put("value", value.toSpringboardJson());

        return json;
    }

    static public PieChartValue fromJson(JSONObject json) {
        ComposedCell cell = ComposedCell.fromJson(json);
        // A missing style key comes back as an empty Attributes rather than null.
        Attributes style = json.has("style") ? Attributes.fromJson(json.getJSONObject("style")) : new Attributes();

        // opt returns null for a missing key, which leaves the value null, just as toJson omitted
        // it.
        Object valueJson = json.opt("value");
        DisplayCell value = valueJson == null ? null : DisplayCell.fromSpringboardJson(valueJson);

        return new PieChartValue(style,value,cell);
    }
}
