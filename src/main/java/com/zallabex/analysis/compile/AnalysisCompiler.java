/*
 * Turns one analysis table file into compiled table or chart data, plus display text for its
 * labels. Construction does the up-front work in a fixed order. A SourceStage resolves the data
 * source, the pre-quickview results and the server-side table config. Then a quickview session
 * opens for the dimension quickviews, and the table is optionally cleaned, converted into a
 * springboard table or chart file and compiled into queries. compile() runs those queries once and
 * gathers labels resolved against current quickview selections, while
 * getCompileDataQuickviewsOnly() builds a result without running queries. The open session and any
 * query results are shared state that close() releases.
 */
package com.zallabex.analysis.compile;

import com.zallabex.analysis.clean.TableCleaner;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.convert.BasicCompiler;
import com.zallabex.analysis.convert.BasicComposer;
import com.zallabex.analysis.convert.ParentInfosAndFilter;
import com.zallabex.analysis.convert.TableConverter;
import com.zallabex.analysis.source.ServerSourceInfo;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.Quickview;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.macro.MacroComponent;
import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroInvocation;
import com.zallabex.macro.MacroLiteral;
import com.zallabex.macro.MacroSource;
import com.zallabex.macro.MacroUtil;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.filesystem.GenericFilesystem;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.CalendarQuickviewConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.CurrentDateQuickviewConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.QuickviewConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableSettings;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.QuickviewerGrammar.QuickviewSet;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.springboard.compile.CompiledFile;
import com.zallabex.springboard.compile.chart.ChartFileCompiler;
import com.zallabex.springboard.compile.table.TableFileCompiler;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.data.query.Source;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.data.runner.QueryRunner;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.UiEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * Holds the state produced at construction, which every later call reads; a successfully built
 * instance owns an open quickview session, so it needs close() once the caller is done, whether or
 * not compile() ran.
 */
public class AnalysisCompiler {

    private final DiveAssist _diveAssist;
    private final GenericPath _referencePath;
    private final AnalysisTableFile _table;
    private final AnalysisCompilerOptions _options;

    /**
     * Server-side view of the table built from the file and the resolved source info; every label
     * lookup in both compile paths goes through it.
     */
    private final AnalysisServerTable _aConfig; // Used for get quickview configs
    private final Source _source;
    private ServerSourceInfo _sourceInfo;
    /**
     * Opened in the constructor and closed either there, when a later step throws, or in close().
     */
    private QuickviewSession _quickviewSession; // Used for get quickview results
    /**
     * Comes from table conversion; the quickviews-only result ignores it and passes an empty value
     * instead.
     */
    private OptionalInt _windowIndex;
    private SpringboardFileBase _convertedFile;
    private List<ParentInfo> _parentInfos;
    private CompiledFile _compiledFile; // Used to get queries
    /**
     * Stays null until compile() runs the queries; close() checks it so results are only closed
     * when they exist.
     */
    private QueryResults _queryResults;
    /**
     * Quickview results resolved before the session opens; their names and selections feed both
     * getQuickviewResults() and macro resolution in labels.
     */
    private List<QuickviewResult> _preQuickviewResults;
    /**
     * Set only when options.cleanTable made the constructor clean the table; it decides whether
     * compiled results carry the table file.
     */
    private boolean _cleanedTable;

    /**
     * Does all compilation except running queries; a DiError from source resolution is thrown
     * before any session is opened.
     */
    public AnalysisCompiler(
            DiveAssist diveAssist,
            GenericFilesystem filesystem,
            GenericPath referencePath,
            SourceManager.FactoryGetter factoryGetter,
            SourceManager.SourceTableGetter sourceTableGetter,
            SourceManager.RegisteredSourceGetter registeredSourceGetter,
            AnalysisTableFile table,
            UiEnvironment uiEnv,
            AnalysisCompilerOptions options)
            throws DiError
    {
        _diveAssist = diveAssist;
        _referencePath = referencePath;
        _table = table;
        _options = options;

        // All source resolution happens here before the quickview session exists, so a failure in
        // it leaves nothing to close.
        SourceStage sourceStageGetter = new SourceStage(diveAssist, filesystem, referencePath, factoryGetter, sourceTableGetter, registeredSourceGetter, table, uiEnv, options);
        SourceManager sourceManager = sourceStageGetter.sourceManager;
        _preQuickviewResults = sourceStageGetter.preQuickviewResults;
        _sourceInfo = sourceStageGetter.sourceInfo;
        _aConfig = sourceStageGetter.aConfig;
        _source = sourceStageGetter.source;

        try (var _d = new DiTimer()) {
            // The session is seeded with the dimension quickview set computed by the source stage;
            // the timer records how long the internal quickviews took.
            _quickviewSession = _diveAssist.openQuickViewSession(referencePath.toString(), sourceStageGetter.dimensionQuickviewSet);
            _d.stop("Ran internal QuickViews");
        }
        // From here on any exception, checked or not, closes the session before being rethrown, so
        // a failed constructor does not leave it open.
        try {

        // Cleaning runs on the server table config before the converter is built from it, so
        // conversion sees the cleaned form.
        if (options.cleanTable) {
            TableCleaner.cleanTable(_aConfig);
            _cleanedTable = true;
        }
        TableConverter converter = new TableConverter(_aConfig, _preQuickviewResults, _quickviewSession, options);

        // The parent windows filter is built first because its filter expression is an input to
        // convertTable below.
        var parentWindowsFilter = ParentInfosAndFilter.getParentWindowsFilter(converter, new BasicCompiler(diveAssist, sourceManager, referencePath), new BasicComposer());
        _parentInfos = parentWindowsFilter.parentInfos;

        var convertedTable = converter.convertTable(parentWindowsFilter.filterExpression);
        _windowIndex = convertedTable.windowIndex;
        _convertedFile = convertedTable.convertedFile;

        // Only table and chart files are handled; any other converted type is treated as an
        // internal bug.
        if (_convertedFile instanceof SpringboardGrammar.SpringboardTableFile springboardTableFile) {
            _compiledFile = TableFileCompiler.compileTable(springboardTableFile, sourceManager.getSpringboardSourceManager(), null);
        } else if (_convertedFile instanceof SpringboardGrammar.SpringboardChartFile springboardChartFile) {
            _compiledFile = ChartFileCompiler.compileChart(springboardChartFile, sourceManager.getSpringboardSourceManager(), null);
        } else {
            throw new BugError("file type " + _convertedFile.getClass().getSimpleName());
        }
        } catch (Throwable t) {
            _quickviewSession.close();
            throw t;
        }
    }

    public AnalysisTableFile getTableFile() {
        return _table;
    }

    /**
     * Runs a whole separate source stage just to return its dimension quickview set, without
     * opening a session, cleaning or converting the table, so nothing needs closing afterwards.
     */
    public static QuickviewSet getDimensionQuickviewSet(DiveAssist diveAssist, GenericFilesystem filesystem, GenericPath referencePath, SourceManager.FactoryGetter factoryGetter, SourceManager.SourceTableGetter sourceTableGetter, SourceManager.RegisteredSourceGetter registeredSourceGetter, AnalysisTableFile table, UiEnvironment uiEnv, AnalysisCompilerOptions options) throws DiError {

        SourceStage sourceStageGetter = new SourceStage(diveAssist, filesystem, referencePath, factoryGetter, sourceTableGetter, registeredSourceGetter, table, uiEnv, options);
        return sourceStageGetter.dimensionQuickviewSet;
    }

    /**
     * Groups the source-side results that both the constructor and getDimensionQuickviewSet need,
     * computing them in dependency order.
     */
    private static class SourceStage {

        final SourceManager sourceManager;
        final List<QuickviewResult> preQuickviewResults;
        final ServerSourceInfo sourceInfo;
        final AnalysisServerTable aConfig;
        final Source source;
        final QuickviewSet dimensionQuickviewSet;

        SourceStage(DiveAssist diveAssist, GenericFilesystem filesystem, GenericPath referencePath, SourceManager.FactoryGetter factoryGetter, SourceManager.SourceTableGetter sourceTableGetter, SourceManager.RegisteredSourceGetter registeredSourceGetter, AnalysisTableFile table, UiEnvironment uiEnv, AnalysisCompilerOptions options) throws DiError {
            this.sourceManager = new SourceManager(diveAssist, filesystem, referencePath, factoryGetter, sourceTableGetter, registeredSourceGetter);
            TableSourceInfo tableSourceInfo = sourceManager.getTableSourceInfo(table);
            // Pre-quickview results come first because the source parameters are derived from
            // them, and both the query source and source info are built with those parameters.
            preQuickviewResults = sourceManager.getPreQuickviewResults(table);
            Map sourceParams = sourceManager.getSourceParamsFromQuickviews(table, preQuickviewResults);
            this.source = sourceManager.makeQuerySource(tableSourceInfo.source, sourceParams);
            this.sourceInfo = sourceManager.getSourceInfo(tableSourceInfo, sourceParams, false);
            // The server table joins the raw file with the resolved source info, the UI
            // environment and the option defaults for skin and dive URLs.
            this.aConfig = new AnalysisServerTable(table, sourceInfo, options.defaultSkin, uiEnv, options.defaultDivePortUrl, options.defaultDiveTabUrl);
            {
                // The source cplan is built with the same parameters as the query source, so the
                // dimension quickviews are converted against that same parameterised source.
                var sourceCplan = sourceManager.getSourceCplan(tableSourceInfo.source, sourceParams);

                // Validate the special quickviews before converting the dimension quickviews
                TableConverter.validateSpecialQuickviews(aConfig);

                dimensionQuickviewSet = TableConverter.convertDimensionQuickviews(aConfig, sourceCplan);
            }
        }
    }

    /**
     * The query source built with parameters derived from the pre-quickview results.
     */
    public Source getSource() {
        return _source;
    }

    /**
     * Closes the query results and the quickview session
     */
    public void close() {
        // Query results exist only if compile() ran the queries; the session is closed in every
        // case.
        try (var _d = new DiTimer()) {
            if (_queryResults != null) {

                _queryResults.close();
            }
            _quickviewSession.close();
            _d.stop("AnalysisCompile close");
        }
    }

    /**
     * Returns the complete set of QuickviewResults: the table's quickviews first, in the order
     * they are in the table, followed by any remaining results.
     */
    public List<QuickviewResult> getQuickviewResults() {
        try (var __d = new DiTimer()) {
            // Get the quickviews in the file, in order
            if (_table.getQuickviews() == null) {
                // A table with no quickviews block yields an empty list, even if the session or
                // pre-quickview stage produced results.
                return new ArrayList<>();
            }
            // Names come from the table's own quickview list and fix the order of the first part
            // of the output.
            List<String> quickviewNames = _table.getQuickviews().getQuickviews().stream().map(qv -> qv.getQuickviewName()).toList();


            // Insertion order is kept so leftover results come out in the order they were added:
            // session quickviews first, then pre-quickview results.
            Map<String, QuickviewResult> resultMap = new LinkedHashMap<>();
            for (var quickview : _quickviewSession.getQuickviews()) {
                resultMap.put(quickview.getName(), getQuickviewResult(quickview));
            }
            _quickviewSession.getQuickviews().stream().map(qv -> resultMap.put(qv.getName(), getQuickviewResult(qv)));
            // Pre-quickview results are put after session ones, so on a shared name the
            // pre-quickview result replaces the session result.
            for (var preResult : _preQuickviewResults) {
                resultMap.put(preResult.name.toString(), preResult);
            }

            List<QuickviewResult> results = new ArrayList<>();
            // Each used entry is removed, so a name listed twice in the table throws on its second
            // lookup. Example: table order [b, a], session results a and c, pre-result b give map
            // {a, c, b} and output [b, a, c].
            for (String qvName : quickviewNames) {
                QuickviewResult result = resultMap.get(qvName);
                if (result == null) {
                    throw new BugError("Missing quickview result for " + qvName);
                }
                results.add(result);
                resultMap.remove(qvName);
            }
            if (!resultMap.isEmpty()) {
                results.addAll(resultMap.values());
            }

            __d.stop("AnalysisCompile getQuickviewResults");
            return results;
        }
    }

    /**
     * Gets compiled table data.
     */
    public CompiledAnalysis compile() {
        try (var __d = new DiTimer()) {

        // Queries run before any label work and at most once per instance; the cached results go
        // into the returned value and are released by close().
        _runQueries();

        Map<String, String> quickviewTextMap = new HashMap<>();
        // Built from the converted file's parameter declarations with the default macro
        // environment, and handed to each label resolution below.
        ParameterContext langContext = ParameterContext.makeInitialContext(ParameterUtils.convertParameterDeclarationsToCommonGrammar(_convertedFile.getParameterDeclarations()), null, Map.of()).withMacroEnv(MacroEnvironment.DEFAULT);

        // If a qv is a dimqv, expand it, otherwise, do nothing
        List<Name> dimensionQuickviews = _aConfig.getSelectedDimensionQuickviews();

        TableConfig config = _table.getConfig();
        // Without a table config no label text is gathered at all, and the result carries an empty
        // text map.
        if (config != null) {
            TableSettings tableSettings = config.getTableSettings();
            if (tableSettings != null) {
                String tableTitle = tableSettings.getRawTitle();
                if (tableTitle != null) {
                    // Title, subtitle and endnote all resolve against the table settings' origin
                    // and are stored under fixed keys.
                    quickviewTextMap.put("TABLE_TITLE", _resolveQuickviewParameters(tableSettings.getOrigin(), tableTitle, langContext, dimensionQuickviews));
                }
                String tableSubtitle = tableSettings.getRawSubtitle();
                if (tableSubtitle != null) {
                    quickviewTextMap.put("TABLE_SUBTITLE", _resolveQuickviewParameters(tableSettings.getOrigin(), tableSubtitle, langContext, dimensionQuickviews));
                }
                String tableEndnote = tableSettings.getRawEndnote();
                if (tableEndnote != null) {
                    quickviewTextMap.put("TABLE_ENDNOTE", _resolveQuickviewParameters(tableSettings.getOrigin(), tableEndnote, langContext, dimensionQuickviews));
                }
            }


        // The quickview names below come from the server table's own selected or available lists,
        // so a DiError from a config lookup is rethrown as a BugError rather than a user-facing
        // error.
        try {
            if (_aConfig.isCurrentDateQuickviewSelected()) {
                Optional<CurrentDateQuickviewConfig> currentDateQuickviewConfig = _aConfig.getCurrentDateQuickviewConfigOrThrow(config.getOrigin());
                if (currentDateQuickviewConfig.isPresent() && currentDateQuickviewConfig.get().getRawLabel() != null) {
                    quickviewTextMap.put("CURRENT_DATE_QUICKVIEW", _resolveQuickviewParameters(config.getOrigin(), currentDateQuickviewConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                }
            }
            if (_aConfig.isCalendarQuickviewSelected()) {
                Optional<CalendarQuickviewConfig> calendarQuickviewConfig = _aConfig.getCalendarQuickviewConfigOrThrow(config.getOrigin());
                if (calendarQuickviewConfig.isPresent() && calendarQuickviewConfig.get().getRawLabel() != null) {
                    quickviewTextMap.put("CALENDAR_QUICKVIEW", _resolveQuickviewParameters(config.getOrigin(), calendarQuickviewConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                }
            }

            // Each available quickview gets one label, picked in order: its quickview config
            // label, else for a dimension its dimension config label, else the source label of the
            // first dimension with the same name; a quickview with none of these gets no entry.
            for (Name quickview : _aConfig.getAvailableQuickviews()) {
                Optional<QuickviewConfig> quickviewConfig = _aConfig.getQuickviewConfigOrThrow(config.getOrigin(), quickview);

                if (quickviewConfig.isPresent() && quickviewConfig.get().getRawLabel() != null) {
                    quickviewTextMap.put("QUICKVIEW:" + quickview, _resolveQuickviewParameters(config.getOrigin(), quickviewConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                } else if (_aConfig.getAvailableDimensions().contains(quickview)) {
                    Optional<DimensionConfig> dimensionConfig = _aConfig.getDimensionConfigOrThrow(config.getOrigin(), quickview);
                    if (dimensionConfig.isPresent() && dimensionConfig.get().getRawLabel() != null) {
                        quickviewTextMap.put("QUICKVIEW:" + quickview, _resolveQuickviewParameters(dimensionConfig.get().getOrigin(), dimensionConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                    } else {
                        for (var dimension : _sourceInfo.dimensions) {
                            if (dimension.name.equals(quickview)) {
                                if (dimension.label.isPresent()) {
                                    quickviewTextMap.put("QUICKVIEW:" + dimension.name, dimension.label.get());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (DiError e) {
            throw new BugError("qvs are available but throw on getConfig", e);
        }

        // Config labels are written first, so the source labels below only fill in dimensions the
        // config left unlabelled.
        for (var dimension : _aConfig.getDimensionConfigs()) {
            if (dimension.getRawLabel() != null) {
                quickviewTextMap.put("DIMENSION:" + dimension.getColumnName(), _resolveQuickviewParameters(dimension.getOrigin(), dimension.getRawLabel(), langContext, dimensionQuickviews));
            }
        }
        for (var dimension : _sourceInfo.dimensions) {
            if (dimension.label.isPresent()) {
                // A source label is used only when it does not match the dimension name, so labels
                // that merely repeat the name add no entry.
                if (!dimension.name.matches(dimension.label.get()) && !quickviewTextMap.containsKey("DIMENSION:" + dimension.name)) {
                    quickviewTextMap.put("DIMENSION:" + dimension.name, dimension.label.get());
                }
            }
        }

        // Basic and group dive columns share the DIVE_COLUMN key space, and each one's expand
        // labels are keyed by expand name; a later put with the same key replaces an earlier one.
        for (DiveColumnConfig diveColumn : _aConfig.getBasicDiveColumnConfigs()) {
            if (diveColumn.getRawLabel() != null) {
                quickviewTextMap.put("DIVE_COLUMN:" + diveColumn.getColumnName(), _resolveQuickviewParameters(diveColumn.getOrigin(), diveColumn.getRawLabel(), langContext, dimensionQuickviews));
            }
            for (var diveColumnExpand : _aConfig.getDiveColumnExpandConfigsFor(new Name(diveColumn.getColumnName()))) {
                if (diveColumnExpand.getRawLabel() != null) {
                    quickviewTextMap.put("DIVE_COLUMN_EXPAND:" + diveColumnExpand.getExpandName(), _resolveQuickviewParameters(diveColumnExpand.getOrigin(), diveColumnExpand.getRawLabel(), langContext, dimensionQuickviews));
                }
            }
        }
        for (DiveColumnGroupConfig diveColumn : _aConfig.getGroupDiveColumnConfigs()) {
            if (diveColumn.getRawLabel() != null) {
                quickviewTextMap.put("DIVE_COLUMN:" + diveColumn.getGroupName(), _resolveQuickviewParameters(diveColumn.getOrigin(), diveColumn.getRawLabel(), langContext, dimensionQuickviews));
            }
            for (var diveColumnExpand : _aConfig.getDiveColumnExpandConfigsFor(new Name(diveColumn.getGroupName()))) {
                if (diveColumnExpand.getRawLabel() != null) {
                    quickviewTextMap.put("DIVE_COLUMN_EXPAND:" + diveColumnExpand.getExpandName(), _resolveQuickviewParameters(diveColumnExpand.getOrigin(), diveColumnExpand.getRawLabel(), langContext, dimensionQuickviews));
                }
            }
        }
        // Calc labels from the source fill only dive column keys that no config label claimed,
        // under the same name-match rule as dimensions.
        for (var calc : _sourceInfo.calcs) {
            if (calc.label.isPresent()) {
                if (!calc.name.matches(calc.label.get()) && !quickviewTextMap.containsKey("DIVE_COLUMN:" + calc.name)) {
                    quickviewTextMap.put("DIVE_COLUMN:" + calc.name, calc.label.get());
                }
            }
        }
        for (MatrixRowConfig matrixRow : _aConfig.getBasicMatrixRowConfigs()) {
            if (matrixRow.getRawLabel() != null) {
                quickviewTextMap.put("MATRIX_ROW:" + matrixRow.getRowName(), _resolveQuickviewParameters(matrixRow.getOrigin(), matrixRow.getRawLabel(), langContext, dimensionQuickviews));
            }
        }
        for (MatrixRowGroupConfig matrixRow : _aConfig.getGroupMatrixRowConfigs()) {
            if (matrixRow.getRawLabel() != null) {
                quickviewTextMap.put("MATRIX_ROW:" + matrixRow.getGroupName(), _resolveQuickviewParameters(matrixRow.getOrigin(), matrixRow.getRawLabel(), langContext, dimensionQuickviews));
            }
        }
        // The same calc labels are offered again as matrix row fallbacks, after both kinds of
        // matrix row config have been written.
        for (var calc : _sourceInfo.calcs) {
            if (calc.label.isPresent()) {
                if (!calc.name.matches(calc.label.get()) && !quickviewTextMap.containsKey("MATRIX_ROW:" + calc.name)) {
                    quickviewTextMap.put("MATRIX_ROW:" + calc.name, calc.label.get());
                }
            }
        }

        // Matrix columns follow the dive column pattern, with expand labels keyed by expand name;
        // no source fallback is added for columns.
        for (MatrixColumnConfig matrixColumn : _aConfig.getBasicMatrixColumnConfigs()) {
            if (matrixColumn.getRawLabel() != null) {
                quickviewTextMap.put("MATRIX_COLUMN:" + matrixColumn.getColumnName(), _resolveQuickviewParameters(matrixColumn.getOrigin(), matrixColumn.getRawLabel(), langContext, dimensionQuickviews));
            }
            for (var matrixColumnExpand : _aConfig.getMatrixColumnExpandConfigsFor(new Name(matrixColumn.getColumnName()))) {
                if (matrixColumnExpand.getRawLabel() != null) {
                    quickviewTextMap.put("MATRIX_COLUMN_EXPAND:" + matrixColumnExpand.getExpandName(), _resolveQuickviewParameters(matrixColumnExpand.getOrigin(), matrixColumnExpand.getRawLabel(), langContext, dimensionQuickviews));
                }
            }
        }
        for (MatrixColumnGroupConfig matrixColumn : _aConfig.getGroupMatrixColumnConfigs()) {
            if (matrixColumn.getRawLabel() != null) {
                quickviewTextMap.put("MATRIX_COLUMN:" + matrixColumn.getGroupName(), _resolveQuickviewParameters(matrixColumn.getOrigin(), matrixColumn.getRawLabel(), langContext, dimensionQuickviews));
            }
            for (var matrixColumnExpand : _aConfig.getMatrixColumnExpandConfigsFor(new Name(matrixColumn.getGroupName()))) {
                if (matrixColumnExpand.getRawLabel() != null) {
                    quickviewTextMap.put("MATRIX_COLUMN_EXPAND:" + matrixColumnExpand.getExpandName(), _resolveQuickviewParameters(matrixColumnExpand.getOrigin(), matrixColumnExpand.getRawLabel(), langContext, dimensionQuickviews));
                }
            }
        }
        }

            // The table file is carried in the result only when the constructor cleaned it;
            // otherwise newTable is empty.
            Optional<AnalysisTableFile> newTable = Optional.ofNullable(_cleanedTable ? getTableFile() : null);

            // getQuickviewResults() runs here, after the queries, so the result holds the ordered
            // quickview list along with query results, compile errors and the query ids map.
            CompiledAnalysis retVal = new CompiledAnalysis(_sourceInfo, getQuickviewResults(), _parentInfos, _options.defaultSkin, _queryResults, _compiledFile.errors, _windowIndex, quickviewTextMap, newTable, _convertedFile, _compiledFile.queries.queryIdsMap);
            __d.stop("AnalysisCompile getCompileData");
            return retVal;
        }
    }

    /**
     * Gets compiled table mostly useful for quick views only.
     */
    public CompiledAnalysis getCompileDataQuickviewsOnly() {

   // Runs no queries: it gathers only quickview labels and dimension labels, skipping table title,
   // subtitle, endnote, dive column and matrix labels.
   Map<String, String> quickviewTextMap = new HashMap<>();
        ParameterContext langContext = ParameterContext.makeInitialContext(ParameterUtils.convertParameterDeclarationsToCommonGrammar(_convertedFile.getParameterDeclarations()), null, Map.of()).withMacroEnv(MacroEnvironment.DEFAULT);

        // If a qv is a dimqv, expand it, otherwise, do nothing
        List<Name> dimensionQuickviews = _aConfig.getSelectedDimensionQuickviews();

        TableConfig config = _table.getConfig();
        if (config != null) {
            try {
                if (_aConfig.isCurrentDateQuickviewSelected()) {
                    Optional<CurrentDateQuickviewConfig> currentDateQuickviewConfig = _aConfig.getCurrentDateQuickviewConfigOrThrow(config.getOrigin());
                    if (currentDateQuickviewConfig.isPresent() && currentDateQuickviewConfig.get().getRawLabel() != null) {
                        quickviewTextMap.put("CURRENT_DATE_QUICKVIEW", _resolveQuickviewParameters(config.getOrigin(), currentDateQuickviewConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                    }
                }
                if (_aConfig.isCalendarQuickviewSelected()) {
                    Optional<CalendarQuickviewConfig> calendarQuickviewConfig = _aConfig.getCalendarQuickviewConfigOrThrow(config.getOrigin());
                    if (calendarQuickviewConfig.isPresent() && calendarQuickviewConfig.get().getRawLabel() != null) {
                        quickviewTextMap.put("CALENDAR_QUICKVIEW", _resolveQuickviewParameters(config.getOrigin(), calendarQuickviewConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                    }
                }

                // Uses the same three-step label pick as compile(): quickview config, then
                // dimension config, then source dimension label.
                for (Name quickview : _aConfig.getAvailableQuickviews()) {
                    Optional<QuickviewConfig> quickviewConfig = _aConfig.getQuickviewConfigOrThrow(config.getOrigin(), quickview);

                    if (quickviewConfig.isPresent() && quickviewConfig.get().getRawLabel() != null) {
                        quickviewTextMap.put("QUICKVIEW:" + quickview, _resolveQuickviewParameters(config.getOrigin(), quickviewConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                    } else if (_aConfig.getAvailableDimensions().contains(quickview)) {
                        Optional<DimensionConfig> dimensionConfig = _aConfig.getDimensionConfigOrThrow(config.getOrigin(), quickview);
                        if (dimensionConfig.isPresent() && dimensionConfig.get().getRawLabel() != null) {
                            quickviewTextMap.put("QUICKVIEW:" + quickview, _resolveQuickviewParameters(dimensionConfig.get().getOrigin(), dimensionConfig.get().getRawLabel(), langContext, dimensionQuickviews));
                        } else {
                            for (var dimension : _sourceInfo.dimensions) {
                                if (dimension.name.equals(quickview)) {
                                    if (dimension.label.isPresent()) {
                                        quickviewTextMap.put("QUICKVIEW:" + dimension.name, dimension.label.get());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                // Labels of available dimensions that differ from their names
                for (var dimension : _aConfig.getAvailableDimensions()) {
                    // Dimension labels here come from the server table's getDimensionLabel for
                    // every available dimension, not from dimension configs and source labels as
                    // in compile(); an entry is added only when the label does not match the name.
                    String dimensionLabel = _aConfig.getDimensionLabel(dimension);
                    if (!dimension.matches(dimensionLabel)) {
                        quickviewTextMap.put("DIMENSION:" + dimension, dimensionLabel);
                    }
                }
            } catch (DiError e) {
                throw new BugError("qvs are available but throw on getConfig", e);
            }
        }

        Optional<AnalysisTableFile> newTable = Optional.ofNullable(_cleanedTable ? getTableFile() : null);



        // The result gets an empty QueryResults and an empty window index whatever conversion
        // produced, and _queryResults stays unset, so close() has only the session to release.
        return new CompiledAnalysis(
                _sourceInfo,
                getQuickviewResults(),
                _parentInfos,
                _options.defaultSkin,
                new QueryResults(Map.of(), Map.of()),
                _compiledFile.errors,
                OptionalInt.empty(),
                quickviewTextMap,
                newTable,
                _convertedFile,
                _compiledFile.queries.queryIdsMap
        );
    }

    /**
     * Describes the compiled query map, which exists from construction on, so it works before
     * compile() runs the queries.
     */
    public String describeQueries() {
        return _compiledFile.queries.queryMap.describe();
    }

    /**
     * Wraps a live session quickview as a QuickviewResult; used for every session quickview when
     * building the result list.
     */
    private QuickviewResult getQuickviewResult(Quickview quickview) {
        return QuickviewResult.fromQuickview(quickview);
    }

    private void _runQueries() {
        // The null check makes repeated compile() calls reuse the first results instead of running
        // the queries again.
        if (_queryResults != null) {
            // Queries are already run
            return;
        }

        // Runs every query in the compiled query map against the reference path.
        _queryResults = QueryRunner.runQueries(_diveAssist, _referencePath, _compiledFile.queries.queryMap.getQueries());
    }

    /**
     * Rewrites label text by replacing each macro invocation naming a quickview with that
     * quickview's current selection as plain text; other text, and invocations that match no
     * quickview, are left unchanged.
     */
    private String _resolveQuickviewParameters(Origin origin, String input, ParameterContext parameterContext, List<Name> dimensionQuickviews) {

        // Replace macro invocations that reference quickviews with the selected values of those quickviews
        MacroSource projectedMacro = MacroUtil.project(MacroSource.compile(input), component -> {
            if (component instanceof MacroInvocation) {
                // The name is the invocation's text without its first two characters and its last
                // one; for a 10-character invocation, substring(2, 9) keeps 7 characters.
                String parameterName = component.toString().substring(2, component.toString().length() - 1);

                // Dimension quickviews are read from the live session, every other name from the
                // pre-quickview results.
                if (dimensionQuickviews.contains(new Name(parameterName))) {
                    // Dimension quickview: render its selected values
                    Quickview internalQuickview = _quickviewSession.findQuickview(parameterName);
                    // A dimension quickview the session cannot find renders as empty text; one
                    // whose selection covers all values renders as the localised all-values text,
                    // otherwise its selected data is joined with ", ".
                    if (internalQuickview != null) {
                        Quickview.SelectionObject selectionObject = internalQuickview.getSelectionObject();
                        if (selectionObject.allValues) {
                            return new MacroLiteral(_aConfig.uiEnv.getLocalString("all-values"));
                        } else {
                            return new MacroLiteral(String.join(", ", selectionObject.data));
                        }
                    } else {
                        return new MacroLiteral("");
                    }
                } else {
                    // Only the first pre-quickview result whose name matches is used.
                    for (var preQuickviewResult : _preQuickviewResults) {
                        if (preQuickviewResult.name.matches(parameterName)) {
                            // An absent selection means all values, while a present but empty one
                            // means none; otherwise each selected entry looks up a population
                            // value, rendered as a string, and the values are joined with ", ".
                            if (preQuickviewResult.selection.isEmpty()) {
                                return new MacroLiteral(_aConfig.uiEnv.getLocalString("all-values"));
                            } else if (preQuickviewResult.selection.get().size() == 0) {
                                return new MacroLiteral(_aConfig.uiEnv.getLocalString("no-values"));
                            } else {
                                return new MacroLiteral(String.join(", ", preQuickviewResult.selection.get().stream().map(n -> preQuickviewResult.population.get(n).asString()).toList()));
                            }
                        }
                    }
                }
            }

            return null; // Return null means don't change anything
        });

        // The projected macro source is turned back into a string, giving the final label text.
        return projectedMacro.toString();
    }

}
