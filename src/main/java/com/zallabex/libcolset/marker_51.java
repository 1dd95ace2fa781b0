/*
 * Reads one application config object and answers the viewer's questions about its four dive
 * slots, the windows in each slot and how each window is displayed. The constructor reads the
 * settings that apply to the whole config. populate_dive_map must run before the dive and view
 * lookups, because it fills dive_map and view_nums, and get_dive_arr then caches each slot's
 * window list. For one window, get_display_pars builds the display parameters: window type,
 * rectangle, tabular settings and graph, report or split settings. get_and_process_alist builds
 * the ordered action list: dimensions, sort, find, focus and group, selection, and parent values.
 * The static openMarkerViews opens the master view and any extra views, can swap in external
 * diveplans, and copies column selections across with reconcile_views.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.report.Report_param51;
import com.zallabex.report.print_head;
import com.zallabex.widget.WidgetSet;

import java.awt.Rectangle;
import com.zallabex.om.errdefns;

/**
 * Serves marker_interface from one config obj and the views array it is given. Config-wide fields
 * are set in the constructor, while dive_map and view_nums stay null until populate_dive_map runs.
 */
public class marker_51 implements marker_interface {
 /**
  * get_display_pars stores these codes in special_pars.win_type. Tabular, CrossTab, MultiTab and
  * MultiCrossTab windows all get TABULAR_WINDOW, and every graph-like window type gets
  * GRAPH_WINDOW.
  */
 public static final int TABULAR_WINDOW = 0;
 public static final int REPORT_WINDOW = 4;
 public static final int MAP_WINDOW = 5;
 public static final int INFO_WINDOW = 6;
 public static final int BLANK_WINDOW = 8;
 public static final int SPLIT_WINDOW = 9;
 public static final int GRAPH_WINDOW = 10;

 /**
  * addDimensionActions compares each element's Type attribute with this value when it scans the
  * first Mct_Levels entry for an across dimension.
  */
 public static final int MCT_KEY = 5;

 /**
  * Indexed by model index. The view lookups reach it through dive_map and then view_nums.
  */
 private view[] views;
 private obj config;
 /**
  * Lazy cache built by get_dive_arr. It holds four entries, one per slot, or an empty array when
  * the config has no Dives.
  */
 private arr [] dive_arrs;
 private String template_name;
 /**
  * Slot number (0 to 3) to DiveAdmin entry index, with -1 for an empty slot. The same index also
  * selects the slot's entry in Dives.
  */
 private int [] dive_map;
 /**
  * DiveAdmin entry index to position in views. An entry of -1 makes the view lookups return null.
  */
 private int [] view_nums;
 /**
  * The only window a negative dive can return (window 0). Whether it is null sets
  * get_num_report_palettes to 0 or 1.
  */
 private obj blank_report_obj;
 private special_pars [] extra_window_pars;	// Either null or an array of special_pars.
 /**
  * Both console fields start false and only readConsoleFlags sets them, and it only ever sets them
  * to true.
  */
 private boolean console_minimized;
 private boolean console_hidden;

/**
 * Read once in the constructor from Close_Views and returned by close_all().
 */
private boolean close_all;

 /**
  * Reads every config-wide setting up front. Dive and window state is not touched here: it waits
  * for populate_dive_map and get_dive_arr.
  */
 public	marker_51(view [] views, obj config)  throws errobj_exception {
  this.views = views;
  this.config = config;

  // The result decides get_num_report_palettes: 1 when it is non-null, otherwise 0.
  blank_report_obj = config.get_attr_obj_value("Blank_Report");

  // Extra_NonDive_Windows is optional. Without it extra_window_pars stays null, and
  // get_extra_nondive_window_pars returns that null as is.
  if (config.attr_exists("Extra_NonDive_Windows")) {
   arr extra_window_objs = (arr) config.get_attr_value("Extra_NonDive_Windows");
   extra_window_pars = new special_pars[extra_window_objs.get_num_elements()];

   for (int i = 0; i < extra_window_objs.get_num_elements(); i++) {
    obj extra_window_obj = (obj) extra_window_objs.get_element(i);
    // Passing a null view makes get_display_pars give each window a palette cs_param from
    // cs_param.new_palette_param. The window type still chooses which helpers run.
    extra_window_pars[i] = marker_51.get_display_pars(extra_window_obj, null);
   }
  }
  template_name = (String) config.get_attr_value("Application_Template");

  // Passes the same config to print_head for its default page setup before the console flags and
  // close flag are read.
  print_head.read_default_page_setup(config);
  readConsoleFlags(config);
  close_all = read_closeall(config);
 }
 
 /**
  * Static, so Close_Views can be read from a config without building a marker_51. The constructor
  * uses it to fill close_all.
  */
 public static boolean read_closeall(obj config) {
	 return config.get_attr_boolean_value("Close_Views");
 }
 
 @Override
 public boolean close_all() {
	 return close_all;
 }

 /**
  * Info_style must equal "Minimized" and Hide_Console must equal "True", ignoring case, to turn
  * the matching flag on. Any other text or a missing attribute leaves the field false.
  */
 private void readConsoleFlags(obj config) {
  // Default is not minimized.
  String minflag = config.get_attr_string_value("Info_style");
  if (minflag != null)
   if (minflag.equalsIgnoreCase("Minimized")) console_minimized = true;

  // Default is not hidden.
  String hideflag = config.get_attr_string_value("Hide_Console");

  if (hideflag != null)
   if (hideflag.equalsIgnoreCase("True")) console_hidden = true;
 }
 @Override
 public boolean console_minimized() {
  return console_minimized;
 }
 @Override
 public boolean console_hidden() {
  return console_hidden;
 }

 /**
  * An id at or beyond views.length gives null. A negative id is not checked here, so callers must
  * pass an id of zero or more.
  */
 public view get_model(int model_id) {
  if (model_id >= views.length) return null;
  return views[model_id];
 }
 @Override
 public int get_initial_dive() {
  // Returns the slot that holds DiveAdmin entry 0. For example, dive_map {-1, 2, 0, 1} gives slot
  // 2. With no map, an empty map or no slot holding entry 0, the result is 0.
  if (dive_map == null || dive_map.length == 0) return 0;

  // Reads exactly four entries, which matches the array populate_dive_map creates.
  for (int i = 0; i < 4; i++)
   if (dive_map[i] == 0)
    return i;

  return 0;
 }

 @Override
 public arr get_dive_arr(int dive) {
  // Only the first call builds the cache; later calls reuse it. When Dives exists, dive_map must
  // already be filled, because each slot's frame comes from it.
  if (dive_arrs == null) {
   arr dive_array = (arr) config.get_attr_value("Dives");
   // With no Dives, an empty cache is stored, so every later call fails the range check below and
   // returns null.
   if (dive_array == null) {
    dive_arrs = new arr[0];
    return null;
   }
   // Each slot takes the Dives entry whose index dive_map gives it, and slots mapped to -1 keep
   // null. For example, dive_map {0, -1, 1, -1} gives slot 0 Dives[0], slot 2 Dives[1], and slots
   // 1 and 3 null.
   dive_arrs = new arr[4];
   for (int i = 0; i < 4; i++) dive_arrs[i] = null;
   for (int i = 0; i < 4; i++) {
    int frame = dive_map[i];
    if (frame >= 0)
     dive_arrs[i] = (arr) dive_array.get_element(frame);
   }
  }
  // A negative dive or one past the cached length returns null rather than throwing.
  if (dive >= 0 && dive < dive_arrs.length) return dive_arrs[dive];
  return null;
 }

 @Override
 public int num_windows(int dive) {
  // A negative dive asks about report palettes, so the answer is 0 or 1 depending on the blank
  // report.
  if (dive < 0) return get_num_report_palettes();
  arr num_wins = get_dive_arr(dive);

  // A slot with no window list counts as zero windows.
  if (num_wins == null) return 0;
  return num_wins.get_num_elements();
 }
 @Override
 public String get_template_name() {
  return(template_name);
 }
 @Override
 public obj get_window_obj(int window_id, int dive) {
  // For a negative dive only window 0 exists. It is the blank report object, which may itself be
  // null.
  if (dive < 0) {
   if (window_id == 0) return blank_report_obj;
   return null;
  }
  arr num_wins = get_dive_arr(dive);
  if (num_wins == null) return null;

  // window_id goes straight to get_element with no range check here.
  return (obj) num_wins.get_element(window_id);
 }

 @Override
 public obj get_window_obj(int window_id, int dive, int [] mct) {
  // Any non-empty mct gives null, so only calls with an empty mct reach the plain lookup. mct must
  // not be null.
  if (mct.length > 0) return null;
  return get_window_obj(window_id, dive);
 }

 /**
  * Finds the window and turns its parent dimension/value pairs into key and value numbers on
  * viewp. Returns null when the window is missing or nothing resolves.
  */
 public knumval [] get_parent_mvals(int window_id, int dive, view viewp) {
  obj win_obj = get_window_obj(window_id, dive);
  if (win_obj == null) return null;
  return parentKeyNumVals(win_obj, viewp);
 }
 /**
  * Tries the multi-dimension lists first, then the single Parent_Dimension/Parent_value pair. In
  * the multi case every pair must resolve to positive key and value numbers, or the whole array is
  * dropped.
  */
 knumval [] parentKeyNumVals(obj win_obj, view viewp) {
  knumval [] knv = null;
  arr mult_dims = (arr) win_obj.get_attr_value("Parent_mult_dims");
  arr mult_dim_vals = (arr) win_obj.get_attr_value("Parent_mult_dim_vals");

  if (mult_dims != null && mult_dim_vals != null
	&& mult_dims.get_num_elements() == mult_dim_vals.get_num_elements()) {
   // Two empty lists of equal length give an empty array, not null, so the single-dimension
   // fallback below is skipped and the empty array is returned.
   int	n_elems = mult_dims.get_num_elements();
   knv = new knumval[n_elems];
   int i;
   for (i = 0; i < n_elems; i++) {
    String dim_name = (String) mult_dims.get_element(i);
    // Each break leaves i below n_elems, and the check after the loop turns that into knv = null.
    if (dim_name == null) break;
    int key_num = 0;
    try {
     key_num = viewp.parse_key(dim_name);
    } catch (errobj_exception e) { key_num = 0; }
    if (key_num <= 0) break;
    Object mult_dim_val_obj = mult_dim_vals.get_element(i);
    // A non-string value ends the multi case here. In the single case, parentKeyNumVal instead
    // returns value -1 for a non-string.
    if (mult_dim_val_obj == null || !(mult_dim_val_obj instanceof String))
     break;
    String mult_dim_val = (String) mult_dim_val_obj;
    int val_num = 0;
    try {
     val_num = viewp.db().parse_value(key_num, mult_dim_val);
    } catch (errobj_exception e) { break; }
    if (val_num <= 0) break;

    knv[i] = new knumval(key_num, val_num);
   }
   // All or nothing. With three dimensions where the second fails to parse, i stops at 1 and the
   // partly filled array is discarded.
   if (i < n_elems)
    knv = null;
  }
  // Also reached when either list is missing or the two lengths differ.
  if (knv == null) {
   // try single dimension case.
   knumval single_knv = parentKeyNumVal(viewp, win_obj);
   if (single_knv != null) {
    knv = new knumval[1];
    knv[0] = single_knv;
   }
  }

  return knv;
 }

 /**
  * Returns the parent values as raw strings, with no parsing against a view. Parent_mult_dims is
  * not consulted here, only the values list.
  */
 public String [] get_parent_mval_strings(int window_id, int dive) {
  obj win_obj = get_window_obj(window_id, dive);
  if (win_obj == null) return null;
  String [] mval_strings = null;
  arr mult_dim_vals = (arr) win_obj.get_attr_value("Parent_mult_dim_vals");
  if (mult_dim_vals != null) {
   // An empty Parent_mult_dim_vals gives an empty array, and the Parent_value fallback is then
   // skipped.
   int	n_elems = mult_dim_vals.get_num_elements();
   mval_strings = new String[n_elems];
   int i;
   for (i = 0; i < n_elems; i++) {
    Object mult_dim_val_obj = mult_dim_vals.get_element(i);
    if (mult_dim_val_obj == null || !(mult_dim_val_obj instanceof String))
     break;
    mval_strings[i] = (String) mult_dim_val_obj;
   }
   // A null or non-string element anywhere drops the whole list in favour of Parent_value,
   // returned as a one-element array.
   if (i < n_elems)
    mval_strings = null;
  }

  if (mval_strings == null) {
   Object mult_dim_val_obj = win_obj.get_attr_value("Parent_value");
   if (mult_dim_val_obj == null) return null;
   mval_strings = new String[1];
   mval_strings[0] = (String) mult_dim_val_obj;
  }

  return mval_strings;
 }

 @Override
 public special_pars [] get_extra_nondive_window_pars() {
  return extra_window_pars;
 }

 /**
  * A missing window reads as flag 0.
  */
 public int read_dw_detail_flag(int window_id, int dive) {
  obj win_obj = get_window_obj(window_id, dive);
  return readDetailFlag(win_obj);
 }

 /**
  * Detail_Flag text becomes a code, ignoring case: FIRST gives 1, CHILD 2 and DUMP 3. Anything
  * else, or no window or no flag, gives 0. get_dive_type folds these codes into dive types.
  */
 int readDetailFlag(obj win_obj) {
  if (win_obj == null) return 0;
  String flag = (String) win_obj.get_attr_value("Detail_Flag");
  if (flag == null) return 0;
  if (flag.equalsIgnoreCase("FIRST")) return 1;
  if (flag.equalsIgnoreCase("CHILD")) return 2;
  if (flag.equalsIgnoreCase("DUMP"))  return 3;
  return 0;
 }

 /**
  * Without a view, the palette cs_param that get_display_pars set is kept. With a view it is
  * replaced by buildCsParam's result, which is null when the window has no Dimension.
  */
 special_pars build_special_pars(obj win_obj, obj parent_obj, view viewp) throws errobj_exception {
  special_pars sp = get_display_pars(win_obj, viewp);
  if (viewp != null) {
   cs_param csp = buildCsParam(win_obj, parent_obj, viewp);
   sp.cs_paramp = csp;
  }

  return sp;
 }

 /**
  * The dive type decides how the Dimension name becomes a key number. Type 1 (Detail_Flag DUMP)
  * takes the view's detail dimension whatever the name, type 2 (FIRST or CHILD) parses the name as
  * a detail key, and any other type uses parse_key.
  */
 cs_param buildCsParam(obj win_obj, obj parent_obj, view viewp) throws errobj_exception {
  String mkey_name = (String) win_obj.get_attr_value("Dimension");
  if (mkey_name == null) return null;

  cs_param csp = new cs_param();
  csp.key_name = mkey_name; csp.viewp = viewp;
  csp.dive_type = get_dive_type(win_obj);
  switch (csp.dive_type) {
   case 1:
    csp.key_num = viewp.db().detail_dimension();
    break;
   case 2:
    csp.key_num = viewp.db().parse_detail_key(csp.key_name);
    break;
   default:
    csp.key_num = viewp.parse_key(csp.key_name);
    break;
  }
  // key_name cannot be null here because of the early return, so any non-positive key number
  // throws error 100114 with the dimension name as its argument.
  if (csp.key_name != null && csp.key_num <= 0) {	// Could not parse. Serious error.
   String [] sparr = new String[1]; sparr[0] = csp.key_name;
   throw new errobj_exception(1, 100114, sparr);
  }
  // Widget names are copied in their stored order. A missing Widgets list leaves csp.widgets
  // unset.
  arr widgets = (arr) win_obj.get_attr_value("Widgets");
  if (widgets != null) {
   int n_widgets = widgets.get_num_elements();
   csp.widgets = new String[n_widgets];
   for (int i = 0; i < n_widgets; i++) {
    String widget_name = (String) widgets.get_element(i);
    csp.widgets[i] = widget_name;
   }
  }

  // Built last, from both the window and its parent object. It throws if the window lacks a
  // Dimension.
  csp.alistp = get_and_process_alist(win_obj, parent_obj);

  return csp;
 }

 /**
  * The call order fixes the order of actions in the list. cpars carries the main dimension and the
  * multi-key names from addDimensionActions to addFindActions and addParentValueActions, so
  * addDimensionActions must run first. A missing Dimension throws before any action is added.
  */
 public alist get_and_process_alist(obj win_obj, obj parent_obj) throws errobj_exception {
  alist disp_alist = new alist();
  common_pars cpars = new common_pars();
  addDimensionActions(win_obj, disp_alist, cpars);
  addSortActions(win_obj, disp_alist);
  addFindActions(win_obj, disp_alist, cpars);
  get_and_process_focus_and_group_actions(win_obj, disp_alist);
  get_and_process_selection_actions(win_obj, disp_alist);
  addParentValueActions(parent_obj, disp_alist, cpars);

  return disp_alist;
 }

 /**
  * Works out across_type from Window_type and a stacked-plot test, collects the across dimension,
  * the cross column or columns and the multi-keys, then adds up to two action_dims.
  */
 private void addDimensionActions(obj win_obj, alist disp_alist, common_pars cpars) throws errobj_exception {
  String [] across_names = null;
  String [] cols = null;
  int across_type = 1;
  boolean stacked_plot = false;
  String mkey_name = (String) win_obj.get_attr_value("Dimension");
  if (mkey_name == null)
   throw new errobj_exception(errdefns.DIERR_DIMENSION_MISSING);
  cpars.key_name = mkey_name;	// Common parameter.
 
  String window_type = (String) win_obj.get_attr_value("Window_type");

  {
   // stacked_plot becomes true when Stack_plot is the string "true". Failing that, Cross_plot must
   // be "true". Failing that, a Graph sub-object only needs a Stack_plot or Cross_plot attribute,
   // whatever its value.
   Object obj = win_obj.get_attr_value("Stack_plot");
   if (obj instanceof String) {
    String plot_flag = (String) obj;
    stacked_plot = (plot_flag == null || !plot_flag.equalsIgnoreCase("true")) ? false : true;
   }
   if (stacked_plot == false) {
    obj = win_obj.get_attr_value("Cross_plot");
    if (obj instanceof String) {
     String cross_plot_flag = (String) obj;
     stacked_plot = (stacked_plot || cross_plot_flag == null || !cross_plot_flag.equalsIgnoreCase("true")) ? false : true;
    }
    if (stacked_plot == false) {
     obj graph = (obj) win_obj.get_attr_value("Graph");
     if (graph != null) {
      if (graph.attr_exists("Stack_plot") || graph.attr_exists("Cross_plot"))
       stacked_plot = true;
     }
    }
   }
  }
  if (window_type != null) {
   // CrossTab, and Plot or Graph when stacked, give 2. MultiTab gives 3 and MultiCrossTab 4.
   // Report, an unstacked Graph and Split give -1, and any other name gives 1. A missing
   // Window_type keeps the starting value 1. A stacked Graph matches the first test before the
   // Report/Graph test.
   if (window_type.equalsIgnoreCase("CrossTab") || (window_type.equalsIgnoreCase("Plot") && stacked_plot)
	 || (window_type.equalsIgnoreCase("Graph") && stacked_plot))
    across_type = 2;
   else if (window_type.equalsIgnoreCase("MultiTab"))
    across_type = 3;
   else if (window_type.equalsIgnoreCase("MultiCrossTab"))
    across_type = 4;
   else if (window_type.equalsIgnoreCase("Report") || window_type.equalsIgnoreCase("Graph")
		|| window_type.equalsIgnoreCase("Split"))
    across_type = -1;
   else
    across_type = 1;
  }
  // This across name can be overridden further down by the dimension of the first MCT_KEY element.
  String across_key_name = (String) win_obj.get_attr_value("Across_Dimension");
  if (across_key_name != null) {
   across_names = new String[1]; across_names[0] = across_key_name;
   cpars.td_key_name = across_key_name;
  }
  String across_col = (String) win_obj.get_attr_value("Cross_column");
  if (across_col != null) {
   // Trailing blanks are trimmed before the name is stored in both cols and cpars.td_colname.
   across_col = strip_trailing_spaces(across_col);
   cols = new String[1]; cols[0] = across_col;
   cpars.td_colname = across_col;
  }

  String [] mult_keys = null;
  arr mult_key_arr = (arr) win_obj.get_attr_value("Mult_keys");
  // cpars.mult_key_names is only set on this branch. Otherwise addParentValueActions falls back to
  // cpars.key_name alone.
  if ( mult_key_arr != null && mult_key_arr.get_num_elements() > 1) {
   // A single multi-dimension key is treated the same as no multi-dimensions.
   int num_elems = mult_key_arr.get_num_elements();
   mult_keys = new String[num_elems];
   cpars.mult_key_names = new String[num_elems];
   int i;
   for (i = 0; i < num_elems; i++) {
    String mult_key = (String) mult_key_arr.get_element(i);
    if (mult_key == null)
     break;
    mult_keys[i] = mult_key;
    cpars.mult_key_names[i] = mult_key;
   }
   if (i < num_elems) {
    // A missing key name invalidates the whole list.
    mult_keys = null;
   }
  } else {
   // mult_keys holds just the main dimension. That is too short for the multi-key action below,
   // but it is still passed to the across action.
   mult_keys = new String[1]; mult_keys[0] = cpars.key_name;
  }


  // Only the first Mct_Levels entry is read. The Elements scan stops at the first MCT_KEY element,
  // and Mct_Summaries replace cols only when that entry has Elements and Num_Elements is above
  // zero.
  arr mct_arr = (arr) win_obj.get_attr_value("Mct_Levels");
  if (mct_arr != null) {
   obj mct_obj = (obj) mct_arr.get_element(0);

   if (mct_obj != null) {

    arr eltsArr = (arr) mct_obj.get_attr_value("Elements");
    // The loop bound comes from Num_Elements, not from the size of eltsArr, so the two must agree.
    int nelts = mct_obj.get_attr_int_value("Num_Elements");
    if (eltsArr != null && nelts > 0) {
     for (int i = 0; i < nelts; i++) {
      obj elt = (obj) eltsArr.get_element(i);
      int ielt_type = elt.get_attr_int_value("Type");
      if (ielt_type == MCT_KEY) {
       String mct_key_name = (String) elt.get_attr_value("Dimension");
       if (mct_key_name != null) {
        across_names = new String[1]; across_names[0] = mct_key_name;
        cpars.td_key_name = mct_key_name;
       }
       // The scan stops at the first MCT_KEY element even when its Dimension is null, and the
       // earlier across name is then kept.
       break;
      }
     }
     int num_element_strings = win_obj.get_attr_int_value("Num_Mct_Summaries");
     arr mct_element_strings = (arr) win_obj.get_attr_value("Mct_Summaries");
     // Each summary is trimmed. A null entry leaves a null gap at its index in both cols and
     // cpars.td_colnames.
     if (num_element_strings > 0 && mct_element_strings != null) {
      cols = new String[num_element_strings];
      cpars.td_colnames = new String[num_element_strings];
      for (int k = 0; k < num_element_strings; k++) {
       String element_string = (String) mct_element_strings.get_element(k);
       if (element_string != null) {
        element_string = strip_trailing_spaces(element_string);
        cols[k] = element_string;
        cpars.td_colnames[k] = element_string;
       }
      }
     }
    }
   }
  }
  // mult_keys is null only when a Mult_keys list held a null entry. This early return therefore
  // needs that case together with no across name and no columns.
  if (across_names == null && cols == null
	&& mult_keys == null) return;

  // Type 2 == cross, 3 = multitab, 4 = multicross
  boolean combined_names = (across_names != null && cols != null && across_type == 2) ? true : false;

  // For example, Mult_keys {A, B}, Across_Dimension C and Cross_column X give two actions: dims
  // (A, B), then (A, B) across C with column X. combined_names is true only when across_type is 2.
  if (mult_keys != null && mult_keys.length > 1) {
   disp_alist.add_action(new action_dims(mult_keys, null, null, false));
  }

  // Without an across name, columns collected above give no action; they survive only in cpars.
  if (across_names != null) {
   disp_alist.add_action(new action_dims(mult_keys, across_names, cols, combined_names));
  }
 }

 /**
  * Adds up to two action_sort entries: one for the single Sort_direction setting, then one for the
  * tab multi-sort lists.
  */
 private void addSortActions(obj win_obj, alist disp_alist) throws errobj_exception {
  String sort_dir = (String) win_obj.get_attr_value("Sort_direction");
  String sort_col = (String) win_obj.get_attr_value("Sort_column");
  String sort_value = (String) win_obj.get_attr_value("Sort_key_value");
  if (sort_dir != null) {
   int [] dirs = new int[1]; String [] col_specs = new String[1];
   // Only "down", ignoring case, sorts descending (-1). Any other direction text sorts ascending
   // (1).
   dirs[0] = sort_dir.equalsIgnoreCase("down") ? -1 : 1;

   // If sort column is null, use the main dimension.
   // If sort value is not null, sort on that element of the across dimension.
   // Otherwise, we're sorting on another column.

   if (sort_col != null) {
    // Sort_key_value only selects this branch. The element value passed to unparse_keys comes from
    // Sort_Element, paired with Across_Dimension.
    if (sort_value != null) {	// full cross sort.
     String [] key_names = new String[1]; String [] key_values = new String[1];
     key_names[0] = (String) win_obj.get_attr_value("Across_Dimension");
     key_values[0] = (String) win_obj.get_attr_value("Sort_Element");
     col_specs[0] = wcdef.unparse_keys(sort_col, key_names, key_values);
    } else {	// usual non-cross sort.
     col_specs[0] = wcdef.unparse_keys(sort_col, null, null);
    }
   } else {
    // With no sort column, the sort falls on the main dimension name.
    String main_dim = (String) win_obj.get_attr_value("Dimension");
    col_specs[0] = wcdef.unparse_keys(main_dim, null, null);
   }
   disp_alist.add_action(new action_sort(col_specs, dirs));
  }

  // Now the tab multi-sort buffer.
  arr msort_cols = (arr) win_obj.get_attr_value("tab_msort_colnames");
  arr msort_dirs = (arr) win_obj.get_attr_value("tab_msort_directions");
  // Columns and directions pair by index up to the shorter list, and pairs with a null on either
  // side are skipped. For example, cols {a, null, c} and dirs {Up, Down} limit the scan to 2,
  // count 1, and sort on a ascending.
  if (msort_cols != null && msort_dirs != null) {
   int msort_count = 0;
   int num_elements = msort_cols.get_num_elements();
   if (msort_dirs.get_num_elements() < num_elements) num_elements = msort_dirs.get_num_elements();
   for (int i = 0; i < num_elements; i++) {
    if ( (String) msort_cols.get_element(i) != null && (String) msort_dirs.get_element(i) != null)
     msort_count++;
   }
   // The first pass sizes the arrays exactly. The second pass uses the same null tests, so
   // msort_index ends equal to msort_count.
   if (msort_count > 0) {
    String [] col_names = new String[msort_count];
    int [] dirs = new int[msort_count];
    int msort_index = 0;
    for (int i = 0; i < num_elements; i++) {
     String msort_col = (String) msort_cols.get_element(i);
     if (msort_col != null) {
      String msort_dir = (String) msort_dirs.get_element(i);
      if (msort_dir  != null) {
       int dir = msort_dir.equalsIgnoreCase("Down") ? -1 : 1;
       col_names[msort_index] = wcdef.unparse_keys(msort_col, null, null);
       dirs[msort_index] = dir;
       msort_index++;
      }
     }
    }
    disp_alist.add_action(new action_sort(col_names, dirs));
   }
  }
 }

 // This builds focus AND group  actions.
 public void get_and_process_focus_and_group_actions(obj win_obj, alist disp_alist) throws errobj_exception {
  // Adds the select actions first, then one focus action chosen by which kinds were found: columns
  // only gives ACTION_FOCUS_COLS, rows only gives ACTION_FOCUS_ROWS, and rows plus columns gives
  // code 3.
  action rows_action = selectAction(win_obj, "Rows_focussed", false);
  action mult_rows_action = selectAction(win_obj, "Mult_Rows_focussed", true);
  action cols_action = selectAuxAction(win_obj, "Cols_focussed", "Aux_Cols_focussed");
  if (rows_action != null) disp_alist.add_action(rows_action);
  if (mult_rows_action != null) disp_alist.add_action(mult_rows_action);
  if (cols_action != null) disp_alist.add_action(cols_action);

  action_focus focus_action = null;
  // When no rows and no columns are found, no focus action is added.
  if (rows_action == null && mult_rows_action == null) {
   if (cols_action != null) focus_action = new action_focus(action_focus.ACTION_FOCUS_COLS);
  } else
  if (cols_action != null) {
   focus_action = new action_focus(3);
  } else {
   focus_action = new action_focus(action_focus.ACTION_FOCUS_ROWS);
  }

  if (focus_action != null) disp_alist.add_action(focus_action);

  // Only the presence of Group matters; its value is not read.
  if (win_obj.attr_exists("Group"))
   disp_alist.add_action(new action_group(true, false));
 }

 /**
  * Builds the same three select actions as the focus method, but from the _selected attributes and
  * with no focus or group action.
  */
 public void get_and_process_selection_actions(obj win_obj, alist disp_alist) throws errobj_exception {
  action rows_action = selectAction(win_obj, "Rows_selected", false);
  action mult_rows_action = selectAction(win_obj, "Mult_Rows_selected", true);
  action cols_action = selectAuxAction(win_obj, "Cols_selected", "Aux_Cols_selected");
  if (rows_action != null) disp_alist.add_action(rows_action);
  if (mult_rows_action != null) disp_alist.add_action(mult_rows_action);
  if (cols_action != null) disp_alist.add_action(cols_action);
 }

 /**
  * Parent key names come from cpars: the multi-key names if addDimensionActions set them,
  * otherwise the main dimension alone. parent_mult_dim_vals takes priority over parent_value.
  */
 private void addParentValueActions(obj parent_obj, alist disp_alist, common_pars cpars) throws errobj_exception {
  // No parent object means no parent-value action.
  if (parent_obj == null) return;

  String [] parent_key_names = null;
  if (cpars.mult_key_names != null) parent_key_names = cpars.mult_key_names;
  else {
   parent_key_names = new String[1];
   parent_key_names[0] = cpars.key_name;
  }
  if (parent_obj.attr_exists("parent_mult_dim_vals")) {
   action mval_action = setAuxAction(parent_obj, "parent_mult_dim_vals", parent_key_names);
   if (mval_action != null) disp_alist.add_action(mval_action);
  } else if (parent_obj.attr_exists("parent_value")) {
   action parent_action = singleSetAuxAction(parent_obj, "parent_value", parent_key_names[0]);
   if (parent_action != null) disp_alist.add_action(parent_action);
  }
 }

 /**
  * Returns null when Parent_Dimension is missing or doesn't resolve to a positive key, or when
  * Parent_value is missing. A non-string value gives value -1. A failed or negative value parse
  * gives 0, so for example a parse result of -5 becomes knumval(key, 0).
  */
 private static knumval parentKeyNumVal(view viewp, obj parent_obj) {
  // First we need the key_name. If this is null, then we're returning null.

  String key_name = (String) parent_obj.get_attr_value("Parent_Dimension");
  if (key_name == null) return null;
  int key_num = 0;
  try {
   key_num = viewp.parse_key(key_name);
  } catch (errobj_exception e) { return null; }
  if (key_num <= 0) return null;

  Object value_obj = parent_obj.get_attr_value("Parent_value");
  if (value_obj == null) return null;
  if (!(value_obj instanceof String)) return new knumval(key_num, -1);
  String value_str = (String) value_obj;

  int val_num = 0;
  try {
   val_num = viewp.db().parse_value(key_num, value_str);
  } catch (errobj_exception e) { val_num = 0; }

  if (val_num < 0) val_num = 0;
  return new knumval(key_num, val_num);
 }

 /**
  * Strings pass through, an Integer becomes its decimal text (42 becomes "42"), and null or any
  * other type gives null.
  */
 private String arrayStringAt(arr the_arr, int i) {
  Object obj = the_arr.get_element(i);
  if (obj == null) return null;
  if (obj instanceof String) return (String) obj;
  if (obj instanceof Integer) return "" + obj;
  return null;
 }

 /**
  * Builds an ACTION_SELECT_ROWS with one array of key values per row. In mult mode the attribute
  * holds one list per key, and the row count comes from the first list. For example, Mult_Keys {A,
  * B} with {{a1, a2}, {b1, b2}} gives rows {a1, b1} and {a2, b2}.
  */
 private action selectAction(obj win_obj, String action_name, boolean mult) throws errobj_exception {
  arr action_arr = (arr) win_obj.get_attr_value(action_name);
  if (action_arr == null) return null;
  int nrows;
  if ( !mult) nrows = action_arr.get_num_elements();
  else {
   arr first_arr = (arr) action_arr.get_element(0);
   nrows = first_arr.get_num_elements();

  }
  // An empty list, or an empty first list in mult mode, gives no action.
  if (nrows == 0) return null;

  String [][] selectVals = new String[nrows][];

  // Key names come from Mult_Keys. Without it the window's Dimension is the only key, and a
  // missing Dimension gives null.
  arr mult_keys_arr = (arr) win_obj.get_attr_value("Mult_Keys");
  String [] keyNames = null;
  int n_mult_keys;
  if (mult_keys_arr != null) {
   n_mult_keys = mult_keys_arr.get_num_elements();
   keyNames = new String[n_mult_keys];
   for (int i = 0; i < n_mult_keys; i++) {
    keyNames[i] = arrayStringAt(mult_keys_arr, i);
   }
  } else {
   String keyName = (String) win_obj.get_attr_value("Dimension");
   if (keyName == null) return null;
   n_mult_keys = 1;
   keyNames = new String[1];
   keyNames[0] = keyName;
  }

  if (mult) {
   for (int i = 0; i < nrows; i++) {
    selectVals[i] = new String[n_mult_keys];
   }
   // The outer list must hold at least one list per key, and each inner list at least nrows
   // values.
   for (int i = 0; i < n_mult_keys; i++) {
    arr key_val_arr = (arr) action_arr.get_element(i);
    for (int j = 0; j < nrows; j++) {
     selectVals[j][i] = arrayStringAt(key_val_arr, j);
    }
   }
  } else {
   // A flat list can only serve a single key, so a window with several keys gets no action here.
   if (n_mult_keys != 1) return null;
   for (int i = 0; i < nrows; i++) {
    selectVals[i] = new String[1];
    selectVals[i][0] = arrayStringAt(action_arr, i);
   }
  }
  return new action_select(action_select.ACTION_SELECT_ROWS, keyNames, selectVals, null);
 }

 /**
  * With an Across_Dimension set, a column name becomes a cross label. For example, Cross_column
  * Sales, Across_Dimension Region and column East give [ Sales,Region="East"]. Without an across
  * dimension the name is returned unchanged.
  */
 private String crossColumnLabel(obj win_obj, String orig_col) {
  String across_name = (String) win_obj.get_attr_value("Across_Dimension");
  String across_value = null;
  if (across_name != null) {
   String cross_col = (String) win_obj.get_attr_value("Cross_column");
   return("[ " + cross_col + "," + across_name + "=\"" + orig_col + "\"]");
  }
  return orig_col;
 }

 /**
  * Builds an ACTION_SELECT_COLS from the main list, with each name turned into a cross label,
  * followed by the aux list as is. An empty or missing main list gives null even when aux columns
  * exist.
  */
 private action selectAuxAction(obj win_obj, String rows_focus_att, String aux_rows_focus_att) throws errobj_exception {
  arr the_arr = (arr) win_obj.get_attr_value(rows_focus_att);
  if (the_arr == null) return null;

  int n_cols = the_arr.get_num_elements();
  if (n_cols == 0) return null;
  arr aux_arr = null;
  int n_aux_cols = 0;
  if (aux_rows_focus_att != null) {
   aux_arr = (arr) win_obj.get_attr_value(aux_rows_focus_att);
   if (aux_arr != null) n_aux_cols = aux_arr.get_num_elements();
  }
  String [] full_array = new String[n_cols + n_aux_cols];
  for (int i = 0; i < n_cols; i++) {
   String col = (String) the_arr.get_element(i);
   full_array[i] = crossColumnLabel(win_obj, col);
  }
  for (int i = 0; i < n_aux_cols; i++) {
   String aux_col = (String) aux_arr.get_element(i);
   full_array[i + n_cols] = aux_col;
  }

  return new action_select(action_select.ACTION_SELECT_COLS, null, null, full_array);
 }

 /**
  * The number of values must equal the number of parent keys, or the result is null. A non-string
  * element, or a single value of "group" in any case, gives the action_setaux with null keys and
  * values and its first flag set. A null element stops the copy, and the remaining values stay
  * null.
  */
 private action setAuxAction(obj win_obj, String aux_att, String [] parent_key_names) throws errobj_exception {
  arr the_arr = (arr) win_obj.get_attr_value(aux_att);
  if (the_arr == null) return null;
  int n_colvals = the_arr.get_num_elements();
  if (n_colvals != parent_key_names.length) return null;
  String [] colVals = new String[n_colvals];

  for (int i = 0; i < n_colvals; i++) {
   Object colval_obj = the_arr.get_element(i);
   if (colval_obj == null) break;	// the values array might have null elements.
   if (!(colval_obj instanceof String))
    return new action_setaux(null, null, true, false);
   String aux_colval = (String) colval_obj;

   if (n_colvals == 1 && aux_colval.equalsIgnoreCase("group")) {
    return new action_setaux(null, null, true, false);
   }
   colVals[i] = aux_colval;
  }
  return new action_setaux(parent_key_names, colVals, false, false);
 }

 /**
  * Single-value form of setAuxAction with the same rules: a missing value gives null, and a
  * non-string or "group" value gives the flagged action with null keys and values.
  */
 private action singleSetAuxAction(obj win_obj, String aux_att, String parent_key_name) throws errobj_exception {
  String [] parent_key_names = new String[1];
  parent_key_names[0] = parent_key_name;
  Object colval_obj = win_obj.get_attr_value(aux_att);
  if (colval_obj == null) return null;
  String [] colVals = new String[1];
  if (!(colval_obj instanceof String))
   return new action_setaux(null, null, true, false);
  String aux_colval = (String) colval_obj;

  if (aux_colval.equalsIgnoreCase("group")) {
   return new action_setaux(null, null, true, false);
  }
  colVals[0] = aux_colval;
  return new action_setaux(parent_key_names, colVals, false, false);
 }

 /**
  * Without a Find object or a Find_Type nothing is added. Extended sets find_type 2 and n_mode 6.
  * Every other text sets find_type 1 plus a match bit and mode for each known kind, and unknown
  * text leaves those two as findparam starts them.
  */
 private void addFindActions(obj win_obj, alist disp_alist, common_pars cpars) throws errobj_exception {
  // Find pars are read from a nested config obj called "Find".
  findparam fpars=new findparam();

  obj	find_config = (obj) win_obj.get_attr_value("Find");
  if (find_config == null) return;
  String find_type = (String) find_config.get_attr_value("Find_Type");
  if (find_type != null) {
   if (find_type.equalsIgnoreCase("Extended")) {
    fpars.find_type = 2;
    fpars.n_mode = 6;
   } else {
    fpars.find_type = 1;
    if (find_type.equalsIgnoreCase("Contains")) {
     fpars.find_mtype = 1;
     fpars.n_mode = 1;
    } else if (find_type.equalsIgnoreCase("Matches")) {
     fpars.find_mtype = 2;
     fpars.n_mode = 1;
    } else if (find_type.equalsIgnoreCase("Begins")) {
     fpars.find_mtype = 16;
     fpars.n_mode = 1;
    } else if (find_type.equalsIgnoreCase("First")) {
     fpars.find_mtype = 64;
     fpars.n_mode = 1;
     // The First and Last kinds both read the count from num_items, into separate fields.
     fpars.num_items_first = find_config.get_attr_int_value("num_items");
    } else if (find_type.equalsIgnoreCase("Last")) {
     fpars.find_mtype = 128;
     fpars.n_mode = 1;
     fpars.num_items_last = find_config.get_attr_int_value("num_items");
    } else if (find_type.equalsIgnoreCase("Range")) {
     fpars.find_mtype = 256;
     fpars.n_mode = 2;
     // Init the number parameters to values that will cause false if new
     // values not supplied for some reason.
     boolean top_num_supplied = false;
     fpars.find_num_top = Double.NaN;
     fpars.find_num_bottom = Double.NaN;
     fpars.num_compare_top = 0;
     fpars.num_and_or = 0;
     fpars.num_compare_bottom = 4;
     if (find_config.get_attr_value("Find_Low") != null) {
      // Find_Low fills find_num_top and Find_High fills find_num_bottom. num_and_or becomes 1 only
      // when both bounds are given.
      fpars.find_num_top  = find_config.get_attr_double_value("Find_Low");
      top_num_supplied = true;
     }
     if (find_config.get_attr_value("Find_High") != null) {
      fpars.find_num_bottom = find_config.get_attr_double_value("Find_High");

      // Both bound values were supplied.
      if (top_num_supplied) fpars.num_and_or = 1;
     }
     // Either today flag switches n_mode to 3 and reads its offset. Each flag is independent of
     // the other.
     String find_from_today = (String) find_config.get_attr_value("Find_From_Today");
     if (find_from_today != null && find_from_today.equalsIgnoreCase("TRUE")) {
      fpars.find_from_today = true;
      fpars.find_from_offset = find_config.get_attr_int_value("Find_From_Offset");
      fpars.n_mode = 3;
     }
     String find_to_today = (String) find_config.get_attr_value("Find_To_Today");
     if (find_to_today != null && find_to_today.equalsIgnoreCase("TRUE")) {
      fpars.find_to_today = true;
      fpars.find_to_offset = find_config.get_attr_int_value("Find_To_Offset");
      fpars.n_mode = 3;
     }
    } else if (find_type.equalsIgnoreCase("Percent")) {
     fpars.find_mtype = 1024;
     fpars.n_mode = 2;
     fpars.num_per_first = find_config.get_attr_int_value("Percent");
    } else if (find_type.equalsIgnoreCase("NotEmpty")) {
     fpars.find_mtype = 32;
     fpars.n_mode = 1;
    }
   }
   // Every kind except NotEmpty reads Find_String and may add bit 4 for a case-sensitive search.
   // For example, Contains with Case_Sensitive true gives find_mtype 1 | 4 = 5.
   if (fpars.find_mtype != 32) {
    String find_case = (String) find_config.get_attr_value("Case_Sensitive");
    fpars.find_stringp = (String) find_config.get_attr_value("Find_String");
    if (find_case != null && find_case.equalsIgnoreCase("true"))
     fpars.find_mtype |= 4;
   }

   // Each option changes only when its attribute is present, and only "true", ignoring case, sets
   // it.
   String find_next = (String) find_config.get_attr_value("Find_One");
   if (find_next != null) fpars.find_next = find_next.equalsIgnoreCase("true");
   String find_others = (String) find_config.get_attr_value("Find_Others");
   if (find_others != null) fpars.find_others = find_others.equalsIgnoreCase("true");
   String focus_flag = (String) find_config.get_attr_value("Focus");
   if (focus_flag != null) fpars.find_focus = focus_flag.equalsIgnoreCase("true");
   String group_flag = (String) find_config.get_attr_value("Group");
   if (group_flag != null) fpars.find_group = group_flag.equalsIgnoreCase("true");
   String group_others = (String) find_config.get_attr_value("GroupOthers");
   if (group_others != null) fpars.find_group_others = group_others.equalsIgnoreCase("true");

   if (fpars.find_group || fpars.find_group_others)
    fpars.find_focus = true;	// grouping implies focussing.
   // find_save is set for every find built here.
   fpars.find_save = true;

   String find_string_column = null;
   // Column overrides the default search column, which is the main dimension taken from cpars.
   // That is one reason addDimensionActions must run first.
   String auxCol = (String) find_config.get_attr_value("Column");
   if (auxCol != null) find_string_column = auxCol;
   else find_string_column = wcdef.unparse_keys(cpars.key_name, null, null);

   disp_alist.add_action(new action_find(find_string_column, fpars));
   // The focus action, and after it the group action, follow the find action in the list.
   if (fpars.find_focus) {
    disp_alist.add_action(new action_focus(action_focus.ACTION_FOCUS_ROWS));
    if (fpars.find_group || fpars.find_group_others)
     disp_alist.add_action(new action_group(true, false));
   }
  }
 }

 @Override
 public Rectangle get_console_bounds() {
  // Info_Rect holds four Integers in the order top, left, bottom, right. For example, {10, 20,
  // 110, 320} gives x 20, y 10, width 300 and height 100. A missing Info_Rect gives null.
  Rectangle r = null;
  arr r_arr = (arr) config.get_attr_value("Info_Rect");
  if (r_arr != null) {
   r = new Rectangle(
	((Integer) r_arr.get_element(1)).intValue(),
	((Integer) r_arr.get_element(0)).intValue(),
	((Integer) r_arr.get_element(3)).intValue() - ((Integer) r_arr.get_element(1)).intValue(),
	((Integer) r_arr.get_element(2)).intValue() - ((Integer) r_arr.get_element(0)).intValue() );
  }
  return r;
 }

 @Override
 public String [] get_widgets_for_window(int window, int dive, int [] mct) {
  // Null when the window can't be found (including for any non-empty mct) or has no Widgets.
  String [] widget_names = null;
  obj win_obj = get_window_obj(window, dive, mct);
  if (win_obj == null) return widget_names;
  arr widget_arr = (arr) win_obj.get_attr_value("Widgets");
  if (widget_arr != null) {
   int n_widgets = widget_arr.get_num_elements();
   widget_names = new String[n_widgets];
   for (int i = 0; i < n_widgets; i++) {
    widget_names[i] = (String) widget_arr.get_element(i);
   }
  }
  return widget_names;
 }
 @Override
 public int get_dive_type_for_window(int window, int dive, int [] mct) {
  // -1 only when the window can't be found. Otherwise the result is 0, 1 or 2 from get_dive_type.
  int dive_type = -1;
  obj win_obj = get_window_obj(window, dive, mct);
  if (win_obj == null) return dive_type;
  return get_dive_type(win_obj);
 }
 /**
  * FIRST and CHILD flags give 2, DUMP gives 1, and no flag gives 0. buildCsParam chooses its key
  * parsing by this value.
  */
 public int get_dive_type(obj win_obj) {
  int flag = readDetailFlag(win_obj);
  int dive_type = 0;
  switch (flag) {
   case 1:
   case 2:
    dive_type = 2;
    break;
   case 3:
    dive_type = 1;
    break;
   case 0:
  }
  return dive_type;
 }
 @Override
 public String get_title_for_window(int window, int dive, int [] mct) {
  // The title is Window_Name, which may be null.
  obj win_obj = get_window_obj(window, dive, mct);
  if (win_obj == null) return null;
  return (String) win_obj.get_attr_value("Window_Name");
 }

 @Override
 public int get_dependent_window_count_for_window(int window, int dive, int [] mct) {
  // Reports no dependent windows for any window.
  return 0;
 }
 @Override
 public int get_display_type_for_window(int window, int dive, int [] mct) {
  // Window_type is lower-cased before matching. Graph-like types give 2, tabular types 1, report
  // 3, map 4 and split 5. A missing window, a missing type or an unknown type gives -1.
  obj win_obj = get_window_obj(window, dive, mct);
  if (win_obj == null)
   return -1;

  String window_type = win_obj.get_attr_string_value("Window_type");
  if (window_type == null)
   return -1;
  window_type = window_type.toLowerCase();

  // Every Graph_Type value, whatever its prefix, returns 2. Only a missing Graph, a Graph that is
  // not an obj, or a missing Graph_Type gives -1.
  if (window_type.equals("graph"))
  {
   Object obj = win_obj.get_attr_value("Graph");
   if (obj == null)
    return -1;

   if (!(obj instanceof obj))
    return -1;
   
   obj gobj = (obj) obj;
   String gtype = gobj.get_attr_string_value("Graph_Type");
   if (gtype == null)
    return -1;
   gtype = gtype.toLowerCase();
   if (gtype.startsWith("linear ")) {
    return 2;
   }
   if (gtype.startsWith("scatter "))
    return 2;
   if (gtype.startsWith("calendar "))
    return 2;
   if (gtype.startsWith("cross "))
    return 2;
   if (gtype.startsWith("stack "))
    return 2;
   if (gtype.startsWith("pie "))
    return 2;
   return 2;
  }

  else if (window_type.equals("report"))
   return 3;
  else if (window_type.equals("pie"))
   return 2;
  else if (window_type.equals("scatter"))
   return 2;
  else if (window_type.equals("stack"))
   return 2;
  else if (window_type.equals("plot"))
   return 2;
  else if (window_type.equals("tabular"))
   return 1;
  else if (window_type.equals("crosstab"))
   return 1;
  else if (window_type.equals("multitab"))
   return 1;
  else if (window_type.equals("multicrosstab"))
   return 1;
  else if (window_type.equals("split"))
   return 5;
  else if (window_type.equals("map"))
   return 4;

  return -1;
 }
 /**
  * Finds the window and passes it to the static builder. A missing window gives null.
  */
 public special_pars get_display_pars(view viewp, int window, int dive) throws errobj_exception {
  obj win_obj = get_window_obj(window, dive);
  if (win_obj == null) return null;

  return get_display_pars(win_obj, viewp);
 }

 /**
  * Window_type must be present. An unmatched type leaves win_type as special_pars sets it. The
  * rectangle, title and tabular settings then apply to every window, and the report or split
  * settings only to those types.
  */
 public static special_pars get_display_pars(obj win_obj, view viewp) throws errobj_exception {
  special_pars sp = new special_pars();
  // With a view, cs_paramp is left for build_special_pars to fill.
  if (viewp == null) {
   sp.cs_paramp = cs_param.new_palette_param();
  }
  String window_type = (String) win_obj.get_attr_value("Window_type");


  if (window_type.equalsIgnoreCase("Tabular")) sp.win_type = TABULAR_WINDOW;
  else if (window_type.equalsIgnoreCase("Scatter")) {
   sp.win_type = GRAPH_WINDOW;
   applyScatterPars(viewp, win_obj, sp);
  }
  else if (window_type.equalsIgnoreCase("Pie")) {
   sp.win_type = GRAPH_WINDOW;
   applyPiePars(viewp, win_obj, sp);
  }
  else if (window_type.equalsIgnoreCase("Plot")) {
   sp.win_type = GRAPH_WINDOW;
   applyLinearGraphPars(viewp, win_obj, sp);
  }
  else if (window_type.equalsIgnoreCase("Stack")) {
   sp.win_type = GRAPH_WINDOW;
   applyStackPars(viewp, win_obj, sp);
  }
  else if (window_type.equalsIgnoreCase("Map")) sp.win_type = MAP_WINDOW;
  else if (window_type.equalsIgnoreCase("CrossTab")) sp.win_type = TABULAR_WINDOW;
  else if (window_type.equalsIgnoreCase("MultiTab")) sp.win_type = TABULAR_WINDOW;
  else if (window_type.equalsIgnoreCase("Report")) sp.win_type = REPORT_WINDOW;
  else if (window_type.equalsIgnoreCase("Graph")) {
   sp.win_type = GRAPH_WINDOW;
   applyGraphPars(viewp, win_obj, sp);
  }
  else if (window_type.equalsIgnoreCase("MultiCrossTab")) sp.win_type = TABULAR_WINDOW;
  else if (window_type.equalsIgnoreCase("Split")) sp.win_type = SPLIT_WINDOW;

  // Same top, left, bottom, right layout as Info_Rect.
  arr win_rect = (arr) win_obj.get_attr_value("Window_rect");
  if (win_rect != null) {
   sp.window_extent = new Rectangle(
	((Integer) win_rect.get_element(1)).intValue(),
	((Integer) win_rect.get_element(0)).intValue(),
	((Integer) win_rect.get_element(3)).intValue() - ((Integer) win_rect.get_element(1)).intValue(),
	((Integer) win_rect.get_element(2)).intValue() - ((Integer) win_rect.get_element(0)).intValue() );
  }
  String win_title = (String) win_obj.get_attr_value("Window_Name");
  if (win_title != null) sp.title = win_title;
  // Applied to every window type, not just tabular ones.
  applyTabularPars(viewp, win_obj, sp);
  if (sp.win_type == REPORT_WINDOW)
   applyReportPars(viewp, win_obj, sp);
  // Child windows go back through this same static method with the same view, so a split inside a
  // split is handled at any depth.
  if (sp.win_type == SPLIT_WINDOW)
   applySplitPars(viewp, win_obj, sp);	// Recursive call to get_display_pars().

  return sp;
 }

 private static int dimensionKey(view viewp, obj win_obj) {
  // Returns 0 if the dimension is missing or can't be parsed,
  // rather than throwing an exception.
  String mkey_name = (String) win_obj.get_attr_value("Dimension");
  if (mkey_name == null) return 0;
  int mkey_num = 0 ;
  try {
   mkey_num = viewp.parse_key(mkey_name);
  } catch (errobj_exception e) {
   mkey_num = 0;
  }
  return mkey_num;
 }

 /**
  * Each of the three settings changes only when present. Both flags become true only for "True",
  * ignoring case.
  */
 private static void applyTabularPars(view viewp, obj win_obj, special_pars sp) {
  Integer nlabelsObj = (Integer) win_obj.get_attr_value("num_row_labels");
  if (nlabelsObj != null) sp.tabpar.num_row_labels = nlabelsObj.intValue();
  String rtsFlag = (String) win_obj.get_attr_value("Row_total_selected");
  if (rtsFlag != null) sp.tabpar.row_total_selected = rtsFlag.equalsIgnoreCase("True");
  String tabFlipFlag = (String) win_obj.get_attr_value("Tab_Flipped");
  if (tabFlipFlag != null) sp.tabpar.view_flipped = tabFlipFlag.equalsIgnoreCase("True");
 }

 /**
  * Starts a linear graph of type 513. A Cross_plot or Stack_plot string other than "False" hands
  * off to the cross or stack builder, which stores its own graph_pars in sp.graph in place of the
  * one made here.
  */
 private static void applyLinearGraphPars(view viewp, obj win_obj, special_pars sp) {
  int final_graph_type = 513;
  graph_pars graph_par = new graph_pars();
  sp.graph = graph_par;

  graph_pars.linear_pars linear_pars = new graph_pars.linear_pars();
  graph_par.graph_type_pars = linear_pars;

  // Cross_plot is tested first, so when both flags are set the cross builder is used.
  if (win_obj.attr_exists("Cross_plot") && win_obj.get_attr_type("Cross_plot") == 8
	&& !win_obj.get_attr_string_value("Cross_plot").equalsIgnoreCase("False")) {
   applyCrossGraphPars(viewp, win_obj, sp);
   return;
  }
  if (win_obj.attr_exists("Stack_plot") && win_obj.get_attr_type("Stack_plot") == 8
	&& !win_obj.get_attr_string_value("Stack_plot").equalsIgnoreCase("False")) {
   applyStackPars(viewp, win_obj, sp);
   return;
  }
  // Only attributes of type code -4 are read as lists, and only elements of type code 8 are used.
  // Each name that resolves sets bit 1 and the column id on the matching item slot. A name that
  // doesn't resolve only prints a warning.
  if (win_obj.attr_exists("Plot_items") && win_obj.get_attr_type("Plot_items") == -4) {
   arr items_arr = (arr) win_obj.get_attr_value("Plot_items");
   for (int i = 0; i < items_arr.get_num_elements(); i++) {
    if (items_arr.get_element_type(i) == 8) {
     String col_name = (String) items_arr.get_element(i);
     int colid = viewp.parse_column(col_name);
     if (colid > 0 && col_name != null && !col_name.equals("")) {
      linear_pars.item_pars[i].flags |= 1;
      linear_pars.item_pars[i].colid = colid;
     } else if (colid <= 0 && col_name != null && !col_name.equals("")) {
      System.out.println("Warning - could not parse column \"" + col_name + "\"");
     }
    }
   }
  }
  if (win_obj.attr_exists("Plot_types") && win_obj.get_attr_type("Plot_types") == -4) {
   arr items_arr = (arr) win_obj.get_attr_value("Plot_types");
   for (int i = 0; i < items_arr.get_num_elements() && i < 16; i++) {
    if (items_arr.get_element_type(i) == 8) {
     String items_str = (String) items_arr.get_element(i);
     if (items_str.equalsIgnoreCase("Bar"))
      linear_pars.item_pars[i].type = 1;
     else if (items_str.equalsIgnoreCase("Line"))
      linear_pars.item_pars[i].type = 2;
     else if (items_str.equalsIgnoreCase("Point"))
      linear_pars.item_pars[i].type = 3;
    }
   }
  }
  if (win_obj.attr_exists("Plot_Y_Axis_Side") && win_obj.get_attr_type("Plot_Y_Axis_Side") == -4) {
   arr items_arr = (arr) win_obj.get_attr_value("Plot_Y_Axis_Side");
   for (int i = 0; i < items_arr.get_num_elements() && i < 16; i++) {
    if (items_arr.get_element_type(i) == 8) {
     String items_str = (String) items_arr.get_element(i);
     // Only "Right" puts the item on side 1. Any other string puts it on side 0.
     if (items_str.equalsIgnoreCase("Right")) linear_pars.item_pars[i].scale_side = 1;
     else linear_pars.item_pars[i].scale_side = 0;
    }
   }
  }
  if (win_obj.attr_exists("Plot_sum_flags") && win_obj.get_attr_type("Plot_sum_flags") == -4) {
   arr items_arr = (arr) win_obj.get_attr_value("Plot_sum_flags");
   for (int i = 0; i < items_arr.get_num_elements() && i < 16; i++) {
    if (items_arr.get_element_type(i) == 8) {
     String items_str = (String) items_arr.get_element(i);
     // "True" sets bit 2 on the item; anything else leaves its flags alone.
     if (items_str.equalsIgnoreCase("True")) linear_pars.item_pars[i].flags |= 2;
    }
   }
  }
  // The left scale is set only when min, max and tick all exist with type code 11. The three flag
  // bits are then set together, and a partial set leaves the scale at its defaults.
  if (win_obj.attr_exists("Left_Scale_Min") && win_obj.get_attr_type("Left_Scale_Min") == 11
	&& win_obj.attr_exists("Left_Scale_Max") && win_obj.get_attr_type("Left_Scale_Max") == 11
	&& win_obj.attr_exists("Left_Tick_Scale") && win_obj.get_attr_type("Left_Tick_Scale") == 11) {
   Number left_min_n = (Number) win_obj.get_attr_value("Left_Scale_Min");
   Number left_max_n = (Number) win_obj.get_attr_value("Left_Scale_Max");
   Number left_tick_n = (Number) win_obj.get_attr_value("Left_Tick_Scale");
   graph_par.left_area.scale.assign_values(left_min_n.doubleValue(), left_max_n.doubleValue(), left_tick_n.doubleValue());
   graph_par.left_area.scale.flags |= 0x10;
   graph_par.left_area.scale.flags |= 0x20;
   graph_par.left_area.scale.flags |= 0x40;
  }
  if (win_obj.attr_exists("Right_Scale_Min") && win_obj.get_attr_type("Right_Scale_Min") == 11
	&& win_obj.attr_exists("Right_Scale_Max") && win_obj.get_attr_type("Right_Scale_Max") == 11
	&& win_obj.attr_exists("Right_Tick_Scale") && win_obj.get_attr_type("Right_Tick_Scale") == 11) {
   Number right_min_n = (Number) win_obj.get_attr_value("Right_Scale_Min");
   Number right_max_n = (Number) win_obj.get_attr_value("Right_Scale_Max");
   Number right_tick_n = (Number) win_obj.get_attr_value("Right_Tick_Scale");
   graph_par.right_area.scale.assign_values(right_min_n.doubleValue(), right_max_n.doubleValue(), right_tick_n.doubleValue());
   graph_par.right_area.scale.flags |= 0x10;
   graph_par.right_area.scale.flags |= 0x20;
   graph_par.right_area.scale.flags |= 0x40;
  }
  // Any string other than "False" sets bit 0x40 in graph_flags for a horizontal plot.
  if (win_obj.attr_exists("Horizontal_plot") && win_obj.get_attr_type("Horizontal_plot") == 8
	&& !win_obj.get_attr_string_value("Horizontal_plot").equalsIgnoreCase("False")) {
   graph_par.graph_flags |= 0x40;
  }
  // Extruding sets linear flag bit 1 and switches the type from 513 to 520.
  if (win_obj.attr_exists("Extruded_plot") && win_obj.get_attr_type("Extruded_plot") == 8
	&& !win_obj.get_attr_string_value("Extruded_plot").equalsIgnoreCase("False")) {
   linear_pars.flags |= 1;
   final_graph_type = 520;
  }

  // The type is stored before set_defaults runs. In this builder the old palette colours are set
  // before set_defaults and the default tools after it, then graph flag 8 is set.
  linear_pars.type = final_graph_type;
  graph_par.set_old_palette_colors();
  int mkey_num = dimensionKey(viewp, win_obj);
  linear_pars.set_defaults(graph_par, viewp, mkey_num);
  graph_par.set_default_palette_tools();
  graph_par.graph_flags |= 8;
 }


 /**
  * Cross graph of type 769, or 776 when extruded. The data column comes from Cross_column and the
  * cross key from Across_dimension, with a lowercase d. Plot_items here are row names, up to 40,
  * not column names, and only the left scale is read.
  */
 private static void applyCrossGraphPars(view viewp, obj win_obj, special_pars sp) {
  int final_graph_type = 769;
  graph_pars graph_par = new graph_pars();
  sp.graph = graph_par;

  graph_pars.cross_pars cross_pars = new graph_pars.cross_pars();
  graph_par.graph_type_pars = cross_pars;

  if (win_obj.attr_exists("Cross_column") && win_obj.get_attr_type("Cross_column") == 8) {
   String col_name = (String) win_obj.get_attr_value("Cross_column");
   cross_pars.data_colid = viewp.parse_column(col_name);
   if (cross_pars.data_colid <= 0) System.out.println("Warning - could not parse column \"" + col_name + "\"");
  }
  if (win_obj.attr_exists("Across_dimension") && win_obj.get_attr_type("Across_dimension") == 8) {
   String key_name = (String) win_obj.get_attr_value("Across_dimension");
   try {
    cross_pars.cross_key = viewp.parse_key(key_name);
   } catch (errobj_exception e) { cross_pars.cross_key = 0; }
   // A key that fails to parse is stored as 0 and only a warning is printed.
   if (cross_pars.cross_key <= 0) System.out.println("Warning - could not parse dimension \"" + key_name + "\"");
  }
  if (win_obj.attr_exists("Plot_items") && win_obj.get_attr_type("Plot_items") == -4) {

   arr items_arr = (arr) win_obj.get_attr_value("Plot_items");
   for (int i = 0; i < items_arr.get_num_elements() && i < 40; i++) {
    if (items_arr.get_element_type(i) == 8) {
     String row_name = (String) items_arr.get_element(i);
     if (row_name != null && !row_name.equals("")) {
      cross_pars.item_pars[i].flags |= 1;
      cross_pars.item_pars[i].row = row_name;
     }
    }
   }
  }
  if (win_obj.attr_exists("Plot_types") && win_obj.get_attr_type("Plot_types") == -4) {
   arr items_arr = (arr) win_obj.get_attr_value("Plot_types");
   for (int i = 0; i < items_arr.get_num_elements() && i < 40; i++) {
    if (items_arr.get_element_type(i) == 8) {
     String items_str = (String) items_arr.get_element(i);
     if (items_str.equalsIgnoreCase("Bar"))
      cross_pars.item_pars[i].type = 0;
     else if (items_str.equalsIgnoreCase("Line"))
      cross_pars.item_pars[i].type = 1;
     else if (items_str.equalsIgnoreCase("Point"))
      cross_pars.item_pars[i].type = 2;
    }
   }
  }
  if (win_obj.attr_exists("Plot_sum_flags") && win_obj.get_attr_type("Plot_sum_flags") == -4) {
   arr items_arr = (arr) win_obj.get_attr_value("Plot_sum_flags");
   for (int i = 0; i < items_arr.get_num_elements() && i < 40; i++) {
    if (items_arr.get_element_type(i) == 8) {
     String items_str = (String) items_arr.get_element(i);
     if (items_str.equalsIgnoreCase("True")) cross_pars.item_pars[i].sum = true;
    }
   }
  }
  if (win_obj.attr_exists("Left_Scale_Min") && win_obj.get_attr_type("Left_Scale_Min") == 11
	&& win_obj.attr_exists("Left_Scale_Max") && win_obj.get_attr_type("Left_Scale_Max") == 11
	&& win_obj.attr_exists("Left_Tick_Scale") && win_obj.get_attr_type("Left_Tick_Scale") == 11) {
   // Scale values to left scale.
   Number left_min_n = (Number) win_obj.get_attr_value("Left_Scale_Min");
   Number left_max_n = (Number) win_obj.get_attr_value("Left_Scale_Max");
   Number left_tick_n = (Number) win_obj.get_attr_value("Left_Tick_Scale");
   graph_par.left_area.scale.assign_values(left_min_n.doubleValue(), left_max_n.doubleValue(), left_tick_n.doubleValue());
   graph_par.left_area.scale.flags |= 0x10;
   graph_par.left_area.scale.flags |= 0x20;
   graph_par.left_area.scale.flags |= 0x40;
  }
  if (win_obj.attr_exists("Horizontal_plot") && win_obj.get_attr_type("Horizontal_plot") == 8
	&& !win_obj.get_attr_string_value("Horizontal_plot").equalsIgnoreCase("False")) {
   // Sets flag 64 through set_graph_flag. The linear builder sets the same bit directly as 0x40.
   graph_par.set_graph_flag(64, true);
  }
  if (win_obj.attr_exists("Extruded_plot") && win_obj.get_attr_type("Extruded_plot") == 8
	&& !win_obj.get_attr_string_value("Extruded_plot").equalsIgnoreCase("False")) {
   cross_pars.flags |= 2;
   final_graph_type = 776;
  }

  // The type is stored before set_defaults, then set_graph_type, the default tools, the old
  // palette colours and graph flag 8 follow in that order. The scatter, pie and stack builders use
  // the same order.
  cross_pars.type = final_graph_type;
  int mkey_num = dimensionKey(viewp, win_obj);
  cross_pars.set_defaults(graph_par, viewp, mkey_num);
  graph_par.set_graph_type(final_graph_type);
  graph_par.set_default_palette_tools();
  graph_par.set_old_palette_colors();
  graph_par.graph_flags |= 8;
 }


 /**
  * Scatter graph of type 257 with X and Y columns. Diagonal sets line bit 1. Quadrant sets bit 2
  * with the X intercept and bit 4 with the Y intercept, each only when that value exists with type
  * code 11.
  */
 private static void applyScatterPars(view viewp, obj win_obj, special_pars sp) {
  int final_graph_type = 257;
  graph_pars graph_par = new graph_pars();
  sp.graph = graph_par;
  graph_pars.scatter_pars scat_pars = new graph_pars.scatter_pars();
  graph_par.graph_type_pars = scat_pars;

  if (win_obj.attr_exists("Scatter_X") && win_obj.get_attr_type("Scatter_X") == 8) {
   String col_name = (String) win_obj.get_attr_value("Scatter_X");
   scat_pars.x_colid = viewp.parse_column(col_name);
   if (scat_pars.x_colid <= 0) System.out.println("Warning - could not parse column \"" + col_name + "\"");
  }
  if (win_obj.attr_exists("Scatter_Y") && win_obj.get_attr_type("Scatter_Y") == 8) {
   String col_name = (String) win_obj.get_attr_value("Scatter_Y");
   scat_pars.y_colid = viewp.parse_column(col_name);
   if (scat_pars.y_colid <= 0) System.out.println("Warning - could not parse column \"" + col_name + "\"");
  }
  if (win_obj.attr_exists("Scatter_Line_Type") && win_obj.get_attr_type("Scatter_Line_Type") == 8) {
   String type_str = (String) win_obj.get_attr_value("Scatter_Line_Type");
   if (type_str.equalsIgnoreCase("Diagonal")) scat_pars.line.flags |= 1;
   else if (type_str.equalsIgnoreCase("Quadrant")) {
    if (win_obj.attr_exists("XScale_Intercept") && win_obj.get_attr_type("XScale_Intercept") == 11) {
     Number n_int = (Number) win_obj.get_attr_value("XScale_Intercept");
     scat_pars.line.flags |= 2;
     scat_pars.line.x_intercept = n_int.doubleValue();
    }
    if (win_obj.attr_exists("YScale_Intercept") && win_obj.get_attr_type("YScale_Intercept") == 11) {
     Number n_int = (Number) win_obj.get_attr_value("YScale_Intercept");
     scat_pars.line.flags |= 4;
     scat_pars.line.y_intercept = n_int.doubleValue();
    }
   }
  }
  if (win_obj.attr_exists("XScale_Min") && win_obj.get_attr_type("XScale_Min") == 11
	&& win_obj.attr_exists("XScale_Max") && win_obj.get_attr_type("XScale_Max") == 11
	&& win_obj.attr_exists("XScale_Incr") && win_obj.get_attr_type("XScale_Incr") == 11) {

   Number xmin_n = (Number) win_obj.get_attr_value("XScale_Min");
   Number xmax_n = (Number) win_obj.get_attr_value("XScale_Max");
   Number xincr_n = (Number) win_obj.get_attr_value("XScale_Incr");
   // The X range goes to the bottom area and the Y range to the left area. Each needs all three
   // values.
   graph_par.bottom_area.scale.assign_values(xmin_n.doubleValue(), xmax_n.doubleValue(), xincr_n.doubleValue());
   graph_par.bottom_area.scale.flags |= 0x10;
   graph_par.bottom_area.scale.flags |= 0x20;
   graph_par.bottom_area.scale.flags |= 0x40;
  }
  if (win_obj.attr_exists("YScale_Min") && win_obj.get_attr_type("YScale_Min") == 11
	&& win_obj.attr_exists("YScale_Max") && win_obj.get_attr_type("YScale_Max") == 11
	&& win_obj.attr_exists("YScale_Incr") && win_obj.get_attr_type("YScale_Incr") == 11) {
   Number ymin_n = (Number) win_obj.get_attr_value("YScale_Min");
   Number ymax_n = (Number) win_obj.get_attr_value("YScale_Max");
   Number yincr_n = (Number) win_obj.get_attr_value("YScale_Incr");
   graph_par.left_area.scale.assign_values(ymin_n.doubleValue(), ymax_n.doubleValue(), yincr_n.doubleValue());
   graph_par.left_area.scale.flags |= 0x10;
   graph_par.left_area.scale.flags |= 0x20;
   graph_par.left_area.scale.flags |= 0x40;
  }
  scat_pars.type = final_graph_type;
  int mkey_num = dimensionKey(viewp, win_obj);
  scat_pars.set_defaults(graph_par, viewp, mkey_num);
  graph_par.set_graph_type(final_graph_type);
  graph_par.set_default_palette_tools();
  graph_par.set_old_palette_colors();
  graph_par.graph_flags |= 8;
 }

 /**
  * Pie graph of type 1281 with one value column. An Extruded_pie string other than "False" sets
  * flag bit 2 and type 1282.
  */
 private static void applyPiePars(view viewp, obj win_obj, special_pars sp) {
  int final_graph_type = 1281;
  graph_pars graph_par = new graph_pars();
  sp.graph = graph_par;
  graph_pars.pie_pars pie_pars = new graph_pars.pie_pars();
  graph_par.graph_type_pars = pie_pars;

  if (win_obj.attr_exists("Pie_Element") && win_obj.get_attr_type("Pie_Element") == 8) {
   String col_name = (String) win_obj.get_attr_value("Pie_Element");
   pie_pars.colid = viewp.parse_column(col_name);
   if (pie_pars.colid <= 0) System.out.println("Warning - could not parse column \"" + col_name + "\"");
  }
  if (win_obj.attr_exists("Extruded_pie") && win_obj.get_attr_type("Extruded_pie") == 8
	&& !win_obj.get_attr_string_value("Extruded_pie").equalsIgnoreCase("False")) {
   pie_pars.flags |= 2;
   final_graph_type = 1282;
  }
  pie_pars.type = final_graph_type;
  int mkey_num = dimensionKey(viewp, win_obj);
  pie_pars.set_defaults(graph_par, viewp, mkey_num);
  graph_par.set_graph_type(final_graph_type);
  graph_par.set_default_palette_tools();
  graph_par.set_old_palette_colors();
  graph_par.graph_flags |= 8;
 }


 /**
  * Stack graph of type 1025, or 1026 when extruded. It reads its data column and cross key the
  * same way as the cross builder, plus the left scale.
  */
 private static void applyStackPars(view viewp, obj win_obj, special_pars sp) {
  int final_graph_type = 1025;
  graph_pars graph_par = new graph_pars();
  sp.graph = graph_par;

  graph_pars.stack_pars stack_pars = new graph_pars.stack_pars();
  graph_par.graph_type_pars = stack_pars;

  if (win_obj.attr_exists("Cross_column") && win_obj.get_attr_type("Cross_column") == 8) {
   String col_name = (String) win_obj.get_attr_value("Cross_column");
   stack_pars.data_colid = viewp.parse_column(col_name);
   if (stack_pars.data_colid <= 0) System.out.println("Warning - could not parse column \"" + col_name + "\"");
  }
  if (win_obj.attr_exists("Across_dimension") && win_obj.get_attr_type("Across_dimension") == 8) {
   String key_name = (String) win_obj.get_attr_value("Across_dimension");
   try {
    stack_pars.cross_key = viewp.parse_key(key_name);
   } catch (errobj_exception e) { stack_pars.cross_key = 0; }
   if (stack_pars.cross_key <= 0) System.out.println("Warning - could not parse dimension \"" + key_name + "\"");
  }

  if (win_obj.attr_exists("Extruded_plot") && win_obj.get_attr_type("Extruded_plot") == 8
	&& !win_obj.get_attr_string_value("Extruded_plot").equalsIgnoreCase("False")) {
   stack_pars.flags |= 2;
   final_graph_type = 1026;
  }
  if (win_obj.attr_exists("Left_Scale_Min") && win_obj.get_attr_type("Left_Scale_Min") == 11
	&& win_obj.attr_exists("Left_Scale_Max") && win_obj.get_attr_type("Left_Scale_Max") == 11
	&& win_obj.attr_exists("Left_Tick_Scale") && win_obj.get_attr_type("Left_Tick_Scale") == 11) {
   Number left_min_n = (Number) win_obj.get_attr_value("Left_Scale_Min");
   Number left_max_n = (Number) win_obj.get_attr_value("Left_Scale_Max");
   Number left_tick_n = (Number) win_obj.get_attr_value("Left_Tick_Scale");
   graph_par.left_area.scale.assign_values(left_min_n.doubleValue(), left_max_n.doubleValue(), left_tick_n.doubleValue());
   graph_par.left_area.scale.flags |= 0x10;
   graph_par.left_area.scale.flags |= 0x20;
   graph_par.left_area.scale.flags |= 0x40;
  }
  stack_pars.type = final_graph_type;
  int mkey_num = dimensionKey(viewp, win_obj);
  stack_pars.set_defaults(graph_par, viewp, mkey_num);
  graph_par.set_graph_type(final_graph_type);
  graph_par.set_default_palette_tools();
  graph_par.set_old_palette_colors();
  graph_par.graph_flags |= 8;
 }

 /**
  * The graph_pars constructor reads the window itself, given the dimension key, so unlike the
  * other graph builders this path can throw errobj_exception.
  */
 private static void applyGraphPars(view viewp, obj win_obj, special_pars sp) throws errobj_exception {
  int mkey_num = dimensionKey(viewp, win_obj);
  sp.graph = new graph_pars(null, viewp, win_obj, sp, mkey_num);
 }

 /**
  * Horizontal, ignoring case, gives split type 1. Any other value or none gives 2. Without
  * Child_Windows, child_pars is left unset.
  */
 private static void applySplitPars(view viewp, obj win_obj, special_pars sp) throws errobj_exception {
  String split_type = (String) win_obj.get_attr_value("Split_Type");
  if (split_type != null && split_type.equalsIgnoreCase("Horizontal")) sp.split_type = 1;
  else sp.split_type = 2;
  arr child_window_objs = (arr) win_obj.get_attr_value("Child_Windows");
  if (child_window_objs == null) return;
  int n_windows = child_window_objs.get_num_elements();
  sp.child_pars = new special_pars[n_windows];
  for (int i = 0; i < n_windows; i++) {
   obj child_obj = (obj) child_window_objs.get_element(i);
   sp.child_pars[i] = get_display_pars(child_obj, viewp);
  }
 }

 private static void applyReportPars(view viewp, obj win_obj, special_pars sp) {
  // Report_param51.parse receives sp along with the window and view.
  sp.reportpar = Report_param51.parse(win_obj, viewp, sp);
 }

 @Override
 public view get_view_for_dive(int dive) {
  // Follows slot, then DiveAdmin entry, then view index, then view, returning null at any -1 or
  // when there is no map. For example, dive_map[0] = 1 and view_nums {0, 0} give views[0]. dive
  // must be below 4.
  if (dive < 0) return null;
  if (dive_map == null) return null;
  int vindex = dive_map[dive];
  if (vindex == -1) return null;
  int model_index = view_nums[vindex];
  if (model_index == -1) return null;
  return views[model_index];
 }
 @Override
 public view get_view_for_window(int dive, int window) {
  // A negative dive only prints a notice and returns null.
  if (dive < 0) {	// should be a report palette
   System.out.println("Tried to access view -1 in marker_51.get_view_for_window(). Might just be opening a palette.");
   return null;
  }
  if (dive_map == null) return null;
  // The same dive_map lookup as in get_view_for_dive; window is not used.
  int wherenum = dive_map[dive];
  if (wherenum == -1) return null;
  int model_index = view_nums[wherenum];
  if (model_index == -1) return null;
  return views[model_index];
 }
 /**
  * Scans back from the last character but stops at index 1, so the first character is never
  * removed. For example, "ab  " gives "ab", "a " gives "a", " " stays " ", and "" is returned as
  * is.
  */
 public static String strip_trailing_spaces(String col_name) {
  if (col_name == null) return null;
  int nonblank = col_name.length() - 1;

  while (nonblank > 0 && col_name.charAt(nonblank) == ' ')
   nonblank--;

  if (nonblank != col_name.length() - 1)
   col_name = col_name.substring(0, nonblank + 1);

  return col_name;
 }
 @Override
 public int [] used_dives() {
  // Two passes: count the mapped slots, then fill them in ascending order. For example, dive_map
  // {0, -1, 1, -1} gives {0, 2}. populate_dive_map must have run first.
  int n_dives = 0;
  for (int i = 0; i < dive_map.length; i++)
   if (dive_map[i] != -1) n_dives++;
  int k = 0;
  int [] used = new int[n_dives];
  for (int i = 0; i < dive_map.length; i++)
   if (dive_map[i] != -1) {
    used[k] = i;
    k++;
   }
  return(used);
 }

 @Override
 public int get_num_report_palettes() {
  // Zero or one, depending only on whether Blank_Report was found.
  return blank_report_obj == null ? 0 : 1;
 }

 /**
  * Assigns each of the four dive slots a DiveAdmin entry and returns which slots ended up in use.
  * reserved must have exactly four entries, or error 1053 is thrown. This must run before
  * get_dive_arr, get_initial_dive, used_dives and the view lookups, because they all read
  * dive_map.
  */
 @Override
 public boolean[] populate_dive_map(boolean [] reserved) throws errobj_exception {

  if (reserved == null || reserved.length != 4)
   throw new errobj_exception(errdefns.DIERR_BAD_ARG);
  // Every slot starts empty, so any slot not assigned below reads as -1.
  dive_map = new int[4];
  for (int i = 0; i < 4; i++) dive_map[i] = -1;
  int [] vwheres = new int[4];
  boolean [] diveRegisters = new boolean[4];

  for (int i = 0; i < 4; i++) {
   vwheres[i] = -2;	// Screen position of each view; -2 means unused, -1 means no saved position.
   diveRegisters[i] = false;
  }

  // With no Dives attribute, every vwheres entry stays -2. Both placement loops then skip
  // everything, view_nums stays null and an all-false array is returned.
  if (config.attr_exists("Dives")) {
   arr diveadmin = (arr) config.get_attr_value("DiveAdmin");
   if (diveadmin == null) {
    // Without dive admin info, assume a single view.
    view_nums = new int[1];
    // Slot 0 maps to entry 0, which maps to view 0. This returns early, so reserved is not
    // consulted in this case.
    vwheres[0] = 0; dive_map[0] = 0;
    view_nums[0] = 0;
    diveRegisters[0] = true;
    return diveRegisters;
   }
   // One view_nums entry per DiveAdmin entry. Where gives the saved slot (-1 when missing) and
   // view_idx defaults to the entry's own index. DiveAdmin must hold at most four entries, since
   // vwheres has four.
   view_nums = new int[diveadmin.get_num_elements()];
   Integer intObj;
   for (int i = 0; i < diveadmin.get_num_elements(); i++) {
    obj diveobj_i = (obj) diveadmin.get_element(i);
    intObj = (Integer) diveobj_i.get_attr_value("Where");
    vwheres[i] = intObj == null ? -1 : intObj.intValue();

    intObj = (Integer) diveobj_i.get_attr_value("view_idx");

    view_nums[i] = intObj == null ? i : intObj.intValue();
   }
  }
  // Map each saved position to its view.
  for (int i = 0; i < 4; i++) {
   // Saved positions are placed without looking at reserved. If two entries share a Where, the
   // later one takes the slot in dive_map. Where values must be 0 to 3.
   if (vwheres[i] >= 0) {
   diveRegisters[vwheres[i]] = true;
   dive_map[vwheres[i]] = i;
   }
  }
  // Views without a saved position get a free slot,
  // preferring slots whose view flag is not set.
  for (int i = 0; i < 4; i++) {
   // Only entries marked -1 are placed here, and -2 entries stay unassigned. For example, with
   // reserved {true, false, false, false} and one unsaved view, the view goes to slot 1. If slots
   // 1 to 3 are already taken, it falls back to slot 0.
   if (vwheres[i] == -1) {
	int k;
	for (k = 0; k < 4; k++) {
	 // The first pass takes the lowest slot that is neither taken nor reserved.
	 if (diveRegisters[k] != true && reserved[k] != true) {
	  dive_map[k] = i; vwheres[i] = k;
	  diveRegisters[k] = true;
	  break;
	 }
	}
	// k reaches 4 only when the first pass found no slot. The second pass ignores reserved. If all
	// four slots are taken, the view stays unplaced.
	if (k == 4) {
	 for (k = 0; k < 4; k++) {
	  if (!diveRegisters[k]) {
	   dive_map[k] = i; vwheres[i] = k;
	   diveRegisters[k] = true;
	   break;
	  }
	 }
	}
   }
  }
 // A true entry marks a slot that now holds a DiveAdmin entry in dive_map.
 return(diveRegisters);
 }

 // Reads the page setup flags and external diveplan names from the config.
 static oldmarker_stuff readOldMarkerStuff(obj config, dienv dienvp, console_interface console) throws errobj_exception {
  oldmarker_stuff olds = new oldmarker_stuff();
  olds.closeAll = false;
  // olds.closeAll becomes true only when Landscape is "TRUE", ignoring case.
  if (config.attr_exists("Landscape"))
   if (config.get_attr_string_value("Landscape").equalsIgnoreCase("TRUE"))
    olds.closeAll = true;
  olds.reportTemplate = null;
  // reportTemplate holds the Paper_Size string, or null when it is absent.
  if (config.attr_exists("Paper_Size"))
   olds.reportTemplate = config.get_attr_string_value("Paper_Size");

  String [] external_diveplans = null;
  if (config.attr_exists("External_Diveplans")) {
   arr externalDivePlansArr = (arr) config.get_attr_value("External_Diveplans");
   int n_external_diveplans = externalDivePlansArr.get_num_elements();
   // An empty list leaves externalPlans null and numDives 0. Names of one character or fewer, and
   // "<NONE>", stay null in the array. externalPlans and numDives are only set when
   // External_Diveplans exists.
   if (n_external_diveplans != 0) external_diveplans = new String[n_external_diveplans];
   for (int i = 0; i < n_external_diveplans; i++) {
    String diveplan_string = (String) externalDivePlansArr.get_element(i);

    if (diveplan_string.length() > 1 && !diveplan_string.equals("<NONE>")) external_diveplans[i] = diveplan_string;
   }
   int n_views = n_external_diveplans;
   olds.externalPlans = external_diveplans;
   olds.numDives = n_views;
  }

  return olds;
 }

 // Opens the views named by the config, using external diveplans where they can be opened.
 static oldmarker_stuff openMarkerViews(obj config, dienv dienvp, console_interface console) throws errobj_exception {
  ofile of = config.get_ofile();

  oldmarker_stuff olds = readOldMarkerStuff(config, dienvp, console);
  view master_view = null;
  int command_flag = 1;

  // The master view comes from the first source found: the config itself when data_type is 1, then
  // a "view" obj, then the first name in Models looked up in the ofile. With none of these, olds
  // comes back with no views.
  if (config.attr_exists("data_type") && config.get_attr_int_value("data_type") == 1) {
   // loaded directly from warehouse.
   master_view = clientfile.cs_open_view_obj(dienvp, config, 1, null);
  } else if (config.attr_exists("view")) {
   master_view = clientfile.cs_open_view_obj(dienvp, (obj) config.get_attr_value("view"), 1, null);
  } else if (config.attr_exists("Models")) {
   arr models = (arr) config.get_attr_value("Models");
   // A missing Models list or a null first name returns null instead of olds.
   if (models == null) return null;
   String master_model_name = (String) models.get_element(0);	// Model fork name.

   if (master_model_name == null) return null;
   obj master_model_obj = of.get_obj(1447642455, master_model_name);
   // If the model obj is not found, master_view stays null.
   if (master_model_obj != null)
    master_view = clientfile.cs_open_view_obj(dienvp, master_model_obj, 1, null);
  } else {
   olds.numViews = 0;
   olds.views = null;
   return olds;
  }

  // The first external plan may replace the master view. Errors 1006 and 100001 print a notice and
  // keep the internal view. After any other exception master_view still holds old_view, so the
  // same_viewid test finds nothing to replace.
  if (olds.externalPlans != null && olds.externalPlans[0] != null) {
   view old_view = master_view;
   int master_view_error_num = 0;
   try {
    master_view = fileutils.open_view_with_hide(dienvp, olds.externalPlans[0], true, command_flag, null);
   } catch (errobj_exception e) {
    master_view_error_num = e.number();
   }
   if (master_view_error_num == 1006
	|| master_view_error_num == 100001) {
    System.out.println("Can't Open External Diveplan, using internal version");
    master_view = old_view;
   } else {	// old_view should be destroyed.
    // When a different view was opened, the internal view's column selection is copied to it, and
    // the internal view is closed unless the console reports it in use.
    if ( !master_view.same_viewid(old_view)) {
     reconcile_views(master_view, old_view);
     if (console == null || !console.view_used(old_view))
      colset.close_view(dienvp, old_view);			// free it up.
    }
   }
  }

  // log_view's result replaces master_view before it is stored in slot 0.
  master_view = colset_env.log_view(dienvp, master_view, command_flag);
  int num_extras = 0;
  arr divePlansArr = (arr) config.get_attr_value("extra_views");
  if (divePlansArr != null) num_extras = divePlansArr.get_num_elements();
  // Slot 0 holds the master view and the extra views follow. External plan i + 1 pairs with extra
  // view i, so a non-null externalPlans needs at least num_extras + 1 entries.
  view [] views = new view[num_extras + 1];
  views[0] = master_view;

  obj extra_obj;
  for (int i = 0; i < num_extras; i++) {
   extra_obj = (obj) divePlansArr.get_element(i);
   // A null extra obj leaves its slot null.
   if (extra_obj != null) {
    view old_view = clientfile.cs_open_view_obj(dienvp, extra_obj, 1, null);
    int viewerr = 0;
    if (olds.externalPlans != null && olds.externalPlans[i + 1] != null) {
     view new_view = old_view;

     try {
      new_view = fileutils.open_view_with_hide(dienvp, olds.externalPlans[i + 1], true, command_flag, null);
     } catch (errobj_exception e) {
      viewerr = e.number();
     }
     if (viewerr == 1006
	|| viewerr == 100001) {
      System.out.println("Can't Open External Diveplan, using internal version");
      new_view = old_view;
     } else if (!new_view.same_viewid(old_view)) {	// old_view should be destroyed.
      // Only an external view opened for an extra slot is marked with set_ext_bool(true) before
      // reconciling.
      new_view.set_ext_bool(true);
      // The reconcile result becomes viewerr, so a non-zero return leaves this slot null below.
      viewerr = marker_51.reconcile_views(new_view, old_view);
      if (console == null || !console.view_used(old_view))
       colset.close_view(dienvp, old_view);			// free it up.
     }
     old_view = new_view;
    }
    if (viewerr != 0) views[i + 1] = null;
    else views[i + 1] = colset_env.log_view(dienvp, old_view, 1);
   }
  }

  // numViews counts every slot, including null ones.
  olds.numViews = num_extras + 1;
  olds.views = views;
  return olds;
 }

 /**
  * Returns the error number if reading the selection fails, -1 when origVw gives no selection
  * array, and otherwise 0, even if select_cols fails (that failure is only printed).
  */
 public static int reconcile_views(view replVw, view origVw) {
  // Selects in replVw the columns that are selected in origVw.
  int[] colsArr = null;
  try {
   colsArr = origVw.selected_cols();
  } catch (errobj_exception e) {
   System.out.println("Problem getting selected cols from view in marker_51.reconcile_views():\n"
	+ e.format_error(0));
   return e.number();
  }
  if (colsArr == null) return -1;
  int n_copied = 0;
  // Columns are matched by name, and names replVw can't parse are skipped. The array keeps its
  // full length, so unmatched positions stay 0 at the end. For example, three selected columns
  // with two found give {c1, c2, 0}.
  int[] repl_cols = colsArr.length == 0 ? null : new int[colsArr.length];

  for (int i = 0; i < colsArr.length; i++) {
   int rcol = replVw.parse_column(origVw.colname(colsArr[i]));
   if (rcol > 0) repl_cols[n_copied++] = rcol;
  }

  try {
   replVw.select_cols(repl_cols);
  } catch (errobj_exception e) {
   System.out.println("Unable to select cols in marker_51.reconcile_views():\n"
	+ e.format_error(0));
  }
  String diagStr = null;

  return 0;
 }

 @Override
 public view [] resolve_ext_diveplans(view [] models, console_interface console, WidgetSet widgetSet) throws errobj_exception {
  // Returns the models array as given.
  return models;
 }
}
