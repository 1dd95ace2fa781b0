/*
 * Holds the string constants used to name rows, columns, chart parts and cells. They come in three
 * kinds: plain ids, id prefixes that end in a colon, and role names. Every field is static final
 * and set to a string literal or a concatenation of other constants, so each value is a
 * compile-time constant. Several values are built from another constant, which keeps a base value
 * and its variants in step. Some equal strings appear under different names, so a value on its own
 * does not always show which constant produced it.
 */
package com.zallabex.analysis;

public class AnalysisIds {
  
  public static final String SOURCE_NAME = "source";

  /**
   * These first role values have no -row or -column ending, unlike the ROW_ and COL_ roles further
   * down.
   */
  public static final String TITLE_ROLE = "title";
  public static final String SUBTITLE_ROLE = "subtitle";
  public static final String ENDNOTE_ROLE = "endnote";
  public static final String BREADCRUMB_ROLE = "dive-parent";
  public static final String PARENT_INFO_ROLE = "parent-info";
  public static final String ICON_BUTTON_ROLE = "icon-button";

  public static final String ROW_HEADER_ROLE = "header-row";

  public static final String ROW_GROUP_HEADER_ID = "group-head";
  public static final String ROW_GROUP_HEADER_ROLE = "group-header-row";

  public static final String ROW_GROUP_FIRST_ROLE = "group-first-row";
  public static final String ROW_GROUP_LAST_ROLE = "group-last-row";

  /**
   * Ends in a colon, so concatenating a key such as region gives cross-head:region, which stays
   * distinct from the plain ids in this class.
   */
  public static final String ROW_CROSS_HEADER_ID_PREFIX = "cross-head:";
  public static final String ROW_CROSS_HEADER_ROLE = "cross-header-row";

  /**
   * head is a whole id rather than a prefix; group-head and totals-head are separate literals, not
   * head with text added.
   */
  public static final String ROW_MAIN_HEADER_ID = "head";
  public static final String ROW_MAIN_HEADER_ROLE = "main-header-row";

  public static final String ROW_TOTALS_HEADER_ID = "totals-head";
  public static final String ROW_TOTALS_ROLE = "totals-row";
  public static final String ROW_TOTALS_HEADER_ROLE = "totals-header-row";
  public static final String ROW_DATA_ROLE = "data-row";

  public static final String ROW_FOCUSED_TOTALS_ID = "focused-totals";
  public static final String ROW_FOCUSED_TOTALS_ROLE = "focused-totals-row";

  /**
   * ROW_MAIN_DATA_ID holds data, the same string as CHART_DATA_ID, so the two cannot be told apart
   * by value.
   */
  public static final String ROW_MAIN_DATA_ID = "data";
  public static final String ROW_MAIN_DATA_ROLE = "main-data-row";

  /**
   * ROW_DIVE_ID_PREFIX is built from this constant and evaluates to dive:, so changing this value
   * changes both.
   */
  public static final String ROW_DIVE_ID = "dive";
  public static final String ROW_DIVE_ID_PREFIX = ROW_DIVE_ID + ":";

  public static final String ROW_SUBTOTALS_ID_PREFIX = "subtotals:";
  public static final String ROW_SUBTOTALS_ROLE = "subtotals-row";
  /**
   * These evaluate to subtotals-row:above and subtotals-row:below, so a startsWith test on
   * ROW_SUBTOTALS_ROLE matches the base role and both variants, while an equals test matches only
   * one of them.
   */
  public static final String ROW_SUBTOTALS_ABOVE_ROLE = ROW_SUBTOTALS_ROLE + ":above";
  public static final String ROW_SUBTOTALS_BELOW_ROLE = ROW_SUBTOTALS_ROLE + ":below";

  /**
   * The value ends in -row like the other row roles, though the name has no ROLE suffix.
   */
  public static final String ROW_DIMENSION_HEADER = "dimension-header-row";

  /**
   * No colon-ended prefix in this class begins with another one, because each pair differs at or
   * before the colon; for example, dataexped: does not start with dataexp-dive:, and cross-colexp:
   * does not start with cross-col:.
   */
  public static final String ROW_DATA_EXPAND_DIVE_ID_PREFIX = "dataexp-dive:";
  public static final String ROW_DATA_EXPANDED_ID_PREFIX = "dataexped:";
  public static final String ROW_DATA_EXPANDED_ROLE = "data-expanded-row";
  /**
   * Same pattern as the subtotals roles: data-expanded-row:above and data-expanded-row:below both
   * start with ROW_DATA_EXPANDED_ROLE.
   */
  public static final String ROW_DATA_EXPANDED_ABOVE_ROLE = ROW_DATA_EXPANDED_ROLE + ":above";
  public static final String ROW_DATA_EXPANDED_BELOW_ROLE = ROW_DATA_EXPANDED_ROLE + ":below";
  public static final String ROW_DATA_EXPAND_DATA_ID_PREFIX = "dataexp-data:";
  public static final String ROW_DATA_EXPAND_DATA_ROLE = "data-expand-data-row";
  public static final String ROW_DATA_EXPAND_SUBTOTALS_ID_PREFIX = "dataexp-subtotals:";
  public static final String ROW_DATA_EXPAND_SUBTOTALS_ROLE = "data-expand-subtotals-row";
  /**
   * These give data-expand-subtotals-row:above and data-expand-subtotals-row:below, which both
   * start with the base role.
   */
  public static final String ROW_DATA_EXPAND_SUBTOTALS_ABOVE_ROLE = ROW_DATA_EXPAND_SUBTOTALS_ROLE + ":above";
  public static final String ROW_DATA_EXPAND_SUBTOTALS_BELOW_ROLE = ROW_DATA_EXPAND_SUBTOTALS_ROLE + ":below";

  public static final String ROW_FOOTER_ROLE = "footer-row";

  public static final String ROW_TOTALS_FOOTER_ID = "totals-foot";
  public static final String ROW_TOTALS_FOOTER_ROLE = "totals-footer-row";

  public static final String ROW_SCALE_ID = "scale";
  public static final String ROW_SCALE_ROLE = "scale-row";
  public static final String ROW_SCALE_FOOTER_ROLE = "scale-footer-row";

  /**
   * A startsWith test on measure: matches none of the group-measure prefixes below, since those
   * begin with group-.
   */
  public static final String ROW_MEASURE_ID_PREFIX = "measure:";
  public static final String ROW_MEASURE_ROLE = "measure-row";
  public static final String ROW_MEASURE_EXPAND_DIVE_ID_PREFIX = "measureexp-dive:";
  public static final String ROW_MEASURE_EXPAND_DATA_ID_PREFIX = "measureexp-data:";
  public static final String ROW_MEASURE_EXPANDED_ID_PREFIX = "measureexped:";


  public static final String ROW_CROSS_MEASURE_HEADER_ID_PREFIX = "cross-measure-head:";
  public static final String ROW_CROSS_MEASURE_HEADER_ROLE = "cross-measure-header-row";

  public static final String ROW_GROUP_MEASURE_HEADER_ID_PREFIX = "group-measure-head:";
  public static final String ROW_GROUP_MEASURE_HEADER_ROLE = "group-measure-header-row";

  public static final String ROW_GROUP_MEASURE_ID_PREFIX = "group-measure:";
  public static final String ROW_GROUP_MEASURE_ROLE = "group-measure-row";
  public static final String ROW_GROUP_MEASURE_EXPAND_DIVE_ID_PREFIX = "group-measureexp-dive:";
  public static final String ROW_GROUP_MEASURE_EXPAND_DATA_ID_PREFIX = "group-measureexp-data:";
  public static final String ROW_GROUP_MEASURE_EXPANDED_ID_PREFIX = "group-measureexped:";

  /**
   * COL_ roles end in -column or -subcolumn; COL_ALL_DIMENSIONS_ID is the plain id dimensions,
   * separate from the dim: prefix.
   */
  public static final String COL_DIMENSION_ROLE = "dimension-column";

  public static final String COL_MAIN_DIMENSION_ID_PREFIX = "dim:";
  public static final String COL_MAIN_DIMENSION_ROLE = "main-dimension-column";
  public static final String COL_ALL_DIMENSIONS_ID = "dimensions";

  public static final String COL_DATA_EXPAND_DIMENSION_ID_PREFIX = "dataexp-dim:";
  public static final String COL_DATA_EXPAND_DIMENSION_ROLE = "data-expand-dimension-column";

  /**
   * measures is a plain id and differs from the row prefix measure: both by its s and by having no
   * colon.
   */
  public static final String COL_MEASURES_ID = "measures";
  public static final String COL_MEASURES_ROLE = "measures-column";

  public static final String COL_DIMENSION_COUNT_EXPAND_ID = "count-expand";
  public static final String COL_DIMENSION_COUNT_EXPAND_ROLE = "dimension-count-expand-column";

  public static final String COL_DIMENSION_COUNT_ID_PREFIX = "count:";
  public static final String COL_DIMENSION_COUNT_ROLE = "dimension-count-column";

  public static final String COL_SUMMARY_ROLE = "summary-column";

  public static final String COL_BASIC_COLUMN_ID_PREFIX = "col:";
  public static final String COL_BASIC_COLUMN_ROLE = "basic-column";

  public static final String COL_EXPAND_SUBCOLUMN_ROLE = "expand-subcolumn";
  public static final String COL_EXPAND_FIRST_SUBCOLUMN_ROLE = "expand-first-subcolumn";
  public static final String COL_EXPAND_LAST_SUBCOLUMN_ROLE = "expand-last-subcolumn";

  public static final String COL_BASIC_EXPAND_ID_PREFIX = "colexp:";

  public static final String COL_GROUP_ID_PREFIX = "group:";
  /**
   * The label key equals the group: prefix minus its colon, and COL_MATRIX_GROUP_LABEL_KEY follows
   * the same rule with matrix-group.
   */
  public static final String COL_GROUP_LABEL_KEY = "group";

  public static final String COL_GROUP_COLUMN_ID_PREFIX = "group-col:";
  public static final String COL_GROUP_EXPAND_ID_PREFIX = "group-colexp:";

  public static final String COL_GROUP_COLUMN_ROLE = "group-column";
  public static final String COL_GROUP_FIRST_COLUMN_ROLE = "group-first-column";
  public static final String COL_GROUP_LAST_COLUMN_ROLE = "group-last-column";

  public static final String COL_CROSS_DIVE_ID_PREFIX = "cross-dive:";
  public static final String COL_CROSS_TOTAL_ID_PREFIX = "cross-total:";

  /**
   * cross-col:, cross-col-exped: and cross-colexp: all start with cross-col, but none starts with
   * another once the colon is counted.
   */
  public static final String COL_CROSS_COLUMN_ID_PREFIX = "cross-col:";
  public static final String COL_CROSS_EXPANDED_ID_PREFIX = "cross-col-exped:";
  public static final String COL_CROSS_EXPAND_ID_PREFIX = "cross-colexp:";
  public static final String COL_CROSS_COLUMN_ROLE = "cross-column";

  public static final String COL_CROSS_GROUP_TOTAL_ID_PREFIX = "cross-group-total:";
  public static final String COL_CROSS_GROUP_COLUMN_ID_PREFIX = "cross-group-col:";
  public static final String COL_CROSS_GROUP_EXPANDED_ID_PREFIX = "cross-group-col-exped:";
  public static final String COL_CROSS_GROUP_EXPAND_ID_PREFIX = "cross-group-colexp:";

  public static final String COL_MATRIX_COLUMN_ID_PREFIX = "matrix:";
  public static final String COL_MATRIX_COLUMN_ROLE = "matrix-column";
  public static final String COL_MATRIX_EXPAND_SUBCOLUMN_ROLE = "matrix-expand-subcolumn";

  public static final String COL_MATRIX_EXPAND_ID_PREFIX = "matrix-colexp:";
  public static final String COL_MATRIX_GROUP_ID_PREFIX = "matrix-group:";
  public static final String COL_MATRIX_GROUP_LABEL_KEY = "matrix-group";
  public static final String COL_MATRIX_GROUP_COLUMN_ID_PREFIX = "matrix-group-col:";
  public static final String COL_MATRIX_GROUP_EXPAND_ID_PREFIX = "matrix-group-colexp:";
  public static final String COL_MATRIX_GROUP_COLUMN_ROLE = "matrix-group-column";

  /**
   * These equal ROW_MAIN_DATA_ID and ROW_DIVE_ID, so an equals test on the string treats a chart
   * id and the matching row id the same.
   */
  public static final String CHART_DATA_ID = "data";
  public static final String CHART_DIVE_ID = "dive";

  public static final String LINEAR_CHART_SUMMARY_ROLE = "linear-chart-summary";
  public static final String LINEAR_CHART_BAR_ROLE = "linear-chart-bar";
  public static final String LINEAR_CHART_POINT_ROLE = "linear-chart-point";
  public static final String LINEAR_CHART_LINE_ROLE = "linear-chart-line";

  public static final String PIE_CHART_SEGMENT_ROLE = "pie-chart-segment";

  /**
   * Both cell prefixes end in -cell:, so subtotals-cell: does not start with the row prefix
   * subtotals:.
   */
  public static final String CELL_TOTALS_PREFIX = "totals-cell:";
  public static final String CELL_SUBTOTALS_PREFIX = "subtotals-cell:";

  public static final String CELL_CROSS_SPAN_ID_PREFIX = "cross-cell:";
  public static final String CELL_CROSS_HEADER_ROLE = "cross-header-cell";

  public static final String CELL_GROUP_SPAN_ID_PREFIX = "group-cell:";
  public static final String CELL_GROUP_HEADER_ROLE = "group-header-cell";
  
  /**
   * multitab-dimension: shares no leading text with dim: or dataexp-dim:.
   */
  public static final String CELL_INDENTED_MULTITAB_PREFIX = "multitab-dimension:";
  public static final String CELL_GROUP_MEASURE_ID_PREFIX = "group-measure-cell:";
  public static final String CELL_CROSS_MEASURE_ID_PREFIX = "cross-measure-cell:";

}
