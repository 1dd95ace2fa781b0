/*
 * Models a source's content-format settings as a JSON object tagged by "type", with one subclass
 * per kind of content. fromJson rebuilds settings from saved JSON, and create builds default
 * settings from a resource's content type. Both dispatch on "workbook", "text" and the same five
 * names handled by the spectre subclass, and both fail with SafeBugError on any other type.
 * Subclasses read their fields straight out of the shared _json, and toJson hands that same object
 * back.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.DiError;

import org.json.JSONObject;

public abstract class SourceContentSettings {
    /**
     * Backing JSON shared with subclasses; every getter reads from it and toJson returns it
     * unchanged.
     */
    protected JSONObject _json;

    protected SourceContentSettings(JSONObject json) {
        _json = json;
    }

    static SourceContentSettings fromJson(JSONObject json) {
        // getString throws a JSONException when "type" is missing, before any dispatch happens.
        String type = json.getString("type");
        if ( type.equals("workbook") ) {
            return SourceContentSettingsWorkbook.fromJson(json);
        }
        else if ( type.equals("text")) {
            return SourceContentSettingsText.fromJson(json);
        }
        else if ( type.equals("cbase")
                || type.equals("cplan")
                || type.equals("flow")
                || type.equals("dive")
                || type.equals("tnl")) {
            return SourceContentSettingsSpectre.fromJson(json);
        }
        else {
            throw new SafeBugError("unexpected content type " + type);
        }
    }

    static SourceContentSettings create(SourceResource resource) throws DiError {
        // get the content type and return a default settings object
        String type = resource.getContentType();
        if ( type.equals("workbook") ) {
            return SourceContentSettingsWorkbook.createWorkbook();
        }
        else if ( type.equals("text")) {
            return SourceContentSettingsText.createText();
        }
        else if ( type.equals("cbase")
                || type.equals("cplan")
                || type.equals("dive")
                || type.equals("flow")
                || type.equals("tnl") ) {
            return SourceContentSettingsSpectre.create(type);
        }
        else {
            throw new SafeBugError("unexpected content type " + type);
        }
    }

    public String getType() {
        return _json.optString("type");
    }

    JSONObject toJson() {
        return _json;
    }
}
