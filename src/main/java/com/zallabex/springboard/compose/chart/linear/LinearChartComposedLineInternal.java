/*
 * A chart line used while composing a linear chart, which adds the value display chosen by its
 * instruction to the base chart line. Only linear-chart leaf instructions are accepted.
 */
package com.zallabex.springboard.compose.chart.linear;

import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartLeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartValueDisplay;
import com.zallabex.springboard.compose.chart.ChartAxisState;
import com.zallabex.springboard.compose.chart.ChartComposedLineInternal;
import com.zallabex.springboard.util.BugError;

public class LinearChartComposedLineInternal extends ChartComposedLineInternal {
    /**
     * Null when the instruction carries no display; LinearChartComposer then falls back to the
     * other axis's line or to the chart default.
     */
    public final LinearChartValueDisplay display;

    protected LinearChartComposedLineInternal(String instructionId,
                                              LeafInstruction leafInstruction,
                                              ChartAxisState state,
                                              int lineIndex) {
        super(instructionId, leafInstruction, state, lineIndex);
        // Any other instruction kind reaching a linear chart is reported as an internal error that
        // names the instruction.
        if (leafInstruction instanceof LinearChartLeafInstruction li) {
            var display = li.getInstructionDisplay();
            if (display == null) this.display = null;
            else this.display = display.getValueDisplay();
        } else {
            throw new BugError("unexpected instruction \"" + leafInstruction.getSdl().getName() + "\" in chart");
        }
    }
}
