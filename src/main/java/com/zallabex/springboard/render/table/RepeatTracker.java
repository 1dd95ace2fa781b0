package com.zallabex.springboard.render.table;

import com.zallabex.springboard.compose.table.TableAxis;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Given a sequence of composedCells, this tracks the content and repeat status for any downstream
 * application of styles, etc..
 */
public class RepeatTracker
{
    // --- Last value seen in each row. ---
    private Map<Integer, String> _rowCache = new HashMap<Integer, String>();

    // --- Last value seen in each column. ---
    private Map<Integer, String> _columnCache = new HashMap<Integer, String>();

    // --- Repeat status of each column. ---
    private Map<Integer, Boolean> _columnRepeatCache = new HashMap<Integer, Boolean>();

    /**
     * Returns whether (and registers) a repeat exists.
     * @param noRepeat Sets repeat axis.
     * @param row The coordinate.
     * @param column The coordinate.
     * @param value This is the contents of the cell.
     * @return True if repeat.
     */
    public boolean isRepeat(TableAxis noRepeat, int row, int column, String value) {
        // --- Are we tracking in a row context or column context? ---
        if (noRepeat.equals(TableAxis.ROW)) {
            // --- Simpler, this... ---
            if (Objects.equals(value, _rowCache.get(row))) {
                // --- There is a repeat. ---
                return true;
            }

            // --- Not a row-repeat. Register the value. ---
            _rowCache.put(row, value);

            // --------------------------------------------------------------------------------------
            // --- There wasn't a repeat.
            // ---
            return false;
        }

        // --------------------------------------------------------------------------------------
        // --- Column context. ---
        if (Objects.equals(value, _columnCache.get(column))) {
            // --- Appears to be a repeat. Were the previous cells too? ---
            _columnRepeatCache.put(column, column > 0 ? _columnRepeatCache.get(column - 1) : true);
        } else {
            // --- Register as a non-repeat and flush the status for this column as it may have been true up to now. ---
            _columnCache.put(column, value);
            // In the column context, a match copies the repeat status of the column to the left,
            // and column 0 counts as repeating. A cell therefore hides only when every cell to its
            // left in the row also repeated. A change in value resets this column. This relies on
            // cells being visited left to right within each row.
            _columnRepeatCache.put(column, false);
        }

        // --- Report the column's repeat status. ---
        return _columnRepeatCache.get(column);
    }
}
