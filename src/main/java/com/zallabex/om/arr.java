package com.zallabex.om;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Represents an array of objects and values in Open Models Format.  An array contains
	* an ordered set of elements, kept in a Vector.
	*/
	public class arr {
				
			private Vector<Object> elements;	// the actual set of elements
			
			/**
			 * Every default slot shares this one instance; Integer is immutable, so no slot can
			 * change another.
			 */
			static Integer defaultElement = 0;
			
			/** Creates an empty array.  This method should never be used directly by users.
				*/
			protected arr() {
				elements = new Vector<Object>();
			}
			
			/** Creates an array with a list of new elements.
				@param size The number of default elements to create.  Their type will be
					Integer, and the value will be 0.  It is the caller's responsibility
					to call set_element(i, value) on each element of the array, to supply
					actual elements.
				*/
			public arr(int size) {
				// An empty array keeps Vector's usual initial capacity of 10 instead of 0.
				if (size == 0)
					elements = new Vector<Object>(10);
				else
					elements = new Vector<Object>(size);
				for (int i = 0; i < size; i++) {
					elements.addElement(defaultElement);
				}
			}
			
			/** Creates an array from an existing list of Java objects.
			@param e The list of elements, as a Vector.  The elements should be
			Java objects of types (Integer, Double, String, obj, and arr).
			*/
			public arr(Vector<Object> e) {
				// The given Vector is kept, not copied, so later changes through either reference
				// show in both. Its contents are not type-checked here; an element of any other
				// type makes get_element_type, writeElements and copy throw Error.
				elements = e;
			}
			
			/** Creates an array from an existing list of strings.  This can be handy
			if the strings were imported from some other
			source besides an Open Models Format file (eg. a text window).
			@param l A list of String objects, containing elements for the array.
			*/
			public arr(List<String> l) {
				// A null list gives an empty array.
				elements = new Vector<Object>(l == null ? 0 : l.size());
				if (l != null) {
					for (String s : l) {
						elements.add(s);
					}
				}
			}
			 
			/**
				* Sets an element of the array from a Java object.  The Object's type
				* must be one of the following:<UL>
				*<LI>Java.lang.Integer<BR>
				*<LI>Java.lang.Double<BR>
				*<LI>Java.lang.String<BR>
				*<LI>Com.zallabex.om.obj<BR>
				*<LI>Com.zallabex.om.arr
				*</UL>
				* 
				* @param idx   The array index of the element to be set.
				* @param e     The element's new value.
				* @exception ArrayStoreException The specified Object has an invalid type.
				*/
			public void set_element(int idx, Object e)
			throws ArrayStoreException
			{
				// Only these five types may be stored, and get_element_type, writeElements and
				// copy depend on that. null is rejected too. An out-of-range idx throws
				// ArrayIndexOutOfBoundsException from the Vector.
				if ((e instanceof Integer) || (e instanceof Double)|| (e instanceof String)
				|| (e instanceof obj) || (e instanceof arr))
					elements.setElementAt(e, idx);
				else
					throw new ArrayStoreException();
			}
			 
			/** Sets an element of the array to the specified integer value.
				*/
			public void set_element(int idx, int e) {
				try { set_element(idx, Integer.valueOf(e)); } catch (ArrayStoreException x) {} //shouldn't happen
			}
			
			/** Sets an element of the array to the specified double value.
				*/
			public void set_element(int idx, double e) {
				try { set_element(idx, Double.valueOf(e)); } catch (ArrayStoreException x) {} //shouldn't happen
			}
			
			/** Sets an element of the array to the specified String value.
				*/
			public void set_element(int idx, String e) {
				// A null String fails the type check in set_element(int, Object). That exception
				// is swallowed, so the element keeps its old value. The same holds for a null obj
				// or arr.
				try { set_element(idx, (Object)e); } catch (ArrayStoreException x) {} //shouldn't happen
			}
			
			/** Sets an element of the array to the specified Object value.
				*/
			public void set_element(int idx, obj e) {
				try { set_element(idx, (Object)e); } catch (ArrayStoreException x) {} //shouldn't happen
			}
			
			/** Sets an element of the array to the specified arr value.
				*/
			public void set_element(int idx, arr e) {
				try { set_element(idx, (Object)e); } catch (ArrayStoreException x) {} //shouldn't happen
			}
			
			/** Returns a reference to the object representing an array element, having
				* the specified index of 'idx', or null if the index is out of range.  The
				* return object's type must be one of Integer, Double, String, obj, or arr.
				* Use Object.getClass() to find the type, and then use a typecast to get a
				* reference to the value.
				*/
			public Object get_element(int idx) throws ArrayIndexOutOfBoundsException {
				// An out-of-range index gives null rather than an exception.
				if (idx < 0 || idx >= elements.size()) return null;
				return elements.elementAt(idx);
			}
			
			/** Returns the number of elements in the array.
				*/
			public int get_num_elements() { return elements.size(); }
			
			/** Returns the type code of a specific element:<UL>
				*<LI>3 for Integer
				*<LI>11 for Double
				*<LI>8 for String
				*<LI>-3 for obj
				*<LI>-4 for arr
				*</UL>
				*/
			public int get_element_type(int idx) throws ArrayIndexOutOfBoundsException {
				// Unlike get_element, an out-of-range index throws here.
				Object e = elements.elementAt(idx);
				if (e instanceof String) {
					return 8;
				}
				if (e instanceof Integer) {
					return 3;
				}
				if (e instanceof arr) {
					return -4;
				}
				if (e instanceof obj) {
					return -3;
				}
				if (e instanceof Double) {
					return 11;
				}
				throw new Error("Bad obj type");
			}
			
			/** Returns a new array of String objects of the same length as this array,
				* holding its strings.  Elements of this array which are not strings are
				* left null.
				*/
			public String[] to_string_array() {
				int l = elements.size();
				String[] array = new String[l];
				for (int i = 0; i < l; i++) {
					Object e = elements.elementAt(i);
					// Indexes line up with this array; non-string elements leave null slots.
					if (e instanceof String) array[i] = (String)e;
				}
				return array;
			}
			
			/** Returns a new List containing all of the Strings contained in
				* this array.  The elements of the array which are not strings are omitted.
				*/
			public List<String> ToStringList() {
				List<String> list = new Vector<String>();
				for (Object e : elements) {
					if (e instanceof String) list.add((String)e);
				}
				return list;
			}
			
			/** Returns a new List containing all of the elements contained in
			* this array.  Nested objects become maps and nested arrays become lists.
			*/
			public List<Object> toList() {
				// Converts recursively, so the result holds no obj or arr instances.
				List<Object> list = new ArrayList<Object>();
				for (Object e : elements) {
					if(e instanceof obj) {
						list.add(((obj)e).toMap());
					}
					else if (e instanceof arr) {
						list.add(((arr)e).toList());
					}
					else list.add(e);
				}
				return list;
			}
			
			/*
				* Writes the elements in Open Models Format, followed by the closing brace.
				*/
			void writeElements(PrintWriter out, String encoding, int flags)
			throws IOException
			{
				// The caller writes the opening brace. This writes each element after a tab,
				// separates elements with ",\n", and closes with a newline and "\t}". An empty
				// array gives just the newline and closing brace. Nested objects and arrays get
				// their opening brace here and write their own closing brace.
				int l = elements.size();
				for (int i = 0; i < l; i++) {
					Object e = elements.elementAt(i);
					out.print("\t");
					if (e instanceof String) {
						out.print("\"");
						obj.writeEscaped(out, (String)e, encoding, flags);
						out.print("\"");
					}
					else if (e instanceof Integer) {
						out.print(((Integer)e).intValue());
					}
					else if (e instanceof Double) {
						out.print(((Double)e).doubleValue());
					}
					else if (e instanceof obj) {
						out.println("{");
						obj mobj = (obj)e;
						mobj.writeBody(out, encoding, flags);
					}
					else if (e instanceof arr) {
						out.println("{");
						arr marr = (arr)e;
						marr.writeElements(out, encoding, flags);
					}
					else
					throw new Error("Unknown attribute type");
					
					if (i < l - 1) out.println(",");
				}
				out.println();
				out.print("\t}");
			}
			 
			/** Convert the array to an Open Models Format string.
				*/
			@Override
			public String toString() {
				StringWriter stringOut = new StringWriter();
				try { 
					PrintWriter dataOut = new PrintWriter(stringOut); 
					// The result starts with the first element and has no opening brace.
					writeElements(dataOut, null, obj.OWEX_HIBIT); 
				} catch (IOException e) {
					return "[ I/O Error " + e + "]";
				}
				return stringOut.toString();
			}
				
				
				/** Creates a copy of this object.
					*/
			public arr copy() {
				int num = this.get_num_elements();
				// Starts from default elements and overwrites each one, so the copy has the same
				// length. Nested obj and arr values are copied deeply rather than shared.
				arr array = new arr(num);
				for (int i = 0; i < num; i++) {
					int type = this.get_element_type(i);
					Object value = this.get_element(i);
					switch (type) {
						case -3:
							obj o = (obj)value;
							array.set_element(i, o.copy());
							break;
						case -4:
							arr a = (arr)value;
							array.set_element(i, a.copy());
							break;
						case 3:
						case 11:
						case 8:
							//we can share immutable objects
							array.set_element(i, value);
							break;
						default:
							throw new Error("Bad obj type");
					}
				}
				return array;
			}
			
			/** 
			* add an element to end of array obj
			*/
			public void add_element(Object e) throws ArrayStoreException {
				// Applies the same type rule as set_element, including rejection of null.
				if ((e instanceof Integer) || (e instanceof Double)|| (e instanceof String)
				|| (e instanceof obj) || (e instanceof arr))
					elements.addElement(e);
				else
					throw new ArrayStoreException();
			}
			
		}
