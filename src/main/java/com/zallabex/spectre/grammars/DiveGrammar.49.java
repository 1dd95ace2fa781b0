package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DiveGrammar {

  /**
   * Wrapper for the custom tag
   */
  public static class TimeSeriesCustom extends TimeSeriesRange {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "custom";
    
    /**
     * Construct a new custom element with the given field values
     */
    public TimeSeriesCustom(String nameVal, Expression startAttr, Expression endAttr) {
      // Tags built in code get Origin.empty() as their origin.
      this(Origin.empty(), nameVal, startAttr, endAttr);
    }
    
    public TimeSeriesCustom(Origin origin, String nameVal, Expression startAttr, Expression endAttr) {
      super(origin);
      // The value order matters: the name is added first so that it sits at index 0, where
      // getName, setName and tryValidate read it.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("custom");
      gen.addValue(SDLValue.of(nameVal));
      gen.addAttribute("start", new SDLValue(startAttr));
      gen.addAttribute("end", new SDLValue(endAttr));
    }
    
    /**
     * Create a new TimeSeriesCustom wrapper around the given tag
     * @param tag The tag which should be of form: custom
     */
    public static TimeSeriesCustom attach(SDLTag tag) {
      // The match is exact and case-sensitive. Any other name throws SDLError carrying the tag's
      // origin; it never returns null.
      if (tag.getName().equals("custom"))
        return new TimeSeriesCustom(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'custom'");
    }
    
    @Override
    public TimeSeriesCustom clone() {
      // The copy goes back through attach, so it is checked again by tag name. If the name is not
      // exactly "custom", this throws SDLError.
      return attach(new SDLTag(getSdl()));
    }
    
    /**
     * This is an exact, case-sensitive comparison, and a null name throws NullPointerException.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("custom"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      // A failing superclass check clears the result but does not return early. Every check below
      // still runs, so all problems in the tag are logged in one pass.
      if (!super.tryValidate(logger))
        result = false;
      if (getSdl().getValues().size() > 0) {
        SDLValue nameVal = getSdl().getValues().get(0);
        if (nameVal.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(nameVal.getOrigin(), "Invalid type for 'name' value, expected string but got " + nameVal.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // The value-count, attribute and child checks run only when the tag is literally named
      // "custom". A subclass that reuses this method under another tag name skips them and has to
      // apply its own.
      if (getSdl().getName().equals("custom") && getSdl().getValues().size() > 1) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      SDLValue startAttr = getSdl().getAttributeValue("start");
      if (startAttr != null) {
        if (startAttr.getType() != SDLValueType.SDL_EXPRESSION) {
          result = false;
          logger.error(startAttr.getOrigin(), "Invalid type for 'start' attribute, expected expression but got " + startAttr.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Missing 'start' attribute for '" + getSdl().getName() + "'");
      }
      SDLValue endAttr = getSdl().getAttributeValue("end");
      if (endAttr != null) {
        if (endAttr.getType() != SDLValueType.SDL_EXPRESSION) {
          result = false;
          logger.error(endAttr.getOrigin(), "Invalid type for 'end' attribute, expected expression but got " + endAttr.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Missing 'end' attribute for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("custom")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // Any attribute outside this list only raises a warning and leaves the result unchanged.
          // 'label', 'label-format' and 'format' are accepted but not required, while 'start' and
          // 'end' are required above.
          if (attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") || attr.getName().equals("start") || attr.getName().equals("end"))
            continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("custom")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // Only property and custom-property children are expected. Any other child tag gets a
          // warning but does not fail validation.
          if (name.equals("property") || name.equals("custom-property"))
            continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }
    
    /**
     * Get the value of the 'name' value on this element
     * @return The field value
     */
    public String getName(ParameterContext ctx) {
      // This assumes a first value exists, and get(0) throws when the value list is empty. Call it
      // only on a tag that passed tryValidate or was built by the constructor. With a null ctx the
      // stored string comes back as is; otherwise ctx.apply receives the string together with that
      // value's origin.
      return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawName() {
      // This is the same as getName(null): the stored string with no ctx applied.
      return getName(null);
    }
    
    /**
     * Set the value of the 'name' value on this element
     * @param val The new value to set
     */
    public void setName(String val) {
      // This replaces index 0 in place and never appends, so the tag must already hold a first
      // value. On an empty value list it throws.
      getSdl().getValues().set(0, SDLValue.of(val));
    }
    
    /**
     * Get the value of the 'start' attribute on this element
     * @return The field value
     */
    public Expression getStart(ParameterContext ctx) {
        // getAttributeValue gives null when 'start' is absent, as the null check in tryValidate
        // shows. In that case getExpressionValue is called on null and throws, so the attribute
        // must be present.
        SDLValue val = getSdl().getAttributeValue("start");
        return (ctx != null) ? ctx.apply(val.getExpressionValue()) : val.getExpressionValue();
    }

    /**
     * This is the same as getStart(null): the stored expression with no ctx applied.
     */
    public Expression getRawStart() {
      return getStart(null);
    }
    
    /**
     * Set the value of the 'start' attribute on this element
     * @param val The new value to set
     */
    public void setStart(Expression val) {
      // This writes a new 'start' attribute built from the given expression. The 'end' attribute
      // is left as it is.
      getSdl().setAttribute(new SDLAttribute("start", new SDLValue(val)));
    }
    
    /**
     * Get the value of the 'end' attribute on this element
     * @return The field value
     */
    public Expression getEnd(ParameterContext ctx) {
        // This needs the 'end' attribute to be present, for the same reason as getStart.
        SDLValue val = getSdl().getAttributeValue("end");
        return (ctx != null) ? ctx.apply(val.getExpressionValue()) : val.getExpressionValue();
    }

    public Expression getRawEnd() {
      return getEnd(null);
    }
    
    /**
     * Set the value of the 'end' attribute on this element
     * @param val The new value to set
     */
    public void setEnd(Expression val) {
      getSdl().setAttribute(new SDLAttribute("end", new SDLValue(val)));
    }
    
    protected TimeSeriesCustom(SDLTag sdl) {
      super(sdl);
    }
    
  }

  /**
   * Wrapper for the custom-property tag
   */
  public static class TimeSeriesCustomPropertyDeprecated extends TagBase {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "custom-property";
    
    /**
     * Construct a new custom-property element with the given field values
     */
    public TimeSeriesCustomPropertyDeprecated(String nameVal, String valueVal) {
      this(Origin.empty(), nameVal, valueVal);
    }
    
    public TimeSeriesCustomPropertyDeprecated(Origin origin, String nameVal, String valueVal) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("custom-property");
      // The name is added before the value so that the two land at indexes 0 and 1, the positions
      // the getters read.
      gen.addValue(SDLValue.of(nameVal));
      gen.addValue(SDLValue.of(valueVal));
    }
    
    /**
     * Create a new TimeSeriesCustomPropertyDeprecated wrapper around the given tag
     * @param tag The tag which should be of form: custom-property
     */
    public static TimeSeriesCustomPropertyDeprecated attach(SDLTag tag) {
      if (tag.getName().equals("custom-property"))
        return new TimeSeriesCustomPropertyDeprecated(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'custom-property'");
    }
    
    @Override
    public TimeSeriesCustomPropertyDeprecated clone() {
      return attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("custom-property"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      // Deprecation is only a warning and never sets the result false, so a tag that is otherwise
      // well formed still validates.
      logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
      if (getSdl().getValues().size() > 0) {
        SDLValue nameVal = getSdl().getValues().get(0);
        if (nameVal.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(nameVal.getOrigin(), "Invalid type for 'name' value, expected string but got " + nameVal.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // The second value is 'value'. With no values at all, both this check and the one above log
      // "Not enough values", so two errors appear.
      if (getSdl().getValues().size() > 1) {
        SDLValue valueVal = getSdl().getValues().get(1);
        if (valueVal.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(valueVal.getOrigin(), "Invalid type for 'value' value, expected string but got " + valueVal.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // Exactly two values are allowed: index 0 is the name and index 1 is the value.
      if (getSdl().getName().equals("custom-property") && getSdl().getValues().size() > 2) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("custom-property")) {
        // No attributes are accepted for this tag, so each attribute present draws a warning
        // without failing validation.
        for (SDLAttribute attr : getSdl().getAttributes())
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("custom-property")) {
        // No children are accepted for this tag; each one draws a warning only.
        for (SDLTag tag : getSdl().getChildren())
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
      }
      return result;
    }
    
    /**
     * Get the value of the 'name' value on this element
     * @return The field value
     */
    public String getName(ParameterContext ctx) {
      // This needs at least one value, since get(0) throws on an empty list. A null ctx returns
      // the raw string.
      return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawName() {
      return getName(null);
    }
    
    /**
     * Set the value of the 'name' value on this element
     * @param val The new value to set
     */
    public void setName(String val) {
      // Index 0 must already exist; set never extends the list.
      getSdl().getValues().set(0, SDLValue.of(val));
    }
    
    /**
     * Get the value of the 'value' value on this element
     * @return The field value
     */
    public String getValue(ParameterContext ctx) {
      // This needs at least two values, since get(1) throws otherwise. A null ctx returns the raw
      // string.
      return (ctx != null) ? ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
    }

    public String getRawValue() {
      return getValue(null);
    }
    
    /**
     * Set the value of the 'value' value on this element
     * @param val The new value to set
     */
    public void setValue(String val) {
      // Index 1 must already exist; set never extends the list.
      getSdl().getValues().set(1, SDLValue.of(val));
    }
    
    protected TimeSeriesCustomPropertyDeprecated(SDLTag sdl) {
      super(sdl);
    }
    
  }

  /**
   * Wrapper for the default tag
   */
  public static class TimeSeriesDefault extends TimeSeriesVariation {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "default";
    
    /**
     * Construct a new default element
     */
    public TimeSeriesDefault() {
      this(Origin.empty());
    }
    
    public TimeSeriesDefault(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("default");
    }
    
    /**
     * Create a new TimeSeriesDefault wrapper around the given tag
     * @param tag The tag which should be of form: default
     */
    public static TimeSeriesDefault attach(SDLTag tag) {
      if (tag.getName().equals("default"))
        return new TimeSeriesDefault(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default'");
    }
    
    @Override
    public TimeSeriesDefault clone() {
      return attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("default"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (!super.tryValidate(logger))
        result = false;
      // This tag takes no values at all. Any value present is an error, not a warning.
      if (getSdl().getName().equals("default") && getSdl().getValues().size() > 0) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("default")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // Only 'label' and 'format' are accepted here. Unlike the range tags, 'label-format' is
          // not on the list and draws a warning.
          if (attr.getName().equals("label") || attr.getName().equals("format"))
            continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("default")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("property") || name.equals("custom-property"))
            continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }
    
    protected TimeSeriesDefault(SDLTag sdl) {
      super(sdl);
    }
    
  }

  /**
   * Wrapper for the difference tag
   */
  public static class TimeSeriesDifference extends TimeSeriesSubvariation {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "difference";
    
    /**
     * Construct a new difference element
     */
    public TimeSeriesDifference() {
      this(Origin.empty());
    }
    
    public TimeSeriesDifference(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("difference");
    }
    
    /**
     * Create a new TimeSeriesDifference wrapper around the given tag
     * @param tag The tag which should be of form: difference
     */
    public static TimeSeriesDifference attach(SDLTag tag) {
      if (tag.getName().equals("difference"))
        return new TimeSeriesDifference(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'difference'");
    }
    
    @Override
    public TimeSeriesDifference clone() {
      return attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("difference"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (!super.tryValidate(logger))
        result = false;
      // This tag takes no values; any value present fails validation.
      if (getSdl().getName().equals("difference") && getSdl().getValues().size() > 0) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("difference")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // As with default, only 'label' and 'format' pass without a warning.
          if (attr.getName().equals("label") || attr.getName().equals("format"))
            continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("difference")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("property") || name.equals("custom-property"))
            continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }
    
    protected TimeSeriesDifference(SDLTag sdl) {
      super(sdl);
    }
    
  }

  /**
   * Wrapper for the filter tag
   */
  public static class TimeSeriesFilter extends TagBase {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "filter";
    
    /**
     * Construct a new filter element with the given field values
     */
    public TimeSeriesFilter(Expression exprVal) {
      this(Origin.empty(), exprVal);
    }
    
    public TimeSeriesFilter(Origin origin, Expression exprVal) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("filter");
      // The expression is stored as the only value, at index 0, where getExpression reads it.
      gen.addValue(new SDLValue(exprVal));
    }
    
    /**
     * Create a new TimeSeriesFilter wrapper around the given tag
     * @param tag The tag which should be of form: filter
     */
    public static TimeSeriesFilter attach(SDLTag tag) {
      if (tag.getName().equals("filter"))
        return new TimeSeriesFilter(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'filter'");
    }
    
    @Override
    public TimeSeriesFilter clone() {
      return attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("filter"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      // The single value must be an expression. A missing value is an error, not a warning.
      if (getSdl().getValues().size() > 0) {
        SDLValue exprVal = getSdl().getValues().get(0);
        if (exprVal.getType() != SDLValueType.SDL_EXPRESSION) {
          result = false;
          logger.error(exprVal.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + exprVal.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // Exactly one value is allowed for filter.
      if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("filter")) {
        // filter defines no attributes and no children, so each one present only draws a warning.
        for (SDLAttribute attr : getSdl().getAttributes())
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("filter")) {
        for (SDLTag tag : getSdl().getChildren())
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
      }
      return result;
    }
    
    /**
     * Get the value of the 'expression' value on this element
     * @return The field value
     */
    public Expression getExpression(ParameterContext ctx) {
      // This reads index 0 and throws on an empty value list. A null ctx returns the stored
      // expression unchanged.
      return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getExpressionValue()) : getSdl().getValues().get(0).getExpressionValue();
    }

    public Expression getRawExpression() {
      return getExpression(null);
    }
    
    /**
     * Set the value of the 'expression' value on this element
     * @param val The new value to set
     */
    public void setExpression(Expression val) {
      // Index 0 must already exist; this replaces the value and never appends.
      getSdl().getValues().set(0, new SDLValue(val));
    }
    
    protected TimeSeriesFilter(SDLTag sdl) {
      super(sdl);
    }
    
  }

  /**
   * Wrapper for the half-to-date tag
   */
  public static class TimeSeriesHalfToDate extends TimeSeriesRange {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "half-to-date";
    
    /**
     * Construct a new half-to-date element
     */
    public TimeSeriesHalfToDate() {
      this(Origin.empty());
    }
    
    public TimeSeriesHalfToDate(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("half-to-date");
    }
    
    /**
     * Create a new TimeSeriesHalfToDate wrapper around the given tag
     * @param tag The tag which should be of form: half-to-date
     */
    public static TimeSeriesHalfToDate attach(SDLTag tag) {
      if (tag.getName().equals("half-to-date"))
        return new TimeSeriesHalfToDate(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'half-to-date'");
    }
    
    @Override
    public TimeSeriesHalfToDate clone() {
      return attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("half-to-date"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (!super.tryValidate(logger))
        result = false;
      // half-to-date takes no values; any value present is an error.
      if (getSdl().getName().equals("half-to-date") && getSdl().getValues().size() > 0) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("half-to-date")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // 'label', 'label-format' and 'format' are accepted. Any other attribute draws a warning
          // but leaves the result unchanged.
          if (attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format"))
            continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("half-to-date")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("property") || name.equals("custom-property"))
            continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }
    
    protected TimeSeriesHalfToDate(SDLTag sdl) {
      super(sdl);
    }
    
  }

  /**
   * Wrapper for the month-to-date tag
   */
  public static class TimeSeriesMonthToDate extends TimeSeriesRange {
    
    /**
     * The tag name for this element
     */
    public static final String TAG_NAME = "month-to-date";
    
    /**
     * Construct a new month-to-date element
     */
    public TimeSeriesMonthToDate() {
      this(Origin.empty());
    }
    
    public TimeSeriesMonthToDate(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("month-to-date");
    }
    
    /**
     * Create a new TimeSeriesMonthToDate wrapper around the given tag
     * @param tag The tag which should be of form: month-to-date
     */
    public static TimeSeriesMonthToDate attach(SDLTag tag) {
      if (tag.getName().equals("month-to-date"))
        return new TimeSeriesMonthToDate(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'month-to-date'");
    }
    
    @Override
    public TimeSeriesMonthToDate clone() {
      return attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("month-to-date"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (!super.tryValidate(logger))
        result = false;
      // month-to-date takes no values; any value present is an error.
      if (getSdl().getName().equals("month-to-date") && getSdl().getValues().size() > 0) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("month-to-date")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // The accepted attributes are the same as for half-to-date, and others only draw a
          // warning.
          if (attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format"))
            continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("month-to-date")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("property") || name.equals("custom-property"))
            continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }
    
    protected TimeSeriesMonthToDate(SDLTag sdl) {
      super(sdl);
    }
    
  }

}
