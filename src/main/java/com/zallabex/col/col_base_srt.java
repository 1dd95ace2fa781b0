/*
 * Supplies the ordering that col_base.sort passes to qst, chosen by the dtype given at
 * construction. It differs from col_base.cmp in two ways: two nulls compare as equal, and infinite
 * and NaN floats and doubles rank below ordinary numbers but above nulls. A sort therefore keeps
 * those special values together with the nulls at the low end.
 */
package com.zallabex.col;

public class col_base_srt implements col_sort {
  /**
   * Type code read on every cmp call, set by the constructor.
   */
  byte dtype;

  public col_base_srt (byte _dtype) {
    dtype = _dtype;
  }
 
  /**
   * Orders nulls first, then infinite or NaN values, then ordinary values ascending; two nulls
   * give 0 and two ignorable values give 0.
   */
  public int cmp (Object a, Object b) {
    if (a == null) return (b == null) ? 0 : -1;
    if (b == null) return 1;
    
    if (dtype == 8) {
      return ((String)a).compareTo((String)b);
    }
    else {
      Number an = (Number) a;
      Number bn = (Number) b;
      
      // Codes 1 to 5 compare through intValue, and codes 6 and 12 through longValue.
      switch (dtype) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
	if (an.intValue() == bn.intValue()) return 0;
	else if (an.intValue() < bn.intValue()) return -1;
	else return 1;
      case 6:
      case 12:
	if (an.longValue() == bn.longValue()) return 0;
	else if (an.longValue() < bn.longValue()) return -1;
	else return 1;
      case 7:
	if (col_base.ignorable(a) && col_base.ignorable(b)) return 0;
	else if (col_base.ignorable(a)) return -1;
	else if (col_base.ignorable(b)) return 1;
	else if (an.floatValue() == bn.floatValue()) return 0;
	else if (an.floatValue() < bn.floatValue()) return -1;
	else return 1;
      case 9:
      case 10:
      case 11:
	if (col_base.ignorable(a) && col_base.ignorable(b)) return 0;
	else if (col_base.ignorable(a)) return -1;
	else if (col_base.ignorable(b)) return 1;
	else if (an.doubleValue() == bn.doubleValue()) return 0;
	else if (an.doubleValue() < bn.doubleValue()) return -1;
	else return 1;
      }
      // Code 0 and any unlisted code end up here. The code is printed to standard output and -999
      // is returned, which qst treats like any other negative result.
      System.out.println (String.valueOf(dtype));
      return -999;
    }
  }
}
