package com.zallabex.factory;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class FactoryScope {

    private final JSONObject _json;
    private final Name _name;

    public final static String PROP_NAME = "name";
    public final static String PROP_DATA_SET = "data_set";

    /**
     * Throws JSONException when "name" is missing. The name is fixed at construction, and the JSON
     * is kept by reference.
     */
    FactoryScope(JSONObject json) {
        _json = json;
        _name = new Name(_json.getString(PROP_NAME));
    }

    /**
     * @return The whole JSON definition.
     */
    public JSONObject getJson() {
        return _json;
    }

    /**
     * @return Name of the Scope.
     */
    public Name getName() {
        return _name;
    }

    /**
     * @return The Data-Set originating the Scope.
     */
    public Name getDataSetName() {
        // Read from the live JSON on each call. Throws JSONException when "data_set" is absent.
        return new Name(_json.getString(PROP_DATA_SET));
    }
}
