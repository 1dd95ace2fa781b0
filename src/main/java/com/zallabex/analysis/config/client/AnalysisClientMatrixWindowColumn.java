/*
 * A matrix window column on the client side that adds label lookup to the configured column type.
 * The five constructors mirror the superclass ones for plain columns, group subcolumns (with or
 * without a column spec) and cross columns at given dimension values. Each one keeps the client
 * window so that getLabel can reach the client table's label map.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigMatrixWindowColumn;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowCrossColumn;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

public class AnalysisClientMatrixWindowColumn
extends
	AnalysisConfigMatrixWindowColumn
{
	// --------------------------------------------------------------------------------------------------------------------
	// Parents
	protected final AnalysisClientMatrixWindow				_clientWindow;

	// --------------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientMatrixWindowColumn(
		AnalysisClientMatrixWindow				clientWindow,
		AnalysisTableGrammar.MatrixWindowColumn						column) {
		super(clientWindow, column);
		this._clientWindow = clientWindow;
	}

	protected AnalysisClientMatrixWindowColumn(
		AnalysisClientMatrixWindow			clientWindow,
		Name						name,
		AnalysisTableGrammar.MatrixWindowColumnGroup				columnGroup) {
		super(clientWindow, name, columnGroup);
		this._clientWindow = clientWindow;
	}

	protected AnalysisClientMatrixWindowColumn(
		AnalysisClientMatrixWindow			clientWindow,
		AnalysisTableGrammar.MatrixWindowColumn				column,
		AnalysisTableGrammar.MatrixWindowColumnGroup				columnGroup) {
		super(clientWindow, column, columnGroup);
		this._clientWindow = clientWindow;
	}

	/**
	 * The matrix cross lookup uses this constructor when the requested dimension values have no
	 * matching at-values entry, so those raw values are passed through.
	 */
	protected AnalysisClientMatrixWindowColumn(
		AnalysisClientMatrixWindow							clientWindow,
		AnalysisConfigMatrixWindowCrossColumn					column,
		List<String>										dimensionValues) {
		super(clientWindow, column, dimensionValues);
		this._clientWindow = clientWindow;
	}

	/**
	 * The matrix cross lookup uses this constructor when a configured at-values entry matches.
	 * Only that entry's dimension values are handed to the superclass.
	 */
	protected AnalysisClientMatrixWindowColumn
	(
		AnalysisClientMatrixWindow							clientWindow,
		AnalysisConfigMatrixWindowCrossColumn					column,
		AnalysisTableGrammar.MatrixWindowCrossColumnAtValues						atValues
	)
	{
		super(clientWindow, column, atValues.getDimensionValues());
		this._clientWindow = clientWindow;
	}

	// --------------------------------------------------------------------------------------------------------------------
	public String getLabel() {
		String label = null;
		// Labels are keyed as MATRIX_COLUMN: followed by the column name, so a column named margin
		// is looked up under MATRIX_COLUMN:margin. Without an entry, the raw column name is
		// returned.
		if ((label = this._clientWindow.table._getComposable().labels.get("MATRIX_COLUMN:" + this._name)) == null)
			return this._name.toString();
		return label;
	}

}
