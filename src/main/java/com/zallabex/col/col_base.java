/*
 * Stores one typed column in a col_vector and implements the col operations on it. Values are
 * handled as boxed Objects whose class follows the dtype code: 8 is strings, and 1 to 7 and 9 to
 * 12 are numbers, as toString's table names them. Searches, max and min use cmp for ordering,
 * while sort hands qst a col_base_srt comparator. All of them read and write through getAsObject
 * and setAsObject. num_rows is kept beside the vector's own size, and set_num_rows, stretch,
 * shrink and removeElementAt are the calls that bring the two together. An optional bcol marks the
 * rows of a partial column, and the COLF_PARTIAL bit in flags is set when to_partial or
 * partial_set_bcol attaches one.
 */
package com.zallabex.col;

import com.zallabex.libutil.bcol;

public class col_base extends col {
  /**
   * This logical row count is the loop bound for max, min, to_partial, cvt and toString. It can
   * differ from column.size() until one of the resizing calls resyncs the two.
   */
  protected int num_rows;
  protected byte dtype;
  protected byte flags;
  protected col_vector column;
  protected col_format_info format;
  /**
   * Per-row bits for a partial column, or null when none is attached. partial_squeeze nulls each
   * row whose bit is false.
   */
  private bcol partialBits;

  /**
   * This caps the number of rows that toString(false) prints for longer columns.
   */
  private static final int MAX_DUMP_ROWS = 100;
  
  /**
   * Skips the TYPE_NULL check and the vector allocation, and only clone uses it. clone then
   * assigns the fields itself.
   */
  private col_base () {
  }
  
  public col_base (int _num_rows, byte _dtype) {
    this(_num_rows,_dtype,false);
  }
  
  /**
   * Rejects dtype 0, which toString names TYPE_NULL, with an Error before any vector is allocated.
   * initNaN is handed to col_vector unchanged.
   */
  public col_base (int _num_rows, byte _dtype, boolean initNaN) {
    if (_dtype == 0) {
      throw new Error ("Columns can not be created with type TYPE_NULL");
    }
    dtype = _dtype;
    num_rows = _num_rows;
    flags = 0;
    column = new col_vector (dtype, num_rows, initNaN);
  }
  
  public int num_rows () {
    return num_rows;
  }
  
  public byte dtype () {
    return dtype;
  }
  
  /**
   * Returns the vector's own length, which need not equal num_rows.
   */
  public int size () {
    return column.size();
  }

  public Object get_value (int pos) {
    return column.getAsObject(pos);
  }
  
  public Object value (int row) {
    return get_value (row);
  }
  
  /**
   * Non-numeric and null values give 0, and wider numbers are narrowed by intValue. For example, a
   * Long 4294967297 gives 1.
   */
  public int ivalue (int row) {
    Object obj = value (row);
    int result = 0;
    if (obj instanceof Number) result = ((Number)obj).intValue();
    return result;
  }

  public void set_value (Object obj, int pos) {
    column.setAsObject(pos,obj);
  }
  
  public void set_value_int (int val, int pos) {
    column.set(pos,val);
  }
  
  public void set_value_long (long val, int pos) {
    column.set(pos,val);
  }
  
  public void set_value_string (String val, int pos) {
    column.set(pos,val);
  }
  
  public void set_value_float (float val, int pos) {
    column.set(pos,val);
  }
  
  public void set_value_double (double val, int pos) {
    column.set(pos,val);
  }

  public byte get_flags () {
    return flags;
  }

  public void set_flags (byte _flags) {
    flags = _flags;
  }

  /**
   max returns the row of the first instance of what most people would consider
   the maximum value.
  **/
  public int max () {
    Object max = null;
    Object tmp = null;
    int row = -1;
    int fail = -1;
    // The first pass seeds the running maximum with the first row that is neither null nor
    // infinite or NaN. If there is no such row, including when num_rows is 0, the method returns
    // -1.
    for (int i = 0; i < num_rows; i++) {
      max = column.getAsObject(i);
      if (max != null && !ignorable(max)) {
	row = i;
	break;
      }
    }
    if (row == -1) return fail;
    // Only a strictly greater value replaces the seed, so ties keep the earliest row. For values
    // 3, 7, 7 the result is row 1.
    for (int i = row; i < num_rows; i++) {
      if ((tmp = column.getAsObject(i)) != null && !ignorable(tmp)) {
	if (cmp(tmp,max) > 0) {
	  max = tmp;
	  row = i;
	}
      }
    }
    return row;
  }

  /**
   min returns the row of the first instance of what most people would consider
   the minimum value.
  **/
  public int min () {
    Object min = null;
    Object tmp = null;
    int row = -1;
    int fail = -1;
    for (int i = 0; i < num_rows; i++) {
      min = column.getAsObject(i);
      if (min != null && !ignorable(min)) {
	row = i;
	break;
      }
    }
    if (row == -1) return fail;
    // Only a strictly smaller value wins, so for values 5, 2, 2 the result is row 1.
    for (int i = row; i < num_rows; i++) {
      if ((tmp = column.getAsObject(i)) != null && !ignorable(tmp)) {
	if (cmp(tmp,min) < 0) {
	  min = tmp;
	  row = i;
	}
      }
    }
    return row;
  }

  public int max_range (int start, int end) {
    Object max = null;
    Object tmp = null;
    int row = -1;
    int fail = -1;
    // Both ends of the range are inclusive and must lie within 0..num_rows-1. A start beyond end
    // leaves the first loop empty, so the method returns -1.
    if (start < 0 || end >= num_rows) return fail;
    for (int i = start; i < num_rows && i <= end; i++) {
      max = column.getAsObject(i);
      if (max != null && !ignorable(max)) {
	row = i;
	break;
      }
    }
    if (row == -1) return fail;
    for (int i = row; i < num_rows && i <= end; i++) {
      if ((tmp = column.getAsObject(i)) != null && !ignorable(tmp)) {
	if (cmp(tmp,max) > 0) {
	  max = tmp;
	  row = i;
	}
      }
    }
    return row;
  }

  public int min_range (int start, int end) {
    Object min = null;
    Object tmp = null;
    int row = -1;
    int fail = -1;
    // This uses the same inclusive bounds as max_range. For example, rows 1..3 holding 9, null, 4
    // give row 3.
    if (start < 0 || end >= num_rows) return fail;
    for (int i = start; i < num_rows && i <= end; i++) {
      min = column.getAsObject(i);
      if (min != null && !ignorable(min)) {
	row = i;
	break;
      }
    }
    if (row == -1) return fail;
    for (int i = row; i < num_rows && i <= end; i++) {
      if ((tmp = column.getAsObject(i)) != null && !ignorable(tmp)) {
	if (cmp(tmp,min) < 0) {
	  min = tmp;
	  row = i;
	}
      }
    }
    return row;
  }
  
  /** find_bin searches the column from start_row to end_row
    assuming that the column is sorted.  If it finds the requested value 
    the return value is the corresponding index, otherwise, -1.
   */
  public int find_bin (int start_row, int end_row, Object match) {
    int low = start_row;
    int high = end_row;
    int mid = 0;
    int cmp = -1;
    
    if (low < 0 || low > num_rows || high > num_rows) return -1;
    // Example: with rows 2, 4, 6, 8 and range 0..3, searching for 6 first checks mid 1, which
    // holds 4. cmp is positive there, so low becomes 2. Then mid 2 holds 6, and row 2 is returned.
    while (low <= high) {
      mid = ((low + high) / 2);
      // Order comes from cmp, which ranks a null match below every row. A null search therefore
      // keeps moving left until low passes high and returns -1.
      if ((cmp = cmp(match,column.getAsObject(mid))) == 0) return mid;
      if (cmp > 0) low = mid + 1;
      else high = mid - 1;
    }
    return -1;
  }
  
  /**
    find is a simple linear search left to right.  It calls
    col_vector's findAsObject()
    @param to_find object to search for.
    @return The array index of a on a match, -1 else.
   */
  public int find (Object to_find) {
    return column.findAsObject(to_find);
  }
  
  /**
   sort performs an in place sort on a column.  Here we explicitly
   use a quicksort algorithm.  We do this because javsort
   does not gaurentee in-place sorting and we need to modify the
   source column.  NOTE: at this point, BAD DATA are pushed to the
   top of the column
@param start_row Position to begin sort at.
@param end_row Position to end sort at. 
   */
  public void sort (int start_row, int end_row) {
    col_base_srt qsort_cmpfn = new col_base_srt(this.dtype);
    rev_sort r_srt = new rev_sort(qsort_cmpfn);
    
    // An empty column returns before either order is tried. Equal start_row and end_row fall into
    // the reversed call, which mqsort ends at once because the span is 0.
    if (this.num_rows() == 0) return;
    /*
      If user passed in descending order (last param is less than
      first and do a reverse sort.
     */
    if (end_row>start_row) this.mqsort(start_row,end_row, qsort_cmpfn);
    else this.mqsort(end_row,start_row, r_srt);
  }
  /**
   mqsort is a call to qst().
  */
  public void mqsort (int start_row, int end_row, col_sort cmp) {
    // Bounds here are inclusive, while qst works on the half-open range [l, r), hence end_row+1.
    // For example, rows 2..5 become qst(2, 6).
    if (end_row - start_row < 1) return;
    qst (start_row, end_row+1, cmp);
  }

  protected void qst(int l, int r, col_sort cmp) {
    int i, j, ll;
    // Each pass partitions [l, r) around the middle element, recurses into one side, and narrows l
    // or r to the other side instead of making a second recursive call.
    while ((r-l) > 0) {
      i = l;
      j = r-1;
      int pivot = l + (r-l)/2;
      ll = pivot;
      
      // Values equal to the pivot are gathered into a run spanning pivot to ll. The run grows left
      // through pivot-- and right through ll++, which keeps those values out of both later ranges.
      // i scans up from l, and j scans down from r-1.
      outer:
      for(;;) {
	// In the left scan, smaller values stay where they are and i advances. The scan stops at the
	// first larger value or when i reaches the run.
	while (i<pivot) {
	  int _cmp_rv = cmp.cmp(column.getAsObject(i), column.getAsObject(pivot));
	  if (_cmp_rv==0) {
	    // An equal value at i is swapped into the slot just left of the run, and i is not
	    // advanced, so the value swapped in gets tested next.
	    pivot--; Object tvo = column.getAsObject(i);
	    column.setAsObject(i,column.getAsObject(pivot));
	    column.setAsObject(pivot,tvo);
	  }
	  else if (_cmp_rv<0) i++;
	  else break;
	}
	
	// The right scan compares the value at j with the run's last element, ll. Larger values stay
	// where they are and j moves down.
	while (ll<j) {
	  int _cmp_rv = cmp.cmp(column.getAsObject(ll), column.getAsObject(j));
	  if (_cmp_rv==0) {
	    // An equal value at j joins the run at its right end.
	    ll++;  Object tvo = column.getAsObject(ll);
	    column.setAsObject(ll,column.getAsObject(j));
	    column.setAsObject(j,tvo);
	  }
	  else if (_cmp_rv<0) j--;
	  else {
	    // This handles a smaller value at j when no larger value is waiting on the left. The value
	    // is rotated into the run's old first slot, the run shifts one place right, and i moves
	    // past the moved value.
	    if (i>=pivot) {
	      ll++;
	      Object tvo = column.getAsObject(j);
	      column.setAsObject(j,column.getAsObject(ll));
	      column.setAsObject(ll,column.getAsObject(pivot));
	      column.setAsObject(pivot,tvo);
	      pivot = ++i;
	    }
	    else {
	      // Both scans have stopped on misplaced values, a larger one at i and a smaller one at j.
	      // Swapping them lets both scans resume.
	      Object tvo = column.getAsObject(i);
	      column.setAsObject(i,column.getAsObject(j));
	      column.setAsObject(j,tvo);
	      i++; j--;
	      continue outer;
	    }
	  }
	}
	// The right scan has finished while the left scan stopped on a larger value at i. That value
	// is rotated out to j, the run shifts one slot left, and j and ll follow it down.
	if (i<pivot) {
	  pivot--; Object tvo = column.getAsObject(j);
	  column.setAsObject(j,column.getAsObject(i));
	  column.setAsObject(i,column.getAsObject(pivot));
	  column.setAsObject(pivot,tvo);
	  j--; ll = j;
	}
	else break;
      }
      // After the break, i is the run's first slot and j its last, so [l, i) holds smaller values
      // and [j+1, r) holds larger ones. Recursing into the smaller side and looping on the larger
      // keeps the stack depth logarithmic in the range length.
      if (i-l>r-j) {
	qst(j+1,r,cmp); r=i;
      }
      else {
	qst(l,i,cmp);l=j+1;
      }
    }
  }

  public Object sum (int start_row, int end_row, byte col_type) {
    Object sum = null;
    
    byte sum8 = 0;
    short sum16 = 0;
    int sum32 = 0;
    long sum64 = 0;
    float sumfloat = 0;
    double sumdouble = 0;
    boolean uninitialized = true;
    
    // Codes 0 and 8, which toString names TYPE_NULL and TYPE_STRING, are rejected for both the
    // destination type and the column's own type.
    if (col_type == 0 || col_type == 8 || dtype == 8)
      throw new Error ("sum: Destination or column type nonnumeric");
    // end_row is inclusive. Each non-null value is cast to Number and added to the accumulator
    // that col_type selects, so the result type follows col_type rather than dtype.
    for (int i = start_row; i <= end_row; i++) {
      Number curr;
      if ((curr = (Number) column.getAsObject(i)) != null) {
	switch (col_type) {
	case 1:
	  // sum8 is a byte, so += narrows and wraps: 100 + 100 stores -56. sum16 likewise wraps past
	  // 32767.
	  sum8 += curr.intValue();
	  uninitialized = false;
	  break;
	case 2:
	case 4:
	  sum16 += curr.intValue();
	  uninitialized = false;
	  break;
	case 3:
	case 5:
	  sum32 += curr.intValue();
	  uninitialized = false;
	  break;
	case 6:
	case 12:
	  sum64 += curr.longValue();
	  uninitialized = false;
	  break;
	case 7:
	  {float fcurr = curr.floatValue();
	  // Infinite and NaN values are skipped and do not clear uninitialized, so a range holding
	  // only such values returns null.
	  if (fcurr!=java.lang.Float.POSITIVE_INFINITY && fcurr!=java.lang.Float.NEGATIVE_INFINITY && !java.lang.Float.isNaN(fcurr)) {
	    uninitialized = false;
	    sumfloat += fcurr;
	  }}
	  break;
	case 9:
	case 10:
	case 11:
	  {double dcurr = curr.doubleValue();
	  if (dcurr!=java.lang.Double.POSITIVE_INFINITY && dcurr!=java.lang.Double.NEGATIVE_INFINITY && !java.lang.Double.isNaN(dcurr)) {
	    uninitialized = false;
	    sumdouble += dcurr;
	  }}
	  break;
	default:
	  break;
	}
      }
    }
    
    // Byte and short totals are boxed as Integer, and an unrecognised col_type leaves sum null.
    switch (col_type) {
    case 1:
      sum = new Integer (sum8);
      break;
    case 2:
    case 4:
      sum = new Integer (sum16);
      break;
    case 3:
    case 5:
      sum = new Integer (sum32);
      break;
    case 6:
    case 12:
      sum = new Long (sum64);
      break;
    case 7:
      sum = new Float (sumfloat);
      break;
    case 9:
    case 10:
    case 11:
      sum = new Double (sumdouble);
      break;
    default:
      break;
    }
    
    // A null result means no row contributed: every row was null, the range was empty, or every
    // float or double value was infinite or NaN.
    if (uninitialized) return null;
    else return sum;
  }

  public void set_range (int start, int end) {
    int current = 0;
    int dest = start;

    // Only dtype 3, which toString names TYPE_INT32, is accepted.
    if (dtype != 3) throw new Error ("set_range: Column not of type ttypes.TYPE_INT32");
    // Writes consecutive ints starting from row 0, not from row start. For example, start 5 and
    // end 7 fill rows 0, 1 and 2 with 5, 6 and 7, stopping early at num_rows.
    while (current <= (end - start) && current < num_rows) {
      column.set(current,dest);
      current++;
      dest++;
    }
  }
  
  /**
   * The copy gets its own vector through column.copy(), but it shares the format object by
   * reference.
   */
  public Object clone () {
    col_base new_copy = new col_base();
    new_copy.num_rows = num_rows;
    new_copy.dtype = dtype;
    new_copy.flags = flags;
    new_copy.column = this.column.copy();
    new_copy.format = this.format;
    return new_copy;
  }

  /**
   * After this call both columns hold the same vector object, so later writes through either one
   * show up in both. dtype and flags keep their previous values.
   */
  public void copy_column_data (col_base src) {
    this.column = src.column;
    this.num_rows = src.num_rows;
  }

  public void set_num_rows (int size) {
    num_rows = size;
    column.setSize(size);
  }
  
  public void shrink () {
    // Resyncs num_rows to the vector's actual length.
    num_rows = column.size();
  }

  /**
   * Grows num_rows by to_add and resizes the vector to match. The return value is always 0.
   */
  public int stretch (int to_add) {
    num_rows += to_add;
    column.setSize(num_rows);
    return 0;
  }

  public int to_partial (int row) {
    // Attaches a new bcol sized to num_rows and calls fill on it. The loop then clears the bit and
    // nulls the value of each row from row to the end, while earlier rows keep their values. For
    // num_rows 5 and row 3, rows 3 and 4 are nulled.
    partialBits = new bcol(num_rows);
    partialBits.fill();
    try {
      for (int i = row;i < num_rows; i++) {
	partialBits.clear(i);
	column.setAsObject(i,null);
      }
    } catch (Exception e) {
      // When an exception occurs, the new bcol is already attached but COLF_PARTIAL is not set.
      return -1;
    }
    flags |= col.COLF_PARTIAL;
    return 0;
  }
  
  /**
    cvt does verbatim column conversion.
    @param col_type Takes ttypes.TYPE_XXX as an argument
    @return Reference to the converted column.
   */
  public col cvt (byte col_type) {
    // A col_type of 0 makes this constructor throw its Error, so a TYPE_NULL target never reaches
    // the loop.
    col_base rv = new col_base(num_rows, col_type);
    Object obj;
    if (dtype == 0) return rv;
    for (int i = 0; i < num_rows; i++) {
      obj = column.getAsObject(i);
      // Every row goes through cvtSingle, so one unparsable string aborts the whole conversion
      // with the exception thrown by valueOf.
      obj = cvtSingle (obj, col_type);
      rv.column.setAsObject(i,obj);
    }
    return rv;
  }
  
  /**
   * The casts below assume Integer objects for codes 1 to 5, Long for 6 and 12, Float for 7 and
   * Double for 9 to 11. Any source and target pairing missing from the switches leaves the result
   * null.
   */
  public Object cvtSingle (Object o, byte col_type) {
    if (dtype == col_type) return o;
    if (o == null || col_type == 0) return null;
    Object rv = null;
    // Convert to string from num
    if (col_type == 8) {
      switch (dtype) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
	Integer o_Integer = (Integer) o;
	rv = String.valueOf(o_Integer.intValue());
	break;
      case 6:
      case 12:
	Long o_Long = (Long) o;
	rv = String.valueOf(o_Long.longValue());
	break;
      case 7:
	Float o_Float = (Float) o;
	rv = String.valueOf(o_Float.floatValue());
	break;
      case 9:
      case 10:
      case 11:
	Double o_Double = (Double) o;
	rv = String.valueOf(o_Double.doubleValue());
	break;
      }
      // Convert to num from string
    } else if (dtype == 8) {
      String o_String = (String) o;
      switch (col_type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
	// Integer.valueOf and its siblings throw NumberFormatException on text they cannot parse, such
	// as "1.5" for an int code.
	rv = Integer.valueOf(o_String);
	break;
      case 6:
      case 12:
	rv = Long.valueOf(o_String);
	break;
      case 7:
	rv = Float.valueOf(o_String);
	break;
      case 9:
      case 10:
      case 11:
	rv = Double.valueOf(o_String);
	break;
      }
      // Convert to num from num
    } else {
      Number o_Number = (Number) o;
      switch (col_type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
	// intValue and longValue drop any fraction, so Double 3.7 becomes Integer 3.
	rv = new Integer(o_Number.intValue());
	break;
      case 6:
      case 12:
	rv = new Long(o_Number.longValue());
	break;
      case 7:
	rv = new Float(o_Number.floatValue());
	break;
      case 9:
      case 10:
      case 11:
	rv = new Double(o_Number.doubleValue());
	break;
      }
    }
    
    return rv;
  }
  
  /**
   zero_col just reinitializes the column vector.  The column reference
   remains the same
  **/
  public void zero_col () {
    column.clear();
  }
  
  public String toString () {
    return toString (false);
  }

  public String toString (boolean dump_full_col) {
    StringBuffer rv = new StringBuffer();
    rv.append("num_rows: ");
    rv.append(num_rows);
    rv.append(" type: ");
    switch ((int)dtype) {
    case 0:
      rv.append("ttypes.TYPE_NULL");
      break;
    case 1:
      rv.append("ttypes.TYPE_INT8");
      break;
    case 2:
      rv.append("ttypes.TYPE_INT16");
      break;
    case 3:
      rv.append("ttypes.TYPE_INT32");
      break;
    case 12:
      rv.append("ttypes.TYPE_INT64");
      break;
    case 4:
      rv.append("ttypes.TYPE_UINT8");
      break;
    case 5:
      rv.append("ttypes.TYPE_UINT16");
      break;
    case 6:
      rv.append("ttypes.TYPE_UINT32");
      break;
    case 7:
      rv.append("ttypes.TYPE_FLOAT");
      break;
    case 8:
      rv.append("ttypes.TYPE_STRING");
      break;
    case 9:
      rv.append("ttypes.TYPE_DINT32");
      break;
    case 10:
      rv.append("ttypes.TYPE_DINT64");
      break;
    case 11:
      rv.append("ttypes.TYPE_DOUBLE");
      break;
    default:
      rv.append("OTHER ttypes.TYPE");
    }
    rv.append(" size: ");
    rv.append(column.size());
    rv.append("\n");
    rv.append (" flags: "+flags);
    rv.append("\nVector Entries\n");
    int count = 0;
    int max_rows = MAX_DUMP_ROWS;
    // Columns longer than 100 rows print only their first 100 values, followed by "[...]", unless
    // dump_full_col is set.
    if (dump_full_col || this.num_rows <= MAX_DUMP_ROWS) {
      max_rows = num_rows;
    }
    for (int i = 0; i < max_rows; i++) {
      rv.append(column.getAsObject(i));
      rv.append(" ");
      // count starts at 0, so line breaks follow indexes 10, 20, 30 and so on. The first line
      // therefore holds 11 values and each later line holds 10.
      if (count > 0 && count % 10 == 0) {
	count = 0;
	rv.append("\n");
      }
      count++;
    }
    if (!dump_full_col && this.num_rows > MAX_DUMP_ROWS) {
      rv.append("[...]\n");
    }
    return rv.toString();
  }

  /**
   * This ordering serves find_bin, max, min and their range forms. A null a ranks below anything,
   * even another null, and a null b ranks below any non-null a. dtype 0 and unlisted codes give 0.
   */
  public int cmp (Object a, Object b) {
    if (a == null) return -1;
    if (b == null) return 1;

    if (dtype == 8) {
      // String.compareTo orders by UTF-16 code units, so the comparison is case-sensitive.
      return ((String)a).compareTo((String)b);
    }
    else {
      Number an = (Number) a;
      Number bn = (Number) b;
      
      switch (dtype) {
      case 0:
	return 0;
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
      // These comparisons follow IEEE rules. A NaN operand is neither equal nor less, so it makes
      // the method return 1.
      case 7:
	if (an.floatValue() == bn.floatValue()) return 0;
	else if (an.floatValue() < bn.floatValue()) return -1;
	else return 1;
      case 9:
      case 10:
      case 11:
	if (an.doubleValue() == bn.doubleValue()) return 0;
	else if (an.doubleValue() < bn.doubleValue()) return -1;
	else return 1;
	
      }
      return 0;
    }
  }
  /*
   * ignorable is true for infinite or NaN floating point values.
   */
  public static boolean ignorable (Object a) {
    if (a instanceof Double) {
        double ad = ((Double) a).doubleValue();
        if (Double.isInfinite(ad) || Double.isNaN(ad)) return true;
    } else if (a instanceof Float) {
        float ad = ((Float) a).floatValue();
        if (Float.isInfinite(ad) || Float.isNaN(ad)) return true;
    } 
    // Values of any other class, and null, are never ignorable.
    return false;
  }
  
  public void removeElementAt (int i) {
    // Resets num_rows from the vector's new length after the removal.
    column.remove(i);
    num_rows = column.size();
  }
  
  /**
   * Attaches bits, or detaches the bitmap when bits is null, and keeps COLF_PARTIAL in flags in
   * step either way.
   */
  public void partial_set_bcol (bcol bits) {
    partialBits = bits;
    if (bits != null) flags |= col.COLF_PARTIAL;
    else flags &= ~col.COLF_PARTIAL;
  }
  
  public void partial_squeeze () {
    if (partialBits != null) {
      // Nulls each row whose partialBits bit is false. When no bitmap is attached, nothing
      // changes.
      for (int i = 0;i < num_rows;i++) {
	if (!partialBits.value(i)) set_value(null,i); 
      }
    }
  }
  
  public bcol partial_bcol () {
    return partialBits;
  }

}
