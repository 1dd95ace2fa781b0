/*
 * Holds the shared state and logic of a data window ("colset"): its vertical and horizontal
 * dimensions, its window columns (wcols) with cached totals, the row and column indirection
 * columns, selections, focus, sorting and the action list. Changes such as dims, selection, focus,
 * sort and grouping are routed through process_action, which runs an action against the concrete
 * colset and logs it. Readers take either indirected positions, which are first mapped through
 * vIndCol or hIndCol, or direct wcols and row indices. Palette, flat-data and is_spectre_colset()
 * windows branch off to the cspal, csflat and csspectre helpers. Many methods cast this to
 * csclient or colset, so the object must be an instance of those concrete types.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.bcol;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;

import java.awt.Point;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Vector;
import com.zallabex.om.errdefns;

public abstract class colset_base extends Observable {

    /**
     * Chooses the opener from par.dive_type. Normal and detail dives open a standard window
     * directly. A jump first rewrites par through fix_param_for_jump and then opens the same way.
     * Palette and flat-data windows have their own openers. Any other dive type throws
     * DIERR_BAD_ARG.
     */
    static public colset open(dienv envp, cs_param par) throws errobj_exception {
        switch (par.dive_type) {
            case DIVE_NORMAL:
            case DIVE_DETAIL_DUMP:
            case DIVE_DETAIL_DIVE:
                return csclient.open_std(envp, par);

            case DIVE_JUMP:
                // fix_param_for_jump may leave par.setp null, and the standard opener then
                // produces a blank window.
                fix_param_for_jump(envp, par);
                return csclient.open_std(envp, par);

            case DIVE_PALETTE:
                return csclient.open_palette(envp, par);

            case DIVE_FLATDATA:
                return csflat.open_flatdata(envp, par);

            default:
                throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
    }

    /**
     * Tears the window down in a fixed order. It first unregisters windowId from the environment,
     * then clears the dimension caches and drops every data and selection reference. After that it
     * calls the subclass hooks releaseResources and client_close and clears the flat data. The
     * view is closed only if set_own_view_flag(true) was called.
     */
    public void close() {
        env.cs_envp.removeColset(windowId);
        // get_num_v_dims() reports 0 for a DUMP window, so without the is_dump() check the index
        // get_num_v_dims() - 1 would be -1.
        if (vDimNums != null && !is_dump())
            clearDimCache(vDimNums[get_num_v_dims() - 1]); // clear last v dim cache
        vDimNums = hDimNums = tdColids = null;
        sets = null;
        mvals = null;
        vIndCol = null;
        selectedRows = null;
        hIndCol = null;
        selectedCols = null;
        clearAllDimCaches();
        dimCaches = null;

        // Each slot is nulled before the array is dropped, so any other holder of this same array
        // also loses the wcdef references.
        if (sortCols != null)
            for (int i = 0; i < sortCols.length; i++)
                sortCols[i] = null;
        sortCols = null;
        widgets = null;
        tdKidxs = null;
        backupHindCol = null;
        backupVindCol = null;

        releaseResources();
        ((csclient) this).client_close(); // only in csclient
        clearFlatData();
        if (ownViewFlag)
            colset_base.close_view(env, this.view);
    }

    public static void close_view(dienv envp, view viewp) {
        csclient.close_view_actual(envp, viewp);
    }

    /**
     * Subclass hook called from close() before client_close(), while env and view are still set.
     */
    abstract void releaseResources();

    void clearFlatData() {
        flatData = null;
    }

    // creation/deletion
    public cs_param make_param() throws errobj_exception {
        // Builds a cs_param from which an equivalent window can be reopened. The action list is
        // duplicated with alist.copy() and the widget names are copied element by element into a
        // fresh array. The palette and flat-data helpers then add their own source information to
        // the same param object.
        alist alp = null;
        if (actionList != null)
            alp = actionList.copy();
        cs_param p = new cs_param(view, parentColset, diveKey, diveType, diveNumber, alp);

        if (num_widgets() != 0) {
            p.widgets = new String[num_widgets()];
            for (int i = 0; i < num_widgets(); i++)
                p.widgets[i] = widgets[i];
        }

        cspal.make_param((colset) this, p);
        csflat.fillFlatSource((colset) this, p);

        return p;
    }

    /**
     * Turns a jump param into one whose set is the subset of the target set that matches the
     * source window's first aux key value. It reads that value from the parent colset and, for a
     * non-spectre target database, converts it to the target key through display strings. Every
     * failure path leaves par.setp null, which yields a blank window. When the method does not
     * return early, it also makes sure the action list begins with an action_jump.
     */
    static void fix_param_for_jump(dienv envp, cs_param par) throws errobj_exception {
        dbset dbsetp = null;
        colset dwp = par.parent_dwp;
        if (dwp == null)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        view view_par = dwp.view;

        if (view_par == null)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        boolean found = false;

        if (!par.viewp.db().is_spectre()) {
            int[] knum = new int[1];
            int[] kval = new int[1];
            int gv;
            try {
                // get_mval(0) throws DIERR_NO_AUX_KEY_IDXS when the parent has no aux values, and
                // then found stays false and the set ends up null. It throws DIERR_BAD_ARG when
                // the parent has no dims at all. That case returns at once and so also skips the
                // action-list fix-up further down.
                dwp.get_mval(0, knum, kval);
                found = true;
            } catch (errobj_exception e) {
                if (e.number() == errdefns.DIERR_NO_AUX_KEY_IDXS)
                    found = false;
                else if (e.number() == errdefns.DIERR_BAD_ARG) {
                    par.setp = null;
                    return;
                } else
                    throw e;
            }
            if (found) {
                // A positive kval is a single key value. It is rendered by the parent view and
                // re-parsed under par.key_num in the target view, so values match by their display
                // text; a result of 0 or less means no counterpart exists.
                if (kval[0] > 0) { // convert finding the kvalues
                    String kv_display = view_par.kvalue_display(knum[0], kval[0]);
                    gv = par.viewp.parse_kvalue(par.key_num, kv_display);
                    if (gv <= 0) {
                        // null result to blank window!
                        par.setp = null;
                        System.out.println("No key index for set in colset_base.fix_param_for_jump() - blank window results.");
                        return;
                    }

                } else { // try convert get group from jump view - via common kvalues
                    gv = view_par.create_group_from_group(knum[0], kval[0], par.viewp, par.key_num);
                    if (gv == 0) { // try convert get group from jump view - via kvalue names

                        col groupcol = view_par.db().grp_members(knum[0], kval[0]);
                        col newcol;
                        if (groupcol != null && groupcol.num_rows() != 0) {
                            int indx = 0;
                            // The column is sized for every member, but indx counts only the
                            // members that parse in the target view. set_num_rows(indx) then trims
                            // it. For example, 5 parent members with 3 matches give a 3-row
                            // column, which grp_create turns into a new group number.
                            newcol = new mem_col(groupcol.num_rows(), ttypes.TYPE_INT32);
                            for (int i = 0; i < groupcol.num_rows(); i++) {
                                kval[0] = groupcol.ivalue(i);
                                String kv_display2 = view_par.kvalue_display(knum[0], kval[0]);
                                int newgrpmember = par.viewp.parse_kvalue(par.key_num, kv_display2);
                                if (newgrpmember > 0) {
                                    newcol.set_value_int(newgrpmember, indx);
                                    ++indx;
                                }
                            }
                            if (indx == 0) {
                                dbsetp = null;
                                // null result to blank window!
                                par.setp = null;
                                System.out.println("No group values found in colset_base.fix_param_for_jump() - blank window results.");
                                return;
                            }
                            newcol.set_num_rows(indx);
                            gv = par.viewp.db().grp_create(par.key_num, newcol);
                        } else {
                            // null result to blank window!
                            par.setp = null;
                            System.out.println("Group lost in colset_base.fix_param_for_jump()? - blank window results.");
                            return;
                        }
                    }
                }
                try {
                    // An empty subset is treated like no match and blanks the window; any other
                    // subset error propagates to the caller.
                    dbsetp = par.setp.subset(par.key_num, gv);
                } catch (errobj_exception e) {
                    if (e.number() == errdefns.DIERR_EMPTY_SET)
                        dbsetp = null;
                    else
                        throw e;
                }
            }
            if (dbsetp == null) {
                par.setp = null;
                dbsetp = null;
            } else {
                par.setp = dbsetp;
                // The new subset is appended to par.free_sets, which is created on first use, so
                // the param keeps a reference to every set built here.
                if (par.free_sets == null)
                    par.free_sets = new Vector<>();
                par.free_sets.add(dbsetp);
            }
        }
        // When there is no list or it holds no jump action, a new list is built holding an
        // action_jump followed by the old list's start action. The old start action is null when
        // there was no list.
        if ((par.alistp == null) || (par.alistp.find_last_action_of_type(action_jump.ACTION_JUMP) == null)) {
            action startp = (par.alistp == null) ? null : par.alistp.start_action();
            par.alistp = new alist();
            par.alistp.add_action(new action_jump());
            par.alistp.add_action(startp);
        }
    }

    // actions ---------------------------------

    // save/get actions and alist
    public alist get_alist() {
        return actionList;
    }

    public void set_alist(alist p) {
        actionList = p;
    }

    /**
     * Runs one action and logs it. Clones of hIndCol and vIndCol are taken first, so
     * get_backup_hind_colp and get_backup_vind_colp return the layout from before this action. For
     * spectre colsets whose action reports spectre_skip_bool, processing may instead be replaced
     * by one refreshColset call after logging. If that refresh throws, the logged action is
     * removed again and the error is not rethrown.
     */
    public void process_action(action actionp) throws errobj_exception {
        boolean delay_refresh = false;
        if (hIndCol != null)
            backupHindCol = (col) hIndCol.clone();
        else
            backupHindCol = null;

        if (vIndCol != null)
            backupVindCol = (col) vIndCol.clone();
        else
            backupVindCol = null;

        if (is_spectre_colset() && actionp.spectre_skip_bool()) {
            // refresh later
            if (actionp instanceof action_find) {
                action_find fp = (action_find) actionp;
                findparam params = fp.params();
                delay_refresh = !params.find_focus;
            } else if (actionp instanceof action_group) {
                action_group grp = (action_group) actionp;
                // Group actions with flag bit 0x2 are deferred to the refresh; without it they are
                // processed immediately but still take the spectre path, so no refresh follows.
                if ((grp.getFlags() & 2) != 0)
                    delay_refresh = true;
                else
                    actionp.process((colset) this);
            } else
                delay_refresh = actionp.spectre_delayed_action();
        } else
            actionp.process((colset) this);
        // The list is created lazily, so get_alist() returns null until the first action is logged
        // or set_alist is called.
        if (actionList == null) {
            actionList = new alist();
        }
        actionList.log_action(actionp);

        if (delay_refresh) {
            try {
                csspectre.refreshColset((colset) this);
            } catch (errobj_exception e) {
                // Undo the logged action
                actionList.remove_action(actionp);
            }
        }
    }

    public action get_last_action() {
        if (actionList == null) return null;
        return actionList.lastAction();
    }

    /**
     * Rebuilds the window contents after a change. Palette and flat-data windows rebuild in their
     * own way and return, and spectre colsets return without rebuilding here. Otherwise the top
     * level is reset, every lower-level subtotal cache is dropped and the td kidx list is
     * discarded so buildTdKidxs recomputes it lazily. The dims and then the tables are refreshed
     * last, in that order.
     */
    public void update() throws errobj_exception {

        if (type == PALETTE) {
            updatePalette();
            return;
        }
        if (type == FLATDATA) {
            buildFlatdataColumns();
            return;
        }

        if (is_spectre_colset())
            return;

        // With 3 v dims this passes 2, which resetDimension treats as the top level, so wcols is
        // nulled. With no v dims Math.max keeps the argument at 0 rather than -1.
        resetDimension(Math.max(get_num_v_dims() - 1, 0));
        clearAllDimCaches();
        tdKidxs = null;

        refreshDims();

        refreshTables();
    }

    abstract void refreshTables() throws errobj_exception;

    /**
     * Clears one dimension level and asks csclient.updateLevel to rebuild it. The top level
     * (number of v dims minus one, or higher) is stored in wcols, while lower levels live in
     * dimCaches. Level 0 is always accepted, negative levels throw DIERR_BAD_ARG, and other levels
     * at or above the dim count are silently ignored.
     */
    void resetDimension(int vDimNumber) throws errobj_exception {
        if (vDimNumber == 0 || vDimNumber < get_num_v_dims()) {
            if (vDimNumber < 0)
                throw new errobj_exception(errdefns.DIERR_BAD_ARG);

            if (vDimNumber >= get_num_v_dims() - 1) { // we got the top level
                wcols = null;
            } else {
                // clear old saved cache
                ensureDimCache(vDimNumber);
            }
            ((csclient) this).updateLevel(vDimNumber);
        }

    }

    /**
     * dimCaches has one slot fewer than there are v dims because the top level uses wcols, so
     * vDimNumber must be below get_num_v_dims() - 1. An existing slot is kept and only its columns
     * are dropped.
     */
    void ensureDimCache(int vDimNumber) {
        if (dimCaches == null)
            dimCaches = new WcolCache[get_num_v_dims() - 1];
        if (dimCaches[vDimNumber] == null)
            dimCaches[vDimNumber] = new WcolCache();
        else {
            if (dimCaches[vDimNumber].wcols != null)
                dimCaches[vDimNumber].wcols = null;
        }
    }

    abstract void refreshDims() throws errobj_exception;

    abstract void updatePalette() throws errobj_exception;

    /**
     * Builds one placeholder wcol per flat-data column, each with a wcdef carrying its index and
     * NaN totals. flatData must be set. With no columns wcols stays null, so num_wcols() returns
     * 0.
     */
    void buildFlatdataColumns() throws errobj_exception {
        wcols = null;
        if (flatData.desc.columns.length < 1)
            return;
        wcols = new wcol[flatData.desc.columns.length];

        for (int i = 0; i < wcols.length; i++) {
            wcdef def = new wcdef(i, null, null);
            wcol wc = new wcol(def, null, null, Double.NaN, Double.NaN);
            wcols[i] = wc;
        }
    }

    /**
     * Out-of-range levels, including the top level, and missing caches are ignored, so callers may
     * pass any level.
     */
    void clearDimCache(int vDimNumber) {
        if (vDimNumber < 0 || vDimNumber >= (get_num_v_dims() - 1))
            return;
        if (dimCaches == null)
            return;
        if (dimCaches[vDimNumber] == null)
            return;
        if (dimCaches[vDimNumber].wcols != null)
            dimCaches[vDimNumber].wcols = null;
        dimCaches[vDimNumber] = null;

    }

    /**
     * The loop runs up to the number of v dims, which is one past the last cache slot;
     * clearDimCache ignores that extra index.
     */
    void clearAllDimCaches() {
        if (dimCaches != null)
            for (int i = 0; i < get_num_v_dims(); i++)
                clearDimCache(i);
        dimCaches = null;
    }

    // vdims -------------------------------------------
    public void process_tabular(dienv envp) throws errobj_exception {
        // Resets the window to a single v dim, the current first one, through a logged
        // action_dims. If a sort was in effect, it is re-applied afterwards with the stored sort
        // columns and directions.
        if (type == PALETTE)
            return;
        int[] vdims = new int[1];
        vdims[0] = get_v_dim_num(0);
        process_action(new action_dims(view, vdims, null, null, false));
        if (get_num_sort_cols() != 0)
            sort(get_num_sort_cols(), sortCols, sortDirs);
    }

    // type changes
    public void add_v_dim(dienv envp, int vdim) throws errobj_exception {
        if (type == PALETTE)
            return;
        // Appends vdim after the current dims; for example [4, 7] plus 9 gives [4, 7, 9]. The sort
        // is then re-applied as in process_tabular.
        int[] vdims = new int[get_num_v_dims() + 1];
        int i;
        for (i = 0; i < get_num_v_dims(); i++)
            vdims[i] = get_v_dim_num(i);
        vdims[i] = vdim;
        process_action(new action_dims(view, vdims, null, null, false));
        if (get_num_sort_cols() != 0)
            sort(get_num_sort_cols(), sortCols, sortDirs);
    }

    /**
     * Turns the window into a cross-tab with one horizontal dim and one td item, with the xtab
     * flag set and no v dims passed. The method returns 0 whenever it returns; errors arrive as
     * exceptions.
     */
    public int process_xtab(int h_dim, int td_item_id) throws errobj_exception {
        if (type == PALETTE)
            return 0;
        int[] hdim = new int[1];
        hdim[0] = h_dim;
        int[] tditem = new int[1];
        tditem[0] = td_item_id;
        process_action(new action_dims(view, null, hdim, tditem, true));
        return 0;
    }

    /**
     * Passes v in the second action_dims argument, the same position process_xtab uses for its h
     * dim, and h in the td item position, with the xtab flag false.
     */
    public int process_mctab(dienv envp, int v, int[] h) throws errobj_exception {
        if (type == PALETTE)
            return 0;
        int[] vdims = new int[1];
        vdims[0] = v;
        process_action(new action_dims(view, null, vdims, h, false));
        return 0;
    }

    // setting/altering info ------------------------------------------------
    public void set_type(int typ) {
        type = typ;
    }

    public int get_type() {
        return type;
    }

    public int get_blank_window_type() {
        return blankWindowType;
    }

    public boolean is_palette() {
        return type == PALETTE;
    }

    public boolean is_flatdata() {
        return type == FLATDATA;
    }

    // info requests - views/dbsets/crs data/keynums--------------------------
    public colset get_parent_cs() {
        return parentColset;
    }

    public colset get_child_cs() {
        return childColset;
    }

    public view viewp() {
        return view;
    }

    // info requests - dbsets -------------------------------------------
    public dbset setp() {
        return set;
    }

    public view parent_viewp() {
        return parentView;
    }

    public int dive_number() {
        return diveNumber;
    }

    public dbset aux_set() {
        return auxSet;
    }

    public dbset[] aux_sets() {
        return auxSets;
    }

    public void set_aux_set(dbset db) {
        auxSet = db;
    }

    public void set_aux_sets(dbset[] dbs) {
        auxSets = dbs;
    }

    public void set_aux_sets(dbset db, int idx) {
        auxSets[idx] = db;
    }

    public void clear_aux_set() {
        auxSet = null;
        mvals = null;
        auxSets = null;
    }

    public int blank_window() {
        return blankWindowType;
    }

    // info requests - crs data/keynums -----------------------------------

    public col get_v_ind_colp() {
        return vIndCol;
    }

    public col get_h_ind_colp() {
        return hIndCol;
    }

    public boolean is_dump() {
        return type == DUMP;
    }

    public col get_backup_hind_colp() {
        return backupHindCol;
    }

    public col get_backup_vind_colp() {
        return backupVindCol;
    }

    // info requests  - key nums ---------------------------------------

    int setVDims(int[] v_dims) throws errobj_exception {
        // Null or empty input throws DIERR_BAD_ARG. The dim caches are cleared before validation,
        // so a non-positive dim number returns 0 with the caches gone but the dims unchanged. A
        // non-zero code from setVDims2 is returned as is. On success the dims are copied and the h
        // dims and td colids are reset to null, so cross-tab dims must be set again afterwards.
        if (v_dims == null || v_dims.length == 0)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        int i, n_v_dims = v_dims.length;
        clearAllDimCaches();
        for (i = 0; i < n_v_dims; i++)
            if (v_dims[i] <= 0)
                return 0;

        int err = ((csclient) this).setVDims2(v_dims);
        if (err != 0)
            return err;

        vDimNums = new int[n_v_dims];
        for (i = 0; i < n_v_dims; i++)
            vDimNums[i] = v_dims[i];
        hDimNums = null;
        tdColids = null;
        return 0;
    }

    int setHDims(int[] h_dims, int[] tditem_ids, boolean is_xtab) throws errobj_exception {
        int i;
        int num_hdims, num_tditems;

        if (h_dims == null)
            num_hdims = 0;
        else
            num_hdims = h_dims.length;
        if (tditem_ids == null)
            num_tditems = 0;
        else
            num_tditems = tditem_ids.length;
        // The subclass runs before anything is stored, so a failure code leaves hDimNums and
        // tdColids as they were. Empty arrays are stored as null, which makes the get_num_*
        // accessors return 0.
        int err = ((csclient) this).setHDims2(h_dims, tditem_ids, is_xtab);
        if (err != 0)
            return err;
        if (num_hdims != 0) {
            hDimNums = new int[num_hdims];
            for (i = 0; i < num_hdims; i++)
                hDimNums[i] = h_dims[i];
        } else
            hDimNums = null;

        if (num_tditems != 0) {
            tdColids = new int[num_tditems];
            for (i = 0; i < num_tditems; i++)
                tdColids[i] = tditem_ids[i];
        } else
            tdColids = null;
        return 0;
    }

    /**
     * Only cross-tabs flip. This goes through process_action, so unlike transposeDims it is logged
     * and backed up.
     */
    int flipDims() throws errobj_exception {
        if (type != XTAB)
            return 0;
        process_action(new action_dims_flip());
        return 0;
    }

    /**
     * Cross-tab only. It swaps the td axes in the subclass, then swaps the first v and h dim
     * numbers and transposes the cursor with an offset of 2. For example, selectedRow 4 and
     * selectedCol 7 become row 9 and col 2. The change is not logged as an action.
     */
    int transposeDims() throws errobj_exception {
        if (type != XTAB)
            return 0;
        int err = ((csclient) this).flipTdAxes();
        if (err != 0)
            return err;
        if (vDimNums != null && vDimNums.length != 0 && hDimNums != null && hDimNums.length != 0) {
            int tmp = vDimNums[0];
            vDimNums[0] = hDimNums[0];
            hDimNums[0] = tmp;
        }
        // transpose cursor
        int tmp0 = selectedRow;
        selectedRow = selectedCol + 2;
        selectedCol = tmp0 - 2;
        return 0;
    }

    public int get_num_v_dims() {
        // A DUMP window reports no v dims even when vDimNums is set, so every loop bounded by this
        // count skips dims there.
        return (vDimNums == null || is_dump()) ? 0 : vDimNums.length;
    }

    public int get_v_dim_num(int numb) {
        // Returns -1 for an out-of-range index instead of throwing; the h dim and td colid getters
        // below follow the same rule.
        if (numb < 0 || numb >= get_num_v_dims()) return -1;
        return vDimNums[numb];
    }

    public int get_num_h_dims() {
        return hDimNums == null ? 0 : hDimNums.length;
    }

    public int get_h_dim_num(int numb) {
        if (numb < 0 || numb >= get_num_h_dims()) return -1;
        return hDimNums[numb];
    }

    public int get_num_td_colids() {
        return tdColids == null ? 0 : tdColids.length;
    }

    public int get_td_colid(int numb) {
        if (numb < 0 || numb >= get_num_td_colids()) return -1;
        return tdColids[numb];
    }

    public int[] get_td_colids() {
        // Returns a copy, so callers cannot change tdColids. It requires tdColids to be non-null,
        // unlike get_num_td_colids.
        int ret[] = new int[tdColids.length];
        for (int i = 0; i < ret.length; i++)
            ret[i] = tdColids[i];
        return ret;
    }

    public int num_col_labels() {
        // An MCTAB header has one label row per h dim plus one for the column name; every other
        // type has a single label row.
        return type == MCTAB ? get_num_h_dims() + 1 : 1;
    }

    // info requests - columns/kidx/rows --------------------------------------
    public int ind_col_to_col(int ind_pos) {
        // Maps a displayed column position to a wcols index. With hIndCol = [0, 3, 5], position 2
        // gives 5, and without hIndCol positions are wcols indices. No range check is done, so the
        // position must be below hIndCol's row count.
        if (hIndCol != null) {
            return hIndCol.ivalue(ind_pos);
        }
        return ind_pos;
    }

    public boolean is_detail() {
        if (view == null) return false;
        // Flat-data windows are never detail windows, even when their view has a parent and is
        // marked as detail.
        return view.parent_view() != null && diveType != DIVE_FLATDATA && view.detail_bool();
    }

    public int num_focussed_columns() {
        if (hIndCol != null)
            return hIndCol.num_rows();
        return num_wcols();
    }

    public String col_name_indirected(dienv envp, int ind_colnum, int labelNumber) throws errobj_exception {
        return col_name(envp, ind_col_to_col(ind_colnum), labelNumber);
    }

    public String col_label_indirected(dienv envp, int ind_colnum, int labelNumber) throws errobj_exception {
        return col_label(envp, ind_col_to_col(ind_colnum), labelNumber);
    }

    /**
     * Resolves header text for a wcols index and label row; labelType selects the expanded label
     * or the plain column name. In MCTAB, key columns (COLUMN_TYPE 1) show their name only in row
     * 0. Other MCTAB columns show their name in row 1 and, in later rows, the first cross key
     * value, or the "totals" text when they have no keys. In XTAB, column 1 is the total column,
     * uncrossed columns show their name and cross columns show the first key value.
     */
    protected String col_name_or_label(dienv envp, int colnum, int labelNumber, int labelType) throws errobj_exception {
        if (type == FLATDATA)
            return csflat.col_label(this, colnum);
        if (colnum < 0 || colnum >= num_wcols())
            return null;
        if (wcols[colnum] == null)
            return null;
        wcdef defp = wcols[colnum].wcdef;
        int col_type = view.colid_col_type(defp.colid);
        if (type == MCTAB) {
            if (col.COLUMN_TYPE(col_type) == 1) {
                if (labelNumber == 0)
                    return labelType == COL_LABEL ? view.expanded_col_label(defp.colid) : view.colname(defp.colid);
                else
                    return null; // part of column cross along bottom 
            }
            if (labelNumber == 1)
                return labelType == COL_LABEL ? view.expanded_col_label(defp.colid) : view.colname(defp.colid);
            if (defp.key_nums == null || defp.key_nums.length == 0)
                return Messages.getString("totals");
            // Spectre columns carry their key values as strings in key_values; other colsets look
            // up the display text of the first key index.
            return is_spectre_colset() ?
                    defp.key_values[0] :
                    view.kvalue_display(defp.key_nums[0], defp.key_idxs[0]);

        } else if (type == XTAB) {
            if (col.COLUMN_TYPE(col_type) == 1) {
                return labelType == COL_LABEL ? view.expanded_col_label(defp.colid) : view.colname(defp.colid);
            }
            if (colnum == 1) {
                // Column 1's caption depends only on column focus: subtotal when focused on
                // columns, otherwise total.
                return focusedOnCols ? Messages.getString("subtotal") : Messages.getString("total");
            }
            if (defp.key_nums == null || defp.key_nums.length == 0) {
                return labelType == COL_LABEL ? view.expanded_col_label(defp.colid) : view.colname(defp.colid);
            }
            return is_spectre_colset() ?
                    defp.key_values[0] :
                    view.kvalue_display(defp.key_nums[0], defp.key_idxs[0]);
        }
        if (labelType == COL_LABEL)
            return view.expanded_col_label(defp.colid);

        return view.colname(defp.colid);
    }

    public String col_name(dienv envp, int ind_colnum, int labelNumber) throws errobj_exception {
        return col_name_or_label(envp, ind_colnum, labelNumber, COL_NAME);
    }

    public String col_label(dienv envp, int ind_colnum, int labelNumber) throws errobj_exception {
        return col_name_or_label(envp, ind_colnum, labelNumber, COL_LABEL);
    }

    public int get_col_colid_not_indirected(int collectionIndex) {
        // Palette and flat-data columns have no wcdef, so their index doubles as the colid. An
        // out-of-range index gives -1, which callers treat as a blank column.
        if (type == PALETTE)
            return collectionIndex;
        if (type == FLATDATA)
            return collectionIndex;
        if (collectionIndex < 0 || collectionIndex >= num_wcols()) return -1; //blank column
        return wcols[collectionIndex].wcdef.colid;
    }

    public int get_col_colid_indirected(int ind_colnum) {
        return get_col_colid_not_indirected(ind_col_to_col(ind_colnum));
    }

    public wcdef get_col_wcdef_not_indirected(int collectionIndex) {
        if (collectionIndex < 0 || collectionIndex >= num_wcols())
            return null;
        if (wcols[collectionIndex] == null)
            return null;
        return wcols[collectionIndex].wcdef;
    }

    public wcdef get_col_wcdef_indirected(int colnum) {
        // Negative positions are rejected before indirection because ind_col_to_col does no range
        // check.
        if (colnum < 0) return null; // not currently visible
        colnum = ind_col_to_col(colnum);
        if (colnum < 0 || colnum >= num_wcols()) return null;
        if (wcols[colnum] == null)
            return null;
        return wcols[colnum].wcdef;
    }

    /**
     * Returns the key index of td item tditem_idx, building the list on first use. Out-of-range
     * indices or an empty list give 0, which callers such as td_nth_col treat as no key.
     */
    public int td_kidx(int tditem_idx) {
        if (tdKidxs == null)
            buildTdKidxs();
        if (tdKidxs == null || tditem_idx < 0 || tditem_idx >= tdKidxs.num_rows())
            return 0;

        return tdKidxs.ivalue(tditem_idx);
    }

    col getTdKidxCol() {
        return tdKidxs;
    }

    public int td_nth_col(int colid, int tditem_idx) { // returns col number
        // Spectre td entries are key strings, so the column is located by csspectre rather than by
        // key index. An out-of-range item gives -1.
        if (is_spectre_colset()) {
            if (tdKidxs == null)
                buildTdKidxs();
            if (tditem_idx < 0 || tditem_idx >= tdKidxs.num_rows())
                return -1;

            return csspectre.findColumnIndex(this, colid, (String) tdKidxs.get_value(tditem_idx));
        }

        // For example, if td item 2 has kidx 8, the result is the column whose colid matches and
        // whose single key index is 8, or -1 if none has both.
        int kvalue = td_kidx(tditem_idx);
        if (kvalue <= 0)
            return -1;
        return find_col_ex(colid, kvalue);
    }

    public String td_nth_kvalue(int tditem_idx) {
        if (is_spectre_colset()) {
            if (tdKidxs == null)
                buildTdKidxs();
            if (tditem_idx < 0 || tditem_idx >= tdKidxs.num_rows())
                return "";

            return (String) tdKidxs.get_value(tditem_idx);
        }
        // The kidx is rendered with the first h dim; a rendering error shows as an empty string,
        // as do missing kidxs.
        int kvalue = td_kidx(tditem_idx);
        if (kvalue >= 1) {
            try {
                return get_view().kvalue_display(get_h_dim_num(0), kvalue);
            } catch (errobj_exception e) {
                // show blank instead
            }
        }
        return "";
    }

    public int num_focussed_td_kidxs() {
        if (tdKidxs == null)
            buildTdKidxs();
        return tdKidxs != null ? tdKidxs.num_rows() : 0;
    }

    /**
     * Collects the distinct first-key values of the displayed columns, in hIndCol order, whose key
     * count equals the number of h dims. For example, columns with kidxs 3, 3 and 8 give [3, 8].
     * Spectre colsets store strings and grow the column one row per new value, while the int
     * column is pre-sized to num_wcols(). The row count is then trimmed to the number of distinct
     * values, which is 0 when there are no h dims. hIndCol must be set whenever h dims exist.
     */
    int buildTdKidxs() {
        col tdkidxs_tmp;
        if (is_spectre_colset())
            tdkidxs_tmp = new mem_col(num_wcols(), ttypes.TYPE_STRING);
        else
            tdkidxs_tmp = new mem_col(num_wcols(), ttypes.TYPE_INT32);
        col h_ind_colp = hIndCol;
        int tdk_idx = 0;
        if (get_num_h_dims() != 0) {
            for (int i = 0; i < h_ind_colp.num_rows(); i++) {
                int collectionIndex = h_ind_colp.ivalue(i);
                if (wcols[collectionIndex] == null)
                    continue;
                wcdef defp = wcols[collectionIndex].wcdef;
                int n_keys_in_col = defp.key_nums == null ? 0 : defp.key_nums.length;
                // Columns with fewer or more keys than h dims, such as uncrossed or total columns,
                // are not td items.
                if (n_keys_in_col != get_num_h_dims()) continue;

                if (is_spectre_colset()) {
                    String kval = defp.key_values[0];
                    int idx = tdkidxs_tmp.find(kval);
                    if (idx == -1) {
                        tdkidxs_tmp.stretch(1);
                        tdkidxs_tmp.set_value(kval, tdk_idx);
                        tdk_idx++;
                    }
                } else {
                    Integer kval = defp.key_idxs[0];
                    int idx = tdkidxs_tmp.find(kval);
                    if (idx == -1) {
                        tdkidxs_tmp.set_value(kval, tdk_idx);
                        tdk_idx++;
                    }
                }
            }
        }
        tdkidxs_tmp.set_num_rows(tdk_idx);
        tdKidxs = tdkidxs_tmp;
        return 0;
    }

    public void move_column_not_indirected(int n, int pos) throws errobj_exception {
        // MCTAB columns never move, and XTAB protects its first two columns and every cross column
        // (one with keys). Only plain columns are passed to the subclass, and no action is logged,
        // so the move is not replayed from the action list.
        if (type == MCTAB)
            return;
        if (type == XTAB && n < 2)
            return;
        wcdef defp = get_col_wcdef_not_indirected(n);
        int n_keys = defp.key_nums == null ? 0 : defp.key_nums.length;

        if (n_keys > 0)
            return;

        ((csclient) this).move_column_actual(n, pos); //no actions
    }

    public void update_column(int n, int new_colid) throws errobj_exception {
        ((csclient) this).update_column_actual(n, new_colid); //no actions
        // The subclass changes the column definition only, so update() is needed to rebuild wcols
        // and the totals.
        update(); // refresh
    }

    public void delete_column(int n) throws errobj_exception {
        ((csclient) this).delete_column_actual(n); //no actions
        update(); // refresh
    }

    boolean colInSet(int colid) throws errobj_exception {
        // With no set the column cannot be in it. The v dim numbers are narrowed to short, which
        // is the form view.col_in_set expects.
        if (set == null)
            return false;
        int n_v_dims = get_num_v_dims();
        short keynums[] = new short[n_v_dims];
        for (int i = 0; i < n_v_dims; i++) {
            keynums[i] = (short) get_v_dim_num(i);
        }

        return view.col_in_set(colid, keynums, set);
    }

    // Note: literal this col (deliberate direct col num)
    public double col_total(int n) throws errobj_exception {
        // Takes a wcols index directly. A bad index or empty slot throws code -1. A spectre colset
        // focused on rows asks csspectre for the overall total under the focus, and all other
        // cases return the cached wcol total.
        if (n < 0 || n >= num_wcols()) throw new errobj_exception(-1);
        if (wcols[n] == null)
            throw new errobj_exception(-1);
        if (focusedOnRows && is_spectre_colset())
            return csspectre.column_overall_total_with_focus(this, n);
        return wcols[n].total;
    }

    public double col_subtotal(int n) throws errobj_exception {
        if (n < 0 || n >= num_wcols()) throw new errobj_exception(-1);
        if (wcols[n] == null)
            throw new errobj_exception(-1);
        if (type == FLATDATA)
            throw new errobj_exception(-1);

        // Under row focus the subtotal covers only the focused rows; otherwise it equals the
        // total. Flat-data windows have neither and throw.
        return focusedOnRows ? wcols[n].subtotal : wcols[n].total;
    }

    public double col_total_indirected(int ind_col_num) throws errobj_exception {
        int col_num = ind_col_to_col(ind_col_num);
        return col_total(col_num);
    }

    public double col_subtotal_indirected(int ind_col_num) throws errobj_exception {
        int col_num = ind_col_to_col(ind_col_num);
        return col_subtotal(col_num);
    }

    public int find_col(int colid) {
        return find_col_ex(colid, -1);
    }

    /**
     * Finds the displayed position of a column by a linear search of hIndCol. A column that exists
     * but is not displayed, or one that does not exist, gives -1.
     */
    public int find_col_indirected(int colid) {
        int n = find_col(colid);
        if (hIndCol == null) return n;
        for (int i = 0; i < hIndCol.num_rows(); i++) {
            if (hIndCol.ivalue(i) == n)
                return i;
        }
        return -1; // not found
    }

    /**
     * kval -1 matches only uncrossed columns (no keys), while any other kval matches a single-key
     * column whose first key index equals it. Columns with two or more keys never match, and the
     * first match in wcols order wins.
     */
    public int find_col_ex(int colid, int kval) {
        if (type == PALETTE)
            return colid;
        if (type == FLATDATA)
            return csflat.find_col(this, colid);
        for (int i = 0; i < num_wcols(); i++) {
            if (wcols[i] == null)
                continue;
            wcdef defp = wcols[i].wcdef;
            if (defp.colid == colid) {
                int n_keys_in_col = defp.key_nums == null ? 0 : defp.key_nums.length;
                if (n_keys_in_col == 0 && kval == -1)
                    return i;
                if (n_keys_in_col == 1 && defp.key_idxs[0] == kval)
                    return i;
            }
        }
        return -1;
    }

    public int find_col_by_wcdef(wcdef defp) {

        // An exact wcdef comparison is tried first. Failing that, both definitions are unparsed
        // and compared after trimming spaces, so text that differs only in outer whitespace still
        // matches. A null unparse on either side ends the search with -1, and unparse errors are
        // swallowed into -1.
        if (defp == null) return -1;
        for (int i = 0; i < num_wcols(); i++) {
            if (wcols[i] != null && wcols[i].wcdef.cmp(defp) == 0)
                return i;
        }

        try {// trim white space and compare again
            String str = defp.unparse(view);
            if (str == null) return -1;
            str = str.trim();
            for (int i = 0; i < wcols.length; i++) {
                if (wcols[i] != null) {
                    String str2 = wcols[i].wcdef.unparse(view);
                    if (str2 == null) return -1;
                    str2 = str2.trim();
                    if (str.equals(str2))
                        return i;
                }
            }
        } catch (errobj_exception e) {
        }
        return -1;
    }

    /**
     * Converts a v level into its dim number and then finds the column holding that dim's key. A
     * level outside the current v dims throws DIERR_BAD_ARG.
     */
    int findKeyColumn(int v_dim) throws errobj_exception {
        if (v_dim < 0 || v_dim >= get_num_v_dims()) throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        int v_dim_num = vDimNums[v_dim];
        if (type == FLATDATA)
           return csflat.find_key_col(this, v_dim_num);
        return find_col(view.find_key_colid(v_dim_num));
    }

    /**
     * Inverse of get_v_dim_num: it returns the level of a dim number or -1. vDimNums must be
     * non-null.
     */
    int findVDimIndex(int dimnum) {
        for (int i = 0; i < vDimNums.length; i++)
            if (vDimNums[i] == dimnum)
                return i;
        return -1;
    }

    public String full_col_name_not_indirected(dienv envp, int col) throws errobj_exception {
        // A bad index or empty slot throws error (3, 1079) rather than returning null as the name
        // lookups above do.
        if (col < 0 || col >= num_wcols())
            throw new errobj_exception(3, 1079);
        if (wcols[col] == null)
            throw new errobj_exception(3, 1079);
        return wcols[col].wcdef.unparse(view);
    }

    public String full_col_name_indirected(dienv envp, int ind_colnum) throws errobj_exception {
        return full_col_name_not_indirected(envp, ind_col_to_col(ind_colnum));
    }

    // row/column access ---------------------------------------------------------
    public int num_rows() {
        // Underlying row count, before focus. For spectre colsets it is vIndCol's count; for
        // standard windows it is the length of the first wcol's data, so wcols[0] must exist.
        if (type == PALETTE)
            return palette.num_rows;
        if (type == FLATDATA)
            return csflat.num_rows(this);
        if (is_spectre_colset())
            return vIndCol.num_rows();
        return wcols[0].col.num_rows();
    }

    public int num_columns() {
        if (type == PALETTE)
            return palette.num_cols;
        if (type == FLATDATA)
            return csflat.num_cols(this);
        return num_wcols();
    }

    protected int num_wcols() {
        return wcols == null ? 0 : wcols.length;
    }

    public int num_focussed_rows() {
        // Counts only the displayed (focused) rows; vIndCol must be set.
        return vIndCol.num_rows();
    }

    /**
     * Returns the key of dim level v_level in an underlying row. In a palette the row number is
     * the key, and in a spectre colset the key is the row number plus one. Otherwise it is read
     * from the key column of that dim, or -1 when the column is missing.
     */
    public int key_value(int ind_row_num, int v_level) throws errobj_exception {

        if (type == PALETTE)
            return ind_row_num;

        if (is_spectre_colset()) {
            return ind_row_num + 1;
        }
        int vDimNum = get_v_dim_num(v_level);
        int column = find_col(view.find_key_colid(vDimNum));
        if (column == -1)
            return -1;
        if (wcols[column] == null)
            return -1;
        col collectionp = wcols[column].col;
        // A negative row stands for the others row, whose key is the others group number.
        if (ind_row_num < 0 && othersGroupNumber != 0) {
            return othersGroupNumber;
        }
        return collectionp.ivalue(ind_row_num);
    }

    /**
     * The others row sits right after the last real row. With 10 rows, row 10 returns
     * othersGroupNumber, rows above 10 return 0 (blank) and rows 0 to 9 return the stored key.
     */
    public int full_key_value(int vDimNum, int rownum) throws errobj_exception {
        if (is_spectre_colset())
            return csspectre.full_key_value(this, rownum);
        int col = find_col(view.find_key_colid(vDimNum));
        if (col == -1)
            return -1;
        if (wcols[col] == null)
            return -1;
        col collectionp = wcols[col].col;
        int colSize = collectionp.num_rows();
        if (rownum == colSize) {
            return othersGroupNumber;
        } else if (rownum >= colSize) {
            return 0; // normal blank
        }
        return collectionp.ivalue(rownum);
    }

    /**
     * Returns the raw cell object for a wcols index and an underlying row. Palette cells come from
     * cspal, and spectre cells come from the window cache, which is created lazily; errors from
     * either give null. Standard cells come from the wcol's data column. Key-column numbers are
     * turned into key value objects, and DINT-typed values are converted by ttypes.
     */
    public Object column_data(int collectionIndex, int ind_rownum) { // naked detail - do not use directly
        if (type == FLATDATA)
            return csflat.column_data(this, collectionIndex, ind_rownum);
        if (collectionIndex < 0 || collectionIndex >= num_columns())
            return null;
        // Only the upper row bound is checked here, because a negative row is valid and means the
        // others row.
        if (ind_rownum >= num_rows())
            return null;
        if (type == PALETTE) {
            if (ind_rownum < 0)
                return null;
            palresult resultp = null;
            try {
                resultp = cspal.get_cell_result((colset) this, collectionIndex, ind_rownum);
            } catch (errobj_exception e) {
                System.out.println("null cell result in colset_base.column_data().");
                return null;
            }
            if (resultp == null)
                return null;
            else if (resultp.dtype == 0)
                return null;
            // A result dtype of 0 means no value. Dtype 8 returns the result object itself and any
            // other dtype returns the boxed double; 8 is the code getFinalDataType uses for
            // non-numeric data.
            return resultp.dtype == 8 ? resultp.result : ((Object) resultp.dval);
        }
        if (wcols[collectionIndex] == null)
            return null;
        wcol wcolp = wcols[collectionIndex];

        Object uimember = null;
        if (is_spectre_colset()) {
            if (spectreWindowCache == null)
                spectreWindowCache = new SpectreWindowTableCache(this);
            try {
                uimember = spectreWindowCache.get_object(ind_rownum, collectionIndex);
            } catch (errobj_exception e) {
            }
        } else {
            if (ind_rownum < 0) { // others row
                if (wcolp == null) return null;
                return wcolp.others;
            }

            if (wcolp == null || wcolp.col == null)
                return null;

            int colType = 0;
            uimember = wcolp.col.value(ind_rownum);
            colType = view.colid_col_type(wcolp.wcdef.colid);
            // Only numeric values in key columns are translated, using the global key number
            // encoded in the column type.
            if (col.COLUMN_TYPE(colType) == 1 && uimember instanceof Number) {
                int kval = ((Number) uimember).intValue();
                int gblnum = col.COLUMN_KEY(colType);
                uimember = view.kvalue_object(gblnum, kval);
            } else if (ttypes.isDINTType(column_dtype_not_indirected(collectionIndex))) {
                uimember = ttypes.convertDINT(uimember);
            }
        }
        return uimember;
    }

    public Object column_data_not_indirected(int collectionIndex, int rownum) { // naked detail - do not use directly
        return column_data(collectionIndex, rownum);
    }

    public Object column_data_indirected(int collectionIndex, int ind_rownum) { // use this
        return column_data(ind_col_to_col(collectionIndex), ind_row_to_row(ind_rownum));
    }

    /**
     * Reads the per-cell flags int, such as WCOL_* bits, for a wcols index and underlying row.
     * Flat data is delegated. Bad indices, missing flag columns and the others row all give 0.
     */
    public int column_flags_not_indirected(int collectionIndex, int rownum) {
        if (type == FLATDATA)
            return csflat.column_flags(this, collectionIndex, rownum);
        if (collectionIndex < 0 || collectionIndex >= num_wcols()) return 0;
        if (wcols[collectionIndex] == null)
            return 0;
        wcol wcolp = wcols[collectionIndex];
        if (wcolp == null || wcolp.flagsCol == null)
            return 0;

        if (rownum < 0) {
            return 0;
        }
        return wcolp.flagsCol.ivalue(rownum);
    }

    public int column_flags_indirected(int ind_colnum, int ind_rownumber) {
        return column_flags_not_indirected(ind_col_to_col(ind_colnum), ind_row_to_row(ind_rownumber));
    }

    /**
     * Formats one cell for display; palette and flat data are delegated. In a spectre colset,
     * numeric or untyped (0) columns with a formatter take the cached object and format it, but a
     * value the cache already holds as a String is returned unformatted. Other spectre columns use
     * the cached string, with null shown as "". Standard windows format column_data, using the
     * others rules for negative rows.
     */
    public String column_string(dienv envp, int collectionIndex, int row_num, numformat fmtp) throws errobj_exception {

        if (type == PALETTE) {
            return cspal.column_string((colset) this, collectionIndex, row_num);
        }
        if (type == FLATDATA)
            return csflat.column_string(this, collectionIndex, row_num);

        if (is_spectre_colset()) {

            if (collectionIndex < 0 || collectionIndex >= num_columns() || row_num >= num_rows())
                return null;

            byte col_type = (byte) 0;
            String val = null;
            if (wcols[collectionIndex] != null)
                col_type = (byte) view.colid_real_type(wcols[collectionIndex].wcdef.colid);
            if (spectreWindowCache == null)
                spectreWindowCache = new SpectreWindowTableCache(this);
            if (fmtp != null && wcols[collectionIndex] != null && (ttypes.is_numeric(col_type) || (col_type == 0))) {
                int colid = wcols[collectionIndex].wcdef.colid;
                int n_decs = view.colid_num_dec_places(colid);
                Object value = spectreWindowCache.get_object(row_num, collectionIndex);
                if (value instanceof String) {
                    return (String) value;
                }
                val = fmtp.format_value(value, col_type, n_decs);
            } else {
                val = spectreWindowCache.get_string(row_num, collectionIndex);
                if (val == null)
                    val = "";
            }
            return val;
        }

        Object value = column_data(collectionIndex, row_num);
        if (value == null) return null;
        return row_num < 0 ?
                displayOthersNotIndirected(envp, value, collectionIndex, fmtp) :
                display_data(envp, value, collectionIndex, fmtp);
    }

    public String column_string_indirected(dienv envp, int ind_colnum, int ind_rownum, numformat fmtp) throws errobj_exception {
        // Palette positions are not indirected.
        if (type == PALETTE) {
            return cspal.column_string((colset) this, ind_colnum, ind_rownum);
        }
        return column_string(envp, ind_col_to_col(ind_colnum), ind_row_to_row(ind_rownum), fmtp);
    }

    public String column_others_string_indirected(dienv envp, int ind_colnum, numformat fmtp) throws errobj_exception {
        return column_others_string_not_indirected(envp, ind_col_to_col(ind_colnum), fmtp);
    }

    public String column_others_string_not_indirected(dienv envp, int columnIndex, numformat fmtp) throws errobj_exception {
        // Windows without an others group have no others row and show "". Otherwise the row is
        // found through others_row_indirected and then mapped through vIndCol.
        if (othersGroupNumber == 0)
            return "";
        Object uimember = column_data(columnIndex, ind_row_to_row(others_row_indirected()));
        return uimember == null ?
                "" :
                displayOthersNotIndirected(envp, uimember, columnIndex, fmtp);
    }

    public double column_dval(int collectionIndex, int ind_rownum) {
        Object uimember = column_data(collectionIndex, ind_rownum);
        double dval = Double.NaN;
        // The others row is always read as numeric (11). A value is returned only when it is a
        // Number and the column is not of type 8; otherwise the result is NaN.
        int dt_type = ind_rownum < 0 ? 11 : column_dtype_not_indirected(collectionIndex);

        if (uimember != null && dt_type != 8 && uimember instanceof Number)
            dval = ((Number) uimember).doubleValue();
        return dval;
    }

    public int column_datenum_indirected(int ind_colnumber, int ind_rownumber) {
        return column_datenum_not_indirected(ind_col_to_col(ind_colnumber), ind_row_to_row(ind_rownumber));
    }

    public int column_datenum_not_indirected(int collectionIndex, int rownum) {
        // Missing or non-finite values become the -3650000 null-date marker, and other values are
        // truncated toward zero.
        double uimember = column_dval(collectionIndex, rownum);
        if (Double.isNaN(uimember) || Double.isInfinite(uimember))
            return -3650000; // null date
        return (int) uimember;
    }

    public numformat get_cell_format_for_palette(dienv envp, int col_num, int row_num) throws errobj_exception {

        // Only palette windows have per-cell formats. A missing cell or a lookup error gives null,
        // as does any other window type.
        if (type == PALETTE) {
            numformat res = null;
            try {
                palinfo pi = cspal.get_cell_info((colset) this, col_num, row_num);
                if (pi == null)
                    return null;
                res = pi.format;
            } catch (errobj_exception e) {
                return null;
            }
            return res;
        }
        return null;
    }

    public String display_data_indirected(dienv envp, Object uimember, int ind_colnumber, numformat fmtp) throws errobj_exception {
        return display_data(envp, uimember, ind_col_to_col(ind_colnumber), fmtp);
    }

    /**
     * Formats a value for a wcols index. The given formatter is used unless the column is a key
     * column whose output type is 3; that case, and a null formatter, fall back to the view's
     * display_as.
     */
    public String display_data(dienv envp, Object uimember, int colnumber, numformat fmtp) throws errobj_exception {
        if (uimember == null)
            return null;
        if (colnumber < 0 || colnumber >= num_wcols())
            return null;
        if (wcols[colnumber] == null)
            return null;
        wcdef defp = wcols[colnumber].wcdef;
        int colid = defp.colid;
        int uitype = view.colid_real_type(defp.colid);
        int col_type = view.colid_col_type(colid);

        return (fmtp != null && (col.COLUMN_TYPE(col_type) != 1 || view.col_output_type(colid) != 3)) ?
                fmtp.format_value(uimember, uitype, view.colid_num_dec_places(defp.colid)) :
                view.display_as(defp.colid, uitype, uimember);
    }

    private String displayOthersIndirected(dienv envp, Object uimember, int ind_colnumber, numformat fmtp) throws errobj_exception {
        return displayOthersNotIndirected(envp, uimember, ind_col_to_col(ind_colnumber), fmtp);
    }

    /**
     * In the others row, key columns show the group-with-others caption instead of a key value,
     * and every other column is formatted as numeric type 11.
     */
    private String displayOthersNotIndirected(dienv envp, Object uimember, int colnumber, numformat fmtp) throws errobj_exception {
        if (uimember == null)
            return null;
        if (colnumber < 0 || colnumber >= wcols.length)
            return null;
        wcol wcolp = wcols[colnumber];
        if (wcolp == null) return null;
        wcdef defp = wcolp.wcdef;
        int colid = defp.colid;
        int col_type = view.colid_col_type(colid);
        if (col.COLUMN_TYPE(col_type) == 1) {
            return Messages.getString("group_with_others_row_title");

        } else {
            int uitype = 11;
            int dpn = view.colid_num_dec_places(defp.colid);
            return fmtp != null ?
                    fmtp.format_value(uimember, uitype, dpn) :
                    view.display_as(defp.colid, uitype, uimember);
        }
    }

    /**
     * For string-typed (8) and key columns, returns the display string produced without a
     * formatter; for other columns it returns the raw data object. Errors print a message and give
     * null. The env field is used for the string lookup.
     */
    public Object column_row_value(int ind_colnumber, int ind_rownumber) {
        int colnumber = ind_col_to_col(ind_colnumber);

        Object uimember = null;
        if (colnumber < 0 || colnumber >= num_wcols()) return uimember;
        if (wcols[colnumber] == null)
            return null;
        int colid = wcols[colnumber].wcdef.colid;
        int real_col_type = view.colid_dtype(colid);
        int col_type = view.colid_col_type(colid);
        try {
            uimember = real_col_type == 8 ||
                    col.COLUMN_TYPE(col_type) == 1 ?
                    /* get formatted column string */
                    column_string_indirected(env, ind_colnumber, ind_rownumber, null) :
                    /* get actual data member */
                    column_data_indirected(ind_colnumber, ind_rownumber);

        } catch (errobj_exception e) {
            System.out.println("Problem getting data in colset_base.column_row_value().");
            return null;
        }
        return uimember;
    }

    public int column_dtype_not_indirected(int collectionIndex) {

        if (type == FLATDATA) {
            return csflat.column_dtype(this, collectionIndex);
        }

        if (collectionIndex < 0 || collectionIndex >= num_wcols()) return 0;
        if (wcols[collectionIndex] == null)
            return 0;
        wcdef defp = wcols[collectionIndex].wcdef;
        int col_type = view.colid_col_type(defp.colid);
        // Key columns report the database type of their key. Other columns use the declared type
        // or the sampled one.
        return (col.COLUMN_TYPE(col_type) == 1) ? view.db().key_type(col.COLUMN_KEY(col_type)) : getFinalDataType(collectionIndex, defp);
    }

    /**
     * Returns the view's declared dtype when it is non-zero. Otherwise it samples up to three rows
     * (first, last, middle) and the first non-empty value decides: 11 for a Number, 8 for anything
     * else. For 10 rows the samples are 0, 9 and 5; for a single row only row 0 is read. A found
     * type is stored back with colid_set_dtype, so later calls return at once, while an all-empty
     * column stays 0 and is sampled again next time.
     */
    private int getFinalDataType(int collectionIndex, wcdef defp) {
        int dtype = view.colid_dtype(defp.colid);
        if (dtype != 0) {
            return dtype;
        }
        int n = num_rows();
        if (n <= 0) {
            return dtype; // None
        }

        // sample the first, last and middle rows
        int[] indices = { 0, n-1, n/2 };
        int dtypeIndex;
        for (dtypeIndex = 0; dtypeIndex < Math.min(indices.length, n); dtypeIndex++) {
            Object data = column_data_not_indirected(collectionIndex, indices[dtypeIndex]);
            if (data == null || "".equals(data))
                continue;
            dtype = data instanceof Number ? 11 : 8;
            break;
        }
        if (dtype != 0) {
            view.colid_set_dtype(defp.colid, (short) dtype);
        }
        return dtype;
    }

    public int column_dtype_indirected(int ind_colnumber) {
        return column_dtype_not_indirected(ind_col_to_col(ind_colnumber));
    }

    col getColumnCol(int colnum) {
        if (type == FLATDATA)
            return csflat.column_col(this, colnum);
        if (colnum < 0 || colnum >= num_wcols()) return null;
        return wcols[colnum] != null ? wcols[colnum].col : null;
    }

    // returns the first kidx
    int getColKidx(int colidx) {
        // Spectre colsets have no key indices, so the column index itself is returned. Otherwise
        // the first key index is returned, or 0 for uncrossed or missing columns.
        if (is_spectre_colset())
            return colidx;
        wcdef defp = get_col_wcdef_not_indirected(colidx);
        if (defp == null)
            return 0;
        if (defp.num_keys() > 0 && defp.key_idxs != null)
            return defp.key_idxs[0];
        return 0; // no kidxs
    }

    /**
     * Returns the first key index of a displayed column, or 0 when the column is missing or
     * uncrossed.
     */
    public int col_td_kidx_indirected(int ind_colnumber) { //  the first kidx if more than one exists
        wcdef defp = get_col_wcdef_indirected(ind_colnumber);
        if (defp == null) return 0;
        if (defp.num_keys() > 0 && defp.key_idxs != null)
            return defp.key_idxs[0];
        return 0;
    }

    public boolean col_is_cross_column_indrected(int ind_col_num) {
        wcdef defp = get_col_wcdef_indirected(ind_col_num);
        if (defp == null) return false;
        return (defp.num_keys() > 0);
    }

    /**
     * True when the cache of a lower v level holds a data column at collectionIndex + 1. Subtotal
     * caches keep column 0 for the row mapping, so data columns are offset by one; see
     * getSubtotalValue. The increment changes only the local copy of the index.
     */
    private boolean hasDimSubtotal(int v_level, int collectionIndex) {
        return v_level >= 0 && v_level < get_num_v_dims() - 1
                && dimCaches != null && dimCaches[v_level] != null
                && ++collectionIndex < dimCaches[v_level].wcols.length
                && dimCaches[v_level].wcols[collectionIndex] != null
                && dimCaches[v_level].wcols[collectionIndex].col != null;
    }

    public Object column_subtotal_data(int colnumber, int ind_rownumber, int v_level, int[] dtypeHolder) throws errobj_exception {
        // Special Spectre handling
        if (is_spectre_colset() && !hasDimSubtotal(v_level, colnumber)) {
            int dt_type = column_dtype_not_indirected(colnumber);
            if (ttypes.is_numeric((byte) dt_type))
                return column_subtotal_dval(colnumber, ind_rownumber, v_level);
            if (dt_type == 0) {
                double dval = column_subtotal_dval(colnumber, ind_rownumber, v_level);
                if (Double.isNaN(dval)) {
                    String val = column_subtotal_string(env, colnumber, ind_rownumber, v_level, null);
                    return val == null || val.isEmpty() ? dval : val;
                }
                return dval;
            }
            return column_subtotal_string(env, colnumber, ind_rownumber, v_level, null);
        }
        return getSubtotalValue(colnumber, ind_rownumber, v_level, dtypeHolder);
    }

    /**
     * Returns a subtotal cell for a column, row and v level. A level whose cache (or wcols, for
     * the top level) is missing is rebuilt through resetDimension first. The top level reads wcols
     * and lower levels read dimCaches. dtypeHolder receives the column's dtype before the row
     * range check, so callers get the type even when the row is out of range and null is returned.
     */
    Object getSubtotalValue(int colnumber, int ind_rownumber, int v_level, int[] dtypeHolder) throws errobj_exception {
        if (v_level < 0 || v_level >= get_num_v_dims())
            return null;

        if (v_level < get_num_v_dims() - 1
                ? dimCaches == null || dimCaches[v_level] == null || dimCaches[v_level].wcols == null
                : wcols == null) {
            resetDimension(v_level);
        }

        // Spectre colsets shift to the cached data column when one exists, and otherwise read
        // column 0, whose values callers treat as collection numbers for the window cache.
        if (is_spectre_colset()) {
            if (hasDimSubtotal(v_level, colnumber)) {
                ++colnumber;
            } else {
                colnumber = 0;
            }
        }
        wcol wcolp;
        if (v_level < get_num_v_dims() - 1) {
            WcolCache dimCacheLevel = dimCaches[v_level];
            if (dimCacheLevel == null)
                return null;

            wcolp = dimCacheLevel.wcols[colnumber];
        } else
            wcolp = wcols[colnumber];
        if (wcolp == null)
            return null;

        if (dtypeHolder != null)
            dtypeHolder[0] = wcolp.col.dtype();

        if (ind_rownumber < 0 || ind_rownumber >= wcolp.col.num_rows())
            return null;

        return wcolp.col.value(ind_rownumber);
    }

    /**
     * Returns the subtotal as a double. Missing values, errors, and string (8) or untyped (0)
     * columns give NaN. For a spectre colset without a cached level column, the stored value is a
     * collection number that is looked up in the window cache, and a negative number gives NaN.
     */
    public double column_subtotal_dval(int collectionIndex, int ind_rownum, int v_level) {
        int[] dtypeHolder = new int[1];
        Object uimember;
        try {
            uimember = getSubtotalValue(collectionIndex, ind_rownum, v_level, dtypeHolder);
            if (uimember == null)
                uimember = Double.NaN;
        } catch (errobj_exception e) {
            return Double.NaN;
        }
        if (dtypeHolder[0] == 8 || dtypeHolder[0] == 0)
            return Double.NaN;

        if (is_spectre_colset() && !hasDimSubtotal(v_level, collectionIndex)) {
            int collectionNumber = ((Number) uimember).intValue();
            if (collectionNumber < 0)
                return Double.NaN;
            try {
                if (spectreWindowCache == null)
                    spectreWindowCache = new SpectreWindowTableCache(this);
                return spectreWindowCache.get_subtotal_double(collectionIndex, collectionNumber, v_level);
            } catch (errobj_exception e) {
                return Double.NaN;
            }
        }

        return ((Number) uimember).doubleValue();
    }

    /**
     * Formats a subtotal. Flat data is delegated, and a missing value gives null. In a spectre
     * colset without a level column, the stored collection number selects the value in the window
     * cache. Without a formatter the cache's own string is returned. With one, a String value is
     * returned as is, and other values are formatted with the column dtype, using 11 when it is
     * untyped.
     */
    public String column_subtotal_string(dienv envp, int collectionIndex, int ind_rownum, int v_level, numformat fmtp) throws errobj_exception {
        if (type == FLATDATA)
            return csflat.column_subtotal_string(this, collectionIndex, ind_rownum, v_level, fmtp);

        int[] dtypeHolder = new int[1];
        Object uimember = getSubtotalValue(collectionIndex, ind_rownum, v_level, dtypeHolder);
        if (uimember == null)
            return null;
        if (is_spectre_colset() && !hasDimSubtotal(v_level, collectionIndex)) {
            int collectionNumber;
            try {
                collectionNumber = ((Number) uimember).intValue();
            } catch (ClassCastException e) {
                return null;
            }
            if (collectionNumber < 0)
                return null;

            if (spectreWindowCache == null)
                spectreWindowCache = new SpectreWindowTableCache(this);
            if (fmtp == null)
                return spectreWindowCache.get_subtotal_string(collectionIndex, collectionNumber, v_level);
            uimember = spectreWindowCache.get_subtotal_object(collectionIndex, collectionNumber, v_level);

            if (uimember instanceof String)
                return (String) uimember;
            int dt_type = column_dtype_not_indirected(collectionIndex);
            dtypeHolder[0] = (dt_type == 0) ? 11 : dt_type;
        }

        return fmtp != null ?
                fmtp.format_value(uimember, dtypeHolder[0], view.colid_num_dec_places(get_col_colid_not_indirected(collectionIndex))) :
                view.display_as(get_col_colid_not_indirected(collectionIndex), dtypeHolder[0], uimember);
    }

    public int column_subtotal_flags(int collectionIndex, int ind_rownum, int v_dim) throws errobj_exception {
        // Returns 0 for every input.
        return 0;
    }

    public int column_total_flags(int collectionIndex) {
        if (collectionIndex < 0 || collectionIndex >= num_wcols()) return 0;
        if (wcols[collectionIndex] == null)
            return 0;
        return wcols[collectionIndex].totalFlags;
    }

    public String column_total_string(int collectionIndex, numformat fmtp) throws errobj_exception {
        return column_total_string(collectionIndex, false, fmtp);
    }

    public String get_total_spot_text() {
        // Grouping takes precedence over row focus when choosing the caption of the totals cell.
        return is_grouped() ? Messages.getString("group_row_title") :
               is_focussed_on_rows() ? Messages.getString("subtotals") : Messages.getString("totals");
    }

    /**
     * Returns the display text of a column total. Flat data is delegated and ignores fmtp. Columns
     * marked nototal show "", and key columns show the caption from get_total_spot_text. A spectre
     * colset without a formatter asks csspectre first for columns not marked as sum totals; a null
     * reply falls through to the numeric path. Totals are displayed as type 11.
     */
    public String column_total_string(int collectionIndex, boolean overall_total, numformat fmtp) throws errobj_exception {

        if (type == FLATDATA)
            return csflat.column_total_string((colset) this, collectionIndex); // numformat fmtp ignored

        int colid = get_col_colid_not_indirected(collectionIndex);
        int col_type = view.colid_col_type(colid);

        if (view.colid_nototal(colid))
            return "";

        if (col.COLUMN_TYPE(col_type) == 1)
            return get_total_spot_text();

        if (fmtp == null && is_spectre_colset()) {
            if (!view.colid_sum_total(colid)) {
                String val;
                // The with-focus overall string is requested only when rows are focused and the
                // overall total is wanted; every other combination uses the plain column total.
                if (!focusedOnRows || !overall_total)
                    val = csspectre.column_total_string(this, collectionIndex);
                else
                    val = csspectre.column_overall_total_string_with_focus(this, collectionIndex);

                if (val != null)
                    return val;
            }
        }
        String val = "";

        double dval;

        // overall_total selects the overall total. Otherwise col_subtotal is used, which is the focused
        // subtotal when rows are focused.
        if (overall_total) {
            dval = col_total(collectionIndex);
        } else {
            dval = col_subtotal(collectionIndex);
        }

        val = fmtp == null ?
                view.display_as(colid, 11, dval) :
                fmtp.format_value(dval, 11, view.colid_num_dec_places(colid));
        return val;
    }

    public int find_row_by_kidx_not_indirected(int keynum, int keyidx) throws errobj_exception {
        // Spectre colsets search in csspectre; others wrap the single pair into one-element arrays
        // for the general search.
        if (is_spectre_colset())
            return csspectre.find_row_by_kidx(this, keynum, keyidx);
        int[] kn = new int[1];
        kn[0] = keynum;
        int[] ki = new int[1];
        ki[0] = keyidx;
        return find_row_by_kidxs_not_indirected(kn, ki);
    }

    public int find_row_by_kidxs(int[] keynums, int[] keyidxs) throws errobj_exception {
        return find_row_by_kidxs_not_indirected(keynums, keyidxs);
    }

    // every key num must be one of the v dims
    public int find_row_by_kidxs_not_indirected(int[] keynums, int[] keyvals) throws errobj_exception {

        // Every key number must be a current v dim, or the result is -1. Rows are then scanned in
        // order, comparing key_value(i, j) with keyvals[j]. Since j is used as the v level, keys
        // must be passed in v-dim order starting at level 0. The first row where all keys match is
        // returned as an underlying row number. With no keys, row 0 matches when there are rows.
        int n_nums = keynums == null ? 0 : keynums.length;

        int i, j;

        for (i = 0; i < n_nums; i++) { // check keynums
            boolean found = false;
            for (j = 0; j < get_num_v_dims(); j++) {
                if (keynums[i] == get_v_dim_num(j)) {
                    found = true;
                    break;
                }
            }
            if (!found) return -1;
        }

        for (i = 0; i < num_rows(); i++) {

            for (j = 0; j < n_nums; j++) {   // go thru keys
                if (key_value(i, j) != keyvals[j])
                    break;
            }

            if (j == n_nums) // all keys matched
                return i;       // found
        }
        return -1; // match not found
    }

    public int find_row_by_kidxs_indirected(int[] keynums, int[] keyvals) throws errobj_exception {
        return row_to_ind_row(find_row_by_kidxs_not_indirected(keynums, keyvals));
    }

    /**
     * Only a single key value is supported, and keynums is not read. The first displayed column
     * whose first key index equals it is returned as a displayed position, or -1 if none.
     */
    public int find_col_by_kidxs_indirected(int[] keynums, int[] keyvals) throws errobj_exception {

        if (keyvals.length != 1) return -1;
        int td_kidx = keyvals[0];
        int i, ncols = num_columns();
        for (i = 0; i < ncols; i++) {
            if (col_td_kidx_indirected(i) == td_kidx)
                break;
        }
        return i < ncols ? i : -1;

    }

    public int others_row_indirected() {
        // The others row is the last displayed row when an others group exists, and -1 otherwise.
        return othersGroupNumber == 0 ? -1 : vIndCol.num_rows() - 1;
    }

    public int num_cols_selected() {
        return selectedCols == null ? 0 : selectedCols.num_set();
    }

    public int num_sum_cols_selected() { // exclude key item cols
        // Treats the first get_num_v_dims() wcols indices as the key item columns and subtracts
        // the selected ones among them from the selected-column count.
        int n = num_cols_selected();
        if (n == 0) return 0;
        int n2 = 0;
        int i;

        int kitem_cols = 0;
        for (i = 0; i < get_num_v_dims(); i++) {
            if (selectedCols.get(i)) kitem_cols++;
        }
        n2 = n - kitem_cols;
        return n2;
    }

    public boolean is_col_selected_not_indirected(int col) {
        if (selectedCols == null) return false;
        return selectedCols.value(col);
    }

    public boolean is_col_selected_indirected(int ind_col) {
        if (selectedCols == null) return false;

        return selectedCols.value(ind_col_to_col(ind_col));
    }

    public int selected_col_indirected() {
        if (selectedCols == null) return -1;

        for (int i = 0; i < num_focussed_columns(); i++) {
            if (is_col_selected_indirected(i))
                return i;
        }
        return -1;
    }

    public int selected_col_not_indirected() {
        if (selectedCols == null) return -1;

        for (int i = 0; i < num_wcols(); i++) {
            if (is_col_selected_not_indirected(i))
                return i;
        }
        return -1;
    }

    public int num_rows_selected() {
        return selectedRows == null ? 0 : selectedRows.num_set();
    }

    public boolean is_row_selected_not_indirected(int row) {
        if (selectedRows == null)
            return false;
        // The selection state of the others row is kept in the last bit of selectedRows, so any
        // negative row maps there while an others group exists.
        if (row <= -1 && othersGroupNumber != 0)
            row = selectedRows.size() - 1;
        return selectedRows.value(row);
    }

    public boolean is_row_selected_indirected(int ind_row) {
        if (selectedRows == null)
            return false;
        int rnum = ind_row_to_row(ind_row);
        if (rnum <= -1 && othersGroupNumber != 0) {
            int row = selectedRows.size() - 1;
            return selectedRows.value(row);
        }
        if (rnum < 0)
            return false;
        return selectedRows.value(rnum);
    }

    public int selected_row_indirected() {
        if (selectedRows == null) return -1;

        for (int i = 0; i < num_focussed_rows(); i++) {
            if (is_row_selected_indirected(i))
                return i;
        }
        // When only the others row is selected, the result is the position just past the last real
        // row.
        if (othersGroupNumber != 0 && is_row_selected_not_indirected(-1))
            return wcols[0].col.num_rows();
        return -1;
    }

    public int selected_row_not_indirected() {
        if (selectedRows == null) return -1;

        for (int i = 0; i < num_rows(); i++) {
            if (is_row_selected_not_indirected(i))
                return i;
        }
        if (othersGroupNumber != 0 && is_row_selected_not_indirected(-1))
            return num_rows();
        return -1;
    }

    public void select_cell(int row, int col) {
        // Sets the spreadsheet cursor without logging an action; transposeDims is the only other
        // method here that changes it.
        selectedRow = row;
        selectedCol = col;
    }

    public Point selected_cell() {
        return new Point(selectedRow, selectedCol);
    }

    public void select_row(int rownumber, boolean on) throws errobj_exception {
        // A one-row index column holding the underlying row number; the selection is applied and
        // logged as an action_select.
        col indexes = new mem_col(1, ttypes.TYPE_INT32);
        indexes.set_value_int(rownumber, 0);
        int opn = on ? action_select.ACTION_SELECT_ROWS : action_select.ACTION_UNSELECT_ROWS;
        action_select act = new action_select((colset) this, opn, indexes);
        process_action(act);
    }

    public void select_row_indirected(int ind_row_number, boolean on) throws errobj_exception {
        int rownumber = ind_row_to_row(ind_row_number);
        select_row(rownumber, on);
    }

    public void select_col_not_indirected(int colnumber, boolean on) throws errobj_exception {
        col indexes = new mem_col(1, ttypes.TYPE_INT32);
        indexes.set_value_int(colnumber, 0);
        int opn = on ? action_select.ACTION_SELECT_COLS : action_select.ACTION_UNSELECT_COLS;
        action_select actp = new action_select((colset) this, opn, indexes);
        process_action(actp);
    }

    public void select_col_indirected(int ind_col_number, boolean on) throws errobj_exception {
        select_col_not_indirected(ind_col_to_col(ind_col_number), on);
    }

    public void unselect_rows() throws errobj_exception {
        process_action(new action_select((colset) this, action_select.ACTION_UNSELECTALL_ROWS, null));
    }

    public void unselect_cols() throws errobj_exception {
        // Unselects column by column, so each selected column logs its own action.
        if (selectedCols == null) return;
        for (int i = 0; i < num_columns(); i++) {
            if (is_col_selected_not_indirected(i))
                select_col_not_indirected(i, false);
        }
    }

    // kvalue/mvals  functions  ----------------------------------
    public void set_maux(int[] kid, int[] kval) throws errobj_exception {
        // Sets the aux key values through a logged action_setaux. More keys than v plus h dims, or
        // a null key array, throws error (1, 1053). For one or two keys with a negative (group)
        // first value, that value is rewritten in the caller's array to -10002 if it equals the
        // others group number, or to -10001 otherwise.
        int n = kid == null ? 0 : kid.length;
        if (kid == null || (n > (get_num_v_dims() + get_num_h_dims())))
            throw new errobj_exception(1, 1053);
        if ((kid.length == 1 || kid.length == 2) && kval[0] < 0) {
            kval[0] = kval[0] == othersGroupNumber ? -10002 : -10001;
        }
        process_action(new action_setaux((colset) this, kid, kval));
    }

    public void set_maux(knumval[] mvals) throws errobj_exception {
        // Splits the pairs into parallel key and value arrays and applies them with the same
        // rules.
        if (mvals == null)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        int[] kid = new int[mvals.length];
        int[] kval = new int[mvals.length];
        for (int i = 0; i < mvals.length; i++) {
            kid[i] = mvals[i].knum;
            kval[i] = mvals[i].kval;
        }
        set_maux(kid, kval);
    }

    public void get_mval(int idx, int[] kid, int[] kval) throws errobj_exception {
        // Outputs are zeroed first, so callers still see 0 and 0 when an exception is thrown.
        kid[0] = 0;
        kval[0] = 0;

        if (idx < 0 || idx >= get_num_v_dims() + get_num_h_dims()) throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        if (mvals == null) {
            throw new errobj_exception(errdefns.DIERR_NO_AUX_KEY_IDXS);
        }
        // Indices 0 up to the v dim count address v dims, and the following ones address h dims.
        // For example, with v dims [4, 7] and h dims [9], idx 2 gives key 9 and mvals[2], or 0
        // when mvals is shorter.
        if (idx < get_num_v_dims())
            kid[0] = vDimNums[idx];
        else
            kid[0] = hDimNums[idx - get_num_v_dims()];

        kval[0] = idx < mvals.length ? mvals[idx] : 0;
    }

    public knumval get_mval(int idx) throws errobj_exception {
        int[] kid = new int[1];
        int[] kval = new int[1];
        try {
            get_mval(idx, kid, kval);
        } catch (errobj_exception e) {
            throw e;
        }

        return new knumval(kid[0], kval[0]);
    }

    public knumval[] get_mvals() throws errobj_exception {

        int i;
        int n;

        if (mvals == null) {
            return null;
        }

        n = mvals.length;
        // mvals must cover either the v dims alone or the v plus h dims; any other length is
        // reported as an internal programming error.
        if (n != get_num_v_dims() && n != get_num_v_dims() + get_num_h_dims()) {
            throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);
        }

        knumval[] mvalsp = new knumval[n];
        for (i = 0; i < n; i++) {
            mvalsp[i] = get_mval(i);
        }
        return mvalsp;
    }

    // key_value_context is the number of keys requested; 0 means all
    public knumval[] get_selection_mvals(int key_value_context) throws errobj_exception { // uses the selected row
        // Builds key/value pairs for the first selected row and, when exactly one column is
        // selected, its h dims. key_value_context 0 asks for all of them. For example, with 2 v
        // dims, 1 h dim and one selected column, the result has 3 entries. Each h entry takes the
        // first key index of the selected column. Entries beyond what is available stay null, and
        // no selected row gives null.
        if (get_num_v_dims() == 0) {
            System.out.println("No v dims in colset_base.get_selection_mvals().");
            return null;
        }

        int n_hdims = 0;
        if (hDimNums != null && hDimNums.length > 0)
            if (num_cols_selected() == 1)
                n_hdims = hDimNums.length;

        if (key_value_context == 0) // get all
            key_value_context = vDimNums.length + n_hdims;
        knumval[] retval = new knumval[key_value_context];


        int row;
        if ((row = num_rows_selected()) == 0)
            return null;
        row = selected_row_not_indirected();
        int i;
        for (i = 0; i < Math.min(vDimNums.length, key_value_context); i++) {
            int vDimNum = get_v_dim_num(i);
            retval[i] = new knumval(vDimNum, full_key_value(vDimNum, row));
        }
        if (key_value_context > vDimNums.length) {
            int col = selected_col_not_indirected();

            for (i = 0; i < Math.min(n_hdims, key_value_context - vDimNums.length); i++) {
                int hDimNum = get_h_dim_num(i);
                int kv = getColKidx(col);
                retval[vDimNums.length + i] = new knumval(hDimNum, kv);
            }
        }

        return retval;
    }

    /**
     * Returns 0 for indices past either the dim count or the number of aux keys; h dims follow the
     * v dims in index order.
     */
    public int get_aux_key_num(int idx) {
        if (idx < 0 || idx >= get_num_v_dims() + get_num_h_dims() || idx >= num_aux_keys())
            return 0;
        if (idx >= get_num_v_dims())    // horizontal dim
            return hDimNums[idx - get_num_v_dims()];
        return vDimNums[idx];
    }

    /**
     * A single value is returned as is, and several are joined under the group caption, such as
     * the group title followed by " (A, B)". A missing or empty list gives null.
     */
    public String get_aux_key_value_string(int index, int maxRows, boolean fast) {
        List<String> auxValues = getAuxValues(index, maxRows, fast);
        if (auxValues == null || auxValues.isEmpty())
            return null;
        if (auxValues.size() == 1)
            return auxValues.get(0);
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("group_row_title"));
        sb.append(" (");
        for (int i = 0, size = auxValues.size(); i < size ; i++) {
            String str = auxValues.get(i);
            sb.append(str);
            if (i < size - 1)
                sb.append(", ");
        }
        sb.append(")");
        return sb.toString();
    }

    public String[] get_aux_key_value_strings(int index) {
        List<String> auxValues = getAuxValues(index, Integer.MAX_VALUE, false);
        return auxValues == null ? null : auxValues.toArray(new String[0]);
    }

    /**
     * Collects display strings for aux key index. A spectre colset uses auxSets[index] when there
     * are several aux keys and auxSet otherwise, and a group dive with one v dim lists the focused
     * rows instead. Otherwise a negative value is a group and its members are listed, and a
     * positive value gives one key display. A zero value or a failed get_mval gives null.
     */
    private List<String> getAuxValues(int index, int maxRows, boolean fast) {
        if (is_spectre_colset()) {
            if (index < 0 || index >= get_num_v_dims() + get_num_h_dims() || index >= num_aux_keys())
                return null;
            dbset setp = num_aux_keys() > 1 ? auxSets[index] : auxSet;
            if (setp.spectre_get_is_group_dive() && get_num_v_dims() == 1)
                return getFocusedRowValues(maxRows, fast);
            try {
                return Arrays.asList(setp.spectre_get_key_value_string(maxRows, fast));
            } catch (errobj_exception e) {
                return null;
            }
        }
        knumval mval;
        try {
            mval = get_mval(index);
        } catch (errobj_exception oe) {
            return null;
        }
        if (mval.kval < 0) {
            col gcolp = viewp().db().grp_members(mval.knum, mval.kval);
            if (gcolp == null)
                return Arrays.asList(Messages.getString("group_row_title"));
            int n = gcolp.num_rows();
            if (n == 0)
                return Arrays.asList(Messages.getString("group_row_title"));

            if (n == 1) {
                try {
                    return Arrays.asList(viewp().kvalue_display(mval.knum, gcolp.ivalue(0)));
                } catch (errobj_exception e) {
                    return Arrays.asList(Messages.getString("group_row_title"));
                }
            }
            else if (n > maxRows && fast)
                return Arrays.asList(Messages.formatString("group_x_of_y", n, num_rows()));
            else {
                List<String> kvalues = new ArrayList<>();
                int i = 0;
                for (; i < n && i < maxRows; i++) {
                    int kval = gcolp.ivalue(i);
                    try {
                        kvalues.add(viewp().kvalue_display(mval.knum, kval));
                    } catch (errobj_exception ignore) {
                    }
                }
                // The "n more" line is added only outside fast mode; members whose display fails
                // are skipped without shortening the count.
                if (!fast && i < n)
                    kvalues.add(Messages.formatString("group_num_more", n - i));
                return kvalues;
            }

        } else if (mval.kval > 0) {
            try {
                return Arrays.asList(viewp().kvalue_display(mval.knum, mval.kval));
            } catch (errobj_exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Lists the first displayed column of each focused row, up to maxRows. The one-line summary is
     * used only in fast mode when focus actually reduces the rows; otherwise an "n more" line is
     * appended whenever rows were cut.
     */
    private List<String> getFocusedRowValues(int maxRows, boolean fast) {
        int rowCount = num_focussed_rows();
        if (rowCount > maxRows && fast && num_rows() != num_focussed_rows())
            return Arrays.asList(Messages.formatString("group_x_of_y", rowCount, num_rows()));
        else {
            List<String> kvalues = new ArrayList<>();
            int i;
            for (i = 0; i < rowCount && i < maxRows; i++) {
                try {
                    kvalues.add(column_string_indirected(env, 0, i, null));
                } catch (errobj_exception ignore) {
                }
            }
            if (i < rowCount)
                kvalues.add(Messages.formatString("group_num_more", rowCount - i));
            return kvalues;
        }
    }

    // precalculated things -------------------------
    public int num_widgets() {
        return widgets == null ? 0 : widgets.length;
    }

    public String widget(int numb) {
        if (numb < 0 || numb >= num_widgets()) return null;
        return widgets[numb];
    }

    public List<String> getWidgets() {
        return widgets == null ? null : new ArrayList<>(Arrays.asList(widgets));
    }

    // focus --------------------------------------------
    public boolean is_focussed_on_rows() {
        return focusedOnRows;
    }

    public boolean is_focussed_on_cols() {
        return focusedOnCols;
    }

    public boolean is_focussed() {
        // A blank window caused by a failed focus or an empty find counts as focused.
        return (blankWindowType == FAILED_FOCUS || blankWindowType == EMPTY_FIND) ?
                true :
                focusedOnRows || focusedOnCols;
    }

    public void focus_rows() throws errobj_exception {
        process_action(new action_focus(action_focus.ACTION_FOCUS_ROWS));
    }

    public void focus_cols() throws errobj_exception {
        process_action(new action_focus(action_focus.ACTION_FOCUS_COLS));
    }

    public void focus() throws errobj_exception {
        process_action(new action_focus(3));
    }

    public void unfocus() throws errobj_exception {
        process_action(new action_focus(action_focus.ACTION_UNFOCUS));
    }

    // sort  --------------------------------
    public void sort(int n_keys, wcdef[] defs, int[] dirs) throws errobj_exception { // sort cols
        // The sort is applied and logged as an action; the direction array must parallel the
        // definitions.
        process_action(new action_sort(view, defs, dirs));
    }

    public int get_num_sort_cols() {
        return sortCols == null ? 0 : sortCols.length;
    }

    public wcdef get_sort_col(int numb) {
        if (numb < 0 || numb >= get_num_sort_cols()) return null;
        return sortCols[numb];
    }

    public int get_sort_dir(int numb) {
        if (numb < 0 || numb >= get_num_sort_cols()) return 0;
        return sortDirs[numb];
    }

    public boolean is_grouped() {
        return groupNumber != 0;
    }

    public boolean is_othered() {
        return othersGroupNumber != 0;
    }

    public int group_number() {
        return groupNumber;
    }

    public int others_group_number() {
        return othersGroupNumber;
    }
// --- actions group/ etc.

    public void set_group(boolean doit, boolean others) throws errobj_exception {
        process_action(new action_group(doit, others));
        // Grouping is logged as an action and then update() rebuilds the columns.
        update();
    }

    public boolean rows_found() {
        if (type == BLANK && blankWindowType == EMPTY_FIND)
            return false;
        return !rowsNotFound;
    }

    /**
     * Runs a find directly rather than through process_action, so no layout backups are taken and
     * no spectre deferral happens. When find_save is false the query is not logged. Instead, every
     * displayed row that is still selected is re-selected through select_row, so the resulting
     * selection is logged as actions. Afterwards an optional row focus, and then grouping with or
     * without an others group, go through logged actions.
     */
    public void find(wcdef cdef, findparam fpar) throws errobj_exception {
        action_find query = new action_find(view, cdef, fpar);
        query.process((colset) this);

        if (actionList == null) {
            actionList = new alist();
        }
        int rows_selected = num_rows_selected();

        boolean regenerate_selection_list = !fpar.find_save;
        if (regenerate_selection_list) {
            if (rows_selected != 0) {
                col vicol = get_v_ind_colp();
                int n_ind_rows = vicol.num_rows();
                for (int i = 0; i < n_ind_rows; i++) {
                    int row = vicol.ivalue(i);
                    if (is_row_selected_not_indirected(row))
                    {
                        select_row(row, true);
                    }
                }
            }
        } else {
            actionList.log_action(query);
        }

        if (fpar.find_focus) {
            process_action(new action_focus(action_focus.ACTION_FOCUS_ROWS));
            if (fpar.find_group) {
                set_group(true, false);
            } else if (fpar.find_group_others) {
                set_group(true, true);
            }
        }
    }

    public action_find get_last_find_action_of_type(int type) {
        action p = null;
        action_find last_fp = null;

        if (actionList == null) return null;

        p = actionList.start_action();

        // Walks every find action in the list and keeps the last one whose mode matches; type 7
        // matches any mode.
        for (p = alist.find_next_action_of_type(p, action_find.ACTION_FIND); p != null; p = alist.find_next_action_of_type(p.next, action_find.ACTION_FIND)) {
            if (p instanceof action_find) {
                action_find fp = (action_find) p;
                findparam fparam = fp.params();
                if (fparam != null && (type == 7 || fparam.n_mode == type)) {
                    last_fp = fp;
                }
            }
        }
        return last_fp;
    }

    // updates / internal cursor info ------------------------------
    public int set_vind_col(col vindcolp) {
        // A null argument builds an identity mapping over all rows, for example 4 rows give [0, 1,
        // 2, 3]. With no rows vIndCol becomes null. The method returns 0 in every case.
        if (vindcolp != null) {
            vIndCol = vindcolp;
            return 0;
        }
        int n_rows = num_rows();
        if (n_rows != 0) {
            col p = new mem_col(n_rows, ttypes.TYPE_INT32);
            p.set_range(0, n_rows - 1);
            vIndCol = p;
        } else {
            vIndCol = null;
        }
        return 0;
    }

    public int set_hind_col(col hindcolp) {

        // Same scheme as set_vind_col for columns: null builds an identity over all columns, or
        // null when there are none.
        if (hindcolp != null) {
            hIndCol = hindcolp;

        } else {
            int n_cols = num_columns();
            if (n_cols != 0) {
                col p = new mem_col(n_cols, ttypes.TYPE_INT32);
                p.set_range(0, n_cols - 1);
                hIndCol = p;
            } else {
                hIndCol = null;
            }
        }

        return 0;
    }

    public int get_windowid() {
        return windowId;
    }

    // access  views/sets
    public view get_view() {
        return view;
    }

    public void set_view(view pview) {
        view = pview;
    }

    public void set_set(dbset setpointer) {
        set = setpointer;
    }

    public void set_env(dienv envpointer) {
        env = envpointer;
        if (flatData != null)
            flatData.env = env;
    }

    public void set_child(colset cs) {
        childColset = cs;
    }

    public void set_parent(colset cs) {
        parentColset = cs;
    }

    public dienv get_envp() {
        return env;
    }

    public int ind_row_to_row(int ind_row_number) {
        // Negative and out-of-range positions pass through unchanged, so -1 still denotes the
        // others row after mapping.
        if (ind_row_number < 0 || vIndCol == null || ind_row_number >= vIndCol.num_rows())
            return ind_row_number;
        return vIndCol.ivalue(ind_row_number);
    }

    public int row_to_ind_row(int row_number) {
        // Linear search of vIndCol. A row that is not displayed is returned unchanged rather than
        // as -1.
        if (row_number < 0 || vIndCol == null || row_number >= num_rows())
            return row_number;
        int ind_row_number;
        for (ind_row_number = 0; ind_row_number < vIndCol.num_rows(); ind_row_number++) {
            if (vIndCol.ivalue(ind_row_number) == row_number)
                return ind_row_number;
        }
        return row_number;
    }


    public int[] get_aux_col_info() {
        // Cross-tab only. It skips the first two columns and returns, in column order, the colids
        // of the uncrossed columns. One pass counts them to size the array and a second pass fills
        // it.
        if (type != XTAB)
            return null;
        int auxCols = 0;
        int counter = 0;
        for (int i = 2; i < wcols.length; i++) { // ignore 1st 2 cols
            if (wcols[i] != null && wcols[i].wcdef.num_keys() == 0) {
                auxCols++;
            }
        }
        int[] auxColIds = new int[auxCols];
        for (int i = 2; i < wcols.length; i++) { // ignore 1st 2 cols
            if (wcols[i] != null) {
                wcdef defp = wcols[i].wcdef;
                if (defp.num_keys() == 0)
                    auxColIds[counter++] = defp.colid;
            }
        }
        return auxColIds;
    }

    public int get_dive_num() {
        return diveNumber;
    }

    public int get_dive_type() {
        return diveType;
    }

    public boolean dim_varies(int v_dim, int ind_rownum1, int ind_rownum2) {
        if (type == FLATDATA)
            return csflat.dim_varies(this, v_dim, ind_rownum1, ind_rownum2);
        if (is_spectre_colset())
            return csspectre.cellsDiffer(this, v_dim, ind_rownum1, ind_rownum2);
        // Displayed positions are mapped to underlying rows before their keys at v_dim are
        // compared.
        col vindcol = get_v_ind_colp();
        int row1 = vindcol.ivalue(ind_rownum1);
        int row2 = vindcol.ivalue(ind_rownum2);
        try {
            return key_value(row1, v_dim) != key_value(row2, v_dim);
        } catch (errobj_exception e) {
            return true;    //cannot determine if different or not, so assume it might be
        }
    }

    public void set_own_view_flag(boolean b) {
        ownViewFlag = b;
    }

    public String get_blank_window_str() {
        return blankWindowStr;
    }

    public int num_aux_keys() {
        // A non-empty auxSets takes precedence; otherwise there is one aux key if auxSet is set.
        return auxSets != null && auxSets.length > 0 ? auxSets.length : (auxSet != null ? 1 : 0);
    }

    public int getDiveKey() {
        return diveKey;
    }

    public List<String> GetSkippedWidgets() {
        return skippedWidgets;
    }

    public List<ParentKeyDisplay> GetSkippedParents() {
        return skippedParents;
    }

    protected void SetSkippedParents(List<ParentKeyDisplay> skipped) {
        skippedParents = skipped;
    }

    public List<String> GetActualWidgets() {
        return actualWidgets;
    }

    public void SetActualWidgets(List<String> actual) {
        actualWidgets = actual;
    }

    public boolean usesWidget(String name) {
        return actionList != null && name != null && actionList.usesWidget(name);
    }

    public boolean is_spectre_colset() {
        // Decided by the view's database, and false without a view; most data accessors branch on
        // it.
        if (viewp() != null) {
            return viewp().db().is_spectre();
        }
        return false;
    }

    public void spectre_subtotals_not_needed() {
        this.spectreSubtotals = 0;
    }

    public void setMaximumSpectreWindowTableRowCaching() {
        spectreWindowCache = SpectreWindowTableCache.modifyOrCreateForWholeColsetCaching(spectreWindowCache, this);
    }

    /**
     * First points the child colset's set at strongCS's auxSet and copies several references and
     * lists from this into strongCS. When this window caches its whole table, strongCS also gets a
     * new whole-window cache built from this. The reflective loop then copies every non-final
     * field declared in colset_base from strongCS into this, so afterwards both objects share
     * those values. Reflection errors are wrapped as error (1, 100099).
     */
    void copyStateTo(colset_base strongCS) throws errobj_exception {
        if (childColset != null)
            childColset.set = strongCS.auxSet;
        strongCS.actionList = actionList;
        strongCS.sets = sets;
        strongCS.view = view;
        strongCS.set = set;
        strongCS.parentColset = parentColset;
        strongCS.childColset = childColset;
        strongCS.repdp = repdp;
        strongCS.skippedParents = GetSkippedParents();
        strongCS.skippedWidgets = GetSkippedWidgets();
        strongCS.actualWidgets = GetActualWidgets();
        if (spectreWindowCache != null && spectreWindowCache.cacheWholeWindow())
            strongCS.spectreWindowCache = SpectreWindowTableCache
                    .modifyOrCreateForWholeColsetCaching(null, this);
        for (Field field : colset_base.class.getDeclaredFields()) {
			try {
				if (!Modifier.isFinal(field.getModifiers())) // 'final' fields are skipped
					field.set(this, field.get(strongCS));
			} catch (IllegalArgumentException | IllegalAccessException e) {
				throw new errobj_exception(e, 1, 100099, new String[]{e.getMessage()});
			}
		}
    }

    //----------------------------
    // fields
    //----------------------------
    dienv env;
    /**
     * Identifies this window in the environment's colset registry; close() removes it by this id.
     */
    int windowId;
    int diveNumber;
    alist actionList;  /* the actions that created the current colset */
    int type;    /* TABULAR/XTAB/MTAB/MCTAB/DUMP/PALETTE/FLATDATA */
    /**
     * One of the DIVE_* constants; is_detail() excludes DIVE_FLATDATA.
     */
    int diveType;

    view view;         /* view associated with this window. */
    view parentView;
    colset parentColset;
    colset childColset;
    public Report_data repdp;
    palette palette;
    int diveKey;

    /* dims in this window */
    int[] vDimNums;
    /**
     * Null when there are no horizontal dims, which makes get_num_h_dims() return 0.
     */
    int[] hDimNums;
    int[] tdColids;

    dbset set;

    dbset[] sets;

    /**
     * Non-zero while the window is grouped.
     */
    int groupNumber;
    /**
     * Non-zero when an others row exists. It serves as that row's key and places the row after the
     * last real row.
     */
    int othersGroupNumber;

    int blankWindowType; /* 0 if not blank */
    String blankWindowStr;
    int reserved;
    // current selections and cursor
    int mvals[];
    /**
     * Maps displayed row positions to underlying rows; its length is the focused row count.
     */
    col vIndCol;
    boolean focusedOnRows;
    /**
     * Indexed by underlying row, with the last bit holding the others row while an others group
     * exists.
     */
    bcol selectedRows;
    /**
     * Maps displayed column positions to wcols indices; see ind_col_to_col.
     */
    col hIndCol;
    boolean focusedOnCols;
    bcol selectedCols;
    col tdKidxs; // kidxs present in tditem cols
    /**
     * Top-level columns with data, flags and totals. Slots may be null, which most accessors
     * check.
     */
    wcol wcols[];

    // per-dimension subtotal column caches
    WcolCache[] dimCaches;
    int selectedRow; // spreadsheet position
    int selectedCol; // spreadsheet position
    /**
     * Parallel to sortDirs, one entry per sort key.
     */
    wcdef[] sortCols;
    int[] sortDirs;
    String widgets[];

    List<String> actualWidgets;
    public FILTERSET filterset;
    /**
     * Copies taken by process_action before each action runs.
     */
    col backupHindCol;
    col backupVindCol;

    flatdata flatData;
    /**
     * Read by rows_found(), which reports its inverse unless the window is blank after an empty
     * find.
     */
    boolean rowsNotFound;
    List<ParentKeyDisplay> skippedParents = null;
    List<String> skippedWidgets = null;
    /**
     * Created lazily by the cell and subtotal accessors for spectre colsets.
     */
    SpectreWindowTableCache spectreWindowCache;
    int spectreSubtotals;
    SpectreInfoDisplayCache spectreInfoCache;

    private dbset[] auxSets;	/* aux dbsets - dive groups */
    private dbset auxSet;	/* aux dbset - dive group */

    // table of flags for columns
    public static final int WCOL_BLUE = 0x0001;
    public static final int WCOL_GREEN = 0x0002;
    public static final int WCOL_RED = 0x0004;
    /**
     * These masks are distinct bits, so WCOL_NULL, WCOL_NOT_DOWNLOADED and WCOL_NOT_CALCULATED can
     * be combined with a colour bit in one flags int.
     */
    public static final int WCOL_NULL = 0x0010;
    public static final int WCOL_NOT_DOWNLOADED = 0x0020;
    public static final int WCOL_NOT_CALCULATED = 0x0040;

    public static final int COLOR_BLACK = 0;
    public static final int COLOR_RED = 1;
    public static final int COLOR_YELLOW = 2;
    public static final int COLOR_BLUE = 3;
    public static final int COLOR_GREEN = 4;

    public static final int DIVE_NORMAL = 0;     /* normal dive */
    public static final int DIVE_DETAIL_DUMP = 1;     /* detail dump dive */
    public static final int DIVE_DETAIL_DIVE = 2;     /* detail grid dive */
    public static final int DIVE_JUMP = 3;     /* jump dive */
    public static final int DIVE_PALETTE = 4;     /* palette window */

    public static final int DIVE_FLATDATA = 5;     /* flatdata window */

    // view kinds for a colset
    public static final int CLOSED_VIEW = 0;
    public static final int DIVE_VIEW = 1;
    public static final int DETAIL_VIEW = 2;
    public static final int EXTERNAL_VIEW = 3;
    public static final int QUICKVIEW_VIEW = 4;

    /**
     * Values stored in type. DUMP hides the v dims from get_num_v_dims(), and PALETTE and FLATDATA
     * route most accessors to their helpers.
     */
    public static final int BLANK = 0;
    public static final int TABULAR = 1;
    public static final int XTAB = 2;

    public static final int MTAB = 3;

    public static final int MCTAB = 4;
    public static final int DUMP = 5;
    public static final int PALETTE = 6;

    public static final int FLATDATA = 7;

    // blank display types
    public static final int NOT_BLANK = 0;
    /**
     * Values of blankWindowType. EMPTY_FIND and FAILED_FOCUS make is_focussed() report true.
     */
    public static final int EMPTY_SET = 1;
    public static final int EXCEED_128K = 2;
    public static final int MISSING_DATA = 3;
    public static final int EMPTY_FIND = 4;
    public static final int FAILED_FOCUS = 5;
    public static final int BLANK_PARENT = 6;

    /**
     * Selects plain column names or expanded labels in col_name_or_label.
     */
    public static final int COL_NAME = 0;
    public static final int COL_LABEL = 1;

    // whether the view is closed together with this colset
    private boolean ownViewFlag;

    /**
     * Holds the subtotal columns of one lower v level, with column 0 reserved so data columns are
     * offset by one; the top level uses wcols instead.
     */
    class WcolCache {
        wcol[] wcols;
    }
}
