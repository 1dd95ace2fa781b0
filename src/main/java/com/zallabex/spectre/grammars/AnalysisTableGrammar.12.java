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

public class AnalysisTableGrammar {

  public abstract static class DiveColumnConfigBase extends ColumnConfig {
    protected DiveColumnConfigBase(Origin origin) {
      super(origin);
    }

    /**
     * This dispatches on the tag name to the matching subclass. A name neither subclass accepts
     * raises SDLError.
     */
    public static DiveColumnConfigBase attach(SDLTag tag) {
      if (DiveColumnConfig.matchTagName(tag.getName())) {
        return DiveColumnConfig.attach(tag);
      }
      if (DiveColumnExpandSubcolumn.matchTagName(tag.getName())) {
        return DiveColumnExpandSubcolumn.attach(tag);
      }
      throw new SDLError(tag.getOrigin(),
        "Invalid tag '" + tag.getName() + "', expected one of: 'dive-column-config', 'dive-column-config'");
    }

    @Override
    public DiveColumnConfigBase clone() {
      // Cloning goes through attach, so the result's class follows the tag name rather than this
      // object's class.
      return DiveColumnConfigBase.attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("dive-column-config")) return true;
      if (name.equals("dive-column-config")) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger log) {
      boolean goodSdl = super.tryValidate(log);

      {
        boolean seenTotals = false;
        for (SDLTag child : getSdl().getChildren()) {
          if (child.getName().equals("totals")) {
            if (child.getValues().size() == 0) {
              goodSdl = false;
              log.error(child.getOrigin(),
              "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              goodSdl = false;
              log.error(child.getOrigin(),
              "Too many values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 0) {
              SDLValue value = child.getValues().get(0);
              if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                goodSdl = false;
                log.error(value.getOrigin(),
                "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + value.getType());
              }
            }
            // A repeated 'totals' only warns and does not fail validation. The getters use the
            // first occurrence.
            if (seenTotals) {
              log.warning(child.getOrigin(), "Duplicate 'totals' tag");
            }
            seenTotals = true;
          }
        }
      }

      {
        boolean seenData = false;
        for (SDLTag child : getSdl().getChildren()) {
          if (DiveDataSettings.matchTagName(child.getName())) {
            // The child is validated before `&& goodSdl`, so its errors are still logged after an
            // earlier failure. Swapping the operands would skip that validation.
            goodSdl = DiveDataSettings.attach(child).tryValidate(log) && goodSdl;
            if (seenData) {
              log.warning(child.getOrigin(), "Duplicate 'data' tag");
            }
            seenData = true;
          }
        }
      }

      return goodSdl;
    }

    public Boolean getTotals() {
      for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("totals")) {
          // This reads only the first 'totals' child. It needs at least one value, as tryValidate
          // requires, because get(0) on an empty value list throws.
          return child.getValues().get(0).getBooleanValue();
        }
      }
      return null;
    }

    public void setTotals(Boolean value) {
      // Matching children are removed from the back so that each removal leaves the unvisited
      // lower indices unchanged. Afterwards `next` is the position of the lowest removed tag, so
      // the new value takes the old one's place. For [a, totals, b, totals], `next` ends at 1 and
      // the result is [a, totals, b]. With no match, the new tag is appended at the end.
      int next = getSdl().getChildren().size();
      if (next > 0) {
        for (int i = next - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("totals")) {
            getSdl().getChildren().remove(i);
            next = i;
          }
        }
      }

      if (value != null) {
        SDLValue sdlValue = SDLValue.of(value.booleanValue());
        SDLGen gen = new SDLGen(sdlValue.getOrigin(), "totals");
        gen.addValue(sdlValue);
        getSdl().getChildren().add(next, gen.get());
      }
    }

    public DiveDataSettings getData() {
      for (SDLTag child : getSdl().getChildren()) {
        if (DiveDataSettings.matchTagName(child.getName())) {
          return DiveDataSettings.attach(child);
        }
      }
      return null;
    }

    /**
     * A null child removes every data tag and adds nothing. Otherwise the child's tag goes where
     * the first removed one was, or at the end.
     */
    public void setData(DiveDataSettings child) {
      int next = getSdl().getChildren().size();
      if (next > 0) {
        for (int i = next - 1; i >= 0; i--) {
          if (DiveDataSettings.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            next = i;
          }
        }
      }

      if (child != null) {
        getSdl().getChildren().add(next, child.getSdl());
      }
    }

    protected DiveColumnConfigBase(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * Typed view over a 'dive-column-configs' tag. Column, group, drop-column and
   * 'include-other-columns' entries all live in one child list. Each accessor filters that list by
   * tag name, so indices in the xxxRemove/Set/Insert methods count only children of that kind.
   */
  public static class DiveColumnConfigs extends TagBase {
    public static final String TAG_NAME = "dive-column-configs";
    public DiveColumnConfigs() {
      this(Origin.empty());
    }

    public DiveColumnConfigs(Origin origin) {
      super(origin);
      // This names the tag so that attach and matchTagName accept objects built here.
      new SDLGen(getSdl()).setName(TAG_NAME);
    }

    public static DiveColumnConfigs attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DiveColumnConfigs(tag);
      } else {
        throw new SDLError(tag.getOrigin(),
          "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    @Override
    public DiveColumnConfigs clone() {
      return DiveColumnConfigs.attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) return true; else return false;
    }

    @Override
    public boolean tryValidate(TagLogger log) {
      boolean goodSdl = true;
      if (getSdl().getName().equals("dive-column-configs")) {
        // Values on this tag are an error that fails validation, while attributes and unknown
        // children below only warn.
        if (getSdl().getValues().size() > 0) {
          goodSdl = false;
          log.error(this.getOrigin(),
            "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("dive-column-configs")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          log.warning(attr.getOrigin(),
          "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      for (SDLTag child : getSdl().getChildren()) {
        if (DiveColumnConfig.matchTagName(child.getName())) {
          goodSdl = DiveColumnConfig.attach(child).tryValidate(log) && goodSdl;
        }
      }

      for (SDLTag child : getSdl().getChildren()) {
        if (DiveColumnGroupConfig.matchTagName(child.getName())) {
          goodSdl = DiveColumnGroupConfig.attach(child).tryValidate(log) && goodSdl;
        }
      }

      {
        boolean seenIncludeOtherColumns = false;
        for (SDLTag child : getSdl().getChildren()) {
          if (child.getName().equals("include-other-columns")) {
            if (child.getValues().size() > 0) {
              goodSdl = false;
              log.error(child.getOrigin(),
              "Too many values for '" + child.getName() + "' tag");
            }
            if (child.getChildren().size() > 0) {
              goodSdl = false;
              log.error(child.getOrigin(),
              "Too many children for '" + child.getName() + "' tag");
            }
            if (seenIncludeOtherColumns) {
              log.warning(child.getOrigin(), "Duplicate 'include-other-columns' tag");
            }
            seenIncludeOtherColumns = true;
          }
        }
      }

      for (SDLTag child : getSdl().getChildren()) {
        if (DropColumn.matchTagName(child.getName())) {
          goodSdl = DropColumn.attach(child).tryValidate(log) && goodSdl;
        }
      }

      // Names accepted here only avoid the warning. Their own checks are the loops above.
      if (getSdl().getName().equals("dive-column-configs")) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();
          if (name.equals("dive-column-config") ||
            name.equals("dive-column-group-config") ||
            name.equals("include-other-columns") ||
            name.equals("drop-column")) {
            // ok
          } else {
            log.warning(child.getOrigin(),
            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      return goodSdl;
    }

    protected DiveColumnConfigs(SDLTag tag) {
      super(tag);
    }

    public List<DiveColumnConfig> getColumns() {
      // This is a fresh list. Adding or removing entries does not change the tag, so use
      // setColumns or the columnsXxx methods for that.
      List<DiveColumnConfig> result = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (DiveColumnConfig.matchTagName(child.getName())) {
          result.add(DiveColumnConfig.attach(child));
        }
      }
      return result;
    }

    /**
     * All existing column tags are replaced. The new ones go in order from the first old column's
     * position, or at the end if there was none. An empty list removes every column, and a null
     * list throws on iteration.
     */
    public void setColumns(List<DiveColumnConfig> children) {
      int next = getSdl().getChildren().size();
      if (next > 0) {
        for (int i = next - 1; i >= 0; i--) {
          if (DiveColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            next = i;
          }
        }
      }

      for (DiveColumnConfig child : children) {
        getSdl().getChildren().add(next++, child.getSdl());
      }
    }

    /**
     * `index` counts only column children, so other tags in between are skipped. An index at or
     * beyond the column count, or a negative one, never reaches zero and ends in
     * SpectreInternalError.
     */
    public void columnsRemove(int index) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DiveColumnConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void columnsSet(int index, DiveColumnConfig child) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DiveColumnConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, child.getSdl());
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Inserting at index == column count is allowed and places the tag right after the last
     * column. For [x, c0, y, c1], index 2 inserts at position 4, after c1. With no columns, only
     * index 0 works and appends at the end, because `index1` starts at size - 1.
     */
    public void columnsInsert(int index, DiveColumnConfig child) {
      int index1 = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DiveColumnConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, child.getSdl());
            return;
          } else {
            index1 = j;
            index--;
          }
        }
      }
      // Only an index equal to the number of columns gets here with zero left. Larger or negative
      // indices throw.
      if (index == 0) {
        getSdl().getChildren().add(index1 + 1, child.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }

    /**
     * The scan runs from the end to find the last column, and the new one goes right after it. For
     * [x, c0, y], it lands at position 2, before y. With no column, `index1` stays at size - 1 and
     * the tag is appended at the end.
     */
    public void columnsAppend(DiveColumnConfig child) {
      int index1 = getSdl().getChildren().size() - 1;
      for (int k = 0; k < getSdl().getChildren().size(); k++) {
        int j = getSdl().getChildren().size() - 1 - k;
        if (DiveColumnConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          index1 = j;
          break;
        }
      }
      getSdl().getChildren().add(index1 + 1, child.getSdl());
    }

    public void columnsAppend(String s) {
      DiveColumnConfig child = new DiveColumnConfig(s);
      columnsAppend(child);
    }

    public List<DiveColumnGroupConfig> getGroups() {
      List<DiveColumnGroupConfig> result = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (DiveColumnGroupConfig.matchTagName(child.getName())) {
          result.add(DiveColumnGroupConfig.attach(child));
        }
      }
      return result;
    }

    /**
     * This works like setColumns: groups are replaced in place of the first old group, or at the
     * end.
     */
    public void setGroups(List<DiveColumnGroupConfig> children) {
      int next = getSdl().getChildren().size();
      if (next > 0) {
        for (int i = next - 1; i >= 0; i--) {
          if (DiveColumnGroupConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            next = i;
          }
        }
      }

      for (DiveColumnGroupConfig child : children) {
        getSdl().getChildren().add(next++, child.getSdl());
      }
    }

    /**
     * `index` counts only group children, and an out-of-range index throws SpectreInternalError.
     */
    public void groupsRemove(int index) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DiveColumnGroupConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void groupsSet(int index, DiveColumnGroupConfig child) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DiveColumnGroupConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, child.getSdl());
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Index == group count appends after the last group. With no groups, index 0 appends at the
     * end of all children.
     */
    public void groupsInsert(int index, DiveColumnGroupConfig child) {
      int index1 = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DiveColumnGroupConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, child.getSdl());
            return;
          } else {
            index1 = j;
            index--;
          }
        }
      }
      if (index == 0) {
        getSdl().getChildren().add(index1 + 1, child.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }

    /**
     * The new group goes right after the last existing group, or at the end if there is none.
     */
    public void groupsAppend(DiveColumnGroupConfig child) {
      int index1 = getSdl().getChildren().size() - 1;
      for (int k = 0; k < getSdl().getChildren().size(); k++) {
        int j = getSdl().getChildren().size() - 1 - k;
        if (DiveColumnGroupConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
          index1 = j;
          break;
        }
      }
      getSdl().getChildren().add(index1 + 1, child.getSdl());
    }

    public void groupsAppend(String s) {
      DiveColumnGroupConfig child = new DiveColumnGroupConfig(s);
      groupsAppend(child);
    }

    /**
     * Presence alone means true. The tag carries no value, and validation rejects values or
     * children on it.
     */
    public boolean getIncludeOtherColumns() {
      for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("include-other-columns")) {
          return true;
        }
      }
      return false;
    }

    /**
     * Every existing flag tag is removed first, so at most one remains. When it is set again, the
     * new tag takes the position of the first removed one.
     */
    public void setIncludeOtherColumns(boolean yes) {
      int next = getSdl().getChildren().size();
      if (next > 0) {
        for (int i = next - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("include-other-columns")) {
            getSdl().getChildren().remove(i);
            next = i;
          }
        }
      }

      if (yes) {
        SDLTag temp = new SDLTag("include-other-columns");
        getSdl().getChildren().add(next, temp);
      }
    }


    public List<DropColumn> getDropColumns() {
      List<DropColumn> result = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (DropColumn.matchTagName(child.getName())) {
          result.add(DropColumn.attach(child));
        }
      }
      return result;
    }

    /**
     * This works like setColumns: drop-column tags are replaced in place of the first old one, or
     * at the end.
     */
    public void setDropColumns(List<DropColumn> children) {
      int next = getSdl().getChildren().size();
      if (next > 0) {
        for (int i = next - 1; i >= 0; i--) {
          if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            next = i;
          }
        }
      }

      for (DropColumn child : children) {
        getSdl().getChildren().add(next++, child.getSdl());
      }
    }

    /**
     * `index` counts only drop-column children, and an out-of-range index throws
     * SpectreInternalError.
     */
    public void dropColumnsRemove(int index) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DropColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void dropColumnsSet(int index, DropColumn child) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DropColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, child.getSdl());
            return;
          } else {
            index--;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Index == drop-column count inserts after the last one. Larger or negative indices throw.
     */
    public void dropColumnsInsert(int index, DropColumn child) {
      int index1 = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        if (DropColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, child.getSdl());
            return;
          } else {
            index1 = j;
            index--;
          }
        }
      }
      if (index == 0) {
        getSdl().getChildren().add(index1 + 1, child.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }

    /**
     * The new tag goes right after the last drop-column, or at the end if there is none.
     */
    public void dropColumnsAppend(DropColumn child) {
      int index1 = getSdl().getChildren().size() - 1;
      for (int k = 0; k < getSdl().getChildren().size(); k++) {
        int j = getSdl().getChildren().size() - 1 - k;
        if (DropColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
          index1 = j;
          break;
        }
      }
      getSdl().getChildren().add(index1 + 1, child.getSdl());
    }

    public void dropColumnsAppend(String s) {
      DropColumn child = new DropColumn(s);
      dropColumnsAppend(child);
    }

  }
}
