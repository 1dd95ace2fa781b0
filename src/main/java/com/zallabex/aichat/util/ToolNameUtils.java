package com.zallabex.aichat.util;

import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Helpers for tool function names. A safe name is at most
 * {@link #MAX_LENGTH} characters long and contains only characters from
 * {@code [a-zA-Z0-9_-]}.
 */
public class ToolNameUtils {

    /** The maximum length of a function-call name. */
    public static final int MAX_LENGTH = 64;

    /**
     * Matches one disallowed character. isSafe uses find() so that any single occurrence fails the
     * name.
     */
    private static final Pattern UNSAFE_CHARS = Pattern.compile("[^a-zA-Z0-9_-]");

    /**
     * Whether {@code name} is already acceptable as a function-call name:
     * non-blank, within {@link #MAX_LENGTH}, and only letters, digits, '_'
     * and '-'.
     */
    public static boolean isSafe(String name) {
        return name != null
                && !name.isEmpty()
                && name.length() <= MAX_LENGTH
                && !UNSAFE_CHARS.matcher(name).find();
    }

    /**
     * Replaces every disallowed character with '_' and trims to
     * {@link #MAX_LENGTH}. Two distinct inputs can map to the same safe name
     * (e.g. "my tool" and "my.tool"), so {@code isTaken} is used to spot
     * collisions and a numeric suffix from 2 to 999 is tried until a free name
     * is found; {@code null} when none is free.
     */
    public static String makeSafe(String name, Predicate<String> isTaken) {
        if (name == null) {
            return null;
        }
        // The replacement is one character for one, so the length is unchanged and the truncation
        // below is the only shortening.
        String safe = UNSAFE_CHARS.matcher(name).replaceAll("_");
        if (safe.length() > MAX_LENGTH) {
            safe = safe.substring(0, MAX_LENGTH);
        }
        // This can only happen for an empty input, since replacement never removes characters.
        if (safe.isEmpty()) {
            return null;
        }
        // The unsuffixed name is tried first; suffixes are used only on a collision.
        if (!isTaken.test(safe)) {
            return safe;
        }
        for (int i = 2; i < 1000; i++) {
            String suffix = "_" + i;
            String head = safe;
            // The suffix is never cut. The head is shortened instead, so a 64-character name with
            // "_2" becomes its first 62 characters plus "_2".
            if (head.length() + suffix.length() > MAX_LENGTH) {
                head = head.substring(0, MAX_LENGTH - suffix.length());
            }
            String candidate = head + suffix;
            if (!isTaken.test(candidate)) {
                return candidate;
            }
        }
        return null;
    }
}
