package com.zallabex.diveline2.application;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.dbset;
import com.zallabex.libcolset.action;
import com.zallabex.libcolset.action_dims;
import com.zallabex.libcolset.action_focus;
import com.zallabex.libcolset.action_jump;
import com.zallabex.libcolset.action_select;
import com.zallabex.libcolset.action_setaux;
import com.zallabex.libcolset.action_sort;
import com.zallabex.libcolset.alist;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.knumval;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.WidgetSet;
import com.zallabex.widget.WidgetSetSubsetReturn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import com.zallabex.om.errdefns;

/**
 * This object represents an OlapCore colset inside of a dive tree.
 */
public class DiveWindow extends Window {
    private Dive dive;
    private DiveWindow parentWindow;
    private boolean closed;
    private DiveWindow childWindow;

    // Sets made while building the window set, freed by releaseWindowSet()
    private List<dbset> ownedSets = new ArrayList<>();

    // True while the window set is built
    private boolean windowSetOpen;
    private dbset windowSet;

    // Closed by closeColset()
    private colset colset;

    private view view;

    // Lazily loaded aux set, used while no colset is open
    private boolean auxLoaded;
    private dbset[] auxSubsets;
    private dbset auxSet;

    // Freed once the colset or the aux set has been opened
    private dbset jumpSet;

    private boolean rowTotalSelected;

    DiveWindow(Dive dive, DiveWindow parent, special_pars params) {
        super(dive.getApplication(), params);
        this.dive = dive;
        this.parentWindow = parent;
        if (parentWindow != null) {
            // A window links itself into the dive's single chain. A parent, or the dive, may hold
            // only one child.
            if (parentWindow.childWindow != null)
                throw new IllegalArgumentException("parent already has a child");
            parentWindow.childWindow = this;
        } else {
            if (dive.topWindow != null)
                throw new IllegalArgumentException("parent already has a child");
            dive.topWindow = this;
        }

        // Row total setting from the tabular parameters
        rowTotalSelected = _specialPars.win_type == 0
                && _specialPars.tabpar != null && _specialPars.tabpar.row_total_selected;

        // Open the colset right away if the application asks for it
        if (_application.flags.testingNotLazyMode) {
            // Failure to open eagerly is only warned about. The colset is opened again on first
            // use.
            try {
                openColset();
            } catch (errobj_exception e) {
                _application.getConnection().warnUnhandledException(e);
            }
        }

        // Associate the view with its widgets
        try {
            List<String> widgetNames = _application.getWidgetSet()
                    .FixViewWidgetList(params.cs_paramp.widgets, params.cs_paramp.viewp,
                            params.cs_paramp.dive_type, isTopWindowOfView());
            // Nothing is associated when the fixed widget list is empty. Errors are warned about,
            // not thrown.
            if (widgetNames.size() > 0) {
                try {
                    _application.getWidgetSet()
                            .AssociateView(params.cs_paramp.viewp, widgetNames);
                } catch (errobj_exception ex) {
                    _application.getConnection().warnUnhandledException(ex);
                }
            }
        } catch (errobj_exception e) {
            _application.getConnection().warnUnhandledException(e);
        }
    }

    @Override
    public String toString() {
        return "DiveWindow[\"" + StringEscapeUtils.escapeJava(getTitle()) + "\" windowset="
                + (windowSetOpen ? "open" : "closed") + ", colset=" + (colset != null ? "open" : "closed")
                + ", auxset=" + (colset == null && !auxLoaded ? "closed" : "open") + "]";
    }

    /**
     * Returns the window set.
     */
    public dbset getCoreWindowSet() throws errobj_exception {
        updateWindowSet();
        return windowSet;
    }

    /**
     * Opens and returns the colset.
     */
    @Override
    public colset getCoreColset() throws errobj_exception {
        openColset();
        return colset;
    }

    /**
     * Returns the core colset aux set.
     */
    public dbset getCoreAuxSet() throws errobj_exception {
        // An open colset supplies the aux set. Otherwise it is loaded lazily from the window set.
        if (colset != null)
            return colset.aux_set();
        loadAuxSet();
        return colset != null ? colset.aux_set() : auxSet;
    }

    /**
     * Returns the {@link Dive}.
     */
    public Dive getDive() {
        return dive;
    }

    /**
     * Returns the parent window, or null if this window is the first one in the dive.
     */
    public DiveWindow getParentWindow() {
        return parentWindow;
    }

    /**
     * Returns the child window, or null if this window is the deepest one in the dive.
     */
    public DiveWindow getChildWindow() {
        return childWindow;
    }

    /**
     * Returns the {@link View}.
     */
    public View getView() throws errobj_exception {
        openColset();
        return new View(view);
    }

    /**
     * Returns the colset's action list, or the one in the parameters while no colset is open.
     */
    public alist getCoreActionList() {
        if (colset != null)
            return colset.get_alist();
        // Without a colset, actions are collected in the parameters. An empty list is created
        // there on first use and is read when the colset opens.
        if (_specialPars.cs_paramp.alistp == null)
            _specialPars.cs_paramp.alistp = new alist();
        return _specialPars.cs_paramp.alistp;
    }

    /**
     * Returns a {@link DiveWindowColset} for this window.
     */
    public DiveWindowColset getColset() throws errobj_exception {
        return new DiveWindowColset(this);
    }

    /**
     * Returns a table-oriented view of this window.
     */
    public DiveWindowTable getTable() throws errobj_exception {
        return new DiveWindowTable(getColset());
    }

    /**
     * Returns a grid-oriented view of this window.
     */
    @Override
    public DiveWindowGrid getGrid() throws errobj_exception {
        return new DiveWindowGrid(getTable());
    }

    /**
     * Returns true if we can dive - i.e. auxset is latest action of all actions in the list.
     */
    public boolean isReadyToDive() {
        // Need to be at bottom window
        if (childWindow != null)
            return false;

        // Must have an auxset action
        action_setaux aux = findAuxAction();
        if (aux == null)
            return false;

        // Auxset action must not precede a dims action
        if (aux.precedes_type_in_list(3))
            return false;

        // Nor an action of type 0
        if (aux.precedes_type_in_list(0))
            return false;

        return true;
    }

    public boolean isBlank() throws errobj_exception {
        updateWindowSet();
        // A missing window set counts as blank without opening a colset.
        if (windowSet == null)
            return true;
        openColset();
        return colset.is_blank();
    }

    /**
     * Returns true if this window is a top window for a {@link View}; i.e. its parent window is
     * {@code null} or belongs to another {@link View}.
     */
    public boolean isTopWindowOfView() throws errobj_exception {
        // A window without a parent is a top window. Otherwise the parent's view is fetched
        // through getView(), which opens the parent's colset, and compared with this window's view.
        return getParentWindow() == null ||
                !getParentWindow().getView().equals(
                        new View(view != null ? view : _specialPars.cs_paramp.viewp));
    }

    public List<String> getAssociatedWidgetNames() throws errobj_exception {
        cs_param cs_paramp = _specialPars.cs_paramp;
        return _application.getWidgetSet().FixViewWidgetList(
                cs_paramp.widgets, cs_paramp.viewp, cs_paramp.dive_type, isTopWindowOfView());
    }

    // Release all sets and close the colset
    private void resetState() {
        releaseJumpSet();
        releaseAuxSubsets();
        releaseWindowSet();
        if (colset != null)
            colset.close();
        colset = null;
        rowTotalSelected = false;
    }

    /**
     * Close this window, along with all windows below it,
     * which also closes the underlying colset.
     */
    public void close() {
        // Repeated calls do nothing. Child windows are closed before this one releases its sets.
        if (closed)
            return;
        closed = true;
        if (childWindow != null)
            childWindow.close();
        resetState();
        if (parentWindow != null) {
            // The link is checked after the state is reset, so an inconsistent chain still has its
            // sets freed before the exception.
            if (parentWindow.childWindow != this)
                throw new IllegalStateException("not my parent's child");
            parentWindow.childWindow = null;
        } else {
            if (dive.topWindow != this)
                throw new IllegalStateException("not my parent's child");
            dive.topWindow = null;
        }
    }

    /**
     * Dives from this window into the named key.
     */
    public DiveWindow dive(String keyName) throws errobj_exception {
        if (childWindow != null)
            throw new IllegalStateException("can't dive: not the bottom window");
        if (!isReadyToDive())
            throw new IllegalStateException("can't dive: no auxset action, or it has been invalidated");
        if (keyName == null)
            throw new IllegalArgumentException("null dimension name");

        // Checks run before any new action list or window is made. A window created here links
        // itself as this window's child.
        openColset();
        int key_num = view.parse_key(keyName);

        // This will be the alist we evolve
        alist newalistp = new alist();

        // Carry the dims, sort and focus actions over to the new window
        addDimsAction(newalistp);
        addSortAction(newalistp);
        addFocusActions(newalistp);

        // Build the new special_pars and cs_param
        special_pars paramsp = new special_pars();
        paramsp.cs_paramp = new cs_param(view, colset, key_num,
                0, dive.getNumber(), newalistp);
        paramsp.title = buildTitle(dive, getView(), keyName);

        // Make a new window
        return new DiveWindow(dive, this, paramsp);
    }

    private void addDimsAction(alist newalistp) {
        DimLayout dimensions = buildDimLayout();
        if (dimensions.hKeys.length == 0)
            return;

        // Group(s) may always be added; otherwise ensure there is at least
        // 1 dimension on VERTICAL for every key value on aux
        action_setaux aux = findAuxAction();
        // aux is non-null here because dive() checks isReadyToDive() first. Without a group, one
        // vertical dimension is required per aux key value. For example, two aux values with one
        // vertical key adds no dims action.
        if (!aux.isGroupOrOthers())
            if (aux.getKeyValues().length > dimensions.vKeys.length)
                return;

        action_dims action = null;
        try {
            action = new action_dims(null, dimensions.hKeys, dimensions.hCols, dimensions.xtab);
        } catch (errobj_exception e) {
            throw DiveLineUtil.newUnhandledException(e);
        }
        newalistp.add_action(action);
    }

    // Carry over the last sort action, unless it precedes a dims action.
    private void addSortAction(alist newalistp) {
        // A sort action that comes before a dims action is not carried over.
        action_sort last_sort = (action_sort) getCoreActionList()
                .find_last_action_of_type(2);
        if (last_sort == null)
            return;
        if (last_sort.precedes_type_in_list(3))
            return;

        newalistp.add_action(last_sort);
    }

    // If the window uses system focussing, carry its focussed columns over
    // as a user focus.
    private void addFocusActions(alist newalistp) throws errobj_exception {
        {
            boolean found_sys_focus = false;

            for (action_focus focus = (action_focus) alist.find_next_action_of_type(
                    getCoreActionList().start_action(), 5);
                 focus != null;
                 focus = (action_focus) alist.find_next_action_of_type(
                         focus.next(), 5)) {
                // Flag 2 on any focus action in the list marks system focussing.
                if ((focus.get_flags() & 2) != 0)
                    found_sys_focus = true;
            }
            if (!found_sys_focus)
                return;
        }

        colset colset = getCoreColset();
        // The entries are the focussed columns after the vertical dimensions. With 5 focussed
        // columns and 2 vertical dims, dims gets the columns at indices 2 to 4.
        String[] dims = new String[colset.num_focussed_columns() - colset.get_num_v_dims()];
        for (int i = colset.get_num_v_dims(), j = 0; i < colset.num_focussed_columns(); ++i) {
            try {
                dims[j++] = colset.get_col_wcdef_indirected(i).unparse(colset.get_view());
            } catch (errobj_exception e) {
                throw DiveLineUtil.newUnhandledException(e);
            }
        }
        try {
            newalistp.log_action(new action_select(
                    1, null, null, dims));
            newalistp.log_action(new action_focus(2));
        } catch (errobj_exception e) {
            throw DiveLineUtil.newUnhandledException(e);
        }
    }

    @Override
    boolean acceptsView(view viewp) {
        // Either the view in the parameters or the colset's view counts as a match.
        return _specialPars.cs_paramp.viewp == viewp || view == viewp;
    }

    static String buildTitle(Dive dive, View view, String keyName) {
        // For key "Product" in view "Sales", the title is "Product [Sales-" followed by the
        // formatted dive message and "]".
        return keyName + " [" + view.getName() + "-"
                + Messages.formatString("console_dive", "" + dive.getLetter()) + "]";
    }

    // Adds a setaux action for the vertical key values given in the overrides,
    // if all of them are present.
    void applyDiveOverrides(Map<String, String> overrides) throws errobj_exception {
        if (overrides == null)
            return;
        DimLayout dimensions = buildDimLayout();
        String[] values = new String[dimensions.vKeys.length];
        boolean complete = true;
        for (int i = 0; i < values.length; i++) {
            values[i] = overrides.get(dimensions.vKeys[i]);
            if (values[i] == null)
                complete = false;
        }
        // A selected row total is not a key value
        if (complete && _specialPars.tabpar != null && _specialPars.tabpar.row_total_selected
                && values.length == 1
                && values[0].equals(Messages.getString("group_row_title")))
            complete = false;
        if (!complete)
            return;
        // The setaux action is logged in the parameter list, which is only read when the colset
        // opens. An open colset would not see it.
        if (colset != null)
            throw new IllegalStateException("too late to apply dive overrides");
        alist coreActionList = getCoreActionList();
        String[] keyNames = new String[values.length];
        String[] keyValues = new String[values.length];
        // For vertical keys {"Region","Year"} with both present in overrides, the logged setaux
        // action holds both names and both values, in layout order.
        System.arraycopy(dimensions.vKeys, 0, keyNames, 0, values.length);
        System.arraycopy(values, 0, keyValues, 0, values.length);
        coreActionList.log_action(new action_setaux(keyNames, keyValues, false, false));
    }

    // Releases the window sets from the bottom window up to this one, then
    // optionally reopens the colsets from this window down.
    void refreshChain() throws errobj_exception {
        // Must refresh from the bottom up, because updateWindowSet may need
        // to access parent sets (see makeJumpSet())
        DiveWindow bottomWindow = dive.getBottomWindow();
        do {
            bottomWindow.releaseWindowSet();
            if (bottomWindow == this)
                break;
            bottomWindow = bottomWindow.parentWindow;
        } while (bottomWindow != null);
        // Reaching null means this window is not in the dive's chain. The windows below it have
        // already been released by then.
        if (bottomWindow == null)
            throw new IllegalStateException("didn't hit this window");

        if (_application.flags.testingNotLazyMode) {
            // Reopen the colsets from this window down
            for (DiveWindow window = this; window != null; window = window.childWindow)
                window.openColset();
        }
    }

    marker_win_save_param makeSaveParam() throws errobj_exception {
        // Building save parameters opens the colset.
        return new marker_win_save_param(_specialPars, getCoreColset(), getTitle());
    }

    // Replaces the jump set with a new one, freeing the old one.
    void setJumpSet(dbset jumpset) {
        // The new set replaces the old one and is owned until released. The old set is freed
        // first.
        releaseJumpSet();
        jumpSet = jumpset;
    }

    // Frees the jump set, if any.
    void releaseJumpSet() {
        if (jumpSet == null)
            return;
        jumpSet.free();
        jumpSet = null;
    }

    // Update the window set, which the colset reads.  It is built from a jump, the
    // parent's aux set or the top set, then filtered by the associated widgets.
    private void updateWindowSet() throws errobj_exception {
        cs_param cs_paramp = _specialPars.cs_paramp;

        // Check at each window set fetch
        List<String> associatedWidgets = _application.getWidgetSet().FixViewWidgetList(
                cs_paramp.widgets, cs_paramp.viewp, cs_paramp.dive_type, isTopWindowOfView());
        if (windowSetOpen) {
            // If the widgets have not changed, keep the current set.
            if (new HashSet<>(associatedWidgets)
                    .equals(new HashSet<>(ObjectUtils.defaultIfNull(cs_paramp.GetActualWidgets(),
                            new ArrayList<String>()))))
                return;

            releaseWindowSet();
        }
        cs_paramp.SetActualWidgets(associatedWidgets);
        // This is set before the set is built, so a null window set is also kept until the widgets
        // change.
        windowSetOpen = true;
        if (cs_paramp.dive_type == 3)
            windowSet = makeJumpSet();
        else if (parentWindow != null)
            windowSet = parentWindow.getCoreAuxSet();
        else {
            windowSet = cs_paramp.viewp.db().top_set();

            // The top set may be null; then there is no window set.
        }
        if (windowSet == null)
            return;

        // Apply widget filters
        WidgetSet widgetSet = _application.getWidgetSet();
        if (associatedWidgets != null && associatedWidgets.size() > 0) {
            WidgetSetSubsetReturn wssr = widgetSet.SubSet(associatedWidgets, cs_paramp.viewp, windowSet);
            // Subsets made by the widget filter are owned here and freed by releaseWindowSet().
            // The window set itself is only borrowed.
            ownedSets.addAll(wssr.GetFreeSets());
            windowSet = wssr.GetSet();
        }
    }

    // Close the colset and release the window set along with all owned sets
    private void releaseWindowSet() {
        closeColset();
        // Owned sets are freed newest first, so a subset is freed before the set it was taken
        // from.
        for (int i = ownedSets.size() - 1; i >= 0; --i)
            ownedSets.get(i).free();
        ownedSets.clear();
        windowSet = null;
        windowSetOpen = false;
    }

    // Makes the jump set from the parent's aux selection:
    // Nothing selected:   null
    // One value:          subset on that value
    // More values:        subset on a group created from the values
    private dbset makeJumpSet() throws errobj_exception {
        cs_param cs_paramp = _specialPars.cs_paramp;
        // A jump is taken from the parent's aux selection, so a parent window is required.
        if (parentWindow == null)
            throw new RuntimeException("jump with no parent window");

        // Build selected values list, in case singleton or group jump
        AuxKeySelection aux = parentWindow.buildAuxKeySelection();
        // Without a setaux action in the parent there is nothing to jump to.
        if (aux == null)
            return null;

        int key_num, kval;
        key_num = cs_paramp.key_num;
        if (aux.isGroup) {
            if (aux.keyValues.length == 0)
                return null;
            else if (aux.keyValues.length == 1) {
                kval = cs_paramp.viewp.parse_kvalue(key_num, aux.keyValues[0]);
                if (kval <= 0)
                    return null;
            } else {
                mem_col memberlist = new mem_col(aux.keyValues.length, ttypes.TYPE_INT32);
                int i, j;
                // i counts only the values that parse to a key value, so the member list is
                // compacted. For values {"A","?","B"}, when "?" does not parse, two rows remain.
                for (i = j = 0; j < aux.keyValues.length; ++j) {
                    int kval_next = cs_paramp.viewp.parse_kvalue(key_num, aux.keyValues[j]);
                    if (kval_next > 0)
                        memberlist.set_value_int(kval_next, i++);
                }
                if (i == 0)
                    return null;
                memberlist.set_num_rows(i);
                kval = cs_paramp.viewp.db().grp_create(key_num, memberlist);
            }
        } else {
            kval = cs_paramp.viewp.parse_kvalue(key_num, aux.keyValues[0]);
            if (kval <= 0)
                return null;
        }
        dbset jumpset;
        try {
            jumpset = cs_paramp.viewp.db().top_set().subset(key_num, kval);
        } catch (errobj_exception e) {
            // Error number 1041 from the subset yields no jump set. Every other error is rethrown.
            if (e.number() == errdefns.DIERR_EMPTY_SET)
                return null;
            throw e;
        }
        // The jump set is owned like the widget subsets and is freed with the window set.
        ownedSets.add(jumpset);

        // Make sure jump is rooted in action list
        if (cs_paramp.alistp == null || cs_paramp.alistp.find_last_action_of_type(7) == null) {
            action first_action = cs_paramp.alistp == null ? null : cs_paramp.alistp.start_action();
            cs_paramp.alistp = new alist();
            cs_paramp.alistp.add_action(new action_jump());
            cs_paramp.alistp.add_action(first_action);
        }
        return jumpset;
    }

    // Open the colset if necessary
    private void openColset() throws errobj_exception {
        if (colset != null)
            return;

        cs_param cs_paramp = _specialPars.cs_paramp;

        // Release the aux subsets before rebuilding the window set
        releaseAuxSubsets();

        // Update the winset
        updateWindowSet();
        cs_paramp.setp = windowSet;

        // Open the colset.  Jump has been converted into windowset.
        boolean jump = cs_paramp.dive_type == 3;
        if (jump)
            cs_paramp.dive_type = 0;
        colset = colset_base.open(_dienvp, cs_paramp);
        // Once the colset is open, the jump set handed over by setJumpSet() is no longer needed.
        releaseJumpSet();
        if (jump)
            cs_paramp.dive_type = 3;
        // The old view is released only when the colset brings a different one, and only if there
        // was one before.
        if (view != colset.get_view()) {
            view old_view = view;
            view = colset.get_view();
            if (old_view != null) {
                _application.closeUnusedView(old_view);
            }
        }
        try {
            _application.getWidgetSet().UpdateWindowDependencies(getTitle());
        } catch (errobj_exception ex) {
            _application.getConnection().warnUnhandledException(ex);
        }

        // If it is a graph, then update with colset graph info.  Also if there is no
        // data to chart, then turn off the graph and use tabular instead.
        switch (_specialPars.win_type) {
            // Window type 10 takes its graph attributes from the colset. A non-blank colset can
            // switch the window back to tabular, type 0.
            case 10:
                if (_specialPars.graph != null) {
                    _specialPars.graph.transfer_attributes(colset);
                    if (!colset.is_blank()) {
                        if (_specialPars.check_for_revert_to_tabular(colset))
                            _specialPars.win_type = 0;
                        else
                            _specialPars.graph.graph_type_pars.update_for_dive(_specialPars.graph, colset);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Release the aux subsets and close the colset, saving its parameters first
    private void closeColset() {
        releaseAuxSubsets();
        if (colset == null)
            return;
        // Parameters are copied while the colset is still open, because make_param() needs it.
        syncSpecialPars();
        colset.close();
        colset = null;
    }

    // We defer set-up of the aux set until we need it.
    private void loadAuxSet() throws errobj_exception {
        // The flag is set before any work is done, so a re-entrant load does not retry.
        // Only releaseAuxSubsets() clears it.
        if (auxLoaded)
            return;
        auxLoaded = true;

        cs_param cs_paramp = _specialPars.cs_paramp;

        // For this dive type the colset provides the aux set
        if (cs_paramp.dive_type == 2) {
            openColset();
            return;
        }

        // Without an auxset action there is no aux set
        action_setaux aux = findAuxAction();
        if (aux == null)
            return;

        // If the alist setaux action has requested a groups on aux, just open the colset and
        // take its auxset
        if (aux.isGroupOrOthers()) {
            openColset();
            return;
        }

        // NOT a group on aux.  Just set the auxsets directly.
        String key_names[] = aux.getKeyNames();
        String key_values[] = aux.getKeyValues();
        knumval[] knumval_set = new knumval[key_names.length];
        for (int i = 0; i < key_names.length; ++i) {
            int key_num = cs_paramp.viewp.parse_key(key_names[i]);
            // Key values are paired by index with key names, one subset per key.
            int key_value = cs_paramp.viewp.parse_kvalue(key_num, key_values[i]);
            knumval_set[i] = new knumval(key_num, key_value);
        }
        updateWindowSet();
        auxLoaded = true;
        try {
            auxSubsets = windowSet.subset(knumval_set);
            // The last subset returned is used as the aux set. If none are returned, the aux set
            // is null.
            auxSet = ArrayUtils.isEmpty(auxSubsets) ? null : auxSubsets[auxSubsets.length - 1];
            releaseJumpSet();
        } catch (errobj_exception e) {
            _application.getConnection().warnUnhandledException(e);

            // Fall back to the colset's aux set
            openColset();
        }
    }

    // Release independent aux subsets
    private void releaseAuxSubsets() {
        auxLoaded = false;
        if (auxSubsets == null)
            return;
        // Freed newest first, in the same way as the owned sets.
        for (int i = auxSubsets.length - 1; i >= 0; --i)
            auxSubsets[i].free();
        auxSubsets = null;
        auxSet = null;
        auxLoaded = false;
    }

    // Collects the key values selected on aux: the members of the selected group,
    // or the values of the setaux action
    private AuxKeySelection buildAuxKeySelection() throws errobj_exception {
        action_setaux aux_action = findAuxAction();
        if (aux_action == null)
            return null;
        AuxKeySelection aux = new AuxKeySelection();
        aux.isGroup = aux_action.isGroupOrOthers();
        if (aux.isGroup) {
            openColset();
            // A group on aux can be expanded only with exactly one vertical key and no horizontal
            // keys. The group is read from the first value, get_mval(0).
            if (colset.get_num_v_dims() != 1)
                throw new RuntimeException("cannot handle multiple keys in a group");
            else if (colset.get_num_h_dims() > 0)
                throw new RuntimeException("cannot handle cross keys in a group");
            knumval knumval;
            try {
                knumval = colset.get_mval(0);
                col grouplist = colset.viewp().db().grp_members(knumval.knum, knumval.kval);
                // Members are returned as display strings, so they can be parsed back by
                // parse_kvalue() in makeJumpSet().
                aux.keyValues = new String[grouplist.num_rows()];
                for (int i = 0; i < aux.keyValues.length; i++)
                    aux.keyValues[i] = colset.viewp().kvalue_display(knumval.knum, grouplist.ivalue(i));
            } catch (errobj_exception e) {
                throw DiveLineUtil.newUnhandledException(e);
            }
        } else {
            aux.keyValues = aux_action.getKeyValues();
            if (aux.keyValues.length == 0)
                throw new RuntimeException("aux selection with no keys");
        }

        return aux;
    }

    private DimLayout buildDimLayout() {
        // Replay the dims actions of the action list to find the vertical
        // and horizontal keys.

        action action = alist.find_next_action_of_type(
                getCoreActionList().start_action(), 3);

        DimLayout dimensions = new DimLayout();
        while (action != null) {
            action_dims dims = (action_dims) action;

            // A flip swaps only the first vertical key and the first horizontal key, leaving
            // exactly one of each. hCols is left as it is.
            if (dims.is_flip_action()) {
                String tmp = dimensions.vKeys[0];
                dimensions.vKeys = new String[1];
                dimensions.vKeys[0] = dimensions.hKeys[0];
                dimensions.hKeys = new String[1];
                dimensions.hKeys[0] = tmp;
            } else {
                // A cross-tab starts with the view key as the vertical key. The action's own
                // vertical keys replace it when present.
                if (dims.is_xtab_action()) {
                    dimensions.vKeys = new String[1];
                    dimensions.vKeys[0] = _specialPars.cs_paramp.key_name;
                    dimensions.xtab = true;
                } else
                    dimensions.xtab = false;
                if (dims.get_v_keys() != null)
                    dimensions.vKeys = dims.get_v_keys();
                // Each later dims action replaces the horizontal keys and columns. Vertical keys
                // are kept when the action gives none.
                dimensions.hKeys = dims.get_h_keys();
                dimensions.hCols = dims.get_h_cols();
            }

            action = alist.find_next_action_of_type(
                    action.next(), 3);
        }
        // Initial vertical value is the view key
        if (dimensions.vKeys == null) {
            dimensions.vKeys = new String[1];
            dimensions.vKeys[0] = _specialPars.cs_paramp.key_name;
        }

        // Null arrays become empty, so callers can test length directly.
        dimensions.hKeys = ArrayUtils.nullToEmpty(dimensions.hKeys);
        dimensions.hCols = ArrayUtils.nullToEmpty(dimensions.hCols);
        return dimensions;
    }

    /**
     * Returns the last setaux action in the action list, or null.
     */
    private action_setaux findAuxAction() {
        return (action_setaux) getCoreActionList()
                .find_last_action_of_type(4);
    }

    boolean isRowTotalSelected() {
        return rowTotalSelected;
    }

    void setRowTotalSelected(boolean rowTotalSelected) {
        this.rowTotalSelected = rowTotalSelected;

        // Convenient place to update this
        if (_specialPars.win_type == 0 && _specialPars.tabpar != null)
            _specialPars.tabpar.row_total_selected = rowTotalSelected;
    }

    private void setKeyName(String keyName) {
        cs_param cs_paramp = _specialPars.cs_paramp;
        int parse_key;
        try {
            parse_key = cs_paramp.viewp.parse_key(keyName);
        } catch (errobj_exception e) {
            throw DiveLineUtil.newUnhandledException(e);
        }
        // A key number of zero or less means the key was not found. Name and number are only
        // changed together.
        if (parse_key <= 0)
            throw new IllegalArgumentException("cannot find key " + keyName);
        cs_paramp.key_name = keyName;
        cs_paramp.key_num = parse_key;
    }

    /**
     * Swaps the specified pair of dimensions in the view key and in the sort and
     * dims actions of the action list.  Closes the colset first.
     *
     * @param dimension0 dimension to switch. Cannot be empty.
     * @param dimension1 dimension to switch. Cannot be empty.
     * @throws IllegalArgumentException if a dimension is empty
     */
    public void switchDimension(String dimension0, String dimension1) {
        if (StringUtils.isEmpty(dimension0))
            throw new IllegalArgumentException("oldDimension is empty");
        if (StringUtils.isEmpty(dimension1))
            throw new IllegalArgumentException("newDimension is empty");
        // The colset is closed first so its current parameters are copied into _specialPars. The
        // swaps below then edit the list that the next open will read.
        closeColset();

        // Update view key
        cs_param cs_paramp = _specialPars.cs_paramp;
        // The view key is swapped in both directions. A key equal to neither dimension is left
        // unchanged.
        if (cs_paramp.key_name.equals(dimension0))
            setKeyName(dimension1);
        else if (cs_paramp.key_name.equals(dimension1))
            setKeyName(dimension0);

        for (action action = getCoreActionList().start_action(); action != null;
             action = action.next()) {
            switch (action.get_type()) {
                case 2:
                    action_sort action_sort = (action_sort) action;
                    action_sort.switch_dimension(dimension0, dimension1);
                    break;
                case 3:
                    action_dims action_dims = (action_dims) action;
                    // Cross-tab dims actions are not switched.
                    if (action_dims.is_xtab_action())
                        break;
                    action_dims.switch_dimension(dimension0, dimension1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void applySpecialPars(special_pars paramsp) {
        // Sets and the colset tied to the old parameters are freed before the new parameters
        // replace them.
        resetState();
        _specialPars = paramsp;
    }

    @Override
    protected void syncSpecialPars() {
        if (colset == null)
            return;
        // Copy the colset's parameters into our special_pars
        try {
            // This replaces cs_paramp as a whole, so cs_param references taken before this call
            // point at the previous object.
            _specialPars.cs_paramp = colset.make_param();
        } catch (errobj_exception e) {
            throw DiveLineUtil.newUnhandledException(e);
        }
    }

    //------------------------------------------------------------------------
    // AuxKeySelection class
    //------------------------------------------------------------------------

    private static class AuxKeySelection {
        boolean isGroup;
        String[] keyValues;
    }

    //------------------------------------------------------------------------
    // DimLayout class
    //------------------------------------------------------------------------

    private static class DimLayout {
        String[] vKeys;
        String[] hKeys;
        String[] hCols;
        boolean xtab;
    }
}
