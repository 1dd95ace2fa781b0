package com.zallabex.diveline;

import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

/**
 * A count of keys or details in a dive window.
 * Note, the detail dimension key is also found in the dimensions array.
 */
public class dlDimensionCounts
{
    private dlView view;

    public String modelName;
    public String logicalName;

    /** Array of each key num in each dimension */
    public int dim_keys[];
    /** Array of each key name in each dimension */
    public String dim_names[];
    /** Array of each key display name in each dimension */
    public String dim_names_display[];
    /** Array of how many times each key appears in dimension dive window */
    public int dim_counts[];
    /** When a dimension is singular in the dive window each displayed value or
        null (if cleared)
     */
    public String dim_values[];
    /** True if this dimension can be used as a "go" dimension for an additional
        dive */
    public boolean dim_dive[];
    /** True if this dimension can be a multi value dimension for an additional
        dive */
    public boolean dim_multi[];
    /** True if this dimension should allow the "Jump" operator */
    public boolean dim_jump[];
    /** The category of each dimension; out-of-range categories are stored as
        the number of categories.
     */
    public int[] dim_category;

    /** Array of each key num in the detail dimension */
    public int detail_keys[];
    /** Array of each key name in the detail dimension */
    public String detail_names[];
    /** Array of each key display name in the detail dimension */
    public String detail_names_display[];
    /** Array of how many times each key appears in detail dimension dive window */
    public int detail_counts[];
    /** When a detail dimension is singular in the dive window each displayed
        value or null
     */
    public String detail_values[];
    /** True if this detail dimension can be used as a "go" dimension for an additional
        dive
     */
    public boolean detail_dive[];
    /** True if this detail dimension can be a multi value dimension for an additional
        dive
     */
    public boolean detail_multi[];
    public boolean has_detail = false;
    public int detail_dimension_knum;

    /** Index in dim_keys that is the same key as detail_dimension_knum */
    public int detail_dimension_index;

    /**
     * A dimension is crossable only outside detail views. It must be a positive key, not the first
     * dive key, and not the detail dimension. The window needs at least one dive key.
     */
    private boolean isCrossableDim(dlDiveWindow win,int i)
        throws dlException
    {

        if (win==null)
            return false;
        if (win.getView().isDetailView())
            return false;

        int dive_keys[] = win.getDiveKeys();

        int k = dim_keys[i];
        if (k==dive_keys[0])
            return false;
        if (k==detail_dimension_knum)
            return false;
        if (k<=0)
            return false;

        return true;
    }

    /**
     * This mirrors isCrossableDim, but only in detail views, so one window yields either dimension
     * keys or detail keys, never both.
     */
    private boolean isCrossableDetail(dlDiveWindow win,int i)
        throws dlException
    {

        if (win==null)
            return false;
        if (!win.getView().isDetailView())
            return false;

        int dive_keys[] = win.getDiveKeys();
        int k = detail_keys[i];
        if (k==dive_keys[0])
            return false;
        if (k<=0)
            return false;

        return true;
    }

    /**
     * The first pass counts and the second fills. Both use the same tests, so names has no gaps.
     * Dimensions come before detail keys, in the same order as getCrossableDimKeys, so entries at
     * one index match.
     */
    public static String[] getCrossableDimNames(dlDiveWindow win)
        throws dlException
    {
        if (win == null)
            return null;

        // A fresh instance is built per call, so its counts stay -1 and no dive window is applied.
        dlDimensionCounts dimc = new dlDimensionCounts(win.getView());

        int n = 0;
        for (int i=0;i < dimc.dim_keys.length;i++)
        {
            if (dimc.isCrossableDim(win,i))
                n++;
        }
        if (dimc.has_detail)
        {
            for (int i=0;i < dimc.detail_keys.length;i++)
            {
                if (dimc.isCrossableDetail(win,i))
                    n++;
            }
        }

        String names[] = new String[n];

        int j=0;
        for (int i=0;i < dimc.dim_keys.length;i++)
        {
            if (dimc.isCrossableDim(win,i))
                names[j++] = dimc.dim_names[i];
        }
        if (dimc.has_detail)
        {
            for (int i=0;i < dimc.detail_keys.length;i++)
            {
                if (dimc.isCrossableDetail(win,i))
                    names[j++] = dimc.detail_names[i];
            }
        }

        return names;
    }

    /**
     * Same two passes and order as getCrossableDimNames; the two arrays line up by index.
     */
    public static int[] getCrossableDimKeys(dlDiveWindow win)
        throws dlException
    {

        if (win == null)
            return null;

        dlDimensionCounts dimc = new dlDimensionCounts(win.getView());

        int n = 0;
        for (int i=0;i < dimc.dim_keys.length;i++)
        {
            if (dimc.isCrossableDim(win,i))
                n++;
        }
        if (dimc.has_detail)
        {
            for (int i=0;i < dimc.detail_keys.length;i++)
            {
                if (dimc.isCrossableDetail(win,i))
                    n++;
            }
        }

        int keys[] = new int[n];

        int j=0;
        for (int i=0;i < dimc.dim_keys.length;i++)
        {
            if (dimc.isCrossableDim(win,i))
                keys[j++] = dimc.dim_keys[i];
        }
        if (dimc.has_detail)
        {
            for (int i=0;i < dimc.detail_keys.length;i++)
            {
                if (dimc.isCrossableDetail(win,i))
                    keys[j++] = dimc.detail_keys[i];
            }
        }

        return keys;
    }

    protected dlDimensionCounts(dlView view)
    {
        this.view = view;

        view lib_view = this.view.get_view();

        modelName = lib_view.db().db_name();
        logicalName = lib_view.logical_name();

        int num_detailkeys = lib_view.num_detail_keys();
        detail_keys = new int[num_detailkeys];
        detail_names_display = new String[num_detailkeys];
        detail_names = new String[num_detailkeys];
        detail_counts = new int[num_detailkeys];
        detail_values = new String[num_detailkeys];
        detail_dive = new boolean[num_detailkeys];
        detail_multi = new boolean[num_detailkeys];


        // mark the detail dimension key, and collect the detail keys if
        // any
        if (num_detailkeys > 0)
        {

            has_detail = true;

            detail_dimension_knum = lib_view.db().detail_dimension();

            int dk = 0;
            for (int i=0;i < num_detailkeys;i++)
            {

                int knum = lib_view.detail_key_num(i);
                detail_keys[dk] = knum;


                try
                {
                    detail_names[dk] = this.view.unparseDetailKey(knum);

                }
                catch (dlException_NotFound e)
                {
                    // shouldn't be possible
                    detail_names[dk] = null;
                }
                detail_names_display[dk] = this.view.get_view().detail_key_name(knum);

                // Detail entries start uncounted (-1) with no value or dive/multi flags until a
                // dive window is applied.
                detail_counts[dk] = -1;
                detail_values[dk] = null;
                detail_multi[dk] = false;
                detail_dive[dk++] = false;
            }
        }

        // collect dimension keys

        int num_keys = lib_view.num_keys();
        detail_dimension_index = -1;
        if (num_keys > 0)
        {

            int num_categories = this.view.get_view().num_categories();

            dim_keys = new int[num_keys];
            dim_names_display = new String[num_keys];
            dim_names = new String[num_keys];
            dim_counts = new int[num_keys];
            dim_category = new int[num_keys];
            dim_values = new String[num_keys];
            dim_dive = new boolean[num_keys];
            dim_multi = new boolean[num_keys];
            dim_jump = new boolean[num_keys];


            int dk = 0;


            int start=lib_view.db().key_start();
            int end=lib_view.db().key_end();


            // The key range start..end plus the info dims must write exactly num_keys entries;
            // more would run past dim_keys. When num_keys is 0 the dim_* arrays are left null, and
            // any detail keys are then dropped below.
            for (int ki=start;ki<=end;ki++)
            {
                if (has_detail && detail_dimension_knum>0
                    && detail_dimension_knum==ki)
                {
                    // dk is read before the increment at the end of this pass, so it is the index
                    // this key gets. If the detail key appears again among the info dims, the
                    // later index wins.
                    detail_dimension_index = dk;
                }


                dim_keys[dk] = ki;
                try
                {
                    dim_names[dk] = this.view.unparseKey(ki);
                }
                catch (dlException_NotFound e)
                {
                    // shouldn't be possible
                    dim_names[dk] = null;
                }

                try
                {
                    // On failure the display name falls back to the internal name, which is itself
                    // null if unparseKey did not find the key.
                    dim_names_display[dk] = this.view.get_view().key_name(ki);
                }
                catch (errobj_exception e)
                {
                    // fall back to the key name
                    dim_names_display[dk] = dim_names[dk];
                }

                // Categories outside 0..num_categories-1 share one overflow slot. With 4
                // categories, -1 and 7 are both stored as 4.
                int ca = lib_view.dimension_category(ki);
                if (ca>=0 && ca<num_categories)
                {
                    dim_category[dk] = ca;
                }
                else
                {
                    dim_category[dk] = num_categories;
                }



                // A count of -1 means not counted yet; applyDiveWindow resets to the same
                // defaults.
                dim_counts[dk] = -1;
                dim_values[dk] = null;
                dim_multi[dk] = false;
                dim_jump[dk] = false;
                dim_dive[dk++] = false;
            }

            int num_info = lib_view.num_info_dims();

            // same as above for info dims
            for (int i=0;i < num_info;i++)
            {
                int ki = lib_view.info_dim(i);

                if (has_detail && detail_dimension_knum>0
                    && detail_dimension_knum==ki)
                {
                    detail_dimension_index = dk;
                }


                dim_keys[dk] = ki;
                try
                {
                    dim_names[dk] = this.view.unparseKey(ki);
                }
                catch (dlException_NotFound e)
                {
                    // shouldn't be possible
                    dim_names[dk] = null;
                }

                try
                {
                    dim_names_display[dk] = this.view.get_view().key_name(ki);
                }
                catch (errobj_exception e)
                {
                    // fall back to the key name
                    dim_names_display[dk] = dim_names[dk];
                }

                int ca = lib_view.dimension_category(ki);
                if (ca>=0 && ca<num_categories)
                {
                    dim_category[dk] = ca;
                }
                else
                {
                    dim_category[dk] = num_categories;
                }

                dim_counts[dk] = -1;
                dim_values[dk] = null;
                dim_multi[dk] = false;
                dim_jump[dk] = false;
                dim_dive[dk++] = false;
            }

        }

        // Detail keys are kept only if the detail dimension was found among the collected keys.
        // Otherwise every has_detail check elsewhere is turned off, and detail_dimension_index
        // stays -1 so it is never used as an array index.
        if (has_detail && (detail_dimension_index <0
            || detail_dimension_knum<=0))
        {
            System.out.println("Model claims to have detail keys,"
                + " but no dimension index;\nignoring detail\n");
            has_detail=false;
            detail_dimension_index = -1;
            detail_dimension_knum = 0;
        }

    }

    /**
     * set.counts fills dim_counts and one key value per dimension. key_values is sized from
     * dim_values, so both arrays must have the dimension count.
     */
    private void fillDimValues(dbset set)
        throws dlException,dlException_Failed
    {

        int key_values[] = new int[dim_values.length];

        try
        {
            set.counts(dim_counts,key_values);
        }
        catch (errobj_exception e)
        {
            // Error number 100050 becomes a dlException; every other engine error becomes
            // dlException_Failed.
            if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(),e);
            else
                throw new dlException_Failed(e.getMessage(),e);
        }

        for (int i=0;i < dim_values.length;i++)
        {
            // A key shows a value only when exactly one key value is present. A positive value is
            // shown through the view, a negative one as "Group", and zero, or any count other than
            // 1, leaves null.
            if ((dim_counts[i] == 1) && (key_values[i] > 0))
            {
                dim_values[i] = view.displayValue(dim_keys[i],key_values[i]);
            }
            else if ((dim_counts[i] == 1) && (key_values[i] < 0))
            {
                dim_values[i] = "Group";
            }
            else
            {
                dim_values[i] = null;
            }
        }
    }

    protected void applyDiveWindow(dlDiveWindow win,boolean fillvalues)
        throws dlException, dlException_Failed
    {

        boolean show_unique_key_values = false;
        boolean set_detail_dimensions = false;
        boolean show_unique_detail_values = false;
        boolean multi_key_ok = false;
        boolean multi_detail_key_ok = false;

        dbset set = null;


        int dive_keys[] = null;
        int cross_keys[] = null;


        // All flags, counts and values are cleared first, so nothing from an earlier window
        // carries over. This matters most when the window has a child, because then nothing below
        // sets them again.
        for (int key=0;key < dim_keys.length;key++)
        {
            dim_dive[key] = false;
            dim_multi[key] = false;
            dim_jump[key] = false;
            dim_counts[key] = -1;
            dim_values[key] = null;
        }

        for (int det=0;det < detail_keys.length;det++)
        {
            detail_dive[det] = false;
            detail_multi[det] = false;
            detail_counts[det] = -1;
            detail_values[det] = null;
        }

        // no win means we dive from the top set

        if (win == null)
        {
            show_unique_key_values = true;
            set = view.get_view().db().top_set();
            if (fillvalues)
            {
                fillDimValues(set);
            }
        }

        // else if the window has a child, don't touch this
        else if (win.getChild() == null)
        {

            // check whether the win view's top view is our dimension listing

            dlView testview = win.getView();
            // A view with no parent is its own top view, so it is compared directly.
            view parentview = testview.get_view().parent_view();
            if (parentview==null)
            {
                parentview = testview.get_view();
            }


            if (parentview.viewid() == view.get_view().viewid())
            {

                // if win view is a detail view
                // then we can select unique detail keys for traversal, but
                // not unique dimension values
                if (testview.isDetailView())
                {
                    // Unique values need exactly one selected row. Multi-select is allowed for any
                    // selection count.
                    if (win.numSelectedRows() == 1)
                    {
                        set = win.get_dbset();
                        show_unique_detail_values = true;
                    }
                    multi_detail_key_ok = true;
                }
                // else it's an ordinary db window
                else
                {

                    if (win.numSelectedRows() == 1)
                    {
                        set = win.get_dbset();
                        show_unique_key_values = true;
                        if (fillvalues)
                        {
                            fillDimValues(set);
                        }

                        // detail keys only if not a large window
                        if (has_detail && (set.num_recs() <= 128000))
                        {
                            set_detail_dimensions = true;
                        }
                    }
                    multi_key_ok = true;
                }
            }
            else
            {
                // else if the view isn't the one we're presenting,
                // with a selection of one row we may want to jump to it
                if (win.numSelectedRows()==1)
                {
                    for (int key=0;key<dim_names.length;key++)
                    {
                        // Only the first dive key name is matched, and only the first dimension
                        // with that name gets jump.
                        if (win.getDiveKeyNames()[0].equals(dim_names[key]))
                        {
                            dim_jump[key]=true;
                            break;
                        }
                    }
                }

            }

        }
        if (show_unique_key_values)
        {

            // dive allowed if key is not already a cross key

            if (win != null)
            {
                cross_keys=win.getCrossKeys();
            }


            for (int key_idx=0;key_idx < dim_keys.length;key_idx++)
            {
                int keynum = this.dim_keys[key_idx];

                // -1 marks a key that is already crossed. A dimension whose real key number is -1
                // would be skipped as well.
                if (cross_keys != null)
                {
                    for (int i=0;i < cross_keys.length;i++)
                    {
                        if (keynum == cross_keys[i])
                        {
                            keynum = -1;
                            break;
                        }
                    }
                }
                if (keynum == -1)
                {
                    continue;
                }
                // the detail dimension itself is not offered here
                if (keynum == detail_dimension_knum)
                {
                    continue;
                }

                dim_dive[key_idx] = true;
            }
        }

        // if we're stepping a selected detail down, ensure the detail
        // dimension is referenced also
        if (set_detail_dimensions)
        {
            // set_detail_dimensions is only set when has_detail is true, and the constructor keeps
            // has_detail only with detail_dimension_index >= 0, so the index is valid.
            dim_dive[detail_dimension_index] = true;
        }

        // With no window, only the top-set dive flags and values apply. Everything after this
        // needs win.
        if (win == null)
        {
            return;
        }


        // && binds before ||, so this is (set_detail_dimensions && one dive key) ||
        // show_unique_detail_values. Cross keys are filtered out only in the detail-view case;
        // from an ordinary window every detail key is offered.
        if (set_detail_dimensions && win.numDiveKeys() == 1 ||  show_unique_detail_values)
        {


            int cross_detail_keys[] = null;
            if (show_unique_detail_values)
            {
                cross_detail_keys = win.getCrossKeys();
            }
            for (int det_idx=0;det_idx < detail_keys.length;det_idx++)
            {
                int keynum = this.detail_keys[det_idx];

                if (cross_detail_keys != null)
                {
                    for (int i=0;i < cross_detail_keys.length;i++)
                    {
                        if (keynum == cross_detail_keys[i])
                        {
                            keynum = -1;
                            break;
                        }

                    }
                }
                if (keynum == -1)
                    continue;
                detail_dive[det_idx] = true;
            }

        }

        if (show_unique_detail_values)
        {



            int detail_key_values[] = new int[detail_values.length];

            // show_unique_detail_values is only set together with set, so this cannot trigger
            // unless those assignments are separated.
            if (set == null)
            {
                throw new IllegalStateException();
            }
            try
            {
                set.counts(detail_counts,detail_key_values);
            }
            catch (errobj_exception e)
            {
                if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                    throw new dlException(e.getMessage(),e);
                else
                    throw new dlException_Failed(e.getMessage(),e);
            }

            for (int i=0;i < detail_values.length;i++)
            {
                if ((detail_counts[i] == 1)
                    && (detail_key_values[i] > 0))
                {
                    // Detail values are displayed through the window's view, not through the view
                    // these counts were built from.
                    detail_values[i] = win.getView().displayValue(detail_keys[i],
                                                                  detail_key_values[i]);

                }
                else if ((detail_counts[i] == 1) && (detail_key_values[i] < 0))
                {
                    detail_values[i] = "Group";
                }
                else
                {
                    detail_values[i] = null;
                }
            }

        }


        // multi-selects on dimensions not already used as dive keys
        if (multi_key_ok)
        {
            // Dive keys are fetched once and shared by the two multi passes. In one call only one
            // of multi_key_ok and multi_detail_key_ok can be true.
            if (dive_keys == null)
            {
                dive_keys = win.getDiveKeys();
            }

            int ndive_keys = dive_keys.length;

            for (int key_idx=0;key_idx < dim_keys.length;key_idx++)
            {
                int keynum = this.dim_keys[key_idx];

                for (int i=0;i < ndive_keys;i++)
                {
                    if (keynum == dive_keys[i])
                    {
                        keynum = -1;
                        break;
                    }

                }

                if (keynum == -1)
                    continue;
                if (keynum == detail_dimension_knum)
                {
                    continue;
                }

                dim_multi[key_idx] = true;
            }
        }

        // multi-selects on detail keys not already used as dive keys
        if (multi_detail_key_ok)
        {
            if (dive_keys == null)
            {
                dive_keys = win.getDiveKeys();
            }

            int ndive_keys = dive_keys.length;

            for (int det_idx=0;det_idx < detail_keys.length;det_idx++)
            {
                int keynum = detail_keys[det_idx];

                for (int i=0;i < ndive_keys;i++)
                {
                    if (keynum == dive_keys[i])
                    {
                        keynum = -1;
                        break;
                    }

                }

                if (keynum == -1)
                    continue;

                detail_multi[det_idx] = true;
            }
        }


    }


}
