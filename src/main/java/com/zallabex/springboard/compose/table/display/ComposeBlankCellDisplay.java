/*
 * Builds the cell for a pair of lines whose winning display is blank by handing off to the
 * text-cell builder, so a blank display yields the same plain text cell as a text composition of
 * the two lines. The normal and the override path both take this route, and neither reads its
 * blank display settings.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar.BlankCellDisplay;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;
import com.zallabex.springboard.compose.table.TableComposer;

final class ComposeBlankCellDisplay {

  static ComposedTextCellDisplay compose(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal lineA, TableComposedLineInternal lineB,
      BlankCellDisplay composeDisplay,
      TableComposedLineInternal lowerLine, TableComposedLineInternal higherLine) {
    // blank settings are ignored; a plain text cell is made for the two lines
    return ComposeTextCellDisplay.makeTextCell(composer, state, lineA, lineB);
  }


  /**
   * The instruction id and the blank display are not consulted, so an override to a blank display
   * gives the same cell as composing the two lines as text.
   */
  static ComposedTextCellDisplay composeOverrideDisplay(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal lineA, TableComposedLineInternal lineB,
      String instructionId, BlankCellDisplay display) {
    return ComposeTextCellDisplay.makeTextCell(composer, state, lineA, lineB);
  }

}
