/*
 * Drives the analysis routes of a running connector end to end. Each test writes a CSV into the
 * temporary directory and registers it as a source, then wraps it in an SDL analysis-table text
 * with table. It compiles that text and reads numbers back from the answer's queryResults by the
 * ids in its queryIdsMap. goalsTable supplies a five-row data set whose sums the tests check, and
 * numbers turns one window part's column into doubles; compile and numbers are shared with
 * DateAnalysisRoutesTest.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.zallabex.spectre.sdl.SDLTag;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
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
		// Zero-padding makes text order match number order, so k0007 lands at data row 7 of the
		// workbook and k1000 heads block 1.
		for (int i = 0; i < 2500; i++)
			csv.append(String.format("k%04d,%d\n", i, i));
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("big.csv"), csv));
		String table = table(source, "", "Id", "    column \"Units\"\n");

		// updateLastCompileData true keeps this compile as the connector's current one;
		// get-missing-blocks and table-find below send no table and work on it.
		JSONObject compiled = ((JSONObject) c.ok("/rpc/analysis-compile",
			new JSONObject().put("table", table).put("updateLastCompileData", true))).getJSONObject("compileData");
		// The dive query id comes back as a number, but queryResults is keyed by its text, hence
		// String.valueOf.
		String dive = String.valueOf(compiled.getJSONObject("queryIdsMap").getJSONObject("instruction")
			.getJSONObject("dive").getInt("dive"));
		JSONObject ids = compiled.getJSONObject("queryResults").getJSONObject(dive);
		assertEquals(2500, ids.getInt("count"));
		assertFalse(ids.getJSONObject("blocks").has("1"));  // the middle block is left for later

		// unknown queries are passed over
		JSONObject blocks = ((JSONObject) c.ok("/rpc/get-missing-blocks", new JSONObject().put("missingBlockIndexesMap",
			new JSONObject().put(dive, new JSONObject().put("1", 1)).put("999", new JSONObject().put("0", 1)))))
			.getJSONObject("newBlocksMap");
		// keySet is copied into a list, so the check also fails if any key besides the dive id
		// shows up.
		assertEquals(List.of(dive), new ArrayList<>(blocks.keySet()));
		// k1000 opening block 1 means each block holds 1000 rows, so the 2500 rows make blocks 0
		// to 2.
		assertEquals("k1000", blocks.getJSONObject(dive).getJSONObject("1").getJSONArray("values").getJSONArray(0).getString(0));

		JSONArray found = c.ok("/rpc/table-find", new JSONObject().put("text", "k0007"));
		assertEquals(1, found.length());

		// The workbook comes back as raw bytes rather than JSON, so this call goes straight
		// through HttpClient and sets the session token header itself.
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
			// Row 0 holds the headers and row 1 the totals: 0 + 1 + ... + 2499 = 2500 * 2499 / 2 =
			// 3123750.
			assertEquals(2500 * 2499 / 2, sheet.getRow(1).getCell(1).getNumericCellValue());  // totals
			// Data rows start at row 2, after the header and totals rows, so id k0007 sits at 2 +
			// 7.
			Row k7 = sheet.getRow(2 + 7);
			assertEquals("k0007", k7.getCell(0).getStringCellValue());
			assertEquals(7.0, k7.getCell(1).getNumericCellValue());
		}
	}

	/** An analysis table on a source's table file: before (SDL blocks ahead of its windows), then a dive window on dimension with columns (SDL lines). */
	static String table(JSONObject source, String before, String dimension, String columns)
	{
		// before and columns are pasted in unchanged, so callers must indent them as SDL lines and
		// end each with a newline; an empty before adds nothing between source and windows.
		return "analysis-table {\n source {\n  path \"" + source.getString("sourceTableFilePath") + "\"\n }\n" + before
			+ " windows {\n  dive-window {\n   dimensions {\n    dimension \"" + dimension + "\"\n   }\n   columns {\n" + columns
			+ "   }\n  }\n }\n}\n";
	}

	/** A table by Team on a CSV of teams' goals and games by side and day; quickviews and columns are SDL lines. */
	String goalsTable(RunningConnector c, String quickviews, String columns) throws Exception
	{
		// Per team the rows give Goals A 1+5=6, B 2+4=6, C 3, in all 15, and Games A 4+7=11, B
		// 3+6=9, C 5, in all 25; the tests below check against these sums.
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("goals.csv"), "Team,Side,Goals,Games,Day\n"
			+ "A,Home,1,4,2024-01-15\nA,Home,5,7,2024-02-20\nB,Home,2,3,2024-01-10\nB,Away,4,6,2024-03-05\nC,Away,3,5,2024-02-01\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		return table(source, quickviews, "Team", columns);
	}

	static JSONObject compile(RunningConnector c, String table) throws Exception
	{
		// updateLastCompileData false leaves the connector's kept compile as it was; these tests
		// only read the returned answer.
		return ((JSONObject) c.ok("/rpc/analysis-compile", new JSONObject().put("table", table).put("updateLastCompileData", false)))
			.getJSONObject("compileData");
	}

	/** The numbers of a column's cells in a part of the compiled window ("data", "totals-head"); NaN where blank. */
	static List<Double> numbers(JSONObject compiled, String part, String cell)
	{
		// The cell's query id sits under queryIdsMap.cell.<part>.<cell>.text; only block 0 and its
		// first value column are read, which holds every row of these small tables.
		int id = compiled.getJSONObject("queryIdsMap").getJSONObject("cell").getJSONObject(part).getJSONObject(cell).getInt("text");
		JSONArray values = compiled.getJSONObject("queryResults").getJSONObject(String.valueOf(id))
			.getJSONObject("blocks").getJSONObject("0").getJSONArray("values").getJSONArray(0);
		List<Double> numbers = new ArrayList<>();
		for (int i = 0; i < values.length(); i++)
			numbers.add(values.getJSONObject(i).optDouble("n", Double.NaN));
		return numbers;
	}

	@Test
	void aQuickviewSelectionFiltersTheNumbers() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String table = goalsTable(c, " quickviews {\n  quickview \"Team\" {\n   selection {\n    value \"A\"\n    value \"C\"\n   }\n  }\n }\n",
			"    column \"Goals\"\n");
		JSONObject compiled = compile(c, table);
		// Only teams A and C pass the selection: A 1+5=6 and C 3, which total 9.
		assertEquals(List.of(6.0, 3.0), numbers(compiled, "data", "col:Goals"));
		assertEquals(List.of(9.0), numbers(compiled, "totals-head", "col:Goals"));
	}

	@Test
	@Timeout(20)
	void aTitleMacroWithALineBreakInItsArgumentsShowsTheQuickviewSelection() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// The Java text \\n puts a backslash-n escape inside the SDL string, so the macro argument
		// spans a line break; the 20 s timeout bounds how long compiling it may take.
		String table = goalsTable(c, " quickviews {\n  quickview \"Team\" {\n   selection {\n    value \"A\"\n    value \"C\"\n   }\n  }\n }\n"
			+ " config {\n  table-settings {\n   title \"Goals of $(Team\\n)\"\n  }\n }\n", "    column \"Goals\"\n");
		assertEquals("Goals of A, C", compile(c, table).getJSONObject("labels").getString("TABLE_TITLE"));
	}

	@Test
	void percentTotalAndRatioColumnsAreTakenOverEachGroup() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		String table = goalsTable(c, "", "    column \"Goals\" {\n     column-expand \"Percent Total: Goals\" {\n"
			+ "      column \"Percent Total\"\n     }\n    }\n    column \"Ratio\"\n");
		// the ratio summary as the report's fields define it
		JSONObject fields = new JSONObject().put("summaries", new JSONArray().put(new JSONObject().put("name", "Ratio")
			.put("definition", new JSONObject().put("type", "ratio").put("summary1", "Goals").put("summary2", "Games"))));
		// apply-report-fields hands the table back as JSON under tableFile; SDLTag.fromJson and
		// toString turn it into SDL text again for compile.
		table = SDLTag.fromJson(((JSONObject) c.ok("/rpc/apply-report-fields", new JSONObject().put("table", table)
			.put("reportFields", fields))).getJSONObject("tableFile")).toString();

		JSONObject compiled = compile(c, table);
		String percent = "colexp:Goals:Percent Total: Goals:Percent Total";
		// Each team's share of the 15 goals: A 6/15 and B 6/15 are 40, C 3/15 is 20, and the
		// shares total 100.
		assertEquals(List.of(40.0, 40.0, 20.0), numbers(compiled, "data", percent));
		assertEquals(List.of(100.0), numbers(compiled, "totals-head", percent));
		List<Double> ratios = numbers(compiled, "data", "col:Ratio");
		assertEquals(6.0 / 11, ratios.get(0), 1e-9);  // team A: (1 + 5) / (4 + 7)
		assertEquals(6.0 / 9, ratios.get(1), 1e-9);
		// Over all rows: 15 goals over 25 games, not the average of the team ratios.
		assertEquals(15.0 / 25, numbers(compiled, "totals-head", "col:Ratio").get(0), 1e-9);
	}

	@Test
	void aCrossColumnSumsEachPairOfDimensionValues() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		JSONObject compiled = compile(c, goalsTable(c, "", "    cross {\n     dimensions {\n      dimension \"Side\"\n     }\n"
			+ "     columns {\n      column \"Goals\"\n     }\n    }\n"));
		// teams A, B, C, each by Away and Home
		assertEquals(List.of(Double.NaN, 6.0, 4.0, 2.0, 3.0, Double.NaN), numbers(compiled, "data", "cross-col:1:Goals"));
		// The cross gives one column per side, so the totals head holds two: Away B 4 + C 3 = 7,
		// Home A 6 + B 2 = 8; A has no Away row and C no Home row, the NaN cells above.
		assertEquals(List.of(7.0, 8.0), numbers(compiled, "totals-head", "cross-col:1:Goals"));
	}

	@Test
	void aReversedSortOnAllDimensionsReversesEachOfThem() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// Side is put ahead of Team, and the sort action is spliced in by replacing the table's
		// closing text, which occurs only at its very end; replace swaps every match.
		String table = goalsTable(c, "", "    column \"Goals\"\n").replace("    dimension \"Team\"\n",
			"    dimension \"Side\"\n    dimension \"Team\"\n").replace("   }\n  }\n }\n}\n",
			"   }\n   actions {\n    sort {\n     sort-column reverse=true {\n      dimensions\n     }\n    }\n   }\n  }\n }\n}\n");
		JSONObject compiled = compile(c, table);
		int dive = compiled.getJSONObject("queryIdsMap").getJSONObject("instruction").getJSONObject("dive").getInt("dive");
		// Both dimensions run backwards: Home before Away, then B, A under Home and C, B under
		// Away, each side listing only teams with rows there.
		assertEquals(List.of(List.of("Home", "Home", "Away", "Away"), List.of("B", "A", "C", "B")),
			DateAnalysisRoutesTest.cells(compiled, dive, "s"));
	}

	@Test
	void aFocusOnACrossColumnFiltersTheNextWindow() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		// The replace ends the first window with a focus action on Home Goals above 2 and appends
		// a second dive-window by Side; Home Goals are A 6 and B 2, and A has only Home rows,
		// hence one number.
		String table = goalsTable(c, "", "    cross {\n     dimensions {\n      dimension \"Side\"\n     }\n"
			+ "     columns {\n      column \"Goals\"\n     }\n    }\n").replace("   }\n  }\n }\n}\n",
			"   }\n   actions {\n    focus {\n     column {\n      cross {\n       dimensions {\n        dimension \"Side\"\n       }\n"
			+ "       column \"Goals\" {\n        at-values \"Home\"\n       }\n      }\n      greater-than 2\n     }\n    }\n   }\n  }\n"
			+ "  dive-window {\n   dimensions {\n    dimension \"Side\"\n   }\n   columns {\n    column \"Goals\"\n   }\n  }\n }\n}\n");
		// only team A has more than 2 goals at home
		assertEquals(List.of(6.0), numbers(compile(c, table), "data", "col:Goals"));
	}
}
