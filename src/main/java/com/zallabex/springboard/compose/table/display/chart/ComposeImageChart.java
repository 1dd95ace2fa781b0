/*
 * Builds an image chart for one table cell: an image URL and the cell's value from the chart-value
 * query. The URL comes from one of three sources in priority order: a literal value in the spec, a
 * pick among threshold values based on the chart-url query result, or the chart-url query result
 * itself. Every path that finds no usable URL, including an empty string, returns null.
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

public class ComposeImageChart {

    public static ComposedImageChart compose(TableComposer composer, ComposeState state, SpringboardGrammar.ImageChart spec, QueryIds ids) {
        final var url = _getImageUrl(composer, state, spec, ids);
        final var value = _getImageValue(composer, state, ids);

        return new ComposedImageChart(url, value);
    }

    private static String _getImageUrl(TableComposer composer, ComposeState state, SpringboardGrammar.ImageChart spec, QueryIds ids) {
        final var spec_url = spec.getUrl();
        String color = null;

        if (spec_url == null) {
            return null;
        }

        // A literal value wins even if fromData or thresholds are also set.
        if (spec_url.getValue() != null) {
            color = spec_url.getValue();

        } else if (spec_url.getFromData() == null) {
            // fromData is null: pick the url from the thresholds
            if (spec_url.getFromThresholds() == null) {
                throw new BugError("color tag must specify a color value, a color from-data, or a color threshold");
            }
            final var colorSpecs = spec_url.getFromThresholds();
            color = null;

            final var qrValue = ComposeCellDisplay.getQueryResult(composer, ids, "chart-url");
            if (qrValue == null) {
                return null;
            }

            final var cell = qrValue.get(Math.max(0, state.getDataIndex()));

            // Null or unknown data gives no URL; non-numeric data cannot be compared with
            // thresholds and throws.
            if (cell.isNullOrUnknown()) {
                return null;

            } else if (!cell.isNumeric()) {
                throw new BugError("cannot apply a threshold to a non-numeric column");
            }

            {
                final var value = cell.asDouble();
                int index = 0;
                String lastColor = null;  // the most recent value seen before the matching threshold
                // Items are scanned in order: each value item becomes the candidate, and the scan
                // stops at the first threshold for which thresholdNotExceeded is true, keeping the
                // value seen before it. Example: for items [a, T0, b, T1, c] with data past T0 but
                // not T1, the result is b; if no threshold stops the scan, the last value c is
                // used.
                for (final var item : colorSpecs.getItems()) {
                    if (item instanceof SpringboardGrammar.FromThresholdValue data) {
                        lastColor = data.getValue();

                    } else if (item instanceof SpringboardGrammar.FromThresholdThreshold threshold) {
                        if (ComposeCellDisplay.thresholdNotExceeded(composer, state, ids, threshold, value, "chart-url-thresholds", index)) {
                            break;
                        }
                        // index counts the threshold items already passed and selects the matching
                        // chart-url-thresholds result.
                        index++;
                    }
                }
                color = lastColor;

            }
        } else {
            // fromData is set: take the url from the data
            QueryResult qrColor;

            qrColor = ComposeCellDisplay.getQueryResult(composer, ids, "chart-url");
            if (qrColor == null) {
                return null;
            }

            final var cell = qrColor.get(Math.max(0, state.getDataIndex()));
            if (cell.isNullOrUnknown()) {
                return null;
            }

            // The data cell's string form is used directly as the URL.
            color = cell.asString();
        }

        if (color == null || color.equals("")) {
            return null;
        }

        return color;
    }

    private static DisplayCell _getImageValue(TableComposer composer, ComposeState state, QueryIds ids) {
        QueryResult value;

        value = ComposeCellDisplay.getQueryResult(composer, ids, "chart-value");
        if (value == null) {
            return null;
        }

        return value.get(Math.max(0, state.getDataIndex()));
    }
}
