/*
 * Declares whether a configured analysis window shows a table or a chart.
 */
package com.zallabex.analysis.config;

public interface AnalysisConfigWindow {
    
    public boolean isTabular();
    public boolean isChart();

}
