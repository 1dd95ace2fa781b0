/*
 * Dimension-widget parameters that name an external model, which ExternalModelWidget uses to find
 * its view. The name is stored as External_Model in the current layout and read from Model_Name in
 * the legacy layout.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;

/**
 * 
 * External model widget parameters
 *
 */
public class ExternalModelWidgetParam extends DimensionWidgetParam {
    private String modelName;
    
    /**
     * Used only by ParseOldParamObj, which fills the fields through ReadOld.
     */
    private ExternalModelWidgetParam() {
	}

    public ExternalModelWidgetParam(String name, String modelName) {
    	super(name);
    	this.modelName = modelName;
    	sourceType = WidgetSourceType.External;
    }

    public ExternalModelWidgetParam(ExternalModelWidget widget) {
    	super(widget);
    	modelName = widget.ExternalModel();
    	sourceType = WidgetSourceType.External;
    }
    
    public ExternalModelWidgetParam(obj data) throws errobj_exception {
    	super(data);
    	modelName = data.get_attr_string_value("External_Model");
    }
    
    public IWidget GetWidget(WidgetSet widget_set) throws errobj_exception {
    	return new ExternalModelWidget(widget_set, this);
    }

    public String GetModelName() {
    	return modelName;
    }
    
    /**
     * ReadOld fills the shared dimension fields first; the model name and the External source type
     * are set after it.
     */
    public static WidgetParam ParseOldParamObj(obj data) {
    	ExternalModelWidgetParam ret = new ExternalModelWidgetParam();
    	ret.ReadOld(data);
    	ret.modelName = data.get_attr_string_value("Model_Name");
    	ret.sourceType = WidgetSourceType.External;
    	
    	return ret;
	}
    
    void writeAttributes(obj data, List<view> order) {
    	super.writeAttributes(data, order);

    	data.set_attr_value("External_Model", modelName);
	}
}
