/*
 * Filters log calls by level and turns each one into a single string for a subclass to write. The
 * slf4j base class checks the isXxxEnabled method here before each trace, debug, info, warn or
 * error call. A call that passes reaches handleNormalizedLoggingCall, which fills in the {}
 * placeholders and passes the text and any throwable to the abstract log method.
 */
package com.zallabex.aichat;

import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

/**
 * An slf4j logger with a level threshold, handed to the langchain4j builders and used for
 * conversation and skill job logs. Subclasses write each message that passes the threshold.
 */
public abstract class AiChatLogger extends LegacyAbstractLogger {
    private final Level _threshold;

    protected AiChatLogger(Level threshold) {
        this._threshold = threshold;
        // Names the logger after the concrete subclass rather than AiChatLogger.
        this.name = getClass().getName();
    }

    /** Writes one message that passed the threshold; cause may be null. */
    protected abstract void log(Level level, String message, Throwable cause);

    /**
     * Compares slf4j's level numbers, which rise from TRACE to ERROR. With an INFO threshold,
     * INFO, WARN and ERROR pass, while DEBUG and TRACE don't.
     */
    private boolean _enabled(Level level) {
        return level.toInt() >= this._threshold.toInt();
    }

    @Override public boolean isTraceEnabled() { return _enabled(Level.TRACE); }
    @Override public boolean isDebugEnabled() { return _enabled(Level.DEBUG); }
    @Override public boolean isInfoEnabled() { return _enabled(Level.INFO); }
    @Override public boolean isWarnEnabled() { return _enabled(Level.WARN); }
    @Override public boolean isErrorEnabled() { return _enabled(Level.ERROR); }

    @Override
    protected String getFullyQualifiedCallerName() {
        return null;
    }

    @Override
    protected void handleNormalizedLoggingCall(Level level, Marker marker, String messagePattern,
            Object[] arguments, Throwable throwable) {
        // The marker is dropped. basicArrayFormat puts the arguments into the {} placeholders in
        // order, so ("x={}", [3]) becomes "x=3".
        log(level, MessageFormatter.basicArrayFormat(messagePattern, arguments), throwable);
    }
}
