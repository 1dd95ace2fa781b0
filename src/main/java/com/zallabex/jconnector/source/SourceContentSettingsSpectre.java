/*
 * Holds settings for the five spectre content types, whose JSON carries only the "type" tag.
 * create builds that tag from any string, and the named factories call it with fixed type names.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public class SourceContentSettingsSpectre extends SourceContentSettings {
    protected SourceContentSettingsSpectre(JSONObject json) {
        super(json);
    }

    static SourceContentSettingsSpectre fromJson(JSONObject json) {
        return new SourceContentSettingsSpectre(json);
    }

    static SourceContentSettingsSpectre create(String type) {
        // The type is stored without any check, so create("flow") yields {"type":"flow"}.
        JSONObject json = new JSONObject()
                .put("type", type);
        return new SourceContentSettingsSpectre(json);
    }

    static SourceContentSettingsSpectre createCbase() {
        return create("cbase");
    }

    static SourceContentSettingsSpectre createCplan() { return create("cplan"); }

    static SourceContentSettingsSpectre createTunnel() {
        return create("tnl");
    }

    static SourceContentSettingsSpectre createDive() {
        return create("dive");
    }

    static SourceContentSettingsSpectre createFlow() {
        return create("flow");
    }

    @Override
    JSONObject toJson() {
        return _json;
    }

}
