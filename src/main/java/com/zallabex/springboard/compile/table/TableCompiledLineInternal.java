/*
 * Compiled leaf line of a table axis. Construction rejects any instruction that is not a table
 * leaf instruction with a BugError. It then takes the line's cell display, using a shared plain
 * text display when the instruction gives none. Only label displays get a label key, which comes
 * from the axis state.
 */
package com.zallabex.springboard.compile.table;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompiledLineInternal;
import com.zallabex.springboard.util.BugError;

public class TableCompiledLineInternal extends CompiledLineInternal {

	/**
	 * One instance is shared by every line without its own display.
	 */
	private static SpringboardGrammar.TextCellDisplay DEFAULT_DISPLAY = new SpringboardGrammar.TextCellDisplay();
	
	public final SpringboardGrammar.CellDisplay display;
	public final Name labelKey;
	
	protected TableCompiledLineInternal(
		String instructionId,
		SpringboardGrammar.LeafInstruction instruction,
		TableAxisState state
	) {
		super(instructionId, instruction, state);
		
		if (!(instruction instanceof SpringboardGrammar.TableLeafInstruction)) {
			throw new BugError("unexpected instruction \"" + instruction.getSdl().getName() + "\" in table");
		}
		SpringboardGrammar.TableLeafInstruction leafInst = (SpringboardGrammar.TableLeafInstruction)instruction;

		SpringboardGrammar.TableInstructionDisplay tid = leafInst.getInstructionDisplay();
		if (tid == null) {
			display = DEFAULT_DISPLAY;
		} else {
			display = tid.getCellDisplay();
		}
		
		if (display instanceof SpringboardGrammar.LabelCellDisplay) {
			SpringboardGrammar.LabelCellDisplay labelDisplay = (SpringboardGrammar.LabelCellDisplay)display;
			// When the display names no key, the state hands out the next auto number from data
			// shared across the axis, so the order in which lines are built decides which auto key
			// each one gets.
			labelKey = state.getLineLabelKey(labelDisplay.getLabelKey());
		} else {
			labelKey = null;
		}
	}
}
