/*
 * Static getter and setter for TSList.ts_objs; setting the array does not call setParentPointers.
 */
package com.zallabex.libdcore;

public class TSList_accessor_v1
{
	public static TSObject [] get_ts_objs (TSList t) { return t.ts_objs; }
	public static void set_ts_objs (TSList t, TSObject ts_objs [])
	{ 
		t.ts_objs = ts_objs;
	}
}
