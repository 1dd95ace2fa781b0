/*
 * Formats instants as ISO-8601 UTC strings with whole seconds.
 */
package com.zallabex.jconnector.util;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Times are kept as ISO-8601 UTC strings to the second, e.g. "2024-05-01T12:30:00Z", so the same
 * instant always gives the same string whether it comes from now or from a unix time.
 */
public class TimeUtil {
    public static String nowStringISO() {
        // Truncating drops the fraction, so the string ends "12:30:00Z" rather than
        // "12:30:00.123456Z".
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /**
     * @param unixTime seconds since 1970-01-01T00:00:00Z
     */
    public static String unixTimeToIsoString(long unixTime) {
        // Epoch seconds carry no fraction: 0 gives "1970-01-01T00:00:00Z".
        return Instant.ofEpochSecond(unixTime).toString();
    }
}
