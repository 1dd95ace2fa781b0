/*
 * Draws a 3D cross graph in which each enabled item slot (bar, line or point, 40 slots) is plotted
 * across the focused colset columns, one graph row per column after the leading label columns.
 * initialize validates the parameters, counts enabled items by type and reads row headers, then
 * lets cross_pars fill rows, scales, legend and headers before the superclass initializes.
 * finalize_area_sizes derives cell, bar and depth sizes from the centre area, and
 * draw_graph_objects appends bars, then lines, then points, each type followed by its value
 * labels. The row window (start_row, num_visible) lives in cross_pars and is read and written
 * through the row getters and setters.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

public class CrossGraph_3D extends GraphType1_3D
{
	/**
	 * Bound from graph_gp in setupFields; holds the item slots and the row window that the row
	 * accessors read and write.
	 */
	private graph_pars.cross_pars crossPars;
	/**
	 * numRows is the focused column count minus firstColumn, so graph row r maps to colset column
	 * r + firstColumn; numItems counts enabled item slots.
	 */
	private int numRows, numItems, firstColumn;
	/**
	 * Counts of enabled items of type 0 (bar), 1 (line) and 2 (point), set in setupFields.
	 */
	private int numBars, numLines, numPoints;
	private String [] rowHeaders;
	/**
	 * Pixel sizes from computeLayout: cellWidth per graph row, bar_width and bar_offset inside a
	 * cell, barSize as the depth of one item, and item_inset and item_step as the spacing of depth
	 * slots.
	 */
	private double cellWidth, bar_width, bar_offset, item_step, barSize, item_inset;
	/**
	 * Overall depth of all item slots, split with factor 0.866025 for x and 0.5 for y from the
	 * same length.
	 */
	private int totalXDepth;
	private int totalYDepth;


	/*
 * Constructor
	 */
	protected CrossGraph_3D ( GraphWindowInterface gwi, colset cs, graph_pars gp, String [] parentinfo,
							  dienv ep )
	{
		super ( gwi, cs, gp, parentinfo, ep );
	}


	/*
 * initialize ()
 *
 * Validate parameters and set up fields
 */
	@Override
	public void initialize ()
	{
		// checkGraphPars must run first because setupFields casts graph_type_pars without checking
		// its class.
		checkGraphPars ();
		setupFields ();

		// fill empty rows if requested
		if ( ( crossPars.flags & 0x10 ) != 0 )
			crossPars.fill_empty_rows ( graph_colset, crossPars.type );

		// compute scales if requested by the graph flags
		if ( ( graph_gp.graph_flags & 8 ) != 0 )
		{
			// Clearing flag bit 8 afterwards makes scales compute only once, so a later initialize
			// keeps them.
			crossPars.compute_scales ( graph_gp, graph_colset );
			graph_gp.graph_flags &= ~8;
		}


		// compute legend
		crossPars.compute_legend ( graph_gp, graph_colset );

		// compute header_text
		crossPars.compute_headers ( graph_gp, graph_colset );

		// initialize super
		super.initialize ();
	}

	@Override
	protected void finalize_area_sizes ()
	{
		// fix_graph_row_range runs before computeLayout, which divides center_area by
		// crossPars.num_visible, or by every row when that is 0.
		fix_graph_row_range ();
		computeLayout ();
		super.finalize_area_sizes ();
	}


	@Override
	protected void draw_graph_objects ( Vector<GraphObject> se )
	{
		// Superclass objects go into se first, so the item shapes and labels from add_free_labels
		// follow them.
		super.draw_graph_objects ( se );
		add_free_labels ( se );
	}


	@Override
	protected int get_num_bars ()
	{
		return numBars;
	}


	@Override
	protected int get_num_graph_rows ()
	{
		return numRows;
	}


	@Override
	protected int get_start_graph_row ()
	{
		return crossPars.start_row;
	}


	@Override
	protected int get_num_visible_graph_rows ()
	{
		return crossPars.num_visible;
	}


	@Override
	protected void set_start_graph_row ( int r )
	{
		crossPars.start_row = r;
	}


	@Override
	protected void set_num_visible_graph_rows ( int r )
	{
		crossPars.num_visible = r;
	}


	@Override
	protected String get_graph_row_header ( int row )
	{
		// row must be in 0..numRows-1; other values throw ArrayIndexOutOfBoundsException.
		return rowHeaders [row];
	}


	@Override
	protected boolean get_graph_row_selected ( int row )
	{
		// Graph rows are shifted by firstColumn to become colset columns, e.g. row 0 of a type 2
		// colset is column 2.
		return get_column_selected ( row + firstColumn );
	}


	@Override
	protected double get_graph_total_x_depth ()
	{
		return totalXDepth;
	}


	@Override
	protected double get_graph_total_y_depth ()
	{
		return totalYDepth;
	}


	private void checkGraphPars ()
	{
		if ( ! ( graph_gp.get_graph_type () == 768 &&
				graph_gp.graph_type_pars != null &&
				graph_gp.graph_type_pars instanceof graph_pars.cross_pars ) )
			throw new RuntimeException ( "invalid graph_pars" );

		// Summary cross types need a type 1 colset, all others type 2 or 4, which matches the
		// firstColumn choice in setupFields.
		if ( ( (graph_pars.cross_pars) graph_gp.graph_type_pars ).is_cross_type_summary ( graph_gp.get_full_graph_type () ) )
		{
			if ( graph_colset.get_type () != 1 )
				throw new RuntimeException ( "invalid graph_pars" );
		} 
		else
		{
			if ( ( graph_colset.get_type () != 2 ) &&
				 ( graph_colset.get_type () != 4 ) )
				throw new RuntimeException ( "invalid graph_colset" );
		}
	}


	private void setupFields ()
	{
		crossPars = (graph_pars.cross_pars) graph_gp.graph_type_pars;
		crossPars.transfer_attributes ( graph_colset );

		numPoints = 0;
		numLines = 0;
		numBars = 0;
		numItems = 0;
		// Each of the 40 slots counts only when flag bit 1 is set; an enabled slot with a type
		// other than 0, 1 or 2 aborts setup.
		for ( int item_index = 0; item_index < 40; item_index++ )
		{
			graph_pars.cross_item_pars item = crossPars.item_pars [item_index];
			if ( ( item.flags & 1 ) != 0 )
			{
				numItems++;
				switch ( item.type )
				{
					case 0:
						numBars++;
						break;
					case 1:
						numLines++;
						break;
					case 2:
						numPoints++;
						break;
					default:
						throw new RuntimeException ( "Unknown item type" );
				}
			}
		}

		// find out layout
		if ( graph_colset.get_type () == 1 )
		{
			numRows = graph_colset.num_focussed_columns () - 1;
			firstColumn = 1;
		} 
		else
		{
			numRows = graph_colset.num_focussed_columns () - 2;
			firstColumn = 2;
		}

		// create row headers
		rowHeaders = new String [numRows];
		for ( int i = 0; i < numRows; i++ )
		{
			int col_num = i + firstColumn;
			// A column whose title cannot be read gets "???", so one bad column does not stop
			// setup.
			try
			{
				rowHeaders [i] = graph_colset.col_name_indirected ( graph_envp, col_num, 0 );
			}
			catch ( errobj_exception ex )
			{
				System.out.println ( "Unable to get valid column title in CrossGraph_3D.setup_fields()" );
				rowHeaders [i] = "???";
			}
		}
	}


	private void computeLayout ()
	{
		// All bars share one depth slot while each line takes its own, so 3 bars and 2 lines give
		// 3 slots.
		int numItems = ( numBars == 0 ? 0 : 1 ) + numLines;
		int numBarsOrOne = Math.max ( numBars, 1 );

		int numGraphRows = crossPars.num_visible;
		if ( numGraphRows == 0 )
			numGraphRows = get_num_graph_rows ();

		// Each depth slot reserves 0.866025/2 of a cell on the width, or 0.25 on the height when
		// flipped; e.g. width 600, 10 rows, 3 slots give cellWidth = 600 / 11.299 ≈ 53.1.
		if ( !get_graph_is_flipped () )
			this.cellWidth = (double) center_area.rect.width / ( numGraphRows + 0.866025 / 2 * numItems );
		else
			this.cellWidth = (double) center_area.rect.height / ( numGraphRows + 0.25 * numItems );
		
		// Narrow cells give all width to the bars, a middle band uses a fixed 4, and wide cells
		// leave one bar width of margin; with 53.1 and 3 bars, 13.3 is not below 4, so bar_width =
		// 53.1 / 4 ≈ 13.3.
		if ( this.cellWidth / 4 < numBarsOrOne )
		{
			bar_width = this.cellWidth / numBarsOrOne;
		} 
		else if ( this.cellWidth / 4 < numBarsOrOne + 1 )
		{
			bar_width = 4;
		} 
		else
		{
			bar_width = this.cellWidth / ( numBarsOrOne + 1 );
		}

		// Centres the bar group in the cell: (53.1 - 3 × 13.3) / 2 ≈ 6.6.
		bar_offset = ( this.cellWidth - bar_width * numBarsOrOne ) / 2;

		// Item depth is half a bar width, capped at 60; item_inset scales the bar margin to that
		// depth and item_step adds an inset each side, e.g. 6.64, 3.32 and 13.28.
		barSize = Math.min ( 60, 0.5 * bar_width );
		item_inset = bar_offset * barSize / bar_width;
		item_step = barSize + 2 * item_inset;

		// With item_step 13.28 and 3 slots, totalXDepth = (int) 34.5 = 34 and totalYDepth = (int)
		// 19.9 = 19.
		totalXDepth = ( int ) ( item_step * numItems * 0.866025 );
		totalYDepth = ( int ) ( item_step * numItems * 0.5 );
	}


	private void add_free_labels ( Vector<GraphObject> se )
	{
		// Each call appends its shapes and then its own value labels, so bar labels come before
		// line shapes in se.
		drawItemsOfType ( se, 0 );
		drawItemsOfType ( se, 1 );
		drawItemsOfType ( se, 2 );
	}


	private void drawItemsOfType ( Vector<GraphObject> se, int type_to_draw )
	{
		// visibleIndex counts drawn items of this type in visit order and picks each bar's place
		// in the cell and each line's depth slot.
		int visibleIndex = 0;
		int z_offset = 2;

		// value labels, added after all other objects
		Vector Lines = new Vector ();

		int activeItems = this.crossPars.num_active_items ();
		graph_pars.area_pars special_area = graph_gp.find_area_by_attr ( 64, 0 );
		boolean do_value_label = ( special_area != null ) && ( ( special_area.datalabels.flags & 1 ) != 0 );
		int first_visible = this.crossPars.start_row;
		int num_visible = this.crossPars.num_visible;
		// Only graph rows start_row..start_row + num_visible - 1 are drawn; num_visible 0 means
		// every row.
		if ( num_visible == 0 )
			num_visible = get_num_graph_rows ();
		int last_visible = this.crossPars.start_row + num_visible - 1;
		// The value axis is the bottom or top area when flipped and the left or right area
		// otherwise, taking the one with flag 0x10.
		Area value_area = ( get_graph_is_flipped () ? ( ( ( bottom_area.pars.flags & 0x10 ) != 0 ) ? bottom_area : top_area ) : ( ( ( left_area.pars.flags & 0x10 ) != 0 ) ? left_area : right_area ) );
		int num_decimals = ( do_value_label ? value_area.pars.scale.decimals : 0 );
		int value_0_pixel = scale_pixel ( value_area, 0.0 );
		int value_min_pixel = scale_pixel ( value_area, value_area.pars.scale.min );
		// Bars start from the larger of the pixels for 0 and for the scale minimum when flipped,
		// the smaller otherwise.
		int value_pixel = ( get_graph_is_flipped () ? Math.max ( value_0_pixel, value_min_pixel ) : Math.min ( value_0_pixel, value_min_pixel ) );

		int start_index;
		int index_step;

		// Lines, and every type when flipped, are visited from slot 39 down to 0, others from 0
		// up; since visibleIndex follows visit order this reverses which items get low indices.
		if ( ( type_to_draw == 1 ) || get_graph_is_flipped () )
		{
			start_index = 40 - 1;
			index_step = -1;
		} 
		else
		{
			start_index = 0;
			index_step = 1;
		}

		for ( int item_index = start_index; ( item_index >= 0 ) && ( item_index < 40 );
			  item_index += index_step )
		{
			graph_pars.cross_item_pars item = this.crossPars.item_pars [item_index];

			int last_pixel = 0;
			double last_x = 0.0;

			// Items whose row label is not found, disabled slots and slots of other types are
			// skipped without advancing visibleIndex.
			int row = graph_colset.find_row_label_indirected ( item.row );
			if ( row <= -1 )
				continue;

			if ( ( item.flags & 1 ) == 0 )
				continue;

			GraphObject [] gobs;

			boolean first_line_item = true;

			if ( item.type != type_to_draw )
				continue;

			// column walks data columns while check_row is the matching graph row; row_column is
			// the cell inside the window, e.g. start_row 2 puts graph row 5 in cell 3.
			for ( int column = this.firstColumn, check_row = 0; column < graph_colset.num_focussed_columns (); column++, check_row++ )
			{
				gobs = null;

				if ( check_row >= first_visible && check_row <= last_visible )
				{
					int row_column = check_row - first_visible;
					double value = getValue ( column, row, item.sum );
					double new_x;

					// A missing value breaks a line: the next valid value starts a new segment
					// instead of joining across the gap.
					if ( Double.isNaN ( value ) || Double.isInfinite ( value ) )
					{
						first_line_item = true;
						continue;
					}

					int pixel = scale_pixel ( value_area, value );

					double start_x;
					// Flipped cells start below the y depth offset; otherwise at the centre area's
					// left edge.
					if ( get_graph_is_flipped () )
						start_x = center_area.rect.y + totalYDepth;
					else
						start_x = center_area.rect.x;

					double new_x_origin = start_x + cellWidth * row_column;
					int z_index;

					switch ( type_to_draw )
					{
						case 0:
							double x_translation;
							// Flipped bars are placed in reverse within the cell: with 3 bars,
							// visibleIndex 0 takes position 2.
							if ( get_graph_is_flipped () )
								x_translation = bar_offset + bar_width * ( numBars - 1 - visibleIndex );
							else
								x_translation = bar_offset + bar_width * visibleIndex;

							x_translation += new_x_origin;

							// All bars use depth slot numLines, beyond the line slots
							// 0..numLines-1.
							z_index = this.numLines;
							gobs = makeBarObjects ( se, item, item_index, z_index, value_pixel,
									x_translation, pixel );
							new_x = x_translation + bar_width / 2;
							break;
						case 1:
							new_x = new_x_origin + cellWidth / 2;

							// Lines take depth slots numLines-1 down to 0 in visit order.
							z_index = numLines - 1 - visibleIndex;

							// The first valid value of a line only records last_x and last_pixel;
							// segments from the second value on join the previous valid point.
							if ( first_line_item )
							{
								first_line_item = false;
							} 
							else
							{
								gobs = makeLineObjects ( item, item_index, z_index, last_x, last_pixel, new_x, pixel );
							} 
							break;
						case 2:
							new_x = new_x_origin + cellWidth / 2;
							z_index = 0;
							gobs = makePointObjects ( item, item_index, z_index, new_x, pixel );
							break;
						default:
							throw new RuntimeException ( "Unexpected object type: " + type_to_draw );
					}

					if ( gobs != null )
					{
						for ( int gobj_index = 0; gobj_index < gobs.length; gobj_index++ )
						{
							gobs [gobj_index].set_column ( column );
							gobs [gobj_index].set_row ( row );
							se.addElement ( gobs [gobj_index] );
						}
					}

					if ( do_value_label )
					{
						String value_label = null;

						// With scale flag 4 the label uses the colset's display text for the cell;
						// if that fails or the flag is clear, makeValueLabel formats the number.
						if ( ( value_area.pars.scale.flags & 4 ) != 0 )
						{
							Object cell_object = graph_colset.column_data_indirected ( column, row );
							try
							{
								value_label = graph_colset.display_data ( graph_colset.get_envp (),
										cell_object, column, null );
							} 
							catch ( errobj_exception ex )
							{
								value_label = null;
							}
						}
						GraphObject value_gobs = makeValueLabel ( item, item_index, z_index, new_x, pixel,
								value, value_label, activeItems > 1, value_area.pars.scale );
						if ( value_gobs != null )
						{
							value_gobs.set_column ( column );
							value_gobs.set_row ( row );
							Lines.addElement ( value_gobs );
						}
					}
					last_x = new_x;
					last_pixel = pixel;
				}
			}
			visibleIndex++;
		}

		for ( int i = 0; i < Lines.size (); i++ )
		{
			se.addElement ( (GraphObject) Lines.elementAt ( i ) );
		}
	}


	private double getValue ( int column, int row, boolean display_sum )
	{
		// Empty, text and ignorable cells yield NaN, which callers treat as gaps. With display_sum
		// the result is the running total of usable cells from firstColumn through column, NaN
		// only if none is usable; e.g. cells 3, empty, 4 give 3, 3, 7.
		double value = Double.NaN;
		if ( display_sum )
		{
			for ( int summationColumn = this.firstColumn; summationColumn <= column; summationColumn++ )
			{
				Object cell_object = graph_colset.column_data_indirected ( summationColumn, row );
				if ( cell_object == null || cell_object instanceof String
						|| col_base.ignorable ( cell_object ) )
					continue;
				if ( Double.isNaN ( value ) )
					value = ( ( Number ) cell_object ).doubleValue ();
				else
					value += ( ( Number ) cell_object ).doubleValue ();
			}
		} 
		else
		{
			Object cell_object = graph_colset.column_data_indirected ( column, row );
			if ( cell_object == null )
				value = Double.NaN;
			else if ( cell_object instanceof String )
			{
				System.out.println ( "Got string value (" + column + "," + row + ") : " + cell_object );
				value = Double.NaN;
			} 
			else if ( col_base.ignorable ( cell_object ) )
				value = Double.NaN;
			else
				value = ( ( Number ) cell_object ).doubleValue ();
		}
		return value;
	}


	/*********************
	 *
	 * makeValueLabel
	 *
	 * Make label
	 *
	 *********************/
	private GraphObject makeValueLabel ( graph_pars.cross_item_pars item, int item_index, int z_index,
										 double new_x, int new_y, double value, String value_label, boolean num_items_gt_1, graph_pars.scale_pars scale )
	{
		area_background_color ( center_area.pars );
		graph_gp.get_palette_color ( item_index );

		// Text colour comes from the area with attribute 64, or black without one; for line items
		// whose palette colour is dark or light like the text, the border uses the item colour's
		// complement.
		graph_pars.area_pars special_area = graph_gp.find_area_by_attr ( 64, 0 );
		DiColor line_label_color;

		if ( special_area != null )
			line_label_color = graph_gp.graph_get_default_area_attr_font_color ( special_area, 64 );
		else
			line_label_color = DiColor.BLACK;

		DiColor border_color = line_label_color;
		if ( item.type == 1 )
		{
			DiColor item_color = graph_gp.get_palette_color ( item.palette_index );
			if ( ( item_color.is_dark () && line_label_color.is_dark () ) ||
					( item_color.is_light () && line_label_color.is_light () ) )
				border_color = item_color.make_complement_shaded_color ();
		}

		String text;
		int y_offset = 0;

		if ( ( item.type == 769 ) || ( item.type == 776 ) )
			new_x += bar_width / 2;

		// The label moves by the same depth offset as its shape, inset + z_index × item_step,
		// split 0.866025 : 0.5 between the axes and swapped when flipped.
		double x_offset = 0.866025 * ( item_inset + z_index * item_step );
		double y_offset2 = 0.5 * ( item_inset + z_index * item_step );

		double top_offset;
		double bottom_offset;

		top_offset = bottom_offset = 0.0;

		// Bars and lines raise the label by half an item depth.
		if ( ( item.type == 0 ) || ( item.type == 1 ) )
		{
			top_offset = barSize * 0.5;
		}

		if ( !get_graph_is_flipped () )
		{
			new_x += x_offset;
			new_y -= y_offset2;
		} 
		else
		{
			new_x -= y_offset2;
			new_y += x_offset;
		}

		int shown_label_flags = 0;
		int z_offset = 0;

		if ( value_label != null )
			text = value_label;
		else
		{
			// Without display text the number uses the centre area's datalabel decimals and the
			// data column's format.
			int num_decimals = graph_gp.center_area.datalabels.decimals;
			text = format_datalabel_string ( value, scale,
					graph_colset.viewp ().col_format ( crossPars.data_colid ), num_decimals );
		}

		return make_3d_label ( new_x, new_y, text, ( value >= 0.0 ), ( int ) top_offset, y_offset, ( int ) bar_width,
				shown_label_flags, z_offset, null, line_label_color, border_color );
	}


	/**********************************
	 *
	 * makeBarObjects
	 *
	 ***********************************/
	private GraphObject [] makeBarObjects ( Vector<GraphObject> se, graph_pars.cross_item_pars item, int item_index, int z_index, int value_pixel,
											double bar_center, int new_y )
	{
		GraphObject [] gobs = null;

		// The depth face is barSize split into 0.866025 horizontal and 0.5 vertical parts, and the
		// shape is pushed back by its slot offset.
		double barWidth = barSize * 0.866025;
		double barBottom = barSize * 0.500;

		gobs = make_bar ( item.palette_index, value_pixel, bar_center, new_y, bar_width, barWidth,
				barBottom, ( item_inset + z_index * item_step ) );

		return gobs;
	}


	private GraphObject [] makeLineObjects ( graph_pars.cross_item_pars item, int item_index, int z_index,
											 double last_x, int last_y, double new_x, int new_y )
	{
		GraphObject [] gobs = new GraphObject [1];
		// Same depth split and slot offset as bars, so lines and points share the bar depth grid.
		double len = barSize * 0.866025;
		double elev = barSize * 0.500;

		gobs [0] = make_line ( item.palette_index, last_x, last_y, new_x, new_y, len, elev,
				( item_inset + z_index * item_step ) );
		return gobs;
	}


	private GraphObject [] makePointObjects ( graph_pars.cross_item_pars item, int item_index, int z_index, double new_x, int new_y )
	{
		GraphObject [] gobs = new GraphObject [1];
		double len = barSize * 0.866025;
		double elev = barSize * 0.500;

		gobs [0] = make_point ( item.palette_index, new_x, new_y, len, elev,
				( item_inset + z_index * item_step ) );
		return gobs;
	}


	/**********************************
	 *
	 * make_legend_display_object
	 *
	 * Make object for legend
	 *
	 ***********************************/
	@Override
	protected GraphObject [] make_legend_display_object ( graph_pars.legend_pars legend, int pos, int x, int y, int w, int h )
	{
		// The legend entry's own colour wins, else the palette colour for that slot. Lines draw a
		// thin strip, points a centred dot with x and y swapped when flipped, and others a box
		// inset by h/6 rounded up, e.g. 4 for h = 20.
		DiColor color_value = legend.item_pars [pos].color;

		if ( color_value == null )
			color_value = crossPars.get_palette_color ( graph_gp, pos );

		color_value.make_complement_shaded_color ();
		GraphObject [] gobs;

		graph_pars.cross_item_pars item = crossPars.item_pars [pos];

		int left = x, top = y, right = x + w, bottom = y + h;
		int cx = x + w / 2, cy = y + h / 2;

		if ( item.type == 1 )
		{
			gobs = new GraphObject [1];
			int line_top = ( top + bottom ) / 2;
			gobs [0] = GraphObject.newRectangle ( left, line_top - 3 / 2, right,
					line_top - 3 / 2 + 3, color_value, 0, color_value, null ); /* Lines */
		} 
		else if ( item.type == 2 )
		{
			gobs = new GraphObject [1];
			if ( get_graph_is_flipped () )
				gobs [0] = make_point_dot ( item.palette_index, cy, cx, item.point_radius, false );
			else
				gobs [0] = make_point_dot ( item.palette_index, cx, cy, item.point_radius, false );
		} 
		else
		{
			gobs = new GraphObject [1];
			int inset = ( int ) Math.ceil ( ( double ) h / 6 );
			int gradient_style = 0;
			// Flags are tested in order, so when several are set 0x2000 wins over 0x1000, then
			// 0x4000, then 0x8000.
			if ( ( graph_gp.gradient_flags & 0x2000 ) != 0 )
				gradient_style = 2;
			else if ( ( graph_gp.gradient_flags & 0x1000 ) != 0 )
				gradient_style = 1;
			else if ( ( graph_gp.gradient_flags & 0x4000 ) != 0 )
				gradient_style = 4;
			else if ( ( graph_gp.gradient_flags & 0x8000 ) != 0 )
				gradient_style = 8;

			if ( gradient_style != 0 )
			{
				gobs [0] = GraphObject.newRectangle ( x + inset, y + inset,
						x + w - inset, y + h - inset, color_value, 1, color_value,
						null, gradient_style, color_value, color_value.make_magnify_color ( 0.4 ) );
			} 
			else
			{
				gobs [0] = GraphObject.newRectangle ( x + inset, y + inset, x + w - inset,
						y + h - inset, color_value, 1, color_value, null );
			}
		}

		for ( int gobj_index = 0; gobj_index < gobs.length; gobj_index++ )
		{
			// Clip is cleared on each legend shape before set_legend_object registers it.
			gobs [gobj_index].clip = null;
			set_legend_object ( legend, pos, gobs [gobj_index] );
		}
		return gobs;
	}
}
