/*
 * Defines the TIME_RANGE_END macro function, whose apply validates the arguments through checkArgs
 * with bounds of one and one and then ends by throwing BugError instead of returning text.
 */
package com.zallabex.springboard.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.util.BugError;

import java.util.List;

/**
 * Macro function to print the end of the time range.
 */
public class TimeRangeEndMacroFunction extends MacroFunction {

    /** The function's name. */
    static public final Name NAME = new Name("TIME_RANGE_END");

    @Override
    public String apply(MacroEnvironment env, Name name, List<String> arguments) throws MacroEvaluateError {
        // Because this check comes first, a call with the wrong number of arguments fails here
        // rather than at the throw.
        checkArgs(name, arguments, 1, 1);

        throw new BugError("unimplemented");
    }
}
