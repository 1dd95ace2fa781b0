/*
 * Converts zero-based schedule dates held in gen_date_obj (month 0..11, day counted from 0, year
 * -1 meaning no year) to display strings, and does calendar arithmetic on them. Day strings are
 * chosen by the SCH_FORMAT_DAY bits of a format word. Period strings for weeks, months, quarters
 * and halves come from Messages keys or a compact year/number form. SCH_MonthToString supplies
 * month names to both the day and period methods. The private helpers isLeapYear, daysInMonth,
 * quarterOfYear and halfOfYear hold the calendar facts the rest relies on. SCH_week_num and
 * SCH_week_to_date map between dates and seven-day blocks counted from the first day of the year,
 * and each undoes the other.
 */
package com.zallabex.libutil;

import com.zallabex.i18n.Messages;
import com.zallabex.om.errobj_exception;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import com.zallabex.om.errdefns;

/**
 * schtime.java class SCHTIME is to used to convert or manipulate time from or
 * to SC schedule format: day strings, period strings, month names and week numbers.
 */
public class schtime 
{

	/* constant formats for dates */
	public static final int SCH_FORMAT_DAY = ( 0xffff0000 ); /* day bit mask */
	/**
	 * The high 16 bits of a format word pick the day format and the low 16 bits pick the time
	 * format, so one int can carry both, as SCH_FORMAT_ENGLISH_SHORT does.
	 */
	public static final int SCH_FORMAT_TIME = ( 0x0000ffff); /* time bit mask */

	/* day formats */
	public static final int SCH_FORMAT_DAY_NUMERIC  = ( 0x00000000 ); /* yyyy/mm/dd */
	/**
	 * Day formats are compared against format & SCH_FORMAT_DAY as whole values, so only one may be
	 * set at a time; combining two, such as ENGLISH with ENGLISH_SHORT, gives 0x00030000, which
	 * SCH_DayToString rejects.
	 */
	public static final int SCH_FORMAT_DAY_ENGLISH = ( 0x00010000 ); /* January 1, 1991 */
	public static final int SCH_FORMAT_DAY_ENGLISH_SHORT = ( 0x00020000 ); /* Jan 1, 1991 */
	public static final int SCH_FORMAT_DAY_NUMERIC_DASH = ( 0x00040000 ); /* yyyy-mm-dd */
         public static final int SCH_FORMAT_DAY_NUMERICUS  = ( 0x00080000 ); /* mm/dd/yyyy */


	/* time formats */
	public static final int SCH_FORMAT_TIME_NO_MSEC = ( 0x00000000 );
	/**
	 * Time formats are plain values rather than bits, and AMPM (3) equals INCLUDE_MSEC | SHORT, so
	 * format & SCH_FORMAT_TIME must be compared as a whole; a bit test for INCLUDE_MSEC would also
	 * match AMPM.
	 */
	public static final int SCH_FORMAT_TIME_INCLUDE_MSEC = ( 0x00000001 );
	public static final int SCH_FORMAT_TIME_SHORT = ( 0x00000002 );
	public static final int SCH_FORMAT_TIME_AMPM = ( 0x00000003 );



	/* periods */
	public static final int SCH_FORMAT_PERIOD_DAY = 1; /* daily period */
	/**
	 * SCH_FORMAT_PERIOD_DAY has no case in either period switch, so SCH_DayToPeriodStr throws for
	 * it, while SCH_DayToPeriodStringWithYear prints it as a full English day.
	 */
	public static final int SCH_FORMAT_PERIOD_WEEK = 2; /* weekly period */
	public static final int SCH_FORMAT_PERIOD_MONTH = 3; /* monthly period */
        public static final int SCH_FORMAT_PERIOD_QUARTER = 4; /* quarterly period */
        public static final int SCH_FORMAT_PERIOD_HALF = 5; /* half year period */

	
	/**
	 * Zero in both halves: the numeric yyyy/mm/dd day format with time without milliseconds.
	 */
	public static final int SCH_FORMAT_STANDARD = 0; 
	/**
	 * Evaluates to 0x00020003; its day bits select abbreviated month names in both SCH_DayToString
	 * and SCH_MonthToString.
	 */
	public static final int SCH_FORMAT_ENGLISH_SHORT = (SCH_FORMAT_DAY_ENGLISH_SHORT | SCH_FORMAT_TIME_AMPM); 
	
	/** constant to indicate UNSPECIFIED (Dow / Day) */
	public static final int SCH_UNSPECIFIED = ( -1); 
	
	/**
	 * Gregorian rule: divisible by 4, except for multiples of 100 that are not multiples of 400,
	 * so 1600 is a leap year and 1700 is not.
	 */
	private static boolean isLeapYear(int yr)
	{
           if(yr % 4 == 0)
           {
              if (yr % 400 == 0)
                 return true;
              else if (yr % 100 == 0)
                 return false;
              else 
                 return true;
           }
           else
              return false;
        }

        /**
        * returns number of days in month mon (zero-based) of year yr, -1 for an invalid month
        */

        private static int daysInMonth(int yr, int mon)
        {
           int days;

           // February alone depends on the year; a month outside 0..11 gives -1 instead of
           // throwing, so callers pass only normalised months.
           switch(mon)
           {
              case 0:
                 days = 31; break;
              case 1:
                 if(isLeapYear(yr))
                    days = 29;
                 else 
                    days = 28;
                 break;
              case 2:
                  days = 31; break;
              case 3:
                  days = 30; break;
              case 4:
                  days = 31; break;
              case 5:
                  days = 30; break;
              case 6:
                  days = 31; break;
              case 7:
                  days = 31; break;
              case 8:
                  days = 30; break;
              case 9:
                  days = 31; break;
              case 10:
                  days = 30; break;
              case 11:
                  days = 31; break;
              default:
                  days = -1; break;
           }
           return days;
        }
   
	/**
	 * SCH_DaySetToday( SCH_DAY today ) sets today[0] to the current date
	 * 
	 * @param today
	 */
	public static void SCH_DaySetToday( gen_date_obj [] today )
	{
		GregorianCalendar cal; // Get a Calendar object
		int year, month, day;

		cal = new GregorianCalendar();
		year = cal.get( GregorianCalendar.YEAR ); // Get the year
		month = cal.get( GregorianCalendar.MONTH ); // Get the month
		day = cal.get( GregorianCalendar.DATE ); // Get the date
		// GregorianCalendar.MONTH is already zero-based like gen_date_obj, so it is stored as is,
		// but DATE starts at 1 and is lowered by one below.
		today[ 0 ].set_year( year );
		today[ 0 ].set_month( month );
		today[ 0 ].set_day( day - 1 );
		// -1 is the value of SCH_UNSPECIFIED, leaving the day of week unset. Only today[0] is
		// written, so the array must hold a non-null object at index 0.
		today[ 0 ].set_dow( -1 );

		return;
	}


        /** 
         * adds a number of months to a copy of a gen_date_obj object, carrying
         * into the year as needed; the day is clamped to the last day of the
         * resulting month
         * 
         * @param attributes a gen_date_obj object to copy | null to create a new object
         * @param numMonths an int of number of months to add
         * @return gen_date_obj object with adjusted year, month and day
         */
        public static gen_date_obj
                SCH_DayAddMonths(gen_date_obj attributes, int numMonths)
        {
           gen_date_obj out;     /* pointer to be returned */

           // Fields are changed on the object returned by copy(), or on a new gen_date_obj when
           // attributes is null.
           out = (attributes != null)
                    ? attributes.copy()
                    : new gen_date_obj();

           int monthsTmp = out.month + numMonths;
           // The two loops bring the month sum into 0..11 one year at a time: month 1 plus -3
           // gives -2, which becomes 10 with the year lowered by one, and month 10 plus 14 gives
           // 24, which becomes 0 two years later.
           while(monthsTmp < 0)
           {
              monthsTmp += 12 ;
              out.year-- ;
           }
           while(monthsTmp > 11)
           {
              monthsTmp -= 12 ;
              out.year++ ;
           }
           out.month = monthsTmp;
           int dysInMonthCur = daysInMonth(out.year, out.month) ;
           // Clamps a day past the end of the new month: January 31 (month 0, day 30) plus one
           // month meets a 28-day February in a common year, so the day becomes 27, the 28th.
           if(out.day >= dysInMonthCur)
              out.day = dysInMonthCur -1;
           return out;
        }

	/**
	 * SCH_DayToString returns string representation of a date; the
	 * SCH_FORMAT_DAY bits of format select the day format, e.g.
	 * SCH_FORMAT_DAY_ENGLISH - January 1, 1991, SCH_FORMAT_DAY_NUMERIC -
	 * 1991/01/01. The year is left out when it is -1.
	 * 
	 * @param datpt
	 * @param format
	 * @return
         * @throws errobj_exception if SCH_FORMAT_DAY bits are not what they're supposed to be
	 */
	public static String SCH_DayToString( gen_date_obj datpt, int format ) throws errobj_exception
	{
	    int separator; /* date separator */
            String s; 
            DecimalFormat decformat;

	    // Only the day bits take part in the switch, so any time bits in the format are ignored
	    // here.
	    switch(format & SCH_FORMAT_DAY)
	    {
	       case SCH_FORMAT_DAY_NUMERIC:
	       case SCH_FORMAT_DAY_NUMERIC_DASH:
	          // Both numeric forms share the code below and differ only in the separator
	          // character.
	          separator = ((format & SCH_FORMAT_DAY) == SCH_FORMAT_DAY_NUMERIC) ? '/' : '-';
                  decformat = new DecimalFormat("00") ;

                  // Month 0, day 0 of year 1991 prints as 1991/01/01 (or 1991-01-01); with year -1
                  // only 01/01 is produced.
                  if(datpt.year == -1)
                     s = decformat.format(datpt.month + 1) + ((char)separator) +  // need to note month is zero-based, need to convert
                                decformat.format(datpt.day + 1);    // day as well
                  else
                     s = String.valueOf(datpt.year) + ((char)separator)
                            + decformat.format(datpt.month + 1) + ((char)separator) + decformat.format(datpt.day + 1);
                  break;

	           case SCH_FORMAT_DAY_ENGLISH_SHORT:
	           case SCH_FORMAT_DAY_ENGLISH:
                      // The whole format is passed on, so the ENGLISH_SHORT bit decides between
                      // full and abbreviated names. The day is not padded, giving for example
                      // January 1, 1991.
                      String monthName = SCH_MonthToString(datpt.month, format) ;
                      if(datpt.year == -1)
                         s = monthName + " " + (datpt.day + 1) ;
                      else
                         s = monthName + " " +
                                (datpt.day + 1) + ", " + datpt.year ;
                      break;
                   case SCH_FORMAT_DAY_NUMERICUS:
                      separator = '/' ;
                      // Same order as the English form but numeric and padded: month 0, day 0 of
                      // 1991 gives 01/01/1991, or 01/01 when the year is -1.
                      if(datpt.year == -1)
                         s = String.format("%02d%c%02d", datpt.month + 1, ((char)separator),
                                datpt.day + 1 );
                      else
                         s =    String.format("%02d%c%02d%c%d", datpt.month + 1,
                                  ((char)separator), datpt.day + 1, ((char)separator), datpt.year);
                      break;
                   default:
		       // Reached for any other value of the day bits, including several day formats set at
		       // once.
		       throw new errobj_exception( errdefns.DIERR_BAD_ARG ); /* default */
                   }

	            return s ;
                }



        /**
        * get a string representation of a specified time period
        * for {week, month, quarter, half} specified within datpt, without the year
        * @param datpt date and time object to be converted
        * @param dateFmt : format for date; SCH_FORMAT_DAY_ENGLISH gives the month name for a month period
        * @param period is an int representing one of supported periods
        * @return String a non-null representation of specified object
        * @throws errobj_exception if datpt is null or the period is not supported
        */
        public static String SCH_DayToPeriodStr(gen_date_obj datpt,
                 int dateFmt, int period) throws errobj_exception
        {
           gen_date_obj  sdat = null ;

           String s  = null ;  /* string to be returned */

           if(datpt == null)
              throw new errobj_exception( errdefns.DIERR_BAD_ARG );

           switch(period)
           {
              case SCH_FORMAT_PERIOD_WEEK:
                 // The week number comes from SCH_week_num, so February 5 (month 1, day 4) gives
                 // week 6, which is passed to the tmsg_week message.
                 s = Messages.formatString("tmsg_week", schtime.SCH_week_num(datpt));
                 break;
              case SCH_FORMAT_PERIOD_MONTH:
                 // The comparison is exact, so a format that also carries time bits, or
                 // ENGLISH_SHORT, falls back to the numbered month message, which gets the month
                 // as 1..12.
                 if(dateFmt == SCH_FORMAT_DAY_ENGLISH)
                   // prepare full month
                    s = SCH_MonthToString(datpt.month, dateFmt) ;
                 else
                    s = Messages.formatString("tmsg_month", Integer.valueOf(datpt.month + 1));
                 break;
              case SCH_FORMAT_PERIOD_QUARTER:
                 // Month 7 gives quarter 3; a month outside 0..11 gives -1 here instead of
                 // throwing.
                 s = Messages.formatString("tmsg_quarter", Integer.valueOf(quarterOfYear(datpt.month)));
                 break;
              case SCH_FORMAT_PERIOD_HALF:
                 // Months 0..5 give half 1 and months 6..11 give half 2.
                 s = Messages.formatString("tmsg_half", Integer.valueOf(halfOfYear(datpt.month)));
                 break;
              default:
                 throw new errobj_exception( errdefns.DIERR_BAD_ARG );
              }
              return s ;      /* conversions should have been completed */
           }


         /**
         * get a string representation of a specified time period
         * for {week, month, quarter, half} specified within datpt -- the
         * year will be included as well. With SCH_FORMAT_DAY_NUMERICUS the
         * short form year/period is used (e.g. YYYY/MM for a month); any other
         * period is converted as a day in SCH_FORMAT_DAY_ENGLISH
         * @param datpt date and time object to be converted
         * @param dateFmt : format for date; if it is SCH_FORMAT_DAY_NUMERICUS, the
         * output is in a short form
         * @param period is an int representing one of supported periods
         * @return String a non-null representation of specified object
         * @throws errobj_exception if datpt is null
         */

        public static String SCH_DayToPeriodStringWithYear(gen_date_obj datpt, 
                 int dateFmt, int period) throws errobj_exception
        {
           gen_date_obj  sdat = null ;
           String s  = null ;  /* string to be returned */

           if(datpt == null)
              throw new errobj_exception( errdefns.DIERR_BAD_ARG );

           switch(period)
           {
              case SCH_FORMAT_PERIOD_WEEK:
                 // The compact form puts the year first with an unpadded week number, for example
                 // 1991/6 for the sixth week.
                 if(dateFmt == SCH_FORMAT_DAY_NUMERICUS)
                    s = String.format("%d/%d", datpt.year, SCH_week_num(datpt)) ;
                 else
                 {
                    s = Messages.formatString("tmsg_week", schtime.SCH_week_num(datpt));
                 }
                 break;
              case SCH_FORMAT_PERIOD_MONTH:
                 // Full month name, comma and year, for example March, 1991 for month 2.
                 if(dateFmt == SCH_FORMAT_DAY_ENGLISH)
                    s = SCH_MonthToString(datpt.month, dateFmt) + ", " + datpt.year ;
                 else
                 {
                    if(dateFmt == SCH_FORMAT_DAY_NUMERICUS)
                    {
                       // The month is padded to two digits, so month 2 of 1991 gives 1991/03.
                       s = String.format("%d/%02d",datpt.year, datpt.month + 1)  ;
                    }
                    else
                       s = Messages.formatString("tmsg_month_year", Integer.valueOf(datpt.month + 1),
                                Integer.valueOf(datpt.year));
                 }
                 break;
              case SCH_FORMAT_PERIOD_QUARTER:
                 // Unpadded quarter after the year, so month 7 of 1991 gives 1991/3.
                 if(dateFmt == SCH_FORMAT_DAY_NUMERICUS)
                    s = String.format("%d/%d", datpt.year,
                          quarterOfYear(datpt.month));
                 else
                    s = Messages.formatString("tmsg_quarter_year",
                          Integer.valueOf(quarterOfYear(datpt.month)),
                             Integer.valueOf(datpt.year));
                 break;
              case SCH_FORMAT_PERIOD_HALF:
                 if(dateFmt == SCH_FORMAT_DAY_NUMERICUS)
                    s = String.format("%d/%d",datpt.year , halfOfYear(datpt.month)) ;
                 else
                    s = Messages.formatString("tmsg_half_year", Integer.valueOf(halfOfYear(datpt.month)),
                             Integer.valueOf(datpt.year));
                    break;
              default:
                // Any other period code, SCH_FORMAT_PERIOD_DAY included, is printed as a full
                // English day such as January 1, 1991, whatever dateFmt holds.
                s = SCH_DayToString(datpt, SCH_FORMAT_DAY_ENGLISH) ; /* day / default */
                break;
              }

              return s ;      /* conversions should have been completed */
           }
         
        /**
        * format month as per format supplied; abbreviated names are used when
        * the SCH_FORMAT_DAY_ENGLISH_SHORT bit is set
        * 
        * @param month a zero-based month needed to be converted
        * @param format a format in effect
        * @return a String of month
        * 
         * @throws errobj_exception if month is out of range
        */
        public static String SCH_MonthToString(int month, int format) throws errobj_exception
        {
           String result = null ; /* resulting string to be returned */

           // This is a bit test, so any format carrying the ENGLISH_SHORT day bit,
           // SCH_FORMAT_ENGLISH_SHORT included, gets abbreviations. All others, numeric formats
           // included, get full names.
           if((format & SCH_FORMAT_DAY_ENGLISH_SHORT) != 0)
              switch(month)
              {
              // Names are looked up by key through Messages rather than held in this class.
              case 0: result = Messages.getString("january_abbrev") ; break ;
              case 1: result = Messages.getString("february_abbrev") ; break ;
              case 2: result = Messages.getString("march_abbrev"); break ;
              case 3: result = Messages.getString("april_abbrev"); break ;
              case 4: result = Messages.getString("may_abbrev"); break ;
              case 5: result = Messages.getString("june_abbrev"); break ;
              case 6: result = Messages.getString("july_abbrev"); break ;
              case 7: result =  Messages.getString("august_abbrev"); break ;
              case 8: result = Messages.getString("september_abbrev"); break ;
              case 9: result = Messages.getString("october_abbrev") ; break ;
              case 10: result = Messages.getString("november_abbrev") ; break ;
              case 11: result = Messages.getString("december_abbrev") ; break ;
              default:
                  throw new errobj_exception( errdefns.DIERR_BAD_ARG ); /* default */
              }

           else
              switch(month)
              {
              case 0: result = Messages.getString("january") ; break ;
              case 1: result = Messages.getString("february") ; break ;
              case 2:  result = Messages.getString("march"); break ;
              case 3:  result = Messages.getString("april") ; break ;
              case 4:  result = Messages.getString("may"); break ;
              case 5:  result = Messages.getString("june"); break ;
              case 6:  result = Messages.getString("july"); break ;
              case 7:  result = Messages.getString("august"); break ;
              case 8:  result = Messages.getString("september"); break ;
              case 9:  result = Messages.getString("october"); break ;
              case 10:  result = Messages.getString("november"); break ;
              case 11:  result = Messages.getString("december"); break ;
              default:
                  throw new errobj_exception( errdefns.DIERR_BAD_ARG ); /* default */
              }

          return  result; /* return result */
        }

       
         /**
         * returns number of quarter of year for a zero-based month
         * @return a number of quarter in relation to the current year (1 .. 4),
         * -1 on failure
         */
        private static int quarterOfYear( int month)
        {
           // Three months per quarter: months 0-2 give 1, 3-5 give 2, 6-8 give 3 and 9-11 give 4.
           if(month < 0 || month > 11)
              return -1 ;
           else if(month < 3)
              return 1 ;
           else if (month < 6)
              return 2 ;
           else if (month < 9)
              return 3 ;
           else
              return 4 ;
        }

        /**
         * Returns 1 for months 0..5, 2 for months 6..11, and -1 for any month outside 0..11.
         */
        private static int halfOfYear( int month)
        {
           if(month < 0 || month > 11)
              return -1 ;
           else if(month < 6)
              return 1 ;
           else
              return 2 ;
        }        

         
       
      /** returns the first day of week weekNum (seven-day periods from the beginning of the year) of year */
      public static gen_date_obj SCH_week_to_date(int year, int weekNum) throws errobj_exception
      {
            gen_date_obj d = new gen_date_obj() ;
            d.year = year ;
            // Week 1 starts at offset 0 and each later week adds seven days. The loop subtracts
            // whole month lengths until the offset fits inside a month: week 6 is offset 35, past
            // January's 31 days, leaving day 4 of month 1, which is February 5.
            int daysFromBeginYr = (weekNum - 1) * 7;
            for(int i = 0; i < 12; i++)
            {
               int monthLen = daysInMonth(year, i); 
               if(daysFromBeginYr < monthLen)
               {
                  d.month = i ;
                  d.day = daysFromBeginYr ;
                  return d ;
               }
               else
                  daysFromBeginYr -= monthLen ;
            }
            // Reached only when the offset lies past the last day of the year, as week 54 (offset
            // 371) does in any year.
            throw new errobj_exception( errdefns.DIERR_BAD_ARG );
       }

         /**
         * returns week number (>= 1) in relation to year where a week is a
         * seven-day period starting from the beginning of the year
         * @param dp day within the year to find week number for
         * @return week number or 1 if day is null 
         */
        public static int SCH_week_num (gen_date_obj dp)
        {
           if(dp == null)
              return 1 ;
           // Adds the lengths of the months before dp.month to the zero-based day to get the day
           // of the year, then counts whole weeks. February 5 (month 1, day 4) gives 31 + 4 = 35
           // and week 6, matching SCH_week_to_date. The last day of a year, offset 364 or 365,
           // falls in week 53.
           int dayYear = dp.day ;
           for(int i = 0; i < dp.month; i++)
              dayYear += daysInMonth(dp.year, i) ;
           return ((dayYear / 7) + 1); /* Notes: week number is based on year */

        }

   }
