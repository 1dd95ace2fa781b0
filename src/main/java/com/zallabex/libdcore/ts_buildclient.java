/*
 * Commits a view's ts_list through client_view.ts_commit, with the build_qvs flag chosen by the
 * caller. It then invalidates client data for each group that has no dimensionValues and a type
 * attribute of New_TS, and finally reloads the view.
 */
package com.zallabex.libdcore;

import com.zallabex.libclient.client_view;
import com.zallabex.om.errobj_exception;

public class ts_buildclient
{
	 
	/**
	 * Same sequence as ts_build.commit_list, except build_qvs comes from the caller and commit errors
	 * propagate unwrapped.
	 */
	public static void			ts_build		   ( view dview, boolean build_qvs )	throws errobj_exception
	{
	  // A view without a ts_list is left untouched: there is no commit, no invalidation and no
	  // reload.
	  if ( dview.ts_list == null )
	    return ;
  	
	  client_view.ts_commit( dview.envp, dview.viewid, dview.ts_list, build_qvs ) ;
  	name_grp   grp;
    for ( int i = 0 ; i < dview.num_group_names () ; i++ )
    {
      grp = dview.name_grps[i] ;
      if ( grp == null )
        continue ;
      if ( is_new_ts_group ( grp ) )
        dview.db ().grp_client_invalidate ( grp.groupValue ) ;
    }
		
	  // Reached only when the commit did not throw; any exception from this call also propagates
	  // unwrapped.
	  dview.reload_view () ;
	}
  
	
	private static boolean			is_new_ts_group	 ( final name_grp grp )
  {
	  if ( grp.dimensionValues != null )
	    return false ;
	  if ( grp.defn == null )
	    return false ;
	  String val = ( String ) grp.defn.get_attr_value ( "type" ) ;
	  if ( val == null )
	    return false ;
	  // equalsIgnoreCase makes new_ts and NEW_TS match as well.
	  return val.equalsIgnoreCase ( "New_TS" ) ;
	  
  }
}
