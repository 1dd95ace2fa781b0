package com.zallabex.springboard.data.util;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;

/**
 * Utility for making some time-related expressions.
 */
public class TimeExprUtil {
    
    /** Makes an expression to calculate the weekday of the date. */
    static public Expression weekday(Expression dateExpr, Expression startExpr) {
        // The week is counted from startExpr, so the same date can yield different weekdays.
        return new ExprGen().call("weekday", dateExpr, startExpr);
    }

    /** Makes an expression to calculate the first day of the current week. */
    static public Expression firstDayOfWeek(Expression dateExpr, Expression startExpr) {
        ExprGen gen = new ExprGen();
        // The offset is 1 - weekday days, e.g. weekday 3 gives -2, which lands on the week's first
        // day.
        return gen.call("offset", 
                        dateExpr, 
                        startExpr, 
                        gen.literal("day"), 
                        _subtract(1, weekday(dateExpr, startExpr)));
    }

    /** Makes an expression to calculate the last day of the current week. */
    static public Expression lastDayOfWeek(Expression dateExpr, Expression startExpr) {
        ExprGen gen = new ExprGen();
        // The offset is 7 - weekday days, e.g. weekday 3 gives 4, which lands on the week's last
        // day.
        return gen.call("offset", 
                        dateExpr, 
                        startExpr, 
                        gen.literal("day"),
                        _subtract(7, weekday(dateExpr, startExpr)));
    }

    // Makes an expression with form "literalValue - rhs".
    static private Expression _subtract(int literalValue, Expression rhs) {
        ExprGen gen = new ExprGen();
        // The literal is the left operand, so the result is literal minus rhs.
        return gen.subtract_op(gen.literal(literalValue), rhs);
    }
}
