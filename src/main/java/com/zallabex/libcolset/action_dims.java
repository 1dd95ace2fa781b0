/*
 * Records a dimension layout as strings in an action_setdims_data and replays it onto a colset.
 * The layout is the v-dim and h-dim key names, the cell column specs, and the crosstab and flip
 * flags. The constructors fill it from name arrays, from numbers resolved against a view, or from
 * a parsed obj. unparse writes it back to obj attributes, and copy round-trips through write and
 * the obj constructor. process either transposes the existing dims when flip is set, or parses the
 * names against the colset's view, applies the dims, sets a colset type and resets selections.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.bcol;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

/**
 * an action which changes the colset's dims.
 */
public class action_dims extends action{
	
	/**
	 * Names are kept as strings and are turned into key numbers only in process.
	 */
	action_setdims_data setDimsData;
	
	/**
	 * Type code passed to the base action.
	 */
	public static final int ACTION_SET_DIMS = 3;
		
	/**
	 * @param columns cell columns
	 */
	public action_dims(String v_dims[],
			String h_dims[],
			String columns[],
			boolean is_xtab)
	throws errobj_exception{
		super(ACTION_SET_DIMS);
		
		setDimsData = new action_setdims_data();
		
		// Each array is copied element by element, so later changes to the caller's arrays do not
		// reach this action. A null argument leaves the matching field null.
		if(v_dims != null){
			int sz = v_dims.length;
			setDimsData.vDims = new String[sz];
			for(int i = 0; i < sz;i++){
				setDimsData.vDims[i] = v_dims[i];
			}
		}
		if(h_dims != null){
			int sz = h_dims.length;
			setDimsData.hDims = new String[sz];
			for(int i = 0; i < sz;i++){
				setDimsData.hDims[i] = h_dims[i];
			}
		}
		if(columns != null){
			int sz = columns.length;
			setDimsData.columns = new String[sz];
			for(int i = 0; i < sz;i++){
				setDimsData.columns[i] = columns[i];
			}
		}
		setDimsData.xtab= is_xtab;
		// Flip is always false here; action_dims_flip sets it after construction.
		setDimsData.flip = false;
	}
	
	/**
	 * Key numbers become names through key_name, and cell column numbers become text specs through
	 * wcdef.unparse against dataView.
	 */
	public action_dims(view dataView, int v_dims[],
			int h_dims[],
			int cell_cols[],
			boolean is_xtab)
	throws errobj_exception{
		super(ACTION_SET_DIMS);
		setDimsData = new action_setdims_data();
		
		if(v_dims != null){
			int sz = v_dims.length;
			setDimsData.vDims = new String[sz];
			for(int i = 0; i < sz;i++){
				setDimsData.vDims[i] = dataView.key_name(v_dims[i]);
			}
		}
		if(h_dims != null){
			int sz = h_dims.length;
			setDimsData.hDims = new String[sz];
			for(int i = 0; i < sz;i++){
				setDimsData.hDims[i] = dataView.key_name(h_dims[i]);
			}
		}
		if(cell_cols != null){
			int sz = cell_cols.length;
			setDimsData.columns = new String[sz];
			for(int i = 0; i < sz;i++){
				// Each cell column is wrapped in a wcdef with the other two arguments null.
				wcdef cdef = new wcdef(cell_cols[i], null, null);
				setDimsData.columns[i] = cdef.unparse(dataView);
			}
		}
        setDimsData.xtab = is_xtab;
		setDimsData.flip = false;
	}
	
    /**
     * A missing attribute, a non-arr value or an empty array each leaves the matching field null,
     * so an empty list reads back the same as none.
     */
    protected action_dims(obj src)
    throws errobj_exception {
        super(ACTION_SET_DIMS);
        setDimsData = new action_setdims_data();
        
        Object o = src.get_attr_value("v_dims");
		if(o != null) {
			if(o instanceof arr){
				arr a = (arr)o;
				if(a.get_num_elements() > 0) {
					int i, size = a.get_num_elements();
					setDimsData.vDims = new String[size];
					for(i = 0; i < size; i++){
						o = a.get_element(i);
						// Each element is cast to String, so a non-string element throws
						// ClassCastException.
						setDimsData.vDims[i] = (String)o;
					}
				}			
			}
		}
		o = src.get_attr_value("h_dims");
		if(o != null) {
			if(o instanceof arr){
				arr a = (arr)o;
				if(a.get_num_elements() > 0) {
					int i, size = a.get_num_elements();
					setDimsData.hDims = new String[size];
					for(i = 0; i < size; i++){
						o = a.get_element(i);
						setDimsData.hDims[i] = (String)o;
					}
				}			
			}
		}
		o = src.get_attr_value("columns");
		if(o != null) {
			if(o instanceof arr){
				arr a = (arr)o;
				if(a.get_num_elements() > 0) {
					int i, size = a.get_num_elements();
					setDimsData.columns = new String[size];
					for(i = 0; i < size; i++){
						o = a.get_element(i);
						setDimsData.columns[i] = (String)o;
					}
				}			
			}
		}
		
		// Only the text TRUE, in any case, sets the flag. A missing attribute or any other string
		// sets false, and a non-string value leaves the default false.
		o = src.get_attr_value("Xtab_bool");
		if(o != null) { 
			if(o instanceof String){
				String s = (String)o;
				if(s.equalsIgnoreCase("TRUE")){
					setDimsData.xtab = true;
				}else{
					setDimsData.xtab = false;
				}
			}
		}else{
			setDimsData.xtab = false;
		}
		o = src.get_attr_value("Xtab_Flip");
		if(o != null) { 
			if(o instanceof String){
				String s = (String)o;
				if(s.equalsIgnoreCase("TRUE")){
					setDimsData.flip = true;
				}else{
					setDimsData.flip = false;
				}
			}
		}else{
			setDimsData.flip = false;
		}
	}
	
	@Override
	public void unparse( obj o ) throws errobj_exception {
		o.set_attr_value("Action_Type", "Dimensions");
		if(setDimsData == null) return;
		
		if(setDimsData.vDims!= null){
    		int i, sz =  setDimsData.vDims.length;
    		arr a = new arr(sz);
    		for(i = 0; i < sz; i++){
    			a.set_element(i, setDimsData.vDims[i]);
    		}
    		o.set_attr_value("v_dims", a);			
    	}
    	if(setDimsData.hDims != null){
    		int i, sz =  setDimsData.hDims.length;
    		arr a = new arr(sz);
    		for(i = 0; i < sz; i++){
    			a.set_element(i, setDimsData.hDims[i]);
    		}
    		o.set_attr_value("h_dims", a);			
    	}
		if(setDimsData.columns != null){
    		int i, sz =  setDimsData.columns.length;
    		arr a = new arr(sz);
    		for(i = 0; i < sz; i++){ 
    			a.set_element(i, setDimsData.columns[i]);
    		}
    		o.set_attr_value("columns", a);			
    	}
		
		if(setDimsData.xtab){
			o.set_attr_value("Xtab_Bool", "True");
		}else{
			o.set_attr_value("Xtab_Bool", "False");
		}
		if(setDimsData.flip){
			o.set_attr_value("Xtab_Flip", "True");
		}else{
			o.set_attr_value("Xtab_Flip", "False");
		}
	}
	
	
	@Override
	public action copy ( boolean list )
    	throws errobj_exception {
		
		// Serializing and parsing back means the copy shares no arrays with this action. With list
		// set, the rest of the chain is copied recursively and linked after the copy.
		ofile of = new ofile();
	    obj o = write( of );
	    action a = new action_dims ( o );
	    
	    if(list&&next!=null) {
	    	a.next = next.copy( true );
	    }
		return a;
		
	}
	
	@Override
	public void process ( colset cs ) throws errobj_exception {
		
		if(setDimsData == null) return; 
		int ret;
		
		// Flip transposes whatever dims the colset already has and returns early. It skips the
		// stored names, the type choice and the selection reset.
		if(setDimsData.flip){
		    ret = cs.transposeDims();
		    if(ret != 0) {
		    	throw new errobj_exception(3, ret);
		    }
		    cs.update();
            return;
		}
		int size;
		
		// Null or empty vDims leaves the colset's current v dims unchanged, whereas missing h dims
		// are cleared below.
		if(setDimsData.vDims != null && setDimsData.vDims.length != 0){
    		size = setDimsData.vDims.length;
    		int v_keys[] = new int[size];
    		for(int i = 0; i < size; i++) {
    			v_keys[i] = cs.get_view().parse_key(setDimsData.vDims[i]);
    		}
    		ret = cs.setVDims(v_keys);
    		if(ret!=0) {
    			throw new errobj_exception(3, ret);
    		}
		}
		if(setDimsData.hDims == null || setDimsData.hDims.length == 0){
			// No stored h dims clears them, with no cell columns and crosstab off.
			cs.setHDims(null, null, false);
		}else{
			// A crosstab keeps only the first current v dim when there is not exactly one. This
			// runs after any new v dims were set above.
			if(setDimsData.xtab && cs.get_num_v_dims()!=1){// re-set to be the first one
				int v_keys[] = new int[1];
				v_keys[0] = cs.get_v_dim_num(0);
        		ret = cs.setVDims(v_keys);
        		if(ret!=0) {
					throw new errobj_exception(3, ret);
        		}
			}
			 size = setDimsData.hDims.length;
			int h_dims[] = new int[size];
			for(int i = 0; i < size; i++) {
				h_dims[i] = cs.get_view().parse_key(setDimsData.hDims[i]);
			}
			// Stays null when no cell columns are stored or the stored list is empty.
			int h_cols[] = null;
			if(setDimsData.columns != null){
				if(setDimsData.columns.length > 0){
					h_cols = new int[setDimsData.columns.length];
					for(int i = 0; i < setDimsData.columns.length; i++){
						h_cols[i] = cs.get_view().parse_column(setDimsData.columns[i]);
					}
				}
			}
			ret = cs.setHDims(h_dims, h_cols, setDimsData.xtab);
			if(ret != 0) {
				throw new errobj_exception(3, ret);
			}
		}
		// The type follows the resulting dim counts: no h dims with one v dim gives 1, no h dims
		// otherwise gives 3, h dims with crosstab gives 2, and h dims without it gives 4.
		if(cs.get_num_h_dims() == 0) {
			if(cs.get_num_v_dims() == 1) {
				cs.set_type(1);
			} else {
				cs.set_type(3);
			}
		} else {
			if(setDimsData.xtab == true) {
				cs.set_type(2);
			} else {
				cs.set_type(4);
			}
		}
		// update runs first so the new selection sets are sized to the new column and row counts.
		// Previous selections are discarded.
		cs.update();
		cs.selectedCols = new bcol(cs.num_columns());
		cs.selectedRows = new bcol(cs.num_rows());
		
		cs.clear_aux_set();
		
		return;
	}
	
	
	public boolean is_xtab_action() {
		if (setDimsData == null) return false;
		return setDimsData.xtab;
	}
	
	public boolean is_flip_action() {
		if (setDimsData == null) return false;
		return setDimsData.flip;
	}

	/**
	 * returns a copy of the v keys, or null if there are none.
	 */
	public String[] get_v_keys() {
		if(setDimsData == null) return null;
		if(setDimsData.vDims == null) return null;

		String[] ret = new String[setDimsData.vDims.length];
		System.arraycopy(setDimsData.vDims, 0, ret, 0, setDimsData.vDims.length);
		return ret;
	}
	
	/**
	 * counts the v keys that parse to a key number above 0 in the given view
	 * @param v
	 */
	public int get_num_v_keys_actually_in_view(view v){
		// Keys that throw while parsing are skipped, and key numbers of 0 or below are not
		// counted.
		if(setDimsData == null) return 0;
		if(setDimsData.vDims == null) return 0;
		int r = 0;
		for(int i = 0; i < setDimsData.vDims.length; i++){
			try{
				if(v.parse_key(setDimsData.vDims[i])>0) {
					r++;
				}
			}catch(errobj_exception ex){}
		}
		return r;
	}
	
	public String[] get_h_keys(){
		if(setDimsData == null) return null;
		if(setDimsData.hDims == null) return null;

		// Returns a copy, or null when there is no data or no h dims.
		String[] ret = new String[setDimsData.hDims.length];
		System.arraycopy(setDimsData.hDims, 0, ret, 0, setDimsData.hDims.length);
		return ret;
	}
	
	public String[] get_h_cols(){
		if(setDimsData == null) return null;
		if(setDimsData.columns == null) return null;

		String[] ret = new String[setDimsData.columns.length];
		System.arraycopy(setDimsData.columns, 0, ret, 0, ret.length);
		return ret;
	}
	
	/**
	 * mergeable unless the flag is set
	 * @param name_based
	 */
	@Override
	boolean isMergeable(boolean name_based) {
		// Never mergeable after a name-based (column) select; mergeable otherwise.
		if(name_based) return false;
		return true;
	}
	
    /*
     * swaps the two dimension names wherever they appear in the v and h dims
     */
    public void switch_dimension(String oldName, String newName){
    	// A single pass swaps both names, so each position changes at most once. setDimsData and
    	// every element must be non-null because equals is called on each one.
    	if(setDimsData.vDims != null){
    		for(int i = 0; i < setDimsData.vDims.length; i++) {
    			if(setDimsData.vDims[i].equals(oldName)){
    				setDimsData.vDims[i] = newName;
    			} else if(setDimsData.vDims[i].equals(newName)){
    				setDimsData.vDims[i] = oldName;
    			}
    		}
    	}
    	 
    	if(setDimsData.hDims != null){
    		for(int i = 0; i < setDimsData.hDims.length; i++) {
    			if(setDimsData.hDims[i].equals(oldName)){
    				setDimsData.hDims[i] = newName;
    			} else if(setDimsData.hDims[i].equals(newName)){
    				setDimsData.hDims[i] = oldName;
    			}
    		}
    	}    	
    }

    @Override
    public boolean spectre_skip_bool() {
    	// Always skipped in spectre and applied as a delayed action, whatever the stored data.
    	return true;
    }

    @Override
    public boolean spectre_delayed_action() {
    	return true;
    }

}
