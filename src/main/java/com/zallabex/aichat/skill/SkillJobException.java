package com.zallabex.aichat.skill;

/** Thrown when a persisted skill job cannot be acted on. */
public class SkillJobException extends Exception {
    /**
     * Checked, so callers must handle unknown, running, or non-retryable jobs.
     */
    public SkillJobException(String message) {
        super(message);
    }
}
