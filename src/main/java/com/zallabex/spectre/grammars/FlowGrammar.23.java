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

public class FlowGrammar {

  public static class FlowLayout extends TagBase {
    public static final String TAG_NAME = "layout";

    public FlowLayout() {
      this(Origin.empty());
    }

    /**
     * The name is set after super(origin) so the new tag carries this class's TAG_NAME.
     */
    public FlowLayout(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName(TAG_NAME);
    }

    /**
     * Throws SDLError carrying the tag's origin when the name differs, instead of wrapping a
     * mismatched tag.
     */
    public static FlowLayout attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new FlowLayout(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"
          + TAG_NAME + "'");
    }

    public FlowLayout clone() {
      return FlowLayout.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Attributes and stray children only produce warnings and never make the result false. Only
     * extra values or an invalid node child do.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
        if (LayoutNode.matchTagName(tag.getName())) {
          // The child is validated before the && so its messages are logged even when valid is
          // already false.
          valid = (LayoutNode.attach(tag).tryValidate(logger)) && valid;
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        // Any child not named "node" is warned about, including ones that matched no known tag
        // above.
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("node")) {
            continue;
          }
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return valid;
    }

    public List<LayoutNode> getNodes() {
      List<LayoutNode> result = new ArrayList<LayoutNode>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (LayoutNode.matchTagName(tag.getName())) {
          result.add(LayoutNode.attach(tag));
        }
      }
      return result;
    }

    /**
     * Replaces every node child with the given list and leaves other children in place. Scanning
     * backwards keeps unvisited indices stable, and loc ends at the lowest removed index, so the
     * new nodes take the first old node's slot. Example: [a, node, b, node] loses indices 3 and 1,
     * loc is 1, and two new nodes give [a, n1, n2, b]. With no node children, loc stays at the
     * size and the list is appended at the end.
     */
    public void setNodes(List<LayoutNode> value) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
          SDLTag tag = getSdl().getChildren().get(i);
          if (LayoutNode.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }
      for (LayoutNode sub : value) {
        getSdl().getChildren().add(loc++, sub.getSdl());
      }
    }

    /**
     * idx counts node children only, not all children. An idx at or past the node count, or a
     * negative one, never reaches 0, so the loop finishes and the error is thrown.
     */
    public void nodesRemove(int idx) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        SDLTag item = getSdl().getChildren().get(i);
        if (LayoutNode.matchTagName(item.getName())) {
          if (idx == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          --idx;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Same counting as nodesRemove. The child is replaced in place, so its position among non-node
     * children is kept.
     */
    public void nodesSet(int idx, LayoutNode value) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        SDLTag item = getSdl().getChildren().get(i);
        if (LayoutNode.matchTagName(item.getName())) {
          if (idx == 0) {
            getSdl().getChildren().set(i, value.getSdl());
            return;
          }
          --idx;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * idx may equal the node count, which inserts just after the last node. Example: [a, node, b]
     * with idx 1 gives [a, node, new, b]. With no node children, last stays at size - 1 and the
     * node goes at the end. An idx past the count, or a negative one, throws.
     */
    public void nodesInsert(int idx, LayoutNode value) {
      int last = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        SDLTag item = getSdl().getChildren().get(i);
        if (LayoutNode.matchTagName(item.getName())) {
          if (idx == 0) {
            getSdl().getChildren().add(i, value.getSdl());
            return;
          }
          last = i;
          --idx;
        }
      }
      if (idx != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(last + 1, value.getSdl());
    }

    /**
     * Places the new node right after the last existing node child so nodes stay grouped. With no
     * node children it goes at the end.
     */
    public void nodesAppend(LayoutNode value) {
      int last = getSdl().getChildren().size() - 1;
      for (int ri = 0; ri < getSdl().getChildren().size(); ++ri) {
        int i = getSdl().getChildren().size() - 1 - ri;
        SDLTag item = getSdl().getChildren().get(i);
        if (LayoutNode.matchTagName(item.getName())) {
          last = i;
          break;
        }
      }
      getSdl().getChildren().add(last + 1, value.getSdl());
    }

    public void nodesAppend(String hierarchy, LayoutPosition arrangement) {
      nodesAppend(new LayoutNode(hierarchy, arrangement));
    }

    /**
     * Wraps an existing tag without renaming it. attach checks the name first.
     */
    protected FlowLayout(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class FlowOutput extends OutputNodeWithProperties {
    public static final String TAG_NAME = "flow-output";

    public FlowOutput(String name, String source) {
      this(Origin.empty(), name, source);
    }

    public FlowOutput(Origin origin, String name, String source) {
      super(origin, name, source);
      new SDLGen(getSdl()).setName(TAG_NAME);
    }

    public static FlowOutput attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new FlowOutput(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"
          + TAG_NAME + "'");
    }

    public FlowOutput clone() {
      return FlowOutput.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Starts from the superclass result, so its errors carry through. This tag allows one value,
     * where layout allows none.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          String n2 = tag.getName();
          // Whitelisted children. Any other child name gets a warning but does not fail
          // validation.
          if (n2.equals("comment") || n2.equals("disabled") 
              || n2.equals("color") || n2.equals("param-source") || n2.equals("source") 
              || n2.equals("current-date") || n2.equals("date-dimension") || n2.equals("extract-timestamp") 
              || n2.equals("locale") || n2.equals("time-ranges") 
              || n2.equals("ai-data-access") || n2.equals("description") || n2.equals("custom-property")) {
            continue;
          }
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return valid;
    }

    protected FlowOutput(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class IncludeOtherColumns extends TagBase {
    public static final String TAG_NAME = "include-other-columns";

    public IncludeOtherColumns() {
      this(Origin.empty());
    }

    public IncludeOtherColumns(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName(TAG_NAME);
    }

    public static IncludeOtherColumns attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new IncludeOtherColumns(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"
          + TAG_NAME + "'");
    }

    public IncludeOtherColumns clone() {
      return IncludeOtherColumns.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * A suggested-dimension child must hold exactly one boolean, or validation fails. A repeated
     * one only warns.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean suggestedDimensionSeen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("suggested-dimension")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(),
                "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(),
                "Too many values for '" + tag.getName() + "' tag");
          }
          // The type can only be checked when a value is present
          if (tag.getValues().size() > 0) {
            SDLValue sub = tag.getValues().get(0);
            if (sub.getType() != SDLValueType.SDL_BOOLEAN) {
              valid = false;
              logger.error(sub.getOrigin(),
                  "Invalid type for '" + tag.getName() + "' tag, expected "
                      + "boolean but got " + sub.getType());
            }
          }
          // Duplicates are allowed through; readers use the first occurrence.
          if (suggestedDimensionSeen) {
            logger.warning(tag.getOrigin(),
                "Duplicate 'suggested-dimension' tag");
          } else {
            suggestedDimensionSeen = true;
          }
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("suggested-dimension")) {
            continue;
          }
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return valid;
    }

    /**
     * Returns the first suggested-dimension child, or null when none exists. It reads value 0
     * without a size check, so it relies on the one-value rule that tryValidate enforces.
     */
    public Boolean getSuggestedDimension() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("suggested-dimension")) {
          return tag.getValues().get(0).getBooleanValue();
        }
      }
      return null;
    }

    /**
     * Removes every suggested-dimension child from back to front, and loc ends at the earliest
     * removed index. The new tag goes there, so a single existing tag is replaced in place. null
     * only removes. With no earlier tag, loc is the child count and the tag is appended.
     */
    public void setSuggestedDimension(Boolean value) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
          SDLTag tag = getSdl().getChildren().get(i);
          if (tag.getName().equals("suggested-dimension")) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }
      if (value != null) {
        SDLValue sub = SDLValue.of(value.booleanValue());
        SDLGen tag = new SDLGen(sub.getOrigin(), "suggested-dimension");
        tag.addValue(sub);
        getSdl().getChildren().add(loc, tag.get());
      }
    }

    protected IncludeOtherColumns(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * Uses the same tag name as IncludeOtherColumns, so matchTagName and attach accept the same tags
   * for both classes. This one also understands a type child.
   */
  public static class IncludeOtherColumnsWithType extends TagBase {
    public static final String TAG_NAME = "include-other-columns";

    public IncludeOtherColumnsWithType() {
      this(Origin.empty());
    }

    public IncludeOtherColumnsWithType(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName(TAG_NAME);
    }

    public static IncludeOtherColumnsWithType attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new IncludeOtherColumnsWithType(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"
          + TAG_NAME + "'");
    }

    public IncludeOtherColumnsWithType clone() {
      return IncludeOtherColumnsWithType.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean suggestedDimensionSeen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("suggested-dimension")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(),
                "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(),
                "Too many values for '" + tag.getName() + "' tag");
          }
          // The type can only be checked when a value is present
          if (tag.getValues().size() > 0) {
            SDLValue sub = tag.getValues().get(0);
            if (sub.getType() != SDLValueType.SDL_BOOLEAN) {
              valid = false;
              logger.error(sub.getOrigin(),
                  "Invalid type for '" + tag.getName() + "' tag, expected "
                      + "boolean but got " + sub.getType());
            }
          }
          if (suggestedDimensionSeen) {
            logger.warning(tag.getOrigin(),
                "Duplicate 'suggested-dimension' tag");
          } else {
            suggestedDimensionSeen = true;
          }
        }
      }
      // The same one-value rule as suggested-dimension applies, but the value must be a string.
      boolean typeSeen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("type")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(),
                "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(),
                "Too many values for '" + tag.getName() + "' tag");
          }
          // The type can only be checked when a value is present
          if (tag.getValues().size() > 0) {
            SDLValue sub = tag.getValues().get(0);
            if (sub.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(sub.getOrigin(),
                  "Invalid type for '" + tag.getName() + "' tag, expected "
                      + "string but got " + sub.getType());
            }
          }
          if (typeSeen) {
            logger.warning(tag.getOrigin(),
                "Duplicate 'type' tag");
          } else {
            typeSeen = true;
          }
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          String n2 = tag.getName();
          // Only suggested-dimension and type are expected here. Other children warn without
          // failing.
          if (n2.equals("suggested-dimension") || n2.equals("type")) {
            continue;
          }
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return valid;
    }

    /**
     * Reads the first suggested-dimension child and expects it to carry a value.
     */
    public Boolean getSuggestedDimension() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("suggested-dimension")) {
          return tag.getValues().get(0).getBooleanValue();
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as IncludeOtherColumns.setSuggestedDimension. null removes every
     * copy.
     */
    public void setSuggestedDimension(Boolean value) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
          SDLTag tag = getSdl().getChildren().get(i);
          if (tag.getName().equals("suggested-dimension")) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }
      if (value != null) {
        SDLValue sub = SDLValue.of(value.booleanValue());
        SDLGen tag = new SDLGen(sub.getOrigin(), "suggested-dimension");
        tag.addValue(sub);
        getSdl().getChildren().add(loc, tag.get());
      }
    }

    /**
     * With a context, the raw string is passed through ctx.apply together with the value's origin.
     * With a null ctx the raw string is returned unchanged. Returns null when no type child
     * exists.
     */
    public String getType(ParameterContext ctx) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("type")) {
          return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(),
              tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawType() {
      return getType(null);
    }

    /**
     * Removes every type child and puts the new one where the earliest stood, or appends it if
     * there was none. null only removes.
     */
    public void setType(String value) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
          SDLTag tag = getSdl().getChildren().get(i);
          if (tag.getName().equals("type")) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }
      if (value != null) {
        SDLValue sub = SDLValue.of(value);
        SDLGen tag = new SDLGen(sub.getOrigin(), "type");
        tag.addValue(sub);
        getSdl().getChildren().add(loc, tag.get());
      }
    }

    protected IncludeOtherColumnsWithType(SDLTag sdl) {
      super(sdl);
    }
  }

}
