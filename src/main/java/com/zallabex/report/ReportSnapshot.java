/*
 * Captures the page layout fields of a Report_data and writes them back later with restore. The
 * fields keep Report_data values under other names; for example, startX holds renderMode and
 * scaleX holds remainingHeight. Each column-position entry is copied with its copy constructor,
 * and the print header is cloned, so changes made to data after the snapshot do not reach these
 * copies.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiRectangle;

class ReportSnapshot {
	private int startX;
	private int startY;
	private int pageCount;
	private double scaleX;
	private double scaleY;
	private double scaleFactor;
	private DiRectangle bounds;
	private Report_page[] pages;
	private Report_pos_column[] posColumns;
	
	private boolean fitToPage;
	
	int maxWidth;
	int columnWidth;
	private print_head printHead;
	
	public ReportSnapshot(Report_data data) {
		startX = data.renderMode;
		startY = data.vPages;
		pageCount = data.hPages;
		scaleX = data.remainingHeight;
		scaleY = data.headerHeight;
		scaleFactor = data.headerStart;
		
		bounds = data.pageSize;
		pages = data.pages;
		
		fitToPage = data.fitpage_bool;
		maxWidth = data.interColumnSkip;
		columnWidth = Report_pos_column.default_column_width;
		if (data.printHead != null)
			printHead = (print_head)data.printHead.clone();
		if (data.pos_columns != null) {
			posColumns = data.pos_columns.clone();
			for (int i = 0; i < posColumns.length; i++) {
				posColumns[i] = new Report_pos_column(posColumns[i]);
			}
		}
		
	}
	
	/**
	 * Hands the snapshot's own arrays and header back to data, so later edits through data change
	 * this snapshot's copies. Also resets the global default column width, clears each item's font
	 * and sets its width_cache to 0, so item sizes are measured again.
	 */
	public void restore(Report_data data) {
		data.renderMode = startX;
		data.vPages = startY;
		data.hPages = pageCount;
		data.remainingHeight = scaleX;
		data.headerHeight = scaleY;
		data.headerStart = scaleFactor;
		
		data.pageSize = bounds;
		data.pages = pages;
		data.pos_columns = posColumns;
		
		data.fitpage_bool = fitToPage;
		data.interColumnSkip = maxWidth;
		Report_pos_column.default_column_width = columnWidth;
		data.printHead = printHead;
		
		for (Report_item item: data.items) {
			item.clear_font();
			item.width_cache = 0;
		}
	}
	
}
