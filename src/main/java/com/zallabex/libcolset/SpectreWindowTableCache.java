/*
 * Caches rows of a server-side window table in fixed-size blocks, so that reading a cell uses
 * local arrays instead of a remote call for each cell. The body-row getters check whether the row
 * lies in [windowStart, windowEnd). If it does not, loadWindow fetches the aligned block through
 * client_cs.get_windowtable_cells and replaces the whole cached block. The others row and negative
 * row numbers are answered from one separately fetched group row. Subtotal rows come from one
 * lazily created SubtotalWindow per v dim. cellObject turns each raw double and string pair into a
 * typed value based on the column's real type.
 */
package com.zallabex.libcolset;

import com.zallabex.col.ttypes;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_cs;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;

public class SpectreWindowTableCache {
	
	/**
	 * First row held in values and strings. After loadWindow with a non-negative row it is a
	 * multiple of windowSize, and it is 0 when cleared.
	 */
	private int  windowStart;
	/**
	 * Set from the number of rows actually returned, so it can be less than windowStart +
	 * windowSize.
	 */
	private int  windowEnd;			// non-inclusive

	/**
	 * Column count reported by the last body fetch. cellIndex rejects any column outside [0,
	 * numColumns).
	 */
	private int     numColumns;
	private colset_base colsetBase;
	/**
	 * Cells are stored column-major: column c of the block starts at c * (windowEnd -
	 * windowStart).
	 */
	private double values[];
	private String strings[];

	/**
	 * Index 0 is the first column after the v-dim columns. loadGroupRows fills both group arrays
	 * together.
	 */
	private double groupValues[]; //group row values
	private String groupStrings[]; //group row strings

	@SuppressWarnings("unused")
	private double totalValues[];
	@SuppressWarnings("unused")
	private String totalStrings[];

	/**
	 * Row number of the others row in body numbering, or -1 when the colset is not othered. Reads
	 * of this row go to the group row cache.
	 */
	private int      otherRow;
	/**
	 * Adds one more to the dim number sent for subtotal fetches.
	 */
	private boolean hasOthers;

	private final static int DEFAULT_WINDOW_SIZE = 1000;
	/**
	 * Caps rows times columns for whole-colset caching. For example, with 50 focussed columns a
	 * window is at most 200000 rows.
	 */
	private final static int MAX_CELLS = 10000000; //10 million cell

	/**
	 * Rows per fetched block, and also the step that block starts are aligned to.
	 */
	private int windowSize;
	/**
	 * Set only by modifyOrCreateForWholeColsetCaching and reported by cacheWholeWindow.
	 */
	private boolean wholeWindowCached;

	
	/**
	 * Public construction fetches DEFAULT_WINDOW_SIZE rows per block.
	 */
	public SpectreWindowTableCache(colset_base colsetBase) {
		this(colsetBase, DEFAULT_WINDOW_SIZE);
	}

	/**
	 * The others row is resolved once here and is not recomputed later for this cache.
	 */
	private SpectreWindowTableCache(colset_base src_colset_base, int winsize) {
		colsetBase = src_colset_base;

		if(colsetBase.is_othered()) {
			// others_row_indirected gives an indirected row, and ind_row_to_row maps it into the
			// row numbering the getters receive.
			otherRow = colsetBase.ind_row_to_row(colsetBase.others_row_indirected());
			hasOthers = true;
		}
		else { otherRow = -1; }

		windowSize = winsize;
	}
	
	// window stuff...
	private void clearWindow () {
		numColumns   = 0;
		// A null values array makes the next body read call loadWindow even when the row is inside
		// the old range.
		values   = null;
		strings  = null;
		windowStart = 0;
		windowEnd   = 0;
	}

	private void clearGroupRows () {
		groupValues   = null;
		groupStrings  = null;
	}

	private void clearTotalRows () {
		totalValues   = null;
		totalStrings  = null;
	}
	
	/**
	 * @param existingCache - if existingCache != null and its windowsize is the same as we need
	 * 						  for the whole colset then we'll keep existingCache and return it.
	 *                        else we'll just create a new one
	 * @param colsetBase
	 */
	public static SpectreWindowTableCache modifyOrCreateForWholeColsetCaching(SpectreWindowTableCache existingCache,  colset_base colsetBase) {
		// room for all focussed rows plus two, capped by the cell limit
		int whole_colset_window_size = Math.min(colsetBase.num_focussed_rows()+2, MAX_CELLS/colsetBase.num_focussed_columns());
		// Example: 300 focussed rows and 20 columns give min(302, 500000) = 302, so a single block
		// covers every row.
		SpectreWindowTableCache ret;
		// Reuse depends only on window size. A reused cache keeps its loaded blocks and its
		// original colset rather than the colsetBase passed here.
		if (existingCache != null && existingCache.windowSize == whole_colset_window_size) {
			ret = existingCache;
		} else {
			ret = new SpectreWindowTableCache(colsetBase, whole_colset_window_size);		
		}
		ret.wholeWindowCached = true;
		return ret;
	}
	
	/**
	 * Returns the raw double for a body cell, reloading the block that holds row_num when the row
	 * is outside the cached range.
	 */
	private double cell_value(int row_num, int col_num)
			throws errobj_exception {
		if(     (values == null)
				|| (row_num   <  windowStart)
				|| (row_num   >= windowEnd)
		) { loadWindow(row_num); }

		return values[cellIndex(row_num, col_num)];
	}

	public Object get_object(int row_num, int col_num)
			throws errobj_exception {
		// The others row and negative row numbers are answered from the single group row, not from
		// the block cache.
		if(row_num == otherRow || row_num < 0) return groupObject(col_num);

		// A miss or an empty cache replaces the whole block; only one body block is held at a
		// time.
		if(     (values == null)
				|| (row_num   <  windowStart)
				|| (row_num   >= windowEnd)
		) { loadWindow(row_num); }
		// The same flat index works for values and strings because both arrays come from one fetch
		// in the same layout.
		return cellObject(col_num, values[cellIndex(row_num, col_num)], strings[cellIndex(row_num, col_num)]);
	}

	/**
	 * Type checks run in order and the first match wins. Integral columns give a Long unless the
	 * value is an error or null marker, in which case later checks apply. Other numeric columns
	 * give the Double, date columns give an Integer, and anything that matches no check returns
	 * the string.
	 */
	private Object cellObject(int col_num, double value, String stringValue) {
		// The real type is looked up from the view by the non-indirected column id, so col_num
		// must be a colset column number.
		int colid = colsetBase.get_col_colid_not_indirected(col_num);
		byte real_type = (byte)colsetBase.viewp().colid_real_type(colid);
		if(ttypes.is_integral(real_type) && !ttypes.is_error_or_null(value)) {
			return Long.valueOf((long)value);
		} 
		else if(ttypes.is_numeric(real_type)) {
			return value;
		}
		else if(colsetBase.viewp().is_date_col(colid)
				&& !ttypes.is_error_or_null(value)) {
			return Integer.valueOf((int)value);
		} 
		else if(real_type == 0
				&& !Double.isNaN(value)) {
			return value;
		} 
		else if(real_type == 15) {
			// For this type the double carries the state. 1.0 and 0.0 give TRUE and FALSE, and
			// negative infinity or an empty string give null. Anything else goes through
			// Boolean.valueOf, so text other than "true" in any case gives FALSE.
			if(value == 1.0) {
				return Boolean.TRUE;
			} else if(value == 0.0) {
				return Boolean.FALSE;
			} else if(value == Double.NEGATIVE_INFINITY) {
				return null;
			} else if("".equals(stringValue)) {
				return null;
			} else {
				return Boolean.valueOf(stringValue);
			}
		}
		else return stringValue;
	}

	public String get_string(int row_num, int col_num)
			throws errobj_exception {
		// Routes the others row and negative rows to the group row, as get_object does.
		if(row_num == otherRow || row_num < 0) return groupString(col_num);

		if(     (values == null)
				|| (row_num   <  windowStart)
				|| (row_num   >= windowEnd)
		) { loadWindow(row_num); }

		return strings[cellIndex(row_num, col_num)];
	}

	private Object groupObject (int col_num) throws errobj_exception {
		// Columns before the first non-v-dim column show the localized others title instead of
		// data.
		if(col_num < colsetBase.get_num_v_dims()) return Messages.getString("group_with_others_row_title");

		//otherwise is a h dim or dense column.
		if (groupValues==null) loadGroupRows();

		// Group arrays skip the v-dim columns. For example, with 2 v dims, col_num 5 reads index
		// 3.
		int index = col_num-colsetBase.get_num_v_dims();
		return cellObject(col_num, groupValues[index], groupStrings[index]);
	}

	private String groupString (int col_num) throws errobj_exception {
		if(col_num < colsetBase.get_num_v_dims()) return Messages.getString("group_with_others_row_title");
		// Tests groupStrings, but loadGroupRows fills both arrays in the same call.
		if (groupStrings==null) loadGroupRows();
		int index = col_num-colsetBase.get_num_v_dims();
		return groupStrings[index];
	}

	/**
	 * Example: with windowStart 1000 and windowEnd 2000, row 1005 in column 2 gives 2*1000 + 5 =
	 * 2005. Only the column is range-checked; the row must already lie inside the block.
	 */
	private int cellIndex (int row_num, int col_num) {
		if(  (col_num < 0)
				|| (col_num >= numColumns)
		) { throw new ArrayIndexOutOfBoundsException(col_num); }

		return( (col_num * (windowEnd - windowStart))
				+ (row_num -  windowStart)
		);
	}

	private void loadWindow (int row_num)
			throws errobj_exception {
		// calc the corner...
		int wstart = (row_num/windowSize) * windowSize;

		// Clearing first leaves values null if the remote call throws, so the next read retries
		// the fetch instead of reusing an old range.
		clearWindow();

		// A dim number of -1 requests body cells. The reply is read as [column count, double[]
		// values, String[] strings].
		Object ret[] = client_cs.get_windowtable_cells(
				colsetBase.env, colsetBase.windowId,
				-1,  //dim_num  - this is a cellobject not a row object
				wstart,  windowSize,
				0, colsetBase.num_columns()
				);
		numColumns = ((Integer)ret[0]).intValue();
		values = (double[])ret[1];
		strings = (String[])ret[2];
		windowStart = wstart;
		// Example: 12000 values over 12 columns gives 1000 rows.
		windowEnd = wstart + (values.length/numColumns);
	}

	//A subtotal window
	private class SubtotalWindow {
		/**
		 * Half-open row range of this dim's cached subtotal block, like windowStart and windowEnd.
		 */
		private int startRow;
		private int endRow;
		private int colCount;
		private double values[];
		private String strings[];
		/**
		 * Number of leading colset columns left out of this dim's fetch. cellIndex subtracts it so
		 * callers can pass colset column numbers.
		 */
		private int columnOffset;
		
		SubtotalWindow(colset_base cbase, int dimNum){
			// Example: with 3 v dims, dim 0 skips 2 columns and dim 2 skips none.
			columnOffset = cbase.get_num_v_dims()- (dimNum+1);
		}
		
		private int cellIndex (int row, int col) {
			// Shifts the column into the fetched layout before the range check, so columns of the
			// skipped v dims throw.
			col = col - columnOffset;
			if(  (col < 0)
				|| (col >= colCount)
			) { throw new ArrayIndexOutOfBoundsException(col); }

			return( (col * (endRow - startRow))
					+ (row -  startRow));
		}
		
		private void clear(){
			colCount = 0;
			values  = null;
			strings = null;
			startRow    = 0;
			endRow      = 0;
		}
		
	}

	//we're caching one subtotal window per v-dim
	private ArrayList<SubtotalWindow> subtotalWindows;


	/**
	 * Grows the list so that every dim up to dim_num has a window. Each window is built with its
	 * own index, so its column offset matches that dim.
	 */
	private SubtotalWindow subtotalWindow(int dim_num){
		if(subtotalWindows == null) subtotalWindows = new ArrayList<SubtotalWindow>();
		while(dim_num >= subtotalWindows.size()) subtotalWindows.add(new SubtotalWindow(colsetBase, subtotalWindows.size())); 
		return subtotalWindows.get(dim_num);
	}

	/**
	 * Fetches the aligned block containing row_num only on a miss. Each dim keeps its own block,
	 * independent of the body cache.
	 */
	private SubtotalWindow loadSubtotalWindow (int dim_num, int row_num)
			throws errobj_exception {
		SubtotalWindow subtotalWindow = subtotalWindow(dim_num);
		// already cached?  if not in range then re-cache..
		if(     (subtotalWindow.values == null)
				|| (row_num   <  subtotalWindow.startRow)
				|| (row_num   >= subtotalWindow.endRow)
		) {
			// calc the corner...
			int wstart = (row_num/windowSize) * windowSize;
			// Example: dim 0 is requested as 1, or as 2 when the colset has an others row.
			int offset = 1 + (hasOthers ? 1 : 0);

			subtotalWindow.clear();
			// Example: with 6 columns, 3 v dims and dim 0, the column count requested is 6 - 2 =
			// 4.
			Object ret[] = client_cs.get_windowtable_cells(
					colsetBase.env, colsetBase.windowId,
					dim_num+offset, 
					wstart,  windowSize,
					0, colsetBase.num_columns() - ((colsetBase.get_num_v_dims() - (dim_num+1))) //dont ask for more columns than the number of v dims left
					);

			// update the cache...
			subtotalWindow.colCount = ((Integer)ret[0]).intValue();
			subtotalWindow.values = (double[])ret[1];
			subtotalWindow.strings = (String[])ret[2];
			subtotalWindow.startRow = wstart;
			// The end row comes from the returned array length, as in loadWindow.
			subtotalWindow.endRow = wstart + (subtotalWindow.values.length/subtotalWindow.colCount);
		}
		return subtotalWindow;
	}
	private void loadGroupRows()
	throws errobj_exception {
		clearGroupRows();
		// Requests one row at dim 0 with a column count equal to the non-v-dim columns. The column
		// count in ret[0] is not stored.
		Object ret[] = client_cs.get_windowtable_cells(colsetBase.env, colsetBase.windowId, 
				0, 0, 1, 0, 
				colsetBase.num_columns() - colsetBase.get_num_v_dims());
		groupValues   = (double[])ret[1];
		groupStrings  = (String[])ret[2];
	}

	@SuppressWarnings("unused")
	private void loadTotalRows()
	throws errobj_exception {
		clearTotalRows();
		// Same request as loadGroupRows, but at dim 1 when the colset is othered.
		int offset = colsetBase.is_othered() ? 1 : 0;
		Object ret[] = client_cs.get_windowtable_cells(
				colsetBase.env, colsetBase.windowId,
				offset, 0, 1, 0, 
				colsetBase.num_columns() - colsetBase.get_num_v_dims());
		totalValues   = (double[])ret[1];
		totalStrings  = (String[])ret[2];
	}
	
	public Object get_subtotal_object(int col_num, int row, int dim_num) throws errobj_exception{
		// Subtotal reads may fetch a block for dim_num; col_num is a colset column number.
		SubtotalWindow subtotalWindow = loadSubtotalWindow(dim_num, row);
		return cellObject(col_num, subtotalWindow.values[subtotalWindow.cellIndex(row, col_num)], subtotalWindow.strings[subtotalWindow.cellIndex(row, col_num)]);		
	}
	

	public double get_subtotal_double(int col_num, int row, int dim_num) throws errobj_exception{
		SubtotalWindow subtotalWindow = loadSubtotalWindow(dim_num, row);
		return subtotalWindow.values[subtotalWindow.cellIndex(row, col_num)];
	}
	
	public String get_subtotal_string(int col_num, int row, int dim_num) throws errobj_exception{
		SubtotalWindow subtotalWindow = loadSubtotalWindow(dim_num, row);
		return subtotalWindow.strings[subtotalWindow.cellIndex(row, col_num)];		
	}
	
	/**
	 * True only for caches returned by modifyOrCreateForWholeColsetCaching. It does not mean any
	 * rows are loaded yet.
	 */
	public boolean cacheWholeWindow(){
		return wholeWindowCached;
	}
	/////////////////////////////////////////////////////////////////////
	private Object totalObject (int col_num)
			throws errobj_exception {
		if(col_num < colsetBase.get_num_v_dims()) {
			return colsetBase.get_total_spot_text();
		}
		if (totalValues==null) loadTotalRows();

		int index = col_num-colsetBase.get_num_v_dims();
		return cellObject(index, totalValues[index], totalStrings[index]);
	}

	public String get_totals_string(int col_num)
			throws errobj_exception {

		// V-dim columns show the colset's total label instead of data.
		if(col_num < colsetBase.get_num_v_dims()) {
			return colsetBase.get_total_spot_text();
		}
		if (totalStrings==null) loadTotalRows();

		// Totals arrays start at the first non-v-dim column, like the group arrays.
		int index = col_num-colsetBase.get_num_v_dims();
		return totalStrings[index];
	}
	
}
