package com.zallabex.forma2;

import com.zallabex.forma2.log.EventLog;
import com.zallabex.util.DIUtil;
import com.zallabex.util.ExceptionUtil;
import com.zallabex.webui.impl.html.util.HtmlUIEncode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Portal Builder request
 */
public abstract class FormaRequest
	{
	// -------------------------- External entry point -----------------------
	
	// Attributes
	private FormaSession session;
	
	// Subclasses specify the access the user needs to make this request
    protected abstract AccessRequirement getAccessRequirement();
	
	// Each subclass should implement this somehow, and return the results of the call
	protected abstract void process(HttpServletRequest req, HttpServletResponse resp);
	
	// Protected constructor - requests are created by subclasses for a session
	protected FormaRequest(FormaSession session)
		{
		this.session = session;
		}
	
	// This must be called early in the process() method to ensure that the user has
	//  the appropriate access. This is done early on so that the appropriate error message
	//  can be returned and the process method doesn't have to worry about that.
	protected final void _checkAccess() throws FormaException
		{
		try
			{
			// The failing request's class name is added to the exception's debug text, and the
			// same exception is rethrown.
			getAccessRequirement().check();
			}
		catch(FormaException fe)
			{
			fe.addDebug("Request class: " + this.getClass().getSimpleName());
			throw fe;
			}
		}
	
	// --------------------- Helpers for subclasses --------------------------
	
	public FormaApplication getApplication()
		{
		return session.getApplication();
		}
	
	public FormaSession getSession()
		{
		return session;
		}
    
    /**
     * Return the EventLog of the session
     */
    public EventLog getEventLog() 
    	{ 
    	return session.getEventLog(); 
    	}

	
	// ------------------ Helpers for process(.) implementations -------------
	
	protected void sendInternal(PrintWriter out) throws Exception
		{
		}
	
	protected void sendInternal(OutputStream o) throws Exception
		{
		}
	
	//-----------------------------------------------------------------------
	// Send an error message to the client
	//-----------------------------------------------------------------------
	protected void sendError(HttpServletResponse response,
				int code, String msg)
		{
		try
			{
			response.sendError(code,msg);
			}
		catch(Throwable t)
			{
			// The client aborted the connection
			if(t.getClass().getName().endsWith("ClientAbortException") ||
					(t.getMessage() != null && t.getMessage().indexOf("An established connection was aborted") >= 0))
				// Silently eat this one
				;
			else
				{
				FormaException fe = FormaException.wrapUnhandled(t);
				session.getEventLog().error(
						fe.getMessage(),
						fe);
				reportError(fe);
				}
			}
		}
	
	//-----------------------------------------------------------------------
	// Send an error page to the client
	//-----------------------------------------------------------------------
	protected void sendErrorPage(HttpServletResponse response,
				int code, String pageText)
		{
		// Pad pages shorter than 512 characters with spaces
		int pageTextLength = pageText.length();
		// Pages under 512 characters are padded with spaces inserted before the last "</html>".
		// For example, a 300-character page gains 212 spaces. Without that tag, nothing is padded
		// and the original length is kept.
		if(pageTextLength < 512)
			{
			// Insert before the end </html> since the error page will only have
			//  html elements
			char[] extraNulls = new char[512 - pageTextLength];
			for(int i=0; i < 512 - pageTextLength; i++)
				{
				extraNulls[i] = ' ';
				}
			int htmlTagIdx = pageText.toLowerCase().lastIndexOf("</html>");
			if(htmlTagIdx >= 0)
				{
				pageText = pageText.substring(0, htmlTagIdx) +
						String.valueOf(extraNulls) +
						pageText.substring(htmlTagIdx);
				// The original length plus the inserted spaces is always exactly 512.
				pageTextLength = 512;
				}
			}

		try
			{
			response.setStatus(code);
			response.setContentType("text/html" + ";" + "charset=" + "utf-8");
			response.setContentLength(pageText.getBytes(Charset.forName("UTF-8")).length);
			PrintWriter out = response.getWriter();
			out.print(pageText);
			out.flush();
			}
		catch(Throwable t)
			{
			// The client aborted the connection
			if(t.getClass().getName().endsWith("ClientAbortException") ||
					(t.getMessage() != null && t.getMessage().indexOf("An established connection was aborted") >= 0))
				// Silently eat this one
				;
			else
				{
				FormaException fe = FormaException.wrapUnhandled(t);
				session.getEventLog().error(
						fe.getMessage(),
						fe);
				reportError(fe);
				}
			}
		}

    //-----------------------------------------------------------------------
    // Have the browser redirect to the context root
    //-----------------------------------------------------------------------
    protected void redirectToContextRoot(HttpServletRequest request,
				HttpServletResponse response)
		{
		session.redirectToContextRoot(request, response);
		}


	protected static void reportRedirectError(
			FormaSession session, Throwable t)
		{
		if(session != null)
			session.reportRedirectError(t);
		}

    
    //-----------------------------------------------------------------------
    // Send content
    //-----------------------------------------------------------------------
    protected void send(HttpServletRequest req, HttpServletResponse resp,
			String contentType, boolean doGZIP, boolean binary, long lastmod)
        {
        // What time is it?
        long now = System.currentTimeMillis();

        // Client's version of file (server-time based)

        long clientmod = req.getDateHeader("If-Modified-Since");

        // If the content is fingerprinted, not having a last modified time is OK
        long lastmodInput = lastmod;
        // With fingerprinted content, lastmod is discarded. No Last-Modified header is sent and no
        // 304 is returned.
        if(getFingerprinted())
        	lastmodInput = -1;

		// Never older than the application's start time
		if(lastmodInput > 0)
	    	lastmodInput = Math.max(lastmodInput,
					session.getApplication().getStartTime());

        // Truncate last mod by 1 seconds, since that much precision
        //  won't be sent to client and otherwise comparison will fail.

        long server_lastmod_rounded =
                (lastmodInput / 1000) * 1000;

        // A 304 is sent only if the rounded server time is positive and the client date is
        // present. The client date must also not be in the future and be no older than that time.
        // getDateHeader returns -1 when the header is absent. For example, lastmod 1,234,567 ms
        // rounds to 1,234,000, and a client date of 1,234,000 gets a 304.
        if(server_lastmod_rounded > 0 && clientmod > 0
                && clientmod < now
                && clientmod >= server_lastmod_rounded)
            {
            resp.setStatus(304);
            return;
            }

        Charset utf8enc = null;
		if(!binary)
			utf8enc = Charset.forName("UTF-8");

        // Send content

        String accept = req.getHeader("Accept-Encoding");
        // Gzip is used only when the caller asks for it and Accept-Encoding mentions "gzip".
        boolean gz_stream = doGZIP &&
            accept != null && accept.indexOf("gzip") >= 0;

		if(contentType == null)
			{
			if(binary)
				contentType = "application/octet-stream";
			else
				contentType = "text/plain";
			}

        // utf8enc is null for binary content, so the binary check must guard its use.
        resp.setContentType(contentType +
				(binary? "" : "; charset=" + utf8enc.name()));

        if(gz_stream)
            resp.setHeader("Content-Encoding","gzip");

        // Use browser caching according to hint of content
		if(server_lastmod_rounded > 0)
			resp.setDateHeader("Last-Modified", server_lastmod_rounded);

		// getSecret defaults to true, so responses are "private, no-store" unless a subclass
		// overrides it.
		if(!getSecret())
			{
			if(getFingerprinted())
				{
				// If fingerprinted, trying to cache forever
				resp.setHeader("Cache-Control", "public, max-age=31536000, max-stale=31536000");
				// 1000L*60*60*24*365 = 31,536,000,000 ms, which is 365 days and matches
				// max-age=31536000 seconds. The long literal is required because the product
				// overflows int.
				resp.setDateHeader("Expires", System.currentTimeMillis() +
						(1000L * 60 * 60 * 24 * 365));
				}
			else
				{
				// Allow revalidation by default (always)
				resp.setHeader("Cache-Control", "public, max-age=0");
				resp.setDateHeader("Expires", System.currentTimeMillis());
				}
			}
		else
			{
			// If secret, nothing on disk!
			resp.setHeader("Cache-Control", "private, no-store");
			resp.setDateHeader("Expires", System.currentTimeMillis());
			}

		resp.setHeader("X-Robots-Tag", "noindex, nofollow"); // stop Googling me

        try
            {
            OutputStream o = resp.getOutputStream();
            GZIPOutputStream gos = null;

			if (gz_stream)
                gos = new GZIPOutputStream(o);
            OutputStream outputto = gz_stream ? gos : o;

            PrintWriter out = null;
            try
                {
				if(binary)
					{
                	sendInternal(outputto);
					}
				else
					{
	                out = new PrintWriter(
							new OutputStreamWriter(outputto, utf8enc));

					// Set only on the text path, just before sendInternal. The binary path leaves
					// it unchanged.
					is_secure = req.isSecure();
	                sendInternal(out);
					}
                }
            catch(Throwable t)
                {
                // The client aborted the connection
                if(t.getClass().getName().endsWith("ClientAbortException") ||
                        (t.getMessage() != null && t.getMessage().indexOf("An established connection was aborted") >= 0))
                    // Silently eat this one
                    ;
                else
                    {
                    FormaException fe = FormaException.wrapUnhandled(t);
                    session.getEventLog().error(
                            fe.getMessage(),
                            fe);
                    reportError(fe);

                    // For all content if we have a stream
                    if(out != null)
                        {
                        // Tell the user (if html)
                        if (contentType.equals("text/html"))
                        	{
                        	// Show the message, and the stack trace in a comment
                        	//  block for logged-in users
                        	out.println("<b>"+DIUtil.encodeXMLBody(fe.getMessage())+"</b>");	
							// The stack trace is written only for logged-in users, that is, when
							// the username is non-null.
							if(session.getUsername() != null)
								{
								out.println("<!--");
								out.println(HtmlUIEncode.body(
									ExceptionUtil.printAll(fe)));
								out.println("-->");
								}
                        	}
                        else if (contentType.equals("text/javascript"))
                        	{
                        	if(session.getUsername() != null)
								{
								// Call JavaScript to show the error
								out.println(
										"if (window.di_internal_error) " +
										"new di_internal_error(" + fe.toJSON() + ").show();");

								// Put the whole stack trace in..
								out.println("/*");
								out.println(DIUtil.encodeJSComment(ExceptionUtil.printAll(fe)));
								out.println("*/");
								}
                        	}
                        else
                        	{
                            // Stick a multi-line debug stack trace in
                            if(session.getUsername() != null)
								{
								out.println("/*");
								out.println(DIUtil.encodeJSComment(ExceptionUtil.printAll(fe)));
								out.println("*/");
								}
                        	}
                        }
                    }
                }
            finally
                {
                if(out != null)
                    {
                    out.flush();
                    }
                // finish writes the gzip trailer. It must come before the underlying stream is
                // flushed, or the compressed body is incomplete.
                if (gz_stream)
                    gos.finish();
                o.flush();
                }
            }
        catch(Throwable t)
            {
            if(t.getClass().getName().endsWith("ClientAbortException") ||
                    (t.getMessage() != null && t.getMessage().indexOf("An established connection was aborted") >= 0))
                // Silently eat this one
                ;
            else
                {
                FormaException fe = FormaException.wrapUnhandled(t);
                session.getEventLog().error(
                        fe.getMessage(),
                        fe);
                reportError(fe);
                }
            }
        }
	
	//----------------------------------------------------------------------
    // Get data from the body of a POST
    //----------------------------------------------------------------------
    protected JSONObject getPostData(HttpServletRequest req)
        {
        StringBuffer js = new StringBuffer();
        try
            {
            int charsRead;
            char[] inputBuffer = new char[128 * 1024];
            ServletInputStream input = req.getInputStream();
            InputStreamReader reader = new InputStreamReader(input,
					Charset.forName("UTF-8"));
            try
                {
                // Reads to end of stream. If nothing arrived, it waits 250 ms and reads once more.
                // An interrupt keeps whatever text was already read.
                while((charsRead = reader.read(inputBuffer)) >= 0)
                    js.append(inputBuffer,0,charsRead);
                // If nothing arrived, wait briefly and read once more
                if(js.length() == 0)
                    {
                    Thread.sleep(250);
                    while((charsRead = reader.read(inputBuffer)) >= 0)
                        js.append(inputBuffer,0,charsRead);
                    }
                }
            catch(InterruptedException ie)
                {
                }
            finally
                {
                reader.close();
                }
            }
        catch(IOException e)
            {
            throw newException(e,"error.json-request",e.getMessage());
            }

        // Get the JSON object
        String json = js.toString();
        // An empty body yields an empty JSONObject rather than an error.
        if(json.equals(""))
            return new JSONObject();
        try
            {
            return new JSONObject(json);
            }
        catch(JSONException e)
            {
            throw newException(e,"error.json-request",e.getMessage());
            }
        }


	// Overridden by any request whose response will remain the same
	//  for at least 1 year, so clients can (should) cache it forever
	//  e.g. graphics packed with revision number in the name.
	protected boolean getFingerprinted()
		{
		// Defaults to false, so content is revalidated on every use.
		return false;
		}

	// Overridden by any request whose response is "server-side secret" and should
	//  not be stored client-side by browsers.
	protected boolean getSecret()
		{
		return true;
		}
    
    // -------------------------- Helpers -----------------------
    
    // Replace the session, closing it for the given reason, and return the
    //  new session.
    protected FormaSession replaceSession(HttpServletRequest req, String reason)
	{
        // Later helpers on this request use the replacement session.
        session = session.replaceSession(req, reason);
	return(session);
	}

    // Helpers for creating exceptions that also display the class name of the request
    public final FormaException newException(String key, String ... subs)
    	{
    	FormaException e = getSession().newException(key, subs);
    	e.addDebug("Request class: " + this.getClass().getSimpleName());
    	return e;
    	}
    public final FormaException newException(Throwable cause, String key, String ... subs)
	{
	FormaException e = getSession().newException(cause, key, subs);
	e.addDebug("Request class: " + this.getClass().getSimpleName());
	return e;
	}
	// Report an error through the session
    public final void reportError(Throwable cause)
    	{
    	reportErrorInternal(cause, null, null);
    	}

	public final void reportError(Throwable cause, Map<String, String> userDetails)
	{
		reportErrorInternal(cause, null, userDetails);
	}
    
    // Internal method with extra parameter; the details are passed on
    //  to the session's reportError() method
    void reportErrorInternal(Throwable cause, Map<String, String> origDetails, Map<String, String> details)
    	{
    	session.reportError(cause, null, details);
    	}
    	
	// ------------------------ Processing Logic --------------------------

	protected boolean is_secure;


	// Match a variable substitution, returning the variable name if found
	protected static final Pattern VARIABLE_PATTERN =
			Pattern.compile("\\[(\\w+)\\]");

	// Prefix for portlet app requests
	protected static final String PORTLETAPP_PREFIX = "/req/portlet-app/";
	}
