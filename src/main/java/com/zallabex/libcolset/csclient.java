package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.libclient.client_cs;
import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

/**
 * Client-side colset: each state change is sent to the agent through client_cs using windowId, and
 * the index columns it returns replace the local ones.
 */
public class csclient extends colset {

	public static colset open_client(dienv cenv,cs_param params) throws errobj_exception {
		colset rv = client_cs.open(cenv,params);
		view v;

		// Group 0 is skipped; a nonzero group is invalidated before update() so a group cached
		// from another window is not reused.
		if (rv.groupNumber!=0) {
			v = rv.viewp();
			if (v!=null) {
				v.db().grp_client_invalidate(rv.groupNumber);//invalidate it to forget a prev window's group
			}
		}

		// A null free_sets leaves sets null, while an empty list gives an empty array.
		if (params.free_sets!=null) {
			rv.sets = new dbset[params.free_sets.size()];
			for (int ii=0;ii<params.free_sets.size();ii++) {
				rv.sets[ii] = params.free_sets.get(ii);
			}
		} else {
			rv.sets = null;
		}

		rv.update();

		// Only a non-blank spectre colset that is not just generating a dive request is reset;
		// with 3 V dimensions the index is 2.
		if (rv.is_spectre_colset() && rv.blank_window()==0 && params.spectre_generate_dive_request_only==0) {
			//reset to the final dimension for a SPECTRE colset
			rv.resetDimension(rv.get_num_v_dims() - 1);
		}

		colset_env.add_colset(cenv,rv);

		rv.skippedParents = params.GetSkippedParents();
		rv.skippedWidgets = params.GetSkippedWidgets();
		rv.actualWidgets = params.GetActualWidgets();

		return rv;
	}

    public static colset open_palette(dienv cenv,cs_param params) throws errobj_exception {
        return open_std(cenv,params);
    }

    public static colset open_std(dienv cenv,cs_param params) throws errobj_exception {
        return open_client(cenv,params);
    }

	/**
	 * Views are reference counted: only the last release removes the view, tells the agent and
	 * closes its db. The mutex keeps two closers from both seeing a zero count.
	 */
	public static void close_view_actual(dienv cenv,view v) {
		synchronized (cenv.view_close_mutex) { //protect incr/dec ref count
			if (v.decrementRefCount()>0) { //don't close view yet
				return;
			}
			cenv.cs_envp.removeView(v);

			if (!v.detail_bool()) { //don't send close done message to agent if this was a detail view
				// An agent close failure does not stop the db close below.
				try {
					client_cs.close_view(cenv,v.viewid(),true);
				} catch (errobj_exception err) {
				}
			}
			v.db().close();
		} //end synchronized
	}

	//re-sync internal column index with agent
	void updateLevel(int dim_num) throws errobj_exception {
		col new_dir_col[] = new col[1];
		wcol[] wa;

			// For spectre, subtotals of a non-final dimension are requested before the level
			// update.
			if (is_spectre_colset() && dim_num < get_num_v_dims() - 1) {
				csspectre.request_subtotals_level(this, dim_num);
			}

			// new_dir_col is a one-element out array that client_cs fills.
			wa = client_cs.update_level(env,windowId,dim_num,new_dir_col);

			if (dim_num>=get_num_v_dims()-1) {//for final dimension set wcols array,else set array for specied dimension cache
				wcols = wa;
			} else {
				dimCaches[dim_num].wcols = wa;//set the subdimension cache with the retrieved wcols values
			}

			vIndCol = new_dir_col[0];
	}
	
	/**
	 * Only dtype 3 key columns are populated. A V dimension whose key column lookup fails is
	 * skipped. Populate errors are dropped unless they involve 100043, which is rethrown
	 * unchecked.
	 */
	void populateKeys()  throws errobj_exception {
		
		int ii,key_num;
		col keyCol;
		
	    //if performed within the context of a Palette colset then do nothing
		if (type == PALETTE) {
			return;	
        }
		
		//populate V dimensions
		for (ii = 0; ii < get_num_v_dims(); ii++) {
			try {
				key_num = findKeyColumn(ii);
			} catch (errobj_exception err) {
				continue;
			}
			if (key_num >= 0) {			  
			  keyCol = getColumnCol(key_num);
			  if (keyCol.dtype()==3) {
				  try {
					  viewp().db().key_populate(get_v_dim_num(ii),keyCol);
				  } catch (errobj_exception e) {
					  if (e.involves_error(100043)) {
						  throw new RuntimeException(e.toString(),e);
					  }
				  }				  
		       }
		    }

		}
		
		// populate H dimensions
		if (get_num_h_dims()>0) {
			// Only the first H dimension is populated, from the TD key index column.
			keyCol = getTdKidxCol();
			if (keyCol!=null) {
				viewp().db().key_populate(get_h_dim_num(0),keyCol);
			}
		}
	}

	int setVDims2(int dnums[]) throws errobj_exception {
		return client_cs.set_v_dims(env,windowId,dnums);
	}

	int setHDims2(int dnums[],int colids[],boolean is_xtab) throws errobj_exception {
		return client_cs.set_h_dims(env,windowId,dnums,colids,is_xtab);
	}

	public void move_column_actual(int from_idx,int to_idx) throws errobj_exception {
		hIndCol = client_cs.move_column(env,windowId,from_idx,to_idx);
	}
	public void update_column_actual(int col_idx,int new_colid) throws errobj_exception {
		// Column updates are not sent for spectre colsets.
		if (!is_spectre_colset()) {
			client_cs.update_column(env,windowId,col_idx,new_colid);
		}
	}
	public void delete_column_actual(int col_idx) throws errobj_exception {
		client_cs.delete_column(env,windowId,col_idx);
	}

	int focusRows() throws errobj_exception {
		col new_rows_col[] = new col[1];
		double data[][] = new double[1][];
		int i,rc;

		int num_rows;

		//focus on desired cells
		rc = client_cs.focus_rows(env,windowId,selectedRows,new_rows_col,data);
		// A nonzero status returns before any local state changes.
		if (rc!=0) return rc;

		num_rows = data[0]==(double[])null ? 0 : data[0].length;
		vIndCol = new_rows_col[0];
		selectedRows.reset();
		focusedOnRows = true;
		clearAllDimCaches();

		// Subtotals are written by row position. Rows past wcols or with a null wcol are skipped,
		// and null data means zero rows.
		for(i=0;i<num_rows;i++) {
			if (i>=wcols.length) break;
			if (wcols[i]==null) continue;
			wcols[i].subtotal = data[0][i];
		}

		return 0;
	}

	int focusCols() throws errobj_exception {
		col newCol[] = new col[1];
		wcol_num_data_pair newData[][] = new wcol_num_data_pair[1][];
		int rc;

		//focus on desired cells
		rc = client_cs.focus_cols(env,windowId,selectedCols,newCol,newData);
		// A nonzero status leaves the selection and focus flags untouched.
		if (rc!=0) return rc;

		hIndCol = newCol[0];
		selectedCols.reset();
		focusedOnCols = true;

		copyWcolData(this, newData[0]);

		return 0;
	}

	int unfocus2() throws errobj_exception {
		col br_newHColp[] = new col[1];
		col br_newVColp[] = new col[1];
		wcol_num_data_pair newData[][] = new wcol_num_data_pair[1][];
		int rc;

		rc = client_cs.unfocus(env,windowId,br_newHColp,br_newVColp,newData);
		if (rc!=0) return rc;

		// Leaving blank window type 4 or 5 restores the colset type saved in reserved.
		if (blankWindowType==FAILED_FOCUS||blankWindowType==EMPTY_FIND) {
			blankWindowType = NOT_BLANK;
			type = reserved;
		}
        
		hIndCol = br_newHColp[0];
		vIndCol = br_newVColp[0];

		selectedRows.reset();
		focusedOnCols = true;
		focusedOnRows = true;

		copyWcolData(this, newData[0]);
		clearAllDimCaches();

		//clear sort

		sortCols = null;
		sortDirs = null;

		return 0;
	}

	void sortByColumns(int n, wcdef[] col_idxs, int[] sort_dirs) throws errobj_exception {
		col new_dir_col = client_cs.sort(env, windowId, col_idxs, sort_dirs);//ignore level for now
		vIndCol = new_dir_col;
		
		// For type 7, flatData.indColp follows the new direction column, and is null when the agent
		// returns none.
		if (type == FLATDATA) {
		    if (new_dir_col != null)
		      flatData.indColp = (col) new_dir_col.clone();
		    else
		      flatData.indColp = null;	
		}			

		clearAllDimCaches();
	}

	int setGroup(int grp) throws errobj_exception {
		// Spectre colsets apply the group through focus flags and skip the invalidation below.
		if (is_spectre_colset()) {
			return csspectre.applyFocusFlags(this, grp);
		}
		if (groupNumber != 0) {
			view v = viewp();
			if (v!=null) {
				v.db().grp_client_invalidate(groupNumber);//we're changing so invalidate
			}
			// A negative first mval marks a group-based aux set, which would be stale under a new
			// group.
			if (mvals != null && mvals.length > 0 && mvals[0] < 0) { // if we change group we need to get rid of any aux sets
				clear_aux_set();
			}
		}

		boolean[] ba_blank_window = new boolean[1];
		int[] ia_ng_group = new int[1];
		int[] ia_no_group = new int[1];
		int status;

		status = client_cs.set_group(env, windowId, grp, ba_blank_window, ia_ng_group, ia_no_group);
		if (status != 0) {
			return status;
		}

		// A blank window result sets blank type 1041 and group -1 instead of using the returned
		// groups.
		if (ba_blank_window[0] == true) {
			blankWindowType = 1041;
			groupNumber = -1;
		} else {
			groupNumber = ia_ng_group[0];
			othersGroupNumber = ia_no_group[0];
		}
		return 0;
	}

	int setAuxFromRow() throws errobj_exception {
		// create an aux set based on the selected rows

		if (blank_window() == 0 && num_rows() != 0) {
			
			if (num_rows() == 1) { // treat as normal row selection

				if (num_rows() == 1) {
					selectedRows.set(0);
				}

				// One row: the aux set is the subset on that row's key value, and a null subset
				// returns -1.
				int dimNo = get_v_dim_num(0);
				mvals = new int[1];
				mvals[0] = key_value(0, 0); // row number, dim 0

				dbset aux_set = set.subset(dimNo, mvals[0]);
				if (aux_set == null) {
					return -1;
				}
				set_aux_set(aux_set);
			} else { // subset on group so we can reuse it

				//select all rows
				for (int ii = 0; ii < num_rows(); ii++) {
					selectedRows.set(ii);
				}

				// Several rows: all are selected and grouped, and the aux set is the subset on the
				// group number.
				int status = setGroup(1);
				if (status != 0) {
					return status;
				}

				mvals = new int[1];
				mvals[0] = groupNumber;
				int dimNo = get_v_dim_num(0);

				dbset aux_set = set.subset(dimNo, groupNumber);
				if (aux_set == null) {
					throw new errobj_exception(-1);
				}
				set_aux_set(aux_set);
			}
		}
		return 0;
	}

	public void client_close() {
		try {
			client_cs.close(env, windowId);
			// Each non-null aux set is counted closed, and only after the agent close succeeds.
			// The aux_sets array takes priority over the single aux_set.
			if (aux_sets() != null) {
				for (dbset aux : aux_sets()) {
					if (aux != null) {
						env.setsClosed.incrementAndGet();
					}
				}
			} else {
				if (aux_set() != null) {
					env.setsClosed.incrementAndGet();
				}
			}
		} catch (errobj_exception err) {
		}
	}

	/**
	 * Pairs that are null or whose colNum is outside wcols are skipped. The bound is checked on
	 * this.wcols, and the callers here pass this.
	 */
	private void copyWcolData(colset cs, wcol_num_data_pair[] pairs) {
		if (pairs == (wcol_num_data_pair[])null) return;

		for(int i=0;i<pairs.length;i++) {
			wcol_num_data_pair p=pairs[i];
			if (p==null) continue;
			if (p.colNum<0 || p.colNum>=wcols.length) continue;

			cs.wcols[p.colNum]=p.data;
		}
	}

    @Override
    void releaseResources()
      {
    	try {
        	cspal.invalidate(this);
        	palette = null;
		} catch (errobj_exception err) {}
      }

	@Override
	void refreshDims() throws errobj_exception {
		if (!is_spectre_colset()) {
			hIndCol = client_cs.update_hind_colp(env,windowId);
		}
	}

    /**
     * The new palette is fetched before the old one is released, so a failed fetch keeps the old
     * palette.
     */
    @Override
    void updatePalette() throws errobj_exception
      {
        //extract the palette for the specified colset
        palette _palette = client_cs.update_palette(env,windowId);

        //release any resources attached to the old palette
        releaseResources();

        //assign a new palette
        palette = _palette;
      }

	@Override
	void refreshTables() throws errobj_exception {
		// re-sync internal table dim index with agent
		if (!is_spectre_colset()) {
			populateKeys();
		}
	}

	int flipTdAxes() throws errobj_exception {
		col br_new_hind_colp[] = new col[1];
		col br_new_vind_colp[] = new col[1];
    	int rc;

		rc = client_cs.td_flip_axes(env,windowId,br_new_hind_colp,br_new_vind_colp);
		if (rc!=0) return rc;

    	hIndCol = br_new_hind_colp[0];
    	vIndCol = br_new_vind_colp[0];

		return 0;
	}

	public void setaux_actual(int[] key_nums, int[] idx_subset_list_, action_setaux act) throws errobj_exception {
		obj pa_cmd;

		pa_cmd = null;

		if (is_spectre_colset()) {
			pa_cmd = act.write(new ofile());
		}

		dbset ds_return[] = client_cs.setaux(env, windowId, viewp().db(), key_nums, idx_subset_list_, pa_cmd);

		// The serialized action is recorded only when the first subset index is positive.
		if (is_spectre_colset() && idx_subset_list_[0] > 0) {
			csspectre.record_setaux_values(ds_return, pa_cmd);
		}

		// The old aux sets are counted closed before they are replaced.
		if (aux_sets() != null) {
			for (dbset aux : aux_sets()) {
				if (aux != null) {
					env.setsClosed.incrementAndGet();
				}
			}
		} else {
			if (aux_set() != null) {
				env.setsClosed.incrementAndGet();
			}
		}

		// ds_return must be non-empty. Its last set always becomes aux_set, and the array is kept
		// only when it holds more than one set.
		if (ds_return.length > 1) {
			set_aux_sets(ds_return);
		} else {
			set_aux_sets(null);
		}
		set_aux_set(ds_return[ds_return.length - 1]);

		mvals = idx_subset_list_.clone();

		// replace a single negative group marker with the actual group number
		if (idx_subset_list_[0] < 0 && idx_subset_list_.length == 1) {
			if (idx_subset_list_[0] == -10002) {
				mvals[0] = othersGroupNumber;
			} else {			
				mvals[0] = groupNumber;
			}
		} 
	}
}
