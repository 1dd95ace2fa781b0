/*
 * Answers category questions from vcats: the count, a category's name, which category holds a
 * given key dimension, and the key ids of a category's dimensions. Lookups that fail return null
 * or -1 instead of throwing.
 */
package com.zallabex.libdcore;

import com.zallabex.om.errobj_exception;

public abstract class view_categories extends view_key_ops
{

    protected byte num_categories;
    
    public int num_categories()
    {
        if(vcats==null)
            return(0);

        return (vcats.length);
    }

    /**
     * A bad index or a null slot or array gives null instead of an exception.
     */
    public String category(final int catnum)
    {
        try
        {
            return(vcats[catnum].getName());
        }
        catch(ArrayIndexOutOfBoundsException ee)
        {
            return(null);
        }
        catch(NullPointerException ee)
        {
            return(null);
        }
    }

    /**
     * Returns the first category listing the key's name among its dimensions, compared
     * case-sensitively; -1 when there are no categories, the key name cannot be resolved, or
     * nothing matches.
     */
    public int dimension_category(final int idx)
    {
        if(vcats==null)
            return(-1);

        String idxname=null;

        try
        {
            idxname=key_name(idx);
        }
        catch(errobj_exception ee)
        {
            idxname=null;
        }

        if(idxname==null)
            return (-1);
        for(int i=0; i<vcats.length; ++i)
        {
            final vcat_info vcat=vcats[i];
            if(vcat==null)
                continue;
            for(int j=0; j<vcat.num_dims(); j++)
            {
                if(idxname.equals(vcat.dimensionStrs[j]))
                    return(i);
            }

        }

        return(-1);
    }

    public boolean category_maintain_model_order()
    {
        return (cats_maintain_model_order!=0);
    }

    /**
     * Dimensions that parse to a key id of zero or less are dropped, so when some are skipped the
     * trailing entries of the full-length array stay 0; null when none remain.
     */
    public int[] category_dims(final int n)
    {
        if(num_categories()==0)
            return(null);
        if(n<0||n>=num_categories())
            return(null);

        final vcat_info vcatp=vcats[n];
        if(vcatp==null||vcatp.num_dims()==0)
            return (null);
        final int dim_keyids[]=new int[vcatp.num_dims()];
        int keyid_cnt=0;
        for(int i=0; i<vcatp.num_dims(); i++)
        {
            try
            {
                final int keyid=parse_key(vcatp.dimensionStrs[i]);
                if(keyid>0)
                    dim_keyids[keyid_cnt++]=keyid;
            }
            catch(final errobj_exception ee)
            {
                // dimensions that cannot be parsed are skipped
            }
        }

        if(keyid_cnt==0)
            return (null);
        return(dim_keyids);

    }

}
