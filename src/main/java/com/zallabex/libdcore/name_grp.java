/*
 * Holds a named group's data; the exclude flag is stored as an int, and name_grp_accessor_v1 and
 * v2 give static access to most fields.
 */
package com.zallabex.libdcore;

import com.zallabex.om.obj;

public class name_grp
{
  String groupName;
  int dimension;
  int groupValue;
  String []dimensionValues;
  
  obj defn;

  String dimName;

  int excludeFlag;
  
  boolean lookupFlag;
  String altName;
  String displayName;

  public String getGroupName() { return groupName; }
  public int getGroupValue() { return groupValue; }
  public String []getDimensionValues() { return dimensionValues; }
  public int getDimension() { return dimension; }

  /**
   * Any nonzero value counts as excluded; the setter stores only 1 or 0.
   */
  public boolean getExcludeFlag() { return excludeFlag == 0 ? false : true; }
  public void setExcludeFlag(boolean exclude)
  { excludeFlag = exclude == true ? 1 : 0; }
}
