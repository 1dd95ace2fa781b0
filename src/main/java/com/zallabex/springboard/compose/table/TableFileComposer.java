/*
 * Wraps a table file so callers can measure the whole table or compose all of it or a range of it.
 * One TableComposer and one parameter context are built at construction, and each call starts from
 * a fresh ComposeState on that context. Composing clears the composer's errors first and returns
 * them with the table; measuring leaves them as they are.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.data.runner.QueryResults;

import java.util.List;
import java.util.Map;

public class TableFileComposer implements ComposableTable {
    private final SpringboardGrammar.SpringboardTableFile _tableConfig;
    private final ParameterContext _parameterContext;
    private final TableComposer _tableComposer;

    public TableFileComposer(SpringboardGrammar.SpringboardTableFile tableConfig,
                             SpringboardGrammar.SpringboardSkinFile skinFile,
                             QueryIdsMap queryIds,
                             QueryResults queryResults,
                             Map<Name, List<String>> initialParameters) {
        _tableConfig = tableConfig;
        // Parameter context built from the table file's declared parameters and the caller's
        // initial values, with an empty third map and the default macro environment.
        _parameterContext = ParameterContext.makeInitialContext(
                ParameterUtils.convertParameterDeclarationsToCommonGrammar(tableConfig.getParameterDeclarations()),
                initialParameters,
                Map.of())
                .withMacroEnv(MacroEnvironment.DEFAULT);
        // The specification's cell overrides are passed so spans and cell replacements apply.
        _tableComposer = new TableComposer(skinFile,
                tableConfig.getDefinitions(),
                queryIds,
                queryResults,
                _parameterContext,
                tableConfig.getSpecification().getTableCellOverrides());
    }

    @Override
    public void setUnstyled(boolean value) {
        _tableComposer.setUnstyled(value);
    }

    @Override
    public TableSize measureTable() {
        try (DiTimer timer = new DiTimer()) {
            ComposeState state = new ComposeState(_parameterContext);
            TableSize tableSize = _tableComposer.measureTable(state, _tableConfig.getSpecification());
            timer.stop("Measured table (" + tableSize.rowCount + " x " + tableSize.columnCount + ")");
            return tableSize;
        }
    }

    public ComposedTableFile composeTable() {
        // A null range composes every row and column.
        return composeTable(null);
    }

    @Override
    public ComposedTableFile composeTable(TableRange range) {
        try (DiTimer timer = new DiTimer()) {
            ComposeState state = new ComposeState(_parameterContext);
            // Clearing first makes the returned errors belong to this composition alone.
            _tableComposer.clearErrors();
            // No left-column count is passed, so header and footer rows also follow the range's
            // row filter.
            ComposedTable composedTable = _tableComposer.composeTable(state, _tableConfig.getSpecification(), range);
            timer.stop("Composed table (" + composedTable.getComposedRowCount() + " x " + composedTable.getComposedColumnCount() + ")");
            return new ComposedTableFile(composedTable, _tableComposer.getErrors());
        }
    }
}
