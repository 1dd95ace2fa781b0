/*
 * A laid-out table, split into header, body and footer rows and into left and middle columns, with
 * the cells of each region in separate lists. Each region has a first-index offset, which maps
 * absolute line indexes onto positions in its list. Lookups walk either the concatenated order
 * (composed index) or the offsets (absolute index). Serialization supports only tables with no
 * left columns: on read-back every column and cell goes to the middle region, and rows are split
 * using the stored header and footer counts.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedTable
{
	/**
	 * The first* fields are absolute indexes of each region's first line. findCellByComposedLines
	 * uses firstBodyRow, firstFooterRow and firstMiddleColumn as region boundaries.
	 */
	public int firstHeaderRow = 0;
	public List<ComposedLine> headerRows = new ArrayList<>();

	public int firstBodyRow = 0;
	public List<ComposedLine> bodyRows = new ArrayList<>();

	public int firstFooterRow = 0;
	public List<ComposedLine> footerRows = new ArrayList<>();

	public int firstLeftColumn = 0;
	public List<ComposedLine> leftColumns = new ArrayList<>();

	public int firstMiddleColumn = 0;
	public List<ComposedLine> middleColumns = new ArrayList<>();

	public List<ComposedCell> headerLeftCells = new ArrayList<>();
	public List<ComposedCell> headerMiddleCells = new ArrayList<>();

	public List<ComposedCell> bodyLeftCells = new ArrayList<>();
	public List<ComposedCell> bodyMiddleCells = new ArrayList<>();

	public List<ComposedCell> footerLeftCells = new ArrayList<>();
	public List<ComposedCell> footerMiddleCells = new ArrayList<>();

	/**
	 * Lists of cells, one list per column.
	 */
	public List<List<ComposedCell>> leftColumnWidthCells = new ArrayList<>();
	public List<List<ComposedCell>> middleColumnWidthCells = new ArrayList<>();

	/**
	 * Lists of cells, one list per row in each row region.
	 */
	public List<List<ComposedCell>> headerRowHeightCells = new ArrayList<>();
	public List<List<ComposedCell>> bodyRowHeightCells = new ArrayList<>();
	public List<List<ComposedCell>> footerRowHeightCells = new ArrayList<>();

	/**
	 * Set only by fromFullyComposedTableJson, and empty for tables built in code.
	 */
	public Optional<TableSize> size = Optional.empty();

	public int getComposedRowCount()
	{
		return this.headerRows.size() + this.bodyRows.size() + this.footerRows.size();
	}

	public int getComposedColumnCount()
	{
		return this.leftColumns.size() + this.middleColumns.size();
	}

	/**
	 * Order is header-left, header-middle, body-left, body-middle, footer-left, footer-middle.
	 * Serialization writes cells in this order.
	 */
	public Stream<ComposedCell> getComposedCells()
	{
		return Stream.concat(
			Stream.concat(
				Stream.concat(
					Stream.concat(
						Stream.concat(headerLeftCells.stream(), headerMiddleCells.stream()),
						bodyLeftCells.stream()
					),
					bodyMiddleCells.stream()
				),
				footerLeftCells.stream()
			),
			footerMiddleCells.stream()
		);
	}

	public Stream<ComposedLine> getComposedRows()
	{
		return Stream.concat(Stream.concat(headerRows.stream(), bodyRows.stream()), footerRows.stream());
	}

	public Stream<ComposedLine> getComposedColumns()
	{
		return Stream.concat(leftColumns.stream(), middleColumns.stream());
	}

	/**
	 * Passes each column with its absolute index, which is its position plus the region's first
	 * offset, left columns before middle ones.
	 */
	public void forEachColumn(BiConsumer<ComposedLine, Integer> c)
	{
		IntStream.range(0, leftColumns.size()).forEach(i -> c.accept(leftColumns.get(i), i + firstLeftColumn));
		IntStream.range(0, middleColumns.size()).forEach(i -> c.accept(middleColumns.get(i), i + firstMiddleColumn));
	}

	/**
	 * The composed index counts through the concatenated header, body and footer lists and ignores
	 * the first* offsets. With 2 header and 5 body rows, i = 4 gives bodyRows[2]. An index past
	 * the end throws from List.get.
	 */
	public ComposedLine getRowByComposedIndex(int i)
	{
		if (i < headerRows.size())
			return headerRows.get(i);
		i -= headerRows.size();
		if (i < bodyRows.size())
			return bodyRows.get(i);
		i -= bodyRows.size();
		return footerRows.get(i);
	}

	/**
	 * Like getRowByComposedIndex: left columns come first, and any larger index is taken from
	 * middleColumns.
	 */
	public ComposedLine getColumnByComposedIndex(int i)
	{
		if (i < leftColumns.size())
			return leftColumns.get(i);
		i -= leftColumns.size();
		return middleColumns.get(i);
	}

	private static ComposedCell _findCellByIndexes(
			List<ComposedCell> cells, int row, int column
	)
	{
		// Linear search that matches only a cell's top-left position, so a position covered by
		// another cell's span is not found.
		for (var cell : cells) {
			if (cell.row == row && cell.column == column)
				return cell;
		}
		return null;
	}

	/**
	 * Picks the region list by comparing each line's lineIndex with the boundaries, then searches
	 * it. Returns null when no cell starts at that row and column.
	 */
	public ComposedCell findCellByComposedLines(ComposedLine row, ComposedLine column)
	{
		if (row.lineIndex < firstBodyRow) {
			if (column.lineIndex < firstMiddleColumn)
				return _findCellByIndexes(headerLeftCells, row.lineIndex, column.lineIndex);
			else
				return _findCellByIndexes(headerMiddleCells, row.lineIndex, column.lineIndex);
		} else if (row.lineIndex < firstFooterRow) {
			if (column.lineIndex < firstMiddleColumn)
				return _findCellByIndexes(bodyLeftCells, row.lineIndex, column.lineIndex);
			else
				return _findCellByIndexes(bodyMiddleCells, row.lineIndex, column.lineIndex);
		} else {
			if (column.lineIndex < firstMiddleColumn)
				return _findCellByIndexes(footerLeftCells, row.lineIndex, column.lineIndex);
			else
				return _findCellByIndexes(footerMiddleCells, row.lineIndex, column.lineIndex);
		}
	}

	/**
	 * Absolute-index lookup using the offsets. It returns null instead of throwing when the index
	 * lies in no region.
	 */
	public ComposedLine getRowByIndex(int i)
	{
		if (i >= firstHeaderRow && i < firstHeaderRow + headerRows.size())
			return headerRows.get(i - firstHeaderRow);
		if (i >= firstBodyRow && i < firstBodyRow + bodyRows.size())
			return bodyRows.get(i - firstBodyRow);
		if (i >= firstFooterRow && i < firstFooterRow + footerRows.size())
			return footerRows.get(i - firstFooterRow);
		return null;
	}

	public ComposedLine getColumnByIndex(int i)
	{
		if (i >= firstLeftColumn && i < firstLeftColumn + leftColumns.size())
			return leftColumns.get(i - firstLeftColumn);
		if (i >= firstMiddleColumn && i < firstMiddleColumn + middleColumns.size())
			return middleColumns.get(i - firstMiddleColumn);
		return null;
	}

	/**
	 * Unlike ComposableTable's filter, this one keeps any cell whose span overlaps the range. A
	 * cell at column 1 with columnSpan 3 covers columns 1 to 3, so it is kept for a range starting
	 * at column 3 because 1 + 3 > 3.
	 */
	public Stream<ComposedCell> getCellsInRange(TableRange tableRange)
	{
		return getComposedCells().filter(cell ->
				// The cell overlaps the range on the X axis:
				cell.column + cell.columnSpan > tableRange.firstColumn
				// The cell overlaps the range on the Y axis:
				&& cell.row + cell.rowSpan > tableRange.firstRow
				&& cell.row < tableRange.firstRow + tableRange.rowCount
				// The cell overlaps the range on the X axis:
				&& cell.column < tableRange.firstColumn + tableRange.columnCount
		);
	}

	public JSONObject toFullyComposedTableJson()
	{
		// Only tables with no left columns serialize, and this throws BugError otherwise.
		if (!this.leftColumns.isEmpty())
			throw new BugError("cannot serialize a partially composed table");
		var result = new JSONObject();
		// The header and footer counts are what let fromFullyComposedTableJson split the flat rows
		// list back into regions.
		result.put("headerRowCount", this.headerRows.size());
		result.put("footerRowCount", this.footerRows.size());
		result.put("rows", getComposedRows().map(ComposedLine::toJson).toList());
		result.put("columns", getComposedColumns().map(ComposedLine::toJson).toList());
		result.put("cells", getComposedCells().map(ComposedCell::toJson).toList());
		// Width-cell lists are written left then middle, matching the column order written above.
		result.put("columnWidthCells", Stream.concat(leftColumnWidthCells.stream(), middleColumnWidthCells.stream()).map(l -> l.stream().map(ComposedCell::toJson).toList()).toList());
		result.put("rowHeightCells", Stream.concat(headerRowHeightCells.stream(), Stream.concat(bodyRowHeightCells.stream(), footerRowHeightCells.stream())).map(l -> l.stream().map(ComposedCell::toJson).toList()).toList());
		return result;
	}

	/**
	 * Rebuilds a table written by toFullyComposedTableJson. Each line gets its array position as
	 * its index, every column and cell goes into the middle region, and firstHeaderRow and
	 * firstMiddleColumn stay 0.
	 */
	public static ComposedTable fromFullyComposedTableJson(JSONObject jsonObject)
	{
		var result = new ComposedTable();

		// Rows:
		List<ComposedLine> lines = new ArrayList<>();
		var rowsArray = jsonObject.getJSONArray("rows");
		for (int i = 0; i < rowsArray.length(); ++i) {
			var line = ComposedLine.fromJson(rowsArray.getJSONObject(i), i);
			lines.add(line);
		}

		// Columns:
		List<ComposedLine> columns = new ArrayList<>();
		var columnsArray = jsonObject.getJSONArray("columns");
		for (int i = 0; i < columnsArray.length(); ++i) {
			var column = ComposedLine.fromJson(columnsArray.getJSONObject(i), i);
			columns.add(column);
		}

		// With 10 rows, headerRowCount 2 and footerRowCount 1, firstBodyRow is 2 and
		// firstFooterRow is 9: header rows 0 to 1, body rows 2 to 8, footer row 9.
		result.firstBodyRow = jsonObject.getInt("headerRowCount");
		result.firstFooterRow = lines.size() - jsonObject.getInt("footerRowCount");
		// subList returns views, so the three row lists share one backing list.
		result.headerRows = lines.subList(0, result.firstBodyRow);
		result.bodyRows = lines.subList(result.firstBodyRow, result.firstFooterRow);
		result.footerRows = lines.subList(result.firstFooterRow, lines.size());

		result.middleColumns = columns;

		// Cells:
		var cellsArray = jsonObject.getJSONArray("cells");
		for (int i = 0; i < cellsArray.length(); ++i) {
			var cell = ComposedCell.fromJson(cellsArray.getJSONObject(i));
			// Each cell goes to a row region by its top-left row alone, measured against the same
			// boundaries.
			if (cell.row < result.firstBodyRow)
				result.headerMiddleCells.add(cell);
			else if (cell.row < result.firstFooterRow)
				result.bodyMiddleCells.add(cell);
			else
				result.footerMiddleCells.add(cell);
		}

		// Column width cells:
		result.leftColumnWidthCells = List.of();
		result.middleColumnWidthCells = _fromJsonArrayArray(
				jsonObject.getJSONArray("columnWidthCells"),
				ja -> _fromJsonArray(ja, ComposedCell::fromJson)
		);

		// Row height cells:
		var mixedRowHeightCells = _fromJsonArrayArray(
				jsonObject.getJSONArray("rowHeightCells"),
				ja -> _fromJsonArray(ja, ComposedCell::fromJson)
		);
		// When the array is empty, the three row-height fields keep their empty defaults.
		// Otherwise the array is expected to hold one list per row, split at the same boundaries
		// as the rows.
		if (!mixedRowHeightCells.isEmpty()) {
			result.headerRowHeightCells = mixedRowHeightCells.subList(0, result.firstBodyRow);
			result.bodyRowHeightCells = mixedRowHeightCells.subList(result.firstBodyRow, result.firstFooterRow);
			result.footerRowHeightCells = mixedRowHeightCells.subList(result.firstFooterRow, mixedRowHeightCells.size());
		}

		// Size:
		result.size = Optional.of(new TableSize(columns.size(), lines.size(), result.headerRows.size(), result.footerRows.size()));

		return result;
	}

	/**
	 * Converts each JSON object in the array and keeps the array order.
	 */
	private static <T> List<T> _fromJsonArray(JSONArray jsonArray, Function<JSONObject, T> converter)
	{
		var result = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); ++i)
			result.add(converter.apply(jsonArray.getJSONObject(i)));
		return result;
	}

	/**
	 * The same for an array of arrays. Here it is paired with _fromJsonArray to read lists of cell
	 * lists.
	 */
	private static <T> List<T> _fromJsonArrayArray(JSONArray jsonArray, Function<JSONArray, T> converter)
	{
		var result = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); ++i)
			result.add(converter.apply(jsonArray.getJSONArray(i)));
		return result;
	}
}
