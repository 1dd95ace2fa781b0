/*
 * Registers the queries that each table cell's display needs, for a pair of lines or for one
 * override instruction. The public entry points first choose a display, then dispatch on its
 * concrete type to the compiler for that display kind. The shared color helpers read a dynamic
 * color, which is a literal value, a from-data or a threshold list. They add measure queries, and
 * where needed a good-direction query, to the compiler's query map, and record the returned ids
 * under the names they were given in a QueryIds. The indexed variants record the same ids at array
 * slots so that multi-part charts can keep one color per part.
 */
package com.zallabex.springboard.compile.table.display;

import static com.zallabex.springboard.config.Attributes.DATA_GOOD_DIRECTION;
import static com.zallabex.springboard.config.Attributes.DATA_MEASURE;

import com.zallabex.spectre.grammars.SpringboardGrammar.*;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.compile.table.TableCompiler;
import com.zallabex.springboard.data.query.GoodDirectionQuery;
import com.zallabex.springboard.data.query.MeasureQuery;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

/** Register the queries needed by cell displays. */
public final class CompileCellDisplay {

    /** Compile the cell-display part of a compilation result. */
    public static void compileCellDisplay(final TableCompiler compiler, final CompileState state,
                                          final TableCompiledLineInternal line,
                                          final TableCompiledLineInternal otherLine)
                                              throws DiError {
        // Both lines can declare a display, and only one of them is compiled. The display with the
        // lower priority number wins. For example, a chart (4) on line and a label (2) on
        // otherLine give firstLine = otherLine, so the label display is compiled. Because the test
        // is <=, a tie keeps line first.
        final TableCompiledLineInternal firstLine;
        final TableCompiledLineInternal secondLine;
        if (_getCellDisplayPriority(line.display) <= _getCellDisplayPriority(otherLine.display)) {
            firstLine = line;
            secondLine = otherLine;
        } else {
            firstLine = otherLine;
            secondLine = line;
        }
        // Each branch casts to the type that instanceof just confirmed. The order of the branches
        // does not matter, because a display matches only one of these types.
        final CellDisplay lineCellDisplay = firstLine.display;
        if (lineCellDisplay instanceof BlankCellDisplay) {
            CompileBlankCellDisplay.compile(
                    compiler, state, line, otherLine, (BlankCellDisplay) lineCellDisplay);
        } else if (lineCellDisplay instanceof LabelCellDisplay) {
            // Label compilation is the only one that also receives the ordered pair, on top of the
            // raw line and otherLine.
            CompileLabelCellDisplay.compile(compiler, state, line, otherLine,
                                            (LabelCellDisplay) lineCellDisplay, firstLine, secondLine);
        } else if (lineCellDisplay instanceof ScaleCellDisplay) {
            CompileScaleCellDisplay.compile(
                    compiler, state, line, otherLine, (ScaleCellDisplay) lineCellDisplay);
        } else if (lineCellDisplay instanceof ChartCellDisplay) {
            // Chart compilation is given a default scale group id derived from the two lines, so
            // that its bullet min/max values can be keyed by that group.
            CompileChartCellDisplay.compile(
                    compiler, state, line, otherLine, (ChartCellDisplay) lineCellDisplay,
                    ScaleGroupId.getDefaultScaleGroupId(line, otherLine));
        } else if (lineCellDisplay instanceof TextCellDisplay) {
            CompileTextCellDisplay.compile(
                    compiler, state, line, otherLine, (TextCellDisplay) lineCellDisplay);
        } else {
            // Reached only for a CellDisplay subtype that has no branch here. This is the same set
            // that _getCellDisplayPriority accepts.
            throw new BugError("display type " + lineCellDisplay.getSdl().getName());
        }
    }
    /**
     * Compiles the display that an override instruction attaches to a cell. Queries are keyed by
     * the instruction id instead of the line pair. No priority choice is made, because the
     * instruction supplies exactly one display.
     */
    public static void compileOverrideCellDisplay(final TableCompiler compiler,
                                                  final CompileState state,
                                                  final TableCompiledLineInternal line,
                                                  final TableCompiledLineInternal otherLine,
                                                  final TableCellInstruction instruction)
                                                      throws DiError {
        final TableInstructionDisplay semanticInstructionDisplay =
                instruction.getInstructionDisplay();
        // An instruction without a display section needs no display queries, so nothing is
        // registered.
        if (semanticInstructionDisplay == null) return;
        final String instructionId = instruction.getInstructionId();
        final CellDisplay semanticCellDisplay = semanticInstructionDisplay.getCellDisplay();
        if (semanticCellDisplay instanceof BlankCellDisplay) {
            CompileBlankCellDisplay.compileOverride(
                    compiler, state, instructionId, (BlankCellDisplay) semanticCellDisplay);
        } else if (semanticCellDisplay instanceof LabelCellDisplay) {
            CompileLabelCellDisplay.compileOverride(
                    compiler, state, instructionId, (LabelCellDisplay) semanticCellDisplay);
        } else if (semanticCellDisplay instanceof ScaleCellDisplay) {
            CompileScaleCellDisplay.compileOverride(
                    compiler, state, instructionId, (ScaleCellDisplay) semanticCellDisplay);
        } else if (semanticCellDisplay instanceof ChartCellDisplay) {
            // For overrides, the default scale group id also takes the instruction into account,
            // not only the two lines.
            CompileChartCellDisplay.compileOverride(
                    compiler, state, instructionId, (ChartCellDisplay) semanticCellDisplay,
                    ScaleGroupId.getDefaultScaleGroupId(line, otherLine, instruction));
        } else if (semanticCellDisplay instanceof TextCellDisplay) {
            // Text is the only override compiler that also receives both lines.
            CompileTextCellDisplay.compileOverride(compiler, state, line, otherLine, instructionId,
                                                   (TextCellDisplay) semanticCellDisplay);
        } else {
            throw new BugError("display type " + semanticCellDisplay.getSdl().getName());
        }
    }

    /**
     * Ranks display kinds from 1 (blank) to 5 (text) for the choice in compileCellDisplay. An
     * unknown kind raises BugError instead of getting a default rank.
     */
    private static int _getCellDisplayPriority(final CellDisplay cellDisplay) {
        if (cellDisplay instanceof BlankCellDisplay) {
            return 1;
        } else if (cellDisplay instanceof LabelCellDisplay) {
            return 2;
        } else if (cellDisplay instanceof ScaleCellDisplay) {
            return 3;
        } else if (cellDisplay instanceof ChartCellDisplay) {
            return 4;
        } else if (cellDisplay instanceof TextCellDisplay) {
            return 5;
        } else {
            throw new BugError("display type " + cellDisplay.getSdl().getName());
        }
    }

    /**
     * Adds the queries for one dynamic color and stores their ids under colorId. Threshold data
     * queries go under thresholdId, indexed by threshold position. A literal color registers
     * nothing. A from-data color registers one measure query. A threshold list is validated while
     * it is scanned, and then gets one color measure query plus a possible good-direction query. A
     * color that has none of the three raises DiError.
     */
    protected static void extractCellColorQueries(final DynamicColor displayColor,
                                                  final TableCompiler compiler,
                                                  final CompileState state,
                                                  final QueryIds queryIds,
                                                  final String colorId,
                                                  final String thresholdId)
                                                      throws DiError {
        final String color = displayColor.getValue();
        final ValueFromData valueFromData = displayColor.getFromData();
        final ValueFromThresholds valueFromThresholds = displayColor.getFromThresholds();
        // The literal value takes precedence: if it is set, from-data and thresholds are ignored
        // even when present.
        if (color == null) {
            if (valueFromData == null) {
                if (valueFromThresholds != null) {
                    boolean valid = true;
                    {
                        // The scan only rejects two values in a row. For example, [value, value,
                        // threshold, value] sets valid to false at the second item and stops the
                        // scan. Thresholds are not checked for position here.
                        boolean lastWasValue = false;
                        int thresholdNumber = 0;
                        for (final FromThresholdItem item : valueFromThresholds.getItems()) {
                            if (item instanceof FromThresholdValue) {
                                // Any data queries added for earlier thresholds are already in the
                                // query map when this break leads to the DiError below.
                                if (lastWasValue) {
                                    valid = false;
                                    break;
                                }
                                lastWasValue = true;
                            } else {
                                lastWasValue = false;
                                final FromThresholdThreshold fromThresholdThreshold =
                                        (FromThresholdThreshold) item;
                                // A threshold with a fixed number needs no query. Only data
                                // thresholds register one, and a threshold that has neither a
                                // number nor data is an error.
                                if (fromThresholdThreshold.getNumber() == null) {
                                    if (fromThresholdThreshold.getData() == null) {
                                        throw new DiError(fromThresholdThreshold.getOrigin() + ": "
                                                          + "threshold must specify either a number"
                                                              + " or data");
                                    }
                                    // thresholdNumber counts every threshold, numeric ones
                                    // included. So in [value, 10, value, data, value] the data
                                    // threshold is stored at index 1 of thresholdId.
                                    _setThresholdDataQuery(compiler, state, queryIds,
                                                           fromThresholdThreshold.getData(),
                                                           thresholdId, thresholdNumber);
                                }
                                ++thresholdNumber;
                            }
                        }
                    }
                    // Thrown only after the loop, so a missing number/data error inside the loop
                    // is reported before a pattern error.
                    if (!valid) {
                        throw new DiError(valueFromThresholds.getOrigin() + ": "
                                          + ("color threshold specification must follow the pattern "
                                             + "value-threshold-value-threshold, "
                                             + "and must have exactly one more value "
                                             + "than thresholds"));
                    }
                    // The value being colored is measured with the threshold list's own data
                    // attributes, if any, applied on top of the current state.
                    _setCellColorQuery(displayColor, compiler, state, queryIds,
                                       valueFromThresholds.getData(), colorId);
                    // Good direction is only needed for threshold coloring, presumably to orient
                    // the thresholds. It is not registered for from-data or literal colors.
                    _setGoodDirectionQuery(
                            compiler, state, queryIds, valueFromThresholds.getData());
                } else {
                    throw new DiError(displayColor.getOrigin() + ": "
                                      + "color tag must specify a color value, a color from-data,"
                                          + " or a color threshold");
                }
            } else {
                // From-data colors read the color straight from a measure query. A null data block
                // leaves the current state as it is.
                _setCellColorQuery(displayColor, compiler, state, queryIds,
                                   valueFromData.getData(), colorId);
            }
        }
    }

    /**
     * Builds one measure query from a copy of state, with the optional data attributes applied. It
     * adds the query to the compiler's query map and stores the returned id under colorId. The
     * displayColor argument is not read.
     */
    private static void _setCellColorQuery(final DynamicColor displayColor,
                                           final TableCompiler compiler, final CompileState state,
                                           final QueryIds queryIds,
                                           final DataAttributes dataAttributes, final String colorId)
                                               throws DiError {
        // Attributes are applied to a copy, so the caller's state is not the object that
        // applyDataAttributes changes. Later queries built from state start from the same
        // attributes.
        final CompileState queryState = state.copy();
        if (dataAttributes != null) queryState.applyDataAttributes(dataAttributes);
        final MeasureQuery q = QueryBuilder.makeMeasureQuery(compiler, queryState);
        queryIds.setQueryId(colorId, compiler.getQueryMap().addQuery(q));
    }

    /**
     * Unlike the color helper, this one applies dataAttributes unconditionally, and its callers
     * pass only non-null threshold data.
     */
    private static void _setThresholdDataQuery(final TableCompiler compiler,
                                               final CompileState state,
                                               final QueryIds queryIds,
                                               final DataAttributes dataAttributes,
                                               final String idRoot, final int thresholdPosition)
                                                   throws DiError {
        final CompileState queryState = state.copy();
        queryState.applyDataAttributes(dataAttributes);
        final MeasureQuery q = QueryBuilder.makeMeasureQuery(compiler, queryState);
        // Stored at an index under idRoot, so that several thresholds of one color can share a
        // single name.
        queryIds.setQueryIdAtIndex(idRoot, thresholdPosition, compiler.getQueryMap().addQuery(q));
    }

    /**
     * Registers a good-direction query only when the effective state names a measure and does not
     * already fix a good direction. When the direction is given explicitly, or there is no measure
     * to ask about, no query is added.
     */
    private static void _setGoodDirectionQuery(
            final TableCompiler compiler, final CompileState state,
            final QueryIds queryIds, final DataAttributes dataAttributes)
                throws DiError {
        final CompileState queryState = state.copy();
        if (dataAttributes != null) queryState.applyDataAttributes(dataAttributes);
        // Both checks use queryState, so data attributes from the threshold list can supply or
        // satisfy either one.
        if (queryState.getData(DATA_GOOD_DIRECTION) == null &&
                queryState.getData(DATA_MEASURE) != null) {
            final GoodDirectionQuery q = QueryBuilder.makeGoodDirectionQuery(compiler, queryState);
            queryIds.setQueryId("good-direction", compiler.getQueryMap().addQuery(q));
        }
    }

    /**
     * Same validation and query registration as extractCellColorQueries, for colors that belong to
     * one element of a multi-part chart. The color and good-direction ids go to slot index.
     * Threshold data ids go to slot thresholdIndex plus the threshold's position within this
     * color's list.
     */
    protected static void extractIndexedCellColorQueries(final DynamicColor displayColor,
                                                         final TableCompiler compiler,
                                                         final CompileState state,
                                                         final QueryIds queryIds,
                                                         final String colorId, final String thresholdId,
                                                         final int index, final int thresholdIndex)
                                                             throws DiError {
        final String color = displayColor.getValue();
        final ValueFromData valueFromData = displayColor.getFromData();
        final ValueFromThresholds valueFromThresholds = displayColor.getFromThresholds();
        if (color == null) {
            if (valueFromData == null) {
                if (valueFromThresholds != null) {
                    boolean valid = true;
                    {
                        boolean lastWasValue = false;
                        int thresholdNumber = 0;
                        for (final FromThresholdItem item : valueFromThresholds.getItems()) {
                            if (item instanceof FromThresholdValue) {
                                if (lastWasValue) {
                                    valid = false;
                                    break;
                                }
                                lastWasValue = true;
                            } else {
                                lastWasValue = false;
                                final FromThresholdThreshold fromThresholdThreshold =
                                        (FromThresholdThreshold) item;
                                if (fromThresholdThreshold.getNumber() == null) {
                                    if (fromThresholdThreshold.getData() == null) {
                                        throw new DiError(fromThresholdThreshold.getOrigin() + ": "
                                                          + "threshold must specify either a number"
                                                              + " or data");
                                    }
                                    // For example, a thresholdIndex of 2 and a data threshold in
                                    // second position (thresholdNumber 1) give slot 3 of
                                    // thresholdId.
                                    _setThresholdDataQuery(compiler, state, queryIds,
                                                           fromThresholdThreshold.getData(),
                                                           thresholdId, thresholdIndex + thresholdNumber);
                                }
                                ++thresholdNumber;
                            }
                        }
                    }
                    if (!valid) {
                        throw new DiError(valueFromThresholds.getOrigin() + ": "
                                          + ("color threshold specification must follow the pattern "
                                             + "value-threshold-value-threshold, "
                                             + "and must have exactly one more value "
                                             + "than thresholds"));
                    }
                    // Color and good-direction ids use index and not thresholdIndex, so each
                    // element gets exactly one slot for each of them.
                    _setIndexedCellColorQuery(displayColor, compiler, state, queryIds,
                                              valueFromThresholds.getData(), colorId, index);
                    _setIndexedGoodDirectionQuery(
                            compiler, state, queryIds, valueFromThresholds.getData(), index);
                } else {
                    throw new DiError(displayColor.getOrigin() + ": "
                                      + "color tag must specify a color value, a color from-data,"
                                          + " or a color threshold");
                }
            } else {
                _setIndexedCellColorQuery(displayColor, compiler, state, queryIds,
                                          valueFromData.getData(), colorId, index);
            }
        }
    }

    /**
     * Indexed form of _setCellColorQuery. The measure query id goes to slot index of colorId, and
     * displayColor is not read.
     */
    private static void _setIndexedCellColorQuery(
            final DynamicColor displayColor, final TableCompiler compiler, final CompileState state,
            final QueryIds queryIds, final DataAttributes dataAttributes, final String colorId,
            final int index)
                throws DiError {
        final CompileState queryState = state.copy();
        if (dataAttributes != null) queryState.applyDataAttributes(dataAttributes);
        final MeasureQuery q = QueryBuilder.makeMeasureQuery(compiler, queryState);
        queryIds.setQueryIdAtIndex(colorId, index, compiler.getQueryMap().addQuery(q));
    }

    /**
     * Indexed form of _setGoodDirectionQuery. It applies the same measure/good-direction test, but
     * stores the id at slot index of "good-direction".
     */
    private static void _setIndexedGoodDirectionQuery(
            final TableCompiler compiler, final CompileState state,
            final QueryIds queryIds, final DataAttributes dataAttributes, final int index)
                throws DiError {
        final CompileState queryState = state.copy();
        if (dataAttributes != null) queryState.applyDataAttributes(dataAttributes);
        if (queryState.getData(DATA_GOOD_DIRECTION) == null &&
                queryState.getData(DATA_MEASURE) != null) {
            final GoodDirectionQuery q = QueryBuilder.makeGoodDirectionQuery(compiler, queryState);
            queryIds.setQueryIdAtIndex("good-direction", index, compiler.getQueryMap().addQuery(q));
        }
    }
}
