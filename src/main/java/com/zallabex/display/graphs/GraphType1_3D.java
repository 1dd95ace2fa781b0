/*
 * Extends GraphType with a depth effect: the area with id 5 gets shaded wall facets and an
 * outline, grid lines bend diagonally across the depth band, and bars, lines and points are
 * shifted along a 30-degree axis. Row state (row count, first visible row, visible count, row
 * headers, depth extents) comes from overridable hooks that return zero or empty values here, and
 * every layout and drawing routine reads it through them. Row headers are measured in
 * calculate_area_dataheader_size, checked in test_area_size_ok and drawn in draw_area_dataheader.
 * The field dont_draw_dataheaders, cleared by prepare_area_sizes at the start of each layout pass,
 * switches them off once they fail to fit. Zooming, scrolling and fix_graph_row_range keep the
 * visible window clamped to the row count, storing 0 for the visible count when all rows show, and
 * on_flip swaps the left/bottom and right/top area settings so the chart can run horizontally.
 */
package com.zallabex.display.graphs;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPattern;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;

import java.util.Vector;

/**
 * Area ids 1 and 2 stack rows along their height and ids 3 and 4 lay them out along their width,
 * as the size and drawing code below shows; id 5 gets the 3D background and outline.
 */
public class GraphType1_3D extends GraphType {

	/**
	 * Set by test_area_size_ok when the row headers need more room than the area offers; while
	 * set, calculate_area_dataheader_size returns 0 and draw_area_dataheader draws nothing.
	 * prepare_area_sizes clears it, so each layout pass gets one fresh try.
	 */
	protected boolean dont_draw_dataheaders;

	/**
	 * graph_window may be null; every method here checks it before asking for scrollbar changes or
	 * repaints.
	 */
	protected GraphType1_3D (GraphWindowInterface window, // can be null
				 colset graph_colset,
				 graph_pars gp,
				 String[] parentinfo,
				 dienv de) {
		super(window, graph_colset, gp, parentinfo, de);
	}

	@Override
	public void initialize()
	{
		// With no area carrying a row header, a hidden one goes on the left area (id 1) when
		// flipped and on the bottom area (id 4) otherwise; this happens before super.initialize
		// runs.
		if (get_graph_is_flipped())
			setDataheaderOnArea(1);
		else {
			setDataheaderOnArea(4);
		}

		if (graph_window != null) graph_window.show_scrollbar(getScrollbarMode());
		graph_gp.graph_flags |= 0x1000;
		super.initialize();
	}

	@Override
	public void on_scroll(int which, int row)
	{
		super.on_scroll(which, row);
		// The scrolled-to row becomes the first visible row as given, with no clamping here, and
		// the window is repainted.
		set_start_graph_row(row);
		if (graph_window != null) graph_window.do_invalidate();
	}

	@Override
	public void on_flip() {
		super.on_flip();
		// Flipping exchanges the roles of the two axes, so each area on one axis trades its
		// header, scale and row-header settings with its counterpart: left with bottom, right with
		// top.
		swap_area_header(left_area.pars, bottom_area.pars);
		swap_area_header(right_area.pars, top_area.pars);

		swap_area_scale(left_area.pars, bottom_area.pars);
		swap_area_scale(right_area.pars, top_area.pars);

		swap_area_dataheader(left_area.pars, bottom_area.pars);
		swap_area_dataheader(right_area.pars, top_area.pars);

		// The center area's flag pairs 256/2048 and 512/1024 are exchanged the same way.
		swap_area_flags(center_area.pars, 256, 2048);
		swap_area_flags(center_area.pars, 512, 1024);

		// getScrollbarMode depends on the flip state, so the scrollbar is reshown: mode 1 when
		// flipped, 2 otherwise.
		if (graph_window != null) graph_window.show_scrollbar(getScrollbarMode());
		if (graph_window != null) graph_window.do_invalidate();
	}


	/**
	 * Row-model hooks: here they report no bars, no rows and no depth, and the setters ignore
	 * their input, so the layout code below runs but has no rows to draw.
	 */
	protected int get_num_bars()
	{ return 0;}
	protected int get_num_graph_rows()
	{ return 0; }

	protected int get_start_graph_row()
	{
		return 0;
	}

	/**
	 * A visible count of 0 means all rows are shown; on_zoom_point, draw_area_dataheader and
	 * required_dataheader_space replace 0 with get_num_graph_rows().
	 */
	protected int get_num_visible_graph_rows()
	{
		return get_num_graph_rows();
	}

	protected void set_start_graph_row(int row)
	{ }

	protected void set_num_visible_graph_rows(int num_visible)
	{ }

	protected String get_graph_row_header(int row)
	{ return ""; }
	protected boolean get_graph_row_selected(int row)
	{ return false; }
	protected void set_graph_row_object(GraphObject go, int row)
	{ }

	// the x + y scaling for depth

	protected double get_graph_total_x_depth()
	{ return 0.0; }
	protected double get_graph_total_y_depth()
	{ return 0.0; }

	/**
	 * Convenience form with both preferred clearances set to 0.
	 */
	protected GraphObject try_make_3d_label(int flags, int x, int y, int clearance, String text,
						int pointsize, DiColor color, DiColor alt_color)
	{ return try_make_3d_label(flags, x, y, 0, 0, clearance, text, pointsize,
				   color, alt_color); }

	/**
	 * Places a label near (x, y) inside center_area.rect. Bit 8 or 0x10 picks the vertical
	 * candidate and bit 1 or 2 the horizontal one; when the text would cross the area edge the bit
	 * is swapped for its partner, the other candidate is tried and the label takes alt_color.
	 * Returns null when the font metrics fail, the font is too tall for pointsize, or neither
	 * candidate fits.
	 */
	protected GraphObject try_make_3d_label(int flags, int x, int y,
						int clearance_preferred_x,
						int clearance_preferred_y,
						int clearance, String text,
						int pointsize, DiColor color, DiColor alt_color)
	{
		DiColor label_color = color;
		DiColor outline = area_background_color(center_area.pars);
		int textx = x;
		int texty = y;
		int flags_to_use = flags;
		DiFontMetrics fm;
		// The label font is the center area's font for attribute 64, the same one
		// make_label_over_bar uses.
		DiFont f = graph_gp.graph_get_default_area_attr_font(center_area.pars, 64, 0);

		try {
			fm = graph_canvas.getFontMetrics(f);
		}
		catch (DiGraphicsException irte) {
			return null;
		}

		// Rejects the label when the font is more than twice pointsize tall: pointsize 6 with a
		// font height of 14 gives 12 < 14, so null.
		if (pointsize*2.0 < (int) fm.getHeight())
			return null;

		int rotated_text_w, rotated_text_h;

		// Either bit of 0x300 marks rotated text, so width and height trade places for the fit
		// tests.
		if ((flags_to_use & 0x300) != 0) {
			rotated_text_h = (int) fm.stringWidth(text);
			rotated_text_w = (int) fm.getHeight();
		}
		else {
			rotated_text_w = (int) fm.stringWidth(text);
			rotated_text_h = (int) fm.getHeight();
		}

		// Each candidate adds clearance plus one preferred offset: up and right take
		// clearance_preferred_y and clearance_preferred_x, down takes clearance_preferred_x and
		// left clearance_preferred_y. Example: y 100, clearance 5, preferred y 3 gives textup_y
		// 108.
		int textup_y = y + clearance + clearance_preferred_y;
		int textdown_y = y - clearance - clearance_preferred_x;
		int textright_x = x + clearance + clearance_preferred_x;
		int textleft_x = x - clearance - clearance_preferred_y;

		// see if there is room for the label
		// the label may have to jump around

		if ((flags_to_use & 8) != 0) {
			texty = textup_y;
			// The label fits if the text plus another clearance stays short of the lower edge of
			// center_area.rect: rect y 0 and height 300, texty 280, clearance 5 and text height 14
			// give 299 >= 300 false, so it stays.
			if (texty + clearance + rotated_text_h >=
			    center_area.rect.y + center_area.rect.height) {
				flags_to_use = (flags_to_use & ~8)
					| 0x10;
				texty = textdown_y;
				label_color = alt_color;
				if (texty - clearance - rotated_text_h
				    <= center_area.rect.y)
					return null;
			}
		}
		else if ((flags_to_use & 0x10) != 0) {
			texty = textdown_y;
			if (texty - clearance - rotated_text_h
			    < center_area.rect.y) {
				flags_to_use = (flags_to_use & ~0x10)
					| 8;
				texty = textup_y;
				label_color = alt_color;
				if (texty + clearance + rotated_text_h >=
				    center_area.rect.y + center_area.rect.height)
					return null;
			}
		}
		// Horizontal placement follows the same pattern with bits 1 and 2 and the right and left
		// candidates.
		if ((flags_to_use & 1) != 0) {
			textx = textright_x;
			if (textx + clearance + rotated_text_w >=
			    center_area.rect.x + center_area.rect.width) {
				flags_to_use = (flags_to_use & ~1)
					| 2;
				textx = textleft_x;
				label_color = alt_color;
				if (textx - clearance - rotated_text_w
				    < center_area.rect.x)
					return null;
			}
		}
		if ((flags_to_use & 2) != 0) {
			// This branch places the text at x - clearance and, on fallback, x + clearance,
			// without the preferred offsets.
			textx = x - clearance;
			if (textx - clearance - rotated_text_w
			    < center_area.rect.x) {
				flags_to_use = (flags_to_use & ~2)
					| 1;
				textx = x + clearance;
				label_color = alt_color;
				if (textx + clearance + rotated_text_w >=
				    center_area.rect.x + center_area.rect.width)
					return null;
			}
		}
		// The center area's background colour is passed with the text, together with the possibly
		// swapped flags.
		return GraphObject.newText(f, label_color,
					   flags_to_use, textx, texty,
					   outline, text);
	}

	// the label can go on the top or bottom of the bar
	// also on the right or the left

	protected GraphObject make_3d_label(double row_coord, int base_coord,
					    double val, int min_width,
					    int min_height, int pointsize,
					    int clearance, int decimal_places,
					    int flags,
					    DiColor color,
					    DiColor alt_color)
	{
		// Wraps decimal_places in a format that requests exactly that many decimals and delegates
		// to the format-taking overload.
		graph_double_format format = new graph_double_format();
		format.flags = format.GRAPH_FORMAT_REQD_DECIMALS;
		format.decimals = decimal_places;

		return make_3d_label(row_coord, base_coord, val, min_width,
				     min_height, pointsize, clearance, flags,
				     format,
				     color, alt_color);
	}
	protected GraphObject make_3d_label(double row_coord, int base_coord,
					    double val, int pointsize,
					    int clearance, int flags,
					    graph_double_format format,
					    DiColor color,
					    DiColor alt_color)
	{ return make_3d_label(row_coord, base_coord, val, 0, 0, pointsize, clearance,
			       flags, format,
			       color, alt_color); }

	protected GraphObject make_3d_label(double row_coord, int base_coord,
					    double val, int min_width,
					    int min_height,
					    int pointsize, int clearance,
					    int flags,
					    graph_double_format format,
					    DiColor color,
					    DiColor alt_color)
	{
		// Formats val with format_abbreviated_double and treats 0 as positive (val >= 0.0); the
		// sign picks which side of the bar is tried first.
		String fv = format_abbreviated_double(val, format);
		return make_3d_label(row_coord, base_coord, fv,
				     val >= 0.0,
				     0, 0,
				     pointsize, clearance, flags, format,
				     color, alt_color);
	}

	/**
	 * Unflipped, the label anchors at (row_coord, base_coord): positive values first try the 0x214
	 * set (containing 0x10) and negative values the 0x20c set (containing 8), then the other set
	 * is OR-ed in and tried. Flipped, the coordinates swap, clearance_x is used, and the sets 0x21
	 * (bit 1) and 6 (bit 2) take the same roles. Returns null if both attempts fail.
	 */
	protected GraphObject make_3d_label(double row_coord, int base_coord,
					    String fv, boolean positive,
					    int min_width, int min_height,
					    int pointsize, int clearance,
					    int flags,
					    graph_double_format format,
					    DiColor color,
					    DiColor alt_color)
	{
		int textx = 0, texty = 0;
		int flags_to_use = flags;

		if (!get_graph_is_flipped()) {
			textx = (int) row_coord;
			texty = base_coord;
			// The caller's clearance is added on top of the graph-wide vertical clearance.
			clearance = graph_gp.clearance_y + clearance;

			if (positive) {
				flags_to_use |= 0x214;
				GraphObject lo = try_make_3d_label(flags_to_use, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
			else {
				flags_to_use |= 0x20c;
				GraphObject lo = try_make_3d_label(flags_to_use, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
			if (!positive) {
				GraphObject lo = try_make_3d_label(flags_to_use | 0x214, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
			else {
				GraphObject lo = try_make_3d_label(flags_to_use | 0x20c, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
		}
		else {
			textx = base_coord;
			texty = (int) row_coord;
			clearance = graph_gp.clearance_x + clearance;

			if (positive) {
				flags_to_use |= 0x21;
				GraphObject lo = try_make_3d_label(flags_to_use, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
			else {
				flags_to_use |= 6;
				GraphObject lo = try_make_3d_label(flags_to_use, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
			if (!positive) {
				GraphObject lo = try_make_3d_label(flags_to_use | 0x21, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
			else {
				GraphObject lo = try_make_3d_label(flags_to_use | 6, textx, texty,
								   min_width, min_height,
								   clearance, fv, pointsize,
								   color, alt_color);
				if (lo != null)
					return lo;
			}
		}
		return null;
	}

	@Override
	protected void on_zoom_point(int x, int y, boolean zoom_out)
	{
		// Zooms the row window about the row under the pointer. Example: first row 10, 20 visible
		// rows, pointer 100 px into a 400 px wide center area: p2row = 10 + 100*20/400 = 15.
		super.on_zoom_point(x, y, zoom_out);

		int p1row = get_start_graph_row(), p2row;
		int numrows = get_num_visible_graph_rows();
		if (numrows == 0) numrows = get_num_graph_rows();

		if (get_graph_is_flipped())
			p2row = p1row + (int) ((y - center_area.rect.y)*numrows/center_area.rect.height);
		else
			p2row = p1row + (int) ((x - center_area.rect.x)*numrows/center_area.rect.width);

		// When zoom_out is true the row count is multiplied by 1.5. Otherwise it is divided by 1.5.
		// Either result is truncated.
		int numrows_to_use = ! zoom_out? (int)(numrows/ZOOM_RATIO) : (int)(numrows*ZOOM_RATIO);
		// The new start is p2row minus half the stored visible count, so when all rows are visible
		// (stored 0) the start is p2row itself before clamping.
		int startrow_to_use = p2row - get_num_visible_graph_rows()/2;

		// The count is clamped to 1..total and a window covering every row is stored as 0. The
		// start is then clamped so the window ends at or before the last row: 30 rows with 13
		// shown allow starts 0..17.
		numrows_to_use = Math.max(Math.min(numrows_to_use, get_num_graph_rows()), 1);
		int numrows_to_set = numrows_to_use;
		if (numrows_to_use == get_num_graph_rows())
			numrows_to_set = 0;

		startrow_to_use = Math.max(Math.min(startrow_to_use,
						    get_num_graph_rows()-numrows_to_use), 0);

		set_start_graph_row(startrow_to_use);
		set_num_visible_graph_rows(numrows_to_set);
		if (graph_window != null) graph_window.do_invalidate();
	}

	@Override
	protected void on_tool_change()
	{
		// The scrollbar mode depends on the active tool, so it is reshown after a tool change.
		super.on_tool_change();
		if (graph_window != null)
			graph_window.show_scrollbar(getScrollbarMode());
	}

	@Override
	protected void prepare_area_sizes()
	{
		super.prepare_area_sizes();
		// Each layout pass starts with row headers enabled; test_area_size_ok may switch them off
		// again.
		dont_draw_dataheaders = false;
	}

	@Override
	protected void finalize_area_size(GraphType.Area myarea)
	{
		super.finalize_area_size(myarea);

		// Removes the depth band from the scale and row-header rectangles: areas 1 and 2 lose
		// y_depth of height (area 1 also has its y raised by it), areas 3 and 4 lose x_depth of
		// width (area 3 also has its x raised by it). Area 1 with y 50, height 300 and y_depth 12
		// ends with y 62 and height 288.
		double x_depth = get_graph_total_x_depth();
		double y_depth = get_graph_total_y_depth();

		if (myarea.pars.id == 1) {
			myarea.scale_rect.y += y_depth;
			myarea.scale_rect.height -= y_depth;

			myarea.dataheader_rect.y += y_depth;
			myarea.dataheader_rect.height -= y_depth;
		}
		else if (myarea.pars.id == 3) {
			myarea.scale_rect.x += x_depth;
			myarea.scale_rect.width -= x_depth;

			myarea.dataheader_rect.x += x_depth;
			myarea.dataheader_rect.width -= x_depth;
		}
		else if (myarea.pars.id == 2) {
			myarea.scale_rect.height -= y_depth;
			myarea.dataheader_rect.height -= y_depth;
		}
		else if (myarea.pars.id == 4) {
			myarea.scale_rect.width -= x_depth;
			myarea.dataheader_rect.width -= x_depth;
		}
	}

	@Override
	protected boolean test_area_size_ok(Area myarea)
	{
		// Applies only to the area with flag 0x20, the same value as the attribute 32 searched for
		// elsewhere. The first failure switches headers off and returns false so this size is
		// rejected; later calls in the same pass go straight to the base check.
		if ((myarea.pars.flags & 0x20) != 0 &&
		    ! dont_draw_dataheaders && ! enough_dataheader_space(myarea)) {
			dont_draw_dataheaders = true;
			return false;
		}

		return super.test_area_size_ok(myarea);
	}

	@Override
	protected boolean is_dataheader_count_large()
	{
		// More than 40 rows counts as large.
		return get_num_graph_rows() > 40;
	}

	@Override
	protected int calculate_area_dataheader_size(graph_pars.area_pars apars, boolean no_recalc)
	{
		// Returns the thickness the row headers need across the area: 0 when headers are off, when
		// no area has attribute 32, when that area's hidden bit 1 is set, or when metrics fail.
		if (dont_draw_dataheaders) return 0;

		// The hidden-bit check uses the area carrying attribute 32, while the mode flags and fonts
		// below come from apars.
		graph_pars.area_pars dapars = graph_gp.find_area_by_attr(32, 0);

		if (dapars == null || (dapars.dataheader.flags
				       & 1) != 0)
			return 0;

		int num_rows = get_num_graph_rows();

		boolean multiline = (apars.dataheader.flags & 0x10000) != 0;
		boolean staggered = (apars.dataheader.flags & 0x20000) != 0;
		boolean rotated = (apars.dataheader.flags & 0x40000) != 0;

		DiFont f = graph_gp.graph_get_default_area_attr_font(apars,
							   32, 0);
		DiFont selectedf = graph_gp.graph_get_default_area_attr_font(apars,
							     32, 1);

		DiFontMetrics fm, fm_selected;
		try {
			fm = graph_canvas.getFontMetrics(f);
			fm_selected = graph_canvas.getFontMetrics(selectedf);
		}
		catch (DiGraphicsException irte) {
			return 0;
		}

		// In areas 3 and 4 a multiline header needs one line height and a staggered header two
		// line heights plus clearance_y (height 14 and clearance 4 give 32); other modes fall
		// through to width measurement.
		if (apars.id == 4 || apars.id == 3) {
			int h = (int) Math.max(fm.getHeight(), fm_selected.getHeight());
			if (multiline) {
				return h;
			} else if (staggered) {
				return h + graph_gp.clearance_y + h;
			}
		}

		// Finds the widest header in either the normal or the selected font, each capped at 240
		// px; with no_recalc only row 0 is measured.
		int maxw = 0;
		int i;
		for (i = 0; i < num_rows; i++) {
			String dfv = get_graph_row_header(i);
			maxw = Math.max(maxw,
					Math.min((int) Math.max(fm.stringWidth(dfv),
								fm_selected.stringWidth(dfv)),
						 240));
			if (no_recalc) break;
		}

		// 2 more pixs just to make it not as cramped

		if ((apars.id == 3 ||
		     apars.id == 4) && rotated) {
			// 45 degrees
			double rotate_radian_angle = Math.PI/4;

			// At 45 degrees the rotated text's extent across the area is |width*sin| +
			// |maxHeight*cos|, each term truncated, plus 2: width 100 and max height 14 give 70 +
			// 9 + 2 = 81.
			double sine = Math.sin(-rotate_radian_angle);
			double cosine = Math.cos(-rotate_radian_angle);

			maxw = (int) Math.abs(maxw*sine) +
				(int) Math.abs(fm_selected.getMaxHeight()*cosine);

			maxw += 2;
		}

		return maxw;
	}

	@Override
	protected void draw_area_dataheader(Vector<GraphObject> obj_list, Area myarea)
	{
		// Draws one text object per visible row, beginning at get_start_graph_row(), and registers
		// each with set_graph_row_object before adding it to obj_list.
		if (dont_draw_dataheaders) return;

		int num_graph_rows = get_num_graph_rows();
		int start_graph_row = get_start_graph_row();
		int num_visible_graph_rows = get_num_visible_graph_rows();
		if (num_visible_graph_rows == 0)
			num_visible_graph_rows = num_graph_rows;

		double pos_x = 0, pos_y = 0, pos2_y = 0;
		int cell_width = 0;

		// Nothing is drawn in an empty rectangle or when the hidden bit 1 set by
		// setDataheaderOnArea is present.
		if (myarea.dataheader_rect.width <= 0 || myarea.dataheader_rect.height <= 0)
			return;

		if ((myarea.pars.dataheader.flags & 1) != 0)
			return;

		boolean multiline = (myarea.pars.dataheader.flags & 0x10000) != 0;
		boolean staggered = (myarea.pars.dataheader.flags & 0x20000) != 0;
		boolean rotated = (myarea.pars.dataheader.flags & 0x40000) != 0;

		boolean do_sparse = (myarea.pars.dataheader.flags & 0x200) != 0;

		int rownum_increment = 1;

		// Sparse mode labels every n-th row, n being the space all labels need divided by the
		// space available, rounded up: 591 px needed in 200 px gives ceil(2.955) = 3, so rows 0,
		// 3, 6 and so on are drawn.
		if (do_sparse) {
			double dataheader_len;
			if (myarea.pars.id == 1 ||
			    myarea.pars.id == 2)
				dataheader_len = myarea.dataheader_rect.height;
			else
				dataheader_len = myarea.dataheader_rect.width;

			rownum_increment = (int) Math.ceil(required_dataheader_space()/dataheader_len);
		}

		DiColor bg = area_background_color(myarea.pars);

		DiColor default_color = graph_gp.graph_get_default_area_attr_font_color(myarea.pars, 32);

		// A dark text colour on a dark background is swapped for its complement shade so the two
		// differ.
		if (bg.is_dark() && default_color.is_dark())
			default_color = default_color.make_complement_shaded_color();

		DiFont f = graph_gp.graph_get_default_area_attr_font(myarea.pars, 32, 0);
		DiFont selectedf = graph_gp.graph_get_default_area_attr_font(myarea.pars, 32, 1);

		DiFontMetrics fm, fm_selected;
		try {
			fm = graph_canvas.getFontMetrics(f);
			fm_selected = graph_canvas.getFontMetrics(selectedf);
		}
		catch (DiGraphicsException irte) {
			return;
		}

		int ascent = (int) Math.max(fm.getHeight(),
					    fm_selected.getHeight());

		int flags = 0;

		// Sets the anchor per area: area 1 at its right edge, area 2 at its left edge; areas 3 and
		// 4 get two y rows, pos_y and pos2_y, one line height plus clearance apart, for
		// staggering, and plain headers there get bit 0x200. Any other id throws.
		switch (myarea.pars.id) {
		case	1:
			pos_x = myarea.dataheader_rect.x + myarea.dataheader_rect.width - 1;
			flags = 0x22;
			break;
		case	2:
			pos_x = myarea.dataheader_rect.x;
			flags = 0x21;
			break;
		case	3:
				pos_y = myarea.dataheader_rect.y +
					myarea.dataheader_rect.height -
					graph_gp.clearance_y;
				pos2_y = pos_y - graph_gp.clearance_y - ascent;

				flags = 0x14;
				if (! multiline && ! staggered)
					flags |= 0x200;
				break;
		case	4:
				pos_y = myarea.dataheader_rect.y;
				pos2_y = pos_y + graph_gp.clearance_y + ascent;
				flags = 0xc;
				if (! multiline && ! staggered)
					flags |= 0x200;
				break;
		default:
			throw new RuntimeException("Unexpected area id");
		}

		double cell_x_len, cell_y_len;
		int max_width;

		// Each visible row gets an equal cell along the area and the first label is centred in its
		// cell: width 400 with 8 rows gives cells of 50 and a first x of rect.x + 25. max_width is
		// the room a label may take: the area width for areas 1 and 2, otherwise one cell
		// (multiline), two cells (staggered) or the area height.
		switch (myarea.pars.id) {
		case 1:
		case 2:
		{ cell_x_len = 0;
			cell_y_len = myarea.dataheader_rect.height / num_visible_graph_rows;
			pos_y = myarea.dataheader_rect.y + cell_y_len/2;
			max_width = (int)myarea.dataheader_rect.width;
		}
		break;
		case 3:
		case 4:
		{ cell_x_len = myarea.dataheader_rect.width / num_visible_graph_rows;
			cell_width = (int)cell_x_len;
			cell_y_len = 0;
			pos_x = myarea.dataheader_rect.x + cell_x_len/2;
			if (multiline)
				max_width = cell_width;
			else if (staggered)
				max_width = cell_width*2;
			else {
				max_width = (int)myarea.dataheader_rect.height;
			}
		}
		break;
		default:
			throw new RuntimeException("Unexpected area id");
		}

		// use_pos1 alternates each staggered label between the two y rows; base_max_width keeps
		// the unrotated limit for the rotation formula.
		int use_pos1 = 1;
		final int base_max_width = max_width;

		for (int i = 0; i < num_visible_graph_rows; i++) {
			// Stops at the last row even when the window would run past it.
			if (start_graph_row + i >= num_graph_rows)
				break;

			String s = get_graph_row_header(start_graph_row + i);
			double pos_x_to_use = pos_x;
			double pos_y_to_use = pos_y;
			int flags_to_use = flags;

			// Skipped rows still advance the position, so drawn labels stay centred in their own
			// cells.
			if (do_sparse && (i % rownum_increment) != 0) {
				pos_x += cell_x_len;
				pos_y += cell_y_len;
				continue;
			}

			if (myarea.pars.id == 4 ||
			    myarea.pars.id == 3) {
				if (staggered) {
					// first and last labels that don't fit are aligned to the area edges
					if (i == 0 && fm_selected.stringWidth(s) >= cell_width) {
						// Such a label has bit 4 swapped for bit 1 at the left edge or bit 2 at
						// the right edge, and its allowed width becomes one and a half cells.
						flags_to_use = (flags & ~4) | 1;
						pos_x_to_use = myarea.dataheader_rect.x;
						max_width = (int) (cell_width*1.5);
					}
					else if (i == num_visible_graph_rows - 1 && fm_selected.stringWidth(s) >= cell_width) {
						flags_to_use = (flags & ~4) | 2;
						pos_x_to_use = myarea.dataheader_rect.x + myarea.dataheader_rect.width;
						max_width = (int) (cell_width*1.5);
					}
					pos_y_to_use = use_pos1 != 0? pos_y : pos2_y;
					use_pos1 = use_pos1 == 0? 1 : 0;
				}
				else if (rotated) {
					// 45 degrees
					double rotate_radian_angle = Math.PI/4;

					// Rotated labels get flag 0x400 alone and may be as long as the area thickness
					// divided by sin 45°: 81 / 0.7071 gives 114 px.
					double theta = -rotate_radian_angle;

					flags_to_use = 0x400;
					max_width = (int) Math.abs(base_max_width/Math.sin(theta));
				}
			}

			DiFont use_font;
			// Selected rows are trimmed to max_width and drawn with the selected font, the others
			// with the normal font.
			if (get_graph_row_selected(start_graph_row + i)) {
				s = trim_string(fm_selected, s, max_width);
				use_font = selectedf;
			}
			else {
				s = trim_string(fm, s, max_width);
				use_font = f;
			}
			GraphObject go = GraphObject.newText(use_font, default_color, flags_to_use,
							     (int) pos_x_to_use, (int) pos_y_to_use, bg, s);
			set_graph_row_object(go, start_graph_row + i);
			obj_list.addElement(go);
			pos_x += cell_x_len;
			pos_y += cell_y_len;
		}
	}

	@Override
	protected void draw_area_background(Vector<GraphObject> obj_list, Area myarea)
	{
		// Areas other than id 5 get the inherited background. Area 5 is filled as three polygons
		// cut from a six-point outline whose top-left and bottom-right corners are trimmed by the
		// depth: the upper-right rectangle in bg, the left strip in darker_bg and the lower strip
		// in darkest_bg.
		if (myarea == null || myarea.pars.id != 5) {
			super.draw_area_background(obj_list, myarea);
			return;
		}

		if (myarea.rect.width <= 0 || myarea.rect.height <= 0)
			return;

		DiRectangle r0 = myarea.rect;

		DiColor outline = graph_background_color();
		DiColor bg = area_background_color(myarea.pars);

		double darker_factor, darkest_factor;

		// Factor pairs are .3 and .15 for a dark background and -.15 and -.25 otherwise; the light
		// and middle cases share values.
		if (bg.is_dark()) {
			darker_factor = .3;
			darkest_factor = .15;
		}
		else if (bg.is_light()) {
			darker_factor = -.15;
			darkest_factor = -.25;
		}
		else {
			darker_factor = -.15;
			darkest_factor = -.25;
		}


		DiColor darker_bg = bg.make_magnify_color(darker_factor);
		DiColor darkest_bg = bg.make_magnify_color(darkest_factor);

		int x_coords[] = new int[6];
		int y_coords[] = new int[6];

		double x_depth = get_graph_total_x_depth();
		double y_depth = get_graph_total_y_depth();

		// Six corners: rect (0, 0, 200, 100) with x_depth 10 and y_depth 8 gives (0,8), (10,0),
		// (200,0), (200,92), (190,100) and (0,100).
		x_coords[0] = (int) r0.x;
		y_coords[0] = (int) (r0.y + y_depth);
		x_coords[1] = (int) (r0.x + x_depth);
		y_coords[1] = (int) (r0.y);
		x_coords[2] = (int) (r0.x + r0.width);
		y_coords[2] = (int) (r0.y);
		x_coords[3] = (int) (r0.x + r0.width);
		y_coords[3] = (int) (r0.y + r0.height - y_depth);
		x_coords[4] = (int) (r0.x + r0.width - x_depth);
		y_coords[4] = (int) (r0.y + r0.height);
		x_coords[5] = (int) r0.x;
		y_coords[5] = (int) (r0.y + r0.height);

		int facet_x_coords[] = new int[4];
		int facet_y_coords[] = new int[4];

		facet_x_coords[0] = x_coords[1];
		facet_y_coords[0] = y_coords[1];
		facet_x_coords[1] = x_coords[2];
		facet_y_coords[1] = y_coords[2];
		facet_x_coords[2] = x_coords[3];
		facet_y_coords[2] = y_coords[3];
		facet_x_coords[3] = x_coords[1];
		facet_y_coords[3] = y_coords[3];

		// Upper-right rectangle from corner 1 across to corner 3, with its fourth point at (x of
		// corner 1, y of corner 3).
		obj_list.addElement(GraphObject.newPolygon(facet_x_coords, facet_y_coords, null, 0, bg));

		facet_x_coords[0] = x_coords[0];
		facet_y_coords[0] = y_coords[0];
		facet_x_coords[1] = x_coords[1];
		facet_y_coords[1] = y_coords[1];
		facet_x_coords[2] = x_coords[1];
		facet_y_coords[2] = y_coords[3];
		facet_x_coords[3] = x_coords[5];
		facet_y_coords[3] = y_coords[5];

		// Left strip from the cut corner 0 through corner 1 down to the bottom-left corner 5.
		obj_list.addElement(GraphObject.newPolygon(facet_x_coords, facet_y_coords, null, 0, darker_bg));

		facet_x_coords[0] = x_coords[1];
		facet_y_coords[0] = y_coords[3];
		facet_x_coords[1] = x_coords[3];
		facet_y_coords[1] = y_coords[3];
		facet_x_coords[2] = x_coords[4];
		facet_y_coords[2] = y_coords[4];
		facet_x_coords[3] = x_coords[5];
		facet_y_coords[3] = y_coords[5];

		// Lower strip from (x of corner 1, y of corner 3) through corners 3, 4 and 5.
		obj_list.addElement(GraphObject.newPolygon(facet_x_coords, facet_y_coords, null, 0, darkest_bg));
	}

	@Override
	protected void draw_area_foreground(Vector<GraphObject> obj_list, Area myarea)
	{
		// For area 5 only the six-point outline is drawn, one pixel wide in AREA_BORDER_COLOR with
		// no fill; other areas get the inherited foreground.
		if (myarea.pars.id != 5) {
			super.draw_area_foreground(obj_list, myarea);
			return;
		}

		DiColor outline = graph_pars.AREA_BORDER_COLOR;

		if (myarea.rect.width <= 0 || myarea.rect.height <= 0)
			return;

		DiRectangle r0 = myarea.rect;

		int x_coords[] = new int[6];
		int y_coords[] = new int[6];

		double x_depth = get_graph_total_x_depth();
		double y_depth = get_graph_total_y_depth();

		x_coords[0] = (int) r0.x;
		y_coords[0] = (int) (r0.y + y_depth);
		x_coords[1] = (int) (r0.x + x_depth);
		y_coords[1] = (int) (r0.y);
		x_coords[2] = (int) (r0.x + r0.width);
		y_coords[2] = (int) (r0.y);
		x_coords[3] = (int) (r0.x + r0.width);
		y_coords[3] = (int) (r0.y + r0.height - y_depth);
		x_coords[4] = (int) (r0.x + r0.width - x_depth);
		y_coords[4] = (int) (r0.y + r0.height);
		x_coords[5] = (int) r0.x;
		y_coords[5] = (int) (r0.y + r0.height);

		obj_list.addElement(GraphObject.newPolygon(x_coords, y_coords, outline, 1, null));
	}

	@Override
	protected void draw_center_scale_lines(Vector<GraphObject> obj_list, Area myarea)
	{
		// Center-area grid lines are the depth-aware ones built by add_area_background in place of
		// the inherited drawing.
		add_area_background(obj_list, myarea);

	}

	/**
	 * Builds one 3D bar as four objects: [0] the gradient-filled front rectangle, [1] the top
	 * face, [2] the side face and [3] an unfilled outline of the front. p0 and bar_width give the
	 * extent across rows, y0 and y1 the value extent in either order, dx and dy the extrusion of
	 * the faces, and depth shifts the whole bar by cos 30° and sin 30° (depth 10 adds 8.66 to x
	 * and subtracts 5 from y before truncation).
	 */
	protected GraphObject[] make_bar(int color_choice, double y0, double p0,
					 double y1, double bar_width,
					 double dx, double dy,
					 double depth)
	{
		GraphObject bar_objects[] = new GraphObject[4];

		DiColor bar_c = graph_gp.get_palette_color(color_choice);

		DiColor fill_c = graph_gp.get_palette_color(color_choice);
		DiColor top_c = fill_c.make_magnify_color(.5);
		DiColor side_c = fill_c.make_magnify_color(-.4);

		int grad_type = 0;

		int bar_x0 = (int) p0;
		int bar_x1 = (int) (p0 + bar_width);
		int bar_y0 = (int) Math.min(y0, y1);
		int bar_y1 = (int) Math.max(y0, y1);

		// Flipped charts swap the x and y extents so the bar runs along the other axis.
		if (get_graph_is_flipped()) {
			int tmp = bar_x0;
			bar_x0 = bar_y0;
			bar_y0 = tmp;

			tmp = bar_x1;
			bar_x1 = bar_y1;
			bar_y1 = tmp;
		}

		// front face, shifted by the depth
		int front_x0 = (int) (bar_x0 + depth*.866025);
		int front_x1 = (int) (bar_x1 + depth*.866025);
		int front_y0 = (int) (bar_y0 - depth*.5);
		int front_y1 = (int) (bar_y1 - depth*.5);

		int x_coords[] = new int[4];
		int y_coords[] = new int[4];

		// Top face: the front's y0 edge extruded by (dx, -dy).
		x_coords[0] = front_x0;
		y_coords[0] = front_y0;
		x_coords[1] = (int) (front_x0+dx);
		y_coords[1] = (int) (front_y0-dy);
		x_coords[2] = (int) (front_x1+dx);
		y_coords[2] = (int) (front_y0-dy);
		x_coords[3] = front_x1;
		y_coords[3] = front_y0;

		bar_objects[1] = GraphObject.newPolygon(x_coords, y_coords, top_c, 1, top_c);

		// Side face: the front's x1 edge extruded by (dx, -dy).
		x_coords[0] = front_x1;
		y_coords[0] = front_y0;
		x_coords[1] = (int) (front_x1+dx);
		y_coords[1] = (int) (front_y0-dy);
		x_coords[2] = (int) (front_x1+dx);
		y_coords[2] = (int) (front_y1-dy);
		x_coords[3] = front_x1;
		y_coords[3] = front_y1;

		bar_objects[2] = GraphObject.newPolygon(x_coords, y_coords, side_c, 1, side_c);

		// The first bit of 0x1000, 0x2000, 0x4000, 0x8000 found in gradient_flags picks gradient
		// code 1, 2, 4 or 8; flipped charts map the same bits to 4, 8, 2 and 1. grad_type stays 0
		// when none is set.
		if (!get_graph_is_flipped()) {
			if ((graph_gp.gradient_flags & 0xf000) != 0) {
				if ((graph_gp.gradient_flags & 0x1000) != 0)
					grad_type = 1;
				else if ((graph_gp.gradient_flags & 0x2000) != 0)
					grad_type = 2;
				else if ((graph_gp.gradient_flags & 0x4000) != 0)
					grad_type = 4;
				else if ((graph_gp.gradient_flags & 0x8000) != 0)
					grad_type = 8;
			}
		}
		else {
			if ((graph_gp.gradient_flags & 0xf000) != 0) {
				if ((graph_gp.gradient_flags & 0x1000) != 0)
					grad_type = 4;
				else if ((graph_gp.gradient_flags & 0x2000) != 0)
					grad_type = 8;
				else if ((graph_gp.gradient_flags & 0x4000) != 0)
					grad_type = 2;
				else if ((graph_gp.gradient_flags & 0x8000) != 0)
					grad_type = 1;
			}
		}

		// The gradient runs from the palette colour to a .4-magnified version of it.
		bar_objects[0] = GraphObject.newRectangle(front_x0,
							  front_y0,
							  front_x1,
							  front_y1,
							  bar_c,
							  1, fill_c, null,
							  grad_type, fill_c, fill_c.make_magnify_color(.4));

		// outline only, no fill
		bar_objects[3] = GraphObject.newRectangle(front_x0,
							  front_y0,
							  front_x1,
							  front_y1,
							  bar_c,
							  1, null, null);

		return bar_objects;
	}

	/**
	 * Straight line from (x0, y0) to (x1, y1) in the palette colour with point markers of
	 * point_size; flipped charts swap each coordinate pair.
	 */
	protected GraphObject make_2d_line(int line_color_choice,
					   int point_size,
					   double x1, int y1,
					   double x0, int y0)
	{
		DiColor line_color = graph_gp.get_palette_color(line_color_choice);
		int points_len = point_size;
		DiColor point_color = graph_gp.get_palette_color(line_color_choice);

		if (! get_graph_is_flipped())
			return GraphObject.newLine((int)x0, y0, (int)x1, y1,
						   line_color, points_len, point_color);
		else
			return GraphObject.newLine(y0, (int)x0, y1, (int)x1,
						   line_color, points_len, point_color);
	}

	/**
	 * Builds one ribbon segment of a 3D line: a four-point polygon from the shifted start,
	 * extruded by (dx, -dy), across to the shifted end. points_len shifts both ends by cos 30° and
	 * sin 30°, as in make_bar.
	 */
	protected GraphObject make_line(int line_color_choice,
					double p0, double y0, double p1, double y1,
					double dx, double dy,
					double points_len)
	{
		DiColor line_color = graph_gp.get_palette_color(line_color_choice);
		DiColor top = new DiColor(line_color);
		DiColor side = new DiColor(line_color);

		int x_coords[] = new int[4];
		int y_coords[] = new int[4];

		if (get_graph_is_flipped()) {
			double tmp = p0;
			p0 = y0;
			y0 = tmp;

			tmp = p1;
			p1 = y1;
			y1 = tmp;
		}

		double line_x0 = p0 + points_len*.866025;
		double line_x1 = p1 + points_len*.866025;
		double line_y0 = y0 - points_len*.5;
		double line_y1 = y1 - points_len*.5;

		x_coords[0] = (int) line_x0;
		y_coords[0] = (int) line_y0;
		x_coords[1] = (int) (line_x0+dx);
		y_coords[1] = (int) (line_y0-dy);
		x_coords[2] = (int) (line_x1+dx);
		y_coords[2] = (int) (line_y1-dy);
		x_coords[3] = (int) (line_x1);
		y_coords[3] = (int)( line_y1);

		// The slope is (line_y0 - line_y1)/(line_x1 - line_x0), or 10000 for zero width, and is
		// compared with dy/dx to pick the fill: from (0,50) to (20,40) gives 0.5, which with dx 10
		// and dy 5 is equal and takes the top colour.
		double avg_slope = 10000;
		if (line_x1-line_x0 != 0)
			avg_slope = (line_y0-line_y1)/(line_x1-line_x0);

		// top and side are separate DiColor objects, so adjusting them leaves line_color as the
		// outline colour.
		top.magnify_color(-.2);
		side.magnify_color(.3);

		if (avg_slope >= dy/dx) {
			return GraphObject.newPolygon(x_coords, y_coords, line_color, 1, top);
		}
		else {
			return GraphObject.newPolygon(x_coords, y_coords, line_color, 1, side);
		}
	}

	/**
	 * Point marker of shape 3 and size 1 with a solid palette fill and POINT_OUTLINE_COLOR
	 * outline, at the same 30-degree offset as bars and lines; flipped charts swap p0 and y0
	 * first.
	 */
	protected GraphObject make_point(int point_color_choice,
					 double p0, double y0,
					 double dx, double dy,
					 double points_len)
	{
		DiColor point_outline = graph_pars.POINT_OUTLINE_COLOR;
		DiColor point_fill = graph_gp.get_palette_color(point_color_choice);
		int shape = 3;
		int shape_size = 1;
		DiPattern point_pattern = DiPattern.SOLID;

		if (get_graph_is_flipped()) {
			double tmp = p0;
			p0 = y0;
			y0 = tmp;
		}

		if (! get_graph_is_flipped())
			return GraphObject.newPoint((int) (p0+points_len*.866025),
						    (int) (y0-points_len*.5), shape,
						    point_outline, shape_size, point_fill,
						    point_pattern);
		else
			return GraphObject.newPoint((int) (p0+points_len*.866025),
						    (int) (y0-points_len*.5), shape,
						    point_outline, shape_size, point_fill,
						    point_pattern);
	}

	// can return null -- this label is optional
	// works for horizontal or vertically aligned data

	protected GraphObject make_label_over_bar(int bar_color_choice, String s, int t_coord, int s_coord,
						  int b_coord, int e_coord, boolean bar_horizontal)
	{
		// Centres a label inside a bar, white on a dark bar and black otherwise; returns null when
		// metrics fail or the text is wider than |e_coord - s_coord| or taller than |b_coord -
		// t_coord|. With bar_horizontal false the centre's axes swap and bit 0x200 joins the base
		// flags 36.
		DiColor bar_c = graph_gp.get_palette_color(bar_color_choice);

		int str_w = 0;
		int str_h = 0;

		DiFont f = graph_gp.graph_get_default_area_attr_font(center_area.pars,
							   64, 0);

		try {
			DiFontMetrics fm = graph_canvas.getFontMetrics(f);
			str_h = (int) fm.getHeight();
			str_w = (int) fm.stringWidth(s);
		}
		catch (DiGraphicsException irte) {
			return null;
		}

		DiColor text_c = (bar_c.is_dark())? DiColor.WHITE : DiColor.BLACK;

		if (str_w > Math.abs(e_coord - s_coord) ||
		    str_h > Math.abs(b_coord - t_coord))
			return null;

		int flags = 36;
		int text_x;
		int text_y;

		if (bar_horizontal) {
			text_x = (e_coord + s_coord)/2;
			text_y = (b_coord + t_coord)/2;
		}
		else {
			text_x = (t_coord + b_coord)/2;
			text_y = (s_coord + e_coord)/2;
			flags |= 0x200;
		}
		return GraphObject.newText(f, text_c, flags, text_x, text_y, null, s);
	}

	/**
	 * Normalises the visible row window for the active tool and writes it back through the
	 * setters. Tool 3 sizes the window to 30 px per bar per row, tool 2 with zoom disabled and
	 * tool 3 with scrolling disabled reset to all rows, and otherwise the stored window is kept.
	 */
	protected void fix_graph_row_range()
	{
		int num_bars = Math.max(get_num_bars(), 1);
		int active_tool = graph_gp.get_active_palette_tool();
		boolean zoom_mode = active_tool == 2;
		boolean scroll_mode = active_tool == 3;

		// fix the range of visible graph rows:
		int start_graph_row = 0;
		int num_visible_graph_rows = 0;

		if (scroll_mode) {
			if (graph_params.getDisableScrollMode()) {
				start_graph_row = 0;
				num_visible_graph_rows = 0;
			} else {
				start_graph_row = get_start_graph_row();
				// A 600 px wide center area with 4 bars per row shows 600 / 120 = 5 rows;
				// get_num_bars is raised to at least 1 first.
				if (get_graph_is_flipped())
					num_visible_graph_rows = (int) (center_area.rect.height / (30 * num_bars));
				else
					num_visible_graph_rows = (int) (center_area.rect.width / (30 * num_bars));
			}
		}
		else if (zoom_mode && graph_params.getDisableZoomMode()) {
			start_graph_row = 0;
			num_visible_graph_rows = 0;
		}
		else {
			start_graph_row = get_start_graph_row();
			num_visible_graph_rows = get_num_visible_graph_rows();
		}

		// v is the real count with 0 replaced by the total, clamped to 1..total, and the stored
		// value returns to 0 when it covers every row. With 30 rows, v 5 and start 28, the start
		// is clamped to 25.
		int v = num_visible_graph_rows;

		if (v == 0)
			v = get_num_graph_rows();

		v = Math.max(Math.min(v, get_num_graph_rows()), 1);

		if (v == get_num_graph_rows())
			num_visible_graph_rows = 0;
		else
			num_visible_graph_rows = v;

		start_graph_row = Math.max(Math.min(start_graph_row,
						    get_num_graph_rows()-v), 0);

		set_start_graph_row(start_graph_row);
		set_num_visible_graph_rows(num_visible_graph_rows);

		// The scrollbar receives position, page size and total in rows, only while scrolling is
		// enabled.
		if (scroll_mode && ! graph_params.getDisableScrollMode() &&
		    graph_window != null)
			graph_window.set_scrollbar(getScrollbarMode(), start_graph_row,
						   v, get_num_graph_rows());
	}


	/**
	 * 0 means no scrollbar; in scroll mode it is 1 when flipped and 2 otherwise. A null
	 * graph_params counts as scrolling enabled here.
	 */
	private int getScrollbarMode() {
		int flags = 0;
		boolean scroll_mode = graph_gp.get_active_palette_tool() == 3;
		if (scroll_mode && (graph_params == null || ! graph_params.getDisableScrollMode()))
			flags = get_graph_is_flipped()?
					1 : 2;
		return flags;
	}


	// if no area has a dataheader, put a hidden one on the bottom (4) or left (1) area
	private void setDataheaderOnArea(int area) {
		// Acts only when no area has attribute 32: the chosen area gets flag 0x20 and the hidden
		// bit 1 on its row-header settings, created if missing, and the other three side areas
		// lose 0x20.
		graph_pars.area_pars dapars = graph_gp.find_area_by_attr(32, 0);
		if (dapars == null) {
			if (area == 4) {
				if (graph_gp.bottom_area.dataheader == null)
					graph_gp.bottom_area.dataheader = new graph_pars.dataheader_pars();
				graph_gp.bottom_area.dataheader.flags |= 1;
				graph_gp.bottom_area.flags |= 0x20;
				graph_gp.top_area.flags &= ~0x20;
				graph_gp.left_area.flags &= ~0x20;
				graph_gp.right_area.flags &= ~0x20;
			}
			else if (area == 1)  {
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

	// return true if it's small enough to display at a good size
	// return false if it's too big and won't be displayed
	protected boolean enough_dataheader_space(Area myarea)
	{
		// sparse dataheaders always fit
		if ((myarea.pars.dataheader.flags & 0x200) != 0)
			return true;

		// Compares the space all labels need with the area's length along the rows: width for
		// areas 3 and 4, height otherwise.
		int space_to_fill = myarea.pars.id == 3 || myarea.pars.id == 4?
			(int) myarea.dataheader_rect.width : (int) myarea.dataheader_rect.height;

		return required_dataheader_space() <= space_to_fill;
	}

	@Override
	protected double required_dataheader_space()
	{
		// Estimates the length all visible row labels need: the larger of font size plus descent
		// for the normal and selected fonts, times the visible rows, times √2 when rotated, minus
		// 2. m stays 12 when metrics fail. Example: m 14 and 30 rows give 420, rotated 593, so
		// 591.
		graph_pars.area_pars dapars = graph_gp.find_area_by_attr(32, 0);

		if (dapars == null)
			return 0;

		int num_graph_rows = get_num_graph_rows();
		int num_visible_graph_rows = get_num_visible_graph_rows();
		if (num_visible_graph_rows == 0)
			num_visible_graph_rows = num_graph_rows;

		double m = 12.0;

		DiFont f = graph_gp.graph_get_default_area_attr_font(dapars,
							   32, 0);
		DiFont selectedf = graph_gp.graph_get_default_area_attr_font(dapars,
							     32, 1);
		DiFontMetrics fm, fm_selected;
		try {
			fm = graph_canvas.getFontMetrics(f);
			fm_selected = graph_canvas.getFontMetrics(selectedf);
			m = Math.max(f.getFontSize() + fm.getDescent(), selectedf.getFontSize() + fm_selected.getDescent());
		} catch (DiGraphicsException e) {
		}

		boolean rotated = (dapars.dataheader.flags & 0x40000) != 0;

		int h = (int) (m*num_visible_graph_rows);
		if (rotated) {
			h = (int) (h*Math.sqrt(2.0));	// 45 degree angle
		}

		return h - 2;
	}

	private void draw_x_scale_line(Vector<GraphObject> obj_list,
		       DiFont f, DiColor line_c,
		       Area myarea,
		       double lowest_val)
	{
		double x_depth = get_graph_total_x_depth();
		double y_depth = get_graph_total_y_depth();
		// Maps the value onto the scale rectangle: x 100, width 201, scale 0..100 and value 50
		// give 100 + 50*200/100 = 200. Area 3's rectangle was moved right by x_depth in
		// finalize_area_size, so that offset is taken back off here.
		int xpos = (int) (
				(myarea.scale_rect.x + (lowest_val-myarea.pars.scale.min)*
				 (myarea.scale_rect.width-1)/
				 (myarea.pars.scale.max-myarea.pars.scale.min)));

		if (myarea.pars.id == 3) {
			xpos -= x_depth;
		}

		if (center_area.rect.width <= 0 || center_area.rect.height <= 0)
			return;

		// A zero value draws the zero line unless scale flag 0x100 is set: a diagonal from (xpos +
		// x_depth, top) to (xpos, top + y_depth), then a vertical line to the bottom. Other values
		// draw major grid lines unless 0x200 is set: vertical at xpos + x_depth down to y_depth
		// above the bottom, then a diagonal back to xpos at the bottom.
		if (lowest_val == 0 && (myarea.pars.scale.flags & 0x100) == 0) {
			obj_list.addElement(GraphObject.newLine((int) (xpos + x_depth),
								(int) center_area.rect.y,
								xpos,
								(int) (center_area.rect.y + y_depth),
								graph_pars.SCALE_ZEROLINE_COLOR,
								1,
								graph_pars.SCALE_ZEROLINE_COLOR));
			obj_list.addElement(GraphObject.newLine(xpos,
								(int) (center_area.rect.y + y_depth),
								xpos,
								(int) (center_area.rect.y + center_area.rect.height-1),
								graph_pars.SCALE_ZEROLINE_COLOR,
								1,
								graph_pars.SCALE_ZEROLINE_COLOR));
		}
		else if ((myarea.pars.scale.flags & 0x200) == 0) {
			obj_list.addElement(GraphObject.newLine((int) (xpos + x_depth),
								(int) center_area.rect.y,
								(int) (xpos + x_depth),
								(int) (center_area.rect.y + center_area.rect.height-1 - y_depth),
								graph_pars.SCALE_MAJORGRID_COLOR,
								1,
								graph_pars.SCALE_MAJORGRID_COLOR));
			obj_list.addElement(GraphObject.newLine((int) (xpos + x_depth),
								(int) (center_area.rect.y + center_area.rect.height-1 - y_depth),
								xpos,
								(int) (center_area.rect.y + center_area.rect.height-1),
								graph_pars.SCALE_MAJORGRID_COLOR,
								1,
								graph_pars.SCALE_MAJORGRID_COLOR));
		}
	}
	private void draw_y_scale_line(Vector<GraphObject> obj_list,
		       DiFont f, DiColor line_c,
		       Area myarea,
		       double lowest_val)
	{

		double x_depth = get_graph_total_x_depth();
		double y_depth = get_graph_total_y_depth();

		// Maps with the scale's minimum at the bottom: y 0, height 201, scale 0..100 and value 25
		// give 200 - 25*200/100 = 150. Area 2 adds y_depth because finalize_area_size shortened it
		// without moving it.
		int ypos = (int) (
				(myarea.scale_rect.y + myarea.scale_rect.height-1 -
				 (lowest_val-myarea.pars.scale.min)*
				 ((double)myarea.scale_rect.height-1)/
				 (myarea.pars.scale.max-myarea.pars.scale.min)));

		if (myarea.pars.id == 2) {
			ypos += y_depth;
		}

		if (center_area.rect.width <= 0 || center_area.rect.height <= 0)
			return;

		// Zero and grid lines have the same shape here: a diagonal from (left edge, ypos) to (left
		// edge + x_depth, ypos - y_depth), then a horizontal line to the right edge; they differ
		// in colour and in the flag that turns them off.
		if (lowest_val == 0 && (myarea.pars.scale.flags & 0x100) == 0) {
			obj_list.addElement(GraphObject.newLine((int) center_area.rect.x,
								ypos,
								(int) (center_area.rect.x + x_depth),
								(int) (ypos - y_depth),
								graph_pars.SCALE_ZEROLINE_COLOR,
								1,
								graph_pars.SCALE_ZEROLINE_COLOR));
			obj_list.addElement(GraphObject.newLine((int) (center_area.rect.x + x_depth),
								(int) (ypos - y_depth),
								(int)(center_area.rect.x + center_area.rect.width-1),
								(int) (ypos - y_depth),
								graph_pars.SCALE_ZEROLINE_COLOR,
								1,
								graph_pars.SCALE_ZEROLINE_COLOR));
		}
		else if ((myarea.pars.scale.flags & 0x200) == 0) {
			obj_list.addElement(GraphObject.newLine((int) center_area.rect.x,
								ypos,
								(int) (center_area.rect.x + x_depth),
								(int) (ypos - y_depth),
								graph_pars.SCALE_MAJORGRID_COLOR,
								1,
								graph_pars.SCALE_MAJORGRID_COLOR));
			obj_list.addElement(GraphObject.newLine((int) (center_area.rect.x + x_depth),
								(int) (ypos - y_depth),
								(int)(center_area.rect.x + center_area.rect.width-1),
								(int) (ypos - y_depth),
								graph_pars.SCALE_MAJORGRID_COLOR,
								1,
								graph_pars.SCALE_MAJORGRID_COLOR));
		}
	}

	private void draw_scale_line(Vector<GraphObject> obj_list,
		       DiFont f, DiColor line_c,
		       Area myarea,
		       double lowest_val)
	{
		// Areas 1 and 2 map values along their height, so their lines are horizontal via
		// draw_y_scale_line; areas 3 and 4 use draw_x_scale_line.
		boolean do_bottom = myarea.pars.id == 1 ||
			myarea.pars.id == 2;

		if (do_bottom)
			draw_y_scale_line(obj_list, f, line_c, myarea, lowest_val);
		else
			draw_x_scale_line(obj_list, f, line_c, myarea, lowest_val);
	}

	private void add_area_background(Vector<GraphObject> obj_list, Area myarea)
	{
		graph_pars.scale_pars spars = myarea.pars.scale;

		boolean do_bottom = myarea.pars.id == 1 ||
			myarea.pars.id == 2;

		// A scale with min equal to max or a zero increment gets no lines; the spacing division
		// below needs both to be nonzero.
		if (spars.min == spars.max || spars.incr == 0)
			return;

		DiColor bg = area_background_color(myarea.pars);

		DiFont f = graph_gp.graph_get_default_area_attr_font(myarea.pars, 16, 0);

		DiFontMetrics m;

		try {
			m = graph_canvas.getFontMetrics(f);
		}
		catch (DiGraphicsException irte) {
			return;
		}

		// Example: height 201, scale 0..100 with step 10 gives spacing 200/10 = 20 px; a 30 px
		// font height then gives a factor of ceil(1.5) = 2, so every second step gets a line.
		double spacing;

		if (myarea.scale_rect.height < 0 || myarea.scale_rect.width < 0 ||
		    (do_bottom ? myarea.scale_rect.height : myarea.scale_rect.width) <= 0)
			return;

		// spacing is the number of pixels per 'incr'
		if (do_bottom)
			spacing = (myarea.scale_rect.height-1) / ((spars.max - spars.min) /spars.incr);
		else
			spacing = (myarea.scale_rect.width-1) / ((spars.max - spars.min) /spars.incr);

		// number of 'incrs' to hop so lines are at least a font height apart
		int scale_decimation_factor = (int) Math.ceil(m.getHeight()/spacing);
		if (scale_decimation_factor == 0)
			throw new Error("bug - skip == 0");

		double ii, firstval;

		// Lines go at max, then upward steps, then 0 when the range spans it, then downward steps,
		// then min. With scale 0..100, step 10 and factor 2, the upward loop starts at 10 + 10 =
		// 20 and runs while below 90, drawing 20, 40, 60 and 80; the downward loop starts at -20
		// and draws nothing.
		firstval = spars.max;
		draw_scale_line(obj_list, f, bg, myarea, firstval);

		// The upward walk starts one step above 0 or above min, whichever is higher, then moves
		// factor - 1 further steps before its first line.
		firstval = Math.max(spars.incr, spars.min + spars.incr);
		ii = firstval + spars.incr*(scale_decimation_factor-1);
		for (; ii < spars.max - (scale_decimation_factor-1)*spars.incr; ii += spars.incr*scale_decimation_factor) {
			draw_scale_line(obj_list, f, bg, myarea, ii);
		}

		if (spars.min < 0 && 0 < spars.max) {
			firstval = 0;
			draw_scale_line(obj_list, f, bg, myarea, firstval);
		}

		// The downward walk mirrors it, starting one step below 0 or below max, whichever is
		// lower.
		firstval = Math.min(-spars.incr, spars.max - spars.incr);
		ii = firstval - spars.incr*(scale_decimation_factor-1);
		for (; ii > spars.min - (scale_decimation_factor-1)*spars.incr; ii -= spars.incr*scale_decimation_factor) {
			draw_scale_line(obj_list, f, bg, myarea, ii);
		}

		firstval = spars.min;
		draw_scale_line(obj_list, f, bg, myarea, firstval);
	}
}
