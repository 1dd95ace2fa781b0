/*
 * Builds the drawable content of a graph as a list of GraphObject primitives, and serves as the
 * base class that concrete graph kinds extend through protected hooks. The static create method
 * maps the graph type code in graph_pars to a subclass and, for most kinds, computes that kind's
 * scales after construction. draw first stores the canvas, the rendering parameters and the window
 * rectangle in fields. It then measures and places the top, bottom, left and right areas and the
 * center between them, repeating until ready_to_draw agrees, and calculate_objects appends
 * backgrounds, area contents, borders and labels in a fixed order. get_measurements runs the same
 * sizing against an empty window to report minimum and recommended sizes, while the formatting,
 * legend, scale, marker and click helpers all read the same shared fields, so they rely on draw or
 * get_measurements having run first.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.ttypes;
import com.zallabex.col.ymd;
import com.zallabex.display.CanvasMeasurements;
import com.zallabex.display.CanvasParameters;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiCanvasUtil;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPattern;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.dep_placement;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.date_format;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.libutil.dates;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Most protected methods here return neutral defaults (zero sizes, false, no objects), which
 * subclasses may override. The private add_ and measure_ methods do the shared layout work that
 * those defaults feed into.
 */
public class GraphType{

    /**
     * add_palette attaches this marker to each tool button image and to its frame. on_click_object
     * checks for it before any data handling and makes its tool code the active palette tool.
     */
    public static class PaletteToolSpecial extends GraphObject.Special {
	public int tool;// active tool
	public PaletteToolSpecial(int tool) {this.tool=tool;}
    }


    /**
     * Indexed by active state: add_palette takes element 1 for the button of the active tool and
     * element 0 otherwise. A null element makes add_palette draw nothing for that tool while still
     * advancing to the next slot.
     */
    static public Image[] palette_tool_select = new Image[2];
    static public Image[] palette_tool_zoom = new Image[2];
    static public Image[] palette_tool_scroll = new Image[2];
    static public Image[] palette_tool_label = new Image[2];
    static public Image[] palette_tool_tag = new Image[2];

    private static final DiColor  WHITE			= new DiColor(255,255,255);
    protected static final double ZOOM_RATIO		= 1.5;


/**
 * The subclass is constructed before compute_scales runs, so the constructor's template_apply has
 * already changed the column set when the scales are derived from it. Pie, map, image, spider and
 * dial kinds skip compute_scales here, and any type code not listed throws a RuntimeException.
 */
public static GraphType create(
  GraphWindowInterface gwi,
  colset colset,
  special_pars spec,
  String[] parentinfo,
  dienv envp) {
  graph_pars gp = spec.graph;
  switch (gp.get_graph_type()) {
  case 256: // scatter
  {
    // The cast assumes graph_type_pars matches the type code; a mismatched parameter object raises
    // ClassCastException before any graph is built.
    graph_pars.scatter_pars type_pars = (graph_pars.scatter_pars)gp.graph_type_pars;
    GraphType type = new ScatterGraph(gwi, colset, gp, parentinfo, envp);
    type_pars.compute_scales(gp, colset);
    return type;
  }
  case 512: // linear
  {
    graph_pars.linear_pars type_pars = (graph_pars.linear_pars)gp.graph_type_pars;
    GraphType type;
    // Bit 1 of the linear flags is tested first, so the 3D linear class is chosen even when the
    // full type code is 609.
    if ((type_pars.flags & 1) != 0)
      type = new LinearGraph_3D(gwi, colset, gp, parentinfo, envp);
    else if (gp.get_full_graph_type() == 609)
      type = new TimeGraph(gwi, colset, gp, parentinfo, envp);
    else
      type = new LinearGraph(gwi, colset, gp, parentinfo, envp);
    type_pars.compute_scales(gp, colset);
    return type;
  }
  case 768: // cross
  {
    graph_pars.cross_pars type_pars = (graph_pars.cross_pars)gp.graph_type_pars;
    GraphType type;
    // Cross and stack graphs select their 3D subclass with bit 2 of their own flags, unlike linear
    // graphs, which use bit 1.
    if ((type_pars.flags & 2) != 0)
      type = new CrossGraph_3D(gwi, colset, gp, parentinfo, envp);
    else
      type = new CrossGraph(gwi, colset, gp, parentinfo, envp);
    type_pars.compute_scales(gp, colset);
    return type;
  }
  case 1024: // stack
  {
    graph_pars.stack_pars type_pars = (graph_pars.stack_pars)gp.graph_type_pars;
    GraphType type;
    if ((type_pars.flags & 2) != 0)
      type = new StackGraph_3D(gwi, colset, gp, parentinfo, envp);
    else
      type = new StackGraph(gwi, colset, gp, parentinfo, envp);
    type_pars.compute_scales(gp, colset);
    return type;
  }
  case 1280:
    return new PieGraph(gwi, colset, gp, parentinfo, envp);
  case 1536: // calendar
  {
    graph_pars.cal_pars type_pars = (graph_pars.cal_pars)gp.graph_type_pars;
    GraphType type = new CalendarGraph(gwi, colset, gp, parentinfo, envp);
    type_pars.compute_scales(gp, colset);
    return type;
  }
  case 1792: // radar
  {
    graph_pars.radar_pars type_pars = (graph_pars.radar_pars)gp.graph_type_pars;
    GraphType type = new RadarGraph(gwi, colset, gp, parentinfo, envp);
    type_pars.compute_scales(gp, colset);
    return type;
  }
  case 2048:
    return new MapGraph(gwi, colset, gp, parentinfo, envp);

  case 2304:
    // Only the image kind receives the whole special_pars rather than its graph_pars part.
    return new ImageGraph(gwi, colset, spec, parentinfo, envp);

  case 2560:
    return new SpiderGraph(gwi, colset, gp, parentinfo, envp);

  case 2816:
    return new DialGraph(gwi, colset, gp, parentinfo, envp);

  default: throw new RuntimeException("Unknown graph type");
  }
}

    /**
     * Layout record for one of the five regions. Every calculate_area_sizes call builds a fresh
     * set; layout_area_rects writes the rects, and calculate_area_sizes and trim_graph_area then
     * adjust them.
     */
    protected class Area
    {
	public Area(graph_pars.area_pars pars)
	{
	    this.pars = pars;
	    rect = new DiRectangle();
	    minheight = 0;
	    palette_rect = new DiRectangle();
	    title_rect = new DiRectangle();
	    parentinfo_rect = new DiRectangle();
	    subtitle_rect = new DiRectangle();
	    header_rect = new DiRectangle();
	    legend_rect = new DiRectangle();
	    dataheader_rect = new DiRectangle();
	    scale_rect = new DiRectangle();
	}

	/**
	 * This is the graph configuration's own object, so swaps and flag edits made through it change
	 * the configuration itself.
	 */
	public graph_pars.area_pars pars;

	public DiRectangle rect;
	/**
	 * layout_area_rects sets this to the depth up to the start of the dataheader plus the scale
	 * depth; calculate_minimum_size adds these depths for opposite areas.
	 */
	public int minheight;

	// the following all are coordinates relative to the whole window
	// if width or height is zero, this object is not drawn
	public DiRectangle palette_rect;
	/**
	 * Each *_height field is the item's depth measured inward from the window edge: a pixel height
	 * for top and bottom areas and a pixel width for left and right ones. Zero means the item is
	 * absent, and layout then adds no clearance after it.
	 */
	public int palette_height;

	public DiRectangle title_rect;
	public int title_height;

	public DiRectangle parentinfo_rect;
	public int parentinfo_height;

	public DiRectangle subtitle_rect;
	public int subtitle_height;

	public DiRectangle header_rect;
	public int header_height;

	public DiRectangle legend_rect;
	public int legend_height;

	public DiRectangle dataheader_rect;
	public int dataheader_height;

	public DiRectangle scale_rect;
	public int scale_height;
    }

    /**
     * initialize() is called from this constructor, so a subclass override runs before that
     * subclass's own field initializers and constructor body have run.
     */
    protected GraphType(
	GraphWindowInterface gwi,
	colset colset,
	graph_pars gp,
	String[] parentinfo,
	dienv envp) {
	graph_window	= gwi;
	graph_colset	= colset;
	graph_gp	= gp;
	graph_envp	= envp;
	graph_parentinfo = parentinfo;
	// initialize runs before template_apply, so the hook sees the column set without the
	// template's changes; template_apply then modifies graph_colset in place, once per instance.
	initialize();

	// Apply changes from template to the column set.
	graph_gp.template_apply(graph_colset);
    }

    public void initialize() {
	// Hook for subclass initialization
    }

    /**
     * Default center size in pixels. calculate_minimum_size raises each side to at least 20 and
     * then adds room for the legend and the edge areas.
     */
    protected Dimension get_center_minimum_size() {return new Dimension(150, 150);}

    protected Dimension get_center_recommended_size() {return new Dimension(240, 240);}

    /**
     * Called once per draw or get_measurements, before the first sizing pass, so a subclass can
     * prepare what measure_area and the size hooks read.
     */
    protected void prepare_area_sizes()
    {
    }

    /**
     * Lays out the areas for the given region of the canvas and
     * returns the graph objects to render there.
     */
    public Vector<GraphObject> draw(DiCanvas canvas, CanvasParameters rendering_params, DiRectangle rect)
    {
	// These fields are assigned before any layout, because every measure, layout and add_ helper
	// reads graph_canvas, win_rect and graph_params instead of taking them as arguments.
	graph_canvas = canvas;
	win_rect = rect;
	graph_params = rendering_params;
	if(graph_params == null){
	    throw new RuntimeException("null graph_params");
	}

	prepare_area_sizes();

	// Each pass rebuilds all five Area objects, so nothing carries over between passes except
	// state a subclass keeps itself. The base ready_to_draw accepts the first pass; a subclass
	// that never returns true keeps this loop running.
	do
	{
	    calculate_area_sizes();
	}
	while (!ready_to_draw());

	// Runs after the final sizing pass and before any objects are generated.
	prepare_draw();

	return calculate_objects();
    }
    
    /**
     * Uses a zero-size window, so all rects collapse at the origin and only the measured depths
     * matter. Only one sizing pass runs, without ready_to_draw. With a width of 0 the caps in
     * measure_legend are 0 and are not applied, so the full legend bounds are used.
     */
    public CanvasMeasurements get_measurements(DiCanvas canvas, CanvasParameters rendering_params, dep_placement placement) {
	graph_canvas = canvas;
	win_rect = new DiRectangle(0, 0, 0, 0);
	graph_params = rendering_params;
	if(graph_params == null)
	    throw new RuntimeException("null graph_params");

	prepare_area_sizes();

	calculate_area_sizes();

	Dimension min_size = calculate_minimum_size();
	Dimension recommended_size = calculate_recommended_size(placement);
	CanvasMeasurements measurements = new CanvasMeasurements(min_size, recommended_size);
	return measurements;
    }

    /**
     * A subclass adds its data objects here. add_area_objects calls it for the center area after
     * the grid lines, so these objects fall inside the index range that add_data_labels searches.
     */
    protected void draw_graph_objects(Vector<GraphObject> objects)
    {
    }

    /**
     * calculate_recommended_size consults this only when an area's dataheader is deeper than 50
     * pixels.
     */
    protected boolean is_dataheader_count_large()
    {
      return false; // overridden by subclasses which have dataheaders
    }

    /**
     * Extra center space a subclass needs for its dataheaders; calculate_recommended_size adds 20
     * to it.
     */
    protected double required_dataheader_space()
    {
  		return 0.0;
    }

    protected int calculate_area_dataheader_size(graph_pars.area_pars pars, boolean level_size)
    {

      return 0;
    }

    /**
     * By default the depth of a scale strip is the widest tick label plus clearances, as computed
     * by measure_scale_labels.
     */
    protected int calculate_area_scale_size(graph_pars.area_pars pars, graph_pars.scale_pars scale)
    {
  		return measure_scale_labels(pars, scale);
    }

    protected void draw_area_dataheader(Vector<GraphObject> objects, Area a)
    {
    }

    protected void draw_area_scale(Vector<GraphObject> objects, Area a)
    {
  		add_scale_ticks(objects, a);
    }

    /**
     * Called for each edge area that shows a scale, while the center area is being drawn.
     */
    protected void draw_center_scale_lines(Vector<GraphObject> objects, Area a)
    {
  		add_scale_grid(objects, a);
    }

    public void on_scroll(int deltax, int deltay)
    {
    }

    /**
     * Permit subclasses to highlight a legend item based on whatever.
     **/
    protected boolean get_legend_item_selected(graph_pars.legend_pars legend, graph_pars.legend_item_pars item) {
	// Only items with bit 1 of their flags can be highlighted. Legend type 2 items map to rows by
	// key id and type 1 items to columns by id; a column id of -1 never highlights, and every
	// other legend type returns false. add_legend uses the result to pick the sub font.
	if((item.flags & 1) == 0)
	    return false;
  	if(legend.type == 2){
  		return get_row_selected_by_id(item.row);
  	}
  	else if(legend.type == 1){
  		if(item.col == -1)
  			return false;
  		return get_column_selected_by_id(item.col);
  	}
  	else if(legend.type == 3){
  		return false;
  	}
  	else if(legend.type == 4){
  		return false;
  	}
	return false;
    }
    
    /**
     * Looks up the row or column number of a legend item and sets it on the provided GraphObject.
     **/
    protected void set_legend_object(graph_pars.legend_pars legend, int i, GraphObject go){
  	// Links a legend swatch or text to the data it stands for, so clicks on it can select that
  	// data. Type 2 resolves the item's row id through the first vertical dimension; on a lookup
  	// error it prints a message and leaves the object unlinked. Type 1 resolves a column id, and
  	// other legend types link nothing.
  	if(legend.type == 2){
  		int[] d = new int[1];
  		d[0] = graph_colset.get_v_dim_num(0);
  		
  		int[] k = new int[1];
  		k[0] = legend.item_pars[i].row;
  		
  		int r;
  		try {
  			r = graph_colset.find_row_by_kidxs_indirected(d, k);
		} catch (errobj_exception e) {
			System.out.println("Unable to get row number in GraphType.set_legend_object().");
			return;
		}
  		go.set_row(r);
  	}
  	else if(legend.type == 1){
  		int c = graph_colset.find_col_indirected(legend.item_pars[i].col);
  		go.set_column(c);
  	}
    }
    
    /**
     * Called once at the end of calculate_area_sizes, after the center rect exists and the edge
     * areas have been trimmed to it.
     */
    protected void finalize_area_sizes()
    {
      finalize_area_size(top_area);
      finalize_area_size(bottom_area);
      finalize_area_size(left_area);
      finalize_area_size(right_area);
      finalize_area_size(center_area);
    }

    protected void finalize_area_size(Area a)
    {
    }

    /**
     * If this returns false, calculate_area_sizes() is run again
     * before drawing.
     */
    protected boolean ready_to_draw()
    {
	// The center is checked first. A false result from any area makes draw run
	// calculate_area_sizes again.
	if (!test_area_size_ok(center_area))
	    return false;
	if (!test_area_size_ok(top_area))
	    return false;
	if (!test_area_size_ok(left_area))
	    return false;
	if (!test_area_size_ok(right_area))
	    return false;
	if (!test_area_size_ok(bottom_area))
	    return false;
	return true;
    }

    protected boolean test_area_size_ok(Area a)
    {
	return true;
    }

    protected void prepare_draw()
    {
    }

    public void on_flip()
    {
        // Toggles bit 0x40 of graph_flags, the same bit get_graph_is_flipped reads; nothing is
        // redrawn here.
        set_graph_is_flipped(!get_graph_is_flipped());
    }

    public int get_default_sort_column()
    {
  		return -1;
    }

    /**
     * Unlike graph_background_color, this ignores the transparent-background parameter and always
     * returns the configured or the default color.
     */
    public Color get_background_color()
    {
        if ((this.graph_gp.gradient_flags & 1) != 0)
            return this.graph_gp.graph_bg_color.toJavaColor();
        return graph_pars.DEFAULT_BACKGROUND_COLOR.toJavaColor();
    }

    public Color get_foreground_color()
    {
        if ((this.graph_gp.gradient_flags & 2) != 0)
            return this.graph_gp.graph_fg_color.toJavaColor();
        return graph_pars.DEFAULT_FOREGROUND_COLOR.toJavaColor();
    }

    /**
     * Button bits: 2 is right, 4 is control and 8 is shift, and control clicks are ignored. With
     * the zoom tool, a click inside the center rect, edges included, calls on_zoom_point with out
     * set for shift or right clicks; outside the center it does nothing. With any other tool a
     * point click clears the selection. center_area is read here, so a prior draw is needed.
     */
    public void on_click_point(int x, int y, int buttons){
	int tool = graph_gp.get_active_palette_tool();
	boolean control = (buttons & 4) != 0;
	boolean shift = (buttons & 8) != 0;
	    boolean right = (buttons & 2) != 0;
	if(control)
	    return;
        if (tool == 2){ // zoom tool
        	if (x >= center_area.rect.x
        			&& x <= center_area.rect.x + center_area.rect.width
        			&& y >= center_area.rect.y
        			&& y <= center_area.rect.y + center_area.rect.height){
        		on_zoom_point(x, y, shift || right);
        	}
	}
        else{
        	graph_window.clear_selection();
        }
    }

    /**
     * 
     * @return true if we want the GraphObject selected
     */
    public boolean on_click_object(GraphObject go, int buttons){
	// Palette buttons are checked first and switch tools whichever tool is active. For data
	// objects, flag 0x10 marks a column set and 0x20 a row set. The return value tells the caller
	// whether to select the object; shift clicks outside zoom, and objects that are both kinds of
	// set, return false.
	int tool = graph_gp.get_active_palette_tool();
	boolean control = (buttons & 4) != 0;
	boolean shift = (buttons & 8) != 0;
	boolean right = (buttons & 2) != 0;
	boolean left = (buttons & 1) != 0;
	
	// First check for palette tool changes
	GraphObject.Special spec = go.get_special();
	if(spec != null && spec instanceof PaletteToolSpecial){
	    graph_gp.set_active_palette_tool(((PaletteToolSpecial)spec).tool);
	    on_tool_change();
	    return true;
	}
  	    
	// If not a special object, assume some data object.
	boolean col_set = (go.get_flags() & 0x10) != 0;
	boolean row_set = (go.get_flags() & 0x20) != 0;
	int r = go.get_row();
	int c = go.get_column();

	// A left click is passed on as a right click: buttons 1 becomes 2, and 9 (left with shift)
	// becomes 10. The right flag was read before this change, so the zoom direction still follows
	// the physical button.
	if(left)
		buttons = (buttons & ~1) | 2;

	// The zoom tool takes priority over selection, so zoom clicks never select rows, columns or
	// cells.
	if(tool == 2){ // zoom tool
		return on_zoom_object(go, shift || right);
	}

	if(shift){
	    return false;
	}
	// Sets of sets are not selectable.
	if(col_set && row_set){
	    return false;
	}else if(col_set){
	    // Select all values in the colset (for one row).
	    if(control)
	    {
		return true;
	    }
	    else
	    {
	    int[] a = new int[1];
	    a[0] = c;
		// graph_window may be null, as these checks allow; the object is still reported as
		// selected.
		if (graph_window != null)
			graph_window.select_cols(a, buttons);
		return true;
	    }
	}
	else if(row_set){
        // Select all values in the rowset (for one column).
        	int[] a = new int[1];
        	a[0] = r;
		if (graph_window != null)
			graph_window.select_rows(a, buttons);
		return true;
	}
	else{
  		// Single element input (no set).
		if (graph_window != null)
			graph_window.select_cell(r, c, buttons);
  		return true;
	}
    }
    
    /**
     * This is invoked when the palette tool is changed.
     **/
    protected void on_tool_change(){
	// Invalidating makes the palette redraw, so add_palette shows the new active image.
	if(graph_window != null)
	    graph_window.do_invalidate();
    }

    protected void on_zoom_point(int x, int y, boolean out)
    {
    }

    protected boolean on_zoom_object(GraphObject go, boolean out)
    {
      return false;
    }

    public boolean handle_special(String special, int n)
    {
      return false;
    }

    protected void debug_out(String s)
    {
	System.out.println(s);
    }

    /**
     * Runs after the center rect is known. Left and right areas (ids 1 and 2) get their vertical
     * extents: title, subtitle and parentinfo span from the top area's dataheader to the bottom of
     * the bottom area's dataheader, while the area, dataheader, header and scale match the center.
     * Top and bottom areas (ids 3 and 4) keep palette, titles and legend across the full window
     * width but narrow the header, dataheader and scale to the center's width. The center id falls
     * to the default and is left unchanged.
     */
    public void trim_graph_area(Area a)
    {
	switch (a.pars.id)
	{
	case 1:
	case 2:
	{
	    // Side areas: titles span between the top and bottom data headers,
	    // everything else follows the center area.
	    double min_y;
	    double span;

	    min_y = top_area.dataheader_rect.y;

	    // Graph flag 0x2000 also enables the center's shadow in add_area_background, so side
	    // titles start below that shadow's depth.
	    if ((graph_gp.graph_flags & 0x2000) != 0)
	        min_y += graph_gp.clearance_shadow;

	    span = bottom_area.dataheader_rect.y + bottom_area.dataheader_rect.height - min_y;

	    a.rect.y = center_area.rect.y;
	    a.rect.height = center_area.rect.height;

	    a.palette_rect.y = win_rect.y;
	    a.palette_rect.height = win_rect.height;

	    a.title_rect.y = min_y;
	    a.title_rect.height = span;

	    a.parentinfo_rect.y = min_y;
	    a.parentinfo_rect.height = span;

	    a.subtitle_rect.y = min_y;
	    a.subtitle_rect.height = span;

	    a.dataheader_rect.y = center_area.rect.y;
	    a.dataheader_rect.height = center_area.rect.height;

	    a.header_rect.y = center_area.rect.y;
	    a.header_rect.height = center_area.rect.height;

	    a.legend_rect.y = center_area.rect.y;
	    // The legend starts at the center's top, and its height is win_rect.height minus that y
	    // coordinate.
	    a.legend_rect.height = win_rect.height - a.legend_rect.y;

	    a.scale_rect.y = center_area.rect.y;
	    a.scale_rect.height = center_area.rect.height;
	    break;
	}
	case 3:
	case 4:
	{
	      a.palette_rect.x = win_rect.x;
	      a.palette_rect.width = win_rect.width;

	      a.title_rect.x = win_rect.x;
	      a.title_rect.width = win_rect.width;

	      a.parentinfo_rect.x = win_rect.x;
	      a.parentinfo_rect.width = win_rect.width;

	      a.subtitle_rect.x = win_rect.x;
	      a.subtitle_rect.width = win_rect.width;

	      a.legend_rect.x = win_rect.x;
	      a.legend_rect.width = win_rect.width;

	      a.header_rect.x = center_area.rect.x;
	      a.header_rect.width = center_area.rect.width;

	      a.dataheader_rect.x = center_area.rect.x;
	      a.dataheader_rect.width = center_area.rect.width;

	      a.scale_rect.x = center_area.rect.x;
	      a.scale_rect.width = center_area.rect.width;
	      break;
	}
	default:
	      break;
	}
    }

    /**
     * Draws a bevel from four one-pixel lines. With flip, corner 0 is top-left, 1 bottom-left, 2
     * top-right and 3 bottom-right, so the top and left edges take the light border color and the
     * bottom and right edges the dark one. Without flip the corners are mirrored, so the bottom
     * and right edges take the light alternate color and the top and left edges the dark
     * alternate.
     */
    protected void make_rect_3d(Vector<GraphObject> objects, DiRectangle outer_rect, DiColor outer_edge_color, boolean flip)
    {
  	DiColor edge_color, shaded_edge_color;
  	int line_width = 1;
  	int left;
  	int right;
  	int bottom;
  	int top;

  	int[] x = new int[4];
  	int[] y = new int[4];

  	left = (int)outer_rect.x;
  	right = (int)outer_rect.x + (int)outer_rect.width;
  	top = (int)outer_rect.y;
  	bottom = (int)outer_rect.y + (int)outer_rect.height;
  	if (flip) {
  		edge_color = graph_pars.CALENDAR_LIGHT_BORDER_COLOR;
  		shaded_edge_color = graph_pars.CALENDAR_DARK_BORDER_COLOR;

  		x[1] = left;
  		x[0] = left;
  		y[2] = top;
  		y[0] = top;
  		x[3] = right;
  		x[2] = right;
  		y[3] = bottom;
  		y[1] = bottom;
  	}
  	else {
  		edge_color = graph_pars.CALENDAR_LIGHT_BORDER_ALT_COLOR;
  		shaded_edge_color = graph_pars.CALENDAR_DARK_BORDER_ALT_COLOR;

  		x[3] = left;
  		x[1] = left;
  		y[3] = top;
  		y[2] = top;

  		x[2] = right;
  		x[0] = right;
  		y[1] = bottom;
  		y[0] = bottom;
  	}

  	objects.addElement(GraphObject.newLine(x[0], y[0], x[1], y[1],
  		     	   							 edge_color, line_width, edge_color));
  	objects.addElement(GraphObject.newLine(x[0], y[0], x[2], y[2],
  		     	   							 edge_color, line_width, edge_color));
  	objects.addElement(GraphObject.newLine(x[1], y[1], x[3], y[3],
  		     	   							 shaded_edge_color, line_width, shaded_edge_color));
  	objects.addElement(GraphObject.newLine(x[2], y[2], x[3], y[3],
  		    							   shaded_edge_color, line_width, shaded_edge_color));
    }

    /**
     * Uses the same area both for the scale and for the geometry.
     */
    protected int scale_pixel(Area a, double val)
    {
	return scale_pixel(a, a, val);
    }

    /**
     * Maps a scale value to a pixel using a's scale and ra's scale_rect; a missing scale (type 0,
     * min and max both 0, or zero increment) yields 0. Vertical strips (ids 1 and 2) put max at
     * the top and horizontal strips (ids 3 and 4) put min at the left, whichever of min and max is
     * larger. Example: min 0, max 100, scale_rect.y 10, height 201 and value 25 give
     * (100-25)/100*200 = 150, so pixel 160. The -1.0 places the end values on the first and last
     * pixel.
     */
    protected int scale_pixel(Area a, Area ra, double val)
    {
	graph_pars.scale_pars scale = a.pars.scale;

  	if (scale.type == 0 ||
  			(scale.min == 0.0 && scale.max == 0.0) ||
  			scale.incr == 0.0) {
  		return 0;
  	}

  	int pixel = 0;
  	double pixels;

  	int off;

  	// Any other area id, the center included, throws, so callers pass only edge areas as ra.
  	switch (ra.pars.id) {
  	case 1:
  	case 2:
  		off = (int)ra.scale_rect.y;

  		if (scale.max > scale.min)
  			pixels = (((scale.max - val) /
  					((double)(scale.max - scale.min))) * (ra.scale_rect.height - 1.0));
  		else
  			pixels = (((val - scale.max) /
  					((double)(scale.min - scale.max))) * (ra.scale_rect.height - 1.0));

  		pixel = (int)(off + pixels);

  		break;

  	case 3:
  	case 4:
  		off = (int)ra.scale_rect.x;
  		if (scale.max > scale.min)
  			pixels = ((val - scale.min) /
  					((double)(scale.max - scale.min))) * (ra.scale_rect.width - 1.0);
  		else
  			pixels = ((scale.min - val) /
  					((double)(scale.min - scale.max))) * (ra.scale_rect.width - 1.0);
  		pixel = (int)(off + pixels);
  		break;

  	default:
  		throw new RuntimeException("Unexpected scale area");
  	}
  	return (pixel);
    }

    protected boolean get_row_selected(int r)
    {
	// A negative row index is reported as unselected without consulting the column set.
	if(r < 0)
	    return false;
	return graph_colset.is_row_selected_indirected(r);
    }

    protected boolean get_column_selected(int c)
    {
        return graph_colset.is_col_selected_indirected(c);
    }

    protected boolean get_row_selected_by_id(int id)
    {
	// Resolves a row key id through the first vertical dimension; a lookup error prints a message
	// and counts as unselected.
	int[] dims = new int[1];
	dims[0] = graph_colset.get_v_dim_num(0);
	
	int[] ids = new int[1];
	ids[0] = id;
	
	int r;
	try {
	    r = graph_colset.find_row_by_kidxs_indirected(dims, ids);
	}
	catch (errobj_exception e) {
	    System.out.println("Unable to get r in GraphType.get_row_selected_by_id().");
	    return false;
	}
	
	return get_row_selected(r);
    }

    protected boolean get_column_selected_by_id(int id)
    {
	int c = graph_colset.find_col_indirected(id);
        return graph_colset.is_col_selected_indirected(c);
    }

    /**
     * Swaps the header text and the header-enabled bit 4 between two areas. Both bits are read
     * before either area changes, so the swap is symmetric.
     */
    protected void swap_area_header(graph_pars.area_pars a, graph_pars.area_pars b)
    {
  		graph_pars.text_pars save_text = a.header;
  		a.header = b.header;
  		b.header = save_text;

  		boolean a_hdr = (a.flags & 4) != 0;
  		boolean b_hdr = (b.flags & 4) != 0;

  		if(b_hdr)
  			a.flags |= 4;
  		else
  			a.flags &= ~4;

  		if(a_hdr)
  			b.flags |= 4;
  		else
  			b.flags &= ~4;
    }

    /**
     * Exchanges two flag bits within one area. Example: flags 0b0101 with f1 = 1 and f2 = 2 are
     * first cleared to 0b0100; f2 is then set because f1 was on, giving 0b0110.
     */
    protected void swap_area_flags(graph_pars.area_pars area, int f1, int f2)
    {
  		int flags = area.flags;
  		area.flags &= (~(f1 | f2));
  		area.flags |= (flags & f1) != 0 ? f2 : 0;
  		area.flags |= (flags & f2) != 0 ? f1 : 0;
    }

    /**
     * The same exchange as swap_area_header, applied to the scale object and the scale-enabled bit
     * 0x10.
     */
    protected void swap_area_scale(graph_pars.area_pars a, graph_pars.area_pars b)
    {
  		graph_pars.scale_pars save_scale = a.scale;
  		a.scale = b.scale;
  		b.scale = save_scale;

  		boolean a_hdr = (a.flags & 0x10) != 0;
  		boolean b_hdr = (b.flags & 0x10) != 0;

  		if(b_hdr)
  			a.flags |= 0x10;
  		else
  			a.flags &= ~0x10;

  		if(a_hdr)
  			b.flags |= 0x10;
  		else
  			b.flags &= ~0x10;
    }

    /**
     * Exchanges the dataheader objects and the dataheader-enabled bit 0x20, reading both bits
     * before writing either.
     */
    protected void swap_area_dataheader(graph_pars.area_pars a, graph_pars.area_pars b)
    {
  		boolean a_hdr = (a.flags & 0x20) != 0;
  		boolean b_hdr = (b.flags & 0x20) != 0;

  		graph_pars.dataheader_pars a_dh = a.dataheader;
  		graph_pars.dataheader_pars b_dh = b.dataheader;
  		
  		if(b_hdr)
  			a.flags |= 0x20;
  		else
  			a.flags &= ~0x20;
  		a.dataheader = b_dh;
  		
  		if(a_hdr)
  			b.flags |= 0x20;
  		else
  			b.flags &= ~0x20;
  		b.dataheader = a_dh;
    }

    protected String format_scale_string(graph_pars.scale_pars scale, double val)
    {
	return format_abbreviated_double(scale, val);
    }

    /**
     * Formats with a fixed decimal count through the value-only formatter; a count outside 0 to 5
     * lets the formatter choose.
     */
    protected String format_scale_string(double scale_min, double scale_max,
	double val, int decimals){
	return format_abbreviated_double(val, decimals);
    }

    protected String format_datalabel_string(double val, int decimals){
	return format_abbreviated_double(val, decimals);
    }

    protected String format_datalabel_string(double val, graph_pars.scale_pars scale)
    {
	return format_datalabel_string(val, scale, null, -1);
    }

    /**
     * Formats a data label in the same unit as its scale. A null scale gives plain abbreviated
     * output, and a percent scale (0x20000) uses factor 1 with a % suffix and drops orig_string.
     * Otherwise factor and suffix come from formatting the larger of the increment and a tenth of
     * the range. Example: a scale from 0 to 5,000,000 with increment 500,000 yields factor 1000
     * and " k", so 1,234,567 with decimals -1 becomes "1,234.57 k".
     */
    protected String format_datalabel_string(double val,
                                             graph_pars.scale_pars scale,
                                             String orig_string,
                                             int decimals){
	graph_double_format fmt = new graph_double_format();

	if(scale == null)
	    return format_abbreviated_double(val, -1);

	if(scale.type == 131072){ // percent scale
	    fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
	    fmt.factor = 1.0;
	    fmt.suffix = new String("%");
	    orig_string = null;
	}else{
	    if(format_abbreviated_double(Math.max(scale.incr,
		    Math.abs((scale.max - scale.min) / 10.0)), fmt) == null)
		return format_abbreviated_double(val, -1);

	    fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
	    fmt.factor = fmt.computed_factor;
	    fmt.suffix = fmt.computed_suffix;
	}
	fmt.flags |= fmt.GRAPH_FORMAT_REQD_DECIMALS;
	fmt.decimals = decimals;
	// When no decimal count is given, any suffix forces 2 decimals; without a suffix,
	// orig_string's length minus one is used, and failing that, 2.
	if (decimals < 0) {
	    if (fmt.suffix.length() != 0) {
		fmt.decimals = 2;
	    } else if (orig_string != null) {
		fmt.decimals = orig_string.length() - 1;
	    } else {
		fmt.decimals = 2;
	    }
	}
	return format_abbreviated_double(val, fmt);
    }

    /**
     * Decimal counts from 0 to 5 are fixed; any other value, such as -1, leaves the count to the
     * formatter's own rules.
     */
    public static String format_abbreviated_double(double val, int decimals)
    {
	graph_double_format fmt = new graph_double_format();
	if (decimals >= 0 && decimals <= 5)
	{
	    fmt.flags = fmt.GRAPH_FORMAT_REQD_DECIMALS;
	    fmt.decimals = decimals;
	}
	return format_abbreviated_double(val, fmt);
    }

    public static String format_abbreviated_double(graph_pars.scale_pars scale, double val)
    {
	return format_abbreviated_double(scale, val, new graph_double_format());
    }

    /**
     * Scale-aware formatting. A time scale with format text becomes a time string, and one without
     * falls through to the numeric rules. A date scale always returns a date. Numeric scales pick
     * one factor from min and max, so every tick on a scale shares the same unit.
     */
    public static String format_abbreviated_double(graph_pars.scale_pars scale, double val,
                                                   graph_double_format fmt)
    {
	if (scale == null)
	    return format_abbreviated_double(val, fmt);

	if ((scale.type & 0x40000) != 0)
	{
	    // time scale
	    if (scale.format != null)
	    {
		fmt.flags |= fmt.GRAPH_FORMAT_TIME;
		fmt.time_format = new String(scale.format);
		return format_abbreviated_double(val, fmt);
	    }
	}
	else if ((scale.type & 0x80000) != 0)
	{
	    // date scale
	    if (scale.format != null)
	    {
		// Date precision follows the increment: 365 gives 1, 1 gives 3, and anything else 2. The
		// parsed format is narrowed to that precision, and a parse or formatting error falls back
		// to the numeric layout below.
		try
		{
		    int precision;
		    if (scale.incr == 365.0)
			precision = 1;
		    else if (scale.incr == 1.0)
			precision = 3;
		    else
			precision = 2;
		    date_format df = dates.parse_date_format(scale.format);
		    df.modify_date_format(precision);
		    return dates.unparse_number_date((int)val, df);
		}
		catch (errobj_exception e)
		{
		    // fall back to the plain numeric date layout
		}
	    }
	    // Also reached directly by date scales without format text. Zoom 5 shows the year alone,
	    // zoom 1 a two-digit year/month/day, and any other zoom a two-digit year/month. Fields are
	    // not zero-padded because the pattern is "#0".
	    ymd date = ttypes.di_to_ymd((int)val);
	    String s;
	    if (scale.zoom == 5)
	    {
		DecimalFormat format = new DecimalFormat("###0");
		s = new String(format.format((double)date.y));
	    }
	    else if (scale.zoom == 1)
	    {
		date.y %= 100;
		DecimalFormat format = new DecimalFormat("#0");
		s = new String(format.format((double)date.y) + "/" + format.format((double)date.m) + "/"
			       + format.format((double)date.d));
	    }
	    else
	    {
		date.y %= 100;
		DecimalFormat format = new DecimalFormat("#0");
		s = new String(format.format((double)date.y) + "/" + format.format((double)date.m));
	    }
	    return s;
	}

	// Suffix choice in priority order: the percent type, then scale flag 4 (factor 1, no suffix),
	// then thousand, million or billion taken from the larger of |min| and |max|. A zero value in
	// the last branch returns "0" at once.
	if ((scale.type & 0x20000) != 0)
	{
	    fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
	    fmt.factor = 1.0;
	    fmt.suffix = "%";
	}
	else if ((scale.flags & 4) != 0)
	{
	    fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
	    fmt.factor = 1.0;
	    fmt.suffix = "";
	}
	else
	{
	    if (val == 0.0)
		return format_abbreviated_double(val, 0);
	    if (Math.abs(scale.min) >= 1E09 || Math.abs(scale.max) >= 1E09)
	    {
		fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
		fmt.factor = 1E09;
		fmt.suffix = " b";
	    }
	    else if (Math.abs(scale.min) >= 1E06 || Math.abs(scale.max) >= 1E06)
	    {
		fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
		fmt.factor = 1E06;
		fmt.suffix = " m";
	    }
	    else if (Math.abs(scale.min) >= 1000.0 || Math.abs(scale.max) >= 1000.0)
	    {
		fmt.flags |= fmt.GRAPH_FORMAT_REQD_SUFFIX;
		fmt.factor = 1000.0;
		fmt.suffix = " k";
	    }
	}

	// Scale decimals from 0 to 5 are used as given. Otherwise the increment is formatted first
	// with the same factor to learn how many decimals it needs. Example: a scale from 0 to
	// 2,500,000 with increment 250,000 gives factor 1E06 and a scaled increment of 0.25, which
	// needs 2 decimals, so the 500,000 tick prints "0.50 m".
	if (scale.decimals >= 0 && scale.decimals <= 5)
	{
	    fmt.flags |= fmt.GRAPH_FORMAT_REQD_DECIMALS;
	    fmt.decimals = scale.decimals;
	}
	else
	{
	    // derive the decimals from the scale increment
	    format_abbreviated_double(scale.incr, fmt);
	    fmt.flags |= fmt.GRAPH_FORMAT_REQD_DECIMALS;
	    fmt.decimals = fmt.computed_decimals;
	}
	return format_abbreviated_double(val, fmt);
    }

    /**
     * Core formatter. TIME with format text returns a time string. A required suffix uses the
     * caller's factor and suffix; otherwise the value's own size picks b, m, k or none. Decimals
     * are fixed when required; otherwise they are 0 for zero and are counted as traced below for
     * other values.
     */
    public static String format_abbreviated_double(double val, graph_double_format fmt)
    {
	double factor = 1.0;
	String suffix;
	int decimals;

	// A null format falls back to automatic decimals.
	if (fmt == null)
	    return format_abbreviated_double(val, -1);

	if ((fmt.flags & fmt.GRAPH_FORMAT_TIME) != 0 && fmt.time_format != null)
	    return ttypes.float_to_time(fmt.time_format, (float)val);

	if ((fmt.flags & fmt.GRAPH_FORMAT_REQD_SUFFIX) != 0)
	{
	    factor = fmt.factor;
	    suffix = fmt.suffix;
	}
	else if (val >= 1E09 || val <= -1E09)
	{
	    factor = 1E09;
	    suffix = " b";
	}
	else if (val >= 1E06 || val <= -1E06)
	{
	    factor = 1E06;
	    suffix = " m";
	}
	else if (val >= 1000.0 || val <= -1000.0)
	{
	    factor = 1000.0;
	    suffix = " k";
	}
	else
	    suffix = "";

	double scaled = val / factor;

	if ((fmt.flags & fmt.GRAPH_FORMAT_REQD_DECIMALS) != 0)
	    decimals = fmt.decimals;
	else if (scaled == 0.0)
	    decimals = 0;
	else if (!(scaled >= 1.0) && !(scaled <= -1.0))
	{
	    // fractions: add decimals until the value is exact, at most 5
	    double mult = 10.0;
	    // Adds decimals while the value times 10^d is not whole and d is at most 5. Example: 0.25
	    // fails at one decimal (2.5) and stops at two (25); 1/3 never becomes whole and leaves the
	    // loop with 6.
	    for (decimals = 1;
		 decimals <= 5 && scaled * mult != Math.floor(scaled * mult)
		     && (decimals < 2 || !(scaled >= 1.0 / mult) || !(scaled <= 1.0 / -mult));
		 decimals++, mult *= 10.0)
	    {
	    }
	}
	else
	{
	    // Magnitudes of 1 or more get at most 2 decimals: 2.5 stops at 1, and 1.234 reaches the
	    // limit of 2.
	    double mult = 1.0;
	    for (decimals = 0; decimals < 2 && mult * scaled != Math.floor(mult * scaled); decimals++, mult *= 10.0)
	    {
	    }
	}

	// Recorded before the INF and NaN returns, so callers such as format_datalabel_string and the
	// scale path can reuse the factor, suffix and decimals chosen for a probe value.
	fmt.computed_decimals = decimals;
	fmt.computed_factor = factor;
	fmt.computed_suffix = new String(suffix);

	if (Double.isInfinite(scaled))
	    return new String("INF") + suffix;
	if (Double.isNaN(scaled))
	    return new String("NaN") + suffix;

	// Rounds the exact binary value through BigDecimal with HALF_UP, then formats with a grouped
	// pattern that has one zero per decimal. Example: 1234.5 with 1 decimal uses a pattern ending
	// in "##0.0" and gives "1,234.5", with the default locale's separators.
	double rounded = new BigDecimal(scaled).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	String pattern = "###,###,###,###,###,###,###,##0";
	if (decimals > 0)
	    pattern = pattern + ".";
	for (int k = 0; k < decimals; k++)
	    pattern = pattern + "0";
	return new DecimalFormat(pattern).format(rounded) + suffix;
    }

    /**
     * Replaces an area's background once and returns the old color for restore_area_bg. If the
     * override bit 0x80 is already set it returns null, and restoring with null changes nothing,
     * so only the outermost of nested overrides is undone.
     */
    private DiColor override_area_bg(Area area, DiColor color)
    {
      if ((area.pars.flags & 0x80) != 0)
        return null;

      DiColor old_color = area.pars.bg_color;
      area.pars.bg_color = color;
      area.pars.flags |= 0x80;
      return old_color;
    }

    private void restore_area_bg(Area area, DiColor color)
    {
      if (color != null)
        {
          area.pars.flags &= ~0x80;
    	    area.pars.bg_color = color;
        }
    }
    protected void draw_area_background(Vector<GraphObject> objects, Area a)
    {
  		add_area_background(objects, a);
    }

    protected void draw_area_foreground(Vector<GraphObject> objects, Area a)
    {
	add_area_borders(objects, a);
    }

    /**
     * Builds the label text: the row name, then the column name or else the cross column name,
     * then the cell's display string, each on its own line. Palette column sets are read by direct
     * index and others through the indirected lookup. A read error prints a message and leaves the
     * value empty.
     */
    protected String generate_label(graph_pars.label_pars label, int row, int col)
    {
	String text = label.row_name;
	if (label.col_name != null)
	    text = text + "\n" + label.col_name;
	else if (label.cross_col_name != null)
	    text = text + "\n" + label.cross_col_name;

	String value;
	try
	{
	    if (graph_colset.is_palette())
		value = graph_colset.column_string(graph_colset.get_envp(), col, row, null);
	    else
		value = graph_colset.column_string_indirected(graph_colset.get_envp(), col, row, null);
	}
	catch (errobj_exception e)
	{
	    System.out.println("Problem getting display string in GraphType.generate_label().");
	    value = "";
	}
	return text + "\n" + value;
    }

    /**
     * Computes each item's depth for one edge area and sums them in height, which later decides
     * whether a half-label reserve is needed; layout_area_rects then turns the depths into rects.
     * Items disabled by area flags or by the skip-palette and skip-headers parameters get depth 0.
     */
    private void measure_area(Area a)
    {
	int height = 0;

	if (a.pars.id == 3
	    && (graph_gp.graph_flags & 1) != 0
	    && !graph_params.getSkipPalette()
	    && graph_gp.palette_tools.length > 0)
	{
	    // Only the top area (id 3) gets the palette strip, a fixed 25 pixels that matches the
	    // button size in add_palette.
	    a.palette_height = 25;
	    height += a.palette_height;
	}
	else
	    a.palette_height = 0;

	if ((a.pars.flags & 1) != 0 && !graph_params.getSkipHeaders())
	{
	    a.title_height = measure_title_text(a.pars, a.pars.title);
	    height += a.title_height;
	}
	else
	    a.title_height = 0;

	if ((a.pars.flags & 2) != 0 && !graph_params.getSkipHeaders())
	{
	    if ((graph_gp.graph_flags & 2) != 0)
	    {
		// With graph flag 2 the subtitle is emptied and then recomputed for linear graphs only, so
		// for other kinds it measures 0 here. The parentinfo lines are measured in the same
		// branch.
		a.pars.subtitle.set_string("");

		if (graph_gp.graph_type_pars instanceof graph_pars.linear_pars)
		{
		    graph_pars.linear_pars linear_pars = (graph_pars.linear_pars)graph_gp.graph_type_pars;

		    linear_pars.compute_subtitle(graph_gp, graph_colset.viewp());
		}

		a.parentinfo_height = measure_parentinfo_text(a.pars, a.pars.subtitle, graph_parentinfo);
		height += a.parentinfo_height;
	    }

	    a.subtitle_height = measure_subtitle_text(a.pars, a.pars.subtitle);
	    height += a.subtitle_height;
	}
	else
	{
	    a.parentinfo_height = 0;
	    a.subtitle_height = 0;
	}

	// Legend bit 1 hides the legend; measure_legend repeats that check.
	if ((a.pars.flags & 8) != 0
	    && a.pars.legend != null
	    && (a.pars.legend.flags & 1) == 0)
	{
	    a.legend_height = measure_legend(a.pars, a.pars.legend);
	    height += a.legend_height;
	}
	else
	    a.legend_height = 0;

	if ((a.pars.flags & 4) != 0 && !graph_params.getSkipHeaders())
	{
  	  // The header is measured unless the area shows a scale with bit 1 set; add_area_objects
  	  // applies the same test when drawing.
  	  if (!((a.pars.flags & 0x10) != 0
  		    && (a.pars.scale.flags & 1) != 0))
  	    {
              a.header_height = measure_header_text(a.pars, a.pars.header);
              height += a.header_height;
  	    }
  	  else
  	    {
              a.header_height = 0;
  	    }
	}
	else
      {
        a.header_height = 0;
      }

	if ((a.pars.flags & 0x20) != 0)
	{
	    a.dataheader_height = calculate_area_dataheader_size(a.pars, false);
	    height += a.dataheader_height;
	}
	else
	    a.dataheader_height = 0;

	a.scale_height = 0;

	// Areas without their own scale may still reserve room for end labels of a perpendicular
	// scale: the bottom area for the side scales, and the left area for the top or bottom scale.
	// Top and right areas never reserve this room.
	if ((a.pars.flags & 0x10) != 0)
	{
	    a.scale_height = calculate_area_scale_size(a.pars, a.pars.scale);
	    height += a.scale_height;
	}
	else if (a.pars.id == 4
	    && ((left_area.pars.flags & 0x10) != 0
		|| (right_area.pars.flags & 0x10) != 0))
	{
	    // room for half a label of the side scales
	    DiFont f;
	    if ((left_area.pars.flags & 0x10) != 0)
		f = graph_gp.graph_get_default_area_attr_font(left_area.pars, 16, 0);
	    else
		f = graph_gp.graph_get_default_area_attr_font(right_area.pars, 16, 0);

	    DiFontMetrics metric;
	    try
	    {
		metric = graph_canvas.getFontMetrics(f);
	    }
	    catch (DiGraphicsException e)
	    {
		// Without font metrics the reserve is skipped, and the rects are still laid out from what
		// has been measured.
		layout_area_rects(a);
		return;
	    }

	    double labels = metric.getHeight();

	    labels /= 2.0;

	    // The reserve applies only when the other items are shallower than it. Example: a font
	    // height of 14 gives 7, so a bottom area with nothing else enabled gets a 7-pixel scale
	    // strip.
	    if (height < labels)
		a.scale_height = (int)labels;
	}
	else if (a.pars.id == 1
		 && ((top_area.pars.flags & 0x10) != 0
		     || (bottom_area.pars.flags & 0x10) != 0))
	{
	    // room for half the first label of the horizontal scale
	    DiFont f;
	    if ((bottom_area.pars.flags & 0x10) != 0)
		f = graph_gp.graph_get_default_area_attr_font(bottom_area.pars, 16, 0);
	    else
		f = graph_gp.graph_get_default_area_attr_font(top_area.pars, 16, 0);

	    String s;
	    DiFontMetrics metric;
	    try
	    {
		metric = graph_canvas.getFontMetrics(f);
	    }
	    catch (DiGraphicsException e)
	    {
		layout_area_rects(a);
		return;
	    }

	    if ((bottom_area.pars.flags & 0x10) != 0)
		s = format_scale_string(bottom_area.pars.scale,
					bottom_area.pars.scale.min);
	    else
		s = format_scale_string(top_area.pars.scale, top_area.pars.scale.min);

	    // Example: a min label 8 pixels wide gives the left area a reserve of 4 pixels.
	    double widths = metric.stringWidth(s);

	    widths /= 2.0;

	    if (height < widths)
		a.scale_height = (int)widths;
	}

	layout_area_rects(a);
    }

    /**
     * Stacks the items outward from the window edge: outer clearance, palette, title, subtitle,
     * parentinfo, optional shadow room, legend, header, dataheader, scale, optional shadow room.
     * Each present item except the scale is followed by the edge's clearance, and absent items get
     * a zero-depth rect at the current offset. Example for a top area with outer 4, title 20,
     * clearance_y 3 and scale 30: title 4..24, dataheader 27..27, scale 27..57, area depth and
     * minheight 57.
     */
    private void layout_area_rects(Area a)
    {
	int offset = 0;
	int a_width = 0;

	int size = 0;
	switch (a.pars.id)
	{
	case 1:
	case 2: size = graph_gp.clearance_x; break;
	case 3:
	case 4: size = graph_gp.clearance_y; break;
	default: break;
	};
	
	int outer;
	// Reduced padding replaces the outer clearance with a single pixel.
	if(graph_params.getReducedPadding())
	    outer=1;
	else
	    outer = graph_gp.clearance_outer;

	offset += outer;
	set_area_rect(a.pars.id, a.palette_rect, offset, offset + a.palette_height);
	if (a.palette_height != 0)
	    offset += a.palette_height + size;
	
	set_area_rect(a.pars.id, a.title_rect, offset, offset + a.title_height);
	if (a.title_height != 0)
	    offset += a.title_height + size;

	set_area_rect(a.pars.id, a.subtitle_rect, offset, offset + a.subtitle_height);
	if (a.subtitle_height != 0)
	    offset += a.subtitle_height + size;
	
	set_area_rect(a.pars.id, a.parentinfo_rect, offset, offset + a.parentinfo_height);
	if (a.parentinfo_height != 0)
	    offset += a.parentinfo_height + size;
	
	// Graph flag 0x4000 adds shadow room before the legend and 0x2000 adds it after the scale,
	// only on the top and right areas, next to the up-and-right shadows drawn by add_legend and
	// add_area_background.
	if ((graph_gp.graph_flags & 0x4000) != 0
	    && (a.pars.id == 3 || a.pars.id == 2))
	    offset += graph_gp.clearance_shadow;

	set_area_rect(a.pars.id, a.legend_rect, offset, offset + a.legend_height);
	if (a.legend_height != 0)
	    offset += a.legend_height + size;
	
	set_area_rect(a.pars.id, a.header_rect, offset, offset + a.header_height);
	if (a.header_height != 0)
	    offset += a.header_height + size;

	set_area_rect(a.pars.id, a.dataheader_rect, offset, offset + a.dataheader_height);
	// a_width is taken before the dataheader, so minheight leaves out the dataheader depth but
	// includes the scale.
	a_width = offset;
	if (a.dataheader_height != 0)
	    offset += a.dataheader_height + size;

	set_area_rect(a.pars.id, a.scale_rect, offset, offset + a.scale_height);
	if (a.scale_height != 0)
	{
	    a_width += a.scale_height;
	    offset += a.scale_height;
	}

	if ((graph_gp.graph_flags & 0x2000) != 0
	    && (a.pars.id == 3 || a.pars.id == 2))
	    offset += graph_gp.clearance_shadow;

	// A visible scale needs a depth of at least half a label height plus one pixel, for its first
	// and last tick labels; the same floor is applied to minheight.
	if ((a.pars.flags & 0x10) != 0
	    && (a.pars.scale.flags & 1) == 0)
	{
            // we should allow for half label on both sides
            DiFont f = graph_gp.graph_get_default_area_attr_font(a.pars, 16, 0);
            DiFontMetrics metric;
            try
            {
                metric = graph_canvas.getFontMetrics(f);
                offset = Math.max(offset, (int)(metric.getHeight() / 2.0) + 1);
                a_width = Math.max(a_width, (int)(metric.getHeight() / 2.0) + 1);

            }
            catch (DiGraphicsException e)
            {
            }
	}
	// Because it starts at 0, the area rect covers the whole depth from the window edge, including
	// the outer clearance.
	set_area_rect(a.pars.id, a.rect, 0, offset);

	a.minheight = a_width;
    }

    /**
     * Fills one rect for an edge area: the full window span along the edge, and start..end as the
     * depth from that edge. Right and bottom areas count from the far edge. Example: a right area
     * in a window at x 0 with width 500, start 4 and end 24 gives x 476 and width 20. Other ids
     * leave the rect untouched.
     */
    private void set_area_rect(int loc, DiRectangle rect, int start, int end)
    {
	switch (loc)
	{
	case 1: // left
	    rect.y = win_rect.y;
	    rect.height = win_rect.height;
	    rect.x = win_rect.x + start;
	    rect.width = end - start;
	    break;
	case 2: // right
	    rect.y = win_rect.y;
	    rect.height = win_rect.height;
	    rect.x = win_rect.x + win_rect.width - end;
	    rect.width = end - start;
	    break;
	case 3: // top
	    rect.x = win_rect.x;
	    rect.width = win_rect.width;
	    rect.y = win_rect.y + start;
	    rect.height = end - start;
	    break;
	case 4: // bottom
	    rect.x = win_rect.x;
	    rect.width = win_rect.width;
	    rect.y = win_rect.y + win_rect.height - end;
	    rect.height = end - start;
	    break;
	default:
	    break;
	}
    }

    /**
     * Returns the legend's depth for its edge. An explicit max_width is used as the depth;
     * otherwise side legends use the measured width and top or bottom legends the measured height.
     * The result is capped at half the window width for side legends and at 90 percent of it for
     * the others; a cap of 0 or less, as in get_measurements, is not applied.
     */
    private int measure_legend(graph_pars.area_pars area_pars, graph_pars.legend_pars legend_pars) {
	if (legend_pars == null || area_pars == null)
	    return (0);
	if ((legend_pars.flags & 1) != 0)
	    return (0);

	int legend_margin = (int) (win_rect.width * .9);
	int horiz_at = (int)  (win_rect.width * .5);
	int legend_size = 0;

	if (legend_pars.max_width > -1) {

	    if ((area_pars.id == 1) || (area_pars.id == 2))
		legend_size = (horiz_at > 0) ? Math.min(legend_pars.max_width, horiz_at) : legend_pars.max_width;
	    else
		legend_size = (legend_margin > 0) ? Math.min(legend_pars.max_width, legend_margin) : legend_pars.max_width;

	} else {
	    DiRectangle bounds = legend_bounds(area_pars, legend_pars);

	    if ((area_pars.id == 1) || (area_pars.id == 2))	{

		if (horiz_at > 0)
		    legend_size = (int) Math.min(bounds.width, horiz_at);
		else
		    legend_size = (int) bounds.width;

	    } else {

		if (legend_margin > 0)
		    legend_size = (int) Math.min(bounds.height, legend_margin);
		else
		    legend_size = (int) bounds.height;
	    }
	}

	return (legend_size);
    }

    /**
     * Computes the legend's full size from its items and fonts; a font lookup failure gives an
     * empty rect. For range legends (type 3) it also fills missing item texts with formatted range
     * limits, which stay in the legend parameters for later calls.
     */
    private DiRectangle legend_bounds(graph_pars.area_pars area_pars, graph_pars.legend_pars legend_pars) {
	DiFont font, sub_font;
	DiFontMetrics metric, sub_metric;

	font = graph_gp.graph_get_default_area_attr_font(area_pars, 8, 0);
	sub_font = graph_gp.graph_get_default_area_attr_font(area_pars, 8, 1);
	try {
	    metric = graph_canvas.getFontMetrics(font);
	}
	catch (DiGraphicsException e) {
	    return new DiRectangle(0, 0, 0, 0);
	}

	try {
	    sub_metric = graph_canvas.getFontMetrics(sub_font);
	}
	catch (DiGraphicsException e) {
	    return new DiRectangle(0, 0, 0, 0);
	}

	boolean vertical;
	int num_cols;
	int legend_attrs;
	int num_rows;
	int cell_side;
	int legend_width = 0;
	int legend_height = 0;
	int col_max_width = 0;
	boolean framed;

	vertical = ((area_pars.id == 1) || (area_pars.id == 2));
	num_cols = legend_pars.get_num_columns(vertical);
	// at most 40 legend entries are shown
	legend_attrs = Math.min(40, legend_pars.num_attrs);
	// Items fill rows across the columns. Example: 45 items in 2 columns are cut to 40, giving 20
	// rows, plus one because more than 40 exist, so 21.
	num_rows = (int) Math.ceil(legend_attrs / (double) num_cols);

	// one more row for the "(n More)" line
	if ((legend_pars.max_attrs > 0 && legend_pars.max_attrs > legend_pars.num_attrs)
	    || legend_pars.num_attrs > 40)
	    num_rows++;

	// Cells are at least 20 pixels square and grow to the taller of the two fonts.
	cell_side = Math.max(Math.max(20, (int) metric.getHeight()), (int) sub_metric.getHeight());

	framed = (graph_gp.graph_flags & 0x4000) != 0
	         || (legend_pars.flags & 0x10) != 0;

	// Example for a framed legend with cell_side 20, clearance_y 4 and 21 rows: 8 + 420 + 80 = 508
	// pixels high. A vertical range legend adds one more cell height for its top limit label.
	int l_h = (framed == true) ? 2 * graph_gp.clearance_y : 0;

	if(legend_pars.type == 3 && vertical)
	    l_h += cell_side;

	legend_height = l_h + (cell_side * num_rows) + (graph_gp.clearance_y * (num_rows - 1));
	legend_width = (framed == true) ? 2 * graph_gp.clearance_x : 0;

	// Vertical range legends show only the lower limit beside each cell; horizontal ones show "min
	// - max".
	if(legend_pars.type == 3){
	    graph_pars.area_pars scale_pars = graph_gp.find_area_by_attr(16, 0);
	    for(int i = 0; i < legend_pars.num_attrs; i++){
		if(legend_pars.item_pars[i].text == null){
		    legend_pars.item_pars[i].text = format_abbreviated_double(scale_pars != null ? scale_pars.scale : null, legend_pars.item_pars[i].min);
		    if(!vertical)
			legend_pars.item_pars[i].text += " - " + format_abbreviated_double(scale_pars != null ? scale_pars.scale : null, legend_pars.item_pars[i].max);
		}
	    }
	}

	// The width is the sum of the column widths, each being its widest swatch, gap and text, with
	// clearance_x between columns and the frame margins added.
	for (int col = 0; col < num_cols; col++) {

	    if (col > 0)
		legend_width += graph_gp.clearance_x;

	    col_max_width = 0;

	    for (int row = 0; col + row < legend_attrs; row += num_cols) {
		graph_pars.legend_item_pars item_pars = legend_pars.get_nth_visible_cell(col + row, null);

		if (item_pars == null)
		    continue;

		String text = item_pars.text;
		int cell_width = (int) Math.max(metric.stringWidth(text), sub_metric.stringWidth(text));
		col_max_width = Math.max(col_max_width, cell_side + graph_gp.clearance_x + cell_width);
	    }
	    legend_width += col_max_width;
	}
	return new DiRectangle(0, 0, legend_width, legend_height);
    }

    /**
     * Counts one font height per newline-separated line; StringTokenizer skips empty tokens, so
     * blank lines add no height. Hidden or empty text measures 0, and without metrics the large
     * font's point size stands in for the line height.
     */
    private int measure_title_text(graph_pars.area_pars area_pars, graph_pars.text_pars text_pars)
    {
	int height, sheight;
	String text = text_pars.get_string(graph_colset, graph_envp);
	if (text == null || text.equals(""))
	    return 0;
	if ((text_pars.flags & 1) != 0)
	    return 0;

	DiFont f = graph_gp.graph_get_default_area_attr_font(area_pars, 1, 0);

	try
	{
	    DiFontMetrics metric = graph_canvas.getFontMetrics(f);
	    height = (int)metric.getHeight();
	}
	catch (DiGraphicsException e) {height = (int)graph_gp.get_large_font().getFontSize();}

	sheight = 0;

	StringTokenizer t = new StringTokenizer(text, "\n");
	for (; t.hasMoreTokens(); t.nextToken())
	    sheight += height;

	return sheight;
    }

    /**
     * Picks the text and its rect for the title (1), subtitle (2) or header (4); the same code
     * selects the font and color, and any other code draws nothing.
     */
    private void add_area_text(Vector<GraphObject> objects, Area a, int attr)
    {
	graph_pars.text_pars text_pars;
	DiRectangle loc;

	switch (attr)
	{
	case 1:
	    text_pars = a.pars.title;
	    loc = a.title_rect;
	    break;
	case 2:
	    text_pars = a.pars.subtitle;
	    loc = a.subtitle_rect;
	    break;
	case 4:
	    text_pars = a.pars.header;
	    loc = a.header_rect;
	    break;
	default: return;
	}

	DiFont f = graph_gp.graph_get_default_area_attr_font(a.pars, attr, 0);
	DiColor color = graph_gp.graph_get_default_area_attr_font_color(a.pars, attr);

	add_text_object(objects, a, f, color, loc, text_pars);
    }

    /**
     * Appends one text object, skipping hidden text, empty text and rects of zero size. Dark text
     * on a dark background is replaced by its complement shade.
     */
    private void add_text_object(Vector<GraphObject> objects, Area a, DiFont f,
						 DiColor color, DiRectangle loc, graph_pars.text_pars text_pars)
    {
	DiFontMetrics metric;
	String text;

	if ((text_pars.flags & 1) != 0)
	    return;

	text = text_pars.get_string(graph_colset, graph_envp);

	if (text == null || text.equals(""))
	    return;
	
	if (loc.width <= 0.0 || loc.height <= 0.0)
	{
	    return;
	}

	DiColor text_color, bg_color;

	bg_color = area_background_color(a.pars);
	text_color = color;
	if (bg_color.is_dark() && text_color.is_dark())
	    text_color = text_color.make_complement_shaded_color();

	try
	{
	    metric = graph_canvas.getFontMetrics(f);
	}
	catch (DiGraphicsException e)
	{
	    return;
	}

	int align = 0;
	int x = (int)(loc.x + loc.width / 2.0);
	int y = (int)(loc.y + loc.height / 2.0);

	// Make sure the text fits within the existing bounds of the graph
	switch (a.pars.id)
	{
	case 3:
	case 4:
	case 5:
	{
	    // Text in top, bottom and center areas is trimmed to twice the shorter distance from its x
	    // to the outer edges of the left and right areas. Example: x 300, left edge 0 and right
	    // edge 500 give min(300, 200) * 2 = 400 pixels.
	    int new_width =
		(int)Math.min(x - left_area.rect.x,
			      right_area.rect.x + right_area.rect.width - x) * 2;
	    text = trim_string(metric, text, new_width);

	    // Text flags 0x20 and 0x40 anchor at the left or right edge of the rect, otherwise at its
	    // middle; the alignment code combines 32 with 1, 2 or 4 to match.
	    align = 32;
	    if ((text_pars.flags & 0x20) != 0)
	    {
		x = (int)loc.x;
		align |= 1;
	    }
	    else if ((text_pars.flags & 0x40) != 0)
	    {
		x = (int)(loc.x + loc.width);
		align |= 2;
	    }
	    else
	    {
		x = (int)(loc.x + loc.width / 2.0);
		align |= 4;
	    }
	    break;
	}
	case 1:
	case 2:
	{
	    int new_height =
		(int)Math.min(y - top_area.rect.y,
			      bottom_area.rect.y + bottom_area.rect.height - y) * 2;
	    // Side text is drawn rotated, so it is trimmed against the vertical span from the top area
	    // to the bottom area.
	    text = trim_string(metric, text, new_height);

	    // side titles are drawn rotated
	    int base_align;
	    if (a.pars.id == 1)
		base_align = 4 | 0x200;
	    else
		base_align = 4 | 0x100;

	    // Text flag 0x80 anchors at the top, 0x100 at the bottom, and otherwise at the middle.
	    if ((text_pars.flags & 0x80) != 0)
	    {
		y = (int)loc.y;
		align = base_align | 8;
	    }
	    else
	    {
		if ((text_pars.flags & 0x100) != 0)
		{
		    y = (int)(loc.y + loc.height);
		    align = base_align | 16;
		}
		else
		{
		    y = (int)(loc.y + loc.height / 2.0);
		    align = base_align | 0x20;
		}
	    }
	    break;
	}
	default:
	    break;
	}
	objects.addElement(GraphObject.newText(f, text_color, align, x, y, bg_color, text));
    }

    private void add_title(Vector<GraphObject> objects, Area a)
    {
	add_area_text(objects, a, 1);
    }

    private void add_subtitle(Vector<GraphObject> objects, Area a)
    {
	add_area_text(objects, a, 2);
    }

    /**
     * Same line counting as measure_title_text, with the subtitle font and the small font's size
     * as fallback.
     */
    private int measure_subtitle_text(graph_pars.area_pars area_pars, graph_pars.text_pars text_pars)
    {
	int height, sheight;

	String text = text_pars.get_string(graph_colset, graph_envp);

	if (text == null || text.equals(""))
	    return 0;
	if ((text_pars.flags & 1) != 0)
	    return 0;

	DiFont f = graph_gp.graph_get_default_area_attr_font(area_pars, 2, 0);

	try
	{
	    DiFontMetrics metric = graph_canvas.getFontMetrics(f);
	    height = (int)metric.getHeight();
	}
	catch (DiGraphicsException e) {height = (int)graph_gp.get_small_font().getFontSize();}

	sheight = 0;

	StringTokenizer t = new StringTokenizer(text, "\n");
	for (; t.hasMoreTokens(); t.nextToken())
	    sheight += height;

	return sheight;
    }

    /**
     * Counts one line per field, whatever the fields contain; null or empty arrays measure 0.
     */
    private int measure_parentinfo_text(graph_pars.area_pars area_pars, graph_pars.text_pars text_pars, String[] parentinfo_fields)
    {
	int sheight;
	if (parentinfo_fields == null || parentinfo_fields.length == 0)
	    return 0;


	DiFont f = graph_gp.graph_get_default_area_attr_font(area_pars, 2, 0);

	try
	{
	    DiFontMetrics metric = graph_canvas.getFontMetrics(f);
	    sheight = parentinfo_fields.length * (int)metric.getHeight();
	}
	catch (DiGraphicsException e)
	{
	    sheight = parentinfo_fields.length * (int)graph_gp.get_small_font().getFontSize();
	}

	return sheight;
    }

    /**
     * Gives each field its own one-line band inside parentinfo_rect, stacked downward for top,
     * bottom and center areas and sideways for side areas. A fresh text_pars per field carries
     * only the string, so add_text_object applies its usual checks. Without metrics each band is 8
     * pixels.
     */
    private void add_parentinfo(Vector<GraphObject> objects, Area a,
				String[] strings)
    {
	if (strings == null || strings.length == 0)
	    return;

	DiFont f = graph_gp.graph_get_default_area_attr_font(a.pars, 2, 0);
	DiColor color = graph_gp.graph_get_default_area_attr_font_color(a.pars, 2);

	int height;
	try
	{
	    DiFontMetrics metric = graph_canvas.getFontMetrics(f);
	    height = (int)metric.getHeight();
	}
	catch (DiGraphicsException e) {height = 8;}

	for (int y = 0; y < strings.length; y++)
	{
	    String text = strings[y];
	    DiRectangle loc = new DiRectangle(a.parentinfo_rect);
	    graph_pars.text_pars text_pars;

	    if (a == top_area || a == bottom_area || a == center_area)
	    {
		loc.y += y * height;
		loc.height = height;
	    }
	    else
	    {
		loc.x += y * height;
		loc.width = height;
	    }

	    text_pars = new graph_pars.text_pars(false);
	    text_pars.set_string(text);
	    add_text_object(objects, a, f, color, loc, text_pars);
	}
    }


    /**
     * Same line counting as the title, but with font attribute 32 and the normal font's size as
     * fallback.
     */
    private int measure_header_text(graph_pars.area_pars area_pars, graph_pars.text_pars text_pars)
    {
	int height, sheight;
	String text = text_pars.get_string(graph_colset, graph_envp);
	if (text == null || text.equals(""))
	    return 0;
	if ((text_pars.flags & 1) != 0)
	    return 0;

	DiFont f = graph_gp.graph_get_default_area_attr_font(area_pars, 32, 0);

	try
	{
	    DiFontMetrics metric = graph_canvas.getFontMetrics(f);
	    height = (int)metric.getHeight();
	}
	catch (DiGraphicsException e) {height = (int)graph_gp.get_normal_font().getFontSize();}

	sheight = 0;

	StringTokenizer t = new StringTokenizer(text, "\n");
	for (; t.hasMoreTokens(); t.nextToken())
	    sheight += height;

	return sheight;
    }

    private void add_header(Vector<GraphObject> objects, Area a)
    {
	add_area_text(objects, a, 4);
    }

    /**
     * Returns the depth of a scale strip: the widest tick label, plus clearance on both sides,
     * plus 5 pixels for the tick. A scale with no range, no increment or bit 1 set needs none;
     * infinite ends raise an Error.
     */
    private int measure_scale_labels(graph_pars.area_pars area_pars, graph_pars.scale_pars scale_pars)
    {
	DiFont f;
	int res = 0;
	int clearance = 0;

	if (scale_pars.min == scale_pars.max || scale_pars.incr == 0.0)
	    return 0;
	if ((scale_pars.flags & 1) != 0)
	    return 0;
	if (Double.isInfinite(scale_pars.min) || Double.isInfinite(scale_pars.max))
	    throw new Error("infinite scale");

	switch (area_pars.id)
	{
	case 1:
	case 2:
	    clearance = graph_gp.clearance_x;
	    break;
	case 3:
	case 4:
	    clearance = graph_gp.clearance_y;
	    break;
	default:
	    break;
	}
	f = graph_gp.graph_get_default_area_attr_font(area_pars, 16, 0);

	// Measure scale text
	DiFontMetrics metric;
	try
	{
	    metric = graph_canvas.getFontMetrics(f);
	}
	catch (DiGraphicsException e)
	{
	    return 0;
	}

	double min, max, incr;
	incr = scale_pars.incr;
	min = Math.min(scale_pars.min, scale_pars.max);
	max = Math.max(scale_pars.min, scale_pars.max);
	incr = Math.abs(incr);
	double v;
	// A range that crosses zero is walked outward from 0, so the labels measured are the multiples
	// of the increment that add_scale_marks draws. Example: min -50, max 100 and increment 25
	// measure 0, 25, 50, 75, then 0 and -25, then -50 and 100.
	if (min < 0.0 && max > 0.0)
	{
	    for (v = 0.0; v < max; v += incr)
		res = Math.max(res, (int)metric.stringWidth(format_scale_string(scale_pars, v)));
	    for (v = 0; v > min; v -= incr)
		res = Math.max(res, (int)metric.stringWidth(format_scale_string(scale_pars, v)));
	}
	else
	{
	    for (v = min; v < max; v += incr)
		res = Math.max(res, (int)metric.stringWidth(format_scale_string(scale_pars, v)));
	}

	res = Math.max(res, (int)metric.stringWidth(format_scale_string(scale_pars, min)));
	res = Math.max(res, (int)metric.stringWidth(format_scale_string(scale_pars, max)));
	res += clearance;
	res += 5;	// for tickmark and ticklabel
	res += clearance;
	return res;
    }

    /**
     * Draws the tick and label for one value on a top (id 3) or bottom (id 4) scale strip; other
     * areas draw nothing. On the top the tick runs 6 pixels up from the strip's lower edge with
     * the label clearance_y above it; on the bottom it runs 4 pixels down from the upper edge with
     * the label below. Scale flag 0x400 drops the tick and 0x800 the label.
     */
    private void add_y_scale_tick(Vector<GraphObject> objects, DiFont f, DiColor bg, Area a, double point)
    {
	DiColor color;
	int align = 0;
	int tick_start, tick_end, label_y;
	String s;

	if (a.scale_rect.width <= 0.0 || a.scale_rect.height <= 0.0)
	    return;

	// Place a tickmark and label at each point.

	DiColor scale_color = graph_gp.graph_get_default_area_attr_font_color(a.pars, 16);

	color = scale_color;
	if (bg.is_dark() && color.is_dark())
	    color = color.make_complement_shaded_color();

	int xpos = scale_pixel(a, a, point);

	s = format_scale_string(a.pars.scale, point);

	if (a.pars.id == 3)
	{
	    tick_end = (int)(a.scale_rect.y + a.scale_rect.height - 1.0);
	    tick_start = tick_end;

	    if ((a.pars.scale.flags & 0x400) == 0)
		tick_start -= 6;

	    label_y = tick_start;

	    if ((a.pars.scale.flags & 0x800) == 0)
	    {
		label_y -= graph_gp.clearance_y;
		align = 16;
	    }
	}
	else if (a.pars.id == 4)
	{
	    tick_start = (int)a.scale_rect.y;
	    tick_end = tick_start;

	    if ((a.pars.scale.flags & 0x400) == 0)
		tick_end += 4;

	    label_y = tick_end;

	    if ((a.pars.scale.flags & 0x800) == 0)
	    {
		label_y += graph_gp.clearance_y;
		align = 8;
	    }
	}
	else
	    return;

	// pixels available per scale step
	int spacing = (int)(a.scale_rect.width / (int)Math.abs(((a.pars.scale.max - a.pars.scale.min) / a.pars.scale.incr)));

	// Labels keep codes 4 or 2 when the strip depth, less clearance and tick room, fits within one
	// step's pixels; otherwise code 0x104 is used. Example: width 400, range 100 and increment 10
	// give 10 steps and a spacing of 40; a scale_height of 30 with clearance_y 3 gives 25, which
	// fits, and the max label gets code 2 instead of 4.
	if (a.scale_height - graph_gp.clearance_y - 5 + 3 <= spacing)
	{
	    if (point == a.pars.scale.max)
		align |= 2;
	    else
		align |= 4;
	}
	else
	{
	    align |= 0x104;
	}

	if ((a.pars.scale.flags & 0x400) == 0)
	    objects.addElement(
		GraphObject.newLine(xpos, tick_start, xpos, tick_end,
				    graph_pars.SCALE_TICKMARK_COLOR,
				    2, graph_pars.SCALE_TICKMARK_COLOR));
	if ((a.pars.scale.flags & 0x800) == 0)
	    objects.addElement(
		GraphObject.newText(f, color, align,
				    xpos, label_y, bg, s));
    }

    private void add_vertical_grid_line(Vector<GraphObject> objects, DiFont f,
					DiColor bg, Area a, double point)
    {
	DiColor grid_color;
	int line_width;

	graph_pars.scale_pars scale = a.pars.scale;

	int ypos = scale_pixel(a, a, point);

	if (center_area.rect.width <= 0.0 || center_area.rect.height <= 0.0)
	    return;

	// The zero line is emphasized (zero-line color, width 2) when the value is 0, flag 0x100 is
	// clear and neither end of the scale is 0. Any other line is a major grid line unless flag
	// 0x200 suppresses it.
	if (!((a.pars.scale.flags & 0x100) == 0
	      && point == 0.0
	      && scale.min != 0.0
	      && scale.max != 0.0))
	{
	    if ((a.pars.scale.flags & 0x200) != 0)
		return;

	    grid_color = graph_pars.SCALE_MAJORGRID_COLOR;
	    line_width = 1;
	}
	else
	{
	    grid_color = graph_pars.SCALE_ZEROLINE_COLOR;
	    line_width = 2;
	}

	objects.addElement(
	    GraphObject.newLine(ypos, (int)center_area.rect.y,
				ypos, (int)(center_area.rect.y
					     + center_area.rect.height - 1.0),
				grid_color, line_width, grid_color));
    }

    /**
     * Counterpart for left (id 1) and right (id 2) strips. On the left the tick runs 6 pixels and
     * ends at the strip's inner edge; on the right it starts at the inner edge and runs 4. Labels
     * get code 2 on the left and 1 on the right, combined with 0x20.
     */
    private void add_x_scale_tick(Vector<GraphObject> objects, DiFont f, DiColor bg, Area a, double point)
    {
	DiColor color;
	int align = 0;
	int tick_start, tick_end, label_x;
	String s;

	if (a.scale_rect.width <= 0.0 || a.scale_rect.height <= 0.0)
	    return;

	// Place a tickmark and label at each point.

	DiColor scale_color = graph_gp.graph_get_default_area_attr_font_color(a.pars, 16);
	color = scale_color;
	if (bg.is_dark() && color.is_dark())
	    color = color.make_complement_shaded_color();

	int y_pos = scale_pixel(a, a, point);
	s = format_scale_string(a.pars.scale, point);

	if (a.pars.id == 1)
	{
	    tick_end = (int)(a.scale_rect.x + a.scale_rect.width - 1.0);
	    tick_start = tick_end;

	    if ((a.pars.scale.flags & 0x400) == 0)
		tick_start -= 6;

	    label_x = tick_start;

	    if ((a.pars.scale.flags & 0x800) == 0)
	    {
		label_x -= graph_gp.clearance_x;
		align = 2;
	    }
	}
	else if (a.pars.id == 2)
	{
	    tick_start = (int)a.scale_rect.x;
	    tick_end = tick_start;

	    if ((a.pars.scale.flags & 0x400) == 0)
		tick_end += 4;

	    label_x = tick_end;

	    if ((a.pars.scale.flags & 0x800) == 0)
	    {
		label_x += graph_gp.clearance_x;
		align = 1;
	    }
	}
	else
	    return;

	if ((a.pars.scale.flags & 0x400) == 0)
	    objects.addElement(
		GraphObject.newLine(tick_start, y_pos, tick_end, y_pos,
				    graph_pars.SCALE_TICKMARK_COLOR,
				    2, graph_pars.SCALE_TICKMARK_COLOR));

	if ((a.pars.scale.flags & 0x800) == 0)
	    objects.addElement(
		GraphObject.newText(f, color,
				    0x20 | align,
				    label_x, y_pos, bg, s));
    }

    /**
     * Same coloring rules as add_vertical_grid_line, with the line drawn across the center's
     * width.
     */
    private void add_horizontal_grid_line(Vector<GraphObject> objects, DiFont f,
					  DiColor bg, Area a, double point)
    {
	DiColor grid_color;
	int line_width;

	if (center_area.rect.width <= 0.0 || center_area.rect.height <= 0.0)
	    return;

	graph_pars.scale_pars scale = a.pars.scale;
	int ypos = scale_pixel(a, a, point);

	if (!((a.pars.scale.flags & 0x100) == 0
	      && point == 0.0
	      && scale.min != 0.0
	      && scale.max != 0.0))
	{
	    if ((a.pars.scale.flags & 0x200) != 0)
		return;

	    grid_color = graph_pars.SCALE_MAJORGRID_COLOR;
	    line_width = 1;
	}
	else
	{
	    grid_color = graph_pars.SCALE_ZEROLINE_COLOR;
	    line_width = 2;
	}

	objects.addElement(
	    GraphObject.newLine((int)center_area.rect.x, ypos,
				(int)(center_area.rect.x
				      + center_area.rect.width - 1.0), ypos,
				grid_color, line_width, grid_color));
    }

    /**
     * Side areas measure values vertically, so their grid lines are horizontal; top and bottom
     * areas get vertical grid lines.
     */
    private void add_scale_tick(Vector<GraphObject> objects, DiFont f,
                DiColor bg, Area a, double pt, boolean grid){

        boolean vertical = a.pars.id == 1 || a.pars.id == 2;
        if(vertical){
            if(grid)
                add_horizontal_grid_line(objects, f, bg, a, pt);
            else
                add_x_scale_tick(objects, f, bg, a, pt);
        }else{
            if(grid)
                add_vertical_grid_line(objects, f, bg, a, pt);
            else
                add_y_scale_tick(objects, f, bg, a, pt);
        }
    }

    /**
     * Emits ticks or grid lines for one scale, skipping hidden or typeless scales, empty ranges
     * and zero increments.
     */
    private void add_scale_marks(Vector<GraphObject> objects, Area a, boolean grid){
  	graph_pars.scale_pars scale = a.pars.scale;

  	boolean vertical = a.pars.id == 1 || a.pars.id == 2;

  	if ((scale.flags & 1) != 0 || scale.type == 0)
  		return;

  	grid = grid & (scale.flags & 0x200) == 0;

  	if((scale.min == scale.max) ||
  			(scale.incr == 0.0))
  		return;
  	double min, max, incr;
  	DiColor color = area_background_color(a.pars);
  	DiFont f = graph_gp.graph_get_default_area_attr_font(a.pars, 16, 0);
  	DiFontMetrics metric;
  	try {
  		metric = graph_canvas.getFontMetrics(f);
  	} catch (DiGraphicsException e) {
  		return;
  	}

  	if (a.scale_rect.width < 0.0 || a.scale_rect.height < 0.0)
  		return;

  	double scale_size;
  	if (vertical)
  		scale_size = a.scale_rect.height - 1.0;
  	else
  		scale_size = a.scale_rect.width	- 1.0;

  	double scale_label_height = metric.getHeight();

  	double ptr;
  	// Date scales (0x80000) step through calendar increments from get_next_date_incr rather than
  	// adding incr. incr is 0 here, so the loop's own step adds nothing before the next date is
  	// taken.
  	if (scale.type == 524288) // date scale
  	{
  	  min = scale.min;
          max = scale.max;
          incr = 0;
  	  ptr = (double)scale.get_next_date_incr((int)min);
  	}
  	else
  	{
  	  // Numeric scales start at min plus one increment or at the increment itself, whichever is
  	  // larger, and count upward.
  	  min = Math.min(scale.min, scale.max);
  	  max = Math.max(scale.min, scale.max);
  	  incr = Math.abs(scale.incr);
  	  ptr = Math.max(incr, min + incr);
  	}

  	// we don't add a tick if the label would overlap the end anyway
  	for (; ptr < max; ptr += incr)
  	{
  		// A tick is skipped when its label would come within three quarters of a label height of
  		// the max end, which always gets its own tick. Example: min 0, max 100, increment 20, a
  		// 199-pixel strip and a label height of 16: at 80 the gap is 39.8 pixels, more than 12, so
  		// the tick is drawn.
  		if (!((max - ptr) * scale_size / (max - min) < scale_label_height * 0.75))
  	  		add_scale_tick(objects, f, color, a, ptr, grid);
  		if (scale.type == 524288)
  			ptr = (double)scale.get_next_date_incr((int)ptr);
  	}

  	// Values are then walked downward toward min, starting from the lower of -incr and max - incr,
  	// with the same clearance test at the min end.
  	for (ptr = Math.min(-incr, max - incr); ptr > min; ptr -= incr)
  	{
  	    if (!((ptr - min) * scale_size / (max - min) < scale_label_height * 0.75))
  	        add_scale_tick(objects, f, color, a, ptr, grid);
  	}

  	/* draw ticks for actual min and max points */
  	add_scale_tick(objects, f, color, a, scale.max, grid);
  	// Both ends are always drawn, and zero is drawn only when the range crosses it.
  	add_scale_tick(objects, f, color, a, scale.min, grid);

  	// draw zero point
  	if ((scale.min < 0 && scale.max > 0.0) || (scale.min > 0.0 && scale.max < 0.0))
  	{
  		add_scale_tick(objects, f, color, a, 0.0, grid);
  	}
    }

    private void add_scale_ticks(Vector<GraphObject> objects, Area a)
    {
	add_scale_marks(objects, a, false);
    }

    private void add_scale_grid(Vector<GraphObject> objects, Area a)
    {
        add_scale_marks(objects, a, true);
    }

    /**
     * Builds one legend swatch. Item flag 0x200 gives a 4-pixel bar across the middle of the row,
     * 0x400 a point of size up to 3, and anything else a box. Boxes get a gradient when one of the
     * gradient bits 0x1000 to 0x8000 is set, inset by row_height/6 (3 pixels for a 20-pixel row),
     * and only boxes are linked to their row or column. An array is returned so that overrides can
     * supply several objects.
     */
    protected GraphObject[] make_legend_display_object(graph_pars.legend_pars pars, int opt, int x, int y, int _cell_side, int _row_height){
	DiColor color = pars.item_pars[opt].color;
	if(color == null)
	    color = graph_gp.get_palette_color(opt);

	GraphObject[] ret = new GraphObject[1];
	GraphObject object;

	if ((pars.item_pars[opt].flags & 0x200) != 0){ // line item
	    object = GraphObject.newRectangle(x, y + _row_height/2 - 2,
					      x + _cell_side, y + _row_height/2 + 2, color, 0, color, null);
	}else if ((pars.item_pars[opt].flags & 0x400) != 0){ // point item
	    int size = Math.min(_row_height/2, 3);
	    object = GraphObject.newPoint(x + _cell_side/2, y + _row_height/2,
					  size, color, 0, color, null);
	}else{
	    int rectangle_gap = (int)Math.ceil(_row_height / 6);
	    int gradient = 0;
	    // When several gradient bits are set, 0x2000 wins, then 0x1000, 0x4000 and 0x8000.
	    if ((graph_gp.gradient_flags & 0x2000) != 0)
		gradient = 2;
	    else if ((graph_gp.gradient_flags & 0x1000) != 0)
		gradient = 1;
	    else if ((graph_gp.gradient_flags & 0x4000) != 0)
		gradient = 4;
	    else if ((graph_gp.gradient_flags & 0x8000) != 0)
		gradient = 8;
	    if(gradient != 0){
		int final_line_width = 1;

		object = GraphObject.newRectangle(x + rectangle_gap,
						  y + rectangle_gap, x + _cell_side - rectangle_gap,
						  y + _row_height - rectangle_gap, color, final_line_width,
						  color, null, gradient,
						  color, color.make_magnify_color(.4));
	    }
	    else{ // Gradient is disabled
		object = GraphObject.newRectangle(x, y,	x + _cell_side, y + _row_height, color, 1, color, null);
	    }

	    set_legend_object(pars, opt, object);
	}
	ret[0] = object;
	return ret;
    }
    
    /**
     * Draws the legend inside legend_rect: an optional frame and shadow, then either a vertical
     * range scale or a grid of swatches and texts, and finally a "(n More)" note for items that
     * did not fit.
     */
    private void add_legend(Vector<GraphObject> objects, Area a)
    {
	graph_pars.legend_pars pars = a.pars.legend;
	DiFont font, sub_font;
	DiFontMetrics metric, sub_metric;
	DiColor color, bg;
	boolean has_border;
	boolean has_shadow;
	boolean vertical;

	// Runs before the size check, so it happens even when nothing is drawn.
	pars.set_cell_object_types(graph_gp);
	if (a.legend_rect.width <= 0.0 || a.legend_rect.height <= 0.0)
	    return;

  	// A frame appears with graph flag 0x4000 or legend flag 0x10, and a shadow only with 0x4000.
  	// Framed legends use the center area's background and others the graph background.
  	has_border = (graph_gp.graph_flags & 0x4000) != 0 || (a.pars.legend.flags & 0x10) != 0;
	has_shadow = (graph_gp.graph_flags & 0x4000) != 0;

	vertical = (a.pars.id == 1 || a.pars.id == 2);

	int cols = a.pars.legend.get_num_columns(vertical);

	DiRectangle box;
	box = legend_bounds(a.pars, a.pars.legend);

	int x_offset;
	int y_offset;

	int width;
	int width_max;
	int height_max;

	// Horizontal legends are centered across the rect; vertical ones start at its left edge.
	if (!vertical)
	{
	    width = (int)Math.min(box.width, a.legend_rect.width);
	    x_offset = (int)(a.legend_rect.x + (a.legend_rect.width - width) / 2.0);
	    y_offset = (int)a.legend_rect.y;
	    height_max = (int)Math.min(box.height, a.legend_rect.height);
	}
	else
	{
	    x_offset = (int)a.legend_rect.x;
	    width = (int)Math.min(box.width, a.legend_rect.width);
	    y_offset = (int)a.legend_rect.y;
	    height_max = (int)Math.min(box.height, a.legend_rect.height);
	}

	if (has_border == true)
	{
	    bg = area_background_color(center_area.pars);
	}
	else
	{
	    bg = graph_background_color();
	}

	// Draw a box around the legend info only
	if (has_border == true)
	    objects.addElement(GraphObject.newRectangle(x_offset, y_offset, x_offset + width, y_offset + height_max,
							graph_pars.SCALE_TICKMARK_COLOR,
							1, bg, null));

	// If requested draw with shadow
	if (has_shadow == true)
	{
	    // Draws two parallelograms shifted up and right by clearance_shadow along the top and
	    // right edges, lightened on dark backgrounds and darkened on light ones, followed by an
	    // unfilled border rectangle.
	    DiColor shadow_color = new DiColor(bg);
	    DiColor shadow_edge_color = new DiColor(bg);
	    if (bg.is_dark())
	    {
		shadow_color.magnify_color(.3);
		shadow_edge_color.magnify_color(.15);
	    }
	    else
	    {
		shadow_color.magnify_color(-.15);
		shadow_edge_color.magnify_color(-.25);
	    }

	    int[] x = new int[4];
	    int[] y = new int[4];

	    x[0] = x_offset;
	    y[0] = y_offset;

	    x[1] = x_offset + width;
	    y[1] = y_offset;

	    x[2] = x[1] + graph_gp.clearance_shadow;
	    y[2] = y[1] - graph_gp.clearance_shadow;

	    x[3] = x[0] + graph_gp.clearance_shadow;
	    y[3] = y[0] - graph_gp.clearance_shadow;

	    objects.addElement(GraphObject.newPolygon(x, y, shadow_edge_color, 1, shadow_color));

	    x[0] = x_offset + width;
	    y[0] = y_offset;

	    x[1] = x_offset + width;
	    y[1] = y_offset + height_max;

	    x[2] = x[1] + graph_gp.clearance_shadow;
	    y[2] = y[1] - graph_gp.clearance_shadow;

	    x[3] = x[0] + graph_gp.clearance_shadow;
	    y[3] = y[0] - graph_gp.clearance_shadow;

	    objects.addElement(GraphObject.newPolygon(x, y, shadow_edge_color, 1, shadow_edge_color));

	    objects.addElement(GraphObject.newRectangle(x_offset, (int)a.legend_rect.y, x_offset + width, (int)(a.legend_rect.y + height_max),
							graph_pars.AREA_BORDER_COLOR, 1,
							null, null));

	}

	try
	{
	    font = graph_gp.graph_get_default_area_attr_font(a.pars, 8, 0);
	    sub_font = graph_gp.graph_get_default_area_attr_font(a.pars, 8, 1);
	    metric = graph_canvas.getFontMetrics(font);
	    sub_metric = graph_canvas.getFontMetrics(sub_font);
	}
	catch (DiGraphicsException e)
	{
	    return;
	}

	color = graph_gp.graph_get_default_area_attr_font_color(a.pars, 8);

	if (bg.is_dark() && color.is_dark())
	    color = color.make_complement_shaded_color();

	// Computed the same way as in legend_bounds, so the drawn grid matches the measured size.
	int cell_side = Math.max(Math.max(20, (int)metric.getHeight()), (int)sub_metric.getHeight());
	int drawn = 0;
	// at most 40 legend entries are shown
	int legend_attrs = Math.min(40, pars.num_attrs);

	// Inside a frame, items start one clearance_x in, and that clearance is removed from both
	// sides of the usable width.
	if(has_border){
	    x_offset += graph_gp.clearance_x;
	    width_max = (int)a.legend_rect.width - 2 * graph_gp.clearance_x;
	}
	else
	    width_max = (int)a.legend_rect.width;

	graph_pars.scale_pars scale = null;
	String text;

	// Vertical range legends list items from the last index down to 0, each as a colored cell with
	// its lower limit at the cell's lower edge, after a top label showing the last item's upper
	// limit. This path indexes num_attrs-1, so num_attrs must be at least 1.
	if(pars.type == 3 && vertical){
	    // Range legend drawn as a stack of colored cells with the range limits beside them
	    graph_pars.area_pars scale_area = graph_gp.find_area_by_attr(16, 0);
	    if (scale_area != null)
		scale = scale_area.scale;

	    int lcx = (int)a.legend_rect.x;
	    int lcy = (int)a.legend_rect.y;

	    if(has_border){
		lcx += graph_gp.clearance_x;
		lcy += graph_gp.clearance_y + cell_side/2;
	    }
	    int lcw = lcx+cell_side;
	    // The first cell is cell_side plus half a clearance tall; later cells are cell_side plus a
	    // full clearance tall, each starting where the previous one ended.
	    int lch = lcy+cell_side+graph_gp.clearance_y/2;

	    if (scale != null)
		text = format_abbreviated_double(scale, pars.item_pars[pars.num_attrs-1].max);
	    else
		text = format_abbreviated_double(pars.item_pars[pars.num_attrs-1].max, -1);

	    objects.addElement(GraphObject.newText(font, color, 32,
			       lcw+graph_gp.clearance_x, lcy,
			       bg, text, null));
	    
	    for(int opt = pars.num_attrs-1; opt >=0; opt--){
		pars.get_nth_visible_cell(opt, null);

		DiColor cell_color = pars.item_pars[opt].color;
		if (cell_color == null)
		    cell_color = graph_gp.get_palette_color(opt);

		objects.addElement(GraphObject.newRectangle(lcx,
			lcy, lcw,
			lch, cell_color, 1, cell_color, null));

		if (scale != null)
		    text = format_abbreviated_double(scale, pars.item_pars[opt].min);
		else
		    text = format_abbreviated_double(pars.item_pars[opt].min, -1);

		objects.addElement(GraphObject.newText(font, color, 32,
		    lcw+graph_gp.clearance_x, lch,
		    bg, text, null));

		lcy = lch;
		lch += cell_side + graph_gp.clearance_y;
	    }
	    return;
	}

	int start_x = x_offset;
	for(int col=0 ; col<cols; col++){
	    if (has_border)
		y_offset = (int)(a.legend_rect.y + graph_gp.clearance_y);
	    else
		y_offset = (int)a.legend_rect.y;

	    // Columns follow each other with clearance_x between them. The text width shares what is
	    // left among the remaining columns: width_max 300, start and current x both 10, 3 columns,
	    // cell_side 20 and clearance_x 4 give 300 / 3 - 24 = 76.
	    if(col > 0)
		x_offset += graph_gp.clearance_x;

	    // width left for item text, shared among the remaining columns
	    int text_width = (width_max + start_x - x_offset) / (cols - col) - (cell_side + graph_gp.clearance_x);
	    int col_max = 0;

	    // Item index col + row, with row stepping by cols, places items across each row first, so
	    // with 3 columns items 0, 1 and 2 share the first row.
	    for(int row = 0; col+row < legend_attrs ; row+= cols){
		int[] index = new int[1];
		graph_pars.legend_item_pars item_pars = pars.get_nth_visible_cell(col+row, index);
		if (item_pars == null)
		    continue;

		DiFontMetrics item_metric;
		DiFont item_font;
		// Selected items use the sub font.
		if (get_legend_item_selected(pars, item_pars))
		{
		    item_metric = sub_metric;
		    item_font = sub_font;
		}
		else
		{
		    item_metric = metric;
		    item_font = font;
		}

		if (row > 0)
		    y_offset += graph_gp.clearance_y;

		GraphObject[] cell = make_legend_display_object(pars, index[0], x_offset, y_offset, cell_side, cell_side);
		for (int k = 0; k < cell.length; k++)
		    objects.addElement(cell[k]);

		int cell_width = 0;
		if (item_pars.text != null)
		{
		    text = trim_string(item_metric, item_pars.text, text_width);
		    cell_width = (int)item_metric.stringWidth(text);
		    // The text sits right of the swatch, vertically centered within the cell, and is
		    // linked to the same row or column as the swatch.
		    GraphObject object = GraphObject.newText(item_font, color, 0,
			x_offset + cell_side + graph_gp.clearance_x,
			(int)(y_offset + Math.ceil((cell_side - item_metric.getHeight()) / 2.0)),
			bg, text, null);
		    set_legend_object(pars, index[0], object);
		    objects.addElement(object);
		}
		// drawn counts only items actually placed; items that get_nth_visible_cell does not return
		// are neither drawn nor counted.
		drawn++;
		col_max = Math.max(cell_width + cell_side + graph_gp.clearance_x, col_max);
		y_offset += cell_side;
	    }
	    x_offset += col_max;
	}

	// The remainder note counts from max_attrs when it is positive. Example: 45 items with 40
	// drawn shows "(5 More)", with the number formatted for the current locale and centered one
	// clearance below the last row.
	int max_attrs = pars.num_attrs;
	if (pars.max_attrs > 0)
	    max_attrs = pars.max_attrs;
	if (max_attrs > drawn)
	{
	    try {
		graph_canvas.getFontMetrics(font);
	    } catch (DiGraphicsException e) {
		return;
	    }

	    text = "(" + DINumberFormat.getInstance(ttypes.getLocale()).format(max_attrs - drawn) + " More)";

	    objects.addElement(GraphObject.newText(font, color, 12,
		(int)(a.legend_rect.x + a.legend_rect.width / 2.0), y_offset + graph_gp.clearance_y,
		bg, text, null));
	}
    }

    /**
     * Draws the edges selected by area flags 0x100 to 0x800 on the last pixel inside the rect, at
     * width or height minus one.
     */
    private void add_area_borders(Vector<GraphObject> objects, Area a)
    {
	if (a.rect.width <= 0.0 || a.rect.height <= 0.0)
	    return;

	DiColor color = graph_pars.AREA_BORDER_COLOR;
	if ((a.pars.flags & 0x100) != 0) // left edge
	    objects.addElement(GraphObject.newLine((int)a.rect.x, (int)a.rect.y, (int)a.rect.x,
		(int)(a.rect.y + a.rect.height - 1.0), color, 1, color));
	if ((a.pars.flags & 0x200) != 0) // right edge
	    objects.addElement(GraphObject.newLine((int)(a.rect.x + a.rect.width - 1.0), (int)a.rect.y,
		(int)(a.rect.x + a.rect.width - 1.0), (int)(a.rect.y + a.rect.height - 1.0),
		color, 1, color));
	if ((a.pars.flags & 0x400) != 0) // top edge
	    objects.addElement(GraphObject.newLine((int)a.rect.x, (int)a.rect.y,
		(int)(a.rect.x + a.rect.width - 1.0), (int)a.rect.y, color, 1, color));
	if ((a.pars.flags & 0x800) != 0) // bottom edge
	    objects.addElement(GraphObject.newLine((int)a.rect.x, (int)(a.rect.y + a.rect.height - 1.0),
		(int)(a.rect.x + a.rect.width - 1.0), (int)(a.rect.y + a.rect.height - 1.0),
		color, 1, color));
    }

    /**
     * Places a label box relative to an anchor. Horizontal alignment codes 4 and 6 pick the left
     * and right areas and any other code the center, with box_hpos as the fraction across that
     * area; vertical codes 3 and 1 pick the bottom and top areas. A font failure propagates, and
     * callers then skip the label.
     */
    private DiRectangle compute_label_rect(graph_pars.label_pars label) throws DiGraphicsException
    {
	Area area1;
	if (label.area_halign == 4)
	    area1 = left_area;
	else if (label.area_halign == 6)
	    area1 = right_area;
	else
	    area1 = center_area;

	double anchor_h = area1.rect.x + area1.rect.width * label.box_hpos;

	Area area2;
	if (label.area_valign == 3)
	    area2 = bottom_area;
	else if (label.area_valign == 1)
	    area2 = top_area;
	else
	    area2 = center_area;

	double anchor_v = area2.rect.y + area2.rect.height * label.box_vpos;

	DiRectangle rect = new DiRectangle();

	DiFont f = graph_gp.get_label_font();
	DiFontMetrics metric = graph_canvas.getFontMetrics(f);

	StringTokenizer t = new StringTokenizer(label.text, "\n");
	while (t.hasMoreTokens())
	{
	    String line = t.nextToken();
	    rect.height += metric.getMaxHeight();
	    rect.width = Math.max(rect.width, metric.stringWidth(line));
	}

	rect.width += 5 * 2;
	rect.width += 16;
	rect.height += 2 * 2;
	rect.height += 16;

	// tool_halign 4 starts the box at the anchor, 6 ends it there, and anything else centers it;
	// tool_valign 1 and 3 do the same vertically.
	if (label.tool_halign == 4)
	    rect.x = anchor_h;
	else if (label.tool_halign == 6)
	    rect.x = anchor_h - rect.width;
	else
	    rect.x = anchor_h - rect.width / 2.0;

	if (label.tool_valign == 1)
	    rect.y = anchor_v;
	else if (label.tool_valign == 3)
	    rect.y = anchor_v - rect.height;
	else
	    rect.y = anchor_v - rect.height / 2.0;

	return rect;
    }

    /**
     * Without a border the label is a plain filled rectangle with no outline. With one, four
     * 16-pixel arcs are joined in the order ne, nw, sw, se into one rounded outline polygon,
     * preceded by the same outline moved 2 pixels right and down as a shadow. If the arcs cannot
     * be computed, an outlined square box is drawn instead.
     */
    private void add_label_frame(Vector<GraphObject> objects, graph_pars.label_pars label,
				DiRectangle storage, boolean has_border /* also rounded */)
    {
	if (!has_border /* square-corner box */)
	{
	    objects.addElement(GraphObject.newRectangle(storage,
							null, 0,
							graph_pars.LABEL_BG_COLOR,
							null));
	    return;
	}

	double left = storage.x;
	double top = storage.y;
	double right = storage.x + storage.width;
	double bottom = storage.y + storage.height;

	double lefti = left + 16;
	double topi = top + 16;
	double righti = right - 16;
	double bottomi = bottom - 16;

	double[][] ne;
	double[][] nw;
	double[][] sw;
	double[][] se;

	try {
	    ne = DiCanvasUtil.getArcLines(righti, top, right, topi, Math.PI/2.0, 0.0, false);
	    nw = DiCanvasUtil.getArcLines(left, top, lefti, topi, Math.PI*2.0, Math.PI*3.0/2.0, false);
	    sw = DiCanvasUtil.getArcLines(left, bottomi, lefti, bottom, Math.PI*3.0/2.0, Math.PI, false);
	    se = DiCanvasUtil.getArcLines(righti, bottomi, right, bottom, Math.PI, Math.PI/2.0, false);
	} catch (DiGraphicsException e) {
	    objects.addElement(GraphObject.newRectangle((int)left, (int)top,
							(int)right, (int)bottom,
							graph_pars.LABEL_FG_COLOR,
							0, graph_pars.LABEL_BG_COLOR, null));
	    return;
	}

	int[] x;
	int[] y;

	// Both outline arrays hold every arc point, sized from the lengths of the four arcs.
	x = new int[ne[0].length + nw[0].length + sw[0].length + se[0].length];
	y = new int[ne[0].length + nw[0].length + sw[0].length + se[0].length];

	int k = 0;
	int[] ax  = new int[ne[0].length + nw[0].length + sw[0].length + se[0].length];
	int[] ay = new int[ne[0].length + nw[0].length + sw[0].length + se[0].length];

	int q;
	int u;

	for (q = 0, u = 0; u < ne[0].length; q++, u++)
	{
	    x[q] = (int)ne[0][u];
	    y[q] = (int)ne[1][u];

	    ax[k] = (int)ne[0][u] + 2;
	    ay[k++] = (int)ne[1][u] + 2;
	}

	for (u = 0; u < nw[0].length; q++, u++)
	{
	    x[q] = (int)nw[0][u];
	    y[q] = (int)nw[1][u];

	    ax[k] = (int)nw[0][u] + 2;
	    ay[k++] = (int)nw[1][u] + 2;
	}

	for (u = 0; u < sw[0].length; q++, u++)
	{
	    x[q] = (int)sw[0][u];
	    y[q] = (int)sw[1][u];

	    ax[k] = (int)sw[0][u] + 2;
	    ay[k++] = (int)sw[1][u] + 2;
	}

	for (u = 0; u < se[0].length; q++, u++)
	{
	    x[q] = (int)se[0][u];
	    y[q] = (int)se[1][u];

	    ax[k] = (int)se[0][u] + 2;
	    ay[k++] = (int)se[1][u] + 2;
	}

	// drop shadow first, then the frame itself
	objects.addElement(GraphObject.newPolygon(ax, ay,
						  graph_pars.LABEL_FG_COLOR,
						  1, graph_pars.LABEL_FG_COLOR));

	objects.addElement(GraphObject.newPolygon(x, y,
						  graph_pars.LABEL_FG_COLOR,
						  1,
						  graph_pars.LABEL_BG_COLOR));
    }

    private GraphObject make_label_text(graph_pars.label_pars label, DiRectangle storage)
    {
	// The text starts at the box origin, offset by the padding plus half of the 16-pixel corner
	// allowance (13 across, 10 down), matching the extra size added in compute_label_rect.
	return GraphObject.newText(graph_gp.get_label_font(),
				   graph_pars.LABEL_TEXT_COLOR,
				   9,
				   (int)storage.x + 5 + 8,
				   (int)storage.y + 2 + 8,
				   graph_pars.LABEL_BG_COLOR,
				   label.text);
    }

    private GraphObject make_label_leader(graph_pars.label_pars label,
					  double x1, double y1, double x2, double y2)
    {
	return GraphObject.newLine((int)x1, (int)y1, (int)x2, (int)y2,
				   graph_pars.LABEL_FG_COLOR,
				   0, graph_pars.LABEL_FG_COLOR);
    }


    private GraphObject make_label_anchor(graph_pars.label_pars label,
					  double x, double y)
    {
	// The anchor is a size-3 point outlined in the label foreground and filled with the label
	// background.
	return GraphObject.newPoint((int)x, (int)y,
				    3,
				    graph_pars.LABEL_FG_COLOR,
				    0, graph_pars.LABEL_BG_COLOR, null);
    }

    /**
     * Adds the labels attached to data objects; only the objects between
     * first and last in the list are searched.
     */
    private void add_data_labels(Vector<GraphObject> objects, int first, int last)
    {
	// Runtime flag 2 turns off all attached labels. Only type 2 labels are handled here; free
	// labels are type 1.
	if ((graph_gp.runtime_flags & 2) != 0)
	    return;

	for (int n = 0; n < graph_gp.graph_labels.length; n++)
	{
	    graph_pars.label_pars label = graph_gp.graph_labels[n];
	    if (label.type != 2)
		continue;

	    boolean has_border = (label.flags & 4) == 0 && (graph_gp.graph_flags & 0x10) == 0;

	    // The column comes from col_name when set, otherwise from cross_col_name. An unresolved
	    // column or row prints a message and skips the label.
	    int col = -1;
	    if (label.col_name != null)
		col = graph_colset.find_col_label_indirected(label.col_name);
	    else if (label.cross_col_name != null)
		col = graph_colset.find_col_label_indirected(label.cross_col_name);

	    if (col < 0)
	    {
		System.out.println("label column not found: " + label.col_name);
		continue;
	    }

	    int row = graph_colset.find_row_label_indirected(label.row_name);
	    if (row == -1)
	    {
		System.out.println("label row not found: " + label.row_name);
		continue;
	    }

	    GraphObject object = null;
	    int k;
	    // Searches only [first, last) for an object with the label's row and column, then for one
	    // with that row and column -1. Objects appended during this method lie beyond last and are
	    // never matched.
	    for (k = first; k < last; k++)
	    {
		object = objects.elementAt(k);
		if (object.get_row() == row && object.get_column() == col)
		    break;
	    }
	    if (k >= last)
	    {
		// fall back to an object covering the whole row
		for (k = first; k < last; k++)
		{
		    object = objects.elementAt(k);
		    if (object.get_row() == row && object.get_column() == -1)
			break;
		}
	    }

	    if (k >= last)
	    {
		System.out.println("label object not found: " + label.col_name + " "
				   + label.row_name + " (" + col + " " + row + ")");
		continue;
	    }

	    // Label flag 2 keeps the stored text; otherwise the text is regenerated from the current
	    // data on every draw.
	    if ((label.flags & 2) == 0)
		label.text = generate_label(label, row, col);

	    DiRectangle rect;
	    try
	    {
		rect = compute_label_rect(label);
	    }
	    catch (DiGraphicsException e)
	    {
		continue;
	    }

	    double center_x = rect.x + rect.width / 2.0;
	    double center_y = rect.y + rect.height / 2.0;
	    DiRectangle bounds = object.bounds(graph_canvas);
	    double arrow_x;
	    double arrow_y;
	    // The arrow point is taken at fractions of the object's bounds when both fractions lie in
	    // 0..1, and otherwise at the center of those bounds.
	    if (label.arrow_hpos >= 0.0 && label.arrow_hpos <= 1.0
		&& label.arrow_vpos >= 0.0 && label.arrow_vpos <= 1.0)
	    {
		arrow_x = bounds.x + bounds.width * label.arrow_hpos;
		arrow_y = bounds.y + bounds.height * label.arrow_vpos;
	    }
	    else
	    {
		arrow_x = bounds.x + bounds.width / 2.0;
		arrow_y = bounds.y + bounds.height / 2.0;
	    }

	    // Only bordered labels get a leader and an anchor point. They are appended before the
	    // frame, so the frame and text follow them in the list.
	    if (has_border)
	    {
		objects.addElement(make_label_leader(label, center_x, center_y, arrow_x, arrow_y));
		objects.addElement(make_label_anchor(label, arrow_x, arrow_y));
	    }
	    add_label_frame(objects, label, rect, has_border);
	    objects.addElement(make_label_text(label, rect));
	}
    }

    /**
     * Adds the labels that are not attached to any data object.
     */
    private void add_free_labels(Vector<GraphObject> objects)
    {
	// Free labels (type 1) need no data object and have no leader.
	for (int n = 0; n < graph_gp.graph_labels.length; n++)
	{
	    graph_pars.label_pars label = graph_gp.graph_labels[n];
	    if (label.type != 1)
		continue;

	    boolean has_border = (label.flags & 4) == 0 && (graph_gp.graph_flags & 0x10) == 0;
	    DiRectangle rect;
	    try
	    {
		rect = compute_label_rect(label);
	    }
	    catch (DiGraphicsException e)
	    {
		continue;
	    }
	    add_label_frame(objects, label, rect, has_border);
	    objects.addElement(make_label_text(label, rect));
	}
    }

    protected boolean get_graph_is_flipped()
    {
  		return (graph_gp.graph_flags & 0x40) != 0;
    }

    protected void set_graph_is_flipped(boolean flipped)
    {
      graph_gp.set_graph_flag(64, flipped);
    }

    /**
     * Each marker factory has a palette-index overload, which looks up the color, and a color
     * overload, which builds the shape. The outline uses the complement shade of the fill color.
     */
    protected GraphObject make_point_dot(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color
	)
    {
	return make_point_dot(graph_gp.get_palette_color(legend_item_num),
			      x, y, size, use_y_color);
    }

    protected GraphObject make_point_dot(
	DiColor color,
	int x,
	int y,
	int size,
	boolean use_y_color
	)
    {
	return GraphObject.newPoint(x, y, size, color.make_complement_shaded_color(color), 1, color, null);
    }

    /**
     * A size-3 dot that is marked invisible.
     */
    protected GraphObject make_blank_point(int legend_item_num, int x, int y)
    {
	GraphObject obj = make_point_dot(legend_item_num, x, y, 3, false);
	obj.set_visible(false);
	return obj;
    }

    protected GraphObject make_blank_point(DiColor color, int x, int y)
    {
	GraphObject obj = make_point_dot(color, x, y, 3, false);
	obj.set_visible(false);
	return obj;
    }

    protected GraphObject make_point_square(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color
	)
    {
  	DiColor color = graph_gp.get_palette_color(legend_item_num);
  	return make_point_square(color, x, y, size, use_y_color);
    }

    /**
     * A square of side 2*size centered on x, y; size 3 at (10, 10) covers 7..13 on both axes.
     */
    protected GraphObject make_point_square(
	DiColor color,
	int x,
	int y,
	int size,
	boolean use_y_color
	)
    {
	DiColor bg_color = color.make_complement_shaded_color(color);
	int line_width = 1;

	DiRectangle storage = new DiRectangle();

	storage.x = x - size;
	storage.y = y - size;
	storage.width = size * 2;
	storage.height = size * 2;


	return GraphObject.newRectangle(storage,
					bg_color, line_width, color, DiPattern.SOLID);
    }

    protected GraphObject make_point_diamond(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color
	)
    {
	return make_point_diamond(graph_gp.get_palette_color(legend_item_num),
                                  x, y, size, use_y_color);
    }

    /**
     * A diamond with half-diagonal round(size * sqrt(2)); the templates pick the top, left, bottom
     * and right corners from the offsets -d, 0 and +d. Example: size 3 gives d = 4, so at (10, 10)
     * the corners are (10, 6), (6, 10), (10, 14) and (14, 10).
     */
    protected GraphObject make_point_diamond(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color
	)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	int diag_len = (int)Math.round((double)size * Math.sqrt(2.0));

	int[] template_x = new int[] {1, 0, 1, 2};
	int[] template_y = new int[] {0, 1, 2, 1};

	int[] x_off = new int[3];
	int[] y_off = new int[3];
	int first = -1;

	for (int k = 0; k < 3; k++, first++)
	{
	    x_off[k] = x + first * diag_len;
	    y_off[k] = y + first * diag_len;
	}

	int[] real_x_off = new int[4];
	int[] real_y_off = new int[4];

	for (int k = 0; k < 4; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
				      bg_color,
				      line_width, col);
    }

    protected GraphObject make_point_triangle_up(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	return make_point_triangle_up(
	    graph_gp.get_palette_color(legend_item_num),
	    x, y, size, use_y_color);
    }

    /**
     * Uses offsets -size, 0 and +size on each axis; the templates pick bottom-left, top-middle and
     * bottom-right, so the triangle is 2*size wide and high.
     */
    protected GraphObject make_point_triangle_up(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	int[] template_x = new int[] {0, 1, 2};
	int[] template_y = new int[] {2, 0, 2};

	int[] x_off = new int[3];
	int[] y_off = new int[3];
	int first = -1;

	for (int k = 0; k < 3; k++, first++)
	{
	    x_off[k] = x + first * size;
	    y_off[k] = y + first * size;
	}

	int[] real_x_off = new int[3];
	int[] real_y_off = new int[3];

	for (int k = 0; k < 3; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
				      bg_color, line_width, col);
    }

    protected GraphObject make_point_triangle_down(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	return make_point_triangle_down(
	    graph_gp.get_palette_color(legend_item_num),
	    x, y, size, use_y_color);
    }

    /**
     * Same offsets as the upward triangle, with top-left, bottom-middle and top-right corners.
     */
    protected GraphObject make_point_triangle_down(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	int[] template_x = new int[] {0, 1, 2};
	int[] template_y = new int[] {0, 2, 0};

	int[] x_off = new int[3];
	int[] y_off = new int[3];
	int first = -1;

	for (int k = 0; k < 3; k++, first++)
	{
	    x_off[k] = x + first * size;
	    y_off[k] = y + first * size;
	}

	int[] real_x_off = new int[3];
	int[] real_y_off = new int[3];

	for (int k = 0; k < 3; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
				      bg_color, line_width, col);
    }

    protected GraphObject make_point_triangle_right(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	return make_point_triangle_right(
	    graph_gp.get_palette_color(legend_item_num),
	    x, y, size, use_y_color);
    }

    /**
     * Same offsets, with corners at upper-left, lower-left and the middle of the right side.
     */
    protected GraphObject make_point_triangle_right(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	int[] template_x = new int[] {0, 0, 2};
	int[] template_y = new int[] {0, 2, 1};

	int[] x_off = new int[3];
	int[] y_off = new int[3];
	int first = -1;

	for (int k = 0; k < 3; k++, first++)
	{
	    x_off[k] = x + first * size;
	    y_off[k] = y + first * size;
	}

	int[] real_x_off = new int[3];
	int[] real_y_off = new int[3];

	for (int k = 0; k < 3; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
				      bg_color, line_width, col);
    }

    protected GraphObject make_point_triangle_left(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	return make_point_triangle_left(
	    graph_gp.get_palette_color(legend_item_num),
	    x, y, size, use_y_color);
    }

    /**
     * Same offsets, with corners at lower-right, the middle of the left side, and upper-right.
     */
    protected GraphObject make_point_triangle_left(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	int[] template_x = new int[] {2, 0, 2};
	int[] template_y = new int[] {2, 1, 0};

	int[] x_off = new int[3];
	int[] y_off = new int[3];
	int first = -1;

	for (int k = 0; k < 3; k++, first++)
	{
	    x_off[k] = x + first * size;
	    y_off[k] = y + first * size;
	}

	int[] real_x_off = new int[3];
	int[] real_y_off = new int[3];

	for (int k = 0; k < 3; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
					  bg_color, line_width, col);
    }

    protected GraphObject make_point_cross(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	return make_point_cross(graph_gp.get_palette_color(legend_item_num),
                                x, y, size, use_y_color);
    }

    /**
     * A plus sign on a 4-by-4 grid of positions one unit apart, where unit is ceil(size / 1.5) and
     * the grid starts floor(1.5 * unit) before x and y. The 12 template points trace its outline.
     * Example: size 6 gives unit 4 and positions -6, -2, 2 and 6, so arms 4 pixels wide span 12
     * pixels.
     */
    protected GraphObject make_point_cross(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	double dim_unit_length = (double)size;
	dim_unit_length = (double)(int)Math.ceil(dim_unit_length / 1.5);

	int[] template_x = new int[] {1, 1, 0, 0, 1, 1, 2, 2, 3, 3, 2, 2};
	int[] template_y = new int[] {0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1, 0};

	int[] x_off = new int[4];
	int[] y_off = new int[4];

	int x_start = x - (int)Math.floor(dim_unit_length * 1.5);
	int y_start = y - (int)Math.floor(dim_unit_length * 1.5);
	int len = 0;

	for (int k = 0; k < 4; k++, len++)
	{
	    x_off[k] = x_start + (int)(len * dim_unit_length);
	    y_off[k] = y_start + (int)(len * dim_unit_length);

	}

	int[] real_x_off = new int[12];
	int[] real_y_off = new int[12];

	for (int k = 0; k < 12; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
				      bg_color, line_width, col);
    }

    protected GraphObject make_point_x_mark(
	int legend_item_num,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	return make_point_x_mark(graph_gp.get_palette_color(legend_item_num),
                                 x, y, size, use_y_color);
    }

    /**
     * An X shape on a 5-by-5 grid with unit ceil(size / 2) and positions from -2 to +2 units
     * around the center; the 12 template points trace its outline. Example: size 4 gives unit 2
     * and positions -4, -2, 0, 2 and 4.
     */
    protected GraphObject make_point_x_mark(
	DiColor col,
	int x,
	int y,
	int size,
	boolean use_y_color)
    {
	DiColor bg_color = col.make_complement_shaded_color(col);
	int line_width = 1;

	double dim_unit_length = (double)size;
	dim_unit_length = (double)(int)Math.ceil(dim_unit_length / 2.0);

	int[] template_x = new int[] {1, 0, 1, 0, 1, 2, 3, 4, 3, 4, 3, 2};
	int[] template_y = new int[] {0, 1, 2, 3, 4, 3, 4, 3, 2, 1, 0, 1};

	int[] x_off = new int[5];
	int[] y_off = new int[5];
	int first;

	first = -2;

	for (int k = 0; k < 5; k++, first++)
	{
	    x_off[k] = x + (int)(first * dim_unit_length);
	    y_off[k] = y + (int)(first * dim_unit_length);
	}

	int[] real_x_off = new int[12];
	int[] real_y_off = new int[12];

	for (int k = 0; k < 12; k++)
	{
	    real_x_off[k] = x_off[template_x[k]];
	    real_y_off[k] = y_off[template_y[k]];
	}

	return GraphObject.newPolygon(real_x_off,
				      real_y_off,
				      bg_color, line_width, col);
    }

    protected GraphObject make_bubble(
	int legend_item_num,
	double x,
	int y,
	int radius,
	boolean use_y_color
	)
    {
	return make_bubble(graph_gp.get_palette_color(legend_item_num),
                           x, y, radius, use_y_color);
    }

    /**
     * For flipped graphs x and y swap. Without gradient bits in 0xf000 the result is a flat dot.
     * Otherwise it is a sphere clipped to the center rect, with its gradient code taken from
     * 0x1000, 0x2000, 0x4000 and 0x8000 in that priority; a null sphere is passed back as null.
     * The double x is truncated to int.
     */
    protected GraphObject make_bubble(
	DiColor color,
	double x,
	int y,
	int radius,
	boolean use_y_color
	)
    {
  	GraphObject point;

  	if (!get_graph_is_flipped())
  	{
  	    if ((graph_gp.gradient_flags & 0xf000) == 0)
  	    {
  		point = make_point_dot(color, (int)x, y, radius, use_y_color);
  		point.clip = center_area.rect;
  		return point;
  	    }
  	    point = GraphObject.newSphere((int)x, y,
                                              radius, color, center_area.rect);
  	}
  	else
  	{
  	    if ((graph_gp.gradient_flags & 0xf000) == 0)
  	    {
  		point = make_point_dot(color, y, (int)x, radius, use_y_color);
  		return point;
  	    }
  	    point = GraphObject.newSphere(y, (int)x,
                                              radius, color, center_area.rect);
  	}

  	if (point == null)
  	    return null;

  	if ((graph_gp.gradient_flags & 0x1000) != 0)
  	    point.gradientFlags = 1;
  	else if ((graph_gp.gradient_flags & 0x2000) != 0)
  	    point.gradientFlags = 2;
  	else if ((graph_gp.gradient_flags & 0x4000) != 0)
  	    point.gradientFlags = 4;
  	else if ((graph_gp.gradient_flags & 0x8000) != 0)
  	    point.gradientFlags = 8;

  	point.clip = center_area.rect;

  	return point;
    }

    /**
     * Scales each channel by the multiplier and caps it at 1.0, keeping alpha; a red of 0.6 times
     * 2 becomes 1.0.
     */
    protected DiColor magnify_color(DiColor colorspec, double multiplier)
    {
        double red, green, blue;

        red = Math.min(1.0, colorspec.getRDouble() * multiplier);
        green = Math.min(1.0, colorspec.getGDouble() * multiplier);
        blue = Math.min(1.0, colorspec.getBDouble() * multiplier);
        return new DiColor(red, green, blue, colorspec.getADouble());
    }

    protected DiColor graph_background_color()
    {
      return graph_background_color(false);
    }

    /**
     * Gradient bit 1 selects the configured background. With the transparent-background parameter,
     * the same RGB is returned with alpha 0 unless opaque is requested.
     */
    protected DiColor graph_background_color(boolean opaque)
    {
        DiColor color;

        if ((graph_gp.gradient_flags & 1) != 0)
            color = graph_gp.graph_bg_color;
        else color = graph_pars.DEFAULT_BACKGROUND_COLOR;
        if (opaque)
          return color;
        if (this.graph_params.getTransparentBackground())
          return new DiColor(color.getRInt(), color.getGInt(), color.getBInt(), 0);
        return color;
    }

    /**
     * Gradient bit 2 selects the configured foreground; transparency is applied as for the
     * background, but with no opaque option.
     */
    protected DiColor graph_foreground_color()
    {
        DiColor color;

        if ((graph_gp.gradient_flags & 2) != 0)
            color = graph_gp.graph_fg_color;
        else
            color = graph_pars.DEFAULT_FOREGROUND_COLOR;
        if (this.graph_params.getTransparentBackground())
          return new DiColor(color.getRInt(), color.getGInt(), color.getBInt(), 0);
        return color;
    }

    /**
     * Areas with the override bit 0x80, and the center area when gradient bit 2 is set, take the
     * foreground color; all other areas take the graph background.
     */
    protected DiColor area_background_color(graph_pars.area_pars area)
    {
        DiColor color;

        if ((area.flags & 0x80) == 0
            && !(area.id == 5
                 && (graph_gp.gradient_flags & 2) != 0))
            color = graph_background_color();
        else
            color = graph_foreground_color();
        if (this.graph_params.getTransparentBackground())
          return new DiColor(color.getRInt(), color.getGInt(), color.getBInt(), 0);
        return color;
    }

    /**
     * Shortens text with "..." until it fits: the last character is replaced first, then each pass
     * removes one more character before the dots. It stops at a bare "..." even if that is still
     * too wide. Example: "Revenue" becomes "Revenu...", then "Reven...", and so on.
     */
    protected String trim_string(DiFontMetrics metric,
			     String strval,
			     int rect_width)
    {
	if ((int)metric.stringWidth(strval) > rect_width)
	{
	    strval = strval.substring(0, strval.length() - 1) + "...";
	    int width = (int)metric.stringWidth(strval);

	    while (strval.length() > 3 && width > rect_width)
	    {
		strval = strval.substring(0, strval.length() - 4) + "...";
		width = (int)metric.stringWidth(strval);
	    }
	}
	return strval;
    }

    /**
     * Only the whole window (a null area) and the center get a filled background; calls for other
     * areas return at once. The window uses the graph background and the center its area color.
     */
    private void add_area_background(Vector<GraphObject> objects, Area a)
    {
	int x1, y1, x2, y2;
	boolean is_center;

	if (a == null)
	{
	    x1 = (int)win_rect.x;
	    y1 = (int)win_rect.y;
	    x2 = (int)(win_rect.x + win_rect.width);
	    y2 = (int)(win_rect.y + win_rect.height);
	    is_center = false;
	}
	else if (a == center_area)
	{
	    x1 = (int)a.rect.x;
	    y1 = (int)a.rect.y;
	    x2 = (int)(a.rect.x + a.rect.width);
	    y2 = (int)(a.rect.y + a.rect.height);
	    is_center = true;
	}
	else
	    return;

	DiColor bg;
	if (a == null)
	    bg = graph_background_color();
	else if (a == center_area && !is_center)
	    bg = graph_background_color();
	else
	    bg = area_background_color(a.pars);

	if (a == null || is_center)
	{
	    GraphObject object = GraphObject.newRectangle(x1, y1, x2, y2, null, 0, bg, null);

	    // Window gradients follow gradient bits 0x10 to 0x80, and center gradients bits 0x100 to
	    // 0x800. The second color is the background magnified by 0.6, 0.3 or 0.45 for light, dark
	    // or middle tones; if it comes out equal to the background, the rectangle stays flat.
	    if ((a == null && (graph_gp.gradient_flags & 0xf0) != 0)
		|| (a == center_area && (graph_gp.gradient_flags & 0xf00) != 0))
	    {
		DiColor color = new DiColor(bg);

		if (bg.getRed() < 255 || bg.getBlue() < 255 || bg.getBlue() < 255)
		    if (bg.is_light())
			color.magnify_color(0.6);
		    else if (bg.is_dark())
			color.magnify_color(0.3);
		    else
			color.magnify_color(.45);

		if (!bg.equals(color))
		{
		    int ul_x = 0;
		    int ul_y = 0;
		    int lr_x = 0;
		    int lr_y = 0;

		    // The first point gets the background color: bits 0x10/0x100 run left to right,
		    // 0x20/0x200 right to left, 0x80/0x800 bottom to top, and 0x40/0x400 top to bottom.
		    if ((a == null && (graph_gp.gradient_flags & 0x10) != 0)
			|| (a == center_area && (graph_gp.gradient_flags & 0x100) != 0))
		    {
			ul_x = x1;
			ul_y = y1;
			lr_x = x2;
			lr_y = y1;
		    }
		    else if ((a == null && (graph_gp.gradient_flags & 0x20) != 0)
			     || (a == center_area && (graph_gp.gradient_flags & 0x200) != 0))
		    {
			ul_x = x2;
			ul_y = y1;
			lr_x = x1;
			lr_y = y1;
		    }
		    else if ((a == null && (graph_gp.gradient_flags & 0x80) != 0)
			     || (a == center_area && (graph_gp.gradient_flags & 0x800) != 0))
		    {
			ul_x = x1;
			ul_y = y2;
			lr_x = x1;
			lr_y = y1;
		    }
		    else if ((a == null && (graph_gp.gradient_flags & 0x40) != 0)
			     || (a == center_area && (graph_gp.gradient_flags & 0x400) != 0))
		    {
			ul_x = x1;
			ul_y = y1;
			lr_x = x1;
			lr_y = y2;
		    }

		    object.set_gradient(ul_x, ul_y, bg, lr_x, lr_y, color);
		}
	    }
	    objects.addElement(object);
	}

	if (a != center_area)
	    return;

	// drop shadow along the top and right edges of the center area
	if (((graph_gp.graph_flags & 0x1000) == 0) &&
	    ((graph_gp.graph_flags & 0x2000) != 0) &&
	    (is_center))
	{
	    // Graph flag 0x2000 with 0x1000 clear adds two parallelograms shifted up and right by
	    // clearance_shadow along the center's top and right edges; layout_area_rects and
	    // trim_graph_area reserve that depth.
	    DiColor color1 = this.graph_background_color();
	    DiColor color2 = new DiColor(color1);
	    DiColor color3 = new DiColor(color1);

	    if (color1.is_dark())
	    {
		color2.magnify_color(0.25);
		color3.magnify_color(0.15);
	    }
	    else
	    {
		color2.magnify_color(-0.15);
		color3.magnify_color(-0.25);
	    }

	    int[] x;
	    int[] y;

	    x = new int[4];
	    y = new int[4];

	    x[0] = (int)a.rect.x;
	    y[0] = (int)a.rect.y;
	    x[1] = (int)(a.rect.x + a.rect.width);
	    y[1] = (int)a.rect.y;
	    x[2] = x[1] + graph_gp.clearance_shadow;
	    y[2] = y[1] - graph_gp.clearance_shadow;
	    x[3] = x[0] + graph_gp.clearance_shadow;
	    y[3] = y[0] - graph_gp.clearance_shadow;

	    objects.addElement(
		GraphObject.newPolygon(x, y, color2, 1, color2));

	    x[0] = (int)(a.rect.x + a.rect.width);
	    y[0] = (int)a.rect.y;
	    x[1] = (int)(a.rect.x + a.rect.width);
	    y[1] = (int)(a.rect.y + a.rect.height);
	    x[2] = x[1] + graph_gp.clearance_shadow;
	    y[2] = y[1] - graph_gp.clearance_shadow;
	    x[3] = x[0] + graph_gp.clearance_shadow;
	    y[3] = y[0] - graph_gp.clearance_shadow;

	    objects.addElement(
		GraphObject.newPolygon(x, y, color3, 1, color3));
	}
    }

    protected Vector<GraphObject> calculate_objects()
    {
	Vector<GraphObject> objects = new Vector<>();
	// Object order: the window and center backgrounds, the contents of the top, left, right,
	// bottom and center areas, their borders, then attached labels and free labels.
	draw_area_background(objects, null);
	draw_area_background(objects, center_area);
	add_area_objects(objects, top_area);
	add_area_objects(objects, left_area);
	add_area_objects(objects, right_area);
	add_area_objects(objects, bottom_area);
	// the center area's objects are the ones data labels can attach to
	int first_data = objects.size();
	add_area_objects(objects, center_area);
	int last_data = objects.size();
	draw_area_foreground(objects, top_area);
	draw_area_foreground(objects, left_area);
	draw_area_foreground(objects, right_area);
	draw_area_foreground(objects, bottom_area);
	draw_area_foreground(objects, center_area);
	// first_data and last_data bracket the center area's objects, including the subclass's data
	// objects, which are the only objects data labels attach to.
	add_data_labels(objects, first_data, last_data);
	add_free_labels(objects);
	return objects;
    }

    /**
     * Area flag bits 1, 2, 4, 8, 0x20 and 0x10 enable the title, subtitle, header, legend,
     * dataheader and scale, with the same skip-parameter gates as in measure_area.
     */
    private void add_area_objects(Vector<GraphObject> objects, Area a)
    {
	if (a.pars.id == 3 && !graph_params.getSkipPalette() && (graph_gp.graph_flags & 1) != 0)
	    add_palette(objects, a);

	if ((a.pars.flags & 1) != 0 && !graph_params.getSkipHeaders())
	    add_title(objects, a);

	if ((a.pars.flags & 2) != 0 && !graph_params.getSkipHeaders())
	{
	    if ((graph_gp.graph_flags & 2) != 0)
		add_parentinfo(objects, a, graph_parentinfo);
	    add_subtitle(objects, a);
	}

	if ((a.pars.flags & 4) != 0 && !graph_params.getSkipHeaders()
	    && ((a.pars.flags & 0x10) == 0 || (a.pars.scale.flags & 1) == 0))
	    add_header(objects, a);

	if ((a.pars.flags & 8) != 0)
	    add_legend(objects, a);

	if ((a.pars.flags & 0x20) != 0)
	    draw_area_dataheader(objects, a);

	if ((a.pars.flags & 0x10) != 0)
	    draw_area_scale(objects, a);

	// The center draws grid lines for every edge area that shows a scale, before the subclass adds
	// its data objects.
	if (a.pars.id == 5)
	{
	    if ((top_area.pars.flags & 0x10) != 0)
		draw_center_scale_lines(objects, top_area);
	    if ((right_area.pars.flags & 0x10) != 0)
		draw_center_scale_lines(objects, right_area);
	    if ((bottom_area.pars.flags & 0x10) != 0)
		draw_center_scale_lines(objects, bottom_area);
	    if ((left_area.pars.flags & 0x10) != 0)
		draw_center_scale_lines(objects, left_area);
	    draw_graph_objects(objects);
	}
    }

    /**
     * Lays out 25-pixel buttons. On side areas they stack downward to end 5 pixels above the
     * bottom of the palette rect; on top and bottom areas they run left to right from 5 pixels in.
     * Tool code 0 leaves an empty slot and unknown codes throw. Both the image and its frame carry
     * the tool marker, so a click on either switches tools.
     */
    private void add_palette(Vector<GraphObject> objects, Area a)
    {
	if (a.palette_rect.width <= 0.0 || a.palette_rect.height <= 0.0)
	    return;

	int x = 0;
	int y = 0;
	int step_x = 0;
	int step_y = 0;
	switch (a.pars.id)
	{
	case 1:
	case 2:
	    x = (int)a.palette_rect.x;
	    y = (int)(a.palette_rect.y + a.palette_rect.height - 5.0
		      - graph_gp.palette_tools.length * 25);
	    step_x = 0;
	    step_y = 25;
	    break;
	case 3:
	case 4:
	    x = (int)(a.palette_rect.x + 5.0);
	    y = (int)a.palette_rect.y;
	    step_x = 25;
	    step_y = 0;
	    break;
	default:
	    break;
	}

	for (int n = 0; n < graph_gp.palette_tools.length; n++)
	{
	    Image image = null;
	    // The active state compares the slot index with palette_active_tool.
	    int active = n == graph_gp.palette_active_tool ? 1 : 0;
	    int tool = graph_gp.palette_tools[n];
	    switch (tool)
	    {
	    case 0:
		break;
	    case 1:
		image = palette_tool_select[active];
		break;
	    case 2:
		image = palette_tool_zoom[active];
		break;
	    case 3:
		image = palette_tool_scroll[active];
		break;
	    case 4:
		image = palette_tool_label[active];
		break;
	    case 5:
		image = palette_tool_tag[active];
		break;
	    default:
		throw new RuntimeException("Unknown graph palette tool");
	    }
	    if (image != null)
	    {
		GraphObject object = GraphObject.newImage(x, y, image);
		object.set_special(new PaletteToolSpecial(tool));
		objects.addElement(object);
		GraphObject frame = GraphObject.newRectangle(x, y, x + 25 - 1, y + 25 - 1,
							     graph_pars.CALENDAR_LIGHT_BORDER_COLOR, 1, null, null);
		frame.set_special(new PaletteToolSpecial(tool));
		objects.addElement(frame);
	    }
	    x += step_x;
	    y += step_y;
	}
    }

    /**
     * Measures and positions the top, bottom, left, right and center
     * areas within win_rect.
     */
    public void calculate_area_sizes()
    {
  	// Builds fresh Area objects on each call. All four edge areas exist before any is measured,
  	// because measure_area for the bottom and left areas reads the others' flags. The center fills
  	// the gap between them: in a 600 by 400 window with left depth 50, right 40, top 30 and bottom
  	// 45, it is at x 50, y 30, 510 wide and 325 high.
  	top_area = new Area(graph_gp.top_area);
  	bottom_area = new Area(graph_gp.bottom_area);
  	left_area = new Area(graph_gp.left_area);
  	right_area = new Area(graph_gp.right_area);

   	measure_area(top_area);
   	measure_area(bottom_area);
   	measure_area(left_area);
   	measure_area(right_area);

  	center_area = new Area(graph_gp.center_area);
  	center_area.rect.x = left_area.rect.x + left_area.rect.width;
  	center_area.rect.y = top_area.rect.y + top_area.rect.height;

  	center_area.rect.width = right_area.rect.x - center_area.rect.x;
  	center_area.rect.height = bottom_area.rect.y - center_area.rect.y;

  	trim_graph_area(top_area);
  	trim_graph_area(bottom_area);
  	trim_graph_area(left_area);
  	trim_graph_area(right_area);

	finalize_area_sizes();
    }

    /**
     * Adds the edge areas' minheight to the center's minimum, which is at least 20 each way and
     * grows to the legend's height for side legends or to its width for top and bottom ones.
     * Example: a 150 by 150 center with left 60, right 0, top 40 and bottom 30 gives 210 by 220.
     */
    protected Dimension calculate_minimum_size()
    {
	Dimension res = get_center_minimum_size();

	graph_pars.area_pars p = graph_gp.find_area_by_attr(8, 0);
	// the center area is never smaller than 20 pixels
	int width = Math.max(20, res.width);
	int height = Math.max(20, res.height);

	if (p != null
	    && (p.flags & 8) != 0
	    && p.legend != null
	    && (p.legend.flags & 1) == 0)
	{
	    if (p.id != 3 && p.id != 4)
		height = Math.max(height, (int)legend_bounds(p, p.legend).height);
	    else
		width = Math.max(width, (int)legend_bounds(p, p.legend).width);
	}

	return (new Dimension(left_area.minheight + right_area.minheight + width,
			      top_area.minheight + bottom_area.minheight + height));
    }

    /**
     * Starts from the recommended center size and grows it by the required dataheader space plus
     * 20 along the dataheader's axis, and by the legend as in calculate_minimum_size. It then adds
     * the full edge depths. An edge dataheader deeper than 50 pixels is left out when the subclass
     * reports a large count; for example, a 200-pixel left area with a 120-pixel dataheader counts
     * as 80.
     */
    protected Dimension calculate_recommended_size(dep_placement placement)
    {
	Dimension res = get_center_recommended_size();

	graph_pars.area_pars p = graph_gp.find_area_by_attr(32, 0);

	if (p != null
	    && (p.flags & 0x20) != 0)
	{
	    double space = required_dataheader_space();
	    space += 20;
	    if (p.id != 3 && p.id != 4)
		res.height = (int)Math.max(res.height, space);
	    else res.width = (int)Math.max(res.width, space);
	}

	p = graph_gp.find_area_by_attr(8, 0);
	int width = Math.max(20, res.width);
	int height = Math.max(20, res.height);

	if (p != null
	    && (p.flags & 8) != 0
	    && p.legend != null
	    && (p.legend.flags & 1) == 0)
	{
	    if (p.id != 3 && p.id != 4)
		height = Math.max(height, (int)legend_bounds(p, p.legend).height);
	    else width = Math.max(width, (int)legend_bounds(p, p.legend).width);
	}

	double left_width = left_area.rect.width;
	if (left_area.dataheader_height > 50 && is_dataheader_count_large())
	    left_width -= left_area.dataheader_height;

	double right_width = right_area.rect.width;
	if (right_area.dataheader_height > 50 && is_dataheader_count_large())
            right_width -= right_area.dataheader_height;

	double top_height = top_area.rect.height;
	if (top_area.dataheader_height > 50 && is_dataheader_count_large())
            top_height -= top_area.dataheader_height;

	double bottom_height = bottom_area.rect.height;
	if (bottom_area.dataheader_height > 50 && is_dataheader_count_large())
            bottom_height -= bottom_area.dataheader_height;

	return (new Dimension((int)(left_width + right_width + width),
			      (int)(top_height + bottom_height + height)));
    }

    // Variables

    /**
     * The target window.
     */
    protected GraphWindowInterface graph_window;

    /**
     * The canvas to render on.
     */
    protected DiCanvas graph_canvas;

    /**
     * Rendering options; draw and get_measurements reject null.
     */
    protected CanvasParameters graph_params;
    protected colset graph_colset;
    protected dienv graph_envp;

    protected graph_pars graph_gp;
    /**
     * The window rectangle in absolute coordinates; every Area rect is placed relative to it.
     */
    protected DiRectangle win_rect;
    protected String[] graph_parentinfo;

    /**
     * Rebuilt by each calculate_area_sizes call and null until the first one; on_click_point and
     * the layout helpers need a prior draw or get_measurements.
     */
    protected Area top_area, bottom_area, left_area, right_area, center_area;

    /**
     * Format settings passed to format_abbreviated_double and updated by it. Calls change flags
     * and the computed fields, so one instance carries state from call to call; the scale path
     * relies on this when it probes the increment before formatting the value.
     */
    public static class graph_double_format {
	public int GRAPH_FORMAT_REQD_DECIMALS = 1;
	public int GRAPH_FORMAT_REQD_SUFFIX = 2;
	public int GRAPH_FORMAT_NOABBREV = 4;
	public int GRAPH_FORMAT_NSTRING = 16;
	public int GRAPH_FORMAT_PARENS = 32;
	public int GRAPH_FORMAT_PERCENT = 256;
	public int GRAPH_FORMAT_TIME = 512;
	/**
	 * Inputs: flags select fixed decimals, a required factor and suffix, or time formatting with
	 * time_format.
	 */
	int flags = 0;
	String time_format = null;
	int decimals = 0;
	double factor = 1.0;
	String suffix = null;
	// results of the last formatting call
	int computed_decimals = 0;
	double computed_factor = 1.0;
	String computed_suffix = null;
    }

}
