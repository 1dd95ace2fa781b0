package com.zallabex.aichat.skill;

/**
 * Describes which rows are required and which measure value indicates "has/missing".
 */
public record RowSelection(String rows, String measures, String targetMeasureAlias,
        String filters) {
}
