package com.zallabex.reporter;

import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.om.errobj_exception;

public class CColsetpar
{
	private COLSETPAR ColsetPar;

	// Columnset parameters - mtab
	public CColsetpar(String[] dim_names)
		throws errobj_exception
	{
		// create a new mtab par
		ColsetPar = COLSETPAR.colsetpar_new_mtab(dim_names);
	}

	/**
	 * Returns the wrapped COLSETPAR itself, so changes made through it affect this object.
	 */
	public COLSETPAR GetParp() { return ColsetPar; }

	// set parameters
	public void SetSummaryType(int summary_type)
	{
		// A null parameter object is ignored here, while SetSummaryCols passes it straight
		// through.
		if (ColsetPar == null)
			return;

		// set summary type
		COLSETPAR.colsetpar_set_summary_type(ColsetPar, summary_type);
	}

	public void SetSummaryCols(String[] summary_col_names)
		throws errobj_exception
	{
		// set summary columns
		COLSETPAR.colsetpar_set_summaries(ColsetPar, summary_col_names);
	}
}
