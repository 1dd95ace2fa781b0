/*
 * Sorts a colset by a list of columns, each kept as column text with an up or down direction in
 * two parallel arrays. The arrays are filled from plain names, from column definitions unparsed
 * against a view, or from a stored object. unparse writes them as a "Columns" array of objects
 * holding "Column_Name" and "Direction", and copy rebuilds the action through write and the
 * object-reading constructor, so those two formats must match. process parses each text back into
 * a column of the colset, sorts by those columns, and records the columns and directions on the
 * colset before updating it.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

public class action_sort extends action {

  public static final int ACTION_SORT = 2;

  public static final int SORT_UP = 1;
  public static final int SORT_DOWN = -1;

  private action_sort_data sortData = new action_sort_data();

  /**
   * A null name array gives two empty arrays; otherwise directions must be at least as long as
   * col_names, since both copies run to the name count.
   */
  public action_sort(String[] col_names, int[] directions) throws errobj_exception {

    super(ACTION_SORT);
    int my_num_cols = 0;

    if (col_names != null) { my_num_cols = col_names.length; }
    sortData.columnNames = new String[my_num_cols];
    for (int i = 0;i < my_num_cols;i++) 
    {
      sortData.columnNames[i] = col_names[i]; 
    }
    sortData.directions = new int[my_num_cols];
    for (int i = 0;i < my_num_cols;i++) 
    {
      sortData.directions[i] = directions[i]; 
    }
  }  

  public action_sort(view view, wcdef[] columns, int[] directions) throws errobj_exception 
  {
    super(ACTION_SORT);

    int my_num_cols=0;

    // Determine the columns we're dealing with
    if (columns != null) my_num_cols = columns.length;

    // Allocate enough space for the columnns and directions
    this.sortData.columnNames = new String[my_num_cols];  

    // Copy the columnNames over to our internal data structure
    for (int i = 0; i < my_num_cols; i++) 
    {
      // Columns are stored as text rather than definitions, so process can parse them again
      // against whichever colset it runs on.
      this.sortData.columnNames[i] = columns[i].unparse(view);
    }

    this.sortData.directions= new int[my_num_cols];
    for (int i = 0; i < my_num_cols; i++) {
      this.sortData.directions[i] = directions[i];
    }
  }

  /**
   * A missing, non-array or empty "Columns" attribute returns early and leaves both arrays null,
   * which num_cols then reports as zero columns.
   */
  action_sort(obj obj) 
  {
    super(ACTION_SORT);

    Object arr = obj.get_attr_value("Columns");
    if( null == arr || !(arr instanceof arr) )
    {
      return;
    }

    int ncols = ((arr)arr).get_num_elements();
    if( 0 == ncols )
    {
      return;
    }

    sortData.columnNames = new String[ncols];    
    sortData.directions = new int[ncols];

    Object curel;
    
    for (int i=0; i < ncols; i++)
    {
      curel  = ((arr)arr).get_element(i);
      Object coln;
      coln  = ((obj)curel).get_attr_value( "Column_Name" );
      sortData.columnNames[i]=(String)coln;
      
      String cold = (String)((obj)curel).get_attr_value( "Direction" );
      // The match ignores case, so "up" or "UP" gives SORT_UP, and any other text, such as "Down"
      // or "Desc", gives SORT_DOWN.
      if (cold.equalsIgnoreCase("Up"))
          sortData.directions[i] = action_sort.SORT_UP;
      else
          sortData.directions[i] = action_sort.SORT_DOWN;
    }
  }
 
  public int num_cols()
  {
    if( null == sortData ) return 0;
    if( null == sortData.columnNames ) return 0;
    return sortData.columnNames.length;
  }
  
  public String col(int num)
  {
    // An index outside the range gives null here and SORT_DOWN from direction; for example, col(2)
    // on a two-column sort returns null.
    if ((num < 0) || (num >= num_cols()))
    {
      return null;
    }
    else return sortData.columnNames[num];
  }
  
  public int direction(int num)
  {
    if ((num < 0) || (num >= num_cols()))
    {
      return action_sort.SORT_DOWN;
    }
    else return sortData.directions[num];
  }

  @Override
  public void unparse(obj obj) throws errobj_exception 
  {
    obj.set_attr_value("Action_Type", "Sort");

    int num_cols = num_cols();

    arr a_arr = new arr(num_cols);
    obj o;
    for (int i=0; i<num_cols; i++)
    {
      o = new obj(null,0,null);
      o.set_attr_value("Column_Name",this.col(i));
      // Only SORT_UP is written as "Up"; every other stored direction is written as "Down", which
      // the object constructor reads back as SORT_DOWN.
      if (this.direction(i)==action_sort.SORT_UP) 
      {
        o.set_attr_value("Direction","Up");
      }
      else {
        o.set_attr_value("Direction","Down");
      }
      a_arr.set_element(i,o);
      o = null;
    }
    obj.set_attr_value("Columns",a_arr);
  }


  @Override
  public action copy(boolean with_sister) throws errobj_exception {
    ofile of =new ofile(); 
    obj o = write(of);
    // Make a new copy of this action_sort
    action action_result = new action_sort(o);
    if (with_sister && next != null)  {
      action_result.next = next.copy(true);
    }
    return action_result;
  }


  @Override
  public void process(colset colset) throws errobj_exception 
  {    
      if( null == sortData ) return;

      wcdef[] colObj = new wcdef[num_cols()];
      for (int i=0; i < num_cols(); i++) 
      {
        try 
        {
          // If any column cannot be parsed or found, or has no definition, process returns before
          // sorting, so the colset keeps its current order and its recorded sort.
          colObj[i] = colset.get_col_wcdef_not_indirected(colset.find_col_by_wcdef( wcdef.parse(colset.get_view(), sortData.columnNames[i])) );
          if( null == colObj[i] ) return;
        }
        catch (errobj_exception ex )
        {
          return;
        }
      }
      ((csclient) colset).sortByColumns(colObj.length, colObj, sortData.directions );

      // After the sort, the colset keeps the resolved columns and its own copy of the directions.
      colset.sortCols = colObj;
      colset.sortDirs = new int[colObj.length];
      for (int i=0; i < colObj.length; i++) colset.sortDirs[i] = sortData.directions[i]; 
      colset.update();            
  }
  
  // Swaps the two given column names wherever they appear in this sort action
  public void switch_dimension( String x, String y ) {
	  
	  // Each position is swapped at most once, so names ["a","b","c"] with x "a" and y "b" become
	  // ["b","a","c"].
	  for( int i = 0; i < num_cols(); i++ ) {
		  if( this.sortData.columnNames[i].equals(x) ) {
			  this.sortData.columnNames[i] = y;
		  } 
		  else if (this.sortData.columnNames[i].equals(y) ) {
			  this.sortData.columnNames[i] = x;
		  }
	  }
  }
  
  @Override
  public boolean spectre_skip_bool() {
    return true;
  }

  @Override
  public boolean spectre_delayed_action () {
    return true;
  }
}
