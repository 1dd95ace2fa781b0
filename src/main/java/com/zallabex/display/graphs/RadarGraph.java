/*
 * Builds the shapes of a radar graph from a column set whose rows become spokes and whose enabled
 * items (up to 16 slots) become series. initialize checks the parameters, caches per-item column
 * lookups and counts in loadRadarState, then has the radar parameters compute scales, legend and
 * headers before the base class initializes. At draw time draw_graph_objects appends grid rings
 * and spokes, polygon series, bar series, point series, and finally row labels and scale ticks to
 * the shared GraphObject vector. Every drawing step uses the same centre, radius and angle rule,
 * so a vertex, spoke and label for one row line up.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.awt.Dimension;
import java.util.Vector;

/* Component to display a radar graph */

public class RadarGraph extends GraphType {

	//
	//  Instance variables
	//
	private String[] cached_default_row_strings = null;

	/**
	 * Typed view of graph_gp.graph_type_pars, set by loadRadarState; every method below except
	 * validateGraphPars reads it, so initialize must run before them.
	 */
	private graph_pars.radar_pars radarPars;

	/**
	 * Number of focussed rows, captured in loadRadarState; when num_visible is 0 it sets the last
	 * drawn row, and it gates labels and polygons.
	 */
	private int rowCount;
	/**
	 * Count of items whose flag bit 1 is set; the three counts below split this by item type.
	 */
	private int activeItemCount;
	private int polygonItemCount; // Number of POLYGON items to display
	private int barItemCount; // Number of BAR items to display
	private int pointItemCount; // Number of POINT items to display
	/**
	 * Absolute column for each of the 16 item slots; slots whose flag bit 1 is clear keep 0 and
	 * must not be read through getCellValue.
	 */
	private int[] columnIndices; // Column index for each item

	/**
	 * Only stores the arguments through the base constructor; radar state stays unset until
	 * initialize runs.
	 */
	protected RadarGraph(GraphWindowInterface graph_window,
			colset graph_colset, graph_pars graph_gp, String[] parentinfo, dienv env) {
		super(graph_window, graph_colset, graph_gp, parentinfo, env);
	}

	/**
	 * Order matters: the state must be validated and loaded before radarPars is used, and
	 * super.initialize runs last, after scales, legend and headers exist.
	 */
	public void initialize() {
		validateGraphPars();
		// Extract the relevant graph parameters (get direct references to sub-objects).
		loadRadarState();
		// Compute data ranges and scales for the data series.
		if ((graph_gp.graph_flags & 8) != 0) {
			// Scales are recomputed only when bit 8 is set in graph_flags.
			radarPars.compute_scales(graph_gp, graph_colset);
			// Clearing bit 8 means a later initialize keeps the current scale unless the flag is
			// set again.
			graph_gp.graph_flags &= ~8;
		}
		// Compute legend.
		radarPars.compute_legend(graph_gp, graph_colset);
		// Compute x-axis and series headers
		radarPars.compute_headers(graph_gp, graph_colset);

		// Sets bit 0x1000 in graph_flags before the base class initializes.
		graph_gp.graph_flags |= 0x1000;
		super.initialize();
	}

	/**
	 * Returns a column only when exactly one item is enabled; with zero items, or two or more, it
	 * returns -1. For example, if items 3 and 7 are enabled, num_defined ends at 2 and the result
	 * is -1.
	 */
	public int get_default_sort_column() {
		int	num_defined = 0;
		int	def_column = -1;

		// Looks up every enabled item, even after a match, so a missing colid throws here instead
		// of being silently skipped.
		for (int i = 0; i < 16; i++) {
			graph_pars.radar_item_pars ip = radarPars.item_pars[i];
			if ((ip.flags & 1) != 0) {
				def_column = graph_colset.find_col_indirected(ip.colid);
				if (def_column == -1) throw new RuntimeException("Cannot find colid " + ip.colid);
				num_defined++;
			}
		}
		if (num_defined == 1) {
			// Exactly one defined column. Use it as default for sorting.
			return def_column;
		} else {
			return -1;
		}
	}

	/**
	 * The base preparation runs first; prepareDrawState follows it.
	 */
	protected void prepare_draw() {
		super.prepare_draw();
		prepareDrawState();
	}

	/**
	 * The radar shapes are appended after the base class adds its own objects to go_vector.
	 */
	protected void draw_graph_objects(java.util.Vector<GraphObject> go_vector) {
		super.draw_graph_objects(go_vector);
		add_free_labels(go_vector);
	}

	protected Dimension get_center_minimum_size() {
		return new Dimension(200,200);
	}

	protected Dimension get_center_recommended_size() {
		return new Dimension(400,400);
	}

	/**
	 * Returns the column 0 string of each focussed row; the array is built on the first call and
	 * the same array is returned on every later call.
	 */
	protected String[] get_graph_row_strings() {
		if (cached_default_row_strings != null) {
			return cached_default_row_strings;
		}
		String[] row_strings = new String[graph_colset.num_focussed_rows()];
		for (int i = 0; i < graph_colset.num_focussed_rows(); i++) {
			try {
				// A row whose string cannot be read gets "" so its label stays present but empty,
				// and the remaining rows are still filled.
				row_strings[i] = graph_colset.column_string_indirected(graph_colset.get_envp(),0, i, null);
			} catch (errobj_exception e) {
				System.out.println("Problem getting row string in RadarGraph.get_graph_row_strings().");
				row_strings[i] = "";
			}
		}
		cached_default_row_strings = row_strings;
		return row_strings;
	}

	/**
	 * Row selection is taken directly from the base class selection state.
	 */
	protected boolean get_graph_row_selected(int i) {
		return get_row_selected(i);
	}

	/**
	 * A cell counts as selected whenever its row is, whatever the column, so every series vertex
	 * on a selected row is drawn as selected.
	 */
	protected boolean get_graph_cell_selected(int r, int c) {
		return get_row_selected(r); // Ignore column
	}

	//
	//  Implementation Private
	//
	private void validateGraphPars() {
		// Basic consistency check.
		if (graph_gp.get_graph_type() != 1792 || graph_gp.graph_type_pars == null
				|| !(graph_gp.graph_type_pars instanceof graph_pars.radar_pars)) {
			// Accepts only graph type 1792 carrying radar_pars and a column set whose type is 1;
			// anything else aborts with a RuntimeException before any state is loaded.
			throw new RuntimeException("invalid graph_pars");
		} else if (graph_colset.get_type() != 1) {
			throw new RuntimeException("invalid graph_colset");
		}
	}

	/**
	 * Resets the per-item counters and recomputes the lookups, so calling it again reflects the
	 * current item flags instead of adding to old counts.
	 */
	private void loadRadarState() {
		// Extract the relevant graph parameters (get direct references to sub-objects).
		radarPars = (graph_pars.radar_pars) graph_gp.graph_type_pars;

		pointItemCount = 0;
		barItemCount = 0;
		polygonItemCount = 0;

		activeItemCount = 0;
		// Save lookup of def_column for each item for future use
		this.columnIndices = new int[16];
		// Only items with flag bit 1 are looked up and counted; a missing column or an item type
		// outside 0 to 2 throws.
		for (int i = 0; i < 16; i++) {
			graph_pars.radar_item_pars ip = radarPars.item_pars[i];
			if ((ip.flags & 1) != 0) {
				// Get the real column id for the displayed item
				columnIndices[i] = graph_colset.find_col_indirected(ip.colid);
				if (columnIndices[i] == -1) {
					throw new RuntimeException("Cannot find colid " + ip.colid);
				}
				activeItemCount++;
				switch (ip.type) {
					case 0: // polygon
						polygonItemCount++;
						break;
					case 1: // bar
						barItemCount++;
						break;
					case 2: // point
						pointItemCount++;
						break;
					default:
						throw new RuntimeException("Unknown item type");
				}
			}
		}

		// Row count is captured once here; drawing code uses it until the next initialize.
		rowCount = graph_colset.num_focussed_rows();
	}

	private void prepareDrawState() {
		
	}
	
	/**
	 * Append order sets layering in go_vector: grid first, then polygon fills, bars, points, and
	 * labels with scale ticks last.
	 */
	private void add_free_labels(Vector<GraphObject>go_vector) {
		drawGridLines(go_vector);
		drawPolygonSeries(go_vector);
		drawSeriesOfType(go_vector, 1);
		drawSeriesOfType(go_vector, 2);
		drawLabelsAndScale(go_vector);
	}

	/**
	 * Turns a cell into a plottable number. Null, String (category) and ignorable values all
	 * become NaN, which every drawing loop skips.
	 */
	private double getCellValue(int item_index, int row_index) {
		int col = columnIndices[item_index];
		Object cellData = null;
		cellData = graph_colset.column_data_indirected(col, row_index);
		double		value;
		if (cellData == null) {
			value = Double.NaN;
		} else if (cellData instanceof String) {
			// Category data
			System.out.println("Got string value ("+item_index + "," + row_index +") : " + cellData);
			value = Double.NaN;
		} else if (col_base.ignorable(cellData)) {
			value = Double.NaN;
		} else {
			// Any other non-Number value would fail this cast with ClassCastException.
			value = ((Number)cellData).doubleValue();
		}
		return value;
	}

	/**
	 * Ties a hit-test object to its source cell; the column is looked up again from colid, which
	 * matches columnIndices for enabled items.
	 */
	private void bindObjectColumn(GraphObject go, int item_index, int row_index) {
		// Bind the data item to the GraphObject.
		int base_col_id = radarPars.item_pars[item_index].colid; // Col id of base graph_column
		// find_col_indirected returns -1 when the colid is absent; this path does not check for
		// it.
		int column = graph_colset.find_col_indirected(base_col_id); // Mapped absolute column (0..num_cols_in_cellset)
		go.set_row_column(/*rels_row_index*/row_index, column);
	}
	
	/**
	 * Radius rule shared by all drawing methods: 0.7 of half the smaller centre-area side. For a
	 * 400x300 area that is 150 * 0.7 = 105 px.
	 */
	private void drawGridLines(java.util.Vector<GraphObject>go_vector) {
		GraphType.Area area = center_area;
		double cx = area.rect.x + area.rect.width / 2.0;
		double cy = area.rect.y + area.rect.height / 2.0;
		double major_radius = Math.min(area.rect.width, area.rect.height) / 2.0 * 0.7; // Leaves room for labels
		// One ring per scale step below max. With min 0, max 100 and incr 25 the rings have radii
		// 0, 26.25, 52.5 and 78.75 px on the 105 px example. A non-positive incr would never end
		// this loop.
		for (double g = radarPars.scale.min; g < radarPars.scale.max; g += radarPars.scale.incr) {
			double gradius = (g - radarPars.scale.min)
					/ (radarPars.scale.max - radarPars.scale.min)
					* major_radius;
			GraphObject go = GraphObject.newPoint(	(int)cx,
					(int)cy,
					(int)gradius,
					DiColor.GRAY,
					1,
					null,
					/*info*/null);
			go_vector.add(go);
		}
		{
			//Add the border
			double gradius = (radarPars.scale.max - radarPars.scale.min)
				/ (radarPars.scale.max - radarPars.scale.min)
				* major_radius;
			// The outer border always sits at the full major_radius, whether or not max falls on a
			// step.
			GraphObject go = GraphObject.newPoint(	(int)cx,
					(int)cy,
					(int)gradius,
					DiColor.GRAY,
					1,
					null,
					/*info*/null);
			go_vector.add(go);
		}
		int start_row = radarPars.start_row;
		int num_visible = radarPars.num_visible;
		// num_visible 0 means every row from start_row to the last row, e.g. rowCount 10 and
		// start_row 2 draw rows 2 to 9.
		if (num_visible == 0) num_visible = rowCount - start_row; // 0 means all rows
		// end_row is inclusive, so the number of spokes equals num_visible.
		int end_row = radarPars.start_row + num_visible - 1;
		for (int row = start_row; row <= end_row; row++) {
			// Angle of the spoke for this row
			double angle = 2 * Math.PI * (row - start_row + 1) / (end_row - start_row + 1);
			boolean sel = get_graph_row_selected(row);

			// Angle 0 points up and grows clockwise, because x adds sin and y subtracts cos. With
			// 4 rows the first spoke is at pi/2 (right) and the last at 2*pi (straight up).
			go_vector.add(
				GraphObject.newLine(	(int)cx,
									(int)cy,
									(int)(cx + major_radius * Math.sin(angle)),
									(int)(cy - major_radius * Math.cos(angle)),
									DiColor.GRAY,
									1,
									DiColor.GRAY)
				);			
		}
	}
	/**
	 * Uses the same centre, radius and angle rule as drawGridLines, so labels sit at the ends of
	 * the spokes.
	 */
	private void drawLabelsAndScale(java.util.Vector<GraphObject>go_vector) {
		GraphType.Area area = center_area;
		double cx = area.rect.x + area.rect.width / 2.0;
		double cy = area.rect.y + area.rect.height / 2.0;
		double major_radius = Math.min(area.rect.width, area.rect.height) / 2.0 * 0.7; // Leaves room for labels
		double		value;
		
		int start_row = radarPars.start_row;
		int num_visible = radarPars.num_visible;
		if (num_visible == 0) num_visible = rowCount - start_row; // 0 means all rows
		int end_row = radarPars.start_row + num_visible - 1;

		// Row labels are drawn only when there are at most 64 rows; scale ticks are drawn either
		// way.
		if (rowCount <= 64) { // arbitrary cut-off
			String[] row_strings = get_graph_row_strings();

			// row_strings is indexed by the absolute row number, so start_row offsets the spoke
			// angle but not the label lookup.
			for (int row = start_row; row <= end_row; row++) {
				// Angle of the spoke for this row
				double angle = 2 * Math.PI * (row - start_row + 1) / (end_row - start_row + 1);
				boolean sel = get_graph_row_selected(row);
	
				go_vector.add(
					makeRowLabel(cx,cy,
								angle,
								major_radius,
								row_strings[row],
								sel
							)
					);
			}
		}
		// Ticks follow the ring steps from drawGridLines, giving one label per ring.
		for (double g = radarPars.scale.min; g < radarPars.scale.max; g += radarPars.scale.incr) {
			double gradius = (g - radarPars.scale.min)
					/ (radarPars.scale.max - radarPars.scale.min)
					* major_radius;
			drawScaleTick(go_vector, cx, cy, gradius, g);
		}
		// A last tick labels the outer border at max, matching the border ring.
		value = radarPars.scale.max;
		drawScaleTick(go_vector, cx, cy,
				(value - radarPars.scale.min)
				/ (radarPars.scale.max - radarPars.scale.min) * major_radius,
				value);
	}
	/**
	 * Each enabled polygon item becomes one filled polygon through its defined vertices, followed
	 * by invisible point objects used for hit testing.
	 */
	private void drawPolygonSeries(java.util.Vector<GraphObject>go_vector) {
		// With two rows or fewer a polygon cannot enclose an area, so nothing is drawn.
		if (rowCount <= 2) return; // No use
		GraphType.Area area = center_area;
		double cx = area.rect.x + area.rect.width / 2.0;
		double cy = area.rect.y + area.rect.height / 2.0;
		double major_radius = Math.min(area.rect.width, area.rect.height)/2.0 * 0.7; // Leaves room for labels
		double value;
		
		int start_row = radarPars.start_row;
		int num_visible = radarPars.num_visible;
		if (num_visible == 0) num_visible = rowCount - start_row; // 0 means all rows
		int end_row = radarPars.start_row + num_visible - 1;

		// Process polygon series backwards so item 0 is drawn in front
		for (int item = 15; item >= 0; item--) {
			// Items are added from 15 down to 0, so item 0 comes last in go_vector and lies on
			// top.
			graph_pars.radar_item_pars ip = radarPars.item_pars[item];
			if ((ip.flags & 1) != 0 && ip.type == 0) {
				Vector<Double>		angle_list = new Vector<Double>();
				Vector<Double>		radius_list = new Vector<Double>();
				// Sized for rowCount because at most one vertex is kept per drawn row.
				int[]				row_indices = new int[rowCount];

				for (int row = start_row; row <= end_row; row++) {
					double angle = 2 * Math.PI * (row - start_row + 1)
							/ (end_row - start_row + 1);
					value = getCellValue(item, row);
					// Missing values drop the vertex entirely, so the polygon joins the
					// neighbouring defined vertices directly.
					if (Double.isNaN(value) || Double.isInfinite(value)) {
						continue;
					}
					double gradius = (value - radarPars.scale.min)
							/ (radarPars.scale.max - radarPars.scale.min)
							* major_radius;
					angle_list.add(angle);
					radius_list.add(gradius);
					// Records which row produced the vertex just added, so the hit-test point
					// below binds to the right cell even after skipped rows.
					row_indices[angle_list.size() - 1] = row;
				}
				double[]	angles = new double[angle_list.size()];
				for (int i = 0; i < angles.length; i++) {
					angles[i] = angle_list.get(i);
				}
				double[]	radii = new double[radius_list.size()];
				for (int i = 0; i < radii.length; i++) {
					radii[i] = radius_list.get(i);
				}
				// Make a polygon for the series
				GraphObject		go = makePolygonObject(ip, cx,cy, angles, radii);

				go_vector.add(go);
				for (int i = 0; i < angles.length; i++) {
					GraphObject	tmp_go = makePointObject(ip, cx,cy, angles[i], radii[i], /*not selected*/false);
					// The point is hidden but remains in go_vector, so hovering or clicking a
					// vertex still resolves to its cell.
					tmp_go.set_visible(false); // Just for hit-testing
					bindObjectColumn(tmp_go, item, row_indices[i]);
					
					go_vector.add(tmp_go);
				}
				
			}
		}
	}
	/**
	 * Draws each enabled item whose type equals match_type as connected segments around the
	 * spokes, closing the loop back to start_row. Bar and polygon items then get a second pass as
	 * points so their vertices can be hit-tested.
	 */
	private void drawSeriesOfType(java.util.Vector<GraphObject>go_vector, int match_type) {
		GraphType.Area area = center_area;
		double cx = area.rect.x + area.rect.width / 2.0;
		double cy = area.rect.y + area.rect.height / 2.0;
		double major_radius = Math.min(area.rect.width, area.rect.height) / 2.0 * 0.7; // Leaves room for labels
		double value;
		
		int start_row = radarPars.start_row;
		int num_visible = radarPars.num_visible;
		if (num_visible == 0) num_visible = rowCount - start_row; // 0 means all rows
		int end_row = radarPars.start_row + num_visible - 1;

		// Process series backwards so item 0 is drawn in front
		int	 saved_type = 0; // 0 or type to reset
		// Non-zero only between the two passes of one item; it holds the item's real type while
		// ip.type is 2.
		for (int item = 15; item >= 0; item--) {
			graph_pars.radar_item_pars ip = radarPars.item_pars[item];
			// A pending second pass (saved_type != 0) always re-enters the same item; otherwise
			// the type must match, and polygon items also need more than two rows.
			if ((ip.flags & 1) != 0
					&& (saved_type != 0 || (ip.type == match_type
					&& (ip.type != 0 || rowCount > 2)))) {
				double last_radius = 0;
				double last_angle = 0;
				boolean last_defined = false;
				// Runs one step past end_row so the last vertex can be joined back to the first.
				for (int row = start_row; row <= end_row + 1; row++) {
					int data_row = row;
					if (row == end_row + 1) {
						// Wrap round to close the series
						data_row = start_row;
						// The closing step is skipped when match_type is 2 or the last row had no
						// value, so an open series is not closed across a gap.
						if (match_type == 2 || !last_defined) continue;
					}
					double angle = 2
							* Math.PI
							* (data_row - start_row + 1)
							/ (end_row - start_row + 1);
					// The closing step reuses start_row's angle and value, giving the same point
					// as the first vertex.
					value = getCellValue(item, data_row);
					boolean sel = get_graph_cell_selected(data_row, item);
					if (Double.isNaN(value) || Double.isInfinite(value)) {
						last_defined = false;
						continue; // Ignore null values
					} else {
						double gradius = (value - radarPars.scale.min)
								/ (radarPars.scale.max - radarPars.scale.min)
								* major_radius;
						GraphObject go = null;
						switch (ip.type) {
						case 0 :
						case 1 :
							// A vertex that follows a defined one becomes a segment from it. After
							// a gap the vertex becomes a single point, so an isolated value still
							// shows.
							if (last_defined) {
								go = makeSegmentLine(ip, 
										cx,
										cy,
										last_angle,
										angle,
										last_radius,
										gradius);
							} else {
								go = makePointObject(ip,
										cx,
										cy,
										angle,
										gradius,
										sel);
							}
							break;
						case 2 :
							go = makePointObject(ip,
									cx,
									cy,
									angle,
									gradius,
									sel);
							// Only point objects are bound to their cell; segment lines have no
							// row and column.
							bindObjectColumn(go, item, data_row);
							break;
						default :
							throw new RuntimeException("Unexpected object type");
						}
						go_vector.addElement(go);
						last_radius = gradius;
						last_angle = angle;
						last_defined = true;
					}
				}
				// After the line pass, the item's type is switched to 2 and item++ undoes the
				// loop's item-- so the same item is drawn again as points, right after its own
				// lines.
				if (ip.type == 1
						|| ip.type == 0) {
					// Then re-draw series as blobs. These are saved and
					// then
					// re-instated - do it this way so that items are
					// always
					// drawn in correct order
					saved_type = ip.type;
					ip.type = 2;
					item++; // Reprocess current item
				} else {
					// If in polygon or bar rendering mode, re-instate points
					if (saved_type != 0) {
						// The second pass has ended, so the real type is restored before the next
						// item. It is changed in the shared radarPars only in between.
						ip.type = saved_type;
						saved_type = 0;
					}
				}
			}
		}
	}

	/**
	 * The double-to-text conversion is done by ttypes.abbrev_double.
	 */
	private String formatScaleLabel(double value) {
		return ttypes.abbrev_double(value, -1);
	}
	
	/**
	 * Places a tick and label on the vertical axis above the centre at height gradius; the label
	 * is right of an opaque boxed background.
	 */
	private void drawScaleTick(java.util.Vector<GraphObject>go_vector, double cx, double cy,
			double gradius, double value) {
		double tickStartX = cx;
		double tickStartY = cy - gradius;
		double tickLen = 5;
		String fs;
		fs = formatScaleLabel(value);
		// Make the mark
		// No clip required since within center area
		tickStartX = tickStartX - 6.0 - 5.0;
		// The tick starts 11 px left of the centre line and is 5 px long and 2 px thick, so it
		// ends 6 px short of the vertical axis.
		go_vector.add(GraphObject.newLine((int)tickStartX,
											(int)tickStartY,
											(int)tickStartX + (int)tickLen, (int)tickStartY,
											graph_pars.SCALE_TICKMARK_COLOR,
											2,
											graph_pars.SCALE_TICKMARK_COLOR));
		// Make the label (ignore clip - should be OK)
		DiFont fnt = graph_gp.get_normal_font();
		// Transparency is turned off only for the area_background_color call and restored right
		// after, so the setting seen by other drawing is unchanged.
		boolean old_tb = graph_params.getTransparentBackground();
		graph_params.setTransparentBackground(false);
		DiColor cbc = area_background_color(center_area.pars);
		graph_params.setTransparentBackground(old_tb);
		try {
			DiFontMetrics fmi = graph_canvas.getFontMetrics(fnt);
			// Box width is the text width plus 2 px, and height is one font height. It is centred
			// vertically on the tick, with its right edge at tickStartX.
			int labelWidth = (int)fmi.stringWidth(fs) + 2;
			int fontHeight = (int)fmi.getHeight();
			int bar_left_x = (int)(tickStartX - labelWidth);
			int bar_top_y = (int)(tickStartY - fontHeight / 2);
			go_vector.add(GraphObject.newRectangle(bar_left_x,
													bar_top_y,
													bar_left_x + labelWidth,
													bar_top_y + fontHeight,
													DiColor.GRAY,
													1,
													cbc,
													null
													));
		} catch (DiGraphicsException eee) { }
		// If font metrics throw, only the box is skipped; the text label is still added at the
		// tick position.
		go_vector.add(GraphObject.newText(
				fnt,
				graph_pars.TEXT_COLOR,
				34,
				(int)tickStartX,
				(int)tickStartY,
				cbc,
				fs));
	}

	/**
	 * Places a row label clearance_x and clearance_y beyond the spoke end, choosing alignment from
	 * where the label falls relative to the centre.
	 */
	private GraphObject makeRowLabel(double cx, double cy, double angle,
			double gradius, String label, boolean  sel) {
		DiColor	label_color = graph_pars.TEXT_COLOR;
		double	x;
		double	y;
		// Same polar-to-screen rule as the spokes, so each label sits on its spoke's extension.
		x = cx + (gradius + graph_gp.clearance_x) * Math.sin(angle);
		y = cy - (gradius + graph_gp.clearance_y) * Math.cos(angle);
		DiFont fnt = (sel) ? graph_gp.get_selected_font()
				: graph_gp.get_normal_font();
		int text_flags = 0;
		// Horizontal alignment depends on which side of the centre the label is
		if (x > cx + 5) {
			// A 5 px dead zone around the centre decides alignment. At angle pi/2, x exceeds cx +
			// 5, which sets flag 1, while y equals cy, which sets 0x20.
			text_flags |= 1;
		} else if (x < cx - 5) {
			text_flags |= 2;
		} else {
			text_flags |= 4;
		}
		// Vertical alignment likewise
		if (y > cy + 5) {
			// Below the centre (y grows downward) gets 8, above gets 0x10, near the centre line
			// gets 0x20.
			text_flags |= 8;
		} else if (y < cy - 5) {
			text_flags |= 0x10;
		} else {
			text_flags |= 0x20;
		}
		return GraphObject.newText(	fnt,
									label_color,
									text_flags,
									(int)x,
									(int) y,
									/*background_color=*/null,
									label );
	}

	/**
	 * Builds a filled polygon in the item's palette colour from parallel angle and radius arrays
	 * of equal length; empty arrays give a polygon with no points.
	 */
	private GraphObject makePolygonObject(
			graph_pars.radar_item_pars ip, 
			double cx,
			double cy,
			double[] angles,
			double[] radii) {
		DiColor fill_color = graph_gp.get_palette_color(ip.palette_index);
		DiColor line_color = new DiColor(fill_color);
		// The outline colour is a new DiColor built from the fill colour and adjusted by -0.2, so
		// outline and fill differ.
		line_color.magnify_color(-0.2);
		int object_flags = 1;
		int[] xpoints = new int[angles.length];
		int[] ypoints = new int[angles.length];
		// Vertices are converted with the shared rule: x uses sin, y uses minus cos. Each value is
		// truncated to int.
		for (int i = 0; i < xpoints.length; i++) {
			xpoints[i] = (int)(cx + Math.sin(angles[i]) * radii[i]);
			ypoints[i] = (int)(cy + -Math.cos(angles[i]) * radii[i]);
		}
		return GraphObject.newPolygon(xpoints, ypoints, line_color, object_flags, fill_color);
	}
	/**
	 * Converts the previous and current polar vertices to screen points for one series segment in
	 * the item's colour and line thickness.
	 */
	private GraphObject makeSegmentLine(graph_pars.radar_item_pars ip, 
			double cx,
			double cy,
			double last_angle,
			double angle,
			double last_radius,
			double gradius) {
		// The previous vertex is passed as start and the current one as end; make_line then draws
		// from end to start.
		return make_line(ip,
				(int)(cx + Math.sin(last_angle) * last_radius),
				(int)(cy - Math.cos(last_angle) * last_radius),
				(int)(cx + Math.sin(angle) * gradius),
				(int)(cy - Math.cos(angle) * gradius));
	}

	/**
	 * Picks the marker shape from point_type; 0 and any value not listed give a blank point. The
	 * marker is centred at the polar position.
	 */
	private GraphObject makePointObject(graph_pars.radar_item_pars ip, double cx, double cy, double angle, double gradius, boolean selected) {
		GraphObject go;
		int x = (int)(cx + Math.sin(angle) * gradius);
		int y = (int)(cy - Math.cos(angle) * gradius);
		if (ip.point_type == 0) {
			go = make_blank_point(ip.palette_index, x, y);
		} else if (ip.point_type == 2) {
			go = make_point_square(ip.palette_index, x, y, ip.point_radius, selected);
		} else if (ip.point_type == 3) {
			go = make_point_triangle_up(ip.palette_index, x, y, ip.point_radius, selected);
		} else if (ip.point_type == 4) {
			go = make_point_triangle_down(ip.palette_index, x, y, ip.point_radius, selected);
		} else if (ip.point_type == 8) {
			go = make_point_diamond(ip.palette_index, x, y, ip.point_radius, selected);
		} else if (ip.point_type == 7) {
			go = make_point_cross(ip.palette_index, x, y, ip.point_radius, selected);
		} else if (ip.point_type == 9) {
			go = make_point_x_mark(ip.palette_index, x, y, ip.point_radius, selected);
		} else if (ip.point_type == 1) {
			go = make_point_dot(ip.palette_index, x, y, ip.point_radius, selected);
		} else {
			// Unknown point types fall back to a blank point instead of failing.
			go = make_blank_point(ip.palette_index, x, y);
		}
		return go;
	}


// Line segment from (end_x, end_y) to (start_x, start_y)

protected GraphObject make_line(graph_pars.radar_item_pars ip, double start_x, int start_y, double end_x, int end_y) {
// The palette colour is used for both the line colour and the style argument of newLine.
DiColor main_color = graph_gp.get_palette_color(ip.palette_index);
// The end coordinates go into the first point and the start coordinates into the second.
return GraphObject.newLine(	(int)end_x, // x1
									end_y, // y1
									(int)start_x,           // x2
									start_y, // y2
									graph_gp.get_palette_color(ip.palette_index), // line color
									ip.line_thickness,
									/*style*/main_color);
	}
	/**
	 * Draws a fixed 6 px point in the item's palette colour with a complementary shaded outline.
	 */
	protected GraphObject make_point(int item_index, int x, int y, boolean selected) {
		DiColor color = radarPars.get_palette_color(graph_gp, item_index);
		return GraphObject.newPoint(x, y, 6, color.make_complement_shaded_color(), 1, color, null);
	}
	/**
	 * Builds one legend swatch per item. A colour set on the legend item overrides the palette
	 * colour, and the swatch shape follows the radar item type.
	 */
	protected GraphObject[] make_legend_display_object(
			graph_pars.legend_pars ipars,
			int item,
			int x,
			int y,
			int width,
			int height) {
		GraphObject[] go;
		// See if the item has a supplied colour. If not get standard colour
		DiColor color = (ipars.item_pars[item].color != null) ? ipars.item_pars[item].color
					: radarPars.get_palette_color(graph_gp, item);
		// Used only as the outline of the polygon swatch.
		DiColor dark_color = color.make_complement_shaded_color();
		graph_pars.radar_item_pars bipars = radarPars.item_pars[item];
		int left_x = x;
		int right_x = x + width;
		int top_y = y;
		int bottom_y = y + height;
		int middle_x = x + width / 2;
		int middle_y = y + height / 2;
		//Create Indicator objects
		if (bipars.type == 1
				|| bipars.type == 0) {
			// Polygon just for legend
			go = new GraphObject[1];
			// Bar items get a 3 px band centred on the middle line; polygon items get a rectangle
			// filling the lower half of the cell.
			middle_y = (top_y + bottom_y)/2;
			if (bipars.type == 1) {
				int y_thickness = 3;
				go[0] = GraphObject.newRectangle(	left_x,
									middle_y - (y_thickness / 2),
									right_x,
									middle_y - (y_thickness / 2) + y_thickness,
									/*line_color=*/color,
									0,
									/*fill_color=*/color,
									null);
			} else { 
				go[0] = GraphObject.newRectangle(	left_x,
						middle_y,
						right_x,
						bottom_y,
						/*line_color=*/dark_color,
						0,
						/*fill_color=*/color,
						null);

			}
		} else if (bipars.type == 2) {
			// Display point item as a point at the centre
			go = new GraphObject[1];
			// Angle 0 and radius 0 put the marker exactly at the cell centre.
			go[0] = makePointObject(bipars,
					(double)middle_x,
					(double)middle_y,
					/*angle*/0,
					0/*gradius*/,
					false);
		} else {
			go = new GraphObject[1];
			// Inset on every side is ceil(height/6); a 14 px cell gives ceil(2.33) = 3 px.
			int col_offset= (int)Math.ceil(height/6.0);
			int std_flags = 0;
			// Only the first matching gradient bit is used, tested in the order 0x2000, 0x1000,
			// 0x4000, 0x8000.
			if ((graph_gp.gradient_flags & 0x2000) != 0) {
				std_flags |= 2;
			} else if ((graph_gp.gradient_flags & 0x1000) != 0) {
				std_flags |= 1;
			} else if ((graph_gp.gradient_flags & 0x4000) != 0) {
				std_flags |= 4;
			} else if ((graph_gp.gradient_flags & 0x8000) != 0) {
				std_flags |= 8;
			}
			
			if (std_flags != 0) {
				DiColor gradient_fill_color_start = color;
				// The gradient runs from the base colour to a version made by
				// make_magnify_color(0.4).
				DiColor gradient_fill_color_end = color.make_magnify_color(0.4);
				go[0] = GraphObject.newRectangle( (int)(x+col_offset),
										(int)(y+col_offset),
										(int)(x + width - col_offset),
										(int)(y + height - col_offset),
										/*line_color=*/color, // Outline in main color
										1,
										/*fill_color=*/color,
										null,
										std_flags,
										gradient_fill_color_start,
										gradient_fill_color_end);
			} else {
				go[0] = GraphObject.newRectangle( (int)(x+col_offset),
						(int)(y+col_offset),
						(int)(x + width - col_offset),
						(int)(y + height - col_offset),
						/*line_color=*/color, // Outline in main color
						1,
						/*fill_color=*/color,
						null);
			}

			
		}
		for (int i = 0; i < go.length; i++) {
			// Legend swatches are drawn unclipped and registered against their legend item.
			go[i].clip = null; // Legend does not clip
			set_legend_object(ipars, item, go[i]);
		}
		return go;
	}

}
