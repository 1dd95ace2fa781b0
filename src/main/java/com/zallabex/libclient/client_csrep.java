/*
 * Sets up colsets and their filter populations on the remote side. Both populate and open send a
 * FILTERSET with the uid of its default_mdlwrap, unwrap a FILTERPOP array, and store it only if
 * there is one population per filter. csrep_open_colset may also receive a replacement view, which
 * it installs on the MDLWRAP before binding the new colset to that view and to env.
 * csrep_get_styles fetches a styles ofile.
 */
package com.zallabex.libclient;

import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.libcolset.FILTERPOP;
import com.zallabex.libcolset.FILTERSET;
import com.zallabex.libcolset.colset;
import com.zallabex.libdcore.view;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;
import com.zallabex.om.errdefns;

public class client_csrep {
	/**
	 * fset and its default_mdlwrap must be non-null, because the uid is read before the call. The
	 * population is stored only when its length equals the filter count. For example, three
	 * filters with two populations throws DIERR_BAD_ARG and leaves fset.population unchanged.
	 */
	public static void csrep_populate_filterset (dienv env, FILTERSET fset) throws errobj_exception {
		rpc_arglist rpal;
		rpc_result rpres;
		rpc con;
		FILTERPOP[] fpop;

		fpop = null;
		con = client.getConnection(env);
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_filterset("filterset",fset));
		rpal.addArgument(rpc_arg.wrap_int32("default mdlwrap uid", fset.default_mdlwrap.uid));
		rpres = con.remote_call(8385, 1, rpal);
		if (rpres.status!=0)
			throw rpres.error.getDetails();
		fpop = rpres.returns.unwrap_filterpop_array("population");
		
		if (fpop.length != FILTERSET.filterset_num_filters(fset))
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		else
			fset.population = fpop;
	}
	
	public static colset csrep_open_colset (dienv env, MDLWRAP mdlwrap, FILTERSET filterset, COLSETPAR cspar) throws errobj_exception {
		rpc_arglist rpal;
		rpc_result rpres;
		rpc con;
		colset cs;
		view ov;
		model ov_model;
		FILTERPOP[] fpop;
		
		con = client.getConnection(env);
		cs = null;
		ov = null;
		fpop = null;
		ov_model = null;
		rpal = new rpc_arglist();
		// A missing mdlwrap or filterset is sent as uid -1 rather than left out of the argument
		// list.
		rpal.addArgument(rpc_arg.wrap_int32("mdlwrap uid", (null != mdlwrap)? mdlwrap.uid : -1));
		rpal.addArgument(rpc_arg.wrap_filterset("filterset",filterset));
		rpal.addArgument(rpc_arg.wrap_int32("filterset default mdlwrap uid", (null != filterset)? filterset.default_mdlwrap.uid : -1));
		rpal.addArgument(rpc_arg.wrap_colsetpar("colsetpar",cspar));
		rpres = con.remote_call(8386, 1, rpal);
		if (rpres.status!=0)
			throw rpres.error.getDetails();
		fpop = rpres.returns.unwrap_filterpop_array("population");
		cs = rpres.returns.unwrap_colset("colset");
		ov = rpres.returns.unwrap_view("view override");
		ov_model = rpres.returns.unwrap_model("model of view");
		
		// Both checks run before any state changes, so a population that does not match or a
		// missing colset leaves filterset and mdlwrap untouched.
		if ((null != filterset) && fpop.length != FILTERSET.filterset_num_filters(filterset))
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
		if ((null == cs))
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
		// The override replaces the wrapper's view. It is first fixed up with its model, then the
		// old view's db is closed, and then the new view is installed.
		if (null != ov) {
			client_cs.fixup_downloaded_view(env, ov,ov_model);
			if (mdlwrap.viewp != null)
				mdlwrap.viewp.db().close();
			mdlwrap.viewp = ov;
		}
				
		if (null != filterset)
			filterset.population = fpop;

		// This runs after the view swap, so the colset gets the new view whenever one was
		// returned.
		if (null != mdlwrap)
			cs.set_view(mdlwrap.viewp);
		cs.set_env(env);

		return(cs);
	}
	
	public static ofile csrep_get_styles (dienv env) throws errobj_exception {
		rpc_arglist rpal;
		rpc_result rpres;
		rpc con;
		
		con = client.getConnection(env);
		
		rpal = new rpc_arglist();
		rpres = con.remote_call(8448, 1, rpal);
		
		if(rpres.status!=0) {
			throw rpres.error.getDetails();
		}
		return rpres.returns.unwrap_ofile("ofile");
	}
}
