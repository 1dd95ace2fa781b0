/*
 * Base type for every node of a parsed expression tree. Each node carries the Origin it was parsed
 * from, or Origin.empty() when built without one, and renders itself through print. Subclasses
 * supply structural equals and hashCode.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class Expression {
    private final Origin _origin;
    
    protected Expression() {
        _origin = Origin.empty();
    }
    
    protected Expression(Origin origin) {
        assert origin != null;
        _origin = origin;
    }
    
    public Origin getOrigin() {
        return _origin;
    }
    
    public abstract void print(PrintWriter out);
    
    public String toString() {
        StringWriter s = new StringWriter();
        PrintWriter p = new PrintWriter(s);
        print(p);
        // Flushing makes sure everything print wrote has reached the StringWriter before it is
        // read.
        p.flush();
        return s.toString();
    }
    
    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object obj);
}
