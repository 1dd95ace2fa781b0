/*
 * Reads a Report_style from an obj in the same way as Report_style.parse, except that the stored
 * internal spacing is scaled by four thirds. Font handling is identical: a type 8 font is built
 * from its parts, a type -3 font is parsed as a nested object, and any other case or a rejected
 * font leaves the font null.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.om.obj;

public class Report_style51
{
	public static Report_style parse(obj src) {
		DiFont font = null;
		if (src.attr_exists("Font")) {
			if (src.get_attr_type("Font") == 8) {
				int style = 0;
				int flags = src.get_attr_int_value("Font_Flags");

				// Only bits 1, 2 and 4 of Font_Flags reach the style; for example, flags 9 give
				// style 1.
				if ((flags & 1) != 0)
					style |= 1;
				if ((flags & 2) != 0)
					style |= 2;
				if ((flags & 4) != 0)
					style |= 4;
				try {
					font = new DiFont(
							src.get_attr_string_value("Font"), 
							style, 
							src.get_attr_int_value("Size") );
				}
				catch (IllegalArgumentException e) {
					System.out.println("Corrupt report style: " + e.getMessage());
				}
			}
			else
			if (src.get_attr_type("Font") == -3) {
				try {
					font = DiFont.parse((obj)src.get_attr_value("Font"));
				}
				catch (IllegalArgumentException e) {
					System.out.println("Corrupt report style: " + e.getMessage());
				}
			}

		}
		// The spacing is multiplied before it is divided, in integer arithmetic: 6 becomes 8, and
		// 7 becomes 28 / 3 = 9 after truncation.
		return new Report_style(
			src.get_attr_string_value("Style_Name"), 
			font, 
			src.get_attr_int_value("Top_Line"), 
			src.get_attr_int_value("Bottom_Line"), 
			src.get_attr_int_value("Internal_Spacing")*4/3,
			src.get_attr_int_value("Justification"), 
			src.get_attr_int_value("V_Justification"),
			DiColor.parse(src)
		  );
	}
}
