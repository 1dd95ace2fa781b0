/*
 * Wraps one data set's JSON, reading its name at construction. Rule names are gathered from the
 * "rules" array on first request and cached as an unmodifiable set. Later calls return that same
 * set.
 */
package com.zallabex.factory;

import com.zallabex.spectre.Name;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryDataSet
{
    private final JSONObject _json;
    private final Name _name;

    public static final String PROP_NAME = "name";

    public static final String PROP_RULES = "rules";
    /**
     * Key of each rule object's name, read inside the PROP_RULES array.
     */
    public static final String PROP_RULE_NAME = "name";

    public static final String PROP_OUT_DIMENSION_REFERENCES = "out_dimension_references";
    public static final String PROP_DIMENSION = "dimension";
    public static final String PROP_LABEL = "label";

    FactoryDataSet(JSONObject json)
    {
        _json = json;
        _name = new Name(_json.getString(PROP_NAME));
    }

    public JSONObject getJson() { return _json; }
    public Name getName() { return _name; }

    // Cache stuff

    private Set<Name> _cachedRuleNames = null;

    /**
     * Synchronized so concurrent first calls build the set only once. The field is assigned only
     * after the loop completes.
     */
    private synchronized void _makeRuleCaches()
    {
        if (_cachedRuleNames != null) return;
        Set<Name> ruleNames = new HashSet<>();
        // getJSONArray throws JSONException when "rules" is absent. In that case the cache stays
        // null and each later call fails the same way.
        JSONArray jArrRules = _json.getJSONArray(PROP_RULES);
        for (int i=0; i<jArrRules.length(); i++) {
            JSONObject jObRule = jArrRules.getJSONObject(i);
            Name ruleName = new Name(jObRule.getString(PROP_RULE_NAME));
            ruleNames.add(ruleName);
        }
        _cachedRuleNames = Collections.unmodifiableSet(ruleNames);
    }

    public Set<Name> getRuleNames()
    {
        _makeRuleCaches();
        return _cachedRuleNames;
    }
}
