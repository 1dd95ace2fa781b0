/*
 * Builds date-range expressions for a rolling window of count calendar elements that ends at an
 * anchor date, or at today when no anchor is given. Each static factory fixes a tag prefix, an
 * element and a ts function. The complete factories also carry an element that moves the anchor
 * back one period. The factories are indexed by tag prefix, and parse turns a count string into an
 * instance. Every expression method first applies the inherited offsets to the anchor, then the
 * complete-element shift, and then either calls the ts function with the count or builds start and
 * end dates by snapping to period boundaries.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.data.util.TimeExprUtil;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class RollingTimeRange extends TimeRange {
  public static final RollingTimeRangeFactory ROLLING_DAYS =
      new RollingTimeRangeFactory("rolling-days:", "day", "ts_rolling_days");

  public static final RollingTimeRangeFactory ROLLING_WEEKS =
      new RollingTimeRangeFactory("rolling-weeks:", "week", "ts_rolling_weeks");

  public static final RollingTimeRangeFactory ROLLING_MONTHS =
      new RollingTimeRangeFactory("rolling-months:", "month", "ts_rolling_months");

  public static final RollingTimeRangeFactory ROLLING_QUARTERS =
      new RollingTimeRangeFactory("rolling-quarters:", "quarter", "ts_rolling_quarters");

  public static final RollingTimeRangeFactory ROLLING_TERTILES =
      new RollingTimeRangeFactory("rolling-tertiles:", "tertile", "ts_rolling_tertiles");

  public static final RollingTimeRangeFactory ROLLING_HALVES =
      new RollingTimeRangeFactory("rolling-halves:", "half", "ts_rolling_halves");

  public static final RollingTimeRangeFactory ROLLING_YEARS =
      new RollingTimeRangeFactory("rolling-years:", "year", "ts_rolling_years");

  /**
   * The complete variants reuse the plain ts function of the same element and differ only in the
   * fourth argument, which makes applyCompleteElementToAnchor move the anchor before the function
   * is called.
   */
  public static final RollingTimeRangeFactory ROLLING_COMPLETE_WEEKS =
      new RollingTimeRangeFactory(
          "rolling-complete-weeks:", "week", "ts_rolling_weeks", "week");

  public static final RollingTimeRangeFactory ROLLING_COMPLETE_MONTHS =
      new RollingTimeRangeFactory(
          "rolling-complete-months:", "month", "ts_rolling_months", "month");

  public static final RollingTimeRangeFactory ROLLING_COMPLETE_QUARTERS =
      new RollingTimeRangeFactory(
          "rolling-complete-quarters:", "quarter", "ts_rolling_quarters", "quarter");

  public static final RollingTimeRangeFactory ROLLING_COMPLETE_TERTILES =
      new RollingTimeRangeFactory(
          "rolling-complete-tertiles:", "tertile", "ts_rolling_tertiles", "tertile");

  public static final RollingTimeRangeFactory ROLLING_COMPLETE_HALVES =
      new RollingTimeRangeFactory(
          "rolling-complete-halves:", "half", "ts_rolling_halves", "half");

  public static final RollingTimeRangeFactory ROLLING_COMPLETE_YEARS =
      new RollingTimeRangeFactory(
          "rolling-complete-years:", "year", "ts_rolling_years", "year");

  /**
   * Keyed by tagPrefix, with one entry for each of the 13 factory constants above, so a caller
   * holding a tag's prefix can find its factory; it is filled once in the static block below.
   */
  static final Map<String, RollingTimeRangeFactory> ROLLING_FACTORIES;

  static {
    ROLLING_FACTORIES = new HashMap<String, RollingTimeRangeFactory>();
    ROLLING_FACTORIES.put(ROLLING_DAYS.tagPrefix, ROLLING_DAYS);
    ROLLING_FACTORIES.put(ROLLING_WEEKS.tagPrefix, ROLLING_WEEKS);
    ROLLING_FACTORIES.put(ROLLING_MONTHS.tagPrefix, ROLLING_MONTHS);
    ROLLING_FACTORIES.put(ROLLING_QUARTERS.tagPrefix, ROLLING_QUARTERS);
    ROLLING_FACTORIES.put(ROLLING_TERTILES.tagPrefix, ROLLING_TERTILES);
    ROLLING_FACTORIES.put(ROLLING_HALVES.tagPrefix, ROLLING_HALVES);
    ROLLING_FACTORIES.put(ROLLING_YEARS.tagPrefix, ROLLING_YEARS);
    ROLLING_FACTORIES.put(ROLLING_COMPLETE_WEEKS.tagPrefix, ROLLING_COMPLETE_WEEKS);
    ROLLING_FACTORIES.put(ROLLING_COMPLETE_MONTHS.tagPrefix, ROLLING_COMPLETE_MONTHS);
    ROLLING_FACTORIES.put(ROLLING_COMPLETE_QUARTERS.tagPrefix, ROLLING_COMPLETE_QUARTERS);
    ROLLING_FACTORIES.put(ROLLING_COMPLETE_TERTILES.tagPrefix, ROLLING_COMPLETE_TERTILES);
    ROLLING_FACTORIES.put(ROLLING_COMPLETE_HALVES.tagPrefix, ROLLING_COMPLETE_HALVES);
    ROLLING_FACTORIES.put(ROLLING_COMPLETE_YEARS.tagPrefix, ROLLING_COMPLETE_YEARS);
  }

  protected final String tagPrefix;
  protected final String tsFunction;
  /**
   * Window length in elements; besides going to super it is used for the ts call, the start-date
   * offset, equality and the text form.
   */
  protected final int count;
  /**
   * Present only for instances made by the complete factories; when empty, the anchor passes
   * through applyCompleteElementToAnchor unchanged.
   */
  protected final Optional<String> completeElement;

  protected RollingTimeRange(String tagPrefix, String element, String tsFunction, int count,
                             Optional<String> completeElement) {
    super(element, count);
    this.tagPrefix = tagPrefix;
    this.tsFunction = tsFunction;
    this.count = count;
    this.completeElement = completeElement;
  }

  @Override
  public Expression makeExpression(Optional<Name> calendarName, Expression ref,
                                   Optional<Expression> anchor, Optional<TimeOffset> offset,
                                   Optional<TimeOffset> cmpOffset) {
    // Offsets are applied first, so the complete-element shift starts from the already offset
    // anchor; swapping these two calls would shift a different date.
    anchor = applyOffsets(calendarName, ref, anchor, offset, cmpOffset);
    anchor = applyCompleteElementToAnchor(calendarName, ref, anchor);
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

  public Expression _makeBoundaryDateExpression(Optional<Name> calendarName, Expression ref,
                                                Optional<Expression> anchor,
                                                Optional<TimeOffset> offset,
                                                Optional<TimeOffset> cmpOffset,
                                                boolean isEndDate) {
    anchor = applyOffsets(calendarName, ref, anchor, offset, cmpOffset);
    anchor = applyCompleteElementToAnchor(calendarName, ref, anchor);
    String element = this.defaultElement;
    // The period type is looked up by element; a missing one is tolerated only for day, which is
    // handled below by returning the unsnapped date.
    String periodType = TimeRange.ELEMENT_TO_PERIOD_TYPE.get(this.defaultElement);

    // if we have an invalid element, bail out (this should never happen)
    if (!element.equals("day") && periodType == null) {
      throw new BugError("invalid RollingTimeRange tag");
    }
    ExprGen g = new ExprGen();
    //
    // Generate the output Expression
    //
    Expression today = anchor.orElse(g.call("today"));
    // The calendar name defaults to the literal Standard when none is given.
    Expression calendar = g.literal(calendarName.map(name -> name.toString()).orElse("Standard"));
    // The start steps back count-1 elements so that the anchor's own element stays inside the
    // window. For rolling-weeks with count 3 the start is offset(today, week, -2), which is then
    // snapped to that week's first day, and count 1 gives offset 0. The end uses the anchor
    // itself.
    Expression relevantDate = isEndDate ? today : g.call("offset", today, g.literal(element),
                                                         g.literal(-(this.count - 1)));
    String functionName = isEndDate ? "period_end" : "period_start";
    // With no period type (the day case) the date is returned unsnapped; for example, rolling-days
    // with count 7 starts at offset(today, day, -6) and ends at today.
    if (periodType == null) {
      return relevantDate;
    }
    else if (periodType.equals("year-week")) {
      // The year-week period type goes through the calendar-aware TimeExprUtil helpers rather than
      // the generic period call.
      return isEndDate ? TimeExprUtil.lastDayOfWeek(calendar, relevantDate) :
             TimeExprUtil.firstDayOfWeek(calendar, relevantDate);
    }
    else {
      // Other elements snap to period_start or period_end of the calendar period of that type
      // containing the relevant date.
      return g.call(functionName, g.call("period", calendar, g.literal(periodType), relevantDate));
    }
  }

  /**
   * With a complete element, the anchor (or today() when absent) is moved one day forward and then
   * passed to ts_offset with that element, -1 and the reference, so the result is always present.
   * Without one, the anchor is returned as given, possibly empty.
   */
  protected Optional<Expression> applyCompleteElementToAnchor(Optional<Name> calendarName,
                                                              Expression reference,
                                                              Optional<Expression> anchor) {
    ExprGen g = new ExprGen();
    return this.completeElement.map(el -> Optional.of(QueryUtils.callTsFunc("ts_offset", calendarName,
                                                                 g.literal(el.toString()),
                                                                 g.literal(-1L), reference,
                                                                 g.call("offset",
                                                                        anchor.orElseGet(
                                                                            () -> g.call(
                                                                                "today")),
                                                                        g.literal("day"),
                                                                        g.literal(1L)))))
        .orElse(anchor);
  }

  protected Expression callTsFunc(Optional<Name> calendarName, Expression ref,
                                  Optional<Expression> anchor) {
    // The anchor is passed on to the count-taking ts function only when present; otherwise the
    // function is called with the count, calendar and reference alone.
    return anchor.map(d -> QueryUtils.callIntArgTsFunc(this.tsFunction, this.count, calendarName, ref, d))
        .orElseGet(() -> QueryUtils.callIntArgTsFunc(this.tsFunction, this.count, calendarName, ref));
  }

  //
  // Basic Methods
  //

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares; for the factories above, each tagPrefix
    // also fixes the element, function and complete element.
    return Objects.hash(this.tagPrefix, this.count);
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    else if (other == this) {
      return true;
    }
    else if (other.getClass() != this.getClass()) {
      return false;
    }

    RollingTimeRange otherRollingTimeRange = (RollingTimeRange) other;
    return (Objects.equals(this.tagPrefix, otherRollingTimeRange.tagPrefix)) &&
           (this.count == otherRollingTimeRange.count);
  }

  @Override
  public String toString() {
    return this.tagPrefix.toString() + ":" + this.count;
  }

  /**
   * Holds the fixed parts of one kind of rolling range; create and parse supply the count and
   * return a new RollingTimeRange on every call, and ranges with the same prefix and count compare
   * equal.
   */
  public static final class RollingTimeRangeFactory {
    public final String tagPrefix;
    private final String _element;
    private final String _function;
    private final Optional<String> _completeElement;

    RollingTimeRangeFactory(String tagPrefix, String element, String function) {
      // The null complete element becomes Optional.empty in the four-argument constructor.
      this(tagPrefix, element, function, null);
    }

    RollingTimeRangeFactory(String tagPrefix, String element, String function,
                            String completeElement) {
      this.tagPrefix = tagPrefix;
      this._element = element;
      this._function = function;
      this._completeElement = Optional.ofNullable(completeElement);
    }

    RollingTimeRange create(int count) {
      return new RollingTimeRange(this.tagPrefix, this._element, this._function, count,
                                  _completeElement);
    }

    RollingTimeRange parse(String str) throws DataError {
      try {
        // Parses in radix 10, so the whole string must be an int. Text such as 3w, or a number
        // outside the int range, raises NumberFormatException, which is rethrown as DataError with
        // the quoted input and the cause attached.
        return this.create(Integer.parseInt(str, 10));
      }
      catch (NumberFormatException e) {
        throw new DataError("Cannot parse rolling time range count " + StringUtils.quoteString(str),
                            e);
      }
    }
  }
}
