/*
 * Represents one dive slot, identified by a number and a letter, holding a chain of DiveWindow
 * objects linked from topWindow downward through child links. setup rebuilds the chain from
 * window-open parameters, and dive starts a new chain with a single top window once the slot is
 * empty. getSaveParams turns the current chain back into save parameters in top-to-bottom order.
 * The window list is never stored; it is re-walked from topWindow on each request.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libcolset.alist;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.win_open_param;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import com.zallabex.om.errdefns;

public class Dive {

    private DiveLineApplication application;
    private int number;
    /**
     * Head of the window chain; null means the dive has no windows, which is the condition dive
     * checks.
     */
    DiveWindow topWindow;

    Dive(DiveLineApplication application, int number) {
        this.application = application;
        this.number = number;
    }

    @Override
    public String toString() {
        return Dive.class.getSimpleName() + '[' + getLetter() + ' ' + getWindows().size() + " window(s)]";
    }

    public DiveLineApplication getApplication() {
        return application;
    }

    public char getLetter() {
        // Numbers map to letters counting from 'A', so number 2 gives 'C'.
        return (char)('A' + number);
    }

    public int getNumber() {
        return number;
    }

    public DiveWindow getTopWindow() {
        return topWindow;
    }

    public List<DiveWindow> getWindows() {
        // A new list is built on every call by following child links from the top, so callers may
        // modify it without affecting the chain.
        List<DiveWindow> windows = new ArrayList<>();
        for (DiveWindow window = topWindow; window != null; window = window.getChildWindow())
            windows.add(window);
        return windows;
    }

    public DiveWindow getBottomWindow() {
        DiveWindow window = topWindow;
        if (window != null)
            while (window.getChildWindow() != null)
                window = window.getChildWindow();
        return window;
    }

    public boolean isReadyToDive() {
        return getTopWindow() == null;
    }

    protected void setup(win_open_param[] wop_array, Map<String, String> propOverrides) throws errobj_exception {
        // Existing windows are closed before the new chain is built.
        closeWindows();
        if (wop_array.length == 0)
            return;
        try {
            DiveWindow parent = null;
            special_pars wopr;
            // With three entries, overrides reach only the first two windows.
            for (int i = 0; i < wop_array.length; i++) {
                win_open_param wop = wop_array[i];
                view viewp = wop.get_viewp();
                wopr = wop.get_wopr(viewp);
                wopr.cs_paramp.viewp = viewp;
                // Each new window receives the previous one as its parent, so array order becomes
                // the top-to-bottom order of the chain.
                parent = new DiveWindow(this, parent, wopr);
                if (i < wop_array.length - 1)  // apply overrides except to the bottom-most window
                    parent.applyDiveOverrides(propOverrides);
            }
        } catch (errobj_exception e) {
            // error 100114 ends the setup quietly
            if (e.number() == errdefns.DIERR_UNKNOWN_DIMENSION_NAME)
                return;
            else
                throw e;
        }
    }

    marker_win_save_param[] getSaveParams() throws errobj_exception {
        List<DiveWindow> windows = getWindows();
        // No windows gives null rather than an empty array.
        if (windows.isEmpty())
            return null;
        marker_win_save_param[] array = new marker_win_save_param[windows.size()];
        for (int i = 0; i < array.length; i++)
            array[i] = windows.get(i).makeSaveParam();
        return array;
    }

    public void closeWindows() {
        if (topWindow != null)
            topWindow.close();
    }

    public DiveWindow dive(View parentView, String dimensionName) throws errobj_exception {
        // Diving requires an empty slot, a view, and a non-empty dimension name.
        if (!isReadyToDive())
            throw new IllegalStateException("can't dive here: windows present");
        if (parentView == null)
            throw new IllegalArgumentException("null view");
        if (StringUtils.isEmpty(dimensionName))
            throw new IllegalArgumentException("null dimension name");
        view viewp = parentView.getCoreView();
        int viewKey = viewp.parse_key(dimensionName);
        // A dimension name that parses to a key of zero or below returns null without creating a
        // window.
        if (viewKey <= 0)
            return null;
        special_pars wopr = new special_pars();
        // The parsed key selects the dimension and this dive's number is passed along; widgets are
        // the quickviews the application's widget set auto-associates with this view.
        wopr.cs_paramp = new cs_param(viewp, null, viewKey, 0, number, new alist());
        wopr.cs_paramp.widgets = application.getWidgetSet().AutoAssociateQuickviews(viewp).toArray(new String[0]);
        wopr.title = DiveWindow.buildTitle(this, parentView, dimensionName);
        // The new window has no parent and becomes the head of the previously empty chain.
        topWindow = new DiveWindow(this, null, wopr);
        return topWindow;
    }

}
