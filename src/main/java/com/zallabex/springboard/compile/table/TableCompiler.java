package com.zallabex.springboard.compile.table;

import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledLineInternal;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.compile.table.display.CompileCellDisplay;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//Compiles a SPECTRE grammar encoded table specification into rows, columns and cells.
public class TableCompiler extends SpringboardCompiler {
	
	//For each row ID, maps from a column ID to the override for that cell
	private final Map<String, Map<String, SpringboardGrammar.TableCellOverride>> _overrides = new HashMap<>();
	
	//Contains all IDs that are referenced by row and column overrides
	private final Set<String> _overrideIds = new HashSet<>();
	
	public TableCompiler(
		SourceManager srcDataSrcMgr,
		SpringboardGrammar.Definitions rootDefs,
		SpringboardGrammar.TableCellOverrides cellOverrides,
		CompiledQueries queries,
		List<DiError> errors
	) {
		super(srcDataSrcMgr, rootDefs, queries, errors);
		
		//Load override map with SPECTRE version of XML data
		if (cellOverrides != null) {
			for (SpringboardGrammar.TableCellOverride override : cellOverrides.getCellOverrides()) {
				String rowId = override.getRowId();
				String colId = override.getColumnId();
				_overrideIds.add(rowId);
				_overrideIds.add(colId);
				// A later override for the same row and column replaces the earlier one.
				Map<String, SpringboardGrammar.TableCellOverride> colOverrides = _overrides.get(rowId);
				if (colOverrides == null) {
					colOverrides = new HashMap<>();
					_overrides.put(rowId, colOverrides);
				}
				colOverrides.put(colId, override);
			}
		}
	}
	
	public void compileTable(CompileState state, SpringboardGrammar.TableSpecification tableSpec) {
		// Copied so defaults applied here do not reach the caller's state.
		state = state.copy();
		
		//Set cell defaults
		try {
			SpringboardGrammar.TableCellDefaults defaults = tableSpec.getTableCellDefaults();
			if (defaults != null) {
				state.applyDefaults(defaults);
			}
		} catch (Exception e) {
			// A defaults failure is recorded and compilation continues without them.
			addError(DiError.at("cell-defaults", e));
		}
		
		//Split off horizontal and vertical compile states, these will contain any results that require
		//the states to later be joined
		TableAxisState.SplitState splitState = TableAxisState.split(state);
		
		//Compile rows
		List<CompiledLineInternal> compiledRows = new ArrayList<>();
		try (DiTimer timer = new DiTimer()) {
			SpringboardGrammar.TableRows rows = tableSpec.getTableRows();
			SpringboardGrammar.TableHeader header = rows.getHeader();
			if (header != null) {
				// Header, body and footer share one row state, so line counts and auto labels
				// continue across them.
				compileInstructions(splitState.row(), header.getInstructions(), compiledRows);
			}
			compileInstructions(splitState.row(), rows.getInstructions(), compiledRows);
			
			SpringboardGrammar.TableFooter footer = rows.getFooter(); 
			if (footer != null) {
				compileInstructions(splitState.row(), footer.getInstructions(), compiledRows);
			}
			
			timer.stop("Compiled " + compiledRows.size() + " rows");
		}

		//Compile columns
		List<CompiledLineInternal> compiledColumns;
		try (DiTimer timer = new DiTimer()) {
			compiledColumns = compileInstructions(splitState.column(), tableSpec.getTableColumns().getInstructions());
			
			timer.stop("Compiled " + compiledColumns.size() + " columns");
		}
		
		//Compile cells
		try (DiTimer timer = new DiTimer()) {
			// Every row meets every column, e.g. 4 rows and 3 columns give 12 cell compilations,
			// though cells inside a span are skipped.
			for (CompiledLineInternal row : compiledRows) {
				for (CompiledLineInternal column : compiledColumns) {
					_compileCell(row, column);
				}
			}
			
			timer.stop("Compiled " + (compiledRows.size() * compiledColumns.size()) + " cells");
		}
	}
	
	//When splitting the row and column axis, store the states below any override so that it can
	//be re-applied to each cell
	@Override
	protected void beforeInstruction(String instructionId, SpringboardGrammar.Instruction instruction, CompileState state) {
		TableAxisState tableState = (TableAxisState)state;
		super.beforeInstruction(instructionId, instruction, tableState);
		
		// Registered before the leaf check, so an override on a leaf instruction makes that leaf
		// its own first leaf.
		if (_overrideIds.contains(instructionId)) {
			tableState.addOverrideAncestor(instructionId);
		}
		
		if (instruction instanceof SpringboardGrammar.LeafInstruction) {
			// Only the first leaf after each override sets firstLeafInstructionId; later leaves
			// leave it unchanged.
			for (OverrideAncestor overrideAnc : tableState.getOverrideAncestors()) {
				if (overrideAnc.firstLeafInstructionId == null) {
					overrideAnc.firstLeafInstructionId = instructionId;
				}
			}
		}
	}
	
	@Override
	protected CompiledLineInternal compileLine(String instructionId, SpringboardGrammar.LeafInstruction leaf, CompileState state) {
		return new TableCompiledLineInternal(instructionId, leaf, (TableAxisState)state);
	}

	private void _compileCell(CompiledLineInternal rowIntern, CompiledLineInternal colIntern) {
		TableCompiledLineInternal rowLine = (TableCompiledLineInternal)rowIntern;
		TableCompiledLineInternal colLine = (TableCompiledLineInternal)colIntern;
		
		try {
			//Restore the state from the row axis and column axis. If a cell is affected by overrides
			//and the col and row are not specified then join only the bits below the override point
			boolean hasOverride = false;
			TableAxisState rowState = (TableAxisState)rowLine.state;
			TableAxisState colState = (TableAxisState)colLine.state;
			// At most one span may cover a cell; a second throws BugError. Only the cell at the
			// first leaf of both the row and the column override is generated, using the states
			// captured at the overrides; the rest of the span produces nothing.
			for (OverrideAncestor colAnc : colState.getOverrideAncestors()) {
				for (OverrideAncestor rowAnc : rowState.getOverrideAncestors()) {
					//Check if this is a span instruction
					SpringboardGrammar.TableCellOverride test = _overrides.getOrDefault(rowAnc.overrideInstructionId, Map.of()).get(colAnc.overrideInstructionId);
					if (test == null || test.getSpan() == null) {
						continue;
					}

					if (hasOverride) {
						throw new BugError("overlapping spans");
					} else {
						hasOverride = true;
						if (rowAnc.firstLeafInstructionId.equals(rowLine.instructionId) &&
							colAnc.firstLeafInstructionId.equals(colLine.instructionId)
						) {
							// The ancestor states are those at the override point, so the join
							// leaves out changes made below it.
							rowState = rowAnc.state;
							colState = colAnc.state;
						} else {
							//Don't actually generate
							return;
						}
					}
				}
			}
			
			CompileState state = TableAxisState.join(rowState, colState);
			
			//Apply any overrides to this cell, show the one that has display
			SpringboardGrammar.TableCellOverride display = null;
			// Uses the possibly replaced states. Overrides apply in loop order, and the last one
			// with a display is shown.
			for (OverrideAncestor colAnc : colState.getOverrideAncestors()) {
				for (OverrideAncestor rowAnc : rowState.getOverrideAncestors()) {
					SpringboardGrammar.TableCellOverride cellOverride = _overrides.getOrDefault(rowAnc.overrideInstructionId, Map.of()).get(colAnc.overrideInstructionId);
					if (cellOverride != null) {
						SpringboardGrammar.TableCellInstruction cell = cellOverride.getCell();
						state.applyInstruction(cell);
						if (cell.getInstructionDisplay() != null) {
							display = cellOverride;
						}
					}
				}
			}
			
			if (display != null) {
				try {
					CompileCellDisplay.compileOverrideCellDisplay(this, state, rowLine, colLine, display.getCell());
				} catch (Exception err) {
					addError(DiError.at("cell override at row " + display.getRowId() + ", column " + display.getColumnId(), err));
				}
			} else {
				CompileCellDisplay.compileCellDisplay(this, state, rowLine, colLine);
			}
		} catch (Exception err) {
			addError(DiError.at("row " + rowLine.instructionId +  ", column " + colLine.instructionId, err));
		}
	}

}
