/*
 * Reports whether a filesystem path exists and its last-modified time truncated to whole seconds.
 * Only NoSuchFileException marks the file as missing. Any other failure, for example a bad path or
 * a read error, goes to the outer catch and is returned as a BugError.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/check-local-source
// Body: { path: filesystem path }  
// Returns: { fileExists: boolean, modifiedTime: ISO Instant, or "" if the file does not exist }
public class HandlerCheckLocalSource {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try (DiTimer timerScope = new DiTimer()) { 
            JSONObject requestJson = new JSONObject(context.body());
            // The file is assumed to exist until reading its attributes throws
            // NoSuchFileException.
            boolean fileExists = true;
            String modifiedAt = "";
            try {
                BasicFileAttributes attrs = Files.readAttributes(Path.of(requestJson.getString("path")), BasicFileAttributes.class);
                // Truncation drops fractions of a second, so a time of 12:30:45.678 is reported as
                // 12:30:45 in ISO-8601 Instant form.
                modifiedAt = attrs.lastModifiedTime().toInstant().truncatedTo(ChronoUnit.SECONDS).toString();
            } catch (NoSuchFileException nsfe) {
                // modifiedAt keeps its initial value when the file does not exist.
                fileExists = false;
            }
            context.json(Map.of("ok", Map.of("fileExists", fileExists, "modifiedTime", modifiedAt)));
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
