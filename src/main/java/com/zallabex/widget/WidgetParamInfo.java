/*
 * Collects key numbers and key indices for named widgets in one view. Subset applies them as a
 * chain of subsets on a dbset, each narrowing the previous result. The subsets it creates are kept
 * until the caller either takes them with FinishSubsets or releases them with Free.
 */
package com.zallabex.widget;

import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

// Keeps track of all dimensions that could be subset in a compact data structure.
public class WidgetParamInfo implements Comparator<Integer> {
	private view view;	
	private int count;
	private int []keyNums;
	private int [] kidxs;
	private Vector<Integer> order;
	
	private boolean subsetDisabled;
	private List<dbset> subsets;
	
	public WidgetParamInfo(WidgetSet widgetsDesired, view DBView, List<String> widgets) throws errobj_exception {
		view = DBView;
		count = widgets.size();
		// An empty list returns early, leaving the arrays and order null. Subset checks count
		// first, so it never reads them in that case.
		if (count == 0)
			return;
		keyNums = new int[count];
		kidxs = new int[count];
		// count is reused as the number of accepted widgets. Widgets not found, or with key number
		// or index 0, are skipped, so count can end up below the array length.
		count = 0;
		subsetDisabled = false;
		
		order = new Vector<Integer>();
		
		for (int itr=0; itr<widgets.size(); itr++) {
			IWidget widget = widgetsDesired.FindWidget(widgets.get(itr));
			if (widget == null)
				continue;
	
			int NewKeyNum = widget.GetKnum(DBView);
			int NewKIdx = widget.GetKidx(DBView);
			if (NewKeyNum != 0 && NewKIdx != 0) {
				keyNums[count] = NewKeyNum;
				kidxs[count] = NewKIdx;
				order.add(count);
				count++;
			}
		}
		if (widgetsDesired.GetSortSubsetDimensions()) {
			Collections.sort(order, this);
		}
	}
	
	/**
	 * Sorts keys by descending number of key values, so a key with 50 values comes before one with
	 * 10.
	 */
	public int compare(Integer a, Integer b) {
		if (a == b)
			return 0;
		else {
			int kvA = view.getModel().num_kvalues(keyNums[a]);
			int kvB = view.getModel().num_kvalues(keyNums[b]);
			return ((Integer)kvB).compareTo(kvA);
		}
	}

	public dbset Subset(dbset SubsetToSubset) {
		
		
		if (count == 0) {
			return SubsetToSubset;
		}
		
		if (subsetDisabled)
			return null;
		
		if (SubsetToSubset == null) {
			return null;
		}
		
		subsets = new Vector<dbset>();
		
		
		
		for (int j=0; j<order.size(); ++j) {
			int itr = order.elementAt(j);
			dbset Subset = null;
			// Special key index -1 yields no subset.
			if(kidxs[itr] == -1) {
			}
			else {
				try {
					Subset = SubsetToSubset.subset(keyNums[itr], kidxs[itr]);
				} catch (errobj_exception pvoe) {
					// An error numbered other than 1041 skips this key and keeps narrowing from
					// the same set. 1041 is treated as a null result, which ends the chain below.
					if (pvoe.number() != 1041) {
						continue;
					} else {
						// subset is okay, still.
						Subset = null;
					}
				}
				if (Subset != null) {
					if (Subset.num_recs() == 0) {
						// No records remaining; the subset is freed.
						Subset.free();
						Subset = null;
					}
				}
			}
			// Null results are added too, so list positions follow the steps taken. For example,
			// with three keys where the second leaves 0 records, that subset is freed, the list is
			// [s1, null], and null is returned.
			subsets.add(Subset);
			SubsetToSubset = Subset;
			if (Subset == null)
				break;
		}
		return SubsetToSubset;
	}
	
	/**
	 * Hands the list to the caller. Afterwards Free does nothing until Subset runs again.
	 */
	public List<dbset> FinishSubsets()
	{
		List<dbset> TempSubsets = subsets;
		subsets = null;
		return TempSubsets;
	}

	/**
	 * Frees every non-null subset still held and drops the list.
	 */
	public void Free() {
		if (subsets == null)
			return;
		
		for (dbset compSubset : subsets)
		{
			if (compSubset != null)
				compSubset.free();
		}
		subsets = null;
	}
}
