/*
 * Holds one filter's settings: a dimension name, a prompt mode, a skip-all-values flag and a
 * default state, read from and written to an obj through the attributes Dimension_Name, Prompt and
 * SkipAllVals. AddToFilterset passes the name, skip flag and values to CFilterset.CreateFilter.
 * SaveObj writes no defaultState, so a save and read leaves it false.
 */
package com.zallabex.reporter;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

public class CFilterPar
{
	String dimensionName;
	boolean defaultState;
	String values[];
	
	int prompt;
	boolean skipAllVals;

	// values for prompt
	public static final int FILTERPROMPT_NO = 0;
	public static final int FILTERPROMPT_YES = 1;
	public static final int FILTERPROMPT_ONLY = 2;
	
	// Filter parameters
	public CFilterPar(obj filter_obj)
		throws errobj_exception
	{
		// get dim name from filter obj
		values = new String[0];
		dimensionName = filter_obj.get_attr_string_value("Dimension_Name");
		String prompt_str;

		// prompt
		prompt = FILTERPROMPT_NO;
		// Matched ignoring case: "Yes" gives FILTERPROMPT_YES, "Only" gives FILTERPROMPT_ONLY, and
		// null or any other text leaves FILTERPROMPT_NO.
		prompt_str = filter_obj.get_attr_string_value("Prompt");

		if (prompt_str != null)
		{
			if (prompt_str.equalsIgnoreCase("Yes"))
				prompt = FILTERPROMPT_YES;
			else if (prompt_str.equalsIgnoreCase("Only"))
				prompt = FILTERPROMPT_ONLY;
		}

		// skip all vals
		skipAllVals = false;
		// prompt_str is reused here; only "Yes", in any case, sets skipAllVals.
		prompt_str = filter_obj.get_attr_string_value("SkipAllVals");

		if ((prompt_str != null) && prompt_str.equalsIgnoreCase("Yes"))
			skipAllVals = true;
	}

	/**
	 * values stays null here, while the obj constructor sets an empty array; AddToFilterset passes
	 * whichever it holds.
	 */
	public CFilterPar(String dim_name, boolean default_state, int prompt, boolean skip_all_vals)
	{
		dimensionName = dim_name;
		defaultState = default_state;
		this.prompt = prompt;
		this.skipAllVals = skip_all_vals;
	}

	// Save Object
	public void SaveObj(obj obj)
		throws errobj_exception
	{
		obj.set_attr_value("Dimension_Name", dimensionName);

		// prompt
		String prompt_str = "No";
		// Any prompt other than YES or ONLY, including out-of-range numbers, is saved as "No".
		if (prompt == FILTERPROMPT_YES)
			prompt_str = "Yes";
		else if (prompt == FILTERPROMPT_ONLY)
			prompt_str = "Only";

		obj.set_attr_value("Prompt", prompt_str);

		// skip all vals
		prompt_str = "No";
		if (skipAllVals) prompt_str = "Yes";
		
		obj.set_attr_value("SkipAllVals", prompt_str);
	}

	// Add to filterset
	public void AddToFilterset(CFilterset filterset)
			throws errobj_exception
	{
		// create a filter
		filterset.CreateFilter(dimensionName, skipAllVals, values);
	}

	public String GetDimName() { return dimensionName; }

	public boolean GetDefaultState() { return defaultState; }
	public void SetDefaultState(boolean new_def_state) { defaultState = new_def_state; }

	public CFilterPar Copy()
	{
		return new CFilterPar(dimensionName, defaultState, prompt, skipAllVals); 
	}

	// get / set prompt
	public int GetPrompt() { return prompt; }
	public void SetPrompt(int new_val) { prompt = new_val; }

	// get / set skip all vals
	public boolean GetSkipAllVals() { return skipAllVals; }
	public void SetSkipAllVals(boolean new_val) { skipAllVals = new_val; }
}
