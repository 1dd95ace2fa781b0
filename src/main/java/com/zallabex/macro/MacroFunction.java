/*
 * Base for callable macros: subclasses implement apply and use these helpers to check argument
 * counts and parse integer arguments, reporting problems as evaluation errors.
 */
package com.zallabex.macro;

import com.zallabex.spectre.Name;

import java.util.List;

public abstract class MacroFunction
{
    protected void checkArgs (Name name, List<String> arguments, int minArguments, int maxArguments)
        throws MacroEvaluateError
    {
        // Equal bounds demand an exact count; otherwise a negative maxArguments means there is no
        // upper limit. With min 1 and max 3, four arguments fail with "no more than 3 arguments".
        if (minArguments == maxArguments)
        {
            if (arguments.size() != minArguments)
                throw new MacroEvaluateError("\"" + name + "\" macro requires " + minArguments + " argument" + (minArguments > 1 ? "s" : ""));
        }
        else
        {
            if (arguments.size() < minArguments)
                throw new MacroEvaluateError("\"" + name + "\" macro requires at least " + minArguments + " argument" + (minArguments > 1 ? "s" : ""));
            if (maxArguments >= 0 && arguments.size() > maxArguments)
                throw new MacroEvaluateError("\"" + name + "\" macro requires no more than " + maxArguments + " argument" + (maxArguments> 1 ? "s" : ""));
        }
    }

    protected int parseInteger (Name name, List<String> arguments, int i)
        throws MacroEvaluateError
    {
        String s = arguments.get(i);
        try
        {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
            // i is zero-based but the message is one-based: for arguments ["x", "abc"] and i 1 it
            // names argument 2.
            throw new MacroEvaluateError("Couldn't parse integer \"" + s + "\" at argument " + (i + 1) + " of \"" + name + "\" macro");
        }
    }

    public abstract String apply (MacroEnvironment environment, Name name, List<String> arguments)
        throws MacroEvaluateError;
}
