package com.zallabex.spectre.expression;

/**
 * Every constant needs a case in ExpressionToken.describe, whose default throws.
 */
public enum ExpressionTokenType {

    // symbol
    TOKEN_LEFTPAREN,
    TOKEN_RIGHTPAREN,
    TOKEN_COMMA,
    TOKEN_SYMBOL,

    // literal tokens
    TOKEN_INTEGER,
    TOKEN_FIXED100,
    TOKEN_DOUBLE,
    TOKEN_STRING,

    // identifiers and metavars
    TOKEN_ID,
    TOKEN_METAVAR,

    // expression ends
    TOKEN_END,
}
