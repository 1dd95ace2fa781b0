/*
 * Runs a login through libclient against a stubs.dlserver server that holds one user. The server
 * writes its key store into a temporary directory and listens on a port the system picks.
 * client_ssl is set to accept any certificate, and because that setting is global, stop resets it
 * with nulls after closing the server. The test opens a connection, makes one raw remote call and
 * then a password login, and reads the result back from the env.
 */
package com.zallabex.libclient;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.dlserver.Main;
import stubs.dlserver.Store;

/** Connecting, the version call and a password login through libclient, against the DiveLine stand-in. */
class ClientLoginTest {

    @TempDir
    static Path dir;
    static Main server;

    @BeforeAll
    static void start() throws Exception {
        Store store = new Store();
        store.addUser("ann", "secret");
        // Port 0 picks a free port, which getPort() supplies for the connection address.
        server = new Main(store, 0, dir.resolve("key.p12").toFile()).start();
        client_ssl.setup(cert -> true, null); // the stand-in's self-signed key
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        client_ssl.setup(null, null);
    }

    @Test
    void versionCallAndPasswordLogin() throws Exception {
        dienv env = new dienv();
        // client.init must come before open_connection, because the connection is then read from
        // env.client_envp.
        client.init(env, null);
        try {
            client.open_connection(env, "127.0.0.1:" + server.getPort(), "ClientLoginTest", "1.0");
            // The call passes no arguments (null arglist) and returns an rpc_result with a status
            // and named return values.
            rpc_result version = env.client_envp.getConnection().remote_call(8194, 1, null);

            assertEquals(0, version.status);
            // The server's reported version must equal the one the client library itself reports.
            assertEquals(client_diveline.version(env), version.returns.unwrap_string("version"));

            client_auth.password_login(env, "ann", "secret", false, false);

            assertEquals("ann", client.get_username(env));
            assertTrue(env.client_envp.getAuthState().authenticated());
        } finally {
            // destroy in finally frees the env even when an assertion fails.
            client.destroy(env);
        }
    }
}
