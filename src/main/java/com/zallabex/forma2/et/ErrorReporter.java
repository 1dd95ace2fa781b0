/*
 * Turns errors into small XML reports and posts them in batches to a fixed HTTP endpoint.
 * reportError first drops errors that should not be sent. It then gathers exception details, the
 * failing source location and JVM and OS properties into two maps, and renders them with the stack
 * trace as an et document. The text goes to a static queue shared by all instances; the first
 * queued report starts a daemon timer that later drains the queue on its own thread and sends the
 * reports one by one under an hourly cap. Nothing happens until setEnabled(true) is called on the
 * instance.
 */
package com.zallabex.forma2.et;

import com.zallabex.forma2.FormaException;
import com.zallabex.om.errobj_exception;
import com.zallabex.util.ExceptionUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringEscapeUtils;

@SuppressWarnings("unchecked")
public class ErrorReporter
{
  public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";

  /**
   * Written as the version attribute of the root et element.
   */
  private static final String etVersion = "1";

  /**
   * Starts false, so reportError returns at once until setEnabled(true) is called.
   */
  private boolean enabled;

  // error numbers that are never reported
  private static int[] ignoredErrorNumbers = {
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
      100426,
  };

  public void setEnabled(boolean e)
  {
    enabled = e;
  }

  /**
   * Returns true when th or one of its causes is an errobj_exception whose number is in
   * ignoredErrorNumbers. Recursion stops once depth reaches 5, so from reportError's starting
   * depth of 1 it looks at the thrown exception and at most four causes.
   */
  public boolean getDontSend(Throwable th, int depth)
  {
    if (th instanceof errobj_exception) {
      errobj_exception ex = (errobj_exception) th;
      int number = ex.number();
      for (int idx : ignoredErrorNumbers) {
        if (number == idx) {
          return true;
        }
      }
    }
    if (depth < 5 && th.getCause() != null) {
      return getDontSend(th.getCause(), depth + 1);
    }
    return false;
  }

  /**
   * Neither caller map is changed, because both are copied before keys are added. Any failure
   * while building or queueing the report is swallowed, so reporting never raises a new error.
   */
  public void reportError(Throwable th, Map<String,String> info, Map<String,String> error)
  {
    if (!enabled) return;
    try
    {
      // FormaException, an exact "Access Denied" message and messages mentioning
      // ClientAbortException are treated as expected and dropped before any work is done.
      if (th instanceof FormaException) return;
      if (th.getMessage() != null && th.getMessage().equals("Access Denied")) return;
      if (th.getMessage() != null && th.getMessage().contains("ClientAbortException")) return;
      if (getDontSend(th, 1)) return;

      DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);

      if (error == null)
        error = new HashMap();
      else
        error = new HashMap(error);

      String details = ExceptionUtil.getAllDetails(th);
      if (details != null) {
        error.put("exception-details", details);
      }

      // Follows the cause chain for at most 40 links, stopping at a null or self-referencing
      // cause, and keeps the last non-empty trace, so source is the top frame of the deepest cause
      // that has one.
      Throwable th2 = th;
      StackTraceElement[] stack = null;
      for (int i = 0; i < 40; i++) {
        StackTraceElement[] x = th2.getStackTrace();
        if (x != null && x.length > 0)
          stack = x;
        if (th2.getCause() != null && th2.getCause() != th2) {
          th2 = th2.getCause();
        } else {
          break;
        }
      }
      if (stack != null) {
        String source = stack[0].getClassName() + "." + stack[0].getMethodName();
        if (stack[0].getFileName() == null) {
          error.put("source", source + "(Unknown Source)");
        } else if (stack[0].getLineNumber() < 0) {
          error.put("source", source + "(" + stack[0].getFileName() + ")");
        } else {
          error.put("source", source + "(" + stack[0].getFileName() + ":" + stack[0].getLineNumber() + ")");
        }
      }
      // class and message describe the outermost throwable, not the cause used for source; a null
      // message is later skipped by writeEntries.
      error.put("class",th.getClass().getName());
      error.put("message",th.getMessage());
      error.put("time",df.format(new Date()));

      info = new HashMap(info);
      info.put("os-name",System.getProperty("os.name"));
      info.put("os-version",System.getProperty("os.version"));
      info.put("java-name",System.getProperty("java.runtime.name"));
      info.put("java-version",System.getProperty("java.runtime.version"));
      info.put("time",df.format(new Date()));

      String stackTrace = ExceptionUtil.getStackTrace(th);

      // The stack trace is escaped here because it is written as element content, not through
      // writeEntries.
      try (StringWriter sw = new StringWriter()) {
        try (PrintWriter pw = new PrintWriter(sw)) {
          pw.print("<et version=\"" + etVersion + "\" type=\"error\">");
          writeEntries(pw, "info", info);
          pw.println("<error>");
          writeEntries(pw, "error-info", error);
          pw.println("<stack-trace>");
          pw.print(StringEscapeUtils.escapeXml(stackTrace));
          pw.println("</stack-trace>");
          pw.println("</error>");
          pw.println("</et>");
        }
        queueReport(sw.toString());
      }
    } catch (Throwable th2) {
      // Can't do anything in this case except abort
    }
  }

  /**
   * Writes one empty element per map entry, with the name and value as XML-escaped attributes.
   * Entries with a null value are left out, and the order follows the map's iteration order.
   */
  private static void writeEntries(PrintWriter pw, String type, Map<String,String> entries)
  {
    for (Map.Entry<String,String> me : entries.entrySet()) {
      String key = me.getKey();
      String value = me.getValue();
      if (value == null) continue;
      pw.println("<" + type + " name=\"" + StringEscapeUtils.escapeXml(key) + "\" value=\"" + StringEscapeUtils.escapeXml(value) + "\" />");
    }
  }

  private static final String reportUrl = "http://errors.example/cgi-bin/report.cgi";
  private static final int scheduleDelay = 10; // secs
  private static final int maxSendsPerHour = 100;
  /**
   * timer is non-null only while a send is scheduled; it and pendingReports are read and changed
   * under the pendingReports lock.
   */
  private static Timer timer;
  private static ReportSender reportSender;
  private static List<String> pendingReports = new ArrayList<String>();

  /**
   * windowStart and sendCount enforce the hourly cap: the count resets at the first send run more
   * than an hour after the window began.
   */
  private static long windowStart = 0;
  private static int sendCount = 0;

  private static class ReportSender extends TimerTask
  {
    public void run()
    {
      sendPending();
    }
  }

  /**
   * Only the first report after an idle period creates a timer; reports queued before it fires
   * join the same batch. Example: three errors within ten seconds are sent together by one timer
   * run.
   */
  private static void queueReport(String report)
  {
    synchronized (pendingReports) {
      pendingReports.add(report);
      if (timer != null) return;
      timer = new Timer("DI Automated Error Reporting Timer",true);
      reportSender = new ReportSender();
      timer.schedule(reportSender,(long) (scheduleDelay * 1000));
    }
  }

  private static void sendPending()
  {
    long now = System.currentTimeMillis();
    if (now > (windowStart + (60 * 60 * 1000L))) {
      windowStart = now;
      sendCount = 0;
    }

    List<String> pending;
    // Takes the whole queue and clears the timer under the lock, so a report queued after this
    // point schedules a fresh timer instead of waiting on this batch.
    synchronized (pendingReports) {
      pending = new ArrayList(pendingReports);
      pendingReports.clear();
      timer.cancel();
      timer = null;
    }

    // Sends until the local batch is empty or the hour's count reaches 100. Reports still in the
    // batch when the cap is hit are discarded, not requeued. Example: with 98 sent this hour and 5
    // pending, two are sent and three are dropped.
    while (sendCount < ErrorReporter.maxSendsPerHour) {
      String report = null;
      if (!pending.isEmpty()) {
        report = pending.remove(0);
      }
      if (report == null) break;

      try {
        // Sending must not happen while the queue lock is held, since that would block threads
        // calling queueReport during a slow connection; the Error is caught below and ends the
        // run.
        if (Thread.holdsLock(pendingReports)) throw new Error("dataqueue is locked");
        URLConnection urlConn = (new URL(reportUrl)).openConnection();
        urlConn.setDoOutput(true);
        urlConn.setRequestProperty("Content-Type", "application/di-et-java");
        try (PrintWriter pw2 = new PrintWriter(new OutputStreamWriter(urlConn.getOutputStream()))) {
          pw2.print(report);
        }

        // Only the first response line is read; any reply other than "Report Accepted" is printed
        // but still counted as a send.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()))) {
          String resp = br.readLine();
          if (!resp.equals("Report Accepted")) {
            System.out.println("Unable to send ET request: " + resp);
          }
        }
      } catch (Throwable th) {
        // Any send failure ends the run, dropping the rest of this batch without counting the
        // failed report.
        System.out.println("Unable to send ET request: " + th.toString());
        return;
      }
      sendCount++;
    }
  }
}
