/*
 * Common marker type for single tabular columns and column groups.
 */
package com.zallabex.analysis.config;

public interface AnalysisConfigTabularWindowColumnItem {

}
