/*
 * Attaches a named aggregate, computed over its own window, to the dive being built for a base
 * query, as a window column named "__sum_" plus the summary name. addToWindow first registers that
 * column id with the builder. It then either computes the measure directly among the base rows,
 * or, when the two windows cannot share rows, builds a separate dive for the summary and joins its
 * result column back by matching dimensions.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;
import java.util.Optional;

final public class Summary {

    final public Name name;
    final public Window window;
    final public Measure measure;

    public static final String SUMMARY_PREFIX = "__sum_";

    /**
     * Throws BugError when the measure needs scopes the window's source lacks, so the mismatch
     * surfaces at construction.
     */
    public Summary(Name name_, Window window_, Measure measure_) {
        name = name_;
        window = window_;
        measure = measure_;
        if (!window_.source.hasScopes() && measure_.requiresScopes()) {
            throw new BugError("cannot reference scopes in this source");
        }
    }

    String getColumnId() {
        return SUMMARY_PREFIX + name.toString();
    }

    /**
     * A lookup is needed when the source differs, when the base has a filter or time that is set
     * and differs from the summary's, or when the dimensions differ. An empty base filter or time
     * does not force one, because the summary's own can then be folded into the measure.
     */
    private boolean isLookupNecessary(DiveQueryBase base) {
        if (!Objects.equals(base.window.source, window.source)) {
            return true;
        }
        if (!base.window.filter.isEmpty()
                && !Objects.equals(base.window.filter, window.filter)) {
            return true;
        }
        if (!base.window.time.isEmpty()
                && !Objects.equals(base.window.time, window.time)) {
            return true;
        }
        if (!Objects.equals(base.window.dimensions, window.dimensions)) {
            return true;
        }
        return false;
    }

    void addToWindow(DiveQueryBase base, DiveBuilder builder) throws DiError {
        String mainColumnId = getColumnId();
        // Registered before either branch, so sort columns naming this summary can resolve the id.
        builder.setSummaryId(name, mainColumnId);
        if (isLookupNecessary(base)) {
            DiveQuery diveQuery = new DiveQuery(window);
            MeasureQuery measureQuery = new MeasureQuery(Optional.of(diveQuery), window, measure);
            DiveGrammar.DiveInput diveInput = measureQuery.makeDiveInput();
            // The measure query's first output column is renamed to the summary column id, so the
            // lookup copies it under that name.
            diveInput.operationsAppend(new DiveGrammar.InputRename(measureQuery.getOutputColumnIds().get(0), mainColumnId));
            DiveGrammar.WindowLookup lookup = new DiveGrammar.WindowLookup(diveInput);
            // Keys pair the base's i-th dimension with the summary's i-th dimension, so matching
            // depends on both windows listing dimensions in the same order.
            for (int i = 0; i < this.window.dimensions.size(); ++i) {
                Dimension dim1 = base.window.dimensions.get(i);
                Dimension dim2 = this.window.dimensions.get(i);
                lookup.lookupKeysAppend(dim1.getColumnId(), dim2.getColumnId());
            }
            lookup.lookupColumnsAppend(mainColumnId);
            builder.addWindowColumnOperation(lookup);
        }  else {
            DiveGrammar.WindowColumn column = new DiveGrammar.WindowColumn(mainColumnId);
            Measure possiblyFilteredMeasure;
            // Reaching this branch means the base filter is empty or equal to the summary's. The
            // summary filter is therefore added only when the base has none, since otherwise the
            // base rows are already restricted. The time block below follows the same rule.
            if (base.window.filter.isEmpty()) {
                possiblyFilteredMeasure = window.filter
                    .map(x -> measure.withFilter(x))
                    .orElse(measure);
            } else {
                possiblyFilteredMeasure = measure;
            }
            Measure argMeasure;
            if (base.window.time.isEmpty()) {
                argMeasure = window.time
                    .map(x -> possiblyFilteredMeasure.withTime(x))
                    .orElse(possiblyFilteredMeasure);
            } else {
                argMeasure = possiblyFilteredMeasure;
            }
            column.setExpression(argMeasure.makeExpression(builder, mainColumnId, window.source));
            builder.addWindowColumn(column);
        }
    }

    void removeFromWindow(DiveBuilder builder) {
        builder.addWindowOperation(new DiveGrammar.WindowRemove(getColumnId()));
    }

    @Override
    public String toString() {
        return window + " measure " + measure;
    }

    @Override
    public int hashCode() { return Objects.hash(window, measure); }

    /**
     * Only window and measure are compared, so two summaries that differ only in name are equal
     * and hash alike.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final Summary rhs = (Summary) obj;
        return Objects.equals(window, rhs.window)
            && Objects.equals(measure, rhs.measure);
    }
    
}
