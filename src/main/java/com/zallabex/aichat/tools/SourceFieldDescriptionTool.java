/*
 * Answers a model's tool call with details about one source's fields, either by exact name or by a
 * keyword search over each field's name, description, definition and reference, optionally limited
 * to dimensions or measures. _execute checks the arguments, consults the access policy, collects
 * fields through the resolver, filters them by group and renders the matches under Dimensions and
 * then Measures, followed by a match count. The static specification methods build the schema the
 * model calls against. When both name and query are given, the name lookup wins and the query is
 * ignored.
 */
package com.zallabex.aichat.tools;

import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiFieldEntry;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.diveassist.DiveAssist;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonArraySchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool exposing a way to get full dimension/measure/calc descriptions,
 * plus keyword search over descriptions rather than names -- for cases
 * where {@code source_info}'s name-only field listing isn't
 * enough and the user describes what they want in their own words.
 * <p>
 * Separate from {@link SourceInfoTool} since this one covers the analytical
 * detail of variables; that one is just for navigation across
 * sources/dashboards.
 */
public class SourceFieldDescriptionTool extends SourceToolBase
{
	public static final String TOOL_NAME = "source_field_description";

	/**
	 * Caps only the rendered keyword-search results. matchedCount still holds the full total, so
	 * the refine note and count line can report, for example, 20 shown of 35. Name lookups are
	 * never capped.
	 */
	private static final int MAX_FIND_MATCHES = 20;
	/**
	 * The accepted type values, each mapped at the groupFilter step to the group label
	 * "Dimensions" or "Measures" that AiFieldEntry.group() is compared against.
	 */
	private static final Set<String> VALID_TYPES =
		Set.of("dimension", "measure");

	public SourceFieldDescriptionTool(DiveAssist diveAssist, AiSourceResolver resolver,
		AiSourceAccessPolicy policy)
	{
		this(diveAssist, resolver, policy, null);
	}

	public SourceFieldDescriptionTool(DiveAssist diveAssist, AiSourceResolver resolver,
		AiSourceAccessPolicy policy, String forcedSourceId)
	{
		super(diveAssist, resolver, policy, forcedSourceId);
	}

	public ToolSpecification specification()
	{
		return specification(_forcedSourceId, idDescription());
	}

	/**
	 * Produces a {@link ToolSpecification} for the tool.
	 *
	 * @param sourceId Use this source id. Do not offer a choice.
	 * @return Tool specification
	 */
	public static ToolSpecification specification(String sourceId)
	{
		return specification(sourceId, "The source ID for the data source, as a project URL. "
			+ "For example project://project_name/path/to/source.");
	}

	/**
	 * Produces a {@link ToolSpecification} for the tool.
	 *
	 * @param sourceId            Use this source id. Do not offer a choice.
	 * @param sourceIdDescription Token to use for the source ID description when in single-source mode.
	 * @return Tool specification
	 */
	public static ToolSpecification specification(String sourceId, String sourceIdDescription)
	{
		JsonObjectSchema.Builder schemaBuilder = JsonObjectSchema.builder();
		addSourceIdProperty(schemaBuilder, sourceId, sourceIdDescription);
		// The rule that at least one of query or name must be given is not in this schema;
		// _execute enforces it and throws an error when both are missing.
		schemaBuilder.addStringProperty("query",
				"Text to search for in field names, descriptions, definitions and references; "
					+ "case-insensitive substring match, all words must match.")
			.addProperty("name",
				JsonArraySchema.builder()
					.description("One or more exact field names to fetch full details for "
						+ "(case-insensitive).")
					.items(JsonStringSchema.builder().build())
					.build())
			.addStringProperty("type",
				"Restrict the search to one field type. One of: dimension, measure.")
			.required(requiredWith(sourceId));

		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Fetches full descriptions for dimensions/measures/calcs, or searches their
				descriptions by keyword. Where a field has one, the result also includes its
				definition (how the value is derived or what it means) and reference (where the
				definition comes from). %s already lists every field name -- use
				this tool only to read one or more known fields' full details, or to find
				fields by keywords that may appear in their description, definition or reference
				rather than their name. At least one of query or name must be given.
				""".formatted("source_info"))
			.parameters(schemaBuilder.build())
			.build();
	}

	@Override
	protected String _execute(JSONObject params) throws Exception
	{
		String sourceId = resolveSourceId(params);
		// org.json's optString returns an empty string for a missing key, so the blank check below
		// also covers an absent query.
		String query = params.optString("query");
		List<String> queryNames = _readNames(params);
		String type = ToolArgUtils.optNonBlankString(params, "type");

		if ((query == null || query.isBlank()) && queryNames.isEmpty()) {
			throw new Exception("At least one of query or name must be provided.");
		}

		// Type is validated before groupFilter is derived, so groupFilter is always null,
		// "Dimensions" or "Measures".
		if (type != null && !VALID_TYPES.contains(type)) {
			throw new Exception("Invalid type \"" + type
				+ "\". Must be one of: dimension, measure.");
		}

		String groupFilter = type == null ? null
			: type.equals("dimension") ? "Dimensions" : "Measures";

		// The policy check comes after argument validation but before the source is resolved. A
		// NONE level returns a plain message instead of throwing, and no field metadata is read.
		if (_policy.desiredAccessLevel(sourceId) == AiDataAccess.NONE) {
			return "Details for this data source are not available due to data access restrictions.";
		}

		List<AiFieldEntry> allFields = _resolver.resolve(sourceId).collectFields();
		List<AiFieldEntry> candidates = groupFilter == null ? allFields
			: allFields.stream().filter(f -> f.group().equals(groupFilter)).toList();

		StringBuilder sb = new StringBuilder();
		sb.append("### ").append(sourceId).append("\n");
		int matchedCount;

		// Name matching is case-insensitive, and output keeps the candidates' order rather than
		// the request's order. Because unmatched names are checked against the type-filtered
		// candidates, type=measure with name ["Region"] for a dimension reports "No field found
		// for: Region".
		if (!queryNames.isEmpty()) {
			List<AiFieldEntry> matched = candidates.stream()
				.filter(f -> queryNames.stream().anyMatch(n -> f.name().equalsIgnoreCase(n)))
				.toList();
			matchedCount = matched.size();
			_appendGrouped(sb, matched);

			List<String> unmatched = queryNames.stream()
				.filter(n -> candidates.stream().noneMatch(f -> f.name().equalsIgnoreCase(n)))
				.toList();
			if (!unmatched.isEmpty()) {
				sb.append("No field found for: ").append(String.join(", ", unmatched))
					.append(". Try a query search instead.\n");
			}
		} else {
			List<AiFieldEntry> allMatched = _findByQuery(candidates,
				query);
			matchedCount = allMatched.size();
			// subList keeps the first 20 in _findByQuery's order, so name hits fill the cap before
			// content-only hits.
			List<AiFieldEntry> matched = allMatched.size() > MAX_FIND_MATCHES
				? allMatched.subList(0, MAX_FIND_MATCHES) : allMatched;
			_appendGrouped(sb, matched);

			if (matched.size() < matchedCount) {
				sb.append("(Refine your query — showing the first ").append(MAX_FIND_MATCHES)
					.append(" of ").append(matchedCount).append(" matches.)\n");
			}
		}

		// Reports the total number of matches, not the number rendered; in name mode it counts
		// matched fields, not requested names.
		sb.append("- ").append(matchedCount).append(matchedCount == 1 ? " match" : " matches")
			.append("\n");
		if (matchedCount == 0) {
			sb.append("(Try using variations of a keyword, such as singular and plural "
					+ "forms, to capture more potential matches.")
				.append("  Consider ").append("source_info").append(" to list all fields.)");
		}

		// Trimming drops the trailing newline left by the last appended line.
		return sb.toString().trim();
	}

	private static List<String> _readNames(JSONObject params)
	{
		List<String> result = new ArrayList<>();
		JSONArray names = ToolArgUtils.optNonEmptyArray(params, "name");

		if (names != null) {
			for (int i = 0; i < names.length(); i++) {
				result.add(names.getString(i));
			}
		}

		return result;
	}

	/**
	 * Groups are always emitted as Dimensions then Measures. A field whose group is neither label
	 * is never printed, although it was still counted in matchedCount.
	 */
	private static void _appendGrouped(StringBuilder sb, List<AiFieldEntry> fields)
	{
		for (String group : List.of("Dimensions", "Measures")) {
			List<AiFieldEntry> groupFields = fields.stream()
				.filter(f -> f.group().equals(group)).toList();

			if (groupFields.isEmpty()) {
				continue;
			}

			sb.append(group).append(":\n");
			for (AiFieldEntry f : groupFields) {
				sb.append("- ").append(f.name()).append("\n");
				if (f.description() != null) {
					sb.append("  Desc: ").append(f.description()).append("\n");
				}
				// A definition identical to the description is left out so the same text isn't
				// printed twice.
				if (f.definition() != null && !f.definition().equals(f.description())) {
					sb.append("  Definition: ").append(f.definition()).append("\n");
				}
				if (f.reference() != null) {
					sb.append("  Reference: ").append(f.reference()).append("\n");
				}
			}
		}
	}

	/**
	 * Multi-word case-insensitive AND match against a field's searchable
	 * text (name, description, definition, reference). Name matches sort
	 * ahead of description/definition/reference-only matches so short, exact
	 * identifier hits aren't buried under longer, weaker ones in a large
	 * result set.
	 */
	private static List<AiFieldEntry> _findByQuery(List<AiFieldEntry> candidates, String query)
	{
		// The query is non-blank here because of the check in _execute, and trimming first avoids
		// an empty leading term. An empty term would match every field, since contains("") is
		// always true.
		String[] terms = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
		List<AiFieldEntry> nameMatches = new ArrayList<>();
		List<AiFieldEntry> contentMatches = new ArrayList<>();

		for (AiFieldEntry f : candidates) {
			// The else-if puts each field in exactly one list. For the query "net sales", a field
			// named "Net Sales Amount" goes to nameMatches, while "Revenue" described as "net
			// sales after returns" goes to contentMatches.
			if (_matchesAll(terms, f.name())) {
				nameMatches.add(f);
			}
			else if (_matchesAll(terms, f.name(), f.description(), f.definition(), f.reference())) {
				contentMatches.add(f);
			}
		}

		nameMatches.addAll(contentMatches);
		return nameMatches;
	}

	private static boolean _matchesAll(String[] terms, String... texts)
	{
		// Terms never contain whitespace, so joining the texts with '\n' stops a term from
		// matching across the boundary between two texts. Null texts are skipped.
		StringBuilder sb = new StringBuilder();

		for (String t : texts) {
			if (t != null) {
				sb.append(t.toLowerCase(Locale.ROOT)).append('\n');
			}
		}

		String haystack = sb.toString();

		// This is AND semantics with plain substring matching, so "sale" matches "sales" and the
		// order of terms does not matter.
		for (String term : terms) {
			if (!haystack.contains(term)) {
				return false;
			}
		}

		return true;
	}
}
