/*
 * Builds the drawable objects for scatter-family graphs: plain points, points joined by lines, and
 * bubbles sized by a third column. initialize() checks the graph type, binds the x, y, optional z
 * and optional secondary columns to colset indexes, sorts the rows, and computes scales, legend
 * and headers. It must run before drawing, because every drawing path reads the cached scatterPars
 * and column indexes. A zoom request arrives through handle_special, is stored in the shared
 * scatter parameters and is applied on the next prepare_draw. draw_graph_objects then appends
 * points, bubbles, connecting lines, reference lines and an optional regression line with its
 * label.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.libcolset.action_sort;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.StringTokenizer;
import java.util.Vector;

/**
	Draws scatter graphs: points, dots, lines and bubbles.
*/

public class ScatterGraph
	extends GraphType
{
	/**
	 * Cached cast of graph_gp.graph_type_pars, set in bindColumns; it also carries the pending
	 * zoom request and zoom count between calls.
	 */
	private graph_pars.scatter_pars scatterPars;
	/**
	 * Number of focussed rows captured at bind time; addPointObjects visits rows 0 to this count
	 * minus one.
	 */
	private int 	focussedRowCount;
	private int		rowOffset;
	private int		xColIndex;
	private int		yColIndex;
	private int		zColIndex;
	/**
	 * Secondary column indexes are -1 when their colid is -1; the secondary bubble pass runs only
	 * when all three are found.
	 */
	private int		x2ColIndex;
	private int		y2ColIndex;
	private int		z2ColIndex;
	/**
	 * True only when the full graph type is 260; it decides whether a z column is bound and how
	 * rows are sorted.
	 */
	private boolean	bubbleMode;


	/**
	 * Only stores the shared state through the base class; columns are not bound until
	 * initialize() runs.
	 */
	protected ScatterGraph(GraphWindowInterface graphWindowInterface, colset cs, 
							graph_pars		gp, String[] parentinfo,
							dienv	envp)
	{
		super (graphWindowInterface, cs, gp, parentinfo, envp);
	}

	/**
	 * Accepts only graph type 256 with scatter_pars attached and a colset of type 1, and throws
	 * RuntimeException otherwise. It must run before bindColumns, which reads bubbleMode and casts
	 * graph_type_pars.
	 */
	private void checkGraphType()
	{
		if (graph_gp.get_graph_type() == 256  &&  
			graph_gp.graph_type_pars != null  &&
			graph_gp.graph_type_pars instanceof graph_pars.scatter_pars)
		{
			if (graph_gp.get_full_graph_type() == 260)
				bubbleMode = true;
			else
				bubbleMode = false;

			if (graph_colset.get_type() != 1)
				throw new RuntimeException("invalid graph_colset");
		}
		else
			throw new RuntimeException("invalid graph_pars");
	}

	/**
	 * Resolves each colid through the indirected lookup and throws when a required column is
	 * missing. A secondary colid of -1 means the column is absent and leaves its index at -1.
	 */
	private void bindColumns()
	{
		scatterPars = (graph_pars.scatter_pars) graph_gp.graph_type_pars;

		if ( (xColIndex = graph_colset.find_col_indirected(scatterPars.x_colid))==-1)
			throw new RuntimeException("Cannot find colid "+scatterPars.x_colid);

		if ( (yColIndex = graph_colset.find_col_indirected(scatterPars.y_colid))==-1)
			throw new RuntimeException("Cannot find colid "+scatterPars.y_colid);

		if (bubbleMode)
		{
			if ( (zColIndex = graph_colset.find_col_indirected(scatterPars.z_colid))==-1)
				throw new RuntimeException("Cannot find colid "+scatterPars.z_colid);
		}
		else
			zColIndex = -1;
		

		if (scatterPars.x_colid2 != -1)
		{
			if ( (x2ColIndex = graph_colset.find_col_indirected(scatterPars.x_colid2))==-1)
				throw new RuntimeException("Cannot find colid "+scatterPars.x_colid2);
		}
		else
			x2ColIndex = -1;

		if (scatterPars.y_colid2 != -1)
		{
			if ( (y2ColIndex = graph_colset.find_col_indirected(scatterPars.y_colid2))==-1)
				throw new RuntimeException("Cannot find colid "+scatterPars.y_colid2);
		}
		else
			y2ColIndex = -1;

		if (scatterPars.z_colid2 != -1)
		{
			if ( (z2ColIndex = graph_colset.find_col_indirected(scatterPars.z_colid2))==-1)
				throw new RuntimeException("Cannot find colid "+scatterPars.z_colid2);
		}
		else
			z2ColIndex = -1;

		// The row count is read before the sort below; the sort reorders rows but the count stays
		// as captured.
		focussedRowCount = graph_colset.num_focussed_rows();
		rowOffset = 0;

		// Sort the data by the z column for bubble graphs, and by the
		// x and y columns for the other scatter graphs.
		if (bubbleMode)
		{
			wcdef[]		m_cd = new wcdef[1];
			int[]			m_ord = new int[1];

			m_ord[0] = 1;
			m_cd[0] = graph_colset.get_col_wcdef_indirected(graph_colset.find_col_indirected(scatterPars.z_colid));

			// An errobj_exception from the sort is caught and passed over, so binding still
			// completes.
			try
			{
				graph_colset.process_action(new action_sort(graph_colset.get_view(), m_cd, m_ord));
			}
			catch (errobj_exception err)
			{
			}
		}
		else
		{
			wcdef[]		m_cd = new wcdef[2];
			int[]			m_ord = new int[2];

			// Both keys use order code 1, so rows are ordered by x and then by y.
			m_ord[0] = 1;
			m_ord[1] = 1;
			m_cd[0] = graph_colset.get_col_wcdef_indirected(graph_colset.find_col_indirected(scatterPars.x_colid));
			m_cd[1] = graph_colset.get_col_wcdef_indirected(graph_colset.find_col_indirected(scatterPars.y_colid));

			try
			{
				graph_colset.process_action(new action_sort(graph_colset.get_view(), m_cd, m_ord));
			}
			catch (errobj_exception err)
			{
			}
		}
	}

	/**
	 *	Checks the graph parameters, binds the columns and computes the scales,
	 *  legend and headers.
	 */
	public void initialize()
	{
		// The order matters: the type check sets bubbleMode, which bindColumns needs, and
		// compute_scales needs scatterPars from bindColumns.
		checkGraphType();
		bindColumns();

		// Bit 8 of graph_flags asks for fresh scales; clearing it means a later initialize keeps
		// the current (possibly zoomed) scales, while legend and headers are recomputed every
		// time.
		if ((graph_gp.graph_flags & 8) != 0)
		{
			scatterPars.compute_scales(graph_gp, graph_colset);
			graph_gp.graph_flags &= ~8; 
		}

		scatterPars.compute_legend(graph_gp, graph_colset);
		scatterPars.compute_headers(graph_gp, graph_colset);
						

		super.initialize();
	}

	/**
		Called when the graph is flipped; swaps the headers, scales and
		flags of the axis areas.
	*/
	public void on_flip()
	{
		// The left/bottom and right/top areas trade headers and scales so each axis follows its
		// data; the center area trades flag 256 with 2048 and 512 with 1024.
		super.on_flip();
		swap_area_header (left_area.pars, bottom_area.pars);
		swap_area_header (right_area.pars, top_area.pars);
		swap_area_scale (left_area.pars, bottom_area.pars);
		swap_area_scale (right_area.pars, top_area.pars);

		swap_area_flags (center_area.pars, 256, 2048);
		swap_area_flags (center_area.pars, 512, 1024);

		// The scatter control data is recomputed for the new orientation before the window is
		// asked to repaint.
		if (scatterPars.control != null)
			scatterPars.control.compute_scatter(graph_gp, graph_colset, (graph_pars.scatter_pars) graph_gp.graph_type_pars);

		if (graph_window != null)
			graph_window.do_invalidate();
	}

	/**
	 * The click position is packed as x*10000+y; for example data 1230456 gives x 123 and y 456.
	 * Only the request is stored here; applyPendingZoom performs it during prepare_draw.
	 */
	public boolean handle_special(String name, int data)
	{
		int x = data / 10000;
		int y = data % 10000;
		
		scatterPars.zoom_x = x;	
		scatterPars.zoom_y = y;	

		scatterPars.zoom_in = name.equals("GraphZoomIn");

		int mult_factor = 0;
		
		if (scatterPars.zoom_in)
			mult_factor = 1;
		else
			mult_factor = -1;

		// Zoom-in adds one and anything else subtracts one, clamped at 0. Zooming out from 0 stays
		// at 0, which makes on_zoom_point restore the original scales.
		scatterPars.zoom_count += mult_factor;
		scatterPars.zoom_count = Math.max(0, scatterPars.zoom_count);

		return super.handle_special(name, data);
	}

	protected void on_zoom_point(int x, int y, boolean zoom_in)
	{
		super.on_zoom_point(x, y, zoom_in);
	
		graph_pars.area_pars x_area;
		graph_pars.area_pars y_area;

		// With a flipped graph, x values run along the left axis and y values along the bottom
		// axis.
		if (get_graph_is_flipped())
		{
			x_area = graph_gp.left_area; 
			y_area = graph_gp.bottom_area; 
		}
		else
		{
			x_area = graph_gp.bottom_area; 
			y_area = graph_gp.left_area; 
		}

		if (x_area == null || y_area == null)
			return;

		graph_pars.scale_pars x_scale = x_area.scale;
		graph_pars.scale_pars y_scale = y_area.scale;

		// Back at zoom level 0, the original min, max and increment are copied back instead of
		// scaling further.
		if (scatterPars.zoom_count == 0)
		{
			x_scale.min = scatterPars.original_x_scale.min;
			x_scale.max = scatterPars.original_x_scale.max;
			x_scale.incr = scatterPars.original_x_scale.incr;

			y_scale.min = scatterPars.original_y_scale.min;
			y_scale.max = scatterPars.original_y_scale.max;
			y_scale.incr = scatterPars.original_y_scale.incr;

			if (graph_window != null)
				graph_window.do_invalidate();

			return;
		}

		double x_scale_range = x_scale.max - x_scale.min;
		double y_scale_range = y_scale.max - y_scale.min;

		// The clicked pixel becomes a fraction across the plot, and the value under it becomes the
		// new center. The y fraction is inverted because pixel y grows downward while scale values
		// grow upward.
		double proportion_x_along = (x - center_area.rect.x) / center_area.rect.width;
		double new_x_center = x_scale.min + (x_scale_range) * proportion_x_along;

		double y_fraction = 1 - (y - center_area.rect.y) / center_area.rect.height; 
		double proportion_y_along  = y_fraction;
		double new_y_center = y_scale.min + (y_scale_range) * proportion_y_along;

		double dx;
		double dy;

		if (zoom_in)
		{
			dx = x_scale_range / ZOOM_RATIO;
			dy = y_scale_range / ZOOM_RATIO;
		}
		else
		{
			dx = x_scale_range * ZOOM_RATIO;
			dy = y_scale_range * ZOOM_RATIO;
		}

		// The clicked value keeps its relative position in the new range. For example, with scale
		// 0..100 and a click at fraction 0.25, the center is 25; if dx is 50, the new scale is
		// 12.5..62.5. Zoom-in divides the range by ZOOM_RATIO and zoom-out multiplies it.
		x_scale.min = new_x_center - (dx * proportion_x_along);
		x_scale.max = new_x_center + (dx *(1 - proportion_x_along));

		y_scale.min = new_y_center - (dy * proportion_y_along);
		y_scale.max = new_y_center + (dy * (1 - proportion_y_along));

		if (graph_window != null)
			graph_window.do_invalidate();
	}

	protected void prepare_draw()
	{
		super.prepare_draw();

		// Runs after the base preparation, so the zoomed scales are in place before objects are
		// positioned.
		applyPendingZoom();
	}


	protected void draw_graph_objects(Vector<GraphObject> v)
	{
		// The point, line and label objects are appended after the base class's objects.
		super.draw_graph_objects(v);

		add_free_labels(v);
	}

	/**
		Builds the label text for a row: its name plus its X and Y display values.
	*/
	protected String generate_label(graph_pars.label_pars lpar, int rowNum, int col)
	{
		// The result has three lines, for example "name\nX = 3\nY = 4". A display conversion that
		// fails leaves that value's text empty rather than stopping the label.
		String title_string = lpar.row_name;

		int colid = scatterPars.x_colid;
		int colNum = graph_colset.find_col_indirected(colid);
		Object x_data = graph_colset.column_row_value(colNum, rowNum);
		String x_string;

		try
		{
			x_string = graph_colset.display_data(graph_colset.get_envp(), x_data, graph_colset.find_col_indirected(colid), null);
		}
		catch (errobj_exception e)
		{
			System.out.println("Problem getting x display string in ScatterGraph.generate_label().");
			x_string = "";
		}

		colid = scatterPars.y_colid;
		colNum = graph_colset.find_col_indirected(colid);
		Object y_data = graph_colset.column_row_value(colNum, rowNum);
		String y_string;

		try
		{
			y_string = graph_colset.display_data(graph_colset.get_envp(), y_data, graph_colset.find_col_indirected(colid), null);
		}
		catch (errobj_exception e)
		{
			System.out.println("Problem getting y display string in ScatterGraph.generate_label().");
			y_string = "";
		}

		return title_string + "\nX = " + x_string + "\nY = " + y_string;
	}
		

	protected boolean get_graph_row_selected(int row_num)
	{
		return get_row_selected(row_num);
	}

	/**
	 * A stored position of (0,0) doubles as the "no request" marker. Clearing the fields
	 * afterwards keeps the same zoom from being applied again on the next draw.
	 */
	private void applyPendingZoom()
	{
		if (scatterPars.zoom_x != 0 || scatterPars.zoom_y != 0)
		{
			on_zoom_point(scatterPars.zoom_x, scatterPars.zoom_y, scatterPars.zoom_in);

			scatterPars.zoom_x = 0;
			scatterPars.zoom_y = 0;
			scatterPars.zoom_in = false;
		}
	}

	private void add_free_labels(Vector<GraphObject> v)
	{
		addPointObjects(v);
	}

	// Returns NaN if there's no data or if data column is blank.
	private double getNumericValue(int colNum, int rowNum)
	{
		Object d = graph_colset.column_data_indirected(colNum, rowNum);
		if (d == null)
			return Double.NaN;

		if (d instanceof String)
		{
			System.out.println("Got string value ("+rowNum+") : "+d);
			return Double.NaN;
		}

		if (col_base.ignorable(d))
			return Double.NaN;

		return ((Number) d).doubleValue();
	}

	// Set the row numbers in the objects.
	private void setObjectRow(GraphObject go, int rowNum)
	{
		go.set_row(rowNum);
	}

	// Builds the graph objects for the data points, the diagonal and
	// intercept lines and the regression line.
	private void addPointObjects(Vector<GraphObject> v)
	{
		int 			i;
		int				row_num;
		int 			num_rows = focussedRowCount;
		int				x;
		int				y;
		int				prev_x = 0;	
		int				prev_y = 0;
		int				prev_row = 0;
		double 			dom_value;
		double 			rang_value;
		int 			screen_x;
		int 			screen_y;
		boolean 		is_row_selected;
		GraphObject 	go = null;
		Area			vertical_area;
		Area			horizontal_area;
		Area			domain_area;
		Area			range_area;
		double			bubble_value;
		int				radius;
		boolean			has_data;

		// Flag 0x10 on the left or bottom area chooses it as the axis in use; otherwise the right
		// or top area is used.
		if ((left_area.pars.flags & 0x10) != 0)
			vertical_area = left_area;
		else
			vertical_area = right_area;

		if ((bottom_area.pars.flags & 0x10) != 0)
			horizontal_area = bottom_area;
		else
			horizontal_area = top_area;

		// The domain (x values) follows the horizontal axis unless the graph is flipped, in which
		// case the two swap.
		if (get_graph_is_flipped())
		{
			domain_area = vertical_area;
			range_area = horizontal_area;
		}
		else
		{
			domain_area = horizontal_area;
			range_area = vertical_area;
		}


		// The secondary bubble pass needs all three secondary columns. Rows run from last to
		// first, and any row with a missing x or y is skipped.
		if (x2ColIndex != -1 && y2ColIndex != -1 && z2ColIndex != -1)
			for (i = num_rows-1, has_data = false; i >= 0; i--)
			{
				go = null;
				row_num = i;

				is_row_selected = get_graph_row_selected(row_num);

				dom_value = getNumericValue(x2ColIndex, row_num);
				rang_value = getNumericValue(y2ColIndex, row_num);

				if (Double.isNaN(dom_value) || Double.isNaN(rang_value))
					continue;

				screen_x = scale_pixel(domain_area, dom_value);
				screen_y = scale_pixel(range_area, rang_value);

				bubble_value = getNumericValue(z2ColIndex, row_num);

				if (Double.isNaN(bubble_value))
					continue;
			
				// Radius maps z onto 6..50 pixels: values above the max draw at 50, values below
				// the min are dropped, and equal min and max give 6. For example, with z range
				// 0..100, a value of 50 gives ceil(0.5*44+6) = 28.
				if (bubble_value > scatterPars.z_scale_max)
					radius = 50;
				else if (bubble_value < scatterPars.z_scale_min)
					continue;
				else 
				if (scatterPars.z_scale_min == scatterPars.z_scale_max)
					radius = 6;		// Can happen if all radius values are the same (min = max)
				else
					radius = (int) Math.min((int) Math.max((int) Math.ceil(Math.abs(((bubble_value - scatterPars.z_scale_min)/(scatterPars.z_scale_max - scatterPars.z_scale_min))) * 44.0 + 6.0), 6.0), 50.0);
	
				// Points outside the current (possibly zoomed) scales are skipped after their
				// radius is found, so zooming hides rather than clamps them.
				if (dom_value < domain_area.pars.scale.min ||
					dom_value > domain_area.pars.scale.max ||
					rang_value < range_area.pars.scale.min ||
					rang_value > range_area.pars.scale.max)
						continue;

				go = makeBubble(row_num, screen_x, screen_y, radius, is_row_selected, true);

				if (go != null)
				{
					setObjectRow(go, row_num);
					v.addElement(go);
				}

				prev_x = screen_x;
				prev_y = screen_y;
				has_data = true;
			}

		// xColIndex and yColIndex are always found here; bindColumns() throws otherwise.
		for (i = num_rows-1, has_data = false; i >= 0; i--)
		{
				go = null;
				row_num = i;

				is_row_selected = get_graph_row_selected(row_num);

				dom_value = getNumericValue(xColIndex, row_num);
				rang_value = getNumericValue(yColIndex, row_num);

				if (Double.isNaN(dom_value) || Double.isNaN(rang_value))
					continue;

				screen_x = scale_pixel(domain_area, dom_value);
				screen_y = scale_pixel(range_area, rang_value);

				if (bubbleMode)
				{
					final double min_radius_pixels = 6.0;
					final double max_radius_pixels = 50.0;
					final double radius_pixels_range = max_radius_pixels - min_radius_pixels;

					bubble_value = getNumericValue(zColIndex, row_num);

					if (Double.isNaN(bubble_value))
						continue;
				
					// Unlike the secondary pass, values outside z_scale_min..z_scale_max are
					// clamped to 6..50 and not dropped. The fraction is truncated, so with range
					// 0..100 a value of 25 gives 0.25*44+6 = 17.
					radius = (int) Math.min((int) Math.max((int) (((bubble_value - scatterPars.z_scale_min)/(scatterPars.z_scale_max - scatterPars.z_scale_min)) * (radius_pixels_range) + min_radius_pixels), min_radius_pixels), max_radius_pixels);
				}
				else
					radius = 3;
	
				if (dom_value < domain_area.pars.scale.min ||
					dom_value > domain_area.pars.scale.max ||
					rang_value < range_area.pars.scale.min ||
					rang_value > range_area.pars.scale.max)
						continue;

				// Both outlines are added before the row's own object.
				if ((is_row_selected) && (scatterPars.type != 260))
				{
					// Selected rows get two outline points, except in bubble graphs.
					v.addElement(makeOutlinePoint(screen_x, screen_y, 6)); 
					v.addElement(makeOutlinePoint(screen_x, screen_y, 10)); 
				}

				// A line object is tagged with the row it starts from.
				switch (scatterPars.type)
				{
				// Type 257 draws a point per row, type 258 and 259 draw segments, and type 260
				// draws bubbles; any other type adds no object but still updates prev_row and
				// has_data.
				case 257:	go = makeDataPoint(screen_x, screen_y, row_num);
							prev_row = row_num;
							prev_x = screen_x;
							prev_y = screen_y;
							break;
				case 258: 
				// A segment needs a previous drawn row, so the first in-range row only records its
				// position.
				case 259:  	if (has_data)
								go = makePointLine(prev_x, prev_y, screen_x, screen_y);

							prev_x = screen_x;
							prev_y = screen_y;
							break;
				case 260:  	go = makeBubble(row_num, screen_x, screen_y, radius, is_row_selected, false);
							prev_row = row_num;

							prev_x = screen_x;
							prev_y = screen_y;
							break;
				}

				if (go != null)
				{
					setObjectRow(go, prev_row);
					v.addElement(go);
				}

				// prev_row and has_data are updated only for rows that passed every check, so
				// segments join consecutive drawn rows.
				prev_row = row_num;
				has_data = true;
		}

		// Type 259 adds one more data point at the last drawn position, tagged with that row,
		// using the default color index because the row argument is -1.
		if (scatterPars.type == 259)
		{
			go = null;
			go = makeDataPoint(prev_x, prev_y, -1);
			setObjectRow(go, prev_row);
			v.addElement(go);
		}

		// Draw the diagonal and intercept lines
		DiColor temp_color = graph_pars.SCATTER_INTERCEPT_COLOR;

		int left = (int) center_area.rect.x;
		int top = (int) center_area.rect.y;
		int right = (int) (center_area.rect.x + center_area.rect.width - 1);
		int bottom = (int) (center_area.rect.y + center_area.rect.height - 1);

		// Line flag 1 draws the diagonal where y equals x, with x scaled by ratio when ratio is
		// positive. Each end is found where that line crosses the plot edge.
		if ((scatterPars.line.flags & 1) != 0)
		{
			double min_scale_x = domain_area.pars.scale.min;
			double max_scale_x = domain_area.pars.scale.max;
			double incr_scale_x = domain_area.pars.scale.incr;

			double min_scale_y = range_area.pars.scale.min;
			double max_scale_y = range_area.pars.scale.max;
			double incr_scale_y = range_area.pars.scale.incr;

			if (scatterPars.line.ratio > 0)
			{
				double tmp_ratio = scatterPars.line.ratio;
				min_scale_x = tmp_ratio * min_scale_x;
				max_scale_x = tmp_ratio * max_scale_x;
				incr_scale_x = tmp_ratio * incr_scale_x;
			}

			int x0;
			int y0;
			int xf;
			int yf;

			// The line enters on the left edge when x's minimum is above y's, otherwise on the
			// bottom edge. For example, with x 0..10, y -5..5 and a height of 100, it starts at
			// the left edge 50 pixels down, where y is 0.
			if (min_scale_x > min_scale_y)
			{
				x0 = left;
				y0 = (int) center_area.rect.y + (int) (((max_scale_y - min_scale_x) * center_area.rect.height) / (max_scale_y - min_scale_y));
			}
			else
			{
				x0 = (int) center_area.rect.x + (int) (((min_scale_y - min_scale_x) * center_area.rect.width) / (max_scale_x - min_scale_x));
				y0 = (int) (center_area.rect.y + center_area.rect.height); 
			}

			// The line leaves through the top edge where x reaches y's maximum, otherwise through
			// the right edge. In the example above, it ends on the top edge halfway across, where
			// x is 5.
			if (max_scale_x > max_scale_y)
			{
				xf = (int) center_area.rect.x + (int) (((max_scale_y - min_scale_x) * center_area.rect.width) / (max_scale_x - min_scale_x));
				yf = (int) center_area.rect.y;
			}
			else
			{
				xf = (int) (center_area.rect.x + center_area.rect.width);
				yf = (int) center_area.rect.y + (int) (((max_scale_y - max_scale_x) * center_area.rect.height) / (max_scale_y - min_scale_y));
			}

			go = GraphObject.newLine(x0, y0, xf, yf, temp_color, 2, temp_color);

			// Clipping to the plot rectangle trims any part of the diagonal that runs outside it.
			go.clip = center_area.rect;
			v.addElement(go); 
		}

		// Line flags 2 and 4 draw a vertical line at x_intercept and a horizontal line at
		// y_intercept. They use the horizontal and vertical areas, not domain and range, and are
		// dropped when they fall outside the plot.
		if ((scatterPars.line.flags & 2) != 0)
		{
			x = scale_pixel(horizontal_area, scatterPars.line.x_intercept);

			if (x >= left && x <= right)
				v.addElement(GraphObject.newLine(x, top, x, bottom, temp_color,
										 	2, temp_color)); 
		}

		if ((scatterPars.line.flags & 4) != 0)
		{
			y = scale_pixel(vertical_area, scatterPars.line.y_intercept);

			if (y >= top && y <= bottom)
				v.addElement(GraphObject.newLine(left, y, right, y, temp_color,
										 	2, temp_color)); 
		}

		// The regression line is added after the points and reference lines.
		addRegressionLine(v);
	}


	/**
	 * Draws Y = a + bX from the control parameters, and only when control exists with flag 0x100.
	 * It always uses the left and bottom areas, whatever the flip.
	 */
	private void addRegressionLine(Vector<GraphObject> v)
	{
		DiColor lineColor;
		double aa;
		double bb;
		double val1;
		double val2;
		double domain1;
		double domain2;
		int domain1Pixel;
		int val1Pixel;
		int domain2Pixel;
		int  val2Pixel;
		Area range_area;
		Area domain_area;
		graph_pars.control_pars control_pars = scatterPars.control;

		if (scatterPars.control == null)
			return;
		
		if ((scatterPars.control.flags & 0x100) == 0)
			return;

		range_area = left_area;
		domain_area = bottom_area; 

		aa = control_pars.a;
		bb = control_pars.b;

		// An end whose Y falls outside the range scale is clamped to the scale and its X is solved
		// back as (Y - a) / b. For example, with a=0, b=2, domain 0..10 and range 0..10, the right
		// end becomes X=5, Y=10.
		domain1 = domain_area.pars.scale.min;
		val1 = aa + bb * domain1;
		if (val1 < range_area.pars.scale.min || val1 > range_area.pars.scale.max)
		{
			val1 = Math.max(Math.min(val1, range_area.pars.scale.max), range_area.pars.scale.min);
			domain1 = (val1 - aa) / bb;

		}

		domain2 = domain_area.pars.scale.max;
		val2 = aa + bb * domain2;
		if (val2 < range_area.pars.scale.min || val2 > range_area.pars.scale.max)
		{
			val2 = Math.max(Math.min(val2, range_area.pars.scale.max), range_area.pars.scale.min);
			domain2 = (val2 - aa) / bb;
		}

		domain1Pixel = scale_pixel(domain_area, domain1);
		val1Pixel = scale_pixel(range_area, val1);

		domain2Pixel = scale_pixel(domain_area, domain2);
		val2Pixel = scale_pixel(range_area, val2);

		// This thickness is stored in the shared control parameters, where addLine and addLabel
		// read it.
		control_pars.line_thickness = 3;

		// ---- now add the line -----------------------
		lineColor = control_pars.color_lsq;

		addLine(v, lineColor, 0, false,
							domain1Pixel, val1Pixel, domain2Pixel, val2Pixel);

		boolean slopeIsNegative = false;

		// The result decides label flag 8 below, which in addLabel anchors the label at the right
		// end instead of the left.
		if (val1Pixel > val2Pixel)
			slopeIsNegative = true;


		int label_flags;
		int h_spacing = 8;
		// The label is anchored along the top of the plot, 3 pixels inside each side and 2 below
		// the top.
		int label_top = (int) center_area.rect.y + 2; 

		int left = (int) center_area.rect.x + 3; 
		int right = (int) (center_area.rect.x + center_area.rect.width - 3);

		String x_catname = graph_colset.get_view().colname(scatterPars.x_colid);

		if (x_catname == null)
			throw new RuntimeException("bug - null object");

		String y_catname = graph_colset.get_view().colname(scatterPars.y_colid);

		if (y_catname == null)
			throw new RuntimeException("bug - null object");

		String line_display = null;

		// The text has three lines: column names, the equation with abbreviated coefficients, and
		// R2.
		line_display = x_catname + "/" + y_catname + "\n" +
						"Y = " + format_abbreviated_double(aa, -1)+ " + " + 
						format_abbreviated_double(bb, -1) + " X" + "\n" + 
						"R2 = " + format_abbreviated_double(control_pars.r2, -1);

		// 0x10 keeps the horizontal layout even when flipped and 0x20 skips the box. Flag 8 is
		// cleared first so that only the slope test can set it.
		label_flags = (control_pars.lsq_flags| 0x10 | 0x20) & ~8;

		if (! slopeIsNegative)
			label_flags |= 8;

		addLabel(v, label_flags, 0, control_pars.color_lsq, false,
					left, label_top, right, label_top, line_display, null);
	}

	// Abbreviated display form of a value.
	private String abbreviateValue(double d)
	{
		// Uses ttypes.abbrev_double with argument 5.
		return ttypes.abbrev_double(d, 5);
	}

	/**
	 * The x ends are sorted and pulled in by half the thickness, so thickness 3 gives 1 pixel each
	 * side; the y ends stay paired with the original first and second points. A stored thickness
	 * of 0 means 3.
	 */
	private void addLine(Vector<GraphObject> v, DiColor c, int ind, boolean use_ind,
						int x1, int y1, int x2, int y2)
	{
		graph_pars.control_pars		control_pars = scatterPars.control;

		GraphObject	go;

		if (use_ind)
			c = graph_gp.get_palette_color(ind);

		DiColor normal_color = c;
		DiColor highlight_color = c;

		int real_thickness = control_pars.line_thickness;

		if (real_thickness == 0)
			real_thickness = 3;

		int border = (int) Math.floor(real_thickness/2.0);

		go = GraphObject.newLine(Math.min(x1, x2) + border, y1, 
								Math.max(x1, x2) - border, y2, 
								normal_color, real_thickness, 
								highlight_color);

		v.add(go);
	}

	/**
	 * Flag 4 suppresses the label. Text is measured per "\n" line, taking the widest line as the
	 * width and the summed line heights as the height.
	 */
	private void addLabel(Vector<GraphObject> v, int flags, int ind, DiColor base_col, 
		boolean use_ind, int x1, int y1, int x2, int y2,
		String normal_string, String alternative_string)
	{
		graph_pars.control_pars		control_pars = scatterPars.control;

		GraphObject					go;
		DiColor						outline_col;
		DiColor						inside_col;
		DiColor						line_col;
		int							line_thickness;
		int							outside_border;
		int							inside_border = 1;

		if ((flags & 4) != 0)
			return;

		if (use_ind)
			base_col = graph_gp.get_palette_color(ind);

		outline_col = base_col;
		line_col = base_col;

		inside_col = area_background_color(center_area.pars);

		line_thickness = control_pars.line_thickness;

		if (line_thickness == 0)
			line_thickness = 3;

		// Keep the label clear of half the line thickness unless flag 1 is set.
		outside_border = 0;
		if ((flags & 1) == 0)
			outside_border = (int) Math.floor(line_thickness / 2.0);
		
		// get dimensions
		DiFont font = graph_gp.get_normal_font();

		int max_label_width = 0;

		// The width limit applies only when an alternative string is given. If the normal text is
		// wider than |x2-x1|, the alternative is tried, and if that is also too wide nothing is
		// added.
		if (alternative_string != null)
			max_label_width = Math.abs(x2 - x1);
		
		String text;
		int text_width;
		int text_height;

		try
		{
			DiFontMetrics metrics = graph_canvas.getFontMetrics(font);

			text_width = 0;
			text_height = 0;

			text = normal_string;

			StringTokenizer tokenizer = new StringTokenizer(text, "\n");
			while (tokenizer.hasMoreTokens())
			{
				text_width = Math.max((int)(metrics.stringWidth(tokenizer.nextToken())), text_width);
				text_height += (int)(metrics.getHeight());
			}

			if (alternative_string != null && text_width > max_label_width)
			{
				text = alternative_string;
				text_width = (int) metrics.stringWidth(text);

				if (text_width > max_label_width)
					return;
			}
		}
		catch (DiGraphicsException e)
		{
			// Without font metrics the size is estimated as 14 pixels high and 10 pixels per
			// character, so "abc" counts as 30 wide whatever its line count.
			text = normal_string;
			text_height = 14;
			text_width = 10 * text.length();

			if (alternative_string != null && text_width > max_label_width)
			{
				text = alternative_string;
				text_width = 10 * text.length();

				if (text_width > max_label_width)
					return;
			}
		}

		int margin_right = 3;
		int margin_bottom = 2;
		int margin_left = 3;
	
		int label_width;
		int label_height;

		int text_x;
		int text_y;
		int box_x;
		int box_y;
		int real_flags;

		// In the flipped layout, width and height trade places and text flag 256 is set. The label
		// runs along the x1..x2 span taken as vertical, and it goes right of the anchor when there
		// is no room on its left.
		if (get_graph_is_flipped() && ((flags & 0x10) == 0))
		{
			int anchor_x;

			label_width = text_height + 2 * margin_bottom;
			label_height = text_width + 2 * margin_right;

			real_flags = 256;

			if ((flags & 8) != 0)
			{
				real_flags |= 8;

				box_y = x1;
				text_y = x1 + margin_right;
				anchor_x = y1;
			}
			else
			{
				real_flags |= 0x10;

				box_y = x2 - label_height;
				text_y = x2 - margin_right;
				anchor_x = y2;
			}

			if (anchor_x - label_width <= center_area.rect.x)
			{
				real_flags |= 1;
				box_x = anchor_x + outside_border;
				text_x = anchor_x + (margin_bottom + outside_border);
			}
			else
			{
				real_flags |= 2;
				box_x = anchor_x - (label_width + outside_border);
				text_x = anchor_x - margin_bottom;
			}
		}
		else
		{
			int anchor_y;

			label_width = text_width + 2 * margin_left;
			label_height = text_height + 2 * margin_bottom;

			// Flag 8 right-aligns the label at x2 (text flag 2); otherwise it is left-aligned at
			// x1 (text flag 1).
			if ((flags & 8) != 0)
			{
				real_flags = 2;
				box_x = x2 - label_width;
				text_x = x2 - margin_right;
				anchor_y = y2;
			}
			else
			{
				real_flags = 1;
				box_x = x1;
				text_x = x1 + margin_left;
				anchor_y = y1;
			}

			// if the label would run past the bottom of the center area, put it above the anchor
			if (anchor_y + label_height >= center_area.rect.y + center_area.rect.height)
			{
				real_flags |= 0x10;
				text_y = anchor_y - margin_bottom;
				box_y = anchor_y - (label_height + outside_border); 
			}
			else
			{
				real_flags |= 8;
				box_y = anchor_y + outside_border;
				text_y = anchor_y + (margin_bottom + outside_border); 
			}
		}

		// --- draw the rectangle unless flag 0x20 is set ----------

		if ((flags & 0x20) == 0)
		{
			// The box has a 1-pixel outline in the base color and is filled with the plot
			// background.
			go = GraphObject.newRectangle(box_x, 
									box_y, 
									box_x + label_width, 
									box_y + label_height,
									outline_col,
									inside_border,
									inside_col,null);

			v.add(go);
		}

		go = GraphObject.newText(font,
							line_col,
							real_flags,
							text_x, text_y,
							inside_col,
							text);

		v.add(go);
	}


	
	/**
	 * Coordinates are swapped when flipped. The segment uses the point color and its complement
	 * shade with point size 3.
	 */
	private GraphObject makePointLine(int x1, int y1, int x2, int y2)
	{
		int thickness = 1;
		DiColor vcolor = scatterPars.pt_color;
		int pointSize = 3;
		DiColor highlightVcolor = vcolor.make_complement_shaded_color(vcolor);
		
		if (!get_graph_is_flipped())
			return GraphObject.newPointLine(x1, y1, x2, y2, pointSize, highlightVcolor, thickness, vcolor, null);
		else
			return GraphObject.newPointLine(y1, x1, y2, x2, pointSize, highlightVcolor, thickness, vcolor, null);
	}

	/**
	 * Builds a 1-pixel line in the scatter line color, with the point color as its second color,
	 * swapping coordinates when flipped.
	 */
	private GraphObject makeScatterLine(int x1, int y1, int x2, int y2)
	{
		int line_thickness = 1; 
		DiColor line_color = graph_pars.SCATTER_LINE_COLOR;
		DiColor default_color = scatterPars.pt_color;

		if (!get_graph_is_flipped())
			return GraphObject.newLine(x1, y1, x2, y2, line_color, line_thickness, default_color);
		else
			return GraphObject.newLine(y1, x1, y2, x2, line_color, line_thickness, default_color);
	}

	/**
	 * Builds an outline-colored point of the given size with no second color, swapping coordinates
	 * when flipped.
	 */
	private GraphObject makeOutlinePoint(int x1, int y1, int pointSize)
	{
		DiColor vcolor = graph_pars.POINT_OUTLINE_COLOR;
		DiColor highlightVcolor = null;

		if (!get_graph_is_flipped())
			return GraphObject.newPoint(x1, y1, pointSize, vcolor, 0, highlightVcolor, null);
		else
			return GraphObject.newPoint(y1, x1, pointSize, vcolor, 0, highlightVcolor, null);
	}

	private GraphObject makeDataPoint(int x1, int y1, int row_num)
	{
		int default_color_index = scatterPars.color_index;
		int color_index;
	
		// A negative row uses the default color index.
		if (row_num < 0)
			color_index = scatterPars.color_index;
		else
		if ((scatterPars.flags & 4) != 0)
			color_index = scatterPars.scatter_get_color_index(row_num, graph_colset);
		else
			color_index = scatterPars.color_index;

		int tx, ty;

		if (!get_graph_is_flipped())
		{
			tx = x1;
			ty = y1;
		}
		else
		{
			tx = y1;
			ty = x1;
		}

		GraphObject go;

		// Shape codes 1, 2, 3, 4, 7, 8 and 9 pick dot, square, up and down triangles, cross,
		// diamond and x mark; 0 and any other code give a blank point.
		if (scatterPars.point_type == 0)
			go = make_blank_point(color_index, tx, ty);
		else 
		if (scatterPars.point_type == 2)
			go = make_point_square(color_index, tx, ty, scatterPars.point_radius, false);
		else 
		if (scatterPars.point_type == 3)
			go = make_point_triangle_up(color_index, tx, ty, scatterPars.point_radius, false);
		else 
		if (scatterPars.point_type == 4)
			go = make_point_triangle_down(color_index, tx, ty, scatterPars.point_radius, false);
		else 
		if (scatterPars.point_type == 8)
			go = make_point_diamond(color_index, tx, ty, scatterPars.point_radius, false);
		else 
		if (scatterPars.point_type == 7)
			go = make_point_cross(color_index, tx, ty, scatterPars.point_radius, false);
		else 
		if (scatterPars.point_type == 9)
			go = make_point_x_mark(color_index, tx, ty, scatterPars.point_radius, false);
		else 
		if (scatterPars.point_type == 1)
			go = make_point_dot(color_index, tx, ty, scatterPars.point_radius, false);
		else 
			go = make_blank_point(color_index, tx, ty);

		// Clipping keeps shapes drawn near an edge from spilling outside the plot.
		go.clip = center_area.rect;

		return go;
	}

	/**
	 * Bubble color always comes from the row. Unlike the point makers, coordinates are passed
	 * through without swapping for a flipped graph.
	 */
	private GraphObject makeBubble(int row_num, int x1, int y1, int radius, boolean is_selected, boolean never_used)
	{
		int color_index;
		graph_colset.others_row_indirected(); 
	
		color_index = scatterPars.scatter_get_color_index(row_num, graph_colset);

		GraphObject go;

		go = make_bubble(color_index, x1, y1, radius, is_selected);

		go.clip = center_area.rect;

		return go;
	}

	/**
	 * Builds a size-3 point with an outline-colored border and the palette color for color_index,
	 * swapping coordinates when flipped.
	 */
	private GraphObject makeSmallPalettePoint(int x1, int y1, int color_index)
	{
		DiColor vcolor = graph_pars.POINT_OUTLINE_COLOR;
		DiColor c = graph_gp.get_palette_color(color_index);
		int pointSize = 3;

		if (!get_graph_is_flipped())
			return GraphObject.newPoint(x1, y1, pointSize, vcolor, 0, c, null);
		else
			return GraphObject.newPoint(y1, x1, pointSize, vcolor, 0, c, null);
	}

	/**
	 * Same as the small palette point but with a given size.
	 */
	private GraphObject makePalettePoint(int x1, int y1, int point_size, int color_index)
	{
		DiColor vcolor = graph_pars.POINT_OUTLINE_COLOR;
		DiColor c = graph_gp.get_palette_color(color_index);

		if (!get_graph_is_flipped())
			return GraphObject.newPoint(x1, y1, point_size, vcolor, 0, c, null);
		else
			return GraphObject.newPoint(y1, x1, point_size, vcolor, 0, c, null);
	}

	/**
	 * Only full type 260 gets a custom legend symbol, a single filled circle; all other types use
	 * the base legend.
	 */
	protected GraphObject[] make_legend_display_object(graph_pars.legend_pars lpar, int item_number, int x0, int y0, int legend_item_width, int legend_item_height)
	{
		if (graph_gp.get_full_graph_type() != 260)
			return super.make_legend_display_object(lpar, item_number, x0, y0, legend_item_width, legend_item_height);

		DiColor item_color;
		DiColor outline_color;
		GraphObject b_notch[];

		item_color = lpar.item_pars[item_number].color;

		// An item without its own color takes the palette color at its index, and the outline is
		// that color's complement shade.
		if (item_color == null)
			item_color = graph_gp.get_palette_color(item_number);

		outline_color = item_color.make_complement_shaded_color();

		int tmp_x = x0 + legend_item_width / 2;
		int tmp_y = y0 + legend_item_height / 2;
		int radius;

		b_notch = new GraphObject[1];
		// For example, a 20 by 12 item gives (20 - ceil(2)) / 2 = 9.
		radius = (legend_item_width - (int) Math.ceil(legend_item_height / 6.0))/ 2; 
		b_notch[0] = GraphObject.newPoint(tmp_x, tmp_y, radius, outline_color, 1, item_color, null);

		for (int i = 0; i < b_notch.length; i++)
		{
			// The legend symbol is not clipped, because it lies outside the plot rectangle.
			b_notch[i].clip = null;
			set_legend_object(lpar, item_number, b_notch[i]);
		}

		return b_notch;
	}

}
