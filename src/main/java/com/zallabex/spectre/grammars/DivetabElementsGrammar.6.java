package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
  public static class Bar2Color extends TagBase {
    /**
     * The methods below compare against the literal "bar2-color", not this constant, so the two
     * must change together.
     */
    public static final String TAG_NAME = "bar2-color";
    
    @Override
    public Bar2Color clone() {
      // Attaching the copy runs the name check of attach again, so the clone is typed like the
      // original.
      return Bar2Color.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      // Exact, case-sensitive match; a null tagName throws NullPointerException.
      if (tagName.equals("bar2-color")) {
        return true;
      }
      return false;
    }
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      // Only the first value is type-checked; any further values pass here without an error or a
      // warning.
      if (getSdl().getValues().size() > 0 && getSdl().getValues().get(0).getType() != SDLValueType.SDL_STRING) {
        validated = false;
        logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'value' value, expected string but got " + getSdl().getValues().get(0).getType());
      }
      SDLValue columnAttr = getSdl().getAttributeValue("column");
      if (columnAttr != null && columnAttr.getType() != SDLValueType.SDL_STRING) {
        validated = false;
        logger.error(columnAttr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnAttr.getType());
      }
      // This name guard limits the unexpected-attribute and unexpected-tag warnings to a tag named
      // exactly "bar2-color". Those findings are warnings only and never make validation fail.
      if (getSdl().getName().equals("bar2-color")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("column")) {
            continue;
          }
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("bar2-color")) {
        for (SDLTag child : getSdl().getChildren()) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return validated;
    }
    
    public String getValue(ParameterContext pc) {
      if (getSdl().getValues().size() <= 0) {
        return null;
      }
      
      // With a parameter context, the raw string is passed through pc.apply together with its
      // origin; without one, the raw string is returned.
      if (pc != null) {
        String value = getSdl().getValues().get(0).getStringValue();
        return pc.apply(getSdl().getValues().get(0).getOrigin(), value);
      } else {
        return getSdl().getValues().get(0).getStringValue();
      }
    }
    public String getValue() {
      return getValue(null /* No parameter context */);
    }
    public void setValue(String value) {
      // Every existing value is cleared first, so at most one value remains afterwards. A null
      // argument leaves none, and getValue then returns null.
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      if (value != null) {
        getSdl().getValues().add(SDLValue.of(value));
      }
    }
    public String getStyleColumn(ParameterContext pc) {
      SDLValue attr = getSdl().getAttributeValue("column");
      if (attr == null) {
        return null;
      }
      if (pc != null) {
        String value = attr.getStringValue();
        return pc.apply(attr.getOrigin(), value);
      } else {
        return attr.getStringValue();
      }
    }
    public String getStyleColumn() {
      return getStyleColumn(null /* No parameter context */);
    }
    public void setStyleColumn(String value) {
      // Null removes the attribute instead of storing a null value.
      if (value == null) {
        getSdl().removeAttribute("column");
      } else {
        getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
      }
    }
    
    protected Bar2Color(SDLTag defn) {
      super(defn);
    }
    
    public Bar2Color(Origin origin) {
      super(origin);
      // The name is set after construction so that this wrapper later passes matchTagName and
      // attach.
      new SDLGen(getSdl()).setName("bar2-color");
    }
    public Bar2Color() {
      this(Origin.empty());
    }
    
    public static Bar2Color attach(SDLTag defn) {
      // Any other name throws SDLError carrying the tag's origin; no wrapper is returned.
      if (defn.getName().equals("bar2-color")) {
        return new Bar2Color(defn);
      } else {
        throw new SDLError(defn.getOrigin(), "Invalid tag '" + defn.getName() + "', expected 'bar2-color'");
      }
    }
  }
  
  public static class BarColor extends TagBase {
    /**
     * The methods below compare against the literal "bar-color", not this constant, so the two
     * must change together.
     */
    public static final String TAG_NAME = "bar-color";
    
    @Override
    public BarColor clone() {
      return BarColor.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("bar-color")) {
        return true;
      }
      return false;
    }
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      // Only the first value is type-checked; any further values pass here.
      if (getSdl().getValues().size() > 0 && getSdl().getValues().get(0).getType() != SDLValueType.SDL_STRING) {
        validated = false;
        logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'value' value, expected string but got " + getSdl().getValues().get(0).getType());
      }
      SDLValue columnAttr = getSdl().getAttributeValue("column");
      if (columnAttr != null && columnAttr.getType() != SDLValueType.SDL_STRING) {
        validated = false;
        logger.error(columnAttr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnAttr.getType());
      }
      if (getSdl().getName().equals("bar-color")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("column")) {
            continue;
          }
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("bar-color")) {
        for (SDLTag child : getSdl().getChildren()) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return validated;
    }
    
    public String getValue(ParameterContext pc) {
      if (getSdl().getValues().size() <= 0) {
        return null;
      }
      
      if (pc != null) {
        String value = getSdl().getValues().get(0).getStringValue();
        return pc.apply(getSdl().getValues().get(0).getOrigin(), value);
      } else {
        return getSdl().getValues().get(0).getStringValue();
      }
    }
    public String getValue() {
      return getValue(null /* No parameter context */);
    }
    public void setValue(String value) {
      // Every existing value is cleared first, so at most one value remains; null leaves none.
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      if (value != null) {
        getSdl().getValues().add(SDLValue.of(value));
      }
    }
    public String getStyleColumn(ParameterContext pc) {
      SDLValue attr = getSdl().getAttributeValue("column");
      if (attr == null) {
        return null;
      }
      if (pc != null) {
        String value = attr.getStringValue();
        return pc.apply(attr.getOrigin(), value);
      } else {
        return attr.getStringValue();
      }
    }
    public String getStyleColumn() {
      return getStyleColumn(null /* No parameter context */);
    }
    public void setStyleColumn(String value) {
      if (value == null) {
        getSdl().removeAttribute("column");
      } else {
        getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
      }
    }
    
    protected BarColor(SDLTag defn) {
      super(defn);
    }
    
    public BarColor(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("bar-color");
    }
    public BarColor() {
      this(Origin.empty());
    }
    
    public static BarColor attach(SDLTag defn) {
      if (defn.getName().equals("bar-color")) {
        return new BarColor(defn);
      } else {
        throw new SDLError(defn.getOrigin(), "Invalid tag '" + defn.getName() + "', expected 'bar-color'");
      }
    }
  }
  
  public static class Border extends TagBase {
    /**
     * The methods below compare against the literal "border", not this constant, so the two must
     * change together.
     */
    public static final String TAG_NAME = "border";
    
    @Override
    public Border clone() {
      return Border.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("border")) {
        return true;
      }
      return false;
    }
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      // A border takes no positional value at all; any value is an error, reported at the tag's
      // own origin.
      if (getSdl().getName().equals("border") && getSdl().getValues().size() > 0) {
        validated = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      SDLValue colorAttr = getSdl().getAttributeValue("color");
      if (colorAttr != null && colorAttr.getType() != SDLValueType.SDL_STRING) {
        validated = false;
        logger.error(colorAttr.getOrigin(), "Invalid type for 'color' attribute, expected string but got " + colorAttr.getType());
      }
      if (getSdl().getName().equals("border")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // "color" is the only attribute accepted without a warning.
          if (attr.getName().equals("color")) {
            continue;
          }
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("border")) {
        for (SDLTag child : getSdl().getChildren()) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return validated;
    }
    
    public String getColor(ParameterContext pc) {
      SDLValue attr = getSdl().getAttributeValue("color");
      if (attr == null) {
        return null;
      }
      if (pc != null) {
        String value = attr.getStringValue();
        return pc.apply(attr.getOrigin(), value);
      } else {
        return attr.getStringValue();
      }
    }
    public String getColor() {
      return getColor(null /* No parameter context */);
    }
    public void setColor(String value) {
      // Null removes the attribute instead of storing a null value.
      if (value == null) {
        getSdl().removeAttribute("color");
      } else {
        getSdl().setAttribute(new SDLAttribute("color", SDLValue.of(value)));
      }
    }
    
    protected Border(SDLTag defn) {
      super(defn);
    }
    
    public Border(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("border");
    }
    public Border() {
      this(Origin.empty());
    }
    
    public static Border attach(SDLTag defn) {
      if (defn.getName().equals("border")) {
        return new Border(defn);
      } else {
        throw new SDLError(defn.getOrigin(), "Invalid tag '" + defn.getName() + "', expected 'border'");
      }
    }
  }
  
  public static class BarChartBar extends TagBase {
    /**
     * The methods below compare against the literal "bar", not this constant, so the two must
     * change together.
     */
    public static final String TAG_NAME = "bar";
    
    @Override
    public BarChartBar clone() {
      return BarChartBar.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("bar")) {
        return true;
      }
      return false;
    }
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      // A bar takes no positional value at all; any value is an error.
      if (getSdl().getName().equals("bar") && getSdl().getValues().size() > 0) {
        validated = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("bar")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // No attribute is expected on a bar, so each one draws a warning.
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Validate all title tags
      boolean titleOccurred = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(child.getName())) {
          // The assignment order matters: the child is validated first so that every title still
          // gets checked and logged after an earlier failure, whereas "validated && ..." would
          // short-circuit and skip it.
          validated = ColumnTitle.attach(child).tryValidate(logger) && validated;
          // A repeated title is only a warning and leaves validated unchanged; getTitle then
          // returns the first one.
          if (titleOccurred) {
            logger.warning(child.getOrigin(), "Duplicate 'title' tag");
          } else {
            titleOccurred = true;
          }
        }
      }
      // Validate all value tags
      boolean valueOccurred = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnValue.matchTagName(child.getName())) {
          validated = ColumnValue.attach(child).tryValidate(logger) && validated;
          if (valueOccurred) {
            logger.warning(child.getOrigin(), "Duplicate 'value' tag");
          } else {
            valueOccurred = true;
          }
        }
      }
      // Validate all link tags
      boolean linkOccurred = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnLink.matchTagName(child.getName())) {
          validated = ColumnLink.attach(child).tryValidate(logger) && validated;
          if (linkOccurred) {
            logger.warning(child.getOrigin(), "Duplicate 'link' tag");
          } else {
            linkOccurred = true;
          }
        }
      }
      if (getSdl().getName().equals("bar")) {
        for (SDLTag child : getSdl().getChildren()) {
          // Title, value and link children were validated above; only other names are warned about
          // here.
          if (child.getName().equals("title") || child.getName().equals("value") || child.getName().equals("link")) {
            continue;
          }
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return validated;
    }
    
    /**
    The title of the bar.
    */
    public ColumnTitle getTitle() {
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(child.getName())) {
          return ColumnTitle.attach(child);
        }
      }
      return null;
    }
    /**
    The title of the bar.
    */
    public void setTitle(ColumnTitle tag) {
      // Children are scanned from the end so that removing index i never shifts an index still to
      // be visited. After the loop, replacingIndex is the lowest index of any removed title, or
      // the old size if there was none. For example, [a, title, b, title] becomes [a, b] with
      // index 1, so the new tag lands at position 1, where the first old title was.
      int replacingIndex = getSdl().getChildren().size();
      if (replacingIndex > 0) {
        for (int i = replacingIndex - 1; i >= 0; --i) {
          if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            replacingIndex = i;
          }
        }
      }
      // A null tag removes every title and inserts nothing.
      if (tag != null) {
        getSdl().getChildren().add(replacingIndex, tag.getSdl());
      }
    }
    /**
    The value of the bar.
    */
    public ColumnValue getValue() {
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnValue.matchTagName(child.getName())) {
          return ColumnValue.attach(child);
        }
      }
      return null;
    }
    /**
    The value of the bar.
    */
    public void setValue(ColumnValue tag) {
      // Same rule as setTitle: all value children are removed, and the new one takes the position
      // of the first one removed, or goes to the end.
      int replacingIndex = getSdl().getChildren().size();
      if (replacingIndex > 0) {
        for (int i = replacingIndex - 1; i >= 0; --i) {
          if (ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            replacingIndex = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(replacingIndex, tag.getSdl());
      }
    }
    /**
    The link of the bar.
    */
    public ColumnLink getLink() {
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnLink.matchTagName(child.getName())) {
          return ColumnLink.attach(child);
        }
      }
      return null;
    }
    /**
    The link of the bar.
    */
    public void setLink(ColumnLink tag) {
      // Same rule as setTitle: all link children are removed, and the new one takes the position
      // of the first one removed, or goes to the end.
      int replacingIndex = getSdl().getChildren().size();
      if (replacingIndex > 0) {
        for (int i = replacingIndex - 1; i >= 0; --i) {
          if (ColumnLink.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            replacingIndex = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(replacingIndex, tag.getSdl());
      }
    }
    
    protected BarChartBar(SDLTag defn) {
      super(defn);
    }
    
    public BarChartBar(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("bar");
    }
    public BarChartBar() {
      this(Origin.empty());
    }
    
    public static BarChartBar attach(SDLTag defn) {
      if (defn.getName().equals("bar")) {
        return new BarChartBar(defn);
      } else {
        throw new SDLError(defn.getOrigin(), "Invalid tag '" + defn.getName() + "', expected 'bar'");
      }
    }
  }
  
  public static class BarChartDisplay extends StampDisplay {
    /**
     * The methods below compare against the literal "bar-chart", not this constant, so the two
     * must change together.
     */
    public static final String TAG_NAME = "bar-chart";
    
    @Override
    public BarChartDisplay clone() {
      return BarChartDisplay.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("bar-chart")) {
        return true;
      }
      return false;
    }
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      // The superclass result is the starting point; checks below can only turn it to false, never
      // back to true.
      boolean validated = super.tryValidate(logger);
      if (getSdl().getName().equals("bar-chart") && getSdl().getValues().size() > 0) {
        validated = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("bar-chart")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Validate all text-comparison tags
      boolean textComparisonOccurred = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (TextComparison.matchTagName(child.getName())) {
          // The child is validated before being combined, so every text-comparison tag is checked
          // even after an earlier failure.
          validated = TextComparison.attach(child).tryValidate(logger) && validated;
          if (textComparisonOccurred) {
            logger.warning(child.getOrigin(), "Duplicate 'text-comparison' tag");
          } else {
            textComparisonOccurred = true;
          }
        }
      }
      if (getSdl().getName().equals("bar-chart")) {
        for (SDLTag child : getSdl().getChildren()) {
          // These names only pass the unexpected-tag warning; this method runs no validation on
          // them itself.
          if (child.getName().equals("calendar") || child.getName().equals("current-day") || child.getName().equals("month-to-date") || child.getName().equals("quarter-to-date") || child.getName().equals("rolling-months") || child.getName().equals("year-to-date") || child.getName().equals("previous") || child.getName().equals("previous-day") || child.getName().equals("previous-year") || child.getName().equals("total") || child.getName().equals("versus")) {
            continue;
          }
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return validated;
    }
    
    /**
    The text comparison of this display.
    */
    public TextComparison getTextComparison() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TextComparison.matchTagName(child.getName())) {
          return TextComparison.attach(child);
        }
      }
      return null;
    }
    /**
    The text comparison of this display.
    */
    public void setTextComparison(TextComparison tag) {
      // Same rule as setTitle: all text-comparison children are removed, and the new one takes the
      // position of the first one removed, or goes to the end.
      int replacingIndex = getSdl().getChildren().size();
      if (replacingIndex > 0) {
        for (int i = replacingIndex - 1; i >= 0; --i) {
          if (TextComparison.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            replacingIndex = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(replacingIndex, tag.getSdl());
      }
    }
    
    protected BarChartDisplay(SDLTag defn) {
      super(defn);
    }
    
    /**
     * The time range goes to the superclass; the name is set afterwards so that attach accepts
     * this tag.
     */
    public BarChartDisplay(Origin origin, TimeRange timeRange) {
      super(origin, timeRange);
      new SDLGen(getSdl()).setName("bar-chart");
    }
    public BarChartDisplay(TimeRange timeRange) {
      this(Origin.empty(), timeRange);
    }
    
    public static BarChartDisplay attach(SDLTag defn) {
      // Any other name throws SDLError carrying the tag's origin.
      if (defn.getName().equals("bar-chart")) {
        return new BarChartDisplay(defn);
      } else {
        throw new SDLError(defn.getOrigin(), "Invalid tag '" + defn.getName() + "', expected 'bar-chart'");
      }
    }
  }
}
