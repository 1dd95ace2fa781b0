package com.zallabex.et;

import com.zallabex.Version;
import com.zallabex.om.errobj_exception;
import com.zallabex.util.DIUtil;
import com.zallabex.util.ExceptionUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds XML error reports, queues them, and sends them in batches from a daemon timer, at most
 * 100 in any hour.
 */
public class ETSend
{
	/**
	 * Allows us to track how many ET requests are sent during an hour. At most
	 * 100 error reports are sent per hour; the rest are dropped.
	 */
	private static long lastResetTime = 0;
	private static int sentThisHour = 0;

	/** The date format used for reporting error times. */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static Timer timer;
	private static ReportTask reportTask;

	/**
	 * The error data queue. If it's non-null, it's locked before it's
	 * modified, and Thread.holdsLock(dataqueue) is checked before any
	 * significant action just to make sure it's not locked. (It should never
	 * be.)
	 */
	private static List<String> queue = new ArrayList<String>();

	/**
	 * Runs once per class load, so the built-in hook and filters are registered a single time.
	 */
	static
	{
		// This hook adds specific information from errobj_exception if such
		// error is detected.
		ETConfig.addErrorHook(new ETErrorHook() {
			public Map<String, String> getETErrorAttributes(Throwable t)
			{
				if (t instanceof errobj_exception)
				{
					errobj_exception eoe = (errobj_exception)t;

					Map<String, String> parameters = new HashMap<String, String>();

					parameters.put("errobj-number", Integer.toString(eoe.number()));
					parameters.put("errobj-type", Integer.toString(eoe.type()));
					if (eoe.routine() != null)
						parameters.put("errobj-source", eoe.routine() + ":" + eoe.line());

					return parameters;
				}
				else
					return null;
			}
		});

		// Filters out errobj errors with the listed numbers and client aborts.
		ETConfig.addFilter(new ETFilter() {
			// A match on any exception in the cause chain suppresses the whole report.
			private int[] ignoredErrorNumbers = new int[]{
				1034,
				1060,
				1155,
				100081,
				100001,
				100063,
				1006,
				100098,
				100106,
				100094,
				1012,
				1154,
				100051,
				100277,
				1121,
				1041,
				100351,
				1010,
				100426
			};

			public boolean getETErrorDontSend(Throwable t)
			{
				if (t instanceof errobj_exception)
				{
					errobj_exception eoe = (errobj_exception)t;

					int number = eoe.number();

					for (int i = 0; i < ignoredErrorNumbers.length; i++)
						if (number == ignoredErrorNumbers[i])
							return true;
				}

				// This message test applies to every throwable, not only errobj_exception.
				if (t.getMessage() != null
						&& t.getMessage().indexOf("ClientAbortException:") >= 0)
					return true;

				return false;
			}
		});

		// This filter filters out "Access Denied" errors
		ETConfig.addFilter(new ETFilter() {
			public boolean getETErrorDontSend(Throwable t)
			{
				// Exact, case-sensitive match on the whole message.
				if (t.getMessage() != null
						&& t.getMessage().equals("Access Denied"))
					return true;

				return false;
			}
		});
	}

	/**
	 * Tests the connection by throwing any exceptions encountered.
	 *
	 * @throws Throwable
	 */
	public static void test() throws Throwable
	{
		ConnectionTester ct = new ConnectionTester();
		// The lock is taken before start, so the tester's notifyAll cannot run until wait has
		// released it. After 5 seconds with no result, error is still null and the call returns
		// without throwing.
		synchronized (ct) {
			ct.start();
			ct.wait(5000);
		}
		if (ct.error != null)
			throw ct.error;
	}

	/**
	 * The method to call for automatic error reporting. Reports the error to the
	 * error tracker. The error will not be reported if reporting is disabled
	 * or if the filters on the ET filter the error out.
	 *
	 * @param t
	 *        Throwable to report.
	 */
	public static void sendError(Throwable t)
	{
		sendError(t, null);
	}

	/**
	 * The method to call for automatic error reporting. Reports the error to the
	 * error tracker. The error will not be reported if reporting is disabled
	 * or if the filters on the ET filter the error out.
	 *
	 * @param t
	 *        Throwable to report.
	 * @param map
	 *        Additional attributes to send with the report.
	 */
	public static void sendError(Throwable t, Map<String, String> map)
	{
		// Disabled reporting or a null error queues nothing.
		if (!ETConfig.enabled || t == null)
			return;

		try {
			// Do the filtering. We do the filtering here since we do not want
			// to write filtered errors and the environment to a string if they
			// are filtered (and not sent.)
			Throwable localT = t;
			// At most 40 levels of the cause chain are checked; a self-cause stops the walk early,
			// and longer cycles are cut off by the cap.
			for (int count = 0; count < 40; count++) {
				for (ETFilter f : ETConfig.filters) {

					if (f.getETErrorDontSend(localT))
						return;
				}

				// Iterate up to the cause exception. This is necessary
				// since we actually report the entire stack of exceptions,
				// and if any cause filters out the report, the entire
				// report is filtered.
				if (localT.getCause() == null ||
						localT.getCause() == localT)
					break;

				localT = localT.getCause();
			}

			StringWriter sw = new StringWriter();
			PrintWriter out = new PrintWriter(sw);

			writeEtOpen(out, "error");
			writeEnvironment(out);
			out.println("<error>");
			writeErrorDetails(out, t, map);
			out.println("<stack-trace>");
			out.print(DIUtil.encodeXMLBody(ExceptionUtil.getStackTrace(t)));
			out.println("</stack-trace>");
			out.println("</error>");
			writeEtClose(out);

			out.close();

			// Queue the report for sending.
			enqueueReport(sw.toString());
		}
		catch (Throwable t2) {
			// Ultimate fallback: reporting an error never throws.
		}
	}

	/**
	 * Flushes any queued messages by force.
	 */
	public static void flush()
	{
		sendQueuedReports();
	}

	/**
	 * Sends the queued reports, limited to 100 per hour.
	 */
	private static void sendQueuedReports()
	{
		// The hour starts at the first send after a reset, not on a clock hour. lastResetTime
		// starts at 0, so the first call always resets.
		long time = System.currentTimeMillis();
		if (time > lastResetTime + 60 * 60 * 1000) {
			lastResetTime = time;
			sentThisHour = 0;
		}

		if (queue == null)
			return;

		List<String> todoList;
		// Copy and clear under the lock and cancel the timer, so the next enqueue schedules a new
		// batch; network I/O happens outside the lock.
		synchronized (queue) {
			// Move everything.
			todoList = new ArrayList<String>(queue);
			queue.clear();

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		for (; sentThisHour < 100; sentThisHour++) {
			String request = null;

			if (!todoList.isEmpty())
				request = todoList.remove(0);

			if (request == null)
				break;

			try {
				if (Thread.holdsLock(queue))
					throw new Error("dataqueue is locked");

				URL url = new URL(ETConfig.reportUrl);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/di-et-java");

				OutputStream os = conn.getOutputStream();
				PrintWriter out = new PrintWriter(new OutputStreamWriter(os));

				out.print(request);
				out.close();

				InputStream is = conn.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				try {
					String d = in.readLine();

					// Only the first response line is checked. If the server sends no line, d is
					// null and the resulting exception is caught below.
					if (!d.equals("Report Accepted"))
						System.out.println("Unable to send ET request: " + d);
				}
				finally {
					in.close();
				}
			}
			catch (Throwable t) {
				System.out.println("Unable to send ET request: " + t.toString());
				break;
			}
		}
	}

	/**
	 * Queues a report to be sent later.
	 */
	private static void enqueueReport(String request)
	{
		// The first report starts a daemon timer that fires once after 10 seconds; later reports
		// join that batch until it runs.
		synchronized (queue) {
			queue.add(request);

			if (timer != null)
				return;

			timer = new Timer("DI Automated Error Reporting Timer", true);
			reportTask = new ReportTask();

			timer.schedule(reportTask, 10000L);
		}
	}

	/**
	 * Writes information to the stream.
	 *
	 * @param out
	 * @param name
	 * @param value
	 */
	private static void writeInfo(PrintWriter out, String name, String value)
	{
		// Null values are omitted instead of being written as empty attributes.
		if (value == null)
			return;

		out.println("<info name=\"" + DIUtil.encodeXMLAttribute(name) + "\" value=\"" +
				DIUtil.encodeXMLAttribute(value) + "\" />");
	}

	/**
	 * Writes the environment to the stream.
	 *
	 * @param out
	 */
	private static void writeEnvironment(PrintWriter out)
	{
		// An English locale keeps the time format independent of the default locale; the default
		// time zone still applies.
		DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);

		if (ETConfig.customerId != null)
			writeInfo(out, "customer-id", ETConfig.customerId);
		writeInfo(out, "diveline-source-id", ETConfig.diveLineSourceId);
		writeInfo(out, "diveline-version", ETConfig.diveLineVersion);

		writeInfo(out, "app-source-id", ETConfig.sourceId);
		writeInfo(out, "di-app-name", ETConfig.appName);
		writeInfo(out, "di-app-version", Version.getVersion());

		writeInfo(out, "java-name", System.getProperty("java.runtime.name"));
		writeInfo(out, "java-version", System.getProperty("java.runtime.version"));

		writeInfo(out, "os-name", System.getProperty("os.name"));
		writeInfo(out, "os-version", System.getProperty("os.version"));

		writeInfo(out, "time", df.format(new Date()));
	}

	/**
	 * Writes the error reporter tag according to the type.
	 *
	 * @param out
	 * @param type
	 */
	private static void writeEtOpen(PrintWriter out, String type)
	{
		out.print("<et");
		out.print(" version=\"" + ETConfig.ET_VERSION + "\"");
		out.print(" type=\"" + DIUtil.encodeXMLAttribute(type) + "\"");
		out.println(">");
	}

	/**
	 * Closes the error reporter tag.
	 *
	 * @param out
	 */
	private static void writeEtClose(PrintWriter out)
	{
		out.println("</et>");
	}

	/**
	 * Writes generic error data.
	 *
	 * @param out
	 * @param name
	 * @param value
	 */
	private static void writeErrorInfo(PrintWriter out, String name, String value)
	{
		if (value == null)
			return;

		out.println("<error-info name=\"" + DIUtil.encodeXMLAttribute(name) + "\" value=\"" +
				DIUtil.encodeXMLAttribute(value) + "\" />");
	}

	/**
	 * Writes error details, such as the error string and source, to an open ET
	 * request.
	 *
	 * @param out
	 * @param t
	 * @param errorAttributes
	 *        Extra attributes to send.
	 */
	private static void writeErrorDetails(PrintWriter out, Throwable t, Map<String, String> errorAttributes)
	{
		// Walks up to 40 causes. stack ends as the deepest non-empty trace, so "source" points at
		// the innermost cause, while "class" and "message" come from the outer t.
		Throwable localT = t;
		StackTraceElement[] stack = null;
		Map<String, String> attributeMap = new HashMap<String, String>();

		for (int count = 0; count < 40; count++) {
			StackTraceElement[] localStack = localT.getStackTrace();
			if (localStack != null && localStack.length > 0) {
				// Always take the deepest non-empty stack.
				stack = localStack;
			}

			for (ETErrorHook eh : ETConfig.errorHooks) {
				Map<String, String> am = eh.getETErrorAttributes(localT);

				if (am != null)
					attributeMap.putAll(am);
			}

			// Iterate up to the cause exception, since hooks are applied
			// to the entire stack of exceptions.
			if (localT.getCause() == null ||
					localT.getCause() == localT)
				break;

			localT = localT.getCause();
		}

		if (stack != null && stack.length > 0) {
			// Add a "source" info value for the individual error, showing
			// the source file and line number.
			String method = stack[0].getClassName() + "." + stack[0].getMethodName();

			if (stack[0].getFileName() == null)
				writeErrorInfo(out, "source", method + "(" + "Unknown Source" + ")");
			else if (stack[0].getLineNumber() < 0)
				writeErrorInfo(out, "source", method + "(" + stack[0].getFileName() + ")");
			else
				writeErrorInfo(out, "source", method + "(" + stack[0].getFileName() + ":" +
						stack[0].getLineNumber() + ")");
		}

		// Add the class.
		writeErrorInfo(out, "class", t.getClass().getName());

		// Add the error message.
		writeErrorInfo(out, "message", t.getMessage());

		// Add in the attribute map we build up - started by hooks.
		for (Iterator<Map.Entry<String, String>> it = attributeMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();

			writeErrorInfo(out, entry.getKey(), entry.getValue());
		}

		// Caller attributes are written after the hook attributes; a name used by both is written
		// twice.
		if (errorAttributes != null) {
			for (Iterator<Map.Entry<String, String>> it = errorAttributes.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();

				writeErrorInfo(out, entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Only opens siteUrl and records any failure for test to rethrow.
	 */
	static class ConnectionTester extends Thread
	{

		public Throwable error;

		public ConnectionTester()
		{
			super("DI Automated Error Reporting Test Thread");
			setDaemon(true);
		}

		public void run()
		{
			try {
				// Just create and open the connection.
				URL url = new URL(ETConfig.siteUrl);

				URLConnection connection = url.openConnection();

				InputStream inputStream = connection.getInputStream();

				inputStream.close();
				error = null;
			}
			catch (Throwable e) {
				error = e;
			}

			// error is set before notifying, so the waiting test reads the final value.
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	static class ReportTask extends TimerTask
	{

		public void run()
		{
			sendQueuedReports();
		}
	}

}
