/*
 * Presents one window's colset as vertical dimensions, horizontal dimensions, rows and positioned
 * columns, and reshapes it through sort, dimension, focus, group and aux-point actions. The
 * constructor takes coreColset from the window once. Every accessor queries that object again on
 * each call instead of caching, so reads reflect whatever the last process_action, set_group or
 * set_maux left behind. Column positions follow one layout: vertical dimensions first, then cross
 * summaries, then cross columns. Types 2 and 4 treat data columns as present aux columns, while
 * every other type treats all columns after the vertical dimensions as data. Selections are
 * rebuilt from this object on demand and drive focus, group and the aux point.
 */
package com.zallabex.diveline2.application;

import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libclient.client_cs_freshness;
import com.zallabex.libcolset.action_dims;
import com.zallabex.libcolset.action_dims_flip;
import com.zallabex.libcolset.action_focus;
import com.zallabex.libcolset.action_group;
import com.zallabex.libcolset.action_sort;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_freshness;
import com.zallabex.libcolset.wcdef;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The abstraction for a tabular window's data set.
 */
public class DiveWindowColset {

	/**
	 * Owning window. requireTabular reads its special pars, and group and ungroup set its
	 * row-total flag.
	 */
	private DiveWindow window;
	/**
	 * Taken once in the constructor and never replaced, so every query and action in this class
	 * works on the same colset object.
	 */
	private colset coreColset;

	/**
	 * Fails fast with a RuntimeException for a blank colset, a type 6 colset, or one without
	 * vertical dimensions. Later code relies on this, for example removeMultitab reading the first
	 * vertical dimension name without a length check.
	 */
	DiveWindowColset(DiveWindow window) throws errobj_exception {
		this.window = window;
		this.coreColset = this.window.getCoreColset();
		if (this.coreColset.is_blank()) {
			throw new RuntimeException("blank window");
		}
		if (this.coreColset.get_type() == 6) {
			throw new RuntimeException("palette");
		}
		if (this.coreColset.get_num_v_dims() < 1) {
			throw new RuntimeException("no vertical dimensions");
		}
	}

	@Override
	public String toString() {
		// Fetched once so the same list both decides and fills the optional horizontal part. A
		// window with one vertical dimension, 12 rows and one data column prints as
		// DiveWindowColset["Sales" vertical-dimensions=[Region], 12 row(s), data-columns=[Units]].
		List horizontalDimensionNames = getHorizontalDimensionNames();
		return (
			"DiveWindowColset[\"" + StringEscapeUtils.escapeJava(window.getTitle()) + "\" " +
			"vertical-dimensions=[" + StringUtils.join(getVerticalDimensionNames(), ",") + "]" +
			(!horizontalDimensionNames.isEmpty() ? ", horizontal-dimensions=[" + StringUtils.join(horizontalDimensionNames, ",") + "]" : "") + ", " +
			getRowCount() + " row(s), " +
			"data-columns=[" + StringUtils.join(getDataColumnNames(), ",") + "]" + 
			"]"
		);
	}

	public DiveWindow getWindow() {
		return window;
	}

	public colset getCoreColset() {
		return coreColset;
	}

	/**
	 * Builds a new View wrapper around the colset's current view on every call.
	 */
	public View getView() {
		return new View(coreColset.get_view());
	}

	/**
	 * Returns freshness info for current local colset.
	 */
	public colset_freshness getFreshness() {
		// The checked errobj_exception is turned into an unchecked one by
		// DiveLineUtil.newUnhandledException, as in most accessors here, so callers need no throws
		// clause.
		try {
			return client_cs_freshness.get_component_file_info(coreColset.get_envp(), coreColset.get_windowid());
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
	}
	
	/* Vertical dimensions -- COLS 0 to (V-1) */

	public int getVerticalDimensionCount() {
		return coreColset.get_num_v_dims();
	}

	/** Returns name of i-th vertical dimension. */
	public String getVerticalDimensionName(int verticalDimensionIndex) {
		// Maps the position to a dimension id with get_v_dim_num, then to a name through the
		// view's key_name. An empty name is treated as an error rather than returned.
		if (verticalDimensionIndex < 0 || verticalDimensionIndex > getVerticalDimensionCount()) {
			throw new IllegalArgumentException("verticalDimensionIndex out of bounds");
		}
		int verticalDimensionId = coreColset.get_v_dim_num(verticalDimensionIndex);
		String verticalDimensionName;
		try {
			verticalDimensionName = coreColset.viewp().key_name(verticalDimensionId);
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
		if (StringUtils.isEmpty(verticalDimensionName)) {
			throw new RuntimeException("empty vertical dimension name");
		}
		return verticalDimensionName;
	}

	public List<String> getVerticalDimensionNames() {
		// Sized exactly to the count. Each name goes through getVerticalDimensionName, so its
		// empty-name check applies to every entry.
		int verticalDimensionCount = getVerticalDimensionCount();
		List<String> verticalDimensionNames = new ArrayList<String>(verticalDimensionCount);
		for (int i = 0; i < verticalDimensionCount; ++i) {
			verticalDimensionNames.add(getVerticalDimensionName(i));
		}
		return verticalDimensionNames;
	}

	/* Horizontal dimensions */

	public int getHorizontalDimensionCount() {
		// Number of horizontal dimensions; getCrossColumn(String[], String) and setAuxFromValues
		// size their value arrays against it.
		return coreColset.get_num_h_dims();
	}
	
	/** Returns name of i-th horizontal dimension. */
	public String getHorizontalDimensionName(int horizontalDimensionIndex) {
		if (horizontalDimensionIndex < 0 || horizontalDimensionIndex > getHorizontalDimensionCount()) {
			throw new IllegalArgumentException("horizontalDimensionIndex out of bounds");
		}
		int horizontalDimensionId = coreColset.get_h_dim_num(horizontalDimensionIndex);
		String horizontalDimensionName;
		try {
			horizontalDimensionName = coreColset.viewp().key_name(horizontalDimensionId);
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
		if (StringUtils.isEmpty(horizontalDimensionName)) {
			throw new RuntimeException("empty horizontal dimension name");
		}
		return horizontalDimensionName;
	}

	public List<String> getHorizontalDimensionNames() {
		int horizontalDimensionCount = getHorizontalDimensionCount();
		List<String> horizontalDimensionNames = new ArrayList<String>(horizontalDimensionCount);
		for (int i = 0; i < horizontalDimensionCount; ++i) {
			horizontalDimensionNames.add(getHorizontalDimensionName(i));
		}
		return horizontalDimensionNames;
	}
	
	/* Cross summaries -- (V) to (V+S-1) */

	public int getCrossSummaryCount() {
		// Unlike getCrossSummaryName, no type check is made here; the count comes straight from
		// the td column ids.
		return coreColset.get_num_td_colids();
	}

	/** Returns name of i-th cross summary. */
	public String getCrossSummaryName(int crossSummaryIndex) {
		// Only types 2 and 4 have cross summary columns; any other type is a state error. The name
		// comes from the view's colname for the td column id at that position.
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			throw new IllegalStateException("no cross summary columns");
		}
		if (crossSummaryIndex < 0 || crossSummaryIndex >= coreColset.get_num_td_colids()) {
			throw new IllegalArgumentException("crossSummaryIndex out of bounds");
		}
		int summaryColumnId = coreColset.get_td_colid(crossSummaryIndex);
		String summaryColumnName = coreColset.viewp().colname(summaryColumnId);
		if (StringUtils.isEmpty(summaryColumnName)) {
			throw new RuntimeException("empty summary column name");
		}
		return summaryColumnName;
	}

	public List<String> getCrossSummaryNames() {
		// Other types yield an empty, immutable list instead of an error. The name is added before
		// it is checked, but the throw means a list containing an empty name is never returned.
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			return Collections.emptyList();
		}
		int[] summaryColumnIds = coreColset.get_td_colids();
		List<String> summaryColumnNames = new ArrayList<String>(summaryColumnIds.length);
		for (int i = 0; i < summaryColumnIds.length; ++i) {
			String summaryColumnName = coreColset.viewp().colname(summaryColumnIds[i]);
			summaryColumnNames.add(summaryColumnName);
			if (StringUtils.isEmpty(summaryColumnName)) {
				throw new RuntimeException("empty summary column name");
			}
		}
		return summaryColumnNames;
	}

	/* Rows -- 0 to N - 1 */
	
	public int getRowCount() {
		// The Others row is not counted. For example, 11 focused rows with is_othered true gives
		// 10.
		return coreColset.num_focussed_rows() - (coreColset.is_othered() ? 1 : 0);
	}

	public int getColumnLabelCount() {
		return coreColset.num_col_labels();
	}
	
	/** Returns true if has Others row OR Others col. */
	public boolean hasOthers() {
		return coreColset.is_othered();
	}

	public boolean isGrouped() {
		return coreColset.is_grouped();
	}

	public boolean isFocussed() {
		return coreColset.is_focussed();
	}
	
	/**
	 * Get vertical dimension values for r-th displayed row.
	 * @param rowIndex
	 * @return actual ordered set of dimension values in the row
	 */
	public String[] getRowVerticalDimensionValues(int rowIndex) {
		// Each value comes from column_string_indirected with source id i, which works because
		// vertical dimension i sits in column i. A null value is an error, not an empty cell.
		if (rowIndex < 0 || rowIndex > coreColset.num_focussed_rows()) {
			throw new IllegalArgumentException("row index out of bounds");
		}
		String[] values = new String[coreColset.get_num_v_dims()];
		for (int i = 0; i < values.length; ++i) {
			try {
				values[i] = coreColset.column_string_indirected(coreColset.get_envp(), /*SourceId*/ i, /*RowIndex*/ rowIndex, null);
				if (values[i] == null) {
					throw new RuntimeException("null dimension value");
				}
			} catch (errobj_exception eoe) {
				throw DiveLineUtil.newUnhandledException(eoe);
			}
		}
		return values;
	}
	
	/**
	 * Get rowIndex for dimension values
	 * @return rowIndex, -1 if not found
	 */
	public int findRow(String[] verticalDimValuesToFind) {
		// Needs exactly one value per vertical dimension, in vertical dimension order.
		if (ArrayUtils.isEmpty(verticalDimValuesToFind)) {
			throw new IllegalArgumentException("no values specified");
		}
		if (verticalDimValuesToFind.length != coreColset.get_num_v_dims()) {
			throw new IllegalArgumentException("wrong dimension value count");
		}
		int[] dimNums = new int[verticalDimValuesToFind.length];
		int[] keyValues = new int[verticalDimValuesToFind.length];
		for (int i = 0; i < verticalDimValuesToFind.length; ++i) {
			// The dimension id for each position is looked up so the value can be parsed against
			// the right key.
			dimNums[i] = coreColset.get_v_dim_num(i);
			if (dimNums[i] < 0) {
				throw new RuntimeException("can't find vertical dimension");
			}
			// parse_kvalue gives 0 for a value the dimension does not have, so the search stops
			// with -1 before asking the colset. For example, ["West", "2020"] returns -1 if "2020"
			// is not a value of the second dimension.
			keyValues[i] = coreColset.viewp().parse_kvalue(dimNums[i], verticalDimValuesToFind[i]);
			if (keyValues[i] == 0) {
				// Value not present in the dimension
				return -1;
			}
		}
		try {
			// Looks up the row using the dimension ids and the parsed key values as parallel
			// arrays.
			return coreColset.find_row_by_kidxs_indirected(dimNums, keyValues);
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
	}

	/* All columns -- 0 to M-1 */
	
	public int getColumnCount() {
		// Counts every focused column: vertical dimensions, cross summaries, cross columns and
		// data columns together.
		return coreColset.num_focussed_columns();
	}

	public DiveWindowColumn getColumn(int columnIndex) {
		// No bounds check; the column object just holds this colset and the position.
		return new DiveWindowColumn(this, columnIndex);
	}

	public List<DiveWindowColumn> getColumns() {
		List<DiveWindowColumn> columns = new ArrayList<DiveWindowColumn>();
		// getColumnCount is re-evaluated on each pass but does not change inside the loop. Each
		// column object is created by position in order.
		for (int i = 0; i < getColumnCount(); ++i) {
			columns.add(new DiveWindowColumn(this, i));
		}
		return columns;
	}

	/* Vertical dimensions -- COLS 0 to (V-1) */

	/** @return i-th vertical dimension as column. */
	public DiveWindowColumn getDimensionColumn(int verticalDimensionIndex) {
		// Vertical dimension i is column i, so the position is reused as the column index.
		if (verticalDimensionIndex < 0 || verticalDimensionIndex >= coreColset.get_num_v_dims()) {
			throw new IllegalArgumentException("verticalDimensionIndex is out of bounds");
		}
		return new DiveWindowColumn(this, verticalDimensionIndex);
	}

	/** @return dimension column or null if not found. */
	public DiveWindowColumn getDimensionColumn(String verticalDimensionName) {
		int verticalDimensionId;
		try {
			// parse_key throws for a name that is not a key, which is mapped to null. A known key
			// that is not among the vertical dimensions also ends with null after the loop.
			verticalDimensionId = coreColset.viewp().parse_key(verticalDimensionName);
		} catch (errobj_exception eoe) {
			// No such key column...
			return null;
		}
		for (int i = 0; i < coreColset.get_num_v_dims(); ++i) {
			if (verticalDimensionId == coreColset.get_v_dim_num(i)) {
				return new DiveWindowColumn(this, i);
			}
		}
		return null;
	}

	
	/* Cross summaries -- (V) to (V+S-1) */
	
	/** @return i-th cross summary column. */
	public DiveWindowColumn getTotalsColumn(int crossSummaryIndex) {
		// Cross summary i sits right after the vertical dimensions. With 2 vertical dimensions,
		// cross summary 1 is column 3.
		if (crossSummaryIndex < 0 || crossSummaryIndex >= getCrossSummaryCount()) {
			throw new IllegalArgumentException("crossSummaryIndex is out of bounds");
		}
		int verticalDimensionCount = coreColset.get_num_v_dims();
		return new DiveWindowColumn(this, verticalDimensionCount + crossSummaryIndex);
	}

	public DiveWindowColumn getTotalsColumn(String crossSummaryName) {
		if (StringUtils.isEmpty(crossSummaryName)) {
			throw new IllegalArgumentException("crossSummaryName is empty");
		}
		int verticalDimensionCount = coreColset.get_num_v_dims();
		// Makes no type check. Names are compared exactly, and the first matching td column wins.
		int[] summaryColumnIds = coreColset.get_td_colids();
		String[] summaryColumnNames = new String[summaryColumnIds.length];
		for (int i = 0; i < summaryColumnNames.length; ++i) {
			summaryColumnNames[i] = coreColset.viewp().colname(summaryColumnIds[i]);
			if (crossSummaryName.equals(summaryColumnNames[i])) {
				return new DiveWindowColumn(this, verticalDimensionCount + i);
			}
		}
		return null;
	}

	/* Cross columns -- (V+S) to (V+S+NxH) */

	public int getCrossColumnCount() {
		// Types other than 2 and 4 have no cross columns.
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			return 0;
		}
		// A missing aux list is treated as empty. Only aux ids that find_col_indirected locates in
		// the colset count as order columns.
		int[] ids = ArrayUtils.nullToEmpty(coreColset.get_aux_col_info());
		
		int orderColumnCount = 0;
		for (int id : ids) {
			if (coreColset.find_col_indirected(id) >= 0) {
				orderColumnCount += 1;
			}
		}
		
		int verticalDimensionCount = coreColset.get_num_v_dims();
		int totalsColumnCount = coreColset.get_num_td_colids();
		// Cross columns are whatever remains. For example, 20 focused columns, 1 vertical
		// dimension, 1 summary and 2 present aux columns gives 16.
		return coreColset.num_focussed_columns() - verticalDimensionCount - totalsColumnCount - orderColumnCount;
	}

	public DiveWindowColumn getCrossColumn(int crossColumnIndex) {
		if (crossColumnIndex < 0 || crossColumnIndex > getCrossColumnCount()) {
			throw new IllegalArgumentException("cross column index out of bounds");
		}
		// Cross column 0 comes right after the vertical dimensions and cross summaries: V + S +
		// index.
		int columnIndex = coreColset.get_num_v_dims() + coreColset.get_num_td_colids() + crossColumnIndex;
		return new DiveWindowColumn(this, columnIndex);
	}
	
	/**
	 * Find a specific cross column
	 * @param horizontalDimValuesToFind
	 * @param totalsColumnName
	 * @return null if column is not found
	 */
	public DiveWindowColumn getCrossColumn(String[] horizontalDimValuesToFind, String totalsColumnName) {
		// Needs one value per horizontal dimension and a non-empty summary name. The name is
		// matched against the view's selected columns to get the summary column id.
		if (ArrayUtils.isEmpty(horizontalDimValuesToFind)) {
			throw new IllegalArgumentException("no values specified");
		}
		
		// Step 1: Totals column
		if (horizontalDimValuesToFind.length != coreColset.get_num_h_dims()) {
			throw new IllegalArgumentException("wrong dimension value count");
		}
		
		// Get totals column id
		if (StringUtils.isEmpty(totalsColumnName)) {
			throw new IllegalArgumentException("cross summary name is empty");
		}
		int totalsColumnId = -1;
		int[] selectedCols;
		try {
			selectedCols = ArrayUtils.nullToEmpty(coreColset.viewp().selected_cols());
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		// The loop does not stop at a match, so if several selected columns share the name, the
		// last one is used.
		for (int i : selectedCols) {
			String colName = coreColset.viewp().colname(i);
			if (colName.equals(totalsColumnName)) {
				totalsColumnId = i;
			}
		}
		if (totalsColumnId == -1) {
			return null;
		}
		
		// Step 2: Horizontal dimension values
		int[] dimensionNumbers = new int[horizontalDimValuesToFind.length];
		int[] dimensionValues = new int[horizontalDimValuesToFind.length];
		for (int i = 0; i < dimensionNumbers.length; ++i) {
			dimensionNumbers[i] = coreColset.get_h_dim_num(i);
			dimensionValues[i] = coreColset.viewp().parse_kvalue(dimensionNumbers[i], horizontalDimValuesToFind[i]);
		}
		if (dimensionValues.length != 1) {
			throw new RuntimeException("not ready for multiple horizontal dimensions yet");
		}
		
		// A value missing from the dimension, or no matching column from find_col_ex, gives null.
		if (dimensionValues[0] == 0) {
			return null;
		}
		// Combines the summary column id and the single key value to locate the column position; a
		// negative result means no such column.
		int columnIndex = coreColset.find_col_ex(totalsColumnId, dimensionValues[0]);
		if (columnIndex < 0) {
			return null;
		}
		return getColumn(columnIndex);
	}

	/** Returns the horizontal dimension labels for crossColumnIndex-th cross column. */
	String[] getCrossColumnLabels(int crossColumnIndex) {
		// Same position arithmetic as getCrossColumn(int). Label level i holds the value of
		// horizontal dimension i.
		if (crossColumnIndex < 0 || crossColumnIndex > getCrossColumnCount()) {
			throw new IllegalArgumentException("cross column index out of bounds");
		}
		int columnIndex = coreColset.get_num_v_dims() + coreColset.get_num_td_colids() + crossColumnIndex;
		String[] crossedLabels = new String[coreColset.get_num_h_dims()];
		for (int i = 0; i < crossedLabels.length; ++i) {
			try {
				// Level i of the column label is read for each horizontal dimension in turn; a
				// null label is an error.
				crossedLabels[i] = coreColset.col_label_indirected(coreColset.get_envp(), columnIndex, /*Level*/ i);
			} catch (errobj_exception eoe) {
				throw DiveLineUtil.newUnhandledException(eoe);
			}
			if (crossedLabels[i] == null) {
				throw new RuntimeException("null value in cross column label");
			}
		}
		return crossedLabels;
	}
	
	/**
	 * Returns the cross summary total label of the crossColumnIndex-th cross column.
	 * Preferably use getCrossColumnLabels() instead 
	 */
	String getCrossSummaryLabel(int crossColumnIndex) {
		// Type 2 has a single summary, so its name is returned whatever the index. Other types
		// read the label one level past the horizontal dimensions. For example, with one
		// horizontal dimension, level 0 is the dimension value and level 1 is the summary label.
		if (coreColset.get_type() == 2) {
			return getCrossSummaryName(0);
		}
		if (crossColumnIndex < 0 || crossColumnIndex > getCrossColumnCount()) {
			throw new IllegalArgumentException("cross column index out of bounds");
		}
		int columnIndex = coreColset.get_num_v_dims() + coreColset.get_num_td_colids() + crossColumnIndex;
		String label;
		try {
			label = coreColset.col_label_indirected(coreColset.get_envp(), columnIndex, /*Level*/ coreColset.get_num_h_dims());
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
		if (StringUtils.isEmpty(label)) {
			throw new RuntimeException("empty summary name");
		}
		return label;
	}

	/*-- DATA COLUMNS --*/

	public int getDataColumnCount() {
		// Types other than 2 and 4 count every column after the vertical dimensions; with 5
		// focused columns and 2 vertical dimensions that is 3.
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			return coreColset.num_focussed_columns() - coreColset.get_num_v_dims();
		} else {
			// Types 2 and 4 count only the aux ids that are present in the colset.
			int[] ids = ArrayUtils.nullToEmpty(coreColset.get_aux_col_info());
			int orderColumnCount = 0;
			for (int id : ids) {
				if (coreColset.find_col_indirected(id) >= 0) {
					orderColumnCount += 1;
				}
			}
			return orderColumnCount;
		}
	}

	/** @return i-th data column from left (0-based). */
	public DiveWindowColumn getDataColumn(int dataColumnIndex) {
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			int verticalDimensionCount = coreColset.get_num_v_dims();
			// Data column i is column V + i in this layout.
			if (dataColumnIndex < 0 || dataColumnIndex >= coreColset.num_focussed_columns() - verticalDimensionCount) {
				throw new IllegalArgumentException("dataColumnIndex is out of bounds");
			}
			return new DiveWindowColumn(this, verticalDimensionCount + dataColumnIndex);
		} else {
			// Walks the aux ids and counts down only on present ones. With ids [a, b, c] and b
			// absent, index 1 resolves to c. Running past the end throws.
			if (dataColumnIndex < 0) {
				throw new IllegalArgumentException("dataColumnIndex is out of bounds");
			}
			int[] ids = ArrayUtils.nullToEmpty(coreColset.get_aux_col_info());
			for (int id : ids) {
				if (coreColset.find_col_indirected(id) >= 0) {
					if (dataColumnIndex == 0) {
						// find_col_indirected is called again to turn the aux id into the actual
						// column position.
						return new DiveWindowColumn(this, coreColset.find_col_indirected(id));
					}
					dataColumnIndex -= 1;
				}
			}
			throw new IllegalArgumentException("dataColumnIndex is out of bounds");
		}
	}

	/** @return data column with given name or null if not found. */
	public DiveWindowColumn getDataColumn(String dataColumnName) {
		if (StringUtils.isEmpty(dataColumnName)) {
			throw new IllegalArgumentException("name is empty");
		}
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			int verticalDimensionCount = coreColset.get_num_v_dims();
			// Reads each column's name at horizontal level 0 and returns the first exact match.
			// The array is only local scratch space.
			String[] dataColumnNames = new String[coreColset.num_focussed_columns() - verticalDimensionCount];
			for (int i = 0; i < dataColumnNames.length; ++i) {
				try {
					dataColumnNames[i] = coreColset.col_name_indirected(coreColset.get_envp(), verticalDimensionCount + i, /*HLevel*/ 0);
					if (dataColumnName.equals(dataColumnNames[i])) {
						return new DiveWindowColumn(this, verticalDimensionCount + i);
					}
				} catch (errobj_exception eoe) {
					throw new IllegalStateException("unable to get column name");
				}
			}
		} else {
			int[] ids = ArrayUtils.nullToEmpty(coreColset.get_aux_col_info());
			// Despite its name, this list holds the ids of present aux columns in aux order,
			// matching the positions used by getDataColumn(int).
			List<Integer> names = new ArrayList<Integer>();
			for (int id : ids) {
				if (coreColset.find_col_indirected(id) >= 0) {
					names.add(id);
				}
			}
			String[] dataColumnNames = new String[names.size()];
			for (int i = 0; i < dataColumnNames.length; ++i) {
				if (dataColumnName.equals(coreColset.viewp().colname(names.get(i)))) {
					return new DiveWindowColumn(this, coreColset.find_col_indirected(names.get(i)));
				}
			}
		}
		return null;
	}

	/** Get name of i-th data column (0-based). */
	String getDataColumnName(int dataColumnIndex) {
		// Uses the same two layouts as getDataColumn(int), so a given index names the same column
		// in both.
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			int verticalDimensionCount = coreColset.get_num_v_dims();
			try {
				String dataColumnName = coreColset.col_name_indirected(coreColset.get_envp(), verticalDimensionCount + dataColumnIndex, /* HLevel */0);
				if (StringUtils.isEmpty(dataColumnName)) {
					throw new RuntimeException("empty data column name");
				}
				return dataColumnName;
			} catch (errobj_exception eoe) {
				throw new IllegalStateException("unable to get column name");
			}
		} else {
			int[] ids = ArrayUtils.nullToEmpty(coreColset.get_aux_col_info());
			List<Integer> names = new ArrayList<Integer>();
			for (int id : ids) {
				if (coreColset.find_col_indirected(id) >= 0) {
					names.add(id);
				}
			}
			// In this branch, an index outside the present aux columns ends in the list's
			// IndexOutOfBoundsException.
			String name = coreColset.viewp().colname(names.get(dataColumnIndex));
			if (StringUtils.isEmpty(name)) {
				throw new RuntimeException("empty data column name");
			}
			return name;
		}
	}

	public List<String> getDataColumnNames() {
		// Builds names in the same order and layout as getDataColumnCount and getDataColumn(int),
		// so list position i matches data column i.
		if (coreColset.get_type() != 2 && coreColset.get_type() != 4) {
			int verticalDimensionCount = coreColset.get_num_v_dims();
			int dataColumnCount = coreColset.num_focussed_columns() - verticalDimensionCount;
			List<String> dataColumnNames = new ArrayList<String>(dataColumnCount);
			for (int i = 0; i < dataColumnCount; ++i) {
				try {
					String dataColumnName = coreColset.col_name_indirected(coreColset.get_envp(), verticalDimensionCount + i, /*HLevel*/ 0);
					if (StringUtils.isEmpty(dataColumnName)) {
						throw new RuntimeException("empty data column name");
					}
					dataColumnNames.add(dataColumnName);
				} catch (errobj_exception eoe) {
					throw new IllegalStateException("unable to get column name");
				}
			}
			return dataColumnNames;
		} else {
			int[] ids = ArrayUtils.nullToEmpty(coreColset.get_aux_col_info());
			List<Integer> names = new ArrayList<Integer>();
			for (int id : ids) {
				if (coreColset.find_col_indirected(id) >= 0) {
					names.add(id);
				}
			}
			List<String> dataColumnNames = new ArrayList<String>(names.size());
			for (int i = 0; i < names.size(); ++i) {
				String name = coreColset.viewp().colname(names.get(i));
				if (StringUtils.isEmpty(name)) {
					throw new RuntimeException("empty data column name");
				}
				dataColumnNames.add(name);
			}
			return dataColumnNames;
		}
	}

	/*-- OPERATIONS --*/

	private void requireTabular() {
		// Structural operations need a window of type 0.
		if (window.getCoreSpecialPars().win_type != 0) {
			throw new IllegalStateException("not a tabular window (setWindowTypeTabular first)");
		}
	}

	public void setTabular() throws errobj_exception {
		requireTabular();
		// A type 1 colset needs no processing. Otherwise process_tabular runs, and only error
		// number 1 is ignored; any other error is rethrown to the caller.
		if (coreColset.get_type() == 1) {
			return;
		}
		try {
			coreColset.process_tabular(coreColset.get_envp());
		} catch (errobj_exception eoe) {
			if (eoe.number() == 1) {
				// Error number 1 is ignored
				return;
			}
			throw eoe;
		}
	}

	/*-- Groupers + dim changers --*/

	/** Appends the given tables to the multitab. */
	public void addMultitab(String... newVerticalDimensions) throws errobj_exception 
	{
		// Appends to the current vertical dimensions. For example, [Region] plus [Product] becomes
		// [Region, Product]. A grouped colset gets an ungroup action first, then the dimension
		// action. A null array is rejected, while an empty one does nothing.
		requireTabular();
		if (newVerticalDimensions == null) {
			throw new IllegalArgumentException("newVerticalDimensions is null");
		}
		if (newVerticalDimensions.length == 0) {
			return;
		}
		// The current names are read before either action runs.
		String[] currentDimensions = getVerticalDimensionNames().toArray(new String[0]);
		String[] newDimensions = ArrayUtils.addAll(currentDimensions, newVerticalDimensions);
		if (coreColset.is_grouped()) coreColset.process_action(new action_group(/*IsGrouped*/ false, /*IsExpand*/ false));
		coreColset.process_action(new action_dims(newDimensions, null, null, /*MakeCrossable*/ false)); }

	/** Removes selected multitab tables. */
	public void removeMultitab(String... verticalDimensionsToRemove) throws errobj_exception {
		requireTabular();
		if (verticalDimensionsToRemove == null) {
			throw new IllegalArgumentException("verticalDimensionsToRemove is null");
		}
		if (verticalDimensionsToRemove.length == 0) {
			return;
		}
		String[] allVerticalDimensions = getVerticalDimensionNames().toArray(new String[0]);
		// The first vertical dimension must stay. removeElements drops one occurrence per listed
		// name and ignores names that are not present. For example, [Region, Product, Year] minus
		// [Year] becomes [Region, Product].
		if (ArrayUtils.contains(verticalDimensionsToRemove, allVerticalDimensions[0])) {
			throw new IllegalArgumentException("cannot remove first dimension");
		}
		String[] limitedMultitabList = ArrayUtils.removeElements(allVerticalDimensions, verticalDimensionsToRemove);
		coreColset.process_action(new action_dims(limitedMultitabList, null, null, /*MakeCrossable*/ false));
	}

	/** Converts from multitab to crosstab with selected first horizontal dimension and selected cross summary. */
	public void setCrosstab(String horizontalDimension, String crossSummary) throws errobj_exception {
		requireTabular();
		if (StringUtils.isEmpty(horizontalDimension)) {
			throw new IllegalArgumentException("horizontalDimension is empty");
		}
		if (StringUtils.isEmpty(crossSummary)) {
			throw new IllegalArgumentException("crossSummary is empty");
		}
		// Only a single vertical dimension can be crossed. The action passes no vertical list, one
		// horizontal dimension and one summary, with its last flag true.
		if (getVerticalDimensionCount() != 1) {
			throw new IllegalArgumentException("cannot crosstab from a multitab");
		}
		// ... new crosstable
		coreColset.process_action(new action_dims(null, new String[] { horizontalDimension }, new String[] { crossSummary }, /*CrossMode*/ true));
	}

	/** Converts from multitab to multicrosstab. */
	public void setMulticrosstab(String horizontalDimension, String[] multiCrossSummaries) throws errobj_exception {
		requireTabular();
		if (StringUtils.isEmpty(horizontalDimension)) {
			throw new IllegalArgumentException("horizontalDimension is empty");
		}
		if (ArrayUtils.isEmpty(multiCrossSummaries)) {
			throw new IllegalArgumentException("crossSummaries is empty");
		}
		// Unlike setCrosstab, the vertical dimension count is not checked here. Several summaries
		// are passed and the last flag is false.
		coreColset.process_action(new action_dims(null, new String[] { horizontalDimension }, multiCrossSummaries, /*MakeCrossable*/ false));
	}

	/** Converts from crosstab to multitab (if not already multitab). */
	public void unsetCrosstab() throws errobj_exception {
		requireTabular();
		// Types 1 and 3 are left untouched. Any other type reissues only the current vertical
		// dimensions, with no horizontal dimensions or summaries.
		if (coreColset.get_type() == 1 || coreColset.get_type() == 3) {
			return;
		}
		String[] verticalDimensions = getVerticalDimensionNames().toArray(new String[0]);
		coreColset.process_action(new action_dims(verticalDimensions, null, null, /*MakeCrossable*/ false));
	}
	
	/** Flips crosstab (if this is a crosstab). */
	public void flipCrosstab() throws errobj_exception {
		requireTabular();
		// Only type 2 can be flipped.
		if (coreColset.get_type() != 2) {
			throw new RuntimeException("not a crosstab");
		}
		coreColset.process_action(new action_dims_flip());
	}

	/*-- Sorters --*/

	/**
	 * Basic info about single sorter entry.
	 */
	public static class SortInfo {
		/**
		 * Immutable pair returned by getSort; the column is whatever object getColumns produced
		 * for the matching position.
		 */
		private DiveWindowColumn column;
		private SortDirection direction;
		public SortInfo(DiveWindowColumn column, SortDirection direction) {
			this.column = column;
			this.direction = direction;
		}
		public DiveWindowColumn getColumn() {
			return column;
		}
		public SortDirection getDirection() {
			return direction;
		}
	}

	/** Sorts by one column (inherited sort lost if any). */
	public void sort(DiveWindowColumn sortedColumn, SortDirection direction) throws errobj_exception {
		if (sortedColumn == null) {
			throw new IllegalArgumentException("column is null");
		}
		// Single-column sort goes through the array form, which replaces the whole sort.
		sort(new DiveWindowColumn[] { sortedColumn }, new SortDirection[] { direction });
	}
	
	public void sort(DiveWindowColumn[] columns, SortDirection[] directions) throws errobj_exception {
		if (ArrayUtils.isEmpty(columns)) {
			throw new IllegalArgumentException("columns is empty");
		}
		if (ArrayUtils.isEmpty(directions)) {
			throw new IllegalArgumentException("reverse is empty");
		}
		if (columns.length != directions.length) {
			throw new IllegalArgumentException("array length mismatch");
		}
		String[] coldefUnparsed = new String[columns.length];
		int[] sortDirections = new int[directions.length];
		for (int i = 0; i < coldefUnparsed.length; ++i) {
			// Columns reach the sort action as unparsed column definitions against the view. DOWN
			// maps to -1 and any other direction, including null, maps to +1.
			coldefUnparsed[i] = columns[i].getCoreWcdef().unparse(coreColset.viewp());
			sortDirections[i] = directions[i] == SortDirection.DOWN ? -1 : +1;
		}
		coreColset.process_action(new action_sort(coldefUnparsed, sortDirections));
	}
	
	/** Gets current sort. */
	public List<SortInfo> getSort() {
		List<SortInfo> sort = new ArrayList<SortInfo>();
		// With no explicit sort columns, every vertical dimension is reported ascending, in
		// dimension order.
		if (coreColset.get_num_sort_cols() == 0) {
			// Implied inheritance sort
			for (int i = 0; i < getVerticalDimensionCount(); ++i) {
				sort.add(new SortInfo(getDimensionColumn(i), SortDirection.UP));
			}
			return sort;
		}
		List<DiveWindowColumn> columns = getColumns();
		// Each sort column is matched by wcdef comparison against every current column. A sort
		// column matching none throws. One matching several columns adds one entry per match,
		// because the inner loop does not stop.
		for (int i = 0; i < coreColset.get_num_sort_cols(); ++i) {
			wcdef colset_coldef = coreColset.get_sort_col(i);
			boolean found = false;
			for (DiveWindowColumn column : columns) {
				if (column.getCoreWcdef().cmp(colset_coldef) == 0) {
					sort.add(new SortInfo(column, coreColset.get_sort_dir(i) == -1 ? SortDirection.DOWN : SortDirection.UP));
					found = true;
				}
			}
			if (!found) {
				throw new IllegalStateException("cannot find sort column");
			}
		}
		return sort;
	}

	/** 
	 * Toggles sort in the column.  If sorted up now becomes sorted down.  If sorted down 
	 * or not sorted becomes sorted up.  Overrides multicolumn sorting (or inheritance sort). 
	 */
	public void toggleSort(DiveWindowColumn column) throws errobj_exception {
		List<SortInfo> currentSort = getSort();
		// Only the first sort entry is compared, by column position. Sorted up on column 3,
		// toggling column 3 gives down, while toggling column 5 gives up and drops the rest.
		if (currentSort.size() > 0 && currentSort.get(0).getColumn().getColumnIndex() == column.getColumnIndex()) {
			sort(column, currentSort.get(0).getDirection().getOpposite());
		} else {
			sort(column, SortDirection.UP);
		}
	}

	/*-- ROW OPERATIONS --*/

	public void unfocus() throws errobj_exception {
		// Focus changes are refused while grouped. The unfocus action is sent only when the colset
		// reports itself focussed.
		if (isGrouped()) {
			throw new RuntimeException("cannot change focus while grouped");
		}
		if (isFocussed()) {
			coreColset.process_action(new action_focus(4));
		}
	}
	
	/** Redisplays only selected rows and columns. */
	public void focus() throws errobj_exception {
		if (isGrouped()) {
			throw new RuntimeException("cannot change focus while grouped");
		}
		// The row and column focus actions are sent separately and only when something of that
		// kind is selected, rows first.
		DiveWindowColsetSelection selection = getSelection();
		if (selection.getSelectedRowCount() > 0) {
			coreColset.process_action(new action_focus(1));
		}
		if (selection.getSelectedColumnCount() > 0) {
			coreColset.process_action(new action_focus(2));
		}
	}
	
	public void ungroup() throws errobj_exception {
		if (isGrouped()) {
			// set_group is called only when grouped, but the window's row-total flag is cleared in
			// every case.
			coreColset.set_group(/*IsGrouped*/ false, /*IsExpand*/ false);
		}
		window.setRowTotalSelected(false);
	}

	public void group() throws errobj_exception {
		group(/*IsExpand*/ false);
	}

	/** Requires selected rows (ignores any selected columns, if any).  */
	public void group(boolean isExpand) throws errobj_exception {
		// Grouping cannot nest. Rows are focused before set_group is called. With no selected rows
		// nothing is grouped, yet the row-total flag is still set true.
		if (isGrouped()) {
			throw new RuntimeException("cannot group while grouped");
		}
		DiveWindowColsetSelection selection = getSelection();
		if (selection.getSelectedRowCount() > 0) { 
			coreColset.process_action(new action_focus(1));
			coreColset.set_group(/*IsGrouped*/ true, /*IsExpand*/ isExpand);
		}
		window.setRowTotalSelected(true);
	}

	/*-- SELECTION MANIPULATION --*/
	
	public DiveWindowColsetSelection getSelection() {
		// Builds a new selection from the current state each call, so earlier selections do not
		// track later changes.
		return new DiveWindowColsetSelection(this);
	}

	/** Sets the aux point from the current selection; returns false if the selection does not allow it. */
	public boolean setAuxSelection() {
		DiveWindowColsetSelection selection = getSelection();
		// Four shapes are accepted: one plain row; one row with one cross column; Others alone;
		// totals alone. Any other selection returns false and leaves the aux point unchanged.
		if (selection.getSelectedRowCount() == 1 && !selection.isOthersSelected() && !selection.isTotalsSelected()) {
			if (selection.getSelectedColumnCount() == 0) {
				setAuxFromRow(selection.getSelectedRows().get(0));
				return true;
			} else if (selection.getSelectedColumnCount() == 1 && selection.getSelectedColumns().get(0).isCrossColumn()) {
				setAuxFromCell(selection.getSelectedRows().get(0), selection.getSelectedColumns().get(0));
				return true;
			}
		} else if (selection.isOthersSelected() && selection.getSelectedRowCount() == 0 && !selection.isTotalsSelected()) {
			setAuxToOthers();
			return true;
		} else if (selection.isTotalsSelected() && selection.getSelectedRowCount() == 0 && !selection.isOthersSelected()) {
			setAuxToGroup();
			return true;
		}
		return false;
	}
	
	private void setAuxToGroup() {
		if (!isGrouped()) {
			throw new RuntimeException("no group");
		}
		try {
			// The group aux point has no dimension ids, just the current group number.
			coreColset.set_maux(new int[0], new int[] { coreColset.group_number() });
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
	}

	private void setAuxToOthers() {
		if (!hasOthers()) {
			throw new RuntimeException("no others");
		}
		try {
			// Same as setAuxToGroup, but using the Others group number, and it requires that the
			// colset has Others.
			coreColset.set_maux(new int[0], new int[] { coreColset.others_group_number() });
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
	}

	private void setAuxFromRow(int rowIndex) {
		setAuxFromVerticalValues(getRowVerticalDimensionValues(rowIndex));
	}

	private void setAuxFromCell(int rowIndex, DiveWindowColumn crossColumn) {
		if (!crossColumn.isCrossColumn()) {
			throw new IllegalArgumentException("not a cross column");
		}
		// The cell's aux point combines the row's vertical values with the cross column's
		// horizontal values.
		setAuxFromValues(getRowVerticalDimensionValues(rowIndex), crossColumn.getCrossColumnHorizontalDimensionValues());
	}

	private void setAuxFromVerticalValues(String[] verticalDimensionValues) {
		// A row alone carries no horizontal values.
		setAuxFromValues(verticalDimensionValues, ArrayUtils.EMPTY_STRING_ARRAY);
	}

	/**
	 * Low level set aux via direct values of source dimensions.
	 */
	private void setAuxFromValues(String[] verticalDimensionValues, String[] horizontalDimensionValues) {
		if (verticalDimensionValues == null) {
			throw new IllegalArgumentException("verticalDimensionValues is null");
		}
		if (horizontalDimensionValues == null) {
			throw new IllegalArgumentException("horizontalDimensionValues is null");
		}
		// Fewer values than dimensions are allowed and cover a leading prefix of the dimensions.
		// Ids are laid out vertical first, then horizontal. With 2 vertical and 1 horizontal
		// value, the arrays are [v0, v1, h0].
		if (verticalDimensionValues.length > getVerticalDimensionCount()) {
			throw new IllegalArgumentException("too many dimension values");
		}
		if (horizontalDimensionValues.length > getHorizontalDimensionCount()) {
			throw new IllegalArgumentException("too many dimension values");
		}
		int[] dimensionIds = new int[verticalDimensionValues.length + horizontalDimensionValues.length];
		int[] dimensionValueIds = new int[dimensionIds.length];
		for (int i = 0; i < verticalDimensionValues.length; ++i) {
			int dimensionId = coreColset.get_v_dim_num(i);
			int dimensionValueId = coreColset.viewp().parse_kvalue(dimensionId, verticalDimensionValues[i]);
			// A value the dimension lacks parses to 0 and is rejected with its position before
			// set_maux is reached.
			if (dimensionValueId == 0) {
				throw new IllegalArgumentException("can't find vertical dimension value " + i);
			}
			dimensionIds[i] = dimensionId;
			dimensionValueIds[i] = dimensionValueId;
		}
		for (int i = 0; i < horizontalDimensionValues.length; ++i) {
			int dimensionId = coreColset.get_h_dim_num(i);
			int dimensionValueId = coreColset.viewp().parse_kvalue(dimensionId, horizontalDimensionValues[i]);
			if (dimensionValueId == 0) {
				throw new IllegalArgumentException("can't find horizontal dimension value " + i);
			}
			dimensionIds[verticalDimensionValues.length + i] = dimensionId;
			dimensionValueIds[verticalDimensionValues.length + i] = dimensionValueId;
		}
		try {
			coreColset.set_maux(dimensionIds, dimensionValueIds);
		} catch (errobj_exception eoe) {
			throw DiveLineUtil.newUnhandledException(eoe);
		}
	}
	
}
