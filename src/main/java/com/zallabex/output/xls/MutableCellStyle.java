/*
 * Wraps a POI cell style for editing until it is sealed, after which every setter and clone throws
 * IllegalStateException. Each mutator calls checkSealed before touching the wrapped style, so the
 * contents cannot change once seal has run, and the exception text ties sealing to caching.
 * Subclasses add format-specific color setters and call checkSealed in the same way. Reading the
 * font index is still allowed after sealing.
 */
package com.zallabex.output.xls;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

public abstract class MutableCellStyle {
  private final CellStyle style;
  /**
   * Starts false and nothing resets it, so sealing is one-way.
   */
  private boolean sealed;

  MutableCellStyle(CellStyle style) {
    if (style == null) {
      throw new IllegalArgumentException("Null style in MutableCellStyle constructor");
    }
    this.style = style;
  }

  /**
   * Package-private because the raw POI object it returns can be edited without any seal check.
   */
  CellStyle getWrappedStyle() {
    return style;
  }

  void seal() {
    sealed = true;
  }

  public boolean isSealed() {
    return sealed;
  }

  protected void checkSealed() {
    if (sealed) {
      throw new IllegalStateException("Cannot edit a MutableCellStyle after it has been cached");
    }
  }

  public void cloneStyleFrom(CellStyle style) {
    checkSealed();
    this.style.cloneStyleFrom(style);
  }

  /**
   * Delegates to the immutable style, so the copy reads from its wrapped style without that style
   * being exposed here.
   */
  public void cloneStyleFrom(ImmutableCellStyle style) {
    checkSealed();
    style.cloneStyleTo(this.style);
  }


  public void setAlignment(HorizontalAlignment alignment) {
    checkSealed();
    style.setAlignment(alignment);
  }

  public void setVerticalAlignment(VerticalAlignment alignment) {
    checkSealed();
    style.setVerticalAlignment(alignment);
  }

  public void setWrapText(boolean wrapText) {
    checkSealed();
    style.setWrapText(wrapText);
  }

  public void setIndention(short indention) {
    checkSealed();
    style.setIndention(indention);
  }

  /**
   * The parameter shadows the field, so the wrapped style must be reached through this.style.
   */
  public void setBorderLeft(BorderStyle style) {
    checkSealed();
    this.style.setBorderLeft(style);
  }

  public void setBorderRight(BorderStyle style) {
    checkSealed();
    this.style.setBorderRight(style);
  }

  public void setBorderTop(BorderStyle style) {
    checkSealed();
    this.style.setBorderTop(style);
  }


  public void setBorderBottom(BorderStyle style) {
    checkSealed();
    this.style.setBorderBottom(style);
  }

  public void setFillPattern(FillPatternType type) {
    checkSealed();
    style.setFillPattern(type);
  }

  public void setDataFormat(short format) {
    checkSealed();
    style.setDataFormat(format);
  }

  public void setFont(Font font) {
    checkSealed();
    style.setFont(font);
  }

  public int getFontIndex() {
    return style.getFontIndex();
  }
}
