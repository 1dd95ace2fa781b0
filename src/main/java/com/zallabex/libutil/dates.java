package com.zallabex.libutil;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.date_el;
import com.zallabex.libdcore.date_format;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import com.zallabex.om.errdefns;

// Date number conversion, parsing and formatting helpers
public class dates
{
	/*
	 * Upper bound for the day offset handled by num_to_date.
	 */
	public static final int LAST_VALID_DATE = 2958465;
	public static final int INVALID_DATE_VALUE = (-10*365*1000);
	/**
	 * Token codes stored in date_format elements must stay distinct from 0, which ends a format,
	 * and 0xFF, which means no token yet.
	 */
	public static final int DEL_YEAR = 1;
	public static final int DEL_MONTH = 2;
	public static final int DEL_DAY = 3;
	public static final int DEL_DAYOFWEEK = 4;
	public static final int DEL_PUNCT = 5;
	public static final int DEL_ESCAPE = 101;
	public static final int DAYS_IN_YEAR = 365;
	
	/**
	 * Only year, month and day are set, so the time of day comes from the current clock.
	 */
	public static Date diDateToJavaDate(long longdate)
	{
		int[] pYear = new int[1];
		int[] pMonth = new int[1];
		int[] pDay = new int[1];
		
		num_to_date(longdate, pYear, pMonth, pDay);
		
		//Java calendar "month" is actually 0-based, yes really.
		//However its first day (1) is not.
		Calendar cal = Calendar.getInstance();
		cal.set(pYear[0], pMonth[0], pDay[0]);
		
		return cal.getTime();
	}

	public static long javaDateToDiDate(Date date) throws errobj_exception
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return date_to_datenum(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}
	
	
	/**
	 * Returns 0 on success. Returns 1 when the number is out of range, with all outputs then 0.
	 * The month comes back 0-based and the day 1-based, so date number 2 yields 1900, 0, 1.
	 */
	public static int num_to_date(long date_num, int[] pyear, int[] pmonth, int[] pday)
		{
		 	/* date number 2 is 1900-01-01, so val counts the days from that date */
		 long val = date_num - 2;

	         long year, day, month;
	         int i;

		 if ((val < 0) || (val > LAST_VALID_DATE))
		   {
		   pyear[0] = pmonth[0] = pday[0] = 0;
	           return (1);
		   }
		 year =  (val / 365) + 1900; val %= 365;

		 // Counts multiples of 4 after 1900 up to this year, less century years not divisible by
		 // 400 such as 2100. The leap-year check after the loop drops this year's own leap day,
		 // leaving only earlier years' leap days.
		 day = (year - 1900) / 4;
		 for (i = 2100; i <= year; i += 100)
		   {
		     if ((i % 100 == 0) && (i % 400 != 0))
			day--;
		   }

		if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) day--;// leap year
		 val -= day;

	         // The subtraction can pass below the year start. Date number 1827 first guesses 1905
	         // with 0 days, drops to -1, then steps back to 1904 with 365 days left, which is
	         // December 31.
	         while (val < 0) 
		   {
		       val += 365;
		       year--; 
		       if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) val++;
		   }
		 for (month = 0; month < 11; month++) // December takes the remaining days
		    { 
		       try 
		       {
			   day = monthLength((int)month, year);

		       }
		       catch (UnknownMonthException e) 
		       { 	
			   continue;
		       }

		       if (val < day) break;
		       val -= day;

		   }
		 
		 pday[0] = (int)val + 1;
		 pmonth[0] = (int)month;
		 pyear[0] = (int)year;

	         return (0);
		}


    private static class UnknownMonthException extends Exception
    {
        public UnknownMonthException(String message)
        {
            super(message);
        }

    }

    private static int monthLength(int month, long year) throws UnknownMonthException
    {
        switch (month) {
        
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                return 31;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            case 1:
                if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) return 29;
                return 28;

            default:
		throw new UnknownMonthException("Unknown month requested");
            }		
    	};
	
	/**
	 * Only ten characters with '/' or '-' at positions 4 and 7 pass, mixed separators included.
	 * Non-digit fields raise NumberFormatException rather than errobj_exception.
	 */
	public static int get_date_value(String date_string) throws errobj_exception
	{
	  if ((date_string == null) || date_string.length() == 0)
	    throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
	  if ((date_string.length() == 10) && 
			(date_string.charAt(4) == '/' || date_string.charAt(4) == '-') &&
			(date_string.charAt(7) == '/' || date_string.charAt(7) == '-'))
	    	{
		
	    	int year  = Integer.parseInt(date_string.substring(0,4));
	    	int month = Integer.parseInt(date_string.substring(5,7));
	    	int day   = Integer.parseInt(date_string.substring(8,10));
		
		return date_to_datenum(year, month, day);
	    }
	  else
	    throw new errobj_exception(errdefns.DIERR_BAD_ARG);
	};
	
	/**
	 * month is 1-based here. (1900, 1, 1) gives 0 + 0 + 1 + 1 = 2, the same base num_to_date uses.
	 */
	public static int date_to_datenum(int year, int month, int day) throws errobj_exception 
	{
	        daysInMonth[2] = year % 4 == 0 ? 29 : 28;
	        if (year % 100 == 0 && year % 400 != 0) daysInMonth[2] = 28;
		
		if ((year < 1899) || (month < 1) || (month > 12) || (day < 1) || (day > daysInMonth[month]))
		            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
		 /* handle small values to avoid negative dates returned */
		 int value = (year - 1900) * 365;
		 int leap = (year - 1 - 1900 ) / 4;
		 for (int i = 2100; i < year; i += 100)
		     if (i % 400 != 0) leap--;
		 if (leap < 0) leap = 0;
		 value += leap;
	         for (int i = 1; i < month; i++) value += daysInMonth[i];
	         value += 1 + day;
		return value;
	};
	
	static String[] monthNames = {
	    "error", "January", "February", "March", "April", "May", "June", "July", 
	    "August", "September", "October", "November", "December"
	};
	static int daysInMonth[] = {
	    0,31,28,31,30,31,30,31,31,30,31,30,31,0
	};


	/* Formats a date number as YYYY/MM/DD.
	 */
	 public static String get_date_string(long date_num)
		{
		int pyear[] = new int[1];
		int pmonth[] = new int[1], pday[] = new int[1];

		if (num_to_date(date_num, pyear, pmonth, pday) != 0)
			return(null);
		pmonth[0]++;
		NumberFormat nf = new DecimalFormat("00");
		String ret_date = 
			pyear[0] + "/" + 
			nf.format(pmonth[0]) + "/" + 
			nf.format(pday[0]);
		
		return(ret_date);
		}

	// function to enumerate a format string according to the expected format
	// of the input date. Is in the format YYYY/MM/DD, MM/DD/YY, DD:MM:YYYY etc..
	public static date_format parse_date_format(String format_str) throws errobj_exception
	{
		// Each pass compares the previous character's type (lastwhat) with the current one (type).
		// A run of Y, M or D is emitted when the type changes, with the run length as its digit
		// count. "YYYY/MM/DD" gives year 4, '/', month 2, '/', day 2.
		date_format format;
		int digits, index;
		int done = 0;
		char punct = '\0';
		int type, lastwhat = 0xFF;

		if (format_str == null)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
		format = new date_format();
		digits = 0;
		index = 0;
		type = 0xFF;
		while(done == 0)
		{
			if (lastwhat != 0)
		    	{
				if (index == format_str.length())
					type = 0;
				else
					type = tokenTypeOf(format_str.charAt(index));
			};
			switch(lastwhat)
		    	{
			case DEL_YEAR:
			case DEL_MONTH:
			case DEL_DAY:
				digits++;
				if (type != lastwhat)
			  	{
					format.add_el(lastwhat, digits);
					digits = 0;
			  	}
				break;
		    	
			case DEL_PUNCT:
				format.add_punct(lastwhat, punct);
	      			break;

			// The character after a backslash becomes literal. Setting type to 0xFF keeps it from
			// being handled again on the next pass. A trailing backslash raises 1169.
			case DEL_ESCAPE:
				if (index == format_str.length())
			  	{
					throw new errobj_exception(errdefns.DIERR_INVALID_DATE_FORMAT);
			  	}
				else
				{
					type = DEL_PUNCT;
					format.add_punct(type, format_str.charAt(index));
	            			type = 0xFF;
				}
				break;

			case DEL_DAYOFWEEK:
			/* ignored */
			break;

		    	/* 0 is string termination */
			case 0:
			done = 1;
			break;
			
			/* case 0xFF ignore */
			case 0xFF:
			break;
			
			default:
			throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);
		    	}
			if (done == 0)
			{
				if (index == format_str.length())
					punct = '\0';
				else
					punct = format_str.charAt(index);
		    		index++;
		    		lastwhat = type;
			}
		}
		return(format);
	};
    
	// This function translates the character passed to be categorized
	// in the date format (year, month, day or other punctuation etc)
	// Punctuation is processed differently from the others
	private static int tokenTypeOf(char ch)
	{
		switch(ch)
		    {
		    case 'Y':
		    case 'y':
		    	return DEL_YEAR;
		    case 'm':
		    case 'M':
		    	return DEL_MONTH;
		    case 'd':
		    case 'D':
		    	return DEL_DAY;
		    case '\\':
		    	return DEL_ESCAPE;
		    case '\0':
		    	// Happy ending 
		    	return 0;
		    default:
		    	return DEL_PUNCT;
		    }	
	};
    
	// Take the java date number and format the date based on
	// the specified date format
	public static String unparse_number_date(int daten, date_format fmt) 
	{
		// Zero gives an empty string, and out-of-range numbers give a localized message rather
		// than null. Each element is padded to its digit count, so MM shows March as 03.
		int month, day, year, i;
		String out = "";
		NumberFormat nf = DINumberFormat.getNumberInstance();
		
		nf.setMaximumFractionDigits(0);
		nf.setGroupingUsed(false);

		if (daten == 0)
			return("");
		
		int[] pyear = new int[1]; 
		int[] pmonth = new int[1];
		int[] pday = new int[1];
		if (num_to_date(daten, pyear, pmonth, pday) != 0)
			return(Messages.getString("date_out_of_range"));

		year = pyear[0];
		month = pmonth[0];
		day = pday[0];
		
		for (i = 0; i < fmt.num_els(); i++)
		{
			date_el el = fmt.get_el(i);
			switch(el.what)
		    	{
		    	case DEL_YEAR:
				nf.setMinimumIntegerDigits(el.digits);
				out += nf.format(year);
				break;
		    	case DEL_MONTH:
				nf.setMinimumIntegerDigits(el.digits);
		      		out += nf.format(month + 1);
				break;
		    	case DEL_DAY:
				nf.setMinimumIntegerDigits(el.digits);
				out += nf.format(day);
				break;
		    	case DEL_PUNCT:
		      		out += el.punct;
				break;
		    	}
		}
		return(out);
	};
    
	// Format a date which comes from a user-input string. The result
	// is a string in the form YYYY/MM/DD.
	// It requires the specified format in order to tokenize the date string
	public static String do_format_date(String this_date, String format)
	{
		// The result is always YYYY/MM/DD. A field never found stays 0, e.g. "0000/00/00", which
		// get_date_value then rejects with 1053.
		StringBuffer retDate = new StringBuffer();
		int irec = 0, month = 0, day = 0, year = 0, digits = 0;

		while((format != null) && (irec < format.length()) && (this_date != null) && (this_date.length() > 0))
		{
		    switch(format.charAt(irec))
			{
			case 'd':
			case 'D':
				digits = 0;
				while((irec < format.length()) && (format.charAt(irec) == 'D' || format.charAt(irec) == 'd'))
			    	{
			      		irec++;
			      		digits++;
			    	}
				// A letter run sets the field width only when another Y, M or D follows directly,
				// as in "YYYYMMDD". Otherwise the width is 2 (4 for years), and reading also stops
				// at the first non-digit.
				if ((irec >= format.length()) || (format.charAt(irec) != 'Y' &&
					format.charAt(irec) != 'y' &&
					format.charAt(irec) != 'M' &&
					format.charAt(irec) != 'm'))
				{
					// unless Dd is directly followed by a month or year, limit
			      		// the digits to 2.
			      		digits = 2;
			    	}
				String[] ret_sarr = { this_date };
				day = parseNumber(ret_sarr, digits);
				this_date = ret_sarr[0];
				if (day > 31) day = 0;
				break;
			
		    	case 'm':
			case 'M':
			digits = 0;
			while((irec < format.length()) && (format.charAt(irec) == 'M' || format.charAt(irec) == 'm'))
			    {
			      irec++;
			      digits++;
		    	}
			if ((irec >= format.length()) || (format.charAt(irec) != 'Y' &&
				format.charAt(irec) != 'y' &&
			 	format.charAt(irec) != 'D' &&
			 	format.charAt(irec) != 'd'))
			 {
				// unless Mm is directly followed by a day or year, limit
			     // the digits to 2.
				digits = 2;
		    }
			String[] ret_sarr2 = { this_date };
			month = parseNumber(ret_sarr2, digits);
			this_date = ret_sarr2[0];
	
			/* possible string based month? */
	
			if (month == 0)
		    	{
		    		// When no digits were read, the first three letters are matched against month
		    		// names. No match leaves month at 13, which the next check turns into 0.
		    		for (month = 1; month <= 12; month++)
		      		{
			    	      	if (this_date.length() >= 3 && this_date.substring(0,3).equalsIgnoreCase((monthNames[month]).substring(0,3)))
				  	{
						break;
				  	}
		      		}
		    	}
			if (month > 12)
			 	{
					month = 0;
			 	}
			break;
		
		    	case 'y':
			case 'Y':
				digits = 0;
				while((irec < format.length()) && (format.charAt(irec) == 'Y' || format.charAt(irec) == 'y'))
			    	{
			      		irec++;
			      		digits++;
			    	}
				if (irec >= format.length() || (format.charAt(irec) != 'M' &&
					format.charAt(irec) != 'm' &&
					format.charAt(irec) != 'D' &&
					format.charAt(irec) != 'd'))
				{
					// unless Yy is directly followed by a month or day, limit
					// the digits to 4.
					digits = 4;
			    	}
				String[] ret_sarr3 = { this_date };
				year = parseNumber(ret_sarr3, digits);
				this_date = ret_sarr3[0];
		          // 30 to 99 become 1930 to 1999, and 0 to 29 become 2000 to 2029. Three-digit
		          // years are kept as read.
		          if (year < 100 && year >= 30)
		          {
		            year += 1900;
		          }
		          else if ( year < 30 && year >= 0)
		            year += 2000;
			  if (year > 9999)
			     {
				year = 0;
			     }
			break;
		    
			default:
		    	{
		      		// Any other format character skips the input past its first occurrence. If it
		      		// is absent, the input is emptied and the loop ends.
		      		int pos = this_date.indexOf(format.charAt(irec));
		      		if (pos >= 0)
				{
					this_date = this_date.substring(pos + 1);
					irec++;
				}
		      		else
				{
					this_date = "";
				}
			}
		  }
		}
		DecimalFormat yrfmt = new DecimalFormat("0000");
		DecimalFormat dayfmt = new DecimalFormat("00");
		return (retDate.append(yrfmt.format(year)).append("/").append(dayfmt.format(month)).append("/").append(dayfmt.format(day)).toString());
	}

	/** Parse a number doing the obvious correct thing.
	  * 
	  * Read up to 'fieldLen' characters, or up to the first non-digit
	  * character (which ever comes first), and build up the number represented
	  * by those characters. A 'fieldLen' of 0 or less reads all digits.
	  * 
	  * If the fieldLen is '0', then a '-' is also recognized if it appears as
	  * the first character (optional whitespace at the beginning allowed).
	  * When it's done, 'buf[0]' is left with the unread parts of the text.
	  * 
	  * @param buf A one-element array holding the text from which the number is to be read
	  * @param fieldLen max number of digits to try to parse, or 0
	  * @return The number value stored in the text at the time of the call.
	  */
	private static int parseNumber(String[] buf, int fieldLen)
	{
		int len = 0;
		int cc = 0;
		boolean toInt = false;
		char ch;
		
		/* For computation */
		int val = 0;
		
		/* Skip any whitespace at the front. */
		while (cc < buf[0].length() && Character.isWhitespace(buf[0].charAt(cc)))
			cc++;
		
		if ((fieldLen == 0) && (cc < buf[0].length()) && (buf[0].charAt(cc) == '-'))
		{
			toInt = true;
			cc++;
		}
			
		// len++ counts digits as they are taken, so at most fieldLen are read.
		while ((cc < buf[0].length()) && 
			Character.isDigit(buf[0].charAt(cc)) &&
			((fieldLen <= 0) || (len++ < fieldLen)))
		{
			ch = buf[0].charAt(cc);
			if ((ch >= '0') && (ch <= '9'))
			{
				val = (val * 10) + (ch - '0');
			}
			else
			{
				System.out.println("Non-digit encountered : " + ch);
				break;
			}
			cc++;
		}
		buf[0] = buf[0].substring(cc);
		if (toInt)
			return(-val);
		else
			return(val);
	}
	
	// Parse a date string in the specified format and
	// translate the string into a java date num
	static public int parse_date_string(view v, int key_num, String date_str) throws errobj_exception
	{
		int key_colid = v.find_key_colid(key_num);
		if (key_colid == -1)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		return(parse_date_string_by_format(date_str, v.col_format(key_colid)));
	};
    
    static public int parse_date_string_by_format(String date_str, String date_format) throws errobj_exception
    {
		String formatted_date;
		formatted_date = do_format_date(date_str, date_format);
		return(get_date_value(formatted_date));
    };
}
