/*
 * Mutable bundle of report-run state handed to ReportAction.apply; it has no methods, so actions
 * share it by direct field access.
 */
package com.zallabex.reporter;

import com.zallabex.libcolset.colset;
import com.zallabex.report.Report_layout;
import com.zallabex.report.Report_param;

class ReportState {

	Report_param reportParam;
	colset colset;
	int flags;
	String reportType;
	String reportFormat;
	Report_layout layout;
	ReportAction callback;
	int count;
	String label;
	REPFORMAT format;

}
