/*
 * Turns a colset's table into a paged or single canvas drawing, a scrolling window, delimited
 * text, XML, HTML or spreadsheet output, or a TableResults object for other clients. The
 * constructor fixes the table type, the row and column counts and the flip state. Every output
 * path then addresses cells through one (column, row) grid whose meaning changes with the flipped
 * flag; getCellValue, getCellString, getCellColor and getCellAlignment map grid positions onto
 * header rows, a totals row and data rows. Canvas and window paths must run their render step
 * before the matching draw, because margins, fonts, rowHeight and the columnWidths cache are set
 * there. Column widths are measured lazily and cached until setupFonts or
 * set_column_label_position resets them.
 */
package com.zallabex.display;

import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.libutil.dates;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report;
import com.zallabex.report.ReportParentInfo;
import com.zallabex.report.Report_item;
import com.zallabex.report.ReporterMap;
import com.zallabex.widget.IWidget;
import com.zallabex.widget.TimeseriesWidget;
import com.zallabex.widget.WidgetSet;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import com.zallabex.om.errdefns;

/**
 * This class can render a colset in a tabular format as: cross-tabulation, tabular,
 * multi-tab, special multi-tab or palette. The type of tabular format to be
 * displayed is read from the colset.
 *
 * As a canvas, this handles mostly everything itself using a low-level graphics
 * interface. As a table, it just reads data to output using the colset interface.
 */
public class tabDisplay
	extends DiveWindowRenderer
	implements HtmlRenderer,
		TableRenderer,
		TextRenderer,
		XlsRenderer,
		XmlRenderer {

	/** Table type */
	public static final int TABULAR = 0;
	/** Table type */
	public static final int CROSSTAB = 1;
	/** Table type */
	public static final int MULTITAB = 2;
	/** Table type */
	public static final int MULTICROSSTAB = 3;
	/** Table type */
	public static final int PALETTE = 4;
	/** Table type */
	public static final int BLANK = 5;

	/**
	 * Page margins for the paged and unified canvas paths, used when the parameters give neither
	 * explicit margins nor reduced padding.
	 */
	private static final int DEFAULT_TOP_MARGIN = 50;
	private static final int DEFAULT_BOTTOM_MARGIN = 75;
	private static final int DEFAULT_RIGHT_MARGIN = 75;
	private static final int DEFAULT_LEFT_MARGIN = 75;

	/** Vertical padding between page header constituents. */
	private static final int DEFAULT_HEADER_GAP = 20;

	/** Extra vertical space added to each row. */
	private static final int ROW_PADDING = 3;
	/** Gap between cell text and the right cell edge. */
	private static final int CELL_INSET = 2;
	/**
	 * Left inset for cell text. Integer division makes ROW_PADDING/2 equal 1, so this is 2 + 1 =
	 * 3; it is also the vertical offset of text below the row top.
	 */
	private static final int CELL_TEXT_INSET = CELL_INSET + ROW_PADDING/2;
	private static final int CELL_BORDER_INSET = 2;

	/** Maximum number of lines for a column header. */
	private static final int MAX_HEADER_LINES = 6;

	/**
	 * Preferred fonts. setupFonts and paged_render_impl replace each one with the canvas's nearest
	 * font when the canvas cannot render it.
	 */
	private static final DiFont DEFAULT_FONT =
		new DiFont("Arial", DiFont.PLAIN, 8.0);
	private static final DiFont BOLD_FONT =
		new DiFont("Arial", 1, 8.0);
	private static final DiFont SERIF_FONT =
		new DiFont("Times New Roman", DiFont.PLAIN, 8.0);

	private static final DiColor LIGHT_GRAY_SHADE = new DiColor(.2);
	private static final DiColor MID_GRAY_SHADE = new DiColor(.4);

	private static final DiColor BLACK_COLOR = DiColor.BLACK;
	private static final DiColor CYAN_COLOR = new DiColor(0.0, 1.0, 1.0);
	private static final DiColor RED_COLOR = new DiColor(1.0, 0.0, 0.0);
	private static final DiColor BLUE_COLOR = new DiColor(0.0, 0.0, 1.0);

	/** Black */
	private static final DiColor DEFAULT_TEXT_COLOR = BLACK_COLOR;
	/** Black */
	private static final DiColor DEFAULT_LABEL_COLOR = BLACK_COLOR;

	/** Gray */
	private static final DiColor DEFAULT_BORDER_SHADE = MID_GRAY_SHADE;
	/** Blue */
	private static final DiColor DEFAULT_LINK_COLOR = BLUE_COLOR;
	/** Red */
	private static final DiColor DEFAULT_SELECTED_LINK_COLOR = RED_COLOR;
	/** Cyan */
	private static final DiColor DEFAULT_SELECTION_COLOR = CYAN_COLOR;

	/** Cell text alignment */
	private static final int ALIGN_LEFT = 0;
	/** Cell text alignment */
	private static final int ALIGN_CENTER = 1;
	/** Cell text alignment */
	private static final int ALIGN_RIGHT = 2;

	/**
	 * Colset that supplies every header, total and data value. The cell accessors below translate
	 * grid positions into its indirected column and row indexes.
	 */
	colset colSet;
	special_pars specialPars;
	WidgetSet widgetSet;
	/**
	 * One of the table type constants, fixed in the constructor from the colset type. Only
	 * TABULAR, CROSSTAB and BLANK allow flipping.
	 */
	private int tableType;
	/**
	 * View taken from the colset, used for column widths, output types, formats and key names.
	 */
	view view;
	/**
	 * Set by set_map, or at the start of paged and canvas draws, which reset it to null when they
	 * finish. fillDiveValues records hit areas only while it is set.
	 */
	DisplayMap displayMap;
	dienv env;

	private int topMargin;
	private int bottomMargin;
	private int leftMargin;
	private int rightMargin;

	/**
	 * Fonts, metrics and rowHeight are set by setupFonts or paged_render_impl. The draw and
	 * measure methods assume one of the render methods ran first.
	 */
	private DiFont labelFont;
	private DiFontMetrics labelFontMetrics;
	/**
	 * Pixel height of every data row and of each header text line: the label font height plus
	 * ROW_PADDING plus CELL_INSET.
	 */
	private int rowHeight;
	private DiFont headerFont;
	private DiFontMetrics headerFontMetrics;
	private DiFont titleFont;
	private DiFontMetrics titleFontMetrics;
	private int titleLineHeight;

	/**
	 * Drawing colors. For unflagged cells getCellColor returns this textColor instance itself, and
	 * TableResultsImpl.getDataColor relies on that identity.
	 */
	private DiColor textColor = DEFAULT_TEXT_COLOR;
	private DiColor borderColor = DEFAULT_LABEL_COLOR;
	private DiColor gridColor = DEFAULT_BORDER_SHADE;
	private DiColor linkColor = DEFAULT_LINK_COLOR;
	private DiColor selectedLinkColor = DEFAULT_SELECTED_LINK_COLOR;
	private DiColor selectionColor = DEFAULT_SELECTION_COLOR;

	/**
	 * Text line count for each header row: index 0 for the first row, 1 for the second in a
	 * two-row header. columnLabelsHeight is their sum times rowHeight.
	 */
	private int[] headerLineCounts;
	/**
	 * Becomes true after set_column_label_position. From then on setupFonts and table_render keep
	 * the user-chosen line counts instead of reloading them from the view.
	 */
	private boolean headerLinesSet;

	/**
	 * Focused colset rows plus one for the totals row that comes before the data rows.
	 */
	private int focusedRowCount;
	private int focusedColumnCount;
	/**
	 * Number of leading columns that hold row labels in the unflipped layout. These are the static
	 * columns to begin with.
	 */
	private int verticalDimCount;
	/**
	 * Two header rows for MULTICROSSTAB tables, one otherwise.
	 */
	private int headerRowCount;
	/**
	 * Leading columns that stay fixed while the window scrolls sideways. setupFonts and
	 * table_render reset this to verticalDimCount, and set_window_size may lower it when the
	 * window is narrow.
	 */
	private int staticColumnCount;

	private int visibleRowCount;
	private int visibleColumnCount;
	/**
	 * Rows and columns that fit in the scrolling window, computed by set_window_size.
	 */
	private int windowRowCount;
	private int windowColumnCount;

	/**
	 * When true, rows and columns trade places. Each focused colset column becomes a grid row, and
	 * the first two grid columns hold the column labels and the totals.
	 */
	private boolean flipped;

	/** For the tabular interface */
	private int vScrollOffset;
	/** For the tabular interface */
	private int hScrollOffset;
	private int windowPageCount;
	private int windowHeightHint;

	private int windowWidth;
	private int windowHeight;

	/**
	 * Pixel width per grid column, where 0 marks a width not yet measured. setupFonts allocates a
	 * fresh array and set_column_label_position zeroes it.
	 */
	private int[] columnWidths;

	/**
	 * Combined width of the static columns; the thick splitter line is drawn at this x.
	 */
	private int staticColumnsWidth;
	/**
	 * Height of the column label band: the header line counts times rowHeight.
	 */
	private int columnLabelsHeight;
	private int tableTopOffset;		// height of the page header above the table
	private int footerHeight;
	/**
	 * Page grid computed by layoutPages; paged_get_num_pages reports it as (horizontal, vertical).
	 */
	private int verticalPageCount;
	private int horizontalPageCount;
	/**
	 * Grid rows per printed page; paged_draw_impl multiplies it by the vertical page index to find
	 * the first row of a page.
	 */
	private int rowsPerPage;

	/**
	 * Raw cell text of the link last clicked. drawCellText draws a link that matches it in
	 * selectedLinkColor.
	 */
	private String urlClicked;
	/**
	 * Whether the totals row is selected. It starts from the stored tab parameters and changes
	 * through set_total_selected.
	 */
	private boolean totalSelected;
	/**
	 * Result of the last pointer hit test, reset by updatePointer and updatePointerHit. Row and
	 * column are -1 when they do not apply.
	 */
	private int pointerRow;
	private int pointerColumn;
	private int pointerHit;
	private String pointerUrl;

	private CanvasParameters canvasParameters;

	// Options
	public boolean skipDateAndTitle;

	private TextParameters textParameters;

	private XmlParameters xmlParameters;

	private HtmlParameters htmlParameters;

	// Canvas
	private int currentHorizontalPage;
	private int currentVerticalPage;
	private String footerText;

	/** Zero if hit falls outside .tabular grid. */
	public static final int HIT_NONE = 0;
	/**
	 * HIT_COLUMN_RESIZE comes from the 2-pixel bands at header row edges. HIT_PAST_COLUMNS comes
	 * from a point in the label band to the right of the last visible column.
	 */
	public static final int HIT_COLUMN_LABEL = 1;
	public static final int HIT_ROW_LABEL = 2;
	public static final int HIT_COLUMN_RESIZE = 3;
	public static final int HIT_CELL = 4;
	public static final int HIT_PAST_COLUMNS = 5;

	/* Client data and methods */
	private TableParameters tableParameters;

	/**
	 * Takes display state from the colset and the stored tab parameters; the counts set here fix
	 * the grid size every renderer uses. specialPars must not be null, because the super call
	 * reads its depp field first.
	 */
	public tabDisplay(
		DiveWindowRenderer parent,
		colset colSet,
		special_pars specialPars,
		WidgetSet widgetSet,
		dienv env)
	{
		super(parent, specialPars.depp);
		this.colSet = colSet;
		this.specialPars = specialPars;
		this.widgetSet = widgetSet;
		this.view = this.colSet.get_view();
		this.displayMap = null;
		this.env = env;

		// Maps the colset type code to a table type. Codes 3 and 5 both become MULTITAB, and any
		// code outside 0 to 6 throws a RuntimeException.
		switch(this.colSet.get_type()) {
		case 0:
			this.tableType = BLANK;
			break;
		case 1:
			this.tableType = TABULAR;
			break;
		case 2:
			this.tableType = CROSSTAB;
			break;
		case 3:
			this.tableType = MULTITAB;
			break;
		case 4:
			this.tableType = MULTICROSSTAB;
			break;
		case 5:
			this.tableType = MULTITAB;
			break;
		case 6:
			this.tableType = PALETTE;
			break;
		default:
			throw new RuntimeException(
				"Unknown colset type: " + this.colSet.get_type());
		}

		// The added row is the totals row, so a colset with 10 focused rows gives 11 grid rows
		// below the header.
		this.focusedRowCount = this.colSet.num_focussed_rows() + 1;
		this.focusedColumnCount = this.colSet.num_focussed_columns();
		this.verticalDimCount = this.colSet.get_num_v_dims();

		if (this.tableType == MULTICROSSTAB)
			this.headerRowCount = 2;
		else
			this.headerRowCount = 1;

		// A stored flip is honored only for types that can flip, so a saved flip has no effect on
		// multi-tab or palette tables.
		this.flipped = this.can_flip()
			&& specialPars.tabpar.view_flipped;

		// Two slots, one per possible header row; setupFonts or table_render fills them.
		this.headerLineCounts = new int[2];
		this.urlClicked = "";
		this.totalSelected =
			specialPars.tabpar.row_total_selected;
	}

	/**
	 * Return the underlying table type.
	 */
	public int get_tabular_type() {
		return this.tableType;
	}

	public void set_map(DisplayMap displayMap) {
		this.displayMap = displayMap;
	}

	/**
	 * Only the tabular, crosstab and blank table types can be flipped.
	 */
	public boolean can_flip() {
		return this.tableType == TABULAR
			|| this.tableType == CROSSTAB
			|| this.tableType == BLANK;
	}

	public boolean is_flipped() {
		return flipped;
	}

	public void on_flip() {
		// Toggles the flip and writes it back into the tab parameters so the choice is kept with
		// them. Types that cannot flip are left unchanged.
		if (!can_flip()) return;
		this.flipped = !this.flipped;
		this.specialPars.tabpar.view_flipped = this.flipped;
	}

	protected String[] get_parent_info(boolean skip_all)
		throws errobj_exception {
		// Widgets come from the colset parameters when those exist, otherwise from the colset
		// itself.
		return super.get_parent_info(
			this.colSet,
			this.widgetSet,
			skip_all,
			false,
			false,
			this.specialPars != null && this.specialPars.cs_paramp != null
				? this.specialPars.cs_paramp.GetActualWidgets()
				: this.colSet.getWidgets());

	}
	
	protected String[] get_parent_info2(boolean item_show) throws errobj_exception {
		// Builds one line per parent item. First comes each timeseries widget with a non-zero
		// type, as "name: active value", then the report's group parents, then its summary
		// parents.
		int numDiverParents = 0;
		
	  	ReportParentInfo	prtparinfo = new ReportParentInfo (this.colSet);
		
		for (int i = 0; i < this.widgetSet.GetWidgets().size(); i++) {
			IWidget widget = (IWidget) this.widgetSet.GetWidgets().get(i);
			if (isTimeseriesParent(widget))
				numDiverParents++;
		}
	  
	  	// The array is sized exactly from the same three counts the loops below fill, so the
	  	// counting and filling conditions must stay in step.
	  	String[]        retval = new String[numDiverParents + prtparinfo.num_parents(Report.REPORT_STACK_GROUP, item_show) + prtparinfo.num_parents(Report.REPORT_STACK_SUMMARY, item_show)];
		int             i = 0;
		
		for (int j = 0; j < this.widgetSet.GetWidgets().size(); j++) {
			IWidget widget = (IWidget) this.widgetSet.GetWidgets().get(j);
			if (isTimeseriesParent(widget))
				retval[i++] = widget.GetName() + ": " + widget.GetActiveString();
		}
		
	  	for (int j = 0; j < prtparinfo.num_parents (Report.REPORT_STACK_GROUP,item_show);j++)
	    {
	      // rep_parent_string takes a one-based index, hence j+1.
	      retval[i]=prtparinfo.rep_parent_string (Report.REPORT_STACK_GROUP,j+1,Report_item.VALUE_PARENT_STRING, item_show);
	      i++;
	    }
		
		for (int j = 0; j < prtparinfo.num_parents (Report.REPORT_STACK_SUMMARY,item_show);j++)
		{
			retval[i]=prtparinfo.rep_parent_string (Report.REPORT_STACK_SUMMARY,j+1,Report_item.VALUE_PARENT_STRING,item_show);
			i++;
		}
		
		return retval;
	}

	private boolean isTimeseriesParent(IWidget w) {
		// A widget counts as a parent only when it is a TimeseriesWidget whose type field is
		// non-zero.
		if (!(w instanceof TimeseriesWidget))
			return false;
		
		TimeseriesWidget tw = (TimeseriesWidget) w;
		
		if (tw.GetType().type != 0) {
			return true;
		}
		return false;
	}

	private String getTotalsLabel() {
		// Chooses the label for the totals cell: the group title for grouped colsets, "subtotals"
		// when the colset is focused on rows, and "totals" otherwise.
		if (this.colSet.is_grouped())
			return Messages.getString("group_row_title");
		else if (this.colSet.is_focussed_on_rows())
			return Messages.getString("subtotals");
		else
			return Messages.getString("totals");
	}

	private int totalRowCount() {
		// Unflipped, this is header rows plus focused rows, totals included; flipped, it is one
		// row per focused column. One header row and 10 data rows plus totals give 12.
		if (!this.flipped)
			return this.focusedRowCount + this.headerRowCount;
		else
			return this.focusedColumnCount;
	}

	private int dataRowCount() {
		// Rows below the header band; canvas_get_measurements multiplies this by rowHeight.
		if (!this.flipped)
			return this.focusedRowCount;
		else
			return this.focusedColumnCount;
	}

	private int totalColumnCount() {
		// Flipped, the first grid column holds the column labels and the rest mirror the unflipped
		// rows below the header. So 11 focused rows give 12 columns.
		if (!this.flipped)
			return this.focusedColumnCount;
		else
			return this.focusedRowCount + 1;
	}

	/**
	 * All cell accessors share these range checks: a row or column past the grid size throws a
	 * RuntimeException instead of reading the colset.
	 */
	private boolean isCellSelected(int column, int row) {
		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large");
		}
		// Unflipped, header cells report their column's selection and the totals row's label
		// columns report totalSelected. Data rows report row selection only in label columns, so
		// value cells never show as selected.
		if (!flipped) {
			if (row < headerRowCount)
				return colSet.is_col_selected_indirected(column);
			row -= headerRowCount;
			if (row == 0 && column < verticalDimCount) {
				return totalSelected;
			} else if (row == 0) {
				return false;
			} else {
				row--;
				if (column < verticalDimCount) {
					return colSet.is_row_selected_indirected(row);
				} else {
					return false;
				}
			}
		} else {
			if (column == 0) {
				return colSet.is_col_selected_indirected(row);
			}
			column--;
			if (column == 0 && row == 0) {
				return totalSelected;
			} else if (column == 0) {
				return false;
			}
			column--;
			if (row == 0)
				return colSet.is_col_selected_indirected(row);
			else {
				return false;
			}
		}
	}

	/**
	 * Header and label cells always use textColor. Value cells map the colset's exception flags
	 * through dutils.exception_color: the column total flags on the totals row, the cell flags on
	 * data rows. When no color comes back, textColor is used.
	 */
	private DiColor getCellColor(int column, int row) {
		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large");
		}
		if (!flipped) {
			int             exflags = 0;
			if (row < headerRowCount)
				return textColor;
			// After this shift, row 0 is the totals row and row n is data row n-1. With two header
			// rows, grid row 3 becomes data row 0 after the later decrement.
			row -= headerRowCount;
			if (column < verticalDimCount) {
				return textColor;
			}
			if (row == 0) {
				exflags = colSet.column_total_flags(colSet
					.ind_col_to_col(column));
			} else {
				row--;
				exflags = colSet.column_flags_indirected(column, row);
			}
			DiColor exception_color = dutils.exception_color(exflags, false);
			if (exception_color != null)
				return exception_color;
			else
				return textColor;
		} else {
			// Flipped, the label column and the totals column use textColor. From grid column 2
			// on, the flags come from colset column row and data row column-2.
			if (column == 0) {
				return textColor;
			}
			column--;
			if (column == 0 && row == 0) {
				return textColor;
			} else if (column == 0) {
				return textColor;
			}
			column--;
			DiColor exception_color = dutils.exception_color(colSet
				.column_flags_indirected(row, column), false);
			if (exception_color != null)
				return exception_color;
			else
				return textColor;
		}
	}

	/**
	 * Returns raw values for exports: header labels, the totals label, a Double subtotal, or the
	 * colset's data object. An alternate_labels of 1 selects expanded labels and any other value
	 * selects plain names. Colset errors are printed and give null.
	 */
	private Object getCellValue(int column, int row, int alternate_labels) {
		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large");
		}
		// In a crosstab the top-left cell names the colset's td column, in both orientations.
		if (column == 0 && row == 0 && tableType == CROSSTAB) {
			return alternate_labels == 1
				? colSet.get_view().expanded_col_label(colSet.get_td_colid(0))
				: colSet.get_view().colname(colSet.get_td_colid(0));
		}
		if (!flipped) {
			if (row < headerRowCount) {
				try {
					return alternate_labels == 1
						? colSet.col_label_indirected(
							this.env,
							column,
							row) : colSet.col_name_indirected(
						this.env,
						column,
						row);
				} catch (errobj_exception except) {
					System.out
						.println("Problem getting col label in tabDisplay.cell_value().");
					return null;
				}
			}
			row -= headerRowCount;
			if (row == 0 && column < verticalDimCount) {
				return getTotalsLabel();
			} else if (row == 0) {
				try {
					// Columns the view marks as having no total give null, which the exports leave
					// as an empty cell.
					if (colSet.viewp().colid_nototal(
						colSet.get_col_colid_indirected(column))) {
						return null;
					} else {
						return Double.valueOf(colSet.col_subtotal_indirected(column));
					}
				} catch (errobj_exception except) {
					System.out.println("Problem displaying cell at col "
						+ column + ", row " + row
						+ " in tabDisplay.cell_value().");
					return null;
				}
			} else {
				row--;
				return colSet.column_data_indirected(column, row);
			}
		} else {
			if (row == 0 && column == 0 && tableType == CROSSTAB) {
				return (alternate_labels == 1
					? colSet.get_view().expanded_col_label(colSet
						.get_td_colid(0)) : colSet.get_view().colname(
					colSet.get_td_colid(0)));
			}
			// Flipped, grid column 0 holds the label of the focused column that this row shows.
			if (column == 0) {
				try {
					return (alternate_labels == 1) ? colSet
						.col_label_indirected(this.env, row, 0)
						: colSet.col_name_indirected(this.env, row, 0);
				} catch (errobj_exception except) {
					System.out
						.println("Problem getting col label in tabDisplay.cell_value().");
					return null;
				}
			}
			column--;
			// Grid column 1 is the totals column: its first row holds the totals label and its
			// other rows hold the column totals.
			if (column == 0 && row == 0) {
				return getTotalsLabel();
			} else if (column == 0) {
				try {
					return colSet.col_total_indirected(row);
				} catch (errobj_exception except) {
					System.out.println("Problem displaying cell at col "
						+ column + ", row " + row
						+ " in tabDisplay.cell_value().");
					return null;
				}
			} else {
				column--;
				return colSet.column_data_indirected(row, column);
			}
		}
	}

	/**
	 * Uses the same grid mapping as getCellValue but returns display text. Labels never come back
	 * null, totals use the colset's string form, and data uses column_string_indirected; errors
	 * give an empty string.
	 */
	private String getCellString(
		int column,
		int row,
		int alternate_labels) {
		String          col_label;

		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large (" + row + " >= "
				+ this.totalRowCount() + ")");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large (" + column
				+ " >= " + this.totalColumnCount() + ")");
		}
		if (column == 0 && row == 0 && tableType == CROSSTAB) {
			return (alternate_labels == 1
				? colSet.get_view().expanded_col_label(colSet.get_td_colid(0))
				: colSet.get_view().colname(colSet.get_td_colid(0)));
		}
		if (!flipped) {
			if (row < headerRowCount) {
				try {
					col_label = alternate_labels == 1
						? colSet.col_label_indirected(this.env, column, row)
						: colSet.col_name_indirected(this.env, column, row);
				} catch (errobj_exception except) {
					System.out
						.println("Problem getting col label in tabDisplay.cell_value().");
					col_label = null;
				}
				if (col_label == null)
					col_label = "";
				return col_label;
			}
			row -= headerRowCount;
			if (row == 0 && column < verticalDimCount) {
				return getTotalsLabel();
			} else if (row == 0) {
				return colSet.get_string_total_indirected(column);
			} else {
				row--;
				try {
					return colSet.column_string_indirected(env, column, row, null);
				} catch (errobj_exception except) {
					System.out.println("Problem displaying cell at col "
						+ column + ", row " + row
						+ " in tabDisplay.cell_value().");
					return "";
				}
			}
		} else {
			// Unlike in getCellValue, the flipped top-left cell is blank unless the crosstab case
			// above has already returned.
			if (row == 0 && column == 0) {
				return "";
			}
			if (column == 0) {
				try {
					col_label = alternate_labels == 1
						? colSet.col_label_indirected(this.env, row, 0)
						: colSet.col_name_indirected(this.env, row, 0);
				} catch (errobj_exception except) {
					System.out
						.println("Problem getting col label in tabDisplay.cell_value().");
					col_label = null;
				}
				if (col_label == null)
					col_label = "";
				return col_label;
			}
			column--;
			if (column == 0 && row == 0) {
				return getTotalsLabel();
			} else if (column == 0) {
				return colSet.get_string_total_indirected(row);
			} else {
				column--;
				try {
					return colSet.column_string_indirected(env, row, column, null);
				} catch (errobj_exception except) {
					System.out.println("Problem displaying cell at col "
						+ row + ", row " + column
						+ " in tabDisplay.cell_value().");
					return "";
				}
			}
		}
	}

	/**
	 * Builds clipboard text. Unflipped headers always use expanded labels, numbers go through a
	 * DecimalFormat, and null, NaN and infinite values become empty strings.
	 */
	private String getCellText(int column, int row) {
		NumberFormat	num_format = new DecimalFormat ();
	  	String			col_label;
		Object			value;

		// With grouping off, 12345.5 is written without a thousands separator, so the pasted field
		// stays a plain number.
		num_format.setGroupingUsed(false);
	    num_format.setMinimumFractionDigits(0);

		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large");
		}

		if (column == 0 && row == 0 && tableType == CROSSTAB) {
		  	return colSet.get_view().expanded_col_label(colSet.get_td_colid(0));
		}

		if (!flipped) {
			if (row < headerRowCount) {
				try {
					col_label = colSet.col_label_indirected(this.env, column, row);
				} catch (errobj_exception except) {
					System.out.println("Problem getting col label in tabDisplay.cell_value().");
					col_label = null;
				}
				if (col_label == null)
					col_label = "";
				return col_label;
			}
			row -= headerRowCount;
			if (row == 0 && column < verticalDimCount) {
				return getTotalsLabel();
			} else if (row == 0) {
				try {
					double d = colSet.col_subtotal_indirected(column);

					if (Double.isNaN(d) || Double.isInfinite(d))
						return "";
					else
						return num_format.format(d);
				} catch (errobj_exception except) {
					System.out.println("Problem getting col (sub)total in tabDisplay.cell_value().");
					return "";
				}
		  	}
			else {
		  		row--;
		  		value = colSet.column_row_value(column, row);
		  		if (value == null)
			    	return "";
		  		else {
		   			if (value instanceof Number) {
				  		double d =((Number)value).doubleValue();

				  		if (Double.isNaN(d) || Double.isInfinite(d))
							return "";
				  		else
							return num_format.format(value);
		   			}
		   			else {
				  		return value.toString();
		   			}
		  		}
			}
		} else {
			if (row == 0 && column == 0) {
				return "";
			}
			if (column == 0) {
				try {
					col_label = colSet.col_name_indirected(this.env, row, 0);
				} catch (errobj_exception except) {
					System.out.println("Problem getting col label in tabDisplay.cell_value().");
					col_label = null;
				}
				if (col_label == null)
					col_label = "";
				return col_label;
			}
			column--;
			if (column == 0 && row == 0) {
				return getTotalsLabel();
			} else if (column == 0) {
				try {
					double d = colSet.col_subtotal_indirected(row);

					if (Double.isNaN(d) || Double.isInfinite(d))
						return "";
					else
						return num_format.format(d);
				} catch (errobj_exception except) {
					System.out.println("Problem getting col (sub)total in tabDisplay.cell_value().");
					return "";
				}
		  	}
			else {
		  		column--;

		  		value = colSet.column_row_value(row, column);
		  		if (value == null)
			    	return "";

		   		if (value instanceof Number) {
	  				double d =((Number)value).doubleValue();

			  		if (Double.isNaN(d) || Double.isInfinite(d))
						return "";
			  		else
						return num_format.format(d);
		   		}
		   		else {
		  			return value.toString();
		   		}
			}
		}
	}


    /**
     * Classifies a grid cell for the pointer. Header rows give HIT_COLUMN_LABEL, label columns
     * give HIT_ROW_LABEL, and other cells give HIT_CELL, with pointerUrl set when the cell text
     * begins like a link. The fields are reset first, so each call leaves only its own result.
     */
    private void updatePointerHit(int column, int row) {
		String col_name;

        if (row >= this.totalRowCount()) {
            throw new RuntimeException("bug - row too large");
        }
        if (column >= totalColumnCount()) {
            throw new RuntimeException("bug - col too large");
        }
		pointerUrl = null;
		pointerHit = HIT_NONE;
		pointerRow = -1;
		pointerColumn = -1;
		if (!flipped) {
			if (row < headerRowCount) {
				pointerColumn = column;
				pointerHit = HIT_COLUMN_LABEL;
				return;
			}
			// The text is read before row is made data-relative, because getCellString expects
			// grid coordinates.
			col_name = this.getCellString(column, row, 1);
			row -= headerRowCount;
			if (column < verticalDimCount) {
				pointerRow = row;
				pointerHit = HIT_ROW_LABEL;
				return;
			}
			pointerRow = row;
			pointerColumn = column;
			pointerHit = HIT_CELL;
			if (col_name != null && this.isUrlString(col_name))
				pointerUrl = col_name;
			return;
		}
		// Flipped, the header row over the static columns labels column 0. Header cells further
		// right label data rows, offset by the static column count.
		if (row < headerRowCount && column < staticColumnCount) {
			pointerColumn = 0;
			pointerHit = HIT_COLUMN_LABEL;
			return;
		} else if (row < headerRowCount) {
			pointerRow = column - staticColumnCount;
			pointerHit = HIT_ROW_LABEL;
			return;
		}
		if (column < staticColumnCount) {
			pointerColumn = row;
			pointerHit = HIT_COLUMN_LABEL;
			return;
		}
		// Flipped data cell: the grid column minus the label column gives the data row, and the
		// grid row gives the colset column.
		pointerRow = column - 1;
		pointerColumn = row;
		pointerHit = HIT_CELL;
		col_name = this.getCellString(column, row, 1);
		if (col_name != null && this.isUrlString(col_name))
			pointerUrl = col_name;
    }

    /**
     * Returns the colset column id behind a cell: from the grid column when unflipped, from the
     * grid row when flipped, since each flipped row shows one colset column.
     */
    private int getCellColid(int column, int row) {
		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large");
		}
		if (!flipped) {
			return colSet.get_col_colid_indirected(column);
		}
		else {
			return colSet.get_col_colid_indirected(row);
		}
	}

	/**
	 * Unflipped, header cells and the totals label are left-aligned and other totals
	 * right-aligned. Data rows are right-aligned unless the column's data type code is 8, which is
	 * left-aligned. Flipped, the label column and totals label are left-aligned, other totals
	 * right-aligned, and data follows the type of the row's column.
	 */
	private int getCellAlignment(int column, int row) {
		if (row >= this.totalRowCount()) {
			throw new RuntimeException("bug - row too large");
		}
		if (column >= totalColumnCount()) {
			throw new RuntimeException("bug - col too large");
		}
		if (!flipped) {
			if (row < headerRowCount)
				return ALIGN_LEFT;
			row -= headerRowCount;

			if (row == 0 && column < verticalDimCount) {
				return ALIGN_LEFT;
			} else if (row == 0) {
				return ALIGN_RIGHT;
			} else {
				if (colSet.column_dtype_not_indirected(column)
					!= 8) {
					return ALIGN_RIGHT;
				} else {
					return ALIGN_LEFT;
				}
			}
		} else {
			if (column == 0) {
				return ALIGN_LEFT;
			}
			column--;

			if (column == 0 && row == 0) {
				return ALIGN_LEFT;
			} else if (column == 0) {
				return ALIGN_RIGHT;
			} else {
				if (colSet.column_dtype_not_indirected(row)
					!= 8) {
					return ALIGN_RIGHT;
				} else {
					return ALIGN_LEFT;
				}
			}
		}
	}

	/**
	 * Fills a display map item with dive values: column dimension values in the first numHDims
	 * slots, then row dimension values, in the key order applyDiveInfo sets. Slots stay null when
	 * the cell lies in the header or label area.
	 */
	private void fillDiveValues(DisplayMap.MapItem item, int column, int row) {
		int numHDims = this.colSet.get_num_h_dims();
		int numVDims = this.colSet.get_num_v_dims();
		String[] values = new String[numHDims + numVDims];

		if (!this.flipped) {
			if (column > numVDims) {
				for (int i = 0; i < numHDims; i++) {
					values[i] = this.getCellString(column, i, 0);
				}
			}
			if (row > numHDims) {
				for (int i = 0; i < numVDims; i++) {
					values[numHDims + i] = this.getCellString(i, row, 0);
				}
			}
		} else {
			if (column > numHDims) {
				for (int i = 0; i < numVDims; i++) {
					values[numHDims + i] = this.getCellString(column, i, 0);
				}
			}
			if (row > numVDims) {
				for (int i = 0; i < numHDims; i++) {
					values[i] = this.getCellString(i, row, 0);
				}
			}
		}

		item.setDiveValues(values);
	}

	public String to_clipboard_string() {
		// Tab-separated copy of the whole grid, header and totals rows included, one line per grid
		// row. Null texts become empty fields.
		StringBuffer buf = new StringBuffer(1000);
		String text;

		for (int j = 0; j < this.totalRowCount(); j++) {
			for (int i = 0; i < this.totalColumnCount(); i++) {
				text = this.getCellText(i, j);
				if (i != 0)
					buf.append('\t');
				if (text == null) {
					text="";
				}
				buf.append(text);
			}
			buf.append('\n');
		}
		return buf.toString();
	}

	/*
	 * ************************************************************************ XLS Interface
	 */
	//
	// ---- XlsRenderer implementation ----
	//

	private void writeXlsWorkbook(Workbook workbook, OutputStream stream,
	                              XlsParameters parameters) throws errobj_exception {
		// Writes the grid into a single sheet named "Data".
		writeXlsSheet(workbook, stream, parameters, "Data");
	}

	/** Writes the table into a new sheet, named "Data" when no name is given. */
	private void writeXlsSheet(Workbook workbook, OutputStream stream,
							   XlsParameters parameters, String sheetName)
		                        throws errobj_exception {

		// The older xls format holds at most 65536 rows and 256 columns per sheet, so a larger
		// grid fails before any sheet is created.
		if (workbook instanceof HSSFWorkbook &&
			(totalRowCount() > 65536 || totalColumnCount() > 256)) {
			throw new errobj_exception(errdefns.DIERR_TOO_BIG_FOR_XLS);
		}

		sheetName = (sheetName == null || sheetName.isEmpty()) ? "Data" : sheetName;
		Sheet sheet = workbook.createSheet(sheetName);

		// Startup parent information
		int row_offset = 0;
		if (parameters.getIncludeParentInfo()) {
			// Parent lines take the top rows, and the table starts below them.
			row_offset = writeXlsParentInfo(sheet);
		}

		// Per-column cell styles for date, time and number formats.
		CellStyle[] style_for_xls = new CellStyle[focusedColumnCount];
		for (int i = 0; i < focusedColumnCount; i++) {
			int col = colSet.get_col_colid_indirected(i);
			String format = colSet.get_view().col_format(col);
			int type = colSet.get_view().col_output_type(col);
			if (type == 3 || type == 5) {
				if (format != null) {
					style_for_xls[i] = workbook.createCellStyle();
					if (format.equals("HH:MM")) {
						format = "[h]:mm;@";
					} else if (format.equals("HH:MM:SS")) {
						format = "[h]:mm:ss;@";
					}
					DataFormat df = workbook.getCreationHelper().createDataFormat();
					style_for_xls[i].setDataFormat(df.getFormat(format.toLowerCase()));
				}
			} else if (type == 2) {
				style_for_xls[i] = workbook.createCellStyle();
				if (format != null) {
					int num_dec_places =
						colSet.get_view().colid_num_dec_places(col);

					// With two decimal places the pattern is "#,##0.00"; with none it is "#,##0".
					// A type 2 column with no view format also gets two places.
					String fmt = "#,##0";
					if (num_dec_places > 0)
						fmt += ".";
					for (int j = 0; j < num_dec_places; j++) {
						fmt += "0";
					}
					DataFormat df = workbook.getCreationHelper().createDataFormat();
					style_for_xls[i].setDataFormat(df.getFormat(fmt));
				}
				else {
					DataFormat df = workbook.getCreationHelper().createDataFormat();
					style_for_xls[i].setDataFormat(df.getFormat("#,##0.00"));
				}
			}
		}
		// Colored styles are shared by color and data format, and fonts by color. The workbook
		// therefore creates one style per combination rather than one per cell.
		Map<ColorStyleKey, CellStyle> style_color_cache =
			new HashMap<ColorStyleKey, CellStyle>();
		// color => font
		Map<DiColor, Font> font_color_cache =
			new HashMap<DiColor, Font>();
		// one sheet row per table row; the totals row is skipped when not wanted
		for (int j = 0; j < this.totalRowCount(); j++) {
			int row = j + row_offset;
			// Without totals, an unflipped table drops the totals row, right after the header
			// rows, and moves later rows up one. For example, with one header row, table row 2
			// lands on sheet row 1 + row_offset.
			if (!flipped && !parameters.getIncludeTotals()) {
				if (j == headerRowCount)
					continue;
				if (j > headerRowCount)
					row--;
			}
			Row r = sheet.createRow(row);
			for (int i = 0; i < this.totalColumnCount(); i++) {
				int column = i;
				// Flipped and without totals, grid column 1 (the totals column) is dropped and
				// later columns move one to the left.
				if (flipped && !parameters.getIncludeTotals()) {
					if (i == 1)
						continue;
					if (i > 1)
						column--;
				}
				CellStyle style = null;
				// In a flipped grid each row is one focused column, so the style is picked by row;
				// unflipped, it is picked by column.
				if (flipped) {
					style = style_for_xls[j];
				} else {
					style = style_for_xls[i];
				}
				Cell c = r.createCell(column);
				int col = flipped ? colSet.get_col_colid_indirected(j)
								  : colSet.get_col_colid_indirected(i);
				Object o = getCellValue(i, j, 1);
				if (o != null) {

					// set text color if set.
					DiColor color = getCellColor(i, j);
					// Only non-black colors get a cloned style with a colored font. The test
					// compares by reference against DiColor.BLACK.
					if (color != null && color != DiColor.BLACK) {
						ColorStyleKey key =
							new ColorStyleKey(color, style == null ? null : style.getDataFormatString());
						CellStyle colorstyle =
							style_color_cache.get(key);
						if (colorstyle == null) {
							colorstyle = workbook.createCellStyle();
							if (style != null) {
								colorstyle.cloneStyleFrom(style);
							}
							Font font =
								font_color_cache.get(color);
							if (font == null) {
								Font def = workbook.getFontAt(colorstyle.getFontIndex());

								font = XlsUtils.getStyledFont(workbook,
											 color,
											 def.getFontHeightInPoints(),
											 def.getFontName(),
											 false, false, false);

								font_color_cache.put(color, font);
							}
							colorstyle.setFont(font);
							style_color_cache.put(key, colorstyle);
						}
						style = colorstyle;
					}

					if (o instanceof Number) {
						// A Long of 15 or more digits is written as text, since a spreadsheet
						// number keeps only about 15 significant digits. The continue also skips
						// the style.
						if (o instanceof Long) {
							String caps = o.toString();
							if (caps.length() >= 15) {
								c.setCellValue(caps);
								continue;
							}
						}
													
						// Output type 3 values are day numbers converted through
						// dates.num_to_date. A value of 0 or Integer.MIN_VALUE leaves the cell
						// empty, and a failed conversion or the value -3650000 writes the
						// out-of-range message.
						if (colSet.get_view().col_output_type(col) == 3) {
							int[] year = new int[1];
							int[] month = new int[1];
							int[] day = new int[1];
							int excel_date = ((Number)o).intValue();
							if (excel_date == 0 || excel_date == Integer.MIN_VALUE) {
								// was blank, do nothing
							}
							else if (excel_date != -3650000
									 && dates.num_to_date(excel_date, year, month, day) == 0) {
								Calendar cal = Calendar.getInstance();
								cal.clear();
								cal.set(year[0], month[0], day[0]);
								c.setCellValue(cal.getTime());
								if (style != null)
									c.setCellStyle(style);
							}
							else {
								c.setCellValue(Messages.getString("date_out_of_range"));
							}
						} else if (colSet.get_view().col_output_type(col) == 5) {
							if (((Number)o).intValue() == Integer.MIN_VALUE) {
								// was blank, do nothing
							}
							else {
								// Type 5 values are seconds turned into a fraction of a day, the
								// unit spreadsheet time formats use. For example, 5400 seconds
								// becomes 0.0625, shown as 1:30 under the hour format above.
								c.setCellValue(((Number)o).doubleValue() / (60.0 * 60.0 * 24.0));
								if (style != null) {
									c.setCellStyle(style);
								}
							}
						} else {
				  			double d =((Number)o).doubleValue();
					  		// A NaN or infinite number becomes 0 when the view shows blanks as
					  		// zero for this column, and an empty text cell otherwise.
					  		if (Double.isNaN(d) || Double.isInfinite(d)) {
						  		if (colSet.get_view().colid_blankzero(col)) {
									c.setCellValue(0.0);
						  		}
						  		else {
									c.setCellValue("");
						  		}
					  		}
					  		else {
								c.setCellValue(d);
								if (style != null)
									c.setCellStyle(style);
					  		}
						}
					} else {
						c.setCellValue(o.toString());
					}
				}
			}
		}

		// Footer text goes in a merged, wrapped cell below the data.
		if (parameters.getFooterText() != null) {
			// The footer goes one blank row below the table, in a row 100 points high, merged
			// across all table columns, wrapped and aligned to the top.
			int rownum = row_offset + this.totalRowCount();
			sheet.createRow(rownum); // skip line
			sheet.createRow(rownum + 1);
			sheet.addMergedRegion(new CellRangeAddress(rownum + 1, rownum + 1, 0, this.totalColumnCount() - 1));
			sheet.getRow(rownum + 1).setHeightInPoints((float)100);
			Cell cell = sheet.getRow(rownum + 1).createCell(0);
			CellStyle cellStyle = workbook.createCellStyle();
			cellStyle.setWrapText(true);
			cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
			cell.setCellStyle(cellStyle);
			cell.setCellValue(parameters.getFooterText());
		}

		try {
		  	// The workbook is written only after every row exists. An IOException becomes an
		  	// errobj_exception that carries its message.
		  	workbook.write(stream);
		} catch(IOException e) {
			throw new errobj_exception(e,
										1,
										100099,
										new String[] {e.getMessage()});
		}
	}

	private int writeXlsParentInfo(Sheet sheet) {
		// Writes each parent line into the first cell of its own row, starting at row 0, and
		// returns the line count as the data offset. On error no lines are written and the table
		// starts at row 0.
		try {
			String[] info = get_parent_info2(true);
			for (int i = 0; i < info.length; i++) {
				Row r = sheet.createRow(i);
				Cell cell = r.createCell(0);
				cell.setCellValue(info[i]);
			}
			return info.length;
		} catch(errobj_exception e) {
			return 0;
		}
	}

	@Override
	public void xls_render(OutputStream stream, XlsParameters parameters)
							throws errobj_exception {
		xls_render(stream, parameters, parameters.getXlsSheetName());
	}

	@Override
	public void xls_render(OutputStream stream, XlsParameters parameters, String sheetName)
							throws errobj_exception {
		// An explicit sheet name wins, and null falls back to the parameters' name. writeXlsSheet
		// turns a name that is still null or empty into "Data".
		sheetName = (sheetName == null && parameters.getXlsSheetName() != null) ? parameters.getXlsSheetName() : sheetName;
		if(parameters.getXlsX()) {
			// The streaming workbook keeps 100 rows in memory and flushes older rows to temporary
			// storage; dispose removes that storage after the write.
			Workbook workbook = new SXSSFWorkbook(100);
			writeXlsSheet(workbook, stream, parameters, sheetName);
			((SXSSFWorkbook)workbook).dispose();
		} else {
			Workbook workbook = new HSSFWorkbook();
			writeXlsSheet(workbook, stream, parameters, sheetName);
		}
	}

	/*
	 * ************************************************************************ Text Interface
	 */
	//
	// ---- TextRenderer implementation ----
	//

	@Override
	public void text_render(TextParameters parameters) throws errobj_exception {
		// Only stores the parameters. text_draw reads them, so this must run first.
		this.textParameters = parameters;
		if (this.textParameters == null)
			throw new RuntimeException("null text parameters");
	}

	@Override
	public void text_draw(OutputStream stream) throws errobj_exception {
		// Writes the grid as delimited text through a PrintStream in the requested encoding, or
		// the platform default when none is given. The stream is closed at the end.
		String encoding = textParameters.getEncoding();

		PrintStream w;
		try {
			if (encoding != null) {
				w = new PrintStream(stream, false, encoding);
			}
			else {
				w = new PrintStream(stream, false);
			}
		} catch (UnsupportedEncodingException e) {
			throw new Error("unsupported encoding " + encoding);
		}

		int i, j;
		char delim = (char) textParameters.getDelimiter();
		Object o;
		double d;

		boolean include_totals = textParameters.getIncludeTotals();
		boolean decimal_clash;
		boolean use_quotes;
		String localizedNumber;

		// Numbers use the application locale. One formatter is reused for every cell, so the saved
		// fraction digits restore the defaults for columns without a view format.
		NumberFormat num_format = DINumberFormat.getInstance(ttypes.getLocale());

		// No grouping separators in exported numbers.
		num_format.setGroupingUsed(false);

		int saved_min_frac_digits = num_format.getMinimumFractionDigits();
		int saved_max_frac_digits = num_format.getMaximumFractionDigits();

		// With a comma delimiter and a locale whose decimal mark is a comma (one that formats
		// -1.50 as "-1,5"), numbers are quoted so the decimal mark is not read as a field break.
		decimal_clash = (delim==',')
					&& num_format.format(-1.50).indexOf(delim) >= 0;
		// Text fields are always quoted for comma output or spreadsheet quoting; otherwise they
		// are quoted only when they contain the delimiter.
		use_quotes = (delim==',') || textParameters.getQuoteForExcel();

		for (i = 0; i < this.totalRowCount(); i++) {

			// Without totals, an unflipped grid skips the totals row, the first row after the
			// header.
			if (!include_totals && !flipped && i == headerRowCount)
				continue;

			for (j = 0; j < this.totalColumnCount(); j++) {
				// In a flipped table the totals are column 1.
				if (!include_totals && flipped && j == 1)
					continue;
				if (j != 0)
					w.print(delim);
				int column = flipped ? colSet.get_col_colid_indirected(i)
									 : colSet.get_col_colid_indirected(j);
				// Output type 3 columns are written as display text; other columns are written as
				// raw values and formatted below.
				if (colSet.get_view().col_output_type(column) == 3) {
					o = this.getCellString(j, i, 1);
				} else {
					o = this.getCellValue(j, i, 1);
				}
				if (o != null) {
					if (o instanceof Number) {
						d = ((Number) o).doubleValue();
						if (Double.isNaN(d) || Double.isInfinite(d)) {
							w.print("");
							continue;
						}

						String fmt = colSet.get_view().col_format(column);
						// For spectre colsets, a view format that does not start with "." keeps
						// the default fraction digits. Other formatted columns get exactly the
						// view's decimal places, so 3.14159 with 2 places prints 3.14.
						if (colSet.is_spectre_colset() && fmt != null && !fmt.startsWith(".")) {
							num_format.setMinimumFractionDigits
								(saved_min_frac_digits);
							num_format.setMaximumFractionDigits
								(saved_max_frac_digits);
						}
						else if (fmt != null) {
							int nd = colSet.get_view().colid_num_dec_places(column);

							num_format.setMinimumFractionDigits(nd);
							num_format.setMaximumFractionDigits(nd);
						}
						else {
							num_format.setMinimumFractionDigits
								(saved_min_frac_digits);
							num_format.setMaximumFractionDigits
								(saved_max_frac_digits);
						}

						localizedNumber = num_format.format((Number)o);
						if (decimal_clash)
							localizedNumber = quoteCsvField(localizedNumber);
						w.print(localizedNumber);
					}
					else {
						String rep = o.toString();

						if (use_quotes || rep.indexOf(delim) >= 0) {
							rep = quoteCsvField(rep);
						}
						if (textParameters.getQuoteForExcel()) {
							// Wraps the already quoted field as a formula. The text 007 becomes
							// "=""007""", which a spreadsheet reads as ="007" and shows with its
							// leading zeros.
							rep = "\"=\"" + rep + "\"\"";
						}
						w.print(rep);
					}
				}
			}
			w.println();
		}
		w.close();
	}

	/**
	 * Quotes a field by surrounding it with double quotes and doubling any quote inside, so a"b
	 * becomes "a""b".
	 */
	private String quoteCsvField(String rep) {
		StringBuffer t = new StringBuffer();

		t.append('"');
		for (int i = 0; i < rep.length(); i++) {
			char c = rep.charAt(i);

			if (c == '"')
				t.append('"');

			t.append(c);
		}
		t.append('"');
		return t.toString();
	}

	/*
	 * ************************************************************************ XML Interface
	 */
	//
	// ---- XmlRenderer implementation ----
	//

	@Override
	public void xml_render(XmlParameters parameters) throws errobj_exception {
		// Stores the parameters; xml_draw needs them.
		this.xmlParameters = parameters;
		if (this.xmlParameters == null)
			throw new RuntimeException("null xml parameters");
	}

	@Override
	public void xml_draw(OutputStream stream) throws errobj_exception {
		// Writes a UTF-8 XML document whose dataroot holds one row element per non-header grid row
		// (the totals row only when included). Each cell becomes an element named after its column
		// header.
		PrintStream w;
		try {
			w = new PrintStream(stream, false, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Shouldn't happen.
			throw new errobj_exception(1,
									   100099,
									   new String[] {"UTF-8 not supported"});
		}

		int i, j;
		Object columnName;
		double d;

		w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		w.println("<dataroot>");

		boolean include_totals = xmlParameters.getIncludeTotals();

		NumberFormat num_format = DINumberFormat.getInstance(ttypes.getLocale());
		num_format.setGroupingUsed(false);

		int saved_min_frac_digits = num_format.getMinimumFractionDigits();
		int saved_max_frac_digits = num_format.getMaximumFractionDigits();

		// Header rows are not written as rows; they only supply the element names.
		for (i = headerRowCount; i < this.totalRowCount(); i++) {

			if (!include_totals && !flipped && i == headerRowCount)
				continue;

			w.println("<row>");

			for (j = 0; j < this.totalColumnCount(); j++) {
				// In a flipped table the totals are column 1.
				if (!include_totals && flipped && j == 1)
					continue;
				int column = flipped ? colSet.get_col_colid_indirected(i)
									 : colSet.get_col_colid_indirected(j);

				// The element name comes from the first header row of the same column. A null
				// header aborts the export with error 1080.
				columnName = this.getCellValue(j, 0, 1);

				if (columnName == null) {
					throw new errobj_exception (1080);
				}

				String columnNameText = columnName.toString();

				columnNameText = escapeXmlName(columnNameText);

				// With two header rows, the second label is appended after an underscore.
				if (headerRowCount > 1) {
					Object h1 = this.getCellValue(j, 1, 1);

					if (h1 != null)
						columnNameText = columnNameText + '_' + escapeXmlName(h1.toString());
				}

				Object cellValue;
				if (colSet.get_view().col_output_type(column) == 3) {
					cellValue = this.getCellString(j, i, 1);
				} else {
					cellValue = this.getCellValue(j, i, 1);
				}
				if (cellValue != null) {
					w.print("<" + columnNameText + ">");
					if (cellValue instanceof Number) {
		  				d = ((Number) cellValue).doubleValue();

						if (Double.isNaN(d) || Double.isInfinite(d)) {
							// A NaN or infinite number produces an empty element.
							w.println("</" + columnNameText + ">"); // empty tag will do
							continue;
						}

						String fmt = colSet.get_view().col_format(column);
						if (fmt != null) {
							int nd = colSet.get_view().colid_num_dec_places(column);

							num_format.setMinimumFractionDigits(nd);
							num_format.setMaximumFractionDigits(nd);
						}
						else {
							num_format.setMinimumFractionDigits
								(saved_min_frac_digits);
							num_format.setMaximumFractionDigits
								(saved_max_frac_digits);
						}

						w.print(escapeXmlText(num_format.format((Number)cellValue)));
					}
					else {
						w.print(escapeXmlText(cellValue.toString()));
					}
					w.println("</" + columnNameText + ">");
				}
			}
			w.println("</row>");
		}
		w.println("</dataroot>");

		w.close();
	}

	/**
	 * Makes a string usable as an element name. Letters, digits and underscores stay; any other
	 * character becomes _x, its four-digit hex code and _, so "Net Sales" becomes Net_x0020_Sales.
	 */
	private String escapeXmlName(String name) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {

			char c = name.charAt(i);

			if (c == '_' || (c >= '0' && c <= '9')
				|| (c >= 'A' && c <= 'Z')
				|| (c >= 'a' && c <= 'z')) {
				buf.append(c);
			}
			else {
				String hex = Integer.toHexString(c);
				while (hex.length() < 4) {
					hex = "0" + hex;
				}

				buf.append("_x" + hex + "_");
			}
		}
		return buf.toString();
	}

	/**
	 * Escapes only <, > and & in element text; quotes need no escaping outside attributes.
	 */
	private String escapeXmlText(String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {

			char c = text.charAt(i);
			if (c == '<') {
				buf.append("&lt;");
			}
			else if (c == '>') {
				buf.append("&gt;");
			}
			else if (c == '&') {
				buf.append("&amp;");
			}
			else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/*
	 * ************************************************************************ HTML Interface
	 */
	//
	// ---- HtmlRenderer implementation ----
	//

	@Override
	public void html_render(HtmlParameters parameters) throws errobj_exception {
		// Stores the parameters; html_draw needs them.
		this.htmlParameters = parameters;
		if (this.htmlParameters == null)
			throw new RuntimeException("null html parameters");
	}

	/**
	 * Exports the table as an HTML document into the specified <code>OutputStream</code>.
	 *
	 * @param stream object stream for output of content
	 */
	@Override
	public void html_draw(OutputStream stream) throws errobj_exception {
		// Writes an HTML table: header rows as TH cells, other rows as TD cells. Outside
		// simplified mode the header rows sit in THEAD and the rest in TBODY; simplified mode
		// drops the border, padding and background attributes.
		int i, j;
		PrintWriter w;
		int nRows = totalRowCount();
		int nCols = totalColumnCount();
		int nColLab = headerRowCount;
		int nRowLab = verticalDimCount;

		// Flipped, the vertical dimension count takes the place of the header row count as the
		// number of leading header rows.
		if (flipped) {
			int y = nColLab;
			nColLab = nRowLab;
			nRowLab = y;
		}

		if (this.htmlParameters.getEncoding() != null) {
			try {
				w = new PrintWriter(new OutputStreamWriter(stream, this.htmlParameters.getEncoding()));
			} catch (UnsupportedEncodingException e) {
				throw new errobj_exception(errdefns.DIERR_BAD_ENCODING);
			}
		} else {
			w = new PrintWriter(new OutputStreamWriter(stream));
		}

		w.println("<HTML>");

		w.println("<HEAD><TITLE>DI-Diver Tabular</TITLE><META name=\"generated\" content=\"DI-Diver\">");
		if(this.htmlParameters.getEncoding() != null) {
			// Declare the charset in a content-type meta tag.
			w.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + this.htmlParameters.getEncoding() +"\">");
		}
		w.println("</HEAD>");
		if (this.htmlParameters.getSimplified()) {
			w.println("<BODY>");
			w.println("<TABLE>");
		} else {
			w.println("<BODY BGCOLOR=\"#FFFFFF\">");
			w.println("<TABLE BORDER=\"2\" CELLPADDING=\"3\">");
		}

		String formatted;
		String style;
		String text;
		int align;

		NumberFormat num_format = DINumberFormat.getInstance(ttypes.getLocale());
		num_format.setGroupingUsed(false);

		int saved_min_frac_digits = num_format.getMinimumFractionDigits();
		int saved_max_frac_digits = num_format.getMaximumFractionDigits();

		for (i = 0; i < nRows; i++) {

			if (this.htmlParameters.getSimplified()) {
				if (i == 0) {
					w.println("<TBODY>");
				}
			} else {
        		if (i == 0 && i < nColLab) {
          			w.println("<THEAD>");
				}
				if (i == nColLab) {
					w.println("<TBODY>");
				}
        	}
			w.println("<TR>");

			for (j = 0; j < nCols; j++) {
				style = "";

				align = getCellAlignment(j, i);
				text = getCellString(j, i, 1);
				DiColor cellColor = getCellColor(j, i);
				formatted = escapeHtml(text);

				if (i < nColLab) {
					w.print("<TH");
				} else {
					w.print("<TD");
				}
				switch (align) {
					case ALIGN_LEFT:	w.print(" align=\"left\""); break;
					case ALIGN_CENTER:	w.print(" align=\"center\""); break;
					case ALIGN_RIGHT:	w.print(" align=\"right\""); break;
				}

				if (!style.equals(""))
					w.print(" class=\"s\"");

				// Exception colors are written as an inline CSS color; black text gets no style
				// attribute.
				if (!cellColor.equals(DiColor.BLACK))
					w.print(" style=\"color: #" + cellColor.toHtmlString() + "\"");

				w.print(">");
				w.print(formatted);
				if (i < nColLab) {
					w.print("</TH>");
				}
				else {
					w.print("</TD>");
				}
			}
			w.println("\n</TR>");

			if (this.htmlParameters.getSimplified()) {
				if (i == nColLab - 1) {
					w.println("</TBODY>");
				}
			} else {
				if (i == nColLab - 1) {
					w.println("</THEAD>");
				}
				if (i == this.totalRowCount() - 1) {
					w.println("</TBODY>");
				}
			}
        }
		w.println("</TABLE>");
		w.println("</BODY>");
		w.println("</HTML>");
		w.close();
	}

	/**
	 * Escapes the HTML special characters, quotes included, as numeric
	 * character references.
	 */
	private String escapeHtml(String s) {
		// The ampersand is replaced first, so the entities added by the later replacements are not
		// escaped again.
		return s.replaceAll("&", "&#38;")
				.replaceAll("<", "&#60;")
				.replaceAll(">", "&#62;")
				.replaceAll("\"", "&#34;")
				.replaceAll("'", "&#39;");
	}

	/*
	 * ************************************************************************ Paged Interface
	 */
	//
	// ---- CanvasRenderer implementation for paged use ----
	//

	private List<String> wrapHeaderText(String title) {
		// Splits a title or footer into lines that fit between the page margins. It guesses the
		// break from the width ratio and steps back to a space, stopping at index 40, and the
		// character at the break is dropped. For example, text 1000 wide with 120 characters and
		// 500 available starts the search at index 60.
		double targetWidth = windowWidth - leftMargin - rightMargin;

		List<String> segments = new ArrayList<String>();

		if (title == null)
			return segments;

		while (true) {
			double width = titleFontMetrics.stringWidth(title);

			if (width < targetWidth) {
				segments.add(title);
				return segments;
			} else {
				int idx = (int) Math.floor(targetWidth * title.length() / (double) width);

				// Search backwards for a space to break at.
				if (idx > 40) {
					while (idx > 40 && title.charAt(idx) != ' ') {
						idx--;
					}
				}
				segments.add(title.substring(0, idx));
				title = title.substring(idx+1);
			}
		}
	}

	/**
	 * Sets the page grid for the given page size. Horizontal pages come from summing column
	 * widths; vertical pages come from the rows that fit between the page header, column labels
	 * and footer.
	 */
	private void layoutPages(int w, int h) {

		windowWidth = w;
		windowHeight = h;

		horizontalPageCount = 1;

		int width = 0;
		for (int i = 0; i < totalColumnCount(); i++) {
			computeColumnWidth(i);
			width += columnWidths[i];
			// When a column overflows the page, a new horizontal page starts with that column, the
			// same rule findPageStartColumn uses. With 75-pixel margins on an 800-pixel page and
			// columns 300 wide, the third column gives 1050 ≥ 800 and starts page 2.
			if (leftMargin + width + rightMargin >= windowWidth) {
				// only use horizontal pages if necessary
				horizontalPageCount++;
				width = columnWidths[i];
			}
		}

		titleLineHeight = (int) (titleFontMetrics.getHeight());

		staticColumnsWidth = 0;
		for (int i = 0; i < staticColumnCount; i++) {
			computeColumnWidth(i);
			staticColumnsWidth += columnWidths[i];
		}

		verticalPageCount = 1;

		int headerHeight = 0;

		// Three title lines for the date and title block that drawPageTitle draws.
		if (this.skipDateAndTitle == false) {
			headerHeight +=
							titleLineHeight +
							titleLineHeight +
							titleLineHeight;
		}

		try {
			String p[] = get_parent_info(false);
			if (p.length != 0) {
				headerHeight += titleLineHeight;
				// One line for the "with" heading plus one per name and value pair, since
				// get_parent_info returns pairs that drawPageTitle prints two entries to a line.
				headerHeight += (titleLineHeight  * (p.length/2));
			}
		} catch (errobj_exception except) {
			// shouldn't happen
					System.out.println(except.format_error(0));
		}

		// Two more title lines separate the page header from the table.
		tableTopOffset = headerHeight + titleLineHeight * 2;
		// The footer reserves two title lines plus one per wrapped footer line.
		footerHeight = titleLineHeight * 2 + titleLineHeight * wrapHeaderText(footerText).size();

		int headerFooterHeight =
			tableTopOffset
			+ footerHeight
			+ columnLabelsHeight
			+ topMargin + bottomMargin;

		// Rows that fit between the reserved areas, with one pixel spare. A 1000-pixel page with
		// 400 reserved and rowHeight 15 gives 599 / 15 = 39 rows.
		rowsPerPage = (windowHeight - headerFooterHeight -1) / rowHeight;
		// Ceiling division: 100 grid rows at 39 per page give 3 vertical pages.
		verticalPageCount = (totalRowCount() + rowsPerPage - 1)/ rowsPerPage;
	}

	@Override
	public CanvasMeasurements paged_get_measurements(
		DiCanvas canvas,
		CanvasParameters parameters) throws DiGraphicsException, errobj_exception {

		// Lookahead: set up page number calculation
		paged_render_impl(canvas, parameters);

		// Minimum page size: the static columns plus the widest other column, and the header,
		// labels, one row and footer heights. The render call above runs first so fonts, margins
		// and widths are set.
		int	widths_width = 0;
		for (int i = staticColumnCount; i < totalColumnCount(); i++) {
			computeColumnWidth(i);
			widths_width = Math.max(widths_width, columnWidths[i]);
		}
		int width = widths_width + staticColumnsWidth;
		int height = columnLabelsHeight + 1 * rowHeight + tableTopOffset + footerHeight;
		Dimension pageSize = new Dimension(width, height);
		return  new CanvasMeasurements(pageSize, pageSize);
	}

	@Override
	public void paged_render_impl(DiCanvas canvas, CanvasParameters parameters)
		throws DiGraphicsException, errobj_exception {

		// Prepares a paged render in this order: stored parameters and footer, margins, fonts and
		// metrics, static width, then page layout. setupFonts replaces the width cache and the
		// static column count that the later steps use.
		canvasParameters = parameters;

		if (canvasParameters == null) {
			throw new RuntimeException("null canvas parameters");
		}

		footerText = parameters.getFooterText();

		if (parameters.getMargins() != null) {
			// Explicit margins are scaled by 96 into canvas units, so 0.5 becomes 48.
			topMargin = (int) (96.0 * parameters.getMargins().top);
			bottomMargin = (int) (96.0 * parameters.getMargins().bottom);
			rightMargin = (int) (96.0 * parameters.getMargins().right);
			leftMargin = (int) (96.0 * parameters.getMargins().left);
		} else if (parameters.getReducedPadding()) {
			topMargin = 0;
			bottomMargin = 0;
			rightMargin = 0;
			leftMargin = 0;
		} else {
			topMargin = DEFAULT_TOP_MARGIN;
			bottomMargin = DEFAULT_BOTTOM_MARGIN;
			rightMargin = DEFAULT_RIGHT_MARGIN;
			leftMargin = DEFAULT_LEFT_MARGIN;
		}

		setupFonts(canvas);

		titleFont = SERIF_FONT;
		if (!canvas.testFont(titleFont)) {
			titleFont = canvas.getNearestFont(titleFont);
		}
		titleFontMetrics = canvas.getFontMetrics(titleFont);

		staticColumnsWidth = 0;
		for (int i = 0; i < staticColumnCount; i++) {
			computeColumnWidth(i);
			staticColumnsWidth += columnWidths[i];
		}

		layoutPages((int) canvas.getWidth(), (int) canvas.getHeight());
	}

	@Override
	public Dimension paged_get_num_pages() {
		// Valid only after paged_render_impl has run layoutPages.
		return new Dimension(horizontalPageCount, verticalPageCount);
	}

	@Override
	protected void paged_draw_impl(DiCanvas canvas, Object map, int h_page, int v_page)
		throws DiGraphicsException, errobj_exception {

		// Draws one page: title and page number, then selection fills, grid lines and text, so
		// each layer is painted over the one before. Dive info is recorded only when a map is
		// given.
		displayMap = (DisplayMap) map;
		if (map != null)
			this.applyDiveInfo();

		currentHorizontalPage = h_page;
		currentVerticalPage = v_page;

		drawPageTitle(canvas);
		drawPageNumber(canvas);

		// Vertical pages split rows by a fixed count, while horizontal pages are found by width.
		int start_v_row = currentVerticalPage * rowsPerPage;
		int start_h_column = findPageStartColumn(currentHorizontalPage);

		drawCellBackgrounds(canvas, start_v_row, start_h_column);
		drawStaticHeaders(canvas, start_v_row, start_h_column);
		drawCellTexts(canvas, start_v_row, start_h_column);

		displayMap = null;
	}

	/*
	 * ************************************************************************ Canvas Interface
	 */
	//
	// ---- CanvasRenderer implementation for unified use ----
	//

	@Override
	public CanvasMeasurements canvas_get_measurements(
		DiCanvas canvas,
		CanvasParameters parameters) throws DiGraphicsException, errobj_exception {

		canvas_render(canvas, parameters);

		// Size of the whole grid as one drawing: margins, every column width, the label band and
		// all data rows, plus one pixel so the closing border line fits.
		int width = leftMargin + rightMargin;
		int height = topMargin + bottomMargin;

		for (int i = 0; i < totalColumnCount(); i++) {
			computeColumnWidth(i);
			width += columnWidths[i];
		}

		height += columnLabelsHeight + dataRowCount() * rowHeight;

		width += 1;
		height += 1;

		Dimension min = new Dimension(width, height);
		return  new CanvasMeasurements(min, min);
	}

	@Override
	protected void canvas_render_impl(DiCanvas canvas, CanvasParameters parameters)
		throws DiGraphicsException, errobj_exception {

		// The unified render has no page header or footer and puts all rows on one vertical page.
		canvasParameters = parameters;

		if (canvasParameters == null) {
			throw new RuntimeException("null canvas parameters");
		}

		if (parameters.getReducedPadding()) {
			topMargin = 0;
			bottomMargin = 0;
			rightMargin = 0;
			leftMargin = 0;
		} else {
			topMargin = DEFAULT_TOP_MARGIN;
			bottomMargin = DEFAULT_BOTTOM_MARGIN;
			rightMargin = DEFAULT_RIGHT_MARGIN;
			leftMargin = DEFAULT_LEFT_MARGIN;
		}

		setupFonts(canvas);

		tableTopOffset = 0;
		footerHeight = 0;
		rowsPerPage = totalRowCount();
		verticalPageCount = 1;
	}

	@Override
	protected void canvas_draw_impl(DiCanvas canvas, DisplayMap map)
		throws DiGraphicsException, errobj_exception {

		displayMap = map;
		if (map != null)
			this.applyDiveInfo();

		// Draws the whole grid from its first row and column, using the canvas size as the page.
		windowWidth = (int) canvas.getWidth();
		windowHeight = (int) canvas.getHeight();

		staticColumnsWidth = 0;
		for (int i = 0; i < staticColumnCount; i++) {
			computeColumnWidth(i);
			staticColumnsWidth += columnWidths[i];
		}

		drawCellBackgrounds(canvas, 0, 0);

		drawStaticHeaders(canvas, 0, 0);
		drawCellTexts(canvas, 0, 0);

		displayMap = null;
	}

	/*
	 * **************************************************************************
	 * Window Interface
	 */
	//
	// ---- CanvasRenderer implementation for scrolling window use ----
	//

	public int get_num_rows() {
		return totalRowCount();
	}

	public int get_num_columns() {
		return totalColumnCount();
	}

	/**
	 * Lays out the scrolling window. It keeps as many leading label columns static as fit while
	 * leaving room for the first scrolling column, then counts how many columns at the right end
	 * fit in the rest.
	 */
	public void set_window_size(int w, int h) {
		int	leftcol;
		int width;
		int reserved_width;

		windowWidth = w;
		windowHeight = h;

		if (verticalDimCount < totalColumnCount()) {
			computeColumnWidth(verticalDimCount);
			reserved_width = columnWidths[verticalDimCount];
		}
		else {
			reserved_width = 0;
		}

		staticColumnCount = 0;

		width = 0;
		for (leftcol = 0; leftcol < verticalDimCount; leftcol++) {
			computeColumnWidth(leftcol);
			// Example: a 300-pixel window, label columns 80 and 80, and a first scrolling column
			// of 60. Since 80 + 80 + 60 = 220 fits, both label columns stay static with width 160.
			if (width + columnWidths[leftcol] + reserved_width >= windowWidth)
				break;
			staticColumnCount = leftcol + 1;
			width += columnWidths[leftcol];
		}
		staticColumnsWidth = width;

		// Walks back from the last column, adding widths until the window is full. Continuing the
		// example with columns 60, 50 and 70, the sum reaches 340 at the first scrolling column,
		// so 2 columns fit.
		for (leftcol = totalColumnCount()-1; leftcol >= staticColumnCount; leftcol--) {
			computeColumnWidth(leftcol);
			width += columnWidths[leftcol];
			if (width >= windowWidth)
				break;
		}

		// Rows below the label band, rounded down.
		windowRowCount = (windowHeight - columnLabelsHeight)/ rowHeight;
		windowColumnCount = totalColumnCount() - 1 - leftcol;
		if (width < windowWidth) {
			windowColumnCount++;
		}
		// At least one window column is always reported.
		if (windowColumnCount < 1) {
			windowColumnCount = 1;
		}
	}

	@Override
	public void window_render_impl(DiCanvas canvas, CanvasParameters parameters)
		throws DiGraphicsException, errobj_exception {

		// Fonts are set first because set_window_size measures columns with them.
		canvasParameters = parameters;

		if (canvasParameters == null) {
			throw new RuntimeException("null canvas parameters");
		}

		setupFonts(canvas);

		set_window_size((int) canvas.getWidth(), (int) canvas.getHeight());
	}

	public int get_hscroll_range() {
		// Only non-static columns scroll.
		return totalColumnCount() - staticColumnCount;
	}

	public int get_vscroll_range() {
		return totalRowCount();
	}

	public int get_hscroll_pos() {
		return hScrollOffset;
	}

	public int get_vscroll_pos() {
		return vScrollOffset;
	}

	/*
	 * **************************************************************************
	 * Table Render Interface
	 */

	public void set_total_selected(boolean total) {
		totalSelected = total;
	}

	public boolean get_total_selected() {
		return totalSelected;
	}

	/*
	 * This sets the clicked URL.
	 */
	public void set_url_clicked(String urlClicked) {
		this.urlClicked = urlClicked;
	}

	/**
	 * Pixel distance between two scrolling column positions, counted from the first non-static
	 * column. Reversed arguments give a negative result: with widths 60 and 50, 0 to 2 is 110 and
	 * 2 to 0 is -110.
	 */
	public int get_column_distance(int from, int to) {
		int col;
		int x = 0;
		boolean reverse = from > to;

		if (reverse) {
			col = from;
			from = to;
			to = col;
		}
		for (col = from; col < to; col++) {
			computeColumnWidth(col + staticColumnCount);
			x += columnWidths[col + staticColumnCount];
		}
		if (reverse)
			return -x;
		return x;
	}

	public int get_row_distance(int from, int to) {
		return rowHeight * (to - from);
	}

	public int get_total_column_labels_height() {
		return columnLabelsHeight;
	}

	public int get_total_static_columns_width() {
		return staticColumnsWidth;
	}

	@Override
	protected void window_draw_impl(DiCanvas canvas, int h_offset, int v_offset)
		throws DiGraphicsException {

		// Window drawing keeps no dive map. Fills come first so grid lines and text are drawn over
		// them.
		displayMap = null;
		hScrollOffset = h_offset;
		vScrollOffset = v_offset;

		drawWindowBackgrounds(canvas);
		drawGridLines(canvas);
		drawWindowHeaders(canvas);
	}

	public int get_num_window_columns() {
		return windowColumnCount;
	}

	public int get_num_window_rows() {
		return windowRowCount;
	}

	public DiRectangle get_column_label_rect(int column) {
		return getColumnLabelRect(column);
	}

	public DiRectangle get_row_label_rect(int row) {
		return getRowLabelRect(row);
	}

	public DiRectangle get_column_rect(int column) {
		// The column rectangle stretched over the window height.
		DiRectangle r = getColumnLabelRect(column);
		r.height = windowHeight;
		return r;
	}

	public DiRectangle get_row_rect(int row) {
		DiRectangle r = getRowLabelRect(row);
		r.width = windowWidth;
		return r;
	}

	public DiRectangle get_cell_rect(int row, int column) {
		// A cell's rectangle combines its column's x and width with its row's y and height. It is
		// null when either is scrolled out of view.
		DiRectangle r1 = get_column_label_rect(column);
		DiRectangle r2 = get_row_label_rect(row);

		if (r1 != null && r2 != null) {
			return new DiRectangle(r1.x, r2.y, r1.width, r2.height);
		}
		else {
			return null;
		}
	}

	/*
	 * Mouse movement.
	 */
	public void set_pointer(int x, int y) {
		updatePointer(x, y);
	}

	public int get_pointer_hit() {
		return pointerHit;
	}

	/*
	 * This returns the URL, if any, under the pointer at the time of the
	 * last set_pointer() call.
	 */
	public String get_pointer_url() {
		return pointerUrl;
	}

	public int get_pointer_row() {
		return pointerRow;
	}

	public int get_pointer_column() {
		return pointerColumn;
	}

	/**
	 * Sets a header row's line count from a dragged pixel position, rounded to whole rows: with
	 * rowHeight 15, position 37 gives 2 lines. For the second header row the position is measured
	 * from below the first. Cached widths are cleared because label wrapping depends on the line
	 * counts.
	 */
	public void set_column_label_position(int line, int position) {
		for (int i = 0; i < totalColumnCount(); i++) {
			columnWidths[i] = 0;
		}
		if (line == 0) {
			headerLineCounts[0] = Math.round((float) position / rowHeight);
		} else if (headerRowCount == 2) {
			int offset = position - headerLineCounts[0] * rowHeight;

			headerLineCounts[1] = Math.round((float) offset / rowHeight);
		}
		columnLabelsHeight = headerLineCounts[0] * rowHeight;
		if (headerRowCount > 1) {
			columnLabelsHeight += headerLineCounts[1] * rowHeight;
		}
		headerLinesSet = true;
	}

	public int get_column_label_position_min(int line) {
		int offset = 0;

		if (headerRowCount == 2 && line == 1)
			offset = headerLineCounts[0] * rowHeight;

		// The drag range runs from half a row plus one pixel to six and a half rows minus one
		// pixel, so a position inside it rounds to 1 to 6 lines. With rowHeight 14 the range is 8
		// to 90 pixels.
		return Math.round(1f * (.5f * rowHeight + 1) + offset);
	}

	public int get_column_label_position_max(int line) {
		int offset = 0;

		if (headerRowCount == 2 && line == 1)
			offset = headerLineCounts[0] * rowHeight;

		return Math.round(1f * (6.5f * rowHeight - 1) + offset);
	}

	/**
	 * Returns the narrowest width at which the label fits in the given
	 * number of lines, breaking at spaces, slashes and hyphens.
	 */
	private int measureWrappedWidth(String label, int num_lines) {
		// Tries each break at a space, slash or hyphen. For each it takes the wider of the first
		// part and the best width of the rest in one line fewer, and the smallest result wins. The
		// scan ends once the first part alone is wider than the best width found.
		int width = 0;

		if (label == null)
			return width;
		label = label.trim();

		width = (int) headerFontMetrics.stringWidth(label);
		if (num_lines > 1 && label.length() > 1) {
			int min_width = 0;
			int break_width;

			for (int i = 1; i < label.length(); i++) {
				char c = label.charAt(i);

				if (c == ' ' || c == '/' || c == '-') {
					break_width = (int) headerFontMetrics.stringWidth(label.
						substring(0, i + 1).trim());
					if (width > 0 && break_width > width) {
						return width;
					}
					min_width = measureWrappedWidth(
							label.substring(i + 1), num_lines - 1);
					break_width = Math.max(break_width, min_width);
					if (width == 0 || break_width < width) {
						width = break_width;
					}
				}
			}
		}
		return width;
	}

	private int measureLabelWidth(int column, int row) {
		// Header rows wrap to their configured line count.
		int limit = headerLineCounts[row];
	  	return measureWrappedWidth(getCellString(column, row, 1), limit);
	}

	/**
	 * Computes and caches the width of a column: the view's column width when
	 * set, otherwise the widest header label or cell text plus padding.
	 */
	private void computeColumnWidth(int i) {

		// A view column width above 0 takes precedence. Otherwise the width is the widest header
		// label at its line count, or the widest data text in the label font, plus 5 pixels; links
		// are measured in their display form. Exceptions from the view are ignored, and the width
		// is then measured.
		if (columnWidths[i] != 0)
			return;

		int width = 0;

		try {
  			width = this.view.colwidth(this.colSet.get_col_colid_indirected(i));
		} catch (Exception e) {}
		if (width <= 0) {
			width = 0;
	  		for (int j = 0; j < headerRowCount; j++) {
				width = Math.max(measureLabelWidth(i, j), width);
	  		}

	  		for (int j = headerRowCount; j < totalRowCount(); j++) {
	  			String text = getCellString(i, j, 1);

	  			if (text == null)
	  				text = "";
				else if (this.isUrlString(text))
					text = ttypes.adjust_for_url(text);
	  			width = Math.max(width, (int) labelFontMetrics.stringWidth(text));
	  		}
	  		width += 5;
		}
		columnWidths[i] = width;
	}

	private int clampInt(int value, int min, int max) {
		// For example, clampInt(9, 1, 6) returns 6.
		if (value < min) return min;
		else if (value > max) return max;
		else return value;
	}

	/**
	 * Picks label and header fonts the canvas supports, derives rowHeight, and loads header line
	 * counts from the view unless the user has set them. It then resets the width cache and the
	 * static column count, so it must run before any measuring.
	 */
	private void setupFonts(DiCanvas canvas) throws DiGraphicsException {
		labelFont = DEFAULT_FONT;
		if (!canvas.testFont(labelFont)) {
			labelFont = canvas.getNearestFont(labelFont);
		}

		headerFont = BOLD_FONT;
		if (!canvas.testFont(headerFont)) {
			headerFont = canvas.getNearestFont(headerFont);
		}
		labelFontMetrics = canvas.getFontMetrics(labelFont);
		// A label font height of 11 gives a row height of 11 + 3 + 2 = 16.
		this.rowHeight = (int) (labelFontMetrics.getHeight())
			+ ROW_PADDING + CELL_INSET;

		headerFontMetrics = canvas.getFontMetrics(headerFont);
		if (!this.headerLinesSet) {
			if (colSet.viewp() == null) {
				headerLineCounts[0] = 2;
			} else {
				// The view's header height is kept within 1 to 6 lines; the second header row
				// always gets 2.
				headerLineCounts[0] = clampInt(colSet.viewp().get_col_header_height(), 1, MAX_HEADER_LINES);
			}

			headerLineCounts[1] = 2;

			columnLabelsHeight = headerLineCounts[0] * rowHeight;
			if (this.headerRowCount > 1) {
				columnLabelsHeight += headerLineCounts[1] * rowHeight;
			}
		}
		columnWidths = new int[totalColumnCount()];
		staticColumnCount = this.verticalDimCount;
	}
		
	/*
	 * ************************************************************************
	 * Table Render Interface
	 */

	@Override
	public void table_render(TableParameters parameters)
		throws errobj_exception {

		// Sets header line counts and static columns the way setupFonts does, but without fonts,
		// since table output needs no canvas.
		tableParameters = parameters;

		if (tableParameters == null)
			throw new RuntimeException("null table parameters");

		if (!this.headerLinesSet) {
			if (this.colSet.viewp() != null) {
				headerLineCounts[0] = clampInt(this.colSet.viewp().get_col_header_height(), 1, MAX_HEADER_LINES);
			} else {
				headerLineCounts[0] = 2;
			}

	  		headerLineCounts[1] = 2;
		}
		this.staticColumnCount = this.verticalDimCount;
	}

	@Override
	public TableResults table_draw() throws errobj_exception {
		// The results object reads live state for most calls, but takes the dive keys and history
		// once, when it is created.
		return new TableResultsImpl();
	}

	private boolean isUrlClicked(String text) {
		if (text == null)
			return false;

		return text.equals(this.urlClicked);
	}

	private boolean isUrlString(String text) {
		if (text == null)
			return false;

		return 	text.startsWith("http://") ||
				text.startsWith("https://") ||
				text.startsWith("<a ");
	}

	/** Draws one line of cell text; links are colored and underlined. */
	private boolean drawCellText(DiCanvas canvas, boolean alternate,
							   DiFont font, DiFontMetrics fontMetrics,
							   int left, int right, int top, int align,
							   DiColor color, String text)
								   throws DiGraphicsException {

		// Draws text clipped to the cell, shortening it with "..." when too wide, and returns
		// whether it was drawn as a link. Link colors and an underline are used when the link's
		// display form differs from its raw text, or for any text when alternate is already true.
		if (text == null)
			return false;

		// With insets of 3 and 2, a cell narrower than 5 pixels draws nothing and returns false.
		if (left + CELL_TEXT_INSET > right - CELL_INSET) {
			return false;									// space too narrow
		}
		String original_text = text;
		if (this.isUrlString(text)) {
			String display_text = ttypes.adjust_for_url(text);

			// Shown differently from the raw text, so draw it as a link.
			if (!display_text.equals(text)) {
				alternate = true;
			}
			text = display_text;
		}

		if (alternate) {
			if (this.isUrlClicked(original_text)) {
				canvas.setColor(this.selectedLinkColor);
			}
			else {
				canvas.setColor(this.linkColor);
			}
		}
		else {
			canvas.setColor(color);
		}
		canvas.setFont(font);

		int width = (int) fontMetrics.stringWidth(text);
		int ascent = (int) fontMetrics.getAscent();
		int descent = (int) fontMetrics.getDescent();

		// Right alignment ends the text CELL_INSET from the right edge but never starts it left of
		// the cell; centering keeps the same lower bound.
		if (align == ALIGN_RIGHT) {
			left = Math.max(left, right - CELL_INSET - width);
		}
		if (align == ALIGN_CENTER) {
			left = Math.max(left, (left + CELL_TEXT_INSET + right
				- CELL_INSET - width) / 2);
		}
		if (align == ALIGN_LEFT) {
			left += CELL_TEXT_INSET;
		}
		int y = top + CELL_TEXT_INSET;

		if (left + width > right - CELL_INSET) {
		  	// Shortening first replaces the last character with "...", then drops the dots plus
		  	// one more character per step. So "Revenue" becomes "Revenu...", then "Reven...",
		  	// until the text fits or only three characters remain.
		  	text = text.substring(0, text.length() - 1) + "...";
		  	width = (int) fontMetrics.stringWidth(text);

		  	while (text.length() > 3 && left + width > right - CELL_INSET) {
		    	text = text.substring(0, text.length() - 4) + "...";
		    	width = (int) fontMetrics.stringWidth(text);
		  	}
		}
		// The clip keeps any remaining overflow inside the cell's right edge.
		Object clip = canvas.startClip(left, 0, right
			- CELL_INSET, canvas.getHeight());

		canvas.drawText(
			left,
			y + ascent,
			text);

		if (alternate) {
			// The underline sits one descent below the baseline.
			canvas.drawLine(
					left,
					y + ascent + descent,
					left + fontMetrics.stringWidth(text),
					y + ascent + descent);
		}
		canvas.endClip(clip);

		return alternate;
	}

	private void drawWrappedText(DiCanvas canvas,
								 DiFont font, DiFontMetrics fontMetrics,
								 int left, int right, int top, int align,
								 DiColor color, String label, int num_lines)
								 throws DiGraphicsException {
		String visibleLabel, ignoredLabel;
		int width, lastGood;

		if (label == null) {
			return;
		}
		// Draws a label over up to num_lines lines. Each line takes the longest prefix ending at a
		// space, slash or hyphen that fits. The last line, or a line with no fitting break, takes
		// the rest, which drawCellText shortens; each line sits one rowHeight below the previous.
		int max_width = right - left - CELL_TEXT_INSET - CELL_INSET;
		boolean alternate = false;

		do {
			label = label.trim();
			visibleLabel = label;
			ignoredLabel = "";

			width = (int) fontMetrics.stringWidth(label);
			if (num_lines > 1 && label.length() > 1 && width > max_width) {
				lastGood = 0;
				for (int i = 1; i < label.length(); i++) {
					char c = label.charAt(i);

					if (c == ' ' || c == '/' || c == '-') {
						width = (int) fontMetrics.stringWidth(
								label.substring(0, i + 1).trim());
						if (width > max_width)
							break;
						lastGood = i;
					}
				}
				if (lastGood > 0) {
					visibleLabel = label.substring(0, lastGood + 1).trim();
					ignoredLabel = label.substring(lastGood + 1);
				}
			}

			// The link state returned for one line is passed into the next, so once a label is
			// drawn as a link its later lines are too.
			alternate = drawCellText(canvas, alternate, font, fontMetrics, left,
						  right, top, align, color, visibleLabel);

			label = ignoredLabel;
			top += rowHeight;
			num_lines--;
		} while (label.length() > 0);
	}

	private void drawTextLine(DiCanvas canvas,
							  DiFont font, DiFontMetrics fontMetrics,
							  int left, int right, int top, int align,
							  DiColor color, String text)
							  throws DiGraphicsException {

		if (text == null)
			return;

		drawCellText(canvas, false, font, fontMetrics, left, right, top, align,
				 color, text);
	}

	/*
	 * **********************************************************************************************
	 * Canvas Render Implementations
	 * *******************************************************************************************
	 */

	/**
	 * Find starting column for painting table columns for a given page number.
	 * This is accomplished by adding column widths until they exceed the
	 * page width, then repeating until the given number of pages is
	 * represented.
	 */
	private int findPageStartColumn(int h_page) {
		// Uses the same overflow rule as layoutPages, so the two must change together. A page
		// index past the last page throws.
		int x = 0;

		if (h_page == 0)
			return 0;
		for (int start_h_column = 0; start_h_column < totalColumnCount(); start_h_column++) {
			computeColumnWidth(start_h_column);
			x += columnWidths[start_h_column];
			if (leftMargin + x + rightMargin >= windowWidth) {
				if (--h_page == 0) {
					return start_h_column;
				}
				x = columnWidths[start_h_column];
			}
		}
		throw new RuntimeException("cannot find h_page");
	}

	/**
	 * Draws the date, the title and the parent information at the top of
	 * the page.
	 */
	private void drawPageTitle(DiCanvas canvas) throws DiGraphicsException {
		int y, width;

		// y tracks the baseline: the date line sits at the top margin plus the font's max ascent,
		// and the title two lines lower.
		y = topMargin;
		if (this.skipDateAndTitle == false) {

			// date right-aligned, title centered
			canvas.setFont(titleFont);
			canvas.setColor(textColor);

			DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
			String date;
			// Test runs print the fixed text "DATE" instead of the current date, so the output
			// stays the same across runs.
			if (this.canvasParameters.getTesting()) {
				date = "DATE";
			}
			else {
				date = df.format(new Date());
			}
			String date_label = Messages.getString("tp_date");

			y += titleFontMetrics.getMaxAscent();
			// The date label is drawn just left of the date, and the pair ends at the right
			// margin.
			canvas.drawText(windowWidth - rightMargin
				- titleFontMetrics.stringWidth(date)
				- titleFontMetrics.stringWidth(date_label), y, date_label);

			canvas.drawText(windowWidth - rightMargin
				- titleFontMetrics.stringWidth(date), y, date);

			y += titleFontMetrics.getHeight();
			y += titleFontMetrics.getHeight();

			// The centered title names the key of the first vertical dimension.
			String str =
				Messages.formatString("tp_info",
									  view.db().key_name(colSet.get_v_dim_num(0)));

			canvas.drawText((windowWidth - titleFontMetrics.stringWidth(str)) / 2.0, y, str);
			y += titleFontMetrics.getHeight();
		}

		try {
			String p[] = get_parent_info (false);

			if (p.length != 0) {
				String s = Messages.getString("tp_with");

				canvas.drawText((windowWidth - titleFontMetrics.stringWidth(s)) / 2.0, y, s);
				y += titleFontMetrics.getHeight();

				int w1 = 0;
				// Entries come in name and value pairs. Names are placed so the widest ends about
				// 10 pixels left of the page center, and values start 10 pixels right of it.
				for (int i = 0; i < p.length; i += 2) {
					width = (int) titleFontMetrics.stringWidth(p[i]);
					w1 = Math.max(w1, width);
				}

				int x1 = windowWidth / 2 - w1 - 10;
				int x2 = windowWidth / 2 + 10;
				for (int i = 0; i < p.length; i += 2) {
					canvas.drawText(x1, y, p[i] + ":");
					canvas.drawText(x2, y, p[i + 1]);
					y += titleFontMetrics.getHeight();
				}
			}
		} catch(errobj_exception except) {
			System.out.println(except.format_error(0));
		}
	}

	private void drawPageNumber(DiCanvas canvas) throws DiGraphicsException {
		String      text;
		int 		y;
		// Page numbers add a letter for the horizontal page when there is more than one, so the
		// second vertical and second horizontal page is "2b".
		char 		horizontal_suffix = (char) ('a' + currentHorizontalPage);
		int			page_num = currentVerticalPage + 1;

		if (horizontalPageCount < 2) {
			text = Messages.formatString("page_num", page_num);
		}
		else {
			text = Messages.formatString("page_num",Integer.toString(page_num) + Character.valueOf(horizontal_suffix).toString());
		}
		y = windowHeight - bottomMargin - titleLineHeight;
		canvas.drawText((windowWidth - titleFontMetrics.stringWidth(text)) / 2, y, text);

		// footer lines, bottom-up above the page number
		List<String> lines = wrapHeaderText(footerText);
		// Footer lines are drawn upward from the page number line, so reversing them keeps the
		// first line on top.
		Collections.reverse(lines);
		for (String fline : lines) {
			y = y - titleLineHeight;
			canvas.drawText((windowWidth - titleFontMetrics.stringWidth(fline)) / 2, y, fline);
		}

	}
	/**
	 * Draws one page's grid lines and borders, not its text. It finds the bottom of the rows and
	 * the right edge of the columns that fit, then draws thin inner lines, label separators, the
	 * thick splitter and label underline, and finally the perimeter.
	 */
	private void drawStaticHeaders(DiCanvas canvas, int start_v_row,
			int start_h_column) throws DiGraphicsException {

		int y;
		int page_top = topMargin + tableTopOffset;
		int page_bottom = windowHeight - bottomMargin - footerHeight;
		int page_left = leftMargin;
		int page_right = windowWidth - rightMargin;

		int data_top = page_top + columnLabelsHeight;

		int v_row = start_v_row + headerRowCount;

		// find the bottom edge of the rows that fit on the page
		while (v_row < totalRowCount()) {
			// Uses the same fit test as the fill and text loops, so lines, fills and text stop at
			// the same row.
			if (data_top + rowHeight >= page_bottom) {
				break;
			}
			data_top += rowHeight;
			v_row++;
		}

		int data_bottom = data_top;
		int data_left = page_left;

		// find column right edge
		int column;
		for (column = start_h_column; column < totalColumnCount(); column++) {

			computeColumnWidth(column);

			if (data_left + columnWidths[column] >= page_right) {
				break;
			}
			data_left += columnWidths[column];
		}
		int data_right = data_left;

		int label_top = page_top;
		int label_bottom = label_top + columnLabelsHeight;
		int label_left = page_left;

		canvas.setColor(gridColor);
		canvas.setLineWidth(1);

		// horizontal lines
		y = label_bottom;
		for (v_row = start_v_row + headerRowCount; v_row < totalRowCount(); v_row++) {
			y += rowHeight;
			// Stops at the bottom edge, which the perimeter draws.
			if (y == data_top)
				break;
			canvas.drawLine(label_left, y, data_right, y);
		}
		visibleRowCount = v_row - start_v_row;

		// vertical lines
		int x = label_left;
		for (column = start_h_column; column < totalColumnCount(); column++) {

			computeColumnWidth(column);

			// line between the two header rows, for non-static columns only
			if (column >= this.verticalDimCount && this.headerRowCount == 2) {
				canvas.drawLine(x, page_top + rowHeight
					* this.headerLineCounts[0], x + columnWidths[column],
					page_top + rowHeight * this.headerLineCounts[0]);
			}

			x += columnWidths[column];
			if (x == data_right) {
				break;
			}
			// No thin line at the static column boundary, where the thick splitter goes.
			if (column + 1 != staticColumnCount) {
				canvas.drawLine(x, label_top + columnLabelsHeight, x, data_top);
			}
		}
		visibleColumnCount = column - start_h_column;

		canvas.setColor(borderColor);

		// label separator lines
		x = label_left;
		for (column = start_h_column; column < totalColumnCount(); column++) {
			x += columnWidths[column];
			if (x == data_right) {
				break;
			}
			if (column + 1 != this.staticColumnCount) {
				canvas.drawLine(x, label_top, x, label_top
						+ columnLabelsHeight);
			}
		}

		canvas.setLineWidth(2);

		// column label splitter
		if (start_h_column == 0) {
			// The splitter is drawn only on the first horizontal page, where the static columns
			// appear.
			canvas.drawLine(page_left + staticColumnsWidth, page_top,
					page_left + staticColumnsWidth, data_top);
		}
		canvas.drawLine(
			label_left,
			label_top + columnLabelsHeight,
			data_right,
			label_top + columnLabelsHeight);

		canvas.setLineWidth(1);

		// Draws perimeter line AFTER label separator lines due to width;
		canvas.drawLine(label_left, label_top, data_right, label_top);
		canvas.drawLine(label_left, data_top, data_right, data_top);
		canvas.drawLine(label_left, label_top, label_left, data_top);
		canvas.drawLine(data_right, label_top, data_right, data_top);
	}

	/**
	 * Fills selected header and data cells of one page in the selection color; nothing is filled
	 * when printing.
	 */
	private void drawCellBackgrounds(DiCanvas canvas, int start_v_row,
			int start_h_column) throws DiGraphicsException {

		int page_top = topMargin + tableTopOffset;
		int page_bottom = windowHeight - bottomMargin - footerHeight;
		int page_left = leftMargin;
		int page_right = windowWidth - rightMargin;

		int x = page_left;

		for (int column = start_h_column; column < totalColumnCount(); column++) {
			computeColumnWidth(column);
			if (x + columnWidths[column] >= page_right) {
				break;
			}
			if (this.isCellSelected(column, 0) == true
				&& canvas.isPrinting() == false) {
				canvas.setColor(selectionColor);
				canvas.drawFilledRectangle(
					x,
					page_top,
					x + columnWidths[column],
					page_top + this.columnLabelsHeight);
			}
			x += columnWidths[column];
		}

		int column;
		x = page_left;
		for (column = start_h_column; column < totalColumnCount(); column++) {
			computeColumnWidth(column);
			if (x + columnWidths[column] >= page_right) {
				break;
			}
			int y = page_top + this.columnLabelsHeight;
			for (int v_row = start_v_row + headerRowCount; v_row < totalRowCount(); v_row++) {
				DiColor color = textColor;
				if (y + rowHeight >= page_bottom) {
					break;
				}
				if (this.isCellSelected(column, v_row) == true
					&& canvas.isPrinting() == false) {
					canvas.setColor(selectionColor);
					canvas.drawFilledRectangle(
						x,
						y,
						x + columnWidths[column],
						y + rowHeight);
				}
				y += rowHeight;
			}
			x += columnWidths[column];
		}
	}

	/**
	 * Draws the wrapped header labels, then each column's data rows from top to bottom with cell
	 * alignment and colors. When a display map is set, each header and cell rectangle is recorded
	 * in it.
	 */
	private void drawCellTexts(DiCanvas canvas, int start_v_row,
			int start_h_column) throws DiGraphicsException {
		int y;

		int page_top = topMargin + tableTopOffset;
		int page_bottom = windowHeight - bottomMargin - footerHeight;
		int page_left = leftMargin;
		int page_right = windowWidth - rightMargin;

		// column headers
		int x = page_left;
		for (int column = start_h_column; column < totalColumnCount(); column++) {
			computeColumnWidth(column);
			if (x + columnWidths[column] >= page_right) {
				break;
			}
			drawWrappedText(canvas,
				headerFont,
				this.headerFontMetrics,
				x,
				x + columnWidths[column],
				page_top,
				ALIGN_LEFT,
				textColor,
				getCellString(column, 0, 1),
				this.headerLineCounts[0]);

			if (this.headerRowCount == 2) {
				drawWrappedText(canvas,
					headerFont,
					this.headerFontMetrics,
					x,
					x + columnWidths[column],
					page_top + rowHeight * this.headerLineCounts[0],
					ALIGN_LEFT,
					textColor,
					getCellString(column, 1, 1),
					this.headerLineCounts[1]);
			}

			if (this.displayMap != null) {
				// Header rectangles cover the whole label band and carry only column dive values.
				this.fillDiveValues(this.displayMap.newRectangle(x, page_top,
						this.columnWidths[column], columnLabelsHeight),
						column, 0);
			}
			x += columnWidths[column];
		}

		int column;
		x = page_left;
		for (column = start_h_column; column < totalColumnCount(); column++) {
			computeColumnWidth(column);
			if (x + columnWidths[column] >= page_right) {
				break;
			}
			y = page_top + this.columnLabelsHeight;
			int v_row = start_v_row + headerRowCount;
			while (v_row < totalRowCount()) {
				if (y + rowHeight >= page_bottom) {
					break;
				}
				int align = getCellAlignment(column, v_row);

				String value = getCellString(column, v_row, 1);
				DiColor color = getCellColor(column, v_row);

				if (this.displayMap != null) {
					this.fillDiveValues(this.displayMap.newRectangle(x, y,
						this.columnWidths[column], rowHeight), column, v_row);
				}

				this.drawTextLine(
					canvas,
					labelFont,
					labelFontMetrics,
					x,
					x + columnWidths[column],
					y,
					align,
					color,
					value);

				y += rowHeight;
				v_row++;
			}
			x += columnWidths[column];
		}
	}

	/*
	 * *********************************************************************************
	 * Canvas and Window Methods
	 * ********************************************************************************
	 */
	private void drawGridLines(DiCanvas canvas) throws DiGraphicsException {

		// Window grid: a horizontal line every row down to the window bottom, and a vertical line
		// after each static column and after each visible scrolled column, starting at
		// staticColumnCount + hScrollOffset. Thick lines for the splitter and the label underline
		// come last.
		canvas.setColor(gridColor);
		canvas.setLineWidth(1);
		int y = this.columnLabelsHeight;
		while (y < windowHeight) {
			y += rowHeight;
			canvas.drawLine(0, y, windowWidth, y);
		}
		int x = 0;
		for (int column = 0; column < staticColumnCount; column++) {
			computeColumnWidth(column);
			x += columnWidths[column];
			if (column != staticColumnCount) {

				canvas.drawLine(x, 0, x, windowHeight);
			}
		}

		int column = staticColumnCount + hScrollOffset;
		while ((column < totalColumnCount()) && x < windowWidth) {
			computeColumnWidth(column);
			if (headerRowCount == 2) {
				canvas.drawLine(
					x,
					rowHeight * this.headerLineCounts[0],
					x + columnWidths[column],
					rowHeight * this.headerLineCounts[0]);
			}
			x += columnWidths[column];
			canvas.drawLine(x, 0, x, windowHeight);
			column++;
		}
		canvas.setColor(borderColor);

		canvas.setLineWidth(2);
		canvas.drawLine(this.staticColumnsWidth, 0, this.staticColumnsWidth, windowHeight);
		canvas.drawLine(0, this.columnLabelsHeight, windowWidth, this.columnLabelsHeight);
	}

	/**
	 * Draws the header labels and data text of the static columns, then of the visible scrolled
	 * columns, starting from data row vScrollOffset.
	 */
	private void drawWindowHeaders(DiCanvas canvas) throws DiGraphicsException {

		int x = 0;
		for (int column = 0; column < staticColumnCount; column++) {
			computeColumnWidth(column);

			drawWrappedText(
				canvas,
				headerFont,
				this.headerFontMetrics,
				x,
				x + columnWidths[column],
				0,
				ALIGN_LEFT,
				textColor,
				getCellString(column, 0, 1),
				this.headerLineCounts[0]);

			if (this.headerRowCount == 2) {
				drawWrappedText(
					canvas,
					headerFont,
					this.headerFontMetrics,
					x,
					x + columnWidths[column],
					rowHeight * this.headerLineCounts[0],
					ALIGN_LEFT,
					textColor,
					getCellString(column, 1, 1),
					this.headerLineCounts[1]);
			}
			x += columnWidths[column];
		}

		int column = staticColumnCount + hScrollOffset;
		while ((column < totalColumnCount()) && x < windowWidth) {
			computeColumnWidth(column);

			drawWrappedText(
				canvas,
				headerFont,
				this.headerFontMetrics,
				x,
				x + columnWidths[column],
				0,
				ALIGN_LEFT,
				textColor,
				getCellString(column, 0, 1),
				this.headerLineCounts[0]);

			if (headerRowCount == 2) {
				drawWrappedText(
					canvas,
					headerFont,
					this.headerFontMetrics,
					x,
					x + columnWidths[column],
					rowHeight * this.headerLineCounts[0],
					ALIGN_LEFT,
					textColor,
					getCellString(column, 1, 1),
					this.headerLineCounts[1]);
			}
			x += columnWidths[column];
			column++;
		}

		int y;

		// Static data columns draw in textColor only; exception colors apply to scrolled columns.
		// Their widths were measured in the header loop above.
		x = 0;
		for (column = 0; column < staticColumnCount; column++) {
			y = this.columnLabelsHeight;
			int v_row = vScrollOffset + headerRowCount;
			while (v_row < totalRowCount() && y < windowHeight) {
				String text = getCellString(column, v_row, 1);
				int align = getCellAlignment(column, v_row);
				this.drawTextLine(
					canvas,
					labelFont,
					labelFontMetrics,
					x,
					x + columnWidths[column],
					y,
					align,
					textColor,
					text);

				y += rowHeight;
				v_row++;
			}
			x += columnWidths[column];
		}
		column = staticColumnCount + hScrollOffset;
		while (column < totalColumnCount() && x < windowWidth) {
			computeColumnWidth(column);

			y = this.columnLabelsHeight;
			int v_row = vScrollOffset + headerRowCount;
			while (v_row < totalRowCount() && y < windowHeight) {
				String text = getCellString(column, v_row, 1);
				int align = getCellAlignment(column, v_row);
				DiColor color = getCellColor(column, v_row);

				this.drawTextLine(
					canvas,
					labelFont,
					labelFontMetrics,
					x,
					x + columnWidths[column],
					y,
					align,
					color,
					text);

				y += rowHeight;
				v_row++;
			}
			x += columnWidths[column];
			column++;
		}
	}

	/**
	 * Fills selected header and data cells in the window, static columns first and scrolled ones
	 * after; nothing is filled when printing.
	 */
	private void drawWindowBackgrounds(DiCanvas canvas)
		throws DiGraphicsException {

		int x = 0;
		for (int column = 0; column < staticColumnCount; column++) {
			computeColumnWidth(column);
			if (this.isCellSelected(column, 0) == true
				&& canvas.isPrinting() == false) {
				canvas.setColor(selectionColor);
				canvas.drawFilledRectangle(x, 0, x + columnWidths[column], this.columnLabelsHeight);
			}
			x += columnWidths[column];
		}

		int column = staticColumnCount + hScrollOffset;
		while ((column < totalColumnCount()) && x < windowWidth) {
			computeColumnWidth(column);
			if (this.isCellSelected(column, 0) == true
				&& canvas.isPrinting() == false) {
				canvas.setColor(selectionColor);
				canvas.drawFilledRectangle(x, 0, x + columnWidths[column], this.columnLabelsHeight);
			}
			x += columnWidths[column];
			column++;
		}

		x = 0;
		for (column = 0; column < staticColumnCount; column++) {
			int y = this.columnLabelsHeight;
			int v_row = vScrollOffset + headerRowCount;
			while (v_row < totalRowCount() && y < windowHeight) {
				if (this.isCellSelected(column, v_row) == true
					&& canvas.isPrinting() == false) {
					canvas.setColor(selectionColor);
					canvas.drawFilledRectangle(
						x,
						y,
						x + columnWidths[column],
						y + rowHeight);
				}
				y += rowHeight;
				v_row++;
			}
			x += columnWidths[column];
		}
		column = staticColumnCount + hScrollOffset;
		while (column < verticalDimCount && x < windowWidth) {
			computeColumnWidth(column);

			int y = this.columnLabelsHeight;
			int v_row = vScrollOffset + headerRowCount;
			while (v_row < totalRowCount() && y < windowHeight) {
				if (this.isCellSelected(column, v_row) == true
					&& canvas.isPrinting() == false) {
					canvas.setColor(selectionColor);
					canvas.drawFilledRectangle(
						x,
						y,
						x + columnWidths[column],
						y + rowHeight);
				}
				y += rowHeight;
				v_row++;
			}
			x += columnWidths[column];
			column++;
		}
	}

	/**
	 * Updates the pointer hit, row, column and URL for a pointer position
	 * in window coordinates.
	 */
	private void updatePointer(int x, int y) {
		// The 2-pixel resize bands at each header row's lower edge are checked first, then the
		// label band, then the data rows. A point that misses everything leaves HIT_NONE with row
		// and column -1.
		pointerUrl = null;
		pointerRow = -1;
		pointerColumn = -1;
		pointerHit = HIT_NONE;
		if (y >= rowHeight * this.headerLineCounts[0]
			&& y <= rowHeight * this.headerLineCounts[0] + 1) {
			pointerRow = 0;
			pointerColumn = -1;
			pointerHit = HIT_COLUMN_RESIZE;
			return;
		}
		if (headerRowCount == 2 && y >= columnLabelsHeight
			&& y <= columnLabelsHeight + 1) {
			pointerRow = 1;
			pointerColumn = -1;
			pointerHit = HIT_COLUMN_RESIZE;
			return;
		}
		if (y >= 0 && y < columnLabelsHeight) {
			int xEdge = 0;
			int column = 0;
			while ((column < staticColumnCount)) {
				computeColumnWidth(column);
				if (x >= xEdge && x < xEdge + columnWidths[column]) {
					this.updatePointerHit(column, 0);
					return;
				}
				xEdge += columnWidths[column];
				column++;
			}
			column = staticColumnCount + hScrollOffset;
			while (column < totalColumnCount() && xEdge < windowWidth) {
				computeColumnWidth(column);
				if (x >= xEdge && x < xEdge + columnWidths[column]) {
					this.updatePointerHit(column, 0);
					return;
				}
				xEdge += columnWidths[column];
				column++;
			}
			// The point lies in the label band past the last visible column. The data scan below
			// starts at columnLabelsHeight, so it cannot match, and this result stands.
			pointerRow = -1;
			pointerColumn = -1;
			pointerHit = HIT_PAST_COLUMNS;
		}

		int xEdge = 0;
		int column = 0;

		while (column < staticColumnCount) {
			computeColumnWidth(column);
			if (x >= xEdge && x < xEdge +
				columnWidths[column]) {
				// Data rows are scanned from vScrollOffset, because the top visible row depends on
				// the vertical scroll.
				int yEdge = columnLabelsHeight;
				int v_row = vScrollOffset + headerRowCount;

				while (v_row < totalRowCount() && yEdge < windowHeight) {
					if (y >= yEdge && y < yEdge + rowHeight) {
						this.updatePointerHit(column, v_row);
						return;
					}
					yEdge += rowHeight;
					v_row++;
				}
			}
			xEdge += columnWidths[column];
			column++;
		}

		column = staticColumnCount + hScrollOffset;

		while (column < totalColumnCount() && xEdge < windowWidth) {
			computeColumnWidth(column);
			if (x >= xEdge && x < xEdge + columnWidths[column]) {
				int yEdge = this.columnLabelsHeight;
				int v_row = vScrollOffset + headerRowCount;

				while (v_row < totalRowCount() && yEdge < windowHeight) {
					if (y >= yEdge && y < yEdge + rowHeight) {
						this.updatePointerHit(column, v_row);
						return;
					}
					yEdge += rowHeight;
					v_row++;
				}
			}
			xEdge += columnWidths[column];
			column++;
		}
	}

	private DiRectangle getColumnLabelRect(int column) {
		DiRectangle r = new DiRectangle();

		// Column rectangle in window coordinates, with its width capped at the window width. It is
		// null for a column scrolled off to the left or lying past the right edge.
		r.y = 0;
		r.height = columnLabelsHeight;
		r.x = 0;

		int i = 0;
		while ((i < staticColumnCount)) {
			computeColumnWidth(i);
			if (i == column) {
				r.width = columnWidths[i];
				if (r.width > windowWidth) {
					r.width = windowWidth;
				}
				return r;
			}
			r.x += columnWidths[i];
			i++;
		}
		i = staticColumnCount + hScrollOffset;
		while (i < totalColumnCount() && r.x < windowWidth) {
			computeColumnWidth(i);
			if (i == column) {
				r.width = columnWidths[i];
				if (r.width > windowWidth) {
					r.width = windowWidth;
				}
				return r;
			}
			r.x += columnWidths[i];
			i++;
		}
		return null;
	}

	private DiRectangle getRowLabelRect(int row) {
		// row is a data row index, so the header rows are added before comparing. The rectangle
		// spans the static columns.
		DiRectangle r = new DiRectangle();
		r.x = 0;
		r.width = staticColumnsWidth;
		r.y = columnLabelsHeight;

		int i = vScrollOffset + headerRowCount;
		while (i < totalRowCount() && r.y < windowHeight) {
			if (i == row + headerRowCount) {
				r.height = rowHeight;
				if (r.height > windowHeight) {
					r.height = windowHeight;
				}
				return r;
			}
			r.y += rowHeight;
			i++;
		}
		return null;
	}

	private void applyDiveInfo() throws errobj_exception {
		// Fills the display map with dive history, model name and dimension keys. History errors
		// are printed and the rest is still set; keys list column dimensions first, then row
		// dimensions.
		try {
			this.displayMap.setDiveHistory(
				DiveWindowRenderer.getDiveHistory(this.colSet, this.widgetSet));

		} catch(errobj_exception e) {
			System.out.println(e.format_error(0));
		}
		this.displayMap.setModelName(this.view.logical_or_db_name());

		int numHDims = this.colSet.get_num_h_dims();
		int numVDims = this.colSet.get_num_v_dims();
		String[] keys = new String[numHDims + numVDims];

		for (int i = 0; i < numHDims; i++) {
			int dim = this.colSet.get_h_dim_num(i);
			keys[i] = this.colSet.get_view().db().key_name(dim);
		}
		for (int i = 0; i < numVDims; i++) {
			int dim = this.colSet.get_v_dim_num(i);
			keys[numHDims + i] = this.colSet.get_view().db().key_name(dim);
		}

		this.displayMap.setDiveKeys(keys);
	}

	private void logMessage(String msg) {
		System.out.println(msg);
	}

	public int firstSelectedRow() {
		// Returns the colset's first selected row, or -1 when none is selected.
		int none = -1;

		if (this.colSet.num_rows_selected() == 0)
			return none;
		int row = this.colSet.selected_row_indirected();
		if (row == none)
			System.out.println("Invalid row selection despite at least one "
				+ "row being selected in tabDisplay.firstSelectedRow().");
		return row;
	}

	@Override
	public Color getBackgroundColor() {
		// default
		return null;
	}

	/**
	 * Key hashCode and equals by color RGB value and data format.
	 */
	private static class ColorStyleKey {
		public DiColor color;
		public String dataFormat;

		public ColorStyleKey(DiColor color, String dataFormat) {
			super();
			this.color = color;
			this.dataFormat = dataFormat;
		}

		@Override
		public int hashCode() {
			// Hashes the same two fields equals compares, so equal keys land in the same bucket.
			// Arrays.hashCode accepts null fields.
			return Arrays.hashCode(
				new Object[] { this.color, this.dataFormat } );
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ColorStyleKey)) {
        		return false;
        	}
			ColorStyleKey other = (ColorStyleKey) obj;
			// Both colors must be null, or both non-null and equal; the format is compared the
			// same way.
			if (color == null != (other.color == null)) {
				return false;
			}
			if (color != null && !color.equals(other.color)) {
				return false;
			}
			if (dataFormat == null != (other.dataFormat == null)) {
				return false;
			}
			if (dataFormat != null && !dataFormat.equals(other.dataFormat)) {
				return false;
			}
			return true;
		}
	}

	/*
	 * Client exposed data and methods.
	 */
	private class TableResultsImpl implements TableRenderer.TableResults {
		private Map<String, String[]> diveHistory;
		private String[] diveKeys;

		public TableResultsImpl() {
			// Collects key names for column dimensions, then row dimensions. A key that cannot be
			// read is listed as "missing key", so positions stay aligned with the dive values.
			List<String> diveKeyList = new Vector<String>();

			for (int i = 0; i < tabDisplay.this.colSet.get_num_h_dims(); i++) {
				int dim = tabDisplay.this.colSet.get_h_dim_num(i);
				try {
					diveKeyList.add(tabDisplay.this.colSet.viewp().key_name(dim));
				} catch(errobj_exception e) {
					diveKeyList.add("missing key");
				}
			}
			for (int i = 0; i < tabDisplay.this.colSet.get_num_v_dims(); i++) {
				int dim = tabDisplay.this.colSet.get_v_dim_num(i);
				try {
					diveKeyList.add( tabDisplay.this.colSet.viewp().key_name(dim));
				} catch(errobj_exception e) {
					diveKeyList.add("missing key");
				}
			}
			diveKeys = diveKeyList.toArray(new String[diveKeyList.size()]);

			try {
				this.diveHistory =
					DiveWindowRenderer.getDiveHistory(tabDisplay.this.colSet, widgetSet);
			} catch(errobj_exception e) {
				System.out.println(e.format_error(0));
				this.diveHistory =
					new HashMap<String, String[]>();
			}
		}

		@Override
		public int getColumnWidth(int column) {
			// A flipped table reports no widths; -1 means unset.
			if (!tabDisplay.this.flipped) {
				int width = tabDisplay.this.view.colwidth(tabDisplay.this.colSet.get_col_colid_indirected(column));
				// <= 0 means unset
				if (width > 0)
					return width;
			}
			return -1;
		}

		@Override
		public int getRowCount() {
			if (!tabDisplay.this.flipped)
				return tabDisplay.this.focusedRowCount + tabDisplay.this.headerRowCount;
			else
				return tabDisplay.this.focusedColumnCount;
		}

		@Override
		public int getColumnCount() {
			if (!tabDisplay.this.flipped)
				return tabDisplay.this.focusedColumnCount;
			else
				return tabDisplay.this.focusedRowCount + tabDisplay.this.headerRowCount;
		}

		@Override
		public int getDataRowCount() {
			if (!tabDisplay.this.flipped)
				return tabDisplay.this.focusedRowCount;
			else
				return tabDisplay.this.focusedColumnCount - tabDisplay.this.verticalDimCount;
		}

		@Override
		public int getDataColumnCount() {
			if (!tabDisplay.this.flipped)
				return tabDisplay.this.focusedColumnCount - tabDisplay.this.verticalDimCount;
			else
				return tabDisplay.this.focusedRowCount;
		}

		@Override
		public int getHeaderRowCount() {
			if (!tabDisplay.this.flipped)
				return tabDisplay.this.headerRowCount;
			else
				return tabDisplay.this.verticalDimCount;
		}

		@Override
		public int getHeaderRowLines(int row) {
			// Row 0 uses the view's header height clamped to 1 to 6 lines. Other rows, or a colset
			// without a view, get 2.
			if (row <= 0 && tabDisplay.this.colSet.viewp() != null) {
				return clampInt(tabDisplay.this.colSet.viewp().get_col_header_height(), 1, MAX_HEADER_LINES);
			} else {
				return 2;
			}
		}

		@Override
		public int getHeaderColumnCount() {
			if (!tabDisplay.this.flipped)
				return tabDisplay.this.verticalDimCount;
			else
				return tabDisplay.this.headerRowCount;
		}

		@Override
		public Object getDataValue(int column, int row) {
			return getCellValue(column, row, 0);
		}

		@Override
		public DiColor getDataColor(int column, int row) {
			// getCellColor returns the textColor instance for ordinary cells, so the identity
			// check maps them to null and only exception colors pass through.
			DiColor color = getCellColor(column, row);
			if (color == textColor) {
				return null;
			}
			return color;
		}

		@Override
		public String getDataString(int column, int row) {
			return getCellString(column, row, 1);
		}

		@Override
		public String getDataFormat(int column, int row) {
			// Return null to use default format: un-grouped general.
			int fcol = tabDisplay.this.colSet.get_col_colid_indirected(column);
			// Only output type 2 columns with a view format get a pattern. A format of ".00" gives
			// "#,##0.00", and any format not starting with "." gives "#,##0".
			int type = tabDisplay.this.view.col_output_type(fcol);
			String fmt = tabDisplay.this.view.col_format(fcol);

			if (type != 2) {
				return null;
			}
			if (fmt == null) {
				return null;
			}

			int length = 0;
			if (fmt.length() > 0 && fmt.charAt(0) == '.') {
				length = fmt.length() - 1;
			}
			// A format starting with '.' gives the number of digits after
			// the decimal point by its remaining length.
			String pattern = "#,##0";
			if (length > 0) {
				pattern += ".";
			}
			for (int i = 0; i < length; i++) {
				pattern += "0";
			}
			return pattern;
		}

		@Override
		public Map<String, String[]> getDiveHistory() {
			return diveHistory;
		}

		@Override
		public String[] getColumnDiveKeys() {
			// Column keys are the first get_num_h_dims entries of diveKeys.
			String[] keys = new String[tabDisplay.this.colSet.get_num_h_dims()];
			System.arraycopy(diveKeys, 0, keys, 0, keys.length);
			return keys;
		}

		@Override
		public String[] getRowDiveKeys() {
			String[] keys = new String[tabDisplay.this.colSet.get_num_v_dims()];
			// Row keys follow the column keys in diveKeys.
			System.arraycopy(diveKeys, colSet.get_num_h_dims(), keys, 0, keys.length);
			return keys;
		}

		@Override
		public String[] getDiveKeys() {
			return diveKeys;
		}

		@Override
		public String[] getColumnDiveValues(int column) {
			// Columns up to the label columns plus one carry no column dive values.
			if (column < tabDisplay.this.colSet.get_num_v_dims() + 1) {
				return new String[0];
			}
			String[] values = new String[tabDisplay.this.colSet.get_num_h_dims()];
			for (int i = 0; i < values.length; i++) {
				values[i] = tabDisplay.this.getCellString(column, i, 0);
			}
			return values;
		}

		@Override
		public int getColumnNextSortDirection(int column) {
			// Flipped tables return 0. Otherwise the column's first sort entry decides: a sort
			// direction of -1 gives 1, and any other direction, or an unsorted column, gives -1.
			if (tabDisplay.this.is_flipped()) {
				return 0;
			}
			int dir = -1;
			for (int i = 0; i < tabDisplay.this.colSet.get_num_sort_cols(); i++) {
				if (tabDisplay.this.colSet
						.find_col_indirected(tabDisplay.this.colSet.get_sort_col(i).get_colid())
							!= column) {
					continue;
				}
				if (tabDisplay.this.colSet.get_sort_dir(i) == -1) {
					dir = 1;
				}
				break;
			}
			return dir;
		}

		@Override
		public String[] getRowDiveValues(int row) {
			// Data rows start after the column dimension rows, one row later unless the colset
			// type is 2. The first such row gets the "all values" entry, and earlier rows get
			// none.
			int firstDataRow = tabDisplay.this.colSet.get_num_h_dims();
			if (tabDisplay.this.colSet.get_type() != 2) {
				++firstDataRow;
			}
			if (row < firstDataRow) {
				return new String[0];
			}
			else if (row == firstDataRow) {
				return new String[] { Messages.getString("widget_all_values") };
			}
			String[] values = new String[tabDisplay.this.colSet.get_num_v_dims()];
			for (int i = 0; i < values.length; i++) {
				values[i] = tabDisplay.this.getCellString(i, row, 0);
			}
			return values;
		}

		@Override
		public String[] getDiveValues(int column, int row) {
			// Gives one slot per column dimension, then one per row dimension, null where the cell
			// has no value. Column values appear only right of the label columns. Row values
			// appear only past the first data row and, when there are no column dimensions, only
			// within the label columns.
			List<String> diveValues = new Vector<String>();

			int numHDims = tabDisplay.this.colSet.get_num_h_dims();
			int numVDims = tabDisplay.this.colSet.get_num_v_dims();

			int firstDataRow = numHDims;
			if (firstDataRow == 0)	         {
				firstDataRow++;
			}
			for (int i = 0; i < numHDims; i++) {
				if (column > numVDims) {
					diveValues.add(tabDisplay.this.getCellString(column, i,
						0));
				}
				else {
					diveValues.add(null);
				}
			}
			for (int i = 0; i < numVDims; i++) {
				if (row > firstDataRow && (numHDims != 0 || column <= numVDims)) {
					diveValues.add(tabDisplay.this.getCellString(i, row,
						0));
				}
				else {
					diveValues.add(null);
				}
			}

			return diveValues.toArray(new String[diveValues.size()]);
		}

		@Override
		public boolean isFlipped() {
			return tabDisplay.this.flipped;
		}

		@Override
		public ReporterMap.Link getLink(int column, int row) {
			ReporterMap.Link link = null;
			// The last label column below the header rows links to a row through its row dimension
			// values. In row 0, label columns link to a dimension and other columns to a summary;
			// all other cells return null.
			if (column == getHeaderColumnCount() - 1 && row > getHeaderRowCount()) {
				link = new ReporterMap.Link();
				String[] rowValues =
					new String[tabDisplay.this.colSet.get_num_v_dims()];
				for (int i = 0; i < tabDisplay.this.colSet.get_num_v_dims(); i++) {

					rowValues[i] = tabDisplay.this.getCellString(i, row,
						0);
				}
				link.setRow(rowValues);
			}
			else if (row == 0) {
				if (column < getHeaderColumnCount()) {
		          	link = new ReporterMap.Link();
					link.setDimension(
						tabDisplay.this.getCellString(column, row,
							0));
				}
				else {
					link = new ReporterMap.Link();
					link.setSummary(tabDisplay.this.getCellString(column, row,
						0));
				}
			}
			return link;
		}

		@Override
		public boolean isBlank() {
			return colSet.is_blank();
		}

		@Override
		public String getColumnName(int column) {
			try {
				// Flipped, columns after the first take their name from the first data row; errors
				// give an empty string.
				return isFlipped() && column > 0
					? tabDisplay.this.colSet.column_string_indirected(
						tabDisplay.this.colSet.get_envp(), 0, column, null)
					: tabDisplay.this.colSet.col_name_indirected(
						tabDisplay.this.colSet.get_envp(), column, 0);
			}
			catch(errobj_exception e) {
				return "";
			}
		}

		@Override
		public String getColumnLabel(int column) {
			try {
				return isFlipped() && column > 0
					? tabDisplay.this.colSet.column_string_indirected(
						tabDisplay.this.colSet.get_envp(), 0, column, null)
					: tabDisplay.this.colSet.col_label_indirected(
						tabDisplay.this.colSet.get_envp(), column, 0);
			}
			catch(errobj_exception e) {
				return "";
			}
		}
	}
}
