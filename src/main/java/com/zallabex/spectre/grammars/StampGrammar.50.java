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
 * Each nested class wraps one SDL tag of a fixed name, builds it from typed values, and checks its
 * shape in tryValidate.
 */
public class StampGrammar {

  /**
   * A "category" tag holds exactly one string value and no attributes or children.
   */
  public static class StampCategory extends TagBase {
    public static final String TAG_NAME = "category";

    public StampCategory(String StampCategoryString) {
      this(Origin.empty(), StampCategoryString);
    }

    public StampCategory(Origin origin, String StampCategoryString) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("category");
      gen.addValue(SDLValue.of(StampCategoryString));
    }

    /**
     * Only an exact, case-sensitive name match is accepted. Anything else throws SDLError at the
     * tag's origin instead of returning null.
     */
    public static StampCategory attach(SDLTag tag) {
      if (tag.getName().equals("category")) {
        return new StampCategory(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'category'");
    }

    @Override
    public StampCategory clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("category")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean success = true;
      // The type check, the count check and the warnings all run, so one call reports every
      // problem. Attributes and children only warn and never clear success.
      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          success = false;
          logger.error(val.getOrigin(), "Invalid type for 'stamp-category-string' value, expected string but got " + val.getType());
        }
      } else {
        success = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("category")) {
        if (getSdl().getValues().size() > 1) {
          success = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("category")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("category")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return success;
    }

    /**
     * @param ctx parameter context
     */
    public String getStampCategoryString(ParameterContext ctx) {
      // This assumes a first value exists, which tryValidate checks. On an empty tag, get(0)
      // throws instead of returning null. With a non-null ctx, the raw string and its origin go
      // through ctx.apply. With null, the raw string is returned.
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getStampCategoryString() {
      return getStampCategoryString(null);
    }

    public void setStampCategoryString(String StampCategoryString) {
      // This replaces the first value in place, so the tag must already hold one.
      getSdl().getValues().set(0, SDLValue.of(StampCategoryString));
    }

    protected StampCategory(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * A "name" tag has the same shape as "category": one string value, no attributes or children.
   */
  public static class StampName extends TagBase {
    public static final String TAG_NAME = "name";

    public StampName(String StampNameString) {
      this(Origin.empty(), StampNameString);
    }

    public StampName(Origin origin, String StampNameString) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("name");
      gen.addValue(SDLValue.of(StampNameString));
    }

    public static StampName attach(SDLTag tag) {
      if (tag.getName().equals("name")) {
        return new StampName(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'name'");
    }

    @Override
    public StampName clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("name")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean success = true;
      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          success = false;
          logger.error(val.getOrigin(), "Invalid type for 'stamp-name-string' value, expected string but got " + val.getType());
        }
      } else {
        success = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("name")) {
        if (getSdl().getValues().size() > 1) {
          success = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("name")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("name")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return success;
    }

    /**
     * @param ctx parameter context
     */
    public String getStampNameString(ParameterContext ctx) {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getStampNameString() {
      return getStampNameString(null);
    }

    public void setStampNameString(String StampNameString) {
      getSdl().getValues().set(0, SDLValue.of(StampNameString));
    }

    protected StampName(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * An "options" tag takes no values. Its children are flags and one integer tag, each expected at
   * most once.
   */
  public static class StampOptions extends TagBase {
    public static final String TAG_NAME = "options";

    public StampOptions() {
      this(Origin.empty());
    }

    public StampOptions(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("options");
    }

    public static StampOptions attach(SDLTag tag) {
      if (tag.getName().equals("options")) {
        return new StampOptions(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'options'");
    }

    @Override
    public StampOptions clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("options")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean success = true;
      if (getSdl().getName().equals("options")) {
        if (getSdl().getValues().size() > 0) {
          success = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("options")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean dimensionFlag = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (DimensionOptionsFlag.matchTagName(tag.getName())) {
          // The child's tryValidate sits left of && so it runs and logs even after an earlier
          // failure. Swapping the operands would skip it.
          success = DimensionOptionsFlag.attach(tag).tryValidate(logger) && success;
          if (dimensionFlag) {
            // A repeated child only warns. The getter below returns the first one, so later copies
            // are ignored.
            logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
          } else {
            dimensionFlag = true;
          }
        }
      }
      boolean valueFlag = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (ValueOptionsFlag.matchTagName(tag.getName())) {
          success = ValueOptionsFlag.attach(tag).tryValidate(logger) && success;
          if (valueFlag) {
            logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
          } else {
            valueFlag = true;
          }
        }
      }
      boolean measureCategoriesFlag = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (MeascatFlag.matchTagName(tag.getName())) {
          success = MeascatFlag.attach(tag).tryValidate(logger) && success;
          if (measureCategoriesFlag) {
            logger.warning(tag.getOrigin(), "Duplicate 'measure-categories' tag");
          } else {
            measureCategoriesFlag = true;
          }
        }
      }
      boolean numMeasuresFlag = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (NumMeasuresInteger.matchTagName(tag.getName())) {
          success = NumMeasuresInteger.attach(tag).tryValidate(logger) && success;
          if (numMeasuresFlag) {
            logger.warning(tag.getOrigin(), "Duplicate 'num-measures' tag");
          } else {
            numMeasuresFlag = true;
          }
        }
      }
      if (getSdl().getName().equals("options")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // This list decides which child names get no warning. A name added here but matched by
          // none of the loops above passes without validation. A name matched above but missing
          // here is validated and also warned about.
          if (!name.equals("dimension") && !name.equals("multidimension") && !name.equals("multivalue") && !name.equals("no-value") && !name.equals("measure-categories") && !name.equals("num-measures")) {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return success;
    }

    public DimensionOptionsFlag getDimension() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (DimensionOptionsFlag.matchTagName(tag.getName())) {
          return DimensionOptionsFlag.attach(tag);
        }
      }
      // Null means the child is absent.
      return null;
    }

    public void setDimension(DimensionOptionsFlag Dimension) {
      int pos = getSdl().getChildren().size();
      // The loop walks backwards so removals don't shift indices still to visit. pos ends at the
      // earliest removed match, so the new child takes that slot. With no match it goes at the
      // end. For example, children [a, dimension, b, dimension] become [a, new, b].
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (DimensionOptionsFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      // Passing null only removes every existing copy.
      if (Dimension != null) {
        getSdl().getChildren().add(pos, Dimension.getSdl());
      }
    }

    public ValueOptionsFlag getValue() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ValueOptionsFlag.matchTagName(tag.getName())) {
          return ValueOptionsFlag.attach(tag);
        }
      }
      return null;
    }

    public void setValue(ValueOptionsFlag Value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (ValueOptionsFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (Value != null) {
        getSdl().getChildren().add(pos, Value.getSdl());
      }
    }

    public MeascatFlag getMeasureCategories() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (MeascatFlag.matchTagName(tag.getName())) {
          return MeascatFlag.attach(tag);
        }
      }
      return null;
    }

    public void setMeasureCategories(MeascatFlag MeasureCategories) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (MeascatFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (MeasureCategories != null) {
        getSdl().getChildren().add(pos, MeasureCategories.getSdl());
      }
    }

    public NumMeasuresInteger getNumMeasures() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (NumMeasuresInteger.matchTagName(tag.getName())) {
          return NumMeasuresInteger.attach(tag);
        }
      }
      return null;
    }

    public void setNumMeasures(NumMeasuresInteger NumMeasures) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (NumMeasuresInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (NumMeasures != null) {
        getSdl().getChildren().add(pos, NumMeasures.getSdl());
      }
    }

    protected StampOptions(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * A "stamp-variable" color has a required variable-name string and an optional fallback string.
   * The checks from Color's own tryValidate are kept.
   */
  public static class StampVariableColor extends Color {
    public static final String TAG_NAME = "stamp-variable";

    public StampVariableColor(String ColorStampVarName) {
      this(Origin.empty(), ColorStampVarName);
    }

    public StampVariableColor(Origin origin, String ColorStampVarName) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("stamp-variable");
      gen.addValue(SDLValue.of(ColorStampVarName));
    }

    public static StampVariableColor attach(SDLTag tag) {
      if (tag.getName().equals("stamp-variable")) {
        return new StampVariableColor(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'stamp-variable'");
    }

    @Override
    public StampVariableColor clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("stamp-variable")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Validation starts from the Color result, so a failure there stays a failure here.
      boolean success = super.tryValidate(logger);
      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          success = false;
          logger.error(val.getOrigin(), "Invalid type for 'color-stamp-var-name' value, expected string but got " + val.getType());
        }
      } else {
        success = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // The fallback is optional. Only its type is checked when present.
      if (getSdl().getValues().size() > 1) {
        SDLValue val = getSdl().getValues().get(1);
        if (val.getType() != SDLValueType.SDL_STRING) {
          success = false;
          logger.error(val.getOrigin(), "Invalid type for 'color-fallback' value, expected string but got " + val.getType());
        }
      }
      if (getSdl().getName().equals("stamp-variable")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("stamp-variable")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return success;
    }

    /**
     * @param ctx parameter context
     */
    public String getColorStampVarName(ParameterContext ctx) {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getColorStampVarName() {
      return getColorStampVarName(null);
    }

    public void setColorStampVarName(String ColorStampVarName) {
      getSdl().getValues().set(0, SDLValue.of(ColorStampVarName));
    }

    /**
     * Optional second value; null when absent.
     * @param ctx parameter context
     */
    public String getColorFallback(ParameterContext ctx) {
      if (getSdl().getValues().size() <= 1) {
        return null;
      }
      return ctx != null ? ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
    }

    public String getColorFallback() {
      return getColorFallback(null);
    }

    public void setColorFallback(String ColorFallback) {
      // Every value after the first is dropped before the new fallback is added, so at most two
      // values remain. Null clears the fallback. On a tag with no values, the added string lands
      // at index 0 and reads as the variable name.
      while (getSdl().getValues().size() > 1) {
        getSdl().getValues().remove(1);
      }
      if (ColorFallback != null) {
        getSdl().getValues().add(SDLValue.of(ColorFallback));
      }
    }

    protected StampVariableColor(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * A "variants" tag takes no values. Its "variant" children keep their order among any other
   * children.
   */
  public static class StampVariantsList extends TagBase {
    public static final String TAG_NAME = "variants";

    public StampVariantsList() {
      this(Origin.empty());
    }

    public StampVariantsList(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("variants");
    }

    public static StampVariantsList attach(SDLTag tag) {
      if (tag.getName().equals("variants")) {
        return new StampVariantsList(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'variants'");
    }

    @Override
    public StampVariantsList clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("variants")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean success = true;
      if (getSdl().getName().equals("variants")) {
        if (getSdl().getValues().size() > 0) {
          success = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("variants")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
        if (Variant.matchTagName(tag.getName())) {
          // Only children matching Variant are validated. Other names get the warning below.
          success = Variant.attach(tag).tryValidate(logger) && success;
        }
      }
      if (getSdl().getName().equals("variants")) {
        for (SDLTag tag : getSdl().getChildren()) {
          if (!tag.getName().equals("variant")) {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return success;
    }

    /**
     * The list is new on each call. Adding to or removing from it leaves the tag's children
     * untouched.
     */
    public List<Variant> getVariants() {
      List<Variant> items = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (Variant.matchTagName(tag.getName())) {
          items.add(Variant.attach(tag));
        }
      }
      return items;
    }

    public void setVariants(List<Variant> Variants) {
      int pos = getSdl().getChildren().size();
      // Every existing variant is removed. The new ones go, in list order, where the first old
      // variant stood, or at the end if there was none. An empty list just removes them all.
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (Variant.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      for (Variant x : Variants) {
        getSdl().getChildren().add(pos++, x.getSdl());
      }
    }

    /**
     * index counts only variant children and skips other tags. If it is past the last variant or
     * negative, it never reaches zero, so the method throws.
     */
    public void variantsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (Variant.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * This uses the same counting as variantsRemove. The replacement keeps the old variant's
     * position among the other children.
     */
    public void variantsSet(int index, Variant val) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (Variant.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, val.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void variantsInsert(int index, Variant val) {
      // j starts at the last child, so with no variants, index 0 inserts at the end.
      int j = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (Variant.matchTagName(getSdl().getChildren().get(i).getName())) {
          // An index below the count puts the new tag just before the variant now at that index.
          if (index == 0) {
            getSdl().getChildren().add(i, val.getSdl());
            return;
          }
          j = i;
          index--;
        }
      }
      // index equal to the variant count lands right after the last variant. For children
      // [variant, x, variant] and index 2, j is 2 and the insert goes at 3. Any larger index
      // throws.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(j + 1, val.getSdl());
    }

    // Inserts right after the last existing variant, or at the end when there is none.
    public void variantsAppend(Variant val) {
      int j = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        // idx walks from the last child to the first. The break stops at the last variant.
        int idx = getSdl().getChildren().size() - 1 - i;
        if (Variant.matchTagName(getSdl().getChildren().get(idx).getName())) {
          j = idx;
          break;
        }
      }
      getSdl().getChildren().add(j + 1, val.getSdl());
    }

    public void variantsAppend(String Name) {
      variantsAppend(new Variant(Name));
    }

    protected StampVariantsList(SDLTag tag) {
      super(tag);
    }
  }

}
