package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed wrappers for the SDL tags of a divetab table and the tags it contains. Child accessors
 * find children by tag name, so other kinds of children keep their positions.
 */
public class DivetabElementsGrammar {
  /**
   * Base for the options under a table that limit its rows. Only the 'first' tag is accepted, and
   * attach always returns a LimitFirst.
   */
  public abstract static class LimitOption extends TagBase {
    protected LimitOption(Origin origin) {
      super(origin);
    }

    /**
     * Throws SDLError for any tag name that LimitFirst does not match, so callers should check
     * matchTagName first.
     */
    public static LimitOption attach(SDLTag tag) {
      if (LimitFirst.matchTagName(tag.getName())) {
        return LimitFirst.attach(tag);
      }

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'first'");
    }

    /**
     * Builds a new SDLTag from this one's SDL and passes it back through attach, so the clone gets
     * the subclass that attach picks.
     */
    @Override
    public LimitOption clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String n) {
      if (n.equals("first")) return true;

      return false;
    }

    /**
     * The base class checks nothing here; subclasses add their own checks.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      return true;
    }

    protected LimitOption(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class CentralTable extends CentralElement {
    public static final String TAG_NAME = "table";

    public CentralTable() {
      this(Origin.empty());
    }

    /**
     * Renames the underlying tag to 'table', so a new instance always passes the name checks in
     * tryValidate.
     */
    public CentralTable(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Throws SDLError unless the name is exactly 'table'.
     */
    public static CentralTable attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new CentralTable(tag);
      }

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public CentralTable clone() {
      SDLTag cloneSdl = new SDLTag(getSdl());
      return attach(cloneSdl);
    }

    public static boolean matchTagName(String n) {
      return (n.equals(TAG_NAME));
    }

    /**
     * Child results are combined as "attached.tryValidate(logger) && result" so every child is
     * still validated, and its errors logged, after an earlier failure. Swapping the operands
     * would stop at the first false. Only values on the tag and failing children make the result
     * false; duplicates and unknown attributes or tags only log warnings.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          result = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          boolean attrKnown = false;
          if (attr.getName().equals("id")) attrKnown = true;
          if (attr.getName().equals("percent")) attrKnown = true;
          
          if (!attrKnown) {
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

	  // A duplicate single-valued child is still validated before the duplicate warning is logged;
	  // the warning does not change the result.
	  boolean singleCplanFound = false;
	  for (SDLTag childTag : getSdl().getChildren()) {
	    if (CplanBase.matchTagName(childTag.getName())) {
		  CplanBase attached = CplanBase.attach(childTag);
		  result = attached.tryValidate(logger) && result;

          if (singleCplanFound) {
			logger.warning(childTag.getOrigin(), "Duplicate 'cplan' tag");
	        continue;
	      }
		  singleCplanFound = true;
	    }
	  }

      boolean singleBorderDeprecatedFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (Border.matchTagName(childTag.getName())) {
          Border attached = Border.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleBorderDeprecatedFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'border' tag");
            continue;
          }
          singleBorderDeprecatedFound = true;
        }
      }

      for (SDLTag childTag : getSdl().getChildren()) {
        if (ReportDimension.matchTagName(childTag.getName())) {
          ReportDimension attached = ReportDimension.attach(childTag);
          result = attached.tryValidate(logger) && result;
        }
      }

      for (SDLTag childTag : getSdl().getChildren()) {
        if (Column.matchTagName(childTag.getName())) {
          Column attached = Column.attach(childTag);
          result = attached.tryValidate(logger) && result;
        }
      }

      boolean singleSortFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (Sort.matchTagName(childTag.getName())) {
          Sort attached = Sort.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleSortFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'sort' tag");
            continue;
          }
          singleSortFound = true;
        }
      }

      boolean singleLimitFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (LimitOption.matchTagName(childTag.getName())) {
          LimitOption attached = LimitOption.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleLimitFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'limit' tag");
            continue;
          }
          singleLimitFound = true;
        }
      }

      boolean singleTitleDeprecatedFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(childTag.getName())) {
          ColumnTitle attached = ColumnTitle.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleTitleDeprecatedFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'title' tag");
            continue;
          }
          singleTitleDeprecatedFound = true;
        }
      }

      boolean singleTitleJustificationDeprecatedFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (TitleJustification.matchTagName(childTag.getName())) {
          TitleJustification attached = TitleJustification.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleTitleJustificationDeprecatedFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'title-justification' tag");
            continue;
          }
          singleTitleJustificationDeprecatedFound = true;
        }
      }

      boolean singleNoGridLinesFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (NoGridLines.matchTagName(childTag.getName())) {
          NoGridLines attached = NoGridLines.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleNoGridLinesFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'no-grid-lines' tag");
            continue;
          }
          singleNoGridLinesFound = true;
        }
      }

      boolean singleFilterFound = false;
      for (SDLTag childTag : getSdl().getChildren()) {
        if (Filter.matchTagName(childTag.getName())) {
          Filter attached = Filter.attach(childTag);
          result = attached.tryValidate(logger) && result;

          if (singleFilterFound) {
            logger.warning(childTag.getOrigin(), "Duplicate 'filter' tag");
            continue;
          }
          singleFilterFound = true;
        }
      }

      // Names in this list are accepted without a warning. Some of them, such as 'alert' or
      // 'image', are not validated one by one in this method.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag childTag : getSdl().getChildren()) {
          String n = childTag.getName();
          boolean childKnown = false;
          if (n.equals("background-color")) childKnown = true;
          else if (n.equals("cplan")) childKnown = true;
          else if (n.equals("cplan-wrapper")) childKnown = true;
          else if (n.equals("diveplan")) childKnown = true;
          else if (n.equals("view")) childKnown = true;
          else if (n.equals("view-wrapper")) childKnown = true;
          else if (n.equals("border")) childKnown = true;
          else if (n.equals("dimension")) childKnown = true;
          else if (n.equals("alert")) childKnown = true;
          else if (n.equals("bullet")) childKnown = true;
          else if (n.equals("image")) childKnown = true;
          else if (n.equals("location-distance")) childKnown = true;
          else if (n.equals("text")) childKnown = true;
          else if (n.equals("sort")) childKnown = true;
          else if (n.equals("first")) childKnown = true;
          else if (n.equals("title")) childKnown = true;
          else if (n.equals("title-justification")) childKnown = true;
          else if (n.equals("no-grid-lines")) childKnown = true;
          else if (n.equals("filter")) childKnown = true;
          
          if (!childKnown) {
            logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      return result;
    }

    /**
     * Returns null when the attribute is absent. With a non-null ctx the value is passed through
     * ctx.apply; with a null ctx it is returned as stored.
     */
    public SDLValue getPercent(ParameterContext ctx) {
      SDLValue value = getSdl().getAttributeValue("percent");

      if (value == null) return null;
      
      if (ctx != null) value = ctx.apply(value);

      return value;
    }

    public SDLValue getPercent() {
      return getPercent(null);
    }

    /**
     * Passing null removes the attribute instead of storing a null value.
     */
    public void setPercent(SDLValue value) {
      if (value == null) getSdl().removeAttribute("percent");
      else getSdl().setAttribute(new SDLAttribute("percent", value));
    }

    /**
     * Returns only the first matching child; any duplicates after it are ignored. Returns null
     * when there is none.
     */
    public CplanBase getCplan() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (CplanBase.matchTagName(childTag.getName())) {
          return CplanBase.attach(childTag);
        }
      }

      return null;
    }

    /**
     * Removes every matching child, scanning backward so that removals do not shift indices still
     * to be visited. index ends at the lowest removed position, so the new child takes the place
     * of the first old one. For [a, cplan, b, cplan], index becomes 1 and the result is [a, new,
     * b]. With no match it is appended at the end. A null value only removes.
     */
    public void setCplan(CplanBase value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (CplanBase.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public Border getBorderDeprecated() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (Border.matchTagName(childTag.getName())) {
          return Border.attach(childTag);
        }
      }

      return null;
    }

    public void setBorderDeprecated(Border value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public List<ReportDimension> getDimensions() {
      List<ReportDimension> result = new ArrayList<ReportDimension>();

      for (SDLTag childTag : getSdl().getChildren()) {
        if (ReportDimension.matchTagName(childTag.getName())) {
          result.add(ReportDimension.attach(childTag));
        }
      }

      return result;
    }

    /**
     * Same replace-in-place rule as setCplan, but it inserts the whole list in order starting at
     * the first removed position. value must be non-null; an empty list removes all dimensions.
     */
    public void setDimensions(List<ReportDimension> value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      for (ReportDimension v : value) {
        getSdl().getChildren().add(index++, v.getSdl());
      }
    }

    // repeatedIndex counts only the dimension children, not all children
    public void dimensionsRemove(int repeatedIndex) {
      // Finds the child position of the repeatedIndex-th dimension. For [dimension A, column,
      // dimension B] and repeatedIndex 1, index becomes 2. A negative index or one at or past the
      // count never reaches zero, so it ends in the out-of-bounds error.
      int index = 0;
      for (; index < getSdl().getChildren().size(); ++index) {
        if (ReportDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
          if (repeatedIndex == 0) break;
          --repeatedIndex;
        }
      }

      if (index >= getSdl().getChildren().size()) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().remove(index);
    }

    /**
     * Same lookup as dimensionsRemove; it replaces that dimension at its child position.
     */
    public void dimensionsSet(int repeatedIndex, ReportDimension value) {
      int index = 0;
      for (; index < getSdl().getChildren().size(); ++index) {
        if (ReportDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
          if (repeatedIndex == 0) break;
          --repeatedIndex;
        }
      }

      if (index >= getSdl().getChildren().size()) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().set(index, value.getSdl());
    }

    /**
     * repeatedIndex may equal the dimension count, which puts the new child right after the last
     * dimension. With no dimensions and repeatedIndex 0, lastIndex stays size - 1, so it is added
     * at the end of all children. For [dimension A, column, dimension B], index 1 puts it before B
     * at position 2, and index 2 puts it at position 3. Larger or negative indices throw.
     */
    public void dimensionsInsert(int repeatedIndex, ReportDimension value) {
      int lastIndex = getSdl().getChildren().size() - 1;
      int index = 0;
      for (; index < getSdl().getChildren().size(); ++index) {
        if (ReportDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
          if (repeatedIndex == 0) {
            getSdl().getChildren().add(index, value.getSdl());
            return;
          }
          lastIndex = index;
          --repeatedIndex;
        }
      }

      if (repeatedIndex != 0) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().add(lastIndex + 1, value.getSdl());
    }

    /**
     * Scans from the end for the last dimension and adds the new one right after it, so dimensions
     * stay grouped. With none, it goes at the end of all children.
     */
    public void dimensionsAppend(ReportDimension value) {
      int lastIndex = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int index = getSdl().getChildren().size() - 1 - i;
        if (ReportDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
          lastIndex = index;
          break;
        }
      }

      getSdl().getChildren().add(lastIndex + 1, value.getSdl());
    }

    public void dimensionsAppend(String value) {
      dimensionsAppend(new ReportDimension(value));
    }

    public List<Column> getColumns() {
      List<Column> result = new ArrayList<Column>();

      for (SDLTag childTag : getSdl().getChildren()) {
        if (Column.matchTagName(childTag.getName())) {
          result.add(Column.attach(childTag));
        }
      }

      return result;
    }

    /**
     * Same replace-in-place rule as setDimensions, applied to column children.
     */
    public void setColumns(List<Column> value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      for (Column v : value) {
        getSdl().getChildren().add(index++, v.getSdl());
      }
    }

    /**
     * Same lookup and bounds rule as dimensionsRemove, counting only column children.
     */
    public void columnsRemove(int repeatedIndex) {
      int index = 0;
      for (; index < getSdl().getChildren().size(); ++index) {
        if (Column.matchTagName(getSdl().getChildren().get(index).getName())) {
          if (repeatedIndex == 0) break;
          --repeatedIndex;
        }
      }

      if (index >= getSdl().getChildren().size()) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().remove(index);
    }

    public void columnsSet(int repeatedIndex, Column value) {
      int index = 0;
      for (; index < getSdl().getChildren().size(); ++index) {
        if (Column.matchTagName(getSdl().getChildren().get(index).getName())) {
          if (repeatedIndex == 0) break;
          --repeatedIndex;
        }
      }

      if (index >= getSdl().getChildren().size()) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().set(index, value.getSdl());
    }

    /**
     * Same placement rules as dimensionsInsert, counting only column children.
     */
    public void columnsInsert(int repeatedIndex, Column value) {
      int lastIndex = getSdl().getChildren().size() - 1;
      int index = 0;
      for (; index < getSdl().getChildren().size(); ++index) {
        if (Column.matchTagName(getSdl().getChildren().get(index).getName())) {
          if (repeatedIndex == 0) {
            getSdl().getChildren().add(index, value.getSdl());
            return;
          }
          lastIndex = index;
          --repeatedIndex;
        }
      }

      if (repeatedIndex != 0) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().add(lastIndex + 1, value.getSdl());
    }

    /**
     * Same placement rule as dimensionsAppend, applied to column children.
     */
    public void columnsAppend(Column value) {
      int lastIndex = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int index = getSdl().getChildren().size() - 1 - i;
        if (Column.matchTagName(getSdl().getChildren().get(index).getName())) {
          lastIndex = index;
          break;
        }
      }

      getSdl().getChildren().add(lastIndex + 1, value.getSdl());
    }

    public Sort getSort() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (Sort.matchTagName(childTag.getName())) {
          return Sort.attach(childTag);
        }
      }

      return null;
    }

    public void setSort(Sort value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (Sort.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public LimitOption getLimit() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (LimitOption.matchTagName(childTag.getName())) {
          return LimitOption.attach(childTag);
        }
      }

      return null;
    }

    /**
     * Removes every child that LimitOption matches ('first') before adding the new one.
     */
    public void setLimit(LimitOption value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (LimitOption.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public ColumnTitle getTitleDeprecated() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(childTag.getName())) {
          return ColumnTitle.attach(childTag);
        }
      }

      return null;
    }

    public void setTitleDeprecated(ColumnTitle value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public TitleJustification getTitleJustificationDeprecated() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (TitleJustification.matchTagName(childTag.getName())) {
          return TitleJustification.attach(childTag);
        }
      }

      return null;
    }

    public void setTitleJustificationDeprecated(TitleJustification value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (TitleJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public NoGridLines getNoGridLines() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (NoGridLines.matchTagName(childTag.getName())) {
          return NoGridLines.attach(childTag);
        }
      }

      return null;
    }

    public void setNoGridLines(NoGridLines value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (NoGridLines.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    public Filter getFilter() {
      for (SDLTag childTag : getSdl().getChildren()) {
        if (Filter.matchTagName(childTag.getName())) {
          return Filter.attach(childTag);
        }
      }

      return null;
    }

    public void setFilter(Filter value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (Filter.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    /**
     * Used by attach. Unlike the Origin constructor it does not set the tag name, which is why
     * attach checks the name first.
     */
    protected CentralTable(SDLTag sdl) {
      super(sdl);
    }
  }

}
