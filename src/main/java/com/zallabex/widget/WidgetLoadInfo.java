/*
 * Holds how a widget picks its starting selection: a load type, an offset, a set of saved values,
 * and an override. When an override is present, GetLoadValues, IsSticky and UseLoadIndex answer
 * from it instead of the stored settings. The override is set by CheckOverrides or SetOverride.
 * Write and the obj constructor carry the other three settings through Load_Type, Offset and
 * Saved_Values. UpdateSelection refreshes the saved values from a widget's current selection.
 */
package com.zallabex.widget;

import com.zallabex.om.arr;
import com.zallabex.om.obj;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class WidgetLoadInfo {

	private WidgetLoadType loadType;
	private int offset;
	private Set<IWidgetValue> savedValues;
	
	// The override is transient, so it is not tracked in a widget that gets saved.
	private WidgetOverride override; 
	
	public WidgetLoadInfo()
	{
		loadType = WidgetLoadType.Saved;
		offset = 0;
		savedValues = new HashSet<IWidgetValue>();
		override = null;
	}
	
	public WidgetLoadInfo(obj ObjIn)
	{
		// Calling this() first makes savedValues a non-null empty set before any values are added.
		this();
		
		
		if (ObjIn.attr_exists("Load_Type"))
		{
			// Text that matches no load type parses to Saved.
			loadType = WidgetLoadType.Parse(ObjIn.get_attr_string_value("Load_Type"));
		}
		else
			this.loadType = WidgetLoadType.Saved;
		
		if (ObjIn.attr_exists("Offset"))
		{
			offset = (ObjIn.get_attr_int_value("Offset"));
		}
		else
			offset =0;
		
		if (ObjIn.attr_exists("Saved_Values"))
		{
			arr A = ObjIn.get_attr_array_value("Saved_Values");
			List<String> Strings = A.ToStringList();
			for (String Str : Strings)
			{
				// Each stored string becomes a WidgetStandardValue. Because Write stores
				// value.toString(), any other kind of value is read back as a standard value.
				savedValues.add(new WidgetStandardValue(Str));
			}
		}
		override = null;
	}
	
	public WidgetLoadInfo(WidgetLoadInfo Other)
	{
		this();
			
		this.loadType = Other.GetLoadType();
		this.offset = Other.GetOffset();
		// The set is copied into a new HashSet, so adding to one copy does not change the other.
		// The value objects themselves and the override are shared.
		if (Other.savedValues != null)
			savedValues = new HashSet<IWidgetValue>(Other.savedValues);
		
		override = Other.GetOverride();
			
	}

	public static WidgetLoadInfo GetPromptLoadInfo() {
		WidgetLoadInfo Result = new WidgetLoadInfo();
		Result.loadType = WidgetLoadType.PromptDialog;
		return Result;
	}

	public static WidgetLoadInfo GetSavedValueLoadInfo(String Value) {
		WidgetLoadInfo Result = new WidgetLoadInfo();
		Result.loadType = WidgetLoadType.Saved;
		Result.savedValues.add(new WidgetStandardValue(Value));
		return Result;
	}
	
	public static WidgetLoadInfo GetDateNumLoadInfo(int dateNum) {
		WidgetLoadInfo Result = new WidgetLoadInfo();
		Result.loadType = WidgetLoadType.Saved;
		Result.savedValues.add(new WidgetDateNumValue(dateNum));
		return Result;
	}

	public static WidgetLoadInfo GetSavedValueListLoadInfo(List<String> Values) {
		WidgetLoadInfo Result = new WidgetLoadInfo();
		Result.loadType = WidgetLoadType.Saved;
		for (String Value : Values)
		{
			Result.savedValues.add(new WidgetStandardValue(Value));
		}
		return Result;
	}
	
	public WidgetLoadType GetLoadType() {
		return loadType;
	}

	public int GetOffset() {
		return offset;
	}

	public WidgetOverride GetOverride()
	{
		return override;
	}
	
	/**
	 * Returns false whenever an override is set. Otherwise it returns true only for First or Last.
	 */
	public boolean UseLoadIndex() {
		if (override != null)
			return false;
		if (loadType == WidgetLoadType.First || loadType == WidgetLoadType.Last)
			return true;
		else
			return false;
	}

	/**
	 * When there is no override, every type other than Saved yields null. Saved yields the live
	 * set, not a copy.
	 */
	public Set<IWidgetValue> GetLoadValues() {
		if (override != null)
			return override.GetValues();
		
		if (loadType != WidgetLoadType.Saved)
			return null;
		
		return savedValues;
	}

	public boolean IsSticky() {
		if (override != null)
			return override.IsSticky();
		else
			return false;
	}

	/**
	 * Replaces any earlier override. It clears the override to null when the set has none for
	 * WidgetName.
	 */
	public boolean CheckOverrides(WidgetSet WidgetSet, String WidgetName) {
		override = WidgetSet.GetOverrides(WidgetName);
		return (override != null);
	}

	public void SetOverride(WidgetOverride Override) {
		override = Override;
	}

	public obj Write() {
		obj Result = new obj();
		Result.set_attr_value("Load_Type", loadType.toString());
		
		Result.set_attr_value("Offset", offset);
		
		if (savedValues != null)
		{
			List<String> Values = new Vector<String>();
			for (IWidgetValue value : savedValues)
			{
				Values.add(value.toString());
			}
			Result.set_attr_value("Saved_Values", new arr(Values));
		}
		
		return Result;
	}

	/**
	 * Only the Saved type is refreshed, and the new set replaces the old values rather than
	 * merging with them. Other types keep whatever was saved before.
	 */
	public void UpdateSelection(Widget ControllingWidget) {
		if (loadType == WidgetLoadType.Saved)
		{
			savedValues = new HashSet<IWidgetValue>();
			Set<IWidgetValue> Selections = ControllingWidget.GetSelectedValues();
			for (IWidgetValue Selection : Selections)
			{
				savedValues.add(Selection);
			}
		}
	}
}
