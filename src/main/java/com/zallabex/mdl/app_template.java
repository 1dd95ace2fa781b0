/*
 * Defines the numbering for an application template's menus and commands, along with a few public
 * state fields. load rejects a null template name and otherwise hands off to open. Menu index
 * constants select a menu, and item constants identify individual commands, with item ids grouped
 * in blocks of a thousand by menu.
 */
package com.zallabex.mdl;

import com.zallabex.librpc.rpc;
import com.zallabex.om.obj;

public class app_template {

	public static app_template open(rpc p, String dir, String app) {
		return null;
	}

	/**
	 * Returns null without calling open when no template name is given; otherwise the name becomes
	 * open's dir argument and the save folder becomes its app argument.
	 */
	public static app_template load(rpc p, String template_name_no_suffix,
			String save_folder_name) {
		if (template_name_no_suffix == null)
			return null;
		return app_template.open(p, template_name_no_suffix, save_folder_name);
	}

	/**
	 * The menu index constants declared below run from 0 to 6, all below this count.
	 */
	public static final int NMENUS = 10;

	/**
	 * For the File, Edit, Organize, Display, Window, Export and Help menus, an item id's thousands
	 * digit is the menu index plus one: FILEMNUM 0 gives 1001–1022 and HELPMNUM 6 gives 7001–7004.
	 */
	public static final int FILEMNUM = 0;
	/**
	 * Values are not declared in numeric order and 1004 is unused, so an item is identified by its
	 * value, not by where it is declared.
	 */
	public static final int OPEN_IT = 1001;
	public static final int OPENB_IT = 1016;
	public static final int CLOSE_IT = 1002;
	public static final int SAVE_IT = 1003;
	public static final int SAVEW_IT = 1005;
	public static final int QUIT_IT = 1006;
	public static final int SAVES_IT = 1007;
	public static final int PAGE_IT = 1008;
	public static final int PRINT_IT = 1009;
	public static final int ABOUT_IT = 1010;
	public static final int PSETUP_IT = 1011;
	public static final int SAVEP_IT = 1012;
	public static final int PREVIEW_IT = 1013;
	public static final int SAVER_IT = 1014;
	public static final int GEOCODE_IT = 1015;
	public static final int SAVEB_IT = 1017;
	public static final int SAVEM_IT = 1018;
	public static final int MINIBUILD_IT = 1019;
	public static final int LOGIN_IT = 1020;
	public static final int DOWNLOAD_IT = 1021;
	/**
	 * The five recent-file ids are consecutive, so id - RECENT_FILE_1 gives a 0-based slot (1102
	 * maps to slot 2), and RECENT_FILE_LAST closes the range at 1104.
	 */
	public static final int RECENT_FILE_1 = 1100;
	public static final int RECENT_FILE_2 = 1101;
	public static final int RECENT_FILE_3 = 1102;
	public static final int RECENT_FILE_4 = 1103;
	public static final int RECENT_FILE_5 = 1104;
	public static final int RECENT_FILE_LAST = RECENT_FILE_5;
	/**
	 * Although it is declared after the recent files, this id stays in the 1001–1022 block, below
	 * 1100.
	 */
	public static final int PRINTCASCADE_IT = 1022;

	public static final int EDITMNUM = 1;
	/**
	 * Edit items use every value from 2001 to 2031 exactly once, even though PASTE_IT 2004 is
	 * declared after SWITCHDIM_IT 2011.
	 */
	public static final int UNDO_IT = 2001;
	public static final int CUT_IT = 2002;
	public static final int COPY_IT = 2003;
	public static final int COPYC_IT = 2007;
	public static final int COPYIS_IT = 2010;
	public static final int SWITCHDIM_IT = 2011;
	public static final int PASTE_IT = 2004;
	public static final int CLEAR_IT = 2005;
	public static final int EDITCOL_IT = 2008;
	public static final int ADDTIMESER_IT = 2015;
	public static final int FIND_IT = 2006;
	public static final int FORMAT_IT = 2009;
	public static final int REPORT_STYLE_IT = 2012;
	public static final int PREFS_IT = 2013;
	public static final int EDITB_IT = 2014;
	public static final int EDITPERIOD_IT = 2016;
	public static final int EDITDATEFORMAT_IT = 2017;
	public static final int SELECTALL_IT = 2018;
	public static final int CALENDAR_IT = 2019;
	public static final int EDITCOLGRP_IT = 2020;
	public static final int INSERTCOL_IT = 2021;

	public static final int EDITWIP_IT = 2026;
	public static final int EDITWIDGETS_IT = 2027;
	public static final int EDITAPPTPL_IT = 2028;
	public static final int EDITCOLS_IT = 2029;
	public static final int SELECTCOLS_IT = 2030;

	public static final int REDO_IT = 2031;

	public static final int ADDITEM_IT = 2022;
	public static final int DELETEITEM_IT = 2023;
	public static final int EDITITEM_IT = 2024;
	public static final int DELETECOL_IT = 2025;

	public static final int ORGANIZEMNUM = 2;
	public static final int FLIP_IT = 3001;
	public static final int ZOOM_IT = 3002;
	public static final int FOCUS_IT = 3003;
	public static final int GROUP_IT = 3006;
	public static final int SORTUP_IT = 3004;
	public static final int SORTDN_IT = 3005;
	public static final int SORTMANY_IT = 3007;
	public static final int SELWIDGET_IT = 3008;
	public static final int WIDGET_IT = 3009;
	public static final int SPLIT_HORIZ_IT = 3010;
	public static final int SPLIT_VERT_IT = 3011;
	public static final int UNSPLIT_IT = 3012;
	public static final int PARENTWIDGET_IT = 3013;
	public static final int GROUPOTHERS_IT = 3014;

	public static final int DISPLAYMNUM = 3;
	public static final int TAB_IT = 4001;
	public static final int TAB2_IT = 4002;
	public static final int LINE1_IT = 4008;
	public static final int LINESUM1_IT = 4009;
	public static final int BAR1_IT = 4010;
	public static final int BARSUM1_IT = 4011;
	public static final int LINE2_IT = 4012;
	public static final int LINESUM2_IT = 4013;
	public static final int BAR2_IT = 4014;
	public static final int BARSUM2_IT = 4015;
	public static final int STACK_IT = 4005;
	public static final int GRAPH_IT = 4006;
	public static final int PIE_IT = 4007;
	public static final int TABMUL_IT = 4016;
	public static final int REPORT_IT = 4017;
	public static final int MAP_IT = 4018;
	public static final int TABMCT_IT = 4019;
	public static final int FROMTO_IT = 4020;
	/**
	 * 4099 sits apart from the 4001–4020 display ids but stays in the 4xxx block.
	 */
	public static final int NEOGRAPH_IT = 4099;

	public static final int WINDOWMNUM = 4;
	public static final int SHOW_IT = 5001;
	public static final int SHOW_TOOLBAR_IT = 5002;
	public static final int SHOW_INFOSUM = 5003;
	public static final int SHOW_LEGEND = 5004;
	public static final int CONF_TOOLBAR_IT = 5005;

	public static final int EXPORTMNUM = 5;
	public static final int EXCEL_IT = 6001;
	public static final int LOTUS_IT = 6002;
	public static final int ODBC_IT = 6003;

	public static final int REGISTERMNUM = 5;
	public static final int REGISTER_IT = 9001;

	public static final int HELPMNUM = 6;
	public static final int HELP_CONT_IT = 7001;
	public static final int HELP_SEARCH_IT = 7002;
	public static final int HELP_HELP_IT = 7003;
	public static final int HELP_PDF_IT = 7004;

	/**
	 * This is smaller than every item id (the smallest is 1001), so a separator can never match a
	 * command.
	 */
	public static final int SEPARATOR_MENUID = 100;

	/**
	 * Public mutable state: nothing in this class reads or writes these fields.
	 */
	public boolean modified_flag;
	public String name;

	public obj toolbar_obj;
	public obj menus_obj;
	public obj template_ofile;
	public obj prefs_obj;
}
