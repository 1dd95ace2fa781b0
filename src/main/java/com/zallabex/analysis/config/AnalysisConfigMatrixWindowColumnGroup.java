/*
 * Wraps one column group of a matrix window by pairing the window's group tag with the table's
 * group config, which is found by name and raises BugError when missing. Subcolumn names come from
 * the table-level config, so they list every column the group defines. getSubcolumn reads the
 * window tag, which holds only the subcolumns that have stored settings.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;

public class AnalysisConfigMatrixWindowColumnGroup extends AnalysisConfigMatrixWindowColumnItem implements AnalysisConfigTabularWindowColumnGroup {

    protected final Name _name;
    protected final AnalysisTableGrammar.MatrixColumnGroupConfig _config;
    protected final AnalysisTableGrammar.MatrixWindowColumnGroup _group;

    protected AnalysisConfigMatrixWindowColumnGroup(AnalysisConfigMatrixWindow window, AnalysisTableGrammar.MatrixWindowColumnGroup tag) {
        super(window);
        _name = new Name(tag.getGroupName());
        _config = window.table._getMatrixColumnGroupConfigTag(_name);
        if(_config == null) {
            throw new BugError("matrix column group \"" + _name + "\" not found");
        }
        _group = tag;
    }

    @Override
    public Name getName() {
        return _name;
    }

    /**
     * Returns an empty list when the group config has no subcolumns container.
     */
    @Override
    public final List<Name> getSubcolumnNames() {
        AnalysisTableGrammar.MatrixColumnGroupSubcolumns subcolumns = _config.getSubcolumns();
        if(subcolumns != null) {
            return subcolumns.getSubcolumns().stream()
                    .map(x -> new Name(x.getColumnName()))
                    .toList();
        } else {
            return List.of();
        }
    }

    @Override
    public AnalysisConfigMatrixWindowColumn getSubcolumn(Name name) {
        // A subcolumn with a stored window tag is wrapped together with that tag. Any other name
        // gets a tagless column bound to this group, which uses the default tag until its settings
        // differ. Either way, the name must exist in the table's column configs.
        for(AnalysisTableGrammar.MatrixWindowColumn subcolumn : _group.getSubcolumns()) {
            if(name.matches(subcolumn.getColumnName())) {
                return new AnalysisConfigMatrixWindowColumn(_window, subcolumn, _group);
            }
        }
        return new AnalysisConfigMatrixWindowColumn(_window, name, _group);
    }
}
