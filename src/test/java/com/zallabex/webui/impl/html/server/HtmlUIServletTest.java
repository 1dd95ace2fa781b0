/*
 * Starts Tomcat on a free port with ExampleHtmlUIServlet, whose data root holds one
 * customizations/html template. It checks the page served at the root: status 200, the main div,
 * and the template's text with [APPID] filled in.
 */
package com.zallabex.webui.impl.html.server;

import static org.junit.jupiter.api.Assertions.*;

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

class HtmlUIServletTest {

    @Test
    void exampleServletSendsMainPageFromTemplates(@TempDir Path dir) throws Exception {
        Path html = Files.createDirectories(dir.resolve("data/customizations/html"));
        // [APPID] must come back as diw, the same word as in the main div's id and class.
        Files.writeString(html.resolve("hello.html"), "<p>Hello from [APPID]</p>\n");
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(dir.toString());
        tomcat.setPort(0);
        Context ctx = tomcat.addContext("", null);
        Tomcat.addServlet(ctx, "example", new ExampleHtmlUIServlet())
                .addInitParameter("dataroot", dir.resolve("data").toString());
        ctx.addServletMappingDecoded("/*", "example");
        tomcat.getConnector();
        tomcat.start();
        try {
            String base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
            HttpResponse<String> res = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(base + "/")).build(),
                    HttpResponse.BodyHandlers.ofString());
            // Only a request for the root is made; no event is sent to /inst.
            assertEquals(200, res.statusCode());
            assertTrue(res.body().contains("<div id=\"diw_main\" class=\"diw\">"), res.body());
            assertTrue(res.body().contains("<p>Hello from diw</p>"), res.body());
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
