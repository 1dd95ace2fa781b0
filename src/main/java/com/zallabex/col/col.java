/*
 * Declares the abstract contract for a typed column of rows: per-row reads and writes in several
 * primitive forms, comparison, min, max and search by row index, in-place sorting, range sums,
 * resizing, type conversion, and a per-row bitmap for partial columns. col_base is the concrete
 * version here, and it keeps its values in a col_vector. Static helpers combine and split small
 * integer codes with four-bit shifts and masks. The COLUMN_ and COL_ constants are the codes that
 * those helpers handle.
 */
package com.zallabex.col;

import com.zallabex.libutil.bcol;

public abstract class col implements Cloneable {
  public abstract int num_rows ();
  public abstract byte dtype ();
  public abstract Object get_value (int pos);
  public abstract Object value (int pos);
  public abstract int ivalue (int pos);
  public abstract void set_value (Object obj, int pos);
  public abstract void set_value_int (int obj, int pos);
  public abstract void set_value_long (long obj, int pos);
  public abstract void set_value_string (String obj, int pos);
  public abstract void set_value_float (float obj, int pos);
  public abstract void set_value_double (double obj, int pos);
  public abstract int cmp (Object a, Object b);
  public abstract byte get_flags ();
  public abstract void set_flags (byte flags);
  public abstract int max ();
  public abstract int min ();
  public abstract int min_range (int start_row, int end_row);
  public abstract int max_range (int start_row, int end_row);
  /**
   find_bin searches the column from start_row to end_row.  If it finds
   the requested value the return value is the corresponding index
   otherwise, -1.
  */
  public abstract int find_bin (int start_row, int end_row, Object a);
  /** find searches for the requested value.
  @param a Object to search for.
  @return The array index of a on a match, -1 else.
   */
  public abstract int find (Object a);
  public abstract void sort (int start_row, int end_row);
  public abstract Object sum (int start_row, int end_row, byte col_type);
  public abstract void set_range (int start, int end);
  public abstract Object clone ();
  public abstract void set_num_rows (int size);
  public abstract void shrink ();
  public abstract int stretch (int to_add);
  public abstract int to_partial (int num_rows);
  /** cvt does verbatim column conversion.
    @param col_type Takes ttypes.TYPE_XXX as an argument
      @return Reference to the converted column.
  **/
  public abstract col cvt (byte col_type);
  public abstract void zero_col ();
  public abstract void partial_set_bcol (bcol bits);
  public abstract bcol partial_bcol ();
  public abstract void partial_squeeze ();

  public static final int COLUMN_SPECIAL = 0;
  public static final int COLUMN_KEY_INDEX = 1;
  public static final int COLUMN_VALUE = 2;
  public static final int COLUMN_TABLE = 3;
  public static final int COLUMN_SUM = 4;
  public static final int COLUMN_XSQUARE = 5;
  public static final int COLUMN_MIN = 6;
  public static final int COLUMN_MAX = 7;
  public static final int COLUMN_PERTL = 8;
  public static final int COLUMN_PERCT = 9;
  public static final int COLUMN_AVE = 10;
  public static final int COLUMN_STDDEV = 11;
  public static final int COLUMN_NZCOUNT = 12;
  public static final int COLUMN_CALC = 13;
  public static final int COLUMN_DIMCOUNT = 14;
  public static final int COLUMN_TOTALS = 15;
  public static final int COLUMN_XTAB = 16;
  /**
   * This is a bit within the byte returned by get_flags. col_base ORs it in when a partial bitmap
   * is attached and masks it out when the bitmap is removed.
   */
  public static final int COLF_PARTIAL = 2;

  /**
   * These key codes are meant for the key argument of MAKE_COL_TYPE.
   */
  public static final int COL_ENDCOL_KEY = 0;
  public static final int COL_DETAIL_KEY = 1;
  public static final int COL_PTR_KEY = 2;
  public static final int COL_COUNT_KEY = 3;
  public static final int COL_FILLER_KEY = 4;
  public static final int COL_OFFSET_KEY = 5;
  /**
   * This evaluates to 0 | (3 << 4) = 48.
   */
  public static final int COL_COUNT = col.MAKE_COL_TYPE(col.COL_ENDCOL_KEY, 3);

  /**
   * Returns the bits above the low four, so 48 gives 3 and 0x35 gives 3.
   */
  public static int COLUMN_KEY (int col_type) {
    return (col_type >> 4);
  }

  /**
   * Keeps only the low four bits, so 48 gives 0 and 0x35 gives 5.
   */
  public static int COLUMN_TYPE (int col_type) {
    return (col_type & 0x000F);
  }

  /**
   * Places key in the low bits and type four bits higher. For example, MAKE_COL_TYPE(1, 2) is 1 |
   * 32 = 33. A key above 15 spills into the type bits.
   */
  public static int MAKE_COL_TYPE (int key, int type) {
    return (key | (type << 4));
  }

}
