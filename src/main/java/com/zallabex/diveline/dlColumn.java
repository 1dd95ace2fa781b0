package com.zallabex.diveline;

import com.zallabex.col.col;
import com.zallabex.display.dutils;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

/**
 * Wraps one column of a colset. Name, titles, data type and definition are captured at
 * construction, while values, totals and flags are read live from the colset.
 */
public class dlColumn {
    public static final int FORMAT_NONE = 0;
    public static final int FORMAT_TEXT = 1;
    public static final int FORMAT_NUMBER = 2;
    public static final int FORMAT_DATE = 3;
    public static final int FORMAT_PERIOD = 4;
    public static final int FORMAT_TIME = 5;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_INT32 = 3;
    public static final int TYPE_INT64 = 12;
    public static final int TYPE_DOUBLE = 11;
    public static final int TYPE_STRING = 8;

    public static final int SORT_DOWN = -1;
    public static final int SORT_UP = 1;

    private dlView view;
    private colset columnSet;
    private int colid;
    private int colnum;
    private boolean dimColumn;

    String name = null;
    String title = null;
    String[] titles = null;
    int dataType;
    String definition = null;

    /**
     * Do not create instances of this object yourself!
     */
    protected dlColumn() {
    }

    protected dlColumn(dlView view, colset columnSet, int columnNum) throws dlException, dlException_Failed {
        try {
            // First make everything, then throw exceptions if not found
            // Exceptions occur during construction, but if we are able to do that
            // then everything else should work too
            view lib_view = view.get_view();
            // The column number is indirected through the colset to get the view's colid.
            colnum = columnNum;
            colid = columnSet.get_col_colid_indirected(colnum);
            this.view = view;
            this.columnSet = columnSet;
            name = lib_view.colname(colid);
            titles = new String[columnSet.num_col_labels()];
            // Assumes at least one label. title joins the non-null labels with tabs, so Region,
            // null, East gives Region\tEast, while titles keeps the null entry.
            titles[0] = title = columnSet.col_label_indirected(view._app._dienvp, colnum, 0);
            for(int i=1; i<columnSet.num_col_labels(); i++) {
                titles[i] = columnSet.col_label_indirected(view._app._dienvp, colnum, i);
                if(titles[i] != null) {
                    title += "\t" + titles[i];
                }
            }
            dataType = lib_view.colid_dtype(colid);
            // The leading columns are dimension columns; with 2 v-dims, colnums 0 and 1 are
            // dimensions.
            dimColumn = colnum < this.columnSet.get_num_v_dims();

            // The calculated definition comes first, then the colid lookup, and an empty string
            // when the view knows no such colid.
            definition = lib_view.calc_defn(col.COLUMN_KEY(lib_view.colid_col_type(colid)));
            if(definition == null) {
                if(this.view.get_view().find_colid(colid) == null) {
                    definition = "";
                } else {
                    definition = this.view.get_view().find_colid(colid).get_definition();
                }
            }
        } catch (errobj_exception e) {
            // To-Do: add context to this message
            if ( e.number() ==  errdefns.DIERR_RPC_BAD_REPLY) {
                // An errobj_exception numbered 100050 becomes dlException with the cause attached.
                // Any other number becomes dlException_Failed with only the message. The same
                // mapping recurs in the methods below.
                throw new dlException(e.getMessage(), e);
            } else {
                throw new dlException_Failed(e.getMessage());
            }
        }
    }

    // Obtain the name of the column
    public String getName() {
        return name;
    }

    // Get the title of the column
    public String getTitle() {
        return title;
    }

    // Get title i from the column (assume multiple titles, that is a local thing)
    public String getTitle(int i) {
        return titles[i];
    }

    /**
     * Checks if a total is available for this column.
     * @return
     *      true if there is a total for this column (otherwise false)
     * @throws dlException
     */
    public boolean hasTotal() throws dlException, dlException_Failed {
        try {
            // A NaN or infinite subtotal counts as no total.
            double total = columnSet.col_subtotal_indirected(colnum);
            if(Double.isNaN(total) || Double.isInfinite(total)) {
                return false;
            }
            return true;
        } catch (errobj_exception e) {
            // We really should not get this exception because we got an error on make
            throw new dlException_NotFound("Column not found; this error should be impossible");
        }
    }

    /**
     * Returns the column id.
     * @return
     *      the column identifier
     */
    public int getColid() {
        return colid;
    }

    /**
     * Returns the column number.
     * @return
     *      the column number
     */
    public int getColnum() {
        return colnum;
    }

    /**
     * Returns the total if the column has a total; otherwise an exception is thrown.
     *
     * @return
     *      the total (may be a NaN)
     * @throws dlException
     *      if there is no total or the column is invalid
     */
    public double getTotal() throws dlException_NotFound, dlException, dlException_Failed {
        try {
            double total = columnSet.col_total_indirected(colnum);
            // Throws only when the total is NaN and the subtotal is also unusable. An infinite
            // total, or NaN alongside a finite subtotal, is returned as is.
            if(Double.isNaN(total) && !hasTotal()) {
                throw new dlException_NotFound("No total value for column");
            }
            return total;
        } catch (errobj_exception e) {
            // We really should not get this exception because we got an error on make
            throw new dlException_NotFound("Column not found; this error should be impossible");
        }
    }

    /**
     * Returns the subtotal if the column has a subtotal; otherwise an exception is thrown.
     * @return
     *      the subtotal (may be a NaN)
     * @throws dlException
     *      if there is no subtotal or the column is invalid
     */
    public double getSubtotal() throws dlException_NotFound, dlException, dlException_Failed {
        try {
            double total = columnSet.col_subtotal_indirected(colnum);
            // hasTotal() tests the same subtotal value, so this throws exactly when the subtotal
            // is NaN or infinite.
            if((Double.isNaN(total) || Double.isInfinite(total)) && !hasTotal()) {
                throw new dlException_NotFound("No subtotal value for column");
            }
            return total;
        } catch (errobj_exception e) {
            // We really should not get this exception because we got an error on make
            throw new dlException_NotFound("Column not found; this error should be impossible");
        }
    }

    /**
     * Displays a total value.
     * @return
     *      the total value as a string for display
     * @throws dlException
     */
    public String displayTotal() throws dlException, dlException_NotFound, dlException_Failed {
        try {
            return view.get_view().display_as(colid, dataType, getTotal());
        } catch (errobj_exception e) {
            if ( e.number() ==  errdefns.DIERR_RPC_BAD_REPLY) {
                throw new dlException(e.getMessage(), e);
            } else {
                throw new dlException_Failed(e.getMessage());
            }
        }
    }

    /**
     * Displays a subtotal total value.
     * @return
     *      the subtotal as a string for display (or "" if no total)
     * @throws dlException
     */
    public String displaySubtotal() throws dlException, dlException_NotFound, dlException_Failed {
        try {
            int subTotalColId = columnSet.get_col_colid_indirected(colnum);
            // Columns flagged nototal display an empty string instead of throwing.
            if ( view.get_view().colid_nototal(subTotalColId) ) {
                return "";
            }
            return view.get_view().display_as(colid, dataType, getSubtotal());
        } catch (errobj_exception e) {
            if ( e.number() ==  errdefns.DIERR_RPC_BAD_REPLY) {
                throw new dlException(e.getMessage(), e);
            } else {
                throw new dlException_Failed(e.getMessage());
            }
        }
    }

    /**
     * Checks if the row has a value.
     *
     * The status checked is at the SDS level (for instance, null may be an actual value).
     *
     * @param row
     *      the row number
     * @return
     *      true if the row has an associated value
     */
    public boolean hasValue(int row) {
        // Null means no value at the SDS level. It does not mean the stored value is a null.
        return columnSet.column_data_indirected(colnum, row) != null;
    }

    /**
     * Get the value in a row.
     *
     * @param row
     *      row number
     * @return
     *      the value in the row
     */
    public Object getValue(int row) {
        return columnSet.column_data_indirected(colnum, row);
    }

    /**
     * Get the value in a row.
     *
     * @param row
     *      row number
     * @return
     *      the value in the row
     */
    public Object getActualValue(int row) throws dlException_Failed {
        return columnSet.column_data_indirected(colnum, row);
    }

    /**
     * Retrieve all values in the column.
     * @return
     *      the values in the column
     */
    public Object[] getValues() throws dlException, dlException_Failed {
        // Zero rows gives null, not an empty array. numRows() is re-read on each iteration.
        if(numRows() == 0)
            return null;

        Object[] values = new Object[numRows()];

        for(int row = 0; row < numRows(); row++) {
            values[row] = getValue(row);
        }

        return values;
    }

    /**
     * Returns true if this is a column representing a level in a cross table.
     * @return
     *      true if the column is a dimension column
     */
    public boolean isDimColumn() {
        return dimColumn;
    }

    /**
     * Get the value in a row in string format.
     *
     * @param row
     *      row number
     * @return
     *      the string representation of the value in the row
     */
    public String getString(int row) throws dlException, dlException_Failed {
        // Dimension columns are formatted by the colset. Other columns use toString() on the raw
        // value, and a missing value stays null.
        if(isDimColumn()) {
            try {
                // TODO: Find suitable locale from applogin or application
                return columnSet.column_string_indirected(view._app._dienvp, colnum, row, null);
            } catch (errobj_exception e) {
                if ( e.number() ==  errdefns.DIERR_RPC_BAD_REPLY) {
                    throw new dlException(e.getMessage(), e);
                } else {
                    throw new dlException_Failed(e.getMessage());
                }
            }
        } else {
            Object obj = getValue(row);
            return obj == null ? null : obj.toString();
        }
    }

    /**
     * Returns the value as a double. If the value is not a number, an exception is thrown.
     *
     * @param row
     *      the row number
     * @return
     *      the value as a double
     * @throws dlException_NotFound
     *      if the row has no value
     * @throws dlException_Invalid
     *      if not a number
     */
    public double getDouble(int row) throws dlException_NotFound, dlException_Invalid {
        // Any Number is accepted. A long beyond 2^53 loses precision when converted to double.
        Object obj = columnSet.column_data_indirected(colnum, row);;

        if (obj == null) {
            throw new dlException_NotFound("No value found in row.");
        }
        else if(obj instanceof Number) {
            Number n = (Number) obj;
            return n.doubleValue();
        } else {
            throw new dlException_Invalid("Row value not a double: " + obj);
        }
    }

    /**
     * Returns the standardized type of the column.
     *
     * This function abstracts away differences in SDS types.
     *
     * @return
     *      column type
     */
    public int getType() {
        // Dimension columns take the key type of their dimension, not the stored data type.
        int type = dataType;
        if(isDimColumn()) {
            type = view.get_view().db().key_type(columnSet.get_v_dim_num(colnum));
        }
        // Map the SDS data type onto the standardized column types
        switch(type) {
            // Raw type codes collapse onto the TYPE_ constants, and unlisted codes give
            // TYPE_UNKNOWN.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return TYPE_INT32;

            case 6:
            case 12:
                return TYPE_INT64;

            case 7:
            case 9:
            case 10:
            case 11:
                return TYPE_DOUBLE;

            case 8:
                return TYPE_STRING;

            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * Returns what is shown in the column (i.e., the representation used in text output).
     *
     * @param row
     *      the row number
     * @return
     *      the string
     */
    public String display(int row) throws dlException, dlException_Failed {
        // Row -1 is the total row. Dimension columns show Group, others their subtotal, and other
        // negative rows go to the colset unchanged.
        if(row == -1) {
            if(isDimColumn()) {
                return "Group";
            } else {
                return displaySubtotal();
            }
        } else {
            try {
                return columnSet.column_string_indirected(columnSet.get_envp(), colnum, row, null);
            } catch (errobj_exception e) {
                if ( e.number() ==  errdefns.DIERR_RPC_BAD_REPLY) {
                    throw new dlException(e.getMessage(), e);
                } else {
                    throw new dlException_Failed(e.getMessage());
                }
            }
        }
    }

    public String[] display() throws dlException, dlException_Failed {
        if(numRows() == 0)
            return null;

        String[] results = new String[numRows()];

        for(int row = 0; row < numRows(); row++) {
            results[row] = display(row);
        }

        return results;
    }

    /**
     * Returns the color of the logical record displayed.
     *
     * This method only checks the color status of the column (it is likely want you want).
     *
     * @param row
     *      the row
     * @return
     *      the color
     */
    public DiColor displayColor(int row) throws dlException, dlException_Failed {
        int flags = 0;
        // Any negative row reads the total flags of the underlying column, mapped from the
        // indirected number.
        if(row < 0) {
            flags = columnSet.column_total_flags(columnSet.ind_col_to_col(colnum));
        } else {
            flags = columnSet.column_flags_indirected(colnum, row);
        }
        return dutils.exception_color(flags, false);
    }

    public int numRows() {
        return columnSet.num_focussed_rows();
    }

    /**
     * Returns the formatting string of the column.
     * @return
     *      the formatting string
     */
    public String getFormat() {
        return view.get_view().col_format(colid);
    }

    /**
     * Returns an indicator of the type of format the column uses.
     *
     * @return
     *      the type
     */
    public int getFormatType() {
        // col_output_type() returns an int representing the class of format
        int type = view.get_view().col_output_type(colid);
        // Unlisted output types fall through to FORMAT_NONE.
        switch(type) {
            case 0:
                return dlColumn.FORMAT_NONE;

            case 1:
                return dlColumn.FORMAT_TEXT;

            case 2:
                return dlColumn.FORMAT_NUMBER;

            case 3:
                return dlColumn.FORMAT_DATE;

            case 4:
                return dlColumn.FORMAT_PERIOD;

            case 5:
                return dlColumn.FORMAT_TIME;
        }
        return dlColumn.FORMAT_NONE;
    }

    /**
     * Returns the column definition string.
     * @return
     *      the definition (empty if none is known)
     */
    public String getDefinition() {
        return definition;
    }

    /*
    Checking if a column is a crosstab column
    */

    public boolean isColumnInCrosstab() {
        return columnSet.get_type() == 2 || columnSet.get_type() == 4;
    }

    /*
    Check if column is a total column
    */
    public boolean isTotalColumn() {
        // The total column directly follows the dimension columns; with 2 v-dims it is colnum 2.
        return isColumnInCrosstab() && colnum == columnSet.get_num_v_dims();
    }

    public dlView getView() {
        return view;
    }
}
