/*
 * Immutable function-call node holding a name and an ordered argument list. It prints itself as
 * name(arg, arg) by delegating to each argument's print, and it compares by name and by arguments
 * in order.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;

import java.io.PrintWriter;
import java.util.List;
import java.util.Objects;

public final class FunctionCall extends Expression {

    private final String _functionName;
    private final List<Expression> _arguments;

    public FunctionCall(String functionName, Expression... arguments) {
        _functionName = functionName;
        // List.of copies the varargs array into an unmodifiable list and throws
        // NullPointerException if any argument is null.
        _arguments = List.of(arguments);
    }

    public FunctionCall(Origin origin, String functionName, Expression... arguments) {
        super(origin);
        _functionName = functionName;
        _arguments = List.of(arguments);
    }

    public String getFunctionName() {
        return _functionName;
    }

    public List<Expression> getArguments() {
        return _arguments;
    }

    @Override
    public void print(PrintWriter out) {
        out.print(_functionName);
        out.print('(');
        // first suppresses the separator before the first argument; a call with no arguments
        // prints as name().
        boolean first = true;
        for (Expression argument : _arguments) {
            if (!first) {
                out.print(", ");
            }
            argument.print(out);
            first = false;
        }
        out.print(')');
    }

    // Object overrides

    @Override
    public int hashCode() {
        return Objects.hash(_functionName, _arguments);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != this.getClass()) {
            return false;
        } else {
            FunctionCall other = (FunctionCall)obj;
            // Argument lists compare element by element, so f(a, b) and f(b, a) differ; origin is
            // not compared.
            return Objects.equals(_functionName, other._functionName)
                    && Objects.equals(_arguments, other._arguments);
        }
    }
}
