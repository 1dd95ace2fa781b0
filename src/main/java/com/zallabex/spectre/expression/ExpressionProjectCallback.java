/*
 * Callback that rewrites one expression node; returning null means keep the node and descend into
 * it.
 */
package com.zallabex.spectre.expression;

public interface ExpressionProjectCallback {

    Expression apply(Expression expression);
}
