/*
 * Serves one browser instance of a component-based web UI: it sends the HTML shell, the
 * JavaScript, the CSS and the image resources that boot the page, then answers that page's event
 * requests with generated JavaScript. The static senders collect template files from the context,
 * pick the newest modification time for conditional GET, and stream output through UTF-8 and
 * optional gzip. processRequest sends each event either to the UI itself (setup, idle ticks, hash
 * changes), to the logon dialog or to a component looked up by id, and the client object carries
 * the reply calls. An idle timer, cancelled at the start of every request and rescheduled at the
 * end, closes the session after two minutes without requests, and close() stops it for good.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.Version;
import com.zallabex.diveline.dlWindow;
import com.zallabex.et.ETSend;
import com.zallabex.i18n.Messages;
import com.zallabex.libutil.dienv;
import com.zallabex.util.ExceptionUtil;
import com.zallabex.webui.WebUI;
import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIDialog;
import com.zallabex.webui.WebUIFileChooser;
import com.zallabex.webui.WebUIRadioGroup;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.WebUIWait;
import com.zallabex.webui.components.WebUIButton;
import com.zallabex.webui.components.WebUICanvas;
import com.zallabex.webui.components.WebUICheckbox;
import com.zallabex.webui.components.WebUIFlatTree;
import com.zallabex.webui.components.WebUIImage;
import com.zallabex.webui.components.WebUIImageButton;
import com.zallabex.webui.components.WebUIListBox;
import com.zallabex.webui.components.WebUIPulldown;
import com.zallabex.webui.components.WebUITabStrip;
import com.zallabex.webui.components.WebUITable;
import com.zallabex.webui.components.WebUIText;
import com.zallabex.webui.components.WebUITextArea;
import com.zallabex.webui.components.WebUITextField;
import com.zallabex.webui.components.WebUITree;
import com.zallabex.webui.containers.WebUIFlowLayout;
import com.zallabex.webui.containers.WebUIGridLayout;
import com.zallabex.webui.containers.WebUIGroupBox;
import com.zallabex.webui.containers.WebUIHorizontalSplitter;
import com.zallabex.webui.containers.WebUIPicklistLayout;
import com.zallabex.webui.containers.WebUIPlainLayout;
import com.zallabex.webui.containers.WebUISideBarContainer;
import com.zallabex.webui.containers.WebUIVerticalLayout;
import com.zallabex.webui.containers.WebUIWindowBox;
import com.zallabex.webui.dialogs.WebUIGenericDialog;
import com.zallabex.webui.dialogs.WebUILogonDialog;
import com.zallabex.webui.exception.WebUIDebug;
import com.zallabex.webui.exception.WebUIError;
import com.zallabex.webui.exception.WebUIException;
import com.zallabex.webui.exception.WebUIWarning;
import com.zallabex.webui.impl.WebUIContextBase;
import com.zallabex.webui.impl.dialogs.HtmlUIGenericDialog;
import com.zallabex.webui.impl.dialogs.HtmlUILogonDialog;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.components.HtmlUICanvas;
import com.zallabex.webui.impl.html.components.HtmlUICheckbox;
import com.zallabex.webui.impl.html.components.HtmlUIFlatTree;
import com.zallabex.webui.impl.html.components.HtmlUIImage;
import com.zallabex.webui.impl.html.components.HtmlUIImageButton;
import com.zallabex.webui.impl.html.components.HtmlUIListBox;
import com.zallabex.webui.impl.html.components.HtmlUIPulldown;
import com.zallabex.webui.impl.html.components.HtmlUITabStrip;
import com.zallabex.webui.impl.html.components.HtmlUITable;
import com.zallabex.webui.impl.html.components.HtmlUIText;
import com.zallabex.webui.impl.html.components.HtmlUITextArea;
import com.zallabex.webui.impl.html.components.HtmlUITextField;
import com.zallabex.webui.impl.html.components.HtmlUITree;
import com.zallabex.webui.impl.html.containers.HtmlUIFlowLayout;
import com.zallabex.webui.impl.html.containers.HtmlUIGridLayout;
import com.zallabex.webui.impl.html.containers.HtmlUIGroupBox;
import com.zallabex.webui.impl.html.containers.HtmlUIHorizontalSplitter;
import com.zallabex.webui.impl.html.containers.HtmlUIPicklistLayout;
import com.zallabex.webui.impl.html.containers.HtmlUIPlainLayout;
import com.zallabex.webui.impl.html.containers.HtmlUISideBarContainer;
import com.zallabex.webui.impl.html.containers.HtmlUIVerticalLayout;
import com.zallabex.webui.impl.html.containers.HtmlUIWindowBox;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.impl.html.server.HtmlUIResponse;
import com.zallabex.webui.impl.html.server.HtmlUISession;
import com.zallabex.webui.impl.html.util.HtmlUIEncode;
import com.zallabex.webui.util.WebUIMessages;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * HTML implementation of WebUI
 */

public class HtmlUI
	implements
		WebUI
{
	/**
	 * Starting idle timeout given to the client, in the same units setIdleTimeout takes (seconds);
	 * each setup request sends it to the page again.
	 */
	public static final int DEFAULT_IDLE_TIMEOUT = 30;

	/**
	 * Marker text; a URL hash that contains it is stored as the bookmark during setup but not
	 * passed to the listener's loadBookmark.
	 */
	public static final String OIDC_CODE = "code=";

	protected HtmlUIContext _context;
	protected HtmlUISession _session;
	protected WebUISkin _skin;
	/**
	 * Set by the skin's onChanged callback; after a component event processRequest sees it, tells
	 * the page to reload and clears it, and a full setup also clears it because setup already
	 * sends the current skin id.
	 */
	protected boolean _skinChanged;
	protected WebUI.Listener _listener;

	protected boolean _fillHeight;
	protected String _title;
	protected HtmlUIComponent _content;
	protected HtmlUIComponent _focus;

	/**
	 * Counter behind nextId; it starts at 1 and only grows, so ids stay unique within this UI
	 * instance.
	 */
	protected int _nextComponentNumber;
	protected List<WebUIDialog> _dialogs;
	/**
	 * Component id to component, read by findComponentById whenever an event or direct request
	 * names an id in the "_c" parameter.
	 */
	protected Map<String,HtmlUIBase> _componentMap;
	/**
	 * Last URL hash known on both sides; processRequest compares incoming hashes against it so an
	 * unchanged hash does not reload the bookmark.
	 */
	protected String _bookmark;
	protected int _idleTimeout;
	/**
	 * Daemon timer, so a pending timeout never keeps the JVM alive; close() cancels it, after
	 * which new schedules fail and resetTickTimer ignores the failure.
	 */
	protected Timer _tickTimer;
	protected TimerTask _tickTimeoutTask;
	protected boolean _mobile;
	protected boolean _multiselect;

	protected HtmlUIClient _client;
	/**
	 * Current directory per project name, seeded with the empty project mapped to "/" here and
	 * again in clearCurrentDir.
	 */
	protected Map<String,String> _currentDir;
	protected String _currentProject;
	protected HtmlUILogonDialog _logonDialog;

	public HtmlUI(HtmlUIContext context, HtmlUISession session)
	{
		_context = context;
		_dialogs = new ArrayList<WebUIDialog>();
		_nextComponentNumber = 1;
		// makeClient is overridable and runs during construction, so a subclass override must not
		// rely on its own fields being initialised yet.
		_client = makeClient();
		_componentMap = new HashMap<String,HtmlUIBase>();
		_session = session;
		_tickTimer = new Timer("NetDiver Session Timeout Timer", true);
		_tickTimeoutTask = new TickTimeoutTask();
		// Starts the two-minute idle countdown as soon as the UI exists, so a page that never
		// sends a request still gets its session closed.
		resetTickTimer();
		_idleTimeout = DEFAULT_IDLE_TIMEOUT;

		// Anonymous skin whose only added behaviour is to flag changes; processRequest turns that
		// flag into a page reload.
		_skin = new WebUISkin()
		{
			public void onChanged()
			{
				_skinChanged = true;
			}
		};

		_bookmark = "";
		_fillHeight = false;
		_currentDir = new HashMap<String,String>();
		_currentDir.put("", "/");
		_currentProject = "";
		_logonDialog = new HtmlUILogonDialog(this);
	}

	protected HtmlUIClient makeClient()
	{
		return new HtmlUIClient();
	}

	public WebUIContextBase getContext()
	{
		return _context;
	}

	public WebUISkin getSkin()
	{
		return _skin;
	}

	public void setListener(WebUI.Listener listener)
	{
		_listener = listener;
	}

	public void setFillHeight(boolean fillHeight)
	{
		_fillHeight = fillHeight;
		_client.htmlui_set_fillheight(fillHeight);
	}

	public void setTitle(String title)
	{
		_title = title;
		_client.htmlui_set_title(title);
	}

	/**
	 * The same dialog added twice is ignored, so it is never sent twice; a new dialog is sent
	 * straight away as a floating element.
	 */
	public void addDialog(WebUIDialog d)
	{
		if (_dialogs.contains(d))
			return;
		_dialogs.add(d);
		((HtmlUIDialog)d).send("float");
	}

	/**
	 * Besides unsending the dialog, the global focus is dropped if it pointed into this dialog, so
	 * a later setup does not try to focus a removed element.
	 */
	public void removeDialog(WebUIDialog d)
	{
		_dialogs.remove(d);
		((HtmlUIDialog)d).unsend(true);

		if (((HtmlUIDialog)d)._focus == _focus)
			_focus = null;
	}

	/**
	 * Same per-dialog cleanup as removeDialog, done for every dialog before the list is emptied so
	 * the list is not changed while being iterated.
	 */
	public void removeAllDialogs()
	{
		for(WebUIDialog d : _dialogs)
		{
			((HtmlUIDialog)d).unsend(true);

			if (((HtmlUIDialog)d)._focus == _focus)
				_focus = null;
		}
		_dialogs.clear();
	}

	@SuppressWarnings("unchecked")
	public void sendMain(HtmlUIRequest request, HtmlUIResponse response, String appId, String appUri, String instId, String instUri)
		throws WebUIError
	{
		// The code treats -1 as "header absent", and the t > -1 test below then forces a full
		// response.
		long t = request.getDateHeader("If-Modified-Since");
		long latest = 0;
		String folder = "html";
		String[] list = _context.getFileList(folder);

		if (list == null) return;

		for(int i = 0; i < list.length; ++i )
		{
			if (list[i].endsWith(".html"))
			{
				HtmlUITemplate template = _context.getTemplate(folder + "/" + list[i]);
				template.update();
				long dt = template.lastModified();
				if (dt > latest) latest = dt;
			}
		}
		// HTTP dates carry whole seconds, so the time is truncated to match what the browser
		// echoes back; for example 1700000123456 ms becomes 1700000123000, and a header holding
		// that value then compares as not modified.
		latest = (latest / 1000) * 1000;
		response.setHeader("Cache-Control","max-age=0, must-revalidate");
		if (t > -1 && t >= latest)
		{
			response.setStatus(304);
			return;
		}

		Charset cs = Charset.forName("UTF-8");
		String accept = request.getHeader("Accept-Encoding");
		// Compression is used whenever the Accept-Encoding text contains "gzip"; the header must
		// be set before any body byte is written.
		boolean gzip = (accept != null && accept.indexOf("gzip") >= 0);
		response.setContentType("text/html; charset=" + cs.name());
		if (gzip)
			response.setHeader("Content-Encoding", "gzip");
		response.setDateHeader("Last-Modified", latest);
		response.setHeader("Pragma","public");
		response.setHeader("X-Robots-Tag", "noindex, nofollow");
		try
		{
			OutputStream os = response.getOutputStream();
			GZIPOutputStream gos = null;
		
			if (gzip)
				gos = new GZIPOutputStream(os);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(gzip ? gos : os, cs));

			try
			{
				out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
				out.println("<html style=\"height: 100%\">");
				out.println("<head>");
				out.println("<title></title>");
				out.println("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + HtmlUIEncode.attr(appUri) + "/css/webui.css\">");
				out.println("<script src=\"" + HtmlUIEncode.attr(appUri) + "/javascript/webui.js\"></script>");
				out.println("<meta name=\"robots\" content=\"noindex, nofollow\" />");
				out.println("</head>");
		
				out.println("<body style=\"height: 100%; margin: 0px; overflow: hidden\" scroll=\"no\">");
				out.println("<!-- " + Version.getVersion() + " -->");
				out.println("<!-- DI webui -->");
				out.println("<!-- Context: " + HtmlUIEncode.body("appId(" + appId + ") appUri(" + appUri + ") instId(" + instId + ") instUri(" + instUri + ")") + " -->");
		
				// APPID is the only template parameter, so templates can prefix their element ids
				// and classes with the application id.
				Map /* String, String */ params = new HashMap();
				params.put("APPID", appId);
		
				// Empty mount point that the client script fills in; the hidden "_limbo" div after
				// it holds every template's markup until the script moves pieces into view.
				out.println("<div id=\"" + instId + "\" class=\"" + appId + "\">");
				out.println("</div>");
				out.println("<div id=\"" + instId + "_limbo\" style=\"display: none\">");
		
				for(int i = 0; i < list.length; ++i )
				{
					if (list[i].endsWith(".html"))
					{
						HtmlUITemplate template = _context.getTemplate(folder + "/" + list[i]);
						template.write(out, params);
					}
				}

				out.println("</div>");
				out.println("<script>");
				// Builds a per-instance object and copies onto it every property of the
				// application-wide environment object defined by the script from sendScript, then
				// calls htmlui_setup. If that script failed to load, the page shows a message
				// instead.
				out.println("    var " + instId + "_inst = {");
				out.println("        instId: \"" + instId + "\",");
				out.println("        instUri: \"" + instUri + "\"");
				out.println("    };");
				out.println("    if (typeof " + appId + "_env == 'undefined') {");
				out.println("        document.write(\"DI WebUI JavaScript code did not load properly.\");");
				out.println("    } else {");
				out.println("        for (var x in " + appId + "_env)");
				out.println("            " + instId + "_inst[x] = " + appId + "_env[x]; ");
				out.println("        " + instId + "_inst.htmlui_setup();");
				out.println("    }");
				out.println("</script>");
				out.println("<noscript>");
				out.println("    JavaScript is not enabled in this browser, this application will not work properly.");
				out.println("</noscript>");
				out.println("</body></html>");
			}
			catch (Throwable t2)
			{
				log(WebUIError.unhandledException(t2));
				out.println("<b>" + HtmlUIEncode.body(String.valueOf(t2.getMessage())) + "</b>");
				out.println("<!--");
				out.println(HtmlUIEncode.body(ExceptionUtil.getStackTrace(t2).toString()));
				out.println("-->");
				return;
			}
			finally
			{
				out.flush();
				// finish() writes the gzip trailer; it must come before flushing the raw stream or
				// the browser gets a truncated compressed body.
				if (gzip) gos.finish();
				os.flush();
			}
		}
		catch (IOException e)
		{
			// Client disconnects are recognised by the exception's class name suffix or by a
			// message fragment and dropped silently; every other I/O failure becomes a WebUIError.
			if (e.getClass().getName().endsWith("ClientAbortException")
				|| e.getMessage().indexOf("An established connection was aborted") >= 0)
			{
				// Ignore error when the client breaks the connection
			}
			else
			{
				throw WebUIError.unhandledException(e);
			}
		}
    }

	/**
	 * Writes the same boot markup as sendMain into a writer supplied by the caller, for embedding
	 * in a page built elsewhere: no headers, no caching, no compression, plus a comment carrying
	 * the title. Templates are refreshed first so their output is current.
	 */
	public void sendMainFragment(PrintWriter out, String appId, String appUri, String instId, String instUri)
		throws WebUIError
	{
		String folder = "html";
		String[] list = _context.getFileList(folder);

		if (list == null) return;

		for(int i = 0; i < list.length; ++i )
			if (list[i].endsWith(".html"))
				_context.getTemplate(folder + "/" + list[i]).update();
	
		out.println("<!-- DI webui -->");
		out.println("<!-- Title: " + HtmlUIEncode.body(_title) + " -->");
		out.println("<!-- Context: " + HtmlUIEncode.body("appId(" + appId + ") appUri(" + appUri + ") instId(" + instId + ") instUri(" + instUri + ")") + " -->");

		out.println("<div id=\"" + instId + "\" class=\"" + appId + "\"></div>");
		out.println("<div id=\"" + instId + "_limbo\" style=\"display: none\">");

		Map params = new HashMap();
		params.put("APPID", appId);

		for(int i = 0; i < list.length; ++i )
			if (list[i].endsWith(".html"))
				_context.getTemplate(folder + "/" + list[i]).write(out, params);

		out.println("</div>");
		out.println("<script>");
		out.println("    var " + instId + "_inst = {");
		out.println("        instId: \"" + instId + "\",");
		out.println("        instUri: \"" + instUri + "\"");
		out.println("    };");
		out.println("    if (typeof " + appId + "_env == 'undefined') {");
		out.println("        document.write(\"DI WebUI JavaScript code did not load properly.\");");
		out.println("    } else {");
		out.println("        for (var x in " + appId + "_env)");
		out.println("            " + instId + "_inst[x] = " + appId + "_env[x]; ");
		out.println("        " + instId + "_inst.htmlui_setup();");
		out.println("    }");
		out.println("</script>");
		out.println("<noscript>");
		out.println("    JavaScript is not enabled in this browser, this application will not work properly.");
		out.println("</noscript>");
	}

	@SuppressWarnings("unchecked")
	public synchronized void processRequest(HtmlUIRequest request, HtmlUIResponse response, boolean cookiesOk)
		throws WebUIError
	{
		boolean _close = false;

		// Pausing first keeps a long-running event from being cut off by the two-minute idle
		// close.
		cancelTickTimer();

		long start = System.currentTimeMillis();

		String tmp[],
			direct = null;

		if ((tmp = request.getParameterValues("_d")) != null && tmp.length >= 1)
			direct = tmp[0];

		try
		{
			if (direct == null)
			{
				String event;
	
				// An event request without "_e" ends here with nothing written; the finally block
				// still restarts the idle timer.
				if ((tmp = request.getParameterValues("_e")) == null || tmp.length < 1)
					return;
	
				event = tmp[0];
	
				Charset cs = Charset.forName("UTF-8");
				String accept = request.getHeader("Accept-Encoding");
				boolean gzip = (accept != null && accept.indexOf("gzip") >= 0);
				response.setContentType("text/javascript; charset=" + cs.name());
				if (gzip)
					response.setHeader("Content-Encoding", "gzip");
				response.setHeader("Pragma","public");
				response.setHeader("Cache-Control","max-age=0, must-revalidate");
	
				OutputStream os = response.getOutputStream();
				GZIPOutputStream gos = null;
				if (gzip)
					gos = new GZIPOutputStream(os);
				PrintWriter out = new PrintWriter(new OutputStreamWriter(gzip ? gos : os, cs));
	
				String id;
				// The component id is used only when "_c" appears exactly once; zero or repeated
				// values both fall back to "", which selects the UI-level events below.
				if ((tmp = request.getParameterValues("_c")) != null && tmp.length == 1)
					id = tmp[0];
				else
					id = "";
				out.println("/* webui event result (generated) */");
				out.println("/* Context: " + HtmlUIEncode.body("event(" + event + ") id(" + id + ")") + " */");
	
				// A kicked session gets only the kicked notice; the event itself is not processed.
				if (_session.getKicked())
				{
					_client.connect(out);
					if (_listener != null)
						_listener.showKicked();
				}
				else if (id.equals(""))
				{
					if (event.equals("setup"))
					{
						try
						{
							// Everything already on the page is unsent without a full removal so
							// that content, dialogs and focus can be sent again into the freshly
							// loaded page below.
							if (_content != null)
								_content.unsend(false);
							for(HtmlUIDialog d : (List<HtmlUIDialog>) (List) _dialogs)
								d.unsend(false);
	
							// When the listener wants a WebAuth redirect, any queued client output
							// is discarded so that only the redirect reaches the page.
							if (_listener != null && _listener.needWebAuthRedirect(request, response))
							{
								// WebAuth redirect,
								// skip the rest of setup
								_client.resetBuffer();
								_listener.doWebAuthRedirect();
								_client.connect(out);
							}
							else
							{
								// The hash is taken only if it is non-empty and differs from the
								// stored bookmark; a hash containing OIDC_CODE is remembered but
								// not loaded, e.g. "#code=..." is kept in _bookmark and
								// loadBookmark is skipped.
								if ((tmp = request.getParameterValues("urlhash")) != null && tmp.length == 1 &&
									tmp[0].length() > 0 && !_bookmark.equals(tmp[0]))
								{
									_bookmark = tmp[0];
									if (_listener != null && !_bookmark.contains(OIDC_CODE))
										_listener.loadBookmark(_bookmark);
								}
	
								boolean mobile = Boolean.valueOf(request.getStringParameter("mobile"));
								_listener.setMobile(mobile);
	
								// Queued output is cleared and the whole client state (idle
								// timeout, skin, fill height, title, hash) is issued again,
								// because a setup means the browser holds a fresh page with none
								// of it.
								_client.resetBuffer();
								_client.htmlui_set_idle_timeout(_idleTimeout);
								_client.htmlui_update_skin(_skin.getId());
								_client.htmlui_set_fillheight(_fillHeight);
								_client.htmlui_set_title(_title);
								_client.htmlui_set_url_hash(_bookmark);
								_skinChanged = false;
	
								_client.connect(out);
	
								if (_content != null)
									_content.send("top");
								// The logon dialog is sent only when the caller has confirmed
								// cookies work; otherwise the user sees the cookie error alert
								// instead.
								if (cookiesOk)
									_logonDialog.send();
								else
									_client.htmlui_show_alert(Messages.getString("ui.cookie-error"));
								// Dialogs are resent after the main content so they float above
								// it, and focus comes last because its element must already exist.
								for(HtmlUIDialog d : (List<HtmlUIDialog>) (List) _dialogs)
									d.send("float");
	
								if (_focus != null)
									_client.htmlui_set_focus(_focus.getId());
							}
						}
						catch (Throwable t)
						{
							WebUIError err = WebUIError.unhandledException(t);
							err.addDebug("Event: " + event);
							_client.alert(err.getMessage());
							log(err);
						}
					}
					else if (event.equals("idletick"))
					{
						try
						{
							_client.connect(out);
							int count = -1;
							String cStr[];
							// The page reports how many ticks remain before timeout. A value of 1
							// warns the session, 0 times it out and marks this UI for closing in
							// finally, any other value does nothing, and an unparsable value is
							// logged as a warning and also does nothing.
							if ((cStr = request.getParameterValues("countdown")) != null && cStr.length == 1)
							{
								try
								{
									count = Integer.parseInt(cStr[0]);
								}
								catch (NumberFormatException e)
								{
									log(WebUIWarning.javascriptParseInvalid(this, cStr[0]));
								}
							}
							if (count == 1)
							{
								if (_session != null)
									_session.almostTimeout();
							}
							else if (count == 0)
							{
								if (_session != null)
									_session.timeout();
								_close = true;
							}
						}
						catch (Throwable t)
						{
							WebUIError err = WebUIError.unhandledException(t);
							err.addDebug("Event: " + event);
							_client.alert(err.getMessage());
							log(err);
						}
					}
					else if (event.equals("urlhashchanged"))
					{
						try
						{
							_client.connect(out);
							// Unlike setup, an empty hash is accepted here and no OIDC_CODE check
							// applies; any value that differs from the stored bookmark is loaded.
							if ((tmp = request.getParameterValues("urlhash")) != null && tmp.length == 1 &&
								!_bookmark.equals(tmp[0]))
							{
								_bookmark = tmp[0];
								if (_listener != null)
									_listener.loadBookmark(_bookmark);
							}
						}
						catch (Throwable t)
						{
							WebUIError err = WebUIError.unhandledException(t);
							err.addDebug("Event: " + event);
							_client.alert(err.getMessage());
							log(err);
						}
					}
				}
				else if (id.equals("logondialog"))
				{
					_client.connect(out);
					_logonDialog.fireEvent(event, request);
				}
				else
				{
					_client.connect(out);
					// An unknown id is logged and otherwise ignored, which keeps events from
					// components that no longer exist harmless.
					HtmlUIBase c = findComponentById(id);
	
					if (c == null)
					{
						log(WebUIError.cannotFindComponent(id));
					}
					else
					{
						try
						{
							// Exceptions from a component are caught here, so one failing handler
							// still produces a valid reply with an alert instead of an aborted
							// request.
							c.fireEvent(event, request);
						}
						catch (Throwable t)
						{
							WebUIError err = WebUIError.unhandledException(t);
							err.addDebug("Component Class: " + c.getClass().getSimpleName());
							err.addDebug("Event: " + event);
							_client.alert(err.getMessage());
							log(err);
						}
	
						// A skin change made during the event needs new skin CSS, so the page is
						// told to reload; clearing the flag stops the reload from repeating on the
						// next event.
						if (_skinChanged)
						{
							_client.window_reload();
							_skinChanged = false;
						}
					}
				}
	
				// Timing is logged before disconnect so the debug comment still lands in the
				// reply.
				log(WebUIDebug.timing("event", System.currentTimeMillis() - start));
				_client.disconnect();
	
				out.flush();
				if (gzip)
					gos.finish();
				os.flush();
			}
			else
			{
				// In direct mode only cache headers are set here; content type and body are left
				// to the component's fireDirect.
				response.setHeader("Pragma","public");
				response.setHeader("Cache-Control","max-age=0, must-revalidate");

				String id;

				if ((tmp = request.getParameterValues("_c")) != null && tmp.length == 1)
					id = tmp[0];
				else
					id = "";

				HtmlUIBase c = findComponentById(id);

				if (c == null)
				{
					log(WebUIError.cannotFindComponent(id));
				}
				else
				{
					try
					{
						c.fireDirect(direct, request, response);
					}
					catch (Throwable t)
					{
						WebUIError err = WebUIError.unhandledException(t);
						err.addDebug("Component Class: " + c.getClass().getSimpleName());
						log(err);
					}
				}

				log(WebUIDebug.timing("event", System.currentTimeMillis() - start));
			}
		}
		catch (IOException e)
		{
			if (e.getClass().getName().endsWith("ClientAbortException")
				|| e.getMessage().indexOf("An established connection was aborted") >= 0)
			{
				// Ignore error when the client breaks the connection
			}
			else
			{
				WebUIError err = WebUIError.unhandledException(e);
				log(err);
				throw err;
			}
		}
		finally
		{
			// Runs on every path, including early returns and exceptions: either the session is
			// closed because the countdown reached zero, or the two-minute idle timer is
			// restarted.
			if (_close)
			{
				close(true);
			}
			else
			{
				resetTickTimer();
			}
		}
	}

	public HtmlUIClient getClient()
	{
		return _client;
	}

	/**
	 * Yields "1", "2", "3", and so on across this UI's lifetime, as decimal strings.
	 */
	protected String nextId()
	{
		return Integer.toString(_nextComponentNumber++);
	}

	protected HtmlUIBase findComponentById(String id)
	{
		return _componentMap.get(id);
	}

	/**
	 * Every entry becomes a comment in the current reply and goes to the listener. Debug entries
	 * stop there; all others are also reported through ETSend and have their stack trace written
	 * to the client, and WebUIError entries additionally go through sendError.
	 */
	public void log(WebUIException e)
	{
		_client.comment(e.toString());
		if (_listener != null)
			_listener.log(e);

		if (e instanceof WebUIDebug)
			return;
		else
			ETSend.sendError(e);

		_client.stacktrace(e);

		if (e instanceof WebUIError)
			sendError(e);
	}

	public final void sendError(Throwable t)
	{
		ETSend.sendError(t);
	}

	@SuppressWarnings("unchecked")
	public void sendScript(HtmlUIRequest request, HtmlUIResponse response, String appId, String appUri)
		throws WebUIError
	{
		long t = request.getDateHeader("If-Modified-Since");
		long latest = 0;
		String folder = "javascript";
		String[] list = _context.getFileList(folder);

		if (list == null) return;

		for(int i = 0; i < list.length; ++i)
		{
			if (list[i].endsWith(".js"))
			{
				HtmlUITemplate template = _context.getTemplate(folder + "/" + list[i]);
				template.update();
				long dt = template.lastModified();
				if (dt > latest) latest = dt;
			}
		}
		latest = (latest / 1000) * 1000;

		if (t > -1 && t >= latest)
		{
			response.setStatus(304);
			return;
		}

		Charset cs = Charset.forName("UTF-8");
		String accept = request.getHeader("Accept-Encoding");
		boolean gzip = (accept != null && accept.indexOf("gzip") >= 0);
		response.setContentType("text/javascript; charset=" + cs.name());
		if (gzip)
			response.setHeader("Content-Encoding", "gzip");
		response.setDateHeader("Last-Modified", latest);
		response.setHeader("Pragma","public");
		response.setHeader("Cache-Control","public, max-age=0, must-revalidate");

		try
		{
			OutputStream os = response.getOutputStream();
			GZIPOutputStream gos = null;
			if (gzip)
				gos = new GZIPOutputStream(os);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(gzip ? gos : os, cs));

			out.println("/* webui javascript (generated) */");
			out.println("/* Context: " + HtmlUIEncode.body("appId(" + appId + ") appUri(" + appUri + ")") + " */");
			// Lists every file name in the folder, including ones that are not .js, as a comment
			// for diagnosis.
			out.print("/* templates (" + folder + "):");
			for(int i = 0; i < list.length; ++i)
				out.print(" " + list[i]);
			out.println(" */");

			out.println("if (typeof " + appId + "_env == 'undefined') {");
			out.println("\t" + appId + "_env = {");
			out.println("\t\tappId: \"" + appId + "\",");
			out.println("\t\tappUri: \"" + appUri + "\"");
			out.println("\t};");
			out.println("\t(function(){");

			// the template code runs with "this" bound to the appId_env object

			Map params = new HashMap();

			for(int i = 0; i < list.length; ++i)
			{
				if (list[i].endsWith(".js"))
				{
					out.print("/* template:");
					out.print(" " + list[i]);
					out.println(" */");

					HtmlUITemplate template = _context.getTemplate(folder + "/" + list[i]);

					template.write(out, params);
				}
			}

			// grab global environment for this module
			out.println("\t}).call(" + appId + "_env);");
			out.println("}");

			out.flush();
			if (gzip)
				gos.finish();
			os.flush();
		}
		catch (IOException e)
		{
			if (e.getClass().getName().endsWith("ClientAbortException")
				|| e.getMessage().indexOf("An established connection was aborted") >= 0)
			{
				// Ignore error when the client breaks the connection
			}
			else
			{
				throw WebUIError.unhandledException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void sendCss(HtmlUIRequest request, HtmlUIResponse response, String appId)
		throws WebUIError
	{
		long t = request.getDateHeader("If-Modified-Since");
		long latest = 0;
		String folder = "css";
		String[] list = _context.getFileList(folder);

		if (list == null) return;

		for(int i = 0; i < list.length; ++i)
		{
			if (list[i].endsWith(".css"))
			{
				HtmlUITemplate template = _context.getTemplate(folder + "/" + list[i]);
				template.update();
				long dt = template.lastModified();
				if (dt > latest) latest = dt;
			}
		}
		latest = (latest / 1000) * 1000;

		if (t > -1 && t >= latest)
		{
			response.setStatus(304);
			return;
		}

		Charset cs = Charset.forName("UTF-8");
		String accept = request.getHeader("Accept-Encoding");
		boolean gzip = (accept != null && accept.indexOf("gzip") >= 0);
		response.setContentType("text/css; charset=" + cs.name());
		if (gzip)
			response.setHeader("Content-Encoding", "gzip");
		response.setDateHeader("Last-Modified", latest);
		response.setHeader("Pragma","public");
		response.setHeader("Cache-Control","max-age=0, must-revalidate");

		try
		{
			OutputStream os = response.getOutputStream();
			GZIPOutputStream gos = null;
			if (gzip)
				gos = new GZIPOutputStream(os);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(gzip ? gos : os, cs));

			out.println("/* DI Forms css (generated) */");
			out.println("/* context: " + HtmlUIEncode.cssComment("appId(" + appId + ")") + " */");

			Map /* String, String */ params = new HashMap();
			params.put("APPID", appId);

			for(int i = 0; i < list.length; ++i)
				if (list[i].endsWith(".css"))
					_context.getTemplate(folder + "/" + list[i]).write(out, params);

			out.flush();
			if (gzip)
				gos.finish();
			os.flush();
		}
		catch (IOException e)
		{
			if (e.getClass().getName().endsWith("ClientAbortException")
				|| e.getMessage().indexOf("An established connection was aborted") >= 0)
			{
				// Ignore error when the client breaks the connection
			}
			else
			{
				throw WebUIError.unhandledException(e);
			}
		}
	}

	/**
	 * Like sendCss, but the template parameters also carry the skin's properties. The
	 * Last-Modified time comes only from the template files.
	 */
	public void sendSkinCss(HtmlUIRequest request, HtmlUIResponse response, String appId, String imageUri)
		throws WebUIError
	{
		long t = request.getDateHeader("If-Modified-Since");
		long latest = 0;
		String folder = "skincss";
		String[] list = _context.getFileList(folder);

		if (list == null) return;

		for(int i = 0; i < list.length; ++i)
		{
			if (list[i].endsWith(".css"))
			{
				HtmlUITemplate template = _context.getTemplate(folder + "/" + list[i]);
				template.update();
				long dt = template.lastModified();
				if (dt > latest) latest = dt;
			}
		}
		latest = (latest / 1000) * 1000;

		if (t > -1 && t >= latest)
		{
			response.setStatus(304);
			return;
		}

		Charset cs = Charset.forName("UTF-8");
		String accept = request.getHeader("Accept-Encoding");
		boolean gzip = (accept != null && accept.indexOf("gzip") >= 0);
		response.setContentType("text/css; charset=" + cs.name());
		if (gzip)
			response.setHeader("Content-Encoding", "gzip");
		response.setDateHeader("Last-Modified", latest);
		response.setHeader("Pragma","public");
		response.setHeader("Cache-Control","max-age=0, must-revalidate");

		try
		{
			OutputStream os = response.getOutputStream();
			GZIPOutputStream gos = null;
			if (gzip)
				gos = new GZIPOutputStream(os);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(gzip ? gos : os, cs));

			out.println("/* DI Forms skin css (generated) */");
			out.println("/* context: " + HtmlUIEncode.cssComment("appId(" + appId + ")") + " */");

			Map params = new HashMap();
			params.put("APPID", appId);
			// A property's value type is chosen by its name suffix: "...Color", "...Image",
			// "...Border" and "...Font" are turned into CSS text, and properties with any other
			// suffix are not passed to the templates.
			for(String property : _skin.getPropertyNames())
			{
				if (property.endsWith("Color"))
				{
					params.put(property, HtmlUIClientBase.cssColorString(_skin.getColor(property)));
				}
				else if (property.endsWith("Image"))
				{
					params.put(property, HtmlUIClientBase.cssImageString(_skin.getImage(property), imageUri));
				}
				else if (property.endsWith("Border"))
				{
					params.put(property, HtmlUIClientBase.cssBorderString(_skin.getBorder(property)));
				}
				else if (property.endsWith("Font"))
				{
					params.put(property, HtmlUIClientBase.cssFontString(_skin.getFont(property)));
				}
			}

			for(int i = 0; i < list.length; ++i)
				if (list[i].endsWith(".css"))
					_context.getTemplate(folder + "/" + list[i]).write(out, params);

			out.flush();
			if (gzip)
				gos.finish();
			os.flush();
		}
		catch (IOException e)
		{
			if (e.getClass().getName().endsWith("ClientAbortException")
				|| e.getMessage().indexOf("An established connection was aborted") >= 0)
			{
				// Ignore error when the client breaks the connection
			}
			else
			{
				throw WebUIError.unhandledException(e);
			}
		}
	}

	/**
	 * Streams one file from the images folder under the same second-truncated conditional GET,
	 * without gzip.
	 */
	public void sendImage(HtmlUIRequest request, HtmlUIResponse response, String name)
		throws WebUIError
	{
		String path = "images/" + name;
		long t = request.getDateHeader("If-Modified-Since");
		long latest = (_context.getFileModifiedTime(path) / 1000) * 1000;

		if (t > -1 && t >= latest)
		{
			response.setStatus(304);
			return;
		}

		// The MIME subtype is everything after the first dot of the name, e.g. "icon.png" gives
		// "image/png".
		String type = "image/" + name.substring(name.indexOf('.') + 1);
		response.setContentType(type);
		response.setDateHeader("Last-Modified", latest);
		response.setHeader("Pragma","public");
		response.setHeader("Cache-Control","max-age=0, must-revalidate");

		try
		{

			OutputStream os = response.getOutputStream();
			InputStream in = _context.getFileInputStream(path);
			// A missing image becomes an IOException whose message does not match the disconnect
			// test, so the caller receives a WebUIError.
			if (in == null)
				throw new FileNotFoundException("Image not found: " + name);
			byte[] buffer = new byte[4096];

			try
			{
				int n;
				while((n = in.read(buffer)) != -1)
					os.write(buffer, 0, n);
			}
			finally
			{
				// The input stream is closed even when writing to the browser fails partway.
				in.close();
			}

			os.flush();
		}
		catch (IOException e)
		{
			if (e.getClass().getName().endsWith("ClientAbortException")
				|| e.getMessage().indexOf("An established connection was aborted") >= 0)
			{
				// Ignore error when the client breaks the connection
			}
			else
			{
				throw WebUIError.unhandledException(e);
			}
		}
	}

	/**
	 * Returns null both when the skin image file is absent and when ImageIO cannot decode it, so
	 * callers cannot tell the two cases apart.
	 */
	public Image getImage(WebUISkin.SkinImage si)
	{
		InputStream in = _context.getFileInputStream("images" + "/" + si.getImage());
		if (in == null)
			return null;

		try
		{
			return ImageIO.read(in);
		}
		catch (IOException e)
		{
		}

		return null;
	}

	/**
	 * Applies at once to the connected page and is resent on every setup.
	 */
	public void setIdleTimeout(int seconds)
	{
		_idleTimeout = seconds;
		_client.htmlui_set_idle_timeout(_idleTimeout);
	}

	protected synchronized void cancelTickTimer()
	{
		if (_tickTimeoutTask != null)
			_tickTimeoutTask.cancel();
		return;
	}

	/**
	 * A cancelled TimerTask cannot be scheduled again, so each restart cancels the old task,
	 * purges it from the timer queue and schedules a new one 120000 ms (two minutes) ahead.
	 */
	protected synchronized void resetTickTimer()
	{
		_tickTimeoutTask.cancel();
		_tickTimer.purge();

		_tickTimeoutTask = new TickTimeoutTask();

		try
		{
			_tickTimer.schedule(_tickTimeoutTask, (60 * 2) * 1000L);
		}
		catch (IllegalStateException e)
		{
			// ignore, the timer has already been cancelled by close()
		}
	}

	/**
	 * Runs on the timer's own thread; close is synchronized, so a timeout that fires during
	 * processRequest waits until that request finishes.
	 */
	protected class TickTimeoutTask
		extends
			TimerTask
	{
		public void run()
		{
			close(true);
		}
	}

	public void setCurrentDir(String project, String dir)
	{
		_currentDir.put(project, dir);
	}

	/**
	 * An unknown project defaults to "/" and is remembered.
	 */
	public String getCurrentDir(String project)
	{
		String ret = _currentDir.get(project);
		if (ret == null)
		{
			ret = "/";
			setCurrentDir(project, ret);
		}
		return ret;
	}
	
	/**
	 * The empty-project entry is restored so the map starts over in the same state as after
	 * construction.
	 */
	public void clearCurrentDir()
	{
		_currentDir.clear();
		_currentDir.put("", "/");
	}

	public void setCurrentProject(String project)
	{
		_currentProject = project;
	}
	
	public String getCurrentProject()
	{
		return _currentProject;
	}
	
	public void openURL(String url)
	{
		_client.htmlui_open_url(url);
	}

	public void setMobile(boolean m)
	{
		_mobile = m;
	}

	public boolean getMobile()
	{
		return _mobile;
	}

	public void setMultiselect(boolean m)
	{
		_multiselect = m;
		_client.htmlui_set_multiselect(m);
	}

	public boolean getMultiselect()
	{
		return _multiselect;
	}

	public void setWasLoggedOn()
	{
		_client.htmlui_set_was_logged_on();
	}

	/**
	 * The previous content is fully unsent before the new one is sent as the top-level element, so
	 * only one content tree is on the page.
	 */
	public void setContent(WebUIComponent c)
	{
		if (_content != null)
			_content.unsend(true);

		_content = (HtmlUIComponent) c;
		_content.send("top");
	}

	/**
	 * null clears the focus both here and in the browser.
	 */
	public void setFocus(WebUIComponent component)
	{
		_focus = (HtmlUIComponent)component;
		_client.htmlui_set_focus(_focus != null ? _focus.getId() : null);
	}

	/**
	 * The session is closed at most once because the field is cleared afterwards, but the timer is
	 * cancelled on every call; after this, resetTickTimer can no longer schedule.
	 */
	public synchronized void close(boolean now)
	{
		if (_session != null)
			_session.close(now);
		_session = null;
		_tickTimer.cancel();
	}

	/**
	 * Storing the value here as well keeps the next "urlhashchanged" event carrying the same hash
	 * from reloading the bookmark.
	 */
	public void setBookmarkData(String data)
	{
		_bookmark = data;
		_client.htmlui_set_url_hash(_bookmark);
	}

	/**
	 * Each factory below binds the new component to this UI instance, so events and output for it
	 * go through this UI's client.
	 */
	public WebUIGridLayout newGridLayout()
	{
		return new HtmlUIGridLayout(this);
	}

	public WebUIVerticalLayout newVerticalLayout()
	{
		return new HtmlUIVerticalLayout(this);
	}

	public WebUIFlowLayout newFlowLayout(boolean wrap)
	{
		return new HtmlUIFlowLayout(this, wrap);
	}

	public WebUIPicklistLayout newPicklistLayout()
	{
		return new HtmlUIPicklistLayout(this);
	}

	public WebUIPlainLayout newPlainLayout()
	{
		return new HtmlUIPlainLayout(this);
	}

	public WebUIGroupBox newGroupBox()
	{
		return new HtmlUIGroupBox(this);
	}

	public WebUIText newText()
	{
		return new HtmlUIText(this);
	}

	public WebUIButton newButton()
	{
		return new HtmlUIButton(this);
	}

	public WebUITextField newTextField()
	{
		return new HtmlUITextField(this);
	}

	public WebUITextArea newTextArea()
	{
		return new HtmlUITextArea(this);
	}

	public WebUIListBox newListBox()
	{
		return new HtmlUIListBox(this);
	}

	public WebUIPulldown newPulldown()
	{
		return new HtmlUIPulldown(this);
	}

	public WebUIRadioGroup newRadioGroup()
	{
		return new HtmlUIRadioGroup(this);
	}

	public WebUIImage newImage()
	{
		return new HtmlUIImage(this);
	}

	public WebUIGenericDialog newGenericDialog()
	{
		return new HtmlUIGenericDialog(this);
	}

	public WebUIImageButton newImageButton()
	{
		return new HtmlUIImageButton(this);
	}

	public WebUIFileChooser newFileChooser(WebUIMessages messages, dienv env)
	{
		return new HtmlUIFileChooser(this, messages, env);
	}

	public WebUIWindowBox newWindowBox()
	{
		return new HtmlUIWindowBox(this);
	}

	public WebUIHorizontalSplitter newHorizontalSplitter()
	{
		return new HtmlUIHorizontalSplitter(this);
	}

	public WebUITree newTree()
	{
		return new HtmlUITree(this);
	}

	public WebUITable newTable()
	{
		return new HtmlUITable(this);
	}

	public WebUITabStrip newTabStrip()
	{
		return new HtmlUITabStrip(this);
	}

	public WebUISideBarContainer newSideBarContainer()
	{
		return new HtmlUISideBarContainer(this);
	}

	public WebUICanvas newCanvas(dlWindow window)
	{
		return new HtmlUICanvas(this);
	}

	public WebUILogonDialog getLogonDialog()
	{
		return _logonDialog;
	}

	public WebUIFlatTree newFlatTree()
	{
		return new HtmlUIFlatTree(this);
	}

	public WebUICheckbox newCheckbox()
	{
		return new HtmlUICheckbox(this);
	}

	public WebUIWait newWait()
	{
		return new HtmlUIWait(this);
	}

	public void closeWindow()
	{
		_client.htmlui_close_window();
	}

	public void redirectToUrl (String url)
	{
		_client.htmlui_redirect_to_url(url);
	}

	/**
	 * The URL and parameter map go to the client unchanged; how they are encoded is up to
	 * HtmlUIClient.
	 */
	public void redirectToUrlWithParams (String url, Map<String, String[]> parameters)
	{
		_client.htmlui_redirect_to_url_with_params(url, parameters);
	}

	public void setWebAuthLogoffUrl(String url)
	{
		_client.htmlui_set_web_auth_logoff_url(url);
	}
}
