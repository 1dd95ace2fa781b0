/*
 * Holds a calc's name and its system and custom spectre_property arrays, along with property-name
 * constants. It also decodes the relationships property value, a bracketed list of quoted
 * "name":"value" pairs, into a map. decodeRelationshipsProperty walks the string with a single
 * index and hands each quoted body to unescape.
 */
package com.zallabex.libclient;

import java.util.HashMap;
import java.util.Map;

public class spectre_calc_info {

    public final static String LABEL_PROPERTY = "Label";
    public final static String FORMAT_PROPERTY = "Format";
    public final static String RELATIONSHIPS_PROPERTY = "_Relationships";

	public String name;
	public spectre_property[] system_properties;
    public spectre_property[] custom_properties;

    /**
     * Drops each backslash and keeps the character after it literally: c\"d becomes c"d and a\\b
     * becomes a\b. A lone trailing backslash throws IllegalArgumentException.
     */
    private static String unescape(String escaped) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < escaped.length(); i++) {
            switch (escaped.charAt(i)) {
            case '\\':
                i++;
                if (i == escaped.length()) // should not happen
                    throw new IllegalArgumentException("incomplete escape sequence");
                result.append(escaped.charAt(i));
                break;

            default:
                result.append(escaped.charAt(i));
            }
        }
        return result.toString();
    }

    public static Map<String, String> decodeRelationshipsProperty(String value) {
        Map<String, String> result = new HashMap<String, String>();
        int i=0;
        // Null or empty input yields an empty map, and so does "[]", since end equals 1 and the
        // loop never runs.
        if (value == null || value.isEmpty())
            return result;
        // "[" expected
        if (value.charAt(i++) != '[')
            throw new IllegalArgumentException("missing '['");
        if (value.charAt(value.length()-1) != ']')
            throw new IllegalArgumentException("missing ']'");
        // end indexes the closing ']' and bounds both quoted-string scans, each of which throws on
        // reaching it.
        int end = value.length() - 1;
        while (value.charAt(i) == ' ')
            i++;
        while (i < end) {
            // '"' expected
            if (value.charAt(i++) != '"')
                throw new IllegalArgumentException("missing '\"'");
            // The scan below steps over the character after each backslash, so an escaped quote
            // does not end the name.
            int name_start = i;
            // find trailing '"'
            while (value.charAt(i) != '"') {
                if (i == end)
                    throw new IllegalArgumentException("unterminated string");
                else if (value.charAt(i) == '\\')
                    i++;
                i++;
            }
            String name = unescape(value.substring(name_start, i));
            i++;
            // skip spaces before ':'
            while (value.charAt(i) == ' ')
                i++;
            // ':' expected
            if (value.charAt(i++) != ':')
                throw new IllegalArgumentException("missing ':'");
            while (value.charAt(i) == ' ')
                i++;
            // '"' expected
            if (value.charAt(i++) != '"')
                throw new IllegalArgumentException("missing '\"'");
            int value_start = i;
            // find trailing '"'
            while (value.charAt(i) != '"') {
                if (i == end)
                    throw new IllegalArgumentException("unterminated string");
                else if (value.charAt(i) == '\\')
                    i++;
                i++;
            }
            String name_value = unescape(value.substring(value_start, i));
            // For ["a":"b", "a":"c"] the second put overwrites the first, leaving {a=c}.
            result.put(name, name_value);
            i++;
            // Commas and spaces are skipped alike, so pairs may be separated by any mix of them.
            while (value.charAt(i) == ',' || value.charAt(i) == ' ')
                i++;
        }
        return result;
    }

}
