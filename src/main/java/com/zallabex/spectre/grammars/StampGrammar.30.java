package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed views over SDL tags. Each class wraps an SDLTag, and its getters and setters read and
 * write that tag's children and attributes directly.
 */
public class StampGrammar {

  /**
   * Shared base for the two column tags, "column" and "measure-column". It validates and edits the
   * 'id' attribute and the 'width' and 'wrap-text' children.
   */
  public static abstract class MatrixNongroupColumn extends MatrixColumn {

    protected MatrixNongroupColumn(Origin origin) {
      super(origin);
    }
    
    /**
     * Picks the concrete class from the tag name. A name that neither subclass matches throws
     * SDLError rather than returning null.
     */
    public static MatrixNongroupColumn attach(SDLTag sdl) {
      if (MatrixDataColumn.matchTagName(sdl.getName())) {
        return MatrixDataColumn.attach(sdl);
      } else if (MatrixMeasureColumn.matchTagName(sdl.getName())) {
        return MatrixMeasureColumn.attach(sdl);
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() +
            "', expected one of: 'column', 'measure-column'");
      }
    }
    
    /**
     * Goes back through attach, so the copy has the same concrete class as this column.
     */
    public MatrixNongroupColumn clone() {
      return (MatrixNongroupColumn) attach(new SDLTag(getSdl()));
    }

    /**
     * Must accept exactly the names that attach dispatches on, or callers that test with this
     * first will reach the SDLError branch.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("column")) {
        return true;
      } else if (name.equals("measure-column")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Runs every check even after one fails, so the logger gets all errors in one pass. Unexpected
     * tags here are only warnings and never make the result false.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      

     {
     SDLValue id = getSdl().getAttributeValue("id");
     if (id != null) {
       if (id.getType() != SDLValueType.SDL_STRING) {
         valid = false;
         logger.error(id.getOrigin(), "Invalid type for 'id' attribute, " +
            "expected string but got " + id.getType());
       }
     }
     }

      {
      boolean uniqueTag = false;
      // Every 'width' child is validated, including duplicates. The first one sets the flag, and
      // each later one also gets a warning.
      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnWidthInteger.matchTagName(tag.getName())) {
          // The call comes before '&& valid' so it still runs, and logs, when valid is already
          // false.
          valid = ColumnWidthInteger.attach(tag).tryValidate(logger) && valid;
          if (uniqueTag) {
            logger.warning(tag.getOrigin(), "Duplicate 'width' tag");
            continue;
          }
          uniqueTag = true;
        }
      }
      }

      {
      boolean uniqueTag = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (OverflowBehavior.matchTagName(tag.getName())) {
          valid = OverflowBehavior.attach(tag).tryValidate(logger) && valid;
          if (uniqueTag) {
            logger.warning(tag.getOrigin(), "Duplicate 'wrap-text' tag");
            continue;
          }
          uniqueTag = true;
        }
      }
      }

      return valid;
    }

    /**
     * Returns null when 'id' is absent. With a non-null context the raw string is passed through
     * parameterContext.apply together with its origin, and the result is returned.
     */
    public String getMatrixColumnId(ParameterContext parameterContext) {
      
      SDLValue value = getSdl().getAttributeValue("id");
      if (value == null) {
        return null;
      }
      else if (parameterContext != null) {
        return parameterContext.apply(value.getOrigin(), value.getStringValue());
      } else {
        return value.getStringValue();
      }
    }
    public String getMatrixColumnId() {
      return getMatrixColumnId(null);
    }
    /**
     * Null removes the attribute rather than storing a null value.
     */
    public void setMatrixColumnId(String value) {
      if (value == null) {
        getSdl().removeAttribute("id");
      } else {
        getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
      }
    }

    /**
     * Returns the first matching child only. Later duplicates, which validation warns about, are
     * ignored.
     */
    public ColumnWidthInteger getColumnWidth() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (ColumnWidthInteger.matchTagName(tag.getName())) {
          return ColumnWidthInteger.attach(tag);
        }
      }
      return null;
    }

    /**
     * Removes every 'width' child, scanning backwards so removals do not shift indices still to be
     * visited. The new tag goes where the earliest old one was, or at the end if there was none.
     * For example, [a, width, b, width] becomes [a, b] with pos 1, then [a, new, b]. Passing null
     * only removes.
     */
    public void setColumnWidth(ColumnWidthInteger tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (ColumnWidthInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public OverflowBehavior getOverflow() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (OverflowBehavior.matchTagName(tag.getName())) {
          return OverflowBehavior.attach(tag);
        }
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setColumnWidth, applied to 'wrap-text'.
     */
    public void setOverflow(OverflowBehavior tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (OverflowBehavior.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    protected MatrixNongroupColumn(SDLTag sdl) {
      super(sdl);
    }

  }

  /**
   * A "detail-style-name" tag holding a single string value.
   */
  public static class MatrixPortletDetailLineStyle extends TagBase {

    public static final String TAG_NAME = "detail-style-name";

    /**
     * Builds a fresh tag with the name and exactly one value, which is the shape tryValidate
     * accepts.
     */
    public MatrixPortletDetailLineStyle(String styleName) {
      this(Origin.empty(), styleName);
    }

    public MatrixPortletDetailLineStyle(Origin origin, String styleName) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(styleName));
    }

    public static MatrixPortletDetailLineStyle attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        MatrixPortletDetailLineStyle tag = new MatrixPortletDetailLineStyle(sdl);
        return tag;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +
            TAG_NAME + "'");
      }
    }
    
    public MatrixPortletDetailLineStyle clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("detail-style-name")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Requires exactly one value of string type. Any attribute or child tag is only warned about.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;


    {
      // With no values, this reports too few values and skips the type check.
      if (getSdl().getValues().size() > 0) {
        SDLValue param = getSdl().getValues().get(0);
        if (param.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(param.getOrigin(), "Invalid type for 'matrix-portlet-detail-line-style' value, expected string but got " +
              param.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
    }


      {
      if (getSdl().getName().equals("detail-style-name")) {
      if (getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      }
      }

      {
      if (getSdl().getName().equals("detail-style-name")) {
      for (SDLAttribute attr : getSdl().getAttributes()) {
        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() +
            "' for '" + getSdl().getName() + "'");
      }
      }
      }

      {
      if (getSdl().getName().equals("detail-style-name")) {
      for (SDLTag t : getSdl().getChildren()) {
        logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() +
            "' for '" + getSdl().getName() + "'");
      }
      }
      }

      return valid;
    }

    /**
     * Reads value 0 with no size check, so it relies on the tag holding at least one value, as
     * tryValidate requires.
     */
    public String getMatrixPortletDetailLineStyle(ParameterContext parameterContext) {
      
      return parameterContext != null ? 
        parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) :
          getSdl().getValues().get(0).getStringValue();
    }
    public String getMatrixPortletDetailLineStyle() {
      return getMatrixPortletDetailLineStyle(null);
    }
    /**
     * Replaces value 0 and does not add one, so the tag must already have a value.
     */
    public void setMatrixPortletDetailLineStyle(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    protected MatrixPortletDetailLineStyle(SDLTag sdl) {
      super(sdl);
    }

  }

  /**
   * A "measure-column" tag. It takes no values, allows only 'id' and 'label' attributes, and
   * allows only the show/hide, 'width' and 'wrap-text' children.
   */
  public static class MatrixMeasureColumn extends MatrixNongroupColumn {

    public static final String TAG_NAME = "measure-column";

    public MatrixMeasureColumn() {
      this(Origin.empty());
    }

    public MatrixMeasureColumn(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    public static MatrixMeasureColumn attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        MatrixMeasureColumn tag = new MatrixMeasureColumn(sdl);
        return tag;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +
            TAG_NAME + "'");
      }
    }
    
    public MatrixMeasureColumn clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("measure-column")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Builds on the base checks for 'id', 'width' and 'wrap-text', then adds the value, label and
     * allow-list checks.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      

      {
      if (getSdl().getName().equals("measure-column")) {
      if (getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      }
      }

     {
     SDLValue label = getSdl().getAttributeValue("label");
     if (label != null) {
       if (label.getType() != SDLValueType.SDL_STRING) {
         valid = false;
         logger.error(label.getOrigin(), "Invalid type for 'label' attribute, " +
            "expected string but got " + label.getType());
       }
     }
     }

      {
      // Any attribute other than 'id' or 'label' only produces a warning and never makes the
      // result false.
      if (getSdl().getName().equals("measure-column")) {
      for (SDLAttribute attr : getSdl().getAttributes()) {
        if (attr.getName().equals("id") || attr.getName().equals("label")) {
          continue;
        }
        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() +
            "' for '" + getSdl().getName() + "'");
      }
      }
      }

      {
      if (getSdl().getName().equals("measure-column")) {
      for (SDLTag t : getSdl().getChildren()) {
        String name = t.getName();
        // The show/hide children are allowed here but are not validated in this class.
        if (name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants") || name.equals("width") || name.equals("wrap-text")) {
          continue;
        }
        logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() +
            "' for '" + getSdl().getName() + "'");
      }
      }
      }

      return valid;
    }

    /**
     * Same rules as getMatrixColumnId, applied to the 'label' attribute.
     */
    public String getMatrixMeasureColumnLabel(ParameterContext parameterContext) {
      
      SDLValue value = getSdl().getAttributeValue("label");
      if (value == null) {
        return null;
      }
      else if (parameterContext != null) {
        return parameterContext.apply(value.getOrigin(), value.getStringValue());
      } else {
        return value.getStringValue();
      }
    }
    public String getMatrixMeasureColumnLabel() {
      return getMatrixMeasureColumnLabel(null);
    }
    public void setMatrixMeasureColumnLabel(String value) {
      if (value == null) {
        getSdl().removeAttribute("label");
      } else {
        getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
      }
    }

    protected MatrixMeasureColumn(SDLTag sdl) {
      super(sdl);
    }

  }

  public static class MatrixDataColumn extends MatrixNongroupColumn {

    /**
     * index counts only SimpleThreshold children, not all children. When index reaches 0 at a
     * threshold, the new tag goes just before it. Given [x, t0, y, t1], index 1 inserts before t1
     * at position 3, and index 2 goes after t1 at position 4. An index larger than the threshold
     * count, or a negative one, throws.
     */
    public void thresholdsListInsert(int index, SimpleThreshold tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (SimpleThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            pos = i;
            getSdl().getChildren().add(pos, tag.getSdl());
            return;
          }
          --index;
          pos = i;
        }
      }
      // After the scan, index 0 means the new position equals the threshold count. The tag then
      // goes after the last threshold, or at the end when there are no thresholds, since pos
      // starts at size - 1.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    /**
     * Scans from the end for the last threshold and inserts right after it, so the thresholds stay
     * together. With none, pos stays at size - 1 and the tag is appended. An empty child list
     * gives add(0).
     */
    public void thresholdsListAppend(SimpleThreshold tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int ind = getSdl().getChildren().size() - 1 - i;
        if (SimpleThreshold.matchTagName(getSdl().getChildren().get(ind).getName())) {
          pos = ind;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    public void thresholdsListAppend(SDLValue value) {
      thresholdsListAppend(new SimpleThreshold(value));
    }

    /**
     * Like the other single-child getters below, this returns the first match or null.
     */
    public ColorsStringList getColors() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (ColorsStringList.matchTagName(tag.getName())) {
          return ColorsStringList.attach(tag);
        }
      }
      return null;
    }

    /**
     * The setters in this class all follow one rule. They remove every matching child, back to
     * front, and put the new tag at the earliest removed position, or at the end if there was
     * none. Null only removes.
     */
    public void setColors(ColorsStringList tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (ColorsStringList.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public TimeSeries getTimeSeries() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (TimeSeries.matchTagName(tag.getName())) {
          return TimeSeries.attach(tag);
        }
      }
      return null;
    }

    public void setTimeSeries(TimeSeries tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public BaseColorValue getColorValue() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (BaseColorValue.matchTagName(tag.getName())) {
          return BaseColorValue.attach(tag);
        }
      }
      return null;
    }

    public void setColorValue(BaseColorValue tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (BaseColorValue.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public ColorBackground getColorBackground() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (ColorBackground.matchTagName(tag.getName())) {
          return ColorBackground.attach(tag);
        }
      }
      return null;
    }

    public void setColorBackground(ColorBackground tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (ColorBackground.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public DisplayFilter getDisplayFilter() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (DisplayFilter.matchTagName(tag.getName())) {
          return DisplayFilter.attach(tag);
        }
      }
      return null;
    }

    public void setDisplayFilter(DisplayFilter tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (DisplayFilter.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public IndicatorShape getShape() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (IndicatorShape.matchTagName(tag.getName())) {
          return IndicatorShape.attach(tag);
        }
      }
      return null;
    }

    public void setShape(IndicatorShape tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (IndicatorShape.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public IndicatorJustification getJustification() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (IndicatorJustification.matchTagName(tag.getName())) {
          return IndicatorJustification.attach(tag);
        }
      }
      return null;
    }

    public void setJustification(IndicatorJustification tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (IndicatorJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public ComparisonCurrent getComparisonCurrent() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (ComparisonCurrent.matchTagName(tag.getName())) {
          return ComparisonCurrent.attach(tag);
        }
      }
      return null;
    }

    public void setComparisonCurrent(ComparisonCurrent tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (ComparisonCurrent.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public ComparisonPrevious getComparisonPrevious() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (ComparisonPrevious.matchTagName(tag.getName())) {
          return ComparisonPrevious.attach(tag);
        }
      }
      return null;
    }

    public void setComparisonPrevious(ComparisonPrevious tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (ComparisonPrevious.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public PercentComparisonFlag getPercentComparison() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (PercentComparisonFlag.matchTagName(tag.getName())) {
          return PercentComparisonFlag.attach(tag);
        }
      }
      return null;
    }

    public void setPercentComparison(PercentComparisonFlag tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (PercentComparisonFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public Dimension getDimension() {

      for (SDLTag tag : getSdl().getChildren()) {
        if (Dimension.matchTagName(tag.getName())) {
          return Dimension.attach(tag);
        }
      }
      return null;
    }

    public void setDimension(Dimension tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; --i) {
          if (Dimension.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    protected MatrixDataColumn(SDLTag sdl) {
      super(sdl);
    }

  }

}
