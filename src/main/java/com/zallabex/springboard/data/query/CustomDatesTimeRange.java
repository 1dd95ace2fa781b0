/*
 * A time range spanning a fixed start and end date, counted in days with both ends included. parse
 * turns text of the form custom-dates:start:end into an instance. The three make*Expression
 * methods turn the stored dates into "date" call expressions and pass them through applyOffsets
 * from TimeRange, so the offsets shift the fixed dates. The anchor argument is accepted but not
 * used.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.StringUtils;

import java.util.Objects;
import java.util.Optional;

public class CustomDatesTimeRange extends TimeRange{

    private final DateValue _startDate;
    private final DateValue _endDate;

    public CustomDatesTimeRange(DateValue startDate, DateValue endDate){
        // Both ends are inclusive: a start at day 100 and an end at day 130 since 2000 give
        // 130-100+1=31 days. An end before the start is not rejected here and gives a count of
        // zero or less.
        super("day", endDate.getDays2000() - startDate.getDays2000() + 1);
        this._startDate = startDate;
        this._endDate = endDate;
    }

    /**
     * Returns null when the prefix is absent, so a caller can try other formats. It throws
     * DataError when the prefix is present but the rest is malformed. Lowercasing first makes the
     * prefix case-insensitive, and the error message quotes the lowercased text.
     */
    public static CustomDatesTimeRange parse(String s) throws DataError{
        final var x = s.toLowerCase();
        if (x.startsWith("custom-dates:")){
            var param = x.substring("custom-dates:".length());
            var chunks = param.split(":");
            // YYYY/MM/DD dates contain no colons, so a valid input splits into exactly two parts.
            // For example, "custom-dates:a:b:c" yields three parts and is rejected.
            if (chunks.length == 2){
                try {
                    var start = DateValue.fromString("YYYY/MM/DD", chunks[0]);
                    var end = DateValue.fromString("YYYY/MM/DD", chunks[1]);
                    return new CustomDatesTimeRange(start, end);
                } catch (DateParseError | DateFormatError e){
                    throw new DataError("Cannot parse custom dates time range " + StringUtils.quoteString(x), e);
                }
            }
            throw new DataError("Cannot parse custom dates time range " + StringUtils.quoteString(x));
        }
        return null;
    }

    @Override
    public Expression makeExpression(Optional<Name> filterCal, Expression dataDate, Optional<Expression> anchor, Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset){
        // The whole range expression is built from the two offset-adjusted date expressions
        // compared against dataDate.
        return TimeRange.expressionFromStartEndExpressions(
            dataDate,
            this._getDateExpr(this._startDate, filterCal, dataDate, offset, cmpOffset),
            this._getDateExpr(this._endDate, filterCal, dataDate, offset, cmpOffset)
        );
    }

    @Override
    public Expression makeStartDateExpression(Optional<Name> filterCal, Expression dataDate, Optional<Expression> anchor, Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset){
        return this._getDateExpr(this._startDate, filterCal, dataDate, offset, cmpOffset);
    }

    @Override
    public Expression makeEndDateExpression(Optional<Name> filterCal, Expression dataDate, Optional<Expression> anchor, Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset){
        return this._getDateExpr(this._endDate, filterCal, dataDate, offset, cmpOffset);
    }

    private Expression _getDateExpr(DateValue date, Optional<Name> filterCal, Expression dataDate, Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset){
        var vgen = new ExprGen();
        Expression exp;
        try {
            exp = vgen.call("date", vgen.literal(date.toString("YYYY/MM/DD")));
        } catch (DateFormatError e){
            throw new BugError("unreachable");
        }
        // applyOffsets receives a present expression, and get() relies on it returning a present
        // result.
        return this.applyOffsets(filterCal, dataDate, Optional.of(exp), offset, cmpOffset).get();
    }

    public int hashCode(){
        // Only the two dates take part in equality and hashing, since the day count given to the
        // parent follows from them.
        return Objects.hash(this._startDate, this._endDate);
    }

    public boolean equals(Object other){
        if (other == null){
            return false;
        }
        if (other == this){
            return true;
        }
        if (other.getClass() != this.getClass()){
            return false;
        }
        var o = (CustomDatesTimeRange)other;
        return Objects.equals(this._startDate, o._startDate) &&
            Objects.equals(this._endDate, o._endDate);
    }

    public String toString(){
        return this._startDate + " - " + this._endDate;
    }
}
