package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.libclient.model;

/**
 * Translates between detail numbers and the model's numbers. When detail_info is set, its key,
 * summary and info lists define the mapping; otherwise the model's detail ranges are used as they
 * are.
 */
abstract public class view_detail extends view_named_groups
{
  // Map a detail key index value to a detail key number
  public int detail_key_num(int ki)
  {
    model dbp = db();
    DetailInfo info = detail_info;
    int kn;

    if (info != null)
      {
        // Indexes past the base keys address the prospective view's info dim strings. With 3 base
        // keys, ki=4 gives kn=1, the second string.
        if (ki < info.num_keys())
          return info.keys[ki].detail_num;
        else
          kn = ki - info.num_keys();
      }
    else
      {
	// Without detail_info, detail key numbers are 1-based, so index ki is key ki+1.
	if (ki < dbp.num_dtl_keys())
	  return ki+1;
	else
	  kn = ki - dbp.num_dtl_keys();
      }

    if (kn < 0) return 0;
    view vp = prospective_viewp;
    // The result is 0 when there is no prospective view, no info dim strings, or no info name
    // matching the string (compared ignoring case).
    if (vp != null && vp.info_dim_strs != null)
      {
	// A null among the first kn+1 info dim strings means there is
	// no answer; otherwise the kn'th string is used.
	for (int i=0; i<=kn; i++) if (vp.info_dim_strs[i] == null)
	  return 0;
	String str = vp.info_dim_strs[kn];

	if (info != null)
	  {
	    // match the string against the info names and return the
	    // matching entry's detail number
	    for (int i=0; i<info.num_infos(); i++)
	      if (dbp.dtl_info_name(info.infos[i].parent_num).equalsIgnoreCase(str))
		return info.infos[i].detail_num;
	  }
	else
	  {
	    // Without detail_info, the model's info number is returned directly.
	    for (int i=dbp.dtl_info_start(); i<dbp.dtl_info_end(); i++)
	      if (dbp.dtl_info_name(i).equalsIgnoreCase(str))
		return i;
	  }
      }
    return 0;
  }

  /**
   * kn is a detail number. With detail_info it is mapped to a parent number, searching keys before
   * infos, and becomes 0 when neither list matches. Summaries are not searched. A number inside
   * the model's key range names a key; any other number is looked up as an info name.
   */
  public String detail_key_name(int kn)
  {
    model dbp = db();
    DetailInfo info = detail_info;
    if (info != null)
      {
	int rkn = 0;
	for (int i=0; i<info.num_keys(); i++)
	  if (info.keys[i].detail_num == kn)
	    {
	      rkn = info.keys[i].parent_num;
	      break;
	    }
	if (rkn == 0)
	  for (int i=0; i<info.num_infos(); i++)
	    if (info.infos[i].detail_num == kn)
	      {
		rkn = info.infos[i].parent_num;
		break;
	      }

	kn = rkn;
      }
    if (kn >= dbp.dtl_key_start() && kn <= dbp.dtl_key_end())
      return dbp.dtl_key_name(kn);
    return dbp.dtl_info_name(kn);
  }
	
  int base_key_count()
  {
    if (detail_info != null)
      return detail_info.num_keys();
    return db().num_dtl_keys();
  }
  int base_key_num(int ki)
  {
    if (detail_info != null)
      return detail_info.keys[ki].detail_num;
    // Without detail_info, base keys are numbered contiguously from dtl_key_start.
    return db().dtl_key_start()+ki;
  }
  int num_summaries()
  {
    if (detail_info != null)
      return detail_info.num_summaries();
    return db().num_dtl_dflds();
  }
  int summary_num(int si)
  {
    if (detail_info != null)
      return detail_info.summaries[si].detail_num;
    return db().dtl_dfld_start()+si;
  }
  String summary_name(int si)
  {
    int pn = parent_num(summary_num(si));
    if (pn == 0) return null;
    return db().dtl_dfld_name(pn);
  }
  int num_infos()
  {
    if (detail_info != null)
      return detail_info.num_infos();
    return db().num_dtl_info();
  }
  int info_num(int ii)
  {
    if (detail_info != null)
      return detail_info.infos[ii].detail_num;
    return db().dtl_info_start()+ii;
  }
  String info_name(int ii)
  {
    int pn = parent_num(info_num(ii));
    if (pn == 0) return null;
    return db().dtl_info_name(pn);
  }
  int key_type2(int kn)
  {
    int pn = parent_num(kn);
    if (pn == 0) return 0;
    return db().dtl_key_type(pn);
  }
  /**
   * Returns the detail number of the key that the info belongs to, or 0 when the model reports no
   * key.
   */
  int info_key_detail_num(int in)
  {
    int pn = parent_num(in);
    if (pn == 0) return 0;

    int pki = db().dtl_info_key(pn);
    if (pki == 0)
      return 0;

    return detail_num(pki);
  }

  // these methods translate between numbers as presented in the detail
  // system and numbers understood by the underlying model.  When no
  // detail_info is available the detail and parent numbers are the same
  int parent_num(int dn)
  {
    DetailInfo info = detail_info;
    if (info == null) return dn;
    for (int i=0; i<info.num_keys(); i++)
      if (info.keys[i].detail_num == dn)
	return info.keys[i].parent_num;
    for (int i=0; i<info.num_summaries(); i++)
      if (info.summaries[i].detail_num == dn)
	return info.summaries[i].parent_num;
    for (int i=0; i<info.num_infos(); i++)
      if (info.infos[i].detail_num == dn)
	return info.infos[i].parent_num;
    // -1 means the number is in no list. Keys are searched before summaries and infos, so the
    // first match wins.
    return -1;
  }
  int detail_num(int pn)
  {
    DetailInfo info = detail_info;
    if (info == null) return pn;
    for (int i=0; i<info.num_keys(); i++)
      if (info.keys[i].parent_num == pn)
	return info.keys[i].detail_num;
    for (int i=0; i<info.num_summaries(); i++)
      if (info.summaries[i].parent_num == pn)
	return info.summaries[i].detail_num;
    for (int i=0; i<info.num_infos(); i++)
      if (info.infos[i].parent_num == pn)
	return info.infos[i].detail_num;
    return -1;
  }

  int remove_detail_view(view dvp)
  {
    // Locate the view
    int i;
    // Views are compared by identity, not equals. The result is -1 when dvp is not found and 0
    // otherwise.
    for (i = 0; i<num_detail_views() && detail_views[i] != dvp; i++);
    if (i >= num_detail_views()) return -1;

    // At this point i indexes the detail view to remove
    for (int j=i; j<num_detail_views()-1; j++)
      {
	detail_views[j] = detail_views[j+1];
      }

    return 0;
  }
  
  // nice little method to clear out info and deallocate space for arrays
  void clear_info(DetailInfo info)
  {
    info.keys = null;
    info.summaries = null;
    info.infos = null;
  }

  // build the detail information from a table column group
  int build_detail_info(colgroup grp)
  {
    if (!grp.name.equalsIgnoreCase("Detail"))
      return 0;
    
    // Without column types there is nothing to map, and the existing detail_info is kept.
    if (grp.col_types == null)
      return 0;
	
    if (detail_info != null)
      clear_info(detail_info);
    // The appends below read .length on each list, so the fresh DetailInfo starts with empty
    // arrays.
    DetailInfo info = new DetailInfo();
    info.keys = info.summaries = info.infos = new DetailFieldMap[0];

    for (int i=0; i<grp.num_cols(); i++)
      {
	int ct = col.COLUMN_TYPE(grp.col_types[i]);
	int key = col.COLUMN_KEY(grp.col_types[i]);
	// Columns whose key number is 0 or below are not mapped.
	if (key <= 0) continue;

	// Now add key to the appropriate list (according to ct)
	DetailFieldMap dfm = new DetailFieldMap();
	dfm.parent_num = key;

	DetailFieldMap[] dfm_a;
	// Type 1 columns become keys and type 2 columns become infos; every other type becomes a
	// summary. Each list grows by one slot per column and keeps the column order.
	switch (ct)
	  {
	  case 1:
	    dfm_a = new DetailFieldMap[info.keys.length+1];
	    for (int j=0; j<dfm_a.length-1; j++)
	      dfm_a[j] = info.keys[j];
	    dfm_a[dfm_a.length-1] = dfm;
	    info.keys = dfm_a;
	    break;
	    
	  case 2:
	    dfm_a = new DetailFieldMap[info.infos.length+1];
	    for (int j=0; j<dfm_a.length-1; j++)
	      dfm_a[j] = info.infos[j];
	    dfm_a[dfm_a.length-1] = dfm;
	    info.infos = dfm_a;
	    break;
	    
	  default:
	    dfm_a = new DetailFieldMap[info.summaries.length+1];
	    for (int j=0; j<dfm_a.length-1; j++)
	      dfm_a[j] = info.summaries[j];
	    dfm_a[dfm_a.length-1] = dfm;
	    info.summaries = dfm_a;
	    break;
	  }
      }

    // At this point info is filled with keys, summaries and infos.
    // At this point we should assign a detail number to each of 
    // these entries

    int dn = 1;
    // Detail numbers start at 1 and run through keys, then summaries, then infos. For example, 2
    // keys, 3 summaries and 1 info give keys 1-2, summaries 3-5 and info 6.
    for (int i=0; i<info.num_keys(); i++, dn++) 
      info.keys[i].detail_num = dn;
    for (int i=0; i<info.num_summaries(); i++, dn++)
      info.summaries[i].detail_num = dn;
    for (int i=0; i<info.num_infos(); i++, dn++) 
      info.infos[i].detail_num = dn;

    // detail_info is replaced only after every entry has been numbered.
    this.detail_info = info;
    return 0;
  }
  int init_detail_info()
  {
    colgroup grp = find_detail_colgroup();
    if (grp == null) return 0;
    int rc = build_detail_info(grp);
    if (rc != 0) return rc;
    return 0;
  }
  colgroup find_detail_colgroup()
  {
    if (num_colgroups() == 0) return null;
	for (int i=0; i<num_colgroups(); i++)
	  if (colgroups[i].name.equalsIgnoreCase("Detail"))
	    return colgroup.viewColgroup((view) this, i);
	return null;
  }

  public int num_detail_views() 
  { 
    if (detail_views == null) 
      return 0; 
    return detail_views.length; 
  }
	
  public int num_colgroups()
  {
    if (colgroups == null) return 0;
    return colgroups.length;
  }

  /**
   * Name matching ignores case and the first key in index order wins. Returns -1 when no key
   * matches.
   */
  public int parse_detail_key(String name)
  {
    for (int i=0; i<num_detail_keys(); i++)
      {
	int kn = detail_key_num(i);
	if (name.equalsIgnoreCase(detail_key_name(kn)))
	  return kn;
      }

    return -1;
  }
	
  // Return the number of detail keys.  When detail_info is available
  // the answer is the number of keys in that structure.  Otherwise
  // the number of keys can change if info dims form part of the
  // hierarchy.
  public int num_detail_keys()
  {
    model dbp = db();
    DetailInfo info = detail_info;
    view vp = prospective_viewp;
    
    int answer;
    if (info != null)
      answer = info.num_keys();
    else
      answer = dbp.num_dtl_keys();
    // Each info dim string that the model parses as a detail key (a nonzero result) adds one key
    // to the count.
    if (vp != null && vp.info_dim_strs != null)
      {
	for (String str: vp.info_dim_strs)
	  {
	    if (dbp.parse_detail_key(str) != 0)
	      {
		answer++;
	      }
	  }
      }

    return answer;
  }
}
