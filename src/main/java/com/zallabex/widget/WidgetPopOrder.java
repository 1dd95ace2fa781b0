/*
 * Holds three ordering settings: whether all values are used, how dimension values are sorted, and
 * where named groups go, with defaults of true, SortUp and Last. The obj constructor reads the
 * same three attributes that Write stores, so an order that is written out can be rebuilt. Unknown
 * text falls back to each enum's Parse default.
 */
package com.zallabex.widget;

import com.zallabex.om.obj;

public class WidgetPopOrder {
	private boolean allValues;
	private WidgetPopValues values;
	private WidgetPopNameGroup namedGroups;
	
	public WidgetPopOrder() {
		allValues = true;
		values = WidgetPopValues.SortUp;
		namedGroups = WidgetPopNameGroup.Last;
	}

	public void SetAllVals(boolean all) {
		allValues = all;
	}
	public void SetValues(WidgetPopValues poValues) {
		values = poValues;
	}	
	public void SetNamedGroups(WidgetPopNameGroup poNamedGroups) {
		namedGroups = poNamedGroups;
	}		

	/**
	 * These attribute names must stay in step with the ones Write uses.
	 */
	public WidgetPopOrder(obj defaultPlacementInfo) {
		allValues =  defaultPlacementInfo.get_attr_boolean_value("All_Values");
		values = WidgetPopValues.Parse(defaultPlacementInfo.get_attr_string_value("Dim_Values"));
		namedGroups = WidgetPopNameGroup.Parse(defaultPlacementInfo.get_attr_string_value("Named_Groups"));
	}
	
	/**
	 * Copies field by field; the enum fields share the same constants.
	 */
	public WidgetPopOrder(WidgetPopOrder popOrder) {
		allValues = popOrder.GetAllValues();
		values = popOrder.GetValues();
		namedGroups = popOrder.GetNamedGroups();
	}

	public boolean GetAllValues() {
		return allValues;
	}
	public WidgetPopValues GetValues() {
		return values;
	}
	public WidgetPopNameGroup GetNamedGroups() {
		return namedGroups;
	}

	public obj Write() {
		obj iobj = new obj();
		iobj.set_attr_value("All_Values", allValues);
		iobj.set_attr_value("Dim_Values", values.toString());
		iobj.set_attr_value("Named_Groups", namedGroups.toString());
		return iobj;
	}

}
