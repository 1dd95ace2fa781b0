/*
 * Immutable token that pairs a token kind with its source origin and raw text. It can describe
 * itself in readable words, and toString delegates to describe, so printing a token gives the same
 * text.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;

public final class ExpressionToken {

    private final Origin _origin;
    private final ExpressionTokenType _type;
    private final String _data;

    public ExpressionToken(Origin origin, ExpressionTokenType type, String data) {
        _origin = origin;
        _type = type;
        _data = data;
    }

    public Origin getOrigin() {
        return _origin;
    }

    public ExpressionTokenType getType() {
        return _type;
    }

    public String getData() {
        return _data;
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * Literal kinds are described by kind alone, without their text. Identifiers, metavars and all
     * four symbol kinds quote _data, e.g. a TOKEN_SYMBOL with data "+" gives symbol '+'.
     */
    public String describe() {
        return switch (_type) {
            case TOKEN_INTEGER -> "integer";
            case TOKEN_FIXED100 -> "fixed100";
            case TOKEN_DOUBLE -> "double";
            case TOKEN_STRING -> "string";
            case TOKEN_ID -> "identifier '" + _data + "'";
            case TOKEN_METAVAR -> "metavar '" + _data + "'";
            case TOKEN_END -> "end of expression";
            case TOKEN_LEFTPAREN, TOKEN_RIGHTPAREN, TOKEN_COMMA, TOKEN_SYMBOL ->
                    "symbol '" + _data + "'";
            default -> throw new IllegalArgumentException("ExpressionToken.describe " + _type);
        };
    }
}
