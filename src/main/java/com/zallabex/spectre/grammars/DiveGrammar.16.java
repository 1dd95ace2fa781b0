package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {
  public static class Dimension extends ColumnOperation {
    public static final String TAG_NAME = "dimension";

    public Dimension(String name) {
      this(Origin.empty(), name);
    }

    /**
     * SDLGen writes the tag name and the name value onto the tag held by the base class.
     */
    public Dimension(Origin origin, String name) {
      super(origin);
      SDLGen sdl = new SDLGen(getSdl());
      sdl.setName("dimension");
      sdl.addValue(SDLValue.of(name));
    }

    protected Dimension(SDLTag sdl) {
      super(sdl);
    }

    /**
     * Wraps an existing tag without copying it, so edits through the wrapper change that tag. Any
     * tag not named 'dimension' is rejected with SDLError.
     */
    public static Dimension attach(SDLTag sdl) {
      if (sdl.getName().equals("dimension"))
        return new Dimension(sdl);
      throw new SDLError(sdl.getOrigin(),
          "Invalid tag '" + sdl.getName() + "', expected 'dimension'");
    }

    @Override
    public Dimension clone() {
      // Builds a new SDLTag from this one and wraps it, so the result does not share this wrapper.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("dimension"))
        return true;
      return false;
    }

    /**
     * Collects every problem instead of stopping at the first. Type errors and invalid children
     * set the result to false, while unknown attributes and tags only log warnings.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      // The first value is the required name and must be a string. A second value, if present,
      // must be an expression.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'name' value"
              + ", expected string but got " + value.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(),
            "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getValues().size() > 1) {
        SDLValue value = getSdl().getValues().get(1);
        if (value.getType() != SDLValueType.SDL_EXPRESSION) {
          valid = false;
          logger.error(value.getOrigin(),
              "Invalid type for 'expression' value"
              + ", expected expression but got " + value.getType());
        }
      }
      SDLValue value0;
      value0 = getSdl().getAttributeValue("suggested-dimension");
      if (value0 != null) {
        if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
          valid = false;
          logger.error(value0.getOrigin(),
              "Invalid type for 'suggested-dimension' attribute"
              + ", expected boolean but got " + value0.getType());
        }
      }
      value0 = getSdl().getAttributeValue("label");
      if (value0 != null) {
        if (value0.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value0.getOrigin(),
              "Invalid type for 'label' attribute"
              + ", expected string but got " + value0.getType());
        }
      }
      value0 = getSdl().getAttributeValue("format");
      if (value0 != null) {
        if (value0.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value0.getOrigin(),
              "Invalid type for 'format' attribute"
              + ", expected string but got " + value0.getType());
        }
      }
      value0 = getSdl().getAttributeValue("sort-by");
      if (value0 != null) {
        if (value0.getType() != SDLValueType.SDL_EXPRESSION) {
          valid = false;
          logger.error(value0.getOrigin(),
              "Invalid type for 'sort-by' attribute"
              + ", expected expression but got " + value0.getType());
        }
      }
      value0 = getSdl().getAttributeValue("duration");
      if (value0 != null) {
        if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
          valid = false;
          logger.error(value0.getOrigin(),
              "Invalid type for 'duration' attribute"
              + ", expected boolean but got " + value0.getType());
        }
      }
      if (getSdl().getName().equals("dimension"))
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          if (!(attribute.getName().equals("suggested-dimension")
              || attribute.getName().equals("label")
              || attribute.getName().equals("format")
              || attribute.getName().equals("sort-by")
              || attribute.getName().equals("duration")))
            logger.warning(attribute.getOrigin(), "Unexpected attribute '"
                + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      for (SDLTag tag: getSdl().getChildren())
        if (DimensionGroup.matchTagName(tag.getName())) {
          // The child is validated before the && so it always runs and logs its own errors, even
          // after valid has turned false.
          valid = DimensionGroup.attach(tag).tryValidate(logger) && valid;
        }
      // A second groups-from-file tag is only a warning and does not make the tag invalid.
      // getGroupFile returns the first one.
      boolean foundGroupsFromfileTag = false;
      for (SDLTag tag: getSdl().getChildren())
        if (LegacyGroupLookup.matchTagName(tag.getName())) {
          valid = LegacyGroupLookup.attach(tag).tryValidate(logger) && valid;
          if (foundGroupsFromfileTag)
            logger.warning(tag.getOrigin(), "Duplicate 'groups-from-file' tag");
          else
            foundGroupsFromfileTag = true;
        }
      for (SDLTag tag: getSdl().getChildren())
        if (CommonGrammar.Property.matchTagName(tag.getName())) {
          valid = CommonGrammar.Property.attach(tag).tryValidate(logger) && valid;
        }
      for (SDLTag tag: getSdl().getChildren())
        if (CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
          valid = CommonGrammar.CustomProperty.attach(tag).tryValidate(logger) && valid;
        }
      if (getSdl().getName().equals("dimension"))
        for (SDLTag tag: getSdl().getChildren()) {
          String name = tag.getName();
          if (!(name.equals("group") || name.equals("groups-from-file")
              || name.equals("property") || name.equals("custom-property"))) {
            logger.warning(tag.getOrigin(), "Unexpected tag '"
                + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      return valid;
    }

    /**
     * Expects the name value at position 0, which validation requires. A non-null context applies
     * parameter substitution to the string along with its origin.
     */
    public String getName(ParameterContext parameters) {
      return parameters != null
          ? parameters.apply(getSdl().getValues().get(0).getOrigin()
          , getSdl().getValues().get(0).getStringValue())
          : getSdl().getValues().get(0).getStringValue();
    }

    /**
     * The raw getters skip parameter substitution and return the stored value as is.
     */
    public String getRawName() {
      return getName(null);
    }

    /**
     * Replaces value 0 in place, so the name value must already exist.
     */
    public void setName(String name) {
      getSdl().getValues().set(0, SDLValue.of(name));
    }

    /**
     * Returns null when there is no second value. This is how a dimension without an expression is
     * represented.
     */
    public Expression getExpression(ParameterContext parameters) {
      if (getSdl().getValues().size() > 1)
        return parameters != null
            ? parameters.apply(getSdl().getValues().get(1).getExpressionValue())
            : getSdl().getValues().get(1).getExpressionValue();
      else
        return null;
    }

    public Expression getRawExpression() {
      return getExpression(null);
    }

    /**
     * Drops every value after the first, then appends the new expression. A null expression
     * therefore just removes the expression value.
     */
    public void setExpression(Expression expression) {
      while (getSdl().getValues().size() > 1)
        getSdl().getValues().remove(1);
      if (expression != null)
        getSdl().getValues().add(new SDLValue(expression));
    }

    /**
     * Returns null when the attribute is absent, which is kept distinct from false.
     */
    public Boolean getSuggestedDimension() {
      SDLValue value = getSdl().getAttributeValue("suggested-dimension");
      if (value == null)
        return null;
      return value.getBooleanValue();
    }

    /**
     * Null removes the attribute. Any other value replaces it.
     */
    public void setSuggestedDimension(Boolean suggestedDimension) {
      if (suggestedDimension == null)
        getSdl().removeAttribute("suggested-dimension");
      else
        getSdl().setAttribute(new SDLAttribute(
            "suggested-dimension", SDLValue.of(suggestedDimension.booleanValue())));
    }

    public String getLabel(ParameterContext parameters) {
      SDLValue value = getSdl().getAttributeValue("label");
      if (value == null)
        return null;
      return parameters != null
          ? parameters.apply(value.getOrigin(), value.getStringValue())
          : value.getStringValue();
    }

    public String getRawLabel() {
      return getLabel(null);
    }

    public void setLabel(String label) {
      if (label == null)
        getSdl().removeAttribute("label");
      else
        getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
    }

    public String getFormat(ParameterContext parameters) {
      SDLValue value = getSdl().getAttributeValue("format");
      if (value == null)
        return null;
      return parameters != null
          ? parameters.apply(value.getOrigin(), value.getStringValue())
          : value.getStringValue();
    }

    public String getRawFormat() {
      return getFormat(null);
    }

    public void setFormat(String format) {
      if (format == null)
        getSdl().removeAttribute("format");
      else
        getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
    }

    public Expression getSortBy(ParameterContext parameters) {
      SDLValue value = getSdl().getAttributeValue("sort-by");
      if (value == null)
        return null;
      return parameters != null
          ? parameters.apply(value.getExpressionValue())
          : value.getExpressionValue();
    }

    public Expression getRawSortBy() {
      return getSortBy(null);
    }

    public void setSortBy(Expression sortBy) {
      if (sortBy == null)
        getSdl().removeAttribute("sort-by");
      else
        getSdl().setAttribute(
            new SDLAttribute("sort-by", new SDLValue(sortBy)));
    }

    public Boolean getDuration() {
      SDLValue value = getSdl().getAttributeValue("duration");
      if (value == null)
        return null;
      return value.getBooleanValue();
    }

    public void setDuration(Boolean duration) {
      if (duration == null)
        getSdl().removeAttribute("duration");
      else
        getSdl().setAttribute(
            new SDLAttribute("duration", SDLValue.of(duration.booleanValue())));
    }

    /**
     * Each call builds new wrappers over the current group children. The list is not live, so use
     * setGroups or the groups* methods to change the children.
     */
    public List<DimensionGroup> getGroups() {
      List<DimensionGroup> tags = new ArrayList<>();
      for (SDLTag tag: getSdl().getChildren())
        if (DimensionGroup.matchTagName(tag.getName()))
          tags.add(DimensionGroup.attach(tag));
      return tags;
    }

    /**
     * Removes every group child while scanning backwards, so index ends at the slot of the first
     * removed group. The new groups then take that slot in order. For example, [property, group,
     * group] becomes index 1, and two new groups land at 1 and 2. With no existing group, they are
     * appended at the end.
     */
    public void setGroups(List<DimensionGroup> tags) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i)
          if (DimensionGroup.matchTagName(
              getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
      }
      for (DimensionGroup tag: tags)
        getSdl().getChildren().add(index++, tag.getSdl());
    }

    /**
     * The index counts group children only. A negative index, or one not below the group count,
     * ends in SpectreInternalError.
     */
    public void groupsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (DimensionGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          else
            --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Replaces the group at the given position among group children, keeping its slot among all
     * children.
     */
    public void groupsSet(int index, DimensionGroup tag) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (DimensionGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          else
            --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts only group children, not all children. An index equal to the group count
     * inserts right after the last group. With no groups at all, index 0 appends at the end
     * because insertAt starts at size - 1. For example, with groups at children 1 and 3, index 2
     * inserts at 4.
     */
    public void groupsInsert(int index, DimensionGroup tag) {
      int insertAt = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (DimensionGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          else {
            insertAt = i;
            --index;
          }
        }
      }
      if (index == 0)
        getSdl().getChildren().add(insertAt + 1, tag.getSdl());
      else
        throw new SpectreInternalError("index out of bounds");
    }

    public void groupsAppend(DimensionGroup tag) {
      // insert right after the last existing group, or at the end if there is none
      int insertAt = getSdl().getChildren().size() - 1;
      // Scans from the last child backwards. For example, with 5 children and the last group at 2,
      // the scan stops at i = 2 and the tag goes in at 3.
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
        if (DimensionGroup.matchTagName(
            getSdl().getChildren().get(getSdl().getChildren().size()
                - 1 - i).getName())) {
          insertAt =
              getSdl().getChildren().size() - 1 - i;
          break;
        }
      getSdl().getChildren().add(insertAt + 1, tag.getSdl());
    }

    public void groupsAppend(String name) {
      groupsAppend(new DimensionGroup(name));
    }

    /**
     * Returns null when no groups-from-file child exists.
     */
    public LegacyGroupLookup getGroupFile() {
      for (SDLTag tag: getSdl().getChildren())
        if (LegacyGroupLookup.matchTagName(tag.getName()))
          return LegacyGroupLookup.attach(tag);
      return null;
    }

    /**
     * Removes every groups-from-file child and puts the new tag at the slot of the first removed
     * one, or at the end if there was none. Passing null only removes.
     */
    public void setGroupFile(LegacyGroupLookup tag) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i)
          if (LegacyGroupLookup.matchTagName(
              getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
      }
      if (tag != null)
        getSdl().getChildren().add(index, tag.getSdl());
    }

    public List<CommonGrammar.Property> getProperties() {
      List<CommonGrammar.Property> tags = new ArrayList<>();
      for (SDLTag tag: getSdl().getChildren())
        if (CommonGrammar.Property.matchTagName(tag.getName()))
          tags.add(CommonGrammar.Property.attach(tag));
      return tags;
    }

    /**
     * Same placement rule as setGroups: the new properties take the slot of the first removed
     * property, or go to the end.
     */
    public void setProperties(List<CommonGrammar.Property> tags) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i)
          if (CommonGrammar.Property.matchTagName(
              getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
      }
      for (CommonGrammar.Property tag: tags)
        getSdl().getChildren().add(index++, tag.getSdl());
    }

    /**
     * The index counts property children only. An index out of that range ends in
     * SpectreInternalError.
     */
    public void propertiesRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          else
            --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void propertiesSet(int index, CommonGrammar.Property tag) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          else
            --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts property children only. An index equal to the property count inserts after
     * the last property, and with none present, index 0 appends at the end.
     */
    public void propertiesInsert(int index, CommonGrammar.Property tag) {
      int insertAt = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          else {
            insertAt = i;
            --index;
          }
        }
      }
      if (index == 0)
        getSdl().getChildren().add(insertAt + 1, tag.getSdl());
      else
        throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Inserts right after the last existing property, or at the end if there is none.
     */
    public void propertiesAppend(CommonGrammar.Property tag) {
      int insertAt = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
        if (CommonGrammar.Property.matchTagName(
            getSdl().getChildren().get(getSdl().getChildren().size()
                - 1 - i).getName())) {
          insertAt =
              getSdl().getChildren().size() - 1 - i;
          break;
        }
      getSdl().getChildren().add(insertAt + 1, tag.getSdl());
    }

    public void propertiesAppend(String key, SDLValue value) {
      propertiesAppend(new CommonGrammar.Property(key, value));
    }

    public List<CommonGrammar.CustomProperty> getCustomProperties() {
      List<CommonGrammar.CustomProperty> tags = new ArrayList<>();
      for (SDLTag tag: getSdl().getChildren())
        if (CommonGrammar.CustomProperty.matchTagName(tag.getName()))
          tags.add(CommonGrammar.CustomProperty.attach(tag));
      return tags;
    }

    /**
     * Same placement rule as setGroups: the new custom properties take the slot of the first
     * removed one, or go to the end.
     */
    public void setCustomProperties(List<CommonGrammar.CustomProperty> tags) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i)
          if (CommonGrammar.CustomProperty.matchTagName(
              getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
      }
      for (CommonGrammar.CustomProperty tag: tags)
        getSdl().getChildren().add(index++, tag.getSdl());
    }

    /**
     * The index counts custom-property children only. An index out of that range ends in
     * SpectreInternalError.
     */
    public void customPropertiesRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          else
            --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void customPropertiesSet(int index, CommonGrammar.CustomProperty tag) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          else
            --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts custom-property children only. An index equal to their count inserts after
     * the last one, and with none present, index 0 appends at the end.
     */
    public void customPropertiesInsert(int index, CommonGrammar.CustomProperty tag) {
      int insertAt = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          else {
            insertAt = i;
            --index;
          }
        }
      }
      if (index == 0)
        getSdl().getChildren().add(insertAt + 1, tag.getSdl());
      else
        throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Inserts right after the last existing custom property, or at the end if there is none.
     */
    public void customPropertiesAppend(CommonGrammar.CustomProperty tag) {
      int insertAt = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
        if (CommonGrammar.CustomProperty.matchTagName(
            getSdl().getChildren().get(getSdl().getChildren().size()
                - 1 - i).getName())) {
          insertAt =
              getSdl().getChildren().size() - 1 - i;
          break;
        }
      getSdl().getChildren().add(insertAt + 1, tag.getSdl());
    }

    public void customPropertiesAppend(String key, SDLValue value) {
      customPropertiesAppend(new CommonGrammar.CustomProperty(key, value));
    }
  }

}
