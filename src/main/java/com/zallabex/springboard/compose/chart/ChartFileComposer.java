/*
 * Composes a whole chart file. The constructor builds the parameter context and picks the chart
 * composer once, and composeChart runs a composition and packs the chart together with its errors.
 * Each call clears the composer's errors and starts from a new ComposeState on the same parameter
 * context, so calls can be repeated. Clearing swaps in a new list, so a file returned earlier
 * keeps its own errors.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.data.runner.QueryResults;

import java.util.List;
import java.util.Map;

public class ChartFileComposer
{
  private final SpringboardGrammar.SpringboardChartFile _chartConfig;
  private final ParameterContext _parameterContext;
  private final ChartComposer _chartComposer;

  public ChartFileComposer(SpringboardGrammar.SpringboardChartFile chartConfig,
                           SpringboardGrammar.SpringboardSkinFile skinFile,
                           QueryIdsMap queryIdsMap,
                           QueryResults queryResults,
                           Map<Name, List<String>> parameterValues)
  {
    _chartConfig = chartConfig;
    // Joins the chart's declared parameters with the given values, passing an empty map as the
    // third argument, and adds the default macro environment.
    _parameterContext = ParameterContext.makeInitialContext(ParameterUtils.convertParameterDeclarationsToCommonGrammar(chartConfig.getParameterDeclarations()),
                                                            parameterValues,
                                                            Map.of())
            .withMacroEnv(MacroEnvironment.DEFAULT);
    // The joint definitions come from the chart file itself; the skin file is passed through as
    // given.
    _chartComposer = ChartComposerFactory.makeChartComposer(skinFile,
                                                            chartConfig.getDefinitions(),
                                                            queryIdsMap,
                                                            queryResults,
                                                            _parameterContext,
                                                            chartConfig.getSpecification());
  }

  public ComposedChartFile composeChart()
  {
    ComposeState initialState = new ComposeState(_parameterContext);
    _chartComposer.clearErrors();
    ComposedChart chart = _chartComposer.composeChart(initialState, _chartConfig.getSpecification());
    return new ComposedChartFile(chart, _chartComposer.getErrors());
  }
}
