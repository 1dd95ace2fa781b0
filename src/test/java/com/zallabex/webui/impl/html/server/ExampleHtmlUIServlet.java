/*
 * A minimal HtmlUIServlet subclass. init reads the "dataroot" init parameter and hands it to
 * init(String). setupUI builds an HtmlUI over the inherited _htmlContext with a session whose
 * callbacks do nothing and which never reports being kicked. The query hooks do nothing, and the
 * login and redirect hooks always answer false.
 */
package com.zallabex.webui.impl.html.server;

import com.zallabex.webui.impl.html.HtmlUI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The README's webui example: the smallest application on {@link HtmlUIServlet}. Its pages and
 * scripts are the templates under {@code <dataroot>/customizations/html} and {@code .../javascript}.
 */
public class ExampleHtmlUIServlet extends HtmlUIServlet {
    @Override
    public void init() throws ServletException {
        // getInitParameter gives null when "dataroot" is not set, and the tests also call
        // init((String) null) directly.
        init(getServletConfig().getInitParameter("dataroot"));
    }

    @Override
    protected HtmlUI setupUI(HttpServletRequest request, HttpServletResponse response) {
        return new HtmlUI(_htmlContext, new HtmlUISession() {
            public void close(boolean timeout) { }
            public boolean getKicked() { return false; }
            public void almostTimeout() { }
            public void timeout() { }
        });
    }

    protected void saveQuery(HttpServletRequest request, HttpServletResponse response) { }
    protected void processQuery(HttpServletRequest request, HttpServletResponse response) { }
    protected void setForceLogin(HttpServletRequest request, boolean isForceLogin) { }
    protected boolean getForceLogin(HttpServletRequest request) { return false; }
    protected boolean needWebAuthRedirect(HttpServletRequest request, HttpServletResponse response) { return false; }
}
