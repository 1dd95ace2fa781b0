/*
 * Gives access to a view's ts_list and commits it back. get_list stores a new list on the view
 * when it has none, and update runs commit_list. commit_list calls client_view.ts_commit with its
 * last argument set to true. It then invalidates client data for each group that has no
 * dimensionValues and whose type attribute equals New_TS, ignoring case, and then reloads the
 * view. Each errobj_exception caught on the way is rethrown wrapped in a new errobj_exception.
 */
package com.zallabex.libdcore;

import com.zallabex.libclient.client_view;
import com.zallabex.om.errobj_exception;

public class ts_build
{
	public static TSList		get_list			( final view  dview)
	{
	  // A list created for a null view is not stored anywhere, so changes made to it are not kept.
	  if ( dview == null )
	    return TSList.create() ;
	  if ( dview.ts_list == null )
	    dview.ts_list = TSList.create() ;
  	return dview.ts_list ;
  }

	public static void			update			( view dview )	throws errobj_exception
	{
    // With no list there is nothing to commit, so the view is neither invalidated nor reloaded.
    if ( dview.ts_list == null )
        return ;

    try
    {
	    commit_list ( dview.ts_list, dview ) ;
    }
    catch ( errobj_exception error )
    {
      throw new errobj_exception ( error ) ;
    }
  }
	
	private static void			commit_list			( final TSList list,final view  dview )	throws errobj_exception
  {
	  try
	  {
	    client_view.ts_commit ( dview.envp,dview.viewid,  list, true ) ;
	  }
	  catch ( errobj_exception error )
	  {
	    throw new errobj_exception ( error ) ;
	  }
	  
	  name_grp grp ;
  		
		// The loop is bounded by num_group_names, not by name_grps.length, and null slots are
		// skipped.
		for ( int i = 0 ; i < dview.num_group_names () ; i++ )
	  {
	    grp = dview.name_grps[i];
	    if ( grp == null )
	      continue ;
	    if ( is_new_ts_group ( grp ) )
	      dview.db ().grp_client_invalidate ( grp.groupValue ) ;
	  }
		
		try
		{
		  // Runs only after the commit and the invalidation loop have finished. If the commit
		  // throws, neither the loop nor the reload runs.
		  dview.reload_view () ;
    }
    catch ( errobj_exception error )
		{
      throw new errobj_exception ( error ) ;
		}
	}
		
	private static boolean			is_new_ts_group	 ( final name_grp grp )
   {
	  String val ;
	  // A group with dimensionValues set is never counted, whatever its type attribute says.
	  if ( grp.dimensionValues != null )
	    return false ;
	  if ( grp.defn == null )
	    return false ;
	  val = ( String ) grp.defn.get_attr_value ( "type" ) ;
	  if ( val == null )
	    return false ;
	  if ( val.equalsIgnoreCase ( "New_TS" ) )
	    return true ;
	  else
	    return false ;
  }
}
