package com.zallabex.aichat.tools.source;

/**
 * One dimension or measure entry from a source's metadata, as plain Strings.
 *
 * <p>{@code group} is either {@link #DIMENSIONS} or {@link #MEASURES}; {@code name} is the bare
 * dimension or measure name. {@code description}, {@code definition} and {@code reference} are
 * {@code null} when not available.
 */
public record AiFieldEntry( String group, String name, String description, String definition, String reference ) {
    public static final String DIMENSIONS = "Dimensions";
    public static final String MEASURES = "Measures";

    /**
     * Whitespace-only strings become null as well; non-blank strings are returned untrimmed.
     */
    public static String blankToNull( final String s ) {
        return ( s == null || s.isBlank() ) ? null : s;
    }

}
