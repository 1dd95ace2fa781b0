/*
 * Immutable record of how a skill job ended, made only through the success and failure factories,
 * so each outcome fills its own fields and leaves the other's null. SkillEngine builds one when
 * its phase loop completes or throws, and SkillJob stores it as it turns DONE or FAILED.
 */
package com.zallabex.aichat.skill;

import java.time.Instant;

/**
 * Result of a finished skill job.
 */
public final class SkillJobResult {

    public enum Outcome { SUCCESS, FAILURE }

    private final Outcome _outcome;
    private final String _requestDescription;
    private final Instant _startTime;
    private final Instant _completionTime;

    // SUCCESS fields used
    private final String _name;
    /**
     * On success SkillEngine passes the final phase's output text here.
     */
    private final String _reportText;

    // FAILURE fields used
    private final String _failedPhaseName;
    /**
     * SkillEngine fills this from a provider error description if one is found, else the exception
     * message, else its toString when the message is null or empty.
     */
    private final String _reason;

    /**
     * Private, so the factories below decide which fields are set for each outcome.
     */
    private SkillJobResult(Outcome outcome, String requestDescription, Instant startTime,
            Instant completionTime, String name, String reportText,
                String failedPhaseName, String reason) {
        _outcome = outcome;
        _requestDescription = requestDescription;
        _startTime = startTime;
        _completionTime = completionTime;
        _name = name;
        _reportText = reportText;
        _failedPhaseName = failedPhaseName;
        _reason = reason;
    }

    /** Construct a successful result. */
    public static SkillJobResult success(String requestDescription, Instant startTime,
                Instant completionTime, String name, String reportText) {
        return new SkillJobResult(Outcome.SUCCESS, requestDescription, startTime,
                completionTime, name, reportText, null, null);
    }

    /** Construct a failed result. */
    public static SkillJobResult failure(String requestDescription, Instant startTime,
            Instant completionTime, String failedPhaseName, String reason) {
        return new SkillJobResult(Outcome.FAILURE, requestDescription, startTime,
                completionTime, null, null, failedPhaseName, reason);
    }

    public Outcome outcome() { return _outcome; }
    public String requestDescription() { return _requestDescription; }
    public Instant startTime() { return _startTime; }
    public Instant completionTime() { return _completionTime; }
    /**
     * Holds the skill name on success; null for a failed result.
     */
    public String name() { return _name; }
    public String reportText() { return _reportText; }
    public String failedPhaseName() { return _failedPhaseName; }
    public String reason() { return _reason; }
}
