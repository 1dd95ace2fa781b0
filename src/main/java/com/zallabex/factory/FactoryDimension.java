/*
 * Wraps one dimension's JSON object and reads its properties on demand. The name is parsed once at
 * construction. Category, value type and the optional fields are looked up in the same JSON object
 * on each call, so edits made through getJson show up in them but not in getName.
 */
package com.zallabex.factory;

import com.zallabex.spectre.Name;

import java.util.Optional;

import org.json.JSONObject;

/**
 * Fabric representation of a Dimension.
 */
public class FactoryDimension {

    private final JSONObject _json;
    private final Name _name;

    public static final String PROP_NAME = "name";
    public static final String PROP_CATEGORY = "category";
    public static final String PROP_VALUE_TYPE = "value_type";
    public static final String PROP_DIVEPORT_CENTRAL_PAGE = "diveport_central_page";
    public static final String PROP_DESCRIPTION = "description";

    /**
     * Package-private, so only code in this package creates instances. getString throws when
     * "name" is missing, so construction fails rather than yielding an unnamed dimension.
     */
    FactoryDimension(JSONObject dimension) {
        _json = dimension;
        _name = new Name(_json.getString(PROP_NAME));
    }

    /**
     * @return The whole JSON definition.
     */
    public JSONObject getJson() {
        return _json;
    }

    /**
     * @return Name of the dimension.
     */
    public Name getName() {
        return _name;
    }

    /**
     * @return "time", "part", "fact"
     */
    public String getCategory() {
        // Throws when "category" is absent, as getValueType does for "value_type".
        return _json.getString(PROP_CATEGORY);
    }

    /**
     * @return "numeric" or "string".
     */
    public String getValueType() {
        return _json.getString(PROP_VALUE_TYPE);
    }

    public Optional<String> getDivePortCentralPage() {
        return Optional.ofNullable(_json.optString(PROP_DIVEPORT_CENTRAL_PAGE));
    }

    public Optional<String> getDescription() {
        return Optional.ofNullable(_json.optString(PROP_DESCRIPTION));
    }

}
