/*
 * Picks the chart composer for a chart specification by the class of its chart type: linear charts
 * get a LinearChartComposer and pie charts a PieChartComposer. Both are built from the same skin,
 * definitions, query ids, results and parameter context.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.chart.linear.LinearChartComposer;
import com.zallabex.springboard.compose.chart.pie.PieChartComposer;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.util.BugError;

public class ChartComposerFactory
{
  /**
   * The specification only chooses the composer; it is not passed to it.
   */
  public static ChartComposer makeChartComposer(SpringboardGrammar.SpringboardSkinFile skinFile,
                                                SpringboardGrammar.Definitions jointDefinitions,
                                                QueryIdsMap queryIdsMap,
                                                QueryResults queryResults,
                                                ParameterContext parameterContext,
                                                SpringboardGrammar.ChartSpecification chartSpecification)
  {
    SpringboardGrammar.ChartType chartType = chartSpecification.getChartType();
    if (chartType instanceof SpringboardGrammar.LinearChart)
    {
      return new LinearChartComposer(skinFile, jointDefinitions, queryIdsMap, queryResults, parameterContext);
    }
    else if (chartType instanceof SpringboardGrammar.PieChart)
    {
      return new PieChartComposer(skinFile, jointDefinitions, queryIdsMap, queryResults, parameterContext);
    }
    // Any other chart type is a BugError naming its grammar element, so each new chart type needs
    // its own branch here.
    throw new BugError("chart type " + chartType.getSdl().getName());
  }
}
