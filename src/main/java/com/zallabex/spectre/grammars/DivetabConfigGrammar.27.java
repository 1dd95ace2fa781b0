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

/**
 * Grammar to parse and construct 'Divetab' configuration files.
 */
public class DivetabConfigGrammar {

  /**
   * Wraps a 'definitions' tag holding column-set, expand-set and elements children. The list
   * accessors count positions only among children of one kind, and they leave other children where
   * they are.
   */
  public static class Definitions extends TagBase {
    public static final String TAG_NAME = "definitions";

    public Definitions() {
      this(Origin.empty());
    }

    /**
     * Only names the tag 'definitions'. No values, attributes or children are added, so a fresh
     * instance passes the value check in tryValidate.
     */
    public Definitions(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(this.getSdl());

      gen.setName(TAG_NAME);
    }

    /**
     * Wraps the tag only when its name matches exactly; any other name throws SDLError with the
     * tag's own origin.
     */
    public static Definitions attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new Definitions(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Goes through attach, so the copy is checked against TAG_NAME like any attached tag.
     */
    @Override
    public Definitions clone() {
      return attach(new SDLTag(getSdl()));
    }

    // Helpers

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }

      return false;
    }    
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = true;

      if (getSdl().getName().equals(TAG_NAME)) {
        // A 'definitions' tag takes no values; even one is an error.
        if (getSdl().getValues().size() > 0) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        // Attributes here only produce warnings and never make the tag invalid.
        for (SDLAttribute attribute : getSdl().getAttributes()) {
            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      // children
      
      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnSet.matchTagName(tag.getName())) {
          // The child's tryValidate is called before `&& isValid`, so every child is still
          // validated and logged after an earlier failure.
          isValid = ColumnSet.attach(tag).tryValidate(logger) && isValid;
        }
      }

      for (SDLTag tag : getSdl().getChildren()) {
        if (ExpandSet.matchTagName(tag.getName())) {
          isValid = ExpandSet.attach(tag).tryValidate(logger) && isValid;
        }
      }
      
      // A second 'elements' child only warns and does not fail validation; getElements reads the
      // first one.
      boolean foundOnceelements = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (CentralElements.matchTagName(tag.getName())) {
          isValid = CentralElements.attach(tag).tryValidate(logger) && isValid;
          if (foundOnceelements) {
            logger.warning(tag.getOrigin(), "Duplicate 'elements' tag");
          } else {
            foundOnceelements = true;
          }
        }
      }
      
      // Names listed here pass silently; any other child gets a warning but leaves the result
      // valid.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();
          if (name.equals("column-set")) {
          } else if (name.equals("expand-set")) {
          } else if (name.equals("elements")) {
          } else {
            logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }            

      return isValid;
    }

    public List<ColumnSet> getColumnSets() {
      List<ColumnSet> list = new ArrayList<ColumnSet>();

      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnSet.matchTagName(tag.getName())) {
          list.add(ColumnSet.attach(tag));
        }
      }

      return list;
    }
    
    /**
     * Replaces every column-set child with the given list. The scan runs backwards so each removal
     * leaves unvisited indices in place. New entries go where the first old column-set stood, in
     * list order, or at the end when there was none. An empty list just removes them. Example: [a,
     * cs, b, cs] with two new sets gives [a, n1, n2, b].
     */
    public void setColumnSets(List<ColumnSet> list) {
      int index = getSdl().getChildren().size();

      if (index > 0) {
        for (int i = index - 1; i >= 0; i -= 1) {
          if (ColumnSet.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      for (ColumnSet entry : list) {
        getSdl().getChildren().add(index, entry.getSdl());
        ++index;
      }
    }
    
    /**
     * index counts column-set children only, not all children. A negative or too-large index never
     * reaches zero and throws SpectreInternalError.
     */
    public void columnSetsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ColumnSet.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          } else {
            index -= 1;
          }
        }
      }

      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts column-set children only. The replacement takes the old entry's exact slot, so
     * the order among other children is kept.
     */
    public void columnSetsSet(int index, ColumnSet set) {
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ColumnSet.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, set.getSdl());
            return;
          } else {
            index -= 1;
          }
        }
      }

      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts column-set children only. An index equal to their count inserts right after the
     * last one, or at the end when there are none. Any larger or negative index throws. Example:
     * with [a, cs, b, cs], index 1 lands at position 3 and index 2 at position 4.
     */
    public void columnSetsInsert(int index, ColumnSet set) {
      int max = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ColumnSet.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, set.getSdl());
            return;
          } else {
            max = i;
            index -= 1;
          }
        }
      }

      if (index == 0) {
        getSdl().getChildren().add(max + 1, set.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }

    /**
     * Inserts right after the last column-set child, found by scanning from the end, so children
     * that follow it stay after the new set. With no column-set, the new set goes at the end.
     * Example: [a, cs, b] becomes [a, cs, new, b].
     */
    public void columnSetsAppend(ColumnSet set) {
      int max = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ColumnSet.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          max = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }

      getSdl().getChildren().add(max + 1, set.getSdl());
    }

    public void columnSetsAppend(String name) {
      columnSetsAppend(new ColumnSet(name));
    }
    
    public List<ExpandSet> getExpandSets() {
      List<ExpandSet> list = new ArrayList<ExpandSet>();

      for (SDLTag tag : getSdl().getChildren()) {
        if (ExpandSet.matchTagName(tag.getName())) {
          list.add(ExpandSet.attach(tag));
        }
      }

      return list;
    }
    
    /**
     * Same placement rules as setColumnSets, applied to expand-set children.
     */
    public void setExpandSets(List<ExpandSet> list) {
      int index = getSdl().getChildren().size();

      if (index > 0) {
        for (int i = index - 1; i >= 0; i -= 1) {
          if (ExpandSet.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      for (ExpandSet entry : list) {
        getSdl().getChildren().add(index, entry.getSdl());
        ++index;
      }
    }
    
    /**
     * index counts expand-set children only; an index out of range throws SpectreInternalError.
     */
    public void expandSetsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ExpandSet.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          } else {
            index -= 1;
          }
        }
      }

      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts expand-set children only; the replacement keeps the old entry's slot.
     */
    public void expandSetsSet(int index, ExpandSet set) {
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ExpandSet.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, set.getSdl());
            return;
          } else {
            index -= 1;
          }
        }
      }

      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Same rules as columnSetsInsert: index may equal the expand-set count to insert after the
     * last one.
     */
    public void expandSetsInsert(int index, ExpandSet set) {
      int max = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ExpandSet.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, set.getSdl());
            return;
          } else {
            max = i;
            index -= 1;
          }
        }
      }

      if (index == 0) {
        getSdl().getChildren().add(max + 1, set.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }

    /**
     * Inserts after the last expand-set child, or at the end when there is none.
     */
    public void expandSetsAppend(ExpandSet set) {
      int max = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
        if (ExpandSet.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          max = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }

      getSdl().getChildren().add(max + 1, set.getSdl());
    }

    public void expandSetsAppend(String name) {
      expandSetsAppend(new ExpandSet(name));
    }
    
    /**
     * Returns the first 'elements' child, or null when there is none.
     */
    public CentralElements getElements() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (CentralElements.matchTagName(tag.getName())) {
          return CentralElements.attach(tag);
        }
      }

      return null;
    }
    
    /**
     * Removes every 'elements' child. A non-null element goes where the first one stood, or at the
     * end when there was none; null only removes.
     */
    public void setElements(CentralElements element) {
      int index = getSdl().getChildren().size();

      if (index > 0) {
        for (int i = index - 1; i >= 0; i -= 1) {
          if (CentralElements.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (element != null) {
        getSdl().getChildren().add(index, element.getSdl());
      }
    }
    
    protected Definitions(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * A 'dive-link' tag: any value is an error, while attributes and children only produce warnings.
   */
  public static class DiveLink extends TagBase {
    public static final String TAG_NAME = "dive-link";

    public DiveLink() {
      this(Origin.empty());
    }

    public DiveLink(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(this.getSdl());

      gen.setName(TAG_NAME);
    }

    public static DiveLink attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DiveLink(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public DiveLink clone() {
      return attach(new SDLTag(getSdl()));
    }

    // Helpers

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }

      return false;
    }    
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = true;

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }            

      return isValid;
    }

    protected DiveLink(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * A 'dive-page' tag. The base page rules run first, then this class adds its own checks on
   * values, attributes and child names.
   */
  public static class DivePage extends AdHocPage {
    public static final String TAG_NAME = "dive-page";

    public DivePage(SDLValue runloop, Cplan cplan) {
      this(Origin.empty(), runloop, cplan);
    }

    public DivePage(Origin origin, SDLValue runloop, Cplan cplan) {
      super(origin, runloop, cplan);
      SDLGen gen = new SDLGen(this.getSdl());

      gen.setName(TAG_NAME);
    }

    public static DivePage attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DivePage(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public DivePage clone() {
      return attach(new SDLTag(getSdl()));
    }

    // Helpers

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }

      return false;
    }    
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          // 'id' is the only attribute accepted without a warning.
          if (attribute.getName().equals("id")) {
            // Nothing
          } else {
            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      // Names are compared as exact strings; this list decides which children pass without a
      // warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();
          if (name.equals("customization")) {
          } else if (name.equals("title")) {
          } else if (name.equals("quickview-set")) {
          } else if (name.equals("cplan")) {
          } else if (name.equals("diveplan")) {
          } else if (name.equals("view")) {
          } else if (name.equals("parameter")) {
          } else if (name.equals("dimension")) {
          } else if (name.equals("dimcount-dimension")) {
          } else if (name.equals("quickview-dimension")) {
          } else if (name.equals("available-dimension")) {
          } else if (name.equals("expand-dimcounts")) {
          } else if (name.equals("alert")) {
          } else if (name.equals("bullet")) {
          } else if (name.equals("column-set")) {
          } else if (name.equals("image")) {
          } else if (name.equals("location-distance")) {
          } else if (name.equals("text")) {
          } else if (name.equals("available-columns")) {
          } else if (name.equals("no-grid-lines")) {
          } else if (name.equals("no-dive")) {
          } else if (name.equals("no-sort")) {
          } else if (name.equals("sort-column")) {
          } else if (name.equals("row-height")) {
          } else if (name.equals("filter")) {
          } else {
            logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }            

      return isValid;
    }

    protected DivePage(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * A 'divebook-area' tag that must carry exactly one 'path' child with one string value.
   */
  public static class DivebookArea extends Area {
    public static final String TAG_NAME = "divebook-area";

    public DivebookArea(String path) {
      this(Origin.empty(), path);
    }

    /**
     * The constructor adds the required 'path' child, so a new instance satisfies the missing-path
     * check.
     */
    public DivebookArea(Origin origin, String path) {
      super(origin);
      SDLGen gen = new SDLGen(this.getSdl());

      gen.setName(TAG_NAME);
      gen.addChild("path").addValue(SDLValue.of(path));
    }

    public static DivebookArea attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DivebookArea(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public DivebookArea clone() {
      return attach(new SDLTag(getSdl()));
    }

    // Helpers

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }

      return false;
    }    
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          if (attribute.getName().equals("id")) {
            // Nothing
          } else if (attribute.getName().equals("device-type")) {
            // Nothing
          } else {
            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      // A 'path' child needs exactly one value, and it must be a string. A second 'path' child
      // only warns; getPath reads the first.
      boolean foundOncepath = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("path")) {
          if (child.getValues().size() == 0) {
            isValid = false;
            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
          }
          if (child.getValues().size() > 1) {
            isValid = false;
            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
          }
          if (child.getValues().size() > 0) {
            SDLValue value = child.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              isValid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
            }
          }

          if (foundOncepath) {
            logger.warning(child.getOrigin(), "Duplicate 'path' tag");
          } else {
            foundOncepath = true;
          }
        }
      }

      // A missing 'path' child is an error, not a warning.
      if (!foundOncepath) {
        isValid = false;
        logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
      }
      
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();
          if (name.equals("title")) {
          } else if (name.equals("icon")) {
          } else if (name.equals("customization")) {
          } else if (name.equals("path")) {
          } else {
            logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }            

      return isValid;
    }

    /**
     * Reads the first value of the first 'path' child. When ctx is non-null the string goes
     * through ctx.apply with that value's origin; null returns the raw string. Throws
     * SpectreInternalError when there is no 'path' child.
     */
    public String getPath(ParameterContext ctx) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("path")) {
          return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }

      throw new SpectreInternalError("Invalid tag state");
    }

    public String getPath() {
      return getPath(null);
    }

    /**
     * Removes every 'path' child and adds one new child with the given string where the first one
     * stood, or at the end when there was none.
     */
    public void setPath(String path) {
      int index = getSdl().getChildren().size();

      if (index > 0) {
        for (int i = index - 1; i >= 0; i -= 1) {
          if (getSdl().getChildren().get(i).getName().equals("path")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      SDLValue value = SDLValue.of(path);
      SDLGen gen = new SDLGen(value.getOrigin(), "path");
      gen.addValue(value);
      getSdl().getChildren().add(index, gen.get());
    }

    protected DivebookArea(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * The 'diveplan' tag, built on the cplan rules and always reported as deprecated.
   */
  public static class DiveplanDeprecated extends Cplan {
    public static final String TAG_NAME = "diveplan";

    public DiveplanDeprecated(String expression) {
      this(Origin.empty(), expression);
    }

    public DiveplanDeprecated(Origin origin, String structuredName) {
      super(origin, structuredName);
      SDLGen gen = new SDLGen(this.getSdl());

      gen.setName(TAG_NAME);
    }

    public static DiveplanDeprecated attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DiveplanDeprecated(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public DiveplanDeprecated clone() {
      return attach(new SDLTag(getSdl()));
    }

    // Helpers

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }

      return false;
    }    
    
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);

      // This warning is logged on every validation and does not change the result.
      logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

      if (getSdl().getName().equals(TAG_NAME)) {
        // Unlike the other tags in this file, one value is allowed here; only a second value is an
        // error.
        if (getSdl().getValues().size() > 1) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();
          if (name.equals("pass-parameter")) {
          } else if (name.equals("calc")) {
          } else if (name.equals("filter")) {
          } else {
            logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }            

      return isValid;
    }

    protected DiveplanDeprecated(SDLTag tag) {
      super(tag);
    }
  }
}
