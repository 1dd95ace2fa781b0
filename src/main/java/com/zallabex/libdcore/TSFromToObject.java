/*
 * Describes a start or end date tied to a TSObject and resolves it into a date and display text.
 * As integer flags choose, the date comes from the stored date string, from the TSObject's
 * variable date, or from a mix of the two. resolved_date_obj then applies the period offset and
 * after it the year offset. resolved_date_str_format formats the result, letting the server
 * resolve it for a spectre database, and alloc_desc adds a start or end label.
 */
package com.zallabex.libdcore;

import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_genesis;
import com.zallabex.libutil.gen_date_obj;
import com.zallabex.libutil.schtime;
import com.zallabex.om.errobj_exception;

public class TSFromToObject
{
	/**
	 * Must be 0 or 1, because alloc_desc uses it to index a two-entry start/end label table; any
	 * other value throws ArrayIndexOutOfBoundsException there.
	 */
	int		fromOrTo;
	int		editable;	// boolean
	int		useVar;
	int		useVarPeriod;

	/**
	 * Chooses which parts of the variable date are copied and the unit of deltaFromVarPeriod: 2
	 * means months, 3 quarters, 4 halves, and any other value days.
	 */
	int		varPeriodType;
	int		deltaFromVarPeriod;
	int		useVarYear;
	int		deltaFromVarYear;
	
	/**
	 * Each get_datenum call parses this again; it is ignored when useVar is set.
	 */
	String		dateStr;

	boolean	prompt;

	int	defaultType;
	int	defaultOffset;
	String	periodValue;
	String	periodFormat;
	
	public boolean check_editable() { return( editable != 0 ); }
	public boolean check_usevar() { return( useVar != 0 ); }
	public boolean check_use_var_period() { return( useVarPeriod != 0 ); }

	public String get_date_str() { return( dateStr ); }
	public void set_date_str( String _dateStr ) { dateStr = _dateStr; }
	
	public int get_deltavar() { return( deltaFromVarPeriod ); }
	public void set_deltavar( int _deltaFromVarPeriod ) { deltaFromVarPeriod = _deltaFromVarPeriod; }

	public int get_deltayear() { return( deltaFromVarYear ); }
	public void set_deltayear( int _deltaFromVarYear ) { deltaFromVarYear = _deltaFromVarYear; }

	public int get_datenum() throws errobj_exception
	{
		gen_date_obj	edate = gen_date_obj.gen_date_str_to_obj( dateStr );
		return edate.get_datenum();
	}

	public boolean editable() { return( editable != 0 ); }

	public int check_fromto() { return( fromOrTo ); }
	public boolean check_use_var_year() { return( useVarYear != 0 ); /* 'Use var's year' */}

	public String	resolved_date_str( TSObject ts_obj, view vp ) throws errobj_exception
	{
		// uses the long date format
		return ( resolved_date_str_format( ts_obj, 2, vp) );
	}

	// Returns null if the date cannot be resolved.
	public String	resolved_date_str_format( TSObject ts_obj, int depth, view vp ) throws errobj_exception
	{
		String		result = null;
		gen_date_obj	date = null;

		// Depth 2 gives flag 65536 and any other depth gives 524288; the flag is only used when
		// the period type is 0.
		int sch_flag =(depth == 2 ?  65536 : 524288);
		int		tsPeriodType = ts_obj.get_time_dim_period_type();
		// For a spectre database the server resolves the date and fills datenum[0], and a failed
		// call makes this method return null. With period type 0 the server's string is discarded
		// and the day number is formatted locally.
		if ( vp.db().is_spectre() )
		{
			int[]	datenum = new int[1];
			try { result = client_genesis.ts_resolve_fromto( vp.envp, vp.viewid, this, ts_obj, datenum ); }
			catch (errobj_exception eo)
			{
				return null;
			}
			if (tsPeriodType == 0)
			{
				date = gen_date_obj.gen_datenum_get_date(datenum[0]);
				if (!date.check_valid()) return null;
				result = null;
			}
		} else
		{
			date = resolved_date_obj(ts_obj,  vp );
			if (!date.check_valid()) return null;
			
		}

		// Period type 0 formats a single day. Otherwise a server string is kept if there is one,
		// and if not the date is shown as its period with the year.
		if ( tsPeriodType == 0 )
		{
			result = schtime.SCH_DayToString( date, sch_flag );
		} else if ( result == null )
		{
			result = schtime.SCH_DayToPeriodStringWithYear( date, 524288,
					gen_date_obj.ts_period_to_sch_period( tsPeriodType ) );
		}
		return( result );
	}
	
	public gen_date_obj resolved_date_obj( TSObject ts_obj, view vp ) throws errobj_exception
	{
		TSVarObject	ts_var = ts_obj.get_variable();
		gen_date_obj	resultDate = null;
		gen_date_obj	fromTo_date = null;
		boolean			used_variable_period = false;
		boolean			used_variable_year = false;
		gen_date_obj	variable_date;

		// get the variable's date
		variable_date	= ts_var.get_date_obj( vp, ts_obj.get_time_dim_kn(vp) );

		// fill the date according to the date rules
		if ( check_usevar() )
		{
			// The whole variable date is used, and both offset passes below still run according to
			// varPeriodType.
			used_variable_period = true;
			used_variable_year = true;
			resultDate = variable_date;
		} else
		{	// not explicitly referencing a variable

			fromTo_date = gen_date_obj.gen_datenum_get_date( get_datenum() );

			// the first pass is to fill in the preliminary values from the
			// reference date
			if ( check_use_var_period() )
			{
				used_variable_period = true;

				switch ( get_var_period_type() )
				{
				case 1:
					fromTo_date.set_month( variable_date.get_month() );
					fromTo_date.set_day( variable_date.get_day() );
					break;
				case 2:
					fromTo_date.set_month( variable_date.get_month() );
					break;
				// Integer division rounds down, to a multiple of 3 here and of 6 for type 4: a
				// variable month of 7 gives 6 in both cases, while 5 gives 3 here and 0 for type
				// 4.
				case 3:

					// make the quarter defined by the variable's month
					fromTo_date.set_month((variable_date.get_month() / 3) * 3);

					break;
				case 4:

					// make the half defined by the variable's month
					fromTo_date.set_month((variable_date.get_month() / 6) * 6);
					break;
				default:
					fromTo_date.set_day( variable_date.get_day() );
					break;
				}
			}
			if ( check_use_var_year() )
			{
				used_variable_year = true;
				fromTo_date.set_year( variable_date.get_year() );
			}
			resultDate = fromTo_date;
		}

		// the second pass applies the offsets from the variable's period and year
		if ( used_variable_period )
		{
			// deltaDays counts in the unit of varPeriodType: for type 3 a delta of -1 moves back 3
			// months, and type 1 or any unknown type adds plain days.
			int			deltaDays = get_deltavar();
			gen_date_obj	tmp_resultDate;

			switch ( get_var_period_type() )
			{
			case 2:
				// move the month from the 1st var by delta months
				tmp_resultDate = schtime.SCH_DayAddMonths( resultDate, deltaDays );
				break;
			case 3:
				tmp_resultDate = schtime.SCH_DayAddMonths( resultDate, (deltaDays * 3) );
				break;
			case 4:
				tmp_resultDate = schtime.SCH_DayAddMonths( resultDate, (deltaDays * 6) );
				break;
			default:
				tmp_resultDate = gen_date_obj.gen_datenum_get_date( resultDate.get_datenum() + deltaDays );
			}
			resultDate = tmp_resultDate;
		}
		if ( used_variable_year )
		{
			// Applied after the period offset, as whole years counted in months: a delta of -1
			// subtracts 12 months.
			resultDate = schtime.SCH_DayAddMonths( resultDate, (12 * get_deltayear()) );
		}

		gen_date_obj	out_date = gen_date_obj.gen_date_str_to_obj( resultDate.to_str() );
		return( out_date );
	}
	
	public int get_var_period_type() { return varPeriodType; }
	
	/**
	 * The date text comes from resolved_date_str and is null when the date cannot be resolved. If
	 * any variable flag is set, the localized tmsg_fromto_desc pattern is used instead, and it
	 * also names the variable.
	 */
	public String alloc_desc( TSObject e, view vp ) throws errobj_exception
	{
		String	result;
		String		usevar = null;
		final String [] fromToTable = { Messages.getString("tmsg_start_colon"), Messages.getString("tmsg_end_colon") };

		usevar = e.get_variable().get_name();
		String datestr = resolved_date_str( e, vp );

		if ( check_usevar() || check_use_var_period() || check_use_var_year() )
			result = Messages.formatString("tmsg_fromto_desc",
				fromToTable[check_fromto()], datestr, usevar);
		else
			result = fromToTable[check_fromto()] + " " + datestr;
		return( result );
	}
}
