/*
 * Builds the value list of a dimension widget that can be bound to several views: for each
 * associated view it reads the key column of the widget's dimension from a data set, optionally
 * narrowed by window and parameter dependencies, applies the widget's limit, and gathers matching
 * named groups. collectValues then lays these out in the order popOrder sets: the all-values
 * entry, named groups first or last, and dimension values. addDimensionValues merges the per-view
 * columns, starting from the longest, and its count goes into realValueCount, which
 * GetNumRealValues reports. GetRowValues applies dependencies and GetUnfilteredValueList does not,
 * but both overwrite the same count.
 */
package com.zallabex.widget;

import com.zallabex.col.col;
import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import com.zallabex.om.errdefns;

public class StandardWidget extends DimensionWidget {
	private Integer realValueCount;
	
	public StandardWidget(WidgetSet wset, StandardWidgetParam param) {
		super(wset, param);
	}
	
	/**
	 * Requires at least one associated view and at least one view with a nonzero key number, else
	 * it throws; views with key number 0 get a null column and contribute no values.
	 */
	private void collectValues(List<IWidgetValue> acc, boolean applyWidgetDependencies) throws errobj_exception {
		List<String> groupNames = new Vector<String>();
		if (views.size() == 0)
			throw new errobj_exception(errdefns.DIERR_NO_WINDOW);
		
		boolean have_keys=false;
		for (WidgetViewInfo info : views.values())
			if (info.GetKn() != 0) {
				have_keys=true;
				break;
			}
		if (!have_keys)
			throw new errobj_exception(errdefns.DIERR_UNKNOWN_DIMENSION);
		
		Map<view, col> valueCols = new HashMap <view, col>();
		for (WidgetViewInfo info : views.values()) {
			view theView = info.GetView();
			boolean no_kn = false;
			int kn = info.GetKn();
			if (kn == 0) no_kn = true;
			
			WidgetParamInfo pinfo = new WidgetParamInfo(wset, theView, widgetDependencies);
	
			dbset ds;
			// A named window set replaces the view's top set only when dependencies apply; if the
			// application returns no set for that window, the top set is used.
			if (applyWidgetDependencies && windowDependency != null) {
				ds = wset.GetApp().WindowSet(windowDependency);
				if (ds == null)
					ds = theView.db().top_set();
			} else
				ds = theView.db().top_set();

			dbset subset;
			if (applyWidgetDependencies)
				subset = pinfo.Subset(ds);
			else
				subset = ds;

			col valueCol=null;
			if (!no_kn && subset != null)
				valueCol = subset.get_kcolp(kn);
			
			// Apply the widget's limit to the dimension values
			if (valueCol != null)
				valueCol = ApplyLimit(theView, kn, valueCol);
			
			valueCols.put(theView, valueCol);
			if (valueCol != null)
				theView.db().key_populate(kn, valueCol);
			collectGroupNames(groupNames, theView, kn, subset);
			pinfo.Free();
		}

		// Created before values are counted, so the count can be set on the same object already
		// placed at the head of acc.
		WidgetAllValuesValue allValuesValue = new WidgetAllValuesValue(); 
		if (popOrder.GetAllValues())
			acc.add(allValuesValue);

		if (popOrder.GetNamedGroups() == WidgetPopNameGroup.First)
			for (String groupName : groupNames)
				acc.add(new WidgetStandardValue(groupName));

		if (popOrder.GetValues() != WidgetPopValues.Skip) {
			realValueCount = addDimensionValues(valueCols, acc);
			allValuesValue.SetValuesCount(realValueCount);
		}
		if (popOrder.GetNamedGroups() == WidgetPopNameGroup.Last)
			for (String groupName : groupNames)
				acc.add(new WidgetStandardValue(groupName));
	}
	
	@Override
	protected void GetRowValues(List<IWidgetValue> acc) throws errobj_exception {
		collectValues(acc, true);
	}

	/**
	 * Returns how many dimension values were appended. Example: view A has 3 rows and view B has
	 * 5; B's 5 values are added first, then each of A's 3 that acc does not already contain, so if
	 * one is new the result is 6. Returns 0 when every column is null or empty.
	 */
	private Integer addDimensionValues(Map<view, col> dimValues, List<IWidgetValue> acc) throws errobj_exception {
		view maxView=null;
		boolean has_values=false;
		for (view theView : dimValues.keySet()) {
			col valueCol = dimValues.get(theView);
			if (valueCol == null)
				continue;

			if (maxView == null || dimValues.get(maxView).num_rows() < valueCol.num_rows())
				maxView = theView;
			if (valueCol.num_rows() > 0)
				has_values = true;
		}
		if (maxView == null || !has_values)
			return 0;
		int kn = views.get(maxView).GetKn();

		col valueCol = dimValues.get(maxView);
		for (int i=0; i<valueCol.num_rows(); i++) {
			int key_num=i;
			// SortDown reads the column backwards: with 5 rows, i=0 takes row 4 and i=4 takes row
			// 0.
			if (popOrder.GetValues() == WidgetPopValues.SortDown)
				key_num = valueCol.num_rows()-(1+i);
			acc.add(WidgetValue.CreateDimensionValue(maxView, kn, valueCol.ivalue(key_num)));
		}
		Integer added=valueCol.num_rows();
		
		for (view theView : views.keySet())
		{
			if (theView == maxView)
				continue;

			col thisCol = dimValues.get(theView);
			if (thisCol == null)
				continue;
			WidgetViewInfo info = views.get(theView);

			view theView_ = info.GetView();

			int kn_ = info.GetKn();

			for (int i=0; i<thisCol.num_rows(); i++) {
				int key_num=i;
				if (popOrder.GetValues() == WidgetPopValues.SortDown)
					key_num = thisCol.num_rows()-(1+i);

				int valueInQuestion = thisCol.ivalue(key_num);
				WidgetStandardValue popValue = new WidgetStandardValue(theView_, kn_, valueInQuestion);
				// The contains check scans everything in acc, including the all-values and group
				// entries, so a value equal to one already present is neither added nor counted.
				if (!acc.contains(popValue)) { 
					acc.add(popValue);
					added++;
				}
			}
		}
		
		return added;
	}

	private void collectGroupNames(List<String> n, view theView, int kn, dbset ds) {
		int num_groups=theView.num_group_names();
		for (int i=0; i<num_groups; i++) {
			if (theView.group_dim(i) == kn) {
				int grp_num=theView.group_grp_num(i);
				col grp_members=theView.db().grp_members(kn, grp_num);
				if (grp_members == null || grp_members.num_rows() == 0)
					continue;
				String groupName = theView.group_name(i);
				if (limits == null || limits.KeepValue(groupName))
					if (!n.contains(groupName))
						n.add(groupName);
			}
		}
		return;
	}

	@Override
	public int GetNumRealValues() {
		return realValueCount != null ? realValueCount.intValue() : 0;
	}


	@Override
	protected WidgetViewInfo AssociateView(view setView) throws errobj_exception {
		// An already associated view returns its info without repopulating; only a new association
		// triggers Populate.
		WidgetViewInfo theInfo = views.get(setView);
		if (theInfo != null)
			return theInfo;
		
		theInfo = super.AssociateView(setView);			
		Populate();
		
		return theInfo;
	}
	
	@Override
	public WidgetParam MakeParam() {
		return new StandardWidgetParam(this);
	}

	@Override
	public final Set<view> GetViews() {
		return views.keySet();
	}
	
	@Override
	public List<IWidgetValue> GetUnfilteredValueList() throws errobj_exception {
		List<IWidgetValue> acc = new ArrayList<IWidgetValue>();
		collectValues(acc, false);
		return acc;
	}

	@Override
	public String GetDateFormat() {
		// Row data doesn't use date format.
		return null;
	}
}
