/*
 * Builds chart cells by gathering query ids for either a pair of lines or an override instruction
 * and passing them with a scale group id to the chart composer. When the chart composer returns
 * nothing, the cell falls back to a plain text cell for the two lines; otherwise the chart is
 * wrapped with the cell's style from ComposeCellDisplay.getStyle.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar.ChartCellDisplay;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.compose.table.display.chart.ComposeChart;
import com.zallabex.springboard.compose.table.display.chart.ComposedChart;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.util.BugError;

final class ComposeChartCellDisplay {


  /**
   * Style may be null, either for an unstyled composer or when no attributes apply.
   */
  public static ComposedChartCellDisplay makeChartCell(
      TableComposer composer, ComposeState state, ComposedChart chart) {

    Attributes style = ComposeCellDisplay.getStyle(composer, state);

    return new ComposedChartCellDisplay(chart, style);
  }


  /**
   * Normal path: query ids are looked up for this pair of lines under the current iteration.
   */
  static ComposedCellDisplay compose(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal lineA, TableComposedLineInternal lineB,
      ChartCellDisplay composeDisplay,
      TableComposedLineInternal lowerLine, TableComposedLineInternal highLine,
      String scaleGroupId) {
    QueryIds queryIds =
        ComposeCellDisplay.getCellQueryIds(composer, state, lineA.instructionId, lineB.instructionId);
    return _composeFromQueryIds(
        composer, state, lineA, lineB, composeDisplay, scaleGroupId, queryIds);
  }


  /**
   * Override path: query ids come from the instruction instead of the line pair.
   */
  static ComposedCellDisplay composeOverrideDisplay(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal lineA, TableComposedLineInternal lineB,
      String instructionId, ChartCellDisplay display, String scaleGroupId) {
    QueryIds queryIds =
        ComposeCellDisplay.getOverrideQueryIds(composer, state, instructionId);
    return _composeFromQueryIds(
        composer, state, lineA, lineB, display, scaleGroupId, queryIds);
  }


  private static ComposedCellDisplay _composeFromQueryIds(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal lineA, TableComposedLineInternal lineB,
      ChartCellDisplay composeDisplay, String scaleGroupId, QueryIds queryIds) {

    // Both callers get the id from ScaleGroupId, and a chart cannot be composed without one.
    if (scaleGroupId == null) {
      throw new BugError("scaleGroupId should not be undefined for a chart display");
    }

    ComposedChart chart =
        ComposeChart.composeChart(composer, state, composeDisplay.getChartType(), scaleGroupId, queryIds);

    // A null chart falls back to a text cell built from the two lines.
    if (chart == null) {
      return ComposeTextCellDisplay.makeTextCell(composer, state, lineA, lineB);
    }

    return makeChartCell(composer, state, chart);
  }

}
