/*
 * Stores the tabular window settings and converts them to and from a nested obj. read() loads the
 * row-label count, column-name line counts and the flip and row-total flags, and unparse() writes
 * them under a Tabular attribute of a given obj.
 */
package com.zallabex.libcolset;

import com.zallabex.om.arr;
import com.zallabex.om.obj;

/**  all of the tabular window parameters */
public class tab_param {

   public boolean	view_flipped = false;
   public int		num_row_labels = 0,cname_lines[];  /** number of lines in the column name region */
   public boolean  row_total_selected = false;
 
  public tab_param()
   {
     ;
   }

 public static tab_param read(obj o)
   {
       tab_param pp;
       // A null obj gives null, not a default object.
       if(o==null) return(null);
       pp = new tab_param();
       pp.num_row_labels = o.get_attr_int_value("Num_row_labels");
	   arr nc = o.get_attr_array_value("Num_Cname_lines");
	   if(nc!=null) {
		   int	n = nc.get_num_elements();
		   pp.cname_lines = new int[n];
		   for(int i=0;i<n;i++) {
			   Object ov = nc.get_element(i);
			   // Elements that are not Integer are left at 0 in cname_lines.
			   if(ov instanceof Integer)
				   pp.cname_lines[i] = ((Integer)ov).intValue();
		   }
	   }
       pp.view_flipped = o.get_attr_boolean_value("Tab_Flipped");
	   pp.row_total_selected = o.get_attr_boolean_value("row_total_selected");
       return(pp);
   }

 public void unparse(obj o)
  {
      obj o2 = new obj();

      // Only values that differ from the defaults are written, so a default tab_param yields an
      // empty Tabular obj.
      if(num_row_labels!=0)  o2.set_attr_value("Num_row_labels",num_row_labels);
	  if(row_total_selected) o2.set_attr_value("row_total_selected",row_total_selected);
      if(cname_lines!=null && cname_lines.length>0) {
          arr nc = new arr(cname_lines.length);
          for(int i=0;i<nc.get_num_elements();i++) {
              nc.set_element(i,cname_lines[i]);
          }
          o2.set_attr_value("Num_Cname_lines",nc);
      }
      if(view_flipped) o2.set_attr_value("Tab_flipped",view_flipped);

      o.set_attr_value("Tabular",o2);
  }



}
