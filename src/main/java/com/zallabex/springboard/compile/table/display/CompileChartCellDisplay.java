/*
 * Registers the queries that chart cell displays need, for a cell given by two lines or for an
 * override instruction. Both entry points look up the QueryIds holder for the current iteration
 * and share one routine that branches on the chart type. Fill, alert and image charts try a single
 * value query but do without it if it cannot be built. They then add color queries, or for images,
 * URL queries. Bullet charts register one value and color per bar at indexed slots, plus scale
 * bounds. These bounds go to the QueryIds of a scale group, either as fixed constants merged
 * across calls or as min/max queries.
 */
package com.zallabex.springboard.compile.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar.*;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.compile.table.TableCompiler;
import com.zallabex.springboard.data.query.MeasureQuery;
import com.zallabex.springboard.data.query.MinMaxQuery;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;

final class CompileChartCellDisplay {

    /** Register the queries for a chart cell display. */
    static void compile(final TableCompiler compiler, final CompileState state,
                        final TableCompiledLineInternal line, final TableCompiledLineInternal otherLine,
                        final ChartCellDisplay chartCellDisplay, final String defaultScaleGroupId)
                            throws DiError {
        // Cell queries are kept per pair of instruction ids and per current iterator ids, so every
        // iteration of a repeated cell gets its own holder.
        final QueryIds queryIds =
                compiler.getQueryIdsMap().getCell(line.instructionId, otherLine.instructionId,
                        state.getIteratorIds());
        _compileFromIds(compiler, state, chartCellDisplay, defaultScaleGroupId, queryIds);
    }

    /** Register the queries for an override chart cell display. */
    static void compileOverride(final TableCompiler compiler, final CompileState state,
                                final String instructionId, final ChartCellDisplay chartCellDisplay,
                                final String defaultScaleGroupId)
                                    throws DiError {
        final QueryIds queryIds =
                compiler.getQueryIdsMap().getInstruction(instructionId, state.getIteratorIds());
        _compileFromIds(compiler, state, chartCellDisplay, defaultScaleGroupId, queryIds);
    }

    /**
     * Does the work for both entry points once the target QueryIds is known. All ids are written
     * under names prefixed with "chart-".
     */
    private static void _compileFromIds(final TableCompiler compiler, final CompileState state,
                                        final ChartCellDisplay chartCellDisplay,
                                        final String defaultScaleGroupId,
                                        final QueryIds queryIds)
                                            throws DiError {
        final CellChartType chartSpecification = chartCellDisplay.getChartType();
        if (chartSpecification instanceof FillChart) {
            final FillChart fillChart = (FillChart) chartSpecification;
            // makeMeasureQuery can raise DiError. Here that error only means no "chart-value" id
            // is stored, and compilation continues with the color.
            try {
                final MeasureQuery valueQuery =
                        QueryBuilder.makeMeasureQuery(compiler, state.copy());
                queryIds.setQueryId("chart-value", compiler.getQueryMap().addQuery(valueQuery));
            } catch (DiError ignored) {} // the value query is optional here
            CompileCellDisplay.extractCellColorQueries(fillChart.getColor(), compiler, state,
                                                       queryIds, "chart-color",
                                                       "chart-color-thresholds");

        } else if (chartSpecification instanceof AlertChart) {
            final AlertChart alertChart = (AlertChart) chartSpecification;
            try {
                final MeasureQuery valueQuery =
                        QueryBuilder.makeMeasureQuery(compiler, state.copy());
                queryIds.setQueryId("chart-value", compiler.getQueryMap().addQuery(valueQuery));
            } catch (DiError ignored) {} // the value query is optional here
            // Shape names are compared case-insensitively, so "Circle" and "ARROW-UP" are
            // accepted. The original spelling is kept in the error message.
            final String alertShape = alertChart.getShape().getValue();
            if (!(alertShape.equalsIgnoreCase(SHAPE_CIRCLE)
                    || alertShape.equalsIgnoreCase(SHAPE_SQUARE)
                    || alertShape.equalsIgnoreCase(SHAPE_TRIANGLE_UP)
                    || alertShape.equalsIgnoreCase(SHAPE_TRIANGLE_DOWN)
                    || alertShape.equalsIgnoreCase(SHAPE_TRIANGLE)
                    || alertShape.equalsIgnoreCase(SHAPE_ARROW_UP)
                    || alertShape.equalsIgnoreCase(SHAPE_ARROW_DOWN)
                    || alertShape.equalsIgnoreCase(SHAPE_ARROW))) {
                throw new DiError("unrecognized chart-shape \"" + alertShape + "\"");
            }
            CompileCellDisplay.extractCellColorQueries(alertChart.getColor(), compiler, state,
                                                       queryIds, "chart-color",
                                                       "chart-color-thresholds");

        } else if (chartSpecification instanceof BulletChart) {
            final BulletChart bulletChart = (BulletChart) chartSpecification;
            final List<BulletBar> bars = bulletChart.getBars();
            // With bars, every value and color is indexed by the bar position i. With no bars, the
            // chart has a single unindexed value.
            if (bars.size() > 0) {
                int thresholdIndex = 0;
                for (int i = 0; i < bars.size(); i++) {
                    final BulletBar bar = bars.get(i);
                    // Each bar applies its own data attributes to a fresh copy. Its color queries
                    // and scale queries then build on the bar's data and not the shared state.
                    final CompileState barState = state.copy();
                    if (bar.getData() != null) barState.applyDataAttributes(bar.getData());
                    // Unlike fill, alert and image charts, bullet value queries are not wrapped in
                    // try, so a bar whose measure query fails stops compilation.
                    final MeasureQuery vq = QueryBuilder.makeMeasureQuery(compiler, barState);
                    queryIds.setQueryIdAtIndex("chart-value", i, compiler.getQueryMap().addQuery(vq));
                    // A bar without a color registers no color slot. The threshold offset then
                    // stays where it was.
                    if (bar.getColor() != null) {
                        CompileCellDisplay.extractIndexedCellColorQueries(
                                bar.getColor(), compiler, barState, queryIds,
                                "chart-color", "chart-color-thresholds",
                                    i, thresholdIndex);
                        // The offset grows by the number of thresholds with data in this bar. For
                        // example, if bar 0 has two data thresholds and any number of numeric
                        // ones, the threshold indexes passed for bar 1 start at 2.
                        if (bar.getColor().getFromThresholds() != null) {
                            thresholdIndex += bar.getColor().getFromThresholds().getItems().stream()
                                    .filter(
                                            f -> (f instanceof FromThresholdThreshold) &&
                                               ((FromThresholdThreshold) f).getData() != null)
                                    .count();
                        }
                    }
                    // Each bar adds its own scale bounds to the same default scale group, using
                    // that bar's data attributes.
                    _setMinMaxQueries(compiler, barState, defaultScaleGroupId, chartSpecification);
                }
            } else {
                // This path has no optional try either: a failing measure query raises DiError.
                final MeasureQuery valueQuery = QueryBuilder.makeMeasureQuery(
                        compiler, state.copy());
                queryIds.setQueryId("chart-value", compiler.getQueryMap().addQuery(valueQuery));
                _setMinMaxQueries(compiler, state, defaultScaleGroupId, chartSpecification);
            }
        } else if (chartSpecification instanceof ImageChart) {
            final ImageChart imageChart = (ImageChart) chartSpecification;
            try {
                final MeasureQuery vq = QueryBuilder.makeMeasureQuery(compiler, state.copy());
                queryIds.setQueryId("chart-value", compiler.getQueryMap().addQuery(vq));
            } catch (DiError ignored) {} // the value query is optional here
            _extractCellUrlQueries(imageChart.getUrl(), compiler, state, queryIds);
        } else {
            // Every CellChartType subtype without a branch ends here as an internal error rather
            // than a user-facing DiError.
            throw new BugError("unrecognized chart-specification type \""
                               + chartCellDisplay.getChartType().getSdl().getName() + "\"");
        }
    }

    /**
     * Only bullet charts have scales, and other chart types register nothing here. Each bound is
     * handled separately: a configured min or max becomes a constant, and a missing one becomes a
     * min/max query over the data.
     */
    private static void _setMinMaxQueries(
            final TableCompiler compiler, final CompileState state,
            final String defaultScaleGroupId, final CellChartType chartSpecification)
                throws DiError {
        if (chartSpecification instanceof BulletChart) {
            final BulletChart bulletChart = (BulletChart) chartSpecification;
            final ChartScale scale = bulletChart.getScale();
            // A scale object may exist with only one bound set. For example, a max of 100 and no
            // min gives a max constant and a min query.
            if (scale != null && scale.getMin() != null) {
                _setMinMaxValue(compiler, state, defaultScaleGroupId,
                                scale.getMin().getValue(), false);
            } else {
                _setMinMaxQuery(compiler, state, defaultScaleGroupId, false);
            }
            if (scale != null && scale.getMax() != null) {
                _setMinMaxValue(compiler, state, defaultScaleGroupId,
                                scale.getMax().getValue(), true);
            } else {
                _setMinMaxQuery(compiler, state, defaultScaleGroupId, true);
            }
        }
    }

    /**
     * Adds a query for the smallest (max false) or largest (max true) data value to the scale
     * group's QueryIds. The id goes in through addQueryId, not setQueryId.
     */
    private static void _setMinMaxQuery(
            final TableCompiler compiler, final CompileState state,
            final String scaleGroupId, final boolean max)
                throws DiError {
        final QueryIds scaleQueryIds = compiler.getQueryIdsMap().getScaleGroup(
                scaleGroupId, state.getIteratorIds());
        final MinMaxQuery minMaxQuery = QueryBuilder.makeMinMaxQuery(compiler, state.copy(), max);
        scaleQueryIds.addQueryId(max ? "scale-max" : "scale-min",
                                 compiler.getQueryMap().addQuery(minMaxQuery));
    }

    /**
     * Merges a fixed bound into the scale group's constant, keeping the widest range seen so far.
     * If no constant exists yet, orElse(value) makes the comparison a no-op. For example, max
     * constants 80 and then 100 leave 100, and min constants 5 and then 10 leave 5.
     */
    private static void _setMinMaxValue(
            final TableCompiler compiler, final CompileState state,
            final String scaleGroupId, final double value, final boolean max) {
        final QueryIds scaleQueryIds = compiler.getQueryIdsMap()
                .getScaleGroup(scaleGroupId, state.getIteratorIds());
        if (max) {
            scaleQueryIds.setConstant("scale-max-const",
                    Math.max(scaleQueryIds.getConstant("scale-max-const").orElse(value), value));
        } else {
            scaleQueryIds.setConstant("scale-min-const",
                    Math.min(scaleQueryIds.getConstant("scale-min-const").orElse(value), value));
        }
    }

    /**
     * These are the only alert shapes that the check in _compileFromIds accepts.
     */
    static final String SHAPE_SQUARE = "square";
    static final String SHAPE_CIRCLE = "circle";
    public static final String SHAPE_TRIANGLE_UP = "triangle-up";
    public static final String SHAPE_TRIANGLE_DOWN = "triangle-down";
    public static final String SHAPE_TRIANGLE = "triangle";
    public static final String SHAPE_ARROW_UP = "arrow-up";
    public static final String SHAPE_ARROW_DOWN = "arrow-down";
    public static final String SHAPE_ARROW = "arrow";

    /**
     * Registers the queries for an image URL, using the same literal, from-data and threshold
     * forms as colors. A literal URL registers nothing. The variable named color holds the literal
     * URL value.
     */
    private static void _extractCellUrlQueries(
            final ImageUrl url, final TableCompiler compiler, final CompileState state,
            final QueryIds queryIds)
            throws DiError {
        final String color = url.getValue();
        final ValueFromData valueFromData = url.getFromData();
        final ValueFromThresholds valueFromThresholds = url.getFromThresholds();
        if (color == null) {
            if (valueFromData == null) {
                if (valueFromThresholds != null) {
                    boolean valid = true;
                    {
                        boolean lastWasValue = false;
                        int thresholdNumber = 0;
                        final List<FromThresholdItem> items = valueFromThresholds.getItems();
                        // The index i is needed because the threshold rule below looks at
                        // positions.
                        for (int i = 0; i < items.size(); ++i) {
                            final FromThresholdItem item = items.get(i);
                            if (item instanceof FromThresholdValue) {
                                if (lastWasValue) {
                                    valid = false;
                                    break;
                                }
                                lastWasValue = true;
                            } else {
                                // This check is stricter than the color scan: a threshold must
                                // follow a value and must not be the first or last item. For
                                // example, [value, threshold, value] passes, while [threshold,
                                // value] fails at i == 0 and [value, threshold] fails at the last
                                // item.
                                if (!lastWasValue || i == 0 || i == items.size() - 1) {
                                    valid = false;
                                    break;
                                }
                                lastWasValue = false;
                                final FromThresholdThreshold fromThresholdThreshold =
                                        (FromThresholdThreshold) item;
                                if (fromThresholdThreshold.getNumber() == null) {
                                    if (fromThresholdThreshold.getData() == null) {
                                        throw new DiError(fromThresholdThreshold.getOrigin() + ": "
                                                + "threshold must specify either a number"
                                                + " or data");
                                    }
                                    // Each data threshold gets its own state copy with its data
                                    // applied, and its id goes to the slot given by its position
                                    // among all thresholds.
                                    final CompileState queryState = state.copy();
                                    queryState.applyDataAttributes(fromThresholdThreshold.getData());
                                    final MeasureQuery q =
                                            QueryBuilder.makeMeasureQuery(compiler, queryState);
                                    queryIds.setQueryIdAtIndex("chart-url-thresholds",
                                            thresholdNumber, compiler.getQueryMap().addQuery(q));
                                }
                                ++thresholdNumber;
                            }
                        }
                    }
                    if (!valid) {
                        throw new DiError(valueFromThresholds.getOrigin() + ": "
                                + ("url threshold specification must follow the pattern "
                                + "value-threshold-value-threshold, "
                                + "and must have exactly one more value "
                                + "than thresholds"));
                    }
                    // Unlike the color helpers, the URL value query uses the plain state, with no
                    // data attributes from the threshold list.
                    final MeasureQuery q = QueryBuilder.makeMeasureQuery(compiler, state.copy());
                    queryIds.setQueryId("chart-url", compiler.getQueryMap().addQuery(q));
                } else {
                    throw new DiError(url.getOrigin() + ": "
                            + "url tag must specify a url value, a url from-data,"
                            + " or a url threshold");
                }
            } else {
                // A from-data block with null data leaves the state unchanged, so the URL is
                // measured with the current attributes.
                final CompileState queryState = state.copy();
                if (valueFromData.getData() != null) queryState.applyDataAttributes(valueFromData.getData());
                final MeasureQuery q = QueryBuilder.makeMeasureQuery(compiler, queryState);
                queryIds.setQueryId("chart-url", compiler.getQueryMap().addQuery(q));
            }
        }
    }
}
