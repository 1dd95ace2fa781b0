/*
 * Base for widget definitions that are saved and read back. It holds a name, source type,
 * activation type, dependencies, load info and display type. fromObject chooses the concrete
 * subclass from an obj. Subclasses fill the shared fields through the protected obj constructor,
 * or through ReadOld for the legacy layout. writeAttributes stores those fields, and GetWidget
 * builds the live widget from a WidgetSet.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;
import java.util.Vector;
import com.zallabex.om.errdefns;

public abstract class WidgetParam {

	private String name;
	private String englishName;
	protected WidgetSourceType sourceType;
	private WidgetActivationType activationType;
	private List<String> widgetDependencies;
	private WidgetLoadInfo loadInfo;
	private WidgetDisplayType displayType;
	
	/**
	 * These type names are matched ignoring case against the legacy Type attribute, both in
	 * fromObject and in ReadOld.
	 */
	private static String pulldownTypeName = "Pulldown";
	private static String picklistTypeName = "Picklist";
	private static String comboboxTypeName = "Combobox";

	private static String divebookAreaTypeName = "Divebook Area";
	private static String divebookTopicTypeName = "Divebook Topic";

	protected WidgetParam() {
		
	}
	
	protected WidgetParam(obj ObjIn) throws errobj_exception {

		// englishName starts equal to name, because this layout carries no separate English name.
		name = ObjIn.get_attr_string_value("name");
		englishName = name;
		sourceType = WidgetSourceType.fromLabel(ObjIn.get_attr_string_value("Source_Type"));
		
		if (ObjIn.attr_exists("Activation_Type"))
		{
			// A missing Activation_Type gives Frob here, whereas the name-only constructor
			// defaults to Go.
			activationType = WidgetActivationType.Parse(ObjIn.get_attr_string_value("Activation_Type"));
		}
		else
			activationType = WidgetActivationType.Frob;
		if (ObjIn.attr_exists("Widget_Dependencies"))
		{
			widgetDependencies = ObjIn.get_attr_array_value("Widget_Dependencies").ToStringList();
		}
		else
			widgetDependencies = new Vector<String>();
		

		// Load_Data is a nested obj. Without it, the load info defaults to Saved with no values
		// and offset 0.
		if (ObjIn.attr_exists("Load_Data"))
		{
			obj LoadObject = ObjIn.get_attr_obj_value("Load_Data");
			loadInfo = new WidgetLoadInfo(LoadObject);
		}
		else
			loadInfo = new WidgetLoadInfo();
		
		if (ObjIn.attr_exists("Display_Type"))
		{
			displayType = WidgetDisplayType.Parse(ObjIn.get_attr_string_value("Display_Type"));
		}
		else
		{
			displayType = WidgetDisplayType.Pulldown;
		}
	}
	
	public boolean CheckOverrides(WidgetSet WidgetSet)
	{
		// The widget's name is the key used to look up its override in the set.
		return loadInfo.CheckOverrides(WidgetSet, name);
	}

	/**
	 * UpdateLoadInfo runs before GetLoadInfo is copied, so the copy includes whatever it changes.
	 * The dependency list and load info are copied, but an override inside the load info stays
	 * shared.
	 */
	public WidgetParam(Widget baseWidget) {
		baseWidget.UpdateLoadInfo();
		this.name = baseWidget.GetName();
		this.englishName = baseWidget.GetEnglishName();
		this.sourceType = baseWidget.GetSourceType();
		this.activationType = baseWidget.GetActivationType();
		this.widgetDependencies = new Vector<String>(baseWidget.GetWidgetDependencies());
		this.loadInfo = new WidgetLoadInfo(baseWidget.GetLoadInfo());
		this.displayType = baseWidget.GetDisplayType();
	}

	/**
	 * Starts with Go activation, no dependencies, Saved load info with no values, and Pulldown
	 * display. sourceType is not set by this constructor.
	 */
	public WidgetParam(String newName) {
		name = newName;
		englishName = newName;
		activationType = WidgetActivationType.Go;
		widgetDependencies = new Vector<String>();
		loadInfo = new WidgetLoadInfo();
		displayType = WidgetDisplayType.Pulldown;
	}
	
	public WidgetParam(String newName, String newEnglishName) {
		this(newName);
		englishName = newEnglishName;
	}

	public String GetName() {
		return name;
	}
	
	public void SetName(String newName)
	{
		name = newName;
	}

	/**
	 * Falls back to name when englishName is null. That happens after the no-argument constructor,
	 * because ReadOld sets only name.
	 */
	public String GetEnglishName() {
		if (englishName == null)
			return name;
		else
			return englishName;
	}

	public void SetActivationType(WidgetActivationType newActivationType) {
		activationType = newActivationType;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through here.
	 */
	public void SetWidgetDependencies(List<String> dependencies) {
		widgetDependencies = dependencies;
	}

	public void SetLoadInfo(WidgetLoadInfo newLoadInfo)
	{
		loadInfo = newLoadInfo;
	}
	
	public void SetDisplayType(WidgetDisplayType newDisplayType)
	{
		displayType = newDisplayType;
	}

	public WidgetSourceType GetSourceType() {
		return sourceType;
	}

	public WidgetActivationType GetActivationType() {
		return activationType;
	}

	public List<String> GetWidgetDependencies() {
		return widgetDependencies;
	}

	public WidgetLoadInfo GetLoadInfo() {
		return loadInfo;
	}
	
	public WidgetDisplayType GetDisplayType()
	{
		return displayType;
	}
	
	/**
	 * Writes the shared attributes under the keys that the obj constructor reads. The load info
	 * goes in as a nested obj under Load_Data.
	 */
	void writeAttributes(obj ObjOut, List<view> usedViews) {
		ObjOut.set_attr_value("Name", name);
		ObjOut.set_attr_value("Source_Type", sourceType.toString());
		ObjOut.set_attr_value("Activation_Type", activationType.toString());
		
		ObjOut.set_attr_value("Widget_Dependencies", new arr(widgetDependencies));
		
		ObjOut.set_attr_value("Load_Data", loadInfo.Write());
		
		ObjOut.set_attr_value("Display_Type", displayType.toString()); 
	}

	abstract IWidget GetWidget(WidgetSet WidgetsDesired) throws errobj_exception;

	/**
	 * A Type attribute is checked before Source_Type, so a legacy Type wins when both are present.
	 * For example, "picklist" goes to DimensionWidgetParam.parseLegacy and "Divebook Topic" goes
	 * to WidgetDivebookParam.parseParam. An unknown Type, an unknown source type, or neither
	 * attribute throws DIERR_BAD_ARG.
	 */
	static WidgetParam fromObject(obj ObjIn) throws errobj_exception
	{
		if (ObjIn.attr_exists("Type"))
		{
			String Type = ObjIn.get_attr_string_value("Type");
			
			if (Type.equalsIgnoreCase(pulldownTypeName) ||
				Type.equalsIgnoreCase(picklistTypeName) ||
				Type.equalsIgnoreCase(comboboxTypeName))
			{
				return DimensionWidgetParam.parseLegacy(ObjIn);
			}
			else if (Type.equalsIgnoreCase(divebookAreaTypeName) ||
					 Type.equalsIgnoreCase(divebookTopicTypeName))
			{
				return WidgetDivebookParam.parseParam(ObjIn);
			}
			else
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		else if (ObjIn.attr_exists("Source_Type"))
		{
			// Model source maps to PreViewLoadConsoleWidgetParam, and both Divebook source types
			// share WidgetDivebookParam.
			WidgetSourceType sourceType = WidgetSourceType.fromLabel(ObjIn.get_attr_string_value("Source_Type"));
			if (sourceType == WidgetSourceType.Standard)
				return new StandardWidgetParam(ObjIn);
			if (sourceType == WidgetSourceType.Model)
				return new PreViewLoadConsoleWidgetParam(ObjIn);
			if (sourceType == WidgetSourceType.External)
				return new ExternalModelWidgetParam(ObjIn);
			if (sourceType == WidgetSourceType.DbkArea || sourceType == WidgetSourceType.DbkTopic)
				return new WidgetDivebookParam(ObjIn);
			if (sourceType == WidgetSourceType.List)
				return new ListWidgetParam(ObjIn);
			if (sourceType == WidgetSourceType.FreeEntry)
				return new FreeEntryWidgetParam(ObjIn);
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		else
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
	}
	
	/**
	 * Reads the legacy layout. Activation is Go unless Activation_Event is "Frob", in any case.
	 */
	protected void ReadOld(obj ObjIn) {
		name = ObjIn.get_attr_string_value("Name");
		activationType = WidgetActivationType.Go;
		if (ObjIn.attr_exists("Activation_Event") && ObjIn.get_attr_string_value("Activation_Event").equalsIgnoreCase("Frob"))
		{
			activationType = WidgetActivationType.Frob;
		}
		// The legacy key is spelled with a lowercase d.
		if (ObjIn.attr_exists("Widget_dependencies"))
		{
			widgetDependencies = ObjIn.get_attr_array_value("Widget_dependencies").ToStringList();
		}
		else
			widgetDependencies = new Vector<String>();
		
		// If Prompt_Bool is "True", the load info becomes a prompt dialog with no saved values.
		// Otherwise the saved values come from Load_Value as a single value, else from
		// Load_Value_Array, else an empty list.
		boolean Prompt= false;
		if (ObjIn.attr_exists("Prompt_Bool") && ObjIn.get_attr_string_value("Prompt_Bool").equalsIgnoreCase("True"))
			Prompt = true;
		
		if (Prompt)
		{
			loadInfo = WidgetLoadInfo.GetPromptLoadInfo();
		}
		else
		{
			List<String> SavedValues = new Vector<String>();
			if (ObjIn.attr_exists("Load_Value"))
			{
				SavedValues.add(ObjIn.get_attr_string_value("Load_Value"));
			}
			else if (ObjIn.attr_exists("Load_Value_Array"))
			{
				SavedValues = ObjIn.get_attr_array_value("Load_Value_Array").ToStringList();
			}
			loadInfo = WidgetLoadInfo.GetSavedValueListLoadInfo(SavedValues);
		}
		
		// Type is read without an existence check. Picklist and Combobox pick their own display
		// type, and any other text stays Pulldown.
		String Type = ObjIn.get_attr_string_value("Type");
		
		displayType = WidgetDisplayType.Pulldown;
		
		if (Type.equalsIgnoreCase(picklistTypeName))
		{
			displayType = WidgetDisplayType.Picklist;
		}
		else if (Type.equalsIgnoreCase(comboboxTypeName))
		{
			displayType = WidgetDisplayType.ComboBox;
		}
	}
}
