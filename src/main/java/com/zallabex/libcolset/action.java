package com.zallabex.libcolset;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

/**
 * this class is an abstract base class for defining action elements in 
 * a colset action list.
 */
public abstract class action {

  /**
   * type identifies the concrete action, e.g. 3 for dims and 6 for find. next links the singly
   * linked action list; null ends it.
   */
  protected int type;
  protected action next;
	
  protected action(int type2) {
    this.type = type2;
    this.next = null;
  }
  
  /**
   * get the type for this action
   */
  public int get_type() {
    return type;
  }
  
  /**
   * pointer to the next action here, or null if the end of the list.
   */
  public action next() {
    return next;
  }
  
  /**
   * write the obj and return it
   * @param of
   * @throws errobj_exception
   */
  public obj write ( ofile of ) throws errobj_exception {
    obj o = new obj( of, 1094931529, null );
    unparse( o );
    return o;
  }
  
  /**
   * Dispatches on Action_Type, ignoring case. A missing or unknown type throws the same error, and
   * a non-String value throws ClassCastException.
   */
  static action parseAction(obj src) throws errobj_exception {
    Object o = src.get_attr_value("Action_Type");
    if(o == null) {
      throw new errobj_exception(2, 1005);
    }
    String s = (String)o;
    if(s.equalsIgnoreCase("Select")) {
      return new action_select(src);
    } else if(s.equalsIgnoreCase("Group")) {
      return new action_group(src);
    } else if(s.equalsIgnoreCase("Sort")) {
      return new action_sort(src);
    } else if(s.equalsIgnoreCase("Dimensions")) {
      return new action_dims(src);
    } else if(s.equalsIgnoreCase("Set_Aux")) {
      return new action_setaux(src);
    } else if(s.equalsIgnoreCase("Focus")) {
      return new action_focus(src);
    } else if(s.equalsIgnoreCase("Find")) {
      return new action_find(src);
    } else if(s.equalsIgnoreCase("Jump")) {
      return new action_jump(src);
    }
    throw new errobj_exception(2, 1005);
  }
  
  /**
   * In the subclasses shown, true also copies the rest of the list after this action, recursively.
   */
  public abstract action copy ( boolean list )throws errobj_exception;
  
  public abstract void    process ( colset c ) throws errobj_exception;
  public abstract void    unparse ( obj o )    throws errobj_exception;
  
  /**
   * Writes into a fresh ofile. toString turns any error into a message, so it never throws
   * errobj_exception.
   */
  String to_text()throws errobj_exception{
    ofile of = new ofile();
    obj o = write(of);
    return o.toString();
  }
  
  @Override
  public String toString(){
    try{
      return to_text();
    }catch(errobj_exception ex){
      return "Exception unparsing action obj: "+ex.format_error(1);
    }
  }
  
  /**
   * whether this action can be merged with another one; false by default.
   */
  boolean isMergeable(@SuppressWarnings("unused") boolean post_selects) {
    return false;
  }
  
  boolean needsRefresh(){
    return false;
  }
  
  /**
   * walks this action and the ones after it in the list,
   * returns true if any of them are of the given type.
   */
  public boolean precedes_type_in_list(int t) {
      // The check starts with this action itself, so it is true when this node already has type t.
      action aptr = this;
      while(aptr!=null){
          if(aptr.get_type()==t){
              return true;
          }
          aptr = aptr.next();
      }
      return false;
  }
  
  public boolean usesWidget(@SuppressWarnings("unused") String widget_name){
    return false;
  }
  
  /**
   * Override this to return true if the action is skipped in spectre; false by default.
   */
  public boolean spectre_skip_bool() {
	  return false;
  }
  
  /**
   * Override this to return true if you want the action
   * to be applied as a delayed action.
   */
  public boolean spectre_delayed_action() {
	  return false;
  }
}
