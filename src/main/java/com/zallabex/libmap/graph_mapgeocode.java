/*
 * Turns the geographic values of a colset's rows into point markers or region polygons for map
 * drawing. geocode_data is the entry point. On first use it fills the caller's one-slot geocode
 * array through populate_geocode, which builds one geoindex per focussed row. For the "longlat"
 * designation those values are parsed into centroids; otherwise the entries are sorted and
 * merge-matched against the layer's reference lists in process_display. Later calls reuse
 * geocode[0] and only redo window filtering and shape building, while auto_crop derives a bounding
 * box from the matched map rows.
 */
package com.zallabex.libmap;

import com.zallabex.col.col;
import com.zallabex.col.col_base;
import com.zallabex.libclient.dbset;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Data produced by matching the geographic values of a colset against a map:
 * 
 * 1) Geographic region names, matched against the reference labels of a map layer
 * 2) Coordinate strings ("longlat"), parsed into centroids
 * 
 * The map_db rows of each geoindex reference the map objects which matched.
 */
public class graph_mapgeocode
{
    /** one entry per focussed row of the colset */
    public geoindex[]             geoindexes;
    
    /** number of entries in the geoindexes array (above) */
    public int                    num_geoindexes;
    
    public int                    flags;

    public String                 db_name;
    
    /**
     * The map layer name, or "longlat" for coordinate data. */
    public String                 designation;
    
    public int display_type;
    
    /** number of regions matched successfully to the map */
    public int                    num_matches;
    
    /**
     * Compared with config.map_type in geocode_data; any value other than LAYER_POINT takes the
     * polygon path.
     */
    public static int             LAYER_POINT = 1;
    public static int             LAYER_POLY = 2;
    
    /** signifies no map_db row has been matched yet */
    private static int NO_ROW     = -5;
    
    /**
     * @return the bounding box of all matched map objects, or a copy of crop when none matched.
     * */
    public static fRECT_BOUND auto_crop(
            graph_mapgeocode geodata,
            graph_map_layer geo_map_layer,
            fRECT_BOUND crop)
    {
        // The first valid matched object replaces the crop copy outright, so crop only survives
        // when nothing matched.
        boolean is_first = true;
        fRECT_BOUND cp = new fRECT_BOUND(crop);
        for (int i = 0; i < geodata.geoindexes.length; i++) {
            if (geodata.geoindexes[i] != null) {
                if (geodata.geoindexes[i].map_db_row_arr != null) {
                    for (int j = 0; j < geodata.geoindexes[i].map_db_row_arr.length; j++) {
                        int db_row = geodata.geoindexes[i].map_db_row_arr[j];
                        // Map rows are bounds-checked against the layer, so NO_ROW and
                        // out-of-range rows are skipped.
                        if (db_row >= 0 && db_row < geo_map_layer.objects.length && geo_map_layer.objects[db_row] != null) {
                            graph_map_dbobj db = geo_map_layer.objects[db_row];
                            fRECT r = db.boundary_rect;
                            if (is_first) {
                                cp = new fRECT_BOUND(r.left, r.bottom, r.right, r.top);
                                is_first = false;
                            }
                            // Left and right widen to the smallest and largest edges; cp.top takes
                            // the largest r.bottom seen and cp.bottom the smallest r.top.
                            if (r.left < cp.left) cp.left = r.left;
                            if (r.right > cp.right) cp.right = r.right;
                            if (r.bottom > cp.top) cp.top = r.bottom;
                            if (r.top < cp.bottom) cp.bottom = r.top;
                        }
                    }
                }
            }
        }
        return(cp);
    }
    
    /** @param db the map against which the raw scraped geocoordinates will be matched. May be null */
    public static void populate_geocode(
            graph_mapgeocode[] geodata,
            colset colset,
            int geocodes_colid,
            String geocodes_key,
            String geocodes_label,
            String geocodes_info,
            graph_map_db db,
            String geocodes_image_path)
    {
        // Only slot 0 of geodata is ever read or written; the array lets callers hold the result
        // by reference.
        if (geodata[0] == null) return; //out of data
        
        geodata[0].designation = geocodes_key;
        geodata[0].num_matches = 0;
        

        
        // The last vertical dimension supplies each row's region value, or its dimension value for
        // the alternate lookup.
        int v_dim = colset.get_num_v_dims() - 1;
        if (geocodes_label == null) {
            /* If no alternate dimension is given, the values of the last vertical
             * dimension are the geoindex data */
            populate_geocode_standard(geodata, colset, v_dim, geocodes_colid, geocodes_info, geocodes_image_path);
        } else {
            /* Else, use the label as the key */
            populate_geocode_alternate(geodata, colset, v_dim, geocodes_colid, geocodes_info, geocodes_label, geocodes_image_path);
        }
        
        // Coordinate data skips map matching entirely: only the first alternative is parsed, and
        // entries whose first value is null keep a null centroid.
        if (geodata[0].designation != null && (geodata[0].designation.equalsIgnoreCase("longlat") == true)) {
            for (int i = 0; i < geodata[0].geoindexes.length; i++) {
                if (geodata[0].geoindexes[i].data_arr.length > 0 && geodata[0].geoindexes[i].data_arr[0] != null) {
                    geodata[0].geoindexes[i].centroid = fPOINT.parse_coordinate_string(geodata[0].geoindexes[i].data_arr[0]);
                }
            }
        } else {
            // num_matches stays 0 on the longlat path, since it is only set here.
            geodata[0].num_matches = sortAndProcessDisplay(geodata[0], db);
        }
    }
    /**
     * This routine builds up the geo_index information using the value of the
     * vertical dimension of each row as its only data entry.
     */
    public static void populate_geocode_standard(
            graph_mapgeocode[] geodata,
            colset colset,
            int v_dim,
            int geocodes_colid,
            String geocodes_info, 
            String image_path_info)
    {
        int row;
        int num_rows = colset.num_focussed_rows();
        int key = 0;
        int key_image_path = 0;
        // Sized to the focussed row count, so row here indexes focussed rows, and key_row keeps
        // that index after later sorting.
        geodata[0].geoindexes = new geoindex[num_rows];
        
        // Both keys are 0 when no info or image name is given, which makes get_info_from_row
        // return null.
        key = get_info_key_from_name(colset, geocodes_info);
        key_image_path = get_info_key_from_name(colset, image_path_info);
        for (row = 0; row < geodata[0].geoindexes.length; row++) {

            geodata[0].geoindexes[row] = new geoindex();
            geodata[0].geoindexes[row].flags = 0;
            geodata[0].geoindexes[row].key_row = row;
            geodata[0].geoindexes[row].map_db_row_arr = new int[1];
            // A single alternative per row, unmatched until process_display fills it.
            geodata[0].geoindexes[row].map_db_row_arr[0] = NO_ROW;
            geodata[0].geoindexes[row].val = getColumnValue(colset, row, geocodes_colid);

            geodata[0].geoindexes[row].data_arr = new String[1];
            geodata[0].geoindexes[row].region_name = null;

            // If reading the display string fails, data_arr[0] stays null and the row is skipped
            // by matching, by the longlat parse and by point drawing.
            try {
                geodata[0].geoindexes[row].data_arr[0] = 
                    colset.column_string_indirected(colset.get_envp(),v_dim, row, null);     
                geodata[0].geoindexes[row].info_name = get_info_from_row(colset, key, v_dim, row);
                geodata[0].geoindexes[row].image_path = get_info_from_row(colset, key_image_path, v_dim, row);
            } catch(Exception e) {
                // no action - keep old data
            }  
        }
    }
    
    /**
     * Like populate_geocode_standard, but each row's alternatives are the values of the
     * geocodes_label key column in the parent dbset, restricted to that row's v_dim value. The
     * row's own display string goes into region_name instead. A row can then match several map
     * objects.
     */
    public static void populate_geocode_alternate(
            graph_mapgeocode[] geodata,
            colset colset,
            int v_dim,
            int geocodes_colid,
            String geocodes_info, 
            String geocodes_label, 
            String image_path_info)
    {
        int row;
        int num_rows = colset.num_focussed_rows();
        int key_label = 0;
        int key = 0;
        int key_image_path = 0;
        geodata[0].geoindexes = new geoindex[num_rows];
        
        key = get_info_key_from_name(colset, geocodes_info);
        key_image_path = get_info_key_from_name(colset, image_path_info);
        /* Else, use the label as the key */
        dbset parent_dbset = colset.get_parent_dbset();
        try {
            key_label = colset.viewp().parse_key(geocodes_label);     
        } catch (errobj_exception e1) {
            throw new RuntimeException(e1.getMessage());
        }
        // A key of 0 or below means the label named no dimension; the label is required here,
        // unlike the optional info keys.
        if (key_label <= 0) throw new RuntimeException("No such dimension " + geocodes_label);
    
        for (row = 0; row < num_rows; row++) {
            // The cast needs an Integer value in the v_dim column; any other type throws
            // ClassCastException out of this method.
            int v_dim_value = (Integer) colset.column_data_indirected(v_dim, row);
            geodata[0].geoindexes[row] = new geoindex();
            geodata[0].geoindexes[row].flags = 0;
            geodata[0].geoindexes[row].key_row = row;
            geodata[0].geoindexes[row].val = getColumnValue(colset, row, geocodes_colid);
            try {
                geodata[0].geoindexes[row].region_name = colset.column_string_indirected(colset.get_envp(),v_dim, row, null);
            } catch (Exception e) {
                // no data column available: no action
            }
            try {
                // A temporary subset is built for each row and freed in the finally block, even
                // when reading its key column throws.
                dbset geo_dbset = parent_dbset.subset(colset.get_v_dim_num(v_dim), v_dim_value);
                try {
                    col c = geo_dbset.get_kcolp(key_label);
                    // data_arr and map_db_row_arr always have the same length. When the subset's
                    // key column has no rows both are empty, and info_name and image_path stay
                    // null.
                    geodata[0].geoindexes[row].map_db_row_arr = new int[c.num_rows()];
                    geodata[0].geoindexes[row].data_arr = new String[c.num_rows()];
                    for (int row2 = 0; row2 < c.num_rows(); row2++) {
                        geodata[0].geoindexes[row].data_arr[row2] = colset.viewp().kvalue_display(key_label, (Integer) c.get_value(row2));
                        geodata[0].geoindexes[row].map_db_row_arr[row2] = NO_ROW;
                        geodata[0].geoindexes[row].info_name = get_info_from_row(colset, key, v_dim, row);
                        geodata[0].geoindexes[row].image_path = get_info_from_row(colset, key_image_path, v_dim, row);
                    }
                } finally {
                    geo_dbset.free();
                }
            } catch (errobj_exception e1) {
                throw new RuntimeException(e1.getMessage());
            }
        }
    }
    
    /**
     * Yields NaN for null, String or ignorable values; geocode_data skips every row whose val is
     * NaN, so such rows are never drawn.
     */
    private static double getColumnValue(colset colset, int row, int colid) {
        int col_num = colset.find_col_indirected(colid);
        Object value = colset.column_data_indirected(col_num, row);
        if (value == null) return Double.NaN;
        if (value instanceof String) {
            // If geoindex column contains string data, don't show geoindex
            System.out.println("Got string value (" + row + ") : " + value);
            return Double.NaN;
        }
        if (col_base.ignorable(value) == true) return Double.NaN;
        Number number = (Number) value;
        return number.doubleValue();
    }
    
    /**
     * Sorts the alternatives of each geoindex and then the geoindexes themselves,
     * and matches them against the map.
     */
    private static int sortAndProcessDisplay(
            graph_mapgeocode geo,
            graph_map_db db)
    {
        int count = 0;
        for (int i = 0; i < geo.geoindexes.length; i++) {
            if (geo.geoindexes[i] != null && geo.geoindexes[i].data_arr != null && geo.geoindexes[i].data_arr.length >= 2) {
                // Sorting data_arr alone keeps it aligned with map_db_row_arr only because every
                // map row is still NO_ROW at this point.
                Arrays.sort(geo.geoindexes[i].data_arr, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        if (o1 == null || o2 == null) return(0);
                        String by1 = (String) o1;
                        String by2 = (String) o2;
                        if (by1 == null || by2 == null) return(0);
                        return(by1.compareToIgnoreCase(by2));
                    }
                });
            }
        }
        // Entries are ordered by their first (smallest) alternative, which is what the
        // forward-only scan in process_display relies on. key_row still points at the original
        // row.
        Arrays.sort(geo.geoindexes, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 == null || o2 == null) return(0);
                geoindex gi1 = (geoindex) o1;
                geoindex gi2 = (geoindex) o2;
                if (gi1.data_arr == null || gi2.data_arr == null) return(0);
                if (gi1.data_arr[0] == null || gi2.data_arr[0] == null) return(0);
                return(gi1.data_arr[0].compareToIgnoreCase(gi2.data_arr[0]));
            }
        });
        count = process_display(geo, db);
        return(count);
    }
    
    
    /**
     * Matches the region names of each geoindex against the sorted reference lists of
     * the layer named by the designation, storing the matched map rows and centroids.
     * @return the number of matches.
     */
    public static int process_display(
            graph_mapgeocode geo,
            graph_map_db db)
    {
        // A merge-style scan over three reference lists. Each list has its own cursor, which only
        // moves forward while the sorted names are walked in order.
        int count = 0;
        int high = 0;
        int low = 0;
        // Cursors start at 1, so entry 0 of each reference list is never compared.
        int [] l_geoindex_index = { 1, 1, 1 };
        boolean[] l_sort_success = new boolean[3];
        int match_number = 0;
        
        // With no map, layer or reference lists, nothing matches and every map row stays NO_ROW.
        if (db == null) return(0);
        graph_map_layer layer = db.get_layer(geo.designation);
        if (layer == null) return(0);
        if (layer.reference == null) return(0);
        
        
        for (int i = 0; i < l_geoindex_index.length; i++) l_geoindex_index[i] = 1;
        
        for (int i = 0; i < geo.geoindexes.length; i++) {
            if (geo.geoindexes[i] == null) continue;
            if (geo.geoindexes[i].data_arr == null) continue;
            
            if (geo.geoindexes[i].data_arr.length > 1) {
                // entries with several alternatives restart the reference scan
                for (int n = 0; n < l_geoindex_index.length; n++) l_geoindex_index[n] = 1;
            }
            
            int j = 0;
            // j only advances when no list advanced its cursor during a pass, so the same name is
            // retried until it matches or every list has passed it or run out.
            while (j < geo.geoindexes[i].data_arr.length) {
                if (geo.geoindexes[i].map_db_row_arr[j] >= 0) {
                    // already set
                    j++;
                    continue;
                }
                String region_name = geo.geoindexes[i].data_arr[j];
                if (region_name == null) {
                    j++;
                    continue;
                }
                // Lists never reached in a pass, for example after a match breaks out at k = 0,
                // stay false. This blocks the increment at the bottom; the next pass then sees the
                // stored row through the "already set" branch and moves on.
                for (int m = 0; m < 3; m++) l_sort_success[m] = false;
                
                for (int k = 0; k < l_sort_success.length; k++) {
                    l_sort_success[k] = true;
                    if (layer.reference[k] == null) continue;
                    if (l_geoindex_index[k] >= layer.reference[k].length) continue;
                    if (layer.reference[k][l_geoindex_index[k]] == null) continue;
                    String raw_label = layer.reference[k][l_geoindex_index[k]].reference;
                    if (raw_label == null) {
                        continue;
                    }
                    // Example: for "Alaska" against a list holding "Alabama" then "Alaska", the
                    // first pass gives r < 0, the cursor advances and the name is retried. The
                    // second pass gives r == 0 and stores that reference's db_row.
                    int r = raw_label.compareToIgnoreCase(region_name);
                    if (r == 0) {
                        int db_row = layer.reference[k][l_geoindex_index[k]].db_row;
                        geo.geoindexes[i].map_db_row_arr[j] = db_row;
                        // centroid is overwritten by each matching alternative, so the entry keeps
                        // the centroid of its last match.
                        geo.geoindexes[i].centroid = layer.objects[db_row].centroid;
                        count++;
                        break;
                    } else if (r < 0) {
                        l_geoindex_index[k]++;
                        l_sort_success[k] = false;
                    }
                }
                // retry the same name until no reference list advanced
                if (l_sort_success[0] && l_sort_success[1] && l_sort_success[2]) {
                    j++;
                }
            }
        }
        return(count);
    }
    
    /**
     * Falls back to the colid of column 0 when the label is not found or resolves to a negative
     * colid.
     */
    public static int get_colid_from_name(
            colset colset,
            String geocodes_name)
    {
        int col;
        int colno = 0;
        int colid;
        if ((colno = colset.find_col_label_indirected(geocodes_name)) < 0) {
            col = 0;
            colid = colset.get_col_colid_indirected(col);
        } else {
            colid = colset.get_col_colid_indirected(colno);
            if (colid < 0) {
                col = 0;
                colid = colset.get_col_colid_indirected(col);
            }
        }
        return(colid);
    }


    /**
     * Returns 0 for a null or empty name, meaning no info. A non-empty name that does not parse to
     * a positive key throws instead.
     */
    public static int get_info_key_from_name(
            colset colset,
            String key_name)
    {
        int key = 0;
        if (key_name != null && key_name.length() > 0) {
            try {
                key = colset.viewp().parse_key(key_name); 
            } catch (errobj_exception e) {
                throw new RuntimeException(e.getMessage());
            }
            if (key <= 0) throw new RuntimeException("No such Info: " + key_name);
        }
        return key;
    }


    /**
     * Returns null when key is 0 or when any step fails, such as a non-numeric dimension value, so
     * missing info never stops population.
     */
    public static String get_info_from_row(
            colset colset,
            int key,
            int v_dim,
            int row)
    {
        String info = null;
        try {   
            if (key > 0) {
                int v_dim_value = ((Number) colset.column_data_indirected(v_dim, row)).intValue();
                info = colset.get_view().info_display(key, v_dim_value);
            }
        } catch (Exception e) {   
            // no info available: no action
        }
        return info;
    }


    /**
     * Builds the point markers or region polygons to paint for the colset's data,
     * populating geocode[0] on first use.
     */
    public static fPOLYPOLY[] geocode_data(
            graph_map_config config,
            colset colset,
            fRECT_BOUND window,
            graph_mapgeocode[] geocode,
            boolean is_paint_background)
    {
    	int colid;
        int count = 0;
    	fPOLYPOLY r_polypolys_arr[] = null;
        
        Number value = null;
        Number low = null;
        Number high = null;
        
        
    	/* only tabular colsets are accepted */
    	if (colset.get_type() != 1 && colset.get_type() != 0 && colset.get_type() != 7) {
    		throw new RuntimeException("invalid colset: marker must be tabular");
        }
    	// The map is looked up by folder name on every call, even when geocode[0] is already
    	// cached.
    	graph_map_db db = config.map_db.get_map_db(config.folder_name);
    	if (db == null) throw new RuntimeException("Unable to locate map data in sub directory " + config.folder_name);
        
    	colid = get_colid_from_name(colset, config.col_label);

    	if (config.map_type == LAYER_POINT) {
    		// single point
    		if (geocode[0] == null) {
    			geocode[0] = new graph_mapgeocode();
    			// Point maps always use the "longlat" designation, so population parses centroids
    			// instead of matching regions.
    			graph_mapgeocode.populate_geocode(geocode, colset, colid, "longlat", config.geographic_type_alternate, config.geographic_type_info, db, config.image_path_info);
    		}
    		
    		graph_mapgeocode geom = geocode[0];
    		r_polypolys_arr = new fPOLYPOLY[geom.geoindexes.length];
    		count = 0;

    		for (int j = 0; j < geom.geoindexes.length; j++) {
				if (geom.geoindexes[j] == null) continue;
				if (geom.geoindexes[j].map_db_row_arr == null) continue;				
    			int ii = j;
    			
    			value = geom.geoindexes[ii].val;				
    			if (Double.isNaN(value.doubleValue())) {
    				continue; 
    			} else {
    				// First values shorter than two characters are not drawn.
    				if (geom.geoindexes[ii].data_arr.length > 0 && geom.geoindexes[ii].data_arr[0] != null
    						&& geom.geoindexes[ii].data_arr[0].length() >= 2) {
    					// The window test is skipped when painting the background, so every valid
    					// point is then drawn regardless of position.
    					if (!is_paint_background
    							&& (geom.geoindexes[ii].centroid.x < window.left
    							|| geom.geoindexes[ii].centroid.x > window.right
    							|| geom.geoindexes[ii].centroid.y > window.top
    							|| geom.geoindexes[ii].centroid.y < window.bottom)) continue;
    					
    					r_polypolys_arr[count] = new fPOLYPOLY(
    							geom.geoindexes[ii].centroid,
    							window,
    							geom.geoindexes[ii].data_arr[0],
    							geom.geoindexes[ii].info_name,
    							value.doubleValue(),
	            	              geom.geoindexes[ii].key_row,
	            	              config,
	            	              geom.geoindexes[ii].image_path
	            	              );
    					count++;
    				}
    			}
    		}
    		
    	} else {
            // map-designation is specified
            
        	if (geocode[0] == null) {
    			geocode[0] = new graph_mapgeocode();
    			populate_geocode(geocode, colset, colid, config.geographic_type, config.geographic_type_alternate, config.geographic_type_info, db, config.image_path_info);
    		}
    		
        	graph_mapgeocode geom = geocode[0];
        	// Matched map rows refer into this layer, the one named by geographic_type, which is
        	// also the designation used for matching.
        	graph_map_layer layer = db.get_layer(config.geographic_type);                    
            r_polypolys_arr = new fPOLYPOLY[geom.geoindexes.length];
    		count = 0;
    		
            for (int j = 0; j < geom.geoindexes.length; j++) {
				if (geom.geoindexes[j] == null) continue;
				if (geom.geoindexes[j].map_db_row_arr == null) continue;				
				int ii = j;
                
                value = geom.geoindexes[ii].val;
                if (Double.isNaN(value.doubleValue())) {
                    continue;
                } else {
                    /* get FPOLYPOLY from data value */
                    fPOINT centre = new fPOINT();
                    // First pass only counts the rings that will be drawn, to size aptsx and
                    // aptsy. The second pass repeats the same filters, so both passes agree on
                    // which objects are kept.
                    int pt_count = 0;
                    for (int k = 0; k < geom.geoindexes[ii].map_db_row_arr.length; k++) {
                        int db_row = geom.geoindexes[ii].map_db_row_arr[k];
                        if (db_row < 0 || db_row >= layer.objects.length) continue;
                        graph_map_dbobj db_obj = layer.objects[db_row];
                        if (db_obj == null) continue;
                        if (!is_paint_background && fRECT_BOUND.is_map_obj_in_window(window, db_obj.boundary_rect) == 0) continue;
                        pt_count += db_obj.ptsx.length;
                    }
                    if (pt_count == 0) continue;
                    float[][] aptsx = new float[pt_count][];
                    float[][] aptsy = new float[pt_count][];
                    pt_count = 0;
                    for (int k = 0; k < geom.geoindexes[ii].map_db_row_arr.length; k++) {
                        int db_row = geom.geoindexes[ii].map_db_row_arr[k];
                        if (db_row < 0 || db_row >= layer.objects.length) continue;
                        graph_map_dbobj db_obj = layer.objects[db_row];
                        if (db_obj == null) continue;
                        if (!is_paint_background && fRECT_BOUND.is_map_obj_in_window(window, db_obj.boundary_rect) == 0) continue;
                        for (int m = 0; m < db_obj.ptsx.length; m++) {
                        	// Each element is one ring's coordinate array, copied by reference
                        	// from the map object rather than element by element.
                        	aptsx[pt_count] = db_obj.ptsx[m];
                        	aptsy[pt_count] = db_obj.ptsy[m];
                            pt_count++;
                        }
                        centre.x += db_obj.centroid.x;
                        centre.y += db_obj.centroid.y;
                    }
                    // The summed object centroids are divided by the ring count, since pt_count
                    // holds the number of rings copied.
                    centre.x /= (float) pt_count;
                    centre.y /= (float) pt_count;
                    
                    String label = geom.geoindexes[ii].data_arr[0];
                    // region_name is only set by the alternate population, so standard rows are
                    // labelled with their first alternative.
                    if (geom.geoindexes[ii].region_name != null) {
                        label = geom.geoindexes[ii].region_name;
                    }
                    String s_info = geom.geoindexes[ii].info_name;
                    r_polypolys_arr[count] = new fPOLYPOLY(aptsx, aptsy, window, label, s_info, value.doubleValue(), geom.geoindexes[ii].key_row, config);
                    count++;
                }
            }
        }
    	
    	return(r_polypolys_arr);
    }
}
