package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

  /**
   * Launch functionality.
   */
  public static class LaunchArea extends Area {
    public static final String TAG_NAME = "launch-area";

    protected LaunchArea(final SDLTag sdl) {
      super(sdl);
    }

    /**
     * Basic constructor with mandatory properties.
     *
     * @param target Value of the 'target' tag
     * @param file Value of the 'file' tag
     */
    public LaunchArea(final String target, final String file) {
      this(Origin.empty(), target, file);
    }

    /**
     * Basic constructor with mandatory properties.
     *
     * @param target Value of the 'target' tag
     * @param file Value of the 'file' tag
     */
    public LaunchArea(final Origin origin, final String target, final String file) {
      super(origin);
      final SDLGen gen = new SDLGen(getSdl());

      gen.setName("launch-area");
      gen.addChild("target").addValue(SDLValue.of(target));
      gen.addChild("file").addValue(SDLValue.of(file));
    }

    public static LaunchArea attach(final SDLTag source) {
      if (!matchTagName(source.getName()))
        throw new SDLError(
            source.getOrigin(),
            "Invalid tag '" + source.getName() + "', expected '" + TAG_NAME + "'");

      return new LaunchArea(source);
    }

    @Override
    public LaunchArea clone() {
      // Copies the tag, then attaches to the copy, so the clone is checked by name again and does
      // not share its SDL node with this instance.
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Check if a tag name matches the original tag name.
     *
     * @param name Name of tag to match
     * @return true if class handles the tag
     */
    public static boolean matchTagName(final String name) {
      // name must not be null, since equals is called on it.
      return name.equals(TAG_NAME);
    }

    /**
     * Checks that attached SDLTag is valid as according to SDL.
     *
     * @param error Error container
     * @return false if errors have been recorded
     */
    @Override
    public boolean tryValidate(final TagLogger error) {
      // Validation only records problems. It runs every check instead of stopping at the first, so
      // one pass reports all errors. A false return means at least one error was recorded;
      // warnings alone leave it true.
      boolean result = super.tryValidate(error);

      // ValueTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          result = false;
          error.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // AttrTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        // Only 'id' and 'device-type' are known; other attributes give warnings, not errors.
        for (final SDLAttribute attribute : getSdl().getAttributes()) {
          // Allowed attributes
          if (attribute.getName().equals("id")) continue;
          if (attribute.getName().equals("device-type")) continue;

          // Warn about invalid parameter name
          error.warning(
              attribute.getOrigin(),
              "Unexpected attribute '"
                  + attribute.getName()
                  + "' for '"
                  + getSdl().getName()
                  + "'");
        }
      }

      // Children: target
      // -------------
      boolean target_result = true;
      boolean target_seen = false;

      // Each 'target' child, duplicates included, has its value count and type checked. The
      // duplicate branch only adds a warning, so a bad second 'target' still makes the result
      // false.
      for (final SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("target")) {
          // Check for missing parameters
          if (tag.getValues().size() == 0) {
            target_result = false;
            error.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }

          // Check for too many parameters
          if (tag.getValues().size() > 1) {
            target_result = false;
            error.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          // Validate parameter type
          if (tag.getValues().size() > 0) {
            final SDLValue parameter = tag.getValues().get(0);
            if (parameter.getType() != SDLValueType.SDL_STRING) {
              target_result = false;
              error.error(
                  parameter.getOrigin(),
                  "Invalid type for '"
                      + tag.getName()
                      + "' tag, expected string but got "
                      + parameter.getType());
            }
          }

          // Duplicates are only warned about
          if (target_seen == true) {
            error.warning(tag.getOrigin(), "Duplicate 'target' tag");
            continue;
          }

          // Flag that target has been seen once
          target_seen = true;
        }
      }

      {
        if (target_result == false) result = false;
        // 'target' is mandatory: a missing one is an error on the launch-area itself, not on a
        // child.
        if (target_seen == false) {
          result = false;
          error.error(getOrigin(), "Missing 'target' tag in '" + getSdl().getName() + "'");
        }
      }

      // Children: file
      // -------------
      boolean file_result = true;
      boolean file_seen = false;

      for (final SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("file")) {
          // Check for missing parameters
          if (tag.getValues().size() == 0) {
            file_result = false;
            error.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }

          // Check for too many parameters
          if (tag.getValues().size() > 1) {
            file_result = false;
            error.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          // Validate parameter type
          if (tag.getValues().size() > 0) {
            final SDLValue parameter = tag.getValues().get(0);
            if (parameter.getType() != SDLValueType.SDL_STRING) {
              file_result = false;
              error.error(
                  parameter.getOrigin(),
                  "Invalid type for '"
                      + tag.getName()
                      + "' tag, expected string but got "
                      + parameter.getType());
            }
          }

          // Duplicates are only warned about
          if (file_seen == true) {
            error.warning(tag.getOrigin(), "Duplicate 'file' tag");
            continue;
          }

          // Flag that file has been seen once
          file_seen = true;
        }
      }

      {
        if (file_result == false) result = false;
        // 'file' is mandatory in the same way as 'target'.
        if (file_seen == false) {
          result = false;
          error.error(getOrigin(), "Missing 'file' tag in '" + getSdl().getName() + "'");
        }
      }

      // Unexpected tags
      if (getSdl().getName().equals(TAG_NAME)) {
        // 'title', 'icon' and 'customization' are accepted here without any checks of their own.
        // Any other child name is only a warning and does not change the result.
        for (final SDLTag tag : getSdl().getChildren()) {
          // Allowed tags
          final String tag_name = tag.getName();

          if (tag_name.equals("title")) continue;
          if (tag_name.equals("icon")) continue;
          if (tag_name.equals("customization")) continue;

          // Validated
          if (tag_name.equals("target")) continue;
          if (tag_name.equals("file")) continue;

          // Warn about invalid parameter name
          error.warning(
              tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Reads the first 'target' child only, so with duplicates the first one wins. This fits
     * tryValidate, which only warns about them. The child must hold at least one value, since
     * get(0) is used without a check. With no 'target' child at all this throws
     * SpectreInternalError, so callers should validate first.
     */
    public String getTarget(final ParameterContext context) {
      for (final SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("target")) {
          // With a context, the raw string is passed with the value's own origin, so substitution
          // problems point at the source position.
          return (context != null)
              ? context.apply(
                  tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
              : tag.getValues().get(0).getStringValue();
        }
      }

      throw new SpectreInternalError("Invalid tag state");
    }

    public String getTarget() {
      return getTarget(null);
    }

    /**
     * Replaces every 'target' child with a single new one. The loop runs from the end so that
     * removing a child never shifts an index still to be visited. Afterwards location holds the
     * lowest removed index, so the new tag takes the place of the first old one; with no match it
     * is appended. Example: [title, target, icon, target] removes index 3, then 1, leaving
     * location 1 and giving [title, target, icon].
     */
    public void setTarget(final String target) {
      int location = getSdl().getChildren().size();

      // Remove matching children
      if (getSdl().getChildren().size() > 0) {
        for (int index = getSdl().getChildren().size() - 1; index >= 0; --index) {
          final SDLTag child = getSdl().getChildren().get(index);
          if (child.getName().equals("target")) {
            getSdl().getChildren().remove(index);
            location = index;
          }
        }
      }

      final SDLValue value = SDLValue.of(target);
      final SDLGen generator = new SDLGen(value.getOrigin(), "target");
      generator.addValue(value);

      getSdl().getChildren().add(location, generator.get());
    }

    /**
     * Same contract as getTarget, for 'file': the first match wins, a value must be present, and a
     * missing child is an internal error.
     */
    public String getFile(final ParameterContext context) {
      for (final SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("file")) {
          return (context != null)
              ? context.apply(
                  tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
              : tag.getValues().get(0).getStringValue();
        }
      }

      throw new SpectreInternalError("Invalid tag state");
    }

    public String getFile() {
      return getFile(null);
    }

    /**
     * Same rules as setTarget, for 'file': all 'file' children are removed from the end backwards,
     * and the new one goes where the first of them stood, or at the end if there was none.
     */
    public void setFile(final String file) {
      int location = getSdl().getChildren().size();

      // Remove matching children
      if (getSdl().getChildren().size() > 0) {
        for (int index = getSdl().getChildren().size() - 1; index >= 0; --index) {
          final SDLTag child = getSdl().getChildren().get(index);
          if (child.getName().equals("file")) {
            getSdl().getChildren().remove(index);
            location = index;
          }
        }
      }

      final SDLValue value = SDLValue.of(file);
      final SDLGen generator = new SDLGen(value.getOrigin(), "file");
      generator.addValue(value);

      getSdl().getChildren().add(location, generator.get());
    }
  }

  /**
   * Limits number of visible items in a dataset.
   */
  public abstract static class LimitOption extends TagBase {
    protected LimitOption(final SDLTag sdl) {
      super(sdl);
    }

    protected LimitOption(final Origin origin) {
      super(origin);
    }

    /**
     * Only 'first' is a known limit option, so this dispatches to LimitFirst and rejects every
     * other name with an SDLError.
     */
    public static LimitOption attach(final SDLTag source) {
      if (LimitFirst.matchTagName(source.getName()))
        return LimitFirst.attach(source);
      else
        throw new SDLError(
            source.getOrigin(), "Invalid tag '" + source.getName() + "', expected 'first'");
    }

    @Override
    public LimitOption clone() {
      // attach picks the concrete subclass, so the clone has the same runtime type as this object.
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Check if a tag name matches the original tag name.
     *
     * @param name Name of tag to match
     * @return true if class handles the tag
     */
    public static boolean matchTagName(final String name) {
      if (name.equals("first")) return true;
      else return false;
    }

    /**
     * Checks that attached SDLTag is valid as according to SDL.
     *
     * @param error Error container
     * @return false if errors have been recorded
     */
    @Override
    public boolean tryValidate(final TagLogger error) {
      // Holds no checks of its own; subclasses add theirs on top of this true result.
      return true;
    }
  }

  public static class LimitFirst extends LimitOption {
    public static final String TAG_NAME = "first";

    protected LimitFirst(final SDLTag sdl) {
      super(sdl);
    }

    /**
     * @param first Limit number of rows to top N from the top
     */
    public LimitFirst(final long first) {
      this(Origin.empty(), first);
    }

    /**
     * @param first Limit number of rows to top N from the top
     */
    public LimitFirst(final Origin origin, final long first) {
      super(origin);
      final SDLGen gen = new SDLGen(getSdl());

      gen.setName("first");
      gen.addValue(SDLValue.of(first));
    }

    public static LimitFirst attach(final SDLTag source) {
      if (!matchTagName(source.getName()))
        throw new SDLError(
            source.getOrigin(),
            "Invalid tag '" + source.getName() + "', expected '" + TAG_NAME + "'");

      return new LimitFirst(source);
    }

    @Override
    public LimitFirst clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Check if a tag name matches the original tag name.
     *
     * @param name Name of tag to match
     * @return true if class handles the tag
     */
    public static boolean matchTagName(final String name) {
      return name.equals(TAG_NAME);
    }

    /**
     * Checks that attached SDLTag is valid as according to SDL.
     *
     * @param error Error container
     * @return false if errors have been recorded
     */
    @Override
    public boolean tryValidate(final TagLogger error) {
      // A 'first' tag takes exactly one integer value. Zero values and more than one value are
      // errors, as is a first value that is not an integer. Attributes and children are only
      // warned about.
      boolean result = super.tryValidate(error);

      // Only the first value is type checked; any extra values are reported below as too many.
      if (getSdl().getValues().size() > 0) {
        final SDLValue parameter = getSdl().getValues().get(0);
        if (parameter.getType() != SDLValueType.SDL_INTEGER) {
          result = false;
          error.error(
              parameter.getOrigin(),
              "Invalid type for 'first' value, expected integer but got " + parameter.getType());
        }
      } else {
        result = false;
        error.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      // ValueTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          result = false;
          error.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // AttrTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        for (final SDLAttribute attribute : getSdl().getAttributes()) {
          // Warn about invalid parameter name
          error.warning(
              attribute.getOrigin(),
              "Unexpected attribute '"
                  + attribute.getName()
                  + "' for '"
                  + getSdl().getName()
                  + "'");
        }
      }

      // Unexpected tags
      if (getSdl().getName().equals(TAG_NAME)) {
        for (final SDLTag tag : getSdl().getChildren()) {
          // Warn about invalid parameter name
          error.warning(
              tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Limit number of rows to top N from the top
     */
    public long getFirst() {
      // Assumes the tag passed validation: a value must exist at index 0 and be an integer.
      return getSdl().getValues().get(0).getIntegerValue();
    }

    /**
     * Replaces the value at index 0 in place, so a value must already exist there. The
     * constructors always add one.
     */
    public void setFirst(final long value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }
  }

  public static class LineChartDisplay extends StampDisplay {
    public static final String TAG_NAME = "line-chart";

    protected LineChartDisplay(final SDLTag sdl) {
      super(sdl);
    }

    /**
     * Basic constructor with mandatory properties.
     */
    public LineChartDisplay(final TimeRange range) {
      this(Origin.empty(), range);
    }

    /**
     * Basic constructor with mandatory properties.
     */
    public LineChartDisplay(final Origin origin, final TimeRange range) {
      // The range goes to StampDisplay. This constructor adds no children; every child is
      // optional.
      super(origin, range);
      final SDLGen gen = new SDLGen(getSdl());

      gen.setName("line-chart");
    }

    public static LineChartDisplay attach(final SDLTag source) {
      if (!matchTagName(source.getName()))
        throw new SDLError(
            source.getOrigin(),
            "Invalid tag '" + source.getName() + "', expected '" + TAG_NAME + "'");

      return new LineChartDisplay(source);
    }

    @Override
    public LineChartDisplay clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Check if a tag name matches the original tag name.
     *
     * @param name Name of tag to match
     * @return true if class handles the tag
     */
    public static boolean matchTagName(final String name) {
      return name.equals(TAG_NAME);
    }

    /**
     * Checks that attached SDLTag is valid as according to SDL.
     *
     * @param error Error container
     * @return false if errors have been recorded
     */
    @Override
    public boolean tryValidate(final TagLogger error) {
      boolean result = super.tryValidate(error);

      // ValueTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          result = false;
          error.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // AttrTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        for (final SDLAttribute attribute : getSdl().getAttributes()) {
          // Warn about invalid parameter name
          error.warning(
              attribute.getOrigin(),
              "Unexpected attribute '"
                  + attribute.getName()
                  + "' for '"
                  + getSdl().getName()
                  + "'");
        }
      }

      // Children: text-comparison
      // -------------
      boolean text_result = true;
      boolean text_seen = false;

      // 'text-comparison' is optional, so being absent is not an error. Each match, duplicates
      // included, is attached and validated, and a failure in any of them makes the result false.
      for (final SDLTag tag : getSdl().getChildren()) {
        if (TextComparison.matchTagName(tag.getName())) {
          // Try to attach to match
          if (!TextComparison.attach(tag).tryValidate(error)) text_result = false;

          // Duplicates are only warned about
          if (text_seen == true) {
            error.warning(tag.getOrigin(), "Duplicate 'text-comparison' tag");
            continue;
          }

          // Flag that text-comparison has been seen once
          text_seen = true;
        }
      }

      {
        if (text_result == false) result = false;
      }

      // Unexpected tags
      if (getSdl().getName().equals(TAG_NAME)) {
        // Time-period children named here are allowed without further checks. Anything else only
        // gives a warning.
        for (final SDLTag tag : getSdl().getChildren()) {
          // Allowed tags
          final String tag_name = tag.getName();

          if (tag_name.equals("calendar")) continue;
          if (tag_name.equals("current-day")) continue;
          if (tag_name.equals("month-to-date")) continue;
          if (tag_name.equals("quarter-to-date")) continue;
          if (tag_name.equals("rolling-months")) continue;
          if (tag_name.equals("year-to-date")) continue;
          if (tag_name.equals("previous")) continue;
          if (tag_name.equals("previous-day")) continue;
          if (tag_name.equals("previous-year")) continue;
          if (tag_name.equals("total")) continue;
          if (tag_name.equals("versus")) continue;

          // Warn about invalid parameter name
          error.warning(
              tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Returns the first matching child, or null if there is none.
     */
    public TextComparison getTextComparison() {
      for (final SDLTag child : getSdl().getChildren()) {
        if (TextComparison.matchTagName(child.getName())) return TextComparison.attach(child);
      }
      return null;
    }

    /**
     * Removes every matching child, walking backwards, then inserts the given tag where the first
     * match stood, or at the end. Passing null just removes them. The tag's SDL node is inserted
     * without making a copy.
     */
    public void setTextComparison(final TextComparison tag) {
      int location = getSdl().getChildren().size();

      // Remove matching children
      if (getSdl().getChildren().size() > 0) {
        for (int index = getSdl().getChildren().size() - 1; index >= 0; --index) {
          final SDLTag child = getSdl().getChildren().get(index);
          if (TextComparison.matchTagName(child.getName())) {
            getSdl().getChildren().remove(index);
            location = index;
          }
        }
      }

      if (tag != null) getSdl().getChildren().add(location, tag.getSdl());
    }
  }

  public static class LineChartLine extends TagBase {
    public static final String TAG_NAME = "line";

    protected LineChartLine(final SDLTag sdl) {
      super(sdl);
    }

    public LineChartLine() {
      this(Origin.empty());
    }

    public LineChartLine(final Origin origin) {
      super(origin);
      final SDLGen gen = new SDLGen(getSdl());

      gen.setName("line");
    }

    public static LineChartLine attach(final SDLTag source) {
      if (!matchTagName(source.getName()))
        throw new SDLError(
            source.getOrigin(),
            "Invalid tag '" + source.getName() + "', expected '" + TAG_NAME + "'");

      return new LineChartLine(source);
    }

    @Override
    public LineChartLine clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Check if a tag name matches the original tag name.
     *
     * @param name Name of tag to match
     * @return true if class handles the tag
     */
    public static boolean matchTagName(final String name) {
      return name.equals(TAG_NAME);
    }

    /**
     * Checks that attached SDLTag is valid as according to SDL.
     *
     * @param error Error container
     * @return false if errors have been recorded
     */
    @Override
    public boolean tryValidate(final TagLogger error) {
      // Both attributes are optional; each one is type checked only when present. Unlike the other
      // tryValidate methods, this one does not start from super.tryValidate.
      boolean result = true;

      // Attribute types
      final SDLValue title_value = getSdl().getAttributeValue("title");
      if (title_value != null && title_value.getType() != SDLValueType.SDL_STRING) {
        result = false;
        error.error(
            title_value.getOrigin(),
            "Invalid type for 'title' attribute, expected string but got " + title_value.getType());
      }

      final SDLValue column_value = getSdl().getAttributeValue("column");
      if (column_value != null && column_value.getType() != SDLValueType.SDL_STRING) {
        result = false;
        error.error(
            column_value.getOrigin(),
            "Invalid type for 'column' attribute, expected string but got " + column_value.getType());
      }

      // AttrTag validation
      if (getSdl().getName().equals(TAG_NAME)) {
        for (final SDLAttribute attribute : getSdl().getAttributes()) {
          // Allowed attributes
          if (attribute.getName().equals("title")) continue;
          if (attribute.getName().equals("column")) continue;

          // Warn about invalid parameter name
          error.warning(
              attribute.getOrigin(),
              "Unexpected attribute '"
                  + attribute.getName()
                  + "' for '"
                  + getSdl().getName()
                  + "'");
        }
      }

      // Children: title
      // -------------
      boolean title_seen = false;

      // Each 'title' child is validated, duplicates included, and a failure makes the result
      // false. The duplicate itself only gives a warning. The 'value' and 'link' loops below
      // follow the same rule.
      for (final SDLTag tag : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(tag.getName())) {
          // Try to attach to match
          if (!ColumnTitle.attach(tag).tryValidate(error)) result = false;

          // Duplicates are only warned about
          if (title_seen == true) {
            error.warning(tag.getOrigin(), "Duplicate 'title' tag");
            continue;
          }

          title_seen = true;
        }
      }

      // Children: value
      // -------------
      boolean value_seen = false;

      for (final SDLTag tag : getSdl().getChildren()) {
        if (ColumnValue.matchTagName(tag.getName())) {
          // Try to attach to match
          if (!ColumnValue.attach(tag).tryValidate(error)) result = false;

          // Duplicates are only warned about
          if (value_seen == true) {
            error.warning(tag.getOrigin(), "Duplicate 'value' tag");
            continue;
          }

          value_seen = true;
        }
      }

      // Children: link
      // -------------
      boolean link_seen = false;

      for (final SDLTag tag : getSdl().getChildren()) {
        if (ColumnLink.matchTagName(tag.getName())) {
          // Try to attach to match
          if (!ColumnLink.attach(tag).tryValidate(error)) result = false;

          // Duplicates are only warned about
          if (link_seen == true) {
            error.warning(tag.getOrigin(), "Duplicate 'link' tag");
            continue;
          }

          link_seen = true;
        }
      }

      // Unexpected tags
      if (getSdl().getName().equals(TAG_NAME)) {
        // Only these three child names are known; others give warnings and do not change the
        // result.
        for (final SDLTag tag : getSdl().getChildren()) {
          // Allowed tags
          final String tag_name = tag.getName();

          if (tag_name.equals("title")) continue;
          if (tag_name.equals("value")) continue;
          if (tag_name.equals("link")) continue;

          // Warn about invalid parameter name
          error.warning(
              tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * The shortcut is the tag's first positional value, or null when there are no values.
     */
    public SDLValue getShortcut(final ParameterContext context) {
      if (getSdl().getValues().size() <= 0) return null;

      return (context != null)
          ? context.apply(getSdl().getValues().get(0))
          : getSdl().getValues().get(0);
    }

    public SDLValue getShortcut() {
      return getShortcut(null);
    }

    /**
     * Clears all positional values, then adds the new one, so at most one remains. Passing null
     * leaves none.
     */
    public void setShortcut(final SDLValue value) {
      while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);

      if (value != null) getSdl().getValues().add(value);
    }

    /**
     * Returns null when the attribute is absent. Otherwise it reads the value as a string, which
     * tryValidate checks with a type test.
     */
    public String getTitleShortcut(final ParameterContext context) {
      final SDLValue value = getSdl().getAttributeValue("title");
      if (value == null) return null;

      return (context != null)
          ? context.apply(value.getOrigin(), value.getStringValue())
          : value.getStringValue();
    }

    public String getTitleShortcut() {
      return getTitleShortcut(null);
    }

    /**
     * Passing null removes the attribute; any other value sets it.
     */
    public void setTitleShortcut(final String title) {
      if (title == null) getSdl().removeAttribute("title");
      else getSdl().setAttribute(new SDLAttribute("title", SDLValue.of(title)));
    }

    public String getColumnShortcut(final ParameterContext context) {
      final SDLValue value = getSdl().getAttributeValue("column");
      if (value == null) return null;

      return (context != null)
          ? context.apply(value.getOrigin(), value.getStringValue())
          : value.getStringValue();
    }

    public String getColumnShortcut() {
      return getColumnShortcut(null);
    }

    /**
     * Passing null removes the attribute; any other value sets it.
     */
    public void setColumnShortcut(final String column) {
      if (column == null) getSdl().removeAttribute("column");
      else getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
    }

    /**
     * Returns the first matching child or null. Duplicates after the first are ignored.
     */
    public ColumnTitle getTitle() {
      for (final SDLTag child : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(child.getName())) return ColumnTitle.attach(child);
      }
      return null;
    }

    /**
     * Same replace rule as setTextComparison: all matches are removed, the new tag goes where the
     * first match stood, and null only removes.
     */
    public void setTitle(final ColumnTitle tag) {
      int location = getSdl().getChildren().size();

      // Remove matching children
      if (getSdl().getChildren().size() > 0) {
        for (int index = getSdl().getChildren().size() - 1; index >= 0; --index) {
          final SDLTag child = getSdl().getChildren().get(index);
          if (ColumnTitle.matchTagName(child.getName())) {
            getSdl().getChildren().remove(index);
            location = index;
          }
        }
      }

      if (tag != null) getSdl().getChildren().add(location, tag.getSdl());
    }

    public ColumnValue getValue() {
      for (final SDLTag child : getSdl().getChildren()) {
        if (ColumnValue.matchTagName(child.getName())) return ColumnValue.attach(child);
      }
      return null;
    }

    /**
     * Same replace rule as setTitle, applied to value children.
     */
    public void setValue(final ColumnValue tag) {
      int location = getSdl().getChildren().size();

      // Remove matching children
      if (getSdl().getChildren().size() > 0) {
        for (int index = getSdl().getChildren().size() - 1; index >= 0; --index) {
          final SDLTag child = getSdl().getChildren().get(index);
          if (ColumnValue.matchTagName(child.getName())) {
            getSdl().getChildren().remove(index);
            location = index;
          }
        }
      }

      if (tag != null) getSdl().getChildren().add(location, tag.getSdl());
    }

    public ColumnLink getLink() {
      for (final SDLTag child : getSdl().getChildren()) {
        if (ColumnLink.matchTagName(child.getName())) return ColumnLink.attach(child);
      }
      return null;
    }

    /**
     * Same replace rule as setTitle, applied to link children.
     */
    public void setLink(final ColumnLink tag) {
      int location = getSdl().getChildren().size();

      // Remove matching children
      if (getSdl().getChildren().size() > 0) {
        for (int index = getSdl().getChildren().size() - 1; index >= 0; --index) {
          final SDLTag child = getSdl().getChildren().get(index);
          if (ColumnLink.matchTagName(child.getName())) {
            getSdl().getChildren().remove(index);
            location = index;
          }
        }
      }

      if (tag != null) getSdl().getChildren().add(location, tag.getSdl());
    }
  }
}
