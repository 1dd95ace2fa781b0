package com.zallabex.analysis.skill;

import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Collects a skill's filters and their descriptions; once refused, both come back empty. */
final class SkillFilters {
    /**
     * Insertion order is kept, so filters and descriptions come out in the order they were added.
     * Each key has at most one filter.
     */
    private final Map<String, JSONObject> _filters = new LinkedHashMap<>();
    private final List<SkillDescription> _description = new ArrayList<>();
    /**
     * Null until the first refusal.
     */
    private String _refusal;

    /** A dimension picked from its distinct values. One value becomes an eq, several become an in. */
    void addValues(String key, String label, List<String> values) {
        // A blank value refuses the whole set, not just this dimension.
        if (values.contains("")) {
            refuse(label + " has a blank value, which AI analysis can't filter on");
            return;
        }
        // ["East"] gives {"dim":key,"eq":"East"}, while ["East","West"] gives an "in" array.
        JSONObject filter = values.size() == 1
            ? new JSONObject().put("dim", key).put("eq", values.get(0))
            : new JSONObject().put("dim", key).put("in", new JSONArray(values));
        add(key, new SkillDescription(label, String.join(", ", values)), filter);
    }

    /** Rows the page excluded. */
    void addExcluded(String key, String label, List<String> values) {
        add(key, new SkillDescription(label, "not " + String.join(", ", values)),
            new JSONObject().put("dim", key).put("not_in", new JSONArray(values)));
    }

    /** A range filter; the displayed bounds are given apart from the values. */
    void addBetween(String key, String label, Object from, Object to, String low, String high) {
        add(key, new SkillDescription(label, low + " to " + high),
            new JSONObject().put("dim", key).put("between", new JSONArray().put(from).put(to)));
    }

    private void add(String key, SkillDescription description, JSONObject filter) {
        JSONObject existing = _filters.get(key);
        if (existing != null) {
            // A later filter on a dimension that already has an eq is dropped; any other clash refuses.
            if (!existing.has("eq")) {
                refuse("two of its filters apply to " + key);
            }
            // The dropped filter's description is not recorded either.
            return;
        }
        _filters.put(key, filter);
        _description.add(description);
    }

    /**
     * Only the first reason is kept, so refusal() reports the earliest problem.
     */
    void refuse(String reason) {
        if (_refusal == null) {
            _refusal = reason;
        }
    }

    /** Refuses when a filtered dimension is one this table calculates. */
    void refuseCalculated(Set<Name> dims) {
        // Checks only the filters added so far, so it must be called after all filters are in.
        for (String dim : _filters.keySet()) {
            if (dims.contains(new Name(dim))) {
                refuse("its dimension " + dim
                       + " is calculated by this table, so AI analysis can't filter on it");
            }
        }
    }

    boolean hasFilter(String key) {
        return _filters.containsKey(key);
    }

    String refusal() {
        return _refusal;
    }

    /**
     * Returns copies, so callers can't alter the collected state. After a refusal both lists are
     * empty.
     */
    List<JSONObject> filters() {
        return _refusal == null ? new ArrayList<>(_filters.values()) : List.of();
    }

    List<SkillDescription> description() {
        return _refusal == null ? new ArrayList<>(_description) : List.of();
    }
}
