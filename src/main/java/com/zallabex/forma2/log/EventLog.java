package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

/**
 * Interface to centralized event logging. Can be used both for application and
 * web request events and errors.
 */
public interface EventLog {

    /**
     * List of currently enabled debug tags.
     *
     * @return Comma separated list of tags.
     */
    String getDebugTags();

    /**
     * Checks whether logging of level debug has been enabled for certain tag.
     *
     * @param tag Debug tag. A null or empty tag is always enabled.
     * @return Whether debug tags has been enabled.
     */
    boolean isDebugEnabled(String tag);

    /**
     * Writes debug log record.
     *
     * @param tag Message tag. Messages will be categorized or filtered by this
     * tag. Optional, can be null or empty string.
     * @param message Debug message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     * @param e Exception that caused the log message. Can be null.
     */
    void debug(String tag, String message, String details, Throwable e);

    /**
     * Writes debug log record.
     *
     * @param tag Message tag. Messages will be categorized or filtered by this
     * tag. Optional, can be null or empty string.
     * @param message Debug message.
     */
    void debug(String tag, String message);

    /**
     * Writes debug log record.
     *
     * @param tag Message tag. Messages will be categorized or filtered by this
     * tag. Optional, can be null or empty string.
     * @param message Debug message.
     * @param e Exception that caused the log message. Can be null.
     */
    void debug(String tag, String message, Throwable e);

    /**
     * Writes debug log record.
     *
     * @param tag Message tag. Messages will be categorized or filtered by this
     * tag. Optional, can be null or empty string.
     * @param message Debug message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     */
    void debug(String tag, String message, String details);

    /**
     * Writes info log record.
     *
     * @param message Message text.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     * @param e Exception that caused the log message. Can be null.
     */
    void info(String message, String details, Throwable e);

    /**
     * Writes info log record.
     *
     * @param message Message text.
     */
    void info(String message);

    /**
     * Writes info log record.
     *
     * @param message Message text.
     * @param e Exception that caused the log message. Can be null.
     */
    void info(String message, Throwable e);

    /**
     * Writes info log record.
     *
     * @param message Message text.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     */
    void info(String message, String details);

    /**
     * Writes warning log record. Should be only used for user correctable
     * errors.
     *
     * @param message Warning message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     * @param e Exception that caused the log message. Can be null.
     */
    void warning(String message, String details, Throwable e);

    /**
     * Writes warning log record. Should be only used for user correctable
     * errors.
     *
     * @param message Warning message.
     */
    void warning(String message);

    /**
     * Writes warning log record. Should be only used for user correctable
     * errors.
     *
     * @param message Warning message.
     * @param e Exception that caused the log message. Can be null.
     */
    void warning(String message, Throwable e);

    /**
     * Writes warning log record. Should be only used for user correctable
     * errors.
     *
     * @param message Warning message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     */
    void warning(String message, String details);

    /**
     * Writes warning log record. Should be only used for user correctable
     * errors.
     *
     * @param e Exception that caused the log message.
     */
    void warning(FormaException e);

    /**
     * Writes error log record.
     *
     * @param message Error message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     * @param e Exception that caused the log message. Can be null.
     */
    void error(String message, String details, Throwable e);

    /**
     * Writes error log record.
     *
     * @param message Error message.
     */
    void error(String message);

    /**
     * Writes error log record.
     *
     * @param message Error message.
     * @param e Exception that caused the log message. Can be null.
     */
    void error(String message, Throwable e);

    /**
     * Writes error log record.
     *
     * @param message Error message.
     * @param details Additional error details. Typically internal debug
     * information that could aid in error investigation.
     */
    void error(String message, String details);

    /**
     * Writes error log record.
     *
     * @param e Exception that caused the log message.
     */
    void error(FormaException e);

}
