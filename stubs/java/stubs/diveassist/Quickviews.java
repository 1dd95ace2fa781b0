/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. A quickview session: for each quickview of a quickview-set,
 * its population (the sorted distinct values of a dimension of the set's cplan, or the listed
 * values of a list quickview) and its selection (all values, or chosen values by index, plus values
 * outside the population).
 */
package stubs.diveassist;

import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Quickviews {
    static final class Quickview {
        String name, label, type;
        List<Object> population = new ArrayList<>();
        boolean hasAll, allSelected;
        List<Long> selected = new ArrayList<>();
        List<String> aux = new ArrayList<>();
        SDLTag tag;

        /** The selected values as text, or null when all values are selected. */
        Set<String> selection() {
            if (allSelected) return null;
            Set<String> s = new LinkedHashSet<>();
            for (long i : selected) s.add(Eval.display(population.get((int) i)));
            s.addAll(aux);
            return s;
        }

        /** The values this quickview passes on as a parameter. */
        List<String> values() {
            Set<String> s = selection();
            if (s != null) return new ArrayList<>(s);
            List<String> all = new ArrayList<>();
            for (Object v : population) all.add(Eval.display(v));
            return all;
        }

        /** Drops the chosen values: all values selected, or none. */
        void clear(boolean all) {
            selected.clear();
            aux.clear();
            allSelected = all;
        }

        void reset() {
            clear(false);
            SDLTag values = Table.child(tag, "default-values"), range = Table.child(tag, "default-range");
            if (values != null) {
                select(Dates.shown(values, null));
            } else if (range != null) {
                select(Dates.shown(range, population));
            } else if (Table.child(tag, "default-first-value") != null && !population.isEmpty()) {
                selected.add(0L);
            } else if (Table.child(tag, "default-last-value") != null && !population.isEmpty()) {
                selected.add((long) population.size() - 1);
            } else if (hasAll || population.isEmpty()) {
                allSelected = true;
            } else {
                selected.add(0L);
            }
        }

        void select(List<String> values) {
            clear(false);
            for (String v : values) {
                int i = indexOf(v);
                if (i >= 0) selected.add((long) i);
                else aux.add(v);
            }
        }

        private int indexOf(String value) {
            for (int i = 0; i < population.size(); i++) if (Eval.display(population.get(i)).equals(value)) return i;
            return -1;
        }
    }

    static final class Session {
        final SDLTag set;
        final Table.Ctx ctx;
        final List<Quickview> quickviews = new ArrayList<>();

        Session(SDLTag set, Table.Ctx ctx) {
            this.set = set;
            this.ctx = ctx;
            build();
        }

        /** (Re)computes the populations, keeping each quickview's selection where it still applies. */
        void build() {
            SDLTag cplan = Table.child(set, "cplan");
            Table t = null;
            int n = 0;
            for (SDLTag q : set.getChildren()) {
                if (!q.getName().equals("dimension-quickview") && !q.getName().equals("list-quickview")) continue;
                Quickview qv = n < quickviews.size() ? quickviews.get(n) : new Quickview();
                List<String> kept = n < quickviews.size() && !qv.allSelected ? qv.values() : null;
                qv.tag = q;
                qv.name = Table.str(q.getValues().get(0));
                qv.label = Table.attr(q, "label") != null ? Table.attr(q, "label") : qv.name;
                SDLValue all = q.getAttributeValue("all-values");
                qv.hasAll = all == null || all.getBooleanValue();
                qv.population = new ArrayList<>();
                if (q.getName().equals("list-quickview")) {
                    qv.type = "string";
                    for (SDLTag values : Table.children(q, "values")) qv.population.addAll(Main.strings(values.getValues()));
                } else {
                    if (cplan == null) throw new StandInError("quickview-set has no cplan for dimension quickview '" + qv.name + "'");
                    if (t == null) t = Table.cplan(cplan, ctx);
                    String dim = Table.text(q, "dimension") != null ? Table.text(q, "dimension") : qv.name;
                    int c = t.col(dim);
                    if (c < 0) throw new StandInError("no dimension '" + dim + "' for quickview '" + qv.name + "'");
                    qv.type = t.types.get(c);
                    TreeSet<Object> distinct = new TreeSet<>(Eval::compare);
                    for (Object[] r : t.rows) if (r[c] != null) distinct.add(r[c]);
                    qv.population.addAll(distinct);
                }
                if (kept != null) qv.select(kept);
                else qv.reset();
                if (n == quickviews.size()) quickviews.add(qv);
                n++;
            }
        }

        SDLTag layout(long id) {
            SDLGen g = new SDLGen("quickview-session").addValue(id);
            for (Quickview q : quickviews) {
                SDLGen c = g.addChild("quickview").addValue(q.name).addValue(q.label).addValue((long) q.population.size())
                        .addValue(q.hasAll).addValue(q.allSelected).addValue(q.type).addValue("");
                if (!q.selected.isEmpty()) {
                    SDLGen s = c.addChild("selected-values");
                    for (long i : q.selected) s.addValue(i);
                }
                if (!q.aux.isEmpty()) {
                    SDLGen s = c.addChild("selected-aux-values");
                    for (String v : q.aux) s.addValue(v);
                }
            }
            return g.get();
        }

        Quickview quickview(long index) {
            if (index < 0 || index >= quickviews.size()) throw new StandInError("no quickview " + index);
            return quickviews.get((int) index);
        }

        /** Applies a quickview-select-* or quickview-reset request. */
        void command(SDLTag request) {
            List<SDLValue> v = request.getValues();
            switch (request.getName()) {
                case "quickview-select-untyped":
                    quickview(v.get(1).getIntegerValue()).select(Main.strings(v.subList(2, v.size())));
                    break;
                case "quickview-select-typed": {
                    Quickview q = quickview(v.get(1).getIntegerValue());
                    q.clear(false);
                    SDLTag values = Table.child(request, "values"), aux = Table.child(request, "aux-values");
                    if (values != null) for (SDLValue i : values.getValues()) q.selected.add(i.getIntegerValue());
                    if (aux != null) q.aux.addAll(Main.strings(aux.getValues()));
                    if (Table.child(request, "groups") != null) throw new StandInError("the diveassist stand-in has no quickview groups");
                    break;
                }
                case "quickview-select-multi":
                    for (SDLTag c : request.getChildren()) {
                        Quickview q = quickview(c.getValues().get(0).getIntegerValue());
                        if (c.getName().equals("all-values")) q.clear(true);
                        else q.select(Main.strings(c.getValues().subList(1, c.getValues().size())));
                    }
                    break;
                case "quickview-select-all-values":
                    quickview(v.get(1).getIntegerValue()).clear(true);
                    break;
                default:
                    for (Quickview q : quickviews) q.reset();
                    break;
            }
        }

        Session copy() {
            Session s = new Session(set, new Table.Ctx(ctx.base, new java.util.LinkedHashMap<>(ctx.params)));
            for (int i = 0; i < quickviews.size(); i++) {
                Quickview from = quickviews.get(i), to = s.quickviews.get(i);
                to.allSelected = from.allSelected;
                to.selected = new ArrayList<>(from.selected);
                to.aux = new ArrayList<>(from.aux);
            }
            return s;
        }

        void refresh(Map<String, List<String>> params) {
            ctx.params.putAll(params);
            build();
        }
    }
}
