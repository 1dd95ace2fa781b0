/*
 * Resolves cross columns of a dive window at specific dimension values into client column objects
 * and caches them. A lookup first checks the cache by name, dimension values and group. It then
 * scans the cross's configured column items, expanded through AnalysisConfigUtil against the table
 * file, and builds and caches a new column on the first match.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigDiveWindow;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowCross;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowCrossColumn;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnalysisClientDiveWindowCross
extends
	AnalysisConfigDiveWindowCross
{
	// --------------------------------------------------------------------------------------------------------------------
	// Parents
	protected final AnalysisClientDiveWindow							_clientWindow;

	// ------------------------------------------------------------------------------------------------------------
	// Fields
	private final List<AnalysisClientDiveWindowColumn> activeClientAtValues;

	// ------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientDiveWindowCross(
		AnalysisClientDiveWindow			clientWindow,
		AnalysisTableGrammar.DiveWindowCross						cross)
	{
		super(
			clientWindow,
			cross
		);
		this._clientWindow = clientWindow;

		// At-values
		this.activeClientAtValues = new ArrayList<>();
	}

	// --------------------------------------------------------------------------------------------------------------------

	// Includes @
	@Override
	public final AnalysisClientDiveWindowColumn getColumnAtValues(Name name, List<String> dimensionValues, Name groupName)
	{
		// A cache hit requires all three keys to match. groupName may be null, and Objects.equals
		// then matches only columns without a group. Because hits return the cached object,
		// repeated calls with equal arguments share one column instance.
		for (AnalysisClientDiveWindowColumn clientColumn : this.activeClientAtValues) {
			if (name.equals(clientColumn.getName()) && clientColumn.getDimensionValues().equals(dimensionValues) && Objects.equals(groupName, clientColumn.getGroupName()))
				return clientColumn;
		}

		for (AnalysisTableGrammar.DiveWindowCrossColumnItem item : this._cross.getColumns().getColumns()) {
			for (AnalysisConfigDiveWindowCrossColumn column : AnalysisConfigUtil.getCrossColumnItemSubcolumns(this._window.table.getTableFile(), item)) {
				Name columnGroupName = column.getGroupName();
				if (name.equals(column.getName()) && Objects.equals(groupName, columnGroupName)) {
					AnalysisClientDiveWindowColumn clientColumn = null;
					// The method prefers the configured at-values entry whose dimension values
					// equal the requested list exactly, order included; the first such entry wins.
					for (AnalysisTableGrammar.DiveWindowCrossColumnAtValues atValues : column.getAtValues()) {
						if (atValues.getDimensionValues().equals(dimensionValues)) {
							clientColumn = new AnalysisClientDiveWindowColumn(
								this._clientWindow,
								column,
								atValues
							);
							break;
						}
					}
					// Dimension values without any at-values entry still yield a column, built
					// directly from the requested values.
					if (clientColumn == null) {
						clientColumn = new AnalysisClientDiveWindowColumn(
							this._clientWindow,
							column,
							dimensionValues
						);
					}
					this.activeClientAtValues.add(clientColumn);
					return clientColumn;
				}
			}
		}

		// This is reached when no configured cross column has this name and group, and nothing is
		// added to the cache in that case.
		throw new BugError("no column " + name);
	}

}
