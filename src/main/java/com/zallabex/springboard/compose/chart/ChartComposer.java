/*
 * Base for chart composers: composeChart applies the chart's value defaults to a copy of the start
 * state and hands that state to the subclass's _composeChartType, and every line composed along
 * the way is built as a chart line.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.SpringboardComposer;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.util.DiError;

public abstract class ChartComposer extends SpringboardComposer
{
  protected ChartComposer(SpringboardGrammar.SpringboardSkinFile skinFile, SpringboardGrammar.Definitions jointDefinitions,
                          QueryIdsMap queryIdsMap, QueryResults queryResults, ParameterContext parameterContext)
  {
    super(skinFile, jointDefinitions, queryIdsMap, queryResults, parameterContext);
  }

  public ComposedChart composeChart(ComposeState startState, SpringboardGrammar.ChartSpecification chartSpecification)
  {
    ComposeState state = startState.copy();
    try
    {
      SpringboardGrammar.ChartValueDefaults chartValueDefaults = chartSpecification.getChartValueDefaults();
      if (chartValueDefaults != null)
        state.applyDefaults(chartValueDefaults, false);
    }
    catch (Exception e)
    {
      // A failure while applying defaults is recorded under cell-defaults, and composing goes on
      // with the state as it then stands.
      addError(DiError.at("cell-defaults", e));
    }
    return _composeChartType(state, chartSpecification.getChartType());
  }

  @Override
  protected ChartComposedLineInternal composeLine(String instructionId, SpringboardGrammar.LeafInstruction i, ComposeState state, int lineNumber)
  {
    ChartAxisState categoryState = (ChartAxisState)state;
    categoryState.setLineCount(lineNumber);
    return new ChartComposedLineInternal(instructionId, i, categoryState, lineNumber);
  }

  protected abstract ComposedChart _composeChartType(ComposeState startState, SpringboardGrammar.ChartType chartType);
}
