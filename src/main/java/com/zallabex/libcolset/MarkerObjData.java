/*
 * Holds an object with a flag for whether its marker is the old version, both set only in the
 * constructor.
 */
package com.zallabex.libcolset;

import com.zallabex.om.obj;

public class MarkerObjData {
	public obj _objp;
	public boolean _old_marker_version;
	
	public MarkerObjData(obj objp, boolean old_version_bool){
		_objp = objp;  _old_marker_version = old_version_bool;
	}
	
	public obj getObj(){return _objp;}
	public boolean getOldMarkerVersion(){return _old_marker_version;}
	
}
