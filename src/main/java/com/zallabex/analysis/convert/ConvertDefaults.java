/*
 * Builds the default parameters and data attributes of a springboard output from an analysis
 * server table. `defaults` first collects parameter definitions for source parameters that have no
 * single fixed value, then assembles the data attributes: source, scopes, one binding per source
 * parameter, a combined filter and a time anchor. The two halves are linked by the
 * `__source_param:` name prefix. A binding that does not carry its value directly reads from the
 * definition of the same prefixed name. Building the definitions first means a missing parameter
 * value raises `DiError` before any data attributes are made.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.Quickview;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ParameterProvision;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterValues;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterValuesAllValues;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterValuesSimple;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.DefaultsBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.ParameterDefinition;
import com.zallabex.spectre.grammars.SpringboardGrammar.Parameters;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceParamAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceScopesAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.TimeAnchorAttribute;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

class ConvertDefaults {

    /**
     * Must stay identical in `_springboardParametersForSourceParameters` and `_sourceParameters`,
     * because each `fromParameter` reference is resolved by this exact prefixed name.
     */
    private static final String SOURCE_PARAM_PREFIX = "__source_param:";

    /**
     * Parameters are set only when at least one definition exists, so a table whose provisions all
     * have a single fixed value gets no parameters block.
     */
    static void defaults(AnalysisServerTable table, Optional<Expression> filterExpr, QuickviewSession quickviewSession, DefaultsBase out)
            throws DiError {
        List<ParameterDefinition> params = _springboardParametersForSourceParameters(table);
        if (params.size() > 0) {
            Parameters parameters = new Parameters();
            params.forEach(parameters::parameterDefinitionsAppend);
            out.setParameters(parameters);
        }

        out.setDataAttributes(_dataAttributes(table, filterExpr, quickviewSession));
    }

    /**
     * Each optional part is set only when its helper yields a value; source parameter bindings are
     * appended in provision order.
     */
    private static DataAttributes _dataAttributes(AnalysisServerTable table, Optional<Expression> filterExpr, QuickviewSession quickviewSession)
            throws DiError {
        DataAttributes out = new DataAttributes();
        out.setSourceAttribute(_source());
        _sourceScopes(table).ifPresent(out::setSourceScopesAttribute);
        _sourceParameters(table).forEach(out::sourceParamAttributesAppend);
        _filter(table, filterExpr, quickviewSession).ifPresent(out::setFilterAttribute);
        _timeAnchor(table).ifPresent(out::setTimeAnchorAttribute);
        return out;
    }

    private static SourceAttribute _source() {
        return new SourceAttribute("source");
    }

    /**
     * Sorts each provision into one of three cases. A single fixed value needs no definition.
     * All-values or several values get a definition carrying those values. No values take them
     * from `paramsFromQuickviews` or fail. Example: provision `region` with values A and B yields
     * definition `__source_param:region` with simple values [A, B].
     */
    private static List<ParameterDefinition> _springboardParametersForSourceParameters(AnalysisServerTable table) throws DiError {
        List<ParameterDefinition> out = new ArrayList<>();
        for (ParameterProvision provision : table.serverSourceInfo.dataSource.getParameterProvisions()) {
            if (!provision.getAllValues() && provision.getParameterValues().size() == 1) {
                // no ParameterDefinition required
            }
            else if (provision.getAllValues() || provision.getParameterValues().size() > 1) {
                ParameterValues pvs;
                if (provision.getAllValues()) {
                    pvs = new ParameterValuesAllValues();
                }
                else {
                    pvs = new ParameterValuesSimple();
                    ((ParameterValuesSimple) pvs).setValues(provision.getParameterValues().stream().map(v -> v.getValue()).toList());
                }
                out.add(new ParameterDefinition(SOURCE_PARAM_PREFIX + provision.getName(), pvs));
            }
            else {
                // Here the provision is not all-values and has no values, since sizes 1 and above
                // were taken by the branches above, so this check always holds.
                if (provision.getParameterValues().size() == 0) {
                    Name paramName = new Name(provision.getName());
                    // The lookup key is a `Name` built from the provision name, matching how
                    // `_addQuickviewFilterExpressions` and `ConvertLinks` key this map.
                    if (table.serverSourceInfo.paramsFromQuickviews.containsKey(paramName)) {
                        ParameterValuesSimple pvs = new ParameterValuesSimple();
                        pvs.setValues(table.serverSourceInfo.paramsFromQuickviews.get(paramName));
                        out.add(new ParameterDefinition(SOURCE_PARAM_PREFIX + provision.getName(), pvs));
                    }
                    else {
                        // Prefixing the provision origin lets the error point at the declaration
                        // that lacks values.
                        throw new DiError(provision.getOrigin() + ": No values provided for parameter " + '"' + paramName + '"'
                                + " and no corresponding list or external QuickView selected");
                    }
                }
            }
        }
        return out;
    }

    /**
     * A null scopes object maps to an empty Optional, so no scopes attribute is written.
     */
    private static Optional<SourceScopesAttribute> _sourceScopes(AnalysisServerTable table) {
        return Optional.ofNullable(table.serverSourceInfo.dataSource.getScopes()).map(s -> new SourceScopesAttribute(s.getScopeNames()));
    }

    /**
     * The condition mirrors the definitions method: only a provision with exactly one value and no
     * all-values flag is bound inline; every other provision refers to its prefixed parameter
     * definition.
     */
    private static List<SourceParamAttribute> _sourceParameters(AnalysisServerTable table) {
        List<SourceParamAttribute> out = new ArrayList<>();
        for (ParameterProvision provision : table.serverSourceInfo.dataSource.getParameterProvisions()) {
            SourceParamAttribute attr = new SourceParamAttribute(provision.getName());
            if (provision.getAllValues() || provision.getParameterValues().size() != 1) {
                attr.setFromParameter(SOURCE_PARAM_PREFIX + provision.getName());
            }
            else {
                attr.setValue(provision.getParameterValues().get(0).getValue());
            }
            out.add(attr);
        }
        return out;
    }

    /**
     * The caller's filter, if present, comes first, followed by the quickview filters; the list is
     * combined by `ConvertUtil.expressionConjunction`, and an empty result yields no filter
     * attribute.
     */
    private static Optional<FilterAttribute> _filter(AnalysisServerTable table, Optional<Expression> filterExpr, QuickviewSession quickviewSession)
            throws DiError {
        List<Expression> expressions = new ArrayList<>();
        if (filterExpr.isPresent()) {
            expressions.add(filterExpr.get());
        }
        _addQuickviewFilterExpressions(table, quickviewSession, expressions);
        return ConvertUtil.expressionConjunction(expressions).map(e -> new FilterAttribute(e));
    }

    /**
     * Adds one expression per session quickview that the table has selected. A partial selection
     * becomes an `is_in_formatted` or `is_in` test. All values selected on a typed range selection
     * becomes literal false. A null session adds nothing.
     */
    private static void _addQuickviewFilterExpressions(AnalysisServerTable table, QuickviewSession quickviewSession, List<Expression> expressions)
            throws DiError {
        ExprGen gen = new ExprGen();
        List<Name> selectedQuickviewNames = table.getSelectedDimensionQuickviews();
        if (quickviewSession != null) {
            for (Quickview quickview : quickviewSession.getQuickviews()) {
                if (selectedQuickviewNames.contains(new Name(quickview.getName())) && !quickview.isAllValuesSelected()) {
                    final String columnName = ConvertQuickview.quickviewDimensionName(table, new Origin(""), quickview.getName());
                    boolean isDate = false;
                    String format = null;
                    try {
                        // Any `DiError` raised in this block is swallowed, and control falls
                        // through to the generic `is_in` path below.
                        Optional<DimensionConfig> dimensionConfig = table
                                .getDimensionConfigOrThrow(table.getTableFile().getOrigin(), new Name(columnName));
                        if (dimensionConfig.isPresent()) {
                            DimensionConfig cfg = dimensionConfig.get();
                            format = cfg.getFormat();
                            // A dimension computed from an expression is matched with
                            // `is_in_formatted(expression, format, selections...)`, and `continue`
                            // skips the generic path. Example: expression E, format F and
                            // selections "a", "b" give `is_in_formatted(E, F, "a", "b")`.
                            if (cfg.getExpression(null /* queryCtx */) != null) {
                                List<Expression> values = new ArrayList<>();
                                values.add(cfg.getExpression(null /* queryCtx */));
                                // When the config has no format, the no-argument literal takes the
                                // format slot so the argument positions stay fixed.
                                Expression formatExpr = cfg.getFormat() != null ? gen.literal(cfg.getFormat()) : gen.literal();
                                values.add(formatExpr);
                                for (String s : quickview.getSelectionObject().data) {
                                    values.add(gen.literal(s));
                                }
                                expressions.add(gen.call("is_in_formatted", values.toArray(new Expression[0])));
                                continue;
                            }
                        }
                    }
                    catch (DiError e) {
                        // could do a warning
                    }

                    // Generic path: builds the candidate values, then prepends the column
                    // reference so the call becomes `is_in(value(column), candidates...)`.
                    List<Expression> values = new ArrayList<>();
                    var qd = table.getQuickview(new Name(quickview.getName()));
                    // For typed date selections, each selected index is displayed, converted
                    // through `DateValue.fromDays2000` to a YYYY/MM/DD string and wrapped in
                    // `date()`.
                    if ("date".equals(qd.getTypedSelectionType())) {
                        for (Long v : quickview.getSelectedValues()) {
                            // A value whose date fails to format is dropped from the list rather
                            // than aborting the whole filter.
                            try {
                                DisplayCell cell = quickview.display(v, 1).get(0);
                                String s = DateValue.fromDays2000(cell.getDateDays2000()).toString("YYYY/MM/DD");
                                Expression dateExpr = gen.call("date", gen.literal(s));
                                values.add(dateExpr);
                            }
                            catch (DateFormatError e1) {
                                // avoid crashing the display
                            }
                        }
                    }
                    else {
                        // Only a date column with a configured format parses non-empty strings
                        // with `date(q, format)`; every other string, empty ones included, goes
                        // through `_parse_as` with the column name.
                        isDate = format != null && "date".equals(quickview.getColumnType());
                        for (String q : quickview.getSelectionObject().data) {
                            if (isDate && !q.isEmpty()) {
                                values.add(gen.call("date", gen.literal(q), gen.literal(format)));
                            }
                            else {
                                values.add(gen.call("_parse_as", gen.literal(q), gen.literal(columnName)));
                            }
                        }
                    }
                    // Inserted at index 0 after the loop so the column reference is the first
                    // argument. Example: column `city` with selections "Oslo" and "Rome" gives
                    // `is_in(value("city"), _parse_as("Oslo","city"), _parse_as("Rome","city"))`.
                    values.add(0, gen.call("value", gen.literal(columnName)));
                    Expression e = gen.call("is_in", values);
                    expressions.add(e);
                }
                else if (selectedQuickviewNames.contains(new Name(quickview.getName())) && quickview.isAllValuesSelected()
                        && table.getQuickview(new Name(quickview.getName())).hasTypedRangeSelection()) {
                    // all values selected on a typed range selection: match nothing
                    expressions.add(gen.literal(false));
                }
            }
        }
    }

    /**
     * A current-date quickview selection wins. Without one, the fallback date is used only when
     * source info has no current date. If source info has a date and no selection exists, the
     * result is empty.
     */
    private static Optional<TimeAnchorAttribute> _timeAnchor(AnalysisServerTable table) throws DiError {
        Optional<TimeAnchorAttribute> out = table.getCurrentDateQuickviewSelection().map(dv -> new TimeAnchorAttribute(dv));
        Optional<DateValue> currentDate = table.sourceInfo.currentDate;
        if (out.isEmpty() && currentDate.isEmpty()) {
            DateValue fallback = table.getFallbackCurrentDateValue();
            if (fallback != null) {
                try {
                    out = Optional.of(new TimeAnchorAttribute(fallback.toString("YYYY/MM/DD")));
                }
                catch (DateFormatError df) {
                    // can't happen
                }
            }
        }
        return out;
    }

}
