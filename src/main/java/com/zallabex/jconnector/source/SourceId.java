/*
 * Identifies a source by a JSON object with an id and optional organization and provider ids, and
 * maps it to a relative storage path. Equality, hashing and toString all go through the held JSON.
 */
package com.zallabex.jconnector.source;

import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;

public class SourceId {
    protected JSONObject _json;

    public SourceId(String id) {
        // Map.of rejects a null id with a NullPointerException.
        _json = new JSONObject(Map.of("id", id));
    }

    protected SourceId(JSONObject json) {
        _json = json;
    }

    public static SourceId fromJson(JSONObject json) {
        // Null JSON gives a null id rather than an empty one.
        if (json != null) {
            return new SourceId(json);
        } else {
            return null;
        }
    }

    public String getOrganizationId() {
        return _json.optString("organizationId", null);
    }

    public String getProviderId() {
        return _json.optString("providerId", null);
    }

    public String getId() {
        return _json.optString("id");
    }

    public Path getPath() {
        // With org o1, provider p1 and id s1 the path is _orgs/o1/_connectors/p1/s1. Provider
        // alone gives _connectors/p1/s1, and organization alone gives _orgs/s1, which leaves the
        // organization id out of the path.
        String organizationId = getOrganizationId();
        String providerId = getProviderId();
        String id = getId();
        if ((organizationId != null) && (providerId != null)) {
            return Path.of("_orgs", organizationId, "_connectors", providerId, id);
        } else if (providerId != null) {
            return Path.of("_connectors", providerId, id);
        } else if (organizationId != null) {
            return Path.of("_orgs", id);
        } else {
            return Path.of(id);
        }
    }

    public JSONObject toJson() {
        return _json;
    }

    public int hashCode() {
        return _json.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if ((other == null) || (getClass() != other.getClass())) return false;
        SourceId that = (SourceId) other;
        return _json.equals(that._json);
    }

    public String toString() {
        return _json.toString();
    }

}
