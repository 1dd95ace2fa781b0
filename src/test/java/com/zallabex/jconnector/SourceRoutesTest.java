/*
 * Drives the source routes. A local file becomes a source through get-source-info by path, then is
 * previewed, opened, given new table settings, checked on disk and removed; a workbook shows that
 * try-source-info stores nothing. Its static helpers are used by the other route tests as well.
 * They wrap the shared connector with an init call and turn a file into the source id object that
 * routes take.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SourceRoutesTest
{
	@TempDir
	Path dir;

	static RunningConnector connector() throws Exception
	{
		RunningConnector c = RunningConnector.get();
		// Posts init before any other route; its answer is not checked here.
		c.post("/rpc/init", new JSONObject());
		return c;
	}

	/** The source made for a local file (get-source-info by path). */
	static JSONObject source(RunningConnector c, Path file) throws Exception
	{
		JSONObject info = c.ok("/rpc/get-source-info", new JSONObject().put("path", file.toString()));
		return info.getJSONObject("sourceInfo");
	}

	static JSONObject byId(JSONObject source)
	{
		// The id is itself an object, copied whole into sourceId; its inner id member is the
		// string that lists and session reports hold.
		return new JSONObject().put("sourceId", source.getJSONObject("id"));
	}

	static List<String> ids(RunningConnector c) throws Exception
	{
		JSONArray sources = c.ok("/rpc/get-sources", new JSONObject());
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < sources.length(); i++)
			ids.add(sources.getJSONObject(i).getJSONObject("id").getString("id"));
		return ids;
	}

	static Object type(JSONObject source, int column)
	{
		// column is a zero-based index into the table's columns, so 1 is the second column.
		return source.getJSONObject("table").getJSONArray("columns").getJSONObject(column).get("type");
	}

	@Test
	void aCsvFileBecomesASourceThatOpensChangesAndGoes() throws Exception
	{
		RunningConnector c = connector();
		Path csv = Files.writeString(dir.resolve("sales.csv"), "Region,Units\nEast,10\nWest,4\nEast,7\n");
		JSONObject source = source(c, csv);
		// rowCount counts data rows only, not the header: three here.
		assertEquals(3, source.getJSONObject("table").getInt("rowCount"));
		String id = source.getJSONObject("id").getString("id");
		assertTrue(ids(c).contains(id));

		JSONObject preview = c.ok("/rpc/get-source-preview", byId(source));
		assertEquals(List.of("East", "West", "East"),
			preview.getJSONArray("columns").getJSONObject(0).getJSONArray("cells").toList());

		JSONObject opened = c.ok("/rpc/open-source", byId(source));
		assertEquals(id, opened.getJSONObject("sessionInfo").getJSONObject("report").getJSONObject("sourceId").get("id"));

		// Units read as text; no aiSettings sent, so the stored ones stay
		JSONObject settings = byId(source).put("contentSettings", source.getJSONObject("contentSettings"))
			.put("tableSettings", new JSONObject(Map.of("columns", List.of(Map.of("name", "Region"),
				Map.of("name", "Units", "type", "string")))))
			.put("fields", source.getJSONObject("fields"));
		// contentSettings and fields are sent back unchanged, so only the type of Units differs
		// from what is stored.
		JSONObject changed = c.ok("/rpc/set-source-info", settings);
		assertEquals("string", type(changed, 1));
		assertEquals(source.getJSONObject("aiSettings").toMap(), changed.getJSONObject("aiSettings").toMap());

		JSONObject check = c.ok("/rpc/check-local-source", new JSONObject().put("path", csv.toString()));
		assertEquals(true, check.get("fileExists"));

		// remove-source answers true, and afterwards the id no longer appears in get-sources.
		assertEquals(true, c.ok("/rpc/remove-source", byId(source)));
		assertFalse(ids(c).contains(id));
	}

	@Test
	void tryingSettingsOnAWorkbookSavesNothing() throws Exception
	{
		RunningConnector c = connector();
		Path xlsx = dir.resolve("cities.xlsx");
		// Builds one sheet with a header row and one data row. 5 is set as a number, which is why
		// Sales reads as integer.
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(xlsx)) {
			XSSFSheet sheet = wb.createSheet("Data");
			sheet.createRow(0).createCell(0).setCellValue("City");
			sheet.getRow(0).createCell(1).setCellValue("Sales");
			sheet.createRow(1).createCell(0).setCellValue("Oslo");
			sheet.getRow(1).createCell(1).setCellValue(5);
			wb.write(out);
		}
		JSONObject source = source(c, xlsx);
		assertEquals("integer", type(source, 1));

		// try-source-info answers both the sourceInfo under the tried settings and a preview, with
		// Sales as string.
		JSONObject tried = c.ok("/rpc/try-source-info", byId(source)
			.put("contentSettings", new JSONObject().put("type", "workbook").put("sheet", "Data"))
			.put("tableSettings", new JSONObject(Map.of("columns", List.of(Map.of("name", "Sales", "type", "string")))))
			.put("fields", source.getJSONObject("fields")));
		assertEquals("string", type(tried.getJSONObject("sourceInfo"), 1));
		assertEquals(List.of("Oslo"), tried.getJSONObject("preview").getJSONArray("columns").getJSONObject(0).getJSONArray("cells").toList());

		// refresh false reads the stored info, which still says integer, so trying the settings
		// saved nothing.
		JSONObject stored = c.ok("/rpc/get-source-info", byId(source).put("refresh", false));
		assertEquals("integer", type(stored.getJSONObject("sourceInfo"), 1));
	}

	@Test
	void missingFilesAndSourcesThatArentSharedAreRefused() throws Exception
	{
		RunningConnector c = connector();
		Path missing = dir.resolve("missing.csv");
		int before = ids(c).size();
		// A missing file answers an error, and the source made for it does not stay in the list.
		assertTrue(c.post("/rpc/get-source-info", new JSONObject().put("path", missing.toString())).has("error"));
		assertEquals(before, ids(c).size());  // the source made for it is dropped again
		assertTrue(c.post("/rpc/open-source", new JSONObject().put("sourceId", new JSONObject().put("id", "none"))).has("error"));
		JSONObject check = c.ok("/rpc/check-local-source", new JSONObject().put("path", missing.toString()));
		assertEquals(false, check.get("fileExists"));

		JSONObject local = source(c, Files.writeString(dir.resolve("local.csv"), "A,N\nx,1\n"));
		// A source made only from a local file is refused by refresh-shared-local-source, with a
		// message containing isn't shared.
		String error = c.post("/rpc/refresh-shared-local-source", byId(local)).getJSONObject("error").getString("message");
		assertTrue(error.contains("isn't shared"), error);
	}
}
