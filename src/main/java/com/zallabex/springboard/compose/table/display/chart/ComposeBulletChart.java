/*
 * Builds a bullet chart for one table cell: one bar per bar given in the grammar spec, or a single
 * bar when none are given. Each bar's value is read from its own indexed chart-value query result
 * at the current data row, and its color from the matching color spec. The chart's minimum and
 * maximum come from the scale looked up under the given scale ID, and that scale must exist.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.compose.table.display.ComposeCellDisplay;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class ComposeBulletChart {

    private static List<DisplayCell> _getBulletValues(TableComposer composer, ComposeState state, SpringboardGrammar.BulletChart spec, QueryIds ids) {
        List<DisplayCell> values = new ArrayList<>();

        // Bar i reads the i-th chart-value result; null or unknown cells still add a null entry so
        // values stay index-aligned with the bars' colors.
        if (spec.getBars().size() > 0) {
            for (int i = 0; i < spec.getBars().size(); i++) {
                QueryResult value = ComposeCellDisplay.getQueryResultAtIndex(composer, ids, "chart-value", i);

                // A negative data index falls back to row 0.
                final var cell = value == null ? null : value.get(state.getDataIndex() >= 0 ? state.getDataIndex() : 0);

                if (cell == null || cell.isNullOrUnknown()) {
                    values.add(null);

                } else if (!cell.isNumeric()) {
                    throw new BugError("cannot create a bullet with a non-numeric column");

                } else {
                    values.add(cell);
                }
            }
        } else { // no bars: a single value.
            QueryResult value = ComposeCellDisplay.getQueryResult(composer, ids, "chart-value");

            final DisplayCell cell = value == null ? null : value.get(Math.max(0, state.getDataIndex()));

            if (cell == null || cell.isNullOrUnknown()) {
                values.add(null);

            } else if (!cell.isNumeric()) {
                throw new BugError("cannot create a bullet with a non-numeric column");

            } else {
                values.add(cell);
            }
        }
        return values;
    }

    public static ComposedBulletChart compose(TableComposer composer, ComposeState state, SpringboardGrammar.BulletChart spec, String scaleId, QueryIds ids) {
        final var scale = ComposeCellDisplay.getScaleValues(composer, state, scaleId);

        // A null scale means no bounds are available, and the chart cannot be drawn without them.
        if (scale == null) {
            throw new BugError("cannot apply a chart scale without a minumum and a maximum");
        } else {
            final var min = scale[0];
            final var max = scale[1];
            final var values = _getBulletValues(composer, state, spec, ids);
            // With no bars the color list is empty, so getChartColors returns one ordinal color to
            // match the single value; otherwise both lists have one entry per bar, so index i
            // below is valid in each.
            final var colors = ComposeChart.getChartColors(composer, state, spec.getBars().stream().map(b -> b.getColor()).toList(), ids);
            List<ComposedBulletChartBar> bars = new ArrayList<>();

            for (int i = 0; i < values.size(); i++) {
                bars.add(new ComposedBulletChartBar(values.get(i), colors.get(i)));
            }
            return new ComposedBulletChart(bars, min, max);
        }
    }
}
