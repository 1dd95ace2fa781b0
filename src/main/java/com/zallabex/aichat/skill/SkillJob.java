package com.zallabex.aichat.skill;

import dev.langchain4j.model.output.TokenUsage;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Used to track a single skill job as it progresses from submission to
 * completion. The job status is updated as `SkillEngine` progresses
 * through the skill phases.
 */
public final class SkillJob {

    public enum Status { QUEUED, RUNNING,  DONE, FAILED }

    private final String _id;
    private final String _skillName;
    private final String _requestDescription;
    private final Instant _submittedTime;
    private final String _submittedBy;

    /**
     * The runner thread writes these volatile fields, and other threads poll them without locking.
     */
    private volatile Status _status = Status.QUEUED;
    private volatile Instant _startTime;
    private volatile Instant _completionTime;

    // live progress
    private volatile int _currentPhaseIndex = -1;
    /**
     * Stays null until the first phase starts. It is not cleared on failure, so the failure report
     * names the phase that was running.
     */
    private volatile String _currentPhaseName;
    /**
     * Atomic so counts are not lost if tool calls overlap.
     */
    private final AtomicInteger _toolCallCount = new AtomicInteger();
    private volatile String _lastToolCallDescription;
    private volatile TokenUsage _tokenUsageSoFar;

    /**
     * Completed phases run by this job. Each finishes before the next starts;
     * {@link CopyOnWriteArrayList} lets other threads read the list safely while
     * phases are appended.
     */
    private final List<PhaseOutcome> _completedPhaseOutcomes = new CopyOnWriteArrayList<>();

    private volatile SkillJobResult _result;

    SkillJob (String id, String skillName, String requestDescription, Instant submittedTime,
            String submittedBy) {
        _id = id;
        _skillName = skillName;
        _requestDescription = requestDescription;
        _submittedTime = submittedTime;
        _submittedBy = submittedBy;
    }

    public String id() { return _id; }

    public String skillName() { return _skillName; }

    public String requestDescription() { return _requestDescription; }

    public Status status() { return _status; }

    public Instant submittedTime() { return _submittedTime; }

    /** The name of the person who requested this job. */
    public String submittedBy() { return _submittedBy; }

    public Instant startTime() { return _startTime;}

    public Instant completionTime() { return _completionTime; }

    public int currentPhaseIndex() { return _currentPhaseIndex; }

    public String currentPhaseName() { return _currentPhaseName; }

    public int toolCallCount() { return _toolCallCount.get(); }
    public String lastToolCallDescription() { return _lastToolCallDescription; }
    public TokenUsage tokenUsageSoFar() { return _tokenUsageSoFar; } // maybe null to start

    public boolean isTerminal() { return _status == Status.DONE || _status == Status.FAILED; }

    /** The result; present once the job is DONE or FAILED. */
    public SkillJobResult result() { return _result; }

    /**
     * Callers outside the package get a snapshot. priorOutcomes() below returns the live list.
     */
    public List<PhaseOutcome> completedPhaseOutcomes() { return List.copyOf(_completedPhaseOutcomes); }

    ///////////////////////////////////////////////////////////////////////////////
    // Below methods are all package-private, to be called from within its package
    ///////////////////////////////////////////////////////////////////////////////
    void start() {
        _status = Status.RUNNING;
        _startTime = Instant.now();
    }

    void setCurrentPhase(int index, String name) {
        _currentPhaseIndex = index;
        _currentPhaseName = name;
    }
    void recordToolCallStarted(String toolName, String arguments) {
        // arguments are currently unused; the call is counted and named only
        _toolCallCount.incrementAndGet();
        _lastToolCallDescription = toolName;
    }
    void recordToolCallFinished(String toolName, String resultText, boolean isError) {
        // Example: tool "query" failing with three result lines gives "query -> ERROR, 3 lines".
        // An empty or null result gives "0 lines".
        long lines = resultText == null ? 0 : resultText.lines().count();
        _lastToolCallDescription = toolName + " -> " + (isError ? "ERROR, " : "")
                + lines + (lines == 1 ? " line" : " lines");
    }
    void addTokenUsage(TokenUsage usage) {
        // This read-then-write has no lock. The runner calls it once after each phase, one phase
        // at a time.
        _tokenUsageSoFar = TokenUsage.sum(_tokenUsageSoFar, usage);
    }
    void appendPhaseOutcome(PhaseOutcome outcome) { _completedPhaseOutcomes.add(outcome); }
    List<PhaseOutcome> priorOutcomes() { return _completedPhaseOutcomes; }
    void finishSuccess(SkillJobResult result) {
        // Result and completion time are written before the volatile status. A reader that sees
        // DONE or FAILED therefore also sees the result.
        _result = result;
        _completionTime = Instant.now();
        _status = Status.DONE;
    }
    void finishFailure(SkillJobResult result) {
        _result = result;
        _completionTime = Instant.now();
        _status = Status.FAILED;
    }

}
