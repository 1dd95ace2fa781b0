/*
 * Static getters and setters that reach TSObject's package-private fields directly, with no checks
 * or side effects. They cover every field except the selected-dimension pair and parent. The
 * Boolean and Integer setters unbox their argument, so passing null throws NullPointerException.
 */
package com.zallabex.libdcore;

public class TSObject_accessor_v1 
{
	public static String get_name( TSObject ts )
	{
		return ts.name;
	}
	
	public static void set_name( TSObject ts, String value )
	{
		ts.name = value;
	}
	
	public static Boolean get_qvbar_label( TSObject ts )
	{
		return ts.qvbarLabel;
	}
	
	public static void set_qvbar_label( TSObject ts, Boolean value )
	{
		ts.qvbarLabel = value;
	}
	
	public static String get_time_dim_str( TSObject ts )
	{
		return ts.timeDimStr;
	}
	
	/**
	 * Writes only the name: unlike set_time_dim_kn, it leaves the period type and selected fields
	 * as they were, so set_period_type must be called separately to match.
	 */
	public static void set_time_dim_str( TSObject ts, String value )
	{
		ts.timeDimStr = value;
	}
	
	public static Boolean get_time_dim_editable( TSObject ts )
	{
		return ts.timeDimEditable;
	}
	
	public static void set_time_dim_editable( TSObject ts, Boolean value )
	{
		ts.timeDimEditable = value;
	}
	
	public static Boolean get_time_dim_prompt( TSObject ts )
	{
		return ts.timeDimPrompt;
	}
	
	public static void set_time_dim_prompt( TSObject ts, Boolean value )
	{
		ts.timeDimPrompt = value;
	}
	
	/**
	 * Reads and writes the base timeDimPeriodType, not the selected one.
	 */
	public static Integer get_period_type( TSObject ts )
	{
		return ts.timeDimPeriodType;
	}
	
	public static void set_period_type( TSObject ts, Integer value )
	{
		ts.timeDimPeriodType = value;
	}
	
	public static Integer get_percomp_type( TSObject ts )
	{
		return ts.percompType;
	}
	
	public static void set_percomp_type( TSObject ts, Integer value )
	{
		ts.percompType = value;
	}
	
	public static Boolean get_percomp_rem_cols( TSObject ts )
	{
		return ts.percompRemCols;
	}
	
	public static void set_percomp_rem_cols( TSObject ts, Boolean value )
	{
		ts.percompRemCols = value;
	}
	
	public static TSVarObject get_var_obj( TSObject ts )
	{
		return ts.variable;
	}
	
	public static void set_var_obj( TSObject ts, TSVarObject value )
	{
		ts.variable = value;
	}
	
	/**
	 * The array accessors pass references through. Edits to a returned array show up in TSObject's
	 * num_ and get_nth_ methods, and setting null makes those counts 0.
	 */
	public static String[] get_data_col_strs( TSObject ts )
	{
		return ts.dataColStrs;
	}
	
	public static void set_data_col_strs( TSObject ts, String[] value )
	{
		ts.dataColStrs = value;
	}
	
	/**
	 * The array set here is what num_periods, find_period and check_editable read; each entry must
	 * have a non-null name for find_period.
	 */
	public static TSPeriodObject[] get_per_objs( TSObject ts )
	{
		return ts.periods;
	}
	
	public static void set_per_objs( TSObject ts, TSPeriodObject[] value )
	{
		ts.periods = value;
	}
	
	public static TSViewedColumnObject[] get_vcol_objs( TSObject ts )
	{
		return ts.vcolObjs;
	}
	
	public static void set_vcol_objs( TSObject ts, TSViewedColumnObject[] value )
	{
		ts.vcolObjs = value;
	}
	
	public static String[] get_hidden_columns( TSObject ts )
	{
		return ts.hiddenColumns;
	}
	
	public static void set_hidden_columns( TSObject ts, String[] value )
	{
		ts.hiddenColumns = value;
	}
	
}
