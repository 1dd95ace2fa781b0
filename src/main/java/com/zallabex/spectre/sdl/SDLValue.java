package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.ExpressionParser;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.types.DoubleValue;
import com.zallabex.spectre.types.Fixed100Value;
import com.zallabex.spectre.types.StringValue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

import org.json.JSONObject;

public final class SDLValue {
  /**
   * Shared instances returned by the of factories carry an empty origin; because equals ignores
   * origin, each one equals any value with the same type and payload.
   */
  private static final SDLValue TRUE = new SDLValue(true);
  private static final SDLValue FALSE = new SDLValue(false);
  private static final SDLValue INTEGER_ZERO = new SDLValue(0L);
  private static final SDLValue FIXED100_ZERO = new SDLValue(Fixed100Value.ZERO);
  private static final SDLValue DOUBLE_ZERO = new SDLValue(0.0);
  private static final SDLValue STRING_EMPTY = new SDLValue("");
  
  public static final SDLValue NULL = new SDLValue();
  
  private final Origin _origin;
  private final SDLValueType _type;
  /**
   * The payload's runtime class follows _type: Boolean, Long, Double, String or Expression, and
   * null for SDL_NULL. SDL_FIXED100 stores a Long count of hundredths, not a Fixed100Value.
   */
  private final Object _data;
  /**
   * Source text of an expression, which print and toJson write in place of the expression's
   * toString; null when not supplied.
   */
  private final String _expressionString;
  
  /**
   * Every public constructor goes through here, so a null origin is always rejected; the
   * constructors without an origin pass Origin.empty().
   */
  private SDLValue(Origin origin, SDLValueType type, Object data, String expressionString) {
    if (origin == null) {
      throw new IllegalArgumentException("null origin");
    }
    _origin = origin;
    _type = type;
    _expressionString = expressionString;
    _data = data;
  }

  private SDLValue(SDLValueType type, Object data, String expressionString) {
    this(Origin.empty(), type, data, expressionString);
  }
  
  public SDLValue() {
    this(SDLValueType.SDL_NULL, null, null);
  }
  
  public SDLValue(boolean value) {
    this(SDLValueType.SDL_BOOLEAN, value, null);
  }
  
  public SDLValue(long value) {
    this(SDLValueType.SDL_INTEGER, value, null);
  }

  /**
   * Only the hundredths are stored; getFixed100Value rebuilds the object with fromHundredths on
   * each call.
   */
  public SDLValue(Fixed100Value value) {
    this(SDLValueType.SDL_FIXED100, value.getHundredths(), null);
  }

  public SDLValue(double value) {
    this(SDLValueType.SDL_DOUBLE, value, null);
  }
  
  /**
   * Rejects a null string with IllegalArgumentException whether or not assertions are enabled,
   * unlike the null check in the Expression constructors.
   */
  public SDLValue(String value) {
    this(SDLValueType.SDL_STRING, value, null);
    if (value == null) {
      throw new IllegalArgumentException("null string");
    }
  }
  
  public SDLValue(Expression value) {
    this(value, null);
  }
  
  public SDLValue(Expression value, String expressionString) {
    this(SDLValueType.SDL_EXPRESSION, value, expressionString);
    assert(value != null);
  }

  public SDLValue(Origin origin) {
    this(origin, SDLValueType.SDL_NULL, null, null);
  }
  
  public SDLValue(Origin origin, boolean value) {
    this(origin, SDLValueType.SDL_BOOLEAN, value, null);
  }
  
  public SDLValue(Origin origin, long value) {
    this(origin, SDLValueType.SDL_INTEGER, value, null);
  }

  public SDLValue(Origin origin, Fixed100Value value) {
    this(origin, SDLValueType.SDL_FIXED100, value.getHundredths(), null);
  }

  public SDLValue(Origin origin, double value) {
    this(origin, SDLValueType.SDL_DOUBLE, value, null);
  }
  
  public SDLValue(Origin origin, String value) {
    this(origin, SDLValueType.SDL_STRING, value, null);
    if (value == null) {
      throw new IllegalArgumentException("null string");
    }
  }
  
  public SDLValue(Origin origin, Expression value) {
    this(origin, value, null);
  }
  
  public SDLValue(Origin origin, Expression value, String expressionString) {
    this(origin, SDLValueType.SDL_EXPRESSION, value, expressionString);
    assert(value != null);
  }
  
  public static SDLValue of(boolean value) {
    return value ? TRUE : FALSE;
  }
  
  public static SDLValue of(long value) {
    if (value == 0L) {
      return INTEGER_ZERO;
    } else {
      return new SDLValue(value);
    }
  }
  
  public static SDLValue of(Fixed100Value value) {
    if (value.getHundredths() == 0L) {
      return FIXED100_ZERO;
    } else {
      return new SDLValue(value);
    }
  }
  
  /**
   * The == test is also true for -0.0, so negative zero returns the shared positive 0.0. NaN never
   * equals 0.0, so it always gets a new instance.
   */
  public static SDLValue of(double value) {
    if (value == 0.0) {
      return DOUBLE_ZERO;
    } else {
      return new SDLValue(value);
    }
  }
  
  public static SDLValue of(String s) {
    if (s == null) {
      throw new IllegalArgumentException("null string");
    } else if (s.equals("")) {
      return STRING_EMPTY;
    } else {
      return new SDLValue(s);
    }
  }
  
  public Origin getOrigin() {
    return _origin;
  }
  
  public SDLValueType getType() {
    return _type;
  }

  /**
   * Each typed getter checks the type only by assert. With assertions disabled, a mismatched call
   * fails in the cast or unboxing, or returns null for the reference getters on SDL_NULL.
   */
  public boolean getBooleanValue() {
    assert(_type == SDLValueType.SDL_BOOLEAN);
    return (boolean)_data;
  }

  public long getIntegerValue() {
    assert(_type == SDLValueType.SDL_INTEGER);
    return (long)_data;
  }

  public Fixed100Value getFixed100Value() {
    assert(_type == SDLValueType.SDL_FIXED100);
    return Fixed100Value.fromHundredths((long)_data);
  }

  public double getDoubleValue() {
    assert(_type == SDLValueType.SDL_DOUBLE);
    return (double)_data;
  }

  public String getStringValue() {
    assert(_type == SDLValueType.SDL_STRING);
    return (String)_data;
  }

  public Expression getExpressionValue() {
    assert(_type == SDLValueType.SDL_EXPRESSION);
    return (Expression)_data;
  }

  public String getExpressionString() {
    return _expressionString;
  }
  
  /**
   * Scalars become a new Literal that carries this value's origin. An SDL_EXPRESSION returns the
   * stored Expression object itself.
   */
  public Expression asExpression() {
    switch (_type) {
    case SDL_NULL:
      return new Literal(_origin);
    case SDL_BOOLEAN:
      return new Literal(_origin, getBooleanValue());
    case SDL_INTEGER:
      return new Literal(_origin, getIntegerValue());
    case SDL_FIXED100:
      return new Literal(_origin, getFixed100Value());
    case SDL_DOUBLE:
      return new Literal(_origin, getDoubleValue());
    case SDL_STRING:
      return new Literal(_origin, getStringValue());
    case SDL_EXPRESSION:
      return getExpressionValue();
    default:
      throw new IllegalStateException("SDLValue.asExpression " + _type);
    }
  }

  public double toDouble() {
    switch (_type) {
    case SDL_INTEGER:
      return getIntegerValue();
    case SDL_FIXED100:
      return getFixed100Value().toDouble();
    case SDL_DOUBLE:
      return getDoubleValue();
    default:
      throw new IllegalStateException("SDLValue.toDouble " + _type);
    }
  }

  /**
   * Expressions are printed as backtick-quoted text escaped by StringUtil, using the stored source
   * string when present and the expression's toString otherwise.
   */
  public void print(PrintWriter out) {
    switch (_type) {
    case SDL_NULL:
      out.print("null");
      break;
    case SDL_BOOLEAN:
      out.print(getBooleanValue() ? "true" : "false");
      break;
    case SDL_INTEGER:
      out.print(getIntegerValue());
      break;
    case SDL_FIXED100:
      getFixed100Value().print(out);
      break;
    case SDL_DOUBLE:
      DoubleValue.print(out, getDoubleValue());
      break;
    case SDL_STRING:
      StringValue.print(out, getStringValue());
      break;
    case SDL_EXPRESSION:
      if (_expressionString != null) {
        out.print(StringUtil.quoteString(_expressionString, '`'));
      } else {
        out.print(StringUtil.quoteString(getExpressionValue().toString(), '`'));
      }
      break;
    default:
      throw new IllegalStateException("Literal.print " + _type);
    }
  }

  @Override
  public String toString() {
    StringWriter writer = new StringWriter();
    PrintWriter out = new PrintWriter(writer);
    print(out);
    out.flush();
    return writer.toString();
  }

  /**
   * Hashing and equality use only type and payload, so origin and expression source text are
   * ignored. A fixed100 value and a double value are never equal because their types differ.
   */
  @Override
  public int hashCode() {
    return Objects.hash(_type, _data);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (obj == this) {
      return true;
    } else if (obj.getClass() != getClass()) {
      return false;
    } else {
      SDLValue literal = (SDLValue)obj;
      // Payloads compare with their boxed equals, so for doubles 0.0 and -0.0 are unequal and NaN
      // equals NaN.
      return Objects.equals(_type, literal._type) && Objects.equals(_data, literal._data);
    }
  }
  
  /**
   * Accepts what org.json yields: Integer or Long become integers, Double becomes a double, and a
   * JSONObject's "expression" string is parsed with ExpressionParser. Parse and I/O errors are
   * rethrown as IllegalStateException, and any other class throws.
   */
  public static SDLValue fromJson(Object o) {
    if (o == null) {
      return NULL;
    } else if (o instanceof Boolean) {
      return of((Boolean)o);
    } else if (o instanceof Integer || o instanceof Long) {
      return of(((Number)o).longValue());
    } else if (o instanceof Double) {
      return of((Double)o);
    } else if (o instanceof String) {
      return of((String)o);
    } else if (o instanceof JSONObject) {
      var jsonObject = (JSONObject)o;
      var expressionString = jsonObject.getString("expression");
      try {
        // The source string is not kept, so a later print or toJson writes the parsed expression's
        // toString.
        return new SDLValue(ExpressionParser.parseExpression(expressionString));
      } catch (SpectreError | IOException ex) {
        throw new IllegalStateException("SDLValue.fromJson", ex);
      }
    } else {
      throw new IllegalStateException("SDLValue.fromJson " + o.getClass().getName());
    }
  }
  
  /**
   * Reverses fromJson, except that fixed100 is written as a double, so reading that output back
   * yields SDL_DOUBLE.
   */
  public Object toJson() {
    switch (_type) {
    case SDL_NULL:
      return null;
    case SDL_BOOLEAN:
      return getBooleanValue();
    case SDL_INTEGER:
      return getIntegerValue();
    case SDL_FIXED100:
    case SDL_DOUBLE:
      return toDouble();
    case SDL_STRING:
      return getStringValue();
    case SDL_EXPRESSION:
      if (_expressionString != null) {
        return new JSONObject().put("expression", _expressionString);
      } else {
        return new JSONObject().put("expression", getExpressionValue().toString());
      }
    default:
      throw new IllegalStateException("SDLValue.toJson " + _type);
    }
  }
}
