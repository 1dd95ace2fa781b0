/*
 * Describes one column: its name, type codes, display attributes, format string, required
 * dimensions and output type. display turns a row value into text by switching on output_type. In
 * the number case it also checks format_string, the requested as_dtype and the column's own dtype.
 * DateFormat returns the format string only for date output with a non-empty format on a
 * non-string column. The fields are package-private and are set through the vc_accessor classes.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col_format_info;
import com.zallabex.col.ttypes;

public class vc
{
  String name;
  String col_type_str;
  int col_type;
  short dtype;
  int colid;
  int color;
  int font;
  short fontsize;
  String format_string;
  short dec_places;
  short reserved_short;
  short flags;
  int col_width;
  String ext_name;
  int ext_coltype;
  col_defn cdef;
  
  String[] required_dims;
  int[] required_dim_nums;			// Numbers of dims
  int required_dims_type;           // one of VC_REQUIRED_*
  int output_type;                 // one of OUTPUT_*
  date_format date_format;
  time_format time_format;
  int wrap_nospace ;
  String ts_name;
  String label;

  String extra_string;

  public static final int OUTPUT_NONE = 0;
  public static final int OUTPUT_TEXT = 1;
  public static final int OUTPUT_NUMBER = 2;
  public static final int OUTPUT_DATE = 3;
  public static final int OUTPUT_PERIOD = 4;
  public static final int OUTPUT_TIME = 5;
  // Values of required_dims_type
  public static final int VC_REQUIRED_NONE = 0;
  public static final int VC_REQUIRED_WINDOW = 1; // required dimensions taken from view
  public static final int VC_REQUIRED_PARENT = 2; // required dimensions taken from parent
  /**
   * Combines both bits, so masking it with VC_REQUIRED_WINDOW or with VC_REQUIRED_PARENT gives a
   * non-zero result.
   */
  public static final int VC_REQUIRED_BOTH = VC_REQUIRED_WINDOW | VC_REQUIRED_PARENT;

  // as_dtype 8 returns the raw value text
  public String display ( int as_dtype, Object rowData )
  {
    // Starts as the empty string, so a null row returns empty text. Any output_type without a
    // case, such as OUTPUT_TEXT, also returns empty text.
    String value = "" ;
    if ( rowData == null )
      return value ;
      
    switch( output_type )
    {
      // Date and time output have the same shape: a string as_dtype returns toString, and any
      // other as_dtype formats with format_string through col_format_info.
      case OUTPUT_DATE:
      {
        if ( as_dtype == ttypes.TYPE_STRING)
          value = rowData.toString () ;
        else
          value = ttypes.display( rowData, new col_format_info( OUTPUT_DATE, format_string) ) ;
        break ;
      }
      case OUTPUT_NONE:
      // OUTPUT_NONE and OUTPUT_PERIOD ignore format_string and format by as_dtype through
      // rdisplay.
      case OUTPUT_PERIOD:
      {
        if ( as_dtype == ttypes.TYPE_STRING)
          value = rowData.toString () ;
        else
          value = ttypes.rdisplay ( rowData, as_dtype ) ;
        break ;
      }
      case OUTPUT_TIME:
      {
        if ( as_dtype == ttypes.TYPE_STRING )
          value = rowData.toString () ;
        else
          value = ttypes.display( rowData, new col_format_info( OUTPUT_TIME, format_string) ) ; 
        break ;
      }
      case OUTPUT_NUMBER:
      {
        // A format string takes precedence over as_dtype, except that 8 still returns raw
        // text.
        if (format_string != null)
        {
          if ( as_dtype == ttypes.TYPE_STRING)
            value = rowData.toString () ;
          else
            value = ttypes.display( rowData, new col_format_info( OUTPUT_NUMBER, format_string) ) ; 
          break ;
        }
        // Without a format string, as_dtype 11 always takes this path, and 0 does so only for
        // Double values.
        if ( ( as_dtype == ttypes.TYPE_DOUBLE ) || 
             ( ( as_dtype == ttypes.TYPE_NULL ) && ( rowData instanceof Double ) ) )
        {
          // Only a Double row on a non-string column gets a formatted number here; anything else
          // prints empty. For example, an Integer row with as_dtype TYPE_DOUBLE yields "".
          if ( ( dtype != ttypes.TYPE_STRING ) && 
               ( rowData instanceof Double ) )
          {
            // When the column dtype is TYPE_NULL, the value is formatted as TYPE_DOUBLE. Otherwise
            // a NaN or infinite value prints empty, and a finite value is formatted with the
            // column's dtype.
            if ( dtype == ttypes.TYPE_NULL )
            {
              value = ttypes.display_double_as_type ( ( Double ) rowData, ttypes.TYPE_DOUBLE ) ;
            }
            else if ( ( ( Double ) rowData ).isNaN () || ( ( Double ) rowData ).isInfinite () )
            {
              value = "" ;
            }
            else
            {
              value = ttypes.display_double_as_type ( ( Double ) rowData, dtype ) ;
            }
            break ;
          }
          else
          {
            value = "" ;
            break ;
          }
          
        }
        else if ( as_dtype == ttypes.TYPE_STRING)
          value = rowData.toString () ;
        else   
          value = ttypes.display( rowData, as_dtype ) ;
        break ;
      }
      default:
        break ;
    }
    return value ;
  }

 public String DateFormat ()
 {
   // String columns never get a date format, whatever output_type and format_string hold.
   if ( dtype == ttypes.TYPE_STRING )
     return null ;
   if ( ( format_string != null) && ( format_string.length () > 0 ) )
     {
       // A non-empty format string is still withheld unless output_type is OUTPUT_DATE, so number
       // and time formats return null.
       if ( output_type == OUTPUT_DATE )
       return format_string ;
   }
   return null ;
 } 
  
  public String get_format_string()
  {
    return format_string ;
  }

  public short get_dtype()
	{
		return dtype ;
	}
	
	public int get_output_type()
	{
		return output_type ;
	}

  public String get_definition() {
    return col_type_str ;
  }

  public col_defn get_cdef() {
    return cdef ;
  }

  public  int     get_required_dims_type() {
    return required_dims_type ;
  }

  public  String    get_name  () {
      return name ;
  }
}
