/*
 * Binds the XLS output to a streaming SXSSF workbook, which keeps only a window of recent rows in
 * memory and flushes older ones, and narrows getMutableCellStyle to the XSSF wrapper. The
 * constructors choose the window size and whether tracked column widths are estimated. A
 * package-private constructor also sets the style cache size.
 */
package com.zallabex.output.xls;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class SXSSFOutput extends XLSOutput {
  /**
   * The number of rows kept in memory per sheet before older rows are flushed.
   */
  private static final int DEFAULT_ROW_ACCESS_WINDOW = 100;

  public SXSSFOutput(String sheetName) {
    this(sheetName, DEFAULT_ROW_ACCESS_WINDOW);
  }

  public SXSSFOutput(String sheetName, int rowAccessWindowSize) {
    super(new SXSSFWorkbook(rowAccessWindowSize), sheetName);
  }

  public SXSSFOutput(String sheetName, boolean estimateTrackedColumnWidths) {
    super(new SXSSFWorkbook(DEFAULT_ROW_ACCESS_WINDOW), sheetName, estimateTrackedColumnWidths);
  }

  public SXSSFOutput(String sheetName, int rowAccessWindowSize, boolean estimateTrackedColumnWidths) {
    super(new SXSSFWorkbook(rowAccessWindowSize), sheetName, estimateTrackedColumnWidths);
  }

  // Allows choosing the style cache size.
  SXSSFOutput(String sheetName, int rowAccessWindowSize, int styleCacheSize) {
    // Width estimation is always off with this constructor.
    super(new SXSSFWorkbook(rowAccessWindowSize), sheetName, false, styleCacheSize);
  }

  @Override
  public MutableXSSFCellStyle getMutableCellStyle() {
    return (MutableXSSFCellStyle) super.getMutableCellStyle();
  }
}
