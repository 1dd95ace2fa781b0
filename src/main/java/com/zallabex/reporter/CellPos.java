/*
 * Holds a cell's row, column, span and flag; the constructor takes them as (row, col, span, flag),
 * not in field order.
 */
package com.zallabex.reporter;

class CellPos {
	static final CellPos PLAIN = new CellPos(0,0,0,0);
	static final CellPos FLAGGED = new CellPos(0,0,0,1);
	static final CellPos ROW_HEADER = new CellPos(0,1,0,0);
	
	int column;
	int row;
	int flag;
	int span;

	public CellPos(int row, int col, int span, int flag) {
		this.column = col;
		this.row = row;
		this.flag = flag;
		this.span = span;
	}
}
