package com.zallabex.aichat.skill.explain;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatService;
import com.zallabex.aichat.skill.AiSourceContext;
import com.zallabex.aichat.skill.PhaseDefinition;
import com.zallabex.aichat.skill.SkillDefinition;
import com.zallabex.aichat.skill.SkillRunContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The explain-selection three-phase skill definition: claims (investigation) -> verify (a second
 * analyst, with no access to the first's queries) -> report (a final summary with no database access
 * at all, grounded only in the claims that survived verification).
 * <p>
 * Each phase's system-instruction draft lives in its own file alongside this class (see
 * {@code claims.md}, {@code verify.md}, {@code report.md}), loaded when the skill is built.
 */
public final class ExplainSkill
{
	public static final String NAME = "explain";
	public static final String PHASE_CLAIMS = "claims";
	public static final String PHASE_VERIFY = "verify";
	public static final String PHASE_REPORT = "report";

	/**
	 * The claims and verify phases get these data tools. The report phase gets an empty set, so it
	 * can only work from the ledger text it is handed.
	 */
	private static final Set<String> DATA_TOOLS = Set.of("source_query", "source_profile",
		"source_find_values", "source_field_description");
	private static final String REQUEST_SYSTEM_MESSAGE =
		"You write a single short, natural sentence a person would actually type into a chat to "
			+ "ask about one number in a report they're looking at. First person, present tense. "
			+ "Respond with ONLY that sentence -- no quotes, no preamble, no explanation.";

	private ExplainSkill()
	{
	}

	/**
	 * Builds the explain-selection three-phase skill for one selection.
	 * <p>
	 * The verify and report phases build their prompts from the prior
	 * phase's fenced ledger; the report phase receives no data tools at all.
	 *
	 * @param context   resolves source/schema/notes for the selection.
	 * @param selection the clicked cell's rows/measures/filters and base-table
	 *                  description.
	 * @return the three-phase skill definition.
	 */
	public static SkillDefinition build(AiSourceContext context, ExplainSelection selection)
	{
		// Verify reads the claims phase's output and report reads the verify phase's output by
		// phase name, so these names must match the constants. Prompts are built lazily when each
		// phase runs, once the prior output exists. The instruction files are read here, so a
		// missing resource fails the build, not a run.
		return new SkillDefinition(NAME, List.of(
			new PhaseDefinition(
				PHASE_CLAIMS, _loadInstructions("claims.md"),
				(SkillRunContext run) -> _claimsPrompt(context, selection), DATA_TOOLS),
			new PhaseDefinition(
				PHASE_VERIFY, _loadInstructions("verify.md"),
				(SkillRunContext run) -> _verifyPrompt(context, selection,
					run.priorPhase(PHASE_CLAIMS).outputText()), DATA_TOOLS),
			new PhaseDefinition(
				PHASE_REPORT, _loadInstructions("report.md"),
				(SkillRunContext run) -> _reportPrompt(context, selection,
					_verifiedClaimsOnly(run.priorPhase(PHASE_VERIFY).outputText())), Set.of())));
	}

	/**
	 * Generates a synthetic user request for this selection -- a single
	 * sentence phrased the way the user would actually ask about the
	 * clicked cell.
	 *
	 * @param service   the AI chat service.
	 * @param model     the model the synthetic request is generated with.
	 * @param context   resolves the source label for phrasing.
	 * @param selection what was actually clicked on.
	 * @param customHeaders passed through to {@code AiChatService.generateText}.
	 * @return the synthetic request text.
	 * @throws com.zallabex.aichat.AiChatException if the service call fails.
	 */
	public static String describeSelectionAsRequest(AiChatService service, AiChatModel model,
		AiSourceContext context, ExplainSelection selection, Map<String, String> customHeaders)
		throws AiChatException
	{
		return service.generateText(model, REQUEST_SYSTEM_MESSAGE,
			"The user clicked on " + selection.targetMeasureAlias() + " for this row, from the "
				+ context.datasetLabel() + " dataset:\n\n"
				+ selection.rowMarkdown()
				+ "\n\nFilters already narrowing this data (this row's own dimension values "
				+ "plus any active page-level filtering, e.g. QuickView selections): "
				+ selection.filters()
				+ "\n\nWrite the one-sentence request they'd naturally be making by clicking "
				+ "there. If a filter above isn't already implied by the row shown, work "
				+ "it in naturally.",
			customHeaders);
	}

	private static String _claimsPrompt(AiSourceContext context, ExplainSelection selection)
	{
		return _investigationContext(context, selection) + "\n\n"
			+ "Investigate this cell using the source_field_description, source_query, source_profile, "
			+ "and source_find_values tools, following your skill instructions, and produce your claims ledger.";
	}

	private static String _verifyPrompt(AiSourceContext context, ExplainSelection selection,
		String output) throws AiChatException
	{
		String claimsLedger = _claimsLedgerOnly(output);

		return _investigationContext(context, selection) + "\n\n"
			+ "Someone else investigated this cell and produced the claims below. You have no access "
			+ "to their queries or reasoning -- only these sentences and the data tools. Follow your skill "
			+ "instructions and produce your audited ledger.\n\n"
			+ claimsLedger;
	}

	private static String _reportPrompt(AiSourceContext context, ExplainSelection selection,
		String verifiedClaims)
	{
		// This uses the base context without the schema catalog, since the report phase has no
		// tools to use fields with.
		return _baseContext(context, selection) + "\n\n"
			+ "You have no database access for this task. Someone else already investigated this cell "
			+ "and produced the claims ledger below. It is the only evidence you have. Follow your skill "
			+ "instructions and write your answer.\n\n"
			+ verifiedClaims;
	}

	private static String _investigationContext(AiSourceContext context, ExplainSelection selection)
	{
		return _baseContext(context, selection) + "\n\n"
			+ "Schema catalog (dimensions and measures available in this source; use "
			+ "source_field_description for a field's full description if truncated below):\n"
			+ context.schemaCatalog();
	}

	private static String _baseContext(AiSourceContext context, ExplainSelection selection)
	{
		StringBuilder builder = new StringBuilder();

		builder.append("The user is looking at a summarized table from the ")
			.append(context.datasetLabel())
			.append(" dataset (source id: ").append(context.sourceId()).append("), described as:\n")
			.append(selection.baseTableDescription()).append("\n\n");

		// Null or blank notes leave out the whole notes section.
		if (context.datasetNotes() != null && !context.datasetNotes().isBlank()) {
			builder.append("Source notes (authoritative dataset facts):\n")
				.append(context.datasetNotes()).append("\n\n");
		}

		builder.append("They clicked on ").append(selection.targetMeasureAlias())
			.append(" for this row (shown below):\n\n")
			.append(selection.rowMarkdown()).append("\n\n")
			.append("The exact query that reproduces this row, in the same spec shape as ")
			.append("source_query").append("'s own arguments:\n")
			.append("- rows: ").append(selection.rows()).append("\n")
			.append("- measures: ").append(selection.measures()).append("\n")
			.append("- filters: ").append(selection.filters()).append("\n\n")
			.append("Every value shown in the row above corresponds to one of these rows/measures entries.")
			.append(" The target measure the user clicked on is \"").append(selection.targetMeasureAlias()).append("\".")
			.append(" \"filters\" includes both this row's own dimension values and any page-level filtering (e.g.")
			.append(" active QuickView selections) already narrowing this data -- keep them applied by default,")
			.append(" but you may deliberately query outside them as part of your investigation (e.g. to compare")
			.append(" against a broader baseline).");

		return builder.toString();
	}

	/**
	 * Multiline, so ^ matches at each line start. An audit line like "- C12 : discarded" captures
	 * "C12". The \b keeps "discardedish" from matching.
	 */
	private static final Pattern _DISCARDED_AUDIT_LINE =
		Pattern.compile("(?m)^-\\s*(C\\d+)\\s*:\\s*discarded\\b");

	private static String _claimsLedgerOnly(String output) throws AiChatException
	{
		String claimsLedger = _fencedBlock(output, "claims-ledger", "claims phase");

		_requireAtLeastOneClaim(claimsLedger,
			"claims phase produced no claims (every claim marker is missing)"
				+ " -- likely every data-tool call failed");
		return claimsLedger;
	}

	private static String _verifiedClaimsOnly(String output) throws AiChatException
	{
		String verifiedBlock = _fencedBlock(output, "verified-claims", "verify phase");

		// The first "## Audit" splits the block: the claims come before it and the audit after.
		// The audit text is used only to find discarded ids and never reaches the report prompt.
		int auditStart = verifiedBlock.indexOf("## Audit");
		if (auditStart < 0) {
			throw new AiChatException(
				"verify phase's fenced block did not contain a \"## Audit\" section to strip");
		}

		String verifiedClaims =
			_dropClaimsAuditMarkedDiscarded(verifiedBlock.substring(0, auditStart).trim(), verifiedBlock.substring(auditStart));
		_requireAtLeastOneClaim(verifiedClaims,
			"verify phase discarded every claim (no claim marker survived)"
				+ " -- likely every data-tool call failed, so nothing could be re-derived");
		return verifiedClaims;
	}

	/**
	 * Returns the trimmed content of the last fenced block tagged {@code tag}
	 * in {@code output}.
	 */
	private static String _fencedBlock(String output, String tag, String phaseName) throws AiChatException
	{
		String fence = "```" + tag;

		// The last fence wins, so a tag quoted or repeated earlier in the output is ignored.
		int fenceStart = output.lastIndexOf(fence);
		if (fenceStart < 0) {
			throw new AiChatException(phaseName + " output did not contain the required \"" + fence + "\" fenced block");
		}

		// Content starts on the line after the opening fence. Anything after the tag on that line
		// is dropped.
		int contentStart = output.indexOf('\n', fenceStart);
		if (contentStart < 0) {
			throw new AiChatException(phaseName + " output's \"" + fence + "\" fence was never closed");
		}
		contentStart++;

		// Content ends at the first ``` after it, so a block cannot contain a nested fence.
		int contentEnd = output.indexOf("```", contentStart);
		if (contentEnd < 0) {
			throw new AiChatException(phaseName + " output's \"" + fence + "\" fence was never closed");
		}

		return output.substring(contentStart, contentEnd).trim();
	}

	private static String _dropClaimsAuditMarkedDiscarded(String section, String auditText)
	{
		String result = section;
		Matcher matcher = _DISCARDED_AUDIT_LINE.matcher(auditText);
		while (matcher.find()) {
			String claimId = matcher.group(1);
			// This removes the "### C3" heading and everything up to the next "### C<digits>"
			// heading or the end of the text. The \b keeps C1 from also removing C12. A claim id
			// is "C" plus digits, so it has no regex metacharacters.
			result = result.replaceAll(
				"(?s)###\\s*" + claimId + "\\b.*?(?=###\\s*C\\d+\\b|\\z)", "");
		}
		// This collapses the runs of blank lines left where sections were removed down to one
		// blank line.
		return result.trim().replaceAll("\n{3,}", "\n\n");
	}

	private static void _requireAtLeastOneClaim(String text, String message)
		throws AiChatException
	{
		// Only the "### C" heading marker counts as a claim, so claims written in any other shape
		// make the phase fail.
		if (!text.contains("### C")) {
			throw new AiChatException(message);
		}
	}

	private static String _loadInstructions(String resourceName)
	{
		// A relative name resolves against this class's package. IOException is rethrown unchecked
		// because build declares no checked exceptions.
		try (InputStream in = ExplainSkill.class.getResourceAsStream(resourceName)) {
			if (in == null) {
				throw new IOException("Resource not found: " + resourceName);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Failed to load explain skill draft " + resourceName, e);
		}
	}
}
