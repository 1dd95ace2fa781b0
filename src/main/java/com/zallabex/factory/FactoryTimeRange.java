package com.zallabex.factory;

import org.json.JSONObject;

/**
 * Fabric representation of a Time Range of a Dimension.
 */
public class FactoryTimeRange {

    private final JSONObject _json;

    public final static String PROP_LABEL = "label";
    public final static String PROP_TYPE = "type";
    public final static String PROP_COUNT = "count";
    public final static String PROP_MONTH_COUNT = "month_count";

    /**
     * The JSON is kept by reference, not copied. Nothing is validated until a getter reads it.
     */
    FactoryTimeRange(JSONObject jTimeRange) {
        _json = jTimeRange;
    }

    /**
     * @return The whole JSON definition.
     */
    public JSONObject getJson() {
        return _json;
    }

    /**
     * @return Label of the range (usually "current" or "previous".)
     */
    public String getLabel() {
        return _json.getString(PROP_LABEL);
    }

    /**
     * @return "month", "quarter", "semester", "year", "today"
     */
    public String getType() {
        return _json.getString(PROP_TYPE);
    }

    /**
     * @return Integer offset from the synchronized current range, taken from "count", else "month_count",
     *          else -1.
     */
    public int getCount() {
        // For example, {"count":2,"month_count":6} gives 2, {"month_count":6} gives 6, and neither
        // key gives -1. A non-numeric "count" falls through to "month_count".
        return _json.optInt(PROP_COUNT, _json.optInt(PROP_MONTH_COUNT, -1));
    }
}
