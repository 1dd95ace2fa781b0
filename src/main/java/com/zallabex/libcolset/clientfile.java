/*
 * Opens views and models through client_cs and registers each one with colset_env.log_view, which
 * may return an already registered object for the same view id. When the client call returns null,
 * the view is looked up by the id the call wrote into a one-element owner_stamp array, and that
 * lookup throws if no view with that id is registered. The named open paths go through openView,
 * which holds env.view_close_mutex and increments the view's reference count. The obj and
 * consolidated paths do neither.
 */
package com.zallabex.libcolset;

import com.zallabex.libclient.client_cs;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

public class clientfile {
 public static view cs_open_model(dienv env,
                           String name,
                           int open_flags,
                           AttributeList attrs) throws errobj_exception
/*
 * Open a model.
 */
 {
  // Same as the full form with search true and can_reuse_project_views false.
  return openView( env,true,name,open_flags,attrs,true,false );
 }

 public static view cs_open_model(dienv env,
                           String name,
                           int open_flags,
                           AttributeList attrs,
                           boolean search,
                           boolean can_reuse_project_views) throws errobj_exception
/*
 * Open a model
 */
 {
  return openView( env,true,name,open_flags,attrs,search,can_reuse_project_views );
 }


  /**
   * owner_stamp is an output slot filled by the client call, and it is read only when no view
   * object came back.
   */
  public static view cs_open_view_obj( dienv env,
                               obj objp,
                               int open_flags,
                               AttributeList options ) throws errobj_exception
  {
   int[] owner_stamp=new int[1];
   view ret = client_cs.open_view_obj(env,objp,open_flags,options,owner_stamp);

   if(ret==null)
   {
    ret = colset_env.find_view_by_viewid(env,owner_stamp[0]);
   }

   return colset_env.log_view(env,ret,open_flags);
 }


 public static view cs_open_view(dienv env,
                          String name,
                          int open_flags,
                          AttributeList options) throws errobj_exception
/*
 * Open a view.
 */
 {
  // Uses search true and can_reuse_project_views false.
  return openView( env,false,name,open_flags,options,true,false );
 }

 public static view cs_open_view(dienv env,
                          String name,
                          int open_flags,
                          AttributeList options,
                          boolean search) throws errobj_exception
/*
 * Open a view
 */
 {
  // can_reuse_project_views is always false when opening a view.
  return openView( env,false,name,open_flags,options,search,false );
 }


 private static view openView( dienv env,
                               boolean is_model,
                               String name,
                               int open_flags,
                               AttributeList options,
                               boolean search,
                               boolean can_reuse_project_views ) throws errobj_exception
 {
  // The lock covers the client open, the fallback lookup, the reference increment and
  // registration, so these happen as one step with respect to other holders of view_close_mutex.
  synchronized(env.view_close_mutex) {
   int[] owner_stamp=new int[1];
   view ret = client_cs.open_view_or_model(env,is_model,name,open_flags,options,search,owner_stamp,can_reuse_project_views);
   if(ret==null)
   {
    ret = colset_env.find_view_by_viewid(env,owner_stamp[0]);
   }
   // The count is raised on ret before log_view may return a different, already registered object.
   ret.incrementRefCount();
   return(colset_env.log_view(env,ret,open_flags));
  }
 }

 public static view CSOpenConsolidatedView( dienv env,
                                    obj objp,
                                    String parseString,
                                    int options,
                                    AttributeList attrs ) throws errobj_exception
 {
  int[] owner_stamp=new int[1];
  view ret = client_cs.OpenConsolidatedView(env,objp,parseString,options,attrs,owner_stamp);

  if(ret==null)
  {
   ret = colset_env.find_view_by_viewid(env,owner_stamp[0]);
  }
  return colset_env.log_view(env,ret,options);
 }


 /**
  * Reopens using the existing view's environment and id, then passes the result to replace_with on
  * that same object, so callers keep their reference.
  */
 public static void cs_reopen_view( view  cargoed_view,
                                    int  options,
                                    AttributeList attrs ) throws errobj_exception
 {
  view view = client_cs.reopen_view(cargoed_view.getEnv(),cargoed_view.viewid(),options, attrs);

  cargoed_view.replace_with(view,true);
 }


}
