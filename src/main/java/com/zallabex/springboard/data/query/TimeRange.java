/*
 * Base class for the kinds of time range. Each subclass turns a calendar, a time-dimension
 * expression, an optional anchor and optional offsets into a filter expression and into start and
 * end date expressions. parse picks the subclass by trying fixed name tables first and then forms
 * with a colon prefix. Each range also supplies the default element and multiplier that TimeOffset
 * uses when an offset names no element.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.StringUtils;

import java.util.Map;
import java.util.Optional;

abstract public class TimeRange {

    static final String ELEM_DAY = "day";
    static final String ELEM_WEEK = "week";
    static final String ELEM_MONTH = "month";
    static final String ELEM_QUARTER = "quarter";
    static final String ELEM_TERTILE = "tertile";
    static final String ELEM_HALF = "half";
    static final String ELEM_YEAR = "year";

    /**
     * Maps an element to its period-type name; day has no entry, so looking it up returns null.
     */
    static final Map<String, String> ELEMENT_TO_PERIOD_TYPE = Map.of(
        ELEM_WEEK, "year-week",
        ELEM_MONTH, "year-month",
        ELEM_QUARTER, "year-quarter",
        ELEM_TERTILE, "year-tertile",
        ELEM_HALF, "year-half",
        ELEM_YEAR, "year"
    );

    public final String defaultElement;
    public final int defaultMultiplier;

    protected TimeRange(String defaultElement_, int defaultMultiplier_) {
        defaultElement = defaultElement_;
        defaultMultiplier = defaultMultiplier_;
    }

    abstract public Expression makeExpression(
        Optional<Name> filterCal,
        Expression dimExpression,
        Optional<Expression> anchor,
        Optional<TimeOffset> offset,
        Optional<TimeOffset> cmpOffset
    );
    
    abstract public Expression makeStartDateExpression(
        Optional<Name> filterCal,
        Expression dimExpression,
        Optional<Expression> anchor,
        Optional<TimeOffset> offset,
        Optional<TimeOffset> cmpOffset
    );
    
    abstract public Expression makeEndDateExpression(
        Optional<Name> filterCal,
        Expression dimExpression,
        Optional<Expression> anchor,
        Optional<TimeOffset> offset,
        Optional<TimeOffset> cmpOffset
    );

    /**
     * Named ranges are matched case-insensitively against three tables, in this order. For input
     * with a colon, the prefix including the colon (for example "x:" from "x:rest") selects a
     * rolling or future factory, which parses the remainder in its original case. If neither
     * factory matches, the whole input is tried as custom offsets and then as custom dates; each
     * of those returns null when it does not match.
     */
    static public TimeRange parse(String input) throws DataError {
        try {
            String lowerInput = input.toLowerCase();
            TimeRange simpleResult = SimpleTimeRange.SIMPLE_TIME_RANGES.get(lowerInput);
            if (simpleResult != null) {
                return simpleResult;
            }
            ToCompleteTimeRange toCompleteResult = ToCompleteTimeRange.TO_COMPLETE_TIME_RANGES.get(lowerInput);
            if (toCompleteResult != null) {
                return toCompleteResult;
            }
            NextToEndTimeRange nextToEndResult = NextToEndTimeRange.NEXT_TO_END_TIME_RANGES.get(lowerInput);
            if (nextToEndResult != null) {
                return nextToEndResult;
            }
    
            int p1 = lowerInput.indexOf(":");
            if (p1 >= 0) {
                String modifier = lowerInput.substring(0, p1 + 1);
                String remainder = input.substring(p1 + 1);
                RollingTimeRange.RollingTimeRangeFactory rollingFactory = RollingTimeRange.ROLLING_FACTORIES.get(modifier);
                if (rollingFactory != null) {
                    return rollingFactory.parse(remainder);
                }
                FutureTimeRange.FutureTimeRangeFactory futureFactory = FutureTimeRange.FUTURE_FACTORIES.get(modifier);
                if (futureFactory != null) {
                    return futureFactory.parse(remainder);
                }
                CustomOffsetsTimeRange customOffsetsResult = CustomOffsetsTimeRange.parse(input);
                if (customOffsetsResult != null) {
                    return customOffsetsResult;
                }
                CustomDatesTimeRange customDatesResult = CustomDatesTimeRange.parse(input);
                if (customDatesResult != null) {
                    return customDatesResult;
                }
            }
        } catch (DataError e) {
            // A DataError from any parser is rethrown with the full input quoted and the original
            // error as cause; input that matches nothing gets the same message without a cause.
            throw new DataError("Cannot parse time range " + StringUtils.quoteString(input), e);
        }
        throw new DataError("Cannot parse time range " + StringUtils.quoteString(input));
    }

    /**
     * Inclusive at both ends: the condition holds when the dimension value is at least start and
     * at most end.
     */
    static protected Expression expressionFromStartEndExpressions(
        Expression dimExpression,
        Expression start,
        Expression end
    ) {
        ExprGen eg = new ExprGen();
        return eg.and_op(
            eg.greater_than_or_equal_op(dimExpression, start),
            eg.less_than_or_equal_op(dimExpression, end)
        );
    }

    /**
     * The regular offset moves the anchor first, and the comparison offset then moves the already
     * shifted result. For example, offset month -1 followed by comparison year -1 gives
     * ts_offset(year, -1, ts_offset(month, -1, anchor)). With neither offset the anchor is
     * returned unchanged, possibly empty.
     */
    protected Optional<Expression> applyOffsets(
        Optional<Name> filterCal,
        Expression dimExpression,
        Optional<Expression> anchor,
        Optional<TimeOffset> offset,
        Optional<TimeOffset> cmpOffset
    ) {
        Optional<Expression> finalAnchor = anchor;
        if (offset.isPresent()) {
            finalAnchor = Optional.of(
                offset.get().makeExpression(filterCal, defaultElement, defaultMultiplier, dimExpression, anchor)
            );
        }
        if (cmpOffset.isPresent()) {
            finalAnchor = Optional.of(
                cmpOffset.get().makeExpression(filterCal, defaultElement, defaultMultiplier, dimExpression, finalAnchor)
            );
        }
        return finalAnchor;
    }

}
