/*
 * Filters a column of key values by their display names. In include mode it keeps only the listed
 * names, and in exclude mode it drops them. Settings are read from an obj with Include_Values and
 * Limit_Values attributes and written back by Write, and ParseOld reads an older layout. Apply
 * asks KeepValue about every row and builds a shorter column from the rows that pass.
 */
package com.zallabex.widget;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;
import java.util.Vector;

public class WidgetLimit {
	
	private boolean includeValues;
	private List<String> values;
	
	public WidgetLimit() {
		includeValues = false;
		values = new Vector<String>();
	}
	
	public WidgetLimit(obj ObjIn)
	{
		includeValues = false;
		
		// Only the text "True", in any case, turns include mode on. A missing attribute or any
		// other text leaves exclude mode.
		if (ObjIn.attr_exists("Include_Values") && ObjIn.get_attr_string_value("Include_Values").equalsIgnoreCase("True"))
		{
			includeValues = true;
		}

		// Without Limit_Values, values stays null. KeepValue then keeps every name in exclude mode
		// and drops every name in include mode.
		if (ObjIn.attr_exists("Limit_Values"))
		{
			values = ObjIn.get_attr_array_value("Limit_Values").ToStringList();
			for (int i=0; i<values.size(); i++)
			{
				// Entries equal to the localized blank-value label become empty strings, so they
				// compare against empty display names.
				if (values.get(i).equals(Messages.getString("widget_blank_value")))
					values.set(i, "");
			}
		}
	}
	
	public WidgetLimit(WidgetLimit Other)
	{
		includeValues = Other.GetIncludeValues();
		if (Other.GetValues() != null)
			values = new Vector<String>(Other.GetValues());
	}
	
	public WidgetLimit(boolean NewIncludeValues, List<String> NewValues)
	{
		includeValues = NewIncludeValues;
		values = NewValues;
	}
	
	public boolean GetIncludeValues()
	{
		return includeValues;
	}
	
	public List<String> GetValues()
	{
		return values;
	}
	
	public col Apply(view IncomingView, int KNum, col IncomingCol) throws errobj_exception
	{
		if (IncomingCol == null || IncomingCol.num_rows() == 0)
			return IncomingCol;
		
		// Exclude mode with nothing listed keeps every row, so the input is returned as is.
		// Include mode with an empty list carries on and drops every row.
		if (!includeValues && (values == null || values.size() == 0))
			return IncomingCol;
		
		IncomingView.db().key_populate(KNum, IncomingCol);
		boolean [] PassedFilter = new boolean[IncomingCol.num_rows()];
		
		int filteredCount = 0;
		int itr=0;
		for (; itr<IncomingCol.num_rows(); ++itr)
		{
			PassedFilter[itr] = true;
			int KValue = IncomingCol.ivalue(itr);
			String Name = IncomingView.kvalue_display(KNum, KValue);
			if (!KeepValue(Name))
			{
				PassedFilter[itr] = false;
				++filteredCount;
			}
		}
		
		// For example, with 5 rows of which 2 fail, the result is a new 3-row INT32 column in the
		// original order. If all 5 fail, it is an empty column. If none fail, the same input
		// object is returned.
		if (filteredCount == 0)
			return IncomingCol;
		else if (filteredCount == IncomingCol.num_rows())
			return new mem_col(0, ttypes.TYPE_INT32);
		
		int NewRows = IncomingCol.num_rows() - filteredCount;
		
		col OutgoingCol = new mem_col(NewRows, ttypes.TYPE_INT32);
		int OutgoingItr = 0;
		for (itr=0; itr<IncomingCol.num_rows(); ++itr)
		{
			if (PassedFilter[itr])
				OutgoingCol.set_value(IncomingCol.get_value(itr), OutgoingItr++);
		}
		
		return OutgoingCol;
	}
	
	/**
	 * With values null, the result is the opposite of the mode. In include mode a name is kept
	 * only if it is listed, and in exclude mode only if it is not.
	 */
	public boolean KeepValue(String Name)
	{
		if (values == null)
		{
			return !includeValues;
		}
		else if (includeValues)
		{
			return values.contains(Name);
		}
		else // exclude values
		{
			return !values.contains(Name);
		}
	}
	
	public void SetIncludeValues(boolean NewIncludeValue)
	{
		includeValues = NewIncludeValue;
	}
	
	public void SetValues(List<String> NewValueList)
	{
		values = NewValueList;
	}
	
	public static WidgetLimit ParseOld(obj ObjIn)
	{
		WidgetLimit Result = new WidgetLimit();
		
		if (ObjIn.attr_exists("Include_Values") && ObjIn.get_attr_string_value("Include_Values").equalsIgnoreCase("True"))
		{
			Result.includeValues = true;
		}
		else
			Result.includeValues = false;
		
		// Reads the older Limit_Value_Strings attribute. A missing array leaves an empty list.
		arr A = ObjIn.get_attr_array_value("Limit_Value_Strings");
		Result.values = new Vector<String>();
		if (A != null)
		{
			String[] Strings = A.to_string_array();
			for (String Str : Strings)
			{
				// The old "<Blank Value>" literal is stored as the localized blank label, not as
				// an empty string.
				if (Str.equalsIgnoreCase("<Blank Value>"))
					Result.values.add(Messages.getString("widget_blank_value"));
				else
					Result.values.add(Str);
			}
		}
		return Result;
	}
	
	/**
	 * Include_Values is written as a boolean and the list as it stands, so any empty-string
	 * entries stay empty in the output.
	 */
	public obj Write()
	{
		obj ObjOut = new obj();
		
		ObjOut.set_attr_value("Include_Values", includeValues);
		
		ObjOut.set_attr_value("Limit_Values", new arr(values));
		
		return ObjOut;
	}
}
