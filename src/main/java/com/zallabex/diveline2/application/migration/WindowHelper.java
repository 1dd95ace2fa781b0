/*
 * Switches a DiveWindow between tabular, graph and report display by writing win_type, graph or
 * report settings into the window's special_pars, and flips tabular or graph views. The graph
 * builders call setTabular on the colset, turn column names into core column ids, fill a new
 * graph_pars from defaults and colset data, then store it with win_type 10. canFlip and flip test
 * the same cases: tabular colsets of type 2 or 1, and graphs of type 256, 512, 768 or 1024. For
 * those graphs flip runs a type-specific step, then swaps the left/bottom and right/top area
 * settings and two center-area flag pairs.
 */
package com.zallabex.diveline2.application.migration;

import com.zallabex.diveline2.application.DiveWindow;
import com.zallabex.diveline2.application.DiveWindowColset;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.wcdef;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

/**
 * This is a helper class to provide access to common tasks that might be performed
 * within a window's context.
 */
public class WindowHelper
{
	static public int getWindowType(DiveWindow wi)
	{
		// Returns win_type as stored; makeTabular writes 0 and the graph builders write 10.
		return wi.getCoreSpecialPars().win_type;
	}
	static public void makeTabular(DiveWindow wi)
	{
		special_pars sp = wi.getCoreSpecialPars();
		sp.win_type = 0;		
		// Clearing reportpar.items drops any report items left from an earlier report setup.
		sp.reportpar.items = null;	
	}
	static public void makePie(DiveWindow wi, String columnName, boolean multiple)
		throws errobj_exception
	{
		special_pars sp = wi.getCoreSpecialPars();
		DiveWindowColset dwc = wi.getColset();
		
		// Default graph parameters
		dwc.setTabular();
		colset cset = dwc.getCoreColset();
		graph_pars gp = new graph_pars();
		
		// The column name is resolved to its core column id; multiple is passed unchanged to the
		// pie defaults.
		graph_pars.pie_pars pp = graph_pars.pie_pars.make_default(dwc.getDataColumn(columnName).getCoreColid(), multiple);
		pp.set_defaults(gp, cset.viewp(), cset.get_v_dim_num (0));
		// The legend is computed after set_defaults has filled gp, and it reads the colset.
		pp.compute_legend(gp, cset);
		
		// Window type 10 is a graph
		sp.win_type = 10;
		sp.graph = gp;
		
	}
	static public void makeLinear(DiveWindow wi, String[] columnNamePairs, int[] type, int[] style, boolean[] noend, boolean auto_kserie)
		throws errobj_exception
	{
		special_pars sp = wi.getCoreSpecialPars();
		DiveWindowColset dwc = wi.getColset();
		
		// Default graph parameters
		dwc.setTabular();
		colset cset = dwc.getCoreColset();		
		
		// cnp keeps the length and order of columnNamePairs, one core column id per name.
		int[] cnp = new int[columnNamePairs.length];
		for(int i = 0;i < cnp.length;i++)
			cnp[i] = dwc.getDataColumn(columnNamePairs[i]).getCoreColid();		
		
		graph_pars gp = new graph_pars();
		graph_pars.linear_pars lp = graph_pars.linear_pars.make_default(cnp, type, style, noend, auto_kserie);
		lp.set_defaults(gp, cset.viewp(), cset.get_v_dim_num (0));
		// Scales are computed after set_defaults, the same defaults-then-data order as the pie
		// builder.
		lp.compute_scales(gp, cset);
				
		sp.win_type = 10;
		sp.graph = gp;		
		
	}
	/**
	 * Gets report parameters.
	 * @param wi Window.
	 * @return Report parameters.
	 * @throws errobj_exception If failed.
	 */
	static public ReportParameters getReportParameters(DiveWindow wi)
		throws errobj_exception
	{
		return new ReportParameters(wi);
	}
	/**
	 * Makes report.
	 * @param wi Window.
	 * @throws errobj_exception If failed.
	 */
	static public void makeReport(DiveWindow wi)
		throws errobj_exception
	{
		// Builds fresh parameters from the window each time.
		makeReport(wi, getReportParameters(wi));
	}
	/**
	 * Makes report.
	 * @param wi Window.
	 * @param rp Report parameters or null for default parameters.
	 * @throws errobj_exception If failed.
	 */
	static public void makeReport(DiveWindow wi, ReportParameters rp)
		throws errobj_exception
	{
		// A null rp falls back to the same defaults that makeReport(wi) uses.
		if(rp == null)
			rp = getReportParameters(wi);
		
		rp.setDisplayPars(wi.getCoreSpecialPars());
	}
	/**
	 * Returns whether window is flip-able.
	 * @param wi Window.
	 * @return True if it is flip-able.
	 */
	static public boolean canFlip(DiveWindow wi)
		throws errobj_exception
	{
		special_pars sp = wi.getCoreSpecialPars();
		colset cset = wi.getCoreColset();
		// These cases must match those in flip; any other win_type returns false.
		switch(sp.win_type)
		{
		case 0:
			if(cset.get_type() == 2)
				return true;
			if(cset.get_type() == 1)
				return true;
			break;			
		case 10:
			// sp.graph is read without a null check, so a win_type 10 window is expected to carry
			// a graph.
			graph_pars gp = sp.graph;
			if(gp.get_graph_type() == 512 || gp.get_graph_type() == 768
					|| gp.get_graph_type() == 1024
					|| gp.get_graph_type() == 256)
				return true;
			break;
		}
		return false;
	}
	/**
	 * Flip window.
	 * @param wi Window.
	 * @throws errobj_exception Errobj.
	 */
	static public void flip(DiveWindow wi)
		throws errobj_exception
	{
		special_pars sp = wi.getCoreSpecialPars();
		switch(sp.win_type)
		{
		case 0:
			{
				colset cset = wi.getCoreColset();
				if(cset.get_type() == 2)
					wi.getColset().flipCrosstab();
				else if(cset.get_type() == 1)
					sp.tabpar.view_flipped = !sp.tabpar.view_flipped;
			}
			break;
		case 10:
			graph_pars gp = sp.graph;
			if (gp.get_graph_type() == 512
					|| gp.get_graph_type() == 768
					|| gp.get_graph_type() == 1024
					|| gp.get_graph_type() == 256)
			{
				// Exchange axes. 
				if( gp.get_graph_type() == 256 )
				{
					int temp_i;
					double temp_d;
					
					// Only type 256 is cast to scatter_pars; the other flippable graph types
					// toggle a graph flag instead.
					graph_pars.scatter_pars scap = (graph_pars.scatter_pars)gp.graph_type_pars;
					
					colset cset = wi.getCoreColset();
					
					// Flip exchange columns
					temp_i = scap.x_colid;
					scap.x_colid = scap.y_colid;
					scap.y_colid = temp_i;

					// Flip scales
					temp_i = scap.x_scale_side;
					scap.x_scale_side = scap.y_scale_side;
					scap.y_scale_side = temp_i;
					
					graph_pars.scale_pars temp_scale = scap.original_x_scale;
					scap.original_x_scale = scap.original_y_scale;
					scap.original_y_scale = temp_scale;
					
					// reflect line about new x-axis
					temp_d = scap.line.x_intercept;
					scap.line.x_intercept = scap.line.y_intercept;
					scap.line.y_intercept = temp_d;
					
					// Swap line flag bits 2 and 4
					boolean toggle_flag, cur_flag;
					// Exchanges bits 2 and 4 of the line flags: for example, with 2 set and 4
					// clear, the result has 4 set and 2 clear, and if both are set both stay set.
					cur_flag = ((scap.line.flags & 2)!=0);
					toggle_flag = ((scap.line.flags & 4)!=0);
					
					scap.line.flags &= ~2;
					scap.line.flags &= ~4;
					if(cur_flag)
					{
						scap.line.flags |= 4;
					}
					if(toggle_flag)
					{
						scap.line.flags |= 2;
					}
					try
					{
						// Re-sort on the new x column
						wcdef[] sortDefs = new wcdef[1];
						int[] sortOrders = new int[1];
						// The data is sorted on the new x column with one key and sort order 1; a
						// sort failure is caught and the flip still goes on.
						sortDefs[0] = new wcdef(scap.x_colid, null, null);
						sortOrders[0] = 1;
						cset.sort(1, sortDefs, sortOrders);
					}
					catch(errobj_exception eoe)
					{
					}
				}
				else
				{
					// Toggles graph flag 64 (0x40): it is set if it was clear and cleared if it
					// was set.
					gp.set_graph_flag(64,
							(gp.graph_flags & 0x40)==0);
				}
				
				// These area swaps run for all four flippable graph types, after the type-specific
				// step.
				swap_area_header(gp.left_area,gp.bottom_area);
				swap_area_header(gp.right_area,gp.top_area);
				
				swap_area_scale(gp.left_area,gp.bottom_area);
				swap_area_scale(gp.right_area,gp.top_area);
				
				swap_area_dataheader(gp.left_area,gp.bottom_area);
				swap_area_dataheader(gp.right_area,gp.top_area);
				
				// Exchanges the center-area flag pairs 256/2048 and 512/1024.
				swap_area_flags(gp.center_area,256,
						2048);
				swap_area_flags(gp.center_area,512,
						1024);
			}
			break;
		}
		
	}
	/**
	 * Swaps the header objects and exchanges flag bit 4 between the two areas.
	 */
	protected static void swap_area_header(graph_pars.area_pars a1, graph_pars.area_pars a2)
	{
		graph_pars.text_pars temp_h = a1.header;
		a1.header = a2.header;
		a2.header = temp_h;
		
		boolean temp_b = (a1.flags & 4) != 0;
		if((a2.flags & 4) != 0)
			a1.flags |= 4;
		else
			a1.flags &= ~4;
		
		if(temp_b)
			a2.flags |= 4;
		else
			a2.flags &= ~4;		
	}
	protected static void swap_area_flags(graph_pars.area_pars a1, int F1, int F2)
	{
		// Example: with F1=256, F2=2048 and flags 256|8, the pair is first cleared to 8, then 2048
		// is added, giving 2056.
		int oldf = a1.flags; a1.flags &= ~(F1|F2);
		a1.flags |=
			((oldf & F1) != 0 ? F2 : 0)|
			((oldf & F2) != 0 ? F1 : 0);
	}
	/**
	 * Swaps the scale objects and exchanges flag bit 0x10.
	 */
	protected static void swap_area_scale(graph_pars.area_pars a1, graph_pars.area_pars a2)
	{
		graph_pars.scale_pars temp_s = a1.scale;
		a1.scale = a2.scale;
		a2.scale = temp_s;
		
		boolean temp_b = (a1.flags & 0x10) != 0;
		if((a2.flags & 0x10) != 0)
			a1.flags |= 0x10;
		else
			a1.flags &= ~0x10;
		
		if(temp_b)
			a2.flags |= 0x10;
		else
			a2.flags &= ~0x10;
	}
	/**
	 * Exchanges only flag bit 0x20; no object is swapped.
	 */
	protected static void swap_area_dataheader(graph_pars.area_pars a1, graph_pars.area_pars a2)
	{
		boolean temp_b = (a1.flags & 0x20) != 0;
		if((a2.flags & 0x20) != 0)
			a1.flags |= 0x20;
		else
			a1.flags &= ~0x20;
		
		if(temp_b)
			a2.flags |= 0x20;
		else
			a2.flags &= ~0x20;
	}
}
