/*
 * Error raised when macro source text is malformed, such as an unterminated string.
 */
package com.zallabex.macro;

import com.zallabex.spectre.SpectreError;

public class MacroParseError extends SpectreError
{
    private static final long serialVersionUID = 1L;

    public MacroParseError (String message)
    {
        super(message);
    }
}
