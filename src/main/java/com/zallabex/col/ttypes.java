/*
 * Formats column values for display, abbreviates magnitudes, pulls link text out of anchor markup,
 * and converts dates between text and a day index counted from 1900. initialize sets the shared
 * decimal separator, the magnitude suffixes and one NumberFormat; the static block runs it at
 * class load, and it can be called again to switch locale. Every number path locks that shared
 * NumberFormat and resets its fraction digits and grouping before formatting, so no call inherits
 * another's settings. format_string_to_class turns a pattern into an old_date_format. parse_date
 * and date_string_to_int turn text into an index through ymd_to_di, and float_to_date turns an
 * index back into text through di_to_ymd and ymd_to_date.
 */
package com.zallabex.col;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.numformat;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.om.errobj_exception;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class ttypes
{
	/**
	 * Type codes are compared as ranges, so their order matters: is_numeric accepts 1 to 12 except
	 * TYPE_STRING, and is_spectre_type accepts 13 to 15 plus TYPE_NULL.
	 */
	public static final byte TYPE_NULL = 0;
	public static final byte TYPE_INT8 = 1;
	public static final byte TYPE_INT16 = 2;
	public static final byte TYPE_INT32 = 3;
	public static final byte TYPE_UINT8 = 4;
	public static final byte TYPE_UINT16 = 5;
	public static final byte TYPE_UINT32 = 6;
	public static final byte TYPE_FLOAT = 7;
	public static final byte TYPE_STRING = 8;
    public static final byte TYPE_DINT32 = 9;
    public static final byte TYPE_DINT64 = 10;
    public static final byte TYPE_DOUBLE = 11;
    public static final byte TYPE_INT64 = 12;
    public static final byte TYPE_SPECTRE_DATE = 13;
    public static final byte TYPE_SPECTRE_PERIOD = 14;
    public static final byte TYPE_SPECTRE_BOOLEAN = 15;

	/**
	 * Counts the codes 0 through 15.
	 */
	public static final int NUM_TYPES = 16;
    
	/**
	 * Day index of January 1, 1900: ymd_to_di(1900, 1, 1) gets 0 from the year formula, adds the
	 * day to reach 1, then shifts by one to 2.
	 */
	public static final int FIRST_VALID_DATE = 2;
	public static final int LAST_VALID_DATE = 2958465;
    public static final int INVALID_DATE_VALUE = -3650000;
    /**
     * Equals ymd_to_di(2000, 1, 1): 36500 + 25 - 1 + 1 = 36525, minus one because 2000's leap day
     * is not reached yet, plus the day and the final shift, gives 36526. parse_date_days_2000
     * subtracts it so that day becomes 0.
     */
    public static final int DAYS_1900_TO_2000 = 36526;
    
	/**
	 * Holds positive infinity, not NaN; is_error_or_null accepts both.
	 */
	public static final double DBLNAN = Double.POSITIVE_INFINITY;

    // Floating point representations of the error and null values, respectively.
    public static final double LEGACY_ERROR_VALUE = Double.POSITIVE_INFINITY;
    public static final double LEGACY_NULL_VALUE = Double.NEGATIVE_INFINITY;

    /**
     * Set from the current locale; abbrev_double puts it between whole and fraction digits, and
     * americanize_decimal_string maps it back to '.'.
     */
    private static char decimalSeparator;
    /**
     * Localized suffixes that abbrev_double appends after a scaled value.
     */
    private static String billionsAbbrev;
    private static String millionsAbbrev;
    private static String thousandsAbbrev;

    private static Locale locale = null;
    /**
     * One instance shared by all callers; every method that uses it copies the field to a local
     * and locks that object.
     */
    private static NumberFormat numberFormat = null;

    static
    {
        // Runs at class load so formatting works before any explicit initialize call.
        initialize(Locale.getDefault());
    }
    
	/**
	 * Also initializes numformat with the same locale. A new NumberFormat replaces the old one; a
	 * caller already holding the old one finishes with it, because methods read the field once
	 * into a local.
	 */
	public static void initialize(Locale loc)
	{
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(loc);
        decimalSeparator = dfs.getDecimalSeparator();
        billionsAbbrev = Messages.getString("abbrev_billions");
        millionsAbbrev = Messages.getString("abbrev_millions");
        thousandsAbbrev = Messages.getString("abbrev_thousands");
        numformat.initialize(loc);
        locale = loc;
        numberFormat = DINumberFormat.getInstance(locale);
    }
	
	public static Locale getLocale() {return locale;}
	

    /**
     * Example: TYPE_SPECTRE_PERIOD (14) and TYPE_NULL give true; TYPE_STRING (8) gives false.
     */
    public static boolean is_spectre_type(byte n)
    {
        return n == TYPE_NULL || n >= TYPE_SPECTRE_DATE && n <= TYPE_SPECTRE_BOOLEAN;
    }


	/**
	 * Accepts the integer, unsigned, float, double, DINT and INT64 codes; null, string and spectre
	 * codes are rejected.
	 */
	public static boolean is_numeric(byte n)
	{	return n > TYPE_NULL && n != TYPE_STRING && n < TYPE_SPECTRE_DATE;
	}

    public static boolean is_integral(byte type) {
        // Leaves the signed and unsigned 8, 16 and 32 bit codes and TYPE_INT64.
        return is_numeric(type) && type != TYPE_FLOAT && type != TYPE_DOUBLE && type != TYPE_DINT32 && type != TYPE_DINT64;
    }

	// Display form with digit grouping.
    public static String display(Object o, col_format_info cfi)
	{ return formatValue(o, cfi, true);
	}

    // The type is not used; values are formatted without a format info.
    public static String display(Object o, int type)
	{ return formatValue(o, null, true);
	}
	
	public static String display_double_as_type(Double value, int type)
	{
	    // Null and string codes cannot hold a number, so they throw. The fractional codes format
	    // through a format info with ".##". Any other code drops the fraction first.
	    switch(type)
	    {
	    case TYPE_NULL:
	    case TYPE_STRING:
	        throw new RuntimeException("Conversion error");
	    case TYPE_DINT32:
	    case TYPE_DINT64:
	    case TYPE_FLOAT:
	    case TYPE_DOUBLE:
	        // When output_type is 2, formatValue counts the characters after a leading '.' as
	        // fraction digits; here that gives two.
	        col_format_info fi = new col_format_info(type, ".##");
	        return display(value, fi);
	    default:
	        // longValue truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3. With no
	        // format info, formatValue then prints it as a whole number without grouping.
	        return display(Long.valueOf(value.longValue()), type);
	    }	
	}

    /**
     * Same path as display(Object, col_format_info) but with grouping turned off.
     */
    public static String rdisplay(Object o, col_format_info cfi)
    { return formatValue(o, cfi, false);
    }

    public static String rdisplay(Object o, int t) {
        // The cast keeps only the low 8 bits of the code.
        return rdisplay(o, (byte)t);
    }

    public static String rdisplay(Object o, byte t)
    {
        // Formats under a lock on the shared number format, setting its properties each time.
        NumberFormat nf = numberFormat;
        // Raw output by type code, never grouped. Floats and doubles get up to four fraction
        // digits, DINTs exactly two and integral codes none. Values that are not Numbers go
        // through toString.
        switch (t)
        {
        case TYPE_FLOAT:
            if (o instanceof Number) {
                synchronized (nf) {
                    // All three settings are set on every call, because the previous user of the
                    // shared formatter may have left different ones.
                    nf.setMinimumFractionDigits(0);
                    nf.setMaximumFractionDigits(4);
                    nf.setGroupingUsed(false);
                    try {
                        // A Float 2.5f prints as "2.5" in a locale using '.', since the minimum of
                        // zero fraction digits drops trailing zeros.
                        return nf.format(o);
                    } catch (NumberFormatException nfe) {
                        return o.toString();
                    }
                }
            }
            // Values that are not Numbers come back as their own toString text.
            return o.toString();

        case TYPE_DOUBLE:
            if (o instanceof Number) {
                double d = ((Number)o).doubleValue();
                if (d >= 1.0e23)
                {
                    // large values get no special handling
                }
                synchronized (nf) {
                    nf.setMinimumFractionDigits(0);
                    nf.setMaximumFractionDigits(4);
                    nf.setGroupingUsed(false);
                    try {
                        return nf.format(o);
                    } catch (NumberFormatException nfe) {
                        return o.toString();
                    }
                }
            }
            return o.toString();

        // No scaling by 100 is done here, unlike convertDINT: Integer 1234 prints as "1234.00" and
        // Double 12.3 as "12.30" in a locale using '.'.
        case TYPE_DINT32:
        case TYPE_DINT64:
            if (o instanceof Number) {
                synchronized (nf) {
                    nf.setMinimumFractionDigits(2);
                    nf.setMaximumFractionDigits(2);
                    nf.setGroupingUsed(false);
                    try {
                        return nf.format(o);
                    } catch (NumberFormatException nfe) {
                        return o.toString();
                    }
                }
            }
            return o.toString();

        case TYPE_INT8:
        case TYPE_INT16:
        case TYPE_INT32:
        case TYPE_UINT8:
        case TYPE_UINT16:
        case TYPE_UINT32:
        case TYPE_INT64:
            // Integer and Long skip the formatter, since toString already gives plain digits.
            // Other Number types, such as Double, are rounded by the formatter to a whole number.
            if (!(o instanceof Integer) && !(o instanceof Long) && o instanceof Number) {
                synchronized (nf) {
                    nf.setMinimumFractionDigits(0);
                    nf.setMaximumFractionDigits(0);
                    nf.setGroupingUsed(false);
                    try {
                        return nf.format(o);
                    } catch (NumberFormatException nfe) {
                        return o.toString();
                    }
                }
            }
            return o.toString();
        }
        // Other codes, including null, string and spectre codes, go through formatValue with no
        // format info: strings pass through and numbers print as whole numbers.
        return formatValue(o, null, false);
    }
	
	/*
        Formats a value using the output type and format string of cfi, if any.
        Dates and times use the format string; numbers are rounded to the
        number of fraction digits it implies.
    */

    private static String lastFormatString = "";
    /**
     * Parsed format kept from the last date call, paired with lastFormatString. Both are static
     * and read and written without a lock.
     */
    private static old_date_format dateFormatter = null;

    /**
     * Returns "" for null or ignorable values and returns strings unchanged. Numbers take their
     * fraction digits from the format info. Output type 3 is a date and output type 5 a time; both
     * return early.
     */
    private static String formatValue(Object o, col_format_info cfi, boolean toCreateGroups)
    {   
        if (o == null) return "";

        if (o instanceof String) 
            return (String) o;
        if (col_base.ignorable(o)) 
            return "";    

        NumberFormat nf = numberFormat;
        
        // Two digits are used when a format string exists but sets no count. They are also used
        // when cfi has a nonzero output type and no format string; that case also keeps the
        // caller's grouping choice.
        int fractionDigits = 2;
        if (o instanceof Number && cfi != null && cfi.format_string != null && cfi.format_string.length() > 0)
        {
            switch(cfi.output_type)
            {
            case 2:
                // ".###" gives 3, "." gives 0, and "#.##" keeps the default 2 because it does not
                // start with '.'.
                if (cfi.format_string.charAt(0) == '.')
                    fractionDigits = cfi.format_string.length() - 1;
                break;

            case 3: // date 
                try
                {   if(!cfi.format_string.equals(lastFormatString)) 
                    {   // Reuse the parsed format while the format string is unchanged.
                        // lastFormatString starts as "" and this branch needs a non-empty format
                        // string, so the first date call always parses.
                        dateFormatter = format_string_to_class(cfi.format_string);
                        lastFormatString = cfi.format_string;
                    }
                    // Day indexes up to LAST_VALID_DATE are below 2^24, so a whole index survives
                    // the float conversion exactly.
                    return float_to_date(dateFormatter, ((Number) o).floatValue());
                }   
                catch (DateFormatException e) 
                {   System.out.println("Date formatting problem:\n "+e);
                    // A format that cannot be parsed falls back to the plain float text of the
                    // value.
                    return String.valueOf(((Number) o).floatValue());
                }

		    case 5: // a time value
                // The value is taken as a number of seconds, and the format string as a pattern of
                // H, M and S runs.
                return float_to_time(cfi.format_string, ((Number) o).floatValue());
                
            default:
                break;
            }
        }   
        else if (cfi == null || cfi.output_type == 0)
        {
            // With no format info, or output type 0, numbers print as whole numbers without
            // grouping.
            fractionDigits = 0;
            toCreateGroups = false;
        }

        BigDecimal bd = null;
        if (o instanceof Number) {
            // BigDecimal keeps the double's exact binary value before HALF_UP rounding. So 2.675,
            // stored slightly below that value, becomes 2.67 at scale 2. NaN and infinities cannot
            // be turned into a BigDecimal and throw NumberFormatException here.
            bd = new BigDecimal(((Number)o).doubleValue()).setScale(fractionDigits, BigDecimal.ROUND_HALF_UP);
        }

        synchronized(nf) {
            if (bd != null)
            {
                o = bd;
                // Equal minimum and maximum force trailing zeros: 5 at two digits prints as "5.00"
                // in a locale using '.'.
                nf.setMinimumFractionDigits(fractionDigits);
                nf.setMaximumFractionDigits(fractionDigits);
                nf.setGroupingUsed(toCreateGroups);
                try {
                    return nf.format(o);
                } catch (NumberFormatException nfe) {
                    return o.toString();
                }
            }
            // Non-numeric objects other than strings fall back to toString.
            return o.toString();
        }
    }

    // Replaces the locale's decimal separator with '.'.
    public static String americanize_decimal_string(String s)
    {
        // With ',' as separator, "1,5" becomes "1.5"; grouping characters are left alone, so
        // "1.234,5" becomes "1.234.5".
        return s.replace(decimalSeparator, '.');
    }

    
    // strips out "<a" "</a>" tags and returns value for URL links.
    public static String adjust_for_url(String s)
    {
        // <a href=xx target=_new>555</a> turns to 555
        boolean bad = false;
        String ret = s;
        // Text that does not start with "<a " is returned as it is.
        if (s.startsWith("<a "))
        {
            boolean done = false;
            // Scanning starts at the space after "<a". A '>' inside single or double quotes does
            // not close the tag, so "<a href='x>y'>555</a>" yields "555".
            int i = 2;
            boolean inSingleQuotes = false;
            boolean inDoubleQuotes = false;
            while (!done)
            {
                if (inSingleQuotes || inDoubleQuotes || s.charAt(i) != '>')
                {
                    if (inSingleQuotes && s.charAt(i) == '\'')
                        inSingleQuotes = false;
                    else if (inDoubleQuotes && s.charAt(i) == '"')
                        inDoubleQuotes = false;
                    else if (s.charAt(i) == '\'')
                        inSingleQuotes = true;
                    else if (s.charAt(i) == '"')
                        inDoubleQuotes = true;
                    // Reaching the last character without an unquoted '>' marks the input as
                    // malformed, and it is returned unchanged.
                    if (i + 1 >= s.length())
                    {
                        done = true;
                        bad = true;
                    }
                    else
                        i++;
                }
                else
                    done = true;
            }

            // With no closing "</a>", the text runs to the end of the string.
            int i2 = s.indexOf("</a>");
            if (i2 == -1)
                i2 = s.length();

            // A "</a>" found at or before the end of the opening tag leaves the input unchanged.
            if (i2 <= i)
                bad = true;

            if (!bad)
                ret = s.substring(i + 1, i2);
        }
        return ret;

    }

    public static String abbrev_double(double x)
    {   return abbrev_double(x, -1);
    }
    
    /**
     * The sign is removed and put back before the digits; zero prints as "0". Whole multiples
     * print as integers, so 3e9 gives "3" plus the billions suffix. Other values drop x's fraction
     * and divide as a double, so 2,500,000,000 gives "2.5" and 1,234,567 gives "1.234567" with the
     * millions suffix. String.valueOf prints these with '.' in every locale.
     */
    public static String abbrev_double(double x, int sig_digs)
    {
        String i_str;
        String ret;
        String sign = "";
        
        if (x<0)
        {
            x *= (-1.0);
            sign  = "-";
        }
        
        if (x == 0)
        {   ret = "0";
        }   
        else if (x >= 1000000000.0)
        {
            if ((x % 1000000000) == 0.0)
                ret = sign + String.valueOf((long) x / 1000000000L) + billionsAbbrev;
            else
                ret = sign + String.valueOf((long) x / 1000000000.0) + billionsAbbrev;
        }
        else if (x >= 1000000.0)
        {
            if ((x % 1000000) == 0.0)
                ret = sign + String.valueOf((long) x / 1000000L) + millionsAbbrev;
            else
                ret = sign + String.valueOf((long) x / 1000000.0) + millionsAbbrev;
        }
        else if (x >= 1000.0)
        {
            if ((x % 1000) == 0.0)
                ret = sign + String.valueOf((long) x / 1000L) + thousandsAbbrev;
            else
                ret = sign + String.valueOf((long) x / 1000.0) + thousandsAbbrev;
        }
        else
        {
            // Below 1000, sig_digs sets the number of fraction digits: x is scaled by 10^sig_digs,
            // rounded, and zero-padded until there is a digit before the separator. Example:
            // 3.14159 with 2 becomes 314, then "3.14". 0.05 with 2 becomes 5, padded to "005",
            // then "0.05". -0.05 becomes "-0.05".
            for (int i=0;i<sig_digs;i++)
            {
                x *= 10;
            }

            // With the default -1 or with 0, no scaling or separator is applied: 12.6 becomes
            // "13".
            i_str = String.valueOf(Math.round(x));
            while (sig_digs > 0 && i_str.length() <= sig_digs)
                i_str = "0" + i_str;
            ret = sign + i_str;
            if (sig_digs > 0)
            {
                int p = ret.length() - sig_digs;
                if (p == 0)
                    ret = "0" + decimalSeparator + ret;
                else if (p > 0)
                {
                    ret = ret.substring(0, p) + decimalSeparator + ret.substring(p, ret.length());
                }
            }
        }
        return ret;
    }
    
    //--------------------------------------
    //                DATE SUPPORT!
    //--------------------------------------

    public static int parse_date(old_date_format df, String date) throws DateFormatException
    {   String           format = df.as_string;
        StringBuffer     format_sb,date_sb;
        int              pos;
        int             num, day = 0, mon = 0, year = 0;           
             
        // Walks the format and the date from the front, taking one field per run of D, M or Y. A
        // run directly followed by another field letter reads as many digits as the run has
        // letters. A run followed by any other character reads at most 2 digits, or 4 for years. A
        // run that ends the format keeps its letter count. Example: "mm/dd/yyyy" with "03/15/2021"
        // reads 3, 15 and 2021.
        if(format == null)  throw new DateFormatException ("Invalid date format:"+format);
        if(date == null)    throw new DateFormatException ("Invalid date string:" );

        format_sb = new StringBuffer(format);
        date_sb = new StringBuffer(date);
            
        while(format_sb.length()>0 && date_sb.length()>0)
        {  switch( format_sb.charAt(0))
            {
            case 'D':
            case 'd':       //day of month
                {   num = 0; //keeps track of how long our day specification is
                    while(format_sb.length()>0 && (format_sb.charAt(0)=='D' || format_sb.charAt(0)=='d'))
                    {   skipChar(format_sb);
                        num++;
                    }

                    if(format_sb.length() > 0)
                        if(format_sb.charAt(0)!='Y' && format_sb.charAt(0)!='y' && format_sb.charAt(0)!='M' && format_sb.charAt(0)!='m')
                            num = 2; //only pull out two characters max if the next part is not the following marker!
                    // A day above 31 is set to 0, so the final check rejects it.
                    day = readInt(date_sb, num);
                    //if day > 31 then there must be a mismatch!
                    if(day > 31)
                        day = 0;
                }
                break;

            case 'M':
            case 'm':   //month

                num = 0;
                while(format_sb.length()>0 && (format_sb.charAt(0)=='M' || format_sb.charAt(0)=='m'))
                {   skipChar(format_sb);
                    num++;
                }
                if(format_sb.length() > 0)
                    if(format_sb.charAt(0)!='Y' && format_sb.charAt(0)!='y' && format_sb.charAt(0)!='D' && format_sb.charAt(0)!='d')
                        num = 2; //only pull out two characters max if the next part is not the following marker!
                mon = readInt(date_sb, num);
                //see if it's a month name:
                if(mon==0)
                {
                    for(int i=1; i<=12; i++)
                    {
                        if(date_sb.length() >= 3)
                            if(date_sb.toString().substring(0,3).toUpperCase().equals(monthNames[i].substring(0,3).toUpperCase()))
                            {
                                mon = i;
                                dropChars(date_sb,3); //chew up the month
                                break;
                            }
                    }
                }
                if(mon > 12)
                    mon = 0;
                break;


            case 'Y':
            case 'y'://year

                //just like the others, keeps track of how much they specify:
                num = 0;
                while(format_sb.length()>0 && (format_sb.charAt(0)=='Y' || format_sb.charAt(0)=='y'))
                {   skipChar(format_sb);
                    num++;
                }
                if(format_sb.length() > 0)
                    if(format_sb.charAt(0)!='M' && format_sb.charAt(0)!='m' && format_sb.charAt(0)!='D' && format_sb.charAt(0)!='d')
                        num = 4; //only pull out four characters max if the next part is not the following marker!
                year = readInt(date_sb,num);
                // Two-digit years are windowed: 30 to 99 become 1930 to 1999, and 0 to 29 become
                // 2000 to 2029. A year field with no digits reads as 0 and so becomes 2000.
                if((year >= 30) && (year < 100))
                {
                    //assume nineteens!
                    year += 1900;
                }
                else
                    if(year < 30 && year>=0)
                {
                    //assume two thousands
                    year += 2000;
                }
                //if more than 4 digits -> bad year!
                if(year > 9999)
                    year = 0;
                break;


            default:
                // Any other format character is searched for in the rest of the date; pos+1
                // characters are dropped from both buffers. If it is not found, the date is
                // cleared and the loop ends.
                if((pos = date_sb.toString().indexOf(format_sb.charAt(0))) != -1)
                {
                    dropChars(format_sb, pos+1);
                    dropChars(date_sb, pos+1);
                }
                else //get rid of all chars left, since we never matched the format!
                    clearBuffer(date_sb);
                break;
            }//end switch
        }//end while
        // The final check only tests ranges: year from 1900, month 1 to 12, day 1 to 31. Anything
        // else throws DateFormatException.
        if(year >= 1900 && mon >= 1 && mon <= 12 && day >= 1 && day <= 31)
        {
            return ymd_to_di(year, mon, day);
        }

        throw new DateFormatException("Invaild date/format.\nFormat:"+format+" Date:"+date);
    }
    
    public static int parse_date_days_2000(old_date_format df, String date) throws DateFormatException
    {   return parse_date (df, date) - DAYS_1900_TO_2000;
    }

    private static void skipChar(StringBuffer sb)
    {   dropChars(sb, 1);
    }

    private static void clearBuffer(StringBuffer sb)
    {   dropChars(sb, sb.length());
    }    

    private static void dropChars(StringBuffer sb, int n)
    {   String s= sb.toString().substring(n);
        // The buffer is rebuilt from the text after the first n characters.
        sb.setLength(0);
        sb.append(s);
    }
    
    // Reads an integer of at most digitsLeft digits (any number if digitsLeft is 0 or less).
    private static int readInt(StringBuffer sb, int digitsLeft)
    {   int num = 0, nn = 0;
        boolean neg = false;

        while(sb.length() > 0 && Character.isWhitespace( sb.charAt( 0 ) ) ) skipChar(sb);
        
        // A minus sign is accepted only when there is no digit limit.
        if( digitsLeft == 0 && sb.length() > 0 && sb.charAt(0) == '-')
        {   neg = true;
            skipChar(sb);
        }

        // nn counts the digits taken: with a limit of 2, "2021" reads as 20 and leaves "21". A
        // leading non-digit gives 0 and consumes nothing but whitespace.
        while(sb.length() > 0 && Character.isDigit( sb.charAt( 0 ) ) && (digitsLeft<=0 || nn++ < digitsLeft))
        {   num *= 10;
            num += Character.digit(sb.charAt(0), 10); //convert character to int
            skipChar(sb);
        }
        if(neg) num *= -1; //negate the number if it is negative
        return num;
    }
      
    // ---------------------------------------------//
    //    Convert date float into a day month,year  //    
    // ---------------------------------------------//

    public static String display_date(String sdf, float d) throws DateFormatException
    {   if (d == 0.0) return "";
        // Zero means no date and gives an empty string. Negative indexes and indexes past
        // LAST_VALID_DATE give the localized out-of-range message.
        if (d < 0.0f || d > LAST_VALID_DATE)
        {   return Messages.getString("date_out_of_range");
        }
        // Errors in parsing sdf reach the caller; only failures inside float_to_date are caught
        // below.
        old_date_format df = format_string_to_class(sdf);      
        try 
        {   return float_to_date (df,d);
        }
        catch (DateFormatException e) 
        {   System.out.println("Date formatting problem:\n"+e);
            return String.valueOf(d);
        }
    }

	public static String float_to_date(old_date_format df, float d) throws DateFormatException
	{	if(d == 0.0f ) return "";
		if (d < 0.0f || d > LAST_VALID_DATE)
		{   return Messages.getString("date_out_of_range");
		}
		ymd        ymd = new ymd();
		
		// The cast truncates any fraction: 36526.75 becomes 36526, January 1, 2000.
		ymd = di_to_ymd( (int) d);
		return ymd_to_date(df,ymd);
	}
	
    //  Makes formatted date string out of the year, month and day

	public static String ymd_to_date(old_date_format df, ymd ymd)
	{	String ret = "", temp = "";
	
		// sep[0] comes before the first field, and sep[i + 1] after field i; null means no
		// separator there.
		if(df.sep[0] != null)
			ret = ret + df.sep[0];
		for(int i = 0; i < df.order.length(); i++)
		{
			// Years print without padding, whatever the field length.
			if(df.order.charAt(i) == 'y')
                ret = ret + Integer.toString(ymd.y);
			else if(df.order.charAt(i) == 'm')
			{	temp = Integer.toString(ymd.m);
				// Months and days are left-padded with zeros to the field length: "mm/dd/yyyy"
				// with March 5, 2021 gives "03/05/2021".
				if(temp.length() < df.len[i])
				{
					int j = df.len[i] - temp.length();
					while(j > 0)
					{	temp = "0" + temp;
						j--;
					}
				}
                ret = ret + temp;
			}
			else if(df.order.charAt(i) == 'd')
			{	temp = Integer.toString(ymd.d);
				if(temp.length() < df.len[i])
				{
					int j = df.len[i] - temp.length();
					while(j > 0)
					{	temp = "0" + temp;
						j--;
					}
				}
                ret = ret + temp;
			}
			if(df.sep[i + 1] != null)
                ret = ret + df.sep[i + 1];
		}
		return ret;
	}

    public static int ymd_to_di ( int yyyy, int mm, int dd )
    {
        int   nd = 0;

        // Years before 1900 throw java.lang.Error, which a catch of Exception does not catch.
        if( yyyy < 1900 )
            throw new Error ("We only want years after 1900.");
        else
            yyyy -= 1900;

        // yyyy/4 already counts the current year's leap day when the year is a leap year;
        // (yyyy+300)/400 adds back years divisible by 400, such as 2000. From March on, that extra
        // day stands in for February 29, since the month table uses 28. For January and February
        // the check below takes it away. Example: 1904 gives 1461, minus 1 in January, so January
        // 1, 1904 is 1462.
        nd += (365*yyyy+((yyyy)/4)-((yyyy)/100)+((yyyy+300)/400));

        // Adds every full month before mm, with February always 28.
        for( int i = 0; i < mm-1; i++ )
        {
            nd += daysInMonth[i];
        }

        //   Leap day of this year is not reached yet
        if( mm <= 2 && (yyyy%4)==0 && ((yyyy%100)!=0 || ((yyyy+300)%400) == 0) ) nd--;

        nd += dd;
        
        //   Shift by one more day; January 1, 1900 becomes 2.
        
        return ++nd;
    }

    //   Convert day index to a day month year 
    
    public static ymd di_to_ymd(int nd)
    {    
        ymd ret = new ymd();
    
        int   dcmon = 0, i=0;
        boolean leap = false;
    
        // January 1, 1900 is index 2, so subtracting 2 makes it day 0. 1900 is not a leap year, so
        // its span is 365 days.
        nd -= 2; //shift so that day 0 is "1-Jan-1900".
        if(nd >= 365)
        {
            ret.y = 1901;
            nd -= 365;
        }
        else
            ret.y = 1900;
    
        // Blocks of four years start in 1901, 1905 and so on. A block is 1461 days unless its last
        // year is a century not divisible by 400, as 2100 is; then it is 1460.
        while(nd >= 1461 || (nd == 1460 && ((ret.y+3)%100) == 0 && ((ret.y+3)%400) != 0)) /*four years*/
        {
            if(((ret.y+3)%100) == 0 && ((ret.y+3)%400) != 0) 
            {
                nd -= 1460; //didn't get a leap
            }
            else
            {
                nd -= 1461; /*yes, there must be a leap here!*/
            }
            ret.y += 4;
        }
        // Blocks start at years that are 1 mod 4, so the first year left is never a leap year.
        // That is why leap can stay false when this loop does not run. Example: 36526 leaves 36159
        // from 1901, then 24 blocks reach 1997 with 1095 days. Three single years reach 2000 with
        // 0 days, which is January 1.
        dcmon = 365;
        while(nd >= dcmon)
        {
            nd -= dcmon;
            ret.y++;
            leap = (ret.y%4)==0 && ((ret.y%100)!=0 || (ret.y%400)==0);
            if(leap)
            {
                dcmon = 366;
            }
            else
            {
                dcmon = 365;
            }
        }

        ret.m = 1;
        dcmon = daysInMonth[0];
        i = 1;
        while(nd >= dcmon)
        {
            nd -= dcmon;
            ret.m++;
            // February gets one extra day only in a leap year.
            dcmon = daysInMonth[i] + (i==1? ((leap)? 1:0):0);
            i++;
        }
        ret.d = 1 + nd;
        ret.validate();
        return ret;
    
    }
    
    /** Parses a date format string such as "mm/dd/yyyy" into its field order,
        field lengths and the separators before, between and after the fields.
        @param as_string non-empty date format specification
        @return parsed data structure
        @throws DateFormatException if the string is empty or repeats a field
        */
    public static old_date_format format_string_to_class(String as_string) throws DateFormatException
    {   int[] len = {0,0,0};
        String[] sep = {"","","",""};
        String order = "";
        int fieldndx = 0, ndx    = 0;
        if(as_string.length() == 0)
            throw new DateFormatException("Empty date format string");
        String s = as_string;
        String as_string_lc = s.toLowerCase(); //case-insensitive processing...
        do
        {
            // A field letter starts a run. Its length is the position of the first different
            // character, or the whole rest of the string.
            char c = as_string_lc.charAt(0);
            if(c=='y' || c=='m' || c=='d')
            {   if(order.indexOf(c) != -1)
                    throw new DateFormatException("Bad date format string: \""+as_string+"\"");
                order += c;
                ndx = -1;//marker
                for(int i=0;i<as_string_lc.length(); i++)
                {   if(as_string_lc.charAt(i) != c)
                    {
                        ndx = i;
                        break; 
                    }
                }
                if(ndx == -1)
                {
                    ndx = as_string_lc.length();
                    as_string_lc ="";
                }   
                else
                {   as_string_lc = as_string_lc.substring(ndx, as_string_lc.length());
                    fieldndx++;
                } 
                len[order.length() - 1] = ndx;
            }
            else
            {   sep[fieldndx] += c;
                as_string_lc = as_string_lc.substring(1, as_string_lc.length());
            } //end of else
        }
        while(as_string_lc.length() > 0);
        old_date_format      df = new old_date_format();
        df.as_string = as_string;
        // Empty separators are stored as null, which ymd_to_date and date_string_to_int use to
        // mean no separator.
        for(int j = 0; j < 4; j++) if(sep[j].length() == 0) df.sep[j] = null;
        else df.sep[j] = sep[j];
        df.order = order;
        df.len   = len;
        return   df;
    }

    // Converts a date string in the given format to a day index.

	public static int date_string_to_int(String ds, old_date_format f) throws errobj_exception
	{	String s = ds;
		int day = 0, mon=0, year = 0;    
		// Reads fixed widths. The leading separator and each following separator are skipped by
		// length, without checking their characters. Example: "03/15/2021" with "mm/dd/yyyy" gives
		// 3, 15 and 2021.
		if(f.sep[0] != null && f.sep[0].length()>0)
			s= s.substring(f.sep[0].length()); //kill separator
		for(int i=0; i<3; i++)
		{
			int len = f.len[i];
			int len_sep = ((f.sep[i+1] != null)? f.sep[i+1].length():0);
			if(len > s.length()) len = s.length();// check bounds on substring

			// Integer.parseInt throws NumberFormatException on non-digits or an empty piece.
			int val = Integer.parseInt(s.substring(0, len));
			s = s.substring( len + len_sep);
			switch(f.order.charAt(i))    //day, month or year?
			{
			case 'm':   mon   = val; break;
			case 'd':   day   = val; break;
			case 'y':   year  = val; break;
			}
		}
        // Unlike parse_date, years are not windowed here, so a two-digit year such as 21 reaches
        // ymd_to_di and throws Error.
        return ymd_to_di(year, mon, day);
    }    

    // Formats a number of seconds; runs of H, M and S in the format become hours, minutes and seconds.
    public static String float_to_time(String format, float d)
    {
        boolean        neg;
        int            hrs, mins, secs;
        String         shrs, smins, ssecs;
        int i, n;
        char lastchar;
        StringBuffer sb;

        if( neg = (d < 0) ) d *= -1;

        // Whole seconds only: 3725 gives 1 hour and a remainder of 125, which splits into 2
        // minutes and 5 seconds. Hours are not capped at 24, so 90000 gives "25".
        hrs = (int) (d / 3600);
        mins = (int) (d % 3600);
        secs  = mins % 60;

        mins /= 60;
        shrs = (hrs < 10 ? "0" : "") + hrs;
        smins = (mins  < 10 ? "0" : "") + mins;
        ssecs = (secs  < 10 ? "0" : "") + secs;

        i = 0;
        n = format.length();
        sb = new StringBuffer();
        if(neg) sb.append("-");
        // Each run of H, M or S, in any case, outputs its two-digit value once, whatever its
        // length; M here means minutes. "HH:MM:SS" with 3725 gives "01:02:05", and a negative
        // value gets a leading "-".
        while(i<n)
        {   lastchar = Character.toUpperCase( format.charAt( i ) );
            switch(lastchar)
            {
            case 'H':
                sb.append(shrs);
                break;
            case 'M':   sb.append(smins);
                break;
            case 'S':   sb.append(ssecs);
                break;
            default:    sb.append(format.charAt(i));
                i++; continue;
            }
            // Skips the rest of the run so the value is not written again.
            while(++i<n)
            {   if(lastchar != Character.toUpperCase( format.charAt( i ) )) break;
            }
        }
        return sb.toString();
    }

    /**
     * February is 28 here; ymd_to_di and di_to_ymd add the leap day themselves.
     */
    private final static int[]   daysInMonth       = {31,28,31,30,31,30,31,31,30,31,30,31};
    /**
     * Index 0 is a placeholder so that indexes 1 to 12 match month numbers; parse_date compares
     * only the first three letters.
     */
    private final static String[]     monthNames  = {"error", "January", "February", "March", "April", "May",
                        "June", "July","August", "September", "October", "November", "December"};
    /**
     * An absolute tolerance: 1e12 and 1e12 + 0.001 still compare as different.
     */
    private static double epsilon = .0000000001d;
    
    /** Compares two doubles, treating values within epsilon of each other as equal.
        @param a first double
        @param b second double
        @return 0 if the difference is less than epsilon, otherwise -1 or 1 */
    
    public static int cmp_double_hand_grenade ( double a, double b )
    {
        int ret = 0;
        // Any comparison that involves NaN returns 1, because every test before the final branch
        // is false.
        if( a == b )
            ret = 0;
        else
            if( Math.abs( a - b ) < epsilon )
            ret = 0;
        else
            ret = (a<b)? -1:1;

        return ret;
    } 

    /**
     * English abbreviations matched case-insensitively against the month text in the build date.
     */
    private static String[] shortMonthNames = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    
   /** Converts a string from American date format to this locale. 
        @param buildDate
        @return localized build date possible with current environment
    */
    public static String localize_build_date(String buildDate)
    {
        if (buildDate == null)
            return null;
        try 
        {
            // Fixed positions: month letters at 4 to 6, day at 8 to 9, and year at 20 to 23.
            String monthString = buildDate.substring(4,7);
            
            String dayString;
            // Single-digit days are preceded by a space.
            if (Character.isWhitespace(buildDate.charAt(8)))
            {
                // Assume day is 1-9.
                dayString = buildDate.substring(9,10);
            }
            else
            {
                dayString = buildDate.substring(8,10);
            }
            int day = Integer.parseInt(dayString);
            int year = Integer.valueOf(buildDate.substring(20,24)).intValue();
            
            int month = 0;
            int i;
            for (i = 0; i < 12; i++)
            {
                if (monthString.equalsIgnoreCase(shortMonthNames[i]))
                {
                    // Calendar months start at 0, so the index is used directly.
                    month = i;
                    break;
                }
            }
            
            // i reaches 12 only when no name matched.
            if (i >= 12)
                return Messages.getString("error");
            
            // now build a date object 
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            // Uses the JVM default locale, not the locale set by initialize. Only the date part is
            // shown, so the current time-of-day kept by Calendar.getInstance does not appear.
            return DateFormat.getDateInstance(DateFormat.FULL).format(cal.getTime());
        }
        catch (IndexOutOfBoundsException ioobe)
        {
            // Input too short for the fixed positions falls back to the localized error text.
            return  Messages.getString("error");  
            
        }
        catch (NumberFormatException nfe)
        {
            return  Messages.getString("error");  
        }
        
        
    }
    
    // Returns true for the DINT types.
    public static boolean isDINTType(int x) {
        return (x == TYPE_DINT32 || x == TYPE_DINT64);
    }


    public static Object convertDINT( Object obj )
    {
        // Convert from DINT to double!
        
        if( !( obj instanceof Number ))
            return obj;
            
        // DINT values hold hundredths: Integer 1234 becomes Double 12.34, while a Float input
        // stays a Float. Number types not listed, such as BigDecimal, return null.
        Number newValue = null;
        
        if ( obj instanceof Integer     )
        {
            newValue = Double.valueOf( ((Integer)obj).intValue()/100.0);
        }
        else
        if ( obj instanceof Long        )
        {
            newValue = Double.valueOf( ((Long)obj).longValue()/100.0);
        }
        else
        if ( obj instanceof Float       )
        {
            newValue = Float.valueOf( (float) (((Float)obj).floatValue()/100.0));
        }
        else
        if ( obj instanceof Double      )
        {
            newValue = Double.valueOf( ((Double)obj).doubleValue()/100.0);
        }
        else
        if ( obj instanceof Short       )
        {
            newValue = Double.valueOf( ((Short)obj).shortValue()/100.0);
        }
        else
        if ( obj instanceof Byte        )
        {
            newValue = Double.valueOf( ((Byte)obj).byteValue()/100.0 );
        }
        
        return newValue;
    }
    
    public static boolean is_error_or_null ( double val ) 
    { return (Double.isInfinite(val) || Double.isNaN(val)); }	
}
