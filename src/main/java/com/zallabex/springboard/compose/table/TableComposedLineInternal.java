/*
 * Builds one composed table line from a table leaf instruction. It resolves the line's cell
 * display and, for label displays, a label key from the axis state. Instructions that are not
 * table leaves throw BugError.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposedLineInternal;
import com.zallabex.springboard.util.BugError;

public class TableComposedLineInternal extends ComposedLineInternal
{
	/**
	 * One instance, used as the display for every line whose instruction has no display of its
	 * own.
	 */
	private static SpringboardGrammar.TextCellDisplay DEFAULT_DISPLAY = new SpringboardGrammar.TextCellDisplay();

	public final SpringboardGrammar.CellDisplay display;
	public final Name labelKey;

	protected TableComposedLineInternal(String instructionId, SpringboardGrammar.LeafInstruction instruction, TableAxisState state, int lineIndex)
	{
		super(instructionId, instruction, state, lineIndex);
		// A non-table leaf instruction throws here, after the parent constructor has already run.
		if (!(instruction instanceof SpringboardGrammar.TableLeafInstruction tableLeaf))
			throw new BugError("unexpected instruction \"" + instruction.getSdl().getName() + "\" in table");
		var instructionDisplay = tableLeaf.getInstructionDisplay();
		if (instructionDisplay == null)
			this.display = DEFAULT_DISPLAY;
		else
			this.display = instructionDisplay.getCellDisplay();
		// Only label displays get a key. A label with no explicit key takes the axis's next
		// automatic number, so building lines uses up those numbers in order.
		if (display instanceof SpringboardGrammar.LabelCellDisplay label)
			this.labelKey = state.getLineLabelKey(label.getLabelKey());
		else
			this.labelKey = null;
	}
}
