/*
 * Turns analysis-table dimensions into springboard column instructions. `dimensionInstruction`
 * builds a label column for a dimension, taking its label, style and repeat-label setting from the
 * dimension config and table. `dimensionCountInstruction` builds a right-aligned count column
 * whose measure comes from `dataAttributesForDimensionCount`.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.source.DimensionInfo;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimension;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.HorizontalAlignmentAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionLabel;
import com.zallabex.spectre.grammars.SpringboardGrammar.LabelCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.MeasureExpressionAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.RepeatLabelsAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableColumnInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableInstructionDisplay;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Optional;

class ConvertDimension {

    /**
     * The instruction id and second role depend on `isDataExpand`. Example: dimension `city` in
     * the main table gets id `dim:city` and roles `dimension-column` and `main-dimension-column`.
     */
    static LeafInstruction dimensionInstruction(AnalysisServerTable table, DiveWindowDimension dim, boolean isDataExpand) throws DiError {
        Name dimName = new Name(dim.getDimensionName());
        Optional<DimensionConfig> dimensionConfig = table.getDimensionConfigOrThrow(dim.getOrigin(), dimName);
        TableColumnInstruction dimInstr = new TableColumnInstruction((isDataExpand ? "dataexp-dim:" : "dim:") + dimName);
        dimInstr.roleAppend("dimension-column");
        dimInstr.roleAppend(isDataExpand ? "data-expand-dimension-column" : "main-dimension-column");
        String label = null;
        if (dimensionConfig.isPresent()) {
            label = table.replaceMacros(dimensionConfig.get().getRawLabel());
        }
        // Fallback when the config has no label: the first source dimension with an equal name is
        // used. The loop stops at that match even if it has no label, and a label still null
        // leaves the instruction without labels.
        if (label == null) {
            for (DimensionInfo di : table.sourceInfo.dimensions) {
                if (dimName.equals(di.name)) {
                    if (di.label.isPresent()) {
                        label = di.label.get();
                    }
                    break;
                }
            }
        }
        if (label != null) {
            dimInstr.setInstructionLabels(List.of(new InstructionLabel(label)));
        }
        dimInstr.setInstructionDisplay(new TableInstructionDisplay(new LabelCellDisplay()));

        // Style attributes come from `ConvertColumn` only when a dimension config exists;
        // otherwise they stay unset until the next step.
        dimensionConfig.flatMap(dc -> ConvertColumn.styleAttributes(table, dc)).ifPresent(dimInstr::setStyleAttributes);

        // Reuses any style attributes set just above, so adding the repeat-labels setting does not
        // discard the configured styles.
        if (!table.areDimensionValuesRepeated()) {
            StyleAttributes attrs = dimInstr.getStyleAttributes();
            if (attrs == null) {
                attrs = new StyleAttributes();
            }
            attrs.setRepeatLabelsAttribute(new RepeatLabelsAttribute("no"));
            dimInstr.setStyleAttributes(attrs);
        }
        return dimInstr;
    }

    static LeafInstruction dimensionCountInstruction(AnalysisServerTable table, Name dimName) throws DiError {
        Optional<DimensionConfig> dimensionConfig = table.getDimensionConfigOrThrow(table.getTableFile().getOrigin(), dimName);
        TableColumnInstruction countInstr = new TableColumnInstruction("count:" + dimName);
        countInstr.roleAppend("dimension-count-column");
        // Without a config, both the label and the column name fall back to the dimension name,
        // and the expression stays null.
        String counted = dimensionConfig.map(dc -> table.replaceMacros(dc.getRawLabel())).orElse(dimName.toString());
        countInstr.setInstructionLabels(List.of(new InstructionLabel(counted)));

        String columnName = dimensionConfig.map(dc -> dc.getColumnName()).orElse(dimName.toString());
        Expression expression = dimensionConfig.map(dc -> dc.getRawExpression()).orElse(null);
        countInstr.setDataAttributes(dataAttributesForDimensionCount(columnName, expression));

        StyleAttributes styleAttrs = new StyleAttributes();
        styleAttrs.setHorizontalAlignmentAttribute(new HorizontalAlignmentAttribute("right"));
        countInstr.setStyleAttributes(styleAttrs);

        return countInstr;
    }

    /**
     * A dimension defined by an expression is counted with `ucount(expression)`; otherwise the
     * column is counted with `dimcount`. Example: dimension `city` with no config gives
     * `dimcount("city")`.
     */
    static DataAttributes dataAttributesForDimensionCount(String columnName, Expression expression) {
        DataAttributes attrs = new DataAttributes();
        ExprGen gen = new ExprGen();
        Expression measureExpr;
        if (expression != null) {
            measureExpr = gen.call("ucount", expression);
        }
        else {
            measureExpr = gen.call("dimcount", gen.literal(columnName));
        }
        attrs.setMeasureExpressionAttribute(new MeasureExpressionAttribute(measureExpr));
        return attrs;
    }

}
