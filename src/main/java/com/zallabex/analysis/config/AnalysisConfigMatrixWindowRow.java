package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;
import java.util.Optional;

/**
 * Configuration for a matrix window row
 */
public class AnalysisConfigMatrixWindowRow extends AnalysisConfigMatrixWindowRowItem {
    //
    // The matrix file parse tree element(s).  The row tag is either given directly
    // or belongs to the subrows of its group.
    //
    protected final Name _name;
    /**
     * Null when the row has no entry among its group subrows; _getTag then falls back to a default
     * tag built from the name.
     */
    protected AnalysisTableGrammar.MatrixWindowRow _tag = null;
    protected final AnalysisTableGrammar.MatrixRowConfig _config;
    /**
     * Only the group constructors set this; without a group _setTag changes nothing in the parse
     * tree.
     */
    protected AnalysisTableGrammar.MatrixWindowRowGroup _group = null;
    
    /**
     * Constructor from rows
     */
    protected AnalysisConfigMatrixWindowRow(
        final AnalysisConfigMatrixWindow window, final AnalysisTableGrammar.MatrixWindowRow rowTag
    ) {
        // Base constructor
        super(window);
        _tag = rowTag;
        _name = new Name(rowTag.getRowName());

        // Find item
        final Optional<AnalysisTableGrammar.MatrixRowConfig> ci = window.table._getMatrixRowConfigTag(_name);
        if (ci == null) throw new BugError("matrix row " + _name + " not found");
        // Null when the table has no row config for this name; getMeasure then returns the row
        // name and getExpression returns null.
        _config = ci.orElse(null);
    }
    
    /**
     * Constructor from groups
     */
    protected AnalysisConfigMatrixWindowRow(
        final AnalysisConfigMatrixWindow window,
        final Name rowName, final AnalysisTableGrammar.MatrixWindowRowGroup groupTag
    ) {
        // Base constructor
        super(window);
        _name = rowName;
        _group = groupTag;
        
        // Find item
        final Optional<AnalysisTableGrammar.MatrixRowConfig> ci = window.table._getMatrixRowConfigTag(_name);
        if (ci == null) throw new BugError("matrix row " + _name + " not found");
        _config = ci.orElse(null);
    }
    
    /**
     * Constructor from rows
     */
    protected AnalysisConfigMatrixWindowRow(
        final AnalysisConfigMatrixWindow window,
        final AnalysisTableGrammar.MatrixWindowRow rowTag, 
        final AnalysisTableGrammar.MatrixWindowRowGroup groupTag
    ) {
        // Base constructor
        this(window, new Name(rowTag.getRowName()), groupTag);
        // Set after delegating so the explicit row tag replaces the null left by the group
        // constructor, while the group stays recorded for _setTag.
        _tag = rowTag;
    }
    
    /**
     * Returns row name
     */
    public Name getName() {
        // Return name
        return _name;
    }
    
    /**
     * Returns row measure
     */
    public Name getMeasure() {
        // Check for arbitrary expression
        if ((_config != null) && (_config.getRawExpression() != null)) return null;
        
        // Return row measure name
        return Optional.ofNullable(_config).map(t -> t.getMeasure()).map(n -> new Name(n)).orElse(_name);
    }
    
    /**
     * Returns row expression
     */
    public Expression getExpression() {
        // Check for arbitrary expression
        return _config != null ? _config.getRawExpression() : null;
    }

    /**
     * Makes default matrix row tag
     */
    protected AnalysisTableGrammar.MatrixWindowRow _makeDefaultTag() {
        // Return default row tag
        return new AnalysisTableGrammar.MatrixWindowRow(_name.toString());
    }

    /**
     * Returns tag in tree or default tag
     */
    protected AnalysisTableGrammar.MatrixWindowRow _getTag() {
        // Check for row
        if (_tag != null) return _tag;
        
        // Return default row config
        return _makeDefaultTag();
    }
    
    /**
     * Updates grammar based on configuration
     */
    protected void _setTag(final AnalysisTableGrammar.MatrixWindowRow tag) {
        // Set tag
        if (_group != null) {
            // Fetch current
            List<AnalysisTableGrammar.MatrixWindowRow> subrows = _group.getSubrows();
            
            // Remove all
            subrows.removeIf(r -> r.getRowName().equalsIgnoreCase(tag.getRowName()));
            
            // Add
            if (tag.equals(_makeDefaultTag())) {
                // A tag equal to the default is removed from the subrows instead of stored, so
                // only customized rows persist in the group.
                _tag = null;
            }
            else {
                // Earlier entries with this name, compared case-insensitively, were removed above,
                // so the group holds at most one entry for it.
                subrows.add(tag);
                _tag = tag;
            }
            
            // Update
            _group.setSubrows(subrows);
        }
        else if (_group != null) throw new BugError("_setTag mismatch");
    }
}
