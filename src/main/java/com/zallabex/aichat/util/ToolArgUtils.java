package com.zallabex.aichat.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small helpers for reading optional/typed values out of tool-call arguments.
 * A key that is absent, or that holds an empty string, array or object, is
 * treated as missing so callers get the default value.
 */
public class ToolArgUtils {

    private ToolArgUtils() {
    }

    /**
     * Whether the key is present with a non-null, non-empty value (a non-empty
     * string, non-empty array/object, or any other present value such as a
     * number or boolean).
     */
    public static boolean hasValue(JSONObject args, String key) {
        Object value = args.opt(key);
        if (value instanceof String string) {
            return !string.isEmpty();
        }
        if (value instanceof JSONArray array) {
            return array.length() > 0;
        }
        if (value instanceof JSONObject object) {
            return object.length() > 0;
        }
        return value != null;
    }

    /** The string under the key, or {@code null} when the key is absent, null, or empty. */
    public static String optNonBlankString(JSONObject args, String key) {
        String value = args.optString(key, null);
        return (value == null || value.isEmpty()) ? null : value;
    }

    /** The array under the key, or {@code null} when it is absent, null, or empty. */
    public static JSONArray optNonEmptyArray(JSONObject args, String key) {
        // hasValue only screens out missing and empty values; optJSONArray still decides whether
        // the value is an array.
        return hasValue(args, key) ? args.optJSONArray(key) : null;
    }

    public static int optInt(JSONObject args, String key, int dflt) {
        // An empty string, array or object gives dflt without being parsed; for example, ""
        // returns dflt.
        return hasValue(args, key) ? args.optInt(key, dflt) : dflt;
    }

    /** {@code optInt} that also falls back to {@code dflt} when the stored value is not positive. */
    public static int optPositiveInt(JSONObject args, String key, int dflt) {
        // Zero or negative values fall back, so 0 or -3 yields dflt. dflt itself is returned
        // unchecked, even when it is not positive.
        int n = optInt(args, key, dflt);
        return n > 0 ? n : dflt;
    }

    public static boolean optBoolean(JSONObject args, String key, boolean dflt) {
        // An empty string gives dflt rather than being parsed as a boolean.
        return hasValue(args, key) ? args.optBoolean(key, dflt) : dflt;
    }
}
