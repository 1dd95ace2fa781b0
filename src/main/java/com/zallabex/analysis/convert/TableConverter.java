package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.QuickviewResult;
import com.zallabex.analysis.compile.SourceManager;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.config.server.AnalysisServerWindow;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.QuickviewerGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartSpecification;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartValueDefaults;
import com.zallabex.spectre.grammars.SpringboardGrammar.Definitions;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceDefinitions;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardChartFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellDefaults;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableSpecification;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * Translation of analysis table server config to Springboard.
 */
public class TableConverter {

    /**
     * Every WindowConverter created for this table shares these through the package accessors, so
     * all windows see the same session and options.
     */
    private final AnalysisServerTable _table;
    private final List<QuickviewResult> _preQuickviewResults;
    private final QuickviewSession _qvSession;
    private final TableConverterOptions _options;

    /**
     * Converted table including converted source definition, table
     * specification, windows.
     */
    public static class ConvertedTableInfo {
        
        /** Index of window whose filter is actually applied by Springboard */
        public final OptionalInt windowIndex;
        
        /** Converted table */
        public final SpringboardGrammar.SpringboardFileBase convertedFile;
        
        ConvertedTableInfo(OptionalInt windowIndex, SpringboardGrammar.SpringboardFileBase convertedFile) {
            this.windowIndex = windowIndex;
            this.convertedFile = convertedFile;
        }
    }

    /**
     * Creates a new converter for server config.
     * @param table server config for analysis table
     * @param preQuickviewResults result from QuickView compilation by Quickviewer pre-processing
     * @param qvSession Quickviewer session, including parameters, macros, etc.
     * @param options options for this invocation
     */
    public TableConverter(AnalysisServerTable table, List<QuickviewResult> preQuickviewResults, QuickviewSession qvSession, TableConverterOptions options) {
        _table = table;
        _preQuickviewResults = preQuickviewResults;
        _qvSession = qvSession;
        _options = options;
    }

    /*
     * Package accessors for WindowConverter.
     */
    AnalysisServerTable getTable() { return _table; }
    
    List<QuickviewResult> getPreQuickviewResults() { return _preQuickviewResults; }
    
    QuickviewSession getQuickviewSession() { return _qvSession; }
    
    TableConverterOptions getOptions() { return _options; }

    /* -----------------------------------------------------------------------
     * Entry points for Dimension and List QuickView generation.
     * ----------------------------------------------------------------------- */

    /**
     * Converts the specified table source to SDL source definition. 
     * @param source table definition source
     * @return Springboard SourceDefinition
     * @throws DiError error with data source
     */
    public static SpringboardGrammar.SourceDefinition
    convertSourceDefinition(AnalysisTableGrammar.TableSource source)
    throws DiError {
        return ConvertSource.sourceDefinition(source);
    }

    /**
     * Converts the given table to SDL and returns the converted definitions.
     * @param parentFilter if present, parent sdl filter for table
     * @return converted table info
     * @throws DiError
     */
    public ConvertedTableInfo
    convertTable(Optional<Expression> parentFilter)
    throws DiError {
        // Try-with-resources closes the timer even when conversion throws. stop is reached only on
        // success, so each message marks a completed conversion.
        try (DiTimer timer = new DiTimer()) {
            int windowCount = _table.getWindowCount();
            OptionalInt windowIndex;
            // A table with no windows reports no window index at all.
            if (windowCount == 0)
                windowIndex = OptionalInt.empty();
            else
                windowIndex = OptionalInt.of(_options.windowIndex.orElse(windowCount - 1));
            // The window is chosen by the option index itself, not by the computed windowIndex.
            // When no window comes back, convertWindow falls back to a bare table file.
            SpringboardFileBase tableFile = convertWindow(_table.getWindowAtIndex(_options.windowIndex), parentFilter, false);
            if (tableFile instanceof SpringboardTableFile) {
                SpringboardTableFile table = (SpringboardTableFile)tableFile;
                TableCellDefaults cellDefaults = table.getSpecification().getTableCellDefaults();
                // The converted specification may carry no cell defaults, so a fresh set is built
                // to receive any macro parameters.
                if (cellDefaults == null)
                    cellDefaults = new TableCellDefaults();
                // The defaults are attached only when macro parameters were actually added. This
                // keeps an empty defaults block out of a specification that had none.
                if (ConvertUtil.addSpringboardParamsForAppliedMacros(_table, cellDefaults, _preQuickviewResults, _qvSession))
                    table.getSpecification().setTableCellDefaults(cellDefaults);
                timer.stop("Converted table");
                return new ConvertedTableInfo(windowIndex, table);
            } else if (tableFile instanceof SpringboardChartFile) {
                SpringboardChartFile chart = (SpringboardChartFile)tableFile;
                // Same handling as the table case, using chart value defaults.
                ChartValueDefaults valueDefaults = chart.getSpecification().getChartValueDefaults();
                if (valueDefaults == null)
                    valueDefaults = new ChartValueDefaults();
                if (ConvertUtil.addSpringboardParamsForAppliedMacros(_table, valueDefaults, _preQuickviewResults, _qvSession))
                    chart.getSpecification().setChartValueDefaults(valueDefaults);
                timer.stop("Converted chart");
                return new ConvertedTableInfo(windowIndex, chart);
            } else {
                // Programming error.
                throw new BugError("file type " + tableFile.getClass().getSimpleName());
            }
        }
    }

    /**
     * Validates support for special server QuickViews on the server config, to
     * provide better error messages.
     * @param table server config for analysis table
     * @throws DiError unsupported special QuickView
     */
    public static void validateSpecialQuickviews(AnalysisServerTable table) throws DiError {
        // A special QuickView is rejected only when it is selected and unavailable. An unselected
        // one passes whether or not it is available.
        if (table.isCalendarQuickviewSelected() && ! table.isCalendarQuickviewAvailable()) {
            throw new DiError("Calendar QuickView not available: no columns use 'time-range'");
        }
        if (table.isCurrentDateQuickviewSelected() && ! table.isCurrentDateQuickviewAvailable()) {
            throw new DiError("Current Date QuickView not available: no columns use 'time-range'");
        }
    }

    /**
     * Converts server expands to SDL dimension quickviews.
     * @param table server config for analysis table
     * @param analysisCplan SDL for dimension quickviews (in a server cplan)
     * @return SDL quickview set for dimension quickviews
     * @throws DiError
     */
    public static QuickviewerGrammar.QuickviewSet
    convertDimensionQuickviews(AnalysisServerTable table, DiveGrammar.InlineCplan analysisCplan) throws DiError {
        return ConvertQuickview.dimensionQuickviewSet(table, analysisCplan);
    }

    /**
     * Converts list quickviews to SDL quickview set.
     * @param table server config for analysis table
     * @return SDL quickviews for server list quickviews
     * @throws DiError
     */
    public static QuickviewerGrammar.QuickviewSet
    convertListQuickviews(AnalysisServerTable table) throws DiError {
        return ConvertQuickview.listQuickviewSet(table);
    }

    /**
     * Returns the SDL quickview sets for the server external quickviews.
     * @param table server config for analysis table
     * @param sourceManager source manager for table and dive assist
     * @return SDL quickview sets for external quickviews defined on a table
     *         server config
     * @throws DiError
     */
    public static List<QuickviewerGrammar.QuickviewSet>
    convertExternalQuickviews(AnalysisServerTable table, SourceManager sourceManager)
    throws DiError {
        return ConvertQuickview.externalQuickviewSets(table, sourceManager);
    }

    /* -----------------------------------------------------------------------
     * Factory for WindowConverter for table and its convert entry point.
     * ----------------------------------------------------------------------- */

    /**
     * Converts a server analysis table window.
     * @param serverWindow table analysis server window
     * @param parentFilter for a window, SDL filter referencing previous window
     * @param forParentWindowFilter when true, converting table window for the parent window filter
     * @return converted SDL SpringboardFile
     * @throws DiError
     */
    public SpringboardFileBase
    convertWindow(Optional<AnalysisServerWindow> serverWindow, Optional<Expression> parentFilter, boolean forParentWindowFilter)
    throws DiError {
        // Without a window, only the source definition and defaults are produced, and
        // forParentWindowFilter has no effect.
        if (serverWindow.isPresent())
            return WindowConverter.getWindowConverter(this, serverWindow.get(), parentFilter, forParentWindowFilter).convert();
        else
            return startSpringboardTableFile(getTable(), getQuickviewSession(), parentFilter);
    }

    /**
     * Starts SpringboardFile for table before converting window parts.
     * @param table server config for analysis table
     * @param qvSession table quickview session
     * @param parentFilter SDL filter for Springboard
     * @return converted SDL SpringboardFile
     * @throws DiError
     */
    static SpringboardTableFile
    startSpringboardTableFile(AnalysisServerTable table, QuickviewSession qvSession, Optional<Expression> parentFilter)
    throws DiError {
        SpringboardTableFile tableFile = new SpringboardTableFile(); 
        // Convert sources
        Definitions sdlDefinitions = new Definitions();
        SourceDefinitions sdlSourceDefinitions = new SourceDefinitions();
        // Only the table's single data source is converted, so the definitions always hold exactly
        // one source.
        sdlSourceDefinitions.sourcesAppend(convertSourceDefinition(table.serverSourceInfo.dataSource));
        sdlDefinitions.setSourceDefinitions(sdlSourceDefinitions);
        // Inserting at index 0 places the definitions ahead of any children the new file already
        // holds.
        tableFile.getSdl().getChildren().add(0, sdlDefinitions.getSdl());
        
        // Convert defaults
        TableSpecification sdlSpec = tableFile.getSpecification();
        TableCellDefaults sdlDefaults = new TableCellDefaults();
        ConvertDefaults.defaults(table, parentFilter, qvSession, sdlDefaults);
        // Defaults go first inside the specification, ahead of the window parts converted
        // afterwards.
        sdlSpec.getSdl().getChildren().add(0, sdlDefaults.getSdl());
        return tableFile;
    }

    /**
     * Starts SpringboardFile for Chart before converting window parts.
     * @param table server config for analysis table
     * @param qvSession table quickview session
     * @param parentFilter SDL filter for Springboard
     * @return converted SDL SpringboardFile
     * @throws DiError
     */
    static SpringboardChartFile
    startSpringboardChartFile(AnalysisServerTable table, QuickviewSession qvSession, Optional<Expression> parentFilter)
    throws DiError {
        // Chart files started here always use a linear chart specification.
        SpringboardChartFile chartFile = new SpringboardChartFile(new ChartSpecification(new LinearChart()));
        // Convert sources
        Definitions sdlDefinitions = new Definitions();
        SourceDefinitions sdlSourceDefinitions = new SourceDefinitions();
        sdlSourceDefinitions.sourcesAppend(convertSourceDefinition(table.serverSourceInfo.dataSource));
        sdlDefinitions.setSourceDefinitions(sdlSourceDefinitions);
        chartFile.getSdl().getChildren().add(0, sdlDefinitions.getSdl());
        
        // Convert defaults
        ChartSpecification sdlSpec = chartFile.getSpecification();
        ChartValueDefaults sdlDefaults = new ChartValueDefaults();
        // The same defaults conversion as for tables, written into chart value defaults instead of
        // cell defaults.
        ConvertDefaults.defaults(table, parentFilter, qvSession, sdlDefaults);
        sdlSpec.getSdl().getChildren().add(0, sdlDefaults.getSdl());
        return chartFile;
    }
}
