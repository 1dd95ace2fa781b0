/*
 * Models a source backed by a file on local disk. Its JSON state holds a "type" tag and the file
 * "path", and after a refresh it also holds the file's "fileSize" and "modifiedTime". Content type
 * comes only from the path's extension. refresh compares the file's current modification time with
 * the stored one to report whether the file changed since the last refresh.
 */
package com.zallabex.jconnector.source;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import org.json.JSONObject;

public class SourceResourceLocalFile extends SourceResource {
    protected SourceResourceLocalFile(JSONObject json) {
        super(json);
    }

    static SourceResourceLocalFile fromJson(JSONObject json) {
        return new SourceResourceLocalFile(json);
    }

    static SourceResourceLocalFile createLocalFile(Path filePath) {
        JSONObject json = new JSONObject()
            .put("type", "local-file")
            .put("path", filePath.toString());
        return new SourceResourceLocalFile(json);
    }

    public String getFilePath() { return _json.getString("path"); }

    public String getContentType() throws DiError {
        String localFilePath = getFilePath();
        // The extension is everything after the last dot; with no dot, lastIndexOf gives -1 and
        // the whole path is compared, so "data.csv" gives "csv" while "README" matches nothing and
        // throws.
        String localFileExtension = localFilePath.substring(localFilePath.lastIndexOf('.') + 1);
        if (localFileExtension.equals("xlsx")) {
            return "workbook";
        }
        else if (localFileExtension.equals("txt") ||
            localFileExtension.equals("csv") ||
            localFileExtension.equals("tsv")) {
            return "text";
        }
        else if (localFileExtension.equals("cbase") ||
            localFileExtension.equals("flow") ||
            localFileExtension.equals("cplan") ||
            localFileExtension.equals("tnl") ||
            localFileExtension.equals("dive")) {
            // These types are returned as the extension itself, e.g. "model.cbase" gives "cbase".
            return localFileExtension;
        }
        else {
            throw new DiError("Unsupported file type: " + localFilePath);
        }
    }

    private Path getLocalFilePath() { return Path.of(getFilePath()); }

    String describe() {
        return "local-file " + getLocalFilePath();
    }

    boolean refresh(DiveAssist assist) throws DiError, IOException {
        Path localFilePath = getLocalFilePath();
        BasicFileAttributes attrs = Files.readAttributes(localFilePath, BasicFileAttributes.class);
        // Truncating to whole seconds before formatting as an ISO-8601 instant means sub-second
        // changes do not count. optString below yields an empty string when no time is stored yet,
        // so the first refresh reports a change.
        String newModifiedTime = attrs.lastModifiedTime().toInstant().truncatedTo(ChronoUnit.SECONDS).toString();
        if (Objects.equals(_json.optString("modifiedTime"), newModifiedTime)) {
            return false;
        }
        // Size and time are stored only when the time differs, so a file rewritten within the same
        // truncated second keeps its old size.
        _json.put("fileSize", attrs.size());
        _json.put("modifiedTime", newModifiedTime);
        return true;
    }
}
