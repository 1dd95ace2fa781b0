package com.zallabex.analysis.skill;

/** A filter as the page describes it: a label and its value. */
public record SkillDescription(String label, String value) {
    @Override
    public String toString() {
        // Prints as "label: value", e.g. "Region: East, West".
        return label + ": " + value;
    }
}
