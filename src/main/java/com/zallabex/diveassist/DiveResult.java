/*
 * Holds the metadata of a dive result kept on the DiveAssist side, parsed from an SDL tag, and
 * fetches cell data and filter expressions for it through DiveAssist RPC calls. The constructor
 * and refresh both go through updateResult. It reads the id, row count and dimension count, then
 * the column, property, custom-property and aux-table children. Aux tables are inner views
 * numbered from 1 that forward data requests to this object with their number, while the main
 * table uses 0. A Cleaner registration calls closeDiveResult for the id once the object becomes
 * unreachable or close is called.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.lang.ref.Cleaner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiveResult implements DiveTable, AutoCloseable {

    public static final String COLUMN_TYPE_INTEGER = "integer";
    public static final String COLUMN_TYPE_FIXED100 = "fixed100";
    public static final String COLUMN_TYPE_DOUBLE = "double";
    public static final String COLUMN_TYPE_STRING = "string";
    public static final String COLUMN_TYPE_DATE = "date";
    public static final String COLUMN_TYPE_PERIOD = "period";

    // system property indicating that the column is masked
    private static final Name PROP_MASKED = new com.zallabex.spectre.Name("_masked");

    /**
     * Per-column metadata built only by parseColumn; its two property maps are wrapped as
     * unmodifiable there.
     */
    private static class Column {
        public String name;
        public String type;
        public boolean duration;
        public String label;
        public String format;
        public Map<Name, String> systemProperties;
        public Map<Name, String> customProperties;
    }

    /**
     * Answers metadata from its own fields but sends display and filter calls through parent with
     * tableId, so those calls share the parent's id, checkOpen test and RPC channel.
     */
    private class AuxTable implements DiveTable {

        public DiveResult parent;
        public int tableId;
        public String name;
        public long rowCount;
        private List<Column> columns;
        public int dimensionCount;
        public Map<Name, String> systemProperties;
        public Map<Name, String> customProperties;

        @Override
        public long getRowCount() {
            return rowCount;
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public int getDimensionCount() {
            return dimensionCount;
        }

        @Override
        public String getColumnName(int column) {
            return columns.get(column).name;
        }

        @Override
        public String getColumnType(int column) {
            return columns.get(column).type;
        }

        @Override
        public String getColumnLabel(int column) {
            return columns.get(column).label;
        }

        @Override
        public boolean getColumnMasked(int column) {
            return "true".equalsIgnoreCase(columns.get(column).systemProperties.get(PROP_MASKED));
        }

        @Override
        public Map<Name, String> getTableSystemProperties() {
            return systemProperties;
        }

        @Override
        public Map<Name, String> getTableCustomProperties() {
            return customProperties;
        }

        @Override
        public Map<Name, String> getColumnSystemProperties(int column) {
            return columns.get(column).systemProperties;
        }

        @Override
        public Map<Name, String> getColumnCustomProperties(int column) {
            return columns.get(column).customProperties;
        }

        @Override
        public List<List<DisplayCell>> display(long firstRow, long rowCount, int firstColumn, int columnCount) {
            return parent.display(tableId, firstRow, rowCount, firstColumn, columnCount);
        }

        @Override
        public Expression getRowFilterExpression(long row) {
            return parent.getRowFilterExpression(tableId, row);
        }

        @Override
        public Expression getSearchStringFilterExpression(String searchString) {
            return parent.getSearchStringFilterExpression(this, searchString);
        }
    }

    /**
     * Kept static and holding only the DiveAssist and id, because a Cleaner action that referenced
     * the registered DiveResult would keep it reachable and never run.
     */
    private static class CloseDiveResult implements Runnable {
        private DiveAssist _diveAssist;
        private long _id;

        CloseDiveResult(DiveAssist diveAssist, long id) {
            _diveAssist = diveAssist;
            _id = id;
        }

        @Override
        public void run() {
            _diveAssist.closeDiveResult(_id);
        }
    }

    private DiveAssist _diveAssist;
    private long _id;
    private long _rowCount;
    private List<Column> _columns;
    private int _dimensionCount;
    private List<AuxTable> _auxTables;
    /**
     * Null while open; after close it holds an exception whose stack trace records where close was
     * called, passed as the cause by checkOpen.
     */
    private Throwable _closed;
    private Map<Name, String> _systemProperties;
    private Map<Name, String> _customProperties;
    private Cleaner.Cleanable _cleanable;

    DiveResult(DiveAssist diveAssist, SDLTag element) {
        updateResult(diveAssist, element);
    }

    /*
    values: id, row count, dimension count
    children: column, property, custom-property, aux-table
    */
    private void updateResult(DiveAssist diveAssist, SDLTag element) {

        _diveAssist = diveAssist;
        // Index 0 is the result id, index 1 the row count and index 2 the dimension count; fewer
        // values make get throw.
        _id = element.getValues().get(0).getIntegerValue();
        // Registered after the id is read so the cleanup action closes that id; each call to
        // updateResult, including one from refresh, registers a new action.
        _cleanable = DiveAssist.CLEANER.register(this,
                new CloseDiveResult(_diveAssist, _id));
        _rowCount = element.getValues().get(1).getIntegerValue();
        // Throws SpectreInternalError when the value does not fit in an int.
        _dimensionCount = safeInt(element.getValues().get(2).getIntegerValue());
        _columns = new ArrayList<>();
        _auxTables = new ArrayList<>();
        _systemProperties = new HashMap<>();
        _customProperties = new HashMap<>();

        // Children with any other name are skipped; a repeated property name keeps the last value,
        // since HashMap.put replaces it.
        for (SDLTag child : element.getChildren()) {

            if (child.getName().equals("column"))
                _columns.add(parseColumn(child));

            else if (child.getName().equals("property")) {
                Name systemPropertyName = new Name(child.getValues().get(0).getStringValue());
                String systemPropertyValue = child.getValues().get(1).getStringValue();
                _systemProperties.put(systemPropertyName, systemPropertyValue);
            }

            else if (child.getName().equals("custom-property")) {
                Name customPropertyName = new Name(child.getValues().get(0).getStringValue());
                String customPropertyValue = child.getValues().get(1).getStringValue();
                _customProperties.put(customPropertyName, customPropertyValue);
            }

            else if (child.getName().equals("aux-table")) {
                AuxTable auxTable = new AuxTable();
                auxTable.parent = this;
                // Numbered from 1 in document order because 0 is the main table in display and
                // getRowFilterExpression requests; the first aux-table child becomes table 1.
                auxTable.tableId = _auxTables.size() + 1;
                auxTable.name = child.getValues().get(0).getStringValue();
                auxTable.rowCount = child.getValues().get(1).getIntegerValue();
                auxTable.dimensionCount = safeInt(child.getValues().get(2).getIntegerValue());
                auxTable.columns = new ArrayList<>();
                auxTable.systemProperties = new HashMap<>();
                auxTable.customProperties = new HashMap<>();

                // Aux-table children are read like the top level, but a nested aux-table is
                // ignored.
                for (SDLTag auxChild : child.getChildren())

                    if (auxChild.getName().equals("property")) {
                        Name systemPropertyName = new Name(auxChild.getValues().get(0).getStringValue());
                        String systemPropertyValue = auxChild.getValues().get(1).getStringValue();
                        auxTable.systemProperties.put(systemPropertyName, systemPropertyValue);
                    }

                    else if (auxChild.getName().equals("custom-property")) {
                        Name customPropertyName = new Name(auxChild.getValues().get(0).getStringValue());
                        String customPropertyValue = auxChild.getValues().get(1).getStringValue();
                        auxTable.customProperties.put(customPropertyName, customPropertyValue);
                    }

                    else if (auxChild.getName().equals("column"))
                        auxTable.columns.add(parseColumn(auxChild));

                _auxTables.add(auxTable);
            }
        }

        // Leaves the result marked open after each parse.
        _closed = null;
    }

    private static Column parseColumn(SDLTag element) {
        Column column = new Column();
        column.name = element.getValues().get(0).getStringValue();
        column.type = element.getValues().get(1).getStringValue();
        column.label = element.getValues().get(2).getStringValue();
        column.format = element.getValues().get(3).getStringValue();
        // The fifth value is optional; when it is absent the column is not a duration.
        if (element.getValues().size() > 4)
            column.duration = element.getValues().get(4).getBooleanValue();
        else
            column.duration = false;

        Map<Name, String> systemProperties = new HashMap<>();
        Map<Name, String> customProperties = new HashMap<>();

        for (SDLTag child : element.getChildren()) {
            if (child.getName().equals("property")) {
                Name systemPropertyName = new Name(child.getValues().get(0).getStringValue());
                String systemPropertyValue = child.getValues().get(1).getStringValue();
                systemProperties.put(systemPropertyName, systemPropertyValue);
            }
            else if (child.getName().equals("custom-property")) {
                Name customPropertyName = new Name(child.getValues().get(0).getStringValue());
                String customPropertyValue = child.getValues().get(1).getStringValue();
                customProperties.put(customPropertyName, customPropertyValue);
            }
        }

        // Made read-only so callers of the column property getters cannot change them; the
        // table-level maps are returned as the HashMaps built in updateResult.
        column.systemProperties = Collections.unmodifiableMap(systemProperties);
        column.customProperties = Collections.unmodifiableMap(customProperties);

        return column;
    }

    private int safeInt(long value) {
        // For example 3000000000 exceeds Integer.MAX_VALUE (2147483647) and throws rather than
        // wrapping to a negative int.
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
            throw new SpectreInternalError("integer bounds");
        return (int)value;
    }

    /**
     * Guards every RPC call so a closed result fails with the close site attached as the cause.
     */
    private void checkOpen() {
        if (_closed != null)
            throw new SpectreInternalError("dive result closed", _closed);
    }

    @Override
    public long getRowCount() {
        return _rowCount;
    }

    @Override
    public int getColumnCount() {
        return _columns.size();
    }

    @Override
    public int getDimensionCount() {
        return _dimensionCount;
    }

    /**
     * Valid aux-table indexes for getAuxTableName and getAuxTable run from 0 to this count minus
     * one, one less than the table id sent in requests.
     */
    public int getAuxTableCount() {
        return _auxTables.size();
    }

    @Override
    public String getColumnName(int column) {
        return _columns.get(column).name;
    }

    @Override
    public String getColumnType(int column) {
        return _columns.get(column).type;
    }

    public boolean getColumnIsDuration(int column) {
        return _columns.get(column).duration;
    }

    @Override
    public String getColumnLabel(int column) {
        return _columns.get(column).label;
    }

    public String getColumnFormat(int column) {
        return _columns.get(column).format;
    }

    @Override
    public boolean getColumnMasked(int column) {
        // True only when the _masked system property equals "true" ignoring case; an absent
        // property gives null and so false.
        return "true".equalsIgnoreCase(_columns.get(column).systemProperties.get(PROP_MASKED));
    }

    @Override
    public Map<Name, String> getTableSystemProperties() {
        return _systemProperties;
    }

    @Override
    public Map<Name, String> getTableCustomProperties() {
        return _customProperties;
    }

    @Override
    public Map<Name, String> getColumnSystemProperties(int column) {
        return _columns.get(column).systemProperties;
    }

    @Override
    public Map<Name, String> getColumnCustomProperties(int column) {
        return _columns.get(column).customProperties;
    }

    public String getAuxTableName(int index) {
        return _auxTables.get(index).name;
    }

    public DiveTable getAuxTable(int index) {
        return _auxTables.get(index);
    }

    /**
     * Requests a block of cells and returns it as a list of columns, each a list of rows. Response
     * children are read column by column: with columnCount 2 and rowCount 3, children 0 to 2 fill
     * column 0 and children 3 to 5 fill column 1. A response with fewer children than columnCount
     * times rowCount makes get throw.
     */
    private List<List<DisplayCell>> display(int tableId, long firstRow, long rowCount, int firstColumn, int columnCount) {

        checkOpen();

        SDLGen req = new SDLGen("display-dive-data");
        req.addValue(_id);
        req.addValue(tableId);
        req.addValue(firstRow);
        req.addValue(rowCount);
        req.addValue(firstColumn);
        req.addValue(columnCount);
        // The locale of the DiveAssist is sent as text with each display request.
        req.addValue(_diveAssist.getLocale().toString());

        SDLTag resp = _diveAssist.rpc(req.get());

        List<List<DisplayCell>> result = new ArrayList<>();

        int index = 0;
        // The same unknown text is handed to every DisplayCell built from this response.
        String unknown = _diveAssist.getUnknownString();

        for (int currentColumn = 0; currentColumn < columnCount; currentColumn++) {

            List<DisplayCell> column = new ArrayList<>();

            // Checked inside the column loop, so with columnCount 0 an oversized rowCount is not
            // rejected and an empty list is returned.
            if (rowCount > Integer.MAX_VALUE)
                throw new SpectreInternalError("too many rows");

            for (long currentRow = 0; currentRow < rowCount; currentRow++)
                column.add(new DisplayCell(resp.getChildren().get(index++), unknown));

            result.add(column);
        }

        return result;
    }

    @Override
    public List<List<DisplayCell>> display(long firstRow, long rowCount, int firstColumn, int columnCount) {
        // Table 0 is the main table; aux tables send their own id.
        return display(0, firstRow, rowCount, firstColumn, columnCount);
    }

    private Expression getRowFilterExpression(int tableId, long row) {

        checkOpen();

        SDLGen req = new SDLGen("get-dive-row-filter-expression");
        req.addValue(_id);
        req.addValue(tableId);
        req.addValue(row);

        SDLTag resp = _diveAssist.rpc(req.get());

        // The expression is the first value of the response.
        return resp.getValues().get(0).getExpressionValue();
    }

    @Override
    public Expression getRowFilterExpression(long row) {
        return getRowFilterExpression(0, row);
    }

    @Override
    public Expression getSearchStringFilterExpression(String search) {
        return getSearchStringFilterExpression(this, search);
    }

    /**
     * Builds an expression locally, with no RPC and no checkOpen, that ORs one regexp call per
     * dimension column. Each call takes the column value converted by string, the quoted search
     * pattern and a true literal. Only the first getDimensionCount columns are used, so with two
     * dimensions and search "a.b" it builds or(regexp(string(value(c0)), "\Qa.b\E", true),
     * regexp(string(value(c1)), ...)).
     */
    private Expression getSearchStringFilterExpression(DiveTable table, String search) {

        // A null search is treated as the empty string.
        if (search == null)
            search = "";

        // The \Q and \E markers quote the text so characters such as "." match themselves in the
        // pattern.
        String quoted = "\\Q" + search + "\\E";
        Expression quotedPattern = new Literal(quoted);

        // With zero dimensions the or call gets an empty argument array.
        Expression[] filterConditions = new Expression[table.getDimensionCount()];

        for (int index = 0; index < table.getDimensionCount(); index++) {

            Expression columnName = new Literal(table.getColumnName(index));

            Expression valueFunction = new FunctionCall("value", columnName);

            Expression stringFunction = new FunctionCall("string", valueFunction);

            FunctionCall regexp = new FunctionCall("regexp", stringFunction, quotedPattern, new Literal(true));

            filterConditions[index] = regexp;
        }

        return new FunctionCall("or", filterConditions);
    }

    /**
     * Asks for fresh metadata; a response carrying values is parsed again by updateResult and
     * gives true, and an empty one leaves everything unchanged and gives false. Aux tables handed
     * out earlier keep their old metadata but still forward data calls to this object by table id.
     */
    public boolean refresh() {

        checkOpen();

        SDLGen req = new SDLGen("refresh-dive-result");
        req.addValue(_id);

        SDLTag resp = _diveAssist.rpc(req.get());

        if (resp.getValues().size() > 0) {
            updateResult(_diveAssist, resp);
            return true;
        }

        return false;
    }

    /**
     * Synchronized and idempotent; clean runs the registered cleanup at most once, so
     * closeDiveResult runs here and not again from the Cleaner.
     */
    @Override
    public synchronized void close() {
        if (_closed != null)
            return;
        _closed = new Exception("dive result closed here");
        _cleanable.clean();
    }
}
