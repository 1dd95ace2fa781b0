/*
 * Builds small CSV sources and table texts through AnalysisRoutesTest.table to check how header
 * labels and cell links are composed. One test compiles a column whose label uses a time range,
 * then reads the start and end cells from the compiled result. The other renders the table to xlsx
 * and reads each data row's hyperlink with Apache POI.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a table's header labels and cell links are composed from. */
class TableComposeRoutesTest
{
	@TempDir
	Path dir;

	@Test
	void aNextDayToWeekEndLabelRunsFromTheDayAfterTheAnchorToSaturday() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("sold.csv"), "Region,Units,Day\n"
			+ "East,10,2024-05-10\nWest,4,2024-05-20\nEast,7,2024-05-22\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		// the column's own time dimension; the anchor is the latest day, Wednesday 2024-05-22
		String table = AnalysisRoutesTest.table(source, " config {\n  dive-column-configs {\n"
			+ "   dive-column-config \"Rest\" {\n    label \"$(TIME_RANGE_START YYYY-MM-DD) to $(TIME_RANGE_END YYYY-MM-DD)\"\n"
			+ "    data {\n     measure \"Units\"\n     time-range \"next-day-to-week-end\"\n     time-dimension \"Day\"\n    }\n   }\n"
			+ "  }\n }\n", "Region", "    column \"Rest\"\n");

		// compile answers a queryIdsMap. The head entry for column Rest holds the query ids of its
		// time-range start and end, read as strings through DateAnalysisRoutesTest.cells.
		JSONObject compiled = AnalysisRoutesTest.compile(c, table);
		JSONObject head = compiled.getJSONObject("queryIdsMap").getJSONObject("cell").getJSONObject("head").getJSONObject("col:Rest");
		// From a Wednesday anchor the range starts the next day, Thursday, and ends that week's
		// Saturday, two days later; each is a single cell.
		assertEquals(List.of(List.of("2024-05-23")), DateAnalysisRoutesTest.cells(compiled, head.getInt("time-range-start"), "s"));
		assertEquals(List.of(List.of("2024-05-25")), DateAnalysisRoutesTest.cells(compiled, head.getInt("time-range-end"), "s"));
	}

	@Test
	void eachConditionalLinkKeepsItsCellByItsOwnCondition() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("teams.csv"), "Team,Goals,Lost,Won\nA,3,0,1\nB,5,1,0\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		// Goals gets two links, lost first and then won, each conditional on its own column.
		String table = AnalysisRoutesTest.table(source, " config {\n  dive-column-configs {\n   dive-column-config \"Goals\" {\n    text {\n"
			+ link("lost", "Lost") + link("won", "Won") + "    }\n   }\n  }\n }\n", "Team", "    column \"Goals\"\n");

		// The answer is read as bytes because it is an xlsx file, not JSON.
		HttpResponse<byte[]> xlsx = HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + c.port + "/rpc/analysis-render-xlsx"))
				.header("X-sectoken", c.token)
				.POST(HttpRequest.BodyPublishers.ofString(new JSONObject().put("table", table).toString())).build(),
			HttpResponse.BodyHandlers.ofByteArray());
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xlsx.body()))) {
			// Sheet 0 holds the table. getRow is zero-based, so rows 2 and 3 are the data rows,
			// and cell 1 is the Goals column.
			Sheet sheet = wb.getSheetAt(0);
			// rows after the header and the totals: team A has won, team B has lost
			assertEquals("http://won.example/", sheet.getRow(2).getCell(1).getHyperlink().getAddress());
			assertEquals("http://lost.example/", sheet.getRow(3).getCell(1).getHyperlink().getAddress());
		}
	}

	/** A text display's web page link, kept where the column named by condition is not 0. */
	static String link(String name, String condition)
	{
		// The web-page URL is built from name, and the condition is calc of the named column. Team
		// A has Won 1 and Lost 0, so only won applies to A, and B is the reverse.
		return "     link \"" + name + "\" {\n      web-page {\n       url \"http://" + name + ".example/\"\n      }\n"
			+ "      conditional {\n       data {\n        expression `calc(\"" + condition + "\")`\n       }\n      }\n     }\n";
	}
}
