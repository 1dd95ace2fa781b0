/*
 * Turns a composed table into Markdown text. Cell displays are rendered to text for the requested
 * rows, the first composed row serves as the header when the table has header rows, and each
 * column's alignment follows the horizontal alignments of its cells.
 */
package com.zallabex.springboard.render.table;

import com.zallabex.output.markdown.MarkdownTable;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.TableRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public final class RenderMarkdown {

    public static String renderTableMarkdown(ComposedTable table) {
        int colCount = table.getComposedColumnCount();
        // A table without columns gives an empty string rather than a header-only table.
        if (colCount == 0) return "";

        boolean withEnable = !table.headerRows.isEmpty();

        // Only composed row 0 becomes the header and data starts at row 1; without header rows,
        // labels are empty and every row is data.
        Map<Integer, RenderText.RenderedCellText> headerRow = withEnable ? 
            renderCells(table, List.of(0)).getOrDefault(0, Map.of()) :
            Map.of();

        List<MarkdownColumn> columns = new ArrayList<>();
        for (int i = 0; i < colCount; i++) {
            columns.add(new MarkdownColumn(
                    i,
                    text(headerRow.get(i))));
        }
        return renderTableMarkdown(table, IntStream.range(withEnable ? 1 : 0, table.getComposedRowCount()).boxed().toList(), columns);
    }

    /**
     * Rows and columns are used in the given order; cells missing from the rendered map print as
     * empty text.
     */
    public static String renderTableMarkdown(ComposedTable table, List<Integer> rows, List<MarkdownColumn> columns) {
        Map<Integer, Map<Integer, RenderText.RenderedCellText>> renderedRows = renderCells(table, rows);
        List<String> labels = new ArrayList<>();
        List<MarkdownTable.Alignment> alignments = new ArrayList<>();
        for (MarkdownColumn column : columns) {
            labels.add(column.label());
            alignments.add(alignment(renderedRows, rows, column.composedIndex()));
        }

        MarkdownTable output = new MarkdownTable(labels, alignments);
        for (Integer row : rows) {
            Map<Integer, RenderText.RenderedCellText> renderedRow = renderedRows.getOrDefault(row, Map.of());
            List<String> data = new ArrayList<>();
            for (MarkdownColumn column : columns) {
                data.add(text(renderedRow.get(column.composedIndex())));
            }
            output.addRow(data);
        }
        return output.toString();
    }

    private static Map<Integer, Map<Integer, RenderText.RenderedCellText>> renderCells(ComposedTable table, List<Integer> rows) {
        Map<Integer, Map<Integer, RenderText.RenderedCellText>> output = new HashMap<>();
        // Returns early on empty input because min() and max() would have no value.
        if (rows.isEmpty()) return output;

        // One rectangle over all columns, from the smallest to the largest requested row, is
        // rendered: rows [2, 7] render rows 2 through 7 (height 6), and the rows not requested are
        // never read.
        int minRow = rows.stream().mapToInt(row -> row).min().getAsInt();
        int maxRow = rows.stream().mapToInt(row -> row).max().getAsInt();
        table.getCellsInRange(
            new TableRange(0, minRow, table.getComposedColumnCount(), maxRow - minRow + 1))
            .forEach(cell -> output.computeIfAbsent(cell.row, ignore -> new HashMap<>())
                    .put(cell.column, RenderText.renderCellText(cell.display)));

        return output;
    }

    private static String text(RenderText.RenderedCellText cell) {
        // Null cells and null texts print as empty; other text is stripped of surrounding
        // whitespace.
        return cell == null || cell.text == null ? "" : cell.text.strip();
    }

    /**
     * Counts only cells that have an alignment, with anything besides right and center counted as
     * left. Right wins ties, center beats left on ties, and a left majority or no data gives NONE:
     * 2 right, 2 center and 1 left yield RIGHT.
     */
    private static MarkdownTable.Alignment alignment(Map<Integer, Map<Integer, RenderText.RenderedCellText>> renderedRows, List<Integer> rows, int column) {
        int right = 0;
        int center = 0;
        int left = 0;
        for (Integer row : rows) {
            RenderText.RenderedCellText cell = renderedRows.getOrDefault(row, Map.of()).get(column);
            if (cell == null || cell.horizontalAlignment == null) continue;
            if (cell.horizontalAlignment.equals("right")) {
                right++;
            } else if (cell.horizontalAlignment.equals("center")) {
                center++;
            } else {
                left++;
            }
        }
        if (right > 0 && right >= center && right >= left) return MarkdownTable.Alignment.RIGHT;
        if (center > 0 && center >= left) return MarkdownTable.Alignment.CENTER;
        return MarkdownTable.Alignment.NONE;

    }

    /**
     * composedIndex selects the composed table column; label is its header text.
     */
    public record MarkdownColumn(int composedIndex, String label) {}
}
