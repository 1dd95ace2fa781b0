/*
 * Reads the view's named groups from name_grps by index. The simple accessors turn a null array,
 * null entry or bad index into null or 0, while the exclude-flag accessors throw errobj_exceptions
 * instead. group_values and group_value_display render group members through kvalue_display,
 * taking them from the model's grp_members column. For spectre models, group_value_display asks
 * client_genesis and caches header names on the group.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.libclient.client_genesis;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Vector;
import com.zallabex.om.errdefns;

abstract public class view_named_groups extends view_categories
{

  /** returns the number of defined named groups for the view **/
  public int num_group_names() 
  {
    if (name_grps == null)
      return 0;
    return name_grps.length;
  }

  /** returns the name of the group given by ngi **/
  public String group_name(int ngi) 
  {
    // A null name_grps or null entry raises NullPointerException, and a bad ngi raises
    // ArrayIndexOutOfBoundsException; both map to null.
    try
      {
	return name_grps[ngi].getGroupName();
      }
    catch (NullPointerException eeo)
      {
	return null;
      }
    catch (ArrayIndexOutOfBoundsException eeo)
      {
	return null;
      }
  }

  /** returns the dimension of the group ngi.**/
  public int group_dim(int ngi) 
  {
    try
      {
	return name_grps[ngi].getDimension();
      }
    catch (NullPointerException eeo)
      {
	return 0;
      }
    catch (ArrayIndexOutOfBoundsException eeo)
      {
	return 0;
      }
  }
  public int group_grp_num(int ngi)
  {
    try
      {
	return name_grps[ngi].getGroupValue();
      }
    catch (NullPointerException eeo)
      {
	return 0;
      }
    catch (ArrayIndexOutOfBoundsException eeo)
      {
	return 0;
      }
  }

  public String[] dim_values(int ngi) 
  {
    try
      {
	return name_grps[ngi].getDimensionValues();
      }
    catch (NullPointerException eeo)
      {
	return null;
      }
    catch (ArrayIndexOutOfBoundsException eeo)
      {
	return null;
      }
  }
	
  public String[] group_values(int ngi) throws errobj_exception
  {
    // Without the exclude flag the stored dimension value strings are returned; with it, values
    // are rebuilt from the model's member column for the group's dimension and number.
    if (!get_group_exclude(ngi))
      return dim_values(ngi);

    int dim = group_dim(ngi);
    int grp_num = group_grp_num(ngi);
    col cp = db().grp_members(dim, grp_num);
    // A null member column gives an empty array; each row holds a key index, cast to Integer, that
    // kvalue_display formats.
    String[] str_vals = new String[cp == null ? 0 : cp.num_rows()];
    for (int i=0; i<str_vals.length; i++)
    	str_vals[i] = kvalue_display(dim, (Integer)cp.get_value(i));
    
    return str_vals;
  }

  /* Given a group, return the name of the vi'th value of the group
   * being presented on screen.
   */
  public String group_value_display(int ngi, int vi) throws errobj_exception
  {
    int grp_num = group_grp_num(ngi);
    int dim = group_dim(ngi);
    // group_dim gives 0 for a missing group or bad index, so there is nothing to display.
    if (dim == 0) return "";
    
    if (db().is_spectre())
      {
	name_grp grp = name_grps[ngi];
	String answer = null;
	// A vi of 0 reads the cached altName and a vi of -1 reads displayName; any other vi, or a
	// cache miss, goes to client_genesis.
	if (vi == -1 || vi == 0)
	  {
	    if (grp != null)
	      answer = (vi == 0 ? grp.altName : grp.displayName);
	  }
	if (answer != null)
	  return answer;

	try
	  {
	    answer = client_genesis.named_group_value_display(envp, viewid, ngi, vi);
	  }
	catch (errobj_exception eeo)
	  {
	    answer = "";
	  }
      
	// The fetched text, empty on error, is stored back, so later calls for 0 or -1 skip
	// client_genesis.
	if (vi == 0)
	  grp.altName = answer;
	else if (vi == -1)
	  grp.displayName = answer;
	return answer;
      }
    
    col cp = dbp.grp_members(dim, grp_num);
    if (cp == null || cp.num_rows() == 0)
	  return "";
    
    // Valid vi runs from -1 to num_rows-1; with 3 members, vi -1 maps to row 2, the last member,
    // and vi 3 gives an empty string.
    if (vi < -1 || vi >= cp.num_rows())
	  return "";
    
    if (vi == -1)
    	vi = cp.num_rows()-1;
    
    return kvalue_display(dim,cp.ivalue(vi));
  }

  public boolean value_group(int ngi)
  {
    // A group counts as a value group when it carries stored dimension value strings.
    return (dim_values(ngi) != null);
  }


  public void delete_group(int ngi)
  {

    throw new Error("unimplemented");
  }



  /**
   This function requires IMPLEMENTATION!!!!
**/
	public int add_group(int dim, String name, obj 
			     defn, String values[], boolean excl) throws errobj_exception		   
	{
	    throw new Error("unimplemented");
	}
	
	/**
	 * This function requires IMPLEMENTATION!!!!
	**/
	public void set_group_values(int gi, int dim_val, String dim_vals[], boolean defined_dim_vals_flag) throws errobj_exception
	{
	    throw new Error("unimplemented");
	}

	public void set_group_defn(int gi, obj defn) throws errobj_exception
	{
	    set_group_defn_and_key(gi, 0, defn);
	}
	
  public void set_group_defn_and_key(int gi, int dim, obj defn) throws errobj_exception
  {
	  throw new Error("unimplemented");
  }
	
	/**
	 * This function requires IMPLEMENTATION!!!!
	**/
	public int grp_num_to_idx(int grp_num)
	{
	    throw new Error("unimplemented");
	}

  /**
   * Finds the index of the named group
   **/
  public int find_group_idx(String grp_name)
    {
      int gidx = -1;
      int ng= num_group_names();
      for (int grp = 0; grp < ng; grp++)
	{
	  String name = group_name(grp);
	  // Matching uses case-sensitive equals, the first match wins, and -1 means no group has the
	  // name.
	  if (name != null && name.equals(grp_name))
	    {
	      gidx = grp;
	      break;
	    }
	}
      return gidx;
    }

  /**
   * This function requires IMPLEMENTATION!!!!
   **/
  public int[] group_cols(int gidx) throws errobj_exception
    {
	throw new Error("unimplemented");
    }


  /**
   * This function requires IMPLEMENTAION!!!
   **/
  public int[] group_calcs(int gidx) throws errobj_exception
    {
	throw new Error("unimplemented");
    }

  /** returns an array containing the index of the groups used by column colid
   * Get the group defn from name_grps
   **/
  public int[] col_groups(int colid) throws errobj_exception
    {
      Vector<Integer> grups = new Vector<Integer>();

      vc cp = find_colid(colid);

      if (cp == null)
	{
	  throw new errobj_exception(errdefns.DIERR_NO_FIELD);
	}

      for (int i=0; i<num_group_names(); i++)
	{
	  name_grp ngp = name_grps[i];
	  if (ngp == null) continue;
	  // A group is listed when the column definition uses its dimension and value, or, for a type
	  // 13 column, when the calculation keyed by the column does; the else-if adds each index at
	  // most once.
	  if (vutils.cdef_uses_kidx(cp.cdef, ngp.dimension, ngp.groupValue))
	    {
	      grups.add(i);
	    }
	  else if (col.COLUMN_TYPE(cp.col_type) == 13 &&
		   calc_uses_kidx(col.COLUMN_KEY(cp.col_type),ngp.dimension, ngp.groupValue))
	    {
	      grups.add(i);
	    }
	}

      int[] answer = new int[grups.size()];
      for (int i=0; i<grups.size(); i++)
	{
	  answer[i] = grups.get(i);
	}
      return answer;
    }

  public void set_group_exclude(int ngi, boolean exclude_all_but_items_in_group)
  	throws errobj_exception
  {
	// name_grps must be set here, since its length is read before the index check.
	if (ngi < 0 || ngi >= name_grps.length)
		throw new errobj_exception(errdefns.DIERR_BAD_ARG);
	
	name_grp ng =  name_grps[ngi];
	if (ng == null)
		throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);
	
	ng.setExcludeFlag(exclude_all_but_items_in_group);
  }
  
	public boolean get_group_exclude(int ngi) throws errobj_exception
	{
	  if (ngi < 0 || ngi >= name_grps.length)
	    throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
	  name_grp ng = name_grps[ngi];
	  if (ng == null)
	    throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);
		
	  return ng.getExcludeFlag();
	}
}
