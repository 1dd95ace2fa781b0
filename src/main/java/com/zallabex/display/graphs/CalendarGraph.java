/*
 * Lays out a calendar chart from a colset whose column 0 holds date numbers, turning it into
 * GraphObject rectangles, points and text for the base GraphType to draw. The shared cal_pars
 * object (this.calendar) drives everything: zoom picks the total (3), year (0), month (1) or day
 * (2) view, and currDate picks which year, month or day is shown. Drawing flows from
 * draw_graph_objects through add_free_labels and drawZoomView into nested view methods: a total
 * view holds years, a year holds twelve months and a month holds calDay cells. Text is collected
 * separately and appended after all shapes. Clicks and special commands change zoom or currDate
 * through applyZoomTarget, changeZoom and moveCalendar, then invalidate the window so the next
 * pass shows the new view; initialize must run first because it loads and checks the calendar
 * parameters that every later method reads.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.col.ttypes;
import com.zallabex.col.ymd;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Vector;

/**
 * Abstraction of a calendar graph.
 */
public class CalendarGraph extends GraphType {
	/**
	 * Month names looked up through Messages and indexed by month minus one, so ymd month 1 maps
	 * to element 0; used for month titles and calDay.toString.
	 */
	private String  monthNames [] = { Messages.getString("january"), Messages.getString("february"), Messages.getString("march"), Messages.getString("april"),
			  Messages.getString("may"), Messages.getString("june"), Messages.getString("july"), Messages.getString("august"),
			   Messages.getString("september"), Messages.getString("october"), Messages.getString("november"),
			   Messages.getString("december")};
	private	String dayNames[] = {Messages.getString("sunday"), Messages.getString("monday"), Messages.getString("tuesday"), Messages.getString("wednesday"),
						 Messages.getString("thursday"), Messages.getString("friday"), Messages.getString("saturday")};
	
	/**
	 * February holds 28 here; drawMonthView and moveCalendar add the leap day themselves.
	 */
	private int daysInMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * Same object as graph_gp.graph_type_pars after loadCalendarPars, so zoom and currDate written
	 * here are what later drawing passes read back, along with the cached range fields used in
	 * add_free_labels.
	 */
	protected graph_pars.cal_pars calendar;
	/**
	 * Set by computeRowCount to the colset's focussed row count.
	 */
	protected int num_rows;

	protected int num_cols;
	protected int num_items;
	/**
	 * Cleared at the start of each drawZoomView. The first drawMonthView of that pass sets it and
	 * stores a sixth of its clipped height in cellHeight and a seventh of its width in cellWidth;
	 * later months in the same pass leave those values alone.
	 */
	private boolean layoutComputed;
	private double cellHeight;
	private double cellWidth;
	/**
	 * Named constants handed to make_rect_3d as its flag and to changeZoom as zoom_in, where false
	 * requests a zoom out.
	 */
	private final static boolean alwaysTrue = true;
	private final static boolean alwaysFalse = false;
	
	/**
	 * Only forwards to GraphType; the calendar fields stay unset until initialize runs.
	 */
	protected CalendarGraph(GraphWindowInterface window, colset colSet, graph_pars pars, String parentinfo [], dienv envp)
	{
		super(window, colSet, pars, parentinfo, envp);
	}

	/**
	 * Order matters: loadCalendarPars sets this.calendar, which computeRowCount and both compute
	 * calls dereference. It throws RuntimeException for the wrong graph type, parameter class or
	 * colset type, and computeRowCount throws for calendar types other than 1537 to 1539. The base
	 * initialize runs last, once legend and headers exist.
	 */
	public void initialize()
	{
		this.loadCalendarPars();
		this.computeRowCount();
		calendar.compute_legend(this.graph_gp, this.graph_colset);
		calendar.compute_headers(this.graph_gp, this.graph_colset);
		super.initialize();
	}
	
	/**
	 * Fixed minimum for the center area, independent of the data and the zoom level.
	 */
	protected Dimension get_center_minimum_size()
	{
		return new Dimension(300, 250);
	}
	
	/**
	 * Fixed preferred center size: wider than the minimum but equally tall.
	 */
	protected Dimension get_center_recommended_size()
	{
		return new Dimension(350, 250);
	}
	
	/**
	 * Recognises calendar commands by comparing cmd with the cmd string of a freshly built Special
	 * of each kind; the targets given to those constructors don't affect the comparison. Title and
	 * region zoom both apply the given target. Zoom out passes row 0, which changeZoom ignores
	 * when zooming out, and Prev/Next step one unit at the current zoom. Null returns false; any
	 * other command goes to GraphType.
	 */
	@Override
	public boolean handle_special (String cmd, int target)
	{
		GraphObject.Special	s = null;
		if (cmd == null)
			return false;
		
		if (cmd.equals((new TitleZoomSpecial(0)).cmd)) 
			return this.applyZoomTarget(target);
		else if (cmd.equals((new ZoomOutSpecial()).cmd)) 
			return this.changeZoom(this.graph_colset, alwaysFalse, 0);
		else if (cmd.equals((new PrevSpecial()).cmd)) 
			return this.moveCalendar(this.graph_colset, -1);
		else if (cmd.equals((new NextSpecial()).cmd)) 
			return this.moveCalendar(this.graph_colset, +1);
		else if (cmd.equals((new RegionZoomSpecial(0)).cmd)) 
			return this.applyZoomTarget(target);
		else return super.handle_special(cmd, target);
	}

	/**
	 * Objects carrying a calendar Special act on any click. RegionZoomSpecial is not matched here,
	 * so region rectangles and month-view day numbers respond only through on_zoom_object while
	 * palette tool 2 is active. Anything left unhandled falls back to GraphType.
	 */
	@Override
	public boolean on_click_object(GraphObject object, int modifiers)
	{
		boolean was_processed;
		
		// objects that can be manipulated
		GraphObject.Special s = object.get_special();
		if (s != null) {
			if (s instanceof TitleZoomSpecial) 
				return this.applyZoomTarget(((TitleZoomSpecial) s).target);
			else if (s instanceof NextSpecial)
				return this.moveCalendar(this.graph_colset, +1);
			else if (s instanceof PrevSpecial)
				return this.moveCalendar(this.graph_colset, -1);
			else if (s instanceof ZoomOutSpecial)
				return this.changeZoom(this.graph_colset, alwaysFalse, 0);
		}

		// check for zoom (palette tool 2)
		if (this.graph_gp.get_active_palette_tool() == 2) {
			// Either modifier bit 8 or bit 2 is passed on as zoom_out.
			was_processed = this.on_zoom_object(object, ((modifiers & 8) != 0  ||  (modifiers & 2) != 0));
			// An unprocessed zoom continues to the base handler instead of returning false.
			if (was_processed) return was_processed;
		}

		return super.on_click_object(object, modifiers);
	}
	
	/**
	 * Scales are computed only for calendar type 1537, the type whose active days draw item bars
	 * against the scale area in drawItems; the legend is recomputed for every type.
	 */
	public void prepare_area_sizes ()
	{
		if (this.calendar.type == 1537) 
			this.calendar.compute_scales(this.graph_gp, this.graph_colset);
		this.calendar.compute_legend(this.graph_gp, this.graph_colset);
	}
	
	/**
	 * Row -1 means no dated row, so changeZoom refuses a zoom in; only a zoom out (zoom_out true)
	 * changes the view here. The returned flag is discarded.
	 */
	protected void on_zoom_point(int x, int y, boolean zoom_out)
	{
		super.on_zoom_point(x, y, zoom_out);
		this.changeZoom(this.graph_colset, !zoom_out, -1);
	}
	
	/**
	 * A region rectangle or day number zooms to its stored target, but only when zooming in. Other
	 * objects need a data row, which calDay.draw sets on active day rectangles, and that row's
	 * date becomes currDate. This branch returns true even when changeZoom refuses the step, for
	 * example a zoom in from the day view.
	 */
	protected boolean on_zoom_object(GraphObject object, boolean zoom_out)
	{
		GraphObject.Special s = object.get_special();
		// A region target is applied only when zoom_out is false.
		if (s != null  &&  (s instanceof RegionZoomSpecial)) {
			if (!zoom_out) 
				return this.applyZoomTarget (((RegionZoomSpecial) s).target);
			else return false;
		}
		
		if (object.get_row() > -1) {
			this.changeZoom(this.graph_colset, !zoom_out, object.get_row());
			// changeZoom already invalidates when it changes the zoom; this call repaints in the
			// other cases too.
			if (this.graph_window != null) this.graph_window.do_invalidate();
			return true;
		}
		else return false;
	}
	
	/**
	 * Base objects go first; calendar shapes and their text are appended after them.
	 */
	protected void draw_graph_objects(Vector<GraphObject> objv)
	{
		super.draw_graph_objects (objv);
		this.add_free_labels (objv);	
	}

	// ===================================================================================
	
	private void loadCalendarPars()
	{
		// Guards the cast below. Only graph type 1536 with cal_pars parameters and a colset of
		// type 1 are accepted; anything else throws RuntimeException out of initialize.
		if (!(this.graph_gp.get_graph_type() == 1536 &&
				this.graph_gp.graph_type_pars != null &&
				this.graph_gp.graph_type_pars instanceof graph_pars.cal_pars)
			) throw new RuntimeException("invalid graph_pars");
		if (this.graph_colset.get_type() != 1) throw new RuntimeException("invalid graph_colset");
		this.calendar = (graph_pars.cal_pars) this.graph_gp.graph_type_pars;
	}

	/**
	 * Calendar types 1537, 1538 and 1539 all use the focussed row count; any other type aborts
	 * initialize with RuntimeException.
	 */
	private void computeRowCount()  
	{
		 switch (this.calendar.type) {
			case 1537:
			case 1538:
			case 1539:
				this.num_rows = this.graph_colset.num_focussed_rows();
				break;
			default:
				throw new RuntimeException("invalid graph type");
		}
	}

	/**
	 * Keeps a cache of the data range in calendar (cs_start_date, cs_end_date, cs_num_rows) so the
	 * view position is reset only when the data changes. An unset cache, marked by 2958465 in
	 * either date or -1 rows, is filled in without touching the position. A mismatch in start, end
	 * or row count first calls set_starting_position and then refreshes the cache. An unchanged
	 * range leaves everything as it is, and the current view is then drawn.
	 */
	private void add_free_labels(Vector<GraphObject> objv)
	{
		boolean refresh = false;

		ymd firstdate = this.calendar.calendar_get_first_date(this.graph_colset);
		// Converted to day numbers, not kept as ymd objects, so the range can be compared with the
		// cached int fields.
		int start_di = ttypes.ymd_to_di(firstdate.y ,firstdate.m, firstdate.d);
		ymd lastdate = this.calendar.calendar_get_last_date(this.graph_colset);
		int end_di = ttypes.ymd_to_di(lastdate.y ,lastdate.m, lastdate.d);


		// revert the calpars date to the first date
		if (this.calendar.cs_start_date == 2958465  ||
				this.calendar.cs_end_date == 2958465  ||
				this.calendar.cs_num_rows == -1)  refresh = true;
		else if (this.calendar.cs_start_date != start_di  ||
			this.calendar.cs_end_date != end_di  ||
			this.calendar.cs_num_rows != this.graph_colset.num_rows()) {
			((graph_pars.cal_pars) this.graph_gp.graph_type_pars).set_starting_position (this.graph_colset);
			// set_starting_position is called on graph_type_pars, the same object as
			// this.calendar, before the cache is overwritten.
			refresh = true;
		}

		// when to refresh calpars dates when date changes.
		// 1.  number of date rows change.
		// 2. range start date change.
		// 3. range end date change.
		if (refresh) {
			this.calendar.cs_start_date = start_di;
			this.calendar.cs_end_date = end_di;
			// Cached against num_rows, not the focussed count that computeRowCount uses.
			this.calendar.cs_num_rows = this.graph_colset.num_rows();
		}
		this.drawZoomView(objv);
	}
	
	
	/**
	 * Picks the view for calendar.zoom and hands it the whole center area. Text is collected
	 * separately so every label lands in objv after all the shapes of the view.
	 */
	private void  drawZoomView(Vector<GraphObject> objv)
	{
		Vector<GraphObject> secondary_labels = new Vector<GraphObject>();
		DiRectangle extended_rect;
		ymd curr_date;
	
		extended_rect = this.center_area.rect;
		// Lets the first month drawn in this pass record cellHeight and cellWidth.
		this.layoutComputed = false;

		// separate day graphs are flagged unless a single day is shown
		if (calendar.type == 1537  && calendar.zoom != 2)  this.graph_gp.runtime_flags |= 2;
		else this.graph_gp.runtime_flags &= ~2;
	
		// Zoom values outside 0 to 3 draw nothing, though the runtime flag above is still updated.
		switch(this.calendar.zoom) {
			case 0: // year
				curr_date = this.calendar.currDate;
				this.drawYearView(this.graph_colset, extended_rect, curr_date, objv, secondary_labels, false);
				break;
			case 1: // month
				curr_date = this.calendar.currDate;
				// The month number passed as user_data reaches drawTitle only as a top-level title
				// here, and a top-level title carries no zoom special.
				this.drawMonthView(this.graph_colset, extended_rect, curr_date, objv, secondary_labels, false, this.calendar.currDate.m);
				break;
			case 2: // day
				curr_date = this.calendar.currDate;
				// If calDay rejects currDate with errobj_exception, the day view is left empty
				// instead of failing the whole draw.
				try {
					CalendarGraph.calDay day = new CalendarGraph.calDay (this.calendar, curr_date, this.graph_colset);
					this.drawDayView(this.graph_colset, extended_rect, day, objv, secondary_labels, false);
				} catch (errobj_exception e) { }
				break;
			case 3: // total
				// The total view ignores currDate and draws one block per distinct data year.
				this.drawTotalView(this.graph_colset, extended_rect, objv, secondary_labels);
				break;
		}
	
		for (int i = 0; i < secondary_labels.size(); i++) 
			objv.addElement(secondary_labels.elementAt(i));
	}
	
// ===================================================================================
	
	private void drawDayView(colset colSet, DiRectangle extended_rect, CalendarGraph.calDay day, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels, boolean is_part_of_month)
	{
		// Cells inside a month get no title or buttons. A standalone day view places its title and
		// buttons over the outer rectangle, then draws the day in the space the title leaves.
		DiRectangle clipped_rect = extended_rect; // no title.

		if (is_part_of_month == false) {
			clipped_rect = this.drawTitle(day.toString(), extended_rect, is_part_of_month, -1, objv, secondary_labels);	
			this.drawNavButtons(extended_rect, objv, secondary_labels);
		}
		day.draw(clipped_rect, objv, secondary_labels);
	}
	
	/**
	 * Counts the rows a month grid needs by stepping in weeks from the last day's column up to the
	 * first column plus the day count. Example: first day in column 6 with 31 days puts the last
	 * day in column 1; total is 37 and day runs 1, 8, 15, 22, 29, 36, giving 6 weeks. With the
	 * first day in column 0 the last is in column 2; total 31 gives 2, 9, 16, 23, 30, so 5 weeks.
	 */
	private  int countWeeks(int leading_days, int start_offset, int days)
	{
		int total_days = start_offset + days;
		int day=leading_days;
		int weeks = 0;

		while(day <= total_days)  {
			day += 7;
			weeks++;
		}
		return weeks;
	}

	/**
	 * Shifts a known column (start_offset, the column of day from) to the column of day to,
	 * wrapping into 0 to 6 when start_offset is in that range. Example: day 15 in column 2 with
	 * target day 1 gives 2 - 14, which is negative, so 7 is added twice; 16 - 14 = 2 is the same
	 * column two weeks earlier.
	 */
	private  int weekdayDelta (int start_offset, int  from, int to)
	{
		if ((to > from)) 
			return ((to  - from + start_offset) % 7);
		else if ((from > to)) {
			while((start_offset - (from - to)) < 0)
				start_offset += 7;
			return (start_offset - (from - to));
		}
		else return start_offset;
	}

	private  int weekdayOf (ymd date, int start_offset)
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0 and ymd months at 1; only the date fields are set, so the
		// time of day doesn't affect DAY_OF_WEEK.
		calendar.set (date.y,date.m - 1, date.d);
		int wd = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so after the decrement Sunday is 0;
		// subtracting start_offset makes the week's first column 0. Example: Tuesday gives 2, so
		// with start_offset 1 it lands in column 1; Sunday with start_offset 1 gives -1, wrapped
		// to 6.
		wd--;
		wd -= start_offset;
		if ((wd < 0))  wd += 7;
		return wd;
	}

	private  boolean isLeapYear (int y)
	{
		// Gregorian rule: divisible by 400 is a leap year, otherwise divisible by 100 is not,
		// otherwise divisible by 4 is. Example: 2000 true, 1900 false, 2024 true.
		return ((y % 400 != 0)  ? ((y % 100 == 0) ? false : (y % 4 == 0)) : true);
	}
	
	/**
	 * Draws one month as a weekday grid of 7 columns, each cell a calDay. It is drawn either
	 * standalone, with title, buttons and weekday header, or as a small cell of a year view.
	 * month.d need not be 1, because the grid is positioned from the weekday of that day.
	 */
	private void  drawMonthView(colset colSet, DiRectangle extended_rect, ymd month, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels, boolean is_part_of_year, int user_data)
	{
		int h,col,day;
		DiRectangle cell,clipped_rect,trimmed_rect;
	//  one column per day of the week.
		int num_columns = 7;
		int first_day, days_in_month;
		int disp_day, month_first_day, month_last_day, total_rows;
		int cellwidth, last_cell_width, rowHeight, last_row_height;
		double x, y, end_x;
		ymd calendar_month;
		
		month.validate();
		// m - 1 == 1 is February, which gets its leap day here because the table holds 28.
		if ((month.m - 1 == 1) && isLeapYear(month.y)) 
			days_in_month = this.daysInMonth[month.m - 1] + 1;
		else 	days_in_month = this.daysInMonth[month.m - 1];
		
		first_day = weekdayOf (month, this.calendar.start_offset);
		
		// weekday of the first day of the month
		disp_day = month.d;
		// Columns of day 1 and of the last day, both derived from the column of month.d. Example:
		// the 15th in column 2 also puts day 1 in column 2; with 30 days, the last day lands in
		// column (30 - 15 + 2) % 7 = 3.
		month_first_day = weekdayDelta(first_day, disp_day, 1);
		// weekday of the last day of the month
		month_last_day = weekdayDelta(first_day, disp_day, days_in_month);
		// count the weeks the month includes.
		total_rows = this.countWeeks(month_last_day, month_first_day, days_in_month);

		// width rounded down to a multiple of the column count
		trimmed_rect = new DiRectangle (extended_rect);
		// Example: a width of 704 becomes 700, so the seven columns divide evenly.
		trimmed_rect.width -= trimmed_rect.width % num_columns;
		
		// Inside a year view the title is the bare month name, drawn as a subtitle that carries
		// user_data as its zoom target. Standalone, it is the cal_month_year message with month
		// name and year.
		clipped_rect = this.drawTitle(new String(is_part_of_year ? this.monthNames[month.m - 1] : Messages.formatString("cal_month_year", this.monthNames[month.m - 1], new Integer(month.y).toString())), trimmed_rect, is_part_of_year, user_data, objv, secondary_labels);
	
		if (!is_part_of_year) {
			// Buttons use the untrimmed rectangle; the weekday header takes a 21 pixel band from
			// the top of what the title left.
			this.drawNavButtons(extended_rect, objv, secondary_labels);
			clipped_rect = this.drawWeekdayHeader(clipped_rect, this.calendar.start_offset, objv, secondary_labels);
		}
		else {
			// Rectangle with no colours over the whole cell, carrying a RegionZoomSpecial. A
			// zoom-tool click anywhere in this month targets user_data: the month number in a year
			// view, the year in a total view.
			GraphObject o = GraphObject.newRectangle(extended_rect, null, 1, null, null);
			o.set_special(new RegionZoomSpecial(user_data));
			objv.addElement(o);
		}
			
	
		if (this.layoutComputed == false) {
			this.layoutComputed = true;
			this.cellHeight = clipped_rect.height / 6;
			this.cellWidth = clipped_rect.width / 7;
		}
	
		// prepare the constants
		cellwidth = (int) (clipped_rect.width / num_columns) - 1;
		last_cell_width = (int) clipped_rect.width % num_columns;
		x = (int) clipped_rect.x;
		end_x = x;
		
		// Example: height 300 with 6 rows gives 50 pixel rows, each starting 51 pixels below the
		// previous one.
		rowHeight = (int) clipped_rect.height / total_rows;
		last_row_height = (int) clipped_rect.height % total_rows;
	
		y = (int) clipped_rect.y;
	
		// foreach row
		day = 1;
		for(h = 0; h < total_rows; h++) {
			// foreach column
			for(col = 0; col < num_columns; col++) {
					cell = new DiRectangle(x, y, cellwidth, rowHeight);
					try {
						if ((h == 0  &&  col < month_first_day)  ||  day > days_in_month) 
							this.drawDayView(colSet, cell, new calDay (this.calendar, null, colSet), objv, secondary_labels, true);
						else {
							calendar_month = new ymd(month.y, month.m, day++);
							this.drawDayView(colSet, cell, new CalendarGraph.calDay(this.calendar, calendar_month, colSet), objv, secondary_labels, true);
						}
					} catch (errobj_exception e) { }
					x += cellwidth + 1; // includes clearance
			}
			// Back to the left edge for the next week.
			x = end_x;
			y += rowHeight + 1; // includes clearance
		}
	}	

	/**
	 * Places month num (0 to 11) in a 3 by 4 grid. Cells are a quarter of the width and a fifth of
	 * the height; the spare column and row are split into gaps, with half a gap as the outer
	 * margin. Example: 800 by 500 gives 200 by 100 cells with gaps of 66 and 25, so month 4 (row
	 * 1, column 1) starts 33 + 266 = 299 to the right and 12 + 125 = 137 down.
	 */
	private DiRectangle  yearCellRect (DiRectangle extended_rect, int num)
	{
		final int num_columns = 3, num_rows = 4;
		int cellwidth = (int) (extended_rect.width / (num_columns + 1));
		int rowHeight = (int) (extended_rect.height / (num_rows + 1));
		int clearance_x = cellwidth / num_columns;
		int clearance_y = rowHeight / num_rows;
		int current_row = (int) (num / num_columns);
		
		int x_bottom = (int) (extended_rect.x + clearance_x/2) + ((num % num_columns) * (cellwidth + clearance_x));
		int y_bottom = (int) (extended_rect.y + clearance_y/2) + (current_row * (rowHeight + clearance_y));
		
		return new DiRectangle(x_bottom, y_bottom, cellwidth, rowHeight);
	}
	
	
	/**
	 * Draws a year title, then twelve month cells, each starting on day 1. Standalone, it adds the
	 * nav buttons, and its month titles zoom to the month number. Inside a total view, it adds a
	 * region zoom to its own year, and its month titles carry the year too, so a click anywhere in
	 * the block opens that year.
	 */
	private void drawYearView(colset colSet, DiRectangle extended_rect, ymd curr_date, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels, boolean is_part_of_total)
	{
		DiRectangle clipped_rect;
	
		curr_date.validate();
	
		// draw HEADER 
		clipped_rect = this.drawTitle(new Integer(curr_date.y).toString(), extended_rect, is_part_of_total, curr_date.y, objv, secondary_labels);
		

		// draw zoom out button.
		if (!is_part_of_total) 
			this.drawNavButtons(extended_rect, objv, secondary_labels);
		else { // the invisible zoom region
			// Rectangle with no colours over the year block, with the year as region zoom target.
			GraphObject o = GraphObject.newRectangle(extended_rect, null, 1, null, null);
			o.set_special(new RegionZoomSpecial(curr_date.y));
			objv.addElement(o);
		}

		// draw the 12 months of this year.
		for(int i = 0; i < 12; i++) {
			this.drawMonthView(colSet, this.yearCellRect(clipped_rect, i), new ymd(curr_date.y, i+1, 1), objv, secondary_labels, true, is_part_of_total ? curr_date.y : i + 1);
		}
	}
	
	/**
	 * Grid for the year blocks: one column plus one more per three years, and enough rows to hold
	 * them all. Example: 5 years gives 2 columns and 3 rows, and block 3 sits in row 1, column 1.
	 * Each cell is inset 10 pixels at left and top and gives up 20 pixels of width and 10 of
	 * height.
	 */
	private DiRectangle totalCellRect(DiRectangle extended_rect, int num, int years)
	{
		final int num_columns = 1 + (int) (years/3), num_rows = ((years / num_columns) + ((years % num_columns) > 0 ? 1 : 0));
		double cell_width = (int) (extended_rect.width / num_columns);
		double cell_height = (int) (extended_rect.height / num_rows);
		int current_row = (int) (num / num_columns);
		int clearance = 10;

		double x = extended_rect.x + (num % num_columns) * cell_width;		
		double y = extended_rect.y + (current_row * cell_height);

		return new DiRectangle ((int) x + clearance, (int)y + clearance, (int) cell_width - 2 * clearance, (int) cell_height -  (clearance));
	}

	private void  drawTotalView(colset colSet, DiRectangle extended_rect, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels)
    {
		// The total title is a top-level title, so it gets no zoom special.
		DiRectangle clipped_rect = this.drawTitle (Messages.getString("total_date_view"), extended_rect, false, -1, objv, secondary_labels);
		int num_years = this.countYears(colSet);
		
		// Years are laid out in the order findYear meets them in the rows, not sorted.
		for(int i = 0; i < num_years ; i++) {
			this.drawYearView(colSet, this.totalCellRect(clipped_rect, i, num_years), new ymd(this.findYear(colSet, i), 1, 1), objv, secondary_labels, true);
		}
    }

	/**
	 * With -1 the search target is never reached, so findYear walks all rows and returns the count
	 * of distinct years; this is 0 when no row has a date number of 1 or more.
	 */
	private int countYears(colset colSet)
	{
		return this.findYear(colSet, -1);
	}

	/**
	 * Walks the focussed rows, collecting distinct years from column 0 date numbers in order of
	 * first appearance, and returns the year at index year_num as soon as it is known; with fewer
	 * years it returns how many were found. Rows with a date number below 1 are skipped. Example:
	 * rows dated 2021, 2019, 2021, 2020 give 2021, 2019, 2020, so index 1 returns 2019 and index 5
	 * returns 3.
	 */
	private int findYear(colset colSet, int year_num)
	{
		final int max_year = 200; 
		int[] year_array = new int[max_year];
		int num_years =0, year, idx;
		ymd date;

		for(int row=0; row<colSet.num_focussed_rows(); row++) {
			int di = colSet.column_datenum_indirected(0,row);
			if (di < 1)  continue;
				
			date = ttypes.di_to_ymd(di);
			year = date.y;
			
			for(idx=0; idx<num_years; idx++) {
				if (year == year_array[idx]) break;
			}
			// The search above found no match, so the year is new.
			if (idx == num_years) year_array[num_years++] = year;
	
			if (num_years == year_num+1) return year;
		}
		return num_years;
	}

	/**
	 * Reserves a band on one side of the rectangle for a title, draws it as a 3D rectangle with
	 * centred text and returns the rest. Subtitles use the subtitle flags and colour and the
	 * larger font, and carry a TitleZoomSpecial with user_data; top-level titles don't. A null or
	 * empty title, or a font metrics failure, returns the full rectangle and draws nothing.
	 */
	private DiRectangle drawTitle(String cal_title, DiRectangle extended_rect, boolean is_subtitle, int user_data, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels)
	{
		graph_pars.area_pars area_pars;
		int cal_title_flags = is_subtitle ? this.calendar.subtitle_flags : this.calendar.title_flags;
		DiColor title_color = is_subtitle ? this.calendar.subtitle : this.calendar.title;
		int title_style = 1;
		int title_line_style = 0;
		int align, x, y;
		DiFont font;
		DiFontMetrics fquery;
		DiFont normal_font, large_font;
		// Band sizes are a twentieth of the rectangle: width clamped to 20..40, height clamped to
		// 17..30 for subtitles and fixed at 30 for titles. Example: a 500 pixel high rectangle
		// gives 25 for a subtitle and 30 for a title.
		int longest_title_width = (int)(extended_rect.x + extended_rect.width - extended_rect.x)/20;
		int longest_title_height = (int)(extended_rect.y + extended_rect.height - extended_rect.y)/20;
		
		if (longest_title_width < 20) longest_title_width = 20;
		if (longest_title_width > 40) longest_title_width = 40;
		
		if (is_subtitle) {
			if (longest_title_height < 17) longest_title_height = 17; // 17 minimal heigth of subtitles
		}
		else if (longest_title_height < 30) longest_title_height = 30;
		if (longest_title_height > 30) longest_title_height = 30;
			
		// Copies, so the caller's rectangle is not changed. With a placement flag other than the
		// four below, both copies keep the full size and the title covers the whole area.
		DiRectangle cal_title_rect = new DiRectangle(extended_rect.x, extended_rect.y, extended_rect.width, extended_rect.height);
		DiRectangle base_rect = new DiRectangle(extended_rect.x, extended_rect.y, extended_rect.width, extended_rect.height);
			
		if ((cal_title == null)  ||  cal_title.equals("")) return extended_rect;

		// When an area is found by attribute 1, its attr 1 and attr 2 fonts serve as normal and
		// large; otherwise the large and medium fonts take those roles.
		area_pars = this.graph_gp.find_area_by_attr(1, 0);
		if (area_pars != null) {
			normal_font = this.graph_gp.graph_get_default_area_attr_font(area_pars, 1, 0);
			large_font = this.graph_gp.graph_get_default_area_attr_font(area_pars, 2, 0);
		}
		else {
			normal_font = this.graph_gp.get_large_font();
			large_font = this.graph_gp.get_medium_font();
		}

		font = (is_subtitle ? large_font : normal_font);
		try {
			fquery = this.graph_canvas.getFontMetrics(font);
		} catch (DiGraphicsException e1) { 
			return base_rect;
		}
		
		// Left and right titles add bits in the 0x300 mask, the mask makeLabel treats as vertical
		// text, and are trimmed to the band's height instead of its width.
		align = 36;
		if (cal_title_flags == 65568) { // title on top
			cal_title_rect.height = longest_title_height;
			base_rect.y = cal_title_rect.y + cal_title_rect.height + 1;
			base_rect.height = extended_rect.height - longest_title_height - 1;
			cal_title = trim_string(fquery, cal_title, (int) cal_title_rect.width);
		}
		else if (cal_title_flags == 65569) { // title at the bottom
			cal_title_rect.y = (int)(extended_rect.y + extended_rect.height - longest_title_height - 1);
			cal_title_rect.height = longest_title_height;
			base_rect.height = extended_rect.height - longest_title_height;
			cal_title = trim_string(fquery, cal_title, (int) cal_title_rect.width);
		}
		else if (cal_title_flags == 65570) { // title on the left
			cal_title_rect.width = longest_title_width;
			base_rect.x = cal_title_rect.x + cal_title_rect.width + 1;
			base_rect.width = extended_rect.width - longest_title_width - 1;
			cal_title = trim_string(fquery, cal_title, (int) cal_title_rect.height);
			align |= 0x200;
		} 
		else if (cal_title_flags == 65572) { // title on the right
			cal_title_rect.x = extended_rect.x + extended_rect.width - longest_title_width;
			cal_title_rect.width = longest_title_width;
			base_rect.width = extended_rect.width - longest_title_width - 1;
			cal_title = trim_string(fquery, cal_title, (int) cal_title_rect.height);
			align |= 0x100;
		}

		// objv the title_rect.
		GraphObject o = GraphObject.newRectangle(cal_title_rect, title_color, title_style, title_color, null);
		// Only subtitles are clickable zoom targets.
		if (is_subtitle) 
			o.set_special(new TitleZoomSpecial(user_data));
		objv.addElement(o);
		this.make_rect_3d(objv, cal_title_rect, title_color, alwaysTrue);
		// draw title text in the middle
		x = (int) (cal_title_rect.x + cal_title_rect.width / 2);
		y = (int) (cal_title_rect.y + cal_title_rect.height / 2);
		secondary_labels.addElement(GraphObject.newText(font, graph_pars.TEXT_COLOR, align, x, y, title_color, cal_title));
		return base_rect;
	}

	
	/**
	 * Draws the Zoom out button and, where movement is possible, Prev and Next buttons. Each is a
	 * 3D rectangle with a Special that on_click_object and handle_special act on. Nothing is drawn
	 * when graph_params asks to skip buttons.
	 */
	private void drawNavButtons(DiRectangle extended_rect, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels)
	{
		double x, y;
		DiFont font;
		int nav_flags = this.calendar.nav_flags;
		DiColor nav_color = this.calendar.nav_ctls;
		int title_style = 1, title_line_style = 0;
		String zoom_out = Messages.getString("zoom_out");
		String navLabels[] = 
			{
				Messages.getString("prev"),
				Messages.getString("next")
			};
		GraphObject.Special [] navControlsCmds	=
			{
				new PrevSpecial(),
				new NextSpecial()
			};
		DiRectangle cal_ctls_rect = new DiRectangle(extended_rect.x, extended_rect.y, extended_rect.width, extended_rect.height);
		DiRectangle[]cal_control_rect;
		boolean can_prev = true, can_next = true;
		int align;
		ymd currDate, firstDate, lastDate;
		double height, width;
		DiFontMetrics fquery;
		
		if (graph_params.getSkipButtons()) return;

		currDate = this.calendar.currDate;
		firstDate = this.calendar.calendar_get_first_date(this.graph_colset);
		lastDate = this.calendar.calendar_get_last_date(this.graph_colset);
		
		// Prev and Next are hidden once currDate reaches the first or last data date at the
		// current zoom's granularity. Example: in month view with data starting in March 2020, a
		// currDate anywhere in March 2020 hides Prev, whatever its day.
		switch (this.calendar.zoom) {
		case 0: // year
			if (currDate.y <= firstDate.y) can_prev = false;
			if (currDate.y >= lastDate.y) can_next = false;
			break;
		case 1: // month
			if ((currDate.y < firstDate.y) || ((currDate.y == firstDate.y) && (currDate.m <= firstDate.m))) can_prev = false;
			if (((currDate.y > lastDate.y) || ((currDate.y == lastDate.y) && (currDate.m >= lastDate.m)))) can_next = false;
			break;
		case 2: // day
			if ((currDate.y < firstDate.y) || 
					((currDate.y == firstDate.y) && (currDate.m < firstDate.m)) || 
					((currDate.y == firstDate.y) && (currDate.m == firstDate.m) && (currDate.d <= firstDate.d))) can_prev = false;
			if (((currDate.y > lastDate.y)) || 
					((currDate.y == lastDate.y) && (currDate.m > lastDate.m)) || 
					((currDate.y == lastDate.y) && (currDate.m == lastDate.m) && (currDate.d >= lastDate.d))) can_next = false;
			break;
		}
		
		// Zoom out is 65 by 20 pixels, 5 pixels in from the left. Its y follows the title: a top
		// title puts it 5 below the top, a bottom title 5 above the bottom, and other title flags
		// leave y at 0.
		cal_control_rect = new DiRectangle [] { new DiRectangle(cal_ctls_rect.x + 5, 0, 65, 20), new DiRectangle(0, 0, 45, 20)};
		
		if (this.calendar.title_flags == 65568) {
			cal_control_rect[0].y = cal_ctls_rect.y + 5;
		} else if (this.calendar.title_flags == 65569) {
			cal_control_rect[0].y = cal_ctls_rect.y + cal_ctls_rect.height - 5 - cal_control_rect[0].height;
		}
		x = cal_control_rect[0].x + cal_control_rect[0].width/2;
		y = cal_control_rect[0].y + cal_control_rect[0].height/2;
		align = 36;
		// rect for the zoom out
		GraphObject o = GraphObject.newRectangle(cal_control_rect[0], nav_color, title_style, nav_color, null);
		o.set_special(new ZoomOutSpecial());
		objv.addElement(o);
		// make title 3d
		this.make_rect_3d(objv, cal_control_rect[0], nav_color, alwaysTrue);
		// shrink the font until the label fits the button
		font = this.graph_gp.get_normal_font();
		height = font.getFontSize();
		width = 0;
		// Shrinks the label font by 2 points until the text fits within the button width minus 2.
		// The loop stops at size 6 without measuring it, so 6 is used even if it doesn't fit.
		// Example: a 12 point label that is too wide tries 10 and 8 and may end at 6. A metrics
		// failure keeps the current font.
		while (height > 6) {
			try {
				fquery = this.graph_canvas.getFontMetrics(font);
			} catch (DiGraphicsException e) {
				break;
			}
		width = fquery.stringWidth(zoom_out);
			if (width <= cal_control_rect[0].width -  2) 
				break;
			height = Math.max(height - 2, 6);
			font = DiFont.copyWithSize(font, height);
		}
		secondary_labels.addElement(GraphObject.newText(font, graph_pars.TEXT_COLOR, align, (int) x, (int) y, nav_color, zoom_out));
		// Prev and Next are placed relative to the right edge of the Zoom out button.
		cal_ctls_rect.x = cal_control_rect[0].x + cal_control_rect[0].width; // advance over the ZoomOut button
		for(int b = 0; b < 2; b++) {
			cal_control_rect[b] = new DiRectangle(0, 0, 45, 20);
			// A hidden Prev or Next adds no object, so there is nothing to click.
			if (((navControlsCmds[b] instanceof PrevSpecial)  && !can_prev) ||
					((navControlsCmds[b] instanceof PrevSpecial)  &&  !can_prev) ||
					((navControlsCmds[b] instanceof NextSpecial)  && !can_next)) continue;
			if (this.calendar.title_flags == 65568) {
				cal_control_rect[b].y = cal_ctls_rect.y + 5;
			}
			else if (this.calendar.title_flags == 65569) {
				cal_control_rect[b].y = cal_ctls_rect.y + cal_ctls_rect.height - 5 - cal_control_rect[b].height;
			}
			// nav_flags picks the layout: 65570 puts both buttons at the left, 50 apart; 65572
			// puts them near the right end, starting 175 from it; 65576 puts Prev at the left and
			// Next 125 from the right end. Other values leave x at 0.
			if (nav_flags == 65570) {
				cal_control_rect[b].x = cal_ctls_rect.x + 5 + (50 * b); // each a little apart from the other.
			}
			else if (nav_flags == 65572) {
				cal_control_rect[b].x = cal_ctls_rect.x + cal_ctls_rect.width - 1.0f - 175 + (50 * b); // each a little apart from the other.
			} else if (nav_flags == 65576) {
				cal_control_rect[b].x = b == 0 ? cal_ctls_rect.x + 5  :   cal_ctls_rect.x + cal_ctls_rect.width - 1.0f -5 - 120 ; // each a little apart from the other.
			}
			x = cal_control_rect[b].x + cal_control_rect[b].width/2;
			y = cal_control_rect[b].y + cal_control_rect[b].height/2;
			GraphObject p = GraphObject.newRectangle(cal_control_rect[b], nav_color, title_style, nav_color, null);
			p.set_special(navControlsCmds[b]);
			objv.addElement(p);
			this.make_rect_3d(objv, cal_control_rect[b], nav_color, alwaysTrue);
			// draw in the center of each a bar controls labels
			font = this.graph_gp.get_normal_font();
			height = font.getFontSize();
			width = 0;
			// Same shrinking as for Zoom out, against the 45 pixel button.
			while (height > 6) {
				try {
					fquery = this.graph_canvas.getFontMetrics(font);
				} catch (DiGraphicsException e) {
					break;
				}
				width = fquery.stringWidth(navLabels[b]);
				if (width <= cal_control_rect [b].width -  2) 
					break;
				height = Math.max(height - 2, 6);
				font = DiFont.copyWithSize(font, height);
			}
			secondary_labels.addElement(GraphObject.newText(font, graph_pars.TEXT_COLOR, align, (int) x, (int) y, nav_color, navLabels[b]));
		}
	}
	
	/**
	 * Draws a 20 pixel band of abbreviated weekday names and returns the rectangle moved 21 pixels
	 * down and shortened by the same amount. Column day shows name (day + start_offset) % 7, so
	 * start_offset 1 starts the row with the monday_abbrev string.
	 */
	private DiRectangle drawWeekdayHeader(DiRectangle rect, int start_offset, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels)
	{
		String week_at_glance[] =
			{
				Messages.getString("sunday_abbrev"),
				Messages.getString("monday_abbrev"),
				Messages.getString("tuesday_abbrev"),
				Messages.getString("wednesday_abbrev"),
				Messages.getString("thursday_abbrev"),
				Messages.getString("friday_abbrev"),
				Messages.getString("saturday_abbrev")
			};
		DiColor title_color = this.calendar.subtitle;
		int title_style = 1, title_line_style = 0;
	
		int align;
		int x;
		int y;
		DiRectangle base_title_rect = new DiRectangle(rect.x, rect.y, rect.width - 1, 20);
		DiRectangle base_rect = new DiRectangle(rect.x, rect.y + 21, rect.width, rect.height - 21);
		DiFont font;
	
		font = this.graph_gp.get_normal_font();
		try {
			// If metrics fail, the band is left undrawn, but the returned rectangle still skips
			// it.
			this.graph_canvas.getFontMetrics(font);
		} catch (DiGraphicsException e1) { 
			return base_rect;
		}
	
		GraphObject p = GraphObject.newRectangle(base_title_rect, title_color, title_style, title_color, null);
		objv.addElement(p);
		this.make_rect_3d(objv, base_title_rect, title_color, alwaysTrue);
		// calculate the width of the intervals
		// to know how much space is left in the box.
	
		x = (int) base_title_rect.x;
		// Column width and leftover pixels; the first (width % 7) labels move one pixel right.
		// Example: a 703 pixel band gives 100 pixel columns with 3 left over, so labels 0 to 2
		// shift by one.
		int clearance = (int) base_title_rect.width / 7;
		int extra_space_offset = ((int) base_title_rect.width % 7);
		align = 33;
		// foreach day of the week.
		for(int day=0; day<7; day++) {
			// center the label in its column, the leftover pixels go to the first columns.
			int label_x = x + clearance / 2;
			if (extra_space_offset > day) label_x++;
			// align in the middle, calculate the y value.
			y = (int) (base_title_rect.y + base_title_rect.height / 2);
			secondary_labels.addElement(GraphObject.newText(font, graph_pars.TEXT_COLOR, align, label_x, y, title_color, week_at_glance[(day+start_offset) % 7]));
			x += clearance;
		}
		return base_rect;
	}

	// ===========================================================================================
// helpers
// returns null for rows without a valid date
	private ymd readRowDate(colset colSet, int row)
	{
		// Reads column 0 directly as a Number; a date number below 1 yields null, which changeZoom
		// treats as a row without a date.
		int time = ((Number)colSet.column_row_value(0,row)).intValue();
		if (time < 1) return null; 
		return ttypes.di_to_ymd(time);
	}

	/**
	 * Applies a clicked target as the next unit down: a month number from the year view, a day
	 * from the month view, a year from the total view. -1 means no target and returns false. In
	 * the day view nothing changes, yet it still repaints and returns true.
	 */
	private boolean  applyZoomTarget(int selected_target)
	{
		boolean process_result = true;
	
		if (selected_target == -1) {
			process_result = false;
		}
		else {
	
			// With no current date, starts at 1 January of the first year in row order, or of year
			// 0 when no row has a date.
			if (this.calendar.currDate == null) 
				this.calendar.currDate = new ymd(this.findYear(this.graph_colset, 0), 1, 1);
	
			switch (this.calendar.zoom) {
			case 0: // year -> month
				this.calendar.currDate.m = selected_target;
				this.calendar.zoom = 1;
				break;	
			case 1: // month -> day
				this.calendar.currDate.d = selected_target;
				this.calendar.zoom = 2;
				break;	
			case 3: // total -> year
				this.calendar.currDate.y = selected_target;
				this.calendar.zoom = 0;
				break;
			}
			if (this.graph_window != null) this.graph_window.do_invalidate();
		}
		return process_result;
	}

	// ---------------------------
	private boolean moveCalendar (colset colSet, int direction)
	{
		// Builds a fresh date instead of editing currDate, then replaces it.
		ymd now = new ymd();
					
		switch (this.calendar.zoom) {
			case 0: // year
				// Year steps land on 1 January and never go below 1900.
				now.y = this.calendar.currDate.y + direction;
				now.m = 1;
				now.d = 1;
				if (now.y < 1900) now.y = 1900;
				break;
			case 1: // month
				now.y = this.calendar.currDate.y;
				now.d = 1;
				now.m = this.calendar.currDate.m + direction;
				// Month steps land on day 1; normalizeMonth wraps month 0 or 13 into the
				// neighbouring year.
				normalizeMonth (now);
				break;
			case 2: // day
				now.y = this.calendar.currDate.y;
				now.m = this.calendar.currDate.m;
				now.d = this.calendar.currDate.d + direction;
				// Day steps that leave the month roll into the neighbouring month, with the same
				// leap rule as drawMonthView. Example: 1 March 2024 back one gives month 2 with 29
				// days, so 29 February; 31 December forward gives month 13, normalized to 1
				// January of the next year.
				if (now.d < 1)  { // one day back
					now.m--;
					normalizeMonth (now);
					now.d = daysInMonth[now.m - 1] + ((now.m == 2 && isLeapYear(now.y)) ? 1 : 0);
				} else if (now.d > daysInMonth[now.m - 1] + ((now.m == 2 && isLeapYear(now.y)) ? 1 : 0)) {
					now.m = now.m + 1;
					normalizeMonth (now);
					now.d = 1;
				}
				break;
		}
		// No check against the data range happens here; drawNavButtons limits stepping by leaving
		// out Prev or Next.
		now.validate();
		this.calendar.currDate = now;
		if (this.graph_window != null) this.graph_window.do_invalidate();
		return true;
	}

	/**
	 * Handles a single step out of range, which is all moveCalendar produces. Going back from
	 * January clamps the year at 1900, as year steps do.
	 */
	private void normalizeMonth (ymd now)
	{
		if (now.m < 1) {
			now.m = 12;
			now.y -= 1;
			if (now.y < 1900)  now.y = 1900;
		} else if (now.m > 12) {
			now.m = 1;
			now.y += 1;
		}
	}

// ---------------------------
	private  boolean changeZoom (colset colSet, boolean zoom_in, int row)
	{
		boolean process_result = true;
	
		if (zoom_in && row > -1) {
			ymd selected_date = this.readRowDate(colSet, row);
			if (selected_date == null) { // no date in this row
				return false;
			} else {
				this.calendar.currDate = selected_date;
			}
		}
		else if (zoom_in) return false;
	
		switch(this.calendar.zoom) {
		case 0: // year
			if (zoom_in) this.calendar.zoom = 1;
			else this.calendar.zoom = 3;
			break;
		case 1: // month
			if (zoom_in) this.calendar.zoom = 2;
			else this.calendar.zoom = 0;
			break;
		case 2: // day
			if (zoom_in) return false;
			else this.calendar.zoom = 1;
			break;
		case 3: // total
			if (zoom_in) this.calendar.zoom = 0;
			else return false;
			break;
		}
		if (this.graph_window != null) this.graph_window.do_invalidate();
		return process_result;
	}

	/**
	 * Marks a region or day number, with target the year, month or day that applyZoomTarget should
	 * use. handle_special tells these classes apart by cmd string, so each cmd must stay distinct.
	 */
	public static class RegionZoomSpecial extends GraphObject.Special
	{
		public RegionZoomSpecial(int target)
		{
			super();
			this.cmd = "RegionZoomCmd";
			this.target = target;
		}
	}

	/**
	 * Marks a subtitle band; target is the user_data that drawTitle received.
	 */
	public static class TitleZoomSpecial extends GraphObject.Special
	{
		public TitleZoomSpecial(int target)
		{
			super();
			this.cmd = "TitleZoomCmd";
			this.target = target; 
		}
	}

	/**
	 * The Zoom out button; on_click_object matches it by class and handle_special by its cmd.
	 */
	public static class ZoomOutSpecial extends GraphObject.Special	
	{
		public ZoomOutSpecial()
		{
			super();
			this.cmd = "ZoomOutCmd";
		}
	}

	public static class PrevSpecial extends GraphObject.Special	
	{
		public PrevSpecial()
		{
			super();
			this.cmd ="PrevCmd";
		}
	}

	public static class NextSpecial extends GraphObject.Special	 
	{
		public NextSpecial()
		{
			super();
			this.cmd = "NextSpecial";
		}
	}

/**
 * States of a calDay: a date with a matching data row, a date without one, and a filler cell with
 * no date.
 */
public static final int	DAY_ACTIVE = 1,  DAY_INACTIVE = 2,  DAY_EMPTY = 3;
	
	/**
	 * One calendar cell. As an inner class it reads the enclosing graph's graph_gp, graph_canvas
	 * and colset while drawing. The constructor finds the data row for its date; draw paints the
	 * cell and, for active days of type 1537, lays out item bars.
	 */
	public class calDay
	{
		private ymd date;
		public int flags;
		/**
		 * Index of the matching focussed row, set only for DAY_ACTIVE days.
		 */
		public int row;
	
		private colset  colSet;
		private graph_pars.cal_pars calPars;
		
		private int numFocussedRows;
		private int activeItemCount;
		private int flaggedItemCount;
		/**
		 * slotCount, slotWidth, barWidth and barOffset are filled by layoutItems before drawItems
		 * reads them.
		 */
		private int slotCount;
		private double slotWidth;
		private double barWidth;
		private double barOffset;
		
		/**
		 * A null date gives an empty filler cell. Otherwise the focussed rows are scanned for a
		 * column 0 date number of 2 or more equal to the date. The first match makes the day
		 * active and stores its row; no match makes it inactive. validate may throw
		 * errobj_exception.
		 */
		public calDay(graph_pars.cal_pars calPars, ymd date, colset colSet) throws errobj_exception
		{
			this.calPars = calPars;
			this.date = date;
			this.colSet = colSet;

			if (this.date == null) {
				this.flags = CalendarGraph.DAY_EMPTY;
				return;	
			}
			
			this.date.validate();
	
			for(int row=0; row<colSet.num_focussed_rows(); row++) {
				int time = colSet.column_datenum_indirected(0,row);
				if (time < 2)  continue;
				ymd row_date = ttypes.di_to_ymd(time);
				
				if ((row_date.d == this.date.d)  &&  (row_date.m == this.date.m)  &&  (row_date.y == this.date.y)) {
					this.flags = CalendarGraph.DAY_ACTIVE;
					this.row = row;
					return;
				}
			}
			this.flags = DAY_INACTIVE;
		}
	
		/**
		 * Empty for filler cells, which makes drawTitle skip the title; otherwise the
		 * cal_month_day_year message with month name, day and year.
		 */
		@Override
		public String toString() 
		{
			if (this.date == null) 
				return "";
			else 
				return new String(Messages.formatString("cal_month_day_year", CalendarGraph.this.monthNames[this.date.m - 1], new Integer(this.date.d).toString(), new Integer(this.date.y).toString()));
		}
	
	
		/**
		 * Reads column col of this day's row after resolving it through find_col_indirected, and
		 * expects a Number there.
		 */
		public double getValue(int col) 
		{
			return ((Number) this.colSet.column_row_value(this.colSet.find_col_indirected(col),this.row)).doubleValue();
		}
	
		/**
		 * Filler and inactive days are never selected.
		 */
		public boolean  getSelected()
		{
			if (this.flags != DAY_ACTIVE) return false;
			return CalendarGraph.this.get_row_selected(this.row);
		}

// SINGLE DAY LAYOUT
		public void draw(DiRectangle boundaries, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels)
		{
			GraphObject p;
			int title_style = 1, title_line_style = 0, align ;
			double x, y;
			DiFont fontToUse;
			DiFontMetrics fquery = null;
			boolean use_datalabels = false;
			DiColor color;
			boolean is_graph_day = false;

			// Fill colour: active days of type 1537 use the center area background (the default
			// foreground when unset) and get item bars; other active days use pickColor; inactive
			// and empty days use the calPars colours.
			if (this.flags == CalendarGraph.DAY_ACTIVE) {
				if (this.calPars.type == 1537) {
					// graph days use the area_pars color for filling in.
					color = CalendarGraph.this.graph_gp.center_area.bg_color;
					if (color == null) color = graph_pars.DEFAULT_FOREGROUND_COLOR;
					is_graph_day = true;
				}
				else color = pickColor(this.colSet);
			}
			else if (this.flags == CalendarGraph.DAY_INACTIVE)  color = this.calPars.inactive;
			else color = this.calPars.empty;
					
			// The rectangle of an active day carries its row, which on_zoom_object and selection
			// use.
			p = GraphObject.newRectangle(boundaries, color, title_style, color, null);
			if (this.flags == CalendarGraph.DAY_ACTIVE)  p.set_row(this.row);
			objv.addElement(p);
	
			boolean selected = this.getSelected();	
			fontToUse = CalendarGraph.this.graph_gp.get_large_font();
	
			// Steps from the large font down to medium, small and tiny while 3.5 times (ascent -
			// 1) reaches the cell height. Example: ascent 13 needs a cell taller than 42, so a 40
			// pixel cell drops to the medium font. Any metrics failure ends drawing after the fill
			// rectangle.
			try {
				fquery = CalendarGraph.this.graph_canvas.getFontMetrics(fontToUse);
			} catch (DiGraphicsException e) { return; }
			// too large trying smaller font?
			if (((fquery.getAscent()-1) * 3.5) >= boundaries.height) {
				fontToUse = CalendarGraph.this.graph_gp.get_medium_font();
				try {
					fquery = CalendarGraph.this.graph_canvas.getFontMetrics(fontToUse);
				} catch (DiGraphicsException e) { return; }


				// too large trying smaller font ?
				if (((fquery.getAscent()-1) * 3.5) >= boundaries.height) {
					fontToUse = CalendarGraph.this.graph_gp.get_small_font();
					try {
						fquery = CalendarGraph.this.graph_canvas.getFontMetrics(fontToUse);
					} catch (DiGraphicsException e) { return; }


					// too large trying smaller font ?
					if (((fquery.getAscent()-1) * 3.5) >= boundaries.height) {
						fontToUse = CalendarGraph.this.graph_gp.get_tiny_font();
						try {
							fquery = CalendarGraph.this.graph_canvas.getFontMetrics(fontToUse);
						} catch (DiGraphicsException e) { return; }
					}
				}
			}
	
			// A metrics failure for the normal font also ends drawing here.
			try {
				CalendarGraph.this.graph_canvas.getFontMetrics(CalendarGraph.this.graph_gp.get_normal_font());
			} catch (DiGraphicsException e) { return; }
	
			x = boundaries.x;
			// Inner margin: a sixteenth of the smaller side, capped at graph_gp.clearance_x and at
			// least 2. Example: a 160 by 96 cell with clearance_x 5 gives min(10, 6, 5) = 5.
			int necessary_clearance = Math.min((int)(Math.min(boundaries.width/16, boundaries.height/16)), CalendarGraph.this.graph_gp.clearance_x);
			necessary_clearance = Math.max(necessary_clearance, 2);		
			boolean draw_text = true;
			String date_s;
			
			// The 3D edge direction flips for selected days.
			CalendarGraph.this.make_rect_3d(objv, boundaries, color, !selected);
			
			if (is_graph_day) {
				// Bars fill the cell below the day-number strip, inset by the margin on the left
				// and top.
				DiRectangle stroke_rect = new DiRectangle(boundaries);
				// leave room for the date label
				stroke_rect.x += necessary_clearance;
				stroke_rect.y += (int) (necessary_clearance + fquery.getHeight() - 2);
				stroke_rect.width -= necessary_clearance;
				stroke_rect.height -= (int) (necessary_clearance + fquery.getHeight() - 2);
				this.layoutItems(this.colSet, stroke_rect, objv, secondary_labels);
			}
			
			// Filler cells stop after the fill and the edge.
			if (this.flags == CalendarGraph.DAY_EMPTY) return; // not a day 
			
			// draw date
			date_s = new Integer(this.date.d).toString();
			
			int label_align;
			double stroke_x, stroke_y;
			graph_pars.area_pars area = CalendarGraph.this.graph_gp.find_area_by_attr(64, 0);
			if (area != null)
				use_datalabels = (area.datalabels.flags & 1) != 0 ? true : false;
			
			double font_height = fquery.getHeight();
			// The width of two digits reserves the same label box for every day number, so one-
			// and two-digit days line up.
			double stringWidth = fquery.stringWidth(new String("88"));
		
			label_align = 18;
		
			// x ends at the right edge of that box and y one font height below the margin;
			// stroke_x and stroke_y mark the box centre for the selection circle.
			x = x + necessary_clearance + stringWidth;
			stroke_x = (int) x - stringWidth/2;
			// add the height of the current font
			y = boundaries.y + necessary_clearance + font_height;
			stroke_y = (int) y - font_height/2;
			
			// The number is dropped when it is wider than the cell, or when the cell can't fit a
			// font height between two margins.
			if ((boundaries.width <= fquery.stringWidth(date_s)) || (boundaries.height <= necessary_clearance + font_height + necessary_clearance))
				draw_text = false;
			else {
				p = GraphObject.newText(fontToUse, graph_pars.TEXT_COLOR, label_align, (int) x, (int) y, color, date_s);
		
				// in the month view the day number zooms into the day.
				if ((this.calPars.zoom == 1)) 
						p.set_special(new CalendarGraph.RegionZoomSpecial (this.date.d));
				
				secondary_labels.addElement(p); 
				
				// circle the day number of a selected day in month and day views.
				if ((this.calPars.zoom == 1  || (this.calPars.zoom == 2))) {
					// The radius is half the diagonal of the label box, so the circle encloses two
					// digits.
					double radius = Math.sqrt(Math.pow(font_height, 2)+ Math.pow(stringWidth, 2))/2 ;
					if (selected && draw_text) 
						secondary_labels.addElement ( GraphObject.newPoint ((int)(stroke_x), (int)(stroke_y), (int)(radius), graph_pars.TEXT_COLOR, 0, null, null));
				}	
				
			}
			// Value labels appear only on active days of type 1539, when the area found by
			// attribute 64 enables data labels and the day number was drawn. Output types 5 and 3,
			// or scale flag 4, show the group column's display text; otherwise the value is
			// abbreviated, using the scale area's settings when that area exists.
			if (this.flags == CalendarGraph.DAY_ACTIVE  &&  use_datalabels  && (this.calPars.type == 1539)  && draw_text) {
				GraphObject tp = null;
				String label = null;
				colset  g_colSet = CalendarGraph.this.graph_colset;
				
				int colid = g_colSet.find_col_indirected(this.calPars.group_colid);
				
				graph_pars.area_pars scale_area_pars = CalendarGraph.this.graph_gp.find_area_by_attr(16, 0);

	
				if (g_colSet.viewp().col_output_type(this.calPars.group_colid) == 5 || g_colSet.viewp().col_output_type(this.calPars.group_colid) == 3 ||
						(scale_area_pars != null  &&  ((scale_area_pars.scale.flags & 4) != 0))) {
					Object data = g_colSet.column_data_indirected(colid, this.row);
	
					try {
						label = g_colSet.display_data(g_colSet.get_envp(), data, colid, null);
					} catch (errobj_exception e1) { label = null; }
				} 
				else if (scale_area_pars != null) {
					double number_to_write;
					number_to_write = (double) this.getValue(this.calPars.group_colid);
					label = CalendarGraph.format_abbreviated_double(scale_area_pars.scale, number_to_write);
				}
				else {
					double number_to_write;
					number_to_write = (double) this.getValue(this.calPars.group_colid);
					label = CalendarGraph.format_abbreviated_double(number_to_write, -1);
				} 
				
				stringWidth = fquery.stringWidth (label);
				stringWidth = (int) stringWidth;
				align = 20;
				
				// The label is centred horizontally near the cell bottom, and only when it fits
				// between the two margins.
				if (boundaries.width <= necessary_clearance + stringWidth + necessary_clearance) {}
					else {		
						x = boundaries.x+(boundaries.width - stringWidth)/2;
		
						y = boundaries.y+boundaries.height - necessary_clearance;
						
						tp = GraphObject.newText(fontToUse, graph_pars.TEXT_COLOR, align, (int) x, (int) y, color, label);
						secondary_labels.addElement(tp);
					}
			}

		}
	
// ------------------------------------------------------------------
	
		private DiColor pickColor(colset colSet)
		{
			int current_colid;
			double data_value;
			DiColor color;
	
			// Colours for types 1537 and 1538 ignore the data; 1538 picks palette colour 0 for
			// active days and 1 otherwise.
			if (calPars.type == 1537) {
				// graph days use the area_pars color for filling in.
				return graph_pars.DEFAULT_FOREGROUND_COLOR;
			}
			else if (this.calPars.type == 1538)  {
				if (flags == CalendarGraph.DAY_ACTIVE) return CalendarGraph.this.graph_gp.get_palette_color(0);
				else  return CalendarGraph.this.graph_gp.get_palette_color(1);
			}
		
			// Other types colour by the group column's value; a NaN or infinite value, or having
			// no groups, gives the empty colour.
			data_value = this.getValue(this.calPars.group_colid);
			if (!Double.isNaN(data_value) && !Double.isInfinite(data_value)) {
										
				if (this.calPars.num_groups == 0) 	return this.calPars.empty;
	
				// Ranges are inclusive at both ends and the first match wins. Example: keys [0,10]
				// and [10,20] put 10 in group 0, and 25, outside both, falls to group 1.
				current_colid = 0;
				// find the group whose key range holds the value
				while (current_colid < this.calPars.num_groups) {
					if (data_value >= this.calPars.group_keys[current_colid][0]  &&
							data_value <= this.calPars.group_keys[current_colid][1]) break;
					current_colid++;
				}
				// values outside every range fall into the last group
				if (current_colid == this.calPars.num_groups)  current_colid--;
		
				// Explicit group colours take precedence over the palette.
				if (this.calPars.group_colors != null)  color = this.calPars.group_colors[current_colid];
				else color = CalendarGraph.this.graph_gp.get_palette_color(current_colid);
			}
			else {
				color = this.calPars.empty;
			}
			return color;
		}
		
// STACK ITEMS LAYOUT.

		private double itemValue(int slot, int row)
		{
			// Value of item slot in row. It is NaN when the column can't be resolved, or when the
			// cell is null, a String or a value that col_base.ignorable accepts; drawItems skips
			// NaN values.
			colset  g_colSet = CalendarGraph.this.graph_colset;
	
			int colid = g_colSet.find_col_indirected (this.calPars.item_pars[slot].colid);
			double value; 
	
			if (colid == -1)  return Double.NaN;
			
			// only numeric data has a value.
			Object obj = g_colSet.column_data_indirected(colid, row);
			if (obj == null)  return Double.NaN;
			
			else if ( obj instanceof String) return Double.NaN;
			else if (col_base.ignorable (obj)) return Double.NaN;
			value = ((Number) obj).doubleValue();
			
			return value;
		}

// ITEM STUFF
// add the row and column respective to the stripe rect
// the selection methods gets those reference rows and column to highlight.

		private void setRowColumn(GraphObject shape, int slot, final int row)
		{
			int column_id;
	 
			column_id = this.calPars.item_pars[slot].colid;
			shape.set_row_column(row, CalendarGraph.this.graph_colset.find_col_indirected (column_id));
		} 

	// layoutItems
	// computes the bar widths of the enabled items inside one day.
	private void layoutItems(colset colSet, DiRectangle boundaries, Vector<GraphObject> objv, Vector<GraphObject> secondary_labels)
	{
		// A day holds one slot, this day's row, so slotWidth is the whole stroke width.
		this.slotCount = 1;
	
		this.activeItemCount = 0;
		// Counts enabled items among the first eight item_pars by flag bit 1, so item_pars needs
		// at least eight entries.
		for ( int i=0; i < 8; i++) {
			if ((this.calPars.item_pars[i].flags & 1) != 0) {
				this.flaggedItemCount++;
				this.activeItemCount++;
			}
		}
	
		this.numFocussedRows = CalendarGraph.this.graph_colset.num_focussed_rows();
	
		this.slotWidth = boundaries.width / this.slotCount;
		// Bar width is slotWidth / count when a quarter of the slot is below the item count, 4
		// pixels when it is below count + 1, and otherwise slotWidth / (count + 1), leaving room
		// for margins; barOffset centres the group. Example: width 100 with 3 items gives 25 pixel
		// bars and offset 12.5; width 14 gives 4 pixel bars and offset 1.
		if ((this.slotWidth/4) < this.activeItemCount)  
			this.barWidth = this.slotWidth / this.activeItemCount;
		else if ((this.slotWidth/4) < (this.activeItemCount + 1))  {
			this.barWidth = 4;
		}
		else this.barWidth = this.slotWidth/(this.activeItemCount + 1);
	
		this.barOffset = (this.slotWidth - (this.barWidth * this.activeItemCount)) / 2;
	
		this.drawItems(objv, secondary_labels, boundaries, this.row, colSet);
	}	
	
	/**
	 * Maps a value to a pixel row after clamping it to the scale range: max maps to the top edge
	 * and min to the bottom. Example: scale 0 to 100 with boundaries y 50 and height 200 puts
	 * value 25 at 50 + 200 * 0.75 = 200.
	 */
	private int scaleY(graph_pars.scale_pars scale, DiRectangle boundaries, double value)
	{ 
		if (value > (double) scale.max)  value = (double) scale.max;
		if (value < (double) scale.min)  value = (double) scale.min;
		
		double mod_value =  (((double) scale.max-value)/ ((double) scale.max - (double)scale.min));
		return (int) (boundaries.y + boundaries.height * mod_value);
	}

	/**
	 * Draws one bar per enabled item, from the value-0 line to the item's value, packed left to
	 * right in enabled order, plus optional data labels. Without a scale area (attribute 16) or
	 * its scale, nothing is drawn.
	 */
	private void drawItems (Vector<GraphObject> objv, Vector<GraphObject> secondary_labels, DiRectangle boundaries, final int row, colset  colSet)
	{
		GraphObject shape;
		graph_pars.cal_item_pars item;

		boolean use_datalabels = false;
		graph_pars.area_pars area = CalendarGraph.this.graph_gp.find_area_by_attr(64, 0);
		if (area != null)
		use_datalabels = (area.datalabels.flags & 1) != 0 ? true : false;
	
		int current_slot = 0;
		// start_row and end_row are both this day's row, so the inner loop runs once per item.
		int start_row = row, end_row = row;
		int rownum = 0;

		String datalabel;
		int decimals = 2;
		double x_bar, y_new;

		// Shrinks the passed rectangle itself by one pixel each way, so bars and label checks use
		// the reduced size.
		boundaries.width -= 1;
		boundaries.height -= 1;	

		graph_pars.area_pars scale_area = CalendarGraph.this.graph_gp.find_area_by_attr (16, 0);
		if (scale_area == null) return;
		
		graph_pars.scale_pars scale = scale_area.scale;
		if (scale == null) return;

		// foreach shape in each slot, one bar is drawn, at each iteration
		// of the middle loop.
		for(int slot = 0; slot < 8; slot++) {
			item = this.calPars.item_pars[slot];
			double sum = 0;
			int sum_rows = 0;
			double y_zero;
			int negative_slot = 0;

			if ((item.flags & 1) == 0) continue;
		
			y_zero = scaleY(scale, boundaries, 0);
			y_new = y_zero;
			
			// Decimals come from the column format's length minus one, or 2 when there is no
			// format; a four-character format gives 3.
			if (use_datalabels) {
				String num_format = CalendarGraph.this.graph_colset.viewp().col_format(item.colid);
				if (num_format == null)  decimals = 2;
				else decimals = num_format.length()-1;
			}
		
			// foreach row in this slot
			for(rownum = start_row; rownum <= end_row; rownum++)
			{
				shape = null;
				datalabel = null;
				double item_value = this.itemValue(slot, rownum);
				if (Double.isNaN(item_value)) continue;
				y_new = scaleY(scale, boundaries, item_value);
				x_bar = boundaries.x + this.slotWidth * (rownum - start_row);
				int column_id;
				// Only item types 1 and 515 produce a bar; x_bar then moves to the bar's centre
				// for its label.
				switch (item.type) {
				case 1:
				case 515:
						x_bar = x_bar + (this.barOffset + (this.barWidth * current_slot));
						shape = makeBar (item.palette_index, (int) y_zero, x_bar, (int) y_new, this.barWidth);
						column_id = CalendarGraph.this.graph_colset.find_col_indirected(this.calPars.item_pars[slot].colid);
						shape.set_row(rownum);
						shape.set_column(column_id);
						x_bar = x_bar + this.barWidth/2;
						break;
				} 
				objv.addElement(shape); // add later datalabels

				if (use_datalabels) {
					String numLabel = this.formatItemLabel(colSet, rownum, item.colid);
					if ((shape = this.makeDataLabel(x_bar, (int) y_new, item_value, (int) this.barWidth, boundaries, decimals, numLabel)) != null) {
						this.setRowColumn(shape, slot, rownum);
						secondary_labels.addElement(shape);
					}
				}
			}
			// Only enabled items advance the slot, so disabled items leave no gap.
			current_slot++;
		}
	}

	/**
	 * Returns the column's formatted text only for output types 5 and 3. Otherwise it returns an
	 * empty string, which makes makeDataLabel show the formatted number. A formatting failure is
	 * rethrown as Error.
	 */
	private String formatItemLabel(colset  colSet, int row, int colid)
	{
		String label = "";
		int col = CalendarGraph.this.graph_colset.viewp().find_colid(colid).get_output_type();
	
		if (col != 5 && col != 3) return label;
		
		int colNum = CalendarGraph.this.graph_colset.find_col_indirected(colid);
		if (colNum == -1) return label;
		
		try {
			return colSet.column_string_indirected(CalendarGraph.this.graph_envp, colNum, row, null);
		} catch (errobj_exception e) {
			throw new Error("Cannot get formatted column string");
		}
	}

	/**
	 * Orders the two y values so the smaller comes first, for bars above or below the zero line,
	 * and uses startX and startX + barWidth as the horizontal extent.
	 */
	private GraphObject makeBar(int palette_index, int minY, double startX, int maxY, double barWidth)
	{
		DiColor color;
	
		color = CalendarGraph.this.graph_gp.get_palette_color(palette_index);
		int style = 1;
	
		// filled bar.
		if (maxY < minY) {
			int maxTemp = maxY;
			maxY = minY;
			minY =maxTemp;
		}
		
		return GraphObject.newRectangle((int)startX, minY, (int)(startX + barWidth), maxY, color, style, color, null);
	}
	
	/**
	 * Position bits are 512 by default, 1024 when center-area flag 0x20000 is set, and 0 when
	 * 0x10000 is set without it. Non-negative values anchor above the bar with 0x14 and negative
	 * ones below with 0xc, one clearance away. slotWidth receives the bar width, and supplied text
	 * takes precedence over the formatted number.
	 */
	private GraphObject makeDataLabel(double x_coord, int y_coord, double item_value, int slotWidth, DiRectangle boundaries, int decimals, String value)
	{
		String displayed_number = CalendarGraph.this.format_datalabel_string(item_value, decimals);
	
		int clearance = CalendarGraph.this.graph_gp.clearance_x;
		int datalabels_position = 512;

		if ((CalendarGraph.this.graph_gp.center_area.datalabels.flags & 0x20000) != 0) 
			datalabels_position = 1024;
		else if ((CalendarGraph.this.graph_gp.center_area.datalabels.flags & 0x10000) != 0) 
			datalabels_position = 0;

		int datalabel_align;
		// non-negative values get the label above the bar, negative ones below it.
		if (item_value >= 0) {
			datalabel_align = datalabels_position | 0x14;
			y_coord -= clearance; // go over the bar.
		} else {
			datalabel_align = datalabels_position | 0xc;
			y_coord += clearance; // go over the bar, downwardly.
		}
	
		if (value == null || value.equals("")) 
			return makeLabel(datalabel_align, (int) x_coord, y_coord, displayed_number, slotWidth, boundaries);
		else 
			return makeLabel(datalabel_align, (int) x_coord, y_coord, value, slotWidth, boundaries);
	}
	
	/**
	 * Returns null instead of a label when font metrics fail, when the bar is narrower than the
	 * font height, when a label with bit 8 would reach the bottom edge, or when one with bit 0x10
	 * would rise above the top. 0xc carries bit 8 and 0x14 carries bit 0x10, so labels below bars
	 * are checked against the bottom and labels above against the top.
	 */
	private GraphObject makeLabel(int align, int x, int y, String info, int barwidth, DiRectangle boundaries)
	{
		DiColor title_color = graph_pars.TEXT_COLOR, background_color = graph_pars.DEFAULT_FOREGROUND_COLOR;
		
		// do not allow the display of the text if not possible.
		DiFont font = CalendarGraph.this.graph_gp.get_normal_font();
		
		DiFontMetrics fquery;
		try {
			fquery = CalendarGraph.this.graph_canvas.getFontMetrics(font);
		} catch (DiGraphicsException e) { return null; }
		
		if(barwidth < (int) fquery.getHeight()) return null;
		
		int w,h;
		if ((align & 0x300) != 0) {
			// vertical text: its vertical extent is the string width
			h = (int) fquery.stringWidth(info);
			w = (int) fquery.getHeight();
		}
		else {
			w = (int) fquery.stringWidth(info);
			h = (int) fquery.getHeight();
		}
		
		if (((align & 8) != 0)  &&  (y+h) >= (boundaries.y + boundaries.height)) 
			return null;
		if (((align &  0x10 ) != 0) && ((y-h) < boundaries.y)) 
			return null;
		
		return GraphObject.newText(font, title_color, align, x, y, background_color, info);
	}
}	
}
