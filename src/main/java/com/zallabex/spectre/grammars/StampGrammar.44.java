package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Simple class container for SDL grammar data.
 */
public class StampGrammar {

  /**
   * Container for ruleset <br>
   * <br>
   * Demonstration tags:<br>
   * <code>ruleset "name";</code>
   */
  public static class Ruleset extends TagBase {
    public final static String TAG_NAME = "ruleset";
    /**
     * Creates a new Ruleset tag.
     */
    public Ruleset(String ruleset) {
      this(Origin.empty(), ruleset);
    }

    /**
     * Create a new Ruleset tag.
     */
    public Ruleset(Origin origin, String ruleset) {
      super(origin);
      // The generator writes the name and the value into the tag that super(origin) created.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(ruleset));
    }

    /**
     * Wraps an existing tag as a Ruleset. The tag should not have attributes or child tags
     * and must have a ruleset value.
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static Ruleset attach(SDLTag tag) {
      // Only the name is checked here. Values, attributes and children are left for tryValidate.
      if (tag.getName().equals(TAG_NAME)) {
        return new Ruleset(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Create a copy of this Ruleset tag. The clone will have a separate SDL structure.
     */
    public Ruleset clone() {
      // attach checks the name again, which always passes for a copy of this tag.
      return Ruleset.attach(new SDLTag(getSdl()));
    }

    /**
     * Exact, case-sensitive match. A null name throws NullPointerException.
     */
    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      // Only the first value is type-checked. Extra values are reported as too many below, but
      // their types are not checked.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'ruleset' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // Applied only under this tag's own name, so a subclass that renames the tag does not get
      // the single-value limit.
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    public String getRuleset() {
      // Reads the first value, so at least one must exist. tryValidate reports a tag that has
      // none.
      return getRuleset(null);
    }
    public String getRuleset(ParameterContext parameters) {
      // With null parameters the stored string is returned unchanged. Otherwise it passes through
      // parameters.apply together with the value's origin.
      return (parameters == null) ?
        getSdl().getValues().get(0).getStringValue() : parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
    }
    public void setRuleset(String ruleset) {
      // Replaces the first value and needs one to exist; it never appends a value.
      getSdl().getValues().set(0, SDLValue.of(ruleset));
    }

    protected Ruleset(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Container for scale-min
   */
  public static class ScaleMin extends TagBase {
    public final static String TAG_NAME = "scale-min";
    /**
     * Creates a new ScaleMin tag.
     */
    public ScaleMin(SDLValue value) {
      this(Origin.empty(), value);
    }

    /**
     * Create a new ScaleMin tag.
     */
    public ScaleMin(Origin origin, SDLValue value) {
      super(origin);
      // The generator writes the name and the value into the tag that super(origin) created. The
      // value is stored without a type check.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(value);
    }

    /**
     * Wraps an existing tag as a ScaleMin. The tag should not have attributes or child tags
     * and must have a single value.
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static ScaleMin attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ScaleMin(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Create a copy of this ScaleMin tag. The clone will have a separate SDL structure.
     */
    public ScaleMin clone() {
      return ScaleMin.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      // Any value type is accepted here; only the count is checked.
      if (getSdl().getValues().size() <= 0) {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    public SDLValue getScaleMinValue() {
      return getScaleMinValue(null);
    }
    public SDLValue getScaleMinValue(ParameterContext parameters) {
      // With null parameters the stored value is returned unchanged. Otherwise it passes through
      // parameters.apply.
      return (parameters == null) ?
        getSdl().getValues().get(0) : parameters.apply(getSdl().getValues().get(0));
    }
    public void setScaleMinValue(SDLValue value) {
      // Replaces the first value and needs one to exist; it never appends a value.
      getSdl().getValues().set(0, value);
    }

    protected ScaleMin(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Container for scale-max
   */
  public static class ScaleMax extends TagBase {
    public final static String TAG_NAME = "scale-max";
    /**
     * Creates a new ScaleMax tag.
     */
    public ScaleMax(SDLValue value) {
      this(Origin.empty(), value);
    }

    /**
     * Create a new ScaleMax tag.
     */
    public ScaleMax(Origin origin, SDLValue value) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(value);
    }

    /**
     * Wraps an existing tag as a ScaleMax. The tag should not have attributes or child tags
     * and must have a single value.
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static ScaleMax attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ScaleMax(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Create a copy of this ScaleMax tag. The clone will have a separate SDL structure.
     */
    public ScaleMax clone() {
      return ScaleMax.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (getSdl().getValues().size() <= 0) {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    public SDLValue getScaleMaxValue() {
      return getScaleMaxValue(null);
    }
    public SDLValue getScaleMaxValue(ParameterContext parameters) {
      return (parameters == null) ?
        getSdl().getValues().get(0) : parameters.apply(getSdl().getValues().get(0));
    }
    public void setScaleMaxValue(SDLValue value) {
      // Replaces the first value and needs one to exist; it never appends a value.
      getSdl().getValues().set(0, value);
    }

    protected ScaleMax(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Container for scale-format <br>
   * <br>
   * Demonstration tags:<br>
   * <code>scale-format "format";</code>
   */
  public static class ScaleFormat extends TagBase {
    public final static String TAG_NAME = "scale-format";
    /**
     * Creates a new ScaleFormat tag.
     */
    public ScaleFormat(String scaleFormatString) {
      this(Origin.empty(), scaleFormatString);
    }

    /**
     * Create a new ScaleFormat tag.
     */
    public ScaleFormat(Origin origin, String scaleFormatString) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(scaleFormatString));
    }

    /**
     * Wraps an existing tag as a ScaleFormat. The tag should not have attributes or child tags
     * and must have a format string value.
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static ScaleFormat attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ScaleFormat(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Create a copy of this ScaleFormat tag. The clone will have a separate SDL structure.
     */
    public ScaleFormat clone() {
      return ScaleFormat.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      // Only the first value is type-checked. Extra values are reported as too many below, but
      // their types are not checked.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'scale-format-string' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    public String getScaleFormatString() {
      return getScaleFormatString(null);
    }
    public String getScaleFormatString(ParameterContext parameters) {
      return (parameters == null) ?
        getSdl().getValues().get(0).getStringValue() : parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
    }
    public void setScaleFormatString(String scaleFormatString) {
      // Replaces the first value and needs one to exist; it never appends a value.
      getSdl().getValues().set(0, SDLValue.of(scaleFormatString));
    }

    protected ScaleFormat(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Font tag for a scale, named scale-font.
   */
  public static class ScaleFont extends Font {
    public final static String TAG_NAME = "scale-font";
    /**
     * Create a new Scale Font tag.
     */
    public ScaleFont(String name) {
      this(Origin.empty(), name);
    }
    /**
     * Create a new Scale Font tag.
     */
    public ScaleFont(Origin origin, String name) {
      super(origin, name);
      // Font's constructor builds the tag. This renames it to scale-font so that attach and
      // matchTagName accept it.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }
    /**
     * Wrap an existing tag as a ScaleFont.
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static ScaleFont attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ScaleFont(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Create a copy of this ScaleFont tag. The clone will have a separate SDL structure.
     */
    public ScaleFont clone() {
      return ScaleFont.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      // Font's checks run first. The checks below only add to them, and valid stays false if Font
      // already failed.
      boolean valid = super.tryValidate(logger);

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }
    protected ScaleFont(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Container for always-include-zero <br>
   * <br>
   * Demonstration tags:<br>
   * <code>always-include-zero true;</code>
   */
  public static class ScaleZero extends Flag {
    public final static String TAG_NAME = "always-include-zero";
    /**
     * Creates a new ScaleZero flag tag.
     */
    public ScaleZero() {
      this(Origin.empty());
    }
    /**
     * Create a new ScaleZero flag tag.
     */
    public ScaleZero(Origin origin) {
      super(origin);

      SDLGen gen = new SDLGen(getSdl());
      // Renames the tag built by Flag's constructor so that attach and matchTagName accept it.
      gen.setName(ScaleZero.TAG_NAME);
    }
    /**
     * Wrap an existing tag as a ScaleZero. The tag must have the
     * name "always-include-zero".
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static ScaleZero attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ScaleZero(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }
    /**
     * Create a copy of this ScaleZero tag. The clone will have a separate
     * SDL structure.
     */
    public ScaleZero clone() {
      return ScaleZero.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      // The flag checks run first. Only the first value is type-checked here, and a bare tag with
      // no value passes this check.
      boolean valid = super.tryValidate(logger);

      // Values are valid
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        // A non-boolean first value is an error, while other problems in this method are only
        // warnings.
        if (value.getType() != SDLValueType.SDL_BOOLEAN) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'include-zero-true-false' value, expected boolean but got " + value.getType());
        }
      }

      // Attributes are valid
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // The "if" attribute is allowed
          if (attr.getName().equals("if")) {
            continue;
          }
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      // Children are valid
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    /**
     * Get the value contained within the ScaleZero tag, or null if it
     * has no value.
     */
    public Boolean getIncludeZeroTrueFalse() {
      // A missing value yields null rather than false, so a bare flag stays distinct from an
      // explicit false.
      if (getSdl().getValues().size() > 0) {
        return getSdl().getValues().get(0).getBooleanValue();
      } else {
        return null;
      }
    }

    /**
     * Change the value contained within the ScaleZero tag. If
     * null, will remove any values.
     */
    public void setIncludeZeroTrueFalse(Boolean val) {
      // Clears every value, not only the first, so the tag ends with at most one value.
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }

      // A null val leaves the bare flag with no value, and getIncludeZeroTrueFalse then returns
      // null.
      if (val != null) {
        getSdl().getValues().add(SDLValue.of(val.booleanValue()));
      }
    }

    protected ScaleZero(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Map for scale options: min, max, format, and font
   */
  public static class ScaleOptions extends TagBase {
    public final static String TAG_NAME = "scale-options";
    /**
     * Creates a new ScaleOptions tag.
     */
    public ScaleOptions() {
      this(Origin.empty());
    }

    /**
     * Create a new ScaleOptions tag.
     */
    public ScaleOptions(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Wraps an existing tag as a ScaleOptions. The tag should not have any values, attributes, or child tags
     * other than ScaleMin, ScaleMax, ScaleFormat, and ScaleFont.
     *
     * @param tag The tag to wrap
     * @throws SDLError if the tag name does not match.
     */
    public static ScaleOptions attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ScaleOptions(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * Create a copy of this ScaleOptions tag. The clone will have a separate SDL structure.
     */
    public ScaleOptions clone() {
      return ScaleOptions.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Validates the underlying SDL data for this tag.
     *
     * @param logger The logger to capture validation warnings and errors.
     * Errors should be reported as errors and malformed but ignorable data
     * should be reported as warnings.
     *
     * @return true if the tag does not trigger errors.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      // Applied only under this tag's own name, so a subclass that renames the tag skips the
      // no-values rule.
      if (getSdl().getName().equals(TAG_NAME)) {
        // This tag takes no values at all, so even a single value is reported as too many.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      // Records whether a scale-min was already seen, so that only the second and later ones draw
      // a warning.
      boolean scaleMinTagSeen = false;
      // Each child kind gets its own pass over all children, so messages are grouped by kind
      // rather than in document order.
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleMin.matchTagName(tag.getName())) {
          ScaleMin elem = ScaleMin.attach(tag);
          // The child is validated before the && so its messages are always logged. Writing valid
          // && elem.tryValidate(logger) would skip them once an earlier error had cleared valid.
          valid = elem.tryValidate(logger) && valid;

          // A second scale-min only raises a warning and does not clear valid. getScaleMin reads
          // the first one.
          if (scaleMinTagSeen) {
            logger.warning(tag.getOrigin(), "Duplicate 'scale-min' tag");
          }
          scaleMinTagSeen = true;
        }
      }

      boolean scaleMaxTagSeen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleMax.matchTagName(tag.getName())) {
          ScaleMax elem = ScaleMax.attach(tag);
          valid = elem.tryValidate(logger) && valid;

          if (scaleMaxTagSeen) {
            logger.warning(tag.getOrigin(), "Duplicate 'scale-max' tag");
          }
          scaleMaxTagSeen = true;
        }
      }

      boolean scaleFormatTagSeen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleFormat.matchTagName(tag.getName())) {
          ScaleFormat elem = ScaleFormat.attach(tag);
          valid = elem.tryValidate(logger) && valid;

          if (scaleFormatTagSeen) {
            logger.warning(tag.getOrigin(), "Duplicate 'scale-format' tag");
          }
          scaleFormatTagSeen = true;
        }
      }

      boolean scaleFontTagSeen = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleFont.matchTagName(tag.getName())) {
          ScaleFont elem = ScaleFont.attach(tag);
          valid = elem.tryValidate(logger) && valid;

          if (scaleFontTagSeen) {
            logger.warning(tag.getOrigin(), "Duplicate 'scale-font' tag");
          }
          scaleFontTagSeen = true;
        }
      }

      // These four names must stay in step with the TAG_NAME constants checked above. Any other
      // child gets a warning but is not an error.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("scale-min")) {
            continue;
          }
          if (name.equals("scale-max")) {
            continue;
          }
          if (name.equals("scale-format")) {
            continue;
          }
          if (name.equals("scale-font")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    /** Get the scale-min tag, may return null */
    public ScaleMin getScaleMin() {
      // Returns a new wrapper around the first matching child on each call, or null when there is
      // none.
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleMin.matchTagName(tag.getName())) {
          return ScaleMin.attach(tag);
        }
      }
      return null;
    }
    /** Change the scale-min tag, may accept null to remove the tag */
    public void setScaleMin(ScaleMin val) {
      int offset = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        // Walks backward so that removing an entry never shifts the indices still to be visited.
        // Every existing scale-min child is removed, and offset ends at the lowest removed index,
        // so the new tag takes the place of the first old one. For example, children [a,
        // scale-min, b, scale-min] lose index 3 and then index 1, leaving [a, b] with offset 1,
        // and the new tag lands between a and b. With no match, offset stays at the old size and
        // the tag is appended.
        for (int n = offset - 1; n >= 0; --n) {
          SDLTag tag = getSdl().getChildren().get(n);
          if (ScaleMin.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(n);
            offset = n;
          }
        }
      }

      // A null val only removes, which leaves no scale-min child at all.
      if (val != null) {
        getSdl().getChildren().add(offset, val.getSdl());
      }
    }
    /** Get the scale-max tag, may return null */
    public ScaleMax getScaleMax() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleMax.matchTagName(tag.getName())) {
          return ScaleMax.attach(tag);
        }
      }
      return null;
    }
    /** Change the scale-max tag, may accept null to remove the tag */
    public void setScaleMax(ScaleMax val) {
      int offset = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        // Same backward removal as in setScaleMin. All scale-max children are removed, and the
        // replacement goes where the first one was, or at the end if there was none.
        for (int n = offset - 1; n >= 0; --n) {
          SDLTag tag = getSdl().getChildren().get(n);
          if (ScaleMax.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(n);
            offset = n;
          }
        }
      }

      if (val != null) {
        getSdl().getChildren().add(offset, val.getSdl());
      }
    }
    /** Get the scale-format tag, may return null */
    public ScaleFormat getScaleFormat() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleFormat.matchTagName(tag.getName())) {
          return ScaleFormat.attach(tag);
        }
      }
      return null;
    }
    /** Change the scale-format tag, may accept null to remove the tag */
    public void setScaleFormat(ScaleFormat val) {
      int offset = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        // Same backward removal as in setScaleMin. All scale-format children are removed, and the
        // replacement goes where the first one was, or at the end if there was none.
        for (int n = offset - 1; n >= 0; --n) {
          SDLTag tag = getSdl().getChildren().get(n);
          if (ScaleFormat.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(n);
            offset = n;
          }
        }
      }

      if (val != null) {
        getSdl().getChildren().add(offset, val.getSdl());
      }
    }
    /** Get the scale-font tag, may return null */
    public ScaleFont getScaleFont() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ScaleFont.matchTagName(tag.getName())) {
          return ScaleFont.attach(tag);
        }
      }
      return null;
    }
    /** Change the scale-font tag, may accept null to remove the tag */
    public void setScaleFont(ScaleFont val) {
      int offset = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        // Same backward removal as in setScaleMin. All scale-font children are removed, and the
        // replacement goes where the first one was, or at the end if there was none.
        for (int n = offset - 1; n >= 0; --n) {
          SDLTag tag = getSdl().getChildren().get(n);
          if (ScaleFont.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(n);
            offset = n;
          }
        }
      }

      if (val != null) {
        getSdl().getChildren().add(offset, val.getSdl());
      }
    }

    protected ScaleOptions(SDLTag tag) {
      super(tag);
    }
  }
}
