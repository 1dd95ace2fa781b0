/*
 * Named placeholder leaf in an expression tree. Equality and hashing use the name alone and ignore
 * origin.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;

import java.io.PrintWriter;
import java.util.Objects;

public final class Metavar extends Expression {

    private final String _name;

    public Metavar(String name) {
        _name = name;
    }

    public Metavar(Origin origin, String name) {
        super(origin);
        _name = name;
    }

    public String getName() {
        return _name;
    }

    @Override
    public void print(PrintWriter out) {
        // Printed as an apostrophe followed by the name, with no closing quote, e.g. name x prints
        // 'x.
        out.print('\'');
        out.print(_name);
    }

    // Object overrides

    @Override
    public int hashCode() {
        return Objects.hash(_name);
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
            Metavar other = (Metavar)obj;
            return Objects.equals(_name, other._name);
        }
    }
}
