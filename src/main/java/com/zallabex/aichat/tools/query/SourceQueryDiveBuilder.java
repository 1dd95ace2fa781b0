package com.zallabex.aichat.tools.query;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless compiler from a source_query JSON request to a Dive; all state lives in the arguments
 * and the returned records.
 */
public final class SourceQueryDiveBuilder {

	/**
	 * The limit used when the request gives none; MAX_LIMIT caps any requested value.
	 */
	public static final int DEFAULT_LIMIT = 50;
	public static final int MAX_LIMIT = 500;

	// Span/period codes (currently unused)
	private static final String DR_SPAN_ALL = "all";
	private static final String DR_PERIOD_Y = "y";
	private static final String DR_PERIOD_Q = "q";
	private static final String DR_PERIOD_M = "m";

	// Ad-hoc aggregations accepted on measures[] entries ({"agg":..,"of":..}).
	// Each maps to an Expression Engine aggregation over the raw column named by
	// "of" (via `value`): "sum"/"min"/"max"/"median" -> themselves; "avg" ->
	// the engine's `average`; "count" -> the engine's `count` (the row count);
	// "distinct" -> `dimcount` (distinct dimension values of the raw column).
	private static final Set<String> AD_HOC_AGGS = Set.of(
		"sum", "avg", "min", "max", "count", "distinct", "median");

	// Calendar period buckets accepted on rows[] entries ({"dim":..,"period":..}
	// objects, vs. a plain string dimension name)
	private static final Set<String> PERIODS = Set.of("day", "weekday", "month", "quarter", "year");

	// Comparator keys accepted in a filters[] entry
	private static final List<String> COMPARATOR_KEYS = List.of(
		"in", "not_in", "between", "like", "gt", "gte", "lt", "lte", "eq");

	// Prefix for computed-column names we generate ourselves, keeping them apart
	// from the AI's own measure aliases (e.g. "total_sales").
	static final String INTERNAL_CALC_PREFIX = "__ai_";

	/** Return value of {@link #compile}: the Dive plus everything needed to render and paginate the result. */
	public record Compiled(
		DiveGrammar.Dive dive,
		List<String> columnAliases,  // display labels (row-dim names by plain name, or period/ad-hoc aliases), in column order
		List<String> columnNames,  // underlying column names, parallel to columnAliases
		int limit,
		int offset,
		boolean totalsRow,
		String matchedCountAlias  // alias of an auto-added matched-row count when dimension filters ran but no rows[]; null otherwise
	) {}

	/** A measures[] entry after compilation: the underlying column {@code name}, and the {@code alias} it's labeled by. */
	private record MeasureColumn(String name, String alias) {}

	private SourceQueryDiveBuilder() {}

	/**
	 * Whether compiling {@code request} needs the dataset's declared-measure
	 * names (see {@link #fetchCalcNames}): true iff any measures entry has an
	 * {@code "of"} operand and an {@code agg} other than {@code "distinct"}
	 * (see {@link #compile}'s {@code derivedMeasures} parameter).
	 */
	public static boolean needsCalcNames(JSONObject request) {
		JSONArray measures = ToolArgUtils.optNonEmptyArray(request, "measures");
		if (measures == null) {
			return false;
		}
		for (int i = 0; i < measures.length(); i++) {
			Object entry = measures.get(i);
			// A count with an "of" also needs the names, because the derived-measure check in
			// compile skips only "distinct".
			if (entry instanceof JSONObject jsonObject
				&& ToolArgUtils.hasValue(jsonObject, "of")
				&& !"distinct".equals(jsonObject.optString("agg"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches the names of the dataset's calcs, skipping those whose
	 * {@code automatically_generated} metadata is true. The returned set is
	 * case-insensitive. See {@link #needsCalcNames}.
	 */
	public static Set<String> fetchCalcNames(
		DiveAssist diveAssist, String docId, DiveGrammar.InlineCplan cplan
	) {
		DiveGrammar.Dive calcsDive = DiveAssistUtil.getMetadataDive(cplan, DiveAssistUtil.METADATA_TYPE_CALCS);

		// The case-insensitive order makes later contains() checks on "of" match a calc name
		// regardless of case.
		Set<String> calcNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		try (DiveResult result = diveAssist.openDiveResult(docId, calcsDive)) {
			Map<String, Integer> columnIndexByName = new HashMap<>();
			int columnCount = result.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				columnIndexByName.put(result.getColumnName(i), i);
			}

			// The name column is required, and a missing entry fails on unboxing. The
			// automatically_generated column is optional and therefore stays an Integer that may
			// be null.
			int nameIndex = columnIndexByName.get(DiveAssistUtil.NAME_METADATA);
			Integer autoGeneratedIndex = columnIndexByName.get(DiveAssistUtil.AUTOMATICALLY_GENERATED_METADATA);

			// All rows are fetched in a single display call, with the row count narrowed to int.
			int rowCount = (int) result.getRowCount();
			List<List<DisplayCell>> displayColumns = result.display(0L, rowCount, 0, columnCount);
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				// Missing automatically_generated metadata -> keep the calc
				// rather than silently dropping it from the set.
				if (autoGeneratedIndex != null
					&& DiveAssistUtil.BOOL_METADATA_TRUE.equalsIgnoreCase(displayColumns
						.get(autoGeneratedIndex)
						.get(rowIndex)
						.toString())) {
					continue;
				}
				calcNames.add(displayColumns
					.get(nameIndex)
					.get(rowIndex)
					.toString());
			}
		}
		return calcNames;
	}

	/**
	 * Whether compiling {@code request} needs the source's harvested column
	 * types (see {@link #fetchDimensionColumnTypes}): true iff any filter —
	 * top-level or nested inside a measure's {@code "where"} — is a dimension
	 * filter; measure-only filters never read a dimension's type (see
	 * {@link #compile}).
	 */
	public static boolean needsDimensionColumnTypes(JSONObject request) {
		if (_hasDimensionFilter(ToolArgUtils.optNonEmptyArray(request, "filters"))) {
			return true;
		}
		JSONArray measures = ToolArgUtils.optNonEmptyArray(request, "measures");
		if (measures == null) {
			return false;
		}
		for (int i = 0; i < measures.length(); i++) {
			Object entry = measures.get(i);
			if (entry instanceof JSONObject jsonObject
				&& _hasDimensionFilter(ToolArgUtils.optNonEmptyArray(jsonObject, "where"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean _hasDimensionFilter(JSONArray filters) {
		if (filters == null) {
			return false;
		}
		for (int i = 0; i < filters.length(); i++) {
			Object entry = filters.get(i);
			// Non-object entries are skipped here.
			if (entry instanceof JSONObject jsonObject && !_isMeasureFilter(jsonObject)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches every dimension's harvested column type in a single round trip,
	 * keyed by dimension name. Used by {@link #_parseFilterValue} to treat
	 * filter values on {@code "date"}-typed dimensions as dates. Not needed
	 * when a query has no dimension filters at all — see
	 * {@link #needsDimensionColumnTypes}.
	 */
	public static Map<String, String> fetchDimensionColumnTypes(
		DiveAssist diveAssist, String docId, DiveGrammar.InlineCplan cplan
	) {
		DiveGrammar.Dive dimsDive = DiveAssistUtil.getMetadataDive(cplan, DiveAssistUtil.METADATA_TYPE_DIMENSIONS);

		// Keys keep their exact case, and a repeated dimension name keeps the last type read.
		Map<String, String> typesByDimension = new HashMap<>();
		try (DiveResult result = diveAssist.openDiveResult(docId, dimsDive)) {
			Map<String, Integer> columnIndexByName = new HashMap<>();
			int columnCount = result.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				columnIndexByName.put(result.getColumnName(i), i);
			}

			int nameIndex = columnIndexByName.get(DiveAssistUtil.NAME_METADATA);
			int typeIndex = columnIndexByName.get(DiveAssistUtil.COLUMN_TYPE_METADATA);

			int rowCount = (int) result.getRowCount();
			List<List<DisplayCell>> displayColumns = result.display(0L, rowCount, 0, columnCount);
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				String name = displayColumns
					.get(nameIndex)
					.get(rowIndex)
					.toString();
				String type = displayColumns
					.get(typeIndex)
					.get(rowIndex)
					.toString();
				// Later rows overwrite earlier ones for the same name.
				typesByDimension.put(name, type);
			}
		}
		return typesByDimension;
	}

	/**
	 * Builds the executable Dive for a {@code source_query} request.
	 *
	 * <p>Row dimensions are referenced by name in a SummaryWindow; period rows
	 * add a Plan Dimension. Each measure becomes a Window column — a declared
	 * measure by its own name, anything else a Plan Calc named
	 * {@code __ai_<alias>}. Dimension filters become a DiveFilter before the
	 * Window, measure filters a WindowFilter on it. A {@code totals_row} adds
	 * totals via {@link DiveAssistUtil#addTotals}. Limit and offset are
	 * returned in {@link Compiled}, not added to the Dive.</p>
	 */
	public static Compiled compile(
		DiveGrammar.InlineCplan cplan,
		JSONObject request,
		Set<String> derivedMeasures,
		Map<String, String> dimensionColumnTypes,
		String docId
	) throws Exception {
		DiveGrammar.Dive dive = new DiveGrammar.Dive();
		dive.setCplan(cplan);

		DiveGrammar.SummaryWindow window = new DiveGrammar.SummaryWindow();
		ExprGen expr = new ExprGen();

		// Aliases of every output column (rows + measures) — used to validate the
		// sort target and surfaced to the AI in the not-found error.
		Set<String> allAliases = new LinkedHashSet<>();
		// Display label (for rendering/sorting/filtering) and underlying column
		// name (for the plan) for each output column, built alongside.
		List<String> columnAliases = new ArrayList<>();
		List<String> columnNames = new ArrayList<>();
		Map<String, String> aliasToName = new HashMap<>();

		// ---- Row dimensions -----------------------------------------------
		JSONArray rowsArr = ToolArgUtils.optNonEmptyArray(request, "rows");
		if (rowsArr != null) {
			for (int i = 0; i < rowsArr.length(); i++) {
				String alias = _addRowDimension(dive, window, expr, rowsArr.get(i), docId);
				_requireUniqueAlias(allAliases, alias);
				columnAliases.add(alias);
				// A row dimension's display alias and underlying name are the same.
				columnNames.add(alias);
				aliasToName.put(alias, alias);
			}
		}

		// ---- Measures -----------------------------------------------------
		JSONArray measuresArr = ToolArgUtils.optNonEmptyArray(request, "measures");
		// measures[] is the one required section; rows, filters and sort may all be absent.
		if (measuresArr == null || measuresArr.length() == 0) {
			throw new Exception("At least one entry in \"measures\" is required.");
		}
		for (int i = 0; i < measuresArr.length(); i++) {
			MeasureColumn col =
				_addMeasureColumn(dive, window, expr, measuresArr.get(i), derivedMeasures, dimensionColumnTypes);
			_requireUniqueAlias(allAliases, col.alias());
			columnAliases.add(col.alias());
			columnNames.add(col.name());
			aliasToName.put(col.alias(), col.name());
		}

		// ---- Filters: slicers bound to a clause by kind -------------------
		// A dimension rule is a row filter and a measure filter is a group filter, so they
		// can't share one boolean expression. Split them accordingly:
		//   - dimension rules -> a DiveFilter BEFORE the Window   (pre-aggregation)
		//   - measure rules   -> a WindowFilter on the Window     (post-aggregation,
		//     filters the grouped rows)
		String matchedCountAlias = null;
		boolean hasDimFilters = false;
		JSONArray filtersArr = ToolArgUtils.optNonEmptyArray(request, "filters");
		if (filtersArr != null && filtersArr.length() > 0) {
			List<Expression> dimRules = new ArrayList<>();
			List<Expression> measureRules = new ArrayList<>();
			for (int i = 0; i < filtersArr.length(); i++) {
				JSONObject filter = filtersArr.getJSONObject(i);
				if (_isMeasureFilter(filter)) {
					// A measure filter may name a measure column by its display
					// alias; remap it to the underlying column name.
					String ref = ToolArgUtils.optNonBlankString(filter, "measure");
					String mapped = aliasToName.get(ref);
					// The request's filter is deep-copied through its JSON text before "measure"
					// is replaced, so the caller's object keeps the alias the AI wrote. When the
					// name is not a known alias (for example a declared measure not listed in
					// measures[]), the filter is used unchanged.
					JSONObject filterRef = mapped != null ? new JSONObject(filter.toString()).put("measure", mapped) : filter;
					measureRules.add(_compileFilter(expr, filterRef, dimensionColumnTypes));
				} else {
					dimRules.add(_compileFilter(expr, filter, dimensionColumnTypes));
				}
			}

			hasDimFilters = !dimRules.isEmpty();
			if (hasDimFilters) {
				// A single rule is used as-is; two or more are combined with "and", so every
				// dimension filter must pass.
				Expression combined = dimRules.size() == 1 ? dimRules.get(0) : expr.call("and", dimRules);
				dive.operationsAppend(new DiveGrammar.DiveFilter(combined));
			}

			if (!measureRules.isEmpty()) {
				Expression combined =
					measureRules.size() == 1 ? measureRules.get(0) : expr.call("and", measureRules);
				window.operationsAppend(new DiveGrammar.WindowFilter(combined));
			}
		}

		// Dimension filters with no rows[] collapse the query to one aggregated
		// row; add a count of the rows that passed the filters so the caller can
		// report how many rows were matched.
		if (hasDimFilters && (rowsArr == null || rowsArr.length() == 0)) {
			matchedCountAlias = INTERNAL_CALC_PREFIX + "matched_count";
			// Only display aliases are checked. Each collision appends one underscore, so a user
			// alias "__ai_matched_count" pushes this one to "__ai_matched_count_".
			while (allAliases.contains(matchedCountAlias)) {
				matchedCountAlias += "_";  // never collide with a real column alias
			}
			DiveGrammar.Calc countCalc = new DiveGrammar.Calc(matchedCountAlias);
			countCalc.setExpression(expr.call("count"));
			dive
				.getCplan()
				.columnOperationsAppend(countCalc);
			window.columnsAppend(new DiveGrammar.WindowColumn(matchedCountAlias));
		}

		// ---- Sorting (sort by alias; applies to rows + measures) -----------
		JSONArray sortArr = ToolArgUtils.optNonEmptyArray(request, "sort");
		if (sortArr != null && sortArr.length() > 0) {
			DiveGrammar.WindowSort sort = new DiveGrammar.WindowSort();
			for (int i = 0; i < sortArr.length(); i++) {
				JSONObject sortObj = sortArr.getJSONObject(i);
				String by = sortObj.optString("by", null);

				// Sort targets must be display aliases from rows or measures. The internal
				// matched-count column is never in allAliases, so it cannot be sorted on.
				if (by == null || !allAliases.contains(by)) {
					throw new Exception(
						"Unknown sort column \""
							+ by
							+ "\". Available columns: "
							+ String.join(", ", allAliases)
							+ "."
					);
				}

				// The sort is keyed by the underlying column name, so a measure alias such as
				// "total_sales" sorts on "__ai_total_sales".
				sort.columnsAppend(aliasToName.get(by));
				String dir = sortObj.optString("dir", "asc");
				// The flag is set on the column just appended. Only "desc" (in any case) reverses;
				// any other dir, including a misspelling, sorts ascending.
				sort
					.getColumns()
					.get(sort
						.getColumns()
						.size() - 1)
					.setReverse("desc".equalsIgnoreCase(dir));
			}

			window.operationsAppend(sort);
		}

		// The Window is complete; append it to the operation chain.
		dive.operationsAppend(window);

		boolean totalsRow = ToolArgUtils.optBoolean(request, "totals_row", false);

		if (totalsRow) {
			DiveAssistUtil.addTotals(dive, "Total");
		}

		// ---- Pagination ----------------------------------------------------
		int limit = Math.min(ToolArgUtils.optPositiveInt(request, "limit", DEFAULT_LIMIT), MAX_LIMIT);
		int offset = Math.max(ToolArgUtils.optInt(request, "offset", 0), 0);

		return new Compiled(dive, columnAliases, columnNames, limit, offset, totalsRow, matchedCountAlias);
	}

	// ---- Filter diagnostics ------------------------------------------------

	/**
	 * Result of {@link #buildFilterDiagnostics}: a Dive whose single output
	 * row holds a count for each dimension filter described in
	 * {@code descriptions}, in the same order. Columns are named
	 * {@code __ai_diag_0} .. {@code __ai_diag_<n-1>} and listed in
	 * {@code countAliases}.
	 */
	public record FilterDiagnostics(
		DiveGrammar.Dive dive, List<String> descriptions, List<String> countAliases) {}

	/**
	 * Builds a Dive that counts the rows passing each dimension filter on its
	 * own, as a {@code filter(count(), <filter>)} Calc per filter in one
	 * Window. Measure filters are excluded.
	 *
	 * @return the diagnostics, or {@code null} when there are fewer than two
	 *         dimension filters
	 */
	public static FilterDiagnostics buildFilterDiagnostics(
		DiveGrammar.InlineCplan cplan, JSONObject request, Map<String, String> dimensionColumnTypes
	) throws Exception {
		// Only dimension filters are diagnosed.
		JSONArray filtersArr = ToolArgUtils.optNonEmptyArray(request, "filters");
		if (filtersArr == null || filtersArr.length() == 0) {
			return null;
		}

		List<JSONObject> dimFilters = new ArrayList<>();
		for (int i = 0; i < filtersArr.length(); i++) {
			JSONObject filter = filtersArr.getJSONObject(i);
			if (!_isMeasureFilter(filter)) {
				dimFilters.add(filter);
			}
		}

		// Zero or one dimension filter gives nothing to compare, so null is returned.
		if (dimFilters.size() < 2) {
			return null;
		}

		ExprGen expr = new ExprGen();
		DiveGrammar.Dive dive = new DiveGrammar.Dive();
		dive.setCplan(cplan);

		DiveGrammar.SummaryWindow window = new DiveGrammar.SummaryWindow();

		List<String> descriptions = new ArrayList<>();
		List<String> countAliases = new ArrayList<>();
		for (JSONObject filter : dimFilters) {
			Expression predicate = _compileFilter(expr, filter, dimensionColumnTypes);
			// The index comes from the running list size, so aliases are __ai_diag_0, __ai_diag_1,
			// and so on, in filter order.
			String alias = INTERNAL_CALC_PREFIX + "diag_" + countAliases.size();
			DiveGrammar.Calc countCalc = new DiveGrammar.Calc(alias);
			// Count of the rows passing this filter alone.
			countCalc.setExpression(expr.call("filter", expr.call("count"), predicate));
			dive
				.getCplan()
				.columnOperationsAppend(countCalc);
			window.columnsAppend(new DiveGrammar.WindowColumn(alias));
			countAliases.add(alias);
			descriptions.add(_describeFilter(filter));
		}
		dive.operationsAppend(window);
		return new FilterDiagnostics(dive, descriptions, countAliases);
	}

	/** A short label for an echo/diagnostic, e.g. {@code "region" in [North, South]}. */
	private static String _describeFilter(JSONObject filter) throws Exception {
		String dim = ToolArgUtils.optNonBlankString(filter, "dim");
		// Entries without "dim" are labeled by "measure"; both absent gives the label "\"\"".
		String subject = (dim != null) ? "\"" + dim + "\"" : "\"" + filter.optString("measure") + "\"";

		// The first comparator in COMPARATOR_KEYS order is shown; later ones are not described.
		for (String k : COMPARATOR_KEYS) {
			if (ToolArgUtils.hasValue(filter, k)) {
				return subject + " " + k + " " + _describeFilterValue(filter.get(k));
			}
		}
		return subject;
	}

	private static String _describeFilterValue(Object value) {
		if (value instanceof JSONArray arr) {
			List<String> parts = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				parts.add(_describeFilterValue(arr.get(i)));
			}
			return "[" + String.join(", ", parts) + "]";
		}
		// A {"date":..} value is shown as its ISO string, not as the object.
		if (value instanceof JSONObject obj && obj.has("date")) {
			return obj.getString("date");
		}
		return String.valueOf(value);
	}

	// ---- rows[] ------------------------------------------------------------

	/**
	 * Validates and emits a rows[] entry. A plain string is a row dimension (the
	 * engine resolves the column by name). A
	 * <i>{@code {"dim":..,"period":..}}</i> object is a calendar-period bucket
	 * over a date dimension; it's appended as a Plan Dimension expression named
	 * {@code <dim>_<period>} and referenced by the window.
	 *
	 * @return the name the window references this row by — the dimension name for a plain entry, else the period column alias.
	 */
	private static String _addRowDimension(
		DiveGrammar.Dive dive, DiveGrammar.SummaryWindow window, ExprGen expr, Object entry, String docId
	) throws Exception {
		String dim;
		String period;

		// A plain string is not checked here; the engine resolves it by name.
		if (entry instanceof String simpleRef) {
			dim = simpleRef;
			period = null;
		} else if (entry instanceof JSONObject jsonObj) {
			dim = ToolArgUtils.optNonBlankString(jsonObj, "dim");

			if (dim == null) {
				throw new Exception("Missing \"dim\" in a rows entry.");
			}

			period = ToolArgUtils.optNonBlankString(jsonObj, "period");
		} else {
			throw new Exception(
				"Invalid rows entry; expected a dimension name or "
					+ "{\"dim\":..., \"period\":...}."
			);
		}

		// Without a period the entry is a plain grouping dimension and keeps its own name as
		// alias.
		if (period == null) {
			window.dimensionsAppend(new DiveGrammar.SummaryWindowDimension(dim));
			return dim;
		}

		if (!PERIODS.contains(period)) {
			throw new Exception(
				"Unknown period \""
					+ period
					+ "\". Must be one of: "
					+ String.join(", ", PERIODS)
					+ "."
			);
		}

		Expression column = expr.call("value", expr.literal(dim));
		Expression durationExpr = switch (period) {
			case "day" -> {
				// `date` grains the value to a calendar day (one row per day).
				yield expr.call("date", column);
			}
			case "weekday" -> {
				// Day-of-week bucket: `format_date` with the 3-letter AAA format.
				yield expr.call("format_date", column, expr.literal("AAA"));
			}
			case "month" -> {
				yield expr.call("period", expr.literal(docId), expr.literal("year-month"), column);
			}
			case "quarter" -> {
				yield expr.call("period", expr.literal(docId), expr.literal("year-quarter"), column);
			}
			case "year" -> {
				// The year number is converted with string, so this bucket's values are strings.
				yield expr.call("string", expr.call("year", expr.literal(docId), column));
			}
			default -> {
				throw new IllegalStateException(period);
			}
		};
		// For example, dim "order_date" with period "month" gives "order_date_month". Its
		// uniqueness is checked by the caller.
		String alias = dim + "_" + period;

		DiveGrammar.Dimension periodDim = new DiveGrammar.Dimension(alias);
		periodDim.setExpression(durationExpr);
		dive
			.getCplan()
			.columnOperationsAppend(periodDim);

		window.dimensionsAppend(new DiveGrammar.SummaryWindowDimension(alias));
		return alias;
	}

	// ---- measures[] --------------------------------------------------------

	/**
	 * Emits one measures[] entry as a Window column and returns its name and
	 * display alias.
	 *
	 * <p>A plain string, or a {@code {"measure":..}} object with no column
	 * options whose alias is the measure's own name, references the declared
	 * measure directly. Otherwise the entry becomes a Plan Calc named
	 * {@code __ai_<alias>} over either the declared measure
	 * ({@code calc("name")}) or an ad-hoc {@code {"agg":..,"of":..}}
	 * aggregation.</p>
	 *
	 * <p><b>Column options</b> (composable, applied in this fixed order):</p>
	 * <ol>
	 *   <li>{@code where} — wraps the column in {@code filter(<column>, <conditions>)}.</li>
	 *   <li>{@code percent_of_total} — {@code <column> / parent(<column>) * 100};
	 *       when {@code rank} is also set, the numerator is
	 *       {@code dimsum(<column>)}.</li>
	 *   <li>{@code rank} — {@code rank(<column>)} for {@code "desc"} (the
	 *       default, also for {@code "rank":true}), {@code rank(-<column>)}
	 *       for {@code "asc"}.</li>
	 * </ol>
	 *
	 * <p>The alias is {@code "as"} if given, else the base name with the
	 * applied option names appended.</p>
	 */
	private static MeasureColumn _addMeasureColumn(
		DiveGrammar.Dive dive,
		DiveGrammar.SummaryWindow window,
		ExprGen expr,
		Object entry,
		Set<String> derivedMeasures,
		Map<String, String> dimensionColumnTypes
	) throws Exception {
		// A string entry names a declared measure, referenced as-is.
		if (entry instanceof String measureRef) {
			window.columnsAppend(new DiveGrammar.WindowColumn(measureRef));
			return new MeasureColumn(measureRef, measureRef);
		}
		if (!(entry instanceof JSONObject measObj)) {
			throw new Exception(
				"Invalid measures entry; expected a named measure string, "
					+ "{\"measure\":...}, or an ad-hoc {\"agg\":..., \"of\":...} aggregation."
			);
		}

		String agg = ToolArgUtils.optNonBlankString(measObj, "agg");
		String measure = ToolArgUtils.optNonBlankString(measObj, "measure");

		if (agg == null && measure == null) {
			throw new Exception(
				"A measures entry must be a named measure string, "
					+ "{\"measure\":..., ...options}, or an ad-hoc "
					+ "{\"agg\":..., \"of\":...} aggregation."
			);
		}

		if (agg != null && measure != null) {
			throw new Exception(
				"A measures entry must have only one of \"agg\" or \"measure\"."
			);
		}

		boolean isMeasure = (measure != null);
		String colName;
		Expression body;
		if (isMeasure) {
			// `calc("name")` inside the column expression references the declared
			// measure; this entry is a new column computed from it.
			colName = measure;
			body = expr.call("calc", expr.literal(colName));
		} else {
			if (!AD_HOC_AGGS.contains(agg)) {
				throw new Exception(
					"Unknown aggregation \""
						+ agg
						+ "\". Must be one of: "
						+ String.join(", ", AD_HOC_AGGS)
						+ "."
				);
			}

			String of = ToolArgUtils.optNonBlankString(measObj, "of");
			// Only `count` may omit the operand: it's a plain row count.
			if (!"count".equals(agg) && of == null) {
				throw new Exception("Aggregation \"" + agg + "\" requires \"of\": <dimension>.");
			}

			// agg/of only aggregates raw columns; a derived measure must be
			// referenced by name instead.
			if (of != null && !"distinct".equals(agg) && derivedMeasures != null
				&& derivedMeasures.contains(of)) {
				throw new Exception("\"" + of
					+ "\" is a derived measure (defined by its own expression, "
					+ "not a raw column), and \"agg\"/\"of\" only aggregates raw "
					+ "columns. Reference \"" + of
					+ "\" directly by name in \"measures\" instead to get its "
					+ "declared value.");
			}

			// For example, "sum" of "sales" gives "sum_sales"; a bare count gives "count".
			colName = (of != null) ? agg + "_" + of : agg;

			// The only renamed aggregation is avg -> `average`; `count` and
			// `dimcount` take no value argument.
			Expression of_expr = (of != null) ? expr.call("value", expr.literal(of)) : null;

			switch (agg) {
				case "sum", "min", "max", "median": {
					body = expr.call(agg, of_expr);
					break;
				}
				case "avg": {
					body = expr.call("average", of_expr);
					break;
				}
				case "distinct": {
					// Count of the dimension's distinct values.
					body = expr.call("dimcount", expr.literal(of));
					break;
				}
				case "count": {
					// Row count; no column argument at all.
					body = expr.call("count");
					break;
				}
				default: {
					// Unreachable: `agg` was already validated against AD_HOC_AGGS
					// at the top of this branch.
					throw new IllegalStateException(agg);
				}
			}
		}

		// Column options (see the method doc notes): optional, composable,
		// applied in the fixed order filter → percent_of_total → rank.
		List<String> options = new ArrayList<>();
		JSONArray whereArr = ToolArgUtils.optNonEmptyArray(measObj, "where");
		if (whereArr != null) {
			List<Expression> exps = new ArrayList<>();
			for (int i = 0; i < whereArr.length(); i++) {
				exps.add(_compileFilter(expr, whereArr.getJSONObject(i), dimensionColumnTypes));
			}
			Expression cond = (exps.size() == 1) ? exps.get(0) : expr.call("and", exps);
			// Where-conditions wrap the body first, so percent_of_total and rank below both
			// operate on the filtered value, not the raw one.
			body = expr.call("filter", body, cond);
			options.add("where");
		}

		String rankDir = null;
		Object rank = measObj.opt("rank");
		// Only a literal true or a JSON object turns ranking on; false, a string or a number leave
		// rankDir null, and the column is then not ranked.
		if (Boolean.TRUE.equals(rank)) {
			rankDir = "desc";
		} else if (rank instanceof JSONObject rankObj) {
			rankDir = ToolArgUtils.optNonBlankString(rankObj, "dir");
			if (rankDir == null) {
				rankDir = "desc";
			}
		}
		boolean doRank = (rankDir != null);

		if (ToolArgUtils.optBoolean(measObj, "percent_of_total", false)) {
			// value / parent(value) * 100; a ranked column uses dimsum(value)
			// as the numerator.
			body = expr.multiply_op(
				expr.divide_op(doRank ? expr.call("dimsum", body) : body, expr.call("parent", body)),
				expr.literal(100.0));
			options.add("pct");
		}

		if (doRank) {
			// The direction is checked only once ranking is on, and the check ignores case, so
			// "DESC" is accepted.
			if (!"asc".equalsIgnoreCase(rankDir) && !"desc".equalsIgnoreCase(rankDir)) {
				throw new Exception("\"rank\".\"dir\" must be \"asc\" or \"desc\".");
			}
			// Ascending rank ranks the negated value.
			body = expr.call("rank", "asc".equalsIgnoreCase(rankDir) ? expr.negate_op(body) : body);
			options.add("rank");
		}

		boolean hasOptions = !options.isEmpty();
		String rawAlias = ToolArgUtils.optNonBlankString(measObj, "as");
		if (rawAlias == null) {
			// A generated alias lists the applied options in application order. For example, agg
			// "sum" of "sales" with where and rank gives "sum_sales_where_rank".
			rawAlias = hasOptions ? colName + "_" + String.join("_", options) : colName;
		}

		// A bare undecorated named measure is the column itself: the output
		// column takes the measure's own name with no new column to compute.
		if (isMeasure && !hasOptions && rawAlias.equals(measure)) {
			window.columnsAppend(new DiveGrammar.WindowColumn(measure));
			return new MeasureColumn(measure, measure);
		}

		// This check is reached only with options set. An option-decorated column under the
		// measure's own name would shadow the declared measure in the alias namespace.
		if (hasOptions && rawAlias.equals(measure)) {
			throw new Exception("A new column for measure \"" + measure
				+ "\" with options can't reuse the measure's own name; set \"as\" to a distinct alias.");
		}

		// The engine-facing Calc gets a prefixed name; the raw alias stays the
		// display label (returned in columnAliases).
		String calcName = INTERNAL_CALC_PREFIX + rawAlias;
		DiveGrammar.Calc calc = new DiveGrammar.Calc(calcName);
		calc.setExpression(body);
		dive
			.getCplan()
			.columnOperationsAppend(calc);

		window.columnsAppend(new DiveGrammar.WindowColumn(calcName));
		return new MeasureColumn(calcName, rawAlias);
	}

	// ---- filters[] ---------------------------------------------------------

	/** A filter entry is a measure filter iff it names a {@code "measure"}. */
	private static boolean _isMeasureFilter(JSONObject entry) {
		return ToolArgUtils.optNonBlankString(entry, "measure") != null;
	}

	/**
	 * Compiles one filters[] entry into a boolean {@link Expression}. A filter
	 * binds a {@code dim} (value) or a {@code measure} (calc) with exactly one
	 * comparator.
	 *
	 * <p>Supported comparators: {@code in}, {@code not_in}, {@code between}
	 * (inclusive range), {@code gt}/{@code gte}/{@code lt}/{@code lte},
	 * {@code eq}, and {@code like} (dim-only substring, via
	 * {@code index(x, pattern) > 0}). Values are converted by
	 * {@link #_parseFilterValue}.</p>
	 */
	static Expression _compileFilter(
		ExprGen gen, JSONObject filter, Map<String, String> dimensionColumnTypes
	) throws Exception {
		String dim = ToolArgUtils.optNonBlankString(filter, "dim");
		String measure = ToolArgUtils.optNonBlankString(filter, "measure");

		if (dim == null && measure == null) {
			throw new Exception("A filters entry must have \"dim\" or \"measure\".");
		}
		if (dim != null && measure != null) {
			throw new Exception("A filters entry must have only one of \"dim\" or \"measure\".");
		}

		if (ToolArgUtils.hasValue(filter, "period")) {
			// Period buckets aren't supported on filters; point at the date-range form.
			throw new Exception(
				"\"period\" is not supported on filters yet. To filter a "
					+ "date range, use \"between\" with {\"date\":\"YYYY-MM-DD\"} "
					+ "values instead, e.g. {\"dim\":\""
					+ (dim != null ? dim : "<dim>")
					+ "\", \"between\":[{\"date\":\"2023-01-01\"}, {\"date\":\"2023-12-31\"}]}."
			);
		}

		List<String> comparators = new ArrayList<>();
		for (String k : COMPARATOR_KEYS) {
			if (ToolArgUtils.hasValue(filter, k)) {
				comparators.add(k);
			}
		}
		// Zero comparators pass this check and reach the final exception at the end.
		if (comparators.size() > 1) {
			throw new Exception(
				"A filters entry must have exactly one comparator; got "
					+ String.join(", ", comparators)
					+ ". For a range, use \"between\": [lo, hi] instead of "
					+ "combining separate comparators."
			);
		}

		boolean isMeasure = (measure != null);
		String target = isMeasure ? measure : dim;

		// A measure filter compares a measure via calc(..); a dim filter
		// compares a raw dimension column via value(..).
		Expression column = isMeasure
			? gen.call("calc", gen.literal(target))
			: gen.call("value", gen.literal(target));

		// Both keys present already failed above, so negate picks exactly one array.
		if (ToolArgUtils.hasValue(filter, "in") || ToolArgUtils.hasValue(filter, "not_in")) {
			boolean negate = ToolArgUtils.hasValue(filter, "not_in");
			JSONArray valsArr = filter.getJSONArray(negate ? "not_in" : "in");

			List<Expression> args = new ArrayList<>();
			args.add(column);
			for (int i = 0; i < valsArr.length(); i++) {
				args.add(_parseFilterValue(gen, valsArr.get(i), target, isMeasure, dimensionColumnTypes));
			}
			Expression member = gen.call("is_in", args);
			return negate ? gen.not_op(member) : member;
		}

		if (ToolArgUtils.hasValue(filter, "between")) {
			JSONArray range = filter.getJSONArray("between");
			if (range.length() != 2) {
				throw new Exception("\"between\" requires exactly two values.");
			}
			Expression lo = _parseFilterValue(gen, range.get(0), target, isMeasure, dimensionColumnTypes);
			Expression hi = _parseFilterValue(gen, range.get(1), target, isMeasure, dimensionColumnTypes);
			// Both ends are inclusive: lo <= column <= hi.
			return gen.and_op(gen.greater_than_or_equal_op(column, lo), gen.less_than_or_equal_op(column, hi));
		}

		if (ToolArgUtils.hasValue(filter, "like")) {
			if (isMeasure) {
				throw new Exception("\"like\" can only be used on a dimension filter.");
			}
			Expression pattern = gen.literal(filter.getString("like"));
			// The pattern is passed as-is to index(), and a match is any result above 0.
			return gen.greater_than_op(gen.call("index", column, pattern), gen.literal(0L));
		}

		if (ToolArgUtils.hasValue(filter, "gt")) {
			return gen.greater_than_op(column, _parseFilterValue(gen, filter.get("gt"), target, isMeasure, dimensionColumnTypes));
		}
		if (ToolArgUtils.hasValue(filter, "gte")) {
			return gen.greater_than_or_equal_op(
				column, _parseFilterValue(gen, filter.get("gte"), target, isMeasure, dimensionColumnTypes));
		}
		if (ToolArgUtils.hasValue(filter, "lt")) {
			return gen.less_than_op(column, _parseFilterValue(gen, filter.get("lt"), target, isMeasure, dimensionColumnTypes));
		}
		if (ToolArgUtils.hasValue(filter, "lte")) {
			return gen.less_than_or_equal_op(column, _parseFilterValue(gen, filter.get("lte"), target, isMeasure, dimensionColumnTypes));
		}
		if (ToolArgUtils.hasValue(filter, "eq")) {
			return gen.equal_op(column, _parseFilterValue(gen, filter.get("eq"), target, isMeasure, dimensionColumnTypes));
		}

		throw new Exception(
			"A filters entry must have one of: in, not_in, between, like, "
				+ "gt, gte, lt, lte, eq."
		);
	}

	/**
	 * Converts one filter comparator value to an Expression. A measure filter
	 * needs a numeric value. A {@code {"date":"YYYY-MM-DD"}} value, or an ISO
	 * date on a {@code "date"}-typed dimension, becomes a date literal; any
	 * other value is wrapped in {@code _parse_as(<value>, <target>)}.
	 */
	static Expression _parseFilterValue(
		ExprGen gen, Object value, String target, boolean isMeasure,
		Map<String, String> dimensionColumnTypes
	) throws Exception {
		if (isMeasure) {
			// A measure filter compares a numeric aggregate, so the value must be a
			// number; reject anything that isn't one.
			double num;
			// JSON numbers are widened to double. Strings such as "12.5" are parsed; anything else
			// that fails to parse is rejected with a message.
			if (value instanceof Number number) {
				num = number.doubleValue();
			} else {
				try {
					num = Double.parseDouble(String.valueOf(value));
				} catch (NumberFormatException e) {
					throw new Exception(
						"Measure filter on \"" + target
							+ "\" requires a numeric value, got \"" + value + "\"."
					);
				}
			}

			return gen.literal(num);
		}

		if (value instanceof JSONObject obj) {
			// A JSON object is accepted only with a "date" key; any other object is an error.
			String iso = obj.optString("date", null);
			if (iso != null) {
				return _dateLiteral(gen, iso, target);
			}
			throw new Exception(
				"Invalid filter value for \"" + target
					+ "\"; expected a string, number, boolean, or "
					+ "{\"date\": \"YYYY-MM-DD\"}."
			);
		}

		// This dimension's harvested type (see fetchDimensionColumnTypes); a miss
		// falls through to the plain _parse_as form.
		String targetType = (dimensionColumnTypes != null) ? dimensionColumnTypes.get(target) : null;

		// For example, "2023-05-01" on a date-typed dimension becomes date(2023, 5, 1), while "May
		// 2023" goes to _parse_as.
		if ("date".equals(targetType)) {
			// A date-typed dimension: ISO dates become date literals, anything
			// else is left to _parse_as.
			String iso = String.valueOf(value);
			if (_isIsoDate(iso)) {
				return _dateLiteral(gen, iso, target);
			}
			return gen.call("_parse_as", gen.literal(iso), gen.literal(target));
		}

		// Dimensions with a non-date type, or with no known type, always use _parse_as with the
		// dimension name.
		return gen.call("_parse_as", gen.literal(String.valueOf(value)), gen.literal(target));
	}

	/**
	 * Whether {@code iso} is a {@code YYYY-MM-DD} calendar date (the shape
	 * {@link #_dateLiteral} accepts).
	 */
	static boolean _isIsoDate(String iso) {
		try {
			// The parse is strict ISO: "2023-5-1" and "2023-02-30" both return false.
			LocalDate.parse(iso);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	// ---- helpers -----------------------------------------------------------

	/**
	 * Renders a {@code YYYY-MM-DD} filter value as a date literal
	 * {@code date(yyyy, M, d)}, with no time-of-day arguments.
	 */
	static Expression _dateLiteral(ExprGen gen, String iso, String dimension) throws Exception {
		LocalDate date;
		try {
			date = LocalDate.parse(iso);
		} catch (DateTimeParseException e) {
			throw new Exception(
				"Date filter value \"" + iso + "\" for \"" + dimension
					+ "\" must be in ISO format (YYYY-MM-DD)."
			);
		}

		// For example, "2023-12-31" renders as date(2023, 12, 31), and leading zeros are dropped
		// by the int parts.
		return gen.call("date",
			gen.literal(date.getYear()), gen.literal(date.getMonthValue()), gen.literal(date.getDayOfMonth()));
	}

	static void _requireUniqueAlias(Set<String> taken, String alias) throws Exception {
		// Rows and measures share one alias namespace, so a row "region" and a measure with
		// "as":"region" collide here.
		if (!taken.add(alias)) {
			throw new Exception("Duplicate column alias \"" + alias + "\"; use \"as\" to disambiguate.");
		}
	}

}
