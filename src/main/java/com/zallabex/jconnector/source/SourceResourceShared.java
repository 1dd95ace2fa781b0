/*
 * Models a shared source whose JSON "path" points at an internal copy on local disk, which
 * setInternalPath can repoint. Only cbase content is accepted. refresh uses the same change test
 * as local files: the internal file's modification time, truncated to seconds, is compared with
 * the stored "modifiedTime", and "fileSize" and the time are updated when they differ.
 */
package com.zallabex.jconnector.source;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.util.FileUtil;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import org.json.JSONObject;

public class SourceResourceShared extends SourceResource {
    protected SourceResourceShared(JSONObject json) {
        super(json);
    }

    static SourceResourceShared fromJson(JSONObject json) { return new SourceResourceShared(json); }

    static SourceResourceShared createShared(Path localInternalPath) throws IOException {
        JSONObject json = new JSONObject()
                .put("type", "shared")
                .put("path", localInternalPath.toString());
        return new SourceResourceShared(json);
    }

    public Path getInternalPath() { return Path.of(_json.getString("path")); }

    public String getContentType() throws DiError {
        // TODO: if shared file is text, workbook, etc. rather than cbase
        Path localInternalPath = Path.of(_json.getString("path"));
        // Any extension from FileUtil.getExtensionLower other than "cbase" raises a DiError naming
        // just the file name, not the full path.
        String extension = FileUtil.getExtensionLower(localInternalPath);
        if (extension.equals("cbase")) {
            return "cbase";
        }
        else {
            throw new DiError("Unsupported file type: " + localInternalPath.getFileName());
        }
    }

    public void setInternalPath(Path localInternalPath) {
        // Only the path changes; the stored size and time still describe the previous file until
        // the next refresh compares the new file's time against them.
        _json.put("path", localInternalPath.toString());
    }

    String describe() {
        return "shared " + getInternalPath();
    }

    boolean refresh(DiveAssist assist) throws DiError, IOException {
        Path internalPath = getInternalPath();
        // Throws IOException if the internal file does not exist, leaving the JSON unchanged.
        BasicFileAttributes attrs = Files.readAttributes(internalPath, BasicFileAttributes.class);
        String newModifiedTime = attrs.lastModifiedTime().toInstant().truncatedTo(ChronoUnit.SECONDS).toString();
        if (Objects.equals(_json.optString("modifiedTime"), newModifiedTime)) {
            return false;
        }
        _json.put("fileSize", attrs.size());
        _json.put("modifiedTime", newModifiedTime);
        return true;
    }
}
