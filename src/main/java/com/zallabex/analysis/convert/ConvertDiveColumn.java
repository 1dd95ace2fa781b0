/*
 * Builds the data attributes of a dive column from an optional measure name, its dive data
 * settings and its display. `_applyData` checks that a measure and an expression are not both
 * declared, sets whichever is given, and then hands the settings to `ConvertColumn._applyData`.
 * `ConvertLinks` also calls `_applyData` for link conditions.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplay;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayAlert;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayBullet;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayChart;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayFill;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayImage;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayText;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.FormatAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.MeasureAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.MeasureExpressionAttribute;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

class ConvertDiveColumn {

    /**
     * The column name, when non-null, is set as the measure first; because `_applyData` runs
     * afterwards, a measure in the data settings is set again over it.
     */
    static DataAttributes dataAttributes(AnalysisServerTable table, String columnName, DiveDataSettings data, ColumnDisplay display) throws DiError {
        DataAttributes attrs = new DataAttributes();
        if (columnName != null) {
            attrs.setMeasureAttribute(new MeasureAttribute(columnName));
        }
        _applyData(table, data, attrs);
        String format = null;
        // The format depends on the display type. Text uses its format; fill, alert and image use
        // their value format; bullet has none; any other chart subtype raises `BugError`. A
        // display that is neither text nor chart gets no format.
        if (display instanceof ColumnDisplayText ct) {
            format = ct.getFormat();   // may be null
        }
        else if (display instanceof ColumnDisplayChart) {
            if (display instanceof ColumnDisplayFill cf) {
                format = cf.getValueFormat();
            }
            else if (display instanceof ColumnDisplayAlert ca) {
                format = ca.getValueFormat();
            }
            else if (display instanceof ColumnDisplayBullet) {
                // no format for this chart type
            }
            else if (display instanceof ColumnDisplayImage) {
                format = ((ColumnDisplayImage) display).getValueFormat();
            }
            else {
                throw new BugError("unrecognized chart type \"" + display.getSdl().getName() + "\"");
            }
        }

        if (format != null) {
            attrs.setFormatAttribute(new FormatAttribute(format));
        }
        return attrs;
    }

    /**
     * A null `data` leaves `attrs` untouched. Otherwise a measure and an expression together raise
     * a `DiError` carrying the settings' origin, before anything is set.
     */
    static void _applyData(AnalysisServerTable table, DiveDataSettings data, DataAttributes attrs) throws DiError {
        if (data != null) {
            String measureAttribute = data.getMeasure();
            Expression expression = data.getRawExpression();
            if (measureAttribute != null && expression != null) {
                throw new DiError(data.getOrigin() + ": dive-data-settings cannot declare both an explicit measure and an expression");
            }
            if (measureAttribute != null) {
                attrs.setMeasureAttribute(new MeasureAttribute(measureAttribute));
            }
            if (expression != null) {
                attrs.setMeasureExpressionAttribute(new MeasureExpressionAttribute(expression));
            }
            // Runs after the measure or expression is set, to apply the remaining settings through
            // the shared column logic.
            ConvertColumn._applyData(table, data, attrs);
        }
    }

}
