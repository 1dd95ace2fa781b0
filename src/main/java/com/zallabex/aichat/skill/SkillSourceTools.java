package com.zallabex.aichat.skill;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.tools.SourceFieldDescriptionTool;
import com.zallabex.aichat.tools.SourceFindValuesTool;
import com.zallabex.aichat.tools.SourceInfoTool;
import com.zallabex.aichat.tools.SourceProfileTool;
import com.zallabex.aichat.tools.SourceQueryTool;
import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.diveassist.DiveAssist;

import dev.langchain4j.agent.tool.ToolExecutionRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the source tools a skill job uses: the tool entries, a full-access policy, and the
 * schema catalog fetch.
 */
public final class SkillSourceTools {
	private SkillSourceTools() {}

	/**
	 * Full-access policy: every source gets {@link AiDataAccess#ALL}, with the given calendar
	 * override.
	 */
	public static AiSourceAccessPolicy fullAccessPolicy(String calendarOverride) {
		// The sourceId argument is ignored. Every source gets full access and the same calendar
		// override.
		return new AiSourceAccessPolicy() {
			@Override
			public AiDataAccess desiredAccessLevel(String sourceId) { return AiDataAccess.ALL; }

			@Override
			public String calendarOverride(String sourceId) { return calendarOverride; }
		};
	}

	/** Fetches the source's schema catalog (the {@code source_info} result). */
	public static String fetchSchemaCatalog(
			DiveAssist diveAssist,
			AiSourceResolver resolver,
			AiSourceAccessPolicy accessPolicy,
			String sourceId) throws AiChatException {
		try {
			// The tool runs with empty JSON arguments and a null second argument.
			return new SourceInfoTool(diveAssist, resolver, accessPolicy, sourceId)
					.execute(ToolExecutionRequest.builder()
							.name("source_info").arguments("{}").build(), null)
					.resultText();
		} catch (Exception e) {
			// Every failure, including an AiChatException thrown by the tool, is rewrapped with
			// this message.
			throw new AiChatException("Error fetching schema catalog for skill job", e);
		}
	}

	/**
	 * Builds the source tools exposed to skill phases, keyed by tool name: field description,
	 * query, profile and find-values.
	 */
	public static Map<String, SkillJobSubmission.ToolEntry> toolEntries(
			DiveAssist diveAssist,
			AiSourceResolver resolver,
			AiSourceAccessPolicy accessPolicy,
			String sourceId) {
		// All four tools are bound to the same source id, resolver and access policy.
		SourceFieldDescriptionTool describeTool = new SourceFieldDescriptionTool(diveAssist, resolver, accessPolicy, sourceId);
		SourceQueryTool queryTool = new SourceQueryTool(diveAssist, resolver, accessPolicy, sourceId);
		SourceProfileTool profileTool = new SourceProfileTool(diveAssist, resolver, accessPolicy, sourceId);
		SourceFindValuesTool findValuesTool = new SourceFindValuesTool(diveAssist, resolver, accessPolicy, sourceId);

		// A mutable HashMap. SkillJobSubmission keeps its own immutable copy.
		Map<String, SkillJobSubmission.ToolEntry> tools = new HashMap<>();
		tools.put("source_field_description", new SkillJobSubmission.ToolEntry(
				describeTool.specification(), describeTool));
		tools.put("source_query", new SkillJobSubmission.ToolEntry(
				queryTool.specification(), queryTool));
		tools.put("source_profile", new SkillJobSubmission.ToolEntry(
				profileTool.specification(), profileTool));
		tools.put("source_find_values", new SkillJobSubmission.ToolEntry(
				findValuesTool.specification(), findValuesTool));
		return tools;
	}
}
