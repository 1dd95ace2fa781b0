/*
 * Turns a dive window column or matrix row measure into an entry for a skill, or a null entry with
 * a reason. A named measure becomes a bare name or a {measure, as} object. An expression is
 * accepted only in a few function-call shapes: calc('name'), an aggregate over value('x'),
 * count(), or dimcount of a dimension. Those give {agg, of, as} objects, and anything else gives
 * NOT_REPRODUCIBLE. The disabledReason is null exactly when an entry was produced.
 */
package com.zallabex.analysis.skill;

import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumn;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowRow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.ExpressionValueType;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A window measure as a skill entry, or the reason it can't be one.
 */
/* default */ record SkillMeasure(Object entry, String disabledReason) {
    /* default */ static final String TIME_RANGE = "its value is for a time range AI analysis can't reproduce";
    /* default */ static final String TIME_COMPARISON = "its value compares two time periods AI analysis can't reproduce";
    /* default */ static final String TIME_RANGE_UNRESOLVED = "the dates of its time range couldn't be worked out";
    /* default */ static final String NOT_REPRODUCIBLE = "its definition isn't one AI analysis can reproduce";

    /**
     * Keys are lowercased function names; values are the aggregate names written to "agg", e.g.
     * average becomes avg.
     */
    private static final Map<String, String> AGGREGATES = Map.of(
        "sum", "sum", "average", "avg", "min", "min", "max", "max", "median", "median");

    /** A column with a time range, offset or comparison is refused. */
    /* default */ static SkillMeasure of(AnalysisConfigDiveWindowColumn col, String as) {
        // Any of the three time settings yields the TIME_RANGE reason.
        if (col.getTimeRange() != null || col.getTimeOffset() != null || col.getTimeComparison() != null) {
            return new SkillMeasure(null, TIME_RANGE);
        }
        // A stored measure name wins over an expression; a column with neither is
        // NOT_REPRODUCIBLE.
        Name measure = col.getMeasure();
        if (measure != null) {
            return named(measure.toString(), as);
        }
        Expression expr = col.getExpression();
        return expr != null ? ofExpression(expr, as) : disabled();
    }

    /* default */ static SkillMeasure of(AnalysisConfigMatrixWindowRow row, String as) {
        // Matrix rows follow the same measure-then-expression order, with no time settings
        // checked.
        Name measure = row.getMeasure();
        if (measure != null) {
            return named(measure.toString(), as);
        }
        Expression expr = row.getExpression();
        return expr != null ? ofExpression(expr, as) : disabled();
    }

    /* default */ static SkillMeasure ofExpression(Expression expr, String as) {
        if (!(expr instanceof FunctionCall fc)) {
            return disabled(); // only function calls can be reproduced
        }
        // Lowercasing makes matching case-insensitive, e.g. Sum(value('price')) becomes {agg:
        // "sum", of: "price", as}.
        String fname = fc.getFunctionName().toLowerCase();
        List<Expression> args = fc.getArguments();
        // calc('...') refers to a stored measure by name
        if (fname.equals("calc") && args.size() == 1 && literal(args.get(0)) != null) {
            return named(literal(args.get(0)), as);
        }
        // The aggregate must wrap exactly one value('literal') call; e.g. average(value('qty')) as
        // "q" gives {agg: "avg", of: "qty", as: "q"}.
        if (AGGREGATES.containsKey(fname) && args.size() == 1 && args.get(0) instanceof FunctionCall inner) {
            if (inner.getFunctionName().equalsIgnoreCase("value") && inner.getArguments().size() == 1 &&
                literal(inner.getArguments().get(0)) != null) {
                return aggregate(AGGREGATES.get(fname), literal(inner.getArguments().get(0)), as);
            }
        }
        // count() takes no arguments and produces no "of" key.
        if (fname.equals("count") && args.isEmpty()) {
            return aggregate("count", null, as);
        }
        // dimCount(x) is a distinct count of x
        if (fname.equals("dimcount") && args.size() == 1 && dimensionOf(args.get(0)) != null) {
            return aggregate("distinct", dimensionOf(args.get(0)), as);
        }
        return disabled();
    }

    /**
     * When the alias equals the measure, the entry is the bare string, e.g. calc('rev') as "rev"
     * gives "rev" and as "r" gives {measure: "rev", as: "r"}.
     */
    private static SkillMeasure named(String measure, String as) {
        if (measure.equals(as)) {
            return new SkillMeasure(measure, null);
        }
        return new SkillMeasure(new JSONObject().put("measure", measure).put("as", as), null);
    }

    private static SkillMeasure aggregate(String agg, String of, String as) {
        JSONObject entry = new JSONObject().put("agg", agg);
        if (of != null) {
            entry.put("of", of);
        }
        return new SkillMeasure(entry.put("as", as), null);
    }

    private static SkillMeasure disabled() {
        return new SkillMeasure(null, NOT_REPRODUCIBLE);
    }

    /**
     * Accepts either value('x') or a bare 'x' string literal, returning x, or null for any other
     * shape.
     */
    private static String dimensionOf(Expression expr) {
        // value(dim) names the dimension dim
        if (expr instanceof FunctionCall fc && fc.getFunctionName().equalsIgnoreCase("value") &&
            fc.getArguments().size() == 1) {
            return literal(fc.getArguments().get(0));
        }
        return literal(expr);
    }

    /**
     * Only non-null string literals count; a null return makes the caller's pattern fail and fall
     * through.
     */
    private static String literal(Expression expr) {
        if (expr instanceof Literal lit && lit.getValue() != null &&
            lit.getValue().getType() == ExpressionValueType.EXPR_STRING) {
            return lit.getValue().getStringValue();
        }
        return null;
    }
}
