/*
 * Holds a view's info dimension numbers. info_dim returns 0 when no array is set or the index is
 * out of range, so 0 reads as no dimension.
 */
package com.zallabex.libdcore;

import com.zallabex.om.errobj_exception;

abstract public class view_infodims extends view_available_cols
{
	public int num_info_dims() { if (info_dims == null) return 0; return info_dims.length; }
	public int info_dim(int ii) 
	{
		if (info_dims == null || ii < 0 || ii >= info_dims.length)
			return 0;
		return info_dims[ii];
	}
  public void set_info_dims(int dims[]) throws errobj_exception
  	{throw new Error("unimplemented");}
  public void add_info_dims(int dims[]) throws errobj_exception
	{throw new Error("unimplemented");}
}
