/*
 * Holds a list of named parameters making up one parameter group.
 */
package com.zallabex.libdcore;

import java.util.ArrayList;
import java.util.List;

public class view_paramgroup {
   List<view_paramgroup_param> params;

   public view_paramgroup() {
      this.params = new ArrayList<>();
   }
}
