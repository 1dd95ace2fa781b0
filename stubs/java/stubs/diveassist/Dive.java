/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. This runs a dive over the Table of its cplan: dive filters,
 * then summary windows (rows grouped by the window's dimensions, its columns summarised per group,
 * then its filter, sort, add, remove, within, lookup and aux-table operations) or detail windows (the
 * rows themselves). An operation it does not know is answered with an error.
 */
package stubs.diveassist;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Dive {
    /** A result table and how many of its leading columns are dimensions. */
    static final class Part {
        final String name;
        final Table table;
        final int dims;

        Part(String name, Table table, int dims) {
            this.name = name;
            this.table = table;
            this.dims = dims;
        }
    }

    /** The main table (index 0) and the aux tables of the last window, and the main table's properties. */
    static final class Result {
        final List<Part> parts = new ArrayList<>();
        final Map<String, String> properties = new LinkedHashMap<>();
    }

    private static final Set<String> WINDOW_PARTS = Set.of("dimension", "column", "calc", "all-cbase-columns");

    /**
     * Runs a dive. filters maps a dimension name to the values a quickview filter keeps.
     */
    static Result run(SDLTag dive, Table.Ctx ctx, Map<String, Set<String>> filters) {
        for (SDLTag decl : Table.children(dive, "take-parameter")) {
            String name = Table.str(decl.getValues().get(0)).toLowerCase();
            SDLTag def = Table.child(decl, "default");
            if (!ctx.params.containsKey(name) && def != null) ctx.params.put(name, Main.strings(def.getValues()));
        }
        SDLTag cplan = Table.child(dive, "cplan");
        if (cplan == null) throw new StandInError("dive has no cplan");
        Table t = Table.cplan(cplan, ctx);
        Map<String, String> properties = t.properties;
        for (Map.Entry<String, Set<String>> f : filters.entrySet()) {
            int c = t.col(f.getKey());
            if (c < 0) throw new StandInError("quickview filter on unknown dimension '" + f.getKey() + "'");
            List<Object[]> kept = new ArrayList<>();
            for (Object[] r : t.rows) if (r[c] != null && f.getValue().contains(Eval.display(r[c]))) kept.add(r);
            t.rows = kept;
        }
        Result result = null;
        for (SDLTag op : dive.getChildren()) {
            switch (op.getName()) {
                case "cplan":
                case "take-parameter": break;
                case "filter": t.rows = Table.filter(t, new Eval(t, ctx.params), op.getValues().get(0).asExpression()); break;
                case "window": result = summary(t, op, ctx); t = result.parts.get(0).table; break;
                case "detail-window": result = detail(t, op, ctx); t = result.parts.get(0).table; break;
                default: throw new StandInError("dive operation '" + op.getName() + "' is not supported by the diveassist stand-in");
            }
        }
        if (result == null) {
            result = new Result();
            result.parts.add(new Part("", t, 0));
        }
        result.properties.putAll(properties);
        return result;
    }

    private static Result summary(Table in, SDLTag window, Table.Ctx ctx) {
        List<SDLTag> dims = Table.children(window, "dimension"), cols = new ArrayList<>();
        for (SDLTag c : window.getChildren()) if (c.getName().equals("column") || c.getName().equals("calc")) cols.add(c);
        Result result = new Result();
        result.parts.add(null);
        Map<Object[], List<Object[]>> groups = new IdentityHashMap<>();
        Eval groupEval = new Eval(in, ctx.params);
        Table out = summarize(in, dims, cols, dims, groups, groupEval);
        for (SDLTag op : window.getChildren()) {
            if (op.getName().equals("aux-table")) {
                // Totals (no dimensions) or subtotals of the window's columns over the window's input rows.
                Table rows = in;
                SDLValue filter = op.getAttributeValue("filter");
                if (filter != null) {
                    rows = copy(in);
                    rows.rows = Table.filter(in, new Eval(in, ctx.params), filter.asExpression());
                }
                List<SDLTag> auxDims = new ArrayList<>();
                for (SDLTag d : Table.children(op, "dimension")) {
                    SDLTag match = d;
                    for (SDLTag w : dims) if (Table.str(w.getValues().get(0)).equalsIgnoreCase(Table.str(d.getValues().get(0)))) match = w;
                    auxDims.add(match);
                }
                result.parts.add(new Part(Table.str(op.getValues().get(0)), summarize(rows, auxDims, cols, dims, null, new Eval(rows, ctx.params)), auxDims.size()));
            } else if (op.getName().equals("filter")) {
                // A filter of the groups: a calc that is not a column of the result is taken over each group.
                Eval eval = new Eval(out, ctx.params);
                eval.groups = groups;
                eval.groupEval = groupEval;
                out.rows = Table.filter(out, eval, op.getValues().get(0).asExpression());
            } else if (!WINDOW_PARTS.contains(op.getName())) {
                out = operation(out, op, ctx);
            }
        }
        result.parts.set(0, new Part("", out, dims.size()));
        return result;
    }

    private static Result detail(Table in, SDLTag window, Table.Ctx ctx) {
        Table out = new Table();
        List<Expression> exprs = new ArrayList<>();
        for (SDLTag c : window.getChildren()) {
            if (c.getName().equals("all-cbase-columns")) {
                for (int i = 0; i < in.names.size(); i++) {
                    out.addColumn(in, i, true);
                    exprs.add(new FunctionCall("value", new Literal(in.names.get(i))));
                }
            } else if (c.getName().equals("column")) {
                String name = Table.str(c.getValues().get(0));
                int src = in.col(name);
                out.addColumn(name, src >= 0 ? in.types.get(src) : null, Table.attr(c, "label"), Table.attr(c, "format"), true);
                exprs.add(Table.expr(c) != null ? Table.expr(c) : new FunctionCall("value", new Literal(name)));
            }
        }
        Eval eval = new Eval(in, ctx.params);
        for (Object[] r : in.rows) {
            Object[] row = new Object[exprs.size()];
            for (int i = 0; i < row.length; i++) row[i] = eval.row(exprs.get(i), r);
            out.rows.add(row);
        }
        settleTypes(out, "string");
        for (SDLTag op : window.getChildren()) {
            if (!WINDOW_PARTS.contains(op.getName())) out = operation(out, op, ctx);
        }
        Result result = new Result();
        result.parts.add(new Part("", out, 0));
        return result;
    }

    /** Groups the rows by the dimensions (sorted by their values) and summarises each column per group. */
    static Table summarize(Table in, List<SDLTag> dims, List<SDLTag> cols, Table.Ctx ctx) {
        return summarize(in, dims, cols, dims, null, new Eval(in, ctx.params));
    }

    /**
     * As above, for a table of a window with the dimensions windowDims (an aux table's may be
     * fewer), evaluated by eval; groups, if given, gets the input rows of each result row.
     */
    private static Table summarize(Table in, List<SDLTag> dims, List<SDLTag> cols, List<SDLTag> windowDims,
            Map<Object[], List<Object[]>> groups, Eval eval) {
        Table out = new Table();
        List<Expression> dimExprs = new ArrayList<>(), colExprs = new ArrayList<>();
        for (SDLTag d : dims) {
            String name = Table.str(d.getValues().get(0));
            dimExprs.add(dimension(in, d));
            int src = Table.expr(d) != null ? -1 : in.col(name);
            out.addColumn(name, src >= 0 ? in.types.get(src) : null, label(d, src >= 0 ? in.labels.get(src) : null),
                    Table.attr(d, "format"), true);
        }
        eval.windowRows = in.rows;
        eval.windowDims = new ArrayList<>();
        for (SDLTag d : windowDims) eval.windowDims.add(dimension(in, d));
        for (SDLTag c : cols) {
            String name = Table.str(c.getValues().get(0));
            Table.Calc calc = in.calc(name);
            int src = in.col(name);
            colExprs.add(Table.expr(c) != null ? Table.expr(c) : new FunctionCall("calc", new Literal(name)));
            out.addColumn(name, null, label(c, calc != null ? calc.label : src >= 0 ? in.labels.get(src) : null),
                    Table.attr(c, "format") != null ? Table.attr(c, "format") : calc != null ? calc.format : src >= 0 ? in.formats.get(src) : null, false);
        }
        Map<List<Object>, List<Object[]>> byKey = new LinkedHashMap<>();
        if (dims.isEmpty()) byKey.put(List.of(), in.rows);
        for (Object[] r : dims.isEmpty() ? List.<Object[]>of() : in.rows) {
            List<Object> key = new ArrayList<>();
            for (Expression e : dimExprs) key.add(eval.row(e, r));
            byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(r);
        }
        List<List<Object>> keys = new ArrayList<>(byKey.keySet());
        keys.sort((a, b) -> {
            for (int i = 0; i < a.size(); i++) {
                // a cplan dimension with a sort-by is ordered by it first
                Map<Object, Object> by = in.sortBy.get(Table.str(dims.get(i).getValues().get(0)).toLowerCase());
                int c = by == null ? 0 : Eval.compare(by.get(a.get(i)), by.get(b.get(i)));
                if (c == 0) c = Eval.compare(a.get(i), b.get(i));
                if (c != 0) return c;
            }
            return 0;
        });
        eval.windowGroups = new ArrayList<>();
        for (List<Object> key : keys) eval.windowGroups.add(byKey.get(key));
        for (List<Object> key : keys) {
            Object[] row = new Object[dims.size() + cols.size()];
            for (int i = 0; i < key.size(); i++) row[i] = key.get(i);
            for (int i = 0; i < cols.size(); i++) row[dims.size() + i] = eval.group(colExprs.get(i), byKey.get(key));
            out.rows.add(row);
            if (groups != null) groups.put(row, byKey.get(key));
        }
        settleTypes(out, "double");
        return out;
    }

    /** The expression a window dimension groups by: its own, or its column's values. */
    private static Expression dimension(Table in, SDLTag d) {
        String name = Table.str(d.getValues().get(0));
        Expression e = Table.expr(d);
        if (e == null && in.col(name) < 0) throw new StandInError("no column '" + name + "' for dimension");
        return e != null ? e : new FunctionCall("value", new Literal(name));
    }

    /** A window operation on a result table. */
    private static Table operation(Table t, SDLTag op, Table.Ctx ctx) {
        switch (op.getName()) {
            case "filter":
                t.rows = Table.filter(t, new Eval(t, ctx.params), op.getValues().get(0).asExpression());
                return t;
            case "sort": {
                Comparator<Object[]> order = null;
                for (SDLTag c : Table.children(op, "column")) {
                    int i = t.column(Table.str(c.getValues().get(0)), null);
                    Comparator<Object[]> by = (a, b) -> Eval.compare(a[i], b[i]);
                    SDLValue reverse = c.getAttributeValue("reverse");
                    if (reverse != null && reverse.getBooleanValue()) by = by.reversed();
                    order = order == null ? by : order.thenComparing(by);
                }
                if (order != null) t.rows.sort(order);
                return t;
            }
            case "add": {
                String name = Table.str(op.getValues().get(0));
                Expression e = op.getValues().get(1).asExpression();
                Eval eval = new Eval(t, ctx.params);
                List<Object[]> rows = new ArrayList<>();
                for (Object[] r : t.rows) {
                    eval.rowNumber = rows.size() + 1;
                    rows.add(Table.append(r, t.names.size(), eval.row(e, r)));
                }
                t.addColumn(name, null, Table.attr(op, "label"), Table.attr(op, "format"), false);
                t.rows = rows;
                settleTypes(t, "double");
                return t;
            }
            case "remove": {
                for (SDLValue v : op.getValues()) {
                    int i = t.column(Table.str(v), null);
                    t.names.remove(i);
                    t.types.remove(i);
                    t.labels.remove(i);
                    t.formats.remove(i);
                    t.generated.remove(i);
                    List<Object[]> rows = new ArrayList<>();
                    for (Object[] r : t.rows) {
                        Object[] row = new Object[r.length - 1];
                        System.arraycopy(r, 0, row, 0, i);
                        System.arraycopy(r, i + 1, row, i, r.length - i - 1);
                        rows.add(row);
                    }
                    t.rows = rows;
                }
                return t;
            }
            case "within": {
                // The operations run on each run of rows that share the named columns' values.
                List<Integer> by = new ArrayList<>();
                for (SDLValue v : op.getValues()) by.add(t.column(Table.str(v), null));
                Map<List<Object>, Table> parts = new LinkedHashMap<>();
                for (Object[] r : t.rows) {
                    List<Object> key = new ArrayList<>();
                    for (int i : by) key.add(r[i]);
                    parts.computeIfAbsent(key, k -> copy(t)).rows.add(r);
                }
                if (parts.isEmpty()) parts.put(List.of(), copy(t));
                Table out = null;
                for (Table part : parts.values()) {
                    for (SDLTag inner : op.getChildren()) part = operation(part, inner, ctx);
                    if (out == null) out = copy(part);
                    out.rows.addAll(part.rows);
                }
                return out;
            }
            case "lookup": return Joins.lookup(t, op, ctx);
            default: throw new StandInError("window operation '" + op.getName() + "' is not supported by the diveassist stand-in");
        }
    }

    private static String label(SDLTag tag, String fallback) {
        String label = Table.attr(tag, "label");
        return label != null ? label : fallback;
    }

    /** A table with the same columns and no rows. */
    static Table copy(Table t) {
        Table c = new Table();
        for (int i = 0; i < t.names.size(); i++) c.addColumn(t, i, t.generated.get(i));
        c.calcs.putAll(t.calcs);
        c.buildTime = t.buildTime;
        return c;
    }

    /** Gives the columns whose type is still open the type of their values. */
    private static void settleTypes(Table t, String fallback) {
        for (int i = 0; i < t.names.size(); i++) {
            if (t.types.get(i) != null) continue;
            List<Object> values = new ArrayList<>();
            for (Object[] r : t.rows) values.add(r[i]);
            t.types.set(i, Table.typeOf(values, fallback));
        }
    }
}
