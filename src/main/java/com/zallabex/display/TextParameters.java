/*
 * Carries the options a text renderer receives through text_render: the delimiter, the size, the
 * encoding and several flags. Each field starts at its matching public default constant. Callers
 * adjust the fields through setters and can take a separate copy with copy().
 */
package com.zallabex.display;

/**
 * Our container for text creation parameters. 
 * Encoding - the encoding to use for text creation, null means any encoding
 * Include Totals - if true .WSP file will include the totals record
 * Delimiter - character to use for delimiting.
 */
public class TextParameters implements Cloneable {
  
  public final static boolean DEFAULT_INCLUDE_TOTALS = false;
  public final static char DEFAULT_DELIMITER = ',';
  public final static int DEFAULT_WIDTH = 80;
  public final static int DEFAULT_HEIGHT = 80;
  /**
   * A null encoding, which is the default, means no particular encoding is required.
   */
  public final static String DEFAULT_ENCODING = null;
  public final static boolean DEFAULT_TESTING = false;

  private boolean includeTotals = DEFAULT_INCLUDE_TOTALS;
  private char delimiter = DEFAULT_DELIMITER;
  private int width = DEFAULT_WIDTH;
  private int height = DEFAULT_HEIGHT;
  private String encoding = DEFAULT_ENCODING;
  private boolean testing = DEFAULT_TESTING;
  // Quoting behavior is different when writing to Excel vs. WSP format. This param controls it.
  private boolean quoteForExcel;

  /**
   * clone() copies the fields one by one. Every field is a primitive or an immutable String, so
   * the copy shares no changeable state with the original. The class implements Cloneable, so the
   * catch branch is not reached in practice.
   */
  public TextParameters copy() {
    TextParameters tp;
    
    try {
      tp = (TextParameters) clone();
    } catch (CloneNotSupportedException ex) {
      throw new RuntimeException("bug - TextParameters.copy()");
    }
    
    return tp;
  }
  
  @Override
  public boolean equals(Object other) {
    boolean ret = true;
    
    if (null == other)
      return false;
    if (!(other instanceof TextParameters))
      return false;

    TextParameters oth = (TextParameters) other;
    // Only the delimiter, totals, width and height are compared, in that order, and the check
    // stops at the first difference. Encoding, testing and quoteForExcel do not affect equality,
    // so two instances that differ only in those fields are equal.
    if (this.delimiter != oth.delimiter)
      ret = false;
    else if (this.includeTotals != oth.includeTotals)
      ret = false;
    else if (this.width != oth.width)
      ret = false;
    else if (this.height != oth.height)
      ret = false;
    return ret;
  }
  
  @Override
  public int hashCode() {
    assert false : "hashCode not designed";
    return 42;
  }
  
  public void setEncoding(String enc) {
    encoding = enc;
  }
  public void setDelimiter(char delim) {
    delimiter = delim;
  }
  public void setIncludeTotals(boolean totals) {
    includeTotals = totals;
  }
  public void setWidth(int width) {
    this.width = width;
  }
  public void setHeight(int height) {
    this.height = height;
  }
  public String getEncoding() {
    return encoding;
  }
  public void setTesting(boolean testing) {
    this.testing = testing;
  }
  public char getDelimiter() {
    return delimiter;
  }
  public boolean getIncludeTotals() {
    return includeTotals;
  }
  public int getWidth() {
    return width;
  }
  public int getHeight() {
    return height;
  }
  public boolean getTesting() {
    return testing;
  }
  public boolean getQuoteForExcel() {
    return quoteForExcel;
  }
  public void setQuoteForExcel(boolean quoteForExcel) {
    this.quoteForExcel = quoteForExcel;
  }

}
