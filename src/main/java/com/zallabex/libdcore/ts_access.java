package com.zallabex.libdcore;

import com.zallabex.i18n.Messages;
import com.zallabex.om.errobj_exception;

public class ts_access
{
  public static final int TS_PC_FORMAT_SHORT = 1;
  public static final int TS_PC_FORMAT_LONG = 2;

  /**
   * Precondition: when get_percomp_obj returns an object, it must have a period at index line,
   * because get_nth_period's result is dereferenced without a null check.
   */
  private static String format_period_line ( final view dview, int format, int line ) throws errobj_exception
  {
    TSObject pc_obj = null ;
    TSPeriodObject pc_pobj ;
    TSFromToObject pc_tobj ;
    
    String startStr ;
    String endStr ;

    if ( dview.ts_list != null )
    {
      pc_obj = dview.ts_list.get_percomp_obj () ; 
    }
    if ( pc_obj != null )
    {
      pc_pobj = pc_obj.get_nth_period ( line ) ;    
      pc_tobj = pc_pobj.get_fromto ( 1 ) ; // to date

      startStr = pc_pobj.get_fromto ( 0 ).resolved_date_str_format( pc_obj, format, dview);
      endStr = pc_tobj.resolved_date_str_format(pc_obj, format, dview);

      // Both ends use the same format, so equal strings print as one date. Different strings are
      // joined by the localized percomp_from_to message, with a single space on each side.
      if (startStr.equals ( endStr ) )
      {
        return startStr;
      } 
      else
      {
        // from/to range
        return startStr
          + " " + Messages.getString ( "percomp_from_to" ) + " "
          + endStr ;
      }
    }
    else
    {
      if ( line == 0 )
      {      
        return dview.get_fromto_current_line () ;
      }
      else
      {
        return dview.get_fromto_prior_line () ;
      }
    }
  }

  public static String get_pc_current_line ( final view dview) throws errobj_exception
  {
    return format_period_line ( dview, TS_PC_FORMAT_LONG, 0 ) ;
  }

  public static String get_pc_prior_line ( final view dview) throws errobj_exception
  {
    return format_period_line ( dview, TS_PC_FORMAT_LONG, 1 ) ;
  }

  public static String get_pc_current_line_ex ( final view dview, int format) throws errobj_exception
  {
    return format_period_line ( dview, format, 0 ) ;
  }

  public static String get_pc_prior_line_ex ( final view dview, int format) throws errobj_exception
  {
    return format_period_line ( dview, format, 1 ) ;
  }
}
