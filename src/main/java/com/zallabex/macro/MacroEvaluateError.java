/*
 * Error raised when a parsed macro can't be evaluated, carrying a readable message.
 */
package com.zallabex.macro;

import com.zallabex.spectre.SpectreError;

public class MacroEvaluateError extends SpectreError
{
    private static final long serialVersionUID = 1L;

    public MacroEvaluateError (String message)
    {
        super(message);
    }
}
