/*
 * A fixed set of single-period date ranges for one element each: the current period, the complete
 * period and period-to-date. Each constant is registered by its tag in SIMPLE_TIME_RANGES.
 * makeExpression applies the inherited offsets, then the shared QueryUtils complete-element step,
 * then a ts function call. The boundary helper repeats the same anchor steps and snaps the
 * resulting date to a period start or end. The constructors are private, so the constants are the
 * only instances and equality is identity.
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

public class SimpleTimeRange extends TimeRange {
  public static final SimpleTimeRange CURRENT_DAY =
      new SimpleTimeRange("current-day", "day", "ts_current_day");
  public static final SimpleTimeRange CURRENT_WEEK =
      new SimpleTimeRange("current-week", "week", "ts_current_week");
  public static final SimpleTimeRange CURRENT_MONTH =
      new SimpleTimeRange("current-month", "month", "ts_current_month");
  public static final SimpleTimeRange CURRENT_QUARTER =
      new SimpleTimeRange("current-quarter", "quarter", "ts_current_quarter");
  public static final SimpleTimeRange CURRENT_TERTILE =
      new SimpleTimeRange("current-tertile", "tertile", "ts_current_tertile");
  public static final SimpleTimeRange CURRENT_HALF =
      new SimpleTimeRange("current-half", "half", "ts_current_half");
  public static final SimpleTimeRange CURRENT_YEAR =
      new SimpleTimeRange("current-year", "year", "ts_current_year");
  /**
   * Complete ranges call the same ts function as the current range of their element; only the
   * complete element passed to QueryUtils.applyCompleteElementToAnchor sets them apart.
   */
  public static final SimpleTimeRange COMPLETE_WEEK =
      new SimpleTimeRange("complete-week", "week", "ts_current_week", "week");
  public static final SimpleTimeRange COMPLETE_MONTH =
      new SimpleTimeRange("complete-month", "month", "ts_current_month", "month");
  public static final SimpleTimeRange COMPLETE_QUARTER =
      new SimpleTimeRange("complete-quarter", "quarter", "ts_current_quarter", "quarter");
  public static final SimpleTimeRange COMPLETE_TERTILE =
      new SimpleTimeRange("complete-tertile", "tertile", "ts_current_tertile", "tertile");
  public static final SimpleTimeRange COMPLETE_HALF =
      new SimpleTimeRange("complete-half", "half", "ts_current_half", "half");
  public static final SimpleTimeRange COMPLETE_YEAR =
      new SimpleTimeRange("complete-year", "year", "ts_current_year", "year");
  /**
   * To-date ranges have no complete element; their end boundary is the anchor itself (see the
   * boundary helper).
   */
  public static final SimpleTimeRange WEEK_TO_DATE =
      new SimpleTimeRange("week-to-date", "week", "ts_week_to_date");
  public static final SimpleTimeRange MONTH_TO_DATE =
      new SimpleTimeRange("month-to-date", "month", "ts_month_to_date");
  public static final SimpleTimeRange QUARTER_TO_DATE =
      new SimpleTimeRange("quarter-to-date", "quarter", "ts_quarter_to_date");
  public static final SimpleTimeRange TERTILE_TO_DATE =
      new SimpleTimeRange("tertile-to-date", "tertile", "ts_tertile_to_date");
  public static final SimpleTimeRange HALF_TO_DATE =
      new SimpleTimeRange("half-to-date", "half", "ts_half_to_date");
  public static final SimpleTimeRange YEAR_TO_DATE =
      new SimpleTimeRange("year-to-date", "year", "ts_year_to_date");

  /**
   * Keyed by exact tag, with one entry for each of the 19 constants above; lookups are
   * case-sensitive because the keys are the tag strings.
   */
  static final Map<String, SimpleTimeRange> SIMPLE_TIME_RANGES;
  static {
    SIMPLE_TIME_RANGES = new HashMap<String, SimpleTimeRange>();
    SIMPLE_TIME_RANGES.put(CURRENT_DAY.tag, CURRENT_DAY);
    SIMPLE_TIME_RANGES.put(CURRENT_WEEK.tag, CURRENT_WEEK);
    SIMPLE_TIME_RANGES.put(CURRENT_MONTH.tag, CURRENT_MONTH);
    SIMPLE_TIME_RANGES.put(CURRENT_QUARTER.tag, CURRENT_QUARTER);
    SIMPLE_TIME_RANGES.put(CURRENT_TERTILE.tag, CURRENT_TERTILE);
    SIMPLE_TIME_RANGES.put(CURRENT_HALF.tag, CURRENT_HALF);
    SIMPLE_TIME_RANGES.put(CURRENT_YEAR.tag, CURRENT_YEAR);
    SIMPLE_TIME_RANGES.put(COMPLETE_WEEK.tag, COMPLETE_WEEK);
    SIMPLE_TIME_RANGES.put(COMPLETE_MONTH.tag, COMPLETE_MONTH);
    SIMPLE_TIME_RANGES.put(COMPLETE_QUARTER.tag, COMPLETE_QUARTER);
    SIMPLE_TIME_RANGES.put(COMPLETE_TERTILE.tag, COMPLETE_TERTILE);
    SIMPLE_TIME_RANGES.put(COMPLETE_HALF.tag, COMPLETE_HALF);
    SIMPLE_TIME_RANGES.put(COMPLETE_YEAR.tag, COMPLETE_YEAR);
    SIMPLE_TIME_RANGES.put(WEEK_TO_DATE.tag, WEEK_TO_DATE);
    SIMPLE_TIME_RANGES.put(MONTH_TO_DATE.tag, MONTH_TO_DATE);
    SIMPLE_TIME_RANGES.put(QUARTER_TO_DATE.tag, QUARTER_TO_DATE);
    SIMPLE_TIME_RANGES.put(TERTILE_TO_DATE.tag, TERTILE_TO_DATE);
    SIMPLE_TIME_RANGES.put(HALF_TO_DATE.tag, HALF_TO_DATE);
    SIMPLE_TIME_RANGES.put(YEAR_TO_DATE.tag, YEAR_TO_DATE);
  }

  public final String tag;
  private final String _tsFunction;
  /**
   * Present only for the complete-* constants.
   */
  private final Optional<String> _completeElement;

  private SimpleTimeRange(String tag, String element, String tsFunction, String completeElement) {
    // Count is fixed at 1 because a simple range covers a single period of its element.
    super(element, 1);
    this.tag = tag;
    this._tsFunction = tsFunction;
    this._completeElement = Optional.ofNullable(completeElement);
  }

  private SimpleTimeRange(String tag, String element, String tsFunction) {
    this(tag, element, tsFunction, null);
  }

  @Override
  public Expression makeExpression(Optional<Name> calendarName, Expression ref,
                                   Optional<Expression> anchor, Optional<TimeOffset> offset,
                                   Optional<TimeOffset> cmpOffset) {
    anchor = applyOffsets(calendarName, ref, anchor, offset, cmpOffset);
    // Runs after applyOffsets, so the complete-element step acts on the already offset anchor.
    anchor = QueryUtils.applyCompleteElementToAnchor(calendarName, ref, anchor, _completeElement);
    return callTsFunc(calendarName, ref, anchor);
  }

  @Override
  public Expression makeStartDateExpression(Optional<Name> calendarName, Expression ref,
                                            Optional<Expression> anchor,
                                            Optional<TimeOffset> offset,
                                            Optional<TimeOffset> cmpOffset) {
    return _makeBoundaryDateExpression(calendarName, ref, anchor, offset, cmpOffset, false);
  }

  @Override
  public Expression makeEndDateExpression(Optional<Name> calendarName, Expression ref,
                                          Optional<Expression> anchor,
                                          Optional<TimeOffset> offset,
                                          Optional<TimeOffset> cmpOffset) {
    return _makeBoundaryDateExpression(calendarName, ref, anchor, offset, cmpOffset, true);
  }

  //
  // Helper
  //

  private Expression _makeBoundaryDateExpression(Optional<Name> calendarName, Expression ref,
                                                 Optional<Expression> anchor,
                                                 Optional<TimeOffset> offset,
                                                 Optional<TimeOffset> cmpOffset,
                                                 boolean isEndDate) {
    anchor = applyOffsets(calendarName, ref, anchor, offset, cmpOffset);
    anchor = QueryUtils.applyCompleteElementToAnchor(calendarName, ref, anchor, _completeElement);
    ExprGen g = new ExprGen();
    // With no anchor, both boundaries are relative to today().
    Expression today = anchor.orElse(g.call("today"));
    Expression calendar = g.literal(calendarName.map(name -> name.toString()).orElse("Standard"));
    // Current-day starts and ends on the anchor, and every to-date range ends on it, so these
    // return before any period lookup. For example, month-to-date ends on the anchor and starts at
    // the start of its month period.
    if (this.tag.equals("current-day") || (isEndDate && this.tag.endsWith("-to-date"))) {
      return today;
    }

    String functionName = isEndDate ? "period_end" : "period_start";
    String periodType = TimeRange.ELEMENT_TO_PERIOD_TYPE.get(this.defaultElement);

    // Every other tag's element must map to a period type; a missing one means the constant table
    // and ELEMENT_TO_PERIOD_TYPE disagree.
    if (periodType == null) {
      throw new BugError("invalid SimpleTimeRange tag");
    }
    else if (periodType.equals("year-week")) {
      // The year-week period type uses the calendar-aware first and last day of week helpers
      // instead of period_start and period_end.
      return isEndDate ? TimeExprUtil.lastDayOfWeek(calendar, today) :
             TimeExprUtil.firstDayOfWeek(calendar, today);
    }
    else {
      // For example, the complete-month start is period_start(period(calendar, month's period
      // type, anchor)), where the anchor has already passed through the complete-element step.
      return g.call(functionName, g.call("period", calendar, g.literal(periodType), today));
    }
  }

  protected Expression callTsFunc(Optional<Name> calendarName, Expression ref,
                                  Optional<Expression> anchor) {
    // Unlike the rolling ranges, no count argument is passed; the anchor is added only when
    // present.
    return anchor.map(d -> QueryUtils.callTsFunc(_tsFunction, calendarName, ref, d))
        .orElseGet(() -> QueryUtils.callTsFunc(_tsFunction, calendarName, ref));
  }

  //
  // Basic Methods
  //

  @Override
  public int hashCode() {
    // Hashing on the tag agrees with identity equality, because each tag belongs to exactly one
    // constant.
    return Objects.hash(this.tag);
  }

  @Override
  public boolean equals(Object other) {
    // Identity is enough because the private constructors let only the constants above exist.
    return other == this;
  }

  @Override
  public String toString() {
    return this.tag.toString();
  }

}
