/*
 * Gives the chat model a read-only tool that returns the column schema of the current report's
 * table. The tool takes no arguments: specification publishes an empty parameter object, and
 * execute forwards a single flag chosen at construction. That flag goes with a "table-schema"
 * request through the inherited fetchToolData, and the string under "result" in the reply is
 * returned unchanged to the model.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;

import org.json.JSONObject;

public class ViewSchemaTool extends AuroraAiChatTool {
	public static final String TOOL_NAME = "view_schema";
	/**
	 * Fixed for the life of the tool and sent as hideDataValues on every schema request, so one
	 * instance always asks for the same form of schema.
	 */
	private final boolean _hideDataValues;

	public ViewSchemaTool(JavaConnector javaConnector, UserSession session, boolean hideDataValues) {
		super(javaConnector, session);
		_hideDataValues = hideDataValues;
	}

	@Override
	public ToolSpecification specification() {
		// The description names the view_data tool through formatted, so the text tells the model
		// to call this tool before that one.
		return ToolSpecification.builder()
			.name(TOOL_NAME)
			.description("""
				Returns the detailed column schema for the current report's table.
				Call this before %s when you need to understand the column structure,
				especially for crosstabs or tables with time-grouped columns.

				Column types in the result:
				- dimension: a row-grouping field (e.g. Region, Product)
				- expand-dimension: a dimension added by a row expand; only populated within the
				  expanded row section, blank elsewhere
				- summary: a numeric or text metric; if groupName is present, this column is one
				  time-period subcolumn of a time-grouped metric (groupName = metric, name = period)
				- dimension-count: count of distinct values for a dimension — not a data metric
				- column-expand: a data column shown while the user has parentColumn expanded
				  (expandLabel names the expand)
				- cross-summary: a summary repeated for each cross-dimension value in a crosstab
				- cross-total: aggregate across all cross-dimension values
				- ui-only: a UI control column with no data

				"available" lists what this report offers for view changes: its dimensions
				(inView = in the current view), summaryColumns (timeGroup = a time-grouped metric)
				and filters (inFilterBar = already in the filter bar). These can be fewer than the
				data source's fields. Pass an entry's id (or its name if it has no id) to the view
				tools.
				""".formatted("view_data"))
			.parameters(JsonObjectSchema.builder().build())
			.build();
	}

	@Override
	protected String execute(ToolExecutionRequest req, JSONObject args,
			AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
		// The model's own arguments are passed through as well, even though the published schema
		// defines no properties.
		JSONObject result = fetchToolData("table-schema", new JSONObject()
			.put("hideDataValues", _hideDataValues), args);
		// getString throws if the reply has no "result" key or it cannot be read as a string, so a
		// malformed reply surfaces as an exception rather than an empty answer.
		return result.getString("result");
	}
}
