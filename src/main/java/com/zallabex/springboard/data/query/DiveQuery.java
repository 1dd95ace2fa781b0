/*
 * A dive query that may be derived from a parent query, with the parent's dimensions as the
 * leading dimensions of its own window. It builds its dive directly from its own builder unless
 * _isJoinNecessary says it must be joined to the parent. In that case its dive input is joined
 * with the parent's on the parent's dimension ids and wrapped in a detail dive that selects the
 * output columns. The with methods return new instances and leave this one unchanged.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.MapUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class DiveQuery extends DiveQueryBase {
  public final Optional<DiveQueryBase> parent;

  public DiveQuery(
      Optional<DiveQueryBase> parent,
      Window window,
      Map<Name, Summary> summaries,
      List<WindowOperation> windowOperations) {
    super(window, _getParentDimensionCount(parent), summaries, windowOperations);
    this.parent = parent;
  }

  private static int _getParentDimensionCount(Optional<DiveQueryBase> parent) {
    // Gives the number of parent dimensions, or 0 without a parent; the base constructor rejects
    // windows with fewer dimensions than this.
    return parent.<Integer>map(q -> q.window.dimensions.size()).orElse(0);
  }

  /** Creates a {@code DiveQuery} with no parent. */
  public DiveQuery(Window window) {
    this(Optional.empty(), window, Map.of(), List.of());
  }

  /** Creates a {@code DiveQuery} that has no summaries and is a child of {@code parent}. */
  public DiveQuery(DiveQueryBase parent, List<Dimension> additionalDimensions) {
    // The child's window is the parent's window with the extra dimensions added.
    this(
        Optional.of(parent),
        parent.window.withMoreDimensions(additionalDimensions),
        Map.of(),
        List.of());
  }

  /** Creates a {@code DiveQuery} that has no summaries and is a child of {@code parent}. */
  public DiveQuery(DiveQueryBase parent, Window window) {
    this(Optional.of(parent), window, Map.of(), List.of());
  }

  public DiveQuery withMoreSummaries(Map<Name, Summary> moreSummaries) {
    return new DiveQuery(parent, window, MapUtils.extend(summaries, moreSummaries), windowOperations);
  }

  public DiveQuery withMoreWindowOperations(List<WindowOperation> moreWindowOperations) {
    return new DiveQuery(
        parent, window, summaries, ArrayUtils.concat(windowOperations, moreWindowOperations));
  }

  private DiveQueryBase _getParent() {
    return parent.orElseThrow(() -> new BugError("no parent"));
  }

  private boolean _isJoinNecessary() {
    // A join is needed only with a parent, and then when the parent is a CrossDiveQuery, when this
    // window is not a child of the parent's over the parent dimension count, when the parent has
    // window operations of its own, or when any of this query's operations can remove rows.
    return parent
        .map(
            p ->
                (p instanceof CrossDiveQuery)
                    || !window.isChildOf(p.window, parentDimensionCount)
                    || !p.windowOperations.isEmpty()
                    || windowOperations.stream().anyMatch(o -> o.canRemoveRows()))
        .orElse(false);
  }

  @Override
  List<String> getDimensionIdsFromParent() {
    return _getParent().window.getDimensionIds();
  }

  private DiveGrammar.DiveInput _makeDiveInputWithJoin(DiveGrammar.DiveInput diveInput, List<String> columnIds)
      throws DiError {
    // Joins the parent's dive input to this one on the parent's dimension ids and carries the
    // given column ids; throws BugError without a parent.
    return QueryUtils.makeJoinDiveInput(
        _getParent().makeDiveInput(), getDimensionIdsFromParent(), diveInput, columnIds);
  }

  @Override
  DiveGrammar.DiveInput makeDiveInput() throws DiError {
    var diveInput = QueryUtils.makeDiveInput(makeInnerDive());
    if (!_isJoinNecessary()) return diveInput;
    // Every dimension id of this window is carried through the join.
    return _makeDiveInputWithJoin(diveInput, window.getDimensionIds());
  }

  @Override
  public DiveGrammar.Dive makeDive() throws DiError {
    if (!_isJoinNecessary()) return makeInnerDive();
    // The detail dive keeps only this query's own output columns, not the parent's leading
    // dimensions.
    return QueryUtils.makeDetailDive(makeDiveInput(), getOutputColumnIds());
  }

  @Override
  public Optional<GenericPath> getReferencePathOverride() {
    // With a parent, the window source and the parent must report equal overrides, two empty
    // values counting as equal; otherwise BugError is thrown.
    if (parent.isPresent()) {
      var path1 = window.source.getReferencePathOverride();
      var path2 = parent.get().getReferencePathOverride();
      if (path1.equals(path2)) return path1;
      throw new BugError(
          "unimplemented: dive query with different reference URLS (" + path1 + " vs " + path2 + ")");
    }
    return window.source.getReferencePathOverride();
  }

  @Override
  DiveGrammar.Dive makeDiveForMeasureQuery(MeasureQuery measureQuery) throws DiError {
    var diveBuilder = makeDiveBuilder();
    var columnId = measureQuery.addWindowColumn(diveBuilder);
    var dive = diveBuilder.finish();
    if (!_isJoinNecessary()) return dive;

    var diveInput = QueryUtils.makeDiveInput(dive);
    // The measure column is carried through the join alongside the dimension ids and is the only
    // column the detail dive selects.
    var dimensionIds = ArrayUtils.append(window.getDimensionIds(), columnId);
    var columnIds = List.of(columnId);
    return QueryUtils.makeDetailDive(_makeDiveInputWithJoin(diveInput, dimensionIds), columnIds);
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) return false;
    if (object == this) return true;
    if (object.getClass() != getClass()) return false;
    var other = (DiveQuery) object;
    return this.equalsDiveQueryBase(other) && Objects.equals(parent, other.parent);
  }

  @Override
  public int hashCode() {
    // A fixed "dive" tag is mixed into the hash together with the base hash and the parent.
    return Objects.hash("dive", super.hashCode(), parent);
  }
}
