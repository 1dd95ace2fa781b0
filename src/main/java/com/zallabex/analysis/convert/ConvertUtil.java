/*
 * Builds filter expressions for the convert step. It ANDs or ORs child expressions, matches
 * dimension values per row, and hides blank lines. It also attaches quickview selection texts to
 * springboard defaults as parameters, and tests column expand associations.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.QuickviewResult;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.diveassist.Quickview;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

class ConvertUtil {
    /**
     * Collapses the list so a single child is returned unwrapped; only two or more children
     * produce an "and" call. An empty list gives Optional.empty().
     */
    static Optional<Expression> expressionConjunction(List<Expression> children) {
        if (children.isEmpty()) {
            return Optional.empty();
        } else if (children.size() == 1) {
            return Optional.of(children.get(0));
        } else {
            return Optional.of(new ExprGen().call("and", children));
        }
    }

    /**
     * Same collapsing rule as expressionConjunction, with an "or" call.
     */
    static Optional<Expression> expressionDisjunction(List<Expression> children) {
        if (children.isEmpty()) {
            return Optional.empty();
        } else if (children.size() == 1) {
            return Optional.of(children.get(0));
        } else {
            return Optional.of(new ExprGen().call("or", children));
        }
    }

    /**
     * Uses "value" rather than "dimension" for dimensions that have no expression.
     */
    static Expression expressionForDimensionValues(AnalysisServerTable config, List<Name> dnames, List<String> rows) throws DiError {
        return expressionForDimensionValues(config, dnames, rows, false);
    }

    /**
     * rows.get(i) is the text for dnames.get(i). Each pair becomes one equality, and all of them
     * are ANDed. If the sizes differ it throws BugError. Two empty lists pass that check but end
     * in the "unreachable" BugError, because the conjunction is empty.
     */
    static Expression expressionForDimensionValues(AnalysisServerTable config, List<Name> dnames, List<String> rows, boolean catch_dimensions) throws DiError {
        ExprGen gen = new ExprGen();

        List<Expression> conjunctions = new ArrayList<>();
        if (rows.size() != dnames.size()) throw new BugError("dimension/row mismatch");
        int cur = 0;
        for (Name dimName : dnames) {
            var maybeDc = config.getDimensionConfigOrThrow(Origin.empty(), dimName);
            Expression rawExpr = null;
            String rawCol = null;
            String rawFmt = null;
            if (maybeDc.isPresent()) {
                rawExpr = maybeDc.get().getRawExpression();
                rawCol = maybeDc.get().getColumnName();
                rawFmt = maybeDc.get().getFormat();
            }

            boolean isImplicit;
            // A format that is present still counts as implicit when the column is known numeric.
            // The column name comes from the config's column name if set, otherwise from the
            // dimension name. Unknown numeric status counts as not implicit.
            if (rawFmt == null) {
                // Implicit dimension by definition
                isImplicit = true;
            } else {
                Name parseAsColumn = rawCol != null ? new Name(rawCol) : dimName;
                isImplicit = config.isDimensionNumeric(parseAsColumn)
                    .or(() -> config.isCalcNumeric(parseAsColumn))
                    .orElse(false);
            }

            Expression colFun = rawExpr != null ? rawExpr : gen.literal(dimName.toString());
            // The format literal is passed to _parse_as only for non-implicit dimensions. For
            // example, row "x" on a formatted text dimension "d" gives _parse_as("x", "d", fmt),
            // while a numeric one gives _parse_as("x", "d").
            Expression valFun = isImplicit ?
                gen.call("_parse_as", gen.literal(rows.get(cur)), colFun) :
                gen.call("_parse_as", gen.literal(rows.get(cur)), colFun, gen.literal(rawFmt));

            // A dimension with an expression compares that expression itself. Otherwise it
            // compares value(name), or dimension(name) when catch_dimensions is set.
            if (rawExpr != null) {
                conjunctions.add(gen.equal_op(rawExpr, valFun));
            } else {
                conjunctions.add(gen.equal_op(gen.call(catch_dimensions ? "dimension" : "value", gen.literal(dimName.toString())), valFun));
            }

            cur++;
        }

        return expressionConjunction(conjunctions).orElseThrow(() -> new BugError("unreachable"));
    }

    static Expression expressionForHideBlankLines(String columnName, boolean isMeasure) {
        ExprGen gen = new ExprGen();
        // Builds not(is_null(catch(summary(col) or dimension(col), literal()))), using summary for
        // measures and dimension otherwise.
        return gen.not_op(gen.call("is_null", gen.call("catch", gen.call(isMeasure ? "summary" : "dimension", gen.literal(columnName)), gen.literal())));
    }

    /**
     * Adds a "__qv_value:" parameter for each replaced macro name. The text is taken from the live
     * session quickview, or else from the matching result in qr. Returns true and attaches the
     * parameters only when the target ends up with at least one definition, pre-existing ones
     * included.
     */
    static boolean addSpringboardParamsForAppliedMacros(AnalysisServerTable config, SpringboardGrammar.DefaultsBase target, List<QuickviewResult> qr, QuickviewSession QVSession) {
        SpringboardGrammar.Parameters parameters = target.getParameters();

        if (parameters == null) {
            parameters = new SpringboardGrammar.Parameters();
        }

        // The names go into a mutable copy so that parameters added during this call also block
        // duplicates.
        List<String> existingParams = new ArrayList<>(parameters.getParameterDefinitions().stream().map(definition -> definition.getName()).toList());

        for (Name s : config.getReplacedQuickviewValueMacros()) {
            String pname = "__qv_value:" + s;

            // A macro whose parameter is already defined, whether before the call or earlier in
            // it, is left alone.
            if (existingParams.contains(pname)) continue;

            Quickview qv = QVSession.findQuickview(s.toString());
            if (qv != null) {
                CommonGrammar.ParameterValuesSimple pvn = new CommonGrammar.ParameterValuesSimple();
                var selObj = qv.getSelectionObject();
                // All values becomes the localized "all-values" text; otherwise the selected data
                // is joined with ", ".
                if (selObj.allValues) {
                    pvn.setValues(List.of(config.uiEnv.getLocalString("all-values")));
                } else {
                    pvn.setValues(List.of(String.join(", ", selObj.data)));
                }

                parameters.parameterDefinitionsAppend(pname, pvn);
                existingParams.add(pname);
            }

            // Once the session supplied the text, the qr fallback is skipped.
            if (existingParams.contains(pname)) continue;

            for (QuickviewResult r : qr) {
                if (r.name.equals(s)) {
                    CommonGrammar.ParameterValuesSimple pvn = new CommonGrammar.ParameterValuesSimple();
                    // An empty Optional means all values, and a present but empty list means no
                    // values. Otherwise the indexes pick from population: selection [0,2] over
                    // [a,b,c] gives "a, c".
                    if (r.selection.isEmpty()) {
                        pvn.setValues(List.of(config.uiEnv.getLocalString("all-values")));
                    } else if (r.selection.get().size() == 0) {
                        pvn.setValues(List.of(config.uiEnv.getLocalString("no-values")));
                    } else {
                        pvn.setValues(List.of(String.join(", ", r.selection.get().stream().map(idx -> r.population.get(idx).asString()).toList())));
                    }

                    parameters.parameterDefinitionsAppend(pname, pvn);

                    existingParams.add(pname);

                    // Only the first result with a matching name is used.
                    break;
                }
            }
        }

        // The parameters are set on the target only when some definition exists. A target that had
        // none and gained none is left unchanged.
        if (parameters.getParameterDefinitions().size() > 0) {
            target.setParameters(parameters);
            return true;
        } else {
            return false;
        }
    }

    static boolean isExpandAssociatedWith(AnalysisTableGrammar.ColumnExpandAssociations associations, Name name) {
        // Null associations mean the expand applies to every column. Otherwise the name must match
        // at least one association's column name.
        if (associations == null) return true;

        for (AnalysisTableGrammar.ColumnExpandAssociation association : associations.getAssociations()) {
            if (name.matches(association.getColumnName())) return true;
        }

        return false;
    }
}
