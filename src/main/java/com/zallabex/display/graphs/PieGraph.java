/*
 * Draws a pie or doughnut chart, flat or 3D, with one slice per focussed row for the column named
 * in the pie parameters. loadPiePars caps the visible slices at max_items plus one, and at 16.
 * When rows overflow, or the column set has an others row, the last visible slice becomes the
 * other slice: it sums the remaining rows and carries OtherSpecial, so clicks and legend entries
 * on it act on all of those rows together. drawSlices sizes slices by absolute value. It draws
 * them from both ends toward the slice that crosses half the total. Selection changes go through
 * action_select on the column set and repaint the window.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.col.mem_col;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.action_select;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

public class PieGraph extends GraphType {

	private graph_pars.pie_pars piePars;

	/**
	 * These three counts are recomputed by loadPiePars on every initialize.
	 */
	private int focussedRowCount;		//row count focussed
	private int visibleSliceCount;		//slices actually drawn, including others
	private boolean hasOtherSlice;

	/**
	 * Its cmd string lets handle_special and on_click_object recognise the other slice and its
	 * legend entry.
	 */
	public static class OtherSpecial extends GraphObject.Special {
		public OtherSpecial() {
			cmd = "OtherSpecial";
		}
	}

	protected PieGraph(final GraphWindowInterface graph_window, final colset graph_colset,
										 final graph_pars graph_gp,
										 final String[] parentinfo, final dienv env) {
		super(graph_window, graph_colset, graph_gp, parentinfo, env);
	}

	@Override
	public void initialize() {
		// validateConfig must run before loadPiePars, whose cast needs pie_pars; legend and
		// headers are built before super.initialize.
		validateConfig();
		loadPiePars();

		piePars.compute_legend(graph_gp, graph_colset);
		piePars.compute_headers(graph_gp, graph_colset);

		graph_gp.graph_flags |= 0x1000;
		super.initialize();
	}

	@Override
	public boolean handle_special(final String cmd, final int flags) {
		GraphObject.Special sp = null;
		if (cmd == null) return false;
		if (cmd.equals(new OtherSpecial().cmd)) {
			handleSliceClick(0);
			return true;
		}

		return super.handle_special(cmd, flags);
	}

	/**
	 * A plain click on an ordinary slice first applies action_select code 2 to the other group
	 * through selectOtherRows, then falls through to the base click handling.
	 */
	@Override
	public boolean on_click_object(final GraphObject graph_object, final int flags) {
		final boolean ctrl, shift;

		ctrl = ((flags & 2) != 0);
		shift = ((flags & 1) != 0);

		final GraphObject.Special sp = graph_object.get_special();
		if (sp != null && sp instanceof OtherSpecial) {
			//toggle selection of the other rows
			handleSliceClick(flags);
			return true;
		}

		if (!ctrl && !shift) selectOtherRows();
		return super.on_click_object(graph_object, flags);
	}

	@Override
	protected void draw_graph_objects(final Vector<GraphObject> object_vector) {
		super.draw_graph_objects(object_vector);
		add_free_labels(object_vector);
	}

	@Override
	protected void set_legend_object(final graph_pars.legend_pars legend_data, final int show_index, final GraphObject new_object) {
		// The last visible legend position stands for the other slice, so it gets OtherSpecial
		// instead of a row.
		if (hasOtherSlice && show_index == visibleSliceCount - 1) new_object.set_special(new OtherSpecial());
		else super.set_legend_object(legend_data, show_index, new_object);
	}

	/**
	 * True only when every focussed row from index visibleSliceCount - 1 onward is selected;
	 * always false without an other slice.
	 */
	protected boolean get_other_selected() {
		if (!hasOtherSlice) return false;

		for (int i = visibleSliceCount - 1; i < graph_colset.num_focussed_rows(); i++) {
			if (!graph_colset.is_row_selected_indirected(i)) return false;
		}
		return true;
	}

	protected boolean get_legend_item_selected(final graph_pars.legend_pars legend_data, final int graph_row) {
		if (hasOtherSlice && graph_row == visibleSliceCount - 1) {
			return get_other_selected();
		}
		// Any other graph row is mapped to its legend cell through get_nth_visible_cell.
		return super.get_legend_item_selected(legend_data, legend_data.get_nth_visible_cell(graph_row, null));
	}

	protected boolean get_graph_row_selected(final int graph_row) {
		return get_row_selected(graph_row);
	}

	/**
	 * Accepts only graph type 1280 with pie_pars and a column set of type 1.
	 */
	private void validateConfig() {
		if (graph_gp.get_graph_type() != 1280 || graph_gp.graph_type_pars == null ||
				!(graph_gp.graph_type_pars instanceof graph_pars.pie_pars)) throw new
			RuntimeException("invalid graph_pars");
		if (graph_colset.get_type() != 1) throw new
			RuntimeException("invalid graph_colset");
	}

	/**
	 * With 30 focussed rows and max_items 5 there are 6 visible slices, and slice 5 aggregates
	 * rows 5 to 29. With max_items 0, 30 rows are capped at 16, so the other slice covers rows 15
	 * to 29. With 10 rows and max_items 10 all rows are shown.
	 */
	private void loadPiePars() {
		piePars = (graph_pars.pie_pars)graph_gp.graph_type_pars;

		focussedRowCount = graph_colset.num_focussed_rows();

		if (piePars.max_items == 0 || piePars.max_items >= focussedRowCount) visibleSliceCount = focussedRowCount;
		else visibleSliceCount = piePars.max_items + 1;
		visibleSliceCount = Math.min(visibleSliceCount, 16);
		hasOtherSlice = focussedRowCount > visibleSliceCount;

		int others_row_indirected;
		// An others row in the column set forces an other slice even when every row fits.
		if ((others_row_indirected = graph_colset.others_row_indirected()) >= 0)
			hasOtherSlice = true;

		piePars.compute_subtitles(graph_gp);
	}

	private void add_free_labels(final Vector<GraphObject> object_vector) {
		drawSlices(object_vector);
	}

	/**
	 * Gives NaN for null, for string values (which are also printed to standard output) and for
	 * values that col_base.ignorable rejects; any other value is read as a Number.
	 */
	private double getSliceValue(final int ind_row_id) {
		final int col_id = graph_colset.find_col_indirected(piePars.colid);
		final Object value = graph_colset.column_data_indirected(col_id, ind_row_id);
		if (value == null) return Double.NaN;
		if (value instanceof String) {
			System.out.println("Got string value (" + ind_row_id + ") : " + value);
			return Double.NaN;
		}
		if (col_base.ignorable(value)) return Double.NaN;

		return ((Number)value).doubleValue();
	}

	private void assignSliceRow(final GraphObject object, final int row_id) {
		if (hasOtherSlice && row_id == visibleSliceCount - 1) object.set_special(new OtherSpecial());
		else object.set_row(row_id);
	}

	/**
	 * total adds the absolute values of all focussed rows, and other_sum adds those from index
	 * visibleSliceCount - 1 onward. A zero total draws nothing.
	 */
	private void drawSlices(final Vector<GraphObject> object_vector) {
		final boolean use_3D = ((piePars.flags & 2) != 0);

		double other_sum = 0;
		double total = 0;
		double mag;

		for (int i = 0; i < focussedRowCount; i++) {
			final double value = getSliceValue(i);
			if (!Double.isNaN(value)) {
				mag = Math.abs(value);
				total += mag;
				if (hasOtherSlice && i >= visibleSliceCount - 1) other_sum += mag;
			}
		}

		if (total == 0) return;

		final int cen_x = (int)(center_area.rect.x + center_area.rect.width / 2D);
		int cen_y = (int)(center_area.rect.y + center_area.rect.height / 2D);

		int hrad_x;
		int hrad_y;

		int hdepth;

		// For a 400 by 200 area the radii start at 400 and 240. Since 240 * 1.15 * 1.1 is about
		// 304, which exceeds 200, they are refit from the height to 263 and 158. hdepth is 23, and
		// the centre rises by 11.
		if (use_3D) {
			hrad_x = (int)center_area.rect.width;
			hrad_y = (int)(center_area.rect.width * 0.6);

			if (hrad_y * 1.15 * 1.1 > center_area.rect.height) {
				hrad_x = (int)(center_area.rect.height / 1.15 / 1.1 / 0.6);
				hrad_y = (int)(center_area.rect.height / 1.15 / 1.1);
			}
			hdepth = (int)(hrad_y * 0.15);
			cen_y -= hdepth / 2;
		} else {
			hrad_x = hrad_y = (int)Math.min(center_area.rect.width, center_area.rect.height);
			hdepth = 0;
		}

		//slightly smaller
		hrad_x = (int)((hrad_x / 2) / 1.1);
		hrad_y = (int)((hrad_y / 2) / 1.1);

		//find border
		double running_sum = 0;
		int border_row_id = visibleSliceCount - 1;
		for (int i = 0; i < visibleSliceCount; i++) {
			final double value = getSliceValue(i);
			if (Double.isNaN(value)) continue;
			running_sum += Math.abs(value);
			if (running_sum > total / 2) {
				border_row_id = i;
				break;
			}
		}

		//slices before the border, in forward order
		running_sum = 0;
		for (int i = 0; i < border_row_id; i++) {
			final double value = getSliceValue(i);
			if (Double.isNaN(value)) continue;	//possible None
			mag = Math.abs(value);
			final GraphObject new_object = buildSlice(i, cen_x, cen_y, hrad_x, hrad_y, hdepth, running_sum / total,
				(running_sum + mag) / total);
			assignSliceRow(new_object, i);
			object_vector.addElement(new_object);
			running_sum += mag;
		}

		final double top_slice_run_sum = running_sum;
		double top_slice_run_sum_reverse = total;

		//remaining slices, from the last back to the border
		for (int i = visibleSliceCount - 1; border_row_id <= i; i--) {
			double value;

			if (hasOtherSlice && i == visibleSliceCount - 1) value = other_sum;
			else value = getSliceValue(i);
			if (Double.isNaN(value)) continue;

			mag = Math.abs(value);

			final GraphObject new_object = buildSlice(i, cen_x, cen_y, hrad_x, hrad_y, hdepth, (i == border_row_id
					? top_slice_run_sum
					: (top_slice_run_sum_reverse - mag)) / total,
				top_slice_run_sum_reverse / total);
			assignSliceRow(new_object, i);
			object_vector.addElement(new_object);

			top_slice_run_sum_reverse -= mag;
		}
	}	//drawSlices

	/**
	 * The others row and the other slice use other_color. When flags bit 4 is clear, the palette
	 * index is the key value minus one, and a failed lookup leaves key 0, which gives index -1;
	 * otherwise the slice index is used. Fractions are scaled to radians.
	 */
	private GraphObject buildSlice(final int gi_row, final int cen_x, final int cen_y,
																 int hrad_x, final int hrad_y, final int annulus_depth, final double start_angle,
																 final double end_angle) {
		final int pen_thickness = 1;
		final boolean is_other = (hasOtherSlice && gi_row == visibleSliceCount - 1);
		int key_value = 0;

		int slice_cen_x, slice_cen_y;	 		//Offset

		DiColor brush_color, pen_color;

		DiColor[] graphColors = null;

		if (gi_row == graph_colset.others_row_indirected()) {
			brush_color = piePars.other_color;
		} else {
			if (is_other) brush_color = piePars.other_color;
			else if ((piePars.flags & 4) == 0) {
				try {
					key_value = graph_colset.full_key_value(graph_colset.get_v_dim_num(0), graph_colset.ind_row_to_row(gi_row));
				} catch (errobj_exception e) {}

				brush_color = graph_gp.get_palette_color(key_value - 1);	//accomodate graph_others
			} else brush_color = graph_gp.get_palette_color(gi_row);
		}

		pen_color = magnify_color(brush_color, 0.8);

		final DiColor shadow_brush_color = pen_color.make_complement_shaded_color();

		final double start_angle_2 = start_angle * Math.PI * 2;
		final double end_angle_2 = end_angle * Math.PI * 2;

		if (isSliceSelected(gi_row)) {
			//pull the selected slice outward along its middle angle
			slice_cen_x = cen_x + (int)( (double)hrad_x * 0.1 *
				Math.sin((start_angle_2 + end_angle_2) / 2) );
			slice_cen_y = cen_y - (int)( (double)hrad_y * 0.1 *
				Math.cos((start_angle_2 + end_angle_2) / 2) );

		} else {
			slice_cen_x = cen_x;
			slice_cen_y = cen_y;
		}

		int gradient_type = 0;

		// The first gradient flag found decides the type, checked in the order 0x2000, 0x1000,
		// 0x4000, 0x8000.
		if((graph_gp.gradient_flags & 0x2000) != 0) gradient_type = 2;
		else if((graph_gp.gradient_flags & 0x1000) != 0) gradient_type = 1;
		else if((graph_gp.gradient_flags & 0x4000) != 0) gradient_type = 4;
		else if((graph_gp.gradient_flags & 0x8000) != 0) gradient_type = 8;

		final GraphObject newObject;
		// Full graph types 1284 and 1288 draw doughnuts, all others wedges; flags bit 2 picks the
		// 3D variants, which use annulus_depth.
		if(graph_gp.get_full_graph_type() == 1284 || graph_gp.get_full_graph_type() == 1288) {
			if((piePars.flags & 2) != 0) newObject = GraphObject.new3DDoughnut(slice_cen_x, slice_cen_y, hrad_x, hrad_y, start_angle_2, end_angle_2, annulus_depth, shadow_brush_color, pen_thickness, brush_color, pen_color,gradient_type);
			else newObject = GraphObject.newDoughnut(slice_cen_x, slice_cen_y, hrad_x, hrad_y, start_angle_2, end_angle_2, shadow_brush_color, pen_thickness, brush_color, gradient_type);
		} else {
			if((piePars.flags & 2) != 0) newObject = GraphObject.new3DWedge(slice_cen_x, slice_cen_y, hrad_x, hrad_y, start_angle_2, end_angle_2, annulus_depth, shadow_brush_color, pen_thickness, brush_color, pen_color, gradient_type);
			else newObject = GraphObject.newWedge(slice_cen_x, slice_cen_y, hrad_x, hrad_y, start_angle_2, end_angle_2, shadow_brush_color, pen_thickness, brush_color, gradient_type);
		}

		return newObject;
	}

	private boolean isSliceSelected(final int gi_row) {
		if (hasOtherSlice && gi_row == visibleSliceCount - 1) return get_other_selected();
		return get_row_selected(gi_row);
	}

	/**
	 * Flags bit 8 means the pointer is in motion, and such clicks are ignored. With 30 rows and 6
	 * visible slices, the group holds 25 entries, the underlying rows of indices 5 to 29. A plain
	 * click clears the selection and applies code 0 to the group; alt also refocuses the rows and
	 * re-initializes, so the slice counts follow the new focus. Exceptions from actions are
	 * swallowed.
	 */
	private void handleSliceClick(final int flags) {
		final boolean in_motion, ctrl, shift, alt;

		in_motion = ((flags & 8) != 0);
		ctrl = ((flags & 2) != 0);
		shift = ((flags & 1) != 0);
		alt = ((flags & 4) != 0);

		if (in_motion) return;

		final mem_col grow_col = new mem_col(focussedRowCount - (visibleSliceCount - 1), (byte) 3);

		for (int i = 0; i < focussedRowCount - (visibleSliceCount - 1); i++) {
			grow_col.set_value(graph_colset.ind_row_to_row(i + (visibleSliceCount - 1)), i);
		}

		if (!ctrl && !shift) {
			if (graph_window != null) graph_window.clear_selection();
			else try {
					graph_colset.process_action(new action_select(graph_colset, 5, null));
					final mem_col col_col = new mem_col(graph_colset.num_focussed_columns(), (byte) 3);

					for (int j = 0; j < graph_colset.num_focussed_columns(); j++) col_col.set_value(j, j);
					graph_colset.process_action(new action_select(graph_colset, 3, col_col));
				} catch (errobj_exception e) {}

			try {
				graph_colset.process_action(new action_select(graph_colset, 0, grow_col));
			} catch (errobj_exception e) {}
			if (alt) {
				try {
					graph_colset.focus_rows();
					initialize();
				} catch (errobj_exception e) {}
			}

			if (graph_window != null) graph_window.do_invalidate();
			return;
		}

		final boolean other_selected = get_other_selected();
		try {
			// With ctrl or shift, code 0 is applied when the group is not fully selected and code
			// 2 when it is, so repeated clicks toggle.
			if (!other_selected) {
				graph_colset.process_action(new action_select(graph_colset, 0, grow_col));
			} else {
				graph_colset.process_action(new action_select(graph_colset, 2, grow_col));
			}
		} catch (errobj_exception e) {}

		if (graph_window != null) graph_window.do_invalidate();
	}

	/**
	 * Builds the same row group as handleSliceClick and applies action_select code 2, repainting
	 * only when a window exists.
	 */
	private void selectOtherRows() {
		final mem_col grow_col = new mem_col(focussedRowCount - (visibleSliceCount - 1), (byte) 3);

		for (int i = 0; i < focussedRowCount - (visibleSliceCount - 1); i++) {
			grow_col.set_value(graph_colset.ind_row_to_row(i + (visibleSliceCount - 1)), i);
		}
		try {
			graph_colset.process_action(new action_select(graph_colset, 2, grow_col));
		} catch (errobj_exception e) {}

		if (graph_window == null) return;
		graph_window.do_invalidate();
	}

}
