/*
 * Describes a text cell to render: a display value plus optional style, format, repeat suppression
 * along one table axis, links, and foreground and background colors. toJson writes only the fields
 * that are set, and fromJson rebuilds the object from that same key layout, so the two must agree
 * on key names. Alignment falls back on the kind of value when the style leaves it open.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.compose.table.TableAxis;
import com.zallabex.springboard.config.Attributes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedTextCellDisplay extends ComposedCellDisplay {
    public final static String TYPE_TEXT = "text";

    public final DisplayCell value;
    public final String format;     // optional
    public final TableAxis noRepeat;    // optional: indicates that this should be displayed only on the first
                                        // occurrence on a row or column
    public final List<ComposedLink> links;  // optional
    public final String color;      // optional
    public final String backgroundColor;    // optional

    public ComposedTextCellDisplay(DisplayCell value, Attributes style, String format, TableAxis noRepeat,
                                   List<ComposedLink> links, String color, String backgroundColor) {
        super(style);
        this.value = value;
        this.format = format;
        this.noRepeat = noRepeat;
        this.links = links;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Null and non-numeric values give "left", numeric ones "right"; for example, a numeric 42.5
     * aligns right.
     */
    private static String _valueDefaultHorizontalAlign(DisplayCell value) {
        return value == null || !value.isNumeric() ? "left" : "right";
    }

    /**
     * Calculate the horizontal alignment of this text cell-display.
     * <br>
     * Uses the style's alignment unless it is missing or "auto"; then numeric values align right, others left.
     */
    @Override
    public String getHorizontalAlignment() {
        // A missing style and a style without the alignment key both give null here, which selects
        // the value-based fallback.
        String styleValue = style != null ? style.get(Attributes.STYLE_HORIZONTAL_ALIGNMENT) : null;

        return (styleValue != null && !styleValue.equals("auto"))
                ? styleValue : _valueDefaultHorizontalAlign(value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("type", TYPE_TEXT);
        if (value != null) {
            json.put("value", value.toSpringboardJson());
        }
        if (style != null) {
            json.put("style", style.toJson());
        }
        if (format != null) {
            json.put("format", format);
        }
        if (noRepeat != null) {
            // Any axis other than ROW is written as "column"; fromJson reads "row" back as ROW and
            // every other string as COLUMN, so the mapping survives a round trip.
            json.put("noRepeat", noRepeat.equals(TableAxis.ROW) ? "row" : "column");
        }
        // An empty link list is not written, so it reads back as null rather than as an empty
        // list.
        if (links != null && !links.isEmpty()) {
            JSONArray links_json = new JSONArray();
            for (ComposedLink link : links) {
                links_json.put(link.toJson());
            }
            json.put("links", links_json);
        }
        if (color != null) {
            json.put("color", color);
        }
        if (backgroundColor != null) {
            json.put("backgroundColor", backgroundColor);
        }
        return json;
    }

    public static ComposedTextCellDisplay fromJson(JSONObject json) {
        DisplayCell value = null;
        Object value_json = json.opt("value");
        if (value_json != null) {
            value = DisplayCell.fromSpringboardJson(value_json);
        }
        // Unlike the scale display, a missing style becomes an empty Attributes object, so
        // getHorizontalAlignment finds no alignment key and falls back on the value.
        Attributes style = json.has("style") ? Attributes.fromJson(json.getJSONObject("style")) : new Attributes();
        // optString gives an empty string, not null, for an absent key, so format, color and
        // backgroundColor come back empty rather than null and toJson will then write them out.
        String format = json.optString("format");
        TableAxis noRepeat = null;
        if(json.has("noRepeat")) {
            noRepeat = json.get("noRepeat").equals("row") ? TableAxis.ROW : TableAxis.COLUMN;
        }
        List<ComposedLink> links = null;
        if (json.has("links")) {
            links = new ArrayList<>();
            JSONArray links_json = json.getJSONArray("links");
            for (int i = 0; i < links_json.length(); i++) {
                links.add(ComposedLink.fromJson(links_json.getJSONObject(i)));
            }
        }
        final String color = json.optString("color");
        final String backgroundColor = json.optString("backgroundColor");

        return new ComposedTextCellDisplay(value, style, format, noRepeat, links, color, backgroundColor);
    }

    /**
     * Non-null values go to the shared helper; with no value the cell aligns left.
     */
    protected String getDefaultHorizontalAlignment() {
        return value != null ? ComposedCellDisplay.displayCellDefaultHorizontalAlign(value) : "left";
    }
}
