/*
 * Compose state for one chart axis that also carries a line count and a list of dives. Copies made
 * by copy() share their ChartAxisData with the state they came from, so a line count or dive
 * recorded on any copy is seen by the whole chain, while states built from another ComposeState
 * start with fresh data. split makes a category state with no split changes and a variable state
 * whose split changes are an empty ChartAxisState, and join passes both back to ComposeState.join.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposeState;

import java.util.List;

public class ChartAxisState extends ComposeState
{
  private final ChartAxisState _parentState;
  private ChartAxisData _axisData;

  protected ChartAxisState()
  {
    super();
    _parentState = null;
    _axisData = new ChartAxisData();
  }

  private ChartAxisState(ChartAxisState state)
  {
    super(state);
    _parentState = state;
    _axisData = _parentState._axisData;
  }

  protected ChartAxisState(ComposeState startState, ChartAxisState splitChanges)
  {
    super(startState, splitChanges);
    _parentState = null;
    _axisData = new ChartAxisData();
  }

  @Override
  public ChartAxisState copy()
  {
    return new ChartAxisState(this);
  }

  public record SplitState(ChartAxisState category, ChartAxisState variable)
  {
  }

  public static SplitState split(ComposeState startState)
  {
    ChartAxisState category = new ChartAxisState(startState, null);
    ChartAxisState variable = new ChartAxisState(startState, new ChartAxisState());
    return new SplitState(category, variable);
  }

  public static ChartAxisState copy(ComposeState startState)
  {
    return new ChartAxisState(startState, null);
  }

  @Override
  protected ChartAxisState getSplitChanges()
  {
    return (ChartAxisState)super.getSplitChanges();
  }

  public static ComposeState join(ChartAxisState category, ChartAxisState variable)
  {
    return ComposeState.join(category, variable);
  }

  public int getLineCount()
  {
    return _axisData.lineCount;
  }

  /**
   * Overwrites the value; ChartComposer stores here the line number of each line it composes.
   */
  public void setLineCount(int lineCount)
  {
    _axisData.lineCount = lineCount;
  }

  public record AxisDive(SpringboardGrammar.DiveInstruction instruction, List<String> dimensionNames)
  {
  }

  public List<AxisDive> getDives()
  {
    return _axisData.dives;
  }

  public void addDive(SpringboardGrammar.DiveInstruction diveInstruction, List<String> dimensionNames)
  {
    _axisData.dives.add(new AxisDive(diveInstruction, dimensionNames));
  }
}
