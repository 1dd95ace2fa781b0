/*
 * A project-URL source reuses the local-file model but keeps a project URL string under "path".
 * getFilePath is overridden to parse that string and return the URL's project path, so inherited
 * logic such as getContentType classifies by that path's extension.
 */
package com.zallabex.jconnector.source;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;

import org.json.JSONObject;

public class SourceResourceProjectUrl extends SourceResourceLocalFile {
    protected SourceResourceProjectUrl(JSONObject json) {
        super(json);
    }

    static SourceResourceProjectUrl fromJson(JSONObject json) {
        return new SourceResourceProjectUrl(json);
    }

    static SourceResourceProjectUrl createProjectUrl(ProjectUrl projectUrl) {
        JSONObject json = new JSONObject()
            .put("type", "project-url")
            .put("path", projectUrl.toString());
        return new SourceResourceProjectUrl(json);
    }

    String describe() {
        return "project-url " + getFilePath();
    }

    public String getFilePath() {
        ProjectUrl p = new ProjectUrl(getProjectUrl());
        return p.getProjectPath().toString();
    }

    /**
     * Reads the raw stored string through the parent accessor, bypassing the override above.
     */
    public String getProjectUrl() {
        return super.getFilePath();
    }

    boolean refresh(DiveAssist assist) throws DiError, IOException {
        // No file is checked; size and time are zeroed and a change is reported on every call.
        _json.put("fileSize", 0);
        _json.put("modifiedTime", 0);
        return true;
    }
}
