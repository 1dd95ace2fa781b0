/*
 * Represents one column of a matrix window in one of three placements: a top-level column tag, a
 * subcolumn of a column group with or without its own stored tag, or a cross column evaluated at a
 * list of dimension values. Each placement looks up the table's matrix column config by name, and
 * that config supplies the time settings. The expand selection lives in the window tag. Selecting
 * an expand edits the tag from _getTag. _setTag then writes it back into the group's subcolumns or
 * the cross column's at-values, keeping an entry only while it differs from the default.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class AnalysisConfigMatrixWindowColumn extends AnalysisConfigMatrixWindowColumnItem implements AnalysisConfigTabularWindowColumn {

    /**
     * _group is set for grouped columns and _crossColumn for cross columns, while a top-level
     * column has neither. _tag stays null for a grouped or cross column that has no stored entry.
     */
    protected final Name _name;
    protected AnalysisTableGrammar.MatrixWindowExpandable _tag = null;
    protected AnalysisTableGrammar.MatrixWindowColumnGroup _group = null;
    protected AnalysisConfigMatrixWindowCrossColumn _crossColumn = null;
    protected List<String> _dimensionValues = null;
    private final AnalysisTableGrammar.MatrixColumnConfig _config;

    protected AnalysisConfigMatrixWindowColumn(AnalysisConfigMatrixWindow window, AnalysisTableGrammar.MatrixWindowColumn tag) {
        super(window);
        _name = new Name(tag.getColumnName());
        _tag = tag;
        // An unknown column name is rejected with BugError here and in the grouped constructor.
        _config = window.table._getMatrixColumnConfigTag(_name);
        if(_config == null) {
            throw new BugError("matrix column \"" + _name + "\" not found");
        }
    }

    /**
     * A grouped column built from a name alone starts with _tag null and reads the default tag
     * until a setting is stored.
     */
    protected AnalysisConfigMatrixWindowColumn(AnalysisConfigMatrixWindow window, Name name, AnalysisTableGrammar.MatrixWindowColumnGroup group) {
        super(window);
        _name = name;
        _group = group;
        _config = window.table._getMatrixColumnConfigTag(_name);
        if(_config == null) {
            throw new BugError("matrix column \"" + _name + "\" not found");
        }
    }

    protected AnalysisConfigMatrixWindowColumn(AnalysisConfigMatrixWindow window, AnalysisTableGrammar.MatrixWindowColumn tag, AnalysisTableGrammar.MatrixWindowColumnGroup group) {
        this(window, new Name(tag.getColumnName()), group);
        _tag = tag;
    }

    protected AnalysisConfigMatrixWindowColumn(AnalysisConfigMatrixWindow window, AnalysisConfigMatrixWindowCrossColumn crossColumn, List<String> dimensionValues) {
        super(window);
        _name = crossColumn.getName();
        _crossColumn = crossColumn;
        // The values are copied into a new list, so later changes to the caller's list do not
        // alter this column's matching key.
        _dimensionValues = new ArrayList<>(dimensionValues);
        _config = window.table._getMatrixColumnConfigTag(_name);
    }

    protected AnalysisConfigMatrixWindowColumn(AnalysisConfigMatrixWindow window, AnalysisConfigMatrixWindowCrossColumn crossColumn, AnalysisTableGrammar.MatrixWindowCrossColumnAtValues tag) {
        this(window, crossColumn, tag.getDimensionValues());
        _tag = tag;
    }

    @Override
    public Name getName() {
        return _name;
    }

    public Name getGroupName() {
        return _group != null ? new Name(_group.getGroupName()) : null;
    }

    public List<String> getDimensionValues() {
        return _dimensionValues;
    }

    public String getTimeRange() {
        // Returns null when the config has no data section or the particular setting is absent;
        // the three time getters below work the same way.
        return Optional.ofNullable(_config.getData())
                .map(data -> data.getTimeRange())
                .map(range -> range.getRangeSpec())
                .orElse(null);
    }

    public String getTimeOffset() {
        return Optional.ofNullable(_config.getData())
                .map(data -> data.getTimeOffset())
                .map(offset -> offset.getOffsetSpec())
                .orElse(null);
    }

    public String getTimeComparison() {
        return Optional.ofNullable(_config.getData())
                .map(data -> data.getTimeComparison())
                .map(comparison -> comparison.getComparisonSpec())
                .orElse(null);
    }

    public String getTimeCalendar() {
        return Optional.ofNullable(_config.getData())
                .map(data -> data.getTimeCalendar())
                .map(calendar -> calendar.getCalendarSpec())
                .orElse(null);
    }

    @Override
    public final List<Name> getAvailableColumnExpands() {
        // Lists the names of the expands the table defines for this column, in the order the table
        // gives them.
        return _window.table._getMatrixColumnExpandConfigsFor(_name).stream()
                .map(x -> new Name(x.getExpandName()))
                .toList();
    }

    @Override
    public final Optional<Name> getSelectedColumnExpand() {
        return Optional.ofNullable(_getTag().getExpand())
                .map(x -> new Name(x.getExpandName()));
    }

    @Override
    public final void selectColumnExpand(Name expandName) {
        // The expand is set on the tag object itself. For a top-level column that edit is the
        // whole change, because _setTag matches none of its branches in that case.
        AnalysisTableGrammar.MatrixWindowExpandable tag = _getTag();
        if(expandName == null) {
            tag.setExpand(null);
        } else {
            tag.setExpand(new AnalysisTableGrammar.MatrixWindowColumnExpand(expandName.toString()));
        }
        _setTag(tag);
    }

    private AnalysisTableGrammar.MatrixWindowExpandable _makeDefaultTag() {
        // The default tag for a cross column is keyed by its dimension values; every other column
        // is keyed by its name.
        if (_dimensionValues != null) {
            return new AnalysisTableGrammar.MatrixWindowCrossColumnAtValues(_dimensionValues.stream().map(Object::toString).toList());
        } else {
            return new AnalysisTableGrammar.MatrixWindowColumn(_name.toString());
        }
    }

    private AnalysisTableGrammar.MatrixWindowExpandable _getTag() {
        // Only a grouped or cross column may lack a tag; any other tagless column is an
        // inconsistent state and raises BugError.
        if(_tag != null) {
            return _tag;
        } else if(_group != null || _crossColumn != null) {
            return _makeDefaultTag();
        } else {
            throw new BugError("bad state");
        }
    }

    private void _setTag(AnalysisTableGrammar.MatrixWindowExpandable tag) {
        // Existing entries with the same column name, compared ignoring case, are removed first,
        // so the group keeps at most one entry for this column. If the new tag then equals the
        // default, as when clearing the only setting of subcolumn Sales, nothing is re-added and
        // _tag becomes null.
        if(_group != null && tag instanceof AnalysisTableGrammar.MatrixWindowColumn) {
            AnalysisTableGrammar.MatrixWindowColumn columnTag = (AnalysisTableGrammar.MatrixWindowColumn) tag;
            List<AnalysisTableGrammar.MatrixWindowColumn> columns = _group.getSubcolumns();
            columns.removeIf(col -> col.getColumnName().equalsIgnoreCase(columnTag.getColumnName()));
            if(columnTag.equals(_makeDefaultTag())) {
                _tag = null;
            } else {
                columns.add(columnTag);
                _tag = tag;
            }
            _group.setSubcolumns(columns);
        } else if(_crossColumn != null && tag instanceof AnalysisTableGrammar.MatrixWindowCrossColumnAtValues) {
            AnalysisTableGrammar.MatrixWindowCrossColumnAtValues atValuesTag = (AnalysisTableGrammar.MatrixWindowCrossColumnAtValues) tag;
            List<AnalysisTableGrammar.MatrixWindowCrossColumnAtValues> atValues = _crossColumn.getAtValues();
            // At-values entries match by ordered, exact list equality, so values ["EU","Q1"] and
            // ["Q1","EU"] are separate entries.
            atValues.removeIf(col -> col.getDimensionValues().equals(atValuesTag.getDimensionValues()));
            if(atValuesTag.equals(_makeDefaultTag())) {
                _tag = null;
            } else {
                atValues.add(atValuesTag);
                _tag = tag;
            }
            _crossColumn.setAtValues(atValues);
        } else if(_group != null || _crossColumn != null){
            throw new BugError("_setTag mismatch");
        }
    }
}
