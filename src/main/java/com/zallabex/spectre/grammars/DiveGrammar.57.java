package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {
  public static abstract class TimeSeriesSubvariation extends TagBase {


    protected TimeSeriesSubvariation(Origin origin) {
      super(origin);
    }
    /**
     * Picks the concrete subclass from the tag name. Any other name throws SDLError naming both
     * accepted tags.
     */
    public static TimeSeriesSubvariation attach(SDLTag parent) {
      if (TimeSeriesDifference.matchTagName(parent.getName())) return TimeSeriesDifference.attach(parent);
      if (TimeSeriesPercentDifference.matchTagName(parent.getName())) return TimeSeriesPercentDifference.attach(parent);
      throw new SDLError(parent.getOrigin(), "Invalid tag '" + parent.getName() + "', expected one of: " + "'" + "difference" + "', '" + "percent-difference" + "'");
    }
    /**
     * Goes through attach so the clone has the same concrete subclass as this tag.
     */
    @Override public TimeSeriesSubvariation clone() {
      return TimeSeriesSubvariation.attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("difference")) return true;
      if (tagName.equals("percent-difference")) return true;
      return false;
    }
    /**
     * Returns false on any error but keeps checking, so every problem is logged in one pass.
     */
    @Override public boolean tryValidate(TagLogger log) {
      boolean valid = true;
      SDLValue labelValue = getSdl().getAttributeValue("label");
      if (labelValue != null) {
        if (labelValue.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          log.error(labelValue.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + labelValue.getType());
        }
      }
      SDLValue formatValue = getSdl().getAttributeValue("format");
      if (formatValue != null) {
        if (formatValue.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          log.error(formatValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + formatValue.getType());
        }
      }
      for (SDLTag child : getSdl().getChildren()) {
        if (TimeSeriesPropertyDeprecated.matchTagName(child.getName())) {
          // tryValidate runs before && so a child is still validated after an earlier failure.
          valid = TimeSeriesPropertyDeprecated.attach(child).tryValidate(log) && valid;
        }
      }
      for (SDLTag child : getSdl().getChildren()) {
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(child.getName())) {
          valid = TimeSeriesCustomPropertyDeprecated.attach(child).tryValidate(log) && valid;
        }
      }
      return valid;
    }
    /**
     * A null context returns the stored text. Otherwise the context receives the text with its
     * origin for error reporting. A missing attribute gives null.
     */
    public String getLabel(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("label");
      if (value == null) return null;
      if (context == null) return value.getStringValue();
      return context.apply(value.getOrigin(), value.getStringValue());
    }
    public String getRawLabel() {
      return getLabel(null);
    }
    /**
     * Null removes the attribute rather than storing an empty value.
     */
    public void setLabel(String value) {
      if (value == null) {
        getSdl().removeAttribute("label");
      } else {
        getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
      }
    }
    public String getFormat(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("format");
      if (value == null) return null;
      if (context == null) return value.getStringValue();
      return context.apply(value.getOrigin(), value.getStringValue());
    }
    public String getRawFormat() {
      return getFormat(null);
    }
    /**
     * Null removes the attribute rather than storing an empty value.
     */
    public void setFormat(String value) {
      if (value == null) {
        getSdl().removeAttribute("format");
      } else {
        getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
      }
    }

    public List<TimeSeriesPropertyDeprecated> getProperties() {
      List<TimeSeriesPropertyDeprecated> result = new ArrayList<TimeSeriesPropertyDeprecated>();
      for (SDLTag child : getSdl().getChildren()) {
        if (TimeSeriesPropertyDeprecated.matchTagName(child.getName())) result.add(TimeSeriesPropertyDeprecated.attach(child));
      }
      return result;
    }
    /**
     * Clears every property child by scanning backwards, so earlier indices stay valid while
     * removing. insertLoc ends at the lowest removed position, so the new list takes the place of
     * the first old property. For children [a, p, b, p] and two new items, the result is [a, n1,
     * n2, b]. With no existing properties the new items go at the end, and an empty list only
     * removes.
     */
    public void setProperties(List<TimeSeriesPropertyDeprecated> value) {
      int insertLoc = getSdl().getChildren().size();
      if (insertLoc > 0) {
        for (int i = insertLoc - 1; i >= 0; i--) {
          if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            insertLoc = i;
          }
        }
      }
      for (TimeSeriesPropertyDeprecated instance : value) {
        getSdl().getChildren().add(insertLoc++, instance.getSdl());
      }
    }
    /**
     * The index counts property children only. Throws SpectreInternalError when fewer than index +
     * 1 properties exist or the index is negative.
     */
    public void propertiesRemove(int index) {
      int searchIndex  = index;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (searchIndex == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          searchIndex -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * Replaces in place, so the property keeps its position among the other children.
     */
    public void propertiesSet(int index, TimeSeriesPropertyDeprecated instance) {
      int searchIndex  = index;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (searchIndex == 0) {
            getSdl().getChildren().set(i, instance.getSdl());
            return;
          }
          searchIndex -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * The index counts property children only, not all children. An index equal to the property
     * count inserts right after the last property. With no properties, index 0 goes at the end of
     * the children. Any index above the count, or a negative one, throws.
     */
    public void propertiesInsert(int index, TimeSeriesPropertyDeprecated instance) {
      int searchIndex  = index;
      int lastMatch = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (searchIndex == 0) {
            getSdl().getChildren().add(i, instance.getSdl());
            return;
          }
          lastMatch = i;
          searchIndex -= 1;
        }
      }
      if (searchIndex != 0) throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(lastMatch + 1, instance.getSdl());
    }
    /**
     * Scans from the end so the new property lands right after the last existing one, keeping
     * properties together. With none, lastMatch stays at size - 1 and it is added at the end, or
     * at 0 when there are no children.
     */
    public void propertiesAppend(TimeSeriesPropertyDeprecated instance) {
      int lastMatch = getSdl().getChildren().size() - 1;
      int i = 0;
      for (i = 0; i < getSdl().getChildren().size(); ++i) {
        int searchIndex = (getSdl().getChildren().size() - 1) - i;
        if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(searchIndex).getName())) {
          lastMatch = searchIndex;
          break;
        }
      }
      getSdl().getChildren().add(lastMatch + 1, instance.getSdl());
    }
    public void propertiesAppend(String key, String value) {
      propertiesAppend(new TimeSeriesPropertyDeprecated(key, value));
    }
    public List<TimeSeriesCustomPropertyDeprecated> getCustomProperties() {
      List<TimeSeriesCustomPropertyDeprecated> result = new ArrayList<TimeSeriesCustomPropertyDeprecated>();
      for (SDLTag child : getSdl().getChildren()) {
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(child.getName())) result.add(TimeSeriesCustomPropertyDeprecated.attach(child));
      }
      return result;
    }
    /**
     * Same placement rules as setProperties, applied to custom-property children.
     */
    public void setCustomProperties(List<TimeSeriesCustomPropertyDeprecated> value) {
      int insertLoc = getSdl().getChildren().size();
      if (insertLoc > 0) {
        for (int i = insertLoc - 1; i >= 0; i--) {
          if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            insertLoc = i;
          }
        }
      }
      for (TimeSeriesCustomPropertyDeprecated instance : value) {
        getSdl().getChildren().add(insertLoc++, instance.getSdl());
      }
    }
    public void customPropertiesRemove(int index) {
      int searchIndex  = index;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (searchIndex == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          searchIndex -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    public void customPropertiesSet(int index, TimeSeriesCustomPropertyDeprecated instance) {
      int searchIndex  = index;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (searchIndex == 0) {
            getSdl().getChildren().set(i, instance.getSdl());
            return;
          }
          searchIndex -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * Same index rules as propertiesInsert, counting custom-property children only.
     */
    public void customPropertiesInsert(int index, TimeSeriesCustomPropertyDeprecated instance) {
      int searchIndex  = index;
      int lastMatch = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (searchIndex == 0) {
            getSdl().getChildren().add(i, instance.getSdl());
            return;
          }
          lastMatch = i;
          searchIndex -= 1;
        }
      }
      if (searchIndex != 0) throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(lastMatch + 1, instance.getSdl());
    }
    /**
     * Same placement as propertiesAppend, after the last custom property or at the end.
     */
    public void customPropertiesAppend(TimeSeriesCustomPropertyDeprecated instance) {
      int lastMatch = getSdl().getChildren().size() - 1;
      int i = 0;
      for (i = 0; i < getSdl().getChildren().size(); ++i) {
        int searchIndex = (getSdl().getChildren().size() - 1) - i;
        if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(searchIndex).getName())) {
          lastMatch = searchIndex;
          break;
        }
      }
      getSdl().getChildren().add(lastMatch + 1, instance.getSdl());
    }
    public void customPropertiesAppend(String key, String value) {
      customPropertiesAppend(new TimeSeriesCustomPropertyDeprecated(key, value));
    }
    protected TimeSeriesSubvariation(SDLTag tag) {
      super(tag);
    }
  }
}
