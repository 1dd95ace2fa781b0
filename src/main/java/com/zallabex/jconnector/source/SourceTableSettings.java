package com.zallabex.jconnector.source;

import com.zallabex.jconnector.source.requests.SourceCalcsRequest;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.util.DiError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This represents table settings like columns.type and format
 * used by table analytics
 */
public class SourceTableSettings
{
    /**
     * Constructor
     */
    protected SourceTableSettings(JSONObject json)
    {
        // The JSON is held by reference, so update and removeColumn change the same object that
        // toJson returns.
        _json = json;
    }
    static SourceTableSettings fromJson(JSONObject json)
    {
        return new SourceTableSettings(json);
    }
    /**
     * Create a default set from scratch
     * @return An empty settings object
     */
    static SourceTableSettings create() throws DiError
    {
        // Every other method expects the "columns" key to be present. getJSONArray throws
        // JSONException without it.
        JSONObject json = new JSONObject()
                .put("columns", new JSONArray());
        return new SourceTableSettings(json);
    }

    /**
     * Get column count
     * @return columns array count
     */
    public int getColumnCount()
    {
        return _json.getJSONArray("columns").length();
    }

    /**
     * Get a column
     * @param columnIndex The column index to pull
     * @return table settings for a column
     */
    public SourceTableSettingsColumn getColumn(int columnIndex)
    {
        // An index outside the array makes getJSONObject throw JSONException.
        return SourceTableSettingsColumn.fromJson(
                _json.getJSONArray("columns").getJSONObject(columnIndex));
    }

    /**
     * Get a column by name
     * @param name The column name
     * @return table settings for the column, or null if not found
     */
    public SourceTableSettingsColumn getColumn(Name name)
    {
        JSONArray columns = _json.getJSONArray("columns");
        for (int i = 0; i < columns.length(); i++)
        {
            JSONObject column = columns.getJSONObject(i);
            // The first matching entry wins. An entry without "name" makes getString throw.
            if (name.matches(column.getString("name")))
                return SourceTableSettingsColumn.fromJson(column);
        }
        return null;
    }

    /**
     * Update the columns to match the given calcs, keeping existing
     * settings for names that are already present
     * 
     * @param changes The calcs to keep columns for
     */
    void update(List<SourceCalcsRequest.CalcInfo> changes)
    {
        // Accumulate any changes into a new array
        JSONArray usrColumns = new JSONArray();
        // Columns not named in changes are dropped, and the new order follows changes. A duplicate
        // name yields a repeated entry.
        for (SourceCalcsRequest.CalcInfo change : changes)
        {
            SourceTableSettingsColumn col = getColumn(change.name());
            if (col == null)
                col = SourceTableSettingsColumn.create(change.name().toString());
            usrColumns.put(col.toJson());
        }
        // The array is replaced only after the loop, so every getColumn call above reads the old
        // settings.
        _json.put("columns", usrColumns);   
    }
    
    void removeColumn(int index)
    {
        JSONArray columns = _json.getJSONArray("columns");
        columns.remove(index);
    }

    JSONObject toJson()
    {
        // This is the live object, not a copy.
        return _json;
    }

    // Internal representation
    protected JSONObject _json;
}
