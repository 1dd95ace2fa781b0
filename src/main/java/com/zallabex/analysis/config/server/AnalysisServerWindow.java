/*
 * Contract for the server windows built by AnalysisServerTable: each reports its dimension names
 * and available columns.
 */
package com.zallabex.analysis.config.server;

import com.zallabex.analysis.config.AnalysisConfigWindow;
import com.zallabex.spectre.Name;

import java.util.List;
import java.util.Set;

public interface AnalysisServerWindow extends AnalysisConfigWindow {
	Set<Name> getDimensionNames();
	List<Name> getAvailableColumns();
}
