/*
 * Carries the one option an XML renderer receives through xml_render, which is whether to include
 * totals; it is off by default. copy() duplicates it, and equals compares that flag alone.
 */
package com.zallabex.display;

/** container for parameters. Refer to setters for details */
public class XmlParameters implements Cloneable {
  
  public final static boolean DEFAULT_INCLUDE_TOTALS = false;
  
  private boolean includeTotals = DEFAULT_INCLUDE_TOTALS;
  

  /**
   * With a single boolean field, the clone is fully independent of the original. Cloneable is
   * implemented, so the catch branch is not reached.
   */
  public XmlParameters copy() {
    XmlParameters tp;
    
    try {
      tp = (XmlParameters) clone();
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
    if (!(other instanceof XmlParameters))
      return false;

    XmlParameters other_parms = (XmlParameters) other;
    if (this.includeTotals != other_parms.includeTotals)
      ret = false;
    
    return ret;
  }
  
  @Override
  public int hashCode() {
    assert false : "hashCode not designed";
    return 42;
  }

  public void setIncludeTotals(boolean totals) {
    includeTotals = totals;
  }

  public boolean getIncludeTotals() {
    return includeTotals;
  }

}
