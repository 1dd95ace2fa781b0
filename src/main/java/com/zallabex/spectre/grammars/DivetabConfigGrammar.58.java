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

  /**
   * Link reference to a survey, identified by its 'area-id' attribute.
   */
  public static class SurveyReference extends LinkReference {
    public static final String TAG_NAME = "survey";

    public static SurveyReference attach(SDLTag sdl) {
      if (sdl.getName().equals("survey")) {
        return new SurveyReference(sdl);
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'survey'");
      }
    }

    public SurveyReference(String areaId) {
      this(Origin.empty(), areaId);
    }

    public SurveyReference(Origin origin, String areaId) {
      super(origin);
      // Writes the name and the attribute onto the tag created by the superclass constructor.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("survey");
      gen.addAttribute("area-id", SDLValue.of(areaId));
    }

    @Override
    public SurveyReference clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("survey")) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      // The super call comes first so that it always runs and logs, even after valid is already
      // false.
      valid = super.tryValidate(logger) && valid;
      if (getSdl().getName().equals("survey")) { // values
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }
      // attribute: area-id
      SDLValue area_idAttr = getSdl().getAttributeValue("area-id");
      if (area_idAttr != null) {
        if (area_idAttr.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(area_idAttr.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got "+area_idAttr.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Missing 'area-id' attribute for '"+getSdl().getName()+"'");
      }
      // The checks for unexpected attributes and tags run only when the tag is named 'survey'.
      if (getSdl().getName().equals("survey")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // 'area-id' is checked above. Any other attribute only warns.
          if (attr.getName().equals("area-id")) {
          } else {
            logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
          }
        }
      }
      boolean instance_columnFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("instance-column")) { // values
          // Zero values and more than one value are both errors. Only the first value's type is
          // checked.
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue valueAt_0 = tag.getValues().get(0);
            if (valueAt_0.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(valueAt_0.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+valueAt_0.getType());
            }
          }
          // A duplicate only warns and leaves valid unchanged. The getters read the first such
          // tag.
          if (instance_columnFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'instance-column' tag");
          } else {
            instance_columnFound = true;
          }
        }
      }
      boolean survey_id_columnFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("survey-id-column")) { // values
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue valueAt_0 = tag.getValues().get(0);
            if (valueAt_0.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(valueAt_0.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+valueAt_0.getType());
            }
          }
          if (survey_id_columnFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'survey-id-column' tag");
          } else {
            survey_id_columnFound = true;
          }
        }
      }
      if (getSdl().getName().equals("survey")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String n = tag.getName();
          if (n.equals("instance-column")) continue;
          if (n.equals("survey-id-column")) continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
        }
      }
      return valid;
    }

    public String getAreaId(ParameterContext ctx) {
      SDLValue attr = getSdl().getAttributeValue("area-id");
      // Assumes 'area-id' is present, which tryValidate reports as an error when it is not. With a
      // null ctx, the raw string is returned.
      return ctx != null ? ctx.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
    }

    public String getAreaId() { return getAreaId(null); }
    public void setAreaId(String v) { getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(v))); }

    public String getInstanceColumn(ParameterContext ctx) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (!tag.getName().equals("instance-column")) continue;
        // Returns the first match only. It assumes the tag has at least one value, which
        // tryValidate reports as an error when it does not.
        return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
      }
      return null;
    }

    public String getInstanceColumn() { return getInstanceColumn(null); }

    /**
     * Replaces any 'instance-column' tags; a null value only removes them.
     */
    public void setInstanceColumn(String v) {
      // Setting null removes every 'instance-column' tag and adds none.
      int lastIndex = getSdl().getChildren().size();
      if (lastIndex > 0) {
        // Walks backwards so that removing a child does not shift the ones still to be visited.
        // lastIndex ends at the earliest removed tag, so the new tag takes its place. Example:
        // children [a, instance-column, b, instance-column] lose positions 3 and then 1, lastIndex
        // becomes 1, and the result is [a, new, b]. With no match, lastIndex stays at the child
        // count and the tag is appended.
        for (int i = lastIndex-1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("instance-column")) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      if (v == null) return;
      SDLValue value = SDLValue.of(v);
      SDLGen gen = new SDLGen(value.getOrigin(), "instance-column");
      gen.addValue(value);
      getSdl().getChildren().add(lastIndex, gen.get());
    }

    public String getSurveyIdColumn(ParameterContext ctx) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (!tag.getName().equals("survey-id-column")) continue;
        // Returns the first match only and assumes a value is present, as checked by tryValidate.
        return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
      }
      return null;
    }

    public String getSurveyIdColumn() { return getSurveyIdColumn(null); }

    /**
     * Replaces any 'survey-id-column' tags; a null value only removes them.
     */
    public void setSurveyIdColumn(String v) {
      int lastIndex = getSdl().getChildren().size();
      if (lastIndex > 0) {
        // Same backward removal as in setInstanceColumn: the new 'survey-id-column' goes where the
        // first old one was, or at the end if there was none.
        for (int i = lastIndex-1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("survey-id-column")) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      if (v == null) return;
      SDLValue value = SDLValue.of(v);
      SDLGen gen = new SDLGen(value.getOrigin(), "survey-id-column");
      gen.addValue(value);
      getSdl().getChildren().add(lastIndex, gen.get());
    }

    protected SurveyReference(SDLTag sdl) { super(sdl); }
  }

  /**
   * Wraps a 'quickview-dimensions' tag holding 'dimension' child tags.
   */
  public static class SurveyQuickviewDimensions extends TagBase {
    public static final String TAG_NAME = "quickview-dimensions";

    public static SurveyQuickviewDimensions attach(SDLTag sdl) {
      if (sdl.getName().equals("quickview-dimensions")) {
        return new SurveyQuickviewDimensions(sdl);
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'quickview-dimensions'");
      }
    }

    public SurveyQuickviewDimensions() {
      this(Origin.empty());
    }

    public SurveyQuickviewDimensions(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("quickview-dimensions");
    }

    @Override
    public SurveyQuickviewDimensions clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("quickview-dimensions")) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals("quickview-dimensions")) { // values
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }
      if (getSdl().getName().equals("quickview-dimensions")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
        if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
          // The call comes before && so every dimension is validated and logs its messages, even
          // after an earlier one failed.
          valid = SurveyGrammar.SurveyDimension.attach(tag).tryValidate(logger) && valid;
        }
      }
      if (getSdl().getName().equals("quickview-dimensions")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String n = tag.getName();
          // The names skipped here must stay in step with SurveyDimension.matchTagName. Otherwise
          // a child would be validated above and also warned about here.
          if (n.equals("dimension")) continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
        }
      }
      return valid;
    }

    public List<SurveyGrammar.SurveyDimension> getDimensions() {
      List<SurveyGrammar.SurveyDimension> list = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
          list.add(SurveyGrammar.SurveyDimension.attach(tag));
        }
      }
      return list;
    }

    public void setDimensions(List<SurveyGrammar.SurveyDimension> list) {
      int lastIndex = getSdl().getChildren().size();
      if (lastIndex > 0) {
        // Backward removal leaves lastIndex at the first removed dimension, so the new list takes
        // the old block's place. An empty list only removes.
        for (int i = lastIndex-1; i >= 0; i--) {
          var tag = getSdl().getChildren().get(i);
          if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      // Incrementing lastIndex keeps the list's order. Example: removed at 1, a list of two lands
      // at positions 1 and 2.
      for (SurveyGrammar.SurveyDimension obj : list) getSdl().getChildren().add(lastIndex++, obj.getSdl());
    }

    /**
     * index counts only dimension children. Example: index 1 in [x, dim, y, dim] removes position
     * 3. A negative index or one at or above the dimension count throws.
     */
    public void dimensionsRemove(int index) {
      for (int j=0 ; j < getSdl().getChildren().size() ; j++) {
        var tag = getSdl().getChildren().get(j);
        if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts only dimension children. Other children keep their positions, and an
     * out-of-range index throws.
     */
    public void dimensionsSet(int index, SurveyGrammar.SurveyDimension obj) {
      for (int j=0 ; j < getSdl().getChildren().size() ; j++) {
        var tag = getSdl().getChildren().get(j);
        if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, obj.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void dimensionsInsert(int index, SurveyGrammar.SurveyDimension obj) {
      // an index equal to the dimension count inserts after the last dimension
      int last = getSdl().getChildren().size() - 1;
      // index counts only dimension children. Example: children [x, dim, y, dim, z] with index 2
      // leave the loop with index 0 and last 3, so the new tag goes in at 4, after the second
      // dimension and before z.
      for (int j=0 ; j < getSdl().getChildren().size() ; j++) {
        var tag = getSdl().getChildren().get(j);
        if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, obj.getSdl());
            return;
          }
          last = j;
          index--;
        }
      }
      // A negative index never reaches 0 and ends up here too, as does one above the dimension
      // count.
      if (index != 0)
        throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(last + 1, obj.getSdl());
    }

    public void dimensionsAppend(SurveyGrammar.SurveyDimension obj) {
      // If no dimension child is found, j stays at the final child and the new tag is appended.
      // With no children at all, j is -1 and it goes in at position 0.
      int j = getSdl().getChildren().size() - 1;
      for (int i=0 ; i < getSdl().getChildren().size() ; i++) {
        int k = getSdl().getChildren().size() - 1 - i;
        var tag = getSdl().getChildren().get(k);
        if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
          j = k;
          break;
        }
      }
      getSdl().getChildren().add(j + 1, obj.getSdl());
    }

    public void dimensionsAppend(String askId) { dimensionsAppend(new SurveyGrammar.SurveyDimension(askId)); }
    protected SurveyQuickviewDimensions(SDLTag sdl) { super(sdl); }
  }

  /**
   * Common base of the quickview column tags: 'end-date', 'priority' and 'type'.
   */
  public static abstract class SurveyQuickviewColumnsBase extends TagBase {
    /**
     * Dispatches on the tag name. clone goes through here, so a copy keeps the concrete column
     * subclass.
     */
    public static SurveyQuickviewColumnsBase attach(SDLTag sdl) {
      if (SurveyQuickviewColumnType.matchTagName(sdl.getName())) {
        return SurveyQuickviewColumnType.attach(sdl);
      } else if (SurveyQuickviewColumnPriority.matchTagName(sdl.getName())) {
        return SurveyQuickviewColumnPriority.attach(sdl);
      } else if (SurveyQuickviewColumnEndDate.matchTagName(sdl.getName())) {
        return SurveyQuickviewColumnEndDate.attach(sdl);
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'end-date', 'priority', 'type'");
      }
    }

    @Override
    public SurveyQuickviewColumnsBase clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("type")) return true;
      if (name.equals("priority")) return true;
      // A tag name outside these three is rejected by attach and gets no validation from
      // quickview-columns.
      if (name.equals("end-date")) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // The base adds no checks of its own. A column's rules come from the subclass chosen by
      // attach.
      boolean valid = true;
      return valid;
    }

    protected SurveyQuickviewColumnsBase(SDLTag sdl) { super(sdl); }
    protected SurveyQuickviewColumnsBase(Origin origin) { super(origin); }
  }

  /**
   * Wraps a 'quickview-columns' tag holding quickview column child tags.
   */
  public static class SurveyQuickviewColumns extends TagBase {
    public static final String TAG_NAME = "quickview-columns";

    public static SurveyQuickviewColumns attach(SDLTag sdl) {
      if (sdl.getName().equals("quickview-columns")) {
        return new SurveyQuickviewColumns(sdl);
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'quickview-columns'");
      }
    }

    public SurveyQuickviewColumns() {
      this(Origin.empty());
    }

    public SurveyQuickviewColumns(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("quickview-columns");
    }

    @Override
    public SurveyQuickviewColumns clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("quickview-columns")) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals("quickview-columns")) { // values
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }
      if (getSdl().getName().equals("quickview-columns")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
        if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
          // The call comes before && so every column is validated, even after an earlier one
          // failed.
          valid = SurveyQuickviewColumnsBase.attach(tag).tryValidate(logger) && valid;
        }
      }
      if (getSdl().getName().equals("quickview-columns")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String n = tag.getName();
          // These names must match SurveyQuickviewColumnsBase.matchTagName, so that no column is
          // both validated and reported as unexpected.
          if (n.equals("type")) continue;
          if (n.equals("priority")) continue;
          if (n.equals("end-date")) continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
        }
      }
      return valid;
    }

    public List<SurveyQuickviewColumnsBase> getColumns() {
      List<SurveyQuickviewColumnsBase> list = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
          list.add(SurveyQuickviewColumnsBase.attach(tag));
        }
      }
      return list;
    }

    public void setColumns(List<SurveyQuickviewColumnsBase> list) {
      int lastIndex = getSdl().getChildren().size();
      if (lastIndex > 0) {
        for (int i = lastIndex-1; i >= 0; i--) {
          var tag = getSdl().getChildren().get(i);
          if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      for (SurveyQuickviewColumnsBase obj : list) getSdl().getChildren().add(lastIndex++, obj.getSdl());
    }

    /**
     * index counts only column children, of any of the three kinds. A negative or too large index
     * throws.
     */
    public void columnsRemove(int index) {
      for (int j=0 ; j < getSdl().getChildren().size() ; j++) {
        var tag = getSdl().getChildren().get(j);
        if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts only column children. An out-of-range index throws.
     */
    public void columnsSet(int index, SurveyQuickviewColumnsBase obj) {
      for (int j=0 ; j < getSdl().getChildren().size() ; j++) {
        var tag = getSdl().getChildren().get(j);
        if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, obj.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void columnsInsert(int index, SurveyQuickviewColumnsBase obj) {
      // an index equal to the column count inserts after the last column
      int last = getSdl().getChildren().size() - 1;
      for (int j=0 ; j < getSdl().getChildren().size() ; j++) {
        var tag = getSdl().getChildren().get(j);
        if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, obj.getSdl());
            return;
          }
          last = j;
          index--;
        }
      }
      // A negative index never reaches 0 and throws here, like one above the column count.
      if (index != 0)
        throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(last + 1, obj.getSdl());
    }

    public void columnsAppend(SurveyQuickviewColumnsBase obj) {
      // If no column child is found, the new tag is appended after all children. With no children,
      // it goes in at position 0.
      int j = getSdl().getChildren().size() - 1;
      for (int i=0 ; i < getSdl().getChildren().size() ; i++) {
        int k = getSdl().getChildren().size() - 1 - i;
        var tag = getSdl().getChildren().get(k);
        if (SurveyQuickviewColumnsBase.matchTagName(tag.getName())) {
          j = k;
          break;
        }
      }
      getSdl().getChildren().add(j + 1, obj.getSdl());
    }

    protected SurveyQuickviewColumns(SDLTag sdl) { super(sdl); }
  }
}
