package com.zallabex.report;

import com.zallabex.col.col;
import com.zallabex.libclient.client_om;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

public class reptemplate
{
	/**
	 * Object type key passed to get_obj to find the Report Fields object in a parsed file.
	 */
	private static final int REPORT_FIELDS_TYPE = 0x52444154; // RDAT
	
	// Parse the report category
	static int parseReportCategory(String categoryName)
	{
		// parse the report category
		if (categoryName != null)
		{
			// Matching is case-insensitive: 1 is tabular, 2 cross-tab, 3 multitab and 4
			// multi-crosstab. Null and unknown names map to 1.
			if (categoryName.equalsIgnoreCase("Tabular")) { return 1; }
			if (categoryName.equalsIgnoreCase("Xtab")) { return 2; }
			if (categoryName.equalsIgnoreCase("MultiTab")) { return 3; }
			if (categoryName.equalsIgnoreCase("MultiCrossTab")) { return 4; }
		}
		// default tabular
		return 1;
	}
	
	// returns template info for specified report parms
	public static template_info get_param_template_info(Report_param par, view v)
		throws errobj_exception
	{
		template_info tinfo = new template_info();

		// fill in report template info
		tinfo.report_category = par.report_category;
		tinfo.num_dims = par.num_breaklevels();
		tinfo.num_summaries = par.num_summaries();
		tinfo.num_infos = par.num_infos();

		// info_bls is left null when there are no info columns.
		if (tinfo.num_infos > 0)
		{
			// info bls
			tinfo.info_bls = new int[tinfo.num_infos];
			
			// fill in info dims - find the breaklevels
			// with the specified dim numbers
			for (int i = 0; i < tinfo.num_infos; i++)
			{
				for (int j = 0; j < par.num_breaklevels(); j++)
				{
					// get col def
					int coltype = v.colid_col_type(par.breaklevel_colids[j]);
					int dimnumber = col.COLUMN_KEY(coltype);

					// For each info column the inner loop keeps the last breaklevel whose
					// dimension number matches. An info with no matching breaklevel keeps index 0
					// from the array default.
					if (dimnumber == Report_data.info_dim_number(v, par.info_colids[i]))
						tinfo.info_bls[i] = j;
				}
			}
		}

		return tinfo;
	}
	
	// returns template info for specified file name
	public static template_info get_file_template_info(dienv dienv, String file_name)
		throws errobj_exception
	{
		template_info template_info = new template_info();

		// parse the file and get the report fields object
		obj report_fields = client_om.parse_file(dienv, file_name).get_obj(REPORT_FIELDS_TYPE, "Report Fields");
		// A file without a Report Fields object is rejected with error 1005.
		if (report_fields == null)
			throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);

		// get report template based on the file,
		template_info.num_dims = report_fields.get_attr_int_value("Dimensions");
		template_info.num_summaries = report_fields.get_attr_int_value("Summaries");
		template_info.num_infos = report_fields.get_attr_int_value("Infos");

		if (template_info.num_infos > 0)
		{
			arr info_bls = report_fields.get_attr_array_value("info_bls");

			// info_bls is filled only when the array is non-empty and its first element has type
			// 3. Otherwise it stays null even though num_infos is above zero. Its length comes
			// from the array, not from num_infos.
			if (info_bls != null && info_bls.get_num_elements() > 0 && info_bls.get_element_type(0) == 3)
			{
				// get number of info dims
				template_info.info_bls = new int[info_bls.get_num_elements()];

				for (int i = 0; i < template_info.info_bls.length; i++)
				{
					// Elements are unboxed as Integer, so an element of another class throws
					// ClassCastException here.
					template_info.info_bls[i] = (Integer)info_bls.get_element(i);
				}
			}
		}

		// check new report category name attribute
		if (report_fields.attr_exists("Category_Name", 8) == true)
		{
			// The string attribute Category_Name takes priority. The integer Category attribute is
			// used only when it is absent, and its value is taken as-is without mapping to 1 to 4.
			String category_Name = report_fields.get_attr_string_value("Category_Name");

			// parse the report category
			template_info.report_category = parseReportCategory(category_Name);
		} else {
			// try old attribute instead
			template_info.report_category = report_fields.get_attr_int_value("Category");
		}

		return template_info;
	}
	
	// returns true for tabular file
	static boolean isTabularFile(dienv dienv, String file_name)
	{
		// dimtest template
		template_info dimtest_tinfo;

		// Any errobj_exception, including a missing Report Fields object, makes the file count as
		// not tabular instead of propagating.
		try {
			dimtest_tinfo = get_file_template_info(dienv, file_name);
		}
		catch (errobj_exception err) {
			dimtest_tinfo = null;
		}

		// check
		if (dimtest_tinfo == null || dimtest_tinfo.report_category != 1)
			return false;
		else
			return true;
	}

	// returns true for multi-crosstab file with 1 dimension
	static boolean isMultiCrossTabSingleDim(dienv dienv, String file_name)
    {
        // dimtest template
        template_info dimtest_tinfo;

        // A failed parse answers false, as in isTabularFile. Only category 4 with exactly one
        // dimension passes.
        try {
            dimtest_tinfo = get_file_template_info(dienv, file_name);
        }
        catch (errobj_exception err) {
            dimtest_tinfo = null;
        }

        // check
        if ((dimtest_tinfo == null) || (dimtest_tinfo.report_category != 4)
            || (dimtest_tinfo.num_dims != 1))
            return false;
        else
            return true;
    }

	// true when the info breaklevels at position i differ or either array lacks that position
	private static boolean infoBlsDiffer(int[] a, int[] b, int i)
	{
		return a == null || b == null || i >= a.length || i >= b.length || a[i] != b[i];
	}

	// tests how compatible two report templates are
	public static TemplateCompatibility testCompatibility(template_info template_info, 
			template_info file_template_info)
	{
		// check if tabular or multitab
		if ((template_info.report_category == 1 ||
				template_info.report_category == 3) &&
			(file_template_info.report_category == 1 ||
					file_template_info.report_category == 3))
		{
			// check number of dims
			if (template_info.num_dims != file_template_info.num_dims)
				return TemplateCompatibility.PARTIALLY_COMPATIBLE;

			// check number of summaries
			if (template_info.num_summaries != file_template_info.num_summaries)
				return TemplateCompatibility.MOSTLY_COMPATIBLE;

			// check number of infos
			if (template_info.num_infos != file_template_info.num_infos)
				return TemplateCompatibility.MOSTLY_COMPATIBLE;

			// check info dims
			for (int i = 0; i < template_info.num_infos; i++)
			{
				// Tabular and multitab are interchangeable. A dimension count mismatch is checked
				// first, so it gives PARTIALLY_COMPATIBLE even when summaries or infos also
				// differ. Info breaklevels are compared position by position.
				if (infoBlsDiffer(template_info.info_bls, file_template_info.info_bls, i))
					return TemplateCompatibility.MOSTLY_COMPATIBLE;
			}

			// both match
			return TemplateCompatibility.COMPATIBLE;
		}

		// test xtab
		else if (template_info.report_category == 2 &&
			file_template_info.report_category == 2)
		{
			// check number of summaries
			if (template_info.num_summaries != file_template_info.num_summaries)
				return TemplateCompatibility.MOSTLY_COMPATIBLE;

			// check number of infos
			if (template_info.num_infos != file_template_info.num_infos)
				return TemplateCompatibility.MOSTLY_COMPATIBLE;

			// check info dims
			for (int i = 0; i < template_info.num_infos; i++)
			{
				// Cross-tab templates are not compared on dimension count; only summaries, infos
				// and info breaklevels decide.
				if (infoBlsDiffer(template_info.info_bls, file_template_info.info_bls, i))
					return TemplateCompatibility.MOSTLY_COMPATIBLE;
			}

			return TemplateCompatibility.COMPATIBLE;
		}
		
		// test multi-crosstab
		else if (template_info.report_category == 4 &&
			file_template_info.report_category == 4)
		{
			// check number of dims
			if (template_info.num_dims != file_template_info.num_dims)
				return TemplateCompatibility.PARTIALLY_COMPATIBLE;

			// check number of summaries
			if (template_info.num_summaries != file_template_info.num_summaries)
				return TemplateCompatibility.MOSTLY_COMPATIBLE;

			// check number of infos
			if (template_info.num_infos != file_template_info.num_infos)
				return TemplateCompatibility.MOSTLY_COMPATIBLE;

			// check info dims
			for (int i = 0; i < template_info.num_infos; i++)
			{
				// Same ranking as tabular, but a multi-crosstab only matches another
				// multi-crosstab.
				if (infoBlsDiffer(template_info.info_bls, file_template_info.info_bls, i))
					return TemplateCompatibility.MOSTLY_COMPATIBLE;
			}

			// passed, so exact match
			return TemplateCompatibility.COMPATIBLE;
		}

		// Every other pairing of categories ends here, such as tabular against cross-tab.
		return TemplateCompatibility.NOT_COMPATIBLE;		
	}
}
