/*
 * Writes a string to a PrintWriter as a double-quoted literal with backslash escapes.
 */
package com.zallabex.spectre.types;

import java.io.PrintWriter;

/**
 * The <tt>StringValue</tt> class prints string values as quoted literals that the SDL and
 * expression lexers read back.
 */
public class StringValue
{
    /**
     * Prints a string value in double quotes, escaping the quote, backslash, tab and newline, the
     * escapes both lexers accept. For example, a"b prints as "a\"b".
     *
     * @param writer    the writer to print to
     * @param val       the string value to print
     */
    public static void print(
        PrintWriter     writer,
        String          val)
    {
        writer.print('"');
        // Each character is written separately. Only the four characters tested below are escaped,
        // so a tab in a<TAB>b prints as "a\tb", and other control characters are written
        // unchanged.
        for (int i = 0; i < val.length(); i++) {
            char c = val.charAt(i);
            if (c == '"')
                writer.print("\\\"");
            else if (c == '\\')
                writer.print("\\\\");
            else if (c == '\t')
                writer.print("\\t");
            else if (c == '\n')
                writer.print("\\n");
            else
                writer.print(c);
        }
        // The closing quote is written even for an empty string, which prints as "".
        writer.print('"');
    }
}
