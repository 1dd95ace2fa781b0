package com.zallabex.spectre.grammars;

import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar {

  /**
   * Base for column definitions backed by an SDL tag. The tag's first value is the column name.
   * Optional settings are single-valued child tags such as label, format and time-zone, plus any
   * number of custom properties. Getters read the first matching child, and setters replace every
   * matching child with one tag placed where the first old one stood.
   */
  public abstract static class ColumnDefinitionWithoutSort extends TagBase {
		protected ColumnDefinitionWithoutSort(SDLTag tag) {
			super(tag);
		}

    /**
     * Checks the name value and each known child tag, logging every problem instead of stopping at
     * the first one. It returns false if any error was logged, while warnings alone keep it true.
     * Accessors below index value 0 without checking, so they rely on this having passed.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      
      // Only the first value, the name, is type-checked here.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          logger.error(value.getOrigin(),
              "Invalid type for 'name' value, expected string but got " + value.getType());
        }
      }
      else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      boolean comment = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (Comment.matchTagName(tag.getName())) {
          Comment attachedTag = Comment.attach(tag);
          // The child is validated first so that its errors are still logged after ok is already
          // false. Writing ok && ... would short-circuit and skip it.
          ok = attachedTag.tryValidate(logger) && ok;
          // Repeats are only a warning and don't fail validation. The getters simply use the first
          // occurrence.
          if (comment) {
            logger.warning(tag.getOrigin(), "Duplicate 'comment' tag");
          }
          else {
            comment = true;
          }
        }
      }

			// Every occurrence is checked, including duplicates, so a bad value on a second label
			// is still an error even though getLabel would never read it.
			boolean label = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("label")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (label) {
            logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
          }
          else {
            label = true;
          }
        }
      }
      boolean format = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("format")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (format) {
            logger.warning(tag.getOrigin(), "Duplicate 'format' tag");
          }
          else {
            format = true;
          }
        }
      }
      boolean requiredDimension = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("required-dimension")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (requiredDimension) {
            logger.warning(tag.getOrigin(), "Duplicate 'required-dimension' tag");
          }
          else {
            requiredDimension = true;
          }
        }
      }
      boolean suggestedDimension = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("suggested-dimension")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            // Unlike the string settings above, suggested-dimension and duration must hold a
            // boolean, which matches getBooleanValue in their getters.
            if (value.getType() != SDLValueType.SDL_BOOLEAN) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
            }
          }
          if (suggestedDimension) {
            logger.warning(tag.getOrigin(), "Duplicate 'suggested-dimension' tag");
          }
          else {
            suggestedDimension = true;
          }
        }
      }
      boolean duration = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("duration")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_BOOLEAN) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
            }
          }
          if (duration) {
            logger.warning(tag.getOrigin(), "Duplicate 'duration' tag");
          }
          else {
            duration = true;
          }
        }
      }
      boolean summaryType = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("summary-type")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (summaryType) {
            logger.warning(tag.getOrigin(), "Duplicate 'summary-type' tag");
          }
          else {
            summaryType = true;
          }
        }
      }
      boolean timeZone = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("time-zone")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              ok = false;
              logger
                  .error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (timeZone) {
            logger.warning(tag.getOrigin(), "Duplicate 'time-zone' tag");
          }
          else {
            timeZone = true;
          }
        }
      }
      boolean description = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("description")) {
          if (tag.getValues().size() == 0) {
            ok = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            ok = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              ok = false;
              logger.error(value.getOrigin(),
                  "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (description) {
            logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
          }
          else {
            description = true;
          }
        }
      }
      // Custom properties may repeat, so there is no duplicate check. Each one validates itself.
      for (SDLTag tag : getSdl().getChildren()) {
        if (CustomProperty.matchTagName(tag.getName())) {
          CustomProperty attachedTag = CustomProperty.attach(tag);
          ok = attachedTag.tryValidate(logger) && ok;
        }
      }

      return ok;
		}

    /**
     * A non-null ctx applies parameterization to the raw string, and the value's origin is passed
     * along for reporting. This assumes a name value exists, which tryValidate checks.
     */
    public String getName(ParameterContext ctx) {
      if (ctx != null) {
        return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
      }
      return getSdl().getValues().get(0).getStringValue();
    }

    /**
     * Gets the name of the column, parameterization is NOT applied.
     */
    public String getRawName() {
      return getName(null);
    }

    /**
     * Sets the name of the column.
     */
    public void setName(String name) {
      // Overwrites the existing first value in place, so a name value must already be present.
      getSdl().getValues().set(0, SDLValue.of(name));
    }
    /**
     * Returns the first comment child, or null when there is none.
     */
    public Comment getComment() {
      for(SDLTag tag : getSdl().getChildren()) {
        if(Comment.matchTagName(tag.getName())) {
          return Comment.attach(tag);
        }
      }
      return null;
    }
    /**
     * A null value removes every comment tag and adds nothing.
     */
    public void setComment(Comment value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "comment".
      if(index > 0) {
        // Walking backwards keeps the indices still to be visited valid after a removal. When the
        // loop ends, index holds the position of the lowest removed tag, so the new tag takes the
        // old one's place. With no match, index stays at the child count and the tag is appended.
        // Example: children [label, x, label] removes positions 2 and 0, and the new tag goes in
        // at 0.
        for(int i = index - 1; i >= 0; --i) {
          if(Comment.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    /**
     * Returns null when there is no label tag. It assumes the tag holds at least one value, which
     * tryValidate checks.
     */
    public String getLabel(ParameterContext ctx) {
      String value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("label")) {
          if(ctx != null) {
            value = ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
          }
          else {
            value = tag.getValues().get(0).getStringValue();
          }
          // Only the first label counts; later duplicates are ignored, matching the duplicate
          // warning in tryValidate.
          break;
        }
      }
      return value;
    }

    /**
     * Gets the label of the column, parameterization is NOT applied.
     */
    public String getRawLabel() {
      return getLabel(null);
    }

    /**
     * Sets the label of the column.
     */
    public void setLabel(String value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "label".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("label")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value);
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "label");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }


    public String getFormat(ParameterContext ctx) {
      String value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("format")) {
          if(ctx != null) {
            value = ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
          }
          else {
            value = tag.getValues().get(0).getStringValue();
          }
          break;
        }
      }
      return value;
    }

    /**
     * Gets the format of the column, parameterization is NOT applied.
     */
    public String getRawFormat() {
      return getFormat(null);
    }

    /**
     * Sets the format of the column.
     */
    public void setFormat(String value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "format".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("format")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value);
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "format");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    public String getRequiredDimension(ParameterContext ctx) {
      String value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("required-dimension")) {
          if(ctx != null) {
            value = ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
          }
          else {
            value = tag.getValues().get(0).getStringValue();
          }
          break;
        }
      }
      return value;
    }

    /**
     * Gets the required dimension of the column, parameterization is NOT applied.
     */
    public String getRawRequiredDimension() {
      return getRequiredDimension(null);
    }

    /**
     * Sets the required dimension of the column.
     */
    public void setRequiredDimension(String value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "required-dimension".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("required-dimension")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value);
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "required-dimension");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Returns null rather than false when the tag is absent, so callers can tell "unset" from an
     * explicit false.
     */
    public Boolean getSuggestedDimension() {
      Boolean value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("suggested-dimension")) {
          value = tag.getValues().get(0).getBooleanValue();
          break;
        }
      }
      return value;
    }

    /**
     * Sets the suggested dimension of the column.
     */
    public void setSuggestedDimension(Boolean value) {
      // Passing null removes the setting entirely instead of storing false.
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "suggested-dimension".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("suggested-dimension")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value.booleanValue());
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "suggested-dimension");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    public Boolean getDuration() {
      Boolean value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("duration")) {
          value = tag.getValues().get(0).getBooleanValue();
          break;
        }
      }
      return value;
    }

    /**
     * Sets the duration of the column.
     */
    public void setDuration(Boolean value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "duration".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("duration")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value.booleanValue());
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "duration");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    public String getSummaryType(ParameterContext ctx) {
      String value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("summary-type")) {
          if(ctx != null) {
            value = ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
          }
          else {
            value = tag.getValues().get(0).getStringValue();
          }
          break;
        }
      }
      return value;
    }

    /**
     * Gets the summary type of the column, parameterization is NOT applied.
     */
    public String getRawSummaryType() {
      return getSummaryType(null);
    }

    /**
     * Sets the summary type of the column.
     */
    public void setSummaryType(String value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "summary-type".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("summary-type")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value);
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "summary-type");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    public String getTimeZone(ParameterContext ctx) {
      String value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("time-zone")) {
          if(ctx != null) {
            value = ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
          }
          else {
            value = tag.getValues().get(0).getStringValue();
          }
          break;
        }
      }
      return value;
    }

    /**
     * Gets the time zone of the column, parameterization is NOT applied.
     */
    public String getRawTimeZone() {
      return getTimeZone(null);
    }

    /**
     * Sets the time zone of the column.
     */
    public void setTimeZone(String value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "time-zone".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("time-zone")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value);
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "time-zone");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    public String getDescription(ParameterContext ctx) {
      String value = null;
      for(SDLTag tag : getSdl().getChildren()) {
        if(tag.getName().equals("description")) {
          if(ctx != null) {
            value = ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
          }
          else {
            value = tag.getValues().get(0).getStringValue();
          }
          break;
        }
      }
      return value;
    }

    /**
     * Gets the description of the column, parameterization is NOT applied.
     */
    public String getRawDescription() {
      return getDescription(null);
    }

    /**
     * Sets the description of the column.
     */
    public void setDescription(String value) {
      int index = getSdl().getChildren().size();
      // Remove existing tags with the name "description".
      if(index > 0) {
        for(int i = index - 1; i >= 0; --i) {
          if(getSdl().getChildren().get(i).getName().equals("description")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if(value != null) {
        SDLValue valueValue = SDLValue.of(value);
        SDLGen tag = new SDLGen(valueValue.getOrigin(), "description");
        tag.addValue(valueValue);
        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Builds a new list on each call, so adding to or removing from it doesn't change the tag's
     * children. Use the customProperties* methods or setCustomProperties for that.
     */
    public List<CustomProperty> getCustomProperties() {
      List<CustomProperty> res = new ArrayList<>();
      for(SDLTag tag : getSdl().getChildren()) {
        if(CustomProperty.matchTagName(tag.getName())) {
          res.add(CustomProperty.attach(tag));
        }
      }
      return res;
    }

    /**
     * Sets the custom properties of the column.
     */
    public void setCustomProperties(List<CustomProperty> list) {
      int index = getSdl().getChildren().size();
      // Remove existing custom property tags.
      if(index > 0) {
        // Same backward removal as setComment. Index ends at the first removed custom property, or
        // at the end if none existed.
        for(int i = index - 1; i >= 0; --i) {
          if(CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // The index++ keeps the new properties together and in list order at the old position. An
      // empty list only removes.
      for(CustomProperty tag : list) {
        getSdl().getChildren().add(index++, tag.getSdl());
      }
    }

    /**
     * The index counts custom property children only, not all children. Example: in [label, prop,
     * format, prop], index 1 removes child 3. A negative index or one past the last property never
     * reaches 0 and throws without changing anything.
     */
    public void customPropertiesRemove(int index) {
      for(int i = 0; i < getSdl().getChildren().size(); ++i) {
        if(CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Indexing is the same as in customPropertiesRemove. The existing tag is replaced in place, so
     * its position among the other children is kept.
     */
    public void customPropertiesSet(int index, CustomProperty value) {
      for(int i = 0; i < getSdl().getChildren().size(); ++i) {
        if(CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == 0) {
            getSdl().getChildren().set(i, value.getSdl());
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void customPropertiesInsert(int index, CustomProperty value) {
      // This is the fallback position when no custom property exists: the new tag is appended
      // after the last child. With no children at all this is -1, so it goes in at 0.
      int tagIndex = getSdl().getChildren().size() - 1;
      for(int i = 0; i < getSdl().getChildren().size(); ++i) {
        if(CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == 0) {
            getSdl().getChildren().add(i, value.getSdl());
            return;
          }
          tagIndex = i;
          index -= 1;
        }
      }

      // An index equal to the property count means "after the last property", which is the only
      // case allowed to fall through. For example, with 2 properties, index 2 inserts right after
      // the second one. Anything larger, or negative, throws before any change.
      if(index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }

      // tagIndex is the last custom property seen, or the end of the list when there are none.
      getSdl().getChildren().add(tagIndex + 1, value.getSdl());
    }

    public void customPropertiesAppend(CustomProperty value) {
      // Same fallback as in customPropertiesInsert. With no custom property the tag goes after the
      // last child, or at 0 when there are no children.
      int tagIndex = getSdl().getChildren().size() - 1;
      // Search from the end for the last custom property tag.
      for(int i = 0; i < getSdl().getChildren().size(); ++i) {
        // Maps i = 0, 1, … to size-1, size-2, …, so the first match is the last custom property.
        int revIndex = getSdl().getChildren().size() - 1 - i;
        if(CustomProperty.matchTagName(getSdl().getChildren().get(revIndex).getName())) {
          tagIndex = revIndex;
          break;
        }
      }

      // Inserting right after the last custom property keeps all of them contiguous when they
      // already are.
      getSdl().getChildren().add(tagIndex + 1, value.getSdl());
    }

    public void customPropertiesAppend(String key, String value) {
      customPropertiesAppend(new CustomProperty(key, value));
    }
  }

}
