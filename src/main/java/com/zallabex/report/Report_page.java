/*
 * Holds one laid-out report page: a singly linked chain of display items joined by sibling, the
 * header, body and footer rectangles, and the y positions of horizontal row rules. layout_areas
 * splits the page rectangle into those areas, and render_page stores the report data and drives
 * measuring and pagination for this page's group and page index. draw, print_text and
 * get_clicked_dip then walk the item chain. draw and print_text read the data field, which
 * render_page assigns.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.om.errobj_exception;

import java.io.PrintStream;
import java.util.Iterator;

public class Report_page
	implements Cloneable
{
	int group_index;
	int page_index;
	int row_gap;
	int col_count;
	int row_start;
	int max_row;
	int item_limit;
	int max_col;
	int item_count;
	int max_item;
	DiRectangle header_area;
	DiRectangle footer_area;
	DiRectangle body_area;

	Report_display_item first_item;
	Report_display_item last_item;
	DiRectangle page_bounds;

	/**
	 * Y positions of horizontal rules; only the first row_line_count entries are in use.
	 */
	double row_lines[];
	int row_line_count;
	boolean draw_columns;
	float scale;
	Report_data data;

	/**
	 * Returns the first item in chain order whose cell rectangle holds the point, counting the
	 * left and top edges as inside and the right and bottom edges as outside: a cell at x 10 with
	 * width 5 misses x 15. Returns null when no item matches.
	 */
	public Report_display_item get_clicked_dip(int x, int y) {
		for (Report_display_item di = first_item; di != null; di = di.sibling) {
			if ((di.cellRect.x <= x) && (di.cellRect.y <= y)
				&& ((di.cellRect.x + di.cellRect.width) > x)
				&& ((di.cellRect.y + di.cellRect.height) > y)) {
				return di;
			}
		}
		return null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Report_page result = new Report_page();
		result.group_index = group_index;
		result.page_index = page_index;
		result.row_gap = row_gap;
		result.col_count = col_count;
		result.row_start = row_start;
		result.max_row = max_row;
		result.item_limit = item_limit;
		result.max_col = max_col;
		result.item_count = item_count;
		result.max_item = max_item;
		result.draw_columns = draw_columns;
		// The item chain and row_lines array are shared with the source page, not copied, so a
		// change made through either page shows in both.
		result.first_item = first_item;
		result.row_lines = row_lines;
		result.row_line_count = row_line_count;
		result.last_item = last_item;
		result.header_area = new DiRectangle(header_area);
		result.footer_area = new DiRectangle(footer_area);
		result.body_area = new DiRectangle(body_area);
		result.page_bounds = new DiRectangle(page_bounds);
		return result;
	}

	void draw(DiCanvas g, DiRectangle clipRect)
		throws DiGraphicsException
	{
		Report_display_item di;
		// All shading is drawn in a first pass so that no item's shading paints over content drawn
		// in the second pass. A null clipRect draws every item; otherwise only items whose border
		// rectangle meets the clip are drawn.
		for (di = first_item; di != null; di = di.sibling) {
			if (clipRect == null || di.borderRect.intersects(clipRect)) 
				di.draw_item_shading(g, data);
		}
		for (di = first_item; di != null; di = di.sibling) {
			if (clipRect == null || di.borderRect.intersects(clipRect)) 
				di.draw_item(g, data, group_index,page_index);
		}
		if (draw_columns && row_lines != null && row_line_count > 0) {
			draw_column_lines(g,data);
		}
	}

	private void draw_column_lines(DiCanvas g, Report_data data)
		throws DiGraphicsException
	{
		// getColumnBounds gives the horizontal extent of the group's columns as [minX, maxX], and
		// every row rule spans that width.
		double colSet[] = data.getColumnBounds(group_index);
		double minX = colSet[0];
		double maxX = colSet[1];
		Report_display_item groupStack = null;
		int i;
		for (i = 0; i < row_line_count; i++) {	// horizontal line
			g.drawLine(minX, row_lines[i], maxX, row_lines[i]);
		}
		// Vertical rules go at the left and right edges of each column or subcolumn whose colIndex
		// equals this page's group. Subcolumn rules start at the body top, while plain column
		// rules start at the first row line; both end at the last row line.
		for (i = 0; i < data.pos_columns.length; i++) {
			if (data.pos_columns[i].subcols != null
				&& data.pos_columns[i].num_subcols > 0) {
				for (int j = 0; j < data.pos_columns[i].num_subcols; j++) {
					if (data.pos_columns[i].subcols[j].colIndex == group_index) {
						g.drawLine(
							data.pos_columns[i].subcols[j].bounds.x,
							body_area.y,
							data.pos_columns[i].subcols[j].bounds.x,
							row_lines[row_line_count - 1]);
						g.drawLine(
							data.pos_columns[i].subcols[j].bounds.x + data.pos_columns[i].subcols[j].bounds.width,
							body_area.y,
							data.pos_columns[i].subcols[j].bounds.x + data.pos_columns[i].subcols[j].bounds.width,
							row_lines[row_line_count - 1]);
					}
				}
			} else if (data.pos_columns[i].colIndex == group_index) {
				g.drawLine(
					data.pos_columns[i].bounds.x,
					row_lines[0],
					data.pos_columns[i].bounds.x,
					row_lines[row_line_count - 1]);
				g.drawLine(
					data.pos_columns[i].bounds.x + data.pos_columns[i].bounds.width,
					row_lines[0],
					data.pos_columns[i].bounds.x + data.pos_columns[i].bounds.width,
					row_lines[row_line_count - 1]);
			}
		}
	}

	public void render_page(Report_data data2) throws errobj_exception {
		// Report type bit value 2 enables column rules. Data is stored before the skip check, so a
		// skipped first page still has data for drawing.
		draw_columns = (data2.report_type & 2) != 0;
		data = data2;
		if (page_index == 0 && data2.GetSkipFirstPageHack())
			return;
		// Every item is marked not yet rendered before pagination for this page begins.
		Iterator dispItems = data2.items.iterator();
		while (dispItems.hasNext())
			((Report_item) dispItems.next()).rendered = false;
		// Find row lines
		row_lines = new double[row_line_count + 52];
		// Find initial area requirements of top, bottom and 
		// 2nd header areas.
		row_line_count = 0;
		// Each area is measured twice: first with the flag false and a start of 0, then with the
		// flag true, taking the first pass's result. Areas 1, 2 and 3 start at the top margin, the
		// second header start and the footer top. The row_lines array above is sized 52 slots past
		// the previous count before that count is reset to 0.
		int area = data2.measureItems(page_index,group_index,-1,
			1,	// top area
			row_start, data2.getTopMarginHack(page_index), false, 0);			// rdAreaType, initialRow 
		area = data2.measureItems(page_index,group_index,-1,
			1, 
			row_start, data2.getTopMarginHack(page_index), true, area);
		area = data2.measureItems(page_index,group_index,-1,
			2,	// 2nd header area
			row_start, data2.GetHeader2StartHack(page_index), false, 0);
		area = data2.measureItems(page_index,group_index,-1,
			2, 
			row_start, data2.GetHeader2StartHack(page_index), true, area);
		area = data2.measureItems(page_index,group_index,-1,
			3,	// footer area
			row_start, footer_area.y, false, 0);
		area = data2.measureItems(page_index,group_index,-1,
			3, 
			row_start, footer_area.y, true, area);
		// The body top becomes the first row line. The data's page-start flag, row index and
		// cursor are then set to this page's start row and body top, and paginateLevel lays out
		// items from there.
		row_lines[row_line_count++] = body_area.y;
		data2.pageStart = true;
		data2.rowIndex = row_start;
		data2.cursorY = body_area.y;
		data2.paginateLevel(page_index,group_index,
			item_limit,
			0,
			item_count,
			new int[3],
			true);
	}

	/**
	 * After this, draw skips column rules because row_lines is null, and get_clicked_dip finds
	 * nothing until render_page runs again.
	 */
	public void clear() {
		first_item = null;
		row_lines = null;
	}

	public void print_text(PrintStream stream) {
		// The grid uses one byte per unit of page size, rounded up, so a page 80.5 wide and 60
		// high gives 60 rows of 81 spaces. Each row is then written with its trailing spaces
		// dropped.
		int rows = (int) Math.ceil(page_bounds.height);
		int cols = (int) Math.ceil(page_bounds.width);
		byte[][] buffer = new byte[rows][cols];
		for (int i = 0; i < rows; i++) {
			byte[] row = buffer[i];
			for (int j = 0; j < cols; j++) {
				row[j] = ' ';
			}
		}
		Report_display_item display = first_item;
		while (display != null) {
			display.drawToTextBuffer(data, buffer);
			display = display.sibling;
		}
		for (int i = 0; i < rows; i++) {
			byte[] row = buffer[i];
			int j = cols - 1;
			while (j >= 0 && row[j] == ' ')
				--j;
			stream.write(row, 0, j + 1);
			stream.println();
		}
	}

	//*****************************************************************
	//	Returns false if this is not the following or the same as  the area given by the parameters.
	//*****************************************************************
	public boolean check_done(int row1, int col1, int item1) {
		// When row_start is at least max_row and item_limit and item_count exceed max_col and
		// max_item, the result is false whatever the arguments. Otherwise (row1, col1, item1) is
		// compared with (max_row, max_col, max_item) in order, and true means strictly greater:
		// with a maximum of (5, 2, 7), (5, 2, 8) and (6, 0, 0) give true, while (5, 2, 7) and (4,
		// 9, 9) give false.
		if (row_start >= max_row
			&& item_limit > max_col
			&& item_count > max_item)
			return false;
		if (row1 < max_row)
			return false;
		if (row1 > max_row)
			return true;
		if (col1 < max_col)
			return false;
		if (col1 > max_col)
			return true;
		if (item1 <= max_item)
			return false;
		return true;
	}
	/**
	 * The heights are not checked, so margins, header and footer that add up to more than the page
	 * height give the body a negative height.
	 */
	void layout_areas(
		DiRectangle pageRect, 
	double topMargin,
		int bottomMargin,
		double headerHeight,
		double footerHeight
	) {

		// Example: y=0, height=800, margin 20, header 50, footer 30, bottomMargin 10 puts the
		// header at 20, the footer at 760, and the body at 70 with height 690, ending where the
		// footer starts. page_bounds keeps the passed reference.
		header_area = new DiRectangle(
			pageRect.x,
			pageRect.y + topMargin,
			pageRect.width,
			headerHeight);
		footer_area = new DiRectangle(
			pageRect.x,
			pageRect.y + pageRect.height - (footerHeight + bottomMargin),
			pageRect.width,
			footerHeight);
		body_area = new DiRectangle(
			pageRect.x,
			pageRect.y + headerHeight + topMargin,
			pageRect.width,
			pageRect.height
				- (footerHeight + bottomMargin + headerHeight + topMargin));
		page_bounds = pageRect;
	} 

}
