package com.zallabex.analysis.config;

import com.zallabex.analysis.AnalysisDeprecations;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.Action;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.Actions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ChartColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionColumnReference;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusAction;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusExpression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusFirst;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusLast;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusRow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusRows;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusRule;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.SortAction;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table pie chart configurator
 */
public class AnalysisConfigPieChartWindow implements AnalysisConfigWindow {
    public final AnalysisConfigTable table;
    /**
     * Parse tree element that every setter here edits in place.
     */
    public final AnalysisTableGrammar.PieChartWindow window;
    
    /**
     * Protected constructor
     */
    protected AnalysisConfigPieChartWindow(
        final AnalysisConfigTable table,
        final AnalysisTableGrammar.PieChartWindow window
    ) {
        // Base initializer
        this.table = table;
        this.window = window;
    }
    
    /**
     * Returns false for chart
     */
    @Override
    public final boolean isTabular() {
        // A chart is not tabular
        return false;
    }

    /**
     * Returns true for chart
     */
    @Override
    public final boolean isChart() {
        // If not tabular then chart
        return true;
    }
    
    /**
     * Returns selected dimension
     */
    public final Name getSelectedDimension() {
        // Return dimension name
        return new Name(window.getDimension().getDimensionName());
    }
    
    /**
     * Sets selected dimension
     */
    public final void selectDimension(final Name dimension) {
        // Skip if unchanged
        if (dimension.equals(getSelectedDimension())) return;
        
        // Set dimension
        window.setDimension(new AnalysisTableGrammar.DiveWindowDimension(
            AnalysisConfigUtil.fixName(dimension, "dimension", table.getAvailableDimensions()).toString()
        ));
        // Changing the dimension can leave sort and focus actions pointing at the old one, so they
        // are pruned immediately.
        _fixActions();
    }

    /**
     * Returns list of available columns to select from
     */
    public final List<Name> getAvailableColumns() {
        // Return all available columns
        return table.getAvailableDiveColumns().stream().
            filter(c -> !table.isColumnGroup(c)).toList();
    }
    
    /**
     * Returns selected column
     */
    public final Name getSelectedColumn() {
        // Return column name
        return new Name(window.getColumn().getColumnName());
    }

    /**
     * Selects column
     */
    public final void selectColumn(final Name column) {
        // Skip if unchanged
        if (column.equals(getSelectedColumn())) return;
        
        // Set selection
        window.setColumn(new AnalysisTableGrammar.ChartColumn(
            AnalysisConfigUtil.fixName(column, "dive column", getAvailableColumns()).toString()
        ));
    }
    
    /**
     * Returns current column config
     */
    public AnalysisConfigPieChartWindowColumn getColumn() {
        // Get current column
        final ChartColumn column = window.getColumn();

        // Generate configuration
        return new AnalysisConfigPieChartWindowColumn(this, column);
    }

    /**
     * Clears selection (to get totals).
     */
    public final void clearSelection() {
        // Activate totals row
        window.setSelection(null);
    }

    /**
     * Returns last sort action
     */
    public final AnalysisTableGrammar.SortAction getLastSortAction() {
        // No actions
        final Actions windowActions = window.getActions();
        // Without an action list there is no sort action, and callers get null.
        if (windowActions == null) return null;

        // Scan for last sort action
        final List<AnalysisTableGrammar.Action> actions = windowActions.getActions();
        // Scanned from the end so the most recently added sort action is returned.
        for (int i = actions.size() - 1; i >= 0; --i) {
            final AnalysisTableGrammar.Action action = actions.get(i);
            if (action instanceof AnalysisTableGrammar.SortAction sortAction) return sortAction;
        }
        
        // None
        return null;
    }

    /**
     * Returns last focus action
     */
    public final AnalysisTableGrammar.FocusAction getLastFocusAction() {
        // No actions
        final Actions windowActions = window.getActions();
        if (windowActions == null) return null;

        // Scan for last focus action
        List<AnalysisTableGrammar.Action> actions = windowActions.getActions();
        // Scanned from the end so the most recently added focus action is returned.
        for (int i = actions.size() - 1; i >= 0; --i) {
            AnalysisTableGrammar.Action action = actions.get(i);
            if (action instanceof AnalysisTableGrammar.FocusAction focusAction) return focusAction;
        }
        
        // None
        return null;
    }
    
    /**
     * Sets up chart model
     */
    public final void setBasicChart(final Name dimension, final Name column) {
        // Instantiate a basic pie chart
        selectDimension(dimension);
        selectColumn(column);
        // Runs even when both selections were unchanged, because selectDimension returns early in
        // that case and skips its own pruning.
        _fixActions();
    }
    
    /**
     * Fixes up all actions
     */
    protected void _fixActions() {
        // Make columns set
        final Set<Name> columns = new HashSet<Name>();
        // The selected dimension is the only column counted as part of the chart; dimension
        // references to anything else are dropped.
        columns.add(getSelectedDimension());

        // Prune actions referencing columns that are not in chart
        final Actions actions = window.getActions();
        if (actions != null) {
            // Prune any invalid actions
            final List<Action> newActions = actions.getActions().stream().filter(a -> _keepAction(a, columns)).toList();
            // An action list that ends up empty is removed entirely rather than left empty.
            if (newActions.isEmpty()) {
                // No actions, remove list
                window.setActions(null);
            }
            else {
                // Keep new filtered list
                actions.setActions(newActions);
            }
        }
    }
    
    /**
     * Keep action if clean
     */
    protected boolean _keepAction(final Action action, final Set<Name> keepColumns) {
        // Check for sort action
        if (action instanceof SortAction act) {
            // Keep sort action columns that exist
            final var newSets = act.getSortColumns().stream().
                filter(s-> _keepColumnReference(s.getColumn(), keepColumns)).toList();
                
            // Update sort columns to remove any missing columns
            act.setSortColumns(newSets);
                
            // Remove action if no sort columns remain
            return !newSets.isEmpty();
        }
        
        // Check for focus action
        if (action instanceof FocusAction act) {
            // Initialize
            final FocusRule rule = act.getFocusRule();
            
            // Branch on rule type
            if (rule instanceof FocusColumn rv) {
                // Return based on keeping column
                return _keepColumnReference(((FocusColumn) act.getFocusRule()).getColumn(), keepColumns);
            }
            else if (rule instanceof FocusExpression) {
                // Can't correct these
                return true;
            }
            else if (rule instanceof FocusFirst) {
                // Top or bottom
                return true;
            }
            else if (rule instanceof FocusLast) {
                // Top or bottom
                return true;
            }
            else if (rule instanceof FocusRows rv) {
                // Get corrected focus rows
                return _keepFocusRows(rv);
            }
            else {
                // Report unknown type
                throw new BugError("focus type " + rule.getSdl().getName());
            }
        }
        
        // Report error
        throw new BugError("action type " + action.getSdl().getName());
    }

    /**
     * Fix focus row reference
     */
    protected boolean _keepFocusRows(final FocusRows act) {
        // Make list of dimensions to keep
        final List<Name> dropRowDims = new ArrayList<Name>();
        // Holds the dimensions to keep, which is only the selected dimension.
        dropRowDims.add(getSelectedDimension());
            
        // Keep the matching dimensions of each row, drop rows without any
        final List<FocusRow> newFocusRows = new ArrayList<FocusRow>();
        for (final FocusRow row : act.getRows()) {
            // Initialize
            final List<FocusDimension> newFocusDims = new ArrayList<FocusDimension>();
            // Built in the same order as getFocusDimensions, so an index found here selects the
            // matching focus dimension.
            final List<Name> focusDims = row.getFocusDimensions().stream().
                map(d -> new Name(d.getDimensionName())).toList();
            
            // Scan drop dimensions
            for (final Name dim : dropRowDims) {
                // Match dimension
                final int i = focusDims.indexOf(dim);
                
                // Check for match
                if (i > -1) {
                    // indexOf returns the first match, so a dimension repeated within a row is
                    // kept once.
                    newFocusDims.add(row.getFocusDimensions().get(i));
                }
            }
            
            // Check for new focus
            if (newFocusDims.size() > 0) {
                // A row with no kept dimension is dropped; the kept ones are copied into a new row
                // rather than edited in place.
                newFocusRows.add(new FocusRow(newFocusDims));
            }
        }
        
        // Handle rows
        if (newFocusRows.size() > 0) {
            // Rows are replaced only when some remain; otherwise the action is left as it was and
            // the caller drops it.
            act.setRows(newFocusRows);
            return true;
        }
        
        // No rows remain
        return false;
    }

    /**
     * Keep column
     */
    protected boolean _keepColumnReference(final ColumnReference column, final Set<Name> keepColumns) {
        // Check for deprecated reference
        final ColumnReference col = AnalysisDeprecations.fixDeprecatedColumnReference(column);
        
        // Check for dimension column
        if (col instanceof DimensionColumnReference cr) {
            // Keeps are defined by name
            return keepColumns.contains(new Name(cr.getDimensionName()));
        }
        
        // Keep all others
        return true;
    }
}
