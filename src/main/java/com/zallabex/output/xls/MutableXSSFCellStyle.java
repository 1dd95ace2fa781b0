/*
 * Adds XSSF border and fill color setters, which take XSSFColor values rather than palette
 * indices, to the sealable style wrapper. It keeps a typed reference to the same XSSFCellStyle the
 * base class wraps, so no cast is needed. Each setter checks the seal first.
 */
package com.zallabex.output.xls;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

public class MutableXSSFCellStyle extends MutableCellStyle {
  private final XSSFCellStyle style;

  MutableXSSFCellStyle(XSSFCellStyle style) {
    super(style);
    this.style = style;
  }

  public void setLeftBorderColor(XSSFColor color) {
    checkSealed();
    this.style.setLeftBorderColor(color);
  }

  public void setRightBorderColor(XSSFColor color) {
    checkSealed();
    this.style.setRightBorderColor(color);
  }

  public void setTopBorderColor(XSSFColor color) {
    checkSealed();
    this.style.setTopBorderColor(color);
  }

  public void setBottomBorderColor(XSSFColor color) {
    checkSealed();
    this.style.setBottomBorderColor(color);
  }

  public void setFillForegroundColor(XSSFColor color) {
    checkSealed();
    style.setFillForegroundColor(color);
  }
}
