package com.zallabex.libdcore;

/**
 * A viewed column object holds the type of a column selection and the
 * item strings that the selection is built from.
 */
public class TSViewedColumnObject {

  int type;
  // Type of column select op

  String item_strs[];

  
  // Constants for column selection types.
  
  public final static int TOTAL_TYPE        =   0;
  public final static int DELTA_TYPE        =   1;
  public final static int PERC_CHANGE_TYPE  =   2;
  public final static int COLIP_TYPE        =   3;     
  
  public final static String   TOTAL_TYPE_STR         = "Total Type";    
  public final static String   DELTA_TYPE_STR         = "Delta Type";
  public final static String   PERC_CHANGE_TYPE_STR   = "Percent Change Type";
  public final static String   COLIP_TYPE_STR         = "Colip Type";     

    
  // Public Interface

  public int get_type()  {    
    return this.type;
  }

  /**
   * A null item array counts as zero items.
   */
  public int num_item_strs()   {
    
    if (this.item_strs == null)  return 0;
    
    return (this.item_strs.length);
  }
  
  
  public String get_nth_item_str (int kn)  {
    
    // Out-of-range indexes, including any index on a null array, return null instead of throwing.
    if (kn < 0 || kn >= num_item_strs()) return null;
    
    return this.item_strs [kn];    
  }
  

}
