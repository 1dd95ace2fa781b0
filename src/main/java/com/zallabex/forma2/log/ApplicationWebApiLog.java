package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Web API log entry logging.
 */
public class ApplicationWebApiLog extends EventLogBase implements EventLog {

    /**
     * Web API logs will be written in this directory.
     */
    private static final String WEB_API_DIR = LOGS_DIR + "/web-api";

    /**
     * Web API log files will start with this prefix.
     */
    private static final String WEB_API_FILE_PREFIX = "webapi_";

    // -- Column names -------------------------------------------------------
    
    /**
     * Time stamp.
     */
    public static final String COL_TIMESTAMP = "Timestamp";

    /**
     * Remote address.
     */
    public static final String COL_REMOTE_ADDR = "Remote Address";

    /**
     * HTTP method and path.
     */
    public static final String COL_REQUEST = "Request";

    /**
     * Log level.
     */
    public static final String COL_LOGLEVEL = "Log Level";

    /**
     * Message tag.
     */
    public static final String COL_TAG = "Tag";

    /**
     * Message text.
     */
    public static final String COL_MESSAGE = "Message";

    /**
     * Details (for errors).
     */
    public static final String COL_DETAILS = "Details";

    /**
     * Node ID.
     */
    public static final String COL_NODEID = "Node ID";

    /**
     * Session ID.
     */
    public static final String COL_SESSIONID = "Session ID";

    /**
     * All columns.
     */
    private static final String[] COLUMNS = new String[] {
        COL_TIMESTAMP,
        COL_REMOTE_ADDR,
        COL_REQUEST,
        COL_LOGLEVEL,
        COL_TAG,
        COL_MESSAGE,
        COL_DETAILS,
        COL_NODEID,
        COL_SESSIONID
    };

    /**
     * Root directory for log files. If null then entries are written to
     * standard output.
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
     * Constructs new instance of Web API log.
     *
     * @param logRoot Root directory for log files. Can be null in which case
     * entries are written to standard output.
     * @param nodeId Node ID. The node ID will be added to log file names.
     */
    public ApplicationWebApiLog(File logRoot, String nodeId) {
        // The column order fixes the positions of the array built in writeEntry.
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
        // A nextRollover of 0 forces the first file to open. Afterwards the file changes once the
        // clock passes the next local midnight.
        if (nextRollover == 0 || time > nextRollover) {
            nextRollover = DateUtils.addDays(DateUtils.truncate(new Date(), Calendar.DATE), 1).getTime();
            // The path is logs/web-api/<yyyyMM>/webapi_<yyyyMMdd>_<nodeId>.log under logRoot, the
            // layout listLogFiles parses.
            setFile(new File(logRoot, WEB_API_DIR + "/"
                    + LogBase.formatFilenameMonth(time) + "/"
                    + WEB_API_FILE_PREFIX + LogBase.formatFilenameDay(time)
                    + "_" + nodeId + LOGS_SUFFIX));
        }
    }

    /**
     * Writes actual entry to log.
     *
     * @param loglevel Log level.
     * @param tag Message tag. Messages will be categorized or filtered by this
     * tag. Optional, can be null or empty string.
     * @param remoteAddress Client IP address.
     * @param request HTTP method and path.
     * @param message Debug message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     * @param e Exception that caused the log message. Can be null.
     * @param sessionId Session ID (can be null).
     */
    void writeEntry(LogLevel loglevel, String tag, String remoteAddress, String request, String message, String details, Throwable e, String sessionId) {
        // add stack trace if any
        if (e != null) {
            // The stack trace goes into details on a line of its own. With null details, the
            // details become just the trace.
            if (details == null) {
                details = "";
            } else if (!details.endsWith("\n")) {
                details += '\n';
            }

            details += FormaException.getStackTrace(e);
        }

        // The field order must match COLUMNS.
        String[] entry = {
            /*COL_TIMESTAMP*/ LogBase.formatDateFull(System.currentTimeMillis()),
            /*COL_REMOTE_ADDR*/ remoteAddress,
            /*COL_REQUEST*/ request,
            /*COL_LOGLEVEL*/ loglevel.toString(),
            /*COL_TAG*/ tag,
            /*COL_MESSAGE*/ message,
            /*COL_DETAILS*/ details,
            /*COL_NODEID*/ nodeId,
            /*COL_SESSIONID*/ sessionId
        };

        // write to disk
        synchronized (this) {
            // if no log file then continue to console
            if (logRoot == null) {
                // write message
                System.out.println(entry[0] + ": " + (tag == null ? "" : "[" + tag + "] ") + message);

                // if has details then write them too
                if (details != null) {
                    // On the console only the time, tag, message and details are printed. Remote
                    // address, request, level, node and session appear only in the file.
                    System.out.println(details);
                }
            } else {

                // Rotation and append run under this object's lock, so concurrent requests share a
                // single file switch per day.
                rotateFileIfDue();
                append(entry);
            }
        }
    }

    @Override
    public void debug(String tag, String message, String details, Throwable e) {
        // check if enabled
        if (!isDebugEnabled(tag)) {
            // Debug entries are dropped unless their tag is enabled. A null or empty tag always
            // passes.
            return;
        }

        // Entries logged directly here carry no remote address, request or session.
        // RequestWebApiLog supplies those.
        writeEntry(LogLevel.DEBUG, tag, null, null, message, details, e, null);
    }

    @Override
    public void debug(String tag, String message) {
        debug(tag, message, null, null);
    }

    @Override
    public void debug(String tag, String message, Throwable e) {
        debug(tag, message, null, e);
    }

    @Override
    public void debug(String tag, String message, String details) {
        debug(tag, message, details, null);
    }

    @Override
    public void info(String message, String details, Throwable e) {
        // Only debug entries carry a tag. Info, warning and error entries are written with a null
        // tag.
        writeEntry(LogLevel.INFO, null, null, null, message, details, e, null);
    }

    @Override
    public void info(String message) {
        info(message, null, null);
    }

    @Override
    public void info(String message, Throwable e) {
        info(message, null, e);
    }

    @Override
    public void info(String message, String details) {
        info(message, details, null);
    }

    @Override
    public void warning(String message, String details, Throwable e) {
        writeEntry(LogLevel.WARNING, null, null, null, message, details, e, null);
    }

    @Override
    public void warning(String message) {
        warning(message, null, null);
    }

    @Override
    public void warning(String message, Throwable e) {
        warning(message, null, e);
    }

    @Override
    public void warning(String message, String details) {
        warning(message, details, null);
    }

    @Override
    public void warning(FormaException e) {
        // The exception message becomes the entry message, and its stack trace goes to details.
        warning(e.getMessage(), null, e);
    }

    @Override
    public void error(String message, String details, Throwable e) {
        writeEntry(LogLevel.ERROR, null, null, null, message, details, e, null);
    }

    @Override
    public void error(String message) {
        error(message, null, null);
    }

    @Override
    public void error(String message, Throwable e) {
        error(message, null, e);
    }

    @Override
    public void error(String message, String details) {
        error(message, details, null);
    }

    @Override
    public void error(FormaException e) {
        error(e.getMessage(), null, e);
    }

}
