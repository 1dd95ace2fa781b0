/*
 * Keeps three column-id lists for a view: avail_vc_colids holds the available columns,
 * selected_colids holds the selected ones, and td_lists holds a selection for each td_knum. The
 * read methods return fresh copies, or null when a list is missing. The write methods build a new
 * array, replace the field, and then call hooks on this object cast to vclient, ending with
 * getDetailFlag. The one-id helpers take a copy, change it, and send it back through select_cols
 * or select_td_cols, so those hooks run from one place. The casts need the real object to be a
 * vclient; if it is not, a ClassCastException is thrown after the field has already changed.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public abstract class view_available_cols extends view_parameter_calcs {

    // Returns a newly allocated array of column ids
    public int[] avail_cols() throws errobj_exception {
        // Starts at zero so that a null field and an empty array lead to the same path.
        int view_col_num = 0;

        if ((avail_vc_colids == null)) {
            view_col_num = 0;
        } else {
            view_col_num = avail_vc_colids.length;
        }
        // Both a null field and a zero-length array return null rather than an empty array, so
        // callers must test for null before reading length.
        if ((view_col_num == 0)) {
            return null;
        }

        int[] v_av_col_arr_p = new int[view_col_num];

        for (int ctrb_iter = 0;
                ctrb_iter < view_col_num; ctrb_iter++) {
            v_av_col_arr_p[ctrb_iter] = avail_vc_colids[ctrb_iter];
        }
        return v_av_col_arr_p;
    }

    /*Returns a newly allocated array of column ids */
    public int[] selected_cols() throws errobj_exception {
        // Unlike avail_cols, a non-null but empty selected_colids gives a zero-length copy here;
        // only a null field gives null.
        if ((selected_colids == null)) {
            return null;
        }

        int[] v_col_arr_p = new int[
                selected_colids.length];
        int x;

        for (x = 0;
                x < v_col_arr_p.length; x++) {
            v_col_arr_p[x] = selected_colids[x];
        }
        return v_col_arr_p;
    }

    public int[] td_selected_cols(int td_knum)
            throws errobj_exception {
        // Looks for the first td_list whose td_knum matches and copies its selection. It returns
        // null when there is no such entry or when the entry's list is null. Every element of
        // td_lists must be non-null, or the search throws.
        td_list tl_p = null;
        int tl_num;

        if ((td_lists == null)) {
            tl_num = 0;
        } else {
            tl_num = td_lists.length;
        }

        for (int ctrb_iter = 0;
                ctrb_iter < tl_num;
                ctrb_iter++) {
            // The first match wins, so a later entry with the same td_knum is never read.
            if ((td_lists[ctrb_iter].td_knum == td_knum)) {
                tl_p = td_lists[ctrb_iter];
                break;
            }
        }

        if ((tl_p == null)) {
            return null;
        }
        if ((tl_p.selected_colids == null)) {
            return null;
        }

        int[] t_col_arr_p = new int[
                tl_p.selected_colids.length];

        for (int ctrb_iter = 0;
                ctrb_iter < tl_p.selected_colids.length;
                ctrb_iter++) {
            t_col_arr_p[ctrb_iter] = tl_p.selected_colids[ctrb_iter];
        }

        return t_col_arr_p;
    }

    public void select_cols(int[] l_p)
            throws errobj_exception {
        int l_num;
        int ctrb_iter = 0;


        // A null or empty input clears the selection to null, so an empty selection is never kept
        // as a zero-length array.
        if ((l_p == null) || ((l_p).length == 0)) {
            selected_colids = null;
        } else {
            l_num = l_p.length;
            // Copies into a new array, so later changes to l_p do not reach selected_colids.
            selected_colids = new int[l_num];

            for (ctrb_iter = 0;
                    ctrb_iter < l_num; ctrb_iter++) {
                selected_colids[ctrb_iter] = l_p[ctrb_iter];
            }
        }

        ((vclient) this).select_cols_client_hook(l_p);
        ((vclient) this).getDetailFlag();
    }

    public void select_td_cols(int td_knum, int[] l_p)
            throws errobj_exception {
        td_list tl_p = null;
        int tl_num;
        int l_num;
        td_list[] new_tl_p = null;
        int ctrb_iter = 0;

        if ((this.td_lists == null)) {
            tl_num = 0;
        } else {
            tl_num = this.td_lists.length;
        }

        for (ctrb_iter = 0;
                ctrb_iter < tl_num;
                ctrb_iter++) {
            if ((this.td_lists[ctrb_iter].td_knum == td_knum)) {
                tl_p = this.td_lists[ctrb_iter];
                break;
            }
        }

        if ((l_p == null)) {
            l_num = 0;
        } else {
            l_num = l_p.length;
        }

        // With no entry for td_knum and an empty list, the method returns before any hook runs, so
        // nothing is created and nothing is notified.
        if ((tl_p == null)) {
            if ((l_num == 0)) {
                return;
            }

            // Grows td_lists by one and appends a new entry at the end. For example, with two
            // existing entries a new array of length 3 is made, and the new td_list goes at index
            // 2 with the given td_knum.
            new_tl_p = new td_list[tl_num + 1];

            for (ctrb_iter = 0;
                    ctrb_iter < tl_num; ctrb_iter++) {
                new_tl_p[ctrb_iter] = this.td_lists[ctrb_iter];
            }

            this.td_lists = new_tl_p;
            tl_p = new td_list();

            this.td_lists[tl_num] = tl_p;
            tl_num++;

            tl_p.td_knum = td_knum;
        }

        // The old list is dropped first, so an empty l_p leaves the entry in place with a null
        // selection instead of removing it.
        tl_p.selected_colids = null;

        if ((l_num != 0)) {
            tl_p.selected_colids = new int[l_num];

            for (ctrb_iter = 0;
                    ctrb_iter < l_num; ctrb_iter++) {
                tl_p.selected_colids[ctrb_iter] = l_p[ctrb_iter];
            }
        }

        ((vclient) this).select_td_cols_client_hook(td_knum, l_p);
        ((vclient) this).getDetailFlag();

    }

    public void select_colid(int colid)
            throws errobj_exception {
        // Works on a copy from selected_cols, so the field is only changed through select_cols.
        int[] v_col_arr_p = selected_cols();
        int l_num;

        if ((v_col_arr_p == null)) {
            l_num = 0;
        } else {
            l_num = v_col_arr_p.length;
        }

        for (int ctrb_iter = 0;
                ctrb_iter < l_num;
                ctrb_iter++) {
            // An id that is already selected returns at once, so no hook runs and the order is not
            // changed.
            if ((v_col_arr_p[ctrb_iter] == colid)) {
                    /* already present */

                return;
            }
        }

        int[] l_p = null;

        if ((v_col_arr_p == null) || ((v_col_arr_p).length == 0)) {
            l_num = 0;
            l_p = new int[1];
        } else {
            // Appends at the end, keeping the order. For example, [4,7] with colid 9 becomes
            // [4,7,9].
            l_p = new int[l_num + 1];

            for (int ctrb_iter = 0;
                    ctrb_iter < v_col_arr_p.length; ctrb_iter++) {
                l_p[ctrb_iter] = v_col_arr_p[ctrb_iter];
            }
        }
        l_p[l_num] = colid;
        l_num++;

        // Going through select_cols copies the array again and fires the selection hooks and
        // getDetailFlag.
        select_cols(l_p);
        l_p = (int[]) null;

    }

    public void select_td_colid(int td_knum, int colid)
            throws errobj_exception {
        // Same steps as select_colid, but on the td_list for td_knum; if no entry exists yet,
        // select_td_cols creates one.
        int[] t_col_arr_p = td_selected_cols(td_knum);
        int l_num;

        if ((t_col_arr_p == null)) {
            l_num = 0;
        } else {
            l_num = t_col_arr_p.length;
        }

        for (int ctrb_iter = 0;
                ctrb_iter < l_num;
                ctrb_iter++) {
            if ((t_col_arr_p[ctrb_iter] == colid)) {
                return;
            }
        }

        int[] l_p = null;

        if ((t_col_arr_p == null) || ((t_col_arr_p).length == 0)) {
            l_num = 0;
            l_p = new int[1];
        } else {
            l_p = new int[l_num + 1];

            for (int ctrb_iter = 0;
                    ctrb_iter < t_col_arr_p.length; ctrb_iter++) {
                l_p[ctrb_iter] = t_col_arr_p[ctrb_iter];
            }
        }
        l_p[l_num] = colid;
        l_num++;

        select_td_cols(td_knum, l_p);
        l_p = (int[]) null;
    }

    public void unselect_colid(int colid)
            throws errobj_exception {
        int[] v_col_arr_p = selected_cols();
        int l_num;

        if ((v_col_arr_p == null)) {
            l_num = 0;
        } else {
            l_num = v_col_arr_p.length;
        }
        int[] l_p = null;

        // Removes every copy of colid, not only the first. After a removal the index and the count
        // both step back, so the element that shifted into that slot is checked too. For example,
        // [5,3,5] without 5 becomes [3,5] and then [3].
        for (int ctrb_iter = 0;
                ctrb_iter < l_num;
                ctrb_iter++) {
            if ((v_col_arr_p[ctrb_iter] == colid)) {
                    /* found it - you go from a to b and skip that one */

                l_p = new int[v_col_arr_p.length - 1];

                int dest_iter = 0;

                for (int b_iter = 0;
                        b_iter < ctrb_iter; b_iter++) {
                    l_p[dest_iter] = v_col_arr_p[b_iter];

                    dest_iter++;
                }
                for (int b_iter = ctrb_iter; b_iter < l_num - 1; b_iter++) {
                    l_p[dest_iter] = v_col_arr_p[b_iter + 1];

                    dest_iter++;
                }

                v_col_arr_p = l_p;

                ctrb_iter--;

                l_num--;
            }
        }

        // select_cols is called even when colid was not found, so the hooks always run. A list
        // that ends up empty is stored as null.
        select_cols(v_col_arr_p);

        l_p = (int[]) null;
    }

    public void unselect_td_colid(int td_knum, int colid)
            throws errobj_exception {
        // Same removal as unselect_colid on the td_list for td_knum. When no entry exists, the
        // copy is null and select_td_cols returns without running hooks. When every id is removed,
        // the entry stays with a null list.
        int[] t_col_arr_p = td_selected_cols(td_knum);
        int l_num;

        if ((t_col_arr_p == null)) {
            l_num = 0;
        } else {
            l_num = t_col_arr_p.length;
        }
        int[] l_p = null;

        for (int ctrb_iter = 0;
                ctrb_iter < l_num;
                ctrb_iter++) {
            if ((t_col_arr_p[ctrb_iter] == colid)) {
                    /* found it - you go from a to b and skip that one */

                l_p = new int[t_col_arr_p.length - 1];

                int dest_iter = 0;

                for (int b_iter = 0;
                        b_iter < ctrb_iter; b_iter++) {
                    l_p[dest_iter] = t_col_arr_p[b_iter];

                    dest_iter++;
                }
                for (int b_iter = ctrb_iter; b_iter < l_num - 1; b_iter++) {
                    l_p[dest_iter] = t_col_arr_p[b_iter + 1];

                    dest_iter++;
                }
                t_col_arr_p = l_p;
                ctrb_iter--;
                l_num--;

            }
        }
        select_td_cols(td_knum, t_col_arr_p);
        l_p = (int[]) null;
    }

    public boolean colid_selected(int colid) {
        // Reads the field directly with a linear scan, without copying and without running any
        // hooks.
        if ((selected_colids != null)) {
            for (int ctrb_iter = 0;
                    ctrb_iter < selected_colids.length; ctrb_iter++) {
                if ((selected_colids[ctrb_iter] == colid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void add_avail_colid(int colid)
            throws errobj_exception {
        // Only a valid colid whose column type code from col.COLUMN_TYPE equals 13 is accepted;
        // anything else throws DIERR_INVALID_COLUMN before the list is touched.
        if (!(colid_valid(colid))) {
            throw new errobj_exception(errdefns.DIERR_INVALID_COLUMN);
        }
        if ((col.COLUMN_TYPE(colid_col_type(colid)) != 13)) {
            throw new errobj_exception(errdefns.DIERR_INVALID_COLUMN);
        }

        int view_col_num = 0;

        if ((avail_vc_colids == null)) {
            view_col_num = 0;
        } else {
            view_col_num = avail_vc_colids.length;
        }
        if ((view_col_num > 0) && (avail_vc_colids != null)) {
            for (int x_iter = 0;
                    x_iter < view_col_num; x_iter++) {
                // A duplicate returns without any change and without hooks, so each id appears at
                // most once when this path adds it.
                if ((avail_vc_colids[x_iter] == colid)) {
                    /* already present */

                    return;
                }
            }
        }

        int[] old_p = avail_vc_colids;
        int old_num = view_col_num;
        avail_vc_colids = null;
        int[] new_p = null;

        view_col_num = 0;

        if ((old_p == null) || ((old_p).length == 0)) {
            new_p = new int[1];
        } else {
            // Copies the old ids and appends colid at index old_num. For example, [2,8] with 6
            // becomes [2,8,6].
            new_p = new int[old_num + 1];

            for (int x_iter = 0;
                    x_iter < old_p.length; x_iter++) {
                new_p[x_iter] = old_p[x_iter];
            }
        }
        new_p[old_num] = colid;
        view_col_num = old_num + 1;

        // The new array is stored before the hooks are called; the current selection is not
        // changed here.
        avail_vc_colids = new_p;

        ((vclient) this).avail_colids_client_hook();
        ((vclient) this).getDetailFlag();
    }

    public void remove_avail_colid(int colid)
            throws errobj_exception {
        if ((avail_vc_colids == null)) {
            return;
        }
        int v_col_arr_iter;

        // The loop stops at the first match or at the end, so an index equal to the length means
        // colid is not available and the method returns.
        for (v_col_arr_iter = 0;
                v_col_arr_iter < avail_vc_colids.length && avail_vc_colids[v_col_arr_iter] != colid; v_col_arr_iter++) {
        }

        if ((v_col_arr_iter == avail_vc_colids.length)) {
            return;
        }

        int[] l_p = null;

        // Removing the only element sets the field to null rather than to an empty array, which
        // matches how avail_cols reports an empty list.
        if ((avail_vc_colids.length == 1)) {
            l_p = null;
        } else {
            l_p = new int[avail_vc_colids.length - 1];

            /* Go until just before piece you are removing */

            for (int ctrb_iter = 0;
                    ctrb_iter < v_col_arr_iter; ctrb_iter++) {
                l_p[ctrb_iter] = avail_vc_colids[ctrb_iter];
            }

            /* Go from just after piece you are removing to end */

            for (int ctrb_iter = v_col_arr_iter;
                    ctrb_iter < avail_vc_colids.length - 1; ctrb_iter++) {
                // Each id after the removed one moves down a slot. For example, removing 8 from
                // [2,8,6] gives [2,6].
                l_p[ctrb_iter] = avail_vc_colids[ctrb_iter + 1];
            }
        }

        avail_vc_colids = l_p;

        // A column that is no longer available is also taken out of the selection. That call runs
        // the selection hooks and getDetailFlag, and then the available-column hook and
        // getDetailFlag run again.
        unselect_colid(colid);

        ((vclient) this).avail_colids_client_hook();

        ((vclient) this).getDetailFlag();
    }

    public int parse_avail_col(String nam) {
        int[] av_cols = null;

        // Returns 0 for a null name, an error from avail_cols, no available columns, or no match,
        // so callers see 0 as not found.
        if ((nam == null)) {
            return 0;
        }
        try {
            av_cols = avail_cols();
        } catch (errobj_exception e) {
            return 0;
        }
        if ((av_cols == null)) {
            return 0;
        }

        for (int ctrb_iter = 0;
                ctrb_iter < av_cols.length;
                ctrb_iter++) {
            // Scans in list order and returns the first id whose colname equals nam exactly; if
            // colname gives null, that id does not match.
            if (nam.equals(colname(av_cols[ctrb_iter]))) {
                return av_cols[ctrb_iter];
            }
        }
        return 0;
    }
}
