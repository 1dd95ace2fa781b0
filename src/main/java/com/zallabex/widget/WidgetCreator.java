/*
 * Contract for building a Widget from a widget set and views.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.List;

interface WidgetCreator {
	
	public Widget GetWidget(WidgetSet widgetSet, List<view> views) throws errobj_exception;

}
