/*
 * Represents a time range covering a run of consecutive instances of one named element, given by
 * inclusive start and end offsets, and turns it into query expressions. parse reads it from text,
 * and the three make methods first pass the caller's anchor through applyOffsets. They then build
 * each endpoint with _getStartOrEndExpr, which shifts the dimension timestamp with ts_offset and
 * snaps the result to the start or end of its period. Equality, hashing and toString depend on the
 * element and both offsets.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.StringUtils;

import java.util.Objects;
import java.util.Optional;

/**
 * A time range made by picking offsets. For example, the custom time range <tt>count:0:27</tt> gives
 * all data for a particular window dimension between window dimension instances 0 and 27.
 */
public class CustomOffsetsTimeRange extends TimeRange {
  private final String _element;
  private final int _offsetStart;
  private final int _offsetEnd;

  public CustomOffsetsTimeRange(String element, int offsetStart, int offsetEnd) {
    // The length passed to the base is inclusive of both ends, so offsets 0 and 27 give 28
    // instances.
    super(element, offsetEnd - offsetStart + 1);
    _element = element;
    _offsetStart = offsetStart;
    _offsetEnd = offsetEnd;
  }

  /**
   * Returns null when the lowercased text lacks the "custom-offsets:" prefix, which callers can
   * tell apart from the DataError thrown when the prefix matches but the rest is malformed; for
   * example "Custom-Offsets:Month:-2:0" gives element "month", start -2 and end 0.
   */
  public static CustomOffsetsTimeRange parse(String customTimeRange) throws DataError {
    var s = customTimeRange.toLowerCase();
    var NAME = "custom-offsets";
    var prefix = NAME + ":";
    if (s.startsWith(prefix)) {
      // split drops trailing empty strings, so "custom-offsets:month:1:" yields only two parts and
      // fails the length check below.
      var parts = s.substring(prefix.length()).split(":");
      if (parts.length == 3) {
        try {
          return new CustomOffsetsTimeRange(
              parts[0], Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
        } catch (NumberFormatException e) {
          // Reached when either offset is not an integer, such as "custom-offsets:month:a:3"; the
          // parse failure is kept as the cause.
          throw new DataError(
              "Cannot parse custom offsets time range " + StringUtils.quoteString(s), e);
        }
      }
      // Reached when the text after the prefix does not split into exactly three parts.
      throw new DataError("Cannot parse custom offsets time range " + StringUtils.quoteString(s));
    }
    return null;
  }

  @Override
  public Expression makeExpression(
      Optional<Name> filterCal,
      Expression dimExpression,
      Optional<Expression> anchor,
      Optional<TimeOffset> offset,
      Optional<TimeOffset> cmpOffset) {
    // The anchor is shifted once here, so both endpoints are built from the same shifted anchor.
    anchor = applyOffsets(filterCal, dimExpression, anchor, offset, cmpOffset);
    // The start is taken at _offsetStart and snapped to the beginning of its period, and the end
    // is taken at _offsetEnd and snapped to the end of its period.
    return expressionFromStartEndExpressions(
        dimExpression,
        _getStartOrEndExpr(filterCal, dimExpression, anchor, _offsetStart, false),
        _getStartOrEndExpr(filterCal, dimExpression, anchor, _offsetEnd, true));
  }

  @Override
  public Expression makeStartDateExpression(
      Optional<Name> filterCal,
      Expression dimExpression,
      Optional<Expression> anchor,
      Optional<TimeOffset> offset,
      Optional<TimeOffset> cmpOffset) {
    return _getStartOrEndExpr(
        filterCal,
        dimExpression,
        applyOffsets(filterCal, dimExpression, anchor, offset, cmpOffset),
        _offsetStart,
        false);
  }

  @Override
  public Expression makeEndDateExpression(
      Optional<Name> filterCal,
      Expression dimExpression,
      Optional<Expression> anchor,
      Optional<TimeOffset> offset,
      Optional<TimeOffset> cmpOffset) {
    return _getStartOrEndExpr(
        filterCal,
        dimExpression,
        applyOffsets(filterCal, dimExpression, anchor, offset, cmpOffset),
        _offsetEnd,
        true);
  }

  /**
   * Shifts the timestamp by offsetInstance instances of the element, adding the anchor only
   * when present. The result is snapped to the start or end of that period, with the calendar
   * name as the first argument when given.
   */
  private Expression _getStartOrEndExpr(
      Optional<Name> filterCal,
      Expression dimExpression,
      Optional<Expression> anchor,
      int offsetInstance,
      boolean isEnd) {
    var gen = new ExprGen();
    var elementLiteral = gen.literal(_element);
    // With an anchor, ts_offset receives it as a fourth argument; without one it gets only the
    // element, the offset and the dimension expression.
    var offsetTimestamp = anchor.isPresent()
        ? gen.call("ts_offset", elementLiteral, gen.literal(offsetInstance), dimExpression, anchor.get())
        : gen.call("ts_offset", elementLiteral, gen.literal(offsetInstance), dimExpression);
    // When a calendar is given, its name goes in as a string literal before the timestamp and the
    // element.
    if (filterCal.isPresent())
      return gen.call(
          isEnd ? "period_end" : "period_start",
          gen.literal(filterCal.get().toString()),
          offsetTimestamp,
          elementLiteral);
    else
      return gen.call(isEnd ? "period_end" : "period_start", offsetTimestamp, elementLiteral);
  }

  @Override
  public int hashCode() {
    return Objects.hash(_element, _offsetStart, _offsetEnd);
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) return false;
    if (object == this) return true;
    // Comparing classes rather than using instanceof means an instance of a subclass never equals
    // an instance of this class.
    if (object.getClass() != getClass()) return false;
    var other = (CustomOffsetsTimeRange) object;
    return Objects.equals(_element, other._element)
        && _offsetStart == other._offsetStart
        && _offsetEnd == other._offsetEnd;
  }

  @Override
  public String toString() {
    // Prints as element:start:end, for example "month:-2:0", without the prefix that parse
    // expects.
    return _element + ":" + _offsetStart + ":" + _offsetEnd;
  }
}
