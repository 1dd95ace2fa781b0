/*
 * Server-side view of an analysis table's configuration, built on the shared config table plus
 * server source info and default dive URLs. Its lookups resolve dimension, column, quickview and
 * matrix tags by name. The OrThrow variants turn a null lookup into a DiError tagged with the
 * caller's origin, while an empty Optional passes through. Windows and quickview tags are merged
 * from the source and then the table file. replaceMacros rewrites macros naming selected
 * quickviews and records each rewritten name in a list that callers read afterwards.
 */
package com.zallabex.analysis.config.server;

import com.zallabex.analysis.config.AnalysisConfigQuickview;
import com.zallabex.analysis.config.AnalysisConfigTable;
import com.zallabex.analysis.source.CalcInfo;
import com.zallabex.analysis.source.DimensionInfo;
import com.zallabex.analysis.source.ServerSourceInfo;
import com.zallabex.macro.MacroInvocation;
import com.zallabex.macro.MacroLiteral;
import com.zallabex.macro.MacroSource;
import com.zallabex.macro.MacroUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.UiEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;

public class AnalysisServerTable extends AnalysisConfigTable {
	/**
	 * Prepended by replaceMacros to a quickview's name to form the rewritten macro's literal, e.g.
	 * quickview region becomes __qv_value:region.
	 */
	public static final String QUICKVIEW_VALUE_PARAM_PREFIX =
			"__qv_value:";

	public final ServerSourceInfo serverSourceInfo;
	public final String defaultDivePortUrl;
	public final String defaultDiveTabUrl;

	/**
	 * Grows on every replaceMacros call and is not cleared by this class, so it holds each
	 * rewritten quickview name once per occurrence, in order, across all calls.
	 */
	private final List<Name> _replacedQvMacros;

	public AnalysisServerTable(
			AnalysisTableGrammar.AnalysisTableFile analysisTableFile,
			ServerSourceInfo serverSourceInfo,
			AnalysisTableGrammar.AnalysisTableSkinFile analysisTableSkinFile,
			UiEnvironment uiEnv,
			String defaultDivePortUrl,
			String defaultDiveTabUrl) {
		super(analysisTableFile, serverSourceInfo, analysisTableSkinFile, uiEnv);
		this.serverSourceInfo = serverSourceInfo;
		this.defaultDivePortUrl = defaultDivePortUrl;
		this.defaultDiveTabUrl = defaultDiveTabUrl;

		this._replacedQvMacros = new ArrayList<>();
	}

	public List<AnalysisTableGrammar.DiveColumnExpandConfig>
	getDiveColumnExpandConfigsFor(Name name) {
		return this._getDiveColumnExpandConfigsFor(name);
	}

	/**
	 * Returns the first subcolumn whose name matches, scanning expand configs in order. Unlike
	 * getExpandedDiveColumnFormat, it keeps searching later expand configs whose name also
	 * matches. Returns null when nothing matches.
	 */
	public AnalysisTableGrammar.DiveColumnExpandSubcolumn
	getDiveColumnExpandSubcolumnFor(
			Name columnName, Name expandName, Name subcolumnName) {
		List<AnalysisTableGrammar.DiveColumnExpandConfig> xconfigs
				= this._getDiveColumnExpandConfigsFor(columnName);
		for (AnalysisTableGrammar.DiveColumnExpandConfig xc : xconfigs) {
			if (expandName.matches(xc.getExpandName())) {
				AnalysisTableGrammar.DiveColumnExpandSubcolumns cols =
						xc.getSubcolumns();
				if (null != cols) {
					for (AnalysisTableGrammar.DiveColumnExpandSubcolumn s :
							cols.getSubcolumns()) {
						if (subcolumnName.matches(s.getColumnName())) {
							return s;
						}
					}
				}
			}
		}
		return null;
	}

	public List<AnalysisTableGrammar.MatrixColumnExpandConfig>
	getMatrixColumnExpandConfigsFor(Name name) {
		return this._getMatrixColumnExpandConfigsFor(name);
	}

	/**
	 * A null lookup result means the dimension is unknown and becomes a DiError. An empty Optional
	 * is returned as is, so callers must still handle an empty result.
	 */
	public Optional<AnalysisTableGrammar.DimensionConfig>
	getDimensionConfigOrThrow(Origin origin, Name name) throws DiError {
		Optional<AnalysisTableGrammar.DimensionConfig> otag =
				this._getDimensionConfigTag(name);
		if (null == otag) {
			throw new DiError(origin + ": dimension \"" + name
					+ "\" is not found or not available");
		}
		return otag;
	}

	/**
	 * Label precedence is the configured raw label after macro replacement, then the first source
	 * dimension with this name that has a label, then the name's string form. The macro step also
	 * appends to the replaced quickview list.
	 */
	public String getDimensionLabel(Name name) {
		Optional<AnalysisTableGrammar.DimensionConfig> otag =
				this._getDimensionConfigTag(name);
		if (null != otag && otag.isPresent() &&
				otag.get().getRawLabel() != null) {
			return this.replaceMacros(otag.get().getRawLabel());
		}
		for (DimensionInfo di : this.sourceInfo.dimensions) {
			if (di.name.equals(name) && di.label.isPresent()) {
				return di.label.get();
			}
		}
		return name.toString();
	}

	/**
	 * Tries the dimension config's format first, then a text display format on the dive column
	 * config. Returns null when neither gives one, including when the column's display is not a
	 * text display.
	 */
	public String getDimensionOrDiveColumnFormat(Name name) {
		Optional<AnalysisTableGrammar.DimensionConfig> otag =
				this._getDimensionConfigTag(name);
		if (null != otag && otag.isPresent() &&
				otag.get().getFormat() != null) {
			return otag.get().getFormat();
		}
		Optional<AnalysisTableGrammar.DiveColumnConfig> otag2 =
				this._getDiveColumnConfigTag(name);
		if (null != otag2 && otag2.isPresent() &&
				otag2.get().getDisplay() instanceof AnalysisTableGrammar.ColumnDisplayText) {
			AnalysisTableGrammar.ColumnDisplayText coldisp =
					(AnalysisTableGrammar.ColumnDisplayText) otag2.get().getDisplay();
			if (coldisp.getFormat() != null) {
				return coldisp.getFormat();
			}
		}
		return null;
	}

	// only the first matching expand config and its first matching subcolumn are consulted
	public String getExpandedDiveColumnFormat(
			Name columnName, Name expandName, Name subcolumnName) {
		List<AnalysisTableGrammar.DiveColumnExpandConfig> xconfigs =
				this._getDiveColumnExpandConfigsFor(columnName);
		for (AnalysisTableGrammar.DiveColumnExpandConfig xc : xconfigs) {
			if (expandName.matches(xc.getExpandName())) {
				AnalysisTableGrammar.DiveColumnExpandSubcolumns subs =
					xc.getSubcolumns();
				if (null != subs) {
					for (AnalysisTableGrammar.DiveColumnExpandSubcolumn s :
							subs.getSubcolumns()) {
						if (subcolumnName.matches(s.getColumnName())) {
							if (s.getDisplay() instanceof
									AnalysisTableGrammar.ColumnDisplayText) {
								AnalysisTableGrammar.ColumnDisplayText coldisp =
										(AnalysisTableGrammar.ColumnDisplayText) s.getDisplay();
								if (coldisp.getFormat() != null) {
									return coldisp.getFormat();
								}
							}
							// A matching subcolumn ends the scan even without a text format, so a
							// later subcolumn with the same name is never consulted.
							break;
						}
					}
				}
				break;
			}
		}
		return null;
	}

	public Optional<AnalysisTableGrammar.DiveColumnConfig>
	getDiveColumnConfigOrThrow(Origin origin, Name name)
			throws DiError {
		Optional<AnalysisTableGrammar.DiveColumnConfig> otag =
				this._getDiveColumnConfigTag(name);
		if (null == otag) {
			throw new DiError(origin + ": column \"" + name
					+ "\" is not found or not available");
		}
		return otag;
	}

	/**
	 * Group lookups return the tag itself, not an Optional, so null is the only not-found signal
	 * here.
	 */
	public AnalysisTableGrammar.DiveColumnGroupConfig
	getDiveColumnGroupConfigOrThrow(Origin origin, Name name)
			throws DiError {
		AnalysisTableGrammar.DiveColumnGroupConfig gtag =
				this._getDiveColumnGroupConfigTag(name);
		if (null == gtag) {
			throw new DiError(origin + ": column group \"" + name
					+ "\" is not found");
		}
		return gtag;
	}

	public Optional<AnalysisTableGrammar.QuickviewConfig>
	getQuickviewConfigOrThrow(Origin origin, Name name) throws DiError {
		Optional<AnalysisTableGrammar.QuickviewConfig> otag =
				this._getQuickviewConfigTag(name);
		if (null == otag) {
			throw new DiError(origin + ": quickview \"" + name +
					"\" is not found or not available");
		}
		return otag;
	}

	public Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig>
	getCurrentDateQuickviewConfigOrThrow(Origin origin) throws DiError {
		Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig> otag =
				this._getCurrentDateQuickviewConfigTag();
		if (null == otag) {
			throw new DiError(origin + ": current date quickview is not found or not available");
		}
		return otag;
	}

	public Optional<AnalysisTableGrammar.CalendarQuickviewConfig>
	getCalendarQuickviewConfigOrThrow(Origin origin) throws DiError {
		Optional<AnalysisTableGrammar.CalendarQuickviewConfig> otag =
				this._getCalendarQuickviewConfigTag();
		if (null == otag) {
			throw new DiError(origin + ": calendar quickview is not found or not available");
		}
		return otag;
	}

	public Optional<AnalysisTableGrammar.MatrixRowConfig>
	getMatrixRowConfigOrThrow(Origin origin, Name name) throws DiError {
		Optional<AnalysisTableGrammar.MatrixRowConfig> otag =
				this._getMatrixRowConfigTag(name);
		if (null == otag) {
			throw new DiError(origin + ": matrix row \"" + name
					+ "\" is not found or not available");
		}
		return otag;
	}

	public AnalysisTableGrammar.MatrixRowGroupConfig
	getMatrixRowGroupConfigOrThrow(Origin origin, Name name)
			throws DiError {
		AnalysisTableGrammar.MatrixRowGroupConfig gtag =
				this._getMatrixRowGroupConfigTag(name);
		if (null == gtag) {
			throw new DiError(origin + ": matrix row group \"" + name
					+ "\" is not found");
		}
		return gtag;
	}

	public AnalysisTableGrammar.MatrixColumnConfig
	getMatrixColumnConfigOrThrow(Origin origin, Name name) throws DiError {
		AnalysisTableGrammar.MatrixColumnConfig stag
				= this._getMatrixColumnConfigTag(name);
		if (null == stag) {
			throw new DiError(origin + ": matrix column \"" + name
					+ "\" is not found");
		}
		return stag;
	}

	public AnalysisTableGrammar.MatrixColumnGroupConfig
	getMatrixColumnGroupConfigOrThrow(Origin origin, Name name)
			throws DiError {
		AnalysisTableGrammar.MatrixColumnGroupConfig gtag
				= this._getMatrixColumnGroupConfigTag(name);
		if (null == gtag) {
			throw new DiError(origin + ": matrix column group \"" + name
					+ "\" is not found");
		}
		return gtag;
	}

	/**
	 * Collects subcolumn names. For each available dive column that also resolves to a group,
	 * every subcolumn name is added. The set is unordered, and names shared by several groups
	 * collapse.
	 */
	public final Set<Name> getDiveColumnsInGroups() {
		Set<Name> groups = new HashSet<>();
		for (Name n : this.getAvailableDiveColumns()) {
			AnalysisTableGrammar.DiveColumnGroupConfig gtag =
					this._getDiveColumnGroupConfigTag(n);
			if (null != gtag) {
				AnalysisTableGrammar.DiveColumnGroupSubcolumns sc =
						gtag.getSubcolumns();
				if (null != gtag.getSubcolumns()) {
					for (AnalysisTableGrammar.DiveColumnConfig subcol :
							sc.getSubcolumns()) {
						groups.add(new Name(subcol.getColumnName()));
					}
				}
			}
		}
		return groups;
	}

	/**
	 * Merges quickview tags by name: source table tags go in first, then the table's own tags
	 * replace any with the same name. LinkedHashMap keeps a key's first position, so source [a, b]
	 * and table [b', c] give [a, b', c].
	 */
	public List<AnalysisTableGrammar.Quickview>
	getQuickviewTags() {
		Map<Name, AnalysisTableGrammar.Quickview> quickviews =
				new LinkedHashMap<>();

		List<AnalysisTableGrammar.Quickview> sourceTableQuickviews =
				_getSourceTableQuickviewsTag().map(t -> t.getQuickviews()).orElse(List.of());

		for (AnalysisTableGrammar.Quickview q : sourceTableQuickviews) {
			quickviews.put(new Name(q.getQuickviewName()), q);
		}

		List<AnalysisTableGrammar.Quickview> tableQuickviews =
				_getTableQuickviewsTag().map(t -> t.getQuickviews()).orElse(List.of());

		for (AnalysisTableGrammar.Quickview q : tableQuickviews) {
			quickviews.put(new Name(q.getQuickviewName()), q);
		}

		return new ArrayList<>(quickviews.values());
	}

	public AnalysisConfigQuickview.Type
	getQuickviewType(Name name) {
		return this._getQuickviewType(name);
	}

	/**
	 * Filters the selected quickviews by type and keeps their order; the LIST and EXTERNAL
	 * variants below use the same loop.
	 */
	public List<Name> getSelectedDimensionQuickviews() {
		List<Name> qvs = new ArrayList<>();
		for (Name n : this.getSelectedQuickviews()) {
			if (this._getQuickviewType(n) ==
					AnalysisConfigQuickview.Type.DIMENSION) {
				qvs.add(n);
			}
		}
		return qvs;
	}

	public List<Name> getSelectedListQuickviews() {
		List<Name> qvs = new ArrayList<>();
		for (Name n : this.getSelectedQuickviews()) {
			if (this._getQuickviewType(n) ==
					AnalysisConfigQuickview.Type.LIST) {
				qvs.add(n);
			}
		}
		return qvs;
	}

	/**
	 * Throws BugError unless the tag lookup yields a present tag and the type is LIST. The config
	 * lookup is then taken as present and cast to the list config type.
	 */
	public AnalysisServerListQuickview getListQuickview(Name qv) {
		Optional<AnalysisTableGrammar.Quickview> qtag =
				this._getQuickviewTag(qv);
		if (null == qtag || qtag.isEmpty() ||
				_getQuickviewType(qv) != AnalysisConfigQuickview.Type.LIST) {
			throw new BugError("quickview \"" + qv +
					"\" is not selected or not a list quickview");
		} else {
			return new AnalysisServerListQuickview(
					this, qv,
					(AnalysisTableGrammar.ListQuickviewConfig)
							this._getQuickviewConfigTag(qv).get(),
					qtag.get());
		}
	}

	public List<Name> getSelectedExternalQuickviews() {
		List<Name> qvs = new ArrayList<>();
		for (Name n : this.getSelectedQuickviews()) {
			if (this._getQuickviewType(n) ==
					AnalysisConfigQuickview.Type.EXTERNAL) {
				qvs.add(n);
			}
		}
		return qvs;
	}

	// an explicit selection wins over the configured default selection
	public Optional<String> getCurrentDateQuickviewSelection() {
		Optional<String> sourceSel = this._getCurrentDateQuickviewTag()
				.map(q -> q.getSelection())
				.map(s -> {
					List<AnalysisTableGrammar.QuickviewSelectionValue> values =
						s.getValues();
					// An explicit selection must hold exactly one value; any other count is a
					// BugError, not a fallback to the default.
					if (values.size() == 1) {
						return values.get(0).getValue();
					}
					throw new BugError(s.getOrigin() +
							": Invalid selection for Current Date QuickView");
				});
		if (sourceSel.isPresent()) {
			return sourceSel;
		}
		Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig> c = this._getCurrentDateQuickviewConfigTag();
		// Reached only without an explicit selection. A null config lookup gives empty, as does a
		// config whose default selection is null, since Optional.map turns null into empty.
		if (null == c) {
			return Optional.empty();
		}
		return c.map(t -> t.getDefaultSelection())
				.map(d -> d.getValue());
	}

	/**
	 * Source windows come first, then the table file's windows. Each call builds new window
	 * objects through _makeWindow, so nothing is cached between calls.
	 */
	public final List<AnalysisServerWindow> getWindows() {
		List<AnalysisServerWindow> windows = new ArrayList<>();
		windows.addAll(this._getSourceWindowTags().stream()
				.map(wt -> _makeWindow(wt))
				.toList());
		windows.addAll(this._getWindowTags().stream()
				.map(wt -> _makeWindow(wt))
				.toList());
		return windows;
	}

	public Optional<AnalysisServerWindow> getWindowAtIndex(OptionalInt index) {
		return this._getWindowTag(index)
				.map(w -> _makeWindow(w));
	}

	/**
	 * Scans source dimensions for the first entry with this name and a non-empty type. The types
	 * integer, fixed100 and double give true; any other type gives false. A match with a null or
	 * empty type keeps scanning, and no match or no source info gives empty.
	 */
	public Optional<Boolean> isDimensionNumeric(Name name) {
		if (null != this.sourceInfo) {
			for (DimensionInfo di : this.sourceInfo.dimensions) {
				if (di.name.equals(name)) {
					String type = di.type;
					if (type != null && !type.isEmpty()) {
						return Optional.of(type.equals("integer") ||
								type.equals("fixed100") ||
								type.equals("double"));
					}
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Same rule as isDimensionNumeric, applied to the source's calcs.
	 */
	public Optional<Boolean> isCalcNumeric(Name name) {
		if (null != this.sourceInfo) {
			for (CalcInfo di : this.sourceInfo.calcs) {
				if (di.name.equals(name)) {
					String type = di.type;
					if (type != null && !type.isEmpty()) {
						return Optional.of(type.equals("integer") ||
								type.equals("fixed100") ||
								type.equals("double"));
					}
				}
			}
		}
		return Optional.empty();
	}

	// rewrites macros naming a selected quickview into quickview value parameters
	public String replaceMacros(String text) {
		if (null == text) {
			return null;
		}
		List<Name> quickviews =
				this.getSelectedQuickviews();
		MacroSource compiled = MacroSource.compile(text);
		// Only macro invocations whose inner string, as a Name, is a selected quickview are
		// rewritten. With region selected, an invocation of region becomes an invocation of the
		// literal __qv_value:region, and region is appended to the replaced list. The callback
		// returns null for every other node.
		MacroSource projected = MacroUtil.project(compiled,
				kid -> {
					if (kid instanceof MacroInvocation) {
						String id =
								((MacroInvocation) kid).getInnerString();
						Name name = new Name(id);
						if (quickviews.contains(name)) {
							_replacedQvMacros.add(name);
							return new MacroInvocation(List.of(
									new MacroLiteral(QUICKVIEW_VALUE_PARAM_PREFIX + id)));
						}
					}
					return null;
				},
				true);
		return projected.toString();
	}

	/**
	 * Returns the live backing list, not a copy: the caller sees later additions, and any change
	 * it makes affects this table.
	 */
	public List<Name> getReplacedQuickviewValueMacros() {
		return _replacedQvMacros;
	}

	/**
	 * An absent windows block in the table file gives an empty list rather than null.
	 */
	protected List<AnalysisTableGrammar.Window>
	_getWindowTags() {
		return _tableFile.getWindows() != null ? this._tableFile.getWindows()
				.getWindows() : List.of();
	}

	/**
	 * Source windows come from the server source info's optional table windows; when those are
	 * absent the result is an empty list.
	 */
	protected List<AnalysisTableGrammar.Window>
	_getSourceWindowTags() {
		return this.serverSourceInfo.tableWindows.map(
				tw -> tw.getWindows()).orElse(List.of());
	}

	/**
	 * Maps each of the four grammar window types to its server window. Any other tag raises a
	 * BugError naming its SDL node.
	 */
	protected AnalysisServerWindow _makeWindow(AnalysisTableGrammar.Window tag) {
		if (tag instanceof AnalysisTableGrammar.DiveWindow) {
			return new AnalysisServerDiveWindow(
					this, (AnalysisTableGrammar.DiveWindow) tag);
		} else if (tag instanceof AnalysisTableGrammar.MatrixWindow) {
			return new AnalysisServerMatrixWindow(
					this, (AnalysisTableGrammar.MatrixWindow) tag);
		} else if (tag instanceof AnalysisTableGrammar.LinearChartWindow) {
			return new AnalysisServerLinearChartWindow(
					this, (AnalysisTableGrammar.LinearChartWindow) tag);
		} else if (tag instanceof AnalysisTableGrammar.PieChartWindow) {
			return new AnalysisServerPieChartWindow(
					this, (AnalysisTableGrammar.PieChartWindow) tag);
		} else {
			throw new BugError("window type \"" +
					tag.getSdl().getName() + "\"");
		}
	}
}
