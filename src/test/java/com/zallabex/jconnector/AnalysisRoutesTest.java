package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalysisRoutesTest
{
	@TempDir
	Path dir;

	@Test
	void anAnalysisCompilesServesItsBlocksFindsAndRendersToXlsx() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		StringBuilder csv = new StringBuilder("Id,Units\n");
		for (int i = 0; i < 2500; i++)
			csv.append(String.format("k%04d,%d\n", i, i));
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("big.csv"), csv));
		String table = "analysis-table {\n source {\n  path \"" + source.getString("sourceTableFilePath") + "\"\n }\n"
			+ " windows {\n  dive-window {\n   dimensions {\n    dimension \"Id\"\n   }\n"
			+ "   columns {\n    column \"Units\"\n   }\n  }\n }\n}\n";

		JSONObject compiled = ((JSONObject) c.ok("/rpc/analysis-compile",
			new JSONObject().put("table", table).put("updateLastCompileData", true))).getJSONObject("compileData");
		String dive = String.valueOf(compiled.getJSONObject("queryIdsMap").getJSONObject("instruction")
			.getJSONObject("dive").getInt("dive"));
		JSONObject ids = compiled.getJSONObject("queryResults").getJSONObject(dive);
		assertEquals(2500, ids.getInt("count"));
		assertFalse(ids.getJSONObject("blocks").has("1"));  // the middle block is left for later

		// unknown queries are passed over
		JSONObject blocks = ((JSONObject) c.ok("/rpc/get-missing-blocks", new JSONObject().put("missingBlockIndexesMap",
			new JSONObject().put(dive, new JSONObject().put("1", 1)).put("999", new JSONObject().put("0", 1)))))
			.getJSONObject("newBlocksMap");
		assertEquals(List.of(dive), new ArrayList<>(blocks.keySet()));
		assertEquals("k1000", blocks.getJSONObject(dive).getJSONObject("1").getJSONArray("values").getJSONArray(0).getString(0));

		JSONArray found = c.ok("/rpc/table-find", new JSONObject().put("text", "k0007"));
		assertEquals(1, found.length());

		HttpResponse<byte[]> xlsx = HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + c.port + "/rpc/analysis-render-xlsx"))
				.header("X-sectoken", c.token)
				.POST(HttpRequest.BodyPublishers.ofString(new JSONObject().put("table", table).toString())).build(),
			HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, xlsx.statusCode());
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xlsx.body()))) {
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("Id", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Units", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals(2500 * 2499 / 2, sheet.getRow(1).getCell(1).getNumericCellValue());  // totals
			Row k7 = sheet.getRow(2 + 7);
			assertEquals("k0007", k7.getCell(0).getStringCellValue());
			assertEquals(7.0, k7.getCell(1).getNumericCellValue());
		}
	}
}
