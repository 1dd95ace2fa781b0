package com.zallabex.analysis.config.client;

import com.zallabex.analysis.compile.QuickviewResult;
import com.zallabex.analysis.config.AnalysisConfigQuickview;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Client view of one quickview, bound at construction to the composed result of the same name.
 */
public class AnalysisClientQuickview extends AnalysisConfigQuickview {
    protected final AnalysisClientTable _table;
    protected final QuickviewResult _result;

    protected AnalysisClientQuickview(AnalysisClientTable table,
                                      Name name,
                                      Optional<? extends QuickviewConfig> config,
                                      Quickview quickview) {
        super(table, name, config, quickview);
        _table = table;
        // Throws a BugError when the table has no result for this name.
        _result = _getResult(name);
    }

    /*
     =================================================================================
     INTERFACE METHODS
     =================================================================================
    */

    /** =========== ANALYSIS ============ */

    /**
     * Get the label designated for the quickview.
     * @return  the label
     */
    public final String getLabel() {
        // Labels are keyed by "QUICKVIEW:" followed by the name. The name itself is used when no
        // label exists.
        String label = _table._getComposable().labels.get("QUICKVIEW:" + _name);
        if (label != null)
            return label;
        return _name.toString();
    }

    /**
     * The population of data (the field values) of the quickview.
     *
     * @return  a copy of the population
     */
    public final List<DisplayCell> getPopulation() {
        return new ArrayList<>(_result.population);
    }

    /**
     * Get the selected indexes.
     *
     * @return  the indexes, if present in the result.
     */
    public final Optional<List<Integer>> getSelectedIndexes() {
        return _result.selection;
    }

    /**
     * Get the interval range if the quick view is a range, null otherwise.
     *
     * @return  (start, end) values
     */
    public final List<String> getSelectedRange() {
        if (hasRangeSelection()) {
            QuickviewRangeSelection rrsl = (QuickviewRangeSelection) _quickview.getSelection();
            return List.of(rrsl.getStart(), rrsl.getEnd());
        } else if (hasTypedRangeSelection()) {
            QuickviewRangeSelectionTyped rrsl = (QuickviewRangeSelectionTyped) _quickview.getSelection();
            // Typed bounds use the first element of each value, cast to String. A non-string value
            // throws ClassCastException.
            return List.of(rrsl.getStart().getValue().get(0), rrsl.getEnd().getValue().get(0));
        }
        return null;
    }


    /** ========== MUTATIONS ========== */

    /**
     * Select the values at indexes of response to `getPopulation()`.
     *
     * @param values Collection of selections, or null for the default selection
     */
    public final void setSelectionByIndex(List<Integer> values) {
        if (values == null) {
            setSelectionDefault();
        } else {
            List<DisplayCell> population = getPopulation();
            // Each index is turned into the string of that population value. An index outside the
            // population throws IndexOutOfBoundsException.
            setSelectionByValue(values.stream().map(
                    idx -> population.get(idx).asString()).toList()
            );
        }
    }

    /*
     =================================================================================
     HELPER METHODS
     =================================================================================
    */

    public boolean isDateQV() {
        // True only when a data type is present and is exactly "date".
        return _result.dataType.isPresent() && _result.dataType.get().equals("date");
    }

    public Optional<String> getFormatString() {
        return _result.formatString;
    }

    private QuickviewResult _getResult(Name name) {
        // The first result with an equal name wins.
        for (QuickviewResult qvr: _table._getComposable().quickviewResults) {
            if (qvr.name.equals(name))
                return qvr;
        }
        throw new BugError("no quickview result for \"" + name + "\"");
    }
}
