/*
 * Turns a date-rollup definition (source field, granularity, calendar) into spectre expressions
 * that bucket the source field's values into calendar periods. getExpression and getSortExpression
 * both build the same period call over value(sourceField). getExpression may wrap that call in
 * format_period, while getSortExpression extracts the month number from it.
 */
package com.zallabex.jconnector.source;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;

import org.json.JSONObject;

public class SourceDimensionDefinitionDateRollup extends SourceDimensionDefinition {
    protected SourceDimensionDefinitionDateRollup(JSONObject json) {
        super(json);
    }

    static SourceDimensionDefinitionDateRollup fromJson(JSONObject json) {
        return new SourceDimensionDefinitionDateRollup(json);
    }

    public Name getSourceField() {
        // These getters throw a JSONException when their key is missing rather than returning a
        // default.
        return new Name(_json.getString("sourceField"));
    }

    public String getGranularity() {
        return _json.getString("granularity");
    }

    public SourceCalendar getCalendar() {
        return SourceCalendar.fromJson(_json.getJSONObject("calendar"));
    }

    JSONObject toJson() {
        return _json;
    }

    public Expression getExpression(String format) {
        Name name = getSourceField();
        String granularity = getGranularity();
        String calendar = SourceCalendar.getSpectreName(getCalendar());

        ExprGen gen = new ExprGen();
        Expression source = gen.call("value", gen.literal(name.toString()));

        // A granularity without a year prefix is widened to one, so "month" asks for a
        // "year-month" period while "year-week" passes through unchanged.
        String periodGranularity = granularity.startsWith("year")
            ? granularity
            : "year-" + granularity;
        Expression periodExpr = gen.call("period", gen.literal(calendar), gen.literal(periodGranularity), source);
        // Plain week, quarter and month periods are formatted with the caller's format, and
        // year-prefixed ones are returned raw. Any other granularity, such as "day", yields null.
        switch (granularity) {
            case "week":
            case "quarter":
            case "month":
                // return format-period(period, format)
                return gen.call("format_period", periodExpr, gen.literal(format));
            case "year":
            case "year-week":
            case "year-month":
            case "year-quarter":
                // return period
                return periodExpr;
            default:
                return null;
        }
    }

    public Expression getSortExpression() {
        String granularity = getGranularity();
        // Only month rollups get a sort expression, so the widened granularity here is always
        // "year-month". The result is extract(period(calendar, "year-month", value(field)),
        // "month"), which is the month number.
        if (!granularity.equals("month")) {
            return null;
        }
        Name name = getSourceField();
        String calendar = SourceCalendar.getSpectreName(getCalendar());

        ExprGen gen = new ExprGen();
        Expression source = gen.call("value", gen.literal(name.toString()));

        String periodGranularity = granularity.startsWith("year")
            ? granularity
            : "year-" + granularity;
        Expression periodExpr = gen.call("period", gen.literal(calendar), gen.literal(periodGranularity), source);

        return gen.call("extract", periodExpr, gen.literal("month"));
    }

}
