package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabConfigGrammar {

  public static class CentralElements extends TagBase {

    public static final String TAG_NAME = "elements";

    public CentralElements() {
      this(Origin.empty());
    }

    /**
     * The tag name is set after the parent constructor has run, because the SDL tag is only
     * available from getSdl() then.
     */
    public CentralElements(Origin origin) {
      super(origin);
      final SDLGen tagGen = new SDLGen(getSdl());
      // Set the tag name
      tagGen.setName(TAG_NAME);
    }

    /**
     * Throws SDLError instead of wrapping a tag whose name is not "elements". A null tag name
     * throws NullPointerException.
     */
    public static CentralElements attach(SDLTag tag) {
      final String tagName = tag.getName();
      if(tagName.equals(TAG_NAME)) return new CentralElements(tag);
      else throw new SDLError(tag.getOrigin(),
                              "Invalid tag '" + tagName + "', expected '" + TAG_NAME + "'");
    }

    /**
     * Goes through attach, so the name check also applies to the copy.
     */
    @Override
    public CentralElements clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * The name must not be null, since equals is called on it.
     */
    public static boolean matchTagName(String tagName) {
      if(tagName.equals(TAG_NAME)) return true;
      return false;
    }

    /**
     * Values are an error and make validation fail, while any attribute and any unknown child tag
     * only log a warning and leave the status unchanged.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean status = true;
      // This tag has no required parts
      if(getSdl().getName().equals(TAG_NAME)) {
        if(getSdl().getValues().size() > 0) {
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
          status = false;
        }
      }
      if(getSdl().getName().equals(TAG_NAME)) {
        // Reject invalid attributes
        for(SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '" +
                         attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Recursively validate all elements tags
      for(SDLTag subTag : getSdl().getChildren()) {
        if(CentralElement.matchTagName(subTag.getName())) {
          CentralElement element = CentralElement.attach(subTag);
          // The call comes before "&& status" so every element is validated and logged even after
          // an earlier failure.
          status = element.tryValidate(logger) && status;
        }
      }
      final String tagName = getSdl().getName();
      if(tagName.equals(TAG_NAME)) {
        // Detect invalid tags
        for(SDLTag subTag : getSdl().getChildren()) {
          final String subTagName = subTag.getName();
          if(subTagName.equals("bar-chart")) { }
          else if(subTagName.equals("box")) { }
          else if(subTagName.equals("element")) { }
          else if(subTagName.equals("grid")) { }
          else if(subTagName.equals("hbar-chart")) { }
          else if(subTagName.equals("hsplit")) { }
          else if(subTagName.equals("image")) { }
          else if(subTagName.equals("line")) { }
          else if(subTagName.equals("line-chart")) { }
          else if(subTagName.equals("pie-chart")) { }
          else if(subTagName.equals("spacer")) { }
          else if(subTagName.equals("table")) { }
          else if(subTagName.equals("vsplit")) { }
          else logger.warning(subTag.getOrigin(), "Unexpected tag '" +
                              subTag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return status;
    }
    /**
     * Each call builds a new list of fresh wrappers in child order. Adding to or removing from the
     * returned list does not change the children; use the elements* methods for that.
     */
    public List<CentralElement> getElements() {
      List<CentralElement> result = new ArrayList<CentralElement>();
      for(SDLTag subTag : getSdl().getChildren()) {
        if(CentralElement.matchTagName(subTag.getName()))
          result.add(CentralElement.attach(subTag));
      }
      return result;
    }

    /**
     * Removal runs from the last child to the first, so removing one child never shifts the
     * children still to be checked. Afterwards index is the position of the first removed element,
     * or the child count if none matched. The new elements go in there, in list order. Example:
     * [a, e1, b, e2] becomes [a, b] with index 1, and two new elements give [a, n1, n2, b].
     */
    public void setElements(List<CentralElement> elements) {
      // Remove existing
      int index = getSdl().getChildren().size();
      if(index > 0) {
        for(int i = index-1; i >= 0; i--) {
          if(CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      for(CentralElement element : elements) {
        getSdl().getChildren().add(index++, element.getSdl());
      }
    }

    /**
     * The index counts element children only. A negative index or one at or past the element count
     * matches nothing and ends in SpectreInternalError.
     */
    public void elementsRemove(int index) {
      int counter = 0;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == counter) {
            getSdl().getChildren().remove(i);
            return;
          }
          counter++;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The replacement takes the exact child slot of the element it replaces, so order relative to
     * other tags is kept. Out-of-range indexes throw SpectreInternalError.
     */
    public void elementsSet(int index, CentralElement element) {
      int counter = 0;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == counter) {
            getSdl().getChildren().set(i, element.getSdl());
            return;
          }
          counter++;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts only element children, not all children. An index equal to the current
     * element count inserts right after the last element child, or at the very end if there is
     * none. Example: [x, e0, y, e1] with index 2 inserts at position 4; with index 1 it inserts at
     * position 3, before e1.
     */
    public void elementsInsert(int index, CentralElement element) {
      int lastIndex = getSdl().getChildren().size()-1;
      int counter = 0;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == counter) {
            getSdl().getChildren().add(i, element.getSdl());
            return;
          }
          lastIndex = i;
          counter++;
        }
      }
      if(index == counter)
        getSdl().getChildren().add(lastIndex+1, element.getSdl());
      else throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Scans from the end so the new element lands right after the last existing element child and
     * stays grouped with the others. With no element child, lastIndex stays at size-1 and the
     * element is added at the end.
     */
    public void elementsAppend(CentralElement element) {
      int lastIndex = getSdl().getChildren().size()-1;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralElement.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
          lastIndex = getSdl().getChildren().size()-1-i;
          break;
        }
      }
      getSdl().getChildren().add(lastIndex+1, element.getSdl());
    }

    protected CentralElements(SDLTag tag) {
      super(tag);
    }
  }

  public static class CentralGrid extends CentralElement {

    public static final String TAG_NAME = "grid";

    public CentralGrid() {
      this(Origin.empty());
    }

    public CentralGrid(Origin origin) {
      super(origin);
      final SDLGen tagGen = new SDLGen(getSdl());
      // Set the tag name
      tagGen.setName(TAG_NAME);
    }

    public static CentralGrid attach(SDLTag tag) {
      final String tagName = tag.getName();
      if(tagName.equals(TAG_NAME)) return new CentralGrid(tag);
      else throw new SDLError(tag.getOrigin(),
                              "Invalid tag '" + tagName + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public CentralGrid clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if(tagName.equals(TAG_NAME)) return true;
      return false;
    }

    /**
     * Starts from the parent's result, so a failure there fails the grid too.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean status = super.tryValidate(logger);
      // This tag has no required parts
      if(getSdl().getName().equals(TAG_NAME)) {
        if(getSdl().getValues().size() > 0) {
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
          status = false;
        }
      }
      if(getSdl().getName().equals(TAG_NAME)) {
        // Reject invalid attributes
        for(SDLAttribute attribute : getSdl().getAttributes()) {
          if(attribute.getName().equals("id")) { }
          else if(attribute.getName().equals("percent")) { }
          else logger.warning(attribute.getOrigin(), "Unexpected attribute '" +
                              attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Detect any optional single occurrence cplan
      boolean cplanExists = false;
      for(SDLTag subTag : getSdl().getChildren()) {
        if(Cplan.matchTagName(subTag.getName())) {
          Cplan cplan = Cplan.attach(subTag);
          status = cplan.tryValidate(logger) && status;
          if(cplanExists) {
            logger.warning(subTag.getOrigin(), "Duplicate 'cplan' tag");
            continue;
          }
          cplanExists = true;
        }
      }
      // Detect any optional single occurrence border
      boolean borderExists = false;
      for(SDLTag subTag : getSdl().getChildren()) {
        if(Border.matchTagName(subTag.getName())) {
          Border border = Border.attach(subTag);
          status = border.tryValidate(logger) && status;
          if(borderExists) {
            logger.warning(subTag.getOrigin(), "Duplicate 'border' tag");
            continue;
          }
          borderExists = true;
        }
      }
      // Detect any optional single occurrence header-rows
      boolean header_rowsExists = false;
      for(SDLTag subTag : getSdl().getChildren()) {
        if(HeaderRows.matchTagName(subTag.getName())) {
          HeaderRows headerRows = HeaderRows.attach(subTag);
          status = headerRows.tryValidate(logger) && status;
          if(header_rowsExists) {
            logger.warning(subTag.getOrigin(), "Duplicate 'header-rows' tag");
            continue;
          }
          header_rowsExists = true;
        }
      }
      // Detect any optional single occurrence header-columns
      boolean header_columnsExists = false;
      for(SDLTag subTag : getSdl().getChildren()) {
        if(HeaderColumns.matchTagName(subTag.getName())) {
          HeaderColumns headerColumns = HeaderColumns.attach(subTag);
          status = headerColumns.tryValidate(logger) && status;
          if(header_columnsExists) {
            logger.warning(subTag.getOrigin(), "Duplicate 'header-columns' tag");
            continue;
          }
          header_columnsExists = true;
        }
      }
      // Recursively validate all row tags
      for(SDLTag subTag : getSdl().getChildren()) {
        if(GridRow.matchTagName(subTag.getName())) {
          GridRow gridRow = GridRow.attach(subTag);
          status = gridRow.tryValidate(logger) && status;
        }
      }
      final String tagName = getSdl().getName();
      if(tagName.equals(TAG_NAME)) {
        // Detect invalid tags
        for(SDLTag subTag : getSdl().getChildren()) {
          final String subTagName = subTag.getName();
          if(subTagName.equals("background-color")) { }
          else if(subTagName.equals("cplan")) { }
          else if(subTagName.equals("diveplan")) { }
          else if(subTagName.equals("view")) { }
          else if(subTagName.equals("border")) { }
          else if(subTagName.equals("header-rows")) { }
          else if(subTagName.equals("header-columns")) { }
          else if(subTagName.equals("row")) { }
          else logger.warning(subTag.getOrigin(), "Unexpected tag '" +
                              subTag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return status;
    }
    /**
     * Returns the first cplan child when several exist, and null when there is none.
     */
    public Cplan getCplan() {
    for(SDLTag subTag : getSdl().getChildren()) {
      if(Cplan.matchTagName(subTag.getName()))
        return Cplan.attach(subTag);
    }
    return null;
  }

  /**
   * Every existing cplan child is removed, and the new one goes where the first of them stood, or
   * at the end if there was none. Passing null only removes.
   */
  public void setCplan(Cplan subTag) {
    // Remove existing
    int index = getSdl().getChildren().size();
    if(index > 0) {
      for(int i = index-1; i >= 0; i--) {
        if(Cplan.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
    }
    if(subTag != null) {
      getSdl().getChildren().add(index, subTag.getSdl());
    }
  }

    public Border getBorderDeprecated() {
    for(SDLTag subTag : getSdl().getChildren()) {
      if(Border.matchTagName(subTag.getName()))
        return Border.attach(subTag);
    }
    return null;
  }

  /**
   * Same replace-in-place rule as setCplan: all border children are removed and the new one takes
   * the first one's position, or none is added for null.
   */
  public void setBorderDeprecated(Border subTag) {
    // Remove existing
    int index = getSdl().getChildren().size();
    if(index > 0) {
      for(int i = index-1; i >= 0; i--) {
        if(Border.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
    }
    if(subTag != null) {
      getSdl().getChildren().add(index, subTag.getSdl());
    }
  }

    public HeaderRows getHeaderRows() {
    for(SDLTag subTag : getSdl().getChildren()) {
      if(HeaderRows.matchTagName(subTag.getName()))
        return HeaderRows.attach(subTag);
    }
    return null;
  }

  public void setHeaderRows(HeaderRows subTag) {
    // Remove existing
    int index = getSdl().getChildren().size();
    if(index > 0) {
      for(int i = index-1; i >= 0; i--) {
        if(HeaderRows.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
    }
    if(subTag != null) {
      getSdl().getChildren().add(index, subTag.getSdl());
    }
  }

    public HeaderColumns getHeaderColumns() {
    for(SDLTag subTag : getSdl().getChildren()) {
      if(HeaderColumns.matchTagName(subTag.getName()))
        return HeaderColumns.attach(subTag);
    }
    return null;
  }

  public void setHeaderColumns(HeaderColumns subTag) {
    // Remove existing
    int index = getSdl().getChildren().size();
    if(index > 0) {
      for(int i = index-1; i >= 0; i--) {
        if(HeaderColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          index = i;
        }
      }
    }
    if(subTag != null) {
      getSdl().getChildren().add(index, subTag.getSdl());
    }
  }

    /**
     * Returns a new list on each call. Changes to the children must go through setRows or the
     * rows* methods.
     */
    public List<GridRow> getRows() {
      List<GridRow> result = new ArrayList<GridRow>();
      for(SDLTag subTag : getSdl().getChildren()) {
        if(GridRow.matchTagName(subTag.getName()))
          result.add(GridRow.attach(subTag));
      }
      return result;
    }

    /**
     * Same rule as setElements: the rows replace the old row children starting at the first old
     * row's position, or are appended when there were none.
     */
    public void setRows(List<GridRow> elements) {
      // Remove existing
      int index = getSdl().getChildren().size();
      if(index > 0) {
        for(int i = index-1; i >= 0; i--) {
          if(GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      for(GridRow element : elements) {
        getSdl().getChildren().add(index++, element.getSdl());
      }
    }

    /**
     * Removes the index-th row child. Out-of-range indexes throw SpectreInternalError.
     */
    public void rowsRemove(int index) {
      int counter = 0;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == counter) {
            getSdl().getChildren().remove(i);
            return;
          }
          counter++;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts row children only, and the new row takes the old one's child slot.
     * Out-of-range indexes throw SpectreInternalError.
     */
    public void rowsSet(int index, GridRow element) {
      int counter = 0;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == counter) {
            getSdl().getChildren().set(i, element.getSdl());
            return;
          }
          counter++;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts row children only. An index equal to the row count puts the row just after
     * the last existing row, or at the end if there is no row.
     */
    public void rowsInsert(int index, GridRow element) {
      int lastIndex = getSdl().getChildren().size()-1;
      int counter = 0;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index == counter) {
            getSdl().getChildren().add(i, element.getSdl());
            return;
          }
          lastIndex = i;
          counter++;
        }
      }
      if(index == counter)
        getSdl().getChildren().add(lastIndex+1, element.getSdl());
      else throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Keeps rows together by adding right after the last row child, or at the end when no row
     * exists.
     */
    public void rowsAppend(GridRow element) {
      int lastIndex = getSdl().getChildren().size()-1;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(GridRow.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
          lastIndex = getSdl().getChildren().size()-1-i;
          break;
        }
      }
      getSdl().getChildren().add(lastIndex+1, element.getSdl());
    }

    /**
     * Appends a new GridRow built by its no-argument constructor.
     */
    public void rowsAppend() {
      rowsAppend(new GridRow());
    }

    protected CentralGrid(SDLTag tag) {
      super(tag);
    }
  }

}
