package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Various utility methods for {@link Query} operations.
 */
final class QueryUtils {
  /**
   * Prefixes for the renamed non-key columns of a cross; with the 1-based numbering from
   * _getCrossColumnId they give ids such as "__vertical_1".
   */
  private static final String VERTICAL_PREFIX = "__vertical_";
  private static final String HORIZONTAL_PREFIX = "__horizontal_";

  /**
   * Suffixes appended to a lookup id to name the index, first and last columns of a range lookup.
   */
  private static final String INDEX_SUFFIX = "_index";
  private static final String FIRST_SUFFIX = "_first";
  private static final String LAST_SUFFIX = "_last";

  /**
   * Return the string representation of a date value.
   */
  static String dateString(DateValue date) {
    try {
      // The format is a fixed constant, so a DateFormatError here is treated as a bug rather than
      // a user error.
      return date.toString("YYYY/MM/DD");
    } catch (DateFormatError e) {
      throw new BugError("default date format", e);
    }
  }

  /**
   * Make a function call, with an optional initial string argument glued onto
   * the front.
   */
  static Expression callTsFunc(
      String func, Optional<Name> context, Expression... args) {
    ExprGen eg = new ExprGen();
    // The argument order is the context name as a string literal (only when present), then args in
    // the order given.
    return eg.call(
        func,
        // Glue optional context onto beginning.
        Stream.concat(context
                .map(c -> eg.literal(c.toString()))
                .stream(),
            // Glue expected args onto end.
            Stream.of(args)
        ).collect(Collectors.toUnmodifiableList()));
  }

  /**
   * Make a function call with an initial integer argument, and with an
   * optional initial string argument glued onto the front.
   */
  static Expression callIntArgTsFunc(
      String func, int arg0, Optional<Name> context, Expression... args) {
    ExprGen eg = new ExprGen();
    // The argument order is the context literal (if any), then arg0 as an integer literal, then
    // args.
    return eg.call(
        func,
        // Glue optional context onto beginning.
        Stream.concat(context
                .map(c -> eg.literal(c.toString()))
                .stream(),
            // Glue arg onto end.
            Stream.concat(
                // Add initial integer arg.
                Stream.of(eg.literal(arg0)),
                // Glue expected args onto end.
                Stream.of(args))
        ).collect(Collectors.toUnmodifiableList()));
  }

  /**
   * Transform optional measure anchor to apply an element option for a
   * time unit column.
   * 
   * @param context the name of the context, if any
   * @param column the column to retrieve
   * @param anchor the previously set anchor date, if present
   * @param unit the date unit for which we're applying the anchor, if
   * grouped by something, otherwise absent
   * @return new optional anchor date
   */
  static Optional<Expression> applyCompleteElementToAnchor(
      Optional<Name> context,
      Expression column,
      Optional<Expression> anchor,
      Optional<String> unit) {
    ExprGen eg = new ExprGen();
    // With no unit, the anchor is returned unchanged, even when it is absent. With a unit, the
    // result is always present.
    Optional<Expression> newAnchor = unit.map(u -> {
          Expression fallback = anchor.orElseGet(() -> eg.call("today"));
          // The reference date is the anchor plus one day, or today plus one day when no anchor
          // was set.
          Expression fallbackPlusOne = eg.call(
              "offset",
              fallback,
              eg.literal("day"),
              eg.literal(1L));
          Expression anchorOrFallback = QueryUtils.callTsFunc(
              "ts_offset",
              context,
              // Our column, grouped by specified unit.
              eg.literal(u),
              // Go back exactly one element.
              eg.literal(-1L),
              // Column to retrieve.
              column,
              // Reference date one day after the anchor.
              fallbackPlusOne);
          return Optional.of(anchorOrFallback);
        }).orElse(anchor);
    return newAnchor;
  }

  /**
   * Make a {@link CommonGrammar.ParameterProvision}.
   */
  private static CommonGrammar.ParameterProvision _makeParameterProvision(
      Name param, ParameterState state) {
    CommonGrammar.ParameterProvision p = new CommonGrammar.ParameterProvision(param.toString());
    p.setValues(state.asParameterValuesTag(new Origin(param.toString())));
    return p;
  }

  /**
   * Convert a state map into a sorted list of parameter provisions.
   */
  static List<CommonGrammar.ParameterProvision> makeParameterProvisions(
      Map<Name, ParameterState> params) {
    // Copying into a TreeMap sorts the entries by Name, so the output order does not depend on the
    // iteration order of the input map. A null key would throw.
    return new TreeMap<>(params).entrySet().stream()
        .map(e -> _makeParameterProvision(e.getKey(), e.getValue()))
        .collect(Collectors.toUnmodifiableList());
  }

  /**
   * Map function for converting a parameter to a string.
   */
  private static String _paramToString(Map.Entry<Name, ParameterState> e) {
    return e.getKey() + "=" + e.getValue();
  }

  /**
   * Generate a human-readable list of parameter states.
   */
  static String describeParameters(Map<Name, ParameterState> params) {
    // Sorted the same way as makeParameterProvisions so the text is stable. An empty map gives an
    // empty string.
    return new TreeMap<>(params).entrySet()
        .stream()
        .map(QueryUtils::_paramToString)
        .collect(Collectors.joining(","));
  }

  /**
   * Get the column names of {@link Dimension}s.
   */
  static List<String> dimensionIds(List<Dimension> dims) {
    return dimensionIds(dims, dims.size());
  }

  /**
   * Get the column names of {@link Dimension}s (specific length).
   * 
   * @param dims the full list of dimensions
   * @param len the length of the list we care about
   * @return resulting list
   */
  static List<String> dimensionIds(List<Dimension> dims, int len) {
    // len must be between 0 and dims.size(), or subList throws; 0 gives an empty list.
    return dims.subList(0, len).stream()
        .map(Dimension::getColumnId)
        .toList();
  }

  /**
   * Make a blank {@link DiveGrammar.DiveInput} from a {@link DiveGrammar.Dive}.
   */
  static DiveGrammar.DiveInput makeDiveInput(DiveGrammar.Dive d) {
    DiveGrammar.DiveInput di = new DiveGrammar.DiveInput();
    di.setDive(d);
    return di;
  }

  /**
   * Make a detail {@link DiveGrammar.Dive} which shows detail values for a collection
   * of columns.
   * 
   * @param diveInput the common input dive
   * @param detailColumns the columns to retrieve
   * @return resulting dive
   */
  static DiveGrammar.Dive makeDetailDive(DiveGrammar.DiveInput diveInput, List<String> detailColumns) {
    DiveGrammar.Dive d = new DiveGrammar.Dive();
    d.getCplan().inputsAppend(diveInput);
    DiveGrammar.DetailWindow w = new DiveGrammar.DetailWindow();
    d.operationsAppend(w);
    for (String col : detailColumns) {
      w.columnsAppend(new DiveGrammar.WindowColumn(col));
    }
    return d;
  }

  /**
   * Make a left outer {@link DiveGrammar.InputJoin} on the output of two dives.
   * 
   * @param listDiveInput the list dive, which gets all rows
   * @param listColumns the list dive columns
   * @param detailDiveInput the detail dive, which has zero to one row
   * for each list row
   * @param detailColumns the detail dive columns
   * @return dive input which shows columns from both inputs
   */
  static DiveGrammar.DiveInput makeJoinDiveInput(
      DiveGrammar.DiveInput listDiveInput,
      List<String> listColumns,
      DiveGrammar.DiveInput detailDiveInput,
      List<String> detailColumns) {
    // Columns pair up by position. The first listColumns.size() detail columns are join keys, and
    // the rest are value columns. For list [a, b] and detail [x, y, v], a=x and b=y are keys, and
    // v is added.
    if (listColumns.size() > detailColumns.size()) {
      throw new BugError("not enough child columns");
    }
    // The join is appended to a clone, not to listDiveInput itself.
    DiveGrammar.DiveInput output = listDiveInput.clone();
    DiveGrammar.InputJoin j = new DiveGrammar.InputJoin("left outer", detailDiveInput);
    output.operationsAppend(j);

    // Essential join keys.
    for (int i = 0; i < listColumns.size(); i++) {
      j.joinKeysAppend(List.of(listColumns.get(i), detailColumns.get(i)));
    }

    // Result values.
    for (int i = listColumns.size(); i < detailColumns.size(); i++) {
      j.columnsAppend(detailColumns.get(i));
    }
    return output;
  }

  /**
   * Format a column id when crossing two dives.
   */
  private static String _getCrossColumnId(String prefix, int startCol, int col) {
    // Numbering is 1-based from startCol: with startCol 2, col 2 gives prefix+"1" and col 4 gives
    // prefix+"3".
    return prefix + (col - startCol + 1);
  }

  /**
   * Get column ids for cross output.
   * 
   * @param startCol the start column
   * @param vertDims the vertical dimensions
   * @param horizDims the horizontal dimensions
   * @return column ids
   */
  static List<String> makeCrossDiveInputColumnIds(
      int startCol,
      List<String> vertDims,
      List<String> horizDims) {
    // The ids and their order must match what makeCrossDiveInput produces: shared keys, then
    // renamed vertical columns, then renamed horizontal ones. With startCol 1, vertical [r, a, b]
    // and horizontal [r, c], this gives [r, __vertical_1, __vertical_2, __horizontal_1].
    List<String> columns = new ArrayList<>();
    
    // Our grouping keys retain their original names.
    for (int i = 0; i < startCol; i++) {
      columns.add(horizDims.get(i));
    }

    // Our unique vertical columns get an alternative name.
    for (int i = startCol; i < vertDims.size(); i++) {
      columns.add(_getCrossColumnId(VERTICAL_PREFIX, startCol, i));
    }

    // Our unique horizontal columns get an alternative name.
    for (int i = startCol; i < horizDims.size(); i++) {
      columns.add(_getCrossColumnId(HORIZONTAL_PREFIX, startCol, i));
    }

    return columns;
  }

  /**
   * Create a cross-tabulation of two dives.
   * 
   * @param startCol the start column
   * @param vertInput the vertical input
   * @param vertDims the vertical dimensions
   * @param horizInput the horizontal input
   * @param horizDims the horizontal dimensions
   * @return dive input which shows columns from both inputs
   */
  static DiveGrammar.DiveInput makeCrossDiveInput(
      int startCol,
      DiveGrammar.DiveInput vertInput,
      List<String> vertDims,
      DiveGrammar.DiveInput horizInput,
      List<String> horizDims) {
    // Each side needs at least one column past the shared keys. Otherwise it would add no result
    // column.
    if (startCol >= vertDims.size()) {
      throw new BugError("not enough vertical columns");
    }
    if (startCol >= horizDims.size()) {
      throw new BugError("not enough horizontal columns");
    }
    DiveGrammar.DiveInput output = vertInput.clone();

    // Rename all of our unique vertical dimension columns.
    for (int i = startCol; i < vertDims.size(); i++) {
      DiveGrammar.InputRename r = new DiveGrammar.InputRename(
          vertDims.get(i), _getCrossColumnId(VERTICAL_PREFIX, startCol, i));
      output.operationsAppend(r);
    }

    // Create a temporary cheat sheet for horizontal dimensions.
    DiveGrammar.DiveInput horizInput2 = horizInput.clone();

    // Rename our unique horizontal dimensions.
    for (int i = startCol; i < horizDims.size(); i++) {
      DiveGrammar.InputRename r = new DiveGrammar.InputRename(
          horizDims.get(i), _getCrossColumnId(HORIZONTAL_PREFIX, startCol, i));
      horizInput2.operationsAppend(r);
    }

    // Create our main join.
    DiveGrammar.InputJoin j = new DiveGrammar.InputJoin("outer", horizInput2);
    output.operationsAppend(j);

    // Identical join keys join repeated vertical and horizontal columns.
    for (int i = 0; i < startCol; i++) {
      // The first startCol dimensions are paired by position as keys and keep their names.
      j.joinKeysAppend(List.of(vertDims.get(i), horizDims.get(i)));
    }

    // Result columns from the two sides.
    for (int i = startCol; i < vertDims.size(); i++) {
      j.columnsAppend(_getCrossColumnId(VERTICAL_PREFIX, startCol, i));
    }
    for (int i = startCol; i < horizDims.size(); i++) {
      j.columnsAppend(_getCrossColumnId(HORIZONTAL_PREFIX, startCol, i));
    }
    return output;
  }

  /**
   * Quickly add a new {@link DiveGrammar.Calc} to a cplan.
   */
  private static void _cplanCalc(DiveGrammar.InlineCplan cplan, String name, Expression expr) {
    // Appended as a column operation, so it runs in the order of the calls.
    DiveGrammar.Calc c = new DiveGrammar.Calc(name);
    c.setExpression(expr);
    cplan.columnOperationsAppend(c);
  }

  /**
   * Compute first and last rows of a range target.
   * 
   * @param targetInput the dive input for our range targets
   * @param targetColumns the column names for our range targets
   * @param lookupId the prefix for all our lookup column names
   * @return resulting dive
   */
  static DiveGrammar.Dive makeRangeTargetDive(
      DiveGrammar.DiveInput targetInput, List<String> targetColumns, String lookupId) {
    ExprGen eg = new ExprGen();
    DiveGrammar.Dive d = new DiveGrammar.Dive();
    DiveGrammar.InlineCplan cp = d.getCplan();

    // We take our target input.
    DiveGrammar.DiveInput input = targetInput.clone();
    cp.inputsAppend(input);

    // label a consecutive integer index in each record.
    DiveGrammar.InputAdd add = new DiveGrammar.InputAdd(
        lookupId + INDEX_SUFFIX, eg.subtract_op(eg.call("row_number"), eg.literal(1L)));
    input.operationsAppend(add);

    // Compute first and last rows in each range.
    _cplanCalc(
        cp,
        lookupId + FIRST_SUFFIX,
        eg.call("first", eg.call("value", eg.literal(lookupId + INDEX_SUFFIX))));
    _cplanCalc(
        cp,
        lookupId + LAST_SUFFIX,
        eg.call("last", eg.call("value", eg.literal(lookupId + INDEX_SUFFIX))));

    DiveGrammar.SummaryWindow w = new DiveGrammar.SummaryWindow();
    // The target columns are the grouping dimensions, so there is one output row per range.
    w.setDimensions(targetColumns.stream()
        .map(DiveGrammar.SummaryWindowDimension::new)
        .collect(Collectors.toUnmodifiableList()));
    w.columnsAppend(new DiveGrammar.WindowColumn(lookupId + FIRST_SUFFIX));
    w.columnsAppend(new DiveGrammar.WindowColumn(lookupId + LAST_SUFFIX));
    d.operationsAppend(w);
    
    return d;
  }

  /**
   * Make a left outer join input for dimensions that returns
   * first and last for a range that the value belongs to.
   * 
   * @param sourceDims the names of our source dimensions
   * @param targetInput the dive input for our range targets
   * @param targetDims the column names for our range targets
   * @param lookupId the prefix for all our lookup column names
   * @return resulting rich input
   */
  private static DiveGrammar.InputJoin _makeRangeTargetLookup(
      List<String> sourceDims,
      DiveGrammar.DiveInput targetInput,
      List<String> targetDims,
      String lookupId) {
    // Source and target dimensions pair up by position as join keys, so their counts must match.
    if (sourceDims.size() != targetDims.size()) {
      throw new BugError("source dimensions don't match target dimensions");
    }
    DiveGrammar.DiveInput input = new DiveGrammar.DiveInput();
    input.setDive(QueryUtils.makeRangeTargetDive(targetInput, targetDims, lookupId));

    // A left outer join keeps source rows that match no range; their first and last stay empty.
    DiveGrammar.InputJoin j = new DiveGrammar.InputJoin("left outer", input);
    for (int i = 0; i < sourceDims.size(); i++) {
      j.joinKeysAppend(List.of(sourceDims.get(i), targetDims.get(i)));
    }
    j.columnsAppend(lookupId + FIRST_SUFFIX);
    j.columnsAppend(lookupId + LAST_SUFFIX);
    return j;
  }

  /**
   * Create a dive that looks up firsts and lasts for dimensions
   * that represent a range.
   * 
   * @param sourceInput the dive input with our source values
   * @param sourceDims source dimensions
   * @param rangeInput the dive input for our range targets
   * @param rangeDims the column names of the dimension used for our range targets
   * @param lookupId the prefix for all our lookup column names
   * @return resulting dive
   */
  static DiveGrammar.Dive makeRangeLookupDive(
      DiveGrammar.DiveInput sourceInput,
      List<String> sourceDims,
      DiveGrammar.DiveInput rangeInput,
      List<String> rangeDims,
      String lookupId) {
    // The lookup join is appended to a clone, not to sourceInput.
    DiveGrammar.DiveInput input = sourceInput.clone();
    input.operationsAppend(QueryUtils._makeRangeTargetLookup(
            sourceDims, rangeInput, rangeDims, lookupId));
    return QueryUtils.makeDetailDive(
        input,
        List.of(lookupId + QueryUtils.FIRST_SUFFIX,
            lookupId + QueryUtils.LAST_SUFFIX));
  }

  /**
   * Construct a dive for retrieving a calc property.
   */
  static DiveGrammar.Dive makeCalcPropertyDive(
      Name columnId, Name propertyName, DiveGrammar.InlineCplan result) {
    DiveGrammar.Dive d = new DiveGrammar.Dive();
    ExprGen eg = new ExprGen();
    // A row is kept only if both the calc name and the property name match.
    DiveGrammar.DiveFilter f = new DiveGrammar.DiveFilter(
        eg.and_op(
            // Column id matches.
            eg.equal_op(
                eg.call("value", eg.literal("Calc Name")),
                eg.literal(columnId.toString())),
            // Property name matches.
            eg.equal_op(
                eg.call("value", eg.literal("Property Name")),
                eg.literal(propertyName.toString()))));
    d.operationsAppend(f);

    // The rows come from the calc-properties metadata of result.
    DiveGrammar.MetadataInput minput = new DiveGrammar.MetadataInput();
    minput.setType("calc-properties");
    minput.cplansAppend(result);
    d.getCplan().inputsAppend(minput);

    DiveGrammar.DetailWindow w = new DiveGrammar.DetailWindow();
    w.columnsAppend(new DiveGrammar.WindowColumn("Property Value"));
    d.operationsAppend(w);
    return d;
  }

  /**
   * Create a dive containing the min or max value of a measure.
   * 
   * @param query the query containing our measure
   * @param takeMax if true, get the maximum, otherwise the minimum
   */
  static DiveGrammar.Dive makeMinMaxDive(MeasureQuery query, boolean takeMax) throws DiError {
    DiveGrammar.Dive d = new DiveGrammar.Dive();

    Measure measure = query.measure;
    ExprGen eg = new ExprGen();
    String fun = takeMax ? "max" : "min";
    // Unknown values are filtered out of the aggregate, so they never become the min or max.
    Expression value = eg.call(
        "filter",
        // Compute min or max.
        eg.call(fun, eg.call("value", eg.literal(measure.measureId().toString()))),
        // Value must not be unknown.
        eg.not_op(eg.call("is_unknown", eg.call("value", eg.literal(measure.measureId().toString())))));
    DiveGrammar.InlineCplan cplan = new DiveGrammar.InlineCplan();
    DiveGrammar.DiveInput input = new DiveGrammar.DiveInput();
    input.setDive(query.makeDive());
    cplan.setInputs(List.of(input));

    // The calc and window column are named "__max" or "__min", following takeMax.
    DiveGrammar.Calc c = new DiveGrammar.Calc("__" + fun);
    c.setExpression(value);
    cplan.columnOperationsAppend(c);
    d.setCplan(cplan);

    DiveGrammar.SummaryWindow w = new DiveGrammar.SummaryWindow();
    w.columnsAppend(new DiveGrammar.WindowColumn("__" + fun));
    d.operationsAppend(w);
    return d;
  }

  /**
   * Get the date that our anchor represents.
   * 
   * @return resulting dive
   */
  static DiveGrammar.Dive makeTimeAnchorDive(DiveGrammar.InlineCplan determinant) throws DiError {
    DiveGrammar.Dive d = new DiveGrammar.Dive();
    ExprGen eg = new ExprGen();
    // Keeps only the "Current Date" property row of determinant's cplan properties.
    DiveGrammar.DiveFilter f = new DiveGrammar.DiveFilter(
        eg.equal_op(
            eg.call("value", eg.literal("Property Name")),
            eg.literal("Current Date")));
    d.operationsAppend(f);

    DiveGrammar.MetadataInput minput = new DiveGrammar.MetadataInput();
    minput.setType("cplan-properties");
    minput.cplansAppend(determinant);
    d.getCplan().inputsAppend(minput);

    DiveGrammar.DetailWindow w = new DiveGrammar.DetailWindow();
    w.columnsAppend(new DiveGrammar.WindowColumn("Property Value"));
    d.operationsAppend(w);
    return d;
  }

  /**
   * Figure out the time range.
   * 
   * @param timeRange the time range of our time dimension
   * @param defaultMax the max date in our data
   * @param makeEnd if true, return our last date, if false, return our first date
   * @return resulting dive
   */
  static DiveGrammar.Dive makeTimeRangeStartEndDive(Time timeRange, Expression defaultMax, boolean makeEnd, DiveGrammar.InlineCplan determinant) throws DiError {
    DiveGrammar.Dive d = new DiveGrammar.Dive();
    ExprGen eg = new ExprGen();
    Expression anchor;
    // An anchor that is set but has no expression falls back to today. With no anchor at all, the
    // cplan's "Current Date" system property is used.
    if (timeRange.anchor.isPresent()) {
      anchor = timeRange.anchor.get().asOptionalExpression().orElse(eg.call("today"));
    } else {
      anchor = eg.call("date", eg.call("cplan_system_property", eg.literal("Current Date")));
    }
    Expression expr = makeEnd
      ? timeRange.range.makeEndDateExpression(
          timeRange.calendar, defaultMax, Optional.of(anchor), timeRange.offset, Optional.empty())
      : timeRange.range.makeStartDateExpression(
          timeRange.calendar, defaultMax, Optional.of(anchor), timeRange.offset, Optional.empty());

    // The calc is added to determinant itself, which then becomes this dive's cplan. The caller's
    // cplan therefore gains "__start" or "__end".
    _cplanCalc(determinant, makeEnd ? "__end" : "__start", expr);

    d.setCplan(determinant);

    // A summary window with no dimensions yields the single computed date.
    DiveGrammar.SummaryWindow w = new DiveGrammar.SummaryWindow();
    w.columnsAppend(new DiveGrammar.WindowColumn(makeEnd ? "__end" : "__start"));
    d.operationsAppend(w);
    return d;
  }
}
