package com.zallabex.widget;

import com.zallabex.om.errobj_exception;

/**
 * Base for widgets that list parts of a divebook file. The constructor stores the file name, has
 * the widget set open that file, and then populates at once. This order ensures the file is open
 * before the first Populate.
 */
public abstract class DivebookWidget extends RegularPopulationWidget {
	protected String divebookFilename;
	
    public DivebookWidget(WidgetSet widget_set, WidgetDivebookParam param) throws errobj_exception {
    	super(widget_set, param);
    	divebookFilename = param.GetDivebookFilename();
    	
    	// Open the file to make selectable
    	widget_set.EnsureDivebook(divebookFilename);
        Populate();
    }
    
    public final String GetDivebookFilename(){
    	return divebookFilename;
    }
    
    public final WidgetParam MakeParam() {
    	return new WidgetDivebookParam(this);
    }
    
    public String GetDateFormat(){
    	return null;
    }
}
