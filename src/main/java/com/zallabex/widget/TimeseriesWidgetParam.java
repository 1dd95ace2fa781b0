/*
 * Configuration for a timeseries widget. It maps the type's numeric code to a load style, a
 * display type and a concrete widget class, and it can be rebuilt from a live TimeseriesWidget so
 * the widget's state can be written out again.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class TimeseriesWidgetParam extends WidgetParam {

	private TSQVType type;
	private TSQVType depType;
	private view view;

	public TimeseriesWidgetParam(view view, TSQVType type, TSQVType depType, String initialValue, boolean isPrompt) {
		super(type.Name(), type.EnglishName());

		this.type = type.copy();
		if (depType != null) {
			// A dependent type adds that type's name to this widget's dependencies.
			GetWidgetDependencies().add(depType.Name());
			this.depType = depType.copy();
		}
		this.view = view;

		// A prompt takes precedence. Codes 2 and 4 parse the initial value as a number for date
		// loading, giving 0 if it does not parse; every other code keeps it as a saved string.
		if (isPrompt)
			SetLoadInfo(WidgetLoadInfo.GetPromptLoadInfo());
		else if (type.type==4 || type.type==2)
			SetLoadInfo(WidgetLoadInfo.GetDateNumLoadInfo(Widget.ParseNumber(initialValue)));
		else
			SetLoadInfo(WidgetLoadInfo.GetSavedValueLoadInfo(initialValue));
		
		SetActivationType(WidgetActivationType.Go);
		// Codes outside 0 to 4 leave the display type as the superclass set it.
		if (type.type==0)
			SetDisplayType(WidgetDisplayType.Label);
		if (type.type==1)
			SetDisplayType(WidgetDisplayType.Pulldown);
		if (type.type==4 || type.type==2)
			SetDisplayType(WidgetDisplayType.Date);
		if (type.type==3)
			SetDisplayType(WidgetDisplayType.Text);
		
		sourceType = WidgetSourceType.Timeseries;
	}

	public TimeseriesWidgetParam(TimeseriesWidget iws) {
		super(iws);
		type = iws.GetType().copy();
		depType = iws.GetDepType()==null ? null : iws.GetDepType().copy();
		view = iws.GetView();
		sourceType = WidgetSourceType.Timeseries;
	}

	public final TSQVType GetType() {
		return type;
	}

	public final void SetType(TSQVType value) {
		// Unlike the constructors, the setters store the given object without copying it.
		type = value;
	}

	public final TSQVType GetDepType() {
		return depType;
	}

	public final void SetDepType(TSQVType value) {
		depType = value;
	}

	public final view GetView() {
		return view;
	}

	public final void SetView(view value) {
		view = value;
	}

	@Override
	IWidget GetWidget(WidgetSet wset) throws errobj_exception {
		// Codes 2 and 4 share the date widget; any other code yields null instead of a widget.
		switch (type.type) {
			case 0:
				return new TimeseriesLabelWidget(wset, this);
			case 1:
				return new TimeseriesDimensionWidget(wset, this);
			case 2:
			case 4:
				return new TimeseriesDateWidget(wset, this);
			case 3:
				return new TimeseriesBoundaryWidget(wset, this);
			default:
				return null;
		}
	}
	
}
