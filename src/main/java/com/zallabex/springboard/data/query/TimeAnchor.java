/*
 * Represents the reference date that time ranges count from. It is either a fixed date, held as a
 * DateValue and as a date() expression in YYYY/MM/DD form, or today, which has no expression.
 * Range building receives the expression through asOptionalExpression, which is empty for today.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.data.source.SourceInfo;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;
import java.util.Optional;

final public class TimeAnchor {

    final private Expression _expression;
    final private DateValue _value;
    /**
     * Shared today anchor with neither expression nor value; parse returns it for "today" in any
     * letter case.
     */
    static final public TimeAnchor TODAY = new TimeAnchor(null, null);

    private static final String TODAY_STR = "today";

    public TimeAnchor(Expression expr, DateValue value) {
        _expression = expr;
        _value = value;
    }

    static public TimeAnchor fromDate(DateValue value) {
        // The date is rendered in the same YYYY/MM/DD pattern that parse accepts.
        final ExprGen eg = new ExprGen();
        Expression expression;
        try {
            expression = eg.call("date", eg.literal(value.toString("YYYY/MM/DD")));
        } catch (DateFormatError e) {
            // Something has gone very wrong if we don't have a safe date
            throw new BugError(e);
        }
        return new TimeAnchor(expression, value);
    }

    /**
     * Also a today anchor, since it has no expression, but it carries today's DateValue. It equals
     * TODAY because equality compares only the expression.
     */
    static public TimeAnchor fromToday() {
        return new TimeAnchor(null, DateValue.today());
    }

    /**
     * Throws BugError when no source info is given; otherwise returns the source's default anchor,
     * which may itself be empty.
     */
    static public Optional<TimeAnchor> fromSourceInfo(Optional<SourceInfo> sourceInfo) {
        return sourceInfo
            .orElseThrow(() -> new BugError("missing source info"))
            .defaultTimeAnchor;
    }

    static public TimeAnchor parse(String input) throws DiError {
        if (input.equalsIgnoreCase(TODAY_STR)) {
            return TODAY;
        }

        DateValue value;
        try {
            // Any input other than "today" must be a YYYY/MM/DD date; a parse or format failure
            // becomes a DiError quoting the input.
            value = DateValue.fromString("YYYY/MM/DD", input);
        } catch (DateParseError | DateFormatError e) {
            throw new DiError(
                "Could not parse anchor date \"" + input + "\""
            );
        }
        return fromDate(value);
    }

    public boolean isToday() {
        return _expression == null;
    }
    
    public boolean isExpression() {
        return _expression != null;
    }
    
    public DateValue getValue() {
        return _value;
    }

    Optional<Expression> asOptionalExpression() {
        return Optional.ofNullable(_expression);
    }

    @Override
	public String toString() {
        // Today anchors print "today" even when a value is attached, so TODAY's null value is
        // never dereferenced here.
        if (isToday()) {
            return TODAY_STR;
        } else {
            return _value.toString();
        }
    }

    @Override
	public int hashCode() { return Objects.hash(_expression); }

    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
		final TimeAnchor rhs = (TimeAnchor) obj;
		return Objects.equals(_expression, rhs._expression);
    }

}
