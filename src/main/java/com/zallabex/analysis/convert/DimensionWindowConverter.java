/*
 * Turns a dive window's settings (dimensions, row expands, columns, column groups, crosses, sort
 * and focus actions, selection) into Springboard instructions. Row instructions are dive
 * instructions, either one dive over all dimensions or a chain of nested one-dimension dives,
 * holding data, subtotal and expand label rows. Column instructions cover plain columns, expand
 * subcolumns, column groups and cross dives with their totals. Abstract factory methods build each
 * concrete leaf, and this class decides which leaves exist, their order and nesting. Sort and
 * focus actions become dive operations, and the summaries they reference are gathered per dive by
 * an OperationSummaryTracker. The same settings also yield the filter a child window applies and
 * the ParentInfo that describes the selection.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.AnalysisDeprecations;
import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowCrossColumn;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.analysis.config.server.AnalysisServerWindow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.ExpressionUtil;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnExpandReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.CrossColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.CrossColumnReferenceDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionCountColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionsColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandSubcolumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCross;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnAtValues;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionsBase;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowSelection;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ExpandableColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusAction;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusColumnRule;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusContains;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusEquals;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusExpression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusFirst;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusGreaterThan;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusGreaterThanOrEquals;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusLast;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusLessThan;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusLessThanOrEquals;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusRows;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusStartsWith;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.SelectionCrossCell;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.SelectionCrossColumnDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.SelectionRow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.SortAction;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionExpression;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionFormat;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionLabelKey;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionSortBy;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionSortItem;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimension;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimensions;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveOperations;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveSummaries;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveSummary;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterOperation;
import com.zallabex.spectre.grammars.SpringboardGrammar.GroupInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.Instruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionChildren;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionException;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionExceptions;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionLabel;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.MeasureExpressionAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.SortItem;
import com.zallabex.spectre.grammars.SpringboardGrammar.SortOperation;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.SummarySortItem;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.function.TriFunction;
import org.apache.commons.lang3.tuple.Pair;

import static com.zallabex.spectre.sdl.SDLValueType.SDL_DOUBLE;
import static com.zallabex.spectre.sdl.SDLValueType.SDL_FIXED100;
import static com.zallabex.spectre.sdl.SDLValueType.SDL_INTEGER;
import static com.zallabex.spectre.sdl.SDLValueType.SDL_STRING;

/**
 * Base for dive-window converters. Subclasses supply data rows, subtotal rows, expanded-row
 * labels, dimension and dimension-count columns, every column variant, column display and
 * composed-row lookup. This class decides which of those leaves are created, in what order, and
 * how they nest inside dive, group and cross instructions.
 */
abstract class DimensionWindowConverter extends WindowConverter {
    /**
     * Set once by the constructor and read through getDiveWindow(). Both the row and column
     * builders and the filter code read its window settings: dimensions, columns, actions,
     * selection and subtotals.
     */
    private AnalysisServerDiveWindow _diveWindow;
    /**
     * Prefix of the summary names given to expand subcolumn references, as in
     * sumexp:<column>:<expand>:<subcolumn>, which _resolveExpandableColumnReference builds with
     * the same literal.
     */
    private static final String SUMMARY_EXPAND_SUM_PREFIX = "sumexp:";
    /**
     * Prefix of the summary names given to dimension-count references, as in count:<dimension>,
     * which ResolvedDimensionCountColumnReference builds with the same literal.
     */
    private static final String DIMENSION_COUNT_SUM_PREFIX = "count:";
    /**
     * Prefix of the summary that _projectFocusExpression registers for each dimcount() call found
     * in a focus expression.
     */
    private static final String FOCUS_DIMCOUNT_SUM_PREFIX = "focus-dimcount:";

    /**
     * forParentWindowFilter is kept by WindowConverter and read back through
     * forParentWindowFilter(). When it is set, subtotals and multitab indent are switched off, and
     * only dimension columns are built.
     */
    DimensionWindowConverter(TableConverter tableConverter,
                             AnalysisServerWindow window,
                             AnalysisServerDiveWindow diveWindow,
                             Optional<Expression> parentFilter, boolean forParentWindowFilter) {
        super(tableConverter, window, parentFilter, forParentWindowFilter);
        _diveWindow = diveWindow;
    }

    /**
     * Accessor that subclasses use to reach the dive window settings.
     */
    protected AnalysisServerDiveWindow getDiveWindow() {
        return _diveWindow;
    }

    /**
     * Starts the row recursion at the top-level dimensions with an empty expand path. Deeper
     * levels are reached only through _addRowExpandException, which calls
     * _dimensionsRowInstructions again with a longer path.
     */
    protected List<Instruction> rowInstructions() throws DiError {
        var instructions = new ArrayList<Instruction>();
        instructions.addAll(_dimensionsRowInstructions(getDiveWindow().window.getDimensions(),"" /*expand-path*/));
        return instructions;
    }

    // This function accepts a "dimensions" value that is not necessarily the top-level "dimensions",
    // but may be nested in an "expands" element. It is these nested elements that are given an "expand-path".
    // The expandPath is separated by colons for each level without trailing colons.
    protected List<Instruction> _dimensionsRowInstructions(DiveWindowDimensionsBase dimensions, String expandPath) throws DiError {
        var instructions = new ArrayList<Instruction>();

        // When dimensions is null or lists no dimensions, a single data row with no dive around it
        // is returned. That row still gets expand exceptions when dimensions is non-null but
        // empty.
        var dimensionElements = dimensions == null ? null : dimensions.getDimensions();
        if (dimensionElements == null || dimensionElements.isEmpty()) {
            instructions.add(_dataRowWithExpand(dimensions, expandPath));
            return instructions;
        }

        // Subtotals are not used when building the filter for a child window
        boolean useSubtotals = Boolean.TRUE.equals(getDiveWindow().window.getSubtotals()) && !forParentWindowFilter();

        // This is a kind of "subtotals, without subtotals"
        boolean useMultitabIndent = getTable().isMultitabIndented() && !forParentWindowFilter();

        // Expanded rows get their own label row
        if (!expandPath.isEmpty()) {
            // The label row comes before the dive so that, inside an expand exception, the label
            // precedes the expanded data.
            instructions.add(_expandedRowInstruction(expandPath));
        }

        // Dive instruction
        if (useSubtotals || useMultitabIndent) {
            // The chain of nested dives is returned as one instruction. Its outermost dive holds
            // the rest.
            instructions.add(_diveInstructionWithSubtotals(dimensions, expandPath));
        } else {
            // Without subtotals, one dive covers every dimension and its only child is the data
            // row with its expand exceptions. last must be true here, because _diveInstructionId
            // throws a BugError for a non-last dive without subtotals.
            var diveInstructionUnique = _diveInstruction(dimensionElements, false /*useSubtotals*/, expandPath, true /*last*/);
            var rowInstruction = _dataRowWithExpand(dimensions, expandPath);
            diveInstructionUnique.getChildren().instructionsAppend(rowInstruction);
            instructions.add(diveInstructionUnique);
        }

        return instructions;
    }

    protected abstract LeafInstruction _expandedRowInstruction(String expandPath);

    /**
     * Builds the dive id from the expand path, the subtotals mode and the single dimension used in
     * that mode. Example: empty path without subtotals gives "dive". Path "East:2020" with
     * subtotals on dimension Product gives "dataexp-dive:East:2020:Product". Without subtotals
     * only a last dive is allowed, and with subtotals exactly one dimension must be passed.
     * Otherwise a BugError is thrown.
     */
    protected String _diveInstructionId(List<DiveWindowDimension> dimensionElements,
                                        boolean useSubtotals,
                                        String expandPath,
                                        boolean last) {
        String instructionId;
        boolean expanding = !expandPath.isEmpty();
        if (!useSubtotals) {
            if (!last) {
                throw new BugError("should have only one dive instruction when there will not be subtotals");
            }
            // Expanded case: "dataexp-dive:<expand-path>"
            // Non expanded case: "dive"
            if (expanding) {
                instructionId = "dataexp-dive:" + expandPath;
            } else {
                instructionId = "dive";
            }
        } else { // usingSubtotals
            if (dimensionElements.size() != 1) {
                throw new BugError("should have only one dimension per dive instruction when there will be subtotals");
            }
            if (expanding) {
                // Expanded case: "dataexp-dive:<expand-path>:<dim-name>"
                instructionId = "dataexp-dive:" + expandPath + ":" + dimensionElements.get(0).getDimensionName();
            } else {
                // Non expanded case: "dive:<dim-name>"
                instructionId = "dive:" + dimensionElements.get(0).getDimensionName();
            }
        }
        return instructionId;
    }

    /**
     * Creates the dive, appends one DiveDimension per element in list order, and collects the
     * dimension names. Those names limit which dimensions the sort and focus operations of this
     * dive may reference. The caller appends the child instructions after this returns.
     */
    protected DiveInstruction _diveInstruction(List<DiveWindowDimension> dimensionElements,
                                               boolean useSubtotals,
                                               String expandPath,
                                               boolean last) throws DiError {
        String instructionId = _diveInstructionId(dimensionElements, useSubtotals, expandPath, last);
        var diveInstruction = new DiveInstruction(instructionId);
        // A set of Name values, so a dimension listed twice still counts once when sorts and focus
        // rows check membership.
        var uniqueDimensions = new HashSet<Name/*uniqueName*/>();
        var diveDimensions = diveInstruction.getDimensions();
        for (var dimensionElement : dimensionElements) {
            uniqueDimensions.add(new Name(dimensionElement.getDimensionName()));
            diveDimensions.dimensionsAppend(_diveDimension(dimensionElement));
        }

        // Operations and summaries are added before any children exist. last decides whether sorts
        // on summary columns are attached to this dive.
        _addDiveOperations(diveInstruction, uniqueDimensions, last);

        return diveInstruction;
    }

    /**
     * Copies format, raw expression and raw sort-by from the table's dimension config when one is
     * found. Each is set only when non-null. A missing config leaves a dive dimension with just
     * its name. Lookup errors surface as DiError through getDimensionConfigOrThrow.
     */
    protected DiveDimension _diveDimension(DiveWindowDimension dimensionElement) throws DiError {
        String dimensionName = dimensionElement.getDimensionName();
        var diveDimensions = new DiveDimension(dimensionName);
        getTable().getDimensionConfigOrThrow(dimensionElement.getOrigin(), new Name(dimensionName)).ifPresent(config -> {
            String _format = config.getFormat();
            if (_format != null) diveDimensions.setFormat(new DimensionFormat(_format));
            Expression _expression = config.getRawExpression();
            if (_expression != null) diveDimensions.setExpression(new DimensionExpression(_expression));
            Expression _sortBy = config.getRawSortBy();
            if (_sortBy != null) diveDimensions.setSortBy(new DimensionSortBy(_sortBy));
        });
        return diveDimensions;
    }

    /**
     * Builds one dive per dimension, each nested in the previous one, and returns the outermost.
     * For dimensions [Region, Product], dive:Region holds a subtotals row and dive:Product, and
     * dive:Product holds the data row with its expand exceptions. Only the innermost dive is
     * marked last, so only it gets sorts on summaries.
     */
    protected DiveInstruction _diveInstructionWithSubtotals(DiveWindowDimensionsBase dimensions, String expandPath) throws DiError {
        DiveInstruction topDive = null;
        DiveInstruction lastDive = null;

        List<DiveWindowDimension> dimensionElements = dimensions == null ? null : dimensions.getDimensions();
        // Callers take this path only after seeing a non-empty dimension list, so an empty one
        // here is reported as a BugError.
        if (dimensionElements != null && dimensionElements.isEmpty()) {
            throw new BugError("unreachable");
        }

        for (int i = 0; i < dimensionElements.size(); i++) {
            // one dive per dimension, each nested in the previous one
            String dimensionName = dimensionElements.get(i).getDimensionName();
            boolean last = i == dimensionElements.size()-1;
            // subList(i, i+1) passes exactly one dimension, as _diveInstructionId requires when
            // subtotals are on. The expand path is shared by every level, so each level's id
            // differs only by its dimension name.
            DiveInstruction dive = _diveInstruction(dimensionElements.subList(i, i+1), true /*subtotals*/, expandPath, last);
            Instruction bottomInstruction;
            if (last) {
                // Add bottom of bucket instruction
                bottomInstruction = _dataRowWithExpand(dimensions, expandPath);
                dive.getChildren().instructionsAppend(bottomInstruction);
            } else {
                // Subtotals row for this dimension level
                bottomInstruction = _subtotalsRowInstruction(expandPath, dimensionName, i);
                dive.getChildren().instructionsAppend(bottomInstruction);
            }

            // insert tree from last dive instruction
            if (lastDive == null) {
                // Only the outermost dive receives the focus filter as a data filter attribute.
                // Every nested dive is built inside it.
                var filterFocus = focusFilter();
                if (filterFocus.isPresent()) {
                    var dataAttributes = new DataAttributes();
                    dataAttributes.setFilterAttribute(new FilterAttribute(filterFocus.get()));
                    dive.setDataAttributes(dataAttributes);
                }
                topDive = dive;
            } else {
                // Append the nested dive to the previous one; when subtotals come after,
                // insert it before the previous dive's subtotals row.
                int insertIndex = lastDive.getChildren().getInstructions().size();
                // Example: the previous dive's children are just [subtotals-row], size 1. With
                // subtotals after, the index becomes 0, so the nested dive comes before the row.
                // Otherwise it is 1, and the dive follows the row.
                if (getTable().areSubtotalsAfter()) {
                    insertIndex--;
                }
                lastDive.getChildren().instructionsInsert(insertIndex, dive);
            }
            // Moving lastDive inward makes the next dimension nest one level deeper.
            lastDive = dive;
        }

        return topDive;
    }

    protected abstract LeafInstruction _subtotalsRowInstruction(String expandPath, String dimensionName, int dimensionIndex);

    /**
     * The subclass builds the data row, then row expands are attached to it as exceptions.
     */
    protected Instruction _dataRowWithExpand(DiveWindowDimensionsBase dimensions, String expandPath) throws DiError {
        var rowInstruction = _dataRow(dimensions, expandPath);
        _addRowExpandException(dimensions, rowInstruction, expandPath);
        return rowInstruction;
    }

    protected abstract LeafInstruction _dataRow(DiveWindowDimensionsBase dimensions, String expandPath) throws DiError;

    /**
     * For each row expand, checks that it gives one value per dimension, then adds an exception
     * keyed by those values. The exception's instructions are the full row instructions (label
     * row, dive, data row and deeper expands) built for the expand's own dimensions with a longer
     * path. Returns the same row instruction. Nothing changes when dimensions is null or has no
     * expands.
     */
    protected Instruction _addRowExpandException(DiveWindowDimensionsBase dimensions, LeafInstruction rowInstruction, String expandPath) throws DiError {
        if (dimensions != null) {
            var expectedDimensionCount = dimensions.getDimensions().size();
            if (!dimensions.getExpands().isEmpty()) {
                // Row expand
                var averagesExceptions = new InstructionExceptions();
                for (var expand: dimensions.getExpands()) {
                    var dimensionValues = expand.getDimensionValues();
                    // Example: dimensions [Region, Year] require each expand to name two values,
                    // such as East and 2020. One value raises a DiError that cites the expand's
                    // origin.
                    if (dimensionValues.size() != expectedDimensionCount) {
                        throw new DiError(expand.getOrigin() + ": Value count mismatch: expected " + expectedDimensionCount + " value(s), got " + dimensionValues.size());
                    }
                    var averagesException = new InstructionException(dimensionValues);

                    // The expanded rows are built with a longer expandPath.
                    // See _dimensionsRowInstructions
                    String appendToExpandPath = expandPath.isEmpty() ? "" : expandPath + ":";
                    appendToExpandPath += dimensionValues.stream().collect(Collectors.joining(":"));
                    // This recursion is how nested expands reach any depth. Each level calls back
                    // into _dimensionsRowInstructions with the expand element as its dimensions.
                    List<Instruction> instructionsForException = _dimensionsRowInstructions(expand, appendToExpandPath);
                    averagesException.setInstructions(instructionsForException);
                    averagesExceptions.exceptionsAppend(averagesException);
                }
                rowInstruction.setExceptions(averagesExceptions);
            }
        }
        return rowInstruction;
    }

    ////////////////////////////
    // Columns
    ////////////////////////////

    protected List<Instruction> columnInstructions() throws DiError {

        // Order of the result: dimension columns first, then dimension-count columns, then
        // configured columns. Only dimension columns are built for a parent-window filter.
        var instructions = new ArrayList<Instruction>();
        var dimensionsElements = getDiveWindow().window.getDimensions();
        if (dimensionsElements != null) {
            instructions.addAll(dimensionsColumns(dimensionsElements));
        }

        if (!forParentWindowFilter()) {
            instructions.addAll(_dimensionCountColumns());

            DiveWindowColumns columnsElements = getDiveWindow().window.getColumns();
            // The same focus filter that restricts the top row dive is passed down, so cross dives
            // are restricted by the same dimension focus.
            Optional<Expression> filterForSubtotals = focusFilter();
            if (columnsElements != null) {
                instructions.addAll(_columnItemsInstructions(null /*cascadedStyles*/, columnsElements.getColumns(), null /*groupName*/, filterForSubtotals));
            }
        }

        return instructions;
    }

    protected abstract List<LeafInstruction> dimensionsColumns(DiveWindowDimensions dimensionsElements) throws DiError;

    protected abstract List<LeafInstruction> _dimensionCountColumns() throws DiError;

    /**
     * Walks the items in order. A plain column yields itself plus its shown expand subcolumns. A
     * group yields a group instruction whose members recurse here with the group name. A cross
     * yields a cross dive plus a totals group before or after it. columnDiveNames holds the plain
     * column names seen so far at this level, so a later group can reject a repeat. crossIndex
     * numbers crosses from 1 within this call.
     */
    protected List<Instruction> _columnItemsInstructions(StyleAttributes cascadedStyles,  List<? extends DiveWindowColumnItem> items, Name groupName, Optional<Expression> filterExpression) throws DiError {
        var instructions = new ArrayList<Instruction>();
        var columnDiveNames = new HashSet<String>();
        int crossIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            var item = items.get(i);
            if (item instanceof DiveWindowColumn column) {
                var columnInstructions = _columnInstructions(cascadedStyles, column, groupName);
                // Roles mark group edges. In a group of three columns, the first instruction of
                // item 0 gets group-first-column, and the last instruction of item 2 gets
                // group-last-column. That last instruction may be an expand subcolumn.
                if (groupName != null) {
                    if (i == 0) {
                        columnInstructions.get(0).roleAppend("group-first-column");
                    }
                    if (i == items.size() - 1) {
                        columnInstructions.get(columnInstructions.size() - 1).roleAppend("group-last-column");
                    }
                }
                instructions.addAll(columnInstructions);
                // Recorded after the column is built, so a group placed later whose config lists
                // this name fails with a BugError.
                columnDiveNames.add(column.getColumnName());
            } else if (item instanceof DiveWindowColumnGroup group) {
                DiveWindowColumnGroup columnGroup = group;
                Instruction groupInstruction = _columnGroupInstruction(columnGroup, columnDiveNames, filterExpression);
                instructions.add(groupInstruction);
            } else if (item instanceof DiveWindowCross cross) {
                DiveWindowCross crossElement = cross;
                // Incremented before use, so the first cross is 1. The number appears in the
                // "cross-dive:" and "group:cross-col:" ids and is passed to every cross column
                // factory.
                crossIndex++;
                Instruction crossColumnInstruction = _crossInstruction(cascadedStyles, crossElement, crossIndex, filterExpression);
                List<Instruction> crossTotalsInstructions = new ArrayList<>();
                // Totals are built unless totals is explicitly false. An unset value counts as on.
                if (!Boolean.FALSE.equals(crossElement.getTotals())) {
                    for (DiveWindowCrossColumnItem crossItem : crossElement.getColumns().getColumns()) {
                        InstructionChildren groupChildren = null;
                        Name totalsGroupName = null;
                        // A group inside a cross gets its own group instruction, labelled with the
                        // macro-replaced raw label or else the group name. Its totals columns
                        // become that group's children instead of top-level totals.
                        if (crossItem instanceof DiveWindowCrossColumnGroup crossColGroup) {
                            totalsGroupName = new Name(crossColGroup.getGroupName());
                            DiveColumnGroupConfig columnGroup = getTable().getDiveColumnGroupConfigOrThrow(crossElement.getOrigin(), totalsGroupName);
                            GroupInstruction groupInstruction = new GroupInstruction("group:" + totalsGroupName);
                            InstructionLabel label = new InstructionLabel(columnGroup.getRawLabel() != null ? getTable().replaceMacros(columnGroup.getRawLabel()) : columnGroup.getGroupName());
                            label.setLabelKey("group");
                            groupInstruction.setInstructionLabels(List.of(label));
                            crossTotalsInstructions.add(groupInstruction);

                            groupChildren = new InstructionChildren();
                            groupInstruction.setChildren(groupChildren);
                        }
                        // Each subcolumn of the cross item, group or single column, gets a totals
                        // column from the subclass. Its config comes from
                        // _getDiveColumnConfigOrDefault, and it is set up like any other column
                        // with the cascaded styles.
                        for (var subColumn : AnalysisConfigUtil.getCrossColumnItemSubcolumns(getTable().getTableFile(), crossItem)) {
                            Name columnName = subColumn.getName();
                            DiveColumnConfig columnConfig = _getDiveColumnConfigOrDefault(subColumn.getTagClone().getOrigin(), columnName);
                            LeafInstruction crossTotalsInstruction = (totalsGroupName != null) ?
                                    _crossGroupTotalsColumnInstruction(crossIndex, totalsGroupName, columnConfig) :
                                    _crossTotalsColumnInstruction(crossIndex, columnConfig);
                            _setupColumnInstruction(columnConfig, cascadedStyles, crossTotalsInstruction);
                            if (groupChildren != null) {
                                groupChildren.instructionsAppend(crossTotalsInstruction);
                            } else {
                                crossTotalsInstructions.add(crossTotalsInstruction);
                            }
                        }
                    }
                }

                // The totals are wrapped in a group with the same "group:cross-col:<n>" id that
                // _crossInstruction gives the group inside the cross dive. The wrapper is added
                // even when totals are off; it then has no children.
                InstructionChildren groupChildren = new InstructionChildren(cross.getOrigin());
                groupChildren.setInstructions(crossTotalsInstructions);
                var groupInstr = new GroupInstruction("group:cross-col:" + crossIndex);
                groupInstr.setChildren(groupChildren);
                // areCrossTotalsAfter places the totals group either before or after the cross
                // dive. Both branches read the same setting, so exactly one placement happens.
                if (!getTable().areCrossTotalsAfter()) {
                    instructions.add(groupInstr);
                }
                instructions.add(crossColumnInstruction);
                if (getTable().areCrossTotalsAfter()) {
                    instructions.add(groupInstr);
                }

            } else {
                // Only columns, column groups and crosses are expected among window column items.
                throw new BugError("unrecogized column type " + item.getSdl().getName());
            }
        }
        return instructions;
    }

    /**
     * Returns the base column instruction, then its expand subcolumns. An expand is included when
     * expands are preloaded or when the window column names that expand. Each subcolumn's config
     * is derived from the base column's config. Roles mark the first and last subcolumn of each
     * included expand. With one subcolumn, both roles go on the same instruction.
     */
    protected List<Instruction> _columnInstructions(StyleAttributes cascadedStyles, DiveWindowColumn columnElement, Name groupName) throws DiError {
        var instructions = new ArrayList<Instruction>();
        Name columnName = new Name(columnElement.getColumnName());
        DiveColumnConfig columnConfig = _getDiveColumnConfigOrDefault(columnElement.getOrigin(), columnName);
        LeafInstruction diveColumnInstruction = (groupName != null) ? _groupColumnInstruction(groupName, columnConfig) : _columnInstruction(columnConfig);
        _setupColumnInstruction(columnConfig, cascadedStyles, diveColumnInstruction);
        instructions.add(diveColumnInstruction);

        List<DiveColumnExpandConfig> expandConfigs = getTable().getDiveColumnExpandConfigsFor(columnName);
        for (DiveColumnExpandConfig expandConfig : expandConfigs) {
            // Only the expand named on the column is added, unless all expands are preloaded
            Name expandName = new Name(expandConfig.getExpandName());
            // expandName.matches compares the config's expand name with the expand named on the
            // window column. With preloading on, every expand defined for the column is shown.
            if (getOptions().preloadColumnExpands || (columnElement.getExpand() != null && expandName.matches(columnElement.getExpand().getExpandName()))) {
                var subcolumns =  expandConfig.getSubcolumns();
                if (subcolumns != null) {
                    var subcolumnElements = subcolumns.getSubcolumns();
                    for (var i = 0; i < subcolumnElements.size(); i++) {
                        DiveColumnExpandSubcolumn subcolumn = subcolumnElements.get(i);
                        // Derived from the base config, so a subcolumn without its own settings
                        // keeps the base column's data, display and other properties.
                        DiveColumnConfig expandColumnConfig = _diveColumnConfigForExpandSubcolumn(subcolumn, columnConfig);
                        LeafInstruction expandColumnInstruction = (groupName != null) ? _groupExpandColumnInstruction(groupName, columnName, expandName, expandColumnConfig) : _expandColumnInstruction(columnName, expandName, expandColumnConfig);
                        if (i == 0) {
                            expandColumnInstruction.roleAppend("expand-first-subcolumn");
                        }
                        if (i == subcolumnElements.size() - 1) {
                            expandColumnInstruction.roleAppend("expand-last-subcolumn");
                        }
                        _setupColumnInstruction(expandColumnConfig, cascadedStyles, expandColumnInstruction);
                        instructions.add(expandColumnInstruction);
                    }
                }
            }
        }
        return instructions;
    }

    /**
     * A column with no config gets a fresh config carrying only its name, so callers never handle
     * an absent config. Errors from the lookup itself still propagate.
     */
    protected DiveColumnConfig _getDiveColumnConfigOrDefault(Origin origin, Name columnName) throws DiError {
        return getTable().getDiveColumnConfigOrThrow(origin, columnName).orElseGet(() -> new DiveColumnConfig(columnName.toString()));
    }

    /**
     * Starts from a clone of the base config, so any property not overridden is inherited. It then
     * sets the name, the label (macro-replaced raw label or else the subcolumn name), data, style
     * and display. Example: base Sales with no data and a subcolumn Share that inherits its
     * measure and has no data. The clone gets name Share, label Share, and data with measure
     * Sales.
     */
    protected DiveColumnConfig _diveColumnConfigForExpandSubcolumn(DiveColumnExpandSubcolumn subcolumn, DiveColumnConfig baseColumnConfig) {
        DiveColumnConfig expandColumnConfig = baseColumnConfig.clone();
        expandColumnConfig.setColumnName(subcolumn.getColumnName());
        if (subcolumn.getRawLabel() != null) {
            expandColumnConfig.setLabel(getTable().replaceMacros(subcolumn.getRawLabel()));
        } else {
            expandColumnConfig.setLabel(subcolumn.getColumnName());
        }

        // The subcolumn's data is cloned, so the edits below never change the subcolumn's own
        // config.
        DiveDataSettings expandColumnMeasure = subcolumn.getData() != null ? subcolumn.getData().clone() : new DiveDataSettings();
        if (subcolumn.getInheritMeasure()) {
            var baseColumnMeasure = baseColumnConfig.getData();
            String baseColumnMeasureMeasure = baseColumnMeasure != null ? baseColumnMeasure.getMeasure() : null;
            Expression baseColumnMeasureExpression = baseColumnMeasure != null ? baseColumnMeasure.getRawExpression() : null;
            // When the base has neither measure nor expression, its column name serves as the
            // inherited measure.
            if (baseColumnMeasureMeasure == null && baseColumnMeasureExpression == null) {
                // Without a measure or expression, the base column's name is the measure
                baseColumnMeasureMeasure = baseColumnConfig.getColumnName();
            }
            if (baseColumnMeasureMeasure != null) expandColumnMeasure.setMeasure(baseColumnMeasureMeasure);
            if (baseColumnMeasureExpression != null) expandColumnMeasure.setExpression(baseColumnMeasureExpression);
        }
        // Comparing with a fresh DiveDataSettings detects that nothing was set. In that case the
        // clone keeps the base column's data unchanged.
        if (!expandColumnMeasure.equals(new DiveDataSettings())) {
            expandColumnConfig.setData(expandColumnMeasure);
        }
        // Style is replaced even when the subcolumn has none, so the base column's style is not
        // inherited. Display is replaced only when given.
        expandColumnConfig.setStyle(subcolumn.getStyle());
        var display = subcolumn.getDisplay();
        if (display != null) {
            expandColumnConfig.setDisplay(display);
        }

        return expandColumnConfig;
    }

    /////////////////////////////////////////////////////
    // Subcolumn methods
    /////////////////////////////////////////////////////

    protected abstract LeafInstruction _columnInstruction(DiveColumnConfig columnConfig) throws DiError;
    /**
     * Each factory returns the bare leaf for one column variant. Callers then pass it to
     * _setupColumnInstruction for label, data attributes, display and style, and may add roles or
     * exceptions.
     */
    protected abstract LeafInstruction _expandColumnInstruction(Name baseColumnName, Name expandName, DiveColumnConfig columnConfig) throws DiError;
    protected abstract LeafInstruction _groupColumnInstruction(Name groupName, DiveColumnConfig columnConfig) throws DiError;
    protected abstract LeafInstruction _groupExpandColumnInstruction(Name groupName, Name baseColumnName, Name expandName, DiveColumnConfig columnConfig) throws DiError;
    /**
     * crossIndex is the number used in the enclosing cross dive's id.
     */
    protected abstract LeafInstruction _crossColumnInstruction(int crossIndex, DiveColumnConfig columnConfig) throws DiError;
    /**
     * dimensionValues is ["all"] when expands are preloaded. Otherwise it is the at-values of the
     * exception that will hold the column.
     */
    protected abstract LeafInstruction _crossExpandColumnInstruction(int crossIndex, Name baseColumnName, Name expandName, List<String> dimensionValues, DiveColumnConfig columnConfig) throws DiError;
    protected abstract LeafInstruction _crossTotalsColumnInstruction(int crossIndex, DiveColumnConfig columnConfig) throws DiError;
    protected abstract LeafInstruction _crossGroupColumnInstruction(int crossIndex, Name groupName, DiveColumnConfig columnConfig) throws DiError;
    protected abstract LeafInstruction _crossGroupExpandColumnInstruction(int crossIndex, Name groupName, Name baseColumnName, Name expandName, List<String> dimensionValues, DiveColumnConfig columnConfig) throws DiError;
    protected abstract LeafInstruction _crossGroupTotalsColumnInstruction(int crossIndex, Name groupName, DiveColumnConfig columnConfig) throws DiError;


    // Sets the label, data attributes, display and style of a column instruction
    protected void _setupColumnInstruction(DiveColumnConfig columnConfig,
                                           StyleAttributes cascadedStyles,
                                           LeafInstruction columnInstruction) throws DiError {
        // A column with a raw expression gets data attributes without a measure name, so its
        // expression supplies the data.
        boolean isExpression = false;
        DiveDataSettings dataElement = columnConfig.getData();
        if (dataElement != null) {
            if (dataElement.getRawExpression() != null) {
                isExpression = true;
            }
        }

        String measureType = dataElement != null ? dataElement.getMeasure() : null;
        String auxMeasure = dataElement != null ? dataElement.getAuxMeasure() : null;
        // The aux measure is appended with a space only when both parts exist. Example: measure
        // "Revenue" with aux "avg" gives "Revenue avg".
        if (measureType != null && auxMeasure != null) {
            measureType = measureType + " " + auxMeasure;
        }

        // Without a measure, the column name doubles as the measure name.
        Name measureName = new Name(measureType != null ? measureType : columnConfig.getColumnName());

        Name columnName = new Name(columnConfig.getColumnName());
        String label = getTable().replaceMacros(columnConfig.getRawLabel());
        // The calc label is consulted only when the config gives neither a label nor data. The
        // first source calc with the same name is used.
        if (label == null && dataElement == null) {
            // If no label and no data element, rely on calc label
            var calc = getTable().sourceInfo.calcs.stream().filter(c -> columnName.equals(c.name)).findFirst().orElse(null);
            if (calc != null && calc.label.isPresent()) {
                label = calc.label.get();
            }
        }

        // Example: column Profit with measure Revenue gets the label "Profit". A column whose
        // measure equals its name and has no label gets no label instruction.
        if (label == null && (isExpression || !measureName.equals(columnName))) {
            label = columnName.toString();
        }

        if (label != null) {
            var instructionLabel = new InstructionLabel(label);
            columnInstruction.setInstructionLabels(List.of(instructionLabel));
        }

        // Expression columns pass null as the measure name. Others pass the measure name built
        // above, possibly with its aux measure.
        var dataAttributes = ConvertDiveColumn.dataAttributes(getTable(), isExpression ? null : measureName.toString(), columnConfig.getData(), columnConfig.getDisplay());
        columnInstruction.setDataAttributes(dataAttributes);

        _setColumnDisplay(columnConfig, columnInstruction);

        // Style is set only when ConvertColumn.styleAttributes produces one. That result combines
        // the column's config with styles cascaded from an enclosing group.
        Optional<StyleAttributes> eltStyleAttributes = _columnStyle(columnConfig, cascadedStyles);
        if (eltStyleAttributes.isPresent()) {
            columnInstruction.setStyleAttributes(eltStyleAttributes.get());
        }
    }

    // Called for every kind of column: top-level, cross and expand subcolumns (via _setupColumnInstruction)
    protected abstract void _setColumnDisplay(DiveColumnConfig columnConfig, LeafInstruction columnInstruction) throws DiError;

    // Called for every kind of column: top-level, cross and expand subcolumns (via _setupColumnInstruction)
    protected Optional<StyleAttributes> _columnStyle(DiveColumnConfig columnConfig, StyleAttributes cascadedStyles) {
        // Subclasses may override this to change styling for every column kind at once.
        return ConvertColumn.styleAttributes(getTable(), columnConfig, cascadedStyles);
    }

    /**
     * Children follow the order of the group's config subcolumns, not the window's order. Window
     * entries supply per-column settings such as the expand. A configured subcolumn absent from
     * the window gets a plain DiveWindowColumn, and window entries not in the config are left out.
     * Names are checked against columnDiveNames, which is shared with the enclosing level. A name
     * already used there, or by an earlier group, raises a BugError.
     */
    protected Instruction _columnGroupInstruction(DiveWindowColumnGroup columnGroup, Set<String> columnDiveNames, Optional<Expression> filterExpression) throws DiError {
        Name columnGroupName = new Name(columnGroup.getGroupName());
        DiveColumnGroupConfig groupConfig = getTable().getDiveColumnGroupConfigOrThrow(columnGroup.getOrigin(), columnGroupName);
        var groupInstruction = new GroupInstruction("group:" + columnGroupName);
        var groupLabel = new InstructionLabel(groupConfig.getRawLabel() != null ? getTable().replaceMacros(groupConfig.getRawLabel()) : groupConfig.getGroupName());
        groupLabel.setLabelKey("group");
        groupInstruction.setInstructionLabels(List.of(groupLabel));
        var groupChildren = new InstructionChildren();

        // Keyed by Name, so lookups use Name equality rather than raw string equality.
        var subColumnElements = new HashMap<Name, DiveWindowColumn>();
        for (var column : columnGroup.getSubcolumns()) {
            subColumnElements.put(new Name(column.getColumnName()), column);
        }
        var orderedSubcolumns = new ArrayList<DiveWindowColumn>();
        var subcolumnDefinitions = groupConfig.getSubcolumns();
        for (var subcolumn : subcolumnDefinitions != null ? subcolumnDefinitions.getSubcolumns() : List.<DiveColumnConfig>of()) {
            if (columnDiveNames.contains(subcolumn.getColumnName())) {
                throw new BugError("column " + subcolumn.getColumnName() + " is defined twice");
            }
            // Added as each name is checked, so a name listed twice in one group config also
            // fails.
            columnDiveNames.add(subcolumn.getColumnName());
            // Ordering the children using GroupConfigs
            var subColumnName = new Name(subcolumn.getColumnName());
            var element = subColumnElements.get(subColumnName);
            if (element != null) {
                orderedSubcolumns.add(element);
            } else {
                orderedSubcolumns.add(new DiveWindowColumn(subColumnName.toString()));
            }
        }

        // The group's config style becomes the cascaded style of its columns. Passing the group
        // name makes the recursion use group factories and group edge roles.
        var columnInstructions = _columnItemsInstructions(groupConfig.getStyle(), orderedSubcolumns, columnGroupName, filterExpression);
        groupChildren.setInstructions(columnInstructions);
        groupInstruction.setChildren(groupChildren);

        return groupInstruction;
    }

    /**
     * Builds the "cross-dive:<n>" dive, which carries the focus filter when one is given. It holds
     * one group "group:cross-col:<n>" with a column per cross subcolumn, nested in a named group
     * when the cross item is a group. Its dimensions are labelled cross-head:1, cross-head:2 and
     * so on. With preloading, every associated expand subcolumn is added as a column using values
     * ["all"]. Otherwise, expand subcolumns appear only as exceptions for the at-values named on
     * the column.
     */
    protected Instruction _crossInstruction(StyleAttributes cascadedStyles, DiveWindowCross cross, int crossIndex, Optional<Expression> filterExpression) throws DiError {
        DiveInstruction crossDive = new DiveInstruction("cross-dive:" + crossIndex);
        if (filterExpression.isPresent()) {
            DataAttributes filterAttrs = new DataAttributes();
            filterAttrs.setFilterAttribute(new FilterAttribute(filterExpression.get()));
            crossDive.setDataAttributes(filterAttrs);
        }
        var instrGroups = new InstructionChildren();
        for (DiveWindowCrossColumnItem crossItem : cross.getColumns().getColumns()) {
            InstructionChildren groupChildren = null;
            Name groupName = null;
            if (crossItem instanceof DiveWindowCrossColumnGroup crossColGroup) {
                groupName = new Name(crossColGroup.getGroupName());
                DiveColumnGroupConfig columnGroupConfig = getTable().getDiveColumnGroupConfigOrThrow(cross.getOrigin(), groupName);
                GroupInstruction groupInstruction = new GroupInstruction("group:" + groupName);
                InstructionLabel instructionLabel = new InstructionLabel(columnGroupConfig.getRawLabel() != null ? getTable().replaceMacros(columnGroupConfig.getRawLabel()) : columnGroupConfig.getGroupName());
                instructionLabel.setLabelKey("group");
                groupInstruction.setInstructionLabels(List.of(instructionLabel));
                instrGroups.instructionsAppend(groupInstruction);

                groupChildren = new InstructionChildren();
                groupInstruction.setChildren(groupChildren);
            }

            for (var subcolumn : AnalysisConfigUtil.getCrossColumnItemSubcolumns(getTable().getTableFile(), crossItem)) {
                Name columnName = subcolumn.getName();
                DiveColumnConfig columnConfig = _getDiveColumnConfigOrDefault(subcolumn.getTagClone().getOrigin(), columnName);
                LeafInstruction crossColumn = (groupName != null) ?
                        _crossGroupColumnInstruction(crossIndex, groupName, columnConfig) :
                        _crossColumnInstruction(crossIndex, columnConfig);

                _setupColumnInstruction(columnConfig, cascadedStyles, crossColumn);

                if (groupChildren != null) {
                    groupChildren.instructionsAppend(crossColumn);
                } else {
                   instrGroups.instructionsAppend(crossColumn);
                }

                // Preloading puts expand subcolumns directly beside their base column, in
                // expand-config order and then subcolumn order.
                if (getOptions().preloadColumnExpands) {
                    var expands = getTable().getDiveColumnExpandConfigsFor(columnName);
                    for (var expandConfig : expands) {
                        Name expandName = new Name(expandConfig.getExpandName());
                        // Only expands whose associations include this column are preloaded here.
                        // _columnInstructions checks no associations.
                        if (!ConvertUtil.isExpandAssociatedWith(expandConfig.getAssociations(), columnName)) {
                            continue;
                        }
                        var subcolumns = expandConfig.getSubcolumns();
                        if (subcolumns != null) {
                            for (var subcolumn1 : subcolumns.getSubcolumns()) {
                                DiveColumnConfig expandColumnConfig = _diveColumnConfigForExpandSubcolumn(subcolumn1, columnConfig);
                                LeafInstruction expandColumn = (groupName != null) ?
                                        _crossGroupExpandColumnInstruction(crossIndex, groupName, columnName, expandName, List.of("all"), expandColumnConfig) :
                                        _crossExpandColumnInstruction(crossIndex, columnName, expandName, List.of("all"), expandColumnConfig);

                                _setupColumnInstruction(expandColumnConfig, cascadedStyles, expandColumn);

                                if (groupChildren != null) {
                                    groupChildren.instructionsAppend(expandColumn);
                                } else {
                                    instrGroups.instructionsAppend(expandColumn);
                                }
                            }
                        }
                    }
                } else {
                    // Exceptions are attached only when at least one at-value produced
                    // instructions.
                    InstructionExceptions exceptions = _crossExpandException(cascadedStyles, cross, crossIndex, subcolumn, columnName, columnConfig, crossColumn, groupName);
                    if (!exceptions.getExceptions().isEmpty()) {
                        crossColumn.setExceptions(exceptions);
                    }
                }
            }
        }

        var group = new GroupInstruction("group:cross-col:" + crossIndex);
        group.setChildren(instrGroups);
        var crossDiveGroups = new InstructionChildren();
        crossDiveGroups.instructionsAppend(group);
        crossDive.setChildren(crossDiveGroups);

        var crossDimensions = new DiveDimensions();

        int count = 0;
        // count starts at 1, so the first cross dimension's label key is cross-head:1.
        for (var crossDim : cross.getDimensions().getDimensions()) {
            count++;
            Name diveDimName = new Name(crossDim.getDimensionName());
            var dimConfig = getTable().getDimensionConfigOrThrow(crossDim.getOrigin(), diveDimName);
            var diveDim = new DiveDimension(crossDim.getOrigin(), diveDimName.toString());
            diveDim.setLabelKey(new DimensionLabelKey("cross-head:" + count));
            // Format and expression are copied only when the dimension config has them. A
            // dimension without config is added with just its name and label key.
            dimConfig.map(DimensionConfig::getFormat).ifPresent(dimFormat -> diveDim.setFormat(new DimensionFormat(dimFormat)));
            dimConfig.map(c -> c.getExpression(null)).ifPresent(e -> diveDim.setExpression(new DimensionExpression(e)));
            crossDimensions.dimensionsAppend(diveDim);
        }
        crossDive.setDimensions(crossDimensions);

        // The hide-blank-lines filter becomes the cross dive's only operation. It is added only
        // when _hideBlankLinesOperationForCross returns one.
        if (getDiveWindow().getHideBlankLines()) {
            _hideBlankLinesOperationForCross(crossDimensions).ifPresent(hideBlankLinesOp -> {
                DiveOperations operations = new DiveOperations();
                operations.operationsAppend(hideBlankLinesOp);
                crossDive.setOperations(operations);
            });
        }
        return crossDive;
    }

    // Builds the exceptions that show expand subcolumns for the at-values named on a cross column
    private InstructionExceptions _crossExpandException(
            StyleAttributes cascadedStyles, DiveWindowCross cross, int crossIndex,
            AnalysisConfigDiveWindowCrossColumn subcolumn, Name baseColumnName,
            DiveColumnConfig baseColumnConfig, LeafInstruction columnInstr, Name groupName) throws DiError {

        // Maps each at-value element to the expand columns it shows. Instructions from every
        // expand and subcolumn accumulate under the same key.
        Map<DiveWindowCrossColumnAtValues, List<LeafInstruction>> instructionPerExceptionValue = new HashMap<>();

        List<DiveColumnExpandConfig> definedExpands = getTable().getDiveColumnExpandConfigsFor(baseColumnName);
        List<DiveWindowCrossColumnAtValues> allAtValues = subcolumn.getAtValues();

        List<DiveWindowDimension> crossDimensions = cross.getDimensions().getDimensions();
        // For each expand defined on the base column, collects the at-values whose expand names
        // it. Without preloading, an expand that no at-value names is skipped.
        for (DiveColumnExpandConfig expandConfig : definedExpands) {
            Name expandName = new Name(expandConfig.getExpandName());
            List<DiveWindowCrossColumnAtValues> atValuesForExpandName = new ArrayList<>();
            for (DiveWindowCrossColumnAtValues value : allAtValues) {
                if (value.getExpand() != null && expandName.matches(value.getExpand().getExpandName())) {
                    atValuesForExpandName.add(value);
                }
            }
            if (!getOptions().preloadColumnExpands && atValuesForExpandName.isEmpty()) {
                continue;
            }

            // each of these expands is in a different exception
            var subcolumns = expandConfig.getSubcolumns();
            if (subcolumns != null) {
                for (var subcol : subcolumns.getSubcolumns()) {
                    for (var atValue : atValuesForExpandName) {
                        List<String> dimensionValues = atValue.getDimensionValues();
                        // Example: a cross by [Region, Year] needs at-values with two values, such
                        // as [East, 2020]. Any other count raises a DiError.
                        if (dimensionValues.size() != crossDimensions.size()) {
                            throw new DiError("expected " + crossDimensions.size() + " dimensions in at-values, got " + dimensionValues.size());
                        }
                        DiveColumnConfig expandColumnConfig = _diveColumnConfigForExpandSubcolumn(subcol, baseColumnConfig);
                        LeafInstruction expandColumnInstr = groupName != null ?
                                _crossGroupExpandColumnInstruction(crossIndex, groupName, baseColumnName, expandName, dimensionValues, expandColumnConfig) :
                                _crossExpandColumnInstruction(crossIndex, baseColumnName, expandName, dimensionValues, expandColumnConfig);
                        _setupColumnInstruction(expandColumnConfig, cascadedStyles, expandColumnInstr);
                        List<LeafInstruction> instructionsForAtValue;
                        // Accumulation order is expand-config order, then subcolumn order, so an
                        // exception lists subcolumns in configuration order.
                        if (instructionPerExceptionValue.containsKey(atValue)) {
                            instructionsForAtValue = instructionPerExceptionValue.get(atValue);
                        } else {
                            instructionsForAtValue = new ArrayList<>();
                        }
                        instructionsForAtValue.add(expandColumnInstr);
                        instructionPerExceptionValue.put(atValue, instructionsForAtValue);
                    }
                }
            }

        }

        InstructionExceptions exceptions = new InstructionExceptions();
        // Exceptions follow the order in which the at-values are written. At-values that produced
        // no instructions get no exception.
        for (int i = 0; i < allAtValues.size(); i++) {
            var atValue = allAtValues.get(i);
            if (!instructionPerExceptionValue.containsKey(atValue)) {
                continue;
            }
            var dimensionValues = atValue.getDimensionValues();
            var exception = new InstructionException(dimensionValues);
            var expandInstructions = instructionPerExceptionValue.get(atValue);
            // The exception repeats the base column under a rewritten id. Example: "cross-col:X"
            // with values [East, 2020] becomes "cross-col-exped:X:East,2020". The substring call
            // expects the factory's id to begin with "cross-col:" or, for groups,
            // "cross-group-col:".
            var statsTableCol = columnInstr.clone();
            if (groupName != null) {
                statsTableCol.setInstructionId("cross-group-col-exped:" + statsTableCol.getInstructionId().substring("cross-group-col:".length())
                        + ":" + String.join(",", dimensionValues));
            } else {
                statsTableCol.setInstructionId("cross-col-exped:" + statsTableCol.getInstructionId().substring("cross-col:".length())
                        + ":" + String.join(",", dimensionValues));
            }
            // Inserted at index 0, so within each exception the base column comes before its
            // expand subcolumns.
            expandInstructions.add(0, statsTableCol);
            exception.setInstructions(expandInstructions);
            exceptions.exceptionsAppend(exception);
        }
        return exceptions;
    }

    /////////////////////////////////////////////////////
    // Filter, Sort, and column references for them
    /////////////////////////////////////////////////////

    protected static class ResolvedDimensionColumnReference {
        final DimensionColumnReference ref;
        final Name dimensionName;

        ResolvedDimensionColumnReference(DimensionColumnReference ref, Name dimensionName) {
            this.ref = ref;
            this.dimensionName = dimensionName;
        }
    }

    /**
     * Accepts only dimensions shown by the window, as main or expand dimensions, and raises a
     * DiError naming the dimension otherwise. It does not check that the current dive contains the
     * dimension; callers test referenceableDimensions for that.
     */
    protected ResolvedDimensionColumnReference _resolveDimensionColumnReference(DimensionColumnReference ref) throws DiError {
        var dimensionName = new Name(ref.getDimensionName());
        var dims = getDiveWindow().getMainAndExpandDimensions();
        if (!dims.contains(dimensionName)) {
            throw new DiError(ref.getOrigin() + ": Dimension \"" + dimensionName + "\" not found");
        }
        return new ResolvedDimensionColumnReference(ref, dimensionName);
    }


    /**
     * A column reference resolved to its summary name. For a plain column, summaryName equals
     * columnName and subcolumn is null. For an expand subcolumn, summaryName is the sumexp: name
     * and subcolumn holds its config.
     */
    protected static class ResolvedExpandableColumnReference {
        final ExpandableColumnReference ref;
        final Name summaryName;
        final Name columnName;
        final DiveColumnExpandSubcolumn subcolumn;

        ResolvedExpandableColumnReference(ExpandableColumnReference ref, Name colName) {
            this(ref, colName, colName, null /*subcolumn*/);
        }

        ResolvedExpandableColumnReference(ExpandableColumnReference ref, Name summaryName, Name columnName, DiveColumnExpandSubcolumn subcolumn) {
            this.ref = ref;
            this.summaryName = summaryName;
            this.columnName = columnName;
            this.subcolumn = subcolumn;
        }
    }

    /**
     * Without an expand, accepts a non-group column available in the window, or a column that
     * belongs to a dive column group. With an expand, the subcolumn must exist in that expand of
     * the column. Example: Sales, expand Detail, subcolumn Share resolves to summary
     * "sumexp:Sales:Detail:Share". A failure raises a DiError citing the reference's origin.
     */
    protected ResolvedExpandableColumnReference _resolveExpandableColumnReference(ExpandableColumnReference ref) throws DiError {
        var columnName = new Name(ref.getColumnName());
        if (ref.getExpand() == null) {
            if (getWindow().getAvailableColumns().contains(columnName) && !getTable().isColumnGroup(columnName)) {
                return new ResolvedExpandableColumnReference(ref, columnName);
            }
            if (getTable().getDiveColumnsInGroups().contains(columnName)) {
                return new ResolvedExpandableColumnReference(ref, columnName);
            }
            throw new DiError(ref.getOrigin() + ": Column \"" + columnName + "\" not found");
        }

        // This is an expanded column reference
        var expandRef = ref.getExpand();
        var expandName = new Name(expandRef.getExpandName());
        var subcolumnName = new Name(expandRef.getSubcolumn().getColumnName());
        var summaryName = new Name("sumexp:" + columnName + ":" + expandName + ":" + subcolumnName);
        var subcolumn = getTable().getDiveColumnExpandSubcolumnFor(columnName, expandName, subcolumnName);
        if (subcolumn != null) {
            return new ResolvedExpandableColumnReference(ref, summaryName, columnName, subcolumn);
        }
        throw new DiError(ref.getOrigin() + ": Column \"" + subcolumnName + "\" not found in expand \"" + expandName + "\"");
    }

    /**
     * A plain column uses its own config, with the column name as measure name. An expand
     * subcolumn uses the config derived from its base column, with the subcolumn name as measure
     * name. The result feeds a summary on the dive.
     */
    protected DataAttributes _attributesForExpandableColumn(ResolvedExpandableColumnReference resolved) throws DiError {
        if (resolved.subcolumn == null) {
            DiveColumnConfig columnConfig = _getDiveColumnConfigOrDefault(resolved.ref.getOrigin(), resolved.columnName);
            return ConvertDiveColumn.dataAttributes(getTable(), resolved.summaryName.toString(), columnConfig.getData(), columnConfig.getDisplay());
        } else {
            DiveColumnExpandSubcolumn expandSubcolumn = resolved.subcolumn;
            DiveColumnConfig baseColumnConfig = _getDiveColumnConfigOrDefault(resolved.ref.getOrigin(), resolved.columnName);
            DiveColumnConfig expandColumnConfig = _diveColumnConfigForExpandSubcolumn(expandSubcolumn, baseColumnConfig);
            return ConvertDiveColumn.dataAttributes(getTable(), expandSubcolumn.getColumnName(), expandColumnConfig.getData(), expandColumnConfig.getDisplay());
        }
    }

    /**
     * A dimension-count reference. Its summary name is "count:<dimension>", for example
     * "count:Region".
     */
    protected static class ResolvedDimensionCountColumnReference {
        final DimensionCountColumnReference ref;
        final Name summaryName;
        final Name dimensionName;

        ResolvedDimensionCountColumnReference(DimensionCountColumnReference ref, Name dimensionName) {
            this.ref = ref;
            this.summaryName = new Name("count:" + dimensionName.toString());
            this.dimensionName = dimensionName;
        }
    }

    /**
     * The counted dimension must be available in the table and must not be shown by this window or
     * any parent window. Example: when a parent window shows Region, counting Region raises a
     * DiError.
     */
    protected ResolvedDimensionCountColumnReference _resolveDimensionCountColumnReference(DimensionCountColumnReference ref) throws DiError {
        var dimensionName = new Name(ref.getDimensionName());

        // A dimension count may not use a dimension shown by this window or a parent window
        var parentDims = getDimensionNamesFromParentWindowsAndSelf();
        var availableDims = getTable().getAvailableDimensions();
        if (parentDims.contains(dimensionName) || !availableDims.contains(dimensionName)) {
            throw new DiError(ref.getOrigin() + ": Dimension count \"" + dimensionName + "\" not found");
        }
        return new ResolvedDimensionCountColumnReference(ref, dimensionName);
    }


    /**
     * A reference to one cell column of a cross. It holds the cross's dimension names in cross
     * order, paired by position with the at-values. expandName and subcolumn are set only when the
     * at-values name an expand.
     */
    protected static class ResolvedCrossColumnReference {
        final CrossColumnReference ref;
        final Name columnName;
        final List<Name> dimensionNames; // in the order defined
        final Name expandName;
        final DiveColumnExpandSubcolumn subcolumn;

        ResolvedCrossColumnReference(CrossColumnReference ref, Name columnName, List<Name> dimensionNames) {
            this(ref, columnName, dimensionNames, null /*expandName*/, null /*subcolumn*/);
        }

        ResolvedCrossColumnReference(CrossColumnReference ref, Name columnName, List<Name> dimensionNames, Name expandName, DiveColumnExpandSubcolumn subcolumn) {
            this.ref = ref;
            this.columnName = columnName;
            this.dimensionNames = dimensionNames;
            this.expandName = expandName;
            this.subcolumn = subcolumn;
        }

        /**
         * Example: Sales in a cross by [Region, Year] at [East, 2020] gives
         * "Sales:Region:East:Year:2020". With expand Detail and subcolumn Share, it gives
         * "Sales:Detail:Share:Region:East:Year:2020".
         */
        Name getSummaryName() {
            if (expandName == null) {
                return new Name(columnName + ":" + _getDimensionNamesAndValues());
            } else {
                return new Name(columnName + ":" + expandName + ":" + subcolumn.getColumnName() + ":" + _getDimensionNamesAndValues());
            }
        }

        List<String> getDimensionValues() {
            return ref.getColumn().getAtValues().getDimensionValues();
        }

        /**
         * Pairs the i-th dimension name with the i-th at-value as name:value and joins the pairs
         * with colons.
         */
        protected String _getDimensionNamesAndValues() {
            List<String> namesAndValues = new ArrayList<>();
            for (int i = 0; i < dimensionNames.size(); i++) {
                String dimensionName = dimensionNames.get(i).toString();
                String dimensionValue = getDimensionValues().get(i);
                namesAndValues.add(dimensionName + ":" + dimensionValue);
            }
            return String.join(":", namesAndValues);
        }
    }

    /**
     * Scans the crosses among the window's top-level column items in order and returns the first
     * match. A matching cross has the column among its subcolumns and dimensions that match the
     * reference one for one in the same order. When the at-values name an expand, the expand
     * subcolumn is looked up for the column. If nothing matches, a DiError lists the referenced
     * dimensions.
     */
    protected ResolvedCrossColumnReference _resolveCrossColumnReference(CrossColumnReference ref) throws DiError {
        Name columnName = new Name(ref.getColumn().getColumnName());

        var columns = getDiveWindow().window.getColumns();
        if (columns != null) {
            for (var columnItem : columns.getColumns()) {
                if (columnItem instanceof DiveWindowCross cross) {
                    List<Name> dimensionNames = cross.getDimensions().getDimensions().stream().map(c -> new Name(c.getDimensionName())).toList();
                    List<Name> allCrossColumnNames = new ArrayList<>();
                    for (var crossItem : cross.getColumns().getColumns()) {
                        for (var subcolumnElement : AnalysisConfigUtil.getCrossColumnItemSubcolumns(getTable().getTableFile(), crossItem)) {
                            allCrossColumnNames.add(subcolumnElement.getName());
                        }
                    }

                    boolean isMatch = true;
                    if (!allCrossColumnNames.contains(new Name(ref.getColumn().getColumnName()))) {
                        isMatch = false;
                    }
                    if (dimensionNames.size() != ref.getDimensions().getDimensions().size()) {
                        isMatch = false;
                    }
                    // The isMatch guard skips the per-position comparison once the name or count
                    // check has failed.
                    for (int i = 0; isMatch && i < dimensionNames.size(); i++) {
                        if (!dimensionNames.get(i).matches(ref.getDimensions().getDimensions().get(i).getDimensionName())) {
                            isMatch = false;
                            break;
                        }
                    }

                    if (isMatch) {
                        // Resolve the expand from the at-values, if any
                        ColumnExpandReference expandRef = ref.getColumn().getAtValues().getColumnExpand();
                        if (expandRef != null) {
                            var expandName = new Name(expandRef.getExpandName());
                            var subcolumnName = new Name(expandRef.getSubcolumn().getColumnName());
                            DiveColumnExpandSubcolumn subcolumn = getTable().getDiveColumnExpandSubcolumnFor(columnName, expandName, subcolumnName);
                            return new ResolvedCrossColumnReference(ref, columnName, dimensionNames, expandName, subcolumn);
                        }
                        return new ResolvedCrossColumnReference(ref, columnName, dimensionNames);
                    }
                }
            }
        }

        String dimensionListStr = ref.getDimensions().getDimensions().stream().map(CrossColumnReferenceDimension::getDimensionName).collect(Collectors.joining(", "));
        throw new DiError(ref.getOrigin() + ": Cross column \"" + columnName + "\" with dimensions (" + dimensionListStr + ") not found");
    }

    /**
     * Starts from the column's data attributes, or those of its derived expand subcolumn config.
     * It then narrows the filter to one cross cell by ANDing any existing filter with one term per
     * dimension. A dimension with a config expression becomes is_in_formatted(expression, format
     * or empty literal, value). Otherwise the term is value(dim) == _parse_as(value, dim).
     * Example: cross by [Region] at [East] with no existing filter gives value("Region") ==
     * _parse_as("East", "Region").
     */
    protected DataAttributes _attributesForCrossColumn(ResolvedCrossColumnReference resolved) throws DiError {
        DataAttributes dataAttributes;
        if (resolved.expandName == null) {
            DiveColumnConfig columnConfig = _getDiveColumnConfigOrDefault(resolved.ref.getOrigin(), resolved.columnName);
            dataAttributes = ConvertDiveColumn.dataAttributes(getTable(), resolved.columnName.toString(), columnConfig.getData(), columnConfig.getDisplay());
        } else {
            DiveColumnExpandSubcolumn subcolumn = resolved.subcolumn;
            DiveColumnConfig baseColConfig = _getDiveColumnConfigOrDefault(resolved.ref.getOrigin(), resolved.columnName);
            DiveColumnConfig expandColConfig = _diveColumnConfigForExpandSubcolumn(subcolumn, baseColConfig);
            dataAttributes = ConvertDiveColumn.dataAttributes(getTable(), subcolumn.getColumnName(), expandColConfig.getData(), expandColConfig.getDisplay());
        }

        ExprGen gen = new ExprGen();
        List<Expression> exprList = new ArrayList<>();
        if (dataAttributes.getFilterAttribute() != null) {
            exprList.add(dataAttributes.getFilterAttribute().getRawValue());
        }

        var dimensionValues = resolved.getDimensionValues();
        for (int i = 0; i < resolved.dimensionNames.size(); i++) {
            var dimensionName = resolved.dimensionNames.get(i);
            var dimensionValue = dimensionValues.get(i);
            Expression expr = null;
            // Lookup errors here report the table file's origin.
            var dimConfigOpt = getTable().getDimensionConfigOrThrow(getTable().getTableFile().getOrigin(), new Name(dimensionName.toString()));
            if (dimConfigOpt.isPresent()) {
                var dimConfig = dimConfigOpt.get();
                if (dimConfig.getExpression(null) != null) {
                    List<Expression> arguments = new ArrayList<>();
                    arguments.add(dimConfig.getExpression(null));
                    arguments.add(dimConfig.getFormat() != null ? gen.literal(dimConfig.getFormat()) : gen.literal());
                    arguments.add(gen.literal(dimensionValue));
                    expr = gen.call("is_in_formatted", arguments.toArray(new Expression[0]));
                }
            }
            if (expr == null) {
                expr = gen.equal_op(gen.call("value", gen.literal(dimensionName.toString())), gen.call("_parse_as", gen.literal(dimensionValue), gen.literal(dimensionName.toString())));
            }
            exprList.add(expr);
        }
        Expression conjunctionFilter;
        // A single term is used as it is. Two or more are wrapped in and(). An empty list leaves
        // the attributes' filter untouched.
        if (exprList.isEmpty()) {
            conjunctionFilter = null;
        } else if (exprList.size() == 1) {
            conjunctionFilter = exprList.get(0);
        } else {
            conjunctionFilter = gen.call("and", exprList);
        }

        if (conjunctionFilter != null) {
            dataAttributes.setFilterAttribute(new FilterAttribute(conjunctionFilter));
        }
        return dataAttributes;
    }


    /**
     * Gathers the summaries that one dive's operations refer to. The constructor installs an empty
     * DiveSummaries. The add methods record summaries by name, and finish() writes them in sorted
     * name order, or removes the element when none were added. finish() must run after all
     * operations are built, since building them is what registers summaries.
     */
    protected class OperationSummaryTracker {
        final DiveInstruction diveInstruction;
        /**
         * TreeMap keyed by Name gives sorted output, and keeps a single summary per name.
         */
        final Map<Name, DiveSummary> summaries = new TreeMap<>();  // sorted by name

        OperationSummaryTracker(DiveInstruction diveInstruction) {
            this.diveInstruction = diveInstruction;
            this.diveInstruction.setSummaries(new DiveSummaries());
        }

        /**
         * The first summary registered under a name wins. Later ones with the same name are
         * ignored, even if their attributes differ.
         */
        void add(DiveSummary summary) {
            Name summaryName = new Name(summary.getSummaryName());
            if (!summaries.containsKey(summaryName)) {
                summaries.put(summaryName, summary);
            }
        }

        /**
         * Clears the format attribute on the passed object itself, so callers should not reuse
         * those attributes elsewhere.
         */
        void add(Name summaryName, DataAttributes dataAttrs) {
            if (dataAttrs != null) {
                // Summaries are kept without a format
                dataAttrs.setFormatAttribute(null);
            }
            var diveSummary = new DiveSummary(summaryName.toString());
            if (dataAttrs != null) {
                diveSummary.setDataAttributes(dataAttrs);
            }
            add(diveSummary);
        }

        /**
         * Registers a dive column under its own name, with the data attributes built from its
         * config or the default config.
         */
        void addDiveColumn(Origin origin, Name columnName) throws DiError {
            var columnConfig = _getDiveColumnConfigOrDefault(origin, columnName);
            var dataAttrs = ConvertDiveColumn.dataAttributes(getTable(), columnName.toString(), columnConfig.getData(), columnConfig.getDisplay());
            add(columnName, dataAttrs);
        }

        void addColumn(ResolvedExpandableColumnReference resolved) throws DiError {
            var dataAttrs = _attributesForExpandableColumn(resolved);
            add(resolved.summaryName, dataAttrs);
        }

        void addDimensionCountColumn(ResolvedDimensionCountColumnReference resolved) throws DiError {
            var dataAttrs = ConvertDimension.dataAttributesForDimensionCount(resolved.dimensionName.toString(), null /*config*/);
            add(resolved.summaryName, dataAttrs);
        }

        void addCrossColumn(ResolvedCrossColumnReference resolved) throws DiError {
            var dataAttrs = _attributesForCrossColumn(resolved);
            add(resolved.getSummaryName(), dataAttrs);
        }

        /**
         * An empty tracker removes the DiveSummaries it installed, so a dive without summary
         * references gets no summaries element.
         */
        void finish() {
            if (summaries.isEmpty()) {
                diveInstruction.setSummaries(null);
            } else {
                var summariesElements = diveInstruction.getSummaries();
                for (var summary : summaries.values()) {
                    summariesElements.summariesAppend(summary);
                }
            }
        }
    }

    /**
     * The tracker is created before the operations so that resolving references during sort and
     * filter building can register summaries. finish() runs last for the same reason.
     */
    protected void _addDiveOperations(DiveInstruction diveInstruction, Set<Name> referenceableDimensions, boolean last) throws DiError {
        var tracker = new OperationSummaryTracker(diveInstruction);
        var diveOperations = _diveOperations(tracker, referenceableDimensions, last);
        diveInstruction.setOperations(diveOperations);
        tracker.finish();
    }

    // "lastDive" decides whether sorts and filters on summary columns are added.
    protected DiveOperations _diveOperations(OperationSummaryTracker tracker,
                                             Set<Name> referenceableDimensions,
                                             boolean lastDive) throws DiError {
        // Operations follow the action order in the window. The hide-blank-lines filter, when on,
        // is appended after all of them.
        var actions = getDiveWindow().window.getActions();

        // With no actions and hide-blank-lines off, the dive gets no operations element at all.
        if (actions == null && !getDiveWindow().getHideBlankLines()) {
            return null;
        }

        DiveOperations diveOperations = new DiveOperations();

        if (actions != null) {
            for (var action : actions.getActions()) {
                if (action instanceof SortAction sortAction) {
                    SortOperation sortOp = _sortOperation(sortAction, tracker, referenceableDimensions, lastDive);
                    diveOperations.operationsAppend(sortOp);
                } else if (action instanceof FocusAction focusAction) {
                    // A focus filter may be absent for this dive, for example when it names a
                    // dimension the dive does not contain.
                    var filterOp = _filterOperation(diveOperations, focusAction, tracker, referenceableDimensions, lastDive);
                    if (filterOp.isPresent()) {
                        diveOperations.operationsAppend(filterOp.get());
                    }
                } else {
                    throw new BugError("action type \"" + action.getSdl().getName() + "\"");
                }
            }
        }

        if (getDiveWindow().getHideBlankLines()) {
            // The hide-blank-lines filter is built for every dive level, and it registers every
            // window column as a summary of that dive.
            var hideBlankLinesColumns = _hideBlankLinesExpression(tracker, getDiveWindow().window.getColumns());
            hideBlankLinesColumns.ifPresent(filterExpression -> {
                FilterOperation filterOp = new FilterOperation(filterExpression);
                diveOperations.operationsAppend(filterOp);
            });
        }

        return diveOperations;
    }


    /**
     * Builds one non-blank check per cross dimension, with isSum false because these are
     * dimensions. The checks are joined with OR.
     */
    private Optional<FilterOperation> _hideBlankLinesOperationForCross(DiveDimensions dimensions) {
        List<Expression> listExceptNull = new ArrayList<>();
        for (var dimension : dimensions.getDimensions()) {
            String dimensionName = dimension.getDimensionName(null);
            listExceptNull.add(ConvertUtil.expressionForHideBlankLines(dimensionName, false /*isSum*/));
        }
        return ConvertUtil.expressionDisjunction(listExceptNull).map(FilterOperation::new);
    }

    /**
     * Builds a non-blank check on each top-level column, each cross subcolumn, and each group
     * subcolumn, taken both from the window's list and from the group config. Every checked column
     * is registered with the tracker so the filter can refer to it as a summary. A column listed
     * in both places yields two checks but only one summary. The checks are joined with OR.
     */
    private Optional<Expression> _hideBlankLinesExpression(OperationSummaryTracker tracker, DiveWindowColumns columns) throws DiError {
        List<Expression> listExceptNull = new ArrayList<>();

        if (columns != null) {
            for (var item : columns.getColumns()) {
                if (item instanceof DiveWindowColumn column) {
                    String columnName = column.getColumnName();
                    listExceptNull.add(ConvertUtil.expressionForHideBlankLines(columnName, true /*isSum*/));
                    tracker.addDiveColumn(item.getOrigin(), new Name(columnName));
                } else if (item instanceof DiveWindowCross cross) {
                    for (var diveWindowCrossColumnItem : cross.getColumns().getColumns()) {
                        for (var subcolumn : AnalysisConfigUtil.getCrossColumnItemSubcolumns(getTable().getTableFile(),
                                diveWindowCrossColumnItem)) {
                            var summaryName = subcolumn.getName().toString();
                            listExceptNull.add(ConvertUtil.expressionForHideBlankLines(summaryName, true /*isSum*/));
                            tracker.addDiveColumn(subcolumn.getTagClone().getOrigin(), new Name(summaryName));
                        }
                    }
                } else if (item instanceof DiveWindowColumnGroup group) {
                    for (var column : group.getSubcolumns()) {
                        String columnName = column.getColumnName();
                        listExceptNull.add(ConvertUtil.expressionForHideBlankLines(columnName, true /*isSum*/));
                        tracker.addDiveColumn(column.getOrigin(), new Name(columnName));
                    }
                    var columnGroupConfig = getTable().getDiveColumnGroupConfigOrThrow(group.getOrigin(), new Name(group.getGroupName()));
                    var subcolumns = columnGroupConfig.getSubcolumns();
                    if (subcolumns != null) {
                        for (var column : subcolumns.getSubcolumns()) {
                            String columnName = column.getColumnName();
                            listExceptNull.add(ConvertUtil.expressionForHideBlankLines(columnName, true /*isSum*/));
                            tracker.addDiveColumn(item.getOrigin(), new Name(columnName));
                        }
                    }
                }
            }
        }
        return ConvertUtil.expressionDisjunction(listExceptNull);
    }

    /**
     * Builds one sort item per sort column, except for a "dimensions" reference, which expands in
     * place. A dimension sorts only if this dive contains it. Summary references (column,
     * dimension count, cross) are sorted only on the last dive, where they are also registered
     * with the tracker. Every reference is resolved on every dive, so bad references raise errors
     * even where they are skipped.
     */
    private SortOperation _sortOperation(SortAction sortAction, OperationSummaryTracker tracker, Set<Name> referenceableDimensions, boolean last)
            throws DiError {
        SortOperation sortOp = new SortOperation();
        for (var sortColumn : sortAction.getSortColumns()) {
            SortItem item = null;
            var colRef = sortColumn.getColumn();

            // Deprecated reference forms are rewritten first, so the instanceof checks below see
            // the current form.
            colRef = AnalysisDeprecations.fixDeprecatedColumnReference(colRef); // do before first use

            if (colRef instanceof DimensionColumnReference dimRef) {
                var resolved = _resolveDimensionColumnReference(dimRef);
                // A dimension not in this dive is skipped
                if (referenceableDimensions.contains(resolved.dimensionName)) {
                    item = new DimensionSortItem(resolved.dimensionName.toString());
                }
            } else if (colRef instanceof DimensionsColumnReference) {
                // Adds every main and expand dimension that this dive contains, in the order
                // getMainAndExpandDimensions yields them. Each one carries the sort column's
                // reverse flag. These items are appended directly, so item stays null.
                for (var name: getDiveWindow().getMainAndExpandDimensions()) {
                    if (referenceableDimensions.contains(name)) {
                        var dimItem = new DimensionSortItem(name.toString());
                        if (Boolean.TRUE.equals(sortColumn.getReverse())) {
                            dimItem.setReverse(true);
                        }
                        sortOp.itemsAppend(dimItem);
                    }
                }
            } else if (colRef instanceof ExpandableColumnReference colRefYes) {
                var resolved = _resolveExpandableColumnReference(colRefYes);
                if (last) {
                    item = new SummarySortItem(resolved.summaryName.toString());
                    tracker.addColumn(resolved);
                }

            } else if (colRef instanceof DimensionCountColumnReference colRefDimCnt) {
                var resolved = _resolveDimensionCountColumnReference(colRefDimCnt);
                if (last) {
                    tracker.addDimensionCountColumn(resolved);
                    item = new SummarySortItem(resolved.summaryName.toString());
                }
            } else if (colRef instanceof CrossColumnReference colRefX) {
                var resolved = _resolveCrossColumnReference(colRefX);
                if (last) {
                    tracker.addCrossColumn(resolved);
                    item = new SummarySortItem(resolved.getSummaryName().toString());
                }
            } else {
                throw new BugError("unrecognized column-reference type \"" + colRef.getSdl().getName() + "\"");
            }

            // item is null when the reference was skipped for this dive, or already handled by the
            // dimensions branch.
            if (item != null) {
                boolean reverse = Boolean.TRUE.equals(sortColumn.getReverse());
                if (reverse) {
                    item.setReverse(true);
                }
                sortOp.itemsAppend(item);
            }
        }
        return sortOp;
    }

    private Optional<FilterOperation> _filterOperation(DiveOperations diveOperations, FocusAction action, OperationSummaryTracker tracker,
                                                       Set<Name> referenceableDimensions, boolean last) throws DiError {
        Expression expression;

        // Each focus rule kind maps to an expression. Column and rows rules can yield nothing for
        // this dive, and then no filter operation is added. The not flag wraps whatever expression
        // results.
        var rule = action.getFocusRule();
        if (rule instanceof FocusColumn column) {
            var optExpression = _expressionForFocusColumn(action, column, tracker, referenceableDimensions);
            if (optExpression.isEmpty()) {
                // dimension not in this dive
                return Optional.empty();
            }
            expression = optExpression.get();
        } else if (rule instanceof FocusFirst first) {
            expression = _expressionForFocusFirst(first.getCount());
        } else if (rule instanceof FocusLast last1) {
            expression = _expressionForFocusLast(last1.getCount());
        } else if (rule instanceof FocusExpression focusExpression) {
            expression = _expressionForFocusExpression(focusExpression, tracker);
        } else if (rule instanceof FocusRows focusRows) {
            // Here a row dimension missing from the data is matched as null, unlike the
            // parent-filter paths, which pass false.
            var optExpression = _expressionForFocusRows(focusRows, referenceableDimensions, true /*nullForMissingDimension*/);
            if (optExpression.isEmpty()) {
                return Optional.empty();
            }
            expression = optExpression.get();
        } else {
            throw new BugError("unrecognized focus rule \"" + rule.getSdl().getName() + "\"");
        }

        if (action.getNotFlag() != null) {
            expression = new ExprGen().not_op(expression);
        }

        return Optional.of(new FilterOperation(expression));
    }

    /**
     * For each reference kind, computes the id the filter reads, whether it is a summary, and the
     * format used to parse string targets. Summary references are registered with the tracker. A
     * dimension yields dimension("<name>"). A summary yields summary("<id>") with parse-as
     * "__sum_<id>". A dimension the dive lacks gives an empty result, but only after resolution
     * and format lookup, so their errors still surface.
     */
    private Optional<Expression> _expressionForFocusColumn(FocusAction action,
                                                   FocusColumn focus, OperationSummaryTracker tracker,
                                                   Set<Name> referenceableDimensions)
            throws DiError {
        final String columnRefId;
        final boolean isSummary;
        final String tooltipFormat;
        final String columnParseAs;

        var colRef = AnalysisDeprecations.fixDeprecatedColumnReference(focus.getColumn()); // do before first use

        if (colRef instanceof DimensionColumnReference dimRef) {
            var resolved = _resolveDimensionColumnReference(dimRef);
            columnRefId = resolved.dimensionName.toString();
            isSummary = false;
            tooltipFormat = getTable().getDimensionOrDiveColumnFormat(resolved.dimensionName);
            if (!referenceableDimensions.contains(resolved.dimensionName)) {
                return Optional.empty();
            }

        } else if (colRef instanceof ExpandableColumnReference colRefYes) {
            var resolved = _resolveExpandableColumnReference(colRefYes);
            tracker.addColumn(resolved);

            columnRefId = resolved.summaryName.toString();
            isSummary = true;
            if (resolved.subcolumn == null) {
                tooltipFormat = getTable().getDimensionOrDiveColumnFormat(resolved.columnName);
            } else {
                var exp = colRefYes.getExpand();
                var expandName = new Name(exp.getExpandName());
                var subColumnName = new Name(exp.getSubcolumn().getColumnName());
                tooltipFormat = getTable().getExpandedDiveColumnFormat(resolved.columnName, expandName, subColumnName);
            }
        } else if (colRef instanceof DimensionCountColumnReference colRefDimCnt) {
            var resolved = _resolveDimensionCountColumnReference(colRefDimCnt);
            tracker.addDimensionCountColumn(resolved);
            columnRefId = resolved.summaryName.toString();
            isSummary = true;
            tooltipFormat = null;

        } else if (colRef instanceof CrossColumnReference colRefX) {
            var resolved = _resolveCrossColumnReference(colRefX);
            tracker.addCrossColumn(resolved);

            columnRefId = resolved.getSummaryName().toString();
            isSummary = true;
            if (resolved.subcolumn == null) {
                // With no expand, the cross cell's full summary name is what is passed to the
                // format lookup.
                tooltipFormat = getTable().getDimensionOrDiveColumnFormat(resolved.getSummaryName());
            } else {
                var subColumnName = new Name(resolved.subcolumn.getColumnName());
                tooltipFormat = getTable().getExpandedDiveColumnFormat(resolved.columnName, resolved.expandName, subColumnName);
            }

        } else {
            throw new BugError("unrecognized column-reference type \"" + colRef.getSdl().getName() + "\"");
        }

        Expression columnValue = _columnValueExpr(columnRefId, isSummary, false);
        columnParseAs = _parseAsColumn(columnRefId, isSummary);
        Expression filterStringView = _expressionForFocusColumnRule(focus.getFocusColumnRule(), columnValue, tooltipFormat, columnParseAs, action.getMatchCase());
        return Optional.of(filterStringView);
    }

    /**
     * The five comparison rules share _expressionForValueComparison with a different operator.
     * startswith and contains work on the string form of the column value and honour matchCase.
     */
    private static Expression _expressionForFocusColumnRule(FocusColumnRule rule,
                                                            Expression columnValue, String tooltipFormat,
                                                            String columnParseAs, boolean matchCase)
            throws DiError {
        if (rule instanceof FocusLessThan lt) {
            return _expressionForValueComparison(columnValue, lt.getRawTarget(), columnParseAs, tooltipFormat, ExprGen::less_than_op);
        } else if (rule instanceof FocusLessThanOrEquals lte) {
            return _expressionForValueComparison(columnValue, lte.getRawTarget(), columnParseAs, tooltipFormat, ExprGen::less_than_or_equal_op);
        } else if (rule instanceof FocusGreaterThan gt) {
            return _expressionForValueComparison(columnValue, gt.getRawTarget(), columnParseAs, tooltipFormat, ExprGen::greater_than_op);
        } else if (rule instanceof FocusGreaterThanOrEquals gte) {
            return _expressionForValueComparison(columnValue, gte.getRawTarget(), columnParseAs, tooltipFormat, ExprGen::greater_than_or_equal_op);
        } else if (rule instanceof FocusEquals eq) {
            return _expressionForValueComparison(columnValue, eq.getRawTarget(), columnParseAs, tooltipFormat, ExprGen::equal_op);
        } else if (rule instanceof FocusStartsWith startsWith) {
            return _expressionForFocusColumnStartsWith(columnValue, startsWith.getValue(), matchCase);
        } else if (rule instanceof FocusContains contains) {
            return _expressionForFocusColumnContains(columnValue, contains.getValue(), matchCase);
        }
        throw new BugError("unrecognized column focus rule \"" + rule.getSdl().getName() + "\"");
    }

    /**
     * Numeric targets become literals as they are. String targets are parsed into the column's
     * type. Example: target "1000" on summary column Revenue with column format F becomes
     * _parse_as("1000", "__sum_Revenue", F). Without a format, the third argument is omitted. Any
     * other target type raises a DiError citing the value's origin.
     */
    private static Expression _expressionForValueComparison(Expression columnValue, SDLValue targetValue, String columnParseAs,
                                                           String tooltipFormat, TriFunction<ExprGen,Expression,Expression,Expression> op)
    throws DiError
    {
        final Expression targetExpression;

        ExprGen gen = new ExprGen();
        SDLValueType type = targetValue.getType();
        if (type == SDL_INTEGER || type == SDL_DOUBLE || type == SDL_FIXED100) {
            targetExpression = targetValue.asExpression();
        } else if (type == SDL_STRING) {
            // String targets are parsed like the column, with its format when it has one
            if (tooltipFormat != null) {
                targetExpression = gen.call("_parse_as", gen.literal(targetValue.getStringValue()), gen.literal(columnParseAs), gen.literal(tooltipFormat));
            } else {
                targetExpression = gen.call("_parse_as", gen.literal(targetValue.getStringValue()), gen.literal(columnParseAs));
            }
        } else {
            throw new DiError(targetValue.getOrigin() + ": Focus value must be a number or a string");
        }

        return op.apply(gen, columnValue, targetExpression);
    }

    private static Expression _expressionForFocusColumnStartsWith(Expression exprColumn, String rawValue, boolean matchCase) {
        return _expressionForStringFunc(exprColumn, "startswith", rawValue, matchCase);
    }

    /**
     * Keeps rows where index() of the value in the column's string form returns more than 0.
     */
    private static Expression _expressionForFocusColumnContains(Expression exprColumn, String rawValue, boolean matchCase) {
        final ExprGen gen = new ExprGen();
        Expression expression1 = _expressionForStringFunc(exprColumn, "index", rawValue, matchCase);
        Expression expression2 = gen.literal(0L);
        return gen.greater_than_op(expression1, expression2);
    }

    /**
     * Compares the column's string form. With matchCase off, both sides are lowered. Example:
     * value "ABC" gives startswith(lower(string(col)), "abc").
     */
    private static Expression _expressionForStringFunc(Expression exprColumn, String funcName, String rawValue, boolean matchCase) {
        final ExprGen gen = new ExprGen();
        Expression expColValueString = gen.call("string", exprColumn);
        String rawCmpValue = rawValue;
        if (!matchCase) {
            rawCmpValue = rawCmpValue.toLowerCase();
            expColValueString = gen.call("lower", expColValueString);
        }

        return gen.call(funcName, expColValueString, gen.literal(rawCmpValue));
    }

    /**
     * Example: FocusFirst with count 10 keeps rows whose row_number is at most 10.
     */
    private static Expression _expressionForFocusFirst(long count) {
        final ExprGen gen = new ExprGen();
        Expression expression1 = gen.call("row_number");
        Expression expression2 = gen.literal(count);
        // row_number <= count
        return gen.less_than_or_equal_op(expression1, expression2);
    }

    /**
     * Example: row_count 50 and count 10 give row_number > 40, which keeps rows 41 to 50.
     */
    private static Expression _expressionForFocusLast(long count) {
        final ExprGen gen = new ExprGen();
        Expression expression1 = gen.call("row_number");
        Expression expression2 = gen.subtract_op(gen.call("row_count"), gen.literal(count));
        // row_number > row_count - count
        return gen.greater_than_op(expression1, expression2);
    }

    // Returns an empty Optional if no row names a usable dimension.
    // A null referenceableDimensions accepts every dimension.
    private Optional<Expression> _expressionForFocusRows(FocusRows rows, Set<Name> referenceableDimensions, boolean nullForMissingDimension) throws DiError {
        // The LinkedHashMap keeps the rows' order. Rows with identical dimension names and values
        // collapse into one entry.
        Map<Pair<List<Name>/*dimensions*/,List<String>/*values*/>,Expression> expressionPerDimension = new LinkedHashMap<>();
        for (var row : rows.getRows()) {
            var dimensionNames = new ArrayList<Name>();
            var dimensionValues = new ArrayList<String>();
            for (var focus: row.getFocusDimensions()) {
                var dimensionName = new Name(focus.getDimensionName());
                // Dimensions outside referenceableDimensions are dropped from the row. A row left
                // with none is skipped entirely.
                if (referenceableDimensions == null || referenceableDimensions.contains(dimensionName)) {
                    dimensionNames.add(dimensionName);
                    dimensionValues.add(focus.getDimensionValue());
                }
            }

            // The dimension could have been removed from the window
            if (!dimensionNames.isEmpty()) {
                var expression = ConvertUtil.expressionForDimensionValues(getTable(), dimensionNames, dimensionValues, nullForMissingDimension);
                expressionPerDimension.put(Pair.of(dimensionNames,dimensionValues), expression);
            }
        }

        // Proper prefixes of each row's dimensions and values
        Set<Pair<List<Name>,List<String>>> allPrefixes = new HashSet<>();
        for (var dimensionsAndValues: expressionPerDimension.keySet()) {
            var names = dimensionsAndValues.getLeft();
            var values = dimensionsAndValues.getRight();

            // len runs from size-1 down to 1, so only proper prefixes are collected and a row
            // never removes itself.
            int minSize = Math.min(names.size(), values.size());
            for (int len = minSize-1; len >= 1; len--) {
                allPrefixes.add(Pair.of(names.subList(0,len), values.subList(0,len)));
            }
        }

        // Apply precedence rules.  More values are dominant over less values
        for (var dimensionsAndValues: allPrefixes) {
            // Example: rows (Region=East), (Region=East, Year=2020) and (Region=West). The second
            // row adds the prefix (Region=East), so the first row is dropped, and the result is
            // (East, 2020) OR (West).
            expressionPerDimension.remove(dimensionsAndValues);
        }

        // An empty result means no row named a usable dimension, and the caller then adds no
        // filter.
        List<Expression> listExceptNull = new ArrayList<>(expressionPerDimension.values());

        return ConvertUtil.expressionDisjunction(listExceptNull);
    }

    /**
     * Rewrites the user's expression node by node through _projectFocusExpression. A DiError
     * thrown inside the lambda is wrapped in a RuntimeException to get past it, then rethrown as a
     * DiError carrying that message. Any other RuntimeException raised during projection also
     * becomes a DiError.
     */
    private Expression _expressionForFocusExpression(FocusExpression focusExpression, OperationSummaryTracker tracker) throws DiError {
        try {
            return ExpressionUtil.project(focusExpression.getRawExpression(), expr -> {
                try {
                    return _projectFocusExpression(expr, tracker);
                } catch (DiError diError) {
                    throw new RuntimeException(diError);
                }
            });
        } catch (RuntimeException re) {
            throw new DiError(re.getMessage(), re);
        }
    }

    /**
     * Rewrites column, column_custom_property, column_system_property and value calls into summary
     * calls on a checked dive column, registering the column with the tracker. A dimcount call
     * becomes a summary of its own. The summary-family names are rejected with a DiError that
     * points to the column form. Returns null for every node it does not rewrite.
     */
    private Expression _projectFocusExpression(Expression expression, OperationSummaryTracker tracker) throws DiError {
        if (expression instanceof FunctionCall fc) {
            String functionName = fc.getFunctionName();
            if (functionName.equals("column")
                    || functionName.equals("column_custom_property")
                    || functionName.equals("column_system_property")
                    || functionName.equals("value")) {
                if (fc.getArguments().size() != 1) {
                    throw new DiError(fc.getOrigin() + ": " + functionName + "() expects one argument");
                }
                // The argument must be a string per ExpressionUtil.getStringFromArgument.
                // Otherwise a DiError is raised.
                String column = ExpressionUtil.getStringFromArgument(fc.getArguments().get(0));
                if (column == null) {
                    throw new DiError(fc.getOrigin() + ": Invalid argument to " + functionName + "()");
                }
                // Verify column refers to a dive column or a column in a dive column group
                boolean isColumnDefined = false;
                // A column counts as defined if it is an available dive column that is not a
                // group, or a subcolumn in the config of an available dive column group.
                for (var colName : getTable().getAvailableDiveColumns()) {
                    boolean matches = false;
                    if (getTable().isColumnGroup(colName)) {
                        var columnGroupConfig = getTable().getDiveColumnGroupConfigOrThrow(fc.getOrigin(), colName);
                        var subcolumns = columnGroupConfig.getSubcolumns();
                        if (subcolumns != null) {
                            for (var sub: subcolumns.getSubcolumns()) {
                                if (new Name(column).matches(sub.getColumnName())) {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        matches = colName.matches(column);
                    }
                    if (matches) {
                        isColumnDefined = true;
                        break;
                    }
                }
                if (!isColumnDefined) {
                    throw new DiError(fc.getOrigin() + ": Cannot call " + functionName + "() on column \"" + column + "\": does not refer to a dive column or a column in a dive column group");
                }

                // Track the column as a summary of this dive
                var ref = new ExpandableColumnReference(fc.getOrigin(), column);
                // Resolution goes through the same path as sort and focus column references, so
                // the summary name matches the one a column focus would use.
                var resolvedRef = _resolveExpandableColumnReference(ref);
                tracker.addColumn(resolvedRef);

                // Finally, translate the function name
                String translatedFunctionName = functionName
                        .replace("column", "summary")
                        .replace("value", "summary");

                // Example: column_system_property becomes summary_system_property, value becomes
                // summary, and column becomes summary. The original arguments are kept.
                return new FunctionCall(translatedFunctionName, fc.getArguments().toArray(new Expression[fc.getArguments().size()]));

            } else if (functionName.equals("dimcount")) {

                // The dimcount call gets its own summary, named after its arguments
                Name summaryName = new Name(FOCUS_DIMCOUNT_SUM_PREFIX + fc.getArguments().stream().map(Expression::toString).collect(Collectors.joining(",")));
                // The summary's measure expression is the original dimcount call. Its name is
                // focus-dimcount: followed by the arguments' toString() joined with commas, so
                // identical calls share one summary.
                DataAttributes dataAttributes = new DataAttributes();
                dataAttributes.setMeasureExpressionAttribute(new MeasureExpressionAttribute(fc));
                tracker.add(summaryName, dataAttributes);

                ExprGen gen = new ExprGen();
                return gen.call("summary", gen.literal(summaryName.toString()));
            } else if (functionName.equals("summary")) {
                throw new DiError(fc.getOrigin() + ": summary() is not valid in this context, use column() instead");
            } else if (functionName.equals("summary_custom_property")) {
                throw new DiError(fc.getOrigin() + ": summary_custom_property() is not valid in this context, use column_custom_property() instead");
            } else if (functionName.equals("summary_system_property")) {
                throw new DiError(fc.getOrigin() + ": summary_system_property() is not valid in this context, use column_system_property() instead");
            }
        }
        return null;
    }



    /////////////////////////////////////////////////////
    // SubWindow Filter
    /////////////////////////////////////////////////////

    @Override
    Optional<Expression> windowFilter(ComposeWindowFunc compose) throws DiError {
        // Builds the filter a child window applies. If every focus action converts directly, those
        // filters are used. Otherwise this window is composed and its visible rows are matched.
        // The selection filter is then ANDed in.
        List<Expression> filters = new ArrayList<>();

        try {
            _simpleWindowFilter().ifPresent(t -> filters.add(t));
        } catch (WindowFilterIsComplexException e) {
            // compose.call() runs only on this fallback path, so composing the window is avoided
            // when every focus converts directly.
            _complexWindowFilter(_getComposedRows(compose.call())).ifPresent(t -> filters.add(t));
        }

        _selectionFilter().ifPresent(t -> filters.add(t));
        return ConvertUtil.expressionConjunction(filters);
    }

    private Optional<Expression> _simpleWindowFilter() throws DiError, WindowFilterIsComplexException {
        // Sorts add nothing. The first focus that _filterExpressionIfEasy cannot convert aborts
        // with WindowFilterIsComplexException, which sends windowFilter to the composed-row path.
        // The converted filters are ANDed.
        var actions = getDiveWindow().window.getActions();

        List<Expression> filters = new ArrayList<>();
        if (actions != null) {
            for (var action : actions.getActions()) {
                if (action instanceof SortAction) {
                    // Sorting does not filter
                } else if (action instanceof FocusAction) {
                    var filterAction = _filterExpressionIfEasy((FocusAction) action);
                    filters.add(filterAction.orElseThrow(() -> new WindowFilterIsComplexException()));
                } else {
                    throw new BugError("action type \"" + action.getSdl().getName() + "\"");
                }
            }
        }
        return ConvertUtil.expressionConjunction(filters);
    }

    // Thrown when a focus action cannot be turned into a simple filter
    private static class WindowFilterIsComplexException extends Exception {
    }

    /**
     * Subclasses pick the composed lines that stand for data rows. Each line's dimensionValues
     * drives the filter.
     */
    protected abstract List<ComposedLine> _getComposedRows(ComposedFile composedFile);


    // Creates a filter that matches the dimension values of each composed row
    protected Optional<Expression> _complexWindowFilter(List<? extends ComposedLine> composedRows) throws DiError {
        // With no selected dimensions, there is no filter. With no composed rows, literal false
        // lets nothing through. Otherwise each row becomes a match on its dimension values, and
        // the matches are ORed.
        final ExprGen gen = new ExprGen();

        if (getDiveWindow().getSelectedDimensions().isEmpty()) {
            return Optional.empty();
        }
        if (composedRows.isEmpty()) {
            return Optional.of(gen.literal(false));
        }

        List<Expression> expressions = new ArrayList<>();
        for (ComposedLine line : composedRows) {
            List<String> dimensionValues = line.dimensionValues;

            // Maps a value list to the dimension names at that depth. A null result for a composed
            // row means the values do not fit the window, which is treated as a bug.
            List<Name> dimensionNames = getDiveWindow().getDimensionsAtDataRow(dimensionValues);
            if (dimensionNames == null) {
                throw new BugError("bad dimensionValues in ComposedLine");
            }

            Expression expression = ConvertUtil.expressionForDimensionValues(getTable(), dimensionNames, dimensionValues);
            expressions.add(expression);
        }
        return ConvertUtil.expressionDisjunction(expressions);
    }

    private Optional<Expression> _selectionFilter() throws DiError {
        // Selected rows match their dimension values. Selected cross cells match their row values
        // AND their cross-column values. All matches are ORed. No selected dimensions means no
        // filter, and an empty selection gives literal false.
        final DiveWindowSelection selection = getDiveWindow().window.getSelection();
        if (selection == null) {
            return Optional.empty();
        }

        final ExprGen gen = new ExprGen();

        List<SelectionRow> rows = selection.getRow();
        List<SelectionCrossCell> crossCells = selection.getCrossCell();

        if (getDiveWindow().getSelectedDimensions().isEmpty()) {
            return Optional.empty();
        }
        if (rows.isEmpty() && crossCells.isEmpty()) {
            // Nothing is selected, so nothing passes
            return Optional.of(gen.literal(false));
        }

        List<Expression> expressions = new ArrayList<>();
        for (SelectionRow row : rows) {
            List<String> dimensionValues = row.getDimensionValues();

            List<Name> dimensionNames = getDiveWindow().getDimensionsAtDataRow(dimensionValues);
            if (dimensionNames == null) {
                // Unlike composed rows, a user-written selection row with too many values is a
                // DiError citing the row's origin.
                throw new DiError(row.getOrigin() + ": Selection row has too many values");
            }

            Expression expression = ConvertUtil.expressionForDimensionValues(getTable(), dimensionNames, dimensionValues);
            expressions.add(expression);
        }

        List<Name> crossDimensionNames = null;
        for (SelectionCrossCell crossCell : crossCells) {

            List<String> dimensionValues = crossCell.getRow().getDimensionValues();
            List<Name> dimensionNames = getDiveWindow().getDimensionsAtDataRow(dimensionValues);
            if (dimensionNames == null) {
                throw new DiError(crossCell.getRow().getOrigin() + ": Selection row has too many values");
            }
            Expression rowExpression = ConvertUtil.expressionForDimensionValues(getTable(), dimensionNames, dimensionValues);

            List<String> crossDimensionValues = new ArrayList<>();
            List<Name> crossDimensionValueNames = new ArrayList<>();
            for (SelectionCrossColumnDimension crossDimension : crossCell.getCrossColumn().getDimensions()) {
                crossDimensionValues.add(crossDimension.getDimensionValue());
                crossDimensionValueNames.add(new Name(crossDimension.getDimensionName()));
            }

            // dimension names and their order should match for all cross cells
            if (crossDimensionNames == null) {
                crossDimensionNames = crossDimensionValueNames;
            } else if (!crossDimensionNames.equals(crossDimensionValueNames)) {
                throw new DiError("dimension names in the cross-cells do not match");
            }
            Expression crossExpression = ConvertUtil.expressionForDimensionValues(getTable(), crossDimensionNames, crossDimensionValues);

            // Both parts are expressions here, so the conjunction is always present and get() is
            // safe.
            Expression andExpression = ConvertUtil.expressionConjunction(Arrays.asList(rowExpression, crossExpression)).get();
            expressions.add(andExpression);
        }

        return ConvertUtil.expressionDisjunction(expressions);
    }


    // Returns the filter for a focus action when it can be built without composing the window
    private Optional<Expression> _filterExpressionIfEasy(FocusAction action) throws DiError {
        // Only dimension-column focus, first, last and rows convert directly. Column,
        // dimension-count and cross references are still resolved, so bad references raise errors
        // here, before empty signals the complex path. A focus expression is always complex.
        Expression expression;

        var rule = action.getFocusRule();
        if (rule instanceof FocusColumn column) {
            var colRef = AnalysisDeprecations.fixDeprecatedColumnReference(column.getColumn()); // do before first use
            if (colRef instanceof DimensionColumnReference dimRef) {
                var resolved = _resolveDimensionColumnReference(dimRef);
                String columnRefId = resolved.dimensionName.toString();
                // The filter reads value(<column>) with the dimension config's column name.
                // Without a config, the dimension name is used, and the same name serves as
                // parse-as.
                String columnRefDim = getTable()
                        .getDimensionConfigOrThrow(colRef.getOrigin(), resolved.dimensionName)
                        .map(DimensionConfig::getColumnName)
                        .orElse(columnRefId); // without a dimension config, use the dimension name

                String tooltipFormat = getTable().getDimensionOrDiveColumnFormat(resolved.dimensionName);
                String columnParseAs = _parseAsColumn(columnRefDim, false);
                Expression columnValue = _columnValueExpr(columnRefDim, false, true);
                expression = _expressionForFocusColumnRule(column.getFocusColumnRule(), columnValue, tooltipFormat, columnParseAs, action.getMatchCase());

            } else if (colRef instanceof ExpandableColumnReference colRefYes) {
                _resolveExpandableColumnReference(colRefYes);
                return Optional.empty();

            } else if (colRef instanceof DimensionCountColumnReference colRefDimCnt) {
                _resolveDimensionCountColumnReference(colRefDimCnt);
                return Optional.empty();
            } else if (colRef instanceof CrossColumnReference colRefX) {
                _resolveCrossColumnReference(colRefX);
                return Optional.empty();
            } else {
                throw new BugError("unrecognized column-reference type \"" + colRef.getSdl().getName() + "\"");
            }

        } else if (rule instanceof FocusFirst first) {
            expression = _expressionForFocusFirst(first.getCount());
        } else if (rule instanceof FocusLast last) {
            expression = _expressionForFocusLast(last.getCount());
        } else if (rule instanceof FocusExpression) {
            return Optional.empty();
        } else if (rule instanceof FocusRows rows) {
            // Rows are not limited to a dive's dimensions here, and missing dimensions are not
            // matched as null.
            var optExpression = _expressionForFocusRows(rows, null /*referenceableDimensions*/, false);
            if (optExpression.isEmpty()) {
                return Optional.empty();
            }
            expression = optExpression.get();
        } else {
            throw new BugError("unrecognized focus rule \"" + rule.getSdl().getName() + "\"");
        }

        if (action.getNotFlag() != null) {
            expression = new ExprGen().not_op(expression);
        }

        return Optional.of(expression);
    }


    /**
     * Without a selection: returns the selected dimensions and their labels, no selection values,
     * a count of -1, and singleFocusValue set when any focus action exists. With a selection: the
     * parent dimensions are those at the longest selected row, plus the first cross cell's cross
     * dimensions. Selection values are given only for exactly one row or exactly one cross cell.
     * The count is rows plus cross cells.
     */
    @Override public ParentInfo parentInfo() {

        var selection = getDiveWindow().window.getSelection();
        if (selection == null) {

            List<Name> dimensions = getDiveWindow().getSelectedDimensions();
            FocusAction focusAction = null;
            if (getDiveWindow().window.getActions() != null) {
                for (var action : getDiveWindow().window.getActions().getActions()) {
                    // Only whether a focus action exists matters. The loop keeps the last one but
                    // reads nothing from it.
                    if (action instanceof FocusAction) {
                        focusAction = (FocusAction) action;
                    }
                }
            }
            if (focusAction != null) {
                return new ParentInfo(dimensions, dimensions.stream().map(name -> getTable().getDimensionLabel(name)).toList(), /*selectionValues*/null, -1, /*singleFocusValue*/true);
            }
            return new ParentInfo(dimensions, dimensions.stream().map(name -> getTable().getDimensionLabel(name)).toList(), /*selectionValues*/null, -1, /*singleFocusValue*/false);
        }

        // Longest dimension values from SelectionRows and SelectionCrossCells
        List<String> longestDimensionValues = null;

        List<SelectionRow> selectionRows = selection.getRow();
        for (var row : selectionRows) {
            List<String> values = row.getDimensionValues();
            // Strictly longer lists replace the current one, so among equally long lists the first
            // seen is kept.
            if (longestDimensionValues == null || values.size() > longestDimensionValues.size()) {
                longestDimensionValues = values;
            }
        }

        List<SelectionCrossCell> crossCells = selection.getCrossCell();
        List<Name> crossColumnDimensions = null;
        for (var cell : crossCells) {
            List<String> values = cell.getRow().getDimensionValues();
            if (longestDimensionValues == null || values.size() > longestDimensionValues.size()) {
                longestDimensionValues = values;
            }
            // Cross dimensions are taken from the first cross cell only. _selectionFilter requires
            // every cell to share them.
            if (crossColumnDimensions == null) {
                crossColumnDimensions = new ArrayList<>();
                for (var dim : cell.getCrossColumn().getDimensions()) {
                    crossColumnDimensions.add(new Name(dim.getDimensionName()));
                }
            }
        }
        List<Name> parentDimensions = new ArrayList<>();
        if (longestDimensionValues != null) {
            parentDimensions = getDiveWindow().getDimensionsAtDataRow(longestDimensionValues);
        }
        if (crossColumnDimensions != null) {
            parentDimensions = ArrayUtils.concat(parentDimensions, crossColumnDimensions);
        }

        List<String> selectionValues = null;

        if (selectionRows.size() == 1 && crossCells.size() == 0) {
            // Exactly one row is selected
            SelectionRow selectionRow = selectionRows.get(0);
            selectionValues = selectionRow.getDimensionValues();
        } else if (selectionRows.size() == 0 && crossCells.size() == 1) {
            // Exactly one cross cell is selected: row values followed by cross-column values
            SelectionCrossCell selectionCell = crossCells.get(0);
            // Example: row values [East] with cross-column values [2020] give selection values
            // [East, 2020], row values first.
            selectionValues = new ArrayList<>(selectionCell.getRow().getDimensionValues());
            for(var crossColumnDimension : selectionCell.getCrossColumn().getDimensions()) {
                selectionValues.add(crossColumnDimension.getDimensionValue());
            }
        }

        int selectionCount = selectionRows.size() + crossCells.size();
        return new ParentInfo(parentDimensions,
                parentDimensions.stream().map(name -> getTable().getDimensionLabel(name)).toList(),
                selectionValues, selectionCount, /*singleFocusValue*/false);
    }


    /**
     * Example: column Region gives dimension("Region"). With paramFieldObject it gives
     * value("Region"). With summary it gives summary("Region"). summary takes precedence over
     * paramFieldObject.
     */
    protected static Expression _columnValueExpr(String column, boolean summary, boolean paramFieldObject) {
        ExprGen gen = new ExprGen();
        return gen.call(summary ? "summary" : paramFieldObject ? "value" : "dimension", gen.literal(column));
    }

    /**
     * Example: summary column Revenue parses as "__sum_Revenue". A dimension parses under its own
     * name.
     */
    protected static String _parseAsColumn(String column, boolean summary) {
        String parseAs;
        if (summary) {
            parseAs = "__sum_" + column;
        } else {
            parseAs = column;
        }
        return parseAs;
    }

    // Filters from focus actions on dimension columns and on focus rows
    protected Optional<Expression> focusFilter() throws DiError {
        // Only focus-column actions on dimension references and focus-rows actions contribute.
        // Summary-based focus is left to the dive operations. The results are ANDed, and this is
        // the filter that _diveInstructionWithSubtotals puts on the top row dive and
        // columnInstructions passes to cross dives.
        var actions = getDiveWindow().window.getActions();

        List<Expression> filters = new ArrayList<>();
        if (actions != null) {
            for (var action : actions.getActions()) {
                if (action instanceof SortAction) {
                    // Sorting does not filter
                } else if (action instanceof FocusAction) {
                    var focusAction = (FocusAction) action;
                    var rule = focusAction.getFocusRule();
                    if (rule instanceof FocusColumn) {
                        if (((FocusColumn) rule).getColumn() instanceof DimensionColumnReference) {
                            var filterAction = _filterExpressionIfEasy((FocusAction) action);
                            filters.add(filterAction.get());
                        }
                    } else if (rule instanceof FocusRows) {
                        // Rows are not limited to any dive's dimensions here. The not flag is
                        // applied at this point, because _expressionForFocusRows does not apply
                        // it.
                        var optExpression = _expressionForFocusRows((FocusRows) rule, null /*referenceableDimensions*/, false);
                        optExpression.ifPresent(focusRowsExpr -> {
                            Expression focusRows = focusRowsExpr;
                            if (focusAction.getNotFlag() != null) {
                                focusRows = new ExprGen().not_op(focusRowsExpr);
                            }
                            filters.add(focusRows);
                        });
                    }
                } else {
                    throw new BugError("action type \"" + action.getSdl().getName() + "\"");
                }
            }
        }
        return ConvertUtil.expressionConjunction(filters);
    }


}
