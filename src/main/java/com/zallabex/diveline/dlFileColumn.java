/*
 * Holds one column of a dlFileTable as a plain array of row values, one slot per row, and answers
 * every row lookup straight from that array. A null slot means the row has no value, so hasValue,
 * getString and display report false or null, while getDouble throws. dlFileTable fills the array
 * at load time and, after a sort, calls reorder so that every column follows the same row order.
 */
package com.zallabex.diveline;

import com.zallabex.col.col_base;
import com.zallabex.col.ind_col;

public class dlFileColumn extends dlColumn {

    /**
     * Indexed by row; a row outside 0 to length-1 throws ArrayIndexOutOfBoundsException in each
     * accessor.
     */
    protected Object[] _values;

    /**
     * Keeps the caller's array itself rather than a copy.
     */
    protected dlFileColumn(String name, String title, Object[] values, int type) {
        this.name = name;
        this.title = title;
        this._values = values;
        this.dataType = type;
    }

    public boolean hasTotal() {
        return false;
    }

    public boolean hasValue(int row) {
        if (_values[row] != null)
            return true;
        else
            return false;
    }

    public Object getValue(int row) {
        return _values[row];
    }

    public String getString(int row) {
        Object val = _values[row];
        if (val == null) {
            return null;
        } else
            return val.toString();
    }

    /**
     * Only Number values convert; a String such as "12", which is what dlFileTable stores, throws
     * dlException_Invalid.
     */
    public double getDouble(int row) throws dlException_NotFound, dlException_Invalid {
        Object val = _values[row];
        if (val == null) {
            throw new dlException_NotFound("No value found in row.");
        } else {
            if (val instanceof Number) {
                Number n = (Number)val;
                return n.doubleValue();
            } else {
                throw new dlException_Invalid("Row value not a double.");
            }
        }
    }

    public String getFormat() {
        return null;
    }

    public int getFormatType() {
        return 0;
    }

    public String getDefinition() {
        return null;
    }

    public String display(int row) {
        Object val = _values[row];
        if (val == null)
            return null;
        else
            return val.toString();
    }

    public int numRows() {
        return _values.length;
    }

    /**
     * Replaces the value array so that new row i takes old row idx[i]. For example, idx {2,0,1}
     * turns {a,b,c} into {c,a,b}. idx must be an ind_col with a row index for every row.
     */
    void reorder(col_base idx) {
        Object[] oldvals = _values;
        Object[] newvals = new Object[oldvals.length];
        for (int i = 0; i < oldvals.length; i++) {
            int key = ((ind_col)idx).get_index_value(i);
            newvals[i] = oldvals[key];
        }
        _values = newvals;
    }
}
