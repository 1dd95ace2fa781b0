/*
 * Supplies a view and, given a view, its special_pars; the latter may throw errobj_exception.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public interface win_open_param
{
	public view		get_viewp ();
	public special_pars get_wopr(view vp) throws errobj_exception;
}
