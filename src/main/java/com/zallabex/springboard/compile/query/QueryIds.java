/*
 * Records, in a wrapped JSON object, which query ids or constants belong to each query type key. A
 * key holds a single integer id, an array of integer ids, or a numeric or string constant,
 * depending on which setter wrote it. Readers check the stored type, return empty for an absent
 * key and throw BugError on a mismatch. Setters write straight into the object given to the
 * constructor, so the caller's JSON sees every change.
 */
package com.zallabex.springboard.compile.query;

import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryIds {

    /**
     * Key names under which ids or constants are stored. Each caller must use one accessor family
     * per key, because the readers reject the other stored types.
     */
    public static final String TYPE_DIVE                                = "dive";
    public static final String TYPE_TEXT                                = "text";
    public static final String TYPE_BREAKS                              = "breaks";
    public static final String TYPE_CHART_COLOR                         = "chart-color";
    public static final String TYPE_CHART_VALUE                         = "chart-value";
    public static final String TYPE_CHART_URL                           = "chart-url";
    public static final String TYPE_GOOD_DIRECTION                      = "good-direction";
    public static final String TYPE_SCALE_MIN                           = "scale-min";
    public static final String TYPE_SCALE_MAX                           = "scale-max";
    public static final String TYPE_SCALE_MIN_CONST                     = "scale-min-const";
    public static final String TYPE_SCALE_MAX_CONST                     = "scale-max-const";
    public static final String TYPE_CHART_COLOR_THRESHOLDS              = "chart-color-thresholds";
    public static final String TYPE_CHART_URL_THRESHOLDS                = "chart-url-thresholds";
    public static final String TYPE_TEXT_COLOR                          = "text-color";
    public static final String TYPE_TEXT_BACKGROUND_COLOR               = "text-background-color";
    public static final String TYPE_TEXT_COLOR_THRESHOLDS               = "text-color-thresholds";
    public static final String TYPE_TEXT_BACKGROUND_COLOR_THRESHOLDS    = "text-background-color-thresholds";
    public static final String TYPE_LINK_CONDITIONALS                   = "link-conditionals";
    public static final String TYPE_CURRENT_DATE                        = "current-date";
    public static final String TYPE_CURRENT_DATE_CONST                  = "current-date-const";
    public static final String TYPE_TIME_RANGE_START                    = "time-range-start";
    public static final String TYPE_TIME_RANGE_END                      = "time-range-end";

    /**
     * The object passed in, not a copy; every setter mutates it in place.
     */
    private JSONObject _json;

    QueryIds(JSONObject json) {
        _json = json;
    }

    public void setQueryId(String queryType, int queryId) {
        _json.put(queryType, queryId);
    }

    /**
     * Only an Integer is accepted. Any other stored type, including an array written by the list
     * methods or a double from setConstant, raises BugError.
     */
    public OptionalInt getQueryId(String queryType) {
        Object val = _json.opt(queryType);
        if (val == null) {
            return OptionalInt.empty();
        } else if (val instanceof Integer) {
            return OptionalInt.of((Integer)val);
        } else {
            throw new BugError("expected integer for query type \"" + queryType + "\", got " 
                    + val.getClass().getSimpleName());
        }
    }

    /**
     * org.json wraps the collection in a JSONArray, so the value reads back through getQueryIds.
     */
    public void setQueryIds(String queryType, List<Integer> queryIds) {
        _json.put(queryType, queryIds);
    }

    /**
     * Returns a new list each time, so changes to it do not reach the JSON. An absent key gives an
     * immutable empty list.
     */
    public List<Integer> getQueryIds(String queryType) {
        Object val = _json.opt(queryType);
        if (val == null) {
            return List.of();
        } else if (val instanceof JSONArray a) {
            List<Integer> queryIds = new ArrayList<>(a.length());
            for (int i=0; i<a.length(); i++) {
                queryIds.add(a.getInt(i));
            }
            return queryIds;
        } else {
            throw new BugError("expected array for query type \"" + queryType + "\", got " 
                    + val.getClass().getSimpleName());
        }
    }

    /**
     * Sets one slot of the key's array, creating the array if absent. Skipped slots are filled
     * with -1 instead of left as JSON nulls. For example, on an empty array, index 3 with id 9
     * gives [-1, -1, -1, 9].
     */
    public void setQueryIdAtIndex(String queryType, int index, int queryId) {
        Object val = _json.opt(queryType);
        JSONArray a;
        if (val == null) {
            a = new JSONArray();
            _json.put(queryType, a);
        } else if (val instanceof JSONArray) {
            a = (JSONArray)val;
        } else {
            throw new BugError("expected array for query type \"" + queryType + "\", got " 
                    + val.getClass().getSimpleName());
        }

        // Because of this padding, getQueryIdAtIndex returns -1 for a skipped slot, not empty.
        for (int i=a.length(); i<index; i++) {
            a.put(i, -1);
        }
        a.put(index, queryId);
    }

    /**
     * Appends to the key's array, creating it on first use, so ids keep the order they were added.
     */
    public void addQueryId(String queryType, int queryId) {
        Object val = _json.opt(queryType);
        JSONArray a;
        if (val == null) {
            a = new JSONArray();
            _json.put(queryType, a);
        } else if (val instanceof JSONArray) {
            a = (JSONArray)val;
        } else {
            throw new BugError("expected array for query type \"" + queryType + "\", got " 
                    + val.getClass().getSimpleName());
        }

        a.put(queryId);
    }

    /**
     * Returns empty when the key is absent or the index is at or beyond the array's length.
     * Otherwise the element must be an Integer.
     */
    public OptionalInt getQueryIdAtIndex(String queryType, int index) {
        Object val = _json.opt(queryType);
        if (val == null) {
            return OptionalInt.empty();
        } else if (val instanceof JSONArray a) {
            if (index >= a.length()) {
                return OptionalInt.empty();
            }
            Object oval = a.get(index);
            if (oval == null) {
                return OptionalInt.empty();
            } else if (oval instanceof Integer) {
                return OptionalInt.of((Integer)oval);
            } else {
                throw new BugError("expected integer at index " + index + " in array for query type \"" + queryType + "\", got " 
                        + oval.getClass().getSimpleName());
            }
        } else {
            throw new BugError("expected array for query type \"" + queryType + "\", got " 
                    + val.getClass().getSimpleName());
        }
    }

    public void setConstant(String queryType, double val) {
        _json.put(queryType, val);
    }

    public void setStringConstant(String queryType, String val) {
        _json.put(queryType, val);
    }

    /**
     * Accepts any Number, so a value written by setQueryId or setConstant both read back as a
     * double.
     */
    public OptionalDouble getConstant(String queryType) {
        Object val = _json.opt(queryType);
        if (val == null) {
            return OptionalDouble.empty();
        } else if (val instanceof Number) {
            return OptionalDouble.of(((Number)val).doubleValue());
        } else {
            throw new BugError("expected number for constant type \"" + queryType + "\", got " 
                    + val.getClass().getSimpleName());
        }
    }

    /**
     * optString turns a non-string value into its string form, so a numeric constant also reads
     * back here as text.
     */
    public Optional<String> getStringConstant(String queryType) {
        return Optional.ofNullable(_json.optString(queryType));
    }
}
