package com.zallabex.diveline;

import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.report.Report_defaults;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_param;
import com.zallabex.report.Report_stack_info;
import com.zallabex.report.Report_style;

import java.util.Vector;

/**
 * Report settings of a dive window, decoded from its special_pars report parameters and encoded
 * back by setDisplayPars. Type and dive key count are rechecked before most reads so the defaults
 * follow the current colset.
 */
public class dlReportParameters {
	dlDiveWindow window = null;

	// We really only need to reset things if these change...
	/**
	 * Current colset type.
	 */
	int typeIndex = -99;
	/**
	 * Number of dive level keys. Used together with the colset type to choose
	 * the report defaults.
	 */
	int diveKeyCount = -1;
	/**
	 * Defaults applicable to the current type (and number of divekeys).
	 */
	Report_defaults[] defaults = null; // options and defaults for this type

	/**
	 * Current summary stack style options.
	 */
	Report_stack_info[] summaryStacks = null;

	/**
	 * Current title.
	 */
	String title = null; // title

	/**
	 * Index into {@link #defaults} giving the currently selected type.
	 */
	int selectedType = 0;

	/**
	 * Index into {@link #summaryStacks} indicating the currently selected
	 * summary stack style.
	 */
	int selectedStyle = 0;

	public static final int TOP = 0;

	public static final int BOTTOM = 1;

	public static final int NONE = 2;

	/**
	 * Total options.
	 */
	public int totals = 1;

	/**
	 * Subtotal options.
	 */
	public int subtotals = 1;

	/**
	 * If true include page numbers.
	 */
	public boolean page_numbers = true;

	/**
	 * If true include date.
	 */
	public boolean date = true;

	/**
	 * If true include gridlines.
	 */
	public boolean gridlines = false;

	/**
	 * If true fit to page.
	 */
	public boolean fit_to_page = false;

	/**
	 * If true, including printing header info.
	 */
	public boolean include_print_header = false;

	/**
	 * If true, including printing footer info.
	 */
	public boolean include_print_footer = false;

	/**
	 * If true, include parent info.
	 */
	public boolean include_parent_info = false;

	/**
	 * If true stack MCT colset data.
	 */
	public boolean stack_mct = false; // sub-option for other types

	/**
	 * Current Template file name.
	 */
	public String template_filename = null;

	/**
	 * Break level threshold.
	 */
	private int breaklevelThreshold;

	/**
	 * Break level column IDs.
	 */
	private int[] breaklevelColids;

	/**
	 * Break level column numbers.
	 */
	private int[] breaklevelColnums;

	/**
	 * Summary column IDs.
	 */
	private int[] summaryColids;

	/**
	 * Summary column numbers.
	 */
	private int[] summaryColnums;

	/**
	 * Info (non-data) column IDs.
	 */
	private int[] infoColids;

	/**
	 * Info (non-data) column numbers.
	 */
	private int[] infoColnums;

	/**
	 * Title delimiter column IDs.
	 */
	private int[] tdColids;

	/**
	 * Report data types.
	 */
	private int[] dataTypes;

	/**
	 * Report data indexes.
	 */
	private int[] dataIdxs;

	/**
	 * Report items. Only written to data field if non-null
	 */
	private Vector<Report_item> items;

	/**
	 * Report styles.
	 */
	private Report_style[] styles;

	/**
	 * If true, show printed report, else just exports
	 */
	public boolean printed_report = true;

	/**
	 * Constructor.
	 */
	protected dlReportParameters(dlDiveWindow dw) throws dlException, dlException_Failed {
		special_pars dp;
		colset cs;

		dp = dw._dp;
		cs = dw.getColset();
		window = dw;

		// With no display parameters or colset, the fields keep their initial values and defaults
		// stays null.
		if (dp == null || cs == null)
			return;

		// A non-null dp is expected to carry a non-null reportpar.
		Report_param reportpar = dp.reportpar;

		typeIndex = cs.get_type();
		// API call to get the number of dive level keys (incl 2-level).
		diveKeyCount = this.window.numDiveKeys();

		// report_type is a bit set; for example, 0x25 gives page numbers, subtotals 2 and date.
		page_numbers = (reportpar.report_type & 0x20) != 0;
		include_print_header = (reportpar.report_type & 0x40) != 0;
		include_print_footer = (reportpar.report_type & 0x80) != 0;
		date = (reportpar.report_type & 1) != 0;

		subtotals = 1;
		if ((reportpar.report_type & 4) != 0)
			subtotals = 2;
		// Bit 0x10 overrides bit 4.
		if ((reportpar.report_type & 0x10) != 0)
			subtotals = 0;

		totals = 1;
		if ((reportpar.report_type & 8) != 0)
			totals = 0;

		gridlines = (reportpar.report_type & 2) != 0;
		fit_to_page = (reportpar.report_type & 0x200) != 0;
		include_parent_info = (reportpar.report_type & 0x100) != 0;

		// Must run after typeIndex and diveKeyCount are set, since they choose the defaults table.
		setTypes(); // get defaults according to type

		if (defaults != null) {
			// Use default_type to find the matching entry in the defaults
			// table.
			if (reportpar.default_type != null) {
				// Matched on english_type_name; with no match, selectedType stays 0.
				for (int i = 0; i < defaults.length; i++) {
					if (defaults[i].english_type_name.equals(reportpar.default_type)) {
						selectedType = i;
						break;
					}
				}
			}
			// Use summary_stack from the report parameters
			int summary_stack = reportpar.summary_stack;
			summaryStacks = defaults[selectedType].summary_stack;
			selectedStyle = 0;
			// There is no break, so the last entry with a matching stack_code wins; with none, the
			// first style is used.
			for (int i = 0; i < summaryStacks.length; i++) {
				if (summary_stack == summaryStacks[i].stack_code) {
					selectedStyle = i;
				}
			}
		}

		title = reportpar.report_title;

		// Copy the arrays so that the parameters are not shared
		breaklevelThreshold = reportpar.breaklevel_threshold;
		if (reportpar.breaklevel_colids != null) {
			breaklevelColids = new int[reportpar.breaklevel_colids.length];
			System.arraycopy(reportpar.breaklevel_colids, 0, breaklevelColids, 0, reportpar.breaklevel_colids.length);
		}
		if (reportpar.breaklevel_colnums != null) {
			breaklevelColnums = new int[reportpar.breaklevel_colnums.length];
			System.arraycopy(reportpar.breaklevel_colnums, 0, breaklevelColnums, 0, reportpar.breaklevel_colnums.length);
		}
		if (reportpar.summary_colids != null) {
			summaryColids = new int[reportpar.summary_colids.length];
			System.arraycopy(reportpar.summary_colids, 0, summaryColids, 0, reportpar.summary_colids.length);
		}
		if (reportpar.summary_colnums != null) {
			summaryColnums = new int[reportpar.summary_colnums.length];
			System.arraycopy(reportpar.summary_colnums, 0, summaryColnums, 0, reportpar.summary_colnums.length);
		}
		if (reportpar.info_colids != null) {
			infoColids = new int[reportpar.info_colids.length];
			System.arraycopy(reportpar.info_colids, 0, infoColids, 0, reportpar.info_colids.length);
		}
		if (reportpar.info_colnums != null) {
			infoColnums = new int[reportpar.info_colnums.length];
			System.arraycopy(reportpar.info_colnums, 0, infoColnums, 0, reportpar.info_colnums.length);
		}
		if (reportpar.td_colids != null) {
			tdColids = new int[reportpar.td_colids.length];
			System.arraycopy(reportpar.td_colids, 0, tdColids, 0, reportpar.td_colids.length);
		}
		if (reportpar.data_types != null) {
			dataTypes = new int[reportpar.data_types.length];
			System.arraycopy(reportpar.data_types, 0, dataTypes, 0, reportpar.data_types.length);
		}
		if (reportpar.data_idxs != null) {
			dataIdxs = new int[reportpar.data_idxs.length];
			System.arraycopy(reportpar.data_idxs, 0, dataIdxs, 0, reportpar.data_idxs.length);
		}
		// The new Vector and the styles array are shallow copies: the Report_item and Report_style
		// objects stay shared with reportpar.
		if (reportpar.items != null)
			items = new Vector<Report_item>(reportpar.items);
		if (reportpar.styles != null) {
			styles = new Report_style[reportpar.styles.length];
			System.arraycopy(reportpar.styles, 0, styles, 0, reportpar.styles.length);
		}
		printed_report = reportpar.printed_report;
		stack_mct = reportpar.stack_mct;

		template_filename = reportpar.report_filename;
	}

	/**
	 * Set the defaults according to the colset type and number of dive keys.
	 */
	protected void setTypes() {
		// Type 3 chooses by key count: more than 2 gives mtab, exactly 2 gives two_level, anything
		// else gives tab. Type 4: 2 gives mct_2level, 1 gives mctab, any other count gives
		// mct_3level. Any other type leaves defaults null, so no types or styles are offered.
		switch (typeIndex) {
		case 1:
			defaults = Report_defaults.tab;
			break;
		case 2:
			defaults = Report_defaults.xtab;
			break;
		case 3:
			if (diveKeyCount > 2)
				defaults = Report_defaults.mtab;
			else if (diveKeyCount == 2)
				defaults = Report_defaults.two_level;
			else
				defaults = Report_defaults.tab; // but 1 level set
			break;
		case 4:
			if (diveKeyCount == 2)
				defaults = Report_defaults.mct_2level;
			else if (diveKeyCount == 1)
				defaults = Report_defaults.mctab;
			else
				defaults = Report_defaults.mct_3level;
			break;
		default:
			defaults = null;
		}
	}

	/**
	 * Re-set the type if the underlying data has changed type or got deleted or
	 * recreated. Called when any window method is called that accesses the
	 * table.
	 */
	protected void update() throws dlException, dlException_Failed {
		if (window.getColset() == null)
			return;
		int newType = window.getColset().get_type();
		int newDKC = window.numDiveKeys();

		// Reselects only when the type or key count differs, so repeated calls leave the selection
		// alone.
		if (newType != typeIndex || newDKC != diveKeyCount) {
			// Fields are updated before setType(0) because setType calls update again; with
			// matching values that nested call does nothing.
			diveKeyCount = newDKC;
			typeIndex = newType;
			setTypes();
			// Resets to the first type, and setType keeps the current style's stack_code if the
			// new table offers it.
			setType(0);
		}
	}

	/**
	 * Return the special pars information resulting from this configuration.
	 * This also has the side effect of updating the table type for the event
	 * that the underlying colset was destroyed and re-created.
	 * 
	 * @param sp
	 *            Modified special pars.
	 * @throws dlException
	 *             indicates problem with window access (not dialog-based).
	 */
	protected void setDisplayPars(special_pars sp) throws dlException, dlException_Failed {
		// Writes nothing when the colset type has no defaults or sp is null.
		int i;

		update(); // in case the underlying data changed type.

		// (try to) get the defaults for the current report_type
		if (defaults == null || sp == null)
			return;

		// Set the window type.
		sp.win_type = 4;

		// visible options
		sp.reportpar = new Report_param();

		// sp.reportpar was replaced wholesale, so fields not set below keep the new object's
		// values. Page numbers, date and subtotals 2, with everything else off, encode as 0x25.
		i = 0;
		if (page_numbers)
			i |= 0x20;
		if (include_print_header)
			i |= 0x40;
		if (include_print_footer)
			i |= 0x80;
		if (date)
			i |= 1;
		if (subtotals == 2)
			i |= 4;
		if (subtotals == 0)
			i |= 0x10;
		if (totals == 0)
			i |= 8;
		if (gridlines)
			i |= 2;
		if (fit_to_page)
			i |= 0x200;
		if (include_parent_info)
			i |= 0x100;
		sp.reportpar.report_type = i;
		sp.reportpar.default_type = defaults[selectedType].english_type_name;
		// Relies on summaryStacks being loaded whenever defaults is non-null.
		sp.reportpar.summary_stack = summaryStacks[selectedStyle].stack_code;
		sp.reportpar.report_title = title;
		sp.reportpar.stack_mct = stack_mct;
		// Gridlines give an inter-column skip of 0, otherwise -1.
		if (gridlines)
			sp.reportpar.inter_column_skip = 0;
		else
			sp.reportpar.inter_column_skip = -1;

		// Copy the arrays so that the parameters are not shared
		sp.reportpar.breaklevel_threshold = breaklevelThreshold;
		if (breaklevelColids != null) {
			sp.reportpar.breaklevel_colids = new int[breaklevelColids.length];
			System.arraycopy(breaklevelColids, 0, sp.reportpar.breaklevel_colids, 0, breaklevelColids.length);
		}
		if (breaklevelColnums != null) {
			sp.reportpar.breaklevel_colnums = new int[breaklevelColnums.length];
			System.arraycopy(breaklevelColnums, 0, sp.reportpar.breaklevel_colnums, 0, breaklevelColnums.length);
		}
		if (summaryColids != null) {
			sp.reportpar.summary_colids = new int[summaryColids.length];
			System.arraycopy(summaryColids, 0, sp.reportpar.summary_colids, 0, summaryColids.length);
		}
		if (summaryColnums != null) {
			sp.reportpar.summary_colnums = new int[summaryColnums.length];
			System.arraycopy(summaryColnums, 0, sp.reportpar.summary_colnums, 0, summaryColnums.length);
		}
		if (infoColids != null) {
			sp.reportpar.info_colids = new int[infoColids.length];
			System.arraycopy(infoColids, 0, sp.reportpar.info_colids, 0, infoColids.length);
		}
		if (infoColnums != null) {
			sp.reportpar.info_colnums = new int[infoColnums.length];
			System.arraycopy(infoColnums, 0, sp.reportpar.info_colnums, 0, infoColnums.length);
		}
		if (tdColids != null) {
			sp.reportpar.td_colids = new int[tdColids.length];
			System.arraycopy(tdColids, 0, sp.reportpar.td_colids, 0, tdColids.length);
		}
		if (dataTypes != null) {
			sp.reportpar.data_types = new int[dataTypes.length];
			System.arraycopy(dataTypes, 0, sp.reportpar.data_types, 0, dataTypes.length);
		}
		if (dataIdxs != null) {
			sp.reportpar.data_idxs = new int[dataIdxs.length];
			System.arraycopy(dataIdxs, 0, sp.reportpar.data_idxs, 0, dataIdxs.length);
		}
		// Only a non-null items Vector is written; after clearItems, the new Report_param keeps
		// its own items value.
		if (items != null)
			sp.reportpar.items = new Vector<Report_item>(items);
		if (styles != null) {
			sp.reportpar.styles = new Report_style[styles.length];
			System.arraycopy(styles, 0, sp.reportpar.styles, 0, styles.length);
		}
		sp.reportpar.printed_report = printed_report;

		sp.reportpar.report_filename = template_filename;
	}

	/**
	 * Set title.
	 * 
	 * @param title
	 *            New title, null for none.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Get report title
	 * 
	 * @return report title. The title may be null, in which case the empty
	 *         string is returned.
	 */
	public String getTitle() {
		if (title == null)
			return "";
		return title;
	}

	/**
	 * Get the type strings.
	 * 
	 * @return report types.
	 */
	public String[] getTypes() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		String[] t;
		int i;

		if (defaults != null) {
			t = new String[defaults.length];
			// Display names are returned here, while matching against saved parameters uses
			// english_type_name.
			for (i = 0; i < defaults.length; i++)
				t[i] = defaults[i].type_name;
			return t;
		}

		return new String[0]; // empty but "non-null"
	}

	/**
	 * Get the maximum number of types that can be returned.
	 * 
	 * @return Size of type number array.
	 */
	public int getNumTypes() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		return (defaults == null) ? 0 : defaults.length;
	}

	/**
	 * Set the primary default type, then adjust the summary stack styles.
	 * 
	 * @param type
	 *            Index in the type array of the new default type.
	 */
	public void setType(int type) throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		int primary;

		if (defaults != null) {
			// Out-of-range indexes are ignored and leave the selection unchanged.
			if (type < 0 || type >= defaults.length)
				return;
			selectedType = type; // primary default
			// Reference comparison: stacks are swapped only when the new type uses a different
			// array.
			if (defaults[type].summary_stack != summaryStacks) {
				// Get the current primary default.
				if (summaryStacks == null) {
					// With no stacks loaded, 0 is the stack_code looked for.
					primary = 0;
				} else {
					primary = summaryStacks[selectedStyle].stack_code;
				}
				// Now replace the style information and select the corresponding
				// primary default.
				summaryStacks = defaults[type].summary_stack;
				selectedStyle = 0;
				// The last matching stack_code wins; with none, the first style is selected.
				for (int j = 0; j < summaryStacks.length; j++) {
					if (primary == summaryStacks[j].stack_code) {
						selectedStyle = j;
					}
				}
			}
		} else
			summaryStacks = null;
	}

	/**
	 * Get the primary default type.
	 * 
	 * @return Index in the type array of the default type. -1 means that the
	 *         underlying data type is not supported.
	 */
	public int getType() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		// Returns -1 while no summary stacks are loaded, which is also the case after switching to
		// a type with no defaults.
		if (summaryStacks == null)
			return -1;
		return selectedType;
	}

	/**
	 * Get the styles strings.
	 * 
	 * @return styleinfo strings.
	 */
	public String[] getStyles() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		String[] t;
		int i;

		if (summaryStacks == null)
			return new String[0];

		t = new String[summaryStacks.length];
		for (i = 0; i < summaryStacks.length; i++)
			t[i] = Messages.getString(summaryStacks[i].resource_name);
		return t;
	}

	/**
	 * Get the maximum number of styles that can be returned.
	 * 
	 * @return Size of summary stack array.
	 */
	public int getNumStyles() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		return (summaryStacks == null) ? 0 : summaryStacks.length;
	}

	/**
	 * Get the primary default style.
	 * 
	 * @return Index in the summary stack array of the default style. -1 means
	 *         that the underlying data type is not supported.
	 */
	public int getStyle() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		if (summaryStacks == null)
			return -1;
		return selectedStyle;
	}

	/**
	 * Set the primary default style.
	 * 
	 * @param style
	 *            Index in the style array of the new default style.
	 */
	public void setStyle(int style) throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.

		if (summaryStacks == null)
			return;
		// Out-of-range indexes are ignored.
		if (style >= 0 && style < summaryStacks.length) {
			selectedStyle = style; // primary default
			// stack_mct is true only for colset type 4 with a style other than the first, and is
			// recomputed whenever a valid style is set.
			stack_mct = ((window.getColset().get_type() == 4) && (style > 0));
		}
	}

	/**
	 * Determine whether totals are active for this type.
	 * 
	 * @return true if totals are active, else false
	 * 
	 */
	public boolean getTotalsActive() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		// Reads the selected type's flag, and is false when the colset type has no defaults.
		return (defaults == null) ? false : defaults[selectedType].totals_types;
	}

	/**
	 * Determine whether subtotals are active for this type.
	 * 
	 * @return true if subtotals are active, else false
	 */
	public boolean getSubtotalsActive() throws dlException, dlException_Failed {
		update(); // in case the underlying data changed type.
		return (defaults == null) ? false : defaults[selectedType].subtotals_types;
	}

	/**
	 * Return whether the report will be shown on the screen.
	 * 
	 * @return true to print and display, false to just export.
	 */
	public boolean isPrintedReport() {
		return printed_report;
	}

	/**
	 * Get the template filename.
	 * 
	 * @return Template filename, or null if not set.
	 */
	public String templateFilename() {
		return template_filename;
	}

	public void clearItems() {
		// With items null, setDisplayPars writes no items.
		items = null;
	}

}
