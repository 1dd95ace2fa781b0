package com.zallabex.col;

/** Implementation of {@link java.util.Vector} with primitive integral types,
  * since Java's built-in Vector is a Vector of Object, and autoboxing
  * means there is one object per Integer stored in a group of Integers.
  */
public class col_vector {
	/** A columns type, which will be taken from one of the
	  * {@link col_base} type values.
	  */
	private int dataType;

	/** One of INT_KIND, LONG_KIND, STRING_KIND, FLOAT_KIND, DOUBLE_KIND */
	private int storageKind;

	private static final int INT_KIND = 0;
	private int[] intValues;

	private static final int LONG_KIND = 1;
	private long[] longValues;

	private static final int STRING_KIND = 2;
	private String[] stringValues;

	private static final int FLOAT_KIND = 3;
	private float[] floatValues;

	private static final int DOUBLE_KIND = 4;
	private double[] doubleValues;

	private java.util.Map<String, String> internMap;

	/** Copy constructor */
	private col_vector(col_vector copyFrom) {
		// Every non-null array is copied, so writes to either vector stay separate. String
		// elements are shared, and internMap is not copied, so a copy relies only on previous-row
		// sharing.
		dataType = copyFrom.dataType;
		storageKind = copyFrom.storageKind;

		if (copyFrom.intValues != null) {
			intValues = new int[copyFrom.intValues.length];
			System.arraycopy(copyFrom.intValues, 0, intValues, 0, copyFrom.intValues.length);
		}
		if (copyFrom.longValues != null) {
			longValues = new long[copyFrom.longValues.length];
			System.arraycopy(copyFrom.longValues, 0, longValues, 0, copyFrom.longValues.length);
		}
		if (copyFrom.stringValues != null) {
			stringValues = new String[copyFrom.stringValues.length];
			System.arraycopy(copyFrom.stringValues, 0, stringValues, 0, copyFrom.stringValues.length);
		}
		if (copyFrom.floatValues != null) {
			floatValues = new float[copyFrom.floatValues.length];
			System.arraycopy(copyFrom.floatValues, 0, floatValues, 0, copyFrom.floatValues.length);
		}
		if (copyFrom.doubleValues != null) {
			doubleValues = new double[copyFrom.doubleValues.length];
			System.arraycopy(copyFrom.doubleValues, 0, doubleValues, 0, copyFrom.doubleValues.length);
		}
	}

	/** Create a new instance of {@link col_vector} for the given type and size.
	  * @param dataType The {@link col_base} type value
	  * @param initialSize The size of the col_vector
	  * @param initNaN If true, a Float and Double type will be initialized
	  * with NaN (not-a-number) values - other types are not affected since
	  * they have no such special values.
	  */
	public col_vector(int dataType, int initialSize, boolean initNaN) {
		this.dataType=dataType;
		storageKind = kindOf(dataType);
		// allocate switches on storageKind, so kindOf must run first. An unknown type code throws
		// Error before any array exists. Only String kinds above 1000 rows get an intern map.
		allocate(initialSize,initNaN);

		// Allocate string interning map if col is large...
		if (storageKind == STRING_KIND && initialSize > 10000)
			internMap = new java.util.HashMap<String,String>(100);
		else if (storageKind == STRING_KIND && initialSize > 1000)
			internMap = new java.util.HashMap<String,String>();
	}
	
	public col_vector copy() { return new col_vector(this); }

	/** The {@link col_base} datatype values simply arent enough to math
	  * to the solid 32-bit, 64-bit, String, Float and Double cols we have,
	  * compared to the many more discrete-but-similar-sized
	  * {@link col_base} types... so we abstracted this stuff out.
	  * @param type The requested data type
	  * @returns the kind of col that is best-suited for the type
	  * desired
	  */
	private static final int kindOf(int type) {
		int res;

		// Several type codes share one storage kind. Any code not listed throws Error, which a
		// catch of Exception does not intercept.
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 9:
			res = INT_KIND;
			break;

		case 6: 
		case 10:
		case 12:
			res = LONG_KIND; 
			break;

		case 7:
			res = FLOAT_KIND; 
			break;

		case 8:
			res = STRING_KIND; 
			break;

		case 11:
			res = DOUBLE_KIND; 
			break;

		default:
			throw new Error("Unexpected data type "+type);
		}
		return res;
	}

	/** Allocates enough space for the specified size and data type */
	private final void allocate(int size, boolean initNaN) {
		// No default branch is needed because storageKind always comes from kindOf, which has
		// already rejected unknown codes. Float and double slots hold 0.0 unless initNaN is set.
		switch (storageKind) {
		case INT_KIND: intValues = new int[size];
				break;

		case LONG_KIND: longValues = new long[size];
				break;

		case STRING_KIND: stringValues = new String[size];
				break;

		case FLOAT_KIND:
			floatValues = new float[size];
			// Only prefilled with NaN on request
			if (initNaN)
				for (int i = 0; i < size; i++)
					floatValues[i] = Float.NaN;
			break;

		case DOUBLE_KIND:
			doubleValues = new double[size];
			// Only prefilled with NaN on request
			if (initNaN)
				for (int i = 0; i < size; i++)
					doubleValues[i] = Double.NaN;
			break;
		}
	}

	/** Gets the value at the requested position, without doing any
	  * iterators, return values, but instead just throwing an {@link
	  * ArrayIndexOutOfBoundsException} if the position isnt valid.
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final Object getAsObject(int index)
		throws ArrayIndexOutOfBoundsException {

		Object obj;
		// Numeric reads autobox the primitive. An out-of-range index throws from the array access
		// itself.
		switch (storageKind) {
		case INT_KIND:
			obj = intValues[index];
			break; 

		case LONG_KIND:
			obj = longValues[index];
			break;

		case STRING_KIND:
			obj = stringValues[index];
			break;

		case FLOAT_KIND:
			obj = floatValues[index];
			break;

		case DOUBLE_KIND:
			obj = doubleValues[index];
			break;

		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
		return obj;
	}

	/** Gets the position of teh searched-for value, by doing a linear
	  * search over all values in the array.  NOTE: Only works for
	  * {@link Integer}, {@link Long}, {@link String}, {@link Float}
	  * and {@link Double}.
	  * @param value The value to be searched for, eg
	  * {@link Integer#valueOf} or {@link String}.
	  */
	public final int findAsObject(Object value)
		throws ArrayIndexOutOfBoundsException {

		int pos;
		// Each cast must match the storage kind exactly; an Integer passed to a long vector throws
		// ClassCastException. The wrapper is unboxed to reach the primitive find, so null throws
		// NullPointerException for numeric kinds, while for String kinds it finds the first null
		// slot.
		switch (storageKind) {
		case INT_KIND:
			pos = find((Integer) value);
			break; 

		case LONG_KIND:
			pos = find((Long) value);
			break;

		case STRING_KIND:
			pos = find((String) value);
			break;

		case FLOAT_KIND:
			pos = find((Float) value);
			break;

		case DOUBLE_KIND:
			pos = find((Double) value);
			break;

		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
		return pos;
	}

	/** Gets the position of the searched-for value in an int storage
	  * kind type.
	  */
	public final int find(int value) {
		// Linear scan over the whole array, returning the first match or -1.
		for (int i = 0; i < intValues.length; i++)
			if (intValues[i] == value)
				return i;
		return -1;
	}

	/** Gets the position of the searched-for value in a long storage
	  * kind type.
	  */
	public final int find(long value) {
		for (int i = 0; i < longValues.length; i++)
			if (longValues[i] == value)
				return i;
		return -1;
	}

	/** Gets the position of the searched-for value in a String storage
	  * kind type.
	  */
	public final int find(String value) {
		// A null value matches the first null slot; otherwise equals is used, never identity.
		for (int i = 0; i < stringValues.length; i++)
			if (stringValues[i] == null) {
				if (value == null)
					return i;
			} else if (stringValues[i].equals(value))
				return i;
		return -1;
	}

	/** Gets the position of the searched-for value in a float storage
	  * kind type.
	  */
	public final int find(float value) {
		// Primitive == means a NaN slot never matches, not even a NaN search value, while 0.0f and
		// -0.0f match each other.
		for (int i = 0; i < floatValues.length; i++)
			if (floatValues[i] == value)
				return i;
		return -1;
	}

	/** Gets the position of the searched-for value in a double storage
	  * kind type.
	  */
	public final int find(double value) {
		// Same == rules as the float find: NaN is never found and -0.0 equals 0.0.
		for (int i = 0; i < doubleValues.length; i++)
			if (doubleValues[i] == value)
				return i;
		return -1;
	}

	/** Sets the value at the requested position, first verifying for static
	  * type correctness and than storing it in the requested storage-kind
	  * to save space.
	  *
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final void setAsObject(int index, Object obj)
		throws ArrayIndexOutOfBoundsException {

		switch (storageKind) {
		case INT_KIND:
			// Int storage accepts Integer, Short and Byte. Null is stored as 0, so a later read
			// cannot tell null from zero.
			if (obj != null && !(obj instanceof Integer) && !(obj instanceof Short) && !(obj instanceof Byte))
				throw new Error("BUG - col_vector now uses primitive arrays, to save memory.  " +
					"This array is of type int, but someone wants to store a " +
					obj.getClass()+" in it.  (jqx)");
			set(index,obj==null ? 0 : ((Number) obj).intValue());
			break; 

		// Only Long is accepted here, not Integer; null becomes 0L.
		case LONG_KIND:
			if (obj != null && !(obj instanceof Long))
				throw new Error("BUG - col_vector now uses primitive arrays, to save memory.  " +
					"This array is of type long, but someone wants to store a " +
					obj.getClass()+" in it.  (jqx)");
			set(index,obj==null ? 0L :((Long) obj).longValue());
			break;

		case STRING_KIND:
			if (obj != null && !(obj instanceof String))
				throw new Error("BUG - col_vector now uses primitive arrays, to save memory.  " +
					"This array is of type String, but someone wants to store a " +
					obj.getClass()+" in it.  (jqx)");
			// Null passes through to set(String), so it takes the same interning path as any other
			// String.
			String s = (String) obj;
			set(index,s);
			break;

		// Null becomes NaN for float and double storage, unlike the 0 used for int and long.
		case FLOAT_KIND:
			if (obj != null && !(obj instanceof Float))
				throw new Error("BUG - col_vector now uses primitive arrays, to save memory.  " +
					"This array is of type float, but someone wants to store a " +
					obj.getClass()+" in it.  (jqx)");
			set(index,obj==null ? Float.NaN : ((Float) obj).floatValue());
			break;

		case DOUBLE_KIND:
			if (obj != null && !(obj instanceof Double))
				throw new Error("BUG - col_vector now uses primitive arrays, to save memory.  " +
					"This array is of type double, but someone wants to store a " +
					obj.getClass()+" in it.  (jqx)");
			set(index,obj==null ? Double.NaN : ((Double) obj).doubleValue());
			break;

		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Gets the current number of elements in the Vector, quite similar to
	  * {@link java.util.Vector#size}.
	  *
	  * @returns The count of elements in the array.
	  */
	public final int size() {
		final int sz;
		// Size is the backing array length with no separate count, so every slot counts whether it
		// was set or not.
		switch (storageKind) {
		case INT_KIND: sz = intValues.length; break;
		case LONG_KIND: sz = longValues.length; break;
		case STRING_KIND: sz = stringValues.length; break;
		case FLOAT_KIND: sz = floatValues.length; break;
		case DOUBLE_KIND: sz = doubleValues.length; break;
		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
		return sz;
	}

	/** Sets the value at the given position, quite similar
	  * to {@link java.util.Vector#setElementAt} for a position that is
	  * within-bounds already.
	  *
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final void set(int index, int value) { intValues[index] = value; }

	/** Sets the value at the given position, quite similar
	  * to {@link java.util.Vector#setElementAt} for a position that is
	  * within-bounds already.
	  *
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final void set(int index, long value) { longValues[index] = value; }

	/** Sets the value at the given position, quite similar
	  * to {@link java.util.Vector#setElementAt} for a position that is
	  * within-bounds already.
	  *
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final void set(int index, String value) {

		// The string interning map makes equal Strings share a single
		// instance.  It is only allocated for cols of more than 1000
		// elements.

		if (internMap != null) {
			// Keys and values are the same instances, so a hit replaces value with the first equal
			// String stored. A null value is kept as a key but never counts as a hit, because get
			// returns null for it.
			String other = internMap.get(value);
			if (other != null)
				 value = other;
			else {
				// A miss stores the String as its own canonical instance. Once the map holds more
				// distinct entries than one percent of the current length, it is dropped for good,
				// since only the constructor ever creates one. With 2000 rows, the 21st distinct
				// String turns it off.
				internMap.put(value,value);

				// ...if the map ever holds more entries than one percent
				// of the vector's length, we shut it down.
				if (internMap.size()*100 > stringValues.length)
					internMap = null;
			}
		} else if (index > 0 && stringValues[index-1] != null &&
			stringValues[index-1].equals(value)) {

			// Without the map, reuse the previous row's instance when
			// it holds an equal String.
			value = stringValues[index-1];
		}
		// Without the map, sharing happens only between adjacent equal rows, and only when the row
		// before was set first.
		stringValues[index] = value;
	}

	/** Sets the value at the given position, quite similar
	  * to {@link java.util.Vector#setElementAt} for a position that is
	  * within-bounds already.
	  *
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final void set(int index, float value) { floatValues[index] = value; }

	/** Sets the value at the given position, quite similar
	  * to {@link java.util.Vector#setElementAt} for a position that is
	  * within-bounds already.
	  *
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final void set(int index, double value) { doubleValues[index] = value; }

	/** Gets the integral value at the specified position that
	  * we presume is an integral kind type (and not storing it
	  * as {@link Integer}).
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final int getInt(int index) {
		// Typed getters never convert: any kind other than the matching one throws Error, such as
		// getInt on a long vector.
		switch (storageKind) {
		case INT_KIND:
			return intValues[index];
		case LONG_KIND:
		case STRING_KIND:
		case FLOAT_KIND:
		case DOUBLE_KIND:
			throw new Error("Invalid col_vector type " + storageKind + " for getInt");
		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Gets the long value at the specified position that
	  * we presume is a long kind type (and not storing it
	  * as {@link Long}).
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final long getLong(int index) {
		switch (storageKind) {
		case INT_KIND:
		case STRING_KIND:
		case FLOAT_KIND:
		case DOUBLE_KIND:
			throw new Error("Invalid col_vector type " + storageKind + " for getInt");
		case LONG_KIND:
			return longValues[index];
		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Gets the String value at the specified position that
	  * we presume is a String kind type.
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final String getString(int index) {
		switch (storageKind) {
		case INT_KIND:
		case LONG_KIND:
		case FLOAT_KIND:
		case DOUBLE_KIND:
			throw new Error("Invalid col_vector type " + storageKind + " for getString");
		case STRING_KIND:
			return stringValues[index];
		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Gets the floating value at the specified position that
	  * we presume is a float kind type (and not storing it
	  * as {@link Float}).
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final float getFloat(int index) {
		switch (storageKind) {
		case INT_KIND:
		case LONG_KIND:
		case STRING_KIND:
		case DOUBLE_KIND:
			throw new Error("Invalid col_vector type " + storageKind + " for getFloat");
		case FLOAT_KIND:
			return floatValues[index];
		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Gets the double value at the specified position that
	  * we presume is a double kind type (and not storing it
	  * as {@link Double}).
	  * @param index The zero-based index in the Vector to which we access
	  */
	public final double getDouble(int index) {
		switch (storageKind) {
		case INT_KIND:
		case LONG_KIND:
		case STRING_KIND:
		case FLOAT_KIND:
			throw new Error("Invalid col_vector type " + storageKind + " for getDouble");
		case DOUBLE_KIND:
			return doubleValues[index];
		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Sets the current size of the col_vector, truncating values or
	  * adding default-valued ones so that it holds exactly newSize values.
	  * @param newSize The new size of the col_vector collection.
	  */
	public final void setSize(int newSize) {
		// Always allocates a fresh array, even at the same size. New slots get 0, null or 0.0,
		// never NaN, whatever initNaN was, and a negative newSize throws
		// NegativeArraySizeException.
		switch (storageKind) {
		case INT_KIND:
			int[] newInts = new int[newSize];
			System.arraycopy(intValues,0,newInts,0,Math.min(intValues.length,newSize));
			intValues = newInts;
			break;

		case LONG_KIND:
			long[] newLongs = new long[newSize];
			System.arraycopy(longValues,0,newLongs,0,Math.min(longValues.length,newSize));
			longValues = newLongs;
			break;

		case STRING_KIND:
			String[] newStrings = new String[newSize];
			System.arraycopy(stringValues,0,newStrings,0,Math.min(stringValues.length,newSize));
			stringValues = newStrings;
			break;

		case FLOAT_KIND:
			float[] newFloats = new float[newSize];
			System.arraycopy(floatValues,0,newFloats,0,Math.min(floatValues.length,newSize));
			floatValues = newFloats;
			break;

		case DOUBLE_KIND:
			double[] newDoubles = new double[newSize];
			System.arraycopy(doubleValues,0,newDoubles,0,Math.min(doubleValues.length,newSize));
			doubleValues = newDoubles;
			break;

		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Removes the value at the specified position, copying the remaining
	  * values into an array one element shorter.
	  * @param index The zero-based index in the col_vector that is to be removed.
	  */
	public final void remove(int index) {
		// Copies the head before index and then the tail after it; with 5 values and index 2 that
		// is 2 values, then 2 values. An empty vector throws NegativeArraySizeException, and every
		// removal costs a full copy.
		switch (storageKind) {
		case INT_KIND:
			int[] newInts = new int[intValues.length-1];
			System.arraycopy(intValues,0,newInts,0,index);
			System.arraycopy(intValues,index+1,newInts,index,intValues.length-1-index);
			intValues = newInts;
			break;

		case LONG_KIND:
			long[] newLongs = new long[longValues.length-1];
			System.arraycopy(longValues,0,newLongs,0,index);
			System.arraycopy(longValues,index+1,newLongs,index,longValues.length-1-index);
			longValues = newLongs;
			break;

		case STRING_KIND:
			String[] newStrings = new String[stringValues.length-1];
			System.arraycopy(stringValues,0,newStrings,0,index);
			System.arraycopy(stringValues,index+1,newStrings,index,stringValues.length-1-index);
			stringValues = newStrings;
			break;

		case FLOAT_KIND:
			float[] newFloats = new float[floatValues.length-1];
			System.arraycopy(floatValues,0,newFloats,0,index);
			System.arraycopy(floatValues,index+1,newFloats,index,floatValues.length-1-index);
			floatValues = newFloats;
			break;

		case DOUBLE_KIND:
			double[] newDoubles = new double[doubleValues.length-1];
			System.arraycopy(doubleValues,0,newDoubles,0,index);
			System.arraycopy(doubleValues,index+1,newDoubles,index,doubleValues.length-1-index);
			doubleValues = newDoubles;
			break;

		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}
	}

	/** Resets all values in the {@link col_vector} to their defaults,
	  * dropping String references so the GC can reclaim them.
	  */
	public final void clear() {
		// Length is unchanged, and float and double slots become 0.0, not NaN, even when the
		// vector was created with initNaN.
		switch (storageKind) {
		case INT_KIND:
			for (int i = 0; i < intValues.length; i++)
				intValues[i] = 0;
			break;

		case LONG_KIND:
			for (int i = 0; i < longValues.length; i++)
				longValues[i] = 0L;
			break;

		case STRING_KIND:
			for (int i = 0; i < stringValues.length; i++)
				stringValues[i] = null;
			break;

		case FLOAT_KIND:
			for (int i = 0; i < floatValues.length; i++)
				floatValues[i] = 0.0f;
			break;

		case DOUBLE_KIND:
			for (int i = 0; i < doubleValues.length; i++)
				doubleValues[i] = 0.0d;
			break;

		default:
			throw new Error("Unexpected col_vector type " + storageKind);
		}

	}
}
