package com.zallabex.jconnector.source;

import com.zallabex.jconnector.fields.Fields;
import com.zallabex.jconnector.fields.HiddenColumn;
import com.zallabex.jconnector.fields.Summary;
import com.zallabex.jconnector.fields.SummaryDefinition;
import com.zallabex.jconnector.fields.SummaryDefinitionAverage;
import com.zallabex.jconnector.fields.SummaryDefinitionCount;
import com.zallabex.jconnector.fields.SummaryDefinitionPercentTotal;
import com.zallabex.jconnector.fields.SummaryDefinitionRatio;
import com.zallabex.jconnector.fields.SummaryDefinitionSimple;
import com.zallabex.jconnector.fields.SummaryDefinitionSumDiff;
import com.zallabex.jconnector.fields.SummaryDefinitionTotal;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.report.ReportFields;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayText;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnExpand;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DropColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DropDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableWindows;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableFileUtil {

	/**
	 * Builds the expression for a summary definition. Sum, difference and ratio definitions look
	 * up other summaries by name in fields and recurse into them. A null result means the summary
	 * cannot be computed, and callers then skip it or drop its expression.
	 */
	public static Expression getSummaryExpression(Fields fields, Summary summary) {
		ExprGen exprGen = new ExprGen();
		SummaryDefinition definition = summary.getDefinition();
		if (definition instanceof SummaryDefinitionSimple simpleDef) {
			Name colName = simpleDef.getColumnName();
			String sumType = simpleDef.getSummaryType();
			if (sumType != null) {
				return exprGen.call(sumType, exprGen.call("value", exprGen.literal(colName.toString())));
			}

			// With no summary type the column's own calc is referenced rather than aggregated.
			return exprGen.call("calc", exprGen.literal(colName.toString()));
		} else if (definition instanceof SummaryDefinitionTotal totalDef) {
			return exprGen.call("sum", exprGen.call("value", exprGen.literal(totalDef.getColumnName().toString())));
		} else if (definition instanceof SummaryDefinitionPercentTotal percentDef) {
			Name col = percentDef.getColumnName();
			// Multiplying by 100 before the parent division means a row sum of 25 under a parent
			// sum of 200 becomes 2500 divided by 200.
			return exprGen.divide_op(
					exprGen.multiply_op(
							exprGen.call("sum", exprGen.call("value", exprGen.literal(col.toString()))),
							exprGen.literal(100L)),
					exprGen.call("parent",
							exprGen.call("sum", exprGen.call("value", exprGen.literal(col.toString())))));
		} else if (definition instanceof SummaryDefinitionCount countDef) {
			Name colName = countDef.getColumnName();
			// With no column, the summary counts rows; with a column, it counts distinct values of
			// that column.
			if (colName == null) {
				return exprGen.call("count");
			}

			return exprGen.call("dimcount", exprGen.call("value", exprGen.literal(colName.toString())));
		} else if (definition instanceof SummaryDefinitionSumDiff sumDiffDef) {
			Summary summary1 = fields.findSummary(sumDiffDef.getSummary1Name());
			Summary summary2 = fields.findSummary(sumDiffDef.getSummary2Name());
			// If either operand is missing from fields, the whole summary has no expression rather
			// than a partial one.
			if (summary1 == null || summary2 == null) {
				return null;
			}

			if (sumDiffDef.isSum()) {
				return exprGen.add_op(getSummaryExpression(fields, summary1),
						getSummaryExpression(fields, summary2));
			} else {
				return exprGen.subtract_op(getSummaryExpression(fields, summary1),
						getSummaryExpression(fields, summary2));
			}
		} else if (definition instanceof SummaryDefinitionAverage averageDef) {
			return exprGen.call("average",
					exprGen.call("value", exprGen.literal(averageDef.getColumnName().toString())));
		} else if (definition instanceof SummaryDefinitionRatio ratioDef) {
			Summary summary1 = fields.findSummary(ratioDef.getSummary1Name());
			Summary summary2 = fields.findSummary(ratioDef.getSummary2Name());
			if (summary1 == null || summary2 == null) {
				return null;
			}

			return exprGen.divide_op(getSummaryExpression(fields, summary1),
					getSummaryExpression(fields, summary2));
		} else {
			// Other definition types have no generated expression
			return null;
		}
	}

	/**
	 * For each summary in the JSON from toJson, writes the resolved expression text, or removes
	 * any previous expression when the summary no longer resolves.
	 */
	public static void updateSummaryExpressions(ReportFields reportFields, Fields allFields) {
		JSONObject reportFieldsObj = reportFields.toJson();
		JSONArray summariesObj = reportFieldsObj.optJSONArray("summaries");
		if (summariesObj == null) {
			return;
		}

		for (int i = 0; i < summariesObj.length(); i++) {
			JSONObject summaryObj = summariesObj.getJSONObject(i);
			Summary summary = Summary.fromJson(summaryObj);
			Expression expr = getSummaryExpression(allFields, summary);
			if (expr != null) {
				summaryObj.put("expression", expr.toString());
			} else {
				summaryObj.remove("expression");
			}
		}
	}

	/**
	 * The hidden column set built here drives all three passes, and a missing table config is
	 * created even if the passes then add nothing.
	 */
	public static void applyReportFieldsToTableFile(AnalysisTableFile tableFile, SourceTable table, Fields fields,
			ReportFields reportFields) {
		// Insertion order is kept so newly appended drop entries follow the report's hidden column
		// order.
		LinkedHashSet<Name> hiddenColumnNames = new LinkedHashSet<>();
		for (HiddenColumn col : reportFields.getHiddenColumns()) {
			hiddenColumnNames.add(col.getName());
		}

		TableConfig tableConfig = tableFile.getConfig();
		if (tableConfig == null) {
			tableConfig = new TableConfig();
			tableFile.setConfig(tableConfig);
		}

		_applyReportSummaries(tableConfig, table, fields, reportFields, hiddenColumnNames);
		_applyReportExpands(tableConfig, table, fields, reportFields, hiddenColumnNames);
		_applyReportDimensionDrops(tableConfig, hiddenColumnNames);
	}

	/**
	 * Every expand whose name starts with this prefix is treated as generated from a report
	 * summary, and it is removed once no matching custom summary remains, whoever created it.
	 */
	private static final Name CHART_EXPAND_PREFIX = new Name("Report Chart: ");

	private static Name _chartExpandName(Name summaryName) {
		return new Name(CHART_EXPAND_PREFIX.toString() + summaryName.toString());
	}

	private static void _applyReportExpands(TableConfig tableConfig, SourceTable table, Fields fields,
			ReportFields reportFields, Set<Name> hiddenColumns) {
		// Map of Chart expand name -> DiveColumnExpandConfig for current report
		// Custom summaries
		LinkedHashMap<Name, DiveColumnExpandConfig> reportExpands = new LinkedHashMap<>();
		for (Summary summary : reportFields.getSummaries()) {
			Name summaryName = summary.getName();
			// This filter must match the one in _applyReportSummaries, so that each generated
			// column config has a matching chart expand.
			if (!summary.isCustom() || hiddenColumns.contains(summaryName)) {
				continue;
			}

			// Only care about ones that will have expression. Skip ones where
			// expression can't be calculated
			Expression expr = getSummaryExpression(fields, summary);
			if (expr == null) {
				continue;
			}

			Name exName = _chartExpandName(summaryName);
			reportExpands.put(exName, SourceTableFile.makeChartExpand(exName.toString(), summary, table, fields));
		}

		DiveColumnExpandConfigs expandConfigs = tableConfig.getDiveColumnExpandConfigs();
		if (expandConfigs == null) {
			// No expand section is created when there is nothing to put in it.
			if (reportExpands.isEmpty()) {
				return; // Nothing to do
			}

			expandConfigs = new DiveColumnExpandConfigs();
			tableConfig.setDiveColumnExpandConfigs(expandConfigs);
		}

		// Go through existing chart expands in table file and update based on current
		// summaries
		List<DiveColumnExpandConfig> columnExpands = expandConfigs.getColumnExpands();
		// Walk backwards so removing an entry by index never shifts an entry that has not been
		// visited yet.
		for (int i = columnExpands.size() - 1; i >= 0; i--) {
			DiveColumnExpandConfig config = columnExpands.get(i);
			Name exName = new Name(config.getExpandName());
			if (reportExpands.containsKey(exName)) {
				// If report still has this summary, update expand with
				// current report's expand
				expandConfigs.columnExpandsSet(i, reportExpands.remove(exName));
			} else if (exName.startsWith(CHART_EXPAND_PREFIX)) {
				// If previously had summary expand that isn't there anymore,
				// remove it
				expandConfigs.columnExpandsRemove(i);
			}
		}

		// Add any new summary expands that weren't there before
		for (DiveColumnExpandConfig exConfig : reportExpands.values()) {
			// Summaries that had no expand before are appended after the existing entries, in
			// report order.
			expandConfigs.columnExpandsAppend(exConfig);
		}

	}

	private static void _applyReportSummaries(TableConfig tableConfig, SourceTable table, Fields fields,
			ReportFields reportFields, Set<Name> hiddenColumns) {
		// Map of column -> summary from current report
		LinkedHashMap<Name, Summary> reportSummaries = new LinkedHashMap<>();
		for (Summary summary : reportFields.getSummaries()) {
			Name summaryName = summary.getName();
			if (!summary.isCustom() || hiddenColumns.contains(summaryName)) {
				continue;
			}

			// Only care about ones that will have expression. Skip ones where
			// expression can't be calculated
			Expression expr = getSummaryExpression(fields, summary);
			if (expr == null) {
				continue;
			}

			reportSummaries.put(summaryName, summary);
		}

		DiveColumnConfigs columnConfigs = tableConfig.getDiveColumnConfigs();
		if (columnConfigs == null) {
			columnConfigs = new DiveColumnConfigs();
			tableConfig.setDiveColumnConfigs(columnConfigs);
		}

		// Include other columns even if we have an empty report
		columnConfigs.setIncludeOtherColumns(true);

		// Go through existing column config in table file and figure out which
		// to keep/remove based on current summaries
		List<DiveColumnConfig> columns = columnConfigs.getColumns();
		for (int i = columns.size() - 1; i >= 0; i--) {
			DiveColumnConfig config = columns.get(i);
			Name name = new Name(config.getColumnName());
			if (hiddenColumns.contains(name)) {
				// If the column is hidden now, remove config entirely
				columnConfigs.columnsRemove(i);
			} else if (reportSummaries.containsKey(name)) {
				// Otherwise, if report still has this summary, update column
				// with current report's summary
				Summary summary = reportSummaries.remove(name);
				// The existing config keeps its place and display settings; only its expression,
				// and its format if none was set, change.
				_applySummaryToColumnConfig(config, summary, table, fields);
			}
		}

		// Add any new summaries that weren't there before
		for (Summary summary : reportSummaries.values()) {
			DiveColumnConfig colConfig = new DiveColumnConfig(summary.getName().toString());
			_applySummaryToColumnConfig(colConfig, summary, table, fields);
			columnConfigs.columnsAppend(colConfig);
		}

		// Handle dropped columns
		LinkedHashSet<Name> hiddenColSet = new LinkedHashSet<>(hiddenColumns);
		List<DropColumn> dropCols = columnConfigs.getDropColumns();
		for (int i = dropCols.size() - 1; i >= 0; i--) {
			DropColumn dropCol = dropCols.get(i);
			Name colName = new Name(dropCol.getColumnName());
			// The copy is consumed as drop entries are matched, so a name listed twice in the drop
			// list keeps only its last entry; the earlier duplicate finds the name already gone
			// and is removed.
			if (hiddenColSet.remove(colName)) {
				// If was hidden already and still hidden here, leave it
				continue;
			}

			// Otherwise remove from drop list
			columnConfigs.dropColumnsRemove(i);
		}

		// For hidden columns that aren't here yet, add them
		for (Name hiddenName : hiddenColSet) {
			columnConfigs.dropColumnsAppend(hiddenName.toString());
		}
	}

	private static void _applySummaryToColumnConfig(DiveColumnConfig colConfig, Summary summary, SourceTable table,
			Fields fields) {
		DiveDataSettings data = colConfig.getData();
		if (data == null) {
			data = new DiveDataSettings();
			colConfig.setData(data);
		}

		// Keep data settings and column name as was before, just set the expression
		data.setExpression(getSummaryExpression(fields, summary));

		// If no existing custom display settings, set default display format
		if (colConfig.getDisplay() == null) {
			String format = SourceTableFile.getSummaryFormat(summary, table, fields);
			if (format != null) {
				ColumnDisplayText textDisplay = new ColumnDisplayText();
				textDisplay.setFormat(format);
				colConfig.setDisplay(textDisplay);
			}
		}
	}

	private static void _applyReportDimensionDrops(TableConfig tableConfig, Set<Name> hiddenColumns) {
		DimensionConfigs dimConfigs = tableConfig.getDimensionConfigs();
		if (dimConfigs == null) {
			// Without hidden columns and without an existing section there is nothing to add or
			// remove.
			if (hiddenColumns.isEmpty()) {
				return; // Nothing to do
			}

			dimConfigs = new DimensionConfigs();
			tableConfig.setDimensionConfigs(dimConfigs);
		}

		// Include other dimensions even if we have no hidden columns
		dimConfigs.setIncludeOtherDimensions(true);

		// For any existing dimensions in the file that are marked as hidden now,
		// remove their configs entirely
		List<DimensionConfig> dimensions = dimConfigs.getDimensions();
		for (int i = dimensions.size() - 1; i >= 0; i--) {
			DimensionConfig config = dimensions.get(i);
			Name dimName = new Name(config.getColumnName());
			if (hiddenColumns.contains(dimName)) {
				dimConfigs.dimensionsRemove(i);
			}
		}

		// Now handle dropped dimensions
		LinkedHashSet<Name> hiddenColSet = new LinkedHashSet<>(hiddenColumns);
		List<DropDimension> dropDims = dimConfigs.getDropDimensions();
		for (int i = dropDims.size() - 1; i >= 0; i--) {
			DropDimension dropDim = dropDims.get(i);
			Name dimName = new Name(dropDim.getDimensionName());
			if (hiddenColSet.remove(dimName)) {
				// If was hidden already and still hidden here, leave it
				continue;
			}

			// Otherwise remove from drop list
			dimConfigs.dropDimensionsRemove(i);
		}

		// For hidden columns that aren't here yet, add them
		for (Name hiddenName : hiddenColSet) {
			dimConfigs.dropDimensionsAppend(hiddenName.toString());
		}
	}

	/*
	 * Create combined Fields with the given report's summaries plus any source
	 * summaries not already named there, for resolving summary expressions.
	 */
	public static Fields combineForResolution(Fields sourceFields, Fields otherReportFields) {
		// Report summaries come first and win, and a source summary is added only when its name is
		// not already taken.
		ArrayList<Summary> combinedSummaries = new ArrayList<Summary>(
				otherReportFields.getSummaries());

		HashSet<Name> hasSummaryNames = new HashSet<>();
		for (Summary summary : combinedSummaries) {
			hasSummaryNames.add(summary.getName());
		}

		for (Summary summary : sourceFields.getSummaries()) {
			if (hasSummaryNames.contains(summary.getName())) {
				continue;
			}

			combinedSummaries.add(summary);
			hasSummaryNames.add(summary.getName());
		}

		return ReportFields.create(combinedSummaries);
	}

	public static ReportFields transferSourceFields(Source source, ReportFields fields, boolean includeCustomSummaries) {
		ArrayList<Summary> allSummaries = new ArrayList<>(fields.getSummaries());
		ArrayList<HiddenColumn> allHidden = new ArrayList<>(fields.getHiddenColumns());

		// Get set of all names that were already in list, to avoid duplication
		HashSet<Name> hasTaken = new HashSet<>();
		for (Summary summary : allSummaries) {
			hasTaken.add(summary.getName());
		}

		for (HiddenColumn hidden : allHidden) {
			hasTaken.add(hidden.getName());
		}

		SourceFields sourceFields = source.getFields();
		for (Summary summary : sourceFields.getSummaries()) {
			// Non-custom source summaries are never copied into the report.
			if (!summary.isCustom()) {
				continue;
			}

			// Names are reserved even when custom summaries are not being included, so a source
			// hidden column sharing that name is skipped too.
			if (!hasTaken.add(summary.getName())) {
				continue; // Don't duplicate
			}

			// When custom summaries are excluded, their names are still reserved by the
			// hasTaken.add call above.
			if (includeCustomSummaries) {
				allSummaries.add(summary);
			}
		}

		for (HiddenColumn hidden : sourceFields.getHiddenColumns()) {
			if (!hasTaken.add(hidden.getName())) {
				continue; // Don't duplicate
			}

			allHidden.add(hidden);
		}

		return ReportFields.create(allSummaries, allHidden);
	}

	/**
	 * Expressions are resolved against report plus source summaries before the report takes the
	 * fields, so stored fields already carry current expressions.
	 */
	public static void setReportFields(Source source, Report masterReport, ReportFields reportFields,
			AnalysisTableFile tableFile) {
		// Define summary expressions in new fields based on their definitions
		Fields combinedFields = combineForResolution(source.getFields(), reportFields);
		updateSummaryExpressions(reportFields, combinedFields);

		masterReport.setFields(reportFields);
		masterReport.setFieldsFromSource(true); // report fields now follow the source

		applyReportFieldsToTableFile(tableFile, source.getTable(), combinedFields, reportFields);
	}

	/**
	 * Returns true only when the report was switched over; a null argument or a report already
	 * following the source gives false.
	 */
	public static boolean migrateReportFields(Source source, Report masterReport, AnalysisTableFile tableFile) {
		if (source == null || masterReport == null) {
			return false;
		}

		if (masterReport.getFieldsFromSource()) {
			return false; // Already good
		}

		// Switch master report to follow source fields
		return _takeOverSourceFields(source, masterReport, true, tableFile);
	}

	public static void initNewReportFields(Source source, Report masterReport) {
		if (source == null || masterReport == null) {
			return;
		}

		// Skip the source's custom summaries when its fields are report-owned
		boolean includeCustomSummaries = !source.getReportOwnedFields();
		_takeOverSourceFields(source, masterReport, includeCustomSummaries, null);
	}

	private static boolean _takeOverSourceFields(Source source, Report masterReport, boolean includeCustomSummaries,
			AnalysisTableFile tableFile) {
		// Add source field list merged with the current report's fields to
		// existing report
		ReportFields fields = masterReport.getFields();
		// A report with no fields starts from an empty list, so it simply receives the source
		// fields.
		if (fields == null) {
			fields = ReportFields.create();
		}

		ReportFields reportFields = transferSourceFields(source, fields, includeCustomSummaries);

		Fields combinedFields = combineForResolution(source.getFields(), reportFields);
		updateSummaryExpressions(reportFields, combinedFields);

		masterReport.setFields(reportFields);

		// New report now following the source fields
		masterReport.setFieldsFromSource(true);

		// Apply new fields to table file if we have one
		if (tableFile != null) {
			// Point chart-expand references at the renamed Chart expands before looking for
			// them.
			_renameChartExpandReferences(tableFile, reportFields);
			applyReportFieldsToTableFile(tableFile, source.getTable(), combinedFields, reportFields);
		}

		return true;
	}

	/*
	 * Repoint references to custom-summary Chart expands at the renamed
	 * "Report Chart: <name>" form. Runs before applyReportFieldsToTableFile(...) so
	 * the custom summary name lookup matches the renamed
	 * "Report Chart: <summaryName>" expand config.
	 */
	private static void _renameChartExpandReferences(AnalysisTableFile tableFile, ReportFields reportFields) {
		// Only Chart expands on dive window columns named after a custom report summary are
		// renamed; every other reference is left as it is.
		TableWindows windows = tableFile.getWindows();
		if (windows == null) {
			return;
		}

		HashSet<Name> customNames = new HashSet<>();
		for (Summary summary : reportFields.getSummaries()) {
			if (summary.isCustom()) {
				customNames.add(summary.getName());
			}
		}
		// With no custom summaries, no reference can need renaming.
		if (customNames.isEmpty()) {
			return;
		}

		for (Window window : windows.getWindows()) {
			if (!(window instanceof DiveWindow)) {
				continue;
			}

			DiveWindowColumns cols = ((DiveWindow) window).getColumns();
			if (cols == null) {
				continue;
			}

			for (DiveWindowColumnItem item : cols.getColumns()) {
				if (!(item instanceof DiveWindowColumn)) {
					continue;
				}

				DiveWindowColumn col = (DiveWindowColumn) item;
				DiveWindowColumnExpand expand = col.getExpand();
				// A null expand name fails this check, so such columns are skipped.
				if (expand == null || !"Chart".equals(expand.getExpandName())) {
					continue;
				}

				Name summaryName = new Name(col.getColumnName());
				if (customNames.contains(summaryName)) {
					expand.setExpandName(_chartExpandName(summaryName).toString());
				}
			}
		}
	}

}
