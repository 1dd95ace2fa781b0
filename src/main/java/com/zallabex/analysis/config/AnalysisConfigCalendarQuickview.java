/*
 * Exposes a table's calendar quickview: the calendars the source offers, the one currently
 * selected, and ways to change that selection. Reads fall back from the stored selection to the
 * optional config default, then to the source's default calendar. Writes first attach the
 * quickview to the table file through _ensureInTable, so the change is saved with the file, and
 * only then set or clear the selection.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;
import java.util.Optional;

public class AnalysisConfigCalendarQuickview {
    protected AnalysisConfigCalendarQuickview(
        final AnalysisConfigTable table,
        final Optional<AnalysisTableGrammar.CalendarQuickviewConfig> config,
        final AnalysisTableGrammar.CalendarQuickview quickview
    ) {
        _table = table;
        _config = config;
        _quickview = quickview;
        _defaultLabel = _table.uiEnv.getLocalString("calendar");
    }

    /**
     * Calendar names come from the table's source info and keep their source order.
     */
    public final List<String> getCalendars() {
        return _table.sourceInfo.calendars.stream().map(
            (final Name name) -> name.toString()
        ).toList();
    }

    /**
     * A stored selection must hold exactly one value, and any other count is treated as an
     * internal error. For example, with no stored selection and no config, the result is the
     * source's default calendar name.
     */
    public final String getSelection() {
        final var selection = _quickview.getSelection();
        if (selection != null) {
            final var values = selection.getValues();
            if (values.size() != 1) {
                throw new BugError("invalid calendar selection");
            }
            return values.get(0).getValue();
        }

        if (
            _config.isPresent() &&
            _config.get().getDefaultSelection() != null &&
            _config.get().getDefaultSelection().getValue() != null
        ) {
            return _config.get().getDefaultSelection().getValue();
        }

        return _table.sourceInfo.defaultCalendar.toString();
    }

    public final void setSelectionDefault() {
        _ensureInTable();
        _quickview.setSelection(null);
    }

    /**
     * A null value clears the selection. The second _ensureInTable call inside setSelectionDefault
     * returns at once, because the quickview is already attached.
     */
    public final void setSelectionByValue(
        final String value
    ) {
        _ensureInTable();

        if (value == null) {
            setSelectionDefault();
        }
        else {
            final var selection = new AnalysisTableGrammar.QuickviewSelection();
            selection.setValues(
                List.of(new AnalysisTableGrammar.QuickviewSelectionValue(value))
            );
            _quickview.setSelection(selection);
        }
    }

    /**
     * Returns early if the table file already holds a calendar quickview. Otherwise it replaces
     * _quickview with a clone and builds the quickviews container from the file's origin when
     * there is none. It then stores the clone there, so later setSelection calls edit the attached
     * object.
     */
    private void _ensureInTable() {
        final var table_quickviews = _table.getTableFile().getQuickviews();
        if (table_quickviews != null && table_quickviews.getCalendarQuickview() != null) {
            return;
        }

        _quickview = _quickview.clone();

        var quickviews = table_quickviews;
        if (quickviews == null) {
            quickviews = new AnalysisTableGrammar.TableQuickviews(
                _table.getTableFile().getOrigin()
            );
        }

        quickviews.setCalendarQuickview(_quickview);
        _table.getTableFile().setQuickviews(quickviews);
    }

    protected final AnalysisConfigTable _table;
    protected final Optional<AnalysisTableGrammar.CalendarQuickviewConfig> _config;
    protected AnalysisTableGrammar.CalendarQuickview _quickview;
    protected String _defaultLabel;
}
