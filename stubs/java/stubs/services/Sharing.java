/*
 * The sharing service of the services stand-in (see Main): shared reports (the zip archives that
 * jconnector.sharing.Sharing uploads, with their sharing options and location), shared collections
 * and groups, as the connector sends them. Rule: what an account shares is seen by every account
 * of its organization (the owner gets access "owner", the others "read"); only the owner changes
 * or removes a report or a collection; any account that sees a group may change or remove it.
 * Times are Unix seconds for reports and ISO instants for collections, as their readers expect.
 */
package stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.zallabex.jconnector.util.TimeUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps every report, pending upload, collection and group in memory only, guarded by this
 * object's lock. A report exists only after report-upload-start hands out a one-use token and
 * uploadFinish consumes it with a readable archive.
 */
final class Sharing {
    /** The largest report archive accepted (the "maxSize" of report-upload-start). */
    private static final int MAX_SIZE = 64 * 1024 * 1024;

    /** A shared report: its listing fields in info, its archive and its sharing options. */
    private static final class Report {
        final JSONObject info = new JSONObject();
        String ownerId;
        String organizationId;
        byte[] zip;
        JSONObject sharingOptions = new JSONObject();
    }

    /** A shared collection or group: its JSON and who it belongs to. */
    private static final class Item {
        final JSONObject json;
        final String ownerId;
        final String organizationId;

        Item(JSONObject json, String ownerId, String organizationId) {
            this.json = json;
            this.ownerId = ownerId;
            this.organizationId = organizationId;
        }
    }

    private final Accounts _accounts;
    private final Map<String, Report> _reports = new LinkedHashMap<>();
    private final Map<String, JSONObject> _uploads = new HashMap<>();
    private final Map<String, Item> _collections = new LinkedHashMap<>();
    private final Map<String, Item> _groups = new LinkedHashMap<>();

    Sharing(Accounts accounts) {
        _accounts = accounts;
    }

    /** The answer to one sharing-service call, or null for an unknown op. */
    synchronized JSONObject rpc(String op, JSONObject req) {
        JSONObject account = _accounts.auth(req);
        String accountId = account.getString("id");
        String organizationId = _accounts.organizationId(account);
        switch (op) {
            case "report-upload-start": {
                String reportId = req.optString("replaceReportId", null);
                if (reportId != null && _reports.containsKey(reportId) && !_reports.get(reportId).ownerId.equals(accountId)) {
                    throw new Main.Refusal("access-denied");
                }
                String token = Main.randomToken();
                _uploads.put(token, Main.set(new JSONObject()
                    .put("accountId", accountId)
                    .put("organizationId", organizationId)
                    .put("reportId", reportId != null ? reportId : Main.randomId("rep-")),
                    "requiredConnectorId", req.opt("requiredConnectorId")));
                return Main.ok(new JSONObject().put("uploadToken", token).put("maxSize", MAX_SIZE));
            }
            case "reports-list": {
                JSONArray reports = new JSONArray();
                for (Report report : _reports.values()) {
                    if (report.organizationId.equals(organizationId)) {
                        reports.put(new JSONObject()
                            .put("report", report.info.copy())
                            .put("accessType", access(report, accountId))
                            .put("sharingOptions", report.sharingOptions.copy()));
                    }
                }
                return Main.ok(new JSONObject().put("reports", reports));
            }
            case "report-status": {
                Report report = visible(req, organizationId);
                return Main.ok(report.info.copy().put("accessType", access(report, accountId)));
            }
            case "report-options-get":
                return Main.ok(new JSONObject().put("sharingOptions", visible(req, organizationId).sharingOptions.copy()));
            case "report-options-set": {
                JSONObject options = req.optJSONObject("sharingOptions");
                owned(req, accountId, organizationId).sharingOptions = options != null ? options : new JSONObject();
                return Main.ok(true);
            }
            case "report-set-location": {
                Report report = owned(req, accountId, organizationId);
                Main.set(report.info, "collectionId", req.opt("collectionId"));
                Main.set(report.info, "folder", req.opt("folder"));
                return Main.ok(true);
            }
            case "report-remove":
                _reports.remove(owned(req, accountId, organizationId).info.getString("id"));
                return Main.ok(true);
            case "collections-list":
                return Main.ok(new JSONObject().put("collections", list(_collections, accountId, organizationId)));
            case "collection-create": {
                String now = TimeUtil.nowStringISO();
                JSONObject collection = new JSONObject()
                    .put("version", 1)
                    .put("minorVersion", 0)
                    .put("id", Main.randomId("col-"))
                    .put("name", req.getString("collectionName"))
                    .put("description", req.optString("collectionDescription", ""))
                    .put("createdTime", now)
                    .put("modifiedTime", now);
                add(_collections, collection, accountId, organizationId, req.optBoolean("forOrganization"));
                return Main.ok(new JSONObject().put("collection", collection.copy()));
            }
            case "collection-update": {
                JSONObject collection = item(_collections, req.optString("collectionId"), accountId, organizationId, true);
                collection.put("name", req.getString("collectionName"));
                collection.put("description", req.optString("collectionDescription", ""));
                collection.put("modifiedTime", TimeUtil.nowStringISO());
                return Main.ok(true);
            }
            case "collection-options-set": {
                JSONObject collection = item(_collections, req.optString("collectionId"), accountId, organizationId, true);
                Main.set(collection, "sharingOptions", req.optJSONObject("sharingOptions"));
                return Main.ok(true);
            }
            case "collection-delete":
                _collections.remove(item(_collections, req.optString("collectionId"), accountId, organizationId, true).getString("id"));
                return Main.ok(true);
            case "groups-list":
                return Main.ok(new JSONObject().put("groups", list(_groups, accountId, organizationId)));
            case "group-add": {
                JSONObject group = new JSONObject()
                    .put("id", Main.randomId("grp-"))
                    .put("name", req.getString("groupName"))
                    .put("ownerId", accountId)
                    .put("forOrganization", req.optBoolean("forOrganization"))
                    .put("users", new JSONArray())
                    .put("emails", new JSONArray());
                add(_groups, group, accountId, organizationId, req.optBoolean("forOrganization"));
                return Main.ok(new JSONObject().put("group", group.copy()));
            }
            case "group-get":
                return Main.ok(new JSONObject().put("group", item(_groups, req.optString("groupId"), accountId, organizationId, false).copy()));
            case "group-update": {
                JSONObject group = item(_groups, req.optString("groupId"), accountId, organizationId, false);
                group.put("name", req.getString("groupName"));
                group.put("users", req.getJSONArray("users"));
                group.put("emails", req.getJSONArray("emails"));
                return Main.ok(true);
            }
            case "group-remove":
                _groups.remove(item(_groups, req.optString("groupId"), accountId, organizationId, false).getString("id"));
                return Main.ok(true);
            default:
                return null;
        }
    }

    /** report-upload-finish: the archive of an upload that report-upload-start allowed. */
    synchronized JSONObject uploadFinish(String token, byte[] zip) throws IOException {
        JSONObject upload = token != null ? _uploads.remove(token) : null;
        if (upload == null) {
            throw new Main.Refusal("access-denied");
        }
        if (zip.length > MAX_SIZE) {
            throw new Main.Refusal("too-large");
        }
        JSONObject reportInfo = reportInfo(zip);
        String reportId = upload.getString("reportId");
        long now = Instant.now().getEpochSecond();
        Report report = _reports.get(reportId);
        if (report == null) {
            report = new Report();
            report.info.put("id", reportId).put("createdTime", now);
            _reports.put(reportId, report);
        }
        report.ownerId = upload.getString("accountId");
        report.organizationId = upload.getString("organizationId");
        report.zip = zip;
        report.info
            .put("ownerId", report.ownerId)
            .put("name", reportInfo.optString("name", ""))
            .put("description", reportInfo.optString("description", ""))
            .put("modifiedTime", now);
        Main.set(report.info, "requiredConnectorId", upload.opt("requiredConnectorId"));
        return Main.ok(new JSONObject().put("report", report.info.copy()));
    }

    /** report-download: the archive, with its access, times and location in X-Navo-* headers. */
    void download(HttpExchange ex, JSONObject req) throws IOException {
        Report report;
        String access;
        synchronized (this) {
            try {
                JSONObject account = _accounts.auth(req);
                report = visible(req, _accounts.organizationId(account));
                access = access(report, account.getString("id"));
            } catch (Main.Refusal r) {
                Main.send(ex, r.getMessage().equals("not-found") ? 404 : 403, new JSONObject().put("error", r.getMessage()));
                return;
            }
        }
        var headers = ex.getResponseHeaders();
        headers.set("X-Navo-Access-Type", access);
        headers.set("X-Navo-Created-Time", String.valueOf(report.info.getLong("createdTime")));
        headers.set("X-Navo-Modified-Time", String.valueOf(report.info.getLong("modifiedTime")));
        if (report.info.opt("collectionId") != null) {
            headers.set("X-Navo-Collection-Id", report.info.getString("collectionId"));
        }
        if (report.info.opt("folder") != null) {
            headers.set("X-Navo-Folder", report.info.getString("folder"));
        }
        Main.send(ex, 200, "application/zip", report.zip);
    }

    private static String access(Report report, String accountId) {
        return report.ownerId.equals(accountId) ? "owner" : "read";
    }

    private Report visible(JSONObject req, String organizationId) {
        Report report = _reports.get(req.optString("reportId"));
        if (report == null) {
            throw new Main.Refusal("not-found");
        }
        if (!report.organizationId.equals(organizationId)) {
            throw new Main.Refusal("access-denied");
        }
        return report;
    }

    private Report owned(JSONObject req, String accountId, String organizationId) {
        Report report = visible(req, organizationId);
        if (!report.ownerId.equals(accountId)) {
            throw new Main.Refusal("access-denied");
        }
        return report;
    }

    private static void add(Map<String, Item> items, JSONObject json, String accountId, String organizationId, boolean forOrganization) {
        items.put(json.getString("id"), new Item(json, accountId, forOrganization ? organizationId : null));
    }

    private static boolean sees(Item item, String accountId, String organizationId) {
        return item.ownerId.equals(accountId) || organizationId.equals(item.organizationId);
    }

    private static JSONArray list(Map<String, Item> items, String accountId, String organizationId) {
        JSONArray list = new JSONArray();
        for (Item item : items.values()) {
            if (sees(item, accountId, organizationId)) {
                list.put(item.json.copy());
            }
        }
        return list;
    }

    private static JSONObject item(Map<String, Item> items, String id, String accountId, String organizationId, boolean ownerOnly) {
        Item item = items.get(id);
        if (item == null || !sees(item, accountId, organizationId)) {
            throw new Main.Refusal("not-found");
        }
        if (ownerOnly && !item.ownerId.equals(accountId)) {
            throw new Main.Refusal("access-denied");
        }
        return item.json;
    }

    /** The report/info.json entry of an archive (its name and description are listed). */
    private static JSONObject reportInfo(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().replace('\\', '/').equals("report/info.json")) {
                    return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        throw new Main.Refusal("invalid-report");
    }
}
