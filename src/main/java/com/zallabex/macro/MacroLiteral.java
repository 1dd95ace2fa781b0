/*
 * Plain text piece of a macro string that renders itself as a macro argument, quoted when it holds
 * a double quote, backslash or whitespace, or is empty.
 */
package com.zallabex.macro;

import java.util.regex.Pattern;

public class MacroLiteral extends MacroComponent
{
    /**
     * Matches the empty string and any string containing a double quote, backslash or whitespace
     * character.
     */
    private static final Pattern NEEDS_QUOTES_REGEX = Pattern.compile("^.*[\"\\\\\\s].*$|^$");

    private final String _str;

    public MacroLiteral (String str)
    {
        _str = str;
    }

    public String getString ()
    {
        return _str;
    }

    public String toString ()
    {
        return _encodeMacroArgument(_str);
    }

    private static String _encodeMacroArgument (String str)
    {
        if (str == null)
            return null;

        boolean surround = NEEDS_QUOTES_REGEX.matcher(str).matches();

        StringBuilder output = new StringBuilder();
        if (surround)
            output.append('"');

        // Quotes and backslashes are always backslash-escaped, so a"b becomes "a\"b" once it is
        // surrounded with quotes.
        for (int i = 0 ; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c == '"')
            {
                output.append('\\');
                output.append('"');
            }
            else if (c == '\\')
            {
                output.append("\\\\");
            }
            else
            {
                output.append(c);
            }
        }

        if (surround)
            output.append('"');

        return output.toString();
    }
}
