/*
 * Server-side linear chart window that keeps a typed reference to the owning server table and
 * reports its one selected dimension.
 */
package com.zallabex.analysis.config.server;

import com.zallabex.analysis.config.AnalysisConfigLinearChartWindow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Set;

public class AnalysisServerLinearChartWindow extends AnalysisConfigLinearChartWindow
		implements AnalysisServerWindow {
	public final AnalysisServerTable table;

	protected AnalysisServerLinearChartWindow(
			AnalysisServerTable table,
			AnalysisTableGrammar.LinearChartWindow window) {
		super(table, window);
		this.table = table;
	}

	/**
	 * A one-element immutable set; Set.of throws NullPointerException if the selected dimension is
	 * null.
	 */
	public Set<Name> getDimensionNames() {
		return Set.of(getSelectedDimension());
	}
}
