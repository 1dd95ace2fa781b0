/*
 * Builds a spreadsheet for an analysis table on one sheet named "Data". Header rows come first:
 * title, subtitle, quickview selections, then parent breadcrumbs. A blank row follows them when
 * any were written. The table body is then delegated to the shared springboard renderer on the
 * same sheet, and an endnote, if any, goes after a blank row. Header styles and the body share one
 * font cache. The returned output is still open for the caller to write and close; on a
 * RuntimeException it is closed here before rethrowing.
 */
package com.zallabex.analysis.render;

import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.config.client.AnalysisClientCalendarQuickview;
import com.zallabex.analysis.config.client.AnalysisClientCurrentDateQuickview;
import com.zallabex.analysis.config.client.AnalysisClientQuickview;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.output.xls.HSSFOutput;
import com.zallabex.output.xls.ImmutableCellStyle;
import com.zallabex.output.xls.MutableCellStyle;
import com.zallabex.output.xls.SXSSFOutput;
import com.zallabex.output.xls.XLSOutput;
import com.zallabex.output.xls.XLSOutputSheet;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.compose.table.ComposableTable;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.render.XLSFontCache;
import com.zallabex.springboard.util.BugError;

import java.io.IOException;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

public final class RenderXLS {
    /**
     * The caller owns the returned output and must close it.
     */
    public static XLSOutput renderTableXLS(AnalysisClientTable table, RenderXLSOptions options) {
        ComposableTable composable_table = table.getComposableTable();

        // Large tables skip body styling, and the header styles below are null, so headers are
        // written as plain cells.
        if (options.optimizeForLargeTables) {
            composable_table.setUnstyled(true);
        }

        // Widths are estimated unless precise widths were asked for on a normal table; e.g.
        // optimizeForLargeTables=false with preciseCellWidths=true gives false, so autoSizeColumns
        // is not run at the end.
        boolean estimate_column_widths = options.optimizeForLargeTables || !options.preciseCellWidths;
        // oldXls picks the HSSFOutput writer, otherwise SXSSFOutput.
        XLSOutput output = options.oldXls ? new HSSFOutput("Data", estimate_column_widths) : new SXSSFOutput("Data", estimate_column_widths);

        try {
            XLSOutputSheet sheet = output.getSheets().get(0);
            // One cache is built here and passed to both the header styles and the body renderer,
            // so both draw fonts from the same workbook cache.
            XLSFontCache font_cache = new XLSFontCache(output.getWorkbook());

            ImmutableCellStyle title_style = options.optimizeForLargeTables ? null : _getHeaderStyle(output, font_cache, table.getTitleStyleAttributes());
            ImmutableCellStyle subtitle_style = options.optimizeForLargeTables ? null : _getHeaderStyle(output, font_cache, table.getSubtitleStyleAttributes());
            ImmutableCellStyle parent_info_style = options.optimizeForLargeTables ? null : _getHeaderStyle(output, font_cache, table.getParentInfoStyleAttributes()); 
            ImmutableCellStyle endnote_style = options.optimizeForLargeTables ? null : _getHeaderStyle(output, font_cache, table.getEndnoteStyleAttributes());

            // Java evaluates the sum left to right, so title/subtitle rows land first, then
            // quickviews, then breadcrumbs; each helper returns its row count, and the separator
            // row is added only when the total is positive.
            if (_addTitleSubtitleLines(table, sheet, title_style, subtitle_style) +
                _addQuickviewLines(table, sheet, parent_info_style) +
                _addBreadcrumbLines(table, sheet, parent_info_style) > 0) {
                sheet.addRow();
            }

            com.zallabex.springboard.render.table.RenderXLSOptions table_options = new com.zallabex.springboard.render.table.RenderXLSOptions();
            table_options.optimizeForLargeTables = options.optimizeForLargeTables;
            table_options.estimateColumnWidths = estimate_column_widths;

            // The body is appended after whatever header rows the sheet already holds.
            com.zallabex.springboard.render.table.RenderXLS.renderTableXLS(composable_table, output, font_cache, table_options);

            _addEndnoteLine(table, sheet, endnote_style);

            if (estimate_column_widths) {
                sheet.autoSizeColumns();
            }

            return output;
        } catch (RuntimeException e) {
            _closeQuietly(output);
            throw e;
        }
    }

    private static void _closeQuietly(XLSOutput output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Starts from a fresh mutable style, applies the table's style attributes, then forces left
     * alignment over whatever the attributes set, and returns the workbook-cached immutable form.
     */
    private static ImmutableCellStyle _getHeaderStyle(XLSOutput output, XLSFontCache font_cache, Attributes attrs) {
        MutableCellStyle mutable_cell_style = output.getMutableCellStyle();
        com.zallabex.springboard.render.table.RenderXLS.applyStyleAttributes(output.getWorkbook(), mutable_cell_style, font_cache, attrs);
        mutable_cell_style.setAlignment(HorizontalAlignment.LEFT);
        return output.cacheStyle(mutable_cell_style);
    }

    /**
     * Each header line takes its own new row holding a single cell; a null style writes the cell
     * unstyled.
     */
    private static void _addHeaderLine(XLSOutputSheet sheet, String str, ImmutableCellStyle style) {
        sheet.addRow();
        if (style == null) {
            sheet.addCellWithoutTracking(str);
        } else {
            sheet.addCellWithoutTracking(str, style);
        }
    }

    /**
     * Keys for localized strings looked up through table.uiEnv.
     */
    private static final String STR_NO_VALUES = "no-values";
    private static final String STR_N_VALUES = "n-values";
    private static final String STR_N_ROWS = "n-rows";

    /**
     * Returns how many rows it wrote, from zero to two; an absent title or subtitle is skipped.
     */
    private static int _addTitleSubtitleLines(AnalysisClientTable table, XLSOutputSheet sheet, ImmutableCellStyle title_style, ImmutableCellStyle subtitle_style) {
        int num_rows = 0;

        String title = table.getTitle().orElse(null);
        if (title != null) {
            _addHeaderLine(sheet, title, title_style);
            ++num_rows;
        }

        String subtitle = table.getSubtitle().orElse(null);
        if (subtitle != null) {
            _addHeaderLine(sheet, subtitle, subtitle_style);
            ++num_rows;
        }

        return num_rows;
    }

    private static int _addQuickviewLines(AnalysisClientTable table, XLSOutputSheet sheet, ImmutableCellStyle header_style) {
        int num_rows = 0;

        // The current date is printed with the quickview's own format; a DateFormatError from that
        // format is rethrown as a BugError.
        if (table.isCurrentDateQuickviewSelected()) {
            AnalysisClientCurrentDateQuickview cur_date_qv = table.getCurrentDateQuickview();

            String label = cur_date_qv.getLabel();
            String format = cur_date_qv.getFormat();
            DateValue value = cur_date_qv.getSelection();
            try {
                _addHeaderLine(sheet, label + ": " + value.toString(format), header_style);
                ++num_rows;
            } catch (DateFormatError e) {
                throw new BugError("Invalid format on current date: " + format);
            }
        }

        if (table.isCalendarQuickviewSelected()) {
            AnalysisClientCalendarQuickview qv = table.getCalendarQuickview();

            _addHeaderLine(sheet, qv.getLabel() + ": " + qv.getSelection(), header_style);
            ++num_rows;
        }

        // A quickview gets a line only if it has index selections or a range; a range takes
        // precedence, e.g. a range of "2020" and "2022" prints "Label: 2020 - 2022".
        for (Name dimension : table.getSelectedQuickviews()) {
            AnalysisClientQuickview qv = table.getQuickview(dimension);

            if (qv.getSelectedIndexes().isPresent() || qv.hasRangeSelection() || qv.hasTypedRangeSelection()) {
                String display_str;
                if (qv.hasRangeSelection() || qv.hasTypedRangeSelection()) {
                    display_str = qv.getLabel() + ": " + String.join(" - ", qv.getSelectedRange());
                } else {
                    // Zero indexes print the no-values string, one prints that population entry,
                    // and more print the n-values string with the count, e.g. three indexes pass
                    // "3".
                    display_str = qv.getLabel() + ": " + qv.getSelectedIndexes().map(idxs -> {
                        if (idxs.isEmpty()) {
                            return table.uiEnv.getLocalString(STR_NO_VALUES);
                        } else if (idxs.size() == 1) {
                            return qv.getPopulation().get(idxs.get(0));
                        } else {
                            return table.uiEnv.getLocalString(STR_N_VALUES, String.valueOf(idxs.size()));
                        }
                    }).orElse(null);
                }
                _addHeaderLine(sheet, display_str, header_style);
                ++num_rows;
            }
        }

        return num_rows;
    }

    /**
     * One row per parent info, in the order the table returns them; value and row counts are
     * formatted through the n-values and n-rows strings.
     */
    private static int _addBreadcrumbLines(AnalysisClientTable table, XLSOutputSheet sheet, ImmutableCellStyle header_style) {
        int num_rows = 0;
        for (ParentInfo parent_info : table.getParentInfos()) {
            String display_str = ParentInfo.parentInfoToBreadcrumbStr(parent_info,
                value -> table.uiEnv.getLocalString(STR_N_VALUES, String.valueOf(value)),
                value -> table.uiEnv.getLocalString(STR_N_ROWS, String.valueOf(value)));
            _addHeaderLine(sheet, display_str, header_style);
            ++num_rows;
        }
        return num_rows;
    }

    private static void _addEndnoteLine(AnalysisClientTable table, XLSOutputSheet sheet, ImmutableCellStyle endnote_style) {
        String endnote = table.getEndnote().orElse(null);
        if (endnote != null) {
            // This empty row separates the table body from the endnote.
            sheet.addRow();
            _addHeaderLine(sheet, endnote, endnote_style);
        }
    }
}
