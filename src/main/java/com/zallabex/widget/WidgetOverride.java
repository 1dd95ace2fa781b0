/*
 * A set of widget values forced onto a widget, plus a sticky flag. Both equals and hashCode use
 * the values and the flag, so two overrides are equal only when the values and the flag both
 * match.
 */
package com.zallabex.widget;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WidgetOverride {
	private Set<IWidgetValue> values;
	private boolean sticky;
	/**
	 * The caller's set is kept as the same object, so merge adds into that set.
	 */
	public WidgetOverride(Set<IWidgetValue> newValues)
	{
		values = newValues;
		sticky = true;
	}
	public WidgetOverride(Set<IWidgetValue> newValues, boolean newSticky)
	{
		values = newValues;
		sticky = newSticky;
	}
	public WidgetOverride(List<String> NewValues) {
		values = new HashSet<IWidgetValue>();
		// A null list means all values, stored as a single WidgetAllValuesValue entry rather than
		// an empty set.
		if (NewValues == null)
		{
			values.add(new WidgetAllValuesValue());
		}
		else
		{
			for (String ValueStr : NewValues)
			{
				WidgetStandardValue value = new WidgetStandardValue(ValueStr);
				values.add(value);
			}
		}
		sticky = true;
	}
	public Set<IWidgetValue> GetValues()
	{
		return values;
	}
	public boolean IsSticky()
	{
		return sticky;
	}
	/**
	 * For example, a sticky override holding a and b prints "sticky[a,b]". The order follows the
	 * set's iteration order.
	 */
	public String toString()
	{
		StringBuilder ResultBuilder = new StringBuilder();
		
		if (sticky)
			ResultBuilder.append("sticky");
		
		ResultBuilder.append("[");
		boolean FirstValue = true;
		for (IWidgetValue value : values)
		{
			if (!FirstValue)
				ResultBuilder.append(",");
			else
				FirstValue = false;
			
			ResultBuilder.append(value.toString());
		}
		ResultBuilder.append("]");
		
		return ResultBuilder.toString();
	}
	public int hashCode() {
		return values.hashCode() + Boolean.valueOf(sticky).hashCode();
	}
	public boolean equals(Object obj) {
		WidgetOverride other = null;
		
		if (!(obj instanceof WidgetOverride))
		{
			return false;
		}
		else
			other = (WidgetOverride) obj;
		
		return (sticky == other.sticky && values.equals(other.values));
	}
	/**
	 * Adds the other override's values into this set. The sticky flag is left as it was.
	 */
	public void merge(WidgetOverride other) {
		for (IWidgetValue value : other.values)
		{
			values.add(value);
		}
	}
}
