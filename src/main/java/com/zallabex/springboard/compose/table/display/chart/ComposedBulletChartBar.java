/*
 * One bar of a bullet chart: a value and a color, either of which may be null, serialized with
 * only the fields that are set.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.diveassist.DisplayCell;

import org.json.JSONObject;

public class ComposedBulletChartBar {

    public DisplayCell value; // this is the bar's value
    public String color; // this is the color

    public ComposedBulletChartBar(DisplayCell value, String color) {
        this.value = value;
        this.color = color;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        if (value != null) {
            json.put("value", value.toSpringboardJson());
        }
        if (color != null) {
            json.put("color", color);
        }

        return json;
    }

    public static ComposedBulletChartBar fromJson(JSONObject json) {
        DisplayCell value = null;
        Object data_json = json.opt("value");
        if (data_json != null) {
            value = DisplayCell.fromSpringboardJson(data_json);
        }

        // An absent color reads back as an empty string through optString, not null, while an
        // absent value stays null.
        return new ComposedBulletChartBar(
                value,
                json.optString("color")
        );
    }
}
