/*
 * Models one report definition and its tree of downlink child reports: report type, vertical
 * dimensions, which dimensions the user may swap in, column selection, title, flags, format and
 * filter parameters. The obj-reading constructor and SaveObj mirror each other over the same
 * attribute names. Both recurse through downlinks, and the reader sets each child's parent.
 * SetDataSource, close and copy walk the same tree. getWindowRenderer classifies reportType
 * through report_category. It then either runs the report through ReportAssembler and marks the
 * resulting items for editing, sorting and downlinking, or builds a tabular display.
 */
package com.zallabex.reporter;

import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.display.tabDisplay;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.report.Report_data;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_param;

import java.util.List;
import java.util.Vector;
import com.zallabex.om.errdefns;

public class RReport {
	String name;
	/**
	 * Persisted as downlink_disable_parent_quickviews; defaults to false when absent.
	 */
	boolean disableParentFilters;
	/**
	 * Persisted as Downlink_cascade; starts as true in both constructors.
	 */
	boolean allowCascade;
	CMfcrepDoc document;
	
	/**
	 * Set by the obj-reading constructor on each child it builds; null for a top-level report.
	 */
	RReport parent;
	String reportType;
	/**
	 * The reading constructor makes this an empty array when nothing is stored, so after loading
	 * it is never null.
	 */
	String[] dimensions;
	boolean canEditDimensions;
	/**
	 * When true, candidate dimensions are the data source's keys; when false, they come from
	 * availableDims.
	 */
	boolean allDimsAvailable;
	/**
	 * Pool of swappable dimensions. The reader fills it only when canEditDimensions is true and
	 * allDimsAvailable is false, and leaves it null otherwise.
	 */
	List<String> availableDims;
	CFilterParSet filterPars;
	String reportTitle;
	int reportFlags;
	String reportFormat;
	// 0 = selected columns, 1 = all columns, 2 = custom columns
	int columnSelectionType;
	List<String> customColumns;
	/**
	 * Child reports; stays null until the reader finds a Downlinks array or set_downlink adds one.
	 */
	List<RReport> downlinks;
	int downlinkRow;
	MDLWRAP dataSource;
	
	public static final int UNKNOWN_REPORT = 0;
	public static final int TABULAR_REPORT = 1;
	public static final int REPORT_REPORT = 2;
	
	REPFORMAT format;
	
	/**
	 * Leaves dimensions, filterPars, customColumns, format and dataSource null. SaveObj
	 * dereferences filterPars and dimensions, and copy dereferences dimensions and customColumns,
	 * so these must be assigned first.
	 */
	public RReport(CMfcrepDoc document) {
		this.document = document;
		this.name = "New Downlink";
		disableParentFilters = false;
		allowCascade = true;
		canEditDimensions = false;
		allDimsAvailable = true;
		columnSelectionType = 0; 
		reportFlags = 0;
	}
	
	/**
	 * Its only work is calling close on each downlink, which recurses through the whole subtree.
	 */
	public void close() {
		if (downlinks != null) {
			for (int i=0; i<downlinks.size(); i++) {
				downlinks.get(i).close();
			}
		}
	}
	
	/**
	 * Writes the attributes the obj-reading constructor reads back. Name, Report_Title and
	 * Report_Format are skipped when null or empty, and Report_Type_Flags is skipped when zero.
	 */
	public void SaveObj(obj savedObj) throws errobj_exception {
		if (name != null && !name.equals("")) {
			savedObj.set_attr_value("Name", name);
		}
		savedObj.set_attr_value("Downlink_cascade", allowCascade);
		savedObj.set_attr_value("downlink_disable_parent_quickviews", disableParentFilters);
		filterPars.SaveObj(savedObj);
		savedObj.set_attr_value("Report_Type", reportType);
		// dimensions must be non-null here; an empty array writes an empty Vertical_Dimensions
		// array.
		arr dimarray = new arr(dimensions.length);
		for (int i=0; i<dimensions.length; i++) {
			dimarray.set_element(i, dimensions[i]);
		}
		savedObj.set_attr_value("Vertical_Dimensions", dimarray);
		savedObj.set_attr_value("Edit_Dimensions", canEditDimensions);
		// The available-dimension list is stored only in the case the reader looks for it: editing
		// on and not all dimensions available.
		if (canEditDimensions) {
			savedObj.set_attr_value("Edit_Dimensions_All_Available", allDimsAvailable);
			if (!allDimsAvailable) {
				arr availarr = new arr(availableDims.size());
				for (int i=0; i<availableDims.size(); i++) {
					availarr.set_element(i, availableDims.get(i));
				}
				savedObj.set_attr_value("Edit_Dimensions_Available", availarr);
			}
		}
		// Any type other than 1 or 2 is saved as Selected; for example, 3 is written as Selected
		// and reloads as 0.
		String colselsave = "Selected";
		if (columnSelectionType == 1) {
			colselsave = "All";
		} else if (columnSelectionType == 2) {
			colselsave = "Custom";
		}
		savedObj.set_attr_value("Column_Select", colselsave);
		// Columns is written only for custom selection, which is the only case in which the reader
		// reads it.
		if (columnSelectionType == 2) {
			arr columnarr = new arr(customColumns.size());
			for (int i=0; i<customColumns.size(); i++) {
				columnarr.set_element(i, customColumns.get(i));
			}
			savedObj.set_attr_value("Columns", columnarr);
		}
		if (reportTitle != null && !reportTitle.equals("")) {
			savedObj.set_attr_value("Report_Title", reportTitle);
		}
		if (reportFlags != 0) {
			savedObj.set_attr_value("Report_Type_Flags", reportFlags);
		}
		if (reportFormat != null && !reportFormat.equals("")) {
			savedObj.set_attr_value("Report_Format", reportFormat);
		}
		// Each child is saved into its own fresh obj, recursing to any depth, and the results are
		// collected into the Downlinks array.
		if (downlinks != null && downlinks.size() > 0) {
			arr downlinkarr = new arr(downlinks.size());
			for (int i=0; i<downlinks.size(); i++) {
				RReport downlink = downlinks.get(i);
				obj saveobj = new obj();
				downlink.SaveObj(saveobj);
				downlinkarr.set_element(i, saveobj);
			}
			savedObj.set_attr_value("Downlinks", downlinkarr);
		}
	}
	
	public CMfcrepDoc GetDocument() {
		return document;
	}
	
	public MDLWRAP GetDataSource() {
		return dataSource;
	}
	
	/**
	 * Pushes the new source down through every downlink, so the whole tree ends up with the same
	 * data source.
	 */
	public void SetDataSource(MDLWRAP datasource) {
		this.dataSource = datasource;
		if (downlinks != null) {
			for (int i=0; i<downlinks.size(); i++) {
				downlinks.get(i).SetDataSource(datasource);
			}
		}
	}
	
	/**
	 * Rebuilds a report from attributes written by SaveObj. It takes the data source from the
	 * document and creates a new REPFORMAT from the document's envp. Malformed arrays throw
	 * DIERR_MISSING_ATTR.
	 */
	public RReport(CMfcrepDoc document, obj savedObj) throws errobj_exception{
		this.document = document;
		this.dataSource = document.datasource;
		format = new REPFORMAT(document.envp);
		name = savedObj.get_attr_string_value("Name");
		// A missing Downlink_cascade attribute of type code 8 falls back to true; the quickview
		// flag below falls back to false.
		if (savedObj.attr_exists("Downlink_cascade", 8)) {
			allowCascade = savedObj.get_attr_boolean_value("Downlink_cascade");
		} else {
			allowCascade = true;
		}
		if (savedObj.attr_exists("downlink_disable_parent_quickviews", 8)) {
			disableParentFilters = savedObj.get_attr_boolean_value("downlink_disable_parent_quickviews");
		} else {
			disableParentFilters = false;
		}
		filterPars = new CFilterParSet();
		filterPars.Read(savedObj);
		reportType = savedObj.get_attr_string_value("Report_Type");
		// Starts empty so that num_dimensions returns 0 when Vertical_Dimensions is absent.
		dimensions = new String[0];
		if (savedObj.attr_exists("Vertical_Dimensions")) {
			arr dimarray = savedObj.get_attr_array_value("Vertical_Dimensions");
			// The attribute exists but cannot be read as an array; any element whose type code is
			// not 8 is also rejected.
			if (dimarray==null) {
				throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
			}
			dimensions = new String[dimarray.get_num_elements()];
			for (int i=0; i<dimarray.get_num_elements(); i++) {
				if (dimarray.get_element_type(i) != 8){
					throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
				}
				dimensions[i] = (String)dimarray.get_element(i);
			}
		}
		// availableDims stays null unless editing is enabled and restricted to a list, so
		// SetAvailableDims and the restricted branches depend on that case.
		availableDims = null;
		canEditDimensions = savedObj.get_attr_boolean_value("Edit_Dimensions");
		if (canEditDimensions) {
			allDimsAvailable = savedObj.get_attr_boolean_value("Edit_Dimensions_All_Available");
			if (!allDimsAvailable) {
				arr availarr = savedObj.get_attr_array_value("Edit_Dimensions_Available");
				if (availarr == null) {
					throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
				}
				availableDims = new Vector<String>(availarr.get_num_elements());
				for (int i=0; i<availarr.get_num_elements(); i++) {
					if (availarr.get_element_type(i) != 8){
						throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
					}
					availableDims.add((String)availarr.get_element(i));
				}
			}
		}
		// Defaults to Selected with an empty custom list. Matching ignores case, so custom gives
		// 2, while an unrecognised value or a missing attribute keeps 0.
		columnSelectionType = 0;
		customColumns = new Vector<String>(0);
		String colselread = savedObj.get_attr_string_value("Column_Select");
		if (colselread != null) {
			if (colselread.equalsIgnoreCase("Selected")) {
				columnSelectionType = 0;
			} else if (colselread.equalsIgnoreCase("All")) {
				columnSelectionType = 1;
			} else if (colselread.equalsIgnoreCase("Custom")) {
				columnSelectionType = 2;
				arr columnarr = savedObj.get_attr_array_value("Columns");
				// A Custom selection without a Columns array keeps the empty list rather than
				// failing.
				if (columnarr != null) {
					customColumns = new Vector<String>(columnarr.get_num_elements());
					for (int i=0; i<columnarr.get_num_elements(); i++) {
						if (columnarr.get_element_type(i) != 8){
							throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
						}
						customColumns.add((String)columnarr.get_element(i));
					}
				}
			}
		}
		reportTitle = savedObj.get_attr_string_value("Report_Title");
		reportFlags = savedObj.get_attr_int_value("Report_Type_Flags");
		reportFormat = savedObj.get_attr_string_value("Report_Format");
		// Each Downlinks element must have type code -3. Each one is rebuilt recursively with the
		// same document and linked back through parent.
		arr downlinkarr = savedObj.get_attr_array_value("Downlinks");
		if (downlinkarr != null) {
			downlinks = new Vector<RReport>(downlinkarr.get_num_elements());
			for (int i=0; i<downlinkarr.get_num_elements(); i++) {
				if (downlinkarr.get_element_type(i) != -3){
					throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
				}
				obj downlinkobj = (obj)downlinkarr.get_element(i);
				RReport downlink = new RReport(document, downlinkobj);
				downlink.parent = this;
				downlinks.add(downlink);
			}
		}
	}
	
	public String get_name() {
		return name;
	}

	public void set_name(String name) {
		this.name = name;
	}
	
	public boolean GetAllowCascade() {
		return allowCascade;
	}
	
	public boolean GetDisableParentFilters() {
		return disableParentFilters;
	}

	public void SetAllowCascade(boolean allowCascade) {
		this.allowCascade = allowCascade;
	}
	
	public void SetDisableParentFilters(boolean disableParentFilters) {
		this.disableParentFilters = disableParentFilters;
	}
	
	public void AddFilterPars(CFilterset fset) throws errobj_exception {
		filterPars.AddToFilterSet(fset);
	}

	public void RemoveFilterPars(CFilterset fset) throws errobj_exception {
		filterPars.RemoveFromFilterSet(fset);
	}
	
	public CFilterParSet GetFilterPars() {
		return filterPars;
	}

	public int num_dimensions() {
		return dimensions.length;
	}

	/**
	 * Out-of-range indexes give null instead of throwing.
	 */
	public String dimension_name(int n) {
		if (n<0 || n>=dimensions.length) {
			return null;
		}
		return dimensions[n];
	}

	/**
	 * Returns a copy, so callers cannot change this report's dimensions through it.
	 */
	public String[] GetDimensionNames() {
		String newname[] = dimensions.clone();
		return newname;
	}

	public void SetOneDim(String dimname) {
		dimensions = new String[1];
		dimensions[0] = dimname;
	}

	/**
	 * Copies the caller's array, which must be non-null; later changes to dims do not affect this
	 * report.
	 */
	public void SetDims(String[] dims) {
		dimensions = new String[dims.length];
		System.arraycopy(dims, 0, dimensions, 0, dims.length);
	}

	public boolean GetNeedsPrompt() {
		return filterPars.GetNeedsPrompt();
	}

	public boolean can_edit_dimensions() {
		return canEditDimensions;
	}

	public void set_can_edit_dimensions(boolean canedit) {
		canEditDimensions = canedit;
	}

	/**
	 * Counts candidate dimensions that are not already in dimensions, or returns 0 when editing is
	 * off. Candidates are the data source keys when allDimsAvailable is true, otherwise
	 * availableDims. Example: keys A, B, C, D with dimensions {B, D} gives 2.
	 */
	public int num_available_dims() {
		int n,max,count,i;
		String s;
		if (!canEditDimensions) {
			return 0;
		}
		if (allDimsAvailable) {
			max = MDLWRAP.mdlwrap_num_keys(dataSource);
		} else {
			max = availableDims.size();
		}
		count = 0;
		for (n=0; n<max; n++) {
			if (allDimsAvailable) {
				s = MDLWRAP.mdlwrap_key_name_by_index(dataSource, n);
			} else {
				s = availableDims.get(n);
			}
			// The loop runs all the way to dimensions.length only when no entry equals s, which
			// marks s as unused.
			for (i=0; i<dimensions.length; i++) {
				if (dimensions[i].equals(s)) {
					break;
				}
			}
			if (i>=dimensions.length) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Returns the index-th unused candidate, in the same order num_available_dims counts them, or
	 * an empty string past the end. Example: keys A, B, C, D with dimensions {B} give A for index
	 * 0, C for 1, D for 2 and an empty string for 3. Unlike num_available_dims, it does not check
	 * canEditDimensions.
	 */
	public String available_dim_name(int index) {
		int n,max,count,i;
		String s;
		if (allDimsAvailable) {
			max = MDLWRAP.mdlwrap_num_keys(dataSource);
		} else {
			max = availableDims.size();
		}
		count = 0;
		for (n=0; n<max; n++) {
			if (allDimsAvailable) {
				s = MDLWRAP.mdlwrap_key_name_by_index(dataSource, n);
			} else {
				s = availableDims.get(n);
			}
			for (i=0; i<dimensions.length; i++) {
				if (dimensions[i].equals(s)) {
					break;
				}
			}
			if (i>=dimensions.length) {
				if (count == index) {
					return s;
				}
				++count;
			}
		}
		return "";
	}

	/**
	 * Puts name at position index of dimensions, which must be a valid position. With a restricted
	 * pool, the displaced dimension goes back into availableDims and the first entry equal to name
	 * is removed. Example: dimensions {X} with pool [Y, Z], choosing Z at 0, leaves pool [Y, X]
	 * and dimensions {Z}.
	 */
	public void select_available_dim(int index, String name) {
		int i;
		if (!allDimsAvailable) {
			String os = dimensions[index];
			availableDims.add(os);
			for (i=0; i<availableDims.size(); i++) {
				String s = availableDims.get(i);
				if (s.equals(name)) {
					availableDims.remove(i);
					break;
				}
			}
		}
		dimensions[index] = name;
	}

	public int num_downlinks() {
		return downlinks == null ? 0 : downlinks.size();
	}

	public String downlink_name(int index) {
		if (downlinks==null || index < 0 || index >= downlinks.size()) {
			return null;
		}
		return downlinks.get(index).get_name();
	}

	public RReport get_downlink(int index) {
		if (downlinks==null || index < 0 || index >= downlinks.size()) {
			return null;
		}		
		return downlinks.get(index);
	}

	/**
	 * Creates the list on first use. An index outside the list, such as -1 or the current size,
	 * appends; a valid index closes the replaced downlink and puts the new one in its place.
	 */
	public void set_downlink(int index, RReport downlink) {
		if (downlinks == null) {
			downlinks = new Vector<RReport>();
		}
		if (index < 0 || index >= downlinks.size()) {
			downlinks.add(downlink);
			return;
		}
		RReport old = downlinks.get(index);
		old.close();
		downlinks.set(index, downlink);
	}

	public int GetDownlinkRow() {
		return downlinkRow;
	}

	public void SetDownlinkRow(int downlinkRow) {
		this.downlinkRow = downlinkRow;
	}

	public boolean SwitchDownlinks(int i, int j) {
		// Returns false without changing anything for a missing list, an out-of-range index or i
		// equal to j.
		if (downlinks==null || i<0 || i >= downlinks.size() || j<0 || j >= downlinks.size() || i==j) {
			return false;
		}
		RReport save = downlinks.get(i);
		downlinks.set(i, downlinks.get(j));
		downlinks.set(j, save);
		return true;
	}
	
	/**
	 * Deep-copies dimensions, availableDims, filterPars, customColumns and, recursively,
	 * downlinks; format, dataSource, document and parent are shared references.
	 */
	public RReport copy() {
		RReport newrep = new RReport(document);
		
		newrep.format = format;
		newrep.dataSource = dataSource;
		newrep.name = name;
		newrep.allowCascade = allowCascade;
		newrep.disableParentFilters = disableParentFilters;
		newrep.document = document;
		newrep.parent = parent;
		newrep.reportType = reportType;
		newrep.dimensions = new String[dimensions.length];
		System.arraycopy(dimensions, 0, newrep.dimensions, 0, dimensions.length);
		newrep.canEditDimensions = canEditDimensions;
		newrep.allDimsAvailable = allDimsAvailable;
		newrep.availableDims = availableDims == null ? null : new Vector<String>(availableDims);
		newrep.filterPars = new CFilterParSet();
		newrep.filterPars.Copy(filterPars);
		newrep.reportTitle = reportTitle;
		newrep.reportFlags = reportFlags;
		newrep.reportFormat = reportFormat;
		newrep.columnSelectionType = columnSelectionType; 
		newrep.customColumns = new Vector<String>(customColumns);
		if (downlinks != null) {
			newrep.downlinks = new Vector<RReport>(downlinks.size());
			for (int i=0; i<downlinks.size(); i++) {
				newrep.downlinks.add(downlinks.get(i).copy());
			}
		}
		return newrep;
	}
	
	/**
	 * Matches exact, case-sensitive names, so reportType must be non-null. Tabular Report,
	 * Indented Report and Multitab Report map to REPORT_REPORT, Tabular and MultiTab map to
	 * TABULAR_REPORT, and anything else, including tabular in another case, maps to
	 * UNKNOWN_REPORT.
	 */
	public static int report_category(String reportType) {
		int category = UNKNOWN_REPORT;
		if (reportType.equals("Tabular Report")) {
			category = REPORT_REPORT;
		} else if (reportType.equals("Indented Report")) {
			category = REPORT_REPORT;
		} else if (reportType.equals("Multitab Report")) {
			category = REPORT_REPORT;
		} else if (reportType.equals("Tabular")) {
			category = TABULAR_REPORT;
		} else if (reportType.equals("MultiTab")) {
			category = TABULAR_REPORT;
		} else {
			category = UNKNOWN_REPORT;
		}
		return category;
	}
	
	public int report_category() {
		return report_category(reportType);
	}
	
	/**
	 * True only for Indented Report, Multitab Report and MultiTab; reportType must be non-null.
	 */
	public static boolean report_multiple_dims(String reportType) {
		if (reportType.equals("Indented Report") || reportType.equals("Multitab Report") || reportType.equals("MultiTab")) {
			return true;
		}
		return false;
	}
	
	public static boolean report_can_subtotal(String reportType) {
		if (reportType.equals("Indented Report")) {
			return true;
		}
		return false;
	}
	
	public boolean MultipleDimsCheck() {
		return report_multiple_dims(reportType);
	}
	
	public boolean CanSubtotal() {
		return report_can_subtotal(reportType);
	}
	
	public void format_colset(Colset colset) throws errobj_exception {
		
	}

	public String GetType() {
		return reportType;
	}

	public void SetType(String type) {
		reportType = type;
	}

	 public boolean CheckAllDimsAvailable() {
		return allDimsAvailable;
	}

	public void SetAllDimsAvailable(boolean check) {
		allDimsAvailable = check;
	}

	/**
	 * availableDims must already exist, which the reader ensures only when editing is on and
	 * restricted to a list; the old contents are replaced in array order.
	 */
	public void SetAvailableDims(String[] dims) {
		availableDims.clear();
		for (String s: dims) {
			availableDims.add(s);
		}
	}

	public int GetColumnSelectionType() {
		return columnSelectionType;
	}
	
	/**
	 * Returns a new array, so edits to it do not reach customColumns.
	 */
	public String[] GetCustomColumnSelection() {
		String[] strings = new String[customColumns.size()];
		strings = customColumns.toArray(strings);
		return strings;
	}
	
	/**
	 * Takes 0, 1 or 2 as described at the field; SaveObj writes any other value as Selected.
	 */
	public void SetColumnSelectionType(int type) {
		columnSelectionType = type;
	}

	public String GetReportTitle() {
		return reportTitle;
	}

	public int GetReportFlags() {
		return reportFlags;
	}

	public String GetReportFormat() {
		return reportFormat;
	}

	public void SetReportFlags(int reportFlags) {
		this.reportFlags = reportFlags;
	}

	public void SetReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public void SetReportFormat(String reportFormat) {
		this.reportFormat = reportFormat;
	}

	/**
	 * Sets reporter flags on the generated items. Dimension-name items become editable and
	 * sortable only when canEditDimensions is true. Dimension-value items are marked for
	 * downlinking only when at least one downlink exists. Sum-name items are always sortable.
	 */
	private void markItems(Vector<Report_item> items) {
		for (int i=0; i<items.size(); i++) {
			Report_item item = items.elementAt(i);
			if (item.type == Report_item.VALUE_DIM_NAME) {
				if (canEditDimensions) {
					item.reporter_edit_dim = true;
					item.reporter_sort = true;
				}
			}
			if (item.type == Report_item.VALUE_DIM_VALUE) {
				if (downlinks != null && downlinks.size() > 0) {
					item.reporter_downlink = true;
				}
			}
			if (item.type == Report_item.VALUE_SUM_NAME) {
				item.reporter_sort = true;
			}
		}
	}

	/**
	 * Returns the report renderer for this report.
	 */
	public DiveWindowRenderer getWindowRenderer() throws errobj_exception {
		// For a report category, reads parameters from the document's dwp, runs the report through
		// ReportAssembler with this report's type, title, flags and format, marks the items, and
		// wraps the parameters in special_pars for Report_data. A tabular category gets a
		// tabDisplay with empty special_pars, and any other type throws DIERR_BAD_ARG.
		if (report_category() == REPORT_REPORT) {
		    Report_param rp = new Report_param();
		    rp.rd_get_param(document.dwp.dwp);
		    ReportAssembler.runReport(document.dwp.dwp,rp,reportType,reportTitle,reportFlags,reportFormat,format);
			markItems(rp.items);
    		special_pars specialPars = new special_pars();
    		specialPars.reportpar = rp;
    		return new Report_data(null, document.dwp.dwp, specialPars, null);
		} else if (report_category() == TABULAR_REPORT) {
			return new tabDisplay(null, document.dwp.dwp, new special_pars(), null, document.envp);
		} else {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
	}
	
	public RReport GetParent() {
		return parent;
	}
}
