/*
 * Wraps the calendar quickview configuration for the client side, keeping a typed reference to the
 * client table so the quickview's display label can be resolved from the table's composable label
 * map before falling back to the inherited default.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigCalendarQuickview;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Optional;

public class AnalysisClientCalendarQuickview
extends
	AnalysisConfigCalendarQuickview
{
	// ------------------------------------------------------------------------------------------------------------
	// Fields
	protected final	AnalysisClientTable					_table;

	// ------------------------------------------------------------------------------------------------------------
	// Construction
	protected AnalysisClientCalendarQuickview
	(
		AnalysisClientTable											table,
		Optional<AnalysisTableGrammar.CalendarQuickviewConfig>		config,
		AnalysisTableGrammar.CalendarQuickview						calendarQuickview
	)
	{
		super(table, config, calendarQuickview);
		this._table = table;
	}

	// ------------------------------------------------------------------------------------------------------------
	// Self
	public final String getLabel()
	{
		String label = null;
		// A label stored under the fixed key CALENDAR_QUICKVIEW wins over the default label. If
		// neither exists, the method returns null.
		if ((label = this._table._getComposable().labels.get("CALENDAR_QUICKVIEW")) != null)
			return label;
		if ((label = this._defaultLabel) != null)
			return label;
		return label;
	}
}
