/*
 * Replaces $ variables in report text with values taken from the report data, the print
 * configuration and the colset's view. ParseText scans the text once and copies it into a builder.
 * At each $ it reads the name that follows and asks variable for a value; a null value means the
 * name is unknown. The second constructor has no Report_data, so in that case $DATE stays as
 * written and $PAGE never gets a page letter.
 */
package com.zallabex.report;

import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libdcore.ts_access;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

/**
 * Expands the variables of a report text: $PAGE, $DATE, $HEADER, $FOOTER, $MODEL_FOOTER,
 * $CURRENT, $PRIOR and $TOTAL_STRING. Any other $ word, and a lone $, stays as it is.
 */
class ReportText {
	private final Report_data report_data;
	private final colset cset;
	private final dienv env;

	ReportText(Report_data report_data) {
		this.report_data = report_data;
		this.cset = report_data.colset;
		this.env = report_data.env;
	}

	ReportText(colset cset, dienv env) {
		this.report_data = null;
		this.cset = cset;
		this.env = env;
	}

	/**
	 * A null state counts as the first page. The page number is the vertical page counted from 1,
	 * followed by a letter for the horizontal page when the report is more than one page wide.
	 */
	String ParseText(Reporter_state state, Report_item item, String text) throws errobj_exception {
		// Null text and text without any $ are returned unchanged, without building a copy.
		if (text == null || text.indexOf('$') < 0)
			return text;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int j = i + 1;
			if (text.charAt(i) == '$') {
				// The name is the run of uppercase letters and underscores after the $, so in
				// "$PAGE." the name is "PAGE" and the period is copied as text.
				while (j < text.length() && (Character.isUpperCase(text.charAt(j)) || text.charAt(j) == '_'))
					j++;
				String value = variable(text.substring(i + 1, j), state);
				if (value != null) {
					sb.append(value);
					i = j;
					continue;
				}
				// For an unknown name, only the $ is copied, and scanning resumes just after it,
				// so the letters of the name are copied as plain text.
				j = i + 1;
			}
			sb.append(text.charAt(i));
			i = j;
		}
		return sb.toString();
	}

	private String variable(String name, Reporter_state state) throws errobj_exception {
		switch (name) {
		case "PAGE":
			// For example, pageCol 2 gives "3", and with hPages 3 and page 1 the result becomes
			// "3b".
			String page = Integer.toString((state == null ? 0 : state.pageCol) + 1);
			if (report_data != null && report_data.hPages > 1)
				page += (char) ('a' + (state == null ? 0 : state.page));
			return page;
		case "DATE":
			// Returning null keeps "$DATE" in the text as written when there is no report data.
			return report_data == null ? null : report_data.dateText;
		case "HEADER":
			return env == null || env.print_cfg == null || env.print_cfg.getPageHeader() == null ? ""
					: env.print_cfg.getPageHeader();
		case "FOOTER":
			return env == null || env.print_cfg == null || env.print_cfg.getPageFooter() == null ? ""
					: env.print_cfg.getPageFooter();
		case "MODEL_FOOTER":
			Object memo = cset.get_view().db() == null ? null : cset.get_view().db().get_attr_val("Footer", 8);
			return memo == null ? "" : memo.toString();
		case "CURRENT":
			return ts_access.get_pc_current_line(cset.get_view());
		case "PRIOR":
			return ts_access.get_pc_prior_line(cset.get_view());
		case "TOTAL_STRING":
			return Messages.getString("total");
		default:
			return null;
		}
	}
}
