/*
 * A family of named time ranges, each running from the start of an outer period (month, quarter,
 * tertile, half or year) up to the last complete week or month. Each constant passes its outer
 * element to TimeRange and stores the two ts function names. The first name marks rows in the
 * current outer period, and the second marks rows in the current inner period. makeExpression
 * combines them into a row predicate, and the start and end methods build the boundary dates. All
 * three methods first call applyOffsets on the optional date and offsets. Constants are registered
 * by tag and compared by identity.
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

public class ToCompleteTimeRange extends TimeRange  {

	/**
	 * The constructor arguments are the tag, the outer element, the outer-period ts function and
	 * the inner-period ts function.
	 */
	public static final ToCompleteTimeRange MONTH_TO_COMPLETE_WEEK = new ToCompleteTimeRange(
		"month-to-complete-week", "month",
		"ts_current_month", "ts_current_week"
	);
	public static final ToCompleteTimeRange QUARTER_TO_COMPLETE_WEEK = new ToCompleteTimeRange(
		"quarter-to-complete-week", "quarter",
		"ts_current_quarter", "ts_current_week"
	);
	public static final ToCompleteTimeRange TERTILE_TO_COMPLETE_WEEK = new ToCompleteTimeRange(
		"tertile-to-complete-week", "tertile",
		"ts_current_tertile", "ts_current_week"
	);
	public static final ToCompleteTimeRange HALF_TO_COMPLETE_WEEK = new ToCompleteTimeRange(
		"half-to-complete-week", "half",
		"ts_current_half", "ts_current_week"
	);
	public static final ToCompleteTimeRange YEAR_TO_COMPLETE_WEEK = new ToCompleteTimeRange(
		"year-to-complete-week", "year",
		"ts_current_year", "ts_current_week"
	);
	public static final ToCompleteTimeRange QUARTER_TO_COMPLETE_MONTH = new ToCompleteTimeRange(
		"quarter-to-complete-month", "quarter",
		"ts_current_quarter", "ts_current_month"
	);
	public static final ToCompleteTimeRange TERTILE_TO_COMPLETE_MONTH = new ToCompleteTimeRange(
		"tertile-to-complete-month", "tertile",
		"ts_current_tertile", "ts_current_month"
	);
	public static final ToCompleteTimeRange HALF_TO_COMPLETE_MONTH = new ToCompleteTimeRange(
		"half-to-complete-month", "half",
		"ts_current_half", "ts_current_month"
	);
	public static final ToCompleteTimeRange YEAR_TO_COMPLETE_MONTH = new ToCompleteTimeRange(
		"year-to-complete-month", "year",
		"ts_current_year", "ts_current_month"
	);

	/**
	 * Maps each tag to its constant. The constants are declared above this map, so they are
	 * already set when the static block fills it.
	 */
	static final Map<String, ToCompleteTimeRange> TO_COMPLETE_TIME_RANGES = new HashMap<>();
	static {
		TO_COMPLETE_TIME_RANGES.put(MONTH_TO_COMPLETE_WEEK.tag, MONTH_TO_COMPLETE_WEEK);
		TO_COMPLETE_TIME_RANGES.put(QUARTER_TO_COMPLETE_WEEK.tag, QUARTER_TO_COMPLETE_WEEK);
		TO_COMPLETE_TIME_RANGES.put(TERTILE_TO_COMPLETE_WEEK.tag, TERTILE_TO_COMPLETE_WEEK);
		TO_COMPLETE_TIME_RANGES.put(HALF_TO_COMPLETE_WEEK.tag, HALF_TO_COMPLETE_WEEK);
		TO_COMPLETE_TIME_RANGES.put(YEAR_TO_COMPLETE_WEEK.tag, YEAR_TO_COMPLETE_WEEK);
		TO_COMPLETE_TIME_RANGES.put(QUARTER_TO_COMPLETE_MONTH.tag, QUARTER_TO_COMPLETE_MONTH);
		TO_COMPLETE_TIME_RANGES.put(TERTILE_TO_COMPLETE_MONTH.tag, TERTILE_TO_COMPLETE_MONTH);
		TO_COMPLETE_TIME_RANGES.put(HALF_TO_COMPLETE_MONTH.tag, HALF_TO_COMPLETE_MONTH);
		TO_COMPLETE_TIME_RANGES.put(YEAR_TO_COMPLETE_MONTH.tag, YEAR_TO_COMPLETE_MONTH);
	}

	/**
	 * The suffix of the tag also chooses the granularity used by makeEndDateExpression.
	 */
	public final String tag;
	private final String _fromTsFunction;
	private final String _toTsFunction;

	protected ToCompleteTimeRange(String tag, String defaultElement, String fromTsFunction, String toTsFunction) {
		super(defaultElement, 1);
		this.tag = tag;
		this._fromTsFunction = fromTsFunction;
		this._toTsFunction = toTsFunction;
	}

	@Override
	public Expression makeExpression(
		Optional<Name> calendar,
		Expression tsCol,
		Optional<Expression> opDate,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset
	) {
		// If applyOffsets yields no date, the outer test uses the ts function's form without a
		// date and the cutoff becomes today.
		Optional<Expression> newDate = applyOffsets(calendar, tsCol, opDate, offset, cmpOffset);
		ExprGen gen = new ExprGen();
		Expression exFromTs = newDate
			.map((date) -> QueryUtils.callTsFunc(_fromTsFunction, calendar, tsCol, date))
			.orElseGet(() -> QueryUtils.callTsFunc(_fromTsFunction, calendar, tsCol));
		Expression curDate = newDate.orElseGet(() -> gen.call("today"));

		// The inner-period test is run on the day after curDate, so the current inner period
		// counts as complete only when curDate is its last day. For example, if curDate is
		// mid-week, the next day is in the same week and that whole week is excluded. If curDate
		// ends the week, the next day falls in the following week and the current week is kept.
		Expression nextDay = gen.call("offset", curDate, gen.literal("day"), gen.literal(1L));

		Expression exToTs = QueryUtils.callTsFunc(_toTsFunction, calendar, tsCol, nextDay);

		// A row is kept when it is in the outer period, not in the inner period containing
		// nextDay, and not after curDate.
		Expression result = gen.call(
			"and",
			exFromTs, gen.not_op(exToTs),
			gen.less_than_or_equal_op(tsCol, curDate)
		);

		return result;
	}

	@Override
	public Expression makeStartDateExpression(
		Optional<Name> calendar,
		Expression tsCol,
		Optional<Expression> opDate,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset
	) {
		Optional<Expression> newDate = applyOffsets(calendar, tsCol, opDate, offset, cmpOffset);
		// ELEMENT_TO_PERIOD_TYPE is inherited. An outer element with no mapping raises a BugError.
		String elementType = ELEMENT_TO_PERIOD_TYPE.get(defaultElement);
		if (elementType == null) {
			throw new BugError("invalid ToCompleteTimeRange tag");
		}
		ExprGen gen = new ExprGen();
		Expression curDate = newDate.orElse(gen.call("today"));
		// With no calendar given, the "Standard" calendar is used.
		Expression calName = gen.literal(calendar.map((name) -> name.toString()).orElse("Standard"));
		// The result is the first day of the outer period containing curDate.
		return gen.call("period_start", gen.call("period", calName, gen.literal(elementType), curDate));
	}

	@Override
	public Expression makeEndDateExpression(
		Optional<Name> calendar,
		Expression tsCol,
		Optional<Expression> opDate,
		Optional<TimeOffset> offset,
		Optional<TimeOffset> cmpOffset
	) {
		Optional<Expression> newDate = applyOffsets(calendar, tsCol, opDate, offset, cmpOffset);

		String lastElem;
		String elementType;

		// Any tag without one of the two suffixes is rejected.
		if (tag.endsWith("-to-complete-week")) {
			lastElem = "week";
			elementType = "year-week";
		} else if (tag.endsWith("-to-complete-month")) {
			lastElem = "month";
			elementType = "year-month";
		} else {
			throw new BugError("invalid ToCompleteTimeRange tag");
		}

		ExprGen gen = new ExprGen();
		Expression curDate = newDate.orElse(gen.call("today"));
		Expression calName = gen.literal(calendar.map((name) -> name.toString()).orElse("Standard"));
		// Moves forward one day, then back one inner element. For example, on the last day of a
		// month, the day after is the 1st of the next month, and going back a month lands in the
		// current month, which therefore counts as complete. Mid-month, the step back lands in the
		// previous month.
		Expression yesterday = gen.call("offset", calName, gen.call("offset", calName, curDate, gen.literal("day"), gen.literal(1L)), gen.literal(lastElem), gen.literal(-1L));

		if (elementType.equals("year-week")) {
			// Weeks take their last day from TimeExprUtil.lastDayOfWeek rather than from
			// period_end.
			return TimeExprUtil.lastDayOfWeek(calName, yesterday);
		} else {
			return gen.call("period_end", gen.call("period", calName, gen.literal(elementType), yesterday));
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(tag);
	}

	@Override
	public boolean equals(Object other) {
		// Equality is by identity, and hashCode uses only the tag.
		return other == this;
	}

	@Override
	public String toString() {
		return tag.toString();
	}
}
