package com.zallabex.diveline;

import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.marker_win_open_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.om.errobj_exception;

/**
 * A utility window whose colset is opened lazily from the window's display parameters. The colset
 * is dropped whenever those parameters change or a reopen is requested.
 */
public class dlPalette extends dlWindow {

    private colset paletteColset = null;

    /**
     * Constructor - create a palette (basically a utility) window.
     * @param app The application
     * @param wop the window open parameters
     * @throws dlException if there is an error reading colset information
     */
    dlPalette(dlApplication app, marker_win_open_param wop) throws dlException, dlException_Process {
        super(app, null, null, wop);
        // The colset is opened before the workspace is activated, so a failure to open it leaves
        // the workspace untouched.
        openColset();
        try {
            _app._ws.Activate();
        }
        catch (errobj_exception e) {
            throw new dlException_Process(e.getMessage(),e);
        }
	}

	/** Get Diveline window type code.
	 * @return window code.
     */
    @Override
    public dlWindowType getBaseWindowType() {
        // Base and concrete type share the same code, and a new object is returned on each call.
        return new dlWindowType(262144); }

    /** Get Diveline window type code.
	 * @return window code.
     */
    @Override
    public dlWindowType getWindowType() {
        return new dlWindowType(262144); }

    @Override
    public void close() throws dlException
    {
        // Unregister first so the application no longer reaches this palette while it and its
        // colset are being closed.
        _app.unregisterPalette(this);
        super.close();
        if (paletteColset != null)
            paletteColset.close();
        paletteColset = null;
    }

    /** Get colset.
     * Gets the colset, opening it if necessary.
     * @return colset instance
     */
    @Override
    public colset getColset() throws dlException, dlException_Failed, dlException_Process {
        openColset();
        return paletteColset;
    }


    @Override
    protected void set_dp(special_pars dp)
    {

        // Dropping the colset here makes the next getColset reopen it with the new parameters.
        if (paletteColset != null) {
            paletteColset.close();
            paletteColset = null;
        }
        super.set_dp(dp);
    }

    public void reopen() throws dlException
    {

        // Only releases the colset; it is opened again on the next getColset call.
        if (paletteColset != null) {
            paletteColset.close();
            paletteColset = null;
        }
    }

    ///////********************** Private Methods *************************////////////////

    /**
     * Opens the colset if it is not already open.
     * Note - if the colset cannot be opened this method throws an exception.
     */
    private void openColset() throws dlException, dlException_Failed, dlException_Process {
        // Already open: keep the current colset and leave the reopening flag alone.
        if (paletteColset != null)
            return;
        // If opening fails, the exception is thrown before the reopening flag is cleared, so the
        // flag stays set.
        try {
            paletteColset = colset_base.open(_app._dienvp, _dp.cs_paramp);
        } catch (errobj_exception e) {
            throw new dlException_Process(e.getMessage(), e);
        }

        // the palette is open again, so clear the reopening flag
        _app._ws.SetTsPaletteReopening(false);

        return;
    }

    @Override
    public boolean isColsetOpen() {
        return paletteColset != null;
    }

}
