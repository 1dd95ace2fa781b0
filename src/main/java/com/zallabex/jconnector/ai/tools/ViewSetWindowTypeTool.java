/*
 * Switches the current view between a tabular and a crosstab layout, and can also set its
 * dimensions, cross dimension and summary columns. execute checks the window type against a fixed
 * set and checks each optional list for blank entries. A cross dimension is required only for
 * crosstab. It then builds one "set-window-type" command that holds only the options actually
 * supplied, so anything left out keeps the view's current choice. The reply sentence lists the
 * same supplied options in a fixed order.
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
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewSetWindowTypeTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_set_window_type";

	/**
	 * Only these two names are accepted. Chart types are refused by execute even though other
	 * tools act on chart windows.
	 */
	private static final Set<String> VALID_WINDOW_TYPES = Set.of("tabular", "crosstab");

	public ViewSetWindowTypeTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Changes the window type of the current view.
				Supported types: tabular, crosstab. Creating charts is not supported.
				When changing to crosstab, cross_dimension is required.
				Omitted dimensions/columns default to the current view's selection.
				Call %1$s() first to see available dimension and column IDs.
				""".formatted("view_schema"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("window_type", JsonStringSchema.builder()
					.description("Target window type. One of: tabular, crosstab.")
					.build())
				.addProperty("dimensions", JsonArraySchema.builder()
					.description("Optional. Dimension IDs (from view_schema). Ordered list. "
						+ "Defaults to current dimensions.")
					.items(JsonStringSchema.builder().build())
					.build())
				.addProperty("cross_dimension", JsonStringSchema.builder()
					.description("Optional. Cross dimension ID (from view_schema) — required when window_type is \"crosstab\".")
					.build())
				.addProperty("columns", JsonArraySchema.builder()
					.description("Optional. Summary column IDs (from view_schema). "
						+ "Defaults to current columns.")
					.items(JsonStringSchema.builder().build())
					.build())
				.required("window_type")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		String windowType = args.getString("window_type");
		// The match is exact and case-sensitive, so "Tabular" or "chart" fails with the fixed
		// message.
		if (!VALID_WINDOW_TYPES.contains(windowType))
			throw new SafeDiError("Invalid window_type \"" + windowType + "\". "
				+ "Must be one of: tabular, crosstab. Creating charts is not supported.");
		// A null result means no dimensions are sent, and the client keeps its current ones.
		JSONArray dimensions = ToolArgUtils.optNonEmptyArray(args, "dimensions");
		if (dimensions != null) {
			// Checked one by one so that a single blank ID rejects the whole call before any
			// command is sent.
			for (Object d : dimensions.toList()) {
				if (d.toString().isBlank())
					throw new SafeDiError("dimension names must not be blank");
			}
		}
		// Handled the same way as dimensions: when null, the current summary columns stay in
		// place.
		JSONArray columns = ToolArgUtils.optNonEmptyArray(args, "columns");
		if (columns != null) {
			for (Object c : columns.toList()) {
				if (c.toString().isBlank())
					throw new SafeDiError("column names must not be blank");
			}
		}
		// A cross dimension given for a tabular target is not refused. It is still added to the
		// command below.
		String crossDimension = ToolArgUtils.optNonBlankString(args, "cross_dimension");
		// Example: window_type "crosstab" with no usable cross_dimension throws and points the
		// model to view_schema.
		if ("crosstab".equals(windowType) && crossDimension == null)
			throw new SafeDiError("cross_dimension is required when window_type is \"crosstab\". "
				+ "Call view_schema() to see available dimension IDs.");
		// Optional keys are added only when present, so the client can tell an omitted option from
		// a supplied one.
		JSONObject cmdArgs = new JSONObject().put("window_type", windowType);
		if (dimensions != null)
			cmdArgs.put("dimensions", dimensions);
		if (crossDimension != null)
			cmdArgs.put("cross_dimension", crossDimension);
		if (columns != null)
			cmdArgs.put("columns", columns);
		// The command goes out only after every check has passed, so a failed call never changes
		// the view halfway.
		callback.execute(req, "set-window-type", cmdArgs);
		// Example: crosstab with cross_dimension "Year" and nothing else returns "Window type
		// changed to crosstab. Cross dimension: Year."
		StringBuilder result = new StringBuilder()
			.append("Window type changed to ").append(windowType).append(".");
		if (dimensions != null) {
			List<String> dims = dimensions.toList().stream().map(Object::toString).toList();
			result.append(" Dimensions: ").append(String.join(", ", dims)).append(".");
		}
		if (crossDimension != null)
			result.append(" Cross dimension: ").append(crossDimension).append(".");
		if (columns != null) {
			List<String> cols = columns.toList().stream().map(Object::toString).toList();
			result.append(" Columns: ").append(String.join(", ", cols)).append(".");
		}
		return result.toString();
	}
}
