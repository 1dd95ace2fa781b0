/*
 * Converts the matrix columns of an analysis table window into trees of Springboard instructions.
 * tableInstructions walks the window's column items in order and handles three kinds of item:
 * plain columns, column groups and crosses. A column group becomes a group instruction whose
 * children come from a recursive tableInstructions call, made with the group's style and name. A
 * cross becomes a dive instruction plus a separate group of total columns, placed before or after
 * the dive. Every leaf column is filled in by _tableInstruction, which sets data attributes,
 * label, cell display and style, with right alignment as the default. Expand subcolumns start from
 * a clone of the parent column config; inside crosses they are either preloaded as ordinary
 * columns or attached as exceptions for specific dimension values.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.AnalysisConfigMatrixWindowCrossColumn;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplay;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayAlert;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayChart;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayText;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnExpandConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnExpandSubcolumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnGroupSubcolumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCross;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCrossColumnAtValues;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCrossColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixWindowCrossColumnItem;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellBackgroundColor;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellColor;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionFormat;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionLabelKey;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimension;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimensions;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.FormatAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.GroupInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.HorizontalAlignmentAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.Instruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionChildren;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionException;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionExceptions;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionLabel;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableColumnInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableInstructionDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.TextCellDisplay;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stateless, package-private holder of static helpers. Results pass between methods only through
 * arguments, return values and the instruction objects being built.
 */
class ConvertMatrixColumn {

    /**
     * The data settings are applied by ConvertColumn._applyData. A format attribute is added only
     * for a text display with a non-null format, so chart displays and unformatted text add
     * nothing beyond the data settings.
     */
    static DataAttributes dataAttributes(AnalysisServerTable table, MatrixColumnConfig columnConfig) {
        DataAttributes attributes = new DataAttributes();
        ConvertColumn._applyData(table, columnConfig.getData(), attributes);

        ColumnDisplay display = columnConfig.getDisplay();
        if (display instanceof ColumnDisplayText) {
            ColumnDisplayText text = (ColumnDisplayText) display;
            String format = text.getFormat();
            if (format != null) {
                attributes.setFormatAttribute(new FormatAttribute(format));
            }
        }

        return attributes;
    }

    /**
     * Returns a flat list in item order, one or more instructions per item. A non-null groupName
     * means the call comes from _columnGroupInstruction for a group's members; child ids then take
     * the group form and the boundary roles below are applied. A null groupName means a top-level
     * window.
     */
    static List<Instruction> tableInstructions(AnalysisServerTable table, QuickviewSession session, StyleAttributes styleAttributes, List<? extends AnalysisTableGrammar.MatrixWindowColumnItem> columns, TableConverterOptions opts, final Name groupName) throws DiError {
        List<Instruction> instructions = new ArrayList<>();
        // Collects the names of plain columns seen so far. The set is handed to each group
        // conversion, which adds the group's subcolumns and raises BugError when a name repeats.
        Set<String> columnNames = new HashSet<>();

        // Numbers crosses 1, 2, … in order of appearance, counting only crosses in this list. The
        // number is embedded in every id a cross produces, so two crosses in one window get
        // distinct ids.
        int crossCounter = 0;
        for (int idx = 0; idx < columns.size(); idx++) {
            MatrixWindowColumnItem item = columns.get(idx);

            if (item instanceof MatrixWindowColumn) {
                MatrixWindowColumn matrixColumn = (MatrixWindowColumn) item;
                // The window item only names the column. Label, display, style and expands all
                // come from this resolved config.
                MatrixColumnConfig columnConfig = table.getMatrixColumnConfigOrThrow(item.getOrigin(), new Name(matrixColumn.getColumnName()));

                // The returned list always starts with the main column instruction, followed by
                // any expand subcolumns. That order is why the boundary roles below use its first
                // and last entries.
                List<Instruction> tableColumnInstructions = _columnInstructions(table, session, columnConfig, matrixColumn, styleAttributes, opts, groupName);

                if (groupName != null) {
                    // Take a group [a, b] where b has two shown expand subcolumns. a's main
                    // instruction gets group-first-column, and b's list [b, b-exp1, b-exp2] gives
                    // group-last-column to b-exp2. A single-item group gets both roles.
                    if (idx == 0) {
                        tableColumnInstructions.get(0).roleAppend("group-first-column");
                    }

                    if (idx == columns.size() - 1) {
                        tableColumnInstructions.get(tableColumnInstructions.size() - 1).roleAppend("group-last-column");
                    }
                }

                instructions.addAll(tableColumnInstructions);

                // The name is recorded only after the column's instructions are built. Plain
                // columns that appear later are therefore not checked against group members seen
                // earlier.
                columnNames.add(matrixColumn.getColumnName());

            } else if (item instanceof MatrixWindowColumnGroup) {
                // The group expands to one GroupInstruction. Its children come from recursing into
                // tableInstructions with the group's own style and name.
                instructions.add(_columnGroupInstruction(table, session, (MatrixWindowColumnGroup) item, opts, columnNames));

            } else if (item instanceof MatrixWindowCross) {
                // The counter is incremented before use, so the first cross gets 1 in ids such as
                // "cross-dive:1".
                crossCounter += 1;
                MatrixWindowCross cross = (MatrixWindowCross) item;

                // Generate instruction table for cross
                Instruction crossInstruction = _crossInstruction(table, session, styleAttributes, cross, opts, crossCounter);

                // Put the cross columns in TableInstruction form
                List<Instruction> crossTotalInstructions = new ArrayList<>();

                // Totals are on unless explicitly false: a null setting keeps them. When they are
                // off, the totals group below is still created, but empty.
                if (!Boolean.FALSE.equals(cross.getTotals())) {
                    for (MatrixWindowCrossColumnItem crossItem : cross.getColumns().getColumns()) {

                        // Fetch group info, if needed
                        InstructionChildren groupChildren = null;
                        Name crossGroupName = null;
                        // This header matches the one _crossInstruction builds for the same group
                        // item: same id "matrix-group:<name>", same label rule and the label key
                        // matrix-group.
                        if (crossItem instanceof MatrixWindowCrossColumnGroup) {
                            crossGroupName = new Name(((MatrixWindowCrossColumnGroup) crossItem).getGroupName());

                            MatrixColumnGroupConfig groupConfig = table.getMatrixColumnGroupConfigOrThrow(cross.getOrigin(), crossGroupName);
                            GroupInstruction groupHeaderInstruction = new GroupInstruction("matrix-group:" + crossGroupName);
                            {
                                // The raw label goes through macro replacement when present;
                                // otherwise the group name is the label.
                                InstructionLabel lbl = new InstructionLabel(groupConfig.getRawLabel() != null ? table.replaceMacros(groupConfig.getRawLabel()) : groupConfig.getGroupName());
                                lbl.setLabelKey("matrix-group");
                                groupHeaderInstruction.setInstructionLabels(List.of(lbl));
                            }
                            crossTotalInstructions.add(groupHeaderInstruction);

                            groupChildren = new InstructionChildren();
                            groupHeaderInstruction.setChildren(groupChildren);
                        }

                        // Generate TableInstructions for total columns
                        List<AnalysisConfigMatrixWindowCrossColumn> subcolumns = AnalysisConfigUtil.getCrossColumnItemSubcolumns(table.getTableFile(), crossItem);
                        for (AnalysisConfigMatrixWindowCrossColumn subcolumn : subcolumns) {
                            Name columnName = subcolumn.getName();

                            // With crossCounter 2, group g and column m the id is
                            // "cross-group-total:2:g:m"; without a group it is "cross-total:2:m".
                            // The prefix keeps totals apart from the per-value columns inside the
                            // dive, which use "cross-col:".
                            String tableInstructionId = crossGroupName != null ? ("cross-group-total:" + crossCounter + ":" + crossGroupName + ":" + columnName) : ("cross-total:" + crossCounter + ":" + columnName);
                            TableColumnInstruction tableInstruction = new TableColumnInstruction(tableInstructionId);
                            tableInstruction.roleAppend("cross-column");

                            // The config is looked up with the origin of the subcolumn's tag
                            // clone, not the cross's own origin.
                            MatrixColumnConfig colConfig = table.getMatrixColumnConfigOrThrow(subcolumn.getTagClone().getOrigin(), columnName);
                            _tableInstruction(table, session, colConfig, styleAttributes, tableInstruction);
                            // Columns of a group item nest under that group's header instruction.
                            // Ungrouped columns go straight into the totals list.
                            if (groupChildren != null) {
                                groupChildren.instructionsAppend(tableInstruction);
                            } else {
                                crossTotalInstructions.add(tableInstruction);
                            }
                        }
                    }
                }

                // Make sure the cross total instructions are in their own group
                InstructionChildren crossTotalsChildren = new InstructionChildren(cross.getOrigin());
                crossTotalsChildren.setInstructions(crossTotalInstructions);
                GroupInstruction crossTotalGroup = new GroupInstruction("matrix-group:cross-col:" + crossCounter);
                crossTotalGroup.setChildren(crossTotalsChildren);

                // The table-level setting decides whether the totals group comes before or after
                // the dive instruction. The dive itself is always added between the two checks.
                if (!table.areCrossTotalsAfter()) {
                    instructions.add(crossTotalGroup);
                }
                instructions.add(crossInstruction);
                if (table.areCrossTotalsAfter()) {
                    instructions.add(crossTotalGroup);

                }
            } else {
                // Any other item subtype is treated as a programming error, not a configuration
                // error.
                throw new BugError("column type " + item.getSdl().getName());
            }
        }

        return instructions;
    }

    /**
     * Column c, expand e, subcolumn s give "matrix-colexp:c:e:s" without a group and
     * "matrix-group-colexp:g:c:e:s" in group g.
     */
    static String makeColumnExpandId(Name columnName, Name expandName, String subColumnName, Name groupName) {
        String groupPart = groupName != null ? ("matrix-group-colexp:" + groupName + ":") : "matrix-colexp:";
        return groupPart + columnName + ":" + expandName + ":" + subColumnName;
    }

    /**
     * Dimension values are joined with commas. Counter 1 and values ["x","y"] give
     * "cross-colexp:1:c:e:s:x,y". Preloaded expands in _crossInstruction pass ["all"], giving a
     * suffix of "all".
     */
    static String makeCrossColumnExpandId(int crossCounter, Name columnName, Name expandName, String subColumnName, List<String> dimensionValues) {
        return "cross-colexp:" + crossCounter + ":" + columnName + ":" + expandName + ":" + subColumnName + ":" + String.join(",", dimensionValues);
    }

    /**
     * Same layout as makeCrossColumnExpandId, with the group name inserted after the cross
     * counter.
     */
    static String makeCrossGroupColumnExpandId(int crossCounter, Name groupName, Name columnName, Name expandName, String subColumnName, List<String> dimensionValues) {
        return "cross-group-colexp:" + crossCounter + ":" + groupName + ":" + columnName + ":" + expandName + ":" + subColumnName + ":" + String.join(",", dimensionValues);
    }

    /**
     * Starts from a clone of the parent config, so settings the subcolumn leaves out are inherited
     * from the parent. Name and label are always replaced. Data and display are replaced only when
     * the subcolumn has them. Style is always overwritten.
     */
    static MatrixColumnConfig matrixColumnConfigForExpandSubcolumn(AnalysisServerTable table, MatrixColumnConfig subcolumnConfig, MatrixColumnConfig parentColumnConfig) {
        // Apply dynamic label, etc. on top of the original column config
        MatrixColumnConfig dynamicSubcolumnConfig = parentColumnConfig.clone();
        dynamicSubcolumnConfig.setColumnName(subcolumnConfig.getColumnName());
        // The fallback label is the subcolumn's column name, never the parent's label.
        if (subcolumnConfig.getRawLabel() != null) {
            dynamicSubcolumnConfig.setLabel(table.replaceMacros(subcolumnConfig.getRawLabel()));
        } else {
            dynamicSubcolumnConfig.setLabel(subcolumnConfig.getColumnName());
        }
        {
            MatrixDataSettings data = subcolumnConfig.getData();
            // Data is cloned, so the returned config does not share its data settings object with
            // the subcolumn config.
            MatrixDataSettings dataClone = data != null ? data.clone() : null;
            if (dataClone != null) {
                dynamicSubcolumnConfig.setData(dataClone);
            }
        }
        // The copy is unconditional: a subcolumn with a null style replaces the parent's style
        // with null.
        dynamicSubcolumnConfig.setStyle(subcolumnConfig.getStyle());
        {
            ColumnDisplay display = subcolumnConfig.getDisplay();
            if (display != null) {
                dynamicSubcolumnConfig.setDisplay(display);
            }
        }

        return dynamicSubcolumnConfig;
    }

    /**
     * Returns the main column instruction first. Shown expand subcolumns follow, in expand config
     * order and then subcolumn order.
     */
    private static List<Instruction> _columnInstructions(AnalysisServerTable table, QuickviewSession session, MatrixColumnConfig columnConfig, MatrixWindowColumn windowColumn, StyleAttributes styleAttributes, TableConverterOptions opts, Name groupName) throws DiError {
        List<Instruction> instructions = new ArrayList<>();

        Name columnName = new Name(windowColumn.getColumnName());

        // Make sure that the instruction ids can be used to infer the table
        String columnInstructionId = (groupName != null ? ("matrix-group-col:" + groupName + ":") : "matrix:") + columnConfig.getColumnName();
        TableColumnInstruction columnInstruction = new TableColumnInstruction(columnInstructionId);
        columnInstruction.roleAppend(groupName != null ? "matrix-group-column" : "matrix-column");
        _tableInstruction(table, session, columnConfig, styleAttributes, columnInstruction);
        instructions.add(columnInstruction);

        // Generate new columns for each expand
        for (MatrixColumnExpandConfig expandConfig : table.getMatrixColumnExpandConfigsFor(columnName)) {
            Name expandName = new Name(expandConfig.getExpandName());
            // An expand is emitted when all expands are preloaded, or when the window column has
            // selected this expand by name. Otherwise its subcolumns are left out.
            if (opts.preloadColumnExpands || (windowColumn.getExpand() != null && expandName.matches(windowColumn.getExpand().getExpandName()))) {
                MatrixColumnExpandSubcolumns expandSubcolumns = expandConfig.getSubcolumns();
                if (expandSubcolumns != null) {
                    List<MatrixColumnConfig> subcolumns = expandSubcolumns.getSubcolumns();

                    for (int idx = 0; idx < subcolumns.size(); idx++) {
                        MatrixColumnConfig subColumnConfig = subcolumns.get(idx);
                        String expandInstructionId = makeColumnExpandId(columnName, expandName, subColumnConfig.getColumnName(), groupName);
                        TableColumnInstruction expandInstruction = new TableColumnInstruction(expandInstructionId);
                        expandInstruction.roleAppend("matrix-column");
                        // Subcolumn boundary roles exist only inside groups. Top-level expand
                        // subcolumns get just matrix-column and matrix-expand-subcolumn.
                        if (groupName != null) {
                            expandInstruction.roleAppend("matrix-group-column");
                            if (idx == 0) {
                                expandInstruction.roleAppend("expand-first-subcolumn");
                            }
                            if (idx == subcolumns.size() - 1) {
                                expandInstruction.roleAppend("expand-last-subcolumn");
                            }
                        }
                        expandInstruction.roleAppend("matrix-expand-subcolumn");

                        // The subcolumn inherits unset settings from the parent config through
                        // matrixColumnConfigForExpandSubcolumn, so it renders like the parent
                        // unless it overrides something.
                        MatrixColumnConfig expandedColumnConfig = matrixColumnConfigForExpandSubcolumn(table, subColumnConfig, columnConfig);
                        _tableInstruction(table, session, expandedColumnConfig, styleAttributes, expandInstruction);

                        instructions.add(expandInstruction);
                    }
                }
            }
        }
        return instructions;

    }

    /**
     * Fills an instruction the caller has already created with its id and roles. Each leaf column
     * in this code goes through here: plain, expand, cross and total columns.
     */
    private static void _tableInstruction(AnalysisServerTable table, QuickviewSession session, MatrixColumnConfig columnConfig, StyleAttributes styleAttributes, TableColumnInstruction tableInstruction) throws DiError {
        tableInstruction.setDataAttributes(dataAttributes(table, columnConfig));

        // The label
        {
            String label = table.replaceMacros(columnConfig.getRawLabel());
            // When macro replacement of the raw label yields null, the column name becomes the
            // label.
            if (label == null) {

                label = columnConfig.getColumnName();
            }
            tableInstruction.instructionLabelsAppend(label);
        }

        // We want to right-align metrics and instructions are probably going to be metrics. But the default is left alignment so we should change to right alignment if necessary
        boolean defaultToRightAlignment = true;

        // Instruction display
        {
            ColumnDisplay display = columnConfig.getDisplay();
            if (display != null) {
                if (display instanceof ColumnDisplayText) {
                    ColumnDisplayText d = (ColumnDisplayText) display;
                    // A text cell display is created only when links, a color or a background
                    // color is present. A plain text column therefore gets no instruction display.
                    TextCellDisplay cellDisplay = null;
                    var links = d.getLinks();
                    // The links list is read without a null check, so the grammar is expected to
                    // supply a list, empty when there are no links.
                    if (links.size() > 0) {
                        cellDisplay = new TextCellDisplay();
                        cellDisplay.setLinks(ConvertLinks.convert(table, session, links));
                    }
                    if (d.getColor() != null) {
                        if (cellDisplay == null) {
                            cellDisplay = new TextCellDisplay();
                        }

                        // The same color conversion serves foreground and background; the last
                        // argument supplies the target object to fill.
                        CellColor cellColor = ConvertColumn.analysisColorToSpringboardColor(table, d.getColor(), new CellColor());
                        cellDisplay.setColor(cellColor);
                    }
                    if (d.getBackgroundColor() != null) {
                        if (cellDisplay == null) {
                            cellDisplay = new TextCellDisplay();
                        }

                        CellBackgroundColor cellBackgroundColor = ConvertColumn.analysisColorToSpringboardColor(table, d.getBackgroundColor(), new CellBackgroundColor());
                        cellDisplay.setBackgroundColor(cellBackgroundColor);
                    }
                    if (cellDisplay != null) {
                        TableInstructionDisplay instructionDisplay = new TableInstructionDisplay(cellDisplay);
                        tableInstruction.setInstructionDisplay(instructionDisplay);
                    }
                } else if (display instanceof ColumnDisplayChart) {
                    // Chart cells default to no forced alignment. An alert display is a chart
                    // subtype and re-enables right alignment when it shows its value.
                    defaultToRightAlignment = false;
                    if (display instanceof ColumnDisplayAlert) {
                        ColumnDisplayAlert d = (ColumnDisplayAlert) display;
                        defaultToRightAlignment = d.getShowValue();
                    }
                    TableInstructionDisplay instructionDisplay = new TableInstructionDisplay(new ChartCellDisplay(ConvertColumn.getChartType(table, (ColumnDisplayChart) display)));
                    tableInstruction.setInstructionDisplay(instructionDisplay);
                } else {
                    // Any display that is neither text nor chart raises BugError and carries the
                    // display's grammar name.
                    throw new BugError("unrecognized summary display type \"" + display.getSdl().getName() + "\"");
                }
            }
        }

        // Style
        Optional<StyleAttributes> opt = ConvertColumn.styleAttributes(table, columnConfig, styleAttributes);

        // Apply default right alignment
        if (defaultToRightAlignment && (!opt.isPresent() || opt.get().getHorizontalAlignmentAttribute() == null)) {
            if (!opt.isPresent()) {
                opt = Optional.of(new StyleAttributes());
            }
            opt.get().setHorizontalAlignmentAttribute(new HorizontalAlignmentAttribute("right"));
        }

        opt.ifPresent(tableInstruction::setStyleAttributes);
    }

    /**
     * The order of the group's columns comes from the group config's subcolumn list, not the
     * window's. Window subcolumns only supply per-column window settings, such as a selected
     * expand. visitedSet is the caller's columnNames and is changed here.
     */
    private static Instruction _columnGroupInstruction(AnalysisServerTable table, QuickviewSession session, MatrixWindowColumnGroup windowColumnGroup, TableConverterOptions opts, Set<String> visitedSet) throws DiError {
        Name groupName = new Name(windowColumnGroup.getGroupName());
        MatrixColumnGroupConfig groupConfig = table.getMatrixColumnGroupConfigOrThrow(windowColumnGroup.getOrigin(), groupName);
        GroupInstruction groupInstruction = new GroupInstruction("matrix-group:" + groupName);
        {
            InstructionLabel lbl = new InstructionLabel(groupConfig.getRawLabel() != null ? table.replaceMacros(groupConfig.getRawLabel()) : groupConfig.getGroupName());
            lbl.setLabelKey("matrix-group");
            groupInstruction.setInstructionLabels(List.of(lbl));
        }

        InstructionChildren children = new InstructionChildren();
        Map<Name, MatrixWindowColumn> matrixColumnWindowConfig = new HashMap<>();
        // The map is keyed by Name. If two window subcolumns share a name, the later one wins.
        for (AnalysisTableGrammar.MatrixWindowColumn mwc : windowColumnGroup.getSubcolumns()) {
            matrixColumnWindowConfig.put(new Name(mwc.getColumnName()), mwc);
        }

        List<AnalysisTableGrammar.MatrixWindowColumn> windowColumns = new ArrayList<>();
        {
            MatrixColumnGroupSubcolumns groupColumns = groupConfig.getSubcolumns();
            if (groupColumns != null) {
                for (AnalysisTableGrammar.MatrixColumnConfig c : groupColumns.getSubcolumns()) {
                    // The set is shared across the enclosing tableInstructions call. A column
                    // listed in two groups, or repeating an earlier plain column, raises BugError.
                    if (visitedSet.contains(c.getColumnName())) {
                        throw new BugError("column " + c.getColumnName() + " is defined twice");
                    }
                    visitedSet.add(c.getColumnName());
                    Name n = new Name(c.getColumnName());
                    if (matrixColumnWindowConfig.containsKey(n)) {
                        windowColumns.add(matrixColumnWindowConfig.get(n));
                    } else {
                        // A config column with no window entry gets a bare window column with
                        // default settings, so it is still shown, just without a selected expand.
                        windowColumns.add(new AnalysisTableGrammar.MatrixWindowColumn(n.toString()));
                    }
                }
            }
        }

        // The recursion passes the group's style and name. Child ids therefore take the
        // "matrix-group-col:" form and first and last members get boundary roles. A new
        // columnNames set is used for the members.
        children.setInstructions(tableInstructions(table, session, groupConfig.getStyle(), windowColumns, opts, groupName));
        groupInstruction.setChildren(children);

        return groupInstruction;
    }

    private static Instruction _crossInstruction(AnalysisServerTable table, QuickviewSession session, StyleAttributes styleAttributes, MatrixWindowCross cross, TableConverterOptions opts, int crossCounter) throws DiError {
        // Builds a dive instruction with a single group child holding every cross column, plus one
        // dive dimension per cross dimension.
        DiveInstruction diveInstruction = new DiveInstruction("cross-dive:" + crossCounter);

        InstructionChildren crossChildren = new InstructionChildren();

        for (MatrixWindowCrossColumnItem crossItem : cross.getColumns().getColumns()) {
            InstructionChildren groupChildren = null;
            Name groupName = null;
            if (crossItem instanceof MatrixWindowCrossColumnGroup) {
                groupName = new Name(((MatrixWindowCrossColumnGroup) crossItem).getGroupName());
                MatrixColumnGroupConfig groupConfig = table.getMatrixColumnGroupConfigOrThrow(cross.getOrigin(), groupName);

                GroupInstruction groupHeaderInstruction = new GroupInstruction("matrix-group:" + groupName);
                {
                    InstructionLabel lbl = new InstructionLabel(groupConfig.getRawLabel() != null ? table.replaceMacros(groupConfig.getRawLabel()) : groupConfig.getGroupName());
                    lbl.setLabelKey("matrix-group");
                    groupHeaderInstruction.setInstructionLabels(List.of(lbl));
                }
                // Grouped columns nest under this header. Ungrouped ones are appended directly to
                // the cross group's children.
                crossChildren.instructionsAppend(groupHeaderInstruction);

                groupChildren = new InstructionChildren();
                groupHeaderInstruction.setChildren(groupChildren);
            }
            List<AnalysisConfigMatrixWindowCrossColumn> subcolumns = AnalysisConfigUtil.getCrossColumnItemSubcolumns(table.getTableFile(), crossItem);
            for (AnalysisConfigMatrixWindowCrossColumn subcolumn : subcolumns) {
                Name columnName = subcolumn.getName();
                MatrixColumnConfig colConfig = table.getMatrixColumnConfigOrThrow(subcolumn.getTagClone().getOrigin(), columnName);

                // Counter 3 and column m give "cross-col:3:m", or "cross-group-col:3:g:m" in group
                // g. _crossExpandInstruction relies on these exact prefixes when it renames
                // clones.
                String columnInstructionId = groupName != null ? ("cross-group-col:" + crossCounter + ":" + groupName + ":" + columnName) : ("cross-col:" + crossCounter + ":" + columnName);
                TableColumnInstruction tableInstruction = new TableColumnInstruction(columnInstructionId);
                tableInstruction.roleAppend("cross-column");

                _tableInstruction(table, session, colConfig, styleAttributes, tableInstruction);

                if (groupChildren != null) {
                    groupChildren.instructionsAppend(tableInstruction);
                } else {
                    crossChildren.instructionsAppend(tableInstruction);
                }

                // Generate new columns for each expand
                if (opts.preloadColumnExpands) {
                    for (MatrixColumnExpandConfig expandConfig : table.getMatrixColumnExpandConfigsFor(columnName)) {
                        // Only the preload path filters expands by association. The exception path
                        // takes every expand config for the column and matches them against
                        // at-values.
                        if (ConvertUtil.isExpandAssociatedWith(expandConfig.getAssociations(), columnName)) {
                            MatrixColumnExpandSubcolumns expandSubcolumns = expandConfig.getSubcolumns();
                            if (expandSubcolumns != null) {
                                List<MatrixColumnConfig> newSubcolumns = expandSubcolumns.getSubcolumns();

                                for (MatrixColumnConfig subColumnConfig : newSubcolumns) {
                                    Name expandName = new Name(expandConfig.getExpandName());
                                    String expandInstructionId = groupName != null ? makeCrossGroupColumnExpandId(crossCounter, groupName, columnName, expandName, subColumnConfig.getColumnName(), List.of("all")) : makeCrossColumnExpandId(crossCounter, columnName, expandName, subColumnConfig.getColumnName(), List.of("all"));
                                    TableColumnInstruction expandInstruction = new TableColumnInstruction(expandInstructionId);
                                    expandInstruction.roleAppend("matrix-column");
                                    expandInstruction.roleAppend("cross-column");
                                    expandInstruction.roleAppend("matrix-expand-subcolumn");

                                    MatrixColumnConfig expandedColumnConfig = matrixColumnConfigForExpandSubcolumn(table, subColumnConfig, colConfig);
                                    _tableInstruction(table, session, expandedColumnConfig, styleAttributes, expandInstruction);

                                    if (groupChildren != null) {
                                        groupChildren.instructionsAppend(expandInstruction);
                                    } else {
                                        crossChildren.instructionsAppend(expandInstruction);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    InstructionExceptions exceptions = _crossExpandInstruction(table, session, styleAttributes, cross, opts, crossCounter, subcolumn, columnName, colConfig, tableInstruction, groupName);
                    // Exceptions are attached only when at least one at-values entry produced
                    // expand instructions.
                    if (!exceptions.getExceptions().isEmpty()) {
                        tableInstruction.setExceptions(exceptions);
                    }
                }
            }

        }

        // Wraps all cross columns in one group with the same id as the totals group in
        // tableInstructions.
        GroupInstruction crossGroup = new GroupInstruction("matrix-group:cross-col:" + crossCounter);
        crossGroup.setChildren(crossChildren);

        InstructionChildren children = new InstructionChildren();
        children.instructionsAppend(crossGroup);
        diveInstruction.setChildren(children);

        // Dive dimensions
        {
            DiveDimensions diveDimensions = new DiveDimensions();
            int dimNum = 0;
            for (DiveWindowDimension dim : cross.getDimensions().getDimensions()) {
                Name dimName = new Name(dim.getDimensionName());
                // The dimension config is optional. A format is set only when a config exists and
                // its format is non-null, because Optional.map gives empty on a null result.
                Optional<DimensionConfig> config = table.getDimensionConfigOrThrow(dim.getOrigin(), dimName);

                DiveDimension diveDim = new DiveDimension(dim.getOrigin(), dimName.toString());

                dimNum += 1;
                // Label keys are numbered from 1 in dimension order: "cross-head:1",
                // "cross-head:2", and so on.
                diveDim.setLabelKey(new DimensionLabelKey("cross-head:" + dimNum));

                config.map((d) -> d.getFormat()).ifPresent((f) -> diveDim.setFormat(new DimensionFormat(f)));

                diveDimensions.dimensionsAppend(diveDim);
            }
            diveInstruction.setDimensions(diveDimensions);
        }

        return diveInstruction;
    }

    /**
     * For each expand config of the column, finds the at-values entries of this cross column that
     * select the expand. An expand instruction is built for each subcolumn and each matching
     * entry, and the instructions are gathered per entry. Each entry that gathered any becomes one
     * exception whose instructions are a renamed clone of the column followed by its expand
     * subcolumns, in at-values order.
     */
    private static InstructionExceptions _crossExpandInstruction(AnalysisServerTable table, QuickviewSession session, StyleAttributes styleAttributes, MatrixWindowCross cross, TableConverterOptions opts, int crossCounter, AnalysisConfigMatrixWindowCrossColumn windowConfig, Name columnName, MatrixColumnConfig columnConfig, TableColumnInstruction columnInstruction, Name groupName) throws DiError {
        List<MatrixColumnExpandConfig> columnExpandConfigs = table.getMatrixColumnExpandConfigsFor(columnName);
        Map<MatrixWindowCrossColumnAtValues, List<TableColumnInstruction>> atValuesExpandInstructions = new HashMap<>();
        List<MatrixWindowCrossColumnAtValues> atValues = windowConfig.getAtValues();
        // Each at-values entry must give exactly one value per cross dimension; the check below
        // compares against this count.
        int numDimensions = cross.getDimensions().getDimensions().size();
        for (MatrixColumnExpandConfig expandConfig : columnExpandConfigs) {
            Name expandName = new Name(expandConfig.getExpandName());

            List<MatrixWindowCrossColumnAtValues> matchingAtValues = new ArrayList<>();
            for (MatrixWindowCrossColumnAtValues aVals : atValues) {
                if (aVals.getExpand() != null && expandName.matches(aVals.getExpand().getExpandName())) {
                    matchingAtValues.add(aVals);
                }
            }

            // This method is called from _crossInstruction only when preloading is off. Only
            // matching at-values entries lead to instructions, since the inner loop runs over
            // them.
            if (opts.preloadColumnExpands || !matchingAtValues.isEmpty()) {
                MatrixColumnExpandSubcolumns newSubcolumns = expandConfig.getSubcolumns();
                if (newSubcolumns != null) {
                    for (MatrixColumnConfig subcolumnConfig : newSubcolumns.getSubcolumns()) {
                        for (MatrixWindowCrossColumnAtValues aVals : matchingAtValues) {
                            List<String> dimensionValues = aVals.getDimensionValues();
                            // A length mismatch is a DiError, not a BugError. With 2 dimensions
                            // and values ["eu"] the message reads "expected 2 dimensions in
                            // at-values, got 1".
                            if (dimensionValues.size() != numDimensions) {
                                throw new DiError("expected " + numDimensions + " dimensions in at-values, got " + dimensionValues.size());
                            }

                            // The dimension values go into the id. Values ["eu","2020"] for column
                            // m, expand e, subcolumn s in cross 2 give
                            // "cross-colexp:2:m:e:s:eu,2020".
                            String expandInstructionId = groupName != null ? makeCrossGroupColumnExpandId(crossCounter, groupName, columnName, expandName, subcolumnConfig.getColumnName(), dimensionValues) : makeCrossColumnExpandId(crossCounter, columnName, expandName, subcolumnConfig.getColumnName(), dimensionValues);
                            TableColumnInstruction expandInstruction = new TableColumnInstruction(expandInstructionId);
                            expandInstruction.roleAppend("cross-column");
                            expandInstruction.roleAppend("matrix-expand-subcolumn");

                            MatrixColumnConfig expandedColumnConfig = matrixColumnConfigForExpandSubcolumn(table, subcolumnConfig, columnConfig);
                            _tableInstruction(table, session, expandedColumnConfig, styleAttributes, expandInstruction);

                            // Instructions for the same at-values entry build up across every
                            // expand config and subcolumn, in loop order: expand config first,
                            // then subcolumn.
                            List<TableColumnInstruction> instructionsForAtValue = atValuesExpandInstructions.containsKey(aVals) ? atValuesExpandInstructions.get(aVals) : new ArrayList<>();
                            instructionsForAtValue.add(expandInstruction);
                            atValuesExpandInstructions.put(aVals, instructionsForAtValue);
                        }
                    }
                }
            }
        }
        InstructionExceptions exceptions = new InstructionExceptions();
        // Iterating the original at-values list, rather than the map, keeps the exceptions in
        // configuration order and skips entries that produced nothing.
        for (MatrixWindowCrossColumnAtValues aVals : atValues) {
            if (atValuesExpandInstructions.containsKey(aVals)) {
                List<String> dimensionValues = aVals.getDimensionValues();
                InstructionException exception = new InstructionException(dimensionValues);
                List<TableColumnInstruction> exceptionInstructions = atValuesExpandInstructions.get(aVals);
                // The clone gets a new id by swapping the prefix. "cross-col:2:m" with values
                // ["eu","2020"] becomes "cross-col-exped:2:m:eu,2020". The substring assumes the
                // id has the prefix that matches groupName, as _crossInstruction builds it.
                TableColumnInstruction atlessContext = columnInstruction.clone();
                if (groupName != null) {
                    atlessContext.setInstructionId("cross-group-col-exped:" + atlessContext.getInstructionId().substring("cross-group-col:".length()) + ":" + String.join(",", dimensionValues));
                } else {
                    atlessContext.setInstructionId("cross-col-exped:" + atlessContext.getInstructionId().substring("cross-col:".length()) + ":" + String.join(",", dimensionValues));
                }
                // The column clone is prepended, so each exception lists the column before its
                // expand subcolumns.
                exceptionInstructions.add(0, atlessContext);
                exception.setInstructions(exceptionInstructions);
                exceptions.exceptionsAppend(exception);
            }
        }
        return exceptions;
    }

}
