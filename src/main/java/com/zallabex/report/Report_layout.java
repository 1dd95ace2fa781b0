/*
 * Builds report layouts from the parallel data_types and data_idxs arrays of a Report_param. Each
 * data item is placed into a column, and each column has its own parallel arrays listing the items
 * stacked in it. Each factory uses only as many items as the shorter of the two source arrays. The
 * group and summary factories call populateColumns, which finds or appends a column per key
 * through ensureColumns and addData. Layouts can be deep-copied, and the nested Name and Column
 * types hold label styles, text and per-column item lists.
 */
package com.zallabex.report;

import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class Report_layout
{

    public Report_layout()
    {
    }

    /**
     * Makes a deep copy: columns, labels and number formats are copied element by element and the
     * int arrays duplicated, so changing the copy leaves the source alone. A null source gives an
     * empty layout.
     */
    public Report_layout(Report_layout report_layout1)
    {
        if(report_layout1 != null)
        {
            if(report_layout1.cols != null)
            {
                cols = new Column[report_layout1.cols.length];
                for(int i = 0; i < report_layout1.cols.length; i++)
                    cols[i] = report_layout1.cols[i].copy();

            }
            if(report_layout1.row_labels != null)
            {
                row_labels = new Name[report_layout1.row_labels.length];
                for(int j = 0; j < report_layout1.row_labels.length; j++)
                    row_labels[j] = report_layout1.row_labels[j].copy();

                // include_row_labels is copied only when the source has row labels; otherwise it
                // keeps its false default.
                include_row_labels = report_layout1.include_row_labels;
            }
            if(report_layout1.hidden_types != null)
            {
                hidden_types = new int[report_layout1.hidden_types.length];
                for(int k = 0; k < report_layout1.hidden_types.length; k++)
                    hidden_types[k] = report_layout1.hidden_types[k];

            }
            if(report_layout1.hidden_idxs != null)
            {
                hidden_idxs = new int[report_layout1.hidden_idxs.length];
                for(int l = 0; l < report_layout1.hidden_idxs.length; l++)
                    hidden_idxs[l] = report_layout1.hidden_idxs[l];

            }
            skip_empty = report_layout1.skip_empty;
            if(report_layout1.summary_formats != null)
            {
                summary_formats = new numformat[report_layout1.summary_formats.length];
                for(int i1 = 0; i1 < report_layout1.summary_formats.length; i1++)
                    summary_formats[i1] = report_layout1.summary_formats[i1].copy();

            }
        }
    }

    /**
     * Returns null for a null layout, whereas the copy constructor would build an empty one.
     */
    public static Report_layout copy(Report_layout report_layout1)
    {
        if(report_layout1 == null)
            return null;
        else
            return new Report_layout(report_layout1);
    }

    /**
     * Puts each data item in its own column, so n usable items give n single-item columns. If
     * either data array is null, cols stays null.
     */
    public static Report_layout layout_new_nostack(Report_default_info report_default_info)
    {
        Report_layout report_layout1 = new Report_layout();
        Report_param report_param1 = report_default_info.reportParam;
        report_layout1.skip_empty = true;
        if(report_param1.data_types == null || report_param1.data_idxs == null)
        {
            return report_layout1;
        } else
        {
            report_layout1.cols = new Column[Math.min(report_param1.data_types.length, report_param1.data_idxs.length)];
            for(int i = 0; i < report_param1.data_types.length && i < report_param1.data_idxs.length; i++)
            {
                Column column1 = new Column();
                column1.data_types = new int[1];
                column1.data_types[0] = report_param1.data_types[i];
                column1.data_indexes = new int[1];
                column1.data_indexes[0] = report_param1.data_idxs[i];
                report_layout1.cols[i] = column1;
            }

            return report_layout1;
        }
    }

    /**
     * Groups the data by column type, then adds one row label per item of the first column, styled
     * as group names, and styles every column name as a summary name.
     */
    public static Report_layout layout_new_summary(Report_default_info report_default_info)
    {
        Report_layout report_layout1 = new Report_layout();
        populateColumns(report_layout1, report_default_info, 2);
        // populateColumns always leaves cols non-null, so this length check works even with no
        // data.
        if(report_layout1.cols.length > 0)
        {
            // The row label count follows the first column only; for example, columns holding 3
            // and 2 items give 3 labels.
            int i = report_layout1.cols[0].num_cols();
            report_layout1.row_labels = new Name[i];
            for(int j = 0; j < i; j++)
            {
                Name name1 = new Name();
                name1.style = 3;
                report_layout1.row_labels[j] = name1;
            }

            report_layout1.include_row_labels = true;
            for(int k = 0; k < report_layout1.columnCount(); k++)
                report_layout1.cols[k].name.style = 5;

        }
        return report_layout1;
    }

    /**
     * Uses the same grouping as the summary layout but keyed by group index, and swaps the two
     * styles: labels use the summary name style and column names the group name style.
     */
    public static Report_layout layout_new_group(Report_default_info report_default_info)
    {
        Report_layout report_layout1 = new Report_layout();
        populateColumns(report_layout1, report_default_info, 1);
        if(report_layout1.cols.length > 0)
        {
            int i = report_layout1.cols[0].num_cols();
            report_layout1.row_labels = new Name[i];
            for(int j = 0; j < i; j++)
            {
                Name name1 = new Name();
                name1.style = 5;
                report_layout1.row_labels[j] = name1;
            }

            report_layout1.include_row_labels = true;
            for(int k = 0; k < report_layout1.columnCount(); k++)
                report_layout1.cols[k].name.style = 3;

        }
        return report_layout1;
    }

    /**
     * Creates no columns and instead lists every usable data item as hidden.
     */
    public static Report_layout layout_new_empty(Report_default_info report_default_info)
    {
        Report_layout report_layout1 = new Report_layout();
        Report_param report_param1 = report_default_info.reportParam;
        report_layout1.skip_empty = true;
        if(report_param1.data_types == null || report_param1.data_idxs == null)
        {
            return report_layout1;
        } else
        {
            int i = Math.min(report_param1.data_types.length, report_param1.data_idxs.length);
            report_layout1.hidden_types = new int[i];
            report_layout1.hidden_idxs = new int[i];
            for(int j = 0; j < i; j++)
            {
                report_layout1.hidden_types[j] = report_param1.data_types[j];
                report_layout1.hidden_idxs[j] = report_param1.data_idxs[j];
            }

            return report_layout1;
        }
    }

    /**
     * Stacks all usable items into one column with empty text, with one row label per item styled
     * as column names.
     */
    public static Report_layout layout_new_stackall(Report_default_info report_default_info)
    {
        Report_layout report_layout1 = new Report_layout();
        Report_param report_param1 = report_default_info.reportParam;
        report_layout1.skip_empty = true;
        if(report_param1.data_types == null || report_param1.data_idxs == null)
        {
            return report_layout1;
        } else
        {
            int i = Math.min(report_param1.data_types.length, report_param1.data_idxs.length);
            report_layout1.cols = new Column[1];
            Column column1 = new Column();
            column1.name.style = 1;
            column1.name.text = "";
            column1.data_types = new int[i];
            column1.data_indexes = new int[i];
            for(int j = 0; j < i; j++)
            {
                column1.data_types[j] = report_param1.data_types[j];
                column1.data_indexes[j] = report_param1.data_idxs[j];
            }

            report_layout1.cols[0] = column1;
            report_layout1.row_labels = new Name[i];
            for(int k = 0; k < i; k++)
            {
                report_layout1.row_labels[k] = new Name();
                report_layout1.row_labels[k].style = 2;
            }

            report_layout1.include_row_labels = true;
            return report_layout1;
        }
    }

    /**
     * Splits the items into columns of at most i items each, using ceiling division. For example,
     * 7 items with i of 3 give columns of 3, 3 and 1. i must be positive whenever data is present,
     * because it is used as a divisor.
     */
    public static Report_layout layout_new_stack(Report_default_info report_default_info, int i)
    {
        Report_layout report_layout1 = new Report_layout();
        Report_param report_param1 = report_default_info.reportParam;
        report_layout1.skip_empty = true;
        if(report_param1.data_types != null && report_param1.data_idxs != null)
        {
            int j = Math.min(report_param1.data_types.length, report_param1.data_idxs.length);
            int k = j / i;
            if(j % i != 0)
                k++;
            report_layout1.cols = new Column[k];
            // i1 runs across all columns as the read position in the source arrays, so items keep
            // their input order.
            int i1 = 0;
            for(int j1 = 0; j1 < k; j1++)
            {
                Column column1 = new Column();
                int l = Math.min(i, j - i1);
                column1.data_types = new int[l];
                column1.data_indexes = new int[l];
                for(int k1 = 0; k1 < l;)
                {
                    column1.data_types[k1] = report_param1.data_types[i1];
                    column1.data_indexes[k1] = report_param1.data_idxs[i1];
                    k1++;
                    i1++;
                }

                report_layout1.cols[j1] = column1;
            }
        }

        // Row labels are built even when the data arrays are null. There are always i of them,
        // lettered from A, so i of 3 gives Row-A, Row-B and Row-C.
        report_layout1.row_labels = new Name[i];
        for(int l1 = 0; l1 < i; l1++)
        {
            report_layout1.row_labels[l1] = new Name();
            report_layout1.row_labels[l1].style = 1;
            report_layout1.row_labels[l1].text = (new StringBuilder("Row-")).append((char)(65 + l1)).toString();
        }

        report_layout1.include_row_labels = true;
        return report_layout1;
    }

    /**
     * Places each data item in the column whose groupKey matches its key, and appends a new column
     * for an unseen key. Items keep their input order within a column. If either data array is
     * null, no columns are added. Mode 1 keys by group index, mode 2 by column type.
     */
    static void populateColumns(Report_layout report_layout1, Report_default_info report_default_info, int i)
    {
        Report_param report_param1 = report_default_info.reportParam;
        report_layout1.skip_empty = true;
        // Starting with an empty array lets the search loop and columnCount run before any column
        // exists.
        report_layout1.cols = new Column[0];
        if(report_param1.data_types == null || report_param1.data_idxs == null)
            return;
        int k = Math.min(report_param1.data_types.length, report_param1.data_idxs.length);
        for(int j = 0; j < k; j++)
        {
            // Any mode other than 1 or 2 gives every item key 0, so all items land in one column.
            int l = 0;
            switch(i)
            {
            case 1:
                l = lookupGroupIndex(report_default_info, report_param1.data_types[j], report_param1.data_idxs[j]);
                break;

            case 2:
                l = lookupColumnType(report_default_info, report_param1.data_types[j], report_param1.data_idxs[j]);
                break;
            }
            int i1;
            // Searches the columns in order for one with the same key; when none matches, i1 ends
            // equal to the column count.
            for(i1 = 0; i1 < report_layout1.cols.length; i1++)
                if(report_layout1.cols[i1].groupKey == l)
                    break;

            // The new column is appended at exactly that index. For example, with 2 columns a
            // third key grows cols to 3 and tags cols[2] with the key.
            if(i1 >= report_layout1.columnCount())
            {
                report_layout1.ensureColumns(i1);
                report_layout1.cols[i1].groupKey = l;
            }
            report_layout1.addData(i1, report_param1.data_types[j], report_param1.data_idxs[j]);
        }

    }

    /**
     * Returns the group index of a summary item's column, or -2 when the type is not 3, the index
     * is out of range, or the view throws errobj_exception.
     */
    static int lookupGroupIndex(Report_default_info report_default_info, int i, int j)
    {
        Report_param report_param1 = report_default_info.reportParam;
        view view1 = report_default_info.colSet.get_view();
        int k = report_param1.summary_colnums.length;
        if(i != 3)
            return -2;
        if(j < 0 || j >= k)
            return -2;
        int l = report_param1.summary_colids[j];
        try
        {
            return view1.colid_grpidx(l);
        }
        catch(errobj_exception errobj_exception1)
        {
            return -2;
        }
    }

    /**
     * For type 5 it returns the info column id directly. Otherwise it maps the summary column's
     * type through getDataValue, returning -1 for an index outside the summary range.
     */
    static int lookupColumnType(Report_default_info report_default_info, int i, int j)
    {
        Report_param report_param1 = report_default_info.reportParam;
        view view1 = report_default_info.colSet.get_view();
        int k = report_param1.summary_colnums.length;
        if(i == 5)
            return report_param1.info_colids[j];
        if(j < 0 || j >= k)
        {
            return -1;
        } else
        {
            int l = report_param1.summary_colids[j];
            return report_default_info.getDataValue(view1.colid_col_type(l));
        }
    }

    /**
     * Grows cols so that index i exists, keeping existing columns and filling each new slot with a
     * fresh Column; it never shrinks the array.
     */
    void ensureColumns(int i)
    {
        if(i >= cols.length)
        {
            Column acolumn[] = new Column[i + 1];
            int j;
            for(j = 0; j < cols.length; j++)
                acolumn[j] = cols[j];

            for(; j <= i; j++)
                acolumn[j] = new Column();

            cols = acolumn;
        }
    }

    /**
     * Appends one item to the end of column i, creating the column if needed. Each append grows
     * that column's arrays by one slot.
     */
    void addData(int i, int j, int k)
    {
        ensureColumns(i);
        Column column1 = cols[i];
        int l = column1.num_cols();
        column1.ensureCapacity(l);
        column1.data_types[l] = j;
        column1.data_indexes[l] = k;
    }

    int columnCount()
    {
        return cols.length;
    }

    public Column cols[];
    public Name row_labels[];
    public boolean include_row_labels;
    public boolean skip_empty;
    public int hidden_types[];
    public int hidden_idxs[];
    public numformat summary_formats[];
    /**
     * Style codes stored in Name.style. The factories above use the literal values 1, 2, 3 and 5
     * rather than these names.
     */
    public static final int LAYOUT_STYLE_TEXT = 1;
    public static final int LAYOUT_STYLE_COLNAMES = 2;
    public static final int LAYOUT_STYLE_GROUPNAME = 3;
    public static final int LAYOUT_STYLE_GROUPVAL = 4;
    public static final int LAYOUT_STYLE_SUMNAME = 5;
    public static final int LAYOUT_STACK_OFFSET = 14;
    private static final int GROUP_MODE = 1;
    private static final int SUMMARY_MODE = 2;

    /**
     * A label's style code and optional text; text stays null unless set.
     */
    public static class Name
    {

        public int style;
        public String text;

        /**
         * The copy shares the text string, which is immutable, so the two names stay independent.
         */
        public Name copy()
        {
            Name name1 = new Name();
            name1.style = style;
            if(text != null)
                name1.text = text;
            return name1;
        }
    }

    /**
     * One layout column: its name plus the parallel data_types and data_indexes arrays of the
     * items stacked in it. groupKey holds the key populateColumns matched when it created the
     * column.
     */
    public static class Column
    {

        public Column copy()
        {
            Column column1 = new Column();
            column1.name = name.copy();
            // A column with no items keeps the zero-length arrays from the constructor.
            if(num_cols() > 0)
            {
                column1.data_types = new int[data_types.length];
                column1.data_indexes = new int[data_indexes.length];
                for(int i = 0; i < data_types.length; i++)
                    column1.data_types[i] = data_types[i];

                for(int j = 0; j < data_indexes.length; j++)
                    column1.data_indexes[j] = data_indexes[j];

            }
            return column1;
        }

        /**
         * Counts the items stacked in this column, not layout columns. It uses data_types length,
         * which the constructor and ensureCapacity keep equal to data_indexes length.
         */
        public int num_cols()
        {
            return data_types.length;
        }

        /**
         * When index i is past the end, grows both arrays to exactly i + 1 entries and copies the
         * existing items. addData passes the current count, so each call adds one slot.
         */
        void ensureCapacity(int i)
        {
            if(i >= num_cols())
            {
                int ai[] = new int[i + 1];
                int ai1[] = new int[i + 1];
                for(int j = 0; j < num_cols(); j++)
                {
                    ai[j] = data_types[j];
                    ai1[j] = data_indexes[j];
                }

                data_types = ai;
                data_indexes = ai1;
            }
        }

        public Name name;
        public int data_types[];
        public int data_indexes[];
        int groupKey;

        /**
         * A new column starts with no items and a name with style 2, the column-names style.
         */
        public Column()
        {
            name = new Name();
            name.style = 2;
            data_types = new int[0];
            data_indexes = new int[0];
        }
    }


}
