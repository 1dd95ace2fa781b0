package com.zallabex.aichat.skill;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Job submission, listing, completion, retry, and deletion actions for skill jobs.
 */
public final class SkillJobManager {
    private final SkillEngine _engine;
    private final int _maxConcurrentJobsPerUser;
    private final String _orphanReason;

    /**
     * Constructor.
     * @param orphanReason The reason that will be recorded for jobs still marked as running
     *                     that are no longer known to the engine.
     */
    public SkillJobManager(SkillEngine engine, int maxConcurrentJobsPerUser, String orphanReason) {
        _engine = engine;
        _maxConcurrentJobsPerUser = maxConcurrentJobsPerUser;
        _orphanReason = orphanReason;
    }

    /** The engine this manager drives. */
    public SkillEngine engine() {
        return _engine;
    }

    /** The per-user cap on concurrently running jobs. */
    public int maxConcurrentJobsPerUser() {
        return _maxConcurrentJobsPerUser;
    }

    /** Whether a user may start a new job, given the jobs they already have running. */
    public boolean hasJobSlot(String user) {
        // Only non-terminal jobs still in the registry are counted, and Objects.equals lets a null
        // user match. With a cap of 2 and two running jobs, this returns false.
        return _engine.registry().listRunning().stream()
                .filter(job -> Objects.equals(user, job.submittedBy()))
                .count() < _maxConcurrentJobsPerUser;
    }

    /**
     * Submit a skill job for background execution and register it for persistence and follow-up.
     *
     * <p>This method:</p>
     * <ul>
     *     <li>submits to {@link SkillEngine}</li>
     *     <li>records the submission and submitted status</li>
     *     <li>starts a daemon thread to wait for the terminal status and running the completion action</li>
     * </ul>
     */
    public SkillJob submit(SkillJobStore store, SkillJobSubmission submission,
            SkillJobStore.SubmissionContext context, Consumer<SkillJob> onCompletion) {
        SkillJob job = _engine.submit(submission);
        store.recordSubmitted(job, context);
        // The engine has no completion callback, so this daemon thread checks about once a second.
        // It exits the loop on interrupt even if the job has not finished.
        Thread completionThread = new Thread(() -> {
            while (!job.isTerminal()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            try {
                // The nested finally blocks make sure onCompletion runs even if recording fails,
                // and the registry entry is removed even if onCompletion throws.
                store.recordTerminal(job);
            } finally {
                try {
                    onCompletion.accept(job);
                } finally {
                    // After removal, only the store knows the job. A store entry left non-terminal
                    // is then reported as orphaned.
                    _engine.registry().remove(job.id());
                }
            }
        }, "skill-job-finisher-" + job.id());
        completionThread.setDaemon(true);
        completionThread.start();
        return job;
    }

    /** Replace the job's request description with a generated one, in the background. */
    public void refineDescriptionInBackground(SkillJobStore store, SkillJob job,
                    Callable<String> generator) {
        Thread descriptionThread = new Thread(() -> {
            try {
                String description = generator.call();
                // Only the store is updated. The live SkillJob keeps its original description,
                // which is final.
                store.updateRequestDescription(job.id(), description);
            } catch (Exception ignored) {
                // Best-effort enhancement; keep the user's original description.
            }
        }, "skill-job-describer-" + job.id());
        descriptionThread.setDaemon(true);
        descriptionThread.start();
    }

    /*--- -- - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        Job Management Actions (list, view, delete, retry)
    ---------------------- - - - - - - - - - - - - - - - - - - - - ---*/

    /** The jobs the system knows about, newest first, without their report text. */
    public List<SkillJobSummary> list(SkillJobStore store) {
        List<SkillJobSummary> summaries = new ArrayList<>();
        for (SkillJobStore.JobIndexEntry entry : store.list()) {
            if (entry.isTerminal()) {
                summaries.add(_terminalSummary(store, entry));
                continue;
            }
            // A non-terminal store entry with no live job has lost its runner.
            SkillJob live = _engine.registry().get(entry.id());
            if (live == null) {
                // Still marked running, but nothing is feeding it. This happens
                // when a skill job is orphaned, like when JVM restart occurs.
                // We'll move it to a failed state instead of just showing running forever.
                store.recordOrphanedFailure(entry, _orphanReason);
                // The entry is read again to pick up the failed status. If it can no longer be
                // found, the old entry is used instead.
                SkillJobStore.JobIndexEntry updated = store.find(entry.id());
                summaries.add(_terminalSummary(store, updated != null ? updated : entry));
            } else {
                // Status and progress come from the live job. Completion time, failed phase and
                // reason stay null while it runs.
                summaries.add(new SkillJobSummary(entry.id(), entry.skillName(),
                        entry.requestDescription(), live.status().name(), entry.submittedTime(),
                        null, entry.viewed(), live.currentPhaseName(), live.toolCallCount(),
                        null, null));
            }
        }
        // Newest first. submittedTime must be non-null for every entry.
        summaries.sort((a, b) -> b.submittedTime().compareTo(a.submittedTime()));
        return summaries;
    }

    /** Find a job by id or throw a job exception. */
    public SkillJobStore.JobIndexEntry requireEntry(SkillJobStore store, String id)
            throws SkillJobException {
        SkillJobStore.JobIndexEntry entry = store.find(id);
        if (entry == null) {
            throw new SkillJobException("Unknown skill job \"" + id + "\"");
        }
        return entry;
    }

    /** Return the successful result of a job, or throw with the reason it has none. */
    public SkillJobStore.JobResult requireReport(SkillJobStore store,
                                             SkillJobStore.JobIndexEntry entry)
            throws SkillJobException {
        String id = entry.id();
        if (!entry.isTerminal()) {
            SkillJob live = _engine.registry().get(id);
            if (live == null) {
                store.recordOrphanedFailure(entry, _orphanReason);
                throw new SkillJobException("Skill job \"" + id + "\" failed: " + _orphanReason);
            }
            if (!live.isTerminal()) {
                throw new SkillJobException("Skill job \"" + id + "\" is still running");
            }
            // The job can finish up to a second before the finisher thread records it, so it is
            // recorded here. The finisher records it again later, so recordTerminal must tolerate
            // a second call.
            store.recordTerminal(live);
        }
        SkillJobStore.JobResult result = store.loadResult(id);
        if (result != null && result.isSuccess()) {
            return result;
        }
        // A terminal entry without a stored result is reported as a failure.
        String reason = result == null ? "no result was recorded" : result.reason();
        throw new SkillJobException("Skill job \"" + id + "\" failed: " + reason);
    }

    /** Only a failed job with a recorded submission can be retried. */
    public SkillJobStore.SubmissionContext requireRetryable(SkillJobStore store,
                                                            SkillJobStore.JobIndexEntry entry)
            throws SkillJobException {
        // Status is compared by enum name, because the store keeps it as a string. DONE jobs
        // cannot be retried.
        if (entry.isTerminal() && SkillJob.Status.FAILED.name().equals(entry.status())) {
            SkillJobStore.SubmissionContext context = store.loadSubmission(entry.id());
            if (context == null) {
                throw new SkillJobException("Skill job \"" + entry.id()
                        + "\" has no recorded submission to retry");
            }
            return context;
        }
        throw new SkillJobException("Skill job \"" + entry.id()
                + "\" can only be retried once it has failed");
    }

    /** Jobs that are still running cannot be deleted. */
    public void delete(SkillJobStore store, SkillJobStore.JobIndexEntry entry)
            throws SkillJobException {
        // An entry unknown to the registry is treated as orphaned and deleted without first being
        // marked failed.
        if (entry.isTerminal() || _engine.registry().get(entry.id()) == null) {
            store.delete(entry.id());
            return;
        }
        throw new SkillJobException("Skill job \"" + entry.id() + "\" is still running");
    }

    private static SkillJobSummary _terminalSummary(SkillJobStore store,
                                            SkillJobStore.JobIndexEntry entry) {
        SkillJobStore.JobResult result = store.loadResult(entry.id());
        // Failed phase and reason are only filled in for a stored failure. Success or a missing
        // result leaves both null.
        String phase = result == null || result.isSuccess() ? null : result.failedPhaseName();
        String reason = result == null || result.isSuccess() ? null : result.reason();
        return new SkillJobSummary(entry.id(), entry.skillName(), entry.requestDescription(),
                entry.status(), entry.submittedTime(), entry.completionTime(),
                entry.viewed(), null, null, phase, reason);
    }

}
