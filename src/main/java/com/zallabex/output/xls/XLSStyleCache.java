/*
 * Keeps a workbook's cell styles deduplicated under a cap that depends on the workbook format. The
 * constructor picks one scratch style (when the workbook is already full, it also moves cells off
 * that style) and indexes the existing styles by value. Callers get the default settings on the
 * scratch style from getMutableDefaultStyle, edit it, then pass it to getCachedStyle. That method
 * returns an equal stored style, adds a new one while room remains, or falls back to the default.
 */
package com.zallabex.output.xls;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Class to cache style objects
 */
public class XLSStyleCache {
	
	/**
	 * Caps compared against getNumCellStyles; any workbook that is neither an XSSFWorkbook nor an
	 * SXSSFWorkbook gets the lower one.
	 */
	private static final int HSSF_STYLE_LIMIT = 4000;
	private static final int XSSF_STYLE_LIMIT = 64000;
	
	private Workbook book;
	private final int styleLimit;
	private ImmutableCellStyle defaultStyle;
	private Map<ImmutableCellStyle, ImmutableCellStyle> cache;
	/**
	 * Single scratch style that getMutableDefaultStyle overwrites on each call; it is kept out of
	 * the cache.
	 */
	private CellStyle uncachedStyle;
	
	public XLSStyleCache(final Workbook book, final CellStyle defaultDisplayStyle) {
		this(book, defaultDisplayStyle, !(book instanceof XSSFWorkbook) && !(book instanceof SXSSFWorkbook) ? HSSF_STYLE_LIMIT : XSSF_STYLE_LIMIT);
	}

	XLSStyleCache(final Workbook book, final CellStyle defaultDisplayStyle, final int limit) {
		if(book == null || defaultDisplayStyle == null) {
			throw new IllegalArgumentException("Null value in style cache constructor");
		}
		
		this.book = book;
		this.styleLimit = limit;
		this.defaultStyle = new ImmutableCellStyle(defaultDisplayStyle);

		// When the workbook is already at the cap, no style can be created. An existing style near
		// the end is taken as scratch instead, skipping it if it equals the default, and every
		// cell using it is switched to the default style.
		if(this.book.getNumCellStyles() == styleLimit) {
			this.uncachedStyle = this.book.getCellStyleAt(styleLimit - 1);
			
			if (this.uncachedStyle.equals(defaultDisplayStyle)) {
				this.uncachedStyle = this.book.getCellStyleAt(styleLimit - 2);
			}
			
			for(int i = 0; i < this.book.getNumberOfSheets(); i++) {
				for(final Row row : this.book.getSheetAt(i)) {
					for(final Cell cell : row) {
						CellStyle cellStyle = cell.getCellStyle();
						
						if(cellStyle != null && cellStyle.equals(this.uncachedStyle)) {
							cell.setCellStyle(defaultDisplayStyle);
						}
					}
				}
				
			}
		} else {
			this.uncachedStyle = this.book.createCellStyle();
		}
		this.cache = new HashMap<>();

		// Stops before the last index; in the else branch that index is the scratch style just
		// created.
		for (int i = 0; i < this.book.getNumCellStyles() - 1; i++) {
			CellStyle currentCellStyle = this.book.getCellStyleAt(i);
			if (!currentCellStyle.equals(this.uncachedStyle)) {
				ImmutableCellStyle cellStyle = new ImmutableCellStyle(currentCellStyle);
				this.cache.put(cellStyle, cellStyle);
			}
		}
	}

	/**
	 * Method to get a mutable copy of the default cell style
	 * @return
	 */
	public MutableCellStyle getMutableDefaultStyle() {
		// Each call rewrites the same shared scratch style with the default's settings before
		// wrapping it by its concrete type.
		this.defaultStyle.cloneStyleTo(this.uncachedStyle);
		
		if (this.uncachedStyle instanceof XSSFCellStyle) {
			return new MutableXSSFCellStyle((XSSFCellStyle) this.uncachedStyle);
		} else if (this.uncachedStyle instanceof HSSFCellStyle) {
			return new MutableHSSFCellStyle((HSSFCellStyle) this.uncachedStyle);
		} else {
			throw new IllegalStateException("Unsupported cell style type: " + this.uncachedStyle.getClass().getName());
		}
	}
	
	/**
	 * 
	 * @param mutableStyle cell style to seal cache and return a cache friendly style
	 * @return Cached cell style
	 */
	public ImmutableCellStyle getCachedStyle(final MutableCellStyle mutableStyle) {
		// The style is sealed before lookup, then its wrapped style is matched by value.
		mutableStyle.seal();
		return getCachedStyle(mutableStyle.getWrappedStyle());
	}
	
	private ImmutableCellStyle getCachedStyle(final CellStyle style) {
		ImmutableCellStyle candidateStyle = new ImmutableCellStyle(style);
		
		// The map keys on ImmutableCellStyle equality, so an equal style returns the stored
		// instance instead of adding a workbook style.
		if(this.cache.containsKey(candidateStyle)) {
			return this.cache.get(candidateStyle);
		}
		
		// With a limit of 4000 and 3998 styles, a 3999th is cloned and cached; at 3999 the request
		// falls back to the default style.
		if(this.book.getNumCellStyles() < this.styleLimit - 1) {
			CellStyle newStyle = this.book.createCellStyle();
			newStyle.cloneStyleFrom(style);
			candidateStyle = new ImmutableCellStyle(newStyle);
			this.cache.put(candidateStyle, candidateStyle);
			
			return candidateStyle;
		}
			
		return this.defaultStyle;
	}
}
