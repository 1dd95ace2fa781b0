package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Wrappers that each bind one SDL tag name to typed accessors and a tryValidate check. attach
 * refuses any tag whose name differs.
 */
public class SpringboardGrammar {
  /**
   * Wraps an "ordinal-color-3" tag holding a string value. The value checks come from
   * StringAttribute; this class adds the tag-shape checks.
   */
  public static class OrdinalColor3Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-3";

    public OrdinalColor3Attribute(String v) { this(Origin.empty(), v); }
    /**
     * The name is set after super returns, so the base tag is built first and then renamed to
     * TAG_NAME.
     */
    public OrdinalColor3Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    /**
     * The name comparison is exact and case-sensitive. A mismatch throws SDLError at the tag's
     * origin instead of returning null.
     */
    public static OrdinalColor3Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor3Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    /**
     * Goes through attach, so the copy is name-checked the same way as parsed input.
     */
    @Override public OrdinalColor3Attribute clone() { return attach(new SDLTag(getSdl())); }

    /**
     * Throws NullPointerException on a null name, since equals is called on it.
     */
    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    /**
     * Runs the base checks first, then its own. Only a second value fails validation. Each
     * attribute or child tag just logs a warning and leaves the result unchanged.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-3") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-3")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-3")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor3Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-4".
   */
  public static class OrdinalColor4Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-4";

    public OrdinalColor4Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor4Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor4Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor4Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor4Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-4") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-4")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-4")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor4Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-5".
   */
  public static class OrdinalColor5Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-5";

    public OrdinalColor5Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor5Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor5Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor5Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor5Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-5") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-5")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-5")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor5Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-6".
   */
  public static class OrdinalColor6Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-6";

    public OrdinalColor6Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor6Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor6Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor6Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor6Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-6") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-6")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-6")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor6Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-7".
   */
  public static class OrdinalColor7Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-7";

    public OrdinalColor7Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor7Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor7Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor7Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor7Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-7") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-7")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-7")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor7Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-8".
   */
  public static class OrdinalColor8Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-8";

    public OrdinalColor8Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor8Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor8Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor8Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor8Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-8") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-8")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-8")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor8Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-9".
   */
  public static class OrdinalColor9Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-9";

    public OrdinalColor9Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor9Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor9Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor9Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor9Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-9") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-9")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-9")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor9Attribute(SDLTag t) { super(t); }

  }

  /**
   * Wraps a "take-parameter" tag with one string name value, an optional boolean "selection"
   * attribute, and optional description and default child tags.
   */
  public static class ParameterDeclaration
    extends TagBase  
  {
    public static final String TAG_NAME = "take-parameter";

    public ParameterDeclaration(String v) { this(Origin.empty(), v); }
    /**
     * The name is stored as the first value, which getName and setName rely on.
     */
    public ParameterDeclaration(Origin origin, String v) { super(origin);
      { SDLGen sdl = new SDLGen(getSdl()); sdl.setName(TAG_NAME); sdl.addValue(SDLValue.of(v)); }
    }

    public static ParameterDeclaration attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new ParameterDeclaration(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public ParameterDeclaration clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    /**
     * Collects every problem before returning, so one call logs all errors and warnings. Only
     * errors make it return false. Duplicates and unknown attributes or tags are warnings only.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = true;


      // Only the first value is type-checked here. A second value is reported separately just
      // below.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (!(value.getType() == SDLValueType.SDL_STRING)) { result = false; logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType()); }
      }
      else { result = false; logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("take-parameter") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      { SDLValue value = getSdl().getAttributeValue("selection"); if (value != null) if (!(value.getType() == SDLValueType.SDL_BOOLEAN)) { result = false; logger.error(value.getOrigin(), "Invalid type for 'selection' attribute, expected boolean but got " + value.getType()); } }

      if (getSdl().getName().equals("take-parameter")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("selection")) continue;

          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      {
        // Each description is checked on its own, so an empty one and a duplicate can both be
        // reported. Duplicates only warn, and getDescription reads the first one.
        boolean haveSeen = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (!tag.getName().equals("description")) continue;

          if (tag.getValues().size() == 0) { result = false; logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag"); }

          if (tag.getValues().size() > 1) { result = false; logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag"); }

          if (tag.getValues().size() > 0) { SDLValue value = tag.getValues().get(0); if (!(value.getType() == SDLValueType.SDL_STRING)) { result = false; logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType()); } }

          if (haveSeen) logger.warning(tag.getOrigin(), "Duplicate 'description' tag"); else haveSeen = true;
        }
      }

      {
        boolean haveSeen = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (!CommonGrammar.ParameterDefault.matchTagName(tag.getName())) continue;
          // result sits on the right of &&, so the child's tryValidate still runs and logs after
          // an earlier failure.
          result = CommonGrammar.ParameterDefault.attach(tag).tryValidate(logger) && result;

          // One flag covers every name matchTagName accepts, so two different default kinds also
          // count as a duplicate.
          if (haveSeen) logger.warning(tag.getOrigin(), "Duplicate 'parameter-default' tag"); else haveSeen = true;
        }
      }

      if (getSdl().getName().equals("take-parameter")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String tagName = tag.getName();

          // A tag accepted by ParameterDefault.matchTagName but missing from this list would be
          // validated above and still warned as unexpected here. The two must change together.
          if (tagName.equals("description") ||
            tagName.equals("default-all-values") ||
            tagName.equals("default-from-user-property") ||
            tagName.equals("default")) continue;

          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Needs at least one value. Validation reports a missing one, but this getter does not check.
     */
    public String getName() { return getSdl().getValues().get(0).getStringValue(); }
    /**
     * Replaces the first value in place and never adds one, so it also needs an existing value.
     */
    public void setName(String n) { getSdl().getValues().set(0, SDLValue.of(n)); }

    /**
     * Returns null when the attribute is absent, which validation accepts.
     */
    public Boolean getSelection() {
      { SDLValue value = getSdl().getAttributeValue("selection"); return value == null ? null : value.getBooleanValue(); }
    }

    /**
     * null removes the attribute instead of storing a value.
     */
    public void setSelection(Boolean n) { if (n == null) getSdl().removeAttribute("selection"); else getSdl().setAttribute(new SDLAttribute("selection", SDLValue.of(n.booleanValue()))); }

    /**
     * Returns the first description's first value, or null when there is no description tag. With
     * a context, the value goes through context.apply together with that value's origin. A
     * description tag with no values is not guarded here.
     */
    public String getDescription(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("description")) return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
      }
      return null;
    }

    /**
     * Same lookup with no context, so the stored string comes back unchanged.
     */
    public String getRawDescription() { return getDescription(null); }

    /**
     * Removes every description child and inserts the new one where the earliest stood, keeping
     * the child order. Example: for children [a, description, b, description], positions 3 then 1
     * are removed and the new tag goes in at 1. With no description present it is appended. null
     * only removes.
     */
    public void setDescription(String n) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        // Walking backwards keeps the lower indexes valid after each removal and leaves index at
        // the smallest match.
        for (int i = index - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("description")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (n == null) return;
      SDLValue value = SDLValue.of(n);
      SDLGen gen = new SDLGen(value.getOrigin(), "description");
      gen.addValue(value);
      getSdl().getChildren().add(index, gen.get());
    }

    /**
     * Returns the first child that any default kind matches, or null. Later duplicates are
     * ignored.
     */
    public CommonGrammar.ParameterDefault getParameterDefault() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (CommonGrammar.ParameterDefault.matchTagName(tag.getName())) return CommonGrammar.ParameterDefault.attach(tag);
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setDescription, applied to every tag
     * ParameterDefault.matchTagName accepts. null only removes.
     */
    public void setParameterDefault(CommonGrammar.ParameterDefault n) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; i--) {
          if (CommonGrammar.ParameterDefault.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (n == null) return;
      getSdl().getChildren().add(index, n.getSdl());
    }

    /**
     * attach calls this only after the tag name has been checked.
     */
    protected ParameterDeclaration(SDLTag t) { super(t); }

  }

}
