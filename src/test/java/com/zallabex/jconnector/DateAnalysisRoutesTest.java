/*
 * Checks date handling in compiled analyses. One test adds two rolled-up date dimensions to a
 * source's fields through set-source-info and checks their grouping, order and period bounds. The
 * other uses dive-column configs with a time range, a time comparison and a filter. rollup builds
 * the field definitions and cells flattens a query's first block; AnalysisRoutesTest supplies
 * table, compile and numbers.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DateAnalysisRoutesTest
{
	@TempDir
	Path dir;

	/** A date dimension as the source's fields name it: the Day column rolled up to a granularity. */
	static JSONObject rollup(String name, String granularity, String format)
	{
		// The rollup always reads the Day column and gets an empty calendar object; granularity
		// picks the period and format, empty for quarters and MMM for months, shapes the label.
		return new JSONObject().put("name", name).put("format", format).put("definition", new JSONObject()
			.put("type", "date-rollup").put("sourceField", "Day").put("granularity", granularity).put("calendar", new JSONObject()));
	}

	/** The cells of the first block of a query's results, column by column: a text, or a typed cell's key (numbers as double). */
	static List<List<Object>> cells(JSONObject compiled, int query, String key)
	{
		JSONArray columns = compiled.getJSONObject("queryResults").getJSONObject(String.valueOf(query))
			.getJSONObject("blocks").getJSONObject("0").getJSONArray("values");
		List<List<Object>> out = new ArrayList<>();
		for (int c = 0; c < columns.length(); c++) {
			List<Object> column = new ArrayList<>();
			for (Object cell : columns.getJSONArray(c).toList()) {
				// JSONArray.toList turns nested JSON objects into Maps, so a typed cell is read by
				// key while a plain text cell passes through; a missing key gives null.
				Object v = cell instanceof Map ? ((Map<?, ?>) cell).get(key) : cell;
				// Numbers are widened to double so that integer and decimal JSON values compare
				// equal to the tests' double lists.
				column.add(v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
			}
			out.add(column);
		}
		return out;
	}

	@Test
	void aDateDimensionGroupsTheRowsByItsPeriod() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("sales.csv"), "Region,Units,Price,Day\n"
			+ "East,10,2.5,2024-01-15\nWest,4,1.5,2024-01-20\nEast,7,3.0,2024-02-03\nWest,1,4.0,2024-04-30\nEast,2,1.0,2023-12-31\n"));
		JSONObject fields = source.getJSONObject("fields");
		// The new dimensions are appended to the source's own field list, which goes back whole
		// along with its content and table settings.
		fields.getJSONArray("dimensions").put(rollup("Quarter", "year-quarter", "")).put(rollup("Month", "month", "MMM"));
		JSONObject changed = c.ok("/rpc/set-source-info", SourceRoutesTest.byId(source)
			.put("contentSettings", source.getJSONObject("contentSettings"))
			.put("tableSettings", source.getJSONObject("tableSettings")).put("fields", fields));
		String table = "analysis-table {\n source {\n  path \"" + changed.getString("sourceTableFilePath") + "\"\n }\n"
			+ " windows {\n  dive-window {\n   dimensions {\n    dimension \"Quarter\"\n    dimension \"Month\"\n   }\n"
			+ "   columns {\n    column \"Units\"\n   }\n  }\n }\n}\n";

		JSONObject compiled = AnalysisRoutesTest.compile(c, table);
		JSONObject ids = compiled.getJSONObject("queryIdsMap");
		// This id names the dive query, whose results hold the dimension columns; units below is
		// the cell query of the Units column.
		int dimensions = ids.getJSONObject("instruction").getJSONObject("dive").getInt("dive");
		int units = ids.getJSONObject("cell").getJSONObject("data").getJSONObject("col:Units").getInt("text");
		assertEquals(List.of("period", "string"),
			compiled.getJSONObject("queryResults").getJSONObject(String.valueOf(dimensions)).getJSONArray("types").toList());
		// quarters in time order; within one, its months in calendar order (the month's sort-by), not by name
		assertEquals(List.of(List.of("2023 Q4", "2024 Q1", "2024 Q1", "2024 Q2"), List.of("Dec", "Jan", "Feb", "Apr")),
			cells(compiled, dimensions, "s"));
		// Units per group: the single December row gives 2, January's East 10 and West 4 give 14,
		// February 7, April 1.
		assertEquals(List.of(List.of(2.0, 14.0, 7.0, 1.0)), cells(compiled, units, "n"));
		// a period cell carries its first and last day, in days from 2000-01-01: 2024-01-01 to 2024-03-31
		assertEquals(8766.0, cells(compiled, dimensions, "p1").get(0).get(1));
		assertEquals(8856.0, cells(compiled, dimensions, "p2").get(0).get(1));
	}

	@Test
	void aTimeRangedColumnAndATimeComparisonGiveEachRowsNumbers() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("sold.csv"), "Region,Units,Price,Day\n"
			+ "East,10,2.5,2023-01-15\nWest,4,1.5,2023-02-20\nWest,1,4.0,2023-03-30\nEast,7,3.0,2023-05-03\n"
			+ "East,3,5.0,2024-01-10\nWest,8,2.0,2024-02-14\nEast,5,1.0,2024-04-01\nWest,9,3.0,2024-05-25\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		// Each column is a dive of its own, looked up by Region; the time ranges end at the latest day, 2024-05-25.
		String table = AnalysisRoutesTest.table(source, " config {\n  dive-column-configs {\n"
			+ "   dive-column-config \"YTD\" {\n    data {\n     measure \"Units\"\n     time-range \"year-to-date\"\n"
			+ "     time-dimension \"Day\"\n    }\n   }\n"
			+ "   dive-column-config \"Change\" {\n    data {\n     measure \"Units\"\n     time-range \"year-to-date\"\n"
			+ "     time-dimension \"Day\"\n     time-comparison \"diff:year:-1\"\n     filter `value(\"Price\") >= 2`\n    }\n   }\n"
			+ "  }\n }\n", "Region", "    column \"YTD\"\n    column \"Change\"\n");

		JSONObject compiled = AnalysisRoutesTest.compile(c, table);
		// 2024 to May 25: East 3+5, West 8+9; with Price >= 2, East 3 against 10+7 a year before, West 8+9 against 1
		assertEquals(List.of(8.0, 17.0), AnalysisRoutesTest.numbers(compiled, "data", "col:YTD"));
		// Change is the current range minus the same range a year before: East 3 - 17 = -14, West
		// 17 - 1 = 16; the Price filter drops East's 5 and West's 4, both priced under 2.
		assertEquals(List.of(-14.0, 16.0), AnalysisRoutesTest.numbers(compiled, "data", "col:Change"));
	}
}
