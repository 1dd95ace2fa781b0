/*
 * Wraps one column's JSON object, built from a calculation's info by create and read back by the
 * getters. Optional attributes are written only when present, so readers fall back to defaults.
 * String getters use optString, which gives an empty string for a missing key, and the unique
 * value count uses -1 to mean absent. The type predicates all classify the single "type" string.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.source.requests.SourceCalcsRequest;
import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceTableColumn {
    /**
     * Holds the JSON by reference; when obtained through SourceTable.getColumn, this is the
     * table's own array entry.
     */
    private JSONObject _json;
    private SourceTableColumn(JSONObject json) { _json = json; }
    static SourceTableColumn fromJson(JSONObject json) { return new SourceTableColumn(json); }

    static SourceTableColumn create(SourceCalcsRequest.CalcInfo info, Map<Name, Long> uniqueValueCounts) {
        JSONObject columnJson = new JSONObject()
                .put("name", info.name().toString())
                .put("suggestedDimension", info.suggestedDimension());
        // An empty type string is treated like no type: the key is left out, so getHasUnknownType
        // reports the column as unknown.
        if (info.type() != null && !info.type().isEmpty()) {
            columnJson.put("type", info.type());
        }
        if (info.label() != null) {
            columnJson.put("label", info.label());
        }
        if (info.format() != null) {
            columnJson.put("format", info.format());
        }
        if (uniqueValueCounts.containsKey(info.name())) {
            // Keyed by the column name; a name missing from the map leaves the key out, and
            // getUniqueValueCount then returns empty.
            columnJson.put("uniqueValueCount", uniqueValueCounts.get(info.name()));
        }
        if (info.summaryType() != null) {
            columnJson.put("summaryType", info.summaryType());
        }
        if (info.requiredDimensions() != null) {
            columnJson.put("requiredDimensions", info.requiredDimensions());
        }
        if (info.defaultUsage() != null) {
            columnJson.put("defaultUsage", info.defaultUsage());
        }
        // isCalc marks columns that were not generated automatically; generated ones omit the key
        // and read back as false.
        if (!info.automaticallyGenerated()) {
            columnJson.put("isCalc", true);
        }
        if (info.description() != null) {
            columnJson.put("description", info.description());
        }
        if (info.category() != null) {
            columnJson.put("category", info.category());
        }
        // A null or empty notes list writes nothing, and getNotes then returns an empty list.
        if (info.notes() != null && !info.notes().isEmpty()) {
            JSONArray notesJson = new JSONArray();
            for (SourceCalcsRequest.MetadataNote note : info.notes()) {
                notesJson.put(new JSONObject().put("label", note.label()).put("text", note.text()));
            }
            columnJson.put("notes", notesJson);
        }
        return new SourceTableColumn(columnJson);
    }
    JSONObject toJson() { return _json; }

    public boolean getIsFixed100() {
        // optString returns an empty string rather than null for a missing type, so a column
        // without a type is false here and true in getHasUnknownType.
        String type = _json.optString("type");
        return type != null && type.equals("fixed100");
    }
    public boolean getIsDouble() {
        String type = _json.optString("type");
        return type != null && type.equals("double");
    }
    public boolean getIsString() {
        String type = _json.optString("type");
        return type != null && type.equals("string");
    }
    public boolean getIsNumeric() {
        String type = _json.optString("type");
        // Numeric covers integer, fixed100 and double; temporal, below, covers date, period and
        // datetime.
        return (type != null && (type.equals("integer") || type.equals("fixed100") || type.equals("double")));
    }
    public boolean getIsTemporal() {
        String type = _json.optString("type");
        return (type != null && (type.equals("date") || type.equals("period") || type.equals("datetime")));
    }
    public boolean getIsDate() {
        String type = _json.optString("type");
        return type != null && type.equals("date");
    }
    public boolean getHasUnknownType() {
        String type = _json.optString("type");
        // A missing type, an empty string or the literal "unknown" all count as unknown.
        return (type == null || type.equals("") || type.equals("unknown"));
    }

    public boolean getIsSuggestedDimension() { return _json.getBoolean("suggestedDimension"); }

    // returns the dimensions (i.e. column names) required for this column, or null if none are stored
    public List<String> getRequiredDimensions() {
        JSONArray requiredDimensionsJson = _json.optJSONArray("requiredDimensions");
        List<String> requiredDimensions = null;
        if (requiredDimensionsJson != null) {
            // Each element becomes its string form; JSON null entries become null through
            // Objects.toString's default. Stream.toList returns an unmodifiable list.
            requiredDimensions = requiredDimensionsJson.toList().stream()
                    .map(name -> Objects.toString(name, null)).toList();
        }
        return requiredDimensions;
    }

    /**
     * Needed because getFormat returns an empty string both when no format is stored and when the
     * stored format is empty.
     */
    public boolean hasFormat() { return _json.has("format"); }
    public String getFormat() { return _json.optString("format"); }
    public String getDefaultUsage() { return _json.optString("defaultUsage"); }
    public boolean isCalc() { return _json.optBoolean("isCalc", false); }

    public OptionalLong getUniqueValueCount() {
        // -1 stands for absent, and any stored negative value is also reported as empty.
        long uniqueValueCount = _json.optLong("uniqueValueCount", -1);
        if (uniqueValueCount < 0) {
            return OptionalLong.empty();
        }
        else {
            return OptionalLong.of(uniqueValueCount);
        }
    }

    public String getDescription() { return _json.optString("description"); }
    public String getCategory() { return _json.optString("category"); }

    public List<SourceCalcsRequest.MetadataNote> getNotes() {
        JSONArray notesJson = _json.optJSONArray("notes");
        List<SourceCalcsRequest.MetadataNote> notes = new ArrayList<>();
        if (notesJson != null) {
            for (int i = 0; i < notesJson.length(); i++) {
                JSONObject noteJson = notesJson.getJSONObject(i);
                // A note missing its label or text makes getString throw a JSONException.
                notes.add(new SourceCalcsRequest.MetadataNote(noteJson.getString("label"), noteJson.getString("text")));
            }
        }
        return notes;
    }
}
