/*
 * Lays out and builds the drawable objects for graphs whose data sit in rows along one axis, with
 * a flipped mode that swaps the screen axes. A window of rows (a start row plus a visible count,
 * where zero means all rows) is moved by scrolling, zooming and focus loss. clampGraphRowWindow
 * clamps that window at the end of each layout pass, called through finalize_area_sizes. The side
 * area marked with attribute 32 carries the row labels ("dataheaders"): their needed space is
 * estimated for layout, and if it does not fit, dont_draw_dataheaders suppresses them until the
 * next prepare_area_sizes. The make_ methods turn data coordinates into bar, label, line, bubble,
 * area and spline objects, swapping x and y when the graph is flipped.
 */
package com.zallabex.display.graphs;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPattern;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;

import java.util.Vector;

public class GraphType1 extends GraphType
{
    /**
     * Set by test_area_size_ok when the labels do not fit and cleared by prepare_area_sizes. While
     * it is set, calculate_area_dataheader_size returns 0, draw_area_dataheader draws nothing and
     * test_area_size_ok skips its own space check.
     */
    protected boolean dont_draw_dataheaders;


    protected GraphType1(GraphWindowInterface win, colset col_set, graph_pars gp, String[] parentinfo,
			 dienv env)
    {
	super(win, col_set, gp, parentinfo, env);
    }
    /**
     * The row labels go to the left side (side 1) when the graph is flipped and to the bottom
     * (side 4) otherwise.
     */
    public
    void initialize()
    {
	// initialize for subscribed dataheaders

	if (get_graph_is_flipped())
	    setup_graph_dataheaders(1);
	else
	    setup_graph_dataheaders(4);

	// Show the scrollbar when the scroll tool is active
	if (graph_window != null)
	    graph_window.show_scrollbar(getScrollbarMode());

	super.initialize();
    }

    /**
     * The scroll position is taken directly as the first visible row; the visible count is left as
     * it is, and the window is repainted.
     */
    public
    void on_scroll(int cmd, int pos)
    {
	super.on_scroll(cmd, pos);

	set_start_graph_row(pos);

	if (graph_window != null)
	    graph_window.do_invalidate();
    }
    /**
     * Flipping swaps the roles of the axes, so the header, scale and dataheader settings of left
     * and bottom, and of right and top, trade places, and the two center-area flag pairs are
     * exchanged likewise. The scrollbar is shown again because getScrollbarMode picks a different
     * orientation (1 flipped, 2 not).
     */
    public
    void on_flip()
    {
	super.on_flip();

	// swap areas with dataheaders

	swap_area_header(left_area.pars, bottom_area.pars);
	swap_area_header(right_area.pars, top_area.pars);

 	swap_area_scale(left_area.pars, bottom_area.pars);
 	swap_area_scale(right_area.pars, top_area.pars);

 	swap_area_dataheader(left_area.pars, bottom_area.pars);
 	swap_area_dataheader(right_area.pars, top_area.pars);

 	swap_area_flags(center_area.pars, 256, 2048);
 	swap_area_flags(center_area.pars, 512, 1024);

	if (graph_window != null)
	    graph_window.show_scrollbar(getScrollbarMode());

	if (graph_window != null)
	    graph_window.do_invalidate();
    }

    /**
     * Row-model defaults: no bars, no rows, start row 0, and setters that store nothing. With zero
     * rows, the clamping in on_zoom_point and clampGraphRowWindow ends at start 0 and one visible
     * row.
     */
    protected
    int get_num_bars()
    {
	return 0;
    }
    protected
    int get_num_graph_rows()
    {
	return 0;
    }
    protected
    int get_start_graph_row()
    {
	return 0;
    }
    /**
     * Defaults to every row, matching the rule that a stored visible count of zero means the whole
     * range.
     */
    protected
    int get_num_visible_graph_rows()
    {
	return get_num_graph_rows();
    }
    protected
    void set_start_graph_row(int pos)
    {
    }
    protected
    void set_num_visible_graph_rows(int nrows)
    {
    }

    /**
     * Looks up the area with attribute 32, the one holding the dataheaders. Row strings are used
     * unless bit 1 of its dataheader flags is set, and never when no such area exists.
     */
    protected
    boolean use_graph_row_strings()
    {
	graph_pars.area_pars p = graph_gp.find_area_by_attr(32, 0);
	if (p != null)
	    return ((p.dataheader.flags & 1) == 0);
	return false;
    }
    /**
     * Same lookup as use_graph_row_strings, but the n strings are used only when dataheader bit
     * 0x20 is set; with no dataheader area the answer is false.
     */
    protected
    boolean use_graph_n_strings()
    {
	graph_pars.area_pars p = graph_gp.find_area_by_attr(32, 0);
	if (p != null)
	    return ((p.dataheader.flags & 0x20) != 0);
	return false;
    }
    /**
     * An empty array means no labels, since the loops in draw_area_dataheader,
     * calculate_area_dataheader_size and required_dataheader_space stop at the array length.
     */
    protected
    String[] get_graph_dataheader_strings()
    {
	return new String[0];
    }
    /**
     * Null means no auxiliary line; each caller in this class tests for null before indexing.
     */
    protected
    String[] get_graph_dataheader_aux_strings()
    {
	return null;
    }
    /**
     * Selected rows are drawn by draw_area_dataheader in the auxiliary font instead of the main
     * one.
     */
    protected
    boolean get_graph_row_selected(int n)
    {
	return false;
    }
    /**
     * Tags each dataheader text object with the absolute row index (start row plus offset) it
     * labels.
     */
    protected
    void set_dataheader_object_row(GraphObject o, int n)
    {
	o.set_row(n);
    }


    /**
     * Losing focus resets the window to start at row 0 with a visible count of 0, which means all
     * rows.
     */
    protected
    void do_focus(boolean on)
    {
	if (! on) {
	    set_start_graph_row(0);
	    set_num_visible_graph_rows(0);
	}
    }
    /**
     * After the base layout, bottom labels angled at 45 degrees (area flag 0x20 plus dataheader
     * flag 0x40000) can reach past the center's left edge by their width minus half a column, so
     * the left area is widened to cover that. Example: a 120-pixel representative label, a
     * 600-pixel center and 10 rows give col_width 30, so 90 is needed; a 60-wide left area grows
     * by 30 to 90.
     */
    public void calculate_area_sizes()
    {
	super.calculate_area_sizes();

	if ((bottom_area.pars.flags & 0x20) != 0 &&
	    (graph_gp.bottom_area.dataheader.flags & 0x40000) != 0 &&
	    bottom_area.dataheader_height > 0)
	{
	    int required_width = calculate_area_dataheader_size(graph_gp.bottom_area, true);
	    // At least 1, so the column-width division cannot divide by zero when there are no rows.
	    int num_visible = Math.max(get_num_graph_rows(), 1);
	    int col_width = Math.abs((int)center_area.rect.width / (2*num_visible));

	    if ((required_width - col_width) > (int)left_area.rect.width) {
		// The left area keeps its x and only widens, so its title, subtitle, header, scale and
		// legend boxes, each moved only when its flag is set, shift right by the same growth.
		int grow_x = required_width - col_width - (int)left_area.rect.width;
		left_area.rect.width = required_width - col_width;

		if ((left_area.pars.flags & 1) != 0)
		    left_area.title_rect.x += grow_x;

		if ((left_area.pars.flags & 2) != 0)
		    left_area.subtitle_rect.x += grow_x;

		if ((left_area.pars.flags & 4) != 0)
		    left_area.header_rect.x += grow_x;

		if ((left_area.pars.flags & 0x10) != 0)
		    left_area.scale_rect.x += grow_x;

		if ((left_area.pars.flags & 8) != 0)
		    left_area.legend_rect.x += grow_x;
	    }

	}

	// fix center for new right & left area sizes

	center_area = new GraphType.Area(graph_gp.center_area);

	// The center area is rebuilt from its parameters and placed in the gap between the left and
	// right areas and between the top and bottom areas, since the left area may have just grown.
	center_area.rect.x = left_area.rect.x + left_area.rect.width;
	center_area.rect.y = top_area.rect.y + top_area.rect.height;
	center_area.rect.width = right_area.rect.x - center_area.rect.x;
	center_area.rect.height = bottom_area.rect.y - center_area.rect.y;

	trim_graph_area(top_area);
	trim_graph_area(bottom_area);
	trim_graph_area(left_area);
	trim_graph_area(right_area);

	// finalize_area_sizes clamps the row window, which in scroll mode is derived from the center
	// size computed above.
	finalize_area_sizes();
    }
    /**
     * Zooms around the row under the point. That row is the offset along the row axis (y when
     * flipped, x otherwise) as a fraction of the center extent, times the visible count, plus the
     * start row. Example: start 10, 20 visible rows, a 400-pixel center and a point 100 pixels in
     * give row 10 + 2000/400 = 15.
     */
    protected
    void on_zoom_point(int x, int y, boolean zoomOut)
    {
	super.on_zoom_point(x, y, zoomOut);

	int start_row = get_start_graph_row();
	int num_visible = get_num_visible_graph_rows();

	if (num_visible == 0)
	    num_visible = get_num_graph_rows();

	int center_row;

	if (get_graph_is_flipped()) {
	    center_row = start_row + (int) (((y - center_area.rect.y) * num_visible) /
			  center_area.rect.height);
	}
	else {
	    center_row = start_row + (int) (((x - center_area.rect.x) * num_visible) /
			  center_area.rect.width);
	}

	int new_num_visible;

	// Zooming in divides the visible count by ZOOM_RATIO and zooming out multiplies it. The new
	// window is centered on center_row, so a new count of 10 around row 15 starts at row 10.
	if (! zoomOut)
	    new_num_visible = (int) (num_visible/ZOOM_RATIO);
	else
	    new_num_visible = (int) (num_visible*ZOOM_RATIO);

	int new_pos = center_row - new_num_visible/2;

	// The count is clamped to 1..total rows before the start is clamped to 0..total minus count,
	// so the start bound uses the final count; the start itself was computed from the unclamped
	// count.
	new_num_visible = Math.max(Math.min(new_num_visible,
					    get_num_graph_rows()),
				   1);

	// showing all rows is stored as zero visible rows
	int visible_rows;
	if (new_num_visible == get_num_graph_rows())
	    visible_rows = 0;
	else
	    visible_rows = new_num_visible;

	new_pos = Math.max(Math.min(new_pos,
				    get_num_graph_rows() - new_num_visible),
			   0);

	set_start_graph_row(new_pos);
	set_num_visible_graph_rows(visible_rows);

	if (graph_window != null)
	    graph_window.do_invalidate();
    }
    /**
     * A tool switch can enter or leave scroll mode, which decides whether getScrollbarMode shows a
     * scrollbar.
     */
    protected
    void on_tool_change()
    {
	super.on_tool_change();

	if (graph_window != null)
	    graph_window.show_scrollbar(getScrollbarMode());
    }
    /**
     * Each layout pass starts with the labels allowed again, so labels suppressed in an earlier
     * pass are tested once more.
     */
    protected
    void prepare_area_sizes()
    {
	super.prepare_area_sizes();

	dont_draw_dataheaders = false;
    }
    /**
     * Clamping runs once the area sizes are set, because the scroll-mode visible count is derived
     * from the center area's size.
     */
    protected
    void finalize_area_sizes()
    {
	super.finalize_area_sizes();

	clampGraphRowWindow();
    }
    /**
     * Only areas holding dataheaders (flag 0x20) are checked, and only while some label kind is on
     * and labels are not yet suppressed. A failed check suppresses the labels and reports this
     * size as not OK once; after that, the flag sends later calls straight to the base test.
     */
    protected
    boolean test_area_size_ok(GraphType.Area area)
    {
 	if ((area.pars.flags & 0x20) != 0) {
	    if ((use_graph_row_strings() || use_graph_n_strings()) &&
		! dont_draw_dataheaders &&
 		(! enough_dataheader_space(area))) {
 		dont_draw_dataheaders = true;
 		return false;
 	    }
 	}
 	return super.test_area_size_ok(area);
    }

    /**
     * Counts the label kinds in use (n strings, row strings) and multiplies by the number of
     * header strings; for example, 25 headers with both kinds give 50, which is above the limit of
     * 40.
     */
    protected
    boolean is_dataheader_count_large()
    {
	int num_methods = 0;

	if (use_graph_n_strings()) num_methods++;
	if (use_graph_row_strings()) num_methods++;

	return ((get_graph_dataheader_strings().length * num_methods) > 40);
    }

    /**
     * Returns the space the labels need across the area. It returns 0 when labels are suppressed,
     * when there is no dataheader area, when its bit 1 is set or when the font metrics cannot be
     * had. Flags come from the dataheader area, while fonts come from the area passed in.
     */
    protected
    int calculate_area_dataheader_size(graph_pars.area_pars pars,
				       boolean representative)
    {
	if (dont_draw_dataheaders) {
	    return 0;
	}

	graph_pars.area_pars dpars =
	  graph_gp.find_area_by_attr(32, 0);
	if (dpars == null)
	    return 0;

	if ((dpars.dataheader.flags & 1) != 0)
	    return 0;

	int num_rows = get_num_graph_rows();
	String[] headers = get_graph_dataheader_strings();
	String[] aux_headers = get_graph_dataheader_aux_strings();
	boolean top_justified =
	  ((dpars.dataheader.flags & 0x10000) != 0);
	boolean bottom_justified =
	  ((dpars.dataheader.flags & 0x20000) != 0);
	boolean angled_45 =
	  ((dpars.dataheader.flags & 0x40000) != 0);
	boolean show_aux =
	  ((dpars.dataheader.flags & 0x20) != 0);
	boolean auto_scroll =
	  ((dpars.dataheader.flags & 0x200) != 0);

	DiFont font = graph_gp.graph_get_default_area_attr_font
	( pars,
	  32,
	  0 );

	DiFont aux_font = graph_gp.graph_get_default_area_attr_font
	( pars,
	  32,
	  1 );
	DiFontMetrics font_metrics;
	DiFontMetrics aux_font_metrics;

	try {
	    font_metrics = graph_canvas.getFontMetrics( font );
	    aux_font_metrics = graph_canvas.getFontMetrics( aux_font );
	} catch (DiGraphicsException e) {
	    return 0;
	}

	int h = (int)Math.max(font_metrics.getHeight(), aux_font_metrics.getHeight());

	// For areas 3 and 4 with justified labels, the size is a number of line heights. Top justified
	// needs one line, or two with the aux line; bottom justified needs twice that plus clearance,
	// because draw_area_dataheader alternates those labels between two rows.
	if (pars.id == 4 || pars.id == 3) {
	    int ext = h;

	    if (top_justified) {
		if (show_aux && aux_headers != null)
		    ext = h * 2;

		return ext;
	    }
	    else if (bottom_justified) {
		if (show_aux && aux_headers != null)
		    ext = h * 4 + graph_gp.clearance_y;
		else
		    ext = h * 2 + graph_gp.clearance_y;
		return ext;
	    }
	}

	// Otherwise the widest label is measured, taking for each string the larger of its widths in
	// the main and aux fonts; with representative set, only the first row is measured.
	int n_labels;
	int w = 0;

	for (n_labels = 0; n_labels < num_rows && n_labels < headers.length;
	     n_labels++)
	{
	    if (use_graph_row_strings() &&
		headers[n_labels] != null)
	    {
		w = Math.max(w, (int)Math.max(font_metrics.stringWidth(headers[n_labels]),
					      aux_font_metrics.stringWidth(headers[n_labels])));
	    }
	    if (show_aux && aux_headers != null &&
		aux_headers[n_labels] != null)
	    {
		w = Math.max(w, (int)Math.max(font_metrics.stringWidth(aux_headers[n_labels]),
					      aux_font_metrics.stringWidth(aux_headers[n_labels])));
	    }

	    // the first label stands for all of them

	    if (representative)
		break;
	}
	// For labels at 45 degrees the footprint is the text width and the line height, each divided
	// by √2, plus 2; for example, w 100 and h 14 give 70 + 9 + 2 = 81.
	if (angled_45) {
	    w =  (int)((float)w / Math.sqrt(2.0)) + (int)((float)h / Math.sqrt(2.0));
	    w += 2;
	}
	return w;
    }

    /**
     * Builds one text object per visible row, spaced evenly along the area, and appends them to
     * obj_vec. Nothing is added when labels are suppressed, the dataheader box is empty or
     * dataheader bit 1 is set.
     */
    protected
    void draw_area_dataheader(Vector<GraphObject> obj_vec,
			      GraphType.Area area)
    {
	if (dont_draw_dataheaders) {
	    return;
	}

	int num_rows = get_num_graph_rows();
	int start_row = get_start_graph_row();
	int num_visible_rows = get_num_visible_graph_rows();

	// clamp selection to fit the available physical dataheader space

	if (num_visible_rows == 0)
	    num_visible_rows = num_rows;

	String[] headers = get_graph_dataheader_strings();
	String[] aux_headers = get_graph_dataheader_aux_strings();

	double x = 0.0, y = 0.0, y2 = 0.0;
	int col_width = 0;

 	if (area.dataheader_rect.width <= 0 ||
	    area.dataheader_rect.height <= 0)
	{
	    return;
	}

	if ((area.pars.dataheader.flags & 1) != 0)
	    return;

	boolean top_justified =
	    ((area.pars.dataheader.flags & 0x10000) != 0);
	boolean bottom_justified =
	    ((area.pars.dataheader.flags & 0x20000) != 0);
	boolean angled_45 =
	    ((area.pars.dataheader.flags & 0x40000) != 0);
	boolean auto_scroll =
	  ((area.pars.dataheader.flags & 0x200) != 0);

	int page_rows = 1;

	// With auto-scroll, labels that do not all fit are thinned out. page_rows is how many rows
	// share one label slot: 900 pixels needed in 300 available gives 3, so only rows 0, 3, 6 and
	// so on past the start get a label.
	if (auto_scroll) {
	    double page_space;

	    if (area.pars.id != 1 && area.pars.id != 2) {
		page_space = area.dataheader_rect.width;
	    }
	    else {
		page_space = area.dataheader_rect.height;
	    }

	    page_rows = (int)Math.ceil(required_dataheader_space() / page_space);
	}

	DiColor area_bgcol = area_background_color(area.pars);
	DiColor text_color;

 	text_color = graph_gp.graph_get_default_area_attr_font_color
	( area.pars,
	  32 );

	// Dark text on a dark background is replaced by its complement shade.
	if (area_bgcol.is_dark() && text_color.is_dark()) {
	    text_color = text_color.make_complement_shaded_color();
	}

 	DiFont font = graph_gp.graph_get_default_area_attr_font
	( area.pars,
	  32,
	  0 );

	DiFont aux_font = graph_gp.graph_get_default_area_attr_font
	( area.pars,
	  32,
	  1 );
	DiFontMetrics font_metrics;
	DiFontMetrics aux_font_metrics;

	try {
	    font_metrics = graph_canvas.getFontMetrics( font );
	    aux_font_metrics = graph_canvas.getFontMetrics( aux_font );
	} catch (DiGraphicsException e) {
	    return;
	}

	int h = (int)Math.max(font_metrics.getHeight(),
			      aux_font_metrics.getHeight());

	int just;

	// The anchor edge depends on the area: areas 1 and 2 anchor at the right and left edge of the
	// box, area 3 at its bottom less clearance, and area 4 at its top. y2 is the second row used
	// for alternating bottom-justified labels, one line height plus clearance farther from the
	// anchor edge, or two lines when there is an aux line. Any other id throws.
	switch (area.pars.id) {
	case 1:
	    if (angled_45)
		just = 1042;
	    else
		just = 0x22;
	    x = area.dataheader_rect.x +
		area.dataheader_rect.width - 1.0;
	    break;
	case 2:
	    if (angled_45)
		just = 1041;
	    else
		just = 0x21;
	    x = area.dataheader_rect.x;
	    break;
	case 3:
	    if (! top_justified && ! bottom_justified)
		just = 532;
	    else
		just = 20;
	    y = area.dataheader_rect.y +
		area.dataheader_rect.height - graph_gp.clearance_y;
	    y2 = y - (h + graph_gp.clearance_y);
	    if (aux_headers != null)
		y2 = y - (2*h + graph_gp.clearance_y);
	    break;
	case 4:
	    if (! top_justified && ! bottom_justified)
		just = 524;
	    else
		just = 12;
	    y = area.dataheader_rect.y;
	    y2 = y + (h + graph_gp.clearance_y);
	    if (aux_headers != null)
		y2 = y + (2*h + graph_gp.clearance_y);
	    break;
	default:
	    throw new RuntimeException("Unexpected area id");
	}

	double x_step;
	double y_step;
	int w_top;

	// The step along the row axis is the box extent divided by the visible rows, and the first
	// label sits half a step in, so a 600-pixel box with 10 rows puts labels at 30, 90, 150 and so
	// on. w_top is the width each label is trimmed to: the full box width for areas 1 and 2, one
	// column when top justified, two when bottom justified because neighbours sit on alternate
	// rows, otherwise the box height.
	switch (area.pars.id) {
	case 1:
	case 2:
	    x_step = 0.0;
	    y_step = area.dataheader_rect.height / num_visible_rows;
	    y = area.dataheader_rect.y + y_step/2.0;
	    w_top = (int)area.dataheader_rect.width;
	    break;
	case 3:
	case 4:
	    x_step = area.dataheader_rect.width / num_visible_rows;
	    col_width = (int)x_step;
	    y_step = 0.0;
	    x = area.dataheader_rect.x + x_step/2.0;

	    if (top_justified)
		w_top = col_width;
	    else if (bottom_justified)
		w_top = 2*col_width;
	    else
		w_top = (int)area.dataheader_rect.height;
	    break;
	default:
	    throw new RuntimeException("Unexpected area id");
	}

	// rotate to lie at 45 degrees

	if (angled_45) {
	    // For 45-degree text the trim width becomes a length along the slant: 2 pixels of margin
	    // are removed, the line-height projection is subtracted and the rest is scaled by √2.
	    // Example: w_top 100 and h 14 give (98 − 9) × 1.414 ≈ 125, plus 2 = 127.
	    w_top -= 2;
	    w_top = (int)((float)(w_top - (int)((float)h/Math.sqrt(2.0))) * Math.sqrt(2.0));
	    w_top += 2;
	}

	// phase2 starts true, so the first bottom-justified label lands on row y and the next on y2,
	// alternating from there; rows skipped by auto-scroll do not toggle it.
	boolean phase2 = true;
	int i;

	for (i = 0; i < num_visible_rows && (start_row + i) < num_rows &&
		 (start_row + i) < headers.length; i++) {

	    String text_string = "";
	    double this_y = y;
	    double this_x = x;
	    int scroll_just = just;

	    // Skipped rows still advance x and y, so later labels keep their own slots.
	    if (auto_scroll && (i % page_rows) != 0) {
		x += x_step;
		y += y_step;
		continue;
	    }

	    int this_w = w_top;

	    if (area.pars.id == 4 ||
		area.pars.id == 3)
	    {
		if (bottom_justified) {

		    // A first or last bottom-justified label wider than a column, measured in the aux
		    // font, is moved to the box edge. It is left- or right-justified there (bit 4 cleared,
		    // bit 1 or 2 set) and allowed 1.5 columns.
		    String edge_label = "";
		    if (use_graph_row_strings() && headers[start_row + i] != null)
			edge_label = headers[start_row + i];
		    else if (aux_headers != null && aux_headers[start_row + i] != null)
			edge_label = aux_headers[start_row + i];

		    // see if the center label is too huge, if so, left
		    // justify this label instead

		    if (i == 0 && aux_font_metrics.stringWidth(edge_label) >=
			col_width)
		    {
			scroll_just = just & ~4 | 1;
			this_x = area.dataheader_rect.x;
			this_w = (int)(col_width*1.5);
		    }

		    // see if the center label is too huge, if so, right
		    // justify this label instead

		    else if (i == num_visible_rows-1 &&
			     aux_font_metrics.stringWidth(edge_label) >=
			     col_width)
		    {
			scroll_just = just & ~4 | 2;
			this_x = area.dataheader_rect.x +
				 area.dataheader_rect.width;
			this_w = (int)(col_width*1.5);
		    }

		    // interleave the bottom justified text to cut the
		    // horizontal overlap

		    if (!phase2) {
			phase2 = true;
			this_y = y2;
		    }
		    else {
			phase2 = false;
			this_y = y;
		    }
		}

		// Angled labels in areas 3 and 4 use one fixed justification, replacing any edge
		// adjustment above.
		if (angled_45) {
		    scroll_just = 1034;
		}
	    }

	    DiFont f1;

 	    // A selected row gets the aux font for both its main and aux line; the two lines, each
 	    // trimmed to this_w, are joined by a newline.
 	    if (get_graph_row_selected(start_row + i)) {
		f1 = aux_font;

		if (use_graph_row_strings()) {
		    text_string += trim_string
		    ( aux_font_metrics,
		      headers[start_row + i],
		      this_w );
		}
		if (aux_headers != null) {
		    if (text_string.length() > 0)
			text_string += "\n";
		    text_string += trim_string
		    ( aux_font_metrics,
		      aux_headers[start_row + i],
		      this_w );
		}
 	    }
 	    else {
		f1 = font;

		if (use_graph_row_strings()) {
		    text_string += trim_string
		    ( font_metrics,
		      headers[start_row + i],
		      this_w );
		}
		if (aux_headers != null) {
		    if (text_string.length() > 0)
			text_string += "\n";
		    text_string += trim_string
		    ( font_metrics,
		      aux_headers[start_row + i],
		      this_w );
		}
	    }

	    // The object is placed at the truncated anchor and carries the area background color.
	    GraphObject o = GraphObject.newText(f1, text_color,
		     scroll_just, (int)this_x, (int)this_y,
		     area_bgcol, text_string);

	    set_dataheader_object_row(o, start_row + i);

	    obj_vec.addElement(o);

	    x += x_step;
	    y += y_step;
	}
    }

    /**
     * Places a datalabel spacer pixels from the anchor, on the side chosen by attrs (bit 8 below,
     * 0x10 above, 1 right, 2 left, with y growing downward). If it would leave the center area it
     * moves to the opposite side and takes color c2. If that side fails too, the font size exceeds
     * threshold or metrics fail, null is returned.
     */
    protected
    GraphObject try_make_label( int attrs, int x, int y, int spacer,
                                String label, int threshold,
				DiColor c1, DiColor c2 )
    {
	DiColor label_color = c1;
	DiColor areabg = area_background_color(center_area.pars);

	int attrs_copy = attrs;
	int xx = x;
	int yy = y;
	int h;
	int w;

 	DiFont label_font = graph_gp.graph_get_default_area_attr_font
	( center_area.pars,
	  64, 0 );
	DiFontMetrics font_metrics;
	
	try {
	    font_metrics = graph_canvas.getFontMetrics( label_font );
	} catch (DiGraphicsException e) {
	    return null;
	}
	if (threshold < (int)label_font.getFontSize()) {
	    return null;
	}

	// h is the vertical, w the horizontal extent of the label;
	// vertical labels swap them
	if ((attrs_copy & 0x300) != 0) {
	    h = (int) font_metrics.stringWidth(label);
	    w = (int) font_metrics.getHeight();
	}
	else {
	    w = (int) font_metrics.stringWidth(label);
	    h = (int) font_metrics.getHeight();
	}

	int baseline_offset = (int)(font_metrics.getAscent());

	// Bit 0x400 marks a 45-degree label, whose extents are the text width and line height scaled
	// by sin 45°. Unflipped, it goes above the anchor and falls back below; flipped, it goes right
	// and falls back left, with the justification bits rewritten for the new side.
	if ((attrs_copy & 0x400) != 0)
	{
	    // extent of a label rotated by 45 degrees
	    double sin45 = Math.sin(Math.PI/4);
	    int text_offset = (int)(sin45 * font_metrics.stringWidth(label));
	    int width_offset = text_offset + (int)(sin45 * font_metrics.getHeight());

	    if (! get_graph_is_flipped()) {
		yy = y - spacer;
		if (y - spacer - width_offset < center_area.rect.y ||
		    x + spacer + text_offset > center_area.rect.x + center_area.rect.width)
		{
		    attrs_copy = attrs_copy & ~0x11 | 0xa;
		    label_color = c2;
		    yy = y + spacer;
		    if (y + spacer + width_offset >= center_area.rect.y + center_area.rect.height)
			return null;
		    if (x - spacer - text_offset <= center_area.rect.x)
			return null;
		}
	    }
	    else {
		xx = x + spacer;
		if (x + spacer + width_offset >
		    center_area.rect.x + center_area.rect.width ||
		    y - spacer - text_offset < center_area.rect.y)
		  {
		    attrs_copy = attrs_copy & ~9 | 0x12;
		    label_color = c2;
		    xx = x - spacer;
		    if (x - spacer - width_offset <= center_area.rect.x)
			return null;
		    if (y + spacer + text_offset >= center_area.rect.y + center_area.rect.height)
			return null;
		  }
	    }

	    return GraphObject.newText(label_font, label_color,
		     attrs_copy, xx, yy, areabg, label);
	}

	if ((attrs_copy & 8) != 0) {
	    yy = y + spacer;
	    if (y + spacer + h >= center_area.rect.y + center_area.rect.height)
	    {
		attrs_copy = attrs_copy & ~8 | 0x10;
		label_color = c2;
		yy = y - spacer;
		if (y - spacer - h <= center_area.rect.y)
		    return null;
	    }
	}
	else if ((attrs_copy & 0x10) != 0) {
	    // Example: anchor y 50, spacer 5, line height 14 and center top 40 give 50 − 5 − 14 = 31,
	    // above the top, so the label flips to bit 8 at y 55 in color c2.
	    yy = y - spacer;
	    if (y - spacer - h < center_area.rect.y) {
		attrs_copy = attrs_copy & ~0x10 | 8;
		label_color = c2;
		yy = y + spacer;
		if (y + spacer + h >= center_area.rect.y + center_area.rect.height)
		    return null;
	    }
	}
	// The horizontal checks run after the vertical ones, so a label can be moved on both axes;
	// each move switches to c2.
	if ((attrs_copy & 1) != 0) {
	    xx = x + spacer;
	    if (x + spacer + w >= center_area.rect.x + center_area.rect.width)
	    {
		attrs_copy = attrs_copy & ~1 | 2;
		label_color = c2;
		xx = x - spacer;
		if (x - spacer - w < center_area.rect.x)
		    return null;
	    }
	}
	if ((attrs_copy & 2) != 0) {
	    xx = x - spacer;
	    if (x - spacer - w < center_area.rect.x) {
		attrs_copy = attrs_copy & ~2 | 1;
		label_color = c2;
		xx = x + spacer;
		if (x + spacer + w >= center_area.rect.x + center_area.rect.width)
		    return null;
	    }
	}

	GraphObject o = GraphObject.newText(label_font, label_color,
		 attrs_copy, xx, yy, areabg, label);

	return o;
    }

    /**
     * Formats z with exactly decimal_places decimals in abbreviated form. The sign of z picks the
     * side, so zero and positive values go above their bar and negative ones below.
     */
    protected
    GraphObject make_label(double x, int y, double z, int threshold,
			   int spacer,
			   int decimal_places, int attrs,
			   DiColor c1, DiColor c2)
    {
	GraphType.graph_double_format fmt = new GraphType.graph_double_format();
	fmt.flags = fmt.GRAPH_FORMAT_REQD_DECIMALS;
	fmt.decimals = decimal_places;

	return make_label(x, y,
			  format_abbreviated_double(z, fmt),
			  (z >= 0.0),
			  threshold, spacer,
			  attrs, c1, c2);
    }

    /**
     * Returns null when no area has attribute 64. The label area's auto top and bottom alignment
     * flags pick the justification, and the spacer grows by clearance_y, or clearance_x when
     * flipped. When flipped, x and y are passed swapped to try_make_label.
     */
    protected
    GraphObject make_label(double x, int y, String str,
			   boolean above,
			   int threshold,
			   int spacer,
			   int attrs,
			   DiColor c1, DiColor c2)
    {
	int attrs_copy = attrs;

	graph_pars.area_pars label_pars =
	    graph_gp.find_area_by_attr(64, 0);
	if (label_pars == null)
	    return null;

	boolean auto_top_align =
	    ((label_pars.datalabels.flags & 0x10000) != 0);
	boolean auto_bottom_align =
	    ((label_pars.datalabels.flags & 0x20000) != 0);

	GraphObject retv = null;

	// the value decides whether the datalabel goes above or
	// below its corresponding bar

	if (! get_graph_is_flipped()) {
	    spacer += graph_gp.clearance_y;
	    if (above) {
		int just;

		if (auto_top_align)
		    just = 20;
		else if (auto_bottom_align)
		    just = 1041;
		else
		    just = 532;

		if ((retv = try_make_label(attrs_copy | just,
					   (int)x,
					   y,
					   spacer, str, threshold,
					   c1, c2)) != null)
		    return retv;
	    }
	    else {
		int just;

		if (auto_top_align)
		    just = 12;
		else if (auto_bottom_align)
		    just = 1034;
		else
		    just = 524;

		if ((retv = try_make_label(attrs_copy | just,
					   (int)x,
					   y,
					   spacer, str, threshold,
					   c1, c2)) != null)
		    return retv;
	    }
	}
	else {
	    spacer += graph_gp.clearance_x;
	    if (above) {
		int just;

		if (auto_top_align)
		    just = 289;
		else if (auto_bottom_align)
		    just = 1033;
		else
		    just = 33;

		if ((retv = try_make_label(attrs_copy | just,
					   y,
					   (int)x,
					   spacer, str, threshold,
					   c1, c2)) != null)
		    return retv;
	    }
	    else {
		int just;

		if (auto_top_align)
		    just = 290;
		else if (auto_bottom_align)
		    just = 1042;
		else
		    just = 6;

		if ((retv = try_make_label(attrs_copy | just,
					   y,
					   (int)x,
					   spacer, str, threshold,
					   c1, c2)) != null)
		    return retv;
	    }
	}
	return retv;
    }

    /**
     * Uses a palette color with gradient allowed and returns only the first object, the filled
     * rectangle, even in gradient mode where an outline follows it.
     */
    protected GraphObject
        make_bar(int bar_color_class, int x1, double y1, int x2, double y2, boolean nofill)
    {
	return make_bar(graph_gp.get_palette_color(bar_color_class), x1, y1, x2, y2, nofill, true)[0];
    }

    protected GraphObject
	[] make_bar(int bar_color_class, int x1, double y1, int x2, double y2,
		    boolean nofill, boolean gradient)
    {
	return make_bar(graph_gp.get_palette_color(bar_color_class),
			x1, y1, x2, y2, nofill, gradient);
    }


    /**
     * The value extent runs from y1 to y1 + y2 and the column from min(x1, x2) to max(x1, x2).
     * Unflipped, the value extent becomes the screen x range; flipped, the screen y range. Example
     * unflipped: x1 20, x2 10, y1 100, y2 50 give the rectangle (100, 10) to (150, 20).
     */
    protected GraphObject []
        make_bar(DiColor costum_color,
		 int x1, double y1, int x2, double y2, boolean nofill, boolean gradient)
    {
	DiColor bar_color = costum_color;
	DiPattern my_pattern = DiPattern.SOLID;

	int x, y;
	int x_end, y_end;

	int gradient_mode = 0;
	// Any of the four gradient bits turns shading on, and the first set bit, checked from 0x1000
	// up, picks the direction. Flipped graphs map 0x1000..0x8000 to 4, 8, 2, 1 instead of 1, 2, 4,
	// 8.
	boolean gradient_on = ((graph_gp.gradient_flags & 0xf000) != 0);

	// mimic gradient-direction from graph's colorfill

	if (! get_graph_is_flipped()) {
	    x = (int)y1;
	    y = Math.min(x1,x2);
	    x_end = (int)(y1 + y2);
	    y_end = Math.max(x1,x2);

	    if (gradient_on) {
		if ((graph_gp.gradient_flags & 0x1000) != 0)
		    gradient_mode = 1;
		else if ((graph_gp.gradient_flags & 0x2000) != 0)
		    gradient_mode = 2;
		else if ((graph_gp.gradient_flags & 0x4000) != 0)
		    gradient_mode = 4;
		else if ((graph_gp.gradient_flags & 0x8000) != 0)
		    gradient_mode = 8;
	    }
	}
	else {
	    x = Math.min(x1,x2);
	    y = (int)y1;
	    x_end = Math.max(x1,x2);
	    y_end = (int)(y1 + y2);

	    if (gradient_on) {
		if ((graph_gp.gradient_flags & 0x1000) != 0)
		    gradient_mode = 4;
		else if ((graph_gp.gradient_flags & 0x2000) != 0)
		    gradient_mode = 8;
		else if ((graph_gp.gradient_flags & 0x4000) != 0)
		    gradient_mode = 2;
		else if ((graph_gp.gradient_flags & 0x8000) != 0)
		    gradient_mode = 1;
	    }
	}

	// Unfilled bars are drawn hatched in their own color, with no gradient.
	if (nofill) {
	    GraphObject[] rects = new GraphObject[1];
	    rects[0] = GraphObject.newRectangle( x, y, x_end, y_end,
						bar_color,
						1,
						bar_color, DiPattern.HASH );
	    return rects;
	}

	if (gradient && gradient_mode != 0) {
	    GraphObject[] rects = new GraphObject[2];

	    // shade the bar between a darker and a lighter color

	    DiColor c1, c2;
	    // The darker and lighter ends shift by fractions of 0.4 chosen by brightness: dark bars
	    // −0.4 and +0.2, light bars −0.133 and +0.4, others −0.2 and +0.4.
	    double percent_delta = 0.4;

 	    if (bar_color.is_dark()) {
 		c1 = bar_color.make_magnify_color(-percent_delta/1.0);
 		c2 = bar_color.make_magnify_color(percent_delta/2.0);
 	    }
 	    else if (bar_color.is_light()) {
 		c1 = bar_color.make_magnify_color(-percent_delta/3.0);
 		c2 = bar_color.make_magnify_color(percent_delta/1.0);
 	    }
 	    else {
 		c1 = bar_color.make_magnify_color(-percent_delta/2.0);
 		c2 = bar_color.make_magnify_color(percent_delta/1.0);
 	    }

	    rects[0] = GraphObject.newRectangle( x, y, x_end, y_end,
		     bar_color,
		     1,
		     bar_color, my_pattern,
		     gradient_mode, c1, c2 );

	    // outline only, in the bar color
	    rects[1] = GraphObject.newRectangle( x, y, x_end, y_end,
		     bar_color,
		     1,
		     null, null );

	    return rects;
	}

	// Without gradient, one rectangle outlined and filled in the bar color with a null pattern.
	GraphObject[] rects = new GraphObject[1];
	rects[0] = GraphObject.newRectangle( x, y, x_end, y_end,
					    bar_color,
					    1,
					    bar_color, null );

	return rects;
    }

    protected
    GraphObject make_line(int color_class,
			  double x1,
			  int y1,
			  double x2,
			  int y2)
    {
	return (make_line(color_class, 1, x1, y1, x2, y2));
    }
    // these bar-labels are specifically meant for the bars
    // (so they can be on colored bars)

    protected
    GraphObject make_label_over_bar(int col_class, String str,
				    int x1, int y1, int x2, int y2, boolean vert)
    {
	// Text is white on dark palette colors and black otherwise.
	DiColor pal_color = graph_gp.get_palette_color(col_class);
	DiColor text_color;
	DiFont label_font;
	
	label_font = graph_gp.graph_get_default_area_attr_font
	( center_area.pars,
	  64, 0 );

	int h, w;

 	try {
	    DiFontMetrics fm = graph_canvas.getFontMetrics( label_font );
	    h = (int)(fm.getHeight());
	    w = (int)(fm.stringWidth(str));
 	} catch (DiGraphicsException e) {
 	    return null;
 	}

	if (pal_color.is_dark())
	    text_color = DiColor.WHITE;
	else
	    text_color = DiColor.BLACK;

	// The label is made only if its width fits the y2 − y1 span and its height fits the x2 − x1
	// span; otherwise the result is null.
	if (w <= Math.abs(y2 - y1) &&
	    h <= Math.abs(x2 - x1))
	{
	    // Vertical labels are centered with the coordinates swapped: the midpoint of y as x and
	    // the midpoint of x as y.
	    if (vert) {
		return GraphObject.newText(label_font, text_color,
			 36,
			 (y2+y1)/2, (x2+x1)/2, null, str);
	    }
	    else {
		return GraphObject.newText(label_font, text_color,
			 0x24 | 0x200,
			 (x1+x2)/2, (y1+y2)/2, null, str);
	    }
	}

	return null;
    }

    /**
     * Uses the palette color for both pen and fill.
     */
    protected
    GraphObject make_line(int color_class,
			  int stroke_width,
			  double x1,
			  int y1,
			  double x2,
			  int y2)
    {
	return make_line(graph_gp.get_palette_color(color_class),
			 graph_gp.get_palette_color(color_class),
			 stroke_width,x1,y1,x2,y2);
    }

    /**
     * The line runs from (x2, y2) to (x1, y1); double x values are truncated, and when flipped
     * each point's coordinates are swapped.
     */
    protected
    GraphObject make_line(DiColor pencolor,
			  DiColor fillcolor,
			  int stroke_width,
			  double x1,
			  int y1,
			  double x2,
			  int y2)
    {
	if (! get_graph_is_flipped())
	    return GraphObject.newLine((int)x2, y2, (int)x1, y1, pencolor, stroke_width, fillcolor);
	else
	    return GraphObject.newLine(y2, (int)x2, y1, (int)x1, pencolor, stroke_width, fillcolor);
    }

    /**
     * With any gradient bit set, a sphere is made with the center area rectangle; otherwise
     * make_point_dot builds a dot. Coordinates are swapped when flipped. The sphere's
     * gradientFlags come from the first set bit 0x1000..0x8000 as 1, 2, 4, 8, without the flip
     * remapping that make_bar applies.
     */
    @Override
    protected
    GraphObject make_bubble(int color_class,
			    double x,
			    int y,
			    int size,
			    boolean transparent)
    {
	GraphObject o;
	DiColor pal_color;
	
	pal_color = graph_gp.get_palette_color(color_class);

	int bubble_w = size;

	boolean gradient_on = ((graph_gp.gradient_flags & 0xf000) != 0);

	if (!get_graph_is_flipped()) {
	    if (gradient_on) {
		o = GraphObject.newSphere((int)x, y, bubble_w,
				 pal_color, center_area.rect);
	    }
	    else {
		return make_point_dot(color_class, (int)x, y, bubble_w, transparent);
	    }
	}
	else {
	    if (gradient_on) {
		o = GraphObject.newSphere(y, (int)x, bubble_w,
				 pal_color, center_area.rect);
	    }
	    else {
		return make_point_dot(color_class, y, (int)x, bubble_w, transparent);
	    }
	}
	if (o == null)
	    return null;

	if ((graph_gp.gradient_flags & 0x1000) != 0) {
	    o.gradientFlags = 1;
	}
	else if ((graph_gp.gradient_flags & 0x2000) != 0) {
	    o.gradientFlags = 2;
	}
	else if ((graph_gp.gradient_flags & 0x4000) != 0) {
	    o.gradientFlags = 4;
	}
	else if ((graph_gp.gradient_flags & 0x8000) != 0) {
	    o.gradientFlags = 8;
	}

	return o;
    }

    // builds a filled polygon from the points down to the baseline
    protected
    GraphObject
    make_area( int color_class, 
	       double x_pos[], int y_vals[], int length, int bottom,
	       boolean gradient_mode )
    {
	int i;
	DiColor line_color;
	DiColor fill_color;

 	// An empty point list yields null; from one point on, two closing points are appended.
 	if (length == 0) {
	    return null;
	}

	fill_color = graph_gp.get_palette_color(color_class);

	line_color = fill_color.make_complement_shaded_color();

	int [] xs = new int [length + 2];
	int [] ys = new int [length + 2];

	// The outline uses the complement shade of the fill, but white is replaced by the major-grid
	// color.
	if (line_color.equals(DiColor.WHITE))
	  line_color = graph_pars.SCALE_MAJORGRID_COLOR;

	// close the polygon along the bottom of the graph

	if (get_graph_is_flipped()) {
	    for (i = 0; i < length; i++) {
		xs[i] = y_vals[i];
		ys[i] = (int)x_pos[i];
	    }

	    // Flipped, the closing points sit at x equal to bottom, level with the last and first
	    // points' y.
	    xs[length] = bottom;
	    ys[length] = ys[length-1];
	    xs[length+1] = bottom;
	    ys[length+1] = ys[0];
	} else {
	    for (i = 0; i < length; i++) {
		xs[i] = (int)x_pos[i];
		ys[i] = y_vals[i];
	    }

	    // Example unflipped: points (10,50), (20,40) and (30,60) with bottom 100 get (30,100) and
	    // (10,100) appended.
	    xs[length] = xs[length-1];
	    ys[length] = bottom;
	    xs[length+1] = xs[0];
	    ys[length+1] = bottom;
	}

	GraphObject o;
	o = GraphObject.newPolygon
	(	xs,
		ys,
		line_color,
		1,
		fill_color
	);

	// The gradient runs vertically across the center area, from the fill color at its bottom edge
	// to a copy brightened by 0.4 at its top; working on a copy leaves fill_color unchanged.
	if (gradient_mode) {
	    DiColor col2 = new DiColor(fill_color);

	    col2.magnify_color(0.4);

	    o.set_gradient((int)center_area.rect.x,
		(int)(center_area.rect.y + center_area.rect.height),
		fill_color,
		(int)center_area.rect.x,
		(int)center_area.rect.y,
		col2);
	}

	return o;
    }

    /**
     * Draws a line through the points as natural cubic splines, one per coordinate. Mismatched
     * arrays or no points give null, one point gives a dot and two points give a straight line.
     */
    protected
    GraphObject
        make_spline( int color_class, int stroke_size,
		     double [] x_pos, int [] y_values, int vector_len )
    {
	DiColor fill_color = graph_gp.get_palette_color(color_class);

	graph_pars.Cubic xCubic[], yCubic[];
	double xx[], yy[];	

	if ((x_pos.length != y_values.length)) {
	    return null;
	}

	if (vector_len == 0) {
	    return null;
	}

	if (vector_len == 1) {
	    return GraphObject.newPoint((int)x_pos[0], y_values[0],
				       3,
				       fill_color,
				       1,
				       fill_color, DiPattern.SOLID);
	}
	else if (vector_len == 2) {
	    return GraphObject.newLine((int)x_pos[0],
				       y_values[0],
				       (int)x_pos[1],
				       y_values[1],
				       fill_color,
				       stroke_size,
				       fill_color);
	}

	xx = new double[vector_len];
	yy = new double[vector_len];

	int i;

	for (i = 0; i < vector_len; i++) {
	    xx[i] = x_pos[i];
	    yy[i] = y_values[i];
	}

	// calcNaturalCubic gets the last index; segment i, as the loop below uses it, runs from point
	// i to point i + 1.
	xCubic = graph_gp.calcNaturalCubic(xx.length-1, xx);
	yCubic = graph_gp.calcNaturalCubic(yy.length-1, yy);

	// Very crude upsampling to plot, fills in missing pixels
	// in case the bar-grid is too large

	int span = (int)(xx[vector_len-1] - xx[0]);
	// The arrays hold every data point plus at most one sample per pixel of the x span, plus one;
	// for example, x from 0 to 20 over 3 points gives 24 slots.
	int [] xxx = new int[span + vector_len + 1];
	int [] yyy = new int[span + vector_len + 1];
	int j = 0;
	int step = 1;
	for (i = 0; i < vector_len; i++)
	{
	    xxx[j] = (int)xx[i];
	    yyy[j++] = y_values[i];
	    if (i == vector_len-1)
		break;
	    // change in x axes
	    int delta_x =
		(int)((xx[i+1] - xx[i])/step);

	    // Between neighbours delta_x pixels apart, delta_x − 1 samples at t = z/delta_x are taken
	    // on segment i. A sample is kept only if its rounded y differs from the last kept y, so
	    // flat runs add no points; a next x that is not greater adds none.
	    int old_y = y_values[i];

	    // add interpolated points, skipping those that do not
	    // change the y value

	    for (int z = 1; z < delta_x; z++) {
		int xx_new, yy_new;
		float t = (float)z / delta_x;

		xx_new = Math.round((float)xCubic[i].eval(t));
		yy_new = Math.round((float)yCubic[i].eval(t));

		if (old_y != yy_new) {
		    xxx[j] = xx_new;
		    yyy[j++] = yy_new;
		    old_y = yy_new;
		}
	    }
	}

	// j points make j − 1 segments; flipped graphs swap each point's coordinates.
	GraphObject o = GraphObject.newPolyLine(j-1,
	    fill_color, stroke_size, fill_color);

	for (i = 0; i < j-1; i++) {
	    if (get_graph_is_flipped()) {
		o.addLine(yyy[i],xxx[i],yyy[i+1],xxx[i+1]);
	    }
	    else {
		o.addLine(xxx[i],yyy[i],xxx[i+1],yyy[i+1]);
	    }
	}

	return o;
    }

    /**
     * Same sampling as make_spline, but every sample is kept and the curve is closed along bottom
     * into a filled polygon outlined in the complement shade, with make_area's gradient. One point
     * gives a dot and two points a plain make_area.
     */
    protected
    GraphObject
        make_area_spline( int color_class,
			  double [] x_pos, int [] y_vals,
			  int vector_len, int bottom, boolean gradient )
    {
	GraphObject o;

	graph_pars.Cubic xCubic[], yCubic[];
	double xx[], yy[];	

	DiColor fill_color = graph_gp.get_palette_color(color_class);
	DiColor line_color = fill_color.make_complement_shaded_color();

	if ((x_pos.length != y_vals.length)) {
	    return null;
	}
	if (vector_len == 1) {
	    return GraphObject.newPoint((int)x_pos[0],
				       y_vals[0],
				       3,
				       fill_color,
				       1,
				       fill_color, DiPattern.SOLID);
	}

	if (vector_len == 2) {
	    return make_area(color_class, x_pos, y_vals, vector_len,
				  bottom, gradient);
	}

	xx = new double[vector_len];
	yy = new double[vector_len];

	int i;

	for (i = 0; i < vector_len; i++)
	{
	    xx[i] = x_pos[i];
	    yy[i] = y_vals[i];
	}

	xCubic = graph_gp.calcNaturalCubic(xx.length-1, xx);
	yCubic = graph_gp.calcNaturalCubic(yy.length-1, yy);

	// generate just the line at first, then close the polygon
	// along the 'bottom' reference

	int span = (int)(xx[vector_len-1] - xx[0]);
	// Two slots beyond make_spline's sizing hold the closing points.
	int [] xxx = new int[span + vector_len + 3];
	int [] yyy = new int[span + vector_len + 3];
	int j = 0;
	int step = 1;

	for (i = 0; i < vector_len; i++)
	{
	    xxx[j] = (int)xx[i];
	    yyy[j++] = y_vals[i];

	    if (i == vector_len-1)
		break;

	    // change in x axes

	    int delta_x =
		(int)((xx[i+1] - xx[i])/step);

	    for (int z = 1; z < delta_x; z++) {
		float t = (float)z / delta_x;

		xxx[j] = Math.round((float)xCubic[i].eval(t));
		yyy[j++] = Math.round((float)yCubic[i].eval(t));
	    }
	}

	// The closing points go at the bottom level beside the last and first data points, with the
	// coordinate roles swapped when flipped.
	if (get_graph_is_flipped()) {
	    xxx[j] = bottom;
	    yyy[j] = y_vals[vector_len-1];
	    xxx[j+1] = bottom;
	    yyy[j+1] = y_vals[0];
	}
	else {
	    xxx[j] = (int)xx[vector_len-1];
	    yyy[j] = bottom;
	    xxx[j+1] = (int)xx[0];
	    yyy[j+1] = bottom;
	}

	// Copied to arrays of exactly j + 2 points so the polygon gets no unused trailing slots.
	int [] xxx2 = new int[j+2];
	int [] yyy2 = new int[j+2];

	System.arraycopy(xxx, 0, xxx2, 0, j+2);
	System.arraycopy(yyy, 0, yyy2, 0, j+2);

	o = GraphObject.newPolygon
	(	xxx2,
		yyy2,
		line_color,
		1,
		fill_color
	);

	if (gradient) {
	    DiColor col2 = new DiColor(fill_color);

	    col2.magnify_color(0.4);

	    o.set_gradient((int)center_area.rect.x,
		(int)(center_area.rect.y + center_area.rect.height),
		fill_color,
		(int)center_area.rect.x,
		(int)center_area.rect.y,
		col2);
	}

	return o;
    }

    /**
     * Acts only when some label kind is on and no area has attribute 32 yet. Side 4 picks the
     * bottom area and side 1 the left one: a dataheader record is created if missing and its bit 1
     * set, the area gets flag 0x20, and the other three areas lose it. Other side values change
     * nothing.
     */
    protected void setup_graph_dataheaders(int side)
    {
	if ((use_graph_n_strings() || use_graph_row_strings()) &&
	    (graph_gp.find_area_by_attr(32, 0)
	     == null))
	{
	    if (side == 4) {
		if (graph_gp.bottom_area.dataheader == null)
		    graph_gp.bottom_area.dataheader = new graph_pars.dataheader_pars();

		graph_gp.bottom_area.dataheader.flags |= 1;
		graph_gp.bottom_area.flags |= 0x20;
		graph_gp.top_area.flags &= ~0x20;
		graph_gp.left_area.flags &= ~0x20;
		graph_gp.right_area.flags &= ~0x20;
	    }
	    else if (side == 1) {
		if (graph_gp.left_area.dataheader == null)
		    graph_gp.left_area.dataheader = new graph_pars.dataheader_pars();

		graph_gp.left_area.dataheader.flags |= 1;
		graph_gp.left_area.flags |= 0x20;
		graph_gp.bottom_area.flags &= ~0x20;
		graph_gp.top_area.flags &= ~0x20;
		graph_gp.right_area.flags &= ~0x20;
	    }
	}
    }
    /**
     * Auto-scroll labels always fit because draw_area_dataheader thins them. Otherwise the needed
     * space is compared with the box height, or with its width for areas 3 and 4.
     */
    protected boolean enough_dataheader_space(GraphType.Area area)
    {
 	if ((area.pars.dataheader.flags & 0x200) != 0)
 	    return true;

	int h;

 	if (area.pars.id != 3 &&
 	    area.pars.id != 4)
 	    h = (int)(area.dataheader_rect.height);
 	else
 	    h = (int)(area.dataheader_rect.width);

	return (required_dataheader_space() <= h);
    }

    /**
     * Estimates the length the labels need along the row axis; the result is 0 without a
     * dataheader area or when font metrics fail.
     */
    protected double required_dataheader_space()
    {
	graph_pars.area_pars p;

	if ((p = graph_gp.find_area_by_attr(32, 0)) == null)
	    return 0.0;

	int num_rows = get_num_graph_rows();
	int num_visible_rows = get_num_visible_graph_rows();

	if (num_visible_rows == 0)
	    num_visible_rows = num_rows;

	DiFont font = graph_gp.graph_get_default_area_attr_font
	( p,
	  32,
	  0 );

	DiFont aux_font = graph_gp.graph_get_default_area_attr_font
	( p,
	  32,
	  1 );

 	DiFontMetrics font_metrics;
 	DiFontMetrics aux_font_metrics;

 	try {
	    font_metrics = graph_canvas.getFontMetrics(font);
	    aux_font_metrics = graph_canvas.getFontMetrics(aux_font);
 	} catch (DiGraphicsException e) {
	    return 0.0;
 	}

	// When neither top nor bottom justified, each row takes the larger font size plus descent,
	// times the number of label kinds. For example, 12 + 3 for both kinds gives 30, so 10 visible
	// rows need 300, or 424 when angled, then minus 2.
	if ((p.dataheader.flags & 0x10000) == 0 &&
	    (p.dataheader.flags & 0x20000) == 0)
	{
	    double larger_height = Math.max(
		font.getFontSize() + font_metrics.getDescent(),
		aux_font.getFontSize() + aux_font_metrics.getDescent());

	    int labels_per_row = 0;

	    if (use_graph_n_strings()) labels_per_row++;
	    if (use_graph_row_strings()) labels_per_row++;

	    double row_height = larger_height * labels_per_row;
	    boolean angled_45 =
	      ((p.dataheader.flags & 0x40000) != 0);

	    int w = (int)(num_visible_rows * row_height);

	    if (angled_45)
		w = (int)(w * Math.sqrt(2.0));

	    return w - 2;
	}

	// Justified labels are measured by width, each capped at 240 pixels.
	String headers[] = get_graph_dataheader_strings();
	String aux_headers[] = get_graph_dataheader_aux_strings();
	boolean show_aux =
	  ((p.dataheader.flags & 0x20) != 0);

	int w = 0;
	int max_prefered_w = 240;
	int n_labels;

	DiFont labels_font = graph_gp.graph_get_default_area_attr_font
	( p,
	  32,
	  0 );

	DiFont labels_font_alt = graph_gp.graph_get_default_area_attr_font
	( p,
	  32,
	  1 );

	// If this second metrics lookup fails, the metrics from the first lookup stay in use.
	try {
	    font_metrics = graph_canvas.getFontMetrics(labels_font);
	    aux_font_metrics = graph_canvas.getFontMetrics(labels_font_alt);
	} catch (DiGraphicsException e) {
	}

	for (n_labels = 0; n_labels < num_rows &&
		 n_labels < headers.length;
	     n_labels++) {

	    if (use_graph_row_strings()) {
		w = Math.max(w, Math.min(
		    (int)Math.max(font_metrics.stringWidth(headers[n_labels]),
				  aux_font_metrics.stringWidth(headers[n_labels])),
		    max_prefered_w));
	    }
	    if (show_aux && aux_headers != null) {
		w = Math.max(w, Math.min(
		    (int)Math.max(font_metrics.stringWidth(aux_headers[n_labels]),
				  aux_font_metrics.stringWidth(aux_headers[n_labels])),
		    max_prefered_w));
	    }
	}

	// Bottom-justified labels alternate rows, so each needs about half its width: (rows + 1) × w /
	// 2, so 9 rows at w 100 give 500. Both results are capped at 800.
	if ((p.dataheader.flags & 0x20000) != 0)
	{
	    return Math.min(800, (num_rows + 1) * (w/2));
	}

	// Top-justified labels each take their full width per visible row.
	return Math.min(800, w*num_visible_rows);
    }

    /**
     * Clamps the start row and the number of visible rows to the active
     * tool and the available rows, and updates the scrollbar in scroll mode.
     */
    private void clampGraphRowWindow() {
        // At least 1, so the per-bar division below cannot be by zero.
        int num_bars = Math.max(get_num_bars(), 1);
        int start_row;
        int num_visible;

        final int TOOL_SCROLL = 3;
        final int TOOL_ZOOM = 2;
        int current_tool = graph_gp.get_active_palette_tool();

        // In scroll mode (tool 3) the visible count comes from space, about 30 pixels per bar per
        // row along the row axis, so a 600-pixel center with 2 bars shows 10 rows. With scroll
        // mode disabled the full range is shown, as it is under tool 2 with zoom mode disabled.
        if (current_tool == TOOL_SCROLL) {
            // scroll mode

	    if (graph_params.getDisableScrollMode()) {
                start_row = 0;
                num_visible = 0;
            }
            else {
                start_row = get_start_graph_row();

                if (get_graph_is_flipped())
                    num_visible = (int) (center_area.rect.height / (30 * num_bars));
                else
                    num_visible = (int) (center_area.rect.width / (30 * num_bars));
            }
	}
        else if (current_tool == TOOL_ZOOM &&
		 graph_params.getDisableZoomMode()) {

	    start_row = 0;
	    num_visible = 0;
	}
	else {
	    start_row = get_start_graph_row();
	    num_visible = get_num_visible_graph_rows();
	}

        // A count of 0, including a scroll-mode result when the center is under 30 × bars pixels,
        // means all rows.
        if (num_visible == 0)
	    num_visible = get_num_graph_rows();

	num_visible = Math.max(Math.min(num_visible,
					get_num_graph_rows()), 
			       1);

	// showing all rows is stored as zero visible rows
	int visible_rows;
	if (num_visible == get_num_graph_rows())
	    visible_rows = 0;
	else
	    visible_rows = num_visible;

	// The start is clamped last, so start plus count never passes the total.
	start_row = Math.max(Math.min(start_row, 
				      get_num_graph_rows() - num_visible),
			     0);

	set_start_graph_row(start_row);
	set_num_visible_graph_rows(visible_rows);

        // Only an active, enabled scroll mode pushes the window into the scrollbar, passing the
        // clamped count rather than the stored zero.
        if (current_tool == TOOL_SCROLL && !graph_params.getDisableScrollMode() && graph_window != null)
            graph_window.set_scrollbar(getScrollbarMode(), start_row, num_visible, get_num_graph_rows());
    }

    /**
     * 0 hides the scrollbar. 1 is used when flipped and 2 otherwise, but only for tool 3 with
     * scroll mode not disabled; a missing graph_params counts as enabled.
     */
    private int getScrollbarMode()
    {
	// Show scrollbar only in scroll mode
	int scrollbarMode = 0;
	int activeTool = graph_gp.get_active_palette_tool();
	if (activeTool == 3 && (graph_params == null || !graph_params.getDisableScrollMode())) {
	    if (get_graph_is_flipped()) {
		scrollbarMode = 1;
	    } else {
		scrollbarMode = 2;
	    }
	}
	return scrollbarMode;
    }
}
