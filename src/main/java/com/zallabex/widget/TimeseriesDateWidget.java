/*
 * Timeseries widget that lists the dates or periods of the time dimension chosen for a named
 * timeseries and tracks the selection as an integer date number. findTimeDimension picks the key
 * number, either the timeseries' selected time dimension or the key named by the first dependency
 * widget's selection. PopulateActual reads that key's column into population and maps
 * selectedDateNum back to a population entry. SelectTSValue only records the date number, so a new
 * selection takes effect on the next populate. Text input goes through parseDateNum, which uses
 * the column's date format for date dimensions and period parsing otherwise.
 */
package com.zallabex.widget;

import com.zallabex.col.col;
import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.TSObject;
import com.zallabex.libdcore.period;
import com.zallabex.libutil.gen_date_obj;
import com.zallabex.om.errobj_exception;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class TimeseriesDateWidget extends TimeseriesWidget implements IWidget {
	private Integer selectedDateNum = 0;
	private int dateKeyId;
	private col keyColumn;
	private IWidgetValue initialValue;
	private int defaultKeyId;
	
	public TimeseriesDateWidget(WidgetSet wset, TimeseriesWidgetParam param) {
		super(wset, param);
		
		loadInitialValue();
		defaultKeyId = findTimeDimension();
	}
	
	private void loadInitialValue() {
		if (loadInfo == null)
			return;
		Set<IWidgetValue> population = loadInfo.GetLoadValues();
		if (population == null)
			return;
		Iterator<IWidgetValue> i = population.iterator();
		if (i.hasNext()) {
			SelectTSValue(i.next());
			// Cleared so that the next PopulateActual records the newly selected value as the
			// initial one.
			initialValue = null;
		}
	}

	private int findTimeDimension() {
		TSObject ts = theView.get_ts_list().find_obj(type.ts_name);

		if (ts == null)
			return 0;

		int result = ts.get_selected_time_dim_kn(theView);

		// A dependency widget's selected string overrides the timeseries default when it parses as
		// a key; on an error the stack trace is printed and the default is kept.
		if (widgetDependencies.size() > 0) {
			IWidget speedWidget = wset.FindWidget(widgetDependencies.get(0));
			if (speedWidget != null) {
				try {
					String speedString = speedWidget.GetSelectedString();
					result = theView.parse_key(speedString);
				} catch (errobj_exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private void addToPopulation(IWidgetValue date) {
		if (population == null || date == null)
			return;
		if (population.contains(date))
			return;
		population.add(date);
	}
	
	/**
	 * Swaps an equal probe for the instance already stored in population; a value not present is
	 * returned as given.
	 */
	private IWidgetValue findInPopulation(IWidgetValue date) {
		int index = population.indexOf(date);
		if (index < 0)
			return date;
		return population.get(index);
	}
	
	@Override public void PopulateActual() throws errobj_exception { PopulateActual(false); }
		
	@Override public void PopulateActual(boolean populationChanged) throws errobj_exception
	{
        keyColumn = null;

        dateKeyId = findTimeDimension();

        // With no time dimension, it returns before rebuilding population, so the previous list
        // and selection stay.
        if (dateKeyId == 0)
            return;

        keyColumn = theView.db().top_set().get_kcolp(dateKeyId);
        theView.db().key_populate(dateKeyId, keyColumn);
        
        population = new Vector<IWidgetValue>();
		for (int k=0; k<keyColumn.num_rows(); k++) {
			int iValue=keyColumn.ivalue(k);
			if (theView.is_date_dimension(dateKeyId))
				population.add(new WidgetDateNumValue(theView, dateKeyId, iValue));
			else
				population.add(new WidgetPeriodValue(theView, dateKeyId, iValue));
		}

		// When the population changed, the load override is cleared and the first load value is
		// selected again.
		if (populationChanged && loadInfo != null) {
			loadInfo.SetOverride(null);
			loadInitialValue();
		}
		
        if (selectedDateNum != 0)
        	if (theView.is_date_dimension(dateKeyId))
        		selected = findInPopulation(new WidgetDateNumValue(selectedDateNum, theView.col_format(theView.find_key_colid(dateKeyId))));
        	else
        		selected = findInPopulation(new WidgetPeriodValue(selectedDateNum, theView, dateKeyId));
        else
        	selected = new WidgetPromptValue();
        if (initialValue == null)
        	initialValue = selected;
        // Called for its side effect: it may replace selected with the population entry that has
        // the same date number.
        GetSelectedIndexes();
        // Keeps the loaded initial value in the list even if the key column lacks it, but only
        // while the key found now equals the one found at construction.
        if (dateKeyId == defaultKeyId)
        	addToPopulation(initialValue);
        
        if (activated == null)
            activated = selected;

    	if (NeedsPromptDialog())
    		gui.Prompt();
	}

	@Override public String GetLabel() {
        if (type.type == TSQVType.CURRENT) {
            TSObject timeseries = theView.get_ts_list().find_obj(type.ts_name);
        	if (timeseries == null)
        		return "";
        	return timeseries.get_variable().get_name();
        }
        if (type.ft_id == TSQVType.PERIOD_FROM)
            return type.period_name + " " + Messages.getString("DISTR_START");
        return type.period_name + " " + Messages.getString("DISTR_END");
	}
	
	@Override
	public String GetDateFormat() {
		if (theView == null || dateKeyId == 0)
            return null;
		if (!theView.is_date_dimension(dateKeyId))
			return null;
        try {
            int colid=theView.find_key_colid(dateKeyId);
            return theView.DateFormat(colid);
        } catch (errobj_exception eo) {
            return null;
        }
	}

	/**
	 * Returns 0 for no view or text that cannot be read. Example: if format-based parsing throws
	 * on 45000, the plain number 45000 is returned because it lies within 3000..70000, while 100
	 * gives 0.
	 */
	private int parseDateNum(String dateStr)
	{
		if (theView == null)
			return 0;
		// Try to compute a date num based on the string. If the value seems
		// bad in some way, then it just returns 0.
        if (dateKeyId == 0)
        	dateKeyId = findTimeDimension();
		try {
			if (theView.is_date_dimension(dateKeyId))
				return gen_date_obj.date_string_to_datenum(dateStr, theView.col_format(theView.find_key_colid(dateKeyId))); 
			else
				return period.PeriodStringToDateNum(theView, dateKeyId, dateStr);
		} catch (errobj_exception eo) {
			int result = Widget.ParseNumber(dateStr);
			if (result < 3000 || result > 70000)
				return 0;
			return result;
		}
	}
	
    @Override public String CallbackString() {
		// Populate date list if not yet done.
		if (GetNeedsPopulation()) {
			try {
				Populate();
			} catch (errobj_exception eo) {
				return null;
			}
		}
		// Returns 0 as text when nothing is selected, and null if populating fails.
		return selectedDateNum.toString();
    }
    
    @Override protected IWidgetValue NormalizeValue(IWidgetValue date) {
		if (date instanceof WidgetDateNumValue || date instanceof WidgetPeriodValue) {
			return date;
		}
		int dateNum = parseDateNum(date.toString());
		// Text that does not parse, or the lack of a time dimension, leaves the value unchanged;
		// otherwise it becomes the typed value that matches the dimension kind.
		if (dateNum == 0 || dateKeyId == 0)
			return date;
		try {
			if (theView.is_date_dimension(dateKeyId))
				return new WidgetDateNumValue(dateNum, theView.col_format(theView.find_key_colid(dateKeyId)));
			else
				return new WidgetPeriodValue(dateNum, theView, dateKeyId);
		} catch (errobj_exception eo) {
			return date;
		}
    }
    
    @Override protected void SelectTSValue(IWidgetValue date)
    {
		if (date instanceof WidgetDateNumValue) {
			selectedDateNum = ((WidgetDateNumValue)date).getDateNum();
		} else if (date instanceof WidgetPeriodValue) {
			selectedDateNum = ((WidgetPeriodValue)date).GetDateNum();
		} else {
			// Translate from a string to a date number.
			selectedDateNum = parseDateNum(date.toString());
		}
    }

	@Override public Set<Integer> GetSelectedIndexes() {
		Set<Integer> result = new HashSet<Integer>();
		int index = population.indexOf(selected);
		// With no exact match, it compares the date numbers of the period strings instead; any
		// parse error leaves the index at -1, which is still returned as the single element.
		if (index == -1) {
			try {
				int dateNum = period.PeriodStringToDateNum(theView,  dateKeyId,  selected.toString());
				for (int i=0; i<population.size(); i++) {
					IWidgetValue value = population.get(i);
					if (period.PeriodStringToDateNum(theView,  dateKeyId,  value.toString()) == dateNum) {
						index = i;
						selected = value;
						break;
					}
				}
			} catch (errobj_exception eo) {}
		}
		result.add(index);
		return result;
	}

}
