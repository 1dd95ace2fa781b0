/*
 * Exercises the report and collection routes end to end on the one shared connector. Every test
 * first goes through openTable, which opens a CSV source and makes a table on it the session's
 * table, because save-report stores the session's current table. From there the tests save, list,
 * open, apply fields to and remove a report, and create, rename, fill and delete a collection. The
 * report helper reads each outcome back from get-reports. Report names carry System.nanoTime so
 * that tests sharing the connector and its data dir do not clash.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportRoutesTest
{
	@TempDir
	Path dir;

	/** Opens a new CSV source into the session, with a table on it; returns that table's text. */
	static String openTable(RunningConnector c, Path dir) throws Exception
	{
		// SourceRoutesTest.source writes the CSV, which has a header and two data rows, and gets
		// the source for that file from get-source-info.
		JSONObject source = SourceRoutesTest.source(c,
			Files.writeString(dir.resolve("sales.csv"), "Region,Units,Price\nEast,10,2\nWest,4,3\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		// The table text names the source by the sourceTableFilePath that get-source-info
		// returned. It adds one dive window whose only dimension is Region, and save-session then
		// makes this the session's table.
		String table = "analysis-table {\n source {\n  path \"" + source.getString("sourceTableFilePath") + "\"\n }\n"
			+ " windows {\n  dive-window {\n   dimensions {\n    dimension \"Region\"\n   }\n  }\n }\n}\n";
		c.ok("/rpc/save-session", new JSONObject().put("tableFile", table));
		return table;
	}

	static JSONObject report(RunningConnector c, String id) throws Exception
	{
		// Scans the whole list from get-reports and returns the entry whose id matches, or null
		// when none does; the removal check relies on that null.
		JSONArray reports = c.ok("/rpc/get-reports", new JSONObject());
		for (int i = 0; i < reports.length(); i++)
			if (reports.getJSONObject(i).getString("id").equals(id))
				return reports.getJSONObject(i);
		return null;
	}

	@Test
	void aReportIsSavedListedOpenedGivenFieldsAndRemoved() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String table = openTable(c, dir);
		// nanoTime makes the name unique, so the name-in-use problem below can only come from this
		// test's own first save.
		String name = "Report " + System.nanoTime();
		JSONObject saved = ((JSONObject) c.ok("/rpc/save-report", new JSONObject().put("name", name).put("confirmReplace", false)))
			.getJSONObject("sessionInfo").getJSONObject("report");
		String id = saved.getString("id");
		assertEquals(name, report(c, id).getString("name"));

		// another report under the same name is refused until confirmed
		openTable(c, dir);
		// With confirmReplace false, a second save under a name in use still answers ok, but with
		// a problem object in place of sessionInfo, naming the report that holds the name.
		JSONObject problem = ((JSONObject) c.ok("/rpc/save-report", new JSONObject().put("name", name).put("confirmReplace", false)))
			.getJSONObject("problem");
		assertEquals("name-in-use", problem.getString("type"));
		assertEquals(id, problem.getJSONObject("report").getString("id"));

		JSONObject opened = c.ok("/rpc/open-report", new JSONObject().put("reportId", id));
		assertEquals(id, opened.getJSONObject("sessionInfo").getJSONObject("report").getString("id"));
		assertTrue(opened.getJSONObject("tableFile").toString().contains("Region"));

		JSONObject fields = new JSONObject(Map.of("hiddenColumns", List.of(Map.of("name", "Price")),
			"summaries", List.of(Map.of("name", "Mean", "definition", Map.of("type", "average", "column", "Units")))));
		// apply-report-fields turns the hidden Price column and the Mean summary into table text.
		// The escaped quotes in the check are there because tableFile is a JSONObject, and its
		// toString escapes the quotes inside the expression.
		JSONObject applied = c.ok("/rpc/apply-report-fields", new JSONObject().put("table", table).put("reportFields", fields));
		String tableFile = applied.getJSONObject("tableFile").toString();
		assertTrue(tableFile.contains("average(value(\\\"Units\\\"))") && tableFile.contains("drop-column"), tableFile);
		// The fields are also kept on the session's report, as peek-session shows.
		JSONObject session = ((JSONObject) c.ok("/rpc/peek-session", new JSONObject())).getJSONObject("sessionInfo");
		assertEquals("Mean", session.getJSONObject("report").getJSONObject("fields").getJSONArray("summaries").getJSONObject(0).get("name"));

		// removing the open report leaves an unsaved one on its source
		session = ((JSONObject) c.ok("/rpc/remove-report", new JSONObject().put("reportId", id))).getJSONObject("sessionInfo");
		assertEquals("_unsaved", session.getJSONObject("report").getString("id"));
		assertNull(report(c, id));
		// Uses post rather than ok, because an unknown report id answers with an error member
		// instead of ok.
		assertTrue(c.post("/rpc/open-report", new JSONObject().put("reportId", id)).has("error"));
	}

	@Test
	void collectionsAreMadeChangedFilledAndDeleted() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		openTable(c, dir);
		String id = ((JSONObject) c.ok("/rpc/save-report", new JSONObject().put("name", "In collection " + System.nanoTime())
			.put("confirmReplace", false))).getJSONObject("sessionInfo").getJSONObject("report").getString("id");

		JSONObject made = c.ok("/rpc/create-collection", new JSONObject().put("name", "Team").put("description", "first"));
		String collection = made.getString("id");
		c.ok("/rpc/update-collection", new JSONObject().put("collectionId", collection)
			.put("changes", new JSONObject().put("name", "Team B")));
		JSONArray all = c.ok("/rpc/get-collections", new JSONObject());
		assertTrue(all.toString().contains("\"Team B\""), all.toString());

		// Moves the one unshared report into the new collection, under folder q1, with the
		// collection marked unshared.
		c.ok("/rpc/move-report", new JSONObject().put("reportIds", new JSONArray().put(id)).put("reportsShared", false)
			.put("targetCollectionId", collection).put("targetFolder", "q1").put("targetCollectionShared", false));
		assertEquals(collection, report(c, id).getString("collectionId"));
		assertEquals("q1", report(c, id).getString("folder"));

		// Deleting the collection answers true and keeps the report, but drops the report's
		// collectionId. After that, both delete and update of the same collection id answer with
		// an error.
		assertEquals(true, c.ok("/rpc/delete-collection", new JSONObject().put("collectionId", collection)));
		assertFalse(report(c, id).has("collectionId"));
		assertFalse(c.ok("/rpc/get-collections", new JSONObject()).toString().contains(collection));
		assertTrue(c.post("/rpc/delete-collection", new JSONObject().put("collectionId", collection)).has("error"));
		assertTrue(c.post("/rpc/update-collection", new JSONObject().put("collectionId", collection)
			.put("changes", new JSONObject())).has("error"));
	}
}
