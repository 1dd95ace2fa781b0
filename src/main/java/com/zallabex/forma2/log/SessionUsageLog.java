package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaSession;

/**
 * A session-specific wrapper for a UsageLog. It merely delegates {@link #log(String, String, String, String, String)}
 * calls to the underlying application-wide UsageLog.
 */
public class SessionUsageLog implements UsageLog {
   /** The application-wide usage log */
   private ApplicationUsageLog appLog;

   /** The session this usage log belongs to */
   private FormaSession session;

   /**
    * Create a new SessionUsageLog
    *
    * @param appLog the application-wide ApplicationUsageLog
    * @param session the session to bind this log to
    */
   public SessionUsageLog(ApplicationUsageLog appLog, FormaSession session) {
      this.appLog = appLog;
      this.session = session;
   }

   /**
    * {@inheritDoc}
    */
   public void log(String item, String type, String name, String description, String extra) {
      // The session is added here. Every overload funnels into this call.
      appLog.log(item, type, name, description, extra, session);
   }

   /**
    * {@inheritDoc}
    */
   public void log(String item, String type, String name, String description) {
      log(item, type, name, description, null);
   }

   /**
    * {@inheritDoc}
    */
   public void log(String item, String type, String name) {
      // The third argument goes to the fourth position, leaving the third and fifth null.
      log(item, type, null, name, null);
   }

   /**
    * Write an event to the usage log with only a description set
    *
    * @param description the description of the usage event
    */
   public void log(String description) {
      // All fields except the description are null.
      log(null, null, null, description, null);
   }
}
