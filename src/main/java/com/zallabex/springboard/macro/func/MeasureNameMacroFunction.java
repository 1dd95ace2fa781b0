package com.zallabex.springboard.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.macro.MacroState;

import java.util.List;

/**
 * Macro function to print the name of a measure.  MacroState stuffs a value
 * keyed by `measure-name`.
 */
public class MeasureNameMacroFunction extends MacroFunction {

    /** The function's name. */
    static public final Name NAME = new Name("MEASURE_NAME");

    static public final Name MEASURE_NAME_LABEL = new Name("measure-name");

    public MeasureNameMacroFunction(MacroState state) {
        _state = state;
    }

    @Override
    public String apply(MacroEnvironment env, Name name, List<String> arguments) throws MacroEvaluateError {
        // This function takes no arguments; checkArgs gets 0 as both bounds.
        checkArgs(name, arguments, 0, 0);
        String label = _state.getLabel(MEASURE_NAME_LABEL);
        // A missing measure-name label prints as an empty string, not an error.
        return label != null ? label : "";
    }

    private final MacroState _state;
}
