/*
 * Lets a column container look up the config of a named subcolumn.
 */
package com.zallabex.analysis.config;

public interface AnalysisConfigColumnSet {
    public abstract AnalysisConfigStyleableItemConfig getSubcolumnConfig(String columnName);
}
