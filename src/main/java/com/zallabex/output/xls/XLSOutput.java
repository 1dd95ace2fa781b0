/*
 * Owns a POI workbook, one style cache shared by every sheet it creates, and those sheets in
 * creation order. The constructor builds the cache from a freshly created workbook style and then
 * creates the first sheet, so a new output always starts with one sheet. Styles are edited through
 * the cache's mutable default and then cached into ImmutableCellStyle values for cells. write
 * serializes the workbook, and close releases it, disposing SXSSF temporary data first.
 */
package com.zallabex.output.xls;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public abstract class XLSOutput implements Closeable {

  private final Workbook workbook;
  private final XLSStyleCache styleCache;
  private final boolean estimateTrackedColumnWidths;
  private final List<XLSOutputSheet> sheets = new ArrayList<>();

  protected XLSOutput(Workbook workbook, String sheetName) {
    this(workbook, sheetName, false);
  }

  protected XLSOutput(Workbook workbook, String sheetName, boolean estimateTrackedColumnWidths) {
    this(workbook, sheetName, estimateTrackedColumnWidths, -1);
  }

  // A negative styleCacheSize uses the style cache's default size.
  protected XLSOutput(Workbook workbook, String sheetName, boolean estimateTrackedColumnWidths, int styleCacheSize) {
    if (workbook == null) {
      throw new RuntimeException("Workbook must be non-null for XlsOutput");
    }

    this.workbook = workbook;
    if (styleCacheSize > -1) {
      this.styleCache = new XLSStyleCache(this.workbook, this.workbook.createCellStyle(), styleCacheSize);
    } else {
      this.styleCache = new XLSStyleCache(this.workbook, this.workbook.createCellStyle());
    }
    this.estimateTrackedColumnWidths = estimateTrackedColumnWidths;
    // This runs last because the sheet needs the workbook and style cache already assigned.
    createSheet(sheetName);
  }

  public MutableCellStyle getMutableCellStyle() {
    return styleCache.getMutableDefaultStyle();
  }

  public ImmutableCellStyle cacheStyle(MutableCellStyle style) {
    return styleCache.getCachedStyle(style);
  }

  public XLSOutputSheet createSheet(String name) {
    // Each sheet gets the shared cache and the width-estimation flag chosen at construction.
    XLSOutputSheet sheet = new XLSOutputSheet(workbook.createSheet(name), styleCache, estimateTrackedColumnWidths);
    sheets.add(sheet);
    return sheet;
  }

  public List<XLSOutputSheet> getSheets() {
    // This is a read-only view of the live list, so sheets added later by createSheet appear in
    // it.
    return Collections.unmodifiableList(sheets);
  }

  public Workbook getWorkbook() {
    return workbook;
  }

  public void write(OutputStream stream) throws IOException {
    workbook.write(stream);
  }

  @Override
  public void close() throws IOException {
    // SXSSF keeps flushed rows in temporary files, and dispose deletes them before the workbook is
    // closed.
    if (workbook instanceof SXSSFWorkbook) {
      ((SXSSFWorkbook) workbook).dispose();
    }
    workbook.close();
  }

  XLSStyleCache getStyleCache() {
    return styleCache;
  }
}
