/*
 * Pairs window parameters with the colset and name under which unparse writes them into a marker
 * window object, through special_pars.write_window_params.
 */
package com.zallabex.libcolset;

import com.zallabex.om.obj;

public class marker_win_save_param {
	
	private special_pars params;
	
	private colset target_colset;
	
	private String window_name;	
	
	public marker_win_save_param(special_pars params,
			colset target_colset, String window_name) {
		this.params = params;
		this.target_colset = target_colset;
		this.window_name = window_name;
	}

	public special_pars get_special_pars() {
		return this.params;		
	}

	
	public colset get_colset(){		
		return this.target_colset;		
	}
	
	public String get_name(){
		return this.window_name;
	}	
	
	public void unparse(obj marker_win){		
		this.params.write_window_params(target_colset, window_name, marker_win);
		
	}
	
}
