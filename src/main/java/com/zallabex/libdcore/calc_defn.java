package com.zallabex.libdcore;

import com.zallabex.om.errobj_exception;

public class calc_defn  {
  
  protected String  name;                      /* Name of the calc */    
  protected String defn;                      /* Definition of the calc */
  protected int calcid;                       /* Id of the calc */
  
  protected short dtype;
  protected short flags;
  
  protected short ts_flag;
  protected String idx_kname;
  protected short idx_knum;
  
  protected col_defn[] args;

  
  protected int engine;
  protected String  ts_id;                      /* Id of the saved ts */
    
  
  /**
   * Always throws. Instances come from the no-argument constructor, with fields filled through
   * calc_defn_accessor_v1.
   */
  public calc_defn(String defn, String name)  throws errobj_exception  {

      throw new Error("unimplemented");
  }
  
  public calc_defn() {	
	  
  }
  
  public String get_name()  {
    
    return name;
    
  }
    
  public int get_calcid()  {
    
    return calcid;
    
  }
  
  
  public int num_args()   {
    
    // A null args array counts as zero arguments.
    if (this.args == null)   return 0;
    
    return args.length;
  }
  
  
  
  
  @Override
  public String toString()  {
    
    String s = getClass().getName();
    
    // Strips the package, e.g. com.zallabex.libdcore.calc_defn becomes calc_defn. Subclasses report
    // their own simple name.
    int n = s.lastIndexOf('.');
    if (n >= 0)   s = s.substring(n + 1);
    
    return "type " + s + ". name = " + name + ". defn = " + defn;
  }
  
  
  
}
