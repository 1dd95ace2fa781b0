/*
 * Converts date-variable definitions between TSVarObject and an older layout that keeps a prompt
 * flag and dates as strings. convert_from_v60 reads qv_flag to decide whether the old type code
 * goes into type or, under TS_VAR_QV, into default_type. convert_to_v60 does the reverse and turns
 * day numbers into date strings with gen_date_obj. In the old codes, 1 is system, 2 is build, 4 is
 * custom and anything else is last date.
 */
package com.zallabex.libdcore;

import com.zallabex.libutil.gen_date_obj;
import com.zallabex.om.errobj_exception;

public class TSVarObject60 {
	
    // Old version
	 String name;
	  
	  int qv_flag;
	  int mode;
	  int default_type;
	  boolean has_selected_date;
	  String default_date_str;
	  String selected_date_str;
	  
	  boolean prompt;

	
	/**
	 * The old layout has no offset, so default_offset is reset to 0. The custom date and the
	 * selected date are parsed only when their case or flag applies.
	 */
	public static TSVarObject convert_from_v60(TSVarObject60 vo60)   throws errobj_exception  {
		
		TSVarObject v = new TSVarObject();
		
		// Common values
		v.name = vo60.name;
		v.prompt = vo60.prompt;
		v.default_offset = 0;
		
		
		// Remap the type
		
		if (vo60.qv_flag != 0)   {
			v.type = TSVarObject.TS_VAR_QV;  
			
			switch (vo60.default_type)   {				
				case  1:	v.default_type = TSVarObject.TS_VAR_SYSTEM;   break;
				case  2:	v.default_type = TSVarObject.TS_VAR_BUILD;    break;
				case  4:	
					v.default_type = TSVarObject.TS_VAR_CUSTOM;
					v.default_date = gen_date_obj.gen_date_date_str_to_datenum(vo60.default_date_str);
					break;
				// Any other old code, 3 included, means last date.
				default:  v.default_type = TSVarObject.TS_VAR_LAST_DATE;
			}    		
		}
		else   {
			switch (vo60.default_type)   {				
				case  1:	v.type = TSVarObject.TS_VAR_SYSTEM;    break;
				case  2:	v.type = TSVarObject.TS_VAR_BUILD;     break;
				case  4:	
					v.type = TSVarObject.TS_VAR_CUSTOM;
					v.default_date = gen_date_obj.gen_date_date_str_to_datenum(vo60.default_date_str);
					break;
				default:  v.type = TSVarObject.TS_VAR_LAST_DATE;
			}    		
		}		
		
		// The selected date is read from selected_date_str, where convert_to_v60 stores it.
		if (vo60.has_selected_date)
			v.selected_date = gen_date_obj.gen_date_date_str_to_datenum(vo60.selected_date_str);
			
			
		return v;
	}

	
	/**
	 * Types other than system, build and custom are written as code 3, so a round trip turns them
	 * into last date: TS_VAR_EXTRACT (5) becomes 3, then TS_VAR_LAST_DATE (1).
	 */
	public static TSVarObject60 convert_to_v60(TSVarObject v)  throws errobj_exception   {
		
		TSVarObject60 vo60 = new TSVarObject60();
		
		vo60.name = v.name;
		vo60.prompt = v.prompt;
		
		// Remap the type
		
		if (v.type == TSVarObject.TS_VAR_QV)   { 
			vo60.qv_flag = 1;			 
			
			switch (v.default_type)   {				
				case  TSVarObject.TS_VAR_SYSTEM:	vo60.default_type = 1;  break;
				case  TSVarObject.TS_VAR_BUILD:		vo60.default_type = 2;  break;
				case  TSVarObject.TS_VAR_CUSTOM:    vo60.default_type = 4;  vo60.default_date_str = gen_date_obj.gen_date_datenum_to_date_str(v.default_date);  break;
				default:    vo60.default_type = 3;
			}
		}
		else   {
			vo60.qv_flag = 0;			
			
			switch (v.type)   {				
				case  TSVarObject.TS_VAR_SYSTEM:	vo60.default_type = 1;  break;
				case  TSVarObject.TS_VAR_BUILD:		vo60.default_type = 2;  break;
				case  TSVarObject.TS_VAR_CUSTOM:    vo60.default_type = 4;  vo60.default_date_str = gen_date_obj.gen_date_datenum_to_date_str(v.default_date);  break;
				default:        vo60.default_type = 3;
			}
		}
		
		vo60.mode = 1;
                                                            
		
		// A selected date is stored in the selected date string
		
		if (v.selected_date !=  0)   {
			// A selected_date of 0 means none, so the flag stays false and the string stays null.
			vo60.has_selected_date = true;
			vo60.selected_date_str = gen_date_obj.gen_date_datenum_to_date_str(v.selected_date);
		}

		return vo60;
	}
	
}
