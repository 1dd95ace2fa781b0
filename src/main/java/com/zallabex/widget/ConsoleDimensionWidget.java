/*
 * Widget bound to one view's console dimension. It is built from a ConsoleWidgetParam that
 * supplies the view, and writes itself back as that param type. It always auto-associates with its
 * own view and leaves any other view to the parent's rule.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

/**
 * 
 * CONSOLE_DIMENSION widget type
 *
 */
public class ConsoleDimensionWidget extends OneModelWidget {
    public ConsoleDimensionWidget(WidgetSet widget_set, ConsoleWidgetParam param) throws errobj_exception {
    	super(widget_set, param, param.GetView());
    }
    
    public ConsoleDimensionWidget(WidgetSet widget_set, DimensionWidgetParam param, view v) throws errobj_exception {
    	super(widget_set, param, v);
    }
    
    public WidgetParam MakeParam() {
    	return new ConsoleWidgetParam(this);
    }

    public view GetView() {
    	return viewp;
    }

	public boolean AutoAssociate(view v) {
		if(viewp == v) return true;
		return super.AutoAssociate(v);
	}
}
