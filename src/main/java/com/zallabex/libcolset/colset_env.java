/*
 * Static front end to the per-environment cs_env registry. Each method first ensures env.cs_envp
 * exists, creating an empty cs_env on first use, and then delegates the call to it.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

// ----------------------------------------------------------
// Access to colset structure off the client environment
// (dienv).
// ----------------------------------------------------------

public abstract class colset_env extends colset_base {

 /**
  * Lazy creation means any accessor can be the first call made on a new environment.
  */
 private static void ensureEnv( dienv env )
 {
  if( env.cs_envp!=null ) return;
  env.cs_envp = new cs_env();
 }

 public static view find_view_by_db_name(dienv env,String path,int viewType)
 {
  ensureEnv(env);
  return env.cs_envp.findViewByDbName(path,viewType);
 }

 public static view log_view(dienv env,view viewp,int viewType)
 {
  ensureEnv(env);
  return env.cs_envp.logView(viewp,viewType);
 }

 public static int num_views(dienv env,int viewType)
 {
  ensureEnv(env);
  return env.cs_envp.countViews(viewType);
 }

 public static view find_view_by_type(dienv env,int view_type,int idx)
 {
  ensureEnv(env);
  return env.cs_envp.findViewByType(view_type,idx);
 }

 /**
  * Throws rather than returning null when no registered view has that id.
  */
 public static view find_view_by_viewid(dienv env,int viewid) throws errobj_exception
 {
  ensureEnv(env);
  return env.cs_envp.findViewByViewId(viewid);
 }

 public static colset find_colset(dienv env,int win_id)
 {
  ensureEnv(env);
  return env.cs_envp.findColset(win_id);
 }

 public static void add_colset(dienv env,colset colsetp)
 {
  ensureEnv(env);
  env.cs_envp.addColset(colsetp);
 }

 public static void remove_colset(dienv env,int win_id)
 {
  ensureEnv(env);
  env.cs_envp.removeColset(win_id);
 }

}
