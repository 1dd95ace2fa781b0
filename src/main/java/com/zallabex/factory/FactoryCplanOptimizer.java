/*
 * Builds a reduced copy of the factory's all-measures cplan. The copy keeps only the inputs,
 * dimensions and calcs needed by a set of scopes, or by a set of measures plus the scopes those
 * measures use. Inputs are filtered first. If no input remains, or scope filtering kept every
 * input, the result is empty and the caller falls back to the full file. Column operations are
 * then kept or dropped according to the scopes' data sets, their rule names, and measure
 * membership.
 */
package com.zallabex.factory;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.DiveGrammar.Calc;
import com.zallabex.spectre.grammars.DiveGrammar.ColumnOperation;
import com.zallabex.spectre.grammars.DiveGrammar.CplanFile;
import com.zallabex.spectre.grammars.DiveGrammar.CplanInput;
import com.zallabex.spectre.grammars.DiveGrammar.DataInput;
import com.zallabex.spectre.grammars.DiveGrammar.Dimension;
import com.zallabex.spectre.grammars.DiveGrammar.Input;
import com.zallabex.spectre.grammars.DiveGrammar.MultilevelInput;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Optimization of a cplan file for given list scopes or measures.
 * It makes small cplan files out of the all-measures.cplan file.
 */
public class FactoryCplanOptimizer
{
    /**
     * Optimize and return a cplan for given scopes
     */
    public static Optional<CplanFile> optimizeForScopes(Factory factory, Set<Name> scopeNames)
    {
        return _optimize(factory, scopeNames, null);
    }

    /**
     * Optimize and return a cplan for given measures
     */
    public static Optional<CplanFile> optimizeForMeasures(Factory factory, Set<Name> measureNames)
    {
        // Measures missing from the database are skipped. The union of the remaining measures'
        // scopes decides which inputs stay.
        FactoryDatabase db = factory.getDatabase();
        Set<Name> scopeNames = new HashSet<>();
        for (Name measureName : measureNames) {
            FactoryMeasure measure = db.getMeasure(measureName);
            if (measure == null) continue;
            scopeNames.addAll(measure.getScopeNames());
        }
        // Passing a non-null set selects measure mode in _optimize.
        return _optimize(factory, scopeNames, db.getDeepReferencedMeasures(measureNames));
    }

    /**
     * Result of filtering a list of inputs, combined upward through nested multilevel inputs.
     */
    private static enum FilterResult
    {
        REMOVE, // Get rid of this
        CHANGED, // Can't get rid of whole thing, but removed something inside
        AS_IS, // Keep as is
    }

    /**
     * Example: "Rule: R1 (Sales)" gives group 2 = "Sales", which is matched against data set
     * names.
     */
    private static Pattern RULE_RE = Pattern.compile("Rule: (.+) \\((.+)\\)");

    /**
     * Filter for either scopes (when referencedMeasures is null) or measures
     * (when referencedMeasures is not null).
     */
    private static Optional<CplanFile> _optimize(Factory factory, Set<Name> scopeNames, Set<Name> referencedMeasureNames)
    {
        // The filtering below edits the inputs and operations of this clone.
        CplanFile cplan = factory.getAllMeasuresCplanFile().clone();
        // Leave out comments, just makes things messy
        cplan.getSdl().setComments("");

        List<Input> inputs = cplan.getInputs();
        FilterResult inputsResult = filterInputs(inputs, scopeNames);
        // REMOVE means no input survived. AS_IS in scope mode means nothing was trimmed. Measure
        // mode continues past AS_IS because calcs can still be pruned.
        if (inputsResult == FilterResult.REMOVE) {
            return Optional.empty();
        } else if (inputsResult == FilterResult.AS_IS
        && referencedMeasureNames == null) {
            return Optional.empty();
        }
        cplan.setInputs(inputs);

        FactoryDatabase db = factory.getDatabase();
        Set<Name> dataSetNames = new HashSet<>();
        Set<Name> ruleNames = new HashSet<>();
        // Assumes each scope name resolves to a scope and each scope's data set resolves in the
        // database.
        for (Name scopeName : scopeNames) {
            FactoryScope scope = db.getScope(scopeName);
            Name dataSetName = scope.getDataSetName();
            dataSetNames.add(dataSetName);
            FactoryDataSet dataSet = db.getDataSet(dataSetName);
            ruleNames.addAll(dataSet.getRuleNames());
        }

        List<ColumnOperation> newOps = new ArrayList<>();
        for (ColumnOperation op : cplan.getColumnOperations()) {
            if (op instanceof Dimension) {
                Dimension dim = (Dimension) op;
                String rawName = dim.getRawName();
                Matcher match = RULE_RE.matcher(rawName);
                // A rule dimension is kept only if its data set belongs to one of the requested
                // scopes.
                if (match.matches()) {
                    Name ruleSet = new Name(match.group(2));
                    if (!dataSetNames.contains(ruleSet)) continue;
                } else {
                    // A dimension with an expression is always kept. One without an expression is
                    // kept only if its name is a rule of a requested data set.
                    if (dim.getRawExpression() == null
                    && !ruleNames.contains(new Name(rawName))) continue;
                }
            } else if (op instanceof Calc) {
                Calc calc = (Calc) op;
                Name measureName = new Name(calc.getRawName());
                // Measure mode keeps only deeply referenced measures. Scope mode keeps a calc only
                // if every scope of its measure is requested.
                if (referencedMeasureNames != null) {
                    if (!referencedMeasureNames.contains(measureName)) continue;
                } else {
                    FactoryMeasure measure = db.getMeasure(measureName);
                    if (!scopeNames.containsAll(measure.getScopeNames())) continue;
                }
            } else {
                // keep
            }
            // Reached only by kept operations; other operation types pass through unchanged.
            op.getSdl().setComments("");
            newOps.add(op);
        }
        cplan.setColumnOperations(newOps);

        return Optional.of(cplan);
    }

    private static FilterResult filterInputs(List<Input> inputs, Set<Name> scopeNames)
    {
        // Edits the list in place. Example: inputs [a,b,c] with scopes {b} removes a and c and
        // returns CHANGED with [b]. An empty list returns AS_IS.
        boolean keepAsIs = true;
        for (int i = 0; i < inputs.size(); i++) {
            Input input = inputs.get(i);
            FilterResult result = filterInput(input, scopeNames);

            if (result == FilterResult.REMOVE) {
                inputs.remove(i);
                // Steps back one so the element shifted into slot i is not skipped.
                i--;
            }

            if (result != FilterResult.AS_IS) {
                keepAsIs = false;
            }
        }

        // REMOVE means every input was dropped. AS_IS requires every input to come back AS_IS.
        if (keepAsIs) return FilterResult.AS_IS;
        else if (inputs.isEmpty()) return FilterResult.REMOVE;
        else return FilterResult.CHANGED;
    }

    private static FilterResult filterInput(Input input, Set<Name> scopeNames)
    {
        if (input instanceof MultilevelInput) {
            MultilevelInput multInput = (MultilevelInput) input;
            // The nested list is filtered in place and written back only when some of its inputs
            // were removed.
            List<Input> multInputs = multInput.getInputs();
            FilterResult v = filterInputs(multInputs, scopeNames);
            if (v == FilterResult.CHANGED) multInput.setInputs(multInputs);
            return v;
        } else if (input instanceof CplanInput) {
            // The all-measures file must not reference other cplans here.
            throw new SpectreInternalError("Unexpected cplan input in all-measures.cplan");
        } else if (input instanceof DataInput) {
            DataInput dataInput = (DataInput) input;
            // A data input is kept only when its raw name equals a requested scope name.
            if (scopeNames.contains(new Name(dataInput.getRawName()))) {
                dataInput.getSdl().setComments("");
                return FilterResult.AS_IS;
            } else {
                return FilterResult.REMOVE;
            }
        } else {
            throw new SpectreInternalError("Unexpected input type in all-measures.cplan");
        }
    }
}
