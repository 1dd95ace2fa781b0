/*
 * Per-environment registry of open views tagged with an int type, plus colsets keyed by window id
 * and one marker_options value. Lookups are linear scans over Vectors in insertion order. Every
 * view and colset method is synchronized on the instance. logView reuses the existing entry for a
 * view id instead of adding a second one.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.Vector;
import com.zallabex.om.errdefns;

public class cs_env {
 private Vector<colset> colsets = new Vector<>();
 private Vector<ViewEntry> viewEntries = new Vector<>();
 private marker_options markerOptions;

 /**
  * Returns the first entry of the given type whose view's db_name equals path. Views with no db
  * name never match.
  */
 synchronized view findViewByDbName( String path, int viewType )
 {
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   if(entry.type != viewType)
    continue;
   String dbPath = entry.view.db_name();
   if(dbPath == null||!dbPath.equals( path ))
    continue;
   return entry.view;
  }
  return null;
 }

 public synchronized void remove_view_by_model_id(int db_id)
 {
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   if(entry.view.db().get_uid()!=db_id)
    continue;
   viewEntries.removeElement(entry);
   // Stepping i back after a removal stops the next entry, which has shifted into slot i, from
   // being skipped.
   i--;
  }
 }


 synchronized view logView(view viewp,int type)
 {
  // A matching id returns the registered object, not viewp, and calls its replace_with with viewp
  // when the two differ. An entry of type 1 keeps that type, while other entries take the new
  // type. Example: id 7 registered as type 1 and logged again as type 2 stays type 1.
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   view matchview = entry.view;
   if(matchview != null)
   {
    int matchid = matchview.viewid();

    if(viewp.viewid()!=matchid)
     continue;
    if(entry.type != 1)
    {
     entry.type = type;
    }
    if(matchview!=viewp)
     matchview.replace_with(viewp,false);
    return matchview;
   }
  }
  ViewEntry entry = new ViewEntry();
  entry.type = type;
  entry.view = viewp;
  viewEntries.addElement(entry);
  return viewp;
 }


 /**
  * Matches by object identity and removes only the first such entry.
  */
 synchronized void removeView(view viewp)
 {
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   if((entry==null)||(entry.view!=viewp))
    continue;
   viewEntries.removeElementAt(i);
   break;
  }
 }

 synchronized int countViews(int viewType)
 {
  int count = 0;
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   if(entry.type != viewType)
    continue;
   count ++;
  }
  return count;
 }

 /**
  * idx is zero-based among entries of viewType in insertion order. With types [1,2,1], idx 1 for
  * type 1 gives the third entry.
  */
 synchronized view findViewByType(int viewType,int idx)
 {
  int count = 0;
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   if(entry.type != viewType)
    continue;
   if(count==idx)
    return entry.view;
   count ++;
  }
  return null;
 }

 synchronized view findViewByViewId(int view_id) throws errobj_exception
 {
  for( int i=0;i<viewEntries.size();i++ )
  {
   ViewEntry entry = viewEntries.elementAt(i);
   if( entry.view.viewid() != view_id ) continue;
   return( entry.view );
  }
  // Never returns null; a missing id throws DIERR_CANNOT_OPEN_VIEW.
  throw new errobj_exception(errdefns.DIERR_CANNOT_OPEN_VIEW);
 }

 synchronized colset findColset(int windowId)
 {
  for( int i=0;i<colsets.size();i++ )
  {
   colset matchcolset = colsets.elementAt(i);
   if(matchcolset.windowId != windowId)
   {
    continue;
   }
   return matchcolset;
  }
  return null;
 }

 synchronized void addColset(colset newColset)
 {
  colsets.addElement(newColset);
 }

 synchronized void removeColset(int windowId)
 {
  // Only the first colset with that window id is removed.
  colset dead_cs = findColset(windowId);
  if(dead_cs == null)return;
  colsets.removeElement(dead_cs);
  return;
 }

 /**
  * Appends without the view-id check that logView makes.
  */
 synchronized void addViewEntry(ViewEntry entry)
 {
  viewEntries.addElement(entry);
 }

 public void set_marker_options( marker_options options )
 {
  markerOptions = options;
 }

 public marker_options get_marker_options()
 {
  return markerOptions;
 }

}
