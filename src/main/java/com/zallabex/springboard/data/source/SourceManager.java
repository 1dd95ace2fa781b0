package com.zallabex.springboard.data.source;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.factory.Factory;
import com.zallabex.factory.FactoryException;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.filesystem.GenericFilesystem;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.filesystem.SwitchboardFilesystem;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.data.query.BasicScope;
import com.zallabex.springboard.data.query.BasicSource;
import com.zallabex.springboard.data.query.CplanSource;
import com.zallabex.springboard.data.query.FactorySource;
import com.zallabex.springboard.data.query.RegisteredSource;
import com.zallabex.springboard.data.query.Source;
import com.zallabex.springboard.data.query.TimeAnchor;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.PathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Makes sources from source definitions and gets information about them.
 */
public class SourceManager {

    /** Interface to a class that gets instances of Factory classes. */
    public interface FactoryGetter {
        /** Gets an instance of a factory. */
        Factory call(GenericPath factoryPath) throws FactoryException;
    }

    /** Gets the inline cplan for a registered source. */
    public interface RegisteredSourceGetter {
        /** Gets the inline cplan for a registered source. */
        DiveGrammar.InlineCplan call(String sourceName) throws DiError;
    }

    // The DiveAssist instance, used in getting source info.  This is not passed to the sources.
    private DiveAssist _diveAssist;
    // The filesystem.
    private GenericFilesystem _filesystem;
    // The reference path.  Used to resolve relative paths in data source definitions.
    private GenericPath _referencePath;
    // Gets instances of factories.
    private FactoryGetter _factoryGetter;
    // Cache of source info, keyed by source.
    private final Map<Source, SourceInfo> _sourceInfoCache = new HashMap<Source, SourceInfo>();
    // Gets information about a registered source.  May be null.
    private RegisteredSourceGetter _registeredSourceGetter;

    // Property metadata values.
    private static final String PROP_TYPE_SYSTEM = "System";
    /**
     * Property names are matched with Name.equals against the name column of the metadata rows.
     */
    private static final Name PROP_CURRENT_DATE = new Name("Current Date");
    private static final Name PROP_DATE_DIMENSION = new Name("Date Dimension");
    private static final Name PROP_AI_DATA_ACCESS = new Name("AI Data Access");
    private static final Name PROP_DESCRIPTION = new Name("Description");
    
    // String to indicate that the anchor date should be today's date.
    private static final String TODAY_STR = "today";

    // String to indicate that the anchor date should be null.
    private static final String NONE_STR = "none";

    /** Creates an instance. 
     * @param diveAssist may be null
     */
    public SourceManager(DiveAssist diveAssist,
                         GenericFilesystem filesystem,
                         GenericPath referencePath,
                         FactoryGetter factoryGetter,
                         RegisteredSourceGetter registeredSourceGetter) {
        _diveAssist = diveAssist;
        _filesystem = filesystem;
        _referencePath = referencePath;
        _factoryGetter = factoryGetter;
        _registeredSourceGetter = registeredSourceGetter;
    }

    /** 
     * Creates an instance for testing.  This instance may only be used to make sources of certain
     * types (like BasicSources).
     */
    public static SourceManager forTesting() {
        SwitchboardFilesystem fs = SwitchboardFilesystem.FILESYSTEM;
        // The null DiveAssist makes _getSourceInfo return empty info without running any metadata
        // query.
        return new SourceManager(null, fs, fs.path("project://__test/_"), null, null);
    }

    // Gets information about a source.  This call is cached.  Caution: if the cplan of a source
    // ever changes (including its reference path being relocated), the cached value will be
    // stale.
    private synchronized SourceInfo _getSourceInfo(Source source) throws DiError {
        // With no DiveAssist the properties dive cannot run, so empty info is returned and nothing
        // is cached.
        if (_diveAssist == null) {
            return SourceInfo.forTesting();
        }
        // The method is synchronized so the lookup and the put cannot race. Sources that are equal
        // by equals and hashCode share one cached entry and one query.
        SourceInfo ret = _sourceInfoCache.get(source);
        if (ret == null) {
            // A source's own reference path override takes precedence over the manager's path.
            GenericPath refPath = source.getReferencePathOverride().orElse(_referencePath);
            ret = _sourceInfoForCplan(_diveAssist, refPath, source.makeCplan());
            _sourceInfoCache.put(source, ret);
        }
        return ret;
    }
    
    /** 
     * Makes a source.
     * @param name the name of the source
     * @param scopes the scopes to select, or null for no scopes
     * @param plcontext the parameter context
     * @param sdef the source definition
     * @param states the parameter states
     */
    public Source makeSource(Name name,
                             Set<Name> scopes,
                             ParameterContext plcontext, 
                             SpringboardGrammar.SourceDefinition sdef,
                             Map<Name, ParameterState> states) throws DiError {
        if (sdef instanceof SpringboardGrammar.FileSource) {
            SpringboardGrammar.FileSource fs = (SpringboardGrammar.FileSource) sdef;
            // The path string goes to the source constructors as is. refPath is the same path
            // resolved against _referencePath, and is used for the factory lookup and for
            // messages.
            String path = fs.getFilePath().getPath(plcontext);
            GenericPath refPath = _filesystem.path(_referencePath, path);
            
            // Matchers are tried in order: cplan, basic scope, then factory. Only factory sources
            // accept scopes.
            if (CplanSource.matchPath(path)) {
                if (scopes != null) {
                    throw new DiError("Cannot select scopes in source \"" + name + "\"");
                }
                return new CplanSource(path, states, this::_getSourceInfo);
            }
            else if (BasicScope.matchPath(path)) {
                if (scopes != null) {
                    throw new DiError("Cannot select scopes in source \"" + name + "\"");
                }
                BasicScope scope = new BasicScope(path, states);
                // The basic source holds a single scope keyed by the source's own name.
                return new BasicSource(Map.of(name, scope), this::_getSourceInfo);
            }
            else if (FactorySource.matchPath(path)) {
                Optional<GenericPath> allTimePath = Optional.empty();
                DiveGrammar.InlineCplan cplan = null;
                // Without scopes no cplan is fetched, so the source gets a null cplan and an empty
                // all-time path.
                if (scopes != null) {
                    try {
                        cplan = _factoryGetter.call(refPath).getInlineCplanOptimizedForScopes(scopes);
                    }
                    catch (FactoryException ex) {
                        throw new DiError("Error in factory at " + refPath + ": " + ex.getMessage(), ex);
                    }

                    // When the optimized cplan has no raw path, the all-time path is the factory's
                    // all-measures cplan under refPath, i.e. refPath + "/" +
                    // ALL_MEASURES_CPLAN_PATH.
                    if (cplan.getRawPath() == null) {
                        GenericPath tmp = _filesystem.path(refPath + "/" + Factory.ALL_MEASURES_CPLAN_PATH.toString());
                        allTimePath = Optional.of(tmp);
                    }
                }
                return new FactorySource(path, scopes, states, this::_getSourceInfo, allTimePath, cplan);
            }
            else {
                // No matcher accepted the path. The extension is used only in the message.
                String ext = PathUtils.getExtension(_filesystem.filename(refPath));
                throw new DiError("Unexpected extension \"" + ext + "\" in data source \"" + name + "\"");
            }
        }
        else if (sdef instanceof SpringboardGrammar.NamedSource) {
            SpringboardGrammar.NamedSource ns = (SpringboardGrammar.NamedSource) sdef;
            String rsName = ns.getName().getName(plcontext);
            // Registered sources do not accept scopes either.
            if (scopes != null) {
                throw new DiError("Cannot select scopes in source \"" + name + "\"");
            }
            return new RegisteredSource(rsName, this::_getSourceInfo, _registeredSourceGetter);
        }
        else {
            // Any other definition type is reported as an internal bug, not a user error.
            throw new BugError("source type " + sdef.getSdl().getName());
        }
    }

    // Gets information about the underlying cplan from its system properties.
    private static SourceInfo _sourceInfoForCplan(DiveAssist da, GenericPath refPath, DiveGrammar.InlineCplan cplan) throws DiError {
        // These defaults remain when a property is absent: the anchor is today and everything else
        // is empty.
        ExprGen expr = new ExprGen();
        TimeAnchor anchorDate = TimeAnchor.TODAY;
        Optional<Name> dateDim = Optional.empty();
        Optional<String> aiDataAccess = Optional.empty();
        Optional<String> description = Optional.empty();

        // Prepare and execute the metadata query.
        DiveResult results;
        // Only the dive is timed. The timer is closed by try-with-resources even if the dive
        // throws.
        try (DiTimer dt = new DiTimer()) {
            DiveGrammar.Dive dive = DiveAssistUtil.getMetadataDive(cplan, DiveAssistUtil.METADATA_TYPE_CPLAN_PROPERTIES);
            try {
                results = da.openDiveResult(refPath.toString(), dive);
            }
            catch (SpectreError ex) {
                throw new DiError("Error getting cplan properties: " + ex.getMessage(), ex);
            }
            // stop is reached only when the dive succeeds.
            dt.stop("cPlan properties metadata dive");
        }
        
        // Parse the results.  Figure out the column indexes in case the order ever changes.
        try {
            int colCount = results.getColumnCount();
            Map<String, Integer> colIndexes = new HashMap<String, Integer>();
            for (int c = 0; c < colCount; ++c) {
                colIndexes.put(results.getColumnName(c), c);
            }
            // All three property columns must be present in the result.
            int nameCol = colIndexes.get(DiveAssistUtil.PROPERTY_NAME_METADATA);
            int typeCol = colIndexes.get(DiveAssistUtil.PROPERTY_TYPE_METADATA);
            int valueCol = colIndexes.get(DiveAssistUtil.PROPERTY_VALUE_METADATA);

            // The row count is narrowed to int. The display result is column-major: the outer list
            // is indexed by column and the inner list by row.
            int rowCount = (int) results.getRowCount();
            List<List<DisplayCell>> displayColumns = results.display(0L, rowCount, 0, colCount);
            for (int r = 0; r < rowCount; ++r) {
                Name name = new Name(displayColumns.get(nameCol).get(r).toString());
                String type = displayColumns.get(typeCol).get(r).toString();
                String value = displayColumns.get(valueCol).get(r).toString();
                
                // Only rows whose type is System, compared case-insensitively, are read. A later
                // row with the same name overwrites an earlier one.
                if (type.equalsIgnoreCase(PROP_TYPE_SYSTEM)) {
                    if (name.equals(PROP_CURRENT_DATE)) {
                        // "today" and "none" are compared case-insensitively, and an empty value
                        // means the same as "none".
                        if (value.equalsIgnoreCase(TODAY_STR)) {
                            // Keep the default anchor of today.
                        }
                        else if (value.isEmpty() || value.equalsIgnoreCase(NONE_STR)) {
                            // No anchor date.
                            anchorDate = null;
                        }
                        else {
                            DateValue val;
                            try {
                                // Any other value must parse in YYYY/MM/DD form, or the whole
                                // lookup fails.
                                val = DateValue.fromString("YYYY/MM/DD", value);
                            }
                            catch (DateParseError | DateFormatError ex) {
                                throw new DiError("Could not parse anchor date \"" + value + "\"");
                            }
                            // The anchor holds an expression that reads the Current Date property
                            // at query time, plus the parsed value.
                            Expression todaysDate = expr.call("date", 
                                                              expr.call("cplan_system_property", 
                                                                        expr.literal(PROP_CURRENT_DATE.toString())));
                            anchorDate = new TimeAnchor(todaysDate, val);
                        }
                    }
                    else if (name.equals(PROP_DATE_DIMENSION)) {
                        // An empty value leaves the dimension unset rather than making an empty
                        // Name.
                        if (!value.isEmpty()) {
                            dateDim = Optional.of(new Name(value));
                        }
                    }
                    else if (name.equals(PROP_AI_DATA_ACCESS)) {
                        if (!value.isEmpty()) {
                            aiDataAccess = Optional.of(value);
                        }
                    }
                    else if (name.equals(PROP_DESCRIPTION)) {
                        if (!value.isEmpty()) {
                            description = Optional.of(value);
                        }
                    }
                }
            }
        }
        finally {
            // The result is closed even when parsing throws.
            results.close();
        }
        // A null anchor becomes an empty Optional, meaning time does not apply.
        return new SourceInfo(Optional.ofNullable(anchorDate), dateDim, aiDataAccess, description);
    }
}
