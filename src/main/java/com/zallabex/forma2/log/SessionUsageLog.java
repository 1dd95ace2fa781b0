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
   public void log(String itemType, String itemId, String itemName, String action, String details) {
      // The session is added here. Every overload funnels into this call.
      appLog.log(itemType, itemId, itemName, action, details, session);
   }

   /**
    * {@inheritDoc}
    */
   public void log(String itemType, String itemId, String itemName, String action) {
      log(itemType, itemId, itemName, action, null);
   }

   /**
    * {@inheritDoc}
    */
   public void log(String itemType, String itemId, String action) {
      // The third argument goes to the fourth position, leaving the third and fifth null.
      log(itemType, itemId, null, action, null);
   }

   /**
    * Write an event to the usage log with only the action set
    *
    * @param action the activity or action for the usage event
    */
   public void log(String action) {
      // All fields except the action are null.
      log(null, null, null, action, null);
   }
}
