package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar {
  public static abstract class InputNode extends ZeroSourceNode {
    /**
     * Dispatches on the tag name to one of four concrete wrappers. Any other name throws SDLError
     * carrying the tag's origin.
     */
    public static InputNode attach(SDLTag sdl) {
      if (DatagenInput.matchTagName(sdl.getName())) {
        return DatagenInput.attach(sdl);
      }
      if (ExternalInputNode.matchTagName(sdl.getName())) {
        return ExternalInputNode.attach(sdl);
      }
      if (FlowInput.matchTagName(sdl.getName())) {
        return FlowInput.attach(sdl);
      }
      if (ListInput.matchTagName(sdl.getName())) {
        return ListInput.attach(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'cbase-input', 'cplan-input', 'datagen-input', 'directory-input', 'dive-input', 'excel-input', 'flow-input', 'json-input', 'list-input', 'odbc-input', 'sqlite-input', 'text-input', 'tunnel-input'");
    }

    @Override
    public InputNode clone() {
      // Copies the tag and dispatches again, so the clone's class follows the tag name, not this
      // object's class.
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Accepts exactly these thirteen tag names. Any other name, including case variants, gives
     * false.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("cbase-input")) {
        return true;
      }
      if (name.equals("cplan-input")) {
        return true;
      }
      if (name.equals("datagen-input")) {
        return true;
      }
      if (name.equals("directory-input")) {
        return true;
      }
      if (name.equals("dive-input")) {
        return true;
      }
      if (name.equals("excel-input")) {
        return true;
      }
      if (name.equals("flow-input")) {
        return true;
      }
      if (name.equals("json-input")) {
        return true;
      }
      if (name.equals("list-input")) {
        return true;
      }
      if (name.equals("odbc-input")) {
        return true;
      }
      if (name.equals("sqlite-input")) {
        return true;
      }
      if (name.equals("text-input")) {
        return true;
      }
      if (name.equals("tunnel-input")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Every check below runs even after a failure, so all problems are logged in one pass. A
      // result that is false stays false.
      boolean result = super.tryValidate(logger);
      boolean haveCurrentDate = false;
      for (SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("current-date")) {
          // Each of these scalar tags must hold exactly one string value. A zero-value tag gets
          // only the count error. A tag with several values gets the count error and also has its
          // first value type-checked.
          if (tag.getValues().size() == 0) {
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 1) {
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if(!(value.getType() == SDLValueType.SDL_STRING)) {
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              result = false;
            }
          }
          // A repeated tag is only a warning and leaves result unchanged. The getters read the
          // first occurrence.
          if (haveCurrentDate) {
            logger.warning(tag.getOrigin(), "Duplicate 'current-date' tag");
          } else {
            haveCurrentDate = true;
          };
        }
      }
      boolean haveDateDimension = false;
      for (SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("date-dimension")) {
          if (tag.getValues().size() == 0) {
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 1) {
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if(!(value.getType() == SDLValueType.SDL_STRING)) {
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              result = false;
            }
          }
          if (haveDateDimension) {
            logger.warning(tag.getOrigin(), "Duplicate 'date-dimension' tag");
          } else {
            haveDateDimension = true;
          };
        }
      }
      boolean haveExtractTimestamp = false;
      for (SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("extract-timestamp")) {
          if (tag.getValues().size() == 0) {
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 1) {
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if(!(value.getType() == SDLValueType.SDL_STRING)) {
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              result = false;
            }
          }
          if (haveExtractTimestamp) {
            logger.warning(tag.getOrigin(), "Duplicate 'extract-timestamp' tag");
          } else {
            haveExtractTimestamp = true;
          };
        }
      }
      boolean haveLocale = false;
      for (SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("locale")) {
          if (tag.getValues().size() == 0) {
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 1) {
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if(!(value.getType() == SDLValueType.SDL_STRING)) {
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              result = false;
            }
          }
          if (haveLocale) {
            logger.warning(tag.getOrigin(), "Duplicate 'locale' tag");
          } else {
            haveLocale = true;
          };
        }
      }
      boolean haveTimeRanges = false;
      for (SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("time-ranges")) {
          if (tag.getValues().size() == 0) {
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 1) {
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            result = false;
          }
          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if(!(value.getType() == SDLValueType.SDL_STRING)) {
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
              result = false;
            }
          }
          if (haveTimeRanges) {
            logger.warning(tag.getOrigin(), "Duplicate 'time-ranges' tag");
          } else {
            haveTimeRanges = true;
          };
        }
      }
      for (SDLTag child: getSdl().getChildren()) {
        if (CustomProperty.matchTagName(child.getName())) {
          // Validation runs before the &&, so every custom property is validated and logged even
          // once result is false.
          boolean childValidation = CustomProperty.attach(child).tryValidate(logger);
          result = result && childValidation;
        }
      }
      return result;
    }

    public String getCurrentDate(ParameterContext context) {
      // Returns the first matching tag. get(0) throws if that tag has no values, so this relies on
      // tryValidate having passed. With a null context the stored string is returned unexpanded.
      // Otherwise context.apply gets the value's origin for error reporting.
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("current-date")) {
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Same as getCurrentDate with no parameter context, so the stored text comes back unexpanded.
     */
    public String getRawCurrentDate() {
      return getCurrentDate(null);
    }

    public void setCurrentDate(String value) {
      // Walks backwards so removing a match never shifts the children still to be visited.
      // currentIndex ends at the lowest removed position, so the new tag takes the slot of the
      // first old one. For example, children [a, current-date, b, current-date] become [a, new,
      // b]. With no match, the tag is appended at the end. A null value only removes.
      int currentIndex = getSdl().getChildren().size();
      if (currentIndex > 0) {
        for (int i = currentIndex - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("current-date")) {
            getSdl().getChildren().remove(i);
            currentIndex = i;
          }
        }
      }
      if (value != null) {
        SDLValue rawValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(rawValue.getOrigin(), "current-date");
        sdlGen.addValue(rawValue);
        getSdl().getChildren().add(currentIndex, sdlGen.get());
      }
    }
    public String getDateDimension(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("date-dimension")) {
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawDateDimension() {
      return getDateDimension(null);
    }

    public void setDateDimension(String value) {
      int currentIndex = getSdl().getChildren().size();
      if (currentIndex > 0) {
        for (int i = currentIndex - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("date-dimension")) {
            getSdl().getChildren().remove(i);
            currentIndex = i;
          }
        }
      }
      if (value != null) {
        SDLValue rawValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(rawValue.getOrigin(), "date-dimension");
        sdlGen.addValue(rawValue);
        getSdl().getChildren().add(currentIndex, sdlGen.get());
      }
    }
    public String getExtractTimestamp(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("extract-timestamp")) {
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawExtractTimestamp() {
      return getExtractTimestamp(null);
    }

    public void setExtractTimestamp(String value) {
      int currentIndex = getSdl().getChildren().size();
      if (currentIndex > 0) {
        for (int i = currentIndex - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("extract-timestamp")) {
            getSdl().getChildren().remove(i);
            currentIndex = i;
          }
        }
      }
      if (value != null) {
        SDLValue rawValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(rawValue.getOrigin(), "extract-timestamp");
        sdlGen.addValue(rawValue);
        getSdl().getChildren().add(currentIndex, sdlGen.get());
      }
    }
    public String getLocale(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("locale")) {
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawLocale() {
      return getLocale(null);
    }

    public void setLocale(String value) {
      int currentIndex = getSdl().getChildren().size();
      if (currentIndex > 0) {
        for (int i = currentIndex - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("locale")) {
            getSdl().getChildren().remove(i);
            currentIndex = i;
          }
        }
      }
      if (value != null) {
        SDLValue rawValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(rawValue.getOrigin(), "locale");
        sdlGen.addValue(rawValue);
        getSdl().getChildren().add(currentIndex, sdlGen.get());
      }
    }
    public String getTimeRanges(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("time-ranges")) {
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawTimeRanges() {
      return getTimeRanges(null);
    }

    public void setTimeRanges(String value) {
      int currentIndex = getSdl().getChildren().size();
      if (currentIndex > 0) {
        for (int i = currentIndex - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("time-ranges")) {
            getSdl().getChildren().remove(i);
            currentIndex = i;
          }
        }
      }
      if (value != null) {
        SDLValue rawValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(rawValue.getOrigin(), "time-ranges");
        sdlGen.addValue(rawValue);
        getSdl().getChildren().add(currentIndex, sdlGen.get());
      }
    }
    public List<CustomProperty> getCustomProperties() {
      List<CustomProperty> result = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (CustomProperty.matchTagName(tag.getName())) {
          result.add(CustomProperty.attach(tag));
        }
      }
      return result;
    }

    public void setCustomProperties(List<CustomProperty> items) {
      // Removes every custom property, then inserts the new items one after another, in list
      // order, at the position of the first removed one. With none present they go at the end. An
      // empty list just clears them.
      int currentIndex = getSdl().getChildren().size();
      if (currentIndex > 0) {
        for (int i = currentIndex - 1; i >= 0; --i) {
          if (CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            currentIndex = i;
          }
        }
      }
      for (CustomProperty item : items) {
        getSdl().getChildren().add(currentIndex++, item.getSdl());
      }
    }

    public void customPropertiesRemove(int index) {
      // index counts custom properties only. A negative index, or one at or past their count,
      // reaches the throw and leaves the children unchanged.
      for (int node = 0; node < getSdl().getChildren().size(); ++node) {
        if (CustomProperty.matchTagName(getSdl().getChildren().get(node).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(node);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void customPropertiesSet(int index, CustomProperty value) {
      // Replaces the index-th custom property in place, so its position among the other children
      // is kept. An index out of range throws and changes nothing.
      for (int node = 0; node < getSdl().getChildren().size(); ++node) {
        if (CustomProperty.matchTagName(getSdl().getChildren().get(node).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(node, value.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void customPropertiesInsert(int index, CustomProperty value) {
      // index counts custom properties only, not all children. An index equal to their count
      // inserts right after the last one. For example, properties at children 1 and 4 with index 2
      // are inserted at child 5. With no properties at all, lastNode stays size - 1, so the value
      // is appended at the end.
      int lastNode = getSdl().getChildren().size() - 1;
      for (int node = 0; node < getSdl().getChildren().size(); ++node) {
        if (CustomProperty.matchTagName(getSdl().getChildren().get(node).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(node, value.getSdl());
            return;
          }
          lastNode = node;
          --index;
        }
      }
      if (index == 0) {
        getSdl().getChildren().add(lastNode + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void customPropertiesAppend(CustomProperty value) {
      // Scans from the back for the last custom property and inserts just after it, keeping the
      // properties contiguous when they already are. If there is none, the value goes at the end
      // of the children.
      int lastNode = getSdl().getChildren().size() - 1;
      for (int node = 0; node < getSdl().getChildren().size(); ++node) {
        int backNode = getSdl().getChildren().size() - 1 - node;
        if (CustomProperty.matchTagName(getSdl().getChildren().get(backNode).getName())) {
          lastNode = backNode;
          break;
        }
      }
      getSdl().getChildren().add(lastNode + 1, value.getSdl());
    }

    public void customPropertiesAppend(String name, String value) {
      customPropertiesAppend(new CustomProperty(name, value));
    }


    protected InputNode(Origin origin, String name) {
      super(origin, name);
    }

    protected InputNode(SDLTag sdl) {
      super(sdl);
    }
  }
}
