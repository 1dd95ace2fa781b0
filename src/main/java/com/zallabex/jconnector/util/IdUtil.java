/*
 * Makes short ids: random ones, hashes of values and paths, and sanitized names.
 */
package com.zallabex.jconnector.util;

import com.zallabex.jconnector.account.HomeAssetCache;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * Ids for sources, reports and collections; each is used as a folder name.
 */
public class IdUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 16 random hex digits.
     */
    public static String getRandomId() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        // 8 random bytes give 64 bits, written as 16 lowercase hex digits.
        return HexFormat.of().formatHex(bytes);
    }

    /**
     * 16 hex digits of the SHA-256 of value's string form, so equal values give equal ids.
     */
    public static String getHash(Object value) {
        // String.valueOf turns null into "null", so null and the string "null" share an id.
        return HomeAssetCache.sha256Of(String.valueOf(value).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    /**
     * The hash of the absolute form of a local path.
     */
    public static String getPathHash(Path path) {
        // Normalizing removes "." and ".." segments, so "dir/./a" and "dir/a" from the same
        // working folder share an id.
        return getHash(path.toAbsolutePath().normalize());
    }

    /**
     * The name with every character other than a letter, digit, '-' or '_' replaced by '_', so it
     * can stand in an id; at most 64 characters.
     */
    public static String sanitize(String name) {
        // Distinct names can collide: "a b" and "a.b" both give "a_b".
        String s = name.replaceAll("[^A-Za-z0-9_-]", "_");
        return s.length() > 64 ? s.substring(0, 64) : s;
    }
}
