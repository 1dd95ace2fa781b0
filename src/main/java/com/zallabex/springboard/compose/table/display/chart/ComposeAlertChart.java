/*
 * Builds the alert chart for one table cell from its grammar spec: a shape, a color and the cell's
 * value read from query results. compose resolves the three parts independently and wraps them,
 * with the spec's size and showValue flag, in a ComposedAlertChart. The "triangle" and "arrow"
 * shapes become directional, with the color thresholds choosing an up, down or circle variant.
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

public class ComposeAlertChart {
    private static String getAlertShape(TableComposer composer, ComposeState state, SpringboardGrammar.AlertChart spec, QueryIds ids) {
        // Any other shape name passes through unchanged.
        final var shape = spec.getShape().getValue();

        return switch (shape) {
            case "triangle" -> getDirectionalShape(composer, state, spec, ids,
                    ComposedAlertChart.ALERT_SHAPE_TRIANGLE_UP, ComposedAlertChart.ALERT_SHAPE_TRIANGLE_DOWN,
                    ComposedAlertChart.ALERT_SHAPE_CIRCLE);
            case "arrow" -> getDirectionalShape(composer, state, spec, ids,
                    ComposedAlertChart.ALERT_SHAPE_ARROW_UP, ComposedAlertChart.ALERT_SHAPE_ARROW_DOWN,
                    ComposedAlertChart.ALERT_SHAPE_CIRCLE);
            default -> shape;
        };
    }


    private static String getDirectionalShape(
            TableComposer composer, ComposeState state, SpringboardGrammar.AlertChart spec, QueryIds ids,
            String positiveValueShape, String negativeValueShape, String zeroValueShape) {
        // Direction comes only from the color's thresholds; without a color or without thresholds
        // the shape always points up.
        SpringboardGrammar.ValueFromThresholds threshold = null;
        if (spec.getColor() != null) {
            threshold = spec.getColor().getFromThresholds();
        }
        if (threshold == null) {
            return positiveValueShape;
        }
        final var thresholdLevel = ComposeCellDisplay.getThresholdLevel(composer, state, threshold, ids,
                "chart-color", "chart-color-thresholds");

        // A null level from getThresholdLevel gives the neutral zero-value shape.
        if (thresholdLevel == null) {
            return zeroValueShape;
        }
        // Example: with shape "arrow", the high band gives "arrow-up", the low band "arrow-down"
        // and the middle band "circle"; any other level string throws BugError.
        return switch (thresholdLevel) {
            case "high" -> positiveValueShape;
            case "low" -> negativeValueShape;
            case "middle" -> zeroValueShape;
            default -> throw new BugError("threshold level: " + thresholdLevel);
        };
    }

    public static ComposedAlertChart compose(TableComposer composer, ComposeState state, SpringboardGrammar.AlertChart spec, QueryIds ids) {
        final var shape = getAlertShape(composer, state, spec, ids);
        final var color = ComposeChart.getChartColor(composer, state, spec.getColor(), ids);
        final var value = _getAlertValue(composer, state, ids);

        return new ComposedAlertChart(shape, color, value, spec.getSize(), spec.getShowValue());
    }

    private static DisplayCell _getAlertValue(TableComposer composer, ComposeState state, QueryIds ids) {
        QueryResult value;

        value = ComposeCellDisplay.getQueryResult(composer, ids, "chart-value");
        if (value == null) {
            return null;
        }

        // A negative data index is clamped to 0, so row 0 of the chart-value result is read; a
        // missing result gives no value.
        return value.get(Math.max(0, state.getDataIndex()));
    }
}
