/*
 * Holds a chart legend as a position, an optional heading label and an ordered list of items, and
 * converts it to and from JSON. fromJson rebuilds each item through LegendItem.fromJson with its
 * array index, and equality compares all three fields.
 */
package com.zallabex.springboard.compose.chart.legend;

import com.zallabex.springboard.compose.chart.ComposedLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class Legend {
    public final String position;
    public final ComposedLabel label;
    public final List<LegendItem> items;

    public Legend(String position, ComposedLabel label, List<LegendItem> items) {
        this.position = position;
        this.label = label;
        this.items = items;
    }

    public JSONObject toJson() {
        // Position is always put; the label key is left out when there is no label.
        JSONObject ret = new JSONObject().put("position", position);
        if (label != null) ret.put("label", label.toJson());
        ret.put("items", items.stream().map(LegendItem::toJson).toList());
        return ret;
    }

    public static Legend fromJson(JSONObject json) {
        // getString makes position and items required, so a missing key throws, while an absent
        // label just leaves the field null.
        String position = json.getString("position");
        ComposedLabel label = null;
        var labelJson = json.optJSONObject("label");
        if (labelJson != null) label = ComposedLabel.fromJson(labelJson);
        List<LegendItem> items = new ArrayList<>();
        var itemsJson = json.getJSONArray("items");
        for (int i = 0; i < itemsJson.length(); i++)
            items.add(LegendItem.fromJson(itemsJson.getJSONObject(i), i));
        return new Legend(position, label, items);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (obj.getClass() != getClass()) return false;
        Legend rhs = (Legend) obj;
        return Objects.equals(this.position, rhs.position) &&
            Objects.equals(this.label, rhs.label) &&
            Objects.equals(this.items, rhs.items);
    }

    @Override
    public int hashCode() {
        // The constant string adds a type tag to the hash alongside the three fields that equals
        // compares.
        return Objects.hash("legend", this.position, this.label, this.items);
    }
}
