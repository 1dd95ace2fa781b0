/*
 * One step that reads or updates a shared ReportState and may throw errobj_exception.
 */
package com.zallabex.reporter;

import com.zallabex.om.errobj_exception;

interface ReportAction {
	
	public void apply(ReportState state) throws errobj_exception;

}
