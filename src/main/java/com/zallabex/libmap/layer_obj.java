/*
 * Copies a layer's name, designation, visibility and pen and brush settings out of an obj's named
 * attributes. Each field is read once in the constructor, so later attribute changes are not
 * reflected.
 */
package com.zallabex.libmap;

import com.zallabex.om.obj;

public class layer_obj {
  public String name;

  public String designation;

  public boolean is_visible;
  public boolean is_display;
  public boolean use_pen;
  public boolean use_brush;
  public String brush_color;
  public String pen_color;

  public layer_obj(obj T)
  {
  	name = T.get_attr_string_value("Name");
  	designation= T.get_attr_string_value("Designation");
  	is_visible= T.get_attr_boolean_value("Visible");
  	is_display= T.get_attr_boolean_value("Is_Display");
  	use_pen= T.get_attr_boolean_value("Use_Pen");
  	use_brush= T.get_attr_boolean_value("Use_Brush");	
  	pen_color = T.get_attr_string_value("Pen_Color");
  	brush_color = T.get_attr_string_value("Brush_Color");
  }
  
     
}
