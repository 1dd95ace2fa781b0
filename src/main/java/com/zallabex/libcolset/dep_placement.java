/*
 * Holds where a dependent item is placed: CELL or PAGE type, an h/v position, an offset and a
 * size. parse reads these from the object's "Dependent_Placement" child; without one it makes a
 * page placement at 0,0 that takes offset and size from the given rectangle, or leaves them 0 when
 * the rectangle is null.
 */
package com.zallabex.libcolset;

import com.zallabex.om.obj;

import java.awt.Rectangle;

public class dep_placement {
    public int type;
    public int h;
    public int v;

    public int offset_h = 0;
    public int offset_v = 0;
    public int width = 0;
    public int height = 0;

    public static final int CELL = 0;
    public static final int PAGE = 1;

    public dep_placement(int t, int h, int v) {
	type = t;
	this.h = h;
	this.v = v;
    }

    /**
     * Used only by parse, which assigns every field itself.
     */
    private dep_placement() {}

    public static dep_placement parse(obj s, Rectangle area) {
	dep_placement dp = new dep_placement();
	obj placement_obj = s.get_attr_obj_value("Dependent_Placement");
	if (placement_obj == null) {
	    dp.type = PAGE;
	    dp.h = 0;
	    dp.v = 0;
	    if (area != null) {
		dp.offset_h = area.x;
		dp.offset_v = area.y;
		dp.width = area.width;
		dp.height = area.height;
	    }
	}
	else {
	    String tstr = placement_obj.get_attr_string_value("Placement_Type");

	    // Any Placement_Type other than "Cell", compared case-insensitively, including a missing
	    // one, means PAGE.
	    if (tstr != null && tstr.equalsIgnoreCase("Cell"))
		    dp.type = CELL;
		else
		    dp.type = PAGE;
	    dp.h = placement_obj.get_attr_int_value("Placement_h");
	    dp.v = placement_obj.get_attr_int_value("Placement_v");

	    dp.offset_h = placement_obj.get_attr_int_value("Placement_offset_h");
	    dp.offset_v = placement_obj.get_attr_int_value("Placement_offset_v");
	    dp.width = placement_obj.get_attr_int_value("Width");
	    dp.height = placement_obj.get_attr_int_value("Height");
	}
	return dp;
    }
}
