/*
 * Holds the display settings for numbers (decimal places, zero handling, digit grouping and one
 * special style of accounting, currency or percentage) and turns values into strings with them in
 * format_value. A static table of fifteen currencies, built once by initialize on class load,
 * supplies symbols and names, and a static locale shared by all instances chooses the number
 * format. read and parse build an instance from an obj's attributes, write and unparse store it
 * back under the same attribute names, and to_excel_format turns the same settings into a
 * spreadsheet number pattern.
 */
package com.zallabex.libdcore;

import com.zallabex.col.ttypes;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.om.obj;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Number formatting attributes.
 */
public class numformat
{
    /**
     * Decimal places to show; -1 means unspecified, in which case format_value falls back to the
     * caller's decimals or a per-type default.
     */
    int numDecimals;
    /**
     * When set, values equal to zero format as an empty string.
     */
    boolean skipZeroes;
    /**
     * When set, non-numbers and NaN or infinite values are formatted as zero; when clear, they
     * give an empty string.
     */
    boolean blankZeroes;

    /**
     * One of the FORMAT_SPECIAL_ values; 0, the plain style, in a new instance.
     */
    int formatType;

    /**
     * Passed to the number format's grouping setting in format_value, and stored by write as
     * Group_Separator.
     */
    public boolean group_sep;

    /**
     * A FORMAT_CURRENCY_ code matched against the currency table; format_value, write and
     * to_excel_format read it only when formatType is currency.
     */
    int currencyType;
    /**
     * FORMAT_PERCENTAGE_ADJUST multiplies the value by 100 before formatting;
     * FORMAT_PERCENTAGE_SIGN only appends the percent sign.
     */
    int percentageType;

    public static final int FORMAT_SPECIAL_NONE = 0;
    public static final int FORMAT_SPECIAL_ACCOUNTING = 1;
    public static final int FORMAT_SPECIAL_CURRENCY = 2;
    public static final int FORMAT_SPECIAL_PERCENTAGE = 3;

    /**
     * Each code equals the position of its entry in the table built by initialize, so
     * currency_type(i) returns i for i from 0 to 14.
     */
    public static final int FORMAT_CURRENCY_US = 0;
    public static final int FORMAT_CURRENCY_BELGIUM = 1;
    public static final int FORMAT_CURRENCY_BRAZIL = 2;
    public static final int FORMAT_CURRENCY_CANADA = 3;
    public static final int FORMAT_CURRENCY_DENMARK = 4; 
    public static final int FORMAT_CURRENCY_FRANCE = 5;
    public static final int FORMAT_CURRENCY_GERMANY = 6;
    public static final int FORMAT_CURRENCY_HOLLAND = 7;
    public static final int FORMAT_CURRENCY_IRELAND = 8;
    public static final int FORMAT_CURRENCY_ITALY = 9;
    public static final int FORMAT_CURRENCY_PORTUGAL = 10;
    public static final int FORMAT_CURRENCY_SPAIN = 11;
    public static final int FORMAT_CURRENCY_SWEDEN = 12;
    public static final int FORMAT_CURRENCY_SWITZERLAND = 13;
    public static final int FORMAT_CURRENCY_UK = 14;

    public static final int FORMAT_PERCENTAGE_SIGN   = 0;
    public static final int FORMAT_PERCENTAGE_ADJUST = 1;
        
    /**
     * Shared by all instances; filled once by initialize and then only read by the formatting and
     * name lookup methods.
     */
    static Vector<CurrencyInfo> currencies = null;
    /**
     * Locale used by every instance's format_value; replaced on each initialize call.
     */
    static Locale locale;

    /**
     * Runs on class load, so the currency table exists before any instance method scans it.
     */
    static
    {
      initialize(Locale.getDefault());
    }

    public static void initialize(Locale loc)
    {
      locale = loc;

        // The table is built once; later calls keep it and change only the locale set above.
        if( currencies!=null ) {
            return;
        }

        // A true last argument puts the symbol after the number, so the euro entries for Belgium,
        // France, Germany, Portugal and Spain, and Sweden's kr, are suffixes and the rest are
        // prefixes.
        currencies = new Vector<CurrencyInfo>();
        currencies.addElement( new CurrencyInfo("United States", FORMAT_CURRENCY_US, "$" , false));
        currencies.addElement( new CurrencyInfo("Belgium", FORMAT_CURRENCY_BELGIUM, "\u20ac", true));
        currencies.addElement( new CurrencyInfo("Brazil", FORMAT_CURRENCY_BRAZIL, "R$", false));
        currencies.addElement( new CurrencyInfo("Canada", FORMAT_CURRENCY_CANADA, "$", false));
        currencies.addElement( new CurrencyInfo("Denmark", FORMAT_CURRENCY_DENMARK, "kr", false));
        currencies.addElement( new CurrencyInfo("France", FORMAT_CURRENCY_FRANCE, "\u20ac", true));
        currencies.addElement( new CurrencyInfo("Germany", FORMAT_CURRENCY_GERMANY, "\u20ac", true));
        currencies.addElement( new CurrencyInfo("Netherlands", FORMAT_CURRENCY_HOLLAND, "\u20ac", false));
        currencies.addElement( new CurrencyInfo("Ireland", FORMAT_CURRENCY_IRELAND, "\u20ac", false));
        currencies.addElement( new CurrencyInfo("Italy", FORMAT_CURRENCY_ITALY, "\u20ac", false));
        currencies.addElement( new CurrencyInfo("Portugal", FORMAT_CURRENCY_PORTUGAL, "\u20ac", true));
        currencies.addElement( new CurrencyInfo("Spain", FORMAT_CURRENCY_SPAIN, "\u20ac", true));
        currencies.addElement( new CurrencyInfo("Sweden", FORMAT_CURRENCY_SWEDEN, "kr", true));
        currencies.addElement( new CurrencyInfo("Switzerland", FORMAT_CURRENCY_SWITZERLAND, "SFr.", false));
        currencies.addElement( new CurrencyInfo("United Kingdom", FORMAT_CURRENCY_UK, "\u00a3", false));
    }

    /**
     * Numformat object.  Num decimals of -1 means unspecified.
     */
    public numformat()
    {
        // Other fields keep Java defaults: plain style, currency type 0 (United States), sign-only
        // percentage and all flags false.
        numDecimals = -1;
    }

    /**
     * blankZeroes is not a parameter and stays false.
     */
    public numformat( int special_type, boolean group_sep, int num_decimals, 
                      int currency_type, int percentage_type, boolean skip_zeroes )
    {
        this.formatType = special_type;
        this.group_sep = group_sep;
        this.numDecimals = num_decimals;
        this.currencyType = currency_type;
        this.percentageType = percentage_type;
        this.skipZeroes = skip_zeroes;
    }
    
    public numformat copy()
    {
      // The no-arg constructor only supplies the instance; every field, numDecimals included, is
      // then overwritten.
      numformat res = new numformat();
      res.numDecimals     = numDecimals;
      res.skipZeroes      = skipZeroes;
      res.blankZeroes     = blankZeroes;
      res.formatType      = formatType;
      res.currencyType    = currencyType;
      res.percentageType  = percentageType;
      res.group_sep       = group_sep;
      return res;
    }

    /**
     * Renders value as text in the shared locale; value is taken as a String when type is 8 and
     * otherwise as a Number, and decimals is the caller's preferred places, with -1 meaning none.
     * The steps run in order: null and non-numeric handling, zero skipping, choice of decimal
     * places, percent scaling, rounding, then the style-specific decoration.
     */
    public String format_value(Object value, int type, int decimals)
    {
        if( value==null )
          return "";

        // string column type
        if(type == 8 )
        {
            if (value instanceof String)
              return (String) value;
            else
              return "";
        }

        double d;

        if (!(value instanceof java.lang.Number))
        {
          // With blankZeroes clear a non-number gives an empty string; with it set the value is
          // replaced by 0.0 and formatted as zero, for example "0.00" at two places.
          if (blankZeroes == false)
            return "";

          value = Double.valueOf(0.0);
        }

        d = ((Number)value).doubleValue();

        // NaN and infinite values are treated like non-numbers
        if (Double.isInfinite (d) || Double.isNaN (d))
        {
          if (blankZeroes == false)
            return "";

          d = 0;
        }

        // Runs after the substitutions above, so with both flags set a non-number, NaN or infinity
        // also ends up as an empty string.
        if (skipZeroes == true)
        {
          if (ttypes.cmp_double_hand_grenade (d, 0) == 0)
              return "";
        }

        // Format will be based on minimum decimal settings
        int num_decimals;
        // Worked cases: numDecimals 3 with decimals 1 gives 1, the smaller; numDecimals 3 with
        // decimals -1 gives 3; numDecimals -1 with decimals 4 gives 4; both -1 fall to the type
        // default below.
        if (decimals <= -1 || numDecimals > -1)
        {
            if (numDecimals <= -1)
            {
                // Reached only when both numDecimals and decimals are -1 or below; types 7, 9, 10
                // and 11 get two places, and every other type gets none.
                switch (type)
                {
                  case 7:     
                  case 9:
                  case 10: 
                  case 11:  
                    num_decimals = 2;
                    break;

                  default:
                    /* default #decimals */
                    num_decimals = 0;
                    break;
                }
            }
            else if (decimals > -1)
                num_decimals = Math.min (numDecimals, decimals);        
            else
                num_decimals = numDecimals;
        }
        else
          num_decimals = decimals;

        int formatType;
        if (this.formatType != FORMAT_SPECIAL_NONE)
            formatType = this.formatType;
        else
            formatType = FORMAT_SPECIAL_NONE;
        
        if (formatType == FORMAT_SPECIAL_PERCENTAGE)
        {
            // Scales a fraction to percent: 0.256 becomes 25.6 and, at one place, prints as
            // "25.6%".
            if (percentageType == FORMAT_PERCENTAGE_ADJUST)
                d *= 100;
        }

        NumberFormat numberFormat = DINumberFormat.getNumberInstance(locale);
        // new BigDecimal(d) takes the exact binary value of d before HALF_UP rounding, so 2.5 at
        // zero places gives 3 and -2.5 gives -3, but 1.005 at two places gives 1.00 because its
        // stored value is just under 1.005.
        BigDecimal bd = (new BigDecimal(d)).setScale (num_decimals, BigDecimal.ROUND_HALF_UP);

        // Equal minimum and maximum make the output show exactly num_decimals places, padded with
        // zeros.
        numberFormat.setMinimumFractionDigits (num_decimals);
        numberFormat.setMaximumFractionDigits (num_decimals);
      
        // unadorned marks the plain style, which gets no prefix; currencySymbol stays empty unless
        // a currency entry matches.
        boolean unadorned = false;
        boolean negative = false;
        boolean currencyAfterAmount = false;
        String currencySymbol = "";

        String s = "";

        if (formatType == FORMAT_SPECIAL_NONE)
          unadorned = true;

        switch (formatType)
        {
        case FORMAT_SPECIAL_CURRENCY:
          numberFormat.setGroupingUsed (group_sep);

          {
            CurrencyInfo currency = null;

            // Scans the whole table without stopping; the codes are unique, so at most one entry
            // matches, and an unknown currencyType leaves currency null so no symbol is added.
            Enumeration e = currencies.elements();
            while( e.hasMoreElements() )
            {
              CurrencyInfo info = (CurrencyInfo)e.nextElement();
              if( info.currencyType == this.currencyType )
                currency = info;
            }

            s = numberFormat.format (bd);

            if (currency != null)
            {
              if (currency.symbolAfterAmount)
              {
                currencyAfterAmount = true;
                currencySymbol = currency.currencySymbol;
              }
              else
                currencySymbol = currency.currencySymbol;
            }
          }
          break;

        case FORMAT_SPECIAL_PERCENTAGE:
          numberFormat.setGroupingUsed (group_sep);
          s = numberFormat.format (bd);
          break;

        case FORMAT_SPECIAL_ACCOUNTING:
          numberFormat.setGroupingUsed (group_sep);

          // The sign is tested on the unrounded d and only the magnitude is formatted, so the
          // parentheses added below take the place of the minus sign.
          if (d < 0)
          {
            negative = true;
            bd = bd.negate ();
          }

          s = numberFormat.format (bd);
          break;



        // Reached for FORMAT_SPECIAL_NONE and for any formatType outside the known codes; the
        // latter are not unadorned, but their symbol is empty, so the result is the same plain
        // number.
        default:
          numberFormat.setGroupingUsed (group_sep);
          s = numberFormat.format (bd);
        }

        // Accounting returns here, before any symbol or percent sign: with comma grouping and two
        // places, -1234.5 gives "(1,234.50)" and 5 gives " 5.00 ".
        if (formatType == FORMAT_SPECIAL_ACCOUNTING)
            return (negative ? "(" + s + ")" : " " + s + " ");
        // A suffix symbol is appended with no space, for example "12.50kr" for Sweden in a locale
        // with a decimal point, while a prefix gives "£12.50" for the United Kingdom; percentage
        // goes through the prefix branch with an empty symbol.
        if (currencyAfterAmount)
            s += currencySymbol;
        else if (!unadorned)
            s = currencySymbol + s;        
        if (formatType == FORMAT_SPECIAL_PERCENTAGE)            
            return s + "%";            
        
        return s;
    }

    /**
    * Get the number of currency types (number formats) supported.
    */
    static public int num_currency_types()
    {
        // Null only before initialize has run; the static initializer calls it on class load.
        if( currencies==null ) {
            return 0;
        }

        return currencies.size();
    }

    /**
    * Get the name of the i'th currency type (number format).
    */
    public String currency_name(int index)
    {
        // Indexes follow the order entries were added in initialize; an out-of-range index gives
        // an empty string.
        if( index<0 || index>=num_currency_types() ) {
            return "";
        }

        CurrencyInfo info = currencies.elementAt(index);
        return info.currencyName;
    }

    /**
     * Get the i'th currency_type.
     */
    public int currency_type(int index)
    {
        // An out-of-range index gives 0, which is also the United States code.
        if( index<0 || index>=num_currency_types() ) {
            return 0;
        }

        CurrencyInfo info = currencies.elementAt(index);
        return info.currencyType;
    }

    /**
     * Known currency_type to currency name.
     */
    public String currency_type_to_name( int type )
    {
        // Returns null for a type with no entry; write then leaves out Format_Currency_Region.
        Enumeration e = currencies.elements();
        while( e.hasMoreElements() ) {
            CurrencyInfo info = (CurrencyInfo)e.nextElement();
            if( info.currencyType==type ) {
                return info.currencyName;
            }
        }
        return null;
    }

    /**
     * Known currency name to currency_type.
     */
    public static int currency_name_to_type( String name )
    {
        if( name==null ) {
            return 0;
        }

        // Matching ignores case, so "united kingdom" gives 14; names are the table's own, for
        // example "Netherlands" for FORMAT_CURRENCY_HOLLAND, and unmatched names give 0, the
        // United States code.
        Enumeration e = currencies.elements();
        while( e.hasMoreElements() ) {
            CurrencyInfo info = (CurrencyInfo)e.nextElement();
            if( name.equalsIgnoreCase(info.currencyName) ) {
                return info.currencyType;
            }
        }
        return 0;
    }

    /**
     * Create a new numformat from an obj.  Returns null if the object is
     * not an obj or has no Num_Decimals attribute.
     */
    public static numformat parse(Object o)
    {
        if( o==null || !(o instanceof obj) ) {
            return null;
        }

        return read( (obj)o );
    }

    /**
     * Returns null when attr_exists("Num_Decimals", 3) is false; otherwise numDecimals and the
     * three flags are taken straight from attributes.
     */
    public static numformat read(obj table)
    {
        if( !table.attr_exists("Num_Decimals", 3) ) {
            return null;
        }

        numformat nf = new numformat();
        nf.numDecimals = table.get_attr_int_value("Num_Decimals");
        nf.skipZeroes = table.get_attr_boolean_value("Skip_Zeroes");
        nf.blankZeroes = table.get_attr_boolean_value("Zero_Blanks");
        nf.group_sep = table.get_attr_boolean_value("Group_Separator");

        // Matched without regard to case; a value other than None, Accounting, Currency or
        // Percentage leaves the plain style set by the no-arg constructor.
        String type = table.get_attr_string_value("Format_Special_Type");
        if (type == null || type.equalsIgnoreCase ("None"))
          nf.formatType = FORMAT_SPECIAL_NONE;
        else if (type.equalsIgnoreCase ("Accounting"))
          nf.formatType = FORMAT_SPECIAL_ACCOUNTING;
        else if (type.equalsIgnoreCase ("Currency"))
        {
          nf.formatType = FORMAT_SPECIAL_CURRENCY;

          // The region is a currency name, as write stores it; an absent or unknown name maps to
          // 0, the United States.
          type = table.get_attr_string_value("Format_Currency_Region");
          nf.currencyType = currency_name_to_type( type );
        }
        else if (type.equalsIgnoreCase ("Percentage"))
        {
          nf.formatType = FORMAT_SPECIAL_PERCENTAGE;

          type = table.get_attr_string_value("Format_Percent_Type");
          // Only an absent value or Sign_Only means sign-only; anything else, including the
          // "Adjusted" that write stores, means multiply by 100.
          if (type == null || type.equalsIgnoreCase ("Sign_Only"))
            nf.percentageType = FORMAT_PERCENTAGE_SIGN;
          else
            nf.percentageType = FORMAT_PERCENTAGE_ADJUST;
        }

        return nf;
    }

    /**
     * write returns 0 on its only path, so this returns the filled obj.
     */
    public obj unparse()
    {
        obj o = new obj();
        if( write(o)==0 ) {
            return o;
        }
        return null;
    }

    /**
     * Attribute names match those read uses, and the style, region and percent type strings
     * written here are the ones read maps back to the same codes.
     */
    public int write(obj table) 
    {
        table.set_attr_value("Num_Decimals", numDecimals);
        if (skipZeroes)
            table.set_attr_value("Skip_Zeroes", "TRUE");
        else
            table.set_attr_value("Skip_Zeroes", "FALSE");
        if (blankZeroes)
            table.set_attr_value("Zero_Blanks", "TRUE");
        else
            table.set_attr_value("Zero_Blanks", "FALSE");
        if (group_sep)
            table.set_attr_value("Group_Separator", "TRUE");
        else
            table.set_attr_value("Group_Separator", "FALSE");

        String type = "None";

        // Any formatType outside the three special codes is written as None, so read brings it
        // back as FORMAT_SPECIAL_NONE.
        switch (formatType)
        {
          case FORMAT_SPECIAL_ACCOUNTING:
             type = "Accounting";
            break;

          case FORMAT_SPECIAL_CURRENCY:
            type = "Currency";
            break;

          case FORMAT_SPECIAL_PERCENTAGE:
            type = "Percentage";
            break;

          case FORMAT_SPECIAL_NONE:                
          default:
              break;
        }

        table.set_attr_value("Format_Special_Type", type);

        // A currency type with no table entry writes no region, which read then turns into 0, the
        // United States.
        if (formatType == FORMAT_SPECIAL_CURRENCY)
        {
            type = currency_type_to_name (currencyType);
            if (type != null)
              table.set_attr_value ("Format_Currency_Region", type);
        }

        if (formatType == FORMAT_SPECIAL_PERCENTAGE)
        {
          if (percentageType == FORMAT_PERCENTAGE_ADJUST)
            table.set_attr_value ("Format_Percent_Type", "Adjusted");
          else
            table.set_attr_value ("Format_Percent_Type", "Sign_Only");
        }        

        return 0;
    }

    public int get_num_decimals ()
    {
      return numDecimals;
    }

    /**
     * Setting -1 restores the unspecified state, so format_value uses the caller's places or the
     * type default.
     */
    public void set_num_decimals (int num)
    {
      numDecimals = num;
    }

    public void set_skip_zeroes (boolean skipZeroes)
    {
      this.skipZeroes = skipZeroes;
    }

    public void set_blank_zeroes (boolean blankZeroes)
    {
      this.blankZeroes = blankZeroes;
    }

    public boolean get_group_seperators()
    {
      return group_sep;
    }
    
    public void set_group_separators(boolean iflag)
    {
      group_sep = iflag;
    }

    /**
     * No range check: a code outside the FORMAT_SPECIAL_ values formats as a plain number and is
     * written back as None.
     */
    public void set_format_type (int formatType)
    {
      this.formatType = formatType;
    }
    
    public void set_percentage_type(int percentageType)
    {
      this.percentageType = percentageType; 
    }
    
    public int get_percentage_type()
    {
      return percentageType;
    }
    
    // Unknown currency names fall back to type 0
    public void set_currency_type (String currencyType)
    {
      this.currencyType = currency_name_to_type (currencyType);
    }

    /**
     * Builds a spreadsheet number pattern: always grouped, then a point and one 0 per decimal
     * place, so -1 or 0 places give "#,##0" and 2 places give "#,##0.00". Percentage adds "%";
     * currency adds the symbol, bare for "$" and bracketed otherwise, as in "[$£]#,##0.00" for the
     * United Kingdom or "#,##0.00 [$kr]" for Sweden, with a space before a suffix, unlike
     * format_value.
     */
    public String to_excel_format()
    {
      int numDecimals = get_num_decimals();
      String s = "#,##0";
      
      if (numDecimals > 0)
        s = s + ".";
      
      for (int i = 0; i < numDecimals; i++)
        s = s + "0";
      
      if (formatType == FORMAT_SPECIAL_PERCENTAGE)
      {
        s = s + "%";
      }
      
      if (formatType == FORMAT_SPECIAL_CURRENCY)
      {
        Enumeration e = currencies.elements();
            
        while( e.hasMoreElements() ) 
        {
          CurrencyInfo info = (CurrencyInfo)e.nextElement();
          if( info.currencyType == currencyType )
          {
            String symbol;
            
            if (info.currencySymbol.equals("$"))
              symbol = "$";
            else
              symbol = "[$" + info.currencySymbol + "]";
            
            if (info.symbolAfterAmount)
            {
              s = s + " " + symbol;
              break;
            }
            else
            {
              s = symbol + s;
              break;
            }
          }
        }
      }
      
      return s;
    }
    
    public boolean is_percentage()
    {
      if (formatType == FORMAT_SPECIAL_PERCENTAGE)
        return true;
      
      return false;
    }
    
    public boolean is_accounting()
    {
      if (formatType == FORMAT_SPECIAL_ACCOUNTING)
        return true;
      
      return false;
    }

    public boolean skip_zeroes ()
    {
      return skipZeroes ? true : false;
    }
    
    /**
     * Data for each known currency.
     */
    static class CurrencyInfo
    {
        String currencyName;
        int  currencyType;
        String currencySymbol;
        boolean symbolAfterAmount;

        public CurrencyInfo( String currencyName, int currencyType,
            String currencySymbol, boolean symbolAfterAmount )
        {
            this.currencyName = currencyName;
            this.currencyType = currencyType;
            this.currencySymbol = currencySymbol;
            this.symbolAfterAmount = symbolAfterAmount;
        }
    }


}
