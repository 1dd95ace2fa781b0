/*
 * Pairs a skill name with a fixed, ordered list of phases; SkillEngine runs them in this order and
 * hands each phase the outcomes of the ones before it.
 */
package com.zallabex.aichat.skill;

import java.util.List;

/**
 * Identifies an ordered list of {@link PhaseDefinition}s to be executed.
 */
public final class SkillDefinition {

    private final String _name;
    private final List<PhaseDefinition> _phases;

    public SkillDefinition(String name, List<PhaseDefinition> phases) {
        // An empty list is rejected because the engine reports the last phase's output as the job
        // result.
        if (phases == null || phases.isEmpty()) {
            throw new IllegalArgumentException("phases must be non-empty");
        }
        _name = name;
        _phases = List.copyOf(phases);
    }

    public String name() { return _name; }
    public List<PhaseDefinition> phases() { return _phases; }
}
