package com.zallabex.display.graphs;

/**
 * Callbacks from a graph to its hosting window. The modifier values are distinct bits (1, 2, 4,
 * 8), so they can be combined, for example SHIFT | CONTROL = 3.
 */
public interface GraphWindowInterface
{

	/*
 * Modifier keys as passed to 'select_cell'
	 */
	public static final int
			SHIFT = 1,
			CONTROL = 2,
			DOUBLECLICK = 4,
			RIGHTCLICK = 8;

	/*
 * Scrollbar mode (passed to 'show_scrollbar')
	 */
	public static final int
			NO_SCROLLBAR = 0,
			RIGHT_SCROLLBAR = 1,
			BOTTOM_SCROLLBAR = 2;


	/*
 * Redisplay complete graph
	 */
	void do_invalidate ();


	/*
 * Clear all selected cells
	 */
	void clear_selection ();


	/*
 * Select multiple rows.
 *  'selection' contains row indices
	 */
	void select_rows ( int [] selection, int op );


	/*
 * Select multiple columns.
 *  'selection' contains column indices
	 */
	void select_cols ( int [] selection, int op );


	/*
 * Select single cell.
	 */
	void select_cell ( int row, int col, int modifiers );


	/*
 * Show scrollbar
	 */
	void show_scrollbar ( int kind );


	/*
 * Set scrollbar
	 */
	void set_scrollbar ( int pos, int size, int max, int max_size );


	/*
 * Show properties
	 */
	void do_properties ();
}
