/*
 * Base type for composed cell displays, which hold an optional style. fromJson picks the text,
 * chart or scale subclass from the "type" field. The horizontal alignment comes from the style
 * unless the style is missing, has no alignment or says "auto"; in those cases the subclass
 * default is used.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.util.BugError;

import org.json.JSONObject;

public abstract class ComposedCellDisplay {

  public final Attributes style;

  protected ComposedCellDisplay(Attributes style) {
    this.style = style;
  }

  public abstract JSONObject toJson();

  /**
   * An unknown type, or a JSON object without "type", makes this throw instead of returning null.
   */
  public static ComposedCellDisplay fromJson(JSONObject json) {
    String type = json.getString("type");

    if (type.equals("text"))
      return ComposedTextCellDisplay.fromJson(json);

    if (type.equals(ComposedChartCellDisplay.TYPE_CHART))
      return ComposedChartCellDisplay.fromJson(json);

    if (type.equals("scale"))
      return ComposedScaleCellDisplay.fromJson(json);

    throw new BugError("unrecognized composed cell display type \"" + type + "\"");
  }


  public String getHorizontalAlignment() {
    String halignStyle = null;
    if (style != null)
      halignStyle = style.get(Attributes.STYLE_HORIZONTAL_ALIGNMENT);
    // Any value other than "auto" is passed through as it is, with no check.
    if (halignStyle != null && !"auto".equals(halignStyle))
      return halignStyle;

    return getDefaultHorizontalAlignment();
  }


  protected abstract String getDefaultHorizontalAlignment();


  /**
   * Numeric cells align right and all other cells align left.
   */
  public static String displayCellDefaultHorizontalAlign(DisplayCell cell) {
    if (cell.isNumeric())
      return "right";
    return "left";
  }
}
