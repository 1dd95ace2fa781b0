/*
 * Keeps, per view, a list of named parameters, each with stored string values and cached group
 * lookups keyed by key index. Registering a name returns its placeholder "QV" plus the name. When
 * newly registered values differ from the stored ones, groups cached for the old values are freed
 * through the view's db before the new values are stored. Group-number queries find a parameter by
 * its placeholder, then build and cache a group on first use.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;

public class paramgroup
{
	public static String view_paramgroup_register_value(view v, String name, String[] values) throws errobj_exception
	{
		view_paramgroup_param param = null;
		int odx = 0;

		if (v.view_paramgroup == null)
		{
			v.view_paramgroup = new view_paramgroup();
		}
		view_paramgroup pg = v.view_paramgroup;

		for (odx = 0; odx < pg.params.size(); odx++)
		{
			param = pg.params.get(odx);
			if (param.name.equals(name))
				break;
		}
		// Ending the loop without a break means no parameter has this name; the placeholder
		// returned is the key later passed to view_paramgroup_group_num.
		if (odx >= pg.params.size()) // parameter doesn't exist, creating new parameter
		{
			param = new view_paramgroup_param();
			pg.params.add(param);
			param.name = name;
			param.defaultValue = "QV" + name;
			param.lookups = new ArrayList<>();
			view_paramgroup_set_values(param, values);
			return param.defaultValue;
		}

		// The match method returns true when the values differ, so groups built from the old
		// values are released before replacement, while equal values keep the cache.
		if (view_paramgroup_match_values(param, values))
		{
			view_paramgroup_free_lookups(v, param);
			view_paramgroup_set_values(param, values);
		}

		return param.defaultValue;
	}

	public static boolean view_paramgroup_match_values(view_paramgroup_param param, String[] values)
	{
		// Example: stored {"a","b"} against new {"a","c"} returns true at index 1.
		if (values.length != param.values.length) return true;
		for (int idx = 0; idx < values.length; idx++)
		{
			if (!values[idx].equals(param.values[idx]))
				return true;
		}

		return false;
	}

	public static void view_paramgroup_free_lookups(view v, view_paramgroup_param param)
	{
		if (param.lookups != null)
		{
			for (int odx = 0; odx < param.lookups.size(); odx++)
			{
				view_paramgroup_lookup lookup = param.lookups.get(odx);
				// A lookup whose offset is zero is not passed to grp_free.
				if (lookup.offset != 0)
					v.db().grp_free(lookup.index, lookup.offset);
			}
			param.lookups.clear();
		}
	}

	public static void view_paramgroup_set_values(view_paramgroup_param param, String[] values)
	{
		int idx = 0;

		// An empty array leaves param.values as it was.
		if (values.length == 0)
			return;

		param.values = new String[values.length];
		for (idx = 0; idx < values.length; idx++)
		{
			param.values[idx] = values[idx];
		}
	}

	public static int view_paramgroup_group_num(view v, String pgdefaultValue, int keyIndex)
	{
		view_paramgroup_param param = null;
		int idx = 0;

		if (v.view_paramgroup == null)
			return 0;

		view_paramgroup pg = v.view_paramgroup;

		for (idx = 0; idx < pg.params.size(); idx++)
		{
			param = pg.params.get(idx);
			if (pgdefaultValue.equals(param.defaultValue))
				break;
		}
		if (idx >= pg.params.size())
			return 0;

		// A lookup already cached for this key index is returned without rebuilding.
		for (idx = 0; idx < param.lookups.size(); idx++)
		{
			if (param.lookups.get(idx).index == keyIndex)
			{
				return param.lookups.get(idx).offset;
			}
		}

		view_paramgroup_lookup lookup = new view_paramgroup_lookup();

		if (param.values.length == 0)
		{
			return 0;
		}

		lookup.index = keyIndex;
		col col = new mem_col(param.values.length, ttypes.TYPE_INT32);
		int cidx = 0;

		// Only values whose parsed key is positive are kept, at consecutive positions counted by
		// cidx; e.g. values parsing to 5, 0, 7 give two rows.
		for (idx = 0; idx < param.values.length; idx++)
		{
			int key = v.parse_kvalue(keyIndex, param.values[idx]);
			if (key > 0)
				col.set_value(key, cidx++);
		}
		col.set_num_rows(cidx);
		// The offset is cached with its key index so later calls for the same key reuse it.
		lookup.offset = v.db().grp_create(keyIndex, col);
		param.lookups.add(lookup);

		return lookup.offset;
	}
}
