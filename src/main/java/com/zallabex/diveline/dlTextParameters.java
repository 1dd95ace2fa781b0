/*
 * Holds options for text output of a table. Totals inclusion, field delimiter, width, height and
 * Excel quoting are forwarded to a TextParameters object built in the constructor, while the
 * blank-on-widget-failure flag is kept only here.
 */
package com.zallabex.diveline;

import com.zallabex.display.TextParameters;

public class dlTextParameters {
  private TextParameters textParameters;
  /**
   * Starts false and is never passed to TextParameters, so it can only be read through
   * getBlankOnWidgetFailure.
   */
  private boolean blankOnWidgetFailure;

  public dlTextParameters() {
    this.textParameters = new TextParameters();
    blankOnWidgetFailure = false;
    init();
  }
  private void init() {

  }
  public void setIncludeTotals(boolean includeTotals) {
    textParameters.setIncludeTotals(includeTotals);
  }
  public boolean getIncludeTotals() {
    return textParameters.getIncludeTotals();
  }
  public void setDelimiter(char delim) {
    textParameters.setDelimiter(delim);
  }
  public char getDelimiter() {
    return textParameters.getDelimiter();
  }
  public void setWidth(int width) {
    textParameters.setWidth(width);
  }
  public int getWidth() {
    return textParameters.getWidth();
  }
  public void setHeight(int height) {
    textParameters.setHeight(height);
  }
  public int getHeight() {
    return textParameters.getHeight();
  }
  /**
   * Returns the inner object itself, so changes made through it also show in this wrapper's
   * getters.
   */
  public TextParameters getTextParameters() {
    return textParameters;
  }
  public boolean getBlankOnWidgetFailure() {
    return blankOnWidgetFailure;
  }
  public void setBlankOnWidgetFailure(boolean blankOnWidgetFailure) {
    this.blankOnWidgetFailure = blankOnWidgetFailure;
  }
  public boolean getQuoteForExcel() {
    return textParameters.getQuoteForExcel();
  }
  public void setQuoteForExcel(boolean quoteForExcel) {
    textParameters.setQuoteForExcel(quoteForExcel);
  }
}
