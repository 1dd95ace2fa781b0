/*
 * Timeseries widget that lets the user choose the time dimension: PopulateActual lists every key
 * of the view that is a date or period dimension and selects the one whose name matches
 * selectedKeyName, ignoring case. That name comes from the first load value and from
 * SelectTSValue, so a new choice applies on the next populate.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.period;
import com.zallabex.om.errobj_exception;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class TimeseriesDimensionWidget extends TimeseriesWidget {
	private String selectedKeyName;

	public TimeseriesDimensionWidget(WidgetSet wset, TimeseriesWidgetParam param) {
		super(wset, param);
		
		Set<IWidgetValue> population = param.GetLoadInfo().GetLoadValues();
		if (population != null) {
			Iterator<IWidgetValue> i = population.iterator();
			if (i.hasNext())
				selectedKeyName = i.next().toString();
		}
	}

	@Override public void PopulateActual() throws errobj_exception
	{
        population = new Vector<IWidgetValue>();
        // With no view, the population is left empty and selected keeps its old value.
        if (theView == null)
        	return;

        selected = null;
        for (int index = 0; index < theView.num_keys(); index++)
        {
        	int knum   = theView.key_num(index);
            String name = theView.key_name(knum);
            if (theView.is_date_dimension(knum) ||
                period.is_period_dimension(theView, knum))
            {
            	WidgetStandardValue next = new WidgetStandardValue(name);
                population.add(next);
                if (selectedKeyName != null && selectedKeyName.equalsIgnoreCase(name))
                	selected = next;
            }
        }
        // Without a name match, the first entry is chosen only if at least two dimensions were
        // found; otherwise selected stays null.
        if (selected == null && population.size() > 1)
        	selected = population.get(0);
        
        if (activated == null)
            activated = selected;

    	if (NeedsPromptDialog())
    		gui.Prompt();
	}

	@Override public String GetLabel() {
		return Messages.getString("DISTR_TS_QV_TIME_DIM");
	}
	
	@Override public String CallbackString()
	{
		// Populate the dimension list if not yet done.
		if (GetNeedsPopulation()) {
			try {
				Populate();
			} catch (errobj_exception eo) {
				return null;
			}
		}
		// Returns an empty string when nothing is selected, and null if populating fails.
		if (selected == null || population == null)
			return "";
        return selected.toString();
	}

	@Override protected void SelectTSValue(IWidgetValue dimension)
    {
		selectedKeyName = dimension.toString();
    }

	@Override
	public String GetDateFormat() {
		// No date columns in dimension list.
		return null;
	}

}
