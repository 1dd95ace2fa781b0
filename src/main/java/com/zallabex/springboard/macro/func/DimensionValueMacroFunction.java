package com.zallabex.springboard.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.macro.MacroState;

import java.util.List;

/**
 * Macro function to print the value of a dimension attribute.  MacroState stuffs a value
 * keyed by Name making up of the string "dimension-value:" with the attribute name appended.
 */
public class DimensionValueMacroFunction extends MacroFunction {

    /** The function's name. */
    static public final Name NAME = new Name("DIMENSION_VALUE");

    static public final String DIMENSION_VALUE_LABEL_PREFIX = "dimension-value:";

    public DimensionValueMacroFunction(MacroState state) {
        _state = state;
    }

    @Override
    public String apply(MacroEnvironment env, Name name, List<String> arguments) throws MacroEvaluateError {
        checkArgs(name, arguments, 1, 1);
        String arg0 = arguments.get(0);

        // The key is the prefix plus the raw argument, e.g. "Region" looks up
        // "dimension-value:Region". Label producers must use the same prefix.
        Name lookup = new Name(DIMENSION_VALUE_LABEL_PREFIX + arg0);
        String label = _state.getLabel(lookup);
        // A missing label prints as an empty string instead of raising an error.
        return label != null ? label : "";
    }

    private final MacroState _state;
}
