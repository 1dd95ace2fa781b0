/*
 * Holds an ordered array of filter definitions and a parallel population array, where filters[i]
 * and population[i] describe the same filter. Filters come either from the model wrapper's
 * requests at construction or from the create calls. Calls that change the filter list or a
 * selection drop the population, so the next reader populates again. Readers such as
 * NumFilterValues, FilterSelection and the check-go path call Populate on demand when population
 * is null. Activate copies each filter's current selections into its activation selections, and
 * the check-go calls compare the two to tell whether anything changed since.
 */
package com.zallabex.libcolset;

import com.zallabex.libclient.client_csrep;
import com.zallabex.libdcore.ts_view_qv;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libmdlwrap.TSQVREQ;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;
import com.zallabex.om.errdefns;

public class FILTERSET {

	/**
	 * Its environment is handed to the client when populating, and its view is used to build
	 * time-series labels.
	 */
	public MDLWRAP default_mdlwrap;
	/**
	 * Filter definitions in display order; null until the first filter exists, and each index here
	 * matches the same index in population.
	 */
	FILTERPAR filters[];
	/**
	 * Null means stale; most readers call Populate when they find it null.
	 */
	public FILTERPOP[] population;
	
	/**
	 * Builds one filter per wrapper request, in request order; with no requests, filters stays
	 * null rather than an empty array.
	 */
	public static FILTERSET filterset_new(MDLWRAP mdlwrap){
		FILTERSET f = new FILTERSET();
		f.default_mdlwrap = mdlwrap;
		int num_filters = (mdlwrap.tsqvreqs == null) ? 0 : mdlwrap.tsqvreqs.length;
		if(num_filters > 0){
			f.filters = new FILTERPAR[num_filters];
			for(int i=0;i<num_filters;i++){
				TSQVREQ tsqvreq = mdlwrap.tsqvreqs[i];
				FILTERPAR fp = FILTERPAR.createByTsqv(tsqvreq.typep, tsqvreq.prompt_bool, tsqvreq.default_value);
				f.filters[i] = fp;
			}
		}
		return f;
	}

	
	/**
	 * Appends a dimension filter and returns 0 in both branches; the population is cleared because
	 * its array no longer lines up with the filters.
	 */
	public static int filterset_create_filter(FILTERSET filterset, String dim_name, boolean skip_allvals, boolean needs_prompt, String[] extra_desired_values) throws errobj_exception {
		FILTERPAR filter_params = FILTERPAR.createByDimension(dim_name,  false, skip_allvals, needs_prompt, extra_desired_values);
		filterset.clearPopulation();
		if(filterset.filters == null){
			filterset.filters = new FILTERPAR[1];
			filterset.filters[0] = filter_params;
			return 0;
		} else {
			int nf = filterset.filters.length;
			FILTERPAR[] new_filters = new FILTERPAR[nf+1];
			System.arraycopy(filterset.filters, 0, new_filters, 0, nf);
			new_filters[nf] = filter_params;
			filterset.filters = new_filters;
			return 0;						
		}
	}
	
	
	private void clearPopulation() {
		population = null;
	}


	/**
	 * Appends a dimension filter holding the given values, passing true in the argument slot that
	 * filterset_create_filter fills with false, true for the skip_allvals slot and false for the
	 * needs_prompt slot.
	 */
	public static void filterset_create_fixed_filter(FILTERSET filterset, String dim_name, String[] desired_values) throws errobj_exception {
		FILTERPAR filter_params = FILTERPAR.createByDimension(dim_name, true, true, false, desired_values);
		filterset.clearPopulation();
		FILTERPAR[] new_filters = new FILTERPAR[filterset.filters.length+1];
		System.arraycopy(filterset.filters, 0, new_filters, 0, filterset.filters.length);
		filterset.filters = new_filters;
		filterset.filters[filterset.filters.length - 1] = filter_params;
	}	
	
	/**
	 * Out-of-range indexes are ignored; only the flag changes, so the population is kept.
	 */
	public static void filterset_fix_filter(FILTERSET filterset, int filter_index, boolean fixed_bool){
		if(filter_index < 0 || filter_index >= filterset.filters.length) return ;
		filterset.filters[filter_index].fixed_bool = fixed_bool;
	}

	/**
	 * A bad index reads as false, the same answer as an unfixed filter.
	 */
	public static boolean filterset_check_fix_filter(FILTERSET filterset, int filter_index){
		if(filter_index < 0 || filter_index >= filterset.filters.length) return false;
		return filterset.filters[filter_index].fixed_bool;
	}
	
	/**
	 * Returns the filter's own array, or null for a bad index or when nothing is desired.
	 */
	public static String[] filterset_desired_values(FILTERSET f, int n) throws errobj_exception{
		if(n < 0 || n >= f.filters.length) return null;
		return f.filters[n].desired_values;
	}
	
	

	/**
	 * Static form of NumFilters that also accepts a null set.
	 */
	public static int filterset_num_filters(FILTERSET filterset){
		if(filterset == null || filterset.filters == null) return 0;
		return filterset.filters.length;
	}
	
	public int NumFilters(){
		if(filters == null) return 0;
		return filters.length;
	}

	/**
	 * Gives null for a null set, a bad index or an empty slot; FilterDim is the instance form.
	 */
	public static String filterset_filter_dim(FILTERSET filterset, int n){
		if(filterset == null || filterset.filters == null) return null;
		if(n < 0 || n >= filterset.filters.length) return null;		
		if(filterset.filters[n] == null) return null;
		return filterset.filters[n].dim_name;
	}

	public String FilterDim(int n){
		if(filters == null) return null;
		if(n < 0 || n >= filters.length) return null;		
		if(filters[n] == null) return null;
		return filters[n].dim_name;
	}
	
	/**
	 * Drops the population and each filter's values, then leaves filters null, so later counts
	 * report 0.
	 */
	public static void filterset_free(FILTERSET f){
		if(f == null) return ;
		f.clearPopulation();
		if(f.filters != null){
			for(int i=0;i<f.filters.length;i++){
				FILTERPAR.clearValues(f.filters[i]);
			}
		}
		f.filters = null;
	}
	/**
	 * Shifts later filters down one slot, then copies the first nf-1 into a shorter array; with 3
	 * filters and n=0, slots 1 and 2 move to 0 and 1. Removing the only filter leaves a
	 * zero-length array, not null.
	 */
	public static void filterset_remove_filter(FILTERSET f, int n){
		if(f == null || f.filters == null) return;
		if(n < 0 || n >= f.filters.length) return;
		f.clearPopulation();
		FILTERPAR.clearValues(f.filters[n]);
		int nf = f.filters.length;
		for(int i=n;i<nf-1;i++){
			f.filters[i] = f.filters[i+1];
		}
		FILTERPAR[] new_filters = new FILTERPAR[nf-1];
		System.arraycopy(f.filters, 0, new_filters, 0, nf - 1);
		f.filters = new_filters;
	}
	
	/**
	 * Clearing first keeps population null if the client call throws; callers index population
	 * right after this returns, so they rely on the client call to fill it.
	 */
	public void Populate() throws errobj_exception{
		clearPopulation();
		client_csrep.csrep_populate_filterset(default_mdlwrap.envp, this);
	}

	
	/**
	 * Replaces the selection for filter n; a null set, missing filters, a bad index or an empty
	 * slot throw a bad-argument error.
	 */
	public static void filterset_set_filter_selection(FILTERSET filterset, int n, String[] selection_strings) throws errobj_exception{
		if(filterset == null || filterset.filters == null) throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		if(n < 0 || n >= filterset.filters.length) throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		FILTERPAR filter = filterset.filters[n];
		if(filter == null) throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		// Date and current filters keep their desired values and record the choice in set_value
		// instead; every other filter starts over.
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION || 
		   (filter.filter_type == FILTERPAR.CSFILTER_TS && 
				   (filter.tsqvtype.type != TSQVType.DATE && filter.tsqvtype.type != TSQVType.CURRENT))){
			// Clear previously desired values.
			filter.desired_values = null;
		}
		filter.set_value = null;
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION){
			// A null or empty selection leaves desired_values null.
			if(selection_strings != null && selection_strings.length > 0){
				filter.desired_values = new String[selection_strings.length];
				// Copied so later changes to the caller's array do not reach the filter.
				System.arraycopy(selection_strings, 0, filter.desired_values, 0, selection_strings.length);
			}
		} else if(filter.filter_type == FILTERPAR.CSFILTER_TS){
			switch(filter.tsqvtype.type){
				case TSQVType.DIMENSION:
				case TSQVType.BOUNDARY:	
					// Only the first string is kept, so {"A","B"} stores {"A"}.
					if(selection_strings != null && selection_strings.length > 0){
						filter.desired_values = new String[1];
						filter.desired_values[0] = selection_strings[0];
					}
					break;
				case TSQVType.CURRENT:
				case TSQVType.DATE:				
					// set_value was already nulled above, so an empty selection leaves it unset.
					if(selection_strings != null && selection_strings.length > 0){
					   filter.set_value = selection_strings[0];
				    }					
					break;
			}
			// For type 1 parameters, clear the set value of type 2 and 4
			// parameters on the same time series.
			if(filter.tsqvtype.type == TSQVType.DIMENSION){
				for(int i=0;i<filterset.filters.length;i++){
					FILTERPAR f2 = filterset.filters[i];
					if(f2 != filter && f2.filter_type == FILTERPAR.CSFILTER_TS && 
							f2.tsqvtype.ts_name.equals(filter.tsqvtype.ts_name) &&
						   (f2.tsqvtype.type == TSQVType.CURRENT || f2.tsqvtype.type == TSQVType.DATE)){
						f2.set_value = null;
					}
				}
			}
		}
		// Cleared last so the next read populates again with the new selection.
		filterset.clearPopulation();
	}
	
	// Checks a filter set to see if the current selections differ from
	// the activation selections of any filter, populating first if needed.
	public static boolean filterset_check_go(FILTERSET filterset){
		// A set without filters, or whose populate fails, reports no change.
		if(filterset == null || filterset.filters == null) return false;
		if(filterset.population == null){
			try{
				filterset.Populate(); // can throw errobj_exception
			} catch(errobj_exception ex){
				return false;
			}
		}		
		for(int i=0;i<filterset.filters.length;i++){			
			// Stops at the first filter whose selection differs from its activation.
			if(filterset_filter_check_go(filterset, i))return true;
		}
		return false;
	}
	
	/**
	 * Expects population already filled and n in range, as filterset_check_go ensures before
	 * calling.
	 */
	public static boolean filterset_filter_check_go(FILTERSET filterset, int n){
		FILTERPAR filter = filterset.filters[n];
		FILTERPOP population = filterset.population[n];
		int iso, sn;
		
		int num_activation_selections = (filter.activation_selections == null) ? 
				0 : filter.activation_selections.length;
		int num_selections = (population.selections == null) ? 0 : population.selections.length;
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION){
			// Unequal counts mean a change; with equal counts each current selection text is
			// looked up among the activation texts. Activation {"East","West"} against current
			// {"East","North"} returns true at "North".
			if(num_activation_selections != num_selections)return true;
			// every current selection must have a matching activation selection.
			for(iso=0;iso<num_selections;iso++){
				// get text value of selection		
				String value = FILTERPOP.valueAt(population, population.selections[iso]);
				// now find corresponding activation selection
				for(sn = 0;sn<num_activation_selections;sn++){
					if(filter.activation_selections[sn].equals(value))break;
				}
				// The search ran past the end, so this selection was not active.
				if(sn >= num_activation_selections)return true;						
			}
			return false;
		} else if(filter.filter_type == FILTERPAR.CSFILTER_TS){	
			switch(filter.tsqvtype.type){
				case TSQVType.CURRENT:
				case TSQVType.BOUNDARY:
				case TSQVType.DATE:
					// These types compare one text, ignoring case; a missing activation or
					// selected text counts as a change.
					if(num_activation_selections != 1 )return true;
					if(population.selected_text == null ||
					   ! population.selected_text.equalsIgnoreCase(filter.activation_selections[0]))return true;
					return false;
				case TSQVType.DIMENSION:
					// Exactly one selection on each side is needed to compare; any other counts,
					// zero and zero included, count as a change.
					if(num_activation_selections == num_selections && num_activation_selections == 1){
						if(!FILTERPOP.valueAt(population, population.selections[0]).equals(filter.activation_selections[0])){
							return true;
						} else {
							return false;
						}
					}
					return true;
				// Label filters never report a change.
				case TSQVType.LABEL:
					return false;
			}
		}
		// Other filter types, and time-series types not listed above, report no change.
		return false;			
	}
	
	// Set filter activation selections based on current populations.
	// Dimension filters take the text of all current selections; other
	// filters take a single selection text.
	public void Activate() throws errobj_exception{
		// Populating first guarantees each population entry exists before activation reads it.
		if(filters == null)return ;
		if(population == null)Populate() ; // can throw errobj_exception
		for(int i=0;i<filters.length;i++){
			filterset_filter_activate(this, i);			
		}
	}
	
	
	public static void filterset_filter_activate(FILTERSET filterset, int n)throws errobj_exception{
		FILTERPAR filter = filterset.filters[n];
		FILTERPOP population = filterset.population[n];
		FILTERPAR.clearActivationSelections(filter);
		int num_selections = (population.selections == null) ? 0 : population.selections.length;
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION){
			// Stores the text of every selection in selection order; zero selections give an empty
			// array, which later matches zero current selections.
			filter.activation_selections = new String[num_selections];
			for(int j=0;j<num_selections;j++){
				int vi = population.selections[j];
				filter.activation_selections[j] = FILTERPOP.valueAt(population, vi) ;
			}
		} else if(filter.filter_type == FILTERPAR.CSFILTER_TS){
			switch(filter.tsqvtype.type){
				case TSQVType.CURRENT:
				case TSQVType.BOUNDARY:
				case TSQVType.DATE:
					// With no selected text, nothing new is stored for this filter.
					if(population.selected_text == null)break;
					filter.activation_selections = new String[1];   
					filter.activation_selections[0] = population.selected_text;
					break;
				case TSQVType.DIMENSION:
					// With no selection, the return skips storing a new activation.
					if(num_selections == 0)return ;
					filter.activation_selections = new String[1];
					filter.activation_selections[0] = FILTERPOP.valueAt(population, population.selections[0]);
					break;
			}
		}
	}
	
	/**
	 * Population values plus one for the [All values] entry when allowed, so 5 values become 6; a
	 * failed populate gives 0.
	 */
	public int NumFilterValues(int n){
		if(n<0 || n>= filters.length)return 0;
		if(population == null){
			try{
				Populate(); // can throw errobj_exception
			} catch(errobj_exception ex){
				return 0;
			}
		}		
		int nv = FILTERPOP.valueCount(population[n]);		
		if(FILTERPAR.allowsAllVals(filters[n]))nv++;
		return nv;
	}
	

	
	public String FilterValue(int n, int vn){
		if(filters == null)return null;
		if(n< 0 || n >= filters.length)return null;
		// The bound comes from NumFilterValues, which populates if needed; when that fails it
		// returns 0 and this returns null.
		if(vn < 0 || vn >= NumFilterValues(n))return null;
		
		// With all values allowed, vn 0 becomes -1 and yields the all-values text, while vn 3
		// reads population value 2.
		if(FILTERPAR.allowsAllVals(filters[n]))vn --; // [All values] entry comes first.		
		if(vn < 0)return FILTERPOP.getAllvalsString(population[n]);
		return FILTERPOP.valueAt(population[n], vn);
	}

	
	// Use NumFilterSelections and FilterSelection to query user selections.
	public int NumFilterSelections(int n){
		if(filters == null)return 0;
		if(n<0 || n>= filters.length)return 0;
		if(population == null){
			try{
				Populate(); // can throw errobj_exception
			} catch(errobj_exception ex){
				return 0;
			}
		}		
		FILTERPAR filter = filters[n];	
		// A time-series filter always reports one selection; other filters report the length of
		// their selection list.
		switch(filter.filter_type){
			case FILTERPAR.CSFILTER_TS:
				return 1;
			default:
				return (population[n].selections == null) ? 0 : population[n].selections.length;	
		}
	}
	
	// Return -1 if the selection is not available.
	public int FilterSelection(int n, int sn){		
		// Bad filter indexes return 0, while a failed populate returns -1.
		if(filters == null)return 0;
		if(n< 0 || n >= filters.length)return 0;
		if(population == null){
			try{
				Populate(); // can throw errobj_exception
			} catch(errobj_exception ex){
				return -1;
			}
		}		
		FILTERPAR filter = filters[n];	
		switch(filter.filter_type){
			case FILTERPAR.CSFILTER_TS:
				// Only time-series dimension filters have selection indexes, returned unshifted in
				// population order.
				if(filter.tsqvtype.type == TSQVType.DIMENSION){
					if(sn < 0 || population[n].selections == null || 
							sn >= population[n].selections.length)return -1;
					return population[n].selections[sn];
				}
				return -1;
			default:
				// With all values allowed and nothing selected, 0 stands for the [All values]
				// entry; otherwise indexes shift up one to match FilterValue, so population index
				// 2 returns 3.
				if(FILTERPAR.allowsAllVals(filter) &&
				   (population[n].selections == null || population[n].selections.length == 0))return 0;
				if(sn < 0 || population[n].selections == null ||
				   sn >= population[n].selections.length)return -1;
				int value = population[n].selections[sn];
				if(FILTERPAR.allowsAllVals(filter))value++;
				return value;
		}
	}
	
	
	public String FilterSelectionText(int n){
		if(n < 0 || filters == null || n >= filters.length)return null;
		FILTERPAR filter = filters[n];
		if(population == null){
			try{
				Populate(); // can throw errobj_exception
			} catch(errobj_exception ex){
				return null;
			}
		}
		switch(filter.filter_type){
			case FILTERPAR.CSFILTER_DIMENSION:
				// The index is already in FilterValue's numbering, giving the first selected text,
				// the all-values text when nothing is selected, or null when FilterSelection
				// returns -1.
				return FilterValue(n, FilterSelection(n, 0));				
			case FILTERPAR.CSFILTER_TS:
				if(filter.tsqvtype.type == TSQVType.DIMENSION){
					int pn = FilterSelection(n, 0);
					if(pn < 0)return null;
				    // Time-series dimension indexes are unshifted, so they index values directly.
				    return population[n].values[pn];
				} else {
					return population[n].selected_text;
				}
		}
		return null;
	}
	
	
	/**
	 * Populates if stale and lets its error propagate; a bad index gives false.
	 */
	public static boolean filterset_filter_missing_values(FILTERSET filterset, int n)throws errobj_exception{
		if(n < 0 || n >= filterset.filters.length)return false;
		if(filterset.population == null)filterset.Populate();
		return filterset.population[n].missing_value_bool;
	}
	
	public static String filterset_filter_label(FILTERSET filterset, int n){
		if(n < 0 || filterset.filters == null || n >= filterset.filters.length) return null;
		FILTERPAR filter = filterset.filters[n];
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION)return filter.dim_name;
		if(filter.filter_type == FILTERPAR.CSFILTER_TS)return ts_view_qv.ts_qv_label(filterset.default_mdlwrap.viewp, filter.tsqvtype);
		return null;
	}
	
	
	/**
	 * Maps a filter to a number: 0 for label, 1 for dimension or time-series dimension, 2 for a
	 * fixed dimension, 4 for boundary, 5 for current or date, and -1 otherwise.
	 */
	public int FilterGuiType(int n){
		if(n < 0 || filters == null || n >= filters.length) return -1;
		FILTERPAR filter = filters[n];
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION){
			if(filters[n].fixed_bool)return 2;
			return 1;
		} else if(filter.filter_type == FILTERPAR.CSFILTER_TS){
			switch(filter.tsqvtype.type){
				case TSQVType.LABEL:
					return 0;
				case TSQVType.DIMENSION:
					return 1;
				case TSQVType.CURRENT:
				case TSQVType.DATE:
					return 5;
				case TSQVType.BOUNDARY:
					return 4;
				default:
					return -1;
			}
		}
		return -1;
	}
	
	
	public static String filterset_filter_fixed_text(FILTERSET f, int n){
		if(n < 0 || f.filters ==null || n >= f.filters.length) return null;
		FILTERPAR filter = f.filters[n];
		// Empty string when nothing is desired, otherwise the first desired value.
		if(filter.desired_values == null || filter.desired_values.length == 0)return "";
		return filter.desired_values[0];
	}
	
		
	/**
	 * A filter is disabled exactly when its population reports missing values.
	 */
	public static boolean filterset_filter_disabled(FILTERSET f, int n)throws errobj_exception{
		return filterset_filter_missing_values(f, n);
	}
	
	
	public static int filterset_filter_type(FILTERSET f, int n){
		if(n < 0 || f.filters ==null || n >= f.filters.length) return -1;
		return f.filters[n].filter_type;
	}
	
	/**
	 * True only for dimension and time-series dimension filters, the kinds whose selections are
	 * indexes into population values.
	 */
	public static boolean filterset_filter_frob_needs_populate(FILTERSET f, int n){
		if(n < 0 || f.filters ==null || n >= f.filters.length) return false;
		FILTERPAR filter = f.filters[n];
		if(filter.filter_type == FILTERPAR.CSFILTER_DIMENSION)return true;
		if(filter.filter_type == FILTERPAR.CSFILTER_TS){
			switch(filter.tsqvtype.type){
				case TSQVType.DIMENSION:
					return true;
				default:
					return false;
			}
		}
		return false;
	}
	
	
	public static boolean filterset_filter_check_prompt(FILTERSET f, int n){
		if(n < 0 || f.filters ==null || n >= f.filters.length) return false;
		return f.filters[n].needs_prompt;
	}
	
	/**
	 * Ignores bad indexes and keeps the population.
	 */
	public static void filterset_filter_set_prompt(FILTERSET f, int n, boolean p){
		if(n < 0 || f.filters ==null || n >= f.filters.length) return ;
		f.filters[n].needs_prompt = p;
	}
	
	
	/**
	 * Whether filter n lists an [All values] entry first.
	 */
	public boolean FilterHasAllValues(int n){
		if(n < 0 || n >= filters.length)return false;
		return FILTERPAR.allowsAllVals(filters[n]);
	}
	
	
	/**
	 * True when nothing is selected, or when the filter offers all values and its first selection
	 * is that entry at 0; time-series filters always report one selection, so they reach the later
	 * checks.
	 */
	public boolean FilterAllSelected(int n){
		if(NumFilterSelections(n) == 0)return true;
		if(!FilterHasAllValues(n))return false;
		if(FilterSelection(n, 0) == 0)return true;
		else return false;
	}
}
