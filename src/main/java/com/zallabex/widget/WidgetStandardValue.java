/*
 * Holds one dimension value as text, either given directly or read from a view's display string
 * for a group, and serializes it behind the dim marker. Display swaps empty or marker-blank text
 * for the localized blank string. Key lookup turns the text back into a group number through the
 * view.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.period;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class WidgetStandardValue extends WidgetValue
{
	private String value;
	
	private view view;
	private int dimIndex;
	private int groupNum;
	private boolean isPeriod;
	
	/**
	 * When false, toString returns the raw text even if it is null or blank.
	 */
	private boolean showBlank;
	
	@Override
	public String GetOverrideValue() {
		// Only values built with a view and an explicit string are period candidates; if the
		// period string cannot be converted, the raw text is returned instead.
		if(isPeriod && view != null && period.is_period_dimension(view, dimIndex) )
		{
			try
			{
				return Integer.valueOf(period.PeriodStringToDateNum(view, dimIndex, value)).toString();
			}catch(errobj_exception ex)
			{
			}
		}
		return value;
	}

	public WidgetStandardValue(String value)
	{
		this.value = value;
		view=null;
		dimIndex=0;
		showBlank = true;
	}
	
	public WidgetStandardValue(String value, boolean showBlank)
	{
		this(value);
		this.showBlank = showBlank;
	}
	
	public WidgetStandardValue(view view, int dimIndex, String value)
	{
		this.value = value;
		this.view = view;
		this.dimIndex=dimIndex;
		this.isPeriod=true;
		this.showBlank = true;
	}
	
	public WidgetStandardValue(view view, int dimIndex, int groupNum)
	{		
		try {
			isPeriod = false;
			this.value = view.kvalue_display(dimIndex, groupNum);
			this.view = view;
			this.dimIndex=dimIndex;
			this.groupNum=groupNum;
		} catch (errobj_exception e) {
			this.value = e.getMessage();
		}
		
		this.showBlank = true;
	}

	@Override
	public WidgetValueType GetValueType() {
		return WidgetValueType.Standard;
	}

	@Override
	public String Serialize() {
		return dimPrefix + value;
	}

	@Override
	public String toString() {
		
		if(showBlank && (value == null || value.equals("") || value.equals(blankValueUnlocalized) ))
			return GetBlankValueString();
		else
			return value;
	}

	@Override
	public int GetKeyIndex(view view, String keyName) {
		
		//when asked about this value's own key in its own view, reuse the stored group number
		if(view == this.view && groupNum != 0 && keyName.equals(view.db().key_name(dimIndex)))
			return groupNum;
		
		int kn = 0;
		try {
			kn = view.parse_key(keyName);
		} catch (errobj_exception e) {
			return -1;
		}
		
		// Key numbers below one are treated as no match, reported as -1.
		if(kn < 1)
			return -1;
		
		int kvalue = 0;
		
		kvalue = view.parse_kvalue_for_QV(kn, value);
		
		if(kvalue > 0)
			return kvalue;

		
		//fall back to matching group names on this key directly
		for(int i = 0; i < view.num_group_names(); i++)
		{
			if(view.group_name(i).equals(value))
			{
				// The name alone is not enough; the group must belong to the key number parsed
				// above.
				if(view.group_dim(i) == kn)
				{
					return view.group_grp_num(i);
				}
			}
		}
		
		return -1;
	}

	@Override
	public String GetCalcValue() {
		return value;
	}
	
	public void correctValue(String correctValue){
		this.value = correctValue; 
	}
}
