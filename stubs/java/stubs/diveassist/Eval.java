/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. This evaluates the spectre expressions of a request over the
 * rows of a Table: per row (value, calc, arithmetic, comparisons, string tests, _parse_as,
 * is_in_formatted) or over a group of rows (count, sum/total, average, median, min, max, ucount,
 * dimcount, first, last, filter, calc of a column: its summary), or over a group within the summary
 * window it belongs to (parent: over all the window's rows; rank: among the window's groups;
 * dimsum: summed over the window's dimension values). A function it does not know is reported as
 * an error, never guessed.
 */
package stubs.diveassist;

import com.zallabex.spectre.expression.BinaryOperation;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.expression.Metavar;
import com.zallabex.spectre.expression.UnaryOperation;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class Eval {
    static final Set<String> AGGREGATES = Set.of("count", "sum", "total", "average", "median", "min", "max", "ucount",
            "dimcount", "first", "last", "filter");
    /** Functions of a group that look at the rest of its summary window. */
    static final Set<String> WINDOW_FUNCTIONS = Set.of("parent", "rank", "dimsum");

    private final Table _table;
    private final Map<String, List<String>> _params;
    /** 1-based number of the row being evaluated, for row_number(). */
    int rowNumber;
    /** The summary window being evaluated: its input rows, its groups in order and its dimensions. */
    List<Object[]> windowRows;
    List<List<Object[]>> windowGroups;
    List<Expression> windowDims;
    /** On a summary window's result: the input rows of each result row, and the Eval of that input. */
    Map<Object[], List<Object[]>> groups;
    Eval groupEval;
    private final Map<Expression, Map<List<Object[]>, Long>> _ranks = new IdentityHashMap<>();

    Eval(Table table, Map<String, List<String>> params) {
        _table = table;
        _params = params;
    }

    /** True when the expression summarises rows, directly or through a summary calc. */
    boolean isAggregate(Expression e) {
        if (e instanceof FunctionCall) {
            FunctionCall f = (FunctionCall) e;
            String fn = f.getFunctionName();
            // calc() is a summary: of a summary calc, or of a column (its default summary).
            if (AGGREGATES.contains(fn) || WINDOW_FUNCTIONS.contains(fn) || fn.equals("calc")) return true;
            for (Expression a : f.getArguments()) if (isAggregate(a)) return true;
        } else if (e instanceof BinaryOperation) {
            return isAggregate(((BinaryOperation) e).getOperand1()) || isAggregate(((BinaryOperation) e).getOperand2());
        } else if (e instanceof UnaryOperation) {
            return isAggregate(((UnaryOperation) e).getOperand());
        }
        return false;
    }

    Object row(Expression e, Object[] row) {
        return eval(e, row, null);
    }

    Object group(Expression e, List<Object[]> rows) {
        return eval(e, null, rows);
    }

    /** Exactly one of row and rows is set: a row context or a group (summary) context. */
    Object eval(Expression e, Object[] row, List<Object[]> rows) {
        if (e instanceof Literal) {
            var v = ((Literal) e).getValue();
            switch (v.getType()) {
                case EXPR_BOOLEAN: return v.getBooleanValue();
                case EXPR_INTEGER: return v.getIntegerValue();
                case EXPR_FIXED100: return v.getFixed100Value().toDouble();
                case EXPR_DOUBLE: return v.getDoubleValue();
                case EXPR_STRING: return v.getStringValue();
                default: return null;
            }
        }
        if (e instanceof Metavar) {
            List<String> values = _params.get(((Metavar) e).getName().toLowerCase());
            if (values == null) throw new StandInError("no value for parameter '" + ((Metavar) e).getName() + "'");
            return values.isEmpty() ? null : values.get(0);
        }
        if (e instanceof UnaryOperation) {
            Object v = eval(((UnaryOperation) e).getOperand(), row, rows);
            if (v == null) return null;
            switch (((UnaryOperation) e).getOp()) {
                case UNARY_NOT: return !truth(v);
                default: return v instanceof Long ? (Object) (-(Long) v) : (Object) (-num(v));
            }
        }
        if (e instanceof BinaryOperation) {
            BinaryOperation b = (BinaryOperation) e;
            Object l = eval(b.getOperand1(), row, rows);
            switch (b.getOp()) {
                case BINARY_AND: return truth(l) && truth(eval(b.getOperand2(), row, rows));
                case BINARY_OR: return truth(l) || truth(eval(b.getOperand2(), row, rows));
                default: return binary(b.getOp().describe(), l, eval(b.getOperand2(), row, rows));
            }
        }
        FunctionCall f = (FunctionCall) e;
        String fn = f.getFunctionName();
        List<Expression> args = f.getArguments();
        if (AGGREGATES.contains(fn)) {
            if (rows == null) throw new StandInError(fn + "() summarises rows and cannot be used per row");
            return aggregate(fn, args, rows);
        }
        if (WINDOW_FUNCTIONS.contains(fn)) {
            if (rows == null) throw new StandInError(fn + "() looks at a summary window and cannot be used per row");
            return window(fn, args.get(0), rows);
        }
        switch (fn) {
            case "value": {
                int c = _table.column(name(f, 0), null);
                if (row != null) return row[c];
                // Over a group, a column has a value only where all its rows agree (a dimension).
                Object v = rows.isEmpty() ? null : rows.get(0)[c];
                for (Object[] r : rows) if (!java.util.Objects.equals(v, r[c])) return null;
                return v;
            }
            case "calc": {
                Table.Calc calc = _table.calc(name(f, 0));
                if (calc != null) {
                    if (rows == null) throw new StandInError("summary calc '" + calc.name + "' cannot be used per row");
                    return eval(calc.expr, null, rows);
                }
                // On a row of a summary window's result, a calc it has no column for is taken over the row's group.
                if (row != null && _table.col(name(f, 0)) < 0 && groups != null && groups.containsKey(row))
                    return groupEval.eval(f, null, groups.get(row));
                int c = _table.column(name(f, 0), null);
                if (row != null) return row[c];
                // A column's default summary: numbers are totalled, other values kept where constant.
                if (Table.isNumeric(_table.types.get(c))) return aggregate("total", List.of(new FunctionCall("value", new Literal(_table.names.get(c)))), rows);
                return eval(new FunctionCall("value", new Literal(_table.names.get(c))), null, rows);
            }
            case "input": return eval(args.get(1), row, rows);
            case "row_number": return (long) rowNumber;
            case "and": for (Expression a : args) if (!truth(eval(a, row, rows))) return false; return true;
            case "or": for (Expression a : args) if (truth(eval(a, row, rows))) return true; return false;
            case "if": return truth(eval(args.get(0), row, rows)) ? eval(args.get(1), row, rows)
                    : args.size() > 2 ? eval(args.get(2), row, rows) : null;
            case "is_null":
            case "is_unknown": return eval(args.get(0), row, rows) == null;
            case "is_error": return false;
            case "catch": return eval(args.get(0), row, rows);
            case "is_in": {
                Object v = eval(args.get(0), row, rows);
                for (int i = 1; i < args.size(); i++) {
                    if (args.get(i) instanceof Metavar) {
                        List<String> values = _params.get(((Metavar) args.get(i)).getName().toLowerCase());
                        if (values != null && v != null && values.contains(display(v))) return true;
                    } else if (compare(v, eval(args.get(i), row, rows)) == 0) return true;
                }
                return false;
            }
            case "is_in_formatted": {
                // is_in_formatted(expr, format, text...): the value shown as text (the stand-in
                // applies no formats) is one of the texts.
                String v = display(eval(args.get(0), row, rows));
                for (int i = 2; i < args.size(); i++) if (v.equals(display(eval(args.get(i), row, rows)))) return true;
                return false;
            }
            case "_parse_as": return parseAs(f, row, rows);
            case "startswith": {
                Object s = eval(args.get(0), row, rows), p = eval(args.get(1), row, rows);
                return s == null || p == null ? null : display(s).startsWith(display(p));
            }
            case "row_count": return (long) _table.rows.size();
            case "pct_var": {
                // The percent by which the current value differs from the previous one.
                Object cur = eval(args.get(0), row, rows), prev = eval(args.get(1), row, rows);
                return cur == null || prev == null || num(prev) == 0 ? null : (Object) ((num(cur) - num(prev)) / num(prev) * 100);
            }
            case "string": { Object v = eval(args.get(0), row, rows); return v == null ? null : display(v); }
            case "lower": { Object v = eval(args.get(0), row, rows); return v == null ? null : display(v).toLowerCase(); }
            case "index": {
                Object s = eval(args.get(0), row, rows), sub = eval(args.get(1), row, rows);
                return s == null || sub == null ? null : (long) (display(s).indexOf(display(sub)) + 1);
            }
            case "regexp": {
                Object s = eval(args.get(0), row, rows), p = eval(args.get(1), row, rows);
                boolean ignoreCase = args.size() > 2 && truth(eval(args.get(2), row, rows));
                if (s == null || p == null) return null;
                return Pattern.compile(display(p), ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(display(s)).find();
            }
            case "year": { Object v = eval(args.get(args.size() - 1), row, rows); return v instanceof LocalDate ? (long) ((LocalDate) v).getYear() : null; }
            case "today": return LocalDate.now();
            default: return Dates.eval(this, f, row, rows);
        }
    }

    private Object aggregate(String fn, List<Expression> args, List<Object[]> rows) {
        if (fn.equals("count") && args.isEmpty()) return (long) rows.size();
        if (fn.equals("filter")) {
            List<Object[]> kept = new ArrayList<>();
            for (Object[] r : rows) if (truth(eval(args.get(1), r, null))) kept.add(r);
            return eval(args.get(0), null, kept);
        }
        // dimcount takes a column name or the values themselves (value("col")).
        Expression arg = fn.equals("dimcount") && args.get(0) instanceof Literal ? new FunctionCall("value", args.get(0)) : args.get(0);
        List<Object> values = new ArrayList<>();
        for (Object[] r : rows) {
            Object v = isAggregate(arg) ? eval(arg, null, List.<Object[]>of(r)) : eval(arg, r, null);
            if (v != null) values.add(v);
        }
        switch (fn) {
            case "count": return (long) values.size();
            case "ucount":
            case "dimcount": return (long) new HashSet<>(values).size();
            case "first": return values.isEmpty() ? null : values.get(0);
            case "last": return values.isEmpty() ? null : values.get(values.size() - 1);
            case "min":
            case "max": {
                Object best = null;
                for (Object v : values) {
                    if (best == null || (fn.equals("min") ? compare(v, best) < 0 : compare(v, best) > 0)) best = v;
                }
                return best;
            }
            default: {
                // sum, total, average, median
                if (values.isEmpty()) return fn.equals("average") || fn.equals("median") ? null : (Object) 0L;
                boolean integral = true;
                double sum = 0;
                long lsum = 0;
                for (Object v : values) {
                    if (v instanceof Long) lsum += (Long) v;
                    else integral = false;
                    sum += num(v);
                }
                if (fn.equals("average")) return sum / values.size();
                if (fn.equals("median")) {
                    double[] sorted = values.stream().mapToDouble(Eval::num).sorted().toArray();
                    int mid = sorted.length / 2;
                    return sorted.length % 2 == 1 ? sorted[mid] : (sorted[mid - 1] + sorted[mid]) / 2;
                }
                return integral ? (Object) lsum : (Object) sum;
            }
        }
    }

    /**
     * parent(x): x over all the rows of the window; rank(x): the place of this group's x among the
     * window's groups, highest first, ties in group order; dimsum(x): x summed over the window's
     * dimension values within the rows (on one row of the window, x itself).
     */
    private Object window(String fn, Expression x, List<Object[]> rows) {
        switch (fn) {
            case "parent": return eval(x, null, windowRows != null ? windowRows : rows);
            case "rank": {
                List<List<Object[]>> groups = windowGroups != null ? windowGroups : List.of(rows);
                return _ranks.computeIfAbsent(x, k -> {
                    List<Object> values = new ArrayList<>();
                    for (List<Object[]> g : groups) values.add(eval(k, null, g));
                    List<Integer> order = new ArrayList<>();
                    for (int i = 0; i < groups.size(); i++) order.add(i);
                    order.sort((a, b) -> {
                        Object va = values.get(a), vb = values.get(b);
                        return va == null || vb == null ? compare(va, vb) : compare(vb, va);  // highest first, no value last
                    });
                    Map<List<Object[]>, Long> ranks = new IdentityHashMap<>();
                    for (int i = 0; i < order.size(); i++) ranks.put(groups.get(order.get(i)), (long) i + 1);
                    return ranks;
                }).get(rows);
            }
            default: {
                Map<List<Object>, List<Object[]>> parts = new LinkedHashMap<>();
                for (Object[] r : rows) {
                    List<Object> key = new ArrayList<>();
                    for (Expression d : windowDims != null ? windowDims : List.<Expression>of()) key.add(eval(d, r, null));
                    parts.computeIfAbsent(key, k -> new ArrayList<>()).add(r);
                }
                Object sum = parts.isEmpty() ? null : 0L;
                for (List<Object[]> part : parts.values()) {
                    Object v = eval(x, null, part);
                    if (v != null) sum = binary("+", sum, v);
                }
                return sum;
            }
        }
    }

    /**
     * _parse_as(text, target[, format]): the text read as a value of the type of the target, a
     * column name or an expression; "" is no value. The stand-in reads plain text only, so the
     * format is not used; a text of no other type stays text, which compares by its shown text.
     */
    private Object parseAs(FunctionCall f, Object[] row, List<Object[]> rows) {
        List<Expression> args = f.getArguments();
        String text = display(eval(args.get(0), row, rows));
        if (text.isEmpty()) return null;
        String type = null;
        if (args.get(1) instanceof Literal) {
            String name = display(eval(args.get(1), row, rows));
            int c = _table.col(name);
            if (c >= 0) type = _table.types.get(c);
        } else {
            Object v = eval(args.get(1), row, rows);
            if (v != null) type = Table.typeOf(java.util.Arrays.asList(v), null);
        }
        try {
            if (type == null || Table.isNumeric(type)) {
                if (text.matches("-?\\d{1,18}") && !"double".equals(type) && !"fixed100".equals(type)) return Long.parseLong(text);
                return Double.parseDouble(text);
            }
            if (type.equals("date")) return LocalDate.parse(text);
        } catch (RuntimeException e) {
            // not a value of that type: the text is kept, and matches no value of the column
        }
        return text;
    }

    private static Object binary(String op, Object l, Object r) {
        switch (op) {
            case "=": return l != null && r != null && compare(l, r) == 0;
            case "!=": return l == null || r == null ? l != r : compare(l, r) != 0;
            case "<": return l != null && r != null && compare(l, r) < 0;
            case ">": return l != null && r != null && compare(l, r) > 0;
            case "<=": return l != null && r != null && compare(l, r) <= 0;
            case ">=": return l != null && r != null && compare(l, r) >= 0;
            default: break;
        }
        if (l == null || r == null) return null;
        if (op.equals("+") && (l instanceof String || r instanceof String)) return display(l) + display(r);
        if (l instanceof Long && r instanceof Long && !op.equals("/")) {
            long a = (Long) l, b = (Long) r;
            return op.equals("+") ? a + b : op.equals("-") ? a - b : a * b;
        }
        double a = num(l), b = num(r);
        switch (op) {
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            default: return b == 0 ? null : (Object) (a / b);
        }
    }

    private String name(FunctionCall f, int arg) {
        Expression e = f.getArguments().get(arg);
        if (!(e instanceof Literal)) throw new StandInError(f.getFunctionName() + "() takes a column name");
        return display(eval(e, null, List.of()));
    }

    static boolean truth(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Long || v instanceof Double) return num(v) != 0;
        return v != null;
    }

    static double num(Object v) {
        if (v instanceof Long) return (Long) v;
        if (v instanceof Double) return (Double) v;
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        throw new StandInError("'" + display(v) + "' is not a number");
    }

    /** Orders nulls last, numbers by value, dates by date, everything else by its text (case-insensitive). */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? 1 : -1;
        if ((a instanceof Long || a instanceof Double) && (b instanceof Long || b instanceof Double)) {
            return a instanceof Long && b instanceof Long ? Long.compare((Long) a, (Long) b) : Double.compare(num(a), num(b));
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable && !(a instanceof String)) return ((Comparable<Object>) a).compareTo(b);
        int c = display(a).compareToIgnoreCase(display(b));
        return c != 0 ? c : display(a).compareTo(display(b));
    }

    /** The text shown for a value: plain numbers, ISO dates, True/False. */
    static String display(Object v) {
        if (v == null) return "";
        if (v instanceof Double) {
            double d = (Double) v;
            if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
            return new BigDecimal(d).round(MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
        }
        if (v instanceof Boolean) return (Boolean) v ? "True" : "False";
        return v.toString();
    }
}
