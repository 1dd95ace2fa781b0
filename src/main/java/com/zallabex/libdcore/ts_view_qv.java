/*
 * Picks the label for a TSQVType by its numeric type code. The text comes from the qv's own
 * ts_name, from localized messages, or from a variable found in the view's ts list.
 */
package com.zallabex.libdcore;

import com.zallabex.i18n.Messages;
import com.zallabex.widget.TSQVType;

public class ts_view_qv
{	
	
  public static String				ts_qv_label   ( final view dview, final TSQVType qvtype ) 
  {
    switch( qvtype.type )
    {
      case 0:     //field name
        return qvtype.ts_name ;
    	case 1: // time dimension
    		return Messages.getString ( "DISTR_TS_QV_TIME_DIM" );
      case 2: // variable name
        // The result of find_obj is dereferenced directly, so ts_name must name an object in the
        // view's list.
        return dview.get_ts_list ().find_obj ( qvtype.ts_name ).get_variable ().get_name () ;
      case 3:
      case 4:
    	// Types 3 and 4 share one label: the period name, a space, then the start text when ft_id
    	// is 0, or the alternate end text for any other ft_id.
    	String  ts_title = qvtype.period_name + " " ;
    	  ts_title +=qvtype.ft_id == 0 ? Messages.getString ( "DISTR_START" ) : Messages.getString ( "DISTR_END_ALT" );
    	  
    	  return ts_title;
    }
    // Any other type code returns null.
    return null ;
    
  }
  
}
