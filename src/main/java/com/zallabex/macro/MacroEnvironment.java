/*
 * Resolves macro names to functions through a chain of immutable environments and evaluates macro
 * strings against that chain. Each addMacros call makes a child whose bindings shadow its
 * parent's, and lookups walk from the child up to the root. evaluate compiles the input with
 * MacroSource, then turns each component into text: a literal gives its own string, and an
 * invocation evaluates its arguments first and passes the results to the bound function. DEFAULT
 * is EMPTY plus the six built-in functions.
 */
package com.zallabex.macro;

import com.zallabex.macro.func.EncodeUriMacroFunction;
import com.zallabex.macro.func.FormatDateMacroFunction;
import com.zallabex.macro.func.LowerMacroFunction;
import com.zallabex.macro.func.ReplaceMacroFunction;
import com.zallabex.macro.func.SubstrMacroFunction;
import com.zallabex.macro.func.UpperMacroFunction;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreInternalError;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is a map from strings to macros. It is possible to add new
 * bindings to the environment. When the values in the map are evaluated
 * with evaluate, the code for the macros is executed.
 */
public class MacroEnvironment
{
    public static final MacroEnvironment EMPTY = new MacroEnvironment(null, Collections.emptyMap());
    /**
     * DEFAULT is a single child level over EMPTY; Map.of rejects duplicate keys, so the six NAME
     * constants must all differ.
     */
    public static final MacroEnvironment DEFAULT = MacroEnvironment.EMPTY.addMacros(Map.of(
        LowerMacroFunction.NAME, new LowerMacroFunction(),
        ReplaceMacroFunction.NAME, new ReplaceMacroFunction(),
        SubstrMacroFunction.NAME, new SubstrMacroFunction(),
        UpperMacroFunction.NAME, new UpperMacroFunction(),
        EncodeUriMacroFunction.NAME, new EncodeUriMacroFunction(),
        FormatDateMacroFunction.NAME, new FormatDateMacroFunction()
    ));

    private final MacroEnvironment _parent;
    private final Map<Name, MacroFunction> _macros;

    protected MacroEnvironment (MacroEnvironment parent, Map<Name, MacroFunction> macros)
    {
        _parent = parent;
        _macros = Collections.unmodifiableMap(macros);
    }

    /**
     * Derive a new macro environment by binding all the given macros in addition to the existing ones.
     */
    public MacroEnvironment addMacros (Map<Name, MacroFunction> macros)
    {
        // An empty map returns this instance instead of adding a level with no bindings.
        if (macros.isEmpty())
            return this;

        return new MacroEnvironment(this, new HashMap<Name, MacroFunction>(macros));
    }

    public MacroEnvironment getParent ()
    {
        return _parent;
    }

    private void _collectMacroNames (Set<Name> names)
    {
        names.addAll(_macros.keySet());
        if (_parent != null)
            _parent._collectMacroNames(names);
    }

    public Set<Name> getMacroNames ()
    {
        // Names from every level are merged, so a name bound at several levels appears once.
        Set<Name> names = new HashSet<>(_macros.keySet());
        if (_parent != null)
            _parent._collectMacroNames(names);
        return names;
    }

    public boolean hasMacro (Name name)
    {
        if (_macros.containsKey(name))
            return true;
        if (_parent != null)
            return _parent.hasMacro(name);
        return false;
    }

    /**
     * Look up the macro function and evaluate it in the current macro environment. The result must
     * never be null.
     */
    private String apply (MacroComponent component)
        throws MacroEvaluateError
    {
        if (component instanceof MacroLiteral)
        {
            return ((MacroLiteral) component).getString();
        }

        if (component instanceof MacroInvocation)
        {
            MacroInvocation invocation = (MacroInvocation) component;
            Name name = new Name(invocation.getFunctionName());
            // Arguments are evaluated left to right before the call, so in $(upper $(lower x))
            // lower runs first and its text becomes upper's argument.
            String result = this.applyMacroFunction(name, invocation.getArguments().stream().map(c -> this.apply(c)).toList());
            // Null means either no level bound the name or the bound function returned null;
            // hasMacro tells the two cases apart.
            if (result == null)
            {
                if (this.hasMacro(name))
                    throw new SpectreInternalError("macro function returned null");

                throw new MacroEvaluateError("There is no macro named \"" + name + "\" in this context");
            }

            return result;
        }

        throw new SpectreInternalError("unknown macro component type \"" + component.getClass().toString() + "\"");
    }

    protected String applyMacroFunction (Name name, List<String> arguments)
        throws MacroEvaluateError
    {
        // The nearest level wins, so a child binding shadows the same name in a parent; the
        // function receives the environment that holds the binding.
        MacroFunction f = _macros.get(name);
        if (f != null)
            return f.apply(this, name, arguments);

        if (_parent != null)
            return _parent.applyMacroFunction(name, arguments);

        return null;
    }

    public String evaluate (String stringToEvaluate)
        throws MacroParseError, MacroEvaluateError
    {
        // For "a$(upper b)c" the components are the literal "a", the invocation and the literal
        // "c", so the result is "a", then upper's result for "b", then "c".
        return String.join("", MacroSource.compile(stringToEvaluate).getComponents().stream().map(c -> this.apply(c)).toList());
    }
}
