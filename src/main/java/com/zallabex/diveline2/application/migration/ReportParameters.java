/*
 * Holds a window's report settings in editable form. The constructor unpacks the Report_param
 * inside the core special_pars, decoding its report_type bit field into booleans and
 * totals/subtotals levels and copying its column arrays; setDisplayPars packs the same data into a
 * new Report_param. The report types on offer come from a Report_defaults table chosen by the core
 * colset's type and number of variable dims, so most getters and setters call update() first,
 * which picks the table again when either value has changed. typeIndex selects an entry in
 * typeDefaults and styleIndex an entry in that type's summary stacks.
 */
package com.zallabex.diveline2.application.migration;

import com.zallabex.diveline2.application.DiveWindow;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_defaults;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_param;
import com.zallabex.report.Report_stack_info;
import com.zallabex.report.Report_style;

import java.util.Vector;

public class ReportParameters {

	private DiveWindow window = null;
	/**
	 * Cached from the colset so update can detect a change; the initial values match no case in
	 * setTypes, leaving typeDefaults null.
	 */
	private int coreType = -99;
	private int numVDims = -1;
	private Report_defaults[] typeDefaults = null;		// all possible types
	private Report_stack_info[] summaryStacks = null;	// all possible styles
	
	private String reportTitle = null;
	private int typeIndex = 0;
	private int styleIndex = 0;
	
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int NONE = 2;
	
	public int totals = 1;
	public int subtotals = 1;
	public boolean page_numbers = true;
	public boolean date = true;
	public boolean gridlines = false;
	public boolean fit_to_page = false;
	public boolean include_print_header = false;
	public boolean include_print_footer = false;
	public boolean include_parent_info = false;
	public boolean stack_mct = false;
	/**
	 * These column arrays are private copies taken from reportpar and copied out again by
	 * setDisplayPars.
	 */
	private int breaklevelThreshold;
	private int[] breaklevelColIds;
	private int[] breaklevelColNums;
	private int[] summaryColIds;
	private int[] summaryColNums;
	private int[] infoColIds;
	private int[] infoColNums;
	
	private int[] tdColIds;
	private int[] dataTypes;
	private int[] dataIdxs;
	private Vector<Report_item> items;	// custom report
	private Report_style[] styles;		// custom report styles
	public boolean printed_report = true;
	
	protected ReportParameters(DiveWindow window) throws errobj_exception{
		
		special_pars coreSpecialPars = window.getCoreSpecialPars();
		colset coreColset = window.getCoreColset();
		
		// save the window, so that the core window's colset (the source of information we need)
		// can be accessed when needed later
		this.window = window;

		// Without special_pars or a colset every field keeps its declared default and typeDefaults
		// stays null, so no types or styles are offered until update finds a colset.
		if (coreSpecialPars == null || coreColset == null) return;	// can't do anything

		Report_param reportpar = coreSpecialPars.reportpar;

		coreType = coreColset.get_type();
		numVDims = coreColset.get_num_v_dims();
	
		// report_type is a bit field: 1 date, 2 gridlines, 4 and 16 subtotals, 8 totals off, 0x20
		// page numbers, 0x40 header, 0x80 footer, 256 parent info, 512 fit to page; setDisplayPars
		// packs the same bits back.
		page_numbers = (reportpar.report_type & 0x20) != 0;
		include_print_header = (reportpar.report_type & 0x40) != 0;
		include_print_footer = (reportpar.report_type & 0x80) != 0;
		date = (reportpar.report_type & 1) != 0;
		// subtotals is 1 unless bit 4 gives 2 or bit 16 gives 0; totals is 1 unless bit 8 gives 0.
		subtotals = 1;
		if ((reportpar.report_type & 4) != 0)
			subtotals = 2;
		// Tested after bit 4, so when both bits are set subtotals ends as 0.
		if ((reportpar.report_type & 16) != 0)
			subtotals = 0;
		totals = 1;
		if ((reportpar.report_type & 8) != 0)
			totals = 0;
		gridlines = (reportpar.report_type & 2) != 0;
		fit_to_page = (reportpar.report_type & 512) != 0;
		include_parent_info = (reportpar.report_type & 256) != 0;
		
		// Relies on coreType and numVDims having been read just above.
		setTypes();
		
		if (typeDefaults != null) {
			// find the default type
			if (reportpar.default_type != null) {
				// Matches on english_type_name; with no match, or no default_type at all,
				// typeIndex stays 0, the first type.
				for (int i = 0; i < typeDefaults.length; i++) {
					if (typeDefaults[i].english_type_name.equals(reportpar.default_type)) {
						typeIndex = i;
						break;
					}
				}
			}
			// find the default style within the type
			int summary_stack = reportpar.summary_stack;
			summaryStacks = typeDefaults[typeIndex].summary_stack;
			styleIndex = 0;
			// The loop has no break, so if several stacks share the code the last one wins; with
			// no match the first style is used.
			for (int i = 0; i < summaryStacks.length; i++) {
				if (summary_stack == summaryStacks[i].stack_code)
					styleIndex = i;
			}
		}

		reportTitle = reportpar.report_title;
		
		this.breaklevelThreshold = reportpar.breaklevel_threshold;
		
		// Each array is copied into a new one, so changes here do not reach reportpar, and
		// setDisplayPars later writes fresh copies out.
		if (reportpar.breaklevel_colids != null) {
			breaklevelColIds = new int[reportpar.breaklevel_colids.length];
			System.arraycopy(reportpar.breaklevel_colids, 0, breaklevelColIds, 0, reportpar.breaklevel_colids.length);
		}
		if (reportpar.breaklevel_colnums != null) {
			breaklevelColNums = new int[reportpar.breaklevel_colnums.length];
			System.arraycopy(reportpar.breaklevel_colnums, 0, breaklevelColNums, 0, reportpar.breaklevel_colnums.length);
		}
		
		if (reportpar.summary_colids != null) {
			summaryColIds = new int[reportpar.summary_colids.length];
			System.arraycopy(reportpar.summary_colids, 0, summaryColIds, 0, reportpar.summary_colids.length);
		}
		if (reportpar.summary_colnums != null) {
			summaryColNums = new int[reportpar.summary_colnums.length];
			System.arraycopy(reportpar.summary_colnums, 0, summaryColNums, 0, reportpar.summary_colnums.length);
		}
		
		if (reportpar.info_colids != null) {
			infoColIds = new int[reportpar.info_colids.length];
			System.arraycopy(reportpar.info_colids, 0, infoColIds, 0, reportpar.info_colids.length);
		}
		if (reportpar.info_colnums != null) {
			infoColNums = new int[reportpar.info_colnums.length];
			System.arraycopy(reportpar.info_colnums, 0, infoColNums, 0, reportpar.info_colnums.length);
		}

		if (reportpar.td_colids != null) {
			tdColIds = new int[reportpar.td_colids.length];
			System.arraycopy(reportpar.td_colids, 0, tdColIds, 0, reportpar.td_colids.length);
		}
		if (reportpar.data_types != null) {
			dataTypes = new int[reportpar.data_types.length];
			System.arraycopy(reportpar.data_types, 0, dataTypes, 0, reportpar.data_types.length);
		}
		if (reportpar.data_idxs != null) {
			dataIdxs = new int[reportpar.data_idxs.length];
			System.arraycopy(reportpar.data_idxs, 0, dataIdxs, 0, reportpar.data_idxs.length);
		}
		// items and styles get new containers that hold the same element objects as reportpar.
		if (reportpar.items != null)
			items = new Vector<Report_item>(reportpar.items);

		if (reportpar.styles != null) {
			styles = new Report_style[reportpar.styles.length];
			System.arraycopy(reportpar.styles, 0, styles, 0, reportpar.styles.length);
		}
		printed_report = reportpar.printed_report;
		stack_mct = reportpar.stack_mct;
	}

	/**
	 * Picks the Report_defaults table: types 1 and 2 each have one table, type 3 splits on more
	 * than two, exactly two, or fewer dims, and type 4 on two, one, or any other count; e.g. type
	 * 3 with 3 dims gets mtab. Any other type leaves typeDefaults null, which the rest of the
	 * class treats as offering no report types.
	 */
	protected void setTypes() {
		
		switch (coreType) {
		case 1:
			typeDefaults = Report_defaults.tab;
			break;
		case 3:
			if (numVDims > 2)
				typeDefaults = Report_defaults.mtab;
			else if (numVDims == 2)
				typeDefaults = Report_defaults.two_level;
			else
				typeDefaults = Report_defaults.tab;
			break;
		case 4:
			if (numVDims == 2)
				typeDefaults = Report_defaults.mct_2level;
			else if (numVDims == 1)
				typeDefaults = Report_defaults.mctab;
			else
				typeDefaults = Report_defaults.mct_3level;
			break;
		case 2:
			typeDefaults = Report_defaults.xtab;
			break;
		default:
			typeDefaults = null;
			break;
		}
	}
	
	// The window can have variable dims added and deleted.
	// Therefore the colset may change over time, so the available style may change too.
	// Check whether that has happened, and if so recompute the list of available styles.
	protected void update() throws errobj_exception {
		
		colset coreColset = window.getCoreColset();
		// With no colset the cached type and dims are kept unchanged.
		if (coreColset == null)
			return;
		int get_type = coreColset.get_type();
		int get_num_v_dims = coreColset.get_num_v_dims();
		if (get_type != coreType || get_num_v_dims != numVDims) {
			
			// a change has happened
			numVDims = get_num_v_dims;
			coreType = get_type;
			setTypes();
			// Resets to the first type; setType calls update again, but the cached values now
			// match so it returns without recursing further, and setType carries over the previous
			// stack code when the new list has it.
			setType(0);
		}
	}
	
	protected void setDisplayPars(special_pars displayPars) throws errobj_exception {
		update();
		// Nothing is written when no report types are available or there is no target; otherwise
		// displayPars gets win_type 4 and a new Report_param.
		if (typeDefaults == null || displayPars == null)
			return;
		
		// Rebuilds report_type with the bit meanings the constructor decoded; e.g. page numbers
		// and gridlines only, with subtotals and totals at 1, give 0x20 | 2 = 34.
		int i = 0;
		displayPars.win_type = 4;
		displayPars.reportpar = new Report_param();
		
		if (page_numbers == true)
			i |= 0x20;
		if (include_print_header == true)
			i |= 0x40;
		if (include_print_footer == true)
			i |= 0x80;
		if (date == true)
			i |= 1;
		if (subtotals == 2)
			i |= 4;
		if (subtotals == 0)
			i |= 16;
		if (totals == 0)
			i |= 8;
		if (gridlines == true)
			i |= 2;
		if (fit_to_page == true)
			i |= 512;
		if (include_parent_info == true)
			i |= 256;
		
		displayPars.reportpar.report_type = i;
		displayPars.reportpar.default_type = typeDefaults[typeIndex].english_type_name;
		displayPars.reportpar.summary_stack = summaryStacks[styleIndex].stack_code;
		displayPars.reportpar.report_title = reportTitle;
		displayPars.reportpar.stack_mct = stack_mct;
		displayPars.reportpar.printed_report = printed_report;
		
		if (gridlines) {
			displayPars.reportpar.inter_column_skip = 0;
		} else {
			displayPars.reportpar.inter_column_skip = -1;
		}
		displayPars.reportpar.breaklevel_threshold = this.breaklevelThreshold;
		
		// Arrays are copied again so the caller's Report_param never shares arrays with this
		// object.
		if (this.breaklevelColIds != null) {
			displayPars.reportpar.breaklevel_colids = new int[breaklevelColIds.length];
			System.arraycopy(breaklevelColIds, 0, displayPars.reportpar.breaklevel_colids, 0, breaklevelColIds.length);
		}
		if (this.breaklevelColNums != null) {
			displayPars.reportpar.breaklevel_colnums = new int[breaklevelColNums.length];
			System.arraycopy(breaklevelColNums, 0, displayPars.reportpar.breaklevel_colnums, 0, breaklevelColNums.length);
		}
		
		if (this.summaryColIds != null) {
			displayPars.reportpar.summary_colids = new int[summaryColIds.length];
			System.arraycopy(summaryColIds, 0, displayPars.reportpar.summary_colids, 0, summaryColIds.length);
		}
		if (this.summaryColNums != null) {
			displayPars.reportpar.summary_colnums = new int[summaryColNums.length];
			System.arraycopy(summaryColNums, 0, displayPars.reportpar.summary_colnums, 0, summaryColNums.length);
		}
		
		if (this.infoColIds != null) {
			displayPars.reportpar.info_colids = new int[infoColIds.length];
			System.arraycopy(infoColIds, 0, displayPars.reportpar.info_colids, 0, infoColIds.length);
		}
		if (this.infoColNums != null) {
			displayPars.reportpar.info_colnums = new int[infoColNums.length];
			System.arraycopy(infoColNums, 0, displayPars.reportpar.info_colnums, 0, infoColNums.length);
		}
		
		if (this.tdColIds != null) {
			displayPars.reportpar.td_colids = new int[tdColIds.length];
			System.arraycopy(tdColIds, 0, displayPars.reportpar.td_colids, 0, tdColIds.length);
		}
		if (this.dataTypes != null) {
			displayPars.reportpar.data_types = new int[dataTypes.length];
			System.arraycopy(dataTypes, 0, displayPars.reportpar.data_types, 0, dataTypes.length);
		}
		if (this.dataIdxs != null) {
			displayPars.reportpar.data_idxs = new int[dataIdxs.length];
			System.arraycopy(dataIdxs, 0, displayPars.reportpar.data_idxs, 0, dataIdxs.length);
		}
		if (this.items != null)
			displayPars.reportpar.items = new Vector<Report_item>(items);
		if (this.styles != null) {
			displayPars.reportpar.styles = new Report_style[styles.length];
			System.arraycopy(styles, 0, displayPars.reportpar.styles, 0, styles.length);
		}
	}
	
	public void setTitle(String s) {
		reportTitle = s;
	}
	
	public String getTitle() {
		// A null title is reported as an empty string.
		if (reportTitle == null)
			return "";
		return reportTitle;
	}
	
	public String[] getTypes() throws errobj_exception {
		update();
		if (typeDefaults != null) {
			String[] types = new String[typeDefaults.length];
			// Returns the display names (type_name), while the constructor and setDisplayPars
			// match on english_type_name.
			for (int i = 0; i < typeDefaults.length; i++)
				types[i] = typeDefaults[i].type_name;
			return types;
		}
		return new String[0];
	}
	
	public int getNumTypes() throws errobj_exception {
		update();
		if (typeDefaults == null)
			return 0;
		else
			return typeDefaults.length;
	}
	
	public void setType(int typeIndex) throws errobj_exception {

		update();
		if (typeDefaults != null) {
			// An out-of-range index is ignored without error, keeping the current type.
			if (typeIndex < 0 || typeIndex >= typeDefaults.length)
				return;

			this.typeIndex = typeIndex;
			
			// Compares array identity, not contents: types that share one summary_stack array keep
			// styleIndex unchanged.
			if (typeDefaults[typeIndex].summary_stack != summaryStacks) {
				// no point resetting if the summary stacks are already the same
				
				// remember the style code before changing the summary stacks
				int summary_stack;
				if (summaryStacks == null) {
					// With no previous stacks the code 0 is carried over, so a stack with code 0
					// is chosen if present, otherwise the first.
					summary_stack = 0;
				} else {
					summary_stack = summaryStacks[styleIndex].stack_code;
				}

				summaryStacks = typeDefaults[typeIndex].summary_stack;

				// go to the same style that was selected before, or the default if
				// no style matching that stack code is found in the new list
				styleIndex = 0;
				for (int i = 0; i < summaryStacks.length; i++) {
					if (summary_stack == summaryStacks[i].stack_code)
						styleIndex = i;
				}
			}
		}
		else {
			// Without report types the style list is cleared, so getType and getStyle return -1
			// and getStyles returns an empty array.
			summaryStacks = null;
		}
	}
	
	public int getType() throws errobj_exception {
		update();
		// Tested on summaryStacks rather than typeDefaults, so -1 means no styles are loaded.
		if (summaryStacks == null)
			return -1;
		else
			return typeIndex;
	}
	
	public String[] getStyles() throws errobj_exception {
		update();
		if (summaryStacks == null)
			return new String[0];
		String[] styles = new String[summaryStacks.length];
		// Each label is looked up through Messages by the stack's resource_name.
		for (int i = 0; i < summaryStacks.length; i++)
			styles[i] = Messages.getString((summaryStacks[i].resource_name));
		return styles;
	}
	
	public int getNumStyles() throws errobj_exception {
		update();
		if (summaryStacks == null)
			return 0;
		return summaryStacks.length;
	}

	public int getStyle() throws errobj_exception {
		update();
		if (summaryStacks == null)
			return -1;
		else
			return styleIndex;
	}
	
	public void setStyle(int styleIndex) throws errobj_exception {
		update();
		if (summaryStacks == null)
			return;
		// An out-of-range index is ignored and stack_mct is left as it was.
		if (styleIndex < 0 || styleIndex >= summaryStacks.length)
			return;
		this.styleIndex = styleIndex;
		// stack_mct is true when the colset type is 4 and a style other than the first is chosen.
		stack_mct = window.getCoreColset().get_type() == 4 && styleIndex > 0;
	}

	public boolean getTotalsActive() throws errobj_exception {
		update();
		// Reports the flag of the chosen type; update's reset to 0 and setType's range check keep
		// typeIndex within typeDefaults.
		if (typeDefaults == null)
			return false;
		else
			return typeDefaults[typeIndex].totals_types;
	}
	
	public boolean getSubtotalsActive() throws errobj_exception {
		update();
		if (typeDefaults == null)
			return false;
		else
			return typeDefaults[typeIndex].subtotals_types;
	}
	
	public boolean isPrintedReport() {
		// Unlike the other getters this does not call update first.
		return printed_report;
	}
}
