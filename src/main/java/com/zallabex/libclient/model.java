package com.zallabex.libclient;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dates;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.util.Enumeration;
import java.util.Vector;
import com.zallabex.om.errdefns;

/**
 * Client-side handle to one database on the server. It caches key values, info values, column
 * types, group members and summary-type checks, and takes separate paths for spectre databases.
 */
public class model
{
////////////////////////////////////////////////////////////////////
//
// class variables
//
////////////////////////////////////////////////////////////////////

	private dienv env;
	protected String name;
	protected String full_name;
	protected int uid;
	protected dbset top_set;
	protected int dim_first;
	protected int dim_last;
	protected int sum_last;
	protected int info_last;
	protected c_fldinfo fldinfo[];
	protected int is_textdb;
	
	/**
	 * Node of a singly linked list of groups whose head is grps. has_members is valid only once
	 * has_members_known is true.
	 */
	private class GroupEntry {
		public int grp_num;
		public int dim_num;
		public col members;
		public boolean has_members;
		public boolean has_members_known;
		public GroupEntry next;
	}
	protected GroupEntry grps;

	protected model_cache cache;
	
	protected int dtl_dim;
	protected int dtl_dim_first;
	protected int dtl_dim_last;
	protected int dtl_sum_first;
	protected int dtl_sum_last;
	protected int dtl_info_first;
	protected int dtl_info_last;
	protected String dtl_fld_name[];		// for both detail dims and detail info

	protected int dtl_info_key[];			// for detail info only
	protected int dtl_key_type[];			// for detail dims only

	protected boolean is_spectredb;
	
	private boolean closed = false;

	/**
	 * Created lazily by sum_type_available and holds one entry per sum_type it has been asked
	 * about.
	 */
	Vector<SumTypeStatus> sum_type_statuses;
	class SumTypeStatus
	{
		int sum_type;
		boolean available;
	}

	private view spectre_view;

	/**
	 * The cache exists from construction. set_env must be called before close or any server call.
	 */
	public model()
	{
		cache = new model_cache();
		return;
	}

/*
 * This is a internal initialization function.
 */
	void set_env(dienv dp)
	{
		env = dp;
		return;
	}

/*
 * This function closes the model.  Access to the model is not possible after calling this function.
 */
	public void close()
	{
		// After close, cache is null, so later lookups throw NullPointerException.
		top_set = null;
		cache = null;
		// Views are removed by uid, so this must run before uid is zeroed.
		env.cs_envp.remove_view_by_model_id(uid);

		uid = 0;
		closed = true;

		return;
	}
	
/*
 * This function return the info key for a given fld_num.
 */
	public int info_key(int fld_num)
	{
		return(fldinfo[fld_num].info_key);
	}

/*
 * This function returns the value corresponding to the fld_num and recno specified.
 */
	public Object key_value(int fld_num,int recno) throws errobj_exception
	{
		return key_value_ex(fld_num, recno, false);
	}

/*
 * This function returns the value corresponding to the fld_num and recno specified.
 */
	public Object key_value_ex(int fld_num,int recno, boolean cache_only) throws errobj_exception
	{
		// On spectre, cache_only must be true. A null cached value cannot be told apart from a
		// miss, so nulls are fetched again each time.
		Object val;
		
		if (is_spectre() && !cache_only)
		{
			// Spectre only allows cached lookups here
			throw new errobj_exception(1,errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR,new String[] {"Attempt to invoke db_key_value() without caching"}); 
		}
		
		// First checking cache
		val = cache.lookup_key(fld_num,recno);
		if (val != null)
			return val;
		
		if (cache_only)
		{
			// Cache-only lookups fail when the value is not cached
			throw new errobj_exception(1,errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR,new String[] {"Dimension value not available"}); 
		}

		int dtypeA[] = new int[1];
		Object valA[] = new Object[1];
		client_db.key_value(env,uid,fld_num,recno,dtypeA,valA);
		val = valA[0];
		
		// The value is converted before it is cached, so cache hits return values that are already
		// converted.
		if (ttypes.isDINTType(dtypeA[0]))
		{
			val = ttypes.convertDINT(val);
		}
					
		// Store the value fetched from the server in the cache
		cache.insert_key(fld_num,recno,val);
		return val;
	}

/*
 * This function returns the value corresponding to the info_num and recno specified.
 */
	public Object info_value(int fld_num, int recno) throws errobj_exception
	{
		if (is_spectre())
		{
			// Not allowed for spectre; a warning is printed and null returned
			System.err.println("spectre-compat-warning: Attempt to invoke db_info_value()");
			return null;
		}

		Object val;
		
		// Same caching rule as key_value_ex: a cached null counts as a miss.
		val = cache.lookup_info(fld_num,recno);
		if (val != null)
			return val;
		
		int dtypeA[] = new int[1];
		Object valA[] = new Object[1];
		client_db.info_value(env,uid,fld_num,recno,dtypeA,valA);
		val = valA[0];

		// convert DINT values
		if (ttypes.isDINTType(dtypeA[0]))
			val = ttypes.convertDINT(val);

		// Store the value fetched from the server in the cache
		cache.insert_info(fld_num,recno,val);
		return(val);
	}

/*
 * This function returns the flags of a given fld_num
 */
	public int fld_flags(int fld_num)
	{
		return(fldinfo[fld_num].flags);
	}

/*
 * This function returns the format of a given fld_num
 */
	public String fld_format(int fld_num)
	{
		return(fldinfo[fld_num].format);
	}

/*
 * This function returns the value of a specified attribute, of the specified data type
 */	
	public Object get_attr_val(String attr_name,int dtype) throws errobj_exception
	{	
		return(client_db.get_attr_val(env,uid,attr_name,dtype));
	}

/*
 * For accessing several attributes, each of the data type at its index in dtypes.
 */
	public static Object[] get_fast_attr_vals(dienv envp,String file_nm,String attr_nms[],int dtypes[])
	 throws errobj_exception
	{
            return(client_db.get_fast_attr_vals(envp, file_nm, attr_nms, dtypes));
   }

/*
 * Returns the display string of a dimension value.
 */
	public String kvalue_display(int dim_num,int recno) throws errobj_exception
	{
		Object val;
		byte dtype;

		// A negative recno is a group, not a record, so no lookup is made.
		if (recno < 0)
			return("Group");

		if (is_spectre())
		{
			// Spectre reads only cached values, so the dimension must have been populated first or
			// key_value_ex throws. Type 8 sends the value to toString below instead of rdisplay.
			dtype = 8;
			val = key_value_ex(dim_num,recno,true);
		}
		else
		{
			dtype = (byte)key_type(dim_num);
			val = key_value(dim_num,recno);
		}

		if (val == null)
			return("");

		if (dtype == ttypes.TYPE_STRING)
			{
			return val.toString();
			}

		return(ttypes.rdisplay(val,dtype));
	}

/*
 * This function parses an ascii representation of an attribute into it's internal data.
 */
	public int parse_value(int dim_num,String s) throws errobj_exception
	{
	    if (s == null)
	        throw new errobj_exception(errdefns.DIERR_BAD_ARG);

		return(client_db.parse_value(env, uid, dim_num, s));
	}
	
/*
 *  Looks up a string among the cached values of a dimension.
 */	
	public int parse_value_for_spectre_QV(int dim_num,String s) throws errobj_exception
	{	
		int res;
		// Populates every value of the dimension first, because the searches look only at cached
		// values.
		key_populate(dim_num, null);
		res = cache.linear_string_search(dim_num, s, false);
		// The second search, with true, runs only when the first one returns 0.
		if (res == 0)
		{
			res = cache.linear_string_search(dim_num, s, true);
		}
		return res;
	}
	
/*
 * This return the number of distinct attributes for the specified dimension of the specified database
 */
	public int num_kvalues(int dim_num)
	{
		// Only info fields, those in sum_last+1..info_last, are fetched lazily, and only while the
		// stored count is 0. Spectre and server errors store -1, so they are not retried.
		if (dim_num > sum_last && dim_num <= info_last && fldinfo[dim_num].num_kvalues == 0) {
			int num = -1;
			if (!is_spectre()) {
				try {
					num = client_db.num_kvalues(env, uid, dim_num);
				} catch(errobj_exception oe) {}
			}
			fldinfo[dim_num].num_kvalues = num;
		}
		return(fldinfo[dim_num].num_kvalues);
	}

/*
 * This functions returns true if column type information is available for the specified dimension
 */
	public boolean col_type_avail(int dim_num)
	{
	    if (is_spectre())
		{
	    	return true;
		}
	    
	    //check for column type availability in two steps
	    try {
		    return client_db.col_type_avail(env, uid, dim_num);
	    }
	    catch (errobj_exception errobj_exception1)
	    {
                // If the server call fails, the column type counts as available when a non-zero
                // dtype can be found.
                return col_type_dtype(dim_num) > 0;
	    } 
	}
	public int col_type_dtype(int dim_num)
	{
	    int dtype;

	    // see if the column type is in the model cache
	    dtype = cache.lookup_coltype(dim_num);
	    // 0 means not cached. A failed fetch returns 0 without caching, so it is asked again next
	    // time.
	    if (dtype != 0)
			return dtype;

	    // column type isn't in the cache, ask the server then
		try {
		    dtype = client_db.col_type_dtype(env, uid, dim_num);
		}
		catch (errobj_exception errobj_exception1)
		{
		    return 0;
		}
		
	    // now store it in the cache
	    cache.insert_coltype(dim_num, dtype);
		return(dtype);
	}
	
	public int key_datenum_value(int dim_num,int recno) throws errobj_exception
	{
		int num = 0;
		
		
		if (is_spectre()) {
			String str = kvalue_display(dim_num, recno);
			// An empty display string gives 0 and skips date parsing.
			if (str.isEmpty())
				return 0;

			try{
				num = dates.parse_date_string(spectre_view, dim_num, str);
			}
			catch(errobj_exception errop)
			{
				// This is not a date that makes sense, assume int
				num=-3650000;
			}
			
			// -3650000 is the sentinel for a failed date parse, and a parse that returns the same
			// value is treated alike. If the integer parse also fails, the sentinel is returned.
			if (num == -3650000) {
				try {
					num = Integer.valueOf(str);
				} catch(NumberFormatException ex) {
				}
			}
			return num;
		}
		
		Object val = key_value(dim_num,recno);
		try {
			// A Number is truncated by intValue. For other values, a string that is not an integer
			// leaves num at 0.
			if (val instanceof Number)
				num = ((Number)val).intValue();
			else
				num = Integer.valueOf(val.toString());
		} catch(NumberFormatException e) {}

		return(num);
	}

/*
 * This function returns the number of key dimensions of the detail dimension of the specified database.
 * The output will be 0 if there are none.
 */
	public int num_dtl_keys()
	{
		// An empty range has last < first. For example, first 3 and last 2 gives 0, while first 3
		// and last 5 gives 3.
		if (dtl_dim_last < dtl_dim_first)
			return 0;
		return dtl_dim_last-dtl_dim_first+1;
	}

/*
 * This returns the number of detail detail fields
 */
	public int num_dtl_dflds()
	{
		if (dtl_sum_last < dtl_sum_first)
			return 0;
		return dtl_sum_last-dtl_sum_first+1;
	}

/*
 *  The number of detail info.
 */
	public int num_dtl_info()
	{
		if (dtl_info_last < dtl_info_first)
			return 0;
		return dtl_info_last-dtl_info_first+1;
	}

/*
 * This is used to populate the value cache with any values for a specified collection of records in a specified dimension.
 */
	public synchronized void key_populate(int dim_num,col col_o) throws errobj_exception
	{
		// Synchronized so concurrent populates of the model do not interleave. A null col_o means
		// every record from 1 to num_kvalues.
		col key_col = null;

		if (is_spectre())
		{
			// On spectre, any cached value for the dimension skips the whole populate.
			if (this.cache.check_key(dim_num))
				return;

			key_col = top_set().get_kcolp(dim_num);
			if (key_col == null) {
				return;
			}
		}
		else
		{
			boolean filtered = false;
        
			if (col_o == null)
			{
				int num_val;

				num_val = num_kvalues(dim_num);
				key_col = new mem_col(num_val,ttypes.TYPE_INT32);
				key_col.set_range(1,num_val);
			}
			else
			{
				// sorted copy, so that repeated record numbers are adjacent
				col_o = (col)col_o.clone();
				col_o.sort(0,col_o.num_rows() - 1);
				
				key_col = col_o;
				filtered = true;
			}

			boolean has_items = this.cache.check_key(dim_num);
			// An unfiltered range is already unique, so this pass runs for it only to drop records
			// that are already cached.
			if (filtered || has_items)
			{
				int count = 0;
				int pos = 0;
				int recno = 0;
				col temp_col = new mem_col(key_col.num_rows(),(byte)3);

				// keep each record number once, skipping those already cached
				for(int i = 0; i < key_col.num_rows();i++)
				{
					recno = key_col.ivalue(i);
					// pos starts at 0, so record number 0 is never requested. For example, sorted
					// [2,2,5] with 5 cached leaves only 2, and count is 1.
					if (recno != pos)
					{
						pos = recno;
						if (has_items && this.cache.lookup_key(dim_num, recno) != null)
							continue;
						
						temp_col.set_value(pos,count);
						count++;
					}
				}

				temp_col.set_num_rows(count);
				key_col = temp_col;

				// Nothing is left to fetch, so no server call is made.
				if (count == 0)
					return;
			}
		}

		if (is_spectre())
		{
			try
			{
				String vals[] = client_db.key_populate_spectre(env, uid, dim_num, key_col);
				cache_key_values_string_array(dim_num, key_col, vals);
				return;
			}
			catch (errobj_exception e)
			{
				// fall back to the regular populate only for error 100045
				if (!e.involves_error(errdefns.DIERR_RPC_BAD_PROC))
				{
					throw e;
				}
			}
		}

		col val_col = client_db.key_populate(env,uid,dim_num,key_col);
		cache_key_values(dim_num,key_col,val_col);

		return;
	}

/*
 * This adds the values in a specified col to the key cache for a specified dimension and collection of records.
 */
	public void cache_key_values(int fld_num,col key_col,col val_col)
	{
		Object val;
		int i,num_rows,recno;
		// The type is fixed per field, so it is worked out once. Row i of val_col belongs to row i
		// of key_col.
		int dtype = (is_spectre() ? 8 : key_type(fld_num));

		num_rows = key_col.num_rows();
		for(i = 0;i < num_rows;i++)
		{
			recno = key_col.ivalue(i);
			val = val_col.value(i);
			if (ttypes.isDINTType(dtype))
				val = ttypes.convertDINT(val);
			
			cache.insert_key(fld_num,recno,val);
		}

		return;
	}

	public void cache_key_values_string_array(int fld_num, col keys,String vals[])
	{
		int i, recno, len;
		String val;

		len = keys.num_rows();
		for (i=0; i<len; i++)
		{
			recno = keys.ivalue(i);
			// vals must have at least as many entries as keys has rows, with the same order.
			val = vals[i];
			this.cache.insert_key(fld_num, recno, val);
		}
	}
/*
 * This function clears the key cache for a specified dimension
 */
	public void clear_cached_key_values(int fld_num)
	{
		cache.destroy_key(fld_num);
		return;
	}

/*
 * This function clears the info value cache for a specified info field 
 */
	public void clear_cached_info_values(int info_num)
	{
		cache.destroy_info(info_num);
		return;
	}

/*
 * This function returns the name of the database
 */
	public String db_name()
	{
		return(name);
	}

/*
 * Returns the full name of the db
 */
	public String full_name()
	{
		return(full_name);
	}

/*
 * This function returns the top database dbset
 */
	public dbset top_set()
	{
		return(top_set);
	}

	public String key_name(int fld_num)
	{
		return(fld_name(fld_num));
	}

/*
 * This function returns the fldno for the first dimension of the database
 */
	public int key_start()
	{
		return(dim_first);
	}

/*
 * This function returns the fldno for the last dimension of the database
 */
	public int key_end()
	{
		return(dim_last);
	}

	public String dfld_name(int fld_num)
	{
		return(fld_name(fld_num));
	}

	/**
	 * A null fldinfo or an out-of-range fld_num gives "" instead of throwing.
	 */
	private String fld_name(int fld_num)
	{
		try {
			return (fldinfo[fld_num].name);
		} catch(NullPointerException e) {
		} catch(ArrayIndexOutOfBoundsException e) {
		}
		return("");
	}

/*
 * This function returns the fldno for the first summary field of the database
 */
	public int dfld_start()
	{
		// Fields are numbered contiguously: dimensions dim_first..dim_last, then summaries to
		// sum_last, then info to info_last.
		return(dim_last + 1);
	}

/*
 * This function returns the fldno for the last summary field of the database
 */
	public int dfld_end()
	{
		return(sum_last);
	}

/*
 * This function returns the name of the specified info item
 */
	public String info_name(int fld_num)
	{
		return(fld_name(fld_num));
	}

/*
 * This function returns the fldno for the first information item of the database
 */
	public int info_start()
	{
		return(sum_last + 1);
	}

/*
 * This function returns the fldno for the last information item of the database
 */
	public int info_end()
	{
		return(info_last);
	}

/*
 * This function returns the number of dimensions in the specified database
 */
	public int num_keys()
	{
		// For example, dim_first 1 and dim_last 4 give 4.
		return(key_end() - key_start() + 1);
	}

/*
 * This function returns the number of summaries in the specified database
 */
	public int num_dflds()
	{
		return(dfld_end() - dfld_start()+ 1);
	}

/*
 * This function returns the number of associates in the specified database
 */
	public int num_info()
	{
		return(info_end() - info_start()+ 1);
	}

/*
 * This function returns the datatype of a specified dimension
 */
	public int key_type(int fld_num)
	{
		return(fld_type(fld_num));
	}

/*
 * This function returns the datatype of a specified summary
 */
	public int dfld_type(int fld_num)
	{
		return(fld_type(fld_num));
	}

/*
 * This function returns the datatype of a specified information item
 */
	public int info_type(int fld_num)
	{
		return(fld_type(fld_num));
	}

	private int fld_type(int fld_num)
	{
		try {
			return (fldinfo[fld_num].dtype);
		} catch(NullPointerException e) {
		} catch(ArrayIndexOutOfBoundsException e) {
		}
		return(0);
	}
	
/*
 * This returns the field name of a specified dimension in the detail dimension
 */
	public String dtl_key_name(int fld_num)
	{
		try {
			return(dtl_fld_name[fld_num]);
		} catch(ArrayIndexOutOfBoundsException e) {
		}
		return("");
	}
	
/*
 * This function return the type of a specified dimension in the detail dimension
 */
	public int dtl_key_type(int fld_num)
	{
		// dtl_key_type is indexed relative to dtl_dim_first, while dtl_fld_name is indexed by the
		// field number itself.
		return(dtl_key_type[fld_num - dtl_dim_first]);
	}

/*
 * This function return the start of dimensions in the detail dimension
 */
	public int dtl_key_start()
	{
		return(dtl_dim_first);
	}

/*
 * This function return the end of dimensions in the detail dimension 
 */
	public int dtl_key_end()
	{
		return(dtl_dim_last);
	}

/*
 * This function returns the field name of a specified detail summary in the detail dimension
 */
	public String dtl_dfld_name(int fld_num)
	{
		return(dtl_fld_name(fld_num));
	}

/*
 * This function returns the start of summaries in the detail dimension
 */
	public int dtl_dfld_start()
	{
		return(dtl_sum_first);
	}

/*
 * This function returns the end of summaries in the detail dimension
 */
	public int dtl_dfld_end()
	{
		return(dtl_sum_last);
	}

/*
 * This function returns the level name of a specified detail info item in the detail dimension
 */
	public String dtl_info_name(int fld_num)
	{
		return(dtl_fld_name(fld_num));
	}

	private String dtl_fld_name(int fld_num)
	{
		try {
			return (dtl_fld_name[fld_num]);
		} catch(ArrayIndexOutOfBoundsException e) {
		}
		return("");
	}
	
/*
 * This function returns the start of information fields in the detail dimension 
 */
	public int dtl_info_start()
	{
		return(dtl_info_first);
	}

/*
 * This function returns the end of the information fields in the detail dimension 
 */
	public int dtl_info_end()
	{
		return(dtl_info_last);
	}

/*
 * This function return the key to which a detail information field belongs
 */	
	public int dtl_info_key(int fld_num)
	{
		// Indexed relative to dtl_info_first.
		return(dtl_info_key[fld_num - dtl_info_first]);
	}

/*
 * This function returns whether the database is a text database.
 * Non-zero indicate it is.
 */
	public int is_textdb()
	{
		return(is_textdb);
	}

/*
 * This function returns the relative number of the detail dimension, or 0 if no detail
 */
	public int detail_dimension()
	{
		return(dtl_dim);
	}

/*
 * This function parses a name of an information field into a relative field number
 */
	public int parse_key(String key)
	{
		int i;

		// Matching ignores case, and dimensions are searched before info fields, so a dimension
		// wins when names clash. 0 means no match. A null key throws NullPointerException.
		for(i = key_start();i <= key_end();i++)
		{
			if (key.equalsIgnoreCase(key_name(i)))
				return(i);
		}

		for(i = info_start();i <= info_end();i++)
		{
			if (key.equalsIgnoreCase(info_name(i)))
				return(i);
		}
		return(0);
	}
	
/*
 * This function parses a name of a detail dimension or info field into a relative field number
 */
	public int parse_detail_key(String key)
	{
		int i;

		for(i = dtl_key_start();i <= dtl_key_end();i++)
		{
			if (key.equalsIgnoreCase(dtl_key_name(i)))
				return(i);
		}

		for(i = dtl_info_start();i <= dtl_info_end();i++)
		{
			if (key.equalsIgnoreCase(dtl_info_name(i)))
				return(i);
		}
		return(0);
	}
	
/*
 * This function creates a group for the specified dimension on the server
 */
	public int grp_create(int dim_num,col rec_nums)
	{
		int grp_num;

		// A server failure gives 0, and nothing is stored locally.
		try {
			grp_num = client_grp.create(env,uid,dim_num,rec_nums);
		} catch(errobj_exception oe) {
			return(0);
		}
		store_group(grp_num, dim_num, rec_nums);
		return(grp_num);
	}

/*
 * This function frees a specified group
 */
	public void grp_free(int dim_num,int grp_num)
	{
		try {
			// The local entry is removed even when the server free fails.
			client_grp.free(env,uid,dim_num,grp_num);
		} catch(errobj_exception oe) {}
		remove_group(grp_num);
		return;
	}

/*
 * This function return the members of a specified group - null on failure
 */
	public col grp_members(int dim_num,int grp_num)
	{
		col recnums;

		GroupEntry grpp = find_group(grp_num);
		// The cached members are used only when the dimension matches. Otherwise they are
		// refetched, and the entry is re-stored under the new dimension.
		if (grpp != null && dim_num == grpp.dim_num) {
			recnums = grpp.members;
		} else {
			try {
				recnums = client_grp.members(env, uid, dim_num, grp_num);
			} catch(errobj_exception oe) {
				return(null);
			}
			store_group(grp_num, dim_num, recnums);
		}
		return(recnums);
	}

/*
 * This returns true if a specified group has any members 
 */
	public boolean grp_has_members(int dim_num,int grp_num)
	{
		boolean has_members;
		GroupEntry grpp = find_group(grp_num);
		
		if (grpp != null && dim_num == grpp.dim_num && grpp.has_members_known) {
			has_members = grpp.has_members;
		} else {
			try {
				has_members = client_grp.has_members(env,uid,dim_num,grp_num);
			} catch(errobj_exception oe) {
				// A server error counts as having members. That answer is remembered when an entry
				// exists, and no entry is created for it.
				has_members = true;
			}
			if (grpp != null) {
				grpp.has_members = has_members;
				grpp.has_members_known = true;
			}
		}
		return(has_members);
	}

/*
 * This marks the local cache as outdated for a specified group.
 */
	public void grp_client_invalidate(int grp_num)
	{
		remove_group(grp_num);
		return;
	}

	private GroupEntry find_group(int grp_num)
	{
		GroupEntry grpp;

		// Linear walk that returns null when grp_num is not in the list.
		for (grpp = grps; grpp != null && grpp.grp_num != grp_num; grpp = grpp.next);
		return(grpp);
	}

	private synchronized void store_group(int grp_num, int dim_num, col recnums)
	{
		GroupEntry grpp;

		grpp = find_group(grp_num);
		// New entries go at the head. A reused entry keeps its has_members and has_members_known
		// values while its members are replaced.
		if (grpp == null) {
			grpp = new GroupEntry();
			grpp.grp_num = grp_num;
			grpp.next = grps;
			grps = grpp;
		}
		grpp.dim_num = dim_num;
		grpp.members = recnums;
	}

	private synchronized int remove_group(int grp_num)
	{
		GroupEntry grpp, prev;

		// Returns -1 when the group is not in the list and 0 once it has been unlinked.
		for (prev = null, grpp = grps; grpp != null && grpp.grp_num != grp_num; prev = grpp, grpp = grpp.next);
		if (grpp == null)
			return(-1);
		if (prev == null)
			grps = grpp.next;
		else
			prev.next = grpp.next;
		return(0);
	}

/*
 * This return in array of all dimensions and information item numbers.
 */
	public int[] dim_and_info_nums()
	{
		int i = 0;
		int n = 0;
		int keystart = key_start();
		int keyend = key_end();
		int numinfo = num_info();
		// The first pass counts the entries so the array can be sized, and the second pass fills
		// it. Only a stored null name is skipped, because an out-of-range field gives "".
		for (i = keystart; i <= keyend; i++) {
			if(key_name(i) != null) n++;
		}
		for (i = 0; i < numinfo; i++) {
			if(info_name(info_start()+i) != null) n++;
		}
		int arr[] = new int[n];
		n = 0;
		for (i = keystart; i <= keyend; i++) {
			if(key_name(i) != null) {
				arr[n++] = i;
			}
		}
		for (i = 0; i < numinfo; i++) {
			int fld_num = info_start()+i;
			if(info_name(fld_num) != null) {
				arr[n++] = fld_num;
			}
		}
		return(arr);
	}

/*
 * This return arrays of all dimensions.
 */
	public int[] dim_nums()
	{
		int i = 0;
		int n = 0;
		int keystart = key_start();
		int keyend = key_end();
		for (i = keystart; i <= keyend; i++) {
			if(key_name(i) != null) n++;
		}
		int arr[] = new int[n];
		n = 0;
		for (i = keystart; i <= keyend; i++) {
			if(key_name(i) != null) {
				arr[n++] = i;
			}
		}
		return(arr);
	}
	
/*
 * Return the detail dimension.
 */
	public int dtl_dim() {
		return dtl_dim;
	}
	
/*
 * This function parses a name of a summary field into a relative field number.
 */
	public int parse_summary(String key)
	{
		int i;

		for(i = dfld_start();i <= dfld_end();i++)
		{
			if (dfld_name(i).equalsIgnoreCase(key))
				return(i);
		}

		// -1 means no match, unlike parse_key, which uses 0.
		return(-1);
	}
	
/*
 * This function returns the numbers of the info fields whose info key is the given field.
 */
	public int[] get_associates(int fld_num)
	{
		// Null when there is no field info. Otherwise the result is in ascending field order and
		// may be empty.
		if (fldinfo == null) {
			return null;
		}
		int i = 0;
		int n = 0;
		for (i = info_start(); i <= info_end(); i++) {
			if (fldinfo[i].info_key == fld_num) n++;
		}
		int arr[] = new int[n];
		n = 0;
		for (i = info_start(); i <= info_end(); i++) {
			if (fldinfo[i].info_key == fld_num) {
				arr[n++] = i;
			}
		}
		return arr;
	}

	/*
	 * Spectre flag.
	 */
	public boolean is_spectre() {
		return is_spectredb;
	}

	/*
	 * Checks if certain type of model summary is available.
	 * Always true for Spectre database.
	 * For regular databases checks if at least one summary of specified type is available.
	 */
	public boolean sum_type_available(int sum_type)
	{
		if (is_spectre()) {
			return true;
		}
		if(sum_type_statuses == null) {
			sum_type_statuses = new Vector<>();
		}
		Enumeration<SumTypeStatus> e = sum_type_statuses.elements();
		SumTypeStatus stsp;
		while(e.hasMoreElements()) {
			stsp = e.nextElement();
			if (stsp.sum_type == sum_type) {
				// The first answer, including false, is kept for the life of the model.
				return stsp.available;
			}
		}
		stsp = new SumTypeStatus();
		stsp.sum_type = sum_type;
		stsp.available = false;
		Object o;
		for (int fld_num = dfld_start(); fld_num <= dfld_end(); fld_num++) {
			try {
				o = top_set.value(col.MAKE_COL_TYPE(sum_type, fld_num));
				if (o != null) {
					stsp.available = true;
					break;
				}
			} catch(errobj_exception oe) {
			}
		}
		sum_type_statuses.addElement(stsp);
		return stsp.available;
	}

	/*
	 * Returns used model's UID.
	 */
	public int get_uid()
	{
		return uid;
	}
	
	public void setSpectreView(view view)
	{
		spectre_view = view;
	}

	/*
	 * Returns the cached values of a dimension, or null if none are cached.
	 */
	public Vector<Object> getCachedValues(int fld_num)
	{
		// Null only when nothing is cached for the field.
		if(!cache.check_key(fld_num)) return null;
		return cache.getCachedValues(fld_num);
	}
}
