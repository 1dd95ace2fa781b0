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

public class DiveGrammar {

  public static class InputSort extends InputOperation {
    public static final String TAG_NAME = "sort";
    public InputSort() {
      this(Origin.empty());
    }
    public InputSort(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("sort");
    }
    /**
     * Wraps the given tag rather than building a new one; fails with SDLError if the tag is not
     * named "sort".
     */
    public static InputSort attach(SDLTag tag) {
      if (tag.getName().equals("sort")) {
        return new InputSort(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'sort'");
      }
    }
    /**
     * Goes through attach, so the copy is checked again for the "sort" name.
     */
    public InputSort clone() {
      return attach(new SDLTag(this.getSdl()));
    }
    public static boolean matchTagName(String name) {
      if (name.equals("sort")) return true;
      return false;
    }
    /**
     * Any value is an error that makes the tag invalid. Attributes other than "name" and children
     * other than "column" only draw warnings and leave the result unchanged.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      if (getSdl().getName().equals("sort") && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(
          getOrigin(),
          "Too many values for '"+getSdl().getName()+"'"
        );
      }
      if (getSdl().getName().equals("sort")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("name")) continue;

          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '"+attr.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      // The child is validated before the && so its errors are still logged after valid has
      // already turned false.
      for (SDLTag child : getSdl().getChildren()) {
        if (SortColumn.matchTagName(child.getName())) {
          valid = SortColumn.attach(child).tryValidate(logger) && valid;
        }
      }
      if (getSdl().getName().equals("sort")) {
        for (SDLTag child : getSdl().getChildren()) {
          if (child.getName().equals("column")) continue;

          logger.warning(
            child.getOrigin(),
            "Unexpected tag '"+child.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      return valid;
    }
    public List<SortColumn> getColumns() {
      List<SortColumn> res = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (SortColumn.matchTagName(child.getName())) {
          res.add(SortColumn.attach(child));
        }
      }
      return res;
    }
    /**
     * Replaces every sort column while leaving other children where they are. Removal runs from
     * the end so the indices still to be checked stay valid, and idx ends at the slot of the first
     * removed column, which is where the new list goes. Example: children [a, column, b, column]
     * lose indices 3 then 1, leaving [a, b] with idx 1, so two new columns give [a, c1, c2, b].
     * With no existing columns the new ones are appended at the end.
     */
    public void setColumns(List<SortColumn> columns) {
      int idx = getSdl().getChildren().size();
      if (idx > 0) for (int i = idx-1; i >= 0; i--) {
          if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      for (SortColumn tag : columns) {
        getSdl().getChildren().add(idx++, tag.getSdl());
      }
    }
    /**
     * The index counts only sort-column children, not raw child positions. An index that is
     * negative or not below the column count never reaches zero and ends in SpectreInternalError.
     */
    public void columnsRemove(int index){
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    public void columnsSet(int index, SortColumn tag) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * An index equal to the column count inserts right after the last column. end starts at the
     * last child, so with no columns the new one is appended. Example: children [x, column, y]
     * with index 1 leaves index 0 and end 1, giving [x, column, new, y].
     */
    public void columnsInsert(int index, SortColumn tag) {
      int end = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          end = i;
          index--;
        }
      }
      if (index == 0) {
        getSdl().getChildren().add(end+1, tag.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }
    /**
     * Scans from the end for the last sort column and inserts just after it, so columns stay
     * grouped. With no columns end stays at size-1 and the tag goes at the end, which is position
     * 0 on an empty child list.
     */
    public void columnsAppend(SortColumn tag) {
      int end = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        int i1 = (getSdl().getChildren().size()-1-i);
        if (SortColumn.matchTagName(getSdl().getChildren().get(i1).getName())) {
          end = i1;
          break;
        }
      }
      getSdl().getChildren().add(end+1, tag.getSdl());
    }
    public void columnsAppend(String val) {
      columnsAppend(new SortColumn(val));
    }
    protected InputSort(SDLTag sdl) {
      super(sdl);
    }
  }
  public static class InputSquash extends CplanInputOperation {
    public static final String TAG_NAME = "squash";
    public InputSquash() {
      this(Origin.empty());
    }
    public InputSquash(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("squash");
    }
    /**
     * Wraps the given tag; fails with SDLError if it is not named "squash".
     */
    public static InputSquash attach(SDLTag tag) {
      if (tag.getName().equals("squash")) {
        return new InputSquash(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'squash'");
      }
    }
    public InputSquash clone() {
      return attach(new SDLTag(this.getSdl()));
    }
    public static boolean matchTagName(String name) {
      if (name.equals("squash")) return true;
      return false;
    }
    /**
     * Runs the inherited checks first, then validates dimensions, columns and all-other-columns
     * children in that order.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      if (getSdl().getName().equals("squash") && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(
          getOrigin(),
          "Too many values for '"+getSdl().getName()+"'"
        );
      }
      if (getSdl().getName().equals("squash")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("name")) continue;

          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '"+attr.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      for (SDLTag child : getSdl().getChildren()) {
        if (SummaryWindowDimension.matchTagName(child.getName())) {
          valid = SummaryWindowDimension.attach(child).tryValidate(logger) && valid;
        }
      }
      for (SDLTag child : getSdl().getChildren()) {
        if (WindowColumn.matchTagName(child.getName())) {
          valid = WindowColumn.attach(child).tryValidate(logger) && valid;
        }
      }
      // Every all-other-columns child is validated, but only the second and later ones draw a
      // duplicate warning, and that warning does not make the tag invalid.
      boolean once = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (AllOtherColumns.matchTagName(child.getName())) {
          valid = AllOtherColumns.attach(child).tryValidate(logger) && valid;
          if (once) {
            logger.warning(child.getOrigin(),
              "Duplicate 'all-other-columns' tag");
          } else {
            once = true;
          }
        }
      }
      // Children named here pass without a warning. Any other child only warns, so an unknown tag
      // never fails validation on its own.
      if (getSdl().getName().equals("squash")) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();
          if (name.equals("dimension")) continue;
          if (name.equals("column")) continue;
          if (name.equals("calc")) continue;
          if (name.equals("all-other-columns")) continue;

          logger.warning(
            child.getOrigin(),
            "Unexpected tag '"+child.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      return valid;
    }
    public List<SummaryWindowDimension> getDimensions() {
      List<SummaryWindowDimension> res = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (SummaryWindowDimension.matchTagName(child.getName())) {
          res.add(SummaryWindowDimension.attach(child));
        }
      }
      return res;
    }
    /**
     * Same replace-in-place scheme as InputSort.setColumns, for dimension children: new dimensions
     * go where the first old one was, or at the end if there were none.
     */
    public void setDimensions(List<SummaryWindowDimension> columns) {
      int idx = getSdl().getChildren().size();
      if (idx > 0) for (int i = idx-1; i >= 0; i--) {
          if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      for (SummaryWindowDimension tag : columns) {
        getSdl().getChildren().add(idx++, tag.getSdl());
      }
    }
    /**
     * The index counts only dimension children; a negative or too-large index throws
     * SpectreInternalError.
     */
    public void dimensionsRemove(int index){
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    public void dimensionsSet(int index, SummaryWindowDimension tag) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * An index equal to the dimension count inserts after the last dimension, or at the end of the
     * children if there are none.
     */
    public void dimensionsInsert(int index, SummaryWindowDimension tag) {
      int end = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          end = i;
          index--;
        }
      }
      if (index == 0) {
        getSdl().getChildren().add(end+1, tag.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }
    /**
     * Inserts after the last dimension child, or at the end if there is none.
     */
    public void dimensionsAppend(SummaryWindowDimension tag) {
      int end = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        int i1 = (getSdl().getChildren().size()-1-i);
        if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i1).getName())) {
          end = i1;
          break;
        }
      }
      getSdl().getChildren().add(end+1, tag.getSdl());
    }
    public void dimensionsAppend(String val) {
      dimensionsAppend(new SummaryWindowDimension(val));
    }
    public List<WindowColumn> getColumns() {
      List<WindowColumn> res = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (WindowColumn.matchTagName(child.getName())) {
          res.add(WindowColumn.attach(child));
        }
      }
      return res;
    }
    /**
     * Replaces only the children that WindowColumn matches, leaving dimensions and other children
     * in place.
     */
    public void setColumns(List<WindowColumn> columns) {
      int idx = getSdl().getChildren().size();
      if (idx > 0) for (int i = idx-1; i >= 0; i--) {
          if (WindowColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      for (WindowColumn tag : columns) {
        getSdl().getChildren().add(idx++, tag.getSdl());
      }
    }
    /**
     * The index counts only window-column children; a negative or too-large index throws
     * SpectreInternalError.
     */
    public void columnsRemove(int index){
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (WindowColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    public void columnsSet(int index, WindowColumn tag) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (WindowColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    public void columnsInsert(int index, WindowColumn tag) {
      int end = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (WindowColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          end = i;
          index--;
        }
      }
      if (index == 0) {
        getSdl().getChildren().add(end+1, tag.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }
    public void columnsAppend(WindowColumn tag) {
      int end = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        int i1 = (getSdl().getChildren().size()-1-i);
        if (WindowColumn.matchTagName(getSdl().getChildren().get(i1).getName())) {
          end = i1;
          break;
        }
      }
      getSdl().getChildren().add(end+1, tag.getSdl());
    }
    public void columnsAppend(String val) {
      columnsAppend(new WindowColumn(val));
    }
    /**
     * Returns the first all-other-columns child, or null if there is none; later duplicates are
     * ignored here.
     */
    public AllOtherColumns getAllOtherColumns() {
      for (SDLTag child : getSdl().getChildren()) {
        if (AllOtherColumns.matchTagName(child.getName()))
          return AllOtherColumns.attach(child);
      }
      return null;
    }
    /**
     * Removes every existing all-other-columns child and puts the new one where the first of them
     * was, or at the end if there were none. Passing null only removes them.
     */
    public void setAllOtherColumns(AllOtherColumns tag) {
      int idx = getSdl().getChildren().size();
      if (idx > 0) for (int i = idx-1; i >= 0; i--) {
          if (AllOtherColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      if (tag != null) {
        getSdl().getChildren().add(idx, tag.getSdl());
      }
    }
    protected InputSquash(SDLTag sdl) {
      super(sdl);
    }
  }
  public static class JoinAllColumnsLeft extends TagBase {
    public static final String TAG_NAME = "include-other-left-columns";
    public JoinAllColumnsLeft() {
      this(Origin.empty());
    }
    public JoinAllColumnsLeft(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("include-other-left-columns");
    }
    public static JoinAllColumnsLeft attach(SDLTag tag) {
      if (tag.getName().equals("include-other-left-columns")) {
        return new JoinAllColumnsLeft(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'include-other-left-columns'");
      }
    }
    public JoinAllColumnsLeft clone() {
      return attach(new SDLTag(this.getSdl()));
    }
    public static boolean matchTagName(String name) {
      if (name.equals("include-other-left-columns")) return true;
      return false;
    }
    /**
     * This tag takes no values, attributes or children. Values are an error; every attribute and
     * every child only warns.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals("include-other-left-columns") && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(
          getOrigin(),
          "Too many values for '"+getSdl().getName()+"'"
        );
      }
      if (getSdl().getName().equals("include-other-left-columns")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {

          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '"+attr.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      if (getSdl().getName().equals("include-other-left-columns")) {
        for (SDLTag child : getSdl().getChildren()) {

          logger.warning(
            child.getOrigin(),
            "Unexpected tag '"+child.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      return valid;
    }
    protected JoinAllColumnsLeft(SDLTag sdl) {
      super(sdl);
    }
  }
  public static class JoinAllColumnsRight extends TagBase {
    public static final String TAG_NAME = "include-other-right-columns";
    public JoinAllColumnsRight() {
      this(Origin.empty());
    }
    public JoinAllColumnsRight(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("include-other-right-columns");
    }
    public static JoinAllColumnsRight attach(SDLTag tag) {
      if (tag.getName().equals("include-other-right-columns")) {
        return new JoinAllColumnsRight(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'include-other-right-columns'");
      }
    }
    public JoinAllColumnsRight clone() {
      return attach(new SDLTag(this.getSdl()));
    }
    public static boolean matchTagName(String name) {
      if (name.equals("include-other-right-columns")) return true;
      return false;
    }
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getName().equals("include-other-right-columns") && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(
          getOrigin(),
          "Too many values for '"+getSdl().getName()+"'"
        );
      }
      if (getSdl().getName().equals("include-other-right-columns")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {

          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '"+attr.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      if (getSdl().getName().equals("include-other-right-columns")) {
        for (SDLTag child : getSdl().getChildren()) {

          logger.warning(
            child.getOrigin(),
            "Unexpected tag '"+child.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      return valid;
    }
    protected JoinAllColumnsRight(SDLTag sdl) {
      super(sdl);
    }
  }
  public static class JoinKey extends TagBase {
    public static final String TAG_NAME = "key";
    public JoinKey(List<String> columns) {
      this(Origin.empty(), columns);
    }
    /**
     * Each column becomes one string value, in list order.
     */
    public JoinKey(Origin origin, List<String> columns) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName("key");
      for (String val : columns) {
        sdlGen.addValue(SDLValue.of(val));
      }
    }
    /**
     * Wraps the given tag; fails with SDLError if it is not named "key".
     */
    public static JoinKey attach(SDLTag tag) {
      if (tag.getName().equals("key")) {
        return new JoinKey(tag);
      } else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'key'");
      }
    }
    public JoinKey clone() {
      return attach(new SDLTag(this.getSdl()));
    }
    public static boolean matchTagName(String name) {
      if (name.equals("key")) return true;
      return false;
    }
    /**
     * Each value must be a string, and every wrong value is logged, not just the first. Attributes
     * and children only warn.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      if (getSdl().getValues().size() > 0) {
        int idx = 0;
        while (getSdl().getValues().size() > idx) {
          SDLValue val = getSdl().getValues().get(idx++);
          if (val.getType() != SDLValueType.SDL_STRING) {
            valid = false;
            logger.error(
              val.getOrigin(),
              "Invalid type for 'columns' value, expected string but got "+val.getType()
            );
          }
        }
        if (idx == 0) {
          valid = false;
          logger.error(
            getOrigin(),
            "Not enough values for '"+getSdl().getName()+"'"
          );
        }
      }
      if (getSdl().getName().equals("key")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {

          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '"+attr.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      if (getSdl().getName().equals("key")) {
        for (SDLTag child : getSdl().getChildren()) {

          logger.warning(
            child.getOrigin(),
            "Unexpected tag '"+child.getName()+"' for '"+
              getSdl().getName()+"'"
          );
        }
      }
      return valid;
    }
    /**
     * With a context each value is passed through ctx.apply together with its origin; with null
     * the raw strings are returned. A key with no values throws SpectreInternalError instead of
     * returning an empty list.
     */
    public List<String> getColumns(ParameterContext ctx) {
      List<String> res = new ArrayList<>();
      for (int i = 0; i < getSdl().getValues().size(); i++) {
        res.add(
          ctx != null ?
          ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) :
          getSdl().getValues().get(i).getStringValue()
        );
      }
      if (res.size() == 0 ) throw new SpectreInternalError("Invalid tag state");
      return res;
    }
    public List<String> getRawColumns() {
      return getColumns(null);
    }
    /**
     * Clears every value before adding the new ones, so the key ends up holding exactly val, in
     * order.
     */
    public void setColumns(List<String> val) {
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      for (String v : val) {
        getSdl().getValues().add(SDLValue.of(v));
      }
    }
    /**
     * Here the index is a direct position in the value list, because every value is a key column;
     * there is no filtering as in the sort and squash helpers.
     */
    public void columnsRemove(int index){
      getSdl().getValues().remove(0 + index);
    }
    public void columnsSet(int index, String val) {
      getSdl().getValues().set(0 + index, SDLValue.of(val));
    }
    public void columnsInsert(int index, String val) {
      getSdl().getValues().add(0 + index, SDLValue.of(val));
    }
    public void columnsAppend(String val) {
      getSdl().getValues().add(SDLValue.of(val));
    }
    protected JoinKey(SDLTag sdl) {
      super(sdl);
    }
  }
}
