package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;
import com.zallabex.forma2.FormaSession;

/**
 * A session-specific wrapper for an EventLog. It delegates writes to both the underlying application-wide
 * EventLog and a session-log.
 *
 */
public class SessionEventLog implements EventLog {
   /** The application-wide event log */
   private ApplicationEventLog appLog;

   /** The session-log to write messages to */
   private SessionLog sessionLog;

   /** The session this log belongs to */
   private FormaSession session;

   /**
    * Constructor
    *
    * @param appLog the application-wide event log
    * @param sessionLog the session-log to write warnings and errors to
    * @param session the session this log belongs to
    */
   public SessionEventLog(ApplicationEventLog appLog, SessionLog sessionLog, FormaSession session) {
      this.appLog = appLog;
      this.sessionLog = sessionLog;
      this.session = session;
   }

   /**
    * {@inheritDoc}
    */
   public String getDebugTags() {
      // Debug tags belong to the application log. This wrapper keeps none of its own.
      return appLog.getDebugTags();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isDebugEnabled(String tag) {
      return appLog.isDebugEnabled(tag);
   }

   /**
    * Utility method which forwards messages to the application event log and, if the message is of WARNING or
    * higher severity, to the session-log.
    *
    * @param level the log-event severity level
    * @param tag the log-event tag
    * @param message the log-event message
    * @param details log event details
    * @param th associated exception
    */
   private void dispatch(LogLevel level, String tag, String message, String details, Throwable th) {
      // Every entry goes to the application log with the session attached. Only levels comparing
      // at or above WARNING are also written to the session log.
      appLog.writeEntry(level, tag, message, details, th, session);
      /* Warning or error -> write to session log */
      if(level.compareTo(LogLevel.WARNING) >= 0) {
         sessionLog.writeEntry(level, tag, message, details, th);
      }
   }

   /**
    * {@inheritDoc}
    */
   public void debug(String tag, String message, String details, Throwable th) {
      // The tag is checked before dispatch, so a disabled tag reaches neither the application log
      // nor the session log.
      if(!isDebugEnabled(tag)) {
         return;
      }
      dispatch(LogLevel.DEBUG, tag, message, details, th);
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
      // Non-debug levels carry no tag, so a null tag is passed.
      dispatch(LogLevel.INFO, null, message, details, th);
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
      dispatch(LogLevel.WARNING, null, message, details, th);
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
      // The exception's message becomes the entry message, and the exception itself is passed as
      // the associated Throwable.
      warning(fe.getMessage(), null, fe);
   }
   /**
    * {@inheritDoc}
    */
   public void error(String message, String details, Throwable th) {
      dispatch(LogLevel.ERROR, null, message, details, th);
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
      // Same shape as warning(FormaException), at ERROR level.
      error(fe.getMessage(), null, fe);
   }
}
