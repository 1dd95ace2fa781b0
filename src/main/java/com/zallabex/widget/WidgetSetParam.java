/*
 * Serialisable description of a widget set: picklist width, subset-sorting flag, widget order and
 * the widget params. It is read from a marker object, either through a referenced file or from an
 * inline object, or captured from a live WidgetSet. Write stores it under "Widget_Set", and
 * WidgetSet.ApplyParam turns it back into widgets.
 */
package com.zallabex.widget;

import com.zallabex.libclient.client_om;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WidgetSetParam 
{
	/**
	 * Used when the loaded object has no "Picklist_Width".
	 */
	private int picklistWidth = 100;
	private List<WidgetParam> params = new Vector<WidgetParam> ();
	private List<String> order = new ArrayList<String> ();
	
	/**
	 * Type id passed with the name "Main" to find the set's object in a parsed widget-set file.
	 */
	private static final int mainObjectType = 0x5156534c;
	private boolean sortSubsetDimensions = true;

	//for loading
	public static WidgetSetParam FromMarkerObj(dienv env, obj mobj) throws errobj_exception
	{
		// A file reference wins over an inline set. Null is returned when the marker has neither.
		if(mobj.attr_exists("Widget_Set_File"))
		{
			String wsFile = mobj.get_attr_string_value("Widget_Set_File");
			return WidgetSetParam.FromWidgetSetFile(env, wsFile);
		}
		else if(mobj.attr_exists("Widget_Set"))
		{
			obj osObj = mobj.get_attr_obj_value("Widget_Set");
			return new WidgetSetParam(osObj);
		}
		else
		{
			return null;
		}
	}
	
	//for loading
	public static WidgetSetParam FromWidgetSetFile(dienv env, String wsFile) throws errobj_exception
	{
		obj wsMainObj = client_om.parse_file(env, wsFile).get_obj(mainObjectType, "Main");
		return new WidgetSetParam(wsMainObj);
	}
	
	public WidgetSetParam()
	{
		
	}
	
	//for loading
	public WidgetSetParam(obj paramObj) throws errobj_exception
	{
		this();
		
		if(paramObj.attr_exists("Picklist_Width"))
		{
			picklistWidth = paramObj.get_attr_int_value("Picklist_Width");
		}
		
		if(paramObj.attr_exists("Sort_Subset_Dimensions"))
		{
			sortSubsetDimensions = paramObj.get_attr_boolean_value("Sort_Subset_Dimensions");
		}
		
		arr orderArr = paramObj.get_attr_array_value("Order");
		if(orderArr != null)
		{
			// Elements that are not strings are skipped.
			for(int i=0; i<orderArr.get_num_elements(); i++)
			{
				Object obj = orderArr.get_element(i);
				if(obj instanceof String)
				{
					String o = (String)obj;
					order.add(o);
				}
			}
		}
		
		arr paramArr = paramObj.get_attr_array_value("Widgets");
		if(paramArr != null)
		{
			for(int i=0; i<paramArr.get_num_elements(); i++)
			{
				// Each element must be an obj for the cast to succeed.
				obj obj = (obj) paramArr.get_element(i);
				WidgetParam param = WidgetParam.fromObject(obj);
				params.add(param);
			}
		}
	}
	
	/**
	 * Timeseries widgets are left out. The order stays empty, so Write omits "Order".
	 */
	public WidgetSetParam(WidgetSet widgetSet)
	{
		this();
		
		picklistWidth = widgetSet.GetPicklistWidth();
		
		sortSubsetDimensions = widgetSet.GetSortSubsetDimensions();
		
		List<IWidget> widgets = widgetSet.GetWidgets();
		for(IWidget widget : widgets)
		{
			if(widget instanceof TimeseriesWidget)
				continue;
			WidgetParam param = widget.MakeParam();
			params.add(param);
		}
	}
	
	
	public int GetPicklistWidth()
	{
		return picklistWidth;
	}
	
	public void SetPicklistWidth(int width)
	{
		picklistWidth = width;
	}
	
	
	public List<WidgetParam> GetParams()
	{
		return params;
	}
	
	public void SetParams(List<WidgetParam> params)
	{
		this.params = params;
	}
	
	/**
	 * Writes under "Widget_Set", the key FromMarkerObj reads back. "Widgets" is omitted when
	 * params is null, and "Order" when the order is empty.
	 */
	public void Write(obj targetObj, List<view> views)
	{
		obj obj = new obj();
		
		obj.set_attr_value("Picklist_Width", picklistWidth);
		
		obj.set_attr_value("Sort_Subset_Dimensions", sortSubsetDimensions);
		
		if(!order.isEmpty())
			obj.set_attr_value("Order", new arr(order));
		
		
		
		if(params != null)
		{
			arr paramArr = new arr(params.size());
			for(int i=0; i<params.size(); i++)
			{
				WidgetParam param = params.get(i);
				
				obj paramObj = new obj();
				param.writeAttributes(paramObj, views);
				
				paramArr.set_element(i,  paramObj);
			}
			obj.set_attr_value("Widgets", paramArr);
		}
		
		
		targetObj.set_attr_value("Widget_Set", obj);
	}
	
	/**
	 * Appends each known order name missing from widgetNames, changing the caller's list. For
	 * example, order [a,b] with widgetNames [b] gives [b,a].
	 */
	public void AddToOrder(List<String> widgetNames)
	{
		//first set already known ...
		for(String n : order)
		{
			if(!widgetNames.contains(n))
			{
				widgetNames.add(n);
			}
		}
	}

	public boolean GetSortSubsetDimensions()
	{
		return this.sortSubsetDimensions;
	}
	public void SetSortSubsetDimensions(boolean sortSubsetDimensions)
	{
		this.sortSubsetDimensions = sortSubsetDimensions;
	}

}
