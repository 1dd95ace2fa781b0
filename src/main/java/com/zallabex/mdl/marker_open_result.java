/*
 * Result of opening a marker, holding either the views and marker or the failing file and message.
 */
package com.zallabex.mdl;

import com.zallabex.libcolset.marker;
import com.zallabex.libdcore.view;

public class marker_open_result 
{
	public boolean		success;
	public view       []models;
	public marker		mrk;
	public String		err_file,err_string, err_prefix;

   public marker_open_result(String file,String err)
   { success=false; err_file=file; err_string=err; }

   public marker_open_result(view []m,marker mrk_in)
   { success=true; models=m; mrk=mrk_in; }

	public String get_error_string()
	{
		String rc = "";
		// For example, no prefix, file "a" and message "bad" give "a: bad".
		if (err_prefix != null) rc = err_prefix;
		if (err_file != null) rc += err_file + ": ";
      if (err_string != null) rc += err_string;
      return rc;
   }
}
