/*
 * When a widget commits a selection: Frob activates on each changed selection, and Go waits for an
 * explicit Activate. Parse matches the names without regard to case.
 */
package com.zallabex.widget;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public enum WidgetActivationType {

	Frob, Go;

	public static WidgetActivationType Parse(String s) throws errobj_exception {
		if (s.equalsIgnoreCase("Frob"))
			return Frob;
		if (s.equalsIgnoreCase("Go"))
			return Go;
		// else
		throw new errobj_exception(errdefns.DIERR_BAD_ARG); 
	}
	
	public String toString( ) {
		if (this==Frob)
			return "Frob";
		if (this==Go)
			return "Go";
		return null; // Shouldn't happen
	}
	
}
