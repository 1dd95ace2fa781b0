package com.zallabex.analysis.config;

/**
 * Base for matrix window row items
 */
public abstract class AnalysisConfigMatrixWindowRowItem {
    /**
     * Owning window, shared by row and row group configurations to reach the table.
     */
    protected final AnalysisConfigMatrixWindow _window;
    
    /**
     * Base constructor
     */
    AnalysisConfigMatrixWindowRowItem(AnalysisConfigMatrixWindow window) {
        _window = window;
    }
}
