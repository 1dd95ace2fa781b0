/*
 * Checks that a bar chart window whose second column measures a field the source lacks still
 * compiles and becomes the current compile, and that table-find then answers with its refusal for
 * charts rather than failing while composing the chart.
 */
package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinearChartRoutesTest
{
	@TempDir
	Path dir;

	@Test
	void aChartWithAColumnWithoutNumbersStillComposes() throws Exception
	{
		RunningConnector c = SourceRoutesTest.connector();
		JSONObject source = SourceRoutesTest.source(c, Files.writeString(dir.resolve("goals.csv"), "Team,Goals\nA,1\nB,2\n"));
		c.ok("/rpc/open-source", SourceRoutesTest.byId(source));
		// the source has no Points, so the second column's cells get no numbers
		String table = "analysis-table {\n source {\n  path \"" + source.getString("sourceTableFilePath") + "\"\n }\n"
			+ " config {\n  dive-column-configs {\n   dive-column-config \"G\" {\n    data {\n     measure \"Goals\"\n    }\n   }\n"
			+ "   dive-column-config \"P\" {\n    data {\n     measure \"Points\"\n    }\n   }\n  }\n }\n"
			+ " windows {\n  linear-chart-window {\n   type \"bar\"\n   dimension \"Team\"\n   columns {\n    column \"G\"\n    column \"P\"\n   }\n  }\n }\n}\n";
		// updateLastCompileData true keeps this chart as the compile that table-find, which sends
		// no table, works on.
		c.ok("/rpc/analysis-compile", new JSONObject().put("table", table).put("updateLastCompileData", true));
		// table-find composes the chart before it turns charts away
		String error = c.post("/rpc/table-find", new JSONObject().put("text", "A")).getJSONObject("error").getString("message");
		// The message doubles as the assertion text, so a failure shows what came back.
		assertTrue(error.contains("Find not supported in charts"), error);
	}
}
