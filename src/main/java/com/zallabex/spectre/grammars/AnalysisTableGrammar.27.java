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
 * The if/return true/return false form in matchTagName is kept on purpose, so this warning is
 * silenced.
 */
@SuppressWarnings("RedundantIfStatement")
public class AnalysisTableGrammar {

  public static class MatrixColumnConfigs extends TagBase {
    public static final String TAG_NAME = "matrix-column-configs";

    public MatrixColumnConfigs() {
      this(Origin.empty());
    }

    public MatrixColumnConfigs(Origin origin) {
      super(origin);
      // Setting the name here is what lets attach and matchTagName recognise the tag later.
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
    }

    public static MatrixColumnConfigs attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new MatrixColumnConfigs(sdl);
      }
      // attach only accepts a tag already named matrix-column-configs. Any other name throws
      // instead of returning null.
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'matrix-column-configs'");
    }

    @Override
    public MatrixColumnConfigs clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      String tagname = TAG_NAME;

      // This container takes no values, so any value at all is an error.
      if (getSdl().getName().equals(tagname)) {
        if (getSdl().getValues().size() > 0) {
          validated = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // Unknown attributes only produce warnings; they never make validated false.
      if (getSdl().getName().equals(tagname)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      for (SDLTag child : getSdl().getChildren()) {
        if (MatrixColumnConfig.matchTagName(child.getName())) {
          // The child result goes on the left of the && so every child is still validated and
          // logged after an earlier failure; with validated on the left, short-circuiting would
          // skip the remaining children.
          validated = MatrixColumnConfig.attach(child).tryValidate(logger) && validated;
        }

      }

      for (SDLTag child : getSdl().getChildren()) {
        if (MatrixColumnGroupConfig.matchTagName(child.getName())) {
          validated = MatrixColumnGroupConfig.attach(child).tryValidate(logger) && validated;
        }

      }

      if (getSdl().getName().equals(tagname)) {
        for (SDLTag child : getSdl().getChildren()) {
          String n = child.getName();
          // These literals must stay in step with the matchTagName checks above, or a child that
          // was validated there is also reported as unexpected. Unknown children only warn and do
          // not fail validation.
          if (n.equals("matrix-column-config") ||n.equals("matrix-column-group-config")) {
            continue;
          }
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }


      return validated;
    }

    public List<MatrixColumnConfig> getColumns() {
      List<MatrixColumnConfig> ret = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (MatrixColumnConfig.matchTagName(tag.getName())) {
          ret.add(MatrixColumnConfig.attach(tag));
        }
      }
      return ret;
    }

    public void setColumns(List<MatrixColumnConfig> newTags) {
      int i = getSdl().getChildren().size();
      if (i > 0) {
        // Scans backwards so removals do not shift the indices still to visit. i ends at the
        // lowest removed position, so new columns take the place of the first old one. For
        // children [a, col, b, col], removing at 3 then 1 leaves [a, b] with i = 1, and two new
        // columns give [a, n1, n2, b]. With no columns present, i stays at the size and they are
        // appended.
        for (int index = i - 1; index >= 0; index--) {
          SDLTag tag  = getSdl().getChildren().get(index);
          if (MatrixColumnConfig.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(index);
            i = index;
          }
        }
      }
      for (final MatrixColumnConfig tag : newTags) {
        getSdl().getChildren().add(i++, tag.getSdl());
      }
    }

    public void columnsRemove(int index) {
      // index counts matching column children only. For [a, col, b, col], index 1 removes position
      // 3. A negative index never reaches 0, so like an index at or past the count it ends in the
      // out-of-bounds error.
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag tag = getSdl().getChildren().get(j);
        if (MatrixColumnConfig.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void columnsSet(int index, MatrixColumnConfig tag) {
      // Same counting as columnsRemove. Only the matched column is replaced; other child kinds are
      // left where they are.
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(j);
        if (MatrixColumnConfig.matchTagName(gchild.getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void columnsInsert(int index, MatrixColumnConfig tag) {
      // index counts only column children, not raw positions. If it equals the column count, the
      // new tag goes right after the last column. With no columns at all, only index 0 is accepted
      // and the tag is added at the end, since i starts at size - 1.
      int i = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(j);
        if (MatrixColumnConfig.matchTagName(gchild.getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, tag.getSdl());
            return;
          }
          i = j;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(i + 1, tag.getSdl());
    }

    public void columnsAppend(MatrixColumnConfig tag) {
      // Walks from the end to find the last column, so the new one is placed directly after it and
      // other child kinds keep their relative order. With no column child, i stays at size - 1 and
      // the tag is appended. An empty list gives i = -1 and adds at position 0.
      int i = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - j);
        if (MatrixColumnConfig.matchTagName(gchild.getName())) {
          i = (getSdl().getChildren().size() - 1 - j);
          break;
        }
      }
      getSdl().getChildren().add(i + 1, tag.getSdl());
    }

    public void columnsAppend(String name){
      columnsAppend(new MatrixColumnConfig(name));
    }

    public List<MatrixColumnGroupConfig> getGroups() {
      List<MatrixColumnGroupConfig> ret = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (MatrixColumnGroupConfig.matchTagName(tag.getName())) {
          ret.add(MatrixColumnGroupConfig.attach(tag));
        }
      }
      return ret;
    }

    public void setGroups(List<MatrixColumnGroupConfig> newTags) {
      // Same reordering rule as setColumns: new groups replace the first old group's position, or
      // are appended when there was none.
      int i = getSdl().getChildren().size();
      if (i > 0) {
        for (int index = i - 1; index >= 0; index--) {
          SDLTag tag  = getSdl().getChildren().get(index);
          if (MatrixColumnGroupConfig.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(index);
            i = index;
          }
        }
      }
      for (final MatrixColumnGroupConfig tag : newTags) {
        getSdl().getChildren().add(i++, tag.getSdl());
      }
    }

    public void groupsRemove(int index) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag tag = getSdl().getChildren().get(j);
        if (MatrixColumnGroupConfig.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void groupsSet(int index, MatrixColumnGroupConfig tag) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(j);
        if (MatrixColumnGroupConfig.matchTagName(gchild.getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void groupsInsert(int index, MatrixColumnGroupConfig tag) {
      // Same counting rules as columnsInsert, applied to group children only.
      int i = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(j);
        if (MatrixColumnGroupConfig.matchTagName(gchild.getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, tag.getSdl());
            return;
          }
          i = j;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(i + 1, tag.getSdl());
    }

    public void groupsAppend(MatrixColumnGroupConfig tag) {
      // Same placement as columnsAppend: the new group goes right after the last group, or at the
      // end when there is none.
      int i = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - j);
        if (MatrixColumnGroupConfig.matchTagName(gchild.getName())) {
          i = (getSdl().getChildren().size() - 1 - j);
          break;
        }
      }
      getSdl().getChildren().add(i + 1, tag.getSdl());
    }

    public void groupsAppend(String name){
      groupsAppend(new MatrixColumnGroupConfig(name));
    }

    protected MatrixColumnConfigs(SDLTag sdl){
      super(sdl);
    }

  }

  public static class MatrixColumnExpandConfig extends TagBase {
    public static final String TAG_NAME = "matrix-column-expand-config";

    public MatrixColumnExpandConfig(String expandName) {
      this(Origin.empty(), expandName);
    }

    public MatrixColumnExpandConfig(Origin origin, String expandName) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
      // A new expand config gets exactly one string value, which is the shape tryValidate
      // requires.
      sdlGen.addValue(SDLValue.of(expandName));
    }

    public static MatrixColumnExpandConfig attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new MatrixColumnExpandConfig(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'matrix-column-expand-config'");
    }

    @Override
    public MatrixColumnExpandConfig clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      String tagname = TAG_NAME;
      // The expand name must be present and must be a string. A missing value fails here, and a
      // second value fails in the check below.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          validated = false;
          logger.error(value.getOrigin(), "Invalid type for 'expand-name' value, expected string but got " + value.getType());
        }
      } else {
        validated = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(tagname)) {
        if (getSdl().getValues().size() > 1) {
          validated = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(tagname)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      boolean hasLabel = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("label")) {
          // Both the count checks and the type check run, so a label with two non-string values
          // reports both problems.
          if (child.getValues().size() == 0) {
            validated = false;
            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
          }
          if (child.getValues().size() > 1) {
            validated = false;
            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
          }
          if (child.getValues().size() > 0) {
            SDLValue value = child.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              validated = false;
              logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          // A repeated label only warns. getLabel and setLabel treat the first label child as the
          // one that counts.
          if (hasLabel) {
            logger.warning(child.getOrigin(), "Duplicate 'label' tag");
          } else {
            hasLabel = true;
          }
        }
      }

      boolean hasSubcolumns = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (MatrixColumnExpandSubcolumns.matchTagName(child.getName())) {
          MatrixColumnExpandSubcolumns tag = MatrixColumnExpandSubcolumns.attach(child);
          // Every 'columns' child is validated, including duplicates. A duplicate only adds a
          // warning.
          validated = tag.tryValidate(logger) && validated;
          if (hasSubcolumns) {
            logger.warning(child.getOrigin(), "Duplicate 'columns' tag");
          } else {
            hasSubcolumns = true;
          }
        }
      }

      boolean hasAssociations = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnExpandAssociations.matchTagName(child.getName())) {
          ColumnExpandAssociations tag = ColumnExpandAssociations.attach(child);
          validated = tag.tryValidate(logger) && validated;
          if (hasAssociations) {
            logger.warning(child.getOrigin(), "Duplicate 'associated-with' tag");
          } else {
            hasAssociations = true;
          }
        }
      }

      if (getSdl().getName().equals(tagname)) {
        for (SDLTag child : getSdl().getChildren()) {
          String n = child.getName();
          // Each name here must match what the validation loops above accept, so that a checked
          // child is not also flagged as unexpected.
          if (n.equals("label") ||n.equals("columns") || n.equals("associated-with")) {
            continue;
          }
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }


      return validated;
    }

    public String getExpandName() {
      // Relies on a first value being present, which tryValidate reports when it is missing.
      return getSdl().getValues().get(0).getStringValue();
    }

    public void setExpandName(String str) {
      // Replaces the first value in place and assumes it exists, like getExpandName.
      getSdl().getValues().set(0, SDLValue.of(str));
    }


    /**
     * Only the first label child is read. With a null context the stored string is returned
     * unchanged. The result is null when there is no label.
     */
    public String getLabel(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("label")) {
          return context != null
             ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
             : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawLabel() {
      // Reads the label without going through a ParameterContext.
      return getLabel(null);
    }

    public void setLabel(String newTag) {
      // Removes every label child from the back. The new label is inserted where the earliest one
      // was, or at the end if there was none. Passing null only removes.
      int i = getSdl().getChildren().size();
      if (i > 0) {
        for (int index = i - 1; index >= 0; index--) {
          SDLTag childTag = getSdl().getChildren().get(index);
          if (childTag.getName().equals("label")) {
            getSdl().getChildren().remove(index);
            i = index;
          }
        }
      }

      if (newTag != null) {
        SDLValue value = SDLValue.of(newTag);
        SDLGen sdlGen = new SDLGen(value.getOrigin(), "label");
        sdlGen.addValue(value);
        getSdl().getChildren().add(i, sdlGen.get());
      }
    }
    public MatrixColumnExpandSubcolumns getSubcolumns() {
      for (SDLTag child : getSdl().getChildren()) {
        if (MatrixColumnExpandSubcolumns.matchTagName(child.getName())) {
          return MatrixColumnExpandSubcolumns.attach(child);
        }
      }
      return null;
    }

    public void setSubcolumns(MatrixColumnExpandSubcolumns newTag) {
      // Same replace-in-place pattern as setLabel: all matching children go, and a non-null tag is
      // put at the earliest removed position, or at the end.
      int i = getSdl().getChildren().size();
      if (i > 0) {
        for (int index = i - 1; index >= 0; index--) {
          SDLTag childTag = getSdl().getChildren().get(index);
          if (MatrixColumnExpandSubcolumns.matchTagName(childTag.getName())) {
            getSdl().getChildren().remove(index);
            i = index;
          }
        }
      }

      if (newTag != null) {
        getSdl().getChildren().add(i, newTag.getSdl());
      }
    }
    public ColumnExpandAssociations getAssociations() {
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnExpandAssociations.matchTagName(child.getName())) {
          return ColumnExpandAssociations.attach(child);
        }
      }
      return null;
    }

    public void setAssociations(ColumnExpandAssociations newTag) {
      // Same replace-in-place pattern as setSubcolumns. Passing null clears every association
      // child.
      int i = getSdl().getChildren().size();
      if (i > 0) {
        for (int index = i - 1; index >= 0; index--) {
          SDLTag childTag = getSdl().getChildren().get(index);
          if (ColumnExpandAssociations.matchTagName(childTag.getName())) {
            getSdl().getChildren().remove(index);
            i = index;
          }
        }
      }

      if (newTag != null) {
        getSdl().getChildren().add(i, newTag.getSdl());
      }
    }
    protected MatrixColumnExpandConfig(SDLTag sdl){
      super(sdl);
    }

  }

  public static class MatrixColumnExpandConfigs extends TagBase {
    public static final String TAG_NAME = "matrix-column-expand-configs";

    public MatrixColumnExpandConfigs() {
      this(Origin.empty());
    }

    public MatrixColumnExpandConfigs(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
    }

    public static MatrixColumnExpandConfigs attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new MatrixColumnExpandConfigs(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'matrix-column-expand-configs'");
    }

    @Override
    public MatrixColumnExpandConfigs clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean validated = true;
      String tagname = TAG_NAME;

      if (getSdl().getName().equals(tagname)) {
        if (getSdl().getValues().size() > 0) {
          validated = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(tagname)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      for (SDLTag child : getSdl().getChildren()) {
        if (MatrixColumnExpandConfig.matchTagName(child.getName())) {
          validated = MatrixColumnExpandConfig.attach(child).tryValidate(logger) && validated;
        }

      }

      if (getSdl().getName().equals(tagname)) {
        for (SDLTag child : getSdl().getChildren()) {
          String n = child.getName();
          // Only expand config children are expected here. Anything else is a warning, not a
          // failure.
          if (n.equals(MatrixColumnExpandConfig.TAG_NAME)) {
            continue;
          }
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }


      return validated;
    }

    public List<MatrixColumnExpandConfig> getColumnExpands() {
      List<MatrixColumnExpandConfig> ret = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (MatrixColumnExpandConfig.matchTagName(tag.getName())) {
          ret.add(MatrixColumnExpandConfig.attach(tag));
        }
      }
      return ret;
    }

    public void setColumnExpands(List<MatrixColumnExpandConfig> newTags) {
      // Same reordering rule as setColumns, applied to expand configs.
      int i = getSdl().getChildren().size();
      if (i > 0) {
        for (int index = i - 1; index >= 0; index--) {
          SDLTag tag  = getSdl().getChildren().get(index);
          if (MatrixColumnExpandConfig.matchTagName(tag.getName())) {
            getSdl().getChildren().remove(index);
            i = index;
          }
        }
      }
      for (final MatrixColumnExpandConfig tag : newTags) {
        getSdl().getChildren().add(i++, tag.getSdl());
      }
    }

    public void columnExpandsRemove(int index) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag tag = getSdl().getChildren().get(j);
        if (MatrixColumnExpandConfig.matchTagName(tag.getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(j);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void columnExpandsSet(int index, MatrixColumnExpandConfig tag) {
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(j);
        if (MatrixColumnExpandConfig.matchTagName(gchild.getName())) {
          if (index == 0) {
            getSdl().getChildren().set(j, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void columnExpandsInsert(int index, MatrixColumnExpandConfig tag) {
      // Same counting rules as columnsInsert, applied to expand configs only.
      int i = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(j);
        if (MatrixColumnExpandConfig.matchTagName(gchild.getName())) {
          if (index == 0) {
            getSdl().getChildren().add(j, tag.getSdl());
            return;
          }
          i = j;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(i + 1, tag.getSdl());
    }

    public void columnExpandsAppend(MatrixColumnExpandConfig tag) {
      // Same placement as columnsAppend: directly after the last expand config, or at the end.
      int i = getSdl().getChildren().size() - 1;
      for (int j = 0; j < getSdl().getChildren().size(); j++) {
        SDLTag gchild = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - j);
        if (MatrixColumnExpandConfig.matchTagName(gchild.getName())) {
          i = (getSdl().getChildren().size() - 1 - j);
          break;
        }
      }
      getSdl().getChildren().add(i + 1, tag.getSdl());
    }

    public void columnExpandsAppend(String expandName){
      columnExpandsAppend(new MatrixColumnExpandConfig(expandName));
    }

    protected MatrixColumnExpandConfigs(SDLTag sdl){
      super(sdl);
    }

  }

}
