/*
 * Timeseries widget that shows only the timeseries name: its active, selected and value-set
 * answers all return that name, its callback text is empty, it never reports a change, and
 * attempts to select values are ignored and return false.
 */
package com.zallabex.widget;

import com.zallabex.om.errobj_exception;

import java.util.HashSet;
import java.util.Set;

public class TimeseriesLabelWidget extends TimeseriesWidget implements IWidget {

	public TimeseriesLabelWidget(WidgetSet wset, TimeseriesWidgetParam param) {
		super(wset, param);
	}

	@Override public String GetLabel() {
		return type.ts_name;
	}
	
	@Override public String CallbackString() {
		return "";
	}
	
	/**
	 * Selection is ignored; the label depends only on the type.
	 */
	@Override protected void SelectTSValue(IWidgetValue label) {
	}

	@Override public String GetActiveString() throws errobj_exception {
		return GetLabel();
	}

	@Override public String GetSelectedString() throws errobj_exception {
		return GetLabel();
	}

	@Override public boolean Changed() throws errobj_exception {
		return false;
	}

	@Override public Set<IWidgetValue> GetSelectedValues() {
		Set<IWidgetValue> result = new HashSet<IWidgetValue>();
		result.add(new WidgetStandardValue(GetLabel()));
		return result;
	}
	
	@Override protected boolean SelectValues(Set<IWidgetValue> values) throws errobj_exception {
		return false;
	}

	@Override
	public String GetDateFormat() {
		return null;
	}

}
