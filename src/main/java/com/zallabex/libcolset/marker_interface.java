/*
 * Contract through which window-opening code reads a marker: its dives and their views, the
 * windows in each dive and their dependents, report palettes, and console placement. Callers fill
 * the dive map with populate_dive_map before using dive numbers. Window queries take a window
 * index, a dive number and a path of dependent-window indices.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.widget.WidgetSet;

import java.awt.Rectangle;

public interface marker_interface {

	/*
	 * dive type definitions
	 */
	public static final int DTYPE_UNKNOWN = -1;
	/**
	 * These codes are returned both as dive types and as display types; DTYPE_UNKNOWN marks a
	 * window that cannot be classified.
	 */
	public static final int DTYPE_TABLE = 1;
	public static final int DTYPE_GRAPH = 2;
	public static final int DTYPE_REPORT = 3;
	public static final int DTYPE_MAP = 4;
	public static final int DTYPE_SPLIT = 5;
	public static final int DTYPE_SPIDER = 6;
	

	int get_num_report_palettes();
	
	view get_view_for_dive(int dive);

	view get_view_for_window(int dive, int window);

	special_pars[] get_extra_nondive_window_pars();

	obj get_window_obj(int window, int dive);

	public obj get_window_obj(int window, int dive, int[] sub_window_path);
	
	int num_windows(int dive);

	String get_template_name();

	boolean close_all();

	/**
	 * Returns the occupied flags of the positions; reserved must have exactly NUM_DIVES entries.
	 */
	boolean[] populate_dive_map(boolean[] reserved) throws errobj_exception;
	
	int[] used_dives();
	
	Rectangle get_console_bounds();

	int get_initial_dive();

	boolean console_minimized();

	boolean console_hidden();

	arr get_dive_arr(int dive);
	
	String[] get_widgets_for_window(int window, int dive, int[] sub_window_path);

	int get_dive_type_for_window(int window, int dive, int[] sub_window_path);
	
	String get_title_for_window(int window, int dive, int[] sub_window_path);
	
	int get_display_type_for_window(int window, int dive, int[] sub_window_path);
	
	int get_dependent_window_count_for_window(int window, int dive, int[] sub_window_path);
	
	public view[] resolve_ext_diveplans(view[] viewv,
			console_interface console, WidgetSet widgets)
			throws errobj_exception;

}
