/*
 * Adds HSSF border and fill color setters, which take short palette indices, to the sealable style
 * wrapper. It keeps a typed reference to the same HSSFCellStyle the base class wraps, so no cast
 * is needed. Each setter checks the seal first, like the base setters.
 */
package com.zallabex.output.xls;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

public class MutableHSSFCellStyle extends MutableCellStyle {
  private final HSSFCellStyle style;

  MutableHSSFCellStyle(HSSFCellStyle style) {
    super(style);
    this.style = style;
  }

  public void setLeftBorderColor(short color) {
    checkSealed();
    this.style.setLeftBorderColor(color);
  }

  public void setRightBorderColor(short color) {
    checkSealed();
    this.style.setRightBorderColor(color);
  }

  public void setTopBorderColor(short color) {
    checkSealed();
    this.style.setTopBorderColor(color);
  }

  public void setBottomBorderColor(short color) {
    checkSealed();
    this.style.setBottomBorderColor(color);
  }

  public void setFillForegroundColor(short color) {
    checkSealed();
    style.setFillForegroundColor(color);
  }
}
