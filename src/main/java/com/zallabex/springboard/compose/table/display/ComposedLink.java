/*
 * Holds a text cell's link (name, url, type) and converts it to and from a JSONObject.
 */
package com.zallabex.springboard.compose.table.display;

import org.json.JSONObject;

/**
 * A link of a text cell: its name, its full url and its type ("web-page", "divetab-page",
 * "diveport-document"...).
 */
public class ComposedLink {
    public final String name;
    public final String url;
    public final String type;

    public ComposedLink(String name, String url, String type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Null fields are left out of the JSON rather than written as JSON null.
        if (name != null) json.put("name", name);
        if (url != null) json.put("url", url);
        if (type != null) json.put("type", type);
        return json;
    }

    public static ComposedLink fromJson(JSONObject json) {
        // A missing key reads back as null, so a link with null fields survives a round trip
        // through toJson and fromJson.
        return new ComposedLink(json.optString("name", null), json.optString("url", null), json.optString("type", null));
    }
}
