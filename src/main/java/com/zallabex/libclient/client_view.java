/*
 * Static helpers that each make one remote call against a view on the server. Each takes the
 * connection from env.client_envp, packs named arguments into an rpc_arglist, and calls
 * remote_call with a fixed procedure number and version 1. A nonzero status ends the call with the
 * server's error. Results come back as the return value or, in add_calc, set_calc and
 * process_calc_text, through one-element arrays the caller supplies. The class keeps no state of
 * its own.
 */
package com.zallabex.libclient;

import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.view_base;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class client_view {
	/**
	 * Sends the view id, column name, column definition and flags, and returns the column the
	 * server built. A reply without a "viewcol" value raises DIERR_RPC_ARG_MISSING instead of
	 * handing back null.
	 */
	public static vc add_cdef(dienv env, int viewid, col_defn cdef, String name, int flags) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_string("name", name));
		list.addArgument(rpc_arg.wrap_column_definition("definition", cdef));
		list.addArgument(rpc_arg.wrap_int32("flags", flags));
		//make the call
		res = rpc_env.remote_call(8231, 1, list);
		if (res.status != 0)
			throw res.error.getDetails();
		vc viewcol = res.returns.unwrap_viewcol("viewcol");
		if (viewcol == null)
			throw new errobj_exception(3, errdefns.DIERR_RPC_ARG_MISSING);
		return viewcol;
	}
	/**
	 * Asks the server to drop column kc from the view. The return is always 0; every failure
	 * surfaces as a thrown error.
	 */
	public static int delete_column(dienv env, int viewid, int kc) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_int32("column id", kc));
		//make the call
		res = rpc_env.remote_call(8254, 1, list); //DELETE_COLUMN = 8254 1
		if (res.status != 0)
			throw res.error.getDetails();
		return 0;
	}

	/**
	 * Fetches the whole view by id. A successful status with no "view" in the reply is still
	 * treated as an error (DIERR_BAD_ARG), so callers never receive null.
	 */
	public static view get(dienv env, int viewid) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		//make the call
		res = rpc_env.remote_call(8255, 1, list); // GET 8255 1
		if (res.status != 0)
			throw res.error.getDetails();

		view ret = res.returns.unwrap_view("view");
		if (ret == null)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);

		return ret;
	}

	/**
	 * Has the server evaluate the calculation text dval against the view. The reply holds both a
	 * numeric and a string result. The string is returned, and the number is written to d[0] only
	 * when d is non-null and has at least one element. So passing null discards the number, while
	 * passing new double[1] receives it.
	 */
	public static String process_calc_text(dienv env, int viewid, String dval, double[] d) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		// build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_string("definition", dval));
		// make the call
		res = rpc_env.remote_call(8261, 1, list); // PROCESS_CALC_TEXT

		if (res.status != 0)
			throw res.error.getDetails();

		double rd = res.returns.unwrap_double("numeric result");
		String rs = res.returns.unwrap_string("string result");

		if (d != null && d.length > 0)
			d[0] = rd;

		return rs;
	}
	/**
	 * Sends the text dval together with the view id and kn, and returns the int32 the server
	 * reports under "result".
	 */
	public static int parse_kvalue(dienv env, int viewid, int kn, String dval)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();

		// build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_int32("kn", kn));
		list.addArgument(rpc_arg.wrap_string("kvalue", dval));

		// make the call
		res = rpc_env.remote_call(8339, 1, list);

		if (res.status != 0)
			throw res.error.getDetails();

		return res.returns.unwrap_int32("result");
	}
	/**
	 * Sends a list of time series for the view along with the build-qvs flag. Nothing is returned;
	 * success is the absence of an exception.
	 */
	public static void ts_commit(dienv env, int viewid, TSList ts_list,
			boolean build_qvs) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_ts_list("timeseries", ts_list));
		list.addArgument(rpc_arg.wrap_boolean("build qvs", build_qvs)); //Build QVs

		//make the call
		res = rpc_env.remote_call(8256, 1, list);
		if (res.status != 0)
			throw res.error.getDetails();
	}
	/**
	 * Adds a named calculation to the view and reports back through out-parameters. cd and uinfo
	 * must each have at least one slot. They are written only after the returned definition proves
	 * non-null, so on any error neither array is touched. The return value is always 0.
	 */
	public static int add_calc(dienv env, int viewid, String name,
			String definition, calc_defn[] cd, int[] uinfo) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_string("name", name));
		list.addArgument(rpc_arg.wrap_string("definition", definition));
		//make the call
		res = rpc_env.remote_call(8226, 1, list);
		if (res.status != 0)
			throw res.error.getDetails();
		calc_defn rcalcinfo = res.returns.unwrap_calc_defn("calc definition");
		int calcs_use_info = res.returns.unwrap_int32("calcs use info");
		if (rcalcinfo == null)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		cd[0] = rcalcinfo;
		uinfo[0] = calcs_use_info;
		return 0;
	}
	/**
	 * Replaces calculation calc_id with a new name and definition. The reply is rejected with
	 * DIERR_BAD_ARG unless the returned definition exists and its CALCID_INDEX matches that of
	 * calc_id. Only the index part is compared, so ids that differ outside the index still pass.
	 * Outputs are written only after this check.
	 */
	public static void set_calc(dienv env, int viewid, int calc_id,
			String name, String definition, calc_defn[] cd, int[] uinfo)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_int32("calc id", calc_id));
		list.addArgument(rpc_arg.wrap_string("name", name));
		list.addArgument(rpc_arg.wrap_string("definition", definition));
		//make the call
		res = rpc_env.remote_call(8229, 1, list); // SET_CALC 8229 1
		if (res.status != 0)
			throw res.error.getDetails();
		calc_defn rcalcinfo = res.returns.unwrap_calc_defn("calc definition");
		int use_info = res.returns.unwrap_int32("calcs use info");
		if (rcalcinfo == null
				|| view_base.CALCID_INDEX(rcalcinfo.get_calcid()) != view_base
						.CALCID_INDEX(calc_id))
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		uinfo[0] = use_info;
		cd[0] = rcalcinfo;
	}
	/**
	 * Removes calculation calc_id from the view; returns 0 on success.
	 */
	public static int delete_calc(dienv env, int view_id, int calc_id)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", view_id));
		list.addArgument(rpc_arg.wrap_int32("calc id", calc_id));
		//make the call
		res = rpc_env.remote_call(8230, 1, list); //DELETE_CALC = 8230 1
		if (res.status != 0)
			throw res.error.getDetails();
		return 0;
	}
	/**
	 * Sends the column definition nv for column kc. On failure the server's details are wrapped in
	 * a new errobj_exception rather than thrown as they are. set_avail_colids, select_cols and
	 * select_td_cols do the same.
	 */
	public static int commit_column(dienv env, int viewid, int kc, vc nv)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_int32("column id", kc));
		list.addArgument(rpc_arg.wrap_viewcol("viewcol", nv));

		//make the call
		res = rpc_env.remote_call(8257, 1, list); // COMMIT_COLUMN  8257 1
		if (res.status != 0)
			throw new errobj_exception(res.error.getDetails());

		return 0;
	}
	/**
	 * Sends the whole colids array for the view under procedure 8234; there is no return value.
	 */
	public static void set_avail_colids(dienv env, int view_id, int[] colids)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", view_id));
		list.addArgument(rpc_arg.wrap_int32_array("colids", colids));

		//make the call
		res = rpc_env.remote_call(8234, 1, list); //SET_AVAIL_COLIDS
		if (res.status != 0)
			throw new errobj_exception(res.error.getDetails());

		return;
	}
	/**
	 * Same shape as set_avail_colids, but uses procedure 8232.
	 */
	public static void select_cols(dienv env, int view_id, int[] colids)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", view_id));
		list.addArgument(rpc_arg.wrap_int32_array("colids", colids));
		//make the call
		res = rpc_env.remote_call(8232, 1, list); //SELECT_COLS
		if (res.status != 0)
			throw new errobj_exception(res.error.getDetails());
		return;
	}
	/**
	 * Like select_cols, but adds td_key as the "cross key" argument and uses procedure 8233.
	 */
	public static void select_td_cols(dienv env, int view_id, int td_key,
			int[] colids) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", view_id));
		list.addArgument(rpc_arg.wrap_int32("cross key", td_key));
		list.addArgument(rpc_arg.wrap_int32_array("colids", colids));
		//make the call
		res = rpc_env.remote_call(8233, 1, list); //SELECT_TD_COLS
		if (res.status != 0)
			throw new errobj_exception(res.error.getDetails());
		return;
	}
	/**
	 * Asks the server to save view v under path. The local view is marked unmodified only after a
	 * successful reply, so a failed save leaves the modified flag as it was.
	 */
	public static void save(dienv env, view v, String path)
			throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_string("filename", path));
		list.addArgument(rpc_arg.wrap_int32("viewid", v.viewid()));
		//make the call
		res = rpc_env.remote_call(8222, 1, list); //SAVE_VIEW_AS  8222  1
		if (res.status != 0)
			throw res.error.getDetails();
		v.set_modified(false);
	}
	/**
	 * Validates a calculation's name and definition without adding it, and returns the int32 "data
	 * type" the server reports.
	 */
	public static int check_calc(dienv env, int viewid, String name, String definition) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("view id", viewid));
		list.addArgument(rpc_arg.wrap_string("name", name));
		list.addArgument(rpc_arg.wrap_string("definition", definition));
		//make the call
		res = rpc_env.remote_call(8225, 1, list); // CHECK_CALC 8225 1
		if (res.status != 0)
			throw res.error.getDetails();
		return res.returns.unwrap_int32("data type");
	}
	/**
	 * Asks the server to build a group in the target view from group source_ki of source_kn in the
	 * source view. Returns the new "target ki".
	 */
	public static int create_group_from_group(dienv env, int source_view, int source_kn, int source_ki, 
			int target_view, int target_kn) throws errobj_exception {
		rpc_result res = null;
		rpc rpc_env = env.client_envp.getConnection();
		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_int32("source view id", source_view ));
		list.addArgument(rpc_arg.wrap_int32("source kn", source_kn ));
		list.addArgument(rpc_arg.wrap_int32("source ki", source_ki ));
		list.addArgument(rpc_arg.wrap_int32("target view id", target_view ));
		list.addArgument(rpc_arg.wrap_int32("target kn", target_kn ));
		//make the call
		res = rpc_env.remote_call(8476, 1, list); // CREATE_GROUP_FROM_GROUP 8476 1
		if (res.status != 0)
			throw res.error.getDetails();
		return res.returns.unwrap_int32("target ki");
	}
}
