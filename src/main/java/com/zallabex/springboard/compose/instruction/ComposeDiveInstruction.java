/*
 * Expands a dive instruction into one child state per row of its "dive" query result. When the
 * dive is nested, the rows are limited to a range given by a "breaks" query. Each child is a copy
 * of the parent state set to its row, carrying that row's dimension values as labels and dimension
 * values. The dimension names are pushed into table or chart axis state before any child is built,
 * for headers and legends. diveBreadcrumbsMatch compares two breadcrumb trails from their ends,
 * one entry per dimension.
 */
package com.zallabex.springboard.compose.instruction;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DisplayCellType;
import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.SpringboardComposer;
import com.zallabex.springboard.compose.chart.ChartAxisState;
import com.zallabex.springboard.compose.table.TableAxisState;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

final class ComposeDiveInstruction {
    /**
     * The first row index and the number of rows in a dive range.
     */
    static private record FirstAndCount(int first, int count) {
    }

    static private FirstAndCount _getDiveRange(SpringboardComposer composer, ComposeState state, QueryIds instructionQids, QueryResult diveQueryResult) {
        // Outside any enclosing dive row the data index is negative, and every row of the dive
        // result is used.
        if (state.getDataIndex() < 0)
            return new FirstAndCount(0,(int)diveQueryResult.getRowCount());

        OptionalInt qid = OptionalInt.empty();
        if (instructionQids != null)
            qid = instructionQids.getQueryId("breaks");

        // At the parent's data index, the breaks result holds the first and last dive rows as
        // numbers in columns 0 and 1. Without this result no children are produced.
        QueryResult breaks = composer.getQueryResults().getResult(qid);
        if (breaks == null)
            return null;

        DisplayCell firstCell = breaks.get(state.getDataIndex(),0);
        DisplayCell lastCell = breaks.get(state.getDataIndex(),1);
        if (firstCell.getType() != DisplayCellType.DCT_NUMBER || lastCell.getType() != DisplayCellType.DCT_NUMBER)
            throw new BugError("invalid breaks query result");

        int firstIndex = (int)firstCell.asDouble();
        int lastIndex = (int)lastCell.asDouble();
        // The last row is inclusive: first 4 and last 6 give rows 4, 5 and 6, a count of 3.
        return new FirstAndCount(firstIndex,lastIndex - firstIndex + 1);
    }

    static ChildStates getChildStates(SpringboardComposer composer, ComposeState state, String instructionId, SpringboardGrammar.DiveInstruction instruction) {
        // The query ids depend on the iterator ids on the state, so a dive under a measure finds
        // that measure's queries.
        var instructionQids = composer.getQueryIdsMap().getInstruction(instructionId,state.getIteratorIds());

        var qid = OptionalInt.empty();
        if (instructionQids != null)
            qid = instructionQids.getQueryId("dive");

        var diveQueryResult = composer.getQueryResults().getResult(qid);
        if (diveQueryResult == null)
            return ChildStates.emptyChildStates();

        var dimensions = instruction.getDimensions();
        var dimensionNames = new ArrayList<String>();
        var dimensionLabelKeys = new ArrayList<Name>();
        for (int i=0, n=dimensions.getDimensions().size(); i < n; ++i) {
            var dimension = dimensions.getDimensions().get(i);
            // Names and label keys are kept in parallel lists by dimension position. A dimension
            // without a label key holds null in its slot so the indexes stay aligned.
            dimensionNames.add(dimension.getDimensionName(state.getParameterContext()));

            var dimensionLabelKey = dimension.getLabelKey();
            if (dimensionLabelKey != null)
                dimensionLabelKeys.add(new Name(dimensionLabelKey.getKey()));
            else
                dimensionLabelKeys.add(null);
        }

        if (state instanceof TableAxisState ts)
            ts.setHeaderLabels(dimensionLabelKeys,dimensionNames);

        if (state instanceof ChartAxisState cs)
            cs.addDive(instruction,dimensionNames);

        // Each child records the full row count of the dive result, not just the size of its
        // range.
        var queryRowCount = (int)diveQueryResult.getRowCount();
        final var diveRange = _getDiveRange(composer,state,instructionQids,diveQueryResult);
        if (diveRange == null)
            return ChildStates.emptyChildStates();

        return new ChildStates(diveRange.count) {
            @Override
            public Optional<ComposeState> get(int index) {
                // Child indexes are relative to the range, so index 0 is row first.
                final var diveIndex = diveRange.first + index;
                final var subState = state.copy();
                subState.setDataIndexAndCount(diveIndex,queryRowCount);

                for (int i = 0, n = dimensionNames.size(); i < n; ++i) {
                    var dimensionName = dimensionNames.get(i);
                    var dimensionLabelKey = dimensionLabelKeys.get(i);
                    var dimensionCell = diveQueryResult.get(diveIndex, i);
                    // The cell text is encoded with MacroSource before it is stored as a label.
                    final var input = MacroSource.encodeString(dimensionCell.asString());

                    // Each dimension value is always stored under "dimension-value:" plus the
                    // dimension name. It is also stored under its label key, or as an auto label
                    // when it has none.
                    subState.setLabel(new Name("dimension-value:"+dimensionName),input);

                    if (dimensionLabelKey != null) {
                        subState.setLabel(dimensionLabelKey, input);
                    } else {
                        subState.addAutoLabel(input);
                    }

                    // The dimension value keeps the cell's parsable form rather than its display
                    // string.
                    subState.addDimensionValue(dimensionName, dimensionCell.toParsableString());
                }

                return Optional.of(subState);
            }
        };
    }

    static boolean diveBreadcrumbsMatch(SpringboardGrammar.DiveInstruction di,
                                        List<String> breadcrumb0,
                                        List<String> breadcrumb1) {
        var dimensions = di.getDimensions();
        // One entry is removed from the end of both lists per dimension, so the lists shrink even
        // on a match, and each must hold at least that many entries. With two dimensions, [a,b,c]
        // and [x,b,c] compare c, then b, return true and leave [a] and [x]. On a mismatch it
        // returns at once, so only the entries compared so far have been removed.
        for (int i=dimensions.getDimensions().size()-1;i>=0;--i) {
            var a = breadcrumb0.remove(breadcrumb0.size()-1);
            var b = breadcrumb1.remove(breadcrumb1.size()-1);
            if (!a.equals(b))
                return false;
        }

        return true;
    }
}
