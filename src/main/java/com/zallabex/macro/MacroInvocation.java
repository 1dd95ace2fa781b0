/*
 * Holds one parsed macro call: the first component is the function name, which must be a literal,
 * and the rest are arguments, which may be nested invocations.
 */
package com.zallabex.macro;

import com.zallabex.spectre.SpectreInternalError;

import java.util.List;

public class MacroInvocation extends MacroComponent
{
    private final MacroLiteral _name;
    private final List<MacroComponent> _args;

    public MacroInvocation (List<MacroComponent> arguments)
    {
        if (arguments.isEmpty())
            throw new SpectreInternalError("empty elements in apply");

        MacroComponent name = arguments.get(0);
        if (!(name instanceof MacroLiteral))
            throw new SpectreInternalError("first component of a macro must be a string");
        _name = (MacroLiteral) name;
        // This is a subList view that shares the caller's list rather than copying it.
        _args = arguments.subList(1, arguments.size());
    }

    public String getFunctionName ()
    {
        return _name.getString();
    }

    public List<MacroComponent> getArguments ()
    {
        return _args;
    }

    public String getInnerString ()
    {
        // Arguments are re-encoded through their own toString, so name upper with argument a b
        // gives: upper "a b".
        return _name.toString() + (_args.size() > 0 ? " " : "") + String.join(" ", _args.stream().map(c -> c.toString()).toList());
    }

    public String toString ()
    {
        return "$(" + getInnerString() + ")";
    }
}
