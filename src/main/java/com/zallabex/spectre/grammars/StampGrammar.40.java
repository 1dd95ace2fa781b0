package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags. Each nested class handles exactly one tag name, and its attach
 * method refuses any tag with another name.
 */
public class StampGrammar {

  /**
   * Wraps a "quickview" tag. Each known child kind is meant to appear at most once. Getters return
   * the first match, and setters replace every match.
   */
  public static class QvComponent extends SizedComponent {
    public static final String TAG_NAME = "quickview";

    public QvComponent(
        ComponentPosition position,
        Size size
    ) {
      // Same as the full constructor, with Origin.empty() for a tag built in code rather than
      // parsed.
      this(Origin.empty(), position, size);
    }

    public QvComponent(
        Origin origin,
        ComponentPosition position,
        Size size
    ) {
      // Position and size go to the superclass. This constructor only adds the tag name.
      super(origin, position, size);
      new SDLGen(getSdl())
          .setName("quickview");
    }

    /**
     * Throws SDLError, at the tag's own origin, when the name is not exactly "quickview". Getters
     * rely on this after matchTagName has already checked the name.
     */
    public static QvComponent attach(SDLTag sdl) {
      if (sdl.getName().equals("quickview")) {
        return new QvComponent(sdl);
      }

      throw new SDLError(
          sdl.getOrigin(),
          "Invalid tag '"+sdl.getName()+"', expected 'quickview'"
      );
    }

    /**
     * Goes back through attach, so the copy is held to the same name check as any other attached
     * tag.
     */
    public QvComponent clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Exact, case-sensitive match, so "Quickview" is rejected. A null name throws
     * NullPointerException.
     */
    public static boolean matchTagName(String tagName) {
      if (tagName.equals("quickview")) {
        return true;
      }
      return false;
    }

    /**
     * Only errors make the result false. Unexpected attributes, unexpected tags and duplicates are
     * logged as warnings and leave it true. Starts from the superclass result, so base checks run
     * first.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);

      // Validate the values.
      if (getSdl().getName().equals("quickview")) {
        // Any value at all is an error, since a quickview takes only child tags.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }

      // Warn about unused attributes.
      if (getSdl().getName().equals("quickview")) {
        // No attribute is accepted here, so every attribute present draws a warning.
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      // Validate hide-all-quickviews tags.
      boolean alreadyExisted = false;
      // One pass per child kind. Every matching child is validated, duplicates included, so each
      // one's errors are reported.
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvHideAllQuickviews.matchTagName(tag.getName())) {
          // The child's tryValidate is called before "&& valid". Swapping the operands would
          // short-circuit once valid is false, skipping later children's validation and their log
          // messages.
          valid = (QvHideAllQuickviews.attach(tag).tryValidate(logger)) && valid;

          // A duplicate only warns. The getter returns the first one, and later copies stay in the
          // tree until a setter removes them.
          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'hide-all-quickviews' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate pulldown-width tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvPulldownWidthInteger.matchTagName(tag.getName())) {
          valid = (QvPulldownWidthInteger.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'pulldown-width' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate labels-position tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (LabelsPosition.matchTagName(tag.getName())) {
          valid = (LabelsPosition.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'labels-position' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate qvset-project tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvsetProject.matchTagName(tag.getName())) {
          valid = (QvsetProject.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'qvset-project' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate qvset-path tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvsetPath.matchTagName(tag.getName())) {
          valid = (QvsetPath.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'qvset-path' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate defaults tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvFlexDefaults.matchTagName(tag.getName())) {
          valid = (QvFlexDefaults.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'defaults' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate quickviews tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QuickviewsList.matchTagName(tag.getName())) {
          valid = (QuickviewsList.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'quickviews' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Warn about unexpected child tags.
      if (getSdl().getName().equals("quickview")) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();

          // Names accepted without a warning. A child kind validated above must also be listed
          // here, or it is both validated and reported as unexpected. The first seven names have
          // no loop in this method.
          if (name.equals("position")
           || name.equals("style")
           || name.equals("hide")
           || name.equals("hide-for-variants")
           || name.equals("show")
           || name.equals("show-for-variants")
           || name.equals("size")
           || name.equals("hide-all-quickviews")
           || name.equals("pulldown-width")
           || name.equals("labels-position")
           || name.equals("qvset-project")
           || name.equals("qvset-path")
           || name.equals("defaults")
           || name.equals("quickviews")
          ) { continue; }
          logger.warning(
              child.getOrigin(),
              "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      return valid;
    }

    /**
     * Returns the first matching child or null. Each call wraps the child anew through attach.
     */
    public QvHideAllQuickviews getHideAllQuickviews() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvHideAllQuickviews.matchTagName(child.getName())) {
          return QvHideAllQuickviews.attach(child);
        }
      }

      return null;
    }

    /**
     * Removes every existing hide-all-quickviews child, then inserts the new one where the
     * earliest removed child stood. A null tag only removes. With no match, the new tag is
     * appended. Example: for [a, H, b, H], removals at 3 then 1 leave index 1, so the result is
     * [a, new, b].
     */
    public void setHideAllQuickviews(QvHideAllQuickviews tag) {
      int index = getSdl().getChildren().size();

      // Remove any present hideAllQuickviews so no more than one exists.
      if (index > 0) {
        // Walks backwards so removing an element does not shift the indices still to be visited.
        for (int i=index-1; i>=0; i--) {
          if (QvHideAllQuickviews.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            // Ends at the lowest removed position, because the loop visits positions in descending
            // order.
            index = i;
          }
        }
      }

      // Add the new hideAllQuickviews, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvPulldownWidthInteger getPulldownWidth() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvPulldownWidthInteger.matchTagName(child.getName())) {
          return QvPulldownWidthInteger.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setHideAllQuickviews, for pulldown-width.
     */
    public void setPulldownWidth(QvPulldownWidthInteger tag) {
      int index = getSdl().getChildren().size();

      // Remove any present pulldownWidth so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvPulldownWidthInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new pulldownWidth, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public LabelsPosition getLabelsPosition() {
      for (SDLTag child : getSdl().getChildren()) {
        if (LabelsPosition.matchTagName(child.getName())) {
          return LabelsPosition.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setHideAllQuickviews, for labels-position.
     */
    public void setLabelsPosition(LabelsPosition tag) {
      int index = getSdl().getChildren().size();

      // Remove any present labelsPosition so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (LabelsPosition.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new labelsPosition, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvsetProject getQvsetProject() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvsetProject.matchTagName(child.getName())) {
          return QvsetProject.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setHideAllQuickviews, for qvset-project.
     */
    public void setQvsetProject(QvsetProject tag) {
      int index = getSdl().getChildren().size();

      // Remove any present qvsetProject so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvsetProject.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new qvsetProject, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvsetPath getQvsetPath() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvsetPath.matchTagName(child.getName())) {
          return QvsetPath.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setHideAllQuickviews, for qvset-path.
     */
    public void setQvsetPath(QvsetPath tag) {
      int index = getSdl().getChildren().size();

      // Remove any present qvsetPath so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvsetPath.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new qvsetPath, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvFlexDefaults getDefaults() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvFlexDefaults.matchTagName(child.getName())) {
          return QvFlexDefaults.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setHideAllQuickviews, for defaults.
     */
    public void setDefaults(QvFlexDefaults tag) {
      int index = getSdl().getChildren().size();

      // Remove any present defaults so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvFlexDefaults.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new defaults, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QuickviewsList getQuickviews() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QuickviewsList.matchTagName(child.getName())) {
          return QuickviewsList.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setHideAllQuickviews, for quickviews.
     */
    public void setQuickviews(QuickviewsList tag) {
      int index = getSdl().getChildren().size();

      // Remove any present quickviews so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QuickviewsList.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new quickviews, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    /**
     * Used by attach once the name has been checked. It does not set the name itself.
     */
    protected QvComponent(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * Wraps a "default-selection" tag. It holds at most one each of all-values, first, last, offset
   * and values. Nothing here stops several of those kinds from being present together.
   */
  public static class QvDefaultSelection extends TagBase {
    public static final String TAG_NAME = "default-selection";

    public QvDefaultSelection(
    ) {
      this(Origin.empty());
    }

    public QvDefaultSelection(
        Origin origin
    ) {
      super(origin);
      new SDLGen(getSdl())
          .setName("default-selection");
    }

    public static QvDefaultSelection attach(SDLTag sdl) {
      if (sdl.getName().equals("default-selection")) {
        return new QvDefaultSelection(sdl);
      }

      throw new SDLError(
          sdl.getOrigin(),
          "Invalid tag '"+sdl.getName()+"', expected 'default-selection'"
      );
    }

    public QvDefaultSelection clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals("default-selection")) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      // Starts from true, not from the superclass result, unlike the other tryValidate methods in
      // this file.
      boolean valid = true;

      // Validate the values.
      if (getSdl().getName().equals("default-selection")) {
        // Values are an error here as well. Only child tags carry the selection.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }

      // Warn about unused attributes.
      if (getSdl().getName().equals("default-selection")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      // Validate all-values tags.
      boolean alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvDefaultSelectionAllValuesFlag.matchTagName(tag.getName())) {
          // Child validation runs before "&& valid" for the same reason as in QvComponent, so
          // every child is checked even after a failure.
          valid = (QvDefaultSelectionAllValuesFlag.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'all-values' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate first tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvDefaultSelectionFirstValueFlag.matchTagName(tag.getName())) {
          valid = (QvDefaultSelectionFirstValueFlag.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'first' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate last tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvDefaultSelectionLastValueFlag.matchTagName(tag.getName())) {
          valid = (QvDefaultSelectionLastValueFlag.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'last' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate offset tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvDefaultSelectionOffset.matchTagName(tag.getName())) {
          valid = (QvDefaultSelectionOffset.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'offset' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Validate values tags.
      alreadyExisted = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (QvDefaultSelectionValuesStringList.matchTagName(tag.getName())) {
          valid = (QvDefaultSelectionValuesStringList.attach(tag).tryValidate(logger)) && valid;

          if (alreadyExisted) {
            logger.warning(tag.getOrigin(), "Duplicate 'values' tag");
          }
          else {
            alreadyExisted = true;
          }
        }
      }

      // Warn about unexpected child tags.
      if (getSdl().getName().equals("default-selection")) {
        for (SDLTag child : getSdl().getChildren()) {
          String name = child.getName();

          // Must list exactly the child kinds validated above.
          if (name.equals("all-values")
           || name.equals("first")
           || name.equals("last")
           || name.equals("offset")
           || name.equals("values")
          ) { continue; }
          logger.warning(
              child.getOrigin(),
              "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      return valid;
    }

    public QvDefaultSelectionAllValuesFlag getAllValuesFlag() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvDefaultSelectionAllValuesFlag.matchTagName(child.getName())) {
          return QvDefaultSelectionAllValuesFlag.attach(child);
        }
      }

      return null;
    }

    /**
     * Removes all all-values children and puts the new one at the earliest removed position, or at
     * the end when none existed. Null only removes.
     */
    public void setAllValuesFlag(QvDefaultSelectionAllValuesFlag tag) {
      int index = getSdl().getChildren().size();

      // Remove any present allValuesFlag so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvDefaultSelectionAllValuesFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new allValuesFlag, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvDefaultSelectionFirstValueFlag getFirstFlag() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvDefaultSelectionFirstValueFlag.matchTagName(child.getName())) {
          return QvDefaultSelectionFirstValueFlag.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setAllValuesFlag, for first.
     */
    public void setFirstFlag(QvDefaultSelectionFirstValueFlag tag) {
      int index = getSdl().getChildren().size();

      // Remove any present firstFlag so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvDefaultSelectionFirstValueFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new firstFlag, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvDefaultSelectionLastValueFlag getLastFlag() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvDefaultSelectionLastValueFlag.matchTagName(child.getName())) {
          return QvDefaultSelectionLastValueFlag.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setAllValuesFlag, for last.
     */
    public void setLastFlag(QvDefaultSelectionLastValueFlag tag) {
      int index = getSdl().getChildren().size();

      // Remove any present lastFlag so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvDefaultSelectionLastValueFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new lastFlag, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvDefaultSelectionOffset getOffset() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvDefaultSelectionOffset.matchTagName(child.getName())) {
          return QvDefaultSelectionOffset.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setAllValuesFlag, for offset.
     */
    public void setOffset(QvDefaultSelectionOffset tag) {
      int index = getSdl().getChildren().size();

      // Remove any present offset so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvDefaultSelectionOffset.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new offset, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    public QvDefaultSelectionValuesStringList getValues() {
      for (SDLTag child : getSdl().getChildren()) {
        if (QvDefaultSelectionValuesStringList.matchTagName(child.getName())) {
          return QvDefaultSelectionValuesStringList.attach(child);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setAllValuesFlag, for values.
     */
    public void setValues(QvDefaultSelectionValuesStringList tag) {
      int index = getSdl().getChildren().size();

      // Remove any present values so no more than one exists.
      if (index > 0) {
        for (int i=index-1; i>=0; i--) {
          if (QvDefaultSelectionValuesStringList.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      // Add the new values, if present.
      if (tag != null) {
        getSdl().getChildren().add(index, tag.getSdl());
      }
    }

    protected QvDefaultSelection(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * The "all-values" flag tag. It takes no values and no children, and its only accepted attribute
   * is "if".
   */
  public static class QvDefaultSelectionAllValuesFlag extends Flag {
    public static final String TAG_NAME = "all-values";

    public QvDefaultSelectionAllValuesFlag(
    ) {
      this(Origin.empty());
    }

    public QvDefaultSelectionAllValuesFlag(
        Origin origin
    ) {
      super(origin);
      new SDLGen(getSdl())
          .setName("all-values");
    }

    public static QvDefaultSelectionAllValuesFlag attach(SDLTag sdl) {
      if (sdl.getName().equals("all-values")) {
        return new QvDefaultSelectionAllValuesFlag(sdl);
      }

      throw new SDLError(
          sdl.getOrigin(),
          "Invalid tag '"+sdl.getName()+"', expected 'all-values'"
      );
    }

    public QvDefaultSelectionAllValuesFlag clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals("all-values")) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);

      // Validate the values.
      if (getSdl().getName().equals("all-values")) {
        // A flag is expressed by the tag's presence, so any value is an error.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }

      // Warn about unused attributes.
      if (getSdl().getName().equals("all-values")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // "if" is the one attribute skipped. Any other attribute draws a warning.
          if (attr.getName().equals("if")
          ) { continue; }

          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      // Warn about unexpected child tags.
      if (getSdl().getName().equals("all-values")) {
        // A flag accepts no children, so every child draws a warning.
        for (SDLTag child : getSdl().getChildren()) {
          logger.warning(
              child.getOrigin(),
              "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      return valid;
    }

    protected QvDefaultSelectionAllValuesFlag(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * The "first" flag tag. It follows the same rules as all-values: no values, no children, and
   * only the "if" attribute.
   */
  public static class QvDefaultSelectionFirstValueFlag extends Flag {
    public static final String TAG_NAME = "first";

    public QvDefaultSelectionFirstValueFlag(
    ) {
      this(Origin.empty());
    }

    public QvDefaultSelectionFirstValueFlag(
        Origin origin
    ) {
      super(origin);
      new SDLGen(getSdl())
          .setName("first");
    }

    public static QvDefaultSelectionFirstValueFlag attach(SDLTag sdl) {
      if (sdl.getName().equals("first")) {
        return new QvDefaultSelectionFirstValueFlag(sdl);
      }

      throw new SDLError(
          sdl.getOrigin(),
          "Invalid tag '"+sdl.getName()+"', expected 'first'"
      );
    }

    public QvDefaultSelectionFirstValueFlag clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals("first")) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);

      // Validate the values.
      if (getSdl().getName().equals("first")) {
        // Any value is an error, as with all-values.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
        }
      }

      // Warn about unused attributes.
      if (getSdl().getName().equals("first")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          // Only "if" is accepted without a warning.
          if (attr.getName().equals("if")
          ) { continue; }

          logger.warning(
              attr.getOrigin(),
              "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      // Warn about unexpected child tags.
      if (getSdl().getName().equals("first")) {
        for (SDLTag child : getSdl().getChildren()) {
          logger.warning(
              child.getOrigin(),
              "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"
          );
        }
      }

      return valid;
    }

    protected QvDefaultSelectionFirstValueFlag(SDLTag sdl) {
      super(sdl);
    }
  }

}
