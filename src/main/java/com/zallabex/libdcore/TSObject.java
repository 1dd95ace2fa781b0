/*
 * Holds one time-series definition. It has a named time dimension stored twice, as a base key name
 * and as a selected key name, each with a period-type code. It also holds arrays of periods, data
 * column names and viewed columns, plus a variable. The setters that take a view and key number
 * look up the key's name and period type through view and period. The getters turn a stored name
 * back into a key number and return 0 when the view no longer has it. The two alloc_*_str methods
 * read dates from the model behind a view and format them as month, day and year text.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.model;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.libutil.dates;
import com.zallabex.om.errobj_exception;

import java.text.NumberFormat;

public class TSObject
{
	String                  name;
	String                  timeDimStr;
	boolean                 timeDimEditable;
	boolean                 timeDimPrompt;
	/**
	 * Period-type code set from the period name: 0 for a null name, 1 week, 2 month, 3 quarter, 4
	 * half, 5 year.
	 */
	int                     timeDimPeriodType;
	/**
	 * When null, the selected getters fall back to timeDimStr and get_time_dim_kn, so a selection
	 * is optional.
	 */
	String                  selectedTimeDimStr;
	int                     selectedTimeDimPeriodType;
	int                     percompType;
	boolean                 percompRemCols;
	
	/**
	 * Each of these arrays may be null; the num_ and get_nth_ methods treat null the same as
	 * empty.
	 */
	String                  dataColStrs[];
	TSPeriodObject          periods[];
	TSViewedColumnObject    vcolObjs[];
	TSVarObject             variable;
	TSList                  parent;
	boolean                 qvbarLabel;
	String                  hiddenColumns[];
	
	/**
	 * Returns the label looked up in Messages, while TS_PERCOMP_NAME_ENGLISH returns a fixed
	 * English string.
	 */
	public static String TS_PERCOMP_NAME()
	{
		return Messages.getString("tmsg_period_comparison");   //$NON-NLS-1$
	}
	
	public static String TS_PERCOMP_NAME_ENGLISH()
	{
		return "Period Comparison";   //$NON-NLS-1$
	}
	
	public void setParent(TSList parent) 
	{
		this.parent = parent;
	}
	
    public String get_time_dim_str ()
    {
        return timeDimStr;
    }
    
    public String get_selected_time_dim_str ()
    {
        if (selectedTimeDimStr == null)
        	return timeDimStr;
        
        else
        	return selectedTimeDimStr;
    }
    
    /**
     * Sets the base dimension from key number kn and then the selected one to the same key, so
     * both pairs agree afterwards. A null view or kn below 1 changes nothing. Names match ignoring
     * case: "Quarter" gives 3, "Week" or "Fiscal Week" gives 1, null gives 0. Any other name
     * leaves the previous code in place.
     */
    public void set_time_dim_kn(view v, int kn) throws errobj_exception
    {
    	String period_name;
    	
    	if (v == null) return; 
    	if (kn < 1) return; 
    	
    	// The name is written before the period lookup, so if period.period_type throws,
    	// timeDimStr has changed while the period type and selected fields keep their old values.
    	timeDimStr = v.key_name(kn);
    	period_name = period.period_type(v, kn);
    	if (period_name == null)
    		set_time_dim_period_type(0); // D (Safe for Non-Time dims)
    	
    	else if (period_name.equalsIgnoreCase("Month"))   //$NON-NLS-1$
    		set_time_dim_period_type(2); // MONTH
    	
    	else if (period_name.equalsIgnoreCase("Quarter"))   //$NON-NLS-1$
    		set_time_dim_period_type(3); // QUARTER
    	
    	else if (period_name.equalsIgnoreCase("Half"))   //$NON-NLS-1$
    		set_time_dim_period_type(4); // HALF
    	
    	else if (period_name.equalsIgnoreCase("Year"))   //$NON-NLS-1$
    		set_time_dim_period_type(5); // YEAR
    	
    	else if (period_name.equalsIgnoreCase("Fiscal Week")   //$NON-NLS-1$
    	    ||   period_name.equalsIgnoreCase("Week"))   //$NON-NLS-1$
    		set_time_dim_period_type(1); // W (for FISCAL WEEK or WEEK)
    	
    	// Runs last so the selection follows the base dimension; calling set_selected_time_dim_kn
    	// alone changes only the selected pair.
    	set_selected_time_dim_kn(v, kn);
    }
    
    /**
     * Same name-to-code mapping as set_time_dim_kn, but it writes only selectedTimeDimStr and its
     * period type.
     */
    public void set_selected_time_dim_kn(view v, int kn) throws errobj_exception
    {
    	String period_name;
    	
    	if (v == null) return; 
    	if (kn < 1) return; 
    	
    	selectedTimeDimStr = v.key_name(kn);
    	period_name = period.period_type(v, kn);
    	if (period_name == null)
    		set_selected_time_dim_period_type(0); // D (Safe for Non-Time dims)
    	
    	else if (period_name.equalsIgnoreCase("Month"))   //$NON-NLS-1$
    		set_selected_time_dim_period_type(2); // MONTH
    	
    	else if (period_name.equalsIgnoreCase("Quarter"))   //$NON-NLS-1$
    		set_selected_time_dim_period_type(3); // QUARTER
    	
    	else if (period_name.equalsIgnoreCase("Half"))   //$NON-NLS-1$
    		set_selected_time_dim_period_type(4); // HALF
    	
    	else if (period_name.equalsIgnoreCase("Year"))   //$NON-NLS-1$
    		set_selected_time_dim_period_type(5); // YEAR
    	
    	else if (period_name.equalsIgnoreCase("Fiscal Week")   //$NON-NLS-1$
    	    ||   period_name.equalsIgnoreCase("Week"))   //$NON-NLS-1$
    		set_selected_time_dim_period_type(1); // W (for FISCAL WEEK or WEEK)
    }
    
    /**
     * Resolves the stored name on each call, so the result follows the view's current keys. On
     * failure it prints a message and returns 0, a value the kn setters reject as below 1. A null
     * view throws NullPointerException, which is not caught here.
     */
    public int get_time_dim_kn(view v)
    {
    	// Trap errors if the time dimension string no longer names a dimension of the view
    	try { return v.parse_key(timeDimStr); } catch (errobj_exception e) 
	    	{ System.out.println("Unable to find dimension "+timeDimStr+" in TSObject.get_time_dim_kn()."); return 0; } //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Uses the selected name when one is set, otherwise the base dimension's key number; either
     * path returns 0 when the name is not found.
     */
    public int get_selected_time_dim_kn(view v)
    {
    	if (selectedTimeDimStr != null)
    	{
    		try { return v.parse_key(selectedTimeDimStr); } catch (errobj_exception e) 
	    		{ System.out.println("Unable to find dimension "+selectedTimeDimStr+" in TSObject.get_selected_time_dim_str()."); return 0; } //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	
    	else
    		return get_time_dim_kn(v);
    }
    
    public String alloc_time_dim_str()
    {
        return timeDimStr;
    }
    
    public String get_name ()
    {
        return name;
    }
    
    public boolean time_dim_check_editable()
    {
    	return timeDimEditable;
    }
    
    public boolean time_dim_check_prompt()
    {
        return timeDimPrompt;
    }
    
    public void time_dim_set_editable(boolean value)
    {
    	timeDimEditable = value;
    }
    
    public void time_dim_set_prompt(boolean value)
    {
        timeDimPrompt = value;
    }
    
    /**
     * True when any part is editable: the time dimension, the variable, or either end of any
     * period. variable must be non-null because it is read before the periods, while periods may
     * be null.
     */
    public boolean check_editable()
    {
    	if (time_dim_check_editable()) return true;
    	
    	if (variable.check_editable()) return true;
    	
    	for (int i=0; i < num_periods(); ++i)
    	{
    		if (periods[i].check_editable()) return true;
    	}
    	return false;
    }
    
    public TSVarObject get_variable()
    {
        return variable;
    }
    
    // Creates a textual report of the ending date of the time dimension
    public String alloc_last_timedim_str( view v )
    {
    	// Returns null for a null view, a missing key column, a failed populate, or when no usable
    	// row is found. The key number and period type both come from the base dimension, not the
    	// selected one.
    	String result = null;
    	
    	model m;
    	col kcol = null;
    	int vb_dur=0;
    	long datenum;
    	int pindex, pindex_max;
    	int k;
    	int mod_time_pid=0;
    	int[] ya = new int[1],ma = new int[1],da = new int[1];
    	dbset top;
    	
    	if (v == null) return null;
    	
    	// No grouping or fractions, with a minimum digit count: 5 prints as "05" in the two-digit
    	// format and 987 as "0987" in the four-digit one.
    	NumberFormat twoDigitFormat = DINumberFormat.getInstance();
    	twoDigitFormat.setGroupingUsed(false);
    	twoDigitFormat.setMaximumFractionDigits(0);
    	twoDigitFormat.setMinimumIntegerDigits(2);
    	
    	NumberFormat fourDigitFormat = DINumberFormat.getInstance();
    	fourDigitFormat.setGroupingUsed(false);
    	fourDigitFormat.setMaximumFractionDigits(0);
    	fourDigitFormat.setMinimumIntegerDigits(4);
    	
    	m = v.db();
    	mod_time_pid = get_time_dim_kn(v);
    	k = m.key_type(mod_time_pid);
   	vb_dur = get_time_dim_period_type();
    	
    	// Attempt to create a key and populate it
    	top = m.top_set();
    	try
    	{
    		kcol = top.get_kcolp(mod_time_pid);
    		if (kcol == null) return null;
    		
    		// Populating fills kcol with the rows counted by num_rows below; any error here
    		// returns null.
    		m.key_populate(mod_time_pid, kcol);
    	}
    	
    	catch (errobj_exception e)
    	{
    		return null;
    	}
    	
    	pindex_max = kcol.num_rows();
    	
    	// Determine the default pindex of highest interest
    	if (vb_dur == 0)
    	{
    		if (k == 8) return null;
    		
        	// Scans 0-based rows from the last one down and skips rows whose value cannot become a
        	// datenum. It stops at the first row that dates.num_to_date converts with status 0.
        	// With no rows the arrays keep their initial zeros, so the ya[0] > 0 test fails and
        	// null is returned.
        	for (pindex = pindex_max-1; pindex >= 0; --pindex)
        	{
    			// Transform the value of the period pindex to a datenum
        		try
        		{
        			datenum = m.key_datenum_value(mod_time_pid, kcol.ivalue(pindex));
        		}
        		
        		catch (errobj_exception e)
        		{
        			continue;
        		}
    			
    			if (dates.num_to_date(datenum, ya, ma, da) == 0) break;
    		}
    	
    		// The day prints one lower than da: ma 3 and da 15 give "03 14 " followed by the
    		// four-digit year.
    		if (ya[0] > 0 && da[0] > -1 && ma[0] > -1)
    			result = twoDigitFormat.format(ma[0])+" " + twoDigitFormat.format(da[0]-1)+" " + fourDigitFormat.format(ya[0]);
    	
    		return result;
    	}
    	
    	else
    	{
    		// Stops at the first period that fails to evaluate or has a valid value
    		for (pindex = pindex_max; pindex >= 1; --pindex)
    		{
    			// Rows here are 1-based, from pindex_max down to 1, unlike the 0-based scan above.
    			// A nonzero status or an exception from period.value returns the still-null result
    			// at once. Otherwise the first row with ya[0] > 0 and ma[0] > -1 breaks out.
    			try
    			{
	    			if (period.value(v, mod_time_pid, pindex, ma, ya, null) != 0) return result;
    			}
    			
    			catch (errobj_exception e)
    			{
    				return result;
    			}
    			
    			if (ya[0] > 0 && ma[0] > -1) break;
    		}
    	
    		// pindex reaches 0 only when no row matched, including an empty column where the loop
    		// never ran.
    		if (pindex == 0) return result;
    	
    		// Weeks are not reported
    		if (vb_dur == 2) // Month?
    		{
   			// ma 7 gives 7-1=6, printed "06 00 " and then the year; every branch here prints 00 as
   			// the day.
   			result = twoDigitFormat.format(ma[0]-1)+" 00 "+ fourDigitFormat.format(ya[0]); 	
    		}
    	
    		else if (vb_dur == 3) // Quarter?
    		{
   			// ma 2 gives 2*3-1=5, printed "05".
   			result = twoDigitFormat.format(ma[0]*3-1)+" 00 "+ fourDigitFormat.format(ya[0]); 
    		}
    		else if (vb_dur == 4) // Half?
    		{
   			// ma 2 gives 2*6-1=11, printed "11". Codes 1 and 5 reach none of these branches, so
   			// they return null.
   			result = twoDigitFormat.format(ma[0]*6-1)+" 00 "+ fourDigitFormat.format(ya[0]); 
    		}
   		
    		// Unknown period type is ignored
 
    		return result;
    	}
    }
    
    public int get_time_dim_period_type()
    {
        return timeDimPeriodType;
    }
    
    public void set_time_dim_period_type(int value)
    {
    	timeDimPeriodType = value;
    }
    
    public int get_selected_time_dim_period_type()
    {
        return selectedTimeDimPeriodType;
    }
    
    public void set_selected_time_dim_period_type(int value)
    {
    	selectedTimeDimPeriodType = value;
    }
    
    public int num_periods()
    {
    	if (periods == null)
    		return 0;
    	
    	else
    		return periods.length;
    }
    
    public TSPeriodObject get_nth_period(int index)
    {
    	if (periods == null) return null;
    	
    	if (index < 0 || index >= periods.length) return null;
    	
    	return periods[index];
    }
    
    /**
     * Exact, case-sensitive match that returns the first period with the name, so later duplicates
     * are never found. Every period's name must be non-null, because equals is called on it.
     */
    public TSPeriodObject find_period(String name)
    {
    	if (periods == null) return null;
    	
    	for (int i=0; i < periods.length; ++i)
    	{
    		if (periods[i].name.equals(name))
    			return periods[i];
    	}
    	
    	return null;
    }
    
    public boolean get_percomp_rem_cols()
    {
        return percompRemCols;
    }
    
    public void set_percomp_rem_cols( boolean value)
    {
    	percompRemCols = value;
    }
    
    // Creates a textual report of the date the model was built
    public String alloc_model_built_date_str (view v) throws errobj_exception
    {
        int[] ya = new int[1], ma = new int[1], da = new int[1];
        int vb; // Model built time
        String result;
        
        try
        {
            vb = v.build_time();
        }
        
        catch (errobj_exception e)
        {
        	// The view's error is wrapped in a new errobj_exception and rethrown, so a failed
        	// build-time read reaches the caller instead of yielding null.
        	throw new errobj_exception(e);
        }
        
    	// The conversion status is not checked; the range test below returns null for years before
    	// 1900, negative months or days below 1.
    	dates.num_to_date(vb, ya, ma, da);
        
    	if (get_time_dim_period_type() != 0) return "fubu rocks";
    	
    	if (ya[0] < 1900 || ma[0] < 0 || da[0] < 1) return null;
    	
    	NumberFormat twoDigitFormat = DINumberFormat.getInstance();
    	twoDigitFormat.setGroupingUsed(false);
    	twoDigitFormat.setMaximumFractionDigits(0);
    	twoDigitFormat.setMinimumIntegerDigits(2);
    	
    	NumberFormat fourDigitFormat = DINumberFormat.getInstance();
    	fourDigitFormat.setGroupingUsed(false);
    	fourDigitFormat.setMaximumFractionDigits(0);
    	fourDigitFormat.setMinimumIntegerDigits(4);
    	
    	// Same layout as the last-date report: ma 3 and da 15 give "03 14 " followed by the
    	// four-digit year.
    	result = twoDigitFormat.format(ma[0])+" "+ twoDigitFormat.format(da[0]-1)+" "+ fourDigitFormat.format(ya[0]);
    	
    	return result;
    }
    
    public int num_data_columns()
    {
    	if (dataColStrs == null) return 0;
    	
    	return dataColStrs.length;
    }
    
    /**
     * index is checked against num_data_columns, so a null array or an out-of-range index returns
     * null instead of throwing; get_nth_vcol_obj and get_nth_period follow the same rule.
     */
    public String get_nth_data_col_str(int index)
    {
    	if (index < 0 || index >= num_data_columns()) return null;
    	
    	return dataColStrs[index];
    }
    
    public int num_vcol_objs()
    {
    	if (vcolObjs == null) return 0;
    	
    	return vcolObjs.length;
    }
    
    public TSViewedColumnObject get_nth_vcol_obj(int index)
    {
    	if (index < 0 || index >= num_vcol_objs()) return null;
    	
    	return vcolObjs[index];
    }
}
