/*
 * Plain holder for what opening a marker produces: the views, the marker, whether it uses the old
 * format, its file and the external reconcile entries.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.ofile;

public class marker_open_result {
	
	public view[] views;
	public marker_interface mrk;
	public boolean old_marker_version;
	public ofile ofilep;
	public ExternalReconcileInfo[] externals;
	

	public boolean exporting_dive_script;

	public marker_open_result(view[] viewv,
			marker_interface marker_interface, boolean old_marker_version,
			ofile ofilep, ExternalReconcileInfo[] externals) {
		
		this.views = viewv;
		this.mrk = marker_interface;
		this.old_marker_version = old_marker_version;
		this.ofilep = ofilep;
		this.externals = externals;
		
	}

}
