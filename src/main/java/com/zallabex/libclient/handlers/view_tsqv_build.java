/*
 * Builds a time-series query variable control for a view sent by the other side. It unwraps the
 * view, its model and the control settings, fixes up and logs the downloaded view, and caches key
 * column data on the logged view's model when a key column was sent. Only after those steps does
 * it ask env.wsetp to build the control, then it replies with an empty list.
 */
package com.zallabex.libclient.handlers;

import com.zallabex.col.col;
import com.zallabex.libclient.client_cs;
import com.zallabex.libclient.model;
import com.zallabex.libcolset.colset_env;
import com.zallabex.libdcore.view;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;

public class view_tsqv_build implements rpc_handler {

	@Override
	public rpc_arglist invoke(dienv env, int number, int version, rpc_arglist arglp) throws errobj_exception {
		
		view vp;
		model mp;
		TSQVType tsqv_type;
		TSQVType dep_type;
		String default_tsqv_value;
		boolean needs_prompt;
		int dnum;
		col key_colp, value_colp;
		
		vp = arglp.unwrap_view("view");
		mp = arglp.unwrap_model("model of view");
		tsqv_type = arglp.unwrap_tsqvtype("type");
		dep_type = arglp.unwrap_tsqvtype("dep type");
		default_tsqv_value = arglp.unwrap_string("default value");
		needs_prompt = arglp.unwrap_boolean("prompt bool");
		dnum = arglp.unwrap_int32("key number");
		key_colp = arglp.unwrap_column("key column");
		value_colp = arglp.unwrap_column("value column");
	
		// The fixup runs on the downloaded view and the unwrapped model before log_view receives
		// the view.
		client_cs.fixup_downloaded_view(env, vp, mp);
		
		// vp is reassigned, so the caching below and BuildTSQV use the view that log_view returns.
		vp = colset_env.log_view(env, vp, 3);
	
		// Caching runs only when a key column arrived, and the value column is cached against it
		// only when both are present; mp is re-read from the logged view, so the unwrapped model
		// is used only by the fixup.
		if (key_colp != null) {
			mp = vp.db();
			mp.top_set().cache_kcolp(dnum, key_colp);
			if (value_colp != null) {
				mp.cache_key_values(dnum, key_colp, value_colp);
			}
		}
				
		env.wsetp.BuildTSQV(vp, tsqv_type, dep_type, default_tsqv_value, needs_prompt);
		
		return new rpc_arglist();
	}

}
