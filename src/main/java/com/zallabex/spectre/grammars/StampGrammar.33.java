package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {

  public static class MeasuresComponent extends LimitableComponent {
    public static final String TAG_NAME = "measures";
    protected MeasuresComponent(SDLTag sdl) {
      super(sdl);
    }
    public MeasuresComponent(
                             ComponentPosition position,
                             Size size
                             ) {
      this(Origin.empty(), position, size);
    }
    public MeasuresComponent(
                             Origin origin,
                             ComponentPosition position,
                             Size size
                             ) {
      super(origin, position, size);
      // Runs after super so the tag name overrides whatever the parent constructor set.
      new SDLGen(this.getSdl())
        .setName(TAG_NAME);
    }
    public static boolean matchTagName(String name) {
      return name.equals("measures");
    }
    /**
     * Throws SDLError when the tag name is not "measures"; the tag is never renamed to fit.
     */
    public static MeasuresComponent attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new MeasuresComponent(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override
    public MeasuresComponent clone() {
      // The copy is built through attach, so it goes through the same name check as parsed tags.
      return MeasuresComponent.attach(new SDLTag(this.getSdl()));
    }
    /**
     * Every child validator runs even after result is false, because the call comes before "&&
     * result" and so is never short-circuited. Duplicates of single-use tags are still validated,
     * but they only add a warning and do not make result false.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      // Values are an error and fail validation, while attributes below are only warnings and
      // leave result unchanged.
      if (this.getSdl().getName().equals("measures") && this.getSdl().getValues().size() > 0) {
        result = false;
        logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
      }
      if (this.getSdl().getName().equals("measures")) {
        for (SDLAttribute attr : this.getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
        }
      }
      boolean dimensionsFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (DimensionsList.matchTagName(tag.getName())) {
          result = DimensionsList.attach(tag).tryValidate(logger) && result;
          if (dimensionsFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'dimensions' tag");
            continue;
          }
          dimensionsFound = true;
        }
      }
      // No duplicate check here, so any number of column children is accepted.
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (MeasuresColumn.matchTagName(tag.getName())) {
          result = MeasuresColumn.attach(tag).tryValidate(logger) && result;
        }
      }
      boolean showTotalsFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (ShowTotalsFlag.matchTagName(tag.getName())) {
          result = ShowTotalsFlag.attach(tag).tryValidate(logger) && result;
          if (showTotalsFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'show-totals' tag");
            continue;
          }
          showTotalsFound = true;
        }
      }
      boolean hideTitlesFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (HideTitlesFlag.matchTagName(tag.getName())) {
          result = HideTitlesFlag.attach(tag).tryValidate(logger) && result;
          if (hideTitlesFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'hide-titles' tag");
            continue;
          }
          hideTitlesFound = true;
        }
      }
      boolean slantTitlesFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (SlantTitlesFlag.matchTagName(tag.getName())) {
          result = SlantTitlesFlag.attach(tag).tryValidate(logger) && result;
          if (slantTitlesFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'slant-titles' tag");
            continue;
          }
          slantTitlesFound = true;
        }
      }
      boolean hideZebraFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (HideOddRowColoringFlag.matchTagName(tag.getName())) {
          result = HideOddRowColoringFlag.attach(tag).tryValidate(logger) && result;
          if (hideZebraFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'hide-odd-row-coloring' tag");
            continue;
          }
          hideZebraFound = true;
        }
      }
      boolean blankMessageFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (BlankMessage.matchTagName(tag.getName())) {
          result = BlankMessage.attach(tag).tryValidate(logger) && result;
          if (blankMessageFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'blank-message' tag");
            continue;
          }
          blankMessageFound = true;
        }
      }
      boolean sortFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (SortByColumn.matchTagName(tag.getName())) {
          result = SortByColumn.attach(tag).tryValidate(logger) && result;
          if (sortFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'sort' tag");
            continue;
          }
          sortFound = true;
        }
      }
      boolean searchFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (QuickSearchFlag.matchTagName(tag.getName())) {
          result = QuickSearchFlag.attach(tag).tryValidate(logger) && result;
          if (searchFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'search' tag");
            continue;
          }
          searchFound = true;
        }
      }
      boolean focusFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (FocusFlag.matchTagName(tag.getName())) {
          result = FocusFlag.attach(tag).tryValidate(logger) && result;
          if (focusFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'focus' tag");
            continue;
          }
          focusFound = true;
        }
      }
      boolean findInColumnFound = false;
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (FindInColumnFlag.matchTagName(tag.getName())) {
          result = FindInColumnFlag.attach(tag).tryValidate(logger) && result;
          if (findInColumnFound) {
            logger.warning(tag.getOrigin(), "Duplicate 'find-in-column' tag");
            continue;
          }
          findInColumnFound = true;
        }
      }
      // The empty branches list the child names accepted without comment. Only a name missing from
      // this chain gets the warning. A new child tag must be added here as well, or it will be
      // reported as unexpected.
      if (this.getSdl().getName().equals("measures")) {
        for (SDLTag tag : this.getSdl().getChildren()) {
          String tagName = tag.getName();
          if (tagName.equals("position")) {
            
          }
          else if (tagName.equals("style")) {
            
          }
          else if (tagName.equals("hide")) {
            
          }
          else if (tagName.equals("hide-for-variants")) {
            
          }
          else if (tagName.equals("show")) {
            
          }
          else if (tagName.equals("show-for-variants")) {
            
          }
          else if (tagName.equals("click-actions")) {
            
          }
          else if (tagName.equals("size")) {
            
          }
          else if (tagName.equals("num-items")) {
            
          }
          else if (tagName.equals("show-others")) {
            
          }
          else if (tagName.equals("hide-nulls")) {
            
          }
          else if (tagName.equals("filter")) {
            
          }
          else if (tagName.equals("dimensions")) {
            
          }
          else if (tagName.equals("checkbox-column")) {
            
          }
          else if (tagName.equals("column")) {
            
          }
          else if (tagName.equals("show-totals")) {
            
          }
          else if (tagName.equals("hide-titles")) {
            
          }
          else if (tagName.equals("slant-titles")) {
            
          }
          else if (tagName.equals("hide-odd-row-coloring")) {
            
          }
          else if (tagName.equals("blank-message")) {
            
          }
          else if (tagName.equals("sort-by-column")) {
            
          }
          else if (tagName.equals("sort-by")) {
            
          }
          else if (tagName.equals("search")) {
            
          }
          else if (tagName.equals("focus")) {
            
          }
          else if (tagName.equals("find-in-column")) {
            
          }
          else {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
            
          }
        }
      }
      return result;
    }
    /**
     * Returns the first dimensions child, or null if there is none. When duplicates exist, the
     * later ones are ignored here but still removed by setDimensions. The other single-tag getters
     * follow the same first-match rule.
     */
    public DimensionsList getDimensions() {
      {
        DimensionsList result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (DimensionsList.matchTagName(tag.getName())) {
            result = DimensionsList.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    /**
     * Removes every dimensions child, scanning backward so removals do not shift indices still to
     * be visited. Afterwards index is the position of the earliest one removed, so the new tag
     * takes that slot. With none present, index stays at the child count and the tag is appended.
     * Passing null only removes. The other single-tag setters below follow the same rule.
     */
    public void setDimensions(DimensionsList value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (DimensionsList.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    /**
     * A fresh list is built on each call, so adding to or removing from it does not change the
     * children. Use the columnsList methods or setColumnsList for that.
     */
    public List<MeasuresColumn> getColumnsList() {
      {
        List<MeasuresColumn> result = new ArrayList<MeasuresColumn>();
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (MeasuresColumn.matchTagName(tag.getName())) {
            result.add(MeasuresColumn.attach(tag));
          }
        }
        return result;
      }
    }
    /**
     * Replaces all column children with values, in list order, starting at the position of the
     * earliest column removed. Other children keep their relative order. Example: [dimensions,
     * colA, show-totals, colB] with values [X, Y] becomes [dimensions, X, Y, show-totals]. An
     * empty list just removes the columns; with no columns present, values are appended at the
     * end.
     */
    public void setColumnsList(List<MeasuresColumn> values) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (MeasuresColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        for (MeasuresColumn item : values) {
          this.getSdl().getChildren().add(index++, item.getSdl());
        }
      }
    }
    /**
     * index is a position among column children only. A value below zero, or at or above the
     * column count, reaches the throw.
     */
    public void columnsListRemove(int index) {
      {
        for (int i=0; i<this.getSdl().getChildren().size(); i++) {
          if (MeasuresColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            if (index == 0) {
              this.getSdl().getChildren().remove(i);
              return;
            }
            index--;
          }
        }
        throw new SpectreInternalError("index out of bounds");
      }
    }
    /**
     * Same indexing as columnsListRemove. The matching child is replaced in place, so its position
     * among the other children is kept.
     */
    public void columnsListSet(int index, MeasuresColumn value) {
      {
        for (int i=0; i<this.getSdl().getChildren().size(); i++) {
          if (MeasuresColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            if (index == 0) {
              this.getSdl().getChildren().set(i, value.getSdl());
              return;
            }
            index--;
          }
        }
        throw new SpectreInternalError("index out of bounds");
      }
    }
    /**
     * index counts only column children, not all children. An index equal to the column count
     * inserts right after the last column, so trailing non-column tags stay after it. Example:
     * [dimensions, colA, colB, show-totals] with index 2 leaves last at 2 and inserts at 3. With
     * no columns, last starts at size-1, so index 0 appends at the end. A negative index never
     * reaches 0 and ends in the error.
     */
    public void columnsListInsert(int index, MeasuresColumn value) {
      {
        int last = this.getSdl().getChildren().size() - 1;
        for (int i=0; i<this.getSdl().getChildren().size(); i++) {
          if (MeasuresColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            if (index == 0) {
              this.getSdl().getChildren().add(i, value.getSdl());
              return;
            }
            last = i;
            index--;
          }
        }
        if (index == 0) {
          this.getSdl().getChildren().add(last+1, value.getSdl());
          return;
        }
        throw new SpectreInternalError("index out of bounds");
      }
    }
    /**
     * Searches from the end for the last column and inserts just after it, keeping later
     * non-column children behind it. With no column, last stays at size-1 and the tag is appended.
     */
    public void columnsListAppend(MeasuresColumn value) {
      {
        int last = this.getSdl().getChildren().size() - 1;
        for (int i=0; i<this.getSdl().getChildren().size(); i++) {
          int j = this.getSdl().getChildren().size() - 1 - i;
          if (MeasuresColumn.matchTagName(this.getSdl().getChildren().get(j).getName())) {
            last = j;
            break;
          }
        }
        this.getSdl().getChildren().add(last+1, value.getSdl());
      }
    }
    public ShowTotalsFlag getShowTotals() {
      {
        ShowTotalsFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (ShowTotalsFlag.matchTagName(tag.getName())) {
            result = ShowTotalsFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setShowTotals(ShowTotalsFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (ShowTotalsFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public HideTitlesFlag getHideTitles() {
      {
        HideTitlesFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (HideTitlesFlag.matchTagName(tag.getName())) {
            result = HideTitlesFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setHideTitles(HideTitlesFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (HideTitlesFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public SlantTitlesFlag getSlantTitles() {
      {
        SlantTitlesFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (SlantTitlesFlag.matchTagName(tag.getName())) {
            result = SlantTitlesFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setSlantTitles(SlantTitlesFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (SlantTitlesFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public HideOddRowColoringFlag getHideZebra() {
      {
        HideOddRowColoringFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (HideOddRowColoringFlag.matchTagName(tag.getName())) {
            result = HideOddRowColoringFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setHideZebra(HideOddRowColoringFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (HideOddRowColoringFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public BlankMessage getBlankMessage() {
      {
        BlankMessage result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (BlankMessage.matchTagName(tag.getName())) {
            result = BlankMessage.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setBlankMessage(BlankMessage value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (BlankMessage.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public SortByColumn getSort() {
      {
        SortByColumn result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (SortByColumn.matchTagName(tag.getName())) {
            result = SortByColumn.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setSort(SortByColumn value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (SortByColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public QuickSearchFlag getSearch() {
      {
        QuickSearchFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (QuickSearchFlag.matchTagName(tag.getName())) {
            result = QuickSearchFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setSearch(QuickSearchFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (QuickSearchFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public FocusFlag getFocus() {
      {
        FocusFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (FocusFlag.matchTagName(tag.getName())) {
            result = FocusFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setFocus(FocusFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (FocusFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
    public FindInColumnFlag getFindInColumn() {
      {
        FindInColumnFlag result = null;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (FindInColumnFlag.matchTagName(tag.getName())) {
            result = FindInColumnFlag.attach(tag);
            break;
          }
        }
        return result;
      }
    }
    public void setFindInColumn(FindInColumnFlag value) {
      {
        int index = this.getSdl().getChildren().size();
        if (index > 0) {
          for (int i=index-1; i >= 0; i--) {
            if (FindInColumnFlag.matchTagName(this.getSdl().getChildren().get(i).getName())) {
              this.getSdl().getChildren().remove(i);
              index = i;
            }
          }
        }
        if (value != null) {
          this.getSdl().getChildren().add(index, value.getSdl());
        }
      }
    }
  }

  public static class MeasuresDataColumn extends MeasuresColumn {
    public static final String TAG_NAME = "column";
    public MeasuresDataColumn(
                              String value,
                              String type
                              ) {
      this(Origin.empty(), value, type);
    }
    public MeasuresDataColumn(
                              Origin origin,
                              String value,
                              String type
                              ) {
      super(origin);
      // The column text becomes the tag's single value, and type goes in the "type" attribute.
      SDLGen gen = new SDLGen(this.getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(value));
      gen.addAttribute("type", SDLValue.of(type));
    }
    public static boolean matchTagName(String name) {
      return name.equals("column");
    }
    /**
     * Accepts only "column" tags and throws SDLError otherwise.
     */
    public static MeasuresDataColumn attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new MeasuresDataColumn(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override
    public MeasuresDataColumn clone() {
      return MeasuresDataColumn.attach(new SDLTag(this.getSdl()));
    }
  }
}
