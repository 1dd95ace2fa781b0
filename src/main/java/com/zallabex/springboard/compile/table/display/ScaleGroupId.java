/*
 * Chooses the default scale group id for a cell from whichever of its lines shows a chart. It
 * checks the column first, then the row, then the optional override instruction, and throws
 * BugError when none of them is a chart.
 */
package com.zallabex.springboard.compile.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.util.BugError;

public class ScaleGroupId
{
  public static String getDefaultScaleGroupId(
    TableCompiledLineInternal row, TableCompiledLineInternal column)
  {
    // The two-argument form checks only the column and the row.
    return getDefaultScaleGroupId(row, column, null);
  }

  public static String getDefaultScaleGroupId(
    TableCompiledLineInternal row, TableCompiledLineInternal column, SpringboardGrammar.TableCellInstruction instruction)
  {
    // The column comes first: if both lines are charts, the column's id is returned.
    if (column.display instanceof SpringboardGrammar.ChartCellDisplay)
    {
      return column.instructionId;
    }
    else if (row.display instanceof SpringboardGrammar.ChartCellDisplay)
    {
      return row.instructionId;
    }
    else if (instruction != null &&
      instruction.getInstructionDisplay() != null &&
      instruction.getInstructionDisplay().getCellDisplay() instanceof SpringboardGrammar.ChartCellDisplay)
    {
      return instruction.getInstructionId();
    }

    throw new BugError(
      "cannot get default scale group id: " +
        "no chart in column \"" + column.instructionId + "\" or row \"" + row.instructionId + "\"" +
        (instruction != null ? " or override \"" + instruction.getInstructionId() + "\"" : ""));
  }
}
