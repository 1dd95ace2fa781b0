/*
 * Holds the time restriction of a query as an immutable value: a range plus an optional calendar,
 * dimension, anchor, offset and comparison, with each with* method returning a modified copy. The
 * range turns these parts into a filter condition over the resolved time dimension. makeExpression
 * wraps a measure expression in that filter. With a comparison it builds the filter twice, once
 * for the current period and once shifted by the comparison offset, and lets the comparison
 * combine the two. addToDive instead applies the filter to the whole dive. A missing dimension or
 * anchor falls back to the source's defaults.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

final public class Time {

    final public TimeRange range;
    final public Optional<Name> calendar;
    final public Optional<Dimension> dimension;
    final public Optional<TimeAnchor> anchor;
    final public Optional<TimeOffset> offset;
    final public Optional<TimeComparison> comparison;

    /**
     * Appended to the caller's idSuffix to keep added dimension names apart: idSuffix "m" gives
     * "m_cur_dim" and "m_prev_dim" under a comparison, or "m_time_dim" without one.
     */
    private static final String DIMENSION_SUFFIX = "_dim";
    private static final String CURRENT_SUFFIX = "_cur";
    private static final String PREVIOUS_SUFFIX = "_prev";
    private static final String TIME_SUFFIX = "_time";

    public Time(
        TimeRange range_,
        Optional<Name> calendar_,
        Optional<Dimension> dimension_,
        Optional<TimeAnchor> anchor_,
        Optional<TimeOffset> offset_,
        Optional<TimeComparison> comparison_
    ) {
        range = range_;
        calendar = calendar_;
        dimension = dimension_;
        anchor = anchor_;
        offset = offset_;
        comparison = comparison_;
    }

    public Time(TimeRange range_) {
        this(
            range_,
            Optional.empty(),
            Optional.empty(),
            Optional.empty(),
            Optional.empty(),
            Optional.empty()
        );
    }

    /**
     * Unlike the other with* methods, this clears anchor, offset and comparison and keeps only
     * range and calendar, so set those after the dimension, not before.
     */
    public Time withDimension(Dimension dimension_) {
        return new Time(
            range,
            calendar,
            Optional.of(dimension_),
            Optional.empty(),
            Optional.empty(),
            Optional.empty()
        );
    }

    public Time withCalendar(Name calendar_) {
        return new Time(
            range,
            Optional.of(calendar_),
            dimension,
            anchor,
            offset,
            comparison
        );
    }

    public Time withAnchor(TimeAnchor anchor_) {
        return new Time(
            range,
            calendar,
            dimension,
            Optional.of(anchor_),
            offset,
            comparison
        );
    }

    public Time withOffset(TimeOffset offset_) {
        return new Time(
            range,
            calendar,
            dimension,
            anchor,
            Optional.of(offset_),
            comparison
        );
    }

    public Time withComparison(TimeComparison comparison_) {
        return new Time(
            range,
            calendar,
            dimension,
            anchor,
            offset,
            Optional.of(comparison_)
        );
    }

    /**
     * True exactly when makeExpression combines a current and a previous filtered expression
     * instead of returning one.
     */
    public boolean isComplex() {
        return comparison.isPresent();
    }

    Expression makeExpression(DiveBuilder builder, String idSuffix, Expression filterExpression, Source source) throws DiError {
        if (comparison.isPresent()) {
            Expression curExpression = _makeTimeExpression(builder, idSuffix + CURRENT_SUFFIX, filterExpression, source, false);
            // Only this call passes isComparison true, so only the previous side receives the
            // comparison's offset.
            Expression prevExpression = _makeTimeExpression(builder, idSuffix + PREVIOUS_SUFFIX, filterExpression, source, true);
            return comparison.get().makeExpression(curExpression, prevExpression);
        } else {
            return _makeTimeExpression(builder, idSuffix + TIME_SUFFIX, filterExpression, source, false);
        }
    }
    
    /**
     * Wraps the measure expression in a filter call whose condition is the range expression for
     * the given suffix.
     */
    private Expression _makeTimeExpression(DiveBuilder builder, String idSuffix, Expression filterExpression, Source source, boolean isComparison) throws DiError {
        Expression finalFilter = _makeFilterExpression(builder, idSuffix, source, isComparison);
        ExprGen eg = new ExprGen();
        return eg.call("filter", filterExpression, finalFilter);
    }

    /**
     * An explicit dimension is added to the builder's plan under idSuffix plus "_dim", and that
     * name is referenced. Without one, the source's default time dimension name is used, and
     * BugError is thrown if the source has none. The result is a value() call on the chosen name.
     */
    private Expression _resolveDimension(DiveBuilder builder, String idSuffix, Source source) throws DiError {
        String dimensionName;
        if (dimension.isPresent()) {
            Dimension dim = dimension.get();
            dimensionName = idSuffix + DIMENSION_SUFFIX;
            // Adding the dimension is a side effect on the builder, so a comparison adds it twice,
            // under the current and the previous suffix.
            dim.addToCplan(builder, dimensionName);
        } else {
            dimensionName = source.getSourceInfo().defaultTimeDimension
                .orElseThrow(() -> new BugError("missing time dimension"))
                .toString();
        }
        ExprGen eg = new ExprGen();
        return eg.call("value", eg.literal(dimensionName));
    }

    /**
     * Without an explicit anchor, the source's default is used, and BugError is thrown if it has
     * none. A today anchor carries no expression, so the result can be empty, and TimeOffset then
     * calls ts_offset without an anchor argument.
     */
    private Optional<Expression> _resolveAnchor(Source source) throws DiError {
        if (anchor.isPresent()) {
            return anchor.get().asOptionalExpression();
        } else {
            TimeAnchor defaultAnchor = source.getSourceInfo()
                .defaultTimeAnchor
                .orElseThrow(() -> new BugError("missing time anchor"));
            return defaultAnchor.asOptionalExpression();
        }
    }
    
    private Expression _makeFilterExpression(DiveBuilder builder, String idSuffix, Source source, boolean isComparison) throws DiError {
        Expression dimensionExpr = _resolveDimension(builder, idSuffix, source);
        Optional<Expression> anchorExpr = _resolveAnchor(source);
        // The regular offset is always passed, and the comparison offset only for the previous
        // side, so that side receives both.
        Optional<TimeOffset> comparisonOffset;
        if (isComparison) {
            comparisonOffset = comparison
                .map(x -> x.offset);
        } else {
            comparisonOffset = Optional.empty();
        }

        return range.makeExpression(
            calendar,
            dimensionExpr,
            anchorExpr,
            offset,
            comparisonOffset
        );
    }

    /**
     * Adds the range filter as a dive-wide operation with no comparison offset, so any comparison
     * is ignored here.
     */
    void addToDive(
        DiveBuilder builder,
        String idSuffix,
        Source source
    ) throws DiError {
        Expression finalFilter =
            _makeFilterExpression(builder, idSuffix, source, false);
        builder.addDiveOperation(new DiveGrammar.DiveFilter(finalFilter));
    }

    @Override
	public String toString() {
        List<String> params = new ArrayList<>();
        calendar.ifPresent((x) -> params.add(x.toString()));
        params.add(dimension.toString());
        params.add(anchor.toString());
        offset.ifPresent((x) -> params.add(x.toString()));
        comparison.ifPresent((x) -> params.add(x.toString()));
        final String paramsStr = params.isEmpty() ? "" : "[" + String.join(",", params) + "]";
        return range.toString() + paramsStr;
    }

    @Override
	public int hashCode() { return Objects.hash(range, calendar, dimension, anchor, offset, comparison); }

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
		final Time rhs = (Time) obj;
		return Objects.equals(range, rhs.range)
            && Objects.equals(dimension, rhs.dimension)
            && Objects.equals(calendar, rhs.calendar)
            && Objects.equals(anchor, rhs.anchor)
            && Objects.equals(offset, rhs.offset)
            && Objects.equals(comparison, rhs.comparison);
    }
    
}
