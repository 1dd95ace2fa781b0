/*
 * Exposes the two public fields of AttributeInfo as static get and set methods; each takes the
 * target object, which must be non-null.
 */
package com.zallabex.libutil;

public class AttributeInfo_accessor_v1 
{ 		 	
		public static String get_attribute_name( AttributeInfo obj )
		{ return obj.attribute_name; }
		public static void set_attribute_name( AttributeInfo obj, String val )
		{ obj.attribute_name = val; }
		public static String[] get_values( AttributeInfo obj )
		{ return obj.values; }
		public static void set_values( AttributeInfo obj, String[] val )
		{ obj.values = val; }
}
