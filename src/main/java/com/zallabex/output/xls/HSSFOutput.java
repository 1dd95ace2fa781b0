/*
 * Binds the XLS output to an HSSF workbook and narrows getMutableCellStyle to the HSSF wrapper,
 * whose color setters take short palette indices.
 */
package com.zallabex.output.xls;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class HSSFOutput extends XLSOutput {
  public HSSFOutput(String sheetName) {
    super(new HSSFWorkbook(), sheetName);
  }

  public HSSFOutput(String sheetName, boolean estimateTrackedColumnWidths) {
    super(new HSSFWorkbook(), sheetName, estimateTrackedColumnWidths);
  }

  @Override
  public MutableHSSFCellStyle getMutableCellStyle() {
    return (MutableHSSFCellStyle) super.getMutableCellStyle();
  }
}
