/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. A dive-input as the connector's queries write it (the cross
 * of a row dive and a column dive, and the join of a cell's dive to its parent's): the main table
 * of its nested dive, then its rename and join operations in order. A join's result is its key
 * columns (under the left names) and the columns it lists, taken from the left table where it has
 * them, else from the joined dive-input; rows pair where all keys agree (no keys: every pair). An
 * "outer" join keeps the unmatched rows of both sides, a "left outer" join those of the left side.
 * And a summary window's lookup (a measure over another time range, filter or source than the
 * window's, as the connector's queries write it): each row of the window gets the listed columns
 * of the dive-input's row whose key columns agree with its own (no keys: the input's one row),
 * left empty where there is none.
 */
package stubs.diveassist;

import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Joins {
    static Table diveInput(SDLTag in, Table.Ctx ctx) {
        SDLTag dive = Table.child(in, "dive");
        if (dive == null) throw new StandInError("the diveassist stand-in reads only a dive-input that holds its dive");
        Table t = Dive.run(dive, new Table.Ctx(ctx.base, new LinkedHashMap<>(ctx.params)), Map.of()).parts.get(0).table;
        for (SDLTag op : in.getChildren()) {
            if (op.getName().equals("rename")) {
                int c = t.column(Table.str(op.getValues().get(0)), "rename");
                t.names.set(c, Table.str(op.getValues().get(1)));
            } else if (op.getName().equals("join")) {
                t = join(t, op, ctx);
            }
        }
        return t;
    }

    private static Table join(Table left, SDLTag join, Table.Ctx ctx) {
        String direction = Table.str(join.getValues().get(0));
        if (!direction.equals("outer") && !direction.equals("left outer"))
            throw new StandInError("join '" + direction + "' is not supported by the diveassist stand-in");
        SDLTag inner = Table.child(join, "dive-input");
        if (inner == null) throw new StandInError("the diveassist stand-in joins only a dive-input");
        Table right = diveInput(inner, ctx);
        Table out = new Table();
        List<Integer> leftKeys = new ArrayList<>(), rightKeys = new ArrayList<>();
        for (SDLTag key : Table.children(join, "key")) {
            int l = left.column(Table.str(key.getValues().get(0)), "join key"), r = right.column(Table.str(key.getValues().get(1)), "join key");
            leftKeys.add(l);
            rightKeys.add(r);
            out.addColumn(left, l, true);
        }
        // For each result column past the keys: its index in the left table, or -1 - its index in the right one.
        List<Integer> from = new ArrayList<>();
        for (SDLTag c : Table.children(join, "column")) {
            String name = Table.str(c.getValues().get(0));
            int l = left.col(name);
            Table side = l >= 0 ? left : right;
            int i = l >= 0 ? l : right.column(name, "join column");
            from.add(l >= 0 ? l : -1 - i);
            out.addColumn(side, i, true);
        }
        Map<List<String>, List<Object[]>> byKey = new LinkedHashMap<>();
        for (Object[] r : right.rows) byKey.computeIfAbsent(key(r, rightKeys), k -> new ArrayList<>()).add(r);
        Set<List<String>> matched = new HashSet<>();
        for (Object[] l : left.rows) {
            List<Object[]> matches = byKey.getOrDefault(key(l, leftKeys), List.of());
            if (matches.isEmpty()) out.rows.add(row(l, null, leftKeys, from));
            else matched.add(key(l, leftKeys));
            for (Object[] r : matches) out.rows.add(row(l, r, leftKeys, from));
        }
        if (direction.equals("outer")) {
            for (Map.Entry<List<String>, List<Object[]>> e : byKey.entrySet()) {
                if (!matched.contains(e.getKey())) for (Object[] r : e.getValue()) out.rows.add(row(null, r, rightKeys, from));
            }
        }
        return out;
    }

    static Table lookup(Table t, SDLTag lookup, Table.Ctx ctx) {
        SDLTag inner = Table.child(lookup, "dive-input");
        if (inner == null) throw new StandInError("the diveassist stand-in looks up only a dive-input");
        Table in = diveInput(inner, ctx);
        List<Integer> keys = new ArrayList<>(), inKeys = new ArrayList<>(), from = new ArrayList<>();
        for (SDLTag key : Table.children(lookup, "key")) {
            keys.add(t.column(Table.str(key.getValues().get(0)), "lookup key"));
            inKeys.add(in.column(Table.str(key.getValues().get(1)), "lookup key"));
        }
        for (SDLTag c : Table.children(lookup, "column")) {
            int i = in.column(Table.str(c.getValues().get(0)), "lookup column");
            from.add(i);
            t.addColumn(in, i, false);
        }
        Map<List<String>, Object[]> byKey = new LinkedHashMap<>();
        for (Object[] r : in.rows) byKey.putIfAbsent(key(r, inKeys), r);
        List<Object[]> rows = new ArrayList<>();
        for (Object[] r : t.rows) {
            Object[] match = byKey.get(key(r, keys)), row = Arrays.copyOf(r, r.length + from.size());
            for (int i = 0; i < from.size(); i++) row[r.length + i] = match == null ? null : match[from.get(i)];
            rows.add(row);
        }
        t.rows = rows;
        return t;
    }

    /** A result row from a left row and a right row, one of which may be missing; keys index the given one. */
    private static Object[] row(Object[] l, Object[] r, List<Integer> keys, List<Integer> from) {
        Object[] row = new Object[keys.size() + from.size()];
        for (int i = 0; i < keys.size(); i++) row[i] = (l != null ? l : r)[keys.get(i)];
        for (int i = 0; i < from.size(); i++) {
            int f = from.get(i);
            Object[] side = f >= 0 ? l : r;
            row[keys.size() + i] = side == null ? null : side[f >= 0 ? f : -1 - f];
        }
        return row;
    }

    /** The key values of a row as shown (a missing value matches a missing value). */
    private static List<String> key(Object[] row, List<Integer> keys) {
        List<String> k = new ArrayList<>();
        for (int c : keys) k.add(row[c] == null ? null : Eval.display(row[c]));
        return k;
    }
}
