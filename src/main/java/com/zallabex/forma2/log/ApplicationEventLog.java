/*
 * Event log that writes one seven-column row per call into a daily file under logs/events, named
 * with the node ID, and reads rows back with filtering. Each public level method leads into
 * writeEntry. writeEntry appends exception text to the message, stamps time, node and session, and
 * under the instance lock echoes to stderr and appends through the base class. Files rotate
 * lazily, so the first write after local midnight opens a new file. getEntries wraps the caller's
 * criteria in an EntryFilter and lets the base class scan the stored files.
 */
package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;
import com.zallabex.forma2.FormaSession;
import com.zallabex.util.ExceptionUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.time.DateUtils;

public class ApplicationEventLog extends EventLogBase implements EventLog
{
  private static final String EVENTS_DIR = "logs/events";
  private static final String EVENTS_PREFIX = "events_";

  public static final String COL_TIMESTAMP = "Timestamp";
  public static final String COL_LOGLEVEL = "Log Level";
  public static final String COL_TAG = "Tag";
  public static final String COL_MESSAGE = "Message";
  public static final String COL_DETAILS = "Details";
  public static final String COL_NODEID = "Node ID";
  public static final String COL_SESSIONID = "Session ID";

  /**
   * This order fixes the entry indexes used by writeEntry and the filter: 0 time, 1 level, 2 tag,
   * 3 message, 4 details, 5 node, 6 session.
   */
  private static final String[] columns2 = {
    COL_TIMESTAMP,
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
   * Epoch millis of the local midnight after the current file was opened; 0 means no file has been
   * chosen yet.
   */
  private long fileExpiry;
  private boolean echoToConsole;

  public ApplicationEventLog(File directory,String nodeId,boolean echoToConsole)
  {
    super(columns2);
    this.directory = directory;
    this.nodeId = nodeId;
    this.echoToConsole = echoToConsole;
  }

  /**
   * Called only under the instance lock in writeEntry. Example: a write at 15:30 sets fileExpiry
   * to the next midnight, and the first write after that picks a new month directory and day file.
   */
  private void rotateFile()
  {
    long now = System.currentTimeMillis();
    if (fileExpiry == 0L || now > fileExpiry) {
      fileExpiry = DateUtils.addDays(DateUtils.truncate(new Date(),Calendar.DAY_OF_MONTH),1).getTime();
      setFile(new File(directory,EVENTS_DIR + "/" + formatFilenameMonth(now) + "/" + EVENTS_PREFIX + formatFilenameDay(now) + "_" + nodeId + ".log"));
    }
  }

  public List<String[]> getEntries(Long start,Long end,LogLevel minLevel,LogLevel maxLevel,String[] tags,Pattern filter,Integer page,Integer lastPage)
  {
    return getEntries(start,end,minLevel,maxLevel,tags,filter,null,page,lastPage);
  }

  /**
   * A null criterion means no restriction. Levels compare by enum ordinal, inclusive at both ends,
   * and a tag list rejects untagged rows. The pattern must match a whole field, not a part of it,
   * and a row passes if it matches any of title, details or session ID.
   */
  public List<String[]> getEntries(Long start,Long end,final LogLevel minLevel,final LogLevel maxLevel,final String[] tags,final Pattern filter,final String nodeIdFilter,Integer page,Integer lastPage)
  {
    EntryFilter ef = new EntryFilter()
    {
      @Override
      public boolean accept(String[] entry)
      {
        if (nodeIdFilter != null && !nodeIdFilter.equals(entry[5])) return false;

        if (minLevel != null || maxLevel != null) {
          LogLevel logLevel = LogLevel.parse(entry[1]);
          if (minLevel != null && logLevel.ordinal() < minLevel.ordinal()) return false;
          if (maxLevel != null && logLevel.ordinal() > maxLevel.ordinal()) return false;
        }
        String tag = entry[2];
        if (tags != null && (tag == null || ArrayUtils.indexOf(tags,tag) < 0)) return false;
        String message = entry[3];
        String details = entry[4];
        String sessionId = entry[6];
        if (filter != null && (message == null || !filter.matcher(message).matches()) && (details == null || !filter.matcher(details).matches()) && (sessionId == null || !filter.matcher(sessionId).matches())) return false;

        return true;
      }
    };
    return getEntries(new File(directory,EVENTS_DIR),EVENTS_PREFIX,0,start,end,page,lastPage,ef);
  }

  /**
   * title goes in the Message column and message in Details. With a throwable, its stack trace and
   * then any extra details are appended after a newline, so a null message becomes just the
   * exception text.
   */
  void writeEntry(LogLevel logLevel,String tag,String title,String message,Throwable t,FormaSession session)
  {
    if (t != null) {
      if (message == null) {
        message = "";
      } else if (!message.endsWith("\n")) {
        message += "\n";
      }
      message = message + ExceptionUtil.getStackTrace(t);
      String details = ExceptionUtil.getAllDetails(t);
      if (!details.isEmpty()) {
        message = message + details;
      }
    }

    String sessionId = null;
    if (session != null) {
      // Combines the session's formatted start time with its ID, which lets rows be matched to one
      // session run.
      sessionId = formatFilenameTime(session.getStartTime()) + "_" + session.getSessionId();
    }

    String[] entry = new String[]{
      formatDateFull(System.currentTimeMillis()),
      logLevel.toString(),
      tag,
      title,
      message,
      nodeId,
      sessionId,
    };

    // The lock keeps the console echo and file append of one entry together, and makes rotateFile
    // and append single-threaded.
    synchronized (this) {
      // With no directory, the console is the only output whatever echoToConsole says.
      if (directory == null || echoToConsole) {
        System.err.println(entry[0] + ": " + (tag == null ? "" : "[" + tag + "] ") + title);
        if (message != null) {
          System.err.println(message);
        }
      }

      if (directory != null) {
        rotateFile();
        append(entry);
      }
    }
  }

  /**
   * Debug entries are dropped before any text is built unless the base class enables the tag.
   */
  public void debug(String tag,String title,String message,Throwable t)
  {
    if (!isDebugEnabled(tag)) return;
    writeEntry(LogLevel.DEBUG,tag,title,message,t,null);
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
   * info, warning and error entries carry no tag and no session.
   */
  public void info(String message,String details,Throwable t)
  {
    writeEntry(LogLevel.INFO,null,message,details,t,null);
  }

  public void info(String message)
  {
    info(message,null,null);
  }

  public void info(String title,Throwable t)
  {
    info(title,null,t);
  }

  public void info(String message,String details)
  {
    info(message,details,null);
  }

  public void warning(String title,String error,Throwable t)
  {
    writeEntry(LogLevel.WARNING,null,title,error,t,null);
  }

  public void warning(String error)
  {
    warning(error,null,null);
  }

  public void warning(String error,Throwable t)
  {
    warning(error,null,t);
  }

  public void warning(String title,String error)
  {
    warning(title,error,null);
  }

  /**
   * Uses the exception's message as the title and logs the exception itself for its stack trace.
   */
  public void warning(FormaException fe)
  {
    warning(fe.getMessage(),null,fe);
  }

  public void error(String title,String error,Throwable t)
  {
    writeEntry(LogLevel.ERROR,null,title,error,t,null);
  }

  public void error(String error)
  {
    error(error,null,null);
  }

  public void error(String error,Throwable t)
  {
    error(error,null,t);
  }

  public void error(String title,String error)
  {
    error(title,error,null);
  }

  public void error(FormaException fe)
  {
    error(fe.getMessage(),null,fe);
  }
}
