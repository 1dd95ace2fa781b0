/*
 * Binds a view to the client: the hook methods forward work to client_view using envp and viewid.
 * findOrAddColid reuses a column whose definition matches or has the client add one, which
 * storeColumn then places in view_col_arr, growing the array, counting num_cols and marking the
 * view modified. reload_view refills this object from the client's copy.
 */
package com.zallabex.libdcore;

import com.zallabex.libclient.client_view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class vclient extends view_rollup {

	//------------------------------------------------------------------
	// returns colid, add as needed
	int findOrAddColid(col_defn cdef, String name, int flags)
		throws errobj_exception 
	{
		// Linear scan; null slots and unnamed columns never match, and the first column whose
		// definition compares equal wins, so name and flags are used only when a new column is
		// added.
		for (int i = 0;  i < num_cols_avail();  i++) {
			vc vc = view_col_arr[i];
			if (vc == null) continue;
			if (vc.name == null) continue;
			if (vutils.compareDefns(vc.cdef, cdef) == 0) {
				return vc.colid;
			}
		}
		vc vc = client_view.add_cdef(envp, viewid, cdef, name, flags);
		storeColumn(COLID_INDEX(vc.colid), vc);
		return vc.colid;
	}
	
	//---------------------------------------------------------------
	// grows the column array as needed, filling gaps with empty columns
	private void storeColumn(
		int pos,
		vc vc)
		throws errobj_exception
	{
		if (pos < 0) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		// A negative pos was rejected above. Growth example: with 3 entries, pos 5 and
		// num_cols_avail() at 3, the new array has 6 slots; 0 to 2 are copied, 3 and 4 get fresh
		// vc objects, and 5 receives the column.
		if (pos >= num_cols_avail()) {
			vc[] new_arr = new vc[pos + 1];
			for (int i = 0;  i < view_col_arr.length;  i++) {
				new_arr[i] = view_col_arr[i];
			}
			for (int i = view_col_arr.length;  i < pos;  i++) {
				new_arr[i] = new vc();
			}
			view_col_arr = new_arr;
		}
		// Only a slot that was null counts as new, so gap slots filled with new vc() are not
		// counted again when later replaced.
		if (view_col_arr[pos] == null) {
			num_cols++;
		}
		view_col_arr[pos] = vc;
		modified = true;
	}

	//-----------------------------------------------------------------------------------------
	//	--	hook methods
	//-------------------------------------------------------------------
	@Override
	public void commit_column(int a_colid)
		throws errobj_exception
	{
		vc vc = find_colid(a_colid);
		if (vc == null) {
			return;
		}
		client_view.commit_column(envp, viewid, a_colid, vc);
	}
	
	//-------------------------------------------------------------------
	// commits every named column to the client; returns 0
	public int apply_changes()
		throws errobj_exception
	{
		for (int i = 0;  i < num_cols_avail();  i++) {
			vc vc = view_col_arr[i];
			// A commit that throws ends the loop, leaving earlier columns already committed; when
			// all succeed the result is 0.
			if (vc != null && vc.name != null) {
				client_view.commit_column(envp, viewid, vc.colid, vc);
			}
		}
		return 0;
	}

	//-------------------------------------------------------------------	
	public void avail_colids_client_hook()
		throws errobj_exception
	{
		client_view.set_avail_colids(envp, viewid, avail_vc_colids);
	}
	
	//-------------------------------------------------------------------
	public void select_cols_client_hook(int[] colids)
		throws errobj_exception 
	{
		client_view.select_cols(envp, viewid, colids);
	}
	
	//-------------------------------------------------------------------
	public void select_td_cols_client_hook(int td_knum,int[] colids)
		throws errobj_exception
	{
		client_view.select_td_cols(envp, viewid, td_knum, colids);
	}

	//-------------------------------------------------------------------
	//	Custom client hook methods
	//-----------------------------------------------------------------------------------------
	
	public void reload_view()
		throws errobj_exception
	{
		view new_view = client_view.get(envp, viewid);
		// envp and parent_viewp are saved and written back so this object keeps its own
		// environment and parent whatever replace_with leaves in them.
		dienv envp_save = this.envp;
		view parent_viewp_save = this.parent_viewp;
		replace_with(new_view, false);
		this.envp = envp_save;
		this.parent_viewp = parent_viewp_save;
	}
	
	//-----------------------------------------------------------------------------------------
	int getDetailFlag() {
		if (parent_viewp != null && this.detail_bool()) {
			return 0;
		}
		return 0;
	}
	
    //-----------------------------------------------------------------------------------------
	public int create_group_from_group(int source_kn, int source_ki, view other_view, int target_kn)
	{
		try {
			return client_view.create_group_from_group(
				envp, viewid, source_kn, source_ki, other_view.viewid, target_kn);
		}
		catch (errobj_exception e) {
			// Any errobj_exception from the client is reported as 0.
			return 0;
		}
	}

	//-----------------------------------------------------------------------------------------
}
