/*
 * Gathers the parent lines a report can print above its data and turns them into text. The
 * constructor walks the colset chain to build two lists. One holds parent widget entries whose
 * names appear in this colset or an ancestor. The other holds parent key name/value pairs, ordered
 * from the root colset down to this one. num_parents counts the lines for a stack cutoff, and
 * rep_parent_string returns one of them by 1-based index, using the same cutoff and item_show so
 * that its positions match that count.
 */
package com.zallabex.report;

import com.zallabex.libcolset.ParentKeyDisplay;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.List;

/**
 * A separate data structure for what we need on a report parent line
 */
public class ReportParentInfo {
	
	/**
	 * Must be non-null, because both builders dereference it during construction.
	 */
	private colset colSet;
	/**
	 * Ordered with the root colset first, and built only once, in the constructor.
	 */
	private List<ParentKeyDisplay> parentKeys;
	private List<ParentWidgetEntry> widgetEntries;
	
	public ReportParentInfo(colset colSet) {
		this.colSet = colSet;
		this.widgetEntries = buildWidgetEntries();
		this.parentKeys = buildParentKeys();
	}
	
	private dienv getEnv() {
		return this.colSet.get_envp();
	}
	
	/**
	 * The param calls receive null when this colset has no filter set, and the colset itself
	 * otherwise.
	 */
	private colset getFilteredColSet() {
		if (this.colSet.filterset == null) {
			return null;
		} else {
			return this.colSet;
		}
	}
	
	private List<ParentWidgetEntry> buildWidgetEntries() {
		List<ParentWidgetEntry> widgetEntries = new ArrayList<ParentWidgetEntry>();
		
		for (int index = 0; 
			index < param.num_params(getEnv(), this.getFilteredColSet()); 
			index++) {
				
			boolean found = false;
			String widgetName;
			try {
				// A null name skips the parameter. A failure yields an empty name, which is kept
				// only if some list below contains an empty name.
				widgetName = param.routine(getEnv(), getFilteredColSet(), 2, index);
			} catch (errobj_exception e) {
				widgetName = ""; // shouldn't be
			}
			
			if (widgetName == null)
				continue;
			
			colset tryColSet = this.colSet;
			// Walks from this colset up through its parents. At each level the name is checked,
			// without regard to case, against the skipped widgets, then the actual widgets, then
			// the filter dimensions, and the first match ends the walk.
			while (tryColSet != null) {
				List<String> skippedWidgets = tryColSet.GetSkippedWidgets();
		
				if (skippedWidgets != null) {
					for (String skipName : skippedWidgets) {
						if (widgetName.equalsIgnoreCase(skipName)) {
							found = true;
							break;
						}
					}
					if (found)
						break;
				}
					
				if (tryColSet.GetActualWidgets() != null) {
					for (String actualName : tryColSet.GetActualWidgets()) {
						if (widgetName.equalsIgnoreCase(actualName)) {
							found = true;
							break;
						}
					}
					if (found)
						break;
				}
				
				// If we are reporting on a MCT with a criteria filter, the parent param can
				// be keyed to the criteria filter, which is not in widgetset
				if (tryColSet.filterset != null) {
					for (int index2 = 0; index2 < tryColSet.filterset.NumFilters(); index2++) {
						if (widgetName.equalsIgnoreCase(tryColSet.filterset.FilterDim(index2))) {
							found = true;
							break;		
						}
					}
					if (found) {
						break;
					}
				}
				
				tryColSet = tryColSet.get_parent_cs();
			}
				
			if (found) {
				// The entry is keyed by parameter index, so widgetEntries keeps parameter order
				// with unmatched indexes left out.
				ParentWidgetEntry entry = new ParentWidgetEntry(getEnv(), getFilteredColSet(), this.colSet, index);
				widgetEntries.add(entry);
			}	
		}
	
		return widgetEntries;
	}
	
	/**
	 * Climbs to the root, then walks back down through child links, so keys from outer colsets
	 * come first. Every level adds its skipped parents, and every level except this.colSet also
	 * adds its aux keys.
	 */
	private List<ParentKeyDisplay> buildParentKeys() {
		List<ParentKeyDisplay> keys = new ArrayList<ParentKeyDisplay>();
		
		colset tryColSet = this.colSet;
		while (tryColSet.get_parent_cs() != null) {
			tryColSet = tryColSet.get_parent_cs();
		}
		
		while (tryColSet != null) {
			List<ParentKeyDisplay> skippedKeys = tryColSet.GetSkippedParents();
			if (skippedKeys != null) {
				keys.addAll(skippedKeys);
			}
	
			if (tryColSet != colSet) {	// we handle the actual colset seperately
				for (int index = 0; index < tryColSet.num_aux_keys(); index++) {
					int dim_num = tryColSet.get_aux_key_num(index);
					String key_name = tryColSet.viewp().db().key_name(dim_num);
					String key_value = tryColSet.get_aux_key_value_string(index, 
						5, true);
					keys.add(new ParentKeyDisplay(key_name, key_value));
				}
			}
			
			tryColSet = tryColSet.get_child_cs();
		}
	
		return keys;
	}
	
	/**
	 * With a positive cutoff the result is 0 or 1. For example, with 2 keys and 3 widgets, cutoff
	 * 2 is a key and gives 1, and cutoff 6 is past 5 and gives 0. Cutoff 4 maps to widget 4-1-2=1,
	 * which gives 0 only when item_show is set and that widget is a satisfied dependent.
	 */
	public int num_parents(int parent_stack_cutoff, boolean item_show) {
	  if (parent_stack_cutoff > 0) {
		  if (parent_stack_cutoff <= parentKeys.size()) {
		  	return 1;
		  }
		  else if (parent_stack_cutoff > (parentKeys.size() + widgetEntries.size())) {
		  	return 0;
		  }
		  else {
			  if (!item_show) {
				  return 1;
			  } else {
				  int index = parent_stack_cutoff - 1 - parentKeys.size();
				  if (widgetEntries.get(index).isSatisfiedDependent()) {
					  return 0;
				  } else {
					  return 1;
				  }
			  }
		  		
		  }
	  } else {
	  	// with item_show, dependent widgets satisfied by others are not counted
	  	int num_parent_keys = this.parentKeys.size();
	  	if (parent_stack_cutoff == Report.REPORT_STACK_SUMMARY)
	  		return num_parent_keys;
	  	else {
		  	int num_parent_widgets = 0;
		  	if (item_show) {	// skip dependents satisfied by others
		  		for (int i = 0; i < this.widgetEntries.size(); i++) {
		  			ParentWidgetEntry pwe = this.widgetEntries.get(i);
		  			if (!pwe.isSatisfiedDependent()) {
		  				num_parent_widgets += 1;
		  			}
		  		}
		  	} else {	// iterate over all
		  		num_parent_widgets = this.widgetEntries.size();
		  	}
		  	if (parent_stack_cutoff == Report.REPORT_STACK_GROUP)
		  		return num_parent_widgets;
		  	else
		  		return num_parent_keys + num_parent_widgets;
	  	}
	  }
  }
	
	/**
	 * Returns an empty string when index is past num_parents. A positive cutoff replaces index
	 * with the cutoff itself, so the passed index matters only for cutoffs of zero or below.
	 */
	public String rep_parent_string(int parent_stack_cutoff, int index, int item_type, 
	boolean item_show) {
	  if (index > num_parents(parent_stack_cutoff, item_show))
	  	return "";
	  
	  if (parent_stack_cutoff > 0) {
	 	  index = parent_stack_cutoff;
	  }
	  
	  // Every cutoff except GROUP can take the key branch.
	  if (parent_stack_cutoff == Report.REPORT_STACK_SUMMARY || // summary
	  parent_stack_cutoff <= 0 && parent_stack_cutoff != Report.REPORT_STACK_GROUP && index <= parentKeys.size()  || // using all
	  parent_stack_cutoff > 0 && index <= parentKeys.size())   	// stack
	  {	// index points at a parent key
      ParentKeyDisplay parentKey = parentKeys.get(index-1);
      if (parentKey == null)
      	return "";
      
      // Item type 13 returns the name only, 14 the value only, and anything else "name: value".
      if (item_type == Report_item.VALUE_PARENT_NAME)
      	return parentKey.GetKeyName();
      else if (item_type == Report_item.VALUE_PARENT_VALUE)
      	return parentKey.GetKeyValue();
      else
      	return parentKey.GetKeyName() + ": " + parentKey.GetKeyValue();
	  } else {
	  	// For GROUP the index already counts widgets only. For other cutoffs the keys in front are
	  	// subtracted first, then the index is made 0-based.
	  	if (parent_stack_cutoff != Report.REPORT_STACK_GROUP)
	  		index -= this.parentKeys.size();
	  	
	  	index = index - 1;
	  	
	  	if (index >= 0 && index < this.widgetEntries.size()) {
	  		ParentWidgetEntry parentWidget = this.widgetEntries.get(index);
	  		// Here index counts only widgets that are not satisfied dependents. For entries [A
	  		// satisfied, B, C] and index 1, A is skipped, B is position 0 and C is returned.
	  		if (parent_stack_cutoff <= Report.REPORT_STACK_NONE && item_show) {
	  			// first skip dependents satisfied
	  			int ind = 0;
	  			for (int i = 0; i < this.widgetEntries.size(); i++) {
	  				parentWidget = this.widgetEntries.get(i);
	  				if (parentWidget.isSatisfiedDependent()) {
	  					// skip
	  				} else if (ind != index) {
	  					ind += 1;
	  				} else {
	  					break;
	  				}
	  			}
	  		}
	  		
	  		if (parentWidget == null) {
          return "";
	  		} else {
	  			return parentWidget.getText(item_type);
	  		}  			
	  	}
	  	else
	  		return "";
	  }
  }
	
	/**
	 * Reads a widget entry directly by 1-based position, ignoring cutoffs and satisfied-dependent
	 * filtering.
	 */
	public String WidgetString(int item_type, int widgetId)
	{
		if (widgetId < 1 || widgetId > widgetEntries.size())
			return "";
		else
			return widgetEntries.get(widgetId-1).getText(item_type);
	}

}
