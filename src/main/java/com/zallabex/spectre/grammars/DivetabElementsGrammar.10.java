package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
  public static class CentralBox extends CentralElement {
    public CentralBox(String style, CentralElement element) {
      this(Origin.empty(), style, element);
    }

    public CentralBox(Origin origin, String style, CentralElement element) {
      super(origin);
      // Writes name, style and child into this element's own SDL tag. The child's tag becomes a
      // child of this box.
      SDLGen gen = new SDLGen(this.getSdl());
      gen.setName(CentralBox.TAG_NAME);
      gen.addAttribute("style", SDLValue.of(style));
      gen.addChild(element.getSdl());
    }

    public static CentralBox attach(SDLTag tag) {
      // The name must match exactly; a tag of any other name is rejected with an SDLError at the
      // tag's origin.
      if (tag.getName().equals(CentralBox.TAG_NAME)) {
        return new CentralBox(tag);
      }
      throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), CentralBox.TAG_NAME));
    }

    public CentralBox clone() {
      // The clone is attached to a new SDLTag built from this one's, and attach checks the name
      // again.
      return CentralBox.attach(new SDLTag(this.getSdl()));
    }

    public static final String TAG_NAME = "box";

    public static boolean matchTagName(String name) {
      if (name.equals(CentralBox.TAG_NAME)) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      boolean tryValidate = super.tryValidate(logger);
      {
        if (this.getSdl().getName().equals(CentralBox.TAG_NAME)) {
          // A box carries only attributes and children, so any value is an error.
          if (this.getSdl().getValues().size() > 0) {
            tryValidate = false;
            logger.error(this.getOrigin(), String.format("Too many values for '%s'", this.getSdl().getName()));
          }
        }
      }
      {
        SDLValue attributeValue = this.getSdl().getAttributeValue("style");
        if (attributeValue != null) {
          if (attributeValue.getType() != SDLValueType.SDL_STRING) {
            tryValidate = false;
            logger.error(attributeValue.getOrigin(), String.format("Invalid type for 'style' attribute, expected string but got %s", attributeValue.getType()));
          }
        } else {
          tryValidate = false;
          logger.error(this.getOrigin(), String.format("Missing 'style' attribute for '%s'", this.getSdl().getName()));
        }
        if (this.getSdl().getName().equals(CentralBox.TAG_NAME)) {
          // Only 'id', 'style' and 'percent' are known here; other attributes produce a warning
          // but do not fail validation.
          for (SDLAttribute attribute: this.getSdl().getAttributes()) {
            if (attribute.getName().equals("id")) {
            } else if (attribute.getName().equals("style")) {
            } else if (attribute.getName().equals("percent")) {
            } else {
              logger.warning(attribute.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attribute.getName(), this.getSdl().getName()));
            }
          }
        }
      }
      {
        boolean titleFound = false;
        for (SDLTag tag: this.getSdl().getChildren()) {
          if (ColumnTitle.matchTagName(tag.getName())) {
            // The child is validated first so its errors are always logged; `tryValidate && ...`
            // would skip that once a failure was already found.
            tryValidate = ColumnTitle.attach(tag).tryValidate(logger) && tryValidate;
            // Duplicates are only warnings; getTitle returns the first match.
            if (titleFound) {
              logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
            } else {
              titleFound = true;
            }
          }
        }
      }
      {
        boolean title_justificationFound = false;
        for (SDLTag tag: this.getSdl().getChildren()) {
          if (tag.getName().equals("title-justification")) {
            // Exactly one string value is required; zero and more than one are each reported.
            if (tag.getValues().size() == 0) {
              tryValidate = false;
              logger.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
            }
            if (tag.getValues().size() > 1) {
              tryValidate = false;
              logger.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
            }
            if (tag.getValues().size() > 0) {
              SDLValue value = tag.getValues().get(0);
              if (value.getType() != SDLValueType.SDL_STRING) {
                tryValidate = false;
                logger.error(value.getOrigin(), String.format("Invalid type for '%s' tag, expected string but got %s", tag.getName(), value.getType()));
              }
            }
            if (title_justificationFound) {
              logger.warning(tag.getOrigin(), "Duplicate 'title-justification' tag");
            } else {
              title_justificationFound = true;
            }
          }
        }
      }
      {
        boolean elementFound = false;
        for (SDLTag tag: this.getSdl().getChildren()) {
          if (CentralElement.matchTagName(tag.getName())) {
            // Validates every matching child even after an earlier failure, so all nested errors
            // get reported.
            tryValidate = CentralElement.attach(tag).tryValidate(logger) && tryValidate;
            if (elementFound) {
              logger.warning(tag.getOrigin(), "Duplicate 'element' tag");
            } else {
              elementFound = true;
            }
          }
        }
        // An element child is required; getElement throws when it is missing.
        if (!elementFound) {
          tryValidate = false;
          logger.error(this.getOrigin(), String.format("Missing 'element' tag in '%s'", this.getSdl().getName()));
        }
      }
      if (this.getSdl().getName().equals(CentralBox.TAG_NAME)) {
        // Unknown child tags are warned about but still pass; this list has to be kept in step
        // with CentralElement.matchTagName plus the box's own child tags.
        for (SDLTag tag: this.getSdl().getChildren()) {
          String tagName = tag.getName();
          if (tagName.equals("background-color")) {
          } else if (tagName.equals("title")) {
          } else if (tagName.equals("title-justification")) {
          } else if (tagName.equals("bar-chart")) {
          } else if (tagName.equals("box")) {
          } else if (tagName.equals("grid")) {
          } else if (tagName.equals("hbar-chart")) {
          } else if (tagName.equals("hsplit")) {
          } else if (tagName.equals("image")) {
          } else if (tagName.equals("line")) {
          } else if (tagName.equals("line-chart")) {
          } else if (tagName.equals("pie-chart")) {
          } else if (tagName.equals("spacer")) {
          } else if (tagName.equals("table")) {
          } else if (tagName.equals("vsplit")) {
          } else {
            logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), this.getSdl().getName()));
          }
        }
      }
      return tryValidate;
    }

    /**
     * Get attribute <code>style</code>
     * 
     * @param context
     *          Parameter context (can be null)
     * 
     * @return Value
     */
    public String getStyle(ParameterContext context) {
      SDLValue value = this.getSdl().getAttributeValue("style");
      // Has no null guard, unlike getPercent. The caller needs a tag that passed tryValidate,
      // which requires the 'style' attribute.
      return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
    }

    /**
     * Get attribute <code>style</code>
     * 
     * @return Value
     */
    public String getStyle() {
      return this.getStyle(null);
    }

    /**
     * Set attribute <code>style</code>
     * 
     * @param value
     *          New value
     */
    public void setStyle(String value) {
      this.getSdl().setAttribute(new SDLAttribute("style", SDLValue.of(value)));
    }

    /**
     * Get attribute <code>percent</code>
     * 
     * @param context
     *          Parameter context (can be null)
     * 
     * @return Value
     */
    public SDLValue getPercent(ParameterContext context) {
      SDLValue value = this.getSdl().getAttributeValue("percent");
      if (value == null) {
        return null;
      }
      // Any value type is returned as stored; tryValidate does not check the type of 'percent'.
      return context != null ? context.apply(value) : value;
    }

    /**
     * Get attribute <code>percent</code>
     * 
     * @return Value
     */
    public SDLValue getPercent() {
      return this.getPercent(null);
    }

    /**
     * Set attribute <code>percent</code>
     * 
     * @param value
     *          New value
     */
    public void setPercent(SDLValue value) {
      // null clears the attribute; setStyle has no such branch because style is required.
      if (value == null) {
        this.getSdl().removeAttribute("percent");
      } else {
        this.getSdl().setAttribute(new SDLAttribute("percent", value));
      }
    }

    public ColumnTitle getTitle() {
      for (SDLTag tag: this.getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(tag.getName())) {
          return ColumnTitle.attach(tag);
        }
      }
      return null;
    }

    public void setTitle(ColumnTitle element) {
      int size = this.getSdl().getChildren().size();
      if (size > 0) {
        // Walking from the end keeps the remaining indices valid while removing, and leaves size
        // at the lowest removed index. For children [a, T, b, T] (size 4), removing at 3 then at 1
        // leaves size 1, so the new title goes where the first old one was: [a, new, b]. With no
        // match it is appended.
        for (int i = size - 1; i >= 0; i -= 1) {
          SDLTag tag = this.getSdl().getChildren().get(i);
          if (ColumnTitle.matchTagName(tag.getName())) {
            this.getSdl().getChildren().remove(i);
            size = i;
          }
        }
      }
      if (element != null) {
        this.getSdl().getChildren().add(size, element.getSdl());
      }
    }

    public String getTitleJustification(ParameterContext context) {
      for (SDLTag tag: this.getSdl().getChildren()) {
        if (tag.getName().equals("title-justification")) {
          // Reads only the first matching tag and its first value; tryValidate requires exactly
          // one string value, and duplicates beyond the first are ignored here.
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getTitleJustification() {
      return this.getTitleJustification(null);
    }

    public void setTitleJustification(String value) {
      int size = this.getSdl().getChildren().size();
      if (size > 0) {
        // Removes every 'title-justification' child, then inserts the new one at the first removed
        // position, or appends it when none existed. A null value only removes.
        for (int i = size - 1; i >= 0; i -= 1) {
          SDLTag tag = this.getSdl().getChildren().get(i);
          if (tag.getName().equals("title-justification")) {
            this.getSdl().getChildren().remove(i);
            size = i;
          }
        }
      }
      if (value != null) {
        SDLValue vs = SDLValue.of(value);
        SDLGen gen = new SDLGen(vs.getOrigin(), "title-justification");
        gen.addValue(vs);
        this.getSdl().getChildren().add(size, gen.get());
      }
    }

    public CentralElement getElement() {
      for (SDLTag tag: this.getSdl().getChildren()) {
        if (CentralElement.matchTagName(tag.getName())) {
          return CentralElement.attach(tag);
        }
      }
      // Only reached when no child has an element tag name; tryValidate reports that as an error,
      // so this means the tag was used unvalidated or was changed afterwards.
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setElement(CentralElement element) {
      int size = this.getSdl().getChildren().size();
      if (size > 0) {
        // Same backward removal as setTitle: the new element takes the position of the first old
        // one. Unlike the other setters there is no null branch, so element must be non-null.
        for (int i = size - 1; i >= 0; i -= 1) {
          SDLTag tag = this.getSdl().getChildren().get(i);
          if (CentralElement.matchTagName(tag.getName())) {
            this.getSdl().getChildren().remove(i);
            size = i;
          }
        }
      }
      this.getSdl().getChildren().add(size, element.getSdl());
    }

    protected CentralBox(SDLTag base) {
      super(base);
    }
  }

  public static abstract class CentralElement extends TagBase {
    /**
     * Names are compared with exact equality, so 'line' and 'line-chart' cannot both match and the
     * order of the checks does not change the result.
     */
    public static CentralElement attach(SDLTag tag) {
      if (CentralBarChart.matchTagName(tag.getName())) {
        return CentralBarChart.attach(tag);
      } else if (CentralBox.matchTagName(tag.getName())) {
        return CentralBox.attach(tag);
      } else if (CentralGrid.matchTagName(tag.getName())) {
        return CentralGrid.attach(tag);
      } else if (CentralHbarChart.matchTagName(tag.getName())) {
        return CentralHbarChart.attach(tag);
      } else if (CentralHsplit.matchTagName(tag.getName())) {
        return CentralHsplit.attach(tag);
      } else if (CentralImage.matchTagName(tag.getName())) {
        return CentralImage.attach(tag);
      } else if (CentralLine.matchTagName(tag.getName())) {
        return CentralLine.attach(tag);
      } else if (CentralLineChart.matchTagName(tag.getName())) {
        return CentralLineChart.attach(tag);
      } else if (CentralPieChart.matchTagName(tag.getName())) {
        return CentralPieChart.attach(tag);
      } else if (CentralSpacer.matchTagName(tag.getName())) {
        return CentralSpacer.attach(tag);
      } else if (CentralTable.matchTagName(tag.getName())) {
        return CentralTable.attach(tag);
      } else if (CentralVsplit.matchTagName(tag.getName())) {
        return CentralVsplit.attach(tag);
      } else {
        // The names in this message should match those accepted by matchTagName.
        throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected one of: 'bar-chart', 'box', 'grid', 'hbar-chart', 'hsplit', 'image', 'line', 'line-chart', 'pie-chart', 'spacer', 'table', 'vsplit'", tag.getName()));
      }
    }

    public CentralElement clone() {
      return CentralElement.attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("bar-chart")) {
        return true;
      } else if (name.equals("box")) {
        return true;
      } else if (name.equals("grid")) {
        return true;
      } else if (name.equals("hbar-chart")) {
        return true;
      } else if (name.equals("hsplit")) {
        return true;
      } else if (name.equals("image")) {
        return true;
      } else if (name.equals("line")) {
        return true;
      } else if (name.equals("line-chart")) {
        return true;
      } else if (name.equals("pie-chart")) {
        return true;
      } else if (name.equals("spacer")) {
        return true;
      } else if (name.equals("table")) {
        return true;
      } else if (name.equals("vsplit")) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      boolean tryValidate = true;
      {
        // 'id' is optional, but when present it must be a string.
        SDLValue attributeValue = this.getSdl().getAttributeValue("id");
        if (attributeValue != null) {
          if (attributeValue.getType() != SDLValueType.SDL_STRING) {
            tryValidate = false;
            logger.error(attributeValue.getOrigin(), String.format("Invalid type for 'id' attribute, expected string but got %s", attributeValue.getType()));
          }
        }
      }
      {
        boolean background_colorFound = false;
        for (SDLTag tag: this.getSdl().getChildren()) {
          if (tag.getName().equals("background-color")) {
            // 'background-color' needs exactly one string value; repeats are only warned about,
            // not treated as errors.
            if (tag.getValues().size() == 0) {
              tryValidate = false;
              logger.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
            }
            if (tag.getValues().size() > 1) {
              tryValidate = false;
              logger.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
            }
            if (tag.getValues().size() > 0) {
              SDLValue value = tag.getValues().get(0);
              if (value.getType() != SDLValueType.SDL_STRING) {
                tryValidate = false;
                logger.error(value.getOrigin(), String.format("Invalid type for '%s' tag, expected string but got %s", tag.getName(), value.getType()));
              }
            }
            if (background_colorFound) {
              logger.warning(tag.getOrigin(), "Duplicate 'background-color' tag");
            } else {
              background_colorFound = true;
            }
          }
        }
      }
      return tryValidate;
    }

    /**
     * Get attribute <code>id</code>
     * 
     * @param context
     *          Parameter context (can be null)
     * 
     * @return Value
     */
    public String getId(ParameterContext context) {
      SDLValue value = this.getSdl().getAttributeValue("id");
      // A missing 'id' gives null rather than an exception.
      if (value == null) {
        return null;
      }
      return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
    }

    /**
     * Get attribute <code>id</code>
     * 
     * @return Value
     */
    public String getId() {
      return this.getId(null);
    }

    /**
     * Set attribute <code>id</code>
     * 
     * @param value
     *          New value
     */
    public void setId(String value) {
      if (value == null) {
        this.getSdl().removeAttribute("id");
      } else {
        this.getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
      }
    }

    public String getBackgroundColor(ParameterContext context) {
      for (SDLTag tag: this.getSdl().getChildren()) {
        if (tag.getName().equals("background-color")) {
          // Same rule as getTitleJustification: the first 'background-color' child wins, and it
          // must carry at least one value.
          return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getBackgroundColor() {
      return this.getBackgroundColor(null);
    }

    public void setBackgroundColor(String value) {
      int size = this.getSdl().getChildren().size();
      if (size > 0) {
        // Same backward removal and reinsertion as the other setters; a null value just clears
        // every 'background-color' child.
        for (int i = size - 1; i >= 0; i -= 1) {
          SDLTag tag = this.getSdl().getChildren().get(i);
          if (tag.getName().equals("background-color")) {
            this.getSdl().getChildren().remove(i);
            size = i;
          }
        }
      }
      if (value != null) {
        SDLValue vs = SDLValue.of(value);
        SDLGen gen = new SDLGen(vs.getOrigin(), "background-color");
        gen.addValue(vs);
        this.getSdl().getChildren().add(size, gen.get());
      }
    }

    protected CentralElement(Origin origin) {
      super(origin);
    }

    protected CentralElement(SDLTag base) {
      super(base);
    }
  }
}
