/*
 * Packs a report, and optionally its source data, into a zip and uploads it to the sharing
 * service. It also downloads shared reports back into the session's source and report folders, and
 * wraps the service's report and collection operations. Most operations send the account id,
 * access token, machine id and install id through ServiceRpc.sharingRpc and turn an "error" field
 * in the answer into a SafeDiError. Upload and download instead post directly to endpoints
 * resolved against the configured sharing service address. A download is staged in a temporary
 * directory, rewritten through the Source and Report unwrap methods, and only then moved under the
 * session's roots.
 */
package com.zallabex.jconnector.sharing;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.collection.Collection;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.report.ReportRoot;
import com.zallabex.jconnector.report.ReportSharing;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.jconnector.util.FileUtil;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.DiError;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields; every call gets its account, paths and service
 * settings from the session and connector passed in.
 */
public class Sharing {

    /**
     * Builds the zip in memory and returns its bytes. A non-null sourceDatabasePath means data is
     * shared, which adds source/data.cbase and source/config.at to the zip. With a null path the
     * zip holds three entries: source/info.json, report/info.json and report/table.at.
     */
    public static byte[] wrapReport(JavaConnector connector, Source source, Path sourceDatabasePath, Report report, AnalysisTableFile tableFile) throws IOException, DiError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);

        // Derived from the path alone and passed both to the source info wrapper and to the report
        // table wrapper.
        boolean shareData = sourceDatabasePath != null;

        zip.putNextEntry(new ZipEntry("source/info.json"));
        zip.write(source.wrapInfoJson(shareData).toString(4, 0, true).getBytes());
        zip.closeEntry();

        if (sourceDatabasePath != null) {
            zip.putNextEntry(new ZipEntry("source/data.cbase"));
            // Files.copy streams the database file into the open entry without closing the zip
            // stream, so closeEntry can follow and later entries can still be written.
            Files.copy(sourceDatabasePath, zip);
            zip.closeEntry();

            zip.putNextEntry(new ZipEntry("source/config.at"));
            zip.write(source.wrapConfigAt().toString().getBytes());
            zip.closeEntry();
        }

        zip.putNextEntry(new ZipEntry("report/info.json"));
        zip.write(report.wrapInfoJson().toString(4, 0, true).getBytes());
        zip.closeEntry();

        zip.putNextEntry(new ZipEntry("report/table.at"));
        zip.write(Report.wrapTableFile(tableFile, shareData).toString().getBytes());
        zip.closeEntry();

        // Closing the zip writes its central directory; taking the bytes before this would yield
        // an incomplete archive.
        zip.close();
        return out.toByteArray();
    }

    /**
     * Uploads in two steps. The report-upload-start RPC returns an upload token and a size limit,
     * and the zip is then posted to report-upload-finish with that token in a header. Returns the
     * id the service gives the report.
     */
    public static String uploadReport(UserSession session, JavaConnector connector, byte[] reportZipBytes, Source source, Report report) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject req = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId());

        // A report already marked shared is sent with its id as replaceReportId; otherwise the key
        // is left out.
        if (report.getShared())
            req.put("replaceReportId", report.getId());

        // Sent only when the source id carries a provider id.
        String connectorId = source.getId().getProviderId();
        if (connectorId != null)
            req.put("requiredConnectorId", connectorId);

        // The RPC answer holds either an "error" string or an "ok" object. The error case is
        // checked first because getJSONObject("ok") throws when the key is absent.
        JSONObject res = ServiceRpc.sharingRpc(session, connector, "report-upload-start", req);
        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
        res = res.getJSONObject("ok");

        String uploadToken = res.getString("uploadToken");
        // Falls back to -1 when the start response has no maxSize.
        int maxSize = res.optInt("maxSize", -1);

        // Size is checked before any bytes are sent. For example, with maxSize 1000 a 1001-byte
        // zip is rejected and a 1000-byte zip passes.
        if (reportZipBytes.length > maxSize)
            throw new SafeDiError("Report is too large (%d bytes)".formatted(reportZipBytes.length));

        // URI.resolve appends the endpoint name when the configured address ends in "/". Otherwise
        // it replaces the address's last path segment with the endpoint name.
        URI endpointUri = URI.create(connector.getConfig().getSharingService()).resolve("report-upload-finish");

        HttpResponse<String> httpResponse;
        try {
            HttpClient client = HttpClient.newBuilder().build();
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(endpointUri)
                    .POST(HttpRequest.BodyPublishers.ofByteArray(reportZipBytes))
                    .header("Content-Type", "application/zip")
                    .header("X-Navo-Upload-Token", uploadToken)
                    .header("X-Navo-App-Version", connector.getAppVersion())
                    .build();
            // The body is read whole as a string because it is parsed as JSON below.
            httpResponse = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (httpResponse.statusCode() != 200)
                throw new SafeDiError("Sharing service returned status code " + httpResponse.statusCode());
        } catch (IOException e) {
            // An IOException is logged with the endpoint and message, then surfaced as a generic
            // SafeDiError without the cause.
            connector.logError(session, "Service request failed (" + endpointUri + "): " + e.getMessage(), e);
            throw new SafeDiError("Couldn't connect to the sharing service");
        }

        // The finish endpoint uses the same error/ok envelope as the RPC calls; the new id is read
        // from ok.report.id.
        res = new JSONObject(httpResponse.body());
        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }

        res = res.getJSONObject("ok").getJSONObject("report");
        return res.getString("id");
    }

    /**
     * Sends the options serialized by ReportSharing.toJson. On success the content of the answer
     * is not read.
     */
    public static void setReportOptions(UserSession session, JavaConnector connector, String reportId, ReportSharing reportSharing) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "report-options-set", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("reportId", reportId)
                .put("sharingOptions", reportSharing.toJson())
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
    }

    /**
     * Reads the options back from ok.sharingOptions into a new ReportSharing.
     */
    public static ReportSharing getReportOptions(UserSession session, JavaConnector connector, String reportId) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "report-options-get", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("reportId", reportId)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }

        res = res.getJSONObject("ok").getJSONObject("sharingOptions");
        return new ReportSharing(res);
    }

    /**
     * A "not-found" error counts as success, so removing a report the service no longer has
     * returns quietly. Any other error throws.
     */
    public static void removeReport(UserSession session, JavaConnector connector, String reportId) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "report-remove", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("reportId", reportId)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            if (error.equals("not-found"))
                return;
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
    }

    /**
     * Returns {"ok": true} once the files are installed. When sending fails with an IOException it
     * returns {"error": "connect-error"} rather than throwing. A non-200 status, or a failure
     * while unpacking, still throws.
     */
    public static JSONObject downloadReport(UserSession session, JavaConnector connector, String reportId) throws IOException, InterruptedException, DiError {
        URI endpointUri = URI.create(connector.getConfig().getSharingService()).resolve("report-download");

        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject req = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("reportId", reportId);

        HttpResponse<InputStream> httpResponse;
        try {
            // Here appVersion travels in the JSON body, whereas the upload sends it as a header.
            req.put("appVersion", connector.getAppVersion());

            HttpClient client = HttpClient.newBuilder().build();
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(endpointUri)
                    .POST(HttpRequest.BodyPublishers.ofString(req.toString()))
                    .header("Content-Type", "application/json")
                    .build();
            JavaConnector.LOGGER.info("Downloading report " + reportId);
            // The body is taken as a stream, so the zip is unpacked as it arrives instead of being
            // held in memory first.
            httpResponse = client.send(request, HttpResponse.BodyHandlers.ofInputStream());
            if (httpResponse.statusCode() != 200)
                throw new SafeDiError("Sharing service returned status code " + httpResponse.statusCode());
        } catch (IOException e) {
            connector.logError(session, "Service request failed (" + endpointUri + "): " + e.getMessage(), e);
            return new JSONObject().put("error", "connect-error");
        }

        // Report metadata comes from response headers. A missing header defaults to read access or
        // a time of 0, and the collection id and folder stay null. A time header that is not a
        // number makes Long.parseLong throw NumberFormatException.
        String accessType = httpResponse.headers().firstValue("X-Navo-Access-Type").orElse("read");
        long createdTime = Long.parseLong(httpResponse.headers().firstValue("X-Navo-Created-Time").orElse("0"));
        long modifiedTime = Long.parseLong(httpResponse.headers().firstValue("X-Navo-Modified-Time").orElse("0"));
        String collectionId = httpResponse.headers().firstValue("X-Navo-Collection-Id").orElse(null);
        String folder = httpResponse.headers().firstValue("X-Navo-Folder").orElse(null);

        // try-with-resources closes the response stream whether or not unpacking succeeds. An
        // IOException from unpacking becomes a SafeDiError with the cause attached.
        try (InputStream in = httpResponse.body()) {
            unwrapReportFiles(session, connector, in, reportId, accessType, createdTime, modifiedTime, collectionId, folder);
        } catch (IOException e) {
            throw new SafeDiError("Failed to unzip report", e);
        }

        return new JSONObject().put("ok", true);
    }

    /**
     * Returns the service's ok object for the report. A missing report and denied access both
     * return null instead of throwing; any other error throws.
     */
    public static JSONObject status(UserSession session, JavaConnector connector, String reportId) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "report-status", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("reportId", reportId)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            if (error.equals("not-found") || error.equals("access-denied"))
                return null;
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }

        return res.getJSONObject("ok");
    }

    /**
     * Reads the zip in one pass into tempDir/source and tempDir/report, then rewrites the metadata
     * through the Source and Report unwrap methods and moves the results into place. Every entry
     * is parsed and written before the first move. So a zip that is malformed, holds an unknown
     * entry or lacks a required entry fails before the live folders are touched. config.at and
     * data.cbase are moved only when data.cbase was present.
     */
    private static void unwrapReportFiles(UserSession session, JavaConnector connector, InputStream in, String reportId, String accessType, long createdTime, long modifiedTime, String collectionId, String folder) throws IOException, DiError {
        // Files are staged in a temporary directory before being moved into place
        Path tempDir = Files.createTempDirectory("navo-temp-");
        Path sourceTemp = tempDir.resolve("source");
        Path reportTemp = tempDir.resolve("report");

        SourceRoot sourceRoot = session.getSourceRoot();
        ReportRoot reportRoot = session.getReportRoot();
        // An existing local report with this id is handed to Report.unwrapInfoJson; the value is
        // null when the report is not yet in the session.
        Report report = reportRoot.hasReportById(reportId) ? reportRoot.getReportById(reportId) : null;

        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            Files.createDirectories(sourceTemp);
            Files.createDirectories(reportTemp);

            boolean hasData = false;
            JSONObject sourceInfoJson = null;
            JSONObject reportInfoJson = null;
            AnalysisTableFile reportTableAt = null;

            ZipEntry zipEntry;
            while ((zipEntry = zip.getNextEntry()) != null) {
                if (zipEntry.isDirectory())
                    continue;
                // Backslashes are turned into slashes, so zips written with Windows separators
                // still match the expected names.
                String name = zipEntry.getName().replace("\\", "/");

                if (name.equals("source/info.json")) {
                    // ZipInputStream signals end of data at the end of the current entry, so the
                    // parser consumes only this entry. The reader is not closed, since closing it
                    // would close the zip stream too.
                    sourceInfoJson = new JSONObject(new BufferedReader(new InputStreamReader(zip)));

                } else if (name.equals("source/config.at")) {
                    Path file = sourceTemp.resolve("config.at");
                    AnalysisTableFile tableFile = GrammarUtils.parseSdlTagFile(new BufferedReader(new InputStreamReader(zip)), "config.at", "analysis table", AnalysisTableFile.class);

                    // The parsed table goes through Source.unwrapConfigAt before its text is
                    // written to the staging folder.
                    Source.unwrapConfigAt(tableFile, sourceRoot, reportId);
                    Files.writeString(file, tableFile.toString());

                } else if (name.equals("source/data.cbase")) {
                    Path file = sourceTemp.resolve("data.cbase");
                    // Only data.cbase sets hasData; config.at on its own does not.
                    hasData = true;
                    Files.copy(zip, file);

                } else if (name.equals("report/info.json")) {
                    reportInfoJson = new JSONObject(new BufferedReader(new InputStreamReader(zip)));

                } else if (name.equals("report/table.at")) {
                    reportTableAt = GrammarUtils.parseSdlTagFile(new BufferedReader(new InputStreamReader(zip)), "table.at", "analysis table", AnalysisTableFile.class);

                } else {
                    // Any other entry name aborts the whole download.
                    throw new SafeBugError("unexpected file " + name);
                }
            }

            if (sourceInfoJson == null)
                throw new SafeBugError("Missing source info");
            if (reportInfoJson == null)
                throw new SafeBugError("Missing report info");
            if (reportTableAt == null)
                throw new SafeBugError("Missing report table file");

            // Runs before the report is unwrapped because Report.unwrapInfoJson takes the SourceId
            // returned here, and that id's path also picks the final source folder.
            SourceId id = Source.unwrapInfoJson(session, sourceInfoJson, sourceRoot, reportId, createdTime, modifiedTime, hasData);
            Path file = sourceTemp.resolve("info.json");
            Files.writeString(file, sourceInfoJson.toString(0, 4, true));

            Report.unwrapInfoJson(reportInfoJson, reportId, id, report, accessType, createdTime, modifiedTime, collectionId, folder);
            file = reportTemp.resolve("info.json");
            Files.writeString(file, reportInfoJson.toString(0, 4, true));

            Report.unwrapTableFile(reportTableAt, sourceRoot, reportId, hasData);
            file = reportTemp.resolve("table.at");
            Files.writeString(file, reportTableAt.toString());

            // Both target folders are built from the downloaded data (the source id path and the
            // report id). Each is checked to lie strictly inside its root before anything is
            // created or moved.
            Path sourceDir = sourceRoot.getPath().resolve(id.getPath());
            Path reportDir = reportRoot.getPath().resolve(reportId);
            checkInsideRoot(sourceRoot.getPath(), sourceDir);
            checkInsideRoot(reportRoot.getPath(), reportDir);

            Files.createDirectories(sourceDir);

            // REPLACE_EXISTING lets a repeated download overwrite the files of an earlier copy of
            // the same report.
            Files.move(sourceTemp.resolve("info.json"), sourceDir.resolve("info.json"), StandardCopyOption.REPLACE_EXISTING);
            if (hasData) {
                Files.move(sourceTemp.resolve("config.at"), sourceDir.resolve("config.at"), StandardCopyOption.REPLACE_EXISTING);
                Files.move(sourceTemp.resolve("data.cbase"), sourceDir.resolve("data.cbase"), StandardCopyOption.REPLACE_EXISTING);
            }

            Files.createDirectories(reportDir);

            Files.move(reportTemp.resolve("info.json"), reportDir.resolve("info.json"), StandardCopyOption.REPLACE_EXISTING);
            Files.move(reportTemp.resolve("table.at"), reportDir.resolve("table.at"), StandardCopyOption.REPLACE_EXISTING);

            JavaConnector.LOGGER.info("Unwrapped report " + reportId);
        } catch (IOException e) {
            // On an I/O failure the staging folder is removed before the error is rethrown.
            FileUtil.removeDirectory(tempDir);
            throw e;
        }
    }

    /**
     * Both paths are made absolute and normalized, so ".." segments are resolved before the
     * comparison. The target must start with the root but not equal it. For example, root
     * /data/reports accepts /data/reports/abc but rejects /data/reports itself and
     * /data/reports/../x, which normalizes to /data/x. Path.startsWith compares whole name
     * elements, so /data/reports2 is rejected as well.
     */
    private static void checkInsideRoot(Path root, Path dir) throws DiError {
        Path base = root.toAbsolutePath().normalize();
        Path target = dir.toAbsolutePath().normalize();
        if (!target.startsWith(base) || target.equals(base))
            throw new SafeBugError("invalid location " + dir);
    }

    /**
     * Asks the service to move the report to the given collection and folder. With org.json,
     * putting a null value removes the key, so a null collectionId or folder is left out of the
     * request.
     */
    public static void moveReport(UserSession session, JavaConnector connector, String reportId, String collectionId, String folder) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "report-set-location", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("reportId", reportId)
                .put("collectionId", collectionId)
                .put("folder", folder)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
    }

    /**
     * The options object is sent as given; nothing is checked locally.
     */
    public static void setCollectionOptions(UserSession session, JavaConnector connector, String collectionId, JSONObject sharingOptions) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "collection-options-set", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("collectionId", collectionId)
                .put("sharingOptions", sharingOptions)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
    }

    /**
     * forOrganization is true whenever the account has a current organization id, and false
     * otherwise.
     */
    public static void updateCollection(UserSession session, JavaConnector connector, String collectionId, String collectionName, String collectionDescription) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "collection-update", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("collectionId", collectionId)
                .put("collectionName", collectionName)
                .put("collectionDescription", collectionDescription)
                .put("forOrganization", session.getAccountRoot().getCurrentOrganizationId() != null)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
    }

    /**
     * Same request shape as the update, minus the name and description. A successful answer is not
     * read.
     */
    public static void deleteCollection(UserSession session, JavaConnector connector, String collectionId) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "collection-delete", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("collectionId", collectionId)
                .put("forOrganization", session.getAccountRoot().getCurrentOrganizationId() != null)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }
    }

    /**
     * Builds the local Collection from ok.collection against the session's collection root and
     * marks it shared before returning it.
     */
    public static Collection createCollection(UserSession session, JavaConnector connector, String collectionName, String collectionDescription) throws IOException, InterruptedException, DiError {
        var accountInfo = session.getAccountRoot().getAccountInfo();
        String accessToken = session.getAccountRoot().getAccessToken();

        JSONObject res = ServiceRpc.sharingRpc(
                session, connector, "collection-create", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("collectionName", collectionName)
                .put("collectionDescription", collectionDescription)
                .put("forOrganization", session.getAccountRoot().getCurrentOrganizationId() != null)
        );

        if (res.has("error")) {
            String error = res.getString("error");
            throw new SafeDiError("Sharing service returned '%s'".formatted(error));
        }

        Collection collection = Collection.fromJson(session.getCollectionRoot(), res.getJSONObject("ok").getJSONObject("collection"));
        collection.setShared(true);
        return collection;
    }
}
