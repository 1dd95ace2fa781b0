/*
 * Shared selection logic for widgets that pick values from a named dimension across several views.
 * Each view gets a WidgetViewInfo, created by the first AssociateView call and dropped by
 * CloseView. GetKidx turns the current selection into one key index for a view: 0 for no
 * restriction, a single key, or a group created in the view's database. That group is cached per
 * view so an unchanged selection reuses it.
 */
package com.zallabex.widget;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class contains much of the logic used to select values from dimensions.
 *
 */
public abstract class DimensionLikeWidget extends RegularPopulationWidget {
    // Should be careful to clear this in CloseView!
    protected Map<view, WidgetViewInfo> views;
    /**
     * Returned as is by AutoAssociate; DimensionWidget sets it from its param.
     */
    protected boolean autoAssociate;
    
    public DimensionLikeWidget(WidgetSet widget_set, WidgetParam param) {
    	super(widget_set, param);
    	views = new HashMap<view, WidgetViewInfo>();
    }
    
    /**
     * Associates a view to this widget.
     * @param v The view to associate
     * @return The association info for the view
     * @throws errobj_exception
     */
    protected WidgetViewInfo AssociateView(view v) throws errobj_exception {
    	// Repeated calls for the same view return the same info, so the group number cached by
    	// GetKidx survives between calls.
    	WidgetViewInfo info = views.get(v);
    	if(info != null){
    		// Assumed to be already associated
    		return info;
    	}
    	
    	info = new WidgetViewInfo(v, GetDimension());
    	views.put(v, info);
    	
    	return info;
    }

    public final int GetKnum(view v) throws errobj_exception {
    	return AssociateView(v).GetKn();
    }
    
    public final int GetKidx(view v) throws errobj_exception {
        WidgetViewInfo view_info;
        int kix;

        // The population must be current before selected indexes are mapped to entries below.
        if (GetNeedsPopulation()) {
            Populate();
        }
        int kn = GetKnum(v);
        if (NeedsPromptDialog()) {
            if (gui.Prompt()) {
                return 0;
            }
        }
        // An all-values or error entry in the selection, or an empty selection, means no
        // restriction on the dimension.
        if (AllValuesSelected() || selectedIndexes.size() == 0) {
            return 0;
        }
        // A single selected entry returns its key index unchanged, even a group or negative one;
        // -1 if the population is empty.
        if (selectedIndexes.size() == 1) {
            if (population.size() == 0) {
                return -1;
            }
            for (int pvi : selectedIndexes) {
                kix = ((WidgetValue) population.get(pvi)).GetKeyIndex(v, GetDimension());
            	return kix;
            }
        }
        // Uniquely add selected key indexes
        Set<Integer> selected_values = new HashSet<Integer>();
        for (int pvi : selectedIndexes) {
        	kix = ((WidgetValue) population.get(pvi)).GetKeyIndex(v, GetDimension());
        	int keyIndexes [];
            // Positive keys are kept. Values below -1 are groups: on a spectre database they are
            // kept whole, otherwise they are expanded to their members. A key index of 0 or -1
            // adds nothing.
            if(kix > 0 || (v.db().is_spectre() && kix < -1)){
            	keyIndexes = new int[] { kix };
            }
            else if(kix < -1){
            	// Expand the group into its members
            	keyIndexes = toIntArray(v.db().grp_members(kn, kix));
            }
            else{
            	keyIndexes = new int[0];
            }
            	
            for(int k: keyIndexes){
            		if(!selected_values.contains(k)){
                		selected_values.add(k);
            		}
            }
        }
        // For example, every selected entry had key index 0 or -1.
        if(selected_values.size() == 0) return -1;
       
        // If the look-up selects more than one value, then a group is always made.
        col mem = new mem_col(selected_values.size(), ttypes.TYPE_INT32);
        int k = 0;
        for(int i : selected_values) {
        	mem.set_value(i , k);
        	k++;
        }
        
        view_info = AssociateView(v);
        boolean groupsEqual = false;
        int grpIdx = view_info.GetGroupNum();
        // Reuse the group from the previous call only if it has the same row count and the same
        // value at each position; the comparison is positional.
        if(grpIdx != 0) {
        	col tempGrpMem = v.db().grp_members(kn, view_info.GetGroupNum());                	
			if(tempGrpMem !=null && tempGrpMem.num_rows() == mem.num_rows() ){
				groupsEqual = true;
				for(int kv = 0; kv < tempGrpMem.num_rows(); kv++){
					if(tempGrpMem.get_value(kv) != mem.get_value(kv)){
						groupsEqual = false;
						break;
					}
				}
			}
        }
        // The old group is freed before a new one is made, so each view holds at most one group
        // from this widget.
        if(!groupsEqual) {
        	// If list was not same size nor had same elements
        	if(grpIdx != 0){
        		v.db().grp_free(kn, grpIdx);
        	}
        	grpIdx = v.db().grp_create(kn, mem);	
        	view_info.SetGroupNum(grpIdx);
        }
        return grpIdx;
    }

	/**
	 * Returns false whether or not the view was known.
	 */
	public boolean CloseView(view v) {
		WidgetViewInfo view_info = views.get(v);
		if(view_info == null){
			return false;
		}
		
		view_info.Close();
		views.remove(v);
		
		return false;
	}
	
    /**
     * Selected indexes outside the population's range are skipped.
     */
    public final boolean AllValuesSelected() {
        for (int pii : selectedIndexes) {
            if(population != null && pii < population.size() && pii >= 0) {
                IWidgetValue piv = population.get(pii);
                if (piv.GetValueType() == WidgetValueType.AllValues) {
                    return true;
                }
                else if(piv.GetValueType() == WidgetValueType.Error) {
                	return true;
                }
            }
        }
        return false;
    }
    
    private static int [] toIntArray(col c){
    	if(c == null){
    		return new int[0];
    	}
    	int [] ret = new int[c.num_rows()];
    	for(int i=0; i < c.num_rows(); i++){
    		ret[i] = c.ivalue(i); 
    	}
    	return ret;
    }
    
    public final void Activate() throws errobj_exception {
    	wset.AddActivateWidget(this);
    	super.Activate();
    }
    
    protected boolean GetAutoAssociate(){
    	return autoAssociate;
    }
    
	public boolean AutoAssociate(view v) {
		return autoAssociate;
	}
   
}
