package com.zallabex.spectre.types;

/*
There are two formats: "computer" and "human". These formats apply to DOUBLE and INTEGER values.
 */
public class Formatter {
    /**
     * Default formats use grouping separators; the computer formats below carry none.
     */
    public static final String DEFAULT_INTEGER_FORMAT  = "#,##0";
    public static final String DEFAULT_FIXED100_FORMAT = "#,##0.0#";
    public static final String DEFAULT_DOUBLE_FORMAT   = "#,##0.0######";

    public static final String COMPUTER_INTEGER_FORMAT  = "0";
    public static final String COMPUTER_FIXED100_FORMAT = "0.##";
    public static final String COMPUTER_DOUBLE_FORMAT   = "0.#######";
}
