package com.zallabex.factory;

import com.zallabex.spectre.Name;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fabric representation of a Measure.
 */
public class FactoryMeasure {

    private final JSONObject _json;
    private final Name _name;

    public static final String PROP_NAME = "name";
    public static final String PROP_ID = "id";
    public static final String PROP_FORMAT = "format";
    public static final String PROP_LABEL = "label";
    public static final String PROP_VALUE_TYPE = "value_type";
    public static final String PROP_CATEGORY = "category";
    public static final String PROP_VIEWS = "views";
    public static final String PROP_DESCRIPTION = "description";
    public static final String PROP_DEFINITION = "definition";
    public static final String PROP_REFERENCE = "reference";
    public static final String PROP_GOOD_DIRECTION = "good_direction";
    public static final String PROP_CALCULATION = "calculation";
    public static final String PROP_EFFECTIVE_FILTER = "filter";
    public static final String PROP_LOCAL_FILTER = "local_filter";
    public static final String PROP_ORIGIN = "origin";
    public static final String PROP_SHIFT_CURRENT_DATE = "shift_current_date";
    public static final String PROP_ALTERNATE_NAME = "alternate_name";
    public static final String PROP_CUSTOM_PROPERTIES = "custom_properties";
    public static final String PROP_RELATED_MEASURES = "related_measures";
    public static final String PROP_THRESHOLDS = "thresholds";
    public static final String PROP_THRESHOLD_TYPE = "threshold_type";
    public static final String PROP_THRESHOLD_NAME = "threshold_name";
    public static final String PROP_THRESHOLD_OF = "threshold_of";
    public final static String PROP_ANALYSES = "analyses";
    public final static String PROP_DEFAULT_ANALYSIS = "default_analysis";
    public final static String PROP_ANALYSIS_TABLES = "analysis_tables";
    public final static String PROP_DEFAULT_ANALYSIS_TABLE = "default_analysis_table";
    public static final String PROP_IN_MEASURE_REFERENCES = "in_measure_references";
    public static final String PROP_OUT_MEASURE_REFERENCES = "out_measure_references";
    public static final String PROP_IN_RULE_REFERENCES = "in_rule_references";
    public static final String PROP_OUT_RULE_REFERENCES = "out_rule_references";

    /**
     * Throws JSONException when "name" is missing or not a string. The Name is fixed at
     * construction and does not follow later edits to the JSON.
     */
    FactoryMeasure(JSONObject measure) {
        _json = measure;
        _name = new Name(_json.getString(PROP_NAME));
    }

    /**
     * @return The whole JSON definition.
     */
    public JSONObject getJson() {
        // Returns the live object, so changes made through it affect every getter that reads the
        // JSON.
        return _json;
    }

    /**
     * @return Name of the Measure.
     */
    public Name getName() {
        return _name;
    }

    /**
     * @return Numeric ID or absent (for Dynamic measures)
     */
    public Optional<String> getId() {
        return Optional.ofNullable(_json.optString(PROP_ID));
    }

    /**
     * @return Possible values: time, cube, part, fact.
     */
    public String getCategory() {
        // Throws JSONException when "category" is absent.
        return _json.getString(PROP_CATEGORY);
    }

    /**
     * @return Possible values: numeric, string, date.
     */
    public String getValueType() {
        return _json.getString(PROP_VALUE_TYPE);
    }

    /**
     * @return Name of the Scope, if the Measure uses only one defined Scope.
     */
    public Optional<Name> getScopeName() {
        // Empty when there are no scopes or several distinct ones. A "views" array that repeats
        // one name counts as a single scope.
        Set<Name> scopes = getScopeNames();
        return (scopes.size() == 1) ? Optional.of(scopes.iterator().next()) : Optional.empty();
    }

    /**
     * @return Names of the Scopes used by the Measure ("views" property.)
     */
    public Set<Name> getScopeNames() {
        // Throws JSONException when "views" is absent or not an array.
        JSONArray measureViews = _json.getJSONArray(PROP_VIEWS);

        // Each call builds a new set, so callers may modify it freely.
        Set<Name> scopeNames = new HashSet<>();

        for (int i = 0; i < measureViews.length(); i++) {
            String scopeRef = measureViews.getString(i);
            scopeNames.add(new Name(scopeRef));
        }

        return scopeNames;
    }

    /**
     * @return Simple number format or absent. E.g: "#,###.##".
     */
    public Optional<String> getFormat() {
        return Optional.ofNullable(_json.optString(PROP_FORMAT));
    }

    /**
     * @return Comment to be displayed in client applications or absent.
     */
    public Optional<String> getDescription() {
        return Optional.ofNullable(_json.optString(PROP_DESCRIPTION));
    }

    /**
     * @return Definition of the Measure, in free text, or absent.
     */
    public Optional<String> getDefinition() {
        return Optional.ofNullable(_json.optString(PROP_DEFINITION));
    }

    /**
     * @return Reference name of the Measure, in free text, or absent.
     */
    public Optional<String> getReference() {
        return Optional.ofNullable(_json.optString(PROP_REFERENCE));
    }

    /**
     * @return The calculation, using SDL language.
     */
    public String getCalculation() {
        // Throws JSONException when "calculation" is absent.
        return _json.getString(PROP_CALCULATION);
    }

    /**
     * @return Direction in which higher values of the calculation are considered good.
     *          One of "out", "in", "none".
     */
    public String getGoodDirection() {
        return _json.getString(PROP_GOOD_DIRECTION);
    }

    /**
     * @return A boolean SDL expression that must be true for the Measure to be calculated, or absent.
     *          (When absent, the Measure must be always calculated.)
     */
    public Optional<String> getLocalFilter() {
        return Optional.ofNullable(_json.optString(PROP_LOCAL_FILTER));
    }

    /**
     * @return The Scope effective filter, which may include extra conditions imposed by the Measure itself (as the
     * "local_filter"). Or absent if no filter is applied.
     */
    public Optional<String> getEffectiveFilter() {
        return Optional.ofNullable(_json.optString(PROP_EFFECTIVE_FILTER));
    }

    /**
     * When false, the synchronized current date is used.
     * When true, the shifted current date is used
     *  and the value at the synchronized current date is considered "previous" (it is used for comparisons).
     * This flag should be false most of the times, but it is needed for specific dates of interest, as the first day
     * of the last week, instead of using date filters.
     */
    public boolean getShiftCurrentDate() {
        // A missing value counts as false.
        return _json.optBoolean(PROP_SHIFT_CURRENT_DATE, false);
    }

    /**
     * "Database": the values of the Measure are imported from an external Data-Set.
     * "In-Base": the values of the Measure are saved in an internal (loadable) SDL table.
     * "Calculated": the values of the Measure are the result of calculations over the
     * values of other Measures, using the build-in rules engine.
     */
    public String getOrigin() {
        // Throws JSONException when "origin" is absent.
        return _json.getString(PROP_ORIGIN);
    }

    /**
     * Alternate Name is needed when the original "Name" of the Measure is
     * a reserved word, so it cannot be used as "fact" of the Scope.
     * For example "Sales Items" can be used as the "Alternate Name".
     */
    public Optional<Name> getAlternateName() {
        return Optional.ofNullable(_json.optString(PROP_ALTERNATE_NAME)).map(x -> new Name(x));
    }

    public Optional<Name> getParentMeasureName() {
        return Optional.ofNullable(_json.optString(PROP_THRESHOLD_OF)).map(x -> new Name(x));
    }

    /**
     * A map of custom properties (value for every property may be of any valid JSON type.)
     */
    public JSONObject getCustomProperties() {
        // When present, the stored object is returned, and edits to it change this measure.
        // Otherwise a new detached object is made on every call, so edits to it are lost.
        return Optional.ofNullable(_json.optJSONObject(PROP_CUSTOM_PROPERTIES)).orElseGet(() -> new JSONObject());
    }

    /**
     * Secondary measures are, in addition to the name of the Measure itself, usually lower and upper "threshold"
     * values to color, group and filter results (like "good" and "warning" values of KPI)
     * @param type Type of the threshold Measure, for example "low"
     * @return Name of the additional Measure or absent.
     */
    public Optional<Name> getAuxMeasureName(Name type) {
        // A missing "thresholds" array means no auxiliary measures. Each entry must carry string
        // type and name fields, or JSONException is thrown.
        JSONArray thresholds = _json.optJSONArray(PROP_THRESHOLDS);
        if (thresholds != null) {
            for (int i = 0; i < thresholds.length(); i++) {
                JSONObject threshold = thresholds.getJSONObject(i);
                // The first threshold whose type matches wins. Later entries of the same type are
                // ignored.
                if (type.matches(threshold.getString(PROP_THRESHOLD_TYPE))) {
                    return Optional.of(new Name(threshold.getString(PROP_THRESHOLD_NAME)));
                }
            }
        }
        return Optional.empty();
    }

    /**
     * @return Label of the measure, or name when the label is absent.
     */
    public String getLabel() {
        String label = _json.optString(PROP_LABEL);
        // An empty label falls back to the name, just like a missing one.
        if (label == null || label.isEmpty()) {
            label = this.getName().toString();
        }
        return label;
    }

    /**
     * @return An analysis, implied in one of the "analyses" items, from the "analyses" collection, having exactly that specified name.
     */
    public Optional<FactoryMeasureAnalysis> getAnalysis(Name analysisName) {
        // Throws JSONException when "analyses" is absent. The first entry with a matching name
        // wins.
        JSONArray jAnalyses = _json.getJSONArray(PROP_ANALYSES);
        for (int i = 0; i < jAnalyses.length(); i++) {
            JSONObject jAnalysis = jAnalyses.getJSONObject(i);
            if (analysisName.matches(jAnalysis.optString(FactoryMeasureAnalysis.PROP_NAME))) {
                return Optional.of(new FactoryMeasureAnalysis(jAnalysis));
            }
        }
        return Optional.empty();
    }

    /**
     * @return If the value "default_analysis" is present, then the associated Analysis.
     *          Otherwise the "Custom" Analysis, when exists in the "analyses" array.
     *          Otherwise, the first Analysis in the "analyses" array.
     *          Otherwise, if the "analyses" array is empty, then Absent.
     */
    public Optional<FactoryMeasureAnalysis> getDefaultAnalysis() {
        // A "default_analysis" that is not a JSON object is ignored here, and the fallback search
        // runs instead.
        JSONObject jDefaultAnalysis = _json.optJSONObject(PROP_DEFAULT_ANALYSIS);
        if (jDefaultAnalysis == null) {
            JSONArray jAnalyses = _json.getJSONArray(PROP_ANALYSES);
            if (jAnalyses.length() == 0) {
                return Optional.empty();
            }

            Name customAnalysisName = new Name("Custom");

            // If an analysis named "Custom" is not found, jDefault will stay to the first by default.
            jDefaultAnalysis = jAnalyses.getJSONObject(0);
            // The search starts at 1 because entry 0 is already the fallback. If several entries
            // are named "Custom", the last one wins.
            for (int i = 1; i < jAnalyses.length(); i++) {
                JSONObject jAnalysis = jAnalyses.getJSONObject(i);
                if (customAnalysisName.matches(jAnalysis.optString(FactoryMeasureAnalysis.PROP_NAME))) {
                    jDefaultAnalysis = jAnalysis;
                }
            }
        }

        // The FactoryMeasureAnalysis constructor throws JSONException if the chosen entry has no
        // "name".
        return Optional.of(new FactoryMeasureAnalysis(jDefaultAnalysis));
    }

    /**
     * @return Collection of Measure names referenced by the calculation of the Measure.
     */
    public Set<Name> getReferencedMeasures() {

        Set<Name> names = new HashSet<>();
        // A missing reference list gives an empty, mutable set rather than an error.
        JSONArray inMeasureReferences = _json.optJSONArray(PROP_IN_MEASURE_REFERENCES);
        if (inMeasureReferences == null) {
            return names;
        }

        for (int index = 0; index < inMeasureReferences.length(); index++) {
            String measure = inMeasureReferences.optString(index);
            names.add(new Name(measure));
        }

        return names;
    }
}
