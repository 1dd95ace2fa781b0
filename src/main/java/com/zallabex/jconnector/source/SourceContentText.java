/*
 * Builds text-content JSON from a map of named properties and reports it for display and usage
 * tracking. createText copies only non-empty encoding and delimiter values, so a missing value
 * comes back from the getters as an empty string.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.Name;

import java.util.Map;

import org.json.JSONObject;

public class SourceContentText extends SourceContent {

    /**
     * Property names looked up in the map passed to createText.
     */
    protected static final Name PROP_ENCODING = new Name("_text_encoding");
    protected static final Name PROP_DELIMITER = new Name("_text_delimiter");

    protected SourceContentText(JSONObject json) {
        super(json);
    }

    static SourceContentText fromJson(JSONObject json) {
        return new SourceContentText(json);
    }

    static SourceContentText createText(SourceResource resource, Map<Name,String> properties) {
        JSONObject json = new JSONObject()
                .put("type", "text");

        // get the _text_encoding
        String encoding = properties.get(PROP_ENCODING);
        if ( encoding != null && !encoding.isEmpty() ) {
            json.put("encoding", encoding);
        }
        // get the _text_delimiter
        String delimiter = properties.get(PROP_DELIMITER);
        // A null or empty delimiter leaves the key out. "," becomes "comma" and a tab character
        // becomes "tab", while any other value, such as ";", is stored unchanged.
        if ( delimiter != null && !delimiter.isEmpty() ) {
            if (delimiter.equals(",")) delimiter = "comma";
            else if (delimiter.equals("\t")) delimiter = "tab";
            json.put("delimiter", delimiter);
        }

        return new SourceContentText(json);
    }

    public String getEncoding() {
        return _json.optString("encoding");
    }

    public String getDelimiter() {
        return _json.optString("delimiter");
    }

    String describe() {
        // With encoding UTF-8 and delimiter comma, this returns "text encoding=UTF-8
        // delimiter=comma".
        String desc = "text";
        String encoding = getEncoding();
        if ( encoding != null ) desc += " encoding=" + encoding;
        String delimiter = getDelimiter();
        if ( delimiter != null ) desc += " delimiter=" + delimiter;
        return desc;
    }

    void setUsageInfo(CurrentUsageSession usage) {
        usage.put("content.type", "text");
        usage.put("content.encoding", getEncoding());
        // Records the stored delimiter word, so a "," property shows up here as comma.
        usage.put("content.delimiter", getDelimiter());
    }

}
