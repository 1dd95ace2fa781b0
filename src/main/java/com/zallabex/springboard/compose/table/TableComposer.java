/*
 * Composes a table specification by laying out its rows and columns as two separate axes, then
 * crossing every composed row with every composed column to build cells. Rows are numbered in one
 * run through header, body and footer. Optional row and column filters taken from a TableRange
 * limit which lines are composed, and a leading block of columns can be split off as left columns.
 * Cell overrides keyed by row and column instruction ids are tracked through beforeInstruction,
 * afterInstruction and composeLine, which record where each overridden instruction starts and how
 * many lines it produced, so that _composeCell can apply spans and replacement content. Failures
 * are recorded through addError rather than thrown.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.ComposedLineInternal;
import com.zallabex.springboard.compose.SpringboardComposer;
import com.zallabex.springboard.compose.table.display.ComposeCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.Union;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public class TableComposer extends SpringboardComposer {
    /**
     * Roles added to each cell by the parity of its row's line index; see _composeCell.
     */
    private static final Name ODD_ROW_ROLE = new Name("odd-row");
    private static final Name EVEN_ROW_ROLE = new Name("even-row");

    /**
     * Cell defaults from the skin file, or null when no skin file was given; applied only when
     * composing, not when measuring.
     */
    private final SpringboardGrammar.SkinCellDefaults _skinCellDefaults;
    /**
     * Overrides indexed as row instruction id, then column instruction id; a later override for
     * the same pair replaces an earlier one.
     */
    private final Map<String, Map<String, SpringboardGrammar.TableCellOverride>> _overrides;
    /**
     * Every row id and column id named by any override, kept in one set; the instruction hooks use
     * it to decide which instructions open an override ancestor.
     */
    private final Set<String> _overrideIds;

    public TableComposer(SpringboardGrammar.SpringboardSkinFile skinFile,
                         SpringboardGrammar.Definitions definitions,
                         QueryIdsMap queryIds,
                         QueryResults queryResults,
                         ParameterContext parameterContext,
                         SpringboardGrammar.TableCellOverrides cellOverrides) {
        super(skinFile, definitions, queryIds, queryResults, parameterContext);

        _overrides = new HashMap<>();
        _overrideIds = new HashSet<>();
        // With no overrides both maps stay empty, so no ancestors are tracked and every cell is
        // composed plainly.
        if (cellOverrides != null) {
            for (SpringboardGrammar.TableCellOverride cellOverride : cellOverrides.getCellOverrides()) {
                String columnId = cellOverride.getColumnId();
                String rowId = cellOverride.getRowId();
                _overrideIds.add(columnId);
                _overrideIds.add(rowId);
                Map<String, SpringboardGrammar.TableCellOverride> row = _overrides.get(rowId);
                if (row == null) {
                    row = new HashMap<>();
                    _overrides.put(rowId, row);
                }
                row.put(columnId, cellOverride);
            }
        }

        if (skinFile != null) {
            _skinCellDefaults = skinFile.getCellDefaults();
        } else {
            _skinCellDefaults = null;
        }
    }

    /**
     * Runs the row and column layout without skin defaults or cell work and returns only counts;
     * its row count includes header and footer rows.
     */
    public TableSize measureTable(ComposeState state, SpringboardGrammar.TableSpecification tableSpec) {
        return _composeTable(state, tableSpec, true, null, null).getSecond();
    }

    public ComposedTable composeTable(ComposeState state, SpringboardGrammar.TableSpecification tableSpec) {
        return _composeTable(state, tableSpec, false, null, null).getFirst();
    }

    public ComposedTable composeTable(ComposeState state,
                                      SpringboardGrammar.TableSpecification tableSpec,
                                      TableRange range) {
        return _composeTable(state, tableSpec, false, range, null).getFirst();
    }

    /**
     * When leftColumns is given, that many leading columns move into the left column list and
     * always pass the column filter, and header and footer rows ignore the range's row filter.
     */
    public ComposedTable composeTable(ComposeState state,
                                      SpringboardGrammar.TableSpecification tableSpec,
                                      TableRange range,
                                      Integer leftColumns) {
        return _composeTable(state, tableSpec, false, range, leftColumns).getFirst();
    }

    /**
     * @return ComposedTable if !measureOnly, otherwise TableSize
     */
    private Union<ComposedTable, TableSize> _composeTable(ComposeState state,
                                                         SpringboardGrammar.TableSpecification tableSpec,
                                                         boolean measureOnly,
                                                         TableRange range,
                                                         Integer leftColumns) {

        // Defaults below are applied to this copy rather than to the caller's state.
        ComposeState tableState = state.copy();

        // Apply defaults from skin file
        if (!measureOnly) {
            // Skipped when measuring; a failure is recorded and composition carries on without the
            // skin defaults.
            try {
                if (_skinCellDefaults != null) {
                    tableState.setStyleDefaults(Attributes.fromStyleAttributes(_skinCellDefaults.getStyleAttributes()));
                }
            } catch (Exception ex) {
                addError(DiError.at("skin cell-defaults", ex));
            }
        }

        // Apply default attributes to all cells in the table
        try {
            // Applied in both modes with measureOnly passed through; a failure is recorded and
            // composition continues.
            SpringboardGrammar.TableCellDefaults cellDefaults = tableSpec.getTableCellDefaults();
            if (cellDefaults != null) {
                tableState.applyDefaults(cellDefaults, measureOnly);
            }
        } catch (Exception ex) {
            addError(DiError.at("cell-defaults", ex));
        }

        // Each axis below is composed from its own state, and the two are joined again for every
        // cell.
        TableAxisState.SplitState axisState = TableAxisState.split(tableState);

        // Compose header, body and footer rows
        int firstHeaderRow = 0;
        int headerRowCount = 0;
        int bodyRowCount = 0;
        int firstFooterRow = 0;
        int footerRowCount = 0;
        int firstBodyRow;
        List<ComposedLineInternal> headerRowLines = new ArrayList<>();
        List<ComposedLineInternal> bodyRowLines = new ArrayList<>();
        List<ComposedLineInternal> footerRowLines = new ArrayList<>();
        try (DiTimer ignored = new DiTimer()) {
            // Stays null with no range or a negative rowCount, so every row is composed. Otherwise
            // it returns true inside [firstRow, firstRow + rowCount), false before it, and null
            // from the end on unless left columns were requested, where it returns false; e.g.
            // firstRow 10 and rowCount 5 accept 10 to 14 and give null from 15.
            Function<Integer,Boolean> rowFilter = null;
            if (range != null && range.rowCount >= 0) {
                rowFilter = (Integer rowNumber) -> {
                    if (leftColumns == null && rowNumber >= (range.firstRow + range.rowCount)) {
                        return null;
                    }
                    return rowNumber >= range.firstRow && rowNumber < (range.firstRow + range.rowCount);
                };
            }

            SpringboardGrammar.TableRows tableRowsSpec = tableSpec.getTableRows();

            SpringboardGrammar.TableHeader tableHeaderSpec = tableRowsSpec.getHeader();
            if (tableHeaderSpec != null) {
                // Header rows skip the row filter when left columns are requested.
                Function<Integer, Boolean> localRowFilter = leftColumns != null ? null : rowFilter;
                // With a filter the first header row is range.firstRow, otherwise 0; bodyRowCount
                // is still 0 here, so max only lifts a negative firstRow to 0.
                firstHeaderRow = Math.max(bodyRowCount, (localRowFilter != null) && range != null ? range.firstRow : 0);
                // Header lines are numbered from 0, and the returned count advances the running
                // row number.
                headerRowCount = composeInstructions(axisState.row(),
                        tableHeaderSpec.getInstructions(),
                        bodyRowCount,
                        headerRowLines,
                        localRowFilter);
                // bodyRowCount is the running row number for all three sections, so body numbering
                // continues after the header and the final value is the total row count.
                bodyRowCount += headerRowCount;
            }

            // E.g. 2 header rows and range.firstRow 10 give 10; firstRow 0 gives 2, the first body
            // row.
            firstBodyRow = Math.max(bodyRowCount, range != null ? range.firstRow : 0);
            bodyRowCount += composeInstructions(axisState.row(),
                    tableRowsSpec.getInstructions(),
                    bodyRowCount,
                    bodyRowLines,
                    rowFilter);

            SpringboardGrammar.TableFooter tableFooterSpec = tableRowsSpec.getFooter();
            if (tableFooterSpec != null) {
                Function<Integer,Boolean> localRowFilter = leftColumns != null ? null : rowFilter;
                // Same rule as the header, starting after all header and body rows.
                firstFooterRow = Math.max(bodyRowCount, (localRowFilter != null) && range != null ? range.firstRow : 0);
                footerRowCount = composeInstructions(axisState.row(),
                        tableFooterSpec.getInstructions(),
                        bodyRowCount,
                        footerRowLines,
                        localRowFilter);
                bodyRowCount += footerRowCount;
            }

            if (measureOnly) {
                ignored.stop("Measured " + bodyRowCount + " rows");
            } else {
                // Counts lines actually composed, which the filters may have reduced.
                int total = headerRowLines.size() + bodyRowLines.size() + footerRowLines.size();
                ignored.stop("Composed " + total + " rows");
            }
        }

        // Compose all columns (including left-most columns that may be separated out later)
        int firstLeftColumn = 0;
        List<ComposedLineInternal> leftColumnLines = new ArrayList<>();
        int firstMiddleColumn = 0;
        int columnCount;
        List<ComposedLineInternal> columnLines = new ArrayList<>();
        try (DiTimer ignored = new DiTimer()) {
            // Like the row filter: none when columnCount is negative, otherwise null from
            // firstColumn + columnCount on, true from firstColumn, false before it.
            Function<Integer,Boolean> columnFilter = null;
            if (range != null && range.columnCount >= 0) {
                columnFilter = (Integer columnNumber) -> columnNumber >= (range.firstColumn + range.columnCount) ? null : columnNumber >= range.firstColumn;
            }
            // Leading left columns always pass so they can be split off even when the range starts
            // further right; e.g. leftColumns 2 and firstColumn 10 keep columns 0, 1 and 10
            // onward.
            if (leftColumns != null && columnFilter != null) {
                Function<Integer, Boolean> localColumnFilter = columnFilter;
                columnFilter = (Integer columnNumber) -> {
                    if (columnNumber < leftColumns) {
                        return true;
                    }
                    return localColumnFilter.apply(columnNumber);
                };
            }
            // Middle columns start at the later of the left block's end and the range's first
            // column; e.g. leftColumns 2 and firstColumn 10 give 10.
            firstMiddleColumn = Math.max(leftColumns != null ? leftColumns : 0, range != null ? range.firstColumn : 0);

            SpringboardGrammar.TableColumns tableColumnsSpec = tableSpec.getTableColumns();
            // Columns are numbered from 0, and columnCount is the count composeInstructions
            // returns.
            columnCount = composeInstructions(axisState.column(),
                    tableColumnsSpec.getInstructions(),
                    firstLeftColumn,
                    columnLines,
                    columnFilter);
            // Move the left-most columns into their own list
            if (leftColumns != null) {
                // Needs at least leftColumns composed column lines, or subList throws; clearing
                // the view removes those lines from columnLines.
                List<ComposedLineInternal> leftSublist = columnLines.subList(0, leftColumns);
                leftColumnLines = new ArrayList<>(leftSublist);
                leftSublist.clear();
            }

            if (measureOnly) {
                ignored.stop("Measured " + columnCount + " columns");
            } else {
                int total = leftColumnLines.size() + columnLines.size();
                ignored.stop("Composed " + total + " columns");
            }
        }

        // Measuring stops before any cell work and returns the counts in the second slot of the
        // Union.
        if (measureOnly) {
            return new Union<>(null, new TableSize(columnCount, bodyRowCount, headerRowCount, footerRowCount));
        }

        // Compose all the cells (even if they will be separated out later)
        ComposedTable composedTable = new ComposedTable();

        composedTable.firstHeaderRow = firstHeaderRow;
        // Each internal line is cast to ComposedLine, and Stream.toList gives an unmodifiable
        // list.
        composedTable.headerRows = headerRowLines.stream().map(l -> (ComposedLine) l).toList();

        composedTable.firstBodyRow = firstBodyRow;
        composedTable.bodyRows = bodyRowLines.stream().map(l -> (ComposedLine) l).toList();

        composedTable.firstFooterRow = firstFooterRow;
        composedTable.footerRows = footerRowLines.stream().map(l -> (ComposedLine) l).toList();

        composedTable.firstLeftColumn = firstLeftColumn;
        composedTable.leftColumns = leftColumnLines.stream().map(l -> (ComposedLine) l).toList();

        composedTable.firstMiddleColumn = firstMiddleColumn;
        composedTable.middleColumns = columnLines.stream().map(l -> (ComposedLine) l).toList();

        // Size is set unless both a range and left columns were given.
        if (range == null || leftColumns == null) {
            composedTable.size = Optional.of(new TableSize(columnCount, bodyRowCount, headerRowCount, footerRowCount));
        }

        // Crosses every row line of each section with every left and middle column line; each pair
        // adds at most one cell to the matching list, and pairs covered by a span add none.
        try (DiTimer ignored = new DiTimer()) {
            for (ComposedLineInternal headerLine : headerRowLines) {
                for (ComposedLineInternal columnLine : leftColumnLines) {
                    _composeCell(headerLine, columnLine, composedTable.headerLeftCells);
                }
                for (ComposedLineInternal columnLine : columnLines) {
                    _composeCell(headerLine, columnLine, composedTable.headerMiddleCells);
                }
            }
            for (ComposedLineInternal bodyLine : bodyRowLines) {
                for (ComposedLineInternal columnLine : leftColumnLines) {
                    _composeCell(bodyLine, columnLine, composedTable.bodyLeftCells);
                }
                for (ComposedLineInternal columnLine : columnLines) {
                    _composeCell(bodyLine, columnLine, composedTable.bodyMiddleCells);
                }
            }
            for (ComposedLineInternal footerLine : footerRowLines) {
                for (ComposedLineInternal columnLine : leftColumnLines) {
                    _composeCell(footerLine, columnLine, composedTable.footerLeftCells);
                }
                for (ComposedLineInternal columnLine : columnLines) {
                    _composeCell(footerLine, columnLine, composedTable.footerMiddleCells);
                }
            }
            int totalRows = headerRowLines.size() + bodyRowLines.size() + footerRowLines.size();
            int totalColumns = leftColumnLines.size() + columnLines.size();
            // The logged figure counts row and column pairs, including pairs skipped inside spans
            // or dropped on error.
            int total = totalRows * totalColumns;
            ignored.stop("Composed " + total + " cells");
        }

        return new Union<>(composedTable, null);
    } // _composeTable()

    @Override
    protected void beforeInstruction(String id, SpringboardGrammar.Instruction instruction, ComposeState instructionState, boolean measureOnly) {
        // Instruction states on both axes must be TableAxisState, or the cast fails.
        TableAxisState axisState = (TableAxisState) instructionState;
        super.beforeInstruction(id, instruction, axisState, measureOnly);

        // Override tracking is skipped when measuring, since no cells are composed.
        if (measureOnly) {
            return;
        }

        // An instruction whose id appears in any override opens an override ancestor on this axis
        // state.
        if (_overrideIds.contains(id)) {
            axisState.addOverrideAncestor(id);
        }

        // Each open ancestor keeps the id of the first leaf instruction reached after it opened.
        if (instruction instanceof SpringboardGrammar.LeafInstruction) {
            for (OverrideAncestor ancestor : axisState.getOverrideAncestors()) {
                if (ancestor.firstLeafInstructionId == null) {
                    ancestor.firstLeafInstructionId = id;
                }
            }
        }
    }

    @Override
    protected void afterInstruction(String id, SpringboardGrammar.Instruction instruction, ComposeState instructionState, boolean measureOnly) {
        TableAxisState axisState = (TableAxisState) instructionState;
        super.afterInstruction(id, instruction, axisState, measureOnly);

        if (measureOnly) {
            return;
        }

        // Sets the line count of the last ancestor in the list, relying on it being the one opened
        // for this id; e.g. start 3 and a line count of 7 give count 4.
        if (_overrideIds.contains(id)) {
            OverrideAncestor ancestor = axisState.getOverrideAncestors().get(axisState.getOverrideAncestors().size() - 1);
            ancestor.count = axisState.getLineCount() - ancestor.start;
        }
    }

    @Override
    protected ComposedLineInternal composeLine(String id, SpringboardGrammar.LeafInstruction instruction, ComposeState instructionState, int lineNumber) {
        TableAxisState axisState = (TableAxisState) instructionState;
        // Keeps the line count past this line so afterInstruction can work out how many lines an
        // overridden instruction produced.
        axisState.setLineCount(lineNumber + 1);
        return new TableComposedLineInternal(id, instruction, axisState, lineNumber);
    }

    private void _composeCell(ComposedLineInternal rowLine,
                              ComposedLineInternal columnLine,
                              List<ComposedCell> cells) {
        TableComposedLineInternal rowTableLine = (TableComposedLineInternal) rowLine;
        TableComposedLineInternal columnTableLine = (TableComposedLineInternal) columnLine;

        // Marks that a span starts at this cell; it only changes the error context below.
        boolean overridden = false;
        try {
            int rowspan = 1;
            int colspan = 1;
            boolean gotSpan = false;
            TableAxisState rowState = (TableAxisState) rowTableLine.state;
            TableAxisState columnState = (TableAxisState) columnTableLine.state;

            // First pass over every column ancestor and row ancestor pair looks for an override
            // with a span; at most one may apply, and a second throws BugError, which the catch
            // below records.
            for (OverrideAncestor columnAncestor : columnState.getOverrideAncestors()) {
                for (OverrideAncestor rowAncestor : rowState.getOverrideAncestors()) {
                    Map<String, SpringboardGrammar.TableCellOverride> row = _overrides.get(rowAncestor.overrideInstructionId);
                    SpringboardGrammar.TableCellOverride override = row == null ? null : row.get(columnAncestor.overrideInstructionId);
                    if (override != null && override.getSpan() != null) {
                        if (gotSpan) {
                            throw new BugError("overlapping spans");
                        }
                        gotSpan = true;
                        // Only the span's top-left cell is composed, taking the ancestors' counts
                        // as spans and their states; e.g. a row ancestor at 4 with count 2 and a
                        // column ancestor at 1 with count 3 give a cell at row 4, column 1 with
                        // rowspan 2 and colspan 3, while the other five covered cells return here
                        // with nothing added.
                        if (rowAncestor.start == rowTableLine.lineIndex &&
                                columnAncestor.start == columnTableLine.lineIndex) {
                            rowspan = rowAncestor.count;
                            colspan = columnAncestor.count;
                            rowState = rowAncestor.state;
                            columnState = columnAncestor.state;
                            overridden = true;
                        } else {
                            // Cell is in the middle of a span; do nothing
                            return;
                        }
                    }
                }
            }

            // For a spanned cell these are the ancestors' states, not the single lines' states.
            ComposeState cellState = TableAxisState.join(rowState, columnState);

            if (!isUnstyled()) {
                // Alternate odd and even row roles
                cellState.addRole(rowTableLine.lineIndex % 2 == 0 ? ODD_ROW_ROLE : EVEN_ROW_ROLE);
            }

            // If an override needs the cell contents replaced by the override's cell instruction
            SpringboardGrammar.TableCellInstruction overrideInstruction = null;
            // Second pass applies the cell instruction of every matching override, spanning or
            // not, using the ancestors of the possibly replaced states; ids are collected in visit
            // order and stay null when nothing matches, and the last override with an instruction
            // display decides the display.
            List<String> instructionIds = null;
            for (OverrideAncestor columnAncestor : columnState.getOverrideAncestors()) {
                for (OverrideAncestor rowAncestor : rowState.getOverrideAncestors()) {
                    Map<String, SpringboardGrammar.TableCellOverride> row = _overrides.get(rowAncestor.overrideInstructionId);
                    SpringboardGrammar.TableCellOverride override = row == null ? null : row.get(columnAncestor.overrideInstructionId);
                    if (override != null) {
                        SpringboardGrammar.TableCellInstruction cellOverride = override.getCell();
                        if (instructionIds == null) {
                            instructionIds = new ArrayList<>();
                        }
                        instructionIds.add(cellOverride.getInstructionId());
                        cellState.applyInstruction(cellOverride, false);
                        if (cellOverride.getInstructionDisplay() != null) {
                            overrideInstruction = cellOverride;
                        }
                    }
                }
            }

            ComposedCellDisplay cellDisplay;
            // An override display replaces the normal content; otherwise the cell is built from
            // its row and column lines.
            if (overrideInstruction != null) {
                cellDisplay = ComposeCellDisplay.composeOverrideCellDisplay(this,
                        cellState,
                        rowTableLine,
                        columnTableLine,
                        overrideInstruction);
            } else {
                cellDisplay = ComposeCellDisplay.composeCellDisplay(this,
                        cellState,
                        rowTableLine,
                        columnTableLine);
            }

            // ComposedCell takes the column index before the row index, and colspan before
            // rowspan.
            cells.add(new ComposedCell(columnTableLine.lineIndex, rowTableLine.lineIndex,
                    colspan, rowspan, instructionIds, cellDisplay));
        } catch (Exception ex) {
            // Any failure, including the overlapping-span BugError, is recorded and the cell is
            // left out, so the rest of the table still composes.
            addError(DiError.at("row " + rowTableLine.instructionId + ", column " + columnTableLine.instructionId, ex));
            addError(DiError.at((overridden ? "cell override at " : "") + "row " + rowTableLine.instructionId + " column " + columnTableLine.instructionId, ex));
        }
    } // _composeCell()
}
