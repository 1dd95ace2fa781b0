package com.zallabex.spectre.project;

import java.util.ArrayList;
import java.util.List;

/**
 * StringCollectionSerialization encodes and decodes string lists as a bracketed, comma-separated
 * list of double-quoted strings, with backslash escapes for quotes and backslashes, e.g.
 * 
 * <pre>
 *  ["one", "two", "C:\\\"Quote\""]
 * </pre>
 */
class StringCollectionSerialization {
    
    public static String encodeList(List<String> strings) {
        // A null list encodes as null, while an empty list encodes as "[]".
        if (strings == null)
            return null;
        
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (String string : strings) {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append(encodeString(string));
        }
        sb.append("]");
        
        return sb.toString();
    }
    
    
    /**
     * Decode a list of quoted strings from a string with an offset into the string.
     * 
     * Malformed input raises an exception.
     * 
     * @param in
     *            The string containing the field to be unpacked. This is a single item holder
     *            of a string. The string contains the input and on return contains the remaining
     *            string minus the list of decoded strings
     * @param off
     *            The offset to start the parsing.
     * @return A string list with the decoded strings
     */
    public static List<String> decodeList(String[] in, int off) {
        List<String> strings = new ArrayList<String>();
        
        // A null or empty holder, or an offset at or past the end, returns an empty list and
        // leaves the holder unchanged.
        String string = in != null && in.length != 0 ? in[0] : null;
        
        if (string == null || off >= string.length()) {
            return strings;
        }
        
        char cur = string.charAt(off);
        if (cur != '[') {
            throw new IllegalArgumentException("missing '['");
        }
        off++;
        
        int limit = string.length();
        
        // Skips spaces after '['.
        for (cur = string.charAt(off); cur == ' '; off++, cur = string.charAt(off))
            ;
        
        while (off < limit && (cur = string.charAt(off)) != ']') {
            if (cur != '\"') {
                throw new IllegalArgumentException("missing '\"'");
            }
            off++;
            
            int begin = off;
            // A backslash skips the next character, so an escaped quote does not end the string.
            while ((cur = string.charAt(off)) != '\"') {
                if (off == limit) {
                    throw new IllegalArgumentException("unterminated string");
                }
                if (cur == '\\') {
                    off++;
                }
                off++;
            }
            // The range excludes both quotes. Escapes are resolved by decodeString.
            strings.add(decodeString(string, begin, off));
            off++;
            
            // Any run of commas and spaces separates items, so repeated or missing commas are
            // accepted.
            while ((cur = string.charAt(off)) == ',' || cur == ' ') {
                off++;
                continue;
            }
        }
        cur = string.charAt(off);
        if (cur != ']') {
            throw new IllegalArgumentException("missing ']'");
        }
        in[0] = string.substring(off + 1);
        return strings;
    }
    
    
    /**
     * Encode a string
     */
    public static String encodeString(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append('\"');
        
        char[] chars = s.toCharArray();
        for (char c : chars) {
            // Only quotes and backslashes are escaped. All other characters, including ',' and
            // ']', are safe inside quotes.
            switch (c) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                default:
                    sb.append(c);
            }
        }
        
        sb.append('\"');
        return sb.toString();
    }
    
    
    /**
     * Decode the contents of a quoted string from the original string with begin and end offsets
     */
    private static String decodeString(String in, int begin, int end) {
        StringBuilder sb = new StringBuilder();
        
        for (int off = begin; off != end; off++) {
            char c = in.charAt(off);
            switch (c) {
                case '\\':
                    // A backslash makes the next character literal, whatever that character is. A
                    // backslash as the last character of the string throws.
                    off++;
                    if (off == end) {
                        throw new IllegalArgumentException("incomplete escape sequence");
                    }
                    c = in.charAt(off);
                    sb.append(c);
                    break;
                default:
                    sb.append(c);
            }
        }
        
        return sb.toString();
    }
}
