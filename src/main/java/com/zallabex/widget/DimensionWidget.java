package com.zallabex.widget;

import com.zallabex.col.col;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

/**
 * Adds dimension settings to the shared selection logic. The constructor copies the dimension
 * name, window dependency, label choice and auto-association flag from a DimensionWidgetParam, and
 * builds new population-order and limit objects from the param's. The getters expose these so
 * MakeParam implementations can write them back.
 */
public abstract class DimensionWidget extends DimensionLikeWidget {
	protected String dimension;
	protected String windowDependency;
    protected WidgetPopOrder popOrder;
    protected WidgetLimit limits;
    private WidgetLabelType labelType;
    private String customLabel;
    
    public DimensionWidget(WidgetSet widget_set, DimensionWidgetParam param) {
    	super(widget_set, param);
    	dimension = param.GetDimension();
		windowDependency = param.GetWindowDependency();
        popOrder = new WidgetPopOrder(param.GetPopOrder());
        limits = new WidgetLimit(param.GetLimits());
        labelType = param.GetLabelType();
        customLabel = param.GetCustomLabel();
        autoAssociate = param.GetAutoAssociate();
    }

	public final String GetDimension() {
    	return dimension;
    }
	
    public final String GetWindowDependency() {
    	return windowDependency;
    }
    
    public final WidgetPopOrder GetPopOrder() {
    	return this.popOrder;
    }
    
    public final WidgetLimit GetLimits() {
    	return this.limits;
    }
    
    public final WidgetLabelType GetLabelType() {
    	return this.labelType;
    }
    
    public final String GetCustomLabel() {
    	return this.customLabel;
    }
    
    /**
     * Label by type: None gives an empty string, Name the widget name, Custom the custom label
     * (which may be null), and any other type the dimension name.
     */
    public final String GetLabel() {
    	if(labelType == WidgetLabelType.None) {
    		return "";
    	}
    	else if(labelType == WidgetLabelType.Name){
    		return name;
    	}
    	else if(labelType == WidgetLabelType.Custom){
    		return customLabel;
    	}
    	else{
    		return dimension;
    	}
    }
	
	public final boolean HasAllValues() {
		return this.popOrder.GetAllValues();
	}
	
	/**
	 * With no limit the population column is returned as given; otherwise the limit filters it for
	 * key kn of the view.
	 */
	protected final col ApplyLimit(view v, int kn, col pop_col) throws errobj_exception {
		if(limits == null) {
			return pop_col;
		}
		return limits.Apply(v, kn, pop_col);
	}
}
