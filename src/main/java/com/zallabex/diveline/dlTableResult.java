/*
 * Gives a read-only view of a rendered table's results by forwarding every query to one wrapped
 * TableRenderer.TableResults. The queries cover row, column and header counts, column widths,
 * per-cell values, formats, colours and display strings, dive keys and values, links, and column
 * names and labels. The class keeps no state beyond that single reference, so each answer is
 * whatever the wrapped results report when the call is made.
 */
package com.zallabex.diveline;

import com.zallabex.display.TableRenderer;
import com.zallabex.graphics.DiColor;
import com.zallabex.report.ReporterMap;

import java.util.Map;

public class dlTableResult {
  /**
   * Set once in the constructor and never reassigned; every getter reads through it.
   */
  private TableRenderer.TableResults tableResults;
  /**
   * The reference is stored as given, with no null check, so a null argument shows up as a
   * NullPointerException on the first getter call.
   */
  public dlTableResult(TableRenderer.TableResults tr) {
    tableResults = tr;
  }
  public int getRowCount() {
    return tableResults.getRowCount();
  }
  public int getColumnCount() {
    return tableResults.getColumnCount();
  }
  public int getDataRowCount() {
    return tableResults.getDataRowCount();
  }
  public int getDataColumnCount() {
    return tableResults.getDataColumnCount();
  }
  public int getHeaderRowCount() {
    return tableResults.getHeaderRowCount();
  }
  public int getHeaderColumnCount() {
    return tableResults.getHeaderColumnCount();
  }
  /**
   * The header row index is passed through unchanged; any range checking is left to the wrapped
   * results.
   */
  public int getHeaderRowLines(int headerRow) {
    return tableResults.getHeaderRowLines(headerRow);
  }
  public int getColumnWidth(int column) {
    return tableResults.getColumnWidth(column);
  }
  /**
   * Row and column are forwarded without adjustment, so they follow the same indexing as the
   * wrapped results.
   */
  public Object getDataValue(int row, int column) {
    return tableResults.getDataValue(row, column);
  }
  public String getDataFormat(int row, int column) {
    return tableResults.getDataFormat(row, column);
  }
  public DiColor getDataColor(int row, int column) {
    return tableResults.getDataColor(row, column);
  }
  public String getDataString(int row, int column) {
    return tableResults.getDataString(row, column);
  }
  public Map<String, String[]> getDiveHistory() {
    return tableResults.getDiveHistory();
  }
  public String[] getRowDiveKeys() {
    return tableResults.getRowDiveKeys();
  }
  public String[] getColumnDiveKeys() {
    return tableResults.getColumnDiveKeys();
  }
  public String[] getDiveKeys() {
    return tableResults.getDiveKeys();
  }
  public String[] getRowDiveValues(int row) {
    return tableResults.getRowDiveValues(row);
  }
  public String[] getColumnDiveValues(int column) {
    return tableResults.getColumnDiveValues(column);
  }
  public int getColumnNextSortDirection(int column) {
    return tableResults.getColumnNextSortDirection(column);
  }
  public String[] getDiveValues(int row, int column) {
    return tableResults.getDiveValues(row, column);
  }
  public ReporterMap.Link getLink(int row, int column) {
    return tableResults.getLink(row, column);
  }
  public boolean isBlank() {
    return tableResults.isBlank();
  }
  public String getColumnName(int column) {
    return tableResults.getColumnName(column);
  }
  public String getColumnLabel(int column) {
    return tableResults.getColumnLabel(column);
  }
}
