package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_genesis;
import com.zallabex.libclient.model;
import com.zallabex.libutil.gen_date_obj;
import com.zallabex.libutil.schtime;
import com.zallabex.mdl.ts_quickviews;
import com.zallabex.om.errobj_exception;

/**
 * Date variable of a time series. `type` picks the resolver in get_date_obj. `dynadef` drives
 * get_datenum and get_definition with its own codes: 1 system, 2 build, 3 last date, 4 custom.
 * Only custom (4) equals its TS_VAR_* constant.
 */
public class TSVarObject {
  
  String name;
  int type;
  boolean prompt;
  int default_type;
  int default_offset;
  int default_date;  
  int selected_date;
  
  String period_value;
  String period_format;
  

  /***
   * Returns the var name.
   *
   */
  public String get_name() {
    return name;
  }
  
  
  public boolean check_editable()   {
    return(editable != 0);
  }
  

  /**
   * Returns the date number of the variable, or 0 if the date could not be resolved.
   * The dynadef values are: 1 system date, 2 model build date, 3 last date of the ts, 4 custom date.
   */
  public int get_datenum(TSObject t, view v)                 throws errobj_exception  {
    String  num_val_date_str = null;
    
    // A date string set by a QV prompt overrides dynadef entirely.
    if (check_temp_date())   {
      /**
       * Set by a QV prompt
       */
      num_val_date_str = get_date_str();      
    }
    else   {
      int dynadef = get_dynadef();
      
      // A dynadef outside 1..4, including 0, leaves the string null, and the method returns 0.
      switch (dynadef)   {
        case 1:  {
          // Get the current, system date
          gen_date_obj todayd = new gen_date_obj(-1, -1, -1);
          return todayd.get_datenum();
        }
        
        case 2: {
          // Only the build-date lookup turns its failure into 0. The case 3 lookup is not wrapped,
          // so its errobj_exception reaches the caller.
          try   {
            num_val_date_str = t.alloc_model_built_date_str(v);
          }
          catch (errobj_exception e)   {
            System.out.println("Problem getting date string in TSVarObject.get_datenum().");
            num_val_date_str = null;
          }
          break;
        }
        case 4: {
          num_val_date_str = get_date_str();
          break;
        }
        case 3:  {
          // Get from ts object
          num_val_date_str = t.alloc_last_timedim_str(v);                
          break;  
        }
        
      }  //  switch
      
    }//  else
    
    if (num_val_date_str == null)   {
      // Problem; return 0 to signify a problem has occurred.
      return 0;
    }
    else   {
      gen_date_obj num_val_date = gen_date_obj.gen_date_str_to_obj(num_val_date_str);
      int datenum = num_val_date.get_datenum();
      num_val_date = null;
      return datenum;
    }
    
  }

  
  /**
   * Returns the date string set by the QV layer
   */
  public String get_date_str() {
    
    return date_str;
  }
  /**
   * For QV layer to set the date string
   */
  public void set_date_str(String date_str)  {
    this.date_str=date_str;
  }
  
  /**
   * Nothing in this class clears the flag. Once it is set, get_datenum and get_definition keep
   * using date_str.
   */
  public void set_temp_use_date()   {
    temp_use_date = true;
  }
  
  public int get_dynadef()  {
    return dynadef;
  }
  public void set_dynadef(int dynadef) {
    this.dynadef=dynadef;
  }

  
  public boolean check_temp_date()   {
    return temp_use_date;
  }
  
  // Date types
  public static final int TS_VAR_LAST_DATE          = 1;
  /**
   * TS_VAR_* are the values of `type` and `default_type`. They are not the dynadef codes.
   */
  public static final int TS_VAR_SYSTEM             = 2;
  public static final int TS_VAR_BUILD              = 3;
  public static final int TS_VAR_CUSTOM             = 4;
  public static final int TS_VAR_EXTRACT            = 5;
  public static final int TS_VAR_QV                 = 6;
  public static final int TS_VAR_SAVE               = 7;
  
  int editable;
  int available;
  int dynadef;
  boolean temp_use_date;      // Is set by QV to use the date string 
  String date_str;
  String extra_str;
  
  
  /**
   * Builds the description of the variable definition shown in the GUI.
   */
  public String get_desc (TSObject ts, view v)                  throws errobj_exception   {
    
    // The locals name and date_str shadow the fields. The stored date_str is not read in this
    // method.
    String name = get_name();
    if (name == null)   name = "<No name>";
    
    int period_type = ts.get_time_dim_period_type();
    
    String date_str = null;
    gen_date_obj  gd = null;
    
    // On spectre databases the anchor is resolved by client_genesis. For daily periods only the
    // returned date number is used. For other periods the returned string becomes the label.
    if (v.db().is_spectre())   {
      int date[] = new int[1];
      
      try   {
        date_str = client_genesis.ts_resolve_anchor(v.envp, v.viewid, this, ts, date);
      }
      catch (errobj_exception e)   {
        return Messages.getString("error");
      }
      
      // Period type 0 is daily
      if (period_type == 0)   {
        // date[0] is filled by ts_resolve_anchor above.
        gd = gen_date_obj.gen_datenum_get_date(date[0]);
        if (!gd.check_valid())   return Messages.getString("error");

        // Make sure the date string is not used
        date_str = null;
      }

    }
    else   {
      int period_kn = ts.get_selected_time_dim_kn(v);
      // This path leaves date_str null, so the label is always formatted from gd below.
      gd = get_date_obj(v, period_kn);
      
      if (gd == null)
        return Messages.getString("error");
    }
    
    
    if (period_type == 0)   {
      date_str = schtime.SCH_DayToString(gd, 65536);
    }
    else   {
      if (date_str == null)  {
        date_str = schtime.SCH_DayToPeriodStringWithYear(gd, 65536, 
            gen_date_obj.ts_period_to_sch_period(period_type));
      }
    }
    
    
    
    String def_str = "";
        
    int dyna = get_dynadef();
    
    // A custom date shows no source label. Every other dynadef appends the text from
    // get_period_type_desc.
    if (dyna == TS_VAR_CUSTOM) {
      def_str = Messages.formatString("tmsg_var_defined_as", name, date_str);
    }
    else {
      String type_name = get_period_type_desc(period_type);
      
      def_str = Messages.formatString("tmsg_var_defined_as_def", name, date_str, type_name); 
    }
    return def_str;
  }
  
  
  
  /**
   * Returns a simple desc.
   * Does not include named types. Use get_desc for such.
   */
  
  String get_definition()  throws errobj_exception   {
    // Order matters. Availability is checked first, then the QV flag, then dynadef, so an
    // unavailable variable reports unused even if a QV date is set.
    if (!check_available()) {
      return "Variable not used";
    }
    
    // If the temp QV flag is on, the date is set by a QV prompt
    if (check_temp_date())   {
      return Messages.getString("DISTR_DATE_SET_BY_QV");
    }
    
    switch (get_dynadef()) {      
      case 0:
        return "Variable not used";
      case 1:
        return ts_quickviews.TODAY_FLAG_STR;
      case 2:
        return ts_quickviews.BUILT_FLAG_STR;
      case 4:
        return alloc_date_desc(); 
      case 3:  
        return ts_quickviews.LAST_DATE_FLAG_STR;

      default:
        return "<Error getting definition>";
    }
    
  }

  
  /**
   * Returns the period type description of the date.
   */
  String get_period_type_desc(int period_type)   {

    String plural_str = null;
    String type_name = null;
    String prefix = "";
    
    // Keyed on type, not dynadef. TS_VAR_LAST_DATE, TS_VAR_SAVE and unknown types all take the
    // last-date branch.
    switch (get_type())   {      	
    case TSVarObject.TS_VAR_SYSTEM:
      type_name = Messages.getString("dm_system_date"); 
      break;
    case TSVarObject.TS_VAR_QV:
      type_name = Messages.getString("DISTR_DATE_SET_BY_QV");
      break;
    case TSVarObject.TS_VAR_BUILD:
      type_name = Messages.getString("tmsg_date_built"); 
      break;
    case TSVarObject.TS_VAR_CUSTOM:
      type_name = Messages.getString("dm_custom");     	
      break;
    case TSVarObject.TS_VAR_EXTRACT:
      type_name = Messages.getString("dm_extract_date");
      break;
    default:
      // Last date in the model, possibly with an offset
      switch (period_type) {                               
      case 0:
        plural_str = Messages.getString("DISTR_DAY_POSS_PLURAL");
        break;
      case 1:
        plural_str = Messages.getString("DISTR_WEEK_POSS_PLURAL");	
        break;
      case 2:
        plural_str = Messages.getString("DISTR_MONTH_POSS_PLURAL");	
        break;
      case 3:
        plural_str = Messages.getString("DISTR_QUARTER_POSS_PLURAL");	
        break;
      case 4:
        plural_str = Messages.getString("DISTR_HALF_POSS_PLURAL");	
        break;
      }
      // Positive offsets get an explicit "+". Negative ones carry their minus sign from the
      // number, e.g. -2 on a monthly series gives the last-date text, "-2" and the month plural.
      if (default_offset != 0)   {
        if (default_offset > 0)
          prefix = "+ ";
        type_name = Messages.getString("tmsg_last_date")+" "+prefix+" "+default_offset+ " "+plural_str; 	
      }
      else
        type_name = Messages.getString("tmsg_last_date"); 
      break;
    }    
    
    return type_name;
  }
  
  public boolean check_available()   {
    return(available != 0);
  }
  
  public String alloc_date_desc()   throws errobj_exception  {
    // date_str is set only through set_date_str, so null means nothing was loaded.
    if (date_str == null)   {
      // The date was not loaded
      return "<Error getting definition>";
    }
    else   {
      // Translate to mdy string
      String date_str_long = get_date_text();
      return schtime.SCH_DayToString(gen_date_obj.gen_date_str_to_obj(date_str_long), 65536);            
    }    
  }
  
  
  String get_date_text()   {
    return get_date_str();
  }
  
  
  /**
   * This is the main entry point for getting this date.
   * This function checks the type and calls the specific function
   * to resolve the date.
   */
  public gen_date_obj get_date_obj(view v, int period_kn)  throws errobj_exception   {
    
    gen_date_obj gen_d = null;

    // Dispatch on type. TS_VAR_SAVE and unknown values fall back to the last date with
    // default_offset.
    if (type == TSVarObject.TS_VAR_LAST_DATE)   {
      gen_d = get_last_date_in_model(v, period_kn, default_offset);      
    }
    else if (type == TSVarObject.TS_VAR_SYSTEM)   {
      gen_d = get_blank_date_obj(v, period_kn);     
    }
    else if (type == TSVarObject.TS_VAR_BUILD)   {
      gen_d = get_built_date_obj(v, period_kn);
    }
    else if (type == TSVarObject.TS_VAR_EXTRACT)   {
      gen_d = get_extract_date_obj(v, period_kn);
    }
    else if (type == TSVarObject.TS_VAR_CUSTOM)   {
      gen_d = gen_date_obj.gen_datenum_get_date(default_date);
    }        
    else if (type == TSVarObject.TS_VAR_QV)   {        
      gen_d = get_qv_datenum(v, period_kn);
    }
    else {
      // Undefined. Just use last date in model.
      gen_d = get_last_date_in_model(v, period_kn, default_offset);            
    }
    
    return gen_d;
  }
 
  /**
   * Get the last date in the model with offsets applied.
   */
  
  public gen_date_obj get_last_date_in_model(view v, int period_kn, int offset)  throws  errobj_exception   {
	  	    
	    // The offset is in days for daily periods and in periods otherwise. If the column is empty
	    // or has no usable row, the blank gda is returned.
	    model dbp = v.dbp;
	    col  col;
	    gen_date_obj gda = new gen_date_obj();
	    
	    col = dbp.top_set().get_kcolp(period_kn);
	    int period_key_type = dbp.key_type(period_kn);
		int period_type = period.get_type(v,period_kn);

	    
	    // Period type 0 is daily; its keys are date numbers.
	    if (period_type == 0)  {
	    	
	    	// Daily keys must be numeric date numbers. Key type 8 is rejected with error 1053
	    	// before scanning.
	    	if (period_key_type == 8)  {
	    		throw new errobj_exception (1053);
	    	}	    	
	    	
	    	int row_idx = col.num_rows();
	    	
	    	// Start from the last row, which holds the most recent date.
	    	Object period_obj = null;
			Number intobj = null;
			gen_date_obj day_d;
			// Walk backwards so the newest key wins. A row whose shifted date number yields no
			// date is skipped, and the row before it is tried.
			for (int i = row_idx - 1; i >= 0; i--)  {
				period_obj = dbp.key_value(period_kn, col.ivalue(i));
	    		if (period_obj instanceof Number)
	    			intobj = (Number) period_obj;
	    		else
	    			throw new errobj_exception (1053);
				
				day_d = gen_date_obj.gen_datenum_get_date(intobj.intValue()+offset);
				if (day_d != null)
					return day_d;
			}
			return gda;
	    }
	    else  {
	        int row_idx = col.num_rows();
	        
	        // mod is the number of periods per year: 52 weekly, 4 quarterly, 2 semiannual, 12
	        // otherwise.
	        int mod = 12;
	        
	    	// Start from the last row and take the first valid period.
	    	for (int i = row_idx - 1; i >= 0; i--)  {
	    		int[] per = new int[1];
	    		int[] year = new int[1];
	    		
	    		period.value( v, period_kn,col.ivalue(i),per,year,null);
	    		
	    		// Rows with a negative year or period -1 are skipped. Only the newest valid row is
	    		// used, because of the break below.
	    		if (year[0] >=0 && per[0] != -1)
	    		{
	    			// Adjust period. Make sure multiyear crossovers work.
	    			per[0] += offset;

	    			// Period types: 1 weekly, 2 monthly, 3 quarterly, 4 semiannual
	    			switch (period_type) {
	    			case 1: 	{
	    				mod = 52;                 break;
	    			}
	    			case 3: 	{
	    				mod = 4;                  
	    				break;
	    			}
	    			case 4: 	{
	    				mod = 2;     
	    				break;
	    			}
	    			default: 					mod = 12;
	    			}
	    			// Wrap into 1..mod, carrying into the year. E.g. monthly 11 + 3 = 14 becomes 2
	    			// of the next year; quarter 1 - 2 = -1 becomes quarter 3 of the previous year.
	    			if (per[0] > mod)  {
	    				while (per[0] > mod) {
	    					per[0] -= mod;
	    					year[0] += 1;
	    				}
	    			}
	    			else if (per[0] < 1)  {	    				
	    				while (per[0] < 1) {
	    					per[0] += mod;
	    					year[0] -= 1;
	    				}
	    			}

	    			gda.set_year(year[0]);
	    			gda.set_day(0);


	    			switch (period_type) {
	    			case 1:           
	    				// Weekly replaces gda, so the year and day set above do not carry over.
	    				gda = schtime.SCH_week_to_date( year[0], per[0]); 
	    				break;
	    			case 2:      
	    				// Months are 0-based: month 5 gives 4, quarter 3 gives 6, half 2 gives 6.
	    				gda.set_month( per[0] - 1); 
	    				break;
	    			case 3:    
	    				gda.set_month( (per[0] - 1) * 3); 
	    				break;
	    			case 4:   
	    				gda.set_month( (per[0] - 1) * 6);	    				
	    			}

	    			break;
	    		}
	    	}
	    }

	    return gda;
  }
  
  
  /**
   * Private functions to get the actual date objects from the different sources.
   *
   */

  /**
   * Returns a date object for the current date.
   */
  private gen_date_obj get_blank_date_obj(view v, int period_kn)   {
    
      // -1 fields give the current system date, as in get_datenum. Both arguments are unused.
      return new gen_date_obj(-1,-1,-1);
  }

  
  private gen_date_obj get_built_date_obj(view v, int period_kn)  throws errobj_exception {
    return gen_date_obj.gen_datenum_get_date(v.build_time());
  }      
  
  
  private gen_date_obj get_extract_date_obj(view v, int period_kn)    throws errobj_exception  {
    
    return gen_date_obj.gen_datenum_get_date(v.extract_time());
  }        
  
  /**
   * Returns the date of a QV variable. The selected date is used if set;
   * otherwise it is resolved from the default type and remembered.
   */
  public gen_date_obj get_qv_datenum(view v, int period_kn)  throws errobj_exception   {

    gen_date_obj gd = null;
     
    // selected_date caches the resolved date, and 0 means unresolved. The first call fixes the
    // date, and later calls return it even if the model changes or period_kn differs. A resolved
    // date number of 0 is recomputed on every call.
    if (selected_date != 0){
        gd = gen_date_obj.gen_datenum_get_date(selected_date);
    }
    else {
    	int type = default_type;    
    	
        switch (type)   {
        case TSVarObject.TS_VAR_LAST_DATE:  {
            gd = get_last_date_in_model(v, period_kn, default_offset);
            selected_date = gd.get_datenum();
                    
            break;  
          }
        case TSVarObject.TS_VAR_SYSTEM:  {  
          gd = get_blank_date_obj(v, period_kn);  
          selected_date = gd.get_datenum();
          
          break;  
        }
        case TSVarObject.TS_VAR_BUILD:  {  
          gd = get_built_date_obj(v, period_kn);  
          selected_date =  gd.get_datenum();

          break;  
        }
        // Custom and save both take default_date verbatim.
        case TSVarObject.TS_VAR_CUSTOM:  {  
          // Use the datenum directly
          selected_date =  default_date;
          
          gd = gen_date_obj.gen_datenum_get_date(selected_date);          
          break;  
        }
        case TSVarObject.TS_VAR_SAVE:  {
          selected_date =  default_date;
          
          gd = gen_date_obj.gen_datenum_get_date(selected_date);          
          break;
        }
        case TSVarObject.TS_VAR_EXTRACT:  {  
          gd = get_extract_date_obj(v, period_kn);  
          selected_date =  gd.get_datenum();
          
          break;  
        }

        
        default:  {  // Default to last date
          gd = get_last_date_in_model(v, period_kn, default_offset);
          selected_date = gd.get_datenum();

          break;
          }
          
        }         
        
    }
    
    return gd;
  }
  

  public int get_type()  {
    return type;
  }

}
