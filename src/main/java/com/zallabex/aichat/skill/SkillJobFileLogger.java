package com.zallabex.aichat.skill;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.event.Level;

/**
 * A {@link SkillJobLogger} that writes to a job log file provided by a {@link SkillJobStore}.
 *
 * <p>Messages are written to the job log file if {@link #logToApp} returns true
 * for that level & message. Lines are formatted as {@code DATE_TIME [debug]/[error] message}.
 * Exceptions are also added as a stack trace, immediately after each log entry. </p>
 *
 * <p>The log path is created lazily: if the job id is not yet set it will use "pending"
 * as its id.</p>
 *
 * <p>Any failure creating or writing to the log file is reported through the store
 * rather than the job's own log, and no further lines are written.</p>
 */
public abstract class SkillJobFileLogger extends SkillJobLogger {

    private static final DateFormat TIMESTAMP_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private final SkillJobStore _store;
    private Path _logPath;
    private boolean _logPathError;

    protected SkillJobFileLogger(SkillJobStore store, Level logLevel) {
        super(logLevel);
        _store = store;
    }

    /** Passes the message to the application; returns true if it should also go to the job log file. */
    protected abstract boolean logToApp(Level level, String message, Throwable callerException);

    @Override
    final synchronized protected void log(Level level, String message, Throwable callerException) {
        // logToApp runs first, so application logging continues even after the job file has
        // failed.
        if (!logToApp(level, message, callerException) || _logPathError) {
            return;
        }
        try {
            if (_logPath == null) {
                // The path is fixed on the first write. If the job id was not set yet, later lines
                // keep going to the "pending" file.
                _logPath = _store.jobLogPath(jobId() == null ? "pending" : jobId());
                Files.createDirectories(_logPath.getParent());
            }
            String levelPrefix = "";
            // TRACE and DEBUG get "[debug]", ERROR gets "[error]", and INFO and WARN get no
            // prefix.
            if (level.toInt() <= Level.DEBUG.toInt()) {
                levelPrefix = "[debug] ";
            } else if (level.toInt() >= Level.ERROR.toInt()) {
                levelPrefix = "[error] ";
            }
            // The file is opened in append mode for each entry, so earlier lines are kept.
            try (FileOutputStream fos = new FileOutputStream(_logPath.toFile(), true)) {
                OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                String timestamp;
                synchronized (TIMESTAMP_FORMAT) {
                    timestamp = TIMESTAMP_FORMAT.format(new Date());
                }
                writer.write(timestamp + " "
                        + levelPrefix + message + "\n");
                // The writer is flushed before the stack trace is written to the same stream, so
                // the message line comes first.
                writer.flush();
                if (callerException != null) {
                    try (PrintStream ps = new PrintStream(fos)) {
                        callerException.printStackTrace(ps);
                        ps.flush();
                    }
                }
            }
        } catch (IOException e) {
            // After one failure, this logger skips the file for all later entries.
            _logPathError = true;
            _store.logError("Error writing to skill job log " + _logPath, e);
        }
    }
}
