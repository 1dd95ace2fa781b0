package com.zallabex.libdcore;

/**
 * Stores the definition of a view category: category name and the
 * set of dimensions that comprise it.
 */
public class vcat_info {

	String		name;					// category name
	String[]	dimensionStrs;			// array of dimension names composing the category
	//--------------------------------------------------------------------------

	public String getName() {
		return name;
	}
	public int num_dims() {
		// A null dimension list counts as zero dimensions rather than failing.
		if (dimensionStrs == null) {
			return 0;
		}
		return dimensionStrs.length;
	}

}
