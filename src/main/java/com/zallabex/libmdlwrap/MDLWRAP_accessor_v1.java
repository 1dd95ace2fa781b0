/*
 * Static get/set pairs for a model's source type, source name, uid, key names and column names,
 * each taking the model first; tsqvreqs, envp and viewp have no accessor here.
 */
package com.zallabex.libmdlwrap;

public class MDLWRAP_accessor_v1 {

  static public Integer get_source_type(MDLWRAP mdlwrap) {
    return(mdlwrap.source_type);
  }
  /**
   * Unboxes the Integer into the int field, so a null argument throws NullPointerException and
   * nothing is stored.
   */
  static public void set_source_type(
                     MDLWRAP mdlwrap, Integer source_type) {
    mdlwrap.source_type=source_type;
  }
  static public String get_source_name(MDLWRAP mdlwrap) {
    return(mdlwrap.source_name);
  }
  static public void set_source_name(
                     MDLWRAP mdlwrap, String source_name) {
    mdlwrap.source_name=source_name;
  }
  static public Integer get_uid(MDLWRAP mdlwrap) {
    return(mdlwrap.uid);
  }
  static public void set_uid(
                     MDLWRAP mdlwrap, Integer uid) {
    mdlwrap.uid=uid;
  }
  /**
   * Returns the model's own array, so element edits show in the model.
   */
  static public String[] get_key_names(MDLWRAP mdlwrap) {
    return(mdlwrap.key_names);
  }
  static public void set_key_names(
                     MDLWRAP mdlwrap, String[] key_names) {
    mdlwrap.key_names=key_names;
  }

  static public String[] get_col_names(MDLWRAP mdlwrap) {
    return(mdlwrap.col_names);
  }
  static public void set_col_names(
                     MDLWRAP mdlwrap, String[] col_names) {
    mdlwrap.col_names=col_names;
  }

}
