/*
 * Turns a compile state's data attributes and parsed grammar instructions into query objects for
 * measures, dives, one-row conditions, good direction, min/max, time anchors, time-range bounds
 * and breaks. Most builders first resolve the data source through _makeSource, then combine the
 * merged filter from _makeFilter and the optional time from _makeTime into a Window. Dive and
 * one-row queries put the parent dive's dimensions first and append their own. Summaries are built
 * on a copy of the compile state carrying their own data attributes. When time is complex, it is
 * moved from the window onto the measure.
 */
package com.zallabex.springboard.compile.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionExpression;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionFormat;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionSortBy;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionSortItem;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimension;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveOperation;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveOperations;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveSummaries;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveSummary;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterOperation;
import com.zallabex.spectre.grammars.SpringboardGrammar.OneRowCondition;
import com.zallabex.spectre.grammars.SpringboardGrammar.SortItem;
import com.zallabex.spectre.grammars.SpringboardGrammar.SortOperation;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceDefinition;
import com.zallabex.spectre.grammars.SpringboardGrammar.SummarySortItem;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.query.BasicDimension;
import com.zallabex.springboard.data.query.BreaksQuery;
import com.zallabex.springboard.data.query.Dimension;
import com.zallabex.springboard.data.query.DimensionSortColumn;
import com.zallabex.springboard.data.query.DiveQuery;
import com.zallabex.springboard.data.query.FilterWindowOperation;
import com.zallabex.springboard.data.query.GoodDirectionQuery;
import com.zallabex.springboard.data.query.Measure;
import com.zallabex.springboard.data.query.MeasureQuery;
import com.zallabex.springboard.data.query.MinMaxQuery;
import com.zallabex.springboard.data.query.SortColumn;
import com.zallabex.springboard.data.query.SortWindowOperation;
import com.zallabex.springboard.data.query.Source;
import com.zallabex.springboard.data.query.Summary;
import com.zallabex.springboard.data.query.SummarySortColumn;
import com.zallabex.springboard.data.query.Time;
import com.zallabex.springboard.data.query.TimeAnchor;
import com.zallabex.springboard.data.query.TimeAnchorQuery;
import com.zallabex.springboard.data.query.TimeComparison;
import com.zallabex.springboard.data.query.TimeOffset;
import com.zallabex.springboard.data.query.TimeRange;
import com.zallabex.springboard.data.query.TimeRangeStartEndQuery;
import com.zallabex.springboard.data.query.Window;
import com.zallabex.springboard.data.query.WindowOperation;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class QueryBuilder {

    /**
     * Collects every data key that starts with the source-parameter prefix and maps the key minus
     * that prefix to a parameter state. For example, a key made of the prefix followed by region,
     * with value "param:rgn", maps the name region to the context's state for parameter rgn.
     */
    private static Map<Name, ParameterState> _makeSourceParameters(CompileState compileState) throws DiError {
        Map<Name, ParameterState> data = new HashMap<>();
        for (Name k : compileState.getData().keySet()) {
            if (k.startsWith(Attributes.DATA_SOURCE_PARAM_PREFIX)) {
                String vstr = QueryUtils.getDataString(compileState, k);
                Name n = new Name(k.toString().substring(Attributes.DATA_SOURCE_PARAM_PREFIX.length()));

                // values are either "param:<name>" references or "value:<literal>" constants
                ParameterState ps;
                if (vstr.startsWith("param:")) {
                    ps = compileState
                            .getParameterContext()
                            .getParameterState(new Name(vstr.substring("param:".length())));
                } else if (vstr.startsWith("value:")) {
                    // A value starting with "value:" is read as a literal after that prefix.
                    ps = ParameterState.makeBasic(vstr.substring("value:".length()));
                } else {
                    // A bare value with neither prefix is rejected rather than read as a literal.
                    throw new DiError("Data attribute \"" + k + "\" must start with \"param:\" or \"value:\"");
                }

                data.put(n, ps);
            }
        }
        return data;
    }

    /**
     * Resolves the required source name, the optional scopes and the source parameters, and checks
     * that the compiler knows the source definition before the source manager builds the Source.
     */
    private static Source _makeSource(SpringboardCompiler compiler, CompileState compileState) throws DiError {
        Name sourceName = QueryUtils.getDataNameRequired(compileState, Attributes.DATA_SOURCE);
        String scopeString = QueryUtils.getDataString(compileState, Attributes.DATA_SOURCE_SCOPES);
        // Stays null when the scopes attribute is absent or empty. An attribute that decodes to
        // zero elements gives an empty set instead of null.
        Set<Name> scopes = null;
        if (scopeString != null && !scopeString.isEmpty()) {
            scopes = new HashSet<>();
            for (String scope : Attributes.decodeArray(scopeString)) {
                scopes.add(new Name(scope));
            }
        }
        SourceDefinition sourceDefinition = compiler.getSourceDefinition(sourceName);
        if (sourceDefinition == null) {
            // A name not found in the compiler's source definitions is a configuration error, so
            // the source manager is only reached with a definition in hand.
            throw new DiError("Data source \"" + sourceName + "\" was not defined in the table configuration");
        }
        Map<Name, ParameterState> sourceParameters = _makeSourceParameters(compileState);
        Source source = compiler.getSourceManager().makeSource(
                sourceName,
                scopes,
                compileState.getParameterContext(),
                sourceDefinition,
                sourceParameters);
        return source;
    }

    /**
     * Merges the plain filters with the exception filters and resolves each one through the
     * parameter context. It drops repeats and returns empty for none, the single expression for
     * one, or an "and" call over all of them. For example, filters [a, b] plus exception filters
     * [a] reduce to [a, b] and give and(a, b).
     */
    private static Optional<com.zallabex.spectre.expression.Expression> _makeFilter(CompileState compileState) throws DiError {
        List<com.zallabex.spectre.expression.Expression> exprs = new ArrayList<>(compileState.getFilters());
        exprs.addAll(compileState.getExceptionFilters());

        List<com.zallabex.spectre.expression.Expression> reduced = new ArrayList<>();
        Set<String> uniq = new HashSet<>();
        for (com.zallabex.spectre.expression.Expression e : exprs) {
            com.zallabex.spectre.expression.Expression simple;
            try {
                simple = compileState.getParameterContext().apply(e);
            } catch (SpectreError ex) {
                // Spectre errors are rethrown as DiError naming the filter attribute, so callers
                // only handle DiError.
                throw new DiError("Error in \"filter\" data attribute: " + ex.getMessage(), ex);
            }
            // Repeats are detected by the string form after parameters are applied, so two
            // different inputs that resolve to the same text collapse into one. The first
            // occurrence keeps its position.
            if (!uniq.add(simple.toString())) {
                continue;
            }
            reduced.add(simple);
        }

        ExprGen eg = new ExprGen();

        com.zallabex.spectre.expression.Expression filter = null;
        if (reduced.isEmpty()) {
            return Optional.empty();
        } else if (reduced.size() == 1) {
            filter = reduced.get(0);
        } else {
            filter = eg.call("and", reduced);
        }
        return Optional.of(filter);
    }

    /**
     * Builds a Time only when a time-range attribute is set. Without one it returns empty and
     * reads none of the other time attributes.
     */
    private static Optional<Time> _makeTime(Source source, CompileState compileState) throws DiError {
        String timerange = QueryUtils.getDataString(compileState, Attributes.DATA_TIME_RANGE);
        if (timerange == null || timerange.length() <= 0) {
            return Optional.empty();
        }

        TimeRange tr = TimeRange.parse(timerange);
        Time time = new Time(tr);

        String timeDimension = QueryUtils.getDataString(compileState, Attributes.DATA_TIME_DIMENSION);
        // The dimension and anchor attributes may be left unset only when the source supplies a
        // default. Otherwise the time cannot be placed and a DiError is thrown.
        if (timeDimension != null && timeDimension.length() > 0) {
            time = time.withDimension(new BasicDimension(new Name(timeDimension)));
        } else if (source.getSourceInfo().defaultTimeDimension.isEmpty()) {
            throw new DiError("The \"" + Attributes.DATA_TIME_DIMENSION + "\" data attribute was not set and this source does not have a default time dimension");
        }

        String timeAnchor = QueryUtils.getDataString(compileState, Attributes.DATA_TIME_ANCHOR);
        if (timeAnchor != null && timeAnchor.length() > 0) {
            time = time.withAnchor(TimeAnchor.parse(timeAnchor));
        } else if (source.getSourceInfo().defaultTimeAnchor.isEmpty()) {
            throw new DiError("The \"" + Attributes.DATA_TIME_ANCHOR + "\" data attribute was not set and this source does not have a default time anchor");
        }

        // Calendar, offset and comparison are optional refinements applied on top of the range,
        // dimension and anchor.
        Name timeCalendarModName = QueryUtils.getDataName(compileState, Attributes.DATA_TIME_CALENDAR);
        if (timeCalendarModName != null && timeCalendarModName.length() > 0) {
            time = time.withCalendar(timeCalendarModName);
        }

        String timeOffset = QueryUtils.getDataString(compileState, Attributes.DATA_TIME_OFFSET);
        if (timeOffset != null && timeOffset.length() > 0) {
            time = time.withOffset(TimeOffset.parse(timeOffset));
        }

        String timeComparison = QueryUtils.getDataString(compileState, Attributes.DATA_TIME_COMPARISON);
        if (timeComparison != null && timeComparison.length() > 0) {
            time = time.withComparison(TimeComparison.parse(timeComparison));
        }

        return Optional.of(time);
    }

    /**
     * Builds a single-measure query. A measure expression takes precedence over a measure name,
     * and the aux type applies only to a named measure. The window carries the merged filter, the
     * time unless it is complex, and the parent dive's dimensions (none when there is no parent).
     */
    public static MeasureQuery makeMeasureQuery(SpringboardCompiler compiler, CompileState compileState) throws DiError {
        Source source = _makeSource(compiler, compileState);

        Name measureName = QueryUtils.getDataName(compileState, Attributes.DATA_MEASURE);
        com.zallabex.spectre.expression.Expression measureExpr = QueryUtils.getDataExpression(compileState, Attributes.DATA_MEASURE_EXPR);
        if (measureName == null && measureExpr == null) {
            throw new DiError("The \"" + Attributes.DATA_MEASURE + "\" or \"" + Attributes.DATA_MEASURE_EXPR + "\" data attributes were not set");
        }

        Measure measure = null;
        // When both attributes are set, the expression wins and the name and aux measure are
        // ignored.
        if (measureExpr != null) {
            measure = new Measure(measureExpr);
        } else {
            measure = new Measure(measureName);
            Name auxMeasureName = QueryUtils.getDataName(compileState, Attributes.DATA_AUX_MEASURE);
            if (auxMeasureName != null) {
                measure = measure.withAuxType(auxMeasureName);
            }
        }
        String measureFormat = QueryUtils.getDataString(compileState, Attributes.DATA_FORMAT);

        Optional<com.zallabex.spectre.expression.Expression> filter = _makeFilter(compileState);
        Optional<Time> time = _makeTime(source, compileState);
        // The data format is applied before the time handling below, so a comparison's format
        // override replaces it.
        if (measureFormat != null) {
            measure = measure.withFormat(measureFormat);
        }
        // A complex time must carry a comparison, because its value is taken without a check.
        if (time.isPresent() && time.get().isComplex()) {
            var cmp = time.get().comparison.get();
            Optional<String> fmtOvr = cmp.getFormatOverride();
            if (fmtOvr.isPresent()) {
                measure = measure.withFormat(fmtOvr.get());
            }
            measure = measure.withTime(time.get());
            // From here on the time lives only on the measure, and the window is built without
            // one.
            time = Optional.empty();
        }

        // Aligns the measure with the parent dive's grouping by reusing its dimension list.
        List<Dimension> parentDims = compileState.getParentDive().map(d -> d.window.dimensions).orElse(Collections.emptyList());
        Window window = new Window(source, filter, time, parentDims);
        return new MeasureQuery(compileState.getParentDive(), window, measure);
    }

    /**
     * Wraps an already built dive query; no attributes are read.
     */
    public static BreaksQuery makeBreaksQuery(DiveQuery dive) throws DiError {
        return new BreaksQuery(dive);
    }

    /**
     * Builds a dive from its instruction. Dimensions are the parent's followed by this dive's own,
     * summaries are keyed by name, and sort and filter operations are kept in declared order.
     * Operations are checked only against this dive's own dimension names and the summary names.
     */
    public static DiveQuery makeDiveQuery(SpringboardCompiler compiler, CompileState compileState, DiveInstruction diveDef) throws DiError {
        Source source = _makeSource(compiler, compileState);
        List<Dimension> dimensions = new ArrayList<>();
        Optional<com.zallabex.spectre.expression.Expression> filter = _makeFilter(compileState);

        compileState.getParentDive().ifPresent(dive -> {
            dimensions.addAll(dive.window.dimensions);
        });

        // Holds only the dimension names declared by this dive, not inherited ones, so sort and
        // filter operations cannot target a parent dimension.
        Set<Name> diveNames = new HashSet<>();
        
        for (DiveDimension ddim : diveDef.getDimensions().getDimensions()) {
            Name n = new Name(ddim.getDimensionName(compileState.getParameterContext()));
            diveNames.add(n);
            
            Dimension d = new BasicDimension(n);
            
            DimensionExpression ddimExpr = ddim.getExpression();
            DimensionFormat ddimFmt = ddim.getFormat();
            DimensionSortBy ddimSort = ddim.getSortBy();

            // Expression and sort-by go through BasicDimension casts, and the format goes through
            // Dimension. Keeping the format last means no cast follows it.
            if (ddimExpr != null) {
                d = ((BasicDimension)d).withExpression(ddimExpr.getExpression(compileState.getParameterContext()));
            }
            if (ddimSort != null) {
                d = ((BasicDimension)d).withSortBy(ddimSort.getSortBy(compileState.getParameterContext()));
            }
            if (ddimFmt != null) {
                d = d.withFormat(ddimFmt.getFormat(compileState.getParameterContext()));
            }
            
            dimensions.add(d);
        }

        Optional<Time> time = _makeTime(source, compileState);

        // A later summary with the same name replaces the earlier one in the map. Each summary
        // receives the full dimension list, including parent dimensions.
        Map<Name, Summary> summaries = new HashMap<>();
        {
            DiveSummaries diveSumm = diveDef.getSummaries();
            if (diveSumm != null) {
                for (DiveSummary sdef : diveSumm.getSummaries()) {
                    Summary s = QueryBuilder.makeSummary(compiler, compileState, sdef, dimensions);
                    summaries.put(s.name, s);
                }
            }
        }

        // A live view of the map's keys. It is safe to use here because the map is not changed
        // after this point.
        Set<Name> summaryNames = summaries.keySet();

        List<WindowOperation> operations = new ArrayList<>();
        {
            DiveOperations dops = diveDef.getOperations();
            if (dops != null) {
                for (DiveOperation op : dops.getOperations()) {
                    if (op instanceof SortOperation) {
                        operations.add(
                            _makeSortOperation(
                                compiler, 
                                compileState, 
                                (SortOperation)op, 
                                diveNames, 
                                summaryNames));
                    } else if (op instanceof FilterOperation) {
                        operations.add(
                            _makeFilterOperation(
                                compiler, 
                                compileState, 
                                (FilterOperation)op, 
                                diveNames, 
                                summaryNames));
                    } else {
                        // Only sort and filter operations are handled here. Any other kind is
                        // treated as an internal error rather than a user error.
                        throw new BugError("unexpected operation " + op.getSdl().getName());
                    }
                }
            }
        }

        // The window uses the same dimension list the summaries were given, so they group by the
        // same dimensions.
        Window window = new Window(source, filter, time, dimensions);

        return new DiveQuery(
                compileState.getParentDive(), 
                window, 
                summaries,
                operations);
    }

    /**
     * Builds a dive-shaped query for a one-row condition. Dimensions are handled as in
     * makeDiveQuery except that sort-by is not read, and the query has no summaries and no
     * operations.
     */
    public static DiveQuery makeOneRowCondQuery(SpringboardCompiler compiler, CompileState compileState, OneRowCondition cond) throws DiError {
        Source source = _makeSource(compiler, compileState);
        List<Dimension> dimensions = new ArrayList<>();
        Optional<com.zallabex.spectre.expression.Expression> filter = _makeFilter(compileState);

        compileState.getParentDive().ifPresent(dive -> {
            dimensions.addAll(dive.window.dimensions);
        });

        Set<Name> diveNames = new HashSet<>();
        
        for (DiveDimension ddim : cond.getDimensions().getDimensions()) {
            Name n = new Name(ddim.getDimensionName(compileState.getParameterContext()));
            diveNames.add(n);
            
            Dimension d = new BasicDimension(n);
            
            DimensionExpression ddimExpr = ddim.getExpression();
            DimensionFormat ddimFmt = ddim.getFormat();

            if (ddimExpr != null) {
                d = ((BasicDimension)d).withExpression(ddimExpr.getExpression(compileState.getParameterContext()));
            }
            if (ddimFmt != null) {
                d = d.withFormat(ddimFmt.getFormat(compileState.getParameterContext()));
            }
            
            dimensions.add(d);
        }

        Optional<Time> time = _makeTime(source, compileState);

        Window window = new Window(source, filter, time, dimensions);

        return new DiveQuery(
                compileState.getParentDive(), 
                window, 
                new HashMap<Name,Summary>(),
                new ArrayList<WindowOperation>());
    }

    /**
     * Needs only the source and a named measure. The window has no dimensions, and no filter or
     * time attributes are read.
     */
    public static GoodDirectionQuery makeGoodDirectionQuery(SpringboardCompiler compiler, CompileState compileState) throws DiError {
        Source source = _makeSource(compiler, compileState);

        Name measureName = QueryUtils.getDataName(compileState, Attributes.DATA_MEASURE);
        com.zallabex.spectre.expression.Expression measureExpr = QueryUtils.getDataExpression(compileState, Attributes.DATA_MEASURE_EXPR);
        if (measureName == null && measureExpr == null) {
            throw new DiError("The \"" + Attributes.DATA_MEASURE + "\" or \"" + Attributes.DATA_MEASURE_EXPR + "\" data attributes were not set");
        }

        // An expression measure is refused even when a measure name is also set, because the
        // expression check comes after the presence check.
        if (measureExpr != null) {
            throw new DiError("cannot retrieve a good direction for a measure from \"" + Attributes.DATA_MEASURE_EXPR + "\"");
        }

        Window window = new Window(source, List.of());

        return new GoodDirectionQuery(window, measureName);
    }

    /**
     * Checks that a measure is configured, then delegates the source, filter and time handling to
     * makeMeasureQuery. isMax selects the maximum over the minimum.
     */
    public static MinMaxQuery makeMinMaxQuery(SpringboardCompiler compiler, CompileState compileState, boolean isMax) throws DiError {
        Name measureName = QueryUtils.getDataName(compileState, Attributes.DATA_MEASURE);
        com.zallabex.spectre.expression.Expression measureExpr = QueryUtils.getDataExpression(compileState, Attributes.DATA_MEASURE_EXPR);
        if (measureName == null && measureExpr == null) {
            throw new DiError("The \"" + Attributes.DATA_MEASURE + "\" or \"" + Attributes.DATA_MEASURE_EXPR + "\" data attributes were not set");
        }

        MeasureQuery measureQuery = makeMeasureQuery(compiler, compileState);
        return new MinMaxQuery(measureQuery, isMax);
    }

    /**
     * Builds one named summary of a dive. The summary's data attributes are applied to a copy of
     * the compile state, so they can change the source, measure, filter or time without affecting
     * the dive's own state.
     */
    public static Summary makeSummary(SpringboardCompiler compiler, CompileState compileState, DiveSummary summaryInstruction, List<Dimension> dimensions) throws DiError {
        CompileState compileStateSummary = compileState.copy();
        // Applying the attributes to the copy, not the original, keeps one summary's attributes
        // from leaking into later summaries or the dive.
        compileStateSummary.applyDataAttributes(summaryInstruction.getDataAttributes());

        Source source = _makeSource(compiler, compileStateSummary);

        Name measureName = QueryUtils.getDataName(compileStateSummary, Attributes.DATA_MEASURE);
        com.zallabex.spectre.expression.Expression measureExpr = QueryUtils.getDataExpression(compileStateSummary, Attributes.DATA_MEASURE_EXPR);
        if (measureName == null && measureExpr == null) {
            throw new DiError("The \"" + Attributes.DATA_MEASURE + "\" or \"" + Attributes.DATA_MEASURE_EXPR + "\" data attributes were not set");
        }

        // Unlike makeMeasureQuery, no aux measure or data format is read. Only a comparison's
        // format override can set the format here.
        Measure measure = null;
        if (measureExpr != null) {
            measure = new Measure(measureExpr);
        } else {
            measure = new Measure(measureName);
        }

        Optional<com.zallabex.spectre.expression.Expression> filter = _makeFilter(compileStateSummary);
        Optional<Time> time = _makeTime(source, compileStateSummary);
        // Same complex-time handling as in makeMeasureQuery: the time moves onto the measure and
        // the window gets none.
        if (time.map(t -> t.isComplex()).orElse(false)) {
            var cmp = time.get().comparison.get();
            Optional<String> fmtOvr = cmp.getFormatOverride();
            if (fmtOvr.isPresent()) {
                measure = measure.withFormat(fmtOvr.get());
            }
            measure = measure.withTime(time.get());
            time = Optional.empty();
        }

        // Uses the dimension list passed in by the dive, so the summary is grouped like the dive's
        // rows.
        Window window = new Window(source, filter, time, dimensions);

        Name name = new Name(summaryInstruction.getSummaryName());

        return new Summary(name, window, measure);
    }
    
    /**
     * Needs only the resolved source.
     */
    public static TimeAnchorQuery makeTimeAnchorQuery(SpringboardCompiler compiler, CompileState compileState) throws DiError {
        Source source = _makeSource(compiler, compileState);
        return new TimeAnchorQuery(source);
    }

    /**
     * Requires a time range. The end flag chooses between the range's end and its start.
     */
    public static TimeRangeStartEndQuery makeTimeRangeStartEndQuery(SpringboardCompiler compiler, CompileState compileState, boolean end) throws DiError {
        Source source = _makeSource(compiler, compileState);
        Optional<Time> time = _makeTime(source, compileState);
        // Empty happens only when the time-range attribute is unset or empty; other time
        // attributes alone do not count.
        if (time.isEmpty()) {
            throw new DiError("cannot make a time range start or end query without a time range");
        }
        return new TimeRangeStartEndQuery(source, time.get(), end);
    }

    /**
     * Converts each sort item into a sort column, in order, treating a missing reverse flag as
     * false. Dimension items must name one of this dive's own dimensions, and summary items must
     * name a defined summary. For example, sorting on a dimension "country" that this dive did not
     * declare raises a DiError, even if the parent dive groups by it.
     */
    private static SortWindowOperation _makeSortOperation(
            SpringboardCompiler compiler, 
            CompileState compileState, 
            SortOperation op, 
            Set<Name> diveNames, 
            Set<Name> summaryNames) throws DiError {
        List<SortColumn> sortCols = new ArrayList<>();
        for (SortItem sortItem : op.getItems()) {
            Boolean rev = sortItem.getReverse();
            boolean reverse = rev == null ? false : rev;
            SortColumn col;
            if (sortItem instanceof DimensionSortItem) {
                DimensionSortItem dsortItem = (DimensionSortItem)sortItem;
                Name dname = new Name(dsortItem.getName(compileState.getParameterContext()));
                if (!diveNames.contains(dname)) {
                    throw new DiError("Sort dimension \"" + dname + "\" is not a dimension in this dive");
                }
                col = new DimensionSortColumn(dname, reverse);
            } else if (sortItem instanceof SummarySortItem) {
                SummarySortItem ssortItem = (SummarySortItem)sortItem;
                Name sname = new Name(ssortItem.getName(compileState.getParameterContext()));
                if (!summaryNames.contains(sname)) {
                    throw new DiError("Sort summary \"" + sname + "\" is not defined in this dive");
                }
                col = new SummarySortColumn(sname, reverse);
            } else {
                // The grammar is expected to produce only dimension and summary sort items, so
                // anything else is an internal error.
                throw new BugError("unexpected sort item " + sortItem.getSdl().getName());
            }
            sortCols.add(col);
        }
        return new SortWindowOperation(sortCols);
    }

    /**
     * Resolves the filter expression through the parameter context and passes it to
     * validateExpression, together with the dive's dimension and summary names, before building
     * the operation.
     */
    private static FilterWindowOperation _makeFilterOperation(
            SpringboardCompiler compiler, 
            CompileState compileState,
            FilterOperation op,
            Set<Name> diveNames,
            Set<Name> summaryNames) throws DiError {
        Expression expr = op.getExpression(compileState.getParameterContext());
        FilterWindowOperation.validateExpression(expr, diveNames, summaryNames);
        return new FilterWindowOperation(expr);
    }
}
