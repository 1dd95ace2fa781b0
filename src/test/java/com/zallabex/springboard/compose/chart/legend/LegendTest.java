/*
 * Checks that Legend compares and hashes by value: two legends parsed from the same JSON, whose
 * one item has a label, a color and a line, are equal and have equal hash codes.
 */
package com.zallabex.springboard.compose.chart.legend;

import static org.junit.jupiter.api.Assertions.*;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class LegendTest {

    @Test
    void legendsReadFromTheSameJsonAreEqual() {
        String json = "{\"position\":\"right\",\"items\":[{\"label\":{\"text\":\"East\"},\"color\":\"#ff0000\","
                + "\"line\":{\"instructionId\":\"i1\",\"dimensionValues\":[\"East\"],\"iteratorIds\":[]}}]}";
        Legend legend = Legend.fromJson(new JSONObject(json));
        assertEquals(legend, Legend.fromJson(new JSONObject(json)));
        assertEquals(legend.hashCode(), Legend.fromJson(new JSONObject(json)).hashCode());
    }
}
