package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;

/**
 * Configuration for a matrix window cross column or group
 */
public class AnalysisConfigMatrixWindowCrossColumn {
    //
    // The matrix file parse tree element(s).  The column tag is either given directly
    // or looked up among the subcolumns of its group.
    //
    protected final Name _name;
    /**
     * Null when the column has no entry of its own among the group subcolumns; _getTag then builds
     * a default tag from the name instead of reading the tree.
     */
    protected AnalysisTableGrammar.MatrixWindowCrossColumn _tag = null;
    /**
     * Null when built from a bare column tag; _setTag then leaves the parse tree untouched and
     * _getTag never falls back to a default.
     */
    protected AnalysisTableGrammar.MatrixWindowCrossColumnGroup _group = null;
    
    /**
     * Constructor from child column
     */
    protected AnalysisConfigMatrixWindowCrossColumn(
        final AnalysisTableGrammar.MatrixWindowCrossColumn columnTag
    ) {
        // Base constructor
        _name = new Name(columnTag.getColumnName());
        _tag = columnTag;
    }

    /**
     * Constructor from group
     */
    protected AnalysisConfigMatrixWindowCrossColumn(
        final Name columnName, final AnalysisTableGrammar.MatrixWindowCrossColumnGroup groupTag
    ) {
        // Base constructor
        _name = columnName;
        _group = groupTag;

        // Column tag is in group
        if (_group != null) {
            // Subcolumns are compared with Name.matches and the first match wins; with no match
            // _tag stays null and the default tag stands in.
            for (AnalysisTableGrammar.MatrixWindowCrossColumn subcolumnTag : groupTag.getSubcolumns()) {
                if (_name.matches(subcolumnTag.getColumnName())) {
                    _tag = subcolumnTag;
                    break;
                }
            }
        }
    }
    
    /**
     * Constructor from child column
     */
    protected AnalysisConfigMatrixWindowCrossColumn(
        final AnalysisTableGrammar.MatrixWindowCrossColumn columnTag, 
        final AnalysisTableGrammar.MatrixWindowCrossColumnGroup groupTag
    ) {
        // Base constructor
        this(columnTag);

        // Group parent element
        _group = groupTag;
    }
    
    /**
     * Returns column name
     */
    public Name getName() {
        // Return name
        return _name;
    }
    
    /**
     * Returns group name or null if no group
     */
    public Name getGroupName() {
        // Return group name or no group
        return _group != null ? new Name(_group.getGroupName()) : null;
    }
    
    /**
     * Returns columns list at-values
     */
    public List<AnalysisTableGrammar.MatrixWindowCrossColumnAtValues> getAtValues() {
        // Return at-values list
        return _getTag().getAtValues();
    }

    /**
     * Adjusts column at-values
     */
    public void setAtValues(final List<AnalysisTableGrammar.MatrixWindowCrossColumnAtValues> atValues) {
        // Update tag
        final AnalysisTableGrammar.MatrixWindowCrossColumn tag = _getTag();
        // The tag may be a fresh default that is not yet in the tree, so it has to be written back
        // through _setTag to take effect.
        tag.setAtValues(atValues);
        _setTag(tag);
    }

    /**
     * Returns copy of column matrix config tag
     */
    public AnalysisTableGrammar.MatrixWindowCrossColumn getTagClone() {
        // Return tag clone
        return _getTag().clone();
    }

    /**
     * Makes default matrix column tag
     */
    private AnalysisTableGrammar.MatrixWindowCrossColumn _makeDefaultTag() {
        // Returns default column tag
        return new AnalysisTableGrammar.MatrixWindowCrossColumn(_name.toString());
    }
    
    /**
     * Returns tag in tree or default tag
     */
    private AnalysisTableGrammar.MatrixWindowCrossColumn _getTag() {
        // Check for tag direct
        if (_tag != null) return _tag;
        
        // Check for group
        if (_group == null) throw new BugError("bad state");

        // Return default column config
        return _makeDefaultTag();
    }
    
    /**
     * Updates grammar based on configuration
     */
    private void _setTag(final AnalysisTableGrammar.MatrixWindowCrossColumn tag) {
        // Set tag
        if (_group != null) {
            // Fetch current
            List<AnalysisTableGrammar.MatrixWindowCrossColumn> subcolumns = _group.getSubcolumns();
            
            // Remove all
            subcolumns.removeIf(r -> r.getColumnName().equalsIgnoreCase(tag.getColumnName()));
            
            // Add
            if (tag.equals(_makeDefaultTag())) {
                // A tag equal to the default is left out of the subcolumns rather than stored, so
                // the group only keeps customized entries and later reads rebuild the default.
                _tag = null;
            }
            else {
                // Every entry with this name, compared case-insensitively, was removed above, so
                // the group ends with at most one entry for it.
                subcolumns.add(tag);
                _tag = tag;
            }
            
            // Update
            _group.setSubcolumns(subcolumns);
        }
    }
}
