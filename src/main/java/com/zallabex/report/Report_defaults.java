/*
 * Builds the default item layouts for reports. Static tables of Report_defaults instances, grouped
 * by report kind, bind a localized name, a list of stacking choices and total flags to one static
 * build routine through item_routine, and rep_find_itemproc finds an entry by its programmer name.
 * Each build routine appends Report_item objects to the Report_param held by the given
 * Report_default_info, using shared helpers for header and footer items, data columns,
 * multi-crosstab columns, borders and column compaction. Bits of report_type steer where totals
 * and subtotals go, whether subtotals exist, grid borders and the top and bottom decoration. Most
 * builders clear bit 2 before returning, so the grid-border choice is read at the start of each
 * build and holds for that build only.
 */
package com.zallabex.report;

import com.zallabex.i18n.Messages;
import com.zallabex.libclient.model;
import com.zallabex.libcolset.colset;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Each instance describes one selectable default layout: display and programmer names, a
 * description, the stacking choices it offers and whether it has subtotals or totals. Every
 * instance here is an anonymous subclass whose item_routine only forwards to one static builder,
 * so the layout logic lives in the static methods and the objects carry descriptor data.
 */
public abstract class Report_defaults 
{
	/**
	 * Implementations fill r_def.reportParam.items and return a type code; every builder in this
	 * class returns 0, so the real output is the item list left on the shared Report_param.
	 */
	public abstract int item_routine( Report_default_info r_def );
	/** UI name **/
	public String type_name;
	/** Programmer name **/
	public String english_type_name;
	/** Type resource **/
	public String type_resource;
	/** Long description **/
	public String long_name;
	/**
	 * array of valid summary layouts given selection of this 
	 * default report.
	 **/
	public Report_stack_info summary_stack[];
	/**
	 * indicates somewhere within the layout there will be 
	 * subtotals.
	 **/
	public boolean subtotals_types;
	/**
	 * indicates somewhere within the layout there will be 
	 * an overall total.
	 **/
	public boolean totals_types;
	/**
	 * Used by every table entry. type_name is looked up from the message bundle here, and since
	 * the entries are built in static blocks, the UI name is fixed when the class loads.
	 * summary_stack is stored as given, so entries built from the same static list share one
	 * array.
	 */
	public Report_defaults( 	String type_resource,
												String english_type_name,
												String long_name,
												Report_stack_info summary_stack[],
												boolean subtotals_types,
												boolean totals_types )
	{
		this.type_resource = type_resource;
		type_name = Messages.getString( this.type_resource );
		this.english_type_name = english_type_name;
		this.long_name = long_name;
		this.summary_stack = summary_stack;
		this.subtotals_types = subtotals_types;
		this.totals_types = totals_types;
	}
	/**
	 * Leaves every descriptor field null or false. Only the hidden child layout is built this way
	 * here, and rep_find_itemproc returns it by name without reading any of these fields.
	 */
	public Report_defaults()
	{
		
	}
	
	public static final int FILLER_FLAGS_INDENTED = 0x0001;
	/**
	 * Set in the flags argument of addDataRows to add, for each row label and each summary
	 * element, the extra items that fill the others row and the overall total row at position 3,
	 * for which buildTabularWithOthers creates the labels.
	 */
	public static final int FILLER_FLAGS_OTHERS = 0x0002;
	/**
	 * Each entry pairs a message resource key with an integer code; code 0, the unstacked choice,
	 * appears in every list here. This one-entry list is used by layouts that offer no other
	 * choice.
	 */
	public static final Report_stack_info repstack_none[] =
		{ new Report_stack_info( "report_unstacked", 0 ) };
	
	/**
	 * Standard choices: three entries with negative codes, the unstacked entry, then positive
	 * codes 2 through 16 that match the number in each key. Most tabular, multitab and flat
	 * entries share this one array.
	 */
	public static final Report_stack_info repstack_standard[] =
		{ new Report_stack_info( "report_stack_all", -4 ),
			new Report_stack_info( "report_stack_summary", -1 ),
			new Report_stack_info( "report_stack_group", -2 ),
			new Report_stack_info( "report_unstacked", 0 ),
			new Report_stack_info( "report_2_summaries", 2 ),
			new Report_stack_info( "report_3_summaries", 3 ),
			new Report_stack_info( "report_4_summaries", 4 ),
			new Report_stack_info( "report_5_summaries", 5 ),
			new Report_stack_info( "report_6_summaries", 6 ),
			new Report_stack_info( "report_7_summaries", 7 ),
			new Report_stack_info( "report_8_summaries", 8 ),
			new Report_stack_info( "report_9_summaries", 9 ),
			new Report_stack_info( "report_10_summaries", 10 ),
			new Report_stack_info( "report_11_summaries", 11 ),
			new Report_stack_info( "report_12_summaries", 12 ),
			new Report_stack_info( "report_13_summaries", 13 ),
			new Report_stack_info( "report_14_summaries", 14 ),
			new Report_stack_info( "report_15_summaries", 15 ),
			new Report_stack_info( "report_16_summaries", 16 ),
		};
	
	/**
	 * Multi-crosstab choices: unstacked, or the single mct-stacked entry with code -3; every
	 * multi-crosstab entry in the tables uses this list.
	 */
	public static final Report_stack_info repstack_mct[] =
		{ new Report_stack_info( "report_unstacked", 0 ),
			new Report_stack_info( "report_mct_stacked", -3 ) };
	
	/**
	 * Unstacked plus the summary and group entries, with codes -1 and -2, the same codes those
	 * keys carry in the standard list.
	 */
	public static final Report_stack_info repstack_timeseries[] =
		{ new Report_stack_info( "report_unstacked", 0 ),
			new Report_stack_info( "report_stack_summary", -1 ),
			new Report_stack_info( "report_stack_group", -2 ), };
	
	/**
	 * Placeholder text put into total labels and, as trailing text, into subtotal rows.
	 * buildTabularChild matches a parent's text item against it, ignoring case, to find the total
	 * label to carry over, so the builders and that search must use this same constant.
	 */
	protected static final String TOTAL_STRING = "$TOTAL_STRING";
	/**
	 * Localized word read once when the class loads; buildIndentedSubtotalMultiTab joins it with a
	 * dash and a letter to tag each stacked row.
	 */
	protected static final String ROW_STRING =  Messages.getString("row");

	/**
	 * Layout tables, one per report kind. Each array size must equal the number of slots its
	 * static block fills, because rep_find_itemproc reads english_type_name from every slot and an
	 * unfilled slot would be null and throw there.
	 */
	public static Report_defaults tab[] = new Report_defaults[2];
	
	/**
	 * Static initializers run in source order, so this block and each table block before a later
	 * one are complete before that later block copies an entry from an earlier table.
	 */
	static
	{
		// Both tabular entries offer the standard stacks, report no subtotals and have an overall
		// total; they differ only in whether the others rows are added.
		tab[0] = new Report_defaults( "rd_tab", "Tabular", Messages.getString("rd_tab_desc"), repstack_standard, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildTabular( r_def );
			}
		};
		
		tab[1] = new Report_defaults( "rd_tab_others", "Tabular With Others", Messages.getString("rd_tab_others_desc"), repstack_standard, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildTabularWithOthers( r_def );
			}
		};
	}
		
	/**
	 * Its first entry is also slot 0 of two_level, so this block must run before the two_level
	 * block.
	 */
	public static Report_defaults mtab[] = new Report_defaults[5];
	
	static
	{
		// The tabular multitab builder turns subtotals off itself, which agrees with the false
		// subtotals flag here.
		mtab[0] = new Report_defaults( "rd_mtab_tab", "Tabular MultiTab", Messages.getString("rd_mtab_tab_desc"), repstack_standard, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildTabularMultiTab( r_def );
			}
		};
		
	
		// The bottom-paged, top-paged and indented multitab entries all report both subtotals and
		// totals and offer the standard stacks.
		mtab[1] = new Report_defaults( "rd_mtab_bottom", "Paged MultiTab: Bottom", Messages.getString("rd_mtab_bottom_desc"), repstack_standard, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildPagedMultiTabBottom( r_def );
			}
		};
		
		mtab[2] =
			new Report_defaults( "rd_mtab_top", "Paged MultiTab: Top", Messages.getString("rd_mtab_top_desc"), repstack_standard, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildPagedMultiTabTop( r_def );
			}
		};
		
		mtab[3] = new Report_defaults( "rd_mtab_indent", "Indented MultiTab",	Messages.getString("rd_mtab_indent_desc"), repstack_standard, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildIndentedMultiTab( r_def );
			}
		};
		
		// The subtotal-indented entry is the only multitab without stacking choices and with both
		// flags false; its builder adds no TOTAL_STRING label at all.
		mtab[4] = new Report_defaults( "rd_mtab_indent_subtotal", "Indented Subtotal MultiTab", Messages.getString("rd_mtab_indent_subtotal_desc"), repstack_none, false, false )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildIndentedSubtotalMultiTab( r_def );
			}
		};
	}

	public static Report_defaults two_level[] = new Report_defaults[3];

	static
	{
		// Same object as mtab[0], so a lookup by its English name returns it from mtab first; had
		// the mtab block not run yet, this would store null.
		two_level[0] = mtab[0];

		// The paged two-level entry has its own names but reuses the bottom-paged multitab
		// builder.
		two_level[1] = new Report_defaults( "rd_2lvl_paged", "Paged MultiTab", Messages.getString("rd_2lvl_paged_desc"), repstack_standard, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildPagedMultiTabBottom( r_def );
			}
		};
		
		// Two-level indentation: only level 0 gets its own style and info values; deeper levels
		// are plain rows.
		two_level[2] = new Report_defaults( "rd_2lvl_indent", "Indented 2-Level MultiTab", Messages.getString("rd_2lvl_indent_desc"), repstack_standard, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildIndentedTwoLevelMultiTab( r_def );
			}
		};
	}

	public static Report_defaults xtab[] = new Report_defaults[1];
	
	static
	{
		// Basic crosstab offers no stacking and has a total but no subtotal flag.
		xtab[0] = new Report_defaults( "rd_xtab", "Basic CrossTab", Messages.getString("rd_xtab_desc"), repstack_none, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildBasicCrossTab( r_def );
			}
		};
	}

	public static Report_defaults mctab[] = new Report_defaults[1];
	
	static
	{
		// Basic multi-crosstab adds no subtotal rows itself, though addDataRowsStacked still adds
		// subtotal values when bit 4 is clear.
		mctab[0] = new Report_defaults( "rd_mct", "Basic MultiCrossTab", Messages.getString("rd_mct_desc"), repstack_mct, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildBasicMultiCrossTab( r_def );
			}
		};
	}
	
	public static Report_defaults mct_2level[] = new Report_defaults[3];
	
	static
	{
		// Paged multi-crosstab entry; the same object is also slot 0 of mct_3level.
		mct_2level[0] = new Report_defaults( "rd_mct_2lvl_paged", "Paged MultiCrossTab", Messages.getString("rd_mct_2lvl_paged_desc"), repstack_mct, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildPagedMultiCrossTab( r_def );
			}
		};
		
		mct_2level[1] = new Report_defaults( "rd_mct_2lvl_indent", "2-Level Indented MultiCrossTab", Messages.getString("rd_mct_2lvl_indent_desc"), repstack_mct, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildIndentedTwoLevelMultiCrossTab( r_def );
			}
		};

		// The 2-level and 3-level tabular multi-crosstab entries are separate objects with
		// different names but the same builder.
		mct_2level[2] = new Report_defaults( "rd_mct_2lvl_tab", "2-Level Tabular MultiCrossTab", Messages.getString("rd_mct_2lvl_tab_desc"), repstack_mct, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildTabularMultiCrossTab( r_def );
			}
		};
	}

	public static Report_defaults mct_3level[] = new Report_defaults[3];
	
	static
	{
		// Same object as mct_2level[0]; since rep_find_itemproc scans mct_2level first, that
		// lookup never returns it through this slot.
		mct_3level[0] = mct_2level[0];
		
		// Three-level indented multi-crosstab gives every level its own indented row in the first
		// grouping column.
		mct_3level[1] = new Report_defaults( "rd_mct_3lvl_indent", "Indented MultiCrossTab", Messages.getString("rd_mct_3lvl_indent_desc"), repstack_mct, true, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildIndentedMultiCrossTab( r_def );
			}
		};

		mct_3level[2] = new Report_defaults( "rd_mct_tab", "TabularMultiCrossTab", Messages.getString("rd_mct_tab_desc"), repstack_mct, false, true )
		{
			public int item_routine( Report_default_info r_def )
			{
				return buildTabularMultiCrossTab( r_def );
			}
		};
	}

	public static Report_defaults flat[] = new Report_defaults[1];
	
	static
	{
		// Flat report has neither subtotals nor totals but still offers the standard stacks.
		flat[0] = new Report_defaults( "rd_flat", "Standard Flat Report", Messages.getString("rd_flat_desc"), repstack_standard, false, false )
		{
			public int item_routine( Report_default_info r_def )
			{
				return rep_default_flat( r_def );
			}
		};
	}
	
	/**
	 * Hidden child layout that sits in no table; rep_find_itemproc returns it for the name Tabular
	 * Child in any letter case, and its builder derives everything from the parent colset.
	 */
	private static Report_defaults childType = new Report_defaults()
	{
		public int item_routine( Report_default_info r_def )
		{
			return buildTabularChild( r_def);
		}
	};
	
	/**
	 * Returns the first entry whose english_type_name equals item_name exactly, scanning tab,
	 * mtab, two_level, xtab, mctab, mct_2level, mct_3level and flat in that order, so an entry
	 * shared by two tables is always found through the earlier one. Only the child name matches
	 * ignoring case. An unknown or null name returns null. Example: Paged MultiTab matches
	 * two_level[1], while Paged MultiTab: Bottom matches mtab[1].
	 */
	public static Report_defaults rep_find_itemproc( String item_name )
	{
		int i1 = 0;
		// Never assigned, so it serves as the not-found result at the end.
		Report_defaults report_type = null;
		
		for ( i1 = 0; i1 < tab.length; i1++ )
			if ( tab[i1].english_type_name.equals( item_name ) )
				return tab[i1];
		
		for ( i1 = 0; i1 < mtab.length; i1++ )
			if ( mtab[i1].english_type_name.equals( item_name ) )
				return mtab[i1];
		
		for ( i1 = 0; i1 < two_level.length; i1++ )
			if ( two_level[i1].english_type_name.equals( item_name ) )
				return two_level[i1];
		
		for ( i1 = 0; i1 < xtab.length; i1++ )
			if ( xtab[i1].english_type_name.equals( item_name ) )
				return xtab[i1];
		
		for ( i1 = 0; i1 < mctab.length; i1++ )
			if ( mctab[i1].english_type_name.equals( item_name ) )
				return mctab[i1];
		
		for ( i1 = 0; i1 < mct_2level.length; i1++ )
			if ( mct_2level[i1].english_type_name.equals( item_name ) )
				return mct_2level[i1];
		
		for ( i1 = 0; i1 < mct_3level.length; i1++ )
			if ( mct_3level[i1].english_type_name.equals( item_name ) )
				return mct_3level[i1];
		
		for ( i1 = 0; i1 < flat.length; i1++ )
			if ( flat[i1].english_type_name.equals( item_name ) )
				return flat[i1];
		
		if("Tabular Child".equalsIgnoreCase(item_name))
			return childType;

		return report_type;
	}
	
	/**
	 * Single-group tabular layout: a group heading and value in the first grouping column, an
	 * optional total label, then one column per layout column from addDataRows. Extra grouping
	 * columns are ignored, and with no grouping columns the group items go in column 0.
	 */
	static int buildTabular( Report_default_info r_def_info )
	{
		int type, count;
		int breaklevel_colnum = 0;
		int extra_ext_vert = 0;
		Report_param rep_param = r_def_info.reportParam;

		// Bit 2 selects grid borders; it is read here because the method clears it before
		// returning.
		boolean add_grid_borders = (rep_param.report_type & 2) != 0;

		// Only the first breaklevel column is used by the tabular report type
		if (rep_param.num_breaklevels() > 0)
			breaklevel_colnum = rep_param.breaklevel_colnums[0];
		// Where do we want the totals row?
		int total_position;
		Report_style total_style;
		// Bit 8 puts the total at position 1 with the top total style; otherwise it goes to
		// position 3 with the bottom style. Body rows use position 2 throughout this class.
		if ((rep_param.report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		
		// Tag items at top
		addHeaderFooterItems( r_def_info );
		
		type = 0;
		
		// Total line
		if ( rep_param.num_summaries() > 0)
		{
			// The total label is added only when there are summaries; it sits in the group column
			// on break level 0.
			Report_item newItem = Report_item.make_text_item_general( TOTAL_STRING, 0,
					breaklevel_colnum, total_position );
			// Builds a new Report_style from total_style, so the justification change stays on
			// this item.
			newItem.style = new Report_style( total_style );
			newItem.style.justification = 0;
			
			applyBorders( newItem, add_grid_borders, true );
			if ( add_grid_borders )
			{
				newItem.style.top_line = 0;
				newItem.style.bottom_line = 0;
			}
			
			addItem( rep_param, newItem );
		}
			
		// Lines everything else goes on
		count = 0;
		// Group heading on break level -1 and group value on break level 0, both in the group
		// column at position 2; extra_ext_vert stays 0 in this layout, so neither is moved down.
		Report_item newItem = Report_item.make_item_general( Report_item.VALUE_DIM_NAME, - 1, breaklevel_colnum, 2,
				count );
		newItem.ext_vert = extra_ext_vert;
		newItem.style = Report_style.breaklevel1();
		newItem.style.boldify();

		addItem( rep_param, newItem );
		
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0,
				breaklevel_colnum, 2, count );
		newItem.ext_vert = extra_ext_vert;
		newItem.style = Report_style.breaklevel3();
		applyBorders( newItem, add_grid_borders, true );
		
		addItem( rep_param, newItem );
		
		// Wants
		
		int first_summary_colnum = 2;
		// Data starts at the first summary column, moved one right if it collides with the group
		// column; with no summaries it starts at 2. Example: summary_colnums[0] = 0 with group
		// column 0 gives 1.
		if ( rep_param.num_summaries() > 0 )
		{
			first_summary_colnum = rep_param.summary_colnums[0];
			if ( first_summary_colnum == breaklevel_colnum )
				first_summary_colnum++;
		}

		// Passes all subtotal levels and no filler flags; addDataRows reads report_type itself, so
		// bit 2 must still be set at this point for the data items to get grid borders.
		addDataRows( r_def_info, first_summary_colnum, -1, 2, 0, -1, 0 );

		// Clears bit 2 after the build, so the same Report_param no longer asks for grid borders
		// if it is used again.
		if ( (rep_param.report_type & 2) != 0 )
			rep_param.report_type -= 2;

		return type;
	}

	/**
	 * Same layout as buildTabular with an others row and an overall total row added. When there
	 * are summaries it adds two more labels at position 3, and it passes FILLER_FLAGS_OTHERS so
	 * addDataRows adds matching row labels and values in every summary column.
	 */
	static int buildTabularWithOthers( Report_default_info r_def_info )
	{
		int type, count;
		int breaklevel_colnum = 0;
		int extra_ext_vert = 0;
		Report_param rep_param = r_def_info.reportParam;

		boolean add_grid_borders = (rep_param.report_type & 2) != 0;

		// Only the first breaklevel column is used by the tabular report type
		if (rep_param.num_breaklevels() > 0)
			breaklevel_colnum = rep_param.breaklevel_colnums[0];
		// Where do we want the totals row?
		int total_position;
		Report_style total_style;
		if ((rep_param.report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		
		// Tag items at top
		addHeaderFooterItems( r_def_info );
		
		type = 0;
		
		// Total line
		if ( rep_param.num_summaries() > 0 )
		{
			Report_item newItem = Report_item.make_text_item_general( TOTAL_STRING, 0,
					breaklevel_colnum, total_position );
			newItem.style = new Report_style( total_style );
			newItem.style.justification = 0;
			
			applyBorders( newItem, add_grid_borders, true );
			if ( add_grid_borders )
			{
				newItem.style.top_line = 0;
				newItem.style.bottom_line = 0;
			}

			addItem( rep_param, newItem );

			// Total for group with others
			newItem = Report_item.make_text_item_general( Messages.getString( "group_with_others_row_title" ), 0,
					breaklevel_colnum, 3 );
			// Label for the others row in breaklevel1 style with position_index 1; the overall
			// total label below gets position_index 2, and addDataRows uses the same two indices
			// for its others and overall values.
			newItem.style = Report_style.breaklevel1();
			newItem.position_index = 1;
			newItem.style.justification = 0;
			
			applyBorders( newItem, add_grid_borders, true );
			
			newItem.flags = 148480;
			
			addItem( rep_param, newItem );
			
			// Overall total
			newItem = Report_item.make_text_item_general( Messages.getString( "overall_total" ), 0,
					breaklevel_colnum, 3 );
			// The overall total label takes the bottom total style whatever bit 8 says, with
			// position_index 2 and no vertical offset.
			newItem.style = Report_style.total_bottom();
			newItem.position_index = 2;
			extra_ext_vert = 0;
			newItem.ext_vert = extra_ext_vert;
			newItem.style.justification = 0;
			
			applyBorders( newItem, add_grid_borders, true );
			
			newItem.flags = 151808;

			addItem( rep_param, newItem );
		}
			
		// Lines everything else goes on
		count = 0;
		extra_ext_vert = 0;
		Report_item newItem = Report_item.make_item_general( Report_item.VALUE_DIM_NAME, - 1, breaklevel_colnum, 2,
				count );
		newItem.ext_vert = extra_ext_vert;
		newItem.style = Report_style.breaklevel1();
		newItem.style.boldify();

		addItem( rep_param, newItem );
		
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0,
				breaklevel_colnum, 2, count );
		newItem.ext_vert = extra_ext_vert;
		newItem.style = Report_style.breaklevel3();
		// Only this group value item sets skipOthers; buildTabular leaves it unset.
		newItem.skipOthers = true;
		applyBorders( newItem, add_grid_borders, true );
		
		addItem( rep_param, newItem );
		
		// Wants
		
		int first_summary_colnum = 2;
		if ( rep_param.num_summaries() > 0 )
		{
			first_summary_colnum = rep_param.summary_colnums[0];
			if ( first_summary_colnum == breaklevel_colnum )
				first_summary_colnum++;
		}

		// Same data call as buildTabular except that FILLER_FLAGS_OTHERS is set.
		addDataRows( r_def_info, first_summary_colnum, -1, 2, 0, -1, FILLER_FLAGS_OTHERS );

		if ( (rep_param.report_type & 2) != 0 )
			rep_param.report_type -= 2;

		return type;
	}
	
	/**
	 * Builds a child report from the layout its parent colset already holds. It clears items,
	 * copies the parent's page-level items other than names and values, builds a navigation column
	 * from the parent's innermost grouping column, carries over shared summary columns with
	 * heading, value and grand total, adds a total label, appends columns for summaries and info
	 * the parent lacks, copies the parent's innermost caption text and compacts column numbers.
	 * Returns 0 always; with no colset, parent colset or parent items it stops with items null.
	 */
	private static int buildTabularChild( Report_default_info r_def_info )
	{
		Report_param reportParam = r_def_info.reportParam;
		colset colSet = r_def_info.colSet;
		boolean add_grid_borders = (reportParam.report_type & 2) != 0;
		int total_position = 0;
		
		// Cleared first, so every early return below leaves items null instead of a stale list.
		reportParam.items = null;
		
		if(colSet == null )
			return 0;
		
		colset parentColSet = colSet.get_parent_cs();
		
		if(parentColSet == null)
			return 0;
		
		// repdp is the parent's built report data; its items, summary_colids and breaklevel_colids
		// drive every section below.
		Report_data parentRepdp = parentColSet.repdp;
		
		if(parentRepdp == null || parentRepdp.items == null)
			return 0;
		
		// Section 1: Carry over the parent's items at breaklevel -1 of types above 5
		Enumeration items = parentRepdp.items.elements();

		// Section 1 takes parent items on the BREAK_PAGE level that are not dimension, summary or
		// info names or values, adding each through copy().
		while (items.hasMoreElements())
		{
			Report_item parent_item = (Report_item) items.nextElement();
			
			if (
					(parent_item.breaklevel == Report_item.BREAK_PAGE) && 
					(parent_item.type != Report_item.VALUE_DIM_NAME) && 
					(parent_item.type != Report_item.VALUE_DIM_VALUE) &&
					(parent_item.type != Report_item.VALUE_SUM_NAME) &&
					(parent_item.type != Report_item.VALUE_SUM_VALUE) &&
					(parent_item.type != Report_item.VALUE_INFO_NAME) &&
					(parent_item.type != Report_item.VALUE_INFO_VALUE)
					)
			{
				addItem(reportParam, parent_item.copy());
			}
		}
		
		// Section 2: Nav columns
			
		Report_item parentColHeaderItem = null;
		Report_item parentBreakLevelItem = null;
		
		items = parentRepdp.items.elements();

		// Finds the parent's dimension value and dimension name items on the last view dimension,
		// num_v_dims - 1; if several match, the last in list order wins.
		while (items.hasMoreElements())
		{
			Report_item parent_item = (Report_item) items.nextElement();
			
			if (
					(parent_item.type == Report_item.VALUE_DIM_VALUE) && 
					(parent_item.get_col_num() == (parentColSet.get_num_v_dims() - 1))
					)
			{
				parentBreakLevelItem = parent_item;
			}

			if (
					(parent_item.type == Report_item.VALUE_DIM_NAME) && 
					(parent_item.get_col_num() == (parentColSet.get_num_v_dims() - 1))
					)
			{
				parentColHeaderItem = parent_item;
			}
		}
		
		int navColumn;
		
		// No parent grouping value: navColumn stays -1, and a new group value at position 2 and a
		// repeated heading at position 1 go in column 0. Shared summary items below are shifted
		// one column right when navColumn is -1.
		if(parentBreakLevelItem == null)
		{
			navColumn = -1;
			Report_item newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0,
					0, 2, 0, Report_style.breaklevel3() );
			newItem.style = Report_style.breaklevel3();
			applyBorders( newItem, add_grid_borders, true );
			
			addItem( reportParam, newItem );

			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_NAME, 0,
					0, 1, 0, Report_style.breaklevel1() );
			newItem.style.boldify();
			newItem.repeat_page = true;
			
			addItem( reportParam, newItem );
		}
		else
		{
			// Otherwise the parent's grouping value becomes the child's body row on break level 0
			// at position 2, with column number 0 and no indent, and navColumn keeps its
			// positional column for the total label.
			navColumn = parentBreakLevelItem.positional_col;
			
			Report_item bottomNavItem = parentBreakLevelItem.copy();
			
			bottomNavItem.breaklevel = 0;
			bottomNavItem.position = 2;
			
			bottomNavItem.set_col_num(0);
			bottomNavItem.ext_horiz = 0;
			
			addItem( reportParam, bottomNavItem);

			Report_item topNavItem;
			
			// The heading comes from the parent's dimension name item when there is one, moved to
			// position 1 and repeated on each page; if not, a new bold heading is made at
			// navColumn.
			if(parentColHeaderItem != null)
			{
				topNavItem = parentColHeaderItem.copy();
				
				topNavItem.breaklevel = 0;
				topNavItem.position = 1;
				topNavItem.repeat_page = true;
				
				topNavItem.set_col_num(0);
				topNavItem.ext_horiz = 0;
			}
			else
			{
				topNavItem = Report_item.make_item_general( Report_item.VALUE_DIM_NAME, 0,
						navColumn, 1, 0, Report_style.breaklevel1() );
				topNavItem.style.boldify();
				topNavItem.repeat_page = true;
			}
			
			addItem( reportParam, topNavItem);
		}
		
		// Section 3: Summary columns shared with the parent
		
		for(int i1 = 0; i1 < parentRepdp.summary_colids.length; i1++)
		{
			// Section 3, per parent summary: index is where the same id sits in this report's
			// summary_colids and becomes the new column number; ids the child lacks leave index at
			// the array length and are skipped. Example: parent ids {7, 9} and child ids {9, 7}
			// map parent column 0 to child column 1.
			int summaryID = parentRepdp.summary_colids[i1];
			int index = 0;

			for(index = 0; index < reportParam.summary_colids.length; index++)
				if(reportParam.summary_colids[index] == summaryID)
					break;

			if(index < reportParam.summary_colids.length)
			{
				// found it
				int currentColNumber = index;
				Report_item parentBelowItem = null;
				Report_item parentTotalItem = null;
				Report_item parentAboveItem = null;
				items = parentRepdp.items.elements();

				while(items.hasMoreElements())
				{
					Report_item parent_item = (Report_item) items.nextElement();
					
					// Only parent items whose column number is i1 count. A summary value with
					// subtot_breaklevel 0 is the body value, one whose subtot_breaklevel equals
					// the parent's break-level count is the grand total, and a summary name is the
					// heading; later matches replace earlier ones.
					if(parent_item.get_col_num() != i1)
						continue;
					
					if(parent_item.type == Report_item.VALUE_SUM_VALUE)
					{
						if(parent_item.subtot_breaklevel == 0)
							parentBelowItem = parent_item;
						else
						{
							if(parent_item.subtot_breaklevel == 
								parentRepdp.breaklevel_colids.length)
								parentTotalItem = parent_item;
						}
					}	
					
					if(parent_item.type == Report_item.VALUE_SUM_NAME)
						parentAboveItem = parent_item;
				}
				
				// The parent's grand total becomes a body value here, on break level 0 at position
				// 2 with subtot_breaklevel 1.
				if(parentTotalItem != null)
				{
					Report_item newItem = parentTotalItem.copy();

					newItem.breaklevel = 0;
					newItem.position = 2;
					newItem.subtot_breaklevel = 1;
					
					if(navColumn == -1)
						newItem.positional_col++;
					
					
					newItem.set_col_num(currentColNumber);

					addItem( reportParam, newItem);
				}
				
				if(parentAboveItem != null)
				{
					// Add column title at top
					Report_item newItem = parentAboveItem.copy();

					// When the copy's break level is not below the original's, a heading at or
					// beyond the parent's num_breaklevels() - 1 only drops to level 0 and keeps
					// its position; every other case also moves it to position 1, repeated on each
					// page. Example: with three parent levels, a heading at level 2 keeps its
					// position and one at level 0 moves to position 1.
					if(newItem.breaklevel >= parentAboveItem.breaklevel)
						if(newItem.breaklevel >= parentRepdp.num_breaklevels() - 1)
							newItem.breaklevel = 0;
						else
						{
							newItem.breaklevel = 0;
							newItem.position = 1;
							newItem.repeat_page = true;
						}
					else
					{
						newItem.breaklevel = 0;
						newItem.position = 1;
						newItem.repeat_page = true;
					}
					
					if(navColumn == -1)
						newItem.positional_col++;
					
					newItem.set_col_num(currentColNumber);

					addItem( reportParam, newItem);
				}
				
				// The parent's body value keeps its copied position only if it was on break level
				// 0; from a deeper level it moves to position 3. That position is saved in
				// total_position, so the last shared summary with a body value decides where
				// Section 4 puts the total label.
				if(parentBelowItem != null)
				{
					Report_item newItem = parentBelowItem.copy();

					newItem.breaklevel = 0;
					if(parentBelowItem.breaklevel != 0)
						newItem.position = 3;
					
					total_position = newItem.position;
					
					if(navColumn == -1)
						newItem.positional_col++;
					
					newItem.set_col_num(currentColNumber);
					newItem.position_index = 1;

					addItem( reportParam, newItem);
				}
			}
		}
		
		// Section 4: Totals
		Report_item parentBottomTotalItem = null;
		// Section 4: the parent's total label is the last text item on break level 0 or below
		// whose text equals, ignoring case, either the localized total word or TOTAL_STRING.
		String totalString = TOTAL_STRING;
		
		items = parentRepdp.items.elements();

		while (items.hasMoreElements())
		{
			Report_item parent_item = (Report_item) items.nextElement();
			
			if (
					(parent_item.type == Report_item.VALUE_TEXT) && 
					(parent_item.text != null) &&
					(parent_item.breaklevel <= 0) &&
					((parent_item.text.equalsIgnoreCase(Messages.getString("total"))) || (parent_item.text.equalsIgnoreCase(totalString)))

					)
			{
				parentBottomTotalItem = parent_item;
			}
		}
		
		// A total label is placed only when total_position is 1 or 3; it stays 0 when no shared
		// summary had a body value.
		if(
				(total_position == 1) ||
				(total_position == 3)
				)
		{
			Report_style total_style;
			
			if(total_position == 1)
			{
				total_style = Report_style.total_top();
			}
			else
			{
				total_style = Report_style.total_bottom();
			}
			
			// Reuses the parent's label at total_position with position_index 1, in column
			// navColumn, or column 0 without a navigation column; with no parent label a new
			// TOTAL_STRING label is made in the matching total style.
			if(parentBottomTotalItem != null)
			{
				Report_item newItem = parentBottomTotalItem.copy();
				
				newItem.breaklevel = 0;
				newItem.position = total_position;
				newItem.position_index = 1;
				
				if(navColumn == -1)
					newItem.positional_col = 0;
				else
					newItem.positional_col = navColumn;
				
				addItem( reportParam, newItem);
			}
			else
			{
				// Create one
				Report_item newItem = Report_item.make_text_item( TOTAL_STRING, 0,
						navColumn == -1 ? 0 : navColumn, total_position, total_style );
				newItem.style.justification = 0;
				applyBorders( newItem, add_grid_borders, true );
				if ( add_grid_borders )
				{
					newItem.style.top_line = 0;
					newItem.style.bottom_line = 0;
				}
				
				newItem.position_index = 1;
				
				addItem( reportParam, newItem);
			}
		}
		
		// Section 5: Summary columns not in the parent
		
		for(int i1 = 0; i1 < reportParam.summary_colids.length; i1++)
		{
			// Section 5: each summary id the parent lacks gets a new column one past the highest
			// positional_col in items so far, with a heading at position 1, a value at position 2
			// and, when a total position is set, a total value. The maximum is rescanned per
			// summary, so new columns follow each other. Example: items reaching column 4 put the
			// first new summary at 5 and the next at 6.
			int summaryID = reportParam.summary_colids[i1];
			int index = 0;

			for(index = 0; index < parentRepdp.summary_colids.length; index++)
				if(summaryID == parentRepdp.summary_colids[index])
					break;

			if(index >= parentRepdp.summary_colids.length)
			{
				int lastColumnNumber = 0;
				items = reportParam.items.elements();

				while(items.hasMoreElements())
				{
					Report_item paramItem = (Report_item) items.nextElement();
					
					lastColumnNumber = Math.max(paramItem.positional_col, lastColumnNumber);
				}
				
				Report_item newItem = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, 0, 
																																lastColumnNumber + 1, 1,
																																i1, Report_style.column_header() );
				
				addItem( reportParam, newItem);

				newItem = Report_item.make_summary_value_item( i1, 0, lastColumnNumber + 1, 2,1,  Report_style.summary());
				
				applyBorders( newItem, add_grid_borders, true );

				addItem( reportParam, newItem);
				
				if(
						(total_position == 1) ||
						(total_position == 3)
						)
				{
					Report_style total_style;
					
					if(total_position == 1)
					{
						total_style = Report_style.total_top();
					}
					else
					{
						total_style = Report_style.total_bottom();
					}
					
					newItem = Report_item.make_summary_value_item( i1, 0, lastColumnNumber + 1, total_position,	0,  total_style);
					
					applyBorders( newItem, add_grid_borders, true );

					addItem( reportParam, newItem);
				}
			}
		}
		
		// Info columns
		for(int i1 = 0; i1 < reportParam.info_colids.length; i1++)
		{
			// Info columns use the same rescanned maximum, so each lands right of every column
			// placed so far; i1 is the info column's index in info_colids.
			int lastColumnNumber = 0;
			items = reportParam.items.elements();

			while(items.hasMoreElements())
			{
				Report_item paramItem = (Report_item) items.nextElement();
				
				lastColumnNumber = Math.max(paramItem.positional_col, lastColumnNumber);
			}
			
			Report_item newItem = Report_item.make_item_general( Report_item.VALUE_INFO_NAME, 0, 
																															lastColumnNumber + 1, 1,
																															i1, Report_style.column_header() );
			
			addItem( reportParam, newItem);

			newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, 0, lastColumnNumber + 1, 2,i1,  Report_style.breaklevel3());
			
			applyBorders( newItem, add_grid_borders, true );

			addItem( reportParam, newItem);
		}
		
		// Lower caption data
		items = parentRepdp.items.elements();

		// Lower caption: parent text items on the parent's last break level,
		// breaklevel_colids.length - 1, at position 2 are copied in on break level 0.
		while(items.hasMoreElements())
		{
			Report_item paramItem = (Report_item) items.nextElement();
			
			if(
					(paramItem.type == Report_item.VALUE_TEXT) &&
					(paramItem.breaklevel == (parentRepdp.breaklevel_colids.length-1)) &&
					(paramItem.position == 2)
					)
			{
				
				Report_item newItem = paramItem.copy();
				
				newItem.breaklevel = 0;

				addItem( reportParam, newItem);

			}
		}
		
		// Closes gaps in positional_col left by the copied parent columns and the shifts above.
		compactPositionalCols(reportParam.items);
		
		return 0;
	}
	
	/**
	 * Multitab with groups across: each grouping column gets a value on the innermost break level
	 * in its own column, with a heading above, followed by a spacer, a total label and the data.
	 * It sets bit 4 before addDataRows reads report_type, so no subtotal items are made.
	 * breaklevel_colnums needs at least one entry, since element 0 is read unchecked.
	 */
	static int buildTabularMultiTab( Report_default_info r_def_info )
	{
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;

		int breaklevel_colnum = rep_param.breaklevel_colnums[0];
		int report_type = rep_param.report_type;
		// Index of the innermost break level; every grouping value below is placed on it, each in
		// its own column.
		int breaklevel_num = rep_param.breaklevel_colnums.length - 1;

		boolean add_grid_borders = (report_type & 2) != 0;

		int max_breaklevel = 0;

		// Where do we want the totals row?
		int total_position;
		Report_style total_style;
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}

		// Turn off subtotals
		rep_param.report_type |= 4;

		// Non-axis Tag items
		addHeaderFooterItems( r_def_info);
		
		// Multitab layout starts up top
		for (int i2 = 0; i2 < rep_param.breaklevel_colnums.length; i2++)
		{
			int col = rep_param.breaklevel_colnums[i2];

			// Tracks the largest grouping column number, used to place data when there are no
			// summaries. Example: grouping columns {0, 3, 1} give 3, so data starts at column 4.
			max_breaklevel = Math.max(col, max_breaklevel);

			// Grouping row
			Report_item newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, breaklevel_num, col, 2, i2);

			newItem.style = Report_style.breaklevel3();
			newItem.repeat_vals = true;
			
			// With two or more groups the first is blue and bold; with three or more the second is
			// green and bold; the rest keep breaklevel3. The headings below get the same colors
			// without bold.
			if ( i2 == 0 && rep_param.breaklevel_colnums.length > 1)
			{
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
			}
			
			if ( i2 == 1 && rep_param.breaklevel_colnums.length > 2 )
			{
				newItem.style.style_color = Report_style.green;
				newItem.style.boldify();
			}
			
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );

			// Add tag items for that row
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_NAME, - 1, col, 2, i2);		
			if ( i2 == 0 && rep_param.breaklevel_colnums.length > 1)
				newItem.style.style_color = Report_style.blue;
			if ( i2 == 1 && rep_param.breaklevel_colnums.length > 2 )
				newItem.style.style_color = Report_style.green;
			addItem( rep_param, newItem );
		}
		
		// Blank spacer row
		Report_item item = Report_item.make_text_item_general( " ", breaklevel_num, 0, 3 );
		// The single-space text at position 3 on the innermost level, moved down 10, acts as a
		// spacer row.
		item.ext_vert = 10;
		addItem( rep_param, item );
		
		// Total line
		Report_item newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevel_colnum, total_position );
		// Unlike buildTabular, the total label here is added even with no summaries, and it gets
		// no borders.
		newItem.style = new Report_style(total_style);
		newItem.style.justification = 0;
		
		addItem( rep_param, newItem );
		
		// Switch to NEED column for data items
		int first_summary_col;
		if (rep_param.num_summaries() > 0)
			first_summary_col = rep_param.summary_colnums[0];
		else
			first_summary_col = max_breaklevel + 1;
		// Headings go on break level -1 with subtotal level -1, but bit 4 is now set, so
		// addDataRows makes no subtotal items.
		addDataRows( r_def_info, first_summary_col, -1, 2, 0, -1, 0 );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;

		return type;
	}

	/**
	 * Paged multitab: the level-0 value is a blue title that starts a new page, in positional
	 * column -2, with level-0 info values stacked under it; deeper levels follow as rows in the
	 * first grouping column, then subtotal rows, a total label and data columns shifted left.
	 * breaklevel_colnums needs at least one entry.
	 */
	static int buildPagedMultiTabBottom( Report_default_info r_def_info )
	{
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int report_type = rep_param.report_type;
		int breaklevel_colnum = rep_param.breaklevel_colnums[0];

		int count;
		boolean add_grid_borders = (report_type & 2) != 0;

		int row_number;
		int num_summary_cols = rep_param.summary_colnums.length;
		int num_info_cols = rep_param.info_colids.length;
		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// Where do we want the totals column?
		int total_position;
		Report_style total_style;
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		// Where do we want the subtotals?
		int subtotal_flag, subtotal_position;
		Report_style subtotal_style;

		// Bit 4 set means no subtotals; bit 0x10 puts them at position 1 with the top style,
		// otherwise at position 3 with the bottom style.
		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		{
			subtotal_position = 1;
			subtotal_style = Report_style.subtotal_top();
		}
		else
		{
			subtotal_position = 3;
			subtotal_style = Report_style.subtotal_bottom();
		}

		// TAG items at top
		addHeaderFooterItems( r_def_info );
		int top_vert_count = 0;
		
		// 1st row: TAG (non-axis) items get reported here, one atop the other
		row_number = 0;
		count = 0;

		// Add central report title
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, -2, 2, count);
		newItem.style = Report_style.report_title();
		newItem.new_page = true;
		newItem.style.style_color = Report_style.blue;
		addItem( rep_param, newItem );

		// Info items of the first level
		Report_item last_item = null;
		// Level-0 info values stack under the title 15 units apart starting at 25, so three of
		// them get 25, 40 and 55; only the last one then gets internal spacing 15.
		for (int i2 = 0; i2 < num_info_cols; i2++)
		{
			int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i2]);
			if (dim_num == 0)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, 0, -2, 2, i2);
				newItem.ext_vert = 25 + 15 * top_vert_count;
				top_vert_count++;
				newItem.style.justification = 1;
				newItem.style.style_color = Report_style.blue;
				addItem( rep_param, newItem );
				last_item = newItem;
			}
		}
		if (last_item != null)
			last_item.style.internal_spacing = 15;

		// 2nd row(s): Each contain grouping info in ascending order
		if (num_breaklevels > 2)
		{
			// More than two levels: level 1 is a bold green row with its info values 15, 30, ...
			// below it; levels from 2 on are indented 10 per level past 1 and list their own info
			// values, except the innermost. Example: with four levels, level 2 is indented 10, and
			// level 3 is indented 20 with no info values.
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 1, breaklevel_colnum, 2, 1);
			newItem.style = Report_style.breaklevel1();
			newItem.style.style_color = Report_style.green;
			newItem.style.boldify();
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );

			// Info items of the second level
			count = 0;
			for (int i2 = 0; i2 < num_info_cols; i2++)
			{
				int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i2]);
				if (dim_num == 1)
				{
					newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, 1, breaklevel_colnum, 2, i2);
					newItem.ext_vert = 15 * (count + 1);
					count++;
					newItem.style = Report_style.breaklevel2();
					newItem.style.justification = 0;
					newItem.style.style_color = Report_style.green;
					applyBorders( newItem, add_grid_borders, true );
					addItem( rep_param, newItem );
				}
			}

			for (int i2 = 2; i2 < num_breaklevels; i2++)
			{
				row_number = i2;
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, breaklevel_colnum, 2, i2);
				newItem.ext_horiz = 10 * (row_number - 1);
				newItem.style = Report_style.breaklevel3();
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );

				if (i2 < num_breaklevels - 1)
				{
					count = 0;
					last_item = null;
					for (int i3 = 0; i3 < num_info_cols; i3++)
					{
						int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i3]);
						if (dim_num == i2)
						{
							newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, row_number, breaklevel_colnum, 2, i3);
							newItem.ext_vert = 15 * (count + 1);
							newItem.ext_horiz = 10 * (row_number - 1);
							count++;
							newItem.style.justification = 0;
							applyBorders( newItem, add_grid_borders, true );
							addItem( rep_param, newItem );
							last_item = newItem;
						}
					}
					if (last_item != null)
						last_item.style.internal_spacing = 15;
				}
			}

		}
		else
		{
			// One or two levels: only a plain level-1 row is added, and no info values are listed
			// for it.
			row_number = 1;
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 1, breaklevel_colnum, 2, row_number);
			newItem.style = Report_style.breaklevel3();
			applyBorders( newItem, add_grid_borders, true );

			addItem( rep_param, newItem );
		}

		if (subtotal_flag != 0)
		{
			if (num_summary_cols > 0)
			{
				// One subtotal row per outer level, on break level i2 + 1 with TOTAL_STRING as
				// trailing text and indented 10 per level; level 0 is blue, level 1 green only
				// with three or more levels. Subtotals on top move the second row down 15.
				for (int i2 = 0; i2 < num_breaklevels - 1; i2++)
				{
					newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2 + 1, breaklevel_colnum, subtotal_position, i2);
					newItem.trailing = TOTAL_STRING;
					if (i2 == 1 && subtotal_position == 1)
						newItem.ext_vert = 15;
					newItem.style = new Report_style( subtotal_style );
					newItem.style.justification = 0;
					newItem.ext_horiz = 10 * i2;

					if (i2 == 0)
					{
						newItem.style.style_color = Report_style.blue;
					}
					if (i2 == 1 && num_breaklevels > 2)
						newItem.style.style_color = Report_style.green;
					newItem.style.boldify();
					applyBorders( newItem, add_grid_borders, true );
					addItem( rep_param, newItem );
				}
			}
		}

		// Switch to NEED column for data items
		int first_summary_col;
		// With summaries a total label is added and data starts at the first summary column; with
		// none there is no total label and data starts one right of the first grouping column.
		if (num_summary_cols > 0)
		{
			newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevel_colnum, total_position );
			newItem.style = new Report_style( total_style );
			newItem.style.justification = 0;
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );
			first_summary_col = rep_param.summary_colnums[0];
		}
		else
			first_summary_col = breaklevel_colnum + 1;

		// these are at far right, need to shift left below right-most grouping
		// column
		int count2 = 0;
		// All grouping values share breaklevel_colnum here, so every grouping column left of the
		// data start but one is taken out of the offset. Example: data at column 5 with grouping
		// columns 0, 1 and 2 left of it starts at 5 - 2 = 3.
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			if (rep_param.breaklevel_colnums[i2] < first_summary_col)
			{
				count2++;
			}
		}
		if (count2 > 1)
		{
			first_summary_col -= (count2 - 1);
		}

		// Headings go on break level 0 with a 25-unit offset, and all subtotal levels are
		// requested.
		addDataRows( r_def_info, first_summary_col, 0, 2, 25, -1, 0 );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;

		// Closes any gaps left in the positional_col numbering by the items above.
		compactPositionalCols( rep_param.items );
		
		return type;
	}

	/**
	 * Paged multitab with group titles stacked in a heading block: level 0 and its info values go
	 * in column -2 on break level -1, then level 1, any middle levels and their info values, all
	 * placed by a running offset j. With three or fewer levels the level-1 row starts each page;
	 * with more, the row for level num_breaklevels - 2 does. The innermost level is the body row.
	 */
	static int buildPagedMultiTabTop( Report_default_info r_def_info )
	{
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem, item;
		int report_type = rep_param.report_type;
		int breaklevel_colnum = rep_param.breaklevel_colnums[0];

		boolean add_grid_borders = (report_type & 2) != 0;

		int row_number;
		int num_summary_cols = rep_param.summary_colnums.length;
		int num_info_cols = rep_param.info_colids.length;
		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// Where do we want the subtotals?
		int subtotal_flag, subtotal_position;
		Report_style subtotal_style;

		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		{
			subtotal_position = 1;
			subtotal_style = Report_style.subtotal_top();
		}
		else
		{
			subtotal_position = 3;
			subtotal_style = Report_style.subtotal_bottom();
		}

		// non-axis items at top
		addHeaderFooterItems(r_def_info);
		
		// 1st: TAG (non-axis) items get reported here, one atop the other
		row_number = -1;

		// Add central report title
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, -2, 2, 0);
		newItem.style = Report_style.breaklevel1();
		newItem.style.style_color = Report_style.blue;
		newItem.style.boldify();
		newItem.style.justification = 1;

		addItem( rep_param, newItem );

		// j is the running offset: 18 for the first info value, 16 more per info value, 10 between
		// blocks. Example: two level-0 info values sit at 18 and 34, leaving j at 50, then 60 for
		// the level-1 row.
		int j = 18;

		// Info items of the first level
		for (int i2 = 0; i2 < num_info_cols; i2++)
		{
			int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i2]);
			if (dim_num == 0)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, -1, -2, 2, i2);
				newItem.ext_vert = j;
				newItem.style = Report_style.breaklevel2();
				newItem.style.justification = 1;
				newItem.style.style_color = Report_style.blue;
				j += 16;
				addItem( rep_param, newItem );
			}
		}

		// 2nd row(s): Each contain grouping info in ascending order
		j += 10;
		// More than three levels: level 1 stays in the heading block on break level -1; otherwise
		// it is its own break level, j restarts at 0 and it starts a new page.
		if (num_breaklevels > 3)
		{
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, -1, -2, 2, 1);
		}
		else
		{
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 1, -2, 2, 1);
			j = 0;
			newItem.new_page = true; // new page
		}
		newItem.style = Report_style.breaklevel1();
		newItem.style.style_color = Report_style.green;
		newItem.style.boldify();
		newItem.ext_vert = j;
		newItem.style.justification = 1;
		addItem( rep_param, newItem );

		// Info items of the second level
		Report_item last_item = null;
		// Level-1 info values start 18 below the level-1 row, on the same break level as that row.
		j += 18;
		for (int i2 = 0; i2 < num_info_cols; i2++)
		{
			int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i2]);
			if (dim_num == 1)
			{
				if (num_breaklevels > 3)
				{
					newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, -1, -2, 2, i2);
				}
				else
				{
					newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, 1, -2, 2, i2);
				}
				newItem.ext_vert = j;
				newItem.style = Report_style.breaklevel2();
				newItem.style.style_color = Report_style.green;
				j += 16;
				newItem.style.justification = 1;
				addItem( rep_param, newItem );
				last_item = newItem;
			}
		}
		j += 10;

		if (last_item != null)
			last_item.style.internal_spacing = 15;

		// 3rd row(s): Each contain grouping info in ascending order
		for (int i2 = 2; i2 < rep_param.breaklevel_colnums.length - 2; i2++)
		{
			// Middle levels 2 to length - 3 join the heading block with their info values 16 apart
			// and 10 more after each block; the loop runs only with five or more levels.
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, -1, -2, 2, i2);
			newItem.style = Report_style.breaklevel1();
			newItem.style.justification = 1;
			newItem.style.boldify();
			newItem.ext_horiz = j;
			j += 18;
			addItem( rep_param, newItem );

			// Tag items
			for (int i3 = 0; i3 < num_info_cols; i3++)
			{
				int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i3]);
				if (dim_num == i2)
				{
					item = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, -1, -2, 2, i3);
					item.style = Report_style.breaklevel2();
					item.ext_vert = j;
					item.style.justification = 1;
					applyBorders( item, add_grid_borders, true );
					addItem( rep_param, item );
					j += 16;
				}
			}
			j += 10;
		}

		Report_item last_grouping_item = null;
		// More than three levels: the level at num_breaklevels - 2 becomes a bold row that starts
		// a new page, with its info values stacked under it and the last one given spacing 15.
		if (num_breaklevels > 3)
		{
			row_number = num_breaklevels - 2;
			last_grouping_item = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, -2, 2, row_number);
			last_grouping_item.style = Report_style.breaklevel1();
			last_grouping_item.style.justification = 1;
			last_grouping_item.style.boldify();
			last_grouping_item.new_page = true; // new page
			applyBorders( last_grouping_item, add_grid_borders, true );
			last_item = null;
			addItem( rep_param, last_grouping_item );

			// Tag items
			for (int i2 = 0; i2 < num_info_cols; i2++)
			{
				int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i2]);
				if (dim_num == num_breaklevels - 2)
				{
					item = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, row_number, -2, 2, row_number);
					item.style = Report_style.breaklevel2();
					item.ext_vert = j;
					j += 16;
					item.style.justification = 1;
					addItem( rep_param, item );
					last_item = item;
				}
			}
			if (last_item != null)
				last_item.style.internal_spacing = 15;
		}

		// The innermost level is the plain body row in the first grouping column.
		row_number = num_breaklevels - 1;
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, breaklevel_colnum, 2, row_number);

		newItem.style = Report_style.breaklevel3();
		applyBorders( newItem, add_grid_borders, true );

		addItem( rep_param, newItem );

		// Subtotals and data are added only when there are summaries; the single subtotal row sits
		// on the innermost level.
		if (num_summary_cols > 0)
		{
			if (subtotal_flag != 0)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, num_breaklevels - 1, breaklevel_colnum, subtotal_position, num_breaklevels - 2);
				newItem.trailing = TOTAL_STRING;
				newItem.style = new Report_style( subtotal_style );
				newItem.style.justification = 0;
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
			}

			// Switch to NEED column for data items
			int first_summary_col;
			if (num_summary_cols > 0)
				first_summary_col = rep_param.summary_colnums[0];
			else
				first_summary_col = -1;

			// Headings go on level num_breaklevels - 2 at offset 25, and only the innermost level
			// gets subtotal values.
			addDataRows( r_def_info, first_summary_col, num_breaklevels - 2, 2, 25, num_breaklevels - 1, 0 );
		}

		// Total label at column 0, position 3, in every case, whatever bit 8 says.
		item = Report_item.make_text_item_general( TOTAL_STRING, 0, 0, 3);
		item.style.justification = 0;
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		compactPositionalCols( rep_param.items );
		return type;
	}

	/**
	 * Indented multitab: every level's value shares the first grouping column, indented 10 per
	 * level, with level 0 blue and level 1 green plus their info values; deeper levels are plain.
	 * Subtotal rows per outer level, a bold total label and data columns shifted left as in the
	 * paged layout follow.
	 */
	static int buildIndentedMultiTab( Report_default_info r_def_info )
	{
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int breaklevel_colnum = rep_param.breaklevel_colnums[0];
		int report_type = rep_param.report_type;
		int total_position;
		Report_style total_style;

		int subtotal_flag, subtotal_position;
		Report_style subtotal_style;

		boolean add_grid_borders = (report_type & 2) != 0;

		int num_summary_cols = rep_param.summary_colnums.length;
		int num_info_cols = rep_param.info_colids.length;
		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// Where do we want the totals column?
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		// Where do we want the subtotals?
		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		{
			subtotal_position = 1;
			subtotal_style = Report_style.subtotal_top();
		}
		else
		{
			subtotal_position = 3;
			subtotal_style = Report_style.subtotal_bottom();
		}

		// 1st: TAG (non-axis) items get reported here, one atop the other
		addHeaderFooterItems(r_def_info);

		// 2nd: Each grouping level gets its own indented row.
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			// i3 counts info values stacked under the current level and restarts at 0 for each
			// level. Example: two level-0 info values sit at 18 and 36, two level-1 values at 16
			// and 32.
			int i3 = 0;
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2, breaklevel_colnum, 2, i2);
			newItem.ext_horiz = 10 * i2;
			switch (i2)
			{
			case 0:
				newItem.style = Report_style.breaklevel1();
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				for (int i4 = 0; i4 < num_info_cols; i4++)
				{
					int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i4]);
					if (dim_num == i2)
					{
						newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, i2, breaklevel_colnum, 2, i4);
						newItem.style = Report_style.breaklevel1();
						newItem.style.style_color = Report_style.blue;
						newItem.style.boldify();
						newItem.ext_vert = 18 * (i3 + 1);
						i3++;
						addItem( rep_param, newItem );
					}
				}
				break;
			case 1:
				newItem.style = Report_style.breaklevel2();
				newItem.style.style_color = Report_style.green;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				for (int i4 = 0; i4 < num_info_cols; i4++)
				{
					int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i4]);
					if (dim_num == i2)
					{
						newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, i2, breaklevel_colnum, 2, i4);
						newItem.style = Report_style.breaklevel2();
						newItem.ext_horiz = 10;
						newItem.style.style_color = Report_style.green;
						newItem.style.boldify();
						newItem.ext_vert = 16 * (i3 + 1);
						i3++;
						addItem( rep_param, newItem );
					}
				}
				break;
			default:
				newItem.style = Report_style.breaklevel3();
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
				break;
			} // end switch
		} // end for (int i2 = 0; i2 < num_breaklevels; i2++)

		if (subtotal_flag != 0)
		{
			// Subtotal rows follow the level colors; level 0 gets internal spacing 20, every other
			// level 10.
			for (int i2 = 0; i2 < num_breaklevels - 1; i2++)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2 + 1, breaklevel_colnum, subtotal_position, i2);
				newItem.trailing = TOTAL_STRING;
				newItem.style = new Report_style( subtotal_style );
				newItem.style.justification = 0;
				newItem.ext_horiz = 10 * i2;
				switch (i2)
				{
				case 0:
					newItem.style.style_color = Report_style.blue;
					newItem.style.internal_spacing = 20;
					break;
				case 1:
					newItem.style.style_color = Report_style.green;
					newItem.style.internal_spacing = 10;
					break;
				default:
					newItem.style.internal_spacing = 10;
					break;
				}
				newItem.style.boldify();
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
			}
		}

		// Bold total label with no borders, in the first grouping column.
		newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevel_colnum, total_position );
		newItem.style = new Report_style( total_style );
		newItem.style.justification = 0;
		newItem.style.boldify();
		addItem( rep_param, newItem );

		// Switch to NEED column for data items
		int first_summary_col;
		// Data starts at the first summary column moved off the grouping column, or one right of
		// it with no summaries; the left shift that follows works as in the paged layout.
		if (num_summary_cols > 0)
		{
			first_summary_col = rep_param.summary_colnums[0];
			if (first_summary_col == breaklevel_colnum)
				first_summary_col++;
		}
		else
			first_summary_col = breaklevel_colnum + 1;

		// these are at far right, need to shift left below right-most grouping
		// column
		int count2 = 0;
		for (int i2 = 0; i2 < rep_param.breaklevel_colnums.length; i2++)
		{
			if (rep_param.breaklevel_colnums[i2] < first_summary_col)
			{
				count2++;
			}
		}
		if (count2 > 1)
		{
			first_summary_col -= (count2 - 1);
		}

		addDataRows( r_def_info, first_summary_col, -1, 2, 0, -1, FILLER_FLAGS_INDENTED );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		compactPositionalCols( rep_param.items );
		return type;
	}

	/**
	 * Indented layout with subtotals in the value items: grouping rows as in buildIndentedMultiTab
	 * but with skip_blanks, then each summary gets a value on every break level instead of
	 * separate subtotal rows. summary_stack sets how many summaries share one column, and stacked
	 * lines get row tags. It adds no total label and leaves bit 2 as it was.
	 */
	static int buildIndentedSubtotalMultiTab( Report_default_info r_def_info )
	{
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int breaklevel_colnum = rep_param.breaklevel_colnums[0];
		int report_type = rep_param.report_type;

		// Positions for the row tags on the level-0 total line and on the subtotal lines; both are
		// 3.
		int total_number_left = 3;
		int total_number_right = 3;
		// Always true, so the subtotal-line tags are always added.
		boolean add_row_borders = true;

		// How many summaries share one column; 1 means each keeps its own column number.
		int summary_stack = rep_param.summary_stack;

		int row_number;
		int num_summary_cols = rep_param.summary_colnums.length;
		int num_info_cols = rep_param.info_colids.length;
		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// 1st: TAG (non-axis) items get reported here, one atop the other
		addHeaderFooterItems(r_def_info);

		// 2nd: Each grouping level gets its own indented row.
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			int i3 = 0;
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2, breaklevel_colnum, 2, i2);
			newItem.ext_horiz = 10 * i2;
			newItem.skip_blanks = true;
			switch (i2)
			{
			case 0:
				newItem.style = Report_style.breaklevel1();
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				for (int i4 = 0; i4 < num_info_cols; i4++)
				{
					int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i4]);
					if (dim_num == i2)
					{
						newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, i2, breaklevel_colnum, 2, i4);
						newItem.style = Report_style.breaklevel1();
						newItem.style.style_color = Report_style.blue;
						newItem.style.boldify();
						newItem.ext_vert = 18 * (i3 + 1);
						i3++;
						addItem( rep_param, newItem );
					}
				}
				break;
			case 1:
				newItem.style = Report_style.breaklevel2();
				newItem.style.style_color = Report_style.green;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				for (int i4 = 0; i4 < num_info_cols; i4++)
				{
					int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i4]);
					if (dim_num == i2)
					{
						newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, i2, breaklevel_colnum, 2, i4);
						newItem.style = Report_style.breaklevel2();
						newItem.ext_horiz = 10;
						newItem.style.style_color = Report_style.green;
						newItem.style.boldify();
						newItem.ext_vert = 16 * (i3 + 1);
						i3++;
						addItem( rep_param, newItem );
					}
				}
				break;
			default:
				newItem.style = Report_style.breaklevel3();
				addItem( rep_param, newItem );
				break;
			} // end switch
		} // end for (int i2 = 0; i2 < num_breaklevels; i2++)

		int first_summary_col;
		// With no summaries first_summary_col is -1, so no grouping column counts as left of it.
		if (num_summary_cols > 0)
			first_summary_col = rep_param.summary_colnums[0];
		else
			first_summary_col = -1;

		// these are at far right, need to shift left below right-most grouping
		// column
		int count2 = 0;
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			if (rep_param.breaklevel_colnums[i2] < first_summary_col)
			{
				count2++;
			}
		}
		if (count2 > 1)
		{
			first_summary_col -= (count2 - 1);
		}

		// Column headers and values; stacked summaries share a column
		row_number = -1;
		int i5 = 1;
		int stack_row = 0;
		// With summary_stack 1 each summary uses its own column number, less all but one grouping
		// column left of it; otherwise summaries fill columns first_summary_col + 1, + 2, ... in
		// runs of summary_stack, each 12 units below the previous. Example: summary_stack 3 with
		// five summaries puts 0 to 2 in column first + 1 at 0, 12 and 24, and 3 and 4 in first + 2
		// at 0 and 12.
		for (int i3 = 0; i3 < num_summary_cols; i3++)
		{
			int column_number;
			if (summary_stack == 1)
			{
				column_number = rep_param.summary_colnums[i3];
				int count3 = 0;
				for (int i4 = 0; i4 < num_breaklevels; i4++)
				{
					if (rep_param.breaklevel_colnums[i4] < column_number)
					{
						count3++;
					}
				}
				if (count3 > 1)
					column_number -= (count3 - 1);
			}
			else
				column_number = first_summary_col + i5;

			// Heading on break level -1 at position 2; stacked headings truncate, single ones
			// wrap, and grid borders remove their internal spacing.
			newItem = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, row_number, column_number,
					2, i3);
			if (summary_stack > 1)
				newItem.wrap_type = Report_item.WRAP_TRUNC;
			else
				newItem.wrap_type = Report_item.WRAP_WRAP;
			if ((rep_param.report_type & 2) != 0)
			// shrink it a hair
			{
				newItem.style.internal_spacing = 0;
			}
			newItem.ext_vert = 12 * stack_row;
			addItem( rep_param, newItem );
			for (int i4 = 0; i4 < num_breaklevels; i4++)
			{
				// One value per break level i4, all in the same column and offset and marked
				// contingentRender; the last line of a stack gets spacing 15 when more than one
				// summary is stacked.
				newItem = Report_item.make_summary_value_item( i3, i4, column_number, 2, i4+1);
				newItem.ext_vert = 12 * stack_row;
				if ((stack_row == (summary_stack - 1)) && (summary_stack > 1))
					newItem.style.internal_spacing = 15;
				newItem.contingentRender = true;
				addItem( rep_param, newItem );
			}
			if (++stack_row >= summary_stack)
			{
				i5++;
				stack_row = 0;
			}
		}

		//Only add if there are multiple summaries being stacked
		if(summary_stack > 1)
		{
			// Row tags for each stacked line: ROW_STRING, a dash and a letter from a upward, in
			// first_summary_col on the innermost body row, the level-0 total line and each
			// subtotal line, at the same 12-unit offsets. Example: the second line gets suffix -b
			// at offset 12; on subtotal lines level 1 is blue and level 2 green.
			for (int i3 = 0; i3 < summary_stack; i3++)
			{
				String row_letter = ROW_STRING + "-" + (char) (97+i3);
				newItem = Report_item.make_text_item_general( row_letter, num_breaklevels - 1, first_summary_col,
						2 );
				newItem.ext_vert = i3*12;
				addItem( rep_param, newItem );

				newItem = Report_item.make_text_item_general( row_letter, 0, first_summary_col,
						total_number_left );
				newItem.ext_vert = i3*12;
				addItem( rep_param, newItem );

				if ( add_row_borders )
					for ( int i4 = 0; i4 < num_breaklevels - 1; i4++)
					{
						newItem = Report_item.make_text_item_general( row_letter, i4+1, first_summary_col,
								total_number_right );
						newItem.ext_vert = i3*12;
						if ( i4 == 0 )
						{
							newItem.style.style_color = Report_style.blue;
							newItem.style.boldify();
						}
						else if ( i4 == 1 )
						{
							newItem.style.style_color = Report_style.green;
							newItem.style.boldify();
						}

						addItem( rep_param, newItem );
					}
				
			}
		}
		
		// Each grouping column's info
		for (int i3 = 0; i3 < num_info_cols; i3++)
		{
			// Info columns shift left like summaries; only those whose dimension index is above 1
			// get a heading and a value on their own level. Levels 0 and 1 already show their info
			// under the grouping rows, and a dim_num of -1 is never above 1.
			int count3 = 0;
			int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i3]);
			int column_number = rep_param.info_colnums[i3];
			for (int i4 = 0; i4 < num_breaklevels; i4++)
			{
				if (rep_param.breaklevel_colnums[i4] < column_number)
				{
					count3++;
				}
			}
			if (count3 > 1)
				column_number -= (count3 - 1);
			if (dim_num > 1)
			{
				addItem( rep_param, Report_item.make_item_general( Report_item.VALUE_INFO_NAME, -1,
						column_number, 2, i3) );
				addItem( rep_param, Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, dim_num, column_number,
						2, i3) );
			}
		}

		compactPositionalCols( rep_param.items );
		return type;
	}

	/**
	 * Two-level indented multitab: only level 0 gets a styled row with its info values; every
	 * deeper level is a plain bordered row indented 10 per level. All subtotal rows are blue with
	 * spacing 10 and no bottom line, and the data columns are not shifted left.
	 */
	static int buildIndentedTwoLevelMultiTab( Report_default_info r_def_info )
	{
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int breaklevel_colnum = rep_param.breaklevel_colnums[0];
		int report_type = rep_param.report_type;
		int total_position;
		Report_style total_style;

		int subtotal_flag, subtotal_position;
		Report_style subtotal_style;

		boolean add_grid_borders = (report_type & 2) != 0;

		int num_summary_cols = rep_param.summary_colnums.length;
		int num_info_cols = rep_param.info_colids.length;
		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// Where do we want the totals column?
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		// Where do we want the subtotals?
		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		{
			subtotal_position = 1;
			subtotal_style = Report_style.subtotal_top();
		}
		else
		{
			subtotal_position = 3;
			subtotal_style = Report_style.subtotal_bottom();
		}

		// 1st: TAG (non-axis) items get reported here, one atop the other
		addHeaderFooterItems(r_def_info);

		// 2nd: Each grouping level gets its own indented row.
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2, breaklevel_colnum, 2, i2);
			newItem.ext_horiz = 10 * i2;
			switch (i2)
			{
			case 0:
				int i3 = 0;
				newItem.style = Report_style.breaklevel1();
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				for (int i4 = 0; i4 < num_info_cols; i4++)
				{
					int dim_num = findInfoDimIndex( r_def_info, rep_param.info_colids[i4]);
					if (dim_num == i2)
					{
						newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, i2, breaklevel_colnum, 2, i4);
						newItem.style = Report_style.breaklevel1();
						newItem.style.style_color = Report_style.blue;
						newItem.style.boldify();
						newItem.ext_vert = 18 * (i3 + 1);
						i3++;
						addItem( rep_param, newItem );
					}
				}
				break;
			default:
				newItem.style = Report_style.breaklevel3();
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
				break;
			} // end switch
		} // end for (int i2 = 0; i2 < num_breaklevels; i2++)

		if (subtotal_flag != 0)
		{
			for (int i2 = 0; i2 < num_breaklevels - 1; i2++)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2 + 1, breaklevel_colnum, subtotal_position, i2);
				newItem.trailing = TOTAL_STRING;
				newItem.style = new Report_style( subtotal_style );
				newItem.style.justification = 0;
				newItem.ext_horiz = 10 * i2;
				newItem.style.internal_spacing = 10;
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
				applyBorders( newItem, add_grid_borders, true );
				// Cleared after applyBorders, so the bottom line stays off with or without grid
				// borders.
				newItem.style.bottom_line = 0;
				addItem( rep_param, newItem );
			}
		}

		newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevel_colnum, total_position );
		newItem.style = new Report_style( total_style );
		newItem.style.justification = 0;
		newItem.style.boldify();
		applyBorders( newItem, add_grid_borders, true );
		newItem.style.bottom_line = 0;
		addItem( rep_param, newItem );

		// Switch to NEED column for data items
		int shift_data = 0;
		int first_summary_col;
		if (num_summary_cols > 0)
		{
			// Data starts at the first summary column moved off the grouping column; with no
			// summaries it starts at 2.
			first_summary_col = rep_param.summary_colnums[0];
			if (first_summary_col == breaklevel_colnum)
				first_summary_col++;
		}
		else
			first_summary_col = 2;

		// Count grouping columns left of the first summary column; the data
		// columns are not shifted for this layout
		int count2 = 0;
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			if (rep_param.breaklevel_colnums[i2] < first_summary_col)
			{
				count2++;
			}
		}
		if (count2 > 1)
			count2--;
		else
			shift_data = 0;

		addDataRows( r_def_info, first_summary_col, -1, 2, 0, -1, 0 );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		compactPositionalCols( rep_param.items );
		return type;
	}

	////////////////////////////////////////////////////
	// These guys are devoted to cross tab stuff
	////////////////////////////////////////////////////
	static int buildBasicCrossTab( Report_default_info r_def_info )
	{
		// Basic crosstab: group heading, value and total label in column 0, then crosstab items
		// from make_xtab_item and the first summary's values, with the name and value columns 1
		// and 2 swapped by bit 8. Later summaries and info columns follow at their own column
		// number plus 3. Adds no subtotal rows.
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item item;
		int report_type = rep_param.report_type;

		// According to report type, need a summary row on top or bottom
		int total_position;
		Report_style total_style;

		boolean add_grid_borders = (report_type & 2) != 0;

		int num_summary_cols = rep_param.summary_colnums.length;
		int num_info_cols = rep_param.info_colids.length;

		int nameCol, breaklevelCol, positionalCol, summaryValueCol;

		// Where do we want the totals column?
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
			//Names are to right of summary values
			summaryValueCol = 1;
			nameCol = 2;
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
			//Summary values are last
			summaryValueCol = 2;
			nameCol = 1;
		}

		breaklevelCol = 0;
		// positionalCol -1 is the last argument of every make_xtab_item call and the break level
		// of the total heading over the values.
		positionalCol = -1;

		// Standard tag/summary stuff at top first
		addHeaderFooterItems(r_def_info);

		addItem( rep_param, Report_item.make_item_general( Report_item.VALUE_DIM_NAME, - 1,
				breaklevelCol, 2, 0 ) );

		item = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0, breaklevelCol, 2, 0 );
		item.style = Report_style.breaklevel3();
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );
		
		// Total row
		item = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevelCol, total_position );
		item.style = new Report_style( total_style );
		item.style.justification = 0;
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		addItem( rep_param, Report_item.make_xtab_item( 8, - 1, nameCol,
				2, 0, positionalCol ) );

		item = Report_item.make_xtab_item( 7, 0, nameCol, 2, 0,
				positionalCol );
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		item = Report_item.make_xtab_item( 11, 0, nameCol, total_position, 0,
				positionalCol );
		item.style = new Report_style( total_style );
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		item = Report_item.make_xtab_item( 12, 0, summaryValueCol, 2, 0,
				positionalCol );
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		// The first summary's total is made here directly, which is why the summary loop below
		// starts at 1.
		item = Report_item.make_summary_value_item( 0, 0, summaryValueCol, total_position, 0 );
		item.style = new Report_style( total_style );
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		item = Report_item.make_text_item_general( TOTAL_STRING, positionalCol, summaryValueCol,
				2 );
		addItem( rep_param, item );

		int summaryPos;

		for ( int sumNum = 1; sumNum < num_summary_cols; sumNum++)
		{
			// Plus 3 keeps later summaries clear of the fixed columns 0 to 2. Example:
			// summary_colnums[1] = 2 goes to column 5.
			summaryPos = rep_param.summary_colnums[sumNum] + 3;

			item = Report_item.make_summary_name_item( sumNum, summaryPos);
			applyBorders( item, add_grid_borders, true );
			addItem( rep_param, item );
			item = Report_item.make_summary_value_item( sumNum, 0, summaryPos, 2, 1 );
			applyBorders( item, add_grid_borders, true );
			addItem( rep_param, item );
			item = Report_item.make_summary_value_item( sumNum, 0, summaryPos, total_position, 0 );
			item.style = new Report_style( total_style );
			applyBorders( item, add_grid_borders, true );
			addItem( rep_param, item );
		}

		int infoPos;

		for ( int infoNum = 0; infoNum < num_info_cols; infoNum++)
		{
			// Info columns use the same plus-3 offset, with a heading on break level -1 and a
			// bordered value on level 0.
			infoPos = rep_param.info_colnums[infoNum] + 3;

			addItem( rep_param, Report_item.make_item_general( Report_item.VALUE_INFO_NAME, -1,
					infoPos, 2, infoNum ) );
			item = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, 0, infoPos, 2, infoNum );
			applyBorders( item, add_grid_borders, true );
			addItem( rep_param, item );
		}

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;

		return type;
	}

	/**
	 * Basic multi-crosstab: group heading, value and total label in column 0, then
	 * addDataRowsStacked fills columns from 1. p, the offset returned by addHeaderFooterItems, is
	 * passed on to it.
	 */
	static int buildBasicMultiCrossTab( Report_default_info r_def_info )
	{
		int p;
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item item;
		int report_type = rep_param.report_type;

		// According to report type, need a summary row on top or bottom
		int total_position;
		Report_style total_style;

		boolean add_grid_borders = (report_type & 2) != 0;

		// Where do we want the totals column?
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}

		// Standard tag/summary stuff at top first
		p = addHeaderFooterItems(r_def_info);
		
		addItem( rep_param, Report_item.make_item_general( Report_item.VALUE_DIM_NAME, - 1,
				0, 2, 0 ) );

		// Col_number doesn't matter for summary items, so just put in 0
		item = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0, 0, 2, 0 );
		item.style = Report_style.breaklevel3();
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );
		// First break level
		item = Report_item.make_text_item_general( TOTAL_STRING, 0, 0, total_position);
		item.style = new Report_style( total_style );
		item.style.justification = 0;
		if ( add_grid_borders )
			item.style.top_line = item.style.bottom_line = 0;
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		// num_on_top false keeps the crosstab column headers on break level -1 at position 2.
		addDataRowsStacked( r_def_info, p, 1, false );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;

		return type;
	}

	/**
	 * Paged multi-crosstab: level 0 is a blue title that starts a new page in column -2, level 1 a
	 * bold green subtitle when there are more than two levels, deeper levels indented rows in
	 * column 0. Subtotal rows and a total label follow when there are summaries, and
	 * addDataRowsStacked puts its headers on level 1 at position 1.
	 */
	static int buildPagedMultiCrossTab( Report_default_info r_def_info )
	{
		int p;
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int report_type = rep_param.report_type;

		boolean add_grid_borders = (report_type & 2) != 0;

		int num_summary_cols = rep_param.summary_colnums.length;
		int num_breaklevels = rep_param.breaklevel_colnums.length;
		int total_position, total_subpos;
		Report_style total_style, total_substyle;
		int subtotal_flag;

		int row_number;

		// Where do we want the totals column?
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		// Where do we want the subtotals?
		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		// true means top
		{
			total_subpos = 1;
			total_substyle = Report_style.subtotal_top();
		}
		else
		{
			total_subpos = 3;
			total_substyle = Report_style.subtotal_bottom();
		}

		// Standard tag/summary stuff at top first
		p = addHeaderFooterItems(r_def_info);
		
		// First title row
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0, -2, 2, 0 );
		newItem.style = Report_style.title();
		newItem.new_page = true;
		newItem.style.style_color = Report_style.blue;
		addItem( rep_param, newItem );

		// Second title row -- subtitle
		if (num_breaklevels > 2)
		{
			// More than two levels: level 1 is the subtitle, and levels from 2 on are plain rows
			// indented 10 per level past 1.
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 1, 0, 2, 1 );
			newItem.style = Report_style.breaklevel1();
			newItem.style.style_color = Report_style.green;
			newItem.style.boldify(); // BOLD
			addItem( rep_param, newItem );

			// part 3: subsubtitles (breaklevel 2 on)
			for (int i2 = 2; i2 < num_breaklevels; i2++)
			{
				row_number = i2;
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, 0,
						2, row_number);
				newItem.ext_horiz = 10 * (row_number - 1);
				newItem.style = Report_style.breaklevel3(); // NORMAL FONT
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
			}
		}
		else
		{
			// Two or fewer levels: a single plain level-1 row.
			row_number = 1;
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, 0,
					2, row_number);
			newItem.style = Report_style.breaklevel3(); // NORMAL FONT
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );
		}

		// Subtotal lines
		if (subtotal_flag != 0 && num_summary_cols > 0)
		{
			// Subtotals need bit 4 clear and at least one summary; styled as in the paged
			// multitab, with spacing 15 when there are no grid borders.
			for (int i2 = 0; i2 < num_breaklevels - 1; i2++)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2 + 1, 0, total_subpos, i2);
				newItem.trailing = TOTAL_STRING;
				if (i2 == 1 && total_subpos == 1)
					newItem.ext_vert = 15;
				newItem.style = new Report_style( total_substyle );
				newItem.style.justification = 0;
				newItem.ext_horiz = 10 * i2;
				if (i2 == 0)
				{
					newItem.style.style_color = Report_style.blue;
				}
				else if (i2 == 1 && num_breaklevels > 2)
				{
					newItem.style.style_color = Report_style.green;
				}
				newItem.style.boldify();
				if (!add_grid_borders)
					newItem.style.internal_spacing = 15;
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
			}
		}
		if (num_summary_cols > 0)
		{
			// Without grid borders a bottom total moves down 20 and a top total gets spacing 20.
			newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, 0, total_position );
			newItem.style = new Report_style( total_style );
			newItem.style.justification = 0;
			if (!add_grid_borders)
			{
				if (total_position == 3) // Bottom
					newItem.ext_vert = 20;
				else
					newItem.style.internal_spacing = 20;
			}
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );
		}

		// num_on_top true puts the crosstab headers on level 1 at position 1.
		addDataRowsStacked( r_def_info, p, 1, true );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		return type;
	}

	/**
	 * Two-level indented multi-crosstab: level 0 blue and bold, level 1 indented 10 and plain,
	 * both in column 0; one subtotal row for level 1 and a bold total label, then the crosstab
	 * columns from 1. Levels past 1 get no rows here.
	 */
	static int buildIndentedTwoLevelMultiCrossTab( Report_default_info r_def_info )
	{
		int p;
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int report_type = rep_param.report_type;

		boolean add_grid_borders = (report_type & 2) != 0;

		int total_position, total_subpos;
		Report_style total_style, total_substyle;
		int subtotal_flag;

		int row_number;

		// Where do we want the totals column?
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		// Where do we want the subtotals?
		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		// true means top
		{
			total_subpos = 1;
			total_substyle = Report_style.subtotal_top();
		}
		else
		{
			total_subpos = 3;
			total_substyle = Report_style.subtotal_bottom();
		}

		// Standard tag/summary stuff at top first
		p = addHeaderFooterItems(r_def_info);
		
		// First level row
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 0, 0, 2, 0 );
		newItem.style = Report_style.breaklevel1();
		newItem.style.style_color = Report_style.blue;
		newItem.style.boldify(); // BOLD
		addItem( rep_param, newItem );

		// Second level row, indented
		row_number = 1;
		newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, row_number, 0, 2, 1 );
		newItem.style = Report_style.breaklevel3(); // NORMAL FONT
		newItem.ext_horiz = 10;
		applyBorders( newItem, add_grid_borders, true );
		addItem( rep_param, newItem );

		// Subtotal line
		if (subtotal_flag != 0)
		{
			// The only subtotal row is for level 1, indented 10, blue and bold, with spacing 10
			// when there are no grid borders.
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, 1, 0, total_subpos, 0 );
			newItem.trailing = TOTAL_STRING;
			newItem.style = new Report_style( total_substyle );
			newItem.style.justification = 0;
			newItem.ext_horiz = 10;
			if (!add_grid_borders)
				newItem.style.internal_spacing = 10;
			newItem.style.boldify();
			newItem.style.style_color = Report_style.blue;
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );
		}

		newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, 0, total_position );
		newItem.style = new Report_style( total_style );
		newItem.style.boldify();
		newItem.style.justification = 0;
		applyBorders( newItem, add_grid_borders, true );
		addItem( rep_param, newItem );

		addDataRowsStacked( r_def_info, p, 1, false );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		return type;
	}

	/**
	 * Tabular multi-crosstab: each level gets a value in the column equal to its index on the
	 * innermost level with a heading above; subtotals are turned off with bit 4, a spacer is added
	 * only without grid borders, and the crosstab columns start at column num_breaklevels.
	 */
	static int buildTabularMultiCrossTab( Report_default_info r_def_info )
	{
		int p;
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem, item = null;
		int report_type = rep_param.report_type;

		int breaklevel_colnum = rep_param.breaklevel_colnums[0];
		int last_breaklevel = rep_param.breaklevel_colnums.length - 1;

		boolean add_grid_borders = (report_type & 2) != 0;

		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// Where do we want the totals column?
		int total_position;
		Report_style total_style;
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}
		// Turn off subtotals
		rep_param.report_type |= 4;

		// 1st: TAG (non-axis) items get reported here, one atop the other
		p = addHeaderFooterItems(r_def_info);

		// Tabular layout starts up top
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			// Column is the level index itself, not the entry of breaklevel_colnums as in
			// buildTabularMultiTab.
			int col = i2;

			// Grouping row
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, last_breaklevel, i2, 2,
					i2);
			newItem.style = Report_style.breaklevel3();
			newItem.repeat_vals = true;
			if ( i2 == 0 && num_breaklevels > 1 )
			{
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
			}
			if ( i2 == 1 && num_breaklevels > 2 )
			{
				newItem.style.style_color = Report_style.green;
				newItem.style.boldify();
			}
			applyBorders( newItem, add_grid_borders, true );
			addItem( rep_param, newItem );

			// Add tag items for that row
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_NAME, -1, col, 2, i2);
			if ( i2 == 0 && num_breaklevels > 1 )
				newItem.style.style_color = Report_style.blue;
			if ( i2 == 1 && num_breaklevels > 2 )
				newItem.style.style_color = Report_style.green;
			addItem( rep_param, newItem );
		}

		if ( !add_grid_borders )
		{
			item = Report_item.make_text_item_general( " ", last_breaklevel, 0, 3 );
			item.ext_vert = 10;
			addItem( rep_param, item );
		}
		
		item = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevel_colnum, total_position);
		item.style = new Report_style( total_style );
		item.style.justification = 0;
		applyBorders( item, add_grid_borders, true );
		addItem( rep_param, item );

		// Crosstab columns start right after the n grouping columns.
		addDataRowsStacked( r_def_info, p, num_breaklevels, false );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;

		return type;
	}

	/**
	 * Indented multi-crosstab: all levels share the first grouping column, indented 10 per level,
	 * with levels 0 and 1 colored and bold; subtotal rows per outer level, a bold total label,
	 * then the crosstab columns from 1.
	 */
	static int buildIndentedMultiCrossTab( Report_default_info r_def_info )
	{
		int p;
		int type = 0;
		Report_param rep_param = r_def_info.reportParam;
		Report_item newItem;
		int breaklevel_colnum = rep_param.breaklevel_colnums[0];
		int report_type = rep_param.report_type;

		boolean add_grid_borders = (report_type & 2) != 0;

		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// Where do we want the totals column?
		int total_position;
		Report_style total_style;
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
		}

		// Where do we want the subtotals?
		int subtotal_flag, subtotal_position;
		Report_style subtotal_style;

		if ((report_type & 4) != 0)
			subtotal_flag = 0;
		else
			subtotal_flag = 1;

		if ((report_type & 0x10) != 0)
		{
			subtotal_position = 1;
			subtotal_style = Report_style.subtotal_top();
		}
		else
		{
			subtotal_position = 3;
			subtotal_style = Report_style.subtotal_bottom();
		}

		// 1st row(s): TAG (non-axis) items get reported here, one atop the other
		p = addHeaderFooterItems(r_def_info);

		// 2nd: Each grouping level gets its own indented row.
		for (int i2 = 0; i2 < num_breaklevels; i2++)
		{
			newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2, breaklevel_colnum, 2, i2);
			newItem.ext_horiz = 10 * i2;
			switch (i2)
			{
			case 0:
				newItem.style = Report_style.breaklevel1();
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				break;
			case 1:
				newItem.style = Report_style.breaklevel2();
				newItem.style.style_color = Report_style.green;
				newItem.style.boldify();
				addItem( rep_param, newItem );
				break;
			default:
				newItem.style = Report_style.breaklevel3();
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
				break;
			} // end switch
		} // end for (int i2 = 0; i2 < num_breaklevels; i2++)

		if (subtotal_flag != 0)
		{
			// Subtotal spacing of 20 for level 0 and 10 for the others applies only without grid
			// borders.
			for (int i2 = 0; i2 < num_breaklevels - 1; i2++)
			{
				newItem = Report_item.make_item_general( Report_item.VALUE_DIM_VALUE, i2 + 1, breaklevel_colnum, subtotal_position, i2);
				newItem.trailing = TOTAL_STRING;
				newItem.style = new Report_style( subtotal_style );
				newItem.style.justification = 0;
				newItem.ext_horiz = 10 * i2;
				switch (i2)
				{
				case 0:
					newItem.style.style_color = Report_style.blue;
					if (!add_grid_borders)
						newItem.style.internal_spacing = 20;
					break;
				case 1:
					newItem.style.style_color = Report_style.green;
					if (!add_grid_borders)
						newItem.style.internal_spacing = 10;
					break;
				default:
					if (!add_grid_borders)
						newItem.style.internal_spacing = 10;
					break;
				}
				newItem.style.boldify();
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );
			}
		}

		newItem = Report_item.make_text_item_general( TOTAL_STRING, 0, breaklevel_colnum, total_position );
		newItem.style = new Report_style( total_style );
		newItem.style.justification = 0;
		newItem.style.boldify();
		applyBorders( newItem, add_grid_borders, true );
		addItem( rep_param, newItem );

		addDataRowsStacked( r_def_info, p, 1, false );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		return type;
	}

	/**
	 * Adds the items every layout shares: bottom items from bits 0x80 and 0x20 and the model's
	 * Footer attribute, then top items for bit 0x40, bit 1, the report title, bit 0x100 and
	 * current and prior captions, each top item placed below the last by a running offset. Returns
	 * that offset plus 10, which the multi-crosstab builders pass to addDataRowsStacked. colSet
	 * must be set, since its view is read first.
	 */
	private static int addHeaderFooterItems( Report_default_info r_def_info )
	{
		int next_extra_ext_vert = 0;
		
		Report_param reportParams = r_def_info.reportParam;
		int report_type = reportParams.report_type;
		Report_item newItem;
		boolean footer_exists_p = false;
		
		view v = r_def_info.colSet.get_view();

		model descdb = v.db();
		
		// A Footer lookup that throws errobj_exception counts as no footer.
		try
		{
			// Does model have a memo footer
			if((descdb != null) && (descdb.get_attr_val("Footer", 8) != null))
			{
				footer_exists_p = true;
			}
		}
		catch(errobj_exception xx)
		{
			// No footer
		}

		// Four cases: the footer bit with a model footer gives the footer item, an optional page
		// number at column -3 and the memo text 15 lower; a model footer alone gives the memo
		// first and an optional page number; the footer bit alone gives the footer and optional
		// page number; the page-number bit alone gives a page number at its default column.
		if( ((report_type & 0x80) != 0) &&
		 ((footer_exists_p)) )
		{
			// Non-axis items at page bottom
			newItem = Report_item.make_footer_item();
			
			addItem( reportParams, newItem);

			if( ((report_type & 0x20) != 0))
			{
				// Add page number
				newItem = Report_item.make_page_number_item();
				newItem.positional_col = -3;
				addItem( reportParams, newItem);
			}
			
			// Add memo field
			newItem = Report_item.make_text_item_general( "$MODEL_FOOTER", -1, -2, 3 );
			newItem.ext_vert = 15;
			newItem.flags = 129;
			addItem( reportParams, newItem );
		}
		else if(footer_exists_p)
		{
			// Non-axis items at page bottom
			newItem = Report_item.make_text_item_general( "$MODEL_FOOTER", -1, -2, 3 );
			newItem.flags = 129;
			addItem( reportParams, newItem );

			if( ((report_type & 0x20) != 0))
			{
				// Add page number
				newItem = Report_item.make_page_number_item();
				newItem.positional_col = -3;
				addItem( reportParams, newItem);
			}
		}
		else if((report_type & 0x80) != 0)
		{
			// Non-axis items at page bottom
			newItem = Report_item.make_footer_item();
			
			addItem( reportParams, newItem );
			
			if( ((report_type & 0x20) != 0))
			{
				// Add page number
				newItem = Report_item.make_page_number_item();
				newItem.positional_col = -3;
				addItem( reportParams, newItem);
			}
		}
		else if((report_type & 0x20) != 0)
		{
			// Add page number
			newItem = Report_item.make_page_number_item();
			addItem( reportParams, newItem );
		}
			
		// Add leading stuff
		next_extra_ext_vert = 0;
		if ( (report_type & 0x40) != 0 )
		{
			newItem = Report_item.make_header_item();
			addItem( reportParams, newItem );
			newItem.style.internal_spacing = 15;
			next_extra_ext_vert += 15;
		}
		if ( (report_type & 1) != 0 )
		{
			newItem = Report_item.make_text_item_general( "$DATE", -1, -3, 1 );
			newItem.style.internal_spacing = 15;
			newItem.flags = 5;
			addItem( reportParams, newItem );
			next_extra_ext_vert += 12;
		}

		// The title sits at the offset reached so far. Example: with header and date, it sits at
		// 27 and the offset becomes 55.
		if ( reportParams.report_title != null )
		{
			newItem = Report_item.make_title_item( reportParams.report_title );
			newItem.ext_vert = next_extra_ext_vert;
			next_extra_ext_vert += 28;
			addItem( reportParams, newItem );
		}
		
		if ( (report_type & 0x100) != 0 )
		{
			newItem = Report_item.make_item_general( Report_item.VALUE_PARENT_STRING, -1, -1, 1, 0 );
			newItem.parent_level = 0;
			newItem.parent_skip_allvals = true;
			newItem.ext_vert = next_extra_ext_vert;
			newItem.style = Report_style.text();
			newItem.style.justification = 0;
			newItem.style.internal_spacing = 15;
			addItem( reportParams, newItem );
			// Example: a parent line at 55 with three parents counted by countParents(0, false)
			// brings the offset to 55 + 36 + 15 = 106.
			next_extra_ext_vert += 12 * r_def_info.countParents( 0, false );

			next_extra_ext_vert += 15;
		}
		
		
		// Current and prior captions appear only with a non-null view that has from-to data or a
		// time-series list with a non-null percomp object.
		if ( 
				(v != null) &&
				(
						( v.has_fromto_data_p() ) 
						|| 
						(
								(v.get_ts_list() != null) 
								&& (v.get_ts_list().get_percomp_obj() != null) 
								)
								)
								)
		{
			newItem = Report_item.make_text_item_general( Messages.getString("current") + ": $CURRENT", -1, -2, 1 );
			newItem.ext_vert = next_extra_ext_vert;
			addItem( reportParams, newItem );
			next_extra_ext_vert += 12;

			newItem = Report_item.make_text_item_general( Messages.getString("prior") + ": $PRIOR", -1, -2, 1 );
			newItem.ext_vert = next_extra_ext_vert;
			addItem( reportParams, newItem );
			newItem.style.internal_spacing = 15;
			next_extra_ext_vert += 12;
		}
		
		// Final gap of 10; with no top items at all the result is 10.
		next_extra_ext_vert += 10;

		return next_extra_ext_vert;
	}
	
	/**
	 * Lays out the data area. First comes an optional row-label column at first_summary_col. Then
	 * each layout column that is not skipped gets one column, with its elements stacked 14 units
	 * apart, and summary elements add total, subtotal and "others" rows. breaklevel, position and
	 * ext_vert go to the column headings. A
	 * subtotal_breaklevel of -1 means every level from 1 to n-1; any other value means only that
	 * level. report_type is read at call time, so bits a builder changed before the call take
	 * effect here.
	 */
	private static void addDataRows( Report_default_info r_def_info, int first_summary_col, int breaklevel,
			int position, int ext_vert, int subtotal_breaklevel, int flags )
	{
		// Row labels and data columns are read from rep_param.layoutp, which must be set; the
		// column advances by one per used layout column from first_summary_col.
		Report_param rep_param = r_def_info.reportParam;
		Report_layout layoutp = rep_param.layoutp;

		// last_breaklevel_num comes from num_breaklevels(), num_breaklevels from the array length;
		// body values use the former and the subtotal loops the latter.
		int last_breaklevel_num = rep_param.num_breaklevels() - 1;
		Report_item newItem = null;
		Report_item item = null;
		int report_type = rep_param.report_type;
		boolean add_grid_borders = (report_type & 2) != 0;

		int total_position;
		int total_subpos;

		int num_breaklevels = rep_param.breaklevel_colnums.length;

		// A colset of type 7 gets no total items, total_position 0; otherwise bit 8 picks position
		// 1 or 3. total_subpos 0 likewise means no subtotal items.
		if ( r_def_info.colSet.get_type() == 7 )
			total_position = 0;
		else if ( (report_type & 8) != 0 )
			total_position = 1;
		else
			total_position = 3;
		// Where do we want the subtotals? 0 means none
		if ((report_type & 4) != 0)
			total_subpos = 0;
		else if ((report_type & 0x10) != 0)
			total_subpos = 1;
		else
			total_subpos = 3;
		
		int col = first_summary_col;
		
		// Row labels take one column at first_summary_col: label i2 is placed 14 * i2 down on the
		// body row, then copied to the total row, the two others rows and the subtotal rows as
		// enabled. Data columns then start one column further right.
		if ( layoutp.include_row_labels )
		{
			for ( int i2 = 0; i2 < layoutp.row_labels.length; i2++ )
			{
				newItem = makeRowLabelItem( r_def_info, last_breaklevel_num, col, 2, 0, i2);
				newItem.ext_vert = 14 * i2;
				addItem( rep_param, newItem );

				if ( total_position != 0 )
				{
					newItem = makeRowLabelItem( r_def_info, 0, col, total_position, 0, i2);
					newItem.ext_vert = 14 * i2;
					addItem( rep_param, newItem );
				}

				if( (flags & FILLER_FLAGS_OTHERS) != 0 )
				{
					// Two label copies at position 3 with position_index 1 and 2, for the others
					// row and the overall total row.
					item = makeRowLabelItem( r_def_info, 0, col, 3, 0, i2);
					item.ext_vert = 14 * i2;
					item.position_index = 1;
					item.flags = 196608;

					addItem( rep_param, item);

					newItem = makeRowLabelItem( r_def_info, 0, col, 3, 0, i2);
					newItem.ext_vert = 14 * i2;
					newItem.position_index = 2;
					newItem.flags = 196608;

					addItem( rep_param, newItem);
				}
				
				if ( total_subpos != 0 )
				{
					if(subtotal_breaklevel != -1)
					{
						newItem = makeRowLabelItem( r_def_info, subtotal_breaklevel, col, total_subpos, 0, i2);
						newItem.ext_vert = 14 * i2;
						addItem( rep_param, newItem );
					}
					else
					{
						for ( int i3 = 1; i3 < num_breaklevels; i3++ )
						{
							newItem = makeRowLabelItem( r_def_info, i3, col, total_subpos, 0, i2);
							newItem.ext_vert = 14 * i2;
							addItem( rep_param, newItem );
						}
					}
				}
			}
			col += 1;
		}

		for ( int i2 = 0; i2 < layoutp.cols.length; i2++ )
		{
			Report_layout.Column current_col = layoutp.cols[i2];
			// Columns with null data_types are always skipped; an empty column is skipped only
			// with skip_empty, and otherwise still gets its heading and uses a column.
			if ( current_col.data_types == null )
				continue;
			int num_elements = current_col.data_types.length;
			if ( num_elements == 0 && layoutp.skip_empty )
				continue;

			addColumnItems( r_def_info, current_col, breaklevel, col, position, ext_vert );
			for ( int i4 = 0; i4 < num_elements; i4++ )
			{
				int data_type = current_col.data_types[i4];
				int index = current_col.data_indexes[i4];
				// data_type 3 makes a summary value whose index also selects summary_formats; 5
				// makes an info value.
				if ( data_type == 3 )
				{
					newItem = Report_item.make_summary_value_item( index, last_breaklevel_num, col, 2,
							num_breaklevels );
					// A set format is attached through copy() to each summary item made for that
					// index.
					if (layoutp.summary_formats != null && layoutp.summary_formats[index] != null)
						newItem.formatp = layoutp.summary_formats[index].copy();
				}
				else if ( data_type == 5 )
				{
					newItem = Report_item.make_item_general( Report_item.VALUE_INFO_VALUE, last_breaklevel_num, col, 
																																	2, index);
				}
				newItem.ext_vert = (i4) * 14;
				applyBorders( newItem, add_grid_borders, true );
				addItem( rep_param, newItem );

				if ( data_type == 3 )
				{
					if ( total_position != 0 )
					{
						newItem = Report_item.make_summary_value_item( index, 0, col, total_position, 0 );
						if ( total_position == 3 )
							newItem.style = Report_style.total_bottom();
						else
							newItem.style = Report_style.total_top();
						// The top line is dropped for all but element 0, with grid borders, or on
						// a top total; the bottom line for all but the last element per
						// num_cols(), with grid borders, or on a bottom total. Example: a bottom
						// total in a two-element column keeps its top line on element 0 only and
						// never keeps a bottom line.
						if ( i4 > 0 || add_grid_borders || total_position == 1 )
							newItem.style.top_line = 0;
						if ( i4 < (current_col.num_cols() - 1) || add_grid_borders || total_position == 3 )
							newItem.style.bottom_line = 0;
						newItem.ext_vert = (i4) * 14;
						if (layoutp.summary_formats != null && layoutp.summary_formats[index] != null)
							newItem.formatp = layoutp.summary_formats[index].copy();
						applyBorders( newItem, add_grid_borders, true );
						addItem( rep_param, newItem );
					}

					if ( total_subpos != 0)
					{
						if(subtotal_breaklevel == -1)
						{
							for ( int i3 = 1; i3 < num_breaklevels; i3++ )
							{
								newItem = Report_item.make_summary_value_item( index, i3, col, total_subpos, i3 );
								if ( total_subpos == 3 )
									newItem.style = Report_style.subtotal_bottom();
								else
									newItem.style = Report_style.subtotal_top();
								// Subtotal rule lines are kept only on element 0 and only without
								// grid borders.
								if ( i4 != 0 || add_grid_borders )
								{
									newItem.style.top_line = 0;
									newItem.style.bottom_line = 0;
								}
								newItem.ext_vert = (i4) * 14;
								applyBorders( newItem, add_grid_borders, true );
								if (layoutp.summary_formats != null && layoutp.summary_formats[index] != null)
									newItem.formatp = layoutp.summary_formats[index].copy();
								addItem( rep_param, newItem );
							}
						}
						else
						{
							int i3 = subtotal_breaklevel;
							newItem = Report_item.make_summary_value_item( index, i3, col, total_subpos, i3 );
							if ( total_subpos == 3 )
								newItem.style = Report_style.subtotal_bottom();
							else
								newItem.style = Report_style.subtotal_top();
							if ( i4 != 0 || add_grid_borders )
							{
								newItem.style.top_line = 0;
								newItem.style.bottom_line = 0;
							}
							newItem.ext_vert = (i4) * 14;
							if (layoutp.summary_formats != null && layoutp.summary_formats[index] != null)
								newItem.formatp = layoutp.summary_formats[index].copy();
							applyBorders( newItem, add_grid_borders, true );
							addItem( rep_param, newItem );
						}
					}
					// Others support: a VALUE_OTHERS_VALUE item with position_index 1 in summary
					// style and a bottom-total value with position_index 2 and skipItem set, both
					// at position 3 and matching the label rows above.
					if((flags & FILLER_FLAGS_OTHERS) != 0)
					{
						item = Report_item.make_summary_value_item( index, 0, col, 3, 0 );
						item.style = Report_style.summary();
						item.ext_vert = (i4) * 14;
						if (layoutp.summary_formats != null && layoutp.summary_formats[index] != null)
							item.formatp = layoutp.summary_formats[index].copy();
						applyBorders( item, add_grid_borders, true );
						item.flags = 167936;
						item.type = Report_item.VALUE_OTHERS_VALUE;
						item.position_index = 1;

						addItem( rep_param, item );

						newItem = Report_item.make_summary_value_item( index, 0, col, 3, 0 );
						newItem.style = Report_style.total_bottom();
						if ( i4 > 0 || add_grid_borders )
						{
							newItem.style.top_line = 0;
							newItem.style.bottom_line = 0;
						}
						newItem.ext_vert = (i4) * 14;
						if (layoutp.summary_formats != null && layoutp.summary_formats[index] != null)
							newItem.formatp = layoutp.summary_formats[index].copy();
						applyBorders( newItem, add_grid_borders, true );
						newItem.flags = 167936;
						newItem.position_index = 2;
						newItem.skipItem = true;

						addItem( rep_param, newItem );
					}
				}
			} // endfor loop through column elements

			// Each used layout column advances by one, whatever its number of elements.
			col += 1;
		}

	}


	/**
	 * Builds one row label from layoutp.row_labels[labelindex] by name.style: 1 fixed text, 2 and
	 * 5 a summary name (5 with real_sum_name), 3 a group name, 4 a group value, anything else a
	 * placeholder text; each result truncates and gets the grid borders. For the non-text kinds,
	 * index is the summary index at element labelindex of column colindex when that element is a
	 * summary, else 0. labelindex must be valid for row_labels; the bounds check covers only the
	 * cols lookup.
	 */
	private static Report_item makeRowLabelItem( Report_default_info r_def_info, int breaklevel, int col, int position, int colindex,
																						int labelindex )
	{
		Report_layout layoutp = r_def_info.reportParam.layoutp;
		Report_layout.Name name = layoutp.row_labels[labelindex];
		Report_item ret = null;
		boolean add_grid_borders = (r_def_info.reportParam.report_type & 2) != 0;
		int index = 0;
		
		if ( colindex >= 0 && colindex < layoutp.cols.length
				&& labelindex >= 0 && labelindex < layoutp.cols[colindex].data_types.length )
		{
			if ( layoutp.cols[colindex].data_types[labelindex] == 3 )
				index = layoutp.cols[colindex].data_indexes[labelindex];
		}
				

		switch (name.style)
		{
		case 1:
			ret = Report_item.make_text_item_general( name.text, breaklevel, col, position);
			break;
		case 2:
			ret = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, breaklevel, col, position, index);
			break;
		case 3:
			ret = Report_item.make_item_general( Report_item.VALUE_GROUP_NAME, breaklevel, col, position, index);
			break;
		case 4:
			ret = Report_item.make_item_general( Report_item.VALUE_GROUP_VALUE, breaklevel, col, position, index);
			ret.group_index = 0;
			break;
		case 5:
			ret = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, breaklevel, col, position, index);
			ret.real_sum_name = true;
			break;
		default:
			ret = Report_item.make_text_item_general( "Unimplemented", breaklevel, col, position);
			break;
		}
		ret.wrap_type = Report_item.WRAP_TRUNC;
		applyBorders( ret, add_grid_borders, true );
		return ret;
	}
	
	/**
	 * Adds the heading items for one layout column by name.style. Style 2 lists one summary or
	 * info name per element, 14 units apart plus ext_vert, truncating when there is more than one;
	 * every other style adds a single item. index is the first element's data index, or 0 for an
	 * empty column. Returns 0.
	 */
	private static int addColumnItems( Report_default_info r_def_info, Report_layout.Column col_seg, int breaklevel,
			int col, int position, int ext_vert )
	{
		// Make the column heading name
		Report_param reportParam = r_def_info.reportParam;
		Report_layout.Name name = col_seg.name;
		Report_item item;
		int index;
		if ( col_seg.num_cols() > 0 )
			index = col_seg.data_indexes[0];
		else
			index = 0;

		switch (name.style)
		{
		case 1:
			item = Report_item.make_text_item_general( name.text, breaklevel, col, position);
			item.wrap_type = Report_item.WRAP_WRAP;
			item.ext_vert = ext_vert;
			addItem( reportParam,  item );
			break;
		case 2:
			for ( int i2 = 0; i2 < col_seg.num_cols(); i2++ )
			{
				int data_type = col_seg.data_types[i2];
				int data_index = col_seg.data_indexes[i2];
				if ( data_type == 3 )
				{
					item = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, breaklevel,
							col, position, data_index);
				}
				else
				{
					item = Report_item.make_item_general( Report_item.VALUE_INFO_NAME, breaklevel, col,
							position, data_index);
				}
				item.ext_vert = i2 * 14;
				item.ext_vert += ext_vert;
				if ( col_seg.num_cols() > 1)
					item.wrap_type = Report_item.WRAP_TRUNC;
				else
					item.wrap_type = Report_item.WRAP_WRAP;
				addItem( reportParam, item );
			}
			break;
		case 3:
			item = Report_item.make_item_general( Report_item.VALUE_GROUP_NAME, breaklevel, col, position, index);
			item.wrap_type = Report_item.WRAP_WRAP;
			item.ext_vert = ext_vert;
			addItem( reportParam, item );
			break;
		case 4:
			item = Report_item.make_item_general( Report_item.VALUE_GROUP_VALUE, breaklevel, col,
					position, index);
			item.group_index = 0;
			item.wrap_type = Report_item.WRAP_WRAP;
			item.ext_vert = ext_vert;
			addItem( reportParam, item );
			break;
		case 5:
			item = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, breaklevel, col,
					position, index);
			item.real_sum_name = true;
			item.wrap_type = Report_item.WRAP_WRAP;
			item.ext_vert = ext_vert;
			addItem( reportParam, item );
			break;
		default:
			item = Report_item.make_text_item_general( "unimplemented", breaklevel, col,
					position);
			item.wrap_type = Report_item.WRAP_WRAP;
			item.ext_vert = ext_vert;
			addItem( reportParam, item );
			break;
		}

		return 0;
	}
	
	/**
	 * Adds the header, total and value items of the multi crosstab columns.
	 * Returns the number of columns used.
	 */
	private static int addDataRowsStacked( Report_default_info r_def_info, int next_vert_pos, int first_col,
			boolean num_on_top )
	{
		Report_param reportParams = r_def_info.reportParam;

		int report_type = reportParams.report_type;
		// stack_mct chooses between one value column per summary and a three-column form where
		// summaries stack 14 units apart in shared columns.
		boolean stack_column = reportParams.stack_mct;

		// The column count comes from td_colids, null meaning none, not from summary_colids.
		int num_summary_cols = reportParams.td_colids == null? 0 : reportParams.td_colids.length;
		int num_breaklevels = reportParams.breaklevel_colnums.length;

		int total_subpos = 0;
		Report_style total_substyle = null;
		boolean add_grid_borders = (report_type & 2) != 0;

		// Placement of the column header rows
		int header_breaklevel, header_position, header_ext_vert;
		int name_breaklevel, name_position, name_position_index, name_ext_vert;
		int wrap_type;
		// Headers go on break level -1 at position 2, or with num_on_top on level 1 at position 1;
		// wrap type 1 either way.
		if (!num_on_top)
		{
			header_breaklevel = -1;
			header_position = 2;
			header_ext_vert = 0;
			name_breaklevel = -1;
			name_position = 2;
			name_position_index = 1;
			name_ext_vert = 0;
			wrap_type = 1;
		}
		else
		{
			header_breaklevel = 1;
			header_position = 1;
			header_ext_vert = 0;
			name_breaklevel = 1;
			name_position = 1;
			name_position_index = 1;
			name_ext_vert = 0;
			wrap_type = 1;
		}

		int total_position;
		Report_style total_style;
		int group_col, total_col, used_cols;
		// Column example with first_col 1 and three summaries: unstacked with totals on top gives
		// values in 1 to 3 and the group column at 4; with totals at the bottom the group column
		// is 1 and values fill 2 to 4. Stacked uses first_col for names and first_col + 1 and + 2
		// for the group and total columns, swapped by total position.
		if ((report_type & 8) != 0)
		{
			total_position = 1;
			total_style = Report_style.total_top();
			if (!stack_column)
			{
				group_col = first_col + num_summary_cols;
				total_col = first_col;
				used_cols = num_summary_cols + 1;
			}
			else
			{
				group_col = first_col + 2;
				total_col = first_col + 1;
				used_cols = 3;
			}
		}
		else
		{
			total_position = 3;
			total_style = Report_style.total_bottom();
			if (!stack_column)
			{
				group_col = first_col;
				total_col = first_col + 1;
				used_cols = num_summary_cols + 1;
			}
			else
			{
				group_col = first_col + 1;
				total_col = first_col + 2;
				used_cols = 3;
			}
		}

		// With grid borders both total styles become the plain summary style; when subtotals are
		// on, the branch below sets total_substyle again.
		if (add_grid_borders)
		{
			total_style = Report_style.summary();
			total_substyle = Report_style.summary();
		}

		// Where do we want the subtotals?
		boolean add_subtotals;
		if ((report_type & 4) != 0)
		{
			add_subtotals = false;
		}
		else if ((report_type & 0x10) != 0)
		// true means top
		{
			add_subtotals = true;
			total_subpos = 1;
			total_substyle = Report_style.subtotal_top();
		}
		else
		{
			add_subtotals = true;
			total_subpos = 3;
			total_substyle = Report_style.subtotal_bottom();
		}

		////////////////////////////////////////////////////
		// Column headers
		////////////////////////////////////////////////////
		if (!stack_column)
		{
			// Unstacked headers: per summary, a blue bold group header at group_col with subcol
			// i2, and a TOTAL_STRING header over that summary's value column.
			for (int i2 = 0; i2 < num_summary_cols; i2++)
			{
				Report_item newItem = Report_item.make_item_general( Report_item.VALUE_MCT_DIM_VALUE, header_breaklevel, group_col,
						header_position, 0);
				newItem.ext_vert = header_ext_vert;
				newItem.style = Report_style.breaklevel3();
				newItem.style.style_color = Report_style.blue;
				newItem.style.boldify();
				newItem.style.justification = 2;
				newItem.subcol = i2;
				newItem.wrap_type = wrap_type;
				addItem( reportParams, newItem );

				Report_item item = Report_item.make_text_item_general( TOTAL_STRING, header_breaklevel, total_col + i2,
						header_position );
				item.ext_vert = header_ext_vert;
				item.style = Report_style.column_header();
				item.style.justification = 2;
				addItem( reportParams, item );
			}
		}
		else
		{
			// Stacked headers: one group header and one TOTAL_STRING header over the shared total
			// column.
			Report_item item = Report_item.make_item_general( Report_item.VALUE_MCT_DIM_VALUE, header_breaklevel, group_col, header_position, 0);
			item.style = Report_style.column_header();
			item.style.style_color = Report_style.blue;
			item.ext_vert = header_ext_vert;
			addItem( reportParams, item );
			item = Report_item.make_text_item_general( TOTAL_STRING, header_breaklevel, total_col, header_position );
			item.style = Report_style.column_header();
			item.style.justification = 2;
			item.ext_vert = header_ext_vert;
			addItem( reportParams, item );
		}

		////////////////////////////////////////////////////
		// Summary names and values for each column
		////////////////////////////////////////////////////
		for (int i2 = 0; i2 < num_summary_cols; i2++)
		{
			int summary_value_col, gap_vert, subcol;
			if (!stack_column)
			{
				// Unstacked summaries get their own value column and subcol; stacked ones share
				// total_col with subcol 0 and move down 14 each. Example: the third stacked
				// summary sits 28 units down.
				summary_value_col = total_col + i2;
				gap_vert = 0;
				subcol = i2;
			}
			else
			{
				summary_value_col = total_col;
				gap_vert = 14 * i2;
				subcol = 0;
			}

			if (!stack_column)
			{
				// Unstacked names: a brown name in the group column with the summary's subcol and
				// a brown name over the value column.
				Report_item item = Report_item.make_item_general( Report_item.VALUE_MCT_SUM_NAME, name_breaklevel, group_col, name_position, i2);
				item.subcol = subcol;
				item.style = Report_style.column_header();
				item.style.style_color = Report_style.brown;
				item.wrap_type = wrap_type;
				item.style.justification = 2;
				item.ext_vert = name_ext_vert;
				item.position_index = name_position_index;
				addItem( reportParams, item );

				item = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, name_breaklevel, summary_value_col, name_position, i2);
				item.style = Report_style.column_header();
				item.style.style_color = Report_style.brown;
				item.wrap_type = wrap_type;
				item.style.justification = 2;
				item.ext_vert = name_ext_vert;
				item.position_index = name_position_index;
				addItem( reportParams, item );
			}
			else // stacking
			{
				// Stacked names go in first_col on the body row, the total row and each subtotal
				// row, so every stacked line carries its name at every level.
				Report_item item = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, num_breaklevels - 1, first_col, 2, i2);
				item.ext_vert = gap_vert;
				item.wrap_type = Report_item.WRAP_TRUNC;
				item.style.justification = 0;
				if (add_grid_borders)
					item.style.internal_spacing = 0;
				applyBorders( item, add_grid_borders, false );
				addItem( reportParams, item );

				item = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, 0, first_col, total_position, i2);
				item.ext_vert = gap_vert;
				item.wrap_type = Report_item.WRAP_TRUNC;
				item.style.justification = 0;
				if (add_grid_borders)
					item.style.internal_spacing = 0;
				applyBorders( item, add_grid_borders, false );
				addItem( reportParams, item );

				if (add_subtotals)
					for (int i3 = 1; i3 < num_breaklevels; i3++)
					{
						item = Report_item.make_item_general( Report_item.VALUE_SUM_NAME, i3, first_col, total_subpos, i2);
						item.ext_vert = gap_vert;
						item.wrap_type = Report_item.WRAP_TRUNC;
						item.style.justification = 0;
						if (add_grid_borders)
							item.style.internal_spacing = 0;
						applyBorders( item, add_grid_borders, false );
						addItem( reportParams, item );
					}
			}

			////////////////////////////////////////////////////
			// Group values and totals
			////////////////////////////////////////////////////
			Report_item item = Report_item.make_item_general( Report_item.VALUE_MCT_VALUE, num_breaklevels - 1, group_col, 2, i2);
			// Group values: a body value on the innermost level with subtot_breaklevel
			// num_breaklevels, a column total on level 0, and one subtotal value per level with
			// subtot_breaklevel equal to that level.
			item.subtot_breaklevel = num_breaklevels;
			item.subcol = subcol;
			item.ext_vert = gap_vert;
			item.style = Report_style.summary();
			applyBorders( item, add_grid_borders, false );
			addItem( reportParams, item );

			item = Report_item.make_item_general( Report_item.VALUE_MCT_COL_TOTAL, 0, group_col, total_position, i2);
			item.subcol = subcol;
			item.ext_vert = gap_vert;
			item.style = new Report_style( total_style );
			// In a stacked bottom total, lines after the first drop their top line; in a stacked
			// top total, all but the last drop their bottom line. The subtotal and summary totals
			// below apply the same rule.
			if (stack_column && total_position == 3 && gap_vert != 0)
				item.style.top_line = 0;
			else if (stack_column && total_position == 1 && i2 < num_summary_cols - 1)
				item.style.bottom_line = 0;
			applyBorders( item, add_grid_borders, false );
			addItem( reportParams, item );

			if (add_subtotals)
				for (int i3 = 1; i3 < num_breaklevels; i3++)
				{
					item = Report_item.make_item_general( Report_item.VALUE_MCT_VALUE, i3, group_col, total_subpos, i2);
					item.subtot_breaklevel = i3;
					item.subcol = subcol;
					item.ext_vert = gap_vert;
					item.style = new Report_style( total_substyle );
					if (stack_column && total_position == 3 && gap_vert != 0)
						item.style.top_line = 0;
					else if (stack_column && total_position == 1 && i2 < num_summary_cols - 1)
						item.style.bottom_line = 0;
					applyBorders( item, add_grid_borders, false );
					addItem( reportParams, item );
				}

			////////////////////////////////////////////////////
			// Summary values and totals
			////////////////////////////////////////////////////
			item = Report_item.make_summary_value_item( i2, num_breaklevels - 1, summary_value_col, 2, num_breaklevels);
			// Summary values repeat the pattern in the summary value column: body value, total on
			// level 0, and one subtotal per level.
			item.ext_vert = gap_vert;
			applyBorders( item, add_grid_borders, false );
			addItem( reportParams, item );

			item = Report_item.make_summary_value_item( i2, 0, summary_value_col, total_position, 0);
			item.ext_vert = gap_vert;
			item.style = new Report_style( total_style );
			if (stack_column && total_position == 3 && gap_vert != 0)
				item.style.top_line = 0;
			else if (stack_column && total_position == 1 && i2 < num_summary_cols - 1)
				item.style.bottom_line = 0;
			applyBorders( item, add_grid_borders, false );
			addItem( reportParams, item );

			if (add_subtotals)
				for (int i3 = 1; i3 < num_breaklevels; i3++)
				{
					item = Report_item.make_summary_value_item( i2, i3, summary_value_col, total_subpos, i3);
					item.ext_vert = gap_vert;
					item.style = new Report_style( total_substyle );
					if (stack_column && total_position == 3 && gap_vert != 0)
						item.style.top_line = 0;
					else if (stack_column && total_position == 1 && i2 < num_summary_cols - 1)
						item.style.bottom_line = 0;
					applyBorders( item, add_grid_borders, false );
					addItem( reportParams, item );
				}
		}
		return used_cols;
	}

	/**
	 * Default flat report.
	 * 
	 * @param r_def_info
	 * @return
	 */
	public static int rep_default_flat( Report_default_info r_def_info )
	{
		// Flat layout: only the shared header and footer items plus the data columns; no group
		// rows or total label rows.
		Report_param rep_param = r_def_info.reportParam;
		addHeaderFooterItems(r_def_info);
		// Data starts at column 2 unless there is at least one summary column.
		int summarycolnum = 2;
		if (rep_param.summary_colnums != null && rep_param.summary_colnums.length > 0)
			summarycolnum = rep_param.summary_colnums[0];
		// All subtotal levels and no filler flags; bit 2 is cleared afterwards as in the other
		// builders.
		addDataRows( r_def_info, summarycolnum, -1, 2, 0, -1, 0 );

		if ((rep_param.report_type & 2) != 0)
			rep_param.report_type -= 2;
		return 0;
	}

	/**
	 * Calculate border location. A given item might have only horizontal or
	 * vertical borders, or both. Results go in the border variables of the
	 * report item.
	 * 
	 * @param item
	 * @param add_grid_borders
	 * @param add_row_borders
	 */
	private static void applyBorders( Report_item item, boolean add_grid_borders, boolean add_row_borders )
	{
		// do nothing if no borders
		if (add_grid_borders == false)
		{
			return;
		}
		// Grid borders always set left and right; add_row_borders picks row-level top and bottom
		// borders instead of plain ones. addDataRowsStacked passes false, every other caller here
		// passes true.
		item.border_left = 1;
		item.border_right = 1;
		if (add_row_borders)
		{
			item.border_row_top = 1;
			item.border_row_bottom = 1;
		}
		else
		{
			item.border_top = 1;
			item.border_bottom = 1;
		}

		// turn off individual border lines
		if (add_grid_borders)
		{
			// Whenever grid borders are drawn, the style's own top and bottom rule lines are
			// turned off, so item.style must be set before the call.
			item.style.top_line = 0;
			item.style.bottom_line = 0;
		}
	}

	private static void addItem( Report_param reportParam, Report_item newItem )
	{
		// A null item is ignored, and the list is created on first use. Items stay in insertion
		// order, which the last-match scans in buildTabularChild depend on.
		if (newItem != null)
		{
			if (reportParam.items == null)
				reportParam.items = new Vector<Report_item>();

			reportParam.items.addElement( newItem );
		}
	}
	
	/**
	 * Returns the index of the view dimension holding the given info column,
	 * or -1 if none does.
	 */
	private static int findInfoDimIndex( Report_default_info r_def_info, int info_colid )
	{
		// Maps the info column to a view dimension number, then returns its position among the
		// colset's dimensions; the builders compare this with level indexes, so a result of -1
		// matches no level.
		int dim_number = Report_data.info_dim_number( r_def_info.colSet.get_view(), info_colid );
		for ( int i1 = 0; i1 < r_def_info.colSet.get_num_v_dims(); i1++ )
		{
			if ( dim_number == r_def_info.colSet.get_v_dim_num( i1 ) )
				return i1;
		}
		return -1;
	}
	
	/**
	 * Renumbers positional_col so columns 0 to the maximum are used without gaps, keeping their
	 * order: each unused number below the maximum moves every later column down one. Negative
	 * columns such as -2 and -3 are never moved. Example: columns {0, 2, 5} become {0, 1, 2}.
	 */
	private static void compactPositionalCols( Vector<Report_item> items )
	{
		int	maxCol = 0;
		Enumeration<Report_item> e = items.elements();
		while(e.hasMoreElements())
		{
			Report_item item = e.nextElement();
			maxCol = Math.max(maxCol, item.positional_col);
		}
		
		for(int i1 = 0; i1 < maxCol; i1++)
		{
			boolean found = false;
			
			e = items.elements();
			while(e.hasMoreElements())
			{
				if(e.nextElement().positional_col == i1)
				{
					found = true;
					break;
				}
			}
			
			if( !found )
			{
				// Shift the later columns down
				e = items.elements();
				while(e.hasMoreElements())
				{
					Report_item item = e.nextElement();
					if(item.positional_col > i1)
						item.positional_col--;
				}
				
				// Check this column again
				i1--;
				// Together with i1-- the same number is tested again, which handles several
				// adjacent empty columns; maxCol falls with each shift, so the loop ends at the
				// new highest column.
				maxCol--;
			}
		}
	}
}
