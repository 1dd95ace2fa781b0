/*
 * Manages a view's calculated fields, kept in the calcs array at the slot given by each calcid's
 * index bits, with num_calcs counting filled slots and num_calcs_avail the usable length.
 * Creating, changing, checking and deleting calculations call client_view with envp and viewid;
 * adds and changes then store the returned definition locally through store_calc, while a delete
 * reloads the whole view. Read queries go through find_calc, which rejects stale ids by comparing
 * versions. Dependency and key-usage queries walk each calculation's argument columns, following
 * those of column type 13 back to the calculations they name.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.libclient.client_view;
import com.zallabex.libclient.dbset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.vext;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public abstract class view_calcs extends view_subobjs
{

    /**
     * Counts named slots first so the result array has no gaps, then fills it in slot order;
     * returns null when no calculation is defined.
     */
    public int[] get_calcs() throws errobj_exception
    {
        if(dbp==null)
            throw(new errobj_exception(-1));
        int n_calcs=0;
        int i;
        for(i=0; i<num_calcs_avail; ++i)
        {
            final calc_defn c=calcs[i];
            if(c==null||c.name==null)
                continue;
            n_calcs++;
        }

        if(n_calcs==0)
            return(null);
        final int calcids[]=new int[n_calcs];
        int n=0;
        for(i=0; i<num_calcs_avail; ++i)
        {
            final calc_defn c=calcs[i];
            if(c==null||c.name==null)
                continue;
            calcids[n++]=c.calcid;
        }

        return(calcids);
    }

    public String calc_defn(final int calcid)
    {
        final calc_defn c=find_calc(calcid);
        if(c==null)
            return(null);
        return(c.defn);
    }

    public int calc_dtype(final int calcid)
    {
        final calc_defn c=find_calc(calcid);
        return ((c==null)?0:(int)c.dtype);
    }

    /**
     * Bounded by calcs.length; a slot whose calcid version differs from the requested one yields
     * null, so ids kept from before a replacement stop resolving.
     */
    public calc_defn find_calc(final int calcid)
    {
        if(calcs==null)
            return(null);

        final int idx=CALCID_INDEX(calcid);

        if(idx<0||idx>=calcs.length)
            return(null);

        final calc_defn c=calcs[idx];

        if(c==null||c.name==null||c.calcid!=calcid)
            return(null);

        return (c);
    }

    /**
     * Returns the slot index i, not the packed calcid held in that slot, or -1 when no name
     * matches ignoring case.
     */
    public int calc_name_to_calcid(final String calcname)
    {
        int i;
        if(calcs==null)
            return (-1);
        for(i=0; i<calcs.length; ++i)
        {
            final calc_defn c=calcs[i];
            if(c!=null&&(c.name!=null)&&c.name.equalsIgnoreCase(calcname))
                return (i);
        }
        return(-1);
    }

    /**
     * The client call fills new_calcs[0] and info_str[0] through one-element arrays. The return
     * value is the new calcid on success, otherwise the nonzero error code from the client or from
     * store_calc.
     */
    public int add_calc(final String calc_name, final String calc_def) throws errobj_exception
    {
        final calc_defn[] new_calcs=new calc_defn[1];
        new_calcs[0]=new calc_defn();
        final int[] info_str=new int[1];
        int err=client_view.add_calc(envp,viewid,calc_name,calc_def,new_calcs,info_str);
        if(err!=0)
            return(err);
        // A nonzero info flag from the client sets info_calcs; it is never cleared here.
        if(info_str[0]!=0)
            info_calcs=1;
        err=store_calc(CALCID_INDEX(new_calcs[0].calcid),new_calcs[0]);
        if(err!=0)
            return(err);
        return(new_calcs[0].calcid);
    }

    /**
     * Places a definition at a slot index, growing the array when the index is at or past
     * num_calcs_avail, e.g. with num_calcs_avail 2 and index 4 the array becomes length 5 and
     * num_calcs_avail 5. A negative index raises DIERR_BAD_ARG.
     */
    private int store_calc(final int calcindex, final calc_defn store_calc) throws errobj_exception
    {
        if(calcindex<0)
            throw(new errobj_exception(errdefns.DIERR_BAD_ARG));
        int i;
        if(calcindex>=num_calcs_avail)
        {
            final calc_defn[] new_calc_arr=new calc_defn[calcindex+1];
            if(calcs!=null)
                for(i=0; i<calcs.length; ++i)
                    new_calc_arr[i]=calcs[i];
            calcs=new_calc_arr;
            for(i=num_calcs_avail; i<(calcindex+1-num_calcs_avail); ++i)
                calcs[i]=null;
            num_calcs_avail=calcindex+1;
        }

        // num_calcs rises only when the slot was empty, so replacing an existing definition keeps
        // the count unchanged.
        if(calcs[calcindex]!=null)
            calcs[calcindex]=null;
        else
            ++num_calcs;
        calcs[calcindex]=store_calc;
        modified=true;
        return((0));
    }

    public int add_ts_calc(final String name, final String def, final int flags) throws errobj_exception
    {
        throw new Error("unimplemented");
    }

    /**
     * The client returns the rebound definition in rebinds[0] and a binding flag in bindings[0].
     * Each view column computed from this calculation then takes the new data type before the
     * definition replaces the old slot.
     */
    public void set_calc(final int calcid, final String new_calc_name, final String calc_defn) throws errobj_exception
    {

        final calc_defn[] rebinds=new calc_defn[1];
        rebinds[0]=new calc_defn();
        final int[] bindings=new int[1];
        client_view.set_calc(envp,viewid,calcid,new_calc_name,calc_defn,rebinds,bindings);
        if(bindings[0]!=0)
        {
            info_calcs=1;
        }

        // 13: calculation column type
        final int col_type=col.MAKE_COL_TYPE(13,rebinds[0].calcid);
        for(int j=0; j<view_col_arr.length; ++j)
        {
            final vc vcol=view_col_arr[j];
            if(vcol==null||vcol.name==null)
                continue;
            if(vcol.col_type==col_type)
                vcol.dtype=rebinds[0].dtype;
        }

        store_calc(CALCID_INDEX(rebinds[0].calcid),rebinds[0]);

    }

    /**
     * Only the client side is changed directly; calcs is rebuilt by reload_view, which requires
     * this object to be a vclient at run time.
     */
    public void delete_calc(final int calcid) throws errobj_exception
    {
        client_view.delete_calc(envp,viewid,calcid);
        ((vclient)this).reload_view();

    }

    public String calc_name(final int id)
    {
        final calc_defn c=find_calc(id);
        if(c==null)
            return(null);

        return(c.name);

    }

    public int calc_ts_flag(final int calcid)
    {
        throw new Error("unimplemented");
    }

    public boolean valid_calcid(final int calcid)
    {
        return (find_calc(calcid)!=null);
    }

    public int check_calc(final String calc_name, final String calc_def) throws errobj_exception
    {
        return(client_view.check_calc(envp,viewid,calc_name,calc_def));
    }

    public int add_td_calc(final String name, final String def, final int flags) throws errobj_exception
    {
        throw new Error("unimplemented");
    }

    public int calc_td_key(final int calcid)
    {
        final calc_defn c=find_calc(calcid);
        if(c==null)
            return (0);
        return(c.idx_knum);
    }

    /**
     * Marks the requested calculation, then repeats passes over all slots, marking any calculation
     * with a calculation argument that points at a marked slot, until a pass marks nothing new.
     * This gives indirect users too: if C uses B and B uses A, asking for A returns both B and C.
     * Returns null for an unknown id or when nothing depends on it.
     */
    public int[] dependent_calcs(final int calcid)
    {
        if(find_calc(calcid)==null)
            return(null);

        final int[] m=new int[num_calcs_avail];
        int i;
        for(i=0; i<num_calcs_avail; i++)
            m[i]=0;
        m[CALCID_INDEX(calcid)]=1;
        boolean something_changed;
        do
        {
            something_changed=false;
            for(i=0; i<num_calcs_avail; i++)
            {
                final calc_defn c=calcs[i];
                if(c==null||c.name==null)
                    continue;
                if(c.args==null)
                    continue;
                if(m[i]==1)
                    continue;
                for(int j=0; j<c.num_args();j++)
                {
                    // Negative column types are compared by their absolute value.
                    int col_type=c.args[j].col_type;
                    if(col_type<0)
                        col_type=-col_type;
                    if(col.COLUMN_TYPE(col_type)!=13)
                        continue;
                    if(m[CALCID_INDEX(col.COLUMN_KEY(col_type))]==1)
                    {
                        m[i]=1;
                        something_changed=true;
                    }

                }

            }

        }
        while(something_changed);

        int nused=0;
        for(i=0; i<num_calcs_avail; i++)
        {
            // The starting calculation is excluded from both the count and the result.
            if(i==CALCID_INDEX(calcid))
                continue;
            if(m[i]!=0)
                ++nused;
        }

        if(nused==0)
            return(null);
        final int[] id_arr=new int[nused];
        int n=0;
        for(int j=0; j<num_calcs_avail; j++)
        {

            if(j==CALCID_INDEX(calcid))
                continue;
            if(m[j]==1)
                id_arr[n++]=calcs[j].calcid;

        }
        return(id_arr);
    }

    public col_defn[] calc_get_args(final int calc_id)
    {
        final calc_defn calc_defnp=find_calc(calc_id);
        if(calc_defnp==null)
            return (null);
        return(calc_defnp.args);
    }

    /**
     * Recurses into each calculation-type argument and also checks every argument's own uses_kidx,
     * returning true at the first hit.
     */
    public boolean calc_uses_kidx(final int calc_id, final int kidx, final int kmember_idx) throws errobj_exception
    {
        final col_defn[] col_defnp=calc_get_args(calc_id);
        if(col_defnp==null)
            return(false);
        for(int j=0; j<col_defnp.length; ++j)
        {
            final col_defn c=col_defnp[j];
            if(col.COLUMN_TYPE(c.col_type)==13)
                if(calc_uses_kidx(col.COLUMN_KEY(c.col_type),kidx,kmember_idx))
                    return(true);
            if(c.uses_kidx(kidx,kmember_idx))
                return(true);
        }
        return(false);

    }

    public boolean calc_info_avail(final int calcid, final short[] store_member_indices, final dbset dbsp) throws errobj_exception
    {
        throw new Error("unimplemented");
    }

    public int simple_calc_col_type(final int col_type)
    {
        throw new Error("unimplemented");
    }

    /**
     * number[0] is preset to NaN, so a caller sees NaN whenever the text is null or empty and the
     * client is not called.
     */
    public String process_calc_text(final dienv envp, final String textp, final double[] number) throws errobj_exception
    {

        if(number!=null&&number.length>0)
            number[0]=Double.NaN;
        if(textp==null||textp.equals(""))
            return("");
        return(client_view.process_calc_text(envp,viewid,textp,number));
    }

    /**
     * Resets the output slot to 0, then accepts only a calculation column with exactly one
     * argument. An argument of type 2 counts when the definition text starts with "Info[" ignoring
     * case, and its column type is stored in info_val_colid[0]. A calculation argument is checked
     * again in its external view, or in this view unless it names the same column.
     */
    public boolean simple_info_calc(final int colid, final int[] info_val_colid) {
        boolean rslt=false;

        if(info_val_colid!=null&&info_val_colid.length>0)
            info_val_colid[0]=0;

        if(col.COLUMN_TYPE(colid)!=13)
            return(false);
        final int calc_id=col.COLUMN_KEY(colid);
        final col_defn[] col_defnp=calc_get_args(calc_id);
        if(col_defnp==null)
            return (false);
        if(col_defnp.length!=1)
            return (false);
        if(col.COLUMN_TYPE(col_defnp[0].col_type)==2) {
            final String calctextp=calc_defn(calc_id);
            if(calctextp!=null&&calctextp.regionMatches(true,0,"Info[",0,5))
                rslt=true;
            else
                return(false);
            if(info_val_colid!=null&&info_val_colid.length>0)
                info_val_colid[0]=col_defnp[0].col_type;
        } else if(col.COLUMN_TYPE(col_defnp[0].col_type)==13) {
            if(col_defnp[0].external_view!=null) {
                final view vp=vext.get_view(envp,col_defnp[0].external_view);
                if(vp==null)
                    return(false);
                rslt=vp.simple_info_calc(col_defnp[0].col_type, info_val_colid);
            } else if(colid!=col_defnp[0].col_type)
                rslt=simple_info_calc(col_defnp[0].col_type, info_val_colid);
        }
        return(rslt);

    }

}
