/*
 * Replaces the summary columns (measures) of the current view with an ordered list of column IDs.
 * execute rejects an empty list or a blank entry, then sends every ID, in order, as one
 * "set-summaries" client command and echoes them back. The one-column limit for pie charts appears
 * only in the description and is not checked here.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonArraySchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewSetSummaryColumnsTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_set_summary_columns";

	public ViewSetSummaryColumnsTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Sets the summary columns (measures) for the current view.
				For tabular/crosstab and bar/line chart windows, provide one or more column IDs.
				Pie charts only support one summary column.
				Call %1$s() first to see available column IDs.
				""".formatted("view_schema"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("columns", JsonArraySchema.builder()
					.description("Ordered list of summary column IDs. "
						+ "Use the 'id' field from view_schema(), or 'name' if no 'id' is present.")
					.items(JsonStringSchema.builder().build())
					.build())
				.required("columns")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		// Throws if "columns" is missing or is not an array.
		JSONArray arr = args.getJSONArray("columns");
		// An empty array is refused, so a view can never be left with no summary columns through
		// this tool.
		if (arr.length() == 0)
			throw new SafeDiError("columns must not be empty");
		// Non-string elements are turned into text, for example 12 becomes "12", and are not
		// treated as errors.
		List<String> names = arr.toList().stream().map(Object::toString).toList();
		for (String name : names) {
			if (name.isBlank())
				throw new SafeDiError("column names must not be blank");
		}
		// The command is named "set-summaries" even though the tool and argument speak of columns.
		callback.execute(req, "set-summaries", new JSONObject()
			.put("columns", new JSONArray(names)));
		// Example: ["Sales","Units"] returns "Summary columns set to: Sales, Units".
		return "Summary columns set to: " + String.join(", ", names);
	}
}
