/*
 * Serves a browser UI by routing each request on its path info to an HtmlUI held in the HTTP
 * session: login and main screens, direct instance calls, the script, stylesheets, skin
 * stylesheets, images and help. service first finds the session's HtmlUI or builds one with
 * setupUI, storing it in the session and in a static list shared by every servlet instance.
 * destroy closes every listed UI with a timeout flag of true, while sessionDestroyed closes one
 * with false and drops it from the list. Subclasses supply UI creation, query saving and
 * processing, forced-login state and the Web authentication check. Servlet requests and responses
 * are wrapped in adapter classes before reaching the UI, and the request adapter parses POST
 * bodies itself.
 */
package com.zallabex.webui.impl.html.server;

import com.zallabex.util.DIUtil;
import com.zallabex.util.ExceptionUtil;
import com.zallabex.webui.exception.WebUIError;
import com.zallabex.webui.exception.WebUIException;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIContext;
import com.zallabex.webui.impl.html.util.HtmlUIEncode;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * From HttpServlet, mainly need to handle following functions:<br>
 * 1. login screen<br>
 * 2. main page<br>
 * 3. instance<br>
 * 4. javascript<br>
 * 5. css<br>
 * 6. images<br>
 * 7. help<br>
 * 8. query<br>
 */
public abstract class HtmlUIServlet extends HttpServlet
        implements HttpSessionListener {
    /** 存储在session中的域的名称*/
    protected static final String ATTR_UI = HtmlUI.class.getName();
    /** 地址的标识*/
    protected static final String APPID = "diw";
    /** 页面的标识*/
    protected static final String INSTID = "diw_main";
    /** 服务类路径*/
    protected static final String DIRECT_URL_STRING = "/inst";
    
    /** HtmlUI的辅助类*/
    protected HtmlUIContext _htmlContext;

    /**
     * A Vector synchronizes each add and remove, which service and sessionDestroyed may call from
     * different threads.
     */
    private static final List<HtmlUI> activeUIs = new Vector<HtmlUI>();

    public static String getINSTID() {
        return INSTID;
    }

    /**
     * 设置dataRoot路径，以方便获取客户定制资源
     * @param dataRoot
     * @throws ServletException
     */
    public void init(String dataRoot) throws ServletException {
        // This overload is not the container's init(ServletConfig), so it has to be called
        // explicitly; it runs the no-argument GenericServlet init hook and then creates the
        // context that locates customization files under dataRoot.
        super.init();

        _htmlContext = new ServletHtmlUIContext();
        _htmlContext.setDataRoot(dataRoot);
    }

    public void destroy() {
        // make sure we close all active sessions
        HtmlUI[] uis = activeUIs.toArray(new HtmlUI[activeUIs.size()]);
        for (HtmlUI ui : uis) {
            ui.close(true);
        }
        super.destroy();
    }

    protected abstract HtmlUI setupUI(HttpServletRequest request,
                                      HttpServletResponse response);

    protected abstract void saveQuery(HttpServletRequest request,
                                      HttpServletResponse response);

    protected abstract void processQuery(HttpServletRequest request,
                                         HttpServletResponse response);

    protected abstract void setForceLogin(HttpServletRequest request,
                                          boolean isForceLogin);

    protected abstract boolean getForceLogin(HttpServletRequest request);

    protected void service(HttpServletRequest request,
                           HttpServletResponse response) throws IOException, ServletException {

        // see if we have an HttpSession
        HttpSession session = request.getSession();

        // see if we have a HtmlUI in the session
        Object val = session.getAttribute(ATTR_UI);
        HtmlUI ui;
        // instanceof already rejects null; an attribute of any other type is replaced by a new UI.
        if (val != null && val instanceof HtmlUI) {
            ui = (HtmlUI) val;
        }
        else {
            // setup new UI if session is new
            ui = setupUI(request, response);
            // The new UI is also listed in activeUIs so that destroy can close it and
            // sessionDestroyed can remove it.
            session.setAttribute(ATTR_UI, ui);
            activeUIs.add(ui);
        }


        String requestUri = request.getRequestURI();
        String reqContextPath = null;
        try {
            reqContextPath = request.getContextPath();
        }
        catch (IllegalStateException e) {
            // If getContextPath throws, everything before ";jsessionid=" (matched
            // case-insensitively) is used, e.g. "/app;jsessionid=X1" gives "/app"; without that
            // marker the exception is rethrown.
            int semiPos = requestUri.toLowerCase().indexOf(";jsessionid=");
            if (semiPos < 0)
                throw (e);
            reqContextPath = requestUri.substring(0, semiPos);
        }
        // For context "/app" this gives "/app/inst", which sendMain receives as the full path.
        String fullPath = reqContextPath + DIRECT_URL_STRING;

        String pathInfo = request.getPathInfo();

        // Null, empty, "/" and "/login" all serve the login or main screen; a path matching none
        // of the branches below gets no output from this method.
        if (pathInfo == null ||
                pathInfo.equals("") ||
                pathInfo.equals("/") ||
                pathInfo.equals("/login")) {
            // process login and main screens

            // see if we need to go through Web authentication
            boolean webAuth = needWebAuthRedirect(request, response);

            // check for login redirect
            boolean forceLogin = false;
            // Login is forced only for "/login", and only when no Web authentication redirect is
            // pending.
            if (!webAuth && pathInfo != null && pathInfo.equals("/login")) {
                // if we had a redirect and force login parameter, then
                // force the display of the login screen
                forceLogin = true;
            }

            if (forceLogin) {
                setForceLogin(request, true);
            }

            String query = request.getQueryString();

            // With a query string or a forced login, the query is saved and, unless Web
            // authentication is pending, the browser is redirected to the bare context path and
            // the method returns; the follow-up request has no query string and reaches
            // processQuery below.
            if ((query != null && query.length() > 0) || forceLogin) {

                saveQuery(request, response);

                // An IOException from sendRedirect is swallowed and skips the return, so
                // processing falls through to processQuery and sendMain on this same request.
                try {
                    if (!webAuth) {
                        response.sendRedirect(contextPathForRedirect(reqContextPath));
                        return;
                    }
                }
                catch (IOException e) {}
            }

            // processQuery is skipped while a Web authentication redirect is pending.
            if (!webAuth) {
                processQuery(request, response);
            }

            try {
                ui.sendMain(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        APPID,
                        reqContextPath,
                        INSTID,
                        fullPath);
            } catch (WebUIException e) {
                // The message is shown in bold and HTML-encoded, and the encoded stack trace is
                // placed inside an HTML comment.
                ui.log(e);

                PrintWriter out = response.getWriter();
                out.println("<b>" + HtmlUIEncode.body(e.getMessage()) + "</b>");
                out.println("<!--");
                out.println(HtmlUIEncode.body(ExceptionUtil.getStackTrace(e).toString()));
                out.println("-->");
            }
        }
        else if (pathInfo.startsWith("/servlet")) {
            // this is an old query, just redirect quietly to main

            String query = request.getQueryString();

            // Old "/servlet" URLs have any query processed and are then redirected to the context
            // path, with no page rendered here.
            if (query != null && query.length() > 0) {
                processQuery(request, response);
            }

            try {
                response.sendRedirect(contextPathForRedirect(reqContextPath));
            }
            catch (IOException e) {}
        }
        else if (pathInfo.startsWith(DIRECT_URL_STRING)) {
            // hasCookies is false when getCookies returns null or an empty array; the UI receives
            // this flag.
            boolean hasCookies = true;
            if (request.getCookies() == null || request.getCookies().length == 0)
                hasCookies = false;

            try {
                ui.processRequest(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        hasCookies);
            }
            catch (WebUIException e) {
                ui.log(e);

                PrintWriter out = response.getWriter();
                // Errors for instance calls and the script are written as JavaScript: an alert
                // with quote-escaped text, then the stack trace as "//" lines, so the response
                // still parses as script.
                out.println("alert(\"" + DIUtil.encodeJsQuote(e.toString()) + "\");");
                sendErrorComment(out, e);

                return;
            }
        }
        else if (pathInfo.equals("/javascript/webui.js")) {
            try {
                ui.sendScript(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        APPID,
                        reqContextPath);
            }
            catch (WebUIException e) {
                ui.log(e);

                PrintWriter out = response.getWriter();
                out.println("alert(\"" + DIUtil.encodeJsQuote(e.toString()) + "\");");
                sendErrorComment(out, e);

                return;
            }
        }
        else if (pathInfo.equals("/css/webui.css")) {
            try {
                ui.sendCss(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        APPID);
            }
            catch (WebUIException e) {
                ui.log(e);

                PrintWriter out = response.getWriter();
                // For the stylesheet only the stack-trace lines are written, with no alert.
                sendErrorComment(out, e);

                return;
            }
        }
        else if (pathInfo.startsWith("/skincss/") && pathInfo.endsWith(".css")) {
            try {

                ui.sendSkinCss(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        APPID,
                        reqContextPath);
            }
            catch (WebUIException e) {
                ui.log(e);

                PrintWriter out = response.getWriter();
                sendErrorComment(out, e);

                return;
            }
        }
        else if (pathInfo.startsWith("/images/")) {
            // The rest of the path is kept whole, e.g. "/images/a/b.png" gives "a/b.png".
            String imageName = pathInfo.substring("/images/".length());

            try {
                ui.sendImage(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        imageName);
            }
            catch (WebUIException e) {
                // Image and help failures are only logged; nothing is written to the response.
                ui.log(e);
            }
        }
        else if (pathInfo.startsWith("/help/")) {
            // E.g. "/help/index.html" gives "index.html".
            String helpName = pathInfo.substring("/help/".length());

            try {
                sendHelp(new ServletHtmlUIRequest(request),
                        new ServletHtmlUIResponse(response),
                        helpName);
            }
            catch (WebUIException e) {
                ui.log(e);
            }
        }
    }

    protected abstract boolean needWebAuthRedirect(HttpServletRequest request,
                                                   HttpServletResponse response);

    protected String contextPathForRedirect(String ctx) {
        // "" and "/login" become "/", so the redirect target is never empty; any other value, such
        // as "/app", is returned unchanged.
        return "".equals(ctx) || "/login".equals(ctx) ? "/" : ctx;
    }

    public void sessionCreated(HttpSessionEvent se) {
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        HttpSession session = se.getSession();

        Object val = session.getAttribute(ATTR_UI);

        if (val != null && val instanceof HtmlUI) {
            HtmlUI ui = (HtmlUI) val;
            // Unlike destroy, close receives false here, and the UI leaves activeUIs so that
            // destroy will not close it again.
            ui.close(false);
            activeUIs.remove(ui);
        }
    }

    protected boolean insecureRequestOverride (HtmlUI ui) {
        return false;
    }

    protected static void sendErrorComment(PrintWriter out, WebUIException e) {
        String stackTrace = ExceptionUtil.getStackTrace(e).toString();
        // This splits on every script line terminator (CR, LF, U+2028, U+2029) and merges runs of
        // them. For example, "a\r\n\r\nb" gives ["a","b"], so no empty "//" lines are written.
        String[] lines = stackTrace.split("[\\r\\n\\u2028\\u2029]+");
        // Each stack-trace line is prefixed with "//" so that it reads as a script comment.
        for (int ii = 0; ii < lines.length; ii++) {
            out.println("//" + lines[ii]);
        }
    }

    /**
     * Writes nothing by default; subclasses may override it to serve the file named by the path
     * after "/help/".
     */
    public void sendHelp(HtmlUIRequest request,
                         HtmlUIResponse uiResponse,
                         String fileName) throws WebUIError {
    }

    protected static class ServletHtmlUIContext extends HtmlUIContext {
        protected File getCustomFile(String name) {
            // Returns null when no data root is set or the file is absent; e.g. data root "/data"
            // and name "logo.gif" look for "/data/customizations/logo.gif".
            if (_dataroot == null) {
                return null;
            }
            File f = new File(_dataroot, "customizations/" + name);

            if (!f.exists())
                return null;

            return f;
        }
    }

    /**
     * Adapts an HttpServletRequest to HtmlUIRequest, passing header and security queries straight
     * through and adding its own parsing of POST bodies.
     */
    protected static class ServletHtmlUIRequest extends HtmlUIRequest {
        protected HttpServletRequest _req;
        /**
         * Holds the parsed POST parameters; it stays null for any other method.
         */
        protected Map<String, String[]> _postParams;

        public ServletHtmlUIRequest(HttpServletRequest req) {
            _req = req;
            // The body is read from the input stream here in the constructor; getParameterValues
            // checks the servlet's own parameters first and uses this map as the fallback.
            if (_req.getMethod().equalsIgnoreCase("POST")) {
                _postParams = new HashMap<String, String[]>();
                // An IOException abandons parsing and leaves _postParams empty, since entries are
                // only copied in at the end.
                try {
                    Reader in;
                    // Decodes as UTF-8, falling back to the platform default charset.
                    try {
                        in = new InputStreamReader(_req.getInputStream(), "UTF-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        in = new InputStreamReader(_req.getInputStream());
                    }

                    // read the posted body, up to a fixed size
                    StringBuffer sb = new StringBuffer();
                    char[] buf = new char[1024];
                    // The limit is checked before each read, so up to 1,023 characters past
                    // 2,000,000 can be kept; reading also stops when read returns zero or less.
                    while (sb.length() < 2000000) {
                        int size = in.read(buf);
                        if (size <= 0) break;

                        sb.append(buf, 0, size);
                    }

                    String str = sb.toString();

                    // Pieces without "=" are dropped and names and values are URL-decoded
                    // separately, e.g. "a=1&a=2&b" gives a mapped to ["1","2"] with no entry for
                    // b; an empty body yields an empty map.
                    String[] paramStrings = str.split("&");

                    Map<String, List<String>> paramMap = new HashMap<String, List<String>>();

                    for (int ii = 0; ii < paramStrings.length; ii++) {
                        String paramString = paramStrings[ii];
                        int eqPos = paramString.indexOf("=");
                        if (eqPos >= 0) {
                            String name = DIUtil.decodeURL(paramString.substring(0, eqPos));
                            String value = DIUtil.decodeURL(paramString.substring(eqPos + 1));

                            // Repeated names collect their values in the order they were posted.
                            List<String> valueList = paramMap.get(name);
                            if (valueList == null) {
                                valueList = new ArrayList<String>();
                                paramMap.put(name, valueList);
                            }

                            valueList.add(value);
                        }
                    }

                    for (Map.Entry<String, List<String>> entry : paramMap.entrySet()) {
                        List<String> valueList = entry.getValue();

                        // Each value list is converted to the String[] shape that
                        // getParameterValues returns.
                        String[] values = new String[valueList.size()];

                        for (int ii = 0; ii < valueList.size(); ii++)
                            values[ii] = valueList.get(ii);

                        _postParams.put(entry.getKey(), values);
                    }

                }
                catch (IOException e) {}
            }
        }

        public long getDateHeader(String name) {
            return _req.getDateHeader(name);
        }

        public String getHeader(String name) {
            return _req.getHeader(name);
        }

        public String[] getParameterValues(String name) {
            // Values known to the container win; the parsed POST body is consulted only when these
            // are null.
            String[] vals = _req.getParameterValues(name);

            if (vals != null)
                return vals;

            // The method check keeps the lookup away from _postParams, which is null for non-POST
            // requests; a missing name returns null.
            if (_req.getMethod().equalsIgnoreCase("POST")) {
                return _postParams.get(name);
            }

            return null;
        }

        public boolean isSecure() {
            return _req.isSecure();
        }

    }

    /**
     * Adapts an HttpServletResponse to HtmlUIResponse by forwarding each call unchanged.
     */
    protected static class ServletHtmlUIResponse implements HtmlUIResponse {
        protected HttpServletResponse _res;

        public ServletHtmlUIResponse(HttpServletResponse res) {
            _res = res;
        }

        public OutputStream getOutputStream() throws IOException {
            return _res.getOutputStream();
        }

        public void setContentLength(int len) {
            _res.setContentLength(len);
        }

        public void setContentType(String type) {
            _res.setContentType(type);
        }

        public void setDateHeader(String name, long date) {
            _res.setDateHeader(name, date);
        }

        public void setHeader(String name, String value) {
            _res.setHeader(name, value);
        }

        public void setStatus(int sc) {
            _res.setStatus(sc);
        }

        public void sendError(int sc, String msg) throws IOException {
            _res.sendError(sc, msg);
        }
    }
}
