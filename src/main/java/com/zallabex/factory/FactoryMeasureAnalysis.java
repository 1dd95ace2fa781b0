/*
 * Wraps one entry of a measure's "analyses" array, keeping the JSON object and the name read from
 * it once at construction.
 */
package com.zallabex.factory;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public class FactoryMeasureAnalysis {

    private final JSONObject _json;
    private final Name _name;

    public static final String PROP_NAME = "name";
    public static final String PROP_INITIAL_DIMENSIONS = "initial_dimensions";
    public static final String PROP_AVAILABLE_DIMENSIONS = "available_dimensions";
    public static final String PROP_QUICKVIEWS = "quickviews";
    public static final String PROP_SUMMARIES = "summaries";
    public static final String PROP_SORT_SUMMARY = "sort_summary";
    public static final String PROP_SORT_DIRECTION = "sort_direction";
    public final static String PROP_DIMENSION_NAME = "name";
    public final static String PROP_DIMENSION_ASSIST = "augmented_analysis";

    /**
     * getString throws when "name" is missing. getDefaultAnalysis in FactoryMeasure can pick an
     * entry by position alone, so an unnamed first entry fails here.
     */
    FactoryMeasureAnalysis(JSONObject jAggregation) {
        _json = jAggregation;
        _name = new Name(_json.getString(PROP_NAME));
    }

    public JSONObject getJson() {
        return _json;
    }

    public Name getName() {
        return _name;
    }
}
