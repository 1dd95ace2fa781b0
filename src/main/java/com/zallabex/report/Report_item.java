/*
 * Models one element placed on a report page: its type code selects what it shows (column names or
 * values, summaries, crosstab cells, parent strings, widget text, static text or a graphic), and
 * its breaklevel, position and positional column select where it goes. Static factories and parse
 * build items, toObj writes them back as obj attribute trees, and CopyNoRowItems copies an item by
 * that round trip. Layout calls get_width and get_height, which measure text with font metrics or,
 * in render mode 1, with character counts, and keep the results in width_cache and cachedHeight
 * until clear runs. renderItem first reports heights and, when asked to render, turns each covered
 * cell into a Report_display_item appended to the page's item chain. Per-row variants live in
 * rowItems, built from a style override column by SetRowItems; get_height and renderItem hand off
 * to the variant for their row, while a variant's get_width defers to its parent item.
 */
package com.zallabex.report;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.model;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.palresult;
import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.reporter.REPFORMAT;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Cloneable lets copy() return a field-by-field copy through Object.clone.
 */
public class Report_item implements Cloneable //For any square on the canvas of the report window
{	
	public int type;
	/**
	 * get_colid_from_item turns this into a column id. By type it indexes the breaklevel, summary,
	 * info or crosstab column id arrays, or, for palette items, it is used as the column index
	 * itself. An index out of range gives -1.
	 */
	private int colNum;  //The meaning of this varies with type
	/**
	 * Subtotal level passed to the summary, multi-crosstab and cell-number lookups; isSubtotalItem
	 * treats it as a subtotal only when it is above 0.
	 */
	public int subtot_breaklevel;
	/**
	 * Passed to get_sum_value; parse sets it only from an Ignore_Focus string equal to TRUE in any
	 * case.
	 */
	boolean ignoreFocus;
	public String text;		//Static text used for VALUE_TEXT items
	int baseIndex;
	public int start_col;  //For XTab items, to cover a range of columns
	public int end_col;
	/**
	 * Level and skip flag handed to num_parents and rep_parent_string; parent items show one line
	 * per parent, so their height is multiplied by that count.
	 */
	public int parent_level;
	public boolean parent_skip_allvals;
	public int group_index;
	public boolean real_sum_name;
	/**
	 * 0 shows the widget strings of all levels, one per line; any other value shows only that
	 * level.
	 */
	int widgetLevel;
	/**
	 * Supplies height and width for VALUE_GRAPHIC items; parse builds it from the Graphic_Filename
	 * value.
	 */
	Report_graphic graphic;
	public int breaklevel;   //Item only shows on pages with the given breaklevel (-1 means every page)
	/**
	 * When true, breaklevel is 0 or more and the position is not POS_HEAD2, isSuppressed hides the
	 * item on rows where checkBreakLevel reports nonzero.
	 */
	public boolean breaklevel_flags;
	public int positional_col;
	public int subcol;
	public int position;    // Position on page (one of POS_HEAD, POS_BODY or POS_TAIL)
	/**
	 * layoutDisplayItem compares this with other items sharing breaklevel, position and positional
	 * column; a differing index shrinks this item's row rectangle to the text height.
	 */
	public int position_index;  // For multiple items all at once
	public int ext_vert;     //Used for additional spacing (top and bottom)
	public int ext_horiz;    //Used for additional spacing (right and left)
	public boolean repeat_vals;   //Used by VALUE_DIM_VALUE and VALUE_INFO_VALUE items
	public boolean repeat_page;		//If TRUE, repeat_vals resets for each new page
	public boolean new_page;   //Start the item on a new page
	public int wrap_type;   //One of the WRAP_ constants
	public String preceding, trailing;      //Text added before and after the value
	public boolean skip_blanks;   //Suppress values which are empty
	boolean contingentRender;	// Suppress, unless other values are shown
	boolean skipOthers;	// suppress row if it's "Others"
	/**
	 * Bit set of REPF_ values; isSuppressed hides items carrying REPF_PAGENUMS when page numbers
	 * are skipped.
	 */
	public int flags;
	/**
	 * One of the REP_LINK_ constants, with the activation taken from REP_ACTIVATE_. toObj writes a
	 * column link by turning link_colid into a name, while parse stores the name it reads in
	 * link_string.
	 */
	public int link_type;
	public int link_activation_type;
	public int link_colid;
	public String link_string;

	public Report_style style;
	

	boolean hiddenFlag;
	public int border_left,border_top;
	public int border_bottom,border_right;
	public int border_row_top,border_row_bottom;
	
	/**
	 * Index into skipRowTypeNames, matching the PALETTE_SKIP_ROW_ constants; any value other than
	 * PALETTE_SKIP_ROW_NEVER counts as formatting in hasFormatting.
	 */
	int skipRowType;
	
	public DiColor bk_color;
	public boolean skip_rows,bk_row_bool;

	/**
	 * Object.clone copies references, so the copy shares style, formatp, rowItems and graphic with
	 * this item; changing copy().style.justification also changes this item. The catch branch
	 * cannot run while the class implements Cloneable.
	 */
	public Report_item copy()
	{
		try 
		{
			return (Report_item) clone();
		}
		catch (CloneNotSupportedException v) 
		{
			return null;
		} 
	}
	/**
	 * 0 means not yet measured. get_width returns any nonzero value unchanged until clear resets
	 * it, so a width that measures 0 is recomputed on every call.
	 */
	public int width_cache;
	
	/**
	 * Holds one line's height (the font's max height, 1 in render mode 1, or the graphic's
	 * height), not the full item height; get_height multiplies it and adds the padding on each
	 * call.
	 */
	private int cachedHeight;
	
	/**
	 * Set by renderItem once the item has been placed; with repeat_page, repeated-value
	 * suppression and the two-row break-level test apply only after this is true.
	 */
	boolean rendered;
	/**
	 * When non-null, has_arrow widens the item by its own height, and get_source()==0 makes layout
	 * attach the cell's numeric value to the display item's spare field.
	 */
	Report_exception exception;

	public numformat formatp;
	
	/**
	 * Per-row variants indexed by the row that colset.ind_row_to_row gives; rep_find_row_ip falls
	 * back to this item for null slots and for indexes outside the array.
	 */
	Report_item[] rowItems;
	/**
	 * Row this variant belongs to; toObj stores it one-based as Specific_Row and parse turns it
	 * back to zero-based.
	 */
	private int rowIndex;
	/**
	 * Set on variants to the item they override; a variant's get_width returns its parent's width,
	 * so all rows of one item share a column width.
	 */
	private Report_item parentItem;
	/**
	 * Column whose per-row strings hold style overrides; SetRowItems and toObj act on it only when
	 * it is above 0.
	 */
	private int styleOverrideCol;
	
	/**
	 * Set by a Skip=true override; isSuppressed hides the item whenever it is set.
	 */
	boolean skipItem;

	/**
	 * Number of parent lines counted by the last get_height call on a parent item.
	 */
	int parentCount;

	/**
	 * Loads an image stored in this package through the class loader. A missing resource gives a
	 * null stream, on which ImageIO.read throws IllegalArgumentException, and a read failure
	 * throws IOException; both give null, which getArrowWidth and getSortWidth treat as width 0.
	 */
	private static Image loadImage(String name)
	{
        BufferedImage img = null;
        ClassLoader cl = Report_display_item.class.getClassLoader();
        InputStream in = cl.getResourceAsStream("com/zallabex/report/" + name);
        try
        {
            img = ImageIO.read(in);
        }
        catch(IOException e) {}
        catch(IllegalArgumentException e) {}
        return img;
	}
	static Image contextArrowImage= loadImage("context-arrow.png"), canSortImage= loadImage("can-sort.png"),
			arrowUpImage= loadImage("arrow-up.png"), arrowDownImage= loadImage("arrow-down.png");

	DiFont font;
	DiFontMetrics fontMetrics;
	/**
	 * Requested font names already warned about, shared by all items and created on the first
	 * warning, so each substituted font prints a single message.
	 */
	private static Vector<String> warnedFonts=null;
	public static Report_item make_text_item_general(String text,int breaklevel,int positional_col,int position)
	{
		return make_text_item(text,breaklevel,positional_col,position,Report_style.text());
	}
	/**
	 * Builds a static text item; wrap_type stays 0, which is WRAP_TRUNC, so the text is not
	 * wrapped.
	 */
	public static Report_item make_text_item(String text,int breaklevel,int positional_col,int position,Report_style style)
	{
		Report_item r=new Report_item();
		r.type=(VALUE_TEXT);
		r.breaklevel=(breaklevel);
		r.positional_col=(positional_col);
		r.position=(position);
		r.text=(text);
		r.style=(style);
		return r;
	}

	/**
	 * Type codes tested by the type switches of this class; parse and toObj map them to labels
	 * through Report_item_types.
	 */
	public static final int VALUE_DIM_NAME=0,VALUE_DIM_VALUE=1,VALUE_SUM_NAME=2,VALUE_SUM_VALUE=3;
	public static final int VALUE_INFO_NAME=4,VALUE_INFO_VALUE=5,VALUE_TEXT=6;
	public static final int VALUE_XTAB_VALUE=7,VALUE_XTAB_HEADER=8, VALUE_XTAB_TOTALS=11;
	public static final int VALUE_XTAB_ROW_TOTALS=12;
	public static final int VALUE_PARENT_NAME=13,VALUE_PARENT_VALUE=14;
	public static final int VALUE_MCT_DIM_VALUE= 15,VALUE_MCT_SUM_NAME= 16,VALUE_MCT_VALUE= 17;
	public static final int VALUE_MCT_ROW_TOTAL= 18, VALUE_MCT_COL_TOTAL= 19;
	public static final int VALUE_PARENT_INFO_NAME= 20,VALUE_PARENT_INFO_VALUE= 21;
	public static final int VALUE_GROUP_NAME= 22,VALUE_GROUP_DIM_NAME= 23,VALUE_GROUP_VALUE= 24;
	public static final int VALUE_WIDGET_NAME=   25;
	public static final int VALUE_WIDGET_VALUE=   26;
	public static final int VALUE_PARENT_STRING=   27;
	public static final int VALUE_GRAPHIC=   28;
	public static final int VALUE_OLD_CELL= 29;
	public static final int VALUE_PALETTE_COL= 30;
	public static final int VALUE_OTHERS_VALUE= 31;

	public static final int VALUE_WIDGET_WIDGETNAME=   -1;
	
	public static final int REP_PARENT_ALL= 0,REP_PARENT_WINDOWS= -1,REP_PARENT_WIDGETS= -2;

	public static final int SUMMARY_NORMAL=0,SUMMARY_CURRENCY=1,SUMMARY_TIME=2,SUMMARY_PERCENTAGE=3;
	public static final int SUMMARY_TIME_HHMM=0,SUMMARY_TIME_HHMMSS=1,SUMMARY_TIME_MINS=2,SUMMARY_TIME_SECS=3;
	public static final int SUMMARY_PERCENT_ROUND=0,SUMMARY_PERCENT_NORM=1;

	/**
	 * Negative positional columns: layoutDisplayItem aligns these against the page's header, body
	 * or footer area instead of indexing pos_columns.
	 */
	public static final int PAGE_LEFT=-1,PAGE_CENTER=-2,PAGE_RIGHT=-3;

	public static final int WRAP_WRAP=1,WRAP_TRUNC=0,WRAP_PAGE=2,WRAP_NOSPACE=3;

	public static final int BREAK_PAGE=-1,BREAK_REPORT=(-2),BREAK_TOTALS=(-3);

	/**
	 * POS_BODY and POS_HEAD2 share the value 2, so the POS_HEAD2 test in isSuppressed matches body
	 * items as well.
	 */
	public static final int POS_NONE=0,POS_HEAD=1,POS_BODY=2,POS_HEAD2=2,POS_TAIL=3;

	public static final int REP_PAGEONEA_TYPE=0,REP_PAGEONEONE_TYPE=1,REP_PAGEONETWO_TYPE=2;
	
	public static final int REP_CELL_FORMAT_NONE= 0,REP_CELL_FORMAT_STANDARD= 1,REP_CELL_FORMAT_ACCOUNTING= 2;
	public static final int REP_CELL_ERROR_DEFN= 0,REP_CELL_ERROR_BLANK= 1,REP_CELL_ERROR_ERROR= 2,REP_CELL_ERROR_DISPLAY= 3,REP_CELL_ERROR_ZERO= 4;
	static final int MIN_WIDTH= 50;	
	public static final int REP_LINK_NONE=0,REP_LINK_COL= 1,REP_LINK_COMMAND=2,REP_LINK_REF=3;
	public static final int REP_ACTIVATE_SINGLE=0,REP_ACTIVATE_DOUBLE=1;
	
	public static final int PALETTE_SKIP_ROW_NEVER= 0, PALETTE_SKIP_ROW_ERROR= 1,PALETTE_SKIP_ROW_ALWAYS= 2 ;
	
	/**
	 * The index equals the PALETTE_SKIP_ROW_ value; parse matches the names ignoring case and
	 * toObj writes them back.
	 */
	private static String skipRowTypeNames[]= new String[]{"Default","On Error","Always"};

	public static final int REPF_HEADER=1,REPF_TITLE=2,REPF_DATE=4,REPF_PAGENUMS=8;
	public static final int REPF_PHEADER=16,REPF_PFOOTER=32,REPF_PARENT=64,REPF_MFOOTER=128;
	public static final int REPF_TOTALTEXT= 256,REPF_COLNAME= 512,REPF_COLVAL= 1024,REPF_SUBTOTAL= 2048;
	public static final int REPF_TOTAL= 4096,REPF_TEXT= 8192,REPF_DIMENSION= 16384,REPF_SUMMARY= 32768;
	public static final int REPF_ROWLABEL= 65536,REPF_OTHERS= 131072;

	/**
	 * string_width adds the same 2 and 3 as literal numbers.
	 */
	static final int TEXT_PAD_LEFT= 2, TEXT_PAD_RIGHT= 3;
	
	public static Report_item make_item_general(int type,int breaklevel,int break_col,int position,int col_num)
	{
		return make_item_general(type,breaklevel,break_col,position,col_num,null);
	}
	/**
	 * The default style depends on the type when none is given. When a style is passed, name items
	 * write justification, spacing and colour into that same object, so the caller's style changes
	 * too. Name items wrap; other types keep WRAP_TRUNC.
	 */
	public static Report_item make_item_general(int type,int breaklevel,int break_col,int position,int col_num,Report_style style)
	{
		Report_item r=new Report_item();
		r.type= type;
		r.breaklevel= breaklevel;
		r.positional_col= break_col;
		r.position= position;
		r.set_col_num(col_num);
		r.style= style;
		switch(type)
		{
		case Report_item.VALUE_DIM_NAME: case Report_item.VALUE_INFO_NAME:
			r.wrap_type= Report_item.WRAP_WRAP;
			if(r.style==null)
				r.style= Report_style.column_header();
			r.style.justification= 0;
			break;
		case Report_item.VALUE_SUM_NAME:
			if(r.style==null)
				r.style= Report_style.column_header();
			r.wrap_type= Report_item.WRAP_WRAP;
			r.style.justification= 2;
			r.style.internal_spacing= 10;
			r.style.style_color= Report_style.brown;
			break;
		default:
			if(r.style==null)
				r.style= Report_style.breaklevel1();
    break;
		}
		return r;
	}
	/**
	 * Same setup as a VALUE_SUM_NAME from make_item_general, but always at page breaklevel and
	 * POS_HEAD2, with no colour change.
	 */
	public static Report_item make_summary_name_item(int col_num,int break_col)
	{
		Report_item r=new Report_item();
		r.type=(VALUE_SUM_NAME);
		r.set_col_num(col_num);
		r.breaklevel=(BREAK_PAGE);
		r.positional_col=(break_col);
		r.position=(POS_HEAD2);
		r.style=(Report_style.column_header());
		r.wrap_type= Report_item.WRAP_WRAP;
		r.style.justification= 2;
		r.style.internal_spacing= 10;
		return r;
	}
	public static Report_item make_summary_value_item(int col_num,int breaklevel,int break_col,int position,int subtot_breaklevel)
	{
		return make_summary_value_item(col_num,breaklevel,break_col,position,subtot_breaklevel,Report_style.summary());
	}
	/**
	 * Palette item at breaklevel 0 whose column number is the break column. The text style is
	 * copied through the Report_style constructor before its justification is set, and WRAP_PAGE
	 * lets the text run from the column to the page edge.
	 */
	static Report_item makePaletteItem(int break_col)
	{
		Report_item r=new Report_item();
		r.type=(VALUE_PALETTE_COL);
		r.breaklevel=(0);
		r.positional_col=(break_col);
		r.position=(POS_HEAD2);
		r.set_col_num(break_col);
		r.style= new Report_style(Report_style.text());
		r.style.justification= 2;
		r.wrap_type= Report_item.WRAP_PAGE;
		return r;
	}
	public static Report_item make_summary_value_item(int col_num,
			int breaklevel, int break_col, int position,
			int subtot_breaklevel, Report_style style)
	{
		Report_item r=new Report_item();
		r.type=(VALUE_SUM_VALUE);
		r.set_col_num(col_num);
		r.breaklevel=(breaklevel);
		r.positional_col=(break_col);
		r.position=(position);
		r.subtot_breaklevel=(subtot_breaklevel);
		r.style=style;
		return r;
	}
	/**
	 * The text goes through parseText in getCellString and get_width, so the $HEADER placeholder
	 * is handed to ReportText each time.
	 */
	public static Report_item make_header_item()
	{
		Report_item r=new Report_item();
		r.type=(Report_item.VALUE_TEXT);
		r.text=("$HEADER");
		r.breaklevel=(Report_item.BREAK_PAGE);
		r.positional_col=(Report_item.PAGE_CENTER);
		r.position= Report_item.POS_HEAD;
		r.style= Report_style.text();
		return r;
	}
	/**
	 * isSuppressed hides items whose text is exactly "Page $PAGE" when page numbers are skipped.
	 * No REPF_PAGENUMS flag is set here, so this item matches only when the localized text equals
	 * that string.
	 */
	public static Report_item make_page_number_item()
	{
		Report_item r=new Report_item();
		r.type=(Report_item.VALUE_TEXT);
		r.text=(Messages.formatString("page_num", "$PAGE"));
		r.breaklevel=(Report_item.BREAK_PAGE);
		r.positional_col=(Report_item.PAGE_CENTER);
		r.position= Report_item.POS_TAIL;
		r.style= Report_style.text();
		return r;
	}
	public static Report_item make_footer_item()
	{
		Report_item r=new Report_item();
		r.type=(Report_item.VALUE_TEXT);
		r.text=("$FOOTER");
		r.breaklevel=(Report_item.BREAK_PAGE);
		r.positional_col=(Report_item.PAGE_CENTER);
		r.position= Report_item.POS_TAIL;
		r.style= Report_style.text();
		return r;
	}
	/**
	 * start_col and end_col give the crosstab column range. Rendering runs from start_col up to
	 * but excluding end_col, and -1 means up to the focussed crosstab column count. The column
	 * number stays 0, since get_colid_from_item uses td_colids[0] for these types.
	 */
	public static Report_item make_xtab_item(int type,int breaklevel, int break_col,int position,int start_col,int end_col)
	{
		Report_item r=new Report_item();
		r.type=(type);
		r.breaklevel=(breaklevel);
		r.positional_col=(break_col);
		r.position=(position);
		r.set_col_num(0);
		r.start_col= start_col;
		r.end_col=end_col;
		if(type==VALUE_XTAB_HEADER)
			r.style=(Report_style.column_header());
		else
			r.style=(Report_style.summary());
		return r;
	}
	/**
	 * The blue colour and wider spacing are set on the object that Report_style.report_title()
	 * returns.
	 */
	public static Report_item make_title_item(String text)
	{
		Report_item r=new Report_item();
		r.type=(Report_item.VALUE_TEXT);
		r.text=(text);
		r.breaklevel=(Report_item.BREAK_PAGE);
		r.positional_col=(Report_item.PAGE_CENTER);
		r.position= Report_item.POS_HEAD;
		r.style=(Report_style.report_title());
		r.style.style_color=(Report_style.blue);
		r.style.internal_spacing= 15;
		r.wrap_type= Report_item.WRAP_WRAP;
		return r;
	}
	public static Report_item make_group_item(Report_data report_data,int breaklevel, int break_col, int position, int col_num)
	{
		throw new Error("unimplemented");
	}

	/**
	 * loadFont resolves the font and metrics again on its next call.
	 */
	public void clear_font()
	{
		font=null;
		fontMetrics=null;
	}
	
	/**
	 * Full height of one row: the per-line height times a line count (wrapped lines, or the parent
	 * count for parent items), plus the top and bottom line widths, internal spacing and ext_vert.
	 * Example: font height 14, three wrapped lines, top_line 5, bottom_line 1, internal_spacing 10
	 * and ext_vert 4 give 42+2+1+10+4 = 59. In mode 1 the spacing is converted from tenths, so 10
	 * and 4 add 1+0.
	 */
	public int get_height(Report_data report_data,int row) throws errobj_exception
	{
	// A row variant measures itself; the row is mapped through ind_row_to_row for the lookup,
	// while the variant receives the original row.
	Report_item r= rep_find_row_ip(report_data.colset.ind_row_to_row(row));
	if (r!=this)
		return r.get_height(report_data,row);
		// Only an empty string collapses the height to 0; a null cell, such as a suppressed
		// repeat, keeps its full height.
		if(skip_blanks)
		{
			String s= getCellString(report_data,row,0,0,0);
			if(s!=null&&s.length()==0)
				return 0;
		}
		int h;
		if(type==VALUE_GRAPHIC&&report_data.renderMode!=1)
		{
			// The graphic height is taken from the first row measured and reused for every later
			// row.
			if(cachedHeight==0)
				cachedHeight=graphic.get_height(report_data,this,row,0,0);
			h=cachedHeight;
		}
		else
		{
			int n;
			if(cachedHeight>0)
				n=cachedHeight;
			else
			{
				// In mode 1 loadFont leaves fontMetrics null, so the metrics are read only outside
				// that mode.
				loadFont(report_data);
				if(report_data.renderMode==1)
					n=1;
				else
					n=(int) fontMetrics.getMaxHeight();
				cachedHeight=n;
			}
			h=n;
			// WRAP_WRAP and WRAP_NOSPACE multiply by countWrappedLines; a 3-line wrap at height 14
			// turns the base into 42.
			if (wrap_type==WRAP_WRAP||wrap_type==WRAP_NOSPACE)
				h*=countWrappedLines(report_data, row);
			else if(type==VALUE_PARENT_VALUE||type==VALUE_PARENT_NAME||type==VALUE_PARENT_STRING)
			{
				// Parent items that do not wrap get one line per parent, and the count is kept in
				// parentCount.
				h*=parentCount= report_data.num_parents(parent_level,parent_skip_allvals);
			}
		}
	
		if(report_data.renderMode!=1)
		{
			// Line styles 5 and 6 add 2 units; any other nonzero style adds 1.
			if(style.top_line==5 || style.top_line == 6)
				h+=2;
			else if(style.top_line!=0)
				h+=1;
			if(style.bottom_line==5 || style.bottom_line == 6)
				h+=2;
			else if(style.bottom_line!=0)
				h+=1;
			
			h+=style.internal_spacing+ext_vert;   //Add spaces at top and bottom
		}
		else
			h+=tenthsToUnits(style.internal_spacing)+tenthsToUnits(ext_vert);   
		return h;
	}

	/**
	 * Returns the variant for a physical row, or this item when irow is negative, beyond rowItems,
	 * or its slot is null.
	 */
	public Report_item rep_find_row_ip(int irow)
	{
		if(irow>=0 && rowItems!=null && irow < rowItems.length)
		{
			if(rowItems[irow]!=null)
				return rowItems[irow];
		}
		return this;
	}
	/**
	 * Records fontname and prints a warning only if it was not recorded before. It returns the
	 * list, which may be newly created, so the caller must store the result.
	 */
	private Vector<String> addFontWarning(Vector<String> warned,String actual_fontname,String fontname)
	{
		if(warned==null)
			warned=new Vector<>();
		else
			for(int i=0;i<warned.size();i++)
				if(fontname.equals(warned.elementAt(i)))
					return warned;
		warned.addElement(fontname);
		
		System.out.println("Warning: Using font \""+actual_fontname+"\" instead of \""+fontname+"\"");
		return warned;
	}
	/**
	 * Resolves font and fontMetrics from the style once, until clear_font runs. If the canvas
	 * rejects the style font, the nearest font is used and warned about once; if that one also
	 * fails the test, or metrics cannot be read even for the nearest font, an Error is thrown. In
	 * mode 1 both fields stay null.
	 */
	void loadFont(Report_data report_data)
	{
		if(font!=null&&fontMetrics!=null)
			return;
		if(report_data.renderMode==1)
			return;
		font= style.font;
		String fontname= font.getFontName();
		if(!report_data.canvas.testFont(font))
		{
			font= report_data.canvas.getNearestFont(font);
			if(report_data.canvas.testFont(font))
			{
				warnedFonts=addFontWarning(warnedFonts, font.getFontName(),fontname);
			}
			else
				throw new Error("bug - Java font \""+font.getFontName()+"\" broke");
		}
		try 
		{
			fontMetrics= report_data.canvas.getFontMetrics(font);
		} 
		catch (DiGraphicsException e) 
		{
			font= report_data.canvas.getNearestFont(font);
			try
			{
				fontMetrics= report_data.canvas.getFontMetrics(font);
			}
			catch (DiGraphicsException ex)
			{
				throw new Error("Cannot use even this font: "+font.getFontName());
			}
		}
	}
	/**
	 * Number of lines the cell text needs at the item's width. Truncating items other than parent
	 * items take one line. Crosstab items wrap each column of their range and multi-crosstab items
	 * each focussed column, keeping the largest count. Other items compare the text width with the
	 * column width, the width from the column to the page edge for WRAP_PAGE, or the page width
	 * less margins for page-positioned items: text 90 wide in a 120 column takes one line, while
	 * 180 in 120 goes to wrap_dip.
	 */
	private int countWrappedLines(Report_data report_data,int row) throws errobj_exception
	{
		// One display item is reused for every column; only its text and item change between
		// wrap_dip calls.
		Report_display_item di=new Report_display_item();
        int lineCount= 1;

        if(type!=VALUE_PARENT_NAME&&type!=VALUE_PARENT_VALUE&&wrap_type==WRAP_TRUNC)
			return 1;

		if(type==VALUE_XTAB_VALUE || type==VALUE_XTAB_HEADER || type==VALUE_XTAB_TOTALS)
		{
			int endCol;
			if(end_col== -1)
				endCol= report_data.getFocussedTdCount();
			else
				endCol= end_col;
			for(int col= start_col; col<endCol; col++)
			{
				di.text= getCellString(report_data, row, 0, 0, col);
				di.item= this;
				di.wrap_dip(report_data,col-start_col);
				lineCount= Math.max(lineCount,di.lineCount);
			}
		}
		else
		{
			if(type==VALUE_MCT_VALUE || type==VALUE_MCT_DIM_VALUE|| type==VALUE_MCT_SUM_NAME)
			{
				int ntds= report_data.getFocussedTdCount();
				for(int i= 0; i<ntds; i++)
				{
					di.text= getCellString(report_data,row, 0, 0, i);
					di.item= this;
					di.wrap_dip(report_data,i);
					lineCount= Math.max(lineCount,di.lineCount);
				}
			}
			else
			{
				String s= getCellString(report_data,row,0,0,0);
				double w, w2;
				w= string_width(report_data,s);
				if(positional_col>=0)
				{
					if(wrap_type==WRAP_PAGE)
						w2= report_data.pageSize.width-report_data.pos_columns[positional_col].bounds.x;
					else
						w2= report_data.pos_columns[positional_col].bounds.width;
				}
				else
					w2= report_data.pageSize.width-(report_data.printHead.get_right_margin()+report_data.printHead.get_left_margin());

				if(w2>=w)
					return 1;

				di.item= this;
				di.text= s;
				di.wrap_dip(report_data,0);
				lineCount= di.lineCount;
			}
		}
		return lineCount;
	}

	/**
	 * Raw value of the cell, for callers that want numbers rather than text; it follows
	 * getCellString's type switch but calls the accessors without formatp. Items with preceding or
	 * trailing text, or whose view column's real type is 8, return the formatted string instead,
	 * so their decorations come as text.
	 */
	Object getCellValue(Report_data report_data, int row, int page,int page_col,int tdCol)  throws errobj_exception 
	{
		int colid= get_colid_from_item(report_data);
		if(!((preceding==null&&trailing==null)
				&&
 (report_data.colset.viewp() == null ||
				 (report_data.colset.viewp().colid_real_type(colid)!=8))
		))
			return getCellString(report_data,row, page,page_col,tdCol);
		StringBuffer sb= new StringBuffer();
		Object s;
		Reporter_state er=new Reporter_state();

		er.row=row;
		er.page=page;
		er.pageCol=page_col;
		switch(type)
		{
		case Report_item.VALUE_GROUP_NAME:
			s= report_data.get_group_name(colid);
			break;
		case Report_item.VALUE_GROUP_DIM_NAME:
			s= report_data.get_group_dim_name(colid);
			break;
		case Report_item.VALUE_GROUP_VALUE:
			s= report_data.get_group_value(colid, group_index);
			break;
		case Report_item.VALUE_DIM_VALUE:
			// Returns null when repeat_vals is set, the row is not the first, the dimension equals
			// the previous row's, and checkBreakLevel on the previous row gives 0. With
			// repeat_page, the value still shows until the item has been rendered once.
			if(repeat_vals&&row>0&&(!repeat_page||rendered)&&!report_data.colset.dim_varies(get_col_num(),row,row-1)
                &&report_data.checkBreakLevel(get_col_num(),row - 1)==0) {
                return null;
            }
			s= report_data.get_value(colid,row);
			break;
		case Report_item.VALUE_DIM_NAME:
		case Report_item.VALUE_MCT_SUM_NAME:
			s= report_data.get_col_name(colid);
			break;
		case Report_item.VALUE_SUM_VALUE:
			s= report_data.get_sum_value(colid,row,subtot_breaklevel, ignoreFocus);
			break;
		case Report_item.VALUE_SUM_NAME:
			if(!real_sum_name)
				s= report_data.get_col_name(colid);
			else
				s= report_data.get_real_col_name(colid);
			break;
		case Report_item.VALUE_WIDGET_NAME:
		case Report_item.VALUE_WIDGET_VALUE:
			s = getWidgetText(report_data);
			break;
		case Report_item.VALUE_PARENT_VALUE:
		case Report_item.VALUE_PARENT_NAME:
		case Report_item.VALUE_PARENT_STRING:
		{
			// Parent strings are joined with newlines, one per parent from 1 to num_parents, which
			// matches get_height's per-parent multiplier.
			int n= report_data.num_parents(parent_level,parent_skip_allvals);
			for(int pos= 1; pos<=n; pos++)
			{
				sb.append(getParentString(report_data,parent_level,pos,type,parent_skip_allvals));
				if(pos<n)
					sb.append("\n");
			}
			s= sb.toString();
			break;
		}
		case Report_item.VALUE_PARENT_INFO_NAME:
			s= getInfoName(report_data, get_col_num());
			break;
		case Report_item.VALUE_PARENT_INFO_VALUE:
			s= getInfoValue(report_data, get_col_num());
			break;
		case Report_item.VALUE_INFO_VALUE:
			if(repeat_vals&&row>0&&(!repeat_page||rendered)&&!report_data.colset.dim_varies(get_col_num(),row,row-1)
                &&report_data.checkBreakLevel(breaklevel, row-1)==0)
					return null;
			s= report_data.get_value(colid,row);
			break;
		case Report_item.VALUE_INFO_NAME:
			s= report_data.get_col_name(colid);
			break;
		case Report_item.VALUE_TEXT:
			s= parseText(report_data,text,er);
			break;
		case Report_item.VALUE_XTAB_VALUE:
		case Report_item.VALUE_MCT_VALUE:
			// Crosstab columns at or past the focussed count have no cell and give null.
			if(tdCol>=report_data.getFocussedTdCount())
				s= null;
			else
			{
				if(type==Report_item.VALUE_XTAB_VALUE)
					s= report_data.td_get_cell(colid,row,tdCol);
				else
					s= report_data.mct_value(colid,tdCol,row,subtot_breaklevel);
			}
			break;
		case Report_item.VALUE_XTAB_TOTALS:
		case Report_item.VALUE_MCT_COL_TOTAL:
			if(tdCol>=report_data.getFocussedTdCount())
				s= null;
			else
				s= report_data.td_col_total(colid,tdCol);
			break;
		case Report_item.VALUE_MCT_ROW_TOTAL:
			s= report_data.td_row_subtotal(colid,row,0,-1);
			break;
		case Report_item.VALUE_XTAB_ROW_TOTALS:
			// An end_col of -1 means the last focussed crosstab column, and any other value is
			// lowered by one before being used as the range end.
			int endCol;
			if(end_col== -1)
				endCol= report_data.getFocussedTdCount()-1;
			else
				endCol= end_col-1;
			s= report_data.td_row_subtotal(colid,row,start_col,endCol);
			break;
		case Report_item.VALUE_XTAB_HEADER:
		case Report_item.VALUE_MCT_DIM_VALUE:
			if(tdCol>=report_data.getFocussedTdCount())
				s= null;
			else
				s= report_data.td_col_header(tdCol);
			break;
		case Report_item.VALUE_GRAPHIC:
			s= "Graphic";
			break;
		case Report_item.VALUE_PALETTE_COL:
			s= report_data.get_value(get_col_num(), row);
			break;
		case Report_item.VALUE_OTHERS_VALUE:
			s= report_data.get_others_value(report_data.colset.get_envp(),report_data.colset,this.get_colid_from_item(report_data));
			break;
		default:
			System.out.println("Unknown report item: "+type);
			s= null;
		}
		return s;
}

	/**
	 * A widgetLevel of 0 joins levels 1 up to, but not including, num_params, each followed by a
	 * newline: with num_params 3 the result is level 1, newline, level 2, newline.
	 */
	private String getWidgetText(Report_data report_data)
	{
		if(widgetLevel!=0)
			return report_data.getParentInfo().WidgetString(type, widgetLevel);
		String s= "";
		for(int lev=1;lev<param.num_params(report_data.colset.get_envp(), report_data.colset);lev++)
			s= s+report_data.getParentInfo().WidgetString(type, lev)+"\n";
		return s;
	}

	/**
	 * Formatted text of one cell for a row, crosstab column tdCol and page: the type switch picks
	 * the source and applies formatp, then preceding and trailing text are added. A null value
	 * stays null unless decorations exist, in which case they are shown around an empty value.
	 * Values suppressed by repeat_vals return null before any decoration.
	 */
	String getCellString(Report_data report_data, int row, int page,int page_col,int tdCol)  throws errobj_exception 
	{
		StringBuffer sb= new StringBuffer();
		String s;
		Reporter_state er=new Reporter_state();

		int colid= get_colid_from_item(report_data);
		er.row=row;
		er.page=page;
		er.pageCol=page_col;
		switch(type)
		{
		case Report_item.VALUE_GROUP_NAME:
			s= report_data.get_group_name(colid);
			break;
		case Report_item.VALUE_GROUP_DIM_NAME:
			s= report_data.get_group_dim_name(colid);
			break;
		case Report_item.VALUE_GROUP_VALUE:
			s= report_data.get_group_value(colid, group_index);
			break;
		case Report_item.VALUE_DIM_VALUE:
			if(repeat_vals&&row>0&&(!repeat_page||rendered)&&!report_data.colset.dim_varies(get_col_num(),row,row-1)
                &&report_data.checkBreakLevel(get_col_num(),row - 1)==0) {
                return null;
            }
			s= report_data.get_string(colid,row,formatp);
			break;
		case Report_item.VALUE_DIM_NAME:
		case Report_item.VALUE_MCT_SUM_NAME:
			s= report_data.get_col_name(colid);
			break;
		case Report_item.VALUE_SUM_VALUE:
			s= report_data.get_sum_value(colid,row,subtot_breaklevel, ignoreFocus,formatp);
			break;
		case Report_item.VALUE_SUM_NAME:
			if(!real_sum_name)
				s= report_data.get_col_name(colid);
			else
				s= report_data.get_real_col_name(colid);
			break;
		case Report_item.VALUE_WIDGET_NAME:
		case Report_item.VALUE_WIDGET_VALUE:
			s = getWidgetText(report_data);
			break;
		case Report_item.VALUE_PARENT_VALUE:
		case Report_item.VALUE_PARENT_NAME:
		case Report_item.VALUE_PARENT_STRING:
		{
			int n= report_data.num_parents(parent_level,parent_skip_allvals);
			for(int pos= 1; pos<=n; pos++)
			{
				sb.append(getParentString(report_data,parent_level,pos,type,parent_skip_allvals));
				if(pos<n)
					sb.append("\n");
			}
			s= sb.toString();
			break;
		}
		case Report_item.VALUE_PARENT_INFO_NAME:
			s= getInfoName(report_data, get_col_num());
			break;
		case Report_item.VALUE_PARENT_INFO_VALUE:
			s= getInfoValue(report_data, get_col_num());
			break;
		case Report_item.VALUE_INFO_VALUE:
			if(repeat_vals&&row>0&&(!repeat_page||rendered)&&!report_data.colset.dim_varies(get_col_num(),row,row-1)
                &&report_data.checkBreakLevel(breaklevel, row-1)==0)
					return null;
			s= report_data.get_string(colid,row,formatp);
			break;
		case Report_item.VALUE_INFO_NAME:
			s= report_data.get_col_name(colid);
			break;
		case Report_item.VALUE_TEXT:
			s= parseText(report_data,text,er);
			break;
		case Report_item.VALUE_XTAB_VALUE:
		case Report_item.VALUE_MCT_VALUE:
			if(tdCol>=report_data.getFocussedTdCount())
				s= null;
			else
			{
				if(type==Report_item.VALUE_XTAB_VALUE)
					s= report_data.td_get_cell(colid,row,tdCol,formatp);
				else
					s= report_data.mct_value(colid,tdCol,row,subtot_breaklevel,formatp);
			}
			break;
		case Report_item.VALUE_XTAB_TOTALS:
		case Report_item.VALUE_MCT_COL_TOTAL:
			if(tdCol>=report_data.getFocussedTdCount())
				s= null;
			else
				s= report_data.td_col_total(colid,tdCol,formatp);
			break;
		case Report_item.VALUE_MCT_ROW_TOTAL:
			s= report_data.td_row_subtotal(colid,row,0,-1,formatp);
			break;
		case Report_item.VALUE_XTAB_ROW_TOTALS:
			int endCol;
			if(end_col== -1)
				endCol= report_data.getFocussedTdCount()-1;
			else
				endCol= end_col-1;
			s= report_data.td_row_subtotal(colid,row,start_col,endCol,formatp);
			break;
		case Report_item.VALUE_XTAB_HEADER:
		case Report_item.VALUE_MCT_DIM_VALUE:
			if(tdCol>=report_data.getFocussedTdCount())
				s= null;
			else
				s= report_data.td_col_header(tdCol);
			break;
		case Report_item.VALUE_GRAPHIC:
			s= "Graphic";
			break;
		case Report_item.VALUE_PALETTE_COL:
			if(formatp==null)
			{
				s= report_data.get_string(get_col_num(), row, null);
			}
			else
			{
				s= report_data.get_string(get_col_num(), row, formatp);
			}
			break;
		case Report_item.VALUE_OTHERS_VALUE:
			s= report_data.get_others_value(report_data.colset.get_envp(),report_data.colset,this.get_colid_from_item(report_data),formatp);
			break;
		default:
			System.out.println("Unknown report item: "+type);
			s= null;
		}
		if(s==null)
		{
			if(preceding!=null||trailing!=null)
				s="";
			else
				return null;
		}
        // A preceding "$" is added as "$ " without parsing, and any other preceding text goes
        // through parseText followed by a space. Example: preceding "$", value "12.50" and
        // trailing "$" give "$ 12.50 $".
        if(preceding!=null) {
            if(!preceding.equals("$")) {
                s= parseText(report_data,preceding,er)+" "+s;
            } else {

                s= "$ "+s;
            }
        }
		if(trailing!=null)
			if(!trailing.equals("$"))
				s+= " "+parseText(report_data,trailing,er);
			else
				s+= " $";
		return s;
}
	/**
	 * Info column numbers at or below 0 have no name.
	 */
	private String getInfoName(Report_data report_data, int infoCol)
	{
		if(infoCol<=0)
			return "";
		else
			return report_data.colset.viewp().db().info_name(infoCol);
	}
	/**
	 * Value of an info column for the current set. The info key is located in the set with
	 * key_index and the value read from the model. It is shown through the view's display_as when
	 * the view has a dimension column of the matching column type; otherwise an info type of 8
	 * yields the value only if it is a String, and other types go through ttypes.rdisplay. A
	 * missing row, a failed lookup, a null value or a display error all give "".
	 */
	private String getInfoValue(Report_data report_data, int infoCol)
	{
		colset cset= report_data.colset;
		model db= cset.viewp().db();
		if(infoCol<=0)
			return "";
		
		int key= db.info_key(infoCol);
		int row= cset.setp().key_index(key);
		if(row<0)
			return "";
		Object o;
		try
		{
			o= db.info_value(infoCol, row);
		}
		catch (errobj_exception e)
		{
			o= null;
		}
		if(o==null)
			return "";
		int infoType= db.info_type(infoCol);
		int coltype= col.MAKE_COL_TYPE(2, infoCol);
		int dimCol= cset.viewp().find_colid_from_coltype(coltype);
		if(dimCol>=0)
		{
			try
			{
				return cset.viewp().display_as(dimCol, infoType, o);
			}
			catch (errobj_exception e)
			{
				return "";
			}
		}
		else
		{
			
			if(infoType==8)
			{
				if(o instanceof String)
					return(String)o;
				else
					return "";
			}
			else
				return ttypes.rdisplay(o, infoType);
		}
	}
	 /**
	  * Width of the widest newline-separated line plus ext_horiz, 5 units of padding, and the
	  * arrow or sort icon widths. Example: lines measuring 30 and 62 with ext_horiz 4 give 62+4+5
	  * = 71, plus the arrow width for edit-dimension items.
	  */
	 public int string_width(Report_data report_data,String s)
	  {
		//Mode 1 measures text in characters
		if(report_data.renderMode==1)
            if(s==null) {
                return 0;
            } else
                return s.length();
		if(s==null)
			return 0;
		loadFont(report_data);
        String[] ts=s.split("\n");
        int w=0;
        for(int i=0;i<ts.length;i++) {
            w= Math.max(w,(int) fontMetrics.stringWidth(ts[i]));
        }
        w+=ext_horiz + 2 + 3;
        if(isEditDim())
            w+=getArrowWidth();
        if(isSortable())
            w+=getSortWidth();
		return w;
	}
	
	/**
	 * Column width of the item, kept in width_cache. An item without a column id (-1) gives 0
	 * before the cache is checked, and a row variant returns its parent's width. Text is measured
	 * with a state at row 0 using hPages and vPages, and the decoration width is added per type.
	 * Row-valued types take the widest row from getRowsWidth; types without a case, such as
	 * crosstab cells, give 0.
	 */
	public int get_width(Report_data report_data) throws errobj_exception
	{
		colset cset=report_data.colset;
		int colid= get_colid_from_item(report_data);
		Reporter_state er=new Reporter_state();
		String temps=null;
		if(colid==-1)
			return 0;
		if(width_cache!=0)
		{
			return width_cache;
		}
		if(parentItem!=null)
			return parentItem.get_width(report_data);
		er.row=0;
		er.page=report_data.hPages;
		er.pageCol=report_data.vPages;

		int decorationWidth= getDecorationWidth(report_data,er);
		switch(type)
		{
		case VALUE_PALETTE_COL:
			width_cache= getRowsWidth(report_data,er,decorationWidth);
			// Palette columns are never narrower than MIN_WIDTH (50).
			if(width_cache<MIN_WIDTH)
				width_cache= MIN_WIDTH;
			break;
		case VALUE_SUM_NAME:
			if(!real_sum_name)
				temps= report_data.get_col_name(colid);
			else
				temps= report_data.get_real_col_name(colid);
			width_cache=string_width(report_data,temps)+decorationWidth;
			break;
		case VALUE_DIM_NAME:
		case VALUE_INFO_NAME:
			temps= report_data.get_col_name(colid);
			width_cache=string_width(report_data,temps)+decorationWidth;
			break;
		case VALUE_DIM_VALUE:
		case VALUE_SUM_VALUE:
		case VALUE_INFO_VALUE:
			width_cache=getRowsWidth(report_data,er,decorationWidth);
			break;
		case VALUE_TEXT:
			temps= parseText(report_data,text,er);
			// Text items get a further 4-unit inset on top of string_width's padding.
			width_cache=string_width(report_data,temps)+4+decorationWidth;
			break;
		case VALUE_XTAB_ROW_TOTALS:
			width_cache=getRowsWidth(report_data,er,decorationWidth);
			break;

		case VALUE_PARENT_VALUE:
		case VALUE_PARENT_NAME:
		case VALUE_PARENT_STRING:
		{	
			int n= report_data.num_parents(parent_level,parent_skip_allvals),tempw2;
			int tempw=0;
			for(int pos= 1; pos<=n; pos++)
			{
				temps= getParentString(report_data,parent_level,pos,type,parent_skip_allvals);
				tempw2= string_width(report_data,temps);
				tempw=Math.max(tempw,tempw2);
			}
			width_cache=tempw+decorationWidth;
			break;
		}
		case VALUE_PARENT_INFO_NAME:
			width_cache= string_width(report_data, getInfoName(report_data, get_col_num())) + decorationWidth;
			break;
		case VALUE_PARENT_INFO_VALUE:
			width_cache= string_width(report_data, getInfoValue(report_data, get_col_num())) + decorationWidth;
			break;
		case VALUE_GROUP_NAME:
			width_cache= string_width(report_data, report_data.get_group_name(colid)) + decorationWidth;
			break;
		case VALUE_GROUP_DIM_NAME:
			width_cache= string_width(report_data, report_data.get_group_dim_name(colid)) + decorationWidth;
			break;
		case VALUE_GROUP_VALUE:
			width_cache= string_width(report_data, report_data.get_group_value(colid, group_index)) + decorationWidth;
			break;
		case VALUE_WIDGET_NAME:
		case VALUE_WIDGET_VALUE:
			if(this.widgetLevel!=0)
				width_cache= string_width(report_data, report_data.getParentInfo().WidgetString(type, widgetLevel))+decorationWidth;
			else
			{
				int w= 0;
				// Without a level, the widest string of levels 1 through num_params is taken, plus
				// 10.
				for(int lev=1;lev<=param.num_params(report_data.env, cset);lev++)
				{
					w= Math.max(w,string_width(report_data, report_data.getParentInfo().WidgetString(type, lev)));
				}
				w+=10;
				width_cache= w+decorationWidth;
			}
			break;
		case VALUE_GRAPHIC:	
			if(graphic!=null)
				width_cache=graphic.get_width(report_data,this,0,0,0);
			break;
		default:
			break;
		}
		return width_cache;
	}
	  
	/**
	 * For edit-dimension items string_width adds the arrow width and not the sort width.
	 */
	boolean isSortable()
	{
		return reporter_sort && !reporter_edit_dim;
	}
	boolean isEditDim()
	{
		return reporter_edit_dim;
	}
	public boolean reporter_edit_dim, reporter_sort,reporter_downlink;
	int getArrowWidth()
	{
		if(contextArrowImage==null)
			return 0;
        return contextArrowImage.getWidth(null);
	}
	int getSortWidth()
	{
		if(canSortImage==null)
			return 0;
        return canSortImage.getWidth(null);
	}

	/**
	 * Widest value of this column over the rows of the indirect column, each plus the decoration
	 * width of that row's variant. Summary rows are measured with get_sum_value at the loop index
	 * i, other rows with column_string at the physical row, where a lookup error counts as "". A
	 * palette cell wider than 200 counts as 50 when its palette result has a nonzero error number
	 * or cannot be read, so a 320-wide error text adds 50 plus decoration.
	 */
	private int getRowsWidth(Report_data report_data, Reporter_state er,int decorationWidth) throws errobj_exception
	{
		int tempw;
		String temps;
		int m=0;
		Report_item r1;
		colset cset=report_data.colset;
		int icol= getColIndex(report_data);
		col indCol;
		// The indirect column is fetched again on each pass of the loop.
		for(int i= 0;i<(indCol= cset.get_v_ind_colp()).num_rows();i++)
		{
			int prow=indCol.ivalue(i);
			r1= rep_find_row_ip(prow);
			int dw;
			if(r1!=this)
				dw=r1.getDecorationWidth(report_data, er);
			else
				dw=decorationWidth;
			if(r1.type==VALUE_SUM_VALUE)
			{
				temps= report_data.get_sum_value(get_colid_from_item(report_data),i,subtot_breaklevel, ignoreFocus,formatp);
				tempw= r1.string_width(report_data, temps);
				m=Math.max(m,tempw+dw);
				continue;
			}
			String val;
			try
			{
				val = cset.column_string(report_data.env, icol, prow,formatp);
			}
			catch(errobj_exception v)
			{
				val = "";
			}

			tempw= r1.string_width(report_data, val);
			if(this.type==VALUE_PALETTE_COL)
			{
				if(tempw>200)
				{
					palresult pr;
					try
					{
						pr = cspal.get_cell_result(cset, icol, prow);
					}
					catch (errobj_exception e)
					{
						tempw= 50;
						pr= null;
					}
					if(pr!=null && pr.error_num!=0)
						tempw= 50;
				}
			}
			m=Math.max(m,tempw+dw);
		}
		return m;
	}

	/**
	 * Extra width of the preceding and trailing text, each parsed and measured with a trailing
	 * space, or "$" measured alone. An exception with an arrow adds the row-0 height less
	 * ext_vert. Each string_width call also carries the item's padding and ext_horiz. Without a
	 * state, one is built from the colset's page counts.
	 */
	int getDecorationWidth(Report_data report_data, Reporter_state re) throws errobj_exception
	{
		int decorationWidth;
		decorationWidth=0;
		if(re==null)
		{
			re=new Reporter_state();
			if(report_data.colset!=null)
			{
				re.page=report_data.colset.repdp.hPages;
				re.pageCol=report_data.colset.repdp.vPages;
			}
			else
				re.pageCol=re.page=0;
		}
		String s;
		if(preceding!=null)
        {
            if(!preceding.equals("$")) {
                s= parseText(report_data,preceding,re);
                if(s!=null)
                    decorationWidth+=string_width(report_data,s+" ");
            } else {
                decorationWidth += string_width(report_data,"$");
            }
        }
		if(trailing!=null)
        {
            if(!trailing.equals("$")) {
                s= parseText(report_data,trailing,re);
                if(s!=null)
                    decorationWidth+=string_width(report_data,s+" ");
            } else {
                decorationWidth += string_width(report_data,"$");
            }
        }
		if(exception!=null && exception.has_arrow())
			decorationWidth+=get_height(report_data, 0)-ext_vert;
		return decorationWidth;
	}

	/**
	 * Palette items keep a column index in colNum; other types map their column id to an index
	 * with find_col.
	 */
	int getColIndex(Report_data report_data)
	{
		int colid=0;
		if(type==Report_item.VALUE_PALETTE_COL)
			return this.colNum;
		colid= get_colid_from_item(report_data);
		return report_data.colset.find_col(colid);
	}

	int getIndirectedColIndex(Report_data report_data)
	{
		if(type==Report_item.VALUE_PALETTE_COL)
			return this.colNum; 
		int colid= get_colid_from_item(report_data);
		return report_data.colset.find_col_indirected(colid);
	}
	/**
	 * Parses placeholders without a report state or item, giving null on errobj_exception.
	 */
	public static String vars_parse_text_string(colset cset,dienv env,String s)
	{
		try
		{
			return new ReportText(cset, env).ParseText(null, null, s);
		}
		catch (errobj_exception e)
		{
			return null;
		}
	}

	/**
	 * Parses placeholders for this item and state; an errobj_exception gives null.
	 */
	private String parseText(Report_data report_data, String s, Reporter_state er)
	{
		try
		{
			return new ReportText(report_data).ParseText(er, this, s);
		}
		catch (errobj_exception e)
		{
			return null;
		}
	}

	/**
	 * Lays out one item for a row. With render false it only returns the height, or 0 when
	 * suppressed, for the measuring pass. With render true it places one display item per covered
	 * column on pages[pageCol + page*vPages] and links each into the page's first_item/last_item
	 * chain through sibling. Example: a crosstab item with start_col 2, end_col -1 and 5 focussed
	 * columns lays out tdCol 2, 3 and 4 as subcolumns 0, 1 and 2.
	 */
	int renderItem(Report_data report_data,int pageCol,int page, int irow, double pos, boolean render, double hght) throws errobj_exception
	{
		Report_item r1;
		Report_page p=null;
		if(render)
			p= report_data.pages[pageCol+page*report_data.vPages];
		int row1;
		// A negative row is looked up as row 0.
		if(irow<0)
			row1=0;
		else
			row1= report_data.colset.ind_row_to_row(irow);
		r1= rep_find_row_ip(row1);
		// The row variant renders instead, with the unmapped row.
		if(r1!=this)
			return r1.renderItem(report_data,pageCol,page,irow,pos,render,hght);
		if(isSuppressed(report_data,irow))
			return 0;
		int h= get_height(report_data,irow);
		if(!render)
			return h;
		Report_display_item r;
		int i3,i2;
		if (type == VALUE_XTAB_VALUE || type == VALUE_XTAB_HEADER || type == VALUE_XTAB_TOTALS)
		{
			i2= start_col;
			if(end_col== -1)  i3= report_data.getFocussedTdCount();
			else i3= end_col;
		}
		else
		{
			if (type == VALUE_MCT_VALUE || type == VALUE_MCT_DIM_VALUE || type == VALUE_MCT_SUM_NAME
				|| type == VALUE_MCT_COL_TOTAL)
			{
				i2= 0;
				i3= report_data.getFocussedTdCount();
			}
			else
			{
				i2= 0;
				i3= 1;
			}
		}
		for(int i= i2;i<i3;i++)
		{
			r= layoutDisplayItem(report_data, i, i-i2, pageCol,page,irow, pos, h,hght);
			if(r!=null)
			{
				report_data.selectItem(p, r);
				if (p.last_item == null)
					p.last_item = p.first_item = r;
				else
				{
					p.last_item.sibling = r;
					p.last_item = r;
				}
			}
		}
		// Marks the item as rendered, which switches on repeat_page suppression for later rows.
		rendered= true;
		return h;
	}

	/**
	 * Computes the rectangles for one cell. natural_width is the text width less the horizontal
	 * spacing; the horizontal span pos_x1..pos_x2 is chosen by positional column and
	 * justification, the vertical text span by v_justification, and the border, cell and row
	 * rectangles are built around them. Returns null when the cell is not on this page or its span
	 * is empty.
	 */
	private Report_display_item layoutDisplayItem(Report_data report_data, int tdCol, int col,
			int pageCol, int page, int row, double pos, int height,double hght) throws errobj_exception
	{
		int column= positional_col;
		double pos_x1 = 0, pos_x2 = 0;
		Report_page p=report_data.pages[pageCol+page*report_data.vPages];
		int extH, extV;
		// In mode 1 the horizontal and vertical spacing are converted from tenths.
		if(report_data.renderMode==1)
		{
			extH= tenthsToUnits(ext_horiz);
			extV= tenthsToUnits(ext_vert);
		}
		else
		{
			extH=ext_horiz;
			extV=ext_vert;
		}
		Report_display_item r=new Report_display_item();
		double len;
		r.item=(this);
		r.text=(getCellString(report_data,row, page,pageCol,tdCol));
		r.rowIndex=row;
		r.xtabCol=tdCol;
		if(this.exception!=null&&exception.get_source()==0)
			r.spare= getCellNumber(report_data, row, tdCol);
		double width=get_width(report_data);
		int natural_width;
		if(type==VALUE_GRAPHIC)
			natural_width=(int) width;
		else
		{
			// natural_width keeps string_width's padding and icons but drops extH; an arrow
			// exception adds its width back.
			natural_width=string_width(report_data,r.text)-extH;
			if(exception!=null && exception.has_arrow())
				natural_width+=get_height(report_data, 0)-this.ext_vert;
		}
		double pos_x, right;
		switch(column)
		{
		// Centred on half the area width, then clamped to the body area inside the margins.
		// Example: body at x 0, width 600, margins 20, text 100 wide and extH 0 give 250 to 350.
		case PAGE_CENTER:
			if(breaklevel==BREAK_PAGE&&position==POS_HEAD)
				len= p.header_area.width/2.0;
			else if(breaklevel==BREAK_PAGE&&position==POS_TAIL)
				len= p.footer_area.width/2.0;
			else
				len= p.body_area.width/2.0;
			pos_x=len+extH;
			pos_x1=Math.max(pos_x-natural_width/2.0,p.body_area.x+report_data.printHead.get_left_margin());
			pos_x2=Math.min(pos_x+natural_width/2.0,p.body_area.x+p.body_area.width-report_data.printHead.get_right_margin());
			pos_x=pos_x1;
			right=pos_x2;
			break;
		case PAGE_RIGHT:
			if(breaklevel==BREAK_PAGE&&position==POS_HEAD)
				pos_x= p.header_area.x+p.header_area.width-report_data.printHead.get_right_margin();
			else if(breaklevel==BREAK_PAGE&&position==POS_TAIL)
				pos_x= p.footer_area.x+p.footer_area.width-report_data.printHead.get_right_margin();
			else
				pos_x= p.body_area.x+p.body_area.width-report_data.printHead.get_right_margin();
			// Both branches move the right edge left by the size of extH: -8 and 8 each end up 8
			// units inside the right margin.
			if(extH<0)
				pos_x+=extH;
			else   //Everything offset from right margin
				pos_x-=extH;
			pos_x2=pos_x;
			pos_x1=Math.max(pos_x-natural_width,p.body_area.x+report_data.printHead.get_left_margin());
			pos_x=pos_x1;
			right=pos_x2;
			break;
		case PAGE_LEFT:
			if(breaklevel==BREAK_PAGE&&position==POS_HEAD)
				pos_x1= p.header_area.x+report_data.printHead.get_left_margin();
			else if(breaklevel==BREAK_PAGE&&position==POS_TAIL)
				pos_x1= p.footer_area.x+report_data.printHead.get_left_margin();
			else
				pos_x1= p.body_area.x+report_data.printHead.get_left_margin();
			// Only a positive extH moves the left edge to the right.
			if(extH>0)
				pos_x1+=extH;
			pos_x2=Math.min(pos_x1+natural_width,p.body_area.x+p.body_area.width-report_data.printHead.get_right_margin());
			pos_x=pos_x1;
			right=pos_x2;
			break;
		default:
		{
			// The limits for WRAP_PAGE overflow are the page's printable edges.
			double leftLimit= report_data.pageSize.x+report_data.printHead.get_left_margin();
			double rightLimit= report_data.pageSize.x+report_data.pageSize.width-report_data.printHead.get_right_margin();
			if(!coversColumn(report_data, col,page))
				return null;
			switch(type)
			{
			case VALUE_XTAB_VALUE:
			case VALUE_XTAB_HEADER:
			case VALUE_XTAB_TOTALS:
				pos_x= report_data.pos_columns[column].subcols[col].bounds.x;
				right= pos_x+report_data.pos_columns[column].subcols[col].bounds.width;
				width=natural_width;
				break;
			case VALUE_MCT_VALUE:
			case VALUE_MCT_DIM_VALUE:
			case VALUE_MCT_SUM_NAME:
			case VALUE_MCT_COL_TOTAL:
				int subcol2;
				// With subcol -1 the first subcolumn on this page is found and the span grows
				// right across the following subcolumns on the same page; none on this page means
				// no cell.
				if(subcol== -1)
				{
					for(subcol2= 0;subcol2<report_data.pos_columns[column].subcols[col].num_subcols;subcol2++)
					{
						if(report_data.pos_columns[column].subcols[col].subcols[subcol2].colIndex==page)
							break;
					}
					if(subcol2>=report_data.pos_columns[column].subcols[col].num_subcols)
						return null;
					pos_x=report_data.pos_columns[column].subcols[col].subcols[subcol2].bounds.x;
					right=pos_x+report_data.pos_columns[column].subcols[col].subcols[subcol2].bounds.width;
					for(;subcol2<report_data.pos_columns[column].subcols[col].num_subcols;subcol2++)
					{
						if(report_data.pos_columns[column].subcols[col].subcols[subcol2].colIndex!=page)
							break;
						right=report_data.pos_columns[column].subcols[col].subcols[subcol2].bounds.x+
							report_data.pos_columns[column].subcols[col].subcols[subcol2].bounds.width;
						}
				}
				else
				{
					pos_x=report_data.pos_columns[column].subcols[col].subcols[subcol].bounds.x;
					right=pos_x+report_data.pos_columns[column].subcols[col].subcols[subcol].bounds.width;
				}
				width=natural_width;
				break;
			default:
				pos_x=report_data.pos_columns[column].bounds.x;
				right=pos_x+report_data.pos_columns[column].bounds.width;
			}
			// Text of 10 units or less fills the whole cell.
			if(natural_width<=10)
			{	
				pos_x1=pos_x;
				pos_x2=right;
			}
			else
				switch(style.justification)
			{
				// Left: starts extH in and spans the item width, ending at the cell for normal
				// wrapping or at rightLimit for WRAP_PAGE.
				case 0:
					pos_x1=pos_x+extH;
					if(wrap_type==WRAP_PAGE)
						pos_x2= Math.min(pos_x1+width,rightLimit);
					else
						pos_x2= Math.min(pos_x1+width,right);
					break;
				// Centre: spans from extH in to the cell's right. Overflowing WRAP_PAGE text
				// extends to rightLimit, and WRAP_PAGE text that fits is placed on the cell's
				// middle with the item width.
				case 1:
					pos_x1=pos_x+extH;
					pos_x2=right;
					if(natural_width>pos_x2-pos_x1&&wrap_type==WRAP_PAGE)
					{
						pos_x2= Math.min(pos_x1+width,rightLimit);
						break;
					}
					if(wrap_type==WRAP_PAGE)
					{
						double mid=(pos_x+right)/2.0;
						pos_x1=mid-width/2.0;
						pos_x2=mid+width/2.0;
					}
					break;
				// Right: overflowing WRAP_PAGE text ends at the cell's right and runs left, but if
				// that would pass leftLimit it starts at leftLimit and runs right instead.
				// Otherwise the end is right less ext_horiz: right 400, ext_horiz 4 and text 60
				// give 336 to 396, never left of the cell, with the start one unit further right
				// in mode 1.
				case 2:
					if(natural_width>right-(pos_x+extH)&&wrap_type==WRAP_PAGE)
					{
						pos_x2=right;
						if(pos_x2-natural_width<leftLimit)
						{
							pos_x1=leftLimit;
							pos_x2=pos_x1+natural_width;
							break;
						}
						pos_x1= Math.max(pos_x2-natural_width,leftLimit);
						break;
					}
					pos_x2=right-ext_horiz;
					int adj;
					if(wrap_type==WRAP_PAGE)
					{
						pos_x1= Math.max(pos_x2-natural_width,leftLimit);
						break;
					}
					if(report_data.renderMode==1)
						adj=1;
					else
						adj=0;
					pos_x1= Math.max(pos_x2-natural_width+adj,pos_x);
					break;
				default:
					break;
			}

			// Non-page-wrapping text narrower than the cell stays inside the cell.
			if(!(wrap_type==WRAP_PAGE)&&natural_width<right-pos_x)  //If width less than col, limit even wrap width to it
			{
				pos_x1= Math.max(pos_x1,pos_x);
				pos_x2= Math.min(pos_x2,right);
			}
			break;
		}
		}
		// An empty or inverted span places nothing.
		if(pos_x2-pos_x1<=0)
			return null;
		
		loadFont(report_data);
		int fontHeight;
		if(report_data.renderMode==1)
			fontHeight= 1;
		else
			fontHeight= (int) fontMetrics.getMaxHeight();
		int lineCount= this.countWrappedLines(report_data, row);
		double top= pos+ext_vert;
		double bottom= top+hght-extV;
		// borderRect covers both the text span and the cell; cellRect covers the cell alone.
		r.borderRect= new DiRectangle(Math.min(pos_x1,pos_x),top,Math.max(pos_x2,right)-Math.min(pos_x1,pos_x),bottom-top);
		r.cellRect= new DiRectangle(pos_x,top,right-pos_x,bottom-top);
		double textTop, textBottom;
		// Example for centring: pos 100, ext_vert 2, hght 40 and two lines of 12 give textTop 110
		// and textBottom 134.
		switch(style.v_justification)
		{
		case 1:
			textTop=pos+ext_vert+hght/2.0-lineCount*fontHeight/2;
			textBottom=textTop+lineCount*fontHeight;
			break;
		case 2:
			textTop=pos+ext_vert+hght-lineCount*fontHeight;
			textBottom=textTop+lineCount*fontHeight;
			break;
		default:
			textTop=pos+extV;
			textBottom=Math.min(textTop+fontHeight*lineCount, textTop+hght-ext_vert);
			break;
		}
		r.textRect= new DiRectangle(pos_x1,textTop,pos_x2-pos_x1,textBottom-textTop);
		double rowTop=pos+ext_vert;
		double rowBottom=rowTop+hght-ext_vert;
		// Another item at the same breaklevel, position and positional column with a different
		// position_index cuts the row to this text's height; with the same index, a larger
		// ext_vert caps the bottom at pos plus that ext_vert.
		for(Report_item r1: report_data.items)
			if(r1!=this&&r1.breaklevel==this.breaklevel&&r1.position==this.position&&r1.positional_col==this.positional_col)
			{
				if(r1.position_index!=this.position_index)
				{
					rowBottom=rowTop+fontHeight*lineCount;
					break;
				}
				if(r1.ext_vert>this.ext_vert)
					rowBottom=Math.min(rowBottom,pos+r1.ext_vert);
			}
		// Column-positioned spans are clipped to the cell only here, after borderRect and textRect
		// were built, so only rowRect sees the clipped span.
		if(this.positional_col>=0)
			if(pos_x2>=right)	  //Don't span outside cell
				pos_x2=right;
		if(this.positional_col>=0)
			if(pos_x1<=pos_x)	  //Don't span outside cell
				pos_x1=pos_x;
		r.rowRect= new DiRectangle(Math.min(pos_x1,pos_x),rowTop,Math.max(pos_x2,right)-Math.min(pos_x1,pos_x),rowBottom-rowTop);
		// Only wrapping items split their text into lines here.
		if(r.text!=null&&!r.text.equals(""))
			if(wrap_type==WRAP_WRAP||(wrap_type==WRAP_NOSPACE))
				r.wrap_dip(report_data,tdCol);
		return r;
	}
	
	/**
	 * Whether crosstab column col, or a multi-crosstab subcolumn of it, lies on this horizontal
	 * page; other types always count as covered.
	 */
	private boolean coversColumn(Report_data report_data, int col, int page)
	{
		
		switch(type)
		{
		case VALUE_XTAB_VALUE:
		case VALUE_XTAB_HEADER:
		case VALUE_XTAB_TOTALS:
			if(report_data.pos_columns[positional_col].subcols[col].colIndex!=page)
				return false;
			break;
		case VALUE_MCT_VALUE:
		case VALUE_MCT_DIM_VALUE:
		case VALUE_MCT_SUM_NAME:
		case VALUE_MCT_COL_TOTAL:
			if(subcol== -1)
			{
				int subcol2;
				for(subcol2= 0;subcol2<report_data.pos_columns[positional_col].subcols[col].num_subcols;subcol2++)
				{
					if(report_data.pos_columns[positional_col].subcols[col].subcols[subcol2].colIndex==page)
						break;
				}
				if(subcol2>=report_data.pos_columns[positional_col].subcols[col].num_subcols)
					return false;
			}
			else
			{
				if(report_data.pos_columns[positional_col].subcols[col].subcols[subcol].colIndex!=page)
					return false;
			}
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * Tests, in order, the Skip override, break-level hiding, contingent rendering and page-number
	 * skipping; any match hides the item for the row.
	 */
	private boolean isSuppressed(Report_data report_data, int irow) throws errobj_exception
	{
		if(skipItem)
		{
			return true;
		}
		// A row is hidden when checkBreakLevel is nonzero for both it and the previous row, or,
		// for row 0, for that row alone; with repeat_page the two-row test waits until the item
		// has rendered.
		if(breaklevel_flags && breaklevel>=0 && position!=POS_HEAD2)
		{
			if(irow>0&&(rendered||!repeat_page))
			{
				if(report_data.checkBreakLevel(breaklevel, irow - 1)!=0 &&
					  report_data.checkBreakLevel(breaklevel, irow)!=0)
					  return true;
			}
			if(irow==0)
				if(report_data.checkBreakLevel(breaklevel, irow)!=0) return true;

		}
		// A contingent item shows only if some non-contingent item at the same breaklevel and
		// position has a non-empty string for this row.
		if(contingentRender)
		{
			boolean hasdata=false;
			for(Report_item r1:report_data.items)
			{
				if(r1.breaklevel==this.breaklevel&&r1.position==this.position&&!r1.contingentRender)
				{
					String s= r1.getCellString(report_data, irow, 0, 0, 0);
					if(s!=null&&!s.equals(""))
					{
						hasdata= true;
						break;
					}
				}
			}
			if(!hasdata)
				return true;
		}
		if(!(report_data==null))
			if(report_data.skip_page_numbers)
			{
				if((flags&REPF_PAGENUMS)!=0)
					return true;
				if(text!=null)
					if (text.equals("Page $PAGE"))
						return true;
			}
		return false;
	}

	/**
	 * Numeric value of the cell for exception tests, NaN for items without a column or of a
	 * non-numeric type. Plain crosstab cells read level 1 and crosstab column totals level 0,
	 * while summary values and crosstab row totals pass column -1.
	 */
	private double getCellNumber(Report_data report_data, int irow, int i)
	{
		double x;
		int colid= get_colid_from_item(report_data);
		if(colid==-1)
			return Double.NaN;
		switch(type)
		{
		case VALUE_MCT_COL_TOTAL:
			x= report_data.getCellDouble(colid, irow,subtot_breaklevel, i);
			break;
		case VALUE_MCT_VALUE:
			x= report_data.getCellDouble(colid, irow,subtot_breaklevel, i);
			break;
		case VALUE_MCT_ROW_TOTAL:
			x= report_data.getCellDouble(colid, irow,subtot_breaklevel, i);
			break;
		case VALUE_XTAB_VALUE:
			x= report_data.getCellDouble(colid, irow,1, i);
			break;
		case VALUE_SUM_VALUE:
			x= report_data.getCellDouble(colid, irow,subtot_breaklevel,-1);
			break;
		case VALUE_XTAB_TOTALS:
			x= report_data.getCellDouble(colid, irow, 0, i);
			break;
		case VALUE_XTAB_ROW_TOTALS:
			x= report_data.getCellDouble(colid, irow, 1, -1);
			break;
		default:
			x= Double.NaN;
		}
		return x;
	}
	private String getParentString(Report_data report_data, int parent_level2, int pos, int type2, boolean parent_skipall2)
	{
		return report_data.getParentInfo().rep_parent_string(parent_level2,pos,type2,parent_skipall2);
	}
	/**
	 * Integer division truncates toward 0: 15 gives 1, 9 gives 0 and -15 gives -1.
	 */
	int tenthsToUnits(int dnths)
	{
		return dnths/10;
	}
	/**
	 * Builds an item from an obj attribute tree: the type from Type_String through parseType or
	 * else the integer Type, type fields from the Value sub-object (multi-crosstab columns and
	 * subcolumns from the outer object), then placement, flags, links, borders, colours, style,
	 * exception and number format. Row variants under Row_Items are parsed recursively and
	 * attached by their Specific_Row. Types whose case reads subv without a null check need a
	 * Value object.
	 */
	public static Report_item parse(obj v, view curViewp)
	{
		String temps;
		Report_item r=new Report_item();
		model db;
		if(curViewp!=null)
			db= curViewp.db();
		else
			db=null;
		if(v.attr_exists("Type_String", 8))
		{
			r.type=parseType(v.get_attr_string_value("Type_String"));
		}
		else
		{
			r.type=v.get_attr_int_value("Type");
		}
		Object o= v.get_attr_value("Value");
		// A Value that is not an obj is treated as absent.
		if(!(o instanceof obj))
			o= null;
		obj subv= (obj) o;
		switch(r.type)
		{
		case VALUE_DIM_NAME:case VALUE_INFO_NAME:
		case VALUE_DIM_VALUE:case VALUE_INFO_VALUE:
		case VALUE_PALETTE_COL: case VALUE_OTHERS_VALUE:
			if(subv!=null)
				r.set_col_num(subv.get_attr_int_value("Column_Number"));
			break;
		case VALUE_TEXT:
			r.text= (String) subv.get_attr_value("Text");
			break;
		case VALUE_SUM_NAME:
			r.set_col_num(subv.get_attr_int_value("Column_Number"));
			if(subv.attr_exists("Real_Sum_Name"))
				r.real_sum_name= subv.get_attr_int_value("Real_Sum_name")!=0;
			else
				r.real_sum_name= false;
			break;
		case VALUE_XTAB_VALUE:case VALUE_XTAB_HEADER:
		case VALUE_XTAB_TOTALS: case VALUE_XTAB_ROW_TOTALS:
			r.start_col= subv.get_attr_int_value("Start_Column");
			r.end_col= subv.get_attr_int_value("End_Column");
			break;
		case VALUE_MCT_DIM_VALUE:
			r.subcol= v.get_attr_int_value("Subcol");
			break;
		case VALUE_MCT_SUM_NAME: case VALUE_MCT_COL_TOTAL:
			r.set_col_num(v.get_attr_int_value("Summary_Column"));
			r.subcol= v.get_attr_int_value("Subcol");
			break;
		case VALUE_MCT_VALUE:
			if(subv!=null)
				r.subtot_breaklevel= subv.get_attr_int_value("Subtotal_Breaklevel");
			else
				r.subtot_breaklevel= 1;
			r.set_col_num(v.get_attr_int_value("Summary_Column"));
			r.subcol= v.get_attr_int_value("Subcol");
			break;
			
		case VALUE_MCT_ROW_TOTAL:
			r.set_col_num(v.get_attr_int_value("Summary_Column"));
			break;
		case Report_item.VALUE_WIDGET_NAME:
		case Report_item.VALUE_WIDGET_VALUE:
			r.widgetLevel= subv.get_attr_int_value("Widget_Level");
			break;
		case Report_item.VALUE_GROUP_NAME:
		case Report_item.VALUE_GROUP_DIM_NAME:
		case Report_item.VALUE_GROUP_VALUE:
			r.set_col_num(subv.get_attr_int_value("Column_Number"));
			r.group_index= subv.get_attr_int_value("Group_Index");
			break;
		case Report_item.VALUE_PARENT_VALUE:case Report_item.VALUE_PARENT_NAME:
			case Report_item.VALUE_PARENT_STRING:
			r.parent_level= subv.get_attr_int_value("Parent_Level");
			// Any non-null string other than False, in any case, sets the flag; toObj writes TRUE.
			String val= subv.get_attr_string_value("Parent_Skipall");
			if(val!=null&&!val.equalsIgnoreCase("False"))
				r.parent_skip_allvals= true;
			else
				r.parent_skip_allvals= false;
			break;
		case Report_item.VALUE_SUM_VALUE:
			r.subtot_breaklevel= subv.get_attr_int_value("Subtotal_Breaklevel");
			temps= subv.get_attr_string_value("Ignore_Focus");
			if(temps!=null&&temps.equalsIgnoreCase("TRUE"))
				r.ignoreFocus= true;
			else
				r.ignoreFocus= false;
			r.set_col_num(subv.get_attr_int_value("Column_Number"));
			break;
		case Report_item.VALUE_PARENT_INFO_NAME:
		case Report_item.VALUE_PARENT_INFO_VALUE:
			temps= (String) subv.get_attr_value("Info_Column");
			
			// Info columns are stored by name and turned into a key through the model; without a
			// view the column number is -1.
			if(db!=null)
				r.set_col_num(db.parse_key(temps));
			else
				r.set_col_num(-1);
			break;
		case Report_item.VALUE_GRAPHIC:
			String filename= (String) subv.get_attr_value("Graphic_Filename");
			r.graphic=new Report_graphic(filename);
			break;
		default:
			System.out.println("Unsupported report item when parsing marker.");
		}
		r.breaklevel=v.get_attr_int_value("Breaklevel");
		r.positional_col=v.get_attr_int_value("Positional_Column");
		r.position=v.get_attr_int_value("Position");
		r.position_index=v.get_attr_int_value("Position_Index");
		r.flags=v.get_attr_int_value("Item_Flags");
		r.ext_vert=v.get_attr_int_value("External_Vertical");
		r.ext_horiz=v.get_attr_int_value("External_Horizontal");
		// Flag attributes count as set only when above 0; toObj writes 1 for set flags.
		r.repeat_vals=((v.get_attr_int_value("Repeat_Values"))>0);
		r.repeat_page=((v.get_attr_int_value("Repeat_Page"))>0);
		r.new_page=((v.get_attr_int_value("Start_on_New_Page"))>0);
		r.wrap_type=v.get_attr_int_value("Wrap_Type");
		r.breaklevel_flags=((v.get_attr_int_value("Breaklevel_flags"))>0);
		r.preceding= (String) v.get_attr_value("Preceding");
		r.trailing= (String) v.get_attr_value("Trailing");
		r.skip_blanks=((v.get_attr_int_value("Skip_Blanks"))>0);
		r.contingentRender=((v.get_attr_int_value("Contingent_Render"))>0);
		r.skipOthers= false;
		// Any Skip_Others value except FALSE, in any case, sets the flag.
		temps= v.get_attr_string_value("Skip_Others");
		if(temps!=null&&!temps.equalsIgnoreCase("FALSE"))
			r.skipOthers= true;
		
		// With Link_Type, Column and Reference map to their link types and any other value to a
		// command link, and activation is single only for Single. Without Link_Type, a non-empty
		// Link_Column alone makes a single-click column link. The column name goes to link_string,
		// not link_colid.
		if(v.attr_exists("Link_Type"))
		{
			Object x= v.get_attr_value("Link_type");
			if((x!=null)&&(x instanceof String))
			{
				temps=(String) x;
				if(temps.equalsIgnoreCase("Column"))
					r.link_type=(REP_LINK_COL);
				else if(temps.equalsIgnoreCase("Reference"))
					r.link_type=(REP_LINK_REF);
				else
					r.link_type=(REP_LINK_COMMAND);
		
				x= v.get_attr_value("Link_Activation");
				if(x!=null&&(x instanceof String)&&((String) x).equalsIgnoreCase("Single"))
					r.link_activation_type=(REP_ACTIVATE_SINGLE);
				else
					r.link_activation_type=(REP_ACTIVATE_DOUBLE);
		
				if(v.attr_exists("Link_Column"))
				{
					x= v.get_attr_value("Link_Column");
					if(x instanceof String)
						r.link_string=(String) x;
				}
				else
					r.link_string=(null);
			}
		}
		else if(v.attr_exists("Link_Column"))
		{
			Object x=v.get_attr_value("Link_Column");
			if((x!=null)&&(x instanceof String)&&((String) x).length()>0)
			{
				r.link_string=(String) x;
				r.link_type=(REP_LINK_COL);
				r.link_activation_type=(REP_ACTIVATE_SINGLE);
			}
		}

		r.border_left=v.get_attr_int_value("Border_Left");
		r.border_right=v.get_attr_int_value("Border_Right");
		r.border_top=v.get_attr_int_value("Border_Top");
		r.border_bottom=v.get_attr_int_value("Border_Bottom");

		r.border_row_top=v.get_attr_int_value("Border_Row_Top");
		r.border_row_bottom=v.get_attr_int_value("Border_Row_Bottom");
		// The background colour is set only when all three components exist, each masked to
		// 0..255.
		if (v.attr_exists("BK_RGBRed", 3) && v.attr_exists("BK_RGBGreen", 3)
				&& v.attr_exists("BK_RGBBlue", 3))
			r.bk_color=new DiColor((v.get_attr_int_value("BK_RGBRed")&255),
					(v.get_attr_int_value("BK_RGBGreen")&255), (v.get_attr_int_value("BK_RGBBlue")&255));

		r.skip_rows=(v.get_attr_int_value("Background_Skip_Rows")>0);
		r.bk_row_bool=(v.get_attr_int_value("Background_Whole_Row")>0);

		r.style=Report_style.parse((obj) v.get_attr_value("Style"));
		r.exception=Report_exception.parse(v.get_attr_value("Exception"));
		r.formatp=numformat.parse(v.get_attr_value("Number_Format"));

		// Unknown names leave the default of 0.
		temps=v.get_attr_string_value("Skip_Row_Type");
		r.skipRowType=0;
		if(temps!=null)
			for(int i=0;i<skipRowTypeNames.length;i++)
				if(skipRowTypeNames[i].equalsIgnoreCase(temps))
				{
					r.skipRowType=i;
					break;
				}
		// Specific_Row is one-based; only values above 0 are reduced, so 1 and 0 both give row 0.
		r.rowIndex= v.get_attr_int_value("Specific_Row");
		if(r.rowIndex>0)
			r.rowIndex--;
		arr arr1;
		// Walking backwards lets setRowItem grow the array once when the rows are in ascending
		// order, as toObj writes them.
		if((arr1= v.get_attr_array_value("Row_Items"))!=null)
		{
			// walk it backwards
			for(int i= arr1.get_num_elements()-1;i>=0;i--)
			{
				Report_item r1= parse((obj)arr1.get_element(i), curViewp);
				// the parse gets its own sub-arrays
				r.setRowItem(r1.rowIndex, r1); 
			}
		}
		if(v.attr_exists("Style_Override_Column"))
		{
			// Needs a non-null curViewp to resolve the column name.
			r.styleOverrideCol= curViewp.parse_column(v.get_attr_string_value("Style_Override_Column")); 
		}
		
		return r;
	}

	/**
	 * Maps a type label to its code, matching Report_item_types labels ignoring case. Otherwise a
	 * string starting with Type, one separator character and a number, as typeName writes it,
	 * gives that number: "Type 29" gives 29. Null or any other string gives VALUE_DIM_NAME.
	 */
	private static int parseType(String s)
	{
		int ty;
		if(s==null)
			return VALUE_DIM_NAME;  //0
		for(int i=0;i<Report_item_types.types.length;i++)
			if(s.equalsIgnoreCase(Report_item_types.types[i].label))
				return Report_item_types.types[i].id;
		if(s.regionMatches(true, 0, "Type", 0, 4))
		{
			if(s.length()>5)
			{
				ty=Integer.valueOf(s.substring(5));
				return ty;
			}
		}
		return VALUE_DIM_NAME;  //0
	}
	/**
	 * Label for a code, or "Type " plus the number, which parseType reads back.
	 */
	private static String typeName(int itype)
	{
		for(int i=0;i<Report_item_types.types.length;i++)
			if(itype==Report_item_types.types[i].id)
			return Report_item_types.types[i].label;
		return "Type "+itype;
	}

	/**
	 * Stores r as the variant for irow, growing rowItems to irow+1 slots while keeping old
	 * entries, and links r back to this item with that row index.
	 */
	void setRowItem(int irow, Report_item r)
	{
		int old_n= rowItems==null?0:rowItems.length;
		if(irow>=old_n)
		{
			Report_item[] new_s=new Report_item[irow+1];
			if(old_n>0)
                System.arraycopy(rowItems, 0, new_s, 0, old_n);
            rowItems= new_s;
		}
		rowItems[irow]= r;
		if(r!=null)
		{
			r.parentItem= this;
			r.rowIndex= irow;
		}
	}
	/**
	 * Inverse of parse: writes the type label, a Value sub-object with the type fields, and the
	 * common attributes, most only when they differ from 0, false or null. Row variants are
	 * written only when hasFormatting finds something to keep, and Specific_Row is written
	 * one-based.
	 */
	obj toObj(view curViewp)
	{
		model db;
		if(curViewp==null)
			db=null;
		else
			db= curViewp.db();
		obj v=new obj();
		v.set_attr_value("Type_String", typeName(type));
		obj subv=new obj();
		switch(type)
		{
		case VALUE_SUM_VALUE:
			subv.set_attr_value("Subtotal_Breaklevel", Integer.valueOf(subtot_breaklevel));
			if(ignoreFocus)
				subv.set_attr_value("Ignore_Focus", true);
			// falls through
		case VALUE_DIM_NAME:case VALUE_INFO_NAME:
		case VALUE_DIM_VALUE:case VALUE_INFO_VALUE:
		case VALUE_PALETTE_COL: case VALUE_OTHERS_VALUE:
			subv.set_attr_value("Column_Number", Integer.valueOf(get_col_num()));
			break;
		case VALUE_SUM_NAME:
			subv.set_attr_value("Column_Number", Integer.valueOf(get_col_num()));
			subv.set_attr_value("Real_Sum_name", Integer.valueOf(real_sum_name? 1 : 0));
			break;
		case VALUE_TEXT:
			subv.set_attr_value("Text", text);
			break;
		case VALUE_XTAB_VALUE: case VALUE_XTAB_HEADER: case VALUE_XTAB_TOTALS: case VALUE_XTAB_ROW_TOTALS:
			subv.set_attr_value("Start_Column", Integer.valueOf(start_col));
			subv.set_attr_value("End_Column", Integer.valueOf(end_col));
			break;
		case VALUE_PARENT_NAME:case VALUE_PARENT_VALUE:
			case VALUE_PARENT_STRING:
			subv.set_attr_value("Parent_Level", Integer.valueOf(parent_level));
			if(parent_skip_allvals)
				subv.set_attr_value("Parent_Skipall", "TRUE");
			break;
		case VALUE_MCT_DIM_VALUE:
			v.set_attr_value("Subcol", Integer.valueOf(subcol));
			break;
		case VALUE_MCT_VALUE:
			subv.set_attr_value("Subtotal_Breaklevel", Integer.valueOf(subtot_breaklevel));
			// falls through
		case VALUE_MCT_SUM_NAME:
		case VALUE_MCT_COL_TOTAL:
			v.set_attr_value("Summary_Column", Integer.valueOf(get_col_num()));
			v.set_attr_value("Subcol", Integer.valueOf(subcol));
			break;
		case VALUE_MCT_ROW_TOTAL:
			v.set_attr_value("Summary_Column", Integer.valueOf(get_col_num()));
			break;
		case VALUE_PARENT_INFO_NAME:
		case VALUE_PARENT_INFO_VALUE:
			if(db!=null)
				subv.set_attr_value("Info_Column", db.info_name(get_col_num()));
			break;
		case VALUE_GROUP_NAME: case VALUE_GROUP_DIM_NAME: case VALUE_GROUP_VALUE:
			subv.set_attr_value("Column_Number", Integer.valueOf(get_col_num()));
			subv.set_attr_value("Group_Index", Integer.valueOf(group_index));
			break;
		case VALUE_WIDGET_NAME:
		case VALUE_WIDGET_VALUE:
			subv.set_attr_value("Widget_Level", widgetLevel);
			break;
		case VALUE_GRAPHIC:
			if(graphic!=null)
			{
				String fn= graphic.get_filename();
				if(fn!= null)
					subv.set_attr_value("Graphic_Filename", fn);
			}
			break;
		default:
			break;
		}
		v.set_attr_value("Value", subv);
		v.set_attr_value("Breaklevel",Integer.valueOf(breaklevel));
		v.set_attr_value("Positional_Column", Integer.valueOf(positional_col));
		v.set_attr_value("Position", Integer.valueOf(position));
		if(position_index>0)
			v.set_attr_value("Position_Index",position_index);
		if(flags!=0)
			v.set_attr_value("Item_Flags", flags);
		if(ext_vert!=0)
			v.set_attr_value("External_Vertical", Integer.valueOf(ext_vert));
		if(ext_horiz!=0)
			v.set_attr_value("External_Horizontal", Integer.valueOf(ext_horiz));
		if(repeat_vals)
			v.set_attr_value("Repeat_Values", Integer.valueOf(repeat_vals? 1 : 0));
		if(repeat_page)
			v.set_attr_value("Repeat_Page", Integer.valueOf(repeat_page? 1 : 0));
		if(new_page)
			v.set_attr_value("Start_on_New_Page", Integer.valueOf(new_page? 1 : 0));
		v.set_attr_value("Wrap_Type", Integer.valueOf(wrap_type));
		if(breaklevel_flags)
			v.set_attr_value("Breaklevel_Flags", Integer.valueOf(breaklevel_flags? 1 : 0));
		if(preceding!=null)
			v.set_attr_value("Preceding", preceding);
		if(trailing!=null)
			v.set_attr_value("Trailing", trailing);
		if(skip_blanks)
			v.set_attr_value("Skip_Blanks", Integer.valueOf(skip_blanks? 1 : 0));
		if(contingentRender)
			v.set_attr_value("Contingent_Render", Integer.valueOf(contingentRender? 1 : 0));
		if(skipOthers)
			v.set_attr_value("Skip_Others", true);
		if(link_type!=REP_LINK_NONE)
		{
			switch(link_type)
			{
			case REP_LINK_COL:
				v.set_attr_value("Link_Type", "Column");
				if(curViewp!=null)
				{
					String col= curViewp.colname(link_colid);
					if(col!=null)
						v.set_attr_value("Link_Column", col);
				}
				break;
			case REP_LINK_COMMAND:
				v.set_attr_value("Link_Type", "Command");
				if(link_string!=null)
					v.set_attr_value("Link_Column", link_string);
				break;
			case REP_LINK_REF:
				v.set_attr_value("Link_Type", "Reference");
				if(link_string!=null)
					v.set_attr_value("Link_Column", link_string);
				break;
			}
			if(link_activation_type==REP_ACTIVATE_SINGLE)
				v.set_attr_value("Link_Activation", "Single");
			else
				v.set_attr_value("Link_Activation", "Double");
		}
	
		if(border_left!=0)
			v.set_attr_value("Border_Left", border_left);
		if(border_right!=0)
			v.set_attr_value("Border_Right", border_right);
		if(border_top!=0)
			v.set_attr_value("Border_Top", border_top);
		if(border_bottom!=0)
			v.set_attr_value("Border_Bottom", border_bottom);
		if(border_row_top!=0)
			v.set_attr_value("Border_Row_Top", border_row_top);
		if(border_row_bottom!=0)
			v.set_attr_value("Border_Row_Bottom", border_row_bottom);
		if(bk_color!=null)
		{
			v.set_attr_value("BK_RGBRed", bk_color.getRed());
			v.set_attr_value("BK_RGBGreen", bk_color.getGreen());
			v.set_attr_value("BK_RGBBlue", bk_color.getBlue());
		}
		if(skip_rows)
			v.set_attr_value("Background_Skip_Rows", skip_rows? 1 : 0);
		if(bk_row_bool)
			v.set_attr_value("Background_Whole_Row", bk_row_bool? 1 : 0);
		// Needs a non-null style.
		v.set_attr_value("Style", style.toObj());
		if(exception!=null)
		{
			v.set_attr_value("Exception", exception.unparse());
		}
		if(formatp!=null)
			v.set_attr_value("Number_Format", formatp.unparse());
		// Only the names at indexes 1 and 2 are ever written.
		if(skipRowType!=PALETTE_SKIP_ROW_NEVER && skipRowType > 0 && skipRowType<skipRowTypeNames.length)
			v.set_attr_value("Skip_Row_Type", skipRowTypeNames[skipRowType]);
		v.set_attr_value("Specific_Row", rowIndex+1);
		if(rowItems!=null)
		{
			Vector<Object> rows= new Vector<>();
			for(int i= 0;i<rowItems.length;i++)
				if(rowItems[i]!=null&&rowItems[i].hasFormatting())
					rows.addElement(rowItems[i].toObj(curViewp));
			if(rows.size()>0)
			{
				v.set_attr_value("Row_Items", new arr(rows));
			}
		}
		if(styleOverrideCol>0)
		{
			v.set_attr_value("Style_Override_Column", curViewp.colname(styleOverrideCol));
		}
		return v;
	}
	/**
	 * Whether a row variant carries formatting worth saving: any text, decoration, border or
	 * background, a line, justification other than right and top, a colour, a font other than the
	 * default text font, a skip type, link, exception or new_page. Differences only in number
	 * format or spacing do not count, so toObj drops such variants.
	 */
	private boolean hasFormatting()
	{
		if(text!=null||preceding!=null||trailing!=null)
			return true;
		if(border_left!=0||border_top!=0||border_right!=0||border_bottom!=0||border_row_top!=0||
				border_row_bottom!=0||bk_color!=null)
			return true;
		DiFont f;
	
		if(!(style.top_line==0&&style.bottom_line==0&&
				 style.justification==2&&
				 style.v_justification==0&&
				 style.style_color==null && (f= Report_style.default_text())!=null&&f.equals(style.font)
				 &&skipRowType==PALETTE_SKIP_ROW_NEVER&&link_type==REP_LINK_NONE
				 &&exception==null&&new_page==false))
		{
			return true;
		}
		return false;
	}

	/**
	 * Width needed by the longest unbreakable run: for WRAP_WRAP the widest space-separated word
	 * plus 4, otherwise the whole string plus 4. Example: "Net sales" gives the wider of "Net" and
	 * "sales", plus 4.
	 */
	public int widest_word_width(Report_data report_data,String s)
	{
			if(s==null)
				return 0;
			int i, nlen, nstart;
			String temps;
			int m= 0,tempw;

			if(wrap_type!=WRAP_WRAP)
				return (string_width(report_data,s)+4);  /* Width plus an inset distance */
			nlen= s.length();
			for(i=0;i<nlen;i++)
			{
					nstart=i;
					i= s.indexOf(' ',i);
					if(i==-1)
							i= nlen;
					temps= s.substring(nstart,i);
					tempw=string_width(report_data,temps)+4;
					m=Math.max(m,tempw);
			}
			return(m);
	}
	 
	public int get_col_num()
	{
		return colNum;
	}

	public void set_col_num(int colNum)
	{
		this.colNum = colNum;
	}
	/**
	 * Drops the cached width, height and font on this item and its row variants, so the next
	 * measurement starts over.
	 */
	public void clear()
	{
		width_cache=0;
		cachedHeight=0;
		clear_font();
		if(rowItems!=null)
			for(int i= 0; i < rowItems.length; i++)
				if(rowItems[i] != null)
					rowItems[i].clear();
	}
	/**
	 * Column id used for data lookups. Breaklevel, summary, info and multi-crosstab types index
	 * their id arrays by colNum, giving -1 when out of range; crosstab types take the first
	 * crosstab id, or -1 if there is none; palette items return colNum; other types return 0.
	 */
	public int get_colid_from_item(Report_data report_data)
	{
		switch(type)
		{
		case VALUE_DIM_NAME:case VALUE_DIM_VALUE:
			if(this.colNum>=report_data.num_breaklevels()||this.colNum<0)
				return -1;
			return report_data.breaklevel_colids[colNum];
		case VALUE_SUM_NAME:case VALUE_SUM_VALUE:
		case VALUE_GROUP_VALUE: case VALUE_GROUP_DIM_NAME: case VALUE_GROUP_NAME: case VALUE_OTHERS_VALUE:
			if(this.colNum>=report_data.num_summaries()||this.colNum<0)
				return -1;
			return report_data.summary_colids[colNum];
		case VALUE_INFO_NAME:case VALUE_INFO_VALUE:
			if(this.colNum>=report_data.num_info()||this.colNum<0)
				return -1;
			return report_data.info_colids[colNum];
		case VALUE_PALETTE_COL:
			return colNum;
		case VALUE_XTAB_VALUE: case VALUE_XTAB_HEADER: case VALUE_XTAB_TOTALS: case VALUE_XTAB_ROW_TOTALS:
			if(report_data.num_td_colids()==0)
				return -1;
			return report_data.td_colids[0];
		case VALUE_MCT_VALUE:
		case VALUE_MCT_SUM_NAME: case VALUE_MCT_COL_TOTAL: case VALUE_MCT_ROW_TOTAL:
			if(this.colNum>=report_data.num_td_colids()||this.colNum<0)
				return -1;
			return report_data.td_colids[colNum];
		case VALUE_OLD_CELL:
			break;
		}
		return 0;
	}

	public int link_type()
	{
		return link_type;
	}

	public int link_activation_type()
	{
		return link_activation_type;
	}

	public int num_row_items()
	{
		return rowItems==null ? 0 : rowItems.length;
	}
	int getRowIndex()
	{
		return rowIndex;
	}
	void setRowIndex(int i)
	{
		rowIndex= i;
	}
	/**
	 * Like makePaletteItem, but the breaklevel stays at its default and the style returned by
	 * Report_style.text() is changed directly.
	 */
	public static Report_item new_palette_item(int col)
	{
		Report_item r=new Report_item();
		// set Report_item defaults
		r.type=(VALUE_PALETTE_COL);
		r.positional_col=(col);
		r.position=(POS_HEAD2);
		
		r.set_col_num(col);
		r.style= Report_style.text();
		r.style.justification= 2;
		r.wrap_type= Report_item.WRAP_PAGE;
		return r;
		
	}
	/**
	 * Rebuilds rowItems from the override column: one slot per set row, and for each focussed row
	 * with a non-empty override string, a copy with those overrides is stored at its physical row.
	 * Earlier variants are dropped.
	 */
	public void SetRowItems(colset cset) throws errobj_exception
	{
		if(styleOverrideCol<=0)
			return;
		rowItems= new Report_item[cset.num_rows()];
		for(int row=0;row<cset.num_focussed_rows();row++)
		{
			// The override string is read at the focussed row index, while the variant is stored
			// at the physical row.
			String overrides= cset.repdp.get_string(styleOverrideCol, row, null);
			if(overrides!=null && !overrides.equals(""))
				rowItems[cset.ind_row_to_row(row)]= copyWithOverrides(cset,overrides);
		}
	}
	/**
	 * Deep copy by writing and re-parsing. rowItems is detached around toObj so the copy has no
	 * variants, and only the fields toObj writes survive, leaving caches, rendered and parentItem
	 * at their defaults.
	 */
	public Report_item CopyNoRowItems(view curViewp)
	{
		Report_item[] r1= rowItems;
		rowItems= null;
		obj a= this.toObj(curViewp);
		rowItems= r1;
		return Report_item.parse(a, curViewp);
	}

	/**
	 * Overrides are name=value pairs separated by commas, with double quotes removed from the
	 * values: FontSize=12,TextColor="red" applies FontSize 12 and TextColor red. Pairs without =
	 * are skipped, and a value cannot contain a comma.
	 */
	private Report_item copyWithOverrides(colset cset, String s)
	{
		Report_item r1= this.CopyNoRowItems(cset.viewp());
		r1.parentItem= this;
		int eq;
		String[] subs= s.split(",");
		if(subs==null)
			return r1;
		for(int i=0;i<subs.length;i++)
			if((eq= subs[i].indexOf('='))>=0)
				r1.applyAttribute(cset, subs[i].substring(0,eq), subs[i].substring(eq+1).replaceAll("\"", ""));
		return r1;
	}

	private void ensureFormat()
	{
		if(this.formatp==null)
			this.formatp=new numformat();
	}
	private void ensureTextColor()
	{
		if(this.style.style_color==null)
			this.style.style_color= new DiColor(0,0,0);
	}
	private void ensureBackColor()
	{
		if(this.bk_color==null)
			this.bk_color= new DiColor(0,0,0);
	}

	/**
	 * Applies one override by case-insensitive name; unknown names and values are ignored. Numeric
	 * values go through Integer.parseInt, so a non-number throws NumberFormatException.
	 */
	private void applyAttribute(colset cset, String var, String val)
	{
		if(var.compareToIgnoreCase("FontFace")==0)
			style.font= DiFont.copyWithFaceName(style.font ,val);
		if(var.compareToIgnoreCase("FontSize")==0)
			style.font= DiFont.copyWithSize(style.font, Integer.parseInt(val));
		if(var.compareToIgnoreCase("FontStyle")==0)
		{
			// Normal clears the style, while Bold, Italic and Underline add their bit to the
			// current style, so successive FontStyle entries accumulate.
			int newStyle= style.font.getFontStyle();
			if(val.compareToIgnoreCase("Normal")==0)
				newStyle= 0;
			if(val.compareToIgnoreCase("Bold")==0)
				newStyle|= 1;
			if(val.compareToIgnoreCase("Italic")==0)
				newStyle|= 2;
			if(val.compareToIgnoreCase("Underline")==0)
				newStyle|= 4;
			style.font= DiFont.copyWithStyle(style.font, newStyle);
		}
		if(var.compareToIgnoreCase("HorizontalSpacing")==0)
			ext_horiz=Integer.parseInt(val);
		if(var.compareToIgnoreCase("VerticalSpacing")==0)
			ext_vert=Integer.parseInt(val);
		if(var.compareToIgnoreCase("LineSpacing")==0)
			style.internal_spacing=Integer.parseInt(val);
		if(var.compareToIgnoreCase("NumDecimals")==0)
		{
			ensureFormat();
			formatp.set_num_decimals(Integer.parseInt(val));
		}
		if(var.compareToIgnoreCase("SkipZeroes")==0)
		{
			ensureFormat();
			formatp.set_skip_zeroes(Boolean.parseBoolean(val));
		}
		if(var.compareToIgnoreCase("BlankZeroes")==0)
		{
			ensureFormat();
			formatp.set_blank_zeroes(Boolean.parseBoolean(val));
		}
		if(var.compareToIgnoreCase("GroupSeparator")==0)
		{
			ensureFormat();
			formatp.set_group_separators(Boolean.parseBoolean(val));
		}
		if(var.compareToIgnoreCase("FormatType")==0)
		{
			// None, Accounting, Currency and the two percentage forms each set a format type; the
			// percentage forms also pick percentage type 0 or 1.
			ensureFormat();
			if(val.compareToIgnoreCase("None")==0)
				formatp.set_format_type(0);
			if(val.compareToIgnoreCase("Accounting")==0)
				formatp.set_format_type(1);
			if(val.compareToIgnoreCase("Percentage")==0)
			{
				formatp.set_format_type(3);
				formatp.set_percentage_type(0);
			}
			if(val.compareToIgnoreCase("PercentageAdjust")==0)
			{
				formatp.set_format_type(3);
				formatp.set_percentage_type(1);
			}
			if(val.compareToIgnoreCase("Currency")==0)
				formatp.set_format_type(2);
		}
		if(var.compareToIgnoreCase("CurrencyType")==0)
		{
			ensureFormat();
			formatp.set_currency_type(val);
		}

		if(var.compareToIgnoreCase("VerticalJustification")==0)
		{
			if(val.compareToIgnoreCase("Top")==0)
				style.v_justification= 0;
			if(val.compareToIgnoreCase("Center")==0)
				style.v_justification= 1;
			if(val.compareToIgnoreCase("Bottom")==0)
				style.v_justification= 2;
		}
		if(var.compareToIgnoreCase("HorizontalJustification")==0)
		{
			if(val.compareToIgnoreCase("Left")==0)
				style.justification= 0;
			if(val.compareToIgnoreCase("Center")==0)
				style.justification= 1;
			if(val.compareToIgnoreCase("Right")==0)
				style.justification= 2;
		}
		if(var.compareToIgnoreCase("ForcePage")==0)
			new_page= Boolean.parseBoolean(val);
		
		if(var.compareToIgnoreCase("Border")==0)
		{
				// None clears all six borders; any other listed value sets one border to 1.
				if(val.compareToIgnoreCase("None")==0)
				{
					border_row_bottom=border_row_top=border_right=border_bottom=border_left=border_top=0;
				}
				if(val.compareToIgnoreCase("Left")==0)
					border_left=1;
				if(val.compareToIgnoreCase("Top")==0)
					border_top=1;
				if(val.compareToIgnoreCase("Right")==0)
					border_right=1;
				if(val.compareToIgnoreCase("Bottom")==0)
					border_bottom=1;
				if(val.compareToIgnoreCase("RowTop")==0)
					border_row_top=1;
				if(val.compareToIgnoreCase("RowBottom")==0)
					border_row_bottom=1;
		}
		if(var.compareToIgnoreCase("TextColor")==0)
			style.style_color= REPFORMAT.repformat_name_to_RGB(val);
		if(var.compareToIgnoreCase("TextColorR")==0)
		{
			// Component overrides start from black when no colour is set yet.
			ensureTextColor();
			style.style_color= new DiColor(Integer.parseInt(val), style.style_color.getGreen(), style.style_color.getBlue());
		}
		if(var.compareToIgnoreCase("TextColorG")==0)
		{
			ensureTextColor();
			style.style_color= new DiColor(style.style_color.getRed(), Integer.parseInt(val), style.style_color.getBlue());
		}
		if(var.compareToIgnoreCase("TextColorB")==0)
		{
			ensureTextColor();
			style.style_color= new DiColor(style.style_color.getRed(), style.style_color.getGreen(), Integer.parseInt(val));
		}
		if(var.compareToIgnoreCase("BackColor")==0)
			bk_color= REPFORMAT.repformat_name_to_RGB(val);
		if(var.compareToIgnoreCase("BackColorR")==0)
		{
			ensureBackColor();
			bk_color= new DiColor(Integer.parseInt(val), bk_color.getGreen(), bk_color.getBlue());
		}
		if(var.compareToIgnoreCase("BackColorG")==0)
		{
			ensureBackColor();
			bk_color= new DiColor(bk_color.getRed(), Integer.parseInt(val), bk_color.getBlue());
		}
		if(var.compareToIgnoreCase("BackColorB")==0)
		{
			ensureBackColor();
			bk_color= new DiColor(bk_color.getRed(), bk_color.getGreen(), Integer.parseInt(val));
		}
		if(var.compareToIgnoreCase("BackColorSkipRows")==0)
			skip_rows= Boolean.parseBoolean(val);
		if(var.compareToIgnoreCase("BackRowFill")==0)
			bk_row_bool= Boolean.parseBoolean(val);

		if(var.compareToIgnoreCase("PreceedingText")==0)
			preceding= val;
		if(var.compareToIgnoreCase("TrailingText")==0)
			trailing= val;
		if(var.compareToIgnoreCase("Skip")==0)
			skipItem= Boolean.parseBoolean(val);
	}
	
	/**
	 * True for a subtotal level above 0 and below breaklevel2: subtotal 2 with 3 gives true, while
	 * 0 or 3 give false.
	 */
	public boolean isSubtotalItem(int breaklevel2)
	{
		return this.subtot_breaklevel>0 && subtot_breaklevel < breaklevel2;
	}
}
