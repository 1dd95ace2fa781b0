/*
 * Runs a text search over a composed table. The search text is tokenized once, then each cell, or
 * each row's cells taken together, is tested against the tokens to produce row and column results.
 */
package com.zallabex.springboard.tools.table;

import com.zallabex.springboard.compose.table.ComposedCell;
import com.zallabex.springboard.compose.table.ComposedTable;

import java.util.ArrayList;
import java.util.List;

public class TableFind {
	/**
	 * Returns one result per matching cell, in the order the table streams its cells.
	 */
	public static List<TableFindResult> findCells(
			ComposedTable composedTable,
			String findText,
			TableFindOptions findOptions)
	{
		TableFindTokensSet tokensSet = TableFindTokensSet.tokenize(findText);
		
		return composedTable.getComposedCells()
				.filter((ComposedCell cell) -> {
					return tokensSet.matchesCell(composedTable, cell, findOptions);
				})
				.map((ComposedCell cell) -> new TableFindResult(cell.row, cell.column))
				.toList();
	}
	
	/**
	 * Groups consecutive cells that share a row number, so a row's cells must arrive together;
	 * each matching row is reported with column -1.
	 */
	public static List<TableFindResult> findRows(
			ComposedTable composedTable,
			String findText,
			TableFindOptions findOptions)
	{
		TableFindTokensSet tokensSet = TableFindTokensSet.tokenize(findText);
		
		List<TableFindResult> results = new ArrayList<TableFindResult>();
		
		List<ComposedCell> cells = composedTable.getComposedCells().toList();
		if (cells.isEmpty()) {
			return results;
		}
		List<ComposedCell> rowCells = new ArrayList<ComposedCell>();
		int row = cells.get(0).row;
		for (ComposedCell cell: cells) {
			if (cell.row != row) {
				if (tokensSet.matchesRow(composedTable, rowCells, findOptions)) {
					results.add(new TableFindResult(row, -1));
				}
				
				rowCells.clear();
				row = cell.row;
			}
			
			rowCells.add(cell);
		}
		
		// The last row is never followed by a row change inside the loop, so it is checked here.
		if (tokensSet.matchesRow(composedTable, rowCells, findOptions)) {
			results.add(new TableFindResult(row, -1));
		}
		
		return results;
	}
}
