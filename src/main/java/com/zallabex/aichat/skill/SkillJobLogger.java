package com.zallabex.aichat.skill;

import com.zallabex.aichat.AiChatLogger;

import org.slf4j.event.Level;

/**
 * Logger for a skill job.
 *
 * <p>Loggers are one-per-job. No two jobs will share the same logger.</p>
 */
public abstract class SkillJobLogger extends AiChatLogger {

    private String _jobId = null;

    /** Set the log level for this logger */
    protected SkillJobLogger(Level level) { super(level); }

    /** Set the job id this logger belongs to */
    void setSkillJobId(String jobId) {
        // Repeating the same id is allowed. A different id throws, because one logger belongs to
        // exactly one job.
        if (_jobId != null && !_jobId.equals(jobId)) {
            throw new IllegalStateException("SkillJobLogger used for two different jobs");
        }
        _jobId = jobId;
    }

    /** Access the job id; null if it has not been set yet */
    protected String jobId() { return _jobId; }
}
