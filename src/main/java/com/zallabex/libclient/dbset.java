/*
 * Represents a record set held by the client layer under the integer uid, and forwards its queries
 * to client_set together with the attached dienv. subset and grp_subset derive child sets that
 * keep this set as parent and inherit its model, so a chain of narrowing steps can be walked back
 * with parent_dbset. The counts/values arrays and the per-key columns are kept in fields after
 * their first fetch. Spectre-model sets carry dive flags and a description, and
 * spectre_get_key_value_string picks a row title from them.
 */
package com.zallabex.libclient;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.col.mem_col;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.knumval;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.util.Hashtable;
import com.zallabex.om.errdefns;

public class dbset {

	/**
	 * Names this set in every client_set call; grp_subset treats a negative value as a failed
	 * subset.
	 */
	protected int uid;
	protected int[] counts;
	protected int[] values;
	protected int num_recs;
	private dienv env;
	private dbset parent;
	/**
	 * Keyed by key number; only keys above zero are stored.
	 */
	private Hashtable<Integer, col> kcolp_cache = new Hashtable<Integer, col>();
	private model model;

	int kn;
	int aux_id;
	boolean recorded_dive;
	String key_value_desc;
	boolean dive_on_group;
	boolean dive_on_others;
	boolean group_on_mtab;
	
	public dbset subset( int setp_kn , int setp_kv ) throws errobj_exception
	{
		dbset newset;
		
		newset  = client_set.subset(env , uid , setp_kn , setp_kv);
		newset.parent = this;
		newset.model = model;
		return newset;
	}
	
	public dbset[] subset(knumval[] knvp) throws errobj_exception
	{
		dbset[] new_setps;
		dbset p;
		
		// Any zero key value returns null before any subset is made.
		for (int i = 0; i < knvp.length; i++) {
			if (knvp[i].kval == 0) {
				return null;
			}
		}
		p = this;
		
		new_setps = new dbset[knvp.length];
		for (int i = 0; i < knvp.length; i++) {
			// Each step narrows the previous result, not this set: pairs (k1,5),(k2,7) give
			// this.subset(k1,5), then that set's subset(k2,7).
			p = p.subset(knvp[i].knum, knvp[i].kval); 
			new_setps[i] = p;
			if (p == null) {
				// Unwind p back to the original db
				while (p != this) {
					dbset mysetp = p;
					p = p.parent;
					mysetp.free();
				}
				// This is this base set.
				new_setps = new dbset[1];
				new_setps[0] = this;
			}
		}
		
		return new_setps;
	}

	public void counts(int[] in_cts , int[] in_vals) throws errobj_exception
	{
		int[][] temp;
		
		// Fetched from the client only once; later calls copy the cached arrays.
		if (counts == null) {
			temp = client_set.counts(env , uid);
			counts = temp[0];
			values = temp[1];
		}
		int num = counts.length;
		// Longer caller arrays keep their extra slots: three counts copied into a length-5 array
		// leave slots 3 and 4 unchanged.
		if ((num > in_cts.length) || (num > in_vals.length)) {
			throw new errobj_exception(1 , 1053);
		}
		for (int i = 0 ; i < num ; i++) {
			in_cts[i] = counts[i];
			in_vals[i] = values[i];
		}
	}

	public int num_recs()
	{
		return  num_recs;
	}

	public Object value(int col_type) throws errobj_exception
	{
		int[] vals1 = new int[1];
		Object[] vals2 = new Object[1];
		
		client_set.value(env , uid , col_type , vals1 , vals2);
		return vals2[0];
	}

	public int key_index(int knum)
	{
		int result;

		// Spectre models always use key index 0.
		if (model != null && model.is_spectre()) {
			return 0;
		}

		// A client error yields index 0, the same as the spectre case.
		try {
			result = client_set.key_index(env , uid , knum);
		} catch (errobj_exception e) {
			result = 0;
		}
		return result;
	}
	
	public synchronized void free()
	{
		if (parent == null) {
		}
		try {
			client_set.free(env , uid);
		} catch (errobj_exception e) {
			// Errors while freeing are ignored.
		}
	}
	
	public col get_kcolp(int knum) throws errobj_exception
	{
		boolean[] keep_cached = new boolean[1] ;
		col in_col;

		if (knum == 0) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		in_col = kcolp_cache.get( knum  );
		if (in_col != null) { 
			return in_col;
		}
		// The client may clear this flag. The column is cached either way, and a cleared flag only
		// makes a spectre model drop its cached key values for knum.
		keep_cached[0] = true;
		in_col = client_set.kcolp(env , uid , knum, keep_cached);
		if (in_col == null) return null;
		cache_kcolp(knum , in_col);
		
		if (keep_cached[0] == false) {
			if (model != null && model.is_spectre() ) {
				model.clear_cached_key_values(knum);
			}
		}
		return in_col;
	}
	
	void attach(dienv env)
	{
		attach(env, model);
	}
	
	void attach(dienv in_env , model in_model)
	{
		this.env = in_env;
		this.model = in_model;
	}

	public int get_id()
	{
		return uid;
	}
	
	public dbset grp_subset(int knum, int[] int_vals , model model)
	{
		dbset new_setp;
		int val_kv;
		
		for (int i = 0; i< int_vals.length; i++) {
			if (int_vals[i] == 0) {
				return null;
			}
		}
		
		new_setp = this;
		
		// Values are copied in order, e.g. {3,8} fills rows 0 and 1; grp_create turns the column
		// into the key value passed to subset.
		mem_col intcol = new mem_col(int_vals.length , ttypes.TYPE_INT32);
		for (int i = 0; i < int_vals.length; i++) {
			intcol.set_value_int(int_vals[i] , i);
		}
		// Uses the model parameter, not the field; the new set still gets this set's model field
		// through subset.
		val_kv = model.grp_create(knum, intcol);
		try {
			new_setp = new_setp.subset(knum , val_kv);
		} catch (errobj_exception e) {
			System.out.println("Problem with setp.subset() in dbset.grp_subset().");
			return null;
		}
		if (new_setp.get_id() < 0) {
			System.out.println("id < 0");
			return null;
		}
		new_setp.parent = this;
		return new_setp;		
		
	}
	
	// Get reference for previous model -> dbset 
	public dbset parent_dbset()
	{
		return parent;
	}
	
	public void cache_kcolp(int knum, col in_col)
	{
		// Keys of zero or below are ignored, and a repeated key replaces its column.
		if (knum <= 0) {
			return;
		}
		kcolp_cache.put( knum  , in_col );
	}
	
	// Sets a description that translates the key value in this dbset back to a certain
	// string value.
	public void spectre_set_key_value_desc(String key_value_desc)
	{
		this.key_value_desc = key_value_desc;		
	}
	
	public String spectre_get_key_value_string(int max_rows, boolean short_version) throws errobj_exception
	{
		// A set flagged for both group and others dives gets the group title, because that check
		// runs first.
		if (recorded_dive == false) {
			throw new errobj_exception(1 , errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR , new String[] {"Not an aux set"});
		}
		if (dive_on_group) {
			// Translated group row title
			return Messages.getString("group_row_title");
		}
		if (dive_on_others) {
			// Translated group-with-others row title
			return Messages.getString("group_with_others_row_title");
		}
		return key_value_desc;
	}
	
	public boolean spectre_get_is_group_dive()
	{
		return dive_on_group;
	}
	
	public boolean spectre_get_is_others_dive()
	{
		return dive_on_others;
	}
}
