/*
 * Builds a map of connector entries keyed by id from a JSON object's "connectors" array. It keeps
 * only entries whose allowed list admits the given email. Array items that are not objects, or
 * that fail to parse or to pass the check, are dropped without notice. find and has look up
 * entries by id, and toMap returns the entries' outer JSON as plain maps.
 */
package com.zallabex.jconnector.providers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProviderInfo {
    protected Map<String, ProviderEntry> _entries;

    protected ProviderInfo(Map<String, ProviderEntry> entries) {
        this._entries = entries;
    }

    public static ProviderInfo createEmpty() {
        // An empty object has no "connectors" array, so the map stays empty and the null email is
        // never checked.
        return fromJson(new JSONObject(), null);
    }

    public static ProviderInfo fromJson(JSONObject json, String email) {
        var connectorsArray = json.optJSONArray("connectors");

        var connectors = new HashMap<String, ProviderEntry>();
        if (connectorsArray != null) {
            for (int i = 0; i < connectorsArray.length(); i++) {
                var el = connectorsArray.optJSONObject(i);
                if (el == null) {
                    continue;
                }

                // Catching Throwable also skips unknown types, missing ids and bad nested JSON, so
                // one broken entry does not stop the rest.
                try {
                    var connector = ProviderEntry.fromJson(el);
                    if (!connector.isAllowed(email)) {
                        continue;
                    }
                    // When two entries share an id, the later one in the array replaces the
                    // earlier.
                    connectors.put(connector.getId(), connector);
                } catch (Throwable t) {
                    // skip invalid connector definitions
                }
            }
        }

        return new ProviderInfo(connectors);
    }

    public Map<String, Object> toMap() {
        // The list order follows HashMap iteration, not the order of the input array.
        return Map.of("connectors", this._entries.values().stream().map(x -> x.toJson().toMap()).toList());
    }

    public ProviderEntry find(String id) {
        return this._entries.get(id);
    }

    public boolean has(String id) {
        return this._entries.containsKey(id);
    }
}
