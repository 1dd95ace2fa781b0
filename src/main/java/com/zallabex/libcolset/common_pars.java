/*
 * Public-field parameter holder with no behaviour. Only tab_type starts non-default, at -1.
 * DETAIL_FIRST, DETAIL_CHILD and DUMP_WINDOW are int constants 1 to 3.
 */
package com.zallabex.libcolset;

public class common_pars {

 public static final int DETAIL_FIRST = 1;
 public static final int DETAIL_CHILD = 2;
 public static final int DUMP_WINDOW = 3;
 public String key_name;
 public String td_key_name;
 public String td_colname;
 public String[] mult_key_names;
 public String[] td_colnames;
 public knumval[] parent_mvals;
 public int detail_flag;
 public String row_spec;
 public boolean row_spec_case_sen;
 public String[] group_col;
 public int tab_type = -1;
}
