package com.zallabex.diveline2.application;

import com.zallabex.Version;
import com.zallabex.diveline2.DiveLineConnection;
import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libclient.client_marker;
import com.zallabex.libclient.client_param;
import com.zallabex.libclient.dbset;
import com.zallabex.libcolset.MarkerObjData;
import com.zallabex.libcolset.action_group;
import com.zallabex.libcolset.clientfile;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.colset_env;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.marker_open_result;
import com.zallabex.libcolset.marker_options;
import com.zallabex.libcolset.marker_win_open_param;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.modelFactory;
import com.zallabex.libcolset.new_marker;
import com.zallabex.libdcore.ts_buildclient;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.PrintCfg;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;
import com.zallabex.widget.DivebookWidget;
import com.zallabex.widget.IWidgetSetApp;
import com.zallabex.widget.IWidgetSetListener;
import com.zallabex.widget.WidgetSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The application is in charge of managing views, windows, and widgets within a
 * DiveLine session.
 */
public class DiveLineApplication {
    private DiveLineConnection connection;

    DiveLineApplicationFlags flags;

    private dienv coreEnvironment;
    private WidgetSet widgetSet;
    private List<view> views = new ArrayList<view>();
    private List<Dive> dives = new ArrayList<Dive>();
    List<Palette> palettes = new ArrayList<Palette>();
    /**
     * This holds the path of the last model or marker opened and is null before any open.
     * saveMarker does not change it.
     */
    private String filePath;

    private DiveLineApplication(DiveLineConnection connection,
            DiveLineApplicationFlags flags) {
        if (connection == null) {
            throw new IllegalArgumentException("connection is null");
        }
        if (this.flags != null) {
            throw new IllegalArgumentException("flags is null");
        }
        this.connection = connection;
        this.flags = flags;
        // Exactly four dives are created, numbered 0 to 3, and the list is then made unmodifiable,
        // so getDive accepts only the letters A to D.
        for (int i = 0; i < 4; i++) {
            dives.add(new Dive(this, i));
        }
        dives = Collections.unmodifiableList(dives);
        coreEnvironment = this.connection.getCoreEnvironment();
        widgetSet = new WidgetSet(new WidgetSetAppAdapter());
        widgetSet.AddListener(new WidgetSetListenerImpl());
        param.set_callbacks(coreEnvironment, widgetSet);
    }

    /**
     * Creates a new DiveLine application.
     * 
     * @param connection
     *            The DiveLine connection to associate with this application
     * @param diveLineApplicationFlags
     *            System/application setting flags
     * @return The new application.
     */
    public static DiveLineApplication createInternal(
            DiveLineConnection connection,
            DiveLineApplicationFlags diveLineApplicationFlags) {
        return new DiveLineApplication(connection, diveLineApplicationFlags);
    }

    @Override
    public String toString() {
        // Window count example: dives holding 2, 0, 1 and 0 windows plus 3 palettes report 6
        // windows.
        int numDiveWindowsOpened = 0;
        for (Dive dive : dives) {
            numDiveWindowsOpened += dive.getWindows().size();
        }
        int numWindowsOpened = numDiveWindowsOpened + palettes.size();
        return "DiveLineApplication[" + connection.getDiveLineServer()
                + " purpose=\""
                + StringEscapeUtils.escapeJava(connection.getPurpose())
                + "\", username=\""
                + StringEscapeUtils.escapeJava(connection.getUsername()) + "\""
                + (filePath != null ? (", file=\""
                        + StringEscapeUtils.escapeJava(filePath) + "\"") : "")
                + ", " + widgetSet.GetWidgets().size() + " widget(s), "
                + views.size() + " view(s), " + numWindowsOpened
                + " window(s)]";
    }

    /**
     * Returns the associated connection.
     */
    public DiveLineConnection getConnection() {
        return connection;
    }

    /**
     * Returns the core environment of the connection.
     */
    public dienv getCoreEnvironment() {
        return coreEnvironment;
    }

    /**
     * Returns the widget set for this application.
     */
    public WidgetSet getWidgetSet() {
        return widgetSet;
    }

    /**
     * Returns the views currently open in this application.
     */
    public List<View> getViews() {
        // Each call builds a new list with a new View around each core view, so changes to the
        // result do not touch this application.
        List<View> views = new ArrayList<View>();
        for (view coreView : this.views) {
            views.add(new View(coreView));
        }
        return views;
    }

    /**
     * Returns the dives.
     */
    public List<Dive> getDives() {
        return dives;
    }

    /**
     * Returns the list of palette windows (windows that don't belong to a
     * dive).
     */
    public List<Palette> getPalettes() {
        // A copy is returned, so callers cannot add or remove palettes.
        return new ArrayList<Palette>(palettes);
    }

    /**
     * Returns the associated Dive object for the given dive letter.
     */
    public Dive getDive(char name) {
        name = Character.toUpperCase(name);
        // The letter is mapped by character arithmetic, so 'c' becomes 'C' and gives index 2,
        // while 'E' is rejected because 'E' equals 'A' + 4.
        if (name < 'A' || name >= 'A' + dives.size()) {
            throw new IllegalArgumentException("Invalid dive letter " + name);
        }
        return dives.get(name - 'A');
    }

    /**
     * Returns what we think is the default window.
     */
    public Window getDefaultWindow() {
        // The bottom window of the first dive that has one, otherwise the
        // first palette.
        for (Dive dive : dives) {
            DiveWindow bottomWindow = dive.getBottomWindow();
            if (bottomWindow != null) {
                return bottomWindow;
            }
        }
        if (palettes.size() > 0) {
            return palettes.get(0);
        }
        return null;
    }

    /**
     * Order matters here. The widget set is replaced first, then dive and palette windows are
     * closed, then views are removed.
     */
    public void clear() {
        widgetSet.Close();
        widgetSet = new WidgetSet(new WidgetSetAppAdapter());
        widgetSet.AddListener(new WidgetSetListenerImpl());
        // The core environment has to refer to the replacement set rather than to the one just
        // closed.
        coreEnvironment.wsetp = widgetSet;

        for (Dive dive : dives) {
            dive.closeWindows();
        }
        // The loop iterates over a copy, so it is unaffected if closing changes the palette list.
        for (Palette palette : new ArrayList<Palette>(palettes)) {
            palette.close();
        }
        // removeView modifies views, so iterating the live list would fail.
        for (view v : new ArrayList<view>(views)) {
            removeView(v);
        }
    }

    /**
     * Opens the given model. Throws an {@link errobj_exception} if there is a
     * problem opening the model.
     * 
     * @param path
     *            Path to the model to open
     * @return The view for the opened model.
     */
    public View openModel(String path) throws errobj_exception {
        return openModel(path, null);
    }

    /**
     * Opens the given model with the given parameters. Throws an
     * {@link errobj_exception} if there is a problem opening the model.
     * 
     * @param path
     *            Path to the model to open.
     * @param params
     *            Optional parameters.
     * @return The view for the opened model.
     */
    public View openModel(String path, OpenModelParameters params)
            throws errobj_exception {
        // Make sure we have a proper path
        path = DiveLineUtil.normalizePath(path);
        if (StringUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty");
        }
        if (!DiveLineUtil.isFileAbsolute(path)) {
            throw new IllegalArgumentException("path is not absolute");
        }

        // A null params argument is treated the same as default parameters.
        if (params == null) {
            params = new OpenModelParameters();
        }
        view view;
        // The extension check ignores case, so ".DVP" also opens as a view.
        if (path.toLowerCase().endsWith(".dvp")) {
            // A .dvp file is opened as a view
            view = clientfile.cs_open_view(coreEnvironment, path,
                    1, params.getCoreParams(), false);
        } else {
            // Anything else is opened as a model
            view = clientfile.cs_open_model(coreEnvironment, path,
                    1, params.getCoreParams(), false, false);
        }
        // This line is reached only when the open succeeded, so a failed open keeps the previous
        // file path.
        filePath = path;

        // See if we need to close any views that we've got with the same name
        // as this view
        for (view previousView : views) {
            if (previousView.db_name().equals(view.db_name())) {
                closeUnusedView(previousView);
            }
        }
        /*
         * cs_open_model may return an existing view, so only add it to the
         * list of views if it isn't there yet.
         */
        if (!views.contains(view)) {
            views.add(view);
        }

        // Widget failures are only warned about, and the opened view is still returned.
        try {
            widgetSet.Populate();
            widgetSet.UpdateParamCalcs(views);
        } catch (errobj_exception e) {
            connection.warnUnhandledException(e);
        }
        return new View(view);
    }

    /**
     * Opens the given marker with the given path. Throws an
     * {@link errobj_exception} if there's a problem opening the marker.
     * 
     * @param path
     *            Path to the marker to open
     * @return The default window from the opened marker.
     */
    public Window openMarker(String path) throws errobj_exception {
        return openMarker(path, null);
    }

    /**
     * Opens the given marker with the given parameters. Throws an
     * {@link errobj_exception} if there's a problem opening the marker.
     * 
     * @param path
     *            Path to the marker to open
     * @param params
     *            Optional parameters (may be null).
     * @return The default window from the opened marker.
     */
    public Window openMarker(String path, OpenMarkerParameters params)
            throws errobj_exception {
        // Make sure we have a proper path
        path = DiveLineUtil.normalizePath(path);
        if (StringUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty");
        }
        if (!DiveLineUtil.isFileAbsolute(path)) {
            throw new IllegalArgumentException("path is not absolute");
        }

        if (params == null) {
            params = new OpenMarkerParameters();
        }

        modelFactory modelFactory = new modelFactory(coreEnvironment);
        MarkerObjData mrk = modelFactory.getMarkerObj(path, false);
        // The path is recorded before the marker is opened, so it changes even if open_marker
        // later throws.
        filePath = path;

        boolean closeAll = modelFactory.getCloseAll(mrk);
        if (closeAll) {
            /*
             * The marker asks to clear everything.
             */
            clear();
        }

        // This must come after clear(), because clear() replaces widgetSet and overrides set
        // earlier would stay on the discarded set.
        widgetSet.SetOverrides(params.widgetOverrides);
        // Open the marker
        marker_open_result result = modelFactory.open_marker(mrk, widgetSet,
                params.getCoreParams(), null);
        if (result.views != null) {
            for (view view : result.views) {
                if (!views.contains(view)) {
                    views.add(view);
                }
            }
        }

        /*
         * Record which dives already have a window open.
         */
        boolean[] dive_map = new boolean[dives.size()];

        for (int i = 0; i < dives.size(); i++) {
            dive_map[i] = dives.get(i).getTopWindow() != null;
        }

        result.mrk.populate_dive_map(dive_map);
        int numDiveWindowsOpened = 0;
        for (Dive dive : dives) {
            int num_windows = result.mrk.num_windows(dive.getNumber());
            if (num_windows <= 0) {
                continue;
            }

            marker_win_open_param[] dwops = new marker_win_open_param[num_windows];
            // One open parameter is built per window, numbered from 0 to num_windows - 1.
            for (int windowNumber = 0; windowNumber < num_windows; windowNumber++) {
                dwops[windowNumber] = new marker_win_open_param(result.mrk,
                        windowNumber, dive.getNumber(), coreEnvironment,
                        result.old_marker_version);
            }
            dive.setup(dwops, params.diveOverrides);

            // This counts dives, not windows. Two dives with 2 and 1 windows give 2.
            numDiveWindowsOpened++;
        }
        try {
            widgetSet.Populate();
            widgetSet.UpdateParamCalcs(views);
        } catch (errobj_exception e) {
            connection.warnUnhandledException(e);
        }

        // Then, add report palettes.
        int numPalettesOpened = 0;
        for (int i = 0, n = result.mrk.get_num_report_palettes(); i < n; i++) {
            // In single window mode, open no palette after any other window
            if ((numDiveWindowsOpened > 0 && flags.singleWindowMode)
                    || numPalettesOpened > 0 && flags.singleWindowMode) {
                break;
            }

            marker_win_open_param wop = new marker_win_open_param(result.mrk,
                    i, -1, coreEnvironment, result.old_marker_version);
            new Palette(this, wop.get_wopr(null));
            numPalettesOpened++;
        }

        // The window returned may come from earlier opens and not from this marker. It is null
        // when no dive window or palette exists.
        return getDefaultWindow();
    }

    /**
     * Call this when you are done opening a marker.
     */
    public void doneOpeningMarker() {
        try {
            client_marker.done_opening_marker(coreEnvironment);
        } catch (errobj_exception e) {
            connection.warnUnhandledException(e);
        }
    }

    /**
     * Saves the marker to disk. Throws an {@link errobj_exception} if there is
     * an error saving the marker.
     * 
     * @param path
     *            The path to save to, which must be an absolute path.
     */
    public void saveMarker(String path) throws errobj_exception {
        path = DiveLineUtil.normalizePath(path);
        if (StringUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty");
        }
        if (!DiveLineUtil.isFileAbsolute(path)) {
            throw new IllegalArgumentException("path is not absolute");
        }
        ofile mrk = createMarkerFile();
        client_marker.save(coreEnvironment, mrk, path);
    }

    /**
     * Marker errors are rethrown unchecked, so saveMarker reports them as runtime exceptions. The
     * array holds one entry per dive, four in all, even for dives with no windows.
     */
    private ofile createMarkerFile() {
        try {
            marker_options options = new marker_options();
            marker_win_save_param[][] diveMarkerSaveParams = new marker_win_save_param[dives
                    .size()][];
            for (int i = 0; i < diveMarkerSaveParams.length; i++) {
                diveMarkerSaveParams[i] = dives.get(i).getSaveParams();
            }
            marker_win_save_param[] savePalettes = new marker_win_save_param[palettes
                    .size()];
            for (int i = 0; i < savePalettes.length; i++) {
                savePalettes[i] = palettes.get(i).getSaveParam();
            }

            marker_win_save_param[] ptSharingWops = null;

            String version = Version.getVersion();
            PrintCfg print_cfg = coreEnvironment.print_cfg;
            return new_marker.save_marker_obj(coreEnvironment, options,
                    widgetSet, diveMarkerSaveParams, savePalettes,
                    ptSharingWops, version, print_cfg).get_ofile();
        } catch (errobj_exception e) {
            // Rethrow as an unchecked exception.
            throw DiveLineUtil.newUnhandledException(e);
        }
    }

    protected marker_options getMarkerOptions() {
        return new marker_options();
    }

    // Closes the view unless it is still in use.
    void closeUnusedView(view view) {
        // The core view is closed only when no list entry, dive window or palette still accepts
        // it.
        if (views.contains(view)) {
            // The view is still open in this application, so just bail.
            return;
        }
        for (Dive dive : dives) {
            for (Window window : dive.getWindows()) {
                if (window.acceptsView(view)) {
                    return;
                }
            }
        }
        for (Window window : palettes) {
            if (window.acceptsView(view)) {
                return;
            }
        }
        colset_base.close_view(coreEnvironment, view);
    }

    /**
     * The view is removed from the list first because closeUnusedView returns early for any view
     * still listed, and the core view would then never be closed.
     */
    void removeView(view view) {
        views.remove(view);
        for (Dive dive : dives) {
            // Only the first matching window in each dive is closed.
            for (DiveWindow window : dive.getWindows()) {
                if (window.acceptsView(view)) {
                    window.close();
                    break;
                }
            }
        }
        widgetSet.CloseView(view);
        closeUnusedView(view);
    }

    /**
     * Closes the given view.
     */
    public void closeView(View view) {
        removeView(view.getCoreView());
    }

    /**
     * Called when widgets are activated.
     * 
     * @param widgetNames
     *            The names of widgets changed.
     * @param changedViews
     *            The views to rebuild. (May be empty).
     */
    void onWidgetsActivated(List<String> widgetNames,
            List<view> changedViews) {
        try {
            // Parameter values are pushed to the core first, so the recalculations below see the
            // new values.
            client_param.set_all(coreEnvironment);
        } catch (errobj_exception e) {
            connection.warnUnhandledException(e);
        }

        // Views listed in changedViews always count as relevant. A view whose dbexec uses a
        // changed parameter is reopened, which takes the place of a ts_build for it.
        Set<view> reopenViews = new HashSet<view>();
        Set<view> tsViews = new HashSet<view>(changedViews);
        Set<view> relevantViews = new HashSet<view>(changedViews);
        for (String name : widgetNames) {
            if (widgetSet.FindWidget(name) instanceof DivebookWidget) {
                // Divebook widgets are skipped here.
                continue;
            }
            // This scans every type-1 view known to the core environment, not only this
            // application's list. A failure on one view is warned about and the scan continues.
            for (int v = 0; v < colset_env.num_views(coreEnvironment, 1); v++) {
                view view = colset_env.find_view_by_type(coreEnvironment, 1, v);
                try {
                    view.update_param_calcs(name);
                    if (!ArrayUtils.isEmpty(view.selected_param_cols(name))) {
                        // The view has columns selected by this parameter, so
                        // it might need to be refreshed.
                        relevantViews.add(view);
                    }
                    if (view.uses_param_for_dbexec(name)) {
                        reopenViews.add(view);
                        relevantViews.add(view);
                    }
                } catch (errobj_exception e) {
                    connection.warnUnhandledException(e);
                }
            }
        }
        for (view view : reopenViews) {
            try {
                clientfile.cs_reopen_view(view, 1, null);
            } catch (errobj_exception e) {
                connection.warnUnhandledException(e);
            }
        }
        // A view that was just reopened is not built a second time.
        for (view view : tsViews) {
            if (!reopenViews.contains(view)) {
                try {
                    ts_buildclient.ts_build(view, false);
                } catch (errobj_exception e) {
                    connection.warnUnhandledException(e);
                }
            }
        }
        for (Dive dive : dives) {
            for (DiveWindow window : dive.getWindows()) {
                boolean refresh = false;
                try {
                    for (String name : window.getAssociatedWidgetNames()) {
                        if (widgetNames.contains(name)) {
                            refresh = true;
                        }
                    }
                } catch (errobj_exception e) {
                    connection.warnUnhandledException(e);
                }
                for (view view : reopenViews) {
                    if (window.acceptsView(view)) {
                        refresh = true;
                    }
                }
                for (view view : tsViews) {
                    if (window.acceptsView(view)) {
                        refresh = true;
                    }
                }
                for (view view : relevantViews) {
                    if (window.acceptsView(view)) {
                        refresh = true;
                    }
                }
                if (!refresh) {
                    continue;
                }
                // At most one window per dive is refreshed, the first that qualifies. The break
                // also applies when the refresh fails.
                try {
                    window.refreshChain();
                    break;
                } catch (errobj_exception e) {
                    connection.warnUnhandledException(e);
                    break;
                }
            }
        }
    }

    private class WidgetSetAppAdapter implements IWidgetSetApp {
        @Override
        public List<String> GetListFileValues(String path)
                throws errobj_exception {
            // TODO: not yet implemented
            return null;
        }

        @Override
        public view OpenModel(String source) {
            // On failure the error is warned about and null is returned instead of an exception.
            try {
                view view;
                if (source.toLowerCase().endsWith(".dvp")) {
                    // A .dvp file is opened as a view
                    view = clientfile.cs_open_view(coreEnvironment, source,
                            4, null, true);
                } else {
                    // Anything else is opened as a model
                    view = clientfile.cs_open_model(coreEnvironment, source,
                            4, null, true, false);
                }
                return view;
            } catch (errobj_exception e) {
                connection.warnUnhandledException(e);
                return null;
            }
        }

        @Override
        public divebook OpenDivebook(String name) {
            // TODO: not yet implemented
            return null;
        }

        @Override
        public void OpenDivebookTopic(int areaIndex, int topicIndex) {
            // TODO: not yet implemented
        }

        @Override
        public dbset WindowSet(String title) {
            for (Dive dive : dives) {
                for (DiveWindow window : dive.getWindows()) {
                    // Windows are matched by exact title. If a matching window throws, the search
                    // continues with later windows, and null is returned when nothing matches.
                    if (window.getTitle().equals(title)) {
                        // The previous jump set is released before a new one is computed, on every
                        // match.
                        window.releaseJumpSet();
                        try {
                            dbset src_set = window.getCoreAuxSet();
                            if (src_set != null) {
                                return src_set;
                            }

                            action_group grpp = (action_group) window.getCoreActionList()
                                    .find_last_action_of_type(1);

                            if (grpp != null) {
                                colset src_c = window.getCoreColset();
                                // A non-zero group number gives the subset for that group, and
                                // that subset becomes the window's new jump set. Types 3 and 4
                                // throw an unchecked exception that the catch below does not
                                // handle.
                                boolean dm_access = src_c.group_number() != 0;
                                // A grouped window jumps to the subset of its
                                // group
                                if (dm_access) {
                                    if (src_c.get_type() != 3
                                            && src_c.get_type() != 4) {
                                        dbset result = src_c.setp().subset(
                                                src_c.get_v_dim_num(0),
                                                src_c.group_number());
                                        window.setJumpSet(result);

                                        return result;
                                    } else {
                                        throw new RuntimeException(
                                                "group is unexpected in multitab");
                                    }
                                }
                            }

                            // This is the fallback when there is no auxiliary set and no grouped
                            // subset applies.
                            return window.getCoreWindowSet();
                        } catch (errobj_exception e) {
                            connection.warnUnhandledException(e);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void SetAllParams() {
            try {
                client_param.set_all(coreEnvironment);
            } catch (errobj_exception e) {
                connection.warnUnhandledException(e);
            }
        }

        @Override
        public void WidgetsActivate(List<String> widget_list,
                List<view> changedViews) {
            onWidgetsActivated(widget_list, changedViews);
        }

        @Override
        public void CloseView(view v_view) {
            // The view is closed in the core only. This application's view list is not changed.
            csclient.close_view_actual(coreEnvironment, v_view);
        }
    }

    private class WidgetSetListenerImpl implements IWidgetSetListener {
        @Override
        public void WidgetsChanged(List<String> widgets, List<view> changedViews) {
            // Widget changes and widget activations both go through onWidgetsActivated.
            onWidgetsActivated(widgets, changedViews);
        }
    }
}
