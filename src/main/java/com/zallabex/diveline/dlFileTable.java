/*
 * Loads delimited text into memory as dlFileColumn objects and can sort all rows by one or several
 * columns. Column names come either from the first data line or from a separate metadata stream,
 * and both are read through DelimitedParser. Each following line is split into fields and appended
 * column by column. Depending on maxParsefailures, lines that fail to parse either abort the load
 * or are kept as dlException_Process warnings. Sorting builds an ind_col of row indexes and sorts
 * it with a comparator over the key values. It then calls reorder on every column with that same
 * index, so the rows stay aligned.
 */
package com.zallabex.diveline;

import com.zallabex.col.col;
import com.zallabex.col.col_base;
import com.zallabex.col.col_base_srt;
import com.zallabex.col.col_sort;
import com.zallabex.col.ind_col;
import com.zallabex.col.mem_col;
import com.zallabex.col.rev_sort;
import com.zallabex.col.ttypes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class dlFileTable{

    private dlFileColumn[] columns;
    int rowCount;

    /**
     * Stays null until the first parse failure, so getParseWarnings returns null rather than an
     * empty array after a clean load.
     */
    Vector<dlException_Process> parseWarnings = null;

    /**
     * openStream is static because it runs inside the this(...) call, before the instance exists;
     * a null metapath gives a null metadata stream, so names are read from the data file's first
     * line.
     */
    public dlFileTable(String filename, char delimiter, String metapath, int maxParsefailures)
            throws dlException_NotFound, dlException_Open, dlException_Process {
        this(openStream(filename), delimiter, openStream(metapath), maxParsefailures);
    }

    /**
     * Returns null for a null name so that an optional metadata path can pass through; a missing
     * file becomes dlException_Open with the absolute path in its message.
     */
    private static InputStream openStream(String filename) throws dlException_Open {
        if (filename == null) return null;
        InputStream is = null;
        try {
            is = new FileInputStream(filename);
        } catch (FileNotFoundException e) {
            throw new dlException_Open("Unable to create file table: file " +
                    new File(filename).getAbsolutePath() + " not found", e);
        }
        return is;
    }


    /**
     * Reads datastream to the end and closes it, while the metadata stream is handed to
     * DelimitedParser.
     */
    public dlFileTable(InputStream datastream, char delimiter, InputStream metadata, int maxParsefailures)
            throws dlException_NotFound, dlException_Open, dlException_Process {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(datastream));

            String line = null;

            DelimitedParser columninfo = null;

            int extralines = 0;

            if (metadata == null) {
                String firstline = line = in.readLine();
                if (firstline == null)
                    throw new dlException_Process("Empty file");

                columninfo = new DelimitedParser(firstline, delimiter, delimiter==',');
                extralines++; // correct error reporting for first line
            } else {
                columninfo = new DelimitedParser(metadata);
            }

            rowCount = 0;
            int numColumns = columninfo.getColumnCount();

            // One growable list per column collects the fields until the final row count is known.
            Vector[] columnValues = new Vector[numColumns];
            for (int i = 0; i < numColumns; i++)
                columnValues[i] = new Vector(100);

            line = in.readLine();
            while (line != null) {

                try {
                    String[] values = columninfo.parseFields(line);

                    // A row is counted only after every column has received its field; fields
                    // beyond numColumns are ignored.
                    for (int i = 0; i < numColumns; i++)
                        columnValues[i].addElement(values[i]);

                    rowCount++;

                } catch (dlException e) {
                    if (parseWarnings == null)
                        parseWarnings = new Vector(20);

                    if (maxParsefailures == 0)
                        throw new dlException_Process(e.getMessage() + " on line " + (rowCount + 1 + extralines), e);

                    // Once as many warnings as allowed are stored, the next failure aborts; a
                    // negative limit aborts on the first failure because 0 is already at least the
                    // limit.
                    if (parseWarnings.size() >= maxParsefailures) {
                        throw new dlException_Process("Too many parse errors", e);
                    }
                    parseWarnings.addElement(new dlException_Process(
                            e.getMessage() + " on line " + (rowCount + parseWarnings.size() + 1 + extralines) + " [" + line + "]"));
                }

                line = in.readLine();
            }

            in.close();

            columns = new dlFileColumn[numColumns];

            for (int i = 0; i < numColumns; i++) {
                String columnName = columninfo.getColumnName(i);
                // Each column copies exactly rowCount values, so skipped lines leave no gaps.
                Object[] cv = new Object[rowCount];
                columnValues[i].copyInto(cv);

                // The column name serves as both name and title, and multiSort later passes the
                // type code given here to mem_col for non-numeric keys.
                columns[i] = new dlFileColumn(columnName, columnName, cv, 8);
            }
        } catch(IOException e) {
            // An I/O failure while reading becomes dlException_Open with the I/O message.
            throw new dlException_Open("Unable to create file table: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Copies the warnings into a fresh array, in the order the failures were met.
     */
    public dlException_Process[] getParseWarnings() {
        if (parseWarnings == null)
            return null;

        dlException_Process[] warnings = new dlException_Process[parseWarnings.size()];
        for (int i = 0; i < warnings.length; i++)
            warnings[i] = parseWarnings.elementAt(i);
        return warnings;
    }

    /**
     * Returns the internal array itself, so a caller replacing an element changes this table.
     */
    public dlColumn[] getColumns() {
        return this.columns;
    }

    public dlColumn getColumn(int c) {
        return this.columns[c];
    }

    /**
     * Orders the row indexes by one column's values using a string comparator, then applies the
     * sorted index to every column so the rows stay aligned.
     */
    public void sort(int columnNum) {
        dlFileColumn sortcol = columns[columnNum];
        col_base keycol = new ind_col(rowCount);
        ColumnComparator sorter = new ColumnComparator(sortcol, new col_base_srt(ttypes.TYPE_STRING));
        keycol.mqsort(0, rowCount-1, sorter);

        for (int i = 0; i < columns.length; i ++) {
            columns[i].reorder(keycol);
        }
    }

    /**
     * Without the isNumeric flags, every key uses its column's own type.
     */
    public void multiSort(int[] colindexes, dlSortDirection[] dirs) {
        multiSort(colindexes, dirs, null);
    }

    /**
     * Copies each key column into a mem_col first, so the comparator works on typed values; when
     * given, dirs and isNumeric must be at least as long as colindexes.
     */
    public void multiSort(int[] colindexes, dlSortDirection[] dirs, boolean[] isNumeric) {

        int[] dirs2 = new int[colindexes.length];
        // A null isNumeric leaves every flag false.
        if (isNumeric == null)
            isNumeric = new boolean[colindexes.length];

        col_base keycol = new ind_col(rowCount);

        col[] diveColumns = new col[colindexes.length];

        Double dummy = Double.valueOf(0);

        for (int i = 0; i < colindexes.length; i++) {
            dlFileColumn dc = columns[colindexes[i]];

            // dirs2 entries default to 0, which MultiColumnComparator treats as ascending; only
            // DESCENDING becomes -1, so a null dirs sorts every key ascending.
            if (dirs != null && dirs[i] == dlSortDirection.DESCENDING)
                dirs2[i] = -1;

            if (isNumeric[i]) {
                mem_col newcol = new mem_col(rowCount, ttypes.TYPE_DOUBLE);
                for (int j = 0; j < rowCount; j++) {
                    // Text that is not a number keys as 0.0; for example, "5", "x" and "-2" become
                    // 5.0, 0.0 and -2.0.
                    Double d = dummy;
                    try {
                        d = Double.valueOf((String)dc.getValue(j));
                    } catch (NumberFormatException e) {
                    }
                    newcol.set_value(d, j);
                }
                diveColumns[i] = newcol;
            } else {
                mem_col newcol = new mem_col(rowCount, (byte)dc.dataType);
                for (int j = 0; j < rowCount; j++)
                    newcol.set_value(dc.getValue(j), j);
                diveColumns[i] = newcol;
            }
        }

        // Sorts the row indexes only; the data columns stay untouched until reorder runs below.
        MultiColumnComparator sorter = new MultiColumnComparator(diveColumns, dirs2);
        keycol.mqsort(0, rowCount - 1, sorter);

        for (int i = 0; i < columns.length; i ++) {
            columns[i].reorder(keycol);
        }
    }

    /**
     * Turns a row-index comparison into a value comparison: both arguments are Integer row
     * numbers, which are looked up in one column and passed to the wrapped col_sort.
     */
    private static class ColumnComparator implements col_sort {
        dlFileColumn column;
        col_sort comparator;

        ColumnComparator(dlFileColumn column, col_sort compare) {
            this.column = column;
            this.comparator = compare;
        }

        public int cmp(Object a, Object b) {
            int aindex = ((Integer)a).intValue();
            int bindex = ((Integer)b).intValue();

            Object az = column.getValue(aindex);
            Object bz = column.getValue(bindex);
            return comparator.cmp(az, bz);
        }
    }

    /**
     * Compares rows key by key and moves to the next key only on a tie, so the first non-zero
     * result decides.
     */
    private static class MultiColumnComparator implements col_sort {

        protected col[] _cols;
        protected col_sort[] _srts;

        public MultiColumnComparator(col[] cols, int[] dirs) {
            int ncols = cols.length;
            if (ncols != dirs.length)
                throw new Error("mismatched columns and directions");

            _cols = cols;
            _srts = new col_sort[ncols];
            for (int i = 0; i < ncols; i++) {
                // A negative direction wraps the type comparator in rev_sort; zero or a positive
                // value uses it as is.
                if (dirs[i] < 0)
                    _srts[i] = new rev_sort(new col_base_srt(cols[i].dtype()));
                else
                    _srts[i] = new col_base_srt(cols[i].dtype());
            }
        }

        public int cmp(Object a, Object b) {
            Object az = null, bz = null;

            // A null index sorts after a non-null one; when both are null, a is checked first and
            // 1 is returned.
            if (a == null)
                return 1;

            if (b == null)
                return -1;

            int ai = ((Integer)a).intValue();
            int bi = ((Integer)b).intValue();

            for (int i = 0; i < _srts.length; i++) {
                az = _cols[i].get_value(ai);
                bz = _cols[i].get_value(bi);

                int x = _srts[i].cmp(az, bz);
                if (x != 0)
                    return x;
            }

            // The rows are equal on every key.
            return 0;
        }
    }
}
