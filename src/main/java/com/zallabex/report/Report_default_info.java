/*
 * Holds the objects a report computes for itself, building the parent info on demand.
 */
package com.zallabex.report;

import com.zallabex.libcolset.colset;

// Info needed for Report that is automatically computed by Report.
public class Report_default_info {
  Report_param reportParam;
  ReportParentInfo parentInfo;
  Report_data reportData;
  colset colSet;
  
  /**
   * The parent info is built from colSet on the first call and reused on every later call.
   */
  int countParents(int parent_stack_cutoff, boolean item_show) {
    if (this.parentInfo == null)
      this.parentInfo = new ReportParentInfo(this.colSet);
    return this.parentInfo.num_parents(parent_stack_cutoff, item_show);
  }
  
  int getDataValue(int what) {
    return Report_data.resolveColumnType(this.colSet, what);
  }
}
