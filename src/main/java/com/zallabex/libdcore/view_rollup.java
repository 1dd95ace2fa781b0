/*
 * Builds two lines of display text describing a view's from-to range: one for the current range
 * and one for the prior range it is compared with. Each method reads the view's fromto data,
 * matches its type name case-insensitively against TYPE_NAMES, and returns either fixed wording or
 * From/To lines. For period dimensions the bounds are stored strings; otherwise they are day
 * counts formatted with the key column's format.
 */
package com.zallabex.libdcore;

import com.zallabex.libutil.dates;
import com.zallabex.om.errobj_exception;

public abstract class view_rollup extends view_detail {
	

/**
 * Each TYPE_ constant below indexes this table, so the two must stay aligned; no constant reaches
 * the trailing null.
 */
private final static String[] TYPE_NAMES = new String[] {
    "Custom",
    "Custom Vs. Prior Year",
    "YTD vs. Last YTD",
    "MTD vs. Last MTD",
    "MTD vs. Same MTD Last Year",
    "Current vs. Prior",
    "Current Vs. Last Year",
    null,
};

private final static int TYPE_CUSTOM = 0;

private final static int TYPE_CUSTOM_VS_PRIOR_YEAR = 1;

private final static int TYPE_YTD_VS_LAST_YTD = 2;

private final static int TYPE_MTD_VS_LAST_MTD = 3;

private final static int TYPE_MTD_VS_SAME_MTD_LAST_YEAR = 4;

private final static int TYPE_CURRENT_VS_PRIOR = 5;

private final static int TYPE_CURRENT_VS_LAST_YEAR = 6;

/***************************************************************************

	get descriptive text for the fromto dimension (and period) parameters
	(this is static text, and doesn't reference the "current" parameter
	value)

***************************************************************************/

public String get_fromto_current_line()
throws errobj_exception
{
	String line1 = "";
	String line2 = "";
	// Without fromto data both methods return an empty string instead of throwing.
	if (this.has_fromto_data_p() == false)
		return("");
	fromto_data ftd = this.ftdp;
	date_format format = null;
	// The column format is only looked up for date dimensions; otherwise the date unparser
	// receives a null format.
	if (is_date_dimension(ftd.typeCode))
		format = dates.parse_date_format(this.col_format(this.find_key_colid(ftd.typeCode)));
	// Both custom types show the same current range, A to B; they differ only in the prior line.
	if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CUSTOM])
	    ||  ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CUSTOM_VS_PRIOR_YEAR])) {
		if (period.is_period_dimension((view) this,ftd.typeCode)) {
			line1 = "From: " + ftd.stringA;
			line2 = "To: " + ftd.stringB;
		}
		else {
			line1 = "From: " + dates.unparse_number_date(ftd.countA,format);
			line2 = "To: " + dates.unparse_number_date(ftd.countB,format);
		}
	}
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_YTD_VS_LAST_YTD]))
		line1 = "Year to Date";
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_MTD_VS_LAST_MTD]))
		line1 = "Month to Date";
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_MTD_VS_SAME_MTD_LAST_YEAR]))
		line1 = "Month to Date";
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CURRENT_VS_PRIOR])) {
		if (is_date_dimension(ftd.typeCode))
			line1 = "Today";
		else
			line1 = "This " + period.period_type((view) this,ftd.typeCode);
	}
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CURRENT_VS_LAST_YEAR])) {
		if (is_date_dimension(ftd.typeCode))
			line1 = "Today";
		else
			line1 = "This " + period.period_type((view) this,ftd.typeCode);
	}
	else
		line1 = "Unknown Type";
	// line2 is only set by the custom branches, so other types return line1 plus one trailing
	// space, e.g. "Year to Date ".
	return(line1 + " " + line2);
}

public String get_fromto_prior_line()
throws errobj_exception
{
	String line1 = "";
	String line2 = "";
	if (this.has_fromto_data_p() == false)
		return("");
	fromto_data ftd = this.ftdp;
	date_format format = null;
	if (is_date_dimension(ftd.typeCode))
		format = dates.parse_date_format(this.col_format(this.find_key_colid(ftd.typeCode)));
	// Plain Custom shows a separately stored prior range, C to D, rather than deriving one from A
	// and B.
	if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CUSTOM])) {
		if (period.is_period_dimension((view) this,ftd.typeCode)) {
			line1 = "From: " + ftd.stringC;
			line2 = "To: " + ftd.stringD;
		}
		else {
			line1 = "From: " + dates.unparse_number_date(ftd.countC,format);
			line2 = "To: " + dates.unparse_number_date(ftd.countD,format);
		}
	}
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CUSTOM_VS_PRIOR_YEAR])) {
		// Each bound string is resolved to a key and a match index, and the index is stepped back
		// by one before display; e.g. a match index of 5 is displayed as index 4 under the same
		// key.
		if (period.is_period_dimension((view) this,ftd.typeCode)) {
			int prev_index;
			int[] keys = new int[1];
			int[] matches = new int[1];
			// Each bound is parsed in its own try block, so a failure on one shows "Period Parse
			// Error" while the other still displays.
			try {
				period.string_value((view) this,ftd.typeCode,ftd.stringA,keys,matches);
				prev_index = matches[0];
				int halfKey = keys[0];
				prev_index--;
				line1 = "From: " + period.period_key_display((view) this,ftd.typeCode,halfKey,prev_index);
			}
			catch (errobj_exception err) {
				line1 = "Period Parse Error";
			}
			try {
				period.string_value((view) this,ftd.typeCode,ftd.stringB,keys,matches);
				prev_index = matches[0];
				int halfKey = keys[0];
			    prev_index--;
				line2 = "To: " + period.period_key_display((view) this,ftd.typeCode,halfKey,prev_index);
			}
			catch (errobj_exception err) {
				line2 = "Period Parse Error";
			}
		}
		else {
			int years[] = new int[1];
			int months[] = new int[1];
			int days[] = new int[1];
			// A nonzero result from num_to_date marks that bound "Out of range"; the From:/To:
			// prefix is still added.
			if (dates.num_to_date(ftd.countA,years,months,days) != 0)
				line1 = "Out of range";
			else {
				int year = years[0];
				int month = months[0];
				int day = days[0];
				year--;
				month++;
				line1 = dates.unparse_number_date(dates.date_to_datenum(year,month,day),format);
			}
			line1 = "From: " + line1;
			if (dates.num_to_date(ftd.countB,years,months,days) != 0)
				line2 = "Out of range";
			else {
				int year = years[0];
				int month = months[0];
				int day = days[0];
				year--;
				month++;
				line2 = dates.unparse_number_date(dates.date_to_datenum(year,month,day),format);
			}
			line2 = "To: " + line2;
		}
	}
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_YTD_VS_LAST_YTD]))
		line1 = "Last Year to Date";
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_MTD_VS_LAST_MTD]))
		line1 = "Last Month to Date";
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_MTD_VS_SAME_MTD_LAST_YEAR]))
		line1 = "This Month Last Year to Date";
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CURRENT_VS_PRIOR])) {
		if (is_date_dimension(ftd.typeCode))
			line1 = "Yesterday";
		else
			line1 = "Last " + period.period_type((view) this,ftd.typeCode);
	}
	else if (ftd.type_name().equalsIgnoreCase(TYPE_NAMES[TYPE_CURRENT_VS_LAST_YEAR])) {
		// Unlike Current vs. Prior, this prior line keeps "This" and appends "Last Year" to the
		// period type.
		if (is_date_dimension(ftd.typeCode))
			line1 = "Today Last Year";
		else
			line1 = "This " + period.period_type((view) this,ftd.typeCode) + " Last Year";
	}
	else
		line1 = "Unknown Type";
	return(line1 + " " + line2);
}

}
