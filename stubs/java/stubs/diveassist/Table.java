/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. A Table is the rows a cplan gives: read from the text (CSV)
 * or XLSX files its inputs name (local, or a DiveLine project's: see DiveLine), directly or through
 * a flow file, with the cplan's calcs and filters applied; or the metadata (calcs, dimensions,
 * cplan-properties, calendars) of such a cplan.
 * Values are null, String, Long, Double, Boolean, LocalDate or Dates.Period. A flow's cbase-output
 * writes the rows of its source to its file in the stand-in's own plain format (JSON: the columns
 * and the rows), which a cbase-input reads back; the engine's own cbase files, databases and the
 * other engine inputs are not read: naming one is answered with an error.
 */
package stubs.diveassist;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLFile;
import com.zallabex.spectre.sdl.SDLParser;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;

final class Table {
    /** A summary calc of the cplan: evaluated over the rows of each group. */
    static final class Calc {
        final String name, label, format;
        final Expression expr;

        Calc(String name, Expression expr, String label, String format) {
            this.name = name;
            this.expr = expr;
            this.label = label;
            this.format = format;
        }
    }

    /** Where relative paths resolve, and the parameter values (lower-case names) of the request. */
    static final class Ctx {
        final Path base;
        final Map<String, List<String>> params;

        Ctx(Path base, Map<String, List<String>> params) {
            this.base = base;
            this.params = params;
        }

        /** A file of a project on the DiveLine is read from a local copy (see DiveLine.fetch). */
        Path resolve(String file) {
            Path copy = DiveLine.fetch(base, file);
            return copy != null ? copy : base.resolve(file).normalize();
        }
    }

    private static final Set<String> INPUTS = Set.of("text-input", "excel-input", "flow-input", "cbase-input", "metadata", "dive-input");

    final List<String> names = new ArrayList<>(), types = new ArrayList<>(), labels = new ArrayList<>(),
            formats = new ArrayList<>();
    /** True for the columns an input gives, false for calcs. */
    final List<Boolean> generated = new ArrayList<>();
    List<Object[]> rows = new ArrayList<>();
    final Map<String, Calc> calcs = new LinkedHashMap<>();
    /** For the cplan's dimensions with a sort-by (lower-case names): each value's sort key, the sort-by of its first row. */
    final Map<String, Map<Object, Object>> sortBy = new LinkedHashMap<>();
    /** The properties of the cplan and the inputs read (property "name" "value"), which a dive result gives its table. */
    final Map<String, String> properties = new LinkedHashMap<>();
    /** Newest modification time (epoch seconds) of the files read, 0 if none. */
    long buildTime;

    int col(String name) {
        for (int i = 0; i < names.size(); i++) if (names.get(i).equalsIgnoreCase(name)) return i;
        return -1;
    }

    /** The index of a column; when there is none, an error that names what needed it, if given. */
    int column(String name, String what) {
        int c = col(name);
        if (c < 0) throw new StandInError("no column '" + name + "'" + (what != null ? " for " + what : ""));
        return c;
    }

    Calc calc(String name) {
        return calcs.get(name.toLowerCase());
    }

    int addColumn(String name, String type, String label, String format, boolean isGenerated) {
        names.add(name);
        types.add(type);
        labels.add(label != null ? label : name);
        formats.add(format != null ? format : "");
        generated.add(isGenerated);
        return names.size() - 1;
    }

    /** Adds column i of another table: its name, type, label and format. */
    int addColumn(Table from, int i, boolean isGenerated) {
        return addColumn(from.names.get(i), from.types.get(i), from.labels.get(i), from.formats.get(i), isGenerated);
    }

    static boolean isNumeric(String type) {
        return type.equals("integer") || type.equals("double") || type.equals("fixed100");
    }

    /** The type of a column from its values: integer, double, date, period or string (fallback when all are null). */
    static String typeOf(List<Object> values, String fallback) {
        String type = null;
        for (Object v : values) {
            String t = v instanceof Long ? "integer" : v instanceof Double ? "double" : v instanceof LocalDate ? "date"
                    : v instanceof Dates.Period ? "period" : "string";
            if (v == null || t.equals(type)) continue;
            type = type == null ? t : (isNumeric(type) && isNumeric(t)) ? "double" : "string";
        }
        return type != null ? type : fallback;
    }

    // ---- cplans ----

    static Table cplan(SDLTag cplan, Ctx ctx) {
        Table t = null;
        if (!cplan.getValues().isEmpty()) {
            // A cplan stored in a file: its own inputs and calcs, read relative to that file.
            Path file = ctx.resolve(str(cplan.getValues().get(0)));
            SDLTag stored = find(parse(file), "cplan", file);
            Map<String, List<String>> params = new LinkedHashMap<>(ctx.params);
            params.putAll(Main.parameters(cplan));
            t = cplan(stored, new Ctx(file.getParent(), params));
        }
        for (SDLTag child : cplan.getChildren()) {
            if (!INPUTS.contains(child.getName())) continue;
            Table in = input(child, ctx, false);
            t = t == null ? in : union(t, in);
        }
        if (t == null) throw new StandInError("cplan has no input the stand-in can read");
        Eval eval = new Eval(t, ctx.params);
        for (SDLTag child : cplan.getChildren()) {
            switch (child.getName()) {
                case "calc":
                case "dimension": addCalc(t, eval, child); break;
                case "filter": t.rows = filter(t, eval, child.getValues().get(0).asExpression()); break;
                case "property": t.properties.put(str(child.getValues().get(0)), str(child.getValues().get(1))); break;
                default: break;
            }
        }
        return t;
    }

    private static void addCalc(Table t, Eval eval, SDLTag calc) {
        String name = str(calc.getValues().get(0));
        Expression expr = expr(calc);
        if (expr == null) return;
        String label = attr(calc, "label"), format = attr(calc, "format");
        if (eval.isAggregate(expr)) {
            t.calcs.put(name.toLowerCase(), new Calc(name, expr, label != null ? label : name, format != null ? format : ""));
            return;
        }
        List<Object> values = new ArrayList<>();
        for (Object[] r : t.rows) values.add(eval.row(expr, r));
        SDLValue sortBy = calc.getAttributeValue("sort-by");
        if (sortBy != null) {
            Map<Object, Object> keys = new java.util.HashMap<>();
            for (int i = 0; i < t.rows.size(); i++) keys.putIfAbsent(values.get(i), eval.row(sortBy.asExpression(), t.rows.get(i)));
            t.sortBy.put(name.toLowerCase(), keys);
        }
        int c = t.addColumn(name, typeOf(values, "string"), label, format, false);
        for (int i = 0; i < t.rows.size(); i++) t.rows.set(i, append(t.rows.get(i), c, values.get(i)));
    }

    static List<Object[]> filter(Table t, Eval eval, Expression cond) {
        List<Object[]> kept = new ArrayList<>();
        for (int i = 0; i < t.rows.size(); i++) {
            eval.rowNumber = i + 1;
            if (Eval.truth(eval.row(cond, t.rows.get(i)))) kept.add(t.rows.get(i));
        }
        return kept;
    }

    private static Table input(SDLTag in, Ctx ctx, boolean flowNode) {
        Table t;
        switch (in.getName()) {
            case "flow-input": t = flow(ctx.resolve(fileOf(in)), ctx); break;
            case "metadata": t = metadata(in, ctx); break;
            case "dive-input": t = Joins.diveInput(in, ctx); break;
            case "cbase-input": t = cbase(ctx.resolve(fileOf(in))); break;
            default: t = file(in, ctx, flowNode); break;
        }
        for (SDLTag p : children(in, "property")) t.properties.put(str(p.getValues().get(0)), str(p.getValues().get(1)));
        Long limit = limit(in);
        if (limit != null && t.rows.size() > limit) t.rows = new ArrayList<>(t.rows.subList(0, (int) (long) limit));
        Eval eval = new Eval(t, ctx.params);
        for (SDLTag f : in.getChildren()) {
            if (f.getName().equals("filter")) t.rows = filter(t, eval, f.getValues().get(0).asExpression());
        }
        return t;
    }

    // ---- flows ----

    /** Reads a flow file: the table its flow-output gives. */
    static Table flow(Path file, Ctx ctx) {
        SDLTag flow = find(parse(file), "flow", file);
        Map<String, SDLTag> nodes = new LinkedHashMap<>();
        SDLTag output = null;
        List<SDLTag> builds = new ArrayList<>();
        for (SDLTag node : flow.getChildren()) {
            if (node.getName().equals("cbase-output")) builds.add(node);
            if (!node.getValues().isEmpty()) nodes.put(str(node.getValues().get(0)), node);
            if (node.getName().equals("flow-output") && output == null) output = node;
        }
        if (output == null) throw new StandInError(file + ": flow has no flow-output");
        Ctx flowCtx = new Ctx(file.getParent(), ctx.params);
        for (SDLTag build : builds) writeCbase(node(nodes, source(build, file), flowCtx, file), flowCtx.resolve(text(build, "file")));
        return node(nodes, source(output, file), flowCtx, file);
    }

    private static Table node(Map<String, SDLTag> nodes, String name, Ctx ctx, Path file) {
        SDLTag node = nodes.get(name);
        if (node == null) throw new StandInError(file + ": no flow node '" + name + "'");
        switch (node.getName()) {
            case "text-input":
            case "excel-input":
            case "flow-input":
            case "cbase-input": return input(node, ctx, true);
            case "squash": {
                Table in = node(nodes, source(node, file), ctx, file);
                return Dive.summarize(in, children(node, "dimension"), children(node, "column"), ctx);
            }
            default: throw new StandInError(file + ": flow node '" + node.getName() + "' is not supported by the diveassist stand-in");
        }
    }

    private static String source(SDLTag node, Path file) {
        SDLTag source = child(node, "source");
        if (source == null) throw new StandInError(file + ": flow node '" + str(node.getValues().get(0)) + "' has no source");
        return str(source.getValues().get(0));
    }

    // ---- files ----

    /**
     * A text-input or excel-input: its file(s), typed as its column and include-other-columns tags
     * say. In a flow the files are file children and the options tags (no-headers...); in a cplan
     * the files are its values and the options attributes (headers=false...).
     */
    private static Table file(SDLTag in, Ctx ctx, boolean flowNode) {
        List<String[]> lines = new ArrayList<>();
        String[] header = null;
        long buildTime = 0;
        List<SDLValue> files = new ArrayList<>();
        if (flowNode) for (SDLTag f : children(in, "file")) files.add(f.getValues().get(0));
        else files.addAll(in.getValues());
        for (SDLValue f : files) {
            Path path = ctx.resolve(str(f));
            if (!Files.isRegularFile(path)) throw new StandInError("Cannot open file " + path + ": no such file");
            List<String[]> read;
            try {
                buildTime = Math.max(buildTime, Files.getLastModifiedTime(path).toMillis() / 1000);
                read = in.getName().equals("excel-input") ? excel(path, text(in, "sheet")) : text(path, in);
            } catch (IOException | RuntimeException e) {
                throw new StandInError("Cannot read file " + path + ": " + e.getMessage(), e);
            }
            if (read.isEmpty()) continue;
            if (off(in, "headers")) {
                String[] h = new String[read.get(0).length];
                for (int i = 0; i < h.length; i++) h[i] = "Column " + (i + 1);
                read.add(0, h);
            }
            if (header == null) header = read.get(0);
            lines.addAll(read.subList(1, read.size()));
        }
        if (header == null) throw new StandInError(in.getName() + " names no file with data");

        Map<String, String> declared = new LinkedHashMap<>();
        for (SDLTag c : children(in, "column")) declared.put(str(c.getValues().get(0)).toLowerCase(), text(c, "type"));
        SDLTag others = child(in, "include-other-columns");
        Table t = new Table();
        t.buildTime = buildTime;
        List<Integer> from = new ArrayList<>();
        for (int i = 0; i < header.length; i++) {
            String name = header[i].trim();
            boolean listed = declared.containsKey(name.toLowerCase());
            if (!listed && others == null && !declared.isEmpty()) continue;
            String type = listed ? declared.get(name.toLowerCase()) : others != null ? text(others, "type") : null;
            List<String> raw = new ArrayList<>();
            for (String[] line : lines) raw.add(i < line.length ? line[i] : "");
            t.addColumn(name, type != null ? type : infer(raw), null, null, true);
            from.add(i);
        }
        for (String[] line : lines) {
            Object[] r = new Object[from.size()];
            for (int c = 0; c < r.length; c++) {
                int i = from.get(c);
                r[c] = convert(i < line.length ? line[i] : "", t.types.get(c));
            }
            t.rows.add(r);
        }
        return t;
    }

    private static String infer(List<String> raw) {
        String type = null;
        for (String s : raw) {
            if (s.isEmpty()) continue;
            String t = s.matches("-?\\d{1,18}") ? "integer" : convert(s, "double") != null ? "double"
                    : convert(s, "date") != null ? "date" : "string";
            type = type == null || type.equals(t) ? t : (isNumeric(type) && isNumeric(t)) ? "double" : "string";
            if (type.equals("string")) break;
        }
        return type != null ? type : "string";
    }

    private static Object convert(String s, String type) {
        if (s.isEmpty()) return null;
        try {
            switch (type) {
                case "integer": return Long.parseLong(s);
                case "double":
                case "fixed100": return s.matches("[-+]?[0-9.]+([eE][-+]?\\d+)?") ? Double.parseDouble(s) : null;
                case "date": return LocalDate.parse(s);
                default: return s;
            }
        } catch (NumberFormatException | DateTimeParseException e) {
            return null;
        }
    }

    /** Delimited text: quoted fields may hold the delimiter, doubled quotes and line breaks. */
    private static List<String[]> text(Path path, SDLTag in) throws IOException {
        String encoding = text(in, "encoding");
        String s = Files.readString(path, encoding != null ? Charset.forName(encoding) : Charset.forName("UTF-8"));
        if (s.startsWith("\ufeff")) s = s.substring(1);
        String delimiter = text(in, "delimiter");
        // comma and tab may come by the names that jconnector's SourceContentText stores them under
        char d = delimiter == null || delimiter.isEmpty() ? sniff(s) : delimiter.equals("comma") ? ','
                : delimiter.equals("tab") || delimiter.equals("\\t") ? '\t' : delimiter.charAt(0);
        boolean quotes = !off(in, "quotes"), trim = !off(in, "trim");
        List<String[]> lines = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false, any = false;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : '\n';
            if (quoted && i < s.length()) {
                if (c != '"') field.append(c);
                else if (i + 1 < s.length() && s.charAt(i + 1) == '"') { field.append('"'); i++; }
                else quoted = false;
            } else if (c == '"' && quotes && i < s.length()) {
                quoted = true;
                any = true;
            } else if (c == d) {
                fields.add(trim ? field.toString().trim() : field.toString());
                field.setLength(0);
                any = true;
            } else if (c == '\n' || c == '\r') {
                if (c == '\r' && i + 1 < s.length() && s.charAt(i + 1) == '\n') i++;
                if (any || field.length() > 0) {
                    fields.add(trim ? field.toString().trim() : field.toString());
                    lines.add(fields.toArray(new String[0]));
                }
                fields.clear();
                field.setLength(0);
                any = false;
            } else {
                field.append(c);
            }
        }
        return lines;
    }

    /** The delimiter of a file whose input names none: the most frequent of , ; tab | in its first line. */
    private static char sniff(String s) {
        int end = s.indexOf('\n');
        String first = end < 0 ? s : s.substring(0, end);
        char best = ',';
        long most = 0;
        for (char c : new char[] {',', ';', '\t', '|'}) {
            long n = first.chars().filter(x -> x == c).count();
            if (n > most) { most = n; best = c; }
        }
        return best;
    }

    private static List<String[]> excel(Path path, String sheetName) throws IOException {
        try (Workbook wb = WorkbookFactory.create(path.toFile(), null, true)) {
            Sheet sheet = sheetName != null ? wb.getSheet(sheetName) : wb.getSheetAt(0);
            if (sheet == null) throw new StandInError("no sheet '" + sheetName + "' in " + path);
            List<String[]> lines = new ArrayList<>();
            for (Row row : sheet) {
                String[] fields = new String[Math.max(row.getLastCellNum(), 0)];
                for (int i = 0; i < fields.length; i++) {
                    Cell cell = row.getCell(i);
                    CellType type = cell == null ? CellType.BLANK : cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
                    switch (type) {
                        case NUMERIC:
                            fields[i] = DateUtil.isCellDateFormatted(cell) ? cell.getLocalDateTimeCellValue().toLocalDate().toString()
                                    : cell.getNumericCellValue() == Math.rint(cell.getNumericCellValue()) && Math.abs(cell.getNumericCellValue()) < 1e15
                                    ? String.valueOf((long) cell.getNumericCellValue()) : Eval.display(cell.getNumericCellValue());
                            break;
                        case STRING: fields[i] = cell.getStringCellValue().trim(); break;
                        case BOOLEAN: fields[i] = cell.getBooleanCellValue() ? "True" : "False"; break;
                        default: fields[i] = ""; break;
                    }
                }
                lines.add(fields);
            }
            return lines;
        }
    }

    // ---- cbase files (the stand-in's own format) ----

    private static void writeCbase(Table t, Path file) {
        JSONArray columns = new JSONArray(), rows = new JSONArray();
        for (int i = 0; i < t.names.size(); i++) {
            columns.put(new JSONObject().put("name", t.names.get(i)).put("type", t.types.get(i))
                    .put("label", t.labels.get(i)).put("format", t.formats.get(i)));
        }
        for (Object[] r : t.rows) {
            JSONArray row = new JSONArray();
            for (int i = 0; i < t.names.size(); i++) {
                Object v = i < r.length ? r[i] : null;
                row.put(v instanceof LocalDate ? v.toString() : v);
            }
            rows.put(row);
        }
        try {
            Files.writeString(file, new JSONObject().put("columns", columns).put("rows", rows).toString());
        } catch (IOException e) {
            throw new StandInError("Cannot write file " + file + ": " + e.getMessage(), e);
        }
    }

    private static Table cbase(Path file) {
        Table t = new Table();
        JSONObject json;
        try {
            json = new JSONObject(Files.readString(file));
            t.buildTime = Files.getLastModifiedTime(file).toMillis() / 1000;
        } catch (IOException | RuntimeException e) {
            throw new StandInError("Cannot read cbase file " + file + " (the stand-in reads only the cbase files it wrote): " + e.getMessage(), e);
        }
        JSONArray columns = json.getJSONArray("columns"), rows = json.getJSONArray("rows");
        for (int i = 0; i < columns.length(); i++) {
            JSONObject c = columns.getJSONObject(i);
            t.addColumn(c.getString("name"), c.getString("type"), c.getString("label"), c.getString("format"), true);
        }
        for (int r = 0; r < rows.length(); r++) {
            Object[] row = new Object[columns.length()];
            for (int i = 0; i < row.length; i++) {
                Object v = rows.getJSONArray(r).get(i);
                String type = t.types.get(i);
                if (v instanceof Number) {
                    boolean whole = (v instanceof Integer || v instanceof Long) && !type.equals("double") && !type.equals("fixed100");
                    row[i] = whole ? (Object) ((Number) v).longValue() : (Object) ((Number) v).doubleValue();
                } else {
                    row[i] = v instanceof String && type.equals("date") ? LocalDate.parse((String) v) : v;
                }
            }
            t.rows.add(row);
        }
        return t;
    }

    // ---- metadata ----

    private static Table metadata(SDLTag in, Ctx ctx) {
        String type = attr(in, "type");
        SDLTag inner = child(in, "cplan");
        if (type == null || inner == null) throw new StandInError("metadata input needs a type and a cplan");
        Table src = cplan(inner, ctx);
        Table t = new Table();
        switch (type) {
            case "calcs":
            case "dimensions": {
                for (String c : List.of("Name", "Label", "Column Type", "Format", "Suggested Dimension", "Required Dimensions",
                        "Default Usage", "Automatically Generated", "Summary Type", "Description")) t.addColumn(c, "string", null, null, true);
                for (int i = 0; i < src.names.size(); i++) {
                    boolean dimension = !isNumeric(src.types.get(i));
                    if (type.equals("dimensions") && !dimension) continue;
                    t.rows.add(new Object[] {src.names.get(i), src.labels.get(i), src.types.get(i), src.formats.get(i),
                            dimension ? "True" : "False", null, null, src.generated.get(i) ? "True" : "False",
                            dimension ? null : "total", null});
                }
                if (type.equals("dimensions")) break;
                Eval eval = new Eval(src, ctx.params);
                for (Calc c : src.calcs.values()) {
                    List<Object> value = new ArrayList<>();
                    value.add(eval.group(c.expr, src.rows));
                    t.rows.add(new Object[] {c.name, c.label, typeOf(value, "double"), c.format, "False", null, null, "False", null, null});
                }
                break;
            }
            case "cplan-properties":
                for (String c : List.of("Property Name", "Property Type", "Property Value")) t.addColumn(c, "string", null, null, true);
                if (src.buildTime > 0) t.rows.add(new Object[] {"Build Timestamp", "System", String.valueOf(src.buildTime)});
                for (Map.Entry<String, String> p : src.properties.entrySet()) t.rows.add(new Object[] {p.getKey(), "System", p.getValue()});
                break;
            case "calendars":
                // The engine's own calendar; the stand-in knows no other.
                for (String c : List.of("Name", "Type", "Date Format", "Is Default")) t.addColumn(c, "string", null, null, true);
                t.rows.add(new Object[] {"Gregorian", "gregorian", "YYYY-MM-DD", Boolean.TRUE});
                break;
            default: throw new StandInError("metadata type '" + type + "' is not supported by the diveassist stand-in");
        }
        return t;
    }

    // ---- helpers ----

    private static Table union(Table a, Table b) {
        Table t = new Table();
        for (Table s : List.of(a, b)) {
            for (int i = 0; i < s.names.size(); i++) {
                int c = t.col(s.names.get(i));
                if (c < 0) t.addColumn(s, i, s.generated.get(i));
                else if (!t.types.get(c).equals(s.types.get(i))) t.types.set(c, "string");
            }
        }
        for (Table s : List.of(a, b)) {
            for (Object[] r : s.rows) {
                Object[] row = new Object[t.names.size()];
                for (int i = 0; i < s.names.size(); i++) {
                    int c = t.col(s.names.get(i));
                    row[c] = t.types.get(c).equals("string") && r[i] != null ? Eval.display(r[i]) : r[i];
                }
                t.rows.add(row);
            }
        }
        t.buildTime = Math.max(a.buildTime, b.buildTime);
        t.properties.putAll(a.properties);
        t.properties.putAll(b.properties);
        return t;
    }

    static Object[] append(Object[] row, int at, Object value) {
        Object[] r = java.util.Arrays.copyOf(row, at + 1);
        r[at] = value;
        return r;
    }

    private static SDLFile parse(Path file) {
        try {
            return SDLParser.parseSDLFile(Files.readString(file), file.toString(), null);
        } catch (IOException e) {
            throw new StandInError("Cannot open file " + file + ": " + (Files.exists(file) ? e.getMessage() : "no such file"), e);
        }
    }

    private static SDLTag find(SDLFile f, String name, Path file) {
        for (SDLTag t : f.getTags()) if (t.getName().equals(name)) return t;
        throw new StandInError(file + ": no '" + name + "' tag");
    }

    /** The file a flow-input or cbase-input names: its file tag's (flows), else its own first value (cplans). */
    private static String fileOf(SDLTag in) {
        SDLTag file = child(in, "file");
        return str((file != null ? file : in).getValues().get(0));
    }

    private static Long limit(SDLTag in) {
        SDLValue a = in.getAttributeValue("limit-rows");
        if (a != null) return a.getIntegerValue();
        SDLTag c = child(in, "limit-rows");
        return c != null ? c.getValues().get(0).getIntegerValue() : null;
    }

    /** An option turned off: a no-<name> tag (flows) or <name>=false (cplans). */
    private static boolean off(SDLTag in, String name) {
        SDLValue v = in.getAttributeValue(name);
        return child(in, "no-" + name) != null || (v != null && v.getType() == com.zallabex.spectre.sdl.SDLValueType.SDL_BOOLEAN && !v.getBooleanValue());
    }

    /** The expression of a column or calc tag: its second value (cplans, dives) or its expression tag (flows). */
    static Expression expr(SDLTag tag) {
        if (tag.getValues().size() > 1) return tag.getValues().get(1).asExpression();
        SDLTag e = child(tag, "expression");
        return e != null ? e.getValues().get(0).asExpression() : null;
    }

    static SDLTag child(SDLTag tag, String name) {
        for (SDLTag c : tag.getChildren()) if (c.getName().equals(name)) return c;
        return null;
    }

    static List<SDLTag> children(SDLTag tag, String name) {
        List<SDLTag> list = new ArrayList<>();
        for (SDLTag c : tag.getChildren()) if (c.getName().equals(name)) list.add(c);
        return list;
    }

    /** The first value of a child tag, or of an attribute of that name. */
    static String text(SDLTag tag, String name) {
        SDLTag c = child(tag, name);
        return c != null && !c.getValues().isEmpty() ? str(c.getValues().get(0)) : attr(tag, name);
    }

    static String attr(SDLTag tag, String name) {
        SDLValue v = tag.getAttributeValue(name);
        return v != null ? str(v) : null;
    }

    static String str(SDLValue v) {
        switch (v.getType()) {
            case SDL_STRING: return v.getStringValue();
            case SDL_NULL: return null;
            case SDL_EXPRESSION: return v.getExpressionString();
            default: return v.toString();
        }
    }
}
