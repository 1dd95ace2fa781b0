/*
 * Renders a composed table as aligned plain text. renderTableText lays out the table's cells in a
 * row/column grid and tracks each column's widest text. It then pads every cell to its column
 * width and joins the cells into lines. Each cell's text comes from renderCellText, which applies
 * style padding, indent and width limits in `ch` units through getTextValue. Cells marked as
 * non-repeating are blanked before widths are measured, so a blanked value does not widen its
 * column.
 */
package com.zallabex.springboard.render.table;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.compose.table.TableAxis;
import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedChartCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedTextCellDisplay;
import com.zallabex.springboard.compose.table.display.chart.ComposedAlertChart;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.style.Length;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities to render tables as plain text, not html output
 */
public final class RenderText {
    /**
     * Holds one cell's rendered text, its alignment and its non-repeat axis; text is left mutable
     * so renderTableText can blank repeated values in place.
     */
    public static class RenderedCellText {
        String text;
        final String horizontalAlignment;
        final TableAxis noRepeat;

        RenderedCellText(String text, String horizontalAlignment, TableAxis noRepeat) {
            this.text       = text;
            this.horizontalAlignment = horizontalAlignment;
            this.noRepeat = noRepeat;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * Only text displays and alert charts with a shown value produce text; any other display
     * yields an empty string with null alignment, which pad treats as left-aligned.
     */
    public static RenderedCellText renderCellText(ComposedCellDisplay display) {

        if (display instanceof ComposedTextCellDisplay ctcd) {
            String text = RenderText.getTextValue(ctcd.value, ctcd);
            String horizontalAlignment = ctcd.getHorizontalAlignment();
            return new RenderedCellText(text, horizontalAlignment, ctcd.noRepeat);
        }

        if (display instanceof ComposedChartCellDisplay cecd && cecd.chart instanceof ComposedAlertChart cac) {
            if (cac.value != null && cac.showValue) {
                String text = RenderText.getTextValue(cac.value, cecd);
                String horizontalAlignment = cecd.getHorizontalAlignment();
                return new RenderedCellText(text, horizontalAlignment, null);
            }
        }
        return new RenderedCellText("", null, null);
    }

    private static String pad(String text, int width) {
        return pad(text, width, null);
    }

    /**
     * Callers must pass a width no smaller than the text length, because String.repeat throws on a
     * negative count. For "center", left works out to ceil((width - length) / 2), so an odd extra
     * space goes on the left: width 5 with "ab" gives left 2, right 1.
     */
    private static String pad(String text, int width, String align) {
        if (align != null && align.equals("right")) {
            return " ".repeat(width - text.length()) + text;
        } else if (align != null && align.equals("center")) {
            int total = ((2 + width) - text.length());
            int left = (int)Math.ceil(total / 2.0) - 1;
            return " ".repeat(left) + text + " ".repeat(total - 2 - left);
        }
        return text + " ".repeat(width - text.length());
    }
    /**
     * Only lengths in `ch` units take effect; padding, indent or width in any other unit is
     * ignored. Left padding and indent are both prepended, and right padding is appended before
     * width limits apply, so padding counts toward truncation.
     */
    private static String getTextValue(DisplayCell cell, ComposedCellDisplay display) {
        String text = cell != null ? cell.asString() : "";
        if (display.style == null) {
            return text;
        }

        Length paddingLeft = Length.parseLength(display.style.get(Attributes.STYLE_LEFT_PADDING));
        Length indent = Length.parseLength(display.style.get(Attributes.STYLE_TEXT_INDENT));
        Length paddingRight = Length.parseLength(display.style.get(Attributes.STYLE_RIGHT_PADDING));
        if (paddingLeft != null && paddingLeft.unit == Length.Unit.CH) {
            text = " ".repeat((int)Math.round(paddingLeft.value)) + text;
        }
        if (indent != null && indent.unit == Length.Unit.CH) {
            text = " ".repeat((int)Math.round(indent.value)) + text;
        }
        if (paddingRight != null && paddingRight.unit == Length.Unit.CH) {
            text = text + " ".repeat((int)Math.round(paddingRight.value));
        }
        int minWidth = -1;
        int maxWidth = -1;
        String widthStr = display.style.get(Attributes.STYLE_WIDTH);
        // A missing or "auto" width falls back to min-width and max-width, and "none" disables
        // either limit; an explicit width sets both limits to the same value.
        if (widthStr == null || widthStr.equals("auto")) {
            // Use min/max
            String minWidthStr = display.style.get(Attributes.STYLE_MIN_WIDTH);
            if (minWidthStr != null && !minWidthStr.equals("none")) {
                Length min = Length.parseLength(minWidthStr);
                if (min != null && min.unit == Length.Unit.CH) {
                    minWidth = (int)Math.round(min.value);
                }
            }
            String maxWidthStr = display.style.get(Attributes.STYLE_MAX_WIDTH);
            if (maxWidthStr != null && !maxWidthStr.equals("none")) {
                Length max = Length.parseLength(maxWidthStr);
                if (max != null && max.unit == Length.Unit.CH) {
                    maxWidth = (int)Math.round(max.value);
                }
            }
        } else {
            Length width = Length.parseLength(widthStr);
            if (width != null && width.unit == Length.Unit.CH) {
                minWidth = maxWidth = (int)Math.round(width.value);
            }
        }
        // Truncation wins over filling: with width "5ch", "abcdefg" becomes "abcde", while "ab" is
        // filled to "ab   ".
        if (maxWidth != -1 && text.length() > maxWidth) {
            text = text.substring(0, maxWidth);
        } else if (minWidth != -1 && text.length() < minWidth) {
            text += " ".repeat(minWidth - text.length());
        }

        return text;
    }

    /**
     * Builds a sparse grid first, then pads and joins it, because a column's final width is known
     * only after every cell has been seen.
     */
    public static String renderTableText(ComposedTableFile file, RenderTextOptions options) {
        ComposedTable table = file.table;


        // Go over the table, render the text in each cell, and store the rendered cell at rows and columns.
        // Keep track of the maximum length of text in each column
        List<Integer> columnWidths = new ArrayList<>();
        List<List<RenderedCellText>> rows = new ArrayList<>();

        // Blanks out values that repeat in noRepeat cells.
        RepeatTracker rt = new RepeatTracker();

        // Cells may arrive in any order, so the row, column and width lists are grown on demand up
        // to each cell's index.
        table.getComposedCells().forEach(cell -> {
            RenderedCellText rendered = RenderText.renderCellText(cell.display);

            // The repeat check runs before the width update, so a blanked value does not count
            // toward its column width.
            if (rendered.noRepeat != null && rt.isRepeat(rendered.noRepeat, cell.row, cell.column, rendered.text)) {
                rendered.text = "";
            }

            while (rows.size() < cell.row + 1) {
                rows.add(new ArrayList<>());
            }

            // Grid positions that no cell fills stay null and are later rendered as blank padding.
            while (rows.get(cell.row).size() < cell.column + 1) {
                rows.get(cell.row).add(null);
            }

            rows.get(cell.row).set(cell.column, rendered);

            while (columnWidths.size() < cell.column + 1) {
                columnWidths.add(null);
            }
            // A null text counts as length 0; the column keeps the largest length seen so far.
            columnWidths.set(cell.column, Math.max(columnWidths.get(cell.column) != null ? columnWidths.get(cell.column) : 0, rendered.text != null ? rendered.text.length() : 0));
        });

        // Now go over all the cells we stored, pad them to their column widths, and join them into lines of text.

        List<String> lines = new ArrayList<>();
        // Rows can differ in length, so every line is padded out to the longest row's column
        // count.
        int columnCount = rows.stream().mapToInt(List::size).reduce(0, Math::max);

        for (int row = 0 ; row < rows.size() ; row++) {
            List<RenderedCellText> cells = rows.get(row);
            List<String> lineCells = new ArrayList<>();
            for (int column = 0 ; column < columnCount ; column++) {
                // Positions past the end of a short row are treated like empty cells.
                RenderedCellText displayText = column < cells.size() ? cells.get(column) : null;

                String lineCell;
                if (displayText != null) {
                    lineCell = RenderText.pad(
                        displayText.text != null ? displayText.text : "",
                        columnWidths.get(column),
                        displayText.horizontalAlignment
                    );
                } else {
                    lineCell = RenderText.pad("", columnWidths.get(column));
                }

                lineCells.add(lineCell);
            }

            // Columns are separated by two spaces; because each cell is padded to its full width,
            // trailing spaces remain on lines.
            lines.add(String.join("  ", lineCells));
        }

        // Lines are joined with "\n", so the result has no trailing newline.
        return String.join("\n", lines);

    }
}
