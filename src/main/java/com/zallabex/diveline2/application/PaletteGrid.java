/*
 * Exposes a palette's colset as a grid of rows and columns. The colset is fetched once at
 * construction, so later reads use that instance even if the palette opens another one. Cell reads
 * go straight to the colset, and getSelection wraps this grid for cell selection.
 */
package com.zallabex.diveline2.application;

import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;

import org.apache.commons.lang3.StringUtils;

public class PaletteGrid implements WindowGrid {
	// internal state
	private Palette palette;
	private colset coreColset;

	// internal construction
	public PaletteGrid(Palette palette) throws errobj_exception {
		this.palette = palette;
		coreColset = this.palette.getCoreColset();
	}

	// object methods
	@Override
	public String toString() {
		return "PaletteGrid[" + getRowCount() + " x " + getColumnCount() + "]";
	}

	// interface methods
	@Override
	public Palette getWindow() {
		return palette;
	}

	@Override
	public colset getCoreColset() {
		return coreColset;
	}

	@Override
	public int getRowCount() {
		return coreColset.num_rows();
	}

	@Override
	public int getColumnCount() {
		return coreColset.num_columns();
	}

	@Override
	public Object getCellObject(int rowNum, int colNum) {
		Object object = coreColset.column_data_not_indirected(colNum, rowNum);
		// NaN doubles are reported as null, so empty numeric cells read as absent.
		if (object instanceof Double && Double.isNaN((double) object))
			object = null;
		return object;
	}

	@Override
	public String getCellString(int rowNum, int colNum) {
		String string;
		try {
			string = coreColset.column_string(coreColset.get_envp(), colNum, rowNum, null);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		// A null display string is treated as an error rather than as an empty cell.
		if (string == null)
			throw new IllegalStateException("null display value");
		return string;
	}

	// new methods
	public PaletteGridSelection getSelection() {
		return new PaletteGridSelection(this);
	}

	public static String getPaletteColumnLabel(int colNum) {
		// The letter cycles from A to Z and repeats once more for each full cycle: column 0 is A,
		// 25 is Z, 26 is AA and 27 is BB.
		return StringUtils.repeat((char)('A' + (colNum % 26)), 1 + colNum / 26);
	}
}
