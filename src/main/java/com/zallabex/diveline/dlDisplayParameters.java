package com.zallabex.diveline;

import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.wcdef;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_param;

import java.awt.Color;

/**
 * Typed view over one window's display parameters. Every accessor first confirms the window still
 * has the display type it was bound with, then reads or writes the window's own parameter objects
 * in place.
 */
public class dlDisplayParameters
{
	//{{{ Window fields
	dlWindow window;

	/**
	 * Both references point into the bound window's parameters, so every setter below acts on the
	 * window directly.
	 */
	private special_pars displayPars;
	private graph_pars graphPars;
	private int displayType;
	//}}}




	//=========================================================================
	//
	//{{{ binding methods
	//
	//=========================================================================
	/**
	Binds to a <code>dlWindow</code>.  Subsequently, all get/set methods will
	act on the bound window.
	@param		window The <code>dlWindow</code> to which to bind.
	*/
	dlDisplayParameters(dlWindow window)
	{
		// All binding happens here, so construction fails the same way bindWindow does for a
		// window with a null _dp or a graph window without a graph.
		bindWindow(window);	
	}




	/**
	Binds to a <code>dlWindow</code>.  Subsequently, all get/set methods will
	act on the bound window.
	@param		window The <code>dlWindow</code> to which to bind.
	*/
	void bindWindow(dlWindow window)
	{
		this.window = window;

		displayPars = window._dp;

		// graphPars is reset before the check, so rebinding from a graph window to a non-graph
		// window leaves no old graph parameters reachable.
		graphPars = null;
		// window type 10 is a graph window
		if (displayPars != null && displayPars.win_type == 10)
		{
			// This is the graph object present at bind time. If _dp.graph is replaced later
			// without a type change, the accessors still act on this object until bindWindow runs
			// again.
			graphPars = displayPars.graph;
		}

		// computeDisplayType reads displayPars without a null test. A window with a null _dp
		// therefore fails here, after window and displayPars have already been overwritten.
		displayType = computeDisplayType();
	}

	
	/**
	Determines the display type from the display parameters.
	@return		one of <code>TABULAR, REPORT, LINEAR_PLOT, CROSS_PLOT, 
				STACK_PLOT, PIE_CHART, SCATTER_PLOT, SPEEDOMETER,
				THERMOMETER, CALENDAR, RADAR_PLOT</code>, or
				<code>OTHER_DISPLAY</code>.
	*/
	int computeDisplayType()
	{
		switch(displayPars.win_type)
		{
			case(0): return TABULAR;
			case(4): return REPORT;

			case(10):
				if(displayPars.graph == null)
					throw new RuntimeException("null graph pars");
				switch(displayPars.graph.get_graph_type())
				{
					case(512): return LINEAR_PLOT;
					case(768): return CROSS_PLOT;
					case(1024): return STACK_PLOT;
					case(1280): return PIE_CHART;
					case(256): return SCATTER_PLOT;
					case(2819): return SPEEDOMETER;
					case(2818): return THERMOMETER;
					case(1536): return CALENDAR;
					case(1792): return RADAR_PLOT;
					default: return OTHER_DISPLAY;
				}
		}
		// Case 10 always returns from its inner switch, so this line serves only win_type values
		// other than 0, 4 and 10.
		return OTHER_DISPLAY;
	}



	/**
	Verifies that <code>type</code> matches the display type of this window.
	@throws		RuntimeException If display types mismatch.  This should never happen.
	*/
	void checkDisplayType(int type)
	{
		// The first check only compares the cached type with the one the caller needs. Mixing up
		// accessors, such as asking a pie chart for its stack scale, fails here.
		if(displayType != type)
		{
			throw new RuntimeException("display type mismatch");
		}

		// This second check recomputes the type from the live parameters. If win_type or the graph
		// type changes after binding, every typed accessor throws "display type changed" until
		// bindWindow is called again. The recomputation itself throws "null graph pars" if a graph
		// window has lost its graph.
		if(type != computeDisplayType())
		{
			throw new RuntimeException("display type changed");
		}
	}
	//}}}
	//



	//=========================================================================
	//
	//{{{ display type methods
	//
	//=========================================================================
	public static final int TABULAR = 101;
	/**
	 * Display types are this class's own codes, 101 to 111, with -1 for anything else. They are
	 * separate from the raw win_type and graph type numbers that computeDisplayType maps from.
	 */
	public static final int REPORT = 102;
	public static final int LINEAR_PLOT = 103;
	public static final int CROSS_PLOT = 104;
	public static final int STACK_PLOT = 105;
	public static final int PIE_CHART = 106;
	public static final int SCATTER_PLOT = 107;
	public static final int SPEEDOMETER = 108;
	public static final int THERMOMETER = 109;
	public static final int CALENDAR = 110;
	public static final int RADAR_PLOT = 111;
	public static final int OTHER_DISPLAY = -1;


	/**
	Returns the display type.
	@return		one of <code>TABULAR, REPORT, LINEAR_PLOT, CROSS_PLOT, 
				STACK_PLOT, PIE_CHART, SCATTER_PLOT, SPEEDOMETER,
				THERMOMETER, CALENDAR, RADAR_PLOT</code> or <code>OTHER_DISPLAY</code>.
	*/
	public int getDisplayType()
	{
		return displayType;
	}
	//}}}
	//


	//=========================================================================
	//
	//{{{ Tabular display methods
	//
	//=========================================================================


	/**
	Returns true if the view is flipped, measured at the time of call.
	@throws		RuntimeException if this display is not set to
				<code>TABULAR</code>.
	*/
	public boolean getTabularFlipped()
	{
		checkDisplayType(TABULAR);
		return displayPars.tabpar.view_flipped;
	}



	/**
	Sets the view to be flipped(or not, if false) at the time of call.
	@throws		RuntimeException if this display is not set to
				<code>TABULAR</code>.
	*/
	public void setTabularFlipped(boolean view_fliped)
	{
		checkDisplayType(TABULAR);
		displayPars.tabpar.view_flipped = view_fliped;
	}
	//}}}
	//



	//=========================================================================
	//
	//{{{ Report display methods
	//
	//=========================================================================



	/**
	Returns true if the fit-to-page option is set,
	measured at the time of call.
	@throws		RuntimeException if this display is not set to
				<code>REPORT</code>.
	*/
	public boolean getReportFitToPage()
	{
		checkDisplayType(REPORT);
		// 0x200 is the fit-to-page bit of report_type
		return (displayPars.reportpar.report_type & 0x200) != 0;
	}



	/**
	Sets the fit-to-page option, measured at the time of call.
	@param		fitToPage  if true, enables fit-to-page, otherwise disables
				fit-to-page.
	@throws		RuntimeException if this display is not set to
				<code>REPORT</code>.
	*/
	public void setReportFitToPage(boolean fitToPage)
	{
		checkDisplayType(REPORT);
		// Clearing and then setting only bit 0x200 leaves every other report_type bit as it was.
		displayPars.reportpar.report_type &= ~0x200;
		if(fitToPage)
			displayPars.reportpar.report_type |= 0x200;
	}



	/**
	Returns the report display parameters of the window,
	<code>_dp.reportpar</code>.
	@return		the <code>Report_param</code> held in
				<code>_dp.reportpar</code> for the window of call.
	*/
	public Report_param getReportParameters()
	{
		// Unlike the fit-to-page accessors, there is no display-type check here. The returned
		// object is the window's own, so edits to it act on the window.
		return displayPars.reportpar;
	}



	/**
	Replaces <code>_dp.reportpar</code> of the window.
	@param		reportpar A <code>Report_param</code> containing new report 
				display parameters.
	*/
	public void setReportParameters(Report_param reportpar)
	{
		// Later calls to getReportFitToPage and setReportFitToPage act on this new object.
		displayPars.reportpar = reportpar;
	}
	//}}}
	//



	//=========================================================================
	//
	//{{{ Linear graph methods
	//
	//=========================================================================

	/**
	Linear bar graph.
	*/
	public static final int LINEAR_BAR = 0;
	/**
	Linear line graph.
	*/
	public static final int LINEAR_LINE = 1;
	/**
	Linear point graph.
	*/
	public static final int LINEAR_POINT = 2;
	/**
	Linear bar graph, sum scales.
	*/
	public static final int LINEAR_BAR_SUM = 8;
	/**
	Linear line graph, sum scales.
	*/
	public static final int LINEAR_LINE_SUM = 9;
	/**
	Linear point graph, sum scales.
	*/
	public static final int LINEAR_POINT_SUM = 10;

	/**
	Left or bottom side value.
	*/
	public static final int LINEAR_LEFTBOTTOM = 0;
	/**
	Right or top side value.
	*/
	public static final int LINEAR_RIGHTTOP = 1;



	/**
	Returns the number of columns in column list of Linear plot, as measured
	at the time of call.
	@throws		RuntimeException If display is not linear graph.
	@return		number of columns in column list of linear plot as measured
				from <code>_dp.graph.graph_type_pars.item_pars</code>.
	*/
	public int getLinearColumnCount()
	{
		// The type check comes before the cast, so only linear-plot windows reach it.
		checkDisplayType(LINEAR_PLOT);

		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;
		// An empty item list gives 0.
		return lp.item_pars.length;
	}



	/**
	Returns the name, as measured at the time of call, of the column at
	<code>index</code> in the column list from 
	<code>_dp.graph.graph_type_pars.item_pars</code>.
	@throws		RuntimeException If display is not linear graph.
	@throws		dlException If name cannot be extracted from collection
				definition.
	*/
	public String getLinearColumnName(int index) throws dlException
	{
		checkDisplayType(LINEAR_PLOT);

		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;
		// index is not range-checked. An out-of-range value surfaces as
		// ArrayIndexOutOfBoundsException, and the name lookup through the colset view may throw
		// dlException.
		return window.getColset().get_view().colname(lp.item_pars[index].colid);
	}



	/**
	Returns the format, of the column at <code>index</code>, 
	as measured at the time of call.
	@param		index The index, in <code>_dp.graph.graph_type_pars.item_pars[]</code>,
				of the item to be returned.
	@throws		RuntimeException If display is not linear graph.
	@return		One of the following constants: <code>LINEAR_BAR,
				LINEAR_LINE, LINEAR_POINT, LINEAR_BAR_SUM, LINEAR_LINE_SUM,
				</code>or<code> LINEAR_POINT_SUM</code> as read from 
				<code>_dp.graph.graph_type</code> for window of call.
	@throws		RuntimeException If column format cannot be determined.
	*/
	public int getLinearColumnFormat(int index)
	{
		checkDisplayType(LINEAR_PLOT);

		int itemtype;
		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;

		// item flag 2 marks a sum item; item types 1, 2, 3 are bar, line, point
		if((lp.item_pars[index].flags & 2) == 0)
		{
			switch(lp.item_pars[index].type)
			{
				case 1: itemtype = LINEAR_BAR; break;
				case 2: itemtype = LINEAR_LINE; break;
				case 3: itemtype = LINEAR_POINT; break;
				default: throw new RuntimeException("unknown item type");
			}
		}
		else
		{
			switch(lp.item_pars[index].type)
			{
				case 1: itemtype = LINEAR_BAR_SUM; break;
				case 2: itemtype = LINEAR_LINE_SUM; break;
				case 3: itemtype = LINEAR_POINT_SUM; break;
				default: throw new RuntimeException("unknown item type");
			}
		}

		return itemtype;		
	}



	/**
	Sets the format of the column at <code>index</code> in column list,
	measured at the time of call.
	@param		index The index within the column list of the item of 
				concern.
	@param		format One of the following constants: <code>LINEAR_BAR,
				LINEAR_LINE, LINEAR_POINT, LINEAR_BAR_SUM, LINEAR_LINE_SUM,
				</code>or<code> LINEAR_POINT_SUM</code>.
	@throws		RuntimeException If display is not set to <code>LINEAR_PLOT
				</code>, or if <code>format</code> is invalid.
	*/
	public void setLinearColumnFormat(int index, int format)
	{
		checkDisplayType(LINEAR_PLOT);

		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;

		// An unknown format throws before anything is written, so an item is never half changed.
		// type and flag bit 2 always change together, and other flag bits are kept: flags 3 with
		// LINEAR_LINE give type 2 and flags 1.
		switch(format)
		{
			case(LINEAR_BAR):
				lp.item_pars[index].type = 1;
				lp.item_pars[index].flags &= ~2;
				break;
			case(LINEAR_LINE):
				lp.item_pars[index].type = 2;
				lp.item_pars[index].flags &= ~2;
				break;
			case(LINEAR_POINT):
				lp.item_pars[index].type = 3;
				lp.item_pars[index].flags &= ~2;
				break;
			case(LINEAR_BAR_SUM):
				lp.item_pars[index].type = 1;
				lp.item_pars[index].flags |= 2;
				break;
			case(LINEAR_LINE_SUM):
				lp.item_pars[index].type = 2;
				lp.item_pars[index].flags |= 2;
				break;
			case(LINEAR_POINT_SUM):
				lp.item_pars[index].type = 3;
				lp.item_pars[index].flags |= 2;
				break;
			default: throw new RuntimeException("bad linear column format");
		}
	}



	/**
	Returns the scale for the column at <code>index</code> in the column list,
	as it stands at the time of call.
	@param		index The index of the column, in the column list, for
				which to return the scale side.
	@throws		RuntimeException If display is not linear graph.
	@return		Returns <code>LINEAR_LEFTBOTTOM</code> if the column uses
				the left or bottom scale, and <code>LINEAR_RIGHTTOP</code>
				if the column uses the right or top scale.  The scale side
				information is from <code>_dp.graph.graph_type_pars.item_pars[].scale_side
				</code> at the time of call.
	@throws		RuntimeException If side value cannot be determined.
	*/
	public int getLinearColumnScaleSide(int index)
	{
		checkDisplayType(LINEAR_PLOT);

		int side;
		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;
		// Only stored sides 0 and 1 are recognised.
		switch(lp.item_pars[index].scale_side)
		{
			case(0): side = LINEAR_LEFTBOTTOM; break;
			case(1): side = LINEAR_RIGHTTOP; break;
			default: throw new RuntimeException("unknown scale side");
		}
		return side;
	}



	/**
	Sets the scale for specified column, at the time of call.
	@param		index The index of the column, in the column list, which
				is to be set.
	@param		side <code>LINEAR_LEFTBOTTOM</code> to set for the left or 
				bottom scale, or<code> LINEAR_RIGHTTOP</code> to set for the
				right or top scale.
	@throws		RuntimeException If display is not linear graph and/or if
				<code>side</code> is invalid.
	*/
	public void setLinearColumnScaleSide(
		int index,
		int side) throws dlException
	{
		checkDisplayType(LINEAR_PLOT);

		boolean bottom_set = false;
		boolean top_set = false;
		graph_pars.linear_pars lp;
		lp = (graph_pars.linear_pars)graphPars.graph_type_pars;

		// side is validated and stored before the scan below, so the scan already counts the new
		// value. An invalid side throws before anything is written.
		switch(side)
		{
			case(LINEAR_LEFTBOTTOM): lp.item_pars[index].scale_side = 0; break;
			case(LINEAR_RIGHTTOP): lp.item_pars[index].scale_side = 1; break;
			default: throw new RuntimeException("bad linear scale side");
		}

		// only items with flag 1 set are taken into account
		for(int i=0; i<lp.item_pars.length; i++)
		{
			// Items without flag 1 count for neither side. If no item has it, both scale areas end
			// up hidden.
			if((lp.item_pars[i].flags & 1) != 0)
			{
				if(lp.item_pars[i].scale_side == 0) bottom_set = true;
				else top_set = true;
			}
		}

		// graph flag 0x40 marks a flipped graph; area flag 0x10 shows the scale
		if((graphPars.graph_flags & 0x40) == 0)
		{
			// Both areas are cleared first, so a side no longer used by any flagged item loses its
			// scale. Unflipped graphs use the left and right areas, flipped graphs the bottom and
			// top areas.
			graphPars.left_area.flags &= ~0x10;
			graphPars.right_area.flags &= ~0x10;
			if(bottom_set) graphPars.left_area.flags |= 0x10;
			if(top_set) graphPars.right_area.flags |= 0x10;
		}
		else
		{
			graphPars.bottom_area.flags &= ~0x10;
			graphPars.top_area.flags &= ~0x10;
			if(bottom_set) graphPars.bottom_area.flags |= 0x10;
			if(top_set) graphPars.top_area.flags |= 0x10;
		}

		// Scales are recomputed last, after the visibility flags are final.
		lp.compute_scales(graphPars,window.getColset());
	}



	/**
	Returns the scale corresponding to the <code>side</code> value.  When
	the graph is not flipped, <code>LINEAR_LEFTBOTTOM</code> will return the
	information for the left side, and <code>LINEAR_RIGHTTOP</code> will 
	return information for the right side.  When the graph is flipped, the
	bottom and top side values are returned.
	@param		side One of <code>LINEAR_LEFTBOTTOM</code> or
				<code>LINEAR_RIGHTTOP</code>.
	@throws		RuntimeException If display is not set to <code>LINEAR_PLOT
				</code>,  or if <code>side</code> not valid.
	@return		a new <code>Scale</code> whose value fields are the values 
				of the scale at time of call.
	*/
	public Scale getLinearScale(int side)
	{
		checkDisplayType(LINEAR_PLOT);

		graph_pars.area_pars a1, a2;
		// Unflipped, LINEAR_LEFTBOTTOM is the left area and LINEAR_RIGHTTOP the right area. With
		// bit 0x40 set they are the bottom and top areas.
		if((graphPars.graph_flags & 0x40) == 0)
		{
			a1 = graphPars.left_area;
			a2 = graphPars.right_area;
		}
		else
		{
			a1 = graphPars.bottom_area;
			a2 = graphPars.top_area;
		}

		switch(side)
		{
			// The returned Scale is a copy. Editing it changes nothing until it is passed to
			// setLinearScale.
			case(LINEAR_LEFTBOTTOM): return new Scale(a1.scale.min,
				a1.scale.max, a1.scale.incr);
			case(LINEAR_RIGHTTOP): return new Scale(a2.scale.min,
				a2.scale.max, a2.scale.incr);
			default: throw new RuntimeException("bad linear scal side");
		}
	}



	/**
	Sets the scale values for specified side, at the time of call.
	@throws		RuntimeException If display is not set to <code>LINEAR_PLOT
				</code>, or if <code>index</code> is invalid.
	*/
	public void setLinearScale(
		int index,
		Scale scale)
	{
		checkDisplayType(LINEAR_PLOT);

		graph_pars.area_pars a1, a2;
		if((graphPars.graph_flags & 0x40) == 0)
		{
			a1 = graphPars.left_area;
			a2 = graphPars.right_area;
		}
		else
		{
			a1 = graphPars.bottom_area;
			a2 = graphPars.top_area;
		}

		// index takes the side constants LINEAR_LEFTBOTTOM and LINEAR_RIGHTTOP. Any other value
		// throws before a scale is written.
		switch(index)
		{
			case(LINEAR_LEFTBOTTOM):
				a1.scale.assign_values(scale.minimum_value,
					scale.maximum_value, scale.interval);
				break;
			case(LINEAR_RIGHTTOP):
				a2.scale.assign_values(scale.minimum_value,
					scale.maximum_value, scale.interval);
				break;
			default: throw new RuntimeException("bad linear scale side");
		}
	}



	/**
	Returns true if 3D effect is enabled.
	@throws		RuntimeException If display is not linear graph.
	@return		true if graph has 3D depth.
	*/
	public boolean getLinearThreeD()
	{
		checkDisplayType(LINEAR_PLOT);

		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;
		return (lp.flags & 1) != 0;
	}



	/**
	Sets the 3D option of the graph.
	@param		threeD If set to true, enables 3D, otherwise disables 3D.
	@throws		RuntimeException If display is not linear graph.
	*/
	public void setLinearThreeD(boolean threeD)
	{
		checkDisplayType(LINEAR_PLOT);

		graph_pars.linear_pars lp = (graph_pars.linear_pars)graphPars.graph_type_pars;
		lp.flags &= ~1;
		if(threeD) lp.flags |= 1;
	}



	/**
	Returns true if the graph, as measured at the time of call, is set
	for flipped (landscape) display.
	@throws		RuntimeException If display is not linear graph.
	@return		if true, graph is flipped; if false, graph is not flipped.
	*/
	public boolean getLinearFlipped()
	{
		checkDisplayType(LINEAR_PLOT);
		return (graphPars.graph_flags & 0x40) != 0;
	}



	/**
	Flips (turns 90 degrees) the display.
	@param		flipped If true, flips graph; if false, reverses previous flip.
	@throws		RuntimeException If display is not linear graph.
	*/
	public void setLinearFlipped(boolean flipped)
	{
		checkDisplayType(LINEAR_PLOT);

		// The swaps run only when the state actually changes, because running them a second time
		// would undo them. Calling setLinearFlipped(true) twice swaps once.
		if(getLinearFlipped() != flipped)
		{
			// 64 is 0x40, the bit that every flip test in this class reads. None of the swap
			// helpers below reads it, so setting it first does not affect them.
			graphPars.set_graph_flag(64, flipped);
			swap_area_header(graphPars.left_area, graphPars.bottom_area);
			swap_area_header(graphPars.right_area, graphPars.top_area);
			swap_area_scale(graphPars.left_area, graphPars.bottom_area);
			swap_area_scale(graphPars.right_area, graphPars.top_area);
			swap_area_dataheader(graphPars.left_area, graphPars.bottom_area);
			swap_area_dataheader(graphPars.right_area, graphPars.top_area);
			// Center-area bits 256 and 2048 (gridlines) and 512 and 1024 (zero marks) trade
			// places, as in flipScatter.
			swap_area_flags(graphPars.center_area,  256,
				2048);
			swap_area_flags(graphPars.center_area,  512,
				1024);
		}
	}
	//}}}
	//




	//=========================================================================
	//
	//{{{ Cross tab methods
	//
	//=========================================================================

	/**
	Cross bar graph.
	*/
	public static final int CROSS_BAR = 0;
	/**
	Cross line graph.
	*/
	public static final int CROSS_LINE = 1;
	/**
	Cross point graph.
	*/
	public static final int CROSS_POINT = 2;
	/**
	Cross bar graph, sum scales.
	*/
	public static final int CROSS_BAR_SUM = 8;
	/**
	Cross line graph, sum scales.
	*/
	public static final int CROSS_LINE_SUM = 9;
	/**
	Cross point graph, sum scales.
	*/
	public static final int CROSS_POINT_SUM = 10;



	/**
	Returns the number of columns in column list of CrossTab plot, as measured
	at the time of call.
	@throws		RuntimeException If display is not cross graph.
	@return		number of columns in column list of Cross plot as measured
				from <code>_dp.graph.graph_type_pars.item_pars</code>.
	*/
	public int getCrossColumnCount()
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.cross_pars cp = (graph_pars.cross_pars)graphPars.graph_type_pars;
		return cp.item_pars.length;
	}



	/**
	Returns the name, as measured at the time of call, of the column at
	<code>index</code> in the column list from 
	<code>_dp.graph.graph_type_pars.item_pars</code>.
	@throws		RuntimeException If display is not cross graph.
	*/
	public String getCrossColumnName(int index) throws dlException
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.cross_pars cp = (graph_pars.cross_pars)graphPars.graph_type_pars;
		// Unlike the linear plot, the name comes straight from the item's row field, with no
		// colset lookup.
		return cp.item_pars[index].row;		
	}



	/**
	Returns the format, of the column at <code>index</code>, 
	as measured at the time of call.
	@param		index The index, in <code>_dp.graph.graph_type_pars.item_pars[]</code>,
				of the item to be returned.
	@throws		RuntimeException If display is not cross graph.
	@return		One of the following constants: <code>CROSS_BAR,
				CROSS_LINE, CROSS_POINT, CROSS_BAR_SUM, CROSS_LINE_SUM,
				</code>or<code> CROSS_POINT_SUM</code> as read from 
				<code>_dp.graph.graph_type</code> for window of call.
	@throws		RuntimeException If column format cannot be determined.
	*/
	public int getCrossColumnFormat(int index)
	{
		checkDisplayType(CROSS_PLOT);

		int type;
		graph_pars.cross_pars cp = (graph_pars.cross_pars)graphPars.graph_type_pars;
		// cross item types 0, 1, 2 are bar, line, point
		if(cp.item_pars[index].sum)
		{
			switch(cp.item_pars[index].type)
			{
				case(0): type = CROSS_BAR_SUM; break;
				case(1): type = CROSS_LINE_SUM; break;
				case(2): type = CROSS_POINT_SUM; break;
				default: throw new RuntimeException("unknown item type");
			}
		}
		else
		{
			switch(cp.item_pars[index].type)
			{
				case(0): type = CROSS_BAR; break;
				case(1): type = CROSS_LINE; break;
				case(2): type = CROSS_POINT; break;
				default: throw new RuntimeException("unknown item type");
			}
		}
		return type;
	}



	/**
	Sets the format of the column at <code>index</code> in column list,
	measured at the time of call.
	@param		index The index within the column list of the item of 
				concern.
	@param		format One of the following constants: <code>CROSS_BAR,
				CROSS_LINE, CROSS_POINT, CROSS_BAR_SUM, CROSS_LINE_SUM,
				</code>or<code> CROSS_POINT_SUM</code>.
	@throws		RuntimeException If display is not set to <code>CROSS_PLOT
				</code>, or if <code>format</code> is invalid.
	*/
	public void setCrossColumnFormat(int index, int format)
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.cross_pars cp = (graph_pars.cross_pars)graphPars.graph_type_pars;
		// Same rules as setLinearColumnFormat: an unknown format throws before any write, and type
		// and sum always change together. Cross item types count from 0, while linear item types
		// count from 1.
		switch(format)
		{
			case(CROSS_BAR):
				cp.item_pars[index].type = 0;
				cp.item_pars[index].sum = false;
				break;
			case(CROSS_LINE):
				cp.item_pars[index].type = 1;
				cp.item_pars[index].sum = false;
				break;
			case(CROSS_POINT):
				cp.item_pars[index].type = 2;
				cp.item_pars[index].sum = false;
				break;
			case(CROSS_BAR_SUM):
				cp.item_pars[index].type = 0;
				cp.item_pars[index].sum = true;
				break;
			case(CROSS_LINE_SUM):
				cp.item_pars[index].type = 1;
				cp.item_pars[index].sum = true;
				break;
			case(CROSS_POINT_SUM):
				cp.item_pars[index].type = 2;
				cp.item_pars[index].sum = true;
				break;
			default: throw new RuntimeException("bad cross column format");
		}
	}



	/**
	Returns the scale set in this <code>dlDisplayParameters</code> object.
	@throws		RuntimeException If display is not cross graph.
	@return		a <code>Scale</code> object that is a new object
				but the value of its scale, as it stand at the time of call.
	*/
	public Scale getCrossScale()
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.area_pars area;
		// Cross and stack plots expose one scale: the left area when unflipped, the bottom area
		// when flipped. The right and top areas are not reachable through these methods.
		if((graphPars.graph_flags & 0x40) == 0)
		{
			area = graphPars.left_area;
		}
		else
		{
			area = graphPars.bottom_area;
		}
		// Returns a copy. Use setCrossScale to change the graph.
		return new Scale(area.scale.min, area.scale.max, area.scale.incr);
	}



	/**
	Sets the scale to those specified by the <code>Scale</code> object.
	@throws		RuntimeException If display is not cross graph.
	*/
	public void setCrossScale(
		Scale scale)
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.area_pars area;
		if((graphPars.graph_flags & 0x40) == 0)
		{
			area = graphPars.left_area;
		}
		else
		{
			area = graphPars.bottom_area;
		}
		// Values are written into the existing scale object rather than replacing it.
		area.scale.assign_values(scale.minimum_value,
			scale.maximum_value, scale.interval);
	}



	/**
	Returns true if 3D effect is enabled.
	@throws		RuntimeException If display is not cross graph.
	@return		true if graph has 3D depth.
	*/
	public boolean getCrossThreeD()
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.cross_pars cp = (graph_pars.cross_pars)graphPars.graph_type_pars;
		// 3D is bit 2 for cross, stack and pie graphs, but bit 1 in linear_pars.
		return (cp.flags & 2) != 0;
	}



	/**
	Sets the 3D option of the graph.
	@param		threeD If set to true, enables 3D, otherwise disables 3D.
	@throws		RuntimeException If display is not cross graph.
	*/
	public void setCrossThreeD(boolean threeD)
	{
		checkDisplayType(CROSS_PLOT);

		graph_pars.cross_pars cp = (graph_pars.cross_pars)graphPars.graph_type_pars;
		cp.flags &= ~2;
		if(threeD) cp.flags |= 2;
	}



	/**
	Returns true if the graph, as measured at the time of call, is set
	for flipped (landscape) display.
	@throws		RuntimeException If display is not cross graph.
	@return		if true, graph is flipped; if false, graph is not flipped.
	*/
	public boolean getCrossFlipped()
	{
		checkDisplayType(CROSS_PLOT);
		return (graphPars.graph_flags & 0x40) != 0;
	}



	/**
	Flips (turns 90 degrees) the display.
	@param		flipped If true, flips graph; if false, reverses previous flip.
	@throws		RuntimeException If display is not cross graph.
	*/
	public void setCrossFlipped(boolean flipped)
	{
		checkDisplayType(CROSS_PLOT);

		// Same guarded flip sequence as setLinearFlipped.
		if(getCrossFlipped() != flipped)
		{
			graphPars.set_graph_flag(64, flipped);
			swap_area_header(graphPars.left_area, graphPars.bottom_area);
			swap_area_header(graphPars.right_area, graphPars.top_area);
			swap_area_scale(graphPars.left_area, graphPars.bottom_area);
			swap_area_scale(graphPars.right_area, graphPars.top_area);
			swap_area_dataheader(graphPars.left_area, graphPars.bottom_area);
			swap_area_dataheader(graphPars.right_area, graphPars.top_area);
			swap_area_flags(graphPars.center_area,  256,
				2048);
			swap_area_flags(graphPars.center_area,  512,
				1024);
		}
	}
	//}}}
	//





	//=========================================================================
	//
	//{{{ Stack graph methods
	//
	//=========================================================================




	/**
	Returns the scale set in this <code>dlDisplayParameters</code> object.
	@throws		RuntimeException If display is not stack graph.
	@return		a <code>Scale</code> object that is a new object
				but the value of its scale, as it stand at the time of call.
	*/
	public Scale getStackScale()
	{
		checkDisplayType(STACK_PLOT);

		graph_pars.area_pars area;
		if((graphPars.graph_flags & 0x40) == 0)
		{
			area = graphPars.left_area;
		}
		else
		{
			area = graphPars.bottom_area;
		}
		return new Scale(area.scale.min, area.scale.max, area.scale.incr);
	}



	/**
	Sets the scale of this <code>dlDisplayParameters</code> to the values
	from the <code>Scale</code> object.
	@throws		RuntimeException If display is not stack graph.
	*/
	public void setStackScale(Scale scale)
	{
		checkDisplayType(STACK_PLOT);

		graph_pars.area_pars area;
		if((graphPars.graph_flags & 0x40) == 0)
		{
			area = graphPars.left_area;
		}
		else
		{
			area = graphPars.bottom_area;
		}
		area.scale.assign_values(scale.minimum_value,
			scale.maximum_value, scale.interval);
	}



	/**
	Returns true if 3D effect is enabled, measured at the time of call.
	@throws		RuntimeException If display is not stack graph.
	@return		true if graph has 3D depth.
	*/
	public boolean getStackThreeD()
	{
		checkDisplayType(STACK_PLOT);

		graph_pars.stack_pars sp = (graph_pars.stack_pars)graphPars.graph_type_pars;
		return (sp.flags & 2) != 0;
	}



	/**
	Sets the 3D option of the graph.
	@param		threeD If set to true, enables 3D, otherwise disables 3D.
	@throws		RuntimeException If display is not stack graph.
	*/
	public void setStackThreeD(boolean threeD)
	{
		checkDisplayType(STACK_PLOT);

		graph_pars.stack_pars sp = (graph_pars.stack_pars)graphPars.graph_type_pars;
		sp.flags &= ~2;
		if(threeD) sp.flags |= 2;
	}



	/**
	Returns true if the graph, as measured at the time of call, is set
	for flipped (landscape) display.
	@throws		RuntimeException If display is not stack graph.
	@return		if true, graph is flipped; if false, graph is not flipped.
	*/
	public boolean getStackFlipped()
	{
		checkDisplayType(STACK_PLOT);
		return (graphPars.graph_flags & 0x40) != 0;
	}



	/**
	Flips (turns 90 degrees) the display.
	@param		flipped If true, flips graph; if false, reverses previous flip.
	@throws		RuntimeException If display is not stack graph.
	*/
	public void setStackFlipped(boolean flipped)
	{
		checkDisplayType(STACK_PLOT);

		// Same guarded flip sequence as setLinearFlipped.
		if(getStackFlipped() != flipped)
		{
			graphPars.set_graph_flag(64, flipped);
			swap_area_header(graphPars.left_area, graphPars.bottom_area);
			swap_area_header(graphPars.right_area, graphPars.top_area);
			swap_area_scale(graphPars.left_area, graphPars.bottom_area);
			swap_area_scale(graphPars.right_area, graphPars.top_area);
			swap_area_dataheader(graphPars.left_area, graphPars.bottom_area);
			swap_area_dataheader(graphPars.right_area, graphPars.top_area);
			swap_area_flags(graphPars.center_area,  256,
				2048);
			swap_area_flags(graphPars.center_area,  512,
				1024);
		}
	}
	//}}}
	//




	//=========================================================================
	//
	//{{{ Pie chart methods
	//
	//=========================================================================




	/**
	Returns the name of column used for pie slices.
	@throws		RuntimeException If display is not pie chart.
	@throws		dlException If column name cannot be extracted from
				column definition.
	@return		name of column to which the pie chart is set.
	*/
	public String getPieColumn() throws dlException
	{
		checkDisplayType(PIE_CHART);

		graph_pars.pie_pars pp = (graph_pars.pie_pars)graphPars.graph_type_pars;
		return window.getColset().get_view().colname(pp.colid);		
	}



	/**
	Returns true if this pie chart is set to display
	with 3D cylinder-chart effect.
	@throws		RuntimeException If display is not pie chart.
	@return		true if this pie chart is set to display
				with 3D cylinder-chart effect.
	*/
	public boolean getPieThreeD()
	{
		checkDisplayType(PIE_CHART);

		graph_pars.pie_pars pp = (graph_pars.pie_pars)graphPars.graph_type_pars;
		return (pp.flags & 2) != 0;
	}



	/**
	If true, sets display to pie chart to display
	with 3D cylinder-chart effect.  If false, resets 3D effect
	if previously set.
	@throws		RuntimeException If display is not pie chart.
	*/
	public void setPieThreeD(boolean threeD)
	{
		checkDisplayType(PIE_CHART);

		graph_pars.pie_pars pp = (graph_pars.pie_pars)graphPars.graph_type_pars;
		pp.flags &= ~2;
		if(threeD) pp.flags |= 2;
	}
	//}}}
	//



	//=========================================================================
	//
	//{{{ Scatter methods
	//
	//=========================================================================

	/**
	Show points.
	*/
	public static final int SCATTER_POINT = 0;
	/**
	Show line for each series.
	*/
	public static final int SCATTER_LINE = 1;
	/**
	Show points and line.
	*/
	public static final int SCATTER_POINTLINE = 2;
	/**
	Show point, with variable size.
	*/
	public static final int SCATTER_BUBBLE = 3;


	/**
	Left scale.
	*/
	public static final int SCATTER_LEFT = 0;
	/**
	Right scale.
	*/
	public static final int SCATTER_RIGHT = 1;
	/**
	Bottom scale.
	*/
	public static final int SCATTER_BOTTOM = 2;
	/**
	Top scale.
	*/
	public static final int SCATTER_TOP = 3;


	/**
	Don't draw a reference line.
	*/
	public static final int SCATTER_NONE = 0;
	/**
	Draw identity line.  The identity line is set by
	<code>setScatterLine(ScatterLine line)</code> with a
	<code>ScatterLine</code> whose field <code>identity</code> is
	<code>true</code>.
	*/
	public static final int SCATTER_IDENTITY = 1;
	/**
	Draw quadrants.
	*/
	public static final int SCATTER_QUADRANT = 0;


	/**
	 * A detached description of the scatter reference line. Changing one does nothing to the graph
	 * until it is passed to setScatterLine.
	 */
	public static class ScatterLine
	{
		/**
		 * Only booleans and values are carried. A value means something only while its boolean is
		 * true, and setScatterLine ignores both intercepts when identity is true.
		 */
		public boolean identity = false;

		public boolean x_intercept = false;
		public double x_intercept_value;

		public boolean y_intercept = false;
		public double y_intercept_value;
	}


	/**
	Returns the name of the column used for horizontal axis.
	@throws		RuntimeException If display is not scatter graph.
	@throws		dlException If column name cannot be extracted from
				column definition.
	*/
	public String getScatterXColumnName() throws dlException
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		return window.getColset().get_view().colname(sp.x_colid);		
	}



	/**
	Returns the name of the column used for vertical axis.
	@throws		RuntimeException If display is not scatter graph.
	@throws		dlException If column name cannot be extracted from
				column definition.
	*/
	public String getScatterYColumnName() throws dlException
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		return window.getColset().get_view().colname(sp.y_colid);		
	}



	/**
	Returns the name of the column used for bubble width factor.
	@throws		RuntimeException If display is not scatter graph.
	@throws		dlException If column name cannot be extracted from
				column definition.
	*/
	public String getScatterZColumnName() throws dlException
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		return window.getColset().get_view().colname(sp.z_colid);		
	}



	/**
	Returns the scatter type used for display, as set in the window of
	call.
	@throws		RuntimeException If display is not scatter graph.
	@return		one of the following: <code>SCATTER_POINT, SCATTER_LINE, 
				SCATTER_POINTLINE, SCATTER_BUBBLE</code>.
	*/
	public int getScatterType()
	{
		checkDisplayType(SCATTER_PLOT);

		int disptype;
		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// scatter types 257..260 are point, line, point and line, bubble
		switch(sp.type)
		{
			case(257):
				disptype = SCATTER_POINT;
				break;
			case(258):
				disptype = SCATTER_LINE;
				break;
			case(259):
				disptype = SCATTER_POINTLINE;
				break;
			case(260):
				disptype = SCATTER_BUBBLE;
				break;
			default: throw new RuntimeException("unknown item type");
		}
		return disptype;		
	}



	/**
	Sets the scatter type used for display, as set in the window of
	call.  A bubble display is left unchanged.
	@param		type one of the following: <code>SCATTER_POINT, SCATTER_LINE, 
				SCATTER_POINTLINE</code>.
	@throws		RuntimeException If <code>type</code> is invalid, or if
				display is not scatter graph.
	*/
	public void setScatterType(int type)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// A bubble graph returns here unchanged whatever type is asked for. On any other graph,
		// SCATTER_BUBBLE (3) reaches the default and throws, so a graph cannot be made a bubble
		// graph through this method.
		if(sp.type == 260) return;
		if(type == 260) return;
		switch(type)
		{
			case(SCATTER_POINT): sp.type = 257; break;
			case(SCATTER_LINE): sp.type = 258; break;
 			case(SCATTER_POINTLINE): sp.type = 259; break;
			default: throw new RuntimeException("bad scatter type");
		}
	}



	/**
	Returns the side of the scale typically used for values taken
	from the x-axis column.
	@throws		RuntimeException If display is not scatter graph.
	@return		one of the following: <code>SCATTER_LEFT, SCATTER_RIGHT</code>.
	*/
	public int getScatterXScaleSide()
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		int side = sp.x_scale_side;
		// When graph flag 0x40 is set, the x column's side is held in y_scale_side. Stored 0 and 1
		// map to SCATTER_LEFT and SCATTER_RIGHT, and any other stored value throws.
		if((graphPars.graph_flags & 0x40) != 0)
		{
			side = sp.y_scale_side;
		}

		switch(side)
		{
			case(0): side = SCATTER_LEFT; break;
			case(1): side = SCATTER_RIGHT; break;
			default: throw new RuntimeException("unknown scale side");
		}
		return side;
	}



	/**
	Sets the side of the scale typically used for values taken
	from the x-axis column.
	@param		side one of the following: <code>SCATTER_LEFT, SCATTER_RIGHT</code>.
	@throws		RuntimeException If display is not scatter graph.
	*/
	public void setScatterXScaleSide(int side)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// The field is chosen exactly as in getScatterXScaleSide, so the old side is the one that
		// getter would report.
		int old_side = sp.x_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			old_side = sp.y_scale_side;
		}


		// save values, erase old scale_area info
		graph_pars.area_pars ap;
		if(old_side == 0) ap = graphPars.left_area;
		else ap = graphPars.right_area;
		// The scale object itself is moved, not copied, so its minimum, maximum and interval
		// follow it to the new side.
		graph_pars.scale_pars sc = ap.scale;


		int new_side;
		// side is validated before any area is touched, so a bad value leaves the graph as it was.
		switch(side)
		{
			case(SCATTER_LEFT): new_side = 0; break;
			case(SCATTER_RIGHT): new_side = 1; break;
			default: throw new RuntimeException("bad scatter side");
		}		
		// The old area loses both its scale reference and its visibility bit 0x10. If the old and
		// new sides are the same, that area is cleared and then restored with the same object.
		ap.flags &= ~0x10;
		ap.scale = null;

		// set new spar side
		if((graphPars.graph_flags & 0x40) != 0)
			sp.y_scale_side = new_side;
		else sp.x_scale_side = new_side;

		// set new scale
		if(new_side == 0) ap = graphPars.left_area;
		else ap = graphPars.right_area;
		ap.flags |= 0x10;
		// Whatever scale object the new area held before is replaced by the moved one.
		ap.scale = sc;
	}



	/**
	Returns the side of the scale typically used for values taken
	from the y-axis column.
	@throws		RuntimeException If display is not scatter graph.
	@return		one of the following: <code>SCATTER_BOTTOM, SCATTER_TOP</code>.
	*/
	public int getScatterYScaleSide()
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// Mirror of getScatterXScaleSide. Stored 0 and 1 map to SCATTER_BOTTOM and SCATTER_TOP
		// here.
		int side = sp.y_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			side = sp.x_scale_side;
		}

		switch(side)
		{
			case(0): side = SCATTER_BOTTOM; break;
			case(1): side = SCATTER_TOP; break;
			default: throw new RuntimeException("unknown scale side");
		}
		return side;
	}



	/**
	Sets the side of the scale typically used for values taken
	from the y-axis column.
	@param		side one of the following: <code>SCATTER_BOTTOM, SCATTER_TOP</code>.
	@throws		RuntimeException If display is not scatter graph.
	*/
	public void setScatterYScaleSide(int side)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// Same move as setScatterXScaleSide, but on the bottom and top areas. When flag 0x40 is
		// set, the roles of x_scale_side and y_scale_side are exchanged.
		int old_side = sp.y_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			old_side = sp.x_scale_side;
		}


		// save values, erase old scale_area info
		graph_pars.area_pars ap;
		if(old_side == 0) ap = graphPars.bottom_area;
		else ap = graphPars.top_area;
		graph_pars.scale_pars sc = ap.scale;


		int new_side;
		switch(side)
		{
			case(SCATTER_BOTTOM): new_side = 0; break;
			case(SCATTER_TOP): new_side = 1; break;
			default: throw new RuntimeException("bad scatter side");
		}		
		ap.flags &= ~0x10;
		ap.scale = null;

		// set new spar side
		if((graphPars.graph_flags & 0x40) != 0)
			sp.x_scale_side = new_side;
		else sp.y_scale_side = new_side;

		// set new scale
		if(new_side == 0) ap = graphPars.bottom_area;
		else ap = graphPars.top_area;
		ap.flags |= 0x10;
		ap.scale = sc;
	}



	/**
	Returns the scale corresponding to the x-axis values.  When
	the graph is not flipped, the side is taken from the x-axis scale
	side; when the graph is flipped, from the y-axis scale side.
	@throws		RuntimeException If display is not set to <code>SCATTER_PLOT
				</code>.
	@return		a new <code>Scale</code> whose value fields are the values 
				of the scale at time of call.
	*/
	public Scale getScatterXScale()
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		int side = sp.x_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			side = sp.y_scale_side;
		}


		graph_pars.area_pars ap;
		// The x scale always lives on the left or right area and the y scale on the bottom or top
		// area. Only the side within that pair depends on the flip bit.
		if(side == 0) ap = graphPars.left_area;
		else ap = graphPars.right_area;

		// Returns a copy of the scale values.
		return new Scale(ap.scale.min, ap.scale.max, ap.scale.incr);
	}



	/**
	Sets the scale values for corresponding x-axis values.  If graph
	is flipped, values for the y-axis are set.
	@throws		RuntimeException If display is not set to <code>SCATTER_PLOT
				</code>.
	*/
	public void setScatterXScale(Scale scale)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		int side = sp.x_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			side = sp.y_scale_side;
		}


		graph_pars.area_pars ap;
		if(side == 0) ap = graphPars.left_area;
		else ap = graphPars.right_area;

		// Values are written into the area's existing scale object.
		ap.scale.assign_values(scale.minimum_value,
			scale.maximum_value, scale.interval);
	}



	/**
	Returns the scale corresponding to the y-axis values.  When
	the graph is not flipped, the side is taken from the y-axis scale
	side; when the graph is flipped, from the x-axis scale side.
	@throws		RuntimeException If display is not set to <code>SCATTER_PLOT
				</code>.
	@return		a new <code>Scale</code> whose value fields are the values 
				of the scale at time of call.
	*/
	public Scale getScatterYScale()
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		int side = sp.y_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			side = sp.x_scale_side;
		}


		graph_pars.area_pars ap;
		// Mirror of getScatterXScale on the bottom and top areas.
		if(side == 0) ap = graphPars.bottom_area;
		else ap = graphPars.top_area;

		return new Scale(ap.scale.min, ap.scale.max, ap.scale.incr);
	}



	/**
	Sets the scale values for corresponding y-axis values.  If graph
	is flipped, values for the x-axis are set.
	@throws		RuntimeException If display is not set to <code>SCATTER_PLOT
				</code>.
	*/
	public void setScatterYScale(Scale scale)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		int side = sp.y_scale_side;
		if((graphPars.graph_flags & 0x40) != 0)
		{
			side = sp.x_scale_side;
		}


		graph_pars.area_pars ap;
		if(side == 0) ap = graphPars.bottom_area;
		else ap = graphPars.top_area;

		ap.scale.assign_values(scale.minimum_value,
			scale.maximum_value, scale.interval);
	}



	/**
	Flips (turns 90 degrees) the display.  All settings change according
	to reference axes.  This means that x-axis settings are set for 
	y-axis, etc.
	@throws		RuntimeException If display is not scatter graph.
	*/
	public void flipScatter()
	{
		checkDisplayType(SCATTER_PLOT);
		// This does not touch graph flag 0x40, unlike setLinearFlipped. It exchanges the x and y
		// data settings and the matching area settings instead.
		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		int temp_int;
		graph_pars.scale_pars temp_scale;
		double temp_double;
		boolean temp_bool, temp_bool2;

		// swap colids
		temp_int = sp.x_colid;
		sp.x_colid = sp.y_colid;
		sp.y_colid = temp_int;

		// swap scale sides
		temp_int = sp.x_scale_side;
		sp.x_scale_side = sp.y_scale_side;
		sp.y_scale_side = temp_int;

		// swap orig scales
		temp_scale = sp.original_x_scale;
		sp.original_x_scale = sp.original_y_scale;
		sp.original_y_scale = temp_scale;

		// swap reference line intercepts; line flag 2 is x intercept, 4 is y intercept
		temp_double = sp.line.x_intercept;
		sp.line.x_intercept = sp.line.y_intercept;
		sp.line.y_intercept = temp_double;
		// Both bits are read before either is cleared. Flags 2 become 4, 6 stay 6, and identity
		// bit 1 is kept.
		temp_bool = (sp.line.flags & 2) != 0;
		temp_bool2 = (sp.line.flags & 4) != 0;
		sp.line.flags &= ~2;
		sp.line.flags &= ~4;
		if(temp_bool) sp.line.flags |= 4;
		if(temp_bool2) sp.line.flags |= 2;


		// sort data on the new x column
		wcdef[] cols = new wcdef[1];
		int[] ascending = new int[1];
		// Errors from the sort are swallowed so the rest of the flip always completes. When the
		// sort fails, the rows may still be ordered by the old x column.
		try
		{
			cols[0] = new wcdef(sp.x_colid,null,null);
			ascending[0] = 1;
			window.getColset().sort(1,
				cols, ascending);
		}
		catch(errobj_exception eoe) {}
		catch(dlException d) {}

		// swap header info
		swap_area_header(graphPars.left_area, graphPars.bottom_area);
		swap_area_header(graphPars.right_area, graphPars.top_area);

		// swap scale info
		swap_area_scale(graphPars.left_area, graphPars.bottom_area);
		swap_area_scale(graphPars.right_area, graphPars.top_area);

		// swap data header flags
		swap_area_dataheader(graphPars.left_area, graphPars.bottom_area);
		swap_area_dataheader(graphPars.right_area, graphPars.top_area);

		// swap gridlines
		swap_area_flags(graphPars.center_area,  256,
			2048);

		// swap zero marks
		swap_area_flags(graphPars.center_area,  512,
			1024);
	}



	/**
	Returns the color of the points.
	@throws		RuntimeException If display is not set to <code>SCATTER_PLOT
				</code>.
	@return		New <code>Color</code> object built from the point color.
	*/
	public Color getScatterPointColor()
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// Only red, green and blue are copied, so the returned Color is always opaque.
		return new Color(sp.pt_color.getRInt(),
			sp.pt_color.getGInt(),
			sp.pt_color.getBInt());
	}



	/**
	Sets the point color.
	@throws		RuntimeException If display is not set to <code>SCATTER_PLOT
				</code>.
	*/
	public void setScatterPointColor(Color color)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// The alpha of the given color is not passed on.
		sp.pt_color = new DiColor(color.getRed(),color.getGreen(),color.getBlue());
	}



	/**
	Returns a new <code>ScatterLine</code> describing the reference line
	of the scatter graph.
	*/
	public ScatterLine getScatterLine()
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;
		// Identity is reported only when flags is exactly 1. With flags 3, identity stays false
		// and only the x intercept is reported.
		ScatterLine line = new ScatterLine();

		// set identity
		if(sp.line.flags == 1)
			line.identity = true;

		// set x_intercept
		if((sp.line.flags & 2) != 0)
		{
			line.x_intercept = true;
			// The intercept value is copied only when its bit is set. Otherwise the field keeps
			// its default of 0.0.
			line.x_intercept_value = sp.line.x_intercept;
		}

		// set y_intercept
		if((sp.line.flags & 4) != 0)
		{
			line.y_intercept = true;
			line.y_intercept_value = sp.line.y_intercept;
		}

		return line;
	}



	/**
	Sets the reference line.
	@param line A <code>ScatterLine</code> object that specifies the 
	reference line for scatter display.  If field <code>identity</code> is
	true, the identity line is drawn and the intercept fields are ignored.
	*/
	public void setScatterLine(ScatterLine line)
	{
		checkDisplayType(SCATTER_PLOT);

		graph_pars.scatter_pars sp = (graph_pars.scatter_pars)graphPars.graph_type_pars;

		// set identity
		if(line.identity)
		{
			// Identity replaces all other bits, so both intercepts are switched off. The stored
			// intercept values stay as they were.
			sp.line.flags = 1;
			return;
		}

		// With neither intercept requested, flags stay 0 and no reference line is set.
		sp.line.flags = 0;

		// set x_intercept
		if(line.x_intercept)
		{
			sp.line.flags |= 2;
			sp.line.x_intercept = line.x_intercept_value;
		}

		// set y_intercept
		if(line.y_intercept)
		{
			sp.line.flags |= 4;
			sp.line.y_intercept = line.y_intercept_value;
		}
	}
	//}}}
	//




	//=========================================================================
	//
	//{{{ Speedometer graph methods
	//
	//=========================================================================






	/**
	Not supported.  Would return the fill color
	for the zone that represents high values.
	@throws		RuntimeException Always.
	*/
	public Color getSpeedometerHighZoneColor()
	{
		throw new RuntimeException("speedometer parameters unimplemented");
	}



	/**
	Not supported.  Would set the fill color
	for the zone that represents high values.
	@throws		RuntimeException Always.
	*/
	public void setSpeedometerHighZoneColor(Color color)
	{
		throw new RuntimeException("speedometer parameters unimplemented");
	}



	/**
	Not supported.  Would return the fill color
	for the zone that represents low values.
	@throws		RuntimeException Always.
	*/
	public Color getSpeedometerLowZoneColor()
	{
		throw new RuntimeException("speedometer parameters unimplemented");
	}



	/**
	Not supported.  Would set the fill color
	for the zone that represents low values.
	@throws		RuntimeException Always.
	*/
	public void setSpeedometerLowZoneColor(Color color)
	{
		throw new RuntimeException("speedometer parameters unimplemented");
	}
	//}}}
	//




	//=========================================================================
	//
	//{{{ Generic GraphPars methods
	//
	//=========================================================================

	/**
	If a graph (linear, cross, stack, pie) the size of the color
	palette is returned.
	@return		number of colors in color palette.
	@throws		RuntimeException If display is not one of these graphs.
	*/
	public int getPaletteSize()
	{
		// The explicit list comes first because checkDisplayType(displayType) always passes its
		// cached comparison. It is called only to catch a change in the live parameters since
		// binding.
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != PIE_CHART)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);
		// An empty palette gives 0.
		return graphPars.graph_palette.length;
	}



	/**
	If a graph (linear, cross, stack, pie) the color
	retrieved from the palette at index.
	@return		color at <code>index</code> in the color palette.
	@throws		RuntimeException If display is not one of these graphs.
	@throws		ArrayIndexOutOfBoundsException If graph palette size exceeded and/or
				<code>index</code> < 0.
	*/
	public Color getPaletteColor(int index)
	{
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != PIE_CHART)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);
		// index is not checked here, so a bad value throws from the array access. A new Color is
		// built on each call.
		return new Color(graphPars.graph_palette[index].getRInt(),
			graphPars.graph_palette[index].getGInt(),
			graphPars.graph_palette[index].getBInt());
	}



	/**
	If a graph (linear, cross, stack, pie) the color is set in
	palette at <code>index</code>.
	@param		color The <code>Color</code> object used as
				a prototype for the color set in the palette.
	@throws		RuntimeException If display is not one of these graphs.
	@throws		ArrayIndexOutOfBoundsException If graph palette size exceeded and/or
				<code>index</code> < 0.
	*/
	public void setPaletteColor(int index, Color color)
	{
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != PIE_CHART)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);
		// Replaces the palette entry with a new DiColor. Alpha is not carried over.
		graphPars.graph_palette[index] = new DiColor(color.getRed(),
			color.getGreen(), color.getBlue());
	}



	/**
	If a graph (linear, cross, stack, pie, scatter, speedometer,
	thermometer) the background color is returned.  If no background
	color override was set, <code>graph_pars.DEFAULT_BACKGROUND_COLOR</code>
	is returned.
	@return		color used for graph background.
	@throws		RuntimeException If display is not one of these graphs.
	*/
	public Color getGraphBackgroundColor()
	{
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != PIE_CHART
			&& displayType != SCATTER_PLOT
			&& displayType != SPEEDOMETER
			&& displayType != THERMOMETER)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);

		// Without gradient flag 1, the default color is reported even if graph_bg_color holds a
		// value.
		DiColor gc = graph_pars.DEFAULT_BACKGROUND_COLOR;
		// gradient flag 1 marks a background color override
		if((graphPars.gradient_flags & 1) != 0)
			gc = graphPars.graph_bg_color;

		return new Color(gc.getRInt(),gc.getGInt(),gc.getBInt());
	}



	/**
	Sets the background color for the window.
	@param		color A <code>Color</code> object as prototype for the 
				<code>DiColor</code> used internally.  Always use 
				<code>get</code> and <code>set</code> methods to
				reference color information.
	@throws		RuntimeException If display is not a graph.
	*/
	public void setGraphBackgroundColor(Color color)
	{
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != PIE_CHART
			&& displayType != SCATTER_PLOT
			&& displayType != SPEEDOMETER
			&& displayType != THERMOMETER)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);

		// Setting flag 1 makes the getter report this color from now on. Nothing in this class
		// clears it.
		graphPars.gradient_flags |= 1;
		graphPars.graph_bg_color = new DiColor(color.getRed(), color.getGreen(), color.getBlue());
	}



	/**
	If a graph (linear, cross, stack, scatter, speedometer, thermometer),
	the foreground color is returned, taken from the background color of
	the center area.  If no override was set,
	<code>graph_pars.DEFAULT_FOREGROUND_COLOR</code> is returned.
	@return		color used for graph foreground.
	@throws		RuntimeException If display is not one of these graphs.
	*/
	public Color getGraphForegroundColor()
	{
		// Pie charts are accepted for the background color but not for the foreground color.
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != SCATTER_PLOT
			&& displayType != SPEEDOMETER
			&& displayType != THERMOMETER)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);

		DiColor gc = graph_pars.DEFAULT_FOREGROUND_COLOR;
		// area flag 0x80 marks a background color override
		if((graphPars.center_area.flags & 0x80) != 0)
			gc = graphPars.center_area.bg_color;

		return new Color(gc.getRInt(),gc.getGInt(),gc.getBInt());
	}



	/**
	Sets the forground color for the window.
	@param		color A <code>Color</code> object as prototype for the 
				<code>DiColor</code> used internally.  Always use 
				<code>get</code> and <code>set</code> methods to
				reference color information.
	@throws		RuntimeException If display is not a graph.
	*/
	public void setGraphForegroundColor(Color color)
	{
		if(displayType != LINEAR_PLOT
			&& displayType != CROSS_PLOT
			&& displayType != STACK_PLOT
			&& displayType != SCATTER_PLOT
			&& displayType != SPEEDOMETER
			&& displayType != THERMOMETER)
			throw new RuntimeException("display type mismatch");
		checkDisplayType(displayType);

		// The foreground is stored as the center area's bg_color, and bit 0x80 marks it as set.
		// The getter falls back to the default only while that bit is clear.
		graphPars.center_area.flags |= 0x80;
		graphPars.center_area.bg_color = new DiColor(color.getRed(), color.getGreen(), color.getBlue());
	}
	//}}}
	//




	//=========================================================================
	//
	//{{{ Utility methods
	//
	//=========================================================================



	protected void swap_area_header(
		graph_pars.area_pars p1,
		graph_pars.area_pars p2)
	{
		// header info
		graph_pars.text_pars sw_tp;
		// Header objects move between the two areas together with their visibility bit 4. All
		// other flag bits stay put.
		sw_tp = p1.header;
		p1.header = p2.header;
		p2.header = sw_tp;

		// header flags (area flag 4)
		boolean b1, b2;
		b1 = (p1.flags & 4) != 0;
		b2 = (p2.flags & 4) != 0;

		if(b2) p1.flags |= 4;
		else p1.flags &= ~4;

		if(b1) p2.flags |= 4;
		else p2.flags &= ~4;
	}



	protected void swap_area_flags(
		graph_pars.area_pars p,
		int disp1, int disp2)
	{
		// The original flags are saved before clearing, so both bits are read in their pre-swap
		// state. With disp1 256 and disp2 2048, flags 0x101 become 0x801. With both bits set the
		// value comes out unchanged, and all other bits are kept.
		int flags = p.flags;

		p.flags &= ~(disp1 | disp2);

		p.flags |= (flags & disp1) != 0 ? disp2 : 0;
		p.flags |= (flags & disp2) != 0 ? disp1 : 0;
	}




	protected void swap_area_scale(graph_pars.area_pars p1,
		graph_pars.area_pars p2)
	{
		// swap scales
		graph_pars.scale_pars sc;
		// The scale reference moves with bit 0x10, so a hidden scale stays hidden on its new side.
		sc = p1.scale;
		p1.scale = p2.scale;
		p2.scale = sc;

		// swap scale flags (area flag 0x10)
		boolean b1, b2;
		b1 = (p1.flags & 0x10) != 0;
		b2 = (p2.flags & 0x10) != 0;
		if(b2) p1.flags |= 0x10;
		else p1.flags &= ~0x10;
		if(b1) p2.flags |= 0x10;
		else p2.flags &= ~0x10;
	}




	protected void swap_area_dataheader(graph_pars.area_pars p1,
		graph_pars.area_pars p2)
	{
		// swap data header flags (area flag 0x20)
		boolean b1, b2;
		// Only bit 0x20 is exchanged. No header or scale object moves here.
		b1 = (p1.flags & 0x20) != 0;
		b2 = (p2.flags & 0x20) != 0;
		if(b2) p1.flags |= 0x20;
		else p1.flags &= ~0x20;
		if(b1) p2.flags |= 0x20;
		else p2.flags &= ~0x20;
	}
		
		
		
		
	//}}}
	//



	//=========================================================================
	//
	//{{{ Scale Class
	//
	//=========================================================================
	public static class Scale
	{
		/**
		 * Plain value holder. Nothing checks that minimum is below maximum or that interval is
		 * positive, and the graph only sees these values through a set method.
		 */
		public double minimum_value;
		public double maximum_value;
		public double interval;


		/**
		Instantiates new scale using values supplied.
		@param		minimum Minimum value of scale.
		@param		maximum Maximum value of scale.
		@param		interval Interval between tick marks.
		*/
		public Scale(double minimum, double maximum, double interval)
		{
			minimum_value = minimum;
			maximum_value = maximum;
			this.interval = interval;
		}
	}
	//}}}
}
