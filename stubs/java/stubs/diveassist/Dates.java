/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. This evaluates the date and period functions of the spectre
 * expressions that Eval hands on, over one built-in Gregorian calendar (the one the calendars
 * metadata names; "standard" is its other name): periods (period, period_start, period_end,
 * format_period, extract), dates (date, format_date, offset, weekday) and the time-range tests
 * that the connector's time ranges write (ts_current_*, ts_*_to_date, ts_rolling_*, ts_offset);
 * and a quickview's typed date values and date ranges.
 * Weeks run Sunday to Saturday; a year-week period is the part of such a week within one year.
 * Dates are formatted and parsed by the project's own DateValue. A function it does not know is
 * reported as an error, never guessed.
 */
package stubs.diveassist;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Dates {
    private static final LocalDate DAY_2000 = LocalDate.of(2000, 1, 1);
    /** The calendar's date format: how dates are shown, and read when no format is given. */
    private static final String DATE_FORMAT = "YYYY-MM-DD";
    /** The calendar's period types, each with the format its periods are shown in (DateValue's tokens). */
    private static final Map<String, String> PERIOD_FORMATS = Map.of("year", "YYYY", "year-half", "YYYY \\HH",
            "year-tertile", "YYYY \\TT", "year-quarter", "YYYY \\QQ", "year-month", "YYYY-MM", "year-week", "YYYY-MM-DD");
    /** Months in each element of a year. */
    private static final Map<String, Integer> MONTHS = Map.of("month", 1, "quarter", 3, "tertile", 4, "half", 6, "year", 12);
    private static final Pattern TS = Pattern.compile("ts_(current_(\\w+)|(\\w+)_to_date|rolling_(\\w+)|offset)");

    /** A period of the calendar: its type and its first and last day. */
    static final class Period implements Comparable<Period> {
        final String type;
        final LocalDate start, end;

        Period(String type, LocalDate start, LocalDate end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Period && ((Period) o).type.equals(type) && ((Period) o).start.equals(start);
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + start.hashCode();
        }

        @Override
        public int compareTo(Period o) {
            int c = start.compareTo(o.start);
            return c != 0 ? c : end.compareTo(o.end);
        }

        /** As the calendar shows it, e.g. 2024, 2024 H1, 2024 T1, 2024 Q1, 2024-01, or a week's first day. */
        @Override
        public String toString() {
            return format(start, PERIOD_FORMATS.get(type));
        }
    }

    /** A function that Eval does not know: exactly one of row and rows is set, as in Eval. */
    static Object eval(Eval eval, FunctionCall f, Object[] row, List<Object[]> rows) {
        String fn = f.getFunctionName();
        List<Object> a = new ArrayList<>();
        for (Expression e : f.getArguments()) a.add(eval.eval(e, row, rows));
        switch (fn) {
            case "period": {
                // period(calendar, period type, date)
                calendar(a.get(0));
                LocalDate d = date(fn, a.get(2));
                return d == null ? null : period(text(a.get(1)), d);
            }
            case "period_start":
            case "period_end": {
                // period_start(period), or period_start([calendar,] date, element): the first (last)
                // day of the element of the calendar that holds the date.
                if (a.size() > 2) calendar(a.remove(0));
                Object x = a.get(0);
                if (x == null) return null;
                Period p = a.size() == 1 ? asPeriod(fn, x) : span(text(a.get(1)), date(fn, x));
                return fn.equals("period_start") ? p.start : p.end;
            }
            case "format_period": {
                // format_period(period[, format]): shown in the format, or as the calendar shows it
                if (a.get(0) == null) return null;
                Period p = asPeriod(fn, a.get(0));
                return a.size() < 2 || text(a.get(1)).isEmpty() ? p.toString() : format(p.start, text(a.get(1)));
            }
            case "extract": {
                // extract(period or date, "month"): the number of the month it starts in
                if (a.get(0) == null) return null;
                if (!text(a.get(1)).equals("month")) throw new StandInError("extract() of '" + text(a.get(1)) + "' is not supported by the diveassist stand-in");
                return (long) (a.get(0) instanceof Period ? ((Period) a.get(0)).start : date(fn, a.get(0))).getMonthValue();
            }
            case "date": {
                // date(date), date(text[, format]) or date(year, month, day)
                Object x = a.get(0);
                if (x == null || x instanceof LocalDate) return x;
                if (a.size() == 3) {
                    try {
                        return LocalDate.of((int) Eval.num(x), (int) Eval.num(a.get(1)), (int) Eval.num(a.get(2)));
                    } catch (java.time.DateTimeException e) {
                        return null;
                    }
                }
                // The stand-in shows dates in the calendar's format whatever a column's format says,
                // so text in that format is read too.
                String format = a.size() == 2 ? text(a.get(1)) : "";
                LocalDate d = parse(text(x), format.isEmpty() ? DateValue.DEFAULT_FORMAT : format);
                return d != null ? d : parse(text(x), DATE_FORMAT);
            }
            case "format_date": {
                LocalDate d = date(fn, a.get(0));
                return d == null ? null : format(d, a.size() < 2 || text(a.get(1)).isEmpty() ? DATE_FORMAT : text(a.get(1)));
            }
            case "offset": {
                // offset([calendar,] date, element, count)
                if (a.size() > 3) calendar(a.remove(0));
                LocalDate d = date(fn, a.get(0));
                return d == null || a.get(2) == null ? null : offset(d, text(a.get(1)), (long) Eval.num(a.get(2)));
            }
            case "weekday": {
                // weekday([calendar,] date): 1 for the first day of its week (Sunday) to 7
                if (a.size() > 1) calendar(a.remove(0));
                LocalDate d = date(fn, a.get(0));
                return d == null ? null : (long) (d.getDayOfWeek().getValue() % 7 + 1);
            }
            default:
                break;
        }
        Matcher m = TS.matcher(fn);
        if (!m.matches()) throw new StandInError("function '" + fn + "' is not supported by the diveassist stand-in");
        return timeRange(m, a);
    }

    /**
     * The time-range tests: ts_current_<element>([calendar,] date[, anchor]) (the date is in the
     * anchor's element), ts_<element>_to_date (from the start of that element to the anchor),
     * ts_rolling_<elements>([calendar,] count, date[, anchor]) (from the start of the element
     * count-1 before the anchor's to the end of the anchor's), and ts_offset([calendar,] element,
     * count, date[, anchor]) (the anchor moved by count elements). The anchor is today when not given.
     */
    private static Object timeRange(Matcher m, List<Object> a) {
        boolean offset = m.group(1).equals("offset");
        if (offset ? a.get(1) instanceof String : a.get(0) instanceof String) calendar(a.remove(0));
        String element = offset ? text(a.remove(0)) : m.group(2) != null ? m.group(2) : m.group(3);
        long count = offset || m.group(4) != null ? (long) Eval.num(a.remove(0)) : 1;
        if (m.group(4) != null) element = m.group(4).equals("halves") ? "half" : m.group(4).replaceAll("s$", "");
        LocalDate anchor = a.size() > 1 ? date(m.group(), a.get(1)) : LocalDate.now();
        if (anchor == null) return null;
        if (offset) return offset(anchor, element, count);
        LocalDate d = date(m.group(), a.get(0));
        if (d == null) return false;
        LocalDate first = span(element, offset(anchor, element, 1 - count)).start;
        LocalDate last = m.group(3) != null ? anchor : span(element, anchor).end;
        return !d.isBefore(first) && !d.isAfter(last);
    }

    /** The calendar argument: the built-in one is the only calendar. */
    private static void calendar(Object name) {
        String s = text(name);
        if (!s.equalsIgnoreCase("standard") && !s.equalsIgnoreCase("gregorian"))
            throw new StandInError("calendar '" + s + "' is not known to the diveassist stand-in (its only calendar is Gregorian)");
    }

    /** The period of the given type that holds the day. */
    static Period period(String type, LocalDate d) {
        if (!PERIOD_FORMATS.containsKey(type)) throw new StandInError("period type '" + type + "' is not known to the diveassist stand-in's calendar");
        Period span = span(type.equals("year") ? "year" : type.substring("year-".length()), d);
        if (!type.equals("year-week")) return new Period(type, span.start, span.end);
        // a week is cut at the year's ends, so that the year's weeks lie within it
        LocalDate start = span.start.getYear() < d.getYear() ? d.withDayOfYear(1) : span.start;
        LocalDate end = span.end.getYear() > d.getYear() ? d.withMonth(12).withDayOfMonth(31) : span.end;
        return new Period(type, start, end);
    }

    /** The element (day, week, month, quarter, tertile, half or year) that holds the day, as a span of days. */
    private static Period span(String element, LocalDate d) {
        if (element.equals("day")) return new Period(element, d, d);
        if (element.equals("week")) {
            LocalDate start = d.minusDays(d.getDayOfWeek().getValue() % 7);
            return new Period(element, start, start.plusDays(6));
        }
        Integer months = MONTHS.get(element);
        if (months == null) throw new StandInError("calendar element '" + element + "' is not known to the diveassist stand-in");
        LocalDate start = d.withDayOfMonth(1).withMonth((d.getMonthValue() - 1) / months * months + 1);
        return new Period(element, start, start.plusMonths(months).minusDays(1));
    }

    private static LocalDate offset(LocalDate d, String element, long count) {
        switch (element) {
            case "day": return d.plusDays(count);
            case "week": return d.plusWeeks(count);
            default:
                Integer months = MONTHS.get(element);
                if (months == null) throw new StandInError("calendar element '" + element + "' is not known to the diveassist stand-in");
                return d.plusMonths(count * months);
        }
    }

    private static Period asPeriod(String fn, Object x) {
        if (!(x instanceof Period)) throw new StandInError(fn + "() takes a period, not '" + Eval.display(x) + "'");
        return (Period) x;
    }

    private static LocalDate date(String fn, Object x) {
        if (x == null || x instanceof LocalDate) return (LocalDate) x;
        throw new StandInError(fn + "() takes a date, not '" + Eval.display(x) + "'");
    }

    private static String text(Object x) {
        return x == null ? "" : Eval.display(x);
    }

    /** The day as DateValue and the engine's cells count it: days since 1 January 2000. */
    static long days2000(LocalDate d) {
        return ChronoUnit.DAYS.between(DAY_2000, d);
    }

    /** The day in a DateValue format (Y, M, D, A, Q, T, H; \ escapes). */
    static String format(LocalDate d, String format) {
        try {
            return DateValue.fromDays2000((int) days2000(d)).toString(format);
        } catch (DateFormatError e) {
            throw new StandInError("bad date format '" + format + "': " + e.getMessage());
        }
    }

    /** The text read as a day in a DateValue format; null when it is not one. */
    private static LocalDate parse(String text, String format) {
        try {
            return DAY_2000.plusDays(DateValue.fromString(format, text).getDays2000());
        } catch (DateParseError e) {
            return null;
        } catch (DateFormatError e) {
            throw new StandInError("bad date format '" + format + "': " + e.getMessage());
        }
    }

    /**
     * The values of a quickview's default-values or default-range, as the stand-in shows them: plain
     * values, and typed ones (typed "2024/01/31" type="date") read as their type. For a range
     * (population given), the population's values from its first to its last value.
     */
    static List<String> shown(SDLTag values, List<Object> population) {
        List<Object> given = new ArrayList<>(Main.strings(values.getValues()));
        for (SDLTag typed : Table.children(values, "typed")) {
            for (String v : Main.strings(typed.getValues())) {
                LocalDate d = "date".equals(Table.attr(typed, "type")) ? parse(v, DateValue.DEFAULT_FORMAT) : null;
                given.add(d != null ? d : v);
            }
        }
        List<String> shown = new ArrayList<>();
        for (Object v : population == null ? given : population) {
            if (population == null || given.size() == 2 && within(v, given.get(0), given.get(1))) shown.add(Eval.display(v));
        }
        return shown;
    }

    private static boolean within(Object v, Object first, Object last) {
        if (v instanceof Long || v instanceof Double) {
            try {
                first = Double.parseDouble(Eval.display(first));
                last = Double.parseDouble(Eval.display(last));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return Eval.compare(v, first) >= 0 && Eval.compare(v, last) <= 0;
    }

    /** A period as an expression (for a row filter): period("Gregorian", type, date("first day")). */
    static Expression literal(Period p) {
        return new FunctionCall("period", new Literal("Gregorian"), new Literal(p.type),
                new FunctionCall("date", new Literal(p.start.toString())));
    }
}
