package com.zallabex.jconnector.source;

import org.json.JSONObject;

/**
 * A column configuration object
 */
public class SourceTableSettingsColumn
{
    /**
     * Construct a column setting object
     * @param json The JSON with settings
     */
    private SourceTableSettingsColumn(JSONObject json)
    {
        _json = json;
    }
    public static SourceTableSettingsColumn create(String name)
    {
        // Only "name" is set. Type and format stay absent until written elsewhere.
        JSONObject json = new JSONObject()
                .put("name", name);
        return new SourceTableSettingsColumn(json);        
    }
    static SourceTableSettingsColumn fromJson(JSONObject json)
    {
        return new SourceTableSettingsColumn(json);
    }
    JSONObject toJson()
    {
        return _json;
    }
    
    /**
     * Get the column name
     * @return The column name
     */
    public String getName()
    {
        // Throws JSONException if "name" is missing. Objects from create always have it.
        return _json.getString("name");
    }

    /**
     * Get the column type
     * @return The column type
     */
    public String getType()
    {
        // Returns an empty string when "type" is absent.
        return _json.optString("type");
    }

    /**
     * Get the table column format
     * @return The column format, empty if not set
     */
    public String getFormat()
    {
        return _json.optString("format");
    }
    
    private JSONObject _json;
}
