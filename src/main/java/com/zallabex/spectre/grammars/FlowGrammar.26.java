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

  public abstract static class JoinSideColumn extends ColumnDefinitionWithFromColumn {
    protected JoinSideColumn(SDLTag sdl) {
      super(sdl);
    }

    protected JoinSideColumn(Origin origin, String name) {
      super(origin, name);
    }

    /**
     * Dispatches on the tag name, so the result is the concrete left or right subclass. Any other
     * name throws SDLError rather than returning null.
     */
    public static JoinSideColumn attach(SDLTag tag) {
      if (JoinLeftColumn.matchTagName(tag.getName())) {
        return JoinLeftColumn.attach(tag);
      } else if (JoinRightColumn.matchTagName(tag.getName())) {
        return JoinRightColumn.attach(tag);
      } else {
        throw new SDLError(
            tag.getOrigin(),
            "Invalid tag '"
                + tag.getName()
                + "', expected one of: 'left-column', 'right-column'");
      }
    }

    /**
     * Goes through attach, so the clone has the same concrete subclass as the source tag's name
     * selects.
     */
    public JoinSideColumn clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Accepts both side names. The subclasses each accept only their own name.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("left-column")) {
        return true;
      }
      if (name.equals("right-column")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      return super.tryValidate(logger);
    }
  }

  public static class JoinRightColumn extends JoinSideColumn {
    public static final String TAG_NAME = "right-column";

    public JoinRightColumn(String args) {
      this(Origin.empty(), args);
    }

    /**
     * The superclass builds the tag first. Only then is it renamed here, so the name checks in
     * tryValidate match.
     */
    public JoinRightColumn(Origin origin, String args) {
      super(origin, args);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("right-column");
    }

    public static JoinRightColumn attach(SDLTag tag) {
      if (tag.getName().equals("right-column")) {
        return new JoinRightColumn(tag);
      } else {
        throw new SDLError(
            tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'right-column'");
      }
    }

    public JoinRightColumn clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("right-column")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean ok = super.tryValidate(logger);
      // At most one value is allowed. Whether zero values are acceptable is left to the superclass
      // check.
      if (getSdl().getName().equals("right-column") && getSdl().getValues().size() > 1) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      // Attributes only warn. They never make validation fail.
      if (getSdl().getName().equals("right-column")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // These are the only children accepted without a warning. An unknown child still only warns.
      if (getSdl().getName().equals("right-column")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("comment")) continue;
          if (name.equals("label")) continue;
          if (name.equals("format")) continue;
          if (name.equals("required-dimension")) continue;
          if (name.equals("suggested-dimension")) continue;
          if (name.equals("duration")) continue;
          if (name.equals("summary-type")) continue;
          if (name.equals("time-zone")) continue;
          if (name.equals("description")) continue;
          if (name.equals("custom-property")) continue;
          if (name.equals("sort-by")) continue;
          if (name.equals("natural-sort")) continue;
          if (name.equals("from-column")) continue;
          logger.warning(
              tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }

    protected JoinRightColumn(SDLTag tag) {
      super(tag);
    }
  }

  public static class JsonDropKey extends TagBase {
    public static final String TAG_NAME = "drop-key";

    public JsonDropKey(String key) {
      this(Origin.empty(), key);
    }

    public JsonDropKey(Origin origin, String key) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("drop-key");
      gen.addValue(SDLValue.of(key));
    }

    public static JsonDropKey attach(SDLTag tag) {
      if (tag.getName().equals("drop-key")) {
        return new JsonDropKey(tag);
      } else {
        throw new SDLError(
            tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-key'");
      }
    }

    public JsonDropKey clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("drop-key")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Does not call a superclass check, so ok starts true and only this method's rules apply.
      // The rule is exactly one string value: zero and two or more are both errors.
      boolean ok = true;
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          logger.error(
              value0.getOrigin(),
              "Invalid type for 'key' value, expected string but got " + value0.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("drop-key") && getSdl().getValues().size() > 1) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      // Attributes and children are reported as warnings and do not clear ok.
      if (getSdl().getName().equals("drop-key")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("drop-key")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(
              tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }

    /**
     * Reads the first value and relies on it existing, which tryValidate reports as an error when
     * absent. A null ctx skips ctx.apply and gives the raw text; getRawKey relies on that.
     */
    public String getKey(ParameterContext ctx) {
      return ctx != null
          ? ctx.apply(
              getSdl().getValues().get(0).getOrigin(),
              getSdl().getValues().get(0).getStringValue())
          : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawKey() {
      return getKey(null);
    }

    /**
     * Replaces the first value in place and does not add one. A tag with no values is not given a
     * key by this method.
     */
    public void setKey(String val) {
      getSdl().getValues().set(0, SDLValue.of(val));
    }

    protected JsonDropKey(SDLTag tag) {
      super(tag);
    }
  }

  public static class JsonInput extends FileInputNode {
    public static final String TAG_NAME = "json-input";

    public JsonInput(String name) {
      this(Origin.empty(), name);
    }

    /**
     * As with the join columns, the superclass constructs the tag before it is renamed to
     * "json-input".
     */
    public JsonInput(Origin origin, String name) {
      super(origin, name);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("json-input");
    }

    public static JsonInput attach(SDLTag tag) {
      if (tag.getName().equals("json-input")) {
        return new JsonInput(tag);
      } else {
        throw new SDLError(
            tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'json-input'");
      }
    }

    public JsonInput clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("json-input")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // The inherited checks run first and their result seeds ok. Everything below only adds to
      // it.
      boolean ok = super.tryValidate(logger);
      // A second value is an error. The first is handled by the superclass check.
      if (getSdl().getName().equals("json-input") && getSdl().getValues().size() > 1) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("json-input")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("parent")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_STRING) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected string but got "
                        + value0.getType());
              }
            }
            // A repeated tag is a warning, not an error. Its values have already been checked
            // above, so every copy is validated. getParent reads only the first one.
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'parent' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        // The id column validates itself. A repeat only warns.
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (JsonInputIdColumn.matchTagName(tag.getName())) {
            // The child is validated before "&& ok" so its errors are logged even when ok is
            // already false. Swapping the operands would short-circuit and hide them.
            ok = JsonInputIdColumn.attach(tag).tryValidate(logger) && ok;
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'id-column' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        // "drop-id" is a bare marker and must carry no values and no children.
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("drop-id")) {
            if (tag.getValues().size() > 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getChildren().size() > 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'drop-id' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        // Columns may repeat, so there is no duplicate check. Each one is validated on its own.
        for (SDLTag tag : getSdl().getChildren()) {
          if (JsonInputColumn.matchTagName(tag.getName())) {
            ok = JsonInputColumn.attach(tag).tryValidate(logger) && ok;
          }
        }
      }
      {
        // Only one "include-other-columns" is expected. Extras are validated and then warned
        // about.
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (IncludeOtherColumnsWithType.matchTagName(tag.getName())) {
            ok = IncludeOtherColumnsWithType.attach(tag).tryValidate(logger) && ok;
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        // "drop-key" may repeat, unlike most children here.
        for (SDLTag tag : getSdl().getChildren()) {
          if (JsonDropKey.matchTagName(tag.getName())) {
            ok = JsonDropKey.attach(tag).tryValidate(logger) && ok;
          }
        }
      }
      {
        // "prefix", "filename-column" and "modified-column" each need exactly one string value.
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("prefix")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_STRING) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected string but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        // Must hold exactly one integer value. The number itself is not range-checked here.
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("limit-rows")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_INTEGER) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected integer but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'limit-rows' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        // This block and the next two each require exactly one boolean value.
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("similar-values-warning")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected boolean but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'similar-values-warning' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("date-range-warning")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected boolean but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'date-range-warning' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("single-row-object")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected boolean but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'single-row-object' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("filename-column")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_STRING) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected string but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'filename-column' tag");
              continue;
            }
            found = true;
          }
        }
      }
      {
        boolean found = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("modified-column")) {
            if (tag.getValues().size() == 0) {
              ok = false;
              logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 1) {
              ok = false;
              logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
            }
            if (tag.getValues().size() > 0) {
              SDLValue value0 = tag.getValues().get(0);
              if (value0.getType() != SDLValueType.SDL_STRING) {
                ok = false;
                logger.error(
                    value0.getOrigin(),
                    "Invalid type for '"
                        + tag.getName()
                        + "' tag, expected string but got "
                        + value0.getType());
              }
            }
            if (found) {
              logger.warning(tag.getOrigin(), "Duplicate 'modified-column' tag");
              continue;
            }
            found = true;
          }
        }
      }
      // Every child name checked in the blocks above must also appear here, or a valid tag is
      // still warned about as unexpected. Names here that have no block above, such as "file" or
      // "locale", are accepted without further checks here. Unknown tags only warn and never make
      // ok false.
      if (getSdl().getName().equals("json-input")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("comment")) continue;
          if (name.equals("disabled")) continue;
          if (name.equals("color")) continue;
          if (name.equals("param-source")) continue;
          if (name.equals("current-date")) continue;
          if (name.equals("date-dimension")) continue;
          if (name.equals("extract-timestamp")) continue;
          if (name.equals("locale")) continue;
          if (name.equals("time-ranges")) continue;
          if (name.equals("custom-property")) continue;
          if (name.equals("file")) continue;
          if (name.equals("file-list")) continue;
          if (name.equals("parent")) continue;
          if (name.equals("id-column")) continue;
          if (name.equals("drop-id")) continue;
          if (name.equals("column")) continue;
          if (name.equals("include-other-columns")) continue;
          if (name.equals("drop-key")) continue;
          if (name.equals("prefix")) continue;
          if (name.equals("limit-rows")) continue;
          if (name.equals("similar-values-warning")) continue;
          if (name.equals("date-range-warning")) continue;
          if (name.equals("single-row-object")) continue;
          if (name.equals("filename-column")) continue;
          if (name.equals("modified-column")) continue;
          logger.warning(
              tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }

    /**
     * Returns the first "parent" child only. Returns null when there is none. A null ctx returns
     * the text as written without calling ctx.apply.
     */
    public String getParent(ParameterContext ctx) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("parent")) {
          return ctx != null
              ? ctx.apply(
                  tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
              : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawParent() {
      return getParent(null);
    }

    public void setParent(String val) {
      // Walking backwards keeps the indices still to be visited valid while matches are removed.
      // After the loop n is the position of the earliest removed "parent", so the new tag takes
      // its place; with none found, n stays at the child count and the tag is appended. Example:
      // [file, parent, column, parent] drops positions 3 and 1, n = 1, result [file, parent(new),
      // column].
      int i, n = getSdl().getChildren().size();
      if (n > 0)
        for (i = n - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("parent")) {
            getSdl().getChildren().remove(i);
            n = i;
          }
        }
      if (val != null) {
        SDLValue value = SDLValue.of(val);
        SDLGen tag = new SDLGen(value.getOrigin(), "parent");
        tag.addValue(value);
        getSdl().getChildren().add(n, tag.get());
      }
    }

    public JsonInputIdColumn getIdColumn() {
      for (SDLTag child : getSdl().getChildren()) {
        if (JsonInputIdColumn.matchTagName(child.getName())) {
          return JsonInputIdColumn.attach(child);
        }
      }
      return null;
    }

    public void setIdColumn(JsonInputIdColumn inst) {
      // Follows the same replace-in-place rule as setParent. A null argument only removes the
      // existing id column. The instance's own tag is inserted.
      int i, n = getSdl().getChildren().size();
      if (n > 0)
        for (i = n - 1; i >= 0; i--) {
          if (JsonInputIdColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            n = i;
          }
        }
      if (inst != null) {
        getSdl().getChildren().add(n, inst.getSdl());
      }
    }

    /**
     * Presence of the tag is the flag. Its values and children are ignored here, and tryValidate
     * reports them as errors.
     */
    public boolean getDropId() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("drop-id")) {
          return true;
        }
      }
      return false;
    }

    public void setDropId(boolean drop) {
      // false removes every "drop-id". true leaves exactly one, placed where the first old one
      // was, or appended if there was none.
      int i, n = getSdl().getChildren().size();
      if (n > 0)
        for (i = n - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("drop-id")) {
            getSdl().getChildren().remove(i);
            n = i;
          }
        }
      if (drop) {
        getSdl().getChildren().add(n, new SDLTag("drop-id"));
      }
    }

    /**
     * Builds a new list of column views on each call, in document order. Adding to or removing
     * from the returned list does not change the children; use setColumns or columnsRemove for
     * that.
     */
    public List<JsonInputColumn> getColumns() {
      List<JsonInputColumn> list = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (JsonInputColumn.matchTagName(child.getName())) {
          list.add(JsonInputColumn.attach(child));
        }
      }
      return list;
    }

    public void setColumns(List<JsonInputColumn> list) {
      // All existing columns are removed first and the new list is inserted from the earliest
      // removed column's position. n++ keeps the list's order and keeps the block contiguous. An
      // empty list only removes.
      int i, n = getSdl().getChildren().size();
      if (n > 0)
        for (i = n - 1; i >= 0; i--) {
          if (JsonInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            n = i;
          }
        }
      for (JsonInputColumn inst : list) {
        getSdl().getChildren().add(n++, inst.getSdl());
      }
    }

    /**
     * The index counts only "column" children, not all children. Example: with [file, column,
     * prefix, column], index 1 removes position 3. An index past the last column, or a negative
     * one, never reaches 0 and ends in SpectreInternalError.
     */
    public void columnsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (JsonInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
  }
}
