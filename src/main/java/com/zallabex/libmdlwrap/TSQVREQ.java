package com.zallabex.libmdlwrap;

import com.zallabex.widget.TSQVType;

/**
A variable requirement attached to a model: its type, the type it depends
  on, a default value and whether the user is prompted for it.
*/
public class TSQVREQ {
  public TSQVType typep;
  
  public TSQVType dep_typep;
  
  public String default_value;
  
  /**
   * This is a primitive, so it is false until set.
   */
  public boolean prompt_bool;

}
