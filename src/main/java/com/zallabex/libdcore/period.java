/*
 * Parses and formats period key values of a view's dimensions, using format strings stored per key
 * in the view's "Periods" sub-object. findPeriodObj finds the entry for a key by matching the
 * model's key name, and input_format_string hands that entry's input format to parsePeriodFormat.
 * parsePeriodFormat turns the format into a period_format holding a list of period_element tokens.
 * value and string_value walk those tokens to pull a month (or period) and a year out of a key
 * value or a string, and period_display walks them to build text. Datenum and its wrappers turn
 * the year and month into a date number by the entry's Type category, while spectre models are
 * handed to the view or to client_genesis instead.
 */
package com.zallabex.libdcore;

import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_genesis;
import com.zallabex.libclient.model;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.libutil.gen_date_obj;
import com.zallabex.libutil.schtime;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.text.NumberFormat;
import com.zallabex.om.errdefns;

public class period
{
  /**
   * Layout read by findPeriodObj: the view's sub-object holds an attribute that is an arr of entry
   * objects, and each entry carries Key, Type, OFormat and IFormat string attributes.
   */
  public static final String PERIODS_SUBOBJ_NAME  = "Periods";
  public static final String PERIODS_ARR_NAME    = "Periods";
  public static final String PERIODS_KEY_NAME    = "Key";
  public static final String PERIODS_TYPE_NAME   = "Type";
  public static final String PERIODS_OUTFORMAT_NAME = "OFormat";
  public static final String PERIODS_INFORMAT_NAME  = "IFormat";

  /**
   * Element type codes. periodCharType maps format characters to them: y to 1, m to 2, p to 3, a
   * quote to 5, d to 7 and any other character to 4, with 0 marking the end of the string.
   * periodCharType never yields 6, so no parsed format contains a PERIOD_MONTHNAME element.
   */
  public static final int PERIOD_TEXT      = 5;
  public static final int PERIOD_YEAR      = 1;
  public static final int PERIOD_MONTH     = 2;
  public static final int PERIOD_PERIOD    = 3;
  public static final int PERIOD_PUNCT     = 4;
  public static final int PERIOD_MONTHNAME = 6;
  public static final int PERIOD_DAY       = 7;

  /**
   * Localized month names for January to December at indexes 0 to 11, fetched once when the class
   * loads; parseLongMonth matches against them and period_display prints them for month fields of
   * four or more letters.
   */
  public final static String []di_month_names = {Messages.getString("january"),
                                                  Messages.getString("february"),
                                                  Messages.getString("march"),
                                                  Messages.getString("april"),
                                                  Messages.getString("may"),
                                                  Messages.getString("june"),
                                                  Messages.getString("july"),
                                                  Messages.getString("august"),
                                                  Messages.getString("september"),
                                                  Messages.getString("october"),
                                                  Messages.getString("november"),
                                                  Messages.getString("december")};

  /**
   * Abbreviations in the same order, used for three-letter "MMM" month fields when parsing and
   * displaying.
   */
  public final static String []di_month_shortnames = {Messages.getString("january_abbrev"),
                                                       Messages.getString("february_abbrev"),
                                                       Messages.getString("march_abbrev"),
                                                       Messages.getString("april_abbrev"),
                                                       Messages.getString("may_abbrev"),
                                                       Messages.getString("june_abbrev"),
                                                       Messages.getString("july_abbrev"),
                                                       Messages.getString("august_abbrev"),
                                                       Messages.getString("september_abbrev"),
                                                       Messages.getString("october_abbrev"),
                                                       Messages.getString("november_abbrev"),
                                                       Messages.getString("december_abbrev")};

  /**
   * Day names starting with Monday at index 0; period_display uses its month argument directly as
   * this index for day fields of three or more letters.
   */
  public final static String []di_day_names = {Messages.getString("monday"),
                                                Messages.getString("tuesday"),
                                                Messages.getString("wednesday"),
                                                Messages.getString("thursday"),
                                                Messages.getString("friday"),
                                                Messages.getString("saturday"),
                                                Messages.getString("sunday")};


  public final static String []di_day_shortnames = {Messages.getString("monday_abbrev"),
                                                     Messages.getString("tuesday_abbrev"),
                                                     Messages.getString("wednesday_abbrev"),
                                                     Messages.getString("thursday_abbrev"),
                                                     Messages.getString("friday_abbrev"),
                                                     Messages.getString("saturday_abbrev"),
                                                     Messages.getString("sunday_abbrev")};


  /**
   * True exactly when findPeriodObj finds a Periods entry whose Key matches this key's name.
   */
  public static boolean is_period_dimension(view vp, int  key)
  {
    obj obj = findPeriodObj(vp, key);

    return (obj != null);
  }



  /**
   * Returns the entry's Type string, which Datenum hands to PeriodCategory.Parse, or null when the
   * key has no entry.
   */
  public static String period_type(view vp, int  key)
  {
    obj obj = findPeriodObj(vp, key);

    if (obj == null)
    {
      return null;
    }

    Object value = obj.get_attr_value(PERIODS_TYPE_NAME);

    return ((String) value);
  }



  /**
   * Returns the first entry whose Key equals dbp.key_name(key), ignoring case. It returns null
   * when the sub-object, the array attribute or a matching entry is absent. Null slots in the
   * array and entries without a Key are skipped.
   */
  private static obj findPeriodObj(view vp, int  key)
  {
    model  dbp = vp.db();
    obj obj = vp.get_subobj(PERIODS_SUBOBJ_NAME, false);

    if (obj == null)
    {
      return null;
    }

    Object value = obj.get_attr_value(PERIODS_ARR_NAME);
    if (value == null)
    {
      return null;
    }

    com.zallabex.om.arr arr = (com.zallabex.om.arr)value;
    for (int i = 0; i < arr.get_num_elements(); i++)
    {
      Object objval = arr.get_element(i);
      if (objval == null)
      {
        // found unused spot.
        continue;
      }

      // The obj variable is reused for each entry, so once the loop has started it no longer
      // refers to the sub-object.
      obj = (com.zallabex.om.obj) objval;
      value = obj.get_attr_value(PERIODS_KEY_NAME);
      if (value == null)
        continue;

      String dbname = (String)value;
      if (dbp.key_name(key).equalsIgnoreCase(dbname))
      {
        return obj;
      }
    }

    return null;
  }



  /**
   * @param vp A View object.
   * @param key The index of the KEY field you want the value for.
   *            This value will be based on the current value of
   *            index 'key' on the 'row'
   * @param row The index of the single member (or SEL entry) on the Key field
   *            that the value is being asked for.
   * @param month Array to receive the Integer month from the Key value.
   *            If this matches your expectations, the element value is
   *            Integer(0-12).
   * @param year Array to receive the Integer year from the Key value
   *            If this matches your expectations, the element value is
   *            Integer(1-2[0..]xxx)
   * @param fmt  The period format as returned by get_period_format(),
   *             or null to look it up for the key.
   */
  public static int value(view vp, int  key,  int  row, int[] month, int[] year, period_format fmt) throws errobj_exception
  {
    // retsetfmt records whether the format was looked up here rather than supplied by the caller.
    boolean      retsetfmt = false;
    // Both outputs start at -1, so a field the format lacks stays -1; for example, a "YYYY" format
    // leaves month[0] at -1.
    month[0] = -1;
    year[0]  = -1;

    if (fmt == null)
    {
      fmt = get_period_format(vp, key);
      if (fmt == null)
      {
        throw new errobj_exception(errdefns.DIERR_BAD_ARG);
      }

      retsetfmt = true;
    }

    // Get the current entry for the desired Key
    Object keyObj = vp.db().key_value(key, row);
    if (keyObj != null && !(keyObj instanceof java.lang.String))
      System.out.println("period.value() got a non-String key value.");
    String keyval = (String)keyObj;


    // An empty or null key value is not an error: the method returns 0 with both outputs left at
    // -1.
    if (keyval == null || keyval.length() == 0)
    {
      month[0] = -1;
      year[0] = -1;
      if (retsetfmt)
      {
        fmt = null;
      }

      return(0);
    }


    // key_idx is a cursor into the key value, moved forward by each element's digits in format
    // order.
    int   key_idx = 0;
    int   keystrlen = keyval.length();

    for (int  fmtidx = 0; fmtidx < fmt.num_elements; fmtidx++)
    {
      period_element elemp = fmt.elements[fmtidx];

      switch(elemp.type)
      {
        case PERIOD_YEAR:
          // The year substring is not clamped to the string end, so a key shorter than the field
          // throws StringIndexOutOfBoundsException, which KValueDatenum turns into 0. Worked
          // example: with format "YYYY-MM" and key "2023-07", year is 2023 and key_idx moves to 4,
          // the '-' element moves it to 5, and the month "07" gives 7.
          year[0] = Integer.parseInt(keyval.substring(key_idx, key_idx + elemp.digits));
          key_idx += elemp.digits;
          break;

        case PERIOD_MONTH:

          // One- or two-letter month fields are numeric; the substring is clamped to the string
          // end, and a value outside 1..12 throws DIERR_BAD_ARG.
          if (elemp.digits < 3)  // NNN
          {
            month[0] = Integer.parseInt(keyval.substring(key_idx, Math.min(key_idx + elemp.digits, keyval.length())));
            key_idx += elemp.digits;
            if (month[0] <= 0 || month[0] > 12)
            {
              throw new errobj_exception(errdefns.DIERR_BAD_ARG);
            }
          }
          else if (elemp.digits == 3)  // "MMM"
          {
            // A month name that does not match makes the negative result go straight back to the
            // caller, with month[0] set to 0 by the helper.
            int delta = parseShortMonth(keyval.substring(key_idx), month);
            if (delta < 0)
            {
              return delta;
            }
            key_idx += delta;
          }
          else if (elemp.digits == 4)  // "MMMM"
          {
            int delta = parseLongMonth(keyval.substring(key_idx), month);
            if (delta < 0)
            {
              return delta;
            }
            key_idx += delta;
          }
          else
          {
            // A run of more than four month letters is rejected as DIERR_BAD_FORMAT.
            if (retsetfmt)
            {
              fmt = null;
            }

            throw new errobj_exception(errdefns.DIERR_BAD_FORMAT);
          }

          break;

        case PERIOD_PERIOD:
          // Period fields are parsed like short numeric months, but with no range check.
          month[0] = Integer.parseInt(keyval.substring(key_idx, Math.min(key_idx + elemp.digits, keyval.length())));
          key_idx += elemp.digits;
          break;

        // Punctuation advances by its one character and quoted text by its literal length; the
        // quotes themselves were never counted by addTextElement, so they are not expected in the
        // key.
        case PERIOD_PUNCT:
        case PERIOD_TEXT:
          key_idx += elemp.digits;
          break;
      }

      // The cursor may run up to one position past the end before this check fails; for example, a
      // 7-character key tolerates key_idx up to 8.
      if (key_idx > keystrlen + 1)
      {
        if (retsetfmt)
        {
          fmt = null;
        }
        throw new errobj_exception(errdefns.DIERR_BAD_FORMAT);
      }
    }

    if (retsetfmt)
    {
      fmt = null;
    }

    return(0);
  }



  /**
   * Months are tried in calendar order, and the first name that prefixes the remainder (ignoring
   * case) wins. It returns the length of that name so the caller can advance its cursor. When
   * nothing matches it sets month[0] to 0 and returns -1.
   */
  static int parseLongMonth(String keyvalRemainder, int[] month) throws errobj_exception
  {
    for (int monthIdx = 0; monthIdx < 12; monthIdx++)
    {
      if (keyvalRemainder.length() >= di_month_names[monthIdx].length()
          && (keyvalRemainder.substring(0, di_month_names[monthIdx].length())).equalsIgnoreCase(di_month_names[monthIdx]))
      {
        month[0] = monthIdx+1;

        return (di_month_names[monthIdx].length());
      }
    }

    month[0] = 0;

    return (-1);
  }



  /**
   * An empty remainder throws DIERR_BAD_ARG. Otherwise abbreviations are matched like
   * parseLongMonth, but the advance returned is always 3 whatever the matched abbreviation's
   * length.
   */
  static int  parseShortMonth(String keyvalRemainder, int[] month) throws errobj_exception
  {
    if (keyvalRemainder.length() == 0)
    {
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    }

    for (int monthIdx = 0; monthIdx < 12; monthIdx++)
    {
      if (keyvalRemainder.length() >= di_month_shortnames[monthIdx].length()
          && (keyvalRemainder.substring(0, di_month_shortnames[monthIdx].length())).equalsIgnoreCase(di_month_shortnames[monthIdx]))
      {
        month[0] = monthIdx+1;
        return (3); // "MMM" length
      }
    }

    month[0] = 0;
    return (-1);
  }



  /**
   * Parses the key's input format again on every call; returns null when the key has no entry or
   * the entry has no IFormat.
   */
  public static period_format get_period_format(view vp, int  key)
  {
    String fmt_str = input_format_string(vp, key);
    if (fmt_str == null)
    {
      return(null);
    }

    return parsePeriodFormat(fmt_str);
  }



  /**
   * Reads the IFormat attribute, the format used for parsing key values and, through
   * period_key_display, for display.
   */
  public static String input_format_string(view vp, int  key)
  {
    obj obj = findPeriodObj(vp, key);

    if (obj == null)
    {
      return(null);
    }

    Object value = obj.get_attr_value(PERIODS_INFORMAT_NAME);

    return ((String) value);
  }



  /**
   * Reads the OFormat attribute of the key's entry, or returns null when there is none.
   */
  public static String output_format_string(view vp, int  key)
  {
    obj obj = findPeriodObj(vp, key);

    if (obj == null)
    {
      return(null);
    }

    Object value = obj.get_attr_value(PERIODS_OUTFORMAT_NAME);

    return ((String) value);
  }



  /**
   * Tokenizes a format string with a one-character lookahead. state is the type of the character
   * just consumed (prev_char) and next_state is the type of the one at cur_pos. A run of the same
   * numeric type collapses into one element whose digits is the run length, so "YYYY-MM" yields
   * YEAR 4, PUNCT '-' and MONTH 2.
   */
  static period_format parsePeriodFormat(String   fmt_str)
  {
    // The starting value matches no case below, so the first pass only reads the first character's
    // type.
    int             state = 255;
    int             next_state = 255;
    int             num_digits = 0;
    char            prev_char = 0;
    boolean         done = false;
    boolean         Month_hit = false;
    int             cur_pos = 0;
    period_format   format = new period_format();

    format.num_elements = 0;
    format.elements_alloc = 0;
    format.elements = null;

    while (!done)
    {
      // Once the end marker (state 0) has been reached, lookahead stops and the next pass ends the
      // loop.
      if (state != 0)
      {
        if (cur_pos < fmt_str.length())
        {
          next_state = periodCharType(fmt_str.charAt(cur_pos));
        }
        else
        {
          // Past the end the lookahead reads char 0, whose type 0 differs from every letter type;
          // this flushes any pending run, such as the last "MM".
          next_state = periodCharType((char)0);
        }
      }

      switch (state)
      {
        case 0:
          done = true;
          break;

        case PERIOD_TEXT:
          // State TEXT means the opening quote was just consumed. The literal runs to the next
          // quote, cur_pos jumps to that closing quote, and resetting next_state to the no-case
          // value makes the next pass consume the quote without adding anything.
          cur_pos += addTextElement(format, state,
                                    fmt_str.substring(cur_pos));
          next_state = 255;
          break;

        case PERIOD_YEAR:
        case PERIOD_DAY:
          ++num_digits;

          // A run ends when the next character has a different type; case does not matter, so
          // "Yyyy" is one YEAR element with 4 digits.
          if (next_state != state)
          {
            addNumericElement(format, state, num_digits);
            num_digits = 0;
          }
          break;

        case PERIOD_MONTH:
          Month_hit = true;
          ++num_digits;

          if (next_state != state)
          {
            addNumericElement(format, state, num_digits);
            num_digits = 0;
          }
          break;

        case PERIOD_PERIOD:
          ++num_digits;

          if (next_state != state)
          {
            addNumericElement(format, state, num_digits);
            num_digits = 0;
          }
          break;

        case PERIOD_PUNCT:
          // Each punctuation character becomes its own one-character element, so ", " yields two
          // elements.
          addPunctElement(format, state, prev_char);
          break;
      }

      if (!done)
      {
        if (cur_pos < fmt_str.length())
        {
          prev_char = fmt_str.charAt(cur_pos);
          ++cur_pos;
        }
        else
        {
          prev_char = 0;
          ++cur_pos;
        }

        state = next_state;
      }
    }

    // Any month letter makes the whole format month-based; otherwise it counts as period-based,
    // even when it holds only years or days.
    format.period_type = (Month_hit ? PERIOD_MONTH : PERIOD_PERIOD);
    return(format);
  }



  /*
    Purpose:  To characterize each character that is part of a dimension
              date format string currently being parsed.

    Inputs:   ch - the character being parsed inside fmt string

    Result:   Constant specifying the type of character.
   */
  private static int periodCharType(char ch)
  {
    // Only the case-folded letters d, m, p and y and the quote are special; 0 is the end marker.
    switch (ch)
    {
      case 0:
        return 0;

      case '\'':
        return PERIOD_TEXT;

      case 'd':
      case 'D':
        return 7;

      case 'm':
      case 'M':
        return 2;

      case 'p':
      case 'P':
        return 3;

      case 'y':
      case 'Y':
        return 1;
    }

    return 4; // any other character is punctuation.
  }



  /**
   * Uses the type and digits of the key format's first month or period element to choose how str
   * is read.
   */
  public static int parse_period_string(view vp, int  key, String str)  throws errobj_exception
  {
    int ptype  = get_type(vp, key);
    int digits = get_digits(vp, key);

    return parse_period_string_by_format(str, ptype, digits);
  }



  /**
   * Month and period types read the whole string as an integer, so a non-numeric string throws
   * NumberFormatException. The month-name type uses full names when digits is 3 or more and
   * abbreviations otherwise; a name that does not match yields 0, because the helpers set the
   * output to 0.
   */
  public static int parse_period_string_by_format(String str, int  ptype, int  digits)  throws errobj_exception
  {
    switch(ptype)
    {
      case PERIOD_MONTH:
      case PERIOD_PERIOD:
        return Integer.parseInt(str);

      case PERIOD_MONTHNAME:
        int digits2[] = new int[1];
        if (digits >= 3)
        {
           parseLongMonth(str,digits2);
        }
        else
        {
          parseShortMonth(str, digits2);
        }
        return digits2[0];

      default:
        throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    }
  }



  /**
   * Returns the type of the first month-name, month or period element. It returns 0 when there is
   * no format or no such element; year, day, punctuation and text elements are passed over.
   */
  public static int get_type(view vp, int  key)
  {
    period_format  fmtp = get_period_format(vp, key);

    if (fmtp == null)
    {
      return(0);
    }

    for (int i = 0; i < fmtp.num_elements; i++)
    {
      period_element elemp = fmtp.elements[i];

      switch(elemp.type)
      {
        case PERIOD_MONTHNAME:
        case PERIOD_MONTH:
        case PERIOD_PERIOD:
          return(elemp.type);

        case PERIOD_YEAR:
        case PERIOD_PUNCT:
        case PERIOD_TEXT:
          break;
      }
    }
    return(0);
  }



  /**
   * Returns the digits of the same first month, month-name or period element that get_type picks,
   * or 0 when there is none.
   */
  public static int get_digits(view vp, int  key)
  {
    period_format  fmtp = get_period_format(vp, key);

    if (fmtp == null)
    {
      return(0);
    }

    for (int i = 0; i < fmtp.num_elements; i++)
    {
      period_element elemp = fmtp.elements[i];

      switch(elemp.type)
      {
        case PERIOD_MONTHNAME:
        case PERIOD_MONTH:
        case PERIOD_PERIOD:
          return(elemp.digits);

        case PERIOD_YEAR:
        case PERIOD_PUNCT:
        case PERIOD_TEXT:
          break;
      }
    }
    return(0);
  }



  /**
   * Grows the element array by five slots when it is full, copying the old references and filling
   * the new slots with fresh period_element objects, so every slot below elements_alloc is
   * non-null. It then fills the next free slot.
   */
  static int addNumericElement(period_format   fmtp, int  type, int  digits)
  {

    int             retcode = 0;
    int             ALLOC_MARGIN = 5;
    int             MAX_DIGITS_DISPLAYED = 20;
    period_element[] elems = fmtp.elements;

    /* make room for the incoming element (if needed) */
    if (fmtp.num_elements == fmtp.elements_alloc)
    {
      fmtp.elements_alloc += ALLOC_MARGIN;
      elems = new period_element[fmtp.elements_alloc];

      int starti = 0;
      if (fmtp.elements != null)
      {
        starti = fmtp.elements.length;
        for (int i = 0; i < fmtp.elements.length; i++)
        {
          elems[i] = fmtp.elements[i];
        }
      }

      for (int e = starti; e < elems.length; e++)
      {
        elems[e] = new period_element();
      }

      fmtp.elements = elems;
    }

    /* build a new period element in the next slot */
    period_element    elemp = elems[fmtp.num_elements];

    elemp.type = type;
    elemp.digits = digits;

    /* build the output format string for the new element */
    int       digits_for_display = digits;

    // Widths are capped at 18 (MAX_DIGITS_DISPLAYED - 2), so 25 digits gives "%18d".
    if (digits > (MAX_DIGITS_DISPLAYED - 2))
    {
      digits_for_display = MAX_DIGITS_DISPLAYED - 2;
    }

    String valstr = null;

    if (type == PERIOD_MONTHNAME)
    {
      valstr = "%s";
    }
    else
    {
      valstr = "%"+digits_for_display+"d";
    }

    elemp.output_format = valstr;

    fmtp.num_elements++;

    return(retcode);
  }



  /**
   * Takes the literal from the text after the opening quote up to the next quote or the end of
   * pprime. It stores the literal's length as digits and returns that length, which
   * parsePeriodFormat adds to cur_pos; for example, "Q'P" gives the text "Q" and returns 1.
   */
  static int addTextElement(period_format   fmtp, int  type,
                            String pprime)
  {

    int             blen = 0;
    int             ALLOC_MARGIN = 5;
    period_element[] elems = fmtp.elements;

    /* make room for the incoming element (if needed) */

    if (fmtp.num_elements == fmtp.elements_alloc)
    {
      fmtp.elements_alloc += ALLOC_MARGIN;
      elems = new period_element[fmtp.elements_alloc];

      if (fmtp.elements != null)
      {
        for (int i = 0; i < fmtp.elements.length; i++)
        {
          elems[i] = fmtp.elements[i];
        }
      }

      int starti;
      if (fmtp.elements == null)
        starti = 0;
      else
        starti = fmtp.elements.length;

      for (int e = starti; e < elems.length; e++)
      {
        elems[e] = new period_element();
      }

      fmtp.elements = elems;
    }

    /*
     *  build a new period element in the next slot
     */
    period_element elemp = elems[fmtp.num_elements];
    elemp.type = type;

    int len = 0;

    if (pprime != null)
    {
      while ((len < pprime.length()) && (pprime.charAt(len) != '\''))
      {
        len++;
      }
    }

    blen = len;

    elemp.digits = blen;

    elemp.output_format = pprime.substring(0, blen);

    fmtp.num_elements++;
    return(blen);
  }



  /**
   * Grows the array the same way as addNumericElement, then stores the single character with
   * digits 1.
   */
  private static int addPunctElement(period_format fmtp, int  type,
                                     char punctuation)
  {
    int             retcode = 0;
    int             ALLOC_MARGIN = 5;
    period_element[] elems = fmtp.elements;

    /* make room for the incoming element (if needed) */
    if (fmtp.num_elements == fmtp.elements_alloc)
    {
      fmtp.elements_alloc += ALLOC_MARGIN;
      elems = new period_element[fmtp.elements_alloc];

      if (fmtp.elements != null)
      {
        for (int i = 0; i < fmtp.elements.length; i++)
        {
          elems[i] = fmtp.elements[i];
        }
      }

      int starti;
      if (fmtp.elements == null)
        starti = 0;
      else
        starti = fmtp.elements.length;

      for (int e = starti; e < elems.length; e++)
      {
        elems[e] = new period_element();
      }

      fmtp.elements = elems;
    }


    /*
     *  build a new period element in the next slot
     */
    period_element    elemp = elems[fmtp.num_elements];

    elemp.type = type;
    elemp.digits = 1;
    elemp.output_format = ""+punctuation;

    fmtp.num_elements++;
    return(retcode);
  }



  /**
   * Displays the year and month with the key's input format rather than its output format, and
   * returns the literal "Bad Format String" when the key has no input format.
   */
  public static String period_key_display(view pview, int  key,
                                          int  month, int  year)
  {
    String fmts = input_format_string(pview, key);
    if (fmts == null)
    {
      return("Bad Format String");
    }

    String ret = period.period_display(fmts, month, year);

    return(ret);
  }


  /**
   * Purpose: To create a period date string based on an input format
   *          string (e.g. 'MMM YY'), for the Y/M values passed in.
   *
   * @param   fmts  the input format string
   * @param   month the month, period or day value, or -1 to omit it
   * @param   year  the year value, or -1 to omit it
   * @return  the display string, or null if it would be empty
   */
  public static String period_display(String fmts, int  month, int  year)
  {
    String               outstr = "";
    String               workstr;
    int                  i;
    period_element       elemp;
    period_format        fmtp = parsePeriodFormat(fmts);
    // Grouping and fraction digits are turned off, and each field sets a minimum integer digit
    // count, so month 7 under "MM" prints "07".
    NumberFormat numfmt = DINumberFormat.getNumberInstance();  
    numfmt.setMaximumFractionDigits(0);
    numfmt.setGroupingUsed(false);


    for (i = 0; i < fmtp.num_elements; i++)
    {
      elemp = fmtp.elements[i];

      switch (elemp.type)
      {
        case PERIOD_YEAR:

          if (year == -1)
          {
            continue;
          }

          numfmt.setMinimumIntegerDigits(elemp.digits);
          workstr = numfmt.format(year);
          outstr += workstr;
          break;

        case PERIOD_MONTH:

          // A month of -1 adds nothing for this element, the same as the continue used by the
          // other fields.
          if (month != -1)
          {
            if (elemp.digits < 3)
            {
              numfmt.setMinimumIntegerDigits(elemp.digits);
              workstr = numfmt.format(month);
              outstr += workstr;
            }
            else if (elemp.digits == 3)
            {
              if (month < 1 || month > 12)
              {
                outstr += "BAD MONTH";
              }
              else
              {
                outstr += di_month_shortnames[month - 1];
              }
            }
            else
            {
              if (month < 1 || month > 12)
              {
                outstr += "BAD MONTH";
              }
              else
              {
                outstr += di_month_names[month - 1];
              }
            }
          }

          break;

        // Day fields take the day index from the month argument, counting from 0 for Monday.
        // Numeric output adds 1, so 2 under "DD" prints "03", while named output uses the index
        // directly and rejects anything outside 0..6.
        case PERIOD_DAY:

          if (month == -1)
          {
            continue;
          }

          if (elemp.digits < 3)
          {
            numfmt.setMinimumIntegerDigits(elemp.digits);
            workstr = numfmt.format(month + 1);
            outstr += workstr;
          }
          else if (elemp.digits == 3)
          {
            if (month < 0 || month > 6)
            {
              outstr += "BAD DAY";
            }
            else
            {
              outstr += di_day_shortnames[month];
            }
          }
          else
          {
            if (month < 0 || month > 6)
            {
              outstr += "BAD DAY";
            }
            else
            {
              outstr += di_day_names[month];
            }
          }
          
          break;

        case PERIOD_PERIOD:
          if (month == -1)
          {
            continue;
          }
          
          numfmt.setMinimumIntegerDigits(elemp.digits);
          workstr = numfmt.format(month);
          outstr += workstr;
          break;

        // Literals are always printed, even when the fields around them are omitted; "MM/YYYY"
        // with month -1 and year 2024 gives "/2024".
        case PERIOD_PUNCT:
        case PERIOD_TEXT:
          outstr += elemp.output_format;
          break;
      }
    }

    String ret;
    // An empty result becomes null, for example when every element is a field whose value is -1.
    if (outstr.length() > 0)
    {
      ret = outstr;
    }
    else
    {
      ret = null;
    }
    return(ret);
  }



  /**
   * Parses an arbitrary string against a given format, mirroring value() with different error
   * handling. A null format, a null string or an empty string throws DIERR_BAD_ARG. Numeric
   * failures become DIERR_BAD_ARG, and numeric months are not range-checked. An unmatched month
   * name, or more than four month letters, returns quietly with month[0] left at 0 or at its prior
   * value.
   */
  public static void string_value(String str,
                                  int[] month, int[] year, period_format fmt) throws errobj_exception
  {
    int  str_idx = 0;
    int  str_len = 0;


    month[0] = -1;
    year[0] = -1;

    if (fmt == null || str == null)
    {
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    }

    str_len = str.length();

    if (str_len == 0)
    {
      month[0] = -1;
      year[0] = -1;
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    }

    str_idx = 0;

    for (int  fmtidx = 0; fmtidx < fmt.num_elements; fmtidx++)
    {
      period_element elemp = fmt.elements[fmtidx];
      String subStr = null;

      switch(elemp.type)
      {
        case PERIOD_YEAR:
          // Unlike value(), the year substring is clamped to the string end, so a short input
          // yields a short number instead of an index error.
          subStr = str.substring(str_idx, Math.min(str_idx + elemp.digits, str.length()));
          try
          {
            year[0] = Integer.parseInt(subStr);
          }
          catch (NumberFormatException e)
          {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
          }
          str_idx += elemp.digits;
          break;

        case PERIOD_MONTH:
          if (elemp.digits < 3)
          {
            subStr = str.substring(str_idx, Math.min(str_idx + elemp.digits, str.length()));
            try
            {
              month[0] = Integer.parseInt(subStr);
            }
            catch (NumberFormatException e)
            {
              throw new errobj_exception(errdefns.DIERR_BAD_ARG);
            }

            str_idx += elemp.digits;
          }
          else if (elemp.digits == 3)
          {
            int delta = parseShortMonth(str.substring(str_idx), month);
            if (delta < 0)
            {
              return;
            }
            str_idx += delta;
          }
          else if (elemp.digits == 4)  // "MMMM"
          {
            int delta = parseLongMonth(str.substring(str_idx), month);
            if (delta < 0)
            {
              return;
            }
            str_idx += delta;
          }
          else
          {
            return;
          }

          break;

        case PERIOD_PERIOD:
          // The end is clamped, but a start already past the end still makes substring throw, and
          // that is reported as DIERR_BAD_ARG.
          int end_idx = Math.min(str_idx + elemp.digits, str.length());
          try
          {
            subStr = str.substring(str_idx, end_idx);
          }
          catch (IndexOutOfBoundsException ex)
          {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
          }

          try
          {
            month[0] = Integer.parseInt(subStr);
          }
          catch (NumberFormatException e)
          {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
          }

          str_idx += elemp.digits;
          break;

        case PERIOD_PUNCT:
        case PERIOD_TEXT:
          str_idx += elemp.digits;
          break;
      }

      // The same one-past-the-end tolerance as value() applies.
      if (str_idx > (str_len + 1))
      {
        throw new errobj_exception(errdefns.DIERR_BAD_ARG);
      }
    } /* for elements */

    return;
  }



  public static void string_value(view   vp,  int  key,
                                  String str, int[] month, int[] year)
                                  throws errobj_exception
  {
    // Spectre models are refused; parsing for them goes through PeriodStringToDateNum instead.
    if ((vp != null) && (vp.db().is_spectre()))
    {
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    }

    string_value(str, month, year, get_period_format(vp, key));

    return;
  }



  /**
   * Purpose: To compute Date Number values from Year-Month pairs.
   * Returns: the Date Number.
   */
  public static int Datenum(view vp, int  key, int  year, int  month) throws errobj_exception
  {
    // Converts a year and a month, quarter or half number into a date number, choosing the rule
    // from the key's Type category. A Week category passes the month argument to
    // schtime.SCH_week_to_date as its second value. Other categories build a gen_date_obj with day
    // 0 and the 0-based starting month: quarter 3 gives (3 - 1) * 3 = 6 and half 2 gives 6.
    // Categories without a case leave the month index at 0.
    int           result = 0;
    String        Ptype = period_type(vp, key);
    PeriodCategory perCat = PeriodCategory.Parse(Ptype);
    int           ix = 0;
    gen_date_obj  DateObj;

    if (perCat == PeriodCategory.Week)
    {
      DateObj = schtime.SCH_week_to_date(year, month);
    }
    else
    {
      switch(perCat)
      {
        case Month:
          ix = month - 1;
          break;

        case Quarter:
          ix = (month - 1) * 3;
          break;

        case Half:
          ix = (month - 1) * 6;
          break;

        default:
          break;
      }

      DateObj = new gen_date_obj(year, ix, 0 /*day*/);
    }

    result = DateObj.get_datenum();

    return result;
  }



  /**
   * Parses str with the key's input format and converts the result; a key with no format makes
   * string_value throw DIERR_BAD_ARG.
   */
  public static int ValueDatenum(view vp, int  key, String str) throws errobj_exception
  {
    int year[] = new int[1];
    int month[] = new int[1];
    period_format fmtp = get_period_format(vp, key);
    string_value(str, month, year, fmtp);

    return(Datenum(vp, key, year[0], month[0]));
  }



  /**
   * Spectre models are delegated to client_genesis. Otherwise the row's key value is parsed, and
   * index or number parse errors give 0. A negative result from value() for an unmatched month
   * name is not checked, so Datenum then runs with month 0.
   */
  public static int KValueDatenum(view vp, int  key, int  row) throws errobj_exception
  {
    int month[] = new int[1];
    int year[] = new int[1];
    if (vp.db().is_spectre())
    {
      return client_genesis.period_kvalue_datenum(vp.envp, vp.viewid, key, row);
    }

    period_format fmtp = get_period_format(vp, key);

    try
    {
      value(vp, key, row, month, year, fmtp);
    }
    catch (StringIndexOutOfBoundsException ex)
    {
      return 0;
    }  // a parse error returns 0
    catch (NumberFormatException ex)
    {
      return 0;
    }

    return(Datenum(vp, key, year[0], month[0]));
  }



  public static int PeriodStringToDateNum(view vp, int  key, String Src) throws errobj_exception
  {
    int[] month = new int[1]; 
    int[] year= new int[1];
    int ret_value;
    try
    {
      // For spectre models the string is resolved to a key-value index and converted through
      // KValueDatenum. The DIERR_NOT_IN_MODEL thrown for a non-positive index is caught by the
      // handler below, so it too gets the numeric fallback.
      if (vp.db().is_spectre())
      {
        int kv = vp.parse_kvalue_for_QV(key, Src); //key's key_value
        if (kv <= 0)
        {
          throw new errobj_exception(errdefns.DIERR_NOT_IN_MODEL);
        }
        return period.KValueDatenum(vp, key, kv); //value passed in as key_value index.
      }

      period.string_value(vp, key, Src, month, year);
    }
    catch (errobj_exception ex)
    {
      // On any errobj_exception, a Src that parses as an integer strictly between 35000 and 70000
      // is returned unchanged, so "45000" gives 45000; anything else rethrows the original
      // exception.
      try
      {
        int t = Integer.parseInt(Src);
        if (t < 70000 && t >35000)
          return t;
      }
      catch (Exception e)
      {
      }

      throw ex;
    }

    ret_value = Datenum(vp, key, year[0], month[0]);

    if(ret_value > 800000) // very large result: the string may itself be a date number
    {
      // The same range test is applied here: a non-numeric Src, or a number outside the range,
      // leaves the computed date number as the result.
      try
      {
        int t = Integer.parseInt(Src);
        if (t < 70000 && t >35000)
          return t;
      }
      catch (Exception ex)
      {
        return ret_value;
      }
    }

    return ret_value;
  }

}
