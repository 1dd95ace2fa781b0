/*
 * Names the twelve binary operators and gives each its source spelling. describe returns exactly
 * the text that ExpressionParser.parseBinaryOp accepts, so BinaryOperation.print produces
 * operators that parse back to the same constants. The words "and" and "or" come from the lexer as
 * identifier tokens rather than symbols.
 */
package com.zallabex.spectre.expression;

public enum BinaryOperator {
    BINARY_MULTIPLY,
    BINARY_DIVIDE,
    BINARY_ADD,
    BINARY_SUBTRACT,
    BINARY_GREATER_THAN,
    BINARY_LESS_THAN,
    BINARY_GREATER_THAN_OR_EQUAL,
    BINARY_LESS_THAN_OR_EQUAL,
    BINARY_EQUAL,
    BINARY_NOT_EQUAL,
    BINARY_AND,
    BINARY_OR;
    
    public String describe() {
        switch (this) {
        case BINARY_ADD:
            return "+";
        case BINARY_AND:
            return "and";
        case BINARY_DIVIDE:
            return "/";
        case BINARY_MULTIPLY:
            return "*";
        case BINARY_OR:
            return "or";
        case BINARY_SUBTRACT:
            return "-";
        case BINARY_EQUAL:
            return "=";
        case BINARY_GREATER_THAN:
            return ">";
        case BINARY_GREATER_THAN_OR_EQUAL:
            return ">=";
        case BINARY_LESS_THAN:
            return "<";
        case BINARY_LESS_THAN_OR_EQUAL:
            return "<=";
        case BINARY_NOT_EQUAL:
            return "!=";
        default:
            throw new IllegalStateException("BinaryOperation.describe " + this);
        }
    }
}
