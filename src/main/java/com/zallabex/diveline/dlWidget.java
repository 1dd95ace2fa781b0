/*
 * Wraps one IWidget for callers of this package, reading its labels, population and selection and
 * changing the selection through the widget's Frob calls. Each selection setter maps an
 * errobj_exception whose number is DIERR_RPC_BAD_REPLY to dlException and any other to
 * dlException_Failed, and sets goPending after a successful Frob when the widget activates on the
 * Go button. goPending starts from the widget's Changed() result and is read through waitingGo.
 * getWidgetType turns the widget's class and display type into the integer codes, and
 * getAssociatedWindows searches the application's dives and palettes for windows naming this
 * widget.
 */
package com.zallabex.diveline;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.DimensionWidget;
import com.zallabex.widget.DivebookAreaWidget;
import com.zallabex.widget.DivebookTopicWidget;
import com.zallabex.widget.IWidget;
import com.zallabex.widget.IWidgetValue;
import com.zallabex.widget.TimeseriesBoundaryWidget;
import com.zallabex.widget.TimeseriesDateWidget;
import com.zallabex.widget.TimeseriesDimensionWidget;
import com.zallabex.widget.TimeseriesLabelWidget;
import com.zallabex.widget.WidgetActivationType;
import com.zallabex.widget.WidgetDisplayType;
import com.zallabex.widget.WidgetLoadType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.zallabex.om.errdefns;

public class dlWidget  

{

	/**
	 * Codes returned by getWidgetType, ranging from 0 to 9.
	 */
	public final static int WIDGET_TYPE_DIM_PULLDOWN = 0;
	public final static int WIDGET_TYPE_PICKLIST = 1;
	public final static int WIDGET_TYPE_COMBOBOX = 2;
	public final static int WIDGET_TYPE_DBK_AREA = 3;
	public final static int WIDGET_TYPE_DBK_TOPIC = 4;
	public final static int WIDGET_TYPE_TS_TIME_DIM =5 ;
	public final static int WIDGET_TYPE_TS_DATE = 6;
	public final static int WIDGET_TYPE_TS_CURRENT = 7;
	public final static int WIDGET_TYPE_TS_BOUNDARY = 8;
	public final static int WIDGET_TYPE_LABEL = 9;


	private dlApplication application;
	private IWidget widget;
	/**
	 * True once a selection change is waiting for the Go button; seeded from the widget's
	 * Changed() result in the constructor and set by each setter and by selectAllValues when
	 * activation is Go.
	 */
	private boolean goPending;
	
	dlWidget(dlApplication application, IWidget widget) throws dlException_Failed
	{
		this.application = application;
		this.widget = widget;
		// Reading Changed() can fail in the core, so the constructor wraps errobj_exception in
		// dlException_Failed and no dlWidget is built.
		try	{
			goPending = widget.Changed();
		} catch (errobj_exception e) {
			throw new dlException_Failed(e);
		}		
	}
	
	public String getDiveKeyName() 
	{
		return widget.GetDimension();
	}
	
	public String getLabel()
	{
		return widget.GetLabel();
	}
	
	public dlApplication getApplication() 
	{
		return application;
	}		
	
	public WidgetDisplayType getWidgetDisplayType() 
	{
		return widget.GetDisplayType();
	}
	
	public int getWidgetType() 
	{
		// Default code: a DimensionWidget whose display type is none of Pulldown, Picklist or
		// ComboBox, and a widget of any unlisted class, also end up as WIDGET_TYPE_DIM_PULLDOWN.
		// Example: a DimensionWidget shown as a Picklist gives 1, and a TimeseriesDateWidget gives
		// 6.
		int retval = WIDGET_TYPE_DIM_PULLDOWN;
		if (widget instanceof DimensionWidget) 
		{
			WidgetDisplayType type = widget.GetDisplayType();
			switch (type) 
			{
				case Pulldown:
					retval = WIDGET_TYPE_DIM_PULLDOWN;
					break;
				case Picklist:
					retval = WIDGET_TYPE_PICKLIST;
					break;
				case ComboBox:
					retval = WIDGET_TYPE_COMBOBOX;
					break;
			}
		} else if (widget instanceof DivebookAreaWidget) {
			retval = WIDGET_TYPE_DBK_AREA;
		} else if (widget instanceof DivebookTopicWidget) {
			retval = WIDGET_TYPE_DBK_TOPIC;
		} else if (widget instanceof TimeseriesDimensionWidget) {
			retval = WIDGET_TYPE_TS_TIME_DIM;
		} else if (widget instanceof TimeseriesDateWidget) {
			retval = WIDGET_TYPE_TS_DATE;
		} else if (widget instanceof TimeseriesBoundaryWidget) {
			retval = WIDGET_TYPE_TS_BOUNDARY;
		} else if (widget instanceof TimeseriesLabelWidget) {
			retval = WIDGET_TYPE_LABEL;
		}
		///*** currently no option for WIDGET_TYPE_TS_CURRENT in our model ***///
		return retval;
	}
	
	public String getTitle() 
	{
		return widget.GetName();
	}
	
	public boolean getActivateOnGoButton() 
	{
		// Each setter uses this to decide whether goPending is raised.
		return widget.GetActivationType() == WidgetActivationType.Go;
	}
	
	public boolean getPromptOnInitialSelection() 
	{
		return widget.GetLoadInfo().GetLoadType() == WidgetLoadType.PromptDialog;
	}

	public boolean stillNeedsToPrompt() 
	{
		return widget.NeedsPromptDialog();
	}

	public boolean hasAllValues() 
	{
		return widget.HasAllValues();
	}
	
	public IWidgetValue getValue(int index) throws dlException, dlException_Failed
	{
		// The index goes straight to the population list, so an out-of-range index fails in
		// List.get rather than as dlException_NotFound.
		return widget.GetPopulation().get(index);
	}
	
	public List<IWidgetValue> getValues() throws dlException, dlException_Failed
	{
		return widget.GetPopulation();
	}
	
	//
	// numValues() - get the number of values in the set
	//
	public int numValues()
	{
		return widget.GetPopulation().size();
	}
	
	public boolean getAllValuesSelected() 
	{
		return widget.AllValuesSelected();
	}
	
	public String getSelectedValue() throws dlException, dlException_Failed 
	{
		try {
			return widget.GetSelectedString();
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public Set<IWidgetValue> getSelectedValues() throws dlException, dlException_Failed 
	{
		return widget.GetSelectedValues();
	}
	
	public int getSelectedIndex() 
	{
		// Returns the first index the set's iterator yields; with no selection, next() throws
		// NoSuchElementException.
		Set<Integer> indexes = widget.GetSelectedIndexes();
		return (indexes.iterator().next()).intValue();
	}

	public int[] getSelectedIndexes() 
	{
		Set<Integer> set = widget.GetSelectedIndexes();
		Iterator<Integer> iter = set.iterator();
		// The array is sized from the set and filled in its iteration order, so the order follows
		// the set and need not be ascending.
		int[] retval = new int[set.size()];
		for (int i=0; i<retval.length; i++) {
			Integer x = iter.next();
			retval[i] = x.intValue();
		}
		return retval;
	}
		
	public boolean waitingGo() 
	{
		return goPending;
	}	
	
	public void setSelectedValue(String valueName) throws dlException, dlException_NotFound, dlException_Invalid, dlException_Failed
	{
		try	{
			// Frob takes the name wrapped in a one-element array, the same form
			// setSelectedValues(String[]) passes.
			widget.Frob(new String[]{valueName});
			if (getActivateOnGoButton()) {
				goPending = true;
			}
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public void setSelectedValue(IWidgetValue value) throws dlException, dlException_NotFound, dlException_Invalid, dlException_Failed
	{
		try	{
			// Wraps the single value in a set so that the Set overload of Frob is used.
			Set<IWidgetValue> set = new HashSet<IWidgetValue>();
			set.add(value);
			
			widget.Frob(set);
			if (getActivateOnGoButton()) {
				goPending = true;
			}
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public void setSelectedValue(int i) throws dlException, dlException_NotFound, dlException_Invalid, dlException_Failed
	{
		List pop = widget.GetPopulation();
		int nelm = pop.size();
		// Checks the index against the current population before calling Frob; with 3 values, i =
		// 3 or i = -1 throws dlException_NotFound and nothing is sent.
		if (i < 0 || i >= nelm) {
			throw new dlException_NotFound("Value \"" + i + "\" does not exist in QuickView");
		} else {
			try	{
				widget.Frob(new int[]{i});
				if (getActivateOnGoButton()) {
					goPending = true;
				}
			} catch (errobj_exception e) {
				if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				{
					throw new dlException(e.getMessage(), e);
				}
				
				throw new dlException_Failed(e.getMessage(), e);
			}
		}
	}
	
	public void setSelectedValues(String[] values) throws dlException, dlException_NotFound, dlException_Invalid, dlException_Failed
	{
		try	{
			widget.Frob(values);
			if (getActivateOnGoButton()) {
				goPending = true;
			}
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public void setSelectedValues(Set<IWidgetValue> values) throws dlException, dlException_NotFound, dlException_Invalid, dlException_Failed
	{
		try	{			
			widget.Frob(values);
			if (getActivateOnGoButton()) {
				goPending = true;
			}
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public void setSelectedValues(int[] indexes) throws dlException, dlException_NotFound, dlException_Invalid, dlException_Failed
	{
		List pop = widget.GetPopulation();
		int nelm = pop.size();
		// Every index is checked before Frob is called, so an array such as {0, 5} against 3
		// values fails on 5 with no partial selection applied.
		for (int i=0; i<indexes.length; i++) {
			if (indexes[i] < 0 || indexes[i] >= nelm) {
				throw new dlException_NotFound("Value \"" + indexes[i] + "\" does not exist in QuickView");
			}			
		}
		
		try	{
			widget.Frob(indexes);
			if (getActivateOnGoButton()) {
				goPending = true;
			}
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}

	}
	
	public void selectAllValues() throws dlException, dlException_Failed
	{		
		try {
			// The dlException_NotFound thrown here is not an errobj_exception, so the catch below
			// does not rewrap it.
			if (!this.hasAllValues()) {
				throw new dlException_NotFound("No 'All Values' in this QuickView");
			} else {
				widget.FrobToAllValues();
				if (getActivateOnGoButton()) {
					goPending = true;
				}
			}
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(e.getMessage(), e);
			}
			
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public dlWindow[] getAssociatedWindows() 
	{
		Set<dlWindow> set = new HashSet<dlWindow>();
		// Checks dive slots 0 to 3; a slot the application cannot find is turned into an Error
		// rather than a checked exception.
		for (int i = 0; i < 4; i++) 
		{
			dlDive dive;
			try {
				dive = application.getDive(i);
			} catch (dlException_NotFound x) {
				throw new Error("bug - dive not found");
			}
			dlDiveWindow win = dive.getTopWindow();
			// Follows the chain from the top window through _child, testing each window's widget
			// name list.
			while (win != null) 
			{
				String[] wn = win.getWidgetNames();
				if (wn != null && containsName(widget.GetName(), wn))
				{
					set.add(win);
				}
				
				win = win._child;
			}
		}
		
		// Palettes are tested the same way and go into the same set, which keeps each window once
		// even if it is found twice.
		dlPalette[] palettes = application.getPalettes();
		for (int i = 0; i < palettes.length; i++) 
		{
			dlPalette pal = palettes[i];
			String[] wn = pal.getWidgetNames();
			if (wn != null && containsName(widget.GetName(), wn))
			{
				set.add(pal);
			}
		}


		return set.toArray(new dlWindow[set.size()]);
	}
	
	public int numViews()
	{
		return widget.GetViews().size();
	}
	
	public dlView getViewByDimensionName(String dimensionName) throws dlException, dlException_Failed
	{
		Set<view> list = widget.GetViews();
		// Returns the first view whose parseKey accepts the dimension name; views that throw
		// dlException_NotFound are skipped, and null means none matched.
		for (view view : list) 
		{
			dlView retval = application.getView(view);
			try 
			{
				retval.parseKey(dimensionName);
				return retval;
			} catch (dlException_NotFound x) {
				// nothing to do
			}
		}
		return null;
	}
	
	public boolean isDateWidget()
	{
		return widget.GetDisplayType() == WidgetDisplayType.Date;
	}
	
	public String getDateFormat() 
	{
		return widget.GetDateFormat();
	}
	
	
	// Gets the failed widget values at load/initial selection.
	public String[] getFailedWidgetLoadValues() throws dlException_Failed
	{
		// A null list from the widget becomes an empty array, so callers never get null here.
		List failedValues = widget.GetFailedLoadValues();
		if (failedValues == null) {
			return new String[0];
		} else {
			return (String[])failedValues.toArray(new String[failedValues.size()]);
		}
	}
	
	public boolean getRightJustify() {
		return widget.GetRightJustify();
	}
	
	public int getFixedWidth() {
		return widget.GetFixedWidth();
	}
	
	public IWidget getIWidget() {
		return widget;
	}
	
	//
	// containsName() - true if the name occurs in the array
	//
	private static boolean containsName(String name, String[] names) 
	{
		// Null entries are skipped; a null name matches nothing because equals(null) is false.
		for (int i = 0; i < names.length; i++)
		{
			String s = names[i];
			if (s != null && s.equals(name)) 
			{
				return true;
			}
		}
		return false;
	}

	public String getExternalModelName() {
		return widget.ExternalModel();	
	}
	
}
