/*
 * Builds the drawable objects of a linear graph from a linear parameter block and the focused rows
 * of a column set: bars, lines, points, bubbles, areas and splines per data item, plus data
 * labels, control limit lines, trend highlights, a goal line and a least-squares line. initialize
 * validates the parameters, counts the active items per type in setup_fields, then computes
 * scales, legend and headers before the superclass initializes. prepare_draw derives the tick, bar
 * and gap widths from the center area, and draw_graph_objects then walks the item types in a fixed
 * order through addItemObjects, which places each row by those widths. For bar, bubble and point
 * passes addItemObjects also calls addControlObjects, whose statistic labels are spread apart by
 * placeStatisticLabels. The linear parameters are shared, mutable state: row window, item types
 * and point types are changed and restored while drawing.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.csspectre;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class LinearGraph extends GraphType1 {
	/**
	 * Linear parameters cast from graph_gp.graph_type_pars in setup_fields. The drawing code reads
	 * the row window from it and temporarily rewrites item types and point types in it, so it must
	 * be in place before prepare_draw or any drawing call.
	 */
	protected graph_pars.linear_pars linear;
	protected int num_rows;
	protected int num_cols;
	/**
	 * Number of side-by-side bar slots per tick. A bar with flag 4 sets it to 1 instead of adding
	 * one, so such bars share a slot with the bars already counted before them.
	 */
	protected int num_bars;
	protected int num_lines;
	protected int num_points;
	protected int num_bubbles;
	protected int num_area;
	protected int num_spline;
	protected int num_areaspline;
	/**
	 * Resolved column index for each of the 16 item slots, filled in setup_fields. Entries of
	 * inactive items keep their default 0, so they must only be read for items with flag 1 set.
	 */
	protected int[] columns;
	/**
	 * Resolved column of each item's colid2, read by get_value_ex when alt is true. It is stored
	 * even when the lookup returns -1.
	 */
	protected int[] columns2;
	/**
	 * Column holding the bubble size values, or -1 when linear.z_colid is -1.
	 */
	protected int z_column;
	/**
	 * Pixel length of one row along the category axis, set in clampGraphRowWindow. It is the width
	 * of the center area when not flipped, its height when flipped.
	 */
	protected double tick_width;
	protected double bar_width;
	protected double gap_width;

	/**
	 * Number of rows in the visible window, where a num_visible of 0 stands for all rows.
	 * addControlObjects also writes this field while drawing control limits.
	 */
	protected int actual_visible;

	/**
	 * Filled by the first get_graph_dataheader_strings call that finds a header area. Later calls
	 * return this array without reading the column set again, and nothing in this class resets it.
	 */
	protected String[] row_strings_cache = null;

	// must be called from children
	protected LinearGraph(GraphWindowInterface gwi, colset cs, graph_pars gp, String[] parentinfo,
			dienv env) {
		super(gwi, cs, gp, parentinfo, env);
	}

	@Override
	public void initialize() {
		// Verification runs first because setup_fields casts graph_type_pars to linear_pars
		// without its own check.
		verify_graph_pars();

		setup_fields();

		// Linear flag 2 asks the parameter block to fill its empty items from the column set
		// before any scale or legend is computed.
		if ((linear.flags & 2) != 0)
			linear.fill_empty_items(this.graph_colset, linear.type);

		// Graph flag 8 requests a scale computation. Clearing it afterwards means a later
		// initialize keeps the computed scales instead of recomputing them.
		if ((graph_gp.graph_flags & 8) != 0) {
			linear.compute_scales(this.graph_gp, this.graph_colset);
			graph_gp.graph_flags &= ~8;
		}
		// Legend and headers are computed after the scales and before super.initialize, so both
		// use the item state left by setup_fields, including items switched off there.
		linear.compute_legend(this.graph_gp, this.graph_colset);

		linear.compute_headers(this.graph_gp, this.graph_colset);

		super.initialize();
	}

	@Override
	public int get_default_sort_column() {
		// Counts the active items whose column still resolves. Only when exactly one does is a
		// column returned; with none or several the result is -1.
		int results = 0;
		int sort_col = -1;
		for (int i = 0; i < 16; i++) {
			graph_pars.linear_item_pars item = linear.item_pars[i];
			if ((item.flags & 1) == 0)
				continue;
			// sort_col keeps the lookup of the last active item visited. Example: active items 2
			// and 5 where only item 2 resolves gives results 1, but sort_col holds -1 from item 5,
			// so -1 is returned.
			sort_col = graph_colset.find_col_indirected(item.colid);
			if (sort_col != -1)
				results++;
		}
		if (results == 1)
			return sort_col;
		else
			return -1;
	}

	/**
	 * Recompute tick, bar and gap widths before drawing
	 */
	@Override
	protected void prepare_draw() {
		super.prepare_draw();
		// The widths depend on center_area.rect, so they follow whatever area size the superclass
		// preparation leaves.
		clampGraphRowWindow();
	}

	/**
	 * Call super.draw_graph_objects, then add the objects of all data items
	 */
	@Override
	protected void draw_graph_objects(Vector<GraphObject> objs) {
		super.draw_graph_objects(objs);
		// The item objects are appended after everything the superclass added, so they follow the
		// frame objects in objs.
		add_free_labels(objs);
	}

	@Override
	protected int get_num_bars() {
		return num_bars;
	}

	@Override
	protected int get_num_graph_rows() {
		return num_rows;
	}

	@Override
	protected int get_start_graph_row() {
		// The row window lives in the shared linear parameters, so scrolling through these setters
		// changes the same fields that addItemObjects and addControlObjects read.
		return linear.start_row;
	}

	@Override
	protected int get_num_visible_graph_rows() {
		// A value of 0 means every focused row is visible; the drawing code replaces it with
		// get_num_graph_rows().
		return linear.num_visible;
	}

	@Override
	protected void set_start_graph_row(int start_row) {
		linear.start_row = start_row;
	}

	@Override
	protected void set_num_visible_graph_rows(int num_visible) {
		linear.num_visible = num_visible;
	}

	@Override
	protected String[] get_graph_dataheader_strings() {
		// Once a result is cached, changes to the column set or the header area flags no longer
		// show in the returned strings.
		if (row_strings_cache != null)
			return row_strings_cache;
		// Without an area carrying attribute 32, the superclass aux strings are returned and
		// nothing is cached, so the lookup repeats on each call.
		graph_pars.area_pars ar_p = graph_gp.find_area_by_attr(32, 0);
		if (ar_p == null)
			return super.get_graph_dataheader_aux_strings();
		view v = graph_colset.viewp();
		// One entry per focused row, indexed by the indirected row number, not the underlying row.
		String[] column_strings = new String[graph_colset.num_focussed_rows()];

		int dim_num = graph_colset.get_v_dim_num(0);
		int dataheader_dim_num = 0;

		// Header flag 0x10 takes each row's text from an info dimension. If its key cannot be
		// parsed, the whole call falls back to the superclass aux strings.
		if ((ar_p.dataheader.flags & 0x10) != 0) {
			try {
				dataheader_dim_num = v.parse_key(ar_p.dataheader.info_dimension);
			} catch (errobj_exception e) {
				return super.get_graph_dataheader_aux_strings();
			}
		}

		for (int i = 0; i < graph_colset.num_focussed_rows(); i++) {
			try {
				// The others row has no key of its own, so it always gets the column set's others
				// string even when the info dimension is in use.
				if (i == graph_colset.others_row_indirected()) {
					column_strings[i] = graph_colset.column_others_string_indirected(
							graph_colset.get_envp(), 0, null);
				} else if ((ar_p.dataheader.flags & 0x10) != 0) {
					// Info values are looked up by the real row, so the indirected index is mapped
					// first. Spectre column sets have their own lookup; others go through the view
					// with the row's full key value.
					int r = graph_colset.ind_row_to_row(i);
					if (graph_colset.is_spectre_colset())
						column_strings[i] = csspectre.info_value(graph_colset, dim_num,
								dataheader_dim_num, r);
					else {
						column_strings[i] = v.info_display(dataheader_dim_num,
								graph_colset.full_key_value(dim_num, r));
					}
				} else {
					column_strings[i] = graph_colset.column_string_indirected(
							graph_colset.get_envp(), 0, i, null);
				}
			} catch (errobj_exception e) {
				System.out
						.println("Problem getting row string in LinearGraph.get_graph_row_strings().");
				column_strings[i] = "";
			}
			// Header flag 0x100 cuts each string to at most abbreviation characters. Example:
			// abbreviation 3 turns "January" into "Jan"; "May" stays as it is.
			if ((ar_p.dataheader.flags & 0x100) != 0
					&& column_strings[i] != null) {
				if (column_strings[i].length() > ar_p.dataheader.abbreviation)
					column_strings[i] = column_strings[i].substring(0,
							ar_p.dataheader.abbreviation);
			}
		}
		row_strings_cache = column_strings;
		return column_strings;
	}

	@Override
	protected String[] get_graph_dataheader_aux_strings() {
		// Aux strings are produced only when use_graph_n_strings() allows it; otherwise no aux
		// line is shown.
		if (!use_graph_n_strings())
			return null;
		graph_pars.area_pars ar_p = graph_gp.find_area_by_attr(32, 0);
		// The aux line needs a header area with flag 0x20 and an aux column name; missing any of
		// these defers to the superclass.
		if (ar_p == null
				|| (ar_p.dataheader.flags & 0x20) == 0
				|| ar_p.dataheader.aux_column == null)
			return super.get_graph_dataheader_aux_strings();
		// The aux column name is first parsed into a view column and then mapped to its position
		// in the column set. A negative result means the column is not in the set, and null is
		// returned.
		int acol = graph_colset.viewp().parse_selected_column(ar_p.dataheader.aux_column);
		acol = graph_colset.find_col(acol);
		if (acol < 0)
			return null;
		String[] aux_strings = new String[graph_colset.num_focussed_rows()];
		for (int i = 0; i < graph_colset.num_focussed_rows(); i++) {
			try {
				String s = graph_colset.column_string_indirected(
						graph_colset.get_envp(), acol, i, null);

				// Header flag 0x40 prefixes "N = " and a clear flag 1 wraps the text in
				// parentheses. Example: value "12" with 0x40 set and flag 1 clear gives "(N =
				// 12)"; with flag 1 set it gives "N = 12".
				String g = ((ar_p.dataheader.flags & 0x40) != 0) ? "N = "
						: "";

				if ((ar_p.dataheader.flags & 1) == 0)
					s = "(" + g + s + ")";
				else
					s = g + s;
				aux_strings[i] = s;
			} catch (errobj_exception e) {
				System.out
						.println("Problem getting row string in LinearGraph.get_graph_n_strings().");
				aux_strings[i] = "";
			}
		}
		return aux_strings;
	}

	@Override
	protected boolean get_graph_row_selected(int row) {
		return get_row_selected(row);
	}

	/**
	 * column_tag is ignored here, so every item of a row shares the row's selection state;
	 * addItemObjects passes the item index as the tag.
	 */
	protected boolean get_graph_cell_selected(int row, int column_tag) {
		return get_row_selected(row);
	}

	@Override
	protected void set_dataheader_object_row(GraphObject dataheader, int row) {
		dataheader.set_row(row);
	}

/************************************************ Utility *******************************************************/

	protected void verify_graph_pars() {
		// Only graph type 512 with a linear_pars block is accepted; anything else throws before
		// setup_fields would cast it.
		if (graph_gp.get_graph_type() != 512
				|| graph_gp.graph_type_pars == null
				|| !(graph_gp.graph_type_pars instanceof graph_pars.linear_pars))
			throw new RuntimeException("invalid graph_pars");

		// Full graph type 577 requires a column set of type 4; every other linear type requires
		// type 1.
		if (graph_gp.get_full_graph_type() == 577) {
			if (graph_colset.get_type() != 4)
				throw new RuntimeException("Invalid graph column set");
		} else {
			if (graph_colset.get_type() != 1)
				throw new RuntimeException("Invalid graph column set");
		}
	}

	protected void setup_fields() {
		// The cast relies on verify_graph_pars having already checked the type of graph_type_pars.
		linear = (graph_pars.linear_pars) graph_gp.graph_type_pars;

		// The per-type counters are cleared on each call, since initialize may run again for the
		// same graph.
		num_spline = 0;
		num_area = 0;
		num_bubbles = 0;
		num_points = 0;
		num_lines = 0;
		num_bars = 0;

		num_cols = 0;

		// Exactly 16 item slots exist; the same bound is used by every loop over linear.item_pars
		// in this class.
		columns = new int[16];
		columns2 = new int[16];
		for (int i = 0; i < 16; i++) {
			graph_pars.linear_item_pars item = linear.item_pars[i];
			if ((item.flags & 1) == 0)
				continue;
			columns[i] = graph_colset.find_col_indirected(item.colid);
			if (columns[i] == -1) // colid is gone - switch the item off
			{
				item.flags &= ~1;
				continue;
			}
			// colid2 is resolved for each active item, but its result is not checked, so columns2
			// may hold -1.
			columns2[i] = graph_colset.find_col_indirected(item.colid2);
			// num_cols counts every active item with a resolved column, including type 0 items,
			// which are counted but drawn by nothing in this class.
			num_cols++;
			switch (item.type) {
			case 1:
				// A bar with flag 4 resets the count to 1. Example: a normal bar followed by a
				// flag-4 bar leaves num_bars at 1; a further normal bar then raises it to 2.
				if ((item.flags & 4) != 0)
					num_bars = 1;
				else
					num_bars++;
				break;
			case 2:
				num_lines++;
				break;
			case 3:
				num_points++;
				break;
			case 4:
				num_bubbles++;
				break;
			case 5:
				num_area++;
				break;
			case 6:
				num_spline++;
				break;
			case 7:
				num_areaspline++;
				break;
			case 0:
				break;
			default:
				// Item types outside 0 to 7 abort setup with an exception rather than being
				// skipped.
				throw new RuntimeException("Unknown item type");
			}
		}
		// A z column id of -1 means no bubble sizes; any other id must resolve, otherwise setup
		// throws.
		if (linear.z_colid != -1) {
			z_column = graph_colset.find_col_indirected(linear.z_colid);
			if (z_column == -1) {
				throw new RuntimeException("Cannot find colid " + linear.z_colid);
			}
		} else {
			z_column = -1;
		}

		// Rows are counted from the focused rows, the same set that the data header strings are
		// built for.
		num_rows = graph_colset.num_focussed_rows();
	}

	private void clampGraphRowWindow() {
		// A num_visible of 0 stands for all rows, so the whole row set is squeezed into the center
		// area.
		if (linear.num_visible == 0) {
			actual_visible = get_num_graph_rows();
		} else {
			actual_visible = linear.num_visible;
		}
		if (!get_graph_is_flipped()) {
			// The category axis runs along the width normally and along the height when the graph
			// is flipped.
			tick_width = center_area.rect.width / actual_visible;
		} else {
			tick_width = center_area.rect.height / actual_visible;
		}

		// Bars get an even share of the tick when it is too narrow for a 4-pixel quarter per bar,
		// a fixed 4 pixels in the narrow band just above that, and otherwise a share that leaves
		// one bar width for the gaps. Examples with 3 bars: tick 10 gives 10/3 each, tick 14 gives
		// 4, tick 40 gives 10.
		if (tick_width / 4.0 < num_bars) {
			bar_width = tick_width / num_bars;
		} else if (tick_width / 4.0 < num_bars + 1)
			bar_width = 4.0;
		else
			bar_width = tick_width / (num_bars + 1);

		// The leftover space is split evenly on both sides of the bar group. Example: tick 40, 3
		// bars of 10 leave 10, so the gap is 5; tick 10 with bars of 10/3 gives a gap of 0.
		gap_width = (tick_width - bar_width * num_bars) / 2.0;
	}

	private void add_free_labels(Vector<GraphObject> objs) {
		// Item types are drawn in this fixed order, so areas and area-splines are appended first
		// and points last, and each call appends its own data labels after its shapes.
		addItemObjects(objs, 7);
		addItemObjects(objs, 5);
		addItemObjects(objs, 1);
		addItemObjects(objs, 6);
		addItemObjects(objs, 4);
		addItemObjects(objs, 2);
		addItemObjects(objs, 3);
	}

	/**
	 * Add GraphObjects which represent data items of the specified type.
	 * Line, area and spline items are afterwards drawn once more as points.
	 */
	private void addItemObjects(Vector<GraphObject> objs, int item_type) {
		// Holds the original type of an item that is being drawn a second time as points, and 0
		// otherwise. While it is nonzero the type filter below is bypassed.
		int lastItem = 0;
		// Bar slots are used from the rightmost down: items are walked from index 15 to 0 and each
		// normal bar decrements this copy. Example with 3 bars: the first bar item found sits at
		// slot 2, the next at slot 1, the last at slot 0.
		int tmp_num_bars = num_bars;

		// Data labels are collected here and appended only after every shape of this call, so
		// labels follow the shapes in objs.
		Vector sv = new Vector();

		int sr = linear.start_row;
		int nv = linear.num_visible;
		if (nv == 0)
			nv = get_num_graph_rows();

		int lr = linear.start_row + nv - 1; // last visible row

		int num_active_items = linear.num_active_items();

		// Data labels are drawn only when an area carrying attribute 64 exists and its datalabels
		// flag 1 is set.
		graph_pars.area_pars ar_p = graph_gp.find_area_by_attr(64, 0);
		boolean datalabels_on = false;
		if (ar_p != null)
			datalabels_on = (ar_p.datalabels.flags & 1) != 0;

		for (int item = 15; item >= 0; item--) {
			double x = 0.0, prev_x = 0.0;
			int prev_y = 0;

			graph_pars.linear_item_pars item_par = linear.item_pars[item];
			if ((item_par.flags & 1) == 0)
				continue;

			// A negative item_type would accept every type. During the points pass the item's type
			// has been rewritten to 3, so lastItem lets it through even though it does not match
			// item_type.
			if (item_par.type != item_type && lastItem == 0 && item_type >= 0)
				continue;

			Area a;
			int col_out_type = graph_colset.viewp().col_output_type(
					linear.item_pars[item].colid);

			// Scale side 0 uses the left scale, any other side the right one; when flipped these
			// become the bottom and top scales.
			if (item_par.scale_side == 0) {
				if (get_graph_is_flipped())
					a = bottom_area;
				else
					a = left_area;
			} else {
				if (get_graph_is_flipped())
					a = top_area;
				else
					a = right_area;
			}

			// An item on a side whose scale type is 0 is not drawn at all, not even its labels.
			if (a.pars.scale.type == 0)
				continue;
			int fixedCoord = 0; // base coordinate of a bar
			int scale_base_y = scale_pixel(a, 0.0);
			int start_magic_y = scale_pixel(a, a.pars.scale.min);
			// the base line is at zero, or at the scale minimum if that lies above zero
			if (get_graph_is_flipped()) {
				scale_base_y = Math.max(scale_base_y, start_magic_y);
			} else {
				scale_base_y = Math.min(scale_base_y, start_magic_y);
			}
			// True once an earlier row of this item produced a drawable value. A NaN or infinite
			// row clears it, so lines and control segments break at gaps; rows skipped by the date
			// check do not clear it, so lines bridge over them.
			boolean has_synthetic_point = false;
			// Counts the values collected for this item; area and spline arrays are filled at this
			// index, so they hold only rows with values, packed from index 0.
			int synthetic_index = 0;

			int rows_for_spline = lr - sr + 1;
			double spline_x_array[] = null;
			int spline_y_array[] = null;
			GraphObject spline_object_array[] = null;

			// The arrays are sized to the visible window because each visible row can add at most
			// one point.
			if (item_par.type == 5
					|| item_par.type == 6
					|| item_par.type == 7) {
				spline_x_array = new double[rows_for_spline];
				spline_y_array = new int[rows_for_spline];
				spline_object_array = new GraphObject[rows_for_spline];
			}
			GraphObject o = null;
			for (int r = sr; r <= lr; r++) {
				boolean r_selected = get_graph_cell_selected(r, item);
				double data = get_value(item, r, false);
				if (Double.isNaN(data) || Double.isInfinite(data)) {
					has_synthetic_point = false;
					continue;
				}

				// skip dates outside the valid date range
				if (col_out_type == 3 && (data <= 0 || data >= 2958465)) {
					continue;
				}

				// Item flag 2 replaces the value with the running total from row 0, not from the
				// first visible row. Example: values 2, empty, 5 give 7 at the third row.
				if ((item_par.flags & 2) != 0) {
					data = get_value(item, r, true);
					if (Double.isNaN(data) || Double.isInfinite(data)) {
						has_synthetic_point = false;
						continue;
					}
				}
				fixedCoord = scale_base_y;
				// A bar with flag 4 starts at the pixel of its own row value instead of the base
				// line; combined with flag 2 it then spans from the row value to the running
				// total.
				if (item_par.type == 1) {
					if ((item_par.flags & 4) != 0)
						fixedCoord = scale_pixel(a, get_value(item, r, false));
				}
				int calculatedCoord = scale_pixel(a, data);

				// begin to calculate x
				if (get_graph_is_flipped()) {
					x = center_area.rect.y + tick_width * (r - sr);
				} else {
					x = center_area.rect.x + tick_width * (r - sr);
				}

				switch (item_par.type) {
				case 1:
					// Moves x into this bar's slot after the leading gap. Example: gap 5, bar
					// width 10, slot 2 puts the bar 25 pixels into the tick.
					x += gap_width + bar_width * (tmp_num_bars - 1);
					
					// A bar may consist of several pieces; each is tagged with the row and the
					// item's column so it can be matched back to the data.
					GraphObject barObjects[] = linear_make_bar(item_par,
							fixedCoord, x, calculatedCoord, r_selected, true);
					for (int i=0;i<barObjects.length;i++) {
						barObjects[i].set_row(r);
						barObjects[i].set_column(columns[item]);
						objs.addElement(barObjects[i]);
					}

					break;
				case 2:
					// Line vertices sit at the middle of the tick.
					x += tick_width / 2;
					DiColor col = graph_gp.get_palette_color(item_par.palette_index);
					// Item flag 8 draws in the fixed dependency color and, after the first point,
					// pulls the vertex left by half a bar plus the point radius.
					if ((item_par.flags & 8) != 0) {
						col = graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR;
						if (has_synthetic_point) {
							x -= bar_width / 2.0 + item_par.point_radius;
						}
					}

					// The first value only records the start; a segment is added from the previous
					// vertex from the second value on.
					if (has_synthetic_point) {
						o = linear_make_line(col,
								item_par.line_thickness,
								prev_x, prev_y, x, calculatedCoord);
						o.set_row(r);
						o.set_column(columns[item]);
						objs.addElement(o);
					}
					break;
				case 3:
				case 5:
				case 6:
				case 7:
					x += tick_width / 2;
					switch (item_par.type) {
					case 3:
						// Flag 8 changes the shared point type while this point is made (4 after
						// an earlier point, otherwise 1); the saved value is written back after
						// the point is built.
						int ptType = item_par.point_type;
						col = graph_gp.get_palette_color(item_par.palette_index);
						if ((item_par.flags & 8) != 0) {
							col = graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR;
							if (has_synthetic_point) {
								x -= bar_width / 2.0 + item_par.point_radius;
								item_par.point_type = 4;
							} else
								item_par.point_type = 1;
						}

						o = linear_make_point(x, calculatedCoord,
								item_par.point_type,
								item_par.point_radius, col, r_selected);
						synthetic_index++;
						o.set_row(r);
						o.set_column(columns[item]);
						objs.addElement(o);

						item_par.point_type = ptType;

						break;
					case 5:
					case 6:
					case 7:
						// Area and spline items only record their vertex here; the shape is built
						// from the collected arrays once all rows are done.
						spline_x_array[synthetic_index] = x;
						spline_y_array[synthetic_index] = calculatedCoord;
						synthetic_index++;
						break;
					default:
						break;
					}
					break;
				case 4:
					// The bubble radius interpolates the z value between z_scale.min and max into
					// min_size to max_size, rounds up and clamps. Example: tick 42 gives max 20
					// and min 6, so a z value halfway gives 13. A tick of 20 gives max 9, which
					// lowers min_size to 3.
					double zz = get_z_value(r);
					double min_size = 6.0;
					double max_size = (tick_width - 2) / 2;
					max_size = Math.min(max_size, 50);
					if (max_size <= 12.0)
						min_size = 3.0;
					double bb_r = Math
							.ceil(((zz - linear.z_scale.min)
									/ (linear.z_scale.max - linear.z_scale.min) * (max_size - min_size) + min_size));
					// A NaN z value stays NaN through both clamps, and the int cast then passes a
					// radius of 0.
					bb_r = Math.min(bb_r, (int) max_size);
					bb_r = Math.max(bb_r, (int) min_size);

					x += tick_width / 2;
					o = linear_make_bubble(item_par, x, calculatedCoord, (int) bb_r,
							r_selected);
					o.set_row(r);
					o.set_column(columns[item]);
					objs.addElement(o);

					break;
				default:
					throw new RuntimeException("Unexpected object type");
				}
				// Each set trend bit of the row (0x100, 0x400, 0x200) adds its own square marker
				// in the matching control color, so one point can receive up to three markers.
				if (linear.control != null) {
					graph_pars.control_item_pars ip = linear.control.items[item];

					if (ip.trend_arr != null) {
						int tr = ip.trend_arr[r];
						if ((tr & 0x100) != 0) {
							o = makeHighlightRectangle(item_par, x, calculatedCoord,
									linear.control.color_trend_outofbounds);
							objs.addElement(o);
						}
						if ((tr & 0x400) != 0) {
							o = makeHighlightRectangle(item_par, x, calculatedCoord,
									linear.control.color_trend_risingfalling);
							objs.addElement(o);
						}
						if ((tr & 0x200) != 0) {
							o = makeHighlightRectangle(item_par, x, calculatedCoord,
									linear.control.color_trend_sameside);
							objs.addElement(o);
						}
					}
				}
				if (datalabels_on) {
					String forcedString = null;
					// Value and date output types, and scales with flag 4, take the label text
					// from the column's display format. If that fails, the label falls back to
					// numeric formatting.
					if (graph_colset.viewp().col_output_type(
									item_par.colid) == 5
							|| graph_colset.viewp().col_output_type(
									item_par.colid) == 3
							|| (a.pars.scale.flags & 4) != 0) {
						Object val = graph_colset.column_data_indirected(
								columns[item], r);
						try {
							forcedString = graph_colset.display_data(
									graph_colset.get_envp(), val, columns[item],
									null);
						} catch (errobj_exception e) {
							forcedString = null;
						}
					}
					o = linear_make_label(item_par, item, x, calculatedCoord,
							data, forcedString, num_active_items > 1,
							a.pars.scale);
					if (o != null) {
						o.set_row(r);
						o.set_column(columns[item]);
						sv.addElement(o);
					}
				}

				// The vertex is remembered for the line segment to the next row.
				prev_x = x;
				prev_y = calculatedCoord;

				has_synthetic_point = true;
			}
			// Area items fill from their collected points down to the scale base line; only
			// synthetic_index entries of the arrays are used.
			if (item_par.type == 5
					|| item_par.type == 7) {
				GraphObject area_o;
				if (item_par.type == 5) {
					area_o = linear_make_area(item_par, spline_x_array,
							spline_y_array, synthetic_index,
							scale_base_y, true);
				} else {
					area_o = linear_make_area_spline(item_par, spline_x_array,
							spline_y_array, synthetic_index,
							scale_base_y, true);
				}
				if (area_o != null) {
					area_o.set_no_row();
					// The area is tagged with its column but no row, since one shape covers all
					// rows.
					area_o.set_column(graph_colset.find_col_indirected(item_par.colid));
					objs.addElement(area_o);
				}
			}
			if (item_par.type == 6){
				GraphObject spline_o = linear_make_spline(item_par, item_par.line_thickness, spline_x_array, spline_y_array, synthetic_index);
				if (spline_o != null) {
					spline_o.set_no_row();
					spline_o.set_no_column();
					objs.addElement(spline_o);
				}
			}

			// Only bar, bubble and point passes draw control objects, so line, area and spline
			// items get theirs from their points pass. That pass also restores the item's original
			// type.
			if (item_par.type != 5
			&& item_par.type != 6
			&& item_par.type != 7
			&& item_par.type != 2) {
				addControlObjects(objs, item_par.type);
				if (lastItem != 0) {
					// When a line item yields a single point, the last point object is made
					// visible, since no segment would otherwise show that value.
					if (lastItem == 2 
					&& synthetic_index == 1
					&& o instanceof GraphObject)
						o.set_visible(true);
					item_par.type = lastItem;
					lastItem = 0;
				}
				// Only normal bars consume a slot; flag-4 bars stay on the current slot.
				if (item_par.type == 1
						&& (item_par.flags & 4) == 0) {
					tmp_num_bars--;
				}
			} else {
				// draw the same item again, this time as points
				lastItem = item_par.type;
				item_par.type = 3;
				// The increment cancels the loop's decrement, so the same index is visited again
				// with its type set to 3.
				item++;
			}

		}
		for (int i = 0; i < sv.size(); i++) {
			objs.addElement((GraphObject) sv.elementAt(i));
		}
	}

	private void addControlObjects(Vector<GraphObject> objs, int only_item_type) {
		graph_pars.control_pars cp = linear.control;
		// Without control parameters there are no limit, goal or least-squares lines.
		if (cp == null)
			return;

		int num_active_items = linear.num_active_items();

		GraphType.graph_double_format f = new GraphType.graph_double_format();

		// Control flag 0x400 forces an empty suffix with factor 1.0, and non-negative decimals fix
		// the number of decimals in every limit label.
		if ((cp.flags & 0x400) != 0) {
			f.flags |= f.GRAPH_FORMAT_REQD_SUFFIX;
			f.factor = 1.0;
			f.suffix = "";
		}

		if (cp.decimals >= 0) {
			f.flags |= f.GRAPH_FORMAT_REQD_DECIMALS;
			f.decimals = cp.decimals;
		}

		// Boxes of labels that are actually shown are collected here so that placeStatisticLabels
		// can separate them at the end.
		List<statisticsLabelData> labelBoxes = new Vector<statisticsLabelData>();
		for (int item = 0; item < cp.items.length && item < 16; item++) {

			graph_pars.linear_item_pars item_par = linear.item_pars[item];
			graph_pars.control_item_pars cip = cp.items[item];

			if ((item_par.flags & 1) == 0)
				continue;
			// Only items whose current type matches the pass are handled, which during a points
			// pass includes items temporarily set to 3.
			if (item_par.type != only_item_type)
				continue;

			double actual_n_visible = linear.num_visible;
			if (actual_n_visible == 0)
				actual_n_visible = (double) get_num_graph_rows();

			double x1cor = 0;
			double x2cor = 0;

			// Outside control charts the lines span only the rows shared by the visible window and
			// the item's own row range. Example: start_row 10, 20 rows visible, item rows 5 to 15
			// gives a span of rows 10 to 15, that is 0 to 5 within the window.
			if (!linear.is_control()) {
				x1cor = (double) Math.max(linear.start_row,
						cip.start_row);
				x2cor = (double) Math.min(linear.start_row + actual_n_visible - 1,
						cip.end_row);
			} else {
				x1cor = (double) linear.start_row;
				x2cor = (double) linear.start_row + actual_n_visible - 1;
			}
			double sr = x1cor - linear.start_row;
			double er = x2cor - linear.start_row;
			double x1 = 0;
			double x2 = 0;

			// The span runs from the start of the first tick to the end of the last and is kept
			// one pixel inside the center area. Example: rect.x 100, tick 10, rows 0 to 5 give 100
			// and 160, clamped to 101 and 160.
			if (get_graph_is_flipped()) {
				x1 = center_area.rect.y + tick_width * (sr);
				x2 = center_area.rect.y + tick_width * (er + 1);
				x1 = Math.max(center_area.rect.y + 1, x1);
				x1 = Math.min(center_area.rect.y + center_area.rect.height - 1, x1);

				x2 = Math.max(center_area.rect.y + 1, x2);
				x2 = Math.min(center_area.rect.y + center_area.rect.height - 1, x2);
			} else {
				x1 = center_area.rect.x + tick_width * (sr);
				x2 = center_area.rect.x + tick_width * (er + 1);
				x1 = Math.min(Math.max(x1, center_area.rect.x + 1), center_area.rect.x + center_area.rect.width - 1);
				x2 = Math.min(Math.max(x2, center_area.rect.x + 1), center_area.rect.x + center_area.rect.width - 1);
			}

			Area a;
			if (item_par.scale_side == 0) {
				if (get_graph_is_flipped())
					a = bottom_area;
				else
					a = left_area;
			} else {
				if (get_graph_is_flipped())
					a = top_area;
				else
					a = right_area;
			}

			int y = 0;

			// Per-row limit arrays are indexed by absolute row, so both must cover every visible
			// row. The center line is drawn flat first, then each limit as a polyline.
			if (cip.ucl_arr != null && cip.lcl_arr != null) {
				if ((cp.flags & 1) != 0) {
					String cl_label = "CL = "
							+ GraphType.format_abbreviated_double(cip.mean, f);
					y = scale_pixel(a, cip.mean);
					make_statistic_flat_mark(objs, cp.cl_flags, item, cp.color_cl,
							num_active_items > 1, (int) x1, y, (int) x2, y,
							cl_label, null, null);
				}
				double vsr = linear.start_row;
				actual_visible = linear.num_visible;
				if (actual_visible == 0)
					actual_visible = get_num_graph_rows();
				double ver = linear.start_row + actual_visible - 1;

				int prev_x_pix = 0;
				boolean has_synthetic_point = false;
				boolean plotted_ucl_mark = false;
				for (int r = (int) vsr; r <= ver; r++) {
					// x2 is reset to the area edge on every row and then moved to the row's tick
					// center. Example: vsr 10, r 12, tick 10 puts it 25 pixels in.
					if (get_graph_is_flipped())
						x2 = center_area.rect.y;
					else
						x2 = center_area.rect.x;
					double dp = cip.ucl_arr[r];

					if (Double.isNaN(dp)) {
						has_synthetic_point = false;
						continue;
					}

					y = scale_pixel(a, dp);

					// The limit label is placed once, at the first row with a value, with x2 still
					// at the area edge.
					if (!plotted_ucl_mark) {
						String ucl = cp.get_static_string("control_ucl");
						addFlatMarkLabel(objs, cp.ucl_flags, item, cp.color_ucl,
								num_active_items > 1, (int) x2, y, (int) x2, y, ucl,
								null, null);
						plotted_ucl_mark = true;
					}

					x2 += tick_width * (r - vsr + 0.5);

					// x1 carries the previous row's x, so each segment joins two consecutive rows
					// with values; a NaN row breaks the polyline.
					if (has_synthetic_point)
						addControlLine(objs, cp.color_ucl,
								item, num_active_items > 1, (int) x1, prev_x_pix,
								(int) x2, y);

					has_synthetic_point = true;
					x1 = x2;
					prev_x_pix = y;

				}
				// The flags are cleared so the lower limit starts its own polyline and gets its
				// own label.
				has_synthetic_point = false;
				plotted_ucl_mark = false;

				for (int r = (int) vsr; r <= ver; r++) {
					if (get_graph_is_flipped())
						x2 = center_area.rect.y;
					else
						x2 = center_area.rect.x;
					double dp = cip.lcl_arr[r];

					if (Double.isNaN(dp)) {
						has_synthetic_point = false;
						continue;
					}

					y = scale_pixel(a, dp);

					if (!plotted_ucl_mark) {
						String lcl = cp.get_static_string("control_lcl");
						addFlatMarkLabel(objs, cp.lcl_flags, item, cp.color_lcl,
								num_active_items > 1, (int) x2, y, (int) x2, y, lcl,
								null, null);
						plotted_ucl_mark = true;
					}

					x2 += tick_width * (r - vsr + 0.5);

					if (has_synthetic_point)
						addControlLine(objs, cp.color_lcl,
								item, num_active_items > 1, (int) x1, prev_x_pix,
								(int) x2, y);
					has_synthetic_point = true;
					x1 = x2;
					prev_x_pix = y;
				}
			} else if (cip.seg != null) {
				// Here we make markers for UCL, LCL and Mean as segments.
				double vsr = linear.start_row;
				actual_visible = linear.num_visible;
				if (actual_visible == 0)
					actual_visible = get_num_graph_rows();
				double ver = linear.start_row + actual_visible - 1;

				// Segments cover control_size rows each, counted from the start of the window, and
				// segments under three rows are left out. Example: size 8 with 20 rows visible
				// gives 0 to 8, 8 to 16 and 16 to 19.
				for (int s = 0; s < cip.seg.length; s++) {
					double startRow = (s) * linear.control.control_size;
					double endRow = Math.min(startRow
							+ linear.control.control_size, actual_visible - 1);

					if (endRow - startRow < 3 || endRow < startRow)
						continue;
					if (startRow > endRow)
						return;

					if (endRow > endRow + 1.0)
						endRow += 1.0;

					double x = 0;
					if (get_graph_is_flipped())
						x = center_area.rect.y;
					else
						x = center_area.rect.x;
					double xs = x; // x start coord of this segment's marks
					// The marks run from the center of the segment's first row to the center of
					// its last row.
					x += tick_width * (startRow + 0.5);
					x1 = x;
					x = xs + tick_width * (endRow + 0.5);
					x2 = x;

					// Draw ucl segment
					graph_pars.control_segment_data csd = cip.seg[s];
					y = scale_pixel(a, csd.ucl);
					cp.get_static_string("control_ucl");
					String ucl = cp.get_static_string("control_ucl") + " = "
							+ GraphType.format_abbreviated_double(csd.ucl, f);
					make_statistic_flat_mark(objs, cp.ucl_flags, item, cp.color_ucl,
							num_active_items > 1, (int) x1, y, (int) x2, y, ucl,
							null, null);

					// Draw Mean segment
					int mean_y = scale_pixel(a, csd.mean);
					cp.get_static_string("control_cl");
					String mean = cp.get_static_string("control_cl") + " = "
							+ GraphType.format_abbreviated_double(csd.mean, f);
					make_statistic_flat_mark(objs, cp.cl_flags, item, cp.color_cl,
							num_active_items > 1, (int) x1, mean_y, (int) x2, mean_y, mean,
							null, null);

					// Draw LCL segment
					int lcl_y = scale_pixel(a, csd.lcl);
					cp.get_static_string("control_lcl");
					String lcl = cp.get_static_string("control_lcl") + " = "
							+ GraphType.format_abbreviated_double(csd.lcl, f);
					make_statistic_flat_mark(objs, cp.lcl_flags, item, cp.color_lcl,
							num_active_items > 1, (int) x1, lcl_y, (int) x2, lcl_y, lcl,
							null, null);

				}
			} else {
				// Without per-row or segment data the limits are flat lines. They are added top to
				// bottom: upper limit, upper SD lines, mean or center line, lower SD lines, lower
				// limit.
				if ((cp.flags & 4) != 0) {
					String ucl = cp.get_static_string("control_ucl") + " = "
							+ GraphType.format_abbreviated_double(cip.ucl, f);
					y = scale_pixel(a, cip.ucl);
					statisticsLabelData dd = new statisticsLabelData();
					make_statistic_flat_mark(objs, cp.ucl_flags, item,
							cp.color_ucl, num_active_items > 1, (int) x1, y,
							(int) x2, y, ucl, null, dd);
					if ((cp.ucl_flags & 4) == 0)
						labelBoxes.add(dd);
				}
				if ((cp.flags & 2) != 0
						&& !linear.is_control()) {
					// SD lines sit at mean plus or minus i times bar for i from 1 to num_sd.
					// Example: mean 50, bar 5 and num_sd 2 give 60 and 55 above, 45 and 40 below.
					for (int i = cp.num_sd; i >= 1; i--) {
						String mean = "SD = "
								+ GraphType.format_abbreviated_double(cip.mean
										+ i * cip.bar, f);
						y = scale_pixel(a, cip.mean + i * cip.bar);
						statisticsLabelData dd = new statisticsLabelData();
						make_statistic_flat_mark(objs, cp.cl_flags, item,
								cp.color_cl, num_active_items > 1, (int) x1, y,
								(int) x2, y, mean, null, dd);
						if ((cp.cl_flags & 4) == 0)
							labelBoxes.add(dd);
					}
				}
				if ((cp.flags & 1) != 0) {
					String mean = "";
					// The center line is labeled as a mean for non-control charts and as the
					// center line for control charts.
					if (!linear.is_control())
						mean = cp.get_static_string("control_mean") + " = "
								+ GraphType.format_abbreviated_double(cip.mean, f);
					else
						mean = cp.get_static_string("control_cl") + " = "
								+ GraphType.format_abbreviated_double(cip.mean, f);
					y = scale_pixel(a, cip.mean);

					statisticsLabelData dd = new statisticsLabelData();
					make_statistic_flat_mark(objs, cp.cl_flags, item,
							cp.color_cl, num_active_items > 1, (int) x1, y,
							(int) x2, y, mean, null, dd);
					if ((cp.cl_flags & 4) == 0)
						labelBoxes.add(dd);
				}
				if ((cp.flags & 2) != 0
						&& !linear.is_control()) {
					for (int i = 1; i <= cp.num_sd; i++) {
						String mean = "SD = "
								+ GraphType.format_abbreviated_double(cip.mean
										- i * cip.bar, f);
						y = scale_pixel(a, cip.mean - i * cip.bar);
						statisticsLabelData dd = new statisticsLabelData();
						make_statistic_flat_mark(objs, cp.cl_flags, item,
								cp.color_cl, num_active_items > 1, (int) x1, y,
								(int) x2, y, mean, null, dd);
						if ((cp.cl_flags & 4) == 0)
							labelBoxes.add(dd);
					}
				}
				if ((cp.flags & 8) != 0) {
					String lcl = cp.get_static_string("control_lcl") + " = "
							+ GraphType.format_abbreviated_double(cip.lcl, f);
					y = scale_pixel(a, cip.lcl);
					statisticsLabelData dd = new statisticsLabelData();
					make_statistic_flat_mark(objs, cp.lcl_flags, item,
							cp.color_lcl, num_active_items > 1, (int) x1, y,
							(int) x2, y, lcl, null, dd);
					if ((cp.lcl_flags & 4) == 0)
						labelBoxes.add(dd);
				}
			}
			// The median line is drawn in all three branches, after the limit lines of this item.
			if ((cp.flags & 0x80) != 0) {
				String median = cp.get_static_string("control_median") + " = "
						+ GraphType.format_abbreviated_double(cip.median, f);
				y = scale_pixel(a, cip.median);
				statisticsLabelData dd = new statisticsLabelData();
				make_statistic_flat_mark(objs, cp.median_flags, item,
						cp.color_median, num_active_items > 1, (int) x1, y,
						(int) x2, y, median, null, dd);
				if ((cp.median_flags & 4) == 0)
					labelBoxes.add(dd);
			}
		}

		// Goal and least-squares lines span the full center area and use the left scale, or the
		// bottom one when flipped.
		double x1 = 0, x2 = 0;
		if (get_graph_is_flipped()) {
			x1 = center_area.rect.y;
			x2 = center_area.rect.y + center_area.rect.height - 1;
		} else {
			x1 = center_area.rect.x;
			x2 = center_area.rect.x + center_area.rect.width - 1;
		}

		Area a;
		if (get_graph_is_flipped())
			a = bottom_area;
		else
			a = left_area;

		int y = 0;
		if ((cp.flags & 0x10) != 0) {
			double goal = cp.goal;
			// With a goal column, the first numeric, non-ignorable value in it replaces cp.goal;
			// if none is found, cp.goal is kept. The scan covers all rows, not just the focused
			// ones.
			if (cp.goal_colid != -1) {
				int goal_column = graph_colset.find_col_indirected(cp.goal_colid);
				for (int r = 0; r < graph_colset.num_rows(); r++) {
					Object d = graph_colset.column_row_value(goal_column, r);
					if (d != null && !(d instanceof String) && !col_base.ignorable(d)) {
						goal = ((Number) d).doubleValue();
						break;
					}
				}
			}
			String g = cp.get_static_string("control_goal") + " = "
					+ GraphType.format_abbreviated_double(goal, f);
			y = scale_pixel(a, goal);
			statisticsLabelData dd = new statisticsLabelData();
			make_statistic_flat_mark(objs, cp.goal_flags, 0, cp.color_goal, false,
					(int) x1, y, (int) x2, y, g, null, dd);
			if ((cp.goal_flags & 4) == 0)
				labelBoxes.add(dd);
		}

		if ((cp.flags & 0x100) != 0) {
			int actual_n_visible = linear.num_visible;
			if (actual_n_visible == 0)
				actual_n_visible = get_num_graph_rows();
			// A least-squares line needs at least two visible rows and defined coefficients a and
			// b; otherwise the method returns before the labels are placed.
			if (actual_n_visible < 2)
				return;

			if (Double.isNaN(linear.control.a)
					|| Double.isNaN(linear.control.b))
				return;

			// The line is limited to the rows both inside the window and inside the fitted range.
			double x1cor = (int) Math.max(linear.start_row, linear.control.lsq_start);
			double x2cor = (int) Math.min(linear.start_row + actual_n_visible,
					linear.control.lsq_end);

			double sr = x1cor - linear.start_row;
			double er = x2cor - linear.start_row;

			// Starting at the first visible row pulls the start half a tick back. Example: sr 0
			// becomes -0.5, so x1 lands on the area edge.
			if (sr == 0)
				sr -= 0.5;
			if (er == linear.start_row + actual_n_visible - 1)
				er += 0.5;

			double x = x1;
			x1 = x + tick_width * ((sr + 0.5));
			x2 = x + tick_width * (er + 0.5);

			// Line heights come from a plus b times the window-relative positions, evaluated after
			// the half-row shifts.
			double y1 = linear.control.a + linear.control.b * (sr);
			double y2 = linear.control.a + linear.control.b * (er);

			a = null;

			// Scale side 0 and 1 pick a side directly. Side -1 takes the first side whose scale
			// contains both end values, and if neither does, no line is drawn.
			if (!get_graph_is_flipped()) {
				if (linear.control.lsq_scale_side == 0
						|| (linear.control.lsq_scale_side == -1 && y1 >= left_area.pars.scale.min
								&& y1 <= left_area.pars.scale.max
								&& y2 >= left_area.pars.scale.min && y2 <= left_area.pars.scale.max))
					a = left_area;
				else if (linear.control.lsq_scale_side == 1
						|| (linear.control.lsq_scale_side == -1
								&& y1 >= right_area.pars.scale.min
								&& y1 <= right_area.pars.scale.max
								&& y2 >= right_area.pars.scale.min && y2 <= right_area.pars.scale.max))
					a = right_area;
			} else {
				if (linear.control.lsq_scale_side == 0
						|| (linear.control.lsq_scale_side == -1 && y1 >= bottom_area.pars.scale.min
								&& y1 <= bottom_area.pars.scale.max
								&& y2 >= bottom_area.pars.scale.min && y2 <= bottom_area.pars.scale.max))
					a = bottom_area;
				else if (linear.control.lsq_scale_side == 1
						|| (linear.control.lsq_scale_side == -1
								&& y1 >= top_area.pars.scale.min
								&& y1 <= top_area.pars.scale.max
								&& y2 >= top_area.pars.scale.min && y2 <= top_area.pars.scale.max))
					a = top_area;
			}
			if (a == null)
				return;

			y1 = scale_pixel(a, y1);
			y2 = scale_pixel(a, y2);

			addControlLine(objs, linear.control.color_lsq, 0, false,
					(int) x1, (int) y1, (int) x2, (int) y2);

			// Lsq flag 4 hides the label. Flag 0x10 forces a horizontal box, flag 0x20 hides its
			// frame, and flag 8 is set only when the pixel y does not fall from start to end,
			// which anchors the text at the right end.
			if ((linear.control.lsq_flags & 4) == 0) {
				boolean isDecreasing = false;
				if (y1 > y2)
					isDecreasing = true;
				// The label sits two pixels below the top of the center area and may use its whole
				// width minus three pixels on each side.
				int label_y = (int) center_area.rect.y + 2;
				int sx = (int) center_area.rect.x + 3;
				int ex = (int) (center_area.rect.x + center_area.rect.width - 3.0);
				String cn = graph_colset.get_view().colname(linear.control.lsq_colid);
				if (cn == null)
					throw new RuntimeException("bug - null object");

				// The label holds three lines: the column name, the fitted line as Y = a + b X,
				// and R2.
				String leastSquareLabel = 
						cn + "\nY = " + GraphType.format_abbreviated_double(linear.control.a, -1) 
				        + " + " + GraphType.format_abbreviated_double(linear.control.b, -1) + " X" 
				        + "\nR2 = " + GraphType.format_abbreviated_double(linear.control.r2, -1);
				

				int actualFlags = linear.control.lsq_flags | 0x10 | 0x20;
				actualFlags &= ~8;

				if (!isDecreasing)
					actualFlags |= 8;
				addFlatMarkLabel(objs, actualFlags, 0, linear.control.color_lsq,
						false, sx, label_y, ex, label_y, leastSquareLabel, null, null);
			}

		}

		// Labels are spread only after all limit, goal and least-squares labels of the pass have
		// been collected.
		placeStatisticLabels(labelBoxes);

	}

	/**
	 * Moves overlapping statistic labels apart, first downwards and, if they
	 * then leave the center area, upwards instead.
	 */
	private void placeStatisticLabels(List<statisticsLabelData> labelBoxes) {
		if (labelBoxes == null || labelBoxes.size() == 0)
			return;

		DiRectangle area = (center_area.rect);

		statisticsLabelData[] arr = new statisticsLabelData[labelBoxes.size()];
		arr = labelBoxes.toArray(arr);
		// The collection order is kept as a tie-breaker, so labels at the same height stay in the
		// order they were added.
		for (int i = 0; i < arr.length; i++) {
			arr[i].order = i;
		}
		Arrays.sort(arr);
		// r grows into the union of the labels placed so far, starting from the topmost one.
		DiRectangle r = new DiRectangle(arr[0].box.bounds(graph_canvas));

		for (int i = 1; i < arr.length; i++) {
			DiRectangle r2 = arr[i].box.bounds(graph_canvas);
			if (!get_graph_is_flipped()) {
				// An overlapping label moves down by exactly the overlap. Example: union from 100
				// to 120 and a label at 110 gives an offset of 10, moving it to 120.
				if (r.intersects(r2)) {
					int offset = (int) (r.y + r.height - r2.y);
					arr[i].offset = offset;
					arr[i].box.translate(0, offset);
					arr[i].text.translate(0, offset);
					r2 = arr[i].box.bounds(graph_canvas);
				}
				r.height = r2.y + r2.height - r.y;
			} else {
				if (r.intersects(r2)) {
					int offset = (int) (r.x + r.width - r2.x);
					arr[i].offset = offset;
					arr[i].box.translate(offset, 0);
					arr[i].text.translate(offset, 0);
					r2 = arr[i].box.bounds(graph_canvas);
				}
				r.width = r2.x + r2.width - r.x;
			}
		}

		// When the stacked labels end inside the center area the downward layout is kept;
		// otherwise every downward move is reversed.
		if (!get_graph_is_flipped() && r.y + r.height <= area.y + area.height
				|| get_graph_is_flipped() && r.x + r.width <= area.x + area.width)
			return;

		for (int i = 1; i < arr.length; i++) {
			if (!get_graph_is_flipped()) {
				arr[i].box.translate(0, -arr[i].offset);
				arr[i].text.translate(0, -arr[i].offset);
			} else {
				arr[i].box.translate(-arr[i].offset, 0);
				arr[i].text.translate(-arr[i].offset, 0);
			}
		}

		// The second pass starts from the lowest label and pushes overlapping labels upwards by a
		// negative offset.
		r = new DiRectangle(arr[arr.length - 1].box.bounds(graph_canvas));

		for (int i = arr.length - 2; i >= 0; i--) {
			DiRectangle r2 = arr[i].box.bounds(graph_canvas);
			if (!get_graph_is_flipped()) {
				if (r.intersects(r2)) {
					int offset = (int) (r.y - (r2.y + r2.height));
					arr[i].offset = offset;
					arr[i].box.translate(0, offset);
					arr[i].text.translate(0, offset);
					r2 = arr[i].box.bounds(graph_canvas);
				}
				r.height = r.y + r.height - r2.y;
				r.y = r2.y;
			} else {
				if (r.intersects(r2)) {
					int offset = (int) (r.x - (r2.x + r2.width));
					arr[i].offset = offset;
					arr[i].box.translate(offset, 0);
					arr[i].text.translate(offset, 0);
					r2 = arr[i].box.bounds(graph_canvas);
				}
				r.width = r.x + r.width - r2.x;
				r.x = r2.x;
			}
		}

		// The upward layout is kept when its top stays inside the center area.
		if (!get_graph_is_flipped() && r.y >= area.y
				|| get_graph_is_flipped() && r.x >= area.x)
			return;

		for (int i = 1; i < arr.length; i++) {
			if (!get_graph_is_flipped()) {
				arr[i].box.translate(0, -arr[i].offset);
				arr[i].text.translate(0, -arr[i].offset);
			} else {
				arr[i].box.translate(-arr[i].offset, 0);
				arr[i].text.translate(-arr[i].offset, 0);
			}
		}

		return;
	}

	protected double get_z_value(int r) {
		int z_id = this.z_column;
		Object s = graph_colset.column_data_indirected(z_id, r);
		// A null, a string or an ignorable value gives NaN, so that row's bubble radius is not a
		// number. Any other non-Number value fails at the cast.
		if (s == null) {
			return Double.NaN;
		}
		if (s instanceof java.lang.String) {
			System.out.println("Got string value (z," + r + ") : " + s);
			return Double.NaN;
		}
		if (col_base.ignorable(s)) {
			return Double.NaN;
		}
		return ((Number) s).doubleValue();
	}

	protected double get_value(int item, int r, boolean cumulative) {
		return get_value_ex(item, r, cumulative, false);
	}

	protected double get_alt_value(int item, int r, boolean cumulative) {
		return get_value_ex(item, r, cumulative, true);
	}

	protected double get_value_ex(int item, int r, boolean cumulative, boolean alt) {
		// For these linear types with control data, the precomputed control value of the row is
		// returned, and cumulative and alt have no effect.
		if (((linear.type == 585) ||
				(linear.type == 578) ||
				(linear.type == 581) ||
				(linear.type == 577)))
		{
			if (linear.control != null)
				return linear.control.items[item].data_arr[r];
		}
		int col = alt ? columns2[item] : columns[item];
		Object s = null;
		// The running total adds every numeric value from row 0 up to r and skips empty ones.
		// After the loop s holds row r's own value, so the result is NaN when that row is empty.
		// Example: 3, "x", 4 gives 7 at row 2 and NaN at row 1.
		if (cumulative) {
			double cv = Double.NaN;
			int max_r = r;
			for (int i = 0; i <= max_r; i++) {
				s = graph_colset.column_data_indirected(col, i);

				if (s == null || s instanceof java.lang.String || col_base.ignorable(s))
					continue;
				if (Double.isNaN(cv))
					cv = ((Number) s).doubleValue();
				else
					cv += ((Number) s).doubleValue();
			}
			if (s == null || s instanceof java.lang.String
					|| col_base.ignorable(s)) // the row itself has no value
			{
				return Double.NaN;
			}
			return cv;
		} else {
			s = graph_colset.column_data_indirected(col, r);

			if (s == null) {
				return Double.NaN;
			}

			if (s instanceof java.lang.String) {
				System.out.println("Got string value (" + item + "," + r + ") : "
						+ s);
				return Double.NaN;
			}

			if (col_base.ignorable(s)) {
				return Double.NaN;
			}
			return ((Number) s).doubleValue();
		}
	}

	private String abbreviateValue(double data) {
		return ttypes.abbrev_double(data, 5);
	}

	// draws a control line together with its label
	protected void make_statistic_flat_mark(Vector<GraphObject> o, int flags,
			int item, DiColor color, boolean set_color_by_value, int x1, int y,
			int x2, int y2, String tag, String rtag, statisticsLabelData dd) {
		// The line is added before its label, so the label box follows the line in the list.
		addControlLine(o, color, item, set_color_by_value, x1, y, x2, y2);
		addFlatMarkLabel(o, flags, item, color, set_color_by_value, x1, y, x2,
				y2, tag, rtag, dd);
	}

	private void addControlLine(Vector<GraphObject> o, DiColor color, int item,
			boolean set_color_by_value, int x1, int y, int x2, int y2) {
		// Callers reach this only from control drawing, where linear.control is known to exist.
		graph_pars.control_pars cp = linear.control;
		if (set_color_by_value)
			color = linear.get_palette_color(this.graph_gp, item);

		DiColor d = color;
		DiColor bg = color;
		int thickness = cp.line_thickness;
		// A thickness of 0 stands for the default of 3 pixels.
		if (thickness == 0)
			thickness = 3;

		int actual_thickness = thickness;
		// Both ends are pulled in by half the thickness. Example: thickness 3 gives 1, so 100 to
		// 160 becomes 101 to 159.
		int magic_adjustment = (int) Math.floor(actual_thickness / 2.0);

		int magic_x1 = Math.min(x1, x2) + magic_adjustment;
		int magic_x2 = Math.max(x1, x2) - magic_adjustment;

		// When flipped, the span runs vertically, so the coordinates are passed swapped.
		if (!get_graph_is_flipped())
			o.add(
					GraphObject.newLine(
							magic_x1,
							y,
							magic_x2,
							y2, d, actual_thickness, bg));
		else
			o.add(
					GraphObject.newLine(
							y,
							magic_x1,
							y2,
							magic_x2,
							d, actual_thickness, bg));
	}

	private void addFlatMarkLabel(Vector<GraphObject> o, int flags, int item,
			DiColor color, boolean set_color_by_value, int x1, int y, int x2, int y2,
			String tag, String rtag, statisticsLabelData dd) {
		graph_pars.control_pars cp = linear.control;

		// Flag 4 suppresses the label and leaves dd empty, which is why callers add dd to the
		// placement list only when flag 4 is clear.
		if ((flags & 4) != 0)
			return;

		if (set_color_by_value)
			color = linear.get_palette_color(this.graph_gp, item);

		DiColor d = color;
		int label_border = 1;
		DiColor bg = graph_background_color(true);

		int thickness = cp.line_thickness;
		if (thickness == 0)
			thickness = 3;

		int magic_shift = 0;
		// Unless flag 1 is set, the box is moved off the line by half its thickness so it does not
		// cover the line.
		if ((flags & 1) == 0)
			magic_shift = (int) Math.floor(thickness / 2.0);

		DiFont font = graph_gp.get_normal_font();
		// available room for the short label
		int swap = 0;
		if (rtag != null)
			swap = Math.abs(x2 - x1);

		int label_height;
		int width;
		try {
			DiFontMetrics dfm = graph_canvas.getFontMetrics(font);
			label_height = 0;
			width = 0;
			// Multi-line tags take the widest line as width and the sum of the line heights as
			// height.
			StringTokenizer ts = new StringTokenizer(tag, "\n");
			while (ts.hasMoreTokens()) {
				width = Math.max(
						(int) dfm.stringWidth(ts.nextToken()), width);
				label_height += (int) dfm.getHeight();
			}

			// When the tag is wider than the span, the short rtag is tried; if that does not fit
			// either, no label is added. Every caller in this class passes a null rtag.
			if (rtag != null && width > swap) {
				tag = rtag;
				width = (int) dfm.stringWidth(tag);
				if (width > swap)
					return;
			}
		} catch (DiGraphicsException e) {
			// Without font metrics, each line is assumed 14 pixels high and each character 10
			// pixels wide. Example: "CL = 5" gives 60.
			label_height = 14;
			width = 10 * tag.length();

			if (rtag != null && width > swap) {
				tag = rtag;
				width = 10 * tag.length();
				if (width > swap)
					return;
			}
		}

		int box_width;
		int box_height;
		int box_x;
		int box_y;
		int text_x;
		int text_y;
		int text_flags;
		// A flipped graph without flag 0x10 gets a vertical box, with width and height swapped.
		if (get_graph_is_flipped() && (flags & 0x10) == 0) {
			// vertical label
			int pad_x = 2;
			int pad_y = 3;
			box_width = label_height + 2 * pad_x;
			box_height = width + 2 * pad_y;
			int position = 256;
			int value_pos;
			if ((flags & 8) != 0) {
				position |= 8;
				box_y = x1;
				text_y = x1 + pad_y;
				value_pos = y;
			} else {
				position |= 0x10;
				box_y = x2 - box_height;
				text_y = x2 - pad_y;
				value_pos = y2;
			}
			// A vertical box goes to the right of the value when it would cross the left edge of
			// the center area, and to the left otherwise.
			if (value_pos - box_width <= center_area.rect.x) {
				text_flags = position | 1;
				box_x = value_pos + magic_shift;
				text_x = value_pos + (pad_x + magic_shift);
			} else {
				text_flags = position | 2;
				box_x = value_pos - (box_width + magic_shift);
				text_x = value_pos - pad_x;
			}
		} else {
			int pad_x = 3;
			int pad_y = 2;
			box_width = width + 2 * pad_x;
			box_height = label_height + 2 * pad_y;
			int position;
			int value_pos;
			// Flag 8 right-aligns the box at x2 and takes y2; otherwise it starts at x1 and takes
			// y.
			if ((flags & 8) != 0) {
				position = 2;
				box_x = x2 - box_width;
				text_x = x2 - pad_x;
				value_pos = y2;
			} else {
				position = 1;
				box_x = x1;
				text_x = x1 + pad_x;
				value_pos = y;
			}
			// A box that would reach the bottom of the center area goes above the line. Example:
			// line at 290, box height 18 and area bottom 300 give 308, so it is drawn above.
			if (value_pos + box_height >= center_area.rect.y + center_area.rect.height) {
				text_flags = position | 0x10;
				text_y = value_pos - pad_y;
				box_y = value_pos - (box_height + magic_shift);
			} else {
				text_flags = position | 8;
				box_y = value_pos + magic_shift;
				text_y = value_pos + (pad_y + magic_shift);
			}
		}

		GraphObject rect = GraphObject.newRectangle(box_x, box_y,
				box_x + box_width, box_y + box_height, d,
				label_border, bg, null);
		// Flag 0x20 keeps the frame in the list but hidden; the text is still drawn.
		rect.set_visible((flags & 0x20) == 0);
		o.add(rect);

		GraphObject tgo = GraphObject.newText(font, d, text_flags, text_x,
				text_y, bg, tag);
		o.add(tgo);
		// dd receives the box and text so placeStatisticLabels can move both together.
		if (dd != null) {
			dd.box = rect;
			dd.text = tgo;
		}
	}

	protected GraphObject linear_make_label(graph_pars.linear_item_pars item_par, int item,
			double x1, int y, double data_value, String forcedString,
			boolean set_color_by_value, graph_pars.scale_pars ds) {
		area_background_color(center_area.pars);
		linear.get_palette_color(this.graph_gp, item);
		graph_pars.area_pars ar_p = graph_gp.find_area_by_attr(64, 0);
		DiColor textColor = null;
		// Text color comes from the data label area's default font color, or black when no such
		// area exists.
		if (ar_p != null)
			textColor = graph_gp.graph_get_default_area_attr_font_color(ar_p,
					64);
		else
			textColor = DiColor.BLACK;

		DiColor fcolor = textColor;
		DiColor bgcolor = fcolor;
		// For bars, when the bar color and the text color are both dark or both light, the label
		// background becomes the complement shade of the bar color; otherwise it keeps the text
		// color.
		if (item_par.type == 1)
		{
			DiColor dc = graph_gp.get_palette_color(item_par.palette_index);
			if ((dc.is_dark() && fcolor.is_dark())
					|| (dc.is_light() && fcolor.is_light()))
				bgcolor = dc.make_complement_shaded_color();
		}
		int offset = 0;
		// Points shift the label by their radius so it clears the marker.
		if (item_par.point_type != 0)
			offset = item_par.point_radius;
		DiColor bg = bgcolor;
		// Bar labels are centered on the bar. Example: bar starting at 105, width 10 gives 110.
		if (item_par.type == 1)
			x1 += bar_width / 2.0;
		if (forcedString != null) {

			return make_label(x1, y, forcedString, data_value >= 0.0, (int) bar_width,
					offset, 0, fcolor, bg);
		} else {
			// Decimals come from the center area's data label settings, and formatting also uses
			// the item column's format and the item's scale.
			int decimal_places = graph_gp.center_area.datalabels.decimals;
			String s = format_datalabel_string(
					data_value,
					ds,
					graph_colset.viewp().col_format(
							item_par.colid),
					decimal_places);
			return make_label(x1, y, s, data_value >= 0.0, (int) bar_width,
					offset, 0, fcolor, bg);
		}
	}

	protected GraphObject[] linear_make_bar(graph_pars.linear_item_pars item_par, int bar_base_y,
			double x, int bar_height, boolean r_selected, boolean fillIn) {
 
		GraphObject[] bar = null;
		bar = make_bar(item_par.palette_index, bar_base_y, x, bar_height,
				bar_width, r_selected, fillIn);
		// Each bar piece is clipped to the center area so bars past the scale limits are cut off.
		for (int i=0;i<bar.length;i++)
			bar[i].clip = center_area.rect;
		return bar;
	}

	protected GraphObject linear_make_line(graph_pars.linear_item_pars item_par, double x1, int y1,
			double x2, int y2) {
		GraphObject go = make_line(item_par.palette_index,
				item_par.line_thickness, x1, y1, x2, y2);
		go.clip = center_area.rect;
		return go;
	}

	protected GraphObject linear_make_line(DiColor color, int line_thickness, double x1,
			int y1, double x2, int y2) {
		GraphObject go = make_line(color, color, line_thickness, x1, y1, x2, y2);
		go.clip = center_area.rect;
		return go;
	}

	protected GraphObject linear_make_point(graph_pars.linear_item_pars item_par, double x, int y,
			boolean r_selected) {
		DiColor color = graph_gp.get_palette_color(item_par.palette_index);
		return linear_make_point(x, y, item_par.point_type,
				item_par.point_radius, color, r_selected);
	}

	protected GraphObject linear_make_point(double x, int y, int point_type, int size,
			DiColor color, boolean r_selected) {

		int magic_x = 0, magic_y = 0;
		// Coordinates are swapped when flipped, so callers always pass the category position
		// first.
		if (!get_graph_is_flipped()) {
			magic_x = (int) x;
			magic_y = y;
		} else {
			magic_x = y;
			magic_y = (int) x;
		}

		GraphObject o;

		// Point types outside 1 to 9, including 0, give a blank point.
		if (point_type == 0)
			o = make_blank_point(color, magic_x, magic_y);
		else if (point_type == 2)
			o = make_point_square(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 3)
			o = make_point_triangle_up(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 4)
			o = make_point_triangle_down(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 6)
			o = make_point_triangle_right(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 5)
			o = make_point_triangle_left(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 8)
			o = make_point_diamond(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 7)
			o = make_point_cross(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 9)
			o = make_point_x_mark(color, magic_x, magic_y, size, r_selected);
		else if (point_type == 1)
			o = make_point_dot(color, magic_x, magic_y, size, r_selected);
		else
			o = make_blank_point(color, magic_x, magic_y);
		o.clip = center_area.rect;
		return o;

	}

	private GraphObject makeBlankItemPoint(graph_pars.linear_item_pars item_par, double x_pix,
			int y_pix) {

		GraphObject o = make_blank_point(item_par.palette_index, (int) x_pix, y_pix);
		o.clip = center_area.rect;
		return o;
	}

	// square marker around a point that breaks a control trend rule
	private GraphObject makeHighlightRectangle(graph_pars.linear_item_pars item_par, double x_pix,
			int y_pix, DiColor color) {

		DiColor fill_color = color;
		// The fill uses the trend color and the outline its complement shade, so the marker stands
		// out from its fill.
		DiColor line_color = color.make_complement_shaded_color();

		int magic_x = 0, magic_y = 0;

		if (!get_graph_is_flipped()) {
			magic_x = (int) x_pix;
			magic_y = y_pix;
		} else {
			magic_x = y_pix;
			magic_y = (int) x_pix;
		}

		DiRectangle rect = new DiRectangle();
		// The square is centered on the point, twice the point radius on each side. Example:
		// radius 4 gives 8 by 8 starting at x-4, y-4.
		int r = item_par.point_radius;
		rect.x = magic_x - r;
		rect.y = magic_y - r;
		rect.width = 2 * r;
		rect.height = 2 * r;
		GraphObject o = GraphObject.newRectangle(rect, line_color, 1,
				fill_color, null);

		o.clip = center_area.rect;
		return o;
	}

	protected GraphObject linear_make_bubble(graph_pars.linear_item_pars item_par, double x_pix,
			int y_pix, int bble_r, boolean r_selected) {

		GraphObject o = make_bubble(item_par.palette_index, x_pix, y_pix,
				bble_r, r_selected);
		o.clip = center_area.rect;
		return o;
	}

	protected GraphObject linear_make_area(graph_pars.linear_item_pars item_par, double[] x_pix,
			int[] y_pix, int num_points, int base_y, boolean r_selected) {
		GraphObject o = make_area(item_par.palette_index,
				x_pix, y_pix, num_points, base_y, r_selected);
		// The builder may return null, for example when there are too few points, so the clip is
		// set only on a real object.
		if (o != null)
			o.clip = center_area.rect;
		return o;
	}

	protected GraphObject linear_make_spline(graph_pars.linear_item_pars item_par, int line_thickness,
			double[] x_pix, int[] y_pix, int num_points) {
		GraphObject o = make_spline(item_par.palette_index, line_thickness, x_pix, y_pix, num_points);
		if (o != null)
			o.clip = center_area.rect;
		return o;
	}

	protected GraphObject linear_make_area_spline(graph_pars.linear_item_pars item_par, double[] x_pix,
			int[] y_pix, int num_points, int base_y, boolean r_selected) {
		GraphObject o = make_area_spline(item_par.palette_index,
				x_pix, y_pix, num_points, base_y, r_selected);
		o.clip = center_area.rect;
		return o;
	}

	/**
	 * Builds the legend glyph for the item at the given index, placed in the
	 * given rectangle.
	 */
	@Override
	protected GraphObject[] make_legend_display_object(graph_pars.legend_pars legend_p, int index, int x,
			int y, int image_width, int image_height) {
		DiColor color = null;
		// A color set on the legend item wins over the item's palette color.
		DiColor c = legend_p.item_pars[index].color;
		if (c == null)
			color = linear.get_palette_color(this.graph_gp, index);
		else
			color = c;
		DiColor border_dc
		= color.make_complement_shaded_color();

		// Radius and point type are overridden while the glyph is built and written back before
		// returning; an exception in between leaves them changed.
		graph_pars.linear_item_pars ip = linear.item_pars[index];
		int rs = ip.point_radius;
		int pt = ip.point_type;
		int x1 = x;
		int y1 = y;
		int x2 = x + image_width;
		int y2 = y + image_height;
		int mid_x = x + image_width / 2;
		int mid_y = y + image_height / 2;

		GraphObject[] o;
		// Line-like items get two objects: a 3-pixel stripe through the middle for lines and
		// splines, or a filled lower half for areas, plus a point of radius 6 in the center.
		if (ip.type == 2
				|| ip.type == 6
				|| ip.type == 5
				|| ip.type == 7) {
			int dh = 3;
			o = new GraphObject[2];
			int area_shift = (y1 + y2) / 2;
			if (ip.type == 2 
			|| ip.type == 6) {
				dh = 3;
				int midd = area_shift - dh / 2;
				o[0] = GraphObject.newRectangle(x1, midd,
						x2, midd + dh, color, 0, color, null);
			} else {
				o[0] = GraphObject.newRectangle(x1, area_shift,
						x2, y2, border_dc, 0, color, null);
			}
			ip.point_radius = 6;
			// The swapped coordinates are swapped back by linear_make_point when flipped, so the
			// point lands at the glyph center.
			if (get_graph_is_flipped())
				o[1] = linear_make_point(ip, mid_y, mid_x, false);
			else
				o[1] = linear_make_point(ip, mid_x, mid_y, false);
		} else if (ip.type == 3) {
			o = new GraphObject[1];
			ip.point_radius = 6;
			// Point items without a point type are shown as a dot so the legend entry is not
			// blank.
			if (ip.point_type == 0)
				ip.point_type = 1;
			if (get_graph_is_flipped())
				o[0] = linear_make_point(ip, mid_y, mid_x, false);
			else
				o[0] = linear_make_point(ip, mid_x, mid_y, false);
		} else if (ip.type == 4) {
			o = new GraphObject[1];
			// Bubble radius: half of the width minus ceil(height / 6). Example: width 24 and
			// height 12 give (24 - 2) / 2 = 11.
			o[0] = GraphObject.newPoint(mid_x, mid_y,
					((image_width - (int) Math.ceil(image_height / 6.0)) / 2),
					border_dc, 1, color, null);
		} else {
			o = new GraphObject[1];
			// Bars are inset by ceil(height / 6) on each side. The gradient direction is taken
			// from the first set flag, checked in the order 0x2000, 0x1000, 0x4000, 0x8000.
			int gradient_size = (int) Math.ceil(image_height / 6.0);
			int dir = 0;
			if ((graph_gp.gradient_flags & 0x2000) != 0)
				dir = 2;
			else if ((graph_gp.gradient_flags & 0x1000) != 0)
				dir = 1;
			else if ((graph_gp.gradient_flags & 0x4000) != 0)
				dir = 4;
			else if ((graph_gp.gradient_flags & 0x8000) != 0)
				dir = 8;

			if (dir != 0)
				o[0] = GraphObject.newRectangle(x + gradient_size, y
						+ gradient_size, x + image_width - gradient_size,
						y + image_height - gradient_size, color,
						1, color, null,
						dir, color, color.make_magnify_color(0.4));
			else
				o[0] = GraphObject.newRectangle(x + gradient_size, y
						+ gradient_size, x + image_width - gradient_size,
						y + image_height - gradient_size, color,
						1, color, null);
		}

		for (int i = 0; i < o.length; i++) {
			// Legend glyphs lie outside the center area, so any clip set by the helpers is
			// removed.
			o[i].clip = null;
			set_legend_object(legend_p, index, o[i]);
		}
		ip.point_radius = rs;
		ip.point_type = pt;
		return o;
	}

	/**
	 * Ties a statistic label's box and text so placeStatisticLabels can move them together. offset
	 * records the last shift applied, and order records the collection position.
	 */
	public static class statisticsLabelData implements Comparable<statisticsLabelData> {
		public GraphObject box = null;
		public GraphObject text = null;
		int offset = 0;
		int order = 0;

		@Override
		public int compareTo(statisticsLabelData that)
		{
			// Labels sort by the top of their box, and equal tops fall back to collection order.
			// Example: two boxes at y 50 keep the order in which they were added.
			int y1 = (int) this.box.bounds(null).y;
			int y2 = (int) that.box.bounds(null).y;
			if (y1 == y2)
				return (this.order - that.order);
			else
				return (y1 - y2);
		}
	}

}
