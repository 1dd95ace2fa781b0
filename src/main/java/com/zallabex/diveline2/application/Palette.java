/*
 * Wraps a palette window whose core colset is opened lazily from the cs_param of the current
 * special_pars. Construction opens the colset, activates the widget set and registers the palette
 * with the application. close unregisters it and releases the colset, and a second call does
 * nothing. Undo and redo swap in other special_pars by releasing the old colset and opening a new
 * one from them.
 */
package com.zallabex.diveline2.application;

import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.WidgetSet;

public class Palette extends Window {
	// internal state
	private boolean closed;
	private colset coreColset;

	// internal construction
	Palette(DiveLineApplication application, special_pars specialPars) throws errobj_exception {
		super(application, specialPars);
		openColset();
		_application.getWidgetSet().Activate();
		_application.palettes.add(this);
	}

	// object methods
	@Override
	public String toString() {
		return "Palette[" + getTitle() + "]";
	}

	// overridden base methods
	@Override
	public colset getCoreColset() throws errobj_exception {
		openColset();
		return coreColset;
	}

	@Override
	public PaletteGrid getGrid() throws errobj_exception {
		return new PaletteGrid(this);
	}

	// new methods
	private void openColset() throws errobj_exception {
		// Returns early when a colset is already open, so getCoreColset can call this on every
		// access without reopening it.
		if (coreColset != null)
			return;
		WidgetSet widgetSet = _application.getWidgetSet();
		cs_param colset_param = _specialPars.cs_paramp;
		coreColset = colset_base.open(_dienvp, colset_param);
		widgetSet.UpdateWindowDependencies(getTitle());
	}

	// overridden base methods
	@Override
	boolean acceptsView(view view) {
		return false;
	}

	marker_win_save_param getSaveParam() throws errobj_exception {
		return new marker_win_save_param(_specialPars, getCoreColset(), getTitle());
	}

	// new methods
	private void releaseColset() {
		if (coreColset != null)
			coreColset.close();
		coreColset = null;
	}

	// public methods
	public void close() {
		// Guards against a second close removing the palette or closing the colset twice.
		if (closed)
			return;
		closed = true;
		_application.palettes.remove(this);
		releaseColset();
	}

	// undo methods
	@Override
	protected void applySpecialPars(special_pars specialPars) {
		// The old colset is released first so that openColset sees null and opens one from the new
		// parameters. A failure there is rethrown unchecked.
		releaseColset();
		_specialPars = specialPars;
		try {
			openColset();
			_application.getWidgetSet().Activate();
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	@Override
	protected void syncSpecialPars() {
	}
}
