/*
 * Wraps the current-date quickview configuration for the client side and uses the client table
 * twice: for label overrides and for the fallback dates that decide which date the quickview
 * selects.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigCurrentDateQuickview;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.types.DateValue;

import java.util.Optional;

public class AnalysisClientCurrentDateQuickview
extends
	AnalysisConfigCurrentDateQuickview
{
	// ------------------------------------------------------------------------------------------------------------
	// Fields
	protected final	AnalysisClientTable					_table;

	// ------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientCurrentDateQuickview
	(
		AnalysisClientTable												table,
		Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig>		config,
		AnalysisTableGrammar.CurrentDateQuickview						quickview
	)
	{
		super(table, config, quickview);
		this._table = table;
	}

	// ------------------------------------------------------------------------------------------------------------
	// Self
	public final String getLabel()
	{
		String label = null;
		// The table's label map entry comes first, then the inherited default label. The result is
		// null when both are missing.
		if ((label = this._table._getComposable().labels.get("CURRENT_DATE_QUICKVIEW")) != null)
			return label;
		if ((label = this._defaultLabel) != null)
			return label;
		return label;
	}

	public final DateValue getSelection()
	{
		// The selection falls back in three steps: the static selection if present, else the
		// table's fallback current date if it is non-null, else the table's today value.
		return this.getStaticSelection()
		.orElseGet(()-> Optional.ofNullable(this._table.getFallbackCurrentDateValue())
		.orElseGet(()-> this._table.today)
		);
	}
}
