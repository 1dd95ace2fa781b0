/*
 * Converts between several date representations: a mutable year/month/day holder, "month day year"
 * strings, integer date numbers, and period numbers (week, month, quarter, half year) within a
 * year. Parsing and period conversion build an object first, and get_datenum then turns it into a
 * date number through the dates helpers. A value of -1 in any field means "unspecified"; when all
 * three fields are unspecified, today's date is loaded through schtime. Month and day are kept one
 * lower than the calendar values, because get_datenum adds one to each before formatting.
 */
package com.zallabex.libutil;

import com.zallabex.libdcore.period;
import com.zallabex.libdcore.period_format;
import com.zallabex.libdcore.view;
import com.zallabex.mdl.ts_quickviews;
import com.zallabex.om.errobj_exception;

import java.text.DecimalFormat;
import com.zallabex.om.errdefns;

/*
 * This is a class that acts as a translation between schedule types and date
 * schedules objects.
 */
public class gen_date_obj {
    public static final int SCH_UNSPECIFIED = -1;
    public static final int GEN_UNSPECIFIED = -1;
    public static final int GEN_YEAR = 1;
    public static final int GEN_MONTH = 2;
    public static final int GEN_DAY = 3;

    /**
     * Year, month and day are all -1 until set; month and day are zero-based as get_datenum reads
     * them, and dow is only written by this class through set_dow and copy.
     */
    int year;
    int month;
    int day;
    int dow;

    public gen_date_obj() {
        year = SCH_UNSPECIFIED;
        month = SCH_UNSPECIFIED;
        day = SCH_UNSPECIFIED;
        dow = SCH_UNSPECIFIED;
    }

    public gen_date_obj(int in_year, int in_month, int in_day) {
        if (in_year == SCH_UNSPECIFIED && in_month == SCH_UNSPECIFIED
                && in_day == SCH_UNSPECIFIED) {
            // SCH_DaySetToday fills element 0 of an array, so this object is wrapped in a
            // one-element array to let that call write into its fields.
            gen_date_obj[] thisp = new gen_date_obj[1];
            thisp[0] = this;
            schtime.SCH_DaySetToday(thisp);
        } else {
            year = in_year;
            month = in_month;
            day = in_day;
            dow = SCH_UNSPECIFIED;
        }
    }

    /* Parses a "month day year" string. */
    public static gen_date_obj gen_date_str_to_obj(String str) {
        gen_date_obj[] objp = null;
        int y = SCH_UNSPECIFIED;
        int m = SCH_UNSPECIFIED;
        int d = SCH_UNSPECIFIED;
        int from = 0;
        int to = 0;

        if (str == null)
            return null;

        objp = new gen_date_obj[1];
        objp[0] = new gen_date_obj();

        if (str != null) {
            from = 0;
            to = str.indexOf(" ");

            m = Integer.parseInt(str.substring(from, to));

            from = to + 1;
            to = str.indexOf(" ", to + 1);

            d = Integer.parseInt(str.substring(from, to));

            from = to + 1;
            to = str.length();

            y = Integer.parseInt(str.substring(from, to));
        }

        // Going through gen_set_date_obj means "-1 -1 -1" yields today's date instead of an
        // all-unspecified object.
        gen_set_date_obj(objp, y, m, d);

        return objp[0];
    }

    public String to_str() {
        String mname;
        String retval;

        // Writes the same "month day year" order that gen_date_str_to_obj parses, so the two
        // round-trip.
        mname = get_ymd(GEN_MONTH) + " ";
        mname += get_ymd(GEN_DAY) + " ";
        mname += get_ymd(GEN_YEAR);

        retval = mname;
        return (retval);
    }

    public static void gen_set_date_obj(gen_date_obj[] dobj, int in_year,
            int in_month, int in_day) {
        if (dobj == null)
            return;

        // Today's date is loaded only when all three inputs are unspecified; otherwise only the
        // supplied fields overwrite, and unspecified ones keep whatever dobj[0] already held.
        if ((in_day == SCH_UNSPECIFIED) && (in_month == SCH_UNSPECIFIED)
                && (in_year == SCH_UNSPECIFIED)) {
            /* Read current date default for gen_date_obj. */
            schtime.SCH_DaySetToday(dobj);
        }

        if (in_year != SCH_UNSPECIFIED)
            dobj[0].year = in_year;
        if (in_month != SCH_UNSPECIFIED)
            dobj[0].month = in_month;
        if (in_day != SCH_UNSPECIFIED)
            dobj[0].day = in_day;
    }

    public int get_ymd(int which) {
        int retval = SCH_UNSPECIFIED;
        switch (which) {
        // Returns a sum rather than a field: 1 is added when the year is unspecified and 3 when
        // the day is, so both missing gives 4; the month is not checked, and an unknown selector
        // returns -1.
        case GEN_UNSPECIFIED:
            retval = 0;
            if (year == SCH_UNSPECIFIED)
                retval += GEN_YEAR;
            if (day == SCH_UNSPECIFIED)
                retval += GEN_DAY;
            break;
        case GEN_YEAR:
            retval = year;
            break;
        case GEN_MONTH:
            retval = month;
            break;
        case GEN_DAY:
            retval = day;
            break;
        }
        return (retval);
    }

    public static gen_date_obj gen_datenum_get_date(int datenum) {
        int[] in_year = new int[1];
        int[] in_month = new int[1];
        int[] in_day = new int[1];
        gen_date_obj objp = new gen_date_obj();

        // A non-zero result from num_to_date means the number could not be converted, and null is
        // returned.
        if (dates.num_to_date(datenum, in_year, in_month, in_day) != 0)
            return null;

        objp.year = in_year[0];
        objp.month = in_month[0];
        // The day is stored one lower than num_to_date reports, matching the +1 that get_datenum
        // adds back; the month is stored as reported.
        objp.day = in_day[0] - 1;

        return objp;
    }

    public boolean check_valid() {
        // Any negative field fails, so an object with an unspecified (-1) part is invalid, while
        // zero passes.
        if (day < 0 || month < 0 || year < 0)
            return false;

        return true;
    }

    public int get_datenum() throws errobj_exception {

        DecimalFormat twoKDateFormat = new DecimalFormat("00");
        DecimalFormat fourKDateFormat = new DecimalFormat("0000");

        // Builds a zero-padded "YYYY/MM/DD" string with month and day shifted up by one; year
        // 2020, month 2, day 14 becomes "2020/03/15".
        String datestr = fourKDateFormat.format(get_ymd(GEN_YEAR)) + "/"
                + twoKDateFormat.format(get_ymd(GEN_MONTH) + 1) + "/"
                + twoKDateFormat.format(get_ymd(GEN_DAY) + 1);

        return dates.get_date_value(datestr);
    }

    public static int ts_period_to_sch_period(int type) {
        // Type codes 1 to 4 map to 2 to 5; any other code gives 0.
        int retval = 0;
        switch (type) {
        case 1:
            retval = 2;
            break;
        case 2:
            retval = 3;
            break;
        case 3:
            retval = 4;
            break;
        case 4:
            retval = 5;
            break;
        }
        return (retval);

    }

    public static int string_to_datenum(view vp, int dm, String str)
            throws errobj_exception {
        int retval;
        String format;
        if (vp == null)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        // The column format is looked up before the string is checked, so a null or empty str
        // still costs this lookup before the exception.
        format = vp.col_format(vp.find_key_colid(dm));

        if (str == null || (str != null && str.length() == 0))
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        // Date dimensions are parsed with the column's format string; all other dimensions are
        // read as a period and converted to the date on which that period starts.
        if (vp.is_date_dimension(dm))
            retval = date_string_to_datenum(str, format);
        else
            retval = period_string_to_datenum(str,
                    period.get_period_format(vp, dm),
                    period.period_type(vp, dm));

        return (retval);
    }

    public static int date_string_to_datenum(String str, String format)
            throws errobj_exception {
        return dates.get_date_value(dates.do_format_date(str, format));
    }

    public static int period_string_to_datenum(String str, period_format pfp,
            String ptype) throws errobj_exception {
        int[] pnum;
        int[] pyear;

        pnum = new int[1];
        pyear = new int[1];

        // string_value writes the period number and year into the one-element arrays.
        period.string_value(str, pnum, pyear, pfp);

        /* Get the start date of the indicated period (according to the period
         * type.)
         */
        return gen_date_obj_from_period(pnum[0], pyear[0], ptype).get_datenum();
    }

    public static gen_date_obj gen_date_obj_from_period(int in_period, int in_year, String ptypename) throws
            errobj_exception {
        gen_date_obj datep = new gen_date_obj();

        int type = ts_quickviews.ts_period_name_to_type(ptypename);

        // 1 = week, 2 = month, 3 = quarter, 4 = half year
        switch (type) {
        case 1: {
            int[] in_yearp = new int[1];
            int[] in_monthp = new int[1];
            int[] in_dayp = new int[1];

            // Counts whole weeks from January 1 of the year: week 3 is January 1 plus 14 days,
            // converted back to year, month and day, with the day lowered by one as in
            // gen_datenum_get_date.
            dates.num_to_date(dates.date_to_datenum(in_year, 1, 1)
                    + ((in_period - 1) * 7), in_yearp, in_monthp, in_dayp);
            datep.set_day(in_dayp[0] - 1);
            datep.set_month(in_monthp[0]);
            datep.set_year(in_yearp[0]);
        }
            break;
        case 2:
            // Months, quarters and half years become a zero-based starting month: quarter 2 gives
            // month 3 and half 2 gives month 6, with the day set to 0 and the year taken from
            // in_year below.
            datep.set_month(in_period - 1);
            break;
        case 3:
            datep.set_month((in_period - 1) * 3);
            break;
        case 4:
            datep.set_month((in_period - 1) * 6);
            break;
        default:
            // An unrecognised period name is printed and reported as a bad argument.
            System.out.println("Unknown period type: " + ptypename);
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        if (type != 1) {
            datep.day = 0;
            datep.year = in_year;
        }

        return datep;
    }

   public int get_day() {
        return day;
    }

    public void set_day(int day) {
        this.day = day;
    }

    public int get_month() {
        return month;
    }

    public void set_month(int month) {
        this.month = month;
    }

    public int get_year() {
        return year;
    }

    public void set_year(int year) {
        this.year = year;
    }

    public int get_dow() {
        return dow;
    }

    public void set_dow(int dow) {
        this.dow = dow;
    }

    /**
     * Copies all four fields into a new object, so later setters on either object do not affect
     * the other.
     */
    public gen_date_obj copy() {
        gen_date_obj retval = new gen_date_obj();

        retval.year = this.year;
        retval.month = this.month;
        retval.day = this.day;
        retval.dow = this.dow;

        return retval;
    }

    public static String gen_date_datenum_to_date_str(int datenum) {
        // The result is in "month day year" form, the same as to_str.
        gen_date_obj objp = gen_datenum_get_date(datenum);

        return objp.to_str();
    }

    public static int gen_date_date_str_to_datenum(String datestr)
            throws errobj_exception {
        gen_date_obj objp = gen_date_str_to_obj(datestr);

        // A null string gives 0 instead of an exception.
        if (objp == null)
            return 0;
        else
            return objp.get_datenum();
    }
}
