/*
 * Leaf expression wrapping one ExpressionValue, built with or without an origin. Every constructor
 * goes through ExpressionValue.of, so false, true, zero and empty payloads are shared value
 * objects. The Literal.of factories also share whole Literal instances, and these carry no origin.
 * print writes the value in source form by switching on its type tag.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.types.DoubleValue;
import com.zallabex.spectre.types.Fixed100Value;
import com.zallabex.spectre.types.StringValue;

import java.io.PrintWriter;
import java.util.Objects;

public final class Literal extends Expression {

    public static final Literal NULL = new Literal();

    /**
     * Cached literals without an origin, returned by the of factories.
     */
    private static final Literal TRUE = new Literal(true);
    private static final Literal FALSE = new Literal(false);
    private static final Literal INTEGER_ZERO = new Literal(0L);
    private static final Literal FIXED100_ZERO = new Literal(Fixed100Value.ZERO);
    private static final Literal DOUBLE_ZERO = new Literal(0.0);
    private static final Literal STRING_EMPTY = new Literal("");

    private final ExpressionValue _value;

    /**
     * Private, so every public path picks its ExpressionValue through a typed overload.
     */
    private Literal(ExpressionValue value) {
        _value = value;
    }

    private Literal(ExpressionValue value, Origin origin) {
        super(origin);
        _value = value;
    }

    public Literal() {
        this(ExpressionValue.NULL);
    }

    public Literal(boolean booleanValue) {
        this(ExpressionValue.of(booleanValue));
    }

    public Literal(long integerValue) {
        this(ExpressionValue.of(integerValue));
    }

    public Literal(Fixed100Value fixed100Value) {
        this(ExpressionValue.of(fixed100Value));
    }

    public Literal(double doubleValue) {
        this(ExpressionValue.of(doubleValue));
    }

    public Literal(String stringValue) {
        this(ExpressionValue.of(stringValue));
    }

    /**
     * Unlike the constructors, these can return one object for repeated calls: of(0L) twice gives
     * the same instance, while new Literal(0L) always gives a new one.
     */
    public static Literal of(boolean booleanValue) {
        return booleanValue ? TRUE : FALSE;
    }

    public static Literal of(long integerValue) {
        return integerValue != 0 ? new Literal(integerValue) : INTEGER_ZERO;
    }

    public static Literal of(Fixed100Value fixed100Value) {
        if (fixed100Value.getHundredths()!= 0) {
            return new Literal(fixed100Value);
        }
        return FIXED100_ZERO;
    }

    public static Literal of(double doubleValue) {
        return doubleValue != 0 ? new Literal(doubleValue) : DOUBLE_ZERO;
    }

    public static Literal of(String stringValue) {
        // A null string throws NullPointerException here, before any literal is built.
        if (stringValue.equals("")) {
            return STRING_EMPTY;
        }
        return new Literal(stringValue);
    }

    /**
     * These overloads mirror the plain ones and pass the origin to the Expression base
     * constructor.
     */
    public Literal(Origin origin) {
        this(ExpressionValue.NULL, origin);
    }

    public Literal(Origin origin, boolean booleanValue) {
        this(ExpressionValue.of(booleanValue), origin);
    }

    public Literal(Origin origin, long integerValue) {
        this(ExpressionValue.of(integerValue), origin);
    }

    public Literal(Origin origin, Fixed100Value fixed100Value) {
        this(ExpressionValue.of(fixed100Value), origin);
    }

    public Literal(Origin origin, double doubleValue) {
        this(ExpressionValue.of(doubleValue), origin);
    }

    public Literal(Origin origin, String stringValue) {
        this(ExpressionValue.of(stringValue), origin);
    }

    public ExpressionValue getValue() {
        return _value;
    }

    @Override
    public void print(PrintWriter out) {
        // Each case reads the payload through its typed getter, so the tag decides the output
        // form: booleans as true or false, integers as plain digits, and fixed100, double and
        // string values through their own print helpers.
        switch (_value.getType()) {
            case EXPR_NULL:
                out.print("null");
                break;
            case EXPR_BOOLEAN:
                out.print(_value.getBooleanValue() ? "true" : "false");
                break;
            case EXPR_INTEGER:
                out.print(_value.getIntegerValue());
                break;
            case EXPR_FIXED100:
                _value.getFixed100Value().print(out);
                break;
            case EXPR_DOUBLE:
                DoubleValue.print(out, _value.getDoubleValue());
                break;
            case EXPR_STRING:
                StringValue.print(out, _value.getStringValue());
                break;
            default:
                throw new IllegalStateException("Literal.print ExpressionValueType " + _value.getType());
        }
    }

    // Object overrides

    @Override
    public int hashCode() {
        // Hash and equality use only the value, so two literals with equal values but different
        // origins are equal.
        return Objects.hash(_value);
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
            Literal other = (Literal)obj;
            return Objects.equals(_value, other._value);
        }
    }
}
