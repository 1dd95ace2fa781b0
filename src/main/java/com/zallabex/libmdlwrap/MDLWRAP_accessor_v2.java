/*
 * Holds the same static get/set pairs over model fields as the first accessor, plus a pair for the
 * tsqvreqs array of variable requirements; each call reads or writes the public field directly,
 * with no checks.
 */
package com.zallabex.libmdlwrap;

public class MDLWRAP_accessor_v2 {

  static public Integer get_source_type(MDLWRAP mdlwrap) {
    return(mdlwrap.source_type);
  }
  /**
   * A null Integer fails on unboxing with NullPointerException before the int field is written.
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

  static public TSQVREQ[] get_tsqvreqs(MDLWRAP mdlwrap) {
    return(mdlwrap.tsqvreqs);
  }
  /**
   * Stores the caller's array reference itself, so later edits to that array change the model's
   * requirements.
   */
  static public void set_tsqvreqs(
                     MDLWRAP mdlwrap, TSQVREQ[] tsqvreqs) {
    mdlwrap.tsqvreqs=tsqvreqs;
    
  }
}
