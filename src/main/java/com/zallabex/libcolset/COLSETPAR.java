/*
 * Holds the parameters for building a column set: vertical dimensions, an optional horizontal
 * dimension and crosstab flag, a summary type and summary names. Static factories fill vDims and
 * static setters replace the summaries. csrep_open_colset passes a filled object and a filter set
 * to client_csrep, then attaches the filter set to the returned colset, updates it and activates
 * the filters.
 */
package com.zallabex.libcolset;

import com.zallabex.libclient.client_csrep;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class COLSETPAR {

	String vDims[];		/* vector of dimensions for construction.. */
	String hDim;		/* horizontal dimension for crosstab, if any */
	boolean xtabBool;
	int summaryType;
	String[] summaries;

	public static COLSETPAR colsetpar_new_tabular(String name)
			throws errobj_exception {
		COLSETPAR colsetparp = new COLSETPAR();

		colsetparp.vDims = new String[1];

		// A tabular set has exactly one vertical dimension, the given name.
		colsetparp.vDims[0] = name;

		return colsetparp;
	}

	public static COLSETPAR colsetpar_new_mtab(String[] vector)
			throws errobj_exception {
		COLSETPAR colsetparp = new COLSETPAR();

		// A null vector leaves vDims null rather than a zero-length array.
		if (vector == null)
			return colsetparp;

		colsetparp.vDims = new String[vector.length];

		// The array is copied, so later changes to the caller's array do not reach this object.
		System.arraycopy(vector, 0, colsetparp.vDims, 0, vector.length);

		return colsetparp;
	}

	/**
	 * Returns -1 for a null object and 0 after storing the type.
	 */
	public static int colsetpar_set_summary_type(COLSETPAR colsetparp,
			int summary_type) {
		if (colsetparp == null) {
			return (-1);
		} else {
			colsetparp.summaryType = summary_type;
			return 0;
		}
	}

	public static void colsetpar_set_summaries(COLSETPAR colsetparp,
			String[] summaries) throws errobj_exception {
		// Summaries are cleared first, so a null or empty input leaves summaries null.
		colsetpar_reset_summaries(colsetparp);
		if (summaries == null || summaries.length == 0)
			return;
		colsetparp.summaries = new String[summaries.length];
		System.arraycopy(summaries, 0, colsetparp.summaries, 0,
				summaries.length);
	}

	public static void colsetpar_reset_summaries(COLSETPAR colsetparp) {
		if (colsetparp == null)
			return;

		colsetparp.summaries = null;
	}

	public static void colsetpar_free(COLSETPAR colsetparp) {
		if (colsetparp == null)
			return;

		// Clearing vDims and summaries leaves hDim, xtabBool and summaryType unchanged.
		colsetpar_reset_summaries(colsetparp);

		colsetparp.vDims = null;
	}

	public static colset csrep_open_colset(dienv envp, MDLWRAP mdlwrapp,
			FILTERSET filterset, COLSETPAR colsetparp)
			throws errobj_exception {
		colset csp;
		
		csp = client_csrep.csrep_open_colset(envp, mdlwrapp, filterset, colsetparp);
		
		// The order is fixed here: attach the filter set, update the colset, then activate the
		// filter set.
		csp.filterset = filterset;
		csp.update();
		filterset.Activate();

		return csp;
	}
}
