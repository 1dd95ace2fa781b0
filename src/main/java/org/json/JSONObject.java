/*
 * Holds one JSON object as a hash map from String keys to values. It is built by parsing JSON text
 * through JSONTokener or by converting a Map, and it renders back to compact or indented JSON,
 * either as a String or straight to a Writer. put() is the gate for every stored value: it wraps
 * Collections and arrays in JSONArray and Maps in JSONObject, so the map holds only null, Number,
 * Boolean, String, JSONObject or JSONArray. Typed getters throw JSONException for a missing key or
 * a wrong type, while opt getters return a default for a missing or null value. Output runs
 * through valueToString, quote and numberToString, with an option to sort keys for stable text.
 */
package org.json;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class JSONObject
{
  /**
   * Filled only through put(), so every value here is null, a Number, Boolean, String, JSONObject
   * or JSONArray. HashMap keeps no insertion order, so unsorted output follows hash order.
   */
  private final HashMap<String,Object> _data;
  
  public JSONObject()
  {
    super();
    _data = new HashMap<String,Object>();
  }
  
  /**
   * Expects the tokener's next non-blank character to be '{'. Reads key, ':', value groups
   * separated by commas up to the matching '}', and stops there without reading further input.
   */
  private void read(JSONTokener tok) throws IOException
  {
    int ch = tok.nextClean();
    switch(ch)
    {
      case '{':
      {
        // Continue with rest of object        
        break;
      }
      
      default:
      {
        throw tok.syntaxError("A JSONObject text must begin with '{'");
      }
    }

    for(;;)
    {
      ch = tok.nextClean();
      switch(ch)
      {
        // End of input before the closing brace.
        case -1:
        {
          throw tok.syntaxError("A JSONObject text must end with '}'");          
        }
        
        case '}':
        {
          return;
        }
        
        default:
        {
          // Pushes the character back so nextValue starts reading the key from its first
          // character.
          tok.back(ch);
          
          // The key goes through nextValue, so quoted strings, bare words and numbers are all
          // accepted and later stringified, e.g. a key 12 becomes "12".
          Object key = tok.nextValue();
          
          ch = tok.nextClean();
          if(ch != ':')
          {
            throw tok.syntaxError("Expected a ':' after a key");
          }
          
          // A repeated key overwrites the earlier value through put. Keys are interned, so equal
          // keys read from text share one String instance.
          put(key.toString().intern(), tok.nextValue());
          
          switch(tok.nextClean())
          {
            case ',':
            {
              // Looks one character past the comma to tell a following key from end of input or a
              // closing brace.
              ch = tok.nextClean();
              if(ch == -1)
              {
                throw tok.syntaxError("Missing value");
              }
              
              // A trailing comma before '}' is accepted.
              if (ch == '}')
              {
                return;
              }
              
              // Pushed back so the loop's nextClean re-reads the first character of the next key.
              tok.back(ch);
              break;
            }
            
            case '}':
            {
              return;
            }
            
            default:
            {
              throw tok.syntaxError("Expected a ',' or '}'");
            }
          }
        }
      }
    }
  }
  
  /**
   * Used by JSONTokener.nextValue for nested objects, after it has pushed the '{' back so read()
   * finds it.
   */
  JSONObject(JSONTokener tk) throws IOException
  {
    this();
    read(tk);
  }
  
  /**
   * A null map yields an empty object. Every entry passes through put, so nested Maps, Collections
   * and arrays are converted on the way in.
   */
  public JSONObject(Map<?,?> data)
  {
    this();
    
    if(data == null)
    {
      return;
    }
        
    for(Map.Entry<?,?> x : data.entrySet())
    {
      Object k = x.getKey();
      if(k instanceof String)
      {
        put((String)k, x.getValue());
      }
      else
      {
        // Non-String keys are rejected rather than stringified.
        throw new IllegalArgumentException("Invalid map key type " + k.getClass());
      }
    }
  }
  
  public JSONObject(String str)
  {
    this();
    try
    {
      read(new JSONTokener(str));
    }
    catch(IOException ex)
    {
      // Reading from a string is not expected to raise IO errors.
      throw new IllegalStateException("IO exception reading from string", ex);
    }
  }
  
  /**
   * The reader is consumed only up to the object's closing brace and is not closed here.
   */
  public JSONObject(Reader is) throws IOException
  {
    this(new JSONTokener(is));
  }
  
  /**
   * Builds short value descriptions for error messages. Containers collapse to a placeholder
   * instead of their contents, and an infinite or NaN number is described as null because
   * convertNumber runs first.
   */
  static String describeValue(Object x)
  {
    x = convertNumber(x);
    
    if(x == null)
    {
      return "null";
    }
    else if(x instanceof Boolean)
    {
      return x.toString().toLowerCase();
    }
    else if(x instanceof Number)
    {
      return x.toString();
    }
    else if(x instanceof String)
    {
      return quote(x.toString());
    }
    else if(x instanceof JSONObject || x instanceof Map<?,?>)
    {
      return "[Object]";
    }
    else if(x instanceof JSONArray || x instanceof Collection<?>)
    {
      return "[Array]";
    }
    else
    {
      return "[" + x.getClass().getName() + "?]";
    }
  }
  
  /**
   * A key stored with a null value counts as present, so this returns null for it instead of
   * throwing.
   */
  public Object get(String key)
  {
    if(key == null)
    {
      throw new IllegalArgumentException("key is null");
    }

    if(has(key))
    {
      return _data.get(key);
    }
    else
    {
      throw new JSONException("key " + key + " not found");  
    }
  }
  
  /**
   * Strict: a String such as "true" is rejected, unlike the numeric getters, which parse strings.
   */
  public boolean getBoolean(String key)
  {
    Object f = get(key);    
    if(f instanceof Boolean)
    {
      return (boolean)f;
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a boolean");
    }
  }
  
  /**
   * Accepts a Number or a String that Double.parseDouble understands, e.g. "2.5" gives 2.5.
   */
  public double getDouble(String key)
  {
    Object f = get(key);
    if(f instanceof Number)
    {
      return ((Number)f).doubleValue();
    }
    else if(f instanceof String)
    {
      try
      {
        return Double.parseDouble((String)f);
      }
      catch(NumberFormatException exx)
      {
        throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number", exx);
      }
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number");
    }
  }
  
  /**
   * A Number is narrowed with longValue, so 3.9 gives 3, but a String must be a plain base-10
   * integer, so "3.9" throws.
   */
  public long getLong(String key)
  {
    Object f = get(key);
    if(f instanceof Number)
    {
      return ((Number)f).longValue();
    }
    else if(f instanceof String)
    {
      try
      {
        return Long.parseLong((String)f, 10);
      }
      catch(NumberFormatException exx)
      {
        throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number", exx);
      }
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number");
    }
  }
  
  /**
   * Same rules as getLong with int narrowing: a stored 3.9 gives 3, while the String "3.9" throws.
   */
  public int getInt(String key)
  {
    Object f = get(key);
    if(f instanceof Number)
    {
      return ((Number)f).intValue();
    }
    else if(f instanceof String)
    {
      try
      {
        return Integer.parseInt((String)f, 10);
      }
      catch(NumberFormatException exx)
      {
        throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number", exx);
      }
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number");
    }
  }
  
  /**
   * Numbers use their own toString here, so a stored Double 2.0 gives "2.0", while JSON output
   * writes it as 2.
   */
  public String getString(String key)
  {
    Object f = get(key);
    if(f instanceof String)
    {
      return (String)f;
    }
    
    // Convert numbers and booleans to strings.
    if(f instanceof Number || f instanceof Boolean)
    {
      return f.toString();
    }
    
    throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a string");
  }
  
  public JSONArray getJSONArray(String key)
  {
    Object f = get(key);
    if(f instanceof JSONArray)
    {
      return (JSONArray)f;
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not an array");
    }
  }
  
  public JSONObject getJSONObject(String key)
  {
    Object f = get(key);
    if(f instanceof JSONObject)
    {
      return (JSONObject)f;
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not an object");
    }
  }
  
  /**
   * True even when the stored value is null.
   */
  public boolean has(String key)
  {
    return _data.containsKey(key);
  }
  
  /**
   * Returns the map's live key view, so removing from it removes entries from this object.
   */
  public Set<String> keySet()
  {
    return _data.keySet();
  }
  
  public int length()
  {
    return _data.size();
  }
  
  /**
   * Trims trailing zeros only from plain decimal text. A BigDecimal 2.500 gives "2.5", and a
   * Double 3.0 gives "3." and then "3".
   */
  private static String numberToString(Number n)
  {
    if(n == null)
    {
      throw new IllegalArgumentException("null n");
    }
    
    // Strip trailing zeros and a trailing point from plain decimals.
    String ret = n.toString();
    // Text with an exponent is left alone, since trimming zeros from "1.0E10" would change the
    // exponent's digits.
    if((ret.indexOf('.') > 0) && (ret.indexOf('e') < 0) && (ret.indexOf('E') < 0))
    {
      while(ret.endsWith("0"))
      {
        ret = ret.substring(0, ret.length() - 1);
      }
            
      if(ret.endsWith("."))
      {
        ret = ret.substring(0, ret.length() - 1);
      }      
    }
    
    return ret;
  }
  
  /**
   * Returns null both for a missing key and for a key stored with null, so callers cannot tell the
   * two apart.
   */
  public Object opt( String key )
  {
    return has(key) ? get(key) : null;
  }

  public boolean optBoolean(String key)
  {
    return optBoolean(key, false);
  }

  /**
   * Only a missing or null value falls back to the default; a value of another type still throws.
   */
  public boolean optBoolean(String key, boolean defaultValue) 
  {
    Object f = opt(key);
    if(f == null)
    {
      return defaultValue;
    }
    else if(f instanceof Boolean)
    {
      return (boolean)f;
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a boolean");
    }
  }
  
  /**
   * Like getDouble, except that a missing or null value yields the default.
   */
  public double optDouble(String key, double defaultValue)
  {
    Object f = opt(key);
    if(f == null)
    {
      return defaultValue;
    }
    else if(f instanceof Number)
    {
      return ((Number)f).doubleValue();
    }
    else if(f instanceof String)
    {
      try
      {
        return Double.parseDouble((String)f);
      }
      catch(NumberFormatException exx)
      {
        throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number", exx);
      }
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number");
    }
  }
  
  public long optLong(String key, long defaultValue)
  {
    Object f = opt(key);
    if(f == null)
    {
      return defaultValue;
    }
    else if(f instanceof Number)
    {
      return ((Number)f).longValue();
    }
    else if(f instanceof String)
    {
      try
      {
        return Long.parseLong((String)f, 10);
      }
      catch(NumberFormatException exx)
      {
        throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number", exx);
      }
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number");
    }
  }
  
  public int optInt(String key, int defaultValue)
  {
    Object f = opt(key);
    if(f == null)
    {
      return defaultValue;
    }
    else if(f instanceof Number)
    {
      return ((Number)f).intValue();
    }
    else if(f instanceof String)
    {
      try
      {
        return Integer.parseInt((String)f, 10);
      }
      catch(NumberFormatException exx)
      {
        throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number", exx);
      }
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a number");
    }
  }
  
  /**
   * Defaults to null, so absence shows up as a null return.
   */
  public String optString(String key)
  {
    return optString( key, null );
  }
 
  public String optString(String key, String defaultValue)
  {
    Object f = opt(key);

    if(f == null)
    {
      return defaultValue;
    }
    else if(f instanceof String)
    {
      return (String)f;
    }
    else if(f instanceof Number || f instanceof Boolean)
    {
      return f.toString();
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not a string");
    }
  }
  
  public JSONArray optJSONArray(String key)
  {
    Object f = opt(key);
    if(f == null)
    {
      return null;
    }
    else if(f instanceof JSONArray)
    {
      return (JSONArray)f;
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not an array");
    }
  }
  
  /**
   * Returns null for a missing or null value, but throws for a value of another type.
   */
  public JSONObject optJSONObject(String key)
  {
    Object f = opt(key);
    if(f == null)
    {
      return null;
    }
    else if(f instanceof JSONObject)
    {
      return (JSONObject)f;
    }
    else
    {
      throw new JSONException("value " + describeValue(f) + " for key " + key + " is not an object");
    }
  }
  
  // Only a null key is rejected; null values are stored as they are.
  public JSONObject put(String key, Object value)
  {
    if(key == null)
    {
      throw new IllegalArgumentException("null key");
    }
    else if(value == null || value instanceof Number ||
        value instanceof Boolean || value instanceof String ||
        value instanceof JSONObject || value instanceof JSONArray)
    {
    }
    else if(value instanceof Collection || value.getClass().isArray())      
    {
      // Collections and arrays are wrapped so the stored value is a JSONArray.
      value = new JSONArray(value);
    }
    else if(value instanceof Map)
    {
      value = new JSONObject((Map<?, ?>)value);
    }
    else
    {
      // Any other type is rejected here, so it never reaches the map or the writers.
      throw new IllegalArgumentException("invalid type for value " + describeValue(value) + " for key " + key);
    }
    
    // Replaces any earlier value for the same key.
    _data.put(key, value);
    return this;
  }
  
  /**
   * The primitive overloads box and delegate. A double NaN or infinity is stored as given and only
   * becomes null when written out.
   */
  public JSONObject put(String key, boolean value)
  {
    return put(key, Boolean.valueOf(value));
  }
  
  public JSONObject put(String key, double value)
  {
    return put(key, Double.valueOf(value));
  }
  
  public JSONObject put(String key, int value)
  {
    return put(key, Integer.valueOf(value));
  }
  
  public JSONObject put(String key, long value)
  {
    return put(key, Long.valueOf(value));
  }
    
  public static String quote(String s)
  {
    // Null and empty input give the same result, a pair of quotes.
    if(s == null || s.length() == 0)
    {
      return "\"\"";
    }

    int len = s.length();
    StringBuffer sb = new StringBuffer(len + 4);
    sb.append('"');
    
    for(int i = 0; i < len; i += 1)
    {
      char c = s.charAt(i);
      switch(c)
      {
        case '\\':
        case '"':
        {
          sb.append('\\');
          sb.append(c);
          break;
        }
        case '\b': { sb.append("\\b"); break; }    
        case '\t': { sb.append("\\t"); break; } 
        case '\n': { sb.append("\\n"); break; }
        case '\f': { sb.append("\\f"); break; }
        case '\r': { sb.append("\\r"); break; }
        default:
        {
          // Covers the other control characters below space, the U+0080 to U+009F range and the
          // U+2000 to U+20FF range.
          if((c < ' ') || ((c >= '\u0080') && (c < '\u00a0')) ||
              ((c >= '\u2000') && (c < '\u2100')))
          {
            String t = "000" + Integer.toHexString(c);
            sb.append("\\u" + t.substring(t.length() - 4));
          }
          else
          {
            sb.append(c);  
          }
        }
      }
    }    
    sb.append('"');
    return sb.toString();
  }
  
  /**
   * Returns the old value, or null when the key was missing or held null.
   */
  public Object remove(String key)
  {
    Object ret = opt(key);
    _data.remove(key);
    return ret;
  }
  
  /**
   * A sorted snapshot, so later changes to this object do not show in it.
   */
  public Iterable<String> sortedKeySet()
  {
    return new TreeSet<String>(_data.keySet());
  }
  
  static Object convertNumber(Object value)
  {
    // Infinite and NaN values have no JSON form and are treated as null.
    if(value != null)
    {
      // Only Double and Float can be NaN or infinite; other Number types pass through unchanged.
      if(value instanceof Double)
      {
        if(((Double)value).isInfinite() || ((Double)value).isNaN())
        {
          value = null;
        }
      }
      else if(value instanceof Float)
      {
        if(((Float)value).isInfinite() || ((Float)value).isNaN())
        {
          value = null;
        }
      }
    }
    
    return value;
  }
    
  /**
   * Compact output with no spaces or newlines; nested values are rendered with the same sortedKeys
   * choice.
   */
  public String toString(boolean sortedKeys)
  {
    StringBuffer ret = new StringBuffer("{");
    
    Iterable<String> keys = sortedKeys ? sortedKeySet() : keySet();
    for(String k : keys)
    {
      // The buffer holds only "{" until the first entry is added, so this puts commas between
      // entries only.
      if(ret.length() > 1)
      {
        ret.append(',');
      }
      
      ret.append(quote(k));
      ret.append(':');
      ret.append(valueToString(_data.get(k), sortedKeys));
    }

    ret.append('}');
    return ret.toString();
  }
  
  @Override
  public String toString()
  {
    return toString(false);
  }

  /**
   * Each entry sits on its own line indented by indent plus indentFactor spaces, and the closing
   * brace sits at indent. With factor 2 and indent 0, {"a":1} gives a newline, two spaces, "a": 1,
   * a newline and the closing brace.
   */
  public String toString(int indentFactor, int indent, boolean sortedKeys)
  {
    int ilen = length();
    if(ilen == 0)
    {
      return "{}";
    }
    else
    {
      Iterator<String> ikeys = sortedKeys ? sortedKeySet().iterator() : keySet().iterator();
      StringBuilder sb = new StringBuilder("{");
      
      // Nested values get newind as their base indent, so each level adds indentFactor spaces.
      int newind = indent + indentFactor;

      while(ikeys.hasNext())
      {
        String ik = ikeys.next();
        if(sb.length() > 1)
        {
          sb.append(",\n");
        }
        else
        {
          sb.append('\n');
        }
        
        for(int i = 0; i < newind; i++)
        {
          sb.append(' ');
        }

        sb.append(quote(ik.toString()));
        sb.append(": ");
        sb.append(valueToString(_data.get(ik), indentFactor, newind, sortedKeys));
      }

      if(sb.length() > 1)
      {
        sb.append('\n');
        for(int i = 0; i < indent; i++)
        {
          sb.append(' ');
        }
      }

      sb.append('}');
      return sb.toString();
    }
  }

  public String toString(int indentFactor, int indent)
  {
    return toString(indentFactor, indent, false);
  }

  public String toString(int indentFactor)
  {
    return toString(indentFactor, 0);
  }

  /**
   * Turns one value into compact JSON text. Maps, Collections and arrays that were never passed
   * through put are converted on the fly, and other types throw.
   */
  public static String valueToString(Object value, boolean sortedKeys)
  {
    value = convertNumber(value);
    if(value == null)
    {
      return "null";
    }
    else if(value instanceof Number)
    {
      return numberToString((Number)value);
    }
    else if(value instanceof Boolean)
    {
      return value.toString();
    }
    else if(value instanceof String)
    {
      return quote((String)value);
    }
    else if(value instanceof JSONObject)
    {
      return ((JSONObject)value).toString(sortedKeys);
    }
    else if(value instanceof JSONArray)
    {
      return ((JSONArray)value).toString(sortedKeys);
    }
    else if(value instanceof Map)
    {
      return new JSONObject((Map<?, ?>)value).toString(sortedKeys);
    }
    else if(value instanceof Collection)
    {
      return new JSONArray(value).toString(sortedKeys);
    }
    else if(value.getClass().isArray())
    {
      return new JSONArray(value).toString(sortedKeys);
    }
    else
    {
      throw new JSONException("invalid type for value " + describeValue(value));
    }
  }
  
  public static String valueToString(Object value)
  {
    return valueToString(value, false);
  }
  
  /**
   * The indented counterpart of valueToString, passing indentFactor and the caller's indent on to
   * nested objects and arrays.
   */
  public static String valueToString(Object value, int indentFactor, int indent, boolean sortedKeys)
  {
    value = convertNumber(value);
    if(value == null)
    {
      return "null";
    }
    else if(value instanceof Number)
    {
      return numberToString((Number)value);
    }
    else if(value instanceof Boolean)
    {
      return value.toString();
    }
    else if(value instanceof String)
    {
      return quote((String)value);
    }
    else if(value instanceof JSONObject)
    {
      return ((JSONObject)value).toString(indentFactor, indent, sortedKeys);
    }
    else if(value instanceof JSONArray)
    {
      return ((JSONArray)value).toString(indentFactor, indent, sortedKeys);
    }
    else if(value instanceof Map)
    {
      return new JSONObject((Map<?,?>)value).toString(indentFactor, indent, sortedKeys);
    }
    else if(value instanceof Collection)
    {
      return new JSONArray(value).toString(indentFactor, indent, sortedKeys);
    }
    else if(value.getClass().isArray())
    {
      return new JSONArray(value).toString(indentFactor, indent, sortedKeys);
    }
    else
    {
      throw new JSONException("invalid type for value " + describeValue(value));
    }
  }
  
  public static String valueToString(Object value, int indentFactor, int indent)
  {
    return valueToString(value, indentFactor, indent, false);
  }
  
  public static String valueToString(Object value, int indentFactor)
  {
    return valueToString(value, indentFactor, 0);
  }
  
  /**
   * Streams compact JSON to the writer. Nested objects and arrays write themselves directly
   * instead of building one large string first.
   */
  public void write(Writer writer, boolean sortedKeys) throws IOException
  {
    boolean commanate = false;
    
    Iterable<String> keys = sortedKeys ? sortedKeySet() : keySet();
    
    writer.write('{');
    for(String ik : keys)
    {
      if(commanate)
      {
        writer.write(',');
      }

      writer.write(quote(ik.toString()));
      writer.write(':');

      // Values from put are never Maps, Collections or raw arrays, so those branches serve only
      // the forms valueToString also accepts.
      Object value = _data.get(ik);
      if(value instanceof JSONObject)
      {
        ((JSONObject)value).write(writer, sortedKeys);
      }
      else if(value instanceof JSONArray)
      {
        ((JSONArray)value).write(writer, sortedKeys);
      }
      else if(value instanceof Map)
      {
        new JSONObject((Map<?,?>)value).write(writer, sortedKeys);
      }
      else if(value instanceof Collection)
      {
        new JSONArray(value).write(writer, sortedKeys);
      }
      else if(value != null && value.getClass().isArray())
      {
        new JSONArray(value).write(writer, sortedKeys);
      }
      else
      {
        writer.write(valueToString(value, sortedKeys));
      }
      
      // Set after the first entry so each later entry is preceded by a comma.
      commanate = true;
    }
    writer.write('}');    
  }
  
  public void write(Writer writer) throws IOException
  {
    write(writer, false);
  }
  
  /**
   * Streams indented JSON. An empty object writes "{}", and a single entry stays on the brace line
   * with no newline.
   */
  public void write(Writer writer, int indentFactor, int indent, boolean sortedKeys) throws IOException
  {
    int size = length();

    Iterable<String> ikeys = sortedKeys ? sortedKeySet() : keySet();
    writer.write('{');

    int newIndent = indent + indentFactor;

    // A single entry is written on the same line as the braces.
    if(size == 1)
    {
      String singleKey = ikeys.iterator().next();
      writer.write(quote(singleKey));
      writer.write(": ");

      Object value = _data.get(singleKey);
      if(value instanceof JSONObject)
      {
        ((JSONObject)value).write(writer, indentFactor, indent, sortedKeys);
      }
      else if(value instanceof JSONArray)
      {
        ((JSONArray)value).write(writer, indentFactor, indent, sortedKeys);
      }
      else
      {
        writer.write(valueToString(value, indentFactor, indent, sortedKeys));
      }
    }
    else if(size != 0)
    {
      boolean isFirst = true;
      for (String ik : ikeys)
      {
        if (!isFirst)
        {
          writer.write(",\n");
        }
        else
        {
          // 10 and 32 are the character codes of newline and space.
          writer.write(10);
          isFirst = false;
        }

        for(int i = 0; i < newIndent; i++)
        {
          writer.write(32);
        }

        writer.write(quote(ik.toString()));
        writer.write(": ");
        
        Object value = _data.get(ik);
        if(value instanceof JSONObject)
        {
          ((JSONObject)value).write(writer, indentFactor, newIndent, sortedKeys);
        }
        else if(value instanceof JSONArray)
        {
          ((JSONArray)value).write(writer, indentFactor, newIndent, sortedKeys);
        }
        else
        {
          writer.write(valueToString(value, indentFactor, newIndent, sortedKeys));
        }
      }
      // A closing newline and indent are written only when at least one entry was written.
      if(!isFirst)
      {
        writer.write(10);
        for (int i = 0; i < indent; ++i)
        {
          writer.write(' ');
        }
      }
    }
    writer.write('}');
  }

  public void write(Writer writer, int indentFactor, int indent) throws IOException
  {
    write(writer, indentFactor, indent, false);
  }

  public void write(Writer writer, int indentFactor) throws IOException
  {
    write(writer, indentFactor, 0);
  }
  
  /**
   * Consistent with equals, since both use only the map contents.
   */
  @Override
  public int hashCode()
  {
    return _data.hashCode();
  }  

  /**
   * Compares map contents, so key order does not matter, but number types do: a parsed 1 is an
   * Integer and differs from put(key, 1L), which stores a Long.
   */
  @Override
  public boolean equals(Object obj)
  {
    if(!(obj instanceof JSONObject))
    {
      return false;
    }
    
    return _data.equals(((JSONObject)obj)._data);
  }
  
  /**
   * Nested JSONObjects are copied recursively and JSONArrays are replaced by their copy(). Other
   * values are shared with the original, and each entry goes back through put.
   */
  public JSONObject copy()
  {
    JSONObject ret = new JSONObject();
    for(String k : keySet())
    {
      Object v = _data.get(k);
      if(v instanceof JSONObject)
      {
        v = ((JSONObject)v).copy();
      }
      else if(v instanceof JSONArray)
      {
        v = ((JSONArray)v).copy();
      }
      
      ret.put(k, v);
    }
    
    return ret;
  }
  
  /**
   * Converts to plain Java collections: nested objects become Maps and arrays become Lists through
   * JSONArray.toList, while scalars and nulls are kept as they are.
   */
  public Map<String,Object> toMap()
  {
    Map<String, Object> ret = new HashMap<String,Object>();
    for(String k : keySet())
    {
      // Every key comes from keySet, so get finds it and returns a stored null without throwing.
      Object v = get(k);
      if(v == null || v instanceof Boolean || v instanceof Number || v instanceof String)
      {
        
      }
      else if(v instanceof JSONObject)
      {
        v = ((JSONObject)v).toMap();
      }
      else if(v instanceof JSONArray)
      {
        v = ((JSONArray)v).toList();
      }
      else
      {
        throw new JSONException("invalid type for value " + describeValue(v));
      }
        
      ret.put(k, v);
    }
    return ret;
  }
}
