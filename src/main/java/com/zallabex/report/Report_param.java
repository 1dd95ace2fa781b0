/*
 * Holds a report's settings, items, styles and positional columns, and moves them between three
 * forms. parse fills a fresh instance from an obj's attributes, unparse writes them back under a
 * "Report" attribute, and rd_get_param derives break-level, summary and info column lists from a
 * colset according to its type. Each list is a pair of arrays, column ids and their matching
 * positions, and num_breaklevels, num_summaries and num_infos report the id array lengths. clone
 * gives the copy its own arrays, item list, positional columns and layout.
 */
package com.zallabex.report;

import com.zallabex.col.col;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class Report_param
	implements Cloneable
{
	public String report_filename;
	int version;
	public int report_category;
	public int report_type;
	public String default_type;
	public String report_title;
	public int summary_stack;
	public boolean stack_mct;
	public int inter_column_skip;
	public int pagenum_type;
	public boolean landscape;
	public int breaklevel_threshold;
	/**
	 * Entry k of each *_colids array is a column id, and entry k of the matching *_colnums array
	 * is that column's index in the source list it came from.
	 */
	public int[] breaklevel_colids;
	public int[] breaklevel_colnums;
	public int[] summary_colids;
	public int[] summary_colnums;
	public int[] info_colids;
	public int[] info_colnums;
	public int[] td_colids;
	public int[] data_types;
	public int[] data_idxs;
	public Vector<Report_item> items;
	public Report_style[] styles;
	public Report_pos_column[] pos_columns;
	public boolean dive_bool;
	boolean is_sorted;
	/**
	 * has_size tells whether set_size holds a value; write_attributes reads set_size only when it
	 * is true.
	 */
	boolean has_size;
	Point set_size;
	DiColor background_color;
	public Report_layout layoutp;
	public boolean printed_report;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field by reference. The steps below give each non-null int
		// array its own copy and build a new item Vector of Report_item copies, so writing into
		// the copy's arrays leaves the source's arrays unchanged. styles, set_size and
		// background_color stay shared. items must be non-null here, since its elements are
		// enumerated without a check.
		Report_param result = (Report_param) super.clone();
		if (breaklevel_colids != null) {
			result.breaklevel_colids = new int[breaklevel_colids.length];
			System.arraycopy(
				breaklevel_colids,
				0,
				result.breaklevel_colids,
				0,
				breaklevel_colids.length);
		}
		if (breaklevel_colnums != null) {
			result.breaklevel_colnums = new int[breaklevel_colnums.length];
			System.arraycopy(
				breaklevel_colnums,
				0,
				result.breaklevel_colnums,
				0,
				breaklevel_colnums.length);
		}
		if (summary_colids != null) {
			result.summary_colids = new int[summary_colids.length];
			System.arraycopy(
				summary_colids,
				0,
				result.summary_colids,
				0,
				summary_colids.length);
		}
		if (summary_colnums != null) {
			result.summary_colnums = new int[summary_colnums.length];
			System.arraycopy(
				summary_colnums,
				0,
				result.summary_colnums,
				0,
				summary_colnums.length);
		}
		if (info_colids != null) {
			result.info_colids = new int[info_colids.length];
			System.arraycopy(
				info_colids,
				0,
				result.info_colids,
				0,
				info_colids.length);
		}
		if (info_colnums != null) {
			result.info_colnums = new int[info_colnums.length];
			System.arraycopy(
				info_colnums,
				0,
				result.info_colnums,
				0,
				info_colnums.length);
		}
		if (td_colids != null) {
			result.td_colids = new int[td_colids.length];
			System.arraycopy(td_colids, 0, result.td_colids, 0, td_colids.length);
		}
		if (data_types != null) {
			result.data_types = new int[data_types.length];
			System.arraycopy(
				data_types,
				0,
				result.data_types,
				0,
				data_types.length);
		}
		if (data_idxs != null) {
			result.data_idxs = new int[data_idxs.length];
			System.arraycopy(data_idxs, 0, result.data_idxs, 0, data_idxs.length);
		}
		result.items = new Vector<Report_item>();
		Enumeration enume = items.elements();
		while (enume.hasMoreElements()) {
			result.items.add(((Report_item) enume.nextElement()).copy());
		}
		result.pos_columns = Report_data.copy_columns(pos_columns);
		result.layoutp = new Report_layout(layoutp);
		return result;

	}

	/**
	 * Builds a new obj and stores it on objp as "Report", using the same attribute names that
	 * parse reads. The background color is written as three channel values only when one is set,
	 * and parse restores it only when all three are present.
	 */
	public void unparse(view viewp, obj objp) {
		obj report = new obj();
		write_attributes(report);
		write_items(viewp, report, items);
		write_styles(report, styles);
		write_columns(report, pos_columns);
		if (background_color != null) {
			report.set_attr_value("BK_RGBRed", background_color.getRed());
			report.set_attr_value("BK_RGBGreen", background_color.getGreen());
			report.set_attr_value("BK_RGBBlue", background_color.getBlue());
		}
		objp.set_attr_value("Report", report);
	}

	/**
	 * A null array is written as an empty arr, so unparse always emits "Columns", "Styles" and
	 * "Report_Items".
	 */
	private void write_columns(obj report, Report_pos_column[] pos_columns2) {
		Vector<Object> cols = new Vector<Object>();
		if (pos_columns2 != null)
			for (int i = 0; i < pos_columns2.length; i++)
				cols.addElement(pos_columns2[i].toObj());
		report.set_attr_value("Columns", new arr(cols));
	}

	private void write_styles(obj report, Report_style[] styles2) {
		Vector<Object> styles = new Vector<Object>();
		if (styles2 != null) {
			for (int i = 0; i < styles2.length; i++) {
				styles.addElement(styles2[i].toObj());
			}
		}
		report.set_attr_value("Styles", new arr(styles));
	}

	private void write_items(view viewp, obj report, Vector<Report_item> items2) {
		Vector<Object> when_objs = new Vector<Object>();
		if (items2 != null) {
			Enumeration enume = items2.elements();
			while (enume.hasMoreElements()) {
				Report_item r = (Report_item) enume.nextElement();
				obj when_obj = r.toObj(viewp);
				when_objs.addElement(when_obj);
			}
		}
		report.set_attr_value("Report_Items", new arr(when_objs));
	}

	/**
	 * Filename and default type are written only when non-null, and the size pair only when
	 * has_size is set; landscape is stored as 1 or 0.
	 */
	private void write_attributes(obj report) {
		if (report_filename != null)
			report.set_attr_value("Report_Filename", report_filename);
		report.set_attr_value("Report_Category", report_category);
		report.set_attr_value("Report_Type", report_type);
		report.set_attr_value("Column_Spacing", inter_column_skip);
		report.set_attr_value("Pagenum_Type", pagenum_type);
		report.set_attr_value("Landscape", landscape ? 1 : 0);
		if (default_type != null)
			report.set_attr_value("Default_Type", default_type);
		report.set_attr_value("Summary_Stack", summary_stack);
		report.set_attr_value("Breaklevel_Threshold", breaklevel_threshold);
		if (has_size) {
			report.set_attr_value("Set_Size_H", set_size.x);
			report.set_attr_value("Set_Size_V", set_size.y);
		}
	}
	/**
	 * Type 6 installs the fixed values from reset_params. Any other type first nulls the six
	 * break-level, summary and info arrays and records the type as the category. Types 1 and 3
	 * read per-column parameters and 2 and 4 read dimension parameters; any other type leaves the
	 * six arrays null, so the num_ counts report 0.
	 */
	public void rd_get_param(colset	cp) {
		if (cp.get_type() == 6) {
			reset_params();
			return;
		}
		breaklevel_colids = null;
		breaklevel_colnums = null;
		summary_colids = null;
		summary_colnums = null;
		info_colids = null;
		info_colnums = null;
		report_category = cp.get_type();
		switch (report_category) {
			case 1 :
			case 3 :
				read_ind_col_params(cp);
				break;
			case 2 :
			case 4 :
				read_v_dim_params(cp);
				break;
		}
	}
	/**
	 * There is one break level per vertical dimension. Its id is the dimension's key column id, or
	 * -1 when the lookup throws, and its position is the dimension index.
	 */
	private void read_v_dim_params(colset	cp) {
		view vp = cp.viewp();
		int num_dims = cp.get_num_v_dims();
		breaklevel_colids = new int[num_dims];
		breaklevel_colnums = new int[num_dims];
		for (int i = 0; i < num_dims; i++) {
			int dimNum = cp.get_v_dim_num(i);
			try {
				breaklevel_colids[i] = vp.find_key_colid(dimNum);
			}
			catch (errobj_exception eoe) {
				breaklevel_colids[i] = -1;
			}
			breaklevel_colnums[i] = i;
		}

		int num_summary_cols = cp.get_num_td_colids();
		td_colids = new int[num_summary_cols];
		for (int i = 0; i < num_summary_cols; i++) {
			td_colids[i] = cp.get_td_colid(i);
		}
		// Aux columns are split by simple_info_calc: columns that fail it are appended to the
		// summary arrays after the td columns, and the rest go to the info arrays, each keeping
		// its aux index as position. With two td columns and aux ids a, b, c where only b passes,
		// summary_colids is [td0, td1, a, c] with positions 0 and 2 in its last two slots, and
		// info_colids is [b] at position 1.
		int[] aux_cols = cp.get_aux_col_info();
		int num_aux_cols = aux_cols == null ? 0 : aux_cols.length;
		Vector<Integer> aux_col_items = new Vector<Integer>();
		Vector<Integer> aux_col_nums = new Vector<Integer>();
		Vector<Integer> info_col_items = new Vector<Integer>();
		Vector<Integer> info_col_nums = new Vector<Integer>();
		for (int i = 0; i < num_aux_cols; i++) {
			int auxColID = aux_cols[i];
			int color_type = vp.colid_col_type(auxColID);
			if (!vp.simple_info_calc(color_type, null)) {
				aux_col_items.addElement(auxColID);
				aux_col_nums.addElement(i);
			}
			else {
				info_col_items.addElement(auxColID);
				info_col_nums.addElement(i);
			}
		}
		summary_colids = new int[num_summary_cols + aux_col_items.size()];
		summary_colnums = new int[num_summary_cols + aux_col_nums.size()];
		for (int i = 0; i < num_summary_cols; i++) {
			summary_colids[i] = td_colids[i];
		}
		for (int i = 0; i < aux_col_items.size(); i++) {
			summary_colids[i + num_summary_cols] = aux_col_items.elementAt(i);
			summary_colnums[i + num_summary_cols] = aux_col_nums.elementAt(i);
		}
		info_colids = to_int_array(info_col_items);
		info_colnums = to_int_array(info_col_nums);
	}
	private void read_ind_col_params(colset cp) {
		view	vp = cp.viewp();
		int	num_col_focussed = Report_data.getFocussedColumnCount(cp);
		// With no focused columns or no view, all six lists become empty arrays rather than null,
		// so the counts report 0.
		if (num_col_focussed == 0 || vp == null) {
			breaklevel_colids = new int[0];
			breaklevel_colnums = new int[0];
			summary_colids = new int[0];
			summary_colnums = new int[0];
			info_colids = new int[0];
			info_colnums = new int[0];
			return;
		}
	
		Vector<Integer> td_col_items = new Vector<Integer>();
		Vector<Integer> td_col_nums = new Vector<Integer>();
		Vector<Integer> info_col_items = new Vector<Integer>();
		Vector<Integer> info_col_nums = new Vector<Integer>();
		Vector<Integer> ns_col_items = new Vector<Integer>();
		Vector<Integer> ns_col_nums = new Vector<Integer>();
		Vector<Integer> ds_types = new Vector<Integer>();
		Vector<Integer> ds_idx = new Vector<Integer>();
		// Each focused column is sorted by column type: type 1 becomes a break level, and type 13
		// becomes a summary (data type 3) or, when simple_info_calc holds, an info column (data
		// type 5). Other types are skipped. data_idxs records the index within the chosen list, so
		// focused types [1, 13, 13 passing, 13] give breaklevel_colnums [0], summary_colnums [1,
		// 3], info_colnums [2], data_types [3, 5, 3] and data_idxs [0, 0, 1].
		for (int i = 0; i < num_col_focussed; i++) {
			int colID = cp.get_col_colid_not_indirected(cp.ind_col_to_col(i));
			int color_type = vp.colid_col_type(colID);
			switch (col.COLUMN_TYPE(color_type)) {
				case 1 :
					ns_col_items.addElement(colID);
					ns_col_nums.addElement(i);
					break;
				case 13 :
					if (!vp.simple_info_calc(color_type, null)) {
						td_col_items.addElement(colID);
						td_col_nums.addElement(i);
						ds_types.addElement(3);
						ds_idx.addElement(td_col_items.size() - 1);
					}
					else {
						info_col_items.addElement(colID);
						info_col_nums.addElement(i);
						ds_types.addElement(5);
						ds_idx.addElement(info_col_items.size() - 1);
					}
			}
		}

		breaklevel_colids = to_int_array(ns_col_items);
		breaklevel_colnums = to_int_array(ns_col_nums);
		info_colids = to_int_array(info_col_items);
		info_colnums = to_int_array(info_col_nums);
		summary_colids = to_int_array(td_col_items);
		summary_colnums = to_int_array(td_col_nums);
		data_types = to_int_array(ds_types);
		data_idxs = to_int_array(ds_idx);
 
	}

	/**
	 * Unboxes the values in Vector order; an empty Vector gives a zero-length array.
	 */
	private static int[] to_int_array(Vector<Integer> items) {
		int[] array = new int[items.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = items.elementAt(i).intValue();
		return array;
	}

	/**
	 * Sets category 0 and a single break level whose id and position are both -1, so
	 * num_breaklevels returns 1 while the summary and info counts are 0.
	 */
	private void reset_params() {
		report_category = 0;
		breaklevel_colids = new int[1];
		breaklevel_colnums = new int[1];
		breaklevel_colids[0] = -1;
		breaklevel_colnums[0] = -1;
		summary_colids = new int[0];
		summary_colnums = new int[0];
		info_colids = new int[0];
		info_colnums = new int[0];
	}

	/**
	 * Each count treats a null id array as having no entries.
	 */
	public int num_breaklevels() {
		return breaklevel_colids == null ? 0 : breaklevel_colids.length;
	}

	public int num_summaries() {
		return summary_colids == null ? 0 : summary_colids.length;
	}

	public int num_infos() {
		return info_colids == null ? 0 : info_colids.length;
	}

	public static Report_param parse(obj	objp, view	viewp) {
		Report_param	param = new Report_param();
			// The scalar attributes are read without existence checks. The size pair is read only
			// when "Set_Size_H" exists, and "Set_Size_V" is then read along with it. dive_bool is
			// set true on every parsed instance.
			param.report_category = objp.get_attr_int_value("Report_Category");
			param.report_filename = objp.get_attr_string_value("Report_Filename");
			param.report_type =	objp.get_attr_int_value("Report_Type");
			param.default_type = objp.get_attr_string_value("Default_Type");
			param.summary_stack = objp.get_attr_int_value("Summary_Stack");
			param.inter_column_skip= objp.get_attr_int_value("Column_Spacing");
			param.pagenum_type = objp.get_attr_int_value("Pagenum_Type");
			param.landscape= objp.get_attr_boolean_value("Landscape");
			param.breaklevel_threshold = objp.get_attr_int_value("Breaklevel_Threshold");
			if (objp.attr_exists("Set_Size_H")) {
				param.has_size = true;
				int	Set_Size_H = objp.get_attr_int_value("Set_Size_H");
				int	Set_Size_V = objp.get_attr_int_value("Set_Size_V");
				param.set_size = new Point(Set_Size_H,Set_Size_V);
			}
			param.dive_bool = true;
			param.items = new Vector<Report_item>();
			// Items and styles are read only when the attribute has type -4 and is cast to arr.
			// Elements that are not obj are skipped and null parse results are dropped, so the
			// lists can be shorter than the stored arrays. Without a usable "Styles" attribute,
			// styles stays null.
			if (objp.attr_exists("Report_Items")
				&& objp.get_attr_type("Report_Items") == -4) {
					arr items = (arr) objp.get_attr_value("Report_Items");
					for (int i = 0; i < items.get_num_elements(); i++) {
						if (!(items.get_element(i) instanceof obj)) continue;
						obj		itemp = (obj) items.get_element(i);
						Report_item	item = Report_item.parse(itemp,viewp);
						if (item != null) {
							param.items.addElement(item);
						}
					}
			}
			if (objp.attr_exists("Styles")
				&& objp.get_attr_type("Styles") == -4) {
				Vector<Report_style> v = new Vector<Report_style>();
				arr items = (arr) objp.get_attr_value("Styles");
				for (int i = 0; i < items.get_num_elements(); i++) {
					if (!(items.get_element(i) instanceof obj)) continue;
					obj		itemp = (obj) items.get_element(i);
					Report_style style = Report_style.parse(itemp);
					if (style != null) {
						v.addElement(style);
					}
				}
				param.styles = new Report_style[v.size()];
				v.copyInto(param.styles);
			}
			param.read_pos_columns(objp);
			// The background needs all three channel attributes, each checked with attr_exists and
			// the extra argument 3. Each channel keeps only its low 8 bits, so a stored 300
			// becomes 44.
			if (objp.attr_exists("BK_RGBRed",3)
				&& objp.attr_exists("BK_RGBGreen",3)
				&& objp.attr_exists("BK_RGBBlue",3)) {
					int	r = objp.get_attr_int_value("BK_RGBRed");
					int	g = objp.get_attr_int_value("BK_RGBGreen");
					int	b = objp.get_attr_int_value("BK_RGBBlue");
					param.background_color = new DiColor(r & 0xFF,g & 0xFF,b & 0xFF);
			}
			else param.background_color = null;
		return param;
	}

	private void read_pos_columns(obj	objp) {
		// pos_columns is left untouched when "Columns" is missing or not of type -4; otherwise it
		// gets one entry per stored element, built by Report_pos_column.fromObj.
		if (objp.attr_exists("Columns")
			&& objp.get_attr_type("Columns") == -4) {
			arr items = (arr) objp.get_attr_value("Columns");
			pos_columns = new Report_pos_column[items.get_num_elements()];
			for (int i = 0; i < pos_columns.length; i++) {
				obj itemp = (obj) items.get_element(i);
				pos_columns[i] = Report_pos_column.fromObj(itemp);
			}
		}
	}
}
