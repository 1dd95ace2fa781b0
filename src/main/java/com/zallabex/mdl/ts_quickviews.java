/*
 * Constants for time-series quick views: variable flag codes and their display labels, period
 * kinds and date-control formats. ts_period_name_to_type maps a period name to one of the
 * TS_PERIOD values.
 */
package com.zallabex.mdl;

import com.zallabex.i18n.Messages;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class ts_quickviews
{
	/**
	 * The count 3 matches the three entries in flagIds and flagLabels.
	 */
	public static final int NUM_TS_VARS = 3;
	public static final int VAR_NO_USE    = 0;
	public static final int TODAY_FLAG    = 1;
	public static final int BUILT_FLAG    = 2;
	public static final int LAST_DATE_FLAG = 3;
	public static final int STATIC_DEFN_USED = 4;

   public static final String VAR_NO_USE_STR = "Variable not used";
   /**
    * These labels are loaded from Messages when the class initialises; VAR_NO_USE_STR is a fixed
    * literal.
    */
   public static final String TODAY_FLAG_STR = Messages.getString("tmsg_today");
   public static final String BUILT_FLAG_STR = Messages.getString("tmsg_date_built");
   public static final String LAST_DATE_FLAG_STR = Messages.getString("tmsg_last_date");

   public static final int    PERIOD_FROM    = 0;
   public static final int    PERIOD_TO      = 1;

	public static final int    TS_PERIOD_DAY     = 0;
	public static final int    TS_PERIOD_WEEK    = 1;
	public static final int    TS_PERIOD_MONTH   = 2;
	public static final int    TS_PERIOD_QUARTER = 3;
	public static final int    TS_PERIOD_HALF    = 4;
	public static final int    TS_PERIOD_YEAR    = 5;

   public static final int DATECTL_FMT_ENGLISH = 1;
   public static final int DATECTL_FMT_PERIODTYPE_WEEKS    = 2;
   public static final int DATECTL_FMT_PERIODTYPE_MONTHS   = 3;
   public static final int DATECTL_FMT_PERIODTYPE_QUARTERS = 4;
   public static final int DATECTL_FMT_PERIODTYPE_HALFS    = 5;

	// Sub type for variables in quick view.
	public static final int TS_QV_TYPE_VAR = 0x05;

	/**
	 * flagIds and flagLabels are parallel arrays: the same index pairs a flag with its label.
	 */
	static int [] flagIds = { TODAY_FLAG, BUILT_FLAG, LAST_DATE_FLAG };
	static String [] flagLabels = {TODAY_FLAG_STR, BUILT_FLAG_STR, LAST_DATE_FLAG_STR };

	public static int ts_period_name_to_type(String period_name) throws errobj_exception
	{
		int rc = TS_PERIOD_DAY;


		// A null name gives TS_PERIOD_DAY.
		if (period_name == null)
	    return rc;

		// Matching ignores case, and the "Fiscal" form maps like the plain one; for example,
		// "quarter" gives 3. "Day" is not listed, so it and any other name throw DIERR_BAD_ARG.
		if (period_name.equalsIgnoreCase("Fiscal Month") ||
	    period_name.equalsIgnoreCase("Month"))
	    rc = TS_PERIOD_MONTH;
		else if (period_name.equalsIgnoreCase("Fiscal Quarter") ||
				period_name.equalsIgnoreCase("Quarter"))
		rc = TS_PERIOD_QUARTER;
		else if (period_name.equalsIgnoreCase("Fiscal Half") ||
				period_name.equalsIgnoreCase("Half"))
		rc = TS_PERIOD_HALF;
		else if (period_name.equalsIgnoreCase("Fiscal Year") ||
				period_name.equalsIgnoreCase("Year"))
		rc = TS_PERIOD_YEAR;
		else if (period_name.equalsIgnoreCase("Fiscal Week") ||
				period_name.equalsIgnoreCase("Week"))
		rc = TS_PERIOD_WEEK;
		else
			throw (new errobj_exception(errdefns.DIERR_BAD_ARG));

		return rc;
	}
}
