/*
 * Server-side dive window: wraps the parsed dive window tag through the shared base class, keeps a
 * typed reference to the owning server table, and reports the dimensions the window uses.
 */
package com.zallabex.analysis.config.server;

import com.zallabex.analysis.config.AnalysisConfigDiveWindow;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalysisServerDiveWindow extends AnalysisConfigDiveWindow
		implements AnalysisServerWindow {
	public final AnalysisServerTable table;

	public AnalysisServerDiveWindow(
			AnalysisServerTable table,
			AnalysisTableGrammar.DiveWindow window) {
		super(table, window);
		this.table = table;
	}

	/**
	 * Passes the window tag's dimension list and one data row to
	 * AnalysisConfigUtil.getDimensionsAtRow and returns its result.
	 */
	public final List<Name> getDimensionsAtDataRow(List<String> row) {
		return AnalysisConfigUtil.getDimensionsAtRow(
				window.getDimensions(), row);
	}

	/**
	 * Copies the selected dimensions into a HashSet, so duplicates collapse and their order is
	 * lost.
	 */
	public Set<Name> getDimensionNames() {
		return new HashSet<>(getSelectedDimensions());
	}
}
