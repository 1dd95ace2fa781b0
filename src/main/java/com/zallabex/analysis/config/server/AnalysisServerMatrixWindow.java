/*
 * Server-side matrix window that keeps a typed reference to the owning server table and reports no
 * dimension names.
 */
package com.zallabex.analysis.config.server;

import com.zallabex.analysis.config.AnalysisConfigMatrixWindow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Set;

public class AnalysisServerMatrixWindow extends AnalysisConfigMatrixWindow implements AnalysisServerWindow {
	public final AnalysisServerTable table;

	protected AnalysisServerMatrixWindow(
			AnalysisServerTable table,
			AnalysisTableGrammar.MatrixWindow w) {
		super(table, w);
		this.table = table;
	}

	/**
	 * Always an empty immutable set, so a matrix window adds nothing when dimension names are
	 * gathered from windows.
	 */
	public Set<Name> getDimensionNames() {
		return Set.of();
	}
}
