/*
 * Holds one query result value as its display string plus, depending on its kind, a number, a
 * boolean, a day count from 2000, period bounds or a seconds offset. A cell is built from an
 * SDLTag, whose value count and types pick the kind, or from the makeString and makeDate
 * factories. It can also come from the springboard JSON form, which fromSpringboardJson turns back
 * into a mock SDLTag for the same constructor. toJSON and toSpringboardJson write two JSON
 * encodings with different keys, and getValueExpressionFromJSON reads keys of the toJSON form to
 * build an equality test. compareTo orders cells first by kind through typeSortOrder and then by
 * value.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.types.DateValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * DisplayCell encompasses the data returned from query results that you might want to process and also possibly
 * want to display to the user.
 *
 * DisplayCell is intended to be immutable.
 */

public class DisplayCell implements Comparable<DisplayCell>
{
    /**
     * Ranks kinds for typeCompare, earliest first. Period and datetime are absent because
     * typeCompare maps any date-like kind to DCT_DATE before looking here. The last entry is never
     * tested, since whatever remains after the others sorts last.
     */
    private static final DisplayCellType[] typeSortOrder = new DisplayCellType[]
    {
        DisplayCellType.DCT_NULL,
        DisplayCellType.DCT_UNKNOWN,
        DisplayCellType.DCT_BOOLEAN,
        DisplayCellType.DCT_NUMBER,
        DisplayCellType.DCT_DATE,
        DisplayCellType.DCT_STRING
    };

    /**
     *  Kind of value held by this cell
     */
    private DisplayCellType _type;

    /**
     * Display text: empty for null cells, and for unknown cells the text passed to the
     * constructor.
     */
    private String _string;

    /** iff type == number, NaN otherwise */
    private double _number;

    //  iff type == boolean
    private boolean _boolean;

    /** iff type == date, datetime or period */
    private int _date1;
    /**
     * Last day of a period. _date1 holds the date, the datetime day or the period start, so the
     * date getter and the period-first getter read the same field.
     */
    private int _date2;

    /** iff type == datetime */
    private int _seconds;

    private DisplayCell(){}

    /**
     * The first value is the display string unless it is null or boolean. The number of values
     * then decides the kind: two for a number or boolean, three for a date or period, four for a
     * datetime, and any other count for a string. When the first value is null or boolean, only
     * that value is read.
     */
    DisplayCell(SDLTag tag, String stringValue)
    {
        SDLValue firstValue = tag.getValues().get(0);

        if(firstValue.getType() == SDLValueType.SDL_NULL)
        {
            _string = "";
            _number = Double.NaN;
            _type = DisplayCellType.DCT_NULL;
        }
        else if(firstValue.getType() == SDLValueType.SDL_BOOLEAN)
        {
            // A boolean first value marks an unknown cell, whose text comes from the stringValue
            // argument rather than from the tag.
            _string = stringValue;
            _number = Double.NaN;
            _type = DisplayCellType.DCT_UNKNOWN;
        }
        else
        {
            _string = tag.getValues().get(0).getStringValue();

            if(tag.getValues().size() == 2)
            {
                // number

                _type = DisplayCellType.DCT_NUMBER;

                SDLValue ii = tag.getValues().get(1);

                if(ii.getType() == SDLValueType.SDL_DOUBLE)
                    _number = ii.getDoubleValue();
                else if (ii.getType() == SDLValueType.SDL_FIXED100)
                    _number = ii.getFixed100Value().toDouble();
                else if (ii.getType() == SDLValueType.SDL_INTEGER)
                    _number = ii.getIntegerValue();
                else if(ii.getType() == SDLValueType.SDL_BOOLEAN)
                {
                    _type = DisplayCellType.DCT_BOOLEAN;
                    _boolean = ii.getBooleanValue();
                }
                else
                    throw new SpectreInternalError("bad number");
            }
            else if(tag.getValues().size() == 3)
            {
                // entire period or date depending on null

                SDLValue iiStart = tag.getValues().get(1);
                SDLValue iiEnd = tag.getValues().get(2);

                _date1 = (int) iiStart.getIntegerValue();

                // A null third value means a single date. For example, values ("x", 100, null)
                // give DCT_DATE with day 100, while ("x", 100, 130) give a period from day 100 to
                // day 130.
                if(iiEnd.getType() != SDLValueType.SDL_NULL)
                {
                    _type = DisplayCellType.DCT_PERIOD;
                    _date2 = (int) iiEnd.getIntegerValue();
                }
                else
                {
                    _type = DisplayCellType.DCT_DATE;
                }

                _number = Double.NaN;
            }
            else if(tag.getValues().size() == 4)
            {
                // datetime

                SDLValue lhs = tag.getValues().get(1);
                SDLValue rhs = tag.getValues().get(2);
                SDLValue boolFalse = tag.getValues().get(3);

                _date1 = (int) lhs.getIntegerValue();
                _seconds = (int) rhs.getIntegerValue();

                // The fourth value must be null; the expected layout is display string, day,
                // seconds, null.
                if(boolFalse.getType() != SDLValueType.SDL_NULL)
                    throw new SpectreInternalError("unexpected value type");

                _type = DisplayCellType.DCT_DATETIME;
            }
            else
            {
                _type = DisplayCellType.DCT_STRING;
                _number = Double.NaN;
            }
        }
    }

    /**
     * Builds a string cell directly, without going through an SDLTag.
     */
    public static DisplayCell makeString(String s)
    {
        DisplayCell ret = new DisplayCell();
        ret._string = s;
        ret._type = DisplayCellType.DCT_STRING;
        ret._number = Double.NaN;
        return ret;
    }

    /**
     * The text is kept as given, and the day count comes from the DateValue.
     */
    public static DisplayCell makeDate(DateValue dv, String originalString)
    {
        DisplayCell ret = new DisplayCell();
        ret._string = originalString;
        ret._type = DisplayCellType.DCT_DATE;
        ret._number = Double.NaN;
        ret._date1 = dv.getDays2000();

        return ret;
    }

    public boolean isNullOrUnknown()
    {
        return _type == DisplayCellType.DCT_NULL || _type == DisplayCellType.DCT_UNKNOWN;
    }

    public boolean isNull()
    {
        return _type == DisplayCellType.DCT_NULL;
    }

    public boolean isNumeric()
    {
        return _type == DisplayCellType.DCT_NUMBER;
    }

    public boolean isUnknown()
    {
        return _type == DisplayCellType.DCT_UNKNOWN;
    }

    public boolean isBoolean()
    {
        return _type == DisplayCellType.DCT_BOOLEAN;
    }

    public DisplayCellType getType()
    {
        return _type;
    }

    public int getDateDays2000()
    {
        return _date1;
    }

    /** Number of seconds past the midnight starting date named in getDateDays2000() */
    public int getDateSecondsOffset(){ return _seconds; }

    public int getPeriodFirstDateDays2000()
    {
        return _date1;
    }

    public int getPeriodLastDateDays2000()
    {
        return _date2;
    }

    public String asString()
    {
        return _string;
    }

    /**
     * Just returns asString() for string values and a string form for numbers that guarantees it can always be parsed
     * back to the original value.
     */
    public String toParsableString()
    {
        // Numbers use the unformatted rendering; every other kind returns the stored text, which
        // is empty for null cells.
        if(isNumeric())
            return _unformattedNumber(_number);
        else
            return _string;
    }

    public double asDouble()
    {
        return _number;
    }

    public String toString()
    {
        return _string;
    }

    public boolean asBoolean()
    {
        return _boolean;
    }

    /**
     * Renders numbers in alternate string format that is guaranteed to be parse back into the same value.
     *
     * This is for use rendering in contexts where the user would prefer less formatting to more.
     *
     * @see #asString
     */
    public String toUnformattedString()
    {
        // Null and unknown cells render as empty and booleans as true or false, whereas asString
        // returns the stored display text.
        switch(getType())
        {
            case DCT_NULL:
            case DCT_UNKNOWN:
                return "";
            case DCT_BOOLEAN:
                return asBoolean() ? "true" : "false";
            case DCT_NUMBER:
                return _unformattedNumber(_number);
            default:
                return asString();
        }
    }

    /**
     * Null cells become JSON null and string cells a bare string. Every other kind becomes an
     * object with the display text under v plus its typed value, and getValueExpressionFromJSON
     * reads several of these keys back.
     */
    public Object toJSON()
    {
        switch(getType())
        {
            case DCT_NULL:
                return null;
            case DCT_UNKNOWN:
                return new JSONObject().put("v", asString()).put("e", true);
            case DCT_BOOLEAN:
                return new JSONObject().put("v", asString()).put("o", asBoolean());
            case DCT_NUMBER:
                return new JSONObject().put("v", asString()).put("o", asDouble());
            case DCT_STRING:
                return asString();
            case DCT_DATE:
                return new JSONObject().put("v", asString()).put("d", getDateDays2000());
            case DCT_PERIOD:
                return new JSONObject().put("v", asString()).put("p1", getPeriodFirstDateDays2000()).put("p2", getPeriodLastDateDays2000());
            case DCT_DATETIME:
                return new JSONObject().put("v", asString()).put("s", getDateSecondsOffset()).put("d", getDateDays2000());
            default:
                throw new SpectreInternalError("display cell type");
        }
    }

    /**
     * Same shape as toJSON but with the display text under s. Null cells become an object flagged
     * with _, so fromSpringboardJson can tell them apart.
     */
    public Object toSpringboardJson()
    {
        switch(getType())
        {
            case DCT_NULL:
                return new JSONObject().put("s", asString()).put("_", true);
            case DCT_UNKNOWN:
                return new JSONObject().put("s", asString()).put("u", true);
            case DCT_BOOLEAN:
                return new JSONObject().put("s", asString()).put("b", asBoolean());
            case DCT_NUMBER:
                return new JSONObject().put("s", asString()).put("n", asDouble());
            case DCT_STRING:
                return asString();
            case DCT_DATE:
                return new JSONObject().put("s", asString()).put("d", getDateDays2000());
            case DCT_PERIOD:
                return new JSONObject().put("s", asString()).put("p1", getPeriodFirstDateDays2000()).put("p2", getPeriodLastDateDays2000());
            case DCT_DATETIME:
                return new JSONObject().put("s", asString()).put("t", getDateSecondsOffset()).put("d", getDateDays2000());
            default:
                throw new SpectreInternalError("display cell type");
        }
    }

    /**
     * Accepts a bare string or an object shaped like toSpringboardJson output; anything else
     * throws.
     */
    public static DisplayCell fromSpringboardJson(Object o)
    {
        if(o instanceof String)
        {
            return makeString((String)o);
        }
        else if(o instanceof JSONObject)
        {
            // mock up an SDLTag so the SDLTag-based constructor can be reused.

            JSONObject jo = (JSONObject)o;
            SDLTag tag = new SDLTag("cell");
            List<SDLValue> values = tag.getValues();

            // The flags are checked before the typed keys because null and unknown objects also
            // carry an s key.
            if(jo.has("_") && jo.getBoolean("_"))
            {
                // NULL

                values.add(SDLValue.NULL);
            }
            else if(jo.has("u") && jo.getBoolean("u"))
            {
                // DCT_UNKNOWN

                values.add(SDLValue.of(false));
            }
            else
            {
                values.add(SDLValue.of(jo.getString("s")));

                // Only the first typed key found counts, checked in the order b, n, d, then p1
                // with p2.
                if(jo.has("b"))
                {
                    // DCT_BOOLEAN

                    values.add(SDLValue.of(jo.getBoolean("b")));
                }
                else if(jo.has("n"))
                {
                    // DCT_NUMBER

                    values.add(SDLValue.of(jo.getDouble("n")));
                }
                else if(jo.has("d"))
                {
                    // DCT_DATE and DCT_DATETIME

                    values.add(SDLValue.of(jo.getInt("d")));

                    // With t present the list is string, day, seconds, null, and the constructor
                    // reads those four values as a datetime. Without t it is string, day, null,
                    // three values read as a date.
                    if(jo.has("t"))
                    {
                        // DCT_DATETIME

                        values.add(SDLValue.of(jo.getInt("t")));
                    }

                    // DCT_DATE or DCT_DATETIME

                    values.add(SDLValue.NULL);
                }
                else if(jo.has("p1") && jo.has("p2"))
                {
                    // DCT_PERIOD

                    values.add(SDLValue.of(jo.getInt("p1")));
                    // String, start and end make three values with a non-null end, so the
                    // constructor builds a period.
                    values.add(SDLValue.of(jo.getInt("p2")));
                }
                else
                {
                    // DCT_STRING

                    values.add(SDLValue.of(jo.getString("s")));
                }
            }

            // Empty text is passed because the constructor uses this argument only for a boolean
            // first value, so unknown cells rebuilt here have empty display text.
            return new DisplayCell(tag, "");
        }
        else
        {
            throw new SpectreInternalError("springboard json type");
        }
    }

    /**
     * Writes dates as year/month/day text for the date() call built in getValueExpressionFromJSON.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    /***
     * Converts JSON Object to equality expression representing value.
     */
    public static Expression getValueExpressionFromJSON(JSONObject jo, Expression expr)
    {
        ExprGen eg = new ExprGen();

        Expression valueExpr = null;
        // A boolean under o becomes a boolean literal, and any other value is cast to Number, so o
        // must hold a boolean or a number.
        Object o = jo.opt("o");

        if(jo.opt("o") != null)
        {
            if(o instanceof Boolean)
            {
                valueExpr = eg.literal(((Boolean)o).booleanValue());
            }
            else
            {
                Number num = (Number)o;
                double val = num.doubleValue();

                // number

                valueExpr = eg.literal(val);
            }
        }
        else if(jo.opt("dr") != null)
        {
            // date range

            int days = jo.getInt("dr");

            // A date range is compared as a plain integer day count, not converted to a date.
            valueExpr = eg.literal(days);
        }
        else if(jo.opt("d") != null)
        {
            // date

            int days = jo.getInt("d");

            // Counts forward from 1 January 2000, so d = 31 gives 2000/02/01. Only the date part
            // is formatted, so the time of day carried by the Calendar has no effect.
            Calendar cal = Calendar.getInstance();
            cal.set(2000, Calendar.JANUARY, 1);
            cal.add(Calendar.DAY_OF_MONTH, days);
            String text = format.format(cal.getTime());

            Expression date = eg.call("date", eg.literal(text));

            valueExpr = date;
        }
        else if(jo.opt("p1") != null)
        {
            // period

            int days = jo.getInt("p1");

            Calendar cal = Calendar.getInstance();
            cal.set(2000, Calendar.JANUARY, 1);
            cal.add(Calendar.DAY_OF_MONTH, days);
            String text = format.format(cal.getTime());

            Expression date = eg.call("date", eg.literal(text));
            // For a period, the compared expression is replaced by period_start of the given one,
            // so the test becomes date(first day) = period_start(expr).
            Expression period = eg.call("period_start", expr);

            valueExpr = date;

            expr = period;
        }
        else
        {
            // string

            String s = (String)jo.get("v");

            // When none of the typed keys is present, v must hold a string or the cast throws.
            valueExpr = eg.literal(s);
        }

        // now set up the condition

        Expression equalsExpr = eg.equal_op(valueExpr, expr);

        return equalsExpr;
    }

    public static String getStringFromJSON(JSONObject jo)
    {
        return (String)jo.get("v");
    }

    /**
     * A null argument sorts before this cell. Cells of different kinds are ordered by typeCompare.
     * Within a kind, booleans put false first, numbers use Double ordering, date-like cells
     * compare by day and then by seconds, and all others compare display text.
     */
    public int compareTo(DisplayCell cell)
    {
        if (cell == null)
            return 1;

        DisplayCellType thisType = this.getType();
        DisplayCellType cellType = cell.getType();

        int result = typeCompare(thisType, cellType);
        if (result != 0)
            return result;

        if (thisType == DisplayCellType.DCT_BOOLEAN)
            return nullSafeCompare(this.asBoolean(), cell.asBoolean());
        else if (thisType == DisplayCellType.DCT_NUMBER)
            return nullSafeCompare(this.asDouble(), cell.asDouble());
        else if (isDateLike(thisType) && isDateLike(cellType))
        {
            //comparing to date should compare just the date part
            result = nullSafeCompare(this.getDateIntForSorting(), cell.getDateIntForSorting());
            // Dates and periods have null seconds, which nullSafeCompare places before any value,
            // so on the same day a date or period sorts before a datetime.
            if (result != 0)
                return result;

            //then compare the seconds part if the cell has it as well
            result = nullSafeCompare(this.getDateSecondsForSorting(), cell.getDateSecondsForSorting());
            if (result != 0)
                return result;

            // Reached only for two cells of the same kind, or for a date and a period starting on
            // the same day, where the period goes first.
            if (thisType == cellType)
            {
                return 0;
            }
            //mixed date-like types starting at the same date
            else if (thisType == DisplayCellType.DCT_PERIOD)
                return -1; //period sorts first
            else
                return 1;
        }
        else
        {
            return nullSafeCompare(this.asString(), cell.asString());
        }
    }

    private static boolean isDateLike(DisplayCellType type)
    {
        return type == DisplayCellType.DCT_DATE || type == DisplayCellType.DCT_DATETIME || type == DisplayCellType.DCT_PERIOD;
    }

    /**
     * A period sorts by its first day, and dates and datetimes by their day.
     */
    private Integer getDateIntForSorting()
    {
        Integer obj = null;
        if (_type == DisplayCellType.DCT_PERIOD)
            obj = getPeriodFirstDateDays2000();
        else
            obj = getDateDays2000();
        return obj;
    }

    private Integer getDateSecondsForSorting()
    {
        Integer secondsObj = null;
        //only for date time we want the seconds part to be compared
        if (_type == DisplayCellType.DCT_DATETIME)
            secondsObj = getDateSecondsOffset();
        return secondsObj;
    }

    /**
     * Returns 0 for equal kinds and for any two date-like kinds, leaving those to compareTo.
     * Otherwise a date-like kind is treated as DCT_DATE, and whichever kind appears first in
     * typeSortOrder sorts first. For example, DCT_DATETIME against DCT_NUMBER finds NUMBER at
     * index 3 before DATE at index 4 and returns 1.
     */
    private static int typeCompare(final DisplayCellType t1, final DisplayCellType t2)
    {
        DisplayCellType thisType = t1;
        DisplayCellType cellType = t2;

        if (thisType == cellType || (isDateLike(thisType) && isDateLike(cellType)))
        {
            return 0;
        }
        if (isDateLike(thisType))
            thisType = DisplayCellType.DCT_DATE;
        else if (isDateLike(cellType))
            cellType = DisplayCellType.DCT_DATE;

        for (int i = 0; i < typeSortOrder.length - 1; i++)
        {
            if (thisType == typeSortOrder[i])
                return -1;

            if (cellType == typeSortOrder[i])
                return 1;
        }

        return 0;
    }

    /**
     * Two present values compare normally, two nulls are equal, and a lone null sorts first.
     */
    private static <T> int nullSafeCompare(Comparable<T> o1, T o2)
    {
        if (o1 != null && o2 != null)
            return o1.compareTo(o2);
        else if (o1 == null && o2 == null)
            return 0;
        else if (o2 == null)
            return 1;
        return -1;
    }

    /**
     * Renders a double without formatting, as a whole number when it has no fractional part.
     */
    private static String _unformattedNumber(double d)
    {
        // Casting to long and back tests for a whole number, so 3.0 gives "3" and 2.5 gives "2.5".
        // NaN and values beyond the long range fail the test and use the default double text, such
        // as "NaN" or "1.0E20".
        if (d == (long) d)
            return String.valueOf((long) d);
        else
            return String.valueOf(d);
    }
}
