/*
 * Sets which values of a filter-bar filter are selected, or clears it to all values. execute first
 * checks the arguments locally. It then asks fetchToolData under "set-filter-values" to resolve
 * the filter and values, and the reply tells it whether the filter is in the bar and is a
 * dimension filter. The reply also carries either an all flag, a value that was not found, or
 * resolved indexes with display names. Only a resolved reply leads to a "set-filter-values" client
 * command, and the indexes sent come from the lookup, not from the model.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonArraySchema;
import dev.langchain4j.model.chat.request.json.JsonBooleanSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewSetFilterValuesTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_set_filter_values";

	public ViewSetFilterValuesTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Sets the selected values for a filter in the filter bar.
				Provide values as an array of exact strings, or set all to true to show all values (clears the filter).
				Use %s to find the correct exact value strings.
				""".formatted("view_filter_values"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("filter", JsonStringSchema.builder()
					.description("Filter ID. Use the 'id' field from view_schema()'s available filters, "
						+ "or 'name' if no 'id' is present.")
					.build())
				.addProperty("values", JsonArraySchema.builder()
					.description("Exact value strings to select. Use view_filter_values to confirm the"
						+ " exact strings before calling this.")
					.items(JsonStringSchema.builder().build())
					.build())
				.addProperty("all", JsonBooleanSchema.builder()
					.description("Set to true to show all values (clears filtering effect).")
					.build())
				.required("filter")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		String filter = args.getString("filter");
		if (filter.isBlank())
			throw new SafeDiError("filter must not be empty");
		// Stays null when no usable values array is given. Together with all, this decides whether
		// the call is accepted at all.
		JSONArray valuesArr = ToolArgUtils.optNonEmptyArray(args, "values");
		boolean all = ToolArgUtils.optBoolean(args, "all", false);
		// At least one of values or all:true is required, so a call naming only a filter fails
		// here before any lookup.
		if (!all && valuesArr == null)
			throw new SafeDiError("Either values or all:true must be provided");
		// All of the model's arguments, including values and all, go to the lookup. The branches
		// below read only its reply.
		JSONObject info = fetchToolData("set-filter-values", args);
		// Returns guidance instead of throwing, so the model is told to add the filter with
		// view_add_filter and can try again.
		if (!info.getBoolean("inFilterBar"))
			return "Filter '" + filter + "' is not in the filter bar. Use view_add_filter to add it first.";
		if (!info.getBoolean("isDimension"))
			throw new SafeDiError("Filter '" + filter + "' is not a dimension filter");
		JSONObject cmdArgs = new JSONObject()
			.put("filter", filter)
			.put("type", "dimension");
		// Reads the lookup's all flag, not the local one, so the server's answer decides whether
		// the filter is cleared.
		if (info.getBoolean("all")) {
			// The cast selects the Object overload of put. org.json removes a key when its value
			// is null, so the command carries no indexes at all.
			cmdArgs.put("indexes", (Object) null);
			callback.execute(req, "set-filter-values", cmdArgs);
			return "Filter '" + filter + "' set to all values";
		}
		// A single unmatched value stops the whole call, and no partial selection is applied.
		if (info.has("notFound")) {
			return "Value '" + info.getString("notFound") + "' not found in filter '" + filter
				+ "' (exact match required). "
				+ "Use view_filter_values to confirm the exact value string.";
		}
		cmdArgs.put("indexes", info.getJSONArray("indexes"));
		callback.execute(req, "set-filter-values", cmdArgs);
		// The confirmation lists the lookup's resolved names rather than the strings the model
		// sent.
		JSONArray resolvedNames = info.getJSONArray("resolvedNames");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < resolvedNames.length(); i++) {
			names.add(resolvedNames.getString(i));
		}
		return "Filter '" + filter + "' set to: " + String.join(", ", names);
	}
}
