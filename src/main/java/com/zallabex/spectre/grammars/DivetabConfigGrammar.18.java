package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag names for the options below are listed twice: in each matcher and in the allowed-name list
 * of CentralTable.tryValidate. A name added to a matcher must also go in that list, or valid
 * children will be warned about as unexpected.
 */
public class DivetabConfigGrammar {
  public abstract static class LimitOption extends TagBase {
    protected LimitOption(Origin origin) {
      super(origin);
    }

    /**
     * Dispatches on the tag name to the concrete subclass. Any name other than 'first' raises
     * SDLError at the tag's origin.
     */
    public static LimitOption attach(SDLTag tag) {
      if (LimitFirst.matchTagName(tag.getName())) {
        return LimitFirst.attach(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected " + "'first'");
    }

    /**
     * Goes back through attach so the clone gets the concrete subclass that matches its tag name,
     * not the abstract base.
     */
    public LimitOption clone() {
      return attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("first")) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      return true;
    }

    protected LimitOption(SDLTag sdlNode) {
      super(sdlNode);
    }
  }

  public abstract static class SortOption extends TagBase {
    protected SortOption(Origin origin) {
      super(origin);
    }

    /**
     * Checks 'no-sort' before 'sort-column'. The two names never overlap, so this order doesn't
     * change the result.
     */
    public static SortOption attach(SDLTag tag) {
      if (NoSort.matchTagName(tag.getName())) {
        return NoSort.attach(tag);
      }
      if (SortColumn.matchTagName(tag.getName())) {
        return SortColumn.attach(tag);
      }
      throw new SDLError(
          tag.getOrigin(),
          "Invalid tag '" + tag.getName() + "', expected " + "one of: 'no-sort', 'sort-column'");
    }

    /**
     * Goes back through attach so the clone comes back as NoSort or SortColumn, matching the tag
     * name.
     */
    public SortOption clone() {
      return attach(new SDLTag(this.getSdl()));
    }

    /**
     * Both names count as the one sort slot, so one 'no-sort' plus one 'sort-column' on a table
     * triggers the duplicate-sort warning.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("no-sort")) {
        return true;
      }
      if (name.equals("sort-column")) {
        return true;
      }
      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      return true;
    }

    protected SortOption(SDLTag sdlNode) {
      super(sdlNode);
    }
  }

  public static class CentralTable extends CentralElement {
    public static final String TAG_NAME = "table";

    public CentralTable() {
      this(Origin.empty());
    }

    /**
     * Names the new node "table" so attach and matchTagName accept it later.
     */
    public CentralTable(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("table");
    }

    public static CentralTable attach(SDLTag tag) {
      if (tag.getName().equals("table")) {
        return new CentralTable(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'table'");
    }

    public CentralTable clone() {
      return attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("table")) {
        return true;
      }
      return false;
    }

    /**
     * Each child is validated before being and-ed into result. That way every child is checked and
     * logged, even after an earlier failure. Duplicates of single-valued children only warn and
     * never make the result false.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      // Any value on the tag is an error. Attributes other than 'id' and 'percent' only produce a
      // warning.
      if (getSdl().getName().equals("table") && getSdl().getValues().size() > 0) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("table")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (!attr.getName().equals("id") && !attr.getName().equals("percent")) {
            logger.warning(
                attr.getOrigin(),
                "Unexpected attribute '"
                    + attr.getName()
                    + "' for '"
                    + getSdl().getName()
                    + "'");
          }
        }
      }
      boolean have_cplan = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (Cplan.matchTagName(child.getName())) {
          result = Cplan.attach(child).tryValidate(logger) && result;
          if (have_cplan) {
            logger.warning(child.getOrigin(), "Duplicate 'cplan' tag");
          }
          have_cplan = true;
        }
      }
      boolean have_border = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (Border.matchTagName(child.getName())) {
          result = Border.attach(child).tryValidate(logger) && result;
          if (have_border) {
            logger.warning(child.getOrigin(), "Duplicate 'border' tag");
          }
          have_border = true;
        }
      }
      for (SDLTag child : getSdl().getChildren()) {
        if (ReportDimension.matchTagName(child.getName())) {
          result = ReportDimension.attach(child).tryValidate(logger) && result;
        }
      }
      for (SDLTag child : getSdl().getChildren()) {
        if (Column.matchTagName(child.getName())) {
          result = Column.attach(child).tryValidate(logger) && result;
        }
      }
      boolean have_sort = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (SortOption.matchTagName(child.getName())) {
          result = SortOption.attach(child).tryValidate(logger) && result;
          if (have_sort) {
            logger.warning(child.getOrigin(), "Duplicate 'sort' tag");
          }
          have_sort = true;
        }
      }
      // The limit slot is matched by the tag name 'first', so the message says 'limit' while the
      // tag is named 'first'.
      boolean have_limit = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (LimitOption.matchTagName(child.getName())) {
          result = LimitOption.attach(child).tryValidate(logger) && result;
          if (have_limit) {
            logger.warning(child.getOrigin(), "Duplicate 'limit' tag");
          }
          have_limit = true;
        }
      }
      boolean have_title = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(child.getName())) {
          result = ColumnTitle.attach(child).tryValidate(logger) && result;
          if (have_title) {
            logger.warning(child.getOrigin(), "Duplicate 'title' tag");
          }
          have_title = true;
        }
      }
      boolean have_title_justification = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (TitleJustification.matchTagName(child.getName())) {
          result = TitleJustification.attach(child).tryValidate(logger) && result;
          if (have_title_justification) {
            logger.warning(child.getOrigin(), "Duplicate 'title-justification' tag");
          }
          have_title_justification = true;
        }
      }
      boolean have_no_grid_lines = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (NoGridLines.matchTagName(child.getName())) {
          result = NoGridLines.attach(child).tryValidate(logger) && result;
          if (have_no_grid_lines) {
            logger.warning(child.getOrigin(), "Duplicate 'no-grid-lines' tag");
          }
          have_no_grid_lines = true;
        }
      }
      boolean have_filter = false;
      for (SDLTag child : getSdl().getChildren()) {
        if (FilterOption.matchTagName(child.getName())) {
          result = FilterOption.attach(child).tryValidate(logger) && result;
          if (have_filter) {
            logger.warning(child.getOrigin(), "Duplicate 'filter' tag");
          }
          have_filter = true;
        }
      }
      // Names listed here but not validated above are accepted without any check in this method.
      if (getSdl().getName().equals("table")) {
        for (SDLTag child : getSdl().getChildren()) {
          String childName = child.getName();
          if (!childName.equals("background-color")
              && !childName.equals("cplan")
              && !childName.equals("diveplan")
              && !childName.equals("view")
              && !childName.equals("border")
              && !childName.equals("dimension")
              && !childName.equals("alert")
              && !childName.equals("bullet")
              && !childName.equals("column-set")
              && !childName.equals("image")
              && !childName.equals("location-distance")
              && !childName.equals("text")
              && !childName.equals("no-sort")
              && !childName.equals("sort-column")
              && !childName.equals("first")
              && !childName.equals("title")
              && !childName.equals("title-justification")
              && !childName.equals("no-grid-lines")
              && !childName.equals("filter")) {
            logger.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return result;
    }

    /**
     * Returns only the first matching child; later duplicates are ignored. Returns null when there
     * is none.
     */
    public Cplan getCplan() {
      for (SDLTag child : getSdl().getChildren()) {
        if (Cplan.matchTagName(child.getName())) {
          return Cplan.attach(child);
        }
      }
      return null;
    }

    /**
     * Removes every existing match, scanning from the end so that lower indices stay valid. insert
     * ends at the position of the earliest match removed, so the new value replaces the old one in
     * place. With no match it is appended at the end. A null value just clears all matches. For
     * example, with children [a, cplan, b, cplan], insert ends at 1 and the result is [a, new, b].
     */
    public void setCplan(Cplan value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (Cplan.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public Border getBorderDeprecated() {
      for (SDLTag child : getSdl().getChildren()) {
        if (Border.matchTagName(child.getName())) {
          return Border.attach(child);
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setCplan.
     */
    public void setBorderDeprecated(Border value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public List<ReportDimension> getDimensions() {
      List<ReportDimension> result = new ArrayList<ReportDimension>();
      for (SDLTag child : getSdl().getChildren()) {
        if (ReportDimension.matchTagName(child.getName())) {
          result.add(ReportDimension.attach(child));
        }
      }
      return result;
    }

    /**
     * Clears all dimension children, then inserts the values one after another where the first old
     * dimension stood. insert++ keeps them in list order. An empty list just removes them all.
     * With no dimensions present, the new ones go at the end.
     */
    public void setDimensions(List<ReportDimension> values) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      for (ReportDimension value : values) {
        getSdl().getChildren().add((int) insert++, value.getSdl());
      }
    }

    /**
     * index counts dimension children only, not all children. An index that is negative or not
     * less than the dimension count reaches the throw.
     */
    public void dimensionsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove((int) i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Replaces the index-th dimension child in place; other children keep their positions.
     * Out-of-range indices throw just as in dimensionsRemove.
     */
    public void dimensionsSet(int index, ReportDimension value) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set((int) i, value.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts dimension children. 0 through count-1 inserts before that dimension, and index
     * == count inserts right after the last one. With no dimensions, prev stays size-1, so the
     * value goes at the end. For example, children [a, dim, b, dim, c] with index 2 go in at
     * position 4, before c.
     */
    public void dimensionsInsert(int index, ReportDimension value) {
      int prev = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add((int) i, value.getSdl());
            return;
          }
          prev = i;
          index--;
        }
      }
      // Reached only when index exceeds the number of dimensions, or is negative.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add((int) prev + 1, value.getSdl());
    }

    /**
     * Searches from the end for the last dimension and inserts just after it, keeping dimensions
     * grouped. With none present, the value is appended at the end.
     */
    public void dimensionsAppend(ReportDimension value) {
      int prev = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        int j = getSdl().getChildren().size() - 1 - i;
        if (ReportDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
          prev = j;
          break;
        }
      }
      getSdl().getChildren().add((int) prev + 1, value.getSdl());
    }

    public void dimensionsAppend(String name) {
      dimensionsAppend(new ReportDimension(name));
    }

    public List<Column> getColumns() {
      List<Column> result = new ArrayList<Column>();
      for (SDLTag child : getSdl().getChildren()) {
        if (Column.matchTagName(child.getName())) {
          result.add(Column.attach(child));
        }
      }
      return result;
    }

    /**
     * Same clear-and-reinsert rule as setDimensions, applied to columns.
     */
    public void setColumns(List<Column> values) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      for (Column value : values) {
        getSdl().getChildren().add((int) insert++, value.getSdl());
      }
    }

    /**
     * index counts column children only. An out-of-range index throws.
     */
    public void columnsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove((int) i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Replaces the index-th column child in place. An out-of-range index throws.
     */
    public void columnsSet(int index, Column value) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set((int) i, value.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts column children, and index == count inserts after the last column. With no
     * columns, the value goes at the end of all children.
     */
    public void columnsInsert(int index, Column value) {
      int prev = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add((int) i, value.getSdl());
            return;
          }
          prev = i;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add((int) prev + 1, value.getSdl());
    }

    /**
     * Inserts after the last column, or at the end when there is none.
     */
    public void columnsAppend(Column value) {
      int prev = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        int j = getSdl().getChildren().size() - 1 - i;
        if (Column.matchTagName(getSdl().getChildren().get(j).getName())) {
          prev = j;
          break;
        }
      }
      getSdl().getChildren().add((int) prev + 1, value.getSdl());
    }

    /**
     * Returns whichever sort tag comes first, either 'no-sort' or 'sort-column'. Returns null when
     * there is none.
     */
    public SortOption getSort() {
      for (SDLTag child : getSdl().getChildren()) {
        if (SortOption.matchTagName(child.getName())) {
          return SortOption.attach(child);
        }
      }
      return null;
    }

    /**
     * Removes both 'no-sort' and 'sort-column' children, so switching between the two kinds leaves
     * a single sort tag where the first one stood.
     */
    public void setSort(SortOption value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (SortOption.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public LimitOption getLimit() {
      for (SDLTag child : getSdl().getChildren()) {
        if (LimitOption.matchTagName(child.getName())) {
          return LimitOption.attach(child);
        }
      }
      return null;
    }

    /**
     * Replaces every 'first' child with the value, at the position of the earliest one. A null
     * value removes them all.
     */
    public void setLimit(LimitOption value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (LimitOption.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public ColumnTitle getTitleDeprecated() {
      for (SDLTag child : getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(child.getName())) {
          return ColumnTitle.attach(child);
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setCplan.
     */
    public void setTitleDeprecated(ColumnTitle value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public TitleJustification getTitleJustificationDeprecated() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TitleJustification.matchTagName(child.getName())) {
          return TitleJustification.attach(child);
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setCplan.
     */
    public void setTitleJustificationDeprecated(TitleJustification value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (TitleJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public NoGridLines getNoGridLines() {
      for (SDLTag child : getSdl().getChildren()) {
        if (NoGridLines.matchTagName(child.getName())) {
          return NoGridLines.attach(child);
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setCplan.
     */
    public void setNoGridLines(NoGridLines value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (NoGridLines.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    public FilterOption getFilter() {
      for (SDLTag child : getSdl().getChildren()) {
        if (FilterOption.matchTagName(child.getName())) {
          return FilterOption.attach(child);
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setCplan.
     */
    public void setFilter(FilterOption value) {
      int insert = getSdl().getChildren().size();
      if (insert > 0) {
        for (int i = insert - 1; i >= 0; --i) {
          if (FilterOption.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove((int) i);
            insert = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add((int) insert, value.getSdl());
      }
    }

    protected CentralTable(SDLTag sdlNode) {
      super(sdlNode);
    }
  }
}
