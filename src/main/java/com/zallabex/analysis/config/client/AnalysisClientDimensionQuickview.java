/*
 * A quickview bound to one dimension. Its dimension name comes from its configuration when one is
 * set, and otherwise from the quickview's own name.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Optional;

public class AnalysisClientDimensionQuickview
extends
	AnalysisClientQuickview
{
	protected AnalysisClientDimensionQuickview
	(
		AnalysisClientTable			table,
		Name						name,
		Optional<AnalysisTableGrammar.DimensionQuickviewConfig>	config,
		AnalysisTableGrammar.Quickview					quickview
	)
	{
		super
		(
			table,
			name,
			config,
			quickview
		);
	}

	public Name getDimension()
	{
		// An empty config, or a config whose getDimension() returns null, falls back to the
		// quickview's name. The cast requires _config to hold a DimensionQuickviewConfig.
		return this._config
		.map(config -> ((AnalysisTableGrammar.DimensionQuickviewConfig)config).getDimension())
		.map(dimension -> new Name(dimension))
		.orElse(this.getName());
	}
}
