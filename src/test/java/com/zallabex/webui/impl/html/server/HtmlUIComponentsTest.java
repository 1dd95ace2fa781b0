/*
 * Tests webui widgets that ExampleHtmlUIServlet's setupUI builds. Most tests build them directly
 * with no container. The project dialog is instead reached through Tomcat on a free port with a
 * single HTTP event. exampleUI initialises the servlet with a null data root and passes null
 * request and response, which the example's setupUI never reads. MESSAGES gives back each message
 * name unchanged, so rendered labels are the bare names, such as 'cancel'.
 */
package com.zallabex.webui.impl.html.server;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.webui.WebUI;
import com.zallabex.webui.WebUIFileChooser;
import com.zallabex.webui.components.WebUIListBox;
import com.zallabex.webui.components.WebUIPulldown;
import com.zallabex.webui.components.WebUITable;
import com.zallabex.webui.dialogs.WebUIProjectDialog;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.util.WebUIMessages;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The webui components and dialogs as an application on {@link ExampleHtmlUIServlet} uses them. */
class HtmlUIComponentsTest {

    private static final WebUIMessages MESSAGES = new WebUIMessages() {
        // formatMessage ignores its params as well, so formatted text is also just the name.
        public String getMessage(String name) { return name; }
        public String formatMessage(String name, Object[] params) { return name; }
    };

    private static WebUI exampleUI() throws Exception {
        ExampleHtmlUIServlet servlet = new ExampleHtmlUIServlet();
        servlet.init((String) null);
        return servlet.setupUI(null, null);
    }

    @Test
    void listBoxSelectionFollowsRemovedAndMovedValues() throws Exception {
        WebUIListBox list = exampleUI().newListBox();
        list.setAvailableValues(new String[] { "a", "b", "c", "d" });
        list.setSelectedIndexes(new int[] { 1, 3 });
        // Removing "b" drops it from the selection and shifts the selected "d" from 3 to 2;
        // removing "a" next shifts "d" to 1.
        list.removeValue(1);
        assertArrayEquals(new int[] { 2 }, list.getSelectedIndexes());
        list.removeValue(0);
        assertArrayEquals(new String[] { "c", "d" }, list.getAvailableValues());
        assertArrayEquals(new int[] { 1 }, list.getSelectedIndexes());
        // Moving "c" down swaps it with "d", so the selection follows "d" to index 0; moving the
        // item at 1 up swaps them back and "d" returns to 1.
        list.moveValueDown(0);
        assertArrayEquals(new int[] { 0 }, list.getSelectedIndexes());
        list.moveValueUp(1);
        assertArrayEquals(new int[] { 1 }, list.getSelectedIndexes());
    }

    @Test
    void pulldownAndTableReportTheirSelection() throws Exception {
        WebUI ui = exampleUI();
        WebUIPulldown pulldown = ui.newPulldown();
        pulldown.setAvailableValues(new String[] { "x", "y" });
        // Setting the available values selects nothing, so no value is reported.
        assertNull(pulldown.getSelectedValue());
        WebUITable table = ui.newTable();
        table.setData(3, 2, 0, 0, new int[] { 1 }, null);
        // The int array given to setData comes back unchanged from getSelectedRows.
        assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
    }

    @Test
    void fileChooserOpensOnFileSystemWithoutProjects() throws Exception {
        // One object stands for the file system and its only, empty, root folder.
        Object fs = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { WebUIFileChooser.WebUIFileSystem.class, WebUIFileChooser.WebUIFile.class },
                (self, m, args) -> m.getReturnType().isArray() ? Array.newInstance(m.getReturnType().getComponentType(), 0)
                        : m.getReturnType() == boolean.class ? false
                        : m.getName().equals("createFileObject") ? self : null);
        // The proxy's handler answers any array-returning method with an empty array of the right
        // component type and any boolean one with false. It answers createFileObject with the
        // proxy itself, so every file the chooser asks for is that same object. All other methods
        // give null.
        WebUIFileChooser chooser = exampleUI().newFileChooser(MESSAGES, null);
        chooser.setFileSystem((WebUIFileChooser.WebUIFileSystem) fs, "", null);
        chooser.setVisible(true);
        assertTrue(chooser.isVisible());
    }

    @Test
    void projectDialogCancelTellsListener(@TempDir Path dir) throws Exception {
        // A one-element array lets the anonymous listener set the flag from inside setupUI.
        boolean[] cancelled = { false };
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(dir.toString());
        // Port 0 lets the system pick a free port, read back with getLocalPort after start.
        tomcat.setPort(0);
        Context ctx = tomcat.addContext("", null);
        // This subclass shows the project dialog on the UI it builds, before handing that UI back.
        Tomcat.addServlet(ctx, "example", new ExampleHtmlUIServlet() {
            @Override
            protected HtmlUI setupUI(HttpServletRequest request, HttpServletResponse response) {
                HtmlUI ui = super.setupUI(request, response);
                WebUIProjectDialog.show(ui, MESSAGES, new String[] { "P" }, new WebUIProjectDialog.Listener() {
                    public boolean onSelect(String project) { return true; }
                    public void onCancel() { cancelled[0] = true; }
                });
                return ui;
            }
        }).addInitParameter("dataroot", dir.toString());
        ctx.addServletMappingDecoded("/*", "example");
        // getConnector creates the default connector; without it Tomcat starts but listens on no
        // port.
        tomcat.getConnector();
        tomcat.start();
        try {
            // The dialog is element 1; its buttons "ok" and "cancel" are elements 5 and 6.
            String base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
            // A single onclick event for element 6, the dialog's cancel button, is sent with no
            // page load or setup event first.
            HttpResponse<String> res = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(base + "/inst?_e=onclick&_c=6")).build(),
                    HttpResponse.BodyHandlers.ofString());
            // The reply must still describe the cancel button, labelled straight from MESSAGES,
            // and must remove the dialog's element 1; the listener's onCancel must have run.
            assertTrue(res.body().contains("'6',null);},tooltip:'',label:'cancel'"), res.body());
            assertTrue(res.body().contains("this.htmlui_remove_element('1');"), res.body());
            assertTrue(cancelled[0]);
        } finally {
            // Stopping in finally frees the port and threads even when an assertion fails.
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
