/*
 * Works out everything the analysis side needs to know about a table's data source. It follows
 * chains of analysis table files to find the underlying source, combining each table's config,
 * quickviews and windows on the way back out. It runs list quickviews and the external quickviews
 * that depend on them to produce parameter value lists. It turns a table source into a springboard
 * query source and runs metadata dives on it to sort columns into dimensions and calcs, attach
 * date ranges and unique counts, and collect calendars. The table source info and parameter lists
 * from the first steps are the inputs that `getSourceInfo` turns into a `ServerSourceInfo`.
 */
package com.zallabex.analysis.compile;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.convert.TableConverter;
import com.zallabex.analysis.source.CalcInfo;
import com.zallabex.analysis.source.DateRange;
import com.zallabex.analysis.source.DimensionInfo;
import com.zallabex.analysis.source.ServerSourceInfo;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.factory.FactoryDatabase;
import com.zallabex.factory.FactoryException;
import com.zallabex.factory.FactoryMeasure;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.filesystem.GenericFilesystem;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.grammars.QuickviewerGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.data.query.FactorySource;
import com.zallabex.springboard.data.query.Source;
import com.zallabex.springboard.data.query.TimeAnchor;
import com.zallabex.springboard.data.source.SourceInfo;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Provides methods for getting useful local and derived information about analysis table sources.
 */
public class SourceManager {
    /**
     * Loads the parsed analysis table file at a resolved path; used whenever a source path names
     * another `.at` table.
     */
    public interface SourceTableGetter {
        AnalysisTableGrammar.AnalysisTableFile call(GenericPath p) throws DiError;
    }

    /**
     * Extends the springboard getter interfaces so the same objects can be handed straight to the
     * springboard source manager built in the constructor.
     */
    public interface FactoryGetter extends com.zallabex.springboard.data.source.SourceManager.FactoryGetter {}
    public interface RegisteredSourceGetter extends com.zallabex.springboard.data.source.SourceManager.RegisteredSourceGetter {}

    private DiveAssist _diveAssist;
    private GenericFilesystem _filesystem;
    private GenericPath _referencePath;
    private FactoryGetter _factoryGetter;
    /**
     * Delegate that actually builds query sources; the constructor creates it from the same dive
     * assist, filesystem, reference path and getters as this manager.
     */
    private com.zallabex.springboard.data.source.SourceManager _springboardSourceManager;
    private SourceTableGetter _sourceTableGetter;

    /**
     * Matches whole measure names such as "Rule: margin (gross)"; `getSourceInfo` uses it to drop
     * such measures from factory sources.
     */
    private static Pattern RULE_RE = Pattern.compile("Rule: (.+) \\((.+)\\)");

    public SourceManager(DiveAssist diveAssist, GenericFilesystem filesystem, GenericPath referencePath,
                         FactoryGetter factoryGetter, SourceTableGetter sourceTableGetter, RegisteredSourceGetter registeredSourceGetter) {
        this._diveAssist = diveAssist;
        this._filesystem = filesystem;
        this._referencePath = referencePath;
        this._factoryGetter = factoryGetter;
        this._springboardSourceManager = new com.zallabex.springboard.data.source.SourceManager(diveAssist, filesystem, referencePath, factoryGetter, registeredSourceGetter);
        this._sourceTableGetter = sourceTableGetter;
    }

    public com.zallabex.springboard.data.source.SourceManager getSpringboardSourceManager() {
        return _springboardSourceManager;
    }

    /**
     * Converts the table source to a springboard source definition and builds it under the fixed
     * name "source", with typed parameters from `_makeSourceParameters`.
     */
    Source makeQuerySource(AnalysisTableGrammar.TableSource s, Map<Name, List<String>> sourceParams) throws DiError {
        SpringboardGrammar.SourceDefinition sourceDef = TableConverter.convertSourceDefinition(s);

        // Stays null when the table source has no scopes block, so null rather than an empty set
        // reaches `makeSource` in that case.
        Set<Name> sourceScopes = null;
        AnalysisTableGrammar.TableScopes scopes = s.getScopes();
        if (scopes != null) {
            sourceScopes = scopes.getScopeNames().stream().map(Name::new).collect(Collectors.toSet());
        }

        return _springboardSourceManager.makeSource(new Name("source"), sourceScopes, null, sourceDef, _makeSourceParameters(s, sourceParams));
    }

    /**
     * Picks each parameter's state in a fixed priority: an all-values flag first, then explicit
     * values in the table, then a matching entry in `sourceParams`. For example, a provision
     * "region" with no values and `sourceParams` {region: [East, West]} becomes a basic state of
     * [East, West]. A provision with none of these fails with a `DiError` carrying the provision's
     * origin.
     */
    private Map<Name, ParameterState> _makeSourceParameters(AnalysisTableGrammar.TableSource s, Map<Name, List<String>> sourceParams) throws DiError {
        Map<Name, ParameterState> sourceParamsTyped = new HashMap<>();

        for (AnalysisTableGrammar.ParameterProvision param : s.getParameterProvisions()) {
            Name paramName = new Name(param.getName());
            if (param.getAllValues()) {
                sourceParamsTyped.put(paramName, ParameterState.makeAllValues());
            } else if (param.getParameterValues().size() > 0) {
                sourceParamsTyped.put(paramName, ParameterState.makeBasic(param.getParameterValues().stream().map(pv -> pv.getValue()).toList()));
            } else if (sourceParams.containsKey(paramName)) {
                List<String> paramValues = sourceParams.get(paramName);
                // A key mapped to null is treated as a list quickview with no config tag and is
                // reported as such, not as a missing key.
                if (paramValues != null) {
                    sourceParamsTyped.put(paramName, ParameterState.makeBasic(sourceParams.get(paramName)));
                } else {
                    throw new DiError(param.getOrigin() + ": list quickview \"" + paramName + "\" does not have a corresponding config tag");
                }
            } else {
                throw new DiError(param.getOrigin() + ": pass-parameter tag must have a specified value list, an all-values selection, a corresponding list quickview, or a corresponding external quickview");
            }
        }

        return sourceParamsTyped;
    }

    /**
     * Follows the source chain only when the source path ends in ".at", resolving it against the
     * reference path. The given file's own config, quickviews and windows are not merged here; the
     * result starts from its source table. Any other source path, or none, yields the file's
     * source with all three table parts empty.
     */
    public TableSourceInfo getTableSourceInfo(AnalysisTableGrammar.AnalysisTableFile file) throws DiError {
        String sourcePath = file.getSource().getPath();
        if (sourcePath != null && sourcePath.endsWith(".at")) {
            GenericPath sourceTablePath = _filesystem.path(_referencePath, sourcePath);
            AnalysisTableGrammar.AnalysisTableFile sourceTable = _sourceTableGetter.call(sourceTablePath);
            Set<GenericPath> visitedPaths = new HashSet<>();
            // Seeds the visited set with the first source table so a chain that leads back to it
            // is reported as circular.
            visitedPaths.add(sourceTablePath);
            return _getTableSourceInfoHelper(sourceTablePath, sourceTable, visitedPaths);
        } else {
            return new TableSourceInfo(file.getSource(), Optional.empty(), Optional.empty(), Optional.empty());
        }
    }

    /**
     * Recurses until it reaches a table whose source is not another `.at` file, then merges on the
     * way back out. For A.at → B.at → data, helper(B) returns B's source merged with B, and
     * helper(A) merges that result with A. The source kept in the result is therefore that of the
     * last table in the chain.
     */
    private TableSourceInfo _getTableSourceInfoHelper(GenericPath currentPath, AnalysisTableGrammar.AnalysisTableFile currentTable, Set<GenericPath> visitedPaths) throws DiError {
        String sourcePath = currentTable.getSource().getPath();
        // Relative source paths are resolved with the current table's path as the base, not the
        // reference path.
        GenericPath nextPath = sourcePath != null ? _filesystem.path(currentPath, sourcePath) : null;

        // Only `.at` paths are ever added to the visited set, so only a repeated table triggers
        // this. For example, A → B → A fails at B, since A is already visited.
        if (nextPath != null && visitedPaths.contains(nextPath)) {
            throw new DiError("circular dependency in table sources: encountered \"" + nextPath.toString() + "\" twice");
        }

        TableSourceInfo currentInfo;
        if (nextPath != null && _filesystem.filename(nextPath).endsWith(".at")) {
            AnalysisTableGrammar.AnalysisTableFile nextTable = _sourceTableGetter.call(nextPath);
            visitedPaths.add(nextPath);
            currentInfo = _getTableSourceInfoHelper(nextPath, nextTable, visitedPaths);
        } else {
            currentInfo = new TableSourceInfo(currentTable.getSource(), Optional.empty(), Optional.empty(), Optional.empty());
        }

        return _mergeSourceInfos(currentTable, currentInfo);
    }

    /**
     * Runs the list quickviews, then repeatedly runs the external quickviews whose parameters can be
     * filled in from earlier results, until none are left.
     */
    public List<QuickviewResult> getPreQuickviewResults(AnalysisTableGrammar.AnalysisTableFile file) throws DiError {
        try (DiTimer timer = new DiTimer()) {

            // Uses an empty source info because only the quickview definitions are needed to
            // convert the quickviews at this stage.
            AnalysisServerTable serverTable = new AnalysisServerTable(file, ServerSourceInfo.empty(), null, null, null, null);
            QuickviewerGrammar.QuickviewSet internalQuickviews = TableConverter.convertListQuickviews(serverTable);
            // Copied into a mutable list because the loop below removes each external quickview
            // once it has run.
            List<QuickviewerGrammar.QuickviewSet> externalQuickviews = new ArrayList<>(TableConverter.convertExternalQuickviews(serverTable, this));
            QuickviewSession internalQuickviewSession = _diveAssist.openQuickViewSession(_referencePath.toString(), internalQuickviews);
            // All list quickviews run together in one session; their results seed both the
            // returned list and the parameter map.
            List<QuickviewResult> resultList = new ArrayList<>(internalQuickviewSession.getQuickviews().stream().map(QuickviewResult::fromQuickview).toList());

            // parameter name -> value list
            Map<Name, List<String>> paramLists = new LinkedHashMap<>();
            for (QuickviewResult res : resultList) {
                // Uses the selected population cells when there is a selection, otherwise the
                // whole population. For example, selection [0, 2] over population [a, b, c] gives
                // ["a", "c"].
                List<String> values = res.selection.map(sel -> sel.stream().map(res.population::get).map(DisplayCell::toString).toList()).orElse(res.population.stream().map(DisplayCell::toString).toList());
                paramLists.put(res.name, values);
            }

            boolean progress = true;
            // Fixed-point loop that repeats passes until one pass runs no quickview. A quickview
            // whose inputs come from one later in the list runs on the next pass; one placed after
            // its producer can run in the same pass.
            while (progress) {
                progress = false;
                for (Iterator<QuickviewerGrammar.QuickviewSet> iterator = externalQuickviews.iterator(); iterator.hasNext(); ) {
                    QuickviewerGrammar.QuickviewSet quickview = iterator.next();
                    boolean allParamsFilledIn = true;
                    for (CommonGrammar.ParameterProvision pp : quickview.getCplan().getParameterProvisions()) {
                        // Only provisions without values are filled. Values set on an earlier pass
                        // stay on the provision object, so a partly resolved quickview keeps them
                        // between passes.
                        if (pp.getValues() == null) {
                            if (paramLists.containsKey(new Name(pp.getName()))) {
                                CommonGrammar.ParameterValuesSimple ppv = new CommonGrammar.ParameterValuesSimple();
                                ppv.setValues(paramLists.get(new Name(pp.getName())));
                                pp.setValues(ppv);
                            } else {
                                allParamsFilledIn = false;
                            }
                        }
                    }

                    if (allParamsFilledIn) {
                        // Each ready external quickview gets its own session, and its results are
                        // fed into `paramLists` at once so later quickviews can use them.
                        QuickviewSession qvs = _diveAssist.openQuickViewSession(_referencePath.toString(), quickview);
                        for (QuickviewResult res : qvs.getQuickviews().stream().map(QuickviewResult::fromQuickview).toList()) {
                            resultList.add(res);
                            List<String> values = res.selection.map(sel -> sel.stream().map(res.population::get).map(DisplayCell::toString).toList()).orElse(res.population.stream().map(DisplayCell::toString).toList());
                            paramLists.put(res.name, values);
                        }
                        iterator.remove();
                        progress = true;
                    }
                }
            }

            // Anything left over could never get all its parameters. This covers true cycles and
            // also parameters that no quickview produces, both reported with this same message.
            if (externalQuickviews.size() > 0) {
                throw new DiError("dependency cycle in external quickviews");
            }

            timer.stop("Ran external QuickViews");
            return resultList;
        }
    }

    /**
     * Rebuilds the parameter name to value list map from earlier quickview results, using the same
     * selection-or-population rule as above. A later result with a repeated name overwrites the
     * earlier one.
     */
    public Map<Name, List<String>> getSourceParamsFromQuickviews(AnalysisTableGrammar.AnalysisTableFile file, List<QuickviewResult> preResults) throws DiError {
        Map<Name, List<String>> paramLists = new HashMap<>();
        for (QuickviewResult res : preResults) {
            List<String> values = res.selection.map(sel -> sel.stream().map(res.population::get).map(DisplayCell::toString).toList()).orElse(res.population.stream().map(DisplayCell::toString).toList());
            paramLists.put(res.name, values);
        }
        return paramLists;
    }

    /**
     * Builds the query source and returns only its compiled plan, without running any metadata
     * dives.
     */
    public DiveGrammar.InlineCplan getSourceCplan(AnalysisTableGrammar.TableSource s, Map<Name, List<String>> sourceParams) throws DiError {
        return makeQuerySource(s, sourceParams).makeCplan();
    }

    /**
     * Gathers column, calendar and time metadata for one table source by running dives against its
     * compiled plan. Columns become dimensions or calcs. Date dimensions get min/max ranges, and
     * with `includeExtraInfo` every dimension gets a unique value count and the table gets a row
     * count. The table config, quickviews and windows from `tableSourceInfo` and the given
     * parameters are passed through unchanged.
     */
    public ServerSourceInfo getSourceInfo(TableSourceInfo tableSourceInfo, Map<Name, List<String>> sourceParams, boolean includeExtraInfo) throws DiError {
        AnalysisTableGrammar.TableSource s = tableSourceInfo.source;
        // `sourceLabel` falls back to the source name when there is no path and is used only in
        // the timer message.
        String sourceRefPath = s.getPath() != null ? _filesystem.path(_referencePath, s.getPath()).toString() : null;
        String sourceLabel = sourceRefPath != null ? sourceRefPath : s.getName();

        try (DiTimer timer = new DiTimer()) {
            Source querySource = makeQuerySource(s, sourceParams);
            // Dives run against the query source's own reference path when it supplies one.
            GenericPath queryRefPath = querySource.getReferencePathOverride().orElse(_referencePath);
            FactoryDatabase database = null;
            // The factory database is only looked up for factory sources that have a path and when
            // a factory getter was supplied. A `FactoryException` leaves it null, so labels and
            // descriptions then come from the metadata dive alone.
            if (_factoryGetter != null && querySource instanceof FactorySource && s.getPath() != null) {
                try {
                    GenericPath factoryPath = _filesystem.path(_referencePath, s.getPath());
                    database = _factoryGetter.call(factoryPath).getDatabase();
                } catch (FactoryException e) {
                    // database = null
                }
            }
            DiveGrammar.InlineCplan cplan = querySource.makeCplan();
            SourceInfo si = querySource.getSourceInfo();

            List<DimensionInfo> dimensions = new ArrayList<>();
            List<CalcInfo> calcs = new ArrayList<>();

            List<Name> calendars = new ArrayList<>();
            Name defaultCalendar = null;

            Long tableRowCount = null;

            DiveResult calcsDiveResult;
            try (DiTimer t = new DiTimer()) {
                DiveGrammar.Dive calcsDive = DiveAssistUtil.getMetadataDive(cplan, DiveAssistUtil.METADATA_TYPE_CALCS);

                try {
                    calcsDiveResult = _diveAssist.openDiveResult(queryRefPath.toString(), calcsDive);
                } catch (SpectreError se) {
                    throw new DiError("Error getting calcs: " + se.getMessage(), se);
                }
                t.stop("cPlan calcs metadata dive");
            }

            try {
                int nCols = calcsDiveResult.getColumnCount();

                Map<String, Integer> idxs = new HashMap<>();
                for (int i = 0; i < nCols; ++i) {
                    idxs.put(calcsDiveResult.getColumnName(i), i);
                }

                // The six metadata columns looked up here are taken as present; the usage and
                // description columns are optional and marked -1 when absent.
                int nameIdx = idxs.get(DiveAssistUtil.NAME_METADATA);
                int labelIdx = idxs.get(DiveAssistUtil.LABEL_METADATA);
                int typeIdx = idxs.get(DiveAssistUtil.COLUMN_TYPE_METADATA);
                int formatIdx = idxs.get(DiveAssistUtil.FORMAT_METADATA);
                int suggestedDimensionIdx = idxs.get(DiveAssistUtil.SUGGESTED_DIMENSION_METADATA);
                int requiredByIdx = idxs.get(DiveAssistUtil.REQUIRED_DIMENSIONS_METADATA);
                int usageIdx = idxs.containsKey(DiveAssistUtil.DEFAULT_USAGE_METADATA) ? idxs.get(DiveAssistUtil.DEFAULT_USAGE_METADATA) : -1;
                int descriptionIdx = idxs.containsKey(DiveAssistUtil.DESCRIPTION_METADATA) ? idxs.get(DiveAssistUtil.DESCRIPTION_METADATA) : -1;

                int nRows = (int) calcsDiveResult.getRowCount();
                // The display data is indexed by column first and row second, hence
                // `calcsData.get(columnIdx).get(row)` below.
                List<List<DisplayCell>> calcsData = calcsDiveResult.display(0, nRows, 0, nCols);

                List<Name> dateDimensionNames = new ArrayList<>();
                List<Integer> dateDimensionIndices = new ArrayList<>();

                for (int i = 0; i < nRows; ++i) {
                    Name name = new Name(calcsData.get(nameIdx).get(i).toString());
                    Optional<String> label = _optString(calcsData.get(labelIdx).get(i).toString());
                    Optional<String> format = _optString(calcsData.get(formatIdx).get(i).toString());
                    String type = calcsData.get(typeIdx).get(i).toString();

                    boolean suggestedDimension = calcsData.get(suggestedDimensionIdx).get(i).toString().equalsIgnoreCase(DiveAssistUtil.BOOL_METADATA_TRUE);
                    String usage = usageIdx > -1 ? calcsData.get(usageIdx).get(i).toString() : "";

                    String requiredBy = calcsData.get(requiredByIdx).get(i).toString();

                    // Rows with a non-empty required-dimensions value are skipped entirely and
                    // never become a dimension or calc.
                    if (requiredBy.isEmpty()) {
                        Optional<String> description = descriptionIdx > -1 ? _optString(calcsData.get(descriptionIdx).get(i).toString())
                                : Optional.empty();

                        // A matching factory measure replaces the description outright. It
                        // replaces the label only when the measure's label differs from the column
                        // name.
                        if (database != null) {
                            FactoryMeasure measure = database.getMeasure(name);
                            if (measure != null) {
                                description = measure.getDescription();
                                if (!measure.getLabel().equals(name.toString())) {
                                    label = Optional.of(measure.getLabel());
                                }
                            }
                        }

                        // Order matters here. Internal columns are dropped first, and an explicit
                        // usage of dimension or summary wins next. Rule-named factory measures are
                        // dropped before the suggested-dimension flag decides between dimension
                        // and calc.
                        if ("internal".equalsIgnoreCase(usage)) {
                            continue;
                        }

                        if ("dimension".equalsIgnoreCase(usage)) {
                            dimensions.add(new DimensionInfo(name, label, type, format, description));
                        } else if ("summary".equalsIgnoreCase(usage)) {
                            calcs.add(new CalcInfo(name, label, type, format, description));
                        } else if (querySource instanceof FactorySource && RULE_RE.matcher(name.toString()).matches()) {
                            continue;  // ignore rule measures
                        } else if (suggestedDimension) {
                            // Records the position this dimension will take in `dimensions` so its
                            // date range can be set in place later. Date columns classified
                            // through an explicit "dimension" usage are not recorded, so they get
                            // no range.
                            if (type.equals("date")) {
                                dateDimensionNames.add(name);
                                dateDimensionIndices.add(dimensions.size());
                            }
                            dimensions.add(new DimensionInfo(name, label, type, format, description));
                        } else {
                            calcs.add(new CalcInfo(name, label, type, format, description));
                        }

                    }
                }

                if (!dateDimensionNames.isEmpty()) {
                    // Ranges come back in the same order as `dateDimensionNames`, so the i-th
                    // range belongs at the i-th recorded index.
                    List<DateRange> dateRanges = _getDateRanges(_diveAssist, queryRefPath, cplan, dateDimensionNames);
                    for (int i = 0; i < dateRanges.size(); ++i) {
                        int dimIdx = dateDimensionIndices.get(i);
                        dimensions.set(dimIdx, dimensions.get(dimIdx).withDateRange(dateRanges.get(i)));
                    }
                }

                if (includeExtraInfo) {
                    // The returned list holds one count per dimension, in dimension order,
                    // followed by the total row count. For example, three dimensions give four
                    // values, and index 3 is the row count.
                    List<Long> extraInfo = _getExtraInfo(_diveAssist, queryRefPath, cplan, dimensions.stream().map(d -> d.name).toList());
                    for (int i = 0; i < dimensions.size(); ++i) {
                        dimensions.set(i, dimensions.get(i).withUniqueValueCount(extraInfo.get(i)));
                    }
                    tableRowCount = extraInfo.get(extraInfo.size() - 1);
                }
            } finally {
                // Closed in `finally` so the dive result is released even when building the
                // metadata throws.
                calcsDiveResult.close();
            }

            // The calendar metadata dive uses the same compiled plan and reference path as the
            // calcs dive.
            DiveGrammar.Dive calendarsDive = DiveAssistUtil.getMetadataDive(cplan, DiveAssistUtil.METADATA_TYPE_CALENDARS);

            DiveResult calendarsDiveResult;
            try {
                calendarsDiveResult = _diveAssist.openDiveResult(queryRefPath.toString(), calendarsDive);
            } catch (SpectreError se) {
                throw new DiError("Error getting calendars: " + se.getMessage(), se);
            }

            try {
                int nCols = calendarsDiveResult.getColumnCount();

                Map<String, Integer> idxs = new HashMap<>();
                for (int i = 0; i < nCols; ++i) {
                    idxs.put(calendarsDiveResult.getColumnName(i), i);
                }

                int nameIdx = idxs.get(DiveAssistUtil.CALENDAR_NAME_METADATA);
                int isDefaultIdx = idxs.get(DiveAssistUtil.CALENDAR_IS_DEFAULT_METADATA);

                int nRows = (int) calendarsDiveResult.getRowCount();
                List<List<DisplayCell>> calendarsData = calendarsDiveResult.display(0, nRows, 0, nCols);

                for (int i = 0; i < nRows; ++i) {
                    Name name = new Name(calendarsData.get(nameIdx).get(i).toString());
                    calendars.add(name);
                    // If several rows are flagged as default, the last one read wins.
                    if (calendarsData.get(isDefaultIdx).get(i).asBoolean()) {
                        defaultCalendar = name;
                    }
                }

                // Every source is expected to name a default calendar, so its absence is raised as
                // a `BugError` rather than a user-facing `DiError`.
                if (defaultCalendar == null) {
                    throw new BugError("calendar info from source did not specify a default calendar");
                }
            } finally {
                calendarsDiveResult.close();
            }

            // The default time anchor and dimension, AI data access and description come straight
            // from the springboard source info, not from the dives.
            Optional<DateValue> defaultTimeAnchor = si.defaultTimeAnchor.map(TimeAnchor::getValue);
            Optional<Name> defaultTimeDimension = si.defaultTimeDimension;
            Optional<String> aiDataAccess = si.aiDataAccess;
            Optional<String> description = si.description;

            timer.stop("Source info for " + sourceLabel);
            return new ServerSourceInfo(sourceRefPath,
                    dimensions,
                    calcs,
                    defaultTimeAnchor,
                    defaultTimeDimension,
                    calendars,
                    defaultCalendar,
                    tableSourceInfo.source,
                    tableSourceInfo.tableConfig,
                    tableSourceInfo.tableQuickviews,
                    tableSourceInfo.tableWindows,
                    sourceParams,
                    tableRowCount,
                    aiDataAccess,
                    description
            );
        }
    }

    /**
     * Collapses both null and empty strings to `Optional.empty()`, so blank metadata cells read as
     * absent.
     */
    private static Optional<String> _optString(String s) {
        if (s == null || s.isEmpty()) {
            return Optional.empty();
        } else {
            return Optional.of(s);
        }
    }

    /**
     * Computes every date range in a single dive: one summary window with a min and a max column
     * per date dimension, read from its one row. Column 2i holds the minimum and 2i+1 the maximum.
     * For example, dimensions [orderDate, shipDate] give min_0, max_0, min_1, max_1, so shipDate's
     * maximum is column 3.
     */
    private static List<DateRange> _getDateRanges(DiveAssist da, GenericPath referencePath, DiveGrammar.InlineCplan cplan, List<Name> dateDimensionNames) throws DiError {
        try (DiTimer t = new DiTimer()) {
            DiveGrammar.Dive dateRangeDive = new DiveGrammar.Dive();
            dateRangeDive.setCplan(cplan);

            DiveGrammar.Window summaryWindow = new DiveGrammar.SummaryWindow();
            ExprGen eg = new ExprGen();

            for (int i = 0; i < dateDimensionNames.size(); ++i) {
                Name rdName = dateDimensionNames.get(i);
                DiveGrammar.WindowColumn minCol = new DiveGrammar.WindowColumn("min_" + i);
                minCol.setExpression(eg.call("min", eg.call("value", eg.literal(rdName.toString()))));
                summaryWindow.columnsAppend(minCol);

                DiveGrammar.WindowColumn maxCol = new DiveGrammar.WindowColumn("max_" + i);
                maxCol.setExpression(eg.call("max", eg.call("value", eg.literal(rdName.toString()))));
                summaryWindow.columnsAppend(maxCol);
            }
            dateRangeDive.operationsAppend(summaryWindow);

            try (DiveResult dr = da.openDiveResult(referencePath.toString(), dateRangeDive)) {
                // A summary window yields one row, so only row 0 is read across all 2n columns.
                List<List<DisplayCell>> data = dr.display(0, 1, 0, 2 * dateDimensionNames.size());
                List<DateRange> ranges = new ArrayList<>();
                for (int i = 0; i < dateDimensionNames.size(); ++i) {
                    // Dates cross the dive as day counts, converted back through the matching
                    // `getDateDays2000` and `fromDays2000` pair.
                    DateValue min = DateValue.fromDays2000(data.get(i * 2 + 0).get(0).getDateDays2000());
                    DateValue max = DateValue.fromDays2000(data.get(i * 2 + 1).get(0).getDateDays2000());
                    ranges.add(new DateRange(min, max));
                }

                t.stop("Calculated date ranges");
                return ranges;
            } catch (SpectreError se) {
                throw new DiError("Error getting date ranges: " + se.getMessage(), se);
            }
        }
    }

    /**
     * Runs one summary dive with a `dimcount` column per dimension and a final `count` column. It
     * returns the values in that order, so the last entry is the row count. For example, two
     * dimensions give dimcount_0, dimcount_1 and count.
     */
    private static List<Long> _getExtraInfo(DiveAssist da, GenericPath referencePath, DiveGrammar.InlineCplan cplan, List<Name> dimensionNames) throws DiError {
        try (DiTimer t = new DiTimer()) {
            DiveGrammar.Dive dateRangeDive = new DiveGrammar.Dive();
            dateRangeDive.setCplan(cplan);

            DiveGrammar.Window summaryWindow = new DiveGrammar.SummaryWindow();
            ExprGen eg = new ExprGen();

            for (int i = 0; i < dimensionNames.size(); ++i) {
                Name dimName = dimensionNames.get(i);
                DiveGrammar.WindowColumn dimcountCol = new DiveGrammar.WindowColumn("dimcount_" + i);
                dimcountCol.setExpression(eg.call("dimcount", eg.literal(dimName.toString())));
                summaryWindow.columnsAppend(dimcountCol);
            }

            DiveGrammar.WindowColumn countCol = new DiveGrammar.WindowColumn("count");
            countCol.setExpression(eg.call("count"));
            summaryWindow.columnsAppend(countCol);

            dateRangeDive.operationsAppend(summaryWindow);

            try (DiveResult dr = da.openDiveResult(referencePath.toString(), dateRangeDive)) {
                List<List<DisplayCell>> data = dr.display(0, 1, 0, dimensionNames.size() + 1);
                List<Long> counts = new ArrayList<>();
                // Iterates over the returned columns, each a one-row list, so every entry lines up
                // with one summary column.
                for (int i = 0; i < data.size(); ++i) {
                    double count = data.get(i).get(0).asDouble();
                    // A NaN count is stored as null rather than cast, since casting NaN to long
                    // would give zero.
                    if (Double.isNaN(count)) {
                        counts.add(null);  // for counts from dimcount() calls
                    } else {
                        // Non-NaN values are truncated to `long` by the cast.
                        counts.add((long) count);
                    }
                }

                t.stop("Calculated dimension counts");
                return counts;
            } catch (SpectreError se) {
                throw new DiError("Error getting dimension counts: " + se.getMessage(), se);
            }
        }
    }

    /**
     * Combines each of config, quickviews and windows with `TableMerger`, passing the inner
     * chain's part first and this file's part second. An absent inner part is passed as null, and
     * a null merge result becomes an empty `Optional`. The inner result's source is kept
     * unchanged.
     */
    private static TableSourceInfo _mergeSourceInfos(AnalysisTableGrammar.AnalysisTableFile file, TableSourceInfo sourceInfo) {
        AnalysisTableGrammar.TableConfig mergedConfig = TableMerger.mergeTableConfig(sourceInfo.tableConfig.orElse(null), file.getConfig());
        AnalysisTableGrammar.TableQuickviews mergedQuickviews = TableMerger.mergeTableQuickviews(sourceInfo.tableQuickviews.orElse(null), file.getQuickviews());
        AnalysisTableGrammar.TableWindows mergedWindows = TableMerger.mergeTableWindows(sourceInfo.tableWindows.orElse(null), file.getWindows());
        return new TableSourceInfo(sourceInfo.source, Optional.ofNullable(mergedConfig), Optional.ofNullable(mergedQuickviews), Optional.ofNullable(mergedWindows));
    }

}
