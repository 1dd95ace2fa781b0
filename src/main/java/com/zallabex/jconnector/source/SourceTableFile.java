package com.zallabex.jconnector.source;

import com.zallabex.jconnector.fields.Fields;
import com.zallabex.jconnector.fields.Summary;
import com.zallabex.jconnector.fields.SummaryDefinition;
import com.zallabex.jconnector.fields.SummaryDefinitionAverage;
import com.zallabex.jconnector.fields.SummaryDefinitionPercentTotal;
import com.zallabex.jconnector.fields.SummaryDefinitionRatio;
import com.zallabex.jconnector.fields.SummaryDefinitionSimple;
import com.zallabex.jconnector.fields.SummaryDefinitionSumDiff;
import com.zallabex.jconnector.fields.SummaryDefinitionTotal;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ChartBulletBar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayBullet;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayText;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnExpandAssociations;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandSubcolumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandSubcolumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableSource;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartScale;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.WidthAttribute;
import com.zallabex.springboard.util.DiError;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A part of a source file definition specific to table analysis
 * It provides a means to configure table defaults in the file.
 * Meant for generating tables/table export
 */
public class SourceTableFile
{
    /** The name of the column expand for showing the chart */
    public static final String CHART_EXPAND_NAME = "Chart";

    /**
     * Build the AnalysisTableFile this uses information that was
     * abstracted from table analysis and uses it to make a new table
     * file
     * @param sourcePath An optional path to the source file if one exists
     * @param sourceRsrc The source resource
     * @param sourceTable An optional source table
     * @param sourceFields The source fields
     * @return The generated table file
     * @throws DiError 
     */
    public static AnalysisTableFile makeTableFile(Path sourcePath,
            SourceResource sourceRsrc,
            SourceTable sourceTable,
            SourceFields sourceFields)
            throws DiError
    {
        // Set the source information
        TableSource usrSource = new TableSource();
        if (sourcePath != null)
            usrSource.setPath(sourcePath.toString());

        // Build the file info
        AnalysisTableFile usrFile = new AnalysisTableFile();
        usrFile.setSource(usrSource);

        // Get some common information: fields and expression generator
        ExprGen exprGen = new ExprGen();

        // Get the basic configuration object
        TableConfig usrConfig = new TableConfig();
        // A non-null source table marks this as a table scan. That turns on the custom-summary
        // filter and all the leaf column handling below.
        boolean isScan = sourceTable != null;

        // Pull out the dimensions
        List<SourceDimension> sourceDims = sourceFields.getDimensions();
        
        // Pull out the summaries
        List<Summary> summaries = new ArrayList<>(); // filtered summaries
        // Custom summaries are dropped here once, so every later loop sees the same filtered list.
        for (Summary summary : sourceFields.getSummaries())
        {
            // Ignore the custom summaries in a scan
            if (isScan && summary.isCustom())
                continue;
            summaries.add(summary);
        }

        // Generate the list of leaf columns not already used as
        // dimensions or summaries
        List<Name> leafColNames = new ArrayList<>();
        if (sourceTable != null)
        {
            // Only dimensions and the kept summaries reserve names. A column that shares its name
            // with a dropped custom summary is still added as a leaf column.
            Set<Name> existing = new HashSet<>();
            for (SourceDimension dim : sourceDims)
                existing.add(dim.getName());
            for (Summary summary: summaries)
                existing.add(summary.getName());
            // Leaf columns keep the order returned by getColumnNames. The "internal" usage check
            // ignores case.
            for (Name colName : sourceTable.getColumnNames())
            {
                SourceTableColumn col = sourceTable.getColumn(colName);

                // Don't add duplicate columns
                if (existing.contains(colName))
                    continue;

                // Don't add internal field columns
                if ("internal".equalsIgnoreCase(col.getDefaultUsage()))
                    continue;

                leafColNames.add(colName);
            }
        }
        
        // Setup default settings
        TableSettings usrSettings = new TableSettings();
        // These defaults are the same for every generated file and do not depend on the source.
        usrSettings.setEnableDimensionCountColumns(true);
        usrSettings.setRepeatDimensionValues(false);
        usrSettings.setTotalsLabel("Totals");
        usrSettings.setFocusedTotalsLabel("Group");

        usrConfig.setTableSettings(usrSettings);
        
        // Generate dimension configuration
        DimensionConfigs usrDims = new DimensionConfigs();
        for (SourceDimension sourceDim : sourceDims)
        {
            Name dimName = sourceDim.getName();
            String format = sourceDim.getFormat();
            SourceDimensionDefinition def = sourceDim.getDefinition();

            // Create the dimension, and the expression
            DimensionConfig usrDim = new DimensionConfig(dimName.toString());
            if (format != null)
                usrDim.setFormat(format);
            if (def != null)
            {
                // The dimension's own format is passed in, so the expression can depend on it. A
                // null expression leaves the dimension to its plain name.
                Expression expr = def.getExpression(format);
                if (expr != null)
                    usrDim.setExpression(expr);

                // Save the sort expression
                if (def instanceof SourceDimensionDefinitionDateRollup)
                {
                    // Only date rollups carry a separate sort expression. Other definitions sort
                    // on their own values.
                    SourceDimensionDefinitionDateRollup defRollup = (SourceDimensionDefinitionDateRollup)def;
                    Expression sortExpr = defRollup.getSortExpression();
                    if (sortExpr != null)
                        usrDim.setSortBy(sortExpr);
                }
            }

            // Add the dimension
            usrDims.dimensionsAppend(usrDim);
        }

        // If a table then add leaf columns preset as dimensions
        if (sourceTable != null)
        {
            // Suggested leaf dimensions go after the source dimensions, in leaf column order.
            for (Name leafColName : leafColNames)
            {
                SourceTableColumn col = sourceTable.getColumn(leafColName);
                if (col.getIsSuggestedDimension())
                {
                    DimensionConfig leafDim = new DimensionConfig(leafColName.toString());
                    usrDims.dimensionsAppend(leafDim);
                }
            }
        }

        usrConfig.setDimensionConfigs(usrDims);

        // Generate column configuration
        DiveColumnExpandConfigs usrColExpands = new DiveColumnExpandConfigs();
        for (Summary summary : summaries)
        {
            SummaryDefinition def = summary.getDefinition();
            // A summary with no expression gets no expansions. The column loop below makes the
            // same check, so expansions and columns stay paired.
            Expression measureExpr = TableFileUtil.getSummaryExpression(sourceFields, summary);
            if (measureExpr == null)
                continue;

            // Add the chart expansion
            usrColExpands.columnExpandsAppend(makeChartExpand(CHART_EXPAND_NAME,
                    summary, sourceTable, sourceFields));

            // Add the percent total expansion
            // We don't do this for expressions that either already have a percent
            // definition or are already relative
            boolean doPercentOfTotal = true;
            // These definitions are already relative or averaged, so a percent of their parent
            // would not mean anything.
            if (def instanceof SummaryDefinitionSumDiff ||
                def instanceof SummaryDefinitionPercentTotal ||
                def instanceof SummaryDefinitionAverage ||
                def instanceof SummaryDefinitionRatio)
                doPercentOfTotal = false;
            if (doPercentOfTotal)
            {
                // Create the expansion
                List<DiveColumnExpandSubcolumn> usrExpSubcols = new ArrayList<>();

                String displayName = "Percent Total";
                DiveColumnExpandSubcolumn percentExpSubcol = new DiveColumnExpandSubcolumn(displayName);
                percentExpSubcol.setLabel("%");

                DiveDataSettings percentData = new DiveDataSettings();
                // Builds measure * 100 / parent(measure). For example, a row value of 25 under a
                // parent of 200 gives 12.5.
                Expression percentExpr = exprGen.divide_op(
                        exprGen.multiply_op(measureExpr, exprGen.literal(100L)),
                        exprGen.call("parent", measureExpr));
                percentData.setExpression(percentExpr);

                percentExpSubcol.setData(percentData);

                ColumnDisplayText percentDisp = new ColumnDisplayText();
                // The value is already scaled by 100, so 12.5 displays as "12.5%".
                percentDisp.setFormat("#,0.0\"%\"");
                percentExpSubcol.setDisplay(percentDisp);

                usrExpSubcols.add(percentExpSubcol);

                // Create the column expand
                DiveColumnExpandConfig usrExpand = new DiveColumnExpandConfig(
                        displayName + ": " + summary.getName().toString());

                // Set the sub-columns, labels, and associations
                usrExpand.setSubcolumns(new DiveColumnExpandSubcolumns(usrExpSubcols));
                usrExpand.setLabel(displayName);

                ColumnExpandAssociations usrAssoc = new ColumnExpandAssociations();
                usrAssoc.associationsAppend(summary.getName().toString());
                usrExpand.setAssociations(usrAssoc);

                // Add the column expand
                usrColExpands.columnExpandsAppend(usrExpand);
            }
        }
        usrConfig.setDiveColumnExpandConfigs(usrColExpands);

        // Generate the summary columns (custom summaries were
        // already suppressed for a table scan)
        DiveColumnConfigs usrCols = new DiveColumnConfigs();
        // Column order is summaries first, then the leaf columns that are not dimensions.
        for (Summary summary : summaries)
        {
            Name sumName = summary.getName();
            DiveColumnConfig usrCol = new DiveColumnConfig(sumName.toString());

            // Build the expression, skip the summary if there is none
            Expression sumExpr = TableFileUtil.getSummaryExpression(sourceFields, summary);
            if (sumExpr == null)
                continue;

            // Add the column settings
            DiveDataSettings usrColData = new DiveDataSettings();
            usrColData.setExpression(sumExpr);
            usrCol.setData(usrColData);

            // Fix up the formats
            String sumFormat = getSummaryFormat(summary, sourceTable, sourceFields);
            if (sumFormat != null)
            {
                ColumnDisplayText usrColFormat = new ColumnDisplayText();
                usrColFormat.setFormat(sumFormat);

                usrCol.setDisplay(usrColFormat);
            }

            // Add the summary
            usrCols.columnsAppend(usrCol);
        }

        // Add leaf columns not suggested as a dimension, and
        // not added as dimensions
        if (sourceTable != null)
        {
            for (Name leafColName : leafColNames)
            {
                // Suggested dimensions have already been added
                SourceTableColumn col = sourceTable.getColumn(leafColName);
                // Skipping suggested dimensions means each leaf column appears once, either as a
                // dimension or as a column.
                if (col.getIsSuggestedDimension())
                    continue;

                // Create the column
                DiveColumnConfig leafColCfg = new DiveColumnConfig(leafColName.toString());

                // Set the expression for the column (we are not currently including filters)
                DiveDataSettings leafColData = new DiveDataSettings();
                // Refers to the column by its name as a string literal, with no filter applied.
                leafColData.setExpression(exprGen.call("calc", exprGen.literal(leafColName.toString())));
                leafColCfg.setData(leafColData);

                // Set the format
                String colFormat = _fixNumberFormats(sourceTable, leafColName);
                if (colFormat != null)
                {
                    ColumnDisplayText leafColDisp = new ColumnDisplayText();
                    leafColDisp.setFormat(colFormat);
                    leafColCfg.setDisplay(leafColDisp);
                }
                
                // Add the column
                usrCols.columnsAppend(leafColCfg);
            }
        }  
        usrConfig.setDiveColumnConfigs(usrCols);

        usrFile.setConfig(usrConfig);
        
        return usrFile;
    }

    /**
     * Make a chart expansion for this summary
     * @param expandName The name to use for the expander
     * @param summary The summary we are using
     * @param sourceTable Embedded table summary information if available
     * @param sourceFields Fields source information
     * @return A completely filled-out dive column configuration
     */
    static DiveColumnExpandConfig makeChartExpand(String expandName,
            Summary summary,
            SourceTable sourceTable,
            Fields sourceFields)
    {
        // Build a subcolumn that is a chart as the only measure for this
        // subcolumn
        DiveColumnExpandSubcolumn usrExpSubcol = new DiveColumnExpandSubcolumn(CHART_EXPAND_NAME);
        // The chart reuses the associated column's measure, and it has no totals row.
        usrExpSubcol.setInheritMeasure(true);
        usrExpSubcol.setTotals(false);
        ColumnDisplayBullet usrChartDisplay = new ColumnDisplayBullet();

        // With no table, or no format for the measure, the chart is built without a bar and so has
        // no value format.
        String format = getSummaryFormat(summary, sourceTable, sourceFields);
        if (format != null)
        {
            ChartBulletBar usrBullet = new ChartBulletBar();
            usrBullet.setValueFormat(format);
            usrChartDisplay.setBars(List.of(usrBullet));
        }
        ChartScale usrChartScale = new ChartScale();
        usrChartScale.setShowScale(false);
        usrChartDisplay.setScale(usrChartScale);

        usrExpSubcol.setDisplay(usrChartDisplay);

        StyleAttributes style = new StyleAttributes();
        style.setWidthAttribute(new WidthAttribute("100px"));
        usrExpSubcol.setStyle(style);

        List<DiveColumnExpandSubcolumn> usrExpSubcols = new ArrayList<>();
        usrExpSubcols.add(usrExpSubcol);

        // Create the column expand
        DiveColumnExpandConfig usrExpand = new DiveColumnExpandConfig(expandName);

        // Set the sub-columns, labels, and associations
        usrExpand.setSubcolumns(new DiveColumnExpandSubcolumns(usrExpSubcols));
        // The label is always CHART_EXPAND_NAME, even when expandName differs.
        usrExpand.setLabel(CHART_EXPAND_NAME);

        ColumnExpandAssociations usrAssoc = new ColumnExpandAssociations();
        usrAssoc.associationsAppend(summary.getName().toString());
        usrExpand.setAssociations(usrAssoc);

        return usrExpand;
    }

    /**
     * Get the summary display format
     * @param summary A summary
     * @return The format, or null if none applies
     */
    static String getSummaryFormat(Summary summary,
            SourceTable sourceTable,
            Fields fields)
    {
        String summaryFormat = null;
        if (summaryFormat == null)
        {
            // Definitions not listed here return null, and so do column-based ones when there is
            // no source table.
            SummaryDefinition sumDef = summary.getDefinition();
            if (sumDef instanceof SummaryDefinitionTotal)
            {
                Name columnName = ((SummaryDefinitionTotal)sumDef).getColumnName();
                summaryFormat = _fixNumberFormats(sourceTable, columnName);
            }
            else if (sumDef instanceof SummaryDefinitionSimple)
            {
                Name columnName = ((SummaryDefinitionSimple)sumDef).getColumnName();
                summaryFormat = _fixNumberFormats(sourceTable, columnName);
            }
            else if (sumDef instanceof SummaryDefinitionPercentTotal)
            {
                summaryFormat = "#,0.0\"%\"";
            }
            else if (sumDef instanceof SummaryDefinitionSumDiff)
            {
                // The format for a sum diff is the format of the summary used to
                // make the sum diff from
                Name summary1Name = ((SummaryDefinitionSumDiff)sumDef).getSummary1Name();
                // Summary references must not form a cycle, or this recursion does not end. An
                // unknown first summary gives null.
                Summary summary1 = fields.findSummary(summary1Name);
                if (summary1 != null)
                    summaryFormat = getSummaryFormat(summary1, sourceTable, fields);
            }
            else if (sumDef instanceof SummaryDefinitionAverage)
            {
                Name columnName = ((SummaryDefinitionAverage)sumDef).getColumnName();
                summaryFormat = _fixNumberFormats(sourceTable, columnName);
            }
            else if (sumDef instanceof SummaryDefinitionRatio)
            {
                // A ratio is formatted like its first (numerator) summary.
                Name summary1Name = ((SummaryDefinitionRatio)sumDef).getSummary1Name();
                Summary summary1 = fields.findSummary(summary1Name);
                if (summary1 != null)
                    summaryFormat = getSummaryFormat(summary1, sourceTable, fields);
            }
        }
        return summaryFormat;
    }

    /**
     * Fix number formats for a specific column
     */
    private static String _fixNumberFormats(SourceTable sourceTable,
            Name columnName)
    {
        // Returns null when there is no table or the column is not in it.
        String colFormat = null;
        SourceTableColumn col =
                sourceTable != null ? sourceTable.getColumn(columnName) : null;
        if ( col != null)
        {
            // An override applies only when the column has no format of its own. Fixed-100 and
            // double columns then both get two decimal places. Otherwise the column's own format
            // is used, which may be null.
            String overrideFormat = _getOverrideFormat(col);
            if (overrideFormat != null)
                colFormat = overrideFormat;
            else
                colFormat = col.getFormat();
        }
        return colFormat;        
    }

    /**
     * Get any override format for a column
     */
    private static String _getOverrideFormat(SourceTableColumn col)
    {
        // If it is fixed 100 then give it two digits after the dec
        if (col.getIsFixed100() && !col.hasFormat())
            return "#,#.00";

        // If it is a double then adjust the format
        if (col.getIsDouble() && !col.hasFormat())
            return "#,#.00";

        // No adjustment necessary
        return null;
    }
}
