/*
 * A dive window column group on the client side that builds client columns for its subcolumns, so
 * every subcolumn it hands out can resolve its label through the client window.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumnGroup;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

public class AnalysisClientDiveWindowColumnGroup
extends
	AnalysisConfigDiveWindowColumnGroup
{
	// --------------------------------------------------------------------------------------------------------------------
	// Parents
	protected final AnalysisClientDiveWindow				_clientWindow;

	// --------------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientDiveWindowColumnGroup(
		AnalysisClientDiveWindow			clientWindow,
		AnalysisTableGrammar.DiveWindowColumnGroup				columnGroup) {
		super(clientWindow, columnGroup);
		this._clientWindow = clientWindow;
	}

	// --------------------------------------------------------------------------------------------------------------------

	@Override
	public final AnalysisClientDiveWindowColumn getSubcolumn(Name name) {
		// Try the column specs
		for (AnalysisTableGrammar.DiveWindowColumn column : this._group.getSubcolumns()) {
			// The first spec whose column name the requested name matches wins. If none matches, a
			// stub column is built from the name and the group alone, so the method never returns
			// null. Each call creates a new column object.
			if (name.matches(column.getColumnName()))
				return new AnalysisClientDiveWindowColumn(this._clientWindow, column, this._group);
		}
		// Just create a stub
		return new AnalysisClientDiveWindowColumn(this._clientWindow, name, this._group);
	}
}
