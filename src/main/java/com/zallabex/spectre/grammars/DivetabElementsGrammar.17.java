package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {

  public abstract static class CentralPageTableItem extends TagBase {

    protected CentralPageTableItem(Origin origin) {
      super(origin);
    }

    /**
     * Dispatches on the tag name to the concrete subclass. Any other name throws SDLError rather
     * than returning null.
     */
    public static CentralPageTableItem attach(SDLTag sdl) {
      if (CentralPageTableDimension.matchTagName(sdl.getName())) {
        return CentralPageTableDimension.attach(sdl);
      } else if (CentralPageTableExternal.matchTagName(sdl.getName())) {
        return CentralPageTableExternal.attach(sdl);
      } else {
        throw new SDLError(
            sdl.getOrigin(),
            "Invalid tag '"
                + sdl.getName()
                + "', expected one of: 'dimension', 'external-central-page'");
      }
    }

    @Override
    public CentralPageTableItem clone() {
      // Re-attaches through the dispatcher, so the clone has the concrete subclass type, not the
      // abstract one.
      return CentralPageTableItem.attach(new SDLTag(getSdl()));
    }

    /**
     * Must accept exactly the names that attach dispatches on, or callers that test before
     * attaching will get SDLError.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("dimension")) {
        return true;
      }
      if (name.equals("external-central-page")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {

      boolean res = true;

      return res;
    }

    protected CentralPageTableItem(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class CentralPageTableExternal extends CentralPageTableItem {
    public static final String TAG_NAME = "external-central-page";

    public CentralPageTableExternal(String id, String areaId) {
      this(Origin.empty(), id, areaId);
    }

    /**
     * Writes both required attributes straight away, so a constructed instance passes validation
     * as long as both arguments are non-null strings.
     */
    public CentralPageTableExternal(Origin origin, String id, String areaId) {
      super(origin);
      SDLGen gen = new SDLGen(this.getSdl());
      gen.setName("external-central-page");
      gen.addAttribute("id", SDLValue.of(id));
      gen.addAttribute("area-id", SDLValue.of(areaId));
    }

    /**
     * Throws instead of wrapping a mismatched tag, so every instance carries the
     * "external-central-page" name.
     */
    public static CentralPageTableExternal attach(SDLTag sdl) {
      if (sdl.getName().equals("external-central-page")) {
        return new CentralPageTableExternal(sdl);
      } else {
        throw new SDLError(
            sdl.getOrigin(),
            "Invalid tag '" + sdl.getName() + "', expected 'external-central-page'");
      }
    }

    @Override
    public CentralPageTableExternal clone() {
      return CentralPageTableExternal.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("external-central-page")) {
        return true;
      }
      return false;
    }

    /**
     * Returns false if values are present or if "id" or "area-id" is missing or not a string.
     * Errors are logged, not thrown.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {

      boolean res = super.tryValidate(logger);

      // Test number of values of external-central-page
      if (this.getSdl().getName().equals("external-central-page")) {
        // This tag takes attributes only. Any positional value makes validation fail.
        if (this.getSdl().getValues().size() > 0) {
          res = false;
          logger.error(
              this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
        }
      }

      { // Test type and value of attribute id
        SDLValue attrValue = this.getSdl().getAttributeValue("id");
        if (attrValue != null) {
          if (attrValue.getType() != SDLValueType.SDL_STRING) {
            res = false;
            logger.error(
                attrValue.getOrigin(),
                "Invalid type for 'id' attribute, expected string but got "
                    + attrValue.getType());
          }
        } else {
          res = false;
          logger.error(
              this.getOrigin(), "Missing 'id' attribute for '" + this.getSdl().getName() + "'");
        }
      }

      { // Test type and value of attribute area-id
        SDLValue attrValue = this.getSdl().getAttributeValue("area-id");
        if (attrValue != null) {
          if (attrValue.getType() != SDLValueType.SDL_STRING) {
            res = false;
            logger.error(
                attrValue.getOrigin(),
                "Invalid type for 'area-id' attribute, expected string but got "
                    + attrValue.getType());
          }
        } else {
          res = false;
          logger.error(
              this.getOrigin(),
              "Missing 'area-id' attribute for '" + this.getSdl().getName() + "'");
        }
      }

      // Test for unparsed attributes in external-central-page
      if (this.getSdl().getName().equals("external-central-page")) {
        for (SDLAttribute attr : this.getSdl().getAttributes()) {
          if (attr.getName().equals("id") || attr.getName().equals("area-id")) {
          } else {
            logger.warning(
                attr.getOrigin(),
                "Unexpected attribute '"
                    + attr.getName()
                    + "' for '"
                    + this.getSdl().getName()
                    + "'");
          }
        }
      }

      // Test for unparsed tags in external-central-page
      if (this.getSdl().getName().equals("external-central-page")) {
        for (SDLTag tag : this.getSdl().getChildren()) {
          logger.warning(
              tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
        }
      }

      return res;
    }

    public String getId(ParameterContext pctx) {
      SDLValue attrValue = this.getSdl().getAttributeValue("id");

      // Assumes "id" is present, as tryValidate requires. A null pctx returns the raw string;
      // otherwise parameters are substituted using the value's origin.
      String res =
          pctx != null ? pctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
      return res;
    }

    public String getId() {
      return getId(null);
    }

    public void setId(String id) {

      this.getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(id)));
    }

    public String getAreaId(ParameterContext pctx) {
      SDLValue attrValue = this.getSdl().getAttributeValue("area-id");

      // Same precondition as getId: "area-id" must be present.
      String res =
          pctx != null ? pctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
      return res;
    }

    public String getAreaId() {
      return getAreaId(null);
    }

    public void setAreaId(String areaid) {

      this.getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(areaid)));
    }

    protected CentralPageTableExternal(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class CentralPieChart extends CentralElement {
    public static final String TAG_NAME = "pie-chart";

    public CentralPieChart(ChartDimension dimension) {
      this(Origin.empty(), dimension);
    }

    public CentralPieChart(Origin origin, ChartDimension dimension) {
      super(origin);
      SDLGen gen = new SDLGen(this.getSdl());
      gen.setName("pie-chart");
      gen.addChild(dimension.getSdl());
      // Adds the two required children up front, so a newly built chart passes the missing-tag
      // checks and getDimension and getColumn never throw on it.
      gen.addChild(new DivetabElementsGrammar.PieChartColumn(Origin.empty()).getSdl());
    }

    public static CentralPieChart attach(SDLTag sdl) {
      if (sdl.getName().equals("pie-chart")) {
        return new CentralPieChart(sdl);
      } else {
        throw new SDLError(
            sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'pie-chart'");
      }
    }

    @Override
    public CentralPieChart clone() {
      return CentralPieChart.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("pie-chart")) {
        return true;
      }
      return false;
    }

    /**
     * Returns false on any error; duplicates and unknown names only warn. All problems are logged
     * in a single pass.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {

      boolean res = super.tryValidate(logger);

      // Test number of values of pie-chart
      if (this.getSdl().getName().equals("pie-chart")) {
        if (this.getSdl().getValues().size() > 0) {
          res = false;
          logger.error(
              this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
        }
      }

      // Test for unparsed attributes in pie-chart
      if (this.getSdl().getName().equals("pie-chart")) {
        for (SDLAttribute attr : this.getSdl().getAttributes()) {
          // "id" is accepted here even though this method does not check its type.
          if (attr.getName().equals("id") || attr.getName().equals("percent")) {
          } else {
            logger.warning(
                attr.getOrigin(),
                "Unexpected attribute '"
                    + attr.getName()
                    + "' for '"
                    + this.getSdl().getName()
                    + "'");
          }
        }
      }

      {
        boolean had_cplan = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (CplanBase.matchTagName(tag.getName())) {
            {
              // The child check runs before "&& res", so it runs even when res is already false
              // and every error gets logged. Reversing the operands would skip later child checks
              // after the first failure.
              res = CplanBase.attach(tag).tryValidate(logger) && res;
            }
            // A duplicate is still validated above but only draws a warning. Getters return the
            // first match.
            if (had_cplan) {
              logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
            } else {
              had_cplan = true;
            }
          }
        }
      }

      {
        boolean had_border = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (Border.matchTagName(tag.getName())) {
            {
              res = Border.attach(tag).tryValidate(logger) && res;
            }
            if (had_border) {
              logger.warning(tag.getOrigin(), "Duplicate 'border' tag");
            } else {
              had_border = true;
            }
          }
        }
      }

      {
        boolean had_dimension = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (ChartDimension.matchTagName(tag.getName())) {
            {
              res = ChartDimension.attach(tag).tryValidate(logger) && res;
            }
            if (had_dimension) {
              logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
            } else {
              had_dimension = true;
            }
          }
        }
        // dimension and column are the only required children. The other children are optional.
        if (!(had_dimension)) {
          res = false;
          logger.error(
              this.getOrigin(), "Missing 'dimension' tag in '" + this.getSdl().getName() + "'");
        }
      }

      {
        boolean had_title = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (ColumnTitle.matchTagName(tag.getName())) {
            {
              res = ColumnTitle.attach(tag).tryValidate(logger) && res;
            }
            if (had_title) {
              logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
            } else {
              had_title = true;
            }
          }
        }
      }

      {
        boolean had_sort = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (Sort.matchTagName(tag.getName())) {
            {
              res = Sort.attach(tag).tryValidate(logger) && res;
            }
            if (had_sort) {
              logger.warning(tag.getOrigin(), "Duplicate 'sort' tag");
            } else {
              had_sort = true;
            }
          }
        }
      }

      {
        boolean had_column = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (PieChartColumn.matchTagName(tag.getName())) {
            {
              res = PieChartColumn.attach(tag).tryValidate(logger) && res;
            }
            if (had_column) {
              logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
            } else {
              had_column = true;
            }
          }
        }
        if (!(had_column)) {
          res = false;
          logger.error(
              this.getOrigin(), "Missing 'column' tag in '" + this.getSdl().getName() + "'");
        }
      }

      {
        boolean had_hide_legend = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (HideLegend.matchTagName(tag.getName())) {
            {
              res = HideLegend.attach(tag).tryValidate(logger) && res;
            }
            if (had_hide_legend) {
              logger.warning(tag.getOrigin(), "Duplicate 'hide-legend' tag");
            } else {
              had_hide_legend = true;
            }
          }
        }
      }

      {
        boolean had_legend_location = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (tag.getName().equals("legend-location")) {
            {
              // The count errors are separate, so an empty tag logs "Not enough" and a tag with
              // two values logs "Too many".
              if (tag.getValues().size() == 0) {
                res = false;
                logger.error(
                    tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
              }
              if (tag.getValues().size() > 1) {
                res = false;
                logger.error(
                    tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
              }

              // The type check is guarded so an empty tag reports only the count error instead of
              // failing on get(0).
              if (tag.getValues().size() > 0) {
                SDLValue val1 = tag.getValues().get(0);
                if (val1.getType() != SDLValueType.SDL_STRING) {
                  res = false;
                  logger.error(
                      val1.getOrigin(),
                      "Invalid type for '"
                          + tag.getName()
                          + "' tag, expected string but got "
                          + val1.getType());
                }
              }
            }
            if (had_legend_location) {
              logger.warning(tag.getOrigin(), "Duplicate 'legend-location' tag");
            } else {
              had_legend_location = true;
            }
          }
        }
      }

      {
        boolean had_title_justification = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (TitleJustification.matchTagName(tag.getName())) {
            {
              res = TitleJustification.attach(tag).tryValidate(logger) && res;
            }
            if (had_title_justification) {
              logger.warning(tag.getOrigin(), "Duplicate 'title-justification' tag");
            } else {
              had_title_justification = true;
            }
          }
        }
      }

      {
        boolean had_filter = false;
        for (SDLTag tag : this.getSdl().getChildren()) {
          if (Filter.matchTagName(tag.getName())) {
            {
              res = Filter.attach(tag).tryValidate(logger) && res;
            }
            if (had_filter) {
              logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
            } else {
              had_filter = true;
            }
          }
        }
      }

      // Test for unparsed tag in pie-chart
      if (this.getSdl().getName().equals("pie-chart")) {
        for (SDLTag tag : this.getSdl().getChildren()) {
          String tag_name = tag.getName();

          // Every child name accepted anywhere in this class or its base must be listed here, or
          // valid tags draw spurious warnings. Names not checked in this method are still listed
          // so they are not reported.
          if (tag_name.equals("background-color")
              || tag_name.equals("cplan")
              || tag_name.equals("cplan-wrapper")
              || tag_name.equals("diveplan")
              || tag_name.equals("view")
              || tag_name.equals("view-wrapper")
              || tag_name.equals("border")
              || tag_name.equals("dimension")
              || tag_name.equals("title")
              || tag_name.equals("sort")
              || tag_name.equals("column")
              || tag_name.equals("hide-legend")
              || tag_name.equals("legend-location")
              || tag_name.equals("title-justification")
              || tag_name.equals("filter")) {
          } else {
            logger.warning(
                tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
          }
        }
      }

      return res;
    }

    /**
     * Returns null when the attribute is absent. The value may be of any type, and pctx is applied
     * to the whole SDLValue.
     */
    public SDLValue getPercent(ParameterContext pctx) {
      SDLValue res = this.getSdl().getAttributeValue("percent");

      if (res == null) {
        return null;
      }

      if (pctx != null) {
        res = pctx.apply(res);
      }

      return res;
    }

    public SDLValue getPercent() {
      return getPercent(null);
    }

    /**
     * null removes the attribute instead of storing an empty value.
     */
    public void setPercent(SDLValue value) {
      if (value == null) {
        this.getSdl().removeAttribute("percent");
      } else {
        this.getSdl().setAttribute(new SDLAttribute("percent", value));
      }
    }

    public CplanBase getCplan() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (CplanBase.matchTagName(tag.getName())) {
          return CplanBase.attach(tag);
        }
      }
      return null;
    }

    public void setCplan(CplanBase cplan) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        // Scanning from the end keeps the indices of unvisited children stable while matches are
        // removed. degPos ends at the lowest removed index, so the replacement takes the place of
        // the first old one. For example, [a, cplan, b, cplan] drops index 3, then index 1,
        // leaving degPos 1 and giving [a, new, b]. With no match, degPos stays at the size and the
        // new tag is appended.
        for (int i = degPos - 1; i >= 0; --i) {
          if (CplanBase.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      // A null cplan only removes the existing ones, which clears the optional tag.
      if (cplan != null) {
        this.getSdl().getChildren().add(degPos, cplan.getSdl());
      }
    }

    public Border getBorderDeprecated() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (Border.matchTagName(tag.getName())) {
          return Border.attach(tag);
        }
      }
      return null;
    }

    public void setBorderDeprecated(Border border) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (Border.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      if (border != null) {
        this.getSdl().getChildren().add(degPos, border.getSdl());
      }
    }

    public ChartDimension getDimension() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (ChartDimension.matchTagName(tag.getName())) {
          return ChartDimension.attach(tag);
        }
      }
      // Validation requires a dimension, and both public constructors add one. Reaching here means
      // the tag was built or edited past those rules.
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setDimension(ChartDimension dimension) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (ChartDimension.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      // No null check here: dimension is a required child, so the argument must not be null.
      this.getSdl().getChildren().add(degPos, dimension.getSdl());
    }

    public ColumnTitle getTitleDeprecated() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (ColumnTitle.matchTagName(tag.getName())) {
          return ColumnTitle.attach(tag);
        }
      }
      return null;
    }

    public void setTitleDeprecated(ColumnTitle title) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (ColumnTitle.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      if (title != null) {
        this.getSdl().getChildren().add(degPos, title.getSdl());
      }
    }

    public Sort getSort() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (Sort.matchTagName(tag.getName())) {
          return Sort.attach(tag);
        }
      }
      return null;
    }

    public void setSort(Sort sort) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (Sort.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      if (sort != null) {
        this.getSdl().getChildren().add(degPos, sort.getSdl());
      }
    }

    public PieChartColumn getColumn() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (PieChartColumn.matchTagName(tag.getName())) {
          return PieChartColumn.attach(tag);
        }
      }
      // Validation requires a column, and the constructors add a default one, so a missing column
      // is an internal error rather than input error.
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setColumn(PieChartColumn column) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (PieChartColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      // column is a required child like dimension, so the argument must not be null.
      this.getSdl().getChildren().add(degPos, column.getSdl());
    }

    public HideLegend getHideLegend() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (HideLegend.matchTagName(tag.getName())) {
          return HideLegend.attach(tag);
        }
      }
      return null;
    }

    public void setHideLegend(HideLegend hide_legend) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (HideLegend.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      if (hide_legend != null) {
        this.getSdl().getChildren().add(degPos, hide_legend.getSdl());
      }
    }

    public String getLegendLocation(ParameterContext pctx) {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (tag.getName().equals("legend-location")) {
          // Reads the first value without checking. This relies on tryValidate having confirmed
          // exactly one string value, or it fails on an empty tag.
          return pctx != null
              ? pctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
              : tag.getValues().get(0).getStringValue();
        }
      }

      return null;
    }

    public String getLegendLocation() {
      return getLegendLocation(null);
    }

    public void setLegendLocation(String legend_location) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (this.getSdl().getChildren().get(i).getName().equals("legend-location")) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      // A null location only removes the existing tag.
      if (legend_location != null) {
        SDLValue locationValue = SDLValue.of(legend_location);
        // The new tag takes its origin from the value, and it is inserted where the old
        // legend-location stood.
        SDLGen gen = new SDLGen(locationValue.getOrigin(), "legend-location");
        gen.addValue(locationValue);
        SDLTag tag = gen.get();
        this.getSdl().getChildren().add(degPos, tag);
      }
    }

    public TitleJustification getTitleJustificationDeprecated() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (TitleJustification.matchTagName(tag.getName())) {
          return TitleJustification.attach(tag);
        }
      }
      return null;
    }

    public void setTitleJustificationDeprecated(TitleJustification title_justification) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (TitleJustification.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      if (title_justification != null) {
        this.getSdl()
            .getChildren()
            .add(degPos, title_justification.getSdl());
      }
    }

    public Filter getFilter() {
      for (SDLTag tag : this.getSdl().getChildren()) {
        if (Filter.matchTagName(tag.getName())) {
          return Filter.attach(tag);
        }
      }
      return null;
    }

    public void setFilter(Filter filter) {
      int degPos = this.getSdl().getChildren().size();

      if (degPos > 0) {
        for (int i = degPos - 1; i >= 0; --i) {
          if (Filter.matchTagName(this.getSdl().getChildren().get(i).getName())) {
            this.getSdl().getChildren().remove(i);
            degPos = i;
          }
        }
      }

      if (filter != null) {
        this.getSdl().getChildren().add(degPos, filter.getSdl());
      }
    }

    protected CentralPieChart(SDLTag sdl) {
      super(sdl);
    }
  }
}
