/*
 * Expands a table row into sub-rows of a chosen dimension, or collapses it again. execute checks
 * the row number and the expanded flag, and requires a dimension only when expanding. It then
 * sends one "set-row-expanded" command through the client task callback, and its reply text
 * follows the expanded flag.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonBooleanSchema;
import dev.langchain4j.model.chat.request.json.JsonIntegerSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import org.json.JSONObject;

public class ViewSetRowExpandedTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_set_row_expanded";

	public ViewSetRowExpandedTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Expands or collapses a table row to show or hide sub-rows broken out by a dimension.
				Only works for tabular/crosstab views.
				The row number is 1-based as returned by %s or %s.
				When expanding, provide the dimension ID to break out into — use %s() to see available dimensions.
				""".formatted("view_data", "view_find_rows", "view_schema"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("row", JsonIntegerSchema.builder()
					.description("1-based row number to expand or collapse.")
					.build())
				.addProperty("expanded", JsonBooleanSchema.builder()
					.description("true to expand the row, false to collapse it.")
					.build())
				.addProperty("dimension", JsonStringSchema.builder()
					.description("ID of the dimension to expand the row into. "
						+ "Use the 'id' field from view_schema()'s available dimensions, "
						+ "or 'name' if no 'id' is present. Required when expanded is true.")
					.build())
				.required("row", "expanded")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		// getInt and the getBoolean below throw when their keys are absent or of the wrong type,
		// which enforces the two required parameters.
		int row = args.getInt("row");
		if (row < 1)
			throw new SafeDiError("row must be >= 1");
		boolean expanded = args.getBoolean("expanded");
		// optString with a null default returns null when "dimension" is absent, which the next
		// check and the put below rely on.
		String dimension = args.optString("dimension", null);
		// A dimension of null or whitespace is an error only when expanding. Collapsing needs no
		// dimension.
		if (expanded && (dimension == null || dimension.isBlank()))
			throw new SafeDiError("dimension is required when expanded is true");
		JSONObject cmdArgs = new JSONObject().put("row", row).put("expanded", expanded);
		// A dimension supplied on a collapse is still sent, even if it is blank, because only null
		// is left out.
		if (dimension != null)
			cmdArgs.put("dimension", dimension);
		callback.execute(req, "set-row-expanded", cmdArgs);
		// The expanded message always has a real dimension, since the check above rules out null
		// when expanded is true.
		if (expanded)
			return "Row " + row + " expanded into " + dimension;
		return "Row " + row + " collapsed";
	}
}
