/*
 * Collects the parts of one dive and assembles them in finish: operations for each named input,
 * plan column operations, dive operations, window dimensions, window columns and window
 * operations, together with id maps for dimensions and summaries. finish clones the source's plan,
 * attaches the input operations to matching data inputs and builds a single summary window. When
 * there are window operations and a nonzero parent dimension count, those operations run inside a
 * sub-window grouped by the parent dimensions. A temporary order column then restores row order.
 * getDimensionId and getSummaryId throw BugError unless the matching setter ran first.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class DiveBuilder {
  private final Source _source;

  private final Map<Name, List<DiveGrammar.InputOperation>> _inputOperations = new HashMap<>();

  private final List<DiveGrammar.ColumnOperation> _cPlanColumnOperations = new ArrayList<>();

  private final List<DiveGrammar.DiveOperation> _diveOperations = new ArrayList<>();

  private final List<DiveGrammar.SummaryWindowDimension> _dimensions = new ArrayList<>();
  private final Map<Name, String> _dimensionIdMap = new HashMap<>();

  /**
   * Number of leading entries in _dimensions that come from a parent query; 0 turns off the
   * grouped sub-window.
   */
  private int _parentDimensionCount = 0;

  private final List<DiveGrammar.WindowColumn> _windowColumns = new ArrayList<>();

  private final List<DiveGrammar.WindowOperation> _windowColumnOperations = new ArrayList<>();

  private final Map<Name, String> _summaryIdMap = new HashMap<>();

  private final List<DiveGrammar.WindowOperation> _windowOperations = new ArrayList<>();

  DiveBuilder(Source source) {
    _source = source;
  }

  void addInputOperation(Name inputName, DiveGrammar.InputOperation operation) {
    // Only sources that report scopes accept input operations; any other source causes BugError.
    if (!_source.hasScopes()) throw new BugError("cannot add input operations to this source");
    // Operations for each input name are kept in the order they were added.
    var operations = _inputOperations.get(inputName);
    if (operations == null) {
      operations = new ArrayList<DiveGrammar.InputOperation>();
      _inputOperations.put(inputName, operations);
    }
    operations.add(operation);
  }

  void addCplanColumnOperation(DiveGrammar.ColumnOperation operation) {
    _cPlanColumnOperations.add(operation);
  }

  void addDiveOperation(DiveGrammar.DiveOperation operation) {
    _diveOperations.add(operation);
  }

  void addWindowDimension(DiveGrammar.SummaryWindowDimension diveDimension) {
    _dimensions.add(diveDimension);
  }

  void setDimensionId(Name dimensionName, String dimensionId) {
    _dimensionIdMap.put(dimensionName, dimensionId);
  }

  String getDimensionId(Name dimensionName) {
    var result = _dimensionIdMap.get(dimensionName);
    if (result == null) throw new BugError("no dimensionId for " + dimensionName);
    return result;
  }

  void setParentDimensionCount(int dimensionCount) {
    _parentDimensionCount = dimensionCount;
  }

  void addWindowColumn(DiveGrammar.WindowColumn windowColumn) {
    _windowColumns.add(windowColumn);
  }

  void addWindowColumnOperation(DiveGrammar.WindowOperation operation) {
    _windowColumnOperations.add(operation);
  }

  void addWindowOperation(DiveGrammar.WindowOperation operation) {
    _windowOperations.add(operation);
  }

  void setSummaryId(Name summaryName, String summaryId) {
    _summaryIdMap.put(summaryName, summaryId);
  }

  String getSummaryId(Name summaryName) {
    var result = _summaryIdMap.get(summaryName);
    if (result == null) throw new BugError("no summaryId for " + summaryName);
    return result;
  }

  private DiveGrammar.SummaryWindowWithin startWithin(DiveGrammar.SummaryWindow window) {
    // Returns null, meaning operations go straight onto the window, when there are no window
    // operations or no parent dimensions. For dimensions a, b, c with a parent count of 1, the
    // sub-window groups by a and first sorts by b then c. It is appended to the window before any
    // operations are added to it.
    if (_windowOperations.isEmpty() || _parentDimensionCount == 0) return null;
    var parentDims =
        _dimensions.stream()
            .limit(_parentDimensionCount)
            .map(d -> d.getRawName())
            .collect(Collectors.toUnmodifiableList());
    var within = new DiveGrammar.SummaryWindowWithin(parentDims);
    var sort = new DiveGrammar.WindowSort();
    for (var i = _parentDimensionCount; i < _dimensions.size(); i++) {
      sort.columnsAppend(_dimensions.get(i).getRawName());
    }
    within.operationsAppend(sort);
    window.operationsAppend(within);
    return within;
  }

  private void finishWithin(DiveGrammar.SummaryWindowWithin within, DiveGrammar.SummaryWindow window) {
    if (within == null) return;
    var gen = new ExprGen();
    // The row_number goes into __order after all grouped operations, so it records the order they
    // left inside each group.
    within.operationsAppend(new DiveGrammar.WindowAdd(ORDER_COL, gen.call("row_number")));
    var sort = new DiveGrammar.WindowSort();
    for (var i = 0; i < _parentDimensionCount; i++) sort.columnsAppend(_dimensions.get(i).getRawName());
    // Sorting the outer window by the parent dimensions and then __order gives rows ordered by
    // group and by position within the group; __order is removed afterwards.
    sort.columnsAppend(ORDER_COL);
    window.operationsAppend(sort);
    window.operationsAppend(new DiveGrammar.WindowRemove(ORDER_COL));
  }

  DiveGrammar.Dive finish() {
    var dive = new DiveGrammar.Dive();

    // Later appends go to the clone rather than to the plan that makeCplan returned.
    var cplan = _source.makeCplan().clone();
    dive.setCplan(cplan);

    // Inputs are visited in HashMap order, while each input's operations keep their insertion
    // order; a name with no matching data input throws BugError.
    for (var entry : _inputOperations.entrySet()) {
      var inputName = entry.getKey();
      var inputOperations = entry.getValue();
      var input = findDataInput(cplan.getInputs(), inputName);
      if (input != null) {
        for (var inputOperation : inputOperations) {
          input.operationsAppend(inputOperation);
        }
      } else throw new BugError("Input \"" + inputName + "\" not found");
    }

    for (var columnOperation : _cPlanColumnOperations) cplan.columnOperationsAppend(columnOperation);

    dive.setOperations(_diveOperations);

    var window = new DiveGrammar.SummaryWindow();
    for (var dimension : _dimensions) window.dimensionsAppend(dimension);
    for (var column : _windowColumns) window.columnsAppend(column);
    for (var operation : _windowColumnOperations) window.operationsAppend(operation);

    // Window operations go into a within sub-window unless it's a WindowRemove.
    var within = startWithin(window);
    for (var operation : _windowOperations) {
      // A WindowRemove always goes on the outer window, even when a sub-window exists, so it runs
      // after the grouped operations and after finishWithin's sort.
      if (within == null || operation instanceof DiveGrammar.WindowRemove) window.operationsAppend(operation);
      else within.operationsAppend(operation);
    }

    finishWithin(within, window);

    dive.operationsAppend(window);

    return dive;
  }

  /**
   * Searches depth first through nested multilevel inputs and returns the first data input whose
   * raw name matches, or null. Plan inputs are skipped, and any other input kind throws BugError.
   */
  private static DiveGrammar.DataInput findDataInput(List<DiveGrammar.Input> inputs, Name inputName) {
    for (var input : inputs) {
      if (input instanceof DiveGrammar.MultilevelInput) {
        var dataInput = findDataInput(((DiveGrammar.MultilevelInput) input).getInputs(), inputName);
        if (dataInput != null) return dataInput;
      } else if (input instanceof DiveGrammar.DataInput) {
        if (inputName.matches(((DiveGrammar.DataInput) input).getRawName())) return (DiveGrammar.DataInput) input;
      } else if (input instanceof DiveGrammar.CplanInput) {
        // not relevant.
      } else throw new BugError("unexpected input type " + input.getSdl().getName());
    }
    return null;
  }

  private static final String ORDER_COL = "__order";
}
