/*
 * Stand-in for the diveassist data engine, used for running and testing the connector here. It is
 * not the real engine, which can't be had: stubs/bin/diveassist starts this class, and
 * com.zallabex.diveassist.DiveAssist speaks to it over stdin/stdout as it would to the engine. It
 * reads the local text (CSV) and XLSX tables that a request names (directly or through a flow
 * file) and computes the answers from them. Signed in to a DiveLine server (DiveLine), it reads
 * the published tables there, named by "project://" reference paths, the same way.
 *
 * Protocol (as DiveAssist sends and reads it; all messages are SDL):
 *   request:  an id line, then the SDL lines of one tag, then an empty line. An empty id line (the
 *             two empty lines DiveAssist.close() writes) or the end of input ends the program.
 *   response: the same id line, then the SDL lines of one tag, then an empty line. A failure is the
 *             tag  error "message" "module"  which DiveAssist turns into a SpectreError.
 *   With --timing, answers carry a child  timing "..." .
 *
 *   version                                  -> version "8" "<name>"   (internal, external version)
 *   connect server client version connect-id "" description timeout { local libpath root } -> connect
 *     { login user password | token-login type token }   -> connect { username "name" }
 *         (signs in to the DiveLine server, through the connection of an earlier preauth if any;
 *         a refusal is the DiveLine's error; proxy-login and guest-login are refused)
 *   preauth server client version connect-id "" user routing password url-root
 *       -> preauth { auth-state "{json: auth_needed...}" }   (the DiveLine's auth state of user)
 *   list-published-tables catalog schema -> published-tables { table "name" "project" "path"... }
 *   open-dive-result "prefix" { pass-parameter..., quickview-parameter sid qv name...,
 *                    quickview-filter sid qv name..., dive {...} }
 *       -> dive-result id rows dims { column name type label format false...,
 *                                     property name value... (those of the cplan and its inputs),
 *                                     aux-table name rows dims { column... }... }
 *   open-dive-result-multi { dive-request { reference-path "p"; dive {...} }... } -> dive-result-multi id
 *   next-dive-result-multi id -> dive-result index id rows dims {...}  or  dive-result index { error ... }
 *   wait-dive-result-multi id, close-dive-result-multi id, close-dive-result id,
 *   close-quickview-session id -> ok
 *   display-dive-data id table firstRow rows firstCol cols locale -> data { cell... }, column by column
 *     cell: c null | c "text" | c "text" number | c "text" boolean | c "text" days2000 null
 *           | c "text" firstDays2000 lastDays2000 (a period)
 *   get-dive-row-filter-expression id table row -> filter `value("dim") = ... and ...`
 *   refresh-dive-result id -> dive-result id rows dims {...} if the data changed, else ok (no values)
 *   possible-dimensions-with-labels "prefix" { params..., cplan {...}, take-parameter... }
 *       -> possible-dimensions { Name "a"...; Label "A"... }
 *   quickview-session "prefix" { quickview-set {...}; pass-parameter... }, clone-quickview-session id,
 *   refresh-quickview-session id { pass-parameter... }, quickview-reset id,
 *   quickview-select-untyped / -typed / -multi / -all-values id ...
 *       -> quickview-session id { quickview name label rows has-all all-selected type format
 *                                 { selected-values i...; selected-aux-values "v"... }... }
 *   display-quickview-data id quickview firstRow rows locale -> data { cell... }
 * Numbers are shown plainly (column formats and the locale are not applied).
 */
package stubs.diveassist;

import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.sdl.SDLParser;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Main {
    /** An open dive result: what was asked (to refresh it) and the tables it gave. */
    private static final class Open {
        final SDLTag request;
        final Path base;
        Dive.Result result;

        Open(SDLTag request, Path base) {
            this.request = request;
            this.base = base;
        }
    }

    private final boolean _timing;
    private final Map<Long, Open> _results = new HashMap<>();
    private final Map<Long, ArrayDeque<SDLTag>> _batches = new HashMap<>();
    private final Map<Long, Quickviews.Session> _sessions = new HashMap<>();
    private long _nextId = 1;

    private Main(boolean timing) {
        _timing = timing;
    }

    public static void main(String[] args) throws Exception {
        // Only answers go to stdout; anything a library prints goes to stderr.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), false, StandardCharsets.UTF_8);
        System.setOut(System.err);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Main main = new Main(Arrays.asList(args).contains("--timing"));
        while (true) {
            String id = in.readLine();
            if (id == null || id.isEmpty()) break;
            StringBuilder message = new StringBuilder();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) message.append(line).append('\n');
            long start = System.nanoTime();
            SDLTag response;
            try {
                response = main.handle(SDLParser.parseSDLFile(message.toString(), "request " + id, null).getTags().get(0));
                if (main._timing) response.getChildren().add(timing(start));
            } catch (Exception | StackOverflowError e) {
                response = error(e);
            }
            out.print(id + "\n" + response.toString(true).replace("\r", "") + "\n");
            out.flush();
        }
        DiveLine.close();
        System.exit(0);
    }

    private SDLTag handle(SDLTag request) throws Exception {
        List<SDLValue> v = request.getValues();
        switch (request.getName()) {
            case "version":
                return new SDLGen("version").addValue("8").addValue("8.0 (diveassist stand-in)").get();
            case "connect": {
                SDLTag access = request.getChildren().get(0);
                List<SDLValue> a = access.getValues();
                if (access.getName().equals("local")) return new SDLTag("connect");
                if (!access.getName().equals("login") && !access.getName().equals("token-login"))
                    throw new StandInError("Login refused: the diveassist stand-in signs in to a DiveLine only with a password or a token (" + access.getName() + ")");
                DiveLine.open(Table.str(v.get(0)), Table.str(v.get(1)), Table.str(v.get(2)));
                String user = access.getName().equals("login") ? DiveLine.login(Table.str(a.get(0)), Table.str(a.get(1)))
                        : DiveLine.tokenLogin(Table.str(a.get(0)), Table.str(a.get(1)));
                return new SDLGen("connect").addChild(new SDLGen("username").addValue(user)).get();
            }
            case "preauth":
                DiveLine.open(Table.str(v.get(0)), Table.str(v.get(1)), Table.str(v.get(2)));
                return new SDLGen("preauth").addChild(new SDLGen("auth-state").addValue(DiveLine.preauth(Table.str(v.get(5))))).get();
            case "list-published-tables": {
                SDLGen tables = new SDLGen("published-tables");
                for (String[] t : DiveLine.published(Table.str(v.get(0)), Table.str(v.get(1))))
                    tables.addChild("table").addValue(t[0]).addValue(t[1]).addValue(t[2]);
                return tables.get();
            }
            case "open-dive-result":
                return openResult(request, Table.str(v.get(0)), new SDLGen("dive-result"));
            case "open-dive-result-multi": {
                ArrayDeque<SDLTag> answers = new ArrayDeque<>();
                int index = 0;
                for (SDLTag dr : Table.children(request, "dive-request")) {
                    SDLGen answer = new SDLGen("dive-result").addValue(index++);
                    try {
                        SDLTag path = Table.child(dr, "reference-path");
                        openResult(dr, path != null ? Table.str(path.getValues().get(0)) : "", answer);
                    } catch (Exception e) {
                        answer.addChild(error(e));
                    }
                    answers.add(answer.get());
                }
                long id = _nextId++;
                _batches.put(id, answers);
                return new SDLGen("dive-result-multi").addValue(id).get();
            }
            case "next-dive-result-multi": {
                SDLTag next = batch(v.get(0).getIntegerValue()).poll();
                return next != null ? next : new SDLGen("dive-result").addValue(-1L).get();
            }
            case "wait-dive-result-multi":
                batch(v.get(0).getIntegerValue());
                return new SDLTag("ok");
            case "close-dive-result-multi":
                _batches.remove(v.get(0).getIntegerValue());
                return new SDLTag("ok");
            case "close-dive-result":
                _results.remove(v.get(0).getIntegerValue());
                return new SDLTag("ok");
            case "display-dive-data": {
                Dive.Part part = part(v.get(0).getIntegerValue(), v.get(1).getIntegerValue());
                long first = v.get(2).getIntegerValue(), count = v.get(3).getIntegerValue();
                int firstCol = (int) v.get(4).getIntegerValue(), cols = (int) v.get(5).getIntegerValue();
                if (first < 0 || first + count > part.table.rows.size() || firstCol < 0 || firstCol + cols > part.table.names.size())
                    throw new StandInError("display range outside the result");
                SDLGen data = new SDLGen("data");
                for (int c = firstCol; c < firstCol + cols; c++) {
                    for (long r = first; r < first + count; r++) data.addChild(cell(part.table.rows.get((int) r)[c]));
                }
                return data.get();
            }
            case "get-dive-row-filter-expression": {
                Dive.Part part = part(v.get(0).getIntegerValue(), v.get(1).getIntegerValue());
                Object[] row = part.table.rows.get((int) v.get(2).getIntegerValue());
                ExprGen g = new ExprGen();
                Expression filter = g.literal(true);
                for (int c = 0; c < part.dims; c++) {
                    Expression value = g.call("value", g.literal(part.table.names.get(c)));
                    Expression test = row[c] == null ? g.call("is_null", value) : g.equal_op(value, literal(row[c]));
                    filter = c == 0 ? test : g.and_op(filter, test);
                }
                return new SDLGen("filter").addValue(filter).get();
            }
            case "refresh-dive-result": {
                Open open = open(v.get(0).getIntegerValue());
                Dive.Result now = dive(open);
                if (same(now, open.result)) return new SDLTag("ok");
                open.result = now;
                return layout(new SDLGen("dive-result").addValue(v.get(0).getIntegerValue()), now);
            }
            case "possible-dimensions-with-labels": {
                Table.Ctx ctx = new Table.Ctx(base(Table.str(v.get(0))), parameters(request));
                quickviewParameters(request, ctx.params);
                Table t = Table.cplan(Table.child(request, "cplan"), ctx);
                SDLGen g = new SDLGen("possible-dimensions");
                SDLGen names = g.addChild("Name"), labels = g.addChild("Label");
                for (int i = 0; i < t.names.size(); i++) {
                    names.addValue(t.names.get(i));
                    labels.addValue(t.labels.get(i));
                }
                return g.get();
            }
            case "quickview-session": {
                Table.Ctx ctx = new Table.Ctx(base(Table.str(v.get(0))), parameters(request));
                long id = _nextId++;
                Quickviews.Session s = new Quickviews.Session(Table.child(request, "quickview-set"), ctx);
                _sessions.put(id, s);
                return s.layout(id);
            }
            case "clone-quickview-session": {
                long id = _nextId++;
                Quickviews.Session s = session(v.get(0).getIntegerValue()).copy();
                _sessions.put(id, s);
                return s.layout(id);
            }
            case "refresh-quickview-session": {
                Quickviews.Session s = session(v.get(0).getIntegerValue());
                s.refresh(parameters(request));
                return s.layout(v.get(0).getIntegerValue());
            }
            case "quickview-reset":
            case "quickview-select-untyped":
            case "quickview-select-typed":
            case "quickview-select-multi":
            case "quickview-select-all-values": {
                Quickviews.Session s = session(v.get(0).getIntegerValue());
                s.command(request);
                return s.layout(v.get(0).getIntegerValue());
            }
            case "display-quickview-data": {
                Quickviews.Quickview q = session(v.get(0).getIntegerValue()).quickview(v.get(1).getIntegerValue());
                long first = v.get(2).getIntegerValue(), count = v.get(3).getIntegerValue();
                if (first < 0 || first + count > q.population.size()) throw new StandInError("display range outside the quickview");
                SDLGen data = new SDLGen("data");
                for (long r = first; r < first + count; r++) data.addChild(cell(q.population.get((int) r)));
                return data.get();
            }
            case "close-quickview-session":
                _sessions.remove(v.get(0).getIntegerValue());
                return new SDLTag("ok");
            default:
                throw new StandInError("request '" + request.getName() + "' is not known to the diveassist stand-in");
        }
    }

    /** Runs the dive of a request and keeps the result open: its id and layout, added to answer. */
    private SDLTag openResult(SDLTag request, String prefix, SDLGen answer) {
        Open open = new Open(request, base(prefix));
        open.result = dive(open);
        long id = _nextId++;
        _results.put(id, open);
        return layout(answer.addValue(id), open.result);
    }

    /** Runs the dive of an open-dive-result or dive-request, with its parameters and quickviews. */
    private Dive.Result dive(Open open) {
        Table.Ctx ctx = new Table.Ctx(open.base, parameters(open.request));
        quickviewParameters(open.request, ctx.params);
        Map<String, Set<String>> filters = new LinkedHashMap<>();
        for (SDLTag f : Table.children(open.request, "quickview-filter")) {
            Set<String> selection = quickview(f).selection();
            if (selection != null) filters.put(Table.str(f.getValues().get(2)), selection);
        }
        SDLTag dive = Table.child(open.request, "dive");
        if (dive == null) throw new StandInError(open.request.getName() + " has no dive");
        return Dive.run(dive, ctx, filters);
    }

    private void quickviewParameters(SDLTag request, Map<String, List<String>> params) {
        for (SDLTag p : Table.children(request, "quickview-parameter")) {
            params.put(Table.str(p.getValues().get(2)).toLowerCase(), quickview(p).values());
        }
    }

    private Quickviews.Quickview quickview(SDLTag ref) {
        return session(ref.getValues().get(0).getIntegerValue()).quickview(ref.getValues().get(1).getIntegerValue());
    }

    private static SDLTag layout(SDLGen g, Dive.Result result) {
        Dive.Part main = result.parts.get(0);
        g.addValue((long) main.table.rows.size()).addValue((long) main.dims);
        columns(g, main.table);
        for (Map.Entry<String, String> p : result.properties.entrySet()) g.addChild("property").addValue(p.getKey()).addValue(p.getValue());
        for (Dive.Part aux : result.parts.subList(1, result.parts.size())) {
            columns(g.addChild("aux-table").addValue(aux.name).addValue((long) aux.table.rows.size()).addValue((long) aux.dims), aux.table);
        }
        return g.get();
    }

    private static void columns(SDLGen g, Table t) {
        for (int i = 0; i < t.names.size(); i++) {
            g.addChild("column").addValue(t.names.get(i)).addValue(t.types.get(i)).addValue(t.labels.get(i))
                    .addValue(t.formats.get(i)).addValue(false);
        }
    }

    private static SDLTag cell(Object v) {
        SDLGen c = new SDLGen("c");
        if (v == null) return c.addValue().get();
        c.addValue(Eval.display(v));
        if (v instanceof Long) c.addValue((long) (Long) v);
        else if (v instanceof Double) c.addValue((double) (Double) v);
        else if (v instanceof Boolean) c.addValue((boolean) (Boolean) v);
        else if (v instanceof LocalDate) c.addValue(Dates.days2000((LocalDate) v)).addValue();
        else if (v instanceof Dates.Period) c.addValue(Dates.days2000(((Dates.Period) v).start)).addValue(Dates.days2000(((Dates.Period) v).end));
        return c.get();
    }

    private static Expression literal(Object v) {
        if (v instanceof Long) return new Literal((Long) v);
        if (v instanceof Double) return new Literal((Double) v);
        if (v instanceof Boolean) return new Literal((Boolean) v);
        if (v instanceof LocalDate) return new FunctionCall("date", new Literal(v.toString()));
        if (v instanceof Dates.Period) return Dates.literal((Dates.Period) v);
        return new Literal(v.toString());
    }

    private static boolean same(Dive.Result a, Dive.Result b) {
        if (a.parts.size() != b.parts.size()) return false;
        for (int i = 0; i < a.parts.size(); i++) {
            Table x = a.parts.get(i).table, y = b.parts.get(i).table;
            if (!x.names.equals(y.names) || !x.types.equals(y.types) || x.rows.size() != y.rows.size()) return false;
            for (int r = 0; r < x.rows.size(); r++) if (!Arrays.equals(x.rows.get(r), y.rows.get(r))) return false;
        }
        return true;
    }

    /** The parameter values a request passes (pass-parameter "name" { values ... }), by lower-case name. */
    static Map<String, List<String>> parameters(SDLTag request) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (SDLTag p : Table.children(request, "pass-parameter")) {
            SDLTag values = Table.child(p, "values");
            if (values != null) params.put(Table.str(p.getValues().get(0)).toLowerCase(), strings(values.getValues()));
        }
        return params;
    }

    static List<String> strings(List<SDLValue> values) {
        List<String> list = new ArrayList<>();
        for (SDLValue v : values) list.add(Objects.toString(Table.str(v), ""));
        return list;
    }

    /**
     * Relative file names resolve against the folder of the reference path ("dir/_"), else the working
     * folder; a "project://" reference path is a project on the DiveLine signed in to (see DiveLine).
     */
    private static Path base(String prefix) {
        Path project = DiveLine.base(prefix);
        if (project != null) return project;
        int slash = prefix.lastIndexOf('/');
        return Path.of(slash < 0 ? "" : prefix.substring(0, slash + 1)).toAbsolutePath();
    }

    private Open open(long id) {
        Open open = _results.get(id);
        if (open == null) throw new StandInError("no dive result " + id);
        return open;
    }

    private Dive.Part part(long id, long table) {
        Dive.Result r = open(id).result;
        if (table < 0 || table >= r.parts.size()) throw new StandInError("no table " + table + " in dive result " + id);
        return r.parts.get((int) table);
    }

    private ArrayDeque<SDLTag> batch(long id) {
        ArrayDeque<SDLTag> b = _batches.get(id);
        if (b == null) throw new StandInError("no dive batch " + id);
        return b;
    }

    private Quickviews.Session session(long id) {
        Quickviews.Session s = _sessions.get(id);
        if (s == null) throw new StandInError("no quickview session " + id);
        return s;
    }

    private static SDLTag timing(long start) {
        return new SDLGen("timing").addValue("stand-in: " + (System.nanoTime() - start) / 1000000 + " ms").get();
    }

    private static SDLTag error(Throwable e) {
        String message = e instanceof StandInError || e instanceof errobj_exception ? e.getMessage() : e.toString();
        return new SDLGen("error").addValue(message != null ? message : e.getClass().getName()).addValue("diveassist stand-in").get();
    }
}
