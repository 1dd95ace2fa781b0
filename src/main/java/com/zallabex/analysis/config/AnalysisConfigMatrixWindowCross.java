/*
 * Wraps a matrix window's cross tag, so callers can read and replace its chosen dimensions and
 * columns as Name lists and fetch the per-value settings of a cross column. Column lists mix
 * single columns and column groups. Reading can flatten groups into their subcolumns through
 * AnalysisConfigUtil, and writing picks each entry's kind with the table's isColumnGroup.
 * getColumnAtValues keeps each column object it creates, so a later request that matches it
 * returns the same instance.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnalysisConfigMatrixWindowCross extends AnalysisConfigMatrixWindowColumnItem {

    protected final AnalysisTableGrammar.MatrixWindowCross _cross;
    /**
     * Holds the column objects that getColumnAtValues has created; this class only ever adds to
     * the list.
     */
    private final List<AnalysisConfigMatrixWindowColumn> _activeAtValues;

    protected AnalysisConfigMatrixWindowCross(AnalysisConfigMatrixWindow window, AnalysisTableGrammar.MatrixWindowCross matrixWindowTag) {
        super(window);
        _cross = matrixWindowTag;
        _activeAtValues = new ArrayList<>();
    }

    public final List<Name> getSelectedDimensions() {
        return _cross.getDimensions().getDimensions().stream()
                .map(d -> new Name(d.getDimensionName()))
                .toList();
    }

    public final void setSelectedDimensions(List<Name> activeDimensions) {
        // Replaces the whole dimension list, keeping the order of the given names.
        _cross.getDimensions().setDimensions(activeDimensions.stream().map(d -> new AnalysisTableGrammar.DiveWindowDimension(d.toString())).toList());
    }

    public final List<Name> getSelectedColumns(boolean expandGroups) {
        List<Name> columns = new ArrayList<>();
        // For example, the items [column A, group G with subcolumns B and C] give [A, B, C] when
        // expanding and [A, G] otherwise.
        for(AnalysisTableGrammar.MatrixWindowCrossColumnItem columnOrGroup : _cross.getColumns().getColumns()) {
            if(columnOrGroup instanceof AnalysisTableGrammar.MatrixWindowCrossColumn) {
                columns.add(new Name(((AnalysisTableGrammar.MatrixWindowCrossColumn) columnOrGroup).getColumnName()));
            } else if(columnOrGroup instanceof AnalysisTableGrammar.MatrixWindowCrossColumnGroup) {
                if(expandGroups) {
                    for(AnalysisConfigMatrixWindowCrossColumn column : AnalysisConfigUtil.getCrossColumnItemSubcolumns(_window.table._tableFile, columnOrGroup)) {
                        columns.add(column.getName());
                    }
                } else {
                    columns.add(new Name(((AnalysisTableGrammar.MatrixWindowCrossColumnGroup) columnOrGroup).getGroupName()));
                }
            }
        }
        return columns;
    }

    public final void setSelectedColumns(List<Name> columns) {
        _cross.getColumns().setColumns(columns.stream().map(c -> {
            // Names the table knows as column groups become group entries; every other name
            // becomes a single-column entry.
            if(_window.table.isColumnGroup(c)) {
                return new AnalysisTableGrammar.MatrixWindowCrossColumnGroup(c.toString());
            } else {
                return new AnalysisTableGrammar.MatrixWindowCrossColumn(c.toString());
            }
        }).toList());
    }

    public AnalysisConfigMatrixWindowColumn getColumnAtValues(Name columnName, List<String> dimensionValues, Name groupName) {
        // Checks the cached objects first, matching on name, exact ordered values and group name;
        // a null group name matches only an entry whose group name is also null.
        for(AnalysisConfigMatrixWindowColumn active : _activeAtValues) {
            if(columnName.equals(active._name) && active._dimensionValues.equals(dimensionValues) && Objects.equals(groupName, active.getGroupName())) {
                return active;
            }
        }
        // On a cache miss, each cross item's subcolumns are searched for the name and group. A
        // stored at-values tag with an equal value list is reused; otherwise a tagless column is
        // made that reads the default tag.
        for(AnalysisTableGrammar.MatrixWindowCrossColumnItem item : _cross.getColumns().getColumns()) {
            List<AnalysisConfigMatrixWindowCrossColumn> columns = AnalysisConfigUtil.getCrossColumnItemSubcolumns(_window.table.getTableFile(), item);
            for(AnalysisConfigMatrixWindowCrossColumn column : columns) {
                Name itemName = column.getGroupName();
                if(columnName.equals(column.getName()) && Objects.equals(groupName, itemName)) {
                    AnalysisConfigMatrixWindowColumn columnAtValues = null;
                    for(AnalysisTableGrammar.MatrixWindowCrossColumnAtValues columnAtValuesTag : column.getAtValues()) {
                        if(columnAtValuesTag.getDimensionValues().equals(dimensionValues)) {
                            columnAtValues = new AnalysisConfigMatrixWindowColumn(_window, column, columnAtValuesTag);
                            break;
                        }
                    }
                    if(columnAtValues == null) {
                        columnAtValues = new AnalysisConfigMatrixWindowColumn(_window, column, dimensionValues);
                    }
                    _activeAtValues.add(columnAtValues);
                    return columnAtValues;
                }
            }
        }
        // Raises BugError when no cross item holds the column under that group.
        throw new BugError("no column " + columnName);
    }

}
