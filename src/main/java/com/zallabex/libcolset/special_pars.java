/*
 * Holds the settings of one saved window (type, extent, title, style, tabular, report, graph and
 * colset parameters, split children and dependent windows) and converts them between obj records
 * and fields. parse() reads a window obj and recurses into Dependent_Windows.
 * write_window_params() builds the Window_Info, Colset and Format attributes and dispatches on
 * win_type to the tabular, report, split or graph writer, with split windows recursing into their
 * children. clone() and copy() duplicate the extent, colset params, graph and the child and
 * dependent trees but share tabpar, reportpar and depp with the original.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_param;

import java.awt.Rectangle;

/**  all of the special parameters for the different window types */
public class special_pars implements Cloneable {

  public	static final int REPORT_TYPE_LANDSCAPE =	0x1000;

   public int		win_type = 0;			/** type of window: 0 tabular, 4 report, 9 split, 10 graph */
   public Rectangle  window_extent;
   public String title;
   public tab_param    tabpar;
   public Report_param reportpar;
   public graph_pars  graph;
   public int win_style;
   public boolean	dependent_bool;					/** this window is a "dependent" window */

   public cs_param	cs_paramp;
   public dep_placement	depp;
  
 public static final int WIN_MINIMIZED = 1;
 public static final int WIN_MAXIMIZED = 2;

 //splitter stuff
  public int split_type;    /* SPLIT_NONE, SPLIT_HORIZ, SPLIT_VERT */
  public special_pars[] child_pars;
  public boolean is_split_parent; /** set when the window is marked as the parent of a split set */
	public static final	int  
					SPLIT_NONE = 0,SPLIT_HORIZ = 1,SPLIT_VERT = 2;

  public	special_pars dependents[];

  public	special_pars()
   {
     graph =new graph_pars();
	 cs_paramp=null;
	 depp=null;
	 tabpar=new tab_param();
	 reportpar=new Report_param();
   }

 /**
  * Builds a new object rather than calling Object.clone, so only the fields copied below carry
  * over; child and dependent windows are cloned recursively, so every element of those arrays must
  * be non-null.
  */
 @Override
 public Object clone()	throws CloneNotSupportedException {
		special_pars		newgp;
		newgp = new special_pars();

		newgp.win_type = win_type;

		if(window_extent!=null) newgp.window_extent = (Rectangle)window_extent.clone();
		newgp.title = title;

		// These two are shared by reference, so a change to the copy's tabular or report settings
		// also changes the original.
		newgp.tabpar = tabpar;
		newgp.reportpar = reportpar;


		newgp.split_type = split_type;
		newgp.is_split_parent = is_split_parent;
		if(child_pars==null)
			newgp.child_pars=null;
		else {
			newgp.child_pars = new special_pars[child_pars.length];
			for(int i=0;i<child_pars.length;i++) {
				newgp.child_pars[i] = (special_pars)child_pars[i].clone();
			}
		}

		newgp.win_style =win_style;

		newgp.dependent_bool=dependent_bool;

		if(cs_paramp!=null) newgp.cs_paramp=(cs_param)cs_paramp.clone();
		
		if(dependents==null)
			newgp.dependents=null;
		else {
			newgp.dependents = new special_pars[dependents.length];
			for(int i=0;i<dependents.length;i++) {
				newgp.dependents[i] =(special_pars) dependents[i].clone();
			}
		}
		
		newgp.depp=depp;
		
		newgp.graph=(graph_pars)graph.clone();

		return(newgp);

 }

  /**
   * Wraps clone() and turns CloneNotSupportedException into a null result, so callers must allow
   * for null.
   */
  public special_pars copy() {
		special_pars	newpars;
	  	try {
 				 newpars = (special_pars)clone();	  
		} catch (CloneNotSupportedException e) {
 				 newpars=null;
		};
		return(newpars);
  }


 public boolean check_for_revert_to_tabular(colset cs)
  {
	  if(graph!=null) return(graph.check_for_revert_to_tabular(cs));
	  return(false);
  }

 public static special_pars	parse(dienv db,obj o,view v) throws errobj_exception
  {
     special_pars pp;
	 pp = new special_pars();

    obj	formato = o.get_attr_obj_value("Format");
    obj	csobj = o.get_attr_obj_value("Colset");
	
	  String s = o.get_attr_string_value("Split_Window");
	  // Only the text Parent, ignoring case, marks a split parent; a missing attribute leaves the
	  // flag false.
	  pp.is_split_parent = (s!=null && s.equalsIgnoreCase("Parent"));

		obj winobj = o.get_attr_obj_value("Window_Info");
		if(winobj!=null) {
			Rectangle	r;
			arr rarray = winobj.get_attr_array_value("Window_rect");
			if(rarray!=null) {
				// Window_rect holds top, left, bottom, right; for example [10,20,110,220] becomes
				// x=20, y=10, width=200, height=100.
				r = new Rectangle(((Integer)rarray.get_element(1)).intValue(),
					((Integer)rarray.get_element(0)).intValue(),
					((Integer)rarray.get_element(3)).intValue()-((Integer)rarray.get_element(1)).intValue(),
					((Integer)rarray.get_element(2)).intValue()-((Integer)rarray.get_element(0)).intValue());
				pp.window_extent = r;
			}
			// Any other style text leaves win_style at 0.
			String s2 = winobj.get_attr_string_value("Window_Style");
			if(s2!=null)
				if(s2.equalsIgnoreCase("Minimized"))
					pp.win_style=WIN_MINIMIZED;
				else if(s2.equalsIgnoreCase("Maximized"))
					pp.win_style=WIN_MAXIMIZED;
			s2 = winobj.get_attr_string_value("Window_Name");
			if(s2!=null)
				pp.title = s2;
		}

		// Window_Info is read first because a dependent window's placement is parsed against
		// window_extent; a non-dependent window instead gets its own colset parameters when a
		// Colset attribute exists.
		pp.dependent_bool=o.get_attr_boolean_value("Dependent_bool");
		if(pp.dependent_bool==false) {
			if(o.attr_exists("Colset",-3))
				pp.cs_paramp = new cs_param(db,o.get_attr_obj_value("Colset"),v);
		}
		else
			pp.depp = dep_placement.parse(o,pp.window_extent);

		if(formato!=null) {
			String	wtypes;
			wtypes = formato.get_attr_string_value("Window_type");
			pp.win_type = parse_win_type(wtypes);

			if(formato.attr_exists("Tabular",-3))
				pp.tabpar = tab_param.read(formato.get_attr_obj_value("Tabular"));
			if(formato.attr_exists("Report",-3))
				pp.reportpar = Report_param.parse(formato.get_attr_obj_value("Report"),v);
			// The graph needs the colset's dimension number, taken from the Colset attribute's
			// Dimension_Name, or 0 when that is missing.
			if(formato.attr_exists("Graph",-3)) {
				parse_graph_param(db,v,formato,pp,parse_colset_dimension(v,csobj));
			}

		}
		else {
			pp.win_type = 0; //tabular
		}

		// Each dependent window is a full window obj and is parsed by this same method, so
		// dependents can nest to any depth.
		if(o.attr_exists("Dependent_Windows",-4)) {
			arr wa = o.get_attr_array_value("Dependent_Windows");
			int numd = wa.get_num_elements();
			pp.dependents=new special_pars[numd];
			for(int i=0;i<numd;i++) {
				obj	cobj = (obj)wa.get_element(i);
				pp.dependents[i] = parse(db,cobj,v);
			}
		}

		return(pp);
  }

  /**
   * Unrecognised names map to 0, the tabular type, just as Tabular does; the split type 9 is never
   * produced here.
   */
  private static int	parse_win_type(String s)
  {
	 if(s.equalsIgnoreCase("Tabular")) return(0);
	 if(s.equalsIgnoreCase("Report")) return(4);
	 if(s.equalsIgnoreCase("Graph")) return(10);

	 return(0);

  }
  
 private static void parse_graph_param(dienv db,view v,obj formato,special_pars pp,int dim) throws errobj_exception
 {
	 pp.graph = new graph_pars(db,v,formato,pp,dim);
 }

  /**
   * Returns 0 when there is no colset obj, no Dimension_Name, or the view cannot parse the name,
   * instead of passing the error on.
   */
  private static int parse_colset_dimension(view v,obj csobj)
  {
        if(csobj == null) return(0);
        String dname =(String) csobj.get_attr_value("Dimension_Name");
		if(dname == null) return(0);
		try {
			return(v.parse_key(dname));
   		} catch(errobj_exception erro) { return(0); }
  }

  public void write_tab_param(colset cset,obj o)
   {
	    if(tabpar!=null) tabpar.unparse(o);
   }

   public void write_graph_param(colset cs,obj o)
   {
		graph.write_param(cs,o);
   }

  public void write_report_param(colset cs,obj formatobj)
  {
	  if(reportpar!=null) reportpar.unparse(cs.viewp(),formatobj);
  }
  
  /**
   * Grows the array by exactly one slot per call, copying the old entries first, so the existing
   * order is kept and the new dependent goes last.
   */
  public void add_dependent(special_pars pp)
  {
	  int numd = dependents==null ? 0 : dependents.length;
	  special_pars	newdeps[] = new special_pars[numd+1];
	  if(numd>0) System.arraycopy(dependents,0,newdeps,0,numd);
	  newdeps[numd] = pp;
	  dependents=newdeps;
  }

  /**
   * The rectangle is written back in the same top, left, bottom, right order that parse() reads;
   * for x=20, y=10, width=200, height=100 it stores [10,20,110,220]. Dependent_bool is always
   * written as FALSE, and if the colset cannot make or write its parameters the method prints a
   * message and returns after Window_Info is stored but before Colset and Format are.
   */
  public void write_window_params(colset cs,String wtitle,obj wind_obj)
  {
	  obj o = new obj();
	  if(window_extent!=null) {
		  Rectangle r = window_extent;
		  arr rarray = new arr(4);
		  rarray.set_element(0,Integer.valueOf(r.y));
		  rarray.set_element(1,Integer.valueOf(r.x));
		  rarray.set_element(2,Integer.valueOf(r.y+r.height));
		  rarray.set_element(3,Integer.valueOf(r.x+r.width));
		  o.set_attr_value("Window_Rect",rarray);
	  }
	  if(wtitle!=null && wtitle.length()>0)
			  o.set_attr_value("Window_Name",wtitle);

	  wind_obj.set_attr_value("Window_Info",o);
	  wind_obj.set_attr_value("Dependent_bool","FALSE");
	  
	  obj	csobj = new obj();
	  if(cs!=null) {
		  cs_param	csparams=null;
		  try {
				csparams = cs.make_param();
		  } catch(errobj_exception	erro) {
			  System.out.println("Problem making colset params in save_marker.write_window_params().");
			  return;
		  }
		  try { csparams.write_param(csobj); } catch (errobj_exception erro) {
			  System.out.println("Problem writing colset params to obj in save_marker.write_window_params().");
			  return;
		  }
	  }
	  wind_obj.set_attr_value("Colset",csobj);
	  

	  obj	formato = new obj();
	  int	wt = win_type;
	  write_window_type(wt,cs==null?0:cs.get_type(),formato);

	  switch(win_type) {
	  case 0:
			write_tab_param(cs,formato);
	        break;
	   case 4:
				write_report_param(cs,formato);
				break;
	  case 9:
			write_split_params(cs,formato);
		    break;
	  case 10:
			  write_graph_param(cs,formato);
			  break;
	  }
	  wind_obj.set_attr_value("Format",formato);
  }

  /**
   * Any split_type other than SPLIT_HORIZ is written as Vertical; each child is written with no
   * title through write_window_params against the same colset.
   */
  void	write_split_params(colset cset,obj o)
  {
	  if(split_type==SPLIT_HORIZ) o.set_attr_value("Split_Type","Horizontal");
	  else o.set_attr_value("Split_Type","Vertical");

	  if(child_pars==null) return;

	  int num_windows = child_pars.length;
	  arr warr = new arr(num_windows);
	  for(int i=0;i<num_windows;i++) {
		obj	wind_obj = new obj();
		child_pars[i].write_window_params(cset,null,wind_obj);
		warr.set_element(i,wind_obj);
	  }
	  o.set_attr_value("Child_Windows",warr);
  }

 /**
  * Types 5 and 9 are both written as Tabular, and any unlisted type is written as Unknown.
  */
 private static void write_window_type(int wt,int csdim,obj o)
  {
	    String	sstr = "Unknown";
	    switch(wt) {
		 case	0:		sstr="Tabular";break;
		 case	10:		sstr="Graph";break;
		 case	4:  sstr="Report";break;
		 case	5:		sstr="Tabular";break;
		case	9:		sstr="Tabular";break;
		}
		o.set_attr_value("Window_Type",sstr);
  }
 
 /**
  * Returns one less than the deepest subtotal break level among report items that count as
  * subtotals for maxlevel, or -1 when the window is not a report, maxlevel is 1 or less, or no
  * item qualifies; for break levels 2 and 3 it returns 2.
  */
 public int	getHighestSubtotalLevel(int maxlevel)
 {
	int	maxss = 0;
	if(win_type==4 && reportpar!=null && maxlevel>1) {
		for(Report_item ri:reportpar.items) {
			if(ri.isSubtotalItem(maxlevel)) {
				if(ri.subtot_breaklevel>maxss) maxss = ri.subtot_breaklevel;
			}
		}
	}
	return(maxss-1);
 }

}
