package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

/**
 * A session-specific wrapper for a WebApiLog
 * It delegates writes to the underlying application-wide WebApiLog, adding the ID of the current session.
 */
public class SessionWebApiLog implements WebApiLog {
   /** The application-wide web API log */
   private ApplicationWebApiLog appLog;

   /** The sessionId of the session that is calling the API method */
   private String sessionId;


   /**
    * Constructor
    *
    * @param appLog the application-wide ApplicationWebApiLog
    * @param sessionId the sessionId for which an event is being logged
    */
   public SessionWebApiLog(ApplicationWebApiLog appLog, String sessionId) {
      this.appLog = appLog;
      this.sessionId = sessionId;
   }

   /**
    * {@inheritDoc}
    */
   public String getDebugTags() {
      // Debug tags belong to the application web API log. This wrapper keeps none of its own.
      return appLog.getDebugTags();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isDebugEnabled(String tag) {
      return appLog.isDebugEnabled(tag);
   }

   /**
    * Utility method which forwards messages to the application web API log, together with the session ID.
    *
    * @param level the log-event severity level
    * @param tag the log-event tag
    * @param message the log-event message
    * @param details log event details
    * @param th associated exception
    */
   private void dispatch(LogLevel level, String tag, String message, String details, Throwable th) {
      // Only the session ID string is passed, not a session object. The two nulls between tag and
      // message are always passed from this wrapper.
      appLog.writeEntry(level, tag, null, null, message, details, th, sessionId);
   }

   /**
    * {@inheritDoc}
    */
   public void debug(String tag, String message, String details, Throwable th) {
      // The tag is checked before dispatch, so disabled debug messages never reach the application
      // log.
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
