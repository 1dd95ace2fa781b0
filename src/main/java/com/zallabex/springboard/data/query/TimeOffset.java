/*
 * Describes how far to shift an anchor date, as a count of calendar elements parsed from
 * "[element:]count". If no element is named, or the element is "default", the shift uses the time
 * range's default element and scales the count by the range's default multiplier.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.StringUtils;

import java.util.Objects;
import java.util.Optional;

final public class TimeOffset {

    final public Optional<String> element;
    final public int count;

    private static final String DEFAULT_ELEMENT = "default";

    private TimeOffset(Optional<String> element_, int count_) {
        element = element_;
        count = count_;
    }

    /**
     * With element month and default count 3, the offset "-2" yields ts_offset with month and -6,
     * while "week:-2" yields week and -2 regardless of the defaults. The anchor argument is passed
     * only when one is present.
     */
    Expression makeExpression(
        Optional<Name> calendar,
        String defaultElement,
        int defaultElementCount,
        Expression Expression,
        Optional<Expression> anchor
    ) {
        ExprGen eg = new ExprGen();
        Expression elementExpression = eg.literal(element.orElse(defaultElement));
        Expression countExpression = eg.literal(
            count * element.map((x) -> 1).orElse(defaultElementCount)
        );
        return anchor.map(
                (x) -> QueryUtils.callTsFunc(
                    "ts_offset",
                    calendar,
                    elementExpression,
                    countExpression,
                    Expression,
                    x))
            .orElseGet(
                () -> QueryUtils.callTsFunc("ts_offset", calendar, elementExpression, countExpression, Expression));
    }

    @Override
	public int hashCode() { return Objects.hash(element, count); }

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
		final TimeOffset rhs = (TimeOffset) obj;
		return Objects.equals(element, rhs.element)
            && Objects.equals(count, rhs.count);
    }

    @Override
    public String toString() {
        String prefix = element.map((x) -> x.toString() + ":").orElse("");
        // Non-negative counts get an explicit plus sign, so an offset parsed from "3" prints as
        // "+3".
        String countStr = count < 0 ? Integer.toString(count) : "+" + count;
        return prefix + countStr;
    }

    /**
     * Without a colon, indexOf returns -1 and substring(0) makes the whole input the count. The
     * element is lowercased. Integer.parseInt accepts a leading plus or minus, and any other text
     * raises DataError with the cause attached.
     */
    static public TimeOffset parse(String input) throws DataError {
        int p1 = input.indexOf(":");
        String element = null;
        if (p1 > -1) {
            element = input.substring(0, p1).toLowerCase();
            if (DEFAULT_ELEMENT.equals(element)) {
                element = null;
            }
        }
        String countStr = input.substring(p1 + 1);
        int count;
        try {
            count = Integer.parseInt(countStr, 10);
        } catch (NumberFormatException e) {
            throw new DataError(
                "Cannot parse time offset " + StringUtils.quoteString(input), e);
        }

        return new TimeOffset(Optional.ofNullable(element), count);
    }
    
}
