/*
 * Describes how a report item is flagged as good, neutral or bad, and how it is drawn: colors,
 * arrows and border. parse reads these settings from an attribute obj, and unparse writes them
 * back under the same attribute names. get_goodness sorts a value into a direction. For an item
 * source it compares a number against the neutral range, and for a column source it maps a color
 * number. get_color and the arrow queries then turn that direction and displayFlags into drawing
 * choices.
 */
package com.zallabex.report;

import com.zallabex.display.dutils;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.palresult;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

public class Report_exception {
  /**
   * Item source compares the item's own number against the neutral range. Column source takes its
   * direction from a color number instead.
   */
  public static final int REPEX_SOURCE_IP = 0;
  public static final int REPEX_SOURCE_COLID = 1;
  
  /**
   * Bit flags combined in displayFlags. ARROW_RIGHT counts only together with ARROW.
   */
  public static final int REPEX_ARROW = 1;
  public static final int REPEX_FOREGROUND = 2;
  public static final int REPEX_BACKGROUND = 4;
  public static final int REPEX_ARROW_RIGHT = 8;
  
  /**
   * Neutral-arrow codes, read from and written to the Neutral_Arrow attribute.
   */
  public static final int REPEX_NONE = 0;
  public static final int REPEX_UP = 1;
  public static final int REPEX_DOWN = 2;
  public static final int REPEX_SIDE = 3;
  
  public static final int REPEX_STYLE_TRIANGLE = 0;
  public static final int REPEX_STYLE_ARROW = 1;
  public static final int REPEX_STYLE_CIRCLE = 2;
  
  private int source;
  private int displayFlags;
  /**
   * The neutral range is inclusive at both ends. Values strictly above neutralMax are good, and
   * values strictly below neutralMin are bad.
   */
  private double neutralMin;
  private double neutralMax;
  private boolean reverseBool;
  private boolean skipNeutral;
  private DiColor goodColor;
  private DiColor neutralColor;
  private DiColor badColor;
  private int neutralArrow; // REPEX
  private int arrowStyle;
  private boolean drawBorder;
  
  /**
   * Leaves every field at its default: source IP, no flags, null colors, REPEX_NONE arrow,
   * triangle style and no border.
   */
  private Report_exception() {
    
  }
  
  /**
   * neutralArrow, arrowStyle and drawBorder are not set here, so they stay at REPEX_NONE,
   * REPEX_STYLE_TRIANGLE and false.
   */
  public Report_exception(int source, 
      int displayFlags, 
      double neutralMin,
      double neutralMax,
      boolean reverseBool,
      boolean skipNeutral,
      DiColor goodColor,
      DiColor neutralColor,
      DiColor badColor) {
    this.source = source;
    this.displayFlags = displayFlags;
    this.neutralMin = neutralMin;
    this.neutralMax = neutralMax;
    this.reverseBool = reverseBool;
    this.skipNeutral = skipNeutral;
    this.goodColor = goodColor;
    this.neutralColor = neutralColor;
    this.badColor = badColor;
  }
  
  /**
   * Only the column source and the foreground flag are set. The colors stay null, so get_color
   * returns null for every direction.
   */
  public static Report_exception use_underlying_exception() {
    Report_exception reped = new Report_exception();
    reped.source = Report_exception.REPEX_SOURCE_COLID;
    reped.displayFlags = Report_exception.REPEX_FOREGROUND;
    return reped;
  }

  /**
   * Returns null when obj is not an attribute obj or when its Display_Flags attribute is 0, so a
   * missing or zero flag word means the item has no exception.
   */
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

    Report_exception temp = new Report_exception();
    temp.displayFlags = dislay_flags;
    
    String temp_string = (String)attr_obj.get_attr_string_value("Source");
    if (temp_string != null  && temp_string.equalsIgnoreCase("Column"))
    	temp.source = Report_exception.REPEX_SOURCE_COLID;
    else
    	temp.source = Report_exception.REPEX_SOURCE_IP;
    temp.neutralMin = attr_obj.get_attr_double_value("Neutral_Min");
    temp.neutralMax = attr_obj.get_attr_double_value("Neutral_Max");
    temp.reverseBool = attr_obj.get_attr_boolean_value("Reverse_Bool");
    temp.skipNeutral = attr_obj.get_attr_boolean_value("Skip_Neutral");
    temp.goodColor = DiColor.parse((obj)attr_obj.get_attr_value("Good_Color"));
    temp.neutralColor = DiColor.parse((obj)attr_obj.get_attr_value("Neutral_Color"));
    temp.badColor = DiColor.parse((obj)attr_obj.get_attr_value("Bad_Color"));
    
    temp_string = (String)attr_obj.get_attr_string_value("Neutral_Arrow");
    // A missing or unrecognized Neutral_Arrow value gives no arrow.
    if (temp_string == null || temp_string.equalsIgnoreCase("None"))
    	temp.neutralArrow = Report_exception.REPEX_NONE;
    else if (temp_string.equalsIgnoreCase("Up"))
    	temp.neutralArrow = Report_exception.REPEX_UP;
    else if (temp_string.equalsIgnoreCase("Down"))
    	temp.neutralArrow = Report_exception.REPEX_DOWN;
    else if (temp_string.equalsIgnoreCase("Side"))
    	temp.neutralArrow = Report_exception.REPEX_SIDE;
    else 
    	temp.neutralArrow = Report_exception.REPEX_NONE; // just being safe
    
    temp_string = (String)attr_obj.get_attr_string_value("Arrow_Style");
    // A missing Arrow_Style gives ARROW, "Circle" gives CIRCLE, and any other text, "Triangle"
    // included, gives TRIANGLE.
    if (temp_string == null || temp_string.equalsIgnoreCase("Arrow"))
    	temp.arrowStyle = Report_exception.REPEX_STYLE_ARROW;
    else if (temp_string.equalsIgnoreCase("Circle")) 
    	temp.arrowStyle = Report_exception.REPEX_STYLE_CIRCLE;
    else 
    	temp.arrowStyle = Report_exception.REPEX_STYLE_TRIANGLE; // just being safe
    
    temp_string = (String)attr_obj.get_attr_string_value("Draw_Border");
    // A missing Draw_Border counts as true, so only an explicit value other than "true" turns the
    // border off.
    if (temp_string == null || temp_string.equalsIgnoreCase("true"))
    	temp.drawBorder = true;
    else 
    	temp.drawBorder = false; 
    
	  return temp;
  }
  
  /**
   * Colors are written only when set, and an unknown source is written as "Item". A neutralArrow
   * outside the four codes writes no Neutral_Arrow attribute, which parse reads back as
   * REPEX_NONE.
   */
  public obj unparse()
  {
    obj attr_obj = new obj(); 
	  switch (this.source)
	  {
	  	case Report_exception.REPEX_SOURCE_COLID:
	  		attr_obj.set_attr_value("Source", "Column");
	  		break;
	  		
	  	case Report_exception.REPEX_SOURCE_IP:
	  	default:
	  		attr_obj.set_attr_value("Source", "Item");
	  		break;
	  }
	  attr_obj.set_attr_value("Neutral_Min", this.neutralMin);
	  attr_obj.set_attr_value("Neutral_Max", this.neutralMax);
	  attr_obj.set_attr_value("Reverse_Bool", this.reverseBool);
	  attr_obj.set_attr_value("Skip_Neutral", this.skipNeutral);
	  attr_obj.set_attr_value("Display_Flags", this.displayFlags);
	  if (this.goodColor != null)
		  attr_obj.set_attr_value("Good_Color", this.goodColor.unparse());
	  if (this.neutralColor != null)
		  attr_obj.set_attr_value("Neutral_Color", this.neutralColor.unparse());
	  if (this.badColor != null)
		  attr_obj.set_attr_value("Bad_Color", this.badColor.unparse());
	  
	  switch (this.neutralArrow)
	  {
	  	case REPEX_NONE:	
	  		attr_obj.set_attr_value("Neutral_Arrow", "None");
	  		break;
	  	case REPEX_DOWN:	
	  		attr_obj.set_attr_value("Neutral_Arrow", "Down");
	  		break;
	  	case REPEX_UP:	
	  		attr_obj.set_attr_value("Neutral_Arrow", "Up");
	  		break;
	  	case REPEX_SIDE:	
	  		attr_obj.set_attr_value("Neutral_Arrow", "Side");
	  		break;
	  }
	  
	  if (this.arrowStyle == Report_exception.REPEX_STYLE_ARROW)
		  attr_obj.set_attr_value("Arrow_Style", "Arrow");
	  else if (this.arrowStyle == Report_exception.REPEX_STYLE_CIRCLE)
		  attr_obj.set_attr_value("Arrow_Style", "Circle");
	  else 
		  attr_obj.set_attr_value("Arrow_Style", "Triangle");
	  
	  if (this.drawBorder)  
		  attr_obj.set_attr_value("Draw_Border", "true");
	  else 
		  attr_obj.set_attr_value("Draw_Border", "false");
	  
	  return attr_obj;
  }
  
  //=================
  // convenience functions
  //=================
  public boolean do_background() {return ((this.displayFlags & Report_exception.REPEX_BACKGROUND) != 0);}
  public boolean do_foreground() {return ((this.displayFlags & Report_exception.REPEX_FOREGROUND) != 0);}
  
  /**
   * Returns 1 for good, -1 for bad, 0 for neutral and -2 when the value cannot be judged. For the
   * item source, anything that is not a Number gives -2.
   */
  public int get_goodness(Object obj, int color_num)
  {
    switch (this.source)
    {
    case Report_exception.REPEX_SOURCE_IP:
      if (!(obj instanceof Number))
        return -2;
      double dblValue = ((Number)obj).doubleValue();
	    return classifyValue(dblValue);

    case Report_exception.REPEX_SOURCE_COLID: 
      return directionFromColorNum(color_num);
    }
    return 0;
  }
  
  /**
   * Displaying as crosstab
   */
  public int get_goodness(Report_data report_data, Report_display_item report_display_item) {
    int result = 0;
    int row_num = report_data.colset.get_v_ind_colp().ivalue(report_display_item.rowIndex);
    switch (this.source) {
      case Report_exception.REPEX_SOURCE_IP:
      {	// if  value from duplicated or underlying 
        double dublicated_or_underlying_value = 0;

        // Value from duplicated or underlying column.
        boolean dublicated_or_underlying = (report_display_item.item.type == Report_item.VALUE_PALETTE_COL);
        
        // Palette-column items read their value from the cell result, and a lookup failure or a
        // null result gives neutral. All other items use the value stored in spare.
        if (dublicated_or_underlying) {
          palresult palresult;
          try {
            palresult = cspal.get_cell_result(report_data.colset, report_display_item.item.get_col_num(), row_num);
          } catch (errobj_exception e) {
            return 0;
          }
          if (palresult == null) {
            return 0;
          }
          dublicated_or_underlying_value = palresult.dval;
        } else {
          dublicated_or_underlying_value = report_display_item.spare;
        }
        
        result = this.classifyValue(dublicated_or_underlying_value);
        break;
      }

      case Report_exception.REPEX_SOURCE_COLID: {
        // The color number comes from report_data for this item, row and crosstab column, and is
        // mapped the same way as in the other overload.
        int color_num = report_data.getWcolColorNum(report_display_item.item,
            report_display_item.rowIndex, report_display_item.xtabCol);

        result = directionFromColorNum(color_num);
        break;
      }
      default:
        break;
    }
    return result;
  }
  
  /**
   * For example, with neutral range 0..10, 12 gives 1 and -3 gives -1. 5 gives 0, or 1 when
   * skipNeutral is set. reverseBool then negates the result, so a reversed skipNeutral value of 5
   * gives -1. NaN and infinities give -2 and are never reversed.
   */
  private int classifyValue(double value) {
    int result = 0;
    if (Double.isInfinite(value) || Double.isNaN(value))
      result = -2;
    else {
      if (value > this.neutralMax)
        result = 1;
      else if (value < this.neutralMin)
        result = -1;
      else {
        if (this.skipNeutral) 
          result = 1; 
      }
      if (this.reverseBool)
        result = -result;
    }
    return result;
  }
  
  /**
   * Color number 2 gives 1 and 4 gives -1. Every other number, 0 and 1 included, gives 0.
   */
  private int directionFromColorNum(int color_num) {
    int direction;

      if (color_num == 0  || color_num == 1) {
        direction = 0;
      } else if (color_num == 4) {
        direction = -1;
      } else if (color_num == 2) {
        direction = 1;
      } else {
        direction = 0;
      }
    
    return direction;    
  }

  
  /**
   * Only 1, 0 and -1 pick a color. Any other direction, such as -2, gives null.
   */
  public DiColor get_color(int direction)
  {
    DiColor color = null;
    if (direction == 1)
    	color = this.goodColor;
    else if (direction == 0)
    	color = this.neutralColor;
    else if (direction == -1)
    	color = this.badColor;

    return color;
  }
  
  public boolean has_arrow() {return ((this.displayFlags & Report_exception.REPEX_ARROW) != 0);}
  /**
   * For example, flags 9 (ARROW plus ARROW_RIGHT) give a right arrow and flags 1 give a left
   * arrow. Without ARROW, neither arrow is drawn.
   */
  public boolean has_right_arrow() {return ((this.displayFlags & Report_exception.REPEX_ARROW) != 0  && (this.displayFlags & Report_exception.REPEX_ARROW_RIGHT) != 0 );}
  public boolean has_left_arrow() {return ((this.displayFlags & Report_exception.REPEX_ARROW) != 0  && (this.displayFlags & Report_exception.REPEX_ARROW_RIGHT) == 0);}
  
  public int get_source() {return this.source;}
  /**
   * Maps a color back to a direction by equality with the dutils colors. A null color or an
   * unmatched color gives 0.
   */
  public static int guess_direction(DiColor color){
    if (color == null || color.equals(dutils.ZERO_COLOR))
      return 0;
    else if (color.equals(dutils.POSITIVE_COLOR))
      return 1;
    else if (color.equals(dutils.NEGATIVE_COLOR))
      return -1;
    else
      return 0;
  }
  public int get_display_flags() {return this.displayFlags;}
  public int get_neutral_arrow_type() {return this.neutralArrow;}
  public int GetArrowStyle() {return this.arrowStyle;}
  public boolean DrawBorder() {return this.drawBorder;}
  
  /**
   * Uses the same color numbers as directionFromColorNum: 1 gives RGB (0,0,255), 4 gives (255,0,0)
   * and 2 gives (0,128,0). Any other number gives null.
   */
  public static DiColor makeColorFromWcolColorNum(int colNumColorNum) {
    DiColor diColor = null;
    switch (colNumColorNum) {
      case 1:
        diColor = new DiColor(0, 0, 255);
        break;
      case 4:
        diColor = new DiColor(255,0,0);
        break;
      case 2:
        diColor = new DiColor(0,128,0);
        break;
    }
    return diColor;
  }
}
