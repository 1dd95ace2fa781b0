/*
 * Builds calendar-aware expressions for ranges that start at the day, week or month after a base
 * date and run to the end of a larger period. There are fifteen shared instances, each also
 * indexed by its tag. makeExpression returns a membership predicate by combining three calendar
 * function calls. The start and end boundary methods both go through one helper. That helper first
 * applies the offsets, then offsets the base date by one unit and takes the boundary of the
 * enclosing period.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.springboard.data.util.TimeExprUtil;
import com.zallabex.springboard.util.BugError;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Time range class representing the span from the next day to the end of
 * various time periods.
 */
public class NextToEndTimeRange extends TimeRange
{
	/**
	 * Constants follow one pattern: a tag of the form next-<unit>-to-<period>-end, the period
	 * element, the function testing membership in the whole period, its to-date function, and the
	 * function for the current day, week or month that is excluded.
	 */
	public static final NextToEndTimeRange NEXT_DAY_TO_WEEK_END =
		new NextToEndTimeRange(
			"next-day-to-week-end",
			"week",
			"ts_current_week",
			"ts_week_to_date",
			"ts_current_day");

	public static final NextToEndTimeRange NEXT_DAY_TO_MONTH_END =
		new NextToEndTimeRange(
			"next-day-to-month-end",
			"month",
			"ts_current_month",
			"ts_month_to_date",
			"ts_current_day");

	public static final NextToEndTimeRange NEXT_DAY_TO_QUARTER_END =
		new NextToEndTimeRange(
			"next-day-to-quarter-end",
			"quarter",
			"ts_current_quarter",
			"ts_quarter_to_date",
			"ts_current_day");

	public static final NextToEndTimeRange NEXT_DAY_TO_TERTILE_END =
		new NextToEndTimeRange(
			"next-day-to-tertile-end",
			"tertile",
			"ts_current_tertile",
			"ts_tertile_to_date",
			"ts_current_day");

	public static final NextToEndTimeRange NEXT_DAY_TO_HALF_END =
		new NextToEndTimeRange(
			"next-day-to-half-end",
			"half",
			"ts_current_half",
			"ts_half_to_date",
			"ts_current_day");

	public static final NextToEndTimeRange NEXT_DAY_TO_YEAR_END =
		new NextToEndTimeRange(
			"next-day-to-year-end",
			"year",
			"ts_current_year",
			"ts_year_to_date",
			"ts_current_day");

	public static final NextToEndTimeRange NEXT_WEEK_TO_MONTH_END =
		new NextToEndTimeRange(
			"next-week-to-month-end",
			"month",
			"ts_current_month",
			"ts_month_to_date",
			"ts_current_week");

	public static final NextToEndTimeRange NEXT_WEEK_TO_QUARTER_END =
		new NextToEndTimeRange(
			"next-week-to-quarter-end",
			"quarter",
			"ts_current_quarter",
			"ts_quarter_to_date",
			"ts_current_week");

	public static final NextToEndTimeRange NEXT_WEEK_TO_TERTILE_END =
		new NextToEndTimeRange(
			"next-week-to-tertile-end",
			"tertile",
			"ts_current_tertile",
			"ts_tertile_to_date",
			"ts_current_week");

	public static final NextToEndTimeRange NEXT_WEEK_TO_HALF_END =
		new NextToEndTimeRange(
			"next-week-to-half-end",
			"half",
			"ts_current_half",
			"ts_half_to_date",
			"ts_current_week");

	public static final NextToEndTimeRange NEXT_WEEK_TO_YEAR_END =
		new NextToEndTimeRange(
			"next-week-to-year-end",
			"year",
			"ts_current_year",
			"ts_year_to_date",
			"ts_current_week");

	public static final NextToEndTimeRange NEXT_MONTH_TO_QUARTER_END =
		new NextToEndTimeRange(
			"next-month-to-quarter-end",
			"quarter",
			"ts_current_quarter",
			"ts_quarter_to_date",
			"ts_current_month");

	public static final NextToEndTimeRange NEXT_MONTH_TO_TERTILE_END =
		new NextToEndTimeRange(
			"next-month-to-tertile-end",
			"tertile",
			"ts_current_tertile",
			"ts_tertile_to_date",
			"ts_current_month");

	public static final NextToEndTimeRange NEXT_MONTH_TO_HALF_END =
		new NextToEndTimeRange(
			"next-month-to-half-end",
			"half",
			"ts_current_half",
			"ts_half_to_date",
			"ts_current_month");

	public static final NextToEndTimeRange NEXT_MONTH_TO_YEAR_END =
		new NextToEndTimeRange(
			"next-month-to-year-end",
			"year",
			"ts_current_year",
			"ts_year_to_date",
			"ts_current_month");

	/**
	 * Lookup from tag to constant; a duplicate tag would silently replace the earlier entry.
	 */
	static final Map<String, NextToEndTimeRange> NEXT_TO_END_TIME_RANGES = new HashMap<>();

	/**
	 * Registers each of the fifteen constants, so it must stay in step with the declarations
	 * above.
	 */
	static
	{
		NEXT_TO_END_TIME_RANGES.put(NEXT_DAY_TO_WEEK_END.tag, NEXT_DAY_TO_WEEK_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_DAY_TO_MONTH_END.tag, NEXT_DAY_TO_MONTH_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_DAY_TO_QUARTER_END.tag, NEXT_DAY_TO_QUARTER_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_DAY_TO_TERTILE_END.tag, NEXT_DAY_TO_TERTILE_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_DAY_TO_HALF_END.tag, NEXT_DAY_TO_HALF_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_DAY_TO_YEAR_END.tag, NEXT_DAY_TO_YEAR_END);

		NEXT_TO_END_TIME_RANGES.put(NEXT_WEEK_TO_MONTH_END.tag, NEXT_WEEK_TO_MONTH_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_WEEK_TO_QUARTER_END.tag, NEXT_WEEK_TO_QUARTER_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_WEEK_TO_TERTILE_END.tag, NEXT_WEEK_TO_TERTILE_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_WEEK_TO_HALF_END.tag, NEXT_WEEK_TO_HALF_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_WEEK_TO_YEAR_END.tag, NEXT_WEEK_TO_YEAR_END);

		NEXT_TO_END_TIME_RANGES.put(NEXT_MONTH_TO_QUARTER_END.tag, NEXT_MONTH_TO_QUARTER_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_MONTH_TO_TERTILE_END.tag, NEXT_MONTH_TO_TERTILE_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_MONTH_TO_HALF_END.tag, NEXT_MONTH_TO_HALF_END);
		NEXT_TO_END_TIME_RANGES.put(NEXT_MONTH_TO_YEAR_END.tag, NEXT_MONTH_TO_YEAR_END);
	}

	/**
	 * Besides naming the range, its prefix (next-day-, next-week-, next-month-) selects the offset
	 * unit in _makeBoundaryDateExpression; any other prefix makes the boundary methods throw.
	 */
	public final String tag;

	/**
	 * Names of calendar functions passed to QueryUtils.callTsFunc; they are stored as plain
	 * strings and not checked here.
	 */
	private final String _spanTsFunction;
	private final String _spanToDateToFunction;
	private final String _currentPeriodTsFunction;

	/**
	 * The period element goes to the superclass, and the boundary helper later reads it back as
	 * defaultElement to choose the period type for the end date.
	 */
	protected NextToEndTimeRange(String tag,
		String element,
		String spanTsFunction,
		String spanToDateToFunction,
		String currentPeriodTsFunction)
	{
		super(element, 1);

		this.tag = tag;

		_spanTsFunction = spanTsFunction;
		_spanToDateToFunction = spanToDateToFunction;
		_currentPeriodTsFunction = currentPeriodTsFunction;
	}

	@Override
	public Expression makeExpression(Optional<Name> calendarId,
		Expression dateOrDatetimeExpr,
		Optional<Expression> baseDateExpr,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset)
	{
		// Offsets are applied before any function call, so all three calls below use the same
		// shifted base date, or no base date when none results.
		Optional<Expression> adjustedBaseDateExpr =
			applyOffsets(calendarId, dateOrDatetimeExpr, baseDateExpr,
				offset, cmpOffset);

		ExprGen gen = new ExprGen();

		// With a base date the call gets it as an extra argument; otherwise the two-argument form
		// is used.
		Expression spanExpr = adjustedBaseDateExpr
			.map(baseDate -> QueryUtils.callTsFunc(_spanTsFunction, calendarId, dateOrDatetimeExpr, baseDate))
			.orElseGet(() -> QueryUtils.callTsFunc(_spanTsFunction, calendarId, dateOrDatetimeExpr));

		Expression spanToDateExpr = adjustedBaseDateExpr
			.map(baseDate -> QueryUtils.callTsFunc(_spanToDateToFunction, calendarId, dateOrDatetimeExpr, baseDate))
			.orElseGet(() -> QueryUtils.callTsFunc(_spanToDateToFunction, calendarId, dateOrDatetimeExpr));

		// When the current-period function is ts_current_date, the predicate has only two clauses:
		// in the span and not in its to-date part.
		if (_currentPeriodTsFunction.equals("ts_current_date"))
		{
			return gen.call("and", spanExpr, gen.not_op(spanToDateExpr));
		}
		else
		{
			// The third clause removes the current unit. For NEXT_WEEK_TO_MONTH_END, a date
			// matches if it is in the current month, not in month-to-date, and not in the current
			// week.
			Expression currentPeriodExpr = adjustedBaseDateExpr
				.map(baseDate -> QueryUtils.callTsFunc(_currentPeriodTsFunction, calendarId, dateOrDatetimeExpr, baseDate))
				.orElseGet(() -> QueryUtils.callTsFunc(_currentPeriodTsFunction, calendarId, dateOrDatetimeExpr));

			return gen.call("and", spanExpr, gen.not_op(spanToDateExpr), gen.not_op(currentPeriodExpr));
		}
	}

	@Override
	public Expression makeStartDateExpression(Optional<Name> calendarId,
		Expression dateOrDatetimeExpr,
		Optional<Expression> baseDateExpr,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset)
	{
		return _makeBoundaryDateExpression(calendarId, dateOrDatetimeExpr, baseDateExpr,
			offset, cmpOffset, false);
	}

	@Override
	public Expression makeEndDateExpression(Optional<Name> calendarId,
		Expression dateOrDatetimeExpr,
		Optional<Expression> baseDateExpr,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset)
	{
		return _makeBoundaryDateExpression(calendarId, dateOrDatetimeExpr, baseDateExpr,
			offset, cmpOffset, true);
	}

	/**
	 * isEnd selects the boundary; start and end share the offset handling and the one-unit step.
	 */
	public Expression _makeBoundaryDateExpression(Optional<Name> calendarId,
		Expression dateOrDatetimeExpr,
		Optional<Expression> baseDateExpr,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset,
		boolean isEnd)
	{
		Optional<Expression> adjustedBaseDateExpr =
			applyOffsets(calendarId, dateOrDatetimeExpr, baseDateExpr,
				offset, cmpOffset);

		// endPeriodType is set here only to choose how the start is computed; the end branch
		// assigns it again from the element.
		String offsetUnit;
		String endPeriodType;
		if (tag.startsWith("next-day-"))
		{
			offsetUnit = "day";
			endPeriodType = null;
		}
		else if (tag.startsWith("next-week-"))
		{
			offsetUnit = "week";
			endPeriodType = "year-week";
		}
		else if (tag.startsWith("next-month-"))
		{
			offsetUnit = "month";
			endPeriodType = "year-month";
		}
		else
		{
			throw new BugError("invalid NextToEndTimeRange tag");
		}

		ExprGen gen = new ExprGen();

		// With no base date, the expression falls back to today().
		Expression baseDateItemExpr = adjustedBaseDateExpr
			.orElse(gen.call("today"));

		// A missing calendar id becomes the literal "Standard".
		Expression calendarIdExpr = gen.literal(calendarId
			.map(ci -> ci.toString())
			.orElse("Standard"));

		// Moves the base date one unit forward, such as base plus one week for next-week tags.
		// Both boundaries are measured from this date.
		Expression nextItemExpr = gen.call("offset",
			calendarIdExpr,
			baseDateItemExpr,
			gen.literal(offsetUnit),
			gen.literal(1L));

		if (!isEnd)
		{
			// For next-day tags, the start is simply the base date plus one day.
			if (endPeriodType == null)
			{
				return nextItemExpr;
			}

			Expression startDateExpr;
			// Weeks go through TimeExprUtil.firstDayOfWeek, not period_start; months use
			// period_start of the year-month period holding the next item.
			if (endPeriodType.equals("year-week"))
			{
				startDateExpr = TimeExprUtil.firstDayOfWeek(calendarIdExpr, nextItemExpr);
			}
			else
			{
				startDateExpr = gen.call("period_start",
					gen.call("period", calendarIdExpr, gen.literal(endPeriodType), nextItemExpr));
			}

			// The computed start is kept only if it is after the base date; otherwise the start
			// falls back to base plus one day. Example: for a month tag with the base on day 10,
			// the next item is day 10 of the following month. Its period starts on day 1 of that
			// month, which is after the base, so that day 1 is returned.
			return gen.call("if",
				gen.greater_than_op(startDateExpr, baseDateItemExpr),
				startDateExpr,
				gen.call("offset",
					calendarIdExpr,
					baseDateItemExpr,
					gen.literal("day"),
					gen.literal(1L)));
		}
		else
		{
			// The end period comes from the element, such as month or year, not from the tag
			// prefix. An element missing from ELEMENT_TO_PERIOD_TYPE throws.
			endPeriodType = TimeRange.ELEMENT_TO_PERIOD_TYPE.get(defaultElement);

			if (endPeriodType == null)
			{
				throw new BugError("invalid NextToEndTimeRange tag");
			}

			if (endPeriodType.equals("year-week"))
			{
				return TimeExprUtil.lastDayOfWeek(calendarIdExpr, nextItemExpr);
			}

			// The end is the last day of that period containing the next item, not the base date.
			// For NEXT_DAY_TO_MONTH_END with the base on the last day of a month, base plus one
			// day falls in the following month, so that month's end is returned.
			return gen.call("period_end",
				gen.call("period", calendarIdExpr, gen.literal(endPeriodType), nextItemExpr));
		}
	}

	/**
	 * Hashing by tag agrees with identity equality, because an instance always has the same tag as
	 * itself.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(tag);
	}

	/**
	 * Equality is identity, so only the same instance compares equal, even if another instance has
	 * the same tag and functions.
	 */
	@Override
	public boolean equals(Object that)
	{
		return (that == this);
	}

	@Override
	public String toString()
	{
		return tag.toString();
	}
}
