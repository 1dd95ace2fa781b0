/*
 * Parses text into a sequence of literal and macro invocation components and prints such sequences
 * back. _findMacro copies text up to the next unescaped "$(" into literals, turning \$( into a
 * literal "$(" and \\ into one backslash. compile then reads each macro with a stack of open
 * argument lists so macros can nest, and calls _findMacro again after each top-level macro closes.
 * encodeString produces the escapes that _findMacro undoes.
 */
package com.zallabex.macro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MacroSource
{
    private final List<MacroComponent> _elements;

    public MacroSource (List<MacroComponent> elements)
    {
        _elements = Collections.unmodifiableList(elements);
    }

    /**
     * Returns the index of the next macro opener at or after start, or -1 when none remains, in
     * which case the rest of the input from start is added unchanged.
     */
    private static int _findMacro (String input, int start, List<MacroComponent> elementsOut)
    {
        int i = start;
        int macroStart = 0;

        while (true)
        {
            macroStart = input.indexOf("$(", i);
            int escapeIndex = input.indexOf("\\", i);
            if (macroStart < 0)
            {
                elementsOut.add(new MacroLiteral(input.substring(start)));
                return -1;
            }

            // Escapes are only handled when they come before the next "$(". For input \\$(x) the
            // first literal is one backslash and the macro at index 2 stays live.
            if (escapeIndex >= 0 && escapeIndex <= macroStart)
            {
                if (escapeIndex == macroStart - 1)
                {
                    // Escaped macro
                    elementsOut.add(new MacroLiteral(input.substring(start, escapeIndex) + "$("));
                    start = i = macroStart + 2;
                    continue;
                }

                if (escapeIndex + 1 < input.length() && input.charAt(escapeIndex + 1) == '\\')
                {
                    elementsOut.add(new MacroLiteral(input.substring(start, escapeIndex + 1)));
                    start = i = escapeIndex + 2;
                    continue;
                }

                // Not an escape sequence; keep scanning
                i = escapeIndex + 1;
                continue;
            }

            // Text before the opener is added unless the opener sits at index 0, so an empty
            // literal can be added when the opener begins right at start.
            if (macroStart > 0)
                elementsOut.add(new MacroLiteral(input.substring(start, macroStart)));
            break;
        }

        return macroStart;
    }

    /**
     * Check to see if the given string contains macros. Ignore escaped macros.
     */
    public static boolean hasMacro (String input)
    {
        if (input == null)
            return false;

        return _findMacro(input, 0, new ArrayList<MacroComponent>()) >= 0;
    }

    /**
     * Compile a string into a macro source.
     */
    public static MacroSource compile (String input)
        throws MacroParseError
    {
        if (input == null)
            return new MacroSource(Collections.emptyList());

        List<MacroComponent> elements = new ArrayList<MacroComponent>();

        int macroStart = _findMacro(input, 0, elements);
        if (macroStart < 0)
            return new MacroSource(elements);

        List<List<MacroComponent>> stack = new ArrayList<List<MacroComponent>>();
        stack.add(new ArrayList<MacroComponent>());
        // Each stack entry is the list of name and arguments for one open macro; i starts just
        // past the "$(" already found.
        int i = macroStart + 2;
        char c = 0;
        outerLoop:
        while (i < input.length())
        {
            // Only spaces and newlines separate tokens; a tab becomes part of an unquoted literal.
            while (i < input.length() && ((c = input.charAt(i)) == ' ' || c == '\n'))
                i++;

            if (i >= input.length())
                break;

            if (c == ')')
            {
                i++;

                List<MacroComponent> elementsToResolve = stack.remove(stack.size() - 1);

                if (elementsToResolve.isEmpty())
                    throw new MacroParseError("Missing macro name");

                // A nested macro becomes one argument of the macro enclosing it.
                if (!stack.isEmpty())
                {
                    stack.get(stack.size() - 1).add(new MacroInvocation(elementsToResolve));
                    continue;
                }

                // We are at the top-level, so resolve macro inline
                elements.add(new MacroInvocation(elementsToResolve));
                macroStart = _findMacro(input, i, elements);
                if (macroStart < 0)
                    break outerLoop;
                // Resume at the "$(" so the next macro opens a new stack frame
                i = macroStart;
                continue;
            }

            // Macro start
            if (c == '$' && i + 1 < input.length() && input.charAt(i + 1) == '(')
            {
                // A "$(" where the name should be, as in $($(x)), is rejected.
                if (!stack.isEmpty() && stack.get(stack.size() - 1).isEmpty())
                    throw new MacroParseError("Missing macro name");

                stack.add(new ArrayList<MacroComponent>());
                i += 2;
                continue;
            }

            // Quoted literal
            if (c == '"')
            {
                // A backslash skips the following character, so \" does not end the string. Only
                // \" and \\ are unescaped afterwards; other backslashes are kept as they are.
                int start = ++i;
                while (i < input.length())
                {
                    char c2 = input.charAt(i);
                    if (c2 == '"')
                    {
                        // replaceAll turns \" into " and \\ into one backslash, so the quoted text
                        // a\"b yields a"b.
                        stack.get(stack.size() - 1).add(new MacroLiteral(input.substring(start, i).replaceAll("\\\\([\\\\\"])", "$1")));
                        i++;
                        continue outerLoop;
                    }

                    i++;
                    if (c2 == '\\')
                        i++;
                }

                throw new MacroParseError("Unterminated string");
            }

            // Unquoted literal
            int start = i;
            for ( ; i < input.length(); i++)
            {
                c = input.charAt(i);
                if (c == ')' || c == ' ' || c == '\n')
                    break;
            }

            // The input ended inside an unquoted token before any closing parenthesis, as in
            // $(upper x.
            if (i >= input.length())
                throw new MacroParseError("Unterminated macro expression");

            stack.get(stack.size() - 1).add(new MacroLiteral(input.substring(start, i)));
        }

        // Reached when only spaces or newlines followed an open macro, as in "$(upper ".
        if (!stack.isEmpty())
            throw new MacroParseError("Unterminated macro expression");

        return new MacroSource(elements);
    }

    public static String encodeString (String input)
    {
        if (input == null)
            return input;

        // Backslashes are doubled first so the backslash added before "$(" is not doubled again;
        // a\$(b becomes a\\\$(b, which _findMacro reads back as a\$(b.
        return input.replace("\\", "\\\\").replace("$(", "\\$(");
    }

    public List<MacroComponent> getComponents ()
    {
        return _elements;
    }

    public String toString ()
    {
        // Literals are written as their stored text and invocations in their $(...) form.
        return String.join("", _elements.stream().map(e -> ((e instanceof MacroLiteral) ? ((MacroLiteral) e).getString() : e.toString())).toList());
    }
}
