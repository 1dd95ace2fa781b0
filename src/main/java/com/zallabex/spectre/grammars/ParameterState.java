/*
 * Holds the set of values a parameter is restricted to, and converts it between the grammar's
 * parameter-values tags, generated filter expressions and a cache-key string. A state is either
 * all values (a null value list) or a list of strings. It may also carry one or two index-aligned
 * extra lists for date, datetime and period types, plus a flag saying null also matches. Instances
 * come from the static factories or fromParameterValuesTag and have no setters. They are read back
 * through asContainsExpression, asMatchExpression, asParameterValuesTag and serializeForCacheKey.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class ParameterState {
    
    /**
     * Type names as written in extended tags and passed to _param_match; fromParameterValuesTag
     * accepts all of them except the user name.
     */
    private static final String PARAMETER_TYPESTR_USER = "user";
    private static final String PARAMETER_TYPESTR_STRING = "string";
    private static final String PARAMETER_TYPESTR_DATE = "date";
    private static final String PARAMETER_TYPESTR_PERIOD = "period";
    private static final String PARAMETER_TYPESTR_DATETIME = "datetime";
    
    /**
     * Kind of state; decides how many extra lists accompany each value and which type string
     * asMatchExpression emits.
     */
    private enum ParameterType {
        PARAMETER_TYPE_USER,
        PARAMETER_TYPE_STRING,
        PARAMETER_TYPE_DATE,
        PARAMETER_TYPE_PERIOD,
        PARAMETER_TYPE_DATETIME
    }
    
    private final ParameterType _type;
    private final List<String> _strings;    // null = all-values
    /**
     * Second element of each entry for date, datetime and period states, aligned by index with
     * _strings; entries may be null, and the list itself is null for other types.
     */
    private final List<String> _extra1;
    /**
     * Third element of each entry, set only for period states; entries may be null.
     */
    private final List<String> _extra2;
    /**
     * When true, a null value matches in addition to the listed strings.
     */
    private final boolean _andNull;
    
    /**
     * Private so every instance comes from a factory or fromParameterValuesTag, which reject null
     * lists except in the deliberate all-values case.
     */
    private ParameterState(ParameterType type, List<String> strings, List<String> extra1, List<String> extra2, boolean andNull) {
        _type = type;
        _strings = strings;
        _extra1 = extra1;
        _extra2 = extra2;
        _andNull = andNull;
    }
    
    /**
     * Single-value user state without null, so makeBasic("a") makes isBasicString true.
     */
    public static ParameterState makeBasic(String value) {
        if (value==null) throw new SpectreInternalError("null value");
        return new ParameterState(ParameterType.PARAMETER_TYPE_USER, List.of(value), null, null, false);
    }
    
    public static ParameterState makeBasic(List<String> values) { 
        return makeBasic(values, false);
    }
    
    /**
     * An empty list with andNull false matches nothing: asContainsExpression then yields a false
     * literal.
     */
    public static ParameterState makeBasic(List<String> values, boolean andNull) {
        if (values==null) throw new SpectreInternalError("null values");
        return new ParameterState(ParameterType.PARAMETER_TYPE_USER, values, null, null, andNull);
    }
    
    /**
     * The null value list is what isAllValues tests, and both expression builders turn it into a
     * constant true.
     */
    public static ParameterState makeAllValues() {
        return new ParameterState(ParameterType.PARAMETER_TYPE_USER, null, null, null, false);
    }
    
    public static ParameterState makeExtendedString(List<String> strings, boolean andNull) {
        if (strings==null) throw new SpectreInternalError("null values");
        return new ParameterState(ParameterType.PARAMETER_TYPE_STRING, strings, null, null, andNull);
    }
    
    /**
     * Entry i of dates is paired with entry i of strings when expressions and tags are built from
     * this state.
     */
    public static ParameterState makeExtendedDate(List<String> strings, List<String> dates, boolean andNull) {
        if (strings==null) throw new SpectreInternalError("null strings");
        if (dates==null) throw new SpectreInternalError("null dates");
        return new ParameterState(ParameterType.PARAMETER_TYPE_DATE, strings, dates, null, andNull);
    }
    
    /**
     * Entry i of startDates and endDates belong to entry i of strings, in that order, when
     * flattened for _param_match or tags.
     */
    public static ParameterState makeExtendedPeriod(List<String> strings, List<String> startDates, List<String> endDates, boolean andNull) {
        if (strings==null) throw new SpectreInternalError("null strings");
        if (startDates==null) throw new SpectreInternalError("null startDates");
        if (endDates==null) throw new SpectreInternalError("null endDates");
        return new ParameterState(ParameterType.PARAMETER_TYPE_PERIOD, strings, startDates, endDates, andNull);
    }
           
    /**
     * Dispatches on the tag's concrete class; any other subclass reaches the internal error at the
     * end.
     */
    public static ParameterState fromParameterValuesTag(CommonGrammar.ParameterValues values, ParameterContext cx) {
        
        if (values instanceof CommonGrammar.ParameterValuesSimple) {
            CommonGrammar.ParameterValuesSimple v = (CommonGrammar.ParameterValuesSimple)values;
            // A missing null flag counts as false.
            Boolean a = v.getNull();
            return ParameterState.makeBasic(v.getValues(cx), a!=null && a);
        }
        
        if (values instanceof CommonGrammar.ParameterValuesAllValues) {
            return ParameterState.makeAllValues();
        }
        
        if (values instanceof CommonGrammar.ParameterValuesExtended) {
            CommonGrammar.ParameterValuesExtended v = (CommonGrammar.ParameterValuesExtended)values;
            Boolean a = v.getNull();
            // Extended data is a flat list grouped per entry: one string for the string type, a
            // string plus one extra for date and datetime, and a string plus two extras for
            // period.
            List<SDLValue> sdlValues = v.getData(cx);
            String type = v.getType();
            
            ParameterType parsedType;
            // Type names are matched case-sensitively; an unknown or missing type is reported at
            // the tag's origin.
            if (PARAMETER_TYPESTR_STRING.equals(type))          parsedType = ParameterType.PARAMETER_TYPE_STRING;
            else if (PARAMETER_TYPESTR_DATE.equals(type))       parsedType = ParameterType.PARAMETER_TYPE_DATE;
            else if (PARAMETER_TYPESTR_PERIOD.equals(type))     parsedType = ParameterType.PARAMETER_TYPE_PERIOD;
            else if (PARAMETER_TYPESTR_DATETIME.equals(type))   parsedType = ParameterType.PARAMETER_TYPE_DATETIME;
            else                                                throw new SpectreError(v.getOrigin(), "Invalid parameter values type \"" + type + "\"");
                 
            List<String> strings = new ArrayList<>();
            List<String> extra1 = null; // nullable if !hasExtra1
            List<String> extra2 = null; // nullable if !hasExtra2
            boolean andNull = (a!=null && a.booleanValue());
            
            // Date and datetime share the two-element layout and differ only in the type recorded.
            boolean has2 = (parsedType==ParameterType.PARAMETER_TYPE_DATE || parsedType==ParameterType.PARAMETER_TYPE_DATETIME);
            boolean has3 = (parsedType==ParameterType.PARAMETER_TYPE_PERIOD);
            
            if (has2) {
                extra1 = new ArrayList<>();
                // Checking the multiple up front keeps the loop's reads of the following elements
                // in range; five values for period, for example, fail here instead of inside the
                // loop.
                if (!(sdlValues.size() % 2 == 0)) {
                    throw new SpectreError(v.getOrigin(), "Invalid number of values for parameter type \"" + type + "\": must be a multiple of two");
                }
            }
            
            if (has3) {
                extra1 = new ArrayList<>();
                extra2 = new ArrayList<>();
                if (!(sdlValues.size() % 3 == 0)) {
                    throw new SpectreError(v.getOrigin(), "Invalid number of values for parameter type \"" + type + "\": must be a multiple of three");
                }
            }
            
            // index advances by the group size each pass, so period data s1,a1,b1,s2,a2,b2 fills
            // strings [s1,s2], extra1 [a1,a2] and extra2 [b1,b2].
            for (int index=0; index<sdlValues.size();) {
                
                // The first element of each group must be a string; nulls are allowed only in
                // extra positions.
                if (sdlValues.get(index).getType()!=SDLValueType.SDL_STRING) {
                    throw new SpectreError(sdlValues.get(index).getOrigin(), "Invalid parameter value type " + sdlValues.get(index).getType().describe() + ", expected string");
                }
                strings.add(sdlValues.get(index).getStringValue()); 
                index += 1;
                
                if (has2 || has3) {
                    // An SDL null extra is kept as a Java null so extraValue can write it back as
                    // SDL null.
                    if (sdlValues.get(index).getType()==SDLValueType.SDL_NULL) {
                        extra1.add(null);
                    }
                    else {
                        if (sdlValues.get(index).getType()!=SDLValueType.SDL_STRING) {
                            throw new SpectreError(sdlValues.get(index).getOrigin(), "Invalid parameter value type " + sdlValues.get(index).getType().describe() + ", expected string");
                        }
                        extra1.add(sdlValues.get(index).getStringValue()); 
                    }
                    index += 1;
                }
                
                if (has3) {
                    if (sdlValues.get(index).getType()==SDLValueType.SDL_NULL) {
                        extra2.add(null);
                    }
                    else {
                        if (sdlValues.get(index).getType()!=SDLValueType.SDL_STRING) {
                            throw new SpectreError(sdlValues.get(index).getOrigin(), "Invalid parameter value type " + sdlValues.get(index).getType().describe() + ", expected string");
                        }
                        extra2.add(sdlValues.get(index).getStringValue()); 
                    }
                    index += 1;
                }
            }
            
            return new ParameterState(parsedType, strings, extra1, extra2, andNull);
        }
        
        throw new SpectreInternalError("unexpected parameter-values type");
    }

    public boolean isAllValues() {
        return _strings==null;
    }
    
    public boolean hasNull() {
        return _andNull;
    }
    
    /**
     * Returns -1 for all values; otherwise the null match counts as one more value, so [a,b] with
     * null gives 3.
     */
    public int valueCount() {
        if (isAllValues()) return -1;
        return _strings.size() + (_andNull?1:0);
    }
    
    /**
     * True only for exactly one listed string without the null flag, whatever the type.
     */
    public boolean isBasicString() {
        return !isAllValues() && _strings.size()==1 && !_andNull;
    }
    
    public String asBasicString() {
        if (!isBasicString()) throw new SpectreInternalError("not a basic string");
        return _strings.get(0);
    }
    
    /**
     * Builds a predicate on expr that checks membership in the listed strings only, ignoring type
     * and extras, so [a,b] with null becomes is_in(expr,"a","b") or is_null(expr).
     */
    public Expression asContainsExpression(Origin origin, Expression expr) {
        ExprGen gen = new ExprGen(origin);
        // All values matches every row, so the filter is a constant true.
        if (_strings==null) {
            return gen.literal(true);
        }
        if (_strings.size()==0) {
            // No non-null values.
            if (_andNull) {
                // Only nulls
                return gen.call("is_null", expr);
            }
            else return gen.literal(false);
        }
        List<Expression> args = new ArrayList<>();
        args.add(expr);
        for (String v: _strings) {
            args.add(gen.literal(v));
        }
        Expression result = gen.call("is_in", args);
        if (_andNull) {
            Expression nullTest = gen.call("is_null", expr);
            result = gen.or_op(result, nullTest);
        }
        return result;
    }
    
    // Builds a _param_match call: the expression, the type string, then each value followed by its extras.
    public Expression asMatchExpression(Origin origin, Expression expr) {
        ExprGen gen = new ExprGen(origin);
        // Same shortcuts as asContainsExpression, but the null test is applied to value(expr)
        // rather than to expr itself.
        if (_strings==null) {
            return gen.literal(true);
        }
        if (_strings.size()==0) {
            // No non-null values.
            if (_andNull) {
                // Only nulls
                return gen.call("is_null", gen.call("value", expr));
            }
            else return gen.literal(false);
        }
        List<Expression> args = new ArrayList<>();
        args.add(expr);
        String ps;
        switch (_type) {
            case PARAMETER_TYPE_USER:       ps = PARAMETER_TYPESTR_USER; break;
            case PARAMETER_TYPE_STRING:     ps = PARAMETER_TYPESTR_STRING; break;
            case PARAMETER_TYPE_DATE:       ps = PARAMETER_TYPESTR_DATE; break;
            case PARAMETER_TYPE_PERIOD:     ps = PARAMETER_TYPESTR_PERIOD; break;
            case PARAMETER_TYPE_DATETIME:   ps = PARAMETER_TYPESTR_DATETIME; break;
            default: throw new SpectreInternalError("parameter type");
        }
        args.add(gen.literal(ps));
        
        // Extras are flattened after their value: a date state [a,b] with extras [x,null] gives
        // _param_match(expr,"date","a","x","b",literal()), with the argument-less literal emitted
        // for the null extra.
        for (int i=0; i<_strings.size(); i+=1) {
            args.add(gen.literal(_strings.get(i)));
            if (_extra1!=null) {
                args.add(_extra1.get(i)!=null?gen.literal(_extra1.get(i)):gen.literal());
                // Nested under the extra1 check because only period states have a second extra
                // list, and those always have the first.
                if (_extra2!=null) {
                    args.add(_extra2.get(i)!=null?gen.literal(_extra2.get(i)):gen.literal());
                }
            }
        }
        Expression result = gen.call("_param_match", args);
        
        if (_andNull) {
            Expression nullTest = gen.call("is_null", gen.call("value", expr));
            result = gen.or_op(result, nullTest);
        }
        return result;
    }
    
    /**
     * Builds a tag in the layout fromParameterValuesTag reads; user and string states both produce
     * a simple tag carrying only the strings and the null flag.
     */
    public CommonGrammar.ParameterValues asParameterValuesTag(Origin origin) {
        if (isAllValues()) return new CommonGrammar.ParameterValuesAllValues(origin);
        
        if (_type==ParameterType.PARAMETER_TYPE_DATE || _type==ParameterType.PARAMETER_TYPE_DATETIME) {
            CommonGrammar.ParameterValuesExtended ev = new CommonGrammar.ParameterValuesExtended(origin, _type==ParameterType.PARAMETER_TYPE_DATE?PARAMETER_TYPESTR_DATE:PARAMETER_TYPESTR_DATETIME);
            if (_andNull) ev.setNull(true);
            if (_extra1==null) throw new SpectreInternalError("null extra1");
            for (int i=0; i<_strings.size(); i++) {
                ev.dataAppend(SDLValue.of(_strings.get(i)));
                ev.dataAppend(extraValue(_extra1.get(i)));
            }
            return ev;
        }
        
        if (_type==ParameterType.PARAMETER_TYPE_PERIOD) {
            CommonGrammar.ParameterValuesExtended ev = new CommonGrammar.ParameterValuesExtended(origin, PARAMETER_TYPESTR_PERIOD);
            if (_andNull) ev.setNull(true);
            if (_extra1==null) throw new SpectreInternalError("null extra1");
            if (_extra2==null) throw new SpectreInternalError("null extra2");
            for (int i=0; i<_strings.size(); i++) {
                ev.dataAppend(SDLValue.of(_strings.get(i)));
                ev.dataAppend(extraValue(_extra1.get(i)));
                ev.dataAppend(extraValue(_extra2.get(i)));
            }
            return ev;
        }
        
        CommonGrammar.ParameterValuesSimple sv = new CommonGrammar.ParameterValuesSimple(origin);
        sv.setValues(_strings);
        if (_andNull) sv.setNull(true);
        return sv;
    }
    
    /**
     * Maps a null extra to SDL null so the flat data keeps its group size.
     */
    private static SDLValue extraValue(String str) {
        return str==null?SDLValue.NULL:SDLValue.of(str);
    }
    
    /**
     * Appends an encoding of every field: the enum ordinal, the three lists, then 1 or 0 for the
     * null flag. A user state [a] without null gives 0["a",]!!0. Reordering ParameterType changes
     * the ordinals and so every key.
     */
    void serializeForCacheKey(StringBuilder str) {
        str.append(_type.ordinal());
        serializeListForCacheKey(str, _strings);
        serializeListForCacheKey(str, _extra1);
        serializeListForCacheKey(str, _extra2);
        str.append(_andNull?'1':'0');
    }
    
    /**
     * A null list is written as ! and an empty list as [], so all values and no values differ;
     * JSON quoting keeps the string "null" apart from a null entry and escapes commas inside
     * values.
     */
    private static void serializeListForCacheKey(StringBuilder str, List<String> list) {
        if (list==null) {
            str.append('!');
            return;
        }
        str.append('[');
        for (String s: list) {
            str.append(s!=null?JSONObject.quote(s):"null").append(',');
        }
        str.append(']');
    }
    
    /**
     * Display text such as a,b and null; values are joined unquoted and extras are left out.
     */
    @Override
    public String toString() {
        if (isAllValues()) return "All Values";
        String suffix = hasNull() ? " and null" : "";
        return _strings.stream().collect(Collectors.joining(","))+suffix;
    }
}
