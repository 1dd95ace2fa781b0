/*
 * Identifies a row as a type plus an index, which is either a key index or a group position, with
 * value equality and a matching hash. Parse turns a row name into such an identifier by looking
 * first for a key in the given dimension and then for a group name in that dimension.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;

public class WidgetRowInfo {
	private WidgetRowType rowType;
	private int index;
	
	public WidgetRowInfo(WidgetRowType rType, int i)
	{
		rowType = rType;
		index = i;
	}
	
	public WidgetRowInfo(WidgetRowInfo rop)
	{
		rowType = rop.rowType;
		index = rop.index;
	}
	
	public WidgetRowType GetRowType()
	{
		return rowType;
	}
	
	public int GetIndex()
	{
		return index;
	}
	
	public boolean equals(Object obj)
	{
	    if (!(obj instanceof WidgetRowInfo))
	        return false;

	    WidgetRowInfo rowObj = (WidgetRowInfo)obj;
	    return rowObj.rowType == rowType
	            && rowObj.index == index;
	}
	
	public int hashCode()
	{
	    return rowType.hashCode() + Integer.valueOf(index).hashCode();
	}
	
	public static WidgetRowInfo Parse(view view, int dim, String rowName)
	{
		if (view == null)
		{
			return null;
		}
		
		int keyIndex = view.parse_kvalue_for_QV(dim, rowName);
		// Only positive indexes count as keys; zero or a negative result falls through to the
		// group search.
		if (keyIndex > 0)
		{
			return new WidgetRowInfo(WidgetRowType.Key, keyIndex);
		}
		
		// The first group on this dimension with an exact, case-sensitive name wins; no match,
		// like a null view, gives null.
		for (int i = 0; i < view.num_group_names(); ++i)
		{
			if (view.group_dim(i) == dim &&
					view.group_name(i).equals(rowName))
			{
				return new WidgetRowInfo(WidgetRowType.Group, i);
			}
		}
		
		return null;
	}
}
