/*
 * Describes a named text style: a font, top and bottom line kinds, internal spacing, horizontal
 * and vertical justification, and an optional colour. Factory methods build the standard styles
 * with fresh objects on every call, and defaults gathers them in a fixed order. parse reads a
 * style from an obj and accepts a font stored either as a name plus flags and size, or as a nested
 * font object. toObj writes a style back to an obj. equals and hashCode cover the same fields.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.om.obj;

public class Report_style {
  public String style_name;
  
  public DiFont font;
  
  /**
   * top_line and bottom_line take the LINE_ values; justification takes JUST_LEFT/CENTER/RIGHT and
   * v_justification takes JUST_TOP/JUST_BOTTOM.
   */
  public int top_line, bottom_line, internal_spacing, justification, v_justification;
  
  public DiColor style_color;
  
  public static final int LINE_NONE = 0, LINE_NORMAL = 1, LINE_BOLD = 2, LINE_GREY = 3, LINE_DASHED = 4, LINE_DOUBLE = 5, LINE_DOUBLE_DASHED = 6;
  
  public static final int JUST_LEFT = 0, JUST_CENTER = 1, JUST_RIGHT = 2;
  
  public static final int JUST_TOP = 0, JUST_BOTTOM = 2;
  
  static final int FLAG_BOLD = 1, FLAG_ITALIC = 2, FLAG_UNDERLINE = 4;
  
  public static final DiColor blue = new DiColor(0, 0, 255), green = new DiColor(0, 128, 0),
    red = new DiColor(255, 0, 0), brown = new DiColor(128, 0, 64);
  
  public Report_style(String style_name, DiFont font, int top_line, int bottom_line, int internal_spacing, int justification, int v_justification, DiColor style_color) {
    this.style_name = style_name;
    this.font = font;
    this.top_line = top_line;
    this.bottom_line = bottom_line;
    this.internal_spacing = internal_spacing;
    this.justification = justification;
    this.v_justification = v_justification;
    this.style_color = style_color;
  }
  
  /**
   * Shares the font and colour objects with the source; add_font_flag replaces the font rather
   * than changing it, so the copy's font change does not reach the source.
   */
  public Report_style(Report_style style) {
    this.style_name = style.style_name;
    this.font = style.font;
    this.top_line = style.top_line;
    this.bottom_line = style.bottom_line;
    this.internal_spacing = style.internal_spacing;
    this.justification = style.justification;
    this.v_justification = style.v_justification;
    this.style_color = style.style_color;
  }
  
  /**
   * Weighted sum of every field that equals compares; a null colour adds 5 * 12345. style_name and
   * font are dereferenced, so both must be set.
   */
  public int hashCode() {
    return style_name.hashCode() + 17 * font.hashCode()
           + 11 * top_line + 123 * bottom_line + 19 * internal_spacing + 23 * justification + 7 * v_justification
           + 5 * ((style_color == null) ? 12345 : style_color.hashCode());
  }
  
  /**
   * Fonts are compared first, then the name and the five ints; a null colour equals only another
   * null colour.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof Report_style))
      return false; 
    Report_style style = (Report_style)obj;
    if (!this.font.equals(style.font))
      return false; 
    if (this.style_name.equals(style.style_name) && this.top_line == style.top_line && this.bottom_line == style.bottom_line && this.internal_spacing == style.internal_spacing && this.justification == style.justification && this.v_justification == style.v_justification) {
      if (this.style_color == null && style.style_color != null)
        return false; 
      if (this.style_color != null && style.style_color == null)
        return false; 
      if ((this.style_color == null && style.style_color == null) || this.style_color.equals(style.style_color))
        return true; 
      return false;
    } 
    return false;
  }
  
  public static Report_style column_header() {
    return new Report_style("Column Header", new DiFont("Arial", 2, 5, 8.0D, 1), 0, 0, 0, 1, 0, null);
  }
  
  public static Report_style title() {
    return new Report_style("Title", new DiFont("Arial", 2, 5, 8.0D, 1), 0, 0, 0, 1, 0, null);
  }
  
  public static Report_style breaklevel1() {
    return new Report_style("Breaklevel-1", new DiFont("Arial", 2, 5, 8.0D, 0), 0, 0, 0, 0, 0, null);
  }
  
  public static Report_style breaklevel2() {
    return new Report_style("Breaklevel-2", new DiFont("Arial", 2, 5, 8.0D, 0), 0, 0, 0, 0, 0, null);
  }
  
  public static Report_style breaklevel3() {
    return new Report_style("Breaklevel-3", new DiFont("Arial", 2, 5, 8.0D, 0), 0, 0, 0, 0, 0, null);
  }
  
  public static Report_style summary() {
    return new Report_style("Summary", new DiFont("Arial", 2, 5, 8.0D, 0), 0, 0, 0, 2, 0, null);
  }
  
  /**
   * The "Bottom" variants draw a normal line (1) at the top, and the "Top" variants draw one at
   * the bottom; all four are right-justified (2).
   */
  public static Report_style subtotal_bottom() {
    return new Report_style("Subtotal-Bottom", new DiFont("Arial", 2, 5, 8.0D, 0), 1, 0, 0, 2, 0, null);
  }
  
  public static Report_style subtotal_top() {
    return new Report_style("Subtotal-Top", new DiFont("Arial", 2, 5, 8.0D, 0), 0, 1, 0, 2, 0, null);
  }
  
  public static Report_style total_bottom() {
    return new Report_style("Total-Bottom", new DiFont("Arial", 2, 5, 8.0D, 0), 1, 0, 0, 2, 0, null);
  }
  
  public static Report_style total_top() {
    return new Report_style("Total-Top", new DiFont("Arial", 2, 5, 8.0D, 0), 0, 1, 0, 2, 0, null);
  }
  
  public static Report_style text() {
    return new Report_style("Text", default_text(), 0, 0, 0, 1, 0, null);
  }
  
  /**
   * The only default with non-zero internal spacing (10) and the only one with a font size of 10.
   */
  public static Report_style report_title() {
    return new Report_style("Report Title", new DiFont("Arial", 2, 5, 10.0D, 1), 0, 0, 10, 1, 0, null);
  }
  
  public static Report_style link() {
    return new Report_style("Link", new DiFont("Arial", 2, 5, 8.0D, 4), 0, 0, 0, 0, 0, null);
  }
  
  /**
   * A Font attribute of type 8 is built from the name, Size and Font_Flags, keeping only bits 1, 2
   * and 4 of the flags. For example, flags 13 give style 5. Type -3 is parsed as a nested font
   * object. With any other type or no Font attribute, or when the font constructor rejects its
   * input, the font stays null and the style is still built.
   */
  public static Report_style parse(obj src) {
    DiFont font = null;
    if (src.attr_exists("Font"))
      if (src.get_attr_type("Font") == 8) {
        int style = 0;
        int flags = src.get_attr_int_value("Font_Flags");
        if ((flags & 0x1) != 0)
          style |= 1; 
        if ((flags & 0x2) != 0)
          style |= 2; 
        if ((flags & 0x4) != 0)
          style |= 0x4; 
        try {
          font = new DiFont(src.get_attr_string_value("Font"), style, src.get_attr_int_value("Size"));
        } catch (IllegalArgumentException e) {
          System.out.println("Corrupt report style: " + e.getMessage());
        } 
      } else if (src.get_attr_type("Font") == -3) {
        try {
          font = DiFont.parse((obj)src.get_attr_value("Font"));
        } catch (IllegalArgumentException e) {
          System.out.println("Corrupt report style: " + e.getMessage());
        } 
      }  
    return new Report_style(src.get_attr_string_value("Style_Name"), font, src
        .get_attr_int_value("Top_Line"), src.get_attr_int_value("Bottom_Line"), src.get_attr_int_value("Internal_Spacing"), src.get_attr_int_value("Justification"), src.get_attr_int_value("V_Justification"), DiColor.parse(src));
  }
  
  /**
   * A style without a name yields null instead of an obj. The colour attributes are written onto
   * the same obj, which is where parse's DiColor.parse(src) reads them.
   */
  obj toObj() {
    if (this.style_name == null)
      return null; 
    obj out = new obj();
    out.set_attr_value("Style_Name", this.style_name);
    out.set_attr_value("Font", this.font.unparse());
    out.set_attr_value("Top_Line", this.top_line);
    out.set_attr_value("Bottom_Line", this.bottom_line);
    out.set_attr_value("Internal_Spacing", this.internal_spacing);
    out.set_attr_value("Justification", this.justification);
    out.set_attr_value("V_Justification", this.v_justification);
    if (this.style_color != null)
      this.style_color.unparse(out); 
    return out;
  }
  
  /**
   * Returns 13 new styles, always in this order, with title first and link last.
   */
  public static Report_style[] defaults() {
    return new Report_style[] { 
        title(), column_header(), breaklevel1(), breaklevel2(), breaklevel3(), summary(), subtotal_bottom(), subtotal_top(), total_bottom(), total_top(), 
        text(), report_title(), link() };
  }
  
  public void boldify() {
    add_font_flag(1);
  }
  
  /**
   * ORs the flag into the current font style and stores the copy returned by DiFont.copyWithStyle;
   * boldify passes 1, the same value as FLAG_BOLD.
   */
  public void add_font_flag(int flag) {
    this.font = DiFont.copyWithStyle(this.font, this.font.getFontStyle() | flag);
  }
  
  /**
   * Each call returns a new font, so changing one style's text font leaves the others alone.
   */
  public static DiFont default_text() {
    return new DiFont("Arial", 2, 5, 8.0D, 0);
  }
}
