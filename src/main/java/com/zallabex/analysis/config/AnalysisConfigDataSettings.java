/*
 * Reads and edits a column's data settings tag: the auxiliary measure, the time filter parts and
 * the filter expression. Every getter reads through _getTag, which falls back to a subclass-built
 * default tag. Every setter edits that tag and hands it to the subclass's _setTag, which decides
 * how the tag is saved in the file. The time filter is reduced to a flat record of spec strings,
 * one for each optional child tag.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.ParameterContext;

public abstract class AnalysisConfigDataSettings {
    /*
     * ALWAYS construct DataSettings with a reference to another object that
     * will be responsible for updating the file with a (possibly new)
     * AnalysisTableGrammar.DataSettings tag.
     *
     * Call `_setTag()` to persist a new tag as part of this file.
     */
    public AnalysisConfigDataSettings(
        final AnalysisTableGrammar.ColumnConfig columnConfig
    ) {
        _parent = columnConfig;
    }

    public String getAuxMeasure() {
        return _getTag().getAuxMeasure();
    }

    public void setAuxMeasure(final String auxMeasure) {
        final var tag = _getTag();
        tag.setAuxMeasure(auxMeasure);
        _setTag(tag);
    }

    /**
     * Each field holds the spec string of the matching tag, or null when that tag is absent.
     */
    public record TimeFilter(
        String timeRange,
        String timeDimension,
        String timeOffset,
        String timeComparison,
        String timeCalendar,
        String labelOverride
    ) {}

    /**
     * Returns null, not an empty record, when all five time tags are absent. The labelOverride
     * field is filled with the calendar spec string.
     */
    public TimeFilter getTimeFilter() {
        final var tag = _getTag();
        final String timeRange =
            tag.getTimeRange() == null ?
            null : tag.getTimeRange().getRangeSpec();
        final String timeDimension =
            tag.getTimeDimension() == null ?
            null : tag.getTimeDimension().getDimensionName();
        final String timeOffset =
            tag.getTimeOffset() == null ?
            null : tag.getTimeOffset().getOffsetSpec();
        final String timeComparison =
            tag.getTimeComparison() == null ?
            null : tag.getTimeComparison().getComparisonSpec();
        final String timeCalendar =
            tag.getTimeCalendar() == null ?
            null : tag.getTimeCalendar().getCalendarSpec();
        if (
            timeRange == null &&
            timeDimension == null &&
            timeOffset == null &&
            timeComparison == null &&
            timeCalendar == null
        ) {
            return null;
        }
        final String labelOverride =
            timeCalendar;
        return new TimeFilter(
            timeRange,
            timeDimension,
            timeOffset,
            timeComparison,
            timeCalendar,
            labelOverride
        );
    }

    /**
     * A non-null spec only overwrites the parts that are non-null, so existing tags for null
     * fields stay as they are. For example, a spec with only timeRange set changes the range and
     * keeps any stored offset. A null spec clears all five tags. The tag is saved through _setTag
     * in both cases.
     */
    public void setTimeFilter(
        final TimeFilter spec
    ) {
        final var tag = _getTag();
        if (spec != null) {
            if (spec.timeRange != null) {
                tag.setTimeRange(
                    new AnalysisTableGrammar.TimeRange(spec.timeRange)
                );
            }
            if (spec.timeDimension != null) {
                tag.setTimeDimension(
                    new AnalysisTableGrammar.TimeDimension(spec.timeDimension)
                );
            }
            if (spec.timeOffset != null) {
                tag.setTimeOffset(
                    new AnalysisTableGrammar.TimeOffset(spec.timeOffset)
                );
            }
            if (spec.timeComparison != null) {
                tag.setTimeComparison(
                    new AnalysisTableGrammar.TimeComparison(spec.timeComparison)
                );
            }
            if (spec.timeCalendar != null) {
                tag.setTimeCalendar(
                    new AnalysisTableGrammar.TimeCalendar(spec.timeCalendar)
                );
            }
        }
        else {
            tag.setTimeRange(null);
            tag.setTimeDimension(null);
            tag.setTimeOffset(null);
            tag.setTimeComparison(null);
            tag.setTimeCalendar(null);
        }
        _setTag(tag);
    }

    public Expression getFilter(
        final ParameterContext parameters
    ) {
        return _getTag().getFilter(parameters);
    }

    public void setFilter(
        final Expression filter
    ) {
        final var tag = _getTag();
        tag.setFilter(filter);
        _setTag(tag);
    }

    protected abstract AnalysisTableGrammar.DataSettings _makeDefaultTag();

    /**
     * When no tag is stored, this returns a fresh default without keeping it. A setter's change
     * therefore survives only through the following _setTag call.
     */
    protected AnalysisTableGrammar.DataSettings _getTag() {
        if (_tag != null) return _tag;
        return _makeDefaultTag();
    }

    protected abstract void _setTag(
        AnalysisTableGrammar.DataSettings tag
    );

    protected final AnalysisTableGrammar.ColumnConfig _parent;
    protected AnalysisTableGrammar.DataSettings _tag;
}
