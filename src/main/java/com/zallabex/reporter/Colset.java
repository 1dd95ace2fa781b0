/*
 * Wraps a library colset handle, the table view of a report's model data, and exposes row, column
 * and sort queries on it. Display positions are mapped to underlying columns and rows through
 * ind_col_to_col and ind_row_to_row before cell and name lookups. Sort state can be captured with
 * getSortInfo and replayed onto a newly opened handle with applySortInfo, which is how the
 * document keeps ordering across rebuilds. Most queries return empty defaults when no handle is
 * open, but cell_string, sort_column and dim_value need one.
 */
package com.zallabex.reporter;

import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class Colset {
	public colset dwp;	
	public dienv envp;
	
	public Colset(dienv envp) { 
		dwp = null; 
		this.envp = envp;
	}
	
	public void close() {
		if (dwp == null) return;
		dwp.close();
		dwp = null;
	}
	
	/**
	 * Opens the handle from the model, the filter set's underlying set when one is given (null
	 * otherwise) and the column parameters.
	 */
	public Colset(dienv envp, MDLWRAP model, CFilterset filterset, CColsetpar cspar) throws errobj_exception {
		dwp = COLSETPAR.csrep_open_colset(envp, model,
			   (filterset != null) ? filterset.GetFilterset() : null, cspar.GetParp());	
		this.envp = envp;
	}
	
	public void CsOpen(cs_param param) throws errobj_exception {
		dwp = colset_base.open(envp, param);
	}
	
	/**
	 * A view counts as blank when no handle is open or the handle reports a blank window.
	 */
	public boolean IsBlank() {
		if (dwp == null) return true;
		if (dwp.blank_window() != 0) return true;
		return false;
	}
	
	public int NumVDims() {
		if (dwp == null)	return 0;
		return dwp.get_num_v_dims();
	}

	public int num_rows() {
		if (dwp != null)
			return (dwp.num_focussed_rows());
		else
			return 0;
	}
	
	public int num_cols() {
		if (dwp != null)
			return (dwp.num_focussed_columns());
		else
			return 0;
	}
	
	public String col_name(int col) throws errobj_exception {
		if (dwp != null) {
			int col_num = dwp.ind_col_to_col(col);
			return (dwp.col_name(envp, col_num, 0));
		}
		return ("");
	}
	
	public String col_total(int col) { return "XXX";}

	/**
	 * Any data type other than 8 counts as numeric.
	 */
	public boolean is_numeric(int col) {
		if (dwp != null)
			return (dwp.column_dtype_not_indirected(dwp.ind_col_to_col(col)) != 8);
		else
			return (false);
	}
	
	public String cell_string(int col, int row) throws errobj_exception {
		col = dwp.ind_col_to_col(col);
		row = dwp.ind_row_to_row(row);
		return dwp.column_string(envp, col, row, null);
	}
	
	/**
	 * Picks a default direction of 1 for dimension columns and -1 for others. When this column is
	 * already the only sort column, its current direction is flipped instead, so a column sorted
	 * with 1 is re-sorted with -1. Throws for an index outside 0 to num_cols-1, and returns the
	 * direction used.
	 */
	public int sort_column(int num) throws errobj_exception {
		if (num < 0 || num >= num_cols()) throw new errobj_exception(errdefns.DIERR_BAD_ARG);

		wcdef col = dwp.get_col_wcdef_indirected(num);
		int direction = is_dim_col(num) ? 1 : -1;
		
		// sorting again on the only sort column reverses its direction
		if (dwp.get_num_sort_cols() == 1) {
			if (col.cmp(dwp.get_sort_col(0)) == 0) {
				int olddir = dwp.get_sort_dir(0);
				direction = (olddir == 1) ? -1 : 1;
			}
		}	
		dwp.sort(1, new wcdef[] {col}, new int[] {direction});
		return direction;
	}
	
	public void sort_column(int column, int direction) throws errobj_exception {
		wcdef col = dwp.get_col_wcdef_indirected(column);
		dwp.sort(1, new wcdef[] {col}, new int[] {direction});		
	}


	/**
	 * Dimension columns are the leading get_num_v_dims columns: with 2 dimensions and 5 columns,
	 * column 1 is one and column 3 is not.
	 */
	public boolean is_dim_col(int col) {
		int numcols = num_cols();
		if (col >= numcols) return false;
		int numdims = dwp.get_num_v_dims();
		if (col < numdims) return true;
		return false;
	}

	/**
	 * For a view of type 7 the dimension index is used as the column directly. Otherwise the
	 * column is found through the key column id of the view dimension.
	 */
	public String dim_value(int dim, int row) throws errobj_exception  {
		int col;
		if (dwp.get_type() == 7)
			col = dim;
		else
			col = dwp.find_col(dwp.viewp().find_key_colid(dwp.get_v_dim_num(dim)));
		
		return cell_string(col, row);
	}
	
	public boolean is_report() {
		return false;
	}

	public int num_hpages() { return 0;}
	public int num_vpages() { return 0; }
	public Object get_report_page(int h, int v) { return null; }
	
	/**
	 * Linear search mapping an underlying column id back to its display position, returning -1 if
	 * no displayed column has it.
	 */
	public int find_column(int colnum) {
		for (int i=0; i<num_cols(); i++)
			if (colnum == dwp.get_col_colid_not_indirected(dwp.ind_col_to_col(i)))
				return i;
		return -1;
	}

	CCSSortInfo getSortInfo()
	{
		CCSSortInfo sortinfo = new CCSSortInfo();
		int numsort = dwp.get_num_sort_cols();
		for (int p=0; p<numsort; p++)
		{
			sortinfo.addSortCol(dwp.get_sort_col(p), dwp.get_sort_dir(p));
		}
		return sortinfo;
	}

	/**
	 * An empty sort list leaves the view unsorted, and a sort that throws is swallowed, so a saved
	 * order that cannot be applied never stops the view from opening.
	 */
	void applySortInfo(CCSSortInfo cSortInfo) throws errobj_exception {
		int numsort = cSortInfo.getNumSortCols();
		if (numsort==0) return;
		
		wcdef[] sortcols = new wcdef[numsort];
		int[] sortdirs = new int[numsort];
		for (int i=0; i<numsort; i++) {
			sortcols[i] = cSortInfo.getSortCol(i);
			sortdirs[i] = cSortInfo.getSortDir(i);
		}
		try {
			dwp.sort(numsort, sortcols, sortdirs);
		} catch (errobj_exception e) {
			// a failed re-sort is ignored
		}
	}
}
