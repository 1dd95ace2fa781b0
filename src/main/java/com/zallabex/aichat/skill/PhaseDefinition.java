package com.zallabex.aichat.skill;

import java.util.Set;

/** One step of a {@link SkillDefinition} */
public final class PhaseDefinition {

    private final String _name;
    private final String _instructions;
    private final PhasePromptBuilder _promptBuilder;
    private final Set<String> _allowedToolNames; // null = all available tools can be used

    public PhaseDefinition(String name, String instructions, PhasePromptBuilder promptBuilder,
            Set<String> allowedToolNames) {
        _name = name;
        _instructions = instructions;
        _promptBuilder = promptBuilder;
        // The set is copied, so later changes to the caller's set don't affect the phase. An empty
        // set is kept as-is and means no tools, unlike null.
        _allowedToolNames = allowedToolNames == null ? null : Set.copyOf(allowedToolNames);
    }

    public String name() { return _name; }
    public String instructions() { return _instructions; }
    public PhasePromptBuilder promptBuilder() { return _promptBuilder; }

    /**
     * Return the tool names allowed for this phase; null if there is no restriction.
     */
    public Set<String> allowedToolNames() { return _allowedToolNames; }
}
