/*
 * Wraps an analysis that is either already composed or only compiled, and answers table questions
 * about it by composing lazily. The constructors set one of the two fields and clear the other,
 * and each public method tries the composed one first, then the compiled one, throwing BugError if
 * neither is set. While only compiled, the size, rows and columns come from partial composes over
 * a TableRange and are cached, and a single cell composes a one-by-one range each time. compose()
 * performs the full compose once and then drops the compiled analysis, so every later call reads
 * the composed table.
 */
package com.zallabex.analysis.compose;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.compile.CompiledAnalysisBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.table.ComposableTable;
import com.zallabex.springboard.compose.table.ComposedCell;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.compose.table.TableRange;
import com.zallabex.springboard.compose.table.TableSize;
import com.zallabex.springboard.util.BugError;

import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;

public class ComposableAnalysis extends CompiledAnalysisBase {
    /**
     * Once set by a constructor or by compose(), this field is never cleared by this class.
     */
    private ComposedAnalysis _fullyComposed;
    private CompiledAnalysis _compiled;

    /**
     * Filled only on the compiled path; after compose() it is left in place but never read again,
     * because _ensureMeasureTableCache requires _compiled.
     */
    private TableSize _measureTableCache;

    /**
     * Rows from a partial compose; compose() resets this and the column cache when the full
     * compose takes over.
     */
    private List<ComposedLine> _tableRowsCache;

    private List<ComposedLine> _tableColumnsCache;

    public ComposableAnalysis(ComposedAnalysis analysis) {
        super(analysis);
        _fullyComposed = analysis;
        _compiled = null;
    }

    public ComposableAnalysis(CompiledAnalysis compiled) {
        super(compiled);
        _fullyComposed = null;
        _compiled = compiled;
    }

    /**
     * Returns the stored result if present; otherwise it composes with a null range and stores the
     * result. Nulling _compiled afterwards is what switches every other method onto the composed
     * branch.
     */
    public ComposedAnalysis compose() {
        if (_fullyComposed != null) {
            return _fullyComposed;
        } else if (_compiled != null) {
            _tableRowsCache = null;
            _tableColumnsCache = null;
            _fullyComposed = new AnalysisComposer(_compiled).compose();
            _compiled = null;
            return _fullyComposed;
        } else {
            throw new BugError("invalid composable");
        }
    }

    public boolean isTable() {
        if (_fullyComposed != null) {
            return _fullyComposed.composedFile instanceof ComposedTableFile;
        } else if (_compiled != null) {
            return _compiled.convertedFile instanceof SpringboardTableFile;
        } else {
            throw new BugError("invalid composable");
        }
    }
    /**
     * Called only from measureTable after its composed branch is ruled out, so the throw is
     * reached only if _compiled is null here.
     */
    private TableSize _ensureMeasureTableCache() {

        if (_compiled != null) {
            if (_measureTableCache == null) {
                _measureTableCache = new AnalysisComposer(_compiled).measureTable();
            }
            return _measureTableCache;
        } else {
            throw new BugError("_ensureMeasureTableCache");
        }
    }
    public TableSize measureTable() {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        if (_fullyComposed != null) {
            // The size is read straight from the composed table: column count first, then row
            // count, then the header and footer row counts.
            ComposedTable table = ((ComposedTableFile)_fullyComposed.composedFile).table;
            return new TableSize(
                table.getComposedColumnCount(), table.getComposedRowCount(),
                table.headerRows.size(), table.footerRows.size()
            );
        } else if (_compiled != null){
            return _ensureMeasureTableCache();
        } else {
            throw new BugError("invalid composable");
        }
    }

    /**
     * On the compiled path each call yields a new TableFileComposer; on the composed path the
     * finished table is wrapped with ComposableTable.of.
     */
    public ComposableTable getTableComposer() {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        if (_compiled != null) {
            return new AnalysisComposer(_compiled).getTableComposer();
        } else {
            ComposedTableFile tableFile = (ComposedTableFile) _fullyComposed.composedFile;
            return ComposableTable.of(tableFile.table);
        }

    }

    private List<ComposedLine> _ensureTableRowsCache() {
        if (_compiled != null) {
            if (_tableRowsCache == null) {
                // The range is given as 0, 0, 0, -1, while the column cache uses 0, 0, -1, 0, so
                // the two differ only in which of the last two values is -1.
                TableRange tableRangeAll = new TableRange(0,0,0,-1);
                AnalysisComposer composer = new AnalysisComposer(_compiled);
                ComposedAnalysis composed = composer.compose(tableRangeAll);
                ComposedTable table = ((ComposedTableFile)composed.composedFile).table;
                // Stream.toList gathers the rows into an unmodifiable list, so they can be
                // streamed again and indexed by getTableRow.
                _tableRowsCache = table.getComposedRows().toList();
            }
            return _tableRowsCache;
        } else {
            throw new BugError("_ensureTableRowsCache");
        }
    }

    public Stream<ComposedLine> getTableRows() {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        if (_fullyComposed != null) {
            return ((ComposedTableFile)_fullyComposed.composedFile).table.getComposedRows();
        } else if (_compiled != null) {
            return _ensureTableRowsCache().stream();
        } else {
            throw new BugError("invalid composable");
        }
    }

    public ComposedLine getTableRow(int index) {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        if (_fullyComposed != null) {
            return ((ComposedTableFile)_fullyComposed.composedFile).table.getRowByComposedIndex(index);
        } else if (_compiled != null) {
            // The index is a position in the cached list, so one outside it throws
            // IndexOutOfBoundsException; the composed path leaves the lookup to
            // getRowByComposedIndex.
            return _ensureTableRowsCache().get(index);
        } else {
            throw new BugError("invalid composable");
        }
    }

    private List<ComposedLine> _ensureTableColumnsCache() {
        if (_compiled != null) {
            if (_tableColumnsCache == null) {
                TableRange tableRangeAll = new TableRange(0,0,-1,0);
                AnalysisComposer composer = new AnalysisComposer(_compiled);
                ComposedAnalysis composed = composer.compose(tableRangeAll);
                ComposedTable table = ((ComposedTableFile)composed.composedFile).table;
                _tableColumnsCache = table.getComposedColumns().toList();
            }
            return _tableColumnsCache;
        } else {
            throw new BugError("_ensureTableColumnsCache");
        }
    }

    public Stream<ComposedLine> getTableColumns() {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        if (_fullyComposed != null) {
            return ((ComposedTableFile)_fullyComposed.composedFile).table.getComposedColumns();
        } else if (_compiled != null) {
            return _ensureTableColumnsCache().stream();
        } else {
            throw new BugError("invalid composable");
        }
    }

    public ComposedLine getTableColumn(int index) {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        if (_fullyComposed != null) {
            return ((ComposedTableFile)_fullyComposed.composedFile).table.getColumnByComposedIndex(index);
        } else if (_compiled != null) {
            // Same list-position lookup as getTableRow, against the column cache.
            return _ensureTableColumnsCache().get(index);
        } else {
            throw new BugError("invalid composable");
        }
    }

    public ComposedCell findTableCell(ComposedLine row, ComposedLine column) {
        if (!isTable()) {
            throw new BugError("not a table");
        }
        final ComposedTable table;
        if (_fullyComposed != null) {
            table = ((ComposedTableFile)_fullyComposed.composedFile).table;
            return table.findCellByComposedLines(row, column);
        } else if (_compiled != null) {
            // No cache here: each call composes a window of one column and one row, starting at
            // the column's and then the row's lineIndex, and looks the cell up in that small
            // table.
            TableRange tableRangeIter = new TableRange(column.lineIndex, row.lineIndex, 1, 1);
            AnalysisComposer composer = new AnalysisComposer(_compiled);
            ComposedAnalysis composed = composer.compose(tableRangeIter);
            table = ((ComposedTableFile)composed.composedFile).table;
            return table.findCellByComposedLines(row, column);
        } else {
            throw new BugError("invalid composable");
        }
    }


    /**
     * The new instance keeps the same state, so a composed one stays composed and a compiled one
     * stays compiled, but it starts with empty caches.
     */
    @Override
    public ComposableAnalysis withoutChangedTable() {
        if (_fullyComposed != null) {
            return new ComposableAnalysis(_fullyComposed.withoutChangedTable());
        } else if (_compiled != null) {
            return new ComposableAnalysis(_compiled.withoutChangedTable());
        } else {
            throw new BugError("invalid composable");
        }
    }

    @Override
    public JSONObject toJson(boolean includeStack, boolean includeLocation) {
        throw new BugError("unimplemented");
    }
}
