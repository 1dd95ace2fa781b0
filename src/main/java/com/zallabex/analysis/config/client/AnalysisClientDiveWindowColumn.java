/*
 * A dive window column on the client side that adds label lookup to the configured column type.
 * The five constructors mirror the superclass ones for plain columns, group subcolumns (with or
 * without a column spec) and cross columns at given dimension values. Each one stores the client
 * window so that getLabel can reach the client table's label map.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumn;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowCrossColumn;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

public class AnalysisClientDiveWindowColumn
extends
	AnalysisConfigDiveWindowColumn
{
	// --------------------------------------------------------------------------------------------------------------------
	// Parents
	protected final AnalysisClientDiveWindow				_clientWindow;

	// --------------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientDiveWindowColumn(
		AnalysisClientDiveWindow				clientWindow,
		AnalysisTableGrammar.DiveWindowColumn						column) {
		super(clientWindow, column);
		this._clientWindow = clientWindow;
	}

	protected AnalysisClientDiveWindowColumn(
		AnalysisClientDiveWindow			clientWindow,
		Name						name,
		AnalysisTableGrammar.DiveWindowColumnGroup				columnGroup) {
		super(clientWindow, name, columnGroup);
		this._clientWindow = clientWindow;
	}

	protected AnalysisClientDiveWindowColumn(
		AnalysisClientDiveWindow			clientWindow,
		AnalysisTableGrammar.DiveWindowColumn				column,
		AnalysisTableGrammar.DiveWindowColumnGroup				columnGroup) {
		super(clientWindow, column, columnGroup);
		this._clientWindow = clientWindow;
	}

	/**
	 * The cross lookup uses this constructor when the requested dimension values have no matching
	 * at-values entry in the configuration, so the raw values are passed through.
	 */
	protected AnalysisClientDiveWindowColumn(
		AnalysisClientDiveWindow							clientWindow,
		AnalysisConfigDiveWindowCrossColumn					column,
		List<String>										dimensionValues) {
		super(clientWindow, column, dimensionValues);
		this._clientWindow = clientWindow;
	}

	/**
	 * The cross lookup uses this constructor when a configured at-values entry matches. Only that
	 * entry's dimension values reach the superclass.
	 */
	protected AnalysisClientDiveWindowColumn
	(
		AnalysisClientDiveWindow							clientWindow,
		AnalysisConfigDiveWindowCrossColumn					column,
		AnalysisTableGrammar.DiveWindowCrossColumnAtValues						atValues
	)
	{
		super(clientWindow, column, atValues.getDimensionValues());
		this._clientWindow = clientWindow;
	}

	// --------------------------------------------------------------------------------------------------------------------

	public String getLabel()
	{
		String label = null;
		// Labels are keyed as DIVE_COLUMN: followed by the column name, so a column named revenue
		// is looked up under DIVE_COLUMN:revenue. Without an entry, the raw column name is shown
		// instead.
		if ((label = this._clientWindow.table._getComposable().labels.get("DIVE_COLUMN:" + this._name)) == null)
			return this._name.toString();
		return label;
	}

}
