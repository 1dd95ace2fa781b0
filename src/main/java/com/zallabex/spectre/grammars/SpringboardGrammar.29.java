package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SpringboardGrammar {

  public static class TableSpecification extends TagBase {

    public final static String TAG_NAME = "specification";

    /**
     * Construct a 'specification' tag object
     */
    public TableSpecification() {
      this(Origin.empty());
    }

    /**
     * Construct a 'specification' tag object
     */
    public TableSpecification(final Origin origin) {
      super(origin);
      // Empty 'rows' and 'columns' children are added so that a freshly built specification passes
      // the missing-tag checks in tryValidate, and getTableRows and getTableColumns do not throw.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addChild(new TableRows(Origin.empty()).getSdl());
      gen.addChild(new TableColumns(Origin.empty()).getSdl());
    }

    /**
     * Convert an SDL tag object into a 'specification' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TableSpecification attach(final SDLTag sdl) {
      // The match is an exact, case-sensitive string comparison. Any other name throws SDLError
      // instead of returning a wrapper.
      if (sdl.getName().equals(TAG_NAME)) {
        return new TableSpecification(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TableSpecification clone() {
      // The result goes back through attach, so the copy must still carry this class's tag name.
      return TableSpecification.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    /**
     * Validate this tag as a 'specification' tag
     * @param logger Sink for validation failures
     * @return True if validation succeeded, false otherwise
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      // The values, attribute and unexpected-child checks apply only when the tag is named exactly
      // 'specification'. Child checks run whatever the name is.
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      boolean cellDefaultsEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableCellDefaults.matchTagName(child.getName())) {
          // Child validation comes first in the && so that it always runs and logs its messages,
          // even after an earlier failure. Swapping the operands would skip it once valid is
          // false.
          valid = TableCellDefaults.attach(child).tryValidate(logger) && valid;
          // A duplicate is only a warning and does not change valid. Every copy is still validated
          // above.
          if (cellDefaultsEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'cell-defaults' tag");
          } else {
            cellDefaultsEncountered = true;
          }
        }
      }
      boolean rowsEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableRows.matchTagName(child.getName())) {
          valid = TableRows.attach(child).tryValidate(logger) && valid;
          if (rowsEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'rows' tag");
          } else {
            rowsEncountered = true;
          }
        }
      }
      // 'rows' and 'columns' are required and their absence makes validation fail. 'cell-defaults'
      // and 'cells' are optional.
      if (!rowsEncountered) {
        valid = false;
        logger.error(getOrigin(), "Missing 'rows' tag in '"+ getSdl().getName() +"'");
      }
      boolean columnsEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableColumns.matchTagName(child.getName())) {
          valid = TableColumns.attach(child).tryValidate(logger) && valid;
          if (columnsEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'columns' tag");
          } else {
            columnsEncountered = true;
          }
        }
      }
      if (!columnsEncountered) {
        valid = false;
        logger.error(getOrigin(), "Missing 'columns' tag in '"+ getSdl().getName() +"'");
      }
      boolean cellOverridesEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableCellOverrides.matchTagName(child.getName())) {
          valid = TableCellOverrides.attach(child).tryValidate(logger) && valid;
          if (cellOverridesEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'cells' tag");
          } else {
            cellOverridesEncountered = true;
          }
        }
      }
      // These literals must match the TAG_NAME of each child class checked above, or valid
      // children would be reported as unexpected.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          boolean expectedTag = false;
          expectedTag = expectedTag || child.getName().equals("cell-defaults");
          expectedTag = expectedTag || child.getName().equals("rows");
          expectedTag = expectedTag || child.getName().equals("columns");
          expectedTag = expectedTag || child.getName().equals("cells");
          if (!expectedTag) {
            logger.warning(child.getOrigin(),
              "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
          }
        }
      }
      return valid;
    }

    /**
     * Get the 'cell-defaults' tag attached to this tag.
     * @return The 'cell-defaults' tag object or null
     * if the tag is absent.
     */
    public TableCellDefaults getTableCellDefaults() {
      // Only the first matching child is returned, even if duplicates exist.
      for (SDLTag child : getSdl().getChildren()) {
        if (TableCellDefaults.matchTagName(child.getName())) {
          return TableCellDefaults.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'cell-defaults' tags from
     * this tag and insert the 'cell-defaults' tag given.
     * @param tag The new 'cell-defaults' tag
     * or null to remove any existing 'cell-defaults' tag
     * without replacing it.
     */
    public void setTableCellDefaults(TableCellDefaults tag) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        // Walks backwards so that removing a child does not shift the positions still to be
        // visited. Each match moves index down, so it ends at the earliest removed 'cell-defaults'
        // position, or stays at the end if none was found.
        for (int i=index-1; i>=0; --i) {
          if (TableCellDefaults.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // The new tag takes the place of the first old one. For example, with children [rows,
      // cell-defaults, columns, cell-defaults], both are removed and the new tag goes in at
      // position 1.
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'rows' tag attached to this tag.
     * @return The 'rows' tag object
     * @throws SpectreInternalError if the tag is absent
     */
    public TableRows getTableRows() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableRows.matchTagName(child.getName())) {
          return TableRows.attach(child);
        }
      }
      // Only a tag missing 'rows' reaches this point. A newly constructed specification always has
      // one.
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Remove any existing 'rows' tags from
     * this tag and insert the 'rows' tag given.
     * @param tag The new 'rows' tag
     */
    public void setTableRows(TableRows tag) {
      // Same backward removal as the other setters. Unlike the optional tags, there is no null
      // branch here, so a tag must always be given.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (TableRows.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // This runs only after every existing 'rows' tag has been removed, so a null tag fails here
      // with those tags already gone.
      getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'columns' tag attached to this tag.
     * @return The 'columns' tag object
     * @throws SpectreInternalError if the tag is absent
     */
    public TableColumns getTableColumns() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableColumns.matchTagName(child.getName())) {
          return TableColumns.attach(child);
        }
      }
      // Only a tag missing 'columns' reaches this point. A newly constructed specification always
      // has one.
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Remove any existing 'columns' tags from
     * this tag and insert the 'columns' tag given.
     * @param tag The new 'columns' tag
     */
    public void setTableColumns(TableColumns tag) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (TableColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // This runs only after every existing 'columns' tag has been removed, so a null tag fails
      // here with those tags already gone.
      getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'cells' tag attached to this tag.
     * @return The 'cells' tag object or null
     * if the tag is absent.
     */
    public TableCellOverrides getTableCellOverrides() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableCellOverrides.matchTagName(child.getName())) {
          return TableCellOverrides.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'cells' tags from
     * this tag and insert the 'cells' tag given.
     * @param tag The new 'cells' tag
     * or null to remove any existing 'cells' tag
     * without replacing it.
     */
    public void setTableCellOverrides(TableCellOverrides tag) {
      // Backward removal leaves index at the first removed 'cells' position. A null tag only
      // removes.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (TableCellOverrides.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    protected TableSpecification(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class TextBottomBorderColorAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-bottom-border-color";

    /**
     * Construct a 'text-bottom-border-color' tag object
     */
    public TextBottomBorderColorAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-bottom-border-color' tag object
     */
    public TextBottomBorderColorAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-bottom-border-color' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextBottomBorderColorAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextBottomBorderColorAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextBottomBorderColorAttribute clone() {
      return TextBottomBorderColorAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextBottomBorderColorAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class TextBottomBorderWidthAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-bottom-border-width";

    /**
     * Construct a 'text-bottom-border-width' tag object
     */
    public TextBottomBorderWidthAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-bottom-border-width' tag object
     */
    public TextBottomBorderWidthAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-bottom-border-width' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextBottomBorderWidthAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextBottomBorderWidthAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextBottomBorderWidthAttribute clone() {
      return TextBottomBorderWidthAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextBottomBorderWidthAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class TextCellDisplay extends CellDisplay {

    public final static String TAG_NAME = "text";

    /**
     * Construct a 'text' tag object
     */
    public TextCellDisplay() {
      this(Origin.empty());
    }

    /**
     * Construct a 'text' tag object
     */
    public TextCellDisplay(final Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextCellDisplay attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextCellDisplay(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextCellDisplay clone() {
      return TextCellDisplay.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      // A 'text' tag takes no values at all, so even one value is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // Any number of 'link' children is allowed, so unlike 'color' and 'background-color' there
      // is no duplicate warning.
      for (SDLTag child: getSdl().getChildren()) {
        if (Link.matchTagName(child.getName())) {
          // Child validation is placed before valid so that every link is checked and logged even
          // after an earlier failure.
          valid = Link.attach(child).tryValidate(logger) && valid;
        }
      }
      boolean colorEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (CellColor.matchTagName(child.getName())) {
          valid = CellColor.attach(child).tryValidate(logger) && valid;
          if (colorEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'color' tag");
          } else {
            colorEncountered = true;
          }
        }
      }
      boolean backgroundColorEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (CellBackgroundColor.matchTagName(child.getName())) {
          valid = CellBackgroundColor.attach(child).tryValidate(logger) && valid;
          if (backgroundColorEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'background-color' tag");
          } else {
            backgroundColorEncountered = true;
          }
        }
      }
      // These literals must stay in step with the child classes validated above.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          boolean expectedTag = false;
          expectedTag = expectedTag || child.getName().equals("link");
          expectedTag = expectedTag || child.getName().equals("color");
          expectedTag = expectedTag || child.getName().equals("background-color");
          if (!expectedTag) {
            logger.warning(child.getOrigin(),
              "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
          }
        }
      }
      return valid;
    }

    /**
     * Get the 'link' tag(s) attached to this tag.
     * @return List of 'link' tag object(s), empty
     * if no tags were found.
     */
    public List<Link> getLinks() {
      List<Link> tags = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (Link.matchTagName(child.getName())) {
          tags.add(Link.attach(child));
        }
      }
      return tags;
    }

    /**
     * Remove any existing 'link' tags from
     * this tag and insert the 'link' tags given.
     * @param list The new 'link' tags
     */
    public void setLinks(List<Link> list) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // The given links go in as a block where the first old link was, in list order. index++
      // keeps them in sequence. An empty list just removes all links.
      for (Link tag: list) {
        getSdl().getChildren().add(index++, tag.getSdl());
      }
    }

    /**
     * Remove the 'link' tag at
     * the index given.
     * @param index Index of the existing 'link' tag to remove.
     * @throws SpectreInternalError if the index does not exist
     */
    public void linksRemove(int index) {
      // index counts only 'link' children, not all children. For example, with [color, link,
      // link], index 1 removes child 2. A negative index never reaches zero and ends in the
      // exception.
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Remove the 'link' tag at
     * the index given and replace
     * it with the 'link' tag given.
     * @param index Index of the existing 'link' tag to replace.
     * @param tag The new 'link' tag
     * @throws SpectreInternalError if the index does not exist
     */
    public void linksSet(int index, Link tag) {
      // index counts only 'link' children. The replacement keeps the old link's position among the
      // other children.
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Insert the 'link' tag given into the list
     * of 'link' tags at the position given.
     * @param index The position to insert the 'link' tag.
     * If the index equals the number of existing 'link'
     * tags, the tag is inserted after the last 'link' tag,
     * or appended to the end of the tag if no 'link'
     * tags exist.
     * @param tag The new 'link' tag
     * @throws SpectreInternalError if the index is less than zero
     * or greater than the number of existing 'link' tags
     */
    public void linksInsert(int index, Link tag) {
      // Starting at size-1 makes found+1 equal the child count, so with no 'link' children the tag
      // is appended at the end.
      int found = getSdl().getChildren().size()-1;
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          // found tracks the last link seen, so an index equal to the link count inserts just
          // after the last link. For example, with [rows, link, color, link] and index 2, found
          // ends at 3 and the tag goes in at position 4.
          found = i;
          --index;
        }
      }
      // A nonzero index here means it was negative or greater than the number of links.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(found+1, tag.getSdl());
    }

    /**
     * Add the 'link' tag given to
     * the end of the list of 'link' tags.
     * If no 'link' tags exist, the tag is
     * appended to the end of this tag.
     * @param tag The new 'link' tag to append.
     */
    public void linksAppend(Link tag) {
      int found = getSdl().getChildren().size()-1;
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        // The scan runs from the end, so the first match is the last 'link' child.
        int current = getSdl().getChildren().size()-1-i;
        if (Link.matchTagName(getSdl().getChildren().get(current).getName())) {
          found = current;
          break;
        }
      }
      // If no link was found, found is still size-1, so the tag is appended after all children.
      getSdl().getChildren().add(found+1, tag.getSdl());
    }

    /**
     * Append a new 'link' tag built from the value given.
     * @param values The new 'link' tag value.
     */
    public void linksAppend(String values) {
      linksAppend(new Link(values));
    }

    /**
     * Get the 'color' colortag attached to this tag.
     * @return The 'color' colortag object or null
     * if the tag is absent.
     */
    public CellColor getColor() {
      for (SDLTag child : getSdl().getChildren()) {
        if (CellColor.matchTagName(child.getName())) {
          return CellColor.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'color' tags from
     * this tag and insert the 'color' tag given.
     * @param tag The new 'color' tag
     * or null to remove any existing 'color' tag
     * without replacing it.
     */
    public void setColor(CellColor tag) {
      // Backward removal leaves index at the first removed 'color' position, so the replacement
      // keeps that position. If none existed, it goes at the end.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (CellColor.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'background-color' colortag attached to this tag.
     * @return The 'background-color' colortag object or null
     * if the tag is absent.
     */
    public CellBackgroundColor getBackgroundColor() {
      for (SDLTag child : getSdl().getChildren()) {
        if (CellBackgroundColor.matchTagName(child.getName())) {
          return CellBackgroundColor.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'background-color' tags from
     * this tag and insert the 'background-color' tag given.
     * @param tag The new 'background-color' tag
     * or null to remove any existing 'background-color' tag
     * without replacing it.
     */
    public void setBackgroundColor(CellBackgroundColor tag) {
      // Backward removal leaves index at the first removed 'background-color' position, so the
      // replacement keeps that position. If none existed, it goes at the end.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (CellBackgroundColor.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    protected TextCellDisplay(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class TextFullWidthAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-full-width";

    /**
     * Construct a 'text-full-width' tag object
     */
    public TextFullWidthAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-full-width' tag object
     */
    public TextFullWidthAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-full-width' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextFullWidthAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextFullWidthAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextFullWidthAttribute clone() {
      return TextFullWidthAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextFullWidthAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class TextIndentAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-indent";

    /**
     * Construct a 'text-indent' tag object
     */
    public TextIndentAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-indent' tag object
     */
    public TextIndentAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-indent' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextIndentAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextIndentAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextIndentAttribute clone() {
      return TextIndentAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextIndentAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

}
