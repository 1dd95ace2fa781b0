/*
 * Unary operator kinds; describe gives the printed symbol: "-" for negation and "not" for logical
 * not.
 */
package com.zallabex.spectre.expression;

public enum UnaryOperator {
    UNARY_NEGATE,
    UNARY_NOT;

    public String describe() {
        return switch (this) {
            case UNARY_NEGATE -> "-";
            case UNARY_NOT -> "not";
            default -> throw new IllegalStateException("UnaryOperator.describe " + this);
        };
    }
}
