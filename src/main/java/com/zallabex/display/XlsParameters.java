/*
 * Carries the options an XLS renderer receives through xls_render: whether to include totals,
 * whether to write xlsx, and whether to include parent headings, plus an optional sheet name and
 * footer. The booleans start at the public default constants and the two strings start as null.
 * copy() returns an instance that shares no changeable state, since all fields are primitives or
 * immutable Strings.
 */
package com.zallabex.display;

/** container for parameters. Refer to setters for details */
public class XlsParameters implements Cloneable {
  
  public final static boolean DEFAULT_INCLUDE_TOTALS = true;
  public final static boolean DEFAULT_XLSX = false;
  public final static boolean DEFAULT_INCLUDE_PARENT_INFO = false;
  
  private boolean includeTotals = DEFAULT_INCLUDE_TOTALS;
  private boolean xlsX = DEFAULT_XLSX;
  private boolean includeParentInfo = DEFAULT_INCLUDE_PARENT_INFO;
  private String xlsSheetName;
  private String footerText;
  

  public XlsParameters copy() {
    XlsParameters tp;
    
    try {
      tp = (XlsParameters) clone();
    } catch (CloneNotSupportedException ex) {
      throw new RuntimeException("bug - XlsParameters.copy()");
    }
    
    return tp;
  }
  
  @Override
  public boolean equals(Object other) {
    boolean ret = true;
    
    if (null == other)
      return false;
    if (!(other instanceof XlsParameters))
      return false;

    XlsParameters other_parms = (XlsParameters) other;
    // Fields are compared in the order totals, xlsx, parent info, footer, sheet name, and the
    // check stops at the first difference. Both strings are compared null-safely: if exactly one
    // side is null they are unequal, if both are null they are equal, and otherwise String.equals
    // decides. For example, footer null against "x" gives false, while null against null moves on
    // to the sheet name check.
    if (this.includeTotals != other_parms.includeTotals)
      ret = false;
    else if (this.xlsX != other_parms.xlsX)
      ret = false;
    else if (this.includeParentInfo != other_parms.includeParentInfo)
      ret = false;
    else if ((this.footerText == null || other_parms.footerText == null) 
        && !(this.footerText == null  && other_parms.footerText == null))
      ret = false;
    else if (this.footerText != null && !this.footerText.equals(other_parms.footerText))
      ret = false;
    else if ((this.xlsSheetName == null || other_parms.xlsSheetName == null) 
        && !(this.xlsSheetName == null  && other_parms.xlsSheetName == null))
      ret = false;
    else if (this.xlsSheetName != null && !this.xlsSheetName.equals(other_parms.xlsSheetName))
      ret = false;
    
    return ret;
  }
  
  @Override
  public int hashCode() {
    assert false : "hashCode not designed";
    return 42;
  }

  /** footer text for the sheet */
  public void setFooterText(String footerText) {
    this.footerText = footerText;
  }
  
  public String getFooterText() {
    return footerText;
  }

  public void setIncludeTotals(boolean totals) {
    includeTotals = totals;
  }

  public boolean getIncludeTotals() {
    return includeTotals;
  }
  
  public boolean getXlsX() {
    return xlsX;
  }
  
  public void setXlsX(boolean isxlsx) {
    xlsX = isxlsx;
  }
  
  /** assuming this is a nested report, if true include the class/attr/val headings. These
   * are not included by default as parent reports should pick them up as headings */
  public void setIncludeParentInfo(boolean ip) {
    includeParentInfo = ip;
  }

  public boolean getIncludeParentInfo() {
    return includeParentInfo;
  }

  public void setXlsSheetName(String name) {
    xlsSheetName = name;
  }
  
  public String getXlsSheetName() {
    return xlsSheetName;
  }

}
