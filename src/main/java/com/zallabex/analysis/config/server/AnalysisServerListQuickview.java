/*
 * Reads a list quickview's values and current selection from its grammar tags. The population
 * comes from the list config's values. The selection comes from the quickview tag when it has one,
 * otherwise from the config's default selection, otherwise from the first population value.
 */
package com.zallabex.analysis.config.server;

import com.zallabex.analysis.config.AnalysisConfigQuickview;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;
import java.util.Optional;

public class AnalysisServerListQuickview extends AnalysisConfigQuickview {
	public AnalysisServerListQuickview(
			AnalysisServerTable table,
			Name name,
			AnalysisTableGrammar.ListQuickviewConfig config,
			AnalysisTableGrammar.Quickview tag) {
		super(table, name, Optional.of(config), tag);
	}

	/**
	 * Casts the stored config to the list config and maps each value entry to its string. If the
	 * config is absent or its values list is null, the chain ends empty and a BugError is thrown.
	 */
	public final List<String> getPopulation() {
		return _config.map(
				c -> ((AnalysisTableGrammar.ListQuickviewConfig) c)
						.getValues().getValues())
				.map(v -> v.stream().map(i -> i.getValue()).toList())
				.orElseThrow(() -> new BugError(
						"invalid tag state: no values in list qv"));
	}

	/**
	 * Any non-null selection that is not a QuickviewSelection is a BugError.
	 */
	public final List<String> getSelection() {
		if (_quickview.getSelection() != null && !(_quickview.getSelection() instanceof
				AnalysisTableGrammar.QuickviewSelection)) {
			throw new BugError("invalid list quickview selection");
		}
		AnalysisTableGrammar.QuickviewSelection selection =
				(AnalysisTableGrammar.QuickviewSelection) _quickview.getSelection();
		if (selection != null) {
			List<AnalysisTableGrammar.QuickviewSelectionValue> values =
					selection.getValues();
			// In single selection mode exactly one value is required; otherwise any count, zero
			// included, is returned as given.
			if (getSingleSelection()) {
				if (values.size() != 1) {
					throw new BugError("invalid list quickview selection");
				}
			} // else implied something like 'multi-select'
			return values.stream().map(v -> v.getValue()).toList();
		} else {
			// The orElse argument is evaluated eagerly, so the population is read on this path
			// whether or not a default exists; e.g. default [b] with population [a, c] returns
			// [b], and no default returns [a].
			return _config.map(
					c -> ((AnalysisTableGrammar.ListQuickviewConfig) c)
							.getDefaultSelection())
					.map(s -> s.getValues().stream().map(i -> i.getValue()).toList())
					// if no default selection, then select first item
					.orElse(List.of(getPopulation().get(0)));
		}
	}
}
