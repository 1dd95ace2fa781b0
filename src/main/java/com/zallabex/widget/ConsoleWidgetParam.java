/*
 * Parameters for a widget tied to one view's console dimension. The param holds the view, builds a
 * ConsoleDimensionWidget, and when saved records the view as a position in a shared list of views.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;

/**
 * 
 * Parameters for a widget originating from a console dimension of a view
 *
 */
public class ConsoleWidgetParam extends DimensionWidgetParam {
	private view view;

    public ConsoleWidgetParam(String name, view v) {
    	super(name);
    	view = v;
    }

    public ConsoleWidgetParam(ConsoleDimensionWidget widget) {
    	super(widget);
    	view = widget.GetView();
    }
    
    public IWidget GetWidget(WidgetSet widget_set) throws errobj_exception {
    	return new ConsoleDimensionWidget(widget_set, this);
    }

    public view GetView() {
    	return view;
    }
    
    void setView(view view){
    	this.view = view; 
    }
    
    void writeAttributes(obj data, List<view> order) {
    	super.writeAttributes(data, order);

    	// The order list is shared by every param written in the same pass. A view not yet in it
    	// is appended, so with an empty list the first view gets index 0, and later params holding
    	// the same view reuse that index.
    	int view_index;
    	if(order.contains(view)){
    		view_index = order.indexOf(view);
    	}
    	else{
    		order.add(view);
    		view_index = order.indexOf(view);
    	}

    	data.set_attr_value("Console_View_Index", view_index);
	}
}
