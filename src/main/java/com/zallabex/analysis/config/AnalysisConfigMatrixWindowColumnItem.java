/*
 * Base for matrix window column entries; holds the owning window, set once at construction.
 */
package com.zallabex.analysis.config;

public abstract class AnalysisConfigMatrixWindowColumnItem implements AnalysisConfigTabularWindowColumnItem {

    protected final AnalysisConfigMatrixWindow _window;

    AnalysisConfigMatrixWindowColumnItem(AnalysisConfigMatrixWindow window) {
        _window = window;
    }
}
