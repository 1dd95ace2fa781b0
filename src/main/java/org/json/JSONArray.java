package org.json;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A mutable, ordered list of JSON values backed by an ArrayList. Typed getters convert the value
 * or throw JSONException, and bad indexes throw IllegalArgumentException. Nothing here
 * synchronizes access.
 */
public class JSONArray {
  
  /**
   * Holds null for JSON null, plus the types put admits: Number, Boolean, String, JSONArray or
   * JSONObject. Parsed content holds whatever the tokenizer's nextValue returns.
   */
  private final ArrayList<Object> _data = new ArrayList<Object>();
  
  /**
   * Creates a new JSONArray with no content.
   */
  public JSONArray() {
    // empty
  }
  
  /**
   * Read content for this JSON array from the given tokenizer.
   * 
   * @param x the tokenizer
   * @throws IOException if an I/O error occurs
   * @throws JSONException if the JSON data cannot be parsed or converted
   */
  private void read(JSONTokener x) throws IOException {
    // The first non-blank character must open the array, so anything else is rejected before any
    // element is read.
    if ( x.nextClean() != '[' ) {
      throw x.syntaxError("A JSONArray text must start with '['");
    }
    int c = x.nextClean();
    // The empty array is handled here, before the loop, because the loop always reads a value
    // first.
    if ( c == ']' ) {
      _data.trimToSize();
      return;
    }
    // The peeked character belongs to the first value, so it is pushed back for nextValue.
    x.back(c);
    for ( ;; ) {
      _data.add(x.nextValue());
      // After each value only ',' or ']' may follow; for example, "[1 2]" fails here.
      switch ( x.nextClean() ) {
        case ',':
          continue;
        case ']':
          // Drops unused list capacity once parsing has fixed the element count.
          _data.trimToSize();
          return;
        default:
          throw x.syntaxError("Expected a ',' or ']'");
      }
    }
  }

  /**
   * Creates a JSONArray using the tokenizer to parse it.
   * 
   * @param x the tokenizer
   * @throws IOException if an I/O error occurs
   * @throws JSONException if the JSON data cannot be parsed or converted
   */
  JSONArray(JSONTokener x) throws IOException {
    this();
    read(x);
  }
  
  /**
   * Creates a JSONArray from a JSON string representation of an array.
   * 
   * @param s the string to create the array from, not null
   * @throws IllegalStateException if reading from the string fails
   * @throws JSONException if the JSON data cannot be parsed or converted
   */
  public JSONArray(String s) {
    this();
    try {
      read(new JSONTokener(s));
    } catch ( IOException ioe ) {
      // Wrapped in an unchecked exception so this constructor declares no IOException, unlike the
      // Reader form.
      throw new IllegalStateException( "IO exception reading from string", ioe );
    }
  }
  
  /**
   * Creates a JSONArray by parsing the text read from the given reader.
   * 
   * @param r the reader
   * @throws IOException if an I/O error occurs
   * @throws JSONException if the JSON data cannot be parsed or converted
   */
  public JSONArray(Reader r) throws IOException {
    this(new JSONTokener(r));
  }
  
  /**
   * Creates a new JSONArray by copying all element of the given collection or array.
   * 
   * @param collection a Collection or array containing the elements to make up the new JSONArray
   */
  public JSONArray(Object collection) {
    // The static type picks the constructor. A String typed as Object lands here and throws
    // IllegalArgumentException instead of being parsed.
    this();
    // A null argument yields an empty array rather than an exception.
    if (collection == null) {
      return;
    }
    
    // Array.get boxes primitive elements, so int[]{1, 2} becomes Integer 1 and Integer 2.
    if (collection.getClass().isArray()) {
      int length = Array.getLength(collection);
      for (int i = 0 ; i < length ; i += 1) {
        // Elements go through put, so nested collections, arrays and maps are converted too.
        // Unsupported element types throw JSONException.
        put(Array.get(collection, i));
      }
    } else if (collection instanceof Collection) {
      for(Object collectionItem : (Collection<?>)collection) {
        put(collectionItem);
      }
    } else {
      // Unlike put, this throws IllegalArgumentException, not JSONException.
      throw new IllegalArgumentException("JSONArray initial value should be a collection or array.");
    }
    _data.trimToSize();
  }

  /**
   * Returns the object with the specified index.
   * 
   * @param index the index of the element to return
   * @returns the object with the specified index
   * @throws IllegalArgumentException if the index is negative or out of bounds
   * @see #length()
   */
  public Object get(int index) {
    // Out-of-range indexes throw IllegalArgumentException rather than IndexOutOfBoundsException.
    // Every getter and opt method goes through this check.
    if (index < 0) {
      throw new IllegalArgumentException("negative index");
    } else if (index >= _data.size()) {
      throw new IllegalArgumentException("index " + index + " out of bounds (" + _data.size() + ")");
    }
    return _data.get(index);
  }

  /**
   * Returns the boolean value at the specified index.
   * 
   * @param index the index of the element
   * @return the boolean value contained in the element
   * @throws JSONException if the element is not a boolean value
   * @see #length()
   */
  public boolean getBoolean(int index) {
    Object object = get(index);
    // Only a Boolean is accepted; the string "true" throws.
    if ( object instanceof Boolean ) {
      return ((Boolean)object).booleanValue();
    }
    throw new JSONException("value " + JSONObject.describeValue( object ) + " at index " + index + " is not a boolean");
  }

  /**
   * Returns the double value for the object with the specified index.
   * 
   * @param index the 0-based index of the object to return
   * @return the double value for the given index
   * @throws JSONException if the value cannot be interpreted as a number
   * @see #length()
   */
  public double getDouble(int index) {
    Object object = get(index);
    if ( object instanceof Number ) {
      return ((Number)object).doubleValue();
    } else if ( object instanceof String ) {
      try {
        return Double.parseDouble( (String)object );
      } catch ( NumberFormatException cause ) {
        throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number", cause);
      }
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number");
  }

  /**
   * Returns the long value for the object with the specified index.
   * 
   * @param index the 0-based index of the object to return
   * @return the long value for the given index
   * @throws JSONException if the value cannot be interpreted as a number
   * @see #length()
   * @see #optLong(int, long)
   */
  public long getLong(int index) {
    Object object = get(index);
    if ( object instanceof Number) {
      // longValue drops the fraction: Double 2.9 gives 2.
      return ((Number)object).longValue();
    } else if ( object instanceof String ) {
      try {
        // Only plain base-10 integers parse: "12" works, while "1.5", "1e3" or " 12" throw.
        return Long.parseLong( (String)object, 10 );
      } catch ( NumberFormatException cause ) {
        throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number", cause);
      }
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number");
  }

  /**
   * Returns the int value for the object with the specified index.
   * 
   * @param index the 0-based index of the object to return
   * @return the int value for the given index
   * @throws JSONException if the value cannot be interpreted as a number
   * @see #length()
   */
  public int getInt(int index) {
    Object object = get(index);
    if ( object instanceof Number ) {
      // intValue narrows silently: Long 4294967297 (2^32 + 1) gives 1, and Double 2.9 gives 2.
      return ((Number)object).intValue();
    } else if ( object instanceof String ) {
      try {
        // Strings beyond int range, such as "2147483648", throw instead of wrapping.
        return Integer.parseInt( (String)object, 10 );
      } catch ( NumberFormatException cause ) {
        throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number", cause);
      }
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number");
  }

  /**
   * Returns the string value for the specified index.
   * 
   * @param index the index of the element
   * @return the string value at this index
   * @throws JSONException if the element cannot be interpreted as String
   * @see #length()
   */
  public String getString(int index) {
    Object object = get(index);
    if ( object instanceof String ) {
      return (String)object;
    } else if ( object instanceof Number || object instanceof Boolean ) {
      return object.toString();
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a string");
  }

  /**
   * Returns the JSONArray value for the specified index.
   * 
   * @param index the index of the element
   * @return the JSONArray value at this index
   * @throws JSONException if the element is not a JSONArray
   * @see #length()
   */
  public JSONArray getJSONArray(int index) {
    Object object = get(index);
    if ( object instanceof JSONArray ) {
      return (JSONArray)object;
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not an array");
  }

  /**
   * Returns the JSONObject value for the specified index.
   * 
   * @param index the index of the element
   * @return the JSONObject value at this index
   * @throws JSONException if the element is not a JSONObject
   */
  public JSONObject getJSONObject(int index) {
    Object object = get(index);
    if ( object instanceof JSONObject ) {
      return (JSONObject)object;
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " for index " + index + " is not an object");
  }

  /**
   * Returns the number of elements contained in this JSONArray. 
   * 
   * @return the number of JSON elements in this JSONArray
   */
  public int length() {
    return _data.size();
  }

  /**
   * Removes the element with the specified index from the array. 
   * 
   * @param index the index of the element to remove
   * @return the value of the removed element, or null if the index is out of range
   */
  public Object remove(int index) {
    Object object = null;
    // An out-of-range index returns null instead of throwing, so a null result looks the same as a
    // stored null.
    if (index >= 0 && index < length()) {
      object = get(index);
      _data.remove(index);
    }
    return object;
  }

  /**
   * Returns the boolean value for the object with the specified index or the given default value if the element is null. 
   * 
   * @param index the 0-based index of the object to return
   * @param defaultValue the value returned if the element with the specified index is null
   * @return the boolean value for the given index or the defaultValue if the element is null
   * @throws JSONException if the object exists but cannot be converted to a boolean value
   * @see #length()
   * @see #getBoolean(int)
   */
  public boolean optBoolean(int index, boolean defaultValue) {
    // Only a stored null yields the default. An out-of-range index still throws
    // IllegalArgumentException from get.
    Object object = get(index);
    if ( object == null ) {
      return defaultValue;
    } else if ( object instanceof Boolean ) {
      return ((Boolean)object).booleanValue();
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a boolean");
  }

  /**
   * Returns the boolean value at the specified index or false if the element is null.
   * 
   * @param index the index of the element for which the value is returned
   * @return the boolean value at the specified index if it is not null, false otherwise
   * @throws JSONException if the object exists but cannot be converted to a boolean value
   * @see #length()
   * @see #getBoolean(int)
   */
  public boolean optBoolean(int index) {
    return optBoolean(index, false);
  }

  /**
   * Returns the double value for the object with the specified index or the given default value if the element is null. 
   * 
   * @param index the 0-based index of the object to return
   * @param defaultValue the value returned if the element with the specified index is null
   * @return the double value for the given index or the defaultValue if the element is null
   * @throws JSONException if the object exists but cannot be converted to a double value
   * @see #length()
   * @see #getDouble(int)
   */
  public double optDouble(int index, double defaultValue) {
    Object object = get(index);
    if ( object == null ) {
      return defaultValue;
    } else if ( object instanceof Number ) {
      return ((Number)object).doubleValue();
    }
    // Strings parse as in getDouble. An unparsable string throws rather than returning the
    // default.
    if ( object instanceof String ) {
      try {
        return Double.parseDouble( (String)object );
      } catch ( NumberFormatException cause ) {
        throw new JSONException( "value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number", cause );
      }
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number");
  }

  /**
   * Returns the long value for the object with the specified index or the given default value if the element is null. 
   * 
   * @param index the 0-based index of the object to return
   * @param defaultValue the value returned if the element with the specified index is null
   * @return the long value for the given index or the defaultValue if the element is null
   * @throws JSONException if the object exists but cannot be converted to a long value
   * @see #length()
   * @see #getLong(int)
   */
  public long optLong(int index, long defaultValue) {
    Object object = get(index);
    if ( object == null ) {
      return defaultValue;
    } else if ( object instanceof Number) {
      return ((Number)object).longValue();
    }
    // Strings parse as in getLong, so "1.5" throws here instead of giving the default.
    if ( object instanceof String ) {
      try {
        return Long.parseLong( (String)object, 10 );
      } catch ( NumberFormatException cause ) {
        throw new JSONException( "value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number", cause );
      }
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number");
  }

  /**
   * Returns the int value for the object with the specified index or the given default value if the element is null. 
   * 
   * @param index the 0-based index of the object to return
   * @param defaultValue the value returned if the element with the specified index is null
   * @return the int value for the given index or the defaultValue if the element is null
   * @throws JSONException if the object exists but cannot be converted to a int value
   * @see #length()
   * @see #getInt(int)
   */
  public int optInt(int index, int defaultValue) {
    Object object = get(index);
    if ( object == null ) {
      return defaultValue;
    } else if ( object instanceof Number ) {
      return ((Number)object).intValue();
    }
    // A non-numeric or out-of-range string throws rather than falling back to the default.
    if ( object instanceof String ) {
      try {
        return Integer.parseInt( (String)object, 10 );
      } catch ( NumberFormatException cause ) {
        throw new JSONException( "value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number", cause );
      }
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a number");
  }

  /**
   * Returns the string value for the specified index or the given default value if the element is null. 
   * 
   * @param index the 0-based index of the object to return
   * @param defaultValue the value returned if the element with the specified index is null
   * @return the string value for the given index or the defaultValue if the element is null
   * @throws JSONException if the object exists but cannot be converted to a String value
   * @see #length()
   * @see #getString(int)
   */
  public String optString(int index, String defaultValue) {
    Object object = get(index);
    if ( object == null ) {
      return defaultValue;
    } else if ( object instanceof String ) {
      return (String)object;
    } else if ( object instanceof Number || object instanceof Boolean ) {
      return object.toString();
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not a string");
  }

  /**
   * Returns the string value for the specified index or null if the element is null. 
   * 
   * @param index the index of the element to return
   * @return the string value for the given index
   * @throws JSONException if the element exists but is not a String value
   * @see #length()
   */
  public String optString(int index) {
    // With a null default, a stored null comes back as null, so callers must check for it.
    return optString(index, null);
  }

  /**
   * Returns the JSONArray value for the specified index or null if the element is null. 
   * 
   * @param index the index of the element
   * @return the JSONArray value for the specified index or null if the element is null
   * @throws JSONException if the element is not a JSONArray
   * @see #length()
   */
  public JSONArray optJSONArray(int index) {
    // A stored null returns null; optJSONObject follows the same rule.
    Object object = get(index);
    if ( object == null ) {
      return null;
    } else if ( object instanceof JSONArray ) {
      return (JSONArray)object;
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not an array");
  }

  /**
   * Returns the JSONObject value for the specified index or null if the element is null. 
   * 
   * @param index the index of the element
   * @return the JSONObject value for the specified index or null if the element is null
   * @throws JSONException if the element is not a JSONObject
   * @see #length()
   */
  public JSONObject optJSONObject(int index) {
    Object object = get(index);
    if ( object == null ) {
      return null;
    } else if ( object instanceof JSONObject ) {
      return (JSONObject)object;
    }
    throw new JSONException("value " + JSONObject.describeValue(object ) + " at index " + index + " is not an object");
  }

  /**
   * Appends an object value to the end of this JSONArray.
   * 
   * @param value the object to add
   * @return A reference to this JSON array object
   */
  public JSONArray put(Object value) {
    // The null test must stay first, because the later branches call value.getClass().
    if (value == null ||
        value instanceof Number ||
        value instanceof Boolean ||
        value instanceof String ||
        value instanceof JSONArray ||
        value instanceof JSONObject) {
      _data.add(value);
    } else if (value instanceof Collection || value.getClass().isArray()) {
      _data.add(new JSONArray(value));
    } else if (value instanceof Map) {
      // Maps are stored as a JSONObject built from them.
      _data.add(new JSONObject((Map<?,?>)value));
    } else {
      // Any other type, such as a Date or a custom bean, is refused.
      throw new JSONException("invalid type for value " + JSONObject.describeValue(value));
    }
    return this;
  }

  /**
   * Appends a boolean value to the end of this JSONArray.
   * 
   * @param value the boolean to add
   * @return A reference to this JSON array
   */
  public JSONArray put(boolean value) {
    // The value is boxed so the Object overload applies its type rules.
    put(Boolean.valueOf( value ));
    return this;
  }

  /**
   * Appends a double value to the end of this JSONArray.
   * 
   * @param value the double to add
   * @return A reference to this JSON array object
   */
  public JSONArray put(double value) {
    put(Double.valueOf( value ));
    return this;
  }

  /**
   * Appends an int value to the end of this JSONArray.
   * 
   * @param value the int to add
   * @return A reference to this JSON array object
   */
  public JSONArray put(int value) {
    put(Integer.valueOf( value ));
    return this;
  }

  /**
   * Appends a long value to the end of this JSONArray.
   * 
   * @param value the long to add
   * @return A reference to this JSON array object
   */
  public JSONArray put(long value) {
    put(Long.valueOf( value ));
    return this;
  }

  /**
   * Inserts a new object value at the specified index, shifting later elements. 
   * 
   * @param index the index at which the element is inserted
   * @param value the new object to insert
   * @return A reference to this JSON array object
   * @throws JSONException if the value has an unsupported type
   */
  public JSONArray put(int index, Object value) {
    // Same type rules as put(Object); only the position differs.
    if (value == null ||
        value instanceof Number ||
        value instanceof Boolean ||
        value instanceof String ||
        value instanceof JSONArray ||
        value instanceof JSONObject) {
      // ArrayList.add(index, value) accepts 0 through length(). length() appends, and any other
      // index throws IndexOutOfBoundsException, not JSONException.
      _data.add(index, value);
    } else if (value instanceof Collection || value.getClass().isArray()) {
      _data.add(index, new JSONArray(value));
    } else if (value instanceof Map) {
      _data.add(index, new JSONObject((Map<?,?>)value));
    } else {
      throw new JSONException("invalid type for value " + JSONObject.describeValue(value));
    }
    return this;
  }

  /**
   * Inserts a new boolean value at the specified index. 
   * 
   * @param index the index at which the element is inserted
   * @param value the new boolean value to insert
   * @return A reference to this JSON array object
   */
  public JSONArray put(int index, boolean value) {
    put(index, Boolean.valueOf( value ));
    return this;    
  }

  /**
   * Inserts a new double value at the specified index. 
   * 
   * @param index the index at which the element is inserted
   * @param value the new double value to insert
   * @return A reference to this JSON array object
   */
  public JSONArray put(int index, double value) {
    put(index, Double.valueOf( value ));
    return this;
  }

  /**
   * Inserts a new int value at the specified index. 
   * 
   * @param index the index at which the element is inserted
   * @param value the new int value to insert
   * @return A reference to this JSON array object
   */
  public JSONArray put(int index, int value) {
    put(index, Integer.valueOf( value ) );
    return this;
  }

  /**
   * Inserts a new long value at the specified index. 
   * 
   * @param index the index at which the element is inserted
   * @param value the new long value to insert
   * @return A reference to this JSON array object
   */
  public JSONArray put(int index, long value) {
    put(index, Long.valueOf( value ));
    return this;
  }

  /**
   * Returns a formatted string representation of this JSONArray using JSON syntax.
   * 
   * @param sortedKeys flag passed on when converting the contained values
   * @return a formatted string representation of this JSONArray.
   */
  public String toString(boolean sortedKeys) {
    // Compact form: elements are separated by a bare comma with no added spaces or line breaks.
    int len = length();
    StringBuffer sb = new StringBuffer();
    sb.append('[');
    for (int i = 0 ; i < len ; ++i) {
      if (i > 0) {
        sb.append(',');
      }
      Object object = _data.get(i);
      sb.append(JSONObject.valueToString(object, sortedKeys));
    }
    sb.append(']');
    return sb.toString();
  }
  
  /**
   * Returns a formatted string representation of this JSONArray using JSON syntax.
   * 
   * <code>toString(false)</code> is equivalent to this method.
   * 
   * @return a formatted string representation of this JSONArray.
   */
  @Override
  public String toString() {
    return toString(false);
  }

  String toString(int indentFactor, int indent) {
    return toString(indentFactor, indent, false);
  }

  String toString(int indentFactor) {
    return toString(indentFactor, 0);
  }

  /**
   * Returns a formatted string representation of this JSONArray using JSON syntax, indenting by the specified number of spaces. 
   * 
   * @param indentFactor The number of spaces to indent
   * @param indent The indent factor of this JSONArray
   * @param sortedKeys flag passed on when converting the contained values
   * @return a formatted string representation of this JSONArray
   */
  String toString(int indentFactor, int indent, boolean sortedKeys) {
    int len = length();
    // An empty array is "[]" with no line breaks, whatever the indent.
    if (len == 0) {
      return "[]";
    }
    int i;
    StringBuffer sb = new StringBuffer("[");
    // With indentFactor 2 and indent 4, each element sits on its own line after 6 spaces, and the
    // closing bracket follows 4 spaces.
    int newindent = indent + indentFactor;
    sb.append('\n');
    for (i = 0 ; i < len ; i += 1) {
      if (i > 0) {
        sb.append(",\n");
      }
      for (int j = 0 ; j < newindent ; j += 1) {
        sb.append(' ');
      }
      // Nested values receive newindent, so their contents indent one level deeper.
      sb.append(JSONObject.valueToString(_data.get(i), indentFactor, newindent, sortedKeys));
    }
    sb.append('\n');
    for (i = 0 ; i < indent ; i += 1) {
      sb.append(' ');
    }
    sb.append(']');
    return sb.toString();
  }

  /**
   * Write the JSONArray text into Writer.
   * 
   * @param writer the writer which will receive the data
   * @param sortedKeys flag passed on when writing the contained values
   * @throws IOException if an I/O error occurs
   */
  public void write(Writer writer, boolean sortedKeys) throws IOException {
    // b records that an element was written, so a comma precedes every element except the first.
    boolean b = false;
    int len = length();
    writer.write('[');
    for (int i = 0 ; i < len ; i += 1) {
      if (b) {
        writer.write(',');
      }
      Object element = _data.get(i);
      // Nested containers stream into the writer directly rather than being built as a string
      // first.
      if ( element instanceof JSONObject ) {
        ((JSONObject)element).write(writer, sortedKeys);
      } else if ( element instanceof JSONArray ) {
        ((JSONArray)element).write(writer, sortedKeys);
      } else if ( element instanceof Map ) {
        // Raw maps, collections and arrays are wrapped on the fly, so they are written as JSON
        // even if stored unconverted.
        new JSONObject((Map<?,?>)element).write(writer ,sortedKeys);
      } else if ( element instanceof Collection ) {
        new JSONArray(element).write(writer, sortedKeys);
      } else if ( element != null && element.getClass().isArray() ) {
        new JSONArray(element).write(writer, sortedKeys);
      } else {
        writer.write( JSONObject.valueToString(element, sortedKeys) );
      }
      b = true;
    }
    writer.write(']');
  }

  /**
   * Write the JSONArray text into Writer.
   * 
   * @param writer the writer which will receive the data
   * @throws IOException if an I/O error occurs
   */
  public void write(Writer writer) throws IOException {
    write(writer, false);
  }

  /**
   * Write the JSONArray text into Writer with pretty print format.
   * 
   * @param writer the writer which will receive the data
   * @param indentFactor The number of spaces to indent
   * @param indent the indent factor
   * @param sortedKeys flag passed on when writing the contained values
   * @throws IOException if an I/O error occurs
   */
  public void write(Writer writer, int indentFactor, int indent, boolean sortedKeys) throws IOException {
    boolean b = false;
    int len = length();
    writer.write('[');
    // A single element stays on the bracket line at the caller's indent; this method adds no line
    // breaks around it.
    if (len == 1) {
      Object element = _data.get(0);
      if ( element instanceof JSONObject ) {
        ((JSONObject)element).write(writer, indentFactor, indent, sortedKeys);
      } else if ( element instanceof JSONArray ) {
        ((JSONArray)element).write(writer, indentFactor, indent, sortedKeys);
      } else {
        writer.write( JSONObject.valueToString(element, indentFactor, indent, sortedKeys));
      }
    } else if ( len > 1 )  {
      int newindent = indent + indentFactor;
      writer.write('\n');
      for (int i = 0 ; i < len ; i += 1) {
        if (b) {
          writer.write(",\n");
        }
        for (int j = 0 ; j < newindent ; j += 1) {
          writer.write(' ');
        }
        Object element = _data.get(i);
        if ( element instanceof JSONObject ) {
          ((JSONObject)element).write(writer, indentFactor, newindent, sortedKeys);
        } else if ( element instanceof JSONArray ) {
          ((JSONArray)element).write(writer, indentFactor, newindent, sortedKeys);
        } else {
          writer.write( JSONObject.valueToString(element, indentFactor, newindent, sortedKeys));
        }
        b = true;
      }
      writer.write('\n');
      for (int i = 0 ; i < indent ; i += 1) {
        writer.write(' ');
      }
    }
    writer.write(']');
  }

  /**
   * Writes the JSONArray text into Writer with pretty print format.
   * 
   * @param writer the writer which will receive the data
   * @param indentFactor The number of spaces to indent
   * @param indent the indent factor
   * @throws IOException if an I/O error occurs
   */
  public void write(Writer writer, int indentFactor, int indent) throws IOException {
    write(writer, indentFactor, indent, false);
  }

  /**
   * Writes the JSONArray text into Writer with pretty print format.
   * 
   * @param writer the writer which will receive the data
   * @param indentFactor The number of spaces to indent
   * @throws IOException if an I/O error occurs
   */
  public void write(Writer writer, int indentFactor) throws IOException {
    // A top-level array starts at indent 0.
    write(writer, indentFactor, 0, false);
  }

  @Override
  public int hashCode() {
    // The hash follows the element list, so it changes whenever the array is modified. Do not
    // mutate an array while it is a key in a hash-based collection.
    return _data.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Equal means the same elements in the same order, compared with their own equals. A List with
    // the same contents is not equal.
    if ( !( obj instanceof JSONArray ) ) {
      return false;
    }
    return _data.equals(((JSONArray)obj)._data);
  }

  public JSONArray copy() {
    // Nested JSONObject and JSONArray values are copied deeply. All other elements are shared by
    // reference.
    JSONArray copy = new JSONArray();
    for ( Object item : _data ) {
      if ( item instanceof JSONObject ) {
        item = ((JSONObject)item).copy();
      } else if ( item instanceof JSONArray ) {
        item = ((JSONArray)item).copy();
      }
      copy.put(item);
    }
    return copy;
  }

  public List<Object> toList() {
    List<Object> result = new ArrayList<Object>();
    // length() is read on every pass, so the loop follows the current size.
    for (int i = 0 ; i < length() ; ++i) {
      Object object = get(i);
      if (object == null || object instanceof Boolean || object instanceof Number || object instanceof String) {
        result.add(object);
      } else if (object instanceof JSONObject) {
        // Nested objects and arrays become Map and List, so the result holds no JSON classes.
        result.add(((JSONObject)object).toMap());
      } else if (object instanceof JSONArray) {
        result.add(((JSONArray)object).toList());
      } else {
        // Any other stored type stops the conversion with IllegalStateException, not
        // JSONException.
        throw new IllegalStateException("invalid type for value " + JSONObject.describeValue(object));
      }
    }
    return result;
  }

}
