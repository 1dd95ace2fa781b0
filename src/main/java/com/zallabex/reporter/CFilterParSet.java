package com.zallabex.reporter;

import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Vector;
import com.zallabex.om.errdefns;

public class CFilterParSet
{
	Vector<CFilterPar> filterPars;
	boolean needsPrompt;

	// Filterpar set
	public CFilterParSet()
	{
		filterPars = new Vector<CFilterPar>();
		needsPrompt = false;
	}

	// read from obj
	public void Read(obj obj)
		throws errobj_exception
	{
		// get the filter set
		obj filter_set_obj = obj.get_attr_obj_value("Filter_Set");
		if (filter_set_obj == null)
			return; // nothing to read

		// get the filters
		arr filters_arr = filter_set_obj.get_attr_array_value("Filters");
		// A missing Filter_Set or Filters attribute is not an error. SaveObj leaves out Filters
		// for an empty set, so an empty set round-trips. Filters are appended to the existing
		// list. A non-obj element throws 1005, but filters read before it stay in the list.
		if (filters_arr == null)
			return;

		// read filter objs
		for (int i = 0; i < filters_arr.get_num_elements(); i++)
		{
			// get element
			Object filter_obj = filters_arr.get_element(i);

			// check
			if (filter_obj == null || !(filter_obj instanceof obj))
				throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);

			// cast
			obj filter_cast_obj = (obj) filter_obj;

			// read filter par
			CFilterPar filterpar = new CFilterPar(filter_cast_obj);

			// add to filterpars
			filterPars.add(filterpar);
		}

		// init needsprompt
		InitNeedsPrompt();
	}

	// save to obj
	public void SaveObj(obj obj)
		throws errobj_exception
	{
		// add to the filter set
		obj filter_set_obj = new obj();

		// add filters here
		if (filterPars.size() > 0)
		{
			// Filters keep their list order in the saved array.
			arr filters_arr = new arr(filterPars.size());

			for (int i = 0; i < filterPars.size(); i++)
			{
				// make up a new obj for the filter
				obj filter_obj = new obj();

				// save filter
				filterPars.get(i).SaveObj(filter_obj);

				// store within the array
				filters_arr.set_element(i, filter_obj);
			}

			// store in the filter set
			filter_set_obj.set_attr_value("Filters", filters_arr);
		}

		// set the filter set
		obj.set_attr_value("Filter_Set", filter_set_obj);
	}

	// init needs prompt
	public void InitNeedsPrompt()
	{
		for (int i = 0; i < filterPars.size(); i++)
		{
			CFilterPar filterpar = (CFilterPar) filterPars.get(i);

			if (filterpar.GetPrompt() != CFilterPar.FILTERPROMPT_NO)
			{
				// The flag is only ever set to true here and never cleared. Only SetNeedsPrompt
				// can turn it back off.
				needsPrompt = true;
				break;
			}
		}
	}

	// get needs prompt
	public boolean GetNeedsPrompt() { return needsPrompt; }
	public void SetNeedsPrompt(boolean new_bool) { needsPrompt = new_bool; }

	// addto filterset
	public void AddToFilterSet(CFilterset filterset)
		throws errobj_exception
	{
		// loop through filterpars
		for (int i = 0; i < filterPars.size(); i++)
		{
			// get filterpar & add to filterset
			CFilterPar filterpar = (CFilterPar) filterPars.get(i);

			// add to filterset
			filterpar.AddToFilterset(filterset);
		}
	}

	// remove from filterset
	public void RemoveFromFilterSet(CFilterset filterset)
		throws errobj_exception
	{
		// remove filters from filterset
		filterset.RemoveLastFilters(filterPars.size());
	}

	// number of filterpars / get filterpar
	public int NumFilterPars() { return filterPars.size(); }
	public CFilterPar GetFilterPar(int idx)
	{
		// Out-of-range indexes return null instead of throwing.
		if (idx < 0 || idx >= filterPars.size())
			return null;
		else
			return (CFilterPar) filterPars.get(idx);
	}

	// add filterpar
	public int AddFilterPar(CFilterPar filterpar)
	{
		filterPars.add(filterpar);
		// Always returns 0.
		return 0;
	}

	// remove filterpar
	public void RemoveFilterPar(int idx)
	{
		// Out-of-range indexes are ignored.
		if (idx < 0 || idx >= filterPars.size())
			return;
		else
			filterPars.remove(idx);
	}

	// swap around filterpars
	public void SwapFilters(int fp_idx_a, int fp_idx_b)
	{
		// Out-of-range or equal indexes make the swap a no-op.
		if (fp_idx_a < 0 || fp_idx_a >= filterPars.size() ||
			fp_idx_b < 0 || fp_idx_b >= filterPars.size() ||
			fp_idx_a == fp_idx_b)
			return;

		// Get all the filter settings
		CFilterPar tmp_filterpar_a = filterPars.get(fp_idx_a);
		CFilterPar tmp_filterpar_b = filterPars.get(fp_idx_b);

		// Set the new settings in the order indicated
		filterPars.set(fp_idx_a, tmp_filterpar_b);
		filterPars.set(fp_idx_b, tmp_filterpar_a);
	}

	// Copy
	public void Copy(CFilterParSet copy_filterpar_set)
	{
		// Copy the property values from the parameter
		needsPrompt = copy_filterpar_set.needsPrompt;

		// Copy the filterpar set
		for (int i = 0; i < copy_filterpar_set.filterPars.size(); i++)
		{
			// Get the copied filterpar
			CFilterPar tmp_filterpar = ((CFilterPar) copy_filterpar_set.filterPars.get(i)).Copy();

			// Add to filterpars
			filterPars.add(tmp_filterpar);
		}
	}
}
