/*
 * Wraps a composed table as a composed file with its errors, and adds the table to the base file
 * JSON as the "table" field.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.util.DiError;

import java.util.List;

import org.json.JSONObject;

public class ComposedTableFile extends ComposedFile
{
	public final ComposedTable table;

	public ComposedTableFile(ComposedTable table, List<DiError> errors)
	{
		super(errors);
		this.table = table;
	}

	public static ComposedTableFile makeEmpty()
	{
		return new ComposedTableFile(new ComposedTable(), List.of());
	}

	@Override
	public JSONObject toJson(boolean includeStack)
	{
		// Throws BugError through toFullyComposedTableJson if the table has left columns.
		return this.toJsonBase(includeStack)
				.put("table", this.table.toFullyComposedTableJson());
	}

	public static ComposedTableFile fromJson(JSONObject jsonObject)
	{
		var table = ComposedTable.fromFullyComposedTableJson(jsonObject.getJSONObject("table"));
		// The errors are not read back from JSON, so the file is built with a null error list.
		return new ComposedTableFile(table, null);
	}
}
