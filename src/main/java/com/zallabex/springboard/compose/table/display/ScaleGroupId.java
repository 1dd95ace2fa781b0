package com.zallabex.springboard.compose.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;

/**
 * Generate default scale group IDs; no scales are generated here.
 * Returns null when no group ID applies.
 */
public class ScaleGroupId {

    public static String getDefaultScaleGroupId(final TableComposedLineInternal line, final TableComposedLineInternal otherLine) {
        return getDefaultScaleGroupId(line, otherLine, null);
    }

    /**
     * Fixed order of preference: the other line's chart, then this line's chart, then the other
     * instruction's chart. The first one found supplies its instruction ID as the group.
     */
    public static String getDefaultScaleGroupId(
            final TableComposedLineInternal line, final TableComposedLineInternal otherLine,
            final SpringboardGrammar.TableCellInstruction otherInstruction) {
        // prefer any clearly defined scale that results from a chart.

        if (otherLine.display instanceof SpringboardGrammar.ChartCellDisplay) {
            return otherLine.instructionId;
        }
        else if (line.display instanceof SpringboardGrammar.ChartCellDisplay) {
            return line.instructionId;
        }
        else if (otherInstruction != null
                && otherInstruction.getInstructionDisplay() != null
                && otherInstruction.getInstructionDisplay().getCellDisplay() instanceof SpringboardGrammar.ChartCellDisplay ) {
            return otherInstruction.getInstructionId();
        }
        else {
            return null;
        }
    }
}
