/*
 * Supplies an image for a report item, together with its width and height. The stored filename is
 * a text template, which ReportText expands for each page, row and item index. The image behind
 * each expanded name is loaded once and kept in a cache. A failed load is cached as a null image
 * with a 15x15 default size, so a missing file is not retried and still reserves space.
 */
package com.zallabex.report;

import com.zallabex.om.errobj_exception;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class Report_graphic {

	private String filename;
	/**
	 * Keyed by the expanded filename, so items whose names expand to the same string share one
	 * entry. Entries are never removed.
	 */
	private HashMap<String, CachedImage> imageCache;
	private final int defaultWidth = 15;
	private final int defaultHeight = 15;
	
	public Report_graphic(String filename) {
		this.filename = filename;
		this.imageCache = new HashMap<String, CachedImage>();
	}
	
	private String resolveFilename(Report_data report_data, Report_item item, int pnum, int row_index, int col_index) {
		// A fresh state holding only the page, row and item indexes is enough to expand the
		// template.
		Reporter_state rs = new Reporter_state();
		rs.pageIndex = pnum;
		rs.rowIndex = row_index;
		rs.itemIndex = col_index;
		
		String iName;
		try {
			ReportText reportText = new ReportText(report_data);
			iName = reportText.ParseText(rs, item, this.filename);
		} catch (errobj_exception e) {
			// If expansion fails, the raw template is used as the name.
			iName = this.filename;
		}
		
		return iName;
	}
	
	private CachedImage getImageEntry(Report_data report_data, Report_item item, int pnum, int row_index, int col_index) {
		String iName = resolveFilename(report_data, item, pnum, row_index, col_index);
	
		if (!this.imageCache.containsKey(iName)) {
			CachedImage entry = new CachedImage();
			
			// ImageIO.read returns null when no reader handles the data, and that case also falls
			// back to the default size.
			entry.image = loadImage(iName);	// at least get something back to go on
			if (entry.image != null) {
				entry.height = entry.image.getHeight(null);
				entry.width = entry.image.getWidth(null);
			} else {
				entry.height = defaultHeight;
				entry.width = defaultWidth;
			}
			
			this.imageCache.put(iName, entry);
		}
		
		return this.imageCache.get(iName);
	}
	
	// try the string as a URL for ImageIO, then as a file
	private Image loadImage(String iName) {
		Image image;
		try {
			try {
				// The name is tried as a URL first, and only a malformed URL falls through to a
				// file path. An IOException from either read gives null.
				image = ImageIO.read(new URL(iName));
			} catch (MalformedURLException e) {
				try {
					image = ImageIO.read(new File(iName));
				} catch (SecurityException e1) {
					System.out.println("Can only load graphics from URLs");
					return null;
				}
			}
		 }
		 catch (IOException e) {
			 System.out.println("Warning: Cannot load image " + e.getMessage());
			 System.out.println("         The image will not be visible in the report.");
			 return null;
		 }
		 
		 return image;
	}
	
	public String get_filename(){
    return this.filename;
  }

	/**
	 * Each getter expands the template again, so all three calls must use the same indexes to
	 * refer to the same image.
	 */
	public int get_width(Report_data report_data, Report_item item, int pnum, int row_index, int col_index){
		return getImageEntry(report_data, item, pnum, row_index, col_index).width;
	}
	public int get_height(Report_data report_data, Report_item item, int pnum, int row_index, int col_index){
		return getImageEntry(report_data, item, pnum, row_index, col_index).height;
	}
	public Image get_image(Report_data report_data, Report_item item, int pnum, int row_index, int col_index){
		return getImageEntry(report_data, item, pnum, row_index, col_index).image;
	}
	
	private class CachedImage
	{
		public Image image;
		public int width;
		public int height;
	}
}
