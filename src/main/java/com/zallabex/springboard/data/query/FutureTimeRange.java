/*
 * Represents a time range of a given number of calendar units, from days to years, each unit
 * tagged by a prefix such as "future-days:". One factory exists per unit, and the factories are
 * indexed by tag prefix in FUTURE_FACTORIES, so a tag can be resolved to the factory that parses
 * its count. Every expression-building method builds a fresh CustomOffsetsTimeRange over the same
 * unit, with 1 and the count as its other two arguments, and hands it the call's arguments
 * unchanged. As a result, this class shares all of that class's expression logic.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class FutureTimeRange extends TimeRange {

	public static final FutureTimeRangeFactory FUTURE_DAYS = new FutureTimeRangeFactory("future-days:",
			"day");
	public static final FutureTimeRangeFactory FUTURE_WEEKS = new FutureTimeRangeFactory("future-weeks:",
			"week");
	public static final FutureTimeRangeFactory FUTURE_MONTHS = new FutureTimeRangeFactory("future-months:",
			"month");
	public static final FutureTimeRangeFactory FUTURE_QUARTERS = new FutureTimeRangeFactory("future-quarters:",
			"quarter");
	public static final FutureTimeRangeFactory FUTURE_TERTILES = new FutureTimeRangeFactory("future-tertiles:",
			"tertile");
	public static final FutureTimeRangeFactory FUTURE_HALVES = new FutureTimeRangeFactory("future-halves:",
			"half");
	public static final FutureTimeRangeFactory FUTURE_YEARS = new FutureTimeRangeFactory("future-years:",
			"year");
	/**
	 * Maps each tag prefix, including its trailing colon, to its factory. The static block below
	 * fills it once.
	 */
	static final Map<String, FutureTimeRangeFactory> FUTURE_FACTORIES = new HashMap<>();

	static {
		FUTURE_FACTORIES.put(FUTURE_DAYS.tagPrefix, FUTURE_DAYS);
		FUTURE_FACTORIES.put(FUTURE_WEEKS.tagPrefix, FUTURE_WEEKS);
		FUTURE_FACTORIES.put(FUTURE_MONTHS.tagPrefix, FUTURE_MONTHS);
		FUTURE_FACTORIES.put(FUTURE_QUARTERS.tagPrefix, FUTURE_QUARTERS);
		FUTURE_FACTORIES.put(FUTURE_TERTILES.tagPrefix, FUTURE_TERTILES);
		FUTURE_FACTORIES.put(FUTURE_HALVES.tagPrefix, FUTURE_HALVES);
		FUTURE_FACTORIES.put(FUTURE_YEARS.tagPrefix, FUTURE_YEARS);
	}

	protected final String tagPrefix;
	protected final String element;
	/**
	 * Stored exactly as given or parsed, with no range check here.
	 */
	protected final int count;

	protected FutureTimeRange(String tagPrefix, String element, int count)
	{
		super(element, count);
		this.tagPrefix = tagPrefix;
		this.element = element;
		this.count = count;
	}

	@Override
	public Expression makeExpression(Optional<Name> filterCal, Expression dimensionExpr,
			Optional<Expression> anchor,
			Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset)
	{
		// For a weeks range with count 3, this builds CustomOffsetsTimeRange("week", 1, 3). A new
		// delegate is built on every call instead of being stored.
		CustomOffsetsTimeRange baseTimeRange = new CustomOffsetsTimeRange(this.element, 1, this.count);
		return baseTimeRange.makeExpression(filterCal, dimensionExpr, anchor, offset,
				cmpOffset);
	}
	@Override
	public Expression makeStartDateExpression(Optional<Name> filterCal, Expression dimensionExpr,
			Optional<Expression> anchor,
			Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset)
	{
		CustomOffsetsTimeRange baseTimeRange = new CustomOffsetsTimeRange(this.element, 1, this.count);
		return baseTimeRange.makeStartDateExpression(filterCal, dimensionExpr, anchor, offset,
				cmpOffset);
	}

	@Override
	public Expression makeEndDateExpression(Optional<Name> filterCal, Expression dimensionExpr,
			Optional<Expression> anchor,
			Optional<TimeOffset> offset, Optional<TimeOffset> cmpOffset)
	{
		CustomOffsetsTimeRange baseTimeRange = new CustomOffsetsTimeRange(this.element, 1, this.count);
		return baseTimeRange.makeEndDateExpression(filterCal, dimensionExpr, anchor, offset,
				cmpOffset);
	}

	@Override
	public int hashCode()
	{
		// Hashing uses the same three fields as equals, so ranges of different units with equal
		// counts stay distinct.
		return Objects.hash(this.tagPrefix, this.element, this.count);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		if (other.getClass() != this.getClass()) return false;

		FutureTimeRange rhs = (FutureTimeRange) other;
		return Objects.equals(this.tagPrefix, rhs.tagPrefix)
				&& Objects.equals(this.element, rhs.element)
				&& this.count == rhs.count;
	}

	@Override
	public String toString()
	{
		return this.tagPrefix.toString() + ":" + this.count;
	}


	/**
	 * Builds ranges for one fixed tag prefix and unit, leaving only the count to vary.
	 */
	public static final class FutureTimeRangeFactory {

		public final String tagPrefix;
		private final String _element;

		FutureTimeRangeFactory(String tagPrefix, String element)
		{
			this.tagPrefix = tagPrefix;
			this._element = element;
		}

		FutureTimeRange create(int count)
		{
			return new FutureTimeRange(this.tagPrefix, _element, count);
		}

		/**
		 * Parses the count as a base-10 int. For example, "4" gives a four-unit range, and "-4" or
		 * "+4" also parse. An empty string, "4.5" or a number beyond int range raises
		 * NumberFormatException, which is wrapped in a DataError quoting the input.
		 */
		FutureTimeRange parse(String count) throws DataError
		{
			try {
				return this.create(Integer.parseInt(count, 10));
			} catch (NumberFormatException e) {
				throw new DataError("Cannot parse future time range count " + StringUtils.quoteString(count),
						e);
			}
		}

	}
}
