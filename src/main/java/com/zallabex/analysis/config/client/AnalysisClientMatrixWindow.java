/*
 * Gives the client side of a matrix window: it turns the instruction ids carried by composed table
 * lines back into positions in the window's rows and columns, and hands out client wrappers for
 * them. Every row and column id is a fixed prefix, then colon-separated names or a cross number,
 * and each prefix has its own parser. parseRowId and parseColumnId try those parsers in turn and
 * return the first result that is not null. The parsed index is then used to find the grammar item
 * in the rows or columns section, which getRowForLine, getColumnForLine, getColumnAt and
 * getCrossAt wrap. The dimension helpers combine these lookups with the table's available
 * dimensions to list candidates for expanding, adding or switching.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.AnalysisIdUtils;
import com.zallabex.analysis.config.AnalysisConfigDimensionConfig;
import com.zallabex.analysis.config.AnalysisConfigMatrixColumnConfig;
import com.zallabex.analysis.config.AnalysisConfigMatrixColumnExpandConfig;
import com.zallabex.analysis.config.AnalysisConfigMatrixColumnGroupConfig;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindow;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowColumn;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowColumnGroup;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowColumnItem;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowCross;
import com.zallabex.analysis.config.AnalysisConfigStyleableItemConfig;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class AnalysisClientMatrixWindow extends AnalysisConfigMatrixWindow implements AnalysisClientTabularWindow {
    /**
     * Owning table, also handed to the superclass; the id parsers read its row-group, column-group
     * and expand configs, and the row count comes from its composable.
     */
    public final AnalysisClientTable table;

    AnalysisClientMatrixWindow(AnalysisClientTable table, AnalysisTableGrammar.MatrixWindow window) {
        super(table, window);
        this.table = table;
    }

    public final int getRowCount() {
        // Reads the row count from the table's measured layout rather than from this window's
        // grammar.
        return table._getComposable().measureTable().rowCount;
    }

    /**
     * Common view of every parsed row id: the position in the selected rows, the selected row's
     * name and the row (or subrow) name the id points at.
     */
    public interface ParsedRowId {
        int selectedIndex();
        String selectedName();
        String rowName();
    }

    public static record ParsedBasicRowId(
            int selectedIndex, String selectedName, String rowName) implements ParsedRowId {}

    /**
     * Handles ids of the form "measure:Sales", giving selectedName and rowName "Sales". The result
     * is never null once the prefix matches; if the name is not among the selected rows, indexOf
     * gives a selectedIndex of -1.
     */
    private final ParsedBasicRowId _parseBasicRowId(String id) {

        if (id.startsWith("measure:")) {
            String measureName = id.substring("measure:".length());
            int selectedRowIndex = getSelectedRows().indexOf(new Name(measureName));
            return new ParsedBasicRowId(selectedRowIndex, measureName, measureName);
        }

        return null;
    }

    public static record ParsedBasicExpandRowId(
            int selectedIndex, String selectedName, String rowName) implements ParsedRowId {}

    private final ParsedBasicExpandRowId _parseBasicExpandRowId(String id) {

        if (id.startsWith("measureexp-data:")) {
            // Only the first colon-separated part after the prefix names the measure, so
            // "measureexp-data:Sales:x:y" gives "Sales".
            String measureName = id.substring("measureexp-data:".length()).split(":")[0];
            int selectedRowIndex = getSelectedRows().indexOf(new Name(measureName));
            return new ParsedBasicExpandRowId(selectedRowIndex, measureName, measureName);
        }
        if (id.startsWith("measureexped:")) {
            // The "measureexped:" form is rewritten into the "measureexp-data:" form and parsed
            // again, so both forms give the same result.
            return _parseBasicExpandRowId("measureexp-data:"
                    + id.substring("measureexped:".length()));
        }

        return null;
    }

    public static record ParsedGroupHeaderRowId(
            int selectedIndex, String selectedName, String rowName) implements ParsedRowId {}

    /**
     * Handles "group-measure-head:<row>", the header line of a row group; both names in the result
     * are the group's own name.
     */
    private final ParsedGroupHeaderRowId _parseGroupHeaderRowId(String id) {

        if (id.startsWith("group-measure-head:")) {
            String measureName = id.substring("group-measure-head:".length());
            int columnIndex = getSelectedRows().indexOf(new Name(measureName));
            return new ParsedGroupHeaderRowId(columnIndex, measureName, measureName);
        }

        return null;
    }

    public static record ParsedGroupRowId(
            int selectedIndex, String selectedName, String rowName) implements ParsedRowId {}

    /**
     * Matches "group-measure:<row>:<subrow>" against each selected row and its group subrows. The
     * leading prefix check is case-sensitive, but the row and subrow names are compared ignoring
     * case, and the whole id must equal the rebuilt one. For example, "group-measure:Region:North"
     * with Region at selected position 2 and a subrow North gives (2, "Region", "North").
     */
    private final ParsedGroupRowId _parseGroupRowId(String id) {

        if (!id.startsWith("group-measure:"))
            return null;

        List<Name> selectedRows = getSelectedRows();
        for (int columnIndex=0; columnIndex<selectedRows.size(); columnIndex++) {
            Name colName = selectedRows.get(columnIndex);
            if (!AnalysisIdUtils.startsWithIgnoreCase(id, "group-measure:" + colName + ":"))
                continue; // column name does not match
            // Selected rows with no group subrow tags are skipped instead of iterated.
            if (table._getMatrixRowGroupSubrowTags(colName) == null)
                continue; // no group
            for (var col : table._getMatrixRowGroupSubrowTags(colName)) {
                String subcolName = col.getRowName();
                if (id.equalsIgnoreCase("group-measure:" + colName + ":" + subcolName))
                    return new ParsedGroupRowId(columnIndex, colName.toString(), subcolName);
            }
        }

        return null;
    }

    public static record ParsedGroupExpandRowId(
            int selectedIndex, String selectedName, String rowName) implements ParsedRowId {}

    /**
     * Like the group row parser, but the subrow only has to be a prefix of the id, so extra expand
     * data may follow it. The first subrow, in config order, that the id starts with is the one
     * returned.
     */
    private final ParsedGroupExpandRowId _parseGroupExpandRowId(String id) {

        if (id.startsWith("group-measureexp-data:")) {
            List<Name> selectedRows = getSelectedRows();
            for (int rowIndex=0; rowIndex<selectedRows.size(); rowIndex++) {
                Name rowName = selectedRows.get(rowIndex);
                if (AnalysisIdUtils.startsWithIgnoreCase(id, "group-measureexp-data:" + rowName + ":")
                        && table._getMatrixRowGroupSubrowTags(rowName) != null) {
                    for (var row : table._getMatrixRowGroupSubrowTags(rowName)) {
                        String subrowName = row.getRowName();
                        if (AnalysisIdUtils.startsWithIgnoreCase(id,
                                "group-measureexp-data:" + rowName + ":" + subrowName))
                            return new ParsedGroupExpandRowId(rowIndex, rowName.toString(), subrowName);
                    }
                }
            }
        }
        else if (id.startsWith("group-measureexped:")) {
            // "group-measureexped:" ids are turned into the data form and parsed again.
            return _parseGroupExpandRowId("group-measureexp-data:"
                    + id.substring("group-measureexped:".length()));
        }

        return null;
    }

    /**
     * The row prefixes all end in a colon, so none is a prefix of another and at most one parser
     * accepts a given id; null means the id is not a matrix row id.
     */
    public final ParsedRowId parseRowId(String id) {
        ParsedRowId r;

        if ((r = _parseBasicRowId(id)) != null)
            return r;
        if ((r = _parseBasicExpandRowId(id)) != null)
            return r;
        if ((r = _parseGroupHeaderRowId(id)) != null)
            return r;
        if ((r = _parseGroupRowId(id)) != null)
            return r;
        if ((r = _parseGroupExpandRowId(id)) != null)
            return r;

        return null;
    }

    @Override
    public final String parseDimensionId(String id) {
        // Dimension header ids are "dataexp-dim:<dimension>", and the rest of the id is returned
        // as the dimension name.
        if (id.startsWith("dataexp-dim:"))
            return id.substring("dataexp-dim:".length());
        return null;
    }

    public static record ParsedBasicColumnId(int selectedIndex, String selectedName, String columnName)
            implements ParsedColumnId {}

    /**
     * Handles "matrix:<column>". As with basic rows, a name that is not selected gives a
     * selectedIndex of -1 instead of null.
     */
    private final ParsedBasicColumnId _parseBasicColumnId(String id) {

        if (id.startsWith("matrix:")) {
            String colName = id.substring("matrix:".length());
            int columnIndex = getSelectedColumns().indexOf(new Name(colName));
            return new ParsedBasicColumnId(columnIndex, colName, colName);
        }

        return null;
    }

    public static record ParsedBasicExpandId(
            int selectedIndex, String selectedName, String expandedName,
            String expandName, String columnName)
            implements ParsedColumnExpandId {}

    /**
     * Parses "matrix-colexp:<column>:<expand>:<subcolumn>". For each selected column whose name
     * prefixes the id, it tries the expand configs for that column, then the nested subcolumns of
     * each. The first subcolumn the id starts with is returned, with the expanded name equal to
     * the column itself.
     */
    private final ParsedBasicExpandId _parseBasicExpandId(String id) {

        if (!id.startsWith("matrix-colexp:"))
            return null;

        List<Name> selectedColumns = getSelectedColumns();
        for (int columnIndex=0; columnIndex<selectedColumns.size(); columnIndex++) {
            Name colName = selectedColumns.get(columnIndex);
            // A null entry in the selected columns stands for a cross, which has no name to match.
            if (colName == null)
                continue; // column name match a cross
            if (!AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-colexp:" + colName + ":"))
                continue; // column name does not match

            Name expandedName = colName;
            // If several expand configs share the column, each one whose name fits the id is
            // searched in config order.
            for (var exp : table._getMatrixColumnExpandConfigsFor(colName)) {
                String expName = exp.getExpandName();
                if (!AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-colexp:" + colName + ":" + expName + ":"))
                    continue; // expand name do not match
                var subcols = exp.getSubcolumns();
                if (subcols == null)
                    continue; // no nested columns
                for (var col : subcols.getSubcolumns()) {
                    String subcolName = col.getColumnName();
                    if (AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-colexp:"
                            + colName + ":" + expName + ":" + subcolName))
                        return new ParsedBasicExpandId(columnIndex, colName.toString(),
                                expandedName.toString(), expName, subcolName);
                }
            }
        }

        return null;
    }

    public static record ParsedGroupColumnId(
            int selectedIndex, String selectedName, String groupName, String columnName)
            implements ParsedColumnId {}

    /**
     * Parses "matrix-group-col:<group>:<subcolumn>" by exact comparison ignoring case. The group
     * name is reported both as selectedName and as groupName, since the selected column is itself
     * the group.
     */
    public final ParsedGroupColumnId parseGroupColumnId(String id) {

        if (!id.startsWith("matrix-group-col:"))
            return null;

        List<Name> selectedColumns = getSelectedColumns();
        for (int columnIndex=0; columnIndex<selectedColumns.size(); columnIndex++) {
            Name colName = selectedColumns.get(columnIndex);
            if (colName == null)
                continue; // column name match a cross
            if (!AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-group-col:" + colName + ":"))
                continue; // column name does not match
            for (var col : table._getMatrixColumnGroupSubcolumnTags(colName)) {
                String subcolName = col.getColumnName();
                if (id.equalsIgnoreCase("matrix-group-col:" + colName + ":" + subcolName))
                    return new ParsedGroupColumnId(columnIndex, colName.toString(), colName.toString(), subcolName);
            }
        }

        return null;
    }

    public static record ParsedGroupExpandId(
            int selectedIndex, String selectedName, String groupName,
            String expandedName, String expandName, String columnName)
            implements ParsedColumnExpandId {}

    /**
     * Parses four levels: "matrix-group-colexp:<group>:<subcolumn>:<expand>:<nested>". The group's
     * subcolumn is the column being expanded, so its expand configs are looked up by the subcolumn
     * name, not the group name.
     */
    public final ParsedGroupExpandId parseGroupExpandId(String id) {

        if (!id.startsWith("matrix-group-colexp:"))
            return null;

        List<Name> selectedColumns = getSelectedColumns();
        for (int columnIndex=0; columnIndex<selectedColumns.size(); columnIndex++) {
            Name colName = selectedColumns.get(columnIndex);
            if (colName == null)
                continue; // column name match a cross
            if (!AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-group-colexp:" + colName + ":"))
                continue; // column name does not match
            for (var c : table._getMatrixColumnGroupSubcolumnTags(colName)) {
                Name expandedName = new Name(c.getColumnName());
                if (!AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-group-colexp:"
                        + colName + ":" + expandedName + ":"))
                    continue; // expanded column name does not match
                for (var exp : table._getMatrixColumnExpandConfigsFor(expandedName)) {
                    String expName = exp.getExpandName();
                    if (!AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-group-colexp:"
                            + colName + ":" + expandedName + ":" + expName + ":"))
                        continue; // expand name do not match
                    var subcols = exp.getSubcolumns();
                    if (subcols == null)
                        continue; // no nested columns
                    for (var col : subcols.getSubcolumns()) {
                        String subcolName = col.getColumnName();
                        if (AnalysisIdUtils.startsWithIgnoreCase(id, "matrix-group-colexp:"
                                + colName + ":" + expandedName + ":" + expName + ":" + subcolName))
                            return new ParsedGroupExpandId(columnIndex,
                                    colName.toString(), colName.toString(), expandedName.toString(), expName, subcolName);
                    }
                }
            }
        }

        return null;
    }

    public record ParsedCrossTotalColumnId(
            int selectedIndex, String selectedName, String columnName)
            implements ParsedColumnId {}

    /**
     * Parses "cross-total:<n>:<column>", where n is the 1-based count of crosses among the
     * selected columns. Once the prefix matches, the id must parse fully. A missing colon after n
     * makes substring throw, a non-numeric n makes parseInt throw, and an unknown column raises
     * BugError. selectedName carries the whole id here, not a column name.
     */
    private final ParsedCrossTotalColumnId _parseCrossTotalColumnId(String id) {

        if (id.startsWith("cross-total:")) {
            int ndx0 = id.indexOf(":", "cross-total:".length());
            int crossIndex = Integer.parseInt(id.substring("cross-total:".length(), ndx0));
            // Example: with selected columns [A, null, B], "cross-total:1:Sales" maps to selected
            // index 1.
            int selectedIndex = _crossIndexToSelectedIndex(crossIndex);
            for (Name colName : getCrossAt(selectedIndex).getSelectedColumns(true))
                if (id.equalsIgnoreCase("cross-total:" + crossIndex + ":" + colName))
                    return new ParsedCrossTotalColumnId(selectedIndex, id, colName.toString());
            throw new BugError("cannot find column in cross from id " + id);
        }

        return null;
    }

    public record ParsedCrossColumnId(
            int selectedIndex, String selectedName, String columnName)
            implements ParsedColumnId {}

    /**
     * Handles "cross-col:<n>:<column>" and "cross-col-exped:<n>:<column>:...". The plain form
     * takes everything after the second colon as the column name without checking it. The expanded
     * form must match one of the cross's selected columns or BugError is raised. selectedName is
     * always null.
     */
    private final ParsedCrossColumnId _parseCrossColumnId(String id) {

        boolean flgExpandable = id.startsWith("cross-col-exped:");
        if (flgExpandable == false && !id.startsWith("cross-col:"))
            return null;

        String prefix = flgExpandable ? "cross-col-exped:" : "cross-col:";

        int ndx0 = id.indexOf(":", prefix.length());
        int crossColumnIndex = Integer.parseInt(id.substring(prefix.length(), ndx0));
        int selectedIndex = _crossIndexToSelectedIndex(crossColumnIndex);
        String columnName = null;

        if (!flgExpandable)
            columnName = id.substring(ndx0 + 1);
        else {
            // The loop does not stop at a match, so if several columns prefix the id the last one
            // wins.
            for (var col : getCrossAt(selectedIndex).getSelectedColumns(true)) {
                if (AnalysisIdUtils.startsWithIgnoreCase(id,
                        prefix + crossColumnIndex + ":" + col + ":"))
                    columnName = col.toString();
            }
            if (columnName == null)
                throw new BugError("cannot find column in cross from id " + id);
        }
        return new ParsedCrossColumnId(selectedIndex, null, columnName);
    }

    public record ParsedCrossExpandId(
            int selectedIndex, String selectedName, String expandedName, String expandName, String columnName)
            implements ParsedColumnExpandId {}

    /**
     * Parses "cross-colexp:<n>:<column>:<expand>:<nested>:". Unlike the non-cross expand form, the
     * nested subcolumn name must be followed by a colon to match. The cross column is reported as
     * the expanded name.
     */
    private final ParsedCrossExpandId _parseCrossExpandId(String id) {

        if (id.startsWith("cross-colexp:")) {
            int ndx0 = id.indexOf(":", "cross-colexp:".length());
            int crossIndex = Integer.parseInt(id.substring("cross-colexp:".length(), ndx0));
            int selectedIndex = _crossIndexToSelectedIndex(crossIndex);
            for (Name colName : getCrossAt(selectedIndex).getSelectedColumns(true)) {
                String ndx1 = "cross-colexp:" + crossIndex + ":" + colName + ":";
                if (AnalysisIdUtils.startsWithIgnoreCase(id, ndx1)) {
                    Name expandedName = colName;
                    for (AnalysisTableGrammar.MatrixColumnExpandConfig exp : table._getMatrixColumnExpandConfigsFor(
                            expandedName)) {
                        String expName = exp.getExpandName();
                        String ndx2 = ndx1 + expName + ":";
                        if (AnalysisIdUtils.startsWithIgnoreCase(id, ndx2)) {
                            var subcols = exp.getSubcolumns();
                            if (subcols == null)
                                continue; // no nested columns
                            for (var col : subcols.getSubcolumns()) {
                                String subcolName = col.getColumnName();
                                if (AnalysisIdUtils.startsWithIgnoreCase(id, ndx2 + subcolName  + ":"))
                                    return new ParsedCrossExpandId(selectedIndex, null,
                                            expandedName.toString(), expName, subcolName);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    public record ParsedCrossGroupTotalColumnId(
            int selectedIndex, String selectedName, String groupName, String columnName)
            implements ParsedColumnId {}

    /**
     * Parses "cross-group-total:<n>:<group>:<column>". The group comes from the cross's selected
     * columns with false as argument and the column from those with true. The group only has to
     * prefix the id, but the full id must equal the rebuilt one ignoring case, and either lookup
     * failing raises BugError.
     */
    private final ParsedCrossGroupTotalColumnId _parseCrossGroupTotalColumnId(String id) {

        if (id.startsWith("cross-group-total:")) {
            int ndx0 = id.indexOf(":", "cross-group-total:".length());
            int crossIndex = Integer.parseInt(id.substring("cross-group-total:".length(), ndx0));
            int selectedIndex = _crossIndexToSelectedIndex(crossIndex);

            String groupName = null;
            // No break here either: the last group name that fits the id is kept.
            for (var col : getCrossAt(selectedIndex).getSelectedColumns(false))
                if (AnalysisIdUtils.startsWithIgnoreCase(id, "cross-group-total:" + crossIndex + ":" + col + ":"))
                    groupName = col.toString();

            if (groupName == null)
                throw new BugError("cannot find group in cross from id " + id);
            
            for (var col : getCrossAt(selectedIndex).getSelectedColumns(true))
                if (id.equalsIgnoreCase("cross-group-total:"
                        + crossIndex + ":" + groupName + ":" + col))
                    return new ParsedCrossGroupTotalColumnId(selectedIndex, null, groupName, col.toString());
            throw new BugError("cannot find column in cross group from id " + id);

        }

        return null;
    }

    public record ParsedCrossGroupColumnId(
            int selectedIndex, String selectedName, String groupName, String columnName)
        implements ParsedColumnId {}

    /**
     * Handles the plain and "-exped" cross group forms. The group must always be found among the
     * cross's columns. The plain form then takes the rest of the id as the column name, while the
     * expanded form must match a cross column.
     */
    private final ParsedCrossGroupColumnId _parseCrossGroupColumnId(String id) {

        var flgExpandable = id.startsWith("cross-group-col-exped:");
        if (flgExpandable == false && !id.startsWith("cross-group-col:"))
            return null;

        String prefix = flgExpandable ? "cross-group-col-exped:" : "cross-group-col:";

        int ndx0 = id.indexOf(":", prefix.length());
        int crossIndex = Integer.parseInt(id.substring(prefix.length(), ndx0));
        int selectedIndex = _crossIndexToSelectedIndex(crossIndex);

        String groupName = null;
        for (var col : getCrossAt(selectedIndex).getSelectedColumns(false))
            if (AnalysisIdUtils.startsWithIgnoreCase(id, prefix + crossIndex + ":" + col + ":"))
                groupName = col.toString();

        if (groupName == null)
            throw new BugError("cannot find group in cross from id " + id);

        String columnName = null;

        // Skips the colon after the cross number, the group name and its colon. For
        // "cross-group-col:1:G:Sales", ndx0 is the colon before G, and ndx0 + 1 + 2 points at
        // "Sales". The group name's length is taken from the config, which has the same length as
        // the id text because the match ignores only case.
        if (flgExpandable == false)
            columnName = id.substring(ndx0 + groupName.length() + 2);
        else {
            for (var col : getCrossAt(selectedIndex).getSelectedColumns(true))
                if (AnalysisIdUtils.startsWithIgnoreCase(id,
                        prefix + crossIndex + ":" + groupName + ":" + col + ":"))
                    columnName = col.toString();

            if (columnName == null)
                throw new BugError("cannot find group subcolumn in cross from id " + id);
        }
        return new ParsedCrossGroupColumnId(selectedIndex, null, groupName, columnName);
    }

    public record ParsedCrossGroupExpandId(
            int selectedIndex, String selectedName, String groupName,
            String expandedName, String expandName, String columnName)
        implements ParsedColumnExpandId {}

    /**
     * Parses "cross-group-colexp:<n>:<group>:<column>:<expand>:<nested>:". It finds the group
     * first, then a cross column under it, then an expand config of that column, then a nested
     * subcolumn followed by a colon. Unlike the group and cross-group-total parsers, it returns
     * null instead of throwing when no column, expand or subcolumn fits.
     */
    private final ParsedCrossGroupExpandId _parseCrossGroupExpandId(String id) {

        if (id.startsWith("cross-group-colexp:")) {
            int ndx0 = id.indexOf(":", "cross-group-colexp:".length());
            int crossIndex = Integer.parseInt(id.substring("cross-group-colexp:".length(), ndx0));
            int selectedIndex = _crossIndexToSelectedIndex(crossIndex);

            String groupName = null;
            for (var col : getCrossAt(selectedIndex).getSelectedColumns(false))
                if (AnalysisIdUtils.startsWithIgnoreCase(id, "cross-group-colexp:" + crossIndex + ":" + col + ":"))
                    groupName = col.toString();

            if (groupName == null)
                throw new BugError("cannot find group in cross from id " + id);

            for (var col : getCrossAt(selectedIndex).getSelectedColumns(true)) {
                String ndx1 = "cross-group-colexp:" + crossIndex + ":" + groupName + ":" + col + ":";
                if (AnalysisIdUtils.startsWithIgnoreCase(id, ndx1)) {
                    for (AnalysisTableGrammar.MatrixColumnExpandConfig exp : table._getMatrixColumnExpandConfigsFor(col)) {
                        String expName = exp.getExpandName();
                        String ndx2 = ndx1 + expName + ":";
                        if (AnalysisIdUtils.startsWithIgnoreCase(id, ndx2)) {
                            var subcols = exp.getSubcolumns();
                            if (subcols == null)
                                continue; // no nested columns
                            for (var c : subcols.getSubcolumns()) {
                                String subcolName = c.getColumnName();
                                if (AnalysisIdUtils.startsWithIgnoreCase(id, ndx2 + subcolName  + ":"))
                                    return new ParsedCrossGroupExpandId(selectedIndex, null,
                                            groupName, col.toString(), expName, subcolName);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Example: for selected columns [A, null, B, null], crossIndex 2 passes the first null (count
     * 1), then hits the second at index 3. A crossIndex of 0 or less never reaches zero and ends
     * in BugError.
     */
    private int _crossIndexToSelectedIndex(int crossIndex) {
        List<Name> selectedColumns = getSelectedColumns();
        // crosses occupy null entries among the selected columns; crossIndex counts them from 1
        for (int selectedIndex=0; selectedIndex<selectedColumns.size(); selectedIndex++)
            if(selectedColumns.get(selectedIndex) == null)
                if (--crossIndex == 0)
                    return selectedIndex;
        throw new BugError("cannot find a cross at index " + crossIndex);
    }

    /**
     * Dimension ids are tried before column ids. The kind of parsed column then decides whether
     * the style config comes from an expand config, a column group config or a plain column
     * config, and the matching column name is looked up inside it. Any other id gives null.
     */
    @Override
    public AnalysisConfigStyleableItemConfig getDimensionOrColumnConfig(String instructionId) {

        String dimensionName = parseDimensionId(instructionId);
        if (dimensionName != null)
                return new AnalysisConfigDimensionConfig(table.getTableFile(), dimensionName);

        ParsedColumnId columnId = parseColumnId(instructionId);
        if (columnId != null) {
            String columnName = columnId.columnName();
                    // Each expand form implements ParsedColumnExpandId, so every one of them takes
                    // this branch and uses the expand config named in the id.
                    if (columnId instanceof ParsedColumnExpandId ce)
                        return new AnalysisConfigMatrixColumnExpandConfig(table.getTableFile(), ce.expandName())
                                .getSubcolumnConfig(columnName);
                    if (columnId instanceof ParsedGroupColumnId cg)
                        return new AnalysisConfigMatrixColumnGroupConfig(table.getTableFile(), cg.groupName())
                                .getSubcolumnConfig(columnName);
                    if (columnId instanceof ParsedGroupExpandId cge)
                        return new AnalysisConfigMatrixColumnGroupConfig(table.getTableFile(), cge.groupName())
                                .getSubcolumnConfig(columnName);
                    if (columnId instanceof ParsedCrossGroupColumnId cgc)
                        return new AnalysisConfigMatrixColumnGroupConfig(table.getTableFile(), cgc.groupName())
                                .getSubcolumnConfig(columnName);
                    if (columnId instanceof ParsedCrossGroupTotalColumnId cgt)
                        return new AnalysisConfigMatrixColumnGroupConfig(table.getTableFile(), cgt.groupName())
                                .getSubcolumnConfig(columnName);
                    // Basic, cross and cross-total columns have no enclosing group or expand, so
                    // the column is looked up by name alone.
                    return new AnalysisConfigMatrixColumnConfig(table.getTableFile(), columnName);
        }
        return null;
    }

    public final List<Name> getDimensionsAtDataRow(ComposedLine line) {
        // Resolves the grammar row behind the line and asks it which dimensions apply at this data
        // row.
        return getRowForLine(line).getDimensionsAtDataRow(line);
    }

    public final List<Name> getDimensionsForExpandingAtDataRow(ComposedLine line) {
        // the list of dimensions that can be used for expanding
        List<Name> rowDs = getRowForLine(line).getDimensionsAtDataRow(line);
        // Dimensions already used by the crosses are excluded too, so an expand never repeats a
        // cross dimension.
        List<Name> crossDs = getCrossDimensions();
        return table.getAvailableDimensions().stream()
                .filter(n -> !rowDs.contains(n) && !crossDs.contains(n)).toList();
    }

    /**
     * Checks run in order: the header id must be an expandable row id, and a non-null list must
     * not be empty. If the window already expands at this depth, a non-null list must equal those
     * dimensions. The depth is the number of dimension values on the header line. A null list
     * passes these checks and is handed on unchanged.
     */
    public final void expandDataRow(ComposedLine headerLine, List<Name> dimensions) {
        if (!AnalysisIdUtils.isExpandableRow(headerLine.instructionId))
            throw new BugError("not expandable");
        else if (dimensions != null && dimensions.isEmpty())
            throw new BugError("invalid expand list");
        List<Name> expanding = getExpandDimensionsAtDepth(headerLine.dimensionValues.size());
        if (expanding != null && dimensions != null && !dimensions.equals(expanding))
            throw new BugError("Expand dimensions mismatch: Cannot have two row expands with different dimension names at a given depth");

        // With no rows section the call does nothing after the checks, because getRowForLine would
        // throw for lack of rows.
        if(window.getRows() == null) // No rows section
            return;

        getRowForLine(headerLine).expandDataRow(headerLine, dimensions);
    }

    /**
     * Uses selectedIndex from the parsed row id directly as the position in the grammar's rows
     * section. A plain row is wrapped as is. In a row group the subrow is found by a
     * case-sensitive name match, and when none exists a new subrow with that name is appended to
     * the grammar group, so this lookup can change the window's grammar. Unparsable ids, or a
     * window without rows, end in BugError.
     */
    public final AnalysisClientMatrixWindowRow getRowForLine(ComposedLine dataLine) {
        ParsedRowId rowid = parseRowId(dataLine.instructionId);
        AnalysisTableGrammar.MatrixWindowRows rrows = window.getRows();
        if (rrows != null && rowid != null) {
            var r = rrows.getRows().get(rowid.selectedIndex());
            if (r instanceof AnalysisTableGrammar.MatrixWindowRow rr)
                return new AnalysisClientMatrixWindowRow(this, rr);
            else if (r instanceof AnalysisTableGrammar.MatrixWindowRowGroup g) {
                for (var sr : g.getSubrows())
                    if (sr.getRowName().equals(rowid.rowName()))
                        return new AnalysisClientMatrixWindowRow(this, sr);
                var sr = new AnalysisTableGrammar.MatrixWindowRow(rowid.rowName());
                g.subrowsAppend(sr);
                return new AnalysisClientMatrixWindowRow(this, sr);
            }
        }

        throw new BugError("row from instructionId " + dataLine.instructionId + " does not reference a matrix row");
    }

    public final boolean isDataRowExpanded(ComposedLine dataLine) {
        return getRowForLine(dataLine).isDataRowExpanded(dataLine);
    }

    public final List<Name> getDimensionsForAdding() {
        // the list of dimensions that can be added to parent info
        var inlineDs = table._getComposable().parentInfos.stream()
                .flatMap(info -> info.dimensions.stream()).toList();
        var expandDs = getExpandDimensions();
        var crossDs = getCrossDimensions();
        // Keeps available dimensions not already used inline, by an expand or by a cross, in the
        // table's order.
        return table.getAvailableDimensions().stream().filter(n -> !inlineDs.contains(n)
                && !expandDs.contains(n) && !crossDs.contains(n)).toList();
    }

    /**
     * The dimension being switched is not itself excluded here beyond the adding rules, since the
     * same list is returned.
     */
    public final List<Name> getDimensionsForSwitching(Name dimension) {
        // the list of dimensions that can be switched for dimension
        // it is similar to adding dimensions
        return getDimensionsForAdding();
    }

    @Override
    public final ParsedColumnId parseColumnId(String id) {
        ParsedColumnId r;

        if ((r = _parseBasicColumnId(id)) != null)
            return r;
        if ((r = _parseBasicExpandId(id)) != null)
            return r;

        if ((r = parseGroupColumnId(id)) != null)
            return r;
        if ((r = parseGroupExpandId(id)) != null)
            return r;

        if ((r = _parseCrossTotalColumnId(id)) != null)
            return r;
        if ((r = _parseCrossColumnId(id)) != null)
            return r;
        if ((r = _parseCrossExpandId(id)) != null)
            return r;

        if ((r = _parseCrossGroupTotalColumnId(id)) != null)
            return r;
        if ((r = _parseCrossGroupColumnId(id)) != null)
            return r;
        if ((r = _parseCrossGroupExpandId(id)) != null)
            return r;

        return null;
    }

    /**
     * Only basic, group, cross and cross-group columns map to a single column. Cross columns are
     * chosen by the line's dimension values, with the group name added for cross groups. Expand
     * and total ids fall through to BugError.
     */
    public final AnalysisConfigMatrixWindowColumn getColumnForLine(ComposedLine dataLine) {
        ParsedColumnId columnId = parseColumnId(dataLine.instructionId);
        if (columnId instanceof AnalysisClientMatrixWindow.ParsedBasicColumnId)
            return (AnalysisConfigMatrixWindowColumn)getColumnAt(columnId.selectedIndex());
        else if (columnId instanceof AnalysisClientMatrixWindow.ParsedGroupColumnId ge)
            return ((AnalysisConfigMatrixWindowColumnGroup)getColumnAt(ge.selectedIndex()))
                    .getSubcolumn(new Name(columnId.columnName()));
        else if (columnId instanceof AnalysisClientMatrixWindow.ParsedCrossColumnId ce)
            return getCrossAt(ce.selectedIndex()).getColumnAtValues(new Name(columnId.columnName()),
                    dataLine.dimensionValues, null);
        else if (columnId instanceof AnalysisClientMatrixWindow.ParsedCrossGroupColumnId cge)
            return getCrossAt(cge.selectedIndex()).getColumnAtValues(new Name(columnId.columnName()),
                    dataLine.dimensionValues, new Name(cge.groupName()));

        throw new BugError("bad getColumnForLine on \"" + dataLine.instructionId + "\"");
    }

    /**
     * Scans the table's composed column lines in order and returns the first whose id parses to a
     * column name that the given name matches, or null when none does.
     */
    public ComposedLine findColumn(Name column) {
        var opt = table._getComposable().getTableColumns().filter(l -> {
            var colId = parseColumnId(l.instructionId);
            return colId != null && column.matches(colId.columnName());
        }).findFirst();
        return opt.isPresent() ? opt.get() : null;
    }

    /**
     * Lines that are not expandable cross columns give an empty list. Otherwise the plain cross
     * form is tried before the cross group form, and the dimensions come from the cross at the
     * parsed position.
     */
    public final List<Name> getDimensionsAtCrossColumn(ComposedLine headerLine) {
        if (!AnalysisIdUtils.isExpandableCrossColumn(headerLine.instructionId))
            return new ArrayList<>();
        ParsedCrossColumnId parsedCross = _parseCrossColumnId(headerLine.instructionId);
        if (parsedCross != null)
                return getCrossAt(parsedCross.selectedIndex).getSelectedDimensions();
        ParsedCrossGroupColumnId parsedGroup = _parseCrossGroupColumnId(headerLine.instructionId);
        if (parsedGroup != null)
            return getCrossAt(parsedGroup.selectedIndex()).getSelectedDimensions();
        return new ArrayList<>();
    }

    @Override
    public final AnalysisConfigMatrixWindowColumnItem getColumnAt(int index) {
        AnalysisTableGrammar.MatrixWindowColumns ccols = window.getColumns();
        if (ccols != null) {
            AnalysisTableGrammar.MatrixWindowColumnItem c = ccols.getColumns().get(index);
            if (c instanceof AnalysisTableGrammar.MatrixWindowColumn ) {
                return new AnalysisClientMatrixWindowColumn(this,
                        (AnalysisTableGrammar.MatrixWindowColumn)c);
            } else if (c instanceof AnalysisTableGrammar.MatrixWindowColumnGroup g) {
                return new AnalysisClientMatrixWindowColumnGroup(this, g);
            } else if (c instanceof AnalysisTableGrammar.MatrixWindowCross x) {
                return new AnalysisClientMatrixWindowCross(this, x);
            } else
                throw new BugError("unrecogized column type " + c.getSdl().getName());
        }
        throw new BugError("no column at index \"" + index + "\"");
    }

    @Override
    public AnalysisConfigMatrixWindowCross getCrossAt(int index) {
        AnalysisTableGrammar.MatrixWindowColumns ccols = window.getColumns();
        if (ccols != null) {
            AnalysisTableGrammar.MatrixWindowColumnItem c = ccols.getColumns().get(index);
            if (c instanceof AnalysisTableGrammar.MatrixWindowCross x) {
                return new AnalysisClientMatrixWindowCross(this, x);
            }
        }
        throw new BugError("no cross at index " + index);
    }
}
