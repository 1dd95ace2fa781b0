/*
 * Shared base for dive queries. It holds how many leading window dimensions come from a parent,
 * the named summaries and the ordered window operations, all copied at construction.
 * makeDiveBuilder extends the base builder with summaries, then operations, then the removal of
 * the summaries. Output columns and the column count leave out the parent's leading dimensions.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

public abstract class DiveQueryBase extends QueryBase {

  public DiveQueryBase(
      Window window,
      int parentDimensionCount,
      Map<Name, Summary> summaries,
      List<WindowOperation> windowOperations) {
    super(window);
    // A parent count larger than the window's dimension count is rejected, so the sublist in
    // getOutputColumnIds stays in range.
    if (window.dimensions.size() < parentDimensionCount) throw new BugError("not enough dimensions");
    this.parentDimensionCount = parentDimensionCount;
    // Map.copyOf and List.copyOf give unmodifiable copies and throw NullPointerException on null
    // keys, values or elements.
    this.summaries = Map.copyOf(summaries);
    this.windowOperations = List.copyOf(windowOperations);
  }

  abstract List<String> getDimensionIdsFromParent();

  /**
   * Returns the list of CPLAN column IDs to match the dimensions of this query with its parent's dimensions.
   */
  final List<String> getDimensionIdsToMatchParent() {
    return QueryUtils.dimensionIds(window.dimensions, parentDimensionCount);
  }

  private String _getOperationId(int operationIndex) {
    // Ids are one-based, so the operation at index 0 gets "__op_1".
    return OPERATION_PREFIX + (operationIndex + 1);
  }

  @Override
  protected DiveBuilder makeDiveBuilder() throws DiError {
    var diveBuilder = super.makeDiveBuilder();
    diveBuilder.setParentDimensionCount(parentDimensionCount);
    // Sorting the names fixes the order in which summaries are added and removed, whatever the
    // map's iteration order; Name values must be mutually comparable.
    var summaryNames = new TreeSet<>(summaries.keySet());
    // Summary columns are in the window while the operations are added, and they are removed only
    // after the last operation.
    for (var summaryName : summaryNames) summaries.get(summaryName).addToWindow(this, diveBuilder);
    for (var i = 0; i < windowOperations.size(); i++)
      windowOperations.get(i).addWindowOperation(diveBuilder, _getOperationId(i));
    for (var summaryName : summaryNames) summaries.get(summaryName).removeFromWindow(diveBuilder);
    return diveBuilder;
  }

  @Override
  List<String> getOutputColumnIds() {
    // With three dimensions of which one comes from the parent, this returns the last two ids.
    return window.getDimensionIds().subList(parentDimensionCount, window.dimensions.size());
  }

  @Override
  public int getColumnCount() {
    return window.dimensions.size() - parentDimensionCount;
  }

  abstract DiveGrammar.Dive makeDiveForMeasureQuery(MeasureQuery measureQuery) throws DiError;

  protected boolean equalsDiveQueryBase(DiveQueryBase other) {
    return super.equalsQueryBase(other)
        && Objects.equals(parentDimensionCount, other.parentDimensionCount)
        && Objects.equals(windowOperations, other.windowOperations);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), parentDimensionCount, windowOperations);
  }

  @Override
  public String toString() {
    var operationsString =
        windowOperations.stream().map(op -> op.toString()).collect(Collectors.joining(","));
    return super.toString()
        + (operationsString.isEmpty() ? "" : " with operations (" + operationsString + ")");
  }

  public final int parentDimensionCount;
  public final Map<Name, Summary> summaries;
  public final List<WindowOperation> windowOperations;

  private static final String OPERATION_PREFIX = "__op_";
}
