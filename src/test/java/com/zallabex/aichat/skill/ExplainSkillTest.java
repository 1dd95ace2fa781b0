/*
 * Checks the three-phase explain skill: phase names, the fenced blocks each phase's instructions
 * ask for, and how each phase's prompt is built from earlier outcomes. The claims ledger feeds the
 * verify prompt. Only claims left in the verified block, without the audit, reach the report
 * prompt. Output that has no ledger makes the verify prompt fail.
 */
package com.zallabex.aichat.skill;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.skill.explain.ExplainSelection;
import com.zallabex.aichat.skill.explain.ExplainSkill;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExplainSkillTest {

    /**
     * One skill is shared by all tests; it is built from a source context for a sales file and a
     * selection of one East row.
     */
    private static final SkillDefinition SKILL = ExplainSkill.build(
            new AiSourceContext("project://p/sales.csv", "Sales", "- Region\n- Revenue", null),
            new ExplainSelection("| Region | Revenue |", "Region", "Revenue", "Revenue", "Region = \"East\"", "| East | 10 |"));

    /**
     * This builds the user message for the given phase index from a fixed trigger and the earlier
     * outcomes in the order given.
     */
    private static String prompt(int phase, PhaseOutcome... prior) throws AiChatException {
        return SKILL.phases().get(phase).promptBuilder()
                .buildUserMessage(new SkillRunContext(new SkillTrigger("why?", null), List.of(prior)));
    }

    @Test
    void draftsLoadAndReportGetsOnlyVerifiedClaims() throws AiChatException {
        assertEquals(List.of("claims", "verify", "report"), SKILL.phases().stream().map(PhaseDefinition::name).toList());
        // each draft asks for the fenced block that the next phase reads
        assertTrue(SKILL.phases().get(0).instructions().contains("```claims-ledger"));
        assertTrue(SKILL.phases().get(1).instructions().contains("```verified-claims"));
        assertTrue(SKILL.phases().get(1).instructions().contains("## Audit"));
        assertFalse(SKILL.phases().get(2).instructions().isBlank());

        // The ledger follows free text, so the verify prompt must find the fenced block inside a
        // longer answer.
        String claims = "notes\n```claims-ledger\n### C1\nEast is 10.\n### C2\nWest is 3.\n```\n";
        assertTrue(prompt(1, new PhaseOutcome("claims", claims, null)).contains("West is 3."));

        // The audit discards C2, so the report should keep only C1.
        String verified = "```verified-claims\n### C1\nEast is 10.\n### C2\nWest is 3.\n\n## Audit\n- C1: verified\n- C2: discarded\n```";
        String report = prompt(2, new PhaseOutcome("claims", claims, null), new PhaseOutcome("verify", verified, null));
        assertTrue(report.contains("East is 10."));
        assertFalse(report.contains("West is 3."));
        // The audit section is removed from the report prompt together with the discarded claims.
        assertFalse(report.contains("## Audit"));
    }

    @Test
    void claimsWithoutLedgerFailTheVerifyPhase() {
        // The claims phase produced text with no fenced block; the error message names the block
        // that was expected.
        AiChatException e = assertThrows(AiChatException.class,
                () -> prompt(1, new PhaseOutcome("claims", "I could not query the data.", null)));
        assertTrue(e.getMessage().contains("claims-ledger"));
    }
}
