/*
 * Builds a fill chart for one table cell from its color spec and from the value of the chart-value
 * query at the current data row.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.compose.table.display.ComposeCellDisplay;
import com.zallabex.springboard.data.runner.QueryResult;

public class ComposeFillChart {
    private static DisplayCell _getFillValue(TableComposer composer, ComposeState state, QueryIds ids) {
        QueryResult value;

        // No chart-value result means no value; a negative data index reads row 0.
        value = ComposeCellDisplay.getQueryResult(composer, ids, "chart-value");
        if (value == null) {
            return null;
        }

        return value.get(Math.max(0, state.getDataIndex()));
    }

    public static ComposedFillChart compose(TableComposer composer, ComposeState state, SpringboardGrammar.FillChart spec, QueryIds ids) {
        // The color goes through the shared chart color logic, which falls back to the first
        // ordinal color when the spec has none.
        final var color = ComposeChart.getChartColor(composer, state, spec.getColor(), ids);
        final var value =  _getFillValue(composer, state, ids);

        return new ComposedFillChart(color, value);
    }
}
