/*
 * Holds, reads, writes and recomputes the parameters of a graph window. The reading constructor
 * picks a type_pars subclass from the stored type name, lets it read its items and install itself
 * through set_defaults, then lays the stored flags, areas and palette over those defaults;
 * write_param produces the same object shape. Once data is in a colset, callers drive the
 * type_pars hooks compute_scales, compute_legend and compute_headers, which fill area scales,
 * legend entries and titles through the shared helpers rows_range, scale_pars.compute and
 * nice_step. clone and clone_items copy the nested areas, type parameters, palettes and item
 * arrays, so a copy can be edited apart from its source.
 */
package com.zallabex.mdl;

import com.zallabex.col.ttypes;
import com.zallabex.col.ymd;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.view;
import com.zallabex.libmap.fRECT_BOUND;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.libutil.schtime;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.awt.Image;

/**
 * Parameters of a graph window: the five areas (center, left, right, top, bottom) with their
 * titles, legends and scales, the palette, and the parameters of the graph type in
 * graph_type_pars. The full graph type is a code such as 513 (linear bar); its high byte, here
 * 512, is the graph kind. In a marker the parameters are kept in the "Graph" object of a window's
 * format, read by the (dienv, view, obj, special_pars, int) constructor and written by
 * write_param.
 */
public class graph_pars implements Cloneable {

  /**
   * Shared constants: graph_bg_color and graph_fg_color start as references to the first two, and
   * cal_pars reuses TEXT_COLOR for its titles.
   */
  public static final DiColor DEFAULT_BACKGROUND_COLOR = new DiColor(255, 255, 255);
  public static final DiColor DEFAULT_FOREGROUND_COLOR = new DiColor(0, 0, 0);
  public static final DiColor TEXT_COLOR = new DiColor(0, 0, 0);
  public static final DiColor AREA_BORDER_COLOR = new DiColor(128, 128, 128);
  public static final DiColor CALENDAR_LIGHT_BORDER_COLOR = new DiColor(224, 224, 224);
  public static final DiColor CALENDAR_DARK_BORDER_COLOR = new DiColor(128, 128, 128);
  public static final DiColor CALENDAR_LIGHT_BORDER_ALT_COLOR = new DiColor(208, 224, 240);
  public static final DiColor CALENDAR_DARK_BORDER_ALT_COLOR = new DiColor(64, 96, 160);
  public static final DiColor GRAPH_GANTT_DEPENDENCY_COLOR = new DiColor(0, 0, 128);
  public static final DiColor LABEL_BG_COLOR = new DiColor(255, 255, 225);
  public static final DiColor LABEL_FG_COLOR = new DiColor(0, 0, 0);
  public static final DiColor LABEL_TEXT_COLOR = new DiColor(0, 0, 0);
  public static final DiColor POINT_OUTLINE_COLOR = new DiColor(0, 0, 0);
  public static final DiColor SCALE_MAJORGRID_COLOR = new DiColor(216, 216, 216);
  public static final DiColor SCALE_TICKMARK_COLOR = new DiColor(0, 0, 0);
  public static final DiColor SCALE_ZEROLINE_COLOR = new DiColor(96, 96, 96);
  public static final DiColor SCATTER_INTERCEPT_COLOR = new DiColor(192, 0, 0);
  public static final DiColor SCATTER_LINE_COLOR = new DiColor(0, 0, 192);

  /** Area ids, as GraphType lays them out. */
  public static final int AREA_CENTER = 0, AREA_LEFT = 1, AREA_RIGHT = 2, AREA_TOP = 3, AREA_BOTTOM = 4;
  /** Area attribute bits: which parts an area shows. */
  public static final int ATTR_TITLE = 1, ATTR_SUBTITLE = 2, ATTR_HEADER = 4, ATTR_LEGEND = 8,
      ATTR_SCALE = 16, ATTR_DATAHEADER = 32, ATTR_DATALABELS = 64;
  /** Scale flags: min, max and increment set by the user rather than computed. */
  public static final int SCALE_FIXED_MIN = 0x10, SCALE_FIXED_MAX = 0x20, SCALE_FIXED_INCR = 0x40;

  /**
   * Sixteen entries. graph_palette and original_graph_palette start as separate clones, so
   * replacing an entry in either never changes this array. get_palette_color cycles through the
   * length, so item 16 reuses color 0.
   */
  private static final DiColor[] DEFAULT_PALETTE = {
    new DiColor(51, 102, 204), new DiColor(220, 57, 18), new DiColor(255, 153, 0),
    new DiColor(16, 150, 24), new DiColor(153, 0, 153), new DiColor(0, 153, 198),
    new DiColor(221, 68, 119), new DiColor(102, 170, 0), new DiColor(184, 46, 46),
    new DiColor(49, 99, 149), new DiColor(153, 68, 153), new DiColor(34, 170, 153),
    new DiColor(170, 170, 17), new DiColor(102, 51, 204), new DiColor(230, 115, 0),
    new DiColor(139, 7, 7),
  };
  /**
   * Also sixteen entries. set_old_palette_colors swaps these in, and the constructor's palette
   * loop then stays within the same length.
   */
  private static final DiColor[] OLD_PALETTE = {
    new DiColor(0, 0, 255), new DiColor(255, 0, 0), new DiColor(0, 128, 0),
    new DiColor(255, 255, 0), new DiColor(255, 0, 255), new DiColor(0, 255, 255),
    new DiColor(128, 0, 0), new DiColor(0, 0, 128), new DiColor(128, 128, 0),
    new DiColor(128, 0, 128), new DiColor(0, 128, 128), new DiColor(192, 192, 192),
    new DiColor(128, 128, 128), new DiColor(255, 128, 0), new DiColor(0, 255, 0),
    new DiColor(64, 0, 128),
  };

  /** Full graph type codes and the names a marker's Graph_Type holds for them. */
  private static final int[] TYPE_CODES = {
    257, 258, 259, 260, 513, 514, 515, 519, 520, 521, 577, 578, 579, 580, 581, 582, 583, 584, 585,
    586, 609, 769, 770, 771, 776, 777, 1025, 1026, 1027, 1028, 1281, 1282, 1537, 1538, 1539, 1793,
    1794, 1795, 2049, 2050, 2305, 2561, 2817, 2818, 2819,
  };
  /**
   * Parallel to TYPE_CODES: name i belongs to code i. An entry added to one array must be added at
   * the same position in the other, or graph_type_code and graph_type_name will pair names with
   * the wrong codes.
   */
  private static final String[] TYPE_NAMES = {
    "Scatter Point", "Scatter Line", "Scatter PointLine", "Scatter Bubble", "Linear Bar",
    "Linear Line", "Linear Point", "Linear Bubble", "Linear 3DBar", "Linear 3DLine",
    "Linear XChart", "Linear PChart", "Linear NPChart", "Linear CChart", "Linear UChart",
    "Linear Pareto", "Linear XRChart", "Linear XSChart", "Linear MRChart", "Linear IMRChart",
    "Linear Time", "Cross Bar", "Cross Line", "Cross Point", "Cross 3DBar", "Cross 3DLine",
    "Stack Bar", "Stack 3DBar", "Stack PercentageBar", "Stack Percentage3DBar", "Pie 2D", "Pie 3D",
    "Calendar Normal", "Calendar Binary", "Calendar Discrete", "Radar Area", "Radar Line",
    "Radar Point", "Map Standard", "Map Value", "Image Standard", "Spider Standard", "Dial Gauge",
    "Dial Thermometer", "Dial Speedometer",
  };

  /**
   * The five areas are distinct objects. areas() returns them in id order, which AREA_NAMES and
   * the read and write loops depend on.
   */
  public area_pars center_area = new area_pars(AREA_CENTER);
  public area_pars left_area = new area_pars(AREA_LEFT);
  public area_pars right_area = new area_pars(AREA_RIGHT);
  public area_pars top_area = new area_pars(AREA_TOP);
  public area_pars bottom_area = new area_pars(AREA_BOTTOM);

  /**
   * Null until a type_pars installs itself through set_defaults, which is why many methods below
   * check it first.
   */
  public type_pars graph_type_pars;
  /**
   * Kept in step with graph_type_pars.type by set_graph_type. Read it through get_full_graph_type
   * for the full code, or get_graph_type for the kind.
   */
  private int graph_type;
  /**
   * Bit 8 is always set by set_defaults and the reading constructor, and always stripped by
   * write_param. Bit 0x40 swaps the value scale sides in value_scale and scatter_pars.area.
   */
  public int graph_flags;
  public int runtime_flags;
  /**
   * Bit 2 makes graph_get_default_area_attr_font_color return graph_fg_color for area text.
   */
  public int gradient_flags;
  public DiColor graph_bg_color = DEFAULT_BACKGROUND_COLOR;
  public DiColor graph_fg_color = DEFAULT_FOREGROUND_COLOR;
  public DiColor[] graph_palette = DEFAULT_PALETTE.clone();
  /**
   * A snapshot of graph_palette. The reading constructor takes it after applying the stored
   * palette, and set_old_palette_colors replaces it.
   */
  public DiColor[] original_graph_palette = DEFAULT_PALETTE.clone();
  public boolean graph_palette_overridden_for_diveport;
  /**
   * Tool codes. palette_active_tool is an index into this array, not a code itself.
   */
  public int[] palette_tools = {1, 2};
  public int palette_active_tool;
  public label_pars[] graph_labels = new label_pars[0];
  public int clearance_outer = 4;
  public int clearance_shadow = 3;
  public int clearance_x = 4;
  public int clearance_y = 4;

  /**
   * Each area starts showing one part: data labels in the center, title and subtitle on top, data
   * headers at the bottom, a scale on the left and the legend on the right.
   */
  public graph_pars() {
    center_area.flags = ATTR_DATALABELS;
    top_area.flags = ATTR_TITLE | ATTR_SUBTITLE;
    bottom_area.flags = ATTR_DATAHEADER;
    left_area.flags = ATTR_SCALE;
    right_area.flags = ATTR_LEGEND;
  }

  /**
   * Reads the "Graph" object of a window format; a format without one gives the defaults. Columns
   * and rows are stored by name and parsed against v. dim is the window's dimension, handed to
   * set_defaults.
   */
  public graph_pars(dienv envp, view v, obj format, special_pars sp, int dim) throws errobj_exception {
    // The defaults come first, so a missing "Graph" object or a missing area object leaves these
    // settings in place.
    this();
    obj g = (format == null) ? null : format.get_attr_obj_value("Graph");
    // A null format or one without "Graph" returns early, and graph_type_pars stays null.
    if (g == null)
      return;
    String name = g.get_attr_string_value("Graph_Type");
    int type = graph_type_code(name);
    // A null or unknown name maps to 0 and throws, with the name in the message.
    if (type == 0)
      throw new errobj_exception(3, 100099, new String[] {"Unknown graph type " + name});
    type_pars tp = new_type_pars(type);
    // The stored type must be set before set_defaults passes it to set_graph_type. Otherwise a
    // stored "Linear Line" (514) would come back as linear_pars' constructor default 513.
    tp.type = type;
    tp.flags = g.get_attr_int_value("Type_Flags");
    // Items are read before set_defaults, so linear_pars can see which shown items use scale side
    // 1 when it decides whether the right area shows a scale.
    tp.read_items(g, v);
    tp.set_defaults(this, v, dim);
    // The stored flags replace whatever set_defaults accumulated, and bit 8 is put back because
    // write_param never stores it.
    graph_flags = g.get_attr_int_value("Graph_Flags") | 8;
    gradient_flags = g.get_attr_int_value("Gradient_Flags");
    area_pars[] areas = areas();
    // Areas are read after set_defaults, so a stored title overrides the key name that
    // set_defaults put in the top title.
    for (int i = 0; i < areas.length; i++)
      areas[i].read(g.get_attr_obj_value(AREA_NAMES[i] + "_Area"));
    arr pal = g.get_attr_array_value("Palette");
    if (pal != null)
      for (int i = 0; i < pal.get_num_elements() && i < graph_palette.length; i++)
        if (pal.get_element(i) instanceof Integer)
          graph_palette[i] = DiColor.fromARGB((Integer) pal.get_element(i));
    // The snapshot is taken after the stored colors are applied, so it matches the loaded palette.
    original_graph_palette = graph_palette.clone();
  }

  /**
   * Index i names the area of id i, giving attribute keys such as "Left_Area".
   */
  private static final String[] AREA_NAMES = {"Center", "Left", "Right", "Top", "Bottom"};

  /**
   * Writes these parameters as the "Graph" object of the window format o, in the form the reading
   * constructor takes.
   */
  public void write_param(colset cs, obj o) {
    obj g = new obj();
    // A code missing from TYPE_CODES stores a null name, which the reading constructor then
    // rejects as an unknown graph type.
    g.set_attr_value("Graph_Type", graph_type_name(get_full_graph_type()));
    // Bit 8 is left out; the reading constructor adds it back.
    g.set_attr_value("Graph_Flags", graph_flags & ~8);
    g.set_attr_value("Gradient_Flags", gradient_flags);
    if (graph_type_pars != null) {
      g.set_attr_value("Type_Flags", graph_type_pars.flags);
      // cs must be non-null here, because its view turns column ids into the names that read_items
      // later parses.
      graph_type_pars.write_items(g, cs.viewp());
    }
    area_pars[] areas = areas();
    for (int i = 0; i < areas.length; i++)
      g.set_attr_value(AREA_NAMES[i] + "_Area", areas[i].unparse());
    arr pal = new arr(graph_palette.length);
    // Colors are stored as ARGB integers, which matches the Integer test the reading constructor
    // applies.
    for (int i = 0; i < graph_palette.length; i++)
      pal.set_element(i, graph_palette[i].getARGB());
    g.set_attr_value("Palette", pal);
    o.set_attr_value("Graph", g);
  }

  /**
   * A graph opened from a reference takes its parameters from the reference attributes, read as
   * a window format.
   */
  public static graph_pars createFromReferenceAttributes(view v, int key_num, obj attributes)
      throws errobj_exception {
    // envp and sp are not used by the constructor. key_num becomes the dimension whose name
    // set_defaults writes into the top title.
    return new graph_pars(null, v, attributes, null, key_num);
  }

  private static int graph_type_code(String name) {
    // The name is trimmed and compared case-insensitively, so " linear bar " gives 513. 0 means
    // not found, since no entry uses it.
    if (name != null)
      for (int i = 0; i < TYPE_NAMES.length; i++)
        if (TYPE_NAMES[i].equalsIgnoreCase(name.trim()))
          return TYPE_CODES[i];
    return 0;
  }

  private static String graph_type_name(int code) {
    for (int i = 0; i < TYPE_CODES.length; i++)
      if (TYPE_CODES[i] == code)
        return TYPE_NAMES[i];
    // Null for codes missing from the table.
    return null;
  }

  private static type_pars new_type_pars(int type) {
    // Masking the low byte keeps the kind: 514 and 609 both give 512. Any kind not listed,
    // including 2816 for 2817 to 2819, gets dial_pars.
    switch (type & ~0xFF) {
    case 256: return new scatter_pars();
    case 512: return new linear_pars();
    case 768: return new cross_pars();
    case 1024: return new stack_pars();
    case 1280: return new pie_pars();
    case 1536: return new cal_pars();
    case 1792: return new radar_pars();
    case 2048: return new map_pars();
    // The definition stays null until read_items fills it from the stored object.
    case 2304: return new image_pars(null);
    case 2560: return new spider_pars();
    default: return new dial_pars();
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies primitives and references. Each following line replaces a shared
    // reference, so the copy owns its areas, type parameters, palette arrays, tools and labels.
    // The DiColor objects inside the arrays are still shared.
    graph_pars gp = (graph_pars) super.clone();
    gp.center_area = (area_pars) center_area.clone();
    gp.left_area = (area_pars) left_area.clone();
    gp.right_area = (area_pars) right_area.clone();
    gp.top_area = (area_pars) top_area.clone();
    gp.bottom_area = (area_pars) bottom_area.clone();
    if (graph_type_pars != null)
      gp.graph_type_pars = (type_pars) graph_type_pars.clone();
    gp.graph_palette = graph_palette.clone();
    gp.original_graph_palette = original_graph_palette.clone();
    gp.palette_tools = palette_tools.clone();
    gp.graph_labels = clone_items(graph_labels);
    return gp;
  }

  private area_pars[] areas() {
    // A new array on each call, in AREA_ ids order. Assigning into it does not replace the fields.
    return new area_pars[] {center_area, left_area, right_area, top_area, bottom_area};
  }

  public int get_full_graph_type() {
    return graph_type;
  }

  public int get_graph_type() {
    // Clears the low byte, so 1028 gives 1024 and 2819 gives 2816.
    return graph_type & ~0xFF;
  }

  public void set_graph_type(int type) {
    graph_type = type;
    // Before any type parameters exist, only graph_type changes.
    if (graph_type_pars != null)
      graph_type_pars.type = type;
  }

  public void set_graph_flag(int flag, boolean on) {
    // For example, flag 0x40 with on false clears only that bit and leaves bit 8 set.
    if (on)
      graph_flags |= flag;
    else
      graph_flags &= ~flag;
  }

  /** The palette color for index n, cycling through the palette. */
  public DiColor get_palette_color(int n) {
    // floorMod wraps both ways: with 16 colors, -1 gives 15 and 17 gives 1. An empty palette makes
    // floorMod throw ArithmeticException.
    return graph_palette[Math.floorMod(n, graph_palette.length)];
  }

  /** Marker files of the old kind use the old sixteen colors. */
  public void set_old_palette_colors() {
    // Both arrays get their own fresh copy, so later edits to one leave the other and OLD_PALETTE
    // unchanged.
    graph_palette = OLD_PALETTE.clone();
    original_graph_palette = OLD_PALETTE.clone();
  }

  /** Select and zoom for every graph, scroll as well for graphs that scroll through rows. */
  public void set_default_palette_tools() {
    // Linear, cross, stack and radar kinds get three tools and all others two. The active index
    // goes back to 0, the first tool, either way.
    switch (get_graph_type()) {
    case 512:
    case 768:
    case 1024:
    case 1792:
      palette_tools = new int[] {1, 2, 3};
      break;
    default:
      palette_tools = new int[] {1, 2};
    }
    palette_active_tool = 0;
  }

  /** The tool code of the active palette entry, or 0 with no tools. */
  public int get_active_palette_tool() {
    // A stale index, for example 2 after the tools shrank to two entries, gives 0 instead of
    // throwing.
    if (palette_active_tool < 0 || palette_active_tool >= palette_tools.length)
      return 0;
    return palette_tools[palette_active_tool];
  }

  public void set_active_palette_tool(int tool) {
    // An unknown tool leaves the active index as it was. If a tool appears twice, the last match
    // wins.
    for (int n = 0; n < palette_tools.length; n++)
      if (palette_tools[n] == tool)
        palette_active_tool = n;
  }

  /** The first area that shows attribute attr, skipping the first skip such areas; or null. */
  public area_pars find_area_by_attr(int attr, int skip) {
    for (area_pars a : areas())
      if ((a.flags & attr) != 0 && skip-- == 0)
        return a;
    return null;
  }

  /** The legend of the first area that shows one. */
  public legend_pars graph_find_legend() {
    area_pars a = find_area_by_attr(ATTR_LEGEND, 0);
    // Null when no area has ATTR_LEGEND set.
    return (a == null) ? null : a.legend;
  }

  /** Makes items the entries of the graph's legend, of legend type type; the legend, or null. */
  legend_pars set_legend_items(legend_item_pars[] items, int type) {
    legend_pars l = graph_find_legend();
    // With no legend area the items are dropped and null is returned, so callers such as pie_pars
    // must check for null.
    if (l != null)
      l.set_items(items, type);
    return l;
  }

  /**
   * Each getter builds a new DiFont, so restyling the result does not affect other callers.
   */
  public DiFont get_tiny_font() { return new DiFont("Arial", DiFont.PLAIN, 6.0); }
  public DiFont get_small_font() { return new DiFont("Arial", DiFont.PLAIN, 7.0); }
  public DiFont get_normal_font() { return new DiFont("Arial", DiFont.PLAIN, 8.0); }
  public DiFont get_medium_font() { return new DiFont("Arial", DiFont.PLAIN, 10.0); }
  public DiFont get_large_font() { return new DiFont("Arial", DiFont.BOLD, 12.0); }
  public DiFont get_label_font() { return new DiFont("Arial", DiFont.PLAIN, 8.0); }
  public DiFont get_selected_font() { return new DiFont("Arial", DiFont.BOLD, 8.0); }

  /**
   * The font of an area part (an ATTR_ bit); selected 1 gives its bold form.
   */
  public DiFont graph_get_default_area_attr_font(area_pars area, int attr, int selected) {
    DiFont f;
    // Matches single bits only. A combination such as ATTR_TITLE | ATTR_LEGEND (9) falls to the
    // normal font.
    switch (attr) {
    case ATTR_TITLE: f = get_large_font(); break;
    case ATTR_SUBTITLE:
    case ATTR_HEADER: f = get_medium_font(); break;
    case ATTR_DATALABELS: f = get_tiny_font(); break;
    case ATTR_LEGEND:
    case ATTR_SCALE:
    case ATTR_DATAHEADER: f = get_small_font(); break;
    default: f = get_normal_font(); break;
    }
    // Adds BOLD to the existing style. The large font is already bold, so its selected form looks
    // the same.
    return (selected != 0) ? DiFont.copyWithStyle(f, f.getFontStyle() | DiFont.BOLD) : f;
  }

  /** Text takes the graph's foreground color when one is set (gradient flag 2). */
  public DiColor graph_get_default_area_attr_font_color(area_pars area, int attr) {
    // Without gradient bit 2, text uses TEXT_COLOR even when graph_fg_color is set.
    if ((gradient_flags & 2) != 0 && graph_fg_color != null)
      return graph_fg_color;
    return TEXT_COLOR;
  }

  /**
   * Reads "r,g,b" or a six-digit hex color such as "#0aff00"; null when it is neither.
   */
  public static DiColor read_color_string(String s) {
    if (s == null)
      return null;
    s = s.trim();
    // Spaces are removed first, so "255, 0, 0" is handed on as "255,0,0".
    if (s.indexOf(',') >= 0)
      return DiColor.parseJavascriptString(s.replace(" ", ""));
    if (s.startsWith("#"))
      s = s.substring(1);
    // The length is checked after the '#' is stripped, so "#fff" gives null.
    if (s.length() != 6)
      return null;
    try {
      int rgb = Integer.parseInt(s, 16);
      // "#0aff00" parses to 0x0aff00. Shifting and masking give red 10, green 255 and blue 0.
      // Non-hex characters throw and return null.
      return new DiColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * True when the colset lacks a column the graph plots, so the window shows as a table instead.
   */
  public boolean check_for_revert_to_tabular(colset cs) {
    // With no type parameters the graph cannot be drawn, so the window reverts to a table.
    if (graph_type_pars == null)
      return true;
    for (int colid : graph_type_pars.data_colids())
      if (colid > 0 && cs.find_col_indirected(colid) < 0)
        return true;
    return false;
  }

  /** Takes the colset's columns into the type parameters (see type_pars.transfer_attributes). */
  public void transfer_attributes(colset cs) {
    if (graph_type_pars != null)
      graph_type_pars.transfer_attributes(cs);
  }

  /**
   * Applies the graph's template to the colset: every area title with no text of its own gets
   * the window's default from compute_headers.
   */
  public void template_apply(colset cs) {
    if (graph_type_pars != null)
      graph_type_pars.compute_headers(this, cs);
  }

  /**
   * Natural cubic spline through the n+1 values x[0..n]: one Cubic for each of the n segments,
   * each evaluated for u from 0 to 1.
   */
  public Cubic[] calcNaturalCubic(int n, double[] x) {
    // x must hold at least n+1 values. Fewer than two points give no segments.
    if (n < 1)
      return new Cubic[0];
    double[] gamma = new double[n + 1];
    double[] delta = new double[n + 1];
    double[] d = new double[n + 1];
    gamma[0] = 1.0 / 2.0;
    for (int i = 1; i < n; i++)
      gamma[i] = 1 / (4 - gamma[i - 1]);
    gamma[n] = 1 / (2 - gamma[n - 1]);
    delta[0] = 3 * (x[1] - x[0]) * gamma[0];
    for (int i = 1; i < n; i++)
      delta[i] = (3 * (x[i + 1] - x[i - 1]) - delta[i - 1]) * gamma[i];
    delta[n] = (3 * (x[n] - x[n - 1]) - delta[n - 1]) * gamma[n];
    d[n] = delta[n];
    for (int i = n - 1; i >= 0; i--)
      d[i] = delta[i] - gamma[i] * d[i + 1];
    Cubic[] c = new Cubic[n];
    // Chosen so segment i runs from x[i] at u=0 to x[i+1] at u=1 with slopes d[i] and d[i+1]. For
    // n=1, d0=d1=x1-x0, which makes c and d zero: a straight line.
    for (int i = 0; i < n; i++)
      c[i] = new Cubic(x[i], d[i], 3 * (x[i + 1] - x[i]) - 2 * d[i] - d[i + 1],
                       2 * (x[i] - x[i + 1]) + d[i] + d[i + 1]);
    return c;
  }

  /** One segment of a cubic spline: a + b*u + c*u^2 + d*u^3. */
  public static class Cubic {
    double a, b, c, d;

    public Cubic(double a, double b, double c, double d) {
      this.a = a;
      this.b = b;
      this.c = c;
      this.d = d;
    }

    public double eval(double u) {
      // Horner's form of a + b*u + c*u^2 + d*u^3.
      return (((d * u) + c) * u + b) * u + a;
    }
  }

  // ---------------------------------------------------------------------------------------
  // shared helpers

  /** A number from a colset cell, or NaN for anything else. */
  static double value_of(Object o) {
    // Null, strings and other non-numbers become NaN, which rows_range and the statistics skip.
    return (o instanceof Number) ? ((Number) o).doubleValue() : Double.NaN;
  }

  /**
   * Minimum and maximum of the given colset columns (a negative one skipped) over the given rows
   * (all focussed rows when null, a negative one skipped); NaN when empty. stacked: of the
   * running sums across the columns.
   */
  static double[] rows_range(colset cs, int[] rows, int[] cols, boolean stacked) {
    double lo = Double.NaN, hi = Double.NaN;
    // Null rows means rows 0 to num_focussed_rows-1; otherwise the given row indices are used.
    int n = (rows == null) ? cs.num_focussed_rows() : rows.length;
    for (int i = 0; i < n; i++) {
      int r = (rows == null) ? i : rows[i];
      if (r < 0)
        continue;
      double sum = 0;
      for (int c : cols) {
        if (c < 0)
          continue;
        double v = value_of(cs.column_data_indirected(c, r));
        // Infinite values are skipped like NaN, so one bad cell cannot stretch a scale to
        // infinity.
        if (Double.isNaN(v) || Double.isInfinite(v))
          continue;
        // Stacked uses the running sum at each column. A row of 3, -1 and 4 yields 3, 2 and 6,
        // contributing 2 and 6 where unstacked it would contribute -1 and 4.
        v = stacked ? (sum += v) : v;
        lo = Double.isNaN(lo) ? v : Math.min(lo, v);
        hi = Double.isNaN(hi) ? v : Math.max(hi, v);
      }
    }
    // Both values stay NaN when nothing finite was found, and scale_pars.compute turns that into
    // the range 0 to 1.
    return new double[] {lo, hi};
  }

  /** Base of the parameter classes: clone copies the fields. */
  public static class pars implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
      // A field-by-field copy. Subclasses with arrays or nested pars override clone to copy those.
      return super.clone();
    }
  }

  /** A copy of the array with each item cloned. */
  @SuppressWarnings("unchecked")
  static <T extends pars> T[] clone_items(T[] items) throws CloneNotSupportedException {
    // items.clone keeps the runtime component type, so the cast to T[] holds. Every element must
    // be non-null.
    T[] copy = items.clone();
    for (int i = 0; i < items.length; i++)
      copy[i] = (T) items[i].clone();
    return copy;
  }

  /** What the items of the graph types share: flags (1 shown) and the item's palette entry. */
  public static class item_pars extends pars {
    public int flags;
    public int palette_index;
  }

  /** The array filled with new items, item i taking palette entry i. */
  static <T extends item_pars> T[] new_items(T[] items, java.util.function.Supplier<T> make) {
    // Every slot gets a new object, so item arrays never hold nulls and clone_items can copy them.
    for (int i = 0; i < items.length; i++) {
      items[i] = make.get();
      items[i].palette_index = i;
    }
    return items;
  }

  static String column_name(view v, int colid) {
    // Null when there is no view or for an empty slot (colid 0 or less). write_items stores that
    // null as the column name.
    return (v == null || colid <= 0) ? null : v.colname(colid);
  }

  static int parse_column(view v, String name) {
    // 0 means no column, which is why callers test colid > 0.
    return (v == null || name == null) ? 0 : v.parse_column(name);
  }

  // ---------------------------------------------------------------------------------------
  // areas, texts, scales, legends

  public static class text_pars extends pars {
    /** 1 hidden; 0x20, 0x40 alignment; 0x80 framed. */
    public int flags;
    /**
     * Never null: set_string maps null to "", so get_string and compute_headers can call isEmpty
     * without a check.
     */
    private String text = "";
    private boolean expand;

    /** expand: $(NAME) in the text is replaced by the value of parameter NAME. */
    public text_pars(boolean expand) {
      this.expand = expand;
    }

    public void set_string(String s) {
      text = (s == null) ? "" : s;
    }

    public String get_string(colset cs, dienv envp) {
      // Returns the raw text when expansion is off, there is no environment, or no "$(" appears.
      if (!expand || envp == null || text.indexOf("$(") < 0)
        return text;
      StringBuilder sb = new StringBuilder();
      int pos = 0;
      while (pos < text.length()) {
        int start = text.indexOf("$(", pos);
        // A "$(" with no closing ')' ends the loop, and the rest of the text is copied verbatim.
        int end = (start < 0) ? -1 : text.indexOf(')', start);
        if (end < 0) {
          sb.append(text.substring(pos));
          break;
        }
        sb.append(text, pos, start);
        try {
          // With parameter REGION set to East, "Sales $(REGION)" becomes "Sales East". An unknown
          // name (pnum below 0) removes the reference and appends nothing.
          int pnum = param.find(envp, text.substring(start + 2, end));
          if (pnum >= 0)
            sb.append(param.routine(envp, cs, param.PARAM_VALUE, pnum));
        } catch (errobj_exception e) {
          // If the lookup fails, the reference is kept exactly as written, for example
          // "$(REGION)".
          sb.append(text, start, end + 1);
        }
        pos = end + 1;
      }
      return sb.toString();
    }
  }

  public static class scale_pars extends pars {
    /** 0 numeric, 0x20000 percent, 0x40000 time, 0x80000 date. */
    public int type;
    /** 1 hidden, 4 no unit suffix, SCALE_FIXED_ bits, 0x200 no grid. */
    public int flags;
    /**
     * Set by compute or read from a marker. When the SCALE_FIXED_ bits are set, compute keeps the
     * stored values.
     */
    public double min, max, incr;
    public int decimals = -1;
    public String format;
    /** Date scales: 1 days, 5 years, anything else months. */
    public int zoom;

    public void assign_values(double min, double max, double incr) {
      this.min = min;
      this.max = max;
      this.incr = incr;
    }

    /** Ticks from min up to, not including, max. */
    public int num_ticks() {
      // A degenerate scale (non-positive incr, or max not above min) reports one tick.
      if (incr <= 0 || max <= min)
        return 1;
      // The small epsilon stops floating-point error from adding a tick: 0 to 50 by 10 gives 5
      // ticks (0, 10, 20, 30, 40), not 6.
      return (int) Math.ceil((max - min) / incr - 1e-9);
    }

    /**
     * Sets min, max and incr to round values covering lo..hi, and zero when with_zero, keeping
     * what the user fixed. With no data the range is 0..1.
     */
    void compute(double lo, double hi, boolean with_zero) {
      // No data (NaN low) gives the range 0 to 1.
      if (Double.isNaN(lo)) {
        lo = 0;
        hi = 1;
      }
      if (with_zero) {
        lo = Math.min(lo, 0);
        hi = Math.max(hi, 0);
      }
      // Fixed ends take the stored min and max, which replace the data range.
      if ((flags & SCALE_FIXED_MIN) != 0)
        lo = min;
      if ((flags & SCALE_FIXED_MAX) != 0)
        hi = max;
      // Keeps the range non-empty; a single value 7 becomes 7 to 8 before rounding.
      if (hi <= lo)
        hi = lo + 1;
      // A fixed incr is used only when positive; otherwise the step is a nice value near a fifth
      // of the range. For data 3 to 47 with zero, 47/5 = 9.4 gives a step of 10.
      double step = ((flags & SCALE_FIXED_INCR) != 0 && incr > 0) ? incr : nice_step((hi - lo) / 5);
      // Unfixed ends are rounded outward to multiples of the step, so 0 to 47 becomes 0 to 50 with
      // incr 10.
      if ((flags & SCALE_FIXED_MIN) == 0)
        lo = Math.floor(lo / step) * step;
      if ((flags & SCALE_FIXED_MAX) == 0)
        hi = Math.ceil(hi / step) * step;
      assign_values(lo, hi, step);
    }

    /** The next date number after datenum at which a date scale puts a tick. */
    public int get_next_date_incr(int datenum) {
      ymd d = ttypes.di_to_ymd(datenum);
      if (zoom == 1)
        return datenum + (int) Math.max(1, incr);
      if (zoom == 5)
        return ttypes.ymd_to_di(d.y + 1, 1, 1);
      // Otherwise the next tick falls on the first day of the next month, and December rolls over
      // to January of the next year.
      return (d.m == 12) ? ttypes.ymd_to_di(d.y + 1, 1, 1) : ttypes.ymd_to_di(d.y, d.m + 1, 1);
    }
  }

  /** 1, 2 or 5 times a power of ten, at least raw. */
  static double nice_step(double raw) {
    // A non-positive raw step, as from an empty range, falls back to 1.
    if (raw <= 0)
      return 1;
    double p = Math.pow(10, Math.floor(Math.log10(raw)));
    double m = raw / p;
    // p is the power of ten at or below raw and m the mantissa: 9.4 gives p 1 and m 9.4, so the
    // step is 10; 0.37 gives p 0.1 and m 3.7, so 0.5.
    return ((m <= 1) ? 1 : (m <= 2) ? 2 : (m <= 5) ? 5 : 10) * p;
  }

  public static class dataheader_pars extends pars {
    /** 1 hidden; 0x20 vertical text; 0x200, 0x10000-0x40000 layout. */
    public int flags;
    public int abbreviation;
    public String aux_column;
    public String info_dimension;
  }

  public static class datalabel_pars extends pars {
    /** 1 shown; 0x10000, 0x20000 placement. */
    public int flags;
    public int decimals = -1;
  }

  public static class legend_item_pars extends pars {
    /** 1 shown; 0x200 drawn as a line, 0x400 as a point. */
    public int flags;
    public String text;
    /** Row key index (legend type 2) or column id (legend type 1). */
    public int row;
    public int col = -1;
    public double min, max;
    public DiColor color;
    /** The type item the entry stands for, or -1. */
    int item = -1;
  }

  public static class legend_pars extends pars {
    /** 1 hidden, 0x10 framed. */
    public int flags;
    /** 1 columns, 2 rows, 3 value ranges, 4 fixed texts. */
    public int type;
    /**
     * Starts empty rather than null, so get_nth_visible_cell and clone work before any items are
     * set.
     */
    public legend_item_pars[] item_pars = new legend_item_pars[0];
    public int num_attrs;
    public int max_attrs;
    public int max_width = -1;

    /** Replaces the entries; num_attrs counts them. */
    void set_items(legend_item_pars[] items, int type) {
      // Keeps the caller's array itself. max_attrs goes back to 0, and pie_pars sets it again
      // after calling this.
      this.item_pars = items;
      this.type = type;
      num_attrs = items.length;
      max_attrs = 0;
    }

    /** The n-th shown entry, its index in item_pars going to index[0]; null past the end. */
    public legend_item_pars get_nth_visible_cell(int n, int[] index) {
      for (int i = 0; i < item_pars.length; i++)
        if ((item_pars[i].flags & 1) != 0 && n-- == 0) {
          if (index != null)
            index[0] = i;
          return item_pars[i];
        }
      return null;
    }

    /** One column down a side area, up to four across the top or bottom. */
    public int get_num_columns(boolean vertical) {
      if (vertical)
        return 1;
      // Clamped to 1 through 4: no entries give 1 and seven entries give 4.
      return Math.max(1, Math.min(4, num_attrs));
    }

    /** Marks each entry as a line or point where the item it stands for is drawn as one. */
    public void set_cell_object_types(graph_pars gp) {
      for (legend_item_pars ip : item_pars) {
        // Clears both bits first, so an item changed from line to bar loses its old line mark.
        ip.flags &= ~(0x200 | 0x400);
        if (gp.graph_type_pars != null && ip.item >= 0)
          ip.flags |= gp.graph_type_pars.legend_object_flags(ip.item);
      }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      legend_pars lp = (legend_pars) super.clone();
      // Entries are cloned one by one, so editing a copied legend's entries leaves the source
      // unchanged.
      lp.item_pars = clone_items(item_pars);
      return lp;
    }
  }

  public static class area_pars extends pars {
    public int id;
    /** ATTR_ bits of the parts shown; 0x80 own background. */
    public int flags;
    public DiColor bg_color;
    /**
     * All three texts expand $(NAME) references when read through get_string.
     */
    public text_pars title = new text_pars(true);
    public text_pars subtitle = new text_pars(true);
    public text_pars header = new text_pars(true);
    public legend_pars legend = new legend_pars();
    public scale_pars scale = new scale_pars();
    public dataheader_pars dataheader = new dataheader_pars();
    public datalabel_pars datalabels = new datalabel_pars();

    public area_pars(int id) {
      this.id = id;
    }

    obj unparse() {
      obj o = new obj();
      // Only these fields round-trip. Header text, legend, scale type, decimals, format, zoom and
      // the other dataheader and datalabel fields are not stored, and they come back as defaults.
      o.set_attr_value("Flags", flags);
      o.set_attr_value("Title", title.text);
      o.set_attr_value("Subtitle", subtitle.text);
      o.set_attr_value("Scale_Flags", scale.flags);
      o.set_attr_value("Scale_Min", scale.min);
      o.set_attr_value("Scale_Max", scale.max);
      o.set_attr_value("Scale_Incr", scale.incr);
      o.set_attr_value("Datalabel_Flags", datalabels.flags);
      o.set_attr_value("Dataheader_Flags", dataheader.flags);
      // Background is written only when set. read likewise leaves bg_color as it is when the
      // attribute is absent.
      if (bg_color != null)
        o.set_attr_value("Background", bg_color.getARGB());
      return o;
    }

    void read(obj o) {
      // A missing area object keeps this area's defaults, including the flags from the constructor
      // and set_defaults.
      if (o == null)
        return;
      flags = o.get_attr_int_value("Flags");
      title.set_string(o.get_attr_string_value("Title"));
      subtitle.set_string(o.get_attr_string_value("Subtitle"));
      scale.flags = o.get_attr_int_value("Scale_Flags");
      // Stored min, max and incr come back as given. The scale flags read just before decide
      // whether compute keeps or replaces them.
      scale.assign_values(o.get_attr_double_value("Scale_Min"), o.get_attr_double_value("Scale_Max"),
                          o.get_attr_double_value("Scale_Incr"));
      datalabels.flags = o.get_attr_int_value("Datalabel_Flags");
      dataheader.flags = o.get_attr_int_value("Dataheader_Flags");
      if (o.attr_exists("Background"))
        bg_color = DiColor.fromARGB(o.get_attr_int_value("Background"));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // Every nested part is cloned, so the copy's texts, legend and scale can change
      // independently.
      area_pars a = (area_pars) super.clone();
      a.title = (text_pars) title.clone();
      a.subtitle = (text_pars) subtitle.clone();
      a.header = (text_pars) header.clone();
      a.legend = (legend_pars) legend.clone();
      a.scale = (scale_pars) scale.clone();
      a.dataheader = (dataheader_pars) dataheader.clone();
      a.datalabels = (datalabel_pars) datalabels.clone();
      return a;
    }
  }

  public static class label_pars extends pars {
    /** 1 data label, 2 free text. */
    public int type;
    /** 2 text fixed, 4 no border. */
    public int flags;
    public String text;
    public String row_name;
    public String col_name;
    public String cross_col_name;
    public double box_hpos, box_vpos;
    public double arrow_hpos = -1, arrow_vpos = -1;
    public int area_halign, area_valign;
    public int tool_halign, tool_valign;
  }

  // ---------------------------------------------------------------------------------------
  // graph types

  /**
   * The parameters of one graph type. type is the full graph type code.
   */
  public static abstract class type_pars extends pars {
    public int type;
    public int flags;
    /**
     * The visible row window; both 0, as set by revert_row_range, means all rows are shown.
     */
    public int start_row;
    public int num_visible;

    /**
     * Makes these the parameters of gp, and sets gp's areas up for this graph type. key is the
     * dimension the graph runs along.
     */
    public void set_defaults(graph_pars gp, view v, int key) {
      // Installs this object on gp and syncs gp's type code. Subclasses call this first and then
      // adjust area flags.
      gp.graph_type_pars = this;
      gp.set_graph_type(type);
      gp.set_default_palette_tools();
      // Bit 8 is always set here. write_param strips it and the reading constructor restores it.
      gp.graph_flags |= 8;
      try {
        // The title is set only with a view and a positive key. During reading, stored areas are
        // applied afterwards and can replace it.
        if (v != null && key > 0)
          gp.top_area.title.set_string(v.key_name(key));
      } catch (errobj_exception e) {
        // an unknown key leaves the title as it is
      }
    }

    /** Shows all rows again. */
    public void revert_row_range() {
      start_row = 0;
      num_visible = 0;
    }

    /** After a dive, the new window starts at its first row with scales recomputed. */
    public void update_for_dive(graph_pars gp, colset cs) {
      // The row range is reset before scales are computed, so the new scales cover the whole new
      // window.
      revert_row_range();
      compute_scales(gp, cs);
    }

    /** The column ids the graph plots. */
    abstract int[] data_colids();

    /** The colset columns of the plotted column ids, -1 for a missing one. */
    int[] data_columns(colset cs) {
      int[] ids = data_colids();
      int[] cols = new int[ids.length];
      for (int i = 0; i < ids.length; i++)
        cols[i] = (ids[i] > 0) ? cs.find_col_indirected(ids[i]) : -1;
      return cols;
    }

    /** The value scale: left, or bottom when the graph is flipped (graph flag 0x40). */
    static scale_pars value_scale(graph_pars gp, boolean second) {
      boolean flipped = (gp.graph_flags & 0x40) != 0;
      // Unflipped, the first scale is the left one and the second the right one. With flag 0x40
      // these become bottom and top; for example, a flipped second scale is the top area's.
      area_pars a = second ? (flipped ? gp.top_area : gp.right_area)
                           : (flipped ? gp.bottom_area : gp.left_area);
      return a.scale;
    }

    public void compute_scales(graph_pars gp, colset cs) {
      double[] r = rows_range(cs, null, data_columns(cs), false);
      // All plotted columns share one range, which includes zero unless RANGE_ONLY is set.
      value_scale(gp, false).compute(r[0], r[1], (flags & RANGE_ONLY) == 0);
    }

    /** A legend entry for each plotted column, named after it. */
    public void compute_legend(graph_pars gp, colset cs) {
      int[] ids = data_colids();
      legend_item_pars[] items = new legend_item_pars[ids.length];
      for (int i = 0; i < ids.length; i++) {
        items[i] = new legend_item_pars();
        items[i].flags = 1;
        items[i].col = ids[i];
        items[i].item = i;
        items[i].text = column_name(cs.viewp(), ids[i]);
        // i is the position among data_colids(). Subclasses whose get_palette_color indexes item
        // slots must remap this, as linear_pars.compute_legend does.
        items[i].color = get_palette_color(gp, i);
      }
      // Legend type 1 (columns). With no legend area the entries are dropped.
      gp.set_legend_items(items, 1);
    }

    /** An empty title becomes the names of the plotted columns. */
    public void compute_headers(graph_pars gp, colset cs) {
      text_pars title = gp.top_area.title;
      // Only an empty title is filled, so a key name written by set_defaults stops this.
      if (!title.text.isEmpty())
        return;
      StringBuilder sb = new StringBuilder();
      for (int colid : data_colids()) {
        String name = column_name(cs.viewp(), colid);
        // Unnamed columns are skipped and the rest are joined with ", "; columns Sales and Cost
        // give "Sales, Cost".
        if (name == null)
          continue;
        if (sb.length() > 0)
          sb.append(", ");
        sb.append(name);
      }
      title.set_string(sb.toString());
    }

    /** The color of plotted item n. */
    public DiColor get_palette_color(graph_pars gp, int n) {
      return gp.get_palette_color(n);
    }

    /** Legend entry flags (0x200 line, 0x400 point) for item n. */
    int legend_object_flags(int n) {
      // The base type draws every entry as a plain box.
      return 0;
    }

    /** Takes on the colset's columns; nothing to take for most types. */
    public void transfer_attributes(colset cs) {
    }

    void read_items(obj g, view v) {
    }

    void write_items(obj g, view v) {
    }
  }

  /** Item type codes shared by the item kinds: bar, line, point. */
  static int item_object_flags(int type, int line, int point) {
    return (type == line) ? 0x200 : (type == point) ? 0x400 : 0;
  }

  /** An item of a linear graph: flags 1 shown, 2 summed, 4 segment bar. */
  public static class linear_item_pars extends item_pars {
    /** 1 bar, 2 line, 3 point, 4 bubble, 5 area, 6 spline, 7 area spline. */
    public int type = 1;
    public int colid;
    public int colid2;
    public int scale_side;
    public int point_type;
    public int point_radius = 3;
    public int line_thickness = 1;
    /** Gantt (time graph) items: the dimension and the start and end of each bar. */
    public String column;
    /**
     * clone copies these arrays, so Gantt bar ranges are not shared between copies.
     */
    public double[] arr0, arr1;

    @Override
    public Object clone() throws CloneNotSupportedException {
      linear_item_pars p = (linear_item_pars) super.clone();
      if (arr0 != null)
        p.arr0 = arr0.clone();
      if (arr1 != null)
        p.arr1 = arr1.clone();
      return p;
    }
  }

  public static class control_segment_data implements Cloneable {
    public double mean, ucl, lcl;
  }

  public static class control_item_pars implements Cloneable {
    public int start_row, end_row;
    public double mean, median, bar, ucl, lcl;
    public double[] ucl_arr, lcl_arr;
    /** The charted value of each row: the column's value, or its moving range (type 585). */
    public double[] data_arr;
    /** Per row: 0x100 outside the limits, 0x200 eighth of a run on one side of the mean, 0x400
     * sixth of a run rising or falling. */
    public int[] trend_arr;
    public control_segment_data[] seg;
  }

  /**
   * Statistics drawn over a linear or scatter graph: control limits, goal, median and a least
   * squares line.
   */
  public static class control_pars implements Cloneable {
    /** 1 mean, 2 sigma lines, 4 limits, 0x10 goal, 0x80 median, 0x100 least squares line, 0x400
     * fixed decimals. */
    public int flags;
    public int decimals = -1;
    public int num_sd = 3;
    public control_item_pars[] items = new control_item_pars[0];
    public double goal;
    public int goal_colid = -1;
    public int cl_flags, ucl_flags, lcl_flags, median_flags, goal_flags, lsq_flags, today_flags;
    public DiColor color_cl = new DiColor(0, 128, 0);
    public DiColor color_ucl = new DiColor(192, 0, 0);
    public DiColor color_lcl = new DiColor(192, 0, 0);
    public DiColor color_median = new DiColor(0, 0, 192);
    public DiColor color_goal = new DiColor(128, 0, 128);
    public DiColor color_lsq = new DiColor(0, 0, 0);
    public DiColor color_today = new DiColor(255, 0, 0);
    public DiColor color_trend_outofbounds = new DiColor(255, 0, 0);
    public DiColor color_trend_risingfalling = new DiColor(255, 128, 0);
    public DiColor color_trend_sameside = new DiColor(0, 160, 160);
    /** Rows per limit segment; 0 for limits over all rows. */
    public int control_size;
    /** Rows of the least squares line y = a + b * row (linear graphs). */
    public int lsq_start, lsq_end;
    public int line_thickness = 1;
    public int lsq_colid;
    public int lsq_scale_side = -1;
    /** Least squares line y = a + b x and its r squared. */
    public double a, b, r2;

    /**
     * Pairs of key and label; get_static_string returns an unknown key unchanged.
     */
    private static final String[][] STATIC_STRINGS = {
      {"control_cl", "CL"}, {"control_ucl", "UCL"}, {"control_lcl", "LCL"}, {"control_mean", "Mean"},
      {"control_median", "Median"}, {"control_goal", "Goal"}, {"control_today", "Today"},
    };

    /** The short label drawn beside a statistic line, e.g. "UCL" for control_ucl. */
    public String get_static_string(String key) {
      for (String[] kv : STATIC_STRINGS)
        if (kv[0].equals(key))
          return kv[1];
      return key;
    }

    /** Least squares fit of the scatter's y column on its x column. */
    public void compute_scatter(graph_pars gp, colset cs, scatter_pars sp) {
      int xc = cs.find_col_indirected(sp.x_colid);
      int yc = cs.find_col_indirected(sp.y_colid);
      // If either column is missing from the colset, the count is 0 and a, b and r2 all become 0.
      fit((xc < 0 || yc < 0) ? 0 : cs.num_focussed_rows(),
          r -> value_of(cs.column_data_indirected(xc, r)),
          r -> value_of(cs.column_data_indirected(yc, r)));
    }

    /** Least squares line y = a + b x and its r squared, over the points 0..count-1 that have both. */
    private void fit(int count, java.util.function.IntToDoubleFunction xs,
                     java.util.function.IntToDoubleFunction ys) {
      double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0, syy = 0;
      // Only points with both coordinates non-NaN count toward n and the sums.
      for (int r = 0; r < count; r++) {
        double x = xs.applyAsDouble(r);
        double y = ys.applyAsDouble(r);
        if (Double.isNaN(x) || Double.isNaN(y))
          continue;
        n++;
        sx += x;
        sy += y;
        sxx += x * x;
        sxy += x * y;
        syy += y * y;
      }
      double dx = n * sxx - sx * sx, dy = n * syy - sy * sy;
      // For the points (0,1), (1,3) and (2,5): n 3, sx 3, sy 9, sxx 5, sxy 13, so dx is 6 and b is
      // 12/6 = 2.
      b = (dx == 0) ? 0 : (n * sxy - sx * sy) / dx;
      // Continuing that example, a = (9 - 2*3)/3 = 1, giving the line y = 1 + 2x; with no points a
      // is 0.
      a = (n == 0) ? 0 : (sy - b * sx) / n;
      // r2 is zero when either variance is zero. In the example, dy is 24 and r2 = 144/(6*24) = 1,
      // a perfect fit.
      r2 = (dx == 0 || dy == 0) ? 0 : Math.pow(n * sxy - sx * sy, 2) / (dx * dy);
    }

    /**
     * For each shown item of a linear graph: the charted values, their mean, median, standard
     * deviation (bar) and the limits num_sd deviations off the mean, over all rows and for each
     * segment of control_size rows, the trend marks of each row, and for the item lsq_colid the
     * least squares line over the rows.
     */
    void compute_linear(colset cs, linear_pars lp) {
      // One entry per item slot (16 for linear_pars), shown or not. Hidden slots get all-NaN data,
      // so their statistics are NaN.
      items = new control_item_pars[lp.item_pars.length];
      int n = cs.num_focussed_rows();
      // With no least squares column chosen, the first shown item's column is used.
      if (lsq_colid <= 0 && lp.num_active_items() > 0)
        lsq_colid = lp.data_colids()[0];
      for (int i = 0; i < items.length; i++) {
        control_item_pars ip = items[i] = new control_item_pars();
        int c = ((lp.item_pars[i].flags & 1) == 0) ? -1 : cs.find_col_indirected(lp.item_pars[i].colid);
        ip.start_row = 0;
        ip.end_row = n - 1;
        ip.data_arr = new double[n];
        for (int r = 0; r < n; r++) {
          double d = (c < 0) ? Double.NaN : value_of(cs.column_data_indirected(c, r));
          // Type 585 charts moving ranges: values 5, 8 and 6 give NaN, 3 and 2, because row 0 has
          // no predecessor.
          if (lp.type == 585)
            d = (r == 0 || c < 0) ? Double.NaN : Math.abs(d - value_of(cs.column_data_indirected(c, r - 1)));
          ip.data_arr[r] = d;
        }
        control_segment_data all = limits(ip.data_arr, 0, n);
        ip.mean = all.mean;
        ip.ucl = all.ucl;
        ip.lcl = all.lcl;
        // ucl is mean + num_sd*sd, so this recovers sd. num_sd must not be 0.
        ip.bar = (all.ucl - all.mean) / num_sd;
        double[] s = java.util.Arrays.stream(ip.data_arr).filter(d -> !Double.isNaN(d)).sorted().toArray();
        int k = s.length;
        // Median of the non-NaN values, sorted. The values 2 and 3 give 2.5; no values give NaN.
        ip.median = (k == 0) ? Double.NaN : (k % 2 == 1) ? s[k / 2] : (s[k / 2 - 1] + s[k / 2]) / 2;
        if (control_size > 0) {
          // Segments are rounded up: 10 rows with control_size 4 give 3 segments, covering rows
          // 0-3, 4-7 and 8-9.
          ip.seg = new control_segment_data[(n + control_size - 1) / control_size];
          for (int g = 0; g < ip.seg.length; g++)
            ip.seg[g] = limits(ip.data_arr, g * control_size, Math.min(n, (g + 1) * control_size));
        }
        ip.trend_arr = trends(ip);
        // The line is fitted only for the shown item whose column matches lsq_colid, with the row
        // number as x.
        if (lp.item_pars[i].colid == lsq_colid && c >= 0)
          fit_rows(ip.data_arr);
      }
    }

    private control_segment_data limits(double[] v, int from, int to) {
      double sum = 0, sq = 0;
      int k = 0;
      for (int r = from; r < to; r++)
        if (!Double.isNaN(v[r])) {
          sum += v[r];
          sq += v[r] * v[r];
          k++;
        }
      control_segment_data d = new control_segment_data();
      d.mean = (k == 0) ? Double.NaN : sum / k;
      // Population deviation, sqrt(E[x^2] - mean^2). max(0, ...) guards against a tiny negative
      // from rounding. With no values the mean is NaN, so both limits are NaN and no row is marked
      // out of bounds.
      double sd = (k == 0) ? 0 : Math.sqrt(Math.max(0, sq / k - d.mean * d.mean));
      d.ucl = d.mean + num_sd * sd;
      d.lcl = d.mean - num_sd * sd;
      return d;
    }

    private static int[] trends(control_item_pars ip) {
      double[] v = ip.data_arr;
      int[] t = new int[v.length];
      int side = 0, sideRun = 0, dir = 0, dirRun = 0;
      for (int r = 0; r < v.length; r++) {
        // NaN rows are skipped without resetting the side run. The direction run restarts at the
        // next value, because its predecessor is NaN.
        if (Double.isNaN(v[r]))
          continue;
        if (v[r] > ip.ucl || v[r] < ip.lcl)
          t[r] |= 0x100;
        int sd = (int) Math.signum(v[r] - ip.mean);
        // A value exactly on the mean has side 0 and restarts the run. The eighth consecutive
        // value above, or below, and every one after it, gets 0x200.
        sideRun = (sd != 0 && sd == side) ? sideRun + 1 : 1;
        side = sd;
        if (sd != 0 && sideRun >= 8)
          t[r] |= 0x200;
        int dd = (r == 0 || Double.isNaN(v[r - 1])) ? 0 : (int) Math.signum(v[r] - v[r - 1]);
        // For rising values 1 to 6, the run reaches 5 at the sixth value, which gets 0x400. A flat
        // step (dd 0) restarts the run.
        dirRun = (dd != 0 && dd == dir) ? dirRun + 1 : 1;
        dir = dd;
        if (dd != 0 && dirRun >= 5)
          t[r] |= 0x400;
      }
      return t;
    }

    private void fit_rows(double[] v) {
      // x is the row index, so b is the change per row. lsq_end is the number of rows.
      fit(v.length, r -> r, r -> v[r]);
      lsq_start = 0;
      lsq_end = v.length;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      control_pars cp = (control_pars) super.clone();
      // Only the array is copied and its elements are shared with the original. compute_linear
      // assigns a fresh array, so recomputing either copy leaves the other's items alone.
      cp.items = items.clone();
      return cp;
    }
  }

  public static class linear_pars extends type_pars {
    /** 1 3D, 2 fill empty items from the colset. */
    public linear_item_pars[] item_pars = new_items(new linear_item_pars[16], linear_item_pars::new);
    /**
     * Null means no statistics are drawn. read_items creates it only when Control_Flags is stored.
     */
    public control_pars control;
    public int z_colid = -1;
    public scale_pars z_scale = new scale_pars();

    public linear_pars() {
      type = 513;
    }

    /**
     * A linear graph of the given columns: item i plots cols[i] as types[i] (1 bar, 2 line, 3
     * point) against scale side sides[i], with item flag 2 when flags2[i].
     */
    public static linear_pars make_default(int[] cols, int[] types, int[] sides, boolean[] flags2, boolean range_only) {
      linear_pars lp = new linear_pars();
      // Columns past the 16 slots are ignored. Missing or non-positive types become 1 (bar), and a
      // missing side becomes 0.
      for (int i = 0; i < cols.length && i < lp.item_pars.length; i++) {
        linear_item_pars ip = lp.item_pars[i];
        ip.flags = 1 | ((flags2 != null && i < flags2.length && flags2[i]) ? 2 : 0);
        ip.colid = cols[i];
        ip.type = (types != null && i < types.length && types[i] > 0) ? types[i] : 1;
        ip.scale_side = (sides != null && i < sides.length) ? sides[i] : 0;
      }
      // The full type follows item 0: types {2, 1} give 514, "Linear Line". No columns at all give
      // 513.
      lp.type = 512 + lp.item_pars[0].type;
      if (range_only)
        lp.flags |= RANGE_ONLY;
      return lp;
    }

    @Override
    public void set_defaults(graph_pars gp, view v, int key) {
      super.set_defaults(gp, v, key);
      gp.bottom_area.flags |= ATTR_DATAHEADER;
      gp.left_area.flags |= ATTR_SCALE;
      boolean second = false;
      for (linear_item_pars ip : item_pars)
        second |= (ip.flags & 1) != 0 && ip.scale_side == 1;
      // The right scale is shown exactly when some shown item uses side 1, and cleared otherwise.
      gp.right_area.flags = second ? (gp.right_area.flags | ATTR_SCALE) : (gp.right_area.flags & ~ATTR_SCALE);
    }

    @Override
    int[] data_colids() {
      // Shown items in slot order; hidden slots are skipped, so positions here do not match slot
      // indices.
      return java.util.Arrays.stream(item_pars).filter(ip -> (ip.flags & 1) != 0)
          .mapToInt(ip -> ip.colid).toArray();
    }

    public int num_active_items() {
      return data_colids().length;
    }

    public boolean is_control() {
      return control != null;
    }

    /** The next shown item after slot i, or -1. */
    public int get_next_segment_index(int i) {
      // Skips hidden slots: with slots 0 and 3 shown, i 0 gives 3 and i 3 gives -1.
      for (int j = i + 1; j < item_pars.length; j++)
        if ((item_pars[j].flags & 1) != 0)
          return j;
      return -1;
    }

    @Override
    public DiColor get_palette_color(graph_pars gp, int n) {
      return gp.get_palette_color(item_pars[n].palette_index);
    }

    @Override
    int legend_object_flags(int n) {
      return item_object_flags(item_pars[n].type, 2, 3);
    }

    /** Each scale side gets the range of its own items; the z scale that of z_colid. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      for (int side = 0; side < 2; side++) {
        int n = 0;
        // Sized for all slots, then trimmed to n. Entries are -1 for columns missing from the
        // colset, which rows_range skips.
        int[] cols = new int[item_pars.length];
        for (linear_item_pars ip : item_pars)
          if ((ip.flags & 1) != 0 && (ip.scale_side == 1) == (side == 1))
            cols[n++] = cs.find_col_indirected(ip.colid);
        double[] r = rows_range(cs, null, java.util.Arrays.copyOf(cols, n), false);
        // Side 0 is always computed, with the range 0 to 1 when it has no items. Side 1 is
        // computed only when some item uses it, so an unused right scale keeps its values.
        if (n > 0 || side == 0)
          value_scale(gp, side == 1).compute(r[0], r[1], (flags & RANGE_ONLY) == 0);
      }
      if (z_colid != -1) {
        double[] r = rows_range(cs, null, new int[] {cs.find_col_indirected(z_colid)}, false);
        // The z scale always includes zero, whatever RANGE_ONLY says.
        z_scale.compute(r[0], r[1], true);
      }
      // Statistics are recomputed after the scales, on every scale computation.
      if (control != null)
        control.compute_linear(cs, this);
    }

    @Override
    public void compute_legend(graph_pars gp, colset cs) {
      super.compute_legend(gp, cs);
      legend_pars l = gp.graph_find_legend();
      if (l == null)
        return;
      int slot = 0;
      for (legend_item_pars li : l.item_pars) {
        // super numbered entries by shown position. This walks past hidden slots so each entry
        // gets its slot index and that slot's palette color. It relies on there being exactly one
        // entry per shown slot, in order.
        while ((item_pars[slot].flags & 1) == 0)
          slot++;
        li.item = slot;
        li.color = get_palette_color(gp, slot++);
      }
    }

    /** The subtitle names the window's parameter values: "Region: East". */
    public void compute_subtitle(graph_pars gp, view v) {
      if (v == null || v.getEnv() == null)
        return;
      StringBuilder sb = new StringBuilder();
      dienv envp = v.getEnv();
      // Parameters are read against a null colset. Empty values are left out and the rest are
      // joined with "; ", as in "Region: East; Unit: Cases".
      for (int p = 0; p < param.num_params(envp, null); p++) {
        try {
          String name = param.routine(envp, null, param.PARAM_NAME, p);
          String value = param.routine(envp, null, param.PARAM_VALUE, p);
          if (value == null || value.isEmpty())
            continue;
          if (sb.length() > 0)
            sb.append("; ");
          sb.append(name).append(": ").append(value);
        } catch (errobj_exception e) {
          // a parameter without a value is left out
        }
      }
      // The subtitle is always replaced, and becomes "" when no parameter has a value.
      gp.top_area.subtitle.set_string(sb.toString());
    }

    /** A Gantt legend: one entry per item, named after the dimension it spans. */
    public void gantt_compute_legend(graph_pars gp, view v) {
      int n = 0;
      legend_item_pars[] items = new legend_item_pars[item_pars.length];
      for (int i = 0; i < item_pars.length; i++) {
        if ((item_pars[i].flags & 1) == 0)
          continue;
        legend_item_pars li = items[n++] = new legend_item_pars();
        li.flags = 1;
        li.item = i;
        // The stored dimension name wins; the column name is used only when column is null.
        li.text = (item_pars[i].column != null) ? item_pars[i].column : column_name(v, item_pars[i].colid);
        li.color = get_palette_color(gp, i);
      }
      // Trimmed to the shown items and published as legend type 4 (fixed texts).
      gp.set_legend_items(java.util.Arrays.copyOf(items, n), 4);
    }

    /** Fills the unused items with the colset's other numeric columns, as type item_type. */
    public void fill_empty_items(colset cs, int graph_type) {
      int[] used = data_colids();
      int slot = 0;
      for (int c = 0; c < cs.num_focussed_columns(); c++) {
        int colid = cs.get_col_colid_indirected(c);
        int dtype = cs.column_dtype_indirected(c);
        // Only columns with a dtype of 9 to 11 that are not already plotted qualify. used is
        // computed once, before any slot is filled.
        if (dtype < 9 || dtype > 11 || java.util.Arrays.stream(used).anyMatch(u -> u == colid))
          continue;
        while (slot < item_pars.length && (item_pars[slot].flags & 1) != 0)
          slot++;
        // Filling stops silently once all 16 slots are shown.
        if (slot == item_pars.length)
          return;
        item_pars[slot].flags |= 1;
        item_pars[slot].colid = colid;
        // The item type is the low three bits of the given code, at least 1: 514 gives 2 (line)
        // and 512 gives 1 (bar).
        item_pars[slot].type = Math.max(1, graph_type & 0x7);
      }
    }

    @Override
    void read_items(obj g, view v) {
      arr items = g.get_attr_array_value("Items");
      for (int i = 0; items != null && i < items.get_num_elements() && i < item_pars.length; i++) {
        // Every element must be an obj. Elements past the 16 slots are ignored, and slots past the
        // stored count keep their defaults.
        obj o = (obj) items.get_element(i);
        linear_item_pars ip = item_pars[i];
        ip.colid = parse_column(v, o.get_attr_string_value("Column"));
        // Flag 1 is added whenever the column name parses to a positive id.
        ip.flags = o.get_attr_int_value("Flags") | ((ip.colid > 0) ? 1 : 0);
        ip.type = o.get_attr_int_value("Type");
        ip.scale_side = o.get_attr_int_value("Scale_Side");
        ip.palette_index = o.get_attr_int_value("Palette_Index");
      }
      if (g.attr_exists("Control_Flags")) {
        control = new control_pars();
        control.flags = g.get_attr_int_value("Control_Flags");
      }
    }

    @Override
    void write_items(obj g, view v) {
      arr items = new arr(0);
      for (linear_item_pars ip : item_pars) {
        // Only shown items are stored, so shown slots 0 and 3 come back as slots 0 and 1. The
        // stored Palette_Index keeps their colors.
        if ((ip.flags & 1) == 0)
          continue;
        obj o = new obj();
        o.set_attr_value("Column", column_name(v, ip.colid));
        o.set_attr_value("Flags", ip.flags);
        o.set_attr_value("Type", ip.type);
        o.set_attr_value("Scale_Side", ip.scale_side);
        o.set_attr_value("Palette_Index", ip.palette_index);
        items.add_element(o);
      }
      g.set_attr_value("Items", items);
      if (control != null)
        g.set_attr_value("Control_Flags", control.flags);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      linear_pars lp = (linear_pars) super.clone();
      // Items, control and the z scale are copied, so the clone can be recomputed or edited on its
      // own.
      lp.item_pars = clone_items(item_pars);
      if (control != null)
        lp.control = (control_pars) control.clone();
      lp.z_scale = (scale_pars) z_scale.clone();
      return lp;
    }
  }

  /** Item flags 1 shown; the make_default boolean sets flag 0x100: scales span the data only. */
  static final int RANGE_ONLY = 0x100;

  public static class scatter_line_pars extends pars {
    /** 1 y range, 2 x intercept, 4 y intercept, 8 diagonal. */
    public int flags;
    public double x_intercept, y_intercept;
    public double ratio = 1.0;
  }

  public static class scatter_pars extends type_pars {
    /**
     * z_colid -1 means no bubble size column.
     */
    public int x_colid, y_colid, z_colid = -1;
    public int x_colid2 = -1, y_colid2 = -1, z_colid2 = -1;
    public int x_scale_side, y_scale_side;
    public scatter_line_pars line = new scatter_line_pars();
    public control_pars control;
    /**
     * Snapshots of the scales taken by compute_scales, so zooming can return to the full range.
     */
    public scale_pars original_x_scale = new scale_pars();
    public scale_pars original_y_scale = new scale_pars();
    public double z_scale_min, z_scale_max;
    public int color_index;
    public DiColor pt_color;
    public int point_type, point_radius = 3;
    public int zoom_count, zoom_x, zoom_y;
    public boolean zoom_in;

    public scatter_pars() {
      type = 257;
    }

    /** plot_type: 1 point, 2 line, 3 point and line, 4 bubble (which needs z_colid). */
    public static scatter_pars make_default(int x_colid, int y_colid, int z_colid, int plot_type) {
      scatter_pars sp = new scatter_pars();
      sp.x_colid = x_colid;
      sp.y_colid = y_colid;
      sp.z_colid = (z_colid > 0) ? z_colid : -1;
      // plot_type below 1 becomes 1: 0 gives 257 (Scatter Point) and 4 gives 260 (Scatter Bubble).
      sp.type = 256 + Math.max(1, plot_type);
      return sp;
    }

    @Override
    public void set_defaults(graph_pars gp, view v, int key) {
      super.set_defaults(gp, v, key);
      // The bottom area shows an x scale instead of data headers, and the right-hand legend is
      // turned off.
      gp.bottom_area.flags = (gp.bottom_area.flags | ATTR_SCALE) & ~ATTR_DATAHEADER;
      gp.left_area.flags |= ATTR_SCALE;
      gp.right_area.flags &= ~ATTR_LEGEND;
      color_index = 0;
    }

    @Override
    int[] data_colids() {
      // The z column is included only when set, so check_for_revert_to_tabular ignores a missing
      // one.
      return (z_colid > 0) ? new int[] {x_colid, y_colid, z_colid} : new int[] {x_colid, y_colid};
    }

    private area_pars area(graph_pars gp, boolean x_axis) {
      boolean flipped = (gp.graph_flags & 0x40) != 0;
      int side = x_axis ? x_scale_side : y_scale_side;
      // Unflipped, x goes to the bottom (top for side 1) and y to the left (right for side 1).
      // Flag 0x40 swaps them, so a flipped x scale lands on the left or right.
      if (x_axis != flipped)
        return (side == 1) ? gp.top_area : gp.bottom_area;
      return (side == 1) ? gp.right_area : gp.left_area;
    }

    /** The x and y scales span their columns; the originals keep them for zooming back. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      boolean with_zero = (flags & RANGE_ONLY) == 0;
      double[] x = rows_range(cs, null, new int[] {cs.find_col_indirected(x_colid)}, false);
      double[] y = rows_range(cs, null, new int[] {cs.find_col_indirected(y_colid)}, false);
      area(gp, true).scale.compute(x[0], x[1], with_zero);
      // Line flag 1 fits the y scale to the data range without forcing zero in.
      area(gp, false).scale.compute(y[0], y[1], (line.flags & 1) == 0 && with_zero);
      // Snapshots are taken after computing, and the zoom count restarts, because recomputed
      // scales reset any zoom.
      original_x_scale.assign_values(area(gp, true).scale.min, area(gp, true).scale.max, area(gp, true).scale.incr);
      original_y_scale.assign_values(area(gp, false).scale.min, area(gp, false).scale.max, area(gp, false).scale.incr);
      zoom_count = 0;
      if (z_colid > 0) {
        double[] z = rows_range(cs, null, new int[] {cs.find_col_indirected(z_colid)}, false);
        // A bubble column with no data gives a size range of 0 to 0.
        z_scale_min = Double.isNaN(z[0]) ? 0 : z[0];
        z_scale_max = Double.isNaN(z[1]) ? 0 : z[1];
      }
      if (control != null)
        control.compute_scatter(gp, cs, this);
    }

    /** Rows colored by group (flag 4): the palette index of the row's first key. */
    public int scatter_get_color_index(int row, colset cs) {
      try {
        // The row's first key value less one, never below 0: key 3 gives palette index 2. Lookup
        // failure falls back to color_index.
        return Math.max(0, cs.key_value(row, 0) - 1);
      } catch (errobj_exception e) {
        return color_index;
      }
    }

    @Override
    void read_items(obj g, view v) {
      x_colid = parse_column(v, g.get_attr_string_value("X_Column"));
      y_colid = parse_column(v, g.get_attr_string_value("Y_Column"));
      int z = parse_column(v, g.get_attr_string_value("Z_Column"));
      // An unparsable or absent Z_Column gives -1, and write_items then leaves Z_Column out.
      z_colid = (z > 0) ? z : -1;
      line.flags = g.get_attr_int_value("Line_Flags");
      line.x_intercept = g.get_attr_double_value("X_Intercept");
      line.y_intercept = g.get_attr_double_value("Y_Intercept");
    }

    @Override
    void write_items(obj g, view v) {
      g.set_attr_value("X_Column", column_name(v, x_colid));
      g.set_attr_value("Y_Column", column_name(v, y_colid));
      if (z_colid > 0)
        g.set_attr_value("Z_Column", column_name(v, z_colid));
      g.set_attr_value("Line_Flags", line.flags);
      g.set_attr_value("X_Intercept", line.x_intercept);
      g.set_attr_value("Y_Intercept", line.y_intercept);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      scatter_pars sp = (scatter_pars) super.clone();
      // line, control and both snapshot scales are copied, so zooming the clone does not move the
      // source's saved ranges.
      sp.line = (scatter_line_pars) line.clone();
      if (control != null)
        sp.control = (control_pars) control.clone();
      sp.original_x_scale = (scale_pars) original_x_scale.clone();
      sp.original_y_scale = (scale_pars) original_y_scale.clone();
      return sp;
    }
  }

  /** An item of a cross graph: one row of the crosstab, drawn across its columns. */
  public static class cross_item_pars extends item_pars {
    /** 0 bar, 1 line, 2 point, 3 bubble. */
    public int type;
    /**
     * A row label, matched against the colset's row labels by find_row_label_indirected and
     * fill_empty_rows.
     */
    public String row;
    public boolean sum;
    public int point_type;
    public int point_radius = 3;
    public int line_thickness = 1;
  }

  /**
   * The colset columns of a crosstab that hold data: after one label column for a colset of
   * type 1, else two (three with a second colset, whose columns then alternate with the first's).
   * second picks the second colset's columns.
   */
  static int[] crosstab_columns(colset cs, boolean second) {
    boolean two = cs.get_td_colid(1) > 0;
    // With a second colset (its td colid 1 set), data starts at column 3 and the two colsets'
    // columns alternate, so step is 2.
    int first = (cs.get_type() == 1) ? 1 : (two ? 3 : 2);
    int step = two ? 2 : 1;
    if (second && !two)
      return new int[0];
    // Counting rounds up over the remaining columns. With 9 columns and a second colset, the first
    // colset gets 3, 5 and 7 and the second 4, 6 and 8; with 5 columns and none, 2, 3 and 4.
    int n = Math.max(0, (cs.num_focussed_columns() - first - (second ? 1 : 0) + step - 1) / step);
    int[] cols = new int[n];
    for (int i = 0; i < n; i++)
      cols[i] = first + (second ? 1 : 0) + i * step;
    return cols;
  }

  /**
   * What cross and stack graphs share: the crosstab's column data_colid across its key cross_key,
   * both kept by name in a marker.
   */
  public static abstract class crosstab_pars extends type_pars {
    public int cross_key;
    public int data_colid;

    @Override
    int[] data_colids() {
      return new int[] {data_colid};
    }

    /** The crosstab's column and key become the graph's. */
    @Override
    public void transfer_attributes(colset cs) {
      if (cs.get_td_colid(0) > 0)
        data_colid = cs.get_td_colid(0);
      if (cs.get_num_h_dims() > 0)
        cross_key = cs.get_h_dim_num(0);
    }

    @Override
    void read_items(obj g, view v) {
      data_colid = parse_column(v, g.get_attr_string_value("Column"));
      try {
        String key = g.get_attr_string_value("Dimension");
        // An absent name, no view, or an unknown key all give 0.
        cross_key = (key == null || v == null) ? 0 : v.parse_key(key);
      } catch (errobj_exception e) {
        cross_key = 0;
      }
    }

    @Override
    void write_items(obj g, view v) {
      g.set_attr_value("Column", column_name(v, data_colid));
      try {
        // No key (0) writes no Dimension. A key the view rejects is skipped the same way.
        if (cross_key > 0)
          g.set_attr_value("Dimension", v.key_name(cross_key));
      } catch (errobj_exception e) {
        // a key the view no longer has is left out
      }
    }
  }

  /** Flags 2 3D, 0x10 fill empty rows from the colset. */
  public static class cross_pars extends crosstab_pars {
    /**
     * 40 slots, each starting with its own palette entry.
     */
    public cross_item_pars[] item_pars = new_items(new cross_item_pars[40], cross_item_pars::new);
    public scale_pars z_scale = new scale_pars();

    public cross_pars() {
      type = 769;
    }

    /** A cross graph of colid across key, one item for each row name, of type types[i]. */
    public static cross_pars make_default(int key, int colid, String[] rows, int[] types, boolean range_only) {
      cross_pars cp = new cross_pars();
      cp.cross_key = key;
      cp.data_colid = colid;
      // Row names past the 40 slots are ignored. A missing type gives 0 (bar).
      for (int i = 0; i < rows.length && i < cp.item_pars.length; i++) {
        cp.item_pars[i].flags = 1;
        cp.item_pars[i].row = rows[i];
        cp.item_pars[i].type = (types != null && i < types.length) ? types[i] : 0;
      }
      if (range_only)
        cp.flags |= RANGE_ONLY;
      return cp;
    }

    public int num_active_items() {
      return (int) java.util.Arrays.stream(item_pars).filter(ip -> (ip.flags & 1) != 0).count();
    }

    private int[] item_rows(colset cs) {
      int[] rows = new int[item_pars.length];
      for (int i = 0; i < rows.length; i++)
        rows[i] = ((item_pars[i].flags & 1) == 0) ? -1 : cs.find_row_label_indirected(item_pars[i].row);
      return rows;
    }

    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      double[] r = rows_range(cs, item_rows(cs), crosstab_columns(cs, false), false);
      value_scale(gp, false).compute(r[0], r[1], (flags & RANGE_ONLY) == 0);
      // A colset without a second colset yields no columns here, so the z scale falls back to 0 to
      // 1.
      double[] z = rows_range(cs, item_rows(cs), crosstab_columns(cs, true), false);
      z_scale.compute(z[0], z[1], true);
    }

    /** One legend entry for each shown row, named after it. */
    @Override
    public void compute_legend(graph_pars gp, colset cs) {
      legend_item_pars[] items = new legend_item_pars[num_active_items()];
      int n = 0;
      for (int i = 0; i < item_pars.length; i++) {
        if ((item_pars[i].flags & 1) == 0)
          continue;
        legend_item_pars li = items[n++] = new legend_item_pars();
        li.flags = 1;
        // li.item is the slot index, matching get_palette_color and legend_object_flags, which
        // index slots.
        li.item = i;
        li.text = item_pars[i].row;
        li.color = get_palette_color(gp, i);
      }
      // Legend type 4: the row labels are fixed texts, not column ids.
      gp.set_legend_items(items, 4);
    }

    @Override
    public DiColor get_palette_color(graph_pars gp, int n) {
      return gp.get_palette_color(item_pars[n].palette_index);
    }

    @Override
    int legend_object_flags(int n) {
      return item_object_flags(item_pars[n].type, 1, 2);
    }

    /**
     * Summary cross types (subtype bit 0x10) plot the summary columns of a table; the others, such
     * as 769 and 776, plot a crosstab.
     */
    public boolean is_cross_type_summary(int full_type) {
      // 769 & 0x10 and 776 & 0x10 are both 0, so those plot a crosstab.
      return (full_type & 0x10) != 0;
    }

    /** Fills the unused items with the colset's rows not yet plotted, as item type type. */
    public void fill_empty_rows(colset cs, int graph_type) {
      int slot = 0;
      for (int r = 0; r < cs.num_focussed_rows(); r++) {
        String label;
        try {
          label = cs.column_string_indirected(cs.get_envp(), 0, r, null);
        } catch (errobj_exception e) {
          // Rows whose label cannot be read are skipped rather than stopping the fill.
          continue;
        }
        boolean used = false;
        for (cross_item_pars ip : item_pars)
          used |= (ip.flags & 1) != 0 && label.equals(ip.row);
        if (used)
          continue;
        while (slot < item_pars.length && (item_pars[slot].flags & 1) != 0)
          slot++;
        if (slot == item_pars.length)
          return;
        item_pars[slot].flags |= 1;
        item_pars[slot].row = label;
        // The item type is the low three bits less one, at least 0: 770 gives 1 (line) and 769
        // gives 0 (bar).
        item_pars[slot].type = Math.max(0, (graph_type & 0x7) - 1);
      }
    }

    @Override
    void read_items(obj g, view v) {
      // The shared column and dimension are read first, then the row items.
      super.read_items(g, v);
      arr items = g.get_attr_array_value("Items");
      for (int i = 0; items != null && i < items.get_num_elements() && i < item_pars.length; i++) {
        obj o = (obj) items.get_element(i);
        item_pars[i].row = o.get_attr_string_value("Row");
        // Flag 1 is added whenever a Row is stored.
        item_pars[i].flags = o.get_attr_int_value("Flags") | ((item_pars[i].row != null) ? 1 : 0);
        item_pars[i].type = o.get_attr_int_value("Type");
        item_pars[i].sum = o.get_attr_boolean_value("Sum");
      }
    }

    @Override
    void write_items(obj g, view v) {
      // The column and dimension go out before the shown rows. Hidden items are dropped, so the
      // rows come back packed into the first slots.
      super.write_items(g, v);
      arr items = new arr(0);
      for (cross_item_pars ip : item_pars) {
        if ((ip.flags & 1) == 0)
          continue;
        obj o = new obj();
        o.set_attr_value("Row", ip.row);
        o.set_attr_value("Flags", ip.flags);
        o.set_attr_value("Type", ip.type);
        o.set_attr_value("Sum", ip.sum);
        items.add_element(o);
      }
      g.set_attr_value("Items", items);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      cross_pars cp = (cross_pars) super.clone();
      cp.item_pars = clone_items(item_pars);
      cp.z_scale = (scale_pars) z_scale.clone();
      return cp;
    }
  }

  /** An item of a stack graph of types 1029 and 1030: a column stacked, or drawn as a line (0x10). */
  public static class stack_item_pars extends item_pars {
    public int colid;
    public int line_thickness = 1;
  }

  /** Flags 2 3D. Types 1027 and 1028 stack as percentages of the row total. */
  public static class stack_pars extends crosstab_pars {
    /**
     * 40 slots, each starting with its own palette entry.
     */
    public stack_item_pars[] item_pars = new_items(new stack_item_pars[40], stack_item_pars::new);

    public stack_pars() {
      type = 1025;
    }

    public static stack_pars make_default(int key, int colid, boolean range_only) {
      stack_pars sp = new stack_pars();
      sp.cross_key = key;
      sp.data_colid = colid;
      if (range_only)
        sp.flags |= RANGE_ONLY;
      return sp;
    }

    private boolean percent() {
      return type == 1027 || type == 1028;
    }

    /** The scale spans the row totals, or 0 to 100 for percentage stacks. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      scale_pars s = value_scale(gp, false);
      if (percent()) {
        // Percentage stacks are always 0 to 100 with a percent scale type, whatever the data.
        s.type = 0x20000;
        s.compute(0, 100, true);
        return;
      }
      // Stacked, so the range covers the running sums across columns: a row of 3, -1 and 4
      // contributes 2 to 6.
      double[] r = rows_range(cs, null, crosstab_columns(cs, false), true);
      s.compute(r[0], r[1], (flags & RANGE_ONLY) == 0);
    }

    /** One legend entry for each crosstab column, named after its key value. */
    @Override
    public void compute_legend(graph_pars gp, colset cs) {
      int[] cols = crosstab_columns(cs, false);
      legend_item_pars[] items = new legend_item_pars[cols.length];
      for (int i = 0; i < cols.length; i++) {
        legend_item_pars li = items[i] = new legend_item_pars();
        li.flags = 1;
        li.item = i;
        li.col = cs.get_col_colid_indirected(cols[i]);
        try {
          // The column's label at level 0 names the entry; if it cannot be read, the entry text is
          // "".
          li.text = cs.col_label_indirected(cs.get_envp(), cols[i], 0);
        } catch (errobj_exception e) {
          li.text = "";
        }
        li.color = get_palette_color(gp, i);
      }
      gp.set_legend_items(items, 1);
    }

    @Override
    public DiColor get_palette_color(graph_pars gp, int n) {
      // Entries past the 40 slots use their own index as the palette entry.
      return gp.get_palette_color((n < item_pars.length) ? item_pars[n].palette_index : n);
    }

    @Override
    int legend_object_flags(int n) {
      // Item flag 0x10 draws the entry as a line; entries past the slots are boxes.
      return (n < item_pars.length && (item_pars[n].flags & 0x10) != 0) ? 0x200 : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      stack_pars sp = (stack_pars) super.clone();
      sp.item_pars = clone_items(item_pars);
      return sp;
    }
  }

  public static class pie_pars extends type_pars {
    /** 2 3D, 4 values shown as percentages. */
    public int colid;
    /** Slices beyond this many go to an "other" slice; 0 for no limit. */
    public int max_items;
    public DiColor other_color = new DiColor(192, 192, 192);

    public pie_pars() {
      type = 1281;
    }

    public static pie_pars make_default(int colid, boolean show_pct) {
      pie_pars pp = new pie_pars();
      pp.colid = colid;
      if (show_pct)
        pp.flags |= 4;
      return pp;
    }

    @Override
    public void set_defaults(graph_pars gp, view v, int key) {
      super.set_defaults(gp, v, key);
      // Pies have neither a value scale on the left nor data headers at the bottom.
      gp.left_area.flags &= ~ATTR_SCALE;
      gp.bottom_area.flags &= ~ATTR_DATAHEADER;
    }

    @Override
    int[] data_colids() {
      return new int[] {colid};
    }

    /** Pies have no value scale. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
    }

    /** One legend entry for each row (slice), named after its label. */
    @Override
    public void compute_legend(graph_pars gp, colset cs) {
      // At most 16 slices get entries, in focussed row order.
      int n = Math.min(16, cs.num_focussed_rows());
      legend_item_pars[] items = new legend_item_pars[n];
      for (int r = 0; r < n; r++) {
        legend_item_pars li = items[r] = new legend_item_pars();
        li.flags = 1;
        try {
          // row holds the row's first key value, for legend type 2.
          li.row = cs.key_value(r, 0);
          li.text = cs.column_string_indirected(cs.get_envp(), 0, r, null);
        } catch (errobj_exception e) {
          li.text = "";
        }
      }
      legend_pars l = gp.set_legend_items(items, 2);
      if (l != null)
        l.max_attrs = cs.num_focussed_rows();
    }

    /** The subtitle says whether the slices show percentages. */
    public void compute_subtitles(graph_pars gp) {
      // Without flag 4 the subtitle is left unchanged.
      if ((flags & 4) != 0)
        gp.top_area.subtitle.set_string(Messages.getString("percent_total"));
    }

    @Override
    void read_items(obj g, view v) {
      colid = parse_column(v, g.get_attr_string_value("Column"));
      max_items = g.get_attr_int_value("Max_Items");
    }

    @Override
    void write_items(obj g, view v) {
      g.set_attr_value("Column", column_name(v, colid));
      g.set_attr_value("Max_Items", max_items);
    }
  }

  public static class cal_item_pars extends item_pars {
    public int type;
    public int colid;
  }

  /**
   * A calendar of the rows' dates (the first column), shown by year, month, day or total (zoom
   * 0 to 3) around currDate. 1537 draws item bars in each day, 1538 colors days by group, 1539
   * labels them.
   */
  public static class cal_pars extends type_pars {
    /**
     * 1 means month view. currDate is filled lazily from the colset by compute_scales or
     * compute_headers.
     */
    public int zoom = 1;
    public ymd currDate;
    /** First day of the week, 0 Sunday. */
    public int start_offset;
    public cal_item_pars[] item_pars = new_items(new cal_item_pars[16], cal_item_pars::new);
    public int group_colid;
    public int num_groups;
    /**
     * Row i holds group i's min at [i][0] and max at [i][1]; num_groups counts the rows.
     */
    public double[][] group_keys = new double[0][];
    public DiColor[] group_colors;
    public DiColor empty = new DiColor(255, 255, 255);
    public DiColor inactive = new DiColor(224, 224, 224);
    public DiColor title = TEXT_COLOR;
    public DiColor subtitle = TEXT_COLOR;
    public DiColor nav_ctls = new DiColor(0, 0, 160);
    public int title_flags, subtitle_flags, nav_flags;
    /** The colset's date range and row count when last drawn; LAST_VALID_DATE and -1 before. */
    public int cs_start_date = 2958465, cs_end_date = 2958465, cs_num_rows = -1;

    public cal_pars() {
      type = 1537;
    }

    @Override
    int[] data_colids() {
      return java.util.Arrays.stream(item_pars).filter(ip -> (ip.flags & 1) != 0)
          .mapToInt(ip -> ip.colid).toArray();
    }

    private int date_limit(colset cs, boolean last) {
      int best = 0;
      for (int r = 0; r < cs.num_focussed_rows(); r++) {
        int d = cs.column_datenum_indirected(0, r);
        // Non-positive date numbers mean no date and are skipped.
        if (d <= 0)
          continue;
        if (best == 0 || (last ? d > best : d < best))
          best = d;
      }
      // With no dated rows, a fixed date in the code is returned, so callers always get a date.
      return (best == 0) ? ttypes.ymd_to_di(1900, 1, 1) : best;
    }

    public ymd calendar_get_first_date(colset cs) {
      return ttypes.di_to_ymd(date_limit(cs, false));
    }

    public ymd calendar_get_last_date(colset cs) {
      return ttypes.di_to_ymd(date_limit(cs, true));
    }

    /** Back to the colset's first date. */
    public void set_starting_position(colset cs) {
      currDate = calendar_get_first_date(cs);
    }

    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      if (currDate == null)
        set_starting_position(cs);
      double[] r = rows_range(cs, null, data_columns(cs), false);
      // The center area's scale covers all shown items' values and includes zero.
      gp.center_area.scale.compute(r[0], r[1], true);
    }

    /** Group calendars list their value ranges; others their items. */
    @Override
    public void compute_legend(graph_pars gp, colset cs) {
      // Without groups the base entry per plotted column is used, colored through the palette by
      // position.
      if (num_groups == 0) {
        super.compute_legend(gp, cs);
        return;
      }
      legend_item_pars[] items = new legend_item_pars[num_groups];
      for (int i = 0; i < num_groups; i++) {
        legend_item_pars li = items[i] = new legend_item_pars();
        li.flags = 1;
        li.min = group_keys[i][0];
        li.max = group_keys[i][1];
        // Without stored group colors the palette supplies them by group index.
        li.color = (group_colors != null) ? group_colors[i] : gp.get_palette_color(i);
      }
      gp.set_legend_items(items, 3);
    }

    /** The title names the month or year shown. */
    @Override
    public void compute_headers(graph_pars gp, colset cs) {
      if (currDate == null)
        set_starting_position(cs);
      // The title is always replaced. At zoom 0 it is just the year; otherwise the month name,
      // obtained by passing the month number less one to SCH_MonthToString, comes before the year.
      String t = "" + currDate.y;
      try {
        if (zoom != 0)
          t = schtime.SCH_MonthToString(currDate.m - 1, 0) + " " + t;
      } catch (errobj_exception e) {
        // a month out of range leaves the year alone
      }
      gp.top_area.title.set_string(t);
    }

    @Override
    void read_items(obj g, view v) {
      zoom = g.get_attr_int_value("Zoom");
      start_offset = g.get_attr_int_value("Start_Day");
      group_colid = parse_column(v, g.get_attr_string_value("Group_Column"));
      arr items = g.get_attr_array_value("Items");
      for (int i = 0; items != null && i < items.get_num_elements() && i < item_pars.length; i++) {
        // Items are stored as plain column-name strings. Each one parsing to a positive id marks
        // its slot shown.
        item_pars[i].colid = parse_column(v, (String) items.get_element(i));
        item_pars[i].flags = (item_pars[i].colid > 0) ? 1 : 0;
      }
      arr groups = g.get_attr_array_value("Groups");
      // No stored groups gives 0 groups and empty arrays, so compute_legend uses the item legend.
      num_groups = (groups == null) ? 0 : groups.get_num_elements();
      group_keys = new double[num_groups][2];
      group_colors = new DiColor[num_groups];
      for (int i = 0; i < num_groups; i++) {
        obj o = (obj) groups.get_element(i);
        group_keys[i][0] = o.get_attr_double_value("Min");
        group_keys[i][1] = o.get_attr_double_value("Max");
        group_colors[i] = DiColor.fromARGB(o.get_attr_int_value("Color"));
      }
    }

    @Override
    void write_items(obj g, view v) {
      g.set_attr_value("Zoom", zoom);
      g.set_attr_value("Start_Day", start_offset);
      if (group_colid > 0)
        g.set_attr_value("Group_Column", column_name(v, group_colid));
      arr items = new arr(0);
      for (int colid : data_colids())
        items.add_element(column_name(v, colid));
      g.set_attr_value("Items", items);
      arr groups = new arr(0);
      for (int i = 0; i < num_groups; i++) {
        obj o = new obj();
        o.set_attr_value("Min", group_keys[i][0]);
        o.set_attr_value("Max", group_keys[i][1]);
        // Without a color array, every group is written with TEXT_COLOR.
        o.set_attr_value("Color", (group_colors != null ? group_colors[i] : TEXT_COLOR).getARGB());
        groups.add_element(o);
      }
      g.set_attr_value("Groups", groups);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      cal_pars cp = (cal_pars) super.clone();
      cp.item_pars = clone_items(item_pars);
      if (currDate != null)
        cp.currDate = new ymd(currDate.y, currDate.m, currDate.d);
      return cp;
    }
  }

  public static class radar_item_pars extends item_pars {
    /** 0 area, 1 line, 2 point. */
    public int type;
    public int colid;
    public int point_type;
    public int point_radius = 3;
    public int line_thickness = 1;
  }

  public static class radar_pars extends type_pars {
    /**
     * 16 slots, each starting with its own palette entry.
     */
    public radar_item_pars[] item_pars = new_items(new radar_item_pars[16], radar_item_pars::new);
    public scale_pars scale = new scale_pars();

    public radar_pars() {
      type = 1793;
    }

    @Override
    int[] data_colids() {
      return java.util.Arrays.stream(item_pars).filter(ip -> (ip.flags & 1) != 0)
          .mapToInt(ip -> ip.colid).toArray();
    }

    /** The radial scale spans all items. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      double[] r = rows_range(cs, null, data_columns(cs), false);
      // This type's own scale field is filled, not an area's, and it always includes zero.
      scale.compute(r[0], r[1], true);
    }

    @Override
    public DiColor get_palette_color(graph_pars gp, int n) {
      return gp.get_palette_color(item_pars[n].palette_index);
    }

    @Override
    int legend_object_flags(int n) {
      return item_object_flags(item_pars[n].type, 1, 2);
    }

    @Override
    void read_items(obj g, view v) {
      arr items = g.get_attr_array_value("Items");
      for (int i = 0; items != null && i < items.get_num_elements() && i < item_pars.length; i++) {
        obj o = (obj) items.get_element(i);
        item_pars[i].colid = parse_column(v, o.get_attr_string_value("Column"));
        // Shown-ness comes only from whether the column parses, since Flags is neither read nor
        // written here.
        item_pars[i].flags = (item_pars[i].colid > 0) ? 1 : 0;
        item_pars[i].type = o.get_attr_int_value("Type");
      }
    }

    @Override
    void write_items(obj g, view v) {
      arr items = new arr(0);
      for (radar_item_pars ip : item_pars) {
        if ((ip.flags & 1) == 0)
          continue;
        obj o = new obj();
        o.set_attr_value("Column", column_name(v, ip.colid));
        o.set_attr_value("Type", ip.type);
        items.add_element(o);
      }
      g.set_attr_value("Items", items);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      radar_pars rp = (radar_pars) super.clone();
      rp.item_pars = clone_items(item_pars);
      rp.scale = (scale_pars) scale.clone();
      return rp;
    }
  }

  /**
   * A map: the geocode column colid located through the map folder's data, drawn with the
   * layers of layers_arr over the latitude/longitude window.
   */
  public static class map_pars extends type_pars {
    public int colid;
    public String folder_name;
    public String geographic_type;
    public String geographic_type_alternate;
    /**
     * Defaults to the whole world, with edges in the order left, top, right, bottom that
     * write_items stores.
     */
    public fRECT_BOUND latlon_win = new fRECT_BOUND(-180, 90, 180, -90);
    public boolean fixed_rectangle_view;
    public arr layers_arr = new arr(0);

    public map_pars() {
      type = 2049;
    }

    @Override
    int[] data_colids() {
      return new int[] {colid};
    }

    /** Maps have no value scale. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
    }

    @Override
    void read_items(obj g, view v) {
      colid = parse_column(v, g.get_attr_string_value("Column"));
      folder_name = g.get_attr_string_value("Folder");
      geographic_type = g.get_attr_string_value("Geographic_Type");
      geographic_type_alternate = g.get_attr_string_value("Geographic_Type_Alternate");
      fixed_rectangle_view = g.get_attr_boolean_value("Fixed_View");
      arr layers = g.get_attr_array_value("Layers");
      // Stored layers replace the default empty array as given, with no copy.
      if (layers != null)
        layers_arr = layers;
      arr win = g.get_attr_array_value("LatLon_Window");
      // Only an array of exactly four elements is used. Non-numeric elements become NaN edges.
      if (win != null && win.get_num_elements() == 4)
        latlon_win = new fRECT_BOUND(value_of(win.get_element(0)), value_of(win.get_element(1)),
                                     value_of(win.get_element(2)), value_of(win.get_element(3)));
    }

    @Override
    void write_items(obj g, view v) {
      g.set_attr_value("Column", column_name(v, colid));
      g.set_attr_value("Folder", folder_name);
      g.set_attr_value("Geographic_Type", geographic_type);
      g.set_attr_value("Geographic_Type_Alternate", geographic_type_alternate);
      g.set_attr_value("Fixed_View", fixed_rectangle_view);
      g.set_attr_value("Layers", layers_arr);
      arr win = new arr(4);
      win.set_element(0, (double) latlon_win.left);
      win.set_element(1, (double) latlon_win.top);
      win.set_element(2, (double) latlon_win.right);
      win.set_element(3, (double) latlon_win.bottom);
      g.set_attr_value("LatLon_Window", win);
    }
  }

  /** An image graph: the picture named by definition, expanded per row, cached once loaded. */
  public static class image_pars extends type_pars {
    public String definition;
    public String filename;
    public Image cache;

    public image_pars(String definition) {
      type = 2305;
      this.definition = definition;
    }

    @Override
    public void set_defaults(graph_pars gp, view v, int key) {
      super.set_defaults(gp, v, key);
      // Every area part is turned off, so an image graph shows no title, legend or scale.
      for (area_pars a : gp.areas())
        a.flags = 0;
    }

    @Override
    int[] data_colids() {
      // No data columns, so check_for_revert_to_tabular never reverts an image graph that has type
      // parameters.
      return new int[0];
    }

    @Override
    public void compute_scales(graph_pars gp, colset cs) {
    }

    @Override
    void read_items(obj g, view v) {
      definition = g.get_attr_string_value("Definition");
    }

    @Override
    void write_items(obj g, view v) {
      g.set_attr_value("Definition", definition);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      image_pars ip = (image_pars) super.clone();
      // The loaded image and file name are dropped, so the copy loads its own.
      ip.cache = null;
      ip.filename = null;
      return ip;
    }
  }

  /** An item of a spider or dial graph: a colset column, and for dials its color. */
  public static class column_item_pars extends pars {
    /**
     * The resolved colset column, -1 until resolve_columns finds colid there.
     */
    public int column = -1;
    public DiColor color;
    int colid;
  }

  static column_item_pars[] column_items(int n) {
    column_item_pars[] items = new column_item_pars[n];
    for (int i = 0; i < n; i++)
      items[i] = new column_item_pars();
    return items;
  }

  /** Resolves each item's column id to its colset column. */
  static void resolve_columns(colset cs, column_item_pars[] items) {
    for (column_item_pars ip : items)
      ip.column = (ip.colid > 0) ? cs.find_col_indirected(ip.colid) : -1;
  }

  static void read_column_items(obj g, view v, column_item_pars[] items) {
    arr a = g.get_attr_array_value("Items");
    for (int i = 0; a != null && i < a.get_num_elements() && i < items.length; i++)
      if (a.get_element(i) instanceof String)
        items[i].colid = parse_column(v, (String) a.get_element(i));
  }

  static void write_column_items(obj g, view v, column_item_pars[] items) {
    arr a = new arr(items.length);
    for (int i = 0; i < items.length; i++)
      a.set_element(i, (items[i].colid > 0) ? column_name(v, items[i].colid) : "");
    g.set_attr_value("Items", a);
  }

  static int[] colids_of(column_item_pars[] items) {
    int n = 0;
    int[] ids = new int[items.length];
    // Empty slots are dropped and order is kept: colids 5, 0, 7, 0 give 5 and 7.
    for (column_item_pars ip : items)
      if (ip.colid > 0)
        ids[n++] = ip.colid;
    return java.util.Arrays.copyOf(ids, n);
  }

  /**
   * A spider graph: items 0 to 3 are the columns of the node name, the link target, the link
   * weight and the node size; labels and tags are free texts placed on it.
   */
  public static class spider_pars extends type_pars {
    /**
     * Four slots, matched by position to name, target, weight and size.
     */
    public column_item_pars[] items = column_items(4);
    public label_pars[] labels;
    public label_pars[] tags;
    /**
     * -1 until compute_legend sets it to the last focussed row.
     */
    public int end_row = -1;

    public spider_pars() {
      type = 2561;
    }

    @Override
    int[] data_colids() {
      return colids_of(items);
    }

    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      // Nothing is scaled; columns are only resolved, since drawing needs each item's colset
      // column.
      resolve_columns(cs, items);
    }

    /** Columns are resolved here, as the spider graph computes no scales. */
    @Override
    public void compute_legend(graph_pars gp, colset cs) {
      resolve_columns(cs, items);
      if (end_row < 0)
        end_row = cs.num_focussed_rows() - 1;
      // The base legend uses colids_of, so entry numbers count the non-empty items, not slot
      // positions.
      super.compute_legend(gp, cs);
    }

    @Override
    void read_items(obj g, view v) {
      read_column_items(g, v, items);
    }

    @Override
    void write_items(obj g, view v) {
      write_column_items(g, v, items);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      spider_pars sp = (spider_pars) super.clone();
      sp.items = clone_items(items);
      return sp;
    }
  }

  /**
   * A dial showing one row: item 1 the label column, 2 low, 3 high and 4 the value; the colors of
   * items 2, 3 and 5 are those of the low, high and middle rings.
   */
  public static class dial_pars extends type_pars {
    /**
     * Six slots. The low, high and middle ring colors are preset on slots 2, 3 and 5.
     */
    public column_item_pars[] items = column_items(6);
    /**
     * An index into all colset rows, compared against num_rows rather than the focussed rows.
     */
    public int row;

    public dial_pars() {
      type = 2817;
      items[2].color = new DiColor(0, 160, 0);
      items[3].color = new DiColor(192, 0, 0);
      items[5].color = new DiColor(255, 192, 0);
    }

    @Override
    int[] data_colids() {
      return colids_of(items);
    }

    /** The dial's scale (the center area's) spans the low, high and value columns. */
    @Override
    public void compute_scales(graph_pars gp, colset cs) {
      resolve_columns(cs, items);
      double lo = Double.NaN, hi = Double.NaN;
      for (int i = 2; i <= 4; i++) {
        // A missing column or out-of-range row adds nothing. If all three are skipped, compute
        // falls back to the range 0 to 1.
        if (items[i].column < 0 || row < 0 || row >= cs.num_rows())
          continue;
        // Reads without indirection, so row and column refer to the colset's own order.
        double v = value_of(cs.column_data_not_indirected(items[i].column, row));
        if (Double.isNaN(v))
          continue;
        lo = Double.isNaN(lo) ? v : Math.min(lo, v);
        hi = Double.isNaN(hi) ? v : Math.max(hi, v);
      }
      gp.center_area.scale.compute(lo, hi, true);
    }

    @Override
    void read_items(obj g, view v) {
      read_column_items(g, v, items);
      // The shown row is stored as a plain number and read back unchecked; compute_scales does the
      // range test.
      row = g.get_attr_int_value("Row");
    }

    @Override
    void write_items(obj g, view v) {
      write_column_items(g, v, items);
      g.set_attr_value("Row", row);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      dial_pars dp = (dial_pars) super.clone();
      dp.items = clone_items(items);
      return dp;
    }
  }
}
