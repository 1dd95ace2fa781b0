package com.zallabex.reporter;

import com.zallabex.libcolset.FILTERSET;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.om.errobj_exception;

import java.util.List;
import java.util.Vector;

//-------------
// Filterset - Extension of Filterset Object with GUI type params

public class CFilterset
{
	FILTERSET FilterSet;
	/**
	 * Stack of saved fix states, one array per StoreFixState call, each holding one flag per
	 * filter.
	 */
	List<boolean[]> FixStates;

	// Filterset
	public CFilterset(MDLWRAP mp)
	{
		FilterSet = FILTERSET.filterset_new(mp);

		FixStates = new Vector<boolean[]>();
	}

	// close
	public void close()
	{
		// if not set do nothing
		if (FilterSet == null)
			return;

		// The handle is nulled after freeing, so a second close does nothing. NumFilters then
		// reports 0, FilterDim and FilterLabel return null and FilterGuiType returns -1. Saved fix
		// states are discarded.
		FILTERSET.filterset_free(FilterSet);
		FilterSet = null;

		FixStates.clear();
	}

	// CreateFilter
	public void CreateFilter(String dim_name, boolean skip_all_vals, String[] desired_values)
		throws errobj_exception
	{
		FILTERSET.filterset_create_filter(FilterSet, dim_name, skip_all_vals, false, desired_values);
	}
	
	// CreateFilter (string)
	public void CreateFilter(String dim_name, String sel_str, boolean fixed)
		throws errobj_exception
	{
		// Either way the selection string becomes a one-element value array. The query path passes
		// false for skip_all_vals.
		if (fixed)
			FILTERSET.filterset_create_fixed_filter(FilterSet, dim_name, new String[] { sel_str } );
		else // query filter
			FILTERSET.filterset_create_filter(FilterSet, dim_name, false, false, new String[] { sel_str } );
	}

	// NumFilters
	public int NumFilters()
	{
		if (FilterSet == null)
			return 0;

		return FILTERSET.filterset_num_filters(FilterSet);
	}

	// FilterDim
	public String FilterDim(int filter_idx)
	{
		// if null return null
		if (FilterSet == null)
			return null;

		return FILTERSET.filterset_filter_dim(FilterSet, filter_idx);
	}

	// FilterLabel
	public String FilterLabel(int filter_idx)
	{
		// if null return null
		if (FilterSet == null)
			return null;

		return FILTERSET.filterset_filter_label(FilterSet, filter_idx);
	}
	
	// FilterGUI type (check objgui of dim type etc)
	public int FilterGuiType(int filter_idx)
	{
		// if null return -1
		if (FilterSet == null)
			return -1;

		return FilterSet.FilterGuiType(filter_idx);
	}

	// RemoveFilter
	public void RemoveFilter(int filter_idx)
		throws errobj_exception
	{
		FILTERSET.filterset_remove_filter(FilterSet, filter_idx);
	}

	// RemoveLastFilters
	public void RemoveLastFilters(int num_filters)
		throws errobj_exception
	{
		// remove last filters
		int total_num_filters = FILTERSET.filterset_num_filters(FilterSet);

		// Removes from the highest index down, using the count taken before any removal. With 5
		// filters and num_filters 2, indexes 4 then 3 are removed.
		// CFilterParSet.RemoveFromFilterSet relies on its filters having been appended last.
		for (int i = 1; i <= num_filters; i++)
			FILTERSET.filterset_remove_filter(FilterSet, total_num_filters - i);
	}

	// Populate
	public void Populate()
		throws errobj_exception
	{
		FilterSet.Populate();
	}

	// SetFilterSelection
	public void SetFilterSelection(int filterIndex, String[] selected_values)
		throws errobj_exception
	{
		FILTERSET.filterset_set_filter_selection(FilterSet, filterIndex, selected_values);
	}

	// CheckGo
	public boolean CheckGo()
	{
		return FILTERSET.filterset_check_go(FilterSet);
	}

	// GetFilterset
	public FILTERSET GetFilterset() { return FilterSet; }

	// set fix boolean
	public void SetFixBool(int idx_a, int idx_b, boolean new_bool)
	{
		// loop through filters and set fix boolean
		for (int i = idx_a; i <= idx_b; i++)
			FILTERSET.filterset_fix_filter(FilterSet, i, new_bool);
	}

	// store fix state
	public void StoreFixState()
	{
		// create new boolean for this
		boolean[] fix_states = new boolean[NumFilters()];

		// Saves one fix flag per current filter and pushes it onto FixStates; RestoreFixState pops
		// the most recent entry. Restoring touches only the first length filters, so filters added
		// since keep their own state.
		for (int i = 0; i < fix_states.length; i++)
			fix_states[i] = GetFixBool(i);

		// add to fix states
		FixStates.add(fix_states);
	}

	// get fix boolean
	public boolean GetFixBool(int filter_idx)
	{
		return FILTERSET.filterset_check_fix_filter(FilterSet, filter_idx);
	}

	// restore last stored fix state
	public void RestoreFixState()
	{
		// restore last fix state
		if (FixStates.size() < 1)
			return;

		// get fix states
		boolean[] fix_states = FixStates.get(FixStates.size() - 1);

		// loop through fix states & the filters
		for (int i = 0; i < fix_states.length; i++)
			FILTERSET.filterset_fix_filter(FilterSet, i, fix_states[i]);

		// remove from list
		FixStates.remove(FixStates.size() - 1);
	}

	// number of filter values
	public int NumFilterValues(int filter_idx)
	{
		return FilterSet.NumFilterValues(filter_idx);
	}
	
	// get filter value (for list of objs)
	public String FilterValue(int filter_idx, int obj_idx)
	{
		return FilterSet.FilterValue(filter_idx, obj_idx);
	}
	
	// number of filter selections 
	public int NumFilterSelections(int filter_idx)
	{
		return FilterSet.NumFilterSelections(filter_idx);
	}
	
	// get filter selection
	public int FilterSelection(int filter_idx, int sel_idx)
	{
		return FilterSet.FilterSelection(filter_idx, sel_idx);
	}

	// filter selection text
	public String FilterSelectionText(int filter_idx)
	{
		return FilterSet.FilterSelectionText(filter_idx);
	}
	
	// check for missing values->must have had eval etc
	public boolean MissingValue(int filter_idx)
		throws errobj_exception
	{
		return FILTERSET.filterset_filter_missing_values(FilterSet, filter_idx);
	}

	// desired values
	public String[] GetDesiredValues(int filter_idx)
		throws errobj_exception
	{
		return FILTERSET.filterset_desired_values(FilterSet, filter_idx);
	}

	// alltick query status
	public boolean FilterAllSelected(int filter_idx)
	{
		// check for zero selections
		if (FilterSet.NumFilterSelections(filter_idx) == 0)
			return true;

		// out of range index
		if (!(filter_idx >= 0 && filter_idx < FILTERSET.filterset_num_filters(FilterSet)))
			return false;
		
		// get all value status
		if (!FilterSet.FilterHasAllValues(filter_idx))
			return false; // no all values
		
		// check if all values are ticked
		if (FilterSet.FilterSelection(filter_idx, 0) == 0)
			return true; // all value ticked
		else
			return false; // all value not ticked
	}
	
	// query filter
	public boolean FilterHasAllValues(int filter_idx)
	{
		return FilterSet.FilterHasAllValues(filter_idx);
	}
}
