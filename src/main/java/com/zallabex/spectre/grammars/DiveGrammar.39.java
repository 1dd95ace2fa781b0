package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DiveGrammar {
  public static abstract class RotateRowSpec extends TagBase {

    protected RotateRowSpec(Origin origin) {
      super(origin);
    }

    /**
     * Dispatches on the tag name so callers get the subclass that matches it; any name other than
     * 'row-out' or 'auto-rows' throws SDLError rather than returning null.
     */
    public static RotateRowSpec attach(SDLTag tag) {
      if (RotateRowOut.matchTagName(tag.getName()))
        return RotateRowOut.attach(tag);

      if (RotateRowOutAuto.matchTagName(tag.getName()))
        return RotateRowOutAuto.attach(tag);

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'row-out', 'auto-rows'");
    }

    /**
     * Goes back through attach on a new tag built from this one, so the clone's class follows the
     * tag name, not the static type of the receiver.
     */
    public RotateRowSpec clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("row-out"))
        return true;
      if (name.equals("auto-rows"))
        return true;
      return false;
    }

    /**
     * The base check always passes; subclasses start from this result and only add their own
     * errors.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      return valid;
    }

    protected RotateRowSpec(SDLTag sdl) {
      super(sdl);
    }

  }

  public static class RotateRowOutAuto extends RotateRowSpec {
    public static final String TAG_NAME = "auto-rows";

    public RotateRowOutAuto() {
      this(Origin.empty());
    }

    /**
     * Builds an empty 'auto-rows' tag; both inclusive attributes start absent.
     */
    public RotateRowOutAuto(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    public static RotateRowOutAuto attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME))
        return new RotateRowOutAuto(tag);

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    public RotateRowOutAuto clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME))
        return true;

      return false;
    }

    /**
     * Only problems that set valid to false make the tag invalid; unknown attributes and child
     * tags are logged as warnings and still pass.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);

      // 'auto-rows' takes no values, so a single value is already an error.
      if (getSdl().getName().equals(TAG_NAME) &&
          getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      SDLValue left_inclusive = getSdl().getAttributeValue("left-inclusive");
      if (left_inclusive != null &&
          left_inclusive.getType() != SDLValueType.SDL_BOOLEAN) {
        valid = false;
        logger.error(left_inclusive.getOrigin(), "Invalid type for 'left-inclusive' attribute, expected boolean but got " + left_inclusive.getType());
      }

      SDLValue right_inclusive = getSdl().getAttributeValue("right-inclusive");
      if (right_inclusive != null &&
          right_inclusive.getType() != SDLValueType.SDL_BOOLEAN) {
        valid = false;
        logger.error(right_inclusive.getOrigin(), "Invalid type for 'right-inclusive' attribute, expected boolean but got " + right_inclusive.getType());
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes())
          if (!attr.getName().equals("left-inclusive") &&
              !attr.getName().equals("right-inclusive"))
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren())
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
      }

      return valid;
    }

    /**
     * Returns null when the attribute is absent, which is distinct from an explicit false.
     */
    public Boolean getIncludeLeft() {
      SDLValue dir = getSdl().getAttributeValue("left-inclusive");

      if (dir == null)
        return null;

      return dir.getBooleanValue();
    }

    /**
     * Passing null removes the attribute rather than storing false.
     */
    public void setIncludeLeft(Boolean l) {
      if (l == null)
        getSdl().removeAttribute("left-inclusive");
      else
        getSdl().setAttribute(new SDLAttribute("left-inclusive", SDLValue.of(l.booleanValue())));
    }

    public Boolean getIncludeRight() {
      SDLValue dir = getSdl().getAttributeValue("right-inclusive");

      if (dir == null)
        return null;

      return dir.getBooleanValue();
    }

    public void setIncludeRight(Boolean r) {
      if (r == null)
        getSdl().removeAttribute("right-inclusive");
      else
        getSdl().setAttribute(new SDLAttribute("right-inclusive", SDLValue.of(r.booleanValue())));
    }

    protected RotateRowOutAuto(SDLTag sdl) {
      super(sdl);
    }

  }

  public static class SortColumn extends TagBase {
    public static final String TAG_NAME = "column";

    public SortColumn(String name) {
      this(Origin.empty(), name);
    }

    /**
     * The column name is kept as value 0; getName, getRawName and setName all rely on that slot
     * existing.
     */
    public SortColumn(Origin origin, String name) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(name));
    }

    public static SortColumn attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME))
        return new SortColumn(tag);

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    public SortColumn clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME))
        return true;

      return false;
    }

    /**
     * Exactly one string value is required; 'reverse' is the only known attribute and must be
     * boolean.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      // A missing name is an error, and a non-string first value is also an error.
      if (getSdl().getValues().size() > 0) {
        SDLValue v = getSdl().getValues().get(0);

        if (v.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got " + v.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      // Checked separately, so a tag with two values still gets its first value's type checked.
      if (getSdl().getName().equals(TAG_NAME) &&
          getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      SDLValue reverse = getSdl().getAttributeValue("reverse");
      if (reverse != null &&
          reverse.getType() != SDLValueType.SDL_BOOLEAN) {
        valid = false;
        logger.error(reverse.getOrigin(), "Invalid type for 'reverse' attribute, expected boolean but got " + reverse.getType());
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes())
          if (!attr.getName().equals("reverse"))
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren())
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
      }

      return valid;
    }

    /**
     * With params given, the stored text goes through params.apply together with the value's
     * origin; with null, the raw text is returned. Both paths need at least one value.
     */
    public String getName(ParameterContext params) {
      return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawName() {
      return getName(null);
    }

    /**
     * Replaces value 0 and does not add one, so the tag must already have a name value.
     */
    public void setName(String name) {
      getSdl().getValues().set(0, SDLValue.of(name));
    }

    public Boolean getReverse() {
      SDLValue dir = getSdl().getAttributeValue("reverse");

      if (dir == null)
        return null;

      return dir.getBooleanValue();
    }

    /**
     * Passing null removes the attribute; getReverse then returns null.
     */
    public void setReverse(Boolean r) {
      if (r == null)
        getSdl().removeAttribute("reverse");
      else
        getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(r.booleanValue())));
    }

    protected SortColumn(SDLTag sdl) {
      super(sdl);
    }

  }

}
