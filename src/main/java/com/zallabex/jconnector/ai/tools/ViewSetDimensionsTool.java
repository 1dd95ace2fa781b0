/*
 * Replaces the row groupings of the current view with an ordered list of dimension IDs chosen by
 * the chat model. execute rejects an empty list or any blank entry, then sends the whole list, in
 * order, as a single "set-dimensions" command through the client task callback. The confirmation
 * echoes the IDs as sent. Per the tool description, cross dimensions are left untouched.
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

public class ViewSetDimensionsTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_set_dimensions";

	public ViewSetDimensionsTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Sets the row dimensions (groupings) for the current view.
				For tabular/crosstab windows, provide one or more dimension IDs in the desired order.
				For chart windows, provide exactly one dimension ID.
				Cross dimensions (crosstab) are not affected by this tool.
				Call %1$s() first to see available dimension IDs.
				""".formatted("view_schema"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("dimensions", JsonArraySchema.builder()
					.description("Ordered list of dimension IDs. "
						+ "Use the 'id' field from view_schema(), or 'name' if no 'id' is present.")
					.items(JsonStringSchema.builder().build())
					.build())
				.required("dimensions")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		// Throws if "dimensions" is absent or is not a JSON array.
		JSONArray arr = args.getJSONArray("dimensions");
		if (arr.length() == 0)
			throw new SafeDiError("dimensions must not be empty");
		// Each element becomes its string form, so a number such as 5 is sent as "5" rather than
		// rejected. The resulting list is unmodifiable.
		List<String> names = arr.toList().stream().map(Object::toString).toList();
		// Runs only after the emptiness check, so an empty array fails with its own message rather
		// than passing this loop.
		for (String name : names) {
			if (name.isBlank())
				throw new SafeDiError("dimension names must not be blank");
		}
		// A new JSONArray is built from the string list, so the client always receives strings in
		// the model's original order.
		callback.execute(req, "set-dimensions", new JSONObject()
			.put("dimensions", new JSONArray(names)));
		// Example: ["Region","Product"] gives "Dimensions set to: Region, Product".
		return "Dimensions set to: " + String.join(", ", names);
	}
}
