/*
 * Dispatches chart composition by grammar chart type to the fill, alert, bullet and image
 * composers, and resolves the chart colors they share. Only bullet charts use the scale ID.
 * getChartColor serves single-color charts and falls back to the first ordinal style color.
 * getChartColors gives one color per bar and keeps a running offset into the threshold queries so
 * each bar's thresholds read their own results.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.compose.table.display.ComposeCellDisplay;
import com.zallabex.springboard.style.Color;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class ComposeChart {

    public static ComposedChart composeChart(TableComposer composer, ComposeState state, SpringboardGrammar.CellChartType spec, String scaleId, QueryIds ids) {
        if (spec instanceof SpringboardGrammar.FillChart bar) {
            return ComposeFillChart.compose(composer, state, bar, ids);

        } else if (spec instanceof SpringboardGrammar.AlertChart dot) {
            return ComposeAlertChart.compose(composer, state, dot, ids);

        } else if (spec instanceof SpringboardGrammar.BulletChart bullet) {
            return ComposeBulletChart.compose(composer, state, bullet, scaleId, ids);

        } else if (spec instanceof SpringboardGrammar.ImageChart images) {
            return ComposeImageChart.compose(composer, state, images, ids);

        } else {
            // Any other chart type is an unexpected grammar node and fails with its name.
            throw new BugError("unrecognized chart-specification type \"" + spec.getSdl().getName() + "\"");
        }
    }

    /**
     * A missing color spec gives the first ordinal color from the current styles; otherwise the
     * color comes from the chart-color query and its thresholds.
     */
    protected static String getChartColor(TableComposer composer, ComposeState state, SpringboardGrammar.ChartColor colorAttr, QueryIds ids) {
        if (colorAttr == null) {
            final var ordinalColors = Color.getOrdinalColors(state.getStyles());

            return ordinalColors.get(0);
        } else {
            return ComposeCellDisplay.getCellColor(composer, state, ids, colorAttr, "chart-color", "chart-color-thresholds");
        }
    }

    protected static List<String> getChartColors(TableComposer composer, ComposeState state, List<SpringboardGrammar.ChartColor> colorAttrs, QueryIds ids) {
        List<String> colors = new ArrayList<>();

        final var ordinalColors = Color.getOrdinalColors(state.getStyles());

        if (colorAttrs.size() > 0) {
            // Counts the data-bearing thresholds used by earlier bars, so bar i's thresholds are
            // looked up from this offset in the chart-color-thresholds results. Example: if bar 0
            // has two data thresholds and bar 1 has three, bar 1 starts at 2 and bar 2 at 5.
            int thresholdIndex = 0;
            for (int i = 0; i < colorAttrs.size(); i++) {
                final var color = colorAttrs.get(i);
                if (color != null) {

                    colors.add(ComposeCellDisplay.getIndexedCellColor(composer, state, ids, color, "chart-color",
                            "chart-color-thresholds", i, thresholdIndex));
                    if (color.getFromThresholds() != null) {
                        // Only threshold items that carry data are counted toward the offset;
                        // value items are skipped.
                        final var numThresholds = color.getFromThresholds().getItems().stream().filter(c -> (c instanceof SpringboardGrammar.FromThresholdThreshold && ((SpringboardGrammar.FromThresholdThreshold)c).getData() != null)).count();
                        thresholdIndex += numThresholds;
                    }
                } else {
                    // use the ordinal color at the bar's position, wrapping around when the ordinal colors run out.
                    colors.add(ordinalColors.get(i % ordinalColors.size()));
                }
            }
        } else {
            // no bars, single value. just take the first ordinal color.
            colors.add(ordinalColors.get(0));
        }
        return colors;
    }
}
