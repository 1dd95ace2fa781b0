/*
 * Drills into a chosen dimension from one or more table rows. execute parses the row spec with no
 * row cap and trims the dimension ID. It sends both to the client as a 'dive-on-row' task, with
 * the rows as an ascending JSON array, and then returns a one-line summary. The description tells
 * the model to find dimensions and row numbers with the schema, find-rows and data tools first.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drills down into a sub-analysis on a specific row and dimension value.
 * Only valid when the current view is a tabular or crosstab view.
 */
public class ViewDiveOnRowTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_dive_on_row";
  
  public ViewDiveOnRowTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    // Tool names inside the text come from the other classes' TOOL_NAME constants where they
    // exist, so renaming those tools keeps this description in step; "view_schema" is a literal.
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Navigates into a sub-analysis on a specific row, drilling down on that row's
            dimension values into the given dimension. Equivalent to right-clicking a row
            and selecting "Dive into [dimension]". Only works on tabular/crosstab views.
            The dimension must not already be in the current view or dive path \u2014 call
            %s() for the available dimensions; the tool will report
            valid options if the given dimension is unavailable. Use %s or
            %s to locate the row number. Call %s after diving
            to see the new view layout.
            """.formatted("view_schema", ViewFindRowsTool.TOOL_NAME, ViewDataTool.TOOL_NAME, "view_schema"))
        .parameters(JsonObjectSchema.builder()
            .addStringProperty("rows", """
                Row spec: comma-separated row numbers and ranges, 1-based, e.g. "3" or "1,4,7-9".
                """)
            .addProperty("dimension", JsonStringSchema.builder()
                .description("ID of the dimension to dive into. Use the 'id' field from view_schema()'s available dimensions, or 'name' if no 'id' is present.")
                .build())
            .required("rows", "dimension")
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest request, JSONObject arguments, AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    String rows = arguments.getString("rows");
    // Integer.MAX_VALUE removes the row cap, so every listed row is sent; duplicates collapse and
    // order is ascending, e.g. "9,3,3-4" becomes [3, 4, 9].
    TreeSet<Integer> rowNums = ToolUtils.parseRowSpec(rows, Integer.MAX_VALUE);
    // An empty set comes from a spec with only commas or whitespace, such as " , " or "".
    if (rowNums.isEmpty()) {
      throw new SafeDiError("No valid row numbers in rows spec: \"" + rows + "\"");
    }
    // strip removes surrounding whitespace, so the blank check and the ID sent to the client both
    // use the trimmed form.
    String dimension = arguments.getString("dimension").strip();
    if (dimension.isEmpty()) {
      throw new SafeDiError("dimension must not be blank");
    }
    JSONArray rowNumsArray = new JSONArray();
    rowNums.forEach(rowNumsArray::put);
    callback.execute(request, "dive-on-row", new JSONObject()
        .put("rows", rowNumsArray)
        .put("dimension", dimension));
    
    // Example: rows "5" gives "row 5", while "1,4,7-9" gives "5 rows".
    String rowDesc = rowNums.size() == 1 ? "row " + rowNums.first() : rowNums.size() + " rows";
    return "Dove into " + dimension + " from " + rowDesc + ".";
  }
}
