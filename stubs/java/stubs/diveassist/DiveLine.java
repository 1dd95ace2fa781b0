/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. It is the stand-in's connection to a DiveLine server, made
 * through the project's own libclient as the engine makes it: the auth state that the DiveLine gives
 * (preauth), password and token logins, the DiveLine's published tables, and the files of a
 * published table, which it copies into a local folder (<mirror>/<project>/<path>) so that a dive
 * on a "project://" reference reads them as it reads local files. One process holds one connection.
 * The connection is TLS, and the server's key is trusted as the JVM's default trust store says:
 * -Djavax.net.ssl.trustStore=FILE -Djavax.net.ssl.trustStorePassword=..., which stubs/bin/diveassist
 * takes from JDK_JAVA_OPTIONS in the environment of the program that starts it.
 */
package stubs.diveassist;

import com.zallabex.libclient.client;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_cfg;
import com.zallabex.libclient.client_files;
import com.zallabex.libclient.published_table_info;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;

final class DiveLine {
    private static final String PROJECT = "project://";
    private static final dienv ENV = new dienv();
    private static String _server;
    private static Path _mirror;

    /** Connects to server (host:port) as program/version, unless this process is connected to it already. */
    static void open(String server, String program, String version) throws errobj_exception, IOException {
        if (server.equals(_server) && client.is_connected(ENV)) return;
        close();
        client.init(ENV, null);
        client.open_connection(ENV, server, program, version);
        _server = server;
    }

    /** The auth state (as described for a web client) of username, or with none the DiveLine's default. */
    static String preauth(String username) throws errobj_exception {
        return new JSONObject(client_auth.preauthenticate(ENV, username.isEmpty() ? null : username, null)).toString();
    }

    /** Signs in with a password; the name the DiveLine signed in. */
    static String login(String username, String password) throws errobj_exception {
        client_auth.password_login(ENV, username, password, false, false);
        return client.get_username(ENV);
    }

    /** Signs in with a token of the given type ("oidc bearer", "user access token"); the name the DiveLine signed in. */
    static String tokenLogin(String type, String token) throws errobj_exception {
        client_auth.token_login(ENV, client_auth.stringToTokenType(type), token, false);
        return client.get_username(ENV);
    }

    /** The published tables of a catalog and schema: table name, project and path of each. */
    static List<String[]> published(String catalog, String schema) throws errobj_exception {
        List<String[]> tables = new ArrayList<>();
        for (published_table_info t : client_cfg.get_published_table_infos(ENV)) {
            if (matches(t.catalog, catalog) && matches(t.schema, schema)) tables.add(new String[] {t.table, t.project, t.path});
        }
        return tables;
    }

    private static boolean matches(String given, String asked) {
        return given == null || given.isEmpty() || given.equalsIgnoreCase(asked);
    }

    /** The local folder standing for the folder of a "project://Name/dir/_" reference path, or null for another path. */
    static Path base(String prefix) {
        if (!prefix.startsWith(PROJECT)) return null;
        String rest = prefix.substring(PROJECT.length());
        return mirror().resolve(rest.substring(0, rest.lastIndexOf('/') + 1)).normalize();
    }

    /**
     * A file named in a dive whose folder is a project's (see base): copied from the DiveLine (an
     * absolute name is within the project) and the local copy returned; null for any other folder.
     */
    static Path fetch(Path base, String file) {
        if (_mirror == null || !base.startsWith(_mirror) || base.equals(_mirror)) return null;
        Path root = _mirror.resolve(_mirror.relativize(base).getName(0));
        Path local = (file.startsWith(PROJECT) ? _mirror.resolve(file.substring(PROJECT.length()))
                : file.startsWith("/") ? root.resolve(file.substring(1)) : base.resolve(file)).normalize();
        if (!local.startsWith(_mirror) || _mirror.relativize(local).getNameCount() < 2)
            throw new StandInError("Cannot open file " + file + ": outside the project");
        String url = PROJECT + _mirror.relativize(local).toString().replace('\\', '/');
        if (_server == null || !client.is_logged_in(ENV))
            throw new StandInError("Cannot open file " + url + ": not signed in to a DiveLine");
        try {
            Files.createDirectories(local.getParent());
            try (OutputStream out = Files.newOutputStream(local)) {
                client_files.download(ENV, client_files.NAMESPACE_PROJECT, url, 0, 0, out);
            }
        } catch (errobj_exception | IOException e) {
            throw new StandInError("Cannot open file " + url + ": " + e.getMessage(), e);
        }
        return local;
    }

    private static Path mirror() {
        try {
            if (_mirror == null) _mirror = Files.createTempDirectory("diveassist-dl").toRealPath();
            return _mirror;
        } catch (IOException e) {
            throw new StandInError("Cannot make a folder for published tables: " + e.getMessage(), e);
        }
    }

    /** Closes the connection and removes the local copies. */
    static void close() throws IOException {
        if (_server != null) client.destroy(ENV);
        _server = null;
        if (_mirror == null) return;
        try (Stream<Path> files = Files.walk(_mirror)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.deleteIfExists(p);
        }
        _mirror = null;
    }
}
