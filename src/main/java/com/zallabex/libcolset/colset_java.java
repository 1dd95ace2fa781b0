/*
 * Adds label lookups and convenience accessors to a colset. Tab-separated label strings are split
 * into one label per dimension level. Rows or columns are then scanned in display order, reading
 * each level's label and comparing it, and the first full match gives the index, or -1 if none
 * matches. Errors while reading a label count as a mismatch instead of propagating.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.StringTokenizer;

// ------------------------------------------------------------
// COLSET JAVA specifics
// ------------------------------------------------------------

abstract public class colset_java extends colset_env {
 @Override
 public view get_view()
 {
  return view;
 }

 public dbset get_parent_dbset() { return set; }
 public boolean is_blank()
 {
  // True for a BLANK colset type, or for any blankWindowType other than NOT_BLANK.
  if((type == BLANK)||(blankWindowType != NOT_BLANK))
   return true;
  else
   return false;
 }

 public String get_string_total_indirected(int col)
 {
  String ret;

  try {
   // col is an indirect index that is mapped to a real column first. Any error gives an empty
   // string.
   ret = column_total_string(ind_col_to_col(col),null);
  } catch( errobj_exception excep ) {
   ret = "";
  }

  return ret;
 }


 public int find_col_label_indirected(String col_name)
 {
  if( col_name == null ) return -1;

  // StringTokenizer skips empty tokens, so "East\t\tQ1" yields two labels, East and Q1.
  StringTokenizer st = new StringTokenizer(col_name,"\t");
  String[] temp = new String[st.countTokens()];
  for( int i=0;i<temp.length;i++ )
  {
   temp[i] = st.nextToken();
  }

  return find_col_label_indirected(temp);
 }


 public int find_col_label_indirected(String[] col_name_strings)
 {
  // Requires exactly one label per horizontal dimension plus one, for example two labels when
  // there is one horizontal dimension; any other count gives -1.
  if( get_num_h_dims()+1 != col_name_strings.length ) return -1;

  for( int col=0;col< num_focussed_columns();col++ )
  {
   boolean found_col = true;

   for( int ydim = 0 ; ydim < get_num_h_dims()+1 ; ydim++ )
   {
    try {
     // Column labels are compared ignoring case at every level.
     String col_name = col_name_indirected( env,col,ydim );
     if(!col_name.equalsIgnoreCase( col_name_strings[ydim] ))
     {
      found_col = false;
      break;
     }
    } catch( errobj_exception excep ) {
     found_col = false;
     break;
    }
   }

   if( found_col )
   {
    return col;
   }
  }
  return -1;
 }

 public int find_row_label_indirected(String row_name)
 {
  if( row_name == null ) return -1;

  StringTokenizer st = new StringTokenizer(row_name,"\t");

  String[] temp = new String[st.countTokens()];

  for( int i=0;i<temp.length;i++ )
  {
   temp[i] = st.nextToken();
  }

  return find_row_label_indirected(temp);
 }


// Look for a row defined by a list of labels
//
// * The number of labels contained in <rowname_strings> must be equal to the
// * number of dimension labels for each row i.e. each row must have the same number of dim labels
// * When comparing labels we are case-sensitive on the first pass and then case-insensitive
//
 public int find_row_label_indirected(String[] rowname_strings)
 {
  if (get_num_v_dims() != rowname_strings.length )
   return -1;

  // An exact-case match anywhere wins over an earlier case-insensitive one. With "abc" in row 0
  // and "ABC" in row 3, searching for ABC returns 3.
  int ret = findRowByLabels(vIndCol,rowname_strings,true);

  if (ret < 0)
   ret = findRowByLabels(vIndCol,rowname_strings,false);

  return ret;
 }


 private final int findRowByLabels(col vIndCol,String[] rowname_strings,boolean case_sen)
 {
  for( int row=0;row< vIndCol.num_rows();row ++ )
  {
   boolean found_row = true;
   for( int ydim = 0 ; ydim < rowname_strings.length; ydim++ )
   {
    String row_label;
    // Labels are read from the underlying row that the indirection column maps to, but the index
    // returned is the display row.
    int rtxt = (vIndCol != null)?vIndCol.ivalue(row):row;

    try {
     Object obj = column_string( env,ydim,rtxt,null );
     if( obj instanceof String )
      row_label = (String )obj;
     else
      row_label = obj.toString();
    } catch( errobj_exception excep ) {
     // A failed label read becomes "", so it can only match an empty search label.
     row_label = "";
    }

    if(case_sen)
    {
     if( rowname_strings[ydim].equals(row_label) == false)
     {
      found_row = false;
      break;
     }
    }
    else
    {
     if( rowname_strings[ydim].equalsIgnoreCase(row_label) == false)
     {
      found_row = false;
      break;
     }
    }
   }
   if( found_row )
   {
    return row;
   }
  }
  return -1;
 }



 public String old_column_name_indirected( int ind_col )
 {
  try {
   // Returns the level 0 name, or prints a message and returns "???" on failure.
   return col_name_indirected(get_envp(),ind_col,0);
  } catch ( errobj_exception excep ) {
   System.out.println("Problem getting column name.");
   return "???";
  }
 }

}
