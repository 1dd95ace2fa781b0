/*
 * Static get/set pairs over the four public fields of a variable requirement, boxing prompt_bool
 * and reading or writing each field directly.
 */
package com.zallabex.libmdlwrap;

import com.zallabex.widget.TSQVType;

public class TSQVREQ_accessor_v1 {

  static public TSQVType get_typep(TSQVREQ tsqvreq) {
    return(tsqvreq.typep);
  }
  static public void set_typep(
                     TSQVREQ tsqvreq, TSQVType typep) {
    tsqvreq.typep=typep;
  }
  static public TSQVType get_dep_typep(TSQVREQ tsqvreq) {
    return(tsqvreq.dep_typep);
  }
  static public void set_dep_typep(
                     TSQVREQ tsqvreq, TSQVType dep_typep) {
    tsqvreq.dep_typep=dep_typep;
  }
  static public String get_default_value(TSQVREQ tsqvreq) {
    return(tsqvreq.default_value);
  }
  static public void set_default_value(
                     TSQVREQ tsqvreq, String default_value) {
    tsqvreq.default_value=default_value;
  }
  static public Boolean get_prompt_bool(TSQVREQ tsqvreq) {
    return(tsqvreq.prompt_bool);
  }
  /**
   * A null Boolean throws NullPointerException on unboxing into the primitive field; the getter
   * never returns null, since it boxes the stored value.
   */
  static public void set_prompt_bool(
                     TSQVREQ tsqvreq, Boolean prompt_bool) {
    tsqvreq.prompt_bool=prompt_bool;
  }

}
