/*
 * Keeps a source's field layout, held as three JSON arrays of dimensions, summaries and hidden
 * columns, in step with a table's current columns. update drops entries whose columns are gone,
 * recomputes summary expressions against what remains, then places every still-unreferenced column
 * into one of the arrays. The arrays are edited in place inside _json, so the instance itself
 * becomes the updated layout and nothing is returned.
 */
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
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceFields extends Fields {
    protected static final Name PROP_DEFAULT_DIMENSION = new Name("Default Dimension");

    private SourceFields(JSONObject json) {
        super(json);
    }

    public static SourceFields fromJson(JSONObject json) {
        return new SourceFields(json);
    }

    public static SourceFields create() {
        // All three arrays must exist, because update and setUsageInfo fetch them with
        // getJSONArray, which throws when a key is missing.
        JSONObject json = new JSONObject()
            .put("dimensions", new JSONArray())
            .put("summaries", new JSONArray())
            .put("hiddenColumns", new JSONArray());
        return new SourceFields(json);
    }

    public List<SourceDimension> getDimensions() {
        List<SourceDimension> result = new ArrayList<SourceDimension>();
        JSONArray array = getArray("dimensions");
        for (int i=0; i<array.length(); i++) {
            result.add(SourceDimension.fromJson(array.getJSONObject(i)));
        }
        return result;
    }

    public Name getDefaultDimension() {
        // Returns null when no default dimension is stored.
        return _json.has("defaultDimension")
            ? new Name(_json.getString("defaultDimension"))
            : null;
    }

    public void update(SourceTable table) {
        JSONArray dimensionsArray = _json.getJSONArray("dimensions");
        JSONArray summariesArray = _json.getJSONArray("summaries");
        JSONArray hiddenColumnsArray = _json.getJSONArray("hiddenColumns");
        // leftovers starts as every column and loses each one that a kept entry already uses;
        // whatever remains at the end is placed as a new entry.
        List<Name> columns = table.getColumnNames();
        // Take columns Region, Sales and Notes, with a dimension on Region and a summary on a
        // dropped column Cost. The Cost summary is removed, and Sales and Notes remain as
        // leftovers to be placed.
        ArrayList<Name> leftovers = new ArrayList<Name>(columns);

        // Remove deleted columns from dimensionsArray
        for ( int i=dimensionsArray.length() - 1; i >= 0; i--) {
            // Walking backwards means removing index i only shifts entries that have already been
            // checked.
            SourceDimension dimension = SourceDimension.fromJson(dimensionsArray.getJSONObject(i));
            SourceDimensionDefinition definition = dimension.getDefinition();
            // A dimension with no recognised definition is a plain column dimension, kept only
            // while its column still exists.
            if ( definition == null ) {
                Name columnName = dimension.getName();
                if (columns.contains(columnName)) {
                    leftovers.remove(columnName);
                } else {
                    dimensionsArray.remove(i);
                }
            }
            else if ( definition instanceof SourceDimensionDefinitionDateRollup ) {
                // A date rollup is kept while its source field exists, but it does not take that
                // column off leftovers, so the column can also be added on its own.
                Name sourceName = ((SourceDimensionDefinitionDateRollup) definition).getSourceField();
                if ( !columns.contains(sourceName) ) {
                    dimensionsArray.remove(i);
                }
            }
        }

        // Remove deleted columns from summaries
        for (int i=summariesArray.length() - 1; i >= 0; i--) {
            Summary summary = Summary.fromJson(summariesArray.getJSONObject(i));
            SummaryDefinition definition = summary.getDefinition();
            // Sum-difference and ratio summaries, like any other unlisted kind, are never removed
            // here and do not affect leftovers.
            if ( definition instanceof SummaryDefinitionSimple ) {
                Name columnName = ((SummaryDefinitionSimple) definition).getColumnName();
                if (columns.contains(columnName)) {
                    leftovers.remove(columnName);
                } else {
                    summariesArray.remove(i);
                }
            }
            else if ( definition instanceof SummaryDefinitionTotal) {
                Name columnName = ((SummaryDefinitionTotal)definition).getColumnName();
                if (columns.contains(columnName)) {
                    leftovers.remove(columnName);
                } else {
                    summariesArray.remove(i);
                }
            }
            else if ( definition instanceof SummaryDefinitionPercentTotal ) {
                Name columnName = ((SummaryDefinitionPercentTotal)definition).getColumnName();
                if (columns.contains(columnName)) {
                    leftovers.remove(columnName);
                } else {
                    summariesArray.remove(i);
                }
            }
            else if ( definition instanceof SummaryDefinitionCount ) {
                Name columnName = ((SummaryDefinitionCount) definition).getColumnName();
                // A count with no column is kept as it is.
                if ( columnName != null ) {
                    if (columns.contains(columnName)) {
                        leftovers.remove(columnName);
                    } else {
                        summariesArray.remove(i);
                    }
                }
            }
            else if ( definition instanceof SummaryDefinitionSumDiff ) {
            }
            else if (definition instanceof SummaryDefinitionAverage) {
                Name columnName = ((SummaryDefinitionAverage)definition).getColumnName();
                if (columns.contains(columnName)) {
                    leftovers.remove(columnName);
                } else {
                    summariesArray.remove(i);
                }
            }
            else if (definition instanceof SummaryDefinitionRatio) {
            }
        }

        // Update expressions in summaries.
        for (int i=0; i < summariesArray.length(); i++) {
            // Expressions are rebuilt only after all removals, so getSummaryExpression sees the
            // pruned layout; "total" summaries keep their stored expression.
            Summary summary = Summary.fromJson(summariesArray.getJSONObject(i));
            String type = summary.getDefinition().getType();
            if (type.equals("total")) {
                continue;
            }
            summariesArray.getJSONObject(i).put("expression", TableFileUtil.getSummaryExpression(this, summary).toString());
        }

        // Remove deleted columns from hidden columns
        for (int i=hiddenColumnsArray.length() - 1; i >= 0; i--) {
            // Hidden columns follow the plain-dimension rule: kept and taken off leftovers if
            // present, removed otherwise.
            HiddenColumn hiddenColumn = HiddenColumn.fromJson(hiddenColumnsArray.getJSONObject(i));
            Name hiddenColumnName = hiddenColumn.getName();
            if (columns.contains(hiddenColumnName)) {
                leftovers.remove(hiddenColumnName);
            } else {
                hiddenColumnsArray.remove(i);
            }
        }

        // Add remaining columns using default Usage, or by examining the column's data type.
        for (Name leftoverName : leftovers) {
            SourceTableColumn leftoverColumn = table.getColumn(leftoverName);
            String defaultUsage = leftoverColumn.getDefaultUsage();

            // Calling equalsIgnoreCase on the literal keeps a null default usage harmless; it
            // simply falls through to the type-based checks.
            if ("internal".equalsIgnoreCase(defaultUsage)) {
                ;  // Skip internal columns
            } else if ("dimension".equalsIgnoreCase(defaultUsage) && !leftoverColumn.isCalc()) {
                dimensionsArray.put(SourceDimension.create(leftoverName).toJson());
            } else if ("summary".equalsIgnoreCase(defaultUsage)) {
                summariesArray.put(Summary.create(leftoverName, SummaryDefinitionSimple.createSimple(leftoverName, null)).toJson());
            } else if ("available".equalsIgnoreCase(defaultUsage)) {
                hiddenColumnsArray.put(HiddenColumn.create(leftoverName).toJson());
            } else if (leftoverColumn.getIsSuggestedDimension()) {
                dimensionsArray.put(SourceDimension.create(leftoverName).toJson());
            } else if (leftoverColumn.getRequiredDimensions() == null &&
                       (leftoverColumn.getIsNumeric() || leftoverColumn.getHasUnknownType())) {
                summariesArray.put(Summary.create(leftoverName, SummaryDefinitionSimple.createSimple(leftoverName, null)).toJson());
            } else {
                hiddenColumnsArray.put(HiddenColumn.create(leftoverName).toJson());
            }
        }
    }

    public void setUsageInfo(CurrentUsageSession usage) {
        // Counts the dimensions as they stand after the last update, then lets Fields add its own
        // entries.
        JSONArray dimensions = _json.getJSONArray("dimensions");
        usage.put("fields.dimension-count", dimensions.length());
        super.setUsageInfo(usage);
    }
}
