/*
 * Describes a scale cell for output: a numeric range from min to max, an optional format and an
 * optional style, written to and read back from JSON tagged with type "scale". Its default
 * horizontal alignment is left.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.springboard.config.Attributes;

import org.json.JSONObject;

public class ComposedScaleCellDisplay extends ComposedCellDisplay {
    public final static String TYPE_SCALE = "scale";

    public final static String MIN_HEIGHT = "3ch";

    public final double min;
    public final double max;
    public final String format;    // optional

    public ComposedScaleCellDisplay(double min, double max, String format, Attributes style) {
        super(style);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("type", TYPE_SCALE).put("min", min).put("max", max);

        if (format != null) {
            json.put("format", format);
        }
        if (style != null) {
            json.put("style", style.toJson());
        }
        return json;
    }

    public static ComposedScaleCellDisplay fromJson(JSONObject json) {
        // Style is optional and stays null when the key is absent.
        Attributes style = json.has("style") ? Attributes.fromJson(json.getJSONObject("style")) : null;
        // optString returns an empty string, not null, for a missing format, so a round trip turns
        // an absent format into an empty one that toJson then writes.
        return new ComposedScaleCellDisplay(
                json.getDouble("min"),
                json.getDouble("max"),
                json.optString("format"),
                style);
    }

    @Override
    protected String getDefaultHorizontalAlignment() {
        return "left";
    }
}
