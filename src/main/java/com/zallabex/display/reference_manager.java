package com.zallabex.display;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.om.errobj_exception;

import java.util.Enumeration;

/**
 * This the generic interface to the dive_manager portions that
 * support references.
 */
public interface reference_manager
{
	/**
	 * Opens a file with options and a reference; dive_manager adds a one-argument open_file beside
	 * it, and its implementers must provide both.
	 */
	void open_file( String filename, AttributeList opts, Reference ref ) 
		throws errobj_exception;
	
	/**
	 * Make reference link windows, if applicable.
	 *
	 * @param curview The current focused view.
	 * @param openwins Windows that are open with.
	 * @return boolean true, only if make link call has opened a window.
	 */
	boolean make_reference_link_windows( view curview, 
										 Enumeration<reference_win_open_param> openwins )
		throws errobj_exception;
}
