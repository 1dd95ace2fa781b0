/*
 * Turns a matrix analysis window into a Springboard table file by building header rows, an
 * optional scale footer, measure and group rows with expandable dive rows, columns, and cell
 * overrides. convert() calls the builders in a fixed order, and each one reads the matrix window
 * kept in _window. The builders share string ids: rows get ids such as "group-head",
 * "cross-head:N" and "group-measure:G:R", and cellInstructions targets those same ids. A prefix
 * changed in one place must therefore be changed where it is matched. The matrix window cannot
 * provide a filter or parent info for later windows, so those two methods throw BugError.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.analysis.config.server.AnalysisServerMatrixWindow;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionExpand;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionsBase;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCross;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCrossColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCrossColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowRow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowRowExpand;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowRowGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowRowItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowRows;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimensions;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.Instruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionException;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionExceptions;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionLabel;
import com.zallabex.spectre.grammars.SpringboardGrammar.LabelCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.MeasureAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.MeasureExpressionAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.ScaleCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellOverride;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellOverrides;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellSpan;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableColumnInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableFooter;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableHeader;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableInstructionDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableRowInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableSpecification;
import com.zallabex.spectre.grammars.SpringboardGrammar.TextIndentAttribute;
import com.zallabex.springboard.style.Length;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Keeps the matrix-typed window in its own field so getWindow can return the narrower type without
 * a cast.
 */
class MatrixWindowConverter extends WindowConverter {
    private AnalysisServerMatrixWindow _window;

    MatrixWindowConverter(TableConverter table, AnalysisServerMatrixWindow window, Optional<Expression> parentFilter,
            boolean forParentWindowFilter) {
        super(table, window, parentFilter, forParentWindowFilter);
        // Same object passed to super, stored here as the matrix type.
        _window = window;
    }

    @Override
    AnalysisServerMatrixWindow getWindow() {
        return _window;
    }

    @Override
    SpringboardTableFile convert() throws DiError {
        SpringboardTableFile script = TableConverter.startSpringboardTableFile(getTable(), getQuickviewSession(),
                getParentFilter());
        TableSpecification spec = script.getSpecification();
        try (DiTimer timer = new DiTimer()) {
            TableHeader header = header();
            if (header != null) {
                spec.getTableRows().setHeader(header);
            }
            TableFooter footer = footer();
            if (footer != null) {
                spec.getTableRows().setFooter(footer);
            }
            List<Instruction> rows = rowInstructions();
            spec.getTableRows().setInstructions(rows);
            // Column instructions use the session and options held by the base converter.
            spec.getTableColumns().setInstructions(columnInstructions(getQuickviewSession(), getOptions()));
            List<TableCellOverride> cells = cellInstructions();
            if (!cells.isEmpty()) {
                TableCellOverrides overrides = new TableCellOverrides();
                overrides.setCellOverrides(cells);
                spec.setTableCellOverrides(overrides);
            }
            timer.stop("Converted matrix window");
        }
        return script;
    }

    /**
     * Stacks header rows from top to bottom: cross header rows first, then one group header row if
     * any column item contains a group, then the main header row. Example: a cross with 2
     * dimensions, a cross with 3 and a group column give cross-head:1, cross-head:2, cross-head:3,
     * group-head, head.
     */
    protected TableHeader header() throws DiError {
        List<LeafInstruction> instructions = new ArrayList<>();
        // With no columns block, only the main header row is produced.
        MatrixWindowColumns windowColumns = getWindow().window.getColumns();
        if (windowColumns != null) {
            List<MatrixWindowColumnItem> columnItems = windowColumns.getColumns();
            instructions.addAll(_crossHeaderRows(columnItems));
            _groupHeaderRow(columnItems).ifPresent(i -> instructions.add(i));
        }
        instructions.add(_mainHeaderRow());
        if (!instructions.isEmpty()) {
            TableHeader header = new TableHeader();
            header.setInstructions(instructions);
            return header;
        } else {
            return null;
        }
    }

    /**
     * Produces a footer holding the single scale row only when the window has scales; otherwise
     * returns null, so convert leaves the footer unset.
     */
    protected TableFooter footer() {
        List<LeafInstruction> instructions = new ArrayList<>();
        if (getWindow().hasScales()) {
            instructions.add(_scaleFooterRow());
        }
        if (!instructions.isEmpty()) {
            TableFooter footer = new TableFooter();
            footer.setInstructions(instructions);
            return footer;
        } else {
            return null;
        }
    }

    /**
     * Walks the window's row items in order and emits rows in the same order. A plain row becomes
     * one measure row, followed right away by its dive if it expands. A group becomes a header
     * row, then one row per subrow declared in the group's config, each followed by its dive when
     * a matching window subrow expands.
     */
    protected List<Instruction> rowInstructions() throws DiError {
        List<Instruction> rows = new ArrayList<>();
        MatrixWindowRows windowRows = getWindow().window.getRows();
        if (windowRows != null) {
            for (MatrixWindowRowItem rowItem : windowRows.getRows()) {
                if (rowItem instanceof MatrixWindowRow item) {
                    // An empty config leaves the row with its own name as measure and with no
                    // style or label.
                    Optional<MatrixRowConfig> config = getTable()
                            .getMatrixRowConfigOrThrow(rowItem.getOrigin(), new Name(item.getRowName()));
                    // Example: row "revenue" gets id "measure:revenue"; its expansion gets the
                    // dive id "measureexp-dive:revenue".
                    TableRowInstruction rowInstruction = new TableRowInstruction("measure:" + item.getRowName());
                    rowInstruction.roleAppend("measure-row");
                    DataAttributes rowDataAttributes = new DataAttributes();
                    // A config may give a measure name or an expression, but not both.
                    String measure = config.map(c -> c.getMeasure()).orElse(null);
                    Expression expression = config.map(c -> c.getRawExpression()).orElse(null);
                    if (measure != null && expression != null) {
                        // The origin is read from the config, which is present here because both
                        // values came from it.
                        throw new DiError(config.map(c -> c.getOrigin().toString()).orElse("")
                                + ": matrix-row-config cannot declare both an explicit measure and an expression");
                    }
                    // With neither set, the row name is the measure, so row "revenue" with no
                    // config measures "revenue".
                    if (measure == null && expression == null) {
                        measure = item.getRowName();
                    }
                    if (measure != null) {
                        rowDataAttributes.setMeasureAttribute(new MeasureAttribute(measure));
                    }
                    if (expression != null) {
                        rowDataAttributes.setMeasureExpressionAttribute(new MeasureExpressionAttribute(expression));
                    }
                    rowInstruction.setDataAttributes(rowDataAttributes);
                    // Style and label are applied only when a config exists, and the raw label
                    // goes through the table's macro replacement first.
                    config.map(c -> c.getStyle()).ifPresent(s -> rowInstruction.setStyleAttributes(s));
                    config.map(c -> getTable().replaceMacros(c.getRawLabel()))
                            .ifPresent(s -> rowInstruction.instructionLabelsAppend(s));
                    rows.add(rowInstruction);
                    // The dive reuses this row's DataAttributes object, so the expanded rows
                    // measure the same thing as the parent row.
                    if (item.getExpand() != null) {
                        rows.add(_rowExpandInstruction(item.getExpand(), rowDataAttributes, item.getRowName(), false));
                    }
                } else if (rowItem instanceof MatrixWindowRowGroup item) {
                    // Unlike plain rows, a group must have a config, which is used directly below.
                    MatrixRowGroupConfig groupConfig = getTable()
                            .getMatrixRowGroupConfigOrThrow(rowItem.getOrigin(), new Name(item.getGroupName()));
                    TableRowInstruction rowInstruction = new TableRowInstruction("group-measure-head:" + item.getGroupName());
                    rowInstruction.roleAppend("group-measure-header-row");
                    // The label key "none" is set on the group header display.
                    LabelCellDisplay display = new LabelCellDisplay();
                    display.setLabelKey("none");
                    rowInstruction.setInstructionDisplay(new TableInstructionDisplay(display));
                    // Kept for merging into every subrow's style below, even when the group header
                    // itself has no style.
                    StyleAttributes parentStyle = groupConfig.getStyle();
                    if (parentStyle != null) {
                        rowInstruction.setStyleAttributes(parentStyle);
                    }
                    String groupLabel = getTable().replaceMacros(groupConfig.getRawLabel());
                    // Falls back to the raw group name when macro replacement yields null.
                    rowInstruction.instructionLabelsAppend(new InstructionLabel(groupLabel != null ? groupLabel : item.getGroupName()));
                    rows.add(rowInstruction);
                    // Subrows come from the config, not the window; window subrows are used only
                    // to find expands, so a window subrow whose name matches no config subrow
                    // produces no row here.
                    if (groupConfig.getSubrows() != null) {
                        List<MatrixRowConfig> groups = groupConfig.getSubrows().getSubrows();
                        // The index marks the first and last subrows; a group with a single subrow
                        // gets both roles on that row.
                        for (int i = 0; i < groups.size(); i++) {
                            MatrixRowConfig subConfig = groups.get(i);
                            TableRowInstruction subRowInstruction = new TableRowInstruction(
                                    "group-measure:" + item.getGroupName() + ":" + subConfig.getRowName());
                            subRowInstruction.roleAppend("group-measure-row");
                            if (i == 0) {
                                subRowInstruction.roleAppend("group-first-row");
                            }
                            if (i == groups.size() - 1) {
                                subRowInstruction.roleAppend("group-last-row");
                            }
                            DataAttributes rowDataAttributes = new DataAttributes();
                            String measure = subConfig.getMeasure();
                            Expression expression = subConfig.getRawExpression();
                            // Same measure-or-expression rule as plain rows, checked per subrow
                            // config.
                            if (measure != null && expression != null) {
                                throw new DiError(subConfig.getOrigin()
                                        + ": matrix-row-config cannot declare both an explicit measure and an expression");
                            }
                            if (measure == null && expression == null) {
                                measure = subConfig.getRowName();
                            }
                            if (measure != null) {
                                rowDataAttributes.setMeasureAttribute(new MeasureAttribute(measure));
                            }
                            if (expression != null) {
                                rowDataAttributes.setMeasureExpressionAttribute(new MeasureExpressionAttribute(expression));
                            }
                            subRowInstruction.setDataAttributes(rowDataAttributes);
                            // Combines the group's style with the subrow's own; an empty result
                            // leaves the subrow unstyled.
                            Optional<StyleAttributes> style = ConvertColumn._applyParentStyle(parentStyle,
                                    subConfig.getStyle());
                            style.ifPresent(s -> {
                                subRowInstruction.setStyleAttributes(s);
                            });
                            if (subConfig.getRawLabel() != null) {
                                subRowInstruction.instructionLabelsAppend(getTable().replaceMacros(subConfig.getRawLabel()));
                            }
                            rows.add(subRowInstruction);
                            // Every window subrow with this config subrow's name and an expand
                            // adds a dive named "group:row" right after the subrow, so duplicate
                            // names add one dive each.
                            if (item.getSubrows() != null) {
                                for (MatrixWindowRow subrow : item.getSubrows()) {
                                    if (subrow.getRowName().equals(subConfig.getRowName())
                                            && subrow.getExpand() != null) {
                                        if (subrow.getExpand() == null) {
                                            continue;
                                        }
                                        rows.add(_rowExpandInstruction(subrow.getExpand(), rowDataAttributes,
                                                item.getGroupName() + ":" + subrow.getRowName(), true));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Returns a single "group-head" row as soon as any column item contains a group, however many
     * groups there are. cellInstructions places each column group's spanning cell on this row.
     */
    protected Optional<LeafInstruction> _groupHeaderRow(List<MatrixWindowColumnItem> columnItems) {
        for (MatrixWindowColumnItem item : columnItems) {
            if (AnalysisConfigUtil.windowColumnItemContainsGroup(item)) {
                TableRowInstruction rowInstruction = new TableRowInstruction("group-head");
                rowInstruction.roleAppend("header-row");
                rowInstruction.roleAppend("group-measure-header-row");
                LabelCellDisplay display = new LabelCellDisplay();
                display.setLabelKey("matrix-group");
                rowInstruction.setInstructionDisplay(new TableInstructionDisplay(display));
                return Optional.of(rowInstruction);
            }
        }
        return Optional.empty();
    }

    /**
     * Emits numbered cross header rows, 1-based, whose ids cellInstructions targets as
     * "cross-head:j".
     */
    protected List<LeafInstruction> _crossHeaderRows(List<MatrixWindowColumnItem> columnItems) {
        List<LeafInstruction> result = new ArrayList<>();
        // Shared across crosses, so the row count ends up as the largest dimension count
        int i = 0;
        for (MatrixWindowColumnItem item : columnItems) {
            if (item instanceof MatrixWindowCross cross) {
                // Example: crosses with 2 then 3 dimensions add cross-head:1 and 2 for the first,
                // only cross-head:3 for the second, and nothing for a later cross with 1.
                while (i < cross.getDimensions().getDimensions().size()) {
                    i++;
                    TableRowInstruction rowInstruction = new TableRowInstruction("cross-head:" + i);
                    rowInstruction.roleAppend("header-row");
                    rowInstruction.roleAppend("cross-measure-header-row");
                    LabelCellDisplay display = new LabelCellDisplay();
                    // The label key equals the row id, so each header row shows its own level of
                    // cross labels.
                    display.setLabelKey("cross-head:" + i);
                    rowInstruction.setInstructionDisplay(new TableInstructionDisplay(display));
                    result.add(rowInstruction);
                }
            }
        }
        return result;
    }

    /**
     * The main header row uses a default label display and is always the last header row.
     */
    protected LeafInstruction _mainHeaderRow() {
        TableRowInstruction rowInstruction = new TableRowInstruction("head");
        rowInstruction.roleAppend("header-row");
        rowInstruction.roleAppend("main-header-row");
        rowInstruction.setInstructionDisplay(new TableInstructionDisplay(new LabelCellDisplay()));
        return rowInstruction;
    }

    /**
     * The only footer row, used when the window has scales; it shows scale cells.
     */
    protected LeafInstruction _scaleFooterRow() {
        TableRowInstruction footer = new TableRowInstruction("scale");
        footer.roleAppend("scale-row");
        footer.roleAppend("footer-row");
        footer.roleAppend("scale-footer-row");
        footer.setInstructionDisplay(new TableInstructionDisplay(new ScaleCellDisplay()));
        return footer;
    }

    /**
     * Builds a dive over the expand's dimensions that wraps one expanded data row, with ids
     * prefixed by group or plain forms. Nested expands become exceptions on that row: each names a
     * tuple of dimension values and replaces the matching data with a marker row plus a deeper
     * dive built recursively. Example: dims [region], expand ["EU"] on row "sales" gives exception
     * name "sales:EU", rows "measureexped:sales:EU" and dive "measureexp-dive:sales:EU".
     */
    private Instruction _rowExpandInstruction(DiveWindowDimensionsBase diveWindowDimensions,
            DataAttributes dataAttributes, String rowName, boolean inGroup) {
        DiveInstruction diveInstruction = new DiveInstruction((inGroup ? "group-measureexp-dive:" : "measureexp-dive:") + rowName);
        DiveDimensions diveDimensions = new DiveDimensions();
        for (DiveWindowDimension d : diveWindowDimensions.getDimensions()) {
            diveDimensions.dimensionsAppend(d.getDimensionName());
        }
        diveInstruction.setDimensions(diveDimensions);
        // Nested calls pass null, so only the outermost dive carries the measure's data
        // attributes.
        if (dataAttributes != null) {
            diveInstruction.setDataAttributes(dataAttributes);
        }
        TableRowInstruction rowInstruction = new TableRowInstruction((inGroup ? "group-measureexped:" : "measureexped:") + rowName);
        rowInstruction.roleAppend("data-row");
        rowInstruction.roleAppend("data-expanded-row");

        int dimCount = diveWindowDimensions.getDimensions().size();

        if (!diveWindowDimensions.getExpands().isEmpty()) {
            InstructionExceptions exceptions = new InstructionExceptions();
            for (DiveWindowDimensionExpand expand : diveWindowDimensions.getExpands()) {
                List<String> values = expand.getDimensionValues();
                // Each expand must give exactly one value per dimension of this level, otherwise
                // it is treated as an internal error.
                if (values.size() != dimCount) {
                    throw new BugError("Value count mismatch: expected " + dimCount + " value(s), got " + values.size());
                }
                InstructionException exception = new InstructionException(values);
                List<DiveWindowDimension> dims = diveWindowDimensions == null ? null : diveWindowDimensions.getDimensions();
                // When this level has no dimensions, the value list must also be empty, and the
                // exception is built but not appended.
                if (dims != null && !dims.isEmpty()) {
                    String exceptionRoleName = rowName + ":" + values.stream().collect(Collectors.joining(":"));
                    TableRowInstruction exceptionInstruction = new TableRowInstruction((inGroup ? "group-measureexped:" : "measureexped:") + exceptionRoleName);
                    exceptionInstruction.roleAppend("data-row");
                    exceptionInstruction.roleAppend("data-expanded-row");
                    exception.instructionsAppend(exceptionInstruction);
                    // Recursion passes the nested expand and the extended name, so ids keep
                    // growing, for example "sales:EU:Paris" one level down.
                    exception.instructionsAppend(_rowExpandInstruction(expand, null, exceptionRoleName, inGroup));
                    exceptions.exceptionsAppend(exception);
                }
            }
            rowInstruction.setExceptions(exceptions);
        } else {
            // A leaf expansion gets a data instruction id; cellInstructions targets the group form
            // "group-measureexp-data:G:R" to indent grouped expanded rows.
            rowInstruction.setInstructionId((inGroup ? "group-measureexp-data:" : "measureexp-data:") + rowName);
        }

        // The single data row, with any exceptions, becomes the dive's child.
        diveInstruction.getChildren().instructionsAppend(rowInstruction);
        return diveInstruction;
    }

    /**
     * Lays out columns left to right: the "measures" label column (the column cellInstructions
     * overrides for grouped rows), then one column per dimension of the deepest expand path, then
     * the matrix columns.
     */
    protected List<Instruction> columnInstructions(QuickviewSession session, TableConverterOptions options) throws DiError {
        List<Instruction> columns = new ArrayList<>();
        TableColumnInstruction measuresColumn = new TableColumnInstruction("measures");
        measuresColumn.roleAppend("measures-column");
        measuresColumn.setInstructionDisplay(new TableInstructionDisplay(new LabelCellDisplay()));
        columns.add(measuresColumn);
        // These dimension columns line up with the dive levels produced by _rowExpandInstruction.
        for (DiveWindowDimension d : _getExpandDimensions()) {
            columns.add(ConvertDimension.dimensionInstruction(getTable(), d, true));
        }
        MatrixWindowColumns windowColumns = getWindow().window.getColumns();
        if (windowColumns != null) {
            columns.addAll(ConvertMatrixColumn.tableInstructions(getTable(), session, null,
                    windowColumns.getColumns(), options, null));
        }
        return columns;
    }

    /**
     * Collects the dimension path shared by all row expands, taking the longest one. Each plain
     * row and each group's window subrow is checked against the path found so far, so any expand
     * that disagrees on the common prefix raises a DiError.
     */
    protected List<DiveWindowDimension> _getExpandDimensions() throws DiError {
        List<DiveWindowDimension> expandDims = new ArrayList<>();
        MatrixWindowRows windowRows = getWindow().window.getRows();
        if (windowRows != null) {
            for (MatrixWindowRowItem rowItem : windowRows.getRows()) {
                if (rowItem instanceof MatrixWindowRow row) {
                    expandDims = _addExpandDimensions(row.getExpand(), expandDims);
                } else if (rowItem instanceof MatrixWindowRowGroup group) {
                    for (MatrixWindowRow row : group.getSubrows()) {
                        expandDims = _addExpandDimensions(row.getExpand(), expandDims);
                    }
                }
            }
        }
        return expandDims;
    }

    /**
     * Merges one expand's full path into the current path. Paths must agree on their common
     * prefix; the result is the longer one, rebuilt from names. Example: current [region] with new
     * [region, city] becomes [region, city]; new [country] throws DiError; a null expand leaves
     * the path unchanged.
     */
    private List<DiveWindowDimension> _addExpandDimensions(MatrixWindowRowExpand expand, List<DiveWindowDimension> expandDims)
            throws DiError {
        if (expand == null) {
            return expandDims;
        }
        List<Name> newed = _allDimensions(expand).stream().map(d -> new Name(d.getDimensionName())).toList();
        List<Name> old = expandDims.stream().map(d -> new Name(d.getDimensionName())).toList();
        // Comparing only up to the shorter length lets a shallower expand agree with a deeper one.
        int minsize = Math.min(newed.size(), old.size());
        if (!newed.subList(0, minsize).equals(old.subList(0, minsize))) {
            String oldStr = old.stream().map(Name::toString).collect(Collectors.joining(", "));
            String newedStr = newed.stream().map(Name::toString).collect(Collectors.joining(", "));
            throw new DiError(expand.getOrigin() + ": Expand dimension mismatch"
                    + " - all expands at a particular level must have the same dimensions"
                    + " (" + oldStr + " vs " + newedStr + ")");
        }
        if (newed.size() > old.size()) {
            expandDims = newed.stream()
                    .map(n -> new DiveWindowDimension(n.toString()))
                    .toList();
        }
        return expandDims;
    }

    /**
     * Returns this level's dimensions followed by the longest path among its nested expands, found
     * recursively. Sibling expands must agree on their common prefix. Example: dims [region] with
     * nested paths [city] and [city, store] gives [region, city, store]. When two paths are
     * equally long, the earlier one is kept because only a strictly longer path replaces it.
     */
    private List<DiveWindowDimension> _allDimensions(DiveWindowDimensionsBase diveWindowDimensions) throws DiError {
        List<DiveWindowDimension> dims = new ArrayList<>();
        for (DiveWindowDimension dim : diveWindowDimensions.getDimensions()) {
            dims.add(dim);
        }
        if (!diveWindowDimensions.getExpands().isEmpty()) {
            List<DiveWindowDimension> longest = _allDimensions(diveWindowDimensions.getExpands().get(0));
            List<Name> longestNames = longest.stream().map(n -> new Name(n.getDimensionName())).toList();
            for (int i = 1; i < diveWindowDimensions.getExpands().size(); ++i) {
                List<DiveWindowDimension> subdims = _allDimensions(diveWindowDimensions.getExpands().get(i));
                List<Name> subdimNames = subdims.stream().map(n -> new Name(n.getDimensionName())).toList();
                int minsize = Math.min(longestNames.size(), subdimNames.size());
                if (!longestNames.subList(0, minsize).equals(subdimNames.subList(0, minsize))) {
                    String oldStr = longestNames.stream().map(Name::toString).collect(Collectors.joining(", "));
                    String newedStr = subdimNames.stream().map(Name::toString).collect(Collectors.joining(", "));
                    throw new DiError(diveWindowDimensions.getExpands().get(i).getOrigin()
                            + ": Expand dimension mismatch"
                            + " - all expands at a particular level must have the same dimensions"
                            + " (" + oldStr + " vs " + newedStr + ")");
                }
                if (subdimNames.size() > longestNames.size()) {
                    longest = subdims;
                    longestNames = subdimNames;
                }
            }
            dims.addAll(longest);
        }
        return dims;
    }

    /**
     * Builds overrides in two passes: column-side spanning header cells, then measure-column cells
     * for grouped rows. Each override pairs a row id with a column id made by the other builders.
     */
    protected List<TableCellOverride> cellInstructions() throws DiError {
        List<TableCellOverride> result = new ArrayList<>();
        MatrixWindowColumns columns = getWindow().window.getColumns();
        if (columns != null) {
            // A 1-based cross counter that advances only after each cross, so column groups do not
            // shift cross numbering.
            int i = 1;
            for (MatrixWindowColumnItem item : columns.getColumns()) {
                if (item instanceof MatrixWindowColumnGroup group) {
                    Name groupName = new Name(group.getGroupName());
                    TableCellInstruction cellInstruction = new TableCellInstruction("group-cell:" + groupName);
                    cellInstruction.roleAppend("matrix-column");
                    // A spanning cell on the single group header row, under the column id
                    // "matrix-group:<name>".
                    TableCellOverride override = new TableCellOverride("group-head", "matrix-group:" + groupName,
                            cellInstruction);
                    override.setSpan(new TableCellSpan());
                    result.add(override);
                } else if (item instanceof MatrixWindowCross cross) {
                    // When cross headers are not repeated, each cross header level gets a spanning
                    // cell over the whole cross. Example: the second cross with 2 dimensions gets
                    // overrides on cross-head:1 and cross-head:2 for column
                    // "matrix-group:cross-col:2".
                    if (!getTable().areCrossHeadersRepeated()) {
                        int j = 0;
                        while (j < cross.getDimensions().getDimensions().size()) {
                            j++;
                            TableCellInstruction cellInstruction = new TableCellInstruction("cross-measure-cell:" + i);
                            TableCellOverride override = new TableCellOverride("cross-head:" + j, "matrix-group:cross-col:" + i,
                                    cellInstruction);
                            override.setSpan(new TableCellSpan());
                            result.add(override);
                        }
                    }
                    // Groups inside a cross also get spanning cells on the group header row, keyed
                    // by the raw group name.
                    for (MatrixWindowCrossColumnItem crossColumnItem : cross.getColumns().getColumns()) {
                        if (crossColumnItem instanceof MatrixWindowCrossColumnGroup group) {
                            String groupName = group.getGroupName();
                            TableCellInstruction cellInstruction = new TableCellInstruction("group-cell:" + groupName);
                            cellInstruction.roleAppend("matrix-column");
                            TableCellOverride override = new TableCellOverride("group-head", "matrix-group:" + groupName,
                                    cellInstruction);
                            override.setSpan(new TableCellSpan());
                            result.add(override);
                        }
                    }
                    i++;
                }
            }
        }

        MatrixWindowRows windowRows = getWindow().window.getRows();
        if (windowRows != null) {
            for (MatrixWindowRowItem rowItem : windowRows.getRows()) {
                if (rowItem instanceof MatrixWindowRowGroup group) {
                    Name groupName = new Name(group.getGroupName());
                    // Uses the same config lookup as rowInstructions, so the subrows match the
                    // rows emitted there.
                    MatrixRowGroupConfig groupConfig = getTable().getMatrixRowGroupConfigOrThrow(rowItem.getOrigin(), groupName);
                    if (groupConfig.getSubrows() != null) {
                        for (MatrixRowConfig subConfig : groupConfig.getSubrows().getSubrows()) {
                            // One cell instruction per subrow, reused below for its expanded data
                            // row so both are styled alike.
                            TableCellInstruction cellInstruction = new TableCellInstruction("group-measure-cell:" + groupName);
                            if (getTable().getMultitabIndentWidth() != null) {
                                // The table's indent width is parsed as a Length, and its string
                                // form becomes the text indent.
                                Length indent = Length.parseLength(getTable().getMultitabIndentWidth());
                                StyleAttributes style = new StyleAttributes();
                                style.setTextIndentAttribute(new TextIndentAttribute(indent.toString()));
                                cellInstruction.setStyleAttributes(style);
                            }
                            cellInstruction.roleAppend("group-measure-row");
                            // Targets the subrow's row in the measures column, matching the id
                            // rowInstructions gave it.
                            result.add(new TableCellOverride("group-measure:" + groupName + ":" + subConfig.getRowName(),
                                    "measures", cellInstruction));
                            for (MatrixWindowRow subrow : group.getSubrows()) {
                                // Expanded grouped rows get the same cell in the measures column;
                                // each matching window subrow with an expand adds one override.
                                if (subrow.getRowName().equals(subConfig.getRowName()) && subrow.getExpand() != null) {
                                    result.add(new TableCellOverride(
                                            "group-measureexp-data:" + groupName + ":" + subConfig.getRowName(),
                                            "measures", cellInstruction));
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    Optional<Expression> windowFilter(ComposeWindowFunc composeWindow) throws DiError {
        throw new BugError("matrix window must be last");
    }

    @Override
    ParentInfo parentInfo() throws DiError {
        throw new BugError("matrix window must be last");
    }
}
