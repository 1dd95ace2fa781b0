package com.zallabex.aichat.skill;

import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatToolExecutor;

import dev.langchain4j.agent.tool.ToolSpecification;

import java.util.Map;

/**
 * A complete job submission: the skill to run plus everything the job needs to execute.
 *
 * @param skill            the skill to run
 * @param model            the chat model the job uses
 * @param availableTools   individually-callable tool specs and executors the skill may use
 * @param trigger          the request description and optional inline data
 * @param logger           line sink for job activity logging
 * @param customHeaders    custom headers to add to each API request; may be null
 * @param submittedBy      caller info stamped on the job; may be null
 * @param submissionDetails optional caller-specific detail line; may be null
 */
public final class SkillJobSubmission {
	/** A single individually-callable tool: its model-facing specification plus executor. */
	public record ToolEntry(
			ToolSpecification specification,
			AiChatToolExecutor executor) {
	}

	private final SkillDefinition _skill;
	private final AiChatModel _model;
	private final Map<String, ToolEntry> _availableTools;
	private final SkillTrigger _trigger;
	private final SkillJobLogger _logger;
	private final Map<String, String> _customHeaders;
	private final String _submittedBy;
	private final String _submissionDetails;

	public SkillJobSubmission(
			SkillDefinition skill,
			AiChatModel model,
			Map<String, ToolEntry> availableTools,
			SkillTrigger trigger,
			SkillJobLogger logger,
			Map<String, String> customHeaders) {
		// The shorter constructors pass null for the trailing optional fields.
		this(skill, model, availableTools, trigger, logger, customHeaders, null);
	}

	public SkillJobSubmission(
			SkillDefinition skill,
			AiChatModel model,
			Map<String, ToolEntry> availableTools,
			SkillTrigger trigger,
			SkillJobLogger logger,
			Map<String, String> customHeaders,
			String submittedBy) {
		this(skill, model, availableTools, trigger, logger, customHeaders, submittedBy, null);
	}

	public SkillJobSubmission(
			SkillDefinition skill,
			AiChatModel model,
			Map<String, ToolEntry> availableTools,
			SkillTrigger trigger,
			SkillJobLogger logger,
			Map<String, String> customHeaders,
			String submittedBy,
			String submissionDetails) {
		_skill = skill;
		_model = model;
		// The copy keeps the submission independent of later changes to the caller's map.
		// Map.copyOf throws NullPointerException for a null map or any null key or value, so
		// availableTools is required.
		_availableTools = Map.copyOf(availableTools);
		_trigger = trigger;
		_logger = logger;
		// Unlike the tools, null headers are allowed and become an empty map, so customHeaders()
		// never returns null.
		_customHeaders = customHeaders == null ? Map.of() : Map.copyOf(customHeaders);
		_submittedBy = submittedBy;
		_submissionDetails = submissionDetails;
	}

	public SkillDefinition skill() { return _skill; }
	public AiChatModel model() { return _model; }
	public Map<String, ToolEntry> availableTools() { return _availableTools; }
	public SkillTrigger trigger() { return _trigger; }
	public SkillJobLogger logger() { return _logger; }
	public Map<String, String> customHeaders() { return _customHeaders; }
	public String submittedBy() { return _submittedBy; }
	public String submissionDetails() { return _submissionDetails; }
}
