package com.zallabex.spectre.types;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The <tt>DateValue</tt> class provides storage, parsing and formatting of date values.
 * <p>
 * Dates are specified with a simple string format.
 */
public class DateValue
{
    /**
     * The default date format.
     */
    public static final String  DEFAULT_FORMAT = "YYYY/MM/DD";
    
    /**
     * Days relative to 1 January 2000: 0 is that date, 1 is 2 January 2000 and -1 is 31 December
     * 1999. The four int extremes are reserved for NULL, ERROR, MIN and MAX.
     */
    private int _days2000;
    
    // Time constants
    private static final Calendar   C2000_01_01;
    /**
     * Difference between legacy DI date numbers and days since 2000. It is computed by dayDiff
     * rather than by Calendar arithmetic, so it does not depend on time of day or time zone.
     */
    private static final int        OFFSET_DI;
    static 
    {
        // Calendar months are zero-based, so 0 is January and 11 (below) is December. Only year,
        // month and day are set, so the time of day stays at the moment of class loading. dayDiff
        // reads only the date fields, but calendars cloned from this one in getCalendar carry that
        // time.
        C2000_01_01 = Calendar.getInstance();
        C2000_01_01.set(2000, 0, 1);

        final Calendar legacyDateBase = Calendar.getInstance();
        legacyDateBase.set(1899, 11, 30);
        
        // Evaluates to 36526. That is 36889 days from 1 January 1899 to 1 January 2000, less 334
        // days for January to November 1899, less 29 for the day-of-month step from 30 to 1.
        OFFSET_DI = dayDiff(legacyDateBase, C2000_01_01);
    }
    
    // Two and four digit formatters
    private static DecimalFormat TWO_DIGITS = new DecimalFormat("00"); 
    /**
     * Used by print for padding. "00" prints 7 as "07", and "0000" prints year 987 as "0987".
     */
    private static DecimalFormat FOUR_DIGITS = new DecimalFormat("0000"); 
    
    // Register nulls, errors & extremes
    public static final DateValue NULL = new DateValue(IntegerValue.INT32_NULL);
    /**
     * NULL is Integer.MIN_VALUE + 1, ERROR is Integer.MIN_VALUE, MIN is Integer.MIN_VALUE + 2 and
     * MAX is Integer.MAX_VALUE. Equality is by day count alone, so any DateValue holding one of
     * these counts behaves as that sentinel.
     */
    public static final DateValue ERROR = new DateValue(Integer.MIN_VALUE);
    public static final DateValue MIN = new DateValue(IntegerValue.INT32_MIN);
    public static final DateValue MAX = new DateValue(Integer.MAX_VALUE);

    /**
     * Create a new DateValue with the specified number of days since 1 January, 2000.
     * 
     * @param days  the number of days since 1 January, 2000
     */
    private DateValue(
        int days)
    {
        _days2000 = days;
    }
    
    /**
     * Creates a new DateValue from a number of days since 1 January, 2000.
     * 
     * @param days  the number of days since 1 January, 2000
     * 
     * @return  a new new DateValue from a number of days since 1 January, 2000
     */
    public static DateValue fromDays2000(
        int days)
    {
        // No range check: a day count equal to a sentinel's count yields a value equal to that
        // sentinel.
        return new DateValue(days);
    }
    
    /**
     * Creates a new DateValue from a legacy DI date number. 
     * 
     * @param diDateNum the legacy DI date number to convert
     * 
     * @return a new new DateValue from a legacy DI date number
     */
    public static DateValue fromLegacyDiDateNumber(
        int diDateNum)
    {
        // Integer.MIN_VALUE is the legacy error code. It must be tested before the "< 1" rule
        // below, which would otherwise turn it into NULL.
        if (diDateNum == Integer.MIN_VALUE)
            return ERROR;
        
        // Every other number below 1, including 0 and Integer.MIN_VALUE + 1, is a null date.
        // Legacy number 1 is the earliest ordinary date (31 December 1899).
        if (diDateNum < 1)
            return NULL;
        
        // Example: 36526 gives 0 (1 January 2000), and 36527 gives 1.
        return fromDays2000(diDateNum - OFFSET_DI);
    }
    
    /**
     * Creates a new DateValue from a Java {@link Date}.
     * 
     * @param date  the Java Date
     * 
     * @return  a new new DateValue from a Java {@link Date}
     */
    public static DateValue fromDate(
        Date date)
    {
        // The Date is read in the default time zone, so the same instant can give different days
        // on machines with different zones.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return fromDate(c);
    }
    
    /**
     * Creates a new DateValue from a Java {@link Calendar}.
     * 
     * @param calendar  the Java Calendar
     * 
     * @return  a new new DateValue from a Java {@link Calendar}
     */
    public static DateValue fromDate(
        Calendar    calendar)
    {
        // Only the YEAR, MONTH and DAY_OF_MONTH fields are read; the time of day is ignored.
        return fromDays2000(dayDiff(C2000_01_01, calendar));
    }
    
    /**
     * Creates a new DateValue from the specified year, month and day.
     * <p>
     * The calendar is not lenient: values outside the valid range of a field
     * cause an {@link IllegalArgumentException}.
     * 
     * @param year  the year
     * @param month the month of the year
     * @param day   the day of the month
     * 
     * @return  a new new DateValue from the specified year, month and day
     */
    public static DateValue fromDate(
        int     year, 
        int     month, 
        int     day)
    {
        Calendar calendar = Calendar.getInstance();
        // With lenience off, out-of-range fields throw IllegalArgumentException instead of rolling
        // over. For example, 31 April does not become 1 May.
        calendar.setLenient(false);
        // Callers pass month 1 to 12, and Calendar expects 0 to 11. Month 0 or 13 therefore
        // becomes -1 or 12, which the non-lenient calendar rejects.
        calendar.set(year, month - 1, day);
        // Forces validation of the fields
        calendar.getTimeInMillis();
        // The calendar still holds the current time of day from getInstance, but only its date
        // fields are used.
        return fromDate(calendar);
    }

    /**
     * Gets the current date.
     * 
     * @return  the current date as a new DateValue
     */
    public static DateValue today()
    {
        // The date is taken in the default time zone.
        return fromDate(Calendar.getInstance());
    }
    
    /**
     * Checks if this DateValue is before the specified date.
     * 
     * @param date  the date to compare against
     * @return  <tt>true</tt> if this DateValue is before <tt>date</tt>,
     *          otherwise <tt>false</tt>
     */
    public boolean isBefore(
        DateValue   date)
    {
        // Sentinels compare by their raw counts. ERROR is before NULL, NULL is before MIN, and
        // both are before every ordinary date; nothing is after MAX.
        return getDays2000() < date.getDays2000();
    }
    
    // Locale handling
    private static Locale          cacheLocale;
    private static DateFormatSymbols   cacheSymbols;
    /**
     * The symbols are rebuilt only when the default Locale differs from the cached one, so a
     * change to Locale.setDefault takes effect on the next lookup.
     */
    private static synchronized void updateCache()
    {
        final Locale locale = Locale.getDefault();
        if (locale.equals(cacheLocale))
            return;
        cacheLocale = locale;
        cacheSymbols = new DateFormatSymbols(cacheLocale);
    }
    
    /**
     * Gets the first letter of the specified month of the current default locale.
     * 
     * @param month 1 to 12 inclusive
     * @return      the first letter of the specified month
     */
    public static String getMonthLetter(
        int month)
    {
        updateCache();
        // The months array is zero-based, so month must be 1 to 12 and is shifted by one. The name
        // must be non-empty for substring to succeed.
        return cacheSymbols.getMonths()[month - 1].substring(0, 1);
    }
    
    /**
     * Formats the specified month of the current default locale. 
     * 
     * @param month 1 to 12 inclusive 
     * @return      the specified month
     */
    public static String getMonthName(
        int month)
    {
        updateCache();
        return cacheSymbols.getMonths()[month - 1];
    }
    
    /**
     * Formats the specified abbreviated month name of the current default locale. 
     * 
     * @param month 1 to 12 inclusive 
     * @return      the specified month
     */
    public static String getMonthNameAbbreviated(
        int month)
    {
        updateCache();
        return cacheSymbols.getShortMonths()[month - 1];
    }
    
    /**
     * Parses the specified text for the name of a month of the current default 
     * locale.
     * 
     * @param text  the text to parse
     * @param pos   input/output: on input the index into the text to begin 
     *              parsing, on output set to the index into the text that
     *              parsing stopped
     * @return      the parsed month (1 to 12 inclusive) or -1 if no match
     *              was found
     */
    public static int findMonth(
        String      text,      
        int[]       pos)
    {
        updateCache();
        // findString returns a zero-based index, and +1 gives the 1 to 12 month number. -1 stays
        // -1 for no match.
        int monthIdx = findString(text, pos, cacheSymbols.getMonths());
        return monthIdx < 0 ? -1 : monthIdx + 1;
    }
    
    /**
     * Parses the specified text for the abbreviated name of a month of the 
     * current default locale.
     * 
     * @param text  the text to parse
     * @param pos   input/output: on input the index into the text to begin 
     *              parsing, on output set to the index into the text that
     *              parsing stopped
     * @return      the parsed month (1 to 12 inclusive) or -1 if no match
     *              was found
     */
    public static int findMonthAbbreviated(
        String      text,      
        int[]       pos)
    {
        updateCache();
        int monthIdx = findString(text, pos, cacheSymbols.getShortMonths());
        return monthIdx < 0 ? -1 : monthIdx + 1;
    }
    
    /**
     * Gets the first letter of the specified day of the current default locale.
     * 
     * @param day   the day (1 for Sunday, 7 for Saturday)
     * @return      the first letter of the specified day
     */
    public static String getDayLetter(
        int day)
    {
        updateCache();
        // The weekdays array is indexed directly by the Calendar constants (1 for Sunday to 7 for
        // Saturday), so day is not shifted here. This differs from the month lookups.
        return cacheSymbols.getWeekdays()[day].substring(0, 1);
    }
    
    /**
     * Formats the specified day of the current default locale. 
     * 
     * @param day   the day (1 for Sunday, 7 for Saturday)
     * @return      the specified day
     */
    public static String getDayName(
        int day)
    {
        updateCache();
        return cacheSymbols.getWeekdays()[day];
    }
    
    /**
     * Formats the specified abbreviated day of the current default locale.
     * 
     * @param day   the day (1 for Sunday, 7 for Saturday)
     * @return      the specified day
     */
    public static String getDayNameAbbreviated(
        int day)
    {
        updateCache();
        return cacheSymbols.getShortWeekdays()[day];
    }
    
    /**
     * Parses the specified text for the name of a day of the current default 
     * locale.
     * 
     * @param text  the text to parse
     * @param pos   input/output: on input the index into the text to begin 
     *              parsing, on output set to the index into the text that
     *              parsing stopped
     * @return      the parsed day (1 for Sunday, 7 for Saturday) or -1 if 
     *              no match was found
     */
    public static int findDay(
        String      text,      
        int[]       pos)
    {
        updateCache();
        // Entry 0 of the weekdays array is empty and skipped by findString, so the returned index
        // is already 1 to 7 with no +1.
        return findString(text, pos, cacheSymbols.getWeekdays());
    }
    
    /**
     * Parses the specified text for the abbreviated name of a day of the 
     * current default locale.
     * 
     * @param text  the text to parse
     * @param pos   input/output: on input the index into the text to begin 
     *              parsing, on output set to the index into the text that
     *              parsing stopped
     * @return      the parsed day (1 for Sunday, 7 for Saturday) or -1 if 
     *              no match was found
     */
    public static int findDayAbbreviated(
        String      text,      
        int[]       pos)
    {
        updateCache();
        return findString(text, pos, cacheSymbols.getShortWeekdays());
    }
    
    /**
     * Gets the number of days between this value and 1 January, 2000.
     * 
     * @return  the number of days between this value and 1 January, 2000
     */
    public int getDays2000()
    {
        return _days2000;
    }
    
    /**
     * Gets the value as the legacy DI date format.
     * 
     * @return  the value as the legacy DI date format
     */
    public int getLegacyDiDateNumber()
    {
        // NULL and ERROR map back to their legacy codes instead of being shifted by OFFSET_DI. MIN
        // and MAX are not special-cased.
        if (equals(NULL))
            return IntegerValue.INT32_NULL;
        if (equals(ERROR))
            return Integer.MIN_VALUE;
        // Example: day 0 gives 36526, and day -36525 gives legacy number 1.
        return _days2000 + OFFSET_DI;
    }
    
    /**
     * Gets the date as a Java {@link Calendar}.
     * 
     * @return  the date as a Java Calendar
     */
    public Calendar getCalendar()
    {
        // Cloning leaves the shared 2000 base untouched. add carries across month and year
        // boundaries, so 366 days gives 1 January 2001, because 2000 is a leap year.
        Calendar calendar = (Calendar) C2000_01_01.clone();
        calendar.add(Calendar.DAY_OF_MONTH, _days2000);
        return calendar;
    }
    
    /**
     * Gets the hash code for this DateValue.
     * 
     * @return  the hash code
     */
    @Override
    public int hashCode()
    {
        // Consistent with equals, which also compares only the day count.
        return _days2000;
    }
    
    /**
     * Compares this date to a specified date.
     * 
     * @param other the other date
     * 
     * @return  <tt>true</tt> if the dates are equal in value, otherwise
     *          <tt>false</tt>
     */
    @Override
    public boolean equals(
        Object  other)
    {
        if (!(other instanceof DateValue))
            return false;
        
        final DateValue date = (DateValue) other;
        return date._days2000 == _days2000;
    }
    
    /**
     * Parse a date string using the specified format.
     * <p>
     * Each token in the format may match text of varying width
     * (<code>D</code> is variable width). 
     * <p>
     * This method uses a two digit year pivot value of 1900.  Use the other form of 
     * <tt>fromString</tt> and specify a different value if needed.
     * 
     * @param format    the date format
     * @param str       the string to parse
     * 
     * @return  a new DateValue for the specified string, or {@link #NULL} if
     *          the string is <tt>null</tt>
     * 
     * @throws  DateParseError if the the string does not conform to the required format
     * @throws  DateFormatError if the date format is invalid
     */
    public static DateValue fromString(
        String      format,
        String      str)
        throws DateParseError, DateFormatError
    {
        // With pivot 1900, two-digit years 00 to 99 read as 1900 to 1999.
        return fromString(format, str, 1900);
    }

    /**
     * Parse a date string using the specified format with the specified pivot
     * value for two digit year parsing. The pivot value should be set to the year
     * of the most ancient possible date with two digit years enabled. 
     * <p>
     * Each token in the format may match text of varying width
     * (<code>D</code> is variable width). 
     * 
     * @param format    the date format
     * @param str       the string to parse
     * @param pivot     the year pivot
     * 
     * @return  a new DateValue for the specified string, or {@link #NULL} if
     *          the string is <tt>null</tt>
     * 
     * @throws  DateParseError if the the string does not conform to the required format
     * @throws  DateFormatError if the date format is invalid
     */
    public static DateValue fromString(
        String      format,
        String      str,
        int         pivot)
        throws DateParseError, DateFormatError
    {
        int fmtidx = 0;
        int stridx = 0;
        
        // A null string returns NULL before the format is examined, so an invalid format is not
        // reported for null input. A null format fails at format.length() below.
        if (str == null)
            return NULL;
        
        // -1 marks an element not yet seen. It drives the duplicate checks and the final presence
        // checks. Parsed values are never negative, because getNum and the find methods return -1
        // only on failure.
        int year = -1, month = -1, day = -1;
        
        while (fmtidx < format.length())
        {
            char ch = format.charAt(fmtidx++);
            
            // Skip all whitespace in the input string whenever whitespace is seen in the format
            if (Character.isWhitespace(ch))
            {
                // Any run of format whitespace matches zero or more input whitespace characters,
                // so "YYYY MM" accepts "2024  01" and "202401". The input index is advanced here
                // only, never the format index.
                while (stridx < str.length() && Character.isWhitespace(str.charAt(stridx)))
                    ++stridx;
                continue;
            }
            
            // Handle escape sequences
            if (ch == '\\')
            {
                if (fmtidx >= format.length())
                    throw new DateFormatError("Unterminated escape sequence in date format");
                ch = format.charAt(fmtidx++);
                // The escaped character must equal the next input character exactly, case
                // included, so "\Y" matches a literal "Y".
                if (stridx < str.length() && ch == str.charAt(stridx++))
                    continue;
                throw new DateParseError("Date string doesn't match format");
            }
            
            // Handle literal, non-alphabet characters
            if (!Character.isLetter(ch))
            {
                // Non-letters in the format, including digits, must each match exactly one
                // identical input character.
                if (stridx < str.length() && ch == str.charAt(stridx++))
                    continue;
                throw new DateParseError("Date string doesn't match format");
            }

            // All tokens are presented in uppercase
            final char token = Character.toUpperCase(ch);
            // Tokens are case-insensitive, and the loops in each case treat a mixed-case run such
            // as "YyYy" as one four-letter token.
            switch (token)
            {
                // Year
                case 'Y':
                {
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    // Duplicates are found only when the second element is reached. By then the
                    // first has consumed input, so an earlier mismatch is reported as a parse
                    // error instead.
                    if (year != -1)
                        throw new DateFormatError("Date format has more than one year element");
                    switch (tokenLength)
                    {
                        // Two-digit year parsing
                        case 2:
                        {
                            // get two digit year
                            final int[] stridxarr = { stridx };
                            // Exactly two digits are required: "5" fails, and "123" yields 12 with
                            // "3" left for the next format element.
                            year = getNum(str, stridxarr, 2);
                            if (year < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                            
                            // years less than the pivot in the pivots century, treat as like next century
                            short pivotLast2 = (short) (pivot % 100);
                            // Two-digit years below the pivot's last two digits roll into the next
                            // century. With pivot 1950, "49" gives 2049 and "50" gives 1950. With
                            // pivot 1900 no year rolls.
                            if (year < pivotLast2)
                                year += 100;
                            
                            // add pivot century
                            year += (pivot - pivotLast2);
                        }
                        break;
                        // Four-digit year parsing
                        case 4:
                        {
                            // get four digit year
                            final int[] stridxarr = { stridx };
                            year = getNum(str, stridxarr, 4);
                            if (year < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        // Only YY and YYYY are accepted, so Y, YYY and YYYYY are format errors.
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(fmtidx - tokenLength, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Day of month
                case 'D':
                {
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    if (day != -1)
                        throw new DateFormatError("Date format has more than one day element");
                    switch (tokenLength)
                    {
                        case 1:
                        {
                            // get variable width day number
                            final int[] stridxarr = { stridx };
                            // Variable width accepts 1 to 5 digits (see getNum). Whether the
                            // number is a valid day is checked only when the date is built.
                            day = getNum(str, stridxarr, -1);
                            if (day < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                            
                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError(String.format(
                                    "Separator character required after token '%s'", 
                                    format.substring(fmtidx - tokenLength, fmtidx)
                                    ));
                        }
                        break;
                        case 2:
                        {
                            // get two digit day number
                            final int[] stridxarr = { stridx };
                            day = getNum(str, stridxarr, 2);
                            if (day < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(fmtidx - tokenLength, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Weekday name
                case 'A':
                {
                    // get all subsequent characters matching the token (i.e. the "AAA" of "AAAA")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    // Parsing accepts only AAA and AAAA, and has no duplicate check. The matched
                    // weekday is consumed but never checked against the resulting date.
                    switch (tokenLength)
                    {
                        // Abbreviated day name
                        case 3:
                        {
                            final int[] stridxarr = { stridx };
                            // Matching is a case-insensitive prefix of the remaining text, and the
                            // first entry in array order wins.
                            if (findDayAbbreviated(str, stridxarr) < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        // Full day name
                        case 4:
                        {
                            final int[] stridxarr = { stridx };
                            if (findDay(str, stridxarr) < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(fmtidx - tokenLength, fmtidx)
                                ));
                        }
                    }
                }
                break;

                // Month name or number
                case 'M':
                {
                    // get all subsequent characters matching the token (i.e. the "MMM" of "MMMMMM")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    // Only the month element has a name form that consumes letters, so MMM and
                    // MMMM need no separator after them.
                    if (month != -1)
                        throw new DateFormatError("Date format has more than one month element");
                    switch (tokenLength)
                    {
                        // Variable width month number
                        case 1:
                        {
                            // get variable width month
                            final int[] stridxarr = { stridx };
                            month = getNum(str, stridxarr, -1);
                            if (month < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                            
                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError(String.format(
                                    "Separator character required after token '%s'", 
                                    format.substring(fmtidx - tokenLength, fmtidx)
                                    ));
                        }
                        break;
                        // Two digit month number
                        case 2:
                        {
                            final int[] stridxarr = { stridx };
                            month = getNum(str, stridxarr, 2);
                            if (month < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        // Abbreviated month name
                        case 3:
                        {
                            final int[] stridxarr = { stridx };
                            // A prefix match consumes only the abbreviation. With MMM, "March"
                            // matches "Mar" and leaves "ch", which then fails against the rest of
                            // the format. MMMMM is print-only and is a format error here.
                            month = findMonthAbbreviated(str, stridxarr);
                            if (month < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        // Full month name
                        case 4:
                        {
                            final int[] stridxarr = { stridx };
                            month = findMonth(str, stridxarr);
                            if (month < 0)
                                throw new DateParseError("Date string doesn't match format");
                            stridx = stridxarr[0];
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(fmtidx - tokenLength, fmtidx)
                                ));
                        }
                    }
                }
                break;

                // Error handling
                default:
                {
                    // Q, T and H are accepted by print but are format errors here, so a format
                    // that prints may not parse back.
                    throw new DateFormatError(String.format(
                        "Unrecognized date format token '%s'", 
                        format.substring(fmtidx - 1, fmtidx)
                        ));
                }
            }
        }
        
        // If we reached the end of the format without reaching the end of the input
        if (stridx < str.length())
            throw new DateParseError("Date string doesn't match format");
        
        // Check all elements present
        if (year == -1)
            throw new DateFormatError("Date format has no year element");
        // Leftover input is rejected first. The presence checks follow and run only after the
        // whole input has matched, so a format lacking an element is reported as a parse error
        // when the input also fails.
        if (month == -1)
            throw new DateFormatError("Date format has no month element");
        if (day == -1)
            throw new DateFormatError("Date format has no day element");

        // Check for year out of range
        if (year < 1500 || year >= 4000)
            throw new DateParseError("Date out of range");
        
        // Create a new date instance
        try
        {
            // Years 1500 to 3999 pass the range check above. Month 0 or 13, day 0, 31 April and 29
            // February in a non-leap year are rejected by the non-lenient calendar.
            return fromDate(year, month, day);
        }
        catch (IllegalArgumentException ex)
        {
            // The calendar's IllegalArgumentException is reported as a parse error, not a format
            // error.
            throw new DateParseError("Date out of range");
        }
    }
    
    /**
     * Format the date value into a string using the specified format.
     * 
     * @param format    the date format
     * 
     * @return  the string representation of this DateValue
     * 
     * @throws  DateFormatError if the date format is invalid
     */
    public String toString(
        String format)
        throws DateFormatError
    {
        return toString(format, 1900);
    }
    
    /**
     * Format the date value into a string using the specified format and two
     * digit year pivot. The pivot must be specified in order to format dates
     * in the legacy YY format. 
     * 
     * @param format    the date format
     * @param yearPivot the year pivot
     * 
     * @return  the string representation of this DateValue
     * 
     * @throws  DateFormatError if the date format is invalid
     */
    public String toString(
        String  format,
        int     yearPivot)
        throws DateFormatError
    {
        // Use StringWriter to build the string
        StringWriter            sw = new StringWriter();
        // The PrintWriter is flushed before the buffer is read. NULL yields "", and an exception
        // part-way through discards the partial text.
        PrintWriter             pw = new PrintWriter(sw);
        print(pw, format, yearPivot);
        pw.flush();
        return sw.toString();
    }
    
    /**
     * Format the date value into the output writer using the specified format.
     * 
     * @param pw        the writer to write the date value to
     * @param format    the date format
     * 
     * @throws  DateFormatError if the date format is invalid
     */
    public void print(
        PrintWriter     pw,
        String          format)
        throws DateFormatError
    {
        print(pw, format, 1900);
    }

    /**
     * Format the date value into the output writer using the specified format and 
     * two digit year pivot. The pivot must be specified in order to format dates
     * in the legacy YY format. 
     * 
     * @param pw        the writer to write the date value to
     * @param format    the date format
     * @param yearPivot the year pivot
     * 
     * @throws  DateFormatError if the date format is invalid
     */
    public void print(
        PrintWriter     pw,
        String          format,
        int             yearPivot)
        throws DateFormatError
    {
        int fmtidx = 0;
        
        // A null format is rejected before the NULL check, so it fails even for a null date.
        if (format == null)
            throw new IllegalArgumentException("null format");
        
        // NULL prints nothing and skips format validation, so an invalid format raises no
        // DateFormatError for NULL. ERROR raises ValueError, which is unchecked because it is not
        // declared.
        if (equals(NULL))
            return;
        if (equals(ERROR))
            throw new ValueError("Error in date value");
        
        // The fields are read from a calendar in the default time zone, built by adding the day
        // count to the 2000 base.
        Calendar calendar = getCalendar();

        final int year      = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based. +1 gives the 1 to 12 numbering the getMonth methods
        // expect.
        final int month     = calendar.get(Calendar.MONTH) + 1;
        final int day       = calendar.get(Calendar.DAY_OF_MONTH);
        // The value is 1 for Sunday to 7 for Saturday, the same indexing the getDay methods use
        // directly.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        
        // The value is set to 1 after the first weekday element. A second weekday element is a
        // format error here, unlike in parsing.
        int weekDayPrinted = 0;
        
        // Output is written as each token is processed. If a later token throws, the text before
        // it has already reached pw.
        while (fmtidx < format.length())
        {
            char ch = format.charAt(fmtidx++);
            
            // Handle escape sequences
            if (ch == '\\')
            {
                if (fmtidx >= format.length())
                    throw new DateFormatError("Unterminated escape sequence in date format");
                ch = format.charAt(fmtidx++);
                // Unlike parsing, whitespace is not collapsed; every non-letter is copied as is.
                pw.print(ch);
                continue;
            }
            
            // Handle literal, non-alphabet characters
            if (!Character.isLetter(ch))
            {
                pw.print(ch);
                continue;
            }

            // All tokens are presented in uppercase
            final int tokenStartIdx = fmtidx - 1;
            // Tokens are case-insensitive: "yyyy" and "YYYY" print the same.
            final char token = Character.toUpperCase(ch);
            switch (token)
            {
                // Year
                case 'Y':
                {
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    switch (tokenLength)
                    {
                        // Two digit year formatting
                        case 2:
                        {
                            // A year prints as YY only within pivot to pivot + 99. With pivot
                            // 1950, 2049 prints "49" and 2050 fails. With the default pivot 1900,
                            // every year from 2000 fails.
                            if (year >= yearPivot && year <= yearPivot + 99)
                            {
                                pw.print(formatDigits(TWO_DIGITS, year % 100));
                            }
                            else
                                throw new DateFormatError("Year is out of bounds for 2-digit years in this date format");
                        }
                        break;
                        // Four digit year formatting
                        case 4:
                        {
                            // At least four digits: 987 prints "0987", and years above 9999 print
                            // in full.
                            pw.print(formatDigits(FOUR_DIGITS, year));
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Day of month
                case 'D':
                {
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    switch (tokenLength)
                    {
                        // D prints 1 to 31 without padding; DD pads, so 5 prints "05".
                        case 1:
                        {
                            // If a variable width day is specified, use it directly instead of padding it to two digits
                            pw.print(day);

                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError("Separator character required after variable-width day");
                        }
                        break;
                        case 2:
                        {
                            pw.print(formatDigits(TWO_DIGITS, day));
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Month name or number
                case 'M':
                {
                    // get all subsequent characters matching the token (i.e. the "MMM" of "MMMMMM")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    switch (tokenLength)
                    {
                        // Variable width month number
                        case 1:
                        {
                            // M prints 1 to 12 without padding; MM pads.
                            pw.print(month);

                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError("Separator character required after variable-width month");
                        }
                        break;
                        // Two digit month number
                        case 2:
                        {
                            pw.print(formatDigits(TWO_DIGITS, month));
                        }
                        break;
                        // Abbreviated month name
                        case 3:
                        {
                            // MMM, MMMM and MMMMM use names from the default locale, so the output
                            // varies by locale.
                            pw.print(getMonthNameAbbreviated(month));
                        }
                        break;
                        // Full month name
                        case 4:
                        {
                            pw.print(getMonthName(month));
                        }
                        break;
                        // Month name initial letter
                        case 5:
                        {
                            pw.print(getMonthLetter(month));
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Weekday name
                case 'A':
                {
                    // get all subsequent characters matching the token (i.e. the "AAA" of "AAAA")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    // The duplicate test runs after the run is consumed but before anything is
                    // printed for it.
                    if (weekDayPrinted != 0)
                        throw new DateFormatError("Date format has more than one weekday element");
                    switch (tokenLength)
                    {
                        // Abbreviated day name
                        case 3:
                        {
                            pw.print(getDayNameAbbreviated(dayOfWeek));
                        }
                        break;
                        // Full day name
                        case 4:
                        {
                            pw.print(getDayName(dayOfWeek));
                        }
                        break;
                        // Day name initial letter
                        case 5:
                        {
                            pw.print(getDayLetter(dayOfWeek));
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                    weekDayPrinted = 1;
                }
                break;

                // Quarter number
                case 'Q':
                {
                    // get all subsequent characters matching the token (i.e. the "QQ" of "QQQQ")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    switch (tokenLength)
                    {
                        // Variable-width quarter number
                        case 1:
                        {
                            // Example: month 8 gives 1 + 7 / 3 = 3. Months 1–3 give 1 and months
                            // 10–12 give 4.
                            pw.print(1 + ((month - 1) / 3));

                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError("Separator character required after variable-width quarter");
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Tertile number
                case 'T':
                {
                    // get all subsequent characters matching the token (i.e. the "TT" of "TTTT")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    switch (tokenLength)
                    {
                        // Variable-width tertile number
                        case 1:
                        {
                            // Four-month thirds: month 4 gives 1, month 5 gives 2 and month 9
                            // gives 3.
                            pw.print(1 + ((month - 1) / 4));

                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError("Separator character required after variable-width tertile");
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                }
                break;
                
                // Half number
                case 'H':
                {
                    // get all subsequent characters matching the token (i.e. the "HH" of "HHHH")
                    int tokenLength = 1;
                    while (fmtidx < format.length() && Character.toUpperCase(format.charAt(fmtidx)) == token)
                    {
                        ++tokenLength;
                        ++fmtidx;
                    }
                    switch (tokenLength)
                    {
                        // Variable-width half number
                        case 1:
                        {
                            // Months 1–6 give 1, and months 7–12 give 2.
                            pw.print(1 + ((month - 1) / 6));

                            // Can't have variable width followed by a letter
                            if (fmtidx < format.length() && Character.isLetter(format.charAt(fmtidx)))
                                throw new DateFormatError("Separator character required after variable-width half");
                        }
                        break;
                        default:
                        {
                            throw new DateFormatError(String.format(
                                "Unrecognized date format token '%s'", 
                                format.substring(tokenStartIdx, fmtidx)
                                ));
                        }
                    }
                }
                break;

                // Error handling
                default:
                {
                    // Any other letter is a format error; letters meant as text must be escaped
                    // with a backslash.
                    throw new DateFormatError(String.format(
                        "Unrecognized date format token '%s'", 
                        format.substring(tokenStartIdx, fmtidx)
                        ));
                }
            }
        }
    }
    
    /**
     * Parses an integer from the specified text.
     * 
     * @param text      the text to parse
     * @param stridx    input/output: on input the index into the text to begin 
     *                  parsing, on output set to the index into the text that
     *                  parsing stopped
     * @param digits    the exact number of digits to parse, or -1 for a
     *                  variable width number
     * @return          the parsed integer or -1 if no integer could be parsed
     */
    private static int getNum(
        String      text, 
        int[]       stridx, 
        int         digits)
    {
        assert(digits == -1 || digits > 0);
        int total = 0;
        // The cap is start + width. For variable width it is 6, and reaching it fails, so only 1
        // to 5 digits succeed: "12345" gives 12345, and "123456" gives -1.
        int stridxMax = stridx[0] + (digits == -1 ? 6 : digits);
        
        // No digits present
        if (stridx[0] >= text.length())
            return -1;

        // Check for and parse the digits
        char ch = text.charAt(stridx[0]);
        if (ch >= '0' && ch <= '9')
        {
            // Only ASCII '0' to '9' count. A fixed width that ends early, as with "5" for two
            // digits, returns -1. A fixed width does not check the next character, so "123" gives
            // 12. On failure the index may already have advanced, and callers copy it back only on
            // success.
            do
            {
                // Add in the digit
                total = 10 * total + (ch - '0');
                // Inputted the requested number of digits
                if (++stridx[0] == stridxMax)
                    return (digits > -1 ? total : -1);
                // Inputted all the digits in the string (requested max if variable width)
                if (stridx[0] >= text.length())
                    return (digits == -1 ? total : -1);
                // Read next digit
                ch = text.charAt(stridx[0]);
            }
            while (ch >= '0' && ch <= '9');
            // Digit parsing ended before the fixed width digits specified
            return (digits == -1 ? total : -1);
        }
        // First character is not a digit
        return -1;
    }
    
    /**
     * Locates the string in a constants array using a case-insensitive search. 
     * 
     * @param text      the text to parse
     * @param pos       input/output: on input the index into the text to begin 
     *                  parsing, on output set to the index into the text that
     *                  parsing stopped
     * @param constants    the constants array to locate the string in
     * @return  the index of the string in the constants array or -1 if no 
     *          string was matched
     */
    private static int findString(
        String      text,      
        int[]       pos,    
        String[]    constants)
    {
        for (int idx = 0 ; idx < constants.length; ++idx)
        {
            final String constant = constants[idx];
            // Empty entries are skipped because a zero-length regionMatches is true at any offset
            // in range. The match is a case-insensitive prefix, and the first entry in array order
            // wins rather than the longest.
            if (!constant.isEmpty() && text.regionMatches(true, pos[0], constant, 0, constant.length()))
            {
                // pos advances only on a match, so it is left as passed when -1 is returned.
                pos[0] += constant.length();
                return idx;
            }
        }
        return -1;
    }
    
    /**
     * Gets the number of days between two dates.  Note that <tt>start</tt> is
     * inclusive, whereas <tt>end</tt> is exclusive. 
     * 
     * @param start the start date (inclusive)
     * @param end   the end date (exclusive)
     * 
     * @return  the number of days between the two dates
     */
    private static int dayDiff(
        Calendar    start,
        Calendar    end)
    {
        final int sy = start.get(Calendar.YEAR);
        final int ey = end.get(Calendar.YEAR);
        // Days from 1 January sy to 1 January ey, counting the leap years from sy to ey - 1 under
        // the Gregorian rule. Example: 1899 to 2000 gives 36865 + 25 - 1 + 0 = 36889. Integer
        // division truncates toward zero, so the counts hold for positive years.
        int days = 
            (ey - sy) * 365                                                                 // number of years
            + ((ey - 1) / 4 - (sy - 1) / 4)                                                 // leap years
            - ((ey - 1) / 100 - (sy - 1) / 100)                                             // non-leap centuries
            + ((ey - 1) / 400 - (sy - 1) / 400);                                            // leap centuries
        // Moves the end point to the first of end's month, using end's year for February.
        for (int month = 0; month < end.get(Calendar.MONTH); ++month)
            days += daysInMonth(month, ey);
        // Moves the start point likewise, using start's year for February.
        for (int month = 0; month < start.get(Calendar.MONTH); ++month)
            days -= daysInMonth(month, sy);
        // Equal dates give 0, and end one day after start gives 1. Only the date fields are read.
        return days + (end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH));
    }
    
    /**
     * Gets the number of days in a month.
     * 
     * @param month 0 to 11 inclusive
     * @param year  the year
     * @return  the number of days in the month
     */
    private static int daysInMonth(
        int month,
        int year)
    {
        // Zero-based months: 3, 5, 8 and 10 are April, June, September and November.
        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        if (month == 1)
        {
            if (isLeapYear(year))
                return 29;
            else
                return 28;
        }
        return 31;
    }
    
    /**
     * Checks if the specified year is a leap year.
     * 
     * @param year  the year
     * @returns     <tt>true</tt> if the year is a leap year, otherwise 
     *              <tt>false</tt>
     */
    private static boolean isLeapYear(
        int year)
    {
        // Examples: 2024 and 2000 are leap years; 1900 and 2023 are not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }
    
    /**
     * Formats a number with one of the shared formatters, one caller at a time.
     */
    private static String formatDigits(
        DecimalFormat   formatter,
        long            value)
    {
        synchronized (formatter)
        {
            return formatter.format(value);
        }
    }
}
