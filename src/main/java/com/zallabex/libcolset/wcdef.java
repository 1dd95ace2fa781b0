/*
 * Names a column by id plus an optional list of dimension keys, each a dimension number with
 * either a key index or, in a spectre database, a key value string. parse() turns text such as
 * name or [ name, key="value", ... ] into these fields through the view, and unparse() produces
 * the same bracketed form back. cmp() orders two definitions by column, then key count, then each
 * key.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libdcore.vutils;
import com.zallabex.libutil.strutils;
import com.zallabex.om.errobj_exception;

import java.util.Arrays;
import com.zallabex.om.errdefns;

/** column definition class. the keys are optional; if they are not present then key_nums==null, and key_idxs==null.
 */
public class wcdef {
	int  colid;
	int[] key_nums;        // dimension numbers of the keys
	int[] key_idxs;
	String[]	key_values;		/** if non-null then use this rather than key_idxs[] */

	public wcdef() {
	}

	/**
	 * Copies the arrays so the new object does not share them with the caller; ki must be at least
	 * as long as kn, and no keys are kept when either array is null or kn is empty.
	 */
	public wcdef(int colid,int[] kn,int[] ki) {
		int nk;
		this.colid = colid;
		nk = kn==null ? 0 : kn.length;
		if(nk==0 || kn==null || ki==null) return; // no keys

		key_nums = new int[nk];
		key_idxs = new int[nk];

		for(int i=0;i<nk;i++) {
			key_nums[i] = kn[i];
			key_idxs[i] = ki[i];
		}

	}

	public wcdef(wcdef cd) {
		this(cd.colid,cd.key_nums,cd.key_idxs);
		// key_values is cloned separately because the delegated constructor copies only the
		// numbers and indexes.
		if(cd.key_values!=null) key_values = cd.key_values.clone();
	}

	public	wcdef	copy()
	{
		return(new wcdef(this));
	}

	void clear_keys(wcdef cd)
	{
		cd.key_nums = null;
		cd.key_idxs = null;
	}

	public String unparse(view v) throws errobj_exception {
		String	retstr;
		retstr=v.colname(colid);

		if(key_nums==null || key_nums.length==0) return(retstr);

		retstr ="[ " +retstr;

		for(int i=0;i<key_nums.length;i++) {
			retstr=retstr+",";
			retstr=retstr+v.key_name(key_nums[i]) + "=\"";
			// Spectre databases print the stored key value text, so key_values must have been
			// filled, as parse() does for them; otherwise the view turns the index into display
			// text.
			if(v.db().is_spectre())
				retstr=retstr+key_values[i];
			else
				retstr=retstr+v.kvalue_display(key_nums[i],key_idxs[i]);
			retstr=retstr+"\"";
		}

		retstr =retstr+ "]";
		
		return(retstr);
	}
	
	static String	unparse_keys(String colname,String	keys[],String values[])
	{
		String	retstr;
		retstr=colname;

		if(keys==null || keys.length==0) return(retstr);

		retstr ="[ " +retstr;

		for(int i=0;i<keys.length;i++) {
			retstr=retstr+",";
			retstr=retstr+keys[i] + "=\"";
			retstr=retstr+values[i]+"\"";
		}

		retstr =retstr+ "]";
		
		return(retstr);		
	}

	public static		 wcdef parse(view v, String s) throws errobj_exception {
		int	dim;
		int   myc;
		wcdef	cd;

		if(s==null || s.length()==0) throw new errobj_exception(errdefns.DIERR_BAD_ARG);

		cd = new wcdef();

		String s2 = s;

   // Without a leading bracket the whole string is the column name, tried as given and then
   // trimmed; a name the view cannot resolve gives 0 and an exception.
   if(s2.charAt(0)!='[') {
			dim = v.parse_column(s2);
      if(dim==0) dim=v.parse_column(strutils.trim_string(s2));
			cd.colid =dim;
      if(dim==0) throw new errobj_exception(errdefns.DIERR_CALC_NOT_FOUND);
   		return(cd);
   }

	myc = s2.indexOf(',');
	if(myc==-1) {
		/** look for an ending bracket */
		myc = s2.indexOf(']');
		if(myc==-1) throw new errobj_exception(errdefns.DIERR_CALC_NOT_FOUND);
		dim = v.parse_column(strutils.trim_string(s2.substring(1,myc)));
	    cd.colid = dim;
      if(dim==0) throw new errobj_exception(errdefns.DIERR_CALC_NOT_FOUND);
   		return(cd);
	}

	dim = v.parse_column(strutils.trim_string(s2.substring(1,myc)));
	if(dim==0) throw new errobj_exception(errdefns.DIERR_CALC_NOT_FOUND);
	cd.colid = dim;
	myc++;  /** look past the ',' */
	while(myc<s.length() && Character.isWhitespace(s.charAt(myc))) myc++;
	String	sv[] = (v.db().is_spectre()) ? new String[1]:null;
	int nk=0;
	// Each pass hands the current position to vutils.parse_dim_expr in scomma[0] and takes the
	// advanced position back from it; the key arrays grow by one per key, and key_values is filled
	// only when sv exists, which is only for spectre databases.
	while(myc<s.length() && (s.charAt(myc)!=']')) {
		int[]	knn=new int[1],kni=new int[1];
		int[]	scomma=new int[1];
		scomma[0] = myc;
		vutils.parse_dim_expr(v,s,0,knn,kni,sv,scomma);
		int	knum = knn[0];
		int kidx = kni[0];
		myc=scomma[0];
		cd.key_nums = (cd.key_nums!=null)? Arrays.copyOf(cd.key_nums,nk+1) : new int[1];
		cd.key_idxs = (cd.key_idxs!=null) ? Arrays.copyOf(cd.key_idxs,nk+1) : new int[1];
		cd.key_nums[nk] = knum;
		cd.key_idxs[nk] = kidx;
		if(sv!=null) {
			cd.key_values = (cd.key_values!=null)?Arrays.copyOf(cd.key_values,nk+1):new String[1];
			cd.key_values[nk] = sv[0];
		}
		nk++;
	}

  return(cd);
 }

 /**
  * Differences are returned as other minus this, so a larger colid in this object gives a negative
  * result; when only one side has key values the result is -1 whichever side it is.
  */
 public int    cmp(wcdef cd2)
    {
          int c1,c2;
		  wcdef	ncd = cd2;
		  wcdef	cd = this;

		  if(cd.colid != ncd.colid)
			return(ncd.colid - cd.colid);


		  c1 = cd.key_nums==null ? 0 : cd.key_nums.length;
		  c2 = ncd.key_nums==null ? 0 : ncd.key_nums.length;
		  if(c1!= c2) return(c2 - c1);

		  if((cd.key_values!=null && ncd.key_values==null) ||
			 (ncd.key_values!=null && cd.key_values==null)) return(-1);

		  for(int i=0;i<c1;i++) {
			  if(cd.key_nums[i]!=ncd.key_nums[i])
				return(ncd.key_nums[i] - cd.key_nums[i]);

			  if(cd.key_values!=null) {
			  	int cmp = cd.key_values[i].compareTo(ncd.key_values[i]);
			  	if(cmp!=0) return(cmp);
			  }
			  else {
			  	if(cd.key_idxs[i]!= ncd.key_idxs[i])
				 return(ncd.key_idxs[i] - cd.key_idxs[i]);
			  }
		  }
		  return(0);
    }

  public int get_colid()
  {
    return(colid);
  }

  public void set_colid(int cid)
  {
    colid=cid;
  }

  /**
   * Counts key_idxs first, falling back to key_values.
   */
  public int			num_keys()
  {
	  if(key_idxs!=null) return(key_idxs.length);
	  if(key_values!=null) return(key_values.length);
	  return(0);
  }

}
