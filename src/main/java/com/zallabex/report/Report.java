/*
 * Holds the constants the report code shares: bit flags for report options, fixed layout sizes,
 * and the parent-stack cutoff codes that ReportParentInfo reads to choose which parent lines a
 * report shows. It also declares PageRange, a callback that decides for each page whether it is
 * printed, given that page's index and the computed page count.
 */
package com.zallabex.report;

public class Report {
	
	/**
	 * Each flag in this group takes its own bit, so several can be OR'd into one int and tested
	 * with a bitwise AND.
	 */
	public static final int REPORT_TYPE_TABULAR = 0x0001;	// View -> Tabular
	public static final int REPORT_TYPE_GRIDLINES = 0x0002;	// View -> Gridlines
	public static final int REPORT_TYPE_SKIP = 0x0004;		// View -> Skip
	public static final int REPORT_TYPE_NEWPAGE = 0x0008;	// View -> New Page
	public static final int REPORT_TYPE_SUBTOT_TOP = 0x0010;
	public static final int REPORT_TYPE_PAGE_NUMBERS = 0x0020;	
	public static final int REPORT_TYPE_HEADER = 0x0040;	
	public static final int REPORT_TYPE_FOOTER = 0x0080;
	public static final int REPORT_TYPE_LANDSCAPE = 0x1000;
	
	/**
	 * These reuse bit values from the group above (DATE and TABULAR are both 0x0001, TOTAL_TOP and
	 * NEWPAGE both 0x0008), so the two groups cannot share one int.
	 */
	public static final int REPORT_TYPE_DATE = 0x0001;
	public static final int REPORT_TYPE_TOTAL_TOP = 0x0008;
	public static final int REPORT_TYPE_SUBTOTAL_NONE = 0x0004;
	public static final int REPORT_TYPE_SUBTOTAL_TOP = 0x0010;
	public static final int REPORT_TYPE_PARENTS = 0x0100;
	public static final int REPORT_TYPE_FITPAGE = 0x0200;
	
	public static final int REP_COLUMN_HEADER_HEIGHT = 12;
	public static final int REP_TOOLBAR_WIDTH = 0;
	public static final int REP_HEADER_HEIGHT = 12;
	
	public static final int INTER_PAGE_SKIP = 20;
	// Parent stack cutoffs
	public static final int REPORT_STACK_NONE = 0;
	/**
	 * A positive cutoff picks the single parent line at that 1-based position, with parent keys
	 * counted first and parent widgets after them.
	 */
	public static final int REPORT_STACK_TWO = 2;
	public static final int REPORT_STACK_THREE = 3;
	public static final int REPORT_STACK_FOUR = 4;
	public static final int REPORT_STACK_FIVE = 5;
	public static final int REPORT_STACK_SIX = 6;
	public static final int REPORT_STACK_SEVEN = 7;
	public static final int REPORT_STACK_EIGHT = 8;
	public static final int REPORT_STACK_NINE = 9;
	public static final int REPORT_STACK_TEN = 10;
	public static final int REPORT_STACK_ELEVEN = 11;
	public static final int REPORT_STACK_TWELVE = 12;
	public static final int REPORT_STACK_THIRTEEN = 13;
	public static final int REPORT_STACK_FOURTEEN = 14;
	public static final int REPORT_STACK_FIFTEEN = 15;
	public static final int REPORT_STACK_SIXTEEN = 16;
	
	/**
	 * SUMMARY selects parent keys only and GROUP selects parent widgets only. Any other cutoff of
	 * zero or below selects keys followed by widgets.
	 */
	public static final int REPORT_STACK_SUMMARY = -1;
	public static final int REPORT_STACK_GROUP = -2;
	public static final int REPORT_STACK_MCT = -3;
	
	public static final int REPORT_STACK_ALL = -4;	// all parents and ancestors
	
	public static final int REP_BASEFONT_SIZE = 11;

  public interface PageRange {
    boolean printPage(int pageIndex, int computedPageCount);
  }
}
