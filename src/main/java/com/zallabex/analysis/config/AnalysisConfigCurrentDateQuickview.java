/*
 * Exposes a table's current-date quickview: its display format, the allowed date range, and the
 * selected date, and lets callers change that date. The selected date is resolved from the stored
 * selection, then the config's default, then the source's current date. Both the stored and the
 * default values are strings parsed with the "YYYY/MM/DD" pattern, and setSelectionByValue writes
 * with the same pattern so values round-trip. Writes attach the quickview to the table file
 * through _ensureInTable before changing it.
 */
package com.zallabex.analysis.config;

import com.zallabex.analysis.source.DateRange;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.util.BugError;

import java.util.List;
import java.util.Optional;

public class AnalysisConfigCurrentDateQuickview {
    protected AnalysisConfigCurrentDateQuickview(
        final AnalysisConfigTable table,
        final Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig> config,
        final AnalysisTableGrammar.CurrentDateQuickview quickview
    ) {
        _table = table;
        _config = config;
        _quickview = quickview;
        _defaultLabel = _table.uiEnv.getLocalString("current-date");
    }

    /**
     * Uses the config's format when a config is present. If getFormat returns null, Optional.map
     * yields empty, so the table's default time-dimension format is used instead.
     */
    public final String getFormat() {
        return _config.map(
            config -> config.getFormat()
        ).orElseGet(
            () -> _table._getDefaultTimeDimensionFormat()
        );
    }

    /**
     * Only valid when the table has at least one time dimension and can compute a date range.
     * Either failure raises BugError instead of returning null.
     */
    public final DateRange getRange() {
        if (_table._getTimeDimensionNames().isEmpty()) throw new BugError(
            "current date quickview not available"
        );

        final var range = _table.getDateRange();

        if (range == null) throw new BugError(
            "cannot compute current date quickview range"
        );

        return range;
    }

    /**
     * A stored selection must hold exactly one value. A config default whose value is null is
     * skipped rather than treated as an error. Any parse or format failure becomes a BugError. The
     * result is empty only when none of the three sources gives a date.
     */
    public final Optional<DateValue> getStaticSelection() {
        final var selection = _quickview.getSelection();
        if (selection != null) {
            final var values = selection.getValues();
            if (values.size() != 1) {
                throw new BugError("invalid current date selection");
            }
            final var value = values.get(0).getValue();
            try {
                return Optional.of(DateValue.fromString("YYYY/MM/DD", value));
            }
            catch (DateParseError | DateFormatError e) {
                throw new BugError("invalid current date selection", e);
            }
        }

        if (_config.isPresent() && _config.get().getDefaultSelection() != null) {
            try {
                if (_config.get().getDefaultSelection().getValue() != null) {
                    return Optional.of(DateValue.fromString(
                        "YYYY/MM/DD",
                        _config.get().getDefaultSelection().getValue()
                    ));
                }
            }
            catch (DateParseError | DateFormatError e) {
                throw new BugError("invalid current date selection", e);
            }
        }

        final var current_date = _table.sourceInfo.currentDate;
        if (current_date.isPresent()) {
            return Optional.of(current_date.get());
        }

        return Optional.empty();
    }

    public final void setSelectionDefault() {
        _ensureInTable();
        _quickview.setSelection(null);
    }

    /**
     * Null clears the selection. A non-null date is formatted with "YYYY/MM/DD", so
     * getStaticSelection can parse it back. A format failure is rethrown as BugError after the
     * quickview has already been attached.
     */
    public final void setSelectionByValue(
        final DateValue value
    ) {
        _ensureInTable();

        if (value == null) {
            setSelectionDefault();
        }
        else {
            final var selection = new AnalysisTableGrammar.QuickviewSelection();
            try {
                selection.setValues(
                    List.of(new AnalysisTableGrammar.QuickviewSelectionValue(
                        value.toString("YYYY/MM/DD")
                    ))
                );
            }
            catch (DateFormatError e) {
                throw new BugError(e);
            }
            _quickview.setSelection(selection);
        }
    }

    /**
     * Returns early if the file already has a current-date quickview. Otherwise it attaches a
     * clone of _quickview, creating the quickviews container from the file's origin if needed.
     * Later edits then go to the attached object.
     */
    private void _ensureInTable() {
        final var table_quickviews = _table.getTableFile().getQuickviews();
        if (table_quickviews != null && table_quickviews.getCurrentDateQuickview() != null) {
            return;
        }

        _quickview = _quickview.clone();

        var quickviews = table_quickviews;
        if (quickviews == null) {
            quickviews = new AnalysisTableGrammar.TableQuickviews(
                _table.getTableFile().getOrigin()
            );
        }

        quickviews.setCurrentDateQuickview(_quickview);
        _table.getTableFile().setQuickviews(quickviews);
    }

    protected final AnalysisConfigTable _table;
    protected final Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig> _config;
    protected AnalysisTableGrammar.CurrentDateQuickview _quickview;
    protected String _defaultLabel;
}
