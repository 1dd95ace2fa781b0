/*
 * Macro environment that first answers invocations from a map of parameters, turning a parameter
 * into its state's basic string, and only then falls back to macro functions on this level and its
 * parents. Selection parameters are rejected in $() substitution. addMacros is overridden so that
 * derived levels keep the same parameter map.
 */
package com.zallabex.macro;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterizedMacroEnvironment extends MacroEnvironment
{
    private final Map<Name, ParameterContext.ParameterData> _parameters;

    protected ParameterizedMacroEnvironment (MacroEnvironment parent, Map<Name, ParameterContext.ParameterData> parameters, Map<Name, MacroFunction> macros)
    {
        super(parent, macros);
        _parameters = parameters;
    }

    public ParameterizedMacroEnvironment (MacroEnvironment parent, Map<Name, ParameterContext.ParameterData> parameters)
    {
        this(parent, parameters, Map.of());
    }

    public ParameterizedMacroEnvironment addMacros (Map<Name, MacroFunction> macros)
    {
        if (macros.isEmpty())
            return this;

        // The child keeps the parameters, so parameter names still shadow any macro of the same
        // name added here.
        return new ParameterizedMacroEnvironment(this, _parameters, new HashMap<Name, MacroFunction>(macros));
    }

    public String applyMacroFunction (Name name, List<String> arguments)
        throws MacroEvaluateError
    {
        // Check for named parameter first
        ParameterContext.ParameterData data = _parameters.get(name);
        if (data != null)
        {
            if (arguments.size() != 0)
                throw new MacroEvaluateError("Parameter substitution of \"" + name + "\" cannot take arguments");
            if (data.selection)
                throw new MacroEvaluateError("Parameter \"" + name + "\" is a selection, it cannot be used in $() string substitution");

            return data.state.asBasicString();
        }

        // Check for full parameter name
        Name parameterName = new Name(name + " " + String.join(" ", arguments));
        data = _parameters.get(parameterName);
        if (data != null)
        {
            if (data.selection)
                throw new MacroEvaluateError("Parameter \"" + parameterName + "\" is a selection, it cannot be used in $() string substitution");
            return data.state.asBasicString();
        }

        return super.applyMacroFunction(name, arguments);
    }
}
