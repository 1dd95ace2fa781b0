package com.zallabex.libcolset;

import com.zallabex.libdcore.view;

/**
 * struct holding a set of views and their externals.
 *
 */
public class ViewsAndExternals {
	/**
	 * The constructor stores the arrays as passed, so callers and this holder share them.
	 */
	protected view[] _views; 
	protected ExternalReconcileInfo[] _externals;

	public ViewsAndExternals (view[] views, ExternalReconcileInfo[] externals) {
		_views = views;
		_externals = externals;
	}

	public view[] getViews () { return _views; }

	public ExternalReconcileInfo[] getExternals () { return _externals; }

}
