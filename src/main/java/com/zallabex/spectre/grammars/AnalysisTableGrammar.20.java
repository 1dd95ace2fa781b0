package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {

  public static class DropDimension extends TagBase {
    
    public static final String TAG_NAME = "drop-dimension";
    
    public DropDimension(String dimensionName) {
      this(Origin.empty(), dimensionName);
    }
    
    /**
     * Builds a new tag carrying exactly one value, so the getter and setter work without further
     * setup.
     */
    public DropDimension(Origin origin, String dimensionName) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(dimensionName));
    }
    
    /**
     * Wraps an existing tag without validating it; only the name is checked. Call tryValidate
     * before trusting the getters.
     */
    public static DropDimension attach(SDLTag tag) {
      if (!tag.getName().equals(TAG_NAME)) {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-dimension'");
      }
      return new DropDimension(tag);
    }
    
    /**
     * Goes through attach, so the copy is checked against TAG_NAME like any wrapped tag.
     */
    public DropDimension clone() {
      return (DropDimension) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }
    
    /**
     * Wrong value types and wrong value counts make the result false. Unexpected attributes and
     * children are only warned about and never change it.
     */
    public boolean tryValidate(TagLogger log) {
      boolean ok = true;
      
      // values
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          log.error(value0.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + value0.getType());
        }
      } else {
        ok = false;
        log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      
      // The count, attribute and child checks run only when the tag carries exactly this name.
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          ok = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      
      // attributes
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute a : getSdl().getAttributes()) {
          log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      // children
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return ok;
    }
    
    /**
     * Requires at least one value, as tryValidate demands. With none, get(0) throws.
     */
    public String getDimensionName() {
      return getSdl().getValues().get(0).getStringValue();
    }
    
    /**
     * Replaces the first value and never appends, so the tag must already have one, as every
     * public constructor provides.
     */
    public void setDimensionName(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }
    
    
    /**
     * Used by attach after the name check; it adds nothing to the tag.
     */
    protected DropDimension(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
  public static class DropQuickview extends TagBase {
    
    public static final String TAG_NAME = "drop-quickview";
    
    public DropQuickview(String quickviewName) {
      this(Origin.empty(), quickviewName);
    }
    
    public DropQuickview(Origin origin, String quickviewName) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(quickviewName));
    }
    
    public static DropQuickview attach(SDLTag tag) {
      if (!tag.getName().equals(TAG_NAME)) {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-quickview'");
      }
      return new DropQuickview(tag);
    }
    
    public DropQuickview clone() {
      return (DropQuickview) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }
    
    public boolean tryValidate(TagLogger log) {
      boolean ok = true;
      
      // values
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          log.error(value0.getOrigin(), "Invalid type for 'quickview-name' value, expected string but got " + value0.getType());
        }
      } else {
        ok = false;
        log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          ok = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      
      // attributes
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute a : getSdl().getAttributes()) {
          log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      // children
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return ok;
    }
    
    public String getQuickviewName() {
      return getSdl().getValues().get(0).getStringValue();
    }
    
    public void setQuickviewName(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }
    
    
    protected DropQuickview(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
  public static class DropRow extends TagBase {
    
    public static final String TAG_NAME = "drop-row";
    
    public DropRow(String rowName) {
      this(Origin.empty(), rowName);
    }
    
    public DropRow(Origin origin, String rowName) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(rowName));
    }
    
    public static DropRow attach(SDLTag tag) {
      if (!tag.getName().equals(TAG_NAME)) {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-row'");
      }
      return new DropRow(tag);
    }
    
    public DropRow clone() {
      return (DropRow) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }
    
    public boolean tryValidate(TagLogger log) {
      boolean ok = true;
      
      // values
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          log.error(value0.getOrigin(), "Invalid type for 'row-name' value, expected string but got " + value0.getType());
        }
      } else {
        ok = false;
        log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          ok = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      
      // attributes
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute a : getSdl().getAttributes()) {
          log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      // children
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return ok;
    }
    
    public String getRowName() {
      return getSdl().getValues().get(0).getStringValue();
    }
    
    public void setRowName(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }
    
    
    protected DropRow(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
  /**
   * Has no TAG_NAME of its own; a tag is used through whichever subtype attach selects by name.
   */
  public static abstract class DynamicColor  extends TagBase {
    
    protected DynamicColor(Origin origin) {
      super(origin);
    }
    
    /**
     * The first subtype whose name matches wins, so the order of these checks decides which class
     * a tag becomes. A name matching none of them throws rather than returning null.
     */
    public static DynamicColor attach(SDLTag tag) {
      if (CellBackgroundColor.matchTagName(tag.getName())) {
        return CellBackgroundColor.attach(tag);
      }
      if (CellColor.matchTagName(tag.getName())) {
        return CellColor.attach(tag);
      }
      if (ChartColor.matchTagName(tag.getName())) {
        return ChartColor.attach(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'background-color', 'color', 'color'");
    }
    
    /**
     * attach picks the concrete subtype again from the copied tag's name.
     */
    public DynamicColor clone() {
      return (DynamicColor) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("background-color")) {
        return true;
      }
      if (tagName.equals("color")) {
        return true;
      }
      if (tagName.equals("color")) {
        return true;
      }
      return false;
    }
    
    /**
     * 'value' is optional here: a missing value is accepted, and only a non-string first value is
     * an error. Unlike the drop-* tags, no count or unexpected-attribute checks are made.
     */
    public boolean tryValidate(TagLogger log) {
      boolean ok = true;
      
      // values
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          log.error(value0.getOrigin(), "Invalid type for 'value' value, expected string but got " + value0.getType());
        }
      }
      
      // children
      {
        boolean pick = false;
        for (SDLTag tag : getSdl().getChildren()) {
          // Every 'from-thresholds' child is validated, but repeats only draw a warning.
          // getFromThresholds reads only the first.
          if (ValueFromThresholds.matchTagName(tag.getName())) {
            // The child is validated before ok is read, so its errors are still logged once ok is
            // false; written as "ok && ..." the call would be skipped.
            ok = ValueFromThresholds.attach(tag).tryValidate(log) && ok;
            if (pick) {
              log.warning(tag.getOrigin(), "Duplicate 'from-thresholds' tag");
            } else {
              pick = true;
            }
          }
        }
      }
      
      return ok;
    }
    
    /**
     * Returns null when the tag has no value rather than throwing.
     */
    public String getValue() {
      if (getSdl().getValues().size() > 0) {
        return getSdl().getValues().get(0).getStringValue();
      }
      return null;
    }
    
    /**
     * Clears every value, not just the first, so the tag ends with zero or one value. Null leaves
     * it with none, which getValue then reports as null.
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
     * Returns the first 'from-thresholds' child, or null when there is none.
     */
    public ValueFromThresholds getFromThresholds() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ValueFromThresholds.matchTagName(tag.getName())) {
          return ValueFromThresholds.attach(tag);
        }
      }
      return null;
    }
    
    /**
     * Children are scanned from the end so each removal leaves the indices still to be visited
     * unchanged. pos ends at the earliest removed 'from-thresholds' child, so a replacement takes
     * the old one's place. Example: [a, ft, b, ft] loses index 3 (pos 3) then index 1 (pos 1),
     * leaving [a, b]; inserting at 1 gives [a, new, b]. With no match it is appended, and null
     * removes every match.
     */
    public void setFromThresholds(ValueFromThresholds value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (ValueFromThresholds.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }
    
    
    protected DynamicColor(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
  public static class EndValueTyped extends ValueTyped {
    
    public static final String TAG_NAME = "end";
    
    public EndValueTyped() {
      this(Origin.empty());
    }
    
    public EndValueTyped(Origin origin) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }
    
    public static EndValueTyped attach(SDLTag tag) {
      if (!tag.getName().equals(TAG_NAME)) {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'end'");
      }
      return new EndValueTyped(tag);
    }
    
    public EndValueTyped clone() {
      return (EndValueTyped) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }
    
    /**
     * ok comes only from ValueTyped's checks; this class adds warnings alone.
     */
    public boolean tryValidate(TagLogger log) {
      boolean ok = super.tryValidate(log);
      
      // attributes
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute a : getSdl().getAttributes()) {
          log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      // children
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return ok;
    }
    
    
    protected EndValueTyped(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
  public static class ExpandableColumnReference extends ColumnReference {
    
    public static final String TAG_NAME = "column";
    
    public ExpandableColumnReference(String columnName) {
      this(Origin.empty(), columnName);
    }
    
    public ExpandableColumnReference(Origin origin, String columnName) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(columnName));
    }
    
    public static ExpandableColumnReference attach(SDLTag tag) {
      if (!tag.getName().equals(TAG_NAME)) {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'column'");
      }
      return new ExpandableColumnReference(tag);
    }
    
    public ExpandableColumnReference clone() {
      return (ExpandableColumnReference) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }
    
    public boolean tryValidate(TagLogger log) {
      boolean ok = super.tryValidate(log);
      
      // values
      if (getSdl().getValues().size() > 0) {
        SDLValue value0 = getSdl().getValues().get(0);
        if (value0.getType() != SDLValueType.SDL_STRING) {
          ok = false;
          log.error(value0.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value0.getType());
        }
      } else {
        ok = false;
        log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          ok = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      
      // attributes
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute a : getSdl().getAttributes()) {
          log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      // children
      {
        boolean pick = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (ColumnExpandReference.matchTagName(tag.getName())) {
            // The child is validated before ok is read, so every 'column-expand' child logs its
            // own errors even after an earlier failure.
            ok = ColumnExpandReference.attach(tag).tryValidate(log) && ok;
            if (pick) {
              log.warning(tag.getOrigin(), "Duplicate 'column-expand' tag");
            } else {
              pick = true;
            }
          }
        }
      }
      // Any child not named 'column-expand' draws a warning but leaves ok unchanged.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          if (tag.getName().equals("column-expand")) {
            continue;
          }
          log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return ok;
    }
    
    public String getColumnName() {
      return getSdl().getValues().get(0).getStringValue();
    }
    
    public void setColumnName(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }
    
    /**
     * Returns the first 'column-expand' child, or null when there is none.
     */
    public ColumnExpandReference getExpand() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnExpandReference.matchTagName(tag.getName())) {
          return ColumnExpandReference.attach(tag);
        }
      }
      return null;
    }
    
    /**
     * Same backward removal as setFromThresholds: the new 'column-expand' child goes where the
     * first old one was, is appended when none existed, and null just removes them all.
     */
    public void setExpand(ColumnExpandReference value) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (ColumnExpandReference.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }
    
    
    protected ExpandableColumnReference(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
  public static class ExpandedColumnReferenceDeprecated extends ColumnReference {
    
    public static final String TAG_NAME = "expanded-column";
    
    public ExpandedColumnReferenceDeprecated(String column, String expand, String subcolumn) {
      this(Origin.empty(), column, expand, subcolumn);
    }
    
    /**
     * All three attributes are set, which are the ones tryValidate requires.
     */
    public ExpandedColumnReferenceDeprecated(Origin origin, String column, String expand, String subcolumn) {
      super(origin);
      
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addAttribute("column", SDLValue.of(column));
      gen.addAttribute("expand", SDLValue.of(expand));
      gen.addAttribute("subcolumn", SDLValue.of(subcolumn));
    }
    
    public static ExpandedColumnReferenceDeprecated attach(SDLTag tag) {
      if (!tag.getName().equals(TAG_NAME)) {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'expanded-column'");
      }
      return new ExpandedColumnReferenceDeprecated(tag);
    }
    
    public ExpandedColumnReferenceDeprecated clone() {
      return (ExpandedColumnReferenceDeprecated) attach(new SDLTag(getSdl()));
    }
    
    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }
    
    /**
     * The deprecation warning is logged on every validation and does not change ok.
     */
    public boolean tryValidate(TagLogger log) {
      boolean ok = super.tryValidate(log);
      
      log.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
      
      // values
      if (getSdl().getName().equals(TAG_NAME)) {
        // This tag takes no values at all; its data lives only in the three attributes.
        if (getSdl().getValues().size() > 0) {
          ok = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      
      // attributes
      {
        // getAttributeValue yields null for a missing attribute, so absence and a wrong type are
        // checked separately. Both are errors.
        SDLValue a = getSdl().getAttributeValue("column");
        if (a != null) {
          if (a.getType() != SDLValueType.SDL_STRING) {
            ok = false;
            log.error(a.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + a.getType());
          }
        } else {
          ok = false;
          log.error(getOrigin(), "Missing 'column' attribute for '" + getSdl().getName() +"'");
        }
      }
      {
        SDLValue a = getSdl().getAttributeValue("expand");
        if (a != null) {
          if (a.getType() != SDLValueType.SDL_STRING) {
            ok = false;
            log.error(a.getOrigin(), "Invalid type for 'expand' attribute, expected string but got " + a.getType());
          }
        } else {
          ok = false;
          log.error(getOrigin(), "Missing 'expand' attribute for '" + getSdl().getName() +"'");
        }
      }
      {
        SDLValue a = getSdl().getAttributeValue("subcolumn");
        if (a != null) {
          if (a.getType() != SDLValueType.SDL_STRING) {
            ok = false;
            log.error(a.getOrigin(), "Invalid type for 'subcolumn' attribute, expected string but got " + a.getType());
          }
        } else {
          ok = false;
          log.error(getOrigin(), "Missing 'subcolumn' attribute for '" + getSdl().getName() +"'");
        }
      }
      // Only 'column', 'expand' and 'subcolumn' are expected; any other attribute draws a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute a : getSdl().getAttributes()) {
          if (a.getName().equals("column")) {
            continue;
          }
          if (a.getName().equals("expand")) {
            continue;
          }
          if (a.getName().equals("subcolumn")) {
            continue;
          }
          log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      // children
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      
      return ok;
    }
    
    /**
     * Call only when 'column' is present: a missing attribute gives null here and the call on it
     * throws.
     */
    public String getColumnName() {
      return getSdl().getAttributeValue("column").getStringValue();
    }
    
    public void setColumnName(String value) {
      getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
    }
    
    /**
     * Call only when 'expand' is present, as tryValidate requires.
     */
    public String getExpandName() {
      return getSdl().getAttributeValue("expand").getStringValue();
    }
    
    public void setExpandName(String value) {
      getSdl().setAttribute(new SDLAttribute("expand", SDLValue.of(value)));
    }
    
    /**
     * Call only when 'subcolumn' is present, as tryValidate requires.
     */
    public String getSubcolumnName() {
      return getSdl().getAttributeValue("subcolumn").getStringValue();
    }
    
    public void setSubcolumnName(String value) {
      getSdl().setAttribute(new SDLAttribute("subcolumn", SDLValue.of(value)));
    }
    
    
    protected ExpandedColumnReferenceDeprecated(SDLTag sdl) {
      super(sdl);
    }
  }
  
  
}
