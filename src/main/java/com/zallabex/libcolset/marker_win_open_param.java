/*
 * Describes one window to open from a marker: a window number, a dive number and a path into
 * dependent windows, with the window object resolved once in the constructor. get_wopr turns that
 * object into special_pars, through special_pars.parse for the current format or through marker_51
 * for the old one, which also takes the next window in the dive as a child. get_dependent_windows
 * fans out one parameter per dependent by extending the path, and the window queries forward these
 * three coordinates to the marker.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

public class marker_win_open_param implements win_open_param {

	private marker_interface marker_iface;

	private int window_number;

	private int dive_index;

	private int[] sub_window_path;

	private obj window_obj;

	private dienv envp;

	/**
	 * True when the dive number is UNSPECIFIED_DIVE; get_viewp then returns null.
	 */
	private boolean no_dive;

	private boolean old_version;

	private boolean last_window;

	/**
	 * Old format only: the window after this one in the same dive, passed to marker_51 together
	 * with the window itself.
	 */
	private obj child_obj;
	/**
	 * When set, get_wopr sets spectre_generate_dive_request_only to 1 on the parsed cs_param.
	 */
	private boolean flag_cs_param;

	public marker_win_open_param(marker_interface marker_iface,
			int window_number, int dive_index, dienv envp, boolean old_version) {
		this(marker_iface, window_number, dive_index, envp, old_version, false);
	}

	public marker_win_open_param(marker_interface marker_iface,
			int window_number, int dive_index, dienv envp, boolean old_version, boolean flag_cs_param) {

		
		
		this.marker_iface = marker_iface;
		this.window_number = window_number;
		this.dive_index = dive_index;
		this.sub_window_path = new int[0];

		this.no_dive = dive_index == marker.UNSPECIFIED_DIVE;

		this.window_obj = marker_iface
				.get_window_obj(window_number, dive_index);

		// For window 2 in the old format, window 3 becomes the child when the dive holds more than
		// three windows.
		if(old_version &&  marker_iface.num_windows(dive_index) > window_number +1)
		{
			this.child_obj = marker_iface.get_window_obj(window_number+1, dive_index);
		}
		else{
			this.child_obj = null;
		}
		
		
		this.envp = envp;
		this.old_version = old_version;
		
		this.flag_cs_param = flag_cs_param;
		
	}

	/**
	 * Used for dependent windows: the child object is null and flag_cs_param stays false.
	 */
	public marker_win_open_param(marker_interface marker_iface,
			int window_number, int dive_index, int[] sub_window_path,
			dienv envp, boolean old_version) {

		this.marker_iface = marker_iface;
		this.window_number = window_number;
		this.dive_index = dive_index;
		this.sub_window_path = sub_window_path;

		this.no_dive = dive_index == marker.UNSPECIFIED_DIVE;

		this.window_obj = marker_iface.get_window_obj(window_number, dive_index,
				sub_window_path);

		this.child_obj = null;

		this.envp = envp;
		this.old_version = old_version;
	}

	@Override
	public special_pars get_wopr(view viewp) throws errobj_exception {
		special_pars rpd = null;
		if (marker_iface == null || window_obj == null) {
			return null;
		} else {

			if (!old_version) {
				rpd = special_pars.parse(envp, window_obj, viewp);
			} else {
				// The old format requires the marker to be a marker_51.
				rpd = ((marker_51) marker_iface).build_special_pars(window_obj,
						child_obj, viewp);
			}
			
		
			if(this.flag_cs_param && rpd.cs_paramp!=null)
			{
				rpd.cs_paramp.spectre_generate_dive_request_only = 1;
			}
			
			
		}

		return post_process(rpd);

	}

	/**
	 * Hook for subclasses to adjust the parsed pars; returns them unchanged here.
	 */
	protected special_pars post_process(special_pars rpd) {
		return rpd;
	}

	public boolean is_old_marker_version() {
		return old_version;
	}

	public obj get_obj() {
		return this.window_obj;
	}

	public boolean is_last_window() {
		return this.last_window;
	}

	public marker_interface get_marker_interface() {
		return marker_iface;
	}

	public obj get_child_obj() {

		return this.child_obj;
	}

	public String[] get_widgets_for_window() {

		return marker_iface.get_widgets_for_window(window_number, dive_index,
				sub_window_path);

	}

	public int get_dive_type_for_window() {

		return marker_iface.get_dive_type_for_window(window_number, dive_index,
				sub_window_path);

	}

	public String get_title_for_window() {

		return marker_iface.get_title_for_window(window_number, dive_index,
				sub_window_path);

	}

	public int get_display_type_for_window() {
		return marker_iface.get_display_type_for_window(window_number,
				dive_index, sub_window_path);
	}

	/**
	 * For path {1} and two dependents, yields parameters with paths {1, 0} and {1, 1}; the window
	 * and dive numbers stay the same.
	 */
	public marker_win_open_param[] get_dependent_windows() {

		int size = marker_iface.get_dependent_window_count_for_window(
				window_number, dive_index, sub_window_path);

		marker_win_open_param[] dependent_windows = new marker_win_open_param[size];

		for (int k = 0; k < size; k++) {

			int[] new_sub_window_path = new int[sub_window_path.length + 1];

			System.arraycopy(sub_window_path, 0, new_sub_window_path, 0,
					sub_window_path.length);

			new_sub_window_path[new_sub_window_path.length - 1] = k;

			dependent_windows[k] = new marker_win_open_param(marker_iface,
					window_number, dive_index, new_sub_window_path, envp,
					old_version);
		}

		return dependent_windows;
	}

	public int get_window_number() {

		return this.window_number;
	}

	@Override
	public view get_viewp() {
		
		if(!no_dive){
			return marker_iface.get_view_for_window(dive_index, window_number);
		}
		
		return null;
	}



}
