/*
 * Merges two header maps, with entries of the second overriding the first on equal keys.
 */
package com.zallabex.aichat.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    public static Map<String, String> combineHeaders(Map<String, String> headers1, Map<String, String> headers2) {
        boolean anyPresent = headers1 != null && !headers1.isEmpty() || headers2 != null && !headers2.isEmpty();

        // Null when both are null or empty.
        if (!anyPresent) {
            return null;
        }

        // Returns the other argument itself, not a copy.
        if (headers1 == null || headers1.isEmpty()) {
            return headers2;
        }

        if (headers2 == null || headers2.isEmpty()) {
            return headers1;
        }

        Map<String, String> combined = new HashMap<>(headers1);
        // {A=1} and {A=2} give {A=2}.
        combined.putAll(headers2);
        return combined;
    }
}
