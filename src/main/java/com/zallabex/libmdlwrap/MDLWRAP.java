package com.zallabex.libmdlwrap;

import com.zallabex.libclient.client_mdlwrap;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

/**
This class contains the attributes of a model. A model has one
  source, and has key columns and data columns.
*/
public class MDLWRAP {

  //Source types:
  public final static int MDLWRAP_VIEW_FILE = 1;
  public final static int MDLWRAP_SQL = 2;
  public final static int MDLWRAP_SQLTNL = 3;
  public final static int MDLWRAP_VIEW = 4;

  //The source type is one of the MDLWRAP_* source type constants above;
  //  source_name is interpreted according to it.
  public int source_type;
  public String source_name;

  public dienv envp;
  public view viewp;
  public int uid;

  //The column headers for the collections of keys and data.
  public String[] key_names;
  public String[] col_names;

  public final static int MDLWRAP_COLS_SELECTED = 0;
  public final static int MDLWRAP_COLS_ALL = 1;
  public final static int MDLWRAP_COLS_CUSTOM = 2;
  
  public TSQVREQ[] tsqvreqs;
  
  /**
   * For SQL sources this is the SQL statement itself.
   */
  public static String mdlwrap_name(MDLWRAP mdlwrap) {
    return mdlwrap.source_name;
  }
  
  /**
  Open a model through the client.
  @param source_type the type of source.
  @param source_name the source name or SQL statement.
  @return the model (don't forget reverse function "mdlwrap_close").
  */
  public static MDLWRAP mdlwrap_open(
                        dienv env, int source_type, String source_name
                        ) throws errobj_exception {
    return(client_mdlwrap.mdlwrap_open(env, source_type, source_name));
  }

  /**
  Close the model. Errors while closing are ignored.
  @param mdlwrap the model to close.
  */
  public static void mdlwrap_close(MDLWRAP mdlwrap) {
    try {
      client_mdlwrap.mdlwrap_close(mdlwrap.envp, mdlwrap);
    } catch (errobj_exception e) {
      
    }
  }

  /**
   * Writes the "Data_Source" object that mdlwrap_read parses back, so these type strings must
   * match the ones read there. An unrecognized source_type writes no "Source_Type", and reading it
   * back fails with 1005.
   */
  public static void mdlwrap_write(MDLWRAP mdlwrap, obj target)
                                         throws errobj_exception {
    obj source_type=new obj(null, 0, null);
    switch (mdlwrap.source_type) {
      case MDLWRAP_SQL:
        source_type.set_attr_value("Source_Type", "SQL");
        break;
      case MDLWRAP_VIEW_FILE:
        source_type.set_attr_value("Source_Type", "Diveplan");
        break;
      case MDLWRAP_SQLTNL:
        source_type.set_attr_value("Source_Type", "SQLTNL");
        break;
      case MDLWRAP_VIEW:
        source_type.set_attr_value("Source_Type", "Diveplan_Reference");
        break;
    }
    source_type.set_attr_value("Source_Name", mdlwrap.source_name);
    target.set_attr_value("Data_Source", source_type);
  }

  /**
  Read a model from a diveplan object. The nature of the model is
    specified in the "Data_Source" attribute of the diveplan.
  @param source the object holding the "Data_Source" attribute.
  @return the opened model.
  */
  public static MDLWRAP mdlwrap_read(dienv env, obj source)
                                       throws errobj_exception {
    // A null source and an unrecognized type both give 1053. A missing attribute gives 1005.
    if (source == null)
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    obj source_attr=source.get_attr_obj_value("Data_Source");
    if (source_attr == null)
      throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
    String source_type_string=source_attr.get_attr_string_value("Source_Type");
    if (source_type_string == null)
      throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
    int source_type;
    // Matching ignores case, so "sql" reads as MDLWRAP_SQL. mdlwrap_write always emits these exact
    // spellings.
    if (source_type_string.equalsIgnoreCase("Diveplan"))
      source_type=MDLWRAP_VIEW_FILE;
    else if (source_type_string.equalsIgnoreCase("SQL"))
      source_type=MDLWRAP_SQL;
    else if (source_type_string.equalsIgnoreCase("SQLTNL"))
      source_type=MDLWRAP_SQLTNL;
    else if (source_type_string.equalsIgnoreCase("Diveplan_Reference"))
      source_type=MDLWRAP_VIEW;
    else
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    String source_name=source_attr.get_attr_string_value("Source_Name");
    if (source_name == null)
      throw new errobj_exception(errdefns.DIERR_MISSING_ATTR);
    // Each read opens a new model through the client. The caller must release it with
    // mdlwrap_close.
    return(MDLWRAP.mdlwrap_open(env, source_type, source_name));
  }

  /**
  Get the number of keys.
  @param mdlwrap the model to analyze.
  @return the number of key columns.
  */
  public static int mdlwrap_num_keys(MDLWRAP mdlwrap) {
    // Throws NullPointerException if the model or key_names is null. This differs from the
    // by-index lookups, which return null for a null model.
    return(mdlwrap.key_names.length);
  }
  public static int mdlwrap_num_data_columns(MDLWRAP mdlwrap) {
    return(mdlwrap.col_names.length);
  }
  public static String mdlwrap_key_name_by_index(MDLWRAP mdlwrap, int index){
    if (mdlwrap==null) return(null);
    // Any index outside 0..length-1 yields null instead of throwing.
    if ((index < 0) || (index >= mdlwrap.key_names.length))
      return(null);
    else return(mdlwrap.key_names[index]);
  }
  public static String mdlwrap_col_name_by_index(MDLWRAP mdlwrap, int index){
    if (mdlwrap==null) return(null);
    if ((index < 0) || (index >= mdlwrap.col_names.length))
      return(null);
    else return(mdlwrap.col_names[index]);
  }
  
  /**
  Determine if a key col name is part of the model.
  @param mdlwrap the model to search.
  @param key_name the key to seek.
  @return true if found.
  */
  public static boolean mdlwrap_parse_key(MDLWRAP mdlwrap, String key_name) {
    for (int k=0; k < mdlwrap_num_keys(mdlwrap); k++) {
      // equals is called on the stored name, so a null entry in key_names throws. A null key_name
      // just yields false.
      if (mdlwrap_key_name_by_index(mdlwrap,k).equals(key_name)) return(true);
    }
    return(false);
  }
  
  
  /**
  Determine if a col name is part of the model.
  @param mdlwrap the model to search.
  @param col_name the column to seek.
  @return true if found.
  */
  public static boolean mdlwrap_parse_col(
                          MDLWRAP mdlwrap, String col_name) {
    for (int k=0; k < mdlwrap_num_data_columns(mdlwrap); k++) {
      // Same rule as mdlwrap_parse_key: a null entry in col_names throws, and a null col_name
      // yields false.
      if (mdlwrap_col_name_by_index(mdlwrap,k).equals(col_name)) return(true);
    }
    return(false);
  }
  
  public static String mdlwrap_comments(MDLWRAP mdlwrap) {
    return("Comments");
  }

}
