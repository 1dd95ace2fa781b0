/*
 * Timeseries widget whose value is a single integer boundary offset. The constructor seeds
 * boundary from the first loaded value, SelectTSValue replaces it by parsing text, PopulateActual
 * republishes it as the selected value, and CallbackString returns it as text.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.om.errobj_exception;

import java.util.Iterator;
import java.util.Set;

public class TimeseriesBoundaryWidget extends TimeseriesWidget implements IWidget {
	private Integer boundary = 0;
	
	public TimeseriesBoundaryWidget(WidgetSet wset, TimeseriesWidgetParam p) {
		super(wset, p);
		
		if (loadInfo == null)
			return;
		// Only the first element the load set yields is used; a date value supplies its date
		// number, and anything else is parsed from its text.
		Set<IWidgetValue> population = loadInfo.GetLoadValues();
		if (population == null)
			return;
		Iterator<IWidgetValue> i = population.iterator();
		if (i.hasNext()) {
			IWidgetValue value = i.next();
			if (value instanceof WidgetDateNumValue)
				boundary = value.GetDateNum();
			else
				boundary = Widget.ParseNumber(value.toString());
		}
	}

	@Override protected void PopulateActual() throws errobj_exception {
		super.PopulateActual();
		selected = new WidgetStandardValue(boundary.toString());
		// activated is set only on the first populate, so later calls change selected but keep the
		// activated value.
		if (activated == null)
			activated = selected;
	}

	@Override public String GetLabel() {
        if (type.ft_id == TSQVType.PERIOD_FROM)
            return Messages.getString("DISTR_START");
    	return Messages.getString("DISTR_END");
	}
	
	@Override public int GetFixedWidth () {
		return 26;
	}
	
	@Override public boolean GetRightJustify () {
		return true;
	}
	
	@Override public String GetPromptHeader() {
		return type.ts_name + " " + GetLabel();
	}
	
	@Override public String GetPromptText() { return Messages.getString("DISTR_OFFSET"); }
	
	@Override public String CallbackString()
	{
        return boundary.toString();
	}

	@Override protected void SelectTSValue(IWidgetValue valueStr)
    {
        boundary = Widget.ParseNumber(valueStr.toString());
    }

	@Override
	public String GetDateFormat() {
		// No date columns in boundary type.
		return null;
	}

}
