package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration for a matrix window row group
 */
public class AnalysisConfigMatrixWindowRowGroup extends AnalysisConfigMatrixWindowRowItem {
    //
    // The matrix file parse tree element(s): the group tag in the window and the
    // row group configuration in the table.
    //
    
    protected final Name _name;
    /**
     * Table-level configuration of the row group; the constructor throws BugError when the table
     * has none, so it is never null afterwards.
     */
    protected final AnalysisTableGrammar.MatrixRowGroupConfig _config;
    protected final AnalysisTableGrammar.MatrixWindowRowGroup _group;
    
    /**
     * Constructor
     */
    protected AnalysisConfigMatrixWindowRowGroup(
        final AnalysisConfigMatrixWindow window, final AnalysisTableGrammar.MatrixWindowRowGroup groupTag
    ) {
        // Base constructor
        super(window);
        _name = new Name(groupTag.getGroupName());

        // Find item
        _config = window.table._getMatrixRowGroupConfigTag(_name);
        // The lookup is by group name only; a missing table config is treated as an internal error
        // rather than an empty group.
        if (_config == null) throw new BugError("matrix column group \"" + _name + "\" not found");
        _group = groupTag;
    }

    /**
     * Returns subrow group name
     */
    public Name getName() {
        // Return name
        return _name;
    }
    
    /**
     * Returns subrows
     */
    public final List<Name> getSubrowNames() {
        // Check for default subrows
        final AnalysisTableGrammar.MatrixRowGroupSubrows subrows = _config.getSubrows();
        // With no default subrows a new ArrayList is returned; with defaults the list comes from
        // Stream.toList and cannot be modified.
        if (subrows != null) {
            // Default rows present
            return subrows.getSubrows().stream().map(c -> new Name(c.getRowName())).toList();
        }
        else {
            // No default subrows
            return new ArrayList<Name>();
        }
    }
    
    /**
     * Returns subrow config
     */
    public final AnalysisConfigMatrixWindowRow getSubrow(final Name rowName) {
        // Scan tree for specific row
        for (AnalysisTableGrammar.MatrixWindowRow row : _group.getSubrows()) {
            // Only rows explicitly present in the window group are found here; the table default
            // subrows are not consulted.
            if (rowName.matches(row.getRowName())) {
                return new AnalysisConfigMatrixWindowRow(_window, row);
            }
        }
        
        // Missing
        throw new BugError("matrix row \"" + rowName + "\" not found in group " + _group.getGroupName());
    }

    /**
     * Returns subrow config
     */
    public final AnalysisConfigMatrixWindowRow getSubrowOrDefault(final Name rowName) {
        // Scan tree for specific row
        for (AnalysisTableGrammar.MatrixWindowRow row : _group.getSubrows()) {
            // Explicit window entries take precedence over the table default subrows with the same
            // name.
            if (rowName.matches(row.getRowName())) {
                return new AnalysisConfigMatrixWindowRow(_window, row);
            }
        }
        
        // Scan default rows
        for (Name c : getSubrowNames()) {
            // Check for match
            if (rowName.equals(c)) {
                // Defaults are built with the group constructor so a later _setTag can add them to
                // the group subrows; names here are compared with equals, not matches.
                return new AnalysisConfigMatrixWindowRow(_window, c, _group);
            }
        }
        
        // Missing
        throw new BugError("matrix row \"" + rowName + "\" not found in group " + _group.getGroupName());
    }
}
