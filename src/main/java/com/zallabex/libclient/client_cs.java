/*
 * Turns colset and view operations into remote calls on the server. Each method builds an
 * rpc_arglist of named arguments, calls remote_call with an API code and version, throws the
 * server's error when the status is nonzero, and otherwise unwraps named return values. Several
 * methods retry at a lower version when the server reports DIERR_RPC_BAD_PROC. Views and models
 * that come back are bound to the environment through fixup_downloaded_view. The dienv counters
 * for views, colsets and sets are bumped as objects are opened or closed. Extra results go out
 * through one-element arrays whose slot 0 the method fills.
 */
package com.zallabex.libclient;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.libcolset.alist;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.palette;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_num_data_pair;
import com.zallabex.libdcore.view;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.bcol;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.om.errdefns;

public class client_cs
{
    /**
     * Version that open_view_obj and setaux always send, and that set_group tries first before
     * falling back to version 1.
     */
    private static final int RETRY_VERSION = 2;
    /**
     * Lowest version that open_view_or_model will try, and the starting version for find_rows,
     * which sends the selection only at this version or above.
     */
    private static final int SEARCH_VERSION = 2;
    /**
     * Highest version open_view_or_model tries, used only when a project is required.
     */
    private static final int MAX_VIEW_OPEN_VERSION = 3;

    /**
     * Opens a view and its model for url and returns the view. The server may instead report an
     * already open view through "existing viewid", which is written to existing_viewid[0]; in that
     * case the returned view may be null. existing_viewid must have at least one slot.
     */
    public static view open_view_or_model(dienv env, boolean require_project, String url,
        int flags, AttributeList alist, boolean search, int[] existing_viewid, boolean can_reuse_project_views)
        throws errobj_exception
    {
        rpc_arglist args;
        rpc_result result = null;
        int version;
        rpc r = client.getConnection(env);
        String project = null;
        // Starting version for opens that require a project. Counting down stops at
        // SEARCH_VERSION.
        int max_version = MAX_VIEW_OPEN_VERSION;

        // A project URL is split into its project name and path. Any other string is sent
        // unchanged as the filename, with a null project argument.
        if (ProjectUrl.testString(url))
        {
            ProjectUrl purl = new ProjectUrl(url);
            project = purl.getProjectName();
            url = purl.getProjectPath().toString();
        }

        // For example, require_project true gives i = 3, so the loop may call at version 3 and
        // then at 2. require_project false gives i = 2 and a single call.
        int i = require_project ? max_version : SEARCH_VERSION;
        // Counts down from 3 to 2 when a project is required, otherwise makes one pass at 2. The
        // version goes to the server as the call's second argument. Each pass either breaks
        // on success or throws, so result is never null after the loop.
        for (version = i; version >= SEARCH_VERSION; version--)
        {
            args = new rpc_arglist();
            args.addArgument(rpc_arg.wrap_string("project", project));
            args.addArgument(rpc_arg.wrap_string("filename", url));
            args.addArgument(rpc_arg.wrap_int32("type", flags));
            args.addArgument(rpc_arg.wrap_attrlist("attributes", alist));
            // When search is true the "no search" argument is left out entirely rather than sent
            // as 0.
            if (!search)
                args.addArgument(rpc_arg.wrap_int16("no search", (short)1));
            // The reuse flag is sent only on the first pass of a project open, at version 3. The
            // retry at version 2 goes without it.
            if ((version >= max_version) && require_project && can_reuse_project_views)
                args.addArgument(rpc_arg.wrap_boolean("reuse views in projects", true));

            // 8195 is the project-required open and 8196 the plain open. The version numbering is
            // the same for both.
            int apiCode = require_project ? 8195 : 8196;
            result = r.remote_call(apiCode, version, args);

            // A status of 0 is success; the reply is read below, after the loop.
            if (result.status == 0)
                break;
            if (result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC))
            {
                // Error 100045 leads to one more try at the next lower version. At
                // SEARCH_VERSION there is no lower version, so the error is thrown.
                if (version != SEARCH_VERSION)
                    continue;
            }
            // Reached for any error other than DIERR_RPC_BAD_PROC, and for that error at the
            // lowest version. The server's own error object is thrown.
            throw result.error.getDetails();
        }
        view viewp = result.returns.unwrap_view("view");
        model modelp = result.returns.unwrap_model("model");
        int existing_viewid2 = result.returns.unwrap_int32("existing viewid");

        // A reply is rejected only when the view or the model is missing and no existing view id
        // was given. For example, view null, model present and id 0 throws DIERR_BAD_ARG, while
        // both null with id 17 passes and returns null.
        if (((viewp == null) || (modelp == null)) && (existing_viewid2 == 0))
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        if (viewp != null)
        {
            // Only a downloaded view is counted. Reuse reported by id alone does not touch
            // viewsOpened.
            env.viewsOpened.incrementAndGet();
        }
        // Does nothing unless both view and model arrived, so an existing-id reply leaves the
        // objects as the server sent them.
        fixup_downloaded_view(env, viewp, modelp);

        // The slot is written only after every check has passed, so a thrown error leaves the
        // caller's array unchanged.
        existing_viewid[0] = existing_viewid2;
        return viewp;
    }

    /**
     * Binds a freshly received view and model to env and to each other. Returns at once if either
     * one is null, so callers can pass partial replies.
     */
    public static void fixup_downloaded_view(dienv env, view viewp, model modelp)
    {
        if ((viewp == null) || (modelp == null))
            return;
        modelp.set_env(env);
        // The model's top set is attached to env and to this model before the view is pointed at
        // the model.
        modelp.top_set().attach(env, modelp);
        viewp.setEnv(env);
        viewp.setModel(modelp);
        // Spectre models also keep a back-reference to their view.
        if (modelp.is_spectre())
            modelp.setSpectreView(viewp);
    }

    /**
     * Opens a new colset on the server from param. The action list, when present, is serialized
     * through alist.write into an obj. View, parent window and set are sent by their ids, with 0
     * for each one that is absent. The rest is handled by fetchColset.
     */
    public static colset open(dienv env, cs_param param)
        throws errobj_exception
    {
        obj ol;

        if (param.alistp != null)
        {
            ofile fp = new ofile();
            ol = param.alistp.write(fp);
        }
        else
        {
            ol = null;
        }

        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_cs_param("parameters", param));
        args.addArgument(rpc_arg.wrap_int32("view uid", param.viewp != null ? param.viewp.viewid() : 0));
        args.addArgument(rpc_arg.wrap_int32("parent uid", param.parent_dwp != null ? param.parent_dwp.get_windowid() : 0));
        args.addArgument(rpc_arg.wrap_int32("set uid", param.setp != null ? param.setp.uid : 0));
        args.addArgument(rpc_arg.wrap_obj("action list", ol));

        return fetchColset(env, param, 8197, 1, args);
    }

    /**
     * Reloads an existing colset by uid. The optional action list is serialized the same way as in
     * open. The cs_param built below exists only to drive fetchColset's wiring.
     */
    public static colset refresh(dienv env, int colset_uid, view viewp, alist al, int subtotals_needed)
        throws errobj_exception
    {
        obj ol;

        if (al != null)
        {
            ofile fp = new ofile();
            ol = al.write(fp);
        }
        else
        {
            ol = null;
        }

        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_obj("action list", ol));
        args.addArgument(rpc_arg.wrap_int32("subtotals needed", subtotals_needed));

        cs_param param = new cs_param();
        // dive_type 0 with viewp set makes fetchColset's no-override branch give the colset this
        // view, unless the server returns its own view.
        param.dive_type = 0;
        param.viewp = viewp;

        return fetchColset(env, param, 8503, 1, args);
    }

    /**
     * Performs the call for open and refresh and wires the reply into a colset. That covers an
     * optional view override with its model, optional aux sets, the parent window and the
     * environment. The returned colset is linked as the child of param.parent_dwp when there is
     * one.
     */
    private static colset fetchColset(dienv env, cs_param param, int apiCode, int version, rpc_arglist args)
        throws errobj_exception
    {
        rpc r = client.getConnection(env);
        rpc_result result = r.remote_call(apiCode, version, args);

        if (result.status != 0)
            throw result.error.getDetails();

        colset newcs = result.returns.unwrap_colset("colset");
        view new_viewp = result.returns.unwrap_view("view override");
        model new_modelp = result.returns.unwrap_model("model of view");
        dbset[] new_asets = result.returns.unwrap_dbset_array("aux sets");

        // The colset is required. The view override and its model must either both be present or
        // both be absent; for example, a view without a model is rejected.
        if ((newcs == null) || ((new_viewp == null) && (new_modelp != null)) || ((new_viewp != null) && (new_modelp == null)))
            throw new errobj_exception(3, errdefns.DIERR_RPC_ARG_MISSING);

        // Counters are bumped before any wiring. Null entries in the aux set array are skipped
        // when counting sets.
        env.colsetsOpened.incrementAndGet();
        if (new_viewp != null)
            env.viewsOpened.incrementAndGet();
        if (new_asets != null)
        {
            for (dbset item : new_asets)
            {
                if (item != null)
                    env.setsOpened.incrementAndGet();
            }
        }

        // With a server-supplied view, the colset owns that view. Its set is the top set of the
        // view's db, and param.setp is ignored.
        if (new_viewp != null)
        {
            fixup_downloaded_view(env, new_viewp, new_modelp);
            if (param.parent_dwp != null)
                new_viewp.set_parent_view(param.parent_dwp.get_view());
            newcs.set_view(new_viewp);
            newcs.set_set(new_viewp.db().top_set());
            newcs.set_own_view_flag(true);
        }
        else
        {
            // With no override, dive_type 2 takes the view from the parent window, so
            // param.parent_dwp must be non-null in that case. Any other dive_type uses
            // param.viewp.
            if (param.dive_type == 2)
                newcs.set_view(param.parent_dwp.get_view());
            else
                newcs.set_view(param.viewp);
            newcs.set_set(param.setp);
        }

        // Aux sets are attached to the db of the colset's view, so this must run after set_view
        // above.
        if ((new_asets != null) && (new_asets.length > 0))
        {
            for (int i = 0; i < new_asets.length; i++)
            {
                if (new_asets[i] != null)
                    new_asets[i].attach(env, newcs.viewp().db());
            }
            // For example, three aux sets store the whole array and make element 2 the current aux
            // set. A single aux set stores no array and makes element 0 current. If the last
            // element is null, the current aux set is null.
            if (new_asets.length > 1)
                newcs.set_aux_sets(new_asets);
            else
                newcs.set_aux_sets(null);
            newcs.set_aux_set(new_asets[(new_asets.length - 1)]);
        }

        // An existing action list is kept only when the caller supplied one.
        if (param.alistp != null)
            newcs.set_alist(param.alistp);
        newcs.set_env(env);
        newcs.set_parent(param.parent_dwp);
        // Links both ways: the colset records its parent window and the window records the colset
        // as its child.
        if (param.parent_dwp != null)
            param.parent_dwp.set_child(newcs);

        return newcs;
    }

    /**
     * Fetches the window columns for the given level of a colset. Returns them and puts the
     * "vindcol" column in vindcol[0]. Unlike the focus methods, it does no type check on that
     * column.
     */
    public static wcol[] update_level(dienv env, int colset_uid, int level, col[] vindcol)
        throws errobj_exception
    {
        rpc r = client.getConnection(env);
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32("level", level));
        rpc_result result = r.remote_call(8204, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        wcol[] cols = result.returns.unwrap_wcol_array("columns");
        vindcol[0] = result.returns.unwrap_column("vindcol");
        return cols;
    }

    /**
     * Asks the server for the colset's current hind column.
     */
    public static col update_hind_colp(dienv env, int colset_uid)
        throws errobj_exception
    {
        rpc r = client.getConnection(env);
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        rpc_result result = r.remote_call(8205, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        col hind_colp = result.returns.unwrap_column("hind column");
        // The column must exist and hold 32-bit integers; otherwise DIERR_BAD_ARG is thrown.
        if ((hind_colp == null) || (hind_colp.dtype() != ttypes.TYPE_INT32))
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        return hind_colp;
    }

    /**
     * Focuses the colset on the rows selected in bc. vind[0] receives the new vind column and
     * subtotalsp[0] the "subtotals" doubles. Returns 0; every failure is thrown, so the initial -1
     * is never returned.
     */
    public static int focus_rows(dienv env, int colset_uid, bcol bc,
        col[] vind, double[][] subtotalsp)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_bcol("selection", bc));
        rpc_result result = r.remote_call(8213, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        col vindcolp = result.returns.unwrap_column("vind column");
        double[] retnums = result.returns.unwrap_double_array("subtotals");
        // The vind column must hold 32-bit integers, or DIERR_BAD_ARG is thrown with type
        // ERRT_ERROR.
        if (vindcolp.dtype() != ttypes.TYPE_INT32)
        {
            throw new errobj_exception(errobj_exception.ERRT_ERROR, errdefns.DIERR_BAD_ARG);
        }
        // The out slots are written only after the type check succeeds.
        vind[0] = vindcolp;
        subtotalsp[0] = retnums;
        retval = 0;

        return retval;
    }

    /**
     * Focuses the colset on the columns selected in bc. hind[0] receives the new hind column and
     * cdp[0] the "column update" pairs. Returns 0 on success and throws otherwise.
     */
    public static int focus_cols(dienv env, int colset_uid, bcol bc,
        col[] hind, wcol_num_data_pair[][] cdp)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_bcol("selection", bc));
        rpc_result result = r.remote_call(8214, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        col hindcolp = result.returns.unwrap_column("hind column");
        wcol_num_data_pair[] cmp = result.returns.unwrap_wcol_num_data_pair_array("column update");
        // The hind column must hold 32-bit integers.
        if (hindcolp.dtype() != ttypes.TYPE_INT32)
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        hind[0] = hindcolp;
        cdp[0] = cmp;
        retval = 0;

        return retval;
    }

    /**
     * Undoes a focus on the colset with no selection argument. Hands back new hind and vind
     * columns plus the "column update" pairs through the three out arrays. Returns 0 on success.
     */
    public static int unfocus(dienv env, int colset_uid, col[] newhind, col[] newvind,
        wcol_num_data_pair[][] cdp)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        rpc_result result = r.remote_call(8215, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        col hindcolp = result.returns.unwrap_column("hind column");
        col vindcolp = result.returns.unwrap_column("vind column");
        wcol_num_data_pair[] cmp = result.returns.unwrap_wcol_num_data_pair_array("column update");
        // Both index columns must hold 32-bit integers, or nothing is written to the out arrays.
        if ((hindcolp.dtype() != ttypes.TYPE_INT32) || (vindcolp.dtype() != ttypes.TYPE_INT32))
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        newhind[0] = hindcolp;
        newvind[0] = vindcolp;
        cdp[0] = cmp;
        retval = 0;

        return retval;
    }

    /**
     * Sorts the colset by the given column definitions, with directions sent alongside as the
     * "ascending flags". Returns the reordered vind column, which must hold 32-bit integers.
     */
    public static col sort(dienv env, int colset_uid, wcdef[] wdefs, int[] directions)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_wcdef_array("column definitions", wdefs));
        args.addArgument(rpc_arg.wrap_int32_array("ascending flags", directions));
        rpc_result result = r.remote_call(8220, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        col vind_colp = result.returns.unwrap_column("vind column");
        if (vind_colp.dtype() != ttypes.TYPE_INT32)
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        return vind_colp;
    }

    /**
     * Opens a view from a serialized view object, always at RETRY_VERSION with no fallback. It
     * applies the same checks, counting and fixup as open_view_or_model, and writes the existing
     * view id to existing_viewid[0].
     */
    public static view open_view_obj(dienv env, obj viewobj, int flags, AttributeList al,
        int[] existing_viewid)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_obj("view object", viewobj));
        args.addArgument(rpc_arg.wrap_int32("type", flags));
        args.addArgument(rpc_arg.wrap_attrlist("attributes", al));
        rpc_result result = r.remote_call(8253, RETRY_VERSION, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        view viewp = result.returns.unwrap_view("view");
        model modelp = result.returns.unwrap_model("model");
        int existing_viewid2 = result.returns.unwrap_int32("existing viewid");
        if (((viewp == null) || (modelp == null)) && (existing_viewid2 == 0))
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }

        if (viewp != null)
        {
            env.viewsOpened.incrementAndGet();
        }
        fixup_downloaded_view(env, viewp, modelp);
        existing_viewid[0] = existing_viewid2;
        return viewp;
    }

    /**
     * Sets the horizontal dimensions of a colset from key numbers and column ids. Returns 0 on
     * success and throws otherwise.
     */
    public static int set_h_dims(dienv env, int colset_uid, int[] xkeys, int[] xcolids, boolean xtab)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32_array("key nums", xkeys));
        args.addArgument(rpc_arg.wrap_int32_array("colids", xcolids));
        // The boolean goes out as an int32: 1 for true, 0 for false.
        args.addArgument(rpc_arg.wrap_int32("is xtab", xtab ? 1 : 0));
        rpc_result result = r.remote_call(8203, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        retval = 0;

        return retval;
    }

    /**
     * Sets the vertical dimensions of a colset from the key numbers in ykeys. Returns 0 on success
     * and throws otherwise.
     */
    public static int set_v_dims(dienv env, int colset_uid, int[] ykeys)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32_array("key nums", ykeys));
        rpc_result result = r.remote_call(8202, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        retval = 0;

        return retval;
    }

    /**
     * Forms a group on the parent colset according to set_bool. Reports through the out arrays
     * whether the result is empty, its group number and the "others number". Each out array needs
     * at least one slot.
     */
    public static int set_group(dienv env, int parent_colset_uid, int set_bool, boolean[] empty,
        int[] groupnum, int[] others)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        int emptyv;
        int grpnumv;
        int othersv;
        int set_boolv = set_bool;
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", parent_colset_uid));
        args.addArgument(rpc_arg.wrap_int32("set bool", set_boolv));
        // Any failure here, not only 100045, triggers a second call with version 1. That reply is
        // not read for "others number", so others[0] is reported as 0.
        rpc_result result = r.remote_call(8216, RETRY_VERSION, args);
        if (result.status != 0)
        {
            result = r.remote_call(8216, 1, args);
            if (result.status != 0)
            {
                throw result.error.getDetails();
            }
            emptyv = result.returns.unwrap_int32("is empty");
            grpnumv = result.returns.unwrap_int32("group number");
            othersv = 0;
        }
        else
        {
            emptyv = result.returns.unwrap_int32("is empty");
            grpnumv = result.returns.unwrap_int32("group number");
            othersv = result.returns.unwrap_int32("others number");
        }
        // Only a server value of exactly 1 counts as empty; 0, or any other value such as 2, gives
        // false.
        empty[0] = emptyv == 1;
        groupnum[0] = grpnumv;
        others[0] = othersv;
        retval = 0;

        return retval;
    }

    /**
     * Fetches the colset's palette from the server and returns whatever "palette" value the reply
     * holds.
     */
    public static palette update_palette(dienv env, int colset_uid)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        rpc_result result = r.remote_call(8206, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        return result.returns.unwrap_palette("palette");
    }

    /**
     * Runs a find on the colset with findparamp and returns the rows the server selects.
     */
    public static bcol find_rows(dienv env, int colset_uid, bcol selection, obj findparamp)
        throws errobj_exception
    {
        rpc_result result = null;
        rpc r = env.client_envp.getConnection();
        // Starts at 2 and drops by one on each 100045 error. The selection is sent only at version
        // 2, so the retry at 1 asks without it. If 100045 also comes back at 1, version reaches 0
        // and that last error is thrown, so there are at most two calls.
        int version = SEARCH_VERSION;
        while (true)
        {
            if (version > 0)
            {
                rpc_arglist args = new rpc_arglist();
                args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
                args.addArgument(rpc_arg.wrap_obj("find param", findparamp));
                if (version >= SEARCH_VERSION)
                {
                    args.addArgument(rpc_arg.wrap_bcol("selected rows", selection));
                }
                result = r.remote_call(8318, version, args);
                if (result.status == 0)
                    return result.returns.unwrap_bcol("selected rows");
                if (result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)) {
                    version--;
                    continue;
                }
                throw result.error.getDetails();
            }
            // Reached only once version has dropped to 0, and throws the last call's error.
            throw result.error.getDetails();
        }
    }

    /**
     * Swaps the colset's horizontal and vertical axes. The new hind and vind columns, each
     * required to hold 32-bit integers, go out through the two arrays. Returns 0 on success.
     */
    public static int td_flip_axes(dienv env, int colset_uid, col[] newhindcolp, col[] newvindcolp)
        throws errobj_exception
    {
        Object errp = null;
        int retval = -1;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        rpc_result result = r.remote_call(8275, 1, args);
        if (result.status != 0)
        {
            // Unlike most methods here, the server's error is wrapped in a new errobj_exception
            // rather than thrown as is.
            throw new errobj_exception(result.error.getDetails());
        }
        col hind_colp = result.returns.unwrap_column("hind column");
        col vind_colp = result.returns.unwrap_column("vind column");
        if ((hind_colp.dtype() != ttypes.TYPE_INT32) || (vind_colp.dtype() != ttypes.TYPE_INT32))
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        newhindcolp[0] = hind_colp;
        newvindcolp[0] = vind_colp;
        retval = 0;

        return retval;
    }

    /**
     * Closes a colset on the server by uid.
     */
    public static void close(dienv env, int colset_uid)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        rpc_result result = r.remote_call(8332, 1, args);
        // colsetsClosed is bumped before the status is checked, so a failed close is still
        // counted.
        env.colsetsClosed.incrementAndGet();
        if (result.status != 0)
        {
            throw new errobj_exception(result.error.getDetails());
        }
    }

    /**
     * Closes a view by id; really is sent as "free view". viewsClosed is bumped whether or not the
     * call succeeds.
     */
    public static void close_view(dienv env, int viewid, boolean really)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("viewid", viewid));
        args.addArgument(rpc_arg.wrap_boolean("free view", really));
        rpc_result result = r.remote_call(8333, 1, args);
        env.viewsClosed.incrementAndGet();
        if (result.status != 0)
        {
            throw new errobj_exception(result.error.getDetails());
        }
    }

    /**
     * Replaces a column in the colset: wcol_uid goes out as the old column id and cnum as the new
     * one.
     */
    public static void update_column(dienv env, int colset_uid, int wcol_uid, int cnum)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32("old colid", wcol_uid));
        args.addArgument(rpc_arg.wrap_int32("new colid", cnum));
        rpc_result result = r.remote_call(8235, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
    }

    /**
     * Deletes the column with id cnum from the colset.
     */
    public static void delete_column(dienv env, int colset_uid, int cnum)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32("colid", cnum));
        rpc_result result = r.remote_call(8236, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
    }

    /**
     * Moves a column within the colset. The move target is sent as "after column", and the hind
     * column that results is returned. That column must hold 32-bit integers.
     */
    public static col move_column(dienv env, int colset_uid, int wcol_uid, int new_position)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32("column", wcol_uid));
        args.addArgument(rpc_arg.wrap_int32("after column", new_position));
        rpc_result result = r.remote_call(8237, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }

        col hindcolp = result.returns.unwrap_column("hind column");
        if (hindcolp.dtype() != ttypes.TYPE_INT32)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        return hindcolp;
    }

    /**
     * Sets the auxiliary sets of a colset from key numbers and key indexes, with optional action
     * data. The sets that come back are attached to modelp and returned.
     */
    public static dbset[] setaux(dienv env, int colset_uid, model modelp, int[] akeys, int[] nlevs, obj al)
        throws errobj_exception
    {
        rpc r = client.getConnection(env);
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32_array("key nums", akeys));
        args.addArgument(rpc_arg.wrap_int32_array("key indexes", nlevs));
        // The action data argument is left out entirely when al is null.
        if (al != null)
            args.addArgument(rpc_arg.wrap_obj("action data", al));

        rpc_result result = r.remote_call(8363, RETRY_VERSION, args);
        if (result.status != 0)
            throw result.error.getDetails();

        dbset[] ndbsets = result.returns.unwrap_dbset_array("aux sets");
        // The server must return one set per entry of nlevs, so nlevs must be non-null. For
        // example, two levels with three sets returned throws DIERR_BAD_ARG.
        if ((ndbsets == null) || (ndbsets.length != nlevs.length))
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        // Null entries are neither counted in setsOpened nor attached.
        for (dbset dbset2 : ndbsets)
        {
            if (dbset2 != null)
            {
                env.setsOpened.incrementAndGet();
            }
        }
        for (int i = 0; i < ndbsets.length; i++)
        {
            if (ndbsets[i] != null)
                ndbsets[i].attach(env, modelp);
        }
        return ndbsets;
    }

    /**
     * Opens a view from a view object together with an external filename, at version 1. It applies
     * the same existing-id check, counting, fixup and out slot as open_view_obj.
     */
    public static view OpenConsolidatedView(dienv env, obj viewobj, String filename, int flags, AttributeList al, int[] existing_viewid)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_obj("view object", viewobj));
        args.addArgument(rpc_arg.wrap_string("external filename", filename));
        args.addArgument(rpc_arg.wrap_int32("type", flags));
        args.addArgument(rpc_arg.wrap_attrlist("attributes", al));
        rpc_result result = r.remote_call(8462, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }

        view viewp = result.returns.unwrap_view("view");
        model modelp = result.returns.unwrap_model("model");
        int existing_viewid2 = result.returns.unwrap_int32("existing viewid");
        if (((viewp == null) || (modelp == null)) && (existing_viewid2 == 0))
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }

        if (viewp != null)
        {
            env.viewsOpened.incrementAndGet();
        }
        fixup_downloaded_view(env, viewp, modelp);
        existing_viewid[0] = existing_viewid2;
        return viewp;
    }

    /**
     * Reopens the view with the given id and returns the new view. Unlike the open methods, both
     * view and model are required, since there is no existing-id case.
     */
    public static view reopen_view(dienv env, int viewid, int flags, AttributeList al)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("viewid", viewid));
        args.addArgument(rpc_arg.wrap_int32("type", flags));
        args.addArgument(rpc_arg.wrap_attrlist("attributes", al));
        rpc_result result = r.remote_call(8466, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }

        view viewp = result.returns.unwrap_view("view");
        model modelp = result.returns.unwrap_model("model");
        if ((viewp == null) || (modelp == null))
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        // A reopen is counted as one close plus one open.
        env.viewsClosed.incrementAndGet();
        env.viewsOpened.incrementAndGet();

        fixup_downloaded_view(env, viewp, modelp);
        return viewp;
    }

    /**
     * Reads a block of cells from the colset's window table, or from an aux table when
     * aux_table_index is 0 or more. Returns a three-element array: the server's column count as an
     * Integer, the numbers as double[] and the strings as String[].
     */
    public static Object[] get_windowtable_cells(dienv env, int colset_uid,
        int aux_table_index, int first_row, int rows, int first_col, int cols)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32("start row", first_row));
        args.addArgument(rpc_arg.wrap_int32("start col", first_col));
        args.addArgument(rpc_arg.wrap_int32("num rows", rows));
        args.addArgument(rpc_arg.wrap_int32("num cols", cols));
        if (aux_table_index >= 0)
            args.addArgument(rpc_arg.wrap_int32("aux table", aux_table_index));

        // method is the version number. It starts at 2 and drops to 1 only when version 2 fails
        // with DIERR_RPC_BAD_PROC; any other error is thrown after the first call.
        int method = 2;
        rpc_result result = r.remote_call(8504, method, args);
        if ((result.status != 0) && (result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)))
        {
            method--;
            result = r.remote_call(8504, method, args);
        }
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }

        int cols2 = result.returns.unwrap_int32("num cols");
        double[] numbers = result.returns.unwrap_double_array("numbers");
        // The string decoding follows the version that succeeded: plain strings at version 1,
        // UTF-8 strings at version 2.
        String[] strings = (method == 1)
            ? result.returns.unwrap_string_array("strings")
            : result.returns.unwrap_utf8string_array("strings");

        Object[] coltuple = { cols2, numbers, strings };

        return coltuple;
    }

    /**
     * Returns the colset's dive description, decoded from the reply as a UTF-8 string.
     */
    public static String get_windowtable_dive(dienv env, int colset_uid)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        rpc_result result = r.remote_call(8538, 1, args);
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }
        return result.returns.unwrap_utf8string("dive");
    }

    /**
     * Returns the overall total of one column of the colset. If textout has a slot, the formatted
     * text goes in textout[0] when the server supports it.
     */
    public static double overall_total(dienv env, int colset_uid,
        int col, String[] textout)
        throws errobj_exception
    {
        Object errp = null;
        rpc r = env.client_envp.getConnection();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));
        args.addArgument(rpc_arg.wrap_int32("column", col));

        // Same version fallback as get_windowtable_cells, from 2 down to 1, taken only on
        // DIERR_RPC_BAD_PROC.
        int method = 2;
        rpc_result result = r.remote_call(8516, method, args);
        if ((result.status != 0) && (result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)))
        {
            method--;
            result = r.remote_call(8516, method, args);
        }
        if (result.status != 0)
        {
            throw result.error.getDetails();
        }

        // The formatted text exists only in a version 2 reply. After a fallback to 1, or with a
        // null or empty textout, textout is left untouched and only the number is returned.
        if ((textout != null) && (textout.length > 0) && (method >= 2))
        {
            textout[0] = result.returns.unwrap_utf8string("formatted");
        }

        return result.returns.unwrap_double("total");
    }
}
