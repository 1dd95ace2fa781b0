/*
 * Keeps a view's named subobjects in an array backed by an ofile. get_subobj finds a subobject by
 * case-insensitive name and, on request, appends a new one created in the ofile.
 * createSubobjsArray reloads the array from the ofile. get_period_obj reads the "Periods"
 * subobject and returns its array element whose Key matches a database key name.
 */
package com.zallabex.libdcore;

import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

/***************************************************************************

	support for view subobjects held in an ofile

***************************************************************************/

public abstract class view_subobjs extends view_base {
	
private static final String PERIODS_SUBOBJ_NAME = "Periods";

private static final String PERIODS_ARRAY_ATTR_NAME = "Periods";

private static final String KEY_ATTR_NAME = "Key";

/***************************************************************************

	get the specified subobject or return null if one of that name
	does not exist (possibly creating one)

***************************************************************************/

public obj get_subobj(String name, boolean autoCreate) {
	// Null slots are skipped, and the first case-insensitive name match wins.
	if (this.subobj != null) {
    	for (int i = 0; i < this.subobj.length; i++) {
	    	obj subObj;
		    if ((subObj = this.subobj[i]) != null && name.equalsIgnoreCase(subObj.name))
			    return(subObj);
    	}
	}
	if (autoCreate == false)
    	return(null);
	// The backing ofile is created lazily, on the first auto-create.
	if (this.subobj_ofile == null) {
    	this.subobj_ofile = new ofile();
	    if (this.subobj_ofile == null)
		    return(null);
	}
	// The array grows by exactly one slot per creation, copying the old entries, so the new
	// subobject always goes last.
	if (this.subobj == null)
    	this.subobj = new obj[1];
	else {
    	obj[] newArr = new obj[this.subobj.length + 1];
	    for (int i = 0; i < this.subobj.length; i++)
		    newArr[i] = this.subobj[i];
    	this.subobj = newArr;
	}
	obj subObj = new obj(this.subobj_ofile,0,name);
	this.subobj[this.subobj.length - 1] = subObj;
	return(subObj);
}

public void add_subobj(obj newSubobj)
throws errobj_exception
{
	throw new Error("unimplemented");
}

public void destroy_subobj(String name) {
	throw new Error("unimplemented");
}

/***************************************************************************
	
	populate the subobjs from the ofile

***************************************************************************/

public void createSubobjsArray() {
	// Replaces the whole array; if there is no ofile, the current array is left as it is.
	if (this.subobj_ofile != null)
		this.subobj = this.subobj_ofile.getObjects();
}

/***************************************************************************
	
	get the "Periods" attribute obj for the specified period dimension
	key idx, return null or a valid obj

***************************************************************************/

public obj get_period_obj(int keyIdx) {
	String keyName = this.db().key_name(keyIdx);
	// Passing false means this lookup never creates a "Periods" subobject.
	obj periodsSubObj = this.get_subobj(PERIODS_SUBOBJ_NAME,false);
	if (periodsSubObj == null)
		return(null);
	arr periodsArr = (arr)periodsSubObj.get_attr_value(PERIODS_ARRAY_ATTR_NAME);
	if (periodsArr == null)
		return(null);
	int numPeriodObjs = periodsArr.get_num_elements();
	for (int i = 0; i < numPeriodObjs; i++) {
		obj periodObj = (obj)periodsArr.get_element(i);
		// Elements without a Key attribute are skipped; key names compare case-insensitively.
		String key = (String)periodObj.get_attr_value(KEY_ATTR_NAME);
		if (key != null && key.equalsIgnoreCase(keyName))
			return(periodObj);
	}
	return(null);
}

}
