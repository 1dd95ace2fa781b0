/*
 * Turns key and info values of a view into display strings. kvalue_display fetches a value through
 * kvalue_object, then lets the column bound to that key format it. Spectre models format key
 * values themselves. info_display falls back to a type-based format when no column is bound.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.libclient.model;
import com.zallabex.om.errobj_exception;

abstract public class view_display extends view_infodims 
{
	/**
	 * Shared by all instances, so only the first failed key lookup prints its summary line; every
	 * failure still prints a stack trace.
	 */
	static boolean kvalueErrorLogged = false; 
	
	// Return the display of key index 'ki' (back counted) of key
	// number 'kn'.  If ki < 0 then return "Group".
	public String kvalue_display(int kn, int ki) throws errobj_exception
	{
		if (ki < 0) return "Group";
		if (db().is_spectre()) return db().kvalue_display(kn, ki);
		Object value = kvalue_object(kn, ki);
		if (value == null) return "";
	
		int colid = find_key_colid(kn);
		// A colid below 1 means no column is bound to the key, so the value shows as an empty
		// string.
		vc cp = (colid >= 1 ? find_colid(colid) : null);
		if (cp == null) return "";
		
		return cp.display(db().key_type(kn), value);
	}
	
	public Object kvalue_object(int kn, int ki)
	{
		if (ki < 0) return "Group";
		model dbp = db();
		Object answer = null;
		try
		{
			answer = dbp.key_value(kn, ki);
		}
		catch(errobj_exception e)
		{
			// Error 100043 is rethrown unchecked rather than turned into a null value.
			if (e.involves_error(100043))
				throw new RuntimeException(e.toString(),e);  // this shouldn't be caught here!
			if (!kvalueErrorLogged)
				System.out.println("Exception in view_display.kvalue_display() for kn "+kn+" ki "+ki+": "+e.format_error(1));
			kvalueErrorLogged = true;
			e.printStackTrace();
			answer = null;
		}
		
		return answer;
	}
	
	public String info_display(int in, int ii) throws errobj_exception
	{
    model dbp = this.dbp;
		// An info index of zero or below yields an empty string with no lookup.
		if (ii <= 0) return "";
		// A type 2 column bound to the info field is preferred, then a type 1 column.
		int colid =  find_colid_from_coltype(col.MAKE_COL_TYPE(2, in));
		if (colid <= 0) colid = find_colid_from_coltype(col.MAKE_COL_TYPE(1, in));
		Object value = dbp.info_value(in, ii);
		if (value == null) return null;
		int dtype = dbp.info_type(in);
		
		return
			(colid >= 1 ?
				find_colid(colid).display(dtype, value) :
				(dtype == 8 ? value.toString(): ttypes.rdisplay(value, dtype))
			);
	}
	
  public String DateDisplay(int colid, int datevalue)
  {
    vc cp = find_colid(colid);
    if (cp == null)
    	return "";
    return cp.display(ttypes.TYPE_INT32, datevalue);
  }
    
  public String DateFormat(int colid)
  {
    vc cp;
    cp = find_colid(colid);
    if (cp == null)
      return null;
    return cp.DateFormat();
  }
}
