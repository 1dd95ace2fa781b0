/*
 * Log with the same daily rotation as the event log, but under logs/mcp, and with remote address
 * and request columns ahead of the event fields. All level methods pass null remote address,
 * request and session to log, so only direct calls to log fill them. Without a directory, entries
 * go to stdout instead of a file.
 */
package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class ApplicationMcpLog extends EventLogBase implements EventLog
{
  private static final String MCP_DIR = "logs/mcp";
  private static final String MCP_PREFIX = "mcp_";

  public static final String COL_TIMESTAMP = "Timestamp";
  public static final String COL_REMOTE_ADDR = "Remote Address";
  public static final String COL_REQUEST = "Request";
  public static final String COL_LOGLEVEL = "Log Level";
  public static final String COL_TAG = "Tag";
  public static final String COL_MESSAGE = "Message";
  public static final String COL_DETAILS = "Details";
  public static final String COL_NODEID = "Node ID";
  public static final String COL_SESSIONID = "Session ID";

  /**
   * Entry indexes: 0 time, 1 remote address, 2 request, 3 level, 4 tag, 5 title, 6 message, 7
   * node, 8 session.
   */
  private static final String[] columns3 = {
    COL_TIMESTAMP,
    COL_REMOTE_ADDR,
    COL_REQUEST,
    COL_LOGLEVEL,
    COL_TAG,
    COL_MESSAGE,
    COL_DETAILS,
    COL_NODEID,
    COL_SESSIONID,
  };

  private File directory;
  private String nodeId;
  /**
   * Epoch millis of the next local midnight after the current file was chosen; 0 means none yet.
   */
  private long fileExpiry;

  public ApplicationMcpLog(File dir,String nodeId)
  {
    super(columns3);
    directory = dir;
    this.nodeId = nodeId;
  }

  private void rotateFile()
  {
    long now = System.currentTimeMillis();
    if (fileExpiry == 0L || now > fileExpiry) {
      fileExpiry = DateUtils.addDays(DateUtils.truncate(new Date(),Calendar.DAY_OF_MONTH),1).getTime();
      setFile(new File(directory,MCP_DIR + "/" + formatFilenameMonth(now) + "/" + MCP_PREFIX + formatFilenameDay(now) + "_" + nodeId + ".log"));
    }
  }

  /**
   * Appends the FormaException.getStackTrace text after a trailing newline; unlike the event log,
   * no extra exception details are added. Output goes to stdout only when directory is null and to
   * the file otherwise, never both.
   */
  public void log(LogLevel logLevel,String tag,String remoteAddr,String request,String title,String message,Throwable t,String sessionId)
  {
    if (t != null) {
      if (message == null) {
        message = "";
      } else if (!message.endsWith("\n")) {
        message += "\n";
      }
      message = message + FormaException.getStackTrace(t);
    }

    String[] entry = new String[]{
    formatDateFull(System.currentTimeMillis()),
    remoteAddr,
    request,
    logLevel.toString(),
    tag,
    title,
    message,
    nodeId,
    sessionId,
    };

    synchronized (this) {
      if (directory == null) {
        System.out.println(entry[0] + ": " + (tag == null ? "" : "[" + tag + "] ") + title);
        if (message != null) {
          System.out.println(message);
        }
      } else {
        rotateFile();
        append(entry);
      }
    }
  }

  /**
   * Debug entries are dropped unless the base class enables the tag.
   */
  public void debug(String tag,String title,String message,Throwable t)
  {
    if (!isDebugEnabled(tag)) return;
    log(LogLevel.DEBUG,tag,null,null,title,message,t,null);
  }

  public void debug(String tag,String title)
  {
    debug(tag,title,null,null);
  }

  public void debug(String tag,String title,Throwable t)
  {
    debug(tag,title,null,t);
  }

  public void debug(String tag,String title,String details)
  {
    debug(tag,title,details,null);
  }

  /**
   * The first parameter, named tag, is written as the title; the tag column stays null for info,
   * warning and error.
   */
  public void info(String tag,String message,Throwable t)
  {
    log(LogLevel.INFO,null,null,null,tag,message,t,null);
  }

  public void info(String tag)
  {
    info(tag,null,null);
  }

  public void info(String tag,Throwable t)
  {
    info(tag,null,t);
  }

  public void info(String tag,String message)
  {
    info(tag,message,null);
  }

  public void warning(String tag,String message,Throwable t)
  {
    log(LogLevel.WARNING,null,null,null,tag,message,t,null);
  }

  public void warning(String tag)
  {
    warning(tag,null,null);
  }

  public void warning(String tag,Throwable t)
  {
    warning(tag,null,t);
  }

  public void warning(String tag,String message)
  {
    warning(tag,message,null);
  }

  public void warning(FormaException fe)
  {
    // Uses the exception's message as the title and logs the exception for its stack trace.
    warning(fe.getMessage(),null,fe);
  }

  public void error(String tag,String message,Throwable t)
  {
    log(LogLevel.ERROR,null,null,null,tag,message,t,null);
  }

  public void error(String tag)
  {
    error(tag,null,null);
  }

  public void error(String tag,Throwable t)
  {
    error(tag,null,t);
  }

  public void error(String tag,String message)
  {
    error(tag,message,null);
  }

  public void error(FormaException fe)
  {
    error(fe.getMessage(),null,fe);
  }
}
