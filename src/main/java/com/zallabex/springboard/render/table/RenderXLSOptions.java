package com.zallabex.springboard.render.table;

/**
 * Options for rendering a table to XLS.
 */
public class RenderXLSOptions
{
	// --- Do we convert all repeating cells to format of ";;;"? ---
	public boolean applyNoRepeat = false;

	// --- Skip per-cell styling, links, row heights and column width tracking, caching only formats. Meant for large tables. ---
	public boolean optimizeForLargeTables = false;
	
	// --- When set, column widths are not measured from the cell contents. ---
	public boolean estimateColumnWidths = false;
}
