/*
 * Immutable tagged value: a type tag plus a boxed payload (Boolean, Long, Double, String, or null
 * for EXPR_NULL). Fixed100 values are stored as a Long count of hundredths and rebuilt when read.
 * Constructors always allocate a new object, while the of factories return shared instances for
 * false, true, zero and the empty string. The typed getters assume the caller has checked getType
 * first.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.types.Fixed100Value;

import java.util.Objects;

public final class ExpressionValue {

    public static final ExpressionValue NULL = new ExpressionValue();

    /**
     * Shared instances returned by the of factories for the most common values.
     */
    private static final ExpressionValue TRUE = new ExpressionValue(true);
    private static final ExpressionValue FALSE = new ExpressionValue(false);
    private static final ExpressionValue INTEGER_ZERO = new ExpressionValue(0L);
    private static final ExpressionValue FIXED100_ZERO = new ExpressionValue(Fixed100Value.ZERO);
    private static final ExpressionValue DOUBLE_ZERO = new ExpressionValue(0.0);
    private static final ExpressionValue STRING_EMPTY = new ExpressionValue("");

    private final ExpressionValueType _type;
    /**
     * Boxed payload that matches _type. FIXED100 and INTEGER both hold a Long, so only _type tells
     * them apart.
     */
    private final Object _data;

    // constructs that build the right type of class
    private ExpressionValue(ExpressionValueType type, Object data) {
        _type = type;
        _data = data;
    }

    // constructs for all the types of data
    public ExpressionValue() {
        this(ExpressionValueType.EXPR_NULL, null);
    }

    public ExpressionValue(boolean booleanValue) {
        this(ExpressionValueType.EXPR_BOOLEAN, Boolean.valueOf(booleanValue));
    }

    public ExpressionValue(long integerValue) {
        this(ExpressionValueType.EXPR_INTEGER, Long.valueOf(integerValue));
    }

    public ExpressionValue(Fixed100Value fixed100Value) {
        this(ExpressionValueType.EXPR_FIXED100, Long.valueOf(fixed100Value.getHundredths()));
    }

    public ExpressionValue(double doubleValue) {
        this(ExpressionValueType.EXPR_DOUBLE, Double.valueOf(doubleValue));
    }

    public ExpressionValue(String stringValue) {
        this(ExpressionValueType.EXPR_STRING, stringValue);
    }

    // static factories for values

    public static ExpressionValue of(boolean booleanValue) {
        return booleanValue ? TRUE : FALSE;
    }

    public static ExpressionValue of(long integerValue) {
        return integerValue != 0 ? new ExpressionValue(integerValue) : INTEGER_ZERO;
    }

    public static ExpressionValue of(Fixed100Value fixed100Value) {
        if (fixed100Value.getHundredths()!= 0) {
            return new ExpressionValue(fixed100Value);
        }
        return FIXED100_ZERO;
    }

    public static ExpressionValue of(double doubleValue) {
        // -0.0 != 0 is false, so negative zero maps to the shared positive 0.0. The constructor
        // keeps -0.0 as given, and the two compare unequal under Double.equals.
        return doubleValue != 0 ? new ExpressionValue(doubleValue) : DOUBLE_ZERO;
    }

    public static ExpressionValue of(String stringValue) {
        // Null is rejected: the assert fires when assertions are on; otherwise equals throws
        // NullPointerException.
        assert stringValue != null;
        if (stringValue.equals("")) {
            return STRING_EMPTY;
        }
        return new ExpressionValue(stringValue);
    }

    // accessors

    public ExpressionValueType getType() {
        return _type;
    }

    /**
     * Each getter asserts the tag. With assertions off, a payload of the wrong class fails with
     * ClassCastException at the cast.
     */
    public boolean getBooleanValue() {
        assert _type == ExpressionValueType.EXPR_BOOLEAN;
        return ((Boolean)_data).booleanValue();
    }

    public long getIntegerValue() {
        assert _type == ExpressionValueType.EXPR_INTEGER;
        return ((Long)_data).longValue();
    }

    public Fixed100Value getFixed100Value() {
        assert _type == ExpressionValueType.EXPR_FIXED100;
        return Fixed100Value.fromHundredths(((Long)_data).longValue());
    }

    public double getDoubleValue() {
        assert _type == ExpressionValueType.EXPR_DOUBLE;
        return ((Double)_data).doubleValue();
    }

    public String getStringValue() {
        assert _type == ExpressionValueType.EXPR_STRING;
        return (String)_data;
    }

    // static utilities

    public static String describeValueType(ExpressionValueType type) {
        return switch (type) {
            case EXPR_NULL -> "null";
            case EXPR_BOOLEAN -> "boolean";
            case EXPR_INTEGER -> "integer";
            case EXPR_FIXED100 -> "fixed100";
            case EXPR_DOUBLE -> "double";
            case EXPR_STRING -> "string";
            default -> throw new IllegalStateException("Unexpected value type " + type);
        };
    }

    // Object overrides

    @Override
    public int hashCode() {
        return Objects.hash(_type, _data);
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
            ExpressionValue other = (ExpressionValue)obj;
            // Tag and payload must both match, so integer 1 and double 1.0 are unequal, and
            // fixed100 1.00 (Long 100) differs from integer 100 only by its tag.
            return Objects.equals(_type, other._type)
                    && Objects.equals(_data, other._data);
        }
    }
}
