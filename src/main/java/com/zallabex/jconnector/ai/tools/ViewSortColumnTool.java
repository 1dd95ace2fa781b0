/*
 * Sorts the user's table by a 1-based column number in ascending or descending order. execute
 * checks the direction and then the column, and sends one "sort-column" command through the client
 * task callback. It does not check here that the column is not ui-only. That rule is stated only
 * in the description for the model.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonIntegerSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import org.json.JSONObject;

public class ViewSortColumnTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_sort_column";

	public ViewSortColumnTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Sorts the table by the specified column.
				Provide "col" (1-based column number from %1$s).
				ui-only columns cannot be sorted.
				""".formatted("view_schema"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("col", JsonIntegerSchema.builder()
					.description("1-based column number from view_schema.")
					.build())
				.addProperty("direction", JsonStringSchema.builder()
					.description("Sort direction: \"asc\" (ascending) or \"desc\" (descending).")
					.build())
				.required("col", "direction")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		// Direction is read and checked first, so a call with both a bad direction and a bad
		// column reports the direction error.
		String direction = args.getString("direction");
		// The comparison is case-sensitive, so "ASC" or "Desc" is rejected.
		if (!direction.equals("asc") && !direction.equals("desc"))
			throw new SafeDiError("direction must be \"asc\" or \"desc\"");
		// getInt throws if "col" is missing or not numeric. There is no upper bound, so a number
		// past the last column still reaches the client.
		int col = args.getInt("col");
		if (col < 1)
			throw new SafeDiError("col must be >= 1");
		callback.execute(req, "sort-column", new JSONObject()
			.put("direction", direction).put("col", col));
		// Example: col 3 with "desc" returns "Sorted by col 3 desc".
		return "Sorted by col " + col + " " + direction;
	}
}
