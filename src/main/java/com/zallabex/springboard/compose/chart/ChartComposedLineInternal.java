/*
 * Composed chart line whose state must be a ChartAxisState; otherwise it is built exactly as the
 * base line.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposedLineInternal;

public class ChartComposedLineInternal extends ComposedLineInternal
{
  protected ChartComposedLineInternal(String instructionId, SpringboardGrammar.LeafInstruction instruction, ChartAxisState state, int lineIndex)
  {
    super(instructionId, instruction, state, lineIndex);
  }
}
