package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaSession;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Used to log user interface interaction. This should be able to record every
 * action done by any user. In some ways will be similar to what web servers
 * record in access logs.
 */
public class ApplicationUsageLog extends LogBase {

    /**
     * Usage logs will be written in this directory (within the log root).
     */
    private static final String USAGE_DIR = LOGS_DIR + "/usage";

    /**
     * Log files will start with this prefix.
     */
    private static final String USAGE_FILE_PREFIX = "usage_";

    /**
     * Column for time stamp.
     */
    private static final String COL_TIMESTAMP = "Timestamp";

    /**
     * Column for node ID.
     */
    private static final String COL_NODE_ID = "Node ID";

    /**
     * Column for session ID.
     */
    private static final String COL_SESSION_ID = "Session ID";

    /**
     * Client address column.
     */
    private static final String COL_CLIENT_ADDRESS = "Client Address";

    /**
     * Column for user name.
     */
    private static final String COL_USERNAME = "Username";

    /**
     * Column for item type.
     */
    private static final String COL_ITEM_TYPE = "Item Type";

    /**
     * Column for action.
     */
    private static final String COL_ACTION = "Action";

    /**
     * Column for item ID.
     */
    private static final String COL_ITEM_ID = "Item ID";

    /**
     * Column for item name.
     */
    private static final String COL_ITEM_NAME = "Item Name";

    /**
     * Column for details.
     */
    private static final String COL_DETAILS = "Details";

    /**
     * All columns.
     */
    private static final String[] COLUMNS = new String[] {
        COL_TIMESTAMP,
        COL_NODE_ID,
        COL_SESSION_ID,
        COL_CLIENT_ADDRESS,
        COL_USERNAME,
        COL_ITEM_TYPE,
        COL_ITEM_ID,
        COL_ITEM_NAME,
        COL_ACTION,
        COL_DETAILS
    };

    /**
     * Root directory for log files. If null then log and all logging calls are
     * ignored.
     */
    private File logRoot;

    /**
     * Node ID.
     */
    private String nodeId;

    /**
     * Log file rotation time.
     */
    private long nextRollover;

    /**
     * Constructs new instance of application log.
     *
     * @param logRoot Root directory for log files. Can be null in which case
     * nothing is written.
     * @param nodeId Node ID.
     */
    public ApplicationUsageLog(File logRoot, String nodeId) {
        // COLUMNS fixes the field positions that the filter in getEntries reads by index and the
        // order of the array built in log. Change all three together.
        super(COLUMNS);
        this.logRoot = logRoot;
        this.nodeId = nodeId;
    }

    /**
     * Checks whether time of certain log file has passed. If it has switches to
     * next file.
     */
    private void rotateFileIfDue() {
        long time = System.currentTimeMillis();
        // A nextRollover of 0 means no file has been set yet, so the first call always opens one.
        // After that, a new file is chosen only once the clock passes the next local midnight.
        if (nextRollover == 0 || time > nextRollover) {
            // Truncating to the day and adding one day gives 00:00 of the following day in the
            // default time zone, whatever the time of the current day.
            nextRollover = DateUtils.addDays(DateUtils.truncate(new Date(), Calendar.DATE), 1).getTime();
            // The path is logs/usage/<yyyyMM>/usage_<yyyyMMdd>_<nodeId>.log under logRoot.
            // listLogFiles relies on the month directory and on the date sitting between the
            // prefix and the next underscore.
            setFile(new File(logRoot, USAGE_DIR + "/"
                    + LogBase.formatFilenameMonth(time) + "/"
                    + USAGE_FILE_PREFIX + LogBase.formatFilenameDay(time)
                    + "_" + nodeId + LOGS_SUFFIX));
        }
    }

    /**
     * Gets usage entries.
     *
     * @param from Return entries which occurred at or after this time.
     * @param to Return entries which occurred at or before this time.
     * @param itemType Type of item to search as (can be null).
     * @param action Action to search as (can be null).
     * @param pattern Text search pattern for session, address, user name,
     * item ID, item name or details (can be null). The pattern must match the
     * full field.
     * @param head Return only this many first entries you find.
     * @param tail Return only this many last entries you find.
     * @return List of log entries. Entries are ordered from oldest to newest.
     */
    public List<String[]> getEntries(Long from, Long to, String itemType, String action, final Pattern pattern, Integer head, Integer tail) {
        // With no node filter, entries from every node's files are considered.
        return getEntries(from, to, itemType, action, pattern, null, head, tail);
    }

    /**
     * Gets usage entries with optional node filter.
     *
     * @param from Return entries which occurred at or after this time.
     * @param to Return entries which occurred at or before this time.
     * @param itemType Type of item to search as (can be null).
     * @param action Action to search as (can be null).
     * @param pattern Text search pattern for session, address, user name,
     * item ID, item name or details (can be null). The pattern must match the
     * full field.
     * @param nodeIdFilter Node ID to filter by (can be null for all nodes).
     * @param head Return only this many first entries you find.
     * @param tail Return only this many last entries you find.
     * @return List of log entries. Entries are ordered from oldest to newest.
     */
    public List<String[]> getEntries(Long from, Long to, final String itemType, final String action, final Pattern pattern, final String nodeIdFilter, Integer head, Integer tail) {
        // The filter receives entries already converted to the current COLUMNS order, so these
        // fixed indexes hold even for files written with a different header.
        EntryFilter filter = new EntryFilter() {
            @Override
            public boolean accept(String[] entry) {
                // The node ID must match exactly and case sensitively, unlike item type and
                // action.
                if (nodeIdFilter != null && !nodeIdFilter.equals(entry[1])) {
                    return false;
                }

                // get column values
                String sessionId = entry[2];
                String address = entry[3];
                String userName = entry[4];
                String entryItemType = entry[5];
                String itemId = entry[6];
                String itemName = entry[7];
                String entryAction = entry[8];
                String details = entry[9];

                // check item type restriction
                if (itemType != null && (entryItemType == null || !itemType.equalsIgnoreCase(entryItemType))) {
                    return false;
                }

                // check action restriction
                if (action != null && (entryAction == null || !action.equalsIgnoreCase(entryAction))) {
                    return false;
                }

                // check text search restriction
                if (pattern != null
                        && (sessionId == null || !pattern.matcher(sessionId).matches())
                        && (address == null || !pattern.matcher(address).matches())
                        && (userName == null || !pattern.matcher(userName).matches())
                        && (itemId == null || !pattern.matcher(itemId).matches())
                        && (itemName == null || !pattern.matcher(itemName).matches())
                        && (details == null || !pattern.matcher(details).matches())) {
                    return false;
                }

                return true;
            }
        };

        // Column 0 holds the timestamp. Files are searched under logs/usage with the usage_
        // prefix.
        return getEntries(new File(logRoot, USAGE_DIR), USAGE_FILE_PREFIX, 0, from, to, head, tail, filter);
    }

    /**
     * Writes new usage entry to log.
     *
     * @param actionItemType Type of item that was acted upon (can be null).
     * @param actionItemId Identifier of item that was acted upon (can be null).
     * @param actionItemName Name of item that was acted upon (can be null).
     * @param action Action that was done.
     * @param details Any action details.
     * @param session Session instance (can be null for system initiated
     * actions).
     */
    public void log(String actionItemType, String actionItemId, String actionItemName, String action, String details, FormaSession session) {
        // For system actions without a session, the session, address and user columns stay null
        // and are written as empty fields.
        String sessionId = null;
        String userName = null;
        String address = null;
        if (session != null) {
            // The session column joins the session start time and the ID, e.g. "yyyyMMdd_HHmmss
            // <id>".
            sessionId = LogBase.formatFilenameTime(session.getStartTime()) + " " + session.getSessionId();
            address = session.getRemoteAddress();
            userName = session.getUsername();
        }

        // The field order must match COLUMNS. An entry of a different length is rejected when it
        // is aligned or written.
        String[] entry = {
            /*COL_TIMESTAMP*/ LogBase.formatDateFull(System.currentTimeMillis()),
            /*COL_NODE_ID*/ nodeId,
            /*COL_SESSION_ID*/ sessionId,
            /*COL_CLIENT_ADDRESS*/ address,
            /*COL_USERNAME*/ userName,
            /*COL_ITEM_TYPE*/ actionItemType,
            /*COL_ITEM_ID*/ actionItemId,
            /*COL_ITEM_NAME*/ actionItemName,
            /*COL_ACTION*/ action,
            /*COL_DETAILS*/ details
        };

        // check if file is available
        synchronized (this) {
            // The lock covers both rotation and append, so two threads cannot both switch to the
            // next day's file or write while it is being switched. With a null logRoot the entry
            // is built and then dropped.
            if (logRoot != null) {
                rotateFileIfDue();
                append(entry);
            }
        }
    }

}
