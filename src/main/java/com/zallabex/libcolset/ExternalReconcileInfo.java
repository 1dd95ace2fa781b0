/*
 * Bundles a constructed view, the index of the original view, an external file name and an obj.
 * All four are set once in the constructor and only read afterward through the getters.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.obj;

public class ExternalReconcileInfo {
	private view constructedView;
	private int originalViewIndex;
	private String extFilename;
	private obj diveObj;
	
	public ExternalReconcileInfo(view constructedView, int originalViewIndex, String extFilename, obj diveObj) {
		this.constructedView = constructedView;
		this.originalViewIndex = originalViewIndex;
		this.extFilename = extFilename;
		this.diveObj = diveObj;
	}
	
	public view GetConstructedView() {
		return constructedView;
	}
	public int GetOriginalViewIndex() {
		return originalViewIndex;
	}
	public String GetExtFilename() {
		return extFilename;
	}
	public obj GetDiveObj() {
		return diveObj;
	}
	
}
