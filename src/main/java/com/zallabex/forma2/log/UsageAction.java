package com.zallabex.forma2.log;

/**
 * A list of types that can be used as the first argument in calls to {@link UsageLog#log}
 */

public class UsageAction {
   /**
    * These are plain strings, so UsageLog.log also accepts values not listed here.
    */
   public static final String LOGON = "Logon";
   public static final String LOGOFF = "Logoff";
   public static final String VIEW = "View";
   public static final String CHAT = "Chat";
   public static final String ANALYSIS = "Analysis";
}
