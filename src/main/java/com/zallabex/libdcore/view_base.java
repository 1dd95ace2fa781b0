/*
 * Holds the state shared by the view classes: naming fields, the model and environment a view
 * works against, column and calculation tables, categories, detail and lookup data, and a
 * reference count. Column and calculation ids pack an array index above a 4-bit version, so
 * lookups such as find_colid index straight into view_col_arr and then reject a slot whose stored
 * id carries a different version. Most members read or write one field. replace_with copies
 * another view's fields wholesale, build_time and extract_time parse model date attributes, and
 * the reference counter is changed only under the object lock.
 */
package com.zallabex.libdcore;

import com.zallabex.libclient.model;
import com.zallabex.libutil.dates;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.om.errdefns;

public abstract class view_base
{
    protected dienv envp;
    protected model dbp;
    protected int viewid;

    protected String name;
    protected int volnum;
    protected int ext_dive_bool;
    protected String db_name;
    protected String local_db_name;
    protected String logical_name;
    protected String db_project_name;
    protected boolean modified;
    protected short info_calcs;
    protected boolean popup_info;
    protected int col_header_height;

    protected int num_calcs;
    protected int num_calcs_avail;
    protected int num_cols;

    protected vc[] view_col_arr;
    protected String[] avail_vc_strings;
    protected int[] avail_vc_colids;
    protected String[] selected_colid_strings;
    protected int[] selected_colids;
    protected String[] key_colid_strings;
    protected int[] key_colids;
    protected td_list[] td_lists;
    protected calc_defn[] calcs;

    protected vcat_info[] vcats;
    protected int[] fld_cats;
    protected int cats_maintain_model_order;

    protected String[] info_dim_strs;
    protected int[] info_dims;
    protected ofile subobj_ofile;
    protected obj[] subobj;
    protected name_grp[] name_grps;
    protected calendar[] calendars;

    protected fromto_data ftdp;
    protected colgroup[] colgroups;
    protected int detail_bool;
    protected view parent_viewp;
    protected rollup_request[] rollup_reqp;
    protected view[] detail_views;
    protected view prospective_viewp;
    protected obj prospective_obj;
    protected DetailInfo detail_info;
    byte kind_byte;
    byte flags_byte;
    vmerge[] merges;
    String tunnel_name;
    String tunnel_value;
    int tunnel_count;

    lookup[] lookups;
    protected TSList ts_list;

    protected userdim_info[] userdims;
    protected lookup[] namegrp_lookups;
    protected String[] tunnel_parms;
    protected view_paramgroup  view_paramgroup;
    private int ref_count;

    public static final int VIEW_OBJ_TYPE=1447642455;
    public static final int VCF_DELETED = (1 << 0);
    public static final int VCF_SUM_TOTAL = (1 << 1);
    public static final int VCF_TEMP = (1 << 2);
    public static final int VCF_CUM = (1 << 3);
    public static final int VCF_NOTOTAL = (1 << 4);
    public static final int VCF_BLANKZERO = (1 << 5);
    public static final int CALCF_NONLINEAR = (1 << 0);

    public static final int CALCF_ERR = (1 << 1);
    public static final int CALCF_CONST = (1 << 2);
    public static final int CALCF_TOTAL = (1 << 3);
    public static final int CALCF_INFO_CHECKED=(1<<4);
    public static final int CALCF_INFO=(1<<5);
    public static final int CALCF_PARSING=(1<<6);

    private static final String[] month_names={"January","February","March","April","May","June","July","August",
            "September","October","November","December"};

    /**
     * Calculation ids keep the slot index above the low four bits, e.g. id 53 (binary 110101)
     * gives index 3 and version 5.
     */
    public static int CALCID_INDEX(final int i)
    {
        return(i>>4);
    }

    protected static int CALCID_VERSION(final int i)
    {
        return(i&0xF);
    }

    /**
     * The & binds before |, so only the low four bits of v survive: MAKE_CALCID(3,5) is 53, and
     * MAKE_CALCID(3,17) is 49 because 17&0xF is 1.
     */
    protected static int MAKE_CALCID(final int idx, final int v)
    {
        return(idx<<4|v&0xF);
    }

    /**
     * Column ids use the same index and version packing as calculation ids.
     */
    protected static int COLID_INDEX(final int i)
    {
        return(i>>4);
    }

    protected static int COLID_VERSION(final int i)
    {
        return(i&0xF);
    }

    protected static int MAKE_COLID(final int idx, final int v)
    {
        return(idx<<4|v&0xF);
    }

    public String view_name()
    {
        return (name);
    }

    public void set_view_name(String name)
    {
        this.name=name;
    }

    public void setEnv(dienv envp)
    {
        this.envp=envp;
    }

    public dienv getEnv()
    {
        return (envp);
    }

    public void setModel(model dbp)
    {
        this.dbp=dbp;
    }

     public String db_name()
    {
        return (db_name);
    }

    public String local_db_name()
    {
        return (local_db_name);
    }

    public String logical_name()
    {
        return (logical_name);
    }

     /**
      * Falls back to db_name when the logical name is null or empty, so an empty logical name
      * never reaches the caller.
      */
     public String logical_or_db_name()
    {
        String logical_or_dbname=logical_name();

        if(logical_or_dbname==null||logical_or_dbname.isEmpty())
            logical_or_dbname=db_name();
        return(logical_or_dbname);
    }
    
    public model db()
    {
        return (dbp);
    }

    public model getModel()
    {
        return(db());
    }
    
    public int get_col_header_height()
    {
        return (col_header_height);
    }

    public void set_col_header_height(final int h) throws errobj_exception
    {
        throw new Error("unimplemented");
    }

    public boolean modified()
    {
        return (modified);
    }

    public void set_modified(final boolean m)
    {
        modified=m;
    }

    public boolean get_popup_info()
    {
        return (popup_info);
    }

    public void set_popup_info(final boolean popup_info)
    {
        this.popup_info=popup_info;
    }

    /**
     * Any nonzero stored value reads as true; the setter stores only 1 or 0.
     */
    public boolean get_ext_bool()
    {
        return(ext_dive_bool!=0);
    }

    public void set_ext_bool(final boolean bool)
    {
        ext_dive_bool=bool?1:0;
    }

    /**
     * The view name wins; local_db_name is used only when no name has been set.
     */
    public String filename()
    {
        return (name==null?local_db_name:name);
    }

    public boolean equals(final view_base v)
    {
        throw new Error("unimplemented");
    }

    /**
     * Views match when their models report the same uid; both views need a non-null model, since
     * db() is dereferenced on each side.
     */
    public boolean uses_same_model_as(view v)
    {
        if(v==null)
            return(false);
        else
            return(db().get_uid()==v.db().get_uid());
    }

    public boolean same_viewid(view v)
    {
        if(v==null)
            return(false);
        else
            return(viewid==v.viewid());
    }

    public int viewid()
    {
        return (viewid);
    }

    public void set_viewid(int i)
    {
    	viewid=i;
    }
    
    public view parent_view()
    {
        return (parent_viewp);
    }

    public void set_parent_view(final view v)
    {
        parent_viewp=v;
    }

    public boolean detail_bool()
    {
        return(detail_bool!=0);
    }

    /**
     * A stale id whose index still exists but whose version differs returns null rather than the
     * column now in that slot.
     */
    public vc find_colid(final int colid)
    {
        final int idx=COLID_INDEX(colid);

        // The bound is num_cols, not the array length, so slots past num_cols are treated as
        // absent.
        if(idx<0||idx>=num_cols)
            return(null);

        final vc c=view_col_arr[idx];

        if(c==null||c.name==null||c.colid!=colid)
            return(null);

        return (c);
    }

    public int num_cols_avail()
    {
        // Counts every allocated slot in view_col_arr, including null or unnamed ones, unlike the
        // num_cols bound used by find_colid.
        return (view_col_arr==null?0:view_col_arr.length);
    }

    public TSList get_ts_list()
    {
        return(ts_list);
    }

    public boolean has_fromto_data_p()
    {
        if(ftdp!=null)
            return(true);
        else
            return(false);
    }

    /**
     * Array and object fields are assigned by reference, so both views share the same arrays
     * afterwards. ref_count, tunnel_count, db_project_name and cats_maintain_model_order keep this
     * view's own values, and dbp is taken over only when copy_dbp is true.
     */
    public void replace_with(final view v, final boolean copy_dbp)
    {
        envp=v.envp;
        viewid=v.viewid;
        if(copy_dbp)
            dbp=v.dbp;
        name=v.name;
        volnum=v.volnum;
        ext_dive_bool=v.ext_dive_bool;
        db_name=v.db_name;
        local_db_name=v.local_db_name;
        logical_name=v.logical_name;
        modified=v.modified;
        info_calcs=v.info_calcs;
        popup_info=v.popup_info;
        col_header_height=v.col_header_height;

        num_calcs=v.num_calcs;
        num_calcs_avail=v.num_calcs_avail;
        num_cols=v.num_cols;

        view_col_arr=v.view_col_arr;
        avail_vc_strings=v.avail_vc_strings;
        avail_vc_colids=v.avail_vc_colids;
        selected_colid_strings=v.selected_colid_strings;
        selected_colids=v.selected_colids;
        key_colid_strings=v.key_colid_strings;
        key_colids=v.key_colids;
        td_lists=v.td_lists;
        calcs=v.calcs;

        vcats=v.vcats;
        fld_cats=v.fld_cats;
        info_dim_strs=v.info_dim_strs;
        info_dims=v.info_dims;
        subobj_ofile=v.subobj_ofile;
        subobj=v.subobj;
        name_grps=v.name_grps;
        calendars=v.calendars;

        ftdp=v.ftdp;

        colgroups=v.colgroups;
        detail_bool=v.detail_bool;
        parent_viewp=v.parent_viewp;
        detail_views=v.detail_views;
        prospective_viewp=v.prospective_viewp;
        prospective_obj=v.prospective_obj;
        detail_info=v.detail_info;
        kind_byte=v.kind_byte;
        flags_byte=v.flags_byte;
        merges=v.merges;
        tunnel_name=v.tunnel_name;
        tunnel_value=v.tunnel_value;
        lookups=v.lookups;
        ts_list=v.ts_list;

        userdims=v.userdims;
        namegrp_lookups=v.namegrp_lookups;
        tunnel_parms=v.tunnel_parms;
        view_paramgroup=v.view_paramgroup;
    }

    /**
     * Both time getters read a model attribute by name and convert it with the same fixed-position
     * parser.
     */
    int build_time() throws errobj_exception
    {
        return(parse_attr_date("build_time"));
    }

    int extract_time() throws errobj_exception
    {
        return(parse_attr_date("extract_time"));
    }

    // Converts a model date attribute (month name, day, year at fixed offsets) to a date value.
    private int parse_attr_date(final String attrname) throws errobj_exception
    {
        // The value is cast to String, so the attribute must be a string of at least 24 characters
        // for the fixed offsets below to be in range.
        final String attr_val=(String)db().get_attr_val(attrname,8);
        int j;
        // A month matches when its three-letter prefix equals characters 4 to 6 (ignoring case) or
        // when its full name appears anywhere; j stays 1-based so it can become the month number.
        for(j=1; j<=12; j++)
        {
            if(month_names[j-1].substring(0,3).equalsIgnoreCase(attr_val.substring(4,7)))
                break;
            if(attr_val.indexOf(month_names[j-1])>=0)
                break;
        }

        // No match leaves j at 13 after the loop ends.
        if(j>12)
            throw(new errobj_exception(errdefns.DIERR_BAD_FORMAT));
        // The buffer starts as a copy so it is long enough to overwrite in place; it is cut to ten
        // characters later.
        final StringBuffer res=new StringBuffer(attr_val);
        // Characters 20 to 23 become the year at the front of a year/month/day string.
        res.setCharAt(0,attr_val.charAt(20));
        res.setCharAt(1,attr_val.charAt(21));
        res.setCharAt(2,attr_val.charAt(22));
        res.setCharAt(3,attr_val.charAt(23));
        res.setCharAt(4,'/');
        // Two-digit month: j of 3 writes "03", j of 11 writes "11", j of 12 writes "12".
        res.setCharAt(5,j<10?'0':'1');
        res.setCharAt(6,(""+j%10).charAt(0));
        res.setCharAt(7,'/');
        res.setCharAt(8,attr_val.charAt(8));

        // A space in the first day digit becomes '0', so a day written as " 5" turns into "05".
        if(res.charAt(8)==' ')
            res.setCharAt(8,'0');
        res.setCharAt(9,attr_val.charAt(9));
        res.setLength(10);
        // The ten-character year/month/day text is converted by dates.get_date_value, and the
        // sentinel checked next is raised as a format error.
        j=dates.get_date_value(new String(res));
        if(j==-3650000)
            throw(new errobj_exception(errdefns.DIERR_BAD_FORMAT));
        return(j);
    }

    /**
     * Returns true only when paramname matches an entry of tunnel_parms ignoring case; a null list
     * or null name gives false.
     */
    public boolean uses_param_for_dbexec(final String paramname)
    {
        if(tunnel_parms==null||paramname==null)
            return(false);
        for(final String s: tunnel_parms)
            if(paramname.equalsIgnoreCase(s))
                return(true);

        return(false);
    }

    @Override
    public String toString()
    {
        final StringBuffer sb=new StringBuffer();
        sb.append("type view").append(". name = ").append(name).append(" db_name = ");

        sb.append(db_name).append(" id = ").append(viewid);
        return(sb.toString());
    }

    public synchronized void incrementRefCount()
    {
        ++ref_count;
    }

    /**
     * Stops at zero, so extra decrements return 0 instead of going negative.
     */
    public synchronized int decrementRefCount()
    {
        if(ref_count>0)
            --ref_count;
        return(ref_count);
    }

    /**
     * Subtracts dec but clamps at zero: a count of 3 reduced by 5 returns 0.
     */
    public synchronized int reduceRefCount(int dec)
    {
        if(ref_count>0)
            ref_count=Math.max(0,ref_count-dec);
        return(ref_count);
    }

}
