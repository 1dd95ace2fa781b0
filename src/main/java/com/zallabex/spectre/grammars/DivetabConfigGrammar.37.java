package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabConfigGrammar {
  public static abstract class InlineColumn extends Column {
    protected InlineColumn(Origin origin) {
      super(origin);
    }
    
    /**
     * Dispatches on tag name to the concrete column type. The names accepted here must match
     * matchTagName below, or a tag could pass one and be rejected by the other. An unknown name
     * throws SDLError instead of returning null.
     */
    public static InlineColumn attach(SDLTag tag) {
      if (AlertColumn.matchTagName(tag.getName())) {
        return AlertColumn.attach(tag);
      }
      if (BulletColumn.matchTagName(tag.getName())) {
        return BulletColumn.attach(tag);
      }
      if (ImageColumn.matchTagName(tag.getName())) {
        return ImageColumn.attach(tag);
      }
      if (LocationDistanceColumn.matchTagName(tag.getName())) {
        return LocationDistanceColumn.attach(tag);
      }
      if (TextColumn.matchTagName(tag.getName())) {
        return TextColumn.attach(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'alert', 'bullet', 'image', 'location-distance', 'text'");
    }
    
    /**
     * Goes back through attach so the result has the same concrete subclass as this column.
     */
    public InlineColumn clone() {
      return InlineColumn.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("alert")) { return true; }
      if (name.equals("bullet")) { return true; }  
      if (name.equals("image")) { return true; }  
      if (name.equals("location-distance")) { return true; }  
      if (name.equals("text")) { return true; }  
      return false;
    }
    
    /**
     * Each check sets valid to false but keeps going, so a single pass logs every problem. The
     * nested calls are written as "tryValidate(logger) && valid" so they run even after valid is
     * already false. Swapping the operands would short-circuit and drop their messages. Repeated
     * single-use tags only give a warning, but each copy is still validated.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      
      SDLValue attr0 = getSdl().getAttributeValue("title");
      if (attr0 != null && attr0.getType() != SDLValueType.SDL_STRING) {
        valid = false;
        logger.error(attr0.getOrigin(),"Invalid type for 'title' attribute, expected string but got " + attr0.getType());
      }
      
      SDLValue attr1 = getSdl().getAttributeValue("column");
      if (attr1 != null && attr1.getType() != SDLValueType.SDL_STRING) {
        valid = false;
        logger.error(attr1.getOrigin(),"Invalid type for 'column' attribute, expected string but got " + attr1.getType());
      }
      
      boolean title_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(tag.getName())) {
          valid = ColumnTitle.attach(tag).tryValidate(logger) && valid;
          if (title_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
          } else {
            title_seen = true;
          }
        }
      }
      
      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnExpand.matchTagName(tag.getName())) {
          valid = ColumnExpand.attach(tag).tryValidate(logger) && valid;
        }
      }
      
      boolean width_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("width")) {
          
          // A 'width' tag needs exactly one value. Zero values and more than one are both errors,
          // and only the first value's type is checked.
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          
          if (tag.getValues().size() > 0) {
            SDLValue sub = tag.getValues().get(0);
            if (sub.getType() != SDLValueType.SDL_INTEGER) {
              valid = false;
              logger.error(sub.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + sub.getType());
            }
          }
          if (width_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'width' tag");
          } else {
            width_seen = true;
          }
        }
      }
      
      boolean justification_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (Justification.matchTagName(tag.getName())) {
          valid = Justification.attach(tag).tryValidate(logger) && valid;
          if (justification_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'justification' tag");
          } else {
            justification_seen = true;
          }
        }
      }
      
      boolean backgroundColor_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (BackgroundColor.matchTagName(tag.getName())) {
          valid = BackgroundColor.attach(tag).tryValidate(logger) && valid;
          if (backgroundColor_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'background-color' tag");
          } else {
            backgroundColor_seen = true;
          }
        }
      }
      
      boolean borderColorRight_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("border-color-right")) {
          
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          
          if (tag.getValues().size() > 0) {
            SDLValue sub = tag.getValues().get(0);
            if (sub.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(sub.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + sub.getType());
            }
          }
          if (borderColorRight_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'border-color-right' tag");
          } else {
            borderColorRight_seen = true;
          }
        }
      }
      
      boolean borderColorLeft_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("border-color-left")) {
          
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          
          if (tag.getValues().size() > 0) {
            SDLValue sub = tag.getValues().get(0);
            if (sub.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(sub.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + sub.getType());
            }
          }
          if (borderColorLeft_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'border-color-left' tag");
          } else {
            borderColorLeft_seen = true;
          }
        }
      }
      
      boolean link_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnLink.matchTagName(tag.getName())) {
          valid = ColumnLink.attach(tag).tryValidate(logger) && valid;
          if (link_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'link' tag");
          } else {
            link_seen = true;
          }
        }
      }
      
      boolean diveLink_seen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (DiveLink.matchTagName(tag.getName())) {
          valid = DiveLink.attach(tag).tryValidate(logger) && valid;
          if (diveLink_seen) {
            logger.warning(tag.getOrigin(), "Duplicate 'dive-link' tag");
          } else {
            diveLink_seen = true;
          }
        }
      }
      
      return valid;
    }
    
    /**
     * Only the first positional value is read, and it is null when there are none. A non-null
     * context is applied to the value, and a null context returns it as is.
     */
    public SDLValue getShortcut(ParameterContext context) {
      if (getSdl().getValues().size() <= 0) { return null; }
      
      return context == null ? getSdl().getValues().get(0) :context.apply(getSdl().getValues().get(0));
    }
    public SDLValue getShortcut() {
      return getShortcut(null);
    }
    /**
     * Clears all positional values first, so at most one remains. Null leaves the tag with no
     * values.
     */
    public void setShortcut(SDLValue value) {
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      if (value != null) {
        getSdl().getValues().add(value);
      }
    }
    
    
    /**
     * Null when the 'title' attribute is absent. With a context, the string goes through
     * context.apply along with its origin.
     */
    public String getTitleShortcut(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("title");
      if (value == null) { return null; }
      
      return context == null ? value.getStringValue() :context.apply(value.getOrigin(), value.getStringValue());
    }
    public String getTitleShortcut() {
      return getTitleShortcut(null);
    }
    /**
     * Null removes the attribute, while any other value replaces it.
     */
    public void setTitleShortcut(String value) {
      if (value == null) {
        getSdl().removeAttribute("title");
      } else {
        getSdl().setAttribute(new SDLAttribute("title", SDLValue.of(value)));
      }
    }
    
    public String getColumnShortcut(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("column");
      if (value == null) { return null; }
      
      return context == null ? value.getStringValue() :context.apply(value.getOrigin(), value.getStringValue());
    }
    public String getColumnShortcut() {
      return getColumnShortcut(null);
    }
    public void setColumnShortcut(String value) {
      if (value == null) {
        getSdl().removeAttribute("column");
      } else {
        getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
      }
    }
    
    
    public ColumnTitle getTitle() {
      for (SDLTag sub : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(sub.getName())) {
          return ColumnTitle.attach(sub);
        }
      }
      return null;
    }
    /**
     * Removes every 'title' child, walking backwards so removals don't shift indexes still to be
     * visited. Afterwards index holds the position of the first match, so a replacement keeps that
     * slot; with no match it stays at the end and the new tag is appended. Passing null only
     * removes.
     */
    public void setTitle(ColumnTitle value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }
    
    public List<ColumnExpand> getExpand() {
      List<ColumnExpand> result = new ArrayList<ColumnExpand>();
      
      for (SDLTag sub : getSdl().getChildren()) {
        if (ColumnExpand.matchTagName(sub.getName())) {
          result.add(ColumnExpand.attach(sub));
        }
      }
      
      return result;
    }
    /**
     * Same backward removal as setTitle, then the new list is inserted as one contiguous run
     * starting where the first 'expand' child was. For example, children [title, expand, width,
     * expand] with two new items become [title, new1, new2, width]. An empty list just removes; a
     * null list throws in the for-each.
     */
    public void setExpand(List<ColumnExpand> data) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      for (ColumnExpand value : data) {
        getSdl().getChildren().add(index++, value.getSdl());
      }
    }
    /**
     * index is the position among 'expand' children only. A value at or past their count, or a
     * negative one, ends in SpectreInternalError.
     */
    public void expandRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (!ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
        if (index == 0) {
          getSdl().getChildren().remove(i);
          return;
        }
        --index;
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * This replaces in place, so the neighbouring non-'expand' children keep their order.
     */
    public void expandSet(int index, ColumnExpand value) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (!ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
        if (index == 0) {
          getSdl().getChildren().set(i, value.getSdl());
          return;
        }
        --index;
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * index counts only 'expand' children, not all children. An index equal to that count inserts
     * right after the last 'expand'. With no 'expand' children at all, last stays at size - 1, so
     * index 0 appends at the end. For example, with [title, expand, width, expand], index 2
     * inserts at position 4.
     */
    public void expandInsert(int index, ColumnExpand value) {
      int last = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (!ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
        last = i;
        if (index == 0) {
          getSdl().getChildren().add(i, value.getSdl());
          return;
        }
        --index;
      }
      // Reaching here with index still non-zero means it exceeded the number of 'expand' children,
      // or was negative, since a negative index never counts down to 0.
      if (index != 0) { throw new SpectreInternalError("index out of bounds"); }
      getSdl().getChildren().add(last + 1, value.getSdl());
    }
    /**
     * Scans from the end for the last 'expand' child and inserts after it, keeping 'expand' tags
     * grouped. With none present, last is size - 1, so the tag is appended.
     */
    public void expandAppend(ColumnExpand value) {
      int last = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int index = getSdl().getChildren().size() - 1 - i;
        if (ColumnExpand.matchTagName(getSdl().getChildren().get(index).getName())) {
          last = index;
          break;
        }
      }
      getSdl().getChildren().add(last + 1, value.getSdl());
    }
    /**
     * Returns the first 'width' child's first value and ignores later duplicates. It reads
     * values.get(0) without a check, so it relies on the tag having a value, which tryValidate
     * enforces.
     */
    public Long getWidth() {
      for (SDLTag sub : getSdl().getChildren()) {
        if (sub.getName().equals("width")) {
          return sub.getValues().get(0).getIntegerValue();
        }
      }
      return null;
    }
    /**
     * Removes every 'width' child and builds a fresh one holding the single integer at the first
     * removed position, or at the end when there was none. Null only removes.
     */
    public void setWidth(Long value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!getSdl().getChildren().get(i).getName().equals("width")) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        SDLValue child0 = SDLValue.of(value.longValue());
        SDLGen gen = new SDLGen(child0.getOrigin(), "width");
        gen.addValue(child0);
        getSdl().getChildren().add(index, gen.get());
      }
    }
    
    public Justification getJustification() {
      for (SDLTag sub : getSdl().getChildren()) {
        if (Justification.matchTagName(sub.getName())) {
          return Justification.attach(sub);
        }
      }
      return null;
    }
    public void setJustification(Justification value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!Justification.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }
    
    public BackgroundColor getBackgroundColor() {
      for (SDLTag sub : getSdl().getChildren()) {
        if (BackgroundColor.matchTagName(sub.getName())) {
          return BackgroundColor.attach(sub);
        }
      }
      return null;
    }
    public void setBackgroundColor(BackgroundColor value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!BackgroundColor.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }
    
    /**
     * Reads only the first 'border-color-right' child and assumes it carries a value, which
     * tryValidate checks.
     */
    public String getBorderColorRight(ParameterContext context) {
      for (SDLTag sub : getSdl().getChildren()) {
        if (sub.getName().equals("border-color-right")) {
          return context == null ? sub.getValues().get(0).getStringValue() :context.apply(sub.getValues().get(0).getOrigin(), sub.getValues().get(0).getStringValue());
        }
      }
      return null;
    }
    public String getBorderColorRight() {
      return getBorderColorRight(null);
    }
    /**
     * Same replace-in-place rule as setWidth. The new tag takes its origin from the created value.
     */
    public void setBorderColorRight(String value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!getSdl().getChildren().get(i).getName().equals("border-color-right")) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        SDLValue child0 = SDLValue.of(value);
        SDLGen gen = new SDLGen(child0.getOrigin(), "border-color-right");
        gen.addValue(child0);
        getSdl().getChildren().add(index, gen.get());
      }
    }
    
    public String getBorderColorLeft(ParameterContext context) {
      for (SDLTag sub : getSdl().getChildren()) {
        if (sub.getName().equals("border-color-left")) {
          return context == null ? sub.getValues().get(0).getStringValue() :context.apply(sub.getValues().get(0).getOrigin(), sub.getValues().get(0).getStringValue());
        }
      }
      return null;
    }
    public String getBorderColorLeft() {
      return getBorderColorLeft(null);
    }
    public void setBorderColorLeft(String value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!getSdl().getChildren().get(i).getName().equals("border-color-left")) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        SDLValue child0 = SDLValue.of(value);
        SDLGen gen = new SDLGen(child0.getOrigin(), "border-color-left");
        gen.addValue(child0);
        getSdl().getChildren().add(index, gen.get());
      }
    }
    
    public ColumnLink getLink() {
      for (SDLTag sub : getSdl().getChildren()) {
        if (ColumnLink.matchTagName(sub.getName())) {
          return ColumnLink.attach(sub);
        }
      }
      return null;
    }
    public void setLink(ColumnLink value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!ColumnLink.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }
    
    public DiveLink getDiveLink() {
      for (SDLTag sub : getSdl().getChildren()) {
        if (DiveLink.matchTagName(sub.getName())) {
          return DiveLink.attach(sub);
        }
      }
      return null;
    }
    public void setDiveLink(DiveLink value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (!DiveLink.matchTagName(getSdl().getChildren().get(i).getName())) { continue; }
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }
    
    protected InlineColumn(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * Tag with one optional string value and an optional 'column' attribute.
   */
  public static class Justification extends TagBase {
    public static final String TAG_NAME = "justification";
    
    public Justification() {
      this(Origin.empty());
    }
    /**
     * The name is forced to 'justification' so the new tag matches attach and matchTagName.
     */
    public Justification(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(Justification.TAG_NAME);
    }
    
    /**
     * Wraps the given tag rather than building a new one, and throws SDLError for any other name.
     */
    public static Justification attach(SDLTag tag) {
      if (tag.getName().equals(Justification.TAG_NAME)) { return new Justification(tag); }
      
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'justification'");
    }
    
    public Justification clone() {
      return Justification.attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String name) {
      if (name.equals("justification")) { return true; }
      return false;
    }
    
    /**
     * A missing value is allowed and is not an error. Only a wrongly typed one fails. Unknown
     * attributes and any child tags are warnings, so they don't affect the result.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      
      
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value0.getOrigin(),"Invalid type for 'value' value, expected string but got " + value0.getType());
        }
      }
      
      SDLValue attrColumn = getSdl().getAttributeValue("column");
      if (attrColumn != null && attrColumn.getType() != SDLValueType.SDL_STRING) {
        valid = false;
        logger.error(attrColumn.getOrigin(),"Invalid type for 'column' attribute, expected string but got " + attrColumn.getType());
      }
      
      if (getSdl().getName().equals("justification")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("column")) { continue; }
          
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      if (getSdl().getName().equals("justification")) {
        for (SDLTag sub : getSdl().getChildren()) {
          logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return valid;
    }
    
    /**
     * Null when there is no value. With a context, the string goes through context.apply along
     * with its origin.
     */
    public String getValue(ParameterContext context) {
      if (getSdl().getValues().size() <= 0) { return null; }
      
      return context == null ? getSdl().getValues().get(0).getStringValue() :context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
    }
    public String getValue() {
      return getValue(null);
    }
    /**
     * Clears all values so at most one string remains, and null leaves none.
     */
    public void setValue(String value) {
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      if (value != null) {
        getSdl().getValues().add(SDLValue.of(value));
      }
    }
    
    
    /**
     * Backed by the 'column' attribute, the same key that tryValidate accepts.
     */
    public String getStyleColumn(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("column");
      if (value == null) { return null; }
      
      return context == null ? value.getStringValue() :context.apply(value.getOrigin(), value.getStringValue());
    }
    public String getStyleColumn() {
      return getStyleColumn(null);
    }
    public void setStyleColumn(String value) {
      if (value == null) {
        getSdl().removeAttribute("column");
      } else {
        getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
      }
    }
    
    
    protected Justification(SDLTag tag) {
      super(tag);
    }
  }
  
}
