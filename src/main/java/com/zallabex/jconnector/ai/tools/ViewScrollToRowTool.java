/*
 * Lets the chat model scroll the user's table to a row and select it. execute checks the 1-based
 * row number locally, then hands a "scroll-to-row" command with that number to the client task
 * callback. It returns a fixed confirmation sentence, so the model learns nothing back from the
 * client about the row it reached.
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

import org.json.JSONObject;

public class ViewScrollToRowTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_scroll_to_row";

	public ViewScrollToRowTool(JavaConnector javaConnector, UserSession session) {
		super(javaConnector, session);
	}

	@Override
	public ToolSpecification specification() {
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Scrolls the table to the specified row and selects it, making it visible to the user.
				Use after %s to navigate to a specific result.
				The row number must be a 1-based row number as returned by %s or %s.
				""".formatted("view_find_rows", "view_find_rows", "view_data"))
			.parameters(JsonObjectSchema.builder()
				.addProperty("row", JsonIntegerSchema.builder()
					.description("1-based row number to scroll to and select.")
					.build())
				.required("row")
				.build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		// getInt throws if "row" is absent or cannot be read as a number, before any range check
		// runs.
		int row = args.getInt("row");
		// Row numbers are 1-based, so 0 and negatives are rejected before anything reaches the
		// client. There is no upper bound here.
		if (row < 1)
			throw new SafeDiError("row must be >= 1");
		// The row goes out exactly as the model gave it, with no conversion to a 0-based index.
		callback.execute(req, "scroll-to-row", new JSONObject().put("row", row));
		return "Scrolled to and selected row " + row;
	}
}
