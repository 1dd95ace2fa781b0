package com.zallabex.output.xls;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.SheetUtil;

/**
 * Class to wrap an output sheet and track column widths
 */
public class XLSOutputSheet {
	
	/**
	 * Column widths are in 1/256ths of a character, so this caps a column at 255 characters (65280
	 * units).
	 */
	private static final int MAX_COLUMN_WIDTH = 255 * 256; //max column width of 255 characters
	
	private final Sheet sheet;
	private final XLSStyleCache styleCache;
	private final boolean estimateTrackedColumnWidths;
	private final float defaultCharWidth;

	private final DataFormatter dataFormatter = new DataFormatter();
	private final List<Integer> columnWidths = new ArrayList<>();
	
	private Row currentRow;
	private int nextRowIndex;
	private int nextCellIndex;
	private List<CellRangeAddress> mergedRegionsCache;

	/**
	 * Rendered advance of "0" in 11pt Calibri, in whole points, at which non-Windows rescaling is
	 * skipped.
	 */
	private static final int CALIBRI_DEFAULT_CHAR_WIDTH = 5;
	
	XLSOutputSheet(final Sheet sheet, final XLSStyleCache cache) {
		this(sheet, cache, false);
	}
	
	XLSOutputSheet(final Sheet sheet, final XLSStyleCache styleCache, final boolean estimateTrackedColumnWidths) {
		this.sheet = sheet;
		this.styleCache = styleCache;
		this.estimateTrackedColumnWidths = estimateTrackedColumnWidths;
		// Computed once per workbook so that each tracked cell is not measured against the
		// workbook font again.
		this.defaultCharWidth = SheetUtil.getDefaultCharWidthAsFloat(this.sheet.getWorkbook());
	}
	
	/**
	 * Adds a new row to the workbook
	 * @return Row
	 */
	public Row addRow() {
		// Rows are only ever created in sequence, so each call moves past the previous row and
		// restarts at column 0.
		this.currentRow = this.sheet.createRow(this.nextRowIndex++);
		this.nextCellIndex = 0;
		
		return this.currentRow;
	}
	
	/**
	 * Adds a string cell to the current row with default styling
	 * @param value  Value to add
	 * @return Cell
	 */
	public Cell addCell(final String value) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, null);
		
		return cell;
	}

	/**
	 * Adds a string cell to the current row without tracking the column width
	 *   NOTE: Most cases will use addCell, this method should only be used in rare cases
	 * @param value  Value to add
	 * @return Cell
	 */
	public Cell addCellWithoutTracking(final String value) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		
		return cell;
	}

	/**
	 * Adds a string cell to the current row without tracking the column width
	 *   using a pre-defined style
	 *   NOTE: Most cases will use addCell, this method should only be used in rare cases
	 * @param value  Value to add
	 * @param style  Immutable style to apply
	 * @return Cell
	 */
	public Cell addCellWithoutTracking(final String value, final ImmutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		style.applyToCell(cell);
		
		return cell;
	}

	/**
	 * Adds a string cell to the current row using the given style
	 *   NOTE: the style may be sealed and cached to reduce the total number of cell styles in the workbook
	 * @param value  Value to add
	 * @param style  Mutable cell style to seal add to workbook
	 * @return Cell
	 */
	public Cell addCell(final String value, final MutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, applyStyle(cell, style));
		
		return cell;
	}

	/**
	 * Adds a string cell to the current row using a pre-defined style
	 * @param value  Value to add
	 * @param style  Immutable style to apply
	 * @return Cell
	 */
	public Cell addCell(final String value, final ImmutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		style.applyToCell(cell);
		trackColumnWidth(cell, style);
		
		return cell;
	}

	/**
	 * Adds a numeric cell to the current row using default styling
	 * @param value  Value to add
	 * @return Cell
	 */
	public Cell addCell(final double value) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, null);
		
		return cell;
	}
	
	/**
	 *  Adds a numeric cell to the current row using the given style
	 *   NOTE: the style will be sealed and cached to reduce the total number of cell styles in the workbook
	 * @param value  Value to add
	 * @param style  Mutable cell style to seal add to workbook
	 * @return Cell
	 */
	public Cell addCell(final double value, final MutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, applyStyle(cell, style));
		
		return cell;
	}
	
	/**
	 *  Adds a numeric cell to the current row using a pre-defined style
	 * @param value  Value to add
	 * @param style  Immutable style to apply
	 * @return Cell
	 */
	public Cell addCell(final double value, final ImmutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		style.applyToCell(cell);
		trackColumnWidth(cell, style);
		
		return cell;
	}
	
	/**
	 *  Adds a boolean cell to the current row using default styling
	 * @param value  Value to add
	 * @return Cell
	 */
	public Cell addCell(final boolean value) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, null);
		
		return cell;
	}

	/**
	 *  Adds a boolean cell to the current row using the given style
	 *  NOTE: the style will be sealed and cached to reduce the total number of cell styles in the workbook
	 * @param value  Value to add
	 * @param style  Mutable cell style to seal add to workbook
	 * @return Cell
	 */
	public Cell addCell(final boolean value, final MutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, applyStyle(cell, style));
		
		return cell;
	}

	/**
	 *  Adds a boolean cell to the current row using a pre-defined style
	 * @param value  Value to add
	 * @param style  Immutable style to apply
	 * @return Cell
	 */
	public Cell addCell(final boolean value, final ImmutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		style.applyToCell(cell);
		trackColumnWidth(cell, style);
		
		return cell;
	}
	
	/**
	 *  Adds a date cell to the current row using default styling
	 * @param value  Value to add
	 * @return Cell
	 */
	public Cell addCell(final Date value) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, null);
		
		return cell;
	}

	/**
	 *  Adds a date cell to the current row using the given style
	 *  NOTE: the style will be sealed and cached to reduce the total number of cell styles in the workbook
	 * @param value  Value to add
	 * @param style  Mutable cell style to seal add to workbook
	 * @return Cell
	 */
	public Cell addCell(final Date value, final MutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		trackColumnWidth(cell, applyStyle(cell, style));
		
		return cell;
	}

	/**
	 *  Adds a date cell to the current row using a pre-defined style
	 * @param value  Value to add
	 * @param style  Immutable style to apply
	 * @return Cell
	 */
	public Cell addCell(final Date value, final ImmutableCellStyle style) {
		final Cell cell = createCell();
		cell.setCellValue(value);
		style.applyToCell(cell);
		trackColumnWidth(cell, style);
		
		return cell;
	}
	
	/**
	 * Adds a blank cell with default styling
	 * @return Cell
	 */
	public Cell addBlankCell() {
		final Cell cell = createCell();
		trackColumnWidth(cell, null);
		
		return cell;
	}
	
	/**
	 * Applies a pre-defined cell style to a given cell and tracks the resulting column width
	 * @param cell   Cell to apply styling to
	 * @param style  Style to apply
	 */
	public void applyCachedStyle(final Cell cell, final ImmutableCellStyle style) {
		style.applyToCell(cell);
		trackColumnWidth(cell, style);
	}
	
	/**
	 * Sets the active cell to the next one, does not add a cell
	 */
	public void skipCell() {
		// No cell is created and no width is tracked, so a skipped column keeps whatever width
		// other rows give it.
		this.nextCellIndex++;
	}
	
	/**
	 * Gets the underlying sheet
	 * @return
	 */
	public Sheet getSheet() {
		return this.sheet;
	}
	
	/**
	 * Method to add a merged region to the sheet
	 * @param mergedRegion
	 */
	public void addMergedRegion(final CellRangeAddress mergedRegion) {
		this.sheet.addMergedRegion(mergedRegion);
		// The sheet's region list has changed, so the next getMergedRegions call must read it
		// again.
		this.mergedRegionsCache = null;
	}
	
	/**
	 * Method to get the merged regions on a sheet
	 * @return
	 */
	public List<CellRangeAddress> getMergedRegions() 
	{
		// Regions added straight through getSheet() are not seen until this cache is cleared by
		// addMergedRegion.
		if(this.mergedRegionsCache == null) {
			this.mergedRegionsCache = this.sheet.getMergedRegions();
		}
		
		return this.mergedRegionsCache;
	}
	
	/**
	 * Sets all tracked columns to their best fit columns
	 */
	public void autoSizeColumns() {
		for(int columnIndex = 0; columnIndex < this.columnWidths.size(); ++columnIndex) {
			// Adds one character of padding, e.g. 10 chars (2560) becomes 2816, clamped to 65280.
			final int columnWidth =  Math.min(this.columnWidths.get(columnIndex) + 256, MAX_COLUMN_WIDTH); //extra 1 char of padding
			
			this.sheet.setColumnWidth(columnIndex, columnWidth);
		}
		
		// Only widths measured through SheetUtil depend on the platform font, so estimated widths
		// are never rescaled.
		if(!this.estimateTrackedColumnWidths) {
			fixColumnWidthsIfNoCalibri(this.columnWidths.size());
		}
	}

	private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, true);

	/**
	 * Rescales column widths on excel based on the way fonts are rendered on the current OS
	 * @param columnCount
	 */
	public void fixColumnWidthsIfNoCalibri(final int columnCount)
	{
		// Each call scales every column in range again, so call this once after the widths are
		// set.
		if(System.getProperty("os.name").toLowerCase().contains("win")) {
			return; //no rescaling on Windows
		}
		
		final AttributedString attributedString = new AttributedString("0");
		attributedString.addAttribute(TextAttribute.FAMILY, "Calibri", 0, 1);
		attributedString.addAttribute(TextAttribute.SIZE, 11.0F);
		final AttributedCharacterIterator charIterator = attributedString.getIterator();

		//Determine width based on OS
		final TextLayout textLayout = new TextLayout(charIterator, FONT_RENDER_CONTEXT);
		// The advance is truncated to whole points before it is compared and used as the scale.
		final int charWidth = (int) textLayout.getAdvance();
		
		if(charWidth == CALIBRI_DEFAULT_CHAR_WIDTH)
		{
			return; //Nothing to do
		}
		
		for(int i = 0; i < columnCount; ++i)
		{
			// Multiplies before dividing to keep precision, e.g. 2816 * 6 / 5 = 3379; 65280 * a
			// small advance stays well within int.
			int currentWidth = this.sheet.getColumnWidth(i) * charWidth;
			currentWidth /= CALIBRI_DEFAULT_CHAR_WIDTH;
			this.sheet.setColumnWidth(i, Math.min(currentWidth, MAX_COLUMN_WIDTH));
		}
	}
	
	private Cell createCell() {
		if(this.currentRow == null) {
			// Cells only ever belong to the row from the latest addRow call.
			throw new IllegalStateException("addRow must be called before adding cells");
		}
		
		return this.currentRow.createCell(this.nextCellIndex++);
	}
	
	private ImmutableCellStyle applyStyle(final Cell cell, final MutableCellStyle mutableStyle) {
		// Once the workbook is out of style slots this is the default style, not the requested
		// one.
		final ImmutableCellStyle style = this.styleCache.getCachedStyle(mutableStyle);
		style.applyToCell(cell);
		
		return style;
	}
	
	/**
	 * Estimates a column width for the given cell and updates tracking if it is wider than the current max
	 **/
	private void trackColumnWidth(final Cell cell, final ImmutableCellStyle style) {
		final int columnIndex = cell.getColumnIndex();
		// The cast applies to the ceil result, so widths round up to whole characters, e.g. 7.2
		// becomes 8, which is 2048. A -1 for unmeasurable text gives -256, which never beats the
		// initial 0.
		final int cellWidth = (int) Math.ceil(this.estimateTrackedColumnWidths ? estimateCellWidth(cell, style) : SheetUtil.getCellWidth(cell, this.defaultCharWidth, dataFormatter, true, getMergedRegions())) * 256; //convert to 1/256ths of a character
		
		//ensure columns up to this one have been defined
		while(this.columnWidths.size() <= columnIndex) {
			this.columnWidths.add(Integer.valueOf(0));
		}
		
		this.columnWidths.set(columnIndex, Math.max(this.columnWidths.get(columnIndex), cellWidth));
	}
	
	/**
	 * Quick estimate of the cell width using styled character size
	 * @param cell   Cell to estimate
	 * @param style  Style to apply to the cell
	 * @return
	 */
	private double estimateCellWidth(final Cell cell, final ImmutableCellStyle style) {

		// A cell inside a merged region is measured by the region's first cell, spreading its
		// width across the merged columns.
		Cell cellCopy = cell;
		int mergeWidth = 1;

		for (CellRangeAddress rangeAddr : getMergedRegions() ) {
			if (rangeAddr.isInRange(cell.getRowIndex(), cell.getColumnIndex())) {
				// measure the first cell of the merged region
				final Row mergeRow = this.sheet.getRow(rangeAddr.getFirstRow());
				cellCopy = mergeRow.getCell(rangeAddr.getFirstColumn());
				mergeWidth = 1 + rangeAddr.getLastColumn() - rangeAddr.getFirstColumn();
				break;
			}
		}

		final String stringValue = getMeasurableText(cellCopy);
		
		if(stringValue == null) {
			// -1 marks the cell as having nothing to measure.
			return -1;
		}
		
		final double columnCharWidth = style == null ? 1 : style.getCharacterWidth(this.sheet.getWorkbook());
		// E.g. width 1.1 * 20 chars / 2 merged columns = 11, plus the style's indent.
		return columnCharWidth * stringValue.length() / mergeWidth + cellCopy.getCellStyle().getIndention();
	}

	/**
	 * Method to determine the measurable portion of a cells text value
	 * @param cell
	 * @return
	 */
	private String getMeasurableText(final Cell cell) {
		// Formula cells are measured by their last cached result, not by the formula text.
		final CellType cellType = (cell.getCellType() == CellType.FORMULA) ? cell.getCachedFormulaResultType() : cell.getCellType();

		switch(cellType) {
			case STRING:
				final RichTextString richText = cell.getRichStringCellValue();

				if(richText == null || richText.getString() == null) {
					return null;
				}
				
				final String value = richText.getString();
				
				// For multi-line text only the longest line sets the width.
				if(value.indexOf('\n') < 0) {
					return value;
				}
				
				String measurableValue = "";
				
				for(final String line : value.split("\n")) {
					if(line.length() > measurableValue.length()) {
						measurableValue = line;
					}
				}
				
				return measurableValue;
				
			case BOOLEAN:
				// Shown as TRUE/FALSE; Locale.ROOT keeps the upper-casing independent of the
				// default locale.
				return String.valueOf(cell.getBooleanCellValue()).toUpperCase(Locale.ROOT);
			case NUMERIC:
				try {
					return this.dataFormatter.formatCellValue(cell);
				} catch(final Exception e) {
					// Falls back to the raw number when the format cannot be applied.
					return String.valueOf(cell.getNumericCellValue());
				}
		}
		
		// Blank, error and any other cell types contribute no width.
		return null;
	}
}
