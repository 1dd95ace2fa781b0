/*
 * Single-selection widget fed by timeseries type data that can be attached to several views. A
 * selection passes through SelectValues, which accepts exactly one value, normalizes it and hands
 * it to the subclass through SelectTSValue, and is kept in selected. Activate copies it into
 * activated and registers every view and then the widget with the WidgetSet, and Changed compares
 * the two. theView starts as the first view, and after a removal it follows the first remaining
 * one.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import com.zallabex.om.errdefns;

public abstract class TimeseriesWidget extends Widget {

	protected TSQVType type;
	private TSQVType depType;
	protected view theView;
	protected List<view> views;
	
	protected IWidgetValue selected;
	protected IWidgetValue activated;

	public TimeseriesWidget(WidgetSet wset, TimeseriesWidgetParam param) {
		super(wset, param);
		this.type = param.GetType().copy();
		// The dependent type is optional; both types are stored as copy() results rather than as
		// the param's own objects.
		this.depType = param.GetDepType()==null ? null : param.GetDepType().copy();
		this.theView = param.GetView();
		// views starts with theView as its first element, which CloseView relies on when it picks
		// a new current view.
		views = new Vector<view>();
		views.add(theView);
	}

	final public TSQVType GetType() {
		return this.type;
	}
	final public TSQVType GetDepType() {
		return this.depType;
	}

	final public view GetView() {
		return theView;
	}
	
	final public WidgetParam MakeParam() {
		return new TimeseriesWidgetParam(this);
	}

	final public void AddView(view view) throws errobj_exception {
		// Duplicates are ignored, so each view appears at most once and one CloseView call removes
		// it.
		if (views.contains(view))
			return;
		views.add(view);
	}

	final public boolean CloseView(view view) {
		// Returns true only when the removed view was the last one. Otherwise theView becomes the
		// first remaining view: with views A, B, C, closing A makes B current, while closing C
		// leaves A. An unknown view changes nothing and returns false.
		if (views.remove(view)) {
			if (views.size()==0)
				return true;
			this.theView = views.get(0);
		}
		return false;
	}

	final public Set<view> GetViews() {
		// A new set is returned, so callers can change it without touching views.
		Set<view> ret = new HashSet<view>(); 
		ret.addAll(views);
		return ret;
	}

	public void Activate() throws errobj_exception {
		// Activation records the current selection, so Changed reports false until a different
		// value is selected.
		this.activated = selected;
		for(view view : views)
			wset.AddActivateView(view);
		wset.AddActivateWidget(this);
	}

	@Override
	public boolean Changed() throws errobj_exception {
		// Both empty means no change, exactly one empty means a change, and otherwise the values
		// are compared with equals.
		if (selected==null && activated==null)
			return false;
		if (selected==null || activated==null)
			return true;
		// else
		return !selected.equals(activated);
	}

	@Override
	protected void PopulateActual() throws errobj_exception {
		population = new Vector<IWidgetValue>();
		
		if (NeedsPromptDialog())
			gui.Prompt();
	}

	@Override
	public Set<Integer> GetSelectedIndexes() {
		Set<Integer> ret = new HashSet<Integer>();
		ret.add(population.indexOf(selected)); // Can return -1
		return ret;
	}

	@Override
	public Set<IWidgetValue> GetSelectedValues() {
		// With no selection the widget populates itself once and ignores any failure; it still
		// returns null if nothing is selected afterwards.
		if (selected==null)
			try {
				Populate();
			} catch (errobj_exception e) {
			}
		if (selected==null)
			return null;
		//else...
		Set<IWidgetValue> value = new HashSet<IWidgetValue>();
		value.add(selected);
		return value;
	}

	/**
	 * Hook for subclasses to normalize a value before it is selected.
	 */
	protected IWidgetValue NormalizeValue(IWidgetValue value) {
		return value;
	}
	
	@Override
	protected boolean SelectValues(Set<IWidgetValue> values) throws errobj_exception {
		// Empty or multi-value sets are rejected with DIERR_BAD_ARG.
		if (values.size() != 1)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
		for(IWidgetValue value : values) {
			value = NormalizeValue(value);
			// Reselecting a value equal to the current one returns false and skips SelectTSValue,
			// so Frob sees no change.
			if (selected != null && selected.equals(value))
				return false;
			selected = value;
		}
		SelectTSValue(selected);
		return true;
	}
	
	protected abstract void SelectTSValue(IWidgetValue value);
	
	@Override
	public Set<IWidgetValue> GetActivatedValues() {
		Set<IWidgetValue> activeValues = new HashSet<IWidgetValue>();
		activeValues.add(activated);
		return activeValues;
	}

	public abstract String CallbackString();

	public boolean SetOverride(WidgetOverride override) throws errobj_exception {
		// Selects the override's values directly and leaves the base class's load info,
		// initialLoad and prompt flags untouched.
		return SelectValues(override.GetValues());
	}
	
	@Override
	public List<IWidgetValue> GetUnfilteredValueList() throws errobj_exception {
		// Hands back the population list itself, not a copy.
		return this.GetPopulation();
	}
}
