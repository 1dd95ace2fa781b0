/*
 * Parameter object for the standard dimension widget: GetWidget creates a new StandardWidget bound
 * to this parameter on each call, and fromLegacy builds one through the private no-argument
 * constructor, reads the old format with ReadOld and sets the source type to Standard.
 */
package com.zallabex.widget;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

public class StandardWidgetParam  extends DimensionWidgetParam {
	private StandardWidgetParam() {
		super();
	}
	
	public StandardWidgetParam(String name) {
		super(name);
	}

	public StandardWidgetParam(StandardWidget widget) {
		super(widget);
	}

	public StandardWidgetParam(obj wobj) throws errobj_exception {
		super(wobj);
	}

	@Override
	public IWidget GetWidget(WidgetSet wset) throws errobj_exception {
		return new StandardWidget(wset, this);

	}

	static WidgetParam fromLegacy(obj wobj) {
		StandardWidgetParam result = new StandardWidgetParam();
		result.ReadOld(wobj);
		result.sourceType = WidgetSourceType.Standard;
		return result;
	}
}
