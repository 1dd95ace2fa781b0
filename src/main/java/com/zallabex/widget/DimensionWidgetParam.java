package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;

/**
 * Stored settings for a dimension widget. A param is built blank with a name, read from an obj in
 * the current attribute layout, taken from a live DimensionWidget, or filled by ReadOld from the
 * legacy layout. writeAttributes always writes the current layout. Defaults differ by path: a new
 * named param auto-associates, while an obj without Auto_Associate and every legacy read do not.
 * parseLegacy picks the concrete param type by which legacy attribute is present.
 */
public abstract class DimensionWidgetParam extends WidgetParam {
    private String dimension;
    private String windowDependency;
    private WidgetPopOrder popOrder;
    private WidgetLimit limits;
    private WidgetLabelType labelType;
    private boolean autoAssociate;
    private String customLabel;
    
    private static final String customLabelKey = "Custom_Label";

    /**
     * Leaves every field unset, for subclasses that fill them through ReadOld, as
     * ExternalModelWidgetParam does.
     */
    protected DimensionWidgetParam() {
    }
    
    /**
     * Defaults for a new widget: default order and limits, label taken from the dimension,
     * auto-association on. The dimension stays null until SetDimension is called.
     */
    protected DimensionWidgetParam(String name) {
    	super(name);
    	this.popOrder = new WidgetPopOrder();
        this.limits = new WidgetLimit();
        this.labelType = WidgetLabelType.Dimension;
        autoAssociate = true;
    }
    
    protected DimensionWidgetParam(obj data) throws errobj_exception {
    	super(data);
    	
        // Every attribute is optional. A missing Population_Order or Limits falls back to
        // defaults, a missing Label_Type to Dimension, and a missing Auto_Associate to false.
        if(data.attr_exists("Dimension")) {
        	this.dimension = data.get_attr_string_value("Dimension");
        }
        if(data.attr_exists("Window_Dependency")) {
        	this.windowDependency = data.get_attr_string_value("Window_Dependency");
        }
        if(data.attr_exists("Population_Order")) {
        	obj popOrder = data.get_attr_obj_value("Population_Order");
            this.popOrder = new WidgetPopOrder(popOrder);
        }
        else {
			this.popOrder = new WidgetPopOrder();
        }
        if(data.attr_exists("Limits")) {
        	obj limits = data.get_attr_obj_value("Limits");
            this.limits = new WidgetLimit(limits);
        }
        else {
			this.limits = new WidgetLimit();
        }
        if(data.attr_exists("Label_Type")) {
        	String labType = data.get_attr_string_value("Label_Type");
			this.labelType = WidgetLabelType.Parse(labType);
        }
        else {
        	this.labelType = WidgetLabelType.Dimension;
        }
        if(data.attr_exists(customLabelKey)){
        	this.customLabel = data.get_attr_string_value(customLabelKey);
        }
        if(data.attr_exists("Auto_Associate")){
        	this.autoAssociate = data.get_attr_boolean_value("Auto_Associate");
        }
        else{
        	this.autoAssociate = false;
        }
    }
       
    protected DimensionWidgetParam(DimensionWidget widget){
    	super(widget);
    	this.dimension = widget.GetDimension();
       	this.windowDependency = widget.GetWindowDependency();
       	// Order and limits are wrapped in new objects built from the widget's.
       	this.popOrder = new WidgetPopOrder(widget.GetPopOrder());
        this.limits = new WidgetLimit(widget.GetLimits());
        this.labelType = widget.GetLabelType();
        this.customLabel = widget.GetCustomLabel();
        this.autoAssociate = widget.GetAutoAssociate();
    }
    
    public String GetDimension() {
    	return dimension;
    }
    
    public String GetWindowDependency() {
    	return windowDependency;
    }
    
    public void SetDimension(String dimension) {
    	this.dimension = dimension;
    }
    
    public void SetWindowDependency(String windowDependency) {
    	this.windowDependency = windowDependency;
    }
    
    public void SetPopOrder(WidgetPopOrder popOrder) {
    	this.popOrder = popOrder;
    }
    
    public void SetLimits(WidgetLimit limits) {
    	this.limits = limits;
    }
    
    public void SetLabelType(WidgetLabelType labelType) {
    	this.labelType = labelType;
    }
    
    public WidgetPopOrder GetPopOrder() {
    	return this.popOrder;
    }
    
    public WidgetLimit GetLimits() {
    	return this.limits;
    }
    
    public WidgetLabelType GetLabelType() {
    	return this.labelType;
    }
    
    public boolean GetAutoAssociate(){
    	return this.autoAssociate;
    }

	public void SetAutoAssociate(boolean autoAssociate) {
		this.autoAssociate = autoAssociate;
	}

	public void SetCustomLabel(String label){
    	this.customLabel = label;
    }
    
    public String GetCustomLabel(){
    	return this.customLabel;
    }
    
    /**
     * Model_Name marks an external-model param; otherwise Console_View_Index marks a
     * PreViewLoadConsoleWidgetParam; any other obj is read as the standard legacy form.
     */
    static WidgetParam parseLegacy(obj data) {
    	if(data.attr_exists("Model_Name")){
    		return ExternalModelWidgetParam.ParseOldParamObj(data);
    	}
    	else if(data.attr_exists("Console_View_Index")){
    		return PreViewLoadConsoleWidgetParam.ParseOldParamObj(data);
    	}
    	
    	return StandardWidgetParam.fromLegacy(data);
	}
    
    /**
     * Dimension, window dependency, limits and custom label are written only when non-null. Order,
     * label type and the auto-association flag are always written, so popOrder and labelType must
     * be set before this runs.
     */
    void writeAttributes(obj data, List<view> order) {
    	super.writeAttributes(data, order);
    	
    	if(dimension != null){
    		data.set_attr_value("Dimension", dimension);
    	}
    	if(windowDependency != null){
    		data.set_attr_value("Window_Dependency", windowDependency);
    	}
    	data.set_attr_value("Population_Order", popOrder.Write());
       	if(limits != null){
       		data.set_attr_value("Limits", limits.Write());  
       	}
    	data.set_attr_value("Label_Type", labelType.toString());
    	if(customLabel != null){
    		data.set_attr_value(customLabelKey, this.customLabel);
    	}
    	data.set_attr_value("Auto_Associate", autoAssociate);
	}

	/**
	 * A match in the parent wins; otherwise the load info checks overrides against this param's
	 * dimension.
	 */
	public boolean CheckOverrides(WidgetSet widget_set) {
    	if(super.CheckOverrides(widget_set)){
    		return true;
    	}
    	
    	WidgetLoadInfo load_info = this.GetLoadInfo();
    	return load_info.CheckOverrides(widget_set, dimension);
	}
	
	/**
	 * In the legacy layout the dimension comes from Key_Name. Named groups are skipped when
	 * Named_Groups is absent or reads False, and the all-values entry is dropped when the skip
	 * flag reads True.
	 */
	protected void ReadOld(obj data){
		super.ReadOld(data);
		
        if (data.attr_exists("Key_Name")) {
            this.dimension = data.get_attr_string_value("Key_Name");
        }
        
        if(data.attr_exists("Window_Dependency")) {
        	this.windowDependency = data.get_attr_string_value("Window_Dependency");
        }

        this.popOrder = new WidgetPopOrder();
        if(data.attr_exists("Named_Groups")){
        	if(data.get_attr_string_value("Named_Groups").equalsIgnoreCase("False"))
        	{
            	this.popOrder.SetNamedGroups(WidgetPopNameGroup.Skip);
        	}
        }
        else{
        	this.popOrder.SetNamedGroups(WidgetPopNameGroup.Skip);
        }
        
        if(data.attr_exists("Skip_AllValues")){
        	 if(data.get_attr_string_value("Skip_allvalues").equalsIgnoreCase("True"))
        	 {
        		this.popOrder.SetAllVals(false);
        	 }
        }
        
        if(data.attr_exists("Limit_Values")) {
        	this.limits = WidgetLimit.ParseOld(data);
        }
        else {
        	this.limits = new WidgetLimit();
        }
        
        // Parse falls back to Dimension; the explicit checks then set Name or None for those words
        // in any letter case.
        this.labelType = WidgetLabelType.Dimension;
    	if(data.attr_exists("Label_Type")){
    		String label_type = data.get_attr_string_value("Label_Type");
    		this.labelType = WidgetLabelType.Parse(label_type, WidgetLabelType.Dimension);
    		if(label_type.equalsIgnoreCase("Name")) {
    			this.labelType = WidgetLabelType.Name;
    		}
    		else if(label_type.equalsIgnoreCase("None")) {
    			this.labelType = WidgetLabelType.None;
    		}
    	}
    	
    	// Legacy params never auto-associate.
    	autoAssociate = false;
	}
}
