/*
 * Base for where a source's data comes from, rebuilt from JSON by its "type" tag into a local
 * file, a project URL or a shared resource; any other tag throws SafeBugError. Subclasses report
 * the content type that SourceContentSettings.create dispatches on, describe themselves, and
 * refresh through a DiveAssist client.
 */
package com.zallabex.jconnector.source;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;

import org.json.JSONObject;

public abstract class SourceResource {

    protected JSONObject _json;

    protected SourceResource(JSONObject json) {
        _json = json;
    }

    static SourceResource fromJson(JSONObject json) {
        String type = json.getString("type");
        if ( type.equals("local-file")) {
            return SourceResourceLocalFile.fromJson(json);
        }
        else if ( type.equals("project-url")) {
            return SourceResourceProjectUrl.fromJson(json);
        }
        else if ( type.equals("shared")) {
            return SourceResourceShared.fromJson(json);
        }
        else {
            throw new SafeBugError("unexpected resource type " + type);
        }
    }

    /**
     * May throw DiError, which SourceContentSettings.create passes on to its caller.
     */
    abstract public String getContentType() throws DiError;

    JSONObject toJson() {
        return _json;
    }

    abstract String describe();

    abstract boolean refresh(DiveAssist client) throws DiError, IOException;

}
