/*
 * Rewrites the three deprecated column-reference forms of the analysis table grammar into their
 * current equivalents and returns any other reference unchanged. Each deprecated form's column,
 * expand, subcolumn and dimension parts are moved into the newer nested reference objects.
 */
package com.zallabex.analysis;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

public class AnalysisDeprecations {
    public static AnalysisTableGrammar.ColumnReference fixDeprecatedColumnReference(AnalysisTableGrammar.ColumnReference columnReference) {
        // A deprecated expanded reference becomes an ExpandableColumnReference on the same column,
        // with the expand name and subcolumn attached as its expand.
        if (columnReference instanceof AnalysisTableGrammar.ExpandedColumnReferenceDeprecated deprecated) {
            AnalysisTableGrammar.ColumnExpandReferenceSubcolumn subcolumn =
                    new AnalysisTableGrammar.ColumnExpandReferenceSubcolumn(deprecated.getSubcolumnName());
            AnalysisTableGrammar.ColumnExpandReference expandReference =
                    new AnalysisTableGrammar.ColumnExpandReference(deprecated.getExpandName(), subcolumn);
            AnalysisTableGrammar.ExpandableColumnReference columnReferenceNew =
                    new AnalysisTableGrammar.ExpandableColumnReference(deprecated.getColumnName());
            columnReferenceNew.setExpand(expandReference);
            columnReference = columnReferenceNew;
        } else if (columnReference instanceof AnalysisTableGrammar.CrossColumnReferenceDeprecated deprecated) {
            // Each deprecated dimension supplies its value here and its name to the dimension list
            // below, both in the same stream order. The i-th value therefore belongs to the i-th
            // dimension: (region=EU, channel=web) gives values [EU, web] and names [region,
            // channel].
            AnalysisTableGrammar.CrossColumnReferenceAtValues atValues =
                    new AnalysisTableGrammar.CrossColumnReferenceAtValues(deprecated.getDimensions().stream().map(deprecatedDimension -> deprecatedDimension.getDimensionValue()).toList());
            AnalysisTableGrammar.CrossColumnReferenceColumn crossColumn =
                    new AnalysisTableGrammar.CrossColumnReferenceColumn(deprecated.getColumnName(), atValues);
            List<AnalysisTableGrammar.CrossColumnReferenceDimension> dimensions = deprecated.getDimensions().stream().map(deprecatedDimension -> new AnalysisTableGrammar.CrossColumnReferenceDimension(deprecatedDimension.getDimensionName())).toList();
            // Returns at once instead of reassigning columnReference, so the final return is
            // skipped.
            return new AnalysisTableGrammar.CrossColumnReference(new AnalysisTableGrammar.CrossColumnReferenceDimensions(dimensions), crossColumn);
        } else if (columnReference instanceof AnalysisTableGrammar.ExpandedCrossColumnReferenceDeprecated deprecated) {
            AnalysisTableGrammar.ColumnExpandReferenceSubcolumn subcolumn =
                    new AnalysisTableGrammar.ColumnExpandReferenceSubcolumn(deprecated.getSubcolumnName());
            AnalysisTableGrammar.ColumnExpandReference expandReference =
                    new AnalysisTableGrammar.ColumnExpandReference(deprecated.getExpandName(), subcolumn);
            AnalysisTableGrammar.CrossColumnReferenceAtValues atValues =
                    new AnalysisTableGrammar.CrossColumnReferenceAtValues(deprecated.getDimensions().stream().map(deprecatedDimension -> deprecatedDimension.getDimensionValue()).toList());
            atValues.setColumnExpand(expandReference);
            AnalysisTableGrammar.CrossColumnReferenceColumn crossColumn =
                    new AnalysisTableGrammar.CrossColumnReferenceColumn(deprecated.getColumnName(), atValues);
            List<AnalysisTableGrammar.CrossColumnReferenceDimension> dimensions = deprecated.getDimensions().stream().map(deprecatedDimension -> new AnalysisTableGrammar.CrossColumnReferenceDimension(deprecatedDimension.getDimensionName())).toList();
            return new AnalysisTableGrammar.CrossColumnReference(new AnalysisTableGrammar.CrossColumnReferenceDimensions(dimensions), crossColumn);
        }
        // Reached by non-deprecated references and by the rewritten expanded reference from the
        // first branch.
        return columnReference;
    }
}
