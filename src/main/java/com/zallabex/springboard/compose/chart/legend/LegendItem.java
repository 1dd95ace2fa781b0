/*
 * Represents one legend entry that pairs a label and a color string with the composed line it
 * stands for, converting to and from JSON and comparing by all three fields.
 */
package com.zallabex.springboard.compose.chart.legend;

import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.chart.ComposedLabel;

import java.util.Objects;

import org.json.JSONObject;

public class LegendItem {
    public final ComposedLabel label;
    public final String color;
    public final ComposedLine line;

    public LegendItem(ComposedLabel label, String color, ComposedLine line) {
        this.label = label;
        this.color = color;
        this.line = line;
    }

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        // Label and line must be non-null here, since both are serialized by calling their own
        // toJson.
        ret.put("label", label.toJson());
        ret.put("color", color);
        ret.put("line", line.toJson());
        return ret;
    }

    public static LegendItem fromJson(JSONObject json, int index) {
        // All three keys are required; the caller's index is passed to ComposedLine.fromJson for
        // the nested line.
        var label = ComposedLabel.fromJson(json.getJSONObject("label"));
        var color = json.getString("color");
        var line = ComposedLine.fromJson(json.getJSONObject("line"), index);
        return new LegendItem(label, color, line);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (obj.getClass() != getClass()) return false;
        LegendItem rhs = (LegendItem) obj;
        return Objects.equals(this.label, rhs.label) &&
            Objects.equals(this.color, rhs.color) &&
            Objects.equals(this.line, rhs.line);
    }

    @Override
    public int hashCode() {
        // The "legendItem" tag mixes a type marker into the hash along with the fields that equals
        // uses.
        return Objects.hash("legendItem", this.label, this.color, this.line);
    }
}
