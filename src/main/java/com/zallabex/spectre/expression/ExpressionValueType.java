/*
 * Type tags for ExpressionValue; each one selects a single payload class.
 */
package com.zallabex.spectre.expression;

public enum ExpressionValueType {
    EXPR_NULL,
    EXPR_BOOLEAN,
    EXPR_INTEGER,
    EXPR_FIXED100,
    EXPR_DOUBLE,
    EXPR_STRING
}
