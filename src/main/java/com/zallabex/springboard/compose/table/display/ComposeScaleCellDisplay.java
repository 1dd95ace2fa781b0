/*
 * Builds the scale cell for a scale display, which shows a minimum, a maximum and a format. A
 * plain text cell is returned instead when the paired bullet chart turns its scale off, when no
 * scale query id is given, or when the query has no scale values. Both entry points share one
 * routine and ignore the label lines and override id. The bullet chart's raw scale format takes
 * priority over the format from the scale query.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;
import com.zallabex.springboard.compose.table.TableComposer;

final class ComposeScaleCellDisplay {

  /**
   * The style comes from the composer's current state, the same way as for text cells.
   */
  public static ComposedScaleCellDisplay makeScaleCell(TableComposer composer, ComposeState state, double dScaleMin, double dScaleMax, String sScaleFormat) {
    return new ComposedScaleCellDisplay(dScaleMin, dScaleMax, sScaleFormat, ComposeCellDisplay.getStyle(composer, state));
  }


  static ComposedCellDisplay compose(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, SpringboardGrammar.ScaleCellDisplay displayScale, TableComposedLineInternal labeledTceLine, TableComposedLineInternal labelTceLine, String sScaleQueryId) {
    return _composeFromIds(composer, state, tceLine, otherTceLine, displayScale, sScaleQueryId);
  }


  static ComposedCellDisplay composeOverrideDisplay(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, String sOverrideId, SpringboardGrammar.ScaleCellDisplay displayScale, String sScaleQueryId) {
    return _composeFromIds(composer, state, tceLine, otherTceLine, displayScale, sScaleQueryId);
  }


  private static ComposedCellDisplay _composeFromIds(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, SpringboardGrammar.ScaleCellDisplay displayScale, String sScaleQueryId) {

    // The chart display is taken from the other line first and from this line only when the other
    // line has none.
    SpringboardGrammar.ChartCellDisplay chartDisplay = null;
    if (otherTceLine.display instanceof SpringboardGrammar.ChartCellDisplay)
      chartDisplay = (SpringboardGrammar.ChartCellDisplay)otherTceLine.display;
    else if (tceLine.display instanceof SpringboardGrammar.ChartCellDisplay)
      chartDisplay = (SpringboardGrammar.ChartCellDisplay)tceLine.display;

    String sScaleFormat = null;

    if (chartDisplay != null && chartDisplay.getChartType() instanceof SpringboardGrammar.BulletChart) {
      SpringboardGrammar.BulletChart bulletChart = (SpringboardGrammar.BulletChart)chartDisplay.getChartType();
      if (bulletChart.getScale() != null) {
        sScaleFormat = bulletChart.getScale().getRawFormat();
        // Only an explicit false suppresses the scale. A null show-scale setting keeps it.
        if (Boolean.FALSE.equals(bulletChart.getScale().getShowScale()))
          return ComposeTextCellDisplay.makeTextCell(composer, state, tceLine, otherTceLine);
      }
    }

    // Without a scale query id there is no range to draw, so the cell falls back to text.
    if (sScaleQueryId == null)
      return ComposeTextCellDisplay.makeTextCell(composer, state, tceLine, otherTceLine);

    double[] dScaleMinMax = ComposeCellDisplay.getScaleValues(composer, state, sScaleQueryId);
    if (dScaleMinMax == null)
      return ComposeTextCellDisplay.makeTextCell(composer, state, tceLine, otherTceLine);

    // The query's format is used when the chart gave no format or its raw format was null.
    if (sScaleFormat == null)
      sScaleFormat = ComposeCellDisplay.getScaleFormat(composer, state, sScaleQueryId);

    // Index 0 holds the scale minimum and index 1 the maximum.
    return makeScaleCell(composer, state, dScaleMinMax[0], dScaleMinMax[1], sScaleFormat);
  }
}
