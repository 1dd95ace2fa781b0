/*
 * Adapts a table so callers can measure its size and ask for a rectangular part of it. The adapter
 * that of builds reads from one composed table and returns the selected cells as a new table file
 * with no errors.
 */
package com.zallabex.springboard.compose.table;

import java.util.List;

public interface ComposableTable
{
	TableSize measureTable();
	ComposedTableFile composeTable(TableRange tableRange);
	default void setUnstyled(boolean unstyled) { }

	static ComposableTable of(ComposedTable fullTable)
	{
		return new ComposableTable()
		{
			@Override
			public TableSize measureTable()
			{
				// Reports the composed column and row counts, plus the header and footer row
				// counts.
				return new TableSize(
						fullTable.getComposedColumnCount(), fullTable.getComposedRowCount(),
						fullTable.headerRows.size(), fullTable.footerRows.size()
				);
			}

			@Override
			public ComposedTableFile composeTable(TableRange tableRange)
			{
				// A cell is kept only if its top-left position falls inside the range, and spans
				// are ignored. A negative count leaves that axis open-ended, so firstRow 2 with
				// rowCount -1 keeps every row from 2 on, while rowCount 3 keeps rows 2 to 4.
				var cells = fullTable
						.getComposedCells()
						.filter(cell ->
								cell.row >= tableRange.firstRow
								&& (tableRange.rowCount < 0 || cell.row < tableRange.firstRow + tableRange.rowCount)
								&& cell.column >= tableRange.firstColumn
								&& (tableRange.columnCount < 0 || cell.column < tableRange.firstColumn + tableRange.columnCount)
						)
						.toList();
				// The result fills only bodyMiddleCells, and its row and column line lists stay
				// empty.
				var processedTable = new ComposedTable();
				processedTable.bodyMiddleCells = cells;
				return new ComposedTableFile(processedTable, List.of());
			}
		};
	}
}
