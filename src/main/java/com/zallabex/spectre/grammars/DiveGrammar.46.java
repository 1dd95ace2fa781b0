package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DiveGrammar {
  
  /**
   * A 'list-input' tag that holds exactly one required 'data' child with inline text, plus
   * optional attributes and transform children.
   */
  public static class TextInputInline extends TextInputBase {
    public static final String TAG_NAME = "list-input";
    
    public TextInputInline(TextInputInlineData data) {
      this(Origin.empty(), data);
    }
    
    /**
     * Gives the wrapped SDL tag the name TAG_NAME and adds the given data as its first child.
     */
    public TextInputInline(Origin origin, TextInputInlineData data) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      
      gen.addChild(data.getSdl());
    }

    /**
     * Wraps an existing tag without copying it and rejects any tag whose name is not exactly
     * TAG_NAME.
     */
    public static TextInputInline attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new TextInputInline(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Builds a new SDLTag from this tag's SDL and runs it back through attach, so the name check
     * applies again.
     */
    @Override
    public TextInputInline clone() {
      return TextInputInline.attach(new SDLTag(getSdl()));
    }

    protected TextInputInline(SDLTag tag) {
      super(tag);
    }

    /**
     * Exact, case-sensitive comparison against TAG_NAME.
     */
    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Only errors clear the result. Unknown attributes, unknown children and duplicates are logged
     * as warnings and leave it unchanged.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
  
      if (getSdl().getName().equals(TAG_NAME)) {
        // This tag takes no values; its content lives in the 'data' child.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("name")) {
            // ok
          } else if (attr.getName().equals("limit-rows")) {
            // ok
          } else if (attr.getName().equals("date-format")) {
            // ok
          } else if (attr.getName().equals("headers")) {
            // ok
          } else if (attr.getName().equals("quotes")) {
            // ok
          } else if (attr.getName().equals("delimiter")) {
            // ok
          } else if (attr.getName().equals("trim")) {
            // ok
          } else if (attr.getName().equals("dict-file")) {
            // ok
          } else {
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (TextInputInlineData.matchTagName(tag.getName())) {
            // tryValidate is evaluated before '&& valid' so the child always runs and logs its
            // errors. Swapping the operands would short-circuit and hide them once valid is false.
            valid = TextInputInlineData.attach(tag).tryValidate(logger) && valid;
            // A repeated 'data' tag is only a warning. getData and setData act on the first one.
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
            } else {
              found = true;
            }
          }
        }
        if (!found) {
          valid = false;
          logger.error(getOrigin(), "Missing 'data' tag in '" + getSdl().getName() + "'");
        }
      }

      // This accepts the names of the children that are allowed. Only 'data' is checked in depth
      // above.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("property")) {
            // ok
          } else if (name.equals("custom-property")) {
            // ok
          } else if (name.equals("add")) {
            // ok
          } else if (name.equals("breaks")) {
            // ok
          } else if (name.equals("chop")) {
            // ok
          } else if (name.equals("copy")) {
            // ok
          } else if (name.equals("expand")) {
            // ok
          } else if (name.equals("filter")) {
            // ok
          } else if (name.equals("join")) {
            // ok
          } else if (name.equals("keep")) {
            // ok
          } else if (name.equals("lookup")) {
            // ok
          } else if (name.equals("remove")) {
            // ok
          } else if (name.equals("rename")) {
            // ok
          } else if (name.equals("replace")) {
            // ok
          } else if (name.equals("rotate")) {
            // ok
          } else if (name.equals("sort")) {
            // ok
          } else if (name.equals("squash")) {
            // ok
          } else if (name.equals("prefix")) {
            // ok
          } else if (name.equals("column")) {
            // ok
          } else if (name.equals("drop-column")) {
            // ok
          } else if (name.equals("include-other-columns")) {
            // ok
          } else if (name.equals("limit-similar-values-warnings")) {
            // ok
          } else if (name.equals("limit-line-warnings")) {
            // ok
          } else if (name.equals("limit-value-warnings")) {
            // ok
          } else if (name.equals("eager-typing")) {
            // ok
          } else if (name.equals("data")) {
            // ok
          } else {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      
      return valid;
    }

    public TextInputInlineData getData() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (TextInputInlineData.matchTagName(tag.getName())) {
          return TextInputInlineData.attach(tag);
        }
      }
      // This is reached only when no 'data' child exists, which tryValidate reports as an error,
      // so call it only on a tag that passed validation.
      throw new SpectreInternalError("Invalid tag state");
    }
    
    /**
     * Every existing 'data' child is removed and the new one takes the index of the lowest match,
     * so it keeps its place among the siblings. With no match it is appended. Example: [a, data,
     * b, data] becomes [a, new, b].
     */
    public void setData(TextInputInlineData data) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        // The loop walks backwards so that a removal never shifts the indices still to be visited.
        for (int i = pos-1; i >= 0; --i) {
          if (TextInputInlineData.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
  
      getSdl().getChildren().add(pos, data.getSdl());
    }
  }
  
  /**
   * A 'data' tag whose single string value is the inline text.
   */
  public static class TextInputInlineData extends TagBase {
    public static final String TAG_NAME = "data";
    
    public TextInputInlineData(String dataString) {
      this(Origin.empty(), dataString);
    }
    
    /**
     * Stores the text as value 0, which the string getters and setters depend on.
     */
    public TextInputInlineData(Origin origin, String dataString) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      
      gen.addValue(SDLValue.of(dataString));
    }

    public static TextInputInlineData attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new TextInputInlineData(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public TextInputInlineData clone() {
      return TextInputInlineData.attach(new SDLTag(getSdl()));
    }

    protected TextInputInlineData(SDLTag tag) {
      super(tag);
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // There is no superclass check here, so validity depends only on this tag's own values.
      boolean valid = true;
  
      // Only the first value is type checked. A second value is rejected below as too many.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'data-string' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // This tag takes no attributes or children, so each one found is warned about.
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return valid;
    }

    /**
     * This needs at least one value, or get(0) throws. A null params returns the stored string
     * unchanged. Otherwise the string goes through params.apply along with its origin.
     */
    public String getDataString(ParameterContext params) {
      return ((params != null) ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
    }

    public String getRawDataString() {
      return getDataString(null);
    }

    /**
     * This replaces index 0 and so requires an existing value, which both constructors paths
     * guarantee only for tags built here.
     */
    public void setDataString(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }
  }
  
  /**
   * A 'time-series' source. It has an optional string name as value 0, an optional 'label'
   * attribute and a required 'date' child. The other children are optional.
   */
  public static class TimeSeries extends CalcSource {
    public static final String TAG_NAME = "time-series";
    
    public TimeSeries(SDLValue date) {
      this(Origin.empty(), date);
    }
    
    public TimeSeries(Origin origin, SDLValue date) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      
      gen.addChild("date").addValue(date);
    }

    public static TimeSeries attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new TimeSeries(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public TimeSeries clone() {
      return TimeSeries.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // The superclass checks run first, and their result is carried into every check below.
      boolean valid = super.tryValidate(logger);
  
      // The name value is optional. It is only type checked when present.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
        }
      }
      if (getSdl().getAttributeValue("label") != null) {
        SDLValue value = getSdl().getAttributeValue("label");
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + value.getType());
        }
      }
      
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("label")) {
            // ok
          } else {
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          // 'date' is the only required child. A missing one is an error and a duplicate is a
          // warning.
          if (tag.getName().equals("date")) {
            if (tag.getValues().size() == 0) {
              valid = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            } else if (tag.getValues().size() > 1) {
              valid = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'date' tag");
            } else {
              found = true;
            }
          }
        }
        if (!found) {
          valid = false;
          logger.error(getOrigin(), "Missing 'date' tag in '" + getSdl().getName() + "'");
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (TimeSeriesTodayDeprecated.matchTagName(tag.getName())) {
            valid = TimeSeriesTodayDeprecated.attach(tag).tryValidate(logger) && valid;
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'today' tag");
            } else {
              found = true;
            }
          }
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          // The count and type are checked separately, so a tag with several values gets both the
          // count error and a type check of its first value.
          if (tag.getName().equals("anchor")) {
            if (tag.getValues().size() == 0) {
              valid = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            } else if (tag.getValues().size() > 1) {
              valid = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value = tag.getValues().get(0);
              if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                valid = false;
                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + value.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'anchor' tag");
            } else {
              found = true;
            }
          }
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("label-format-deprecated")) {
            if (tag.getValues().size() == 0) {
              valid = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            } else if (tag.getValues().size() > 1) {
              valid = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value = tag.getValues().get(0);
              if (value.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'label-format-deprecated' tag");
            } else {
              found = true;
            }
          }
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("label-order")) {
            if (tag.getValues().size() == 0) {
              valid = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            } else if (tag.getValues().size() > 1) {
              valid = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value = tag.getValues().get(0);
              if (value.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'label-order' tag");
            } else {
              found = true;
            }
          }
        }
      }
      
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (TimeSeriesFilter.matchTagName(tag.getName())) {
            valid = TimeSeriesFilter.attach(tag).tryValidate(logger) && valid;
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
            } else {
              found = true;
            }
          }
        }
      }

      // 'summary', 'calc-set', 'property' and 'custom-property' may repeat, so they have no
      // duplicate check.
      for (SDLTag tag : getSdl().getChildren()) {
        if (TimeSeriesSummary.matchTagName(tag.getName())) {
          valid = TimeSeriesSummary.attach(tag).tryValidate(logger) && valid;
        }
      }

      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (TimeSeriesRanges.matchTagName(tag.getName())) {
            valid = TimeSeriesRanges.attach(tag).tryValidate(logger) && valid;
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'ranges' tag");
            } else {
              found = true;
            }
          }
        }
      }

      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (TimeSeriesVariations.matchTagName(tag.getName())) {
            valid = TimeSeriesVariations.attach(tag).tryValidate(logger) && valid;
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'variations' tag");
            } else {
              found = true;
            }
          }
        }
      }

      for (SDLTag tag : getSdl().getChildren()) {
        if (AutoCalcSet.matchTagName(tag.getName())) {
          valid = AutoCalcSet.attach(tag).tryValidate(logger) && valid;
        }
      }

      for (SDLTag tag : getSdl().getChildren()) {
        if (TimeSeriesPropertyDeprecated.matchTagName(tag.getName())) {
          valid = TimeSeriesPropertyDeprecated.attach(tag).tryValidate(logger) && valid;
        }
      }

      for (SDLTag tag : getSdl().getChildren()) {
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(tag.getName())) {
          valid = TimeSeriesCustomPropertyDeprecated.attach(tag).tryValidate(logger) && valid;
        }
      }
      
      // This only accepts child names that are allowed. The per-child checks above decide
      // validity.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("date")) {
            // ok
          } else if (name.equals("today")) {
            // ok
          } else if (name.equals("anchor")) {
            // ok
          } else if (name.equals("label-format-deprecated")) {
            // ok
          } else if (name.equals("label-order")) {
            // ok
          } else if (name.equals("filter")) {
            // ok
          } else if (name.equals("summary")) {
            // ok
          } else if (name.equals("ranges")) {
            // ok
          } else if (name.equals("variations")) {
            // ok
          } else if (name.equals("calc-set")) {
            // ok
          } else if (name.equals("property")) {
            // ok
          } else if (name.equals("custom-property")) {
            // ok
          } else {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      
      return valid;
    }

    /**
     * Returns null when there is no value 0, which is allowed.
     */
    public String getName(ParameterContext params) {
      if (getSdl().getValues().size() <= 0) {
        return null;
      }
  
      return ((params != null) ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
    }

    public String getRawName() {
      return getName(null);
    }

    /**
     * Clears every value, not only the first. A null argument leaves the tag unnamed.
     */
    public void setName(String value) {
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      if (value != null) {
        getSdl().getValues().add(SDLValue.of(value)); 
      }
    }

    public String getLabel(ParameterContext params) {
      SDLValue value = getSdl().getAttributeValue("label");
      if (value == null) {
        return null;
      }
      return ((params != null) ? params.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
    }

    public String getRawLabel() {
      return getLabel(null);
    }

    /**
     * A null argument removes the attribute instead of storing a null.
     */
    public void setLabel(String value) {
      if (value == null) {
        getSdl().removeAttribute("label");
      } else {
        getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
      }
    }

    /**
     * This throws when no 'date' child exists. It also fails at get(0) if that child has no
     * values. Both are errors in tryValidate.
     */
    public SDLValue getDate(ParameterContext params) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("date")) {
          // This uses the SDLValue overload of params.apply, so it returns a value of whatever
          // type the date holds rather than a string.
          return ((params != null) ? params.apply(tag.getValues().get(0)) : tag.getValues().get(0));
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    public SDLValue getRawDate() {
      return getDate(null);
    }

    /**
     * This uses the same replace-in-place order as setData. There is no null branch:
     * value.getOrigin() runs unconditionally, so value must be non-null.
     */
    public void setDate(SDLValue value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos-1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("date")) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
  
      // The new child takes the origin of the value, so errors point at where that value came
      // from.
      SDLGen out = new SDLGen(value.getOrigin(), "date");
  
      out.addValue(value);
  
      getSdl().getChildren().add(pos, out.get());
    }

    public TimeSeriesTodayDeprecated getToday() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (TimeSeriesTodayDeprecated.matchTagName(tag.getName())) {
          return TimeSeriesTodayDeprecated.attach(tag);
        }
      }
      return null;
    }
    
    /**
     * The old tags are removed first. A null argument then leaves none, which clears the optional
     * 'today' child.
     */
    public void setToday(TimeSeriesTodayDeprecated value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos-1; i >= 0; --i) {
          if (TimeSeriesTodayDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
  
      if (value != null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }

    /**
     * Returns null when no 'anchor' child exists. The first one wins if there are duplicates.
     */
    public Expression getAnchor(ParameterContext params) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("anchor")) {
          return ((params != null) ? params.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue());
        }
      }
      return null;
    }

    public Expression getRawAnchor() {
      return getAnchor(null);
    }
    
    public void setAnchor(Expression value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos-1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("anchor")) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
  
      if (value != null) {
        // This wraps the expression so it is stored as an expression-typed value, which is what
        // tryValidate requires for 'anchor'.
        SDLValue valueOut = new SDLValue(value);
    
        SDLGen out = new SDLGen(valueOut.getOrigin(), "anchor");
     
        out.addValue(valueOut);

        getSdl().getChildren().add(pos, out.get());
      }
    }

    /**
     * Returns null when absent. Like the other string getters, this throws if the child exists but
     * has no value.
     */
    public String getLabelFormatDeprecated(ParameterContext params) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("label-format-deprecated")) {
          return ((params != null) ? params.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
        }
      }
      return null;
    }

    public String getRawLabelFormatDeprecated() {
      return getLabelFormatDeprecated(null);
    }

    public void setLabelFormatDeprecated(String value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos-1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("label-format-deprecated")) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
  
      if (value != null) {
        SDLValue valueOut = SDLValue.of(value);
    
        SDLGen out = new SDLGen(valueOut.getOrigin(), "label-format-deprecated");
     
        out.addValue(valueOut);

        getSdl().getChildren().add(pos, out.get());
      }
    }

    public String getLabelOrder(ParameterContext params) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("label-order")) {
          return ((params != null) ? params.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
        }
      }
      return null;
    }

    public String getRawLabelOrder() {
      return getLabelOrder(null);
    }

  }
  
}
