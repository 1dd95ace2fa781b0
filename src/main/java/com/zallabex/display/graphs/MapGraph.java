/*
 * Draws a map graph in which rows of the column set are matched by geocode to shapes in a map
 * database and filled with legend colors. initialize validates the parameters, reads the map
 * parameters, looks up the map database by folder name in the static map data that set_map_data
 * must have provided, and resolves geocodes for the configured column. At draw time drawLayers
 * walks the visible layers. The layer whose designation matches the geocode and is set to display
 * is drawn per key, as one merged poly-polygon or as a centroid marker. Every other layer is drawn
 * as plain polygons. Map coordinates become pixels within a crop rectangle, which is shrunk to the
 * geocoded data unless the view is fixed.
 */
package com.zallabex.display.graphs;

import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libmap.fPOINT;
import com.zallabex.libmap.fRECT_BOUND;
import com.zallabex.libmap.graph_map_db;
import com.zallabex.libmap.graph_map_dbobj;
import com.zallabex.libmap.graph_map_layer;
import com.zallabex.libmap.graph_mapgeocode;
import com.zallabex.libmap.iPOINT;
import com.zallabex.libmap.iPOLY;
import com.zallabex.libmap.iRECT_BOUND;
import com.zallabex.libmap.layer_obj;
import com.zallabex.libmap.map_env_info;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.obj;

import java.util.Vector;

public class MapGraph extends GraphType {

	/**
	 * Filled by initialize when null; populate_geocode fills it, and only element 0 is used
	 * afterwards, through geocode.
	 */
	public graph_mapgeocode[] geocode_arr;
	public graph_mapgeocode geocode;

	private graph_pars.map_pars mapPars;

	private graph_map_db mapDb;
	/**
	 * Static, so one map environment is shared by every map graph; it stays null until
	 * set_map_data supplies one that has map databases.
	 */
	private static map_env_info mapData;

	/**
	 * Border thickness for every polygon and marker built in this class, including plain layers.
	 */
	private static int markerBorderWidth = 1;
	private static int defaultBorderWidth = 4;
	/**
	 * Marker size passed to GraphObject.newPoint for every centroid marker.
	 */
	private static int markerSize = 10;

	private boolean useLatLon;		//project lat/lon coordinates instead of plain scaling

	/**
	 * Reset to false by initialize; when true, colorForValue returns a continuous heat color
	 * instead of a legend bucket color.
	 */
	private boolean useHeatmap;

	protected MapGraph(final GraphWindowInterface graph_window, final colset graph_colset,
										 final graph_pars graph_gp,
										 final String[] parentinfo, final dienv env) {
		super(graph_window, graph_colset, graph_gp, parentinfo, env);
	}

	/**
	 * After sorting its reference strings, an environment with zero map databases is dropped, so
	 * get_map_data returns null and initialize throws. Returns 0 in every case.
	 */
	public static int set_map_data(final map_env_info map_data) {
		mapData = map_data;
		if (mapData != null) {
			mapData.sort_reference_strings();

			if (mapData.num_map_dbs == 0) {
				mapData = null;
				return 0;
			}
		}
		return 0;
	}

	public static map_env_info get_map_data() {
		return mapData;
	}

	@Override
	public void initialize() {
		// validateConfig must run before loadMapPars, because the cast there needs graph_type_pars
		// to be a map_pars.
		validateConfig();
		loadMapPars();

		// Headers are computed and flag 0x1000 is set before super.initialize runs.
		mapPars.compute_headers(graph_gp, graph_colset);
		graph_gp.graph_flags |= 0x1000;

		super.initialize();

		useLatLon = false;
		useHeatmap = false;

		if (mapData == null) throw new RuntimeException("This application has not been configured to use map data");
		// mapDb may be null here; drawLayers fetches it again from the current static data and
		// throws if it is still missing.
		mapDb = mapData.get_map_db(mapPars.folder_name);		//assume for now

		if (geocode_arr == null) {
			geocode_arr = new graph_mapgeocode[1];
			geocode_arr[0] = new graph_mapgeocode();
		}
		// Resolves keys of column mapPars.colid to map rows, trying geographic_type and then the
		// alternate type; the results go into the geoindexes of each geocode.
		graph_mapgeocode.populate_geocode(geocode_arr, graph_colset, mapPars.colid, mapPars.geographic_type,
			mapPars.geographic_type_alternate, null, mapDb, null);
		geocode = geocode_arr[0];
	}

	@Override
	protected void draw_graph_objects(final Vector<GraphObject> object_vector) {
		super.draw_graph_objects(object_vector);
		add_free_labels(object_vector);
	}

	private void add_free_labels(final Vector<GraphObject> object_vector) {
		drawLayers(object_vector);
	}

	private void validateConfig() {
		if (graph_gp.get_graph_type() != 2048 || graph_gp.graph_type_pars == null ||
				!(graph_gp.graph_type_pars instanceof graph_pars.map_pars)) throw new
			RuntimeException("invalid graph_pars");
		if (graph_colset.get_type() != 1) throw new
			RuntimeException("invalid graph_colset");
	}

	private void loadMapPars() {
		mapPars = (graph_pars.map_pars)graph_gp.graph_type_pars;
	}

	/**
	 * Assumes at least one legend item. Outside heatmap mode the first item whose [min, max]
	 * contains the value wins; for items [0,10],[10,20],[20,30], the value 10 gets palette 0 and
	 * 25 gets palette 2. A value of 35, above max 30, gets the last palette color, and -5 falls
	 * back to palette 0.
	 */
	private DiColor colorForValue(final double value) {
		graph_pars.legend_item_pars[] i_pars_arr = graph_gp.graph_find_legend().item_pars;

		DiColor color = graph_gp.get_palette_color(0), heat_color;

		double min = i_pars_arr[0].min;
		double max = i_pars_arr[i_pars_arr.length - 1].max;
		double mag;

		if (useHeatmap) {
			// Widens the range over every item that has text. For min 0 and max 30, the value 15
			// gives the heat fraction 0.5.
			for (int i = 0; i < i_pars_arr.length; i++) {
				if (i_pars_arr[i].text != null) {
					if (i_pars_arr[i].min < min) min = i_pars_arr[i].min;
					if (i_pars_arr[i].max > max) max = i_pars_arr[i].max;
				}
			}

			mag = Math.abs(max - min);
			// An empty range would divide by zero, so its magnitude becomes 1.
			if (mag == 0) mag = 1;

			heat_color = DiColor.get_heatmap_color((value - min) / mag, 1, null, null, null, true);
			return heat_color;
		}

		if (value > max) color = graph_gp.get_palette_color(i_pars_arr.length - 1);

		for (int i = 0; i < i_pars_arr.length; i++) {
			if ((value >= i_pars_arr[i].min) && (value <= i_pars_arr[i].max)) {
				return graph_gp.get_palette_color(i);
			}
		}
		return color;
	}

	private void drawLayers(final Vector<GraphObject> object_vector) {
		final fRECT_BOUND projection_bound = mapPars.latlon_win;
		final iRECT_BOUND graph_rect = new iRECT_BOUND(center_area.rect);

		// Without a geocode designation no layer is drawn, including the plain ones.
		if (geocode.designation == null) return;

		// Fetched again so that a map environment replaced through set_map_data after initialize
		// is used.
		mapDb = mapData.get_map_db(mapPars.folder_name);		//assume for now
		if (mapDb == null) throw new RuntimeException("Marker references missing map folder: " + mapPars.folder_name
		);

		final fRECT_BOUND crop_definition;

		// A fixed view keeps latlon_win as it is; otherwise cropBound may shrink it to the
		// geocoded data.
		if (!mapPars.fixed_rectangle_view) crop_definition = cropBound(projection_bound);
		else crop_definition = projection_bound;

		GraphObject new_object = null;

		DiColor brush_color, pen_color;
		graph_map_layer map_layer;
		layer_obj l;

		for (int i = 0; i < mapPars.layers_arr.get_num_elements(); i++) {
			obj o = (obj)mapPars.layers_arr.get_element(i);
			if (o == null) continue;

			l = new layer_obj(o);
			if (l.designation == null || !l.is_visible) continue;

			map_layer = mapDb.get_layer(l.designation);
			if (map_layer == null) continue;

			// A layer with brush or pen turned off passes null for that color.
			brush_color = l.use_brush ? graph_pars.read_color_string(l.brush_color) : null;
			pen_color = l.use_pen ? graph_pars.read_color_string(l.pen_color) : null;
			if (pen_color != null) pen_color.magnify_color(-0.4);

			// The designation is compared case-insensitively, and the layer must also be set to
			// display before its shapes are colored by data.
			if (geocode.designation.equalsIgnoreCase(l.designation) && l.is_display) {
				drawGeocodedLayer(map_layer, crop_definition, graph_rect, brush_color, pen_color, object_vector);
			} else {
				drawPlainLayer(map_layer, crop_definition, graph_rect, brush_color, pen_color, object_vector);
			}
		}	//each layer

		brush_color = pen_color = null;
	}	//drawLayers

	/**
	 Draw content of a layer, for polygons in the geocode group.
	 Handles both polygons and points.
	 @param map_layer map db layer
	 @param crop_bound geographic rectangle to display
	 @param graph_rect window rectangle in pixels
	 @param brush_color layer brush color
	 @param pen_color layer pen color
	 @param object_vector receives the created graph objects
	 */
	private void drawGeocodedLayer(final graph_map_layer map_layer,
																 final fRECT_BOUND crop_bound,
																 final iRECT_BOUND graph_rect,
																 final DiColor brush_color, final DiColor pen_color,
																 final Vector<GraphObject> object_vector) {
		// Runs two passes over each key's rows with the same filters: the first counts the rings
		// of rows inside the crop window to size the arrays, and the second copies those rings.
		// For a key whose rows 3 and 7 have 2 and 1 rings, k is 3. The two filters must stay the
		// same, or the fill overruns or leaves null entries.
		final fPOINT centroid = new fPOINT();

		float[][] ptsx_allentities, ptsy_allentities;

		int objects_processed;
		int rows_processed;

		GraphObject new_object;
		iPOLY paint_poly;
		DiColor paint_color, border_color;

		graph_map_dbobj map_obj;

		int k;

		for (int j = 0; j < geocode.geoindexes.length; j++) {
			if (geocode.geoindexes[j] == null || geocode.geoindexes[j].map_db_row_arr == null) continue;

			//gather all entities as "one", based on key value
			centroid.x = centroid.y = 0;
			objects_processed = 0;

			//count polygons
			k = 0;
			for (int l = 0; l < geocode.geoindexes[j].map_db_row_arr.length; l++) {
				final int map_db_row_id = geocode.geoindexes[j].map_db_row_arr[l];
				// Row ids outside the layer's object array are skipped in both passes.
				if (map_db_row_id < 0 || map_db_row_id >= map_layer.objects.length) continue;

				map_obj = map_layer.objects[map_db_row_id];
				if (map_obj == null) continue;

				if (fRECT_BOUND.is_map_obj_in_window(crop_bound, map_obj.boundary_rect) == 0) continue;
				k += map_obj.ptsx.length;
			}

			ptsx_allentities = new float[k][];		//x
			ptsy_allentities = new float[k][];		//y
			//one entry per subobject polygon

			//process entity
			objects_processed = 0;
			rows_processed = 0;
			for (int l = 0; l < geocode.geoindexes[j].map_db_row_arr.length; l++) {
				final int map_db_row_id = geocode.geoindexes[j].map_db_row_arr[l];
				if (map_db_row_id < 0 || map_db_row_id >= map_layer.objects.length) continue;

				map_obj = map_layer.objects[map_db_row_id];
				if (map_obj == null) continue;

				if (fRECT_BOUND.is_map_obj_in_window(crop_bound, map_obj.boundary_rect) == 0) continue;

				for (k = 0; k < map_obj.ptsx.length; k++) {	//often == 1
					ptsx_allentities[objects_processed] = map_obj.ptsx[k];
					ptsy_allentities[objects_processed] = map_obj.ptsy[k];
					objects_processed++;
				}

				centroid.x += map_obj.centroid.x;
				centroid.y += map_obj.centroid.y;
				rows_processed++;
			}	//each row

			// No row fell inside the crop window, so the key has nothing to draw.
			if (rows_processed == 0) continue;

			// The centroid is the plain mean of the row centroids, not weighted by area; row
			// centroids (0,0) and (10,4) give (5,2).
			centroid.x = centroid.x / (float)rows_processed;
			centroid.y = centroid.y / (float)rows_processed;

			/*get color and draw entity */

			double geo_value = geocode.geoindexes[j].val;

			// Keys with no value are skipped only after their geometry has been gathered.
			if (Double.isNaN(geo_value)) continue;

			paint_color = colorForValue(geo_value);
			border_color = new DiColor(paint_color);
			border_color.magnify_color(-0.4);

			paint_poly = null;

			// Map type 2050 draws a single marker at the averaged centroid; any other type merges
			// all rings of the key into one poly-polygon.
			if (mapPars.type == 2050) new_object =
				buildPoint(centroid, border_color, markerBorderWidth, paint_color, crop_bound, graph_rect);
			else new_object = buildPolygon(ptsx_allentities, ptsy_allentities, border_color, markerBorderWidth,
				paint_color, crop_bound, graph_rect) ;

			// Links the object to the key's data row, which ties it to row selection; the clip
			// keeps it inside the plot area.
			new_object.set_row(geocode.geoindexes[j].key_row);
			new_object.clip = center_area.rect;

			object_vector.addElement(new_object);

		} //each polygon group
	}		//drawGeocodedLayer

	/**
	 * The layer's pen becomes the border and its brush the fill, so a disabled brush or pen
	 * reaches buildPolygon as null.
	 */
	private void drawPlainLayer(final graph_map_layer map_layer,
																final fRECT_BOUND crop_bound,
																final iRECT_BOUND graph_rect,
															 final DiColor brush_color,
															 final DiColor pen_color,
															 final Vector<GraphObject> object_vector) {
		graph_map_dbobj map_obj;

		GraphObject new_object;

		// Iteration starts at object 1, so objects[0] is never drawn here.
		for (int l = 1; l < map_layer.num_objects; l++) {

			map_obj = map_layer.objects[l];
			if (fRECT_BOUND.is_map_obj_in_window(crop_bound, map_obj.boundary_rect) == 0) continue;

			new_object = buildPolygon(map_obj.ptsx, map_obj.ptsy, pen_color, markerBorderWidth, brush_color, crop_bound, graph_rect);
			new_object.clip = center_area.rect;
			object_vector.addElement(new_object);
		}
	}

	/**
	 * The poly-polygon is sized by ring count, but rings with fewer than 3 points are skipped.
	 * Each vertex is converted to pixels by lat/lon projection or by linear scaling of crop_bound
	 * onto graph_rect. The integer ring is then trimmed by iPOLY.trim_poly with tolerance 1.9
	 * before it is added.
	 */
	private GraphObject buildPolygon(final float[][] ptsx_allentities,
																	 final float[][] ptsy_allentities,
																	 final DiColor border_color, final int border_thickness,
																	 final DiColor paint_color,
																	 final fRECT_BOUND crop_bound, final iRECT_BOUND graph_rect) {
		GraphObject newPolyPolygon;

		newPolyPolygon = GraphObject.newPolyPolygon(ptsx_allentities.length, border_color, border_thickness, paint_color);

		for (int j = 0; j < ptsx_allentities.length; j++) {
			if (ptsx_allentities[j].length < 3) continue;

			int[] iPolyX = new int[ptsx_allentities[j].length];
			int[] iPolyY = new int[ptsy_allentities[j].length];
			final iPOINT i_vertex = new iPOINT();

			for (int m = 0; m < iPolyX.length; m++) {
				if (useLatLon) fRECT_BOUND.latlon_to_projection_pixels(ptsx_allentities[j][m], ptsy_allentities[j][m], i_vertex, crop_bound, graph_rect);
				else iRECT_BOUND.float_to_pixel(ptsx_allentities[j][m], ptsy_allentities[j][m], i_vertex, crop_bound, graph_rect);

				iPolyX[m] = i_vertex.x;
				iPolyY[m] = i_vertex.y;
			}

			iPOLY paint_poly;		//trimmed

			paint_poly = new iPOLY();
			iPOLY.trim_poly(iPolyX, iPolyY, paint_poly, 1.9);

			newPolyPolygon.addPolygon(paint_poly.x, paint_poly.y);

			paint_poly = null;
		}

		return newPolyPolygon;
	}

	/**
	 * Uses the same coordinate mapping as buildPolygon, so markers line up with polygons drawn in
	 * the same crop window.
	 */
	private GraphObject buildPoint(final fPOINT centroid,
																 final DiColor border_color, final int border_thickness,
																 final DiColor paint_color,
																 final fRECT_BOUND crop_bound, final iRECT_BOUND graph_rect) {
		final iPOINT p = new iPOINT();

		if (useLatLon) fRECT_BOUND.latlon_to_projection_pixels(centroid.x, centroid.y, p, crop_bound, graph_rect);
		else iRECT_BOUND.float_to_pixel(centroid.x, centroid.y, p, crop_bound, graph_rect);

		final GraphObject ret = GraphObject.newPoint(p.x, p.y, markerSize, border_color, border_thickness, paint_color, null);

		return ret;
	}

	/**
	 * Starts from a copy of the projection bound, which auto_crop replaces for the visible,
	 * displayed geocoded layer. If several layers match, the last one wins. The return value is a
	 * new rectangle, so mapPars.latlon_win is never handed out.
	 */
	private fRECT_BOUND cropBound(final fRECT_BOUND projection_bound) {
		//recalculate projection_bound
		fRECT_BOUND ret_bound = new fRECT_BOUND(projection_bound);

		//recrop boundary only if
		//	- the map layer is visible and is the geocoded layer
		//	- the map layer is displayed

		obj o;
		layer_obj l;
		graph_map_layer map_layer;

		for (int i = 0; i < mapPars.layers_arr.get_num_elements(); i++) {
			o = (obj)mapPars.layers_arr.get_element(i);
			if (o == null) continue;

			l = new layer_obj(o);
			if (l.designation == null || !l.is_visible) continue;

			map_layer = mapDb.get_layer(l.designation);
			if (map_layer == null) continue;

			if (geocode.designation.equalsIgnoreCase(l.designation) && l.is_display) {
				ret_bound = graph_mapgeocode.auto_crop(geocode, map_layer, projection_bound);
			}
		}

		final fRECT_BOUND out_bound = new fRECT_BOUND(ret_bound.left, ret_bound.top, ret_bound.right, ret_bound.bottom);

		return out_bound;
	}

} //class
