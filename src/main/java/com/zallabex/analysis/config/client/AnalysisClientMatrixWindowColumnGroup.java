/*
 * A matrix window column group on the client side that builds client columns for its subcolumns,
 * so each subcolumn it returns can resolve its label through the client window.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigMatrixWindowColumnGroup;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

public class AnalysisClientMatrixWindowColumnGroup
extends
	AnalysisConfigMatrixWindowColumnGroup
{
	// --------------------------------------------------------------------------------------------------------------------
	// Parents
	protected final AnalysisClientMatrixWindow				_clientWindow;

	// --------------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientMatrixWindowColumnGroup(
		AnalysisClientMatrixWindow			clientWindow,
		AnalysisTableGrammar.MatrixWindowColumnGroup				columnGroup) {
		super(clientWindow, columnGroup);
		this._clientWindow = clientWindow;
	}

	// --------------------------------------------------------------------------------------------------------------------

	@Override
	public final AnalysisClientMatrixWindowColumn getSubcolumn(Name name) {
		// Try the column specs
		for (AnalysisTableGrammar.MatrixWindowColumn column : this._group.getSubcolumns()) {
			// The first spec whose column name the requested name matches wins. If none matches, a
			// stub column is built from the name and the group alone, so the method never returns
			// null. Every call builds a new column object.
			if (name.matches(column.getColumnName()))
				return new AnalysisClientMatrixWindowColumn(this._clientWindow, column, this._group);
		}
		// Just create a stub
		return new AnalysisClientMatrixWindowColumn(this._clientWindow, name, this._group);
	}
}
