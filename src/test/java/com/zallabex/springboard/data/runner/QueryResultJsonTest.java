/*
 * Builds query 1 as JSON, with three string cells and a block size of 2, so block "0" holds a and
 * b and block "1" holds c. It reads that JSON with QueryResults.fromJson and writes it with
 * toJson(false, true). With both blocks, the result keeps c at row 2; without block "0", the
 * written query carries an error.
 */
package com.zallabex.springboard.data.runner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class QueryResultJsonTest {

    /** Query 1 as JSON: one column holding a, b, c in blocks of two, with only the given blocks. */
    private static JSONObject results(String... blocks) {
        var values = Map.of("0", List.of(List.of("a", "b")), "1", List.of(List.of("c")));
        var blocksJson = new JSONObject();
        // Only the named blocks are added; the "count" of 3 stays as it is, so a skipped block
        // leaves rows with no value.
        for (String b : blocks) blocksJson.put(b, new JSONObject().put("values", values.get(b)));
        return new JSONObject().put("1", new JSONObject().put("count", 3).put("blockSize", 2)
                .put("types", List.of("string")).put("formats", List.of("")).put("blocks", blocksJson));
    }

    @Test
    void allCellsOfAResultReadInTwoBlocksKeepTheirRows() {
        // Row 2 is in block 2 / 2 = 1 at offset 0, which is c.
        var all = QueryResults.fromJson(QueryResults.fromJson(results("0", "1")).toJson(false, true));
        assertEquals("c", all.getResult(1).get(2).toString());
    }

    @Test
    void allCellsOfAResultReadWithoutItsFirstBlockAreAnError() {
        assertTrue(QueryResults.fromJson(results("1")).toJson(false, true).getJSONObject("1").has("error"));
    }
}
