/*
 * Opens views through clientfile and classifies file names by extension. filename_to_filetype
 * lowercases the name and maps its suffix to one of the bit constants, so "Sales.DVP" gives
 * VIEW_TYPE, 0x40. A null name or an unknown suffix gives UNKNOWN_TYPE, 0. MDL_TYPE and
 * DIVEPLAN_TYPE share the values of DB_TYPE and VIEW_TYPE, so those pairs cannot be told apart.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class fileutils {
    /**
     * Name of the preference used to hide dive plan warnings.
     */
    public static String tmsg_hide_dvp_pref = "HideDivePlanWarnings";

    public static view open_view_with_hide(dienv env,
				    String name,
				    boolean auto_refresh,
				    int open_flags,
				    AttributeList attrib)
				    throws errobj_exception {

	// auto_refresh moves to the last argument.
	return clientfile.cs_open_view(env, name, open_flags, attrib, auto_refresh);
    }


    public static final int UNKNOWN_TYPE    = 0x0;
    public static final int MARKER_TYPE     = 0x01;
    public static final int DB_TYPE         = 0x02;
    public static final int MDL_TYPE        = DB_TYPE;
    public static final int RFILE_TYPE      = 0x04;
    public static final int VIEW_TYPE       = 0x40;
    public static final int DIVEPLAN_TYPE   = VIEW_TYPE;
    public static final int REPORT_TYPE     = 0x1000;
    public static final int DIVEBOOK_TYPE   = 0x2000;
    public static final int REFL_TYPE	    = 0x8000;
    public static final int REPBOOK_TYPE    = 0x01000000;

    public static int filename_to_filetype(String s) {
	int filetype = UNKNOWN_TYPE;
	if (s == null)
	    return filetype;
	String ls = s.toLowerCase();
	// Both ".mdl" and ".tnl" map to MDL_TYPE, and only the first matching suffix counts.
	if (ls.endsWith(".mdl"))
	    filetype = MDL_TYPE;
	else if (ls.endsWith(".tnl"))
	    filetype = MDL_TYPE;
	else if (ls.endsWith(".dvp"))
	    filetype = VIEW_TYPE;
	else if (ls.endsWith(".mrk"))
	    filetype = MARKER_TYPE;
	else if (ls.endsWith(".rep"))
	    filetype = REPORT_TYPE;
	else if (ls.endsWith(".dbk"))
	    filetype = DIVEBOOK_TYPE;
	else if (ls.endsWith(".ref"))
	    filetype = REFL_TYPE;
	else if (ls.endsWith(".rpt"))
	    filetype = RFILE_TYPE;
	else if (ls.endsWith(".rbk"))
	    filetype = REPBOOK_TYPE;

	return filetype;
    }
}
