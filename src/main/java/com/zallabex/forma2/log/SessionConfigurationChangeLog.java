package com.zallabex.forma2.log;

import com.zallabex.diveline.dlConnection;
import com.zallabex.forma2.FormaApplication;
import com.zallabex.forma2.FormaSession;
import com.zallabex.libutil.SCH_clientinfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session-specific ConfigurationChangeLog.
 * It writes {@link #log(ConfigurationChangeEvent)} calls to the administrative database, adding information from
 * the session to the event. A connection to that database is kept open while batch logging is enabled.
 */
public class SessionConfigurationChangeLog implements ConfigurationChangeLog {
   /** The session this log belongs to */
   private FormaSession session;

   /** The connection used for logging operations; it is reused for all operations while batch logging is
    enabled. */
   private dlConnection connection;

   /** TRUE if we're in batch-logging mode, which causes us to keep a persistent connection to the database open and
    reuse that for all logging operations. We do this to avoid the overhead of closing and re-opening a connection to
    the database on every get/set. */
   private boolean batchLogging;

   /**
    * These strings are the key names sent to the admin database. The list built in log() fixes
    * their order, and the value array follows that order.
    */
   private static final String NODE_ID_KEY = "Node ID";
   private static final String USER_SESSION_KEY = "User Session";
   private static final String CONTAINER_TYPE_KEY = "Container Type";
   private static final String CONTAINER_NAME_KEY = "Container Name";
   private static final String CONTAINER_ID_KEY = "Container ID";
   private static final String TARGET_TYPE_KEY = "Target Type";
   private static final String TARGET_NAME_KEY = "Target Name";
   private static final String PROPERTY_NAME_KEY = "Property Name";
   private static final String SUB_PROPERTY_NAME_KEY = "Sub Property Name";
   private static final String CHANGE_TYPE_KEY = "Change Type";
   private static final String OLD_VALUE_KEY = "Old Value";
   private static final String NEW_VALUE_KEY = "New Value";
   private static final String SUMMARY_KEY = "Summary";

   /**
    * Create a new ConfigurationChangeLog
    *
    * @param session the session to bind this log to
    */
   public SessionConfigurationChangeLog(FormaSession session) {
      this.session = session;
      connection = null;
   }

   /**
    * Get a template event containing the user data from the current session. The event will have its 'user',
    * 'userAddress', and 'userSessionId' fields set. This is meant to be used as a starting point for filling in
    * the additional event details when calling {@link #log(ConfigurationChangeEvent)}.
    *
    * @return the template event to be used when calling {@link #log(ConfigurationChangeEvent)}
    */
   public ConfigurationChangeEvent getEvent() {
      ConfigurationChangeEvent event = new ConfigurationChangeEvent();
      event.user = session.getUsername();
      event.userAddress = session.getRemoteAddress();
      // This combines the formatted session start time and the session ID, joined by an
      // underscore. It is not the same as the plain session ID written under USER_SESSION_KEY.
      event.userSessionId = LogBase.formatFilenameTime(session.getStartTime()) + "_" + session.getSessionId();
      return event;
   }

   /**
    * Organize list of names and values into key-value arrays
    *
    * @param keyNames list of key names
    * @param keyValueMap a map of key names to values
    * @return key-value arrays
    */
   private String[][] toKeyValueArrays(List<String> keyNames, Map<String, String> keyValueMap) {
      // Row 0 holds the key names and row 1 their values, at the same index. A key with no entry
      // in the map gets a null value, since HashMap.get returns null.
      String[][] keyValues = new String[2][];
      int numKeys = keyNames.size();
      keyValues[0] = keyNames.toArray(new String[numKeys]);
      keyValues[1] = new String[numKeys];
      for(int i = 0; i < numKeys; i++) {
         keyValues[1][i] = keyValueMap.get(keyNames.get(i));
      }
      return keyValues;
   }

   /**
    * If a connection is already held (as in batch logging mode), re-use it. Otherwise, acquire a new connection
    * to the database, which will be released when the change event is logged unless batch logging is enabled.
    */
   private void ensureConnection() {
      // A null connection means none is held, so one is acquired here. In batch mode the held one
      // is reused.
      if(connection == null) {
         connection = session.getApplication().getDiveLine().getAdminConnection("Portal Security Log Connection");
      }
   }

   /**
    * {@inheritDoc}
    */
   public void log(ConfigurationChangeEvent event) {
      // This is called outside the try, so a failed acquisition never reaches the finally block
      // with a null connection.
      ensureConnection();
      try {
         SCH_clientinfo clientInfo = new SCH_clientinfo();
         clientInfo.program = session.getApplication().getAppName();
         clientInfo.program_version = FormaApplication.getAppVersion();
         clientInfo.username = session.getUsername();
         // This session ID comes from the admin connection, not from the Forma session.
         clientInfo.session_id = connection.getDiveLineSessionID();
         clientInfo.client_address = session.getRemoteAddress();

         // The order here sets the order of the key and value arrays passed to the database.
         List<String> keys = Arrays.asList(NODE_ID_KEY, USER_SESSION_KEY, CONTAINER_TYPE_KEY,
            CONTAINER_NAME_KEY, CONTAINER_ID_KEY, TARGET_TYPE_KEY, TARGET_NAME_KEY, PROPERTY_NAME_KEY,
            SUB_PROPERTY_NAME_KEY, CHANGE_TYPE_KEY, OLD_VALUE_KEY, NEW_VALUE_KEY, SUMMARY_KEY);

         Map<String, String> keyValueMap = new HashMap<String, String>();
         keyValueMap.put(NODE_ID_KEY, session.getApplication().getNodeId());
         keyValueMap.put(USER_SESSION_KEY, session.getSessionId());
         keyValueMap.put(CONTAINER_TYPE_KEY, event.itemType);
         keyValueMap.put(CONTAINER_NAME_KEY, event.itemName);
         keyValueMap.put(CONTAINER_ID_KEY, event.itemId);
         keyValueMap.put(TARGET_TYPE_KEY, event.targetType);
         keyValueMap.put(TARGET_NAME_KEY, event.targetId);
         keyValueMap.put(PROPERTY_NAME_KEY, event.propertyName);
         keyValueMap.put(CHANGE_TYPE_KEY, event.propertyChange);
         keyValueMap.put(OLD_VALUE_KEY, event.propertyValueOld);
         keyValueMap.put(NEW_VALUE_KEY, event.propertyValueNew);
         keyValueMap.put(SUMMARY_KEY, event.eventSummary);

         connection.addToConfigrationChangeLog(clientInfo, toKeyValueArrays(keys, keyValueMap));
      } finally {
         // This runs even when the write throws, so outside batch mode the connection is always
         // released. Nulling it makes the next ensureConnection acquire a fresh one.
         if(!batchLogging) {
            connection.close();
            connection = null;
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public void beginBatchLogging() {
      batchLogging = true;
      // The connection is opened now so that every log call until endBatchLogging reuses it.
      ensureConnection();
   }

   /**
    * {@inheritDoc}
    */
   public void endBatchLogging() {
      // The guard makes this a no-op when batch mode is off, so calling it twice is harmless.
      if(batchLogging) {
         batchLogging = false;
         connection.close();
         connection = null;
      }
   }
}
