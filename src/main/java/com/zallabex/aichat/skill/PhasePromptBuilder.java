package com.zallabex.aichat.skill;

import com.zallabex.aichat.AiChatException;

/** FunctionalInterface that builds the user message for a phase from a {@link SkillRunContext}.*/
@FunctionalInterface
public interface PhasePromptBuilder {
    /**
     * A thrown exception fails the whole job at this phase.
     */
    String buildUserMessage(SkillRunContext context) throws AiChatException;
}
