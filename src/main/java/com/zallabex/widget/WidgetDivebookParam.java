/*
 * Parameters for divebook-sourced widgets, which carry a divebook filename alongside the common
 * widget settings. They can be read from an element's attributes in the current or the older
 * layout, built from a name and a source type, or captured from a live DivebookWidget. GetWidget
 * then builds an area or a topic widget according to sourceType.
 */
package com.zallabex.widget;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

public class WidgetDivebookParam extends WidgetParam {

	private String divebookFilename;
	
	public String GetDivebookFilename()	{
		return divebookFilename;
	}

	public void SetDivebookFilename(String value) {
		divebookFilename = value;
	}

	public WidgetDivebookParam(obj elem) throws errobj_exception {
		super(elem);
		// The filename attribute is optional; without it the filename stays null.
		if (elem.attr_exists("Divebook_Filename"))
			divebookFilename = elem.get_attr_string_value("Divebook_Filename");
	}
	
	public WidgetDivebookParam(String name, WidgetSourceType widgetSource, String modelName) throws errobj_exception {
		super(name);
		// Only the two divebook source types are accepted; anything else raises DIERR_BAD_ARG.
		if (widgetSource != WidgetSourceType.DbkArea && widgetSource != WidgetSourceType.DbkTopic)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		this.sourceType = widgetSource;
		this.divebookFilename = modelName;
	}

	public WidgetDivebookParam(DivebookWidget workspaceWidget) {
		super(workspaceWidget);
		divebookFilename = workspaceWidget.GetDivebookFilename();
	}

	private WidgetDivebookParam() {
		
	}

	IWidget GetWidget(WidgetSet wset) throws errobj_exception {
		if (sourceType == WidgetSourceType.DbkArea) {
			return new DivebookAreaWidget(wset, this);
		}
		if (sourceType == WidgetSourceType.DbkTopic) {
			return new DivebookTopicWidget(wset, this);
		}
		
		// else
		throw new errobj_exception(errdefns.DIERR_BAD_ARG);
	}

	/**
	 * Reads the older layout, where the filename sits under Model_Name and the source type comes
	 * from the Type label through fromLabel.
	 */
	static WidgetParam parseParam(obj elem) throws errobj_exception {
		WidgetDivebookParam param = new WidgetDivebookParam();
		
		param.ReadOld(elem);
		if (elem.attr_exists("Model_Name"))
			param.divebookFilename = elem.get_attr_string_value("Model_Name");
		param.sourceType = WidgetSourceType.fromLabel(elem.get_attr_string_value("Type"));
		
		return param;
	}
	
}
