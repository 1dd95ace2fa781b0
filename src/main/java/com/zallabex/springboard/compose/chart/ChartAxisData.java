/*
 * Line count and dive list shared by a chain of copied axis states.
 */
package com.zallabex.springboard.compose.chart;

import java.util.ArrayList;
import java.util.List;

/*package*/ class ChartAxisData
{
  int lineCount = 0;
  List<ChartAxisState.AxisDive> dives = new ArrayList<>();
}
