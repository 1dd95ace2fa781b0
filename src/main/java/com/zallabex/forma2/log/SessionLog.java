package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;
import com.zallabex.util.ExceptionUtil;

import java.io.File;

/**
 * The class used to write session log entries to a file.
 */
public final class SessionLog extends EventLogBase implements EventLog {
   /** The path, relative to the app data directory, where session log files are created */
   private static final String LOG_DIRECTORY = "logs/session";

   // COLUMN NAMES
   private static final String TIMESTAMP_COLUMN = "Timestamp";
   /**
    * Each name here must stay in step with the value order in writeEntry's append call.
    */
   private static final String LOG_LEVEL_COLUMN = "Log Level";
   private static final String TAG_COLUMN = "Tag";
   private static final String MESSAGE_COLUMN = "Message";
   private static final String DETAILS_COLUMN = "Details";

   /**
    * An array of the names of the columns of this log. This array is passed to the base-class constructor.
    */
   private static final String[] COLUMNS = new String[] {
      TIMESTAMP_COLUMN, LOG_LEVEL_COLUMN, TAG_COLUMN, MESSAGE_COLUMN, DETAILS_COLUMN
   };

   /**
    * Constructor.
    *
    * @param appDataDir The app-data directory inside which the session log file will be placed
    * @param sessionStartTime The time the session started, in ms since epoch. This is used to name the file.
    * @param username The name of the user
    * @param sessionId The ID of the session
    */
   public SessionLog(File appDataDir, long sessionStartTime, String username, String sessionId) {
      /* Pass in columns to base-class constructor */
      super(COLUMNS);

      // The path looks like logs/session/<month>/<time>_<sessionId>_<username>.log under
      // appDataDir. Both month and time come from the session start, so all entries of one session
      // go to one file.
      setFile(new File(appDataDir, LOG_DIRECTORY + "/" + formatFilenameMonth(sessionStartTime) + "/"
                          + formatFilenameTime(sessionStartTime) + "_" + sessionId + "_" + username + ".log"));
   }

   /**
    * Write an entry to the session log, appending the stack-trace and details of an associated exception.
    *
    * @param level the entry's log level
    * @param tag the entry's tag
    * @param message the entry's message
    * @param details the entry's details
    * @param th an associated exception
    */
   void writeEntry(LogLevel level, String tag, String message, String details, Throwable th) {
      // Details are only rewritten when there is an exception. A null details becomes empty, and a
      // missing trailing newline is added so the stack trace starts on its own line.
      if(th != null) {
         if(details == null) {
            details = "";
         } else if(!details.endsWith("\n")) {
            details += "\n";
         }
         details += ExceptionUtil.getStackTrace(th);
         // Extra exception details are appended only when non-null.
         String innerDetails = ExceptionUtil.getAllDetails(th);
         if(innerDetails != null) {
            details += innerDetails;
         }
      }
      // The timestamp is the time of writing, not of the event. The value order must match
      // COLUMNS: timestamp, level, tag, message, details.
      append(new String[] { formatDateFull(System.currentTimeMillis()), level.toString(), tag, message, details });
   }

   /**
    * {@inheritDoc}
    */
   public void debug(String tag, String message, String details, Throwable th) {
      // A disabled tag writes nothing and builds no details.
      if(!isDebugEnabled(tag)) {
         return;
      }
      writeEntry(LogLevel.DEBUG, tag, message, details, th);
   }

   /**
    * {@inheritDoc}
    */
   public void debug(String tag, String message) {
      debug(tag, message, null, null);
   }

   /**
    * {@inheritDoc}
    */
   public void debug(String tag, String message, Throwable th) {
      debug(tag, message, null, th);
   }

   /**
    * {@inheritDoc}
    */
   public void debug(String tag, String message, String details) {
      debug(tag, message, details, null);
   }

   /**
    * {@inheritDoc}
    */
   public void info(String message, String details, Throwable th) {
      // Non-debug levels are written with a null tag.
      writeEntry(LogLevel.INFO, null, message, details, th);
   }

   /**
    * {@inheritDoc}
    */
   public void info(String message) {
      info(message, null, null);
   }

   /**
    * {@inheritDoc}
    */
   public void info(String message, Throwable th) {
      info(message, null, th);
   }

   /**
    * {@inheritDoc}
    */
   public void info(String message, String details) {
      info(message, details, null);
   }

   /**
    * {@inheritDoc}
    */
   public void warning(String message, String details, Throwable th) {
      writeEntry(LogLevel.WARNING, null, message, details, th);
   }

   /**
    * {@inheritDoc}
    */
   public void warning(String message) {
      warning(message, null, null);
   }

   /**
    * {@inheritDoc}
    */
   public void warning(String message, Throwable th) {
      warning(message, null, th);
   }

   /**
    * {@inheritDoc}
    */
   public void warning(String message, String details) {
      warning(message, details, null);
   }

   /**
    * {@inheritDoc}
    */
   public void warning(FormaException fe) {
      warning(fe.getMessage(), null, fe);
   }

   /**
    * {@inheritDoc}
    */
   public void error(String message, String details, Throwable th) {
      writeEntry(LogLevel.ERROR, null, message, details, th);
   }

   /**
    * {@inheritDoc}
    */
   public void error(String message) {
      error(message, null, null);
   }

   /**
    * {@inheritDoc}
    */
   public void error(String message, Throwable th) {
      error(message, null, th);
   }

   /**
    * {@inheritDoc}
    */
   public void error(String message, String details) {
      error(message, details, null);
   }

   /**
    * {@inheritDoc}
    */
   public void error(FormaException fe) {
      error(fe.getMessage(), null, fe);
   }
}
