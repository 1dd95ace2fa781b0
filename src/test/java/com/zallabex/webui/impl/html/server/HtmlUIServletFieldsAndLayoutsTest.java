/*
 * Runs PageServlet, an ExampleHtmlUIServlet whose setupUI builds one vertical page: a button, a
 * text field, a text area, a window box, a side bar and three layouts. It keeps them in the test's
 * fields so a test can change them between requests. Each test starts Tomcat on a free port, then
 * may load the page and send the setup event, then sends events to /inst. click stores an action
 * in onClick and fires the button with id act, so the action runs inside the server's event
 * handling and its changes come back in that reply. The CookieManager sends any cookie the server
 * sets back on later requests.
 */
package com.zallabex.webui.impl.html.server;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.webui.WebUI;
import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.components.WebUIButton;
import com.zallabex.webui.components.WebUITextArea;
import com.zallabex.webui.containers.WebUIFlowLayout;
import com.zallabex.webui.containers.WebUIGridLayout;
import com.zallabex.webui.containers.WebUIPicklistLayout;
import com.zallabex.webui.containers.WebUISideBarContainer;
import com.zallabex.webui.containers.WebUIVerticalLayout;
import com.zallabex.webui.containers.WebUIWindowBox;
import com.zallabex.webui.exception.WebUIException;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.components.HtmlUITextField;
import com.zallabex.webui.util.WebUIDimension;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example servlet with a small page: its widgets are set up by the "setup" event and then
 * driven by the events a browser sends to {@code /inst}, or changed by a button's click handler.
 */
class HtmlUIServletFieldsAndLayoutsTest {
    /**
     * A new temporary folder per test holds Tomcat's base dir and the data root.
     */
    @TempDir Path dir;
    Tomcat tomcat;
    String base;
    final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    HtmlUITextField field;
    WebUITextArea area;
    WebUIWindowBox box;
    WebUISideBarContainer sideBar;
    WebUIFlowLayout flow;
    WebUIGridLayout grid;
    WebUIPicklistLayout picklist;
    WebUIVerticalLayout page;
    /**
     * Set by click before each onclick request; the button's listener runs whatever it holds, so
     * it must be set before that event arrives.
     */
    Runnable onClick;

    class PageServlet extends ExampleHtmlUIServlet {
        @Override
        protected HtmlUI setupUI(HttpServletRequest request, HttpServletResponse response) {
            HtmlUI ui = super.setupUI(request, response);
            ui.setListener(new WebUI.Listener() {
                public void log(WebUIException exception) { }
                public void loadBookmark(String bookmark) { }
                public void doWebAuthRedirect() { }
                public boolean needWebAuthRedirect(HtmlUIRequest req, HtmlUIResponse res) { return false; }
                public void setMobile(boolean isMobile) { }
                public void showKicked() { }
            });
            WebUIButton button = ui.newButton();
            button.setId("act");
            // The lambda reads onClick when the click arrives, not now, so one page serves every
            // test's action.
            button.setListener(() -> onClick.run());
            field = (HtmlUITextField) ui.newTextField();
            field.setId("field");
            // Makes act the field's default button; one test clears this again during a click and
            // then sends onenter.
            field.setDefaultButton((HtmlUIButton) button);
            area = ui.newTextArea();
            area.setId("area");
            box = ui.newWindowBox();
            box.setContent(ui.newText());
            sideBar = ui.newSideBarContainer();
            sideBar.setContent(ui.newText());
            flow = ui.newFlowLayout(false);
            flow.setId("flow");
            grid = ui.newGridLayout();
            grid.setId("grid");
            picklist = ui.newPicklistLayout();
            picklist.setId("picklist");
            page = ui.newVerticalLayout();
            // The order fixes content indexes: button 0, field 1, area 2 and so on;
            // changesAfterSendReachTheClient sets constraints on index 1 and expects the field.
            for (WebUIComponent c : new WebUIComponent[] {button, field, area, box, sideBar, flow, grid, picklist})
                page.addContent(c, null);
            ui.setContent(page);
            return ui;
        }
    }

    /**
     * Port 0 asks for a free port, which is read back after start into base.
     */
    void start() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(dir.toString());
        tomcat.setPort(0);
        Context ctx = tomcat.addContext("", null);
        Tomcat.addServlet(ctx, "example", new PageServlet())
                .addInitParameter("dataroot", dir.resolve("data").toString());
        ctx.addServletMappingDecoded("/*", "example");
        tomcat.getConnector();
        tomcat.start();
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
    }

    /**
     * Every test calls start, directly or through openPage, so tomcat is set when this runs.
     */
    @AfterEach
    void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    HttpResponse<String> get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Loads the page and sends the browser's setup event. */
    void openPage() throws Exception {
        start();
        get("/");
        // The page is loaded first, then the setup event follows; the tests treat any alert( in a
        // reply as an error sent to the browser.
        String body = get("/inst?_e=setup").body();
        assertFalse(body.contains("alert("), body);
    }

    String click(Runnable action) throws Exception {
        onClick = action;
        return get("/inst?_e=onclick&_c=act").body();
    }

    @Test
    void oldServletPathRedirectsToTheRootOfARootContext() throws Exception {
        start();
        HttpResponse<String> res = get("/servlet/old?x=1");
        assertEquals(302, res.statusCode());
        String location = res.headers().firstValue("Location").orElse("");
        // Location may be relative, so it is resolved against the requested URI before it is
        // compared with the root.
        assertEquals(URI.create(base + "/"), URI.create(base + "/servlet/old").resolve(location));
    }

    @Test
    void enterAfterTheDefaultButtonIsClearedIsNoError() throws Exception {
        openPage();
        // The default button is cleared inside a click so the change happens during an event; the
        // following onenter then has no button to fire.
        click(() -> field.setDefaultButton(null));
        String body = get("/inst?_e=onenter&_c=field").body();
        assertFalse(body.contains("alert("), body);
    }

    @Test
    void pastedTextReachesTheListenerWithItsPlusSigns() throws Exception {
        openPage();
        // The listener is set after the page is open but before the paste event, so the event
        // reaches this one.
        area.setListener(new WebUITextArea.Listener() {
            public void onTextChanged() { }
            public String processPasteString(String s) { return "[" + s + "]"; }
            public void firefoxPasteHandler() { }
        });
        // The value carries the word plussymbol where each plus sign stood; the bracketed reply
        // shows the listener got 1+1.
        String body = get("/inst?_e=process_paste_string&_c=area&v=1plussymbol1").body();
        assertTrue(body.contains("'[1+1]'"), body);
    }

    @Test
    void changesAfterSendReachTheClient() throws Exception {
        openPage();
        // Every change comes after the page was sent at setup, so this click's reply must carry
        // each of them as an update.
        String body = click(() -> {
            box.setContent(null);
            sideBar.setContent(null);
            flow.setFillWidth(true);
            grid.setFillWidth(true);
            picklist.setFillWidth(true);
            // Index 1 is the field, so the update pairs pixelheight 40 with the field's element.
            page.setContentConstraints(1, WebUIDimension.createPixels(40));
        });
        assertFalse(body.contains("alert("), body);
        // Each layout must get its own update call, naming its id with fillwidth:true.
        for (String layout : new String[] {"flow", "grid", "picklist"})
            assertTrue(body.contains(layout + "layout_update(this.htmlui_get_element('" + layout + "'),{fillwidth:true})"), body);
        assertTrue(body.contains("{pixelheight:40,content:this.htmlui_get_element('field')}"), body);
    }
}
