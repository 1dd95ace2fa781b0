/*
 * Turns a composed table into labelled columns, per-row cell text, a JSON object and a one-row
 * Markdown view. Dive and matrix windows differ in how column ids are labelled and classified, so
 * a private interface with one record per window kind lets the shared `columns` and `rowMarkdown`
 * logic serve both. `columns` picks and labels composed columns. `rowCells` reads cell text for
 * those columns in requested 1-based rows, and `toJson` packs both lists. `rowMarkdown` reuses
 * `columns` to split dimensions from measures, caps the measures by neighbour ranking and renders
 * a single row.
 */
package com.zallabex.analysis.ai;

import com.zallabex.analysis.config.client.AnalysisClientDiveWindow;
import com.zallabex.analysis.config.client.AnalysisClientMatrixWindow;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.analysis.config.client.AnalysisClientTabularWindow;
import com.zallabex.output.markdown.MarkdownTable;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.table.ComposedCell;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.TableRange;
import com.zallabex.springboard.render.table.RenderMarkdown;
import com.zallabex.springboard.render.table.RenderText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public final class AiTableColumns {
	public static final int DEFAULT_MAX_COLUMNS = 12;

	private AiTableColumns() {
	}

	public record Column(int composedIndex, String label) {
	}
	/**
	 * rowNum is 1-based, and cells follow the order of the column list given to rowCells, one
	 * entry per column.
	 */
	public record Row(int rowNum, List<String> cells) {
	}

	/**
	 * Hides the dive/matrix differences: label returns null to drop a column, isDimension decides
	 * which columns rowMarkdown always shows, and columnName yields the base column name (null if
	 * the id is not a column id) used for neighbour ranking.
	 */
	private interface ColumnKinds {
		String label(String id, List<String> dimValues);
		boolean isDimension(String id);
		String columnName(String id);
	}

	// composedIndex is the 0-based composed index, not the visible position.
	// columnNums holds 1-based column numbers; null keeps all columns.
	public static List<Column> columns(ComposedTable composedTable, AnalysisClientTable table, AnalysisClientDiveWindow window, Set<Integer> columnNums) {
		return columns(composedTable, new DiveColumns(table, window), columnNums);
	}

	public static List<Column> columns(ComposedTable composedTable, AnalysisClientTable table, AnalysisClientMatrixWindow window, Set<Integer> columnNums) {
		return columns(composedTable, new MatrixColumns(table, window), columnNums);
	}

	/**
	 * Output is in composed order whatever the set order. Columns with no composed line or a null
	 * label are skipped, so the result can be shorter than columnNums.
	 */
	private static List<Column> columns(ComposedTable composedTable, ColumnKinds kinds, Set<Integer> columnNums) {
		ArrayList<Column> cols = new ArrayList<>();
		for (int ci = 0; ci < composedTable.getComposedColumnCount(); ci++) {
			final int zeroBasedIndex = ci;
			// Set entries are 1-based, so {1, 3} keeps composed indices 0 and 2.
			if (columnNums != null && !columnNums.contains(zeroBasedIndex+1)) {
				continue;
			}
			ComposedLine sl = composedTable.getColumnByComposedIndex(ci);
			if (sl == null) continue;
			String label = kinds.label(sl.instructionId, sl.dimensionValues);
			if (label == null) continue;
			cols.add(new Column(ci, label));
		}
		return cols;
	}

	/**
	 * Reads one rectangle spanning every column from the first to the last requested row, then
	 * discards rows not in the set. For rows {3, 7}, startRow is 2 and the span is 5 rows (0-based
	 * 2..6), and rows 4-6 are filtered out.
	 */
	public static List<Row> rowCells(ComposedTable composedTable, SortedSet<Integer> rows, List<Column> cols) {
		if (rows.isEmpty()) return List.of();
		int startRow = rows.first() - 1;
		int topRow = rows.last() - rows.first() + 1;
		TableRange range = new TableRange(0, startRow, composedTable.getComposedColumnCount(), topRow);
		Map<Integer, Map<Integer, String>> byRow = new HashMap<>();
		for (ComposedCell cell : composedTable.getCellsInRange(range).toArray(s -> new ComposedCell[s])) {
			// Cell rows are 0-based; shifting by one matches the 1-based row set.
			int r = cell.row + 1;
			if (!rows.contains(r)) continue;
			// Keyed by cell.column, which is later looked up by Column.composedIndex.
			byRow.computeIfAbsent(r, k -> new HashMap<>()).put(cell.column, RenderText.renderCellText(cell.display).getText());
		}
		ArrayList<Row> result = new ArrayList<>();
		for (int r : rows) {
			Map<Integer, String> cellsInRow = byRow.get(r);
			// A row with no cells in the range is omitted, so the result may hold fewer rows than
			// requested.
			if (cellsInRow == null) continue;
			ArrayList<String> cells = new ArrayList<>();
			for (Column col : cols) {
				// A requested column with no cell in this row becomes an empty string, keeping
				// cells aligned with cols.
				cells.add(cellsInRow.getOrDefault(col.composedIndex(), ""));
			}
			result.add(new Row(r, cells));
		}
		return result;
	}

	/**
	 * Produces {"columns": [labels], "rows": [[rowNum, cell, ...], ...]}. Each row array is one
	 * longer than columns because the row number comes first, e.g. row 3 with cells x, y gives [3,
	 * "x", "y"].
	 */
	public static JSONObject toJson(List<Column> cols, List<Row> rows) {
		JSONArray columns = new JSONArray();
		for (Column col : cols) {
			columns.put(col.label());
		}
		JSONArray rowsJson = new JSONArray();
		for (Row row : rows) {
			JSONArray cells = new JSONArray();
			cells.put(row.rowNum());
			for (String cell : row.cells()) {
				cells.put(cell);
			}
			rowsJson.put(cells);
		}
		return new JSONObject().put("columns", columns).put("rows", rowsJson);
	}

	// Full-row read for one table row: dimension columns always shown, measures
	// capped (the selected one + nearest neighbors). Returns null when the row is
	// out of range.
	public static String rowMarkdown(ComposedTable composedTable, AnalysisClientTable table, AnalysisClientDiveWindow window,
			int row1, int columnNum1, int maxCols) {
		return rowMarkdown(composedTable, new DiveColumns(table, window), row1, columnNum1, maxCols);
	}

	public static String rowMarkdown(ComposedTable composedTable, AnalysisClientTable table, AnalysisClientMatrixWindow window,
			int row1, int columnNum1, int maxCols) {
		return rowMarkdown(composedTable, new MatrixColumns(table, window), row1, columnNum1, maxCols);
	}

	/**
	 * row1 and columnNum1 are 1-based. columnNum1 is not range-checked: if no labelled column has
	 * that index, selectedColumn stays null and ranking runs without a selected column.
	 */
	private static String rowMarkdown(ComposedTable composedTable, ColumnKinds kinds, int row1, int columnNum1, int maxCols) {
		if (row1 < 1 || row1 > composedTable.getComposedRowCount()) return null;
		int selectedComposedIndex = columnNum1 - 1;

		Column selectedColumn = null;
		ArrayList<Column> dims = new ArrayList<>();
		ArrayList<Column> measures = new ArrayList<>();
		// A selected dimension column is still recorded as selected; it is shown anyway because
		// all dimensions are shown.
		for (Column col : columns(composedTable, kinds, null)) {
			if (col.composedIndex() == selectedComposedIndex) {
				selectedColumn = col;
			}
			// Never null here, because columns() already skipped indices with no composed line.
			ComposedLine sl = composedTable.getColumnByComposedIndex(col.composedIndex());
			(kinds.isDimension(sl.instructionId) ? dims : measures).add(col);
		}

		ArrayList<Column> shownMeasures = measures;
		// Under the cap, every measure is shown and no ranking happens.
		if (measures.size() > maxCols) {
			ArrayList<Column> rest = new ArrayList<>(measures);
			shownMeasures = new ArrayList<>();
			// The selected measure goes in first so it survives the cap. A selected dimension is
			// absent from rest, so remove returns false and it takes no measure slot.
			if (selectedColumn != null && rest.remove(selectedColumn)) {
				shownMeasures.add(selectedColumn);
			}
			rest.sort(_neighborOrder(composedTable, kinds, selectedComposedIndex));
			// The selected measure stays even when maxCols is 0. Example: 10 measures, maxCols 3,
			// selected measure present gives it plus the 2 best-ranked others. Math.max keeps the
			// sublist end from going negative when maxCols is below the count already added.
			shownMeasures.addAll(rest.subList(0, Math.max(0, maxCols - shownMeasures.size())));
		}

		ArrayList<RenderMarkdown.MarkdownColumn> mdColumns = new ArrayList<>();
		for (Column col : dims) {
			mdColumns.add(new RenderMarkdown.MarkdownColumn(col.composedIndex(), col.label()));
		}
		for (Column col : shownMeasures) {
			mdColumns.add(new RenderMarkdown.MarkdownColumn(col.composedIndex(), col.label()));
		}
		// Restores composed order, so neighbour ranking decides only which columns appear, not
		// their position.
		mdColumns.sort(Comparator.comparingInt(RenderMarkdown.MarkdownColumn::composedIndex));

		ArrayList<String> lines = new ArrayList<>();
		// The renderer takes 0-based row indices.
		lines.add(RenderMarkdown.renderTableMarkdown(composedTable, List.of(row1 - 1), mdColumns));
		lines.add("");
		if (selectedColumn != null) {
			lines.add("Selected column: " + MarkdownTable.escape(selectedColumn.label()));
		}
		int hidden = measures.size() - shownMeasures.size();
		if (hidden > 0) {
			// One hidden column gives "(+1 more column not shown)", and three give "(+3 more
			// columns not shown)".
			lines.add("(+" + hidden + " more column" + (hidden == 1 ? "" : "s") + " not shown)");
		}
		// stripTrailing drops the blank separator line when no footer line follows it.
		return String.join("\n", lines).stripTrailing();
	}

	/**
	 * Ranks columns by three tiers: 0 when dimension values equal the selected column's (same
	 * slice), 1 when the base column name matches, 2 otherwise. Ties break by distance in composed
	 * index and then by the index itself, so the order is total. With selected index 5, indices 4
	 * and 6 are both at distance 1 and 4 wins. If the selected index is out of range, columns with
	 * empty dimension values get tier 0 and tier 1 never applies.
	 */
	private static Comparator<Column> _neighborOrder(ComposedTable composedTable, ColumnKinds kinds, int selectedComposedIndex) {
		ComposedLine selectedLine = selectedComposedIndex >= 0 && selectedComposedIndex < composedTable.getComposedColumnCount()
				? composedTable.getColumnByComposedIndex(selectedComposedIndex) : null;
		List<String> selectedDim = selectedLine != null ? selectedLine.dimensionValues : List.of();
		String selectedColumnName = selectedLine != null ? kinds.columnName(selectedLine.instructionId) : null;
		return Comparator
				.comparingInt((Column col) -> {
					ComposedLine line = composedTable.getColumnByComposedIndex(col.composedIndex());
					if (line.dimensionValues.equals(selectedDim)) return 0;
					if (selectedColumnName != null && selectedColumnName.equals(kinds.columnName(line.instructionId))) return 1;
					return 2;
				})
				.thenComparingInt(col -> Math.abs(col.composedIndex() - selectedComposedIndex))
				.thenComparingInt(Column::composedIndex);
	}

	/**
	 * Ids prefixed "count:" are classified as measures, so they are subject to the cap.
	 */
	private record DiveColumns(AnalysisClientTable table, AnalysisClientDiveWindow window) implements ColumnKinds {
		@Override
		public String label(String id, List<String> dims) {
			return AiTableColumns.label(id, dims, table, window);
		}

		@Override
		public boolean isDimension(String id) {
			return window.parseDimensionId(id) != null && !id.startsWith("count:");
		}

		@Override
		public String columnName(String id) {
			AnalysisClientTabularWindow.ParsedColumnId parsed = window.parseColumnId(id);
			return parsed != null ? parsed.columnName() : null;
		}
	}

	/**
	 * The "measures" column counts as a dimension, so rowMarkdown always shows it.
	 */
	private record MatrixColumns(AnalysisClientTable table, AnalysisClientMatrixWindow window) implements ColumnKinds {
		@Override
		public String label(String id, List<String> dims) {
			return AiTableColumns.matrixLabel(id, dims, table, window);
		}

		@Override
		public boolean isDimension(String id) {
			return id.equals("measures") || window.parseDimensionId(id) != null;
		}

		@Override
		public String columnName(String id) {
			AnalysisClientTabularWindow.ParsedColumnId parsed = window.parseColumnId(id);
			return parsed != null ? parsed.columnName() : null;
		}
	}

	/**
	 * Returns null for "count-expand" or an unparsable id, which removes that column from every
	 * output. Column ids are tried before dimension ids, and the instanceof checks run in this
	 * order with the first match winning. Dimension values are appended, so dims ["East", "Q1"] on
	 * plain column Sales yields "Sales [East, Q1]".
	 */
	static String label(String id, List<String> dims, AnalysisClientTable table, AnalysisClientDiveWindow window) {
		if (id.equals("count-expand")) return null;
		AnalysisClientTabularWindow.ParsedColumnId column = window.parseColumnId(id);
		if (column != null) {
			String prefix = dims.isEmpty() ? "" : " [" + String.join(", ", dims) + "]";
			if (column instanceof AnalysisClientTabularWindow.ParsedColumnExpandId pe) {
				// Form: "Column (Expanded ▸ expand label)" followed by any dimension values.
				return _columnLabel(table, pe.columnName()) + " (" + _columnLabel(table, pe.expandedName()) + " ▸ "
					+ table.getDiveColumnExpandLabel(new Name(pe.expandName())) + ")" + prefix;
			}
			if (column instanceof AnalysisClientDiveWindow.ParsedCrossGroupColumnId pg) {
				return _groupedLabel(table, pg.columnName(), pg.groupName()) + prefix;
			}
			if (column instanceof AnalysisClientDiveWindow.ParsedCrossGroupTotalColumnId pgt) {
				return _groupedLabel(table, pgt.columnName(), pgt.groupName())
					+ _totalSuffix(table, window, pgt.selectedIndex(), dims);
			}
			if (column instanceof AnalysisClientDiveWindow.ParsedCrossTotalColumnId ptk) {
				return _columnLabel(table, ptk.columnName())
					+ _totalSuffix(table, window, ptk.selectedIndex(), dims);
			}
			if (column instanceof AnalysisClientDiveWindow.ParsedGroupColumnId pg) {
				return _groupedLabel(table, pg.columnName(), pg.groupName()) + prefix;
			}
			return _columnLabel(table, column.columnName()) + prefix;
		}
		String dimName = window.parseDimensionId(id);
		if (dimName != null) {
			String dimLabel = table.getDimensionLabel(new Name(dimName));
			// The same dimension name with a "count:" id is labelled with a trailing " count".
			if (id.startsWith("count:")) return dimLabel + " count";
			return dimLabel;
		}
		return null;
	}

	/**
	 * Mirrors label with three differences: "measures" maps to "Measure", expand labels put the
	 * expanded name first, and cross-group-total is tested before cross-group. Matrix dimension
	 * ids get no count variant.
	 */
	static String matrixLabel(String id, List<String> dims, AnalysisClientTable table, AnalysisClientMatrixWindow window) {
		if (id.equals("measures")) {
			return "Measure";
		}
		AnalysisClientTabularWindow.ParsedColumnId column = window.parseColumnId(id);
		if (column != null) {
			String prefix = dims.isEmpty() ? "" : " [" + String.join(", ", dims) + "]";
			if (column instanceof AnalysisClientTabularWindow.ParsedColumnExpandId pe) {
				return _matrixColumnLabel(table, pe.expandedName()) + " (" + _matrixColumnLabel(table, pe.columnName()) + " ▸ "
					+ table.getMatrixColumnExpandLabel(new Name(pe.expandName())) + ")" + prefix;
			}
			if (column instanceof AnalysisClientMatrixWindow.ParsedCrossGroupTotalColumnId pgt) {
				return _matrixGroupedLabel(table, pgt.columnName(), pgt.groupName())
					+ _matrixTotalSuffix(window, pgt.selectedIndex(), dims, table);
			}
			if (column instanceof AnalysisClientMatrixWindow.ParsedCrossGroupColumnId pg) {
				return _matrixGroupedLabel(table, pg.columnName(), pg.groupName()) + prefix;
			}
			if (column instanceof AnalysisClientMatrixWindow.ParsedCrossTotalColumnId ptk) {
				return _matrixColumnLabel(table, ptk.columnName())
					+ _matrixTotalSuffix(window, ptk.selectedIndex(), dims, table);
			}
			if (column instanceof AnalysisClientMatrixWindow.ParsedGroupColumnId pg) {
				return _matrixGroupedLabel(table, pg.columnName(), pg.groupName()) + prefix;
			}
			return _matrixColumnLabel(table, column.columnName()) + prefix;
		}
		String dimName = window.parseDimensionId(id);
		return dimName != null ? table.getDimensionLabel(new Name(dimName)) : null;
	}

	/**
	 * Joins the row's dimension values with the labels of the cross's selected dimensions. For
	 * dims ["East"] and cross dimensions labelled Region and Product, the result is " [East,
	 * Region, Product total]". With no dims it is " [Region, Product total]".
	 */
	private static String _matrixTotalSuffix(AnalysisClientMatrixWindow window, int selectedIndex, List<String> dims, AnalysisClientTable table) {
		String cross = window.getCrossAt(selectedIndex).getSelectedDimensions().stream()
			.map(table::getDimensionLabel).collect(Collectors.joining(", "));
		return " [" + (dims.isEmpty() ? "" : String.join(", ", dims) + ", ") + cross + " total]";
	}

	private static String _matrixColumnLabel(AnalysisClientTable table, String columnName) {
		return table.getMatrixColumnLabel(new Name(columnName));
	}

	private static String _matrixGroupedLabel(AnalysisClientTable table, String columnName, String groupName) {
		return _matrixColumnLabel(table, columnName) + " (" + _matrixColumnLabel(table, groupName) + ")";
	}

	/**
	 * Same format as the matrix variant, resolved through the dive window's cross at
	 * selectedIndex.
	 */
	private static String _totalSuffix(AnalysisClientTable table, AnalysisClientDiveWindow window, int selectedIndex, List<String> dims) {
		String cross = window.getCrossAt(selectedIndex).getSelectedDimensions().stream()
			.map(table::getDimensionLabel).collect(Collectors.joining(", "));
		return " [" + (dims.isEmpty() ? "" : String.join(", ", dims) + ", ") + cross + " total]";
	}

	private static String _columnLabel(AnalysisClientTable table, String columnName) {
		return table.getDiveColumnLabel(new Name(columnName));
	}

	private static String _groupedLabel(AnalysisClientTable table, String columnName, String groupName) {
		// Gives "Column (Group)", with both names looked up as dive column labels.
		return _columnLabel(table, columnName) + " (" + _columnLabel(table, groupName) + ")";
	}
}
