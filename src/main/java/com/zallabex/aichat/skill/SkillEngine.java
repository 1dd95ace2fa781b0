package com.zallabex.aichat.skill;

import com.zallabex.aichat.AiChatContext;
import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatService;
import com.zallabex.aichat.AiChatToolExecutor;
import com.zallabex.aichat.util.ExceptionUtils;

import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.service.Result;
import dev.langchain4j.service.tool.ToolExecutionResult;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs pre-defined {@link SkillDefinition}s on a managed thread pool.
 *
 * <p>Jobs and phases are run asynchronously.  {@link SkillJob.Status} updates as they
 * progress.</p>
 */
public final class SkillEngine {

    public static final int DEFAULT_POOL_SIZE = 4;

    private final AiChatService _chatService;
    private final ExecutorService _executor;
    private final SkillJobRegistry _registry = new SkillJobRegistry();

    public SkillEngine(AiChatService chatSvc) {
        this(chatSvc, DEFAULT_POOL_SIZE);
    }

    public SkillEngine(AiChatService chatSvc, int poolSize) {
        _chatService = chatSvc;
        // Fixed pool: at most poolSize jobs run at once. Later submissions wait in the executor
        // queue and stay QUEUED until a thread calls start().
        _executor = Executors.newFixedThreadPool(poolSize);
    }

    public SkillJobRegistry registry() {
        return _registry;
    }

    /** The shared {@link AiChatService} used for all phases of all skills. */
    public AiChatService chatService() {
        return _chatService;
    }

    /** Shut down the thread pool; jobs already submitted still run. */
    public void shutdown() {
        _executor.shutdown();
    }

    /** Submit a skill job for background execution. */
    public SkillJob submit(SkillJobSubmission submission) {
        SkillJob job = new SkillJob(
                UUID.randomUUID().toString(),
                submission.skill().name(),
                submission.trigger().requestDescription(),
                Instant.now(),
                submission.submittedBy());
        // The job is added before its task is queued, so the registry already has it when the
        // runner starts updating it.
        _registry.add(job); // make it visible next time they ask
        _executor.submit(() -> _runJob(job, submission)); // let's get going
        return job;
    }

    /* Runs asynchronously on the thread pool. */
    private void _runJob(SkillJob job, SkillJobSubmission sub) {
        job.start(); // set job status to RUNNING
        // Everything below, including logger setup, is inside the catch-all. Any failure ends the
        // job as FAILED instead of leaving it RUNNING forever.
        try {
            sub.logger().setSkillJobId(job.id());
            sub.logger().info("Skill: " + sub.skill().name());
            sub.logger().info("Submitted by: " + sub.submittedBy());
            sub.logger().info("Request: " + sub.trigger().requestDescription());
            if (sub.trigger().inlineData() != null) {
                sub.logger().info("Trigger inline data:\n" + sub.trigger().inlineData());
            }
            sub.logger().info("Model: " + sub.model().name()
                    + " (provider type: " + sub.model().provider().providerType()
                    + ", provider: " + sub.model().provider().baseUrl() + ")");
            sub.logger().info("Available tools: " + String.join(", ", sub.availableTools().keySet()));
            if (!sub.customHeaders().isEmpty()) {
                // Only header names are written to the job log. Their values are not.
                sub.logger().info("Custom headers: " + sub.customHeaders().keySet());
            }
            if (sub.submissionDetails() != null) {
                sub.logger().info("Submission details:\n" + sub.submissionDetails());
            }

            // run all the phases
            List<PhaseDefinition> phases = sub.skill().phases();
            for (int i = 0; i < phases.size(); i++) {
                PhaseDefinition phase = phases.get(i);
                // This is set before the phase runs, so a failure inside it is reported against
                // this phase.
                job.setCurrentPhase(i, phase.name());
                PhaseOutcome outcome = _runPhase(job, sub, phase);
                job.appendPhaseOutcome(outcome);  // accumulate; the next phase reads these
                job.addTokenUsage(outcome.tokenUsage());
            }

            // job succeeded
            PhaseOutcome lastOutcome = job.priorOutcomes().get(job.priorOutcomes().size() - 1);
            // SkillDefinition rejects an empty phase list, so a last outcome always exists here.
            // Its text becomes the job's report.
            job.finishSuccess(SkillJobResult.success(sub.trigger().requestDescription(),
                    job.startTime(), Instant.now(), sub.skill().name(), lastOutcome.outputText()));

        } catch (Throwable t) {
            // Failed!
            sub.logger().error("Phase '" + job.currentPhaseName() + "' failed", t);
            // currentPhaseName is still null if the failure happened before the first phase.
            // Provider errors get a described reason. Otherwise the message is used, or toString()
            // when the message is null or empty.
            String reason = ExceptionUtils.describeAiProviderError(t) // detect/handle provider type errors
                .orElseGet(() ->
                    t.getMessage() != null && !t.getMessage().isEmpty()
                            ? t.getMessage() : t.toString());
            job.finishFailure(SkillJobResult.failure(sub.trigger().requestDescription(),
                    job.startTime(), Instant.now(), job.currentPhaseName(), reason));
        }
    }

    /* Run a single phase and return its output and token usage as a PhaseOutcome. */
    private PhaseOutcome _runPhase(SkillJob job, SkillJobSubmission sub,
            PhaseDefinition phase) throws AiChatException {
        SkillJobLogger logger = sub.logger();
        // This passes the job's live outcome list, which holds every phase of this job that
        // finished before this one.
        SkillRunContext runCtx = new SkillRunContext(sub.trigger(), job.priorOutcomes());
        String userMessage = phase.promptBuilder().buildUserMessage(runCtx);

        // Build the AiChatContext for this phase: instructions + phase tool list with per-phase wrapped executors
        AiChatContext aichatCtx = new AiChatContext();
        aichatCtx.setSystemMessage(phase.instructions());
        // Every name must exist in the submission's tools. One unknown name fails the phase before
        // the model is called.
        for (String toolName : _resolveToolNames(sub, phase)) {
            SkillJobSubmission.ToolEntry tool = sub.availableTools().get(toolName);
            if (tool == null) {
                throw new AiChatException("Phase '" + phase.name()
                        + "' references unknown tool '" + toolName + "'");
            }
            aichatCtx.addTool(tool.specification(),
                    _wrapTool(tool.executor(), job, logger, phase.name()));
        }
        // The same submission headers are applied to every phase.
        for (Map.Entry<String, String> h : sub.customHeaders().entrySet()) {
            aichatCtx.addCustomHeader(h.getKey(), h.getValue());
        }

        logger.debug("Phase '" + phase.name() + "' instructions:\n" + phase.instructions());
        logger.debug("Phase '" + phase.name() + "' prompt:\n" + userMessage);

        Result<String> result = _chatService.chat(aichatCtx, sub.model(), List.of(),
                UserMessage.from(userMessage));

        // Blank output counts as failure, because later phases and the final report are built from
        // this text.
        if (result.content() == null || result.content().isBlank()) {
            throw new AiChatException("Phase '" + phase.name() + "' produced no output"
                    + " (finish reason: " + result.finishReason() + ")");
        }
        logger.info("Phase '" + phase.name() + "' output:\n" + result.content());
        return new PhaseOutcome(phase.name(), result.content(), result.tokenUsage());
    }

    /* The tool names a phase may use: its declared list, or all available tools if none declared. */
    private List<String> _resolveToolNames(SkillJobSubmission sub, PhaseDefinition phase) {
        // null means unrestricted. An empty set is not null, so it gives the phase no tools at
        // all.
        if (phase.allowedToolNames() == null) {
            return new ArrayList<>(sub.availableTools().keySet());
        }
        return new ArrayList<>(phase.allowedToolNames());
    }

    /*
     * Wraps a tool executor to record call progress on the job, and log the call and its result
     * through the job logger.
     */
    private AiChatToolExecutor _wrapTool(AiChatToolExecutor inner, SkillJob job,
            SkillJobLogger logger, String phaseName) {
        // There is one wrapper per phase and tool, so every log line and progress update carries
        // the phase name.
        return (request, context) -> {
            logger.info("[" + phaseName + "] tool call: " + request.name()
                    + " " + request.arguments());
            job.recordToolCallStarted(request.name(), request.arguments());
            ToolExecutionResult result;
            try {
                result = inner.execute(request, context);
            } catch (RuntimeException e) {
                // A call that throws is caught and wrapped *before* the wrapper returns,
                // so the internal agent still sees it as a failed tool call.
                logger.error("[" + phaseName + "] tool '" + request.name() + "' threw", e);
                // A null exception message produces the text "ERROR: null".
                result = ToolExecutionResult.builder().resultText("ERROR: " + e.getMessage())
                        .isError(true).build();
            }
            logger.info("[" + phaseName + "] tool result: " + request.name() + " -> "
                    + result.resultText());
            // This runs for thrown calls too, after conversion, so job progress shows the error
            // flag.
            job.recordToolCallFinished(request.name(), result.resultText(), result.isError());
            return result;
        };
    }

}
