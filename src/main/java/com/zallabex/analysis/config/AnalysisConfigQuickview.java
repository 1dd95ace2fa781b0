package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionQuickviewConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.EndValueTyped;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ListQuickviewConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.Quickview;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewRangeSelection;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewRangeSelectionTyped;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewSelection;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewSelectionTyped;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewSelectionValue;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.StartValueTyped;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableQuickviews;
import com.zallabex.springboard.util.BugError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Quickview configurator
 */
public class AnalysisConfigQuickview {
    /**
     * Types reported by the table for a quickview name; with no explicit setting, single selection
     * defaults to true only for LIST.
     */
    public enum Type {
        DIMENSION,
        LIST,
        EXTERNAL
    }

    protected final AnalysisConfigTable _table;
    protected final Name _name;
    /**
     * Not final because _ensureInTable swaps in a clone when the quickview is not yet in the table
     * file, so later edits land on the appended copy.
     */
    protected Quickview _quickview;
    /**
     * Empty when the quickview has no configuration; selection defaults then come from the
     * quickview type.
     */
    protected final Optional<? extends QuickviewConfig> _config;
    
    /**
     * Quickview constructor
     */
    public AnalysisConfigQuickview(
        final AnalysisConfigTable table, final Name name, 
        final Optional<? extends QuickviewConfig> config, final Quickview quickview
    ) {
        // Initialize
        _table = table;
        _name = name;
        _quickview = quickview;
        _config = config;
    }
    
    /**
     * Returns quickview name
     */
    public final Name getName() {
        // Return name
        return _name;
    }

    /**
     * Returns quickview type
     */
    public final Type getType() {
        // Return quickview type
        return _table._getQuickviewType(_name);
    }

    /**
     * Returns true if has typed selection
     */
    public final boolean hasTypedSelection() {
        // Return type
        return _quickview.getSelection() instanceof QuickviewSelectionTyped;
    }

    /**
     * Returns true if has range selection
     */
    public final boolean hasRangeSelection() {
        // Return type
        return _quickview.getSelection() instanceof QuickviewRangeSelection;
    }

    /**
     * Returns true if has typed range selection
     */
    public final boolean hasTypedRangeSelection() {
        // Return type
        return _quickview.getSelection() instanceof QuickviewRangeSelectionTyped;
    }
    
    /**
     * Returns typed selection type in loaded file
     */
    public final String getTypedSelectionType() {
        // Check for typed
        if (hasTypedSelection()) {
            // Typed selections and typed range selections are separate classes, so each is checked
            // and cast on its own.
            return ((QuickviewSelectionTyped) _quickview.getSelection()).getType();
        }
        else if (hasTypedRangeSelection()) {
            return ((QuickviewRangeSelectionTyped) _quickview.getSelection()).getType();
        }
            
        // Not typed selection
        return null;
    }

    /**
     * Returns single selection setting
     */
    public final boolean getSingleSelection() {
        // Return explicit selection or default from configuration options
        if (_config.isPresent() && _config.get().getSingleSelection() != null) {
            // Return explicit values
            return _config.get().getSingleSelection();
        }
        
        // Use default table value
        final Type type = _table._getQuickviewType(_name);
        // Reached only when no explicit single-selection value is configured.
        if ((type == Type.DIMENSION) || (type == Type.EXTERNAL)) {
            // Single selection false by default
            return false;
        }
        else if (type == Type.LIST) {
            // Single selection true by default
            return true;
        }
        else {
            // Unknown
            throw new BugError("unrecognized quickview type: \"" + _quickview.getSdl().getName() + "\"");
        }
    }

    /**
     * Returns all values setting
     */
    public final boolean getAllValues() {
        // Check for configuration
        if (_config.isPresent()) {
            // Branch on configuration type
            final QuickviewConfig config = _config.get();
            if (config instanceof DimensionQuickviewConfig c) {
                // Check for explicit selection
                final Boolean all = c.getAllValues();
                // An explicit all-values flag wins; otherwise all values follows the inverse of
                // single selection.
                if (all != null) return all;
                
                // Non selected means all, unless a single selection
                return !getSingleSelection();
            }
            else if (config instanceof ListQuickviewConfig c) {
                // No all values setting for list options
                return false;
            }
            else {
                // Unknown configuration type
                throw new BugError("unrecognized quickview config type: \"" + config.getSdl().getName() + "\"");
            }
        }
        else {
            // Not configured, all values unless a single selection
            return !getSingleSelection();
        }
    }

    /**
     * Sets default selections
     */
    public final void setSelectionDefault() {
        // Ensure in table
        _ensureInTable();
        
        // Delete selection
        _quickview.setSelection(null);
    }

    /**
     * Sets selections by value, or default selections if no values
     */
    public final void setSelectionByValue(final List<String> queryValues) {
        // Ensure in table
        _ensureInTable();
        
        // Select or default
        if (queryValues == null) {
            // Default because query values null
            setSelectionDefault();
        }
        else {
            // Allocate selection
            QuickviewSelection selection = new QuickviewSelection();
            // An empty list still yields an explicit, empty selection; only a null list restores
            // the default.
            selection.setValues(queryValues.stream().map(v -> new QuickviewSelectionValue(v)).toList());
            
            // Update quickview
            _quickview.setSelection(selection);
        }
    }
    
    /**
     * Sets date range selection, or default selections if either date is missing
     */
    public final void setRangeSelectionByValue(final Date startDate, final Date endDate) {
        // Ensure in table
        _ensureInTable();

        // Check for valid dates
        if ((startDate != null) && (endDate != null)) {
            // Allocate date formatter
            final DateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
            
            // Allocate quickview range selection
            final QuickviewRangeSelectionTyped selection = new QuickviewRangeSelectionTyped("date");
            
            // Set start date
            final StartValueTyped selectionStart = new StartValueTyped();
            // Written as four-digit year, two-digit month and two-digit day separated by slashes,
            // in the JVM default time zone.
            selectionStart.setValue(List.of(fmt.format(startDate)));
            selection.setStart(selectionStart);
            
            // Set end date
            final EndValueTyped selectionEnd = new EndValueTyped();
            selectionEnd.setValue(List.of(fmt.format(endDate)));
            selection.setEnd(selectionEnd);
            
            // Update quickview
            _quickview.setSelection(selection);
        }
        else {
            // Default because a date is null
            setSelectionDefault();
        }
    }

    /**
     * Makes sure quickview is in table
     */
    private void _ensureInTable() {
        // Check for quickview in parse tree
        TableQuickviews quickviews = _table.getTableFile().getQuickviews();
        // A missing quickviews block means the quickview cannot be present; a new block is created
        // below.
        if (quickviews != null) {
            // Scan for matching quickview
            for (final Quickview q : quickviews.getQuickviews()) {
                // Any name match counts as present, so _quickview is left unchanged and nothing is
                // appended.
                if (_name.matches(q.getQuickviewName())) return;
            }
        }
        
        // Quickview not in table, must clone
        _quickview = _quickview.clone();
        
        // Ensure exists
        if (quickviews == null) {
            // Allocate new
            quickviews = new TableQuickviews(_table.getTableFile().getOrigin());
        }
        
        // Always append
        quickviews.quickviewsAppend(_quickview);
        
        // Update table parse tree
        _table.getTableFile().setQuickviews(quickviews);
    }
}
