package com.zallabex.diveassist;

import com.zallabex.i18n.Messages;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.project.ProjectUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Additional functionality that can be layered on top of the basic DiveAssist
 * API (e.g. finding a specific Window in a Dive)
 */
public class DiveAssistUtil {
    // Metadata Type Strings
    public static String NAME_METADATA = "Name";
    public static String COLUMN_INFO_METADATA_CALC_SET = "Column Info";
    public static String METADATA_TYPE_DIMENSIONS = "dimensions";
    public static String METADATA_TYPE_CALCS = "calcs";
    public static String METADATA_TYPE_CPLAN_PROPERTIES = "cplan-properties";
    public static String METADATA_TYPE_CALENDARS = "calendars";
    public static String COLUMN_TYPE_METADATA = "Column Type";
    public static String LABEL_METADATA = "Label";
    public static String FORMAT_METADATA = "Format";
    public static String SUGGESTED_DIMENSION_METADATA = "Suggested Dimension";
    public static String REQUIRED_DIMENSIONS_METADATA = "Required Dimensions";
    public static String DESCRIPTION_METADATA = "Description";
    public static String DEFINITION_METADATA = "Definition";
    public static String MEASURE_DEFINITION_METADATA = "Measure Definition";
    public static String REFERENCE_METADATA = "Reference";
    public static String GOOD_DIRECTION_METADATA = "Good Direction";
    public static String DEFAULT_USAGE_METADATA = "Default Usage";
    public static String AUTOMATICALLY_GENERATED_METADATA = "Automatically Generated";
    public static String PROPERTY_NAME_METADATA = "Property Name";
    public static String PROPERTY_TYPE_METADATA = "Property Type";
    public static String PROPERTY_VALUE_METADATA = "Property Value";
    public static String CALENDAR_NAME_METADATA = "Name";
    public static String CALENDAR_TYPE_METADATA = "Type";
    public static String CALENDAR_DATE_FORMAT_METADATA = "Date Format";
    public static String CALENDAR_IS_DEFAULT_METADATA = "Is Default";

    // Metadata Bool Strings
    public static String BOOL_METADATA_TRUE = "True";
    public static String BOOL_METADATA_FALSE = "False";

    // System Cplan Properties strings
    public static String PROPERTY_TYPE_SYSTEM = "System";
    public static String PROPERTY_NAME_FACTORY = "Factory";

    /**
     * Create a minimal metadata Dive for the given cplan and type
     */
    public static DiveGrammar.Dive getMetadataDive(
        DiveGrammar.InlineCplan cplan, String type) {
        // The Dive reads the metadata of the given cplan as its only input and shows it in a
        // detail window with every cbase column, so each metadata field becomes one result column.
        DiveGrammar.Dive dive = new DiveGrammar.Dive();

        DiveGrammar.InlineCplan dive_cplan = new DiveGrammar.InlineCplan();
        DiveGrammar.MetadataInput metadata_input =
            new DiveGrammar.MetadataInput();
        metadata_input.setType(type);
        metadata_input.cplansAppend(cplan);
        dive_cplan.inputsAppend(metadata_input);
        dive.setCplan(dive_cplan);

        DiveGrammar.DetailWindow window = new DiveGrammar.DetailWindow();
        window.setAllCbaseColumns(new DiveGrammar.AllCbaseColumns());
        dive.operationsAppend(window);
        return dive;
    }

    /**
     * Is the given cplan a Factory cplan, based on the "Factory" System property
     */
    public static boolean cplanPropertyIsFactory(DiveAssist da,
        String reference_path, DiveGrammar.InlineCplan inline_cplan) {
        // cplan property metadata dive
        DiveGrammar.Dive dive =
            getMetadataDive(inline_cplan, METADATA_TYPE_CPLAN_PROPERTIES);

        // Closing the result is tied to this block, so it is released on the Factory match, on the
        // fall-through and on a SpectreError alike.
        try (DiveResult result = da.openDiveResult(reference_path, dive)) {
            int column_count = result.getColumnCount();
            Map<String, Integer> column_name_map = new HashMap<String, Integer>();
            for (int i = 0; i < column_count; i++) {
                column_name_map.put(result.getColumnName(i), i);
            }

            // All three property columns must be present; a missing name makes get return null,
            // the unboxing throws NullPointerException, and the SpectreError handler below does
            // not catch it.
            int property_name_index =
                column_name_map.get(PROPERTY_NAME_METADATA);
            int property_type_index =
                column_name_map.get(PROPERTY_TYPE_METADATA);
            int property_value_index =
                column_name_map.get(PROPERTY_VALUE_METADATA);

            // The row count is narrowed to int because display takes int bounds.
            int row_count = (int)result.getRowCount();
            List<List<DisplayCell>> display =
                result.display(0, row_count, 0, column_count);

            // display is indexed by column first, then row. The first row whose type is System and
            // whose name is Factory, both compared ignoring case, decides the answer. Any value
            // other than "true" counts as false.
            for (int i = 0; i < row_count; i++) {
                if (display.get(property_type_index).get(i).toString()
                    .equalsIgnoreCase(PROPERTY_TYPE_SYSTEM) &&
                    display.get(property_name_index).get(i).toString()
                        .equalsIgnoreCase(PROPERTY_NAME_FACTORY)) {
                    return display.get(property_value_index).get(i).toString()
                        .equalsIgnoreCase("true");
                }
            }
        } catch (SpectreInternalError e) { throw e; } catch (SpectreError e) {
            // If the cplan property metadata cannot be read, treat the cplan
            // as NOT a Factory CPlan
        }
        // This is also reached when no System/Factory row exists.
        return false;
    }

    /**
     * Is the given cplan a Factory cplan, based on the "Factory" System property
     */
    public static boolean cplanPropertyIsFactory(DiveAssist da,
        ProjectUrl u) {
        // The cplan is addressed by project path, while the full URL string serves as the reference
        // path.
        DiveGrammar.InlineCplan inline_cplan = new DiveGrammar.InlineCplan();
        inline_cplan.setPath(u.getProjectPath().toString());
        return cplanPropertyIsFactory(da, u.toString(), inline_cplan);
    }

    /**
     * Return the last Window in the dive if there is one, and null otherwise
     */
    public static DiveGrammar.Window getLastWindow(DiveGrammar.Dive dive) {
        // Only the final operation counts, so earlier windows are ignored and the result is null
        // when the Dive ends in a non-window operation.
        List<DiveGrammar.DiveOperation> operations = dive.getOperations();
        if (operations.size() == 0)
            return null;
        DiveGrammar.DiveOperation last = operations.get(operations.size() - 1);
        if (last instanceof DiveGrammar.Window)
            return (DiveGrammar.Window)last;
        return null;
    }

    /**
     * Return all Windows in the dive (if any)
     */
    public static List<DiveGrammar.Window> getWindows(DiveGrammar.Dive dive) {
        List<DiveGrammar.Window> windows = new java.util.ArrayList();
        for (DiveGrammar.DiveOperation op : dive.getOperations()) {
            if (op instanceof DiveGrammar.Window)
                windows.add((DiveGrammar.Window)op);
        }
        return windows;
    }

    /**
     * Sort state of a Window/Dive
     */
    public static class SortState {
        /** The name of the column by which the results are sorted */
        public String colname;
        /** The direction in which the results are sorted (SORT_UP or SORT_DOWN)
         */
        public int dir;

        public static final int SORT_UP = 1;
        public static final int SORT_DOWN = -1;
    }

    /**
     * This returns the most recent sort that has columns, scanning back from the end. Of that sort
     * only its last column is reported. A null reverse flag counts as ascending. The result is
     * null when no window or no non-empty sort exists.
     */
    public static SortState getCurrentSort(DiveGrammar.Window window) {
        if (window == null)
            return null;
        // starting at the last operation in the window, look for the first Sort
        // operation,
        // then extract the last sort column
        // TODO: maybe look for filter operations and remove those sort
        // columns?? Also, skip sorts for subtotals

        List<DiveGrammar.WindowOperation> ops = window.getOperations();
        SortState state = new SortState();
        for (int i = ops.size() - 1; i >= 0; i--) {
            DiveGrammar.WindowOperation op = ops.get(i);
            if (!(op instanceof DiveGrammar.WindowSort)) {
                continue;
            }
            DiveGrammar.WindowSort s = (DiveGrammar.WindowSort)op;
            List<DiveGrammar.Column> cols = s.getColumns();
            if (cols.size() <= 0)
                continue;
            DiveGrammar.Column col = cols.get(cols.size() - 1);
            state.colname = col.getRawSpec();
            if (col.getReverse() != null && col.getReverse()) {
                state.dir = SortState.SORT_DOWN;
            } else {
                state.dir = SortState.SORT_UP;
            }
            return state;
        }
        return null;
    }

    /**
     * Get the current sort state of the last Window in the given Dive
     */
    public static SortState getCurrentSort(DiveGrammar.Dive dive) {
        DiveGrammar.Window w = getLastWindow(dive);
        return getCurrentSort(w);
    }

    /**
     * Returns SORT_UP or SORT_DOWN depending on the type of the given column
     */
    public static int getFirstSortDirection(DiveResult result, int column) {
        // The integer, fixed100 and double types sort descending on first click; every other type,
        // dates included, sorts ascending.
        String type = result.getColumnType(column);
        if (!(type.equals("integer") || type.equals("fixed100") ||
                type.equals("double"))) {
            // if this is a string (or date?), sort up first
            return SortState.SORT_UP;
        }
        // if this is numeric, sort down first
        return SortState.SORT_DOWN;
    }

    /**
     * Does the given Window have subtotals?
     * e.g. Does it have an aux table with Dimensions
     */
    public static boolean hasSubtotals(DiveGrammar.Window w) {
        // Only an aux table with dimensions counts. A plain totals table, which has none, does not
        // make a window subtotaled.
        if (w == null)
            return false;

        List<DiveGrammar.WindowOperation> ops = w.getOperations();
        for (DiveGrammar.WindowOperation op : ops) {
            if (!(op instanceof DiveGrammar.SummaryWindowAuxTable)) {
                continue;
            }
            DiveGrammar.SummaryWindowAuxTable aux_op =
                    (DiveGrammar.SummaryWindowAuxTable) op;
            if (!aux_op.getDimensions().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does the given Dive have subtotals?
     * e.g. Does the last Window have an aux table with Dimensions
     */
    public static boolean hasSubtotals(DiveGrammar.Dive dive) {
        DiveGrammar.Window w = getLastWindow(dive);
        return hasSubtotals(w);
    }

    /**
     * Get the name of one of the given Dive's output columns (0-indexed)
     */
    public static String getColumnName(DiveGrammar.Dive dive, int col_idx) {
        // A summary window outputs its dimensions first, then its columns. For example, with 2
        // dimensions, index 1 is the second dimension and index 3 is column 1. An index past the
        // end throws IndexOutOfBoundsException.
        DiveGrammar.Window win = getLastWindow(dive);
        if (win == null) {
            return null;
        }
        if (win instanceof DiveGrammar.SummaryWindow) {
            DiveGrammar.SummaryWindow sw = (DiveGrammar.SummaryWindow)win;
            int dims = sw.getDimensions().size();
            if (col_idx < dims) {
                return sw.getDimensions()
                        .get(col_idx)
                        .getRawName();
            }
            DiveGrammar.WindowColumn col = (DiveGrammar.WindowColumn) sw.getColumns().get(col_idx - dims);
            return col.getRawName();
        } else {
            DiveGrammar.WindowColumn col = (DiveGrammar.WindowColumn) win.getColumns().get(col_idx);
            return col.getRawName();
        }
    }

    /**
     * Apply sorting to the given Window
     */
    public static void sort(DiveGrammar.Window w, String col_name, int dir) {
        // Only summary windows are sorted; any other window is left unchanged.
        if (w == null || !(w instanceof DiveGrammar.SummaryWindow)) {
            return;
        }
        DiveGrammar.SummaryWindow sw = (DiveGrammar.SummaryWindow)w;
        // Trailing sorts are cleared first, so the window ends with exactly one sort built here.
        unsort(w);
        DiveGrammar.WindowSort op = new DiveGrammar.WindowSort();
        // include subtotals if needed
        if (hasSubtotals(w)) {
            List<DiveGrammar.SummaryWindowDimension> dims = sw.getDimensions();
            // When there are subtotals, the sort is led by each dimension before the target so
            // rows stay grouped under their subtotals. For dimensions [A,B,C], sorting C gives
            // A,B,C, sorting B gives A,B, and sorting a measure M gives A,B,M. The last dimension
            // is never added as a prefix.
            for (int i = 0; i < dims.size() - 1; i++) {
                // add a sort for this dimension
                DiveGrammar.SummaryWindowDimension dim = dims.get(i);
                if (dim.getRawName().equals(col_name)) {
                    // we're at the column we're supposed to sort, stop
                    break;
                }
                op.columnsAppend(dim.getRawName());
            }
        }
        op.columnsAppend(col_name);
        // Only the requested column is reversed; the dimension prefix always stays ascending.
        if (dir == SortState.SORT_DOWN) {
            op.getColumns()
                    .get(op.getColumns().size() - 1)
                    .setReverse(true);
        }
        sw.operationsAppend(op);
    }

    /**
     * Apply sorting to the last Window in the given Dive,
     * possibly
     * adding subtotal dimensions sort ordering to maintain the correct sub hierarchy.
     */
    public static void sort(DiveGrammar.Dive dive, String col_name, int dir) {
        DiveGrammar.Window w = getLastWindow(dive);
        sort(w, col_name, dir);
    }

    /**
     * Remove the given sort columns from the Dive
     */
    public static void unsort(DiveGrammar.Dive dive, String col_name) {
        // Only the trailing run of sort operations is examined, and the first non-sort operation
        // ends the scan. A sort is removed only when it has exactly one column matching col_name.
        // Walking backwards keeps the remaining indices valid after each removal.
        DiveGrammar.Window w = getLastWindow(dive);
        if (w == null)
            return;

        List<DiveGrammar.WindowOperation> ops = w.getOperations();
        for (int i = ops.size() - 1; i >= 0; i--) {
            DiveGrammar.WindowOperation op = ops.get(i);
            if (!(op instanceof DiveGrammar.WindowSort)) {
                break;
            }
            DiveGrammar.WindowSort sort_op = (DiveGrammar.WindowSort)op;
            List<DiveGrammar.Column> columns = sort_op.getColumns();
            if (columns.size() == 1 &&
                    columns.get(0)
                            .getRawSpec()
                            .equals(col_name)) {
                w.operationsRemove(i);
            }
        }
    }

    /**
     * Remove all sort columns from the given window
     */
    public static void unsort(DiveGrammar.Window w) {
        if (w == null) {
            return;
        }
        List<DiveGrammar.WindowOperation> ops = w.getOperations();
        // Unlike unsort(Dive, String), filters and aux tables inside the trailing block are
        // stepped over, so sorts placed after totals or finds are still removed. Any other
        // operation stops the scan.
        for (int i = ops.size() - 1; i >= 0; i--) {
            DiveGrammar.WindowOperation op = ops.get(i);
            if (op instanceof DiveGrammar.WindowSort) {
                w.operationsRemove(i);
            } else if (op instanceof DiveGrammar.WindowFilter ||
                    op instanceof DiveGrammar.SummaryWindowAuxTable) {
                // ignore filters and aux tables while scanning backwards
            } else {
                break;
            }
        }
    }

    /**
     * Remove sort columns from the Dive for the last Window in the given Dive
     */
    public static void unsort(DiveGrammar.Dive dive) {
        DiveGrammar.Window w = getLastWindow(dive);
        unsort(w);
    }

    /**
     * Add totals to the given Dive (assumes it doesn't already have totals)
     */
    public static void addTotals(DiveGrammar.Dive dive, String total_label) {
        // This requires the Dive to end in a window; otherwise win is null and the append throws.
        DiveGrammar.Window win = getLastWindow(dive);
        DiveGrammar.SummaryWindowAuxTable op =
                new DiveGrammar.SummaryWindowAuxTable(total_label);
        win.operationsAppend(op);
    }

    /**
     * Set the totals label on the Dive
     */
    public static void setTotalsLabel(DiveGrammar.Dive dive, String label) {
        // Renames every aux table in the last window that has no filter
        DiveGrammar.Window w = getLastWindow(dive);
        if (w == null) {
            return;
        }
        // Every filterless aux table is renamed, including subtotal tables that have dimensions.
        for (DiveGrammar.WindowOperation op : w.getOperations()) {
            if (op instanceof DiveGrammar.SummaryWindowAuxTable) {
                DiveGrammar.SummaryWindowAuxTable aux_table = (DiveGrammar.SummaryWindowAuxTable)op;
                if (aux_table.getRawFilter() == null) {
                    aux_table.setName(label);
                }
            }
        }
    }

    /**
     * Automatically set the totals label based on whether a focus and/or find
     * filter is present
     */
    public static void autoSetTotalsLabel(DiveGrammar.Dive dive) {
        // Focus filters are recognised by the "focus-filter" origin on Dive operations, and finds
        // by "find-filter" on operations of the last window. Either one selects the group label.
        boolean is_grouped = false;

        // check focus filters
        for (DiveGrammar.DiveOperation op : dive.getOperations()) {
            if ("focus-filter".equals(op.getOrigin().getFileName())) {
                is_grouped = true;
                break;
            }
        }

        // check find filter
        DiveGrammar.Window w = getLastWindow(dive);
        // A last window is required here; with none, w is null and this throws.
        for (DiveGrammar.WindowOperation op : w.getOperations()) {
            if ("find-filter".equals(op.getOrigin().getFileName())) {
                is_grouped = true;
                break;
            }
        }

        setTotalsLabel(dive,
                is_grouped ? Messages.getString("group_row_title") : Messages.getString("totals"));
    }

    /**
     * Apply find to the given Dive
     */
    public static void find(DiveGrammar.Dive dive, JSONObject params) {
        // remove any existing finds
        unfind(dive);

        DiveGrammar.Window w = getLastWindow(dive);

        if (params == null)
            return;

        // "column" is an output column index as defined by getColumnName.
        String col_name = getColumnName(dive, params.getInt("column"));

        ExprGen g = new ExprGen();
        Expression filter_expr = null;

        Object start_number = params.opt("greaterThan");
        Object end_number = params.opt("lessThan");
        Object start_date = params.opt("startDate");
        Object end_date = params.opt("endDate");

        // TODO validate params

        if (start_number != null || end_number != null) {
            Expression start_expr = null, end_expr = null;

            if (start_number != null) {
                start_expr =
                        g.greater_than_op(g.call("value",
                                g.literal(col_name)),
                                g.literal(params.getDouble("greaterThan")));
                filter_expr = start_expr;
            }
            if (end_number != null) {
                end_expr =
                        g.less_than_op(g.call("value",
                                g.literal(col_name)),
                                g.literal(params.getDouble("lessThan")));
                filter_expr = end_expr;
            }
            if (start_number != null && end_number != null) {
                filter_expr = g.call("and", start_expr, end_expr);
            }
        } else if (start_date != null || end_date != null) {
            Expression start_expr = null, end_expr = null;

            if (start_date != null) {
                start_expr =
                        g.greater_than_or_equal_op(g.call("value",
                                g.literal(col_name)),
                                _boundDateToExpr(params.getString("type"),
                                        params.getString("startDate"), col_name));
                filter_expr = start_expr;
            }
            if (end_date != null) {
                end_expr =
                        g.less_than_or_equal_op(g.call("value",
                                g.literal(col_name)),
                                _boundDateToExpr(params.getString("type"),
                                        params.getString("endDate"), col_name));
                filter_expr = end_expr;
            }
            if (start_date != null && end_date != null) {
                filter_expr = g.call("and", start_expr, end_expr);
            }
        } else if (params.opt("search") != null) {
            // Both sides are lowered so the match ignores case. A row is kept when index returns
            // anything other than 0.
            filter_expr =
                    g.not_equal_op(g.call("index",
                            g.call("lower", g.call("string",
                                    g.call("value", g.literal(col_name)))),
                            g.call("lower", g.literal(params.getString("search")))),
                            g.literal(0L));
        }

        // With no recognised parameter, nothing is inserted; unfind has already reset the label.
        if (filter_expr != null) {

            // insert some filters into the Dive

            List<DiveGrammar.WindowOperation> win_ops = w.getOperations();

            // The filter goes before the last filterless aux table, the totals, so the totals
            // reflect only the found rows. Without such a table it is inserted at position 0. The
            // scan never checks position 0 itself.
            int insert_search_filter_idx = 0;
            for (int i = win_ops.size() - 1; i > 0; i--) {
                // NOTE: insert search filter before the totals table
                if (win_ops.get(i) instanceof DiveGrammar.SummaryWindowAuxTable &&
                        ((DiveGrammar.SummaryWindowAuxTable)win_ops.get(i))
                                .getRawFilter() == null) {
                    insert_search_filter_idx = i;
                    break;
                }
            }

            // The "find-filter" origin is what unfind and autoSetTotalsLabel use to recognise this
            // filter.
            w.operationsInsert(insert_search_filter_idx,
                    new DiveGrammar.WindowFilter(new Origin("find-filter"),
                            filter_expr));
            // set the appropriate totals label
            autoSetTotalsLabel(dive);
        }
    }

    private static String ISO_FORMAT = "YYYY-MM-DD\\Thh:mm:ss.u\\Z";

    /**
     * The date type selects how far the parsed string is converted. "datetime" keeps the parsed
     * value and "date" takes its date. "period" builds a period using the column's own calendar
     * and period type. Any other type returns null, and that null becomes an operand of the
     * caller's comparison.
     */
    private static Expression _boundDateToExpr(String date_type,
            String date_str_value, String col_name) {
        ExprGen g = new ExprGen();
        Expression inner_expr =
                g.call("datetime", g.literal(date_str_value), g.literal(ISO_FORMAT));
        if (date_type.equals("datetime")) {
            return inner_expr;
        } else { // datetime -> date
            inner_expr = g.call("date", inner_expr);
            if (date_type.equals("date")) {
                return inner_expr;
            } else { // date -> period
                inner_expr =
                        g.call("period",
                                g.call("period_calendar", g.call("value", g.literal(col_name))),
                                g.call("period_type", g.call("value", g.literal(col_name))),
                                inner_expr);
                if (date_type.equals("period")) {
                    return inner_expr;
                } else {
                    // TODO unknown date type... since this is generic we should
                    // probably throw an internal error but we're in a utility
                    // class here...
                    return null;
                }
            }
        }
    }

    /**
     * Remove find operations
     */
    public static void unfind(DiveGrammar.Dive dive) {
        // A last window is required. Removing backwards keeps indices valid. The label is reset
        // even when nothing was removed.
        DiveGrammar.Window w = getLastWindow(dive);
        List<DiveGrammar.WindowOperation> ops = w.getOperations();
        for (int i = ops.size() - 1; i >= 0; i--) {
            DiveGrammar.WindowOperation op = ops.get(i);
            if ("find-filter".equals(op.getOrigin().getFileName())) {
                w.operationsRemove(i);
            }
        }
        autoSetTotalsLabel(dive);
    }

    /**
     * Insert a filter just before the last operation of the Dive
     */
    public static void insertDiveFilter(DiveGrammar.Dive dive, Expression expr, String fileName) {
        List<DiveGrammar.DiveOperation> ops = dive.getOperations();
        if (ops.size() == 0) {
            // no ops, just ignore the filter
            return;
        }
        // The filter is placed before the last operation, so it applies ahead of the final window.
        // With a single operation it goes to position 0.
        int i = ops.size() - 1;
        // TODO: advance i to the last filter
        dive.operationsInsert(i, new DiveGrammar.DiveFilter(new Origin(fileName), expr));
    }

    /**
     * Remove all operations with the given filename
     */
    public static void removeDiveFilter(DiveGrammar.Dive dive, String fileName) {
        List<DiveGrammar.DiveOperation> ops = dive.getOperations();
        // With fewer than two operations nothing is removed, even when the only operation matches.
        // Calling fileName.equals tolerates operations whose origin has a null file name.
        if (ops.size() < 2) {
            // ignore if there's only one op
            return;
        }
        // remove all operations with filename
        for (int i = ops.size() - 1; i >= 0; i--) {
            DiveGrammar.DiveOperation op = ops.get(i);
            if (fileName.equals(op.getOrigin().getFileName())) {
                dive.operationsRemove(i);
            }
        }
    }

    /**
     * Remove the ops after the previous SummaryWindow from the Dive
     */
    public static void removeLastWindow(DiveGrammar.Dive dive) {
        List<DiveGrammar.DiveOperation> ops = dive.getOperations();
        if (ops.size() < 2) {
            // ignore if there's only one op
            return;
        }
        // The last operation is skipped, and the nearest earlier SummaryWindow is kept along with
        // everything before it. For example, [F, SW1, F2, SW2] becomes [F, SW1]. When no earlier
        // SummaryWindow exists, the Dive is unchanged.
        int i = ops.size() - 2;
        // go back and find the previous SummaryWindow
        while (i >= 0 && !(ops.get(i) instanceof DiveGrammar.SummaryWindow)) {
            i--;
        }
        if (i >= 0 && ops.get(i) instanceof DiveGrammar.SummaryWindow) {
            ops.subList(i + 1, ops.size()).clear();
            dive.setOperations(ops);
        }
    }

    /**
     * Get all of the Dimension names for a Window (empty if it is not a
     * SummaryWindow), or null if there is no Window
     */
    public static List<String> getDimensions(DiveGrammar.Window w) {
        // Null means there is no window, while an empty list means the window has no dimensions.
        if (w == null)
            return null;
        List<String> ret = new ArrayList<>();
        if (w instanceof DiveGrammar.SummaryWindow) {
            List<DiveGrammar.SummaryWindowDimension> dims =
                    ((DiveGrammar.SummaryWindow)w).getDimensions();
            for (DiveGrammar.SummaryWindowDimension d : dims) {
                ret.add(d.getRawName());
            }
        }
        return ret;
    }

    /**
     * Get all of the Dimension names for the last Window of the Dive (empty if
     * it is not a SummaryWindow), or null if there is no last Window
     */
    public static List<String> getDimensions(DiveGrammar.Dive dive) {
        DiveGrammar.Window w = DiveAssistUtil.getLastWindow(dive);
        return getDimensions(w);
    }

    /**
     * The returned index counts aux tables only, not all window operations. Totals have no
     * dimensions and no filter; others have no dimensions and a filter. The first match wins.
     * Subtotal tables are counted but never returned. The result is -1 when nothing matches or
     * there is no window.
     */
    private static int getAuxIndex(DiveGrammar.Dive dive, boolean others) {
        DiveGrammar.Window w = getLastWindow(dive);

        if (w != null) {
            int aux_idx = 0;
            List<DiveGrammar.WindowOperation> ops = w.getOperations();
            for (DiveGrammar.WindowOperation op : ops) {
                if (!(op instanceof DiveGrammar.SummaryWindowAuxTable))
                    continue;
                DiveGrammar.SummaryWindowAuxTable aux_table = (DiveGrammar.SummaryWindowAuxTable)op;
                // totals have no dimensions
                if (aux_table.getDimensions()
                        .isEmpty()) {
                    // totals have no filters, and others do have filters
                    if (others == (aux_table.getRawFilter() != null)) {
                        return aux_idx;
                    }
                }
                aux_idx++;
            }
        }
        return -1;
    }

    /**
     * Get the aux table index for the totals
     */
    public static int getTotalsAuxIndex(DiveGrammar.Dive dive) {
        return getAuxIndex(dive, false);
    }

    /**
     * Get the aux table index for the others
     */
    public static int getOthersAuxIndex(DiveGrammar.Dive dive) {
        return getAuxIndex(dive, true);
    }

    /**
     * Create a Dive that contains only the Others for the given Dive, or null if
     * there are no Others (or no totals at all)
     */
    public static DiveGrammar.Dive makeOthersDive(DiveGrammar.Dive dive) {
        // get others aux table index
        int aux_idx = getOthersAuxIndex(dive);
        if (aux_idx == -1)
            return null;

        // remove the others aux table and all ops after it
        // disable all prior aux tables
        dive = dive.clone();
        DiveGrammar.Window w = getLastWindow(dive);
        List<DiveGrammar.WindowOperation> ops = w.getOperations();
        int remove_idx = -1;
        int curr_aux_idx = 0;
        // The aux-table position from getAuxIndex is mapped back to its index in the operation
        // list.
        for (int i = 0; i < ops.size(); i++) {
            DiveGrammar.WindowOperation op = ops.get(i);
            if (op instanceof DiveGrammar.SummaryWindowAuxTable) {
                if (curr_aux_idx == aux_idx) {
                    remove_idx = i;
                    break;
                }
                curr_aux_idx++;
            }
        }

        if (remove_idx == -1)
            return null;

        // copy others aux table filter into a window filter
        Expression others_filter =
                ((DiveGrammar.SummaryWindowAuxTable)ops.get(remove_idx)).getRawFilter();

        // remove aux table & subsequent ops
        for (int i = ops.size() - 1; i >= remove_idx; i--) {
            w.operationsRemove(i);
        }
        // disable all prior aux tables
        for (int i = remove_idx - 1; i >= 0; i--) {
            DiveGrammar.WindowOperation op = w.getOperations()
                    .get(i);
            if (op instanceof DiveGrammar.SummaryWindowAuxTable) {
                w.operationsRemove(i);
            }
        }
        w.operationsAppend(new DiveGrammar.WindowFilter(others_filter));

        return dive;
    }

    /**
     * Does the given Dive have the given parameter declared?
     */
    public static boolean hasParameter(DiveGrammar.Dive dive, String param_name) {
        // Names are matched exactly and are case sensitive.
        for (CommonGrammar.ParameterDeclaration decl : dive.getParameters()) {
            if (decl.getName()
                    .equals(param_name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Run Multiple Dives in Parallel as a single dive batch
     */
    public static List<DiveResult> parallelDives(DiveAssist da,
        List<DiveGrammar.DiveRequest> requests) {
        // Results are pre-sized with nulls so each result lands at its request's index whatever
        // order the batch returns them in.
        List<DiveResult> results =
            new ArrayList<DiveResult>(Collections.nCopies(requests.size(), null));
        try (DiTimer t = new DiTimer()) {
            try (DiveBatch b = da.openDiveBatch(requests)) {

                while (true) {
                    DiveBatch.DiveBatchResult result = b.next();
                    if (result == null)
                        break;

                    // The first error aborts the whole call. The batch is closed by its resource
                    // block before the catch runs, and any results already collected are then
                    // closed.
                    if (result.error != null)
                        throw result.error;

                    results.set(result.index, result.result);
                }

            } catch (Throwable e) {
                // cleanup results in case something bad happened before we
                // returned them
                for (DiveResult r : results) {
                    if (r != null)
                        r.close();
                }
                throw e;
            }
            // This is reached only when every dive succeeded.
            t.stop("Ran " + requests.size() + " dives in parallel");
        }
        return results;
    }
}
