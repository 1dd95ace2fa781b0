/*
 * A table cell that has been laid out: its top-left position, how many columns and rows it spans,
 * optional override instruction ids and its display. It converts to and from JSON, writing only
 * non-default fields and restoring the defaults on read.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedCell extends ColumnAndRow
{
	public final int columnSpan;   // number of columns the cell spans
	public final int rowSpan;      // number of rows the cell spans

	/**
	 * May be null, which is what fromJson gives when the JSON has no cellOverrideIds array.
	 */
	public final List<String> cellOverrideIds;

	public final ComposedCellDisplay display;

	public ComposedCell(int column, int row,
						int columnSpan, int rowSpan,
						List<String> cellOverrideIds,
						ComposedCellDisplay display)
	{
		super(column, row);
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.cellOverrideIds = cellOverrideIds;
		this.display = display;
		// Checked after the fields are set, so any span under 1 throws BugError, including one
		// read from JSON.
		if (this.columnSpan < 1 || this.rowSpan < 1)
			throw new BugError("invalid span (" + rowSpan + " x " + columnSpan + ")");
	}

	public JSONObject toJson()
	{
		var result = new JSONObject();
		result.put("column", column);
		result.put("row", row);
		// Spans of 1 and empty or null id lists are left out of the JSON, and fromJson restores
		// the spans to 1.
		if (columnSpan != 1)
			result.put("columnSpan", columnSpan);
		if (rowSpan != 1)
			result.put("rowSpan", rowSpan);
		if (cellOverrideIds != null && !cellOverrideIds.isEmpty())
			result.put("cellOverrideIds", cellOverrideIds);
		result.put("display", display.toJson());
		return result;
	}

	public static ComposedCell fromJson(JSONObject jsonObject)
	{
		var column = jsonObject.getInt("column");
		var row = jsonObject.getInt("row");
		var columnSpan = jsonObject.optInt("columnSpan", 1);
		var rowSpan = jsonObject.optInt("rowSpan", 1);
		// An absent array leaves the ids null. Because toJson never writes an empty list, an empty
		// list read back becomes null.
		var cellOverrideIdsArray = jsonObject.optJSONArray("cellOverrideIds");
		List<String> cellOverrideIds = null;
		if (cellOverrideIdsArray != null) {
			cellOverrideIds = new ArrayList<>();
			for (int i = 0; i < cellOverrideIdsArray.length(); ++i)
				cellOverrideIds.add(cellOverrideIdsArray.getString(i));
		}
		// display is required, and getJSONObject throws a JSONException when it is missing.
		var display = ComposedCellDisplay.fromJson(jsonObject.getJSONObject("display"));
		return new ComposedCell(column, row, columnSpan, rowSpan, cellOverrideIds, display);
	}
}
