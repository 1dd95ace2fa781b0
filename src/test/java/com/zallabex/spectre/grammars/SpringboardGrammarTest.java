/*
 * Parses springboard chart SDL text into typed tag objects with GrammarUtils.parseSdlTagFile. It
 * checks the linear chart's displays, ids, scale and legend, and that the parsed file writes back
 * to exactly the same text. A linear chart without a categories tag must be rejected, with the
 * file name and line in the message.
 */
package com.zallabex.spectre.grammars;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.spectre.grammars.SpringboardGrammar.*;
import org.junit.jupiter.api.Test;

class SpringboardGrammarTest {

    /**
     * The text must match what the writer produces, with two-space indents and a final newline,
     * because it is compared character for character after writing back. In the variable id, the
     * Java \\\" becomes \" in SDL, which is read as a quote.
     */
    private static final String CHART =
            "springboard-chart {\n"
            + "  specification {\n"
            + "    linear {\n"
            + "      default-display {\n"
            + "        bar\n"
            + "      }\n"
            + "      categories {\n"
            + "        category \"data\"\n"
            + "      }\n"
            + "      variables {\n"
            + "        variable \"col:\\\"sales\\\"\" {\n"
            + "          display {\n"
            + "            line\n"
            + "          }\n"
            + "        }\n"
            + "      }\n"
            + "      value-axis {\n"
            + "        scale {\n"
            + "          max 100\n"
            + "          show-scale false\n"
            + "        }\n"
            + "      }\n"
            + "      legend {\n"
            + "        show-legend true\n"
            + "        position \"bottom\"\n"
            + "      }\n"
            + "    }\n"
            + "  }\n"
            + "}\n";

    @Test
    void chartFileParsesIntoTypedTagsAndWritesBack() throws Exception {
        // "c.sb" is the file name used in error messages, and the class chooses the root tag type.
        SpringboardChartFile file = GrammarUtils.parseSdlTagFile(CHART, "c.sb", "springboard chart", SpringboardChartFile.class);

        // The cast holds because the specification uses the linear chart type.
        LinearChart chart = (LinearChart) file.getSpecification().getChartType();
        assertInstanceOf(LinearChartBarDisplay.class, chart.getDefaultDisplay().getValueDisplay());
        assertEquals("data", chart.getChartCategories().getInstructions().get(0).getInstructionId());
        LinearChartVariableInstruction variable =
                (LinearChartVariableInstruction) chart.getChartVariables().getInstructions().get(0);
        assertEquals("col:\"sales\"", variable.getInstructionId());
        assertInstanceOf(LinearChartLineDisplay.class, variable.getInstructionDisplay().getValueDisplay());
        ChartScale scale = chart.getValueAxis().getScale();
        // min is never given, so it stays null rather than taking a default.
        assertNull(scale.getMin());
        // max 100 is read as the double 100.0.
        assertEquals(100.0, scale.getMax().getValue());
        // show-scale is kept as a Boolean object, so a tag that is set is told apart from one that
        // is absent.
        assertEquals(Boolean.FALSE, scale.getShowScale());
        assertTrue(chart.getChartLegend().getShowLegend());
        assertEquals("bottom", chart.getChartLegend().getPosition());

        // getSdl() must reproduce the input exactly.
        assertEquals(CHART, file.getSdl().toString());
    }

    @Test
    void linearChartWithoutCategoriesIsRejectedAtItsLine() {
        String text = "springboard-chart {\n  specification {\n    linear {\n      variables\n    }\n  }\n}\n";

        SDLError e = assertThrows(SDLError.class,
                () -> GrammarUtils.parseSdlTagFile(text, "c.sb", "springboard chart", SpringboardChartFile.class));

        assertEquals("c.sb:3: Missing 'categories' tag in 'linear'", e.getMessage());
    }
}
