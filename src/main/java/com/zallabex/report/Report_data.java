/*
 * Lays out and outputs a banded report over a colset's rows: to paged canvases, to one canvas
 * sized to its content, to plain text, to HTML and to Excel workbooks. The constructor loads items
 * from the param, from a template file or from a default-type producer, and set copies them into
 * this object. Canvas and text rendering call layoutReport, which prepares the items, sizes the
 * positional columns into horizontal pages with layoutColumns, and cuts the rows into vertical
 * pages with buildPages and the recursive paginateLevel. HTML and XLS output skip page layout and
 * walk the break levels directly. The cursor state (rowIndex, cursorY, pageStart) is reset by each
 * pass, and pages are kept in one array indexed vpage + hpage * vPages and rendered when first
 * drawn.
 */
package com.zallabex.report;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.display.CanvasMeasurements;
import com.zallabex.display.CanvasParameters;
import com.zallabex.display.DisplayMap;
import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.display.HtmlParameters;
import com.zallabex.display.HtmlRenderer;
import com.zallabex.display.TextParameters;
import com.zallabex.display.TextRenderer;
import com.zallabex.display.XlsParameters;
import com.zallabex.display.XlsRenderer;
import com.zallabex.display.XlsUtils;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_om;
import com.zallabex.libclient.model;
import com.zallabex.libcolset.action_find;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.csflat;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.csspectre;
import com.zallabex.libcolset.dep_placement;
import com.zallabex.libcolset.findparam;
import com.zallabex.libcolset.marker_options;
import com.zallabex.libcolset.new_marker;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.widget.WidgetSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.time.ZoneId;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.zallabex.om.errdefns;

public class Report_data extends DiveWindowRenderer implements HtmlRenderer, TextRenderer, XlsRenderer {
	/**
	 * renderMode is NOT_RENDERED after set, GUI_MODE after paged_render_impl and TEXT_MODE after
	 * text_render. layoutReport picks the print header from it, and layoutColumns skips spreading
	 * the columns in text mode.
	 */
	public static final int NOT_RENDERED = -1;
	public static final int GUI_MODE = 0;
	public static final int TEXT_MODE = 1;
	int renderMode;
	/**
	 * Canvas from the last paged render; layoutReport measures dependent windows on it when
	 * all_on_one_page is set.
	 */
	DiCanvas canvas;
	CanvasParameters canvasParams;
	/**
	 * Set by request_rerender and reported by rerender_pending.
	 */
	private boolean rerenderPending = false;
	
	/** display map used while drawing */
	Object display;
	
	/** category used */
	private int category;
	/** report_type */
	public int report_type;
	/** default report type name */
	String defaultType;
	/**
	 * breaklevel threshold
	 * if space remaining on page is less than this and we are not at the top,
	 * start a new page
	 */
	private int breaklevelThreshold;
	/** report styles (an array of Styles) */
	public Report_style[] styles;
	/** report items (a vector of Items) */
	public Vector<Report_item> items;
	/** number of pages across */
	int hPages;
	/** number of pages down */
	int vPages;
	/** the pages */
	public Report_page[] pages;
	/** column index of each breaklevel */
	public int[] breaklevel_colids;
	/** column index of each summary */
	public int[] summary_colids;
	/** column index of each info dim */
	public int[] info_colids;
	/** column index of each top dimension value */
	public int[] td_colids;
	/** pos_columns[i] = positional column info (if any) for column i */
	public Report_pos_column[] pos_columns;
	/** size of paper */
	DiRectangle pageSize;
	/** size of region remaining for breaklevels and rows */
	double remainingHeight;
	/** height of headers (at top of page) */
	double headerHeight;
	/**
	 * End of the page-level header band measured from the page top: header height plus top margin.
	 * It is set in layoutReport, and GetHeader2StartHack adds the first-page offset to it.
	 */
	double headerStart;
	/** height of footers (at bottom of page) */
	double footerHeight;
	/** page numbering mode */
	public int pagenum_type;
	/** spacing between columns */
	int interColumnSkip;
	/** fit page in GUI option */
	public boolean fitpage_bool;
	/** scale applied when fitting to one page */
	float scale;
	/** max Dimension of record, null if unlimited */
	public Dimension max_rec_size;
	/** selected item */
	Report_display_item selectedItem;
	/** does this report have a new page item that skips the others row? */
	boolean hasNewPageItem;
	/** report background color */
	DiColor backgroundColor;
	/**
	 * Layout from the param; the params built for dive children get a copy of it, not this object.
	 */
	private Report_layout layout;
	/**
	 * When set, every height check in paginateLevel that would end a page is skipped, and
	 * layoutReport resizes the single page to its content. canvas_render_impl and DrawReportRegion
	 * set it only for the length of their call.
	 */
	public boolean all_on_one_page = false; /* force all data to one page */
	public boolean skip_page_numbers = false;
	public boolean testing_skip_dates = false;
	/** full date */
	String dateText;
	/** day of the week */
	String shortDate;
	/**
	 * Localized short time, set together with the date texts in setDates.
	 */
	String timeText;
	/** short date with a four digit year */
	String isoDate;
	/* State used in render */
	double cursorY; /* where we're currently writing (if on page) */
	/**
	 * Logical row cursor shared by pagination and by the HTML and XLS writers; it advances only
	 * when the innermost break level finishes a row.
	 */
	int rowIndex;
	/**
	 * Lines counted while paginating without drawing; buildPages stores the count as the page's
	 * row_line_count.
	 */
	int itemCount;
	/**
	 * True until the first row of a page is placed. While it is set, paginateLevel places a row
	 * even if it is too tall, so each page makes progress, and levels continued from the previous
	 * page repeat their headers.
	 */
	boolean pageStart;
	boolean isLandscape;
	/**
	 * Margins in use. layoutReport chooses pixel, text or default margins, and HTML and XLS output
	 * replace them with the HTML header. An existing header is kept across relayouts unless
	 * reduced padding is requested.
	 */
	print_head printHead;
	
	boolean unusedFlag;
	/**
	 * Sheet name source for XLS output; renderXls overwrites and cleans it.
	 */
	String title;
	dienv env;
	Report_macro[] macros;
	static NumberFormat numberFormat = DINumberFormat.getInstance();
	private static final int LEVEL_TWO = 2;
	private static final int LEVEL_ONE = 1;
	private static final int LEVEL_ZERO = 0;
	/**
	 * paginateLevel returns LEVEL_NEG_ONE when the rest continues on a new page and LEVEL_NEG_TWO
	 * at the report end; buildPages keeps cutting pages until it sees the latter.
	 */
	private static final int LEVEL_NEG_ONE = -1;
	private static final int LEVEL_NEG_TWO = -2;
	/**
	 * Gap between positional columns used when neither the param nor the template sets one.
	 */
	private static final short DEFAULT_COLUMN_SKIP = 20;
	colset colset;
	WidgetSet widgets;
	private Report_param param;
	/**
	 * Size of dependent windows measured in single-page layout. layoutColumns widens the page to
	 * it on the second pass, and layoutReport clears it before each build.
	 */
	private Dimension maxDependentSize;
	/**
	 * default_type given to dive children of type-3 colsets when no template is configured.
	 */
	static final String TABULAR_CHILD = "Tabular Child";
	/**
	 * Taken from the render parameters; when set, setDates uses a fixed calendar date instead of
	 * the clock.
	 */
	boolean testing;
	private ReportParentInfo parentInfo;
	
	/**
	 * Object ids that parseReportFile looks up in a template file, each together with its object
	 * name.
	 */
	private static final int REPORT_FIELDS_ID = 1380204884;
	private static final int REPORT_ITEMS_ID = 1380537427;
	private static final int REPORT_STYLES_ID = 1398036812;
	private static final int REPORT_COLUMNS_ID = 1129270355;
	private static final int BACKGROUND_COLOR_ID = 1112229699;

	/**
	 * Extra top space on the first page only. buildPages adds it to toppos and cursorY,
	 * getTopMarginHack(0) adds it to the top margin, and GetHeader2StartHack(0) adds it to
	 * headerStart.
	 */
	private int firstPageTopMarginHack = 0;
	/**
	 * Set by buildPages when the first page, shifted down by firstPageTopMarginHack, could take
	 * nothing; GetSkipFirstPageHack reports it, and no error is raised in that case.
	 */
	private boolean skipFirstPageHack = false;
	/**
	 * cursorY at the end of pagination, that is, the bottom of the content on the last page.
	 */
	private int lastPageBottomPositionHack = 0;

	private TextParameters textParams;

	/**
	 * Snapshot taken in text_render and restored by text_draw; a non-null value means text_render
	 * has run since the last draw.
	 */
	private ReportSnapshot textWriter;

	/**
	 * Ideal column widths saved before text_render scales them to characters; text_draw writes
	 * them back.
	 */
	private int[] savedWidths;

	private HtmlParameters htmlParams;
    
	/**
	 * Builds the report from spars.reportpar, creating an empty param when there is none.
	 * rd_get_param fills the param from the colset, default styles are used when it has no styles,
	 * and items come from its template file or from the default-type producer when it has none.
	 * set then copies the state. The palette colours are recalculated; the palette is invalidated
	 * first when the 'Re-Init Palette' variable is TRUE, and the variable is cleared so the reset
	 * happens once. Spectre colsets are asked for subtotals down to the highest level the special
	 * params need.
	 */
	public Report_data(DiveWindowRenderer parent, colset csp, 
			special_pars spars, WidgetSet widgets) 
		throws errobj_exception {
		super(parent, spars.depp);
		this.env = csp.get_envp();
		this.colset = csp;
		this.widgets = widgets;
		if (spars.reportpar == null)
			spars.reportpar = new Report_param();
		Report_param param = spars.reportpar;
		this.title = spars.title;
		
		/* set attributes specified by this param.... */
		param.rd_get_param(csp);
		
		/* default styles only if param has no styles */
		if (param.styles == null)
			param.styles = Report_style.defaults();
		if (param.items == null){
			// the report comes from a template file
			if(param.report_filename != null){
				// parseReportFile also sets the styles, columns, type and spacing from the file,
				// not only the items.
				parseReportFile(param);
			}else{
			Report_default_info p = new Report_default_info();
			p.reportParam = param;
			p.colSet = this.colset;
			applyDefaults(p);
			}		
		}
		
		set(csp, spars.reportpar);
		
		pagenum_type = 0;
		
		/* Recreate palette if needed */
		String value = env.get_env_variable_value("Re-Init Palette");
		if (value != null && value.equalsIgnoreCase("TRUE")) {
			cspal.invalidate(csp);
			env.set_env_variable("Re-Init Palette", null);
		}
		Report_palette.calc_ind_colp(this);

		parentInfo = new ReportParentInfo(csp);
		
		if (csp.is_spectre_colset())
			csspectre.request_subtotals_level(csp, 
					spars.getHighestSubtotalLevel(csp.get_num_v_dims()));
	}

	/**
	 * Reset the report state from a colset and report parameters.
	 * 
	 * @param csp colset
	 * @param p param
	 */
	public void set(colset csp, Report_param p) {
		// Marks the report as not laid out; layoutReport must run again before anything is drawn.
		renderMode = NOT_RENDERED;
		this.colset = csp;
		// Back-reference from the colset to this report.
		csp.repdp = this;
		param = p;
		
		category = p.report_category;
		if (csp.get_view() == null)
			category = 0;	/* Blank window */
		report_type = p.report_type;
		pagenum_type = p.pagenum_type;
		defaultType = p.default_type;
		breaklevelThreshold = p.breaklevel_threshold;
		breaklevel_colids = p.breaklevel_colids;
		// A blank window (blank_window() nonzero) keeps no summaries.
		if (csp.blank_window() == 0)
			summary_colids = p.summary_colids;
		else
			summary_colids = null;
		info_colids = p.info_colids;
		td_colids = p.td_colids;
		// copy the items so they are not shared with the param
		this.items = new Vector<Report_item>(p.items.size());
		for (Report_item item : p.items) {
			this.items.addElement(item.copy());
		}
		
		styles = p.styles;
		// Positional columns are deep-copied as well, because layoutColumns writes their bounds
		// and page indexes.
		pos_columns = copy_columns(p.pos_columns);
		// one column reports have no spacing, otherwise default to 20
		if (p.inter_column_skip == -1) {
			// For example, report_type 6 has bit 2 set and gets spacing 0, while report_type 1
			// gets 20.
			if ((report_type & 2) > 0) {
				interColumnSkip = 0;
			} else {
				interColumnSkip = DEFAULT_COLUMN_SKIP;
			}
		} else {
			interColumnSkip = p.inter_column_skip;
		}
		this.isLandscape = p.landscape;
		
		// Bit 0x200 of report_type asks for the width to fit one page: layoutColumns then scales
		// the page instead of splitting it into horizontal pages, and paged_actual_page_size
		// reports the enlarged page.
		fitpage_bool = (report_type & 0x200) > 0;
		backgroundColor = p.background_color;
		this.layout = p.layoutp;
	}
	
	/**
	 * Fills the param from a template file: type, category, spacing and page numbering from the
	 * fields object, then items, styles and positional columns from their arrays. Only array
	 * elements of type -3 are read as objects; other elements are skipped for items, leave null
	 * slots for styles, and become default columns for columns. Without a fields object the param
	 * keeps only an empty item list.
	 */
	private void parseReportFile(Report_param p) throws errobj_exception {
		p.items = new Vector<Report_item>();		
		ofile file = client_om.parse_file(env, p.report_filename);
		obj o = file.get_obj(REPORT_FIELDS_ID, "Report Fields");
		if (o == null)
			return;
		p.default_type  = o.get_attr_string_value("Default_Type");
		p.summary_stack = o.get_attr_int_value("Summary_Stack");
		int category;
		// A Category_Name string attribute (attribute type 8) is used before the numeric Category.
		if (o.attr_exists("Category_Name", 8))
			category = reptemplate.parseReportCategory(o
					.get_attr_string_value("Category_Name"));
		else
			category = o.get_attr_int_value("Category");
		p.report_category = category;
		p.report_type     = o.get_attr_int_value("Report_Type");
		// Spacing falls back to DEFAULT_COLUMN_SKIP and page numbering to 0 when the attribute is
		// absent.
		p.inter_column_skip = o.attr_exists("Column_Spacing", 3) ? 
				o.get_attr_int_value("Column_Spacing") : DEFAULT_COLUMN_SKIP;
		p.pagenum_type      = o.attr_exists("Pagenum_Type", 3) ? 
				o.get_attr_int_value("Pagenum_Type") : 0;
		/* Items */    
		o = file.get_obj(REPORT_ITEMS_ID, "Report Items");
		if (o != null) {
			arr a = o.get_attr_array_value("Items");
			int i;
			if (a != null) {
			   for (i = 0; i < a.get_num_elements(); i++) {
				   int type = a.get_element_type(i);
				   if (type == -3) {
					   Report_item item = Report_item.parse((obj)
							   a.get_element(i), colset.viewp());
					   // Items that fail to parse come back as null and are dropped.
					   if (item != null)
						   p.items.addElement(item);
				   }
			   }
			}
		}
		/* Styles */    
		o = file.get_obj(REPORT_STYLES_ID, "Report Styles");
		if (o != null) {
			arr a = o.get_attr_array_value("Styles");
			int i;
			if (a != null) {
				   p.styles = new Report_style[a.get_num_elements()];
			   for (i = 0; i < p.styles.length; i++) {
				   int type = a.get_element_type(i);
				   if (type == -3) {
					   p.styles[i] = Report_style.parse((obj) a.get_element(i));
				   }
			   }
			}
		}
		
		/* Columns */   
	     o = file.get_obj(REPORT_COLUMNS_ID, "Report Columns");
	     if (o == null)
	        p.pos_columns = new Report_pos_column[0];
	     else {
	        arr a = o.get_attr_array_value("Columns");
	        if (a == null)
	           p.pos_columns = new Report_pos_column[0];
	        else {
	        	p.pos_columns = new Report_pos_column[a.get_num_elements()];
	           for (int i = 0; i < p.pos_columns.length; i++) {
	              int type = a.get_element_type(i);
	              if (type == -3) {
	            	  p.pos_columns[i] = 
	            	   Report_pos_column.fromObj((obj)a.get_element(i));
	              } else {
	            	  p.pos_columns[i] = new Report_pos_column(); 
	              }
	           }
	        }
	        // This is reached only when the columns object exists. A configured report title
	        // becomes a wrapped, blue title item with 15 units of internal spacing, appended after
	        // the template items.
	        if (p.report_title != null) {
		           Report_item temp = Report_item.make_text_item_general(
		                 p.report_title, -1, -2, 1);
		           temp.style = Report_style.report_title();
		           temp.ext_vert = 0;
		           temp.style.internal_spacing = 15;
		           temp.style.style_color = new DiColor(0, 0, 255);
		           temp.wrap_type = Report_item.WRAP_WRAP;
		           p.items.addElement(temp);
		        }
	        obj bk = file.get_obj(BACKGROUND_COLOR_ID, "Background_Color");
	        int BKRedValue, BKGreenValue, BKBlueValue;
	        if (bk != null) {
	        	// Each channel is masked to 0..255, so for example 300 becomes 44.
	        	BKRedValue = bk.get_attr_int_value("BK_RGBRed") & 0xFF;
        		BKGreenValue = bk.get_attr_int_value("BK_RGBGreen") & 0xFF;
        		BKBlueValue = bk.get_attr_int_value("BK_RGBBlue") & 0xFF;
        		p.background_color = new DiColor(BKRedValue, BKGreenValue, BKBlueValue); 
	        } else
	        	p.background_color = null;
	     }
	}

	/**
	 * Apply the default layout and items for the report's default type.
	 * @param info
	 * @return true on success
	 */
	private boolean applyDefaults(Report_default_info info) {
		Report_param p = info.reportParam;
		String type = p.default_type;
		if (type == null)
			return false;
		
		// empty layout when there is no colset
		if (colset == null){
			p.layoutp = Report_layout.layout_new_empty(info);
		} else {
			switch (p.summary_stack) {
			case -4:
				p.layoutp = Report_layout.layout_new_stackall(info); 
				break;
			case -3:
			case 0:
				p.layoutp = Report_layout.layout_new_nostack(info);
				break;
			case -2:
				p.layoutp = Report_layout.layout_new_group(info);
				break;
			case -1:
				p.layoutp = Report_layout.layout_new_summary(info);
				break;
			default:
				// A stack of 1 is treated as no stack; 2 or more is passed on as the stack depth.
				if ( p.summary_stack > 1 ) {
					p.layoutp = Report_layout.layout_new_stack(info, p.summary_stack);
				} else {
					p.layoutp = Report_layout.layout_new_nostack(info);
				} 
				break;
			}
		}
		
		/* get item-producer routine out of table */
		Report_defaults rd = Report_defaults.rep_find_itemproc(type);
		if (rd != null) {
			return rd.item_routine(info) == 0;
		} else {
			System.out.println("UNKNOWN REPORT TYPE: '" + type + "'");
			return false;
		}
	}
	
	/**
	 * Deep copy made through the copy constructor. Null gives an empty array, so callers can read
	 * length without a null check.
	 */
	public static Report_pos_column[] copy_columns(Report_pos_column[] pcls) {
		Report_pos_column[] copy;
		if (pcls == null)
			copy = new Report_pos_column[] {};
		else {
			copy = new Report_pos_column[pcls.length];
			for (int i = 0; i < copy.length; i++) {
				copy[i] = new Report_pos_column(pcls[i]);
			}
		}
		return copy;
	}

	/* set up the rows for the items */
	private void prepareItems(colset csp) throws errobj_exception {
		// Runs before each layout and XLS pass. It resets every item, resolves link column names
		// to ids, and records whether a dim-value item skips the others row; getRecordCount reads
		// that flag to leave the others row out.
		hasNewPageItem = false;
		pages = null;
		for (Report_item item : items) {
			item.clear();
			
			// handle old style link col names--- need to convert to ints!
			if (item.link_type == Report_item.REP_LINK_COL &&
					item.link_string != null && item.link_colid == 0) {
				// Only runs while the id is still 0, so a link name is parsed once.
				item.link_colid = csp.get_view().parse_column(
						item.link_string);
			}
			if (item.type == Report_item.VALUE_DIM_VALUE && item.skipOthers) {
				hasNewPageItem = true;
			}
			item.SetRowItems(csp);
		}
	}

	public void setFirstPageTopMarginHack(int margin) {
		firstPageTopMarginHack = margin;
	}
	
	public boolean GetSkipFirstPageHack() {
		return skipFirstPageHack;
	}
	
	/**
	 * Top margin for page h; only page 0 adds firstPageTopMarginHack.
	 */
	public int getTopMarginHack(int h) {
		int ret = printHead.get_top_margin();
		
		if(h == 0)
				ret += firstPageTopMarginHack;
		return ret;		
	}
	
   /**
    * Applies the same first-page offset to headerStart.
    */
   public double GetHeader2StartHack(int h) {
	   if(h == 0)
		   {
			      return headerStart + firstPageTopMarginHack;
		   }
	      return headerStart;
	   }
   
   public int getLastPageBottomPositionHack() {
	   return lastPageBottomPositionHack;
   }
   
	public double GetHeaderHeight() {
		return headerHeight;
	}
	
   public double GetFooterHeight() {
      return footerHeight;    
   }
	 
	/**
	 * Lay out the columns and pages.
	 * Returns 0 or an error number.
	 */
	private int layoutReport() throws errobj_exception {
		// Order matters: margins first, then items and columns, then the three page-level bands,
		// and only then the pages, because buildPages and paginateLevel read headerHeight and
		// remainingHeight.
		colset csp = colset;
		// Reduced padding always replaces the header with small pixel margins; otherwise an
		// existing header is kept.
		if (canvasParams != null && canvasParams.getReducedPadding()) {
			printHead = print_head.pixel_header(5, 5, 10, 5);
		} else if (printHead == null) {
			if (renderMode == TEXT_MODE) {
				printHead = print_head.text_header();
			} else {
			printHead = print_head.get_default();
			if (canvasParams != null) {
				printHead.setMargins(canvasParams.getMargins());
			}
			}
		}
		int tmargin = printHead.get_top_margin();
		int bmargin = printHead.get_bottom_margin();
		// A blank window stops once the margins are set; no items are prepared and no pages are
		// built.
		if (csp.blank_window() != 0){
			return 0;
		}
		setDates();
		prepareItems(csp);	/* set up rows for items */
		// Palette colsets have their palette rebuilt before the column widths are measured.
		if (csp.is_palette()) {
			cspal.invalidate(csp);
			Report_palette.calc_ind_colp(this);
		}
		
		layoutColumns();
		
		/* Compute free parts of page */
		double hheight = measureItems(-1, -1, -1, 1, 
			0, 0.0, false, 0.0);
		
		// Page-level bands (iLevel -1) are measured at row 0: position 1 is the page header,
		// position 2 the band below it, and position 3 the footer. The second band is measured at
		// y = header height, so its items see their real position.
		int rheight = measureItems(-1, -1, -1, 2,
			0, hheight, false, 0.0);
		double fheight = measureItems(-1, -1, -1, 3,
			0, 0.0, false, 0.0);
		
		// Worked example: page height 800, header 40, band 20, footer 30 and margins of 50 each
		// leave 800 - 190 = 610. That gives headerStart 90, headerHeight 110 and footerHeight 80.
		double remainingHeight = pageSize.height 
				- (hheight + fheight + rheight + bmargin + tmargin);
		// Outside single-page mode a negative remainder is clamped to 0, so the page limit in
		// paginateLevel equals headerHeight.
		if (!all_on_one_page && remainingHeight <= 0)
			remainingHeight = 0.0;
		
		/* store measurements */		
		this.remainingHeight = remainingHeight;
		this.headerStart = hheight + tmargin;
		this.headerHeight = hheight + rheight + tmargin;
      // The bottom margin only counts toward the footer when there is a footer.
      if (fheight > 0)
         this.footerHeight = fheight + bmargin;
      else
         this.footerHeight = fheight;

		// used by layoutColumns() when sizing for dependent windows
		maxDependentSize = null;

		// First build. In single-page mode it may be redone after the dependents are measured.
		int errobj = buildPages(tmargin, bmargin, fheight);
		if (errobj != 0)
			return errobj;

		// Single-page mode: dependent windows are measured, and if they are wider than the page
		// the columns are laid out again and the pages rebuilt; layoutColumns then widens the page
		// to maxDependentSize. layoutColumns leaves the page height NaN in this mode, so it is set
		// here to the content bottom (or the dependents' bottom if lower) plus footer and bottom
		// margin, and page 0's areas are laid out for it.
		if (all_on_one_page) {
			// Handle 'dependents' on the page properly
			try {
				maxDependentSize = getMaxDependentMeasurements(canvas, 0, 0);
			} catch (DiGraphicsException e) {
				maxDependentSize = null;
			}
			
			Dimension depMB = maxDependentSize;
			if ( depMB != null ) {
				if ( depMB.width > pageSize.width - printHead.get_right_margin()) { 
					// Then we need to adjust the column widths somehow.
					layoutColumns();
					errobj = buildPages(tmargin, bmargin, fheight);
				}
				// Update the page height
				if ( depMB.height > cursorY ) 
					cursorY = depMB.height;
			}
			
			DiRectangle old = pageSize;
			pageSize = new DiRectangle(0, 0, old.width, cursorY+fheight+printHead.get_bottom_margin());

			pages[0].layout_areas(pageSize, 
					tmargin + firstPageTopMarginHack, bmargin, 
					headerHeight - tmargin, fheight); 
			
			// Recomputed for the final page height and not clamped, so it may be negative.
			this.remainingHeight = pageSize.height 
					- (hheight + fheight + rheight + bmargin + tmargin);
		}
		return errobj;
	}
	
	/**
	 * Layout report so it is broken into pages of a displayable size.
	 */
	private int buildPages(double tmargin, int bmargin, double fheight) throws errobj_exception {
		int errobj = 0;
		/* 0 is the row, 1 the breaklevel and 2 the item type
		 where the next page starts */
		int[] page_item_info = new int[3];

		// Starts with room for one page per 20 records; the array grows below when it fills.
		pages = new Report_page[getRecordCount()/20 + 1];
		vPages = 0;
		rowIndex = 0;
		int start_level = 0;
		int start_type = 1;
		// Pages are cut until paginateLevel reports the report end (-2).
		int item_type = LEVEL_NEG_ONE;
		while (item_type != LEVEL_NEG_TWO) {
			/* item level for each new page */
			double toppos = tmargin;
			int old_row_index = rowIndex;
			cursorY = headerHeight;
			if (vPages == 0 && firstPageTopMarginHack > 0) {
				toppos += firstPageTopMarginHack;
				cursorY += firstPageTopMarginHack;
			}
			pageStart = true;
			int row_start = rowIndex;
			itemCount = 0;
			/* cursorY gets updated */
			item_type = paginateLevel(vPages, -1, start_level,
					0, start_type, page_item_info, false);
			// paginateLevel has left cursorY at the bottom of this page's content.
			int end_row = page_item_info[0];
			int end_level = page_item_info[1];
			int end_type = page_item_info[2];
			Report_page curpage = new Report_page();
			pages[vPages] = curpage; 
			curpage.row_start = row_start;
			curpage.max_row = Math.min(end_row, getRecordCount());
			// item_limit, max_col, item_count and max_item hold the start level, end level, start
			// type and end type of the page.
			curpage.item_limit = start_level;
			curpage.max_col = end_level;
			curpage.item_count = start_type;
			curpage.max_item = end_type;
			curpage.layout_areas(pageSize, toppos, bmargin,
					headerHeight - tmargin, fheight);
			curpage.scale = scale;
			curpage.first_item = null;
			curpage.group_index = 0;
			curpage.page_index = vPages; 
			curpage.row_line_count = itemCount;
			curpage.row_lines = null;
			// No progress: same row, the end position not after the start position, and the cursor
			// unmoved or still at page start. Except on a first page shifted by
			// firstPageTopMarginHack, this ends pagination with error 1168, because the next pass
			// would start from the same place again.
			if (rowIndex == end_row && rowIndex == old_row_index 
			 && (start_level > end_level 
			  || (start_level == end_level 
			   && start_type >= end_type))
			 && (cursorY == headerHeight || pageStart)) {
				if (vPages == 0 && firstPageTopMarginHack > 0) {
					skipFirstPageHack = true;
					} else {
					/* empty page: nothing fits on the page */
					item_type = LEVEL_NEG_TWO;
					errobj = 1168;
					}
			}
			// The next page resumes exactly where this one stopped.
			rowIndex = end_row;
			start_level = end_level;
			start_type = end_type;
			vPages ++;
			// Grows by at least 8 slots, or by one per 20 remaining rows; for example 500 records
			// with 100 placed give 21 more.
			if (vPages == pages.length) {
				Report_page[] cpy = new Report_page[pages.length 
				  + Math.max(8, (getRecordCount()-rowIndex)/20 + 1)];
				System.arraycopy(pages, 0, cpy, 0, pages.length);
				pages = cpy;
			}
		}
		lastPageBottomPositionHack = (int) cursorY;
		/* copy the pages for each horizontal page */
		Report_page[] curpage = new Report_page [vPages * hPages];
		// The page array is laid out as vpage + vPages * hpage: with 3 vertical and 2 horizontal
		// pages, horizontal page 1 of vertical page 2 is at index 5. Each clone has the same
		// vertical slice and its own group_index.
		for (int index = 0; index < vPages; index ++) {
			curpage[index] = pages[index];
			for (int index2 = 1; index2 < hPages; index2 ++) {
				Report_page cpy;
				try {
					cpy = (Report_page) pages[index].clone();
				} catch (CloneNotSupportedException e) {
					throw new Error("Couldn't clone. Not supported. Shouldn't happen");
				}
				cpy.group_index = index2;
				cpy.page_index = index;
				curpage[index + vPages * index2] = cpy;				
			}
		}
		pages = curpage;
		// row_gap holds each horizontal page's first positional column, and col_count its last.
		// Horizontal page 0 starts at column 0.
		for (int index = 0; index < vPages; index ++) {
			pages[index].row_gap = 0;
		}
		int horiz_index = 0;
		int pos_col_no = 0;
		// Trace: columns with colIndex 0,0,1,1,2 make page 0 end at 1 and page 1 start at 2, then
		// page 1 end at 3 and page 2 start at 4. After the loop, page 2 ends at 4.
		for (pos_col_no = 0; pos_col_no < pos_columns.length; pos_col_no ++) {
			if (pos_columns[pos_col_no].colIndex > horiz_index) {
				for (int index = 0; index < vPages; index ++) {
					pages[(pos_columns[pos_col_no].colIndex - 1) * vPages + index].col_count = pos_col_no - 1;
					pages[pos_columns[pos_col_no].colIndex * vPages + index].row_gap = pos_col_no;
				}
				horiz_index ++;
			}
		}
		// The last horizontal page ends at the last positional column.
		if (pos_columns.length > 0) {
			for (int index = 0; index < vPages; index ++) {
				pages[pos_columns[pos_col_no - 1].colIndex * vPages + index].col_count = pos_col_no - 1;
			}
		}
		return errobj;
	}

	/**
	 * set up the date and time texts
	 */
	private void setDates() {
		StringBuffer ab;
		ab = new StringBuffer();
		FieldPosition fp;
		fp = new FieldPosition(DateFormat.DAY_OF_WEEK_FIELD);
		Date date;
		if (testing)  {
			// fixed date so test output is stable
			Calendar cal = Calendar.getInstance();
         cal.set(2008, 6, 28);
         date = cal.getTime();
		} else {
			date = Calendar.getInstance().getTime();
		}

		// isoDate uses the locale's short date pattern with any run of y widened to four; for
		// example M/d/yy becomes M/d/yyyy.
		String pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, IsoChronology.INSTANCE, Messages.getLocale());
		pattern = pattern.replaceAll("y+", "yyyy");
		isoDate = DateTimeFormatter.ofPattern(pattern).format(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		
		// Formatting into a buffer with a DAY_OF_WEEK FieldPosition records where the weekday
		// sits, so shortDate can be cut out of the full date.
		DateFormat.getDateInstance(DateFormat.FULL, Messages.getLocale()).
			format(date, ab, fp);
		shortDate = ab.toString();
		shortDate = shortDate.substring(fp.getBeginIndex(), fp.getEndIndex());
		dateText = DateFormat.getDateInstance(DateFormat.FULL, Messages.getLocale()).format(date);
		timeText = DateFormat.getTimeInstance(DateFormat.SHORT, Messages.getLocale()).format(date);
		// Canvas test mode replaces all four texts with fixed words, so output does not depend on
		// the clock.
		if (canvasParams != null && canvasParams.getTesting()) {
			dateText = "DATE";
			shortDate = "DATE";
			isoDate = "DATE";
			timeText = "TIME";
		}
	}
	
	/**
	 * Gives each positional column, subcolumn and sub-subcolumn an x, a width and the horizontal
	 * page it falls on, then sets hPages, scale and possibly pageSize. Columns without a set width
	 * start at the default width, and set_report_column_width then sizes each column from its
	 * items. Columns are packed left to right from the left margin, and a new horizontal page
	 * starts whenever the next column would pass the page width minus the right margin.
	 */
	private void layoutColumns() throws errobj_exception {
		int rmargin = printHead.get_right_margin();
		int lmargin = printHead.get_left_margin();
		
		// Initialize stuff...
		int defaultWidth = Report_pos_column.default_column_width;
		double pdiff = pageSize.width - rmargin;
		double availableWidth = pdiff;
		// Fit-to-page makes the limit 100 times wider, so columns almost never wrap; the overflow
		// is handled by the scaling below.
		if (fitpage_bool)
			pdiff *= 100;
		int num_cols = 0;
		// pos_columns is extended to cover the highest positional_col of any item, and the new
		// entries are default columns.
		for (Enumeration enu = items.elements(); enu.hasMoreElements();) {
			Report_item item;
			item = (Report_item) enu.nextElement();
			num_cols = Math.max(num_cols, item.positional_col + 1);
		}
		if (num_cols > pos_columns.length) {
			int oldsize = pos_columns.length;
			Report_pos_column[] npcs = new Report_pos_column[num_cols];
			System.arraycopy(pos_columns, 0, npcs, 0, Math.min(oldsize, num_cols));
			pos_columns = npcs;
			for (int pos_col_no = oldsize; pos_col_no < num_cols; pos_col_no++) {
				pos_columns[pos_col_no] = new Report_pos_column();
			}
		}
		int i;
		// Columns without a set width go back to the default on every layout, so widths measured
		// by an earlier layout do not carry over.
		for (i = 0; i < pos_columns.length; i++) {
			if (pos_columns[i].subcols != null) {
				for (int j = 0; j < pos_columns[i].num_subcols; j++) {
					if (pos_columns[i].subcols[j].num_subcols > 1) {
						for (int k = 0; k < pos_columns[i].subcols[j].num_subcols; k++)
							if (!pos_columns[i].subcols[j].subcols[k].set_width) {
							pos_columns[i].subcols[j].subcols[k].ideal_width = defaultWidth;
							}
					}				
					if (!pos_columns[i].subcols[j].set_width){
						pos_columns[i].subcols[j].ideal_width = defaultWidth;
					}						
				}
			}
			if (!pos_columns[i].set_width){
				pos_columns[i].ideal_width = defaultWidth;
			}
		}
		colset.setMaximumSpectreWindowTableRowCaching();
		for (Enumeration enu = items.elements(); enu.hasMoreElements();) {
			Report_item item;
			item = (Report_item) enu.nextElement();
			// Items with a negative positional_col are page-wide (left, centre or right) and do
			// not size any column.
			if (item.positional_col >= 0) {
				pos_columns[item.positional_col].set_report_column_width(
						this, item);
			}
		}
		int columnCount = 0;
		int x = 1;
		int widthRequired = lmargin;
		// Packing example: page width 600 with margins of 50 gives a limit of 550. Three 200-wide
		// columns with gap 20 go to x 50 and 270, and the third (200 + 490 > 550) starts
		// horizontal page 1 at x 50.
		for (i = 0; i < pos_columns.length; i++) {
			// Handle sub columns
			if (pos_columns[i].subcols == null || pos_columns[i].num_subcols == 0) {
				// Widths under 5 are treated as unset.
				if (pos_columns[i].ideal_width < 5) {
					pos_columns[i].ideal_width = defaultWidth;
				}
				if (!all_on_one_page)
				{
               // A single column is capped at the usable width, so it fits one page by itself.
               if (pos_columns[i].ideal_width > pdiff) {
                  pos_columns[i].ideal_width = (int)pdiff;
               }
					if (pos_columns[i].ideal_width + widthRequired > pdiff) {
						x++;
						widthRequired = lmargin;
						// When no column has been placed yet, as when the very first column is too
						// wide together with the left margin, the column keeps page index x - 2,
						// the earlier page.
						if (columnCount > 0) {
							pos_columns[i].colIndex = x - 1;
						} else {
							pos_columns[i].colIndex = x - 2;
						}
						columnCount = 0;
					} else {
						pos_columns[i].colIndex = x - 1;
					}
				}
				pos_columns[i].bounds.x = widthRequired;
				pos_columns[i].bounds.width = pos_columns[i].ideal_width;
				// The next column starts after this column's width plus the gap; for example x 50
				// + width 200 + gap 20 gives 270.
				widthRequired = (int) (widthRequired + pos_columns[i].ideal_width) + interColumnSkip;
				columnCount++;
			} else {
				// Grouped columns place each subcolumn, or each of that subcolumn's own
				// subcolumns, separately and may wrap between them. The parent column takes the
				// page, x and width of its first subcolumn.
				for (int j = 0; j < pos_columns[i].num_subcols; j++) {
					Report_pos_column scol = pos_columns[i].subcols[j];
					
					if (!all_on_one_page && scol.ideal_width > pdiff)
						scol.ideal_width = pdiff;
						
					if (scol.num_subcols > 0) {
						for (int k = 0; k < scol.num_subcols; k++) {
							if (!all_on_one_page && scol.subcols[k].ideal_width + widthRequired  > pdiff) {
								x++;
								widthRequired = lmargin;
								columnCount = 0;
							}
							scol.subcols[k].colIndex = x - 1;
							scol.subcols[k].bounds.x = widthRequired;
							scol.subcols[k].bounds.width = scol.subcols[k].ideal_width;
							widthRequired += scol.subcols[k].ideal_width;
							columnCount++;
							// Inside a subcolumn group the gap is 4 units, or none when the
							// spacing is 0.
							if (interColumnSkip == 0)
								widthRequired += 0;
							else
								widthRequired += 4;
						}
						// The group's width spans the subcolumns that stayed on the same page as
						// the first one.
						scol.colIndex = scol.subcols[0].colIndex;
						scol.bounds.x = scol.subcols[0].bounds.x;
						scol.bounds.width = scol.subcols[0].bounds.width;
						for (int k = 1; k < scol.num_subcols; k ++) {
							if (scol.subcols[k].colIndex == scol.subcols[0].colIndex) {
								scol.bounds.width = (scol.subcols[k].bounds.x + 
										scol.subcols[k].bounds.width - 
										scol.bounds.x);
							}
						}
					} else {
						if (!all_on_one_page && scol.ideal_width + widthRequired > pdiff) {
							x++;
							widthRequired = lmargin;
							columnCount = 0;
						}
						scol.colIndex = x - 1;
						scol.bounds.x = widthRequired;
						scol.bounds.width = scol.ideal_width;
						widthRequired +=  scol.ideal_width;
						columnCount++;
						// Between subcolumns that have no subcolumns of their own, the gap is the
						// default column width unless the spacing is 0.
						if (interColumnSkip == 0)
							widthRequired += 0;
						else
							widthRequired += defaultWidth;
					}
					pos_columns[i].colIndex = pos_columns[i].subcols[0].colIndex;
					pos_columns[i].bounds.x = pos_columns[i].subcols[0].bounds.x;
					pos_columns[i].bounds.width = pos_columns[i].subcols[0].bounds.width;
				}
			}
		}
		// x counts the horizontal pages. Fit-to-page does not split the width and raises error
		// 1168 instead.
		hPages = x;
		if (fitpage_bool && x > 1) {
			throw new errobj_exception(2, 1168);
		}
		scale = 1;
		// Single-page mode widens the page to the widest of the columns, the three page-level
		// bands and any measured dependents. The height is left NaN for layoutReport to set.
		if (this.all_on_one_page) {
			
			widthRequired = Math.max(widthRequired, lmargin + measureWidth(items, 3));
			widthRequired = Math.max(widthRequired, lmargin + measureWidth(items, 1));
			widthRequired = Math.max(widthRequired, lmargin + measureWidth(items, 2));
			if ( maxDependentSize != null ) {
				// measureWidth() doesn't pay any attention to dependents!
				widthRequired = Math.max(widthRequired, lmargin + maxDependentSize.width);
			}
			
			pageSize = new DiRectangle(0, 0, 
					widthRequired + rmargin,
					Double.NaN);
		
		} else if (fitpage_bool && widthRequired > availableWidth) {
			// Worked example: available width 550 and required width 1090 give 1100 after the 10
			// units of slack, scale 0.5, and a page twice as large in both directions.
			widthRequired += 10;
			scale = (float) availableWidth / widthRequired;
			DiRectangle old = pageSize;
			pageSize = new DiRectangle(0, 0, 
					old.width / scale,
					old.height / scale);
		
		} else if (renderMode != TEXT_MODE && x == 1) {
			/* distribute so things start to fill out */
			boolean anySet = false;
			// In a graphical layout one page wide with no fixed widths (and a category other than
			// 2 or 4), spare width is shared evenly. For example, 3 columns ending at 430 with 550
			// available each get 40 more, and column i shifts right by 40 * i.
			for (int pos_col_no = 0; pos_col_no < pos_columns.length;pos_col_no ++) {
				if (pos_columns[pos_col_no].set_width) {
					anySet = true;
					break;
				}
			}
			if (!anySet && category != 4 
			 && category != 2 && pos_columns.length > 0) {
				int lastCol = pos_columns.length - 1;
				double totalWidth = pos_columns[lastCol].bounds.x 
				  + pos_columns[lastCol].bounds.width;
				double incrementor = (availableWidth - totalWidth)/pos_columns.length;
				for (int pos_col_no = 0; pos_col_no < pos_columns.length; pos_col_no++) {
					pos_columns[pos_col_no].bounds.x += incrementor * pos_col_no;
					pos_columns[pos_col_no].bounds.width += incrementor;
				}
			}
		}
	}

	/**
	 * Width needed by the page-level items at one position that are not in positional columns and
	 * have no extents. Left and right items are mirrored around a centred item: left 100, centre
	 * 60 and right 80 give 2 * (30 + 5 + 100) = 270. An item whose width cannot be measured counts
	 * as 0.
	 */
	private int measureWidth(Vector v, int pos) {
		int left = 0;
		int right = 0;
		int mid = 0;
		
		for (Enumeration enu = v.elements(); enu.hasMoreElements();) {
			Report_item item;
			item = (Report_item) enu.nextElement();

			if( item.breaklevel != Report_item.BREAK_PAGE || item.position != pos)
				continue;
			if (item.positional_col >= 0) 
				continue;
			
			if (item.ext_horiz != 0 || item.ext_vert != 0)
				continue;
			
			int w;
			try {
				w = item.get_width(this);
			} catch (errobj_exception e) {
				w = 0;
			}
			
			switch (item.positional_col) {
			case -1:
				left = Math.max(left, w);
				break;
			case -2:
				mid = Math.max(mid, w);
				break;
			case -3:
				right = Math.max(right, w);
			}
		}
		return 2*(mid/2 + 5 + Math.max(left, right));
		
	}

	/**
	 * Make sure that the position columns are defined for
	 * all items. Return value is 0.
	 */
	private int ensurePosColumns() {
		// Used by HTML and XLS output, which skip layoutColumns but still index pos_columns by
		// item.positional_col. Null items are ignored.
		int num_cols = 0;
		for (int index = 0; index < this.items.size(); index++) {
			Report_item item = (Report_item) this.items.elementAt(index);
			if (item == null)
				continue;
			num_cols = Math.max(num_cols, item.positional_col + 1);
		}
		try {
			if (num_cols > pos_columns.length) {
				if (pos_columns != null) {
					int oldsize = pos_columns.length;
					Report_pos_column[] npcs = new Report_pos_column[num_cols];
					System.arraycopy(pos_columns, 0, npcs, 0, Math.min(
							oldsize, num_cols));
					pos_columns = npcs;
					for (int pos_col_no = oldsize; pos_col_no < num_cols; pos_col_no++) {
						pos_columns[pos_col_no] = new Report_pos_column();
					}
				} else {
					pos_columns = new Report_pos_column[num_cols];
					for (int pos_col_no = 0; pos_col_no < num_cols; pos_col_no++) {
						pos_columns[pos_col_no] = new Report_pos_column();
					}
				}
			}
		} catch (OutOfMemoryError err) {
			throw err;
		}
	    return 0;
	}

	/**
	 * Lays out one breaklevel. Returns 0, -1 if the rest goes on the next page,
	 * or -2 at the end of the report. rettypes receives the row, breaklevel and
	 * item type where the next page starts.
	 */
	int paginateLevel(int vpageno, int hpageno, int iLimit, int curLevel,
	  int iType, int[] rettypes, boolean inpage) throws errobj_exception {
		// The page limit runs from the top margin to the start of the footer; for example
		// remainingHeight 610 plus headerHeight 110 gives 720. With inpage false the method only
		// measures and moves cursorY and rowIndex. With inpage true it also lays items out on page
		// p, records each band's bottom in p.row_lines, and stops where check_done says the page's
		// slice ends.
		double pageLimit = remainingHeight + headerHeight;
		int pageOut = 0;
		Report_page p;
		if (inpage)
			p = pages[vpageno + hpageno * vPages];
		else
			p = null;
		// Near the page bottom, with less than breaklevelThreshold left, a level that is not the
		// innermost moves to the next page at its header (type 1) instead of starting just above
		// the footer.
		if (!all_on_one_page && !pageStart && pageLimit - cursorY < breaklevelThreshold
				&& curLevel < num_breaklevels() - 1) {
			rettypes[2] = 1;
			rettypes[0] = rowIndex;
			rettypes[1] = curLevel;  
			return -1;	/* next page */
		}
		// When max_rec_size is set, the report stops once the cursor passes its height.
		if (max_rec_size != null && cursorY > max_rec_size.height) {
			return -2;
		}
		// Level header. It is skipped only for the outer levels of a page that resumes inside them
		// (curLevel below iLimit); the branch below handles those.
		if (!pageStart || curLevel >= iLimit) {
			// Type 1 draws the level's full headers. Types 2 and 3 resume inside the level and
			// draw only its repeating headers; type 3 uses the previous row because it resumes at
			// the subtotals of rows already shown.
			if (iType == 1) {
				if (inpage && p.check_done(rowIndex, curLevel, 1))
					return -1;
				double itemHeight = measureItems(vpageno, hpageno, 
						curLevel, 1, rowIndex, cursorY, false, 0.0);
				// The band is measured first and drawn only if it fits, so a page never holds a
				// partly drawn band.
				if (!all_on_one_page && itemHeight + cursorY > pageLimit) {
					rettypes[0] = rowIndex;
					rettypes[1] = curLevel;
					rettypes[2] = 1;
					return -1;
				}
				if (inpage) {
					measureItems(vpageno, hpageno, curLevel, 1, rowIndex,
							cursorY, true, itemHeight);
				}
				cursorY += itemHeight;
				if (inpage)
					p.row_lines[p.row_line_count++] = cursorY;
				else
					itemCount++;
			} else {
				if (inpage && p.check_done(rowIndex, curLevel, 1))
					return -1;
				double itemHeight = renderRepeatItems(vpageno, hpageno, curLevel, 1,
						iType == 3 ? rowIndex - 1 : rowIndex, cursorY, false, 0.0);
				if (!all_on_one_page && itemHeight + cursorY > pageLimit) {
					rettypes[0] = rowIndex;
					rettypes[1] = curLevel;
					rettypes[2] = 2;
					return -1;
				}
				if (inpage) {
					renderRepeatItems(vpageno, hpageno, curLevel, 1,
							iType == 3 ? rowIndex - 1 : rowIndex, cursorY, true, itemHeight);
				}
				cursorY += itemHeight;
				if (inpage)
					p.row_lines[p.row_line_count++] = cursorY;
				else
					itemCount++;
			}
		}
		// For a resumed level, after its repeated headers the method descends to resume the inner
		// level with the same type, then continues here at the level's rows or its subtotals.
		if (pageStart && curLevel < iLimit) {
			/* repeat the headers of a level continued from the previous page */
			double itemHeight = renderRepeatItems(vpageno, hpageno, curLevel, 2,
					iType == 3 ? rowIndex - 1 : rowIndex, cursorY, false, 0.0);
			if (!all_on_one_page && itemHeight + cursorY > pageLimit) {
				rettypes[2] = 2;
				rettypes[0] = rowIndex;
				rettypes[1] = curLevel;
				return -1;
			}
			if (inpage) {
				renderRepeatItems(vpageno, hpageno, curLevel, 2,
						iType == 3 ? rowIndex - 1 : rowIndex, cursorY, true, itemHeight);
			}
			cursorY += itemHeight;
			if (inpage)
				p.row_lines[p.row_line_count++] = cursorY;
			else
				itemCount++;
			if (inpage && p.check_done(rowIndex, curLevel, 2))
				return -1;
			int result = paginateLevel(vpageno, hpageno, iLimit, curLevel + 1,
					iType, rettypes, inpage);
			if (result == -1)
				return result;
			// A break above this level after the inner level returns means this level's rows are
			// done and only its subtotals remain (type 3); otherwise its rows go on (type 1).
			pageOut = checkBreakLevel(curLevel, rowIndex - 1);
			if (pageOut != 0)
				iType = 3;
			else
				iType = 1;
			iLimit = 0;
		}
		// Row loop: one pass per group at this level, until a dimension above it changes or the
		// data ends (checkBreakLevel nonzero).
		if (iType != 3) {
			for (; pageOut == 0; pageOut = checkBreakLevel(curLevel, rowIndex - 1)) {
				boolean newPage = false;
				double itemHeight = 0.0;
				if (inpage && p.check_done(rowIndex, curLevel, 3))
					return -1;
				// A new-page item forces a break by treating the row as taller than the page. In
				// single-page mode it only adds 20 units of space.
				if (cursorY > headerHeight && hasNewPageAt(curLevel, 2, rowIndex)) {
					if (!all_on_one_page) {
						newPage = true;
						itemHeight = pageLimit + 1.0;
					} else {
						cursorY += 20.0;
					}
				}
				if (!newPage)
					itemHeight = measureItems(vpageno, hpageno,
							curLevel, 2, rowIndex, cursorY, false, 0.0);
				// An outer level needs room for twice the row height above the threshold. Example:
				// limit 720, threshold 50, cursor 600 and row 40 give 680 > 670, so the level
				// moves to the next page.
				if (!all_on_one_page && itemHeight * 2.0 + cursorY 
						> pageLimit - breaklevelThreshold 
					&& curLevel < num_breaklevels() - 1 && !pageStart) {
					/* not enough for next row at this breaklevel */
					rettypes[2] = 2;
					rettypes[0] = rowIndex;
					rettypes[1] = curLevel;
					return -1;				
				}
				// At page start the row is placed even if it is too tall, so every page makes
				// progress.
				if (!all_on_one_page && itemHeight + cursorY > pageLimit && !pageStart){
					/* not space on page */
					rettypes[2] = 2;
					rettypes[0] = rowIndex;
					rettypes[1] = curLevel;
					return -1;				
				}
				if (inpage) {
					measureItems(vpageno, hpageno, curLevel,
							2, rowIndex, cursorY, true, itemHeight);
				}
				cursorY += itemHeight;
				if (inpage) {
					// At page start for an outer level, when no positional position-2 row item of
					// this level is found for the row, every line recorded so far is lowered to
					// the new cursor.
					if (pageStart && curLevel < num_breaklevels() - 1) {
						boolean found = false;
						for (Report_item item : items) {
							Report_item rowItem = item.rep_find_row_ip(colset.ind_row_to_row(rowIndex));
							if (rowItem.breaklevel == curLevel && !rowItem.new_page
									&& rowItem.positional_col >= 0 && rowItem.position == 2) {
								found = true;
								break;
							}
						}
						if (!found) {
							for (int line = 0; line < p.row_line_count; line++) {
								if (p.row_lines[line] < cursorY)
									p.row_lines[line] = cursorY;
							}
						}
					}
					p.row_lines[p.row_line_count++] = cursorY;
				} else
					itemCount++;

				// Outer levels recurse into the next level; iLimit is reset so only the first
				// group resumes. The innermost level consumes one row per pass.
				if (curLevel < num_breaklevels() - 1) {
					int result = paginateLevel(vpageno, hpageno, iLimit,
							curLevel + 1, 1, rettypes, inpage);
					iLimit = 0;
					if (result == -1) {
						return -1;
					}
					if (max_rec_size != null
							&& result == -2
							&& cursorY > max_rec_size.height) {
						return -2;
					}
				} else {
					rowIndex++;
					pageStart = false;
				}
			}
		}

		// Subtotals (position 3) are measured against the group's last row, rowIndex - 1.
		double itemHeight = measureItems(vpageno, hpageno, curLevel,
		  3, rowIndex-1, cursorY, false, 0.0);
		if (!all_on_one_page && itemHeight + cursorY > pageLimit) {
			rettypes[2] = 3;
			rettypes[0] = rowIndex;
			rettypes[1] = curLevel;
			return -1;  
		}

		/* We've reached the end.  Lay out the subtotal lines. */
		if (inpage) {
			measureItems(vpageno, hpageno, curLevel, 
					3, rowIndex-1, cursorY, true, itemHeight);
		}
		cursorY += itemHeight;
		if (inpage)
			p.row_lines[p.row_line_count++] = cursorY;
		else
			itemCount++;
		pageStart = false;

		// Level 0 always ends the report here, because its row loop stops only at the last record.
		int breaklevel = checkBreakLevel(curLevel, rowIndex - 1);
		if (curLevel == 0)
			breaklevel = LEVEL_NEG_TWO;
		if (breaklevel == LEVEL_NEG_TWO) {
			rettypes[2] = 3;
			rettypes[0] = rowIndex;
			rettypes[1] = num_breaklevels() - 1;
			return LEVEL_NEG_TWO;
		}
		return 0;
	}

	/**
	 * @param curLevel
	 * @param row
	 * @return -2 if row is the last record,
	 * 1 if a dimension above curLevel changes after row,
	 * 0 otherwise
	 */
	int checkBreakLevel(int curLevel, int row)
		throws errobj_exception {
		// Checks dimensions 0 to curLevel - 1 between row and row + 1; at level 2, a change in
		// dimension 0 or 1 gives 1. Level 0 checks no dimension, so it only ever reports the end.
		if (row + 1 >= getRecordCount())
			return LEVEL_NEG_TWO;
		for (int i = 0; i < curLevel; i++) {
			if (colset.dim_varies(i, row, row + 1))
				return 1;
		}
		return 0;	
	}

	/**
	 * Measures (and if doIt is set, renders) the repeating items at a
	 * position and breaklevel. Items in positional columns that are not on
	 * the horizontal page are only measured. Returns the largest height.
	 */
	private int renderRepeatItems(int vpageno, int hpageno,
			int actualMaxLevel, int position, int logicalRowIndex,
			double theY, boolean doIt, double interlineation) 
	  throws errobj_exception {
		// Rows past the data are clamped to the last record. Unlike measureItems, heights are not
		// summed by position_index: the tallest repeating item sets the band height.
		int rowForValues = Math.min(getRecordCount()-1, logicalRowIndex);
		
		int maxh = 0;
		for(Enumeration elist = items.elements(); elist.hasMoreElements();) {
			Report_item item = (Report_item) elist.nextElement();	
			if (!item.repeat_page || item.position != position ||
					item.breaklevel != actualMaxLevel) 
				continue;
			
			int posCol = item.positional_col;

			// On a specific horizontal page a positional item is drawn only when its column or one
			// of its subcolumns lies on that page. A column without subcolumns that lies elsewhere
			// is still measured, so every horizontal page gets the same band height.
			if (hpageno != -1 && posCol >= 0) {
				if (pos_columns[posCol].colIndex == hpageno)
					maxh = Math.max(maxh, item.renderItem(this, 
						vpageno, hpageno, rowForValues, theY, doIt, interlineation));
				 else if (pos_columns[posCol].subcols != null
				  && pos_columns[posCol].num_subcols > 0) {
					for (int j = 0; j < pos_columns[posCol].num_subcols; j ++) {
						if (pos_columns[posCol].subcols[j].colIndex == hpageno)
							maxh = Math.max(maxh, item.renderItem(this, 
								vpageno, hpageno, rowForValues, theY, doIt, interlineation));
					}				
				} else
					// pos column not relevant to page, just measure
					maxh = Math.max(maxh, item.renderItem(this, 
						vpageno, hpageno, rowForValues, theY, false, 0.0));
			} else {
				maxh = Math.max(maxh, item.renderItem(this, 
					vpageno, hpageno, rowForValues, theY, doIt, interlineation));
			}
		}
		return maxh;
	}
	
	/**
	 * write breaklevel data for html translation
	 * 
	 * @param out
	 * @param breaklevel
	 * @throws errobj_exception
	 */
	private void writeBreakLevel(PrintWriter out, int breaklevel) 
			throws errobj_exception {
		// Follows paginateLevel without page limits: level headers, then rows or inner levels
		// until a higher dimension changes, then the level's subtotals at the group's last row.
		int mybreak = 0;
		writeHtmlSection(out, breaklevel, 1, rowIndex);
		for (; mybreak == 0; mybreak = checkBreakLevel(breaklevel, rowIndex - 1)) {
			writeHtmlSection(out, breaklevel, 2, rowIndex);
			if (breaklevel < breaklevel_colids.length - 1) {
				writeBreakLevel(out, breaklevel + 1);
			} else {
				rowIndex++;
				pageStart = false;
			}
		}
		writeHtmlSection(out, breaklevel, 3, rowIndex - 1);
	}
	
	/**
	 * write breaklevel data for xls translation
	 * 
	 * @param xls
	 * @param breaklevel
	 * @throws errobj_exception
	 */
	private void writeBreakLevel(XlsWriter xls, int breaklevel) 
			throws errobj_exception {
		// Same walk as the HTML version, writing sheet rows instead.
		int mybreak = 0;
		writeXlsSection(xls, breaklevel, 1, rowIndex);
		for (; mybreak == 0; mybreak = checkBreakLevel(breaklevel, rowIndex - 1)) {
			writeXlsSection(xls, breaklevel, 2, rowIndex);
			if (breaklevel < breaklevel_colids.length - 1) {
				writeBreakLevel(xls, breaklevel + 1);
			} else {
				rowIndex++;
				pageStart = false;
			}
		}
		writeXlsSection(xls, breaklevel, 3, rowIndex - 1);
	}
	
	/**
	 * Measure the set of items specified by position and level.
	 * If doIt is set the items are also laid out.
	 * 
	 * Returns the total height
	 */
	int measureItems(int vpageno, int hpageno, 
		int iLevel, int position, int logicalRowIndex, 
		double theY, boolean doIt, double interlineation) 
	  throws errobj_exception {
		// Past the data, row bands (position 2 at a real level) are empty; other bands use the
		// last record, so totals and footers can still be measured.
		if (logicalRowIndex >= getRecordCount()) {
			if ( position == 2 && iLevel >= 0 ) 
				return 0;
			else
				logicalRowIndex = getRecordCount() - 1;
		}
		// Items at one position stack by position_index: each index forms a line as tall as its
		// tallest item, and the lines add up. Index 0 with heights 12 and 18 plus index 1 with 14
		// gives 32.
		int maxItem = 0;

		for (Enumeration elist = items.elements(); elist.hasMoreElements();) {
			Report_item temp = (Report_item) elist.nextElement();
			/* set maxItem here to be maximum position_index */
			if (temp.position == position && temp.breaklevel == iLevel) {
				maxItem = Math.max(maxItem, temp.position_index);
			}
		}
		
		int allItemsHeight = 0;
		for (int posIndex = 0; posIndex <= maxItem; posIndex++) {
			int maxHeight = 0;
			for (Enumeration elist = items.elements(); elist.hasMoreElements();) {
				Report_item temp = (Report_item) elist.nextElement();
				int posCol = temp.positional_col;

				if (temp.position != position || temp.breaklevel != iLevel 
						|| temp.position_index != posIndex) 
					continue;

				// just measuring
				if ( hpageno != -1 && posCol >= 0) {
					if ( pos_columns[posCol].colIndex == hpageno)
						maxHeight = Math.max(maxHeight, temp.renderItem(this, 
								vpageno, hpageno, 
							logicalRowIndex, theY, false, interlineation));
					else if ( pos_columns[posCol].subcols == null
							|| pos_columns[posCol].num_subcols <= 1)
						// pos column not relevant to page, just measure
						maxHeight = Math.max(maxHeight, temp.renderItem(this, 
								vpageno, hpageno, 
							logicalRowIndex, theY, false, 0.0));
					else {
						// subcolumns only count when one of them is on this page
						boolean found = false;
						for (int j = 0; j < pos_columns[posCol].num_subcols; j ++) {
							if (pos_columns[posCol].subcols[j].colIndex == hpageno)
								found = true;
							if (pos_columns[posCol].subcols[j].subcols != null) {
								for (int k = 0; k < pos_columns[posCol].subcols[j].num_subcols; k++) {
									if (pos_columns[posCol].subcols[j].subcols[k].colIndex == hpageno)
									found = true;
								}
							}							
						}
						if (found) 
							maxHeight = Math.max(maxHeight, temp.renderItem(this, 
									vpageno, hpageno, 
								logicalRowIndex, theY, false, interlineation));				
					} 
				} else {
					maxHeight = Math.max(maxHeight, temp.renderItem(this, 
							vpageno, hpageno, 
						logicalRowIndex, theY, false, interlineation));
				} 
			}
			// The second pass draws each item with its line's height as interlineation, so the
			// items of one line align; items on other pages are not drawn.
			if ( doIt ) {
				for (Enumeration elist = items.elements(); elist.hasMoreElements();) {
					Report_item temp = (Report_item) elist.nextElement();
					int posCol = temp.positional_col;

					if (temp.position != position || temp.breaklevel != iLevel 
							|| temp.position_index != posIndex) 
						continue;
					
					if ( hpageno != -1 && posCol >= 0) {
						if ( pos_columns[posCol].colIndex == hpageno)
							temp.renderItem(this, vpageno, hpageno,
								logicalRowIndex, theY, true, maxHeight);
						else if ( pos_columns[posCol].subcols == null
								|| pos_columns[posCol].num_subcols <= 1)
							// pos column not relevant to page
							;
						else {
							boolean found = false;
							for (int j = 0; j < pos_columns[posCol].num_subcols; j ++) {
								if (pos_columns[posCol].subcols[j].colIndex == hpageno)
									found = true;
								if (pos_columns[posCol].subcols[j].subcols != null) {
									for (int k = 0; k < pos_columns[posCol].subcols[j].num_subcols; k++) {
										if (pos_columns[posCol].subcols[j].subcols[k].colIndex == hpageno)
											found = true;
									}
								}							
							}
							if (found) {
								temp.renderItem(this, vpageno, hpageno,
									logicalRowIndex, theY, true, maxHeight);								
							}
						}							
					} else
						temp.renderItem(this, vpageno, hpageno,
							logicalRowIndex, theY, true, maxHeight);					
				}
			}
			allItemsHeight += maxHeight;
			// The next position_index line starts below this one.
			theY += maxHeight;
		}
		return allItemsHeight;
	}

	/* select item if appropriate */
	void selectItem(Report_page page, Report_display_item item) {
		// Marks a display item selected when the colset selection matches it. Name items match the
		// selected column, dim values the selected row, summary and info values the selected cell,
		// and page-level text in a positional column matches when that column maps to one selected
		// colset column. The last match becomes selectedItem.
		colset csp;
		csp = this.colset;

        int colNum = -1;
        if (item.item.type != Report_item.VALUE_TEXT) {
           colNum = item.item.getColIndex(this);
           // Items without a column index are skipped, except dim values, which match on rows.
           if (colNum == -1 && item.item.type != Report_item.VALUE_DIM_VALUE)
              return;
        }

        switch (item.item.type) {
            case Report_item.VALUE_DIM_NAME:
            case Report_item.VALUE_SUM_NAME:
            case Report_item.VALUE_INFO_NAME:
                if (csp.is_col_selected_not_indirected(colNum) && !item.selected) {
                    item.selected = true;
                    selectedItem = item;
                }
                break;
            case Report_item.VALUE_DIM_VALUE:
               if (csp.is_row_selected_indirected(item.rowIndex) && !item.selected) {
                  selectedItem = item;
                  item.selected = true;
               }
               break;
            case Report_item.VALUE_SUM_VALUE:
            case Report_item.VALUE_INFO_VALUE:
				{
					Point iw = csp.selected_cell();
					// The display row goes through the vertical index column before it is compared
					// with the selected cell's y.
					int rowNo = csp.get_v_ind_colp().ivalue(item.rowIndex);
					if (colNum == iw.x && rowNo == iw.y) {
						item.selected = true;
						selectedItem = item;
					}
				}
               break;
            case Report_item.VALUE_TEXT:
               if (item.item.breaklevel == Report_item.BREAK_PAGE && item.item.positional_col >= 0) {
                  int csCol = col_to_single_cs_col(item.item.positional_col);
                  if (csCol >= 0 && csp.is_col_selected_indirected(csCol) && 
                      !item.selected) {
                     item.selected = true;
                     selectedItem = item;
                  }
               }
               break;
            default:
               break;
        }
    }

	private boolean hasNewPageAt(
		int iLevel, int position, int logicalRowIndex) {
		// Only a row that is neither the first of the data nor the first on the page can force a
		// new page. For each item the variant for this physical row is checked, and a change in
		// any dimension from 0 to the item's column number between the previous row and this one
		// triggers the break.
		if ( rowIndex != 0 && !pageStart) {
			int physRow = colset.ind_row_to_row(rowIndex);		
			for ( Enumeration enu = items.elements(); enu.hasMoreElements(); ) {
				Report_item i = (Report_item)enu.nextElement();
				// Get the item used for this row
				Report_item repItem = i.rep_find_row_ip(physRow);
				if ( !repItem.new_page || repItem.breaklevel != iLevel ||
					repItem.position != position)
					continue;
				
				for (int check_level = 0; check_level <= repItem.get_col_num(); check_level ++) {
					if ( colset.dim_varies(check_level, logicalRowIndex - 1, logicalRowIndex)) {					
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}
	
    /**
     * get column bounds. returns an array of {left, right}.
     * @param col
     * @return
     */
    double [] getColumnBounds(int col) {
        // The bounds start inverted (left at the page's right edge, right at 0), so the first
        // column on the page sets both; a page with no columns returns them unchanged. Columns
        // with more than one subcolumn are judged by their subcolumns.
        double lower;
        double upper;
        lower = pageSize.x + pageSize.width;
        upper = 0;
        for (int pos_col_no = 0; pos_col_no < pos_columns.length; pos_col_no++) {
            if (pos_columns[pos_col_no].num_subcols > 1) {
                for (int j = 0; j < pos_columns[pos_col_no].num_subcols; j++) {
                    if (pos_columns[pos_col_no].subcols[j].colIndex == col) {
                        lower = Math.min(lower, pos_columns[pos_col_no].subcols[j].bounds.x);
                        upper = Math.max(upper, pos_columns[pos_col_no].subcols[j].bounds.x
                                + pos_columns[pos_col_no].subcols[j].bounds.width);
                    }
                }
            } else  if (pos_columns[pos_col_no].colIndex == col){
                lower = Math.min(lower, pos_columns[pos_col_no].bounds.x);
                upper = Math.max(upper, pos_columns[pos_col_no].bounds.x
                        + pos_columns[pos_col_no].bounds.width);
             }
        }
        double results[] = new double[2];
        results[0] = lower;
        results[1] = upper;
        return results;
    }

	public void set_map(DisplayMap m) {
		display = m;
	}

	@Override
	public void text_render(TextParameters p) throws errobj_exception {
		// Text layout works in characters: the gap becomes 2, the default width 5, set widths are
		// divided by 5 (200 becomes 40), and unset widths start from 0. The original widths are
		// saved for text_draw. default_column_width is static, so the value 5 applies to every
		// report.
		this.textParams = p;
		if (textParams == null)
			throw new RuntimeException("null text parameters");
		this.testing = textParams.getTesting();

		display = null;
		
		// Taken before the width changes below; text_draw restores it.
		textWriter = new ReportSnapshot(this);
		/* text pages rely on scaling column widths down to characters */
		interColumnSkip = 2;
		Report_pos_column.default_column_width = 5;
		savedWidths = new int[pos_columns.length];
		for (int j = 0; j < pos_columns.length; j++) {
			savedWidths[j] = (int) pos_columns[j].ideal_width;
			if (pos_columns[j].set_width) {
				pos_columns[j].ideal_width = pos_columns[j].ideal_width / 5;
			} else {
				pos_columns[j].ideal_width = 0;
			}
		}
		pageSize = new DiRectangle(0, 0, textParams.getWidth(), textParams.getHeight());
		renderMode = TEXT_MODE;
		layoutReport();
	}

	@Override
	public void text_draw(OutputStream o) throws errobj_exception {
		// text_render must run between draws, because textWriter is cleared at the end of this
		// method.
		if (textWriter == null)
			throw new RuntimeException("text_draw called twice, text_render is required between");
		PrintStream out;
		String encoding = textParams.getEncoding();
		try {
			if (encoding != null) {
				out =  new PrintStream(o, false, encoding);
			} else {
				out = new PrintStream(o, false);
			}
		} catch (UnsupportedEncodingException e) {
			throw new Error("unsupported encoding " + encoding);
		}
		int hpageno, vpageno;
		// Pages are printed row of vertical pages first, each across its horizontal pages,
		// separated by 7 blank lines. Each page is rendered, printed and cleared, so only one
		// page's items are held at a time.
		for (vpageno = 0; vpageno < vPages; vpageno++) {
			for (hpageno = 0; hpageno < hPages; hpageno++)
			{
				if (vpageno != 0 || hpageno != 0) {
					for (int x = 0; x < 7; x++)
						out.println();
				}
				Report_page p = pages[vpageno + vPages * hpageno];
				p.render_page(this);
				p.print_text(out);
				p.clear();
			}
		}
		
		// Restores the widths saved by text_render.
		for (int j = 0; j < pos_columns.length && j < savedWidths.length; j++) {
			pos_columns[j].ideal_width = savedWidths[j];
		}
		
		savedWidths = null;
		if (textWriter != null) {
			textWriter.restore(this);
		}
		textWriter = null;
	}
	
	@Override
	protected void paged_render_impl(DiCanvas canvas, CanvasParameters p) 
		throws DiGraphicsException, errobj_exception {
		// Graphical layout for a canvas: the page size comes from the canvas, and layoutReport
		// builds every page; drawing happens later, page by page.
		this.canvasParams = p;
		if (canvasParams == null)
			throw new RuntimeException("null canvas parameters");
		this.testing = canvasParams.getTesting();
		DiDimension dim = canvas.getSize();
		pageSize = new DiRectangle(dim);
		this.canvas = canvas;
		renderMode = GUI_MODE;
		layoutReport();
	}

	/**
	 * return the current page size. Only valid after an appropriate render command
	 * has been called
	 */
	@Override
	public DiDimension paged_actual_page_size() {
		// Fit-to-page layouts report pageSize, which layoutColumns enlarged by 1 / scale.
		if (fitpage_bool)
			return new DiDimension(pageSize.width, pageSize.height);
		else
			return super.paged_actual_page_size();
	}
	
	/** Request that this report should be re-laid out, rendered and drawn. */
	public void request_rerender()
	{
		this.rerenderPending = true;
	}

	/** Returns whether another rerender is pending. */
	public boolean rerender_pending()
	{
		return rerenderPending;
	}
	
	@Override
	protected void paged_draw_impl(DiCanvas canvas, Object display, int hpageno, int vpageno) throws DiGraphicsException, errobj_exception {
		// Negative page numbers are treated as 0 before the range check.
		if (hpageno < 0) 
	        hpageno = 0 ;
	    if (vpageno < 0) 
	        vpageno = 0 ;
		this.display = display;
		
		// Dive information is pushed into a DisplayMap before drawing.
		if (display != null)
			applyDiveInfo();
		
		if (hpageno >= hPages || vpageno >= vPages) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		// A page is rendered on its first draw and kept.
		Report_page p = pages[vpageno + hpageno * vPages];
		if (p.first_item == null)
			p.render_page(this);

		p.draw(canvas, null);
		this.display = null;
	}

	@Override
	public CanvasMeasurements paged_get_measurements(DiCanvas canvas, CanvasParameters p) throws DiGraphicsException, errobj_exception {
		// Lays out the report so that pageSize is current; the preferred and minimum sizes are
		// both that page size.
		paged_render_impl(canvas, p);		
		Dimension pref = new Dimension((int)pageSize.width, (int)pageSize.height);
	    Dimension min = new Dimension((int)pageSize.width, (int)pageSize.height) ;
		return new CanvasMeasurements(pref, min);
	}
	
	@Override
	public Dimension paged_get_num_pages() {
		return new Dimension(hPages, vPages);
	}
	
	public double get_left_margin() {
		// Margins are multiplied by the fit-to-page scale; 50 at scale 0.5 gives 25.
		return scale(printHead.get_left_margin());
	}

	public double get_top_margin() {
		return scale(printHead.get_top_margin());
	}

	public double get_bottom_margin() {
		return scale(printHead.get_bottom_margin());
	}

	public double get_right_margin() {
		return scale(printHead.get_right_margin());
	}
	
	private double scale(int i) {
		return i * scale;
	}
	
	@Override
	public void html_render(HtmlParameters p) throws errobj_exception {
		// Only stores the parameters; html_draw does all the work.
		if (p == null)
			throw new RuntimeException("null html parameters");
		this.htmlParams = p;
	}
	
	@Override
	public void html_draw(OutputStream o) throws errobj_exception {
		
		// Writes one HTML table: page headers (level -1, positions 1 and 2), anchors for new-page
		// dim values, the break-level walk from row 0, then the page footer. layoutReport does not
		// run; instead pos_columns is extended and each column builds its subcolumns from its
		// items.
		display = null;
		PrintWriter out;
		if (htmlParams.getEncoding() != null) {
			try {
				out = new PrintWriter(new OutputStreamWriter(o, htmlParams.getEncoding())); 
			} catch (UnsupportedEncodingException e) {
				throw new errobj_exception(errdefns.DIERR_BAD_ENCODING);
			}
		} else {
			out = new PrintWriter(new OutputStreamWriter(o));			
		}
		this.rowIndex = 0;
		printHead = print_head.html_header();
		testing = htmlParams.getTesting();
		setDates();
		ensurePosColumns();
		for (int index = 0; index < this.items.size(); index ++) {
			Report_item item = (Report_item) this.items.elementAt(index);
			if (item == null)
				continue;
			if (item.positional_col >= 0 && item.positional_col < pos_columns.length) {
				Report_pos_column pos = pos_columns[item.positional_col];
				if (pos != null) {
					pos.create_subcols(this, item);
				}
			} 
		}
		out.println("<HTML>");
		out.println("<HEAD><TITLE>DI-Diver Tabular</TITLE><META name=\"generated\" content=\"DI-Diver\">");
		if (htmlParams.getEncoding() != null)
			out.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + htmlParams.getEncoding() + "\">");
		out.println("</HEAD>");
		out.println("<BODY>");
		// Bit 2 of report_type turns on table borders; XLS output uses the same bit for gridlines.
		if ((report_type & 2) != 0)
			out.println("<TABLE CELLPADDING=1 CELLSPACING=0 BORDER>");
		else
			out.println("<TABLE cellpadding=1 cellspacing=0>");
		writeHtmlSection(out, -1, 1, 0);
		writeHtmlSection(out, -1, 2, 0);
		pageStart = true;
		rowIndex = 0;
		// render the anchor elements once only.
		writeAnchors(out, 0);
		writeBreakLevel(out, 0);
			// The footer is written at num_rows, which writeHtmlSection steps back to the last
			// row.
			writeHtmlSection(out, -1, 3, 
					this.colset == null ? rowIndex - 1 : colset.num_rows());
		out.println("</TABLE>");
		out.println("</HTML>");
		// Closing the writer also closes the caller's stream.
		out.close();	
	}
	
	/**
	 * Opens a table row for the items at one level and position, then writes their cells by
	 * position_index. A new-page item, whose breaklevel equals its column number or whose
	 * dimension changes from the previous row, inserts three empty rows, the anchors and the page
	 * headers in place of a page break. Nothing is written when no item matches.
	 */
	private void writeHtmlSection(PrintWriter out, int iLevel, int position, int logicalRowIndex) throws errobj_exception {
        boolean got = false;
		boolean new_page = false;
		int maxItem = 0;
        
        // Past the data, row bands are skipped and other bands use the last row.
        if (colset != null && logicalRowIndex >= this.colset.num_rows()) {
           if (position == 2) 
              return;
           logicalRowIndex--;
        }
		for (int i =0; i < this.items.size(); i++) {
			Report_item item = (Report_item) this.items.elementAt(i);
			if (item == null) {
				continue;
			}
			
			if ( item.breaklevel != iLevel  || 
					!(item.position == position)) continue;
			got = true;
			if (item.new_page && item.breaklevel >= 0) {
				if (item.breaklevel == item.get_col_num()) {
					new_page = true;
					}
				else if(logicalRowIndex >= 1 && this.colset.dim_varies(item.get_col_num(), logicalRowIndex, logicalRowIndex - 1)) {
					new_page = true;
				}
			}
			if (item.position_index > maxItem)
				maxItem = item.position_index;
		}
		if (got == false) 
			return;
		else if (new_page && logicalRowIndex > 0) {
			out.print("<TR></TR>");
			out.print("<TR></TR>");
			out.println("<TR></TR>");
			out.println();
			writeAnchors(out, rowIndex);
			writeHtmlSection(out, -1, 1, rowIndex);
			writeHtmlSection(out, -1, 2, rowIndex);
		} 
		out.print("<TR>");
	
		for (int i = 0; i <= maxItem; i++) {
			writeHtmlCells(out, iLevel, i, position, logicalRowIndex);
		}	
		
	}
	
	/**
	 * XLS counterpart of writeHtmlSection: a new-page item ends the sheet row three times and
	 * repeats the page headers, and each position_index begins with endRow.
	 */
	private void writeXlsSection(XlsWriter xls, int iLevel, int position, int logicalRowIndex) throws errobj_exception {
        boolean got = false;
		boolean new_page = false;
		int maxItem = 0;
        
        if (colset != null && logicalRowIndex >= this.colset.num_rows()) {
           if (position == 2) 
              return;
           logicalRowIndex--;
        }
		for (int i =0; i < this.items.size(); i++) {
			Report_item item = (Report_item) this.items.elementAt(i);
			if (item == null)
				continue;
			
			if ( item.breaklevel != iLevel  || 
					!(item.position == position)) continue;
			got = true;
			if (item.new_page && item.breaklevel >= 0) {
				if (item.breaklevel == item.get_col_num()) {
					new_page = true;
					}
				else if(logicalRowIndex >= 1 && this.colset.dim_varies(item.get_col_num(), logicalRowIndex, logicalRowIndex - 1)) {
					new_page = true;
				}
			}
			if (item.position_index > maxItem)
				maxItem = item.position_index;
		}
		if (got == false) 
			return;
		if (new_page && logicalRowIndex > 0) {
			xls.endRow();
			xls.endRow();
			xls.endRow();
			writeXlsSection(xls, -1, 1, rowIndex);
			writeXlsSection(xls, -1, 2, rowIndex);
		} 
	
		for (int i = 0; i <= maxItem; i++) {
			xls.endRow();
			writeXlsCells(xls, iLevel, i, position, logicalRowIndex);
		}	
		
	}
	
	/**
	 * A contingentRender item counts only when a non-contingent item exists at the same level and
	 * position and this item's own text at the row is not empty; lookup errors count as empty.
	 */
	private boolean hasVisibleContent(Report_item item, int logicalRowIndex) {
		if (!item.contingentRender)
			return true;
		for (Report_item wi : items) {
			if (wi.breaklevel != item.breaklevel ) 
				continue;
			if (wi.position != item.position)
				continue;
			if (wi.contingentRender)
				continue;
			try {
				String s = item.getCellString(this, logicalRowIndex, 0, 0, 0);
				if (s == null || s.length() <= 0)
					continue;
				return true;
			} catch (errobj_exception e) {
				continue;
			}
		}
		return false;
	}
	
	/**
	 * Writes one position_index line. First each page-wide item (negative positional_col) gets its
	 * own row spanning all table columns; then, if any positional item has visible content, one
	 * cell is written per column leaf. Items are taken in increasing ext_vert order by picking the
	 * smallest and moving the last entry into its slot. At most 100 page-wide items are collected.
	 */
	private void writeHtmlCells(PrintWriter out, int iLevel, int position_index, int position, int logicalRowIndex) throws errobj_exception {
		int maxNum = 100;
		int[] pos = new int[maxNum];
		boolean multiCol = false;
		if (this.colset != null && this.colset.get_type() == 4)
			multiCol = true;
		int index = 0;
		for (int i =0; i < this.items.size(); i++) {
			Report_item item = (Report_item) this.items.elementAt(i);
			if (item == null)
				continue;
			if (item.position != position) continue;
			if (item.breaklevel != iLevel) continue;
			if (item.positional_col >= 0) continue;
			if (item.position_index != position_index) continue;
			if (index >= maxNum) break;
			pos[index] = i;
			index++;
		}
		
		int currentPos = 0;
		while (index > 0) {
			int ext = 10000;
			for (int i = 0; i < index; i++) {
				Report_item item = (Report_item) this.items.elementAt(pos[i]);
				if (item.ext_vert <= ext) {
					ext = item.ext_vert;
					currentPos = i;
				}
			}
			Report_item item = (Report_item) this.items.elementAt(pos[currentPos]);
			int numCols = 0;
			// Table width in leaf columns: a column with subcolumns counts each subcolumn's own
			// subcolumns, at least 1 each. A plain column plus one with subcolumns holding 3 and 0
			// gives 1 + 3 + 1 = 5.
			for (int i = 0; i < pos_columns.length; i ++) {
				if (pos_columns[i].subcols != null && pos_columns[i].num_subcols > 0) {
					for (int j = 0; j < pos_columns[i].num_subcols; j++) {
						int temp = Math.max(1, pos_columns[i].subcols[j].num_subcols);
						numCols += temp;
					}
				}
				else {
					numCols += 1;
				}
			}
			out.print("<TD Colspan=" + numCols);
			// Page-wide items align by their negative positional_col: -1 left, -2 centre, -3
			// right.
			switch (item.positional_col) {
			case -3:
				out.print(" ALIGN=RIGHT");
				break;
			case -2:
				out.print(" ALIGN=CENTER");
				break;
			case -1:
				out.print(" ALIGN=LEFT");
				break;
			}
			if (item.type == Report_item.VALUE_DIM_VALUE) {
				out.print(" class=\"s\"");
			}
			out.print(">");
			writeHtmlItem(out, item, logicalRowIndex, 0);
			pos[currentPos] = pos[index-1];
			index--;
			out.println();
			out.print("<TR>");
		}
		
		// Handle columns
		int cols=0;
		boolean hasColumns = false;
		// make sure there are columns
		for (int i =0; i < this.items.size(); i++) {
			Report_item item = (Report_item) this.items.elementAt(i);
			if (item == null)
				continue;
			if (item.breaklevel != iLevel || item.position != position) continue;
			if (item.positional_col < 0) continue;
			if (item.position_index != position_index) continue;
			if (hasVisibleContent(item, logicalRowIndex)) {
				hasColumns = true;
				break;
			}
		}
		if (!hasColumns)
			return;
		// For each column and each subcolumn, one TD is written per sub-subcolumn. Items without a
		// subcol go into the first TD, which spans the whole group when such items exist.
		for (int p = 0; p < pos_columns.length; p++) {
			if (pos_columns[p].subcols == null || pos_columns[p].num_subcols < 1)
				cols = 1;
			else 
				cols = pos_columns[p].num_subcols;
			for (int k = 0; k < cols; k++) {
				int colspan = 0;
				
				if (pos_columns[p].subcols == null || pos_columns[p].num_subcols < 1)
					colspan = 1;
				else 
					colspan = Math.max(pos_columns[p].subcols[k].num_subcols, 1);

				// index restarts here; items without a subcol are gathered once and written in the
				// first TD.
				index = 0;
				for (int i =0; i < this.items.size(); i++) {
					Report_item item = (Report_item) this.items.elementAt(i);
					if (item.position != position) continue;
					if (item.breaklevel != iLevel) continue;
					if (item.positional_col != p) continue;
					if (item.position_index != position_index) continue;
					if (item.subcol >= 0) continue;
					
					pos[index] = i;
					index++;
				}
				
				for (int s = 0; s < colspan; s++) {
					out.print("<TD");
					// collect the items of this subcolumn
					for (int i =0; i < this.items.size(); i++) {
						Report_item item = (Report_item) this.items.elementAt(i);
						if (item == null)
							continue;
						if (item.position != position) continue;
						if (item.breaklevel != iLevel) continue;
						if (item.positional_col != p) continue;
						if (item.subcol != s) continue;
						if (item.position_index != position_index) continue;
						
						pos[index] = i;
						index++;
					}
					if (index > 0) {
						Report_item item = (Report_item) this.items.elementAt(pos[0]);
						if (s == 0 && item.subcol < 0 && colspan > 1) {
							out.print(" Colspan = " + colspan);
							colspan = 1;
						}
						// justification 0, 1 and 2 map to left, centre and right.
						switch (item.style.justification) {
						case 0:
							out.print(" ALIGN=LEFT");
							break;
						case 1:
							out.print(" ALIGN=CENTER");
							break;
						case 2:
							out.print(" ALIGN=RIGHT");
							break;
						}
						out.print(" VALIGN=TOP");
						
						// no wrap for a single unwrapped item, or for several items in a multi column report
						if (item.wrap_type == Report_item.WRAP_TRUNC && index <= 1 || multiCol && index > 1) {
							out.print(" NOWRAP>");
						} else {
							out.print(">");
						}
					} else {
						out.print(">");
					}
					
					boolean firstItem = true;
					while (index > 0) {
						int ext = 10000;
						for (int i = 0; i < index; i++) {
							Report_item item = (Report_item) this.items.elementAt(pos[i]);						
							if (item.ext_vert <= ext) {
								ext = item.ext_vert;
								currentPos = i;
							}
						}
						Report_item item = (Report_item) this.items.elementAt(pos[currentPos]);						
						
						// When the first item of a column has a vertical extent and this line also
						// holds items without one, the column is pushed down one line so the
						// columns stay aligned.
						if (firstItem && ext != 0) {
							for (int i = 0; i < this.items.size(); i++) {
								Report_item theItem = (Report_item) this.items.elementAt(i);
								if (theItem == null)
									continue;
								if (theItem.breaklevel != item.breaklevel) continue;
								if (theItem.position != item.position) continue;
								if (theItem.ext_vert != 0) continue;
								if (theItem.position_index != position_index) continue;
								
								out.println("&nbsp;");
								out.print("<BR>");
								break;
							}
						}
						// Cross-tab items are addressed by their start column plus the subcolumn,
						// other items by the subcolumn alone.
						if (item.type != Report_item.VALUE_XTAB_VALUE && item.type != Report_item.VALUE_XTAB_HEADER && item.type != Report_item.VALUE_XTAB_TOTALS)
							writeHtmlItem(out, item, logicalRowIndex, k);
						else
							writeHtmlItem(out, item, logicalRowIndex, item.start_col + k);
						pos[currentPos] = pos[index-1];
						index--;
						if (index > 0) {
							out.println();
							out.print("<BR>");
						}
						firstItem = false;
					}
					out.println("</TD>");
				}
			}
		}
		out.println("</TR>");
		
	}
	
	/**
	 * XLS counterpart of writeHtmlCells: page-wide items get a merged cell across every leaf
	 * column and a row band each, and column items stack down their sheet column, with the line
	 * offset for extents written as a newline.
	 */
	private void writeXlsCells(XlsWriter xls, int iLevel, int position_index, int position, int logicalRowIndex) throws errobj_exception {
		int maxNum = 100;
		int[] pos = new int[maxNum];
		int index = 0;
		for (int i =0; i < this.items.size(); i++) {
			Report_item item = (Report_item) this.items.elementAt(i);
			if (item == null)
				continue;
			if (item.position != position) continue;
			if (item.breaklevel != iLevel) continue;
			if (item.positional_col >= 0) continue;
			if (item.position_index != position_index) continue;
			if (index >= maxNum) break;
			pos[index] = i;
			index++;
		}
		
		int currentPos = 0;
		while (index > 0) {
			int ext = 10000;
			for (int i = 0; i < index; i++) {
				Report_item item = (Report_item) this.items.elementAt(pos[i]);
				if (item.ext_vert <= ext) {
					ext = item.ext_vert;
					currentPos = i;
				}
			}
			Report_item item = (Report_item) this.items.elementAt(pos[currentPos]);
			int numCols = 0;
			for (int i = 0; i < pos_columns.length; i ++) {
				if (pos_columns[i].subcols != null && pos_columns[i].num_subcols > 0) {
					for (int j = 0; j < pos_columns[i].num_subcols; j++) {
						int temp = Math.max(1, pos_columns[i].subcols[j].num_subcols);
						numCols += temp;
					}
				}
				else {
					numCols += 1;
				}
			}
			// Moves to the next column and merges numCols columns of the band's top row from
			// there.
			xls.mergeCells(numCols);
			writeXlsItem(xls, item, logicalRowIndex, pos_columns.length);
			switch (item.positional_col) {
			case -3:
				xls.currentCell().getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
				break;
			case -2:
				xls.currentCell().getCellStyle().setAlignment(HorizontalAlignment.CENTER);
				break;
			}
			xls.currentCell().getCellStyle().setVerticalAlignment(VerticalAlignment.TOP);
			xls.currentCell().setCellStyle(xls.currentCell().getCellStyle());
			pos[currentPos] = pos[index-1];
			index--;
			xls.endRow();
		}
		
		// Handle columns
		int cols=0;
		boolean hasColumns = false;
		// make sure there are columns
		for (int i =0; i < this.items.size(); i++) {
			Report_item item = (Report_item) this.items.elementAt(i);
			if (item == null)
				continue;
			if (item.breaklevel != iLevel || item.position != position) continue;
			if (item.positional_col < 0) continue;
			if (item.position_index != position_index) continue;
			if (hasVisibleContent(item, logicalRowIndex)) {
				hasColumns = true;
				break;
			}
		}
		if (!hasColumns)
			return;
		for (int p = 0; p < pos_columns.length; p++) {
			if (pos_columns[p].subcols == null || pos_columns[p].num_subcols < 1)
				cols = 1;
			else 
				cols = pos_columns[p].num_subcols;
			for (int k = 0; k < cols; k++) {
				int colspan = 0;
				
				if (pos_columns[p].subcols == null || pos_columns[p].num_subcols < 1)
					colspan = 1;
				else 
					colspan = Math.max(pos_columns[p].subcols[k].num_subcols, 1);

				index = 0;
				for (int i =0; i < this.items.size(); i++) {
					Report_item item = (Report_item) this.items.elementAt(i);
					if (item.position != position) continue;
					if (item.breaklevel != iLevel) continue;
					if (item.positional_col != p) continue;
					if (item.position_index != position_index) continue;
					if (item.subcol >= 0) continue;
					
					pos[index] = i;
					index++;
				}
				
				for (int s = 0; s < colspan; s++) {
					xls.nextColumn();
					// collect the items of this subcolumn
					for (int i =0; i < this.items.size(); i++) {
						Report_item item = (Report_item) this.items.elementAt(i);
						if (item == null)
							continue;
						if (item.position != position) continue;
						if (item.breaklevel != iLevel) continue;
						if (item.positional_col != p) continue;
						if (item.subcol != s) continue;
						if (item.position_index != position_index) continue;
						
						pos[index] = i;
						index++;
					}
					
					boolean firstItem = true;
					while (index > 0) {
						int ext = 10000;
						for (int i = 0; i < index; i++) {
							Report_item item = (Report_item) this.items.elementAt(pos[i]);						
							if (item.ext_vert <= ext) {
								ext = item.ext_vert;
								currentPos = i;
							}
						}
						Report_item item = (Report_item) this.items.elementAt(pos[currentPos]);
						if (firstItem && ext != 0) {
							for (int i = 0; i < this.items.size(); i++) {
								Report_item theItem = (Report_item) this.items.elementAt(i);
								if (theItem == null)
									continue;
								if (theItem.breaklevel != item.breaklevel) continue;
								if (theItem.position != item.position) continue;
								if (theItem.ext_vert != 0) continue;
								if (theItem.position_index != position_index) continue;
								
								Cell cell = xls.currentCell();
								cell.setCellValue(cell.getStringCellValue() + "\n");
								break;
							}
						}
						if (item.type != Report_item.VALUE_XTAB_VALUE && item.type != Report_item.VALUE_XTAB_HEADER && item.type != Report_item.VALUE_XTAB_TOTALS)
							writeXlsItem(xls, item, logicalRowIndex, k);
						else
							writeXlsItem(xls, item, logicalRowIndex, item.start_col + k);
						pos[currentPos] = pos[index-1];
						index--;
						firstItem = false;
					}
				}
			}
		}
	}
	
	/**
	 * Value for a spreadsheet cell: null for a blanked cell or a cross-tab column past the
	 * focussed count, a URL for a graphic, text for cross-tab and multi-cross-tab headers, and the
	 * data value otherwise.
	 */
	private Object itemValue(Report_item item, int logicalRowIndex, int column) throws errobj_exception {
		boolean blank = false;
		
		// Items with breaklevel_flags outside the row band are blanked when the row is a group of
		// its own at their level: there is a break before it (or it is row 0) and a break after
		// it.
		if (item.breaklevel_flags && item.breaklevel >= 0 && item.position != 2) {
			if (logicalRowIndex > 0 && checkBreakLevel(item.breaklevel, logicalRowIndex - 1) != 0 && checkBreakLevel(item.breaklevel, logicalRowIndex) != 0)
				blank = true;
			else if (logicalRowIndex == 0 && checkBreakLevel(item.breaklevel, logicalRowIndex) != 0)
				blank = true;
		}

		Object value;
		if (blank) {
			value = null;
		} else if (item.type == Report_item.VALUE_GRAPHIC) {
			String fileName = item.graphic.get_filename();
			try {
				value = new URL(fileName);
			} catch (MalformedURLException e) {
				String newFileName = "file://" + fileName.replace('\\', '/');
				try {
					value = new URL(newFileName);
				} catch (MalformedURLException e1) {
					value = "";
				}
			}
		} else if (item.type != Report_item.VALUE_XTAB_VALUE && item.type != Report_item.VALUE_XTAB_HEADER && item.type != Report_item.VALUE_XTAB_TOTALS) {
			if (item.type != Report_item.VALUE_MCT_DIM_VALUE && item.type != Report_item.VALUE_MCT_SUM_NAME && item.type != Report_item.VALUE_MCT_VALUE && item.type != Report_item.VALUE_MCT_COL_TOTAL) {
				value = item.getCellValue(this, logicalRowIndex, 0, 0, column);
			} else if (column >= getFocussedTdCount()) {
				value = null;
			} else if (item.type == Report_item.VALUE_MCT_SUM_NAME) {
				value = item.getCellString(this, logicalRowIndex, 0, 0, column);
			} else {
				value = item.getCellValue(this, logicalRowIndex, 0, 0, column);
			}
		} else if (column >= getFocussedTdCount()) {
			value = null;
		} else if (item.type == Report_item.VALUE_XTAB_HEADER) {
			value = item.getCellString(this, logicalRowIndex, 0, 0, column);
		} else {
			value = item.getCellValue(this, logicalRowIndex, 0, 0, column);
		}
		return value;
	}
	
	/**
	 * String counterpart of itemValue, with the same blanking and column limits; graphics get no
	 * special case.
	 */
	private String itemText(Report_item item, int logicalRowIndex, int column) throws errobj_exception {
		boolean blank = false;
		
		if (item.breaklevel_flags && item.breaklevel >= 0 && item.position != 2) {
			if (logicalRowIndex > 0 && checkBreakLevel(item.breaklevel, logicalRowIndex - 1) != 0 && checkBreakLevel(item.breaklevel, logicalRowIndex) != 0)
				blank = true;
			else if (logicalRowIndex == 0 && checkBreakLevel(item.breaklevel, logicalRowIndex) != 0)
				blank = true;
		}

		String value;
		if (blank) {
			value = null;
		} else if (item.type != Report_item.VALUE_XTAB_VALUE && item.type != Report_item.VALUE_XTAB_HEADER && item.type != Report_item.VALUE_XTAB_TOTALS) {
			if (item.type != Report_item.VALUE_MCT_DIM_VALUE && item.type != Report_item.VALUE_MCT_SUM_NAME && item.type != Report_item.VALUE_MCT_VALUE && item.type != Report_item.VALUE_MCT_COL_TOTAL) {
				value = item.getCellString(this, logicalRowIndex, 0, 0, column);
			} else if (column >= getFocussedTdCount()) {
				value = null;
			} else {
				value = item.getCellString(this, logicalRowIndex, 0, 0, column);
			}
		} else if (column >= getFocussedTdCount()) {
			value = null;
		} else {
			value = item.getCellString(this, logicalRowIndex, 0, 0, column);
		}
		return value;
	}
	
	private void writeHtmlItem(PrintWriter out, Report_item item, int logicalRowIndex, int column) throws errobj_exception {
		if (item.type == Report_item.VALUE_GRAPHIC) {
			out.print(" <IMG SRC=\"" + escapeHtml(item.graphic.get_filename(), true) + "\" ALT=\"\" />");
			return;
		}
	
		String text = itemText(item, logicalRowIndex, column);
		
		if ((item.style.font.getFontStyle() & 1) != 0)
			out.print(" <B>");
		if ((item.style.font.getFontStyle() & 2) != 0)
			out.print(" <I>");
		if ((item.style.font.getFontStyle() & 4) != 0)
			out.print(" <U>");
		if (item.style.style_color != null) {
			// Colour as #rrggbb; red 255, green 128 and blue 0 give #ff8000.
			String color = "#" + toHexByte(item.style.style_color.getRed()) +
				toHexByte(item.style.style_color.getGreen()) +
				toHexByte(item.style.style_color.getBlue());
			out.print(" <FONT FACE=\"" + item.style.font.getFontName() + "\" COLOR=" + color + ">");
		} else {
			out.print(" <FONT FACE=\"" + item.style.font.getFontName() + "\">");
		}
		
		// Font sizes map to HTML sizes clamped to 1..7: 19 gives 5, 8 gives 3 since the quotient
		// truncates toward zero, and 3 gives 1.
		int index = 3 + (int) ((item.style.font.getFontSize() - 11) / 4);
		if (index < 1) index = 1;
		if (index > 7) index = 7;
		out.print(" <FONT SIZE=" + index+ ">");
		
		// A horizontal extent indents the text by one non-breaking space and one space per unit,
		// except for summary values.
		if (item.ext_horiz > 0 && item.type != Report_item.VALUE_SUM_VALUE) {
			out.print("&nbsp;");
			for (int j = 0; j < item.ext_horiz; j++)
				out.print(" ");
		}
		
		if (text != null && text.length() > 0) {
			if (item.type == Report_item.VALUE_SUM_VALUE) {
				// Spaces are removed from summary values, so '1 234' becomes '1234'.
				text = text.replace(" ", "");
			}
			out.print(escapeHtml(text));
		} else {
			out.print("&nbsp;");
		}
		if ((item.style.font.getFontStyle() & 4) != 0)
			out.print(" </U>");
		if ((item.style.font.getFontStyle() & 2) != 0)
			out.print(" </I>");
		if ((item.style.font.getFontStyle() & 1) != 0)
			out.print(" </B>");
	}
	
	/**
	 * Without a numformat the format is two decimals with thousands separators.
	 */
	private static String excelFormat(numformat fmt) {
		if (fmt == null)
			return "#,##0.00";
		return fmt.to_excel_format();
	}
	
	/**
	 * Cache key for XLS cell styles: cells with equal style, colours, number format, positional
	 * column and four border flags share one CellStyle and one Font. Cell and row borders are
	 * folded into one top flag and one bottom flag, the same way buildCellStyle sets borders.
	 */
	private static class StyleKey {
		public Report_style style;
		
		public DiColor foregroundColor;
		public DiColor backgroundColor;
		public String formatCode;
		public int column;
		
		public boolean topBorder;
		public boolean bottomBorder;
		public boolean leftBorder;
		public boolean rightBorder;
		
		public StyleKey(Report_item item, DiColor fgColor, DiColor bgColor, String format) {
			this.style = item.style;
			this.foregroundColor = fgColor;
			this.backgroundColor = bgColor;
			this.formatCode = format;
			this.column = item.positional_col;
			this.topBorder = item.border_top != 0 || item.border_row_top != 0;
			this.bottomBorder = item.border_bottom != 0 || item.border_row_bottom != 0;
			this.leftBorder = item.border_left != 0;
			this.rightBorder = item.border_right != 0;
		}
		
		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[] {style, foregroundColor, backgroundColor, formatCode, Integer.valueOf(column), 
					Boolean.valueOf(topBorder), Boolean.valueOf(bottomBorder), Boolean.valueOf(leftBorder), Boolean.valueOf(rightBorder)});
		}
	
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof StyleKey))
				return false;
			StyleKey that = (StyleKey) o;
			if (!this.style.equals(that.style))
				return false;
			// The XOR rejects the case where exactly one side is null.
			if (this.foregroundColor == null ^ that.foregroundColor == null)
				return false;
			if (this.foregroundColor != null && !this.foregroundColor.equals(that.foregroundColor))
				return false;
			if (this.backgroundColor == null ^ that.backgroundColor == null)
				return false;
			if (this.backgroundColor != null && !this.backgroundColor.equals(that.backgroundColor))
				return false;
			if (this.formatCode == null ^ that.formatCode == null)
				return false;
			if (this.formatCode != null && !this.formatCode.equals(that.formatCode))
				return false;
			if (this.column != that.column)
				return false;
			if (this.bottomBorder != that.bottomBorder)
				return false;
			if (this.topBorder != that.topBorder)
				return false;
			if (this.leftBorder != that.leftBorder)
				return false;
			if (this.rightBorder != that.rightBorder)
				return false;
			return true;
		}
	}
	
	/**
	 * Write cursor over one sheet. A band starts at baseRow; nextColumn moves one column right and
	 * back to the band top, nextCell takes the next row down in that column, and endRow moves
	 * baseRow below the deepest column. Two cells in column 0 and one in column 1 advance it by 2.
	 * Styles, fonts and negative-value scans are cached per writer.
	 */
	private static class XlsWriter {
		
		private Sheet sheet;
		private CreationHelper creationHelper;
		private Drawing drawing;
		
		private int colIndex;
		private int baseRow;
		private int rowCellIndex;
		private int rowCellCount;
		private int maxColumn;
		private Map<StyleKey, CellStyle> styleCache = new HashMap<StyleKey, CellStyle>();
		private Map<StyleKey, Font> fontCache = new HashMap<StyleKey, Font>();
		private boolean autoSized = false;
		private Map<Integer, Boolean> negativeCache;
		
		public XlsWriter(CreationHelper helper, Sheet sheet) {
			this.sheet = sheet;
			this.creationHelper = helper;
			colIndex = -1;
			maxColumn = -1;
			baseRow = 0;
			rowCellCount = 0;
			rowCellIndex = 0;
			this.drawing = sheet.createDrawingPatriarch();
			negativeCache = new HashMap<Integer, Boolean>();
		}
		
		/**
		 * Scans the whole column once per colid and caches whether any value is below zero.
		 */
		public Boolean columnHasNegative(colset colset, int col){
			if(!negativeCache.containsKey(col)){
				int column = colset.find_col(col);
				
				int index = 0;
				for(index = 0;index < colset.num_rows();index++){
					if(colset.column_dval(column, index) < 0.0d)
						break;
				}
				
				negativeCache.put(col,index < colset.num_rows());
			}
			
			return negativeCache.get(col);
		}
		
		/**
		 * Runs once, either when the sheet passes 1000 rows or at the end of output, whichever
		 * comes first, so the widths reflect the rows written by then.
		 */
		private void autoSizeColumns() {
			if (!autoSized) {
				XlsUtils.autoSizeColumns(sheet, this.getMaxColumn() + 1);
				autoSized = true;
			}
		}
		
		public Cell nextCell() throws errobj_exception {
			// Tracks the rightmost column used, for auto-sizing.
			if (colIndex > maxColumn)
				maxColumn = colIndex;
			Cell cell;
			try {
				// The CellUtil getters create the row and cell when missing; an
				// IllegalArgumentException is reported as too big for XLS.
				cell = CellUtil.getCell(CellUtil.getRow(baseRow + rowCellIndex, sheet), colIndex);
				rowCellIndex++;
				if (rowCellIndex > rowCellCount)
					rowCellCount = rowCellIndex;
				return cell;
			} catch (IllegalArgumentException e) {
				throw new errobj_exception(errdefns.DIERR_TOO_BIG_FOR_XLS);
			}
		}
		
		public Cell currentCell() throws errobj_exception{
			if (colIndex > maxColumn)
				maxColumn = colIndex;
			try {
				// Always the band's top row in the current column, not the stack position.
				return CellUtil.getCell(CellUtil.getRow(baseRow, sheet), colIndex);
			} catch (IllegalArgumentException e) {
				throw new errobj_exception(errdefns.DIERR_TOO_BIG_FOR_XLS);
			}
		}
		
		/**
		 * Reads a URL fully in 4096-byte chunks and joins them; any read error gives null.
		 */
		private byte[] readUrlBytes(URL url) 
		{
			try 
			{
				InputStream in = url.openStream();
	
				List<byte[]> buffers = new ArrayList<byte[]>();
	
				while (true) 
				{
					byte[] buffer = new byte[4096];
					int bytesRead = in.read(buffer);
					if (bytesRead == -1) 
					{
						break;
					}
					byte[] outBuffer = new byte[bytesRead];
					System.arraycopy(buffer, 0, outBuffer, 0, bytesRead);
					buffers.add(outBuffer);
				}
	
				int totalSize = 0;
				for (byte[] buffer : buffers) 
				{
					totalSize += buffer.length;
				}
	
				byte[] all = new byte[totalSize];
	
				int offset = 0;
				for (byte[] buffer : buffers) 
				{
					System.arraycopy(buffer, 0, all, offset, buffer.length);
					offset += buffer.length;
				}
	
				return all;
			} 
			catch (IOException e) 
			{
				return null;
			}
		}
	
		/**
		 * Recognises JPEG and PNG by their leading signature bytes; anything else gives -1.
		 */
		private int imageType(byte[] buffer) 
		{		
			if (buffer.length >= 2 && buffer[0] == (byte)0xff && buffer[1] == (byte)0xd8) 
			{
				return Workbook.PICTURE_TYPE_JPEG;
			} 
			else if (buffer.length >= 8 && buffer[0] == (byte)0x89
				&& buffer[1] == (byte)0x50 && buffer[2] == (byte)0x4e
				&& buffer[3] == (byte)0x47 && buffer[4] == (byte)0x0d
				&& buffer[5] == (byte)0x0a && buffer[6] == (byte)0x1a
				&& buffer[7] == (byte)0x0a) 
			{
				return Workbook.PICTURE_TYPE_PNG;
			} 						
			else 
			{
				return -1;
			}			
		}
		
		/**
		 * Uses up the next cell even when the image cannot be read or its type is unknown. The
		 * picture is anchored at that cell, the row is raised to the image's pixel height taken as
		 * points, and resize sizes the picture to its own dimensions.
		 */
		public void addImage(URL url) throws errobj_exception 
		{
			Cell cell = nextCell();
			byte[] buffer = readUrlBytes(url);
			if (buffer != null) 
			{
				BufferedImage image;
				try 
				{
					image = ImageIO.read(new ByteArrayInputStream(buffer));
				} 
				catch (IOException e) 
				{
					throw new errobj_exception(e, 1, 100117);
				}
				int imageType = imageType(buffer);
				if (imageType == -1)
					return;
				int index = getWorkbook().addPicture(buffer, imageType);
				ClientAnchor anchor = creationHelper.createClientAnchor();
				anchor.setCol1(cell.getColumnIndex());
				anchor.setRow1(cell.getRowIndex());
				if (cell.getRow().getHeightInPoints() < image.getHeight())
					cell.getRow().setHeightInPoints((short)image.getHeight());
				drawing.createPicture(anchor, index).resize();			
			}
		}
		
		public void endRow() {
			// Moves below the tallest stack of the band; with nothing written since the last call,
			// baseRow stays where it is.
			baseRow += rowCellCount;
			if(baseRow > 1000)
				autoSizeColumns();
			rowCellCount = 0;
			rowCellIndex = 0;
			colIndex = -1;
		}
		
		public void nextColumn() {
			rowCellIndex = 0;
			colIndex++;
		}
		
		public void mergeCells(int columnSpan) throws errobj_exception {
			// Like nextColumn, it first moves to the next column; the merge covers columnSpan
			// columns of the band's top row.
			colIndex++;
			try {
				sheet.addMergedRegion(new CellRangeAddress(baseRow, baseRow, colIndex, colIndex + columnSpan - 1));
			} catch (IllegalArgumentException e) {
				throw new errobj_exception(errdefns.DIERR_TOO_BIG_FOR_XLS);
			}
		}
		
		public int getMaxColumn() {
			return maxColumn;
		}
		
		public Workbook getWorkbook() {
			return sheet.getWorkbook();
		}
		
		/**
		 * Fonts are cached by the whole StyleKey; style bits 1, 2 and 4 give bold, italic and
		 * underline.
		 */
		private Font getCachedFont(StyleKey source) {
			if (fontCache.containsKey(source)) {
				return fontCache.get(source);
			}
			Font result = null;
			
			Boolean bold = (source.style.font.getFontStyle() & 1) != 0;
			Boolean underlined = (source.style.font.getFontStyle() & 4) != 0;
			Boolean italic = (source.style.font.getFontStyle() & 2) != 0;
			result = XlsUtils.getStyledFont(sheet.getWorkbook(), 
					source.foregroundColor, (short)(int)source.style.font.getFontSize(), 
					source.style.font.getFontName(), bold, underlined, italic);
			fontCache.put(source, result);
			return result;
		}
		
		/**
		 * For HSSF workbooks the custom palette is searched for an exact match; otherwise the
		 * colour is added, and if adding throws, the most similar palette colour is used. XSSF
		 * styles take the RGB value directly.
		 */
		private void applyFill(Workbook workbook, DiColor fillColor, CellStyle cellStyle) {
			if (fillColor == null)
				return;
			
			if (workbook instanceof HSSFWorkbook) {
				HSSFWorkbook hssfBook = (HSSFWorkbook) workbook;
				HSSFPalette customPalette = hssfBook.getCustomPalette();				
				HSSFColor color = customPalette.findColor((byte)fillColor.getRed(), 
						(byte)fillColor.getGreen(), (byte)fillColor.getBlue());
			
				if (color == null) {
					try {
						color = customPalette.addColor((byte)fillColor.getRed(), 
							(byte)fillColor.getGreen(), (byte)fillColor.getBlue());
					} catch (RuntimeException e) {
						color = customPalette.findSimilarColor((byte)fillColor.getRed(), 
								(byte)fillColor.getGreen(), (byte)fillColor.getBlue());			
					}
				}
				cellStyle.setFillForegroundColor(color.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			} else {
				XSSFCellStyle xlsxCellStyle = (XSSFCellStyle) cellStyle;
				Color cl = fillColor.toJavaColor();
				new java.awt.Color(cl.getRed(), cl.getGreen(), cl.getBlue());
				xlsxCellStyle.setFillForegroundColor(
					new XSSFColor(fillColor.toJavaColor(), new DefaultIndexedColorMap()));
				xlsxCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}

		}
		
		/** Builds the style for a cell, reusing a cached style when an identical one was built before. */
		private CellStyle buildCellStyle(Object value, Report_item item, String xlsFormatPattern, numformat format, boolean fillBackground, int colorNum, int outType, byte dtype, boolean spectre) 
		{
			// Format choice, first match wins: an explicit numformat; else, for an item without
			// its own format when a view pattern exists or the output type is not 2, a mapping of
			// the view pattern; else the item's own format, which is two decimals when it has
			// none.
			String explicitFormat;
			if (format != null)
			{
				explicitFormat = excelFormat(format);
			}
			else if (item.formatp == null && (xlsFormatPattern != null || outType != 2)) 
			{
				// The pattern is mapped for non-text values outside output type 3. HH:MM and
				// HH:MM:SS become elapsed-hour formats, so durations over 24 hours do not wrap; an
				// empty pattern means General (null); other patterns get thousands grouping.
				// Otherwise the pattern is used as it is.
				if (xlsFormatPattern != null && outType != 3 && !(value instanceof String)) 
				{
					if (xlsFormatPattern.equals("HH:MM")) 
					{
						explicitFormat = "[h]:mm;@";
					} 
					else if (xlsFormatPattern.equals("HH:MM:SS")) 
					{
						explicitFormat = "[h]:mm:ss;@";
					} 
					else if (!xlsFormatPattern.equals(""))
					{
						explicitFormat = "#,##0";
											
						// Spectre patterns not starting with '.' are converted by XlsUtils. A
						// pattern such as '.##' gives one zero per leading '#', so the format
						// becomes '#,##0.00'.
						if (spectre && xlsFormatPattern.charAt(0) != '.') {
							explicitFormat = XlsUtils.fixSpectreFormat(xlsFormatPattern, dtype);
						}
						else if (xlsFormatPattern.charAt(0) == '.' && xlsFormatPattern.length() > 1) {
							explicitFormat += '.';
							
							for (int index = 1; index < xlsFormatPattern.length() && xlsFormatPattern.charAt(index) == '#'; index++) {
								if (explicitFormat.length() == 1)
									explicitFormat += '.';
								explicitFormat += '0';
							}
						}
					}
					else
					{
						explicitFormat = null;
					}
				} 
				else 
				{
					explicitFormat = xlsFormatPattern;
				}
			}
			else
			{
				explicitFormat = excelFormat(item.formatp);
			}
			// Accounting formats add a negative section in parentheses, for example
			// '#,##0.00;(#,##0.00)'.
			if (explicitFormat != null && item.formatp != null && item.formatp.is_accounting())
				explicitFormat += ";(" + explicitFormat + ")";
			
			DiColor foregroundColor = null;
			DiColor backgroundColor = null;
			// Exception colouring sets the foreground and background from the value's goodness;
			// without an exception, the colour number from getWcolColorNum sets the foreground.
			// The style colour fills a missing foreground, and the item's background colour fills
			// a missing background when filling is requested.
			if (item.exception != null) 
			{
				if (item.exception.do_foreground())
					foregroundColor = item.exception.get_color(
						item.exception.get_goodness(value, colorNum));
				if (item.exception.do_background()) 
				{
					backgroundColor = item.exception.get_color(
						item.exception.get_goodness(value, colorNum));
					if (backgroundColor != null)
						fillBackground = true;
				}
			} 
			else 
			{
				foregroundColor = Report_exception.makeColorFromWcolColorNum(colorNum);
			}
			
			if (foregroundColor == null && item.style != null)
			{
				foregroundColor = item.style.style_color;
			}
			
			if (backgroundColor == null && fillBackground)
			{
				backgroundColor = item.bk_color;
			}
			
			StyleKey key = new StyleKey(item, foregroundColor, backgroundColor, explicitFormat);
			
			CellStyle style = styleCache.get(key);
			if(style == null) {
				Font font = getCachedFont(key);
			
				style = getWorkbook().createCellStyle();
				// Positional column codes -1, -2 and -3 override the justification.
				switch (item.style.justification) 
				{
					case 0:
						style.setAlignment(HorizontalAlignment.LEFT);
						break;
					case 1:
						style.setAlignment(HorizontalAlignment.CENTER);
						break;
					case 2:
						style.setAlignment(HorizontalAlignment.RIGHT);
						break;
				}
				
				switch (item.positional_col) {
				case -3:
					style.setAlignment(HorizontalAlignment.RIGHT);
					break;
				case -2:
					style.setAlignment(HorizontalAlignment.CENTER);
					break;
				case -1:
					style.setAlignment(HorizontalAlignment.LEFT);
					break;
				}
				
				style.setVerticalAlignment(VerticalAlignment.BOTTOM);
				
				style.setFont(font);
				
				if (explicitFormat != null)
					style.setDataFormat(getWorkbook().getCreationHelper().createDataFormat().getFormat(explicitFormat));
				
				if (item.border_left != 0)
					style.setBorderLeft(BorderStyle.THIN);
				if (item.border_right != 0)
					style.setBorderRight(BorderStyle.THIN);
				if (item.border_top != 0 || item.border_row_top != 0)
					style.setBorderTop(BorderStyle.THIN);
				if (item.border_bottom != 0 || item.border_row_bottom != 0)
					style.setBorderBottom(BorderStyle.THIN);
				if (fillBackground) {
					applyFill(getWorkbook(), backgroundColor, style);
				}
				
				styleCache.put(key, style);
			}
			return style;
		}

		/**
		 * Clones the style so the cached shared style stays unchanged, turns on wrapping, and
		 * raises the row to one default height per line; 3 lines at 15 points give 45.
		 */
		public void wrapCell(Cell cell, int lineCount) {
			CellStyle newStyle = getWorkbook().createCellStyle();
			newStyle.cloneStyleFrom(cell.getCellStyle());
			newStyle.setWrapText(true);
			cell.setCellStyle(newStyle);
			if (lineCount * sheet.getDefaultRowHeightInPoints() > cell.getRow().getHeightInPoints()) {
				cell.getRow().setHeightInPoints(lineCount * sheet.getDefaultRowHeightInPoints());
			}
		}
	}
	
	private void writeXlsItem(XlsWriter xls, Report_item itm, int logicalRowIndex, int column) throws errobj_exception {
		// Items can have row-specific variants. The variant for this physical row is written
		// instead, and the recursion stops once the variant is the item itself.
		Report_item item = itm.rep_find_row_ip(colset.ind_row_to_row(logicalRowIndex));
		if (item != itm) {
			writeXlsItem(xls, item, logicalRowIndex, column);
			return;
		}
		if (item.skipItem)
			return;
		Object value = itemValue(item, logicalRowIndex, column);
		// An empty value still takes a cell, as empty text, when the item has a border or
		// background colour, so that formatting shows.
		if (value == null) {
			if (!hasBorderOrColor(item))
				return;
			else
				value = "";
		}
		
		int colorNum = 0;
		// The colour number comes from the colset flags unless an exception with another source
		// decides the colour.
		if (item.exception == null || item.exception.get_source() == 1) {
			colorNum = getWcolColorNum(item, logicalRowIndex, column);
		}
		
		Cell cell = xls.nextCell();
		
		int colid = item.get_colid_from_item(this);
		String format = colset.get_view() != null ? colset.get_view().col_format(colid) : null;
		numformat paletteFormat = format == null ? colset.get_cell_format_for_palette(env, item.get_col_num(), colset.ind_row_to_row(logicalRowIndex)) : null;
		int outType = colset.get_view() == null ? 2 : colset.get_view().col_output_type(colid);
		byte dtype = colset.get_view() == null ? (byte)0 : (byte) colset.get_view().colid_dtype(colid);
		// Output-type-5 columns that hold any negative value are written as text with a plain
		// style, using the formatted string. The fill flag is true on every row unless skip_rows
		// is set, which limits the fill to odd rows.
		if(outType == 5 && xls.columnHasNegative(colset, colid))
		{
			// written as text when the column has negative values
			CellStyle txt = xls.buildCellStyle(value, item, 
				null, null, !item.skip_rows || (logicalRowIndex & 1) == 1, colorNum, outType, dtype, colset.is_spectre_colset());
			
			cell.setCellStyle(txt);
			value = itemText(item, logicalRowIndex, column);
		}
		else
			cell.setCellStyle(xls.buildCellStyle(value, item, 
				format, paletteFormat, !item.skip_rows || (logicalRowIndex & 1) == 1, colorNum, outType, dtype, colset.is_spectre_colset()));

		if (value instanceof URL) {
			xls.addImage((URL) value);
		} else if (value instanceof String) {
			// Text is appended to what the cell already holds, so a newline written earlier for
			// alignment stays in front; multi-line text turns on wrapping.
			String text = (String) value;
			int lineCount = 1;
			
			char[] chars = text.toCharArray();
			for (char c : chars)
				if (c == '\n')
					lineCount++;
			if (lineCount > 1)
				xls.wrapCell(cell, lineCount);
			cell.setCellValue(cell.getStringCellValue() + text);

		} else if (value instanceof Double) {
			double val = ((Double) value).doubleValue();
			// Percentages other than percentage type 1 are divided by 100, so 25 becomes 0.25 for
			// a percent format. Unformatted output-type-5 values are divided by 86400 seconds,
			// giving a fraction of a day.
			if (item.formatp != null && item.formatp.is_percentage() && 
					item.formatp.get_percentage_type() != 1) {
					val /= 100;
			} else if (item.formatp == null && colset.get_view() != null && colset.get_view().col_output_type(colid) == 5) {
				val /= 86400;
			}
			// Zeros are skipped for skip_zeroes formats. Infinite or NaN values are written as 0
			// only for blank-zero columns; otherwise the cell is left empty.
			if (!(item.formatp != null && item.formatp.skip_zeroes() && ttypes.cmp_double_hand_grenade(val, 0) == 0)) {
				if (!Double.isInfinite(val) && !Double.isNaN(val)) {
					cell.setCellValue(val);
				} else if (colset.viewp().colid_blankzero(item.get_colid_from_item(this))) {
					cell.setCellValue(0.0);
				}
			}
		} else if (value instanceof Integer || value instanceof Long) {
			// A zero integer is not written for output type 3 or for skip_zeroes formats. For type
			// 3, -3650000 is written as the localized 'date_out_of_range' text. Longs of 15 or
			// more characters are written as text, so no digits are lost.
			if ((!(item.formatp != null && item.formatp.skip_zeroes())
				&& outType != 3) || ((Number) value).longValue() != 0L) {
				if (outType == 3 && ((Number) value).longValue() == -3650000L)
				{
					cell.setCellValue(Messages.getString("date_out_of_range"));
				}
				else
				{
					if (value instanceof Integer)
					{
						cell.setCellValue(((Integer) value).intValue());
					}
					else
					{
						if (value.toString().length() >= 15)
						{
							cell.setCellValue(value.toString());
						}
						else
						{
							cell.setCellValue(((Long) value).longValue());	
						}
					}
				}
			}
		} else {
			cell.setCellValue(value.toString());
		}
		item.rendered = true;
	}

	/**
	 * True when any of the six border settings is set or the item has a background colour.
	 */
	private boolean hasBorderOrColor(Report_item item) {
		if (item.border_bottom == 0 && item.border_left == 0 && item.border_right == 0
				&& item.border_top == 0 && item.border_row_bottom == 0 && item.border_row_top == 0) {
			if (item.bk_color != null)
				return true;
			return false;
		}
		return true;
	}

	/**
	 * Escapes markup characters, and double quotes too when used in an attribute; a non-breaking
	 * space (160) becomes a plain space, and null gives an empty string.
	 */
	private static final String escapeHtml(String s, boolean forAttribute) {
		if (s == null)
			return "";
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((int) c == 160) {
				b.append(' ');
			} else if (c == '<')
				b.append("&lt;");
			else if (c == '>')
				b.append("&gt;");
			else if (c == '&')
				b.append("&amp;");
			else if (forAttribute && c == '"')
				b.append("&quot;");
			else if (c == '\r' || c == '\n' || c == '\t' || 
					( (int) c >= 32 && (int) c <= 126 ) && 
					!(c == '-' && i > 0 && s.charAt(i - 1) == '-')) {
				// Only line breaks, tabs and printable ASCII are copied as is. A hyphen that
				// follows a hyphen, and every other character, becomes a numeric reference: a--b
				// gives a-&#45;b, and é gives &#233;.
				b.append(c);
			} else {
				b.append("&#");
				b.append(Integer.toString((int) c));
				b.append(";");				
			}
		}
		return b.toString();
	}
	
	private static final String escapeHtml(String s) {
		return escapeHtml(s, false);
	}

	/**
	 * Writes a named anchor for each dim-value item that starts new pages, named by its escaped
	 * value at the given row.
	 */
	private void writeAnchors(PrintWriter out, int logicalRowIndex) throws errobj_exception {
		for (int i = 0; i < items.size(); i++) {
			Report_item item = (Report_item) items.elementAt(i);
			if (item != null) {
				if (item.type == Report_item.VALUE_DIM_VALUE && item.new_page) {
					out.println("<A NAME=\"" + escapeHtml(item.getCellString(this, logicalRowIndex, 0, 0, 0), true) + "\"></A>");
				}
			}
		}
	}
	
	/**
	 * Two lowercase hex digits for values 0 to 255; 10 gives 0a and 200 gives c8.
	 */
	private static String toHexByte(int i) {
		if (i >= 16)
			return Integer.toHexString(i);
		else
			return "0" + Integer.toHexString(i);
	}

	/**
	 * Formatted value of a column at a display row; the row goes through the vertical index column
	 * first, and a column missing from the colset gives an empty string.
	 */
	public String get_string(int colidNumber, int rowNumber, numformat fmt) throws errobj_exception {
		int index = colset.find_col(colidNumber);
		if (index < 0)
			return "";
		int ind_row = colset.get_v_ind_colp().ivalue(rowNumber);
		return colset.column_string(env, index, ind_row, fmt);
	}
	
   /**
    * Raw counterpart of get_string; a missing column gives the empty string, not null.
    */
   public Object get_value(int colidNumber, int rowNumber) throws errobj_exception {
      int index = colset.find_col(colidNumber);
      if (index < 0)
         return "";
   	int ind_row = colset.get_v_ind_colp().ivalue(rowNumber);
      return colset.column_data(index, ind_row);
   }
	
	/**
	 * Rows to paginate: 0 for a blank window, otherwise the rows of the vertical index column.
	 */
	int getRecordCount(){
	    colset csp = colset;
	    if(csp.blank_window() != 0) return 0; /* empty window */
	    int count = csp.get_v_ind_colp().num_rows();
	    // the others row is not counted when a new page item skips it
	    if ( hasNewPageItem && csp.is_othered() )
	    	count--;
	    return count;
 	}
	
	public int num_parents(int parent_stack_cutoff, boolean item_show) {
		return parentInfo.num_parents( parent_stack_cutoff, item_show );
	}
	
	/**
	 * The same count for any colset, without a report instance.
	 */
	public static int num_parents(colset colset, int parent_stack_cutoff, boolean item_show) {
		return new ReportParentInfo(colset).num_parents(parent_stack_cutoff, item_show);
	}
	
	/**
	 * Copies the dive history, the model name and each vertical dimension's key name into the
	 * DisplayMap. A failed history lookup is printed, and the rest is still applied.
	 */
	private void applyDiveInfo() {
		if (display == null || !(display instanceof DisplayMap))
			return;
		
		DisplayMap map = (DisplayMap) display;
		try {
			map.setDiveHistory(getDiveHistory(colset, widgets));
		} catch (errobj_exception e) {
			System.out.println(e.format_error(0));
		}
		
		if (colset != null && colset.viewp() != null)
			map.setModelName(colset.viewp().logical_or_db_name());
		
		if (colset != null && colset.viewp() != null) {
			int vdims = colset.get_num_v_dims();
			String[] keys = new String[vdims];
			for (int index = 0; index < vdims; index++) {
				int dim_num = colset.get_v_dim_num(index);
				keys[index] = colset.get_view().db().key_name(dim_num);
			}
			map.setDiveKeys(keys);
		}
   	}

	/**
	 * A null id array counts as zero, here and in the three counters below.
	 */
	public int num_breaklevels() {
		if (breaklevel_colids == null)
			return 0;
		return breaklevel_colids.length;
	}

	public int num_summaries() {
		if (summary_colids == null)
			return 0;
		return summary_colids.length;
	}

	public int num_info() {
		if (info_colids == null)
			return 0;
		return info_colids.length;
	}
	
	public int num_td_colids() {
		if (td_colids == null)
			return 0;
    	return td_colids.length;
    }

	/**
	 * Label of the first sort column, or the localized 'unsorted' when there is none or its id is
	 * not positive.
	 */
	public String get_sort_colname() {
		colset csp = colset;
		view view = csp.get_view();
		if (csp.get_num_sort_cols() <= 0) {
			return Messages.getString("unsorted");
		}
		int colid = csp.get_sort_col(0).get_colid();
		if (colid <= 0)
			return Messages.getString("unsorted");
		return view.expanded_col_label(colid);				
	}
	
	int getFocussedTdCount() {
		return colset.num_focussed_td_kidxs();
	}
	
	/**
	 * Formatted cell for one top-dimension value of a base column; a missing column or a read
	 * error gives an empty string.
	 */
	public String td_get_cell(int baseid, int data_row, int td_kidx, numformat n) {
		colset csp = colset;
		int col = csp.td_nth_col(baseid, td_kidx);
		if (col < 0)
			return "";
		data_row = csp.get_v_ind_colp().ivalue(data_row);
		String s;
		try {
			s = csp.column_string(env, col, data_row, n);
		} catch (errobj_exception e) {
			s = "";
		}
		return s;
	}
	
	/**
	 * Colsets of type 6 and 7 give formatted strings, others raw data; read errors give null.
	 */
	public Object td_get_cell(int baseid, int data_row, int td_kidx) {
		colset csp = colset;
		int col = csp.td_nth_col(baseid, td_kidx);
		if (col < 0)
			return "";
		data_row = csp.get_v_ind_colp().ivalue(data_row);
		
		try {
			if (csp.get_type() == 6 || csp.get_type() == 7)
				return csp.column_string(env, col, data_row, null);
			else
				return csp.column_data(col, data_row);
		} catch (errobj_exception e) {
			return null;
		}
	}

	public String td_col_header(int td_kidx) {
		return colset.td_nth_kvalue( td_kidx );
	}

	public String td_col_total(int baseid, int td_kidx, numformat p) 
	  throws errobj_exception {
		colset csp = colset;
		int col = csp.td_nth_col(baseid, td_kidx);
		if (col < 0)
		    return "";
		return csp.column_total_string(col, false, p);
	}

	public Object td_col_total(int baseid, int td_kidx) {
		colset csp = colset;
		int col = csp.td_nth_col(baseid, td_kidx);
		try {
			return csp.col_subtotal(col);
		} catch (errobj_exception e) {
			return null;	    	
		}
	}
	
	public String td_row_subtotal(int baseid, int data_row, 
			int nbreaklevel_dims, int td_kidx, numformat p) 
	  throws errobj_exception {
		colset csp = colset;
		int col = csp.find_col_ex(baseid, -1);
		if (col < 0)
			return "";
		int iv = csp.get_v_ind_colp().ivalue(data_row);
		return csp.column_string(env, col, iv, p);
	}
   
	public Object td_row_subtotal(int baseid, int data_row, 
			int nbreaklevel_dims, int td_kidx) 
	  throws errobj_exception {
		colset csp = colset;
		int col = csp.find_col_ex(baseid, -1);
		if (col < 0)
			return null;
		return csp.column_data(col, csp.get_v_ind_colp().ivalue(data_row));
	}
	
	public String  get_col_name(int colid) {
		if (colid > 0)
			return colset.viewp().expanded_col_label(colid); 
		else
			return "";
	}
	
	/**
	 * Gives the cell when breaklevel_dims covers every vertical dimension, otherwise the subtotal
	 * at level breaklevel_dims - 1. With 3 dimensions and breaklevel_dims 2, level 1 subtotals are
	 * used.
	 */
	public String mct_value(int baseid, int td_kidx, int data_row, 
			int breaklevel_dims, numformat p) 
	  throws errobj_exception {
		colset csp = colset;
		int col = csp.td_nth_col(baseid, td_kidx);
		if (col < 0)
			return "";
		data_row = csp.get_v_ind_colp().ivalue(data_row);
		String s;
		if (breaklevel_dims == csp.get_num_v_dims()) 
				s = csp.column_string(env, col, data_row, p);
		else
			s = csp.column_subtotal_string(env, col, data_row, breaklevel_dims - 1, p);
		return s;		
	}
	/**
	 * Types 6 and 7 return strings through their own colset classes; other types return raw data.
	 */
	public Object mct_value(int baseid, int td_kidx, int data_row, 
			int breaklevel_dims) 
	  throws errobj_exception {
		colset csp = colset;
		int col = csp.td_nth_col(baseid, td_kidx);
		if (col < 0)
			return "";
		data_row = csp.get_v_ind_colp().ivalue(data_row);
		Object value; 
		if (breaklevel_dims == csp.get_num_v_dims()) {
			if ( csp.get_type() == 6 )
				value = cspal.column_string(csp, col, data_row);
			else if ( csp.get_type() == 7 )
				value = csflat.column_string(csp, col, data_row);
			else
				value = csp.column_data(col, data_row);
		} else {
			if ( csp.get_type() == 7 )
				value = csflat.column_subtotal_string(csp, col, data_row, 
						breaklevel_dims - 1, null);
			else
				value = csp.column_subtotal_data(col, data_row, breaklevel_dims - 1, null);
		}
		return value;		
	}

	/**
	 * Builds a label from the field name and a localized word, such as 'average', for summary
	 * columns, or from the key name and 'count' for type 14, resolving calculations through
	 * resolveColumnType. Anything else falls back to the view's expanded label.
	 */
	public String get_real_col_name(int colid) {
		colset csp = colset;
		view v = csp.viewp();
		model m = v.db();
		int col_type;
		col_type = v.colid_col_type(colid);
		col_type = resolveColumnType(csp, col_type);
		if (col_type < 0)
			return get_col_name(colid);

		String prefix;
		String postfix;
		switch (col.COLUMN_TYPE(col_type)) {
		case 4:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("total");
			break;
		case 5:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("total_squared");
			break;
		case 6:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("minimum");
			break;
		case 7:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("maximum");
			break;
		case 8:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("percent_total");
			break;
		case 10:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("average");
			break;
		case 11:
			prefix = m.dfld_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("std_dev");
			break;
		case 14:
			// count is named after the key
			prefix = m.key_name(col.COLUMN_KEY(col_type));
			postfix = Messages.getString("count");
			break;
		default:
			return get_col_name(colid);
		}
		return prefix + " " + postfix;
	}

	/**
	 * Returns the column type itself for summary types, the common summary
	 * type of all arguments for calculations, or -1.
	 */
	static int resolveColumnType(colset csp, int col_type) {
		// Calculations resolve recursively and must agree on the whole column type value, key part
		// included, so totals of two different fields give -1. A calculation without arguments
		// also gives -1.
		switch (col.COLUMN_TYPE(col_type)) {
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 14:
			return col_type;
		case 13: {
			int calcid = col.COLUMN_KEY(col_type);
			col_defn[] args = 
				csp.viewp().calc_get_args(calcid);
			if (args == null || args.length == 0)
				return -1;

			int calctype = resolveColumnType(csp, args[0].col_type);

			for (int i = 1; i < args.length; i++) {
				if (calctype != resolveColumnType(csp, args[i].col_type))
					return -1;
			}
			return calctype;
		}
		default:
			return -1;
		}
	}

	/**
	 * Splits the last type-4 find string at '::': part 0 is the text before it, any other part the
	 * text after; 'Region::West' gives 'Region' or 'West'. Null when there is no such find,
	 * parameters, string or separator.
	 */
	String getFindPart(int part) {
	    String findThing = null;
	    action_find a = colset.get_last_find_action_of_type(4);
	    if (a != null) {
	        findparam p = a.params();
	        if (p == null) 
	            return null;
	        String find_str = p.find_stringp;
	        if (find_str == null)
	            return null;
	        int grrInd = find_str.indexOf("::");
	        if (grrInd >= 0) {
	            if (part == 0)
	                findThing = find_str.substring(0, grrInd);
	            else
	                findThing = find_str.substring(grrInd + 2);
	            return findThing;
	        }
	    }
	    return null;
	}

	String getFindPrefix() {
	  action_find ba;
	  ba = colset.get_last_find_action_of_type(3);
	  if (ba == null) {
	    ba = colset.get_last_find_action_of_type(2);
	  }
	  return "";
	}
	
	String getFindSuffix() {
	  action_find ba;
	  ba = colset.get_last_find_action_of_type(3);
	  if (ba == null) {
	    ba = colset.get_last_find_action_of_type(2);
	  }
	  return "";		
	}
		
	/**
	 * Text for the bottom count of the last type-2 find, shown through display_as with mode 11 for
	 * the find column; empty when anything is missing or fails.
	 */
	String getFindBottom() throws errobj_exception {
		findparam p = null;
	  view view = colset.viewp();
	  action_find ba;
	  ba = colset.get_last_find_action_of_type(2);
	  if (ba != null) {
	    p = ba.params();
	    if (p == null) return "";
	    
	    wcdef colproxy;
	    colproxy = wcdef.parse(view, ba.col());
			  int col = colset.find_col_by_wcdef(colproxy);
			  if (col == -1) 
				  return "";
			  int colid = colset.get_col_colid_not_indirected(col);
			  if (colid == -1) return "";
		  String text;
		  try {
			text = view.display_as(colid, 11, p.find_num_bottom);
		} catch (errobj_exception e) {
			text = null;
		}
		  if (text == null) 
			  return "";
		  return text;
	  } else
		return "";
	}
	
	/**
	 * Same as getFindBottom, using the top count.
	 */
	String getFindTop() throws errobj_exception {
		findparam p = null;
		view view = colset.viewp();
		action_find ba;
		ba = colset.get_last_find_action_of_type(2);
		if (ba != null) {
			p = ba.params();
			if (p == null) return "";
			
			wcdef colproxy;
			colproxy = wcdef.parse(view, ba.col());
			int col = colset.find_col_by_wcdef(colproxy);
			if (col == -1) 
				return "";
			int colid = colset.get_col_colid_not_indirected(col);
			if (colid == -1) return "";
			String moo;
			try {
				moo = view.display_as(colid, 11, p.find_num_top);
			} catch (errobj_exception e) {
				moo = null;
			}
			if (moo == null) 
				return "";
			return moo;
		} else
			return "";
	}

	/** for multi-dims report
	 *  Finds the subtotal for the breaklevel_dims'th breaklevel summary dim
	 *  at the indicated row/col value
	 */
	public String get_sum_value(int colidx, int row, 
			int breaklevel_dims, boolean total_row, numformat n) 
	  throws errobj_exception  {
		// breaklevel_dims equal to the dimension count gives the row's own value, 0 gives the
		// column total, and anything in between gives the subtotal at level breaklevel_dims - 1.
		// Type 3 colsets index subtotals by the logical row instead of the mapped one.
		colset csp;
		csp = colset;
		String s;
		int col = csp.find_col(colidx);
		if (col < 0)
			return "";
		int iv = csp.get_v_ind_colp().ivalue(row);
		if (breaklevel_dims == csp.get_num_v_dims())
			s = csp.column_string(env, col, iv, n);
		else if (breaklevel_dims == 0) {
			s = csp.column_total_string(col, total_row, n);
		} else {
			if (csp.get_type() == 3)
				iv = row;
			s = csp.column_subtotal_string(env, col, iv, breaklevel_dims - 1, n);
		}

		return s;
	}
	public Object get_sum_value(int colidx, int row, 
			int breaklevel_dims, boolean total_row) 
	  throws errobj_exception  {
		// Raw counterpart. No-total columns give null at level 0, and total_row chooses between
		// the full total and the subtotal.
		colset csp;
		csp = colset;
		Object s;
		int col = csp.find_col(colidx);
		if (col < 0)
			return "";
		int iv = csp.get_v_ind_colp().ivalue(row);
		if (breaklevel_dims == csp.get_num_v_dims())
			s = csp.column_data(col, iv);
		else if (breaklevel_dims == 0) {
			if (csp.viewp().colid_nototal(colidx))
				return null;
			if (total_row)
				s = csp.col_total(col);
			else
				s = csp.col_subtotal(col);
		} else {
			if (csp.get_type() == 3)
				iv = row;
			s = csp.column_subtotal_data(col, iv, breaklevel_dims - 1, null);
		}

		return s;
	}
	
	public String get_others_value(dienv env, colset csp, int colidx, 
			numformat n) throws errobj_exception {
		int col = csp.find_col_indirected(colidx);
		if (col < 0)
			return null;
		return  csp.column_others_string_indirected(env, col, n);
	}
	
	public Object get_others_value(dienv env, colset csp, int colidx) 
	  throws errobj_exception {
		// Null unless the colset has an others row.
		int col = csp.find_col_indirected(colidx);
		if (col < 0)
			return null;
		if (! csp.is_othered())
			return null;
		return csp.column_data_indirected(col, csp.others_row_indirected());
	}
		
	public String get_group_name(int colidx) throws errobj_exception {
		int groupNum = colset.viewp().colid_grpidx(colidx);
		if (groupNum == -1)
			return "";
		return colset.viewp().group_name(groupNum);
	}
	
	public String get_group_dim_name(int colidx) throws errobj_exception {
		int colgrpidx = colset.viewp().colid_grpidx(colidx);
		if (colgrpidx < 0)
			return "";
		String dimName;
		int dim = colset.viewp().group_dim(colgrpidx);
		if (dim != 0)
			dimName = colset.viewp().db().key_name(dim);
		else
			return "";
		return dimName;
	}
	
	public String get_group_value(int colidx, int row) throws errobj_exception {
		String groupValue;
		view view = colset.viewp();
		int colgrpidx = view.colid_grpidx(colidx);
		if (colgrpidx < 0) return "";
		groupValue = view.group_value_display(colgrpidx, row);
		return groupValue;
	}
	
	static int getFocussedColumnCount(colset csp) {
	       if (csp.blank_window() != 0) return 0;
	        return csp.num_focussed_columns();
	}

	// methods for our own windowing system
	public int num_hpages() { return hPages; }
	public int num_vpages() { return vPages; }
	
	public boolean landscape() {
		return isLandscape;
	}

	/**
	 * Prepares the params for a report window on a dive target. With one vertical dimension this
	 * report's settings are copied, minus items carrying flag 0x20000. Type 3 and type 4 colsets
	 * get a configured template when it is valid, otherwise the tabular-child or multi-cross-tab
	 * defaults. For other colsets pars.reportpar is left as it was.
	 */
	public void make_dive_param(special_pars pars, colset csp) {
		pars.win_type = 4;
		/* dive parameters depend on the dimensions and type of the target colset */
		if (csp.get_num_v_dims() == 1) {
			copyReportParam(pars, csp);
			Report_param p = pars.reportpar;
			for (int i=0; i < p.items.size(); i++) {
				Report_item item = (Report_item) p.items.elementAt(i);
				// i-- keeps the index on the element that moved into the removed slot.
				if ((item.flags & 0x20000) != 0)
					p.items.removeElementAt(i--);
			}
			return;
		}
		if (csp.get_type() == 3) {
			pars.reportpar = new Report_param(); 
			Report_param mtab_params = pars.reportpar;
			String filename = getMtabTemplate(csp.get_envp());
			if (filename != null) {
				mtab_params.report_filename = filename;
			} else {
			mtab_params.summary_stack = param.summary_stack;
			mtab_params.default_type = TABULAR_CHILD; 
			mtab_params.report_type = report_type;
			mtab_params.dive_bool = true;
			mtab_params.inter_column_skip = interColumnSkip;
			mtab_params.layoutp = new Report_layout(layout); // this is a copy
			}
		} else if (csp.get_type() == 4) {
			pars.reportpar = new Report_param(); 
			Report_param mtab_params = pars.reportpar;
			// is there a specified template?
			String filename = getMctTemplate(csp.get_envp());
			if (filename != null) {
				mtab_params.report_filename = filename;
			} else {
			mtab_params.summary_stack = param.summary_stack;
			mtab_params.default_type = "Basic MultiCrossTab"; 
			mtab_params.report_type = report_type;
			mtab_params.dive_bool = true;
			mtab_params.inter_column_skip = interColumnSkip;
			}
		}
	}

	/**
	 * Template named in the marker options, used only if it is a tabular report file.
	 */
	private String getMtabTemplate(dienv env) {
		marker_options options = new_marker.get_marker_options(env);
		if (options != null) {
			String filename = options.get_mtab_dive_template();
			if (filename != null) {
				if (reptemplate.isTabularFile(env, filename))
					return filename;
			}
		} 
		return null;
	}

	private String getMctTemplate(dienv env) {
		marker_options options = new_marker.get_marker_options(env);
		if (options != null) {
			String filename = options.get_mct_dive_template();
			if (filename != null) {
				if (reptemplate.isMultiCrossTabSingleDim(env, filename)) 
					return filename;				
			}
		} 
		return null;
	}

	/**
	 * Items and columns are deep-copied and the layout is copied; the styles and the background
	 * colour are shared.
	 */
	private void copyReportParam(special_pars pars, colset csp) {
		pars.reportpar = new Report_param(); 
		Report_param spec_params = pars.reportpar;
		spec_params.report_filename = param.report_filename;
		spec_params.default_type = defaultType;
		spec_params.summary_stack = param.summary_stack;
		spec_params.report_category = category;
		spec_params.report_type = report_type;
		spec_params.inter_column_skip = interColumnSkip;
		spec_params.pagenum_type = pagenum_type;
		spec_params.landscape = isLandscape;
		spec_params.items = new Vector<Report_item>(items.size());
		for (Report_item item : items) {
			spec_params.items.addElement(item.copy());			
		}
		
		spec_params.styles = styles;

		spec_params.pos_columns = copy_columns(pos_columns);
		spec_params.background_color = backgroundColor;
		spec_params.layoutp = new Report_layout(layout); // this is a copy
	}
	
	/**
	 * Colour number for a cell, subtotal or total, read from the colset's flags as the lowest set
	 * bit among 1, 2 and 4; flags 6 give 2. A missing column or a subtotal error gives 0, and
	 * index >= 0 selects a top-dimension column.
	 */
	public int get_color(int breaklevel, int logicalRowIndex, int colid, int index) {
		int column;
		if (index >= 0) {
			column = colset.td_nth_col(colid, index);
		} else {
			column = colset.find_col_ex(colid, -1);
		}
		if (column < 0)
			return 0;
		int logicalRowNumber = colset.get_v_ind_colp().ivalue(logicalRowIndex);
		int flags;
		if (breaklevel == colset.get_num_v_dims()) {
			flags = colset.column_flags_not_indirected(column, logicalRowNumber);
		} else if (breaklevel == 0){
			flags = colset.column_total_flags(column);
		} else {
			try {
				flags = colset.column_subtotal_flags(column, logicalRowNumber, breaklevel);
			} catch (errobj_exception e) {
				return 0;
			}
		}
		if ((flags & 1) != 0)  {
			return 1;
		} else if ((flags & 2) != 0) {
			return 2;
		} else if ((flags & 4) != 0) {
			return 4;
		} else {
			return 0;
		}
	}

	public DiRectangle getPageSize() {
		return pageSize;
	}
	
	@Override
	protected void window_draw_impl(DiCanvas canvas,
					    int offsetx,
					    int offsety) throws DiGraphicsException, errobj_exception {
		throw new Error("What are you doing?");
	}
	
	@Override
	protected void window_render_impl(DiCanvas canvas,	CanvasParameters p) 
		throws DiGraphicsException, errobj_exception {
		this.canvasParams = p;
		if (canvasParams == null)
			throw new RuntimeException("null canvas parameters");
		throw new Error("What are you doing?");
	}
	
	@Override
	public CanvasMeasurements canvas_get_measurements(DiCanvas canvas, 
			CanvasParameters p) throws DiGraphicsException, errobj_exception {
		// Renders for the canvas; both sizes are then the resulting page size.
		canvas_render(canvas, p);
		Dimension pref = new Dimension((int)pageSize.width, (int)pageSize.height);
	    Dimension min = new Dimension((int)pageSize.width, (int)pageSize.height) ;
		return new CanvasMeasurements(pref, min);
	}
	
	@Override
	protected void canvas_draw_impl(DiCanvas diCanvas, DisplayMap i_display) throws DiGraphicsException, errobj_exception {
		DrawReportRegion( diCanvas, i_display, null);
	}

   /**
    * Draws page 0 of a single-page layout, within optional bounds, with all_on_one_page set during
    * rendering; a layout with no pages draws nothing.
    */
   public void DrawReportRegion(DiCanvas canvas, DisplayMap i_display, DiRectangle i_bounds) throws errobj_exception, DiGraphicsException
   {
      this.display = i_display;
		
		if (display != null)
			applyDiveInfo();
		
		if (hPages == 0 || vPages == 0) {
			return;
		}
		all_on_one_page = true;
		Report_page p = pages[0];
		if (p.first_item == null)
			p.render_page(this);

		p.draw(canvas, i_bounds);
		all_on_one_page = false;
		this.display = null;
   }
	
	@Override
	protected void canvas_render_impl(DiCanvas canvas,	CanvasParameters p) 
		throws DiGraphicsException, errobj_exception {
		// Lays the report out as one page sized to its content by setting all_on_one_page for the
		// layout call only.
		this.canvasParams = p;
		if (canvasParams == null)
			throw new RuntimeException("null canvas parameters");
      all_on_one_page = true;
		paged_render_impl(canvas, p);
		all_on_one_page = false;
	}

	@Override
	protected DiRectangle placeDependentWindow(dep_placement p,
			int hpageno, int vpageno) {
		// Type 0 places the window relative to the palette-column item drawn for data row p.v in
		// positional column p.h. Type 1 places it at a fixed offset from the margins, and only on
		// page (p.h, p.v). Other types, or no matching item, give null.
		Report_display_item item;
		
		switch (p.type) {
		case 0:
			// relative to a placed row item
			try {
				item = findPlacedItem(hpageno, vpageno,
						p.v,
						p.h);
			} catch (errobj_exception e) {
					item = null;
			}
			if (item == null )
				return null;
			
			return new DiRectangle(
					item.textRect.x + p.offset_h,
					item.textRect.y + p.offset_v, p.width, p.height);
			
		case 1:
			// relative to the page
			if ( p.h != hpageno || p.v != vpageno )
				return null;
			
			return new DiRectangle(
				printHead.get_left_margin() + p.offset_h,
				printHead.get_top_margin() + p.offset_v,
				p.width,
				p.height);
			
		default:
			return null;
		}
	}
	
	private Report_display_item findPlacedItem(int hpageno, int vpageno,
			int data_row_num,
			int pos_col_num)
		throws errobj_exception {
		// Find the page we're dealing with
		if ( hpageno >= hPages || vpageno >= vPages )
			return null;
		
		// Renders the page if needed, then walks its display items for the first palette-column
		// item at that row and column.
		Report_page page = pages[ vpageno +
		                          hpageno*vPages ];
		
		if ( page.first_item == null )
			page.render_page( this );
		
		for ( Report_display_item iw = page.first_item;
		! (iw == null ); iw = iw.sibling )
		{
			if ( iw.item.type != Report_item.VALUE_PALETTE_COL ||
					iw.rowIndex != data_row_num ||
					iw.item.positional_col != pos_col_num )
				continue;
			
			return iw;
		}
		return null;
	}

	/**
	 * Returns the numeric value of a cell, subtotal or total, or NaN if the
	 * column is not found.
	 */
	double getCellDouble(int colid, int logicalRowIndex, int breaklevel, int index) {
		// The level selection follows get_sum_value, and type 3 colsets read subtotals at the
		// logical row. Non-finite results become 0 for blank-zero columns.
		int column;
		if (index >= 0) {
			column = colset.td_nth_col(colid, index);
		} else {
			column = colset.find_col_ex(colid, -1);
		}
		if (column < 0)
			return Double.NaN;
		col vcol = colset.get_v_ind_colp();
		int row;
		if (colset.get_type() == 3 && breaklevel != colset.get_num_v_dims()) {
			row = logicalRowIndex;
		} else {
			row = vcol.ivalue(logicalRowIndex);
		}
		double value;
		if (breaklevel == colset.get_num_v_dims()) {
			value = colset.column_dval(column, row);
		} else if (breaklevel == 0) {
			try {
				value = colset.col_subtotal(column);
			} catch (errobj_exception e) {
				value = Double.NaN;
			}
		} else {
			value = colset.column_subtotal_dval(column, row, breaklevel - 1);
		}
		if ((Double.isNaN(value) || value == Double.NEGATIVE_INFINITY
				|| value == Double.POSITIVE_INFINITY) && colset.viewp().colid_blankzero(colid)) {
			value = 0.0;
		}
		return value;
	}

    public colset get_colset() {
       return colset;
    }
    
    @Override
    public Color getBackgroundColor() {
    	// White when no background colour is set.
    	if (backgroundColor == null)
    		return Color.white;
    	return backgroundColor.toJavaColor();
    }

	// returns the single colset column of a positional column, or -1 if
	// its items use different columns
	public int col_to_single_cs_col(int positional_col) {
		int col = -1;
		for (Enumeration elist = items.elements(); elist.hasMoreElements();) {
			Report_item item = (Report_item) elist.nextElement();
			if (item.positional_col != positional_col) continue;
			int theCol = item.getIndirectedColIndex(this);
            if (theCol == -1)
                continue;
			if (col == -1) col = theCol;
			if (col != theCol)
				return - 1;
		}
		return col;
	}

	public void setColset(colset csp) {
		this.colset = csp;
	}

	private void renderXls(Workbook workbook, OutputStream out, XlsParameters xlsParams, String sheetName) throws errobj_exception {
		// Writes the whole report to one sheet as a single vertical page. The sheet is named from
		// the cleaned title, items are prepared and positional columns extended, and then headers,
		// the break-level walk and the footer are written as in html_draw. Finally the columns are
		// auto-sized and the workbook is written.
		vPages = 1;
		if (sheetName != null)
			title = sheetName;
		else if (title == null)
				title = "Sheet1";
		// For example, 'Q1/Q2 [draft]' becomes 'Q1|Q2 (draft)'.
		title = title.replace('[', '(').replace(']', ')');
		title = title.replace('\\', '|').replace('/', '|');
		title = title.replace('?', ' ').replace('*', ' ');
		Sheet sheet = workbook.createSheet(title);
		XlsWriter xls = new XlsWriter(workbook.getCreationHelper(), sheet);
		
		printHead = print_head.html_header();
		setDates();
		prepareItems(colset);
		ensurePosColumns();
		for (int index = 0; index < this.items.size(); index ++) {
			Report_item item = (Report_item) this.items.elementAt(index);
			if (item == null)
				continue;
			if (item.positional_col >= 0 && item.positional_col < pos_columns.length) {
				Report_pos_column pos = pos_columns[item.positional_col];
				if (pos != null) {
					pos.create_subcols(this, item);
				}
			} 
		}

		// Bit 2 of report_type shows gridlines, matching the bordered HTML table.
		sheet.setDisplayGridlines((report_type & 2) != 0);
		writeXlsSection(xls, -1, 1, 0);
		writeXlsSection(xls, -1, 2, 0);
		pageStart = true;
		rowIndex = 0;
		writeBreakLevel(xls, 0);
			writeXlsSection(xls, -1, 3, 
					this.colset == null ? rowIndex - 1 : colset.num_rows());		
		// Does nothing if auto-sizing already ran after 1000 rows.
		xls.autoSizeColumns();
		try {
			workbook.write(out);
		} catch (IOException e) {
			throw new errobj_exception(e, 1, 100099, 
				new String[]{ e.getMessage() });
		}
	}

	@Override
	public void xls_render(OutputStream out, XlsParameters xlsParams) throws errobj_exception {
		xls_render(out, xlsParams, xlsParams.getXlsSheetName());
	}
	
	@Override
	public void xls_render(OutputStream out, XlsParameters xlsParams, String sheetName) throws errobj_exception {
		// A null sheet name falls back to the parameters; XLSX parameters give an XSSF workbook,
		// and all others give an HSSF one.
		if (sheetName == null)
			if (xlsParams.getXlsSheetName() != null)
				sheetName = xlsParams.getXlsSheetName();
		Workbook workbook;
		if (xlsParams.getXlsX()) {
			workbook = new XSSFWorkbook();
		} else {
			workbook = new HSSFWorkbook();
		}
		renderXls(workbook, out, xlsParams, sheetName);
	}

	ReportParentInfo getParentInfo() {
		return parentInfo;
	}

	// returns -1 if not found.
	public static int info_dim_number(view vp, int info_colid) {
		// find the info dim number.
		int[] results = new int[1];
		// A simple calculation is reduced to its single column type. The result must be of type 2,
		// whose key gives the info dimension number; otherwise the method returns -1.
		int col_type = vp.colid_col_type(info_colid);
		if (col.COLUMN_TYPE(col_type) == 13) {
			if (!vp.simple_info_calc(col_type, results)) {
				// too complicated
				return -1;
			}
		} else {
			results[0] = col_type;
		}
		if (col.COLUMN_TYPE(results[0]) != 2)
			return -1;
		return vp.db().info_key(col.COLUMN_KEY(results[0]));
	}

	public int getWcolColorNum(Report_item item, int row, int col){
		int colorNum;
    	// Picks the break level for get_color by item type. Summary values use their subtotal
    	// level, cross-tab values level 1 at column col, full-depth multi-cross-tab values column
    	// col, and row totals level 0; other types get colour 0.
    	if (item.type == Report_item.VALUE_SUM_VALUE) {
			int colid  = item.get_colid_from_item(this);
			colorNum = get_color(item.subtot_breaklevel, row, colid, -1);
		} else if (item.type == Report_item.VALUE_XTAB_VALUE) {
			colorNum = get_color(1, row, 
					item.get_colid_from_item(this), col);
		} else if (item.type == Report_item.VALUE_MCT_VALUE && item.subtot_breaklevel == colset.get_num_v_dims()) {
			int colid  = item.get_colid_from_item(this);
			colorNum = get_color(item.subtot_breaklevel, row, colid, col );
		} else if (item.type == Report_item.VALUE_XTAB_ROW_TOTALS) {
			colorNum = get_color(0, row, 
					item.get_colid_from_item(this), -1);
		} else {
			colorNum = 0;
		}
		return colorNum;
	}

}
