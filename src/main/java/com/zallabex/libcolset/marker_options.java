/*
 * Option values read from a marker's Marker_Options, kept in package-visible fields for the marker
 * code.
 */
package com.zallabex.libcolset;

import com.zallabex.libutil.Rect;

public class marker_options {

	String label;

	int[] dive_order;

	String[] external_diveplans;

	String template_name;

	String output_name;
	String input_name;

	boolean close_all;
	String console_title;

	int[] dive_flags;

	int[] dive_sizes;

	boolean minimized;
	boolean hide_console;

	Rect console_rect;

	boolean console_hidden;

	boolean suppress_prompt;

	boolean auto_save;

	String mtab_dive_template;

	String mct_dive_template;


	/**
	 * Defaults: dive_order is the identity {0, 1, 2, 3}, no external diveplans, and close_all
	 * true, which read_closeall reports when a marker has no options.
	 */
	public marker_options() {
		super();
		this.dive_order = new int[marker.NUM_DIVES];
		this.external_diveplans = new String[marker.NUM_DIVES];

		for (int k = 0; k < marker.NUM_DIVES; k++) {
			this.dive_order[k] = k;
			this.external_diveplans[k] = null;
		}

		this.close_all = true;
	}

	public void set_template_name(String template_name) {

		this.template_name = template_name;

	}

	public String get_mct_dive_template() {
		return mct_dive_template;
	}
	
	public String get_mtab_dive_template() {
		return mtab_dive_template;
	}

	
	/**
	 * dive must lie between 0 and NUM_DIVES - 1.
	 */
	public void setExternalDiveplan(int dive, String name) {
		
		external_diveplans[dive] = name;
		
	}

}
