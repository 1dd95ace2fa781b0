/*
 * Loads a report style file and uses it to style individual report items. The constructor fetches
 * the style file through client_csrep; loadStyles keeps each name from the main object's "Styles"
 * array that also has its own format object. formatItem first resets an item to default styling,
 * then finds the format object named by the report state's label. It scores every format's
 * qualifiers against the item, sorts the matches by ascending score and applies their descriptions
 * in that order, so more specific formats overwrite attributes set by general ones. formatFile is
 * the shared state, so a load must succeed before formatItem is called.
 */
package com.zallabex.reporter;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.libclient.client_csrep;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_style;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class REPFORMAT {
	/**
	 * Object type key used to look up the "Main" object that lists the style names.
	 */
	public static final int RFSL = 0x5246534C;
	/**
	 * Object type key for the per-style format objects, looked up by style name or by the report
	 * state's label.
	 */
	public static final int RFMT = 0x52464D54;
	
	/**
	 * Style file currently in use; it is replaced by every loadStyles call and read on every
	 * formatItem call.
	 */
	ofile formatFile;
	// Names of the styles defined in the style file
	Vector<String> styleNames = new Vector<String>();

	/**
	 * Any failure while reading the returned file (no "Main" object, no "Styles" array) propagates
	 * as errobj_exception, so no half-built instance is returned.
	 */
	public REPFORMAT (dienv env) throws errobj_exception {
		if (formatFile != null) return;
		
		loadStyles(client_csrep.csrep_get_styles(env));
	}
	
	void loadDefaultStyles() throws errobj_exception {
		String filename = "styles.rft";
		// A relative resource name resolves against this class's package, so styles.rft must sit
		// beside REPFORMAT on the class path.
		InputStream is = REPFORMAT.class.getResourceAsStream(filename);
		if (is == null)
			throw new errobj_exception(1, 100099, new String[] {"Cannot read 'styles.rft' file"});
		readStyleFile(filename, is);
	}

	// Load styles from a style file stream
	void readStyleFile(String filename, InputStream is) throws errobj_exception {
		try {
			formatFile = ofile.read_omfile(is);
		} catch (IOException e) {
			// The IOException is kept as the cause and the file name is passed as the message
			// parameter.
			throw new errobj_exception(e, 1, 100117, new String[] {filename});
		}
		loadStyles(formatFile);
	}

	// load styles from style file
	void loadStyles(ofile newFormatFile) throws errobj_exception {
		// Assigned before validation, so a file lacking "Main" or "Styles" still replaces the
		// previous one before the exception is thrown.
		formatFile = newFormatFile;
		obj o = formatFile.get_obj(RFSL, "Main");
		if (o == null)
			throw new errobj_exception(1, 100144);
  		
		arr style_arr = o.get_attr_array_value("Styles");
		if (style_arr == null)
			throw new errobj_exception(1, 1005);
		
		// Keep only string entries that have a matching format object
		for (int i = 0; i < style_arr.get_num_elements(); i++) {
			// The String cast below depends on this check, so only elements of type 8 are read.
			if (style_arr.get_element_type(i) != 8)
				continue;
			String styleName = (String)style_arr.get_element(i);
			// A listed name with no format object is dropped. For example, if Styles is ["A","B"]
			// and only "A" has a format object, getStyleCount returns 1.
			if (formatFile.get_obj(RFMT, styleName) == null)
				continue;
			styleNames.add(styleName);
		}
	}
	
	int getStyleCount() {
		return styleNames.size();
	}
	
	String getStyleName(int index) {
		// Out-of-range indexes give null instead of an exception.
		if (index < 0 || index >= styleNames.size())
			return null;
		return styleNames.get(index);
	}
	
	/**
	 * Pairs a qualifier score with the Description object that is applied when the format matches.
	 */
	static private class FormatEntry {
		int score;
		obj description;
	}
	
	void formatItem(ReportState rState, Report_item ri) throws errobj_exception {
		// The reset runs before the lookups, so an item whose label has no format object, or no
		// formats array, still ends up with default styling.
		resetStyle(rState, ri);
		
		obj rootObj = formatFile.get_obj(RFMT, rState.label);
		if (rootObj == null)
			return;

		// Matching formats, sorted by score
		Vector<FormatEntry> formats = new Vector<FormatEntry>();
		
		// Iterate thru formats and select the ones that apply
		arr formats_arr = rootObj.get_attr_array_value("formats");
		if (formats_arr == null)
			return;
		for (int i = 0; i < formats_arr.get_num_elements(); i++) {
			// Only elements of type -3 are read as format objects; all others are ignored.
			if (formats_arr.get_element_type(i) != -3)
				continue;
			obj o = (obj)formats_arr.get_element(i);
			if (o == null)
				continue;
			
			int score;
			obj qualifiers_obj = o.get_attr_obj_value("Qualifiers");
			// A format without Qualifiers scores 0 and therefore applies to every item under this
			// label.
			if (qualifiers_obj == null) 
				score = 0;
			else {
				score = matchQualifiers(rState, ri, qualifiers_obj);
				// -1 means some qualifier rejected the item, so this format is skipped.
				if (score == -1)
					continue;
			}
			obj description = o.get_attr_obj_value("Description");
			if (description == null)
				continue;
			
			// If two formats get the same score, the first one in array order is kept and the
			// later one is dropped.
			addSortedFormat(formats, score, description);
		}

		// Apply attributes from applicable formats
		for (int i = 0; i < formats.size(); i++)
			applyStyleAttributes(ri, formats.get(i).description);
	}
	
	void resetStyle(ReportState rState, Report_item ri) throws errobj_exception{
		// re-initialize the current style
        ri.style = Report_style.text();
		ri.style.style_name = "Custom";
		DiFont f = new DiFont("Arial", 2, 5, 10, 0);
		ri.style.font = f;
		ri.style.top_line = 0;
		ri.style.bottom_line = 0;
		ri.style.internal_spacing = 0;
		// Summary items default to right justification (2) and all other items to left (0), using
		// the codes that applyStyleAttributes maps from "Right" and "Left".
		if (ri.type == Report_item.VALUE_SUM_VALUE || ri.type == Report_item.VALUE_SUM_NAME)
			ri.style.justification = 2;
		else 
			ri.style.justification = 0;
	}

	/**
	 * The weights rank specificity: a matched Item_Type adds 10, a matched Item_Subtype adds 100,
	 * and each index, location or level qualifier adds 1. An unrecognised qualifier value neither
	 * rejects nor scores. For example, an item matching "Column Value", "Summary" and "Body"
	 * scores 111.
	 */
	static int matchQualifiers(ReportState rState, Report_item ri, obj qualifiers_obj) throws errobj_exception {
		// Return -1 on mismatch
		
		int score = 0;
		
		String value = qualifiers_obj.get_attr_string_value("Item_Type");
		if (value != null) {
			if (value.equalsIgnoreCase("Column Name") || value.equalsIgnoreCase("Column_Name")) {
				if ((ri.flags & Report_item.REPF_COLNAME) == 0)
					return -1;
				score += 10;
			} else if (value.equalsIgnoreCase("Column Value") || value.equalsIgnoreCase("Column_Value")) {
				if ((ri.flags & Report_item.REPF_COLVAL) == 0)
					return -1;
				score += 10;
			} else if (value.equalsIgnoreCase("Subtotal")) {
				if ((ri.flags & Report_item.REPF_SUBTOTAL) == 0)
					return -1;
				score += 10;
			} else if (value.equalsIgnoreCase("Total")) {
				if ((ri.flags & Report_item.REPF_TOTAL) == 0)
					return -1;
				score += 10;
			} else if (value.equalsIgnoreCase("Text")) {
				if ((ri.flags & Report_item.REPF_TEXT) == 0)
					return -1;
				score += 10;
			}
		}
		
		value = qualifiers_obj.get_attr_string_value("Item_Subtype");
		if (value != null) {
			if (value.equalsIgnoreCase("Dimension")) {
				if ((ri.flags & Report_item.REPF_DIMENSION) == 0)
					return -1;
				score += 100;
			} else if (value.equalsIgnoreCase("Summary")) {
				if ((ri.flags & Report_item.REPF_SUMMARY) == 0)
					return -1;
				score += 100;
			} else if (value.equalsIgnoreCase("Date")) {
				if ((ri.flags & Report_item.REPF_DATE) == 0)
					return -1;
				score += 100;
			} else if (value.equalsIgnoreCase("Parent Information")) {
				if ((ri.flags & Report_item.REPF_PARENT) == 0)
					return -1;
				score += 100;
			} else if (value.equalsIgnoreCase("Title")) {
				if ((ri.flags & Report_item.REPF_TITLE) == 0)
					return -1;
				score += 100;
			} else if (value.equalsIgnoreCase("Page")) {
				if ((ri.flags & Report_item.REPF_PAGENUMS) == 0)
					return -1;
				score += 100;
			}
		}
		
		if (qualifiers_obj.attr_exists("Item_Index")) {
			// Item_Index is 1-based while get_col_num is 0-based, so Item_Index 1 matches column
			// 0.
			if (qualifiers_obj.get_attr_int_value("Item_Index") != ri.get_col_num() + 1)
				return -1;
			score += 1;
		}
		value = qualifiers_obj.get_attr_string_value("Item_Index_Type");
		if (value != null) {
			if (value.equalsIgnoreCase("First")) {
				if (ri.get_col_num() != 0)
					return -1;
				score += 1;
			} else if (value.equalsIgnoreCase("Last")) {
				// For item types other than dimension or summary, "Last" neither rejects the item
				// nor adds to the score.
				if (ri.type == Report_item.VALUE_DIM_VALUE || ri.type == Report_item.VALUE_DIM_NAME) {
					if (ri.get_col_num() != rState.colset.get_num_v_dims() - 1)
						return -1;
					score += 1;
				} else if (ri.type == Report_item.VALUE_SUM_VALUE || ri.type == Report_item.VALUE_SUM_NAME) {
					// For summary items, the last column is one less than the number of summary
					// column ids.
					if (ri.get_col_num() != rState.reportParam.summary_colids.length - 1)
						return -1;
					score += 1;
				}
			}
		}
		
		value = qualifiers_obj.get_attr_string_value("Item_Location");
		if (value != null) {
			 if (value.equalsIgnoreCase("Top")) {
				if (ri.position != 1)
					return -1;
				score += 1;
			} else if (value.equalsIgnoreCase("Bottom")) {
				if (ri.position != 3)
					return -1;
				score += 1;
			} else if (value.equalsIgnoreCase("Body")) {
				if (ri.position != 2)
					return -1;
				score += 1;
			}
		}
		
		if (qualifiers_obj.attr_exists("Dimension_Level")) {
			// Dimension_Level is 1-based against the 0-based breaklevel.
			if (qualifiers_obj.get_attr_int_value("Dimension_Level") != ri.breaklevel + 1)
				return -1;
			score += 1;
		}
		value = qualifiers_obj.get_attr_string_value("Dimension_Level_Type");
		if (value != null) 
			if (value.equalsIgnoreCase("First")) {
				if (ri.breaklevel != 0)
					return -1;
				score += 1;
			} else if (value.equalsIgnoreCase("Last")) {
				// For example, with three breaklevel column ids, only breaklevel 2 counts as
				// "Last".
				if (ri.breaklevel != rState.reportParam.breaklevel_colids.length - 1)
					return -1;
				score += 1;
			}
		
		return score;
	}
	
	// Insert in ascending score order; an entry with an already present score is skipped
	static void addSortedFormat(Vector<FormatEntry> formats, int score, obj description) throws errobj_exception {
		FormatEntry fe;
		int i;
		// The loop stops at the first larger score and inserts there. Inserting 100 into
		// [0,10,110] gives i=2 and [0,10,100,110]; inserting 10 returns without change.
		for (i = 0; i < formats.size(); i++) {
			fe = formats.get(i);
			if (fe.score == score) {
				return;
			}
			if (score < fe.score)
				break;
		}
		fe = new FormatEntry();
		fe.score = score;
		fe.description = description;
		formats.insertElementAt(fe, i);
	}

	/**
	 * Each attribute changes the style only when it is present in the description, so values from
	 * earlier, lower-scoring formats and from resetStyle survive unless overwritten.
	 */
	static void applyStyleAttributes(Report_item ri, obj ob) throws errobj_exception {
		Report_style s;
		s = ri.style;
		if (s == null) {
			s = Report_style.text();
			ri.style = s;
		}

		String value = ob.get_attr_string_value("Font_Face");
		if (value != null) {
			DiFont f = s.font;
			// A new font is built only when the face actually differs; otherwise the existing font
			// object is kept.
			if (!value.equals(f.getFontName())) {
				s.font = DiFont.copyWithFaceName(f, value);
			}
		}
		int n = 0;
		if (ob.attr_exists("Font_Size")) {
			n = ob.get_attr_int_value("Font_Size");
			DiFont f = s.font;
			if (f.getFontSize() != n)
				s.font = DiFont.copyWithSize(f, n);
		}
		// Bold, Italic and Underline map to bits 1, 2 and 4. Any value other than TRUE clears the
		// bit. All three are folded into one copyWithStyle call.
		int styles = s.font.getFontStyle();
		value = ob.get_attr_string_value("Bold");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				styles |= 1;			
			else
				styles &= ~1;
		value = ob.get_attr_string_value("Italic");
		if (value != null)
			 if (value.equalsIgnoreCase("TRUE"))
				 styles |= 2;
			 else
				 styles &= ~2;
		value = ob.get_attr_string_value("Underline");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				styles |= 4;
			else
				styles &= ~4;
		if (styles != s.font.getFontStyle())
			s.font = DiFont.copyWithStyle(s.font, styles);
		if (ob.attr_exists("Line_Spacing")) {
			n = ob.get_attr_int_value("Line_Spacing");
			s.internal_spacing = n;
		}
		
		value = ob.get_attr_string_value("Foreground_Color");
		if (value != null)
			if (value.equalsIgnoreCase("Black"))
				s.style_color = null;
			else
				s.style_color = repformat_name_to_RGB(value);
		arr value_arr = ob.get_attr_array_value("Foreground_RGB");
		// Foreground_RGB is read after Foreground_Color, so it overrides the name. An array that
		// fails the type checks sets the color to null.
		if (value_arr != null)
			s.style_color = rgbArrayToColor(value_arr);
		value = ob.get_attr_string_value("Background_Color");
		if (value != null)
			if (value.equalsIgnoreCase("Black")) {
				// "Black" clears the background color but leaves bk_row_bool as an earlier format
				// set it; only a non-black color turns it on.
				ri.bk_color = null;
			} else {
				ri.bk_color = repformat_name_to_RGB(value);
				ri.bk_row_bool = true;
			}
        value_arr = ob.get_attr_array_value("Background_RGB");
		if (value_arr != null) {
			ri.bk_color = rgbArrayToColor(value_arr);
			ri.bk_row_bool = true;
		}
        
		value = ob.get_attr_string_value("Background_Every_Other_Row");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				ri.skip_rows = true;
			else
				ri.skip_rows = false;
		value = ob.get_attr_string_value("Border_Left");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				ri.border_left = 1;
			else
				ri.border_left = 0;
		value = ob.get_attr_string_value("Border_Top");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				ri.border_row_top = 1;
			else
				ri.border_row_top = 0;
		value = ob.get_attr_string_value("Border_Right");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				ri.border_right = 1;
			else
				ri.border_right = 0;
		value = ob.get_attr_string_value("Border_Bottom");
		if (value != null)
			if (value.equalsIgnoreCase("TRUE"))
				ri.border_row_bottom = 1;
			else
				ri.border_row_bottom = 0;
		value = ob.get_attr_string_value("Justification");
		// The checks are independent ifs, and an unrecognised value leaves justification
		// unchanged.
		if (value != null) {
			 if (value.equalsIgnoreCase("Left"))
				s.justification = 0;
			 if (value.equalsIgnoreCase("Right"))
				s.justification = 2;
			 if (value.equalsIgnoreCase("Center"))
				s.justification = 1;
		}
		value = ob.get_attr_string_value("Top_Line");
		// Line styles map None through Double Dashed to codes 0 to 6; any other value keeps the
		// current code.
		if (value != null) {
			if (value.equalsIgnoreCase("None"))
				s.top_line = 0;
			 if (value.equalsIgnoreCase("Normal"))
				s.top_line = 1;
			 if (value.equalsIgnoreCase("Bold"))
				s.top_line = 2;
			 if (value.equalsIgnoreCase("Grey"))
				s.top_line = 3;
			 if (value.equalsIgnoreCase("Dashed"))
				s.top_line = 4;
			 if (value.equalsIgnoreCase("Double"))
				s.top_line = 5;
			 if (value.equalsIgnoreCase("Double Dashed"))
				s.top_line = 6;
		}
		value = ob.get_attr_string_value("Bottom_Line");
		 // Uses the same 0 to 6 mapping as Top_Line.
		 if (value != null) { 
	         if (value.equalsIgnoreCase("None"))
	        	 s.bottom_line = 0;
	         if (value.equalsIgnoreCase("Normal"))
	        	 s.bottom_line = 1;
	         if (value.equalsIgnoreCase("Bold"))
	        	 s.bottom_line = 2;
	         if (value.equalsIgnoreCase("Grey"))
	        	 s.bottom_line = 3;
	         if (value.equalsIgnoreCase("Dashed"))
	        	 s.bottom_line = 4;
	         if (value.equalsIgnoreCase("Double"))
	        	 s.bottom_line = 5;
	         if (value.equalsIgnoreCase("Double Dashed"))
	        	 s.bottom_line = 6;
		}
	 }
	
	static DiColor rgbArrayToColor(arr rgb) {
		// Array contains RGB.  Return color object if rgb is valid and null otherwise.
		if (rgb.get_element_type(0) != 3)
			return null;
		if (rgb.get_element_type(1) != 3)
			return null;
		if (rgb.get_element_type(2) != 3)
			return null;
		int R = ((Integer)rgb.get_element(0)).intValue();
		int G = ((Integer)rgb.get_element(1)).intValue();
		int B = ((Integer)rgb.get_element(2)).intValue();
		return new DiColor(R, G, B);
	}
	
	public static DiColor repformat_name_to_RGB(String clr_name) {
		// Names match case-insensitively, and any unknown name falls back to black (0,0,0).
		if (clr_name.equalsIgnoreCase("Black"))
			return new DiColor(0,0,0);
		else if (clr_name.equalsIgnoreCase("White"))
			return new DiColor(255,255,255);
		else if (clr_name.equalsIgnoreCase("Grey"))
			return new DiColor(128,128,128);
		else if (clr_name.equalsIgnoreCase("DkGrey"))
			return new DiColor(96,96,96);
		else if (clr_name.equalsIgnoreCase("LtGrey"))
			return new DiColor(196,196,196);
		else if (clr_name.equalsIgnoreCase("Blue"))
			return new DiColor(0,0,255);
		else if (clr_name.equalsIgnoreCase("Red"))
			return new DiColor(255,0,0);
		else if (clr_name.equalsIgnoreCase("Green"))
			return new DiColor(0,255,0);
		else
			return new DiColor(0,0,0);
	}
}
