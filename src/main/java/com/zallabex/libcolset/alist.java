/*
 * Keeps an ordered, singly linked chain of action objects, starting at head and joined through
 * each action's next field, and decides where each newly logged action goes. log_action routes an
 * action by its type code. A select (type 0) may merge into, cancel values against, or replace
 * earlier selects. A type 4 action replaces every existing type 4 action, a dims action (type 3)
 * may replace an earlier keyed dims action, and other types are appended. The chain can be written
 * to and read back from an obj "Actions" array, copied, and replayed in order against a colset by
 * process.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.om.errdefns;

public class alist {
 private action head;

 public alist()
 {
  head=null;
 }

 public action start_action()
 {
  return head;
 }

 /**
  * Null is rejected with DIERR_BAD_ARG. Each branch returns after one placement, so an action is
  * placed only once. Only the type 2 path and the default path clear act.next before appending.
  */
 public void log_action( action act ) throws errobj_exception
 {
  if( act == null )
   throw new errobj_exception(errdefns.DIERR_BAD_ARG);

  int act_type=act.get_type();

  if(act_type==0)
  {
   addSelect(act);
   return;
  }

  if(act_type==4)
  {
   insertBeforeSetaux(act);
   return;
  }

  if(act_type==3)
  {
   addDims(act);
   return;
  }

  if(act_type==2)
  {
   appendAction(act);
   return;
  }

  act.next = null;
  add_action(act);
 }

 private interface ActionPredicate
 {
  boolean matches(action act);
 }

 // Unlinks every matching action; returns the last action that was kept.
 private action removeMatching(ActionPredicate predicate)
 {
  // The scan always runs to the end, so prev finishes as the new tail, or null when nothing is
  // kept. Callers can therefore link a new action straight after it.
  action prev = null;
  action act = start_action();
  while(act != null)
  {
   if(predicate.matches(act))
   {
    action next = act.next;
    if(prev != null)
    {
     prev.next = act.next;
    }
    else
    {
     head = act.next;
    }
    act = next;
   }
   else
   {
    prev = act;
    act = act.next;
   }
  }
  return prev;
 }

 /**
  * Drops every type 4 action and returns the new tail, which is null when the chain is now empty.
  */
 public action remove_setaux()
 {
  return removeMatching(new ActionPredicate() {
   @Override
   public boolean matches(action act)
   {
    return (act.type==4);
   }
  });
 }

 /**
  * Drops only type 0 actions whose select subtype is 0. The cast assumes every type 0 action is an
  * action_select.
  */
 public action remove_row_selects()
 {
  return removeMatching(new ActionPredicate() {
   @Override
   public boolean matches(action act)
   {
    return ( (act.type==0)&&
     ( ((action_select )act).get_select_type()==0));
   }
  });
 }


 /**
  * Appends at the tail after a full walk. act.next is not cleared, so anything already chained
  * after act comes along. Returns -1 only for null, otherwise 0.
  */
 public int add_action( action act )
 {
  if(act==null) return -1;

  if( head == null )
  {
   head = act;
  }
  else
  {
   action last = lastAction();
   last.next = act;
  }
  return 0;
 }

 private void addSelect(action sel)
 {
  action start = start_action();

  int select_sub_type = ((action_select )sel).get_select_type();

  // On an empty chain, subtypes 2, 3, 5 and 7 are dropped without being stored, and any other
  // subtype becomes the head.
  if( start == null )
  {
   if( (select_sub_type != 3)&&
    (select_sub_type != 2)&&
    (select_sub_type != 7)&&
    (select_sub_type != 5))
   {
    head = sel;
   }
   return;
  }

  // Subtypes 0 and 2 look for mergeable actions with name_based false; all other subtypes use
  // true.
  boolean name_based = true;
  if((select_sub_type == 0)||
   (select_sub_type == 2))
  {
   name_based = false;
  }

  // Subtypes 4 and 5 skip the merge logic and go to replaceSelects instead.
  if((select_sub_type != 4)&&
   (select_sub_type != 5))
  {
   action[] last = new action[1];
   action[] above = new action[1];

   // Finds the last and the second-to-last actions that report isMergeable for this mode.
   findLastMatch(name_based, last, above);

   action last_before_sel1 = last[0];
   action above_last_before_sel1 = above[0];

   if((last_before_sel1 != null)&&
    (last_before_sel1.get_type()==0))
   {
    int tstype = ((action_select )last_before_sel1).get_select_type();

    // When the subtypes are the same, the new select's values fold into the existing one and sel
    // itself is never linked in.
    if(tstype == select_sub_type)
    {
     ((action_select )last_before_sel1).select_merge_values( (action_select )sel );
    }
    else
    {
     // The opposite pairs 0/2 and 1/3 remove sel's values from the last match. For example, last
     // subtype 1 with new subtype 3 takes this path, while 1 with 2 falls through to a plain
     // append.
     if(((tstype == 0)&&
      (select_sub_type == 2))||
      ((tstype == 2)&&
      (select_sub_type == 0))||
      ((tstype == 1)&&
      (select_sub_type == 3))||
      ((tstype == 3)&&
      (select_sub_type == 1)))
     {
      ((action_select )last_before_sel1).select_remove_values( (action_select )sel );

      // A match left empty by the removal is unlinked, either through a predecessor walk or by
      // moving head, and is then forgotten.
      if(((action_select )last_before_sel1).isEmpty())
      {
       start = start_action();
       if((start != last_before_sel1)&&(start != null))
       {
        while((start.next!=null)&&(start.next!=last_before_sel1))
         start = start.next;

        start.next = last_before_sel1.next;
       }
       else
       {
        head = last_before_sel1.next;
       }

       last_before_sel1 = null;
      }

      // An empty sel is discarded at this point. Otherwise it merges into the second-to-last match
      // when that is a select of the same subtype, or else it is appended.
      if(((action_select )sel).isEmpty())
      {
      }
      else
      {
       if((above_last_before_sel1 != null)&&
        (above_last_before_sel1.get_type() == 0)&&
        (((action_select )above_last_before_sel1).get_select_type() == select_sub_type))
       {
        ((action_select )above_last_before_sel1).select_merge_values( (action_select )sel );
       }
       else
       {
        add_action(sel);
       }
      }
     }
     else
     {
      add_action(sel);
     }
    }
   }
   else
   {
    // With no select to compare against, sel goes on the tail, and clearing next afterwards cuts
    // off any chain sel carried.
    add_action(sel);
    sel.next = null;
   }
  }
  else
  {
   replaceSelects(sel);
  }
 }

 /**
  * Walks backward from the tail through the trailing run of select actions, removing subtypes 0,
  * 2, 4 and 5 and keeping the rest, then appends sel. After each removal the scan restarts at the
  * new tail, and it stops at the first non-select action or past the head. Example: [dims,
  * select1, select0] becomes [dims, select1, sel].
  */
 void replaceSelects(action sel)
 {
  action last = lastAction();

  while((last!=null)&&(last.type == 0))
  {
   int tstype = ((action_select )last).get_select_type();

   if((tstype == 0)||
    (tstype == 2)||
    (tstype == 4)||
    (tstype == 5))
   {
    remove_action(last);
    last = lastAction();
   }
   else
   {
    last = findPrevious(last);
   }
  }
  add_action(sel);
 }


 /**
  * One forward pass. Results go out through the one-element arrays, and both are null when nothing
  * matches.
  */
 private void findLastMatch(boolean name_based,action[] last,action[] above)
 {
  action sact;
  action last_sel1 = null;
  action above_last_sel1 = null;

  last[0] = null;
  above[0] = null;

  sact = start_action();

  while(sact != null)
  {
   if(sact.isMergeable(name_based))
   {
    above_last_sel1 = last_sel1;
    last_sel1 = sact;
   }

   sact = sact.next;
  }

  last[0] = last_sel1;
  above[0] = above_last_sel1;
 }


 /**
  * Removing every type 4 action first means act lands on the new tail and no older type 4 action
  * survives. act.next is left as it was.
  */
 private void insertBeforeSetaux(action act)
 {
  action prev = remove_setaux();

  if(prev!=null)
  {
   prev.next = act;
  }
  else
  {
   head = act;
  }
 }

 private void addDims(action act) throws errobj_exception
 {
  action_setdims_data data = ((action_dims )act).setDimsData;

  action header_action = null;

  // header_action becomes the last dims action that has key names, provided the new action also
  // has key names. Any dims action with key values resets the choice to null when the new action
  // has none. Order matters, because a later action can set the choice again after a reset.
  for(action act2 = head;act2 != null;act2=act2.next)
  {
   if(act2.type == 3)
   {
    action_setdims_data data2 = ((action_dims )act2).setDimsData;

    if((data2.keyNames == null)||
     (data2.keyNames.length == 0))
    {
    }
    else
    {
     if((data.keyNames == null)||
      (data.keyNames.length == 0))
     {
     }
     else
     {
      header_action = act2;
     }
    }

    if((data2.keyValues == null)||
     (data2.keyValues.length == 0))
    {
    }
    else
    {
     if((data.keyValues == null)||
      (data.keyValues.length == 0))
     {
      header_action = null;
     }
    }
   }
  }

  // Every type 4 action after the chosen header is unlinked, even when act ends up appended rather
  // than substituted.
  if(header_action != null)
  {
   action prev2 = header_action;
   for(action act2 = header_action.next;act2 != null;act2=act2.next)
   {
    if(act2.type == 4)
    {
     prev2.next = act2.next;
    }
    else
    {
     prev2 = act2;
    }
   }
  }


  // The header is replaced in place only if neither it nor any action after it reports
  // needsRefresh; otherwise act is appended at the tail.
  if(header_action != null)
  {
   action replace = header_action;

   while((replace != null)&&( !replace.needsRefresh() ))
   {
    replace = replace.next;
   }

   if(replace==null)
   {
    replaceAction(header_action,act);
    return;
   }
  }

  // Plain append that keeps act.next, unlike appendAction.
  if(head==null)
  {
   head = act;
  }
  else
  {
   action endact = head;

   while( endact.next != null )
   {
    endact = endact.next;
   }
   endact.next = act;
  }
 }


 private void appendAction(action act)
 {
  act.next = null;
  add_action(act);
 }


 /**
  * Sets new_action.next before searching, then links new_action where replace stood. Throws
  * errobj_exception(3,1053) when replace is not in the chain.
  */
 private void replaceAction(action replace,action new_action) throws errobj_exception
 {
  action last = head;

  new_action.next = replace.next;

  if(head == replace)
  {
   head = new_action;
  }
  else
  {
   last = head;
   while( (last.next != null) && (last.next != replace) )
    last = last.next;

   if(last.next != null)
   {
    last.next = new_action;
   }
   else
   {
    throw new errobj_exception(3,1053);
   }
  }
 }

 /**
  * Actions becomes an arr holding each action's own obj in chain order. An empty chain yields an
  * obj with no Actions attribute, and a null from any action's write makes the whole result null.
  */
 public obj write( ofile ofl ) throws errobj_exception
 {
  obj objp=new obj( ofl,0,null );

  int num_acts=0;
  for(action act = head;act != null;act=act.next)
  {
   num_acts++;
  }

  if( num_acts != 0 )
  {
   arr arrp = new arr(num_acts);

   int idx=0;
   for(action act = head;act != null;act=act.next)
   {
    obj subobj = act.write(ofl);
    if( subobj == null ) return null;
    arrp.set_element(idx,subobj);
    idx++;
   }

   if( idx > num_acts )
   {
    throw new errobj_exception( 3,100126 );
   }

   objp.set_attr_value("Actions",arrp);
  }
  return objp;
 }


 /**
  * A missing or non-arr Actions attribute gives an empty list. Elements that parse to null or
  * throw errobj_exception are skipped without notice, and the rest keep their array order.
  */
 static alist read( dienv env,obj objp,view view ) throws errobj_exception
 {
  alist actl = new alist();
  Object attr_value = objp.get_attr_value("Actions");

  if(attr_value==null||!(attr_value instanceof arr))
  {
   return actl;
  }

  arr actarr = (arr)attr_value;

  action last = null;

  for( int i=0;i<actarr.get_num_elements();i++ )
  {
   obj action_obj = (obj)actarr.get_element(i);
   try{
    action act = action.parseAction(action_obj);
    if(act != null)
    {
     if(last != null)
      last.next = act;
     else
      actl.head = act;
     last = act;
    }
   }
   catch( errobj_exception excep )
   {
   }
  }
  return actl;
 }

 /**
  * An empty list copies to a new empty list; otherwise the copy's chain is whatever
  * head.copy(true) builds.
  */
 public alist copy() throws errobj_exception
 {
  alist ret = new alist();

  if(head==null) return ret;
  ret.head = head.copy(true);

  return ret;
 }

 /**
  * Returns null instead of throwing when copying fails.
  */
 @Override
 public Object clone()
 {
  try{
   return copy();
  }
  catch(errobj_exception excep)
  {
   return null;
  }
 }

 int zero() throws errobj_exception
 {
  return 0;
 }

 /**
  * The search includes start itself and returns null when no action of that type follows.
  */
 public static action find_next_action_of_type(action start,int type)
 {
  action act;

  for(act=start;act != null;act=act.next)
  {
   if(act.type==type)
   {
    return act;
   }
  }
  return null;
 }

 /**
  * Steps through each action of the type in turn and keeps the last one, or null if there is none.
  */
 public action find_last_action_of_type(int type)
 {
  action act=null;

  for(action test=find_next_action_of_type(start_action(),type);test != null;test=find_next_action_of_type(test.next(),type))
  {
   if(test.get_type()==type)
    act = test;
  }
  return act;
 }

 /**
  * Returns the last dims action that has no h keys and is not a flip action, or null.
  */
 public action_dims find_last_non_xtab_dim_action()
 {
  action_dims act=null;

  for(action test=find_next_action_of_type(start_action(),3);test != null;test=find_next_action_of_type(test.next(),3))
  {
   if(test.get_type()==3)
   {
    action_dims dim_action = (action_dims )test;
    if((dim_action.get_h_keys()==null)&&
     (!dim_action.is_flip_action()))   act = dim_action;
   }
  }
  return act;
 }

 /**
  * Returns the key-name array of the last dims action with non-empty key names. This is the same
  * array object, not a copy, or null if there is no such action.
  */
 public String[] mult_keys()
 {
  String[] keys=null;

  for(action test=find_next_action_of_type(head,3);test != null;test=find_next_action_of_type(test.next,3))
  {
   action_setdims_data data = ((action_dims )test).setDimsData;

   if((data.keyNames==null)||
    (data.keyNames.length==0))
    continue;

   keys = data.keyNames;
  }
  return keys;
 }

 /**
  * Always returns 0, whether or not act was found and removed.
  */
 public int remove_action( action act )
 {
  if(act==null) return 0;
  if(head==act)
  {
   head = head.next;
   return 0;
  }

  action prev = head;

  for(;(prev.next!=null);prev=prev.next)
  {
   if(prev.next == act)
   {
    prev.next = act.next;
    return 0;
   }
  }

  return 0;
 }


 /**
  * Returns null on an empty chain. Otherwise it walks the whole chain, so each append costs time
  * linear in the chain length.
  */
 action lastAction()
 {
  action last = head;

  if( last == null ) return null;

  while( last.next != null )
  {
   last = last.next;
  }

  return last;
 }


 /**
  * Returns null when last is the head or is not in the chain.
  */
 action findPrevious( action last )
 {
  action prev = head;

  if( prev == last ) return null;

  for(action schk=prev;schk!=null;schk=schk.next)
  {
   if(schk.next == last)
   {
    return schk;
   }
  }
  return null;
 }


 /**
  * Runs the actions in chain order; an exception stops the remaining actions.
  */
 public void process(colset cs) throws errobj_exception
 {
  for(action act=head;act!=null;act=act.next)
  {
   act.process(cs);
  }
 }

 /**
  * Unlinks the tail. An empty chain is left alone, and a single action empties it.
  */
 public void remove_last_action()
 {
  action prev=null;
  action act=head;

  while((act!=null)&&(act.next!=null))
  {
   prev = act;
   act = act.next;
  }

  if( act == null ) return;

  if(prev == null)
  {
   head = null;
  }
  else
  {
   prev.next = null;
  }
 }


 String serialize() throws errobj_exception
 {
  return write(new ofile()).toString();
 }

 /**
  * A serialization failure gives an error message string instead of an exception.
  */
 @Override
 public String toString()
 {
  String ret;

  try{
   ret = serialize();
  }
  catch(errobj_exception e)
  {
   ret = "Exception unparsing alist obj: "+e.format_error(1);
  }

  return ret;
 }

 /**
  * True when any action uses the widget. A null name or an empty chain gives false.
  */
 public boolean usesWidget( String widget_name )
 {
  if( (head==null)||(widget_name==null) ) return false;

  for(action act=head;act!=null;act=act.next)
  {
   if(act.usesWidget( widget_name ))
    return true;
  }

  return false;
 }
 
}
