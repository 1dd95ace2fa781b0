/*
 * Reads the same attribute names as Report_exception.parse and applies the same null checks and
 * source rules. It builds the result through the public constructor, so neutralArrow, arrowStyle
 * and drawBorder keep their defaults of REPEX_NONE, triangle and false. The newer parser instead
 * treats a missing Arrow_Style as ARROW and a missing Draw_Border as true, so the two parsers draw
 * the same attributes differently.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiColor;
import com.zallabex.om.obj;

/**
 * Parses a Report_exception without arrow style or border settings.
 */
public class Report_exception51 {
  
  public static Report_exception parse(Object obj)
  {
    if (obj == null || !(obj instanceof obj))
    {
      return null;
    }
    obj attr_obj = (obj)obj;
	  int dislay_flags = attr_obj.get_attr_int_value("Display_Flags");
	  if (dislay_flags == 0)
	  {
		  return null;
	  }

	  // Only "Column", in any case, selects the column source. A missing or other value selects
	  // the item source.
	  int source;
    
    String temp_string = (String)attr_obj.get_attr_string_value("Source");
    if (temp_string != null  && temp_string.equalsIgnoreCase("Column"))
    	source = Report_exception.REPEX_SOURCE_COLID;
    else
    	source = Report_exception.REPEX_SOURCE_IP;
    double neutralMin = attr_obj.get_attr_double_value("Neutral_Min");
    double neutralMax = attr_obj.get_attr_double_value("Neutral_Max");
    boolean reverseBool = attr_obj.get_attr_boolean_value("Reverse_Bool");
    boolean skipNeutral = attr_obj.get_attr_boolean_value("Skip_Neutral");
    DiColor goodColor = DiColor.parse((obj)attr_obj.get_attr_value("Good_Color"));
    DiColor neutralColor = DiColor.parse((obj)attr_obj.get_attr_value("Neutral_Color"));
    DiColor badColor = DiColor.parse((obj)attr_obj.get_attr_value("Bad_Color"));

    Report_exception temp = new Report_exception(source, dislay_flags, neutralMin,
        neutralMax, reverseBool, skipNeutral, goodColor, neutralColor, badColor);

	  return temp;
  }
}
