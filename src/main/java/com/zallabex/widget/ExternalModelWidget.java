package com.zallabex.widget;

import com.zallabex.om.errobj_exception;

/**
 * Single-model widget whose view is found by model name in the widget set. It keeps the name so
 * MakeParam can write it back as an ExternalModelWidgetParam.
 */
public class ExternalModelWidget extends OneModelWidget {
	private String modelName;
	
    public ExternalModelWidget(WidgetSet widget_set, ExternalModelWidgetParam param) throws errobj_exception {
    	super(widget_set, param, widget_set.FindModelNameView(param.GetModelName()));
    	modelName = param.GetModelName();
    }
    
    public WidgetParam MakeParam() {
    	return new ExternalModelWidgetParam(this);
    }
    
    public String ExternalModel() {
    	return modelName;
    }
}
