/*
 * Starts an embedded Tomcat with the example servlet mapped to every path and asks it for
 * /rpc/keepalive. It expects the framework's empty ok answer. The context gets temporary data and
 * app roots and a DiveLine address on a port nothing listens on, so the answer cannot depend on a
 * running DiveLine server.
 */
package com.zallabex.forma2;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormaServletTest {

    @Test
    void exampleServletAnswersKeepalive(@TempDir Path dir) throws Exception {
        int unusedPort;
        // Binding port 0 and closing the socket at once yields a port that was free a moment ago.
        // That port is used below as the DiveLine address.
        try (ServerSocket s = new ServerSocket(0)) {
            unusedPort = s.getLocalPort();
        }
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(dir.toString());
        tomcat.setPort(0);
        Context ctx = tomcat.addContext("", null);
        ctx.addParameter("dataroot", dir.resolve("data").toString());
        ctx.addParameter("approot", Files.createDirectory(dir.resolve("app")).toString());
        ctx.addParameter("diveline.server", "127.0.0.1:" + unusedPort);
        ctx.addParameter("diveline.admin-username", "admin");
        // Load on startup makes Tomcat initialize the servlet during start rather than on the
        // first request.
        Tomcat.addServlet(ctx, "example", new ExampleFormaServlet()).setLoadOnStartup(1);
        ctx.addServletMappingDecoded("/*", "example");
        // Creates the default connector. The earlier setPort(0) gives it a free port, which is
        // read back after start.
        tomcat.getConnector();
        tomcat.start();
        try {
            String base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
            HttpResponse<String> res = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(base + "/rpc/keepalive")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, res.statusCode());
            assertEquals("{\"ok\":{}}", res.body());
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
