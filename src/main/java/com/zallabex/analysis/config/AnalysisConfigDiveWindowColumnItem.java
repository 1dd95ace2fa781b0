/*
 * Common base for dive window column entries; it keeps the owning window for subclasses.
 */
package com.zallabex.analysis.config;

public abstract class AnalysisConfigDiveWindowColumnItem implements AnalysisConfigTabularWindowColumnItem {
	protected final AnalysisConfigDiveWindow _window;

	AnalysisConfigDiveWindowColumnItem(AnalysisConfigDiveWindow window) {
		_window = window;
	}
}
